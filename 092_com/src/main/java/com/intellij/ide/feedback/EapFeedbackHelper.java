/*
 * Shows IDE feedback and survey dialogs and sends feedback asynchronously. Most steps go through
 * Method and Field objects that ReflectionHelper looks up from a numeric constant and a key.
 * Public entry points take a long key, or three parts that they pack into one long. They derive
 * further keys by XOR and pass them, with their other arguments, to the resolved methods. Dialog
 * builders hand a Supplier to a configure step, and configureDialog sizes, titles and decorates a
 * DialogWrapper. Many branches depend on whether FlowToken.value() is non-null, and most methods
 * route failures through invoke and sneakyThrow.
 */
package com.intellij.ide.feedback;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.FeedbackContext;
import com.intellij.ide.licensing.FeedbackRequest;
import com.intellij.ide.licensing.FeedbackResult;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.RemoteConfig;
import com.intellij.ide.feedback.result.ResultDetails;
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

public final class EapFeedbackHelper {
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Derives surveyKey from key by XOR. It then calls a static method resolved from key with
   * config, the current value of a resolved static field, surveyKey and version.
   */
  public static void showDefaultSurvey(RemoteConfig config, long key, @NotNull @NlsSafe String version) {
    try {
      long surveyKey = key ^ 0x1c002a612f0L;
      // A null version first triggers a resolved static call with the code 0. If that call returns
      // normally, execution falls through to the main call with the null version.
      if (version == null) {
        invoke(null, ReflectionHelper.args(0), ReflectionHelper.method(7035849792552889795L, key));
      }
      // field(...).get(null) reads a static field, so the field it finds must be static. The four
      // arguments are passed by position and must match the resolved method's parameter order.
      invoke(null, ReflectionHelper.args(config, ReflectionHelper.field(7033430524494615244L, key).get(null), surveyKey, version),
        ReflectionHelper.method(7033418084865889773L, key));
    }
    catch (Throwable thrown) {
      // Any Throwable, including the checked exceptions of reflection, leaves through sneakyThrow
      // without being declared. The throw in front lets the compiler treat this path as ended,
      // because sneakyThrow never returns normally.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Receives the key as three parameters in the order keyHigh, keyMid, keyLow, with version placed
   * between them, and rebuilds one long before any lookup.
   */
  public static void showFeedbackDialog(byte keyHigh, int keyMid, @NotNull @NlsSafe String version, int keyLow) {
    try {
      // keyHigh fills the top byte, the 32 bits of keyMid fill bits 24 to 55, and the low 24 bits
      // of keyLow fill bits 0 to 23. For example, keyHigh 1, keyMid 2 and keyLow 3 give
      // 0x0100000002000003: 1<<56, plus (2<<32)>>>8 = 0x02000000, plus 3.
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // Both derived keys come from the packed key, so they change whenever any of the three parts
      // changes.
      long consentKey = key ^ 0x446105feab4cL;
      long dialogKey = key ^ 0x1ce65059b495L;
      if (version == null) {
        invoke(null, ReflectionHelper.args(1), ReflectionHelper.method(205563688979107517L, key));
      }
      // The first resolved call receives only consentKey, and its result is cast to Consent.
      Consent consent = (Consent) invoke(null, ReflectionHelper.args(consentKey), ReflectionHelper.method(208543953367855860L, key));
      Object dialog = consent;
      // keyHigh supplies the sign bit of key, so this branch runs when the packed key is
      // non-negative. In it, a null consent ends the method without showing anything. A non-null
      // consent goes, with dialogKey and version, to a resolved static method whose result becomes
      // the dialog.
      if (keyHigh >= 0) {
        if (dialog == null) {
          return;
        }
        dialog = invoke(null, ReflectionHelper.args(dialogKey, version, consent), ReflectionHelper.method(208470501137904715L, key));
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;

      // The splash is hidden before show() runs, so the ordering of these two lines matters.
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the key as showFeedbackDialog does. Unlike the methods that take version as a parameter,
   * it obtains version from a resolved no-argument static call and makes no null check.
   */
  public static void showVersionSurvey(RemoteConfig config, SurveyInfo info, byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long surveyKey = key ^ 0x7a93e99e33e5L;
      Object version = invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(4651383161937390622L, key));
      // config, info, surveyKey and version are passed by position and must match the resolved
      // method's parameters.
      invoke(null, ReflectionHelper.args(config, info, surveyKey, version), ReflectionHelper.method(4651870042257192184L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a dialog through one resolved static call, then hides the splash and shows it. The
   * arguments dialogKey, config, info and version follow the parameter order of
   * createDialogForSurvey.
   */
  public static void showSurvey(RemoteConfig config, SurveyInfo info, long key, @NotNull @NlsSafe String version) {
    try {
      long dialogKey = key ^ 0x21133323fa7L;
      if (version == null) {
        invoke(null, ReflectionHelper.args(2), ReflectionHelper.method(8310370411220631347L, key));
      }
      DialogWrapper wrapper = (DialogWrapper) invoke(null, ReflectionHelper.args(dialogKey, config, info, version),
        ReflectionHelper.method(8316454813838769418L, key));

      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The key parts arrive as keyHigh, keyMid and keyLow, with modal and message between them. They
   * are repacked with the same bit layout as the other entry points.
   */
  public static void notifySurvey(ActionContext context, byte keyHigh, boolean modal, @Nullable String message, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long surveyKey = key ^ 0x366c90049084L;
      Object version = invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(9199540847949697848L, key));
      // context, surveyKey, modal, message and version follow the parameter order of
      // showSurveyDialog. version is not a caller input here: it comes from the resolved call just
      // before.
      invoke(null, ReflectionHelper.args(context, surveyKey, modal, message, version), ReflectionHelper.method(9199206215165014525L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives two keys from the caller's key: one for building the dialog and one for the call on
   * the context.
   */
  public static void showSurveyDialog(ActionContext context, long key, boolean modal, @Nullable String message,
                                      @NotNull @NlsSafe String version) {
    try {
      long dialogKey = key ^ 0x12ae8221870L;
      long contextKey = key ^ 0x1367410d8254L;
      if (version == null) {
        invoke(null, ReflectionHelper.args(3), ReflectionHelper.method(-1219546569899220108L, key));
      }
      // The arguments follow createSurveyDialog's parameter order: context, a value read from a
      // resolved static field in the info position, dialogKey, then version.
      DialogWrapper wrapper = (DialogWrapper) invoke(null,
        ReflectionHelper.args(context, ReflectionHelper.field(-1212228937236905744L, key).get(null), dialogKey, version),
        ReflectionHelper.method(-1219563627579117395L, key));
      // Unlike the other calls, this one targets the context instance rather than a static method.
      // It runs after the dialog exists and before show(), so its effect comes first.
      invoke(context, ReflectionHelper.args(modal, message, contextKey), ReflectionHelper.method(-1212244920813750105L, key));
      wrapper.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a FeedbackRequest from config and returns a CompletableFuture produced by a resolved
   * static method. The key parts are split around description, as in the other entry points.
   */
  public static CompletableFuture submitFeedbackAsync(byte keyHigh, int keyMid, @Nullable String description, int keyLow,
                                                      RemoteConfig config, FeedbackContext context, Map additionalInfo) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // The request comes from an instance method on config, given description, context,
      // additionalInfo and a key derived by XOR. A null description is passed on as it is.
      FeedbackRequest request = (FeedbackRequest) invoke(config,
        ReflectionHelper.args(description, context, additionalInfo, key ^ 0x12117d144075L),
        ReflectionHelper.method(434799652395412574L, key));
      // The supplier does nothing when it is created. Each get() invokes a resolved method on the
      // captured request, using a fixed lambdaKey rather than the caller's key.
      Object[] asyncArgs = ReflectionHelper.args((Supplier<FeedbackResult>) () -> {
        try {
          long lambdaKey = 95571690976921L;
          return (FeedbackResult) invoke(request, ReflectionHelper.noArgs(), ReflectionHelper.method(-583922819028126463L, lambdaKey));
        }
        catch (Throwable thrown) {
          // Supplier.get() declares no checked exceptions, so sneakyThrow is what lets reflective
          // failures escape from inside the lambda.
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The supplier and the application's shared executor service are passed together to one
      // resolved static method. Its return value is cast and handed back as this method's future.
      return (CompletableFuture) invoke(null, asyncArgs, ReflectionHelper.method(372908380593265539L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a CompletableFuture from a single resolved static call, after the usual null-version
   * check with the code 5.
   */
  public static CompletableFuture requestFeedbackAsync(RemoteConfig config, long key, FeedbackContext context,
                                                       @NotNull @NlsSafe String version, Map additionalInfo) {
    try {
      long sendKey = key ^ 0x6024b56d7cc6L;
      if (version == null) {
        invoke(null, ReflectionHelper.args(5), ReflectionHelper.method(-8615318955180424169L, key));
      }
      // The seven arguments follow sendFeedbackOnEdt's parameter order, here with modal set to
      // true and message set to null. sendWhenReady uses the same shape with modal false and a
      // message taken from a result.
      return (CompletableFuture) invoke(null, ReflectionHelper.args(config, sendKey, context, true, null, version, additionalInfo),
        ReflectionHelper.method(-8624619638808975275L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns an incomplete future at once and queues the dialog work on the Swing event dispatch
   * thread.
   */
  private static CompletableFuture sendFeedbackOnEdt(RemoteConfig config, long key, FeedbackContext context, boolean modal,
                                                     @Nullable String message, @NotNull @NlsSafe String version, Map additionalInfo) {
    try {
      // Unlike the public methods, this check runs only when key is non-negative, so a negative
      // key skips it even if version is null.
      if (key >= 0L && version == null) {
        invoke(null, ReflectionHelper.args(6), ReflectionHelper.method(-813360244156172079L, key));
      }

      // The future is created here and handed to a ResultCallback inside the queued task. No line
      // in this method completes it.
      CompletableFuture future = new CompletableFuture<>();

      // invokeLater returns immediately, so callers get the future before the task has run. An
      // exception thrown inside the task is rethrown on the event dispatch thread.
      SwingUtilities.invokeLater(() -> {
        try {
          // The task does not capture key. It derives its three keys from this fixed value.
          long lambdaKey = 42715781975155L;
          long callbackKey = lambdaKey ^ 0x11e9a003e6cdL;
          long ownerKey = lambdaKey ^ 0x14df46e59b33L;
          long dialogKey = lambdaKey ^ 0x63f223c7213fL;
          Owner owner = new Owner(config, context);
          // A method on owner receives ownerKey and a ResultCallback that wraps callbackKey and
          // the future. This call comes before the next one, which receives the same owner
          // together with dialogKey, modal, message and version.
          invoke(owner, ReflectionHelper.args(ownerKey, new ResultCallback(callbackKey, future)),
            ReflectionHelper.method(-3598057503095692496L, lambdaKey));
          invoke(null, ReflectionHelper.args(owner, dialogKey, modal, message, version),
            ReflectionHelper.method(-3597970594580512698L, lambdaKey));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      return future;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the consents matching condEAPFeedbackConsent from ConsentOptions and casts getFirst() of
   * the result to a List. It returns either a Consent or null.
   */
  @Nullable
  static Consent getEapConsent(long key) {
    try {
      String token = FlowToken.value();
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      // A resolved no-argument call on the list yields the Iterator that the later calls use.
      Iterator consentIterator = (Iterator) invoke(consents, ReflectionHelper.noArgs(), ReflectionHelper.method(-6143378489755412694L, key));
      Object value = consentIterator;
      // With a non-negative key and a non-null token, a resolved no-argument call on the iterator
      // produces the Boolean tested below.
      if (key >= 0L) {
        if (token == null) {
          return (Consent) value;
        }
        value = invoke(value, ReflectionHelper.noArgs(), ReflectionHelper.method(-6150797572779153317L, key));
      }
      boolean hasNext = (Boolean) value;
      // A false value makes the method return null. Otherwise one more resolved call on the same
      // iterator supplies the returned Consent.
      if (!hasNext) {
        return null;
      }
      return (Consent) invoke(consentIterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-6151313436357731356L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an Owner from config and a FeedbackContext read from a resolved static field. It passes
   * that Owner with info, dialogKey and version to a resolved static method, after a null-version
   * check with the code 7.
   */
  private static DialogWrapper createDialogForSurvey(long key, RemoteConfig config, SurveyInfo info, @NotNull @NlsSafe String version) {
    try {
      long dialogKey = key ^ 0x123b29b4bb90L;
      if (version == null) {
        invoke(null, ReflectionHelper.args(7), ReflectionHelper.method(5544880891362984084L, key));
      }
      return (DialogWrapper) invoke(null,
        ReflectionHelper.args(new Owner(config, (FeedbackContext) ReflectionHelper.field(5711092785785092118L, key).get(null)), info, dialogKey, version),
        ReflectionHelper.method(5544826445961777997L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The SurveyDialog is not built here. The supplier defers construction until get() is called on
   * it, and its key argument is a fixed XOR of two constants. The null-version check runs only
   * when FlowToken.value() is non-null.
   */
  private static DialogWrapper createSurveyDialog(ActionContext context, SurveyInfo info, long key, @NotNull @NlsSafe String version) {
    try {
      long configureKey = key ^ 0x594d47d66303L;
      String token = FlowToken.value();
      if (token != null && version == null) {
        invoke(null, ReflectionHelper.args(8), ReflectionHelper.method(-620566622905664764L, key));
      }
      // configureKey, version and the supplier follow configureDialog's parameter order.
      return (DialogWrapper) invoke(null,
        ReflectionHelper.args(configureKey, version,
          (Supplier<DialogWrapper>) () -> new SurveyDialog(context, info, 0x4769846874e1L ^ 0x21b83ca876c0L, version)),
        ReflectionHelper.method(-621916945167330654L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Like createSurveyDialog, passes configureKey, version and a deferred builder to a resolved
   * static method. Here the builder creates a ConsentDialog from version, consent and a key split
   * into three parts.
   */
  private static DialogWrapper createConsentDialog(long key, @NotNull @NlsSafe String version, Consent consent) {
    try {
      long configureKey = key ^ 0x474cd1e0222fL;
      String token = FlowToken.value();
      if (token != null && version == null) {
        invoke(null, ReflectionHelper.args(9), ReflectionHelper.method(-5309933143979443672L, key));
      }
      return (DialogWrapper) invoke(null,
        ReflectionHelper.args(configureKey, version, (Supplier<DialogWrapper>) () -> {
          long dialogKey = 0x752a2be36e3dL ^ 0x75425a54fe92L;
          // Splits dialogKey in the inverse of the entry-point packing: the top byte as a byte,
          // bits 24 to 55 as an int, and the low 24 bits as an int. For example,
          // 0x0100000002000003 splits into 1, 2 and 3.
          return new ConsentDialog(version, consent, (byte) (int) (dialogKey >>> 56), (int) (dialogKey << 8 >>> 32),
                                   (int) (dialogKey << 40 >>> 40));
        }),
        ReflectionHelper.method(-5299998075128441970L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Obtains the dialog from the supplier, then fixes its layout and attaches a window listener.
   * The order matters because each step needs the DialogWrapper already built.
   */
  private static DialogWrapper configureDialog(long key, @NotNull @NlsSafe String version, @NotNull Supplier supplier) {
    try {
      String token = FlowToken.value();
      // A null version is checked only for a non-negative key, using the code 10.
      if (key >= 0L && version == null) {
        invoke(null, ReflectionHelper.args(10), ReflectionHelper.method(-7755175758399006713L, key));
      }
      Object dialog = supplier;
      if (token != null) {
        // A null supplier with a non-null token triggers the code 11 call. It resolves the same
        // method constant as the code 10 call above.
        if (dialog == null) {
          invoke(null, ReflectionHelper.args(11), ReflectionHelper.method(-7755175758399006713L, key));
        }
        // The dialog comes from a resolved no-argument call on the supplier, so construction
        // happens here, at the end of the create methods' chain.
        dialog = invoke(supplier, ReflectionHelper.noArgs(), ReflectionHelper.method(-7511892110298150140L, key));
      }
      DialogWrapper dialogWrapper = (DialogWrapper) dialog;
      dialogWrapper.setSize(600, 500);
      // The content panel and the root pane both get the theme-aware background from JBColor.
      dialogWrapper.getContentPanel().setBackground(JBColor.background());

      dialogWrapper.getRootPane().setBackground(JBColor.background());
      dialogWrapper.setResizable(false);
      // The bundle key comes from decryptString, with arguments derived from key. version fills
      // the message's first placeholder.
      dialogWrapper.setTitle(IdeBundle.message(decryptString(-120715470 - -21411, -120715470 - -21403, (int) key), new Object[]{version}));
      // The listener receives the dialog itself, and getWindow() is reached only after the dialog
      // has been built.
      dialogWrapper.getWindow().addWindowListener(new WindowCloseListener(dialogWrapper));
      return dialogWrapper;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Invokes a resolved method on request with a 30000 ms timeout, which is 30 seconds. What
   * happens when time runs out is decided by that method.
   */
  private static FeedbackResult awaitResult(FeedbackRequest request) {
    try {
      long key = 15516820350873L;
      return (FeedbackResult) invoke(request, ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS),
        ReflectionHelper.method(-6420015560200015902L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses between a second send and passing a result on. It returns either a new send's future
   * or a future produced from result.
   */
  private static CompletionStage sendWhenReady(RemoteConfig config, FeedbackContext context, String version, Map additionalInfo,
                                               FeedbackResult result) {
    try {
      long key = 111338500415071L;
      long consentKey = key ^ 0x79c8bbf77e05L;
      long sendKey = key ^ 0x319955b8a8b6L;
      String token = FlowToken.value();
      // The consent check receives result and consentKey, which matches needsConsent's parameter
      // order. It is skipped entirely when the token is null.
      if (token != null) {
        boolean consentNeeded = (Boolean) invoke(null, ReflectionHelper.args(result, consentKey),
          ReflectionHelper.method(6647054751075326256L, key));
        if (consentNeeded) {
          // When consent is needed, a message is read from result. It is then sent with the
          // seven-argument shape of sendFeedbackOnEdt, with modal false.
          Object message = invoke(result, ReflectionHelper.noArgs(), ReflectionHelper.method(6629472800928531032L, key));
          return (CompletableFuture) invoke(null, ReflectionHelper.args(config, sendKey, context, false, message, version, additionalInfo),
            ReflectionHelper.method(6647141113217629221L, key));
        }
      }
      // This line is reached with a null token or when no consent is needed. The resolved call's
      // CompletableFuture satisfies the CompletionStage return type.
      return (CompletableFuture) invoke(null, ReflectionHelper.args(result), ReflectionHelper.method(6650060497304931159L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument; the code selects the message parts.
  private static void failWithMessage(int code) {
    // Always ends by throwing IllegalArgumentException. The format string and every parameter come
    // from decryptString, using arguments fixed per branch.
    long key = 84493424212144L;
    String token = FlowToken.value();
    String message = decryptString(1467459720 - (char) -19411, -1467459720 - -(char) -7067, (int) key);
    Object[] params = new Object[3];
    // With a null token, params[0] and params[2] stay null, and only params[1] is set.
    if (token != null) {
      // Only code 11 gets its own params[0]. Every other code, including codes this switch does
      // not list, takes the default.
      switch (code) {
        case 11:
          params[0] = decryptString(1467459720 - (char) -19409, -1467459720 - -(char) -15521, (int) key);
          break;
        default:
          params[0] = decryptString(1467459720 - (char) -19408, 1467459720 - (char) -13068, (int) key);
          break;
      }
    }

    params[1] = decryptString(1467459720 - (char) -19414, 1467459720 - (char) -8984, (int) key);

    if (token != null) {
      // Codes 7 and 8 share one text, and so do codes 10 and 11. Code 0 and any code not listed
      // fall to the default.
      switch (code) {
        case 1:
          params[2] = decryptString(1467459720 - (char) -19412, -1467328650 + -(char) -10060, (int) key);
          break;
        case 2:
          params[2] = decryptString(1467459720 - (char) -19413, -1467328650 + -(char) -3874, (int) key);
          break;
        case 3:
          params[2] = decryptString(1467459720 - (char) -19402, -1467328650 + -(char) -9502, (int) key);
          break;
        case 4:
          params[2] = decryptString(1467459720 - (char) -19403, 1467459720 - (char) -16072, (int) key);
          break;
        case 5:
          params[2] = decryptString(1467459720 - (char) -19400, -1467328650 + -(char) -2844, (int) key);
          break;
        case 6:
          params[2] = decryptString(1467459720 - (char) -19401, -1467459720 - -(char) -2786, (int) key);
          break;
        case 7:
        case 8:
          params[2] = decryptString(1467459720 - (char) -19406, -1467459720 - -(char) -21499, (int) key);
          break;
        case 9:
          params[2] = decryptString(1467459720 - (char) -19407, -1467459720 - -(char) -7889, (int) key);
          break;
        case 10:
        case 11:
          params[2] = decryptString(1467459720 - (char) -19404, -1467459720 - -(char) -461, (int) key);
          break;
        default:
          params[2] = decryptString(1467459720 - (char) -19415, -1467459720 - -(char) -8273, (int) key);
          break;
      }
    }
    // String.format receives all three slots, so the format string decides which of them appear.
    throw new IllegalArgumentException(String.format(message, params));
  }

  /**
   * Returns a decoded table string and caches it, so each index is decoded at most once.
   */
  private static String decryptString(int id, int seed, int salt) {
    // XORs id, salt and a constant, then keeps the low 16 bits. The result must fall in 0 to 14,
    // the bounds of the two 15-entry arrays, or the array access throws.
    int index = (id ^ salt ^ 0xffffccea) & 0xffff;
    if (stringCache[index] == null) {
      // The decoding below works on a copy from toCharArray, so the encoded table entry is left
      // unchanged.
      char[] chars = encodedStrings[index].toCharArray();
      int key;
      // The low byte of the still-encoded first character selects one of 256 fixed values. Cases 0
      // to 254 are listed, and the default covers 255.
      switch (chars[0] & 255) {
        case 0:
          key = 110;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 246;
          break;
        case 4:
          key = 251;
          break;
        case 5:
          key = 33;
          break;
        case 6:
          key = 252;
          break;
        case 7:
          key = 190;
          break;
        case 8:
          key = 109;
          break;
        case 9:
          key = 1;
          break;
        case 10:
          key = 7;
          break;
        case 11:
          key = 65;
          break;
        case 12:
          key = 213;
          break;
        case 13:
          key = 128;
          break;
        case 14:
          key = 202;
          break;
        case 15:
          key = 175;
          break;
        case 16:
          key = 64;
          break;
        case 17:
          key = 19;
          break;
        case 18:
          key = 159;
          break;
        case 19:
          key = 133;
          break;
        case 20:
          key = 182;
          break;
        case 21:
          key = 135;
          break;
        case 22:
          key = 81;
          break;
        case 23:
          key = 112;
          break;
        case 24:
          key = 84;
          break;
        case 25:
          key = 74;
          break;
        case 26:
          key = 224;
          break;
        case 27:
          key = 250;
          break;
        case 28:
          key = 170;
          break;
        case 29:
          key = 219;
          break;
        case 30:
          key = 94;
          break;
        case 31:
          key = 203;
          break;
        case 32:
          key = 195;
          break;
        case 33:
          key = 238;
          break;
        case 34:
          key = 204;
          break;
        case 35:
          key = 100;
          break;
        case 36:
          key = 99;
          break;
        case 37:
          key = 132;
          break;
        case 38:
          key = 178;
          break;
        case 39:
          key = 245;
          break;
        case 40:
          key = 38;
          break;
        case 41:
          key = 2;
          break;
        case 42:
          key = 25;
          break;
        case 43:
          key = 53;
          break;
        case 44:
          key = 95;
          break;
        case 45:
          key = 131;
          break;
        case 46:
          key = 255;
          break;
        case 47:
          key = 91;
          break;
        case 48:
          key = 253;
          break;
        case 49:
          key = 18;
          break;
        case 50:
          key = 179;
          break;
        case 51:
          key = 43;
          break;
        case 52:
          key = 183;
          break;
        case 53:
          key = 162;
          break;
        case 54:
          key = 161;
          break;
        case 55:
          key = 107;
          break;
        case 56:
          key = 143;
          break;
        case 57:
          key = 45;
          break;
        case 58:
          key = 242;
          break;
        case 59:
          key = 63;
          break;
        case 60:
          key = 222;
          break;
        case 61:
          key = 211;
          break;
        case 62:
          key = 124;
          break;
        case 63:
          key = 52;
          break;
        case 64:
          key = 3;
          break;
        case 65:
          key = 249;
          break;
        case 66:
          key = 241;
          break;
        case 67:
          key = 227;
          break;
        case 68:
          key = 237;
          break;
        case 69:
          key = 164;
          break;
        case 70:
          key = 51;
          break;
        case 71:
          key = 235;
          break;
        case 72:
          key = 111;
          break;
        case 73:
          key = 70;
          break;
        case 74:
          key = 28;
          break;
        case 75:
          key = 4;
          break;
        case 76:
          key = 85;
          break;
        case 77:
          key = 54;
          break;
        case 78:
          key = 176;
          break;
        case 79:
          key = 186;
          break;
        case 80:
          key = 32;
          break;
        case 81:
          key = 187;
          break;
        case 82:
          key = 254;
          break;
        case 83:
          key = 232;
          break;
        case 84:
          key = 150;
          break;
        case 85:
          key = 103;
          break;
        case 86:
          key = 23;
          break;
        case 87:
          key = 129;
          break;
        case 88:
          key = 136;
          break;
        case 89:
          key = 239;
          break;
        case 90:
          key = 225;
          break;
        case 91:
          key = 233;
          break;
        case 92:
          key = 97;
          break;
        case 93:
          key = 121;
          break;
        case 94:
          key = 209;
          break;
        case 95:
          key = 194;
          break;
        case 96:
          key = 205;
          break;
        case 97:
          key = 68;
          break;
        case 98:
          key = 119;
          break;
        case 99:
          key = 41;
          break;
        case 100:
          key = 152;
          break;
        case 101:
          key = 5;
          break;
        case 102:
          key = 210;
          break;
        case 103:
          key = 148;
          break;
        case 104:
          key = 125;
          break;
        case 105:
          key = 57;
          break;
        case 106:
          key = 167;
          break;
        case 107:
          key = 157;
          break;
        case 108:
          key = 248;
          break;
        case 109:
          key = 118;
          break;
        case 110:
          key = 48;
          break;
        case 111:
          key = 92;
          break;
        case 112:
          key = 39;
          break;
        case 113:
          key = 56;
          break;
        case 114:
          key = 185;
          break;
        case 115:
          key = 93;
          break;
        case 116:
          key = 29;
          break;
        case 117:
          key = 189;
          break;
        case 118:
          key = 199;
          break;
        case 119:
          key = 145;
          break;
        case 120:
          key = 197;
          break;
        case 121:
          key = 79;
          break;
        case 122:
          key = 113;
          break;
        case 123:
          key = 193;
          break;
        case 124:
          key = 102;
          break;
        case 125:
          key = 180;
          break;
        case 126:
          key = 78;
          break;
        case 127:
          key = 106;
          break;
        case 128:
          key = 14;
          break;
        case 129:
          key = 46;
          break;
        case 130:
          key = 0;
          break;
        case 131:
          key = 58;
          break;
        case 132:
          key = 26;
          break;
        case 133:
          key = 83;
          break;
        case 134:
          key = 160;
          break;
        case 135:
          key = 208;
          break;
        case 136:
          key = 154;
          break;
        case 137:
          key = 60;
          break;
        case 138:
          key = 66;
          break;
        case 139:
          key = 11;
          break;
        case 140:
          key = 234;
          break;
        case 141:
          key = 218;
          break;
        case 142:
          key = 171;
          break;
        case 143:
          key = 172;
          break;
        case 144:
          key = 105;
          break;
        case 145:
          key = 24;
          break;
        case 146:
          key = 236;
          break;
        case 147:
          key = 126;
          break;
        case 148:
          key = 116;
          break;
        case 149:
          key = 226;
          break;
        case 150:
          key = 228;
          break;
        case 151:
          key = 217;
          break;
        case 152:
          key = 80;
          break;
        case 153:
          key = 174;
          break;
        case 154:
          key = 229;
          break;
        case 155:
          key = 55;
          break;
        case 156:
          key = 139;
          break;
        case 157:
          key = 21;
          break;
        case 158:
          key = 47;
          break;
        case 159:
          key = 31;
          break;
        case 160:
          key = 147;
          break;
        case 161:
          key = 108;
          break;
        case 162:
          key = 37;
          break;
        case 163:
          key = 142;
          break;
        case 164:
          key = 73;
          break;
        case 165:
          key = 200;
          break;
        case 166:
          key = 82;
          break;
        case 167:
          key = 62;
          break;
        case 168:
          key = 101;
          break;
        case 169:
          key = 130;
          break;
        case 170:
          key = 122;
          break;
        case 171:
          key = 49;
          break;
        case 172:
          key = 149;
          break;
        case 173:
          key = 141;
          break;
        case 174:
          key = 88;
          break;
        case 175:
          key = 206;
          break;
        case 176:
          key = 34;
          break;
        case 177:
          key = 76;
          break;
        case 178:
          key = 114;
          break;
        case 179:
          key = 123;
          break;
        case 180:
          key = 212;
          break;
        case 181:
          key = 163;
          break;
        case 182:
          key = 127;
          break;
        case 183:
          key = 120;
          break;
        case 184:
          key = 8;
          break;
        case 185:
          key = 196;
          break;
        case 186:
          key = 9;
          break;
        case 187:
          key = 192;
          break;
        case 188:
          key = 10;
          break;
        case 189:
          key = 244;
          break;
        case 190:
          key = 35;
          break;
        case 191:
          key = 158;
          break;
        case 192:
          key = 72;
          break;
        case 193:
          key = 104;
          break;
        case 194:
          key = 207;
          break;
        case 195:
          key = 240;
          break;
        case 196:
          key = 214;
          break;
        case 197:
          key = 87;
          break;
        case 198:
          key = 166;
          break;
        case 199:
          key = 243;
          break;
        case 200:
          key = 153;
          break;
        case 201:
          key = 221;
          break;
        case 202:
          key = 184;
          break;
        case 203:
          key = 181;
          break;
        case 204:
          key = 89;
          break;
        case 205:
          key = 223;
          break;
        case 206:
          key = 30;
          break;
        case 207:
          key = 247;
          break;
        case 208:
          key = 44;
          break;
        case 209:
          key = 177;
          break;
        case 210:
          key = 117;
          break;
        case 211:
          key = 27;
          break;
        case 212:
          key = 71;
          break;
        case 213:
          key = 215;
          break;
        case 214:
          key = 144;
          break;
        case 215:
          key = 198;
          break;
        case 216:
          key = 36;
          break;
        case 217:
          key = 15;
          break;
        case 218:
          key = 20;
          break;
        case 219:
          key = 169;
          break;
        case 220:
          key = 115;
          break;
        case 221:
          key = 191;
          break;
        case 222:
          key = 90;
          break;
        case 223:
          key = 151;
          break;
        case 224:
          key = 137;
          break;
        case 225:
          key = 168;
          break;
        case 226:
          key = 188;
          break;
        case 227:
          key = 134;
          break;
        case 228:
          key = 231;
          break;
        case 229:
          key = 146;
          break;
        case 230:
          key = 75;
          break;
        case 231:
          key = 6;
          break;
        case 232:
          key = 216;
          break;
        case 233:
          key = 173;
          break;
        case 234:
          key = 40;
          break;
        case 235:
          key = 61;
          break;
        case 236:
          key = 67;
          break;
        case 237:
          key = 13;
          break;
        case 238:
          key = 50;
          break;
        case 239:
          key = 138;
          break;
        case 240:
          key = 230;
          break;
        case 241:
          key = 86;
          break;
        case 242:
          key = 77;
          break;
        case 243:
          key = 16;
          break;
        case 244:
          key = 98;
          break;
        case 245:
          key = 42;
          break;
        case 246:
          key = 201;
          break;
        case 247:
          key = 165;
          break;
        case 248:
          key = 96;
          break;
        case 249:
          key = 17;
          break;
        case 250:
          key = 69;
          break;
        case 251:
          key = 156;
          break;
        case 252:
          key = 140;
          break;
        case 253:
          key = 220;
          break;
        case 254:
          key = 59;
          break;
        default:
          key = 155;
      }
      // evenKey is the low byte of seed^salt minus the table value, and oddKey is the second byte
      // minus the same value.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - key;
      // Keeps the difference within 0 to 255. For example, a low byte of 5 minus a table value of
      // 10 gives -5, which becomes 251.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even positions, the first included, use evenKey, and those at odd positions
      // use oddKey. Each chain depends on every earlier character in its own half, so the
      // characters must be processed in order.
      for (int j = 0; j < chars.length; ++j) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the decoded character. For example, key
          // 0x01 rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // The cached string is interned, so repeated lookups of one index return the same instance.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  /**
   * Holds the encoded entries filled by the static initializer. decryptString reads them but never
   * replaces them.
   */
  private static final String[] encodedStrings;

  /**
   * Holds the decoded strings in the same slots as encodedStrings. A null slot means the entry has
   * not been decoded yet.
   */
  private static final String[] stringCache;

  // Decodes the two length-prefixed string tables into encodedStrings.
  static {
    // There are room for only 15 entries across both tables, so a sixteenth block would overflow
    // this array.
    String[] decoded = new String[15];
    int stringIndex = 0;
    String stringData = "";
    int maxLength = "".length();
    int blockSize = 18;
    // position starts at -1 because the loop increments it first. On later passes that increment
    // steps past the length character just read.
    int position = -1;
    int xorBase = 95;
    boolean secondTable = false;

    while (true) {
      position++;
      // Takes blockSize characters starting at position. The first block's length comes from the
      // initial blockSize, and later lengths come from the data itself.
      char[] chars = stringData.substring(position, position + blockSize).toCharArray();
      int charIndex = 0;
      do {
        int shift;
        // The shift repeats every 7 characters, so indexes 0, 7 and 14 are XORed with the same
        // mask, xorBase^53.
        switch (charIndex % 7) {
          case 0:
            shift = 53;
            break;
          case 1:
            shift = 90;
            break;
          case 2:
            shift = 59;
            break;
          case 3:
            shift = 125;
            break;
          case 4:
            shift = 45;
            break;
          case 5:
            shift = 38;
            break;
          default:
            shift = 12;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (xorBase ^ shift));
        charIndex++;
      }
      while (charIndex < chars.length);
      decoded[stringIndex++] = new String(chars).intern();

      // After the block, position points at the next length character. While it lies inside the
      // data, that character's code is the next blockSize.
      position += blockSize;
      if (position < maxLength) {
        blockSize = stringData.charAt(position);
        continue;
      }
      // The loop stops once the data is used up and the second table has already been processed.
      if (secondTable) {
        break;
      }
      // Switches to the second table, which starts with its own blockSize and xorBase, and resets
      // position to -1 for the increment at the top of the loop.
      stringData = "";
      maxLength = "".length();
      blockSize = 20;
      position = -1;
      xorBase = 90;
      secondTable = true;
    }

    encodedStrings = decoded;
    // The cache starts empty and matches the size of encodedStrings, which is what decryptString's
    // indexing relies on.
    stringCache = new String[15];
  }

  /**
   * Returns true early on null inputs. Otherwise the decision goes to a resolved method on result.
   */
  private static boolean needsConsent(FeedbackResult result, long key) {
    try {
      // Splits the XOR-mixed key into a top byte, bits 24 to 55 and the low 24 bits, the same
      // layout that the entry points pack.
      long mixed = key ^ 0x4788f49c7e31L;
      int keyHigh = (int) (mixed >>> 56);
      int keyMid = (int) (mixed << 8 >>> 32);
      int keyLow = (int) (mixed << 40 >>> 40);
      String token = FlowToken.value();
      Object value = result;
      // With a non-null token, a null result returns true without any reflective call. Otherwise
      // value becomes the result of a resolved no-argument call on result.
      if (token != null) {
        if (value == null) {
          return true;
        }
        value = invoke(result, ReflectionHelper.noArgs(), ReflectionHelper.method(2451531123251351193L, key));
      }
      // Only a positive key reaches the ResultDetails call. Its string result is what the null
      // check below tests.
      if (key > 0L) {
        if (token != null) {
          if (value == null) {
            return true;
          }
          value = invoke(result, ReflectionHelper.noArgs(), ReflectionHelper.method(2451531123251351193L, key));
        }
        value = invoke((ResultDetails) value, ReflectionHelper.noArgs(), ReflectionHelper.method(2435261599074139965L, key));
      }
      String text = (String) value;
      // A null text counts as needing consent, so the method returns true before making the final
      // call.
      if (text == null) {
        return true;
      }
      // The three key parts are passed as byte, int and int, in the same shape ConsentDialog
      // receives.
      boolean needed = (Boolean) invoke(result, ReflectionHelper.args((byte) keyHigh, keyMid, keyLow),
        ReflectionHelper.method(2388836563668739834L, key));
      return needed;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls the method and rethrows what the called method threw.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    // Only InvocationTargetException is unwrapped. Other reflective exceptions from Method.invoke
    // propagate as they are, and a null target is accepted for static methods.
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Because T is erased, the cast is never checked at run time, and the Throwable leaves
   * unchanged. Callers let T infer as RuntimeException, so they need no throws clause, and the
   * declared return value is never produced.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
