/*
 * Shows consent and prompt dialogs and runs an asynchronous consent flow. Almost every step calls
 * a method that ReflectionHelper resolves from a numeric id and a long key. The public entry
 * points derive per-call keys by XORing the incoming key with constants. Some also split a long
 * into two chars and an int, and the argument lists they pass match the parameter lists of the
 * private helpers further down. Paths that end in a dialog hide the splash and then call show() on
 * a DialogWrapper. The asynchronous path completes through a CompletableFuture that is handed to a
 * connector on the event dispatch thread.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.account.AccountStore;
import com.intellij.ide.account.ConsentFuture;
import com.intellij.ide.account.ConsentResult;
import com.intellij.ide.account.core.ConsentSource;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.dialogs.Descriptor;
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
  /**
   * Holds the encoded entries written by the static initializer; decrypt reads it by a 16-bit
   * index derived from its arguments.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache that runs parallel to ENCODED_STRINGS: a null slot means that entry has not been decoded
   * yet, and decrypt fills it the first time it is requested.
   */
  private static final String[] DECODED_STRINGS;

  static {
    // Both tables have 15 slots, so the two unpackStrings calls together must produce no more than
    // 15 entries.
    String[] strings = new String[15];
    int count = unpackStrings("", 18, 54, strings, 0);
    // Starts at the index returned by the first call, so its entries follow the first batch
    // without overwriting it.
    unpackStrings("", 20, 81, strings, count);
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[15];
  }

  /**
   * Builds an argument list from the store, an XOR-derived key, a static field value and the
   * title, then passes it to a static method resolved from the caller's key.
   */
  public static void sendConsent(AccountStore store,
                                 @NotNull @NlsSafe long key,
                                 @NotNull @NlsSafe String title) {
    try {
      long derivedKey = key ^ 0x55e081944b1aL;
      // get(null) reads a static field, so the resolved field must be static; for an instance
      // field, Field.get throws NullPointerException.
      Object[] arguments = ReflectionHelper.args(store, derivedKey, ReflectionHelper.field(7611858355914712952L, key).get(null), title);
      invoke(ReflectionHelper.method(7611805930967241993L, key), null, arguments);
    }
    catch (Throwable thrown) {
      // Reflective failures and failures inside the called method both leave as the original
      // throwable, unchecked, through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a consent through a method whose char, char, int arguments match
   * findFeedbackConsent's parameters. It builds a dialog from that consent with arguments matching
   * createConsentDialog's (title, consent, long), then hides the splash and shows the dialog.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long key,
                                       @NotNull @NlsSafe String title) {
    try {
      long derivedKey = key ^ 0xf36b95f158cL;
      // Splits derivedKey into the top 16 bits, bits 32 to 47 and the low 32 bits. For example,
      // 0x0001000200000003 gives keyHigh 1, keyMiddle 2 and keyLow 3, and findFeedbackConsent
      // reassembles these into the same long.
      int keyHigh = (int)(derivedKey >>> 48);
      int keyMiddle = (int)(derivedKey << 16 >>> 48);
      int keyLow = (int)(derivedKey << 32 >>> 32);
      long dialogKey = key ^ 0x294e3b98d525L;
      Consent selectedConsent = (Consent)invoke(ReflectionHelper.method(-1020422247288786092L, key), null,
                                                ReflectionHelper.args((char)keyHigh, (char)keyMiddle, keyLow));
      Object dialog = selectedConsent;
      // For a non-negative key, a null consent ends the call before any dialog is built or the
      // splash is touched.
      if (key >= 0L) {
        if (dialog == null) {
          return;
        }
        dialog = invoke(ReflectionHelper.method(-1020360998364408986L, key), null,
                        ReflectionHelper.args(title, selectedConsent, dialogKey));
      }
      DialogWrapper wrapper = (DialogWrapper)dialog;
      // The splash is hidden before show() because a modal DialogWrapper does not return from
      // show() until it is closed.
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets a value from a resolved no-argument static method, the same shape as getVersion, and
   * forwards it with the store, a derived key and the request to a second resolved method.
   */
  public static void recordConsent(long key, AccountStore store, ConsentRequest request) {
    try {
      long derivedKey = key ^ 0x449adf220007L;
      Object version = invoke(ReflectionHelper.method(2502988160078226524L, key), null, ReflectionHelper.emptyArgs());
      invoke(ReflectionHelper.method(2503860999333207572L, key), null, ReflectionHelper.args(store, derivedKey, request, version));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes (long, store, request, title), in the order createConsentWindow declares them, to a
   * resolved static method. The returned dialog is shown only after the splash is hidden.
   */
  public static void showConsentWindow(AccountStore store,
                                       long key,
                                       @NotNull @NlsSafe ConsentRequest request,
                                       @NotNull @NlsSafe String title) {
    try {
      long derivedKey = key ^ 0x718587d42786L;
      DialogWrapper dialog = (DialogWrapper)invoke(ReflectionHelper.method(2502510392775540252L, key), null,
                                                   ReflectionHelper.args(derivedKey, store, request, title));
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works the same way as recordConsent, but forwards the model, a derived key, the success flag,
   * the message and the fetched value.
   */
  public static void notifyConsent(long key, LoginModel model, @Nullable boolean isSuccess, @Nullable String message) {
    try {
      long derivedKey = key ^ 0x40b45ce76bc1L;
      Object version = invoke(ReflectionHelper.method(6500158894133337301L, key), null, ReflectionHelper.emptyArgs());
      invoke(ReflectionHelper.method(6499893287454716725L, key), null,
             ReflectionHelper.args(model, derivedKey, isSuccess, message, version));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The dialog is built first from the model, a static field value, wrapperKey and the title, in
   * createWrapper's parameter order. A method on the model is then invoked with modelKey, the flag
   * and the message. That update happens before show(), so the dialog becomes visible only after
   * the model has received them.
   */
  public static void showPrompt(LoginModel model, long key, @Nullable boolean isSuccess,
                                @Nullable @NotNull @NlsSafe String message,
                                @NotNull @NlsSafe String title) {
    try {
      long wrapperKey = key ^ 0x12cd22f2b7aeL;
      long modelKey = key ^ 0x20c6d17f94fL;
      DialogWrapper dialog = (DialogWrapper)invoke(ReflectionHelper.method(3587181959633553445L, key), null,
                                                   ReflectionHelper.args(model, ReflectionHelper.field(3600139295348706228L, key).get(null),
                                                                         wrapperKey, title));
      invoke(ReflectionHelper.method(3600076174680767928L, key), model, ReflectionHelper.args(modelKey, isSuccess, message));
      dialog.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Obtains a ConsentFuture from a method invoked on the store with the launch string, source, a
   * derived key and the parameters. It then wraps a read of that future in a Supplier that runs
   * later.
   */
  public static CompletableFuture requestConsentAsync(@Nullable String companyLaunch,
                                                      AccountStore store,
                                                      long key,
                                                      ConsentSource source,
                                                      Map parameters) {
    try {
      ConsentFuture future = (ConsentFuture)invoke(ReflectionHelper.method(-6955548674965261883L, key), store,
                                                   ReflectionHelper.args(companyLaunch, source, key ^ 0x5d166943e4b2L, parameters));
      // The supplier uses its own fixed key rather than the caller's. Checked exceptions from its
      // reflective call escape through sneakyThrow, since Supplier.get cannot declare them.
      Object[] supplyArguments = ReflectionHelper.args((Supplier<ConsentResult>)() -> {
        try {
          long lambdaKey = 83631913338261L;
          return (ConsentResult)invoke(ReflectionHelper.method(-8869487435164861946L, lambdaKey), future, ReflectionHelper.emptyArgs());
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The supplier and the application executor service go to a static method resolved from the
      // caller's key, and its result is returned as the caller's future.
      return (CompletableFuture)invoke(ReflectionHelper.method(-7179659418278790121L, key), null, supplyArguments);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits a derived key into char, char and int pieces and passes them with the other inputs in
   * runConsentFlow's parameter order. isSuccess is fixed to true and the message to null, whereas
   * chainConsent passes false and a message.
   */
  public static CompletableFuture startConsentFlow(AccountStore store,
                                                   long key,
                                                   @NotNull @NlsSafe ConsentSource source,
                                                   @NotNull @NlsSafe String title,
                                                   Map parameters) {
    try {
      long derivedKey = key ^ 0x6776e970ad23L;
      int keyHigh = (int)(derivedKey >>> 48);
      int keyMiddle = (int)(derivedKey << 16 >>> 48);
      int keyLow = (int)(derivedKey << 32 >>> 32);
      Object[] arguments = ReflectionHelper.args(store, (char)keyHigh, source, true, null, (char)keyMiddle, title, parameters, keyLow);
      return (CompletableFuture)invoke(ReflectionHelper.method(-6933007737866412834L, key), null, arguments);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a new, incomplete future at once and defers all connector work to the event dispatch
   * thread. The future is completed only through the ConsentCallback it is handed to.
   */
  private static CompletableFuture runConsentFlow(AccountStore store,
                                                  char keyHigh,
                                                  ConsentSource source,
                                                  @Nullable boolean isSuccess,
                                                  @Nullable @NotNull @NlsSafe String message,
                                                  char keyMiddle,
                                                  @NotNull @NlsSafe String title,
                                                  Map parameters,
                                                  int keyLow) {
    CompletableFuture future = new CompletableFuture<>();
    // The runnable runs after this method has returned. A throwable raised inside it is rethrown
    // on the dispatch thread, and this code does not record it in the future.
    SwingUtilities.invokeLater(() -> {
      try {
        long lambdaKey = 82418605100992L;
        long callbackKey = lambdaKey ^ 0x45d70c39b3a1L;
        long connectorKey = lambdaKey ^ 0x523a5534a7a2L;
        long promptKey = lambdaKey ^ 0x27084e203c57L;
        // A new connector is built per call. The callback wrapping the future is attached first,
        // and only then is the connector passed on with the flag, message and title, so the
        // callback exists before that second method runs.
        ConsentConnector connector = new ConsentConnector(store, source);
        invoke(ReflectionHelper.method(982460480486043828L, lambdaKey), connector,
               ReflectionHelper.args(new ConsentCallback(future, callbackKey), connectorKey));
        invoke(ReflectionHelper.method(982388616374805667L, lambdaKey), null,
               ReflectionHelper.args(connector, promptKey, isSuccess, message, title));
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
    return future;
  }

  /**
   * Reads the version name from the shadow ApplicationInfoImpl instance.
   */
  private static @NlsSafe String getVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * For a non-negative key with the skip flag off, returns true when result is null, when the
   * descriptor read from result is null, or when the text read from that descriptor is null.
   * Otherwise it returns the Boolean from a method invoked on result with checkKey.
   */
  private static boolean isConsentMissing(ConsentResult result, long key) {
    try {
      long checkKey = key ^ 0x7a7bcaa46ae8L;
      boolean skip = Flags.isSkipped();
      Object value = result;
      if (!skip) {
        if (value == null) {
          return true;
        }
        value = invoke(ReflectionHelper.method(-7559989363155211117L, key), result, ReflectionHelper.emptyArgs());
      }
      if (key >= 0L) {
        if (!skip) {
          if (value == null) {
            return true;
          }
          if (key <= 0L) {
            Object outcome = result;
            return (Boolean)outcome;
          }
          value = invoke(ReflectionHelper.method(-7559989363155211117L, key), result, ReflectionHelper.emptyArgs());
        }
        Descriptor descriptor = (Descriptor)value;
        value = invoke(ReflectionHelper.method(-7720300952307312085L, key), descriptor, ReflectionHelper.emptyArgs());
      }
      String text = (String)value;
      if (text == null) {
        return true;
      }
      // The Boolean is unboxed, so a null return from the resolved method throws
      // NullPointerException, which sneakyThrow then rethrows.
      return (Boolean)invoke(ReflectionHelper.method(-7766782131701545512L, key), result, ReflectionHelper.args(checkKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its three pieces, takes the consent list from the EAP feedback
   * condition, and gets an iterator over it through a resolved method. When the active flag is
   * set, it returns null if the first iterator method reports false, and otherwise the result of
   * the second.
   */
  @Nullable
  static Consent findFeedbackConsent(char keyHigh, char keyMiddle, int keyLow) {
    try {
      // keyMiddle is a char and therefore zero-extended, and shifting it left 48 then right 16
      // places it at bits 32 to 47. keyLow is sign-extended to long, so the left and right shifts
      // by 32 clear the upper half; a keyLow of -1 contributes only 0xFFFFFFFF.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      boolean active = Flags.isActive();
      // getConsents returns a pair, and getFirst yields the consent list that is iterated below.
      List consents = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Iterator iterator = (Iterator)invoke(ReflectionHelper.method(-1779975940582982192L, key), consents, ReflectionHelper.emptyArgs());
      Object value = iterator;
      if (!active) {
        return (Consent)value;
      }
      boolean hasNext = (Boolean)invoke(ReflectionHelper.method(-1778398986134099048L, key), iterator, ReflectionHelper.emptyArgs());
      if (!hasNext) {
        return null;
      }
      return (Consent)invoke(ReflectionHelper.method(-1778913536611048209L, key), iterator, ReflectionHelper.emptyArgs());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a connector from the store and a static field value cast to ConsentSource. It then
   * hands the connector, the request, a derived key and the title to a resolved static method that
   * returns the dialog.
   */
  private static DialogWrapper createConsentWindow(long key,
                                                   AccountStore store,
                                                   @NotNull @NlsSafe ConsentRequest request,
                                                   @NotNull @NlsSafe String title) {
    try {
      long derivedKey = key ^ 0x350d54f28367L;
      ConsentConnector connector = new ConsentConnector(store, (ConsentSource)ReflectionHelper.field(482998938212809313L, key).get(null));
      return (DialogWrapper)invoke(ReflectionHelper.method(360601592571231468L, key), null,
                                   ReflectionHelper.args(connector, request, derivedKey, title));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes (derived key, title, factory), in createDialogWrapper's parameter order, so
   * construction of the window is deferred until the factory is called.
   */
  private static DialogWrapper createWrapper(LoginModel model, ConsentRequest request, @NotNull @NlsSafe long key,
                                             @NotNull @NlsSafe String title) {
    try {
      long derivedKey = key ^ 0x7b5e0c2636e9L;
      Object[] arguments = ReflectionHelper.args(derivedKey, title, (Supplier<DialogWrapper>)() -> {
        // The window key comes only from two constants, not from the caller's key. It is split
        // into char, char and int in the same way as the entry points split theirs.
        long windowKey = 0x20598ca3643dL ^ 0x12c73453d1f5L;
        return new ConsentWindow(model, (char)(int)(windowKey >>> 48), (char)(int)(windowKey << 16 >>> 48),
                                 (int)(windowKey << 32 >>> 32), request, title);
      });
      return (DialogWrapper)invoke(ReflectionHelper.method(-8765212714898306965L, key), null, arguments);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Defers construction of a ConsentPromptDialog through a Supplier and passes it on with a
   * derived key and the title. The dialog receives a constant key and the feedback consent
   * captured from this call.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String title, Consent feedbackConsent, long key) {
    try {
      long derivedKey = key ^ 0x352fb7199442L;
      Object[] arguments = ReflectionHelper.args(derivedKey, title,
                                                 (Supplier<DialogWrapper>)() -> new ConsentPromptDialog(title, 0x6aab83efa1a8L ^ 0x3af852f95046L,
                                                                                                        feedbackConsent));
      return (DialogWrapper)invoke(ReflectionHelper.method(2661903393307519680L, key), null, arguments);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets the dialog from the factory through a resolved no-argument method, then applies a fixed
   * setup before returning the same instance. The setup is a 600 by 500 size, the theme background
   * on both the content panel and the root pane, no resizing, a bundle title and a close listener.
   */
  private static DialogWrapper createDialogWrapper(@NotNull @NlsSafe long key,
                                                   @NotNull @NlsSafe String title,
                                                   @NotNull Supplier factory) {
    try {
      boolean skip = Flags.isSkipped();
      Object created = factory;
      if (!skip) {
        created = invoke(ReflectionHelper.method(-5535110314992650832L, key), factory, ReflectionHelper.emptyArgs());
      }
      DialogWrapper wrapper = (DialogWrapper)created;
      wrapper.setSize(600, 500);
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The bundle key is looked up through decrypt with the caller's key truncated to int as its
      // last argument, so the chosen table slot depends on that key; the caller's title fills the
      // message parameter.
      wrapper.setTitle(IdeBundle.message(decrypt(212202330 - (char)-18950, -212202330 - -(char)-32197, (int)key), title));
      // The listener is given the wrapper itself, after size, colours and title have been set.
      wrapper.getWindow().addWindowListener(new WindowCloseListener(wrapper));
      return wrapper;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Waits on the future through a resolved method with a 30000 millisecond (30 second) timeout. A
   * timeout or any other failure surfaces as whatever that method throws, rethrown unchecked.
   */
  private static ConsentResult awaitResult(ConsentFuture future) {
    try {
      long key = 131843607981865L;
      return (ConsentResult)invoke(ReflectionHelper.method(7951104080787759787L, key), future,
                                   ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When the active flag is set and a check taking (result, checkKey), which is isConsentMissing's
   * parameter list, reports true, another flow is started with isSuccess false and a message read
   * from result. Otherwise result is passed to a static method and its CompletableFuture is
   * returned.
   */
  private static CompletionStage chainConsent(AccountStore store,
                                              ConsentSource source,
                                              String title,
                                              Map parameters,
                                              ConsentResult result) {
    try {
      long key = 44905558566974L;
      long checkKey = key ^ 0x2c4216b27d74L;
      long flowKey = key ^ 0x5cb93f01d8b4L;
      int keyHigh = (int)(flowKey >>> 48);
      int keyMiddle = (int)(flowKey << 16 >>> 48);
      int keyLow = (int)(flowKey << 32 >>> 32);
      boolean active = Flags.isActive();
      if (active) {
        boolean missing = (Boolean)invoke(ReflectionHelper.method(-1558717665740517218L, key), null,
                                          ReflectionHelper.args(result, checkKey));
        if (missing) {
          Object message = invoke(ReflectionHelper.method(-1557752696422191641L, key), result, ReflectionHelper.emptyArgs());
          // Same argument layout as startConsentFlow: flowKey is split into char, char and int,
          // placed in runConsentFlow's parameter order.
          Object[] arguments = ReflectionHelper.args(store, (char)keyHigh, source, false, message, (char)keyMiddle, title, parameters, keyLow);
          return (CompletableFuture)invoke(ReflectionHelper.method(-1558744656982742711L, key), null, arguments);
        }
      }
      return (CompletableFuture)invoke(ReflectionHelper.method(-1573826832287369249L, key), null, ReflectionHelper.args(result));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes a reflectively resolved method and rethrows the exception thrown by its body.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // target is null for static methods. Reflection failures other than
      // InvocationTargetException, such as IllegalArgumentException for a wrong argument count,
      // propagate unchanged.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Splits a length-prefixed packed string into XOR-decoded entries of the encoded string table.
  private static int unpackStrings(String packed, int firstLength, int key, String[] target, int index) {
    int length = packed.length();
    int segmentLength = firstLength;
    // Starts at -1 because every pass increments position first, which skips the length character
    // before each later segment. For example, with firstLength 3 the first segment is chars 0 to
    // 2, char 3 holds the next length, and the next segment starts at char 4.
    int position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int i = 0;
      do {
        // Each character is XORed with key combined with a position-dependent mask; applying the
        // same XOR again restores the input.
        chars[i] = (char)(chars[i] ^ (key ^ segmentMask(i)));
        i++;
      }
      while (i < chars.length);
      target[index++] = new String(chars).intern();
      position += segmentLength;
      // Stops once position reaches or passes the end and returns the next free slot, which the
      // second call in the static block continues from.
      if (position >= length) {
        return index;
      }
      // The character at position is read as a number, and that number is the length of the next
      // segment.
      segmentLength = packed.charAt(position);
    }
  }

  /**
   * The mask repeats every seven positions; index 8 gives 8 % 7 = 1 and therefore mask 6.
   */
  private static int segmentMask(int index) {
    return switch (index % 7) {
      case 0 -> 27;
      case 1 -> 6;
      case 2 -> 39;
      case 3 -> 59;
      case 4 -> 2;
      case 5 -> 91;
      default -> 112;
    };
  }

  // Decodes an entry of the encoded string table on first use and caches it.
  private static String decrypt(int selector, int seedBits, int key) {
    // Only the low 16 bits are kept, and the result must lie within the 15 table slots or the
    // array access throws.
    int index = (selector ^ key ^ 0xffff8fb0) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      // The seed is chosen by a lookup on the low byte of the first encoded character; the default
      // branch covers 255, the only byte value not listed.
      int seed = switch (chars[0] & 0xff) {
        case 0 -> 44; case 1 -> 51; case 2 -> 171; case 3 -> 33; case 4 -> 107; case 5 -> 163; case 6 -> 118; case 7 -> 101;
        case 8 -> 156; case 9 -> 228; case 10 -> 131; case 11 -> 46; case 12 -> 199; case 13 -> 50; case 14 -> 161; case 15 -> 191;
        case 16 -> 141; case 17 -> 63; case 18 -> 47; case 19 -> 21; case 20 -> 150; case 21 -> 54; case 22 -> 126; case 23 -> 182;
        case 24 -> 66; case 25 -> 8; case 26 -> 222; case 27 -> 166; case 28 -> 138; case 29 -> 34; case 30 -> 104; case 31 -> 75;
        case 32 -> 187; case 33 -> 252; case 34 -> 3; case 35 -> 153; case 36 -> 248; case 37 -> 4; case 38 -> 255; case 39 -> 214;
        case 40 -> 43; case 41 -> 90; case 42 -> 78; case 43 -> 40; case 44 -> 241; case 45 -> 14; case 46 -> 6; case 47 -> 198;
        case 48 -> 246; case 49 -> 250; case 50 -> 132; case 51 -> 239; case 52 -> 124; case 53 -> 95; case 54 -> 148; case 55 -> 82;
        case 56 -> 210; case 57 -> 76; case 58 -> 181; case 59 -> 216; case 60 -> 169; case 61 -> 149; case 62 -> 19; case 63 -> 186;
        case 64 -> 0; case 65 -> 243; case 66 -> 2; case 67 -> 31; case 68 -> 11; case 69 -> 7; case 70 -> 238; case 71 -> 26;
        case 72 -> 230; case 73 -> 74; case 74 -> 209; case 75 -> 42; case 76 -> 235; case 77 -> 159; case 78 -> 64; case 79 -> 71;
        case 80 -> 189; case 81 -> 220; case 82 -> 225; case 83 -> 110; case 84 -> 36; case 85 -> 103; case 86 -> 83; case 87 -> 16;
        case 88 -> 98; case 89 -> 205; case 90 -> 15; case 91 -> 121; case 92 -> 73; case 93 -> 145; case 94 -> 80; case 95 -> 184;
        case 96 -> 174; case 97 -> 155; case 98 -> 147; case 99 -> 38; case 100 -> 167; case 101 -> 188; case 102 -> 168; case 103 -> 247;
        case 104 -> 70; case 105 -> 172; case 106 -> 65; case 107 -> 137; case 108 -> 115; case 109 -> 27; case 110 -> 116; case 111 -> 175;
        case 112 -> 157; case 113 -> 22; case 114 -> 53; case 115 -> 152; case 116 -> 67; case 117 -> 254; case 118 -> 109; case 119 -> 183;
        case 120 -> 29; case 121 -> 135; case 122 -> 13; case 123 -> 221; case 124 -> 143; case 125 -> 151; case 126 -> 160; case 127 -> 190;
        case 128 -> 28; case 129 -> 49; case 130 -> 48; case 131 -> 89; case 132 -> 207; case 133 -> 197; case 134 -> 96; case 135 -> 37;
        case 136 -> 18; case 137 -> 39; case 138 -> 133; case 139 -> 212; case 140 -> 245; case 141 -> 93; case 142 -> 217; case 143 -> 203;
        case 144 -> 234; case 145 -> 231; case 146 -> 117; case 147 -> 140; case 148 -> 94; case 149 -> 119; case 150 -> 57; case 151 -> 52;
        case 152 -> 129; case 153 -> 251; case 154 -> 55; case 155 -> 219; case 156 -> 68; case 157 -> 45; case 158 -> 204; case 159 -> 196;
        case 160 -> 253; case 161 -> 85; case 162 -> 62; case 163 -> 61; case 164 -> 165; case 165 -> 139; case 166 -> 125; case 167 -> 200;
        case 168 -> 100; case 169 -> 87; case 170 -> 122; case 171 -> 41; case 172 -> 81; case 173 -> 164; case 174 -> 201; case 175 -> 178;
        case 176 -> 202; case 177 -> 12; case 178 -> 237; case 179 -> 111; case 180 -> 193; case 181 -> 5; case 182 -> 105; case 183 -> 232;
        case 184 -> 23; case 185 -> 236; case 186 -> 120; case 187 -> 99; case 188 -> 244; case 189 -> 249; case 190 -> 223; case 191 -> 224;
        case 192 -> 134; case 193 -> 91; case 194 -> 195; case 195 -> 69; case 196 -> 102; case 197 -> 59; case 198 -> 185; case 199 -> 177;
        case 200 -> 92; case 201 -> 192; case 202 -> 127; case 203 -> 218; case 204 -> 10; case 205 -> 240; case 206 -> 35; case 207 -> 97;
        case 208 -> 215; case 209 -> 176; case 210 -> 130; case 211 -> 72; case 212 -> 60; case 213 -> 24; case 214 -> 144; case 215 -> 136;
        case 216 -> 180; case 217 -> 84; case 218 -> 158; case 219 -> 146; case 220 -> 56; case 221 -> 79; case 222 -> 213; case 223 -> 1;
        case 224 -> 211; case 225 -> 179; case 226 -> 108; case 227 -> 86; case 228 -> 194; case 229 -> 142; case 230 -> 242; case 231 -> 88;
        case 232 -> 32; case 233 -> 170; case 234 -> 30; case 235 -> 154; case 236 -> 227; case 237 -> 173; case 238 -> 208; case 239 -> 226;
        case 240 -> 206; case 241 -> 20; case 242 -> 229; case 243 -> 128; case 244 -> 162; case 245 -> 17; case 246 -> 106; case 247 -> 9;
        case 248 -> 77; case 249 -> 58; case 250 -> 112; case 251 -> 123; case 252 -> 233; case 253 -> 25; case 254 -> 114;
        default -> 113;
      };
      int mixed = seedBits ^ key;
      // Two 8-bit starting masks are taken from the low byte and the second byte of seedBits XOR
      // key, each reduced by the seed modulo 256. A low byte of 10 with seed 30 gives -20, which
      // is corrected to 236.
      int evenMask = (mixed & 0xff) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions each keep their own mask. After each character is decoded, that
      // mask is rotated right by 3 within 8 bits and XORed with the decoded character. Each
      // character therefore depends on every earlier character of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenMask);
          // For an 8-bit value, (m >>> 3 | m << 5) & 0xff is a right rotation by 3; for example, 1
          // becomes 32.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Storing the interned result lets later calls with the same index return at once without
      // decoding again.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast is not checked at runtime and the original throwable propagates
    // unchanged, checked or not. The RuntimeException return type only lets callers write throw
    // sneakyThrow(x), because the method never returns normally.
    throw (T)thrown;
  }
}
