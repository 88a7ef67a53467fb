/*
 * Opens consent dialogs and runs consent requests by resolving each target method or field through
 * ReflectionHelper from a numeric id and a 64-bit key, then invoking it through call. Most entry
 * points work the same way: they derive per-call keys by XOR from the caller's key, fetch a title
 * or consent, create a DialogWrapper, hide the splash and show it. requestConsentAsync obtains a
 * PendingConsent from the provider and waits on it from the application executor. loadConsentAsync
 * hands off to a target whose arguments match scheduleConsentOnEdt, which builds a ConsentPanel2
 * on the Swing thread and completes its future through a FutureCompleter. The only shared state is
 * the pair of string tables filled by the static initializer and read lazily by decodeString.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.ConsentProvider;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.ConsentTask;
import com.intellij.ide.eap.licensing.PendingConsent;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.eap.model.ConsentDetails;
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
 * Shows the EAP feedback consent dialogs.
 */
public final class ConsentDialogs {
  /**
   * Holds segments after the first XOR pass of the static initializer, indexed 0 to 14;
   * decodeString reads them but never writes them.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache for decodeString: a slot stays null until that index is first requested, then
   * keeps the interned result.
   */
  private static final String[] decodedStrings;

  static {
    // Fifteen slots fixed up front; count is the next free slot and grows by one per decoded
    // segment.
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Only the first segment's length is fixed here; every later length is read from the data
    // itself.
    int segmentLength = 18;
    int xorKey = 42;
    int position = 0;
    while (true) {
      // Copies the segment into a char array so it can be XORed in place before being turned back
      // into a string.
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      // the first character is decoded even for segments shorter than two characters
      do {
        int mask;
        // The mask cycles with period seven over the char index, and the byte applied is xorKey ^
        // mask; with xorKey 42, index 0 uses 42 ^ 45 = 7, and index 7 uses the same mask again.
        switch (index % 7) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 82;
            break;
          case 2:
            mask = 98;
            break;
          case 3:
            mask = 114;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 9;
            break;
          default:
            mask = 102;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded segments share one String instance.
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      // While data remains, the char at position holds the next segment's length, so position is
      // moved past it before the next substring.
      if (position < dataLength) {
        // each following segment is prefixed by its length
        segmentLength = data.charAt(position);
        position++;
        continue;
      }
      // Key 43 marks the second data string as finished; with key 42 the loop instead resets
      // position and switches to the second string with length 20 and key 43, so the loop runs
      // over exactly two strings.
      if (xorKey == 43) {
        break;
      }
      data = "";
      dataLength = data.length();
      segmentLength = 20;
      xorKey = 43;
      position = 0;
    }
    // Both tables are assigned only after the loop finishes, so decodeString never sees a partly
    // filled encodedStrings.
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  /**
   * Invokes the consent setup for the given provider.
   */
  public static void invokeConsentSetup(ConsentProvider provider, long key, @NotNull @NlsSafe String title) {
    try {
      // The derived key is passed on as an argument, so the reflected target can resolve its own
      // members from it.
      long targetKey = key ^ 0x7a579aa2f0f0L;
      Object[] arguments = ReflectionHelper.args(provider, targetKey,
                                                 ReflectionHelper.field(-6151706154250696773L, key).get(null), title);
      Method method = ReflectionHelper.method(-6151658009093775168L, key);
      // A null target means the resolved method is invoked as a static method.
      call(method, null, arguments);
    }
    catch (Throwable t) {
      // sneakyThrow always throws, so the throw here only tells the compiler this branch ends;
      // checked exceptions escape undeclared.
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows the dialog for the EAP feedback consent, if there is one.
   */
  public static void showConsentDialog(char keyHigh, int keyMid, @NotNull @NlsSafe String title, int keyLow) {
    try {
      // The caller supplies the key in three parts; combineKey packs them back into the 64-bit key
      // used for lookups.
      long key = combineKey(keyHigh, keyMid, keyLow);
      long lookupKey = key ^ 0x5eae731a4419L;
      long dialogKey = key ^ 0x5b642cde4d55L;
      Object[] lookupArguments = ReflectionHelper.args(lookupKey);
      Method lookup = ReflectionHelper.method(-4055906174499293191L, key);
      // The lookup result is cast straight to Consent; a null result means there is nothing to ask
      // about, so the method returns before any UI work.
      Consent userConsent = (Consent) call(lookup, null, lookupArguments);
      if (userConsent == null) {
        return;
      }
      Object[] dialogArguments = ReflectionHelper.args(dialogKey, title, userConsent);
      Method create = ReflectionHelper.method(-4055830348054815505L, key);
      // The created dialog gets the consent and the title; the dialog key is derived from the same
      // combined key as the lookup key, using a different XOR constant.
      DialogWrapper markdownDialog = (DialogWrapper) call(create, null, dialogArguments);
      // The splash is hidden only after lookup and creation succeed, so a null consent or a failed
      // creation leaves it in place.
      SplashManagerKt.hideSplash();
      markdownDialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows the dialog for the given consent request.
   */
  public static void applyConsentChoice(long key, ConsentProvider provider, ConsentRequest request) {
    try {
      long targetKey = key ^ 0x232a97879a2fL;
      // Unlike showDialogWithTitle, the title is not a parameter: it comes from a static
      // no-argument call and is passed as the last argument.
      Object[] noArguments = ReflectionHelper.noArgs();
      Method titleMethod = ReflectionHelper.method(-4576655498967669803L, key);
      Object title = call(titleMethod, null, noArguments);
      Object[] arguments = ReflectionHelper.args(provider, targetKey, request, title);
      Method method = ReflectionHelper.method(-4575742024574957025L, key);
      // The target's return value, if any, is discarded.
      call(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows a dialog with a specified title.
   */
  public static void showDialogWithTitle(ConsentProvider provider, long key, ConsentRequest request,
                                         @NotNull @NlsSafe String title) {
    try {
      // The derived key comes first here, ahead of provider, request and title; argument order
      // must match the resolved method's signature.
      long dialogKey = key ^ 0x14feb6751be6L;
      Object[] arguments = ReflectionHelper.args(dialogKey, provider, request, title);
      Method method = ReflectionHelper.method(6508543494218253125L, key);
      // The result must be a DialogWrapper or the cast fails before the splash is touched.
      DialogWrapper dialog = (DialogWrapper) call(method, null, arguments);
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows the consent prompt for the given dialog owner.
   */
  public static void configureConsentPanel(DialogOwner owner, char keyHigh, boolean enabled, @Nullable String message,
                                           int keyMid, int keyLow) {
    try {
      // Takes the split key like showConsentDialog and follows the same title-then-call pattern as
      // applyConsentChoice, with owner, enabled flag and optional message added.
      long key = combineKey(keyHigh, keyMid, keyLow);
      long promptKey = key ^ 0x5b5464087ca0L;
      Object[] noArguments = ReflectionHelper.noArgs();
      Method titleMethod = ReflectionHelper.method(-3530806916381037399L, key);
      // The title object is passed on without being cast.
      Object title = call(titleMethod, null, noArguments);
      Object[] arguments = ReflectionHelper.args(owner, promptKey, enabled, message, title);
      Method method = ReflectionHelper.method(-3530433021944903330L, key);
      call(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates the consent dialog, configures its owner and shows it.
   */
  public static void showConsentPrompt(DialogOwner owner, long key, boolean enabled, @Nullable String message,
                                       @NotNull @NlsSafe String title) {
    try {
      // Two keys come from the one caller key: one for creating the dialog, one for configuring
      // the owner.
      long dialogKey = key ^ 0x67ea91002912L;
      long configureKey = key ^ 0x442f1a833803L;
      // The static field value sits between owner and the dialog key in the argument list.
      Object[] dialogArguments = ReflectionHelper.args(owner, ReflectionHelper.field(-5502696720257446915L, key).get(null),
                                                       dialogKey, title);
      Method create = ReflectionHelper.method(-5504467465668520648L, key);
      DialogWrapper consentDialog = (DialogWrapper) call(create, null, dialogArguments);
      Object[] configureArguments = ReflectionHelper.args(enabled, configureKey, message);
      Method configure = ReflectionHelper.method(-5502772206669883318L, key);
      // Configuration is an instance call on owner, made after the dialog exists and before it is
      // shown, so the owner is set up with enabled and message first.
      call(configure, owner, configureArguments);
      // The splash is not hidden on this path, unlike the other show methods.
      consentDialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts the consent request and waits for its result on the application pool.
   */
  public static CompletableFuture requestConsentAsync(@Nullable String title, ConsentProvider provider, ConsentTask task,
                                                      long key, Map properties) {
    try {
      // The request key is derived inline with a shorter XOR constant; title may be null here.
      Object[] requestArguments = ReflectionHelper.args(title, task, key ^ 0x2e95147c57L, properties);
      Method request = ReflectionHelper.method(3605650852495951780L, key);
      // The request is an instance call on the provider, which returns the PendingConsent that the
      // supplier below waits on.
      PendingConsent pending = (PendingConsent) call(request, provider, requestArguments);
      // The supplier runs later on an executor thread, so it uses a fixed key of its own instead
      // of the caller's key.
      Object[] arguments = ReflectionHelper.args((Supplier<ConsentResult>) () -> {
        try {
          long lambdaKey = 17844223018830L;
          Object[] noArguments = ReflectionHelper.noArgs();
          Method await = ReflectionHelper.method(446435864617055125L, lambdaKey);
          // Calls a no-argument method on pending and casts the result to ConsentResult; a failure
          // inside is rethrown from the supplier.
          return (ConsentResult) call(await, pending, noArguments);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = ReflectionHelper.method(3543692728087722700L, key);
      // The static target receives the supplier and the executor, and its result is returned as
      // the future.
      return (CompletableFuture) call(supply, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows the consent prompt and returns a future for the user's choice.
   */
  public static CompletableFuture loadConsentAsync(ConsentProvider provider, ConsentTask task, long key,
                                                   @NotNull @NlsSafe String title, Map properties) {
    try {
      long scheduleKey = key ^ 0x499eca204549L;
      // Passes enabled true and no message, the same argument shape that composeConsentResult
      // passes with false and a message when it prompts again.
      Object[] arguments = ReflectionHelper.args(provider, scheduleKey, task, true, null, title, properties);
      Method method = ReflectionHelper.method(-380484425107239664L, key);
      return (CompletableFuture) call(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns at once with an incomplete future; all panel work happens later on the Swing event
   * thread.
   */
  private static CompletableFuture scheduleConsentOnEdt(ConsentProvider provider, long key, ConsentTask task,
                                                        boolean enabled, @Nullable String message,
                                                        @NotNull @NlsSafe String title, Map properties) {
    // Raw future shared with the FutureCompleter; the panel's listener is the only path by which
    // it gets completed.
    CompletableFuture future = new CompletableFuture<>();
    // invokeLater queues the work on the event thread, so the caller's thread never blocks on the
    // UI.
    SwingUtilities.invokeLater(() -> {
      try {
        long lambdaKey = 62050882229500L;
        // Three keys derive from the fixed lambda key: one for the completer, one for the listener
        // call, one for the prompt.
        long completerKey = lambdaKey ^ 0x7b3848c5cf36L;
        long listenerKey = lambdaKey ^ 0x798b47ace847L;
        long promptKey = lambdaKey ^ 0x6ef39a07a53fL;
        ConsentPanel2 consentPanel = new ConsentPanel2(provider, task);
        // The listener key is split into a char holding bits 48 to 63, an int holding bits 16 to
        // 47 and an int holding bits 0 to 15, the shape that combineKey reassembles.
        Object[] listenerArguments = ReflectionHelper.args(new FutureCompleter(future, completerKey),
                                                           (char) (listenerKey >>> 48),
                                                           (int) (listenerKey << 16 >>> 32),
                                                           (int) (listenerKey << 48 >>> 48));
        Method listen = ReflectionHelper.method(1629757069222047654L, lambdaKey);
        // The listener is registered on the panel before the prompt is shown, so a choice made
        // during the prompt reaches the future.
        call(listen, consentPanel, listenerArguments);
        Object[] promptArguments = ReflectionHelper.args(consentPanel, promptKey, enabled, message, title);
        Method prompt = ReflectionHelper.method(1629832993313231041L, lambdaKey);
        // The prompt is static and receives the panel, its key, the enabled flag, the optional
        // message and the title.
        call(prompt, null, promptArguments);
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
    return future;
  }

  /**
   * Gets the application version name.
   */
  @NlsSafe
  private static String getAppVersionName() {
    // Reads the version name from the shadow ApplicationInfoImpl instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true when the result lacks details or text; otherwise returns the Boolean from a check
   * called on the result.
   */
  private static boolean needsConsent(char keyHigh, int keyMid, ConsentResult result, int keyLow) {
    try {
      long key = combineKey(keyHigh, keyMid, keyLow);
      long checkKey = key ^ 0x3e1dd4ecbb14L;
      // When the flag is off, the null checks are skipped and the result itself is treated as the
      // details object.
      boolean enabled = RuntimeFlags.enabled();
      Object details = result;
      if (enabled) {
        if (result == null) {
          return true;
        }
        // The same no-argument method is resolved and called twice on result; only the second
        // value is kept.
        details = call(ReflectionHelper.method(5253429053518873329L, key), result, ReflectionHelper.noArgs());
        if (details == null) {
          return true;
        }
        details = call(ReflectionHelper.method(5253429053518873329L, key), result, ReflectionHelper.noArgs());
      }
      ConsentDetails consentDetails = (ConsentDetails) details;
      Object[] noArguments = ReflectionHelper.noArgs();
      Method textMethod = ReflectionHelper.method(5416050889481875238L, key);
      // A null text counts as still needing consent.
      String text = (String) call(textMethod, consentDetails, noArguments);
      if (text == null) {
        return true;
      }
      // The check key is split into char, middle int and low int, the order combineKey expects,
      // and the Boolean result is unboxed on return.
      Object[] checkArguments = ReflectionHelper.args((char) (checkKey >>> 48), (int) (checkKey << 16 >>> 32),
                                                      (int) (checkKey << 48 >>> 48));
      Method check = ReflectionHelper.method(5459685173940924838L, key);
      return (Boolean) call(check, result, checkArguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the first EAP feedback consent, or null if there is none.
   */
  @Nullable
  static Consent findEapConsent(long key) {
    try {
      // The flag is read before the lookup, so it is fixed for the whole call.
      boolean skipLookup = RuntimeFlags.skipLookup();
      // getConsents returns a pair; getFirst selects the list of consents that pass the EAP
      // feedback condition.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      // The iterator is obtained through a reflective call on the list, not through List.iterator
      // directly.
      Iterator iterator = (Iterator) call(ReflectionHelper.method(-9171248451208083978L, key), consents,
                                          ReflectionHelper.noArgs());
      Object state = iterator;
      // With a positive key the state becomes the Boolean from a no-argument call on the iterator,
      // unless skipLookup returns first.
      if (key > 0L) {
        if (skipLookup) {
          return (Consent) state;
        }
        state = call(ReflectionHelper.method(-9177063810180863575L, key), state, ReflectionHelper.noArgs());
      }
      // A false state means the list is empty, so no consent is returned.
      if (!(Boolean) state) {
        return null;
      }
      // Takes one element from the same iterator; because nothing was consumed earlier, it is the
      // first consent.
      return (Consent) call(ReflectionHelper.method(-9176834952730895265L, key), iterator, ReflectionHelper.noArgs());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper createConsentWrapper(long key, ConsentProvider provider, ConsentRequest request,
                                                    @NotNull @NlsSafe String title) {
    try {
      // The panel's task comes from a static field read with get(null), not from a caller
      // argument.
      long dialogKey = key ^ 0x72a9bad6db07L;
      Object[] arguments = ReflectionHelper.args(
        new ConsentPanel2(provider, (ConsentTask) ReflectionHelper.field(4772640697336610790L, key).get(null)),
        request, dialogKey, title);
      Method method = ReflectionHelper.method(4722342259494020909L, key);
      // The dialog is built by a static target from the panel, request, derived key and title.
      return (DialogWrapper) call(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper buildConsentDialog(DialogOwner owner, ConsentRequest request, long key,
                                                  @NotNull @NlsSafe String title) {
    try {
      // The key parts are interleaved as title, char, supplier, int, int, which matches
      // decorateDialog's parameter order.
      long decorateKey = key ^ 0x20aad839fea6L;
      Object[] arguments = ReflectionHelper.args(
        title, (char) (decorateKey >>> 48),
        (Supplier<DialogWrapper>) () -> new SettingsLinkListener(owner, request, 0x1dbd772fc66fL ^ 0x7f16c35342ccL, title),
        (int) (decorateKey << 16 >>> 32), (int) (decorateKey << 48 >>> 48));
      Method method = ReflectionHelper.method(-7299272193469693671L, key);
      return (DialogWrapper) call(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper buildConsentDialogFor(long key, @NotNull @NlsSafe String title, Consent consent) {
    try {
      // Same shape as buildConsentDialog, but the supplier creates a ConsentDialog for the given
      // consent.
      long decorateKey = key ^ 0x6332c248eef5L;
      Object[] arguments = ReflectionHelper.args(title, (char) (decorateKey >>> 48), (Supplier<DialogWrapper>) () -> {
        // The supplier splits its own fixed key into the char, int and int parts that the
        // ConsentDialog constructor takes around title and consent.
        long dialogKey = 0x21b86064bba9L ^ 0x5306bd417425L;
        return new ConsentDialog((char) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32), title, consent,
                                 (int) (dialogKey << 48 >>> 48));
      }, (int) (decorateKey << 16 >>> 32), (int) (decorateKey << 48 >>> 48));
      Method method = ReflectionHelper.method(-8439599445587570358L, key);
      return (DialogWrapper) call(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates the dialog and applies the common size, colors and title.
   */
  private static DialogWrapper decorateDialog(@NotNull @NlsSafe String title, char keyHigh, @NotNull Supplier supplier,
                                              int keyMid, int keyLow) {
    try {
      // Reassembles the split key; its low 32 bits also feed decodeString below.
      long key = combineKey(keyHigh, keyMid, keyLow);
      // When the flag is set, the supplier's get is invoked reflectively; otherwise the supplier
      // object itself is cast to DialogWrapper.
      boolean enabled = RuntimeFlags.enabled();
      Object created = supplier;
      if (enabled) {
        Object[] noArguments = ReflectionHelper.noArgs();
        Method get = ReflectionHelper.method(7460346961654625558L, key);
        created = call(get, supplier, noArguments);
      }
      DialogWrapper dialog = (DialogWrapper) created;
      // Every dialog built here gets the same fixed 600 by 500 size and cannot be resized.
      dialog.setSize(600, 500);
      // Both the content panel and the root pane take the theme background, so no default color
      // shows around the content.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The bundle key is a decoded table entry and the caller's title fills its placeholder;
      // (int) key keeps only the low 32 bits.
      dialog.setTitle(IdeBundle.message(decodeString(-1946873117, -1946855386, (int) key), title));
      // The window must already exist here, since the listener is attached to getWindow().
      dialog.getWindow().addWindowListener(new WindowCloseListener(dialog));
      return dialog;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Awaits a consent result with a timeout of 30 seconds.
   */
  private static ConsentResult awaitConsentResult(PendingConsent pending) {
    try {
      // A fixed key is used, so the result does not depend on any caller key.
      long key = 3218214074733L;
      // The timeout is 30000 milliseconds, that is 30 seconds, passed as a long together with its
      // TimeUnit.
      Object[] arguments = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(-5182646157083593214L, key);
      return (ConsentResult) call(method, pending, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Prompts the user again when the result still needs consent, else completes with the result.
   */
  private static CompletionStage composeConsentResult(ConsentProvider provider, ConsentTask task, String title,
                                                      Map properties, ConsentResult result) {
    try {
      // Fixed key; the check and schedule keys both derive from it by XOR.
      long key = 25339056211388L;
      long checkKey = key ^ 0x78968f1f8f04L;
      long scheduleKey = key ^ 0x6ac3d56b782dL;
      // With the flag off the check is skipped, and the result always goes to the completion
      // branch.
      if (RuntimeFlags.enabled()) {
        // The result sits between the middle and low key parts in the check's argument list.
        Object[] checkArguments = ReflectionHelper.args((char) (checkKey >>> 48), (int) (checkKey << 16 >>> 32), result,
                                                        (int) (checkKey << 48 >>> 48));
        Method check = ReflectionHelper.method(-4045248661716881990L, key);
        if ((Boolean) call(check, null, checkArguments)) {
          Object[] noArguments = ReflectionHelper.noArgs();
          Method messageMethod = ReflectionHelper.method(-4043167143977304989L, key);
          // The message comes from the result itself and is used for the new prompt.
          Object message = call(messageMethod, result, noArguments);
          // Prompts again with enabled false and the message, the same argument shape that
          // loadConsentAsync passes with true and null.
          Object[] scheduleArguments = ReflectionHelper.args(provider, scheduleKey, task, false, message, title, properties);
          Method schedule = ReflectionHelper.method(-4045327357876031372L, key);
          return (CompletableFuture) call(schedule, null, scheduleArguments);
        }
      }
      Object[] arguments = ReflectionHelper.args(result);
      // Otherwise a static target wraps the result alone in a future, so both branches return a
      // CompletableFuture.
      Method complete = ReflectionHelper.method(-4059266561204393300L, key);
      return (CompletableFuture) call(complete, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Packs the three key parts into the 64-bit key used to resolve reflective targets.
  private static long combineKey(char keyHigh, int keyMid, int keyLow) {
    // The cast of keyMid to long sign-extends, but shifting left 32 discards those bits, and the
    // right shift by 16 places its 32 bits at positions 16 to 47; keyLow keeps only its low 16
    // bits. Example: parts 0x0001, 0x23456789 and 0xABCD give 0x000123456789ABCD.
    return (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
  }

  // Invokes a target resolved from a numeric key and rethrows what the target threw.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // A null target is used for static methods; access errors escape as thrown by Method.invoke.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the target's own exception instead of
      // InvocationTargetException.
      throw e.getTargetException();
    }
  }

  private static String decodeString(int first, int second, int key) {
    // The index is taken to 16 bits and must land in 0 to 14 to hit a table slot.
    int index = (first ^ key ^ 0x7494) & 0xffff;
    // Decoding runs once per index; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a shift value from this table.
      switch (chars[0] & 0xff) {
        case 0: shift = 59; break;
        case 1: shift = 21; break;
        case 2: shift = 93; break;
        case 3: shift = 224; break;
        case 4: shift = 99; break;
        case 5: shift = 179; break;
        case 6: shift = 124; break;
        case 7: shift = 109; break;
        case 8: shift = 7; break;
        case 9: shift = 24; break;
        case 10: shift = 100; break;
        case 11: shift = 237; break;
        case 12: shift = 23; break;
        case 13: shift = 194; break;
        case 14: shift = 218; break;
        case 15: shift = 67; break;
        case 16: shift = 209; break;
        case 17: shift = 180; break;
        case 18: shift = 205; break;
        case 19: shift = 65; break;
        case 20: shift = 38; break;
        case 21: shift = 5; break;
        case 22: shift = 233; break;
        case 23: shift = 140; break;
        case 24: shift = 178; break;
        case 25: shift = 139; break;
        case 26: shift = 122; break;
        case 27: shift = 166; break;
        case 28: shift = 14; break;
        case 29: shift = 135; break;
        case 30: shift = 163; break;
        case 31: shift = 125; break;
        case 32: shift = 15; break;
        case 33: shift = 199; break;
        case 34: shift = 185; break;
        case 35: shift = 52; break;
        case 36: shift = 227; break;
        case 37: shift = 239; break;
        case 38: shift = 73; break;
        case 39: shift = 57; break;
        case 40: shift = 146; break;
        case 41: shift = 90; break;
        case 42: shift = 136; break;
        case 43: shift = 19; break;
        case 44: shift = 226; break;
        case 45: shift = 181; break;
        case 46: shift = 35; break;
        case 47: shift = 231; break;
        case 48: shift = 129; break;
        case 49: shift = 192; break;
        case 50: shift = 49; break;
        case 51: shift = 32; break;
        case 52: shift = 75; break;
        case 53: shift = 76; break;
        case 54: shift = 128; break;
        case 55: shift = 219; break;
        case 56: shift = 214; break;
        case 57: shift = 207; break;
        case 58: shift = 160; break;
        case 59: shift = 144; break;
        case 60: shift = 85; break;
        case 61: shift = 215; break;
        case 62: shift = 177; break;
        case 63: shift = 230; break;
        case 64: shift = 20; break;
        case 65: shift = 70; break;
        case 66: shift = 246; break;
        case 67: shift = 159; break;
        case 68: shift = 111; break;
        case 69: shift = 121; break;
        case 70: shift = 16; break;
        case 71: shift = 113; break;
        case 72: shift = 190; break;
        case 73: shift = 112; break;
        case 74: shift = 83; break;
        case 75: shift = 204; break;
        case 76: shift = 210; break;
        case 77: shift = 225; break;
        case 78: shift = 223; break;
        case 79: shift = 54; break;
        case 80: shift = 176; break;
        case 81: shift = 240; break;
        case 82: shift = 150; break;
        case 83: shift = 197; break;
        case 84: shift = 155; break;
        case 85: shift = 134; break;
        case 86: shift = 84; break;
        case 87: shift = 208; break;
        case 88: shift = 201; break;
        case 89: shift = 229; break;
        case 90: shift = 255; break;
        case 91: shift = 138; break;
        case 92: shift = 3; break;
        case 93: shift = 2; break;
        case 94: shift = 162; break;
        case 95: shift = 64; break;
        case 96: shift = 110; break;
        case 97: shift = 123; break;
        case 98: shift = 161; break;
        case 99: shift = 203; break;
        case 100: shift = 12; break;
        case 101: shift = 133; break;
        case 102: shift = 63; break;
        case 103: shift = 157; break;
        case 104: shift = 220; break;
        case 105: shift = 114; break;
        case 106: shift = 221; break;
        case 107: shift = 164; break;
        case 108: shift = 156; break;
        case 109: shift = 244; break;
        case 110: shift = 200; break;
        case 111: shift = 26; break;
        case 112: shift = 115; break;
        case 113: shift = 242; break;
        case 114: shift = 55; break;
        case 115: shift = 152; break;
        case 116: shift = 47; break;
        case 117: shift = 236; break;
        case 118: shift = 98; break;
        case 119: shift = 245; break;
        case 120: shift = 198; break;
        case 121: shift = 101; break;
        case 122: shift = 118; break;
        case 123: shift = 211; break;
        case 124: shift = 222; break;
        case 125: shift = 126; break;
        case 126: shift = 78; break;
        case 127: shift = 68; break;
        case 128: shift = 148; break;
        case 129: shift = 117; break;
        case 130: shift = 42; break;
        case 131: shift = 127; break;
        case 132: shift = 232; break;
        case 133: shift = 151; break;
        case 134: shift = 170; break;
        case 135: shift = 11; break;
        case 136: shift = 28; break;
        case 137: shift = 103; break;
        case 138: shift = 202; break;
        case 139: shift = 43; break;
        case 140: shift = 254; break;
        case 141: shift = 107; break;
        case 142: shift = 174; break;
        case 143: shift = 27; break;
        case 144: shift = 189; break;
        case 145: shift = 154; break;
        case 146: shift = 172; break;
        case 147: shift = 169; break;
        case 148: shift = 46; break;
        case 149: shift = 36; break;
        case 150: shift = 141; break;
        case 151: shift = 86; break;
        case 152: shift = 25; break;
        case 153: shift = 143; break;
        case 154: shift = 102; break;
        case 155: shift = 60; break;
        case 156: shift = 187; break;
        case 157: shift = 82; break;
        case 158: shift = 96; break;
        case 159: shift = 120; break;
        case 160: shift = 66; break;
        case 161: shift = 216; break;
        case 162: shift = 71; break;
        case 163: shift = 167; break;
        case 164: shift = 251; break;
        case 165: shift = 196; break;
        case 166: shift = 89; break;
        case 167: shift = 37; break;
        case 168: shift = 0; break;
        case 169: shift = 191; break;
        case 170: shift = 53; break;
        case 171: shift = 116; break;
        case 172: shift = 241; break;
        case 173: shift = 18; break;
        case 174: shift = 69; break;
        case 175: shift = 51; break;
        case 176: shift = 193; break;
        case 177: shift = 147; break;
        case 178: shift = 145; break;
        case 179: shift = 235; break;
        case 180: shift = 97; break;
        case 181: shift = 41; break;
        case 182: shift = 158; break;
        case 183: shift = 248; break;
        case 184: shift = 56; break;
        case 185: shift = 238; break;
        case 186: shift = 243; break;
        case 187: shift = 212; break;
        case 188: shift = 252; break;
        case 189: shift = 137; break;
        case 190: shift = 45; break;
        case 191: shift = 206; break;
        case 192: shift = 250; break;
        case 193: shift = 50; break;
        case 194: shift = 77; break;
        case 195: shift = 17; break;
        case 196: shift = 184; break;
        case 197: shift = 173; break;
        case 198: shift = 228; break;
        case 199: shift = 4; break;
        case 200: shift = 79; break;
        case 201: shift = 249; break;
        case 202: shift = 213; break;
        case 203: shift = 34; break;
        case 204: shift = 183; break;
        case 205: shift = 182; break;
        case 206: shift = 119; break;
        case 207: shift = 80; break;
        case 208: shift = 62; break;
        case 209: shift = 87; break;
        case 210: shift = 165; break;
        case 211: shift = 22; break;
        case 212: shift = 104; break;
        case 213: shift = 40; break;
        case 214: shift = 33; break;
        case 215: shift = 195; break;
        case 216: shift = 91; break;
        case 217: shift = 61; break;
        case 218: shift = 94; break;
        case 219: shift = 130; break;
        case 220: shift = 48; break;
        case 221: shift = 153; break;
        case 222: shift = 106; break;
        case 223: shift = 8; break;
        case 224: shift = 149; break;
        case 225: shift = 186; break;
        case 226: shift = 44; break;
        case 227: shift = 10; break;
        case 228: shift = 132; break;
        case 229: shift = 88; break;
        case 230: shift = 29; break;
        case 231: shift = 108; break;
        case 232: shift = 31; break;
        case 233: shift = 1; break;
        case 234: shift = 175; break;
        case 235: shift = 92; break;
        case 236: shift = 217; break;
        case 237: shift = 234; break;
        case 238: shift = 131; break;
        case 239: shift = 13; break;
        case 240: shift = 39; break;
        case 241: shift = 142; break;
        case 242: shift = 30; break;
        case 243: shift = 58; break;
        case 244: shift = 247; break;
        case 245: shift = 253; break;
        case 246: shift = 81; break;
        case 247: shift = 74; break;
        case 248: shift = 171; break;
        case 249: shift = 6; break;
        case 250: shift = 188; break;
        case 251: shift = 95; break;
        case 252: shift = 105; break;
        case 253: shift = 168; break;
        case 254: shift = 72; break;
        default: shift = 9; break;
      }
      // The seed's low byte starts the even-position key and its second byte starts the
      // odd-position key, both reduced by shift and wrapped into 0 to 255; for example a low byte
      // of 16 with shift 59 gives 16 - 59 + 256 = 213.
      int seed = second ^ key;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys; after each char, that parity's key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so 213 rotates to 186 before the
      // XOR. Each char therefore depends on all earlier chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded value is interned and cached, so repeated calls return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as an unchecked type at each call site, which lets any Throwable leave without a
   * throws clause; the RuntimeException return type lets callers write throw sneakyThrow(t), and
   * the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
