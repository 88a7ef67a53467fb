/*
 * Opens consent and feedback dialogs and starts consent requests, routing nearly every call
 * through methods and fields that ReflectionHelper resolves from a constant paired with a long
 * key. Entry points derive per-call keys by XOR-ing the incoming key with constants. When a
 * required string is null, they first call a reflected reporter with an index, then invoke the
 * resolved target. Some dialog paths hide the splash screen before showing the resulting
 * DialogWrapper. The asynchronous paths return CompletableFutures, completed either by a supplier
 * on the application pool or by a callback registered on a panel on the Swing event thread. Text
 * comes from a table filled by the static initializer and decoded on demand into a cache, and
 * every failure leaves through rethrow$ as an unchecked throw.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.model.ConsentDetails;
import com.intellij.ide.reflect.ConsentContext;
import com.intellij.ide.reflect.ConsentOptionsHolder;
import com.intellij.ide.reflect.ConsentResult;
import com.intellij.ide.reflect.ConsentService;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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
 * Entry points for the consent dialogs. Most calls are resolved at runtime through
 * {@link ReflectionHelper} from a pair of keys.
 */
public final class ConsentDialogs {
  /** Substitution table used to derive the per-string offset from its first character. */
  private static final int[] SUBSTITUTION = {
      103, 173, 80, 125, 8, 95, 0, 53, 88, 47,
      140, 241, 141, 124, 73, 157, 174, 199, 167, 20,
      191, 54, 81, 238, 34, 240, 91, 156, 67, 105,
      215, 254, 76, 233, 151, 170, 251, 159, 9, 16,
      102, 239, 223, 196, 144, 49, 237, 50, 222, 107,
      236, 242, 188, 83, 180, 145, 182, 22, 123, 134,
      255, 119, 243, 247, 23, 35, 192, 59, 181, 185,
      208, 17, 45, 131, 62, 14, 179, 160, 129, 100,
      231, 24, 60, 130, 122, 213, 226, 111, 178, 149,
      229, 177, 58, 21, 4, 197, 32, 104, 2, 25,
      203, 135, 147, 183, 212, 42, 189, 205, 207, 152,
      15, 66, 195, 38, 249, 245, 234, 120, 89, 161,
      193, 164, 79, 116, 169, 72, 26, 127, 44, 198,
      64, 98, 220, 227, 36, 48, 108, 12, 216, 168,
      71, 214, 201, 121, 158, 225, 163, 224, 7, 250,
      126, 113, 51, 200, 209, 190, 10, 232, 132, 176,
      37, 57, 165, 230, 128, 172, 55, 143, 86, 61,
      101, 65, 194, 221, 99, 92, 118, 146, 246, 93,
      27, 82, 142, 153, 148, 96, 154, 114, 110, 56,
      155, 171, 115, 77, 235, 206, 175, 5, 187, 162,
      90, 133, 253, 186, 68, 29, 106, 150, 87, 210,
      228, 136, 39, 33, 218, 19, 117, 138, 11, 112,
      52, 41, 94, 78, 30, 3, 109, 97, 43, 13,
      18, 166, 184, 139, 74, 244, 219, 204, 46, 84,
      248, 70, 217, 1, 6, 202, 40, 252, 69, 137,
      31, 211, 28, 85, 63, 75
  };

  /**
   * Fifteen entries produced by the static initializer; decode reads them by slot and only ever
   * reads, never writes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means decode has not processed that entry yet,
   * and once filled the interned result is returned on every later call.
   */
  private static final String[] decodedStrings;

