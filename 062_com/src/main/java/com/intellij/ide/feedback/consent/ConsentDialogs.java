/*
 * Builds and shows consent, feedback-prompt and wrapper dialogs and starts a feedback request
 * flow. Most steps are carried out by invoking a Method returned from c.d through call, with
 * arguments packed by c.a or c.c. Each method derives call keys by XOR-ing a key argument with
 * constants, and often splits a long into keyHigh (key >>> 16) and a 16-bit char keyLow that the
 * receiving method rejoins. Several argument arrays have the same types and order as the parameter
 * lists of the builders here, so signatures and call sites must change together. Text comes from a
 * table that decrypt decodes lazily.
 */
package com.intellij.ide.feedback.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.FeedbackContext;
import com.intellij.ide.licensing.FeedbackSettings;
import com.intellij.ide.licensing.GuestBundle;
import com.intellij.ide.licensing.ProgressSource;
import com.intellij.ide.feedback.model.GuestInfo;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.jetbrains.codeWithMe.model.c;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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
 * All public methods wrap their bodies in try/catch and pass any throwable to rethrow, so checked
 * exceptions from the reflective calls leave unwrapped and undeclared.
 */
public final class ConsentDialogs {
  /**
   * Filled once by the static initializer and never changed afterwards. decrypt picks an entry by
   * slot and reads the entry's first char to choose its substitution offset.
   */
  private static final String[] encryptedStrings;
  /**
   * A lazily filled cache parallel to encryptedStrings. A null cell means the entry has not been
   * decoded yet, and a non-null cell is returned directly without decoding again.
   */
  private static final String[] decryptedStrings;

