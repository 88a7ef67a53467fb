/*
 * Provides static entry points that build, configure and show consent dialogs and run consent
 * requests asynchronously. Almost every internal step goes through a Method or field resolved by
 * ReflectionHelper from a long id and a caller key. Each method first derives a per-callee key by
 * XORing its key with a constant. The argument arrays it packs mirror the parameter order of other
 * methods here. For example, reportConsent packs for showWrapperWithEditor, which packs for
 * createConsentDialog, and createWrapperDialog packs for configureDialog, so changing one
 * signature means changing the arrays packed for it. InvocationTargetException is unwrapped and
 * every throwable is rethrown unchecked through sneakyThrow. Text such as the dialog title key and
 * the error messages is decoded on demand by decodeString and cached.
 */
package com.intellij.ide.consent;

import com.intellij.ide.eap.reflect.Callback;
import com.intellij.ide.reflect.ConsentContext;
import com.intellij.ide.reflect.Listener;
import com.intellij.ide.reflect.ConsentSettings;
import com.intellij.ide.eap.reflect.ReflectionHelper;
import com.intellij.ide.consent2.AccountSession;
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

public final class ConsentFacade {
  /**
   * Packed string segments written by the static initializer and read by decodeString, which uses
   * the low byte of a segment's first char to choose its decoding shift.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazy cache parallel to ENCODED_STRINGS: a null slot means not yet decoded; decodeString fills
   * a slot on first use and returns that interned string on every later call.
   */
  private static final String[] DECODED_STRINGS;

  // Splits the packed string data into segments; each segment's length is stored in the char preceding it.
  static {
    // The two passes together write the array's 15 slots in order, and count carries over from the
    // first pass into the second.
    String[] strings = new String[15];
    int count = 0;

    String data = "";
    int dataLength = ""
      .length();
    char segmentLength = '\u0012';
    // Starting at -1 makes the increment at the top of the loop land on the first char; on later
    // turns it steps past the length char just read.
    int position = -1;
    while (true) {
      position++;
      // Every segment of this pass is decoded with mask 24; the second pass uses 111, and
      // decodeSegment mixes the mask with a per-position salt.
      strings[count++] = decodeSegment(data.substring(position, position + segmentLength), 24);
      // The end of the current segment is compared with the data length; if data remains, the char
      // there gives the next segment's length and is itself skipped by the next increment.
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      break;
    }

    data = "";
    dataLength = ""
      .length();
    // The second pass resets position and again takes its first segment length from a literal
    // rather than from the data.
    segmentLength = '\u0014';
    position = -1;
    while (true) {
      position++;
      strings[count++] = decodeSegment(data.substring(position, position + segmentLength), 111);
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      break;
    }

    ENCODED_STRINGS = strings;
    // The decoded cache has the same size as the packed array, so both are addressed by one index.
    DECODED_STRINGS = new String[15];
  }