  static {
    // count is shared across all segments, so the total number of entries in every segment
    // together must not exceed 15 or the store below runs past the array.
    String[] strings = new String[15];
    int count = 0;
    String[] segments = {"", ""};
    // Only the first entry of each segment has its length given here; every later entry's length
    // is the char that directly follows the previous entry.
    char[] firstLengths = {'\u0012', '\u0014'};
    // Per-segment key, combined with the shared mask so the two segments use different XOR
    // streams.
    int[] segmentKeys = {7, 84};
    // Seven values cycled by index % 7, so the per-char key repeats every seven chars within an
    // entry.
    int[] mask = {7, 52, 49, 82, 20, 27, 63};
    // Each segment holds length-prefixed entries; the first entry's length is given separately.
    for (int segment = 0; segment < segments.length; segment++) {
      String data = segments[segment];
      int length = data.length();
      int entryLength = firstLengths[segment];
      // Starts at -1 because the loop increments first: the first pass reads from 0, and later
      // passes skip the one-char length prefix.
      int position = -1;
      while (true) {
        position++;
        // Example: with a first length of 18, chars 0..17 are read, position becomes 18, the char
        // at 18 gives the next length, and the next pass starts reading at 19.
        char[] chars = data.substring(position, position + entryLength).toCharArray();
        int index = 0;
        do {
          // Example: in segment 0 at index 8 the key is 7 ^ mask[1], which is 7 ^ 52 = 51; the
          // index restarts at 0 for each entry.
          chars[index] = (char) (chars[index] ^ (segmentKeys[segment] ^ mask[index % 7]));
          index++;
        } while (index < chars.length);
        // Interned so equal text from different entries shares one String instance.
        strings[count++] = new String(chars).intern();
        position += entryLength;
        // A segment must end exactly after an entry; a trailing length char with no data after it
        // would make the next substring fail.
        if (position >= length) {
          break;
        }
        entryLength = data.charAt(position);
      }
    }
    encodedStrings = strings;
    // Starts empty; decode fills slots lazily the first time each one is requested.
    decodedStrings = new String[15];
  }

