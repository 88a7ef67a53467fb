/*
 * Builds, configures and shows the IDE's consent dialogs, and drives the asynchronous consent
 * request that may end in one of them. Public entry points pack their short, short and int
 * arguments into one long and XOR it with per-call constants to get the keys they pass on. They
 * resolve every target method or field through ReflectionHelper from a fixed constant and that
 * long, unwrap InvocationTargetException, and let every throwable leave unchecked through
 * sneakyThrow. Dialog factories pass a Supplier to a step that sizes, colours and titles the
 * dialog. Message texts come from a table filled by the static block and decoded lazily by
 * decodeString.
 */
package com.intellij.ide.async;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.license.AppContainer;
import com.intellij.ide.license.core.ConsentCallback;
import com.intellij.ide.license.core.ConsentHandle;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.Status;
import com.intellij.ide.license.Target;
import com.intellij.ide.license.product.ProductInfo;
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
 * All members are static; the only shared state is the pair of string tables used by the static
 * block and decodeString.
 */
public final class ConsentDialogs {
  /**
   * Encoded message texts, 15 slots filled once by the static block; decodeString reads them by an
   * index it computes from its arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded texts cached at the same index as encodedStrings; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Filled in order through count; both blocks together must produce at most 15 entries, or the
    // store throws ArrayIndexOutOfBoundsException.
    String[] table = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk only; each later chunk's length is the character right after the
    // previous chunk, and the position++ at the top of the loop then steps past it.
    char chunkLength = '\u0012';
    int position = -1;
    // Combined with the per-index mask for every character of a block; the second block switches
    // it to 97.
    int key = 116;
    // Set when the second block starts, so the loop ends once that block is used up instead of
    // restarting.
    boolean secondPart = false;
    while (true) {
      position++;
      // Copies the current chunk; a stored length that reaches past the end of the block would
      // throw StringIndexOutOfBoundsException.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so character 8 takes the case-1 mask 11, the
        // same as character 1.
        switch (index % 7) {
          case 0:
            mask = 112;
            break;
          case 1:
            mask = 11;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 20;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 111;
            break;
        }
        // Each character is XORed with key ^ mask; in the first block index 0 uses 116 ^ 112 = 4
        // and index 1 uses 116 ^ 11 = 127.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      table[count++] = new String(chars).intern();
      position += chunkLength;
      // While the block has input left, the character at position gives the next chunk length and
      // the loop goes on; otherwise control falls through to switch blocks or stop.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      // the remaining entries come from a second block with its own key
      packed = "";
      packedLength = "".length();
      // The second block starts with chunk length 20 and key 97; position is reset to -1 so the
      // increment at the top lands on 0.
      chunkLength = '\u0014';
      position = -1;
      key = 97;
      secondPart = true;
    }
    encodedStrings = table;
    // Same length as encodedStrings so both arrays share one index space; entries stay null until
    // first decoded.
    decodedStrings = new String[15];
  }

  /**
   * Passes handle, the current value of a resolved static field, text and a derived key to a
   * resolved static method; which members the lookups find depends on all three packed arguments.
   */
  public static void runConsentAction(short major, @NotNull @NlsSafe short minor, ConsentHandle handle, int code, @NotNull @NlsSafe String text) {
    try {
      // the three arguments form the key used to look up the reflective targets
      long packed = (long) major << 48 | (long) minor << 48 >>> 16 | (long) code << 32 >>> 32;
      // XOR with a fixed constant can be undone: XORing promptKey with the same constant gives
      // packed back.
      long promptKey = packed ^ 0x11f75f4bcb0dL;
      // A null text makes it call the method resolved for this check with the argument 0 before
      // the main call.
      if (text == null) {
        Object[] errorArgs = ReflectionHelper.args(0);
        Method errorMethod = ReflectionHelper.method(1783420187061401688L, packed);
        try {
          // Invoked with a null receiver, so the resolved method has to be static; an instance
          // method would fail with NullPointerException.
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          // Unwrapping rethrows the callee's own exception rather than the reflective wrapper, so
          // callers see the same type a direct call would raise.
          throw e.getTargetException();
        }
      }
      // The static field is read with a null receiver at each call, so the value used is the one
      // current at that moment.
      Object[] args = ReflectionHelper.args(handle, ReflectionHelper.field(1765784370782596903L, packed).get(null), text, promptKey);
      Method method = ReflectionHelper.method(1765847339970954626L, packed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, checked or not, leaves this method unchanged and undeclared.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a Consent with consentKey, turns it into a dialog with positiveOption and promptKey,
   * hides the splash screen and shows the dialog.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long packed, @NotNull @NlsSafe String positiveOption) {
    try {
      // consentKey and promptKey both come from packed but use different XOR constants, so the two
      // calls get different values.
      long consentKey = packed ^ 0x5b78fe6c878eL;
      long promptKey = packed ^ 0x612c61127978L;
      if (positiveOption == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorMethod = ReflectionHelper.method(-4158020715336505684L, packed);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(consentKey);
      Method method = ReflectionHelper.method(-4146056764608479016L, packed);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // For a non-negative packed, a null consent ends the call with nothing shown; otherwise the
      // consent goes to the prompt builder, whose result replaces it as the object to show.
      if (packed >= 0L) {
        if (result == null) {
          return;
        }
        Object[] promptArgs = ReflectionHelper.args(positiveOption, promptKey, consent);
        Method promptMethod = ReflectionHelper.method(-4145900141994842730L, packed);
        try {
          result = promptMethod.invoke(null, promptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) result;
      // The startup splash is hidden before the dialog is displayed.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a version value through a parameterless resolved method, then passes it with handle,
   * prompt and a derived key to the prompt method; nothing is shown directly here.
   */
  public static void showVersionConsentPrompt(ConsentHandle handle, short major, short minor, ConsentPrompt prompt, int code) {
    try {
      long packed = (long) major << 48 | (long) minor << 48 >>> 16 | (long) code << 32 >>> 32;
      long promptKey = packed ^ 0x12520d8d914dL;
      Object[] versionArgs = ReflectionHelper.emptyArgs();
      Method versionMethod = ReflectionHelper.method(4810923055502140775L, packed);
      Object version;
      try {
        version = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] promptArgs = ReflectionHelper.args(handle, prompt, version, promptKey);
      Method promptMethod = ReflectionHelper.method(4810283560563892162L, packed);
      try {
        promptMethod.invoke(null, promptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a dialog through one resolved static method, hides the splash and then shows it; the
   * handle, prompt, long, String argument order matches createConsentDialog's parameters.
   */
  public static void showConsentPrompt(ConsentHandle handle, ConsentPrompt prompt, @NotNull @NlsSafe String headerText, long packed) {
    try {
      long dialogKey = packed ^ 0x169b7e2eb5acL;
      // A null headerText calls the check method with 2 before the dialog is built.
      if (headerText == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(-3192231069855911083L, packed);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(handle, prompt, dialogKey, headerText);
      Method method = ReflectionHelper.method(-3202531669773655028L, packed);
      DialogWrapper dialog;
      try {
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
   * Splits the derived optionsKey back into short, short and int, the inverse of the packing in
   * runConsentAction, and forwards them with owner, the flag, service and a version value in the
   * parameter order showConsentOptions takes.
   */
  public static void applyConsentSetting(long packed, ConsentOwner owner, @Nullable boolean supplier, @Nullable String service) {
    try {
      long optionsKey = packed ^ 0x6c68adc3f044L;
      // For optionsKey 0x0001000200000003 these three lines give 1, 2 and 3; the casts keep only
      // the low 16 bits of each short field.
      short param2 = (short) (int) (optionsKey >>> 48);
      short param3 = (short) (int) (optionsKey << 16 >>> 48);
      int param4 = (int) (optionsKey << 32 >>> 32);
      Object[] versionArgs = ReflectionHelper.emptyArgs();
      Method versionMethod = ReflectionHelper.method(1884473766775389570L, packed);
      Object version;
      try {
        version = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionsArgs = ReflectionHelper.args(param2, owner, param3, supplier, service, version, param4);
      Method optionsMethod = ReflectionHelper.method(1884193962753922414L, packed);
      try {
        optionsMethod.invoke(null, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a dialog for owner from a static field, a derived value and positiveOption, then calls
   * a resolved method on owner with the service flag, a second key and text, and shows the dialog
   * only after that.
   */
  public static void showConsentOptions(short major, ConsentOwner owner, @Nullable short minor, @NotNull @NlsSafe boolean service, @Nullable String text, @NotNull @NlsSafe String positiveOption, int code) {
    try {
      long packed = (long) major << 48 | (long) minor << 48 >>> 16 | (long) code << 32 >>> 32;
      // value and selectionKey are separate XOR derivations of the same packed long, one for
      // building the dialog and one for the call on owner.
      long value = packed ^ 0x568e407c5eb8L;
      long selectionKey = packed ^ 0x60ca65344e02L;
      if (positiveOption == null) {
        // Code 3 marks a null positiveOption for this entry point.
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(-1558598326427137351L, packed);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(owner, ReflectionHelper.field(-1558059644928801532L, packed).get(null), value, positiveOption);
      Method method = ReflectionHelper.method(-1557876386079755429L, packed);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The call on owner comes before show(), so whatever it sets is in place when the dialog
      // opens.
      Object[] selectionArgs = ReflectionHelper.args(service, selectionKey, text);
      Method selectionMethod = ReflectionHelper.method(-1557300013569137178L, packed);
      try {
        // Invoked on owner, so the resolved method has to belong to owner's class.
        selectionMethod.invoke(owner, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts a request on handle with url, callback, a derived key and post, which yields a Status,
   * then returns the future that a resolved static method builds from a Supplier of Target and the
   * application executor service.
   */
  public static CompletableFuture requestConsentAsync(@Nullable String url, ConsentHandle handle, long packed, ConsentCallback callback, Map post) {
    try {
      Object[] args = ReflectionHelper.args(url, callback, packed ^ 0x747d4e21089L, post);
      Method method = ReflectionHelper.method(1404554510072695774L, packed);
      Status status;
      try {
        // Invoked on handle, and the result must be a Status or the cast throws
        // ClassCastException.
        status = (Status) method.invoke(handle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier is not run here; when it is, it reads the Target from the captured Status
      // through a zero-argument method, looked up with its own fixed value rather than packed.
      Object[] supplyArgs = ReflectionHelper.args((Supplier<Target>) () -> {
        try {
          long resultKey = 35449496800952L;
          Object[] resultArgs = ReflectionHelper.emptyArgs();
          Method resultMethod = ReflectionHelper.method(1136121324429187111L, resultKey);
          Object result;
          try {
            result = resultMethod.invoke(status, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Target) result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionHelper.method(1177844050641803237L, packed);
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
   * Forwards to a resolved static method with isEnabled true and no splash text; the seven
   * arguments line up with scheduleConsentDialog's parameters, and the returned future is passed
   * back unchanged.
   */
  public static CompletableFuture requestConsentInteractively(long packed, ConsentHandle handle, @NotNull @NlsSafe ConsentCallback callback, @NotNull @NlsSafe String positiveOption, Map post) {
    try {
      // clientId is XOR-derived from packed and travels as the sixth argument.
      long clientId = packed ^ 0x44870d6efac3L;
      if (positiveOption == null) {
        Object[] errorArgs = ReflectionHelper.args(5);
        Method errorMethod = ReflectionHelper.method(6062959387266872516L, packed);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(handle, callback, true, null, positiveOption, clientId, post);
      Method method = ReflectionHelper.method(6060994339563887679L, packed);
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
   * Returns an incomplete future at once and queues the dialog work on the event dispatch thread,
   * where an AsyncConsentCallback holding the future is registered on a new Context before the
   * options dialog is set up.
   */
  private static CompletableFuture scheduleConsentDialog(ConsentHandle handle, ConsentCallback callback, boolean isEnabled, @Nullable String splashText, @NotNull @NlsSafe String positiveOption, long clientId, Map post) {
    try {
      // The positiveOption check with code 6 runs only for a non-negative clientId.
      if (clientId >= 0L && positiveOption == null) {
        Object[] errorArgs = ReflectionHelper.args(6);
        Method errorMethod = ReflectionHelper.method(-5845476639348650489L, clientId);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Raw-typed future; nothing in this method completes it, so completion depends on the
      // AsyncConsentCallback that receives it.
      CompletableFuture consentFuture = new CompletableFuture<>();
      // the dialog is built and shown on the event dispatch thread; the future completes from its callback
      SwingUtilities.invokeLater(() -> {
        try {
          // Inside the runnable the lookup value is a fixed constant rather than clientId; the
          // listener and options keys are split from it into short, short and int with the same
          // shifts as applyConsentSetting.
          long dialogKey = 56787466859378L;
          long callbackKey = dialogKey ^ 0x12584fa7d655L;
          long listenerKey = dialogKey ^ 0x7346d80440d4L;
          int listenerMajor = (int) (listenerKey >>> 48);
          int listenerMinor = (int) (listenerKey << 16 >>> 48);
          int listenerCode = (int) (listenerKey << 32 >>> 32);
          long optionsKey = dialogKey ^ 0x4493cbc9db73L;
          int optionsMajor = (int) (optionsKey >>> 48);
          int optionsMinor = (int) (optionsKey << 16 >>> 48);
          int optionsCode = (int) (optionsKey << 32 >>> 32);
          // One Context serves both calls: the listener is registered on it first, so it is
          // attached before the options step receives the same context.
          Context context = new Context(handle, callback);
          Object[] listenerArgs = ReflectionHelper.args((short) listenerMajor, new AsyncConsentCallback(callbackKey, consentFuture), (short) listenerMinor, listenerCode);
          Method listenerMethod = ReflectionHelper.method(3535549633981139232L, dialogKey);
          try {
            listenerMethod.invoke(context, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Same argument shape as showConsentOptions: short, owner object, short, flag, text,
          // positiveOption, int.
          Object[] optionsArgs = ReflectionHelper.args((short) optionsMajor, context, (short) optionsMinor, isEnabled, splashText, positiveOption, optionsCode);
          Method optionsMethod = ReflectionHelper.method(3535651809251573337L, dialogKey);
          try {
            optionsMethod.invoke(null, optionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // A failure inside the runnable is rethrown on the event dispatch thread and does not
          // reach consentFuture, which then stays incomplete.
          throw sneakyThrow(thrown);
        }
      });
      // Returned before the queued runnable has run, so no dialog exists yet when callers receive
      // the future.
      return consentFuture;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NlsSafe String getAppVersion() {
    // Version name from ApplicationInfoImpl's shadow instance, read directly without any
    // reflective lookup.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true when containers exist but target is null, or when the product code read from
   * target's product is null; otherwise the answer comes from a check method on target called with
   * the fields split from checkKey.
   */
  private static boolean isConsentRequired(Target target, long packed) {
    try {
      long checkKey = packed ^ 0x1a19da267398L;
      int checkMajor = (int) (checkKey >>> 48);
      int checkMinor = (int) (checkKey << 16 >>> 48);
      int checkCode = (int) (checkKey << 32 >>> 32);
      // When CardName.getAppContainers() returns null, the product lookup in the next block is
      // skipped.
      AppContainer[] containers = CardName.getAppContainers();
      Object value = target;
      if (containers != null) {
        if (value == null) {
          return true;
        }
        Object[] productArgs = ReflectionHelper.emptyArgs();
        Method productMethod = ReflectionHelper.method(-3887344762127893367L, packed);
        try {
          value = productMethod.invoke(target, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive packed the product is read again when containers exist, and then its code
      // is read from the product.
      if (packed > 0L) {
        if (containers != null) {
          if (value == null) {
            return true;
          }
          Object[] productArgs = ReflectionHelper.emptyArgs();
          Method productMethod = ReflectionHelper.method(-3887344762127893367L, packed);
          try {
            value = productMethod.invoke(target, productArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ProductInfo product = (ProductInfo) value;
        Object[] codeArgs = ReflectionHelper.emptyArgs();
        Method codeMethod = ReflectionHelper.method(-3891323191181916459L, packed);
        try {
          value = codeMethod.invoke(product, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String productCode = (String) value;
      // A missing product code counts as requiring consent without asking the check method.
      if (productCode == null) {
        return true;
      }
      Object[] checkArgs = ReflectionHelper.args((short) checkMajor, (short) checkMinor, checkCode);
      Method checkMethod = ReflectionHelper.method(-3958596565413667613L, packed);
      try {
        // Unboxing a null Boolean here throws NullPointerException, which leaves through
        // sneakyThrow like any other failure.
        return (Boolean) checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // the first consent of the EAP feedback group, or null when there is none
  static @Nullable Consent findEapConsent(long packed) {
    try {
      AppContainer[] containers = CardName.getAppContainers();
      // getConsents returns a pair; getFirst takes its first part, which is cast to the list of
      // consents matching the EAP feedback condition.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] iteratorArgs = ReflectionHelper.emptyArgs();
      Method iteratorMethod = ReflectionHelper.method(4822693213293560640L, packed);
      Iterator iterator;
      try {
        // The zero-argument method resolved on the list has to return an Iterator, or the cast
        // throws.
        iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      Object[] hasNextArgs = containers;
      if (packed > 0L) {
        if (hasNextArgs == null) {
          return (Consent) value;
        }
        hasNextArgs = ReflectionHelper.emptyArgs();
      }
      Method hasNextMethod = ReflectionHelper.method(4823693864629057464L, packed);
      boolean hasNext;
      try {
        hasNext = (Boolean) hasNextMethod.invoke(value, hasNextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An exhausted iterator yields null; otherwise only the first element is taken, and later
      // consents in the group are not looked at.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.emptyArgs();
      Method nextMethod = ReflectionHelper.method(4823759216839326125L, packed);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a Context from handle and a callback read from a static field, then passes it with
   * prompt, a derived key and effectiveUrl to a resolved static dialog factory.
   */
  private static DialogWrapper createConsentDialog(ConsentHandle handle, ConsentPrompt prompt, @NotNull @NlsSafe long packed, @NotNull @NlsSafe String effectiveUrl) {
    try {
      long dialogKey = packed ^ 0x15c01bddd2f8L;
      // Code 7 marks a null effectiveUrl; throwFormattedError gives codes 7 and 8 the same third
      // message part.
      if (effectiveUrl == null) {
        Object[] errorArgs = ReflectionHelper.args(7);
        Method errorMethod = ReflectionHelper.method(7358596305426007801L, packed);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(new Context(handle, (ConsentCallback) ReflectionHelper.field(7327144229580559027L, packed).get(null)), prompt, dialogKey, effectiveUrl);
      Method method = ReflectionHelper.method(7359177422582759195L, packed);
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
   * Passes a Supplier that constructs ConsentOptionsDialog, together with dialogKey and
   * headerText, to a resolved static method whose arguments match configureDialog, so the dialog
   * is built only when that supplier is asked.
   */
  private static DialogWrapper createOptionsDialog(ConsentOwner owner, ConsentPrompt prompt, @NotNull @NlsSafe long packed, @NotNull @NlsSafe String headerText) {
    try {
      long dialogKey = packed ^ 0x502ec011f020L;
      AppContainer[] containers = CardName.getAppContainers();
      // The check with code 8 runs only when containers are present.
      if (containers != null && headerText == null) {
        Object[] errorArgs = ReflectionHelper.args(8);
        Method errorMethod = ReflectionHelper.method(-5411381053703678975L, packed);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(dialogKey, headerText, (Supplier<DialogWrapper>) () -> {
        // The constructor values come from XOR of two fixed constants, split into short, short and
        // int with the same shifts as applyConsentSetting.
        long constructorKey = 0x6e253f885900L ^ 0x609bdc6cdb60L;
        return new ConsentOptionsDialog((short) (int) (constructorKey >>> 48), (short) (int) (constructorKey << 16 >>> 48), (int) (constructorKey << 32 >>> 32), owner, prompt,
          headerText);
      });
      Method method = ReflectionHelper.method(-5414846370443976408L, packed);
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
   * Same pattern as createOptionsDialog, but the supplier creates a ConsentPromptDialog from text,
   * a fixed derived value and consent.
   */
  private static DialogWrapper createConsentPrompt(@NotNull @NlsSafe String text, long packed, Consent consent) {
    try {
      long dialogKey = packed ^ 0x66a81113fbf5L;
      AppContainer[] containers = CardName.getAppContainers();
      if (containers != null && text == null) {
        Object[] errorArgs = ReflectionHelper.args(9);
        Method errorMethod = ReflectionHelper.method(-4669143073463951404L, packed);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(dialogKey, text,
        (Supplier<DialogWrapper>) () -> new ConsentPromptDialog(text, 0x650c5d75fb80L ^ 0x271040aa92ceL, consent));
      Method method = ReflectionHelper.method(-4679328606850274563L, packed);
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
   * Gets the dialog from dialogSupplier and applies the shared setup: a 600 by 500 size, theme
   * background on content and root panes, no resizing, a localized title with headerText as its
   * parameter, and a close listener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe long packed, @NotNull @NlsSafe String headerText, @NotNull Supplier dialogSupplier) {
    try {
      AppContainer[] containers = CardName.getAppContainers();
      // Code 10 reports a null headerText when packed is positive; code 11 below reports a null
      // supplier when containers are present.
      if (packed > 0L && headerText == null) {
        Object[] errorArgs = ReflectionHelper.args(10);
        Method errorMethod = ReflectionHelper.method(4955852626834449441L, packed);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = dialogSupplier;
      if (containers != null) {
        if (value == null) {
          Object[] errorArgs = ReflectionHelper.args(11);
          Method errorMethod = ReflectionHelper.method(4955852626834449441L, packed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The supplier is asked for the dialog only here, inside the containers branch.
        Object[] getArgs = ReflectionHelper.emptyArgs();
        Method getMethod = ReflectionHelper.method(5144972557338826696L, packed);
        try {
          value = getMethod.invoke(dialogSupplier, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper d = (DialogWrapper) value;
      // The size is set before resizing is turned off, so the dialog stays at 600 by 500.
      d.setSize(600, 500);
      // JBColor.background() follows the current theme, so both panes take the IDE's background
      // colour.
      d.getContentPanel().setBackground(JBColor.background());
      d.getRootPane().setBackground(JBColor.background());
      d.setResizable(false);
      // The bundle key comes from decodeString with two computed ints and the low 32 bits of
      // packed; headerText is the only element of the parameter array.
      d.setTitle(IdeBundle.message(decodeString(-1754371950 - 13086, -1754371950 - -4110, (int) packed), new Object[]{headerText}));
      // The listener is attached to this dialog's own window and receives that window's events.
      d.getWindow().addWindowListener(new DialogCloseListener(d));
      return d;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a resolved method on status with 30000 and TimeUnit.MILLISECONDS, that is 30 seconds,
   * and casts its result to Target.
   */
  private static Target getWithTimeout(Status status) {
    try {
      long packed = 80953465606674L;
      Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(-7823712123659959643L, packed);
      Object result;
      try {
        result = method.invoke(status, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Target) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When containers exist and the required check on status says yes, it takes the dialog path with
   * isEnabled false and splash text read from status; otherwise status goes to a resolved static
   * method that returns the future.
   */
  private static CompletionStage chainConsentRequest(ConsentHandle handle, ConsentCallback callback, String url, Map post, Target status) {
    try {
      long packed = 113260803477594L;
      long requiredKey = packed ^ 0x509a782f9837L;
      long clientId = packed ^ 0x1ed76ffbfce5L;
      AppContainer[] containers = CardName.getAppContainers();
      if (containers != null) {
        // Arguments have the Target, long shape of isConsentRequired's parameters.
        Object[] requiredArgs = ReflectionHelper.args(status, requiredKey);
        Method requiredMethod = ReflectionHelper.method(5925453886068527582L, packed);
        boolean required;
        try {
          required = (Boolean) requiredMethod.invoke(null, requiredArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (required) {
          Object[] splashArgs = ReflectionHelper.emptyArgs();
          Method splashMethod = ReflectionHelper.method(5925292274620304155L, packed);
          Object splashText;
          try {
            splashText = splashMethod.invoke(status, splashArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Same seven-argument shape as scheduleConsentDialog, here with isEnabled false, the
          // splash text from status and url in the positiveOption slot.
          Object[] dialogArgs = ReflectionHelper.args(handle, callback, false, splashText, url, clientId, post);
          Method dialogMethod = ReflectionHelper.method(5925224650338392601L, packed);
          try {
            return (CompletableFuture) dialogMethod.invoke(null, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] args = ReflectionHelper.args(status);
      Method method = ReflectionHelper.method(5930517871520581434L, packed);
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
   * Fills a three-part message into a format string and throws IllegalArgumentException; it never
   * returns normally.
   */
  private static void throwFormattedError(int code) {
    long packed = 115282738384225L;
    AppContainer[] containers = CardName.getAppContainers();
    String format = decodeString(1521198420 + 22841, 1521198420 + 22541, (int) packed);
    Object[] argsArray = new Object[3];
    // The first part depends only on whether code is 11; both code-dependent parts are set only
    // when containers exist, otherwise their slots stay null.
    if (containers != null) {
      switch (code) {
        case 11:
          argsArray[0] = decodeString(1521198420 + 22843, 1521198420 + 3384, (int) packed);
          break;
        default:
          argsArray[0] = decodeString(1521198420 + 22842, -1521198420 - -5685, (int) packed);
          break;
      }
    }
    // The middle part is the same for every code.
    argsArray[1] = decodeString(1521198420 + 22836, 1521198420 - 4604, (int) packed);
    if (containers != null) {
      switch (code) {
        case 1:
          argsArray[2] = decodeString(1521198420 + 22838, 1521198420 + 21910, (int) packed);
          break;
        case 2:
          argsArray[2] = decodeString(1521198420 + 22839, -1521198420 - 16491, (int) packed);
          break;
        case 3:
          argsArray[2] = decodeString(1521198420 + 22832, 1521198420 + 2532, (int) packed);
          break;
        case 4:
          argsArray[2] = decodeString(1521198420 + 22833, 1521198420 + 2111, (int) packed);
          break;
        case 5:
          argsArray[2] = decodeString(1521198420 + 22834, -1521198420 - 21245, (int) packed);
          break;
        case 6:
          argsArray[2] = decodeString(1521198420 + 22835, 1521198420 - 5643, (int) packed);
          break;
        // Codes 7 and 8 share one text, as do 10 and 11; any code without a case, 0 included,
        // falls to default.
        case 7:
        case 8:
          argsArray[2] = decodeString(1521198420 + 22828, 1521198420 - 2779, (int) packed);
          break;
        case 9:
          argsArray[2] = decodeString(1521198420 + 22829, -1521198420 - 7352, (int) packed);
          break;
        case 10:
        case 11:
          argsArray[2] = decodeString(1521198420 + 22830, -1521198420 - 10223, (int) packed);
          break;
        default:
          argsArray[2] = decodeString(1521198420 + 22837, -1521198420 - 21952, (int) packed);
          break;
      }
    }
    // The three-element array is passed as the varargs of String.format.
    final String y = String.format(format, argsArray);
    throw new IllegalArgumentException(y);
  }

  /**
   * Returns the cached text for the index derived from id and packed, decoding it the first time
   * that index is asked for.
   */
  private static String decodeString(int id, int salt, int packed) {
    // Keeps the low 16 bits after XOR with a fixed constant; the result has to fall in 0 to 14,
    // the table size, or the array access throws.
    int index = (id ^ packed ^ 0x73ed) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int key2;
      // The first character's low byte selects key2 from a fixed substitution with cases 0 to 254;
      // the byte value 255 takes the default 187.
      switch (chars[0] & 0xff) {
        case 0:
          key2 = 134;
          break;
        case 1:
          key2 = 165;
          break;
        case 2:
          key2 = 59;
          break;
        case 3:
          key2 = 120;
          break;
        case 4:
          key2 = 14;
          break;
        case 5:
          key2 = 244;
          break;
        case 6:
          key2 = 139;
          break;
        case 7:
          key2 = 162;
          break;
        case 8:
          key2 = 145;
          break;
        case 9:
          key2 = 49;
          break;
        case 10:
          key2 = 110;
          break;
        case 11:
          key2 = 185;
          break;
        case 12:
          key2 = 129;
          break;
        case 13:
          key2 = 9;
          break;
        case 14:
          key2 = 132;
          break;
        case 15:
          key2 = 93;
          break;
        case 16:
          key2 = 175;
          break;
        case 17:
          key2 = 61;
          break;
        case 18:
          key2 = 204;
          break;
        case 19:
          key2 = 75;
          break;
        case 20:
          key2 = 194;
          break;
        case 21:
          key2 = 197;
          break;
        case 22:
          key2 = 45;
          break;
        case 23:
          key2 = 91;
          break;
        case 24:
          key2 = 124;
          break;
        case 25:
          key2 = 229;
          break;
        case 26:
          key2 = 171;
          break;
        case 27:
          key2 = 125;
          break;
        case 28:
          key2 = 226;
          break;
        case 29:
          key2 = 105;
          break;
        case 30:
          key2 = 97;
          break;
        case 31:
          key2 = 51;
          break;
        case 32:
          key2 = 161;
          break;
        case 33:
          key2 = 122;
          break;
        case 34:
          key2 = 131;
          break;
        case 35:
          key2 = 64;
          break;
        case 36:
          key2 = 6;
          break;
        case 37:
          key2 = 208;
          break;
        case 38:
          key2 = 11;
          break;
        case 39:
          key2 = 73;
          break;
        case 40:
          key2 = 228;
          break;
        case 41:
          key2 = 79;
          break;
        case 42:
          key2 = 108;
          break;
        case 43:
          key2 = 148;
          break;
        case 44:
          key2 = 66;
          break;
        case 45:
          key2 = 82;
          break;
        case 46:
          key2 = 163;
          break;
        case 47:
          key2 = 27;
          break;
        case 48:
          key2 = 198;
          break;
        case 49:
          key2 = 7;
          break;
        case 50:
          key2 = 252;
          break;
        case 51:
          key2 = 128;
          break;
        case 52:
          key2 = 23;
          break;
        case 53:
          key2 = 5;
          break;
        case 54:
          key2 = 117;
          break;
        case 55:
          key2 = 202;
          break;
        case 56:
          key2 = 157;
          break;
        case 57:
          key2 = 251;
          break;
        case 58:
          key2 = 85;
          break;
        case 59:
          key2 = 41;
          break;
        case 60:
          key2 = 136;
          break;
        case 61:
          key2 = 170;
          break;
        case 62:
          key2 = 214;
          break;
        case 63:
          key2 = 68;
          break;
        case 64:
          key2 = 50;
          break;
        case 65:
          key2 = 243;
          break;
        case 66:
          key2 = 126;
          break;
        case 67:
          key2 = 142;
          break;
        case 68:
          key2 = 152;
          break;
        case 69:
          key2 = 71;
          break;
        case 70:
          key2 = 83;
          break;
        case 71:
          key2 = 43;
          break;
        case 72:
          key2 = 236;
          break;
        case 73:
          key2 = 146;
          break;
        case 74:
          key2 = 70;
          break;
        case 75:
          key2 = 160;
          break;
        case 76:
          key2 = 33;
          break;
        case 77:
          key2 = 13;
          break;
        case 78:
          key2 = 123;
          break;
        case 79:
          key2 = 186;
          break;
        case 80:
          key2 = 247;
          break;
        case 81:
          key2 = 22;
          break;
        case 82:
          key2 = 209;
          break;
        case 83:
          key2 = 118;
          break;
        case 84:
          key2 = 253;
          break;
        case 85:
          key2 = 135;
          break;
        case 86:
          key2 = 220;
          break;
        case 87:
          key2 = 32;
          break;
        case 88:
          key2 = 219;
          break;
        case 89:
          key2 = 156;
          break;
        case 90:
          key2 = 42;
          break;
        case 91:
          key2 = 201;
          break;
        case 92:
          key2 = 210;
          break;
        case 93:
          key2 = 15;
          break;
        case 94:
          key2 = 237;
          break;
        case 95:
          key2 = 216;
          break;
        case 96:
          key2 = 168;
          break;
        case 97:
          key2 = 115;
          break;
        case 98:
          key2 = 179;
          break;
        case 99:
          key2 = 240;
          break;
        case 100:
          key2 = 215;
          break;
        case 101:
          key2 = 183;
          break;
        case 102:
          key2 = 233;
          break;
        case 103:
          key2 = 200;
          break;
        case 104:
          key2 = 242;
          break;
        case 105:
          key2 = 235;
          break;
        case 106:
          key2 = 211;
          break;
        case 107:
          key2 = 48;
          break;
        case 108:
          key2 = 2;
          break;
        case 109:
          key2 = 63;
          break;
        case 110:
          key2 = 92;
          break;
        case 111:
          key2 = 147;
          break;
        case 112:
          key2 = 84;
          break;
        case 113:
          key2 = 25;
          break;
        case 114:
          key2 = 67;
          break;
        case 115:
          key2 = 127;
          break;
        case 116:
          key2 = 137;
          break;
        case 117:
          key2 = 10;
          break;
        case 118:
          key2 = 20;
          break;
        case 119:
          key2 = 16;
          break;
        case 120:
          key2 = 239;
          break;
        case 121:
          key2 = 254;
          break;
        case 122:
          key2 = 57;
          break;
        case 123:
          key2 = 8;
          break;
        case 124:
          key2 = 250;
          break;
        case 125:
          key2 = 195;
          break;
        case 126:
          key2 = 96;
          break;
        case 127:
          key2 = 104;
          break;
        case 128:
          key2 = 44;
          break;
        case 129:
          key2 = 18;
          break;
        case 130:
          key2 = 150;
          break;
        case 131:
          key2 = 36;
          break;
        case 132:
          key2 = 151;
          break;
        case 133:
          key2 = 35;
          break;
        case 134:
          key2 = 46;
          break;
        case 135:
          key2 = 178;
          break;
        case 136:
          key2 = 114;
          break;
        case 137:
          key2 = 154;
          break;
        case 138:
          key2 = 234;
          break;
        case 139:
          key2 = 173;
          break;
        case 140:
          key2 = 24;
          break;
        case 141:
          key2 = 39;
          break;
        case 142:
          key2 = 158;
          break;
        case 143:
          key2 = 1;
          break;
        case 144:
          key2 = 116;
          break;
        case 145:
          key2 = 102;
          break;
        case 146:
          key2 = 164;
          break;
        case 147:
          key2 = 133;
          break;
        case 148:
          key2 = 58;
          break;
        case 149:
          key2 = 167;
          break;
        case 150:
          key2 = 62;
          break;
        case 151:
          key2 = 29;
          break;
        case 152:
          key2 = 112;
          break;
        case 153:
          key2 = 225;
          break;
        case 154:
          key2 = 55;
          break;
        case 155:
          key2 = 241;
          break;
        case 156:
          key2 = 213;
          break;
        case 157:
          key2 = 76;
          break;
        case 158:
          key2 = 245;
          break;
        case 159:
          key2 = 30;
          break;
        case 160:
          key2 = 188;
          break;
        case 161:
          key2 = 176;
          break;
        case 162:
          key2 = 143;
          break;
        case 163:
          key2 = 196;
          break;
        case 164:
          key2 = 130;
          break;
        case 165:
          key2 = 34;
          break;
        case 166:
          key2 = 153;
          break;
        case 167:
          key2 = 54;
          break;
        case 168:
          key2 = 111;
          break;
        case 169:
          key2 = 255;
          break;
        case 170:
          key2 = 231;
          break;
        case 171:
          key2 = 72;
          break;
        case 172:
          key2 = 81;
          break;
        case 173:
          key2 = 94;
          break;
        case 174:
          key2 = 184;
          break;
        case 175:
          key2 = 191;
          break;
        case 176:
          key2 = 100;
          break;
        case 177:
          key2 = 249;
          break;
        case 178:
          key2 = 109;
          break;
        case 179:
          key2 = 121;
          break;
        case 180:
          key2 = 101;
          break;
        case 181:
          key2 = 221;
          break;
        case 182:
          key2 = 169;
          break;
        case 183:
          key2 = 149;
          break;
        case 184:
          key2 = 107;
          break;
        case 185:
          key2 = 205;
          break;
        case 186:
          key2 = 203;
          break;
        case 187:
          key2 = 88;
          break;
        case 188:
          key2 = 207;
          break;
        case 189:
          key2 = 189;
          break;
        case 190:
          key2 = 19;
          break;
        case 191:
          key2 = 38;
          break;
        case 192:
          key2 = 65;
          break;
        case 193:
          key2 = 21;
          break;
        case 194:
          key2 = 80;
          break;
        case 195:
          key2 = 89;
          break;
        case 196:
          key2 = 222;
          break;
        case 197:
          key2 = 37;
          break;
        case 198:
          key2 = 78;
          break;
        case 199:
          key2 = 47;
          break;
        case 200:
          key2 = 218;
          break;
        case 201:
          key2 = 69;
          break;
        case 202:
          key2 = 26;
          break;
        case 203:
          key2 = 0;
          break;
        case 204:
          key2 = 144;
          break;
        case 205:
          key2 = 113;
          break;
        case 206:
          key2 = 227;
          break;
        case 207:
          key2 = 77;
          break;
        case 208:
          key2 = 159;
          break;
        case 209:
          key2 = 52;
          break;
        case 210:
          key2 = 103;
          break;
        case 211:
          key2 = 31;
          break;
        case 212:
          key2 = 87;
          break;
        case 213:
          key2 = 212;
          break;
        case 214:
          key2 = 60;
          break;
        case 215:
          key2 = 138;
          break;
        case 216:
          key2 = 141;
          break;
        case 217:
          key2 = 206;
          break;
        case 218:
          key2 = 232;
          break;
        case 219:
          key2 = 74;
          break;
        case 220:
          key2 = 192;
          break;
        case 221:
          key2 = 53;
          break;
        case 222:
          key2 = 95;
          break;
        case 223:
          key2 = 40;
          break;
        case 224:
          key2 = 119;
          break;
        case 225:
          key2 = 224;
          break;
        case 226:
          key2 = 90;
          break;
        case 227:
          key2 = 193;
          break;
        case 228:
          key2 = 177;
          break;
        case 229:
          key2 = 12;
          break;
        case 230:
          key2 = 86;
          break;
        case 231:
          key2 = 238;
          break;
        case 232:
          key2 = 174;
          break;
        case 233:
          key2 = 140;
          break;
        case 234:
          key2 = 217;
          break;
        case 235:
          key2 = 166;
          break;
        case 236:
          key2 = 155;
          break;
        case 237:
          key2 = 223;
          break;
        case 238:
          key2 = 172;
          break;
        case 239:
          key2 = 4;
          break;
        case 240:
          key2 = 199;
          break;
        case 241:
          key2 = 99;
          break;
        case 242:
          key2 = 246;
          break;
        case 243:
          key2 = 28;
          break;
        case 244:
          key2 = 182;
          break;
        case 245:
          key2 = 17;
          break;
        case 246:
          key2 = 190;
          break;
        case 247:
          key2 = 106;
          break;
        case 248:
          key2 = 248;
          break;
        case 249:
          key2 = 3;
          break;
        case 250:
          key2 = 98;
          break;
        case 251:
          key2 = 230;
          break;
        case 252:
          key2 = 56;
          break;
        case 253:
          key2 = 180;
          break;
        case 254:
          key2 = 181;
          break;
        default:
          key2 = 187;
          break;
      }
      // salt XOR packed gives two starting bytes, the low one for even positions and the next one
      // for odd positions, each reduced by key2 modulo 256.
      int mixed = salt ^ packed;
      // Example: a low byte of 16 with key2 20 gives -4, which the correction below turns into
      // 252.
      int evenKey = (mixed & 0xff) - key2;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key2;
      if (oddKey < 0) {
        oddKey += 256;
      }
      int i = 0;
      while (i < chars.length) {
        // After each character is decoded, its key is rotated right by 3 within 8 bits and XORed
        // with that character, so each character depends on the earlier ones of the same parity;
        // 252 rotates to 159 before the XOR.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
        i++;
      }
      // Interned and cached, so later calls with the same index skip decoding.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at call sites, so checked exceptions pass without a throws
    // clause; the RuntimeException return type lets callers write throw sneakyThrow(...), though
    // the method never returns.
    throw (T) thrown;
  }
}
