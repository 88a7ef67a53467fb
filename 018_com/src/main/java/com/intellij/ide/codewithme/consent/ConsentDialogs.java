/*
 * Builds, styles and shows consent and feedback dialogs, and starts asynchronous consent requests,
 * with most steps made as reflected calls through CodeWithMeReflection. Public methods take a key
 * either as one long or as an int, an int and a char, check their required strings, derive
 * sub-keys by XOR and build an argument array. Each array has the shape of a private step's
 * parameter list; for example, showDialog's arguments match createConsentDialog and
 * showFeedbackWrapper's match createFeedbackDialog. createConsentWrapper and createFeedbackDialog
 * both pass a dialog supplier on in the shape of createDialogWrapper, which sizes, colours and
 * titles the window. Asynchronous requests create the session on the Swing event thread and return
 * a CompletableFuture, and error texts come from a lazily filled string cache.
 */
package com.intellij.ide.codewithme.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.codewithme.ActionProvider;
import com.intellij.ide.licensing.ConsentRequest;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.ConsentSource;
import com.intellij.ide.licensing.ConsentTarget;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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

public final class ConsentDialogs {
  /**
   * Holds the strings from the static initializer's first pass; decodeString reads one entry per
   * index and applies a second pass to it.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache for decodeString's second pass, with the same length as ENCODED_STRINGS; a null slot
   * means that index has not been decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  static {
    // Each part is prefixed by its length; the first set is decoded with key 19, the second with key 97.
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int length = data.length();
    // Gives the first part's length; each later length is read from the character that follows a
    // part, which the position increment at the top of the loop then steps over.
    char partLength = '\u0012';
    int position = -1;
    int key = 19;
    boolean secondSet = false;
    while (true) {
      // position starts at -1, so the first increment lands on 0; on later passes this increment
      // skips the length character read below.
      position++;
      String part = data.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 65;
            break;
          case 1:
            salt = 11;
            break;
          case 2:
            salt = 102;
            break;
          case 3:
            salt = 29;
            break;
          case 4:
            salt = 124;
            break;
          case 5:
            salt = 98;
            break;
          default:
            salt = 29;
            break;
        }
        // Each character is XORed with key ^ salt, and salt cycles by index % 7, so index 7 reuses
        // index 0's salt; with key 19 at index 0 the mask is 19 ^ 65 = 82.
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      }
      while (index < chars.length);
      // intern() makes equal results share one String instance.
      decoded[count++] = new String(chars).intern();
      position += partLength;
      // More data remains, so the character at position is the length of the next part.
      if (position < length) {
        partLength = data.charAt(position);
        continue;
      }
      // The current set is used up: the second set ends the loop, and the first set is followed by
      // resetting data, length, key and flag and starting over at position -1.
      if (secondSet) {
        break;
      }
      data = "";
      length = data.length();
      partLength = '\u0014';
      position = -1;
      key = 97;
      secondSet = true;
    }
    // Only the first-pass results are kept; DECODED_STRINGS starts empty and is filled on demand
    // by decodeString.
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[15];
  }

  /**
   * Packs the key parts into one long, checks result, and passes a derived key, the target, a
   * static field's current value and result on to a reflected static call whose argument order
   * matches showDialog's parameters.
   */
  public static void sendConsentEvent(int keyHigh, @NotNull @NlsSafe int keyMiddle, ConsentTarget target,
                                      @NotNull @NlsSafe String result, char keyLow) {
    try {
      // keyHigh fills bits 32 to 63, the low 16 bits of keyMiddle fill bits 16 to 31, and keyLow
      // fills bits 0 to 15. For keyHigh 1, keyMiddle 2 and keyLow 3 the key is 0x100020003. The
      // left shift followed by the unsigned right shift clears sign extension from a negative
      // keyMiddle.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x635c7578d93L;
      try {
        // A null result, despite @NotNull, triggers a reflected report call with code 0; the codes
        // used by these null checks are the numbers throwFormattedError switches on to pick its
        // message parts.
        if (result == null) {
          Object[] reportArgs = CodeWithMeReflection.args(0);
          Method report = CodeWithMeReflection.method(698270898376824777L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            // Unwraps the reflected call's failure so that callers see the exception the target
            // threw rather than InvocationTargetException.
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        // passThrough returns the same exception, so it is rethrown unchanged, and the outer catch
        // rethrows it again through sneakyThrow.
        throw passThrough(e);
      }
      // field(...).get(null) reads a static field, so the third argument is whatever that field
      // holds at the moment this line runs.
      Object[] showArgs = CodeWithMeReflection.args(dialogKey, target,
        CodeWithMeReflection.field(698617592609486083L, key).get(null), result);
      Method show = CodeWithMeReflection.method(698640499367930530L, key);
      try {
        show.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // sneakyThrow rethrows any Throwable, checked ones included, without wrapping it, which is
      // why the method has no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up the consent with a reflected call whose single long argument matches findConsent,
   * then turns it into a dialog and shows that dialog after hiding the splash screen.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long packed, @NotNull @NlsSafe String s) {
    try {
      // Derives two sub-keys from packed by XOR with different constants: findKey for the consent
      // lookup, and wrapperKey, which is split into parts for the dialog factory.
      long findKey = packed ^ 0x248ef1adb412L;
      long wrapperKey = packed ^ 0x45d2e79607e3L;
      // Unpacks the key in the reverse of sendConsentEvent's packing, taking bits 32 to 63, bits
      // 16 to 31 and bits 0 to 15; wrapperKey 0x100020003 gives 1, 2 and 3.
      int keyHigh = (int) (wrapperKey >>> 32);
      int keyMiddle = (int) (wrapperKey << 32 >>> 48);
      int keyLow = (int) (wrapperKey << 48 >>> 48);
      try {
        if (s == null) {
          Object[] reportArgs = CodeWithMeReflection.args(1);
          Method report = CodeWithMeReflection.method(4523020229031125181L, packed);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] findArgs = CodeWithMeReflection.args(findKey);
      Method find = CodeWithMeReflection.method(4523576311826737938L, packed);
      Consent consent;
      try {
        consent = (Consent) find.invoke(null, findArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // For a non-negative packed, a missing consent ends the method with no dialog shown. A found
      // consent is passed with s and the unpacked key to a reflected factory whose argument order
      // matches createConsentWrapper.
      if (packed >= 0L) {
        if (dialog == null) {
          return;
        }
        Object[] wrapperArgs = CodeWithMeReflection.args(keyHigh, s, consent, keyMiddle, (char) keyLow);
        Method create = CodeWithMeReflection.method(4523587339091260358L, packed);
        try {
          dialog = create.invoke(null, wrapperArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // Hides the startup splash before the dialog is shown.
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the application version through a reflected no-argument call of the same shape as
   * getAppVersion. It then passes a derived key, target, token and that version to a reflected
   * call ordered like showDialog; none of its arguments is checked for null.
   */
  public static void submitConsent(int keyHigh, ConsentTarget target, int keyMiddle, ProxyToken token, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x477509e1c62aL;
      Object[] versionArgs = CodeWithMeReflection.noArgs();
      Method version = CodeWithMeReflection.method(4757219830442666686L, key);
      Object versionName;
      try {
        versionName = version.invoke(null, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = CodeWithMeReflection.args(dialogKey, target, token, versionName);
      Method show = CodeWithMeReflection.method(4758986036022911259L, key);
      try {
        show.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showDialog(long packed, ConsentTarget target, @NotNull @NlsSafe ProxyToken token,
                                @NotNull @NlsSafe String s) {
    try {
      // dialogKey is packed XOR a constant; its three parts travel separately and are packed again
      // on the receiving side, as createConsentDialog does.
      long dialogKey = packed ^ 0x2f8a58b4830bL;
      int keyHigh = (int) (dialogKey >>> 32);
      int keyMiddle = (int) (dialogKey << 32 >>> 48);
      int keyLow = (int) (dialogKey << 48 >>> 48);
      try {
        // A null s reports code 2 before the dialog is created.
        if (s == null) {
          Object[] reportArgs = CodeWithMeReflection.args(2);
          Method report = CodeWithMeReflection.method(-8925070566073181606L, packed);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The argument order target, int, int, token, s, char matches createConsentDialog's
      // parameter list.
      Object[] createArgs = CodeWithMeReflection.args(target, keyHigh, keyMiddle, token, s, (char) keyLow);
      Method create = CodeWithMeReflection.method(-8925923294302711465L, packed);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) create.invoke(null, createArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches the application version reflectively and forwards store, flag, details, a derived key
   * and the version in the order showFeedbackWrapper declares its parameters.
   */
  public static void sendFeedback(long packed, SettingsStore settingsStore, @Nullable boolean s, @Nullable String packByte) {
    try {
      long showKey = packed ^ 0x4d4a093dac4dL;
      Object[] versionArgs = CodeWithMeReflection.noArgs();
      Method version = CodeWithMeReflection.method(2287953942855219067L, packed);
      Object versionName;
      try {
        versionName = version.invoke(null, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = CodeWithMeReflection.args(settingsStore, s, packByte, showKey, versionName);
      Method show = CodeWithMeReflection.method(2292227843641845856L, packed);
      try {
        show.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showFeedbackWrapper(SettingsStore settingsStore, boolean selected, @Nullable String details,
                                         @NotNull @NlsSafe long t, @NotNull @NlsSafe String str) {
    try {
      // Derives two keys from t: dialogKey goes to the dialog factory and storeKey goes to the
      // settings-store call.
      long dialogKey = t ^ 0x35089c41b440L;
      long storeKey = t ^ 0x3236a16128aaL;
      try {
        if (str == null) {
          Object[] reportArgs = CodeWithMeReflection.args(3);
          Method report = CodeWithMeReflection.method(-5511923935750787592L, t);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The argument order long, store, static field value, str matches createFeedbackDialog's
      // parameters.
      Object[] createArgs = CodeWithMeReflection.args(dialogKey, settingsStore,
        CodeWithMeReflection.field(-5511549812789106593L, t).get(null), str);
      Method create = CodeWithMeReflection.method(-5512282617461776060L, t);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) create.invoke(null, createArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // selected and details reach settingsStore through a reflected instance call before the
      // dialog is shown; if that call throws, the dialog never appears.
      Object[] storeArgs = CodeWithMeReflection.args(storeKey, selected, details);
      Method store = CodeWithMeReflection.method(-5511307801931192953L, t);
      try {
        store.invoke(settingsStore, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      wrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks target, through a reflected instance call, for a ConsentSource built from the request,
   * the answer text and map. It then returns a future that a reflected static call builds from a
   * supplier and the application executor service.
   */
  public static CompletableFuture requestFeedbackAsync(
    @Nullable String ifAnswered,
    ConsentTarget target,
    ConsentRequest request,
    long t,
    Map map) {
    try {
      // The derived key t ^ constant leads the argument list, followed by ifAnswered, request and
      // map, and the call runs on the target instance.
      Object[] sourceArgs = CodeWithMeReflection.args(t ^ 0x775dd9084af7L, ifAnswered, request, map);
      Method sourceMethod = CodeWithMeReflection.method(2316232093672901193L, t);
      ConsentSource source;
      try {
        source = (ConsentSource) sourceMethod.invoke(target, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier captures source and, when called, reads its ConsentResult through a reflected
      // no-argument call using a fixed key; any failure is rethrown unwrapped from inside the
      // supplier.
      Object[] asyncArgs = CodeWithMeReflection.args((Supplier<ConsentResult>) () -> {
        try {
          long lambdaKey = 92125228731027L;
          Object[] resultArgs = CodeWithMeReflection.noArgs();
          Method resultMethod = CodeWithMeReflection.method(-8359228537482567161L, lambdaKey);
          Object value;
          try {
            value = resultMethod.invoke(source, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ConsentResult) value;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The reflected result is cast to CompletableFuture, so any other return type fails with
      // ClassCastException.
      Method async = CodeWithMeReflection.method(2548155896288631684L, t);
      try {
        return (CompletableFuture) async.invoke(null, asyncArgs);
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
   * Checks intentionally, then forwards to a reflected call whose arguments match
   * submitOnEventThread, with f set to true and a null result.
   */
  public static CompletableFuture startFeedbackRequest(ConsentTarget target, long t, @NotNull @NlsSafe ConsentRequest request,
                                                       @NotNull @NlsSafe String intentionally, Map map) {
    try {
      long submitKey = t ^ 0x2bfa4c21ad25L;
      try {
        if (intentionally == null) {
          Object[] reportArgs = CodeWithMeReflection.args(5);
          Method report = CodeWithMeReflection.method(5741783315022221783L, t);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Passes true where chainFeedbackResult passes false, and null where chainFeedbackResult
      // passes the details read from the earlier result.
      Object[] submitArgs = CodeWithMeReflection.args(target, request, true, submitKey, null, intentionally, map);
      Method submit = CodeWithMeReflection.method(5741526742218327371L, t);
      try {
        return (CompletableFuture) submit.invoke(null, submitArgs);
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
   * Returns a new future at once and schedules the session work on the Swing event thread; the
   * future is handed to a ConsentCallback, and this method never completes it itself.
   */
  private static CompletableFuture submitOnEventThread(ConsentTarget target, ConsentRequest request, boolean f,
                                                       @Nullable long t, @Nullable @NotNull @NlsSafe String result,
                                                       @NotNull @NlsSafe String intentionally, Map map) {
    try {
      try {
        // intentionally is checked only when t is non-negative, and a null value reports code 6.
        if (t >= 0L && intentionally == null) {
          Object[] reportArgs = CodeWithMeReflection.args(6);
          Method report = CodeWithMeReflection.method(-2122388967028704014L, t);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the work, so the session is created and shown after this method
      // returns, on the event thread that Swing UI code must use.
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 135081978057677L;
          long callbackKey = lambdaKey ^ 0xce9719fdd30L;
          long listenerKey = lambdaKey ^ 0x4d3a131f4078L;
          long showKey = lambdaKey ^ 0x34a46d88e258L;
          // A new RemoteSessionImpl is built for each request from target and request.
          RemoteSessionImpl session = new RemoteSessionImpl(target, request);
          Object[] callbackArgs = CodeWithMeReflection.args(listenerKey, new ConsentCallback(future, callbackKey));
          // The callback holding the future is registered on the session before the show call
          // runs.
          Method register = CodeWithMeReflection.method(5898090422981049823L, lambdaKey);
          try {
            register.invoke(session, callbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] showArgs = CodeWithMeReflection.args(session, f, result, showKey, intentionally);
          Method show = CodeWithMeReflection.method(5898265231728928373L, lambdaKey);
          try {
            show.invoke(null, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          // A failure here is thrown on the event thread; the future that was already returned is
          // not completed by this code in that case.
          throw sneakyThrow(thrown);
        }
      });
      return future;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String getAppVersion() {
    // Reads the version name from the shadow application info; submitConsent and sendFeedback make
    // reflected no-argument calls of this shape for their version argument.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether to ask again from a dialog's ConsentResult. A null result or a null id gives
   * true; otherwise the method returns the Boolean answer of a reflected call on result that takes
   * the unpacked key parts.
   */
  private static boolean shouldAskConsent(ConsentResult result, long t) {
    try {
      // checkKey is split into three parts, and those parts are used only for the final acceptance
      // call.
      long checkKey = t ^ 0x21a598edaa1cL;
      int keyHigh = (int) (checkKey >>> 32);
      int keyMiddle = (int) (checkKey << 32 >>> 48);
      int keyLow = (int) (checkKey << 48 >>> 48);
      String flag = ControlFlags.value();
      Object value = result;
      // On the normal path, where the flag is null, an ActionProvider is read from result, and a
      // null result ends the method here with true.
      if (flag == null) {
        if (value == null) {
          return true;
        }
        Object[] providerArgs = CodeWithMeReflection.noArgs();
        Method provider = CodeWithMeReflection.method(1291754108659304711L, t);
        try {
          value = provider.invoke(result, providerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (t >= 0L) {
        if (flag == null) {
          if (value == null) {
            return true;
          }
          Object[] providerArgs = CodeWithMeReflection.noArgs();
          Method provider = CodeWithMeReflection.method(1291754108659304711L, t);
          try {
            value = provider.invoke(result, providerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ActionProvider actionProvider = (ActionProvider) value;
        Object[] idArgs = CodeWithMeReflection.noArgs();
        // Reads the id from the ActionProvider with a reflected no-argument call.
        Method idMethod = CodeWithMeReflection.method(1326418776268667680L, t);
        try {
          value = idMethod.invoke(actionProvider, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String id = (String) value;
      // A missing id also means the consent has to be asked.
      if (id == null) {
        return true;
      }
      Object[] acceptedArgs = CodeWithMeReflection.args(keyHigh, keyMiddle, (char) keyLow);
      Method acceptedMethod = CodeWithMeReflection.method(1291947570931830657L, t);
      Object accepted;
      try {
        accepted = acceptedMethod.invoke(result, acceptedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing the returned Boolean gives the method's result.
      return (Boolean) accepted;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets the consents for the condEAPFeedbackConsent condition and takes getFirst() of the
   * returned value as a List. It returns that list's first Consent, or null when the list is
   * empty.
   */
  @Nullable
  static Consent findConsent(long packed) {
    try {
      String flag = ControlFlags.value();
      List first = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] iteratorArgs = CodeWithMeReflection.noArgs();
      // iterator(), hasNext() and next() run reflectively on the list, in that order.
      Method iteratorMethod = CodeWithMeReflection.method(-8533069098858532624L, packed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(first, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      if (packed > 0L) {
        if (flag != null) {
          return (Consent) value;
        }
        Object[] hasNextArgs = CodeWithMeReflection.noArgs();
        Method hasNext = CodeWithMeReflection.method(-8532174218654730322L, packed);
        try {
          value = hasNext.invoke(value, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // An empty list gives null, and showConsentDialog then shows nothing for a non-negative key.
      if (!(Boolean) value) {
        return null;
      }
      // Only the first consent of the list is returned.
      Object[] nextArgs = CodeWithMeReflection.noArgs();
      Method next = CodeWithMeReflection.method(-8532139814573780379L, packed);
      try {
        value = next.invoke(iterator, nextArgs);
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
   * Rebuilds the key from its three parts and checks s. It then creates the dialog from a
   * reflected factory, passing a derived key, a new RemoteSessionImpl for target with a request
   * read from a static field, token and s.
   */
  private static DialogWrapper createConsentDialog(
    ConsentTarget target,
    int i, @NotNull @NlsSafe int str, ProxyToken token, @NotNull @NlsSafe String s, char c1) {
    try {
      // Uses the same bit layout as sendConsentEvent: i in bits 32 to 63, str in bits 16 to 31 and
      // c1 in bits 0 to 15.
      long key = (long) i << 32 | (long) str << 48 >>> 32 | (long) c1 << 48 >>> 48;
      long dialogKey = key ^ 0x6b7bf18500e9L;
      try {
        if (s == null) {
          Object[] reportArgs = CodeWithMeReflection.args(7);
          Method report = CodeWithMeReflection.method(515917317739993425L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] createArgs = CodeWithMeReflection.args(dialogKey,
        new RemoteSessionImpl(target, (ConsentRequest) CodeWithMeReflection.field(313091941601953899L, key).get(null)),
        token, s);
      Method create = CodeWithMeReflection.method(515994593194792429L, key);
      try {
        return (DialogWrapper) create.invoke(null, createArgs);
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
   * Passes token and a supplier of a new FeedbackDialog to a reflected call whose arguments match
   * createDialogWrapper. The FeedbackDialog is built only when that supplier is called.
   */
  private static DialogWrapper createFeedbackDialog(long t, SettingsStore store, @NotNull @NlsSafe ProxyToken result,
                                                    @NotNull @NlsSafe String token) {
    try {
      long wrapperKey = t ^ 0x6fda4d4c9547L;
      String flag = ControlFlags.value();
      try {
        // token is checked only on the normal path, where the flag is null; a null token reports
        // code 8, which throwFormattedError maps to the same third part as code 7.
        if (flag == null && token == null) {
          Object[] reportArgs = CodeWithMeReflection.args(8);
          Method report = CodeWithMeReflection.method(558872323698481592L, t);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] wrapperArgs = CodeWithMeReflection.args(token,
        (Supplier<DialogWrapper>) () -> new FeedbackDialog(store, result, token, 0x3630444538e1L ^ 0x7fdfa4a76130L),
        wrapperKey);
      Method wrap = CodeWithMeReflection.method(562188893347858715L, t);
      try {
        return (DialogWrapper) wrap.invoke(null, wrapperArgs);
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
   * Has the same shape as createFeedbackDialog, but its supplier builds a ConsentDialog for str
   * and consent, and the key arrives in three parts packed as in sendConsentEvent.
   */
  private static DialogWrapper createConsentWrapper(@NotNull @NlsSafe int s, @NotNull @NlsSafe String str, Consent consent,
                                                    int i, char c) {
    try {
      long key = (long) s << 32 | (long) i << 48 >>> 32 | (long) c << 48 >>> 48;
      long wrapperKey = key ^ 0x578d5d4caba1L;
      String flag = ControlFlags.value();
      try {
        // On the normal path a null str reports code 9.
        if (flag == null && str == null) {
          Object[] reportArgs = CodeWithMeReflection.args(9);
          Method report = CodeWithMeReflection.method(4118466258290632542L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] wrapperArgs = CodeWithMeReflection.args(str,
        (Supplier<DialogWrapper>) () -> new ConsentDialog(0xb1640e227a0L ^ 0xddb70aa18fcL, str, consent),
        wrapperKey);
      Method wrap = CodeWithMeReflection.method(4119513307628140541L, key);
      try {
        return (DialogWrapper) wrap.invoke(null, wrapperArgs);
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
   * Takes the dialog from the supplier and applies the shared window setup: a fixed 600 by 500
   * size, the theme background on the content and root panes, no resizing, a localized title that
   * includes message, and a window listener.
   */
  private static DialogWrapper createDialogWrapper(@NotNull @NlsSafe String message, @NotNull Supplier supplier, long t) {
    try {
      String flag = ControlFlags.value();
      try {
        // message is checked only for a positive t, and a null value reports code 10.
        if (t > 0L && message == null) {
          Object[] reportArgs = CodeWithMeReflection.args(10);
          Method report = CodeWithMeReflection.method(-7888357454124888833L, t);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object value = supplier;
      // On the normal path a null supplier reports code 11, which throwFormattedError maps to the
      // same third part as code 10 but a different first part.
      if (flag == null) {
        try {
          if (value == null) {
            Object[] reportArgs = CodeWithMeReflection.args(11);
            Method report = CodeWithMeReflection.method(-7888357454124888833L, t);
            try {
              report.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] getArgs = CodeWithMeReflection.noArgs();
        // When the supplier comes from createFeedbackDialog or createConsentWrapper, this get()
        // call is where its dialog is constructed.
        Method get = CodeWithMeReflection.method(-7931438517139222729L, t);
        try {
          value = get.invoke(supplier, getArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) value;
      // The fixed size together with setResizable(false) keeps the window at 600 by 500 pixels.
      wrapper.setSize(600, 500);
      // JBColor.background() follows the current theme, so both panes take the theme's background
      // colour.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The bundle key comes from decodeString, and message is the only format argument for the
      // bundle text.
      wrapper.setTitle(IdeBundle.message(decodeString(-2049672660 - -21223, 2049672660 - 32427, (int) t), new Object[]{message}));
      // ConsentWindowListener is given the wrapper itself, so its window events refer to this
      // dialog.
      wrapper.getWindow().addWindowListener(new ConsentWindowListener(wrapper));
      return wrapper;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads src's result through a reflected call given 30000 and TimeUnit.MILLISECONDS, which is a
   * 30-second limit, and casts the answer to ConsentResult.
   */
  private static ConsentResult getWithTimeout(ConsentSource src) {
    try {
      long key = 80576200415005L;
      Object[] getArgs = CodeWithMeReflection.args(30000L, TimeUnit.MILLISECONDS);
      Method get = CodeWithMeReflection.method(-7606357440520594001L, key);
      Object value;
      try {
        value = get.invoke(src, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConsentResult) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows one dialog result with either another dialog or a finished future. When the
   * shouldAskConsent-shaped check says yes, a second dialog is submitted through a call shaped
   * like submitOnEventThread, with f false and the first result's details; otherwise the result is
   * wrapped as already completed.
   */
  private static CompletionStage chainFeedbackResult(final ConsentTarget target,
                                                     final ConsentRequest request,
                                                     final String licenseId,
                                                     final Map licenseInfo,
                                                     final ConsentResult dialogResult) {
    try {
      // Uses a fixed key; askKey and submitKey are XOR offsets of it for the ask check and the
      // submit call.
      long key = 11148641395293L;
      long askKey = key ^ 0x532a024771a5L;
      long submitKey = key ^ 0x3044178482c2L;
      String flag = ControlFlags.value();
      // When ControlFlags.value() is non-null, the ask check is skipped and the result is returned
      // as completed.
      if (flag == null) {
        Object[] askArgs = CodeWithMeReflection.args(dialogResult, askKey);
        Method ask = CodeWithMeReflection.method(6938190230262365275L, key);
        boolean shouldAsk;
        try {
          shouldAsk = (Boolean) ask.invoke(null, askArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (shouldAsk) {
          Object[] detailsArgs = CodeWithMeReflection.noArgs();
          Method detailsMethod = CodeWithMeReflection.method(6939725123616219321L, key);
          Object details;
          try {
            details = detailsMethod.invoke(dialogResult, detailsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] submitArgs = CodeWithMeReflection.args(target, request, false, submitKey, details, licenseId, licenseInfo);
          Method submit = CodeWithMeReflection.method(6938107043441109676L, key);
          try {
            return (CompletableFuture) submit.invoke(null, submitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when no new dialog is needed: the result goes to a one-argument reflected static
      // call, and its return value is cast to CompletableFuture.
      Object[] completedArgs = CodeWithMeReflection.args(dialogResult);
      Method completed = CodeWithMeReflection.method(6939633821143984087L, key);
      try {
        return (CompletableFuture) completed.invoke(null, completedArgs);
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
   * Always throws: it fills three format arguments from decodeString according to the error code,
   * then throws an IllegalArgumentException carrying the formatted message.
   */
  private static void throwFormattedError(int code) {
    long t = 19127255919681L;
    String flag = ControlFlags.value();
    String format = decodeString(1766561460 - 25843, -1766561460 - -24502, (int) t);
    Object[] args = new Object[3];
    // args[0] has one text for code 11 and another for any other code, and it stays null when the
    // flag is non-null.
    if (flag == null) {
      switch (code) {
        case 11:
          args[0] = decodeString(1766561460 - 25841, 1766561460 - 10223, (int) t);
          break;
        default:
          args[0] = decodeString(1766561460 - 25842, 1766561460 - 20060, (int) t);
          break;
      }
    }
    // args[1] is the same for all codes and is set whatever the flag holds.
    args[1] = decodeString(1766561460 - 25840, 1766561460 - 26216, (int) t);
    if (flag == null) {
      // args[2] gives codes 1 to 11 their own texts, except that 7 shares with 8 and 10 shares
      // with 11; code 0 and any other value take the default.
      switch (code) {
        case 1:
          args[2] = decodeString(1766561460 - 25838, -1766561460 - -18770, (int) t);
          break;
        case 2:
          args[2] = decodeString(1766561460 - 25837, -1766561460 - -25341, (int) t);
          break;
        case 3:
          args[2] = decodeString(1766561460 - 25836, -1766561460 - -11085, (int) t);
          break;
        case 4:
          args[2] = decodeString(1766561460 - 25835, -1766561460 - -8183, (int) t);
          break;
        case 5:
          args[2] = decodeString(1766561460 - 25834, -1766561460 - -22783, (int) t);
          break;
        case 6:
          args[2] = decodeString(1766561460 - 25833, -1766561460 - -20261, (int) t);
          break;
        case 7:
        case 8:
          args[2] = decodeString(1766561460 - 25832, -1766561460 - -25795, (int) t);
          break;
        case 9:
          args[2] = decodeString(1766561460 - 25831, -1766561460 - -(char) -30160, (int) t);
          break;
        case 10:
        case 11:
          args[2] = decodeString(1766561460 - 25830, -1766561460 - -10977, (int) t);
          break;
        default:
          args[2] = decodeString(1766561460 - 25839, -1766561460 - -(char) -28590, (int) t);
          break;
      }
    }
    // When the flag is non-null, args[0] and args[2] stay null, and String.format prints each of
    // them as the text null.
    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * Returns its argument unchanged; callers write throw passThrough(e), so an
   * IllegalArgumentException raised inside a null check leaves the try without being changed.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Second-pass decoder with a cache for each index: the index comes from first and key, and the
   * starting masks come from second and key.
   */
  private static String decodeString(int first, int second, int key) {
    // Masking with 0xffff keeps 16 bits, but the result must still be below 15 to fit the arrays,
    // or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (first ^ key ^ 0x5d81) & 0xffff;
    // Decoding runs only on the first request for an index; later calls return the cached string.
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a shift from a fixed table with cases
      // for 0 to 254, and 255 falls to the default. An empty entry would make chars[0] throw.
      switch (chars[0] & 0xff) {
        case 0: shift = 57; break;
        case 1: shift = 193; break;
        case 2: shift = 103; break;
        case 3: shift = 147; break;
        case 4: shift = 255; break;
        case 5: shift = 235; break;
        case 6: shift = 55; break;
        case 7: shift = 39; break;
        case 8: shift = 164; break;
        case 9: shift = 162; break;
        case 10: shift = 248; break;
        case 11: shift = 254; break;
        case 12: shift = 100; break;
        case 13: shift = 213; break;
        case 14: shift = 153; break;
        case 15: shift = 191; break;
        case 16: shift = 237; break;
        case 17: shift = 218; break;
        case 18: shift = 156; break;
        case 19: shift = 151; break;
        case 20: shift = 215; break;
        case 21: shift = 217; break;
        case 22: shift = 201; break;
        case 23: shift = 186; break;
        case 24: shift = 84; break;
        case 25: shift = 90; break;
        case 26: shift = 169; break;
        case 27: shift = 93; break;
        case 28: shift = 97; break;
        case 29: shift = 123; break;
        case 30: shift = 47; break;
        case 31: shift = 124; break;
        case 32: shift = 133; break;
        case 33: shift = 207; break;
        case 34: shift = 155; break;
        case 35: shift = 59; break;
        case 36: shift = 33; break;
        case 37: shift = 2; break;
        case 38: shift = 50; break;
        case 39: shift = 72; break;
        case 40: shift = 149; break;
        case 41: shift = 106; break;
        case 42: shift = 73; break;
        case 43: shift = 82; break;
        case 44: shift = 65; break;
        case 45: shift = 222; break;
        case 46: shift = 125; break;
        case 47: shift = 195; break;
        case 48: shift = 102; break;
        case 49: shift = 3; break;
        case 50: shift = 136; break;
        case 51: shift = 199; break;
        case 52: shift = 60; break;
        case 53: shift = 238; break;
        case 54: shift = 19; break;
        case 55: shift = 38; break;
        case 56: shift = 180; break;
        case 57: shift = 192; break;
        case 58: shift = 170; break;
        case 59: shift = 131; break;
        case 60: shift = 94; break;
        case 61: shift = 109; break;
        case 62: shift = 41; break;
        case 63: shift = 177; break;
        case 64: shift = 251; break;
        case 65: shift = 67; break;
        case 66: shift = 137; break;
        case 67: shift = 20; break;
        case 68: shift = 236; break;
        case 69: shift = 6; break;
        case 70: shift = 52; break;
        case 71: shift = 229; break;
        case 72: shift = 68; break;
        case 73: shift = 85; break;
        case 74: shift = 250; break;
        case 75: shift = 168; break;
        case 76: shift = 159; break;
        case 77: shift = 148; break;
        case 78: shift = 120; break;
        case 79: shift = 64; break;
        case 80: shift = 104; break;
        case 81: shift = 24; break;
        case 82: shift = 225; break;
        case 83: shift = 242; break;
        case 84: shift = 36; break;
        case 85: shift = 189; break;
        case 86: shift = 226; break;
        case 87: shift = 187; break;
        case 88: shift = 244; break;
        case 89: shift = 130; break;
        case 90: shift = 173; break;
        case 91: shift = 178; break;
        case 92: shift = 112; break;
        case 93: shift = 209; break;
        case 94: shift = 230; break;
        case 95: shift = 181; break;
        case 96: shift = 56; break;
        case 97: shift = 86; break;
        case 98: shift = 21; break;
        case 99: shift = 188; break;
        case 100: shift = 95; break;
        case 101: shift = 163; break;
        case 102: shift = 135; break;
        case 103: shift = 214; break;
        case 104: shift = 132; break;
        case 105: shift = 80; break;
        case 106: shift = 150; break;
        case 107: shift = 44; break;
        case 108: shift = 122; break;
        case 109: shift = 34; break;
        case 110: shift = 7; break;
        case 111: shift = 121; break;
        case 112: shift = 83; break;
        case 113: shift = 11; break;
        case 114: shift = 228; break;
        case 115: shift = 10; break;
        case 116: shift = 31; break;
        case 117: shift = 48; break;
        case 118: shift = 42; break;
        case 119: shift = 28; break;
        case 120: shift = 69; break;
        case 121: shift = 176; break;
        case 122: shift = 61; break;
        case 123: shift = 145; break;
        case 124: shift = 127; break;
        case 125: shift = 240; break;
        case 126: shift = 1; break;
        case 127: shift = 232; break;
        case 128: shift = 9; break;
        case 129: shift = 88; break;
        case 130: shift = 216; break;
        case 131: shift = 205; break;
        case 132: shift = 117; break;
        case 133: shift = 75; break;
        case 134: shift = 206; break;
        case 135: shift = 141; break;
        case 136: shift = 25; break;
        case 137: shift = 115; break;
        case 138: shift = 243; break;
        case 139: shift = 105; break;
        case 140: shift = 87; break;
        case 141: shift = 223; break;
        case 142: shift = 158; break;
        case 143: shift = 166; break;
        case 144: shift = 185; break;
        case 145: shift = 71; break;
        case 146: shift = 114; break;
        case 147: shift = 110; break;
        case 148: shift = 196; break;
        case 149: shift = 22; break;
        case 150: shift = 154; break;
        case 151: shift = 197; break;
        case 152: shift = 134; break;
        case 153: shift = 246; break;
        case 154: shift = 26; break;
        case 155: shift = 247; break;
        case 156: shift = 182; break;
        case 157: shift = 40; break;
        case 158: shift = 16; break;
        case 159: shift = 143; break;
        case 160: shift = 175; break;
        case 161: shift = 198; break;
        case 162: shift = 119; break;
        case 163: shift = 51; break;
        case 164: shift = 70; break;
        case 165: shift = 160; break;
        case 166: shift = 91; break;
        case 167: shift = 239; break;
        case 168: shift = 23; break;
        case 169: shift = 37; break;
        case 170: shift = 49; break;
        case 171: shift = 18; break;
        case 172: shift = 249; break;
        case 173: shift = 108; break;
        case 174: shift = 129; break;
        case 175: shift = 74; break;
        case 176: shift = 142; break;
        case 177: shift = 171; break;
        case 178: shift = 140; break;
        case 179: shift = 253; break;
        case 180: shift = 227; break;
        case 181: shift = 138; break;
        case 182: shift = 245; break;
        case 183: shift = 204; break;
        case 184: shift = 233; break;
        case 185: shift = 146; break;
        case 186: shift = 30; break;
        case 187: shift = 172; break;
        case 188: shift = 96; break;
        case 189: shift = 14; break;
        case 190: shift = 113; break;
        case 191: shift = 98; break;
        case 192: shift = 99; break;
        case 193: shift = 53; break;
        case 194: shift = 190; break;
        case 195: shift = 77; break;
        case 196: shift = 12; break;
        case 197: shift = 252; break;
        case 198: shift = 241; break;
        case 199: shift = 15; break;
        case 200: shift = 29; break;
        case 201: shift = 231; break;
        case 202: shift = 66; break;
        case 203: shift = 212; break;
        case 204: shift = 139; break;
        case 205: shift = 45; break;
        case 206: shift = 126; break;
        case 207: shift = 107; break;
        case 208: shift = 183; break;
        case 209: shift = 220; break;
        case 210: shift = 43; break;
        case 211: shift = 210; break;
        case 212: shift = 208; break;
        case 213: shift = 118; break;
        case 214: shift = 8; break;
        case 215: shift = 211; break;
        case 216: shift = 4; break;
        case 217: shift = 194; break;
        case 218: shift = 200; break;
        case 219: shift = 101; break;
        case 220: shift = 221; break;
        case 221: shift = 116; break;
        case 222: shift = 128; break;
        case 223: shift = 92; break;
        case 224: shift = 63; break;
        case 225: shift = 62; break;
        case 226: shift = 78; break;
        case 227: shift = 161; break;
        case 228: shift = 167; break;
        case 229: shift = 27; break;
        case 230: shift = 58; break;
        case 231: shift = 54; break;
        case 232: shift = 144; break;
        case 233: shift = 219; break;
        case 234: shift = 79; break;
        case 235: shift = 184; break;
        case 236: shift = 81; break;
        case 237: shift = 174; break;
        case 238: shift = 224; break;
        case 239: shift = 202; break;
        case 240: shift = 165; break;
        case 241: shift = 17; break;
        case 242: shift = 152; break;
        case 243: shift = 203; break;
        case 244: shift = 89; break;
        case 245: shift = 5; break;
        case 246: shift = 0; break;
        case 247: shift = 76; break;
        case 248: shift = 234; break;
        case 249: shift = 13; break;
        case 250: shift = 46; break;
        case 251: shift = 32; break;
        case 252: shift = 111; break;
        case 253: shift = 157; break;
        case 254: shift = 179; break;
        default: shift = 35; break;
      }
      int mixed = second ^ key;
      // evenKey starts as the low byte of second ^ key minus the shift, wrapped into 0 to 255; for
      // example, low byte 0x10 with shift 0x30 gives -32 and then 224.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is built the same way from bits 8 to 15 of second ^ key.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // decoded character, so each output depends on the earlier ones of the same parity; key
          // 0x01 rotates to 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The text is interned and cached, so every later lookup of this index returns the same
      // String instance.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  /**
   * Rethrows any Throwable as it is. The unchecked cast to T lets checked exceptions past the
   * compiler, and the RuntimeException return type, which is never actually produced, lets callers
   * write throw sneakyThrow(e) as a statement that ends the block.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
