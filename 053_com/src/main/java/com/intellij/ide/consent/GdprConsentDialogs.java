/*
 * Shows the consent and EAP feedback dialogs and links feedback requests from a FeedbackService to
 * CompletableFutures. It finds the stored EAP consent, builds DialogWrapper instances with a fixed
 * size, look and title, and shows them after hiding the splash screen. Nearly every step reaches
 * its target through ReflectiveCalls.mth or ReflectiveCalls.fld, which pick a member by a numeric
 * id together with a 64-bit key. Each method receives that key and XORs it with a constant before
 * passing it on, sometimes split into an int, a short and an int. Failures travel upward unchanged
 * through rethrow. The few strings this class shows come from a table unpacked once in the static
 * initializer and decoded on demand by decryptString.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.eap.Marker;
import com.intellij.ide.eap.core.FeedbackKind;
import com.intellij.ide.eap.core.FeedbackResponse;
import com.intellij.ide.eap.core.FeedbackService;
import com.intellij.ide.eap.core.PendingRequest;
import com.intellij.ide.eap.core.ReflectiveCalls;
import com.intellij.ide.eap.survey.SurveyInfo;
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
 * Has only static members and is final, so it serves as a holder of entry points and is never
 * instantiated by the shown code.
 */
public final class GdprConsentDialogs {