  /**
   * Forwards the context, a static value read through a reflected field, the text and a derived
   * key to one reflected static method, and returns nothing.
   */
  public static void openFeedbackDialog(long key, @NotNull @NlsSafe ConsentContext context,
      @NotNull @NlsSafe String text) {
    try {
      // Each entry point XORs its key with its own constant, so the callee receives a key that
      // differs from the caller's.
      long callKey = key ^ 0xdaf953a1198L;
      // Index 0 identifies this parameter to the reporter; execution continues past this block
      // only if the reporter returns normally.
      if (text == null) {
        Object[] nullArgs = ReflectionHelper.args(0);
        Method reportNull = ReflectionHelper.method(-2477749122068715137L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          // Unwraps the reflection wrapper so callers see the target's own exception instead of
          // InvocationTargetException.
          throw e.getTargetException();
        }
      }
      Object[] callArgs = ReflectionHelper.args(context,
          ReflectionHelper.field(-2476160514994737529L, key).get(null), text, callKey);
      Method target = ReflectionHelper.method(-2476231846729258458L, key);
      try {
        target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      // rethrow$ never returns; the throw in front only lets the method end without a return
      // value.
      throw rethrow$(ignored);
    }
  }

  public static void showConsentDialog(@NotNull @NlsSafe byte keyHigh, int keyMiddle, int keyLow,
      @NotNull @NlsSafe String text) {
    try {
      // Packs three parts into one long: keyHigh fills the top 8 bits, keyMiddle bits 24 to 55,
      // and the low 24 bits of keyLow the bottom. Example: 1, 2, 3 give 0x0100000002000003.
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long lookupKey = key ^ 0x5501d62c445fL;
      // These three shifts invert the packing above, so the callee can rebuild exactly lookupKey
      // from the byte and two ints.
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMiddle = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long dialogKey = key ^ 0x5a8d7e940855L;
      int dialogHigh = (int) (dialogKey >>> 56);
      int dialogMiddle = (int) (dialogKey << 8 >>> 32);
      int dialogLow = (int) (dialogKey << 40 >>> 40);
      if (text == null) {
        Object[] nullArgs = ReflectionHelper.args(1);
        Method reportNull = ReflectionHelper.method(7100541766149887592L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The high part is narrowed back to a byte to match the packed form used by methods taking
      // byte, int, int keys.
      Object[] lookupArgs = ReflectionHelper.args((byte) lookupHigh, lookupMiddle, lookupLow);
      Method lookup = ReflectionHelper.method(7112490886961846724L, key);
      Consent consent;
      try {
        consent = (Consent) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // With a non-negative keyLow, a null Consent returns without showing anything; otherwise a
      // second reflected call builds the dialog from it and the text.
      if (keyLow >= 0) {
        if (dialog == null) {
          return;
        }
        Object[] dialogArgs = ReflectionHelper.args((byte) dialogHigh, text, consent, dialogMiddle, dialogLow);
        Method createDialog = ReflectionHelper.method(7112555641274242849L, key);
        try {
          dialog = createDialog.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden before show() so the dialog is not displayed while the splash window
      // is still up.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Reads a value from a reflected no-argument static method, then passes it with the product, the
   * entry and a derived key to a second reflected static method.
   */
  public static void invokeConsentAction(ConsentContext product, ConsentEntry entry, long key) {
    try {
      long callKey = key ^ 0x65e0ad69d7bcL;
      // Shared empty argument array for reflected calls that take no parameters.
      Object[] noArgs = ReflectionHelper.emptyArgs();
      Method source = ReflectionHelper.method(1983026503648059722L, key);
      Object value;
      try {
        value = source.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(product, entry, value, callKey);
      Method target = ReflectionHelper.method(1983483854184426498L, key);
      try {
        target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Builds a dialog through one reflected static call and shows it, with the splash hidden first
   * just as in showConsentDialog.
   */
  public static void showEntryDialog(ConsentContext product, ConsentEntry entry, @NotNull @NlsSafe String location,
      long key) {
    try {
      long callKey = key ^ 0x2b1c650f7315L;
      if (location == null) {
        // Index 2 tells the reporter which parameter was null.
        Object[] nullArgs = ReflectionHelper.args(2);
        Method reportNull = ReflectionHelper.method(-3745506277699815193L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] callArgs = ReflectionHelper.args(product, entry, location, callKey);
      Method createDialog = ReflectionHelper.method(-3730979624543752894L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) createDialog.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Same two-step pattern as invokeConsentAction, but the fetched value goes last, after the
   * group, the derived key, the flag and the field.
   */
  public static void notifyConsentChanged(ConsentTarget group, long key, @Nullable boolean enabled,
      @Nullable String field) {
    try {
      long callKey = key ^ 0x54d1d546ba27L;
      Object[] noArgs = ReflectionHelper.emptyArgs();
      Method source = ReflectionHelper.method(-6497772067760234724L, key);
      Object value;
      try {
        value = source.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(group, callKey, enabled, field, value);
      Method target = ReflectionHelper.method(-6498108619571109255L, key);
      try {
        target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Creates the dialog first, then calls a reflected instance method on the target with the flag,
   * a second derived key and the detail, and only then shows the dialog. The splash is not hidden
   * on this path.
   */
  public static void showConsentPrompt(ConsentTarget target, long key, @Nullable boolean enabled,
      @Nullable @NotNull @NlsSafe String detail, @NotNull @NlsSafe String text) {
    try {
      long dialogKey = key ^ 0x5ad63ac61d85L;
      long updateKey = key ^ 0x7b1a4b26be2fL;
      if (text == null) {
        Object[] nullArgs = ReflectionHelper.args(3);
        Method reportNull = ReflectionHelper.method(2290113885124504362L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] dialogArgs = ReflectionHelper.args(target, dialogKey,
          ReflectionHelper.field(2303093259974392802L, key).get(null), text);
      Method createDialog = ReflectionHelper.method(2290185758234959527L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) createDialog.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Runs after the dialog exists and before it is shown, so that call can change the target
      // while the dialog is still hidden.
      Object[] updateArgs = ReflectionHelper.args(enabled, updateKey, detail);
      Method update = ReflectionHelper.method(2303151350996481640L, key);
      try {
        update.invoke(target, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      wrapper.show();
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Builds a ConsentService by calling a reflected instance method on the product, then passes a
   * supplier and the application executor to a reflected static method whose CompletableFuture is
   * returned.
   */
  public static CompletableFuture requestConsentAsync(@Nullable String location, ConsentContext product,
      ConsentOptionsHolder confirmation, byte keyHigh, int keyMiddle, Map searchParams, int keyLow) {
    try {
      // Same packing as in showConsentDialog; this key drives the lookups in this method but not
      // inside the supplier.
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      Object[] serviceArgs = ReflectionHelper.args(location, confirmation, key ^ 0x1d9164e702fbL, searchParams);
      Method createService = ReflectionHelper.method(1651343072562304401L, key);
      ConsentService service;
      try {
        service = (ConsentService) createService.invoke(product, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier runs on the executor given beside it, not on the caller's thread, and queries
      // the captured service through a no-argument reflected method.
      Object[] asyncArgs = ReflectionHelper.args((Supplier<ConsentResult>) () -> {
        try {
          // Fixed key, independent of the caller's key, because the lambda resolves its own
          // method.
          long lambdaKey = 90101150620198L;
          Object[] noArgs = ReflectionHelper.emptyArgs();
          Method fetch = ReflectionHelper.method(-7252359095276444824L, lambdaKey);
          Object value;
          try {
            value = fetch.invoke(service, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ConsentResult) value;
        } catch (Throwable ignored) {
          throw rethrow$(ignored);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // Receives the supplier and executor as its two arguments; any exception the supplier throws
      // surfaces through the returned future.
      Method supplyAsync = ReflectionHelper.method(1571406126375908107L, key);
      try {
        return (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Delegates with a fixed flag of true and a null detail; the arguments follow
   * dispatchConsentRequest's parameter order.
   */
  public static CompletableFuture scheduleConsentRequest(ConsentContext ctx, ConsentOptionsHolder options,
      @NotNull @NlsSafe String requestId, Map responseCollector, long key) {
    try {
      long callKey = key ^ 0x68a6b5c1309dL;
      if (requestId == null) {
        Object[] nullArgs = ReflectionHelper.args(5);
        Method reportNull = ReflectionHelper.method(951718137746700759L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] callArgs = ReflectionHelper.args(ctx, options, callKey, true, null, requestId, responseCollector);
      Method dispatch = ReflectionHelper.method(939591792929377065L, key);
      try {
        return (CompletableFuture) dispatch.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Returns a fresh future at once and does the UI work later on the Swing event thread; the
   * future is completed only through the ConsentCallback that the lambda registers.
   */
  private static CompletableFuture dispatchConsentRequest(ConsentContext info, ConsentOptionsHolder responses,
      long key, @Nullable boolean enabled, @Nullable @NotNull @NlsSafe String detail,
      @NotNull @NlsSafe String text, Map locator) {
    try {
      // The null report runs only for positive keys, so a zero or negative key skips the check
      // entirely.
      if (key > 0L && text == null) {
        Object[] nullArgs = ReflectionHelper.args(6);
        Method reportNull = ReflectionHelper.method(4442878256507586890L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture result = new CompletableFuture<>();
      // Anything thrown inside this lambda surfaces on the event thread, not to this method's
      // caller, and nothing here completes the future in that case.
      SwingUtilities.invokeLater(() -> {
        try {
          // Fixed key from which the callback, listener and show keys are all derived.
          long lambdaKey = 3542512165576L;
          long callbackKey = lambdaKey ^ 0x282cc8699ef2L;
          long listenerKey = lambdaKey ^ 0x33d0b8d27160L;
          long showKey = lambdaKey ^ 0x28c8816eff5fL;
          // The panel is created here on the event thread, as Swing components are meant to be.
          ConsentDialogPanel panel = new ConsentDialogPanel(info, responses);
          // The callback holds the result future, so it must be registered before the panel is
          // shown.
          Object[] listenerArgs = ReflectionHelper.args(listenerKey, new ConsentCallback(callbackKey, result));
          Method addListener = ReflectionHelper.method(-2257927343374900981L, lambdaKey);
          try {
            addListener.invoke(panel, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The panel itself goes first, followed by the show key, the flag, the detail and the
          // text.
          Object[] showArgs = ReflectionHelper.args(panel, showKey, enabled, detail, text);
          Method show = ReflectionHelper.method(-2257877111766833407L, lambdaKey);
          try {
            show.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable ignored) {
          throw rethrow$(ignored);
        }
      });
      return result;
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * @return the version name of the running application.
   */
  private static @NlsSafe String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * With a non-negative key and a nonzero flag, a null result or null details gives true, then a
   * null text from the details gives true, otherwise the reflected check on the result decides.
   */
  private static boolean isConsentRequired(ConsentResult result, long key) {
    try {
      long checkKey = key ^ 0x5e3981cfadd7L;
      // The flag chooses whether the details are fetched from the result; it does not change once
      // read.
      int flag = ControlFlags.primary();
      Object value = result;
      if (flag != 0) {
        if (value == null) {
          return true;
        }
        Object[] noArgs = ReflectionHelper.emptyArgs();
        Method details = ReflectionHelper.method(1867168111007794577L, key);
        try {
          value = details.invoke(result, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L) {
        if (flag != 0) {
          if (value == null) {
            return true;
          }
          Object[] noArgs = ReflectionHelper.emptyArgs();
          // Fetches the details from the result again rather than from value, so value holds
          // details here either way.
          Method details = ReflectionHelper.method(1867168111007794577L, key);
          try {
            value = details.invoke(result, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ConsentDetails consentDetails = (ConsentDetails) value;
        Object[] noArgs = ReflectionHelper.emptyArgs();
        Method text = ReflectionHelper.method(1884718515524210378L, key);
        try {
          value = text.invoke(consentDetails, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) value;
      if (text == null) {
        return true;
      }
      // The check is called on the result with a derived key and its Boolean is unboxed for the
      // return.
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method check = ReflectionHelper.method(1930568879180622994L, key);
      Object required;
      try {
        required = check.invoke(result, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) required;
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Returns the first consent of the EAP feedback consent group, or null if there is none.
   */
  @Nullable
  static Consent findEapConsent(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      // Same three-part packing as in showConsentDialog.
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      int flag = ControlFlags.secondary();
      // Limits the consents to the EAP feedback condition and treats what getFirst returns as a
      // List.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] noArgs = ReflectionHelper.emptyArgs();
      Method iteratorMethod = ReflectionHelper.method(2737385797335521701L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(consents, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      // With a non-negative keyHigh and a zero flag, this reads hasNext; a false result returns
      // null.
      if (keyHigh >= 0) {
        if (flag != 0) {
          return (Consent) value;
        }
        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
        Method hasNext = ReflectionHelper.method(2729342464476900219L, key);
        try {
          value = hasNext.invoke(value, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean hasConsent = (Boolean) value;
      if (!hasConsent) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.emptyArgs();
      Method next = ReflectionHelper.method(2729585351547077526L, key);
      try {
        // Calls next on iterator, not value, because value now holds the Boolean from hasNext; the
        // first element is the one returned.
        value = next.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Builds a dialog panel from the product and a ConsentOptionsHolder read from a static field
   * through reflection, then hands the panel, a derived key, the entry and the text to a reflected
   * static factory.
   */
  private static DialogWrapper createDialogWrapper(ConsentContext product, ConsentEntry entry,
      @NotNull @NlsSafe String text, long key) {
    try {
      long callKey = key ^ 0x26593874bd5dL;
      if (text == null) {
        Object[] nullArgs = ReflectionHelper.args(7);
        Method reportNull = ReflectionHelper.method(-4679131165872124942L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] callArgs = ReflectionHelper.args(new ConsentDialogPanel(product,
          (ConsentOptionsHolder) ReflectionHelper.field(-4854064470863414301L, key).get(null)), callKey, entry, text);
      Method createDialog = ReflectionHelper.method(-4679201121104658817L, key);
      try {
        return (DialogWrapper) createDialog.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Passes the text, a supplier and a derived key in configureDialog's parameter order; the
   * supplier is not run here, so the ConsentDialog exists only once the configurer calls get.
   */
  private static DialogWrapper buildDialogWrapper(ConsentTarget target, long key,
      @NotNull @NlsSafe ConsentEntry entry, @NotNull @NlsSafe String text) {
    try {
      long callKey = key ^ 0x12100bc8d878L;
      int flag = ControlFlags.primary();
      // Unlike the public methods, this null report runs only when the primary flag is nonzero.
      if (flag != 0 && text == null) {
        Object[] nullArgs = ReflectionHelper.args(8);
        Method reportNull = ReflectionHelper.method(165864248836044463L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] callArgs = ReflectionHelper.args(text, (Supplier<DialogWrapper>) () -> {
        // Both constants fit within 48 bits, so the byte split off the top is always 0; the two
        // ints use the same split as showConsentDialog.
        long dialogKey = 0x5d909dd06123L ^ 0x6b6fdac9bb7eL;
        return new ConsentDialog((byte) (int) (dialogKey >>> 56), target, entry, (int) (dialogKey << 8 >>> 32),
            (int) (dialogKey << 40 >>> 40), text);
      }, callKey);
      Method configure = ReflectionHelper.method(175816357509363639L, key);
      try {
        return (DialogWrapper) configure.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Same shape as buildDialogWrapper, except that the supplier builds a ConsentFallbackDialog from
   * the text, a constant key and the consent.
   */
  private static DialogWrapper createEapDialog(@NotNull @NlsSafe byte keyHigh, @NotNull @NlsSafe String text,
      Consent consent, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long callKey = key ^ 0x3d2711a3b0eaL;
      int flag = ControlFlags.primary();
      if (flag != 0 && text == null) {
        Object[] nullArgs = ReflectionHelper.args(9);
        Method reportNull = ReflectionHelper.method(7700992157446069821L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] callArgs = ReflectionHelper.args(text,
          (Supplier<DialogWrapper>) () -> new ConsentFallbackDialog(text, 0x3782a1207a5dL ^ 0x47d0471f3d96L, consent),
          callKey);
      Method configure = ReflectionHelper.method(7701875803661213477L, key);
      try {
        return (DialogWrapper) configure.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Obtains a dialog from the supplier through a reflected call, then fixes its size, background,
   * resizability, title and window listener before returning it.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String text, @NotNull Supplier supplier, long key) {
    try {
      int flag = ControlFlags.primary();
      // Index 10 reports a null text and index 11 a null supplier; both go to the same reporter.
      if (key >= 0L && text == null) {
        Object[] nullArgs = ReflectionHelper.args(10);
        Method reportNull = ReflectionHelper.method(-2723175052021862697L, key);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object created = supplier;
      // The supplier is invoked only when the flag is nonzero, and only after its null check.
      if (flag != 0) {
        if (supplier == null) {
          Object[] nullArgs = ReflectionHelper.args(11);
          Method reportNull = ReflectionHelper.method(-2723175052021862697L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] noArgs = ReflectionHelper.emptyArgs();
        Method get = ReflectionHelper.method(-2768301184957372521L, key);
        try {
          created = get.invoke(supplier, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) created;
      int WIDTH = 600, HEIGHT = 500;
      // Fixed at 600 by 500 pixels; setResizable(false) below keeps the user from changing that
      // size.
      dialog.setSize(WIDTH, HEIGHT);
      // Both the content panel and the root pane get the theme background, so no other color shows
      // around the content.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The title is a bundle message whose key comes from decode, with the text passed as its
      // only argument.
      dialog.setTitle(IdeBundle.message(decode(-2119008690 - 1675, 2119008690 + 31300, (int) key), new Object[]{text}));
      // The listener receives the dialog itself, so its callbacks can act on the dialog that owns
      // the window.
      dialog.getWindow().addWindowListener(new DialogWindowListener(dialog));
      return dialog;
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Waits at most 30 seconds, passed as a millisecond count and its unit to a reflected method on
   * the service; a timeout or any other failure leaves unchecked.
   */
  private static ConsentResult getWithTimeout(ConsentService service) {
    try {
      long key = 8524759076131L;
      long CHECK_TIMEOUT_MS = 30000L;
      Object[] getArgs = ReflectionHelper.args(CHECK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
      Method get = ReflectionHelper.method(-8332295205199044307L, key);
      Object value;
      try {
        value = get.invoke(service, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConsentResult) value;
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * With a zero secondary flag and a required result, this chains into a new dispatched request;
   * otherwise it returns a future already completed with the result.
   */
  private static CompletionStage chainConsentRequest(ConsentContext product, ConsentOptionsHolder confirmation,
      String location, Map searchParams, ConsentResult result) {
    try {
      long key = 55509927040728L;
      long checkKey = key ^ 0x272b82848d6eL;
      long dispatchKey = key ^ 0x41c1ef40a92fL;
      int flag = ControlFlags.secondary();
      if (flag == 0) {
        // Passes the result and a derived key, the same shape as isConsentRequired's parameters.
        Object[] checkArgs = ReflectionHelper.args(result, checkKey);
        Method check = ReflectionHelper.method(-7730300165565643721L, key);
        boolean required;
        try {
          required = (Boolean) check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (required) {
          Object[] noArgs = ReflectionHelper.emptyArgs();
          Method source = ReflectionHelper.method(-7743971359699382239L, key);
          Object value;
          try {
            value = source.invoke(result, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Follows dispatchConsentRequest's order with the flag false, the value taken from the
          // result as the detail and location as the text.
          Object[] dispatchArgs = ReflectionHelper.args(product, confirmation, dispatchKey, false, value, location,
              searchParams);
          Method dispatch = ReflectionHelper.method(-7730375267873713509L, key);
          try {
            return (CompletableFuture) dispatch.invoke(null, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] completedArgs = ReflectionHelper.args(result);
      // Wraps the unchanged result, so later stages see it without a second request.
      Method completed = ReflectionHelper.method(-7724041335692899709L, key);
      try {
        return (CompletableFuture) completed.invoke(null, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ignored) {
      throw rethrow$(ignored);
    }
  }

  /**
   * Always throws an IllegalArgumentException; it builds the message from a decoded format and
   * three decoded arguments picked by dictionary.
   */
  private static void formatErrorMessage(int dictionary) {
    long key = 47182934950803L;
    int flag = ControlFlags.primary();
    var format = decode(1575723540 + (char) -13785, 1575723540 + (char) -24977, (int) key);
    var constantString = new Object[3];
    // When the flag is zero, the first and third arguments stay null.
    if (flag != 0) {
      // Value 11 picks a different first argument from every other value.
      if (dictionary == 11) {
        constantString[0] = decode(1575723540 + (char) -13787, -1575723540 + -(char) -15387, (int) key);
      } else {
        constantString[0] = decode(1575723540 + (char) -13788, 1575723540 + 26895, (int) key);
      }
    }
    constantString[1] = decode(1575723540 + (char) -13782, 1575723540 + (char) -26008, (int) key);
    if (flag != 0) {
      // Values 1 to 11 each choose an entry; 7 and 8 share one, as do 10 and 11, and any other
      // value, including 0, takes the default.
      switch (dictionary) {
        case 1 -> constantString[2] = decode(1575723540 + (char) -13784, -1575723540 + -(char) -13850, (int) key);
        case 2 -> constantString[2] = decode(1575723540 + (char) -13783, -1575723540 + -(char) -12694, (int) key);
        case 3 -> constantString[2] = decode(1575723540 + (char) -13794, 1575723540 + (char) -28500, (int) key);
        case 4 -> constantString[2] = decode(1575723540 + (char) -13793, -1575723540 + -(char) -22030, (int) key);
        case 5 -> constantString[2] = decode(1575723540 + (char) -13796, -1575723540 + -(char) -16260, (int) key);
        case 6 -> constantString[2] = decode(1575723540 + (char) -13795, 1575723540 + (char) -21825, (int) key);
        case 7, 8 -> constantString[2] = decode(1575723540 + (char) -13790, -1575723540 + -(char) -19673, (int) key);
        case 9 -> constantString[2] = decode(1575723540 + (char) -13789, -1575723540 + -(char) -11449, (int) key);
        case 10, 11 -> constantString[2] = decode(1575723540 + (char) -13792, 1575723540 + 26085, (int) key);
        default -> constantString[2] = decode(1575723540 + (char) -13781, 1575723540 + (char) -12390, (int) key);
      }
    }
    // The array is passed as the varargs itself, so the format receives three separate arguments.
    var errorMessage = String.format(format, constantString);
    throw new IllegalArgumentException(errorMessage);
  }

  private static String decode(int index, int seed, int key) {
    // The XOR result, masked to 16 bits, must land in 0..14 or the array access fails; the same
    // index and key always reach the same slot.
    int slot = (index ^ key ^ 0xffffafa9) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The offset is read before the loop changes chars[0], using that char's low byte as an
      // index into the 256-entry table.
      int offset = SUBSTITUTION[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Subtracting the offset can go negative; adding 256 wraps it back into 0..255. Example: low
      // byte 10 and offset 30 give -20, then 236.
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // The odd mask uses bits 8 to 15 of mixed, wrapped the same way as the even one.
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          // Rotates the 8-bit mask right by 3, then mixes in the char just decoded, so each even
          // char depends on every earlier even char. Example: mask 0x01 rotates to 0x20 before the
          // XOR.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          // Same update for odd positions, which keep a chain separate from the even ones.
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is erased, so the cast does not check anything and any Throwable, checked or not, is thrown
   * as is; call sites infer RuntimeException and need no throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    throw (T) t;
  }
}