  /**
   * XORs each char with mask ^ salt, where salt cycles through seven fixed values by position. For
   * example, with mask 24 the char at index 8 uses salt 23 (8 % 7 = 1) and is XORed with 24 ^ 23 =
   * 15. The do-while runs its body before checking the length, so the segment must hold at least
   * one char. The result is interned.
   */
  private static String decodeSegment(String segment, int mask) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int salt;
      switch (index % 7) {
        case 0:
          salt = 86;
          break;
        case 1:
          salt = 23;
          break;
        case 2:
          salt = 17;
          break;
        case 3:
          salt = 90;
          break;
        case 4:
          salt = 18;
          break;
        case 5:
          salt = 25;
          break;
        default:
          salt = 21;
          break;
      }
      chars[index] = (char) (chars[index] ^ (mask ^ salt));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Shows a consent dialog for versionName. The packed arguments are the derived key, context, a
   * static field value and versionName, in the parameter order of showWrapperWithEditor.
   */
  public static void showConsentDialog(ConsentContext context, long key, @NotNull @NlsSafe String versionName) {
    try {
      // Each callee gets its own key: this method's key XORed with a constant fixed for this call
      // site.
      long derivedKey = key ^ 0x1fc29819101eL;
      // versionName is declared @NotNull, but on null a looked-up static method is first called
      // with index 0. The indices these null checks pass run from 0 to 11, the same values
      // failWithMessage switches on.
      if (versionName == null) {
        Object[] args = ReflectionHelper.pack(0);
        Method method = ReflectionHelper.method(7486463499779744994L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The field is read with get(null), so the looked-up field has to be static.
      Object[] args = ReflectionHelper.pack(derivedKey, context, ReflectionHelper.field(7483549596777629135L, key).get(null), versionName);
      Method method = ReflectionHelper.method(7483438562955281001L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow never returns; writing throw before it tells the compiler that the method ends
      // here.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds a 64-bit key from three parts, obtains a Consent through one lookup, turns it into a
   * dialog through another, and shows that dialog.
   */
  public static void showConsentPrompt(@NotNull @NlsSafe String versionName, int keyPart1, byte keyPart2, int keyPart3) {
    try {
      // The three parts are recombined into a single 64-bit key.
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 56 >>> 32 | (long) keyPart3 << 40 >>> 40;
      // Two keys are derived: one for fetching the consent and one for building the dialog.
      long consentKey = key ^ 0x143c1d5c6520L;
      long dialogKey = key ^ 0x6ac5dfbc630dL;
      if (versionName == null) {
        Object[] args = ReflectionHelper.pack(1);
        Method method = ReflectionHelper.method(2180140437058936134L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A single long argument matches the parameter shape of findEapConsent, which returns null
      // when no consent is found.
      Object[] args = ReflectionHelper.pack(consentKey);
      Method method = ReflectionHelper.method(2197721842552994824L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // With a non-negative keyPart3, a null consent ends the call quietly without showing a
      // dialog.
      if (keyPart3 >= 0) {
        if (result == null) {
          return;
        }
        // The key, versionName and consent are packed in the parameter order of
        // createEapConsentDialog.
        Object[] dialogArgs = ReflectionHelper.pack(dialogKey, versionName, consent);
        Method dialogMethod = ReflectionHelper.method(2197671612141039378L, key);
        try {
          result = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final DialogWrapper dialog = (DialogWrapper) result;
      // The startup splash is hidden first so that the dialog is not shown while the splash is
      // still on screen.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a version through a no-argument static lookup, the same shape as getAppVersion. It then
   * forwards the key, context, prompt and version in the parameter order of showWrapperWithEditor.
   */
  public static void reportConsent(ConsentContext context, long key, ConsentPrompt prompt) {
    try {
      long derivedKey = key ^ 0x5c27e9ec5f84L;
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.method(2901208373155386386L, key);
      Object version;
      try {
        // The version value is passed on untouched as the final string argument of the next call.
        version = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionHelper.pack(derivedKey, context, prompt, version);
      Method reportMethod = ReflectionHelper.method(2900529662111092211L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog from context and prompt, hides the splash and shows the dialog; versionName
   * must be non-null on the normal path.
   */
  public static void showWrapperWithEditor(long key, ConsentContext context, ConsentPrompt prompt, @NotNull @NlsSafe String versionName) {
    try {
      long derivedKey = key ^ 0x65effe4a84c5L;
      if (versionName == null) {
        Object[] args = ReflectionHelper.pack(2);
        Method method = ReflectionHelper.method(8645606309209945340L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The context, prompt, derived key and versionName are packed in the parameter order of
      // createConsentDialog.
      Object[] args = ReflectionHelper.pack(context, prompt, derivedKey, versionName);
      Method method = ReflectionHelper.method(8630803610624708522L, key);
      DialogWrapper dialog;
      try {
        // The result is cast to DialogWrapper, so the looked-up method has to return a dialog and
        // not just any object.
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
   * Follows the same pattern as reportConsent for the channel-based dialog. It fetches a version
   * through a no-argument lookup and forwards channel, initial, key, reason and version in the
   * parameter order of showConsentWrapper. reason may be null.
   */
  public static void notifyConsentChange(RemoteChannel channel, boolean initial, long key, @Nullable String reason) {
    try {
      long derivedKey = key ^ 0x71f5ac56938cL;
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.method(-4489179837828743710L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionHelper.pack(channel, initial, derivedKey, reason, version);
      Method notifyMethod = ReflectionHelper.method(-4489394926809760520L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog bound to channel, passes initial and reason to the channel, and then shows the
   * dialog; the channel call must come before show.
   */
  public static void showConsentWrapper(RemoteChannel channel, boolean initial, long key, @Nullable @NlsSafe String reason,
                                        @NotNull @NlsSafe String versionName) {
    try {
      // Separate keys are derived for building the dialog and for the channel call, each from the
      // same incoming key.
      long dialogKey = key ^ 0x5585c59979b4L;
      long channelKey = key ^ 0x454b18dd8dccL;
      if (versionName == null) {
        Object[] args = ReflectionHelper.pack(3);
        Method method = ReflectionHelper.method(5909677016367534340L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The channel, key, a static field value and versionName are packed in the parameter order
      // of createWrapperDialog.
      Object[] args = ReflectionHelper.pack(channel, dialogKey, ReflectionHelper.field(5925982227866097224L, key).get(null), versionName);
      Method method = ReflectionHelper.method(5909572977379297880L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] channelArgs = ReflectionHelper.pack(initial, reason, channelKey);
      Method channelMethod = ReflectionHelper.method(5925897418379350086L, key);
      try {
        // The channel call runs on the channel instance with initial, reason and key before
        // show(); for a modal dialog, show() does not return until the dialog closes. Unlike the
        // other show methods, this one does not call hideSplash.
        channelMethod.invoke(channel, channelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts a request on context through an instance lookup that returns a Callback. It then
   * returns a future whose value a supplier produces on the application executor by waiting on
   * that Callback.
   */
  public static CompletableFuture requestConsentAsync(@Nullable String versionName, ConsentContext context, long key, ConsentSettings settings, Map properties) {
    try {
      // The request gets versionName, settings, a derived key and properties, in that order;
      // versionName may be null here.
      Object[] args = ReflectionHelper.pack(versionName, settings, key ^ 0x4c90c62a43eL, properties);
      Method method = ReflectionHelper.method(-1862094791248780893L, key);
      Callback callback;
      try {
        callback = (Callback) method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier and executor pair has the shape of CompletableFuture.supplyAsync(Supplier,
      // Executor), so the supplier's work runs on a pooled thread rather than the caller's.
      Object[] supplyArgs = ReflectionHelper.pack((Supplier<Listener>) () -> {
        try {
          // The lambda uses a fixed literal key for its lookup, independent of the caller's key.
          long lambdaKey = 98100138641778L;
          Object[] awaitArgs = ReflectionHelper.emptyArgs();
          Method awaitMethod = ReflectionHelper.method(-8642863261556625300L, lambdaKey);
          Object result;
          try {
            // A no-argument call on the captured callback produces the Listener; a failure there
            // is rethrown unchecked on the thread that runs the supplier.
            result = awaitMethod.invoke(callback, awaitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Listener) result;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionHelper.method(-1941906045494133463L, key);
      try {
        return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reassembles the key, derives a new key and splits it back into three parts. It forwards those
   * parts with initial set to true and a null reason, in the parameter order of
   * invokeConsentLater.
   */
  public static CompletableFuture fetchConsentAsync(ConsentContext context, int keyPart1, byte keyPart2, ConsentSettings settings,
                                                    @NotNull @NlsSafe String versionName, int keyPart3, Map properties) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 56 >>> 32 | (long) keyPart3 << 40 >>> 40;
      long derivedKey = key ^ 0x5ec1d38979c2L;
      // The split reverses the packing: >>> 32 takes bits 32 to 63, << 32 >>> 56 takes bits 24 to
      // 31, and << 40 >>> 40 takes bits 0 to 23. For example, 0x0000000102000003 splits back into
      // 1, 2 and 3.
      int derivedPart1 = (int) (derivedKey >>> 32);
      int derivedPart2 = (int) (derivedKey << 32 >>> 56);
      int derivedPart3 = (int) (derivedKey << 40 >>> 40);
      if (versionName == null) {
        Object[] args = ReflectionHelper.pack(5);
        Method method = ReflectionHelper.method(-2614252803375818561L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The middle part is narrowed back to byte so that it fits the byte parameter of the target
      // signature.
      Object[] args = ReflectionHelper.pack(derivedPart1, context, settings, true, null, (byte) derivedPart2, derivedPart3, versionName, properties);
      Method method = ReflectionHelper.method(-2627996072548380489L, key);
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
   * Returns a future at once and does the work later on the Swing event thread. That work builds a
   * ConfigService, registers a FutureCallback around the future, and then hands the service to the
   * dialog path.
   */
  private static CompletableFuture invokeConsentLater(int keyPart1, ConsentContext context, ConsentSettings settings, boolean initial,
                                                      @Nullable @NlsSafe String reason, byte keyPart2, int keyPart3,
                                                      @NotNull @NlsSafe String versionName, Map properties) {
    try {
      // Uses the same three-part packing as showConsentPrompt, placing the parts in bits 32 to 63,
      // 24 to 31 and 0 to 23.
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 56 >>> 32 | (long) keyPart3 << 40 >>> 40;
      if (versionName == null) {
        Object[] args = ReflectionHelper.pack(6);
        Method method = ReflectionHelper.method(-6739056107781725827L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This method never completes the future itself; completion is left to the FutureCallback
      // built around it.
      CompletableFuture future = new CompletableFuture<>();
      // The posted work runs on the event dispatch thread, so the service and dialog are created
      // there. Anything thrown inside is rethrown on that thread and does not reach the returned
      // future.
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 136260711507740L;
          // Keys inside the lambda derive from a fixed literal rather than from the caller's key;
          // callbackKey is split with the same shifts as in fetchConsentAsync.
          long callbackKey = lambdaKey ^ 0x5a67f3f88f9bL;
          int callbackPart1 = (int) (callbackKey >>> 32);
          int callbackPart2 = (int) (callbackKey << 32 >>> 56);
          int callbackPart3 = (int) (callbackKey << 40 >>> 40);
          long listenerKey = lambdaKey ^ 0x611cda616f58L;
          long wrapperKey = lambdaKey ^ 0x217bda083740L;
          ConfigService service = new ConfigService(context, settings);
          // FutureCallback receives the future together with the three parts split from
          // callbackKey.
          Object[] listenerArgs = ReflectionHelper.pack(new FutureCallback(future, callbackPart1, (byte) callbackPart2, callbackPart3), listenerKey);
          Method listenerMethod = ReflectionHelper.method(7313406965375789269L, lambdaKey);
          try {
            // The callback is registered on the service before the service goes to the dialog call
            // below, so it is in place when the service is used.
            listenerMethod.invoke(service, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The service, initial, key, reason and versionName are packed in the parameter order of
          // showConsentWrapper.
          Object[] wrapperArgs = ReflectionHelper.pack(service, initial, wrapperKey, reason, versionName);
          Method wrapperMethod = ReflectionHelper.method(7313326378236942388L, lambdaKey);
          try {
            wrapperMethod.invoke(null, wrapperArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return future;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the version name from the application info's shadow instance; it is the no-argument,
   * string-returning shape that reportConsent and notifyConsentChange look up.
   */
  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true early when the listener is null or when the text derived from it is null;
   * otherwise it returns the Boolean from a keyed call on the listener. Which steps run depends on
   * ControlFlags.primary() and on the sign of key.
   */
  private static boolean isConsentRequired(Listener listener, long key) {
    try {
      long derivedKey = key ^ 0x2d24dcd001aeL;
      int state = ControlFlags.primary();
      Object value = listener;
      if (state != 0) {
        // With a nonzero flag, a missing listener counts as consent required, before any call is
        // made on it.
        if (value == null) {
          return true;
        }
        Object[] args = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.method(-1042024546673793537L, key);
        try {
          value = method.invoke(listener, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Only a positive key reaches the AccountSession step, where a no-argument call on the
      // session gives the value treated as text below.
      if (key > 0L) {
        if (state != 0) {
          if (value == null) {
            return true;
          }
          Object[] args = ReflectionHelper.emptyArgs();
          Method method = ReflectionHelper.method(-1042024546673793537L, key);
          try {
            value = method.invoke(listener, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        AccountSession session = (AccountSession) value;
        Object[] args = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.method(-988636479792111998L, key);
        try {
          value = method.invoke(session, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) value;
      // A null text leaves nothing to check and is treated as consent required.
      if (text == null) {
        return true;
      }
      Object[] args = ReflectionHelper.pack(derivedKey);
      Method method = ReflectionHelper.method(-960813798661540334L, key);
      Object result;
      try {
        result = method.invoke(listener, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing means a null result from the call would throw NullPointerException here.
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  static Consent findEapConsent(long key) {
    try {
      int state = ControlFlags.primary();
      // getConsents returns a pair, and its first element is taken as the List of consents.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.method(8667477430067020803L, key);
      Iterator iterator;
      try {
        // A no-argument call on the list yields the Iterator whose elements are examined below.
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      if (key > 0L) {
        if (state == 0) {
          return (Consent) value;
        }
        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
        Method hasNextMethod = ReflectionHelper.method(8670708871502004160L, key);
        try {
          value = hasNextMethod.invoke(value, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean hasNext = (Boolean) value;
      // An exhausted iterator yields null rather than an exception.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.emptyArgs();
      Method nextMethod = ReflectionHelper.method(8670947453883037924L, key);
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
   * Wraps context and a static ConsentSettings field in a new ConfigService. It passes that
   * service with key, prompt and versionName to a looked-up static method that returns the dialog.
   */
  private static DialogWrapper createConsentDialog(ConsentContext context, ConsentPrompt prompt, long key, @NotNull @NlsSafe String versionName) {
    try {
      long derivedKey = key ^ 0xea47a66d889L;
      if (versionName == null) {
        Object[] args = ReflectionHelper.pack(7);
        Method method = ReflectionHelper.method(-919234815480352711L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The field is read with get(null) and cast to ConsentSettings, so it has to be a static
      // field of that type.
      Object[] args = ReflectionHelper.pack(new ConfigService(context, (ConsentSettings) ReflectionHelper.field(-1113308869433138519L, key).get(null)),
                                            derivedKey, prompt, versionName);
      Method method = ReflectionHelper.method(-919193431475000475L, key);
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
   * Passes versionName, a derived key and a Supplier that builds the WrapperDialog only when
   * invoked, in the parameter order of configureDialog.
   */
  private static DialogWrapper createWrapperDialog(RemoteChannel channel, long key, ConsentPrompt prompt, @NotNull @NlsSafe String versionName) {
    try {
      long derivedKey = key ^ 0x45310b69745fL;
      int state = ControlFlags.primary();
      // The null check here runs only when ControlFlags.primary() is nonzero.
      if (state != 0 && versionName == null) {
        Object[] args = ReflectionHelper.pack(8);
        Method method = ReflectionHelper.method(3150046294412224688L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.pack(versionName, derivedKey,
                                            (Supplier<DialogWrapper>) () -> new WrapperDialog(channel, prompt, versionName, 0x239275ac975eL ^ 0xfa0fd8dfd6dL));
      Method method = ReflectionHelper.method(3137587937123986953L, key);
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
   * Like createWrapperDialog, but the deferred Supplier builds an EapConsentDialog from
   * versionName and consent.
   */
  private static DialogWrapper createEapConsentDialog(long key, @NotNull @NlsSafe String versionName, Consent consent) {
    try {
      long derivedKey = key ^ 0x73b3a7f022a4L;
      int state = ControlFlags.secondary();
      // The null check here runs only when ControlFlags.secondary() is zero.
      if (state == 0 && versionName == null) {
        Object[] args = ReflectionHelper.pack(9);
        Method method = ReflectionHelper.method(9028592353310457419L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.pack(versionName, derivedKey,
                                            (Supplier<DialogWrapper>) () -> new EapConsentDialog(0x645f36880a6L ^ 0x622bacf492cbL, versionName, consent));
      Method method = ReflectionHelper.method(9039222635175229682L, key);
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
   * Obtains the dialog from dialogBuilder and applies the shared setup: a fixed 600 by 500 size,
   * the theme background on both panes, no resizing, a bundle title formatted with versionName,
   * and a WindowCloseListener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String versionName, long key, @NotNull Supplier dialogBuilder) {
    try {
      int state = ControlFlags.secondary();
      // Index 10 reports a null versionName and index 11 below reports a null builder. In
      // failWithMessage both share one third part, while 11 picks a different first part.
      if (key >= 0L && versionName == null) {
        Object[] args = ReflectionHelper.pack(10);
        Method method = ReflectionHelper.method(6910900464205733103L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = dialogBuilder;
      if (state == 0) {
        if (value == null) {
          Object[] args = ReflectionHelper.pack(11);
          Method method = ReflectionHelper.method(6910900464205733103L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.emptyArgs();
        // The builder is the receiver of a no-argument lookup, and the result of that call becomes
        // the dialog.
        Method method = ReflectionHelper.method(6649605658353235551L, key);
        try {
          value = method.invoke(dialogBuilder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      dialog.setSize(600, 500);
      // JBColor.background() follows the current theme, and setting both the content panel and the
      // root pane keeps their colours matched.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The bundle key comes from decodeString, and versionName fills its single format argument.
      dialog.setTitle(IdeBundle.message(decodeString(1078575030 + 5572, -1078575030 - -9397, (int) key), new Object[]{versionName}));
      // The listener is attached to the window that DialogWrapper creates and is given the dialog
      // itself.
      dialog.getWindow().addWindowListener(new WindowCloseListener(dialog));

      return dialog;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Waits on the callback through a looked-up call given 30000 milliseconds, a 30-second limit,
   * and returns the result as a Listener. Any failure from that call, including a timeout, is
   * rethrown unchecked.
   */
  private static Listener awaitResult(Callback callback) {
    try {
      long key = 7612460035075L;
      Object[] args = ReflectionHelper.pack(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(-1333721226255915820L, key);
      Object result;
      try {
        result = method.invoke(callback, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Listener) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * When primary() is nonzero and the listener check reports consent required, reads a reason from
   * the listener and returns the future from a call shaped like invokeConsentLater with initial
   * set to false. Otherwise it wraps the listener in a future through a one-argument static call.
   */
  private static CompletionStage chainConsentFuture(ConsentContext context, ConsentSettings settings, String versionName, Map properties, Listener listener) {
    try {
      long key = 38524966174952L;
      long checkKey = key ^ 0x7fb7fb4f733eL;
      long laterKey = key ^ 0xa5cf47420cdL;
      int laterPart1 = (int) (laterKey >>> 32);
      int laterPart2 = (int) (laterKey << 32 >>> 56);
      int laterPart3 = (int) (laterKey << 40 >>> 40);
      int state = ControlFlags.primary();
      if (state != 0) {
        // The listener and key are packed in the parameter order of isConsentRequired.
        Object[] args = ReflectionHelper.pack(listener, checkKey);
        Method method = ReflectionHelper.method(-9040884185296121749L, key);
        boolean required;
        try {
          required = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (required) {
          Object[] reasonArgs = ReflectionHelper.emptyArgs();
          Method reasonMethod = ReflectionHelper.method(-9027475612580715548L, key);
          Object reason;
          try {
            reason = reasonMethod.invoke(listener, reasonArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The arguments follow invokeConsentLater's order: the first part, context, settings,
          // initial set to false, reason, the second part as a byte, the third part, versionName
          // and properties.
          Object[] laterArgs = ReflectionHelper.pack(laterPart1, context, settings, false, reason, (byte) laterPart2, laterPart3, versionName, properties);
          Method laterMethod = ReflectionHelper.method(-9040923596463240776L, key);
          try {
            return (CompletableFuture) laterMethod.invoke(null, laterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] args = ReflectionHelper.pack(listener);
      // The fallback ignores context, settings and properties and uses only the listener.
      Method method = ReflectionHelper.method(-9007586821003994157L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Reports a null argument; the index identifies the offending parameter.
  private static void failWithMessage(int index) {
    // Always ends by throwing IllegalArgumentException, with a message formatted from a decoded
    // format string and three decoded parts.
    long key = 54637926900933L;
    int state = ControlFlags.primary();
    String format = decodeString(-1647943110 - -(char) -30257, 1647943110 - 20488, (int) key);
    Object[] data = new Object[3];
    // When primary() is zero, data[0] and data[2] stay null, and String.format writes them as the
    // text null.
    if (state != 0) {
      if (index == 11) {
        data[0] = decodeString(-1647943110 - -(char) -30255, -1647943110 - -12830, (int) key);
      } else {
        data[0] = decodeString(-1647943110 - -(char) -30256, -1647943110 - -31360, (int) key);
      }
    }
    data[1] = decodeString(-1647943110 - -(char) -30254, 1647943110 - 27456, (int) key);
    if (state != 0) {
      // Indices 7 and 8 share a part, as do 10 and 11; index 0 and any unlisted index take the
      // default.
      switch (index) {
        case 1:
          data[2] = decodeString(-1647943110 - -(char) -30252, -1647943110 - -21365, (int) key);
          break;
        case 2:
          data[2] = decodeString(-1647943110 - -(char) -30251, 1647943110 - 21904, (int) key);
          break;
        case 3:
          data[2] = decodeString(-1647943110 - -(char) -30266, -1647943110 - -(char) -29338, (int) key);
          break;
        case 4:
          data[2] = decodeString(-1647943110 - -(char) -30265, -1647943110 - -8362, (int) key);
          break;
        case 5:
          data[2] = decodeString(-1647943110 - -(char) -30264, 1647943110 - 7999, (int) key);
          break;
        case 6:
          data[2] = decodeString(-1647943110 - -(char) -30263, 1647943110 - 21052, (int) key);
          break;
        case 7:
        case 8:
          data[2] = decodeString(-1647943110 - -(char) -30262, -1647943110 - -32302, (int) key);
          break;
        case 9:
          data[2] = decodeString(-1647943110 - -(char) -30261, -1647943110 - -(char) -27556, (int) key);
          break;
        case 10:
        case 11:
          data[2] = decodeString(-1647943110 - -(char) -30260, 1647943110 - (char) -28812, (int) key);
          break;
        default:
          data[2] = decodeString(-1647943110 - -(char) -30253, 1647943110 - 18780, (int) key);
          break;
      }
    }
    String out = String.format(format, data);
    throw new IllegalArgumentException(out);
  }

  // Decodes and caches one of the packed strings.
  private static String decodeString(int selector, int seed, int key) {
    // The 16-bit index is computed from selector, key and a constant, and it must fall within the
    // 15 slots or the array access throws.
    int index = (selector ^ key ^ 0xffff88cd) & 0xffff;
    // Each slot is decoded once; later calls skip straight to the cached string.
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a shift; the cases cover 0 to 254 and
      // default covers 255, so every byte value has exactly one shift.
      switch (chars[0] & 0xff) {
        case 0: shift = 30; break;
        case 1: shift = 181; break;
        case 2: shift = 78; break;
        case 3: shift = 96; break;
        case 4: shift = 84; break;
        case 5: shift = 86; break;
        case 6: shift = 13; break;
        case 7: shift = 223; break;
        case 8: shift = 248; break;
        case 9: shift = 141; break;
        case 10: shift = 213; break;
        case 11: shift = 49; break;
        case 12: shift = 68; break;
        case 13: shift = 38; break;
        case 14: shift = 37; break;
        case 15: shift = 83; break;
        case 16: shift = 36; break;
        case 17: shift = 190; break;
        case 18: shift = 79; break;
        case 19: shift = 10; break;
        case 20: shift = 132; break;
        case 21: shift = 202; break;
        case 22: shift = 149; break;
        case 23: shift = 140; break;
        case 24: shift = 210; break;
        case 25: shift = 207; break;
        case 26: shift = 70; break;
        case 27: shift = 250; break;
        case 28: shift = 206; break;
        case 29: shift = 114; break;
        case 30: shift = 18; break;
        case 31: shift = 27; break;
        case 32: shift = 44; break;
        case 33: shift = 162; break;
        case 34: shift = 28; break;
        case 35: shift = 123; break;
        case 36: shift = 215; break;
        case 37: shift = 185; break;
        case 38: shift = 174; break;
        case 39: shift = 167; break;
        case 40: shift = 81; break;
        case 41: shift = 243; break;
        case 42: shift = 64; break;
        case 43: shift = 138; break;
        case 44: shift = 50; break;
        case 45: shift = 156; break;
        case 46: shift = 143; break;
        case 47: shift = 31; break;
        case 48: shift = 22; break;
        case 49: shift = 20; break;
        case 50: shift = 191; break;
        case 51: shift = 179; break;
        case 52: shift = 247; break;
        case 53: shift = 242; break;
        case 54: shift = 39; break;
        case 55: shift = 25; break;
        case 56: shift = 8; break;
        case 57: shift = 48; break;
        case 58: shift = 23; break;
        case 59: shift = 173; break;
        case 60: shift = 152; break;
        case 61: shift = 12; break;
        case 62: shift = 60; break;
        case 63: shift = 58; break;
        case 64: shift = 169; break;
        case 65: shift = 139; break;
        case 66: shift = 234; break;
        case 67: shift = 33; break;
        case 68: shift = 212; break;
        case 69: shift = 106; break;
        case 70: shift = 244; break;
        case 71: shift = 112; break;
        case 72: shift = 182; break;
        case 73: shift = 47; break;
        case 74: shift = 0; break;
        case 75: shift = 200; break;
        case 76: shift = 164; break;
        case 77: shift = 55; break;
        case 78: shift = 237; break;
        case 79: shift = 235; break;
        case 80: shift = 56; break;
        case 81: shift = 134; break;
        case 82: shift = 148; break;
        case 83: shift = 102; break;
        case 84: shift = 224; break;
        case 85: shift = 170; break;
        case 86: shift = 9; break;
        case 87: shift = 124; break;
        case 88: shift = 197; break;
        case 89: shift = 133; break;
        case 90: shift = 171; break;
        case 91: shift = 95; break;
        case 92: shift = 252; break;
        case 93: shift = 41; break;
        case 94: shift = 192; break;
        case 95: shift = 62; break;
        case 96: shift = 161; break;
        case 97: shift = 231; break;
        case 98: shift = 216; break;
        case 99: shift = 103; break;
        case 100: shift = 226; break;
        case 101: shift = 194; break;
        case 102: shift = 90; break;
        case 103: shift = 159; break;
        case 104: shift = 5; break;
        case 105: shift = 98; break;
        case 106: shift = 45; break;
        case 107: shift = 199; break;
        case 108: shift = 195; break;
        case 109: shift = 35; break;
        case 110: shift = 205; break;
        case 111: shift = 2; break;
        case 112: shift = 59; break;
        case 113: shift = 118; break;
        case 114: shift = 150; break;
        case 115: shift = 34; break;
        case 116: shift = 24; break;
        case 117: shift = 227; break;
        case 118: shift = 29; break;
        case 119: shift = 145; break;
        case 120: shift = 73; break;
        case 121: shift = 184; break;
        case 122: shift = 4; break;
        case 123: shift = 75; break;
        case 124: shift = 91; break;
        case 125: shift = 92; break;
        case 126: shift = 54; break;
        case 127: shift = 111; break;
        case 128: shift = 229; break;
        case 129: shift = 26; break;
        case 130: shift = 219; break;
        case 131: shift = 176; break;
        case 132: shift = 80; break;
        case 133: shift = 222; break;
        case 134: shift = 144; break;
        case 135: shift = 155; break;
        case 136: shift = 187; break;
        case 137: shift = 82; break;
        case 138: shift = 160; break;
        case 139: shift = 17; break;
        case 140: shift = 69; break;
        case 141: shift = 66; break;
        case 142: shift = 239; break;
        case 143: shift = 120; break;
        case 144: shift = 127; break;
        case 145: shift = 233; break;
        case 146: shift = 154; break;
        case 147: shift = 85; break;
        case 148: shift = 236; break;
        case 149: shift = 43; break;
        case 150: shift = 6; break;
        case 151: shift = 1; break;
        case 152: shift = 104; break;
        case 153: shift = 125; break;
        case 154: shift = 14; break;
        case 155: shift = 108; break;
        case 156: shift = 168; break;
        case 157: shift = 105; break;
        case 158: shift = 188; break;
        case 159: shift = 137; break;
        case 160: shift = 240; break;
        case 161: shift = 158; break;
        case 162: shift = 225; break;
        case 163: shift = 221; break;
        case 164: shift = 57; break;
        case 165: shift = 193; break;
        case 166: shift = 203; break;
        case 167: shift = 117; break;
        case 168: shift = 211; break;
        case 169: shift = 32; break;
        case 170: shift = 115; break;
        case 171: shift = 218; break;
        case 172: shift = 72; break;
        case 173: shift = 135; break;
        case 174: shift = 253; break;
        case 175: shift = 209; break;
        case 176: shift = 67; break;
        case 177: shift = 157; break;
        case 178: shift = 94; break;
        case 179: shift = 177; break;
        case 180: shift = 183; break;
        case 181: shift = 214; break;
        case 182: shift = 110; break;
        case 183: shift = 204; break;
        case 184: shift = 151; break;
        case 185: shift = 180; break;
        case 186: shift = 245; break;
        case 187: shift = 129; break;
        case 188: shift = 61; break;
        case 189: shift = 109; break;
        case 190: shift = 232; break;
        case 191: shift = 178; break;
        case 192: shift = 175; break;
        case 193: shift = 208; break;
        case 194: shift = 189; break;
        case 195: shift = 186; break;
        case 196: shift = 220; break;
        case 197: shift = 53; break;
        case 198: shift = 122; break;
        case 199: shift = 65; break;
        case 200: shift = 52; break;
        case 201: shift = 71; break;
        case 202: shift = 251; break;
        case 203: shift = 3; break;
        case 204: shift = 128; break;
        case 205: shift = 126; break;
        case 206: shift = 165; break;
        case 207: shift = 74; break;
        case 208: shift = 254; break;
        case 209: shift = 76; break;
        case 210: shift = 93; break;
        case 211: shift = 42; break;
        case 212: shift = 249; break;
        case 213: shift = 88; break;
        case 214: shift = 136; break;
        case 215: shift = 119; break;
        case 216: shift = 130; break;
        case 217: shift = 241; break;
        case 218: shift = 107; break;
        case 219: shift = 99; break;
        case 220: shift = 147; break;
        case 221: shift = 246; break;
        case 222: shift = 87; break;
        case 223: shift = 131; break;
        case 224: shift = 230; break;
        case 225: shift = 46; break;
        case 226: shift = 15; break;
        case 227: shift = 196; break;
        case 228: shift = 63; break;
        case 229: shift = 97; break;
        case 230: shift = 19; break;
        case 231: shift = 163; break;
        case 232: shift = 40; break;
        case 233: shift = 238; break;
        case 234: shift = 201; break;
        case 235: shift = 146; break;
        case 236: shift = 21; break;
        case 237: shift = 7; break;
        case 238: shift = 228; break;
        case 239: shift = 142; break;
        case 240: shift = 77; break;
        case 241: shift = 11; break;
        case 242: shift = 116; break;
        case 243: shift = 172; break;
        case 244: shift = 113; break;
        case 245: shift = 121; break;
        case 246: shift = 217; break;
        case 247: shift = 100; break;
        case 248: shift = 16; break;
        case 249: shift = 101; break;
        case 250: shift = 255; break;
        case 251: shift = 153; break;
        case 252: shift = 89; break;
        case 253: shift = 51; break;
        case 254: shift = 166; break;
        default: shift = 198; break;
      }
      // Two starting keys come from seed ^ key: the low byte for even positions and the next byte
      // for odd ones, each reduced by shift modulo 256. For example, a low byte of 10 with a shift
      // of 30 gives 10 - 30 + 256 = 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char the key for its parity rotates its 8 bits right by 3 and is XORed with the
      // char just decoded. For example, key 1 rotates to 32, and decoding 65 then makes it 97.
      // Even and odd positions keep separate chains, so a char decodes correctly only if all
      // earlier chars of its parity did.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned and stored, so every later call for this index returns the
      // same instance.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and checked
    // throwables pass through unwrapped. The RuntimeException return type lets callers write throw
    // sneakyThrow(t).
    throw (T) thrown;
  }
}
