/*
 * Opens consent and feedback dialogs and starts consent requests, with nearly every step done by a
 * reflective call. Each public method takes a key, either as one long or as high, middle and low
 * parts. It derives further keys by XOR with fixed constants and passes them on as arguments,
 * while the original key goes to invoke as the seed for resolving the method. Every Throwable from
 * these calls, checked or not, reaches the caller unchanged through rethrow. Dialog text keys come
 * from a string table that the static initializer fills and encode decodes into a per-slot cache.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.cache.ActionListener2;
import com.intellij.ide.cache.ConsentFuture;
import com.intellij.ide.cache.ConsentResult;
import com.intellij.ide.feedback.cache.ReflectionHelper;
import com.intellij.ide.cache.UpdateService;
import com.intellij.ide.dialog.FeedbackData;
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

public final class ConsentDialogs {
  // The three key parts are packed into one long that selects the methods called below.
  public static void showFeedbackDialog(int keyHigh, @NlsSafe UpdateService service, char keyMiddle,
                                        @NotNull @NlsSafe String appName, int keyLow) {
    try {
      // keyHigh fills bits 32 to 63, since shifting left by 32 pushes its sign extension out.
      // keyMiddle is a char, so `<<48 >>>32` places its 16 bits at bits 16 to 31. `<<48 >>>48`
      // keeps only the low 16 bits of keyLow. For example, parts 1, 2 and 3 give
      // 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nextKey = key ^ 0x5d8be6f7ffabL;
      // Splitting here reverses the packing, so 0x0000000100020003 yields high 1, middle 2 and low
      // 3. The callee receives the three parts and can rebuild the same long.
      int nextHigh = (int) (nextKey >>> 32);
      int nextMiddle = (int) (nextKey << 32 >>> 48);
      int nextLow = (int) (nextKey << 48 >>> 48);
      // The packed key is the seed for both lookups. The derived parts travel as ordinary
      // arguments next to the field value, the service and appName.
      invoke(null,
             ReflectionHelper.args(service, nextHigh, (char) nextMiddle,
                                   ReflectionHelper.findField(3274812054336078124L, key).get(null), nextLow, appName),
             3274744135283476919L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void showConsentDialog(@NotNull @NlsSafe String appName, long key) {
    try {
      long consentKey = key ^ 0x25fdf9a35a78L;
      int consentHigh = (int) (consentKey >>> 32);
      int consentMiddle = (int) (consentKey << 32 >>> 48);
      int consentLow = (int) (consentKey << 48 >>> 48);
      long dialogKey = key ^ 0x7fe4c8f25207L;
      // This first reflective call yields the Consent to show. A null result ends the method
      // before any dialog is built or the splash is touched.
      Consent consent = (Consent) invoke(null, ReflectionHelper.args(consentHigh, (char) consentMiddle, consentLow),
                                         -642288233449272347L, key);
      if (consent == null) {
        return;
      }
      // dialogKey is passed whole, not split, because the callee takes it as a single long
      // argument.
      final DialogWrapper dialog = (DialogWrapper) invoke(null, ReflectionHelper.args(appName, consent, dialogKey),
                                                          -642217621647744053L, key);
      // The splash is hidden before show, so show runs with no splash window left open.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void showVersionFeedbackDialog(long key, UpdateService service, ConsentContext context) {
    try {
      long nextKey = key ^ 0x651e250ff0b0L;
      int nextHigh = (int) (nextKey >>> 32);
      int nextMiddle = (int) (nextKey << 32 >>> 48);
      int nextLow = (int) (nextKey << 48 >>> 48);
      char middle = (char) nextMiddle;
      // This no-argument call's result is only forwarded as the last argument of the next call and
      // is never inspected here.
      Object versionName = invoke(null, ReflectionHelper.noArgs(), 2480291520308681675L, key);
      invoke(null, ReflectionHelper.args(service, nextHigh, middle, context, nextLow, versionName),
             2479516252719384236L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void openWrapperDialog(UpdateService service, int keyHigh, @NotNull @NlsSafe char keyMiddle,
                                       ConsentContext context, int keyLow, @NotNull @NlsSafe String appName) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nextKey = key ^ 0x8c3a94689bdL;
      // Unlike showFeedbackDialog, this method passes nextKey as one long rather than as three
      // parts.
      final DialogWrapper dialog = (DialogWrapper) invoke(null, ReflectionHelper.args(service, nextKey, context, appName),
                                                          -3252964190795125657L, key);
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void logConsent(RemoteEndpoint endpoint, boolean isModal, @Nullable String ctx, long key) {
    try {
      long nextKey = key ^ 0x49253d1de4d7L;
      Object versionName = invoke(null, ReflectionHelper.noArgs(), 6341274518542868896L, key);
      // nextKey and the fetched versionName are appended after the caller's endpoint, isModal and
      // ctx in the argument list.
      invoke(null, ReflectionHelper.args(endpoint, isModal, ctx, nextKey, versionName), 6341610743304060954L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void showSettingsDialog(RemoteEndpoint endpoint, boolean isModal, @Nullable String ctx,
                                        @NotNull @NlsSafe long key, @NotNull @NlsSafe String appName) {
    try {
      // Two independent keys come from the same input. dialogKey goes whole to dialog creation,
      // and endpointKey is split for the call on endpoint.
      long dialogKey = key ^ 0x44c4ddcdea5L;
      long endpointKey = key ^ 0x30e224e8ea1dL;
      int endpointHigh = (int) (endpointKey >>> 32);
      int endpointMiddle = (int) (endpointKey << 32 >>> 48);
      int endpointLow = (int) (endpointKey << 48 >>> 48);
      // The dialog is built first, then the endpoint call runs, then show. This path does not hide
      // the splash.
      final DialogWrapper dialog = (DialogWrapper) invoke(null,
                                                          ReflectionHelper.args(endpoint,
                                                                                ReflectionHelper.findField(-4839713315776756159L, key).get(null),
                                                                                dialogKey, appName),
                                                          -4833576120057930596L, key);
      // This call targets the endpoint instance rather than a static method, and it receives
      // isModal and ctx together with the split key.
      invoke(endpoint, ReflectionHelper.args(endpointHigh, (char) endpointMiddle, isModal, endpointLow, ctx),
             -4839752268506592004L, key);
      dialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static CompletableFuture requestConsentAsync(@Nullable String ctx, long key, UpdateService service,
                                                      ActionListener2 listener, Map actions) {
    try {
      // The call runs on the service instance and returns the ConsentFuture that the supplier
      // below reads later.
      ConsentFuture consentFuture = (ConsentFuture) invoke(service,
                                                           ReflectionHelper.args(ctx, listener, key ^ 0x321473359a87L, actions),
                                                           -8683438128474995403L, key);
      // The supplier uses a fixed seed rather than key, so its lookup does not depend on the
      // caller's key. It is passed along with the application executor to a reflective call that
      // produces the returned CompletableFuture.
      Object[] supplyArgs = ReflectionHelper.args((Supplier<ConsentResult>) () -> {
        try {
          long seed = 137787432179467L;
          return (ConsentResult) invoke(consentFuture, ReflectionHelper.noArgs(), 1618853449224111208L, seed);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      return (CompletableFuture) invoke(null, supplyArgs, -8909285508654712927L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static CompletableFuture startConsentFuture(long key, UpdateService service, @NlsSafe ActionListener2 listener,
                                                     @NotNull @NlsSafe String title, Map actions) {
    try {
      long nextKey = key ^ 0x6bf9e2c2d5efL;
      // The arguments, with isModal true and ctx null, have the same shape and order as
      // runOnEventThread's parameters.
      return (CompletableFuture) invoke(null, ReflectionHelper.args(nextKey, service, listener, true, null, title, actions),
                                        -289371221700337866L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static CompletableFuture runOnEventThread(long key, UpdateService service, ActionListener2 listener,
                                                    @Nullable boolean isModal, @Nullable @NlsSafe String ctx,
                                                    @NotNull @NlsSafe String title, Map actions) {
    // The future is returned at once, before the event-thread task runs. Only the ConsentListener
    // built inside the task holds it for later completion.
    final CompletableFuture future = new CompletableFuture<>();
    // Presenter creation and both calls happen later on the Swing event thread. A Throwable
    // rethrown there goes to that thread, not to this method's caller, which has already returned.
    SwingUtilities.invokeLater(() -> {
      try {
        // All three keys are derived from this fixed seed. The key parameter is not used inside
        // the task.
        long seed = 101269178320349L;
        long listenerKey = seed ^ 0x2d6c6a30c4b2L;
        long attachKey = seed ^ 0x601c2182ab34L;
        long showKey = seed ^ 0x2cdb8f633b69L;
        final DefaultPresenter presenter = new DefaultPresenter(service, listener);
        // The listener wrapping future is attached to the presenter before the second call shows
        // it.
        invoke(presenter, ReflectionHelper.args(new ConsentListener(listenerKey, future), attachKey),
               -8664971372579352689L, seed);
        invoke(null, ReflectionHelper.args(presenter, isModal, ctx, showKey, title), -8665056930415353948L, seed);
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
    return future;
  }

  @NlsSafe
  private static String appVersionName() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true as soon as the result, its data or the data's string is null. Only when all three
   * are present does the final reflective boolean decide.
   */
  private static boolean isConsentRequired(ConsentResult result, long key) {
    try {
      long checkKey = key ^ 0x427e7aa9af8cL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      if (result == null) {
        return true;
      }
      Object data = invoke(result, ReflectionHelper.noArgs(), -113298463381436605L, key);
      if (data == null) {
        return true;
      }
      // The same lookup runs again, and this second result is the one cast to FeedbackData.
      data = invoke(result, ReflectionHelper.noArgs(), -113298463381436605L, key);
      String descr = (String) invoke((FeedbackData) data, ReflectionHelper.noArgs(), -172052913127083914L, key);
      if (descr == null) {
        return true;
      }
      return (Boolean) invoke(result, ReflectionHelper.args(checkHigh, (char) checkMiddle, checkLow),
                              -184204700612869146L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  static Consent findEapConsent(int keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // getConsents returns a pair, and only its first element, cast to a List, is used.
      final List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      // The consents are walked through the Iterator the list returns. Only the first element is
      // read, and null is returned when the check before it yields false.
      Iterator iterator = (Iterator) invoke(consents, ReflectionHelper.noArgs(), -5874021166691356014L, key);
      boolean hasValue = (Boolean) invoke(iterator, ReflectionHelper.noArgs(), -5879758846894377381L, key);
      if (!hasValue) {
        return null;
      }
      return (Consent) invoke(iterator, ReflectionHelper.noArgs(), -5879673527069548679L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static DialogWrapper createDialog(UpdateService service, long key, @NlsSafe ConsentContext context,
                                            @NotNull @NlsSafe String appName) {
    try {
      long nextKey = key ^ 0x58d85f1a3914L;
      // The listener for DefaultPresenter comes from a static field resolved by key, read with
      // get(null).
      Object[] args = ReflectionHelper.args(
        new DefaultPresenter(service, (ActionListener2) ReflectionHelper.findField(6406616073668215294L, key).get(null)),
        context, nextKey, appName);
      return (DialogWrapper) invoke(null, args, 6582834066480184109L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static DialogWrapper createDialogWithSupplier(RemoteEndpoint endpoint, ConsentContext context,
                                                        @NotNull @NlsSafe long key, @NotNull @NlsSafe String appName) {
    try {
      long nextKey = key ^ 0x1e3b55b58bf3L;
      int nextHigh = (int) (nextKey >>> 32);
      int nextMiddle = (int) (nextKey << 32 >>> 48);
      int nextLow = (int) (nextKey << 48 >>> 48);
      // The supplier builds a new ConsentSupplier each time it is called. Its last argument is a
      // constant XOR folded at compile time, independent of key.
      Supplier supplier = () -> new ConsentSupplier(endpoint, context, appName, 0x28cb22f32b44L ^ 0x45dd4b944f57L);
      // The arguments follow buildDialog's parameter order: high part, appName, middle part, low
      // part, then the factory.
      return (DialogWrapper) invoke(null, ReflectionHelper.args(nextHigh, appName, (char) nextMiddle, nextLow, supplier),
                                    7093733497097497953L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String appName, Consent consent, long key) {
    try {
      long nextKey = key ^ 0x204d90124c91L;
      int nextHigh = (int) (nextKey >>> 32);
      int nextMiddle = (int) (nextKey << 32 >>> 48);
      int nextLow = (int) (nextKey << 48 >>> 48);
      // As in createDialogWithSupplier, the factory is deferred, so ConsentFactory is built only
      // when the supplier is called.
      Supplier supplier = () -> new ConsentFactory(appName, 0x3a0c2f5c80ddL ^ 0x7535cc8bcefdL, consent);
      return (DialogWrapper) invoke(null, ReflectionHelper.args(nextHigh, appName, (char) nextMiddle, nextLow, supplier),
                                    -6552667643995821565L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static DialogWrapper buildDialog(@NotNull @NlsSafe int keyHigh, @NotNull @NlsSafe String appName,
                                           char keyMiddle, int keyLow, @NotNull Supplier factory) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The dialog comes from calling the supplied factory reflectively, and the size and
      // appearance below are applied to whatever it returns.
      final DialogWrapper wrapper = (DialogWrapper) invoke(factory, ReflectionHelper.noArgs(), -1576867857414727025L, key);
      final int w = 600;
      final int h = 500;
      // The size is fixed at 600 by 500 and resizing is turned off, so the dialog keeps that size.
      wrapper.setSize(w, h);
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);

      // Only the low 32 bits of key reach encode, where they choose both the table slot and the
      // decode key for the bundle message key. appName fills the message's parameter.
      wrapper.setTitle(IdeBundle.message(encode(-107739540 + -(char) -16986, -107739540 + -(char) -12009, (int) key),
                                         new Object[]{appName}));

      // The listener gets the wrapper itself, so window events can act on the dialog that owns the
      // window.
      wrapper.getWindow().addWindowListener(new ConsentWindowListener(wrapper));
      return wrapper;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static ConsentResult awaitFuture(ConsentFuture future) {
    try {
      long seed = 67137106225509L;
      // The call receives 30000 with TimeUnit.MILLISECONDS, a 30-second limit, and uses a fixed
      // seed independent of any caller key.
      return (ConsentResult) invoke(future, ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS),
                                    2890070459609638301L, seed);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static CompletionStage chainConsent(UpdateService service, ActionListener2 listener, String title,
                                              Map actions, ConsentResult consentResult) {
    try {
      long seed = 43721176824835L;
      long checkKey = seed ^ 0x4461fee1400eL;
      long requestKey = seed ^ 0x2fd1b3569077L;
      // The arguments match isConsentRequired's parameters, a ConsentResult and a long, and the
      // Boolean result picks the branch.
      boolean required = (Boolean) invoke(null, ReflectionHelper.args(consentResult, checkKey),
                                          -4727720253028797376L, seed);
      if (required) {
        Object ctx = invoke(consentResult, ReflectionHelper.noArgs(), -4727839561825190986L, seed);
        // A required consent starts a new request with the fourth argument false and a context
        // taken from the previous result.
        return (CompletableFuture) invoke(null,
                                          ReflectionHelper.args(requestKey, service, listener, false, ctx, title, actions),
                                          -4727734796141143378L, seed);
      }
      // When no further consent is required, the result alone is passed to a call that returns the
      // CompletableFuture.
      return (CompletableFuture) invoke(null, ReflectionHelper.args(consentResult), -4749652998936703282L, seed);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls the method that the reflection helper resolves for the key and unwraps what it throws.
  private static Object invoke(Object target, Object[] args, long methodKey, long seed) throws Throwable {
    // A null target works for static methods, because Method.invoke ignores the target for them.
    Method method = ReflectionHelper.findMethod(methodKey, seed);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping means callers see the callee's own exception, not the reflective wrapper. Other
      // reflective exceptions pass through unchanged.
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The cast to E is erased at run time, so any Throwable, checked ones included, is thrown
    // without being declared. The RuntimeException return type exists only so callers can write
    // throw rethrow(t), and the method never returns.
    throw (E) thrown;
  }

  // Looks up a string constant by its index and decrypts it on first use.
  private static String encode(int index, int seed, int key) {
    // The slot is the low 16 bits of the XOR. It must fall below 15, the size of both tables, or
    // the array access throws.
    int slot = (index ^ key ^ 0xffffa324) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      // The first character's low byte is always 0 to 255, so it always indexes the 256-entry
      // shift table.
      int shift = DECODE_SHIFTS[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Subtracting the shift can go negative, and adding 256 wraps it back. For example, a low
      // byte of 10 with shift 230 gives -220, which becomes 36.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each have their own rolling key. After each character the key is
      // rotated right by 3 within 8 bits and XORed with the decoded character. For example, key 1
      // rotates to 32. Because each key depends on earlier decoded characters, the loop must run
      // in order.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Each slot is decoded at most once in this cached form. Later calls return the cached
      // interned string.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  private static final int[] DECODE_SHIFTS = {
    230, 115, 237, 220, 68, 27, 210, 43, 209, 212,
    123, 87, 197, 198, 227, 163, 140, 131, 54, 118,
    16, 143, 153, 157, 243, 2, 178, 66, 94, 114,
    232, 174, 74, 8, 75, 199, 86, 182, 252, 81,
    90, 185, 247, 160, 196, 57, 37, 111, 41, 55,
    4, 42, 176, 214, 169, 223, 0, 109, 136, 206,
    70, 18, 236, 26, 175, 45, 14, 91, 47, 13,
    156, 99, 46, 242, 221, 35, 217, 64, 59, 129,
    249, 162, 128, 71, 195, 191, 193, 248, 190, 203,
    77, 186, 101, 187, 83, 49, 98, 89, 135, 255,
    192, 235, 5, 97, 11, 15, 10, 150, 92, 207,
    241, 239, 124, 245, 250, 39, 52, 84, 161, 224,
    218, 253, 219, 3, 167, 72, 228, 24, 170, 17,
    148, 121, 62, 166, 141, 63, 173, 22, 168, 189,
    82, 34, 226, 58, 204, 106, 244, 177, 155, 181,
    152, 147, 254, 102, 20, 76, 137, 108, 179, 50,
    19, 215, 113, 104, 183, 78, 125, 139, 234, 32,
    31, 216, 88, 65, 146, 100, 142, 246, 159, 36,
    85, 164, 7, 180, 61, 238, 188, 48, 231, 110,
    171, 116, 53, 184, 79, 105, 60, 240, 38, 56,
    130, 165, 225, 144, 33, 28, 133, 6, 30, 73,
    117, 9, 222, 51, 158, 172, 40, 103, 69, 107,
    201, 12, 25, 29, 21, 80, 119, 200, 134, 44,
    154, 211, 67, 151, 202, 213, 251, 1, 208, 93,
    127, 112, 23, 138, 126, 120, 96, 145, 122, 205,
    132, 149, 194, 95, 233, 229
  };
  /**
   * Holds the output of the static initializer, which encode decodes a second time per slot.
   */
  private static final String[] strings;
  private static final String[] stringCache;

  // Splits the encrypted blobs into length-prefixed segments and decrypts each one.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String[] blobs = {"", ""};
    char[] firstLengths = {'\u0012', '\u0014'};
    int[] blobKeys = {106, 61};
    int[] charKeys = {20, 64, 91, 90, 80, 107, 37};
    for (int pass = 0; pass < blobs.length; pass++) {
      String blob = blobs[pass];
      int blobLength = blob.length();
      char segmentLength = firstLengths[pass];
      int pos = 0;
      while (true) {
        char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
        int j = 0;
        do {
          // Each character is XORed with the pass key combined with a 7-entry cycle, so position 7
          // reuses the key of position 0.
          chars[j] = (char) (chars[j] ^ (blobKeys[pass] ^ charKeys[j % 7]));
          j++;
        } while (j < chars.length);
        // Segments from all passes fill decoded in order, so slot numbers run on across passes.
        decoded[count++] = new String(chars).intern();
        pos += segmentLength;
        if (pos >= blobLength) {
          break;
        }
        // After each segment, the next character of the blob gives the length of the following
        // segment and is then skipped.
        segmentLength = blob.charAt(pos);
        pos++;
      }
    }
    strings = decoded;
    // The cache has the same size as the decoded table, so every slot that encode accepts has a
    // cache entry.
    stringCache = new String[15];
  }
}
