/*
 * Opens IntelliJ consent dialogs and runs consent requests, either shown at once or in the
 * background as CompletableFutures. Each public entry point checks its required parameters for
 * null, derives further keys from the one it receives and passes an argument array to a static
 * method resolved by ReflectionHelper. Those arrays line up with the parameter lists of the
 * private builders: show's with createDialog, showConsentDialog's with createConsentDialog,
 * showRemoteDialog's with createRemoteDialog, and the builders' with configureDialog, which sizes,
 * colours and titles the dialog. Requests that are run in the background take the scheduleRequest
 * parameter order, where a fresh future is handed to a task built on the Swing event thread, while
 * checkResult's shape matches the check in continueRequest that decides whether to ask again.
 * Dialog titles and argument error messages come from a string table built once in the static
 * initializer and decoded lazily by decryptString.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.asset.ConsentContext;
import com.intellij.ide.asset.ConsentRequest;
import com.intellij.ide.asset.ConsentResult;
import com.intellij.ide.asset.ConsentService;
import com.intellij.ide.support.asset.ReflectionHelper;
import com.intellij.ide.bootstrap.AccountApi;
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

// Most calls are dispatched reflectively through ReflectionHelper; each target is resolved from a pair of key values.
public final class FeedbackConsentDialogs {
  /**
   * Looks up a Consent from the first component of the EAP feedback consent query in
   * ConsentOptions. It gets an iterator from the list through iteratorMethod. With a non-negative
   * key and the bypass flag off, it calls hasNextMethod on that iterator and returns null when the
   * Boolean it yields is false. Otherwise it calls nextMethod on the same iterator and returns
   * that object as the Consent. Each of the three methods is resolved from its own constant
   * combined with the caller's key.
   */
  @Nullable
  static Consent findConsent(long key) {
    try {
      // The flag is read once, before any reflective call, and the same value is used for the
      // whole lookup.
      boolean bypassed = ConsentUtil.isBypassed();
      // getConsents receives the EAP feedback condition from ConsentOptions; getFirst takes the
      // first component of its result, which is treated here as a raw List.
      List consentOptions = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(2365409213924709775L, key);
      Iterator iterator;
      try {
        // The list is the receiver, and iteratorArgs is the empty argument array from
        // ReflectionHelper.noArgs.
        iterator = (Iterator)iteratorMethod.invoke(consentOptions, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that the outer catch rethrows the exception the
        // invoked method raised itself, not an InvocationTargetException.
        throw e.getTargetException();
      }
      // value is reused: it holds the iterator first, then the Boolean from hasNextMethod, and
      // finally the element from nextMethod.
      Object value = iterator;
      if (key >= 0L) {
        if (bypassed) {
          return (Consent)value;
        }
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(2364176035849056473L, key);
        try {
          value = hasNextMethod.invoke(value, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A false answer means there is nothing to return, so the method yields null, as its
      // @Nullable annotation allows.
      if (!(Boolean)value) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(2364214456055198997L, key);
      try {
        // nextMethod is called on iterator, not on value, because value now holds the Boolean from
        // the previous step.
        value = nextMethod.invoke(iterator, nextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent)value;
    }
    catch (Throwable t) {
      // sneakyThrow lets any Throwable, checked or not, leave this method without a throws clause,
      // and callers see the original exception type.
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts an asynchronous consent request and returns its future without waiting for it. It calls
   * serviceMethod on ctx to get a ConsentService. It then passes the application executor and a
   * Supplier that asks that service for a ConsentResult to the static method in supplyMethod. The
   * CompletableFuture that method returns is the result. resultMethod is not called here; only the
   * Supplier calls it.
   */
  public static CompletableFuture requestAsync(@Nullable short dialogType,
                                               @Nullable String confirmButtonText,
                                               ConsentContext ctx,
                                               ConsentRequest request,
                                               long keyLow,
                                               Map map) {
    try {
      // Packs the two key parts: the short becomes bits 48 to 63 and keyLow keeps only its low 48
      // bits. For example, dialogType 1 and keyLow 0x123 give 0x0001000000000123, while a negative
      // short such as -1 fills the top 16 bits with 0xFFFF.
      long key = (long)dialogType << 48 | keyLow << 16 >>> 16;
      // The XOR constant fits in 48 bits, so serviceKey keeps dialogType in its top 16 bits and
      // only the low part changes. The split on the next step therefore passes dialogType back as
      // the short.
      long serviceKey = key ^ 0x55025949f382L;
      // The key travels split in two, as a short taken from bits 48 to 63 and a long taken from
      // the low 48 bits, the same layout this method builds above.
      Object[] serviceArgs = ReflectionHelper.args((short)(int)(serviceKey >>> 48), confirmButtonText, request, map, serviceKey << 16 >>> 16);
      Method serviceMethod = ReflectionHelper.method(3940751705667083136L, key);
      ConsentService service;
      try {
        service = (ConsentService)serviceMethod.invoke(ctx, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Supplier.get cannot throw checked exceptions, so the body catches every Throwable and
      // rethrows it through sneakyThrow.
      Object[] supplyArgs = ReflectionHelper.args((Supplier<ConsentResult>)() -> {
        try {
          // This key is a fixed constant and does not depend on the caller's key parts.
          long resultKey = 124918205999161L;
          Object[] resultArgs = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.method(7585489957237831542L, resultKey);
          Object result;
          try {
            // Invoked on the ConsentService captured from the enclosing call, so each run of the
            // Supplier makes a new call on that same service.
            result = resultMethod.invoke(service, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ConsentResult)result;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionHelper.method(3861161866821823963L, key);
      try {
        // The target is static, hence the null receiver, and its CompletableFuture is the value
        // this method returns.
        return (CompletableFuture)supplyMethod.invoke(null, supplyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls a method on service with 30000 and TimeUnit.MILLISECONDS, a thirty-second bound, and
   * casts the outcome to ConsentResult. The arguments are fixed, so only service varies between
   * calls.
   */
  private static ConsentResult awaitResult(ConsentService service) {
    try {
      long seed = 132711625397311L;
      Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(1531690046250886473L, seed);
      Object result;
      try {
        result = method.invoke(service, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConsentResult)result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decides what follows a ConsentResult. Unless bypassed, a static check receives the result and
   * a key split into a short and a long, the same parameter shape as checkResult. When it answers
   * true, a value taken from the result is passed with ctx, request, a derived key, false,
   * confirmButtonText and map, in the order of scheduleRequest's parameters, and that future is
   * returned. Otherwise the result goes alone to another static method, whose CompletableFuture is
   * returned.
   */
  private static CompletionStage continueRequest(
    ConsentContext ctx,
    ConsentRequest request,
    String confirmButtonText,
    Map map,
    ConsentResult result) {
    try {
      // seed is below 2^48 and both XOR constants fit in 48 bits, so checkKeyHigh is 0 and the
      // whole derived key lives in checkKeyLow.
      long seed = 21909982999342L;
      long checkKey = seed ^ 0x49d7ea29d267L;
      int checkKeyHigh = (int)(checkKey >>> 48);
      long checkKeyLow = checkKey << 16 >>> 16;
      long scheduleKey = seed ^ 0xb003c264bebL;
      // When the flag is true, the check and the new request are skipped and the result goes
      // straight to the final call.
      boolean bypassed = ConsentUtil.isBypassed();
      if (!bypassed) {
        Object[] checkArgs = ReflectionHelper.args(result, (short)checkKeyHigh, checkKeyLow);
        Method checkMethod = ReflectionHelper.method(-1058751480097389892L, seed);
        boolean retry;
        try {
          retry = (Boolean)checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (retry) {
          Object[] valueArgs = ReflectionHelper.noArgs();
          Method valueMethod = ReflectionHelper.method(-1058851032420932595L, seed);
          Object value;
          try {
            // result is the receiver here, and the value it yields becomes the fifth argument, in
            // the slot of scheduleRequest's token parameter.
            value = valueMethod.invoke(result, valueArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // false sits where requestFuture passes true, so the two calls differ in that flag and
          // in the value passed before confirmButtonText, which requestFuture leaves null.
          Object[] scheduleArgs = ReflectionHelper.args(ctx, request, scheduleKey, false, value, confirmButtonText, map);
          Method scheduleMethod = ReflectionHelper.method(-1058798873322199538L, seed);
          try {
            return (CompletableFuture)scheduleMethod.invoke(null, scheduleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached either when the flag is set or when the check answered false.
      Object[] completedArgs = ReflectionHelper.args(result);
      Method completedMethod = ReflectionHelper.method(-1064835191951505683L, seed);
      try {
        return (CompletableFuture)completedMethod.invoke(null, completedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Entry point for a scheduled request. A null title first sends error code 5 to a static method.
   * The argument array after that follows scheduleRequest's parameter order, with true as the flag
   * and null in the token slot. The CompletableFuture from that call is returned.
   */
  public static CompletableFuture requestFuture(long estimatedTime,
                                                ConsentContext ctx,
                                                @NotNull @NlsSafe ConsentRequest request,
                                                @NotNull @NlsSafe String title,
                                                Map eucaAdditionalInfo) {
    try {
      // The XOR constant fits in 48 bits, so scheduleKey differs from estimatedTime only in its
      // low bits.
      long scheduleKey = estimatedTime ^ 0x6394d27ac5L;
      if (title == null) {
        // Every null check in this class calls a static target that takes a single int, using
        // codes 0 to 11. Those codes match the cases handled by throwFormatted, which builds an
        // IllegalArgumentException message.
        Object[] args = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(-4584865439474307087L, estimatedTime);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(ctx, request, scheduleKey, true, null, title, eucaAdditionalInfo);
      Method method = ReflectionHelper.method(-4584541913230616800L, estimatedTime);
      try {
        return (CompletableFuture)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates an empty CompletableFuture and returns it at once, while the dialog work is queued on
   * the Swing event dispatch thread through SwingUtilities.invokeLater. Within this method the
   * future is only handed to a ConsentFutureTask. Nothing here completes it, so the caller learns
   * the outcome only through whatever that task does with it.
   */
  private static CompletableFuture scheduleRequest(ConsentContext ctx,
                                                   ConsentRequest request,
                                                   long estimatedTime,
                                                   @Nullable boolean id,
                                                   @Nullable @NotNull @NlsSafe String token,
                                                   @NotNull @NlsSafe String accountToken,
                                                   Map desc) {
    try {
      // Only a positive estimatedTime enables the null check on accountToken. With zero or a
      // negative value, a null accountToken goes on to the dialog call.
      if (estimatedTime > 0L && accountToken == null) {
        Object[] args = ReflectionHelper.args(6);
        Method method = ReflectionHelper.method(-5000603831550520012L, estimatedTime);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Created before the event-thread work so that the same instance can be returned now and
      // captured by the lambda.
      CompletableFuture future = new CompletableFuture<>();
      // The body runs later on the event thread. Any exception it throws through sneakyThrow
      // surfaces there, not in this method's caller, and this lambda does not use it to complete
      // the future.
      SwingUtilities.invokeLater(() -> {
        try {
          // seed and all three XOR constants fit in 48 bits, so taskKeyHigh and showKeyHigh are
          // both 0 and the derived keys live entirely in their low parts.
          long seed = 55377637340334L;
          long taskKey = seed ^ 0xc8131711dfaL;
          int taskKeyHigh = (int)(taskKey >>> 48);
          long taskKeyLow = taskKey << 16 >>> 16;
          long listenerKey = seed ^ 0x7423f8ea6a94L;
          long showKey = seed ^ 0x8ae53290408L;
          int showKeyHigh = (int)(showKey >>> 48);
          long showKeyLow = showKey << 16 >>> 16;
          // A new ConsentPanelTask is built on each run from the captured ctx and request.
          ConsentPanelTask task = new ConsentPanelTask(ctx, request);
          // The ConsentFutureTask wraps future with its own split key, and listenerKey travels as
          // a separate long. taskMethod is called on the panel task before that task is passed to
          // the static show call.
          Object[] taskArgs = ReflectionHelper.args(new ConsentFutureTask((short)taskKeyHigh, taskKeyLow, future), listenerKey);
          Method taskMethod = ReflectionHelper.method(-663045496029730804L, seed);
          try {
            taskMethod.invoke(task, taskArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Passes the panel task with the flag, token, accountToken and the split show key, in
          // that order.
          Object[] showArgs = ReflectionHelper.args(task, id, token, accountToken, (short)showKeyHigh, showKeyLow);
          Method showMethod = ReflectionHelper.method(-662947761048121627L, seed);
          try {
            showMethod.invoke(null, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return future;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the version name of the running application from ApplicationInfoImpl's shadow
   * instance. It has the same shape as the title calls in notifyRemote and dispatchListener:
   * static, no arguments and a String result.
   */
  @NlsSafe
  private static String currentVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Its parameters match the static check in continueRequest, where true leads to a new request.
   * Unless bypassed, a null result, a null object from accountMethod or a null string from
   * valueMethod each return true at once. When every step yields a value, the answer is the
   * Boolean that checkMethod returns when called on result with checkKey.
   */
  private static boolean checkResult(ConsentResult result, short tagId, long id) {
    try {
      // Same packing as elsewhere in this class: tagId fills bits 48 to 63 and id supplies the low
      // 48 bits.
      long key = (long)tagId << 48 | id << 16 >>> 16;
      long checkKey = key ^ 0x7f468a3c53bbL;
      boolean bypassed = ConsentUtil.isBypassed();
      Object value = result;
      if (!bypassed) {
        if (value == null) {
          return true;
        }
        Object[] accountArgs = ReflectionHelper.noArgs();
        Method accountMethod = ReflectionHelper.method(2528395491597923515L, key);
        try {
          value = accountMethod.invoke(result, accountArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A negative tagId skips the account steps, so value goes to the String cast as it stands.
      if (tagId >= 0) {
        if (!bypassed) {
          if (value == null) {
            return true;
          }
          Object[] accountArgs = ReflectionHelper.noArgs();
          Method accountMethod = ReflectionHelper.method(2528395491597923515L, key);
          try {
            // This call is made on result again, not on the object the first accountMethod call
            // returned.
            value = accountMethod.invoke(result, accountArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The cast requires accountMethod to return an AccountApi, on which valueMethod is then
        // called to get the String checked below.
        AccountApi account = (AccountApi)value;
        Object[] valueArgs = ReflectionHelper.noArgs();
        Method valueMethod = ReflectionHelper.method(2367616608714096636L, key);
        try {
          value = valueMethod.invoke(account, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String accountValue = (String)value;
      // A missing string also counts as true, just like a missing result.
      if (accountValue == null) {
        return true;
      }
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method checkMethod = ReflectionHelper.method(2320564249019685898L, key);
      Object checked;
      try {
        checked = checkMethod.invoke(result, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing here requires checkMethod to return a non-null Boolean.
      return (Boolean)checked;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows Consent dialog.
   */
  public static void showConsentDialog(@NotNull @NlsSafe String accountSpecificTOSUrl,
                                       short profileId,
                                       long pid) {
    // Packs profileId into bits 48 to 63 and pid into the low 48 bits. consentKey and dialogKey
    // keep profileId as their high part because their XOR constants fit in 48 bits.
    try {
      long key = (long)profileId << 48 | pid << 16 >>> 16;
      long consentKey = key ^ 0x5ab36cd7918cL;
      long dialogKey = key ^ 0x230b9e123232L;
      int dialogKeyHigh = (int)(dialogKey >>> 48);
      long dialogKeyLow = dialogKey << 16 >>> 16;
      // A null URL sends error code 1 to the static check target before anything else is done.
      if (accountSpecificTOSUrl == null) {
        Object[] args = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(-5586930230480511527L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] consentArgs = ReflectionHelper.args(consentKey);
      Method consentMethod = ReflectionHelper.method(-5599781041872694444L, key);
      Consent currentAccountTermsOfService;
      try {
        // The static lookup gets consentKey alone and returns the Consent the dialog is built for.
        currentAccountTermsOfService = (Consent)consentMethod.invoke(null, consentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = currentAccountTermsOfService;
      // With a non-negative pid, a null Consent ends this method without a dialog. Otherwise the
      // arguments follow createConsentDialog's parameter order: short, URL, long, Consent.
      if (pid >= 0L) {
        if (dialog == null) return;
        Object[] dialogArgs = ReflectionHelper.args((short)dialogKeyHigh, accountSpecificTOSUrl, dialogKeyLow, currentAccountTermsOfService);
        Method dialogMethod = ReflectionHelper.method(-5599550150616109027L, key);
        try {
          dialog = dialogMethod.invoke(null, dialogArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final DialogWrapper feedbackDialog = (DialogWrapper)dialog;

      // The splash screen is hidden first so that the dialog is not opened while the splash is
      // still on screen.
      SplashManagerKt.hideSplash();
      feedbackDialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows the remote consent dialog, titled with the current version name.
   */
  public static void notifyRemote(final RemoteService service,
                                  boolean agreeOnUserdata,
                                  @Nullable long key,
                                  @Nullable String id) {
    try {
      // XOR with a 48-bit constant leaves bits 48 to 63 of key unchanged, so showKeyHigh equals
      // those bits of key.
      long showKey = key ^ 0x30721f4d088aL;
      int showKeyHigh = (int)(showKey >>> 48);
      long showKeyLow = showKey << 16 >>> 16;
      Object[] titleArgs = ReflectionHelper.noArgs();
      Method titleMethod = ReflectionHelper.method(-410023387229157399L, key);
      Object title;
      try {
        title = titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments line up with showRemoteDialog's parameters: service, the agree flag,
      // reference, title, then the split key as short and long.
      Object[] showArgs = ReflectionHelper.args(service, agreeOnUserdata, id, title, (short)showKeyHigh, showKeyLow);
      Method showMethod = ReflectionHelper.method(-410244992444792217L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets a title from a static call with no arguments, then passes the split key, context,
   * listener and title to a static method. The order matches show's parameters: short, context,
   * long, listener, String.
   */
  public static void dispatchListener(long key, ConsentContext context, ConsentListener listener) {
    try {
      // The XOR constant fits in 48 bits, so the short passed on carries the top 16 bits of key
      // unchanged.
      long showKey = key ^ 0x5dfc713baa79L;
      int showKeyHigh = (int)(showKey >>> 48);
      long showKeyLow = showKey << 16 >>> 16;
      Object[] titleArgs = ReflectionHelper.noArgs();
      Method titleMethod = ReflectionHelper.method(-2368033543085448571L, key);
      Object title;
      try {
        title = titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.args((short)showKeyHigh, context, showKeyLow, listener, title);
      Method showMethod = ReflectionHelper.method(-2368508627126453459L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the remote-service dialog. When ConsentUtil.isChecked is true, a null address sends
   * error code 8. Then the address, a Supplier that creates a ConsentDialogSupplier and
   * configureKey go to a static method with configureDialog's parameter shape. The DialogWrapper
   * that method returns is the result.
   */
  private static DialogWrapper createRemoteDialog(RemoteService service, ConsentListener listener, @NotNull @NlsSafe long duration, @NotNull @NlsSafe String address) {
    try {
      long configureKey = duration ^ 0x1ece5de69c6cL;
      boolean checked = ConsentUtil.isChecked();
      if (checked && address == null) {
        Object[] args = ReflectionHelper.args(8);
        Method method = ReflectionHelper.method(-6583630288538547444L, duration);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The Supplier builds a new ConsentDialogSupplier each time it is called. Its numeric
      // argument is the XOR of two constants, so it is the same on every call.
      Object[] args = ReflectionHelper.args(address, (Supplier<DialogWrapper>)() -> new ConsentDialogSupplier(service, 0x650bce9f117L ^ 0x6a60f0ac39b1L, listener, address), configureKey);
      Method method = ReflectionHelper.method(-6584745172221326346L, duration);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog from a context and listener. A null title sends error code 7. A
   * ConsentPanelTask is then made from ctx and a ConsentRequest read from a static field. It is
   * passed with the listener, remoteKey and title to a static method, whose DialogWrapper is
   * returned.
   */
  private static DialogWrapper createDialog(final ConsentContext ctx, final ConsentListener consumer, @NotNull @NlsSafe final long logoutRequired, @NotNull @NlsSafe final String title) {
    try {
      long remoteKey = logoutRequired ^ 0x7de59fb17b9aL;
      if (title == null) {
        Object[] args = ReflectionHelper.args(7);
        Method method = ReflectionHelper.method(-2362064578724417386L, logoutRequired);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // field(...).get(null) reads a static field, and the cast requires that field to hold a
      // ConsentRequest or null.
      Object[] args = ReflectionHelper.args(new ConsentPanelTask(ctx, (ConsentRequest)ReflectionHelper.field(-2554965691342201307L, logoutRequired).get(null)), consumer, remoteKey, title);
      Method method = ReflectionHelper.method(-2361974836475794570L, logoutRequired);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog for one Consent. Unless bypassed, a null key string sends error code 9. The
   * Supplier creates a ConsentDialogWrapper from the key string and the Consent. It goes with
   * configureKey to a static method shaped like configureDialog, whose DialogWrapper is returned.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe short id, @NotNull @NlsSafe String key, long mode, Consent request) {
    try {
      // id supplies bits 48 to 63 and mode supplies the low 48 bits.
      long dialogKey = (long)id << 48 | mode << 16 >>> 16;
      long configureKey = dialogKey ^ 0x3e69f78db88bL;
      boolean bypassed = ConsentUtil.isBypassed();
      if (!bypassed && key == null) {
        Object[] args = ReflectionHelper.args(9);
        Method method = ReflectionHelper.method(-9203915603121573909L, dialogKey);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(key, (Supplier<DialogWrapper>)() -> {
        // Both constants fit in 48 bits, and so does their XOR. The short passed to the wrapper is
        // therefore 0, and the long carries the whole value.
        long wrapperKey = 0x5be855f764d5L ^ 0x6e0485e2cdf1L;
        return new ConsentDialogWrapper((short)(int)(wrapperKey >>> 48), key, request, wrapperKey << 16 >>> 16);
      }, configureKey);
      Method method = ReflectionHelper.method(-9189197562250481903L, dialogKey);
      try {
        return (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a dialog for a context and listener and shows it. A null require sends error code 2.
   * The static call then receives ctx, listener, dialogKey and require in createDialog's order,
   * and the splash is hidden just before show().
   */
  public static void show(final short expectedTime, final ConsentContext ctx, @NotNull @NlsSafe final long showIfNecessary, final ConsentListener id, @NotNull @NlsSafe final String require) {
    try {
      // expectedTime fills bits 48 to 63 and showIfNecessary supplies the low 48 bits. dialogKey
      // changes only the low part, because its XOR constant is under 48 bits.
      long key = (long)expectedTime << 48 | showIfNecessary << 16 >>> 16;
      long dialogKey = key ^ 0x7f7160baa5eL;
      if (require == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(8459525026256952008L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(ctx, id, dialogKey, require);
      Method method = ReflectionHelper.method(8456606807237960030L, key);
      DialogWrapper feedbackDialog;
      try {
        feedbackDialog = (DialogWrapper)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SplashManagerKt.hideSplash();
      feedbackDialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Works like dispatchListener, except that the title comes from the caller and the listener is
   * read from a static field. A null title sends error code 0. Then the split showKey, ctx, that
   * field's value and title go to a static method in show's parameter order.
   */
  public static void showWithDefaultListener(ConsentContext ctx, @NotNull @NlsSafe short keyHigh, @NotNull @NlsSafe String title, long keyLow) {
    try {
      long key = (long)keyHigh << 48 | keyLow << 16 >>> 16;
      long showKey = key ^ 0x3facf6d89614L;
      int showKeyHigh = (int)(showKey >>> 48);
      long showKeyLow = showKey << 16 >>> 16;
      if (title == null) {
        Object[] args = ReflectionHelper.args(0);
        Method method = ReflectionHelper.method(-2057447268645466916L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args((short)showKeyHigh, ctx, showKeyLow, ReflectionHelper.field(-2067733308572188030L, key).get(null), title);
      Method method = ReflectionHelper.method(-2068208157958682816L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Turns a dialog Supplier into a configured DialogWrapper. With a non-negative value, a null id
   * sends error code 10. When ConsentUtil.isChecked is true, a null Supplier sends code 11 and
   * getMethod is called on the Supplier to create the dialog. The dialog then gets a fixed size,
   * the theme background and a title from IdeBundle, and a DialogWindowListener is attached to its
   * window.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String id, @NotNull Supplier key, long value) {
    try {
      // Read once at the start; the same value gates both the Supplier null check and the call
      // that creates the dialog.
      boolean checked = ConsentUtil.isChecked();
      if (value >= 0L && id == null) {
        Object[] args = ReflectionHelper.args(10);
        Method method = ReflectionHelper.method(4093246409003685728L, value);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object created = key;
      if (checked) {
        if (created == null) {
          Object[] args = ReflectionHelper.args(11);
          // Same target as the check for id; only the code differs, 11 instead of 10.
          Method method = ReflectionHelper.method(4093246409003685728L, value);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] getArgs = ReflectionHelper.noArgs();
        Method getMethod = ReflectionHelper.method(4282625240301106728L, value);
        try {
          created = getMethod.invoke(key, getArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final DialogWrapper feedbackDialog = (DialogWrapper)created;
      // The size is set explicitly and resizing is turned off below, so the dialog stays 600 by
      // 500 pixels.
      feedbackDialog.setSize(600, 500);
      // JBColor.background() follows the current IDE theme. It is applied to both the content
      // panel and the root pane so that the two layers share one colour.
      feedbackDialog.getContentPanel().setBackground(JBColor.background());
      feedbackDialog.getRootPane().setBackground(JBColor.background());
      feedbackDialog.setResizable(false);
      // The bundle key comes from the string table through decryptString, with id as the message
      // parameter. (int) value keeps only the low 32 bits of the long key.
      feedbackDialog.setTitle(IdeBundle.message(decryptString(1540465710 - 19937, 1540465710 - (char) -24072, (int) value), id));
      // The listener is given this same dialog instance and is attached to its window after the
      // sizing and titling steps.
      feedbackDialog.getWindow().addWindowListener(new DialogWindowListener(feedbackDialog));
      return feedbackDialog;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds and shows the remote-service dialog. A null amount sends error code 3. The dialog comes
   * from a static call whose arguments (service, a listener read from a static field, dialogKey,
   * amount) follow createRemoteDialog's order. A method is then called on service with the agree
   * flag, hintKey and reference, and only after that is dialog.show() called.
   */
  public static void showRemoteDialog(final RemoteService service, boolean agreeOnUserdata, @Nullable String reference, @NotNull @NlsSafe String amount, short preferredValue, long shortest) {
    try {
      // For example, preferredValue -1 and shortest 5 give 0xFFFF000000000005. The derived
      // dialogKey and hintKey keep that 0xFFFF top part, because their XOR constants fit in 48
      // bits.
      long key = (long)preferredValue << 48 | shortest << 16 >>> 16;
      long dialogKey = key ^ 0x5473c978565bL;
      long hintKey = key ^ 0x1f8bd782ad1dL;
      if (amount == null) {
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(-938601049037464233L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] dialogArgs = ReflectionHelper.args(service, ReflectionHelper.field(-952693634623788851L, key).get(null), dialogKey, amount);
      Method dialogMethod = ReflectionHelper.method(-938510205321492809L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper)dialogMethod.invoke(null, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintArgs = ReflectionHelper.args(agreeOnUserdata, hintKey, reference);
      Method hintMethod = ReflectionHelper.method(-952644379695829623L, key);
      try {
        // This call runs before show(), so the service already holds the flag and reference when
        // the dialog opens.
        hintMethod.invoke(service, hintArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always throws IllegalArgumentException and never returns normally. The format string and its
   * three arguments come from the string table through decryptString. The second argument is
   * always set, while the first and third are set only when ConsentUtil.isChecked is true. len
   * selects the third argument: codes 7 and 8 share one entry, 10 and 11 share another, and 0 or
   * any code above 11 falls to the default.
   */
  private static void throwFormatted(int len) {
    long seed = 63244831738432L;
    boolean checked = ConsentUtil.isChecked();
    String string = decryptString(1438231110 + (char) -937, 1438362180 - (char) -1772, (int) seed);
    // Entries that are not assigned stay null, and String.format renders a null argument as "null"
    // for a %s conversion.
    Object[] formatArgs = new Object[3];
    if (checked) {
      // Code 11 differs from code 10 only here, in the first argument, because the switch below
      // gives them the same third argument.
      if (len == 11) {
        formatArgs[0] = decryptString(1438231110 + (char) -935, -1438362180 - -(char) -15929, (int) seed);
      }
      else {
        formatArgs[0] = decryptString(1438231110 + (char) -936, 1438362180 - (char) -2651, (int) seed);
      }
    }
    formatArgs[1] = decryptString(1438231110 + (char) -942, -1438362180 - -(char) -21046, (int) seed);
    if (checked) {
      switch (len) {
        case 1:
          formatArgs[2] = decryptString(1438231110 + (char) -940, -1438362180 - -(char) -14176, (int) seed);
          break;
        case 2:
          formatArgs[2] = decryptString(1438231110 + (char) -939, -1438231110 + -(char) -9854, (int) seed);
          break;
        case 3:
          formatArgs[2] = decryptString(1438231110 + (char) -946, -1438231110 + -(char) -1164, (int) seed);
          break;
        case 4:
          formatArgs[2] = decryptString(1438231110 + (char) -945, -1438362180 - -(char) -13539, (int) seed);
          break;
        case 5:
          formatArgs[2] = decryptString(1438231110 + (char) -944, 1438362180 - (char) -12851, (int) seed);
          break;
        case 6:
          formatArgs[2] = decryptString(1438231110 + (char) -943, 1438231110 + (char) -710, (int) seed);
          break;
        case 7:
        case 8:
          formatArgs[2] = decryptString(1438231110 + (char) -950, 1438362180 - (char) -4460, (int) seed);
          break;
        case 9:
          formatArgs[2] = decryptString(1438231110 + (char) -949, -1438362180 - -(char) -11931, (int) seed);
          break;
        case 10:
        case 11:
          formatArgs[2] = decryptString(1438231110 + (char) -948, 1438362180 - (char) -20743, (int) seed);
          break;
        default:
          formatArgs[2] = decryptString(1438231110 + (char) -941, -1438362180 - -(char) -15295, (int) seed);
          break;
      }
    }

    // Construct the exception message
    String errMessage = String.format(string, formatArgs);
    // If the decoded format and its arguments disagree, String.format throws an
    // IllegalFormatException instead, which is itself an IllegalArgumentException.
    throw new IllegalArgumentException(errMessage);
  }

  /**
   * Decrypte strings
   */
  private static final String[] decodedStrings;
  /**
   * Cache of decoded strings, with one slot for each entry of decodedStrings. A slot stays null
   * until decryptString first decodes it.
   */
  private static final String[] AssetInfo;

  static {
    // The table is stored as two blocks of chunks; after the first chunk, each chunk is preceded by its length.
    String[] strings = new String[15];
    // count is the next free slot, and each chunk fills one slot in order. The two blocks together
    // must therefore yield at most 15 chunks.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk of the first block; the lengths of later chunks are read from the
    // data itself.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop increments pos before reading, so the first chunk starts at 0.
    // After an 18-character chunk, pos is 18, the position of the next length character, and the
    // next pass moves on to 19.
    int pos = -1;
    // Key for each block: 99 for the first block, 6 for the second.
    int key = 99;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chunk = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every seven positions and is combined with the block key, so positions
        // 0 and 7 are XORed with the same value.
        switch (i % 7) {
          case 0: mask = 35; break;
          case 1: mask = 87; break;
          case 2: mask = 17; break;
          case 3: mask = 89; break;
          case 4: mask = 42; break;
          case 5: mask = 122; break;
          default: mask = 15; break;
        }
        // key and every mask are below 128, so key ^ mask is too, and only the low seven bits of
        // each character can change.
        chunk[i] = (char) (chunk[i] ^ (key ^ mask));
        i++;
      } while (i < chunk.length);
      // Interned so that equal strings share one instance.
      strings[count++] = new String(chunk).intern();
      pos += chunkLength;
      // If the block has more data, the character at pos is the length of the next chunk, and
      // continue moves past it.
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // At the end of a block, the loop stops after the second block; after the first, it resets
      // to read the second.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The first chunk of the second block is 20 characters long, and all of that block's chunks
      // use key 6.
      chunkLength = '\u0014';
      pos = -1;
      key = 6;
      lastBlock = true;
    }
    decodedStrings = strings;
    // Same size as decodedStrings, because decryptString uses one index for both tables.
    AssetInfo = new String[15];
  }

  /**
   * Returns the decoded string at an index derived from key1 and encryptedIndex, decoding it on
   * first use and caching it in AssetInfo. The low 8 bits of the first character pick a constant
   * from a fixed 256-way switch. Two 8-bit keys are seeded from key2 and encryptedIndex, each
   * offset by that constant. Even positions are XORed with one key and odd positions with the
   * other, and each key is updated from the character it just produced.
   */
  private static String decryptString(int key1, int key2, int encryptedIndex) {
    // Only the low 16 bits count, and the result must fall in 0 to 14 to fit the 15-entry tables.
    // For example, if key1 ^ encryptedIndex equals 0x6cdc ^ 3, the index is 3.
    int index = (key1 ^ encryptedIndex ^ 0x6cdc) & 0xFFFF;
    // A non-null slot means the string was decoded earlier, so the call goes straight to the
    // return.
    if (AssetInfo[index] == null) {
      char[] encryptedData = decodedStrings[index].toCharArray();

      // Extract first byte (8 bits)
      int discriminator = encryptedData[0] & 255;
      int discriminatorConstant;
      switch (discriminator) {
        case 0: discriminatorConstant = 114; break;
        case 1: discriminatorConstant = 245; break;
        case 2: discriminatorConstant = 11; break;
        case 3: discriminatorConstant = 141; break;
        case 4: discriminatorConstant = 54; break;
        case 5: discriminatorConstant = 147; break;
        case 6: discriminatorConstant = 107; break;
        case 7: discriminatorConstant = 218; break;
        case 8: discriminatorConstant = 167; break;
        case 9: discriminatorConstant = 173; break;
        case 10: discriminatorConstant = 134; break;
        case 11: discriminatorConstant = 128; break;
        case 12: discriminatorConstant = 0; break;
        case 13: discriminatorConstant = 229; break;
        case 14: discriminatorConstant = 168; break;
        case 15: discriminatorConstant = 5; break;
        case 16: discriminatorConstant = 19; break;
        case 17: discriminatorConstant = 80; break;
        case 18: discriminatorConstant = 22; break;
        case 19: discriminatorConstant = 59; break;
        case 20: discriminatorConstant = 43; break;
        case 21: discriminatorConstant = 144; break;
        case 22: discriminatorConstant = 124; break;
        case 23: discriminatorConstant = 238; break;
        case 24: discriminatorConstant = 127; break;
        case 25: discriminatorConstant = 84; break;
        case 26: discriminatorConstant = 251; break;
        case 27: discriminatorConstant = 153; break;
        case 28: discriminatorConstant = 243; break;
        case 29: discriminatorConstant = 186; break;
        case 30: discriminatorConstant = 38; break;
        case 31: discriminatorConstant = 148; break;
        case 32: discriminatorConstant = 152; break;
        case 33: discriminatorConstant = 132; break;
        case 34: discriminatorConstant = 61; break;
        case 35: discriminatorConstant = 166; break;
        case 36: discriminatorConstant = 208; break;
        case 37: discriminatorConstant = 169; break;
        case 38: discriminatorConstant = 69; break;
        case 39: discriminatorConstant = 197; break;
        case 40: discriminatorConstant = 227; break;
        case 41: discriminatorConstant = 223; break;
        case 42: discriminatorConstant = 157; break;
        case 43: discriminatorConstant = 20; break;
        case 44: discriminatorConstant = 198; break;
        case 45: discriminatorConstant = 121; break;
        case 46: discriminatorConstant = 93; break;
        case 47: discriminatorConstant = 214; break;
        case 48: discriminatorConstant = 95; break;
        case 49: discriminatorConstant = 140; break;
        case 50: discriminatorConstant = 75; break;
        case 51: discriminatorConstant = 155; break;
        case 52: discriminatorConstant = 33; break;
        case 53: discriminatorConstant = 135; break;
        case 54: discriminatorConstant = 149; break;
        case 55: discriminatorConstant = 246; break;
        case 56: discriminatorConstant = 176; break;
        case 57: discriminatorConstant = 154; break;
        case 58: discriminatorConstant = 159; break;
        case 59: discriminatorConstant = 230; break;
        case 60: discriminatorConstant = 66; break;
        case 61: discriminatorConstant = 177; break;
        case 62: discriminatorConstant = 55; break;
        case 63: discriminatorConstant = 77; break;
        case 64: discriminatorConstant = 199; break;
        case 65: discriminatorConstant = 234; break;
        case 66: discriminatorConstant = 117; break;
        case 67: discriminatorConstant = 158; break;
        case 68: discriminatorConstant = 219; break;
        case 69: discriminatorConstant = 138; break;
        case 70: discriminatorConstant = 189; break;
        case 71: discriminatorConstant = 130; break;
        case 72: discriminatorConstant = 250; break;
        case 73: discriminatorConstant = 122; break;
        case 74: discriminatorConstant = 183; break;
        case 75: discriminatorConstant = 136; break;
        case 76: discriminatorConstant = 99; break;
        case 77: discriminatorConstant = 51; break;
        case 78: discriminatorConstant = 239; break;
        case 79: discriminatorConstant = 172; break;
        case 80: discriminatorConstant = 216; break;
        case 81: discriminatorConstant = 7; break;
        case 82: discriminatorConstant = 108; break;
        case 83: discriminatorConstant = 24; break;
        case 84: discriminatorConstant = 150; break;
        case 85: discriminatorConstant = 182; break;
        case 86: discriminatorConstant = 14; break;
        case 87: discriminatorConstant = 151; break;
        case 88: discriminatorConstant = 196; break;
        case 89: discriminatorConstant = 78; break;
        case 90: discriminatorConstant = 74; break;
        case 91: discriminatorConstant = 165; break;
        case 92: discriminatorConstant = 3; break;
        case 93: discriminatorConstant = 30; break;
        case 94: discriminatorConstant = 40; break;
        case 95: discriminatorConstant = 39; break;
        case 96: discriminatorConstant = 101; break;
        case 97: discriminatorConstant = 65; break;
        case 98: discriminatorConstant = 220; break;
        case 99: discriminatorConstant = 42; break;
        case 100: discriminatorConstant = 191; break;
        case 101: discriminatorConstant = 228; break;
        case 102: discriminatorConstant = 82; break;
        case 103: discriminatorConstant = 103; break;
        case 104: discriminatorConstant = 146; break;
        case 105: discriminatorConstant = 156; break;
        case 106: discriminatorConstant = 123; break;
        case 107: discriminatorConstant = 85; break;
        case 108: discriminatorConstant = 63; break;
        case 109: discriminatorConstant = 89; break;
        case 110: discriminatorConstant = 64; break;
        case 111: discriminatorConstant = 68; break;
        case 112: discriminatorConstant = 224; break;
        case 113: discriminatorConstant = 192; break;
        case 114: discriminatorConstant = 91; break;
        case 115: discriminatorConstant = 235; break;
        case 116: discriminatorConstant = 255; break;
        case 117: discriminatorConstant = 52; break;
        case 118: discriminatorConstant = 29; break;
        case 119: discriminatorConstant = 116; break;
        case 120: discriminatorConstant = 231; break;
        case 121: discriminatorConstant = 62; break;
        case 122: discriminatorConstant = 179; break;
        case 123: discriminatorConstant = 73; break;
        case 124: discriminatorConstant = 37; break;
        case 125: discriminatorConstant = 102; break;
        case 126: discriminatorConstant = 72; break;
        case 127: discriminatorConstant = 242; break;
        case 128: discriminatorConstant = 174; break;
        case 129: discriminatorConstant = 213; break;
        case 130: discriminatorConstant = 207; break;
        case 131: discriminatorConstant = 253; break;
        case 132: discriminatorConstant = 240; break;
        case 133: discriminatorConstant = 241; break;
        case 134: discriminatorConstant = 187; break;
        case 135: discriminatorConstant = 160; break;
        case 136: discriminatorConstant = 8; break;
        case 137: discriminatorConstant = 195; break;
        case 138: discriminatorConstant = 200; break;
        case 139: discriminatorConstant = 217; break;
        case 140: discriminatorConstant = 204; break;
        case 141: discriminatorConstant = 188; break;
        case 142: discriminatorConstant = 104; break;
        case 143: discriminatorConstant = 222; break;
        case 144: discriminatorConstant = 206; break;
        case 145: discriminatorConstant = 48; break;
        case 146: discriminatorConstant = 6; break;
        case 147: discriminatorConstant = 21; break;
        case 148: discriminatorConstant = 170; break;
        case 149: discriminatorConstant = 162; break;
        case 150: discriminatorConstant = 145; break;
        case 151: discriminatorConstant = 120; break;
        case 152: discriminatorConstant = 190; break;
        case 153: discriminatorConstant = 212; break;
        case 154: discriminatorConstant = 249; break;
        case 155: discriminatorConstant = 4; break;
        case 156: discriminatorConstant = 111; break;
        case 157: discriminatorConstant = 53; break;
        case 158: discriminatorConstant = 100; break;
        case 159: discriminatorConstant = 232; break;
        case 160: discriminatorConstant = 12; break;
        case 161: discriminatorConstant = 27; break;
        case 162: discriminatorConstant = 118; break;
        case 163: discriminatorConstant = 17; break;
        case 164: discriminatorConstant = 161; break;
        case 165: discriminatorConstant = 248; break;
        case 166: discriminatorConstant = 71; break;
        case 167: discriminatorConstant = 205; break;
        case 168: discriminatorConstant = 237; break;
        case 169: discriminatorConstant = 184; break;
        case 170: discriminatorConstant = 44; break;
        case 171: discriminatorConstant = 87; break;
        case 172: discriminatorConstant = 79; break;
        case 173: discriminatorConstant = 16; break;
        case 174: discriminatorConstant = 35; break;
        case 175: discriminatorConstant = 143; break;
        case 176: discriminatorConstant = 70; break;
        case 177: discriminatorConstant = 125; break;
        case 178: discriminatorConstant = 110; break;
        case 179: discriminatorConstant = 247; break;
        case 180: discriminatorConstant = 67; break;
        case 181: discriminatorConstant = 178; break;
        case 182: discriminatorConstant = 9; break;
        case 183: discriminatorConstant = 113; break;
        case 184: discriminatorConstant = 83; break;
        case 185: discriminatorConstant = 36; break;
        case 186: discriminatorConstant = 49; break;
        case 187: discriminatorConstant = 106; break;
        case 188: discriminatorConstant = 96; break;
        case 189: discriminatorConstant = 34; break;
        case 190: discriminatorConstant = 90; break;
        case 191: discriminatorConstant = 23; break;
        case 192: discriminatorConstant = 88; break;
        case 193: discriminatorConstant = 105; break;
        case 194: discriminatorConstant = 15; break;
        case 195: discriminatorConstant = 86; break;
        case 196: discriminatorConstant = 119; break;
        case 197: discriminatorConstant = 203; break;
        case 198: discriminatorConstant = 225; break;
        case 199: discriminatorConstant = 18; break;
        case 200: discriminatorConstant = 181; break;
        case 201: discriminatorConstant = 76; break;
        case 202: discriminatorConstant = 126; break;
        case 203: discriminatorConstant = 226; break;
        case 204: discriminatorConstant = 112; break;
        case 205: discriminatorConstant = 81; break;
        case 206: discriminatorConstant = 137; break;
        case 207: discriminatorConstant = 45; break;
        case 208: discriminatorConstant = 221; break;
        case 209: discriminatorConstant = 115; break;
        case 210: discriminatorConstant = 244; break;
        case 211: discriminatorConstant = 194; break;
        case 212: discriminatorConstant = 41; break;
        case 213: discriminatorConstant = 252; break;
        case 214: discriminatorConstant = 185; break;
        case 215: discriminatorConstant = 109; break;
        case 216: discriminatorConstant = 175; break;
        case 217: discriminatorConstant = 56; break;
        case 218: discriminatorConstant = 202; break;
        case 219: discriminatorConstant = 164; break;
        case 220: discriminatorConstant = 215; break;
        case 221: discriminatorConstant = 1; break;
        case 222: discriminatorConstant = 32; break;
        case 223: discriminatorConstant = 97; break;
        case 224: discriminatorConstant = 60; break;
        case 225: discriminatorConstant = 210; break;
        case 226: discriminatorConstant = 92; break;
        case 227: discriminatorConstant = 26; break;
        case 228: discriminatorConstant = 209; break;
        case 229: discriminatorConstant = 50; break;
        case 230: discriminatorConstant = 236; break;
        case 231: discriminatorConstant = 2; break;
        case 232: discriminatorConstant = 233; break;
        case 233: discriminatorConstant = 131; break;
        case 234: discriminatorConstant = 28; break;
        case 235: discriminatorConstant = 201; break;
        case 236: discriminatorConstant = 139; break;
        case 237: discriminatorConstant = 58; break;
        case 238: discriminatorConstant = 254; break;
        case 239: discriminatorConstant = 133; break;
        case 240: discriminatorConstant = 47; break;
        case 241: discriminatorConstant = 10; break;
        case 242: discriminatorConstant = 193; break;
        case 243: discriminatorConstant = 171; break;
        case 244: discriminatorConstant = 129; break;
        case 245: discriminatorConstant = 211; break;
        case 246: discriminatorConstant = 142; break;
        case 247: discriminatorConstant = 13; break;
        case 248: discriminatorConstant = 98; break;
        case 249: discriminatorConstant = 46; break;
        case 250: discriminatorConstant = 180; break;
        case 251: discriminatorConstant = 57; break;
        case 252: discriminatorConstant = 25; break;
        case 253: discriminatorConstant = 94; break;
        case 254: discriminatorConstant = 31; break;
        // The default covers only 255, because the cases above handle 0 to 254 and the value is
        // masked to 8 bits.
        default: discriminatorConstant = 163; break;
      }

      // Initialize variables based on the discriminator
      int delta = discriminatorConstant;
      // Low byte of key2 ^ encryptedIndex, minus the constant modulo 256. For example, a low byte
      // of 10 with a constant of 20 gives 10 - 20 + 256 = 246.
      int a = (key2 ^ encryptedIndex) & 255;
      a = ((a - delta) < 0) ? (a - delta + 256) : (a - delta);
      // Second byte of the same value, bits 8 to 15, reduced by the same constant modulo 256.
      int b = ((key2 ^ encryptedIndex) & 65535) >>> 8;
      b = ((b - delta) < 0) ? (b - delta + 256) : (b - delta);

      // Decrypt string
      for (int i = 0; i < encryptedData.length; i++) {
        // Even positions use a and odd positions use b, so the two keys advance independently of
        // each other.
        if (i % 2 == 0) {
          encryptedData[i] = (char) (encryptedData[i] ^ a);
          // The next a mixes the decoded character with a rotated right by three bits. The & 255
          // drops the bits that a << 5 pushes above the low byte.
          a = (encryptedData[i] ^ (a >>> 3 | a << 5)) & 255;
        } else {
          encryptedData[i] = (char) (encryptedData[i] ^ b);
          b = (encryptedData[i] ^ (b >>> 3 | b << 5)) & 255;
        }
      }
      // The result is interned and stored, so later calls with the same index return this same
      // instance without decoding again.
      AssetInfo[index] = new String(encryptedData).intern();
    }
    return AssetInfo[index];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown unchanged, not
    // wrapped. The RuntimeException return type is never produced; it only lets callers write
    // throw sneakyThrow(t).
    throw (T) thrown;
  }
}