  /**
   * Still-encoded strings, one slot per index that decryptString computes; filled once by the
   * static initializer and only read afterwards.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot stays null until decryptString decodes that index,
   * then holds the interned result for later calls.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table; every part is preceded by its length
    String[] parts = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first part of the first block; later lengths are read from the packed text
    // itself.
    char partLength = '\u0012';
    // Starts one before the first character, because the loop increments position before each
    // substring so that it steps past the length character that precedes every later part.
    int position = -1;
    // Per-block XOR mask: 2 for the first block and 6 for the second, combined with a salt that
    // depends on the character's position.
    int mask = 2;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Copies the current part out of the packed text; for example, with position 0 and length 18
      // it takes characters 0 to 17, and the next length character is then read at index 18.
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt repeats every seven characters, so character 0 uses 32, character 7 uses 32
        // again, and character 8 uses 14.
        switch (index % 7) {
          case 0:
            salt = 32;
            break;
          case 1:
            salt = 14;
            break;
          case 2:
            salt = 14;
            break;
          case 3:
            salt = 125;
            break;
          case 4:
            salt = 105;
            break;
          case 5:
            salt = 110;
            break;
          default:
            salt = 56;
            break;
        }
        // XOR reverses itself, so applying mask ^ salt again to the same position restores the
        // stored character.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning shares each unpacked part with any equal string literal elsewhere in the
      // program.
      parts[count++] = new String(chars).intern();
      // When more text remains, the character at the new position is the next part's length, and
      // the loop's position++ then skips that length character.
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      // Ends after the second block. The first block's end instead falls through and loads the
      // second block.
      if (lastBlock) {
        break;
      }
      // Resets every per-block variable (text, length, first part length 20, start position and
      // mask 6) so the same loop unpacks the second block.
      packed = "";
      packedLength = "".length();
      partLength = '\u0014';
      position = -1;
      mask = 6;
      lastBlock = true;
    }
    // Only the encoded parts are kept here; decoding happens later, one index at a time, in
    // decryptString.
    encodedStrings = parts;
    decodedStrings = new String[15];
  }

  /**
   * Takes its key split into keyHigh, keyMiddle and keyLow, then calls a looked-up static method
   * with the service, a looked-up static field value, versionName and a derived key.
   */
  public static void showEAPConsents(int keyHigh, @NotNull @NlsSafe short keyMiddle, int keyLow, FeedbackService service, @NotNull @NlsSafe String versionName) {
    try {
      // Reassembles the call key from its three parts
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Sub-key for the downstream call. The same XOR with the same constant yields the same
      // sub-key, so the callee receives a value fixed by the caller's key.
      long callKey = key ^ 0x4e49c994479bL;
      // On a null versionName, passes code 0 to a looked-up method and then carries on to the main
      // call.
      if (versionName == null) {
        Object[] args = ReflectiveCalls.array(0);
        Method method = ReflectiveCalls.mth(5216099292232981524L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      // fld resolves a static field and get(null) reads it. The key passed to mth and fld here is
      // the reassembled one, not callKey.
      Object[] args = ReflectiveCalls.array(service, ReflectiveCalls.fld(5214288879910728617L, key).get(null), versionName, callKey);
      Method method = ReflectiveCalls.mth(5214377324181160948L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Finds a consent through a looked-up method and, when the key is non-negative and a consent
   * exists, builds a dialog for it, hides the splash screen and shows the dialog.
   */
  public static void showConsentDialog(@NotNull @NlsSafe String versionName, long key) {
    try {
      // Two sub-keys are derived from one key: consentKey for the lookup and dialogKey for
      // building the dialog.
      long consentKey = key ^ 0x10743d24a6b2L;
      long dialogKey = key ^ 0x6d7b1ef19229L;
      if (versionName == null) {
        Object[] args = ReflectiveCalls.array(1);
        Method method = ReflectiveCalls.mth(-1617242112308462087L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      Object[] args = ReflectiveCalls.array(consentKey);
      Method method = ReflectiveCalls.mth(-1607503926914574247L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      Object value = consent;
      // The sign of the key selects the path; the non-negative path looks up the consent and
      // builds its dialog.
      if (key >= 0L) {
        // No consent found means there is nothing to show, so the method returns without touching
        // the splash screen.
        if (value == null) {
          return;
        }
        Object[] dialogArgs = ReflectiveCalls.array(dialogKey, versionName, consent);
        Method dialogMethod = ReflectiveCalls.mth(-1606936747518567537L, key);
        try {
          value = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      // The splash screen is hidden before show so that it does not stay on screen over the
      // dialog.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Gets the version name from a no-argument looked-up method, then passes it to a second
   * looked-up method together with the service, the option and a derived key.
   */
  public static void requestEAPFeedback(FeedbackService service, long key, ConsentOption option) {
    try {
      long callKey = key ^ 0x7c8ac0839bf0L;
      // The empty argument array matches a method that takes no parameters, such as
      // getVersionName2.
      Object[] args = ReflectiveCalls.emptyArray();
      Method method = ReflectiveCalls.mth(-7767444328952591673L, key);
      Object versionName;
      try {
        versionName = method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      // The version name is passed on exactly as the first call returned it, without a cast or a
      // null check.
      Object[] callArgs = ReflectiveCalls.array(service, option, versionName, callKey);
      Method callMethod = ReflectiveCalls.mth(-7767017966113366113L, key);
      try {
        callMethod.invoke(null, callArgs);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Builds a DialogWrapper for the service and option through a looked-up static method, hides the
   * splash screen and shows the dialog.
   */
  public static void showConsentPrompt(FeedbackService service, ConsentOption option, @NotNull @NlsSafe String versionName, long key) {
    try {
      long callKey = key ^ 0x60257746707bL;
      // On a null versionName, passes code 2 to a looked-up method before building the dialog.
      if (versionName == null) {
        Object[] args = ReflectiveCalls.array(2);
        Method method = ReflectiveCalls.mth(1150670676984781711L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      Object[] args = ReflectiveCalls.array(service, option, versionName, callKey);
      Method method = ReflectiveCalls.mth(1136468254739349621L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      // Follows the same order as showConsentDialog: the splash screen is hidden first, then show
      // is called.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Like requestEAPFeedback, but forwards a callback, the initial flag and the response value in
   * addition to the looked-up version name.
   */
  public static void sendConsentEvent(ConsentCallback callback, boolean initial, @Nullable long key, @Nullable String responseValue) {
    try {
      long callKey = key ^ 0x1fddb7ce982cL;
      Object[] args = ReflectiveCalls.emptyArray();
      // Its own id and key select the method that supplies the version name; the second lookup
      // below uses another id with the same key.
      Method method = ReflectiveCalls.mth(274567390027586876L, key);
      Object versionName;
      try {
        versionName = method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      // Argument order (callback, initial, responseValue, versionName, key) matches the show call
      // that scheduleFeedbackRequest makes on the event thread.
      Object[] callArgs = ReflectiveCalls.array(callback, initial, responseValue, versionName, callKey);
      Method callMethod = ReflectiveCalls.mth(274320490990242545L, key);
      try {
        callMethod.invoke(null, callArgs);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Builds the dialog, notifies the callback and only then shows the dialog, so the callback has
   * its data before the dialog appears.
   */
  public static void showConsentMessage(ConsentCallback callback, boolean initial, @Nullable String responseValue, @NotNull @NlsSafe String versionName, long key) {
    try {
      long dialogKey = key ^ 0x4b02f4f216a7L;
      long callbackKey = key ^ 0x7e9564d5e426L;
      if (versionName == null) {
        Object[] args = ReflectiveCalls.array(3);
        Method method = ReflectiveCalls.mth(-7214932997298499672L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      // Passes the callback, a looked-up static field value, dialogKey and versionName to the
      // dialog factory.
      Object[] args = ReflectiveCalls.array(callback, ReflectiveCalls.fld(-7214403215513327990L, key).get(null), dialogKey, versionName);
      Method method = ReflectiveCalls.mth(-7214876304486736928L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      // This call is made on the callback object itself with callbackKey, initial and
      // responseValue, not as a static call.
      Object[] callbackArgs = ReflectiveCalls.array(callbackKey, initial, responseValue);
      Method callbackMethod = ReflectiveCalls.mth(-7214313296097148656L, key);
      try {
        callbackMethod.invoke(callback, callbackArgs);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      // Unlike showConsentDialog and showConsentPrompt, this method calls show without hiding the
      // splash screen first.
      dialog.show();
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Starts a request on the service and returns a future filled on the application executor with
   * that request's response.
   */
  public static CompletableFuture requestFeedbackAsync(@Nullable String requestData, FeedbackService service, long key, FeedbackKind kind, Map parameters) {
    try {
      // Derives requestKey, which is then split the same way showEAPConsents joins its keys: high
      // int, middle short, low 16 bits.
      long requestKey = key ^ 0x38dc4c74da6eL;
      // Splits requestKey: (int)(k >>> 32) gives bits 32 to 63, (short)(k << 32 >>> 48) gives bits
      // 16 to 31 and (int)(k << 48 >>> 48) gives bits 0 to 15.
      Object[] args = ReflectiveCalls.array((int) (requestKey >>> 32), (short) (int) (requestKey << 32 >>> 48), requestData, kind, (int) (requestKey << 48 >>> 48), parameters);
      Method method = ReflectiveCalls.mth(4044324397204484660L, key);
      PendingRequest request;
      try {
        request = (PendingRequest) method.invoke(service, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      // The supplier captures request and, on each call, reads its result through a looked-up
      // no-argument method, using a fixed key rather than the caller's key.
      Object[] asyncArgs = ReflectiveCalls.array((Supplier<FeedbackResponse>) () -> {
        try {
          long resultKey = 108616144571437L;
          Object[] resultArgs = ReflectiveCalls.emptyArray();
          Method resultMethod = ReflectiveCalls.mth(-3652088859788739155L, resultKey);
          Object result;
          try {
            result = resultMethod.invoke(request, resultArgs);
          } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
          return (FeedbackResponse) result;
        } catch (Throwable t) { throw rethrow(t); }
      }, AppExecutorUtil.getAppExecutorService());
      // A static method takes the supplier and AppExecutorUtil's executor service and returns the
      // CompletableFuture handed back to the caller.
      Method asyncMethod = ReflectiveCalls.mth(4252970645916336479L, key);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Reassembles its split key, derives an inner key and forwards to a looked-up static method with
   * initial set to true and no response value.
   */
  public static CompletableFuture requestConsentAsync(int keyHigh, FeedbackService service, @NotNull @NlsSafe FeedbackKind kind, @NotNull @NlsSafe String versionName, short keyMiddle, Map parameters, int keyLow) {
    try {
      // Uses the same three-part reassembly as showEAPConsents.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // innerKey is split again into three parts, so the callee receives its key in the same int,
      // short, int form.
      long innerKey = key ^ 0x6b817f4dc1abL;
      int innerHigh = (int) (innerKey >>> 32);
      int innerMiddle = (int) (innerKey << 32 >>> 48);
      int innerLow = (int) (innerKey << 48 >>> 48);
      if (versionName == null) {
        Object[] args = ReflectiveCalls.array(5);
        Method method = ReflectiveCalls.mth(-3909599118128964151L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      // The nine arguments follow the parameter order of scheduleFeedbackRequest: service, high
      // int, kind, initial, response value, middle short, versionName, low int, parameters.
      Object[] args = ReflectiveCalls.array(service, innerHigh, kind, true, null, (short) innerMiddle, versionName, innerLow, parameters);
      Method method = ReflectiveCalls.mth(-3926725267687455502L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Returns a new future at once and fills it later: on the Swing event thread it wires a callback
   * to the future and opens the consent UI.
   */
  private static CompletableFuture scheduleFeedbackRequest(FeedbackService service, int keyHigh, FeedbackKind kind, @Nullable boolean initial, @Nullable @NotNull @NlsSafe String responseValue, short keyMiddle, @NotNull @NlsSafe String versionName, int keyLow, Map parameters) {
    try {
      // Uses the same three-part key reassembly as showEAPConsents.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      if (versionName == null) {
        Object[] args = ReflectiveCalls.array(6);
        Method method = ReflectiveCalls.mth(582437498248223842L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      // Created before invokeLater so the caller gets the future now; it completes only through
      // the FutureCompleter registered on the event thread.
      CompletableFuture future = new CompletableFuture<>();
      // Everything that touches Swing runs later on the event dispatch thread, so this method may
      // be called from any thread without blocking.
      SwingUtilities.invokeLater(() -> {
        try {
          long dialogKey = 62139912289004L;
          long completerKey = dialogKey ^ 0x59795c246794L;
          long listenerKey = dialogKey ^ 0x768b7436c7e8L;
          long showKey = dialogKey ^ 0x1fe32a0b636cL;
          // A new callback is created for each request, so the FutureCompleter registered on it
          // serves only this request's future.
          FeedbackConsentCallback callback = new FeedbackConsentCallback(service, kind);
          // The completer is registered on the callback before the show call below, so it is
          // already in place when the dialog runs.
          Object[] listenerArgs = ReflectiveCalls.array(new FutureCompleter(future, completerKey), listenerKey);
          Method listenerMethod = ReflectiveCalls.mth(-536352524723886480L, dialogKey);
          try {
            listenerMethod.invoke(callback, listenerArgs);
          } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
          // The show arguments have the same shape as those in sendConsentEvent, with the fixed
          // showKey as the trailing key.
          Object[] showArgs = ReflectiveCalls.array(callback, initial, responseValue, versionName, showKey);
          Method showMethod = ReflectiveCalls.mth(-536327242661203535L, dialogKey);
          try {
            showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
        } catch (Throwable t) { throw rethrow(t); }
      });
      // Any failure inside the later task is raised on the event thread, not here.
      return future;
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Reads the version name from the application info shadow instance; it takes no arguments and
   * needs no key.
   */
  @NlsSafe private static String getVersionName2() { return ApplicationInfoImpl.getShadowInstance().getVersionName(); }

  /**
   * Returns true when the response, its SurveyInfo or the text taken from that SurveyInfo is null;
   * otherwise returns the boolean from a looked-up method on the response.
   */
  private static boolean isConsentNeeded(FeedbackResponse response, long key) {
    try {
      long checkKey = key ^ 0xdc22b3b2f08L;
      // markers is read once at entry, and all later branches in this method depend on whether it
      // is null.
      Marker[] markers = MarkerState.markers();
      Object value = response;
      // A null response returns true before any reflective call is made on it.
      if (markers == null) {
        if (value == null) {
          return true;
        }
        Object[] args = ReflectiveCalls.emptyArray();
        Method method = ReflectiveCalls.mth(-6229642588038330881L, key);
        try {
          value = method.invoke(response, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      // For a non-negative key, a null SurveyInfo also returns true.
      if (key >= 0L && markers == null && value == null) {
        return true;
      }
      Object[] checkArgs;
      // With a zero key, no SurveyInfo lookup is made and the final check receives a null argument
      // array, which reflection treats as no arguments.
      if (key == 0L && markers == null) {
        checkArgs = null;
      } else {
        if (key >= 0L) {
          if (markers == null) {
            Object[] args = ReflectiveCalls.emptyArray();
            Method method = ReflectiveCalls.mth(-6229642588038330881L, key);
            try {
              value = method.invoke(response, args);
            } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
          }
          // The result of the first lookup is cast to SurveyInfo, and a second looked-up method
          // reads a string from it.
          SurveyInfo info = (SurveyInfo) value;
          Object[] args = ReflectiveCalls.emptyArray();
          Method method = ReflectiveCalls.mth(-6177200629956952185L, key);
          try {
            value = method.invoke(info, args);
          } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
        }
        String text = (String) value;
        // A missing text counts as needing consent, the same as a missing response or SurveyInfo.
        if (text == null) {
          return true;
        }
        checkArgs = ReflectiveCalls.array(checkKey);
      }
      // The final check takes checkKey, the key XOR 0xdc22b3b2f08, and its Boolean result is
      // unboxed.
      Method checkMethod = ReflectiveCalls.mth(-6149343105626370317L, key);
      boolean result;
      try {
        result = (Boolean) checkMethod.invoke(response, checkArgs);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      return result;
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Returns the first consent accepted by the EAP feedback condition, or null if there is none.
   */
  @Nullable
  static Consent findEapConsent(long key) {
    try {
      Marker[] markers = MarkerState.markers();
      // getConsents returns a pair, and getFirst takes its list part.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] args = ReflectiveCalls.emptyArray();
      // Takes an iterator from the list through a looked-up method; the hasNext and next calls
      // below are looked up the same way.
      Method method = ReflectiveCalls.mth(5482147599391045553L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      Object value = iterator;
      Object[] hasNextArgs = markers;
      // On a non-negative key with non-null markers, the iterator itself is returned and cast to
      // Consent; only the null-markers path goes on to hasNext.
      if (key >= 0L) {
        if (hasNextArgs != null) {
          return (Consent) value;
        }
        hasNextArgs = ReflectiveCalls.emptyArray();
      }
      Method hasNextMethod = ReflectiveCalls.mth(5478688599131909167L, key);
      boolean hasNext;
      try {
        hasNext = (Boolean) hasNextMethod.invoke(value, hasNextArgs);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      // An empty list gives null, which showConsentDialog handles by returning without showing
      // anything.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = ReflectiveCalls.emptyArray();
      // Only the first element is read, so any later consents in the list are ignored.
      Method nextMethod = ReflectiveCalls.mth(5478767992163977507L, key);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      return (Consent) value;
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Builds the feedback consent dialog: a new FeedbackConsentCallback, with the kind read from a
   * looked-up static field, is passed with the option, dialogKey and versionName to a looked-up
   * factory.
   */
  private static DialogWrapper createWrapper(FeedbackService service, ConsentOption option, @NotNull @NlsSafe String versionName, long key) {
    try {
      long dialogKey = key ^ 0x436f8951f2fbL;
      if (versionName == null) {
        Object[] args = ReflectiveCalls.array(7);
        Method method = ReflectiveCalls.mth(9188294073325497332L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      // The feedback kind comes from the static field read by fld, not from the caller.
      Object[] args = ReflectiveCalls.array(new FeedbackConsentCallback(service, (FeedbackKind) ReflectiveCalls.fld(8949179813694280553L, key).get(null)), option, dialogKey, versionName);
      Method method = ReflectiveCalls.mth(9188350767643017148L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Hands a supplier for a ConsentDialog to a looked-up builder method along with versionName and
   * builderKey; the supplier is not called here.
   */
  private static DialogWrapper createDialogWrapper(ConsentCallback callback, ConsentOption option, @NotNull @NlsSafe long key, @NotNull @NlsSafe String versionName) {
    try {
      long builderKey = key ^ 0x15bf2fea97f7L;
      Marker[] markers = MarkerState.markers();
      // The null-versionName code 8 is sent only when markers is null.
      if (markers == null && versionName == null) {
        Object[] args = ReflectiveCalls.array(8);
        Method method = ReflectiveCalls.mth(-8252807109923219185L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      // The supplier builds a new ConsentDialog with a fixed key computed from two constants, not
      // from this method's key.
      Object[] args = ReflectiveCalls.array(versionName, builderKey,
          (Supplier<DialogWrapper>) () -> new ConsentDialog(callback, option, 0xf4d0a641b78L ^ 0x1d070a8af9eaL, versionName));
      Method method = ReflectiveCalls.mth(-8267397602825541197L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Same as createDialogWrapper, but the supplier builds a ConsentDetailsDialog for the given
   * consent.
   */
  private static DialogWrapper createConsentWrapper(@NotNull @NlsSafe long key, @NotNull @NlsSafe String versionName, Consent consent) {
    try {
      long builderKey = key ^ 0x3db298236128L;
      Marker[] markers = MarkerState.markers();
      if (markers == null && versionName == null) {
        Object[] args = ReflectiveCalls.array(9);
        Method method = ReflectiveCalls.mth(8910103191391875024L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      // The consent and versionName are captured by the supplier and only read when the builder
      // calls it.
      Object[] args = ReflectiveCalls.array(versionName, builderKey,
          (Supplier<DialogWrapper>) () -> new ConsentDetailsDialog(versionName, consent, 0x493ebc77aec9L ^ 0x58f09ff3bbbbL));
      Method method = ReflectiveCalls.mth(8906824440913010540L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Builds a dialog from the supplier and gives it the shared setup: 600 by 500 pixels, theme
   * background, fixed size, a version-specific title and a window listener.
   */
  private static DialogWrapper buildDialog(@NotNull @NlsSafe String versionName, @NotNull long key, @NotNull Supplier supplier) {
    try {
      Marker[] markers = MarkerState.markers();
      // Sends code 10 on a null versionName, but only for a positive key.
      if (key > 0L && versionName == null) {
        Object[] args = ReflectiveCalls.array(10);
        Method method = ReflectiveCalls.mth(1913807841397821176L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      Object value = supplier;
      // With null markers, a null supplier first sends code 11 to the same looked-up method, and
      // then the supplier is called through a looked-up no-argument method.
      if (markers == null) {
        if (value == null) {
          Object[] args = ReflectiveCalls.array(11);
          Method method = ReflectiveCalls.mth(1913807841397821176L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
        }
        Object[] args = ReflectiveCalls.emptyArray();
        Method method = ReflectiveCalls.mth(1814909684239461171L, key);
        try {
          value = method.invoke(supplier, args);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      // All dialogs built here share this size and cannot be resized, because of the setResizable
      // call below.
      dialog.setSize(600, 500);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The title's bundle key comes from decryptString and is formatted with versionName as its
      // only argument.
      dialog.setTitle(IdeBundle.message(decryptString(-495575670 - -23982, -495575670 - 2236, (int) key), new Object[]{versionName}));
      // The listener gets the dialog itself, so it can reach the dialog when window events arrive.
      dialog.getWindow().addWindowListener(new DialogWindowListener(dialog));
      return dialog;
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Waits for the request's response through a looked-up method with a 30000 millisecond timeout,
   * that is 30 seconds.
   */
  private static FeedbackResponse fetchResult(PendingRequest request) {
    try {
      long key = 136597679398052L;
      // The long and the TimeUnit are passed as the timeout arguments; what happens when the time
      // runs out depends on the looked-up method.
      Object[] args = ReflectiveCalls.array(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectiveCalls.mth(6762906990000215950L, key);
      Object result;
      try {
        result = method.invoke(request, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
      return (FeedbackResponse) result;
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Chooses the next step after a response: if a looked-up check says consent is needed, opens the
   * consent flow with the response's value; otherwise returns a future made from the response.
   */
  private static CompletionStage sendWhenAccepted(FeedbackService service, FeedbackKind kind, String versionName, Map parameters, FeedbackResponse response) {
    try {
      long key = 136511889000896L;
      long checkKey = key ^ 0x6f4a10ac6214L;
      long requestKey = key ^ 0x834d4fcc38aL;
      // Splits a fixed requestKey into int, short and int parts, the form the nine-argument call
      // below expects.
      int requestHigh = (int) (requestKey >>> 32);
      int requestMiddle = (int) (requestKey << 32 >>> 48);
      int requestLow = (int) (requestKey << 48 >>> 48);
      Marker[] markers = MarkerState.markers();
      // Only with null markers is the check run at all; otherwise control goes straight to the
      // future built from the response.
      if (markers == null) {
        Object[] checkArgs = ReflectiveCalls.array(response, checkKey);
        Method checkMethod = ReflectiveCalls.mth(-3773741592499678202L, key);
        boolean needsConsent;
        try {
          needsConsent = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
        // When consent is needed, the response value is read and passed on as responseValue, and
        // initial is false, unlike requestConsentAsync, which passes true.
        if (needsConsent) {
          Object[] valueArgs = ReflectiveCalls.emptyArray();
          Method valueMethod = ReflectiveCalls.mth(-3773944791511815634L, key);
          Object responseValue;
          try {
            responseValue = valueMethod.invoke(response, valueArgs);
          } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
          // Uses the same nine-argument shape as requestConsentAsync, so it matches the parameters
          // of scheduleFeedbackRequest.
          Object[] requestArgs = ReflectiveCalls.array(service, requestHigh, kind, false, responseValue, (short) requestMiddle, versionName, requestLow, parameters);
          Method requestMethod = ReflectiveCalls.mth(-3773986140248258861L, key);
          try {
            return (CompletableFuture) requestMethod.invoke(null, requestArgs);
          } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
        }
      }
      // A looked-up static method wraps the response in a CompletableFuture, which the caller
      // receives as a CompletionStage.
      Object[] args = ReflectiveCalls.array(response);
      Method method = ReflectiveCalls.mth(-3758630850197595307L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) { throw rethrow(e.getTargetException()); }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Builds a message from a decoded format string and three decoded arguments chosen by type, then
   * throws IllegalArgumentException; it never returns normally.
   */
  private static void showErrorMessage(int type) {
    long key = 26987646587330L;
    Marker[] markers = MarkerState.markers();
    // All strings here are decoded with the same fixed key, so the choice of string depends only
    // on the first two arguments.
    String format = decryptString(-1927908630 - -32577, 1927908630 - 19841, (int) key);
    Object[] args = new Object[3];
    if (markers == null) {
      // The first argument has two forms: one for type 11 and one for every other type.
      switch (type) {
        case 11:
          args[0] = decryptString(-1927908630 - -32575, 1927908630 - 24275, (int) key);
          break;
        default:
          args[0] = decryptString(-1927908630 - -32574, -1927908630 - -26011, (int) key);
          break;
      }
    }
    // The second argument is the same for every type.
    args[1] = decryptString(-1927908630 - -32580, -1927908630 - -21046, (int) key);
    if (markers == null) {
      // Types 1 to 11 pick the third argument; 7 and 8 share one string, as do 10 and 11, and any
      // other type, 0 included, takes the default.
      switch (type) {
        case 1:
          args[2] = decryptString(-1927908630 - -32578, 1927908630 - 8684, (int) key);
          break;
        case 2:
          args[2] = decryptString(-1927908630 - -32579, -1927908630 - -19927, (int) key);
          break;
        case 3:
          args[2] = decryptString(-1927908630 - -32568, -1927908630 - -(char) -31126, (int) key);
          break;
        case 4:
          args[2] = decryptString(-1927908630 - -32569, 1927908630 - (char) -32482, (int) key);
          break;
        case 5:
          args[2] = decryptString(-1927908630 - -32566, 1927908630 - 26864, (int) key);
          break;
        case 6:
          args[2] = decryptString(-1927908630 - -32567, -1927908630 - -29165, (int) key);
          break;
        case 7:
        case 8:
          args[2] = decryptString(-1927908630 - -32572, 1927908630 - 28654, (int) key);
          break;
        case 9:
          args[2] = decryptString(-1927908630 - -32573, 1927908630 - (char) -31984, (int) key);
          break;
        case 10:
        case 11:
          args[2] = decryptString(-1927908630 - -32570, -1927908630 - -20660, (int) key);
          break;
        default:
          args[2] = decryptString(-1927908630 - -32581, 1927908630 - 26102, (int) key);
          break;
      }
    }
    // With non-null markers, args[0] and args[2] stay null, and String.format prints them as the
    // text null.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Rethrows any Throwable without wrapping it and without declaring it. Because of erasure, the
   * cast to T is never checked, so checked exceptions pass through unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The method never returns; its RuntimeException return type lets callers write throw
    // rethrow(t), so the compiler treats that line as the end of the block.
    throw (T) t;
  }

  /**
   * Maps id and seed to a table index, decodes that entry on first use and returns the cached
   * interned string after that.
   */
  private static String decryptString(int id, int salt, int seed) {
    // The index is the low 16 bits of id ^ seed ^ 0x63E8, and it must land between 0 and 14 or the
    // table read fails.
    int index = (id ^ seed ^ 0x63E8) & 0xffff;
    // Decoding happens once per index; later calls skip to the cached value.
    if (decodedStrings[index] == null) {
      char[] charArray = encodedStrings[index].toCharArray();
      // The low byte of the first encoded character picks this entry's base key from the
      // substitution table below.
      int key = charArray[0] & 0xff;

      // Every byte value 0 to 254 maps to its own number from 0 to 255, and 255 falls to the
      // default of 21.
      switch (key) {
        case 0:
          key = 242;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 54;
          break;
        case 3:
          key = 214;
          break;
        case 4:
          key = 239;
          break;
        case 5:
          key = 108;
          break;
        case 6:
          key = 127;
          break;
        case 7:
          key = 83;
          break;
        case 8:
          key = 76;
          break;
        case 9:
          key = 4;
          break;
        case 10:
          key = 217;
          break;
        case 11:
          key = 17;
          break;
        case 12:
          key = 57;
          break;
        case 13:
          key = 106;
          break;
        case 14:
          key = 105;
          break;
        case 15:
          key = 88;
          break;
        case 16:
          key = 185;
          break;
        case 17:
          key = 241;
          break;
        case 18:
          key = 213;
          break;
        case 19:
          key = 210;
          break;
        case 20:
          key = 180;
          break;
        case 21:
          key = 6;
          break;
        case 22:
          key = 229;
          break;
        case 23:
          key = 125;
          break;
        case 24:
          key = 43;
          break;
        case 25:
          key = 170;
          break;
        case 26:
          key = 113;
          break;
        case 27:
          key = 203;
          break;
        case 28:
          key = 117;
          break;
        case 29:
          key = 1;
          break;
        case 30:
          key = 237;
          break;
        case 31:
          key = 23;
          break;
        case 32:
          key = 123;
          break;
        case 33:
          key = 227;
          break;
        case 34:
          key = 122;
          break;
        case 35:
          key = 162;
          break;
        case 36:
          key = 63;
          break;
        case 37:
          key = 50;
          break;
        case 38:
          key = 235;
          break;
        case 39:
          key = 58;
          break;
        case 40:
          key = 52;
          break;
        case 41:
          key = 77;
          break;
        case 42:
          key = 193;
          break;
        case 43:
          key = 171;
          break;
        case 44:
          key = 192;
          break;
        case 45:
          key = 195;
          break;
        case 46:
          key = 120;
          break;
        case 47:
          key = 230;
          break;
        case 48:
          key = 85;
          break;
        case 49:
          key = 159;
          break;
        case 50:
          key = 209;
          break;
        case 51:
          key = 101;
          break;
        case 52:
          key = 243;
          break;
        case 53:
          key = 28;
          break;
        case 54:
          key = 172;
          break;
        case 55:
          key = 143;
          break;
        case 56:
          key = 231;
          break;
        case 57:
          key = 61;
          break;
        case 58:
          key = 207;
          break;
        case 59:
          key = 200;
          break;
        case 60:
          key = 129;
          break;
        case 61:
          key = 245;
          break;
        case 62:
          key = 199;
          break;
        case 63:
          key = 233;
          break;
        case 64:
          key = 38;
          break;
        case 65:
          key = 148;
          break;
        case 66:
          key = 232;
          break;
        case 67:
          key = 206;
          break;
        case 68:
          key = 65;
          break;
        case 69:
          key = 26;
          break;
        case 70:
          key = 211;
          break;
        case 71:
          key = 205;
          break;
        case 72:
          key = 234;
          break;
        case 73:
          key = 68;
          break;
        case 74:
          key = 160;
          break;
        case 75:
          key = 216;
          break;
        case 76:
          key = 138;
          break;
        case 77:
          key = 177;
          break;
        case 78:
          key = 89;
          break;
        case 79:
          key = 86;
          break;
        case 80:
          key = 70;
          break;
        case 81:
          key = 165;
          break;
        case 82:
          key = 189;
          break;
        case 83:
          key = 191;
          break;
        case 84:
          key = 60;
          break;
        case 85:
          key = 225;
          break;
        case 86:
          key = 45;
          break;
        case 87:
          key = 181;
          break;
        case 88:
          key = 114;
          break;
        case 89:
          key = 96;
          break;
        case 90:
          key = 91;
          break;
        case 91:
          key = 196;
          break;
        case 92:
          key = 144;
          break;
        case 93:
          key = 0;
          break;
        case 94:
          key = 7;
          break;
        case 95:
          key = 202;
          break;
        case 96:
          key = 252;
          break;
        case 97:
          key = 82;
          break;
        case 98:
          key = 218;
          break;
        case 99:
          key = 134;
          break;
        case 100:
          key = 215;
          break;
        case 101:
          key = 188;
          break;
        case 102:
          key = 81;
          break;
        case 103:
          key = 163;
          break;
        case 104:
          key = 40;
          break;
        case 105:
          key = 30;
          break;
        case 106:
          key = 124;
          break;
        case 107:
          key = 72;
          break;
        case 108:
          key = 78;
          break;
        case 109:
          key = 198;
          break;
        case 110:
          key = 128;
          break;
        case 111:
          key = 66;
          break;
        case 112:
          key = 178;
          break;
        case 113:
          key = 27;
          break;
        case 114:
          key = 92;
          break;
        case 115:
          key = 29;
          break;
        case 116:
          key = 139;
          break;
        case 117:
          key = 224;
          break;
        case 118:
          key = 111;
          break;
        case 119:
          key = 238;
          break;
        case 120:
          key = 168;
          break;
        case 121:
          key = 115;
          break;
        case 122:
          key = 228;
          break;
        case 123:
          key = 173;
          break;
        case 124:
          key = 220;
          break;
        case 125:
          key = 133;
          break;
        case 126:
          key = 103;
          break;
        case 127:
          key = 152;
          break;
        case 128:
          key = 166;
          break;
        case 129:
          key = 208;
          break;
        case 130:
          key = 48;
          break;
        case 131:
          key = 151;
          break;
        case 132:
          key = 176;
          break;
        case 133:
          key = 42;
          break;
        case 134:
          key = 184;
          break;
        case 135:
          key = 15;
          break;
        case 136:
          key = 80;
          break;
        case 137:
          key = 201;
          break;
        case 138:
          key = 137;
          break;
        case 139:
          key = 249;
          break;
        case 140:
          key = 182;
          break;
        case 141:
          key = 56;
          break;
        case 142:
          key = 25;
          break;
        case 143:
          key = 175;
          break;
        case 144:
          key = 90;
          break;
        case 145:
          key = 248;
          break;
        case 146:
          key = 97;
          break;
        case 147:
          key = 99;
          break;
        case 148:
          key = 49;
          break;
        case 149:
          key = 98;
          break;
        case 150:
          key = 41;
          break;
        case 151:
          key = 100;
          break;
        case 152:
          key = 240;
          break;
        case 153:
          key = 154;
          break;
        case 154:
          key = 94;
          break;
        case 155:
          key = 150;
          break;
        case 156:
          key = 10;
          break;
        case 157:
          key = 24;
          break;
        case 158:
          key = 107;
          break;
        case 159:
          key = 47;
          break;
        case 160:
          key = 222;
          break;
        case 161:
          key = 167;
          break;
        case 162:
          key = 34;
          break;
        case 163:
          key = 141;
          break;
        case 164:
          key = 187;
          break;
        case 165:
          key = 84;
          break;
        case 166:
          key = 14;
          break;
        case 167:
          key = 236;
          break;
        case 168:
          key = 183;
          break;
        case 169:
          key = 221;
          break;
        case 170:
          key = 156;
          break;
        case 171:
          key = 109;
          break;
        case 172:
          key = 2;
          break;
        case 173:
          key = 253;
          break;
        case 174:
          key = 44;
          break;
        case 175:
          key = 194;
          break;
        case 176:
          key = 126;
          break;
        case 177:
          key = 104;
          break;
        case 178:
          key = 169;
          break;
        case 179:
          key = 255;
          break;
        case 180:
          key = 121;
          break;
        case 181:
          key = 11;
          break;
        case 182:
          key = 69;
          break;
        case 183:
          key = 112;
          break;
        case 184:
          key = 74;
          break;
        case 185:
          key = 5;
          break;
        case 186:
          key = 18;
          break;
        case 187:
          key = 246;
          break;
        case 188:
          key = 118;
          break;
        case 189:
          key = 161;
          break;
        case 190:
          key = 13;
          break;
        case 191:
          key = 132;
          break;
        case 192:
          key = 223;
          break;
        case 193:
          key = 142;
          break;
        case 194:
          key = 62;
          break;
        case 195:
          key = 145;
          break;
        case 196:
          key = 131;
          break;
        case 197:
          key = 136;
          break;
        case 198:
          key = 64;
          break;
        case 199:
          key = 146;
          break;
        case 200:
          key = 110;
          break;
        case 201:
          key = 116;
          break;
        case 202:
          key = 3;
          break;
        case 203:
          key = 20;
          break;
        case 204:
          key = 204;
          break;
        case 205:
          key = 179;
          break;
        case 206:
          key = 39;
          break;
        case 207:
          key = 140;
          break;
        case 208:
          key = 226;
          break;
        case 209:
          key = 8;
          break;
        case 210:
          key = 33;
          break;
        case 211:
          key = 73;
          break;
        case 212:
          key = 22;
          break;
        case 213:
          key = 32;
          break;
        case 214:
          key = 9;
          break;
        case 215:
          key = 158;
          break;
        case 216:
          key = 197;
          break;
        case 217:
          key = 155;
          break;
        case 218:
          key = 164;
          break;
        case 219:
          key = 135;
          break;
        case 220:
          key = 51;
          break;
        case 221:
          key = 12;
          break;
        case 222:
          key = 79;
          break;
        case 223:
          key = 250;
          break;
        case 224:
          key = 87;
          break;
        case 225:
          key = 55;
          break;
        case 226:
          key = 157;
          break;
        case 227:
          key = 35;
          break;
        case 228:
          key = 244;
          break;
        case 229:
          key = 254;
          break;
        case 230:
          key = 19;
          break;
        case 231:
          key = 174;
          break;
        case 232:
          key = 67;
          break;
        case 233:
          key = 75;
          break;
        case 234:
          key = 212;
          break;
        case 235:
          key = 93;
          break;
        case 236:
          key = 71;
          break;
        case 237:
          key = 153;
          break;
        case 238:
          key = 46;
          break;
        case 239:
          key = 102;
          break;
        case 240:
          key = 31;
          break;
        case 241:
          key = 247;
          break;
        case 242:
          key = 186;
          break;
        case 243:
          key = 149;
          break;
        case 244:
          key = 53;
          break;
        case 245:
          key = 130;
          break;
        case 246:
          key = 119;
          break;
        case 247:
          key = 251;
          break;
        case 248:
          key = 147;
          break;
        case 249:
          key = 16;
          break;
        case 250:
          key = 95;
          break;
        case 251:
          key = 59;
          break;
        case 252:
          key = 37;
          break;
        case 253:
          key = 190;
          break;
        case 254:
          key = 219;
          break;
        default:
          key = 21;
      }

      // salt and seed together supply two bytes, one for even positions and one for odd positions.
      int mixed = salt ^ seed;
      // Subtracts the base key from the low byte, modulo 256. For example, low byte 16 with base
      // 40 gives -24, which wraps to 232.
      int key1 = (mixed & 0xff) - key;
      if (key1 < 0) {
        key1 += 256;
      }
      // Does the same for the second byte, bits 8 to 15 of mixed, so key2 also ends up between 0
      // and 255.
      int key2 = ((mixed & 0xffff) >>> 8) - key;
      if (key2 < 0) {
        key2 += 256;
      }

      // Even and odd positions each run their own rolling key
      for (int i = 0; i < charArray.length; i++) {
        // Even and odd positions use separate keys, so each half decodes independently of the
        // other.
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ key1);
          // The new key is the old key rotated right by 3 bits within a byte, XOR the character
          // just decoded. For example, key 1 rotates to 32 before the XOR.
          key1 = ((key1 >>> 3 | key1 << 5) ^ charArray[i]) & 0xff;
        } else {
          charArray[i] = (char) (charArray[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ charArray[i]) & 0xff;
        }
      }
      // The decoded string is stored so later calls with the same index return it without decoding
      // again.
      decodedStrings[index] = new String(charArray).intern();
    }
    // Returns the cached entry.
    return decodedStrings[index];
  }
}