  // Loads the encoded string table: two sections, each made of length-prefixed chunks.
  static {
    String[] values = new String[15];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Only the first chunk's length is given here. Each later length is read from the char that
    // comes just before that chunk in data.
    char chunkLength = '\u0012';
    int offset = -1;
    int chunkKey = 12;
    boolean secondSection = false;
    while (true) {
      // Incrementing first steps over the length char, so the substring starts at the chunk's
      // first payload char. Starting offset at -1 makes the very first chunk begin at 0.
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The per-char mask repeats with period 7, and the effective XOR is chunkKey ^ mask. For
        // example, index 8 in the first section gives 8 % 7 = 1, mask 1, and XOR 12 ^ 1 = 13.
        switch (index % 7) {
          case 0:
            mask = 55;
            break;
          case 1:
            mask = 1;
            break;
          case 2:
            mask = 56;
            break;
          case 3:
            mask = 6;
            break;
          case 4:
            mask = 48;
            break;
          case 5:
            mask = 13;
            break;
          default:
            mask = 121;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Each chunk yields one entry, so count must stay below 15, the array size. Interning lets
      // equal strings share one instance.
      values[count++] = new String(chars).intern();
      // After a chunk, offset lands on the next length char. If that position is still inside
      // data, its value becomes the next chunk length; otherwise the current section is finished.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The flag limits the loop to two sections. The first exhaustion switches to the second
      // block, with initial length 0x14 and key 28, and the second exhaustion ends the loop.
      if (secondSection) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0014';
      offset = -1;
      chunkKey = 28;
      secondSection = true;
    }
    encryptedStrings = values;
    // Given the same size as the table so every slot has a cache cell. Cells stay null until
    // decrypt fills them.
    decryptedStrings = new String[15];
  }

  /**
   * Passes a derived key, feedbackContext, a value fetched via get(null) and text to one
   * reflective call. When text is null, a separate call with argument 0 runs first, and the main
   * call follows only if that call returns normally.
   */
  public static void dispatchMessage(FeedbackContext feedbackContext, @NotNull @NlsSafe long key,
                                     @NotNull @NlsSafe String text) {
    try {
      // The XOR-ed key travels inside the argument array, while the untouched key is the one
      // handed to c.d.
      long argumentKey = key ^ 0x27704527a123L;
      if (text == null) {
        Object[] args = c.a(0);
        Method method = c.d(-6870015473993610733L, key);
        call(method, null, args);
      }
      Object[] args = c.a(argumentKey, feedbackContext,
                          c.c(-6868280915638512310L, key).get(null), text);
      Method method = c.d(-6868792465006633458L, key);
      call(method, null, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Obtains a Consent reflectively, turns it into a DialogWrapper through a second call and shows
   * it. For a non-negative key, a null consent ends the method without showing anything. A null
   * serviceName triggers a call with argument 1 first.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String serviceName) {
    try {
      long consentKey = key ^ 0x450460b145f9L;
      long dialogKey = key ^ 0xd7a6110822aL;
      // The key is split for transport: the high part keeps the upper 48 bits and the low part the
      // lower 16. For example, 0x123456789ABC gives 0x12345678 and 0x9ABC, and keyHigh << 16 |
      // keyLow restores 0x123456789ABC exactly.
      long dialogKeyHigh = dialogKey >>> 16;
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      if (serviceName == null) {
        Object[] args = c.a(1);
        Method method = c.d(4956985869340733041L, key);
        call(method, null, args);
      }
      // This single long argument has the shape of findEapConsent(long)'s parameter list.
      Object[] consentArgs = c.a(consentKey);
      Method consentMethod = c.d(4958445459078977933L, key);
      Consent consent = (Consent) call(consentMethod, null, consentArgs);
      Object result = consent;
      if (key >= 0L) {
        if (result == null) {
          return;
        }
        // The order serviceName, high part, consent, low char matches createConsentDialog's
        // parameters (String, long, Consent, char).
        Object[] dialogArgs = c.a(serviceName, dialogKeyHigh, consent, (char) dialogKeyLow);
        Method dialogMethod = c.d(4957923398781988287L, key);
        result = call(dialogMethod, null, dialogArgs);
      }
      DialogWrapper dialog = (DialogWrapper) result;
      // Hiding the splash before show() keeps the splash window from staying on screen while the
      // dialog is up.
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rejoins the 64-bit key, fetches a value through a no-argument call, then passes a derived key,
   * feedbackContext, source and that value to a second call. The fetch has to come first because
   * its result is one of the second call's arguments.
   */
  public static void dispatchEvent(FeedbackContext feedbackContext, FeedbackSource source, long keyHigh, char keyLow) {
    try {
      // (long) keyLow << 48 >>> 48 keeps only the low 16 bits, which for a char is simply its
      // value. OR-ing this with keyHigh << 16 gives back a key that was split as key >>> 16 plus
      // its low 16 bits.
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long argumentKey = key ^ 0x7cb751360fb4L;
      Object[] valueArgs = c.c();
      Method valueMethod = c.d(1019074943813524209L, key);
      Object value = call(valueMethod, null, valueArgs);
      Object[] args = c.a(argumentKey, feedbackContext, source, value);
      Method method = c.d(1025270825281384601L, key);
      call(method, null, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a dialog from feedbackContext, a derived key, source and serviceName, which is
   * createDialog's parameter order. It then hides the splash and shows the dialog. A null
   * serviceName triggers a call with argument 2 first.
   */
  public static void showWrapperDialog(long key, FeedbackContext feedbackContext,
                                       @NotNull @NlsSafe FeedbackSource source,
                                       @NotNull @NlsSafe String serviceName) {
    try {
      long dialogKey = key ^ 0x7918a6c5bcc6L;
      if (serviceName == null) {
        Object[] args = c.a(2);
        Method method = c.d(111440051879750448L, key);
        call(method, null, args);
      }
      Object[] args = c.a(feedbackContext, dialogKey, source, serviceName);
      Method method = c.d(112482363660726763L, key);
      // The call's result is cast straight to DialogWrapper, so whatever it returns must be a
      // dialog.
      DialogWrapper dialog = (DialogWrapper) call(method, null, args);
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Obtains a title through a no-argument call and forwards it, with a derived key, request,
   * enabled and text, in showFeedbackDialog's parameter order. The title is fetched first because
   * it is the last argument.
   */
  public static void notifyConsent(ConsentRequest request, boolean enabled, @Nullable long key,
                                   @Nullable String text) {
    try {
      long dialogKey = key ^ 0x1557705f1dadL;
      Object[] titleArgs = c.c();
      Method titleMethod = c.d(3828651202496078327L, key);
      Object title = call(titleMethod, null, titleArgs);
      Object[] args = c.a(dialogKey, request, enabled, text, title);
      Method method = c.d(3836308149722153960L, key);
      call(method, null, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates the dialog, then configures request with enabled and text, and only then shows the
   * dialog. This way the request holds those values before the dialog appears. Two independent
   * keys are derived from key, and each is split into a high part and a 16-bit char. A null title
   * triggers a call with argument 3 first.
   */
  public static void showFeedbackDialog(long key, ConsentRequest request, @Nullable boolean enabled,
                                        @Nullable @NotNull @NlsSafe String text,
                                        @NotNull @NlsSafe String title) {
    try {
      long dialogKey = key ^ 0x78e644973df4L;
      long dialogKeyHigh = dialogKey >>> 16;
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long requestKey = key ^ 0x5fad5d13e0e8L;
      long requestKeyHigh = requestKey >>> 16;
      int requestKeyLow = (int) (requestKey << 48 >>> 48);
      if (title == null) {
        Object[] args = c.a(3);
        Method method = c.d(2924209980616016431L, key);
        call(method, null, args);
      }
      // The order request, high part, low char, fetched value, title follows createPromptDialog's
      // parameters (ConsentRequest, long, char, FeedbackSource, String).
      Object[] dialogArgs = c.a(request, dialogKeyHigh, (char) dialogKeyLow,
                                c.c(2923228147888352715L, key).get(null), title);
      Method dialogMethod = c.d(2923726682574510872L, key);
      DialogWrapper wrapper = (DialogWrapper) call(dialogMethod, null, dialogArgs);
      Object[] requestArgs = c.a(requestKeyHigh, (char) requestKeyLow, enabled, text);
      Method requestMethod = c.d(2923272121657569736L, key);
      // This call is made on request itself rather than statically. Because it runs before
      // wrapper.show(), the settings are in place before display.
      call(requestMethod, request, requestArgs);
      wrapper.show();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a new CompletableFuture at once and does the work later on the Swing event dispatch
   * thread, where UI objects belong. There it creates a RemoteSessionProxy, registers a
   * FutureCallback holding the future with the proxy, then makes the dialog call. The future is
   * not completed here; only the FutureCallback receives it. A positive key with a null title
   * triggers a call with argument 6 first.
   */
  private static CompletableFuture requestFeedbackAsync(long key, FeedbackContext feedbackContext,
                                                        FeedbackSettings feedbackSettings,
                                                        @Nullable boolean enabled,
                                                        @Nullable @NotNull @NlsSafe String text,
                                                        @NotNull @NlsSafe String title) {
    try {
      if (key > 0L && title == null) {
        Object[] args = c.a(6);
        Method method = c.d(4527212253787329640L, key);
        call(method, null, args);
      }
      CompletableFuture future = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> {
        try {
          // The task uses this fixed base key instead of the method's key argument. All three keys
          // below are XOR-ed from it.
          long callbackBaseKey = 93062158372776L;
          long callbackKey = callbackBaseKey ^ 0x7b0ebd8bfb8aL;
          long registerKey = callbackBaseKey ^ 0x343b19be05fbL;
          long dialogKey = callbackBaseKey ^ 0x61ff8e816537L;
          RemoteSessionProxy proxy = new RemoteSessionProxy(feedbackContext, feedbackSettings);
          Object[] registerArgs = c.a(registerKey, new FutureCallback(callbackKey, future));
          Method registerMethod = c.d(5631776696534063395L, callbackBaseKey);
          // Registration comes before the dialog call, so the callback is attached to the proxy by
          // the time the dialog call receives the proxy.
          call(registerMethod, proxy, registerArgs);
          Object[] dialogArgs = c.a(dialogKey, proxy, enabled, text, title);
          Method dialogMethod = c.d(5595504040210234226L, callbackBaseKey);
          call(dialogMethod, null, dialogArgs);
        }
        catch (Throwable thrown) {
          // A throwable raised here surfaces on the event dispatch thread. It reaches neither the
          // caller nor the returned future.
          throw rethrow(thrown);
        }
      });
      return future;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the product version name from ApplicationInfoImpl's shadow instance.
   */
  @NlsSafe
  private static String getVersionName() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true early in several null cases: bundles are present and guestBundle is null, the
   * value read from guestBundle is null, or the resolved name is null. Otherwise it invokes the
   * check on guestBundle with the split checkKey and returns that Boolean.
   */
  private static boolean checkGuestBundle(GuestBundle guestBundle, long key) {
    try {
      long infoKey = key ^ 0x319d5d442609L;
      long checkKey = key ^ 0x27cbde65ff26L;
      long checkKeyHigh = checkKey >>> 16;
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      // The rest of the method branches on whether GuestBundles.current() returned null.
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      Object value = guestBundle;
      if (bundles != null) {
        if (value == null) {
          return true;
        }
        Object[] args = c.c();
        Method method = c.d(4023502896293541583L, key);
        value = call(method, guestBundle, args);
      }
      GuestBundle target;
      Object[] checkArgs;
      // Breaking out of resolve skips building checkArgs and keeps the array already assigned.
      // Breaking out of prepare skips the name check but still builds checkArgs from the split
      // key.
      resolve:
      {
        prepare:
        {
          if (key >= 0L) {
            if (bundles != null) {
              if (value == null) {
                return true;
              }
              target = guestBundle;
              checkArgs = bundles;
              if (key <= 0L) {
                break resolve;
              }
              if (checkArgs == null) {
                break prepare;
              }
              Object[] args = c.c();
              Method method = c.d(4023502896293541583L, key);
              value = call(method, target, args);
            }
            // At this point the value is treated as a GuestInfo, and a call on it with infoKey
            // produces the name as a String.
            GuestInfo info = (GuestInfo) value;
            Object[] args = c.a(infoKey);
            Method method = c.d(3815824743207905906L, key);
            value = call(method, info, args);
          }
          String name = (String) value;
          if (name == null) {
            return true;
          }
          target = guestBundle;
        }
        checkArgs = c.a(checkKeyHigh, (char) checkKeyLow);
      }
      Method checkMethod = c.d(4023600213569290710L, key);
      boolean result = (Boolean) call(checkMethod, target, checkArgs);
      // Without bundles the check's outcome is returned directly. With bundles, the two returns
      // below yield the same value.
      if (bundles == null) {
        return result;
      }
      if (result) {
        return true;
      }
      return false;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the first consent that matches the EAP feedback condition, or null when there is none.
   * Iteration runs through three reflective calls: one on the list yields an Iterator, one on the
   * Iterator yields a Boolean, and one yields the element.
   */
  @Nullable
  static Consent findEapConsent(long key) {
    try {
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      // Consents are filtered by condEAPFeedbackConsent(), and the getFirst() part of the result
      // is cast to List.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] iteratorArgs = c.c();
      Method iteratorMethod = c.d(154509512559400615L, key);
      Iterator iterator = (Iterator) call(iteratorMethod, consents, iteratorArgs);
      Object value;
      search:
      {
        value = iterator;
        Object[] args = bundles;
        if (key >= 0L) {
          if (args == null) {
            break search;
          }
          args = c.c();
        }
        Method hasNextMethod = c.d(157485112849912467L, key);
        // A false result here means the list is empty, and null is returned.
        boolean hasNext = (Boolean) call(hasNextMethod, value, args);
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = c.c();
        Method nextMethod = c.d(157403577353609973L, key);
        value = call(nextMethod, iterator, nextArgs);
      }
      return (Consent) value;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a RemoteSessionProxy from feedbackContext and FeedbackSettings fetched via get(null),
   * then gets a dialog from a call given the proxy, the split dialogKey, source and serviceName.
   * The dialog is returned unshown, leaving display to the caller. A null serviceName triggers a
   * call with argument 7 first.
   */
  private static DialogWrapper createDialog(FeedbackContext feedbackContext, long key,
                                            @NotNull @NlsSafe FeedbackSource source,
                                            @NotNull @NlsSafe String serviceName) {
    try {
      long dialogKey = key ^ 0xaa6171ca82dL;
      long dialogKeyHigh = dialogKey >>> 16;
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      if (serviceName == null) {
        Object[] args = c.a(7);
        Method method = c.d(-4806023342957094922L, key);
        call(method, null, args);
      }
      Object[] args = c.a(new RemoteSessionProxy(feedbackContext,
                                                 (FeedbackSettings) c.c(-4717967875920642006L, key).get(null)),
                          dialogKeyHigh, (char) dialogKeyLow, source, serviceName);
      Method method = c.d(-4806928853464985919L, key);
      return (DialogWrapper) call(method, null, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rejoins the key, derives configureKey, and passes text as the title plus a Supplier of a
   * ConsentPromptDialog, in configureDialog's parameter order. The dialog itself is not created
   * here; the Supplier builds it only when invoked.
   */
  private static DialogWrapper createPromptDialog(ConsentRequest request, long keyHigh, @NotNull @NlsSafe char keyLow,
                                                  FeedbackSource source, @NotNull @NlsSafe String text) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long configureKey = key ^ 0x37d5f2526646L;
      long configureKeyHigh = configureKey >>> 16;
      int configureKeyLow = (int) (configureKey << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      // When bundles are present, a null text triggers a call with argument 8. On every path,
      // title ends up equal to text.
      String title = text;
      if (bundles != null) {
        if (title == null) {
          Object[] args = c.a(8);
          Method method = c.d(1540399975166525403L, key);
          call(method, null, args);
        }
        title = text;
      }
      // The lambda captures request, source and text, so the prompt dialog is built from these
      // values when the Supplier runs.
      Object[] args = c.a(title,
                          (Supplier<DialogWrapper>) () -> new ConsentPromptDialog(request, source,
                                                                                  0x5a25ab27455cL ^ 0x6451733e95c3L,
                                                                                  text),
                          configureKeyHigh, (char) configureKeyLow);
      Method method = c.d(1541532452185619501L, key);
      return (DialogWrapper) call(method, null, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same pattern as createPromptDialog, using argument 9 for a null serviceName. The
   * Supplier builds a ConsentSupplierDialog from serviceName and consent only when it is invoked.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String serviceName, long keyHigh, Consent consent,
                                                   char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long configureKey = key ^ 0x6350aa3fb5c6L;
      long configureKeyHigh = configureKey >>> 16;
      int configureKeyLow = (int) (configureKey << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      String title = serviceName;
      if (bundles != null) {
        if (title == null) {
          Object[] args = c.a(9);
          Method method = c.d(-4116064552498500517L, key);
          call(method, null, args);
        }
        title = serviceName;
      }
      Object[] args = c.a(title,
                          (Supplier<DialogWrapper>) () -> new ConsentSupplierDialog(serviceName, consent,
                                                                                    0x360cbe6b4343L ^ 0x39061c72b67aL),
                          configureKeyHigh, (char) configureKeyLow);
      Method method = c.d(-4114940836944318547L, key);
      return (DialogWrapper) call(method, null, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Obtains the dialog through a no-argument reflective call on the factory. It then gives the
   * dialog a fixed size, the theme background, no resizing, a bundle-message title and a
   * WindowCloseListener. A null title triggers a call with argument 10, and with bundles present a
   * null factory triggers one with argument 11.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String title, @NotNull Supplier dialogFactory,
                                               long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      if (title == null) {
        Object[] args = c.a(10);
        Method method = c.d(8297510988836526493L, key);
        call(method, null, args);
      }
      Object created = dialogFactory;
      if (bundles != null) {
        if (created == null) {
          Object[] args = c.a(11);
          Method method = c.d(8297510988836526493L, key);
          call(method, null, args);
        }
        Object[] args = c.c();
        Method method = c.d(8140657994334330852L, key);
        // The call is made on dialogFactory itself, and its result is what gets configured and
        // returned.
        created = call(method, dialogFactory, args);
      }
      DialogWrapper wrapper = (DialogWrapper) created;
      // The size is fixed at 600 by 500 pixels, and setResizable(false) below keeps the user from
      // changing it.
      wrapper.setSize(600, 500);

      // JBColor.background() follows the current IDE theme, so both panes match light and dark
      // looks.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());

      wrapper.setResizable(false);
      // The message key is decoded by decrypt, and title is passed as the message's single
      // parameter.
      wrapper.setTitle(IdeBundle.message(decrypt(2136965280 + 22888, -2136965280 - 6756, (int) key),
                                         new Object[]{title}));

      // The listener is handed the wrapper itself, so it can act on the dialog when its window
      // closes.
      wrapper.getWindow().addWindowListener(new WindowCloseListener(wrapper));

      return wrapper;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks progressSource for a result through a call given a timeout of 30000 milliseconds (30
   * seconds), and casts the result to GuestBundle.
   */
  private static GuestBundle awaitGuestBundle(ProgressSource progressSource) {
    try {
      long key = 15728218499613L;
      Object[] args = c.a(30000L, TimeUnit.MILLISECONDS);
      Method method = c.d(7769123740724934001L, key);
      Object result = call(method, progressSource, args);
      return (GuestBundle) result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Uses a fixed key. With bundles present, the argument pair (guestBundle, checkKey) has
   * checkGuestBundle's shape; if that check accepts, it reads info from guestBundle and starts a
   * request with enabled set to false, returning the future. Otherwise, including when bundles are
   * absent, it falls back to a call given only guestBundle.
   */
  private static CompletionStage startFeedbackFlow(FeedbackContext feedbackContext, FeedbackSettings feedbackSettings,
                                                   String title, GuestBundle guestBundle) {
    try {
      long key = 109261155951923L;
      long checkKey = key ^ 0x7621dce850e9L;
      long infoKey = key ^ 0x5584458ad956L;
      long requestKey = key ^ 0x54f7988959ebL;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      if (bundles != null) {
        Object[] checkArgs = c.a(guestBundle, checkKey);
        Method checkMethod = c.d(7439491861328512502L, key);
        boolean accepted = (Boolean) call(checkMethod, null, checkArgs);
        if (accepted) {
          Object[] infoArgs = c.a(infoKey);
          Method infoMethod = c.d(7439875175919913174L, key);
          Object info = call(infoMethod, guestBundle, infoArgs);
          // The order key, context, settings, boolean, info, title matches requestFeedbackAsync's
          // parameters.
          Object[] requestArgs = c.a(requestKey, feedbackContext, feedbackSettings, false, info, title);
          Method requestMethod = c.d(7439416808781235390L, key);
          return (CompletableFuture) call(requestMethod, null, requestArgs);
        }
      }
      Object[] args = c.a(guestBundle);
      Method method = c.d(7439651524439921787L, key);
      return (CompletableFuture) call(method, null, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Reports a null argument for the parameter check with the given index.
  private static void throwFormattedError(int index) {
    long key = 44206166442906L;
    CodeWithMeGuestBundle[] bundles = GuestBundles.current();
    // The format string and all of its arguments are decoded from the table using the same key.
    String format = decrypt(1931971800 - (char) -7142, 1931971800 - (char) -22082, (int) key);
    Object[] args = new Object[3];
    // args[0] differs only for argument 11. args[0] and args[2] are filled only when bundles are
    // present; otherwise they stay null.
    if (bundles != null) {
      if (index == 11) {
        args[0] = decrypt(1931971800 - (char) -7140, -1931971800 - -(char) -16043, (int) key);
      }
      else {
        args[0] = decrypt(1931971800 - (char) -7141, 1931971800 - (char) -27909, (int) key);
      }
    }
    args[1] = decrypt(1931971800 - (char) -7139, 1931971800 - (char) -22280, (int) key);
    if (bundles != null) {
      // Cases 7 and 8 share one text, as do 10 and 11. Any value without its own case, such as 0,
      // takes the default.
      switch (index) {
        case 1:
          args[2] = decrypt(1931971800 - (char) -7137, 1931971800 - (char) -29274, (int) key);
          break;
        case 2:
          args[2] = decrypt(1931971800 - (char) -7136, -1931971800 - -(char) -7539, (int) key);
          break;
        case 3:
          args[2] = decrypt(1931971800 - (char) -7135, -1931971800 - -(char) -23572, (int) key);
          break;
        case 4:
          args[2] = decrypt(1931971800 - (char) -7134, 1931971800 - (char) -28945, (int) key);
          break;
        case 5:
          args[2] = decrypt(1931971800 - (char) -7133, 1931971800 - (char) -5734, (int) key);
          break;
        case 6:
          args[2] = decrypt(1931971800 - (char) -7132, -1931971800 - -(char) -27761, (int) key);
          break;
        case 7:
        case 8:
          args[2] = decrypt(1931971800 - (char) -7131, -1931971800 - -(char) -17870, (int) key);
          break;
        case 9:
          args[2] = decrypt(1931971800 - (char) -7130, 1931971800 - (char) -5782, (int) key);
          break;
        case 10:
        case 11:
          args[2] = decrypt(1931971800 - (char) -7129, -1931971800 - -(char) -13099, (int) key);
          break;
        default:
          args[2] = decrypt(1931971800 - (char) -7138, -1931971800 - -(char) -25926, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    // The method always ends by throwing and never returns normally.
    throw new IllegalArgumentException(message);
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int id, int mix, int key) {
    // The slot is id ^ key ^ 0xffffab25 reduced to 16 bits. The result must lie in 0..14 to fit
    // both arrays.
    int slot = (id ^ key ^ 0xffffab25) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first char selects an offset from this 256-way table, and the
      // value 255 falls to default. The lookup reads chars[0] before the loop overwrites it.
      switch (chars[0] & 0xff) {
        case 0: offset = 126; break;
        case 1: offset = 210; break;
        case 2: offset = 158; break;
        case 3: offset = 98; break;
        case 4: offset = 221; break;
        case 5: offset = 17; break;
        case 6: offset = 248; break;
        case 7: offset = 214; break;
        case 8: offset = 21; break;
        case 9: offset = 115; break;
        case 10: offset = 137; break;
        case 11: offset = 38; break;
        case 12: offset = 93; break;
        case 13: offset = 215; break;
        case 14: offset = 26; break;
        case 15: offset = 233; break;
        case 16: offset = 94; break;
        case 17: offset = 59; break;
        case 18: offset = 171; break;
        case 19: offset = 132; break;
        case 20: offset = 227; break;
        case 21: offset = 145; break;
        case 22: offset = 85; break;
        case 23: offset = 50; break;
        case 24: offset = 29; break;
        case 25: offset = 207; break;
        case 26: offset = 6; break;
        case 27: offset = 36; break;
        case 28: offset = 7; break;
        case 29: offset = 174; break;
        case 30: offset = 185; break;
        case 31: offset = 234; break;
        case 32: offset = 112; break;
        case 33: offset = 54; break;
        case 34: offset = 175; break;
        case 35: offset = 178; break;
        case 36: offset = 71; break;
        case 37: offset = 236; break;
        case 38: offset = 235; break;
        case 39: offset = 199; break;
        case 40: offset = 184; break;
        case 41: offset = 12; break;
        case 42: offset = 106; break;
        case 43: offset = 84; break;
        case 44: offset = 122; break;
        case 45: offset = 96; break;
        case 46: offset = 159; break;
        case 47: offset = 170; break;
        case 48: offset = 101; break;
        case 49: offset = 56; break;
        case 50: offset = 209; break;
        case 51: offset = 91; break;
        case 52: offset = 179; break;
        case 53: offset = 5; break;
        case 54: offset = 37; break;
        case 55: offset = 142; break;
        case 56: offset = 102; break;
        case 57: offset = 130; break;
        case 58: offset = 79; break;
        case 59: offset = 4; break;
        case 60: offset = 208; break;
        case 61: offset = 73; break;
        case 62: offset = 51; break;
        case 63: offset = 74; break;
        case 64: offset = 113; break;
        case 65: offset = 229; break;
        case 66: offset = 253; break;
        case 67: offset = 161; break;
        case 68: offset = 211; break;
        case 69: offset = 198; break;
        case 70: offset = 187; break;
        case 71: offset = 19; break;
        case 72: offset = 2; break;
        case 73: offset = 57; break;
        case 74: offset = 201; break;
        case 75: offset = 75; break;
        case 76: offset = 15; break;
        case 77: offset = 32; break;
        case 78: offset = 194; break;
        case 79: offset = 237; break;
        case 80: offset = 62; break;
        case 81: offset = 24; break;
        case 82: offset = 213; break;
        case 83: offset = 42; break;
        case 84: offset = 107; break;
        case 85: offset = 64; break;
        case 86: offset = 83; break;
        case 87: offset = 58; break;
        case 88: offset = 67; break;
        case 89: offset = 123; break;
        case 90: offset = 23; break;
        case 91: offset = 25; break;
        case 92: offset = 160; break;
        case 93: offset = 232; break;
        case 94: offset = 242; break;
        case 95: offset = 31; break;
        case 96: offset = 225; break;
        case 97: offset = 125; break;
        case 98: offset = 190; break;
        case 99: offset = 197; break;
        case 100: offset = 88; break;
        case 101: offset = 46; break;
        case 102: offset = 72; break;
        case 103: offset = 244; break;
        case 104: offset = 251; break;
        case 105: offset = 70; break;
        case 106: offset = 152; break;
        case 107: offset = 109; break;
        case 108: offset = 133; break;
        case 109: offset = 146; break;
        case 110: offset = 177; break;
        case 111: offset = 182; break;
        case 112: offset = 172; break;
        case 113: offset = 14; break;
        case 114: offset = 192; break;
        case 115: offset = 95; break;
        case 116: offset = 78; break;
        case 117: offset = 202; break;
        case 118: offset = 246; break;
        case 119: offset = 111; break;
        case 120: offset = 28; break;
        case 121: offset = 241; break;
        case 122: offset = 76; break;
        case 123: offset = 80; break;
        case 124: offset = 127; break;
        case 125: offset = 81; break;
        case 126: offset = 82; break;
        case 127: offset = 55; break;
        case 128: offset = 151; break;
        case 129: offset = 173; break;
        case 130: offset = 34; break;
        case 131: offset = 206; break;
        case 132: offset = 212; break;
        case 133: offset = 89; break;
        case 134: offset = 100; break;
        case 135: offset = 255; break;
        case 136: offset = 3; break;
        case 137: offset = 149; break;
        case 138: offset = 108; break;
        case 139: offset = 204; break;
        case 140: offset = 252; break;
        case 141: offset = 240; break;
        case 142: offset = 169; break;
        case 143: offset = 131; break;
        case 144: offset = 49; break;
        case 145: offset = 141; break;
        case 146: offset = 60; break;
        case 147: offset = 186; break;
        case 148: offset = 118; break;
        case 149: offset = 68; break;
        case 150: offset = 144; break;
        case 151: offset = 104; break;
        case 152: offset = 39; break;
        case 153: offset = 69; break;
        case 154: offset = 200; break;
        case 155: offset = 226; break;
        case 156: offset = 66; break;
        case 157: offset = 195; break;
        case 158: offset = 53; break;
        case 159: offset = 167; break;
        case 160: offset = 90; break;
        case 161: offset = 243; break;
        case 162: offset = 188; break;
        case 163: offset = 154; break;
        case 164: offset = 129; break;
        case 165: offset = 249; break;
        case 166: offset = 181; break;
        case 167: offset = 220; break;
        case 168: offset = 203; break;
        case 169: offset = 44; break;
        case 170: offset = 43; break;
        case 171: offset = 52; break;
        case 172: offset = 217; break;
        case 173: offset = 1; break;
        case 174: offset = 48; break;
        case 175: offset = 205; break;
        case 176: offset = 47; break;
        case 177: offset = 223; break;
        case 178: offset = 165; break;
        case 179: offset = 22; break;
        case 180: offset = 0; break;
        case 181: offset = 228; break;
        case 182: offset = 196; break;
        case 183: offset = 120; break;
        case 184: offset = 224; break;
        case 185: offset = 105; break;
        case 186: offset = 40; break;
        case 187: offset = 128; break;
        case 188: offset = 230; break;
        case 189: offset = 45; break;
        case 190: offset = 138; break;
        case 191: offset = 222; break;
        case 192: offset = 231; break;
        case 193: offset = 121; break;
        case 194: offset = 183; break;
        case 195: offset = 166; break;
        case 196: offset = 148; break;
        case 197: offset = 238; break;
        case 198: offset = 216; break;
        case 199: offset = 27; break;
        case 200: offset = 180; break;
        case 201: offset = 140; break;
        case 202: offset = 117; break;
        case 203: offset = 35; break;
        case 204: offset = 218; break;
        case 205: offset = 245; break;
        case 206: offset = 164; break;
        case 207: offset = 134; break;
        case 208: offset = 191; break;
        case 209: offset = 247; break;
        case 210: offset = 239; break;
        case 211: offset = 103; break;
        case 212: offset = 16; break;
        case 213: offset = 10; break;
        case 214: offset = 219; break;
        case 215: offset = 155; break;
        case 216: offset = 193; break;
        case 217: offset = 18; break;
        case 218: offset = 61; break;
        case 219: offset = 189; break;
        case 220: offset = 13; break;
        case 221: offset = 110; break;
        case 222: offset = 163; break;
        case 223: offset = 20; break;
        case 224: offset = 65; break;
        case 225: offset = 157; break;
        case 226: offset = 119; break;
        case 227: offset = 168; break;
        case 228: offset = 97; break;
        case 229: offset = 250; break;
        case 230: offset = 147; break;
        case 231: offset = 11; break;
        case 232: offset = 41; break;
        case 233: offset = 9; break;
        case 234: offset = 30; break;
        case 235: offset = 254; break;
        case 236: offset = 99; break;
        case 237: offset = 150; break;
        case 238: offset = 33; break;
        case 239: offset = 63; break;
        case 240: offset = 77; break;
        case 241: offset = 8; break;
        case 242: offset = 162; break;
        case 243: offset = 136; break;
        case 244: offset = 139; break;
        case 245: offset = 86; break;
        case 246: offset = 176; break;
        case 247: offset = 87; break;
        case 248: offset = 114; break;
        case 249: offset = 135; break;
        case 250: offset = 153; break;
        case 251: offset = 156; break;
        case 252: offset = 92; break;
        case 253: offset = 143; break;
        case 254: offset = 124; break;
        default: offset = 116; break;
      }
      // The low byte of mix ^ key seeds the key for even positions and the second byte seeds the
      // key for odd positions. Each is reduced by offset modulo 256; for example, low byte 16 with
      // offset 126 gives 16 - 126 + 256 = 146.
      int combined = mix ^ key;
      int evenKey = (combined & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char, its key is rotated right by 3 bits within a byte and XOR-ed with the char
      // just produced. Positions must therefore be processed left to right, and each depends on
      // every earlier position of the same parity.
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching the interned result lets later calls for the same slot return the same instance
      // without decoding again.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Invokes the method and rethrows the exception thrown by the invoked code itself.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Only InvocationTargetException is unwrapped. Access or argument errors raised by invoke
      // itself propagate as they are.
      throw e.getTargetException();
    }
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at call sites, so checked throwables pass the compiler
    // undeclared. The RuntimeException return type only lets callers write throw rethrow(...); no
    // value is ever returned.
    throw (T) thrown;
  }
}
