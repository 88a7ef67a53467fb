/*
 * Opens the EAP consent and feedback dialogs and sends feedback asynchronously, with nearly every
 * step invoked through a java.lang.reflect.Method that CallHelper returns for a numeric constant
 * paired with the caller's key. Public methods derive further keys by XORing their key with a
 * constant, or by packing or splitting it into int/short/int parts. Each reflective call unwraps
 * InvocationTargetException and rethrows the cause unchecked through rethrow. A null product name
 * or similar argument first triggers a resolved call carrying that argument's index. Dialogs are
 * built by suppliers and styled in configureDialog, and user-visible text comes from a string
 * table decoded once at class load and then per entry on demand.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.eap.model.ActionResult;
import com.intellij.ide.session2.FeedbackService;
import com.intellij.ide.session2.FeedbackSession;
import com.intellij.ide.session2.FeedbackCallback;
import com.intellij.ide.session2.ActionContext;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.CallHelper;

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
 * Entry points for the EAP feedback and consent dialogs. Most calls are resolved
 * and invoked reflectively through {@link CallHelper}, selected by the given key.
 */
public final class EapFeedbackHelper {

  // Encoded string table and the lazily decoded copies
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a null slot means decodeString has not yet produced that
   * entry, and both arrays hold 15 slots.
   */
  private static final String[] decryptedStrings;

  static {
    // Builds the 15-entry table in up to two passes over an encoded blob, each cut into chunks
    // whose length is read from the character just before the chunk.
    String[] decoded = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Length of the first chunk of the current blob. Later lengths come from the blob itself.
    char chunkLength = '\u0012';
    int offset = -1;
    int seed = 94;
    boolean lastBlob = false;
    while (true) {
      offset++;
      // offset starts at -1 and is incremented first, so the chunk begins one character past the
      // stored length character.
      char[] cs = blob.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      // The first character of a chunk is always decoded
      do {
        int mask;
        // The mask cycles through seven values by position. For example, position 9 gives 9 % 7 =
        // 2, mask 52, and with seed 94 the character is XORed with 94 ^ 52 = 106.
        switch (position % 7) {
        case 0: mask = 45; break;
        case 1: mask = 38; break;
        case 2: mask = 52; break;
        case 3: mask = 81; break;
        case 4: mask = 28; break;
        case 5: mask = 42; break;
        default: mask = 81; break;
        }
        cs[position] = (char)(cs[position] ^ (seed ^ mask));
        position++;
      } while (position < cs.length);
      // Interning lets equal decoded entries share one String instance; count is the next free
      // slot in the 15-entry array.
      decoded[count++] = (new String(cs)).intern();
      // Advances past the chunk; if characters remain, the one at the new offset is the next
      // chunk's length and the loop continues from it.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // The first blob running out switches to the second; the second running out ends the loop,
      // so at most two passes occur.
      if (lastBlob) {
        break;
      }
      // Resets the state for the second blob, which uses a starting chunk length of 20 and seed 34
      // in place of 94.
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0014';
      offset = -1;
      seed = 34;
      lastBlob = true;
    }
    // These entries are only half-decoded; decodeString applies a second key-dependent stage
    // before any text is used.
    encryptedStrings = decoded;
    decryptedStrings = new String[15];
  }

  /**
   * Shows a feedback notice for the session: reports a null description by index 0, then passes
   * the session, a derived key, a value read from a resolved static field and the description to a
   * resolved static method.
   */
  public static void showFeedbackNotice(
    long key,
    @NotNull @NlsSafe FeedbackSession session,
    @NotNull @NlsSafe String description
  ) {
    try {
      // Derived key for the downstream call; the original key is still used to resolve the methods
      // themselves.
      long noticeKey = key ^ 0x6961a1283542L;
      // The report call runs before the main call, so a null description is flagged before it can
      // reach the notice code; execution continues afterwards only if the report call returns.
      if (description == null) {
        Object[] reportArguments = CallHelper.args(0);
        Method reportMethod = CallHelper.method(-2182771682651719053L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          // Unwrapping hands callers the exception the target actually threw, not the reflection
          // wrapper.
          throw e.getTargetException();
        }
      }
      // The static field is read at call time, so the notice receives whatever value the field
      // holds then.
      Object[] arguments = CallHelper.args(session, noticeKey, CallHelper.field(-2182539368006985378L, key).get(null), description);
      Method method = CallHelper.method(-2182485344517697561L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow never returns; writing throw here only tells the compiler the method ends, and
      // checked exceptions pass through unchanged.
      throw rethrow(t);
    }
  }

  /**
   * Obtains the EAP consent through a resolved call, builds a consent dialog for it, hides the
   * splash and shows the dialog; a null productName is reported with index 1.
   */
  public static void showConsentDialog(
    @NotNull @NlsSafe long key,
    @NotNull @NlsSafe String productName
  ) {
    try {
      long consentKey = key ^ 0x32dcd9b5ad2dL;
      long dialogKey = key ^ 0x41dbfe43f9b6L;
      // Splits the 64-bit key into the int/short/int triple that createConsentDialog's parameters
      // take: bits 32..63, 16..31 and 0..15. For example 0x0000000100020003 gives 1, 2 and 3.
      int dialogKeyHigh = (int)(dialogKey >>> 32);
      int dialogKeyMiddle = (int)(dialogKey << 32 >>> 48);
      int dialogKeyLow = (int)(dialogKey << 48 >>> 48);
      if (productName == null) {
        Object[] reportArguments = CallHelper.args(1);
        Method reportMethod = CallHelper.method(-7823818228016658262L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = CallHelper.args(consentKey);
      Method method = CallHelper.method(-7823278135720721445L, key);
      Consent eapConsent;
      try {
        // The consent comes from a static method given consentKey; its signature matches
        // getEapConsent(long).
        eapConsent = (Consent)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = eapConsent;
      // With a non-negative key, a null consent ends the call quietly and no dialog or splash
      // change happens; otherwise the split key, productName and consent go to the dialog factory
      // in createConsentDialog's parameter order.
      if (key >= 0L) {
        if (result == null) {
          return;
        }
        Object[] dialogArguments = CallHelper.args(dialogKeyHigh, productName, (short)dialogKeyMiddle, dialogKeyLow, eapConsent);
        Method dialogMethod = CallHelper.method(-7823243200877246489L, key);
        try {
          result = dialogMethod.invoke(null, dialogArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper consentDialog = (DialogWrapper)result;
      // The splash is hidden first because show() on a modal DialogWrapper does not return until
      // the dialog closes.
      SplashManagerKt.hideSplash();
      consentDialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Records a feedback event: a no-argument static call supplies a value, which is passed last to
   * a second call together with the session, a derived key and the target.
   */
  public static void reportFeedbackEvent(
    int keyHigh,
    FeedbackSession session,
    FeedbackTarget target,
    short keyMiddle,
    int keyLow
  ) {
    try {
      // Rejoins the three key parts into one long: keyHigh in bits 32..63, keyMiddle's 16 bits in
      // 16..31 and keyLow's low 16 bits in 0..15, so keyHigh 1, keyMiddle 2, keyLow 3 give
      // 0x0000000100020003.
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long eventKey = key ^ 0x4cd10e57491bL;
      Object[] arguments = CallHelper.emptyArgs();
      Method method = CallHelper.method(-7070196559898453111L, key);
      Object resolved;
      try {
        resolved = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first call's result is passed on without being checked, so a null from it reaches the
      // event call unchanged.
      Object[] eventArguments = CallHelper.args(session, eventKey, target, resolved);
      Method eventMethod = CallHelper.method(-7066318699879615554L, key);
      try {
        eventMethod.invoke(null, eventArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a feedback dialog through a resolved factory, hides the splash and shows it modally; a
   * null productName is reported with index 2. The factory arguments follow createFeedbackDialog's
   * parameter order.
   */
  public static void processFeedback(
    FeedbackSession session,
    long key,
    @NotNull @NlsSafe FeedbackTarget target,
    @NotNull @NlsSafe String productName
  ) {
    try {
      long dialogKey = key ^ 0x7936e3bb843fL;
      if (productName == null) {
        Object[] reportArguments = CallHelper.args(2);
        Method reportMethod = CallHelper.method(-3100915425560817871L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // dialogKey goes first here, matching createFeedbackDialog, whose own key parameter comes
      // first.
      Object[] arguments = CallHelper.args(dialogKey, session, target, productName);
      Method method = CallHelper.method(-3100092906908764530L, key);
      DialogWrapper feedbackDialog;
      try {
        feedbackDialog = (DialogWrapper)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      feedbackDialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Updates consent state for an account: a no-argument static call supplies a value, passed last
   * alongside the account, a derived key, the accepted flag and the email.
   */
  public static void updateConsentState(
    AccountSession account,
    long key,
    @Nullable boolean accepted,
    @Nullable String email
  ) {
    try {
      long stateKey = key ^ 0x63fd2d7c54e5L;
      Object[] arguments = CallHelper.emptyArgs();
      Method method = CallHelper.method(6017915091180230123L, key);
      Object resolved;
      try {
        resolved = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // accepted is autoboxed into the argument array because reflective invocation takes Objects.
      Object[] stateArguments = CallHelper.args(account, stateKey, accepted, email, resolved);
      Method stateMethod = CallHelper.method(6020385291820026376L, key);
      try {
        stateMethod.invoke(null, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates the feedback dialog, applies the accepted flag and email to the account, then shows
   * the dialog; a null productName is reported with index 3.
   */
  public static void showFeedbackDialog(
    AccountSession account,
    long key,
    @Nullable boolean accepted,
    @Nullable @NotNull @NlsSafe String email,
    @NotNull @NlsSafe String productName
  ) {
    try {
      long dialogKey = key ^ 0x3b38c82e5e95L;
      long stateKey = key ^ 0x2ffa271311caL;
      if (productName == null) {
        Object[] reportArguments = CallHelper.args(3);
        Method reportMethod = CallHelper.method(534532670576843949L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Arguments follow openFeedbackDialog's order (account, key, target, product name), with the
      // target read from a resolved static field.
      Object[] arguments = CallHelper.args(account, dialogKey, CallHelper.field(533852029218347653L, key).get(null), productName);
      Method method = CallHelper.method(534594618835492540L, key);
      DialogWrapper feedbackDialog;
      try {
        feedbackDialog = (DialogWrapper)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArguments = CallHelper.args(accepted, email, stateKey);
      Method stateMethod = CallHelper.method(533920556704074841L, key);
      try {
        // Invoked on the account instance, not statically, and before show(), so the state is in
        // place while the dialog is open.
        stateMethod.invoke(account, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the other dialog paths, the splash is not hidden here.
      feedbackDialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Starts asynchronous feedback submission: obtains a FeedbackService from the session, then
   * passes a supplier that produces the ActionContext, together with the application executor, to
   * a resolved static method whose CompletableFuture is returned.
   */
  public static CompletableFuture submitFeedbackAsync(
    @Nullable String details,
    FeedbackSession session,
    FeedbackCallback callback,
    int keyHigh,
    short keyMiddle,
    int keyLow,
    Map data
  ) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long serviceKey = key ^ 0x56538f2d5064L;
      // serviceKey's three parts are interleaved with the other arguments as high, middle,
      // details, callback, low, data.
      Object[] arguments = CallHelper.args((int)(serviceKey >>> 32), (short)(int)(serviceKey << 32 >>> 48), details, callback,
        (int)(serviceKey << 48 >>> 48), data);
      Method method = CallHelper.method(-2471757982371030681L, key);
      FeedbackService service;
      try {
        // Invoked on the session instance, so the resolved method is an instance method of the
        // session's class.
        service = (FeedbackService)method.invoke(session, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier does no work until the resolved static method runs it; its invocation targets
      // the service captured above.
      Object[] asyncArguments = CallHelper.args((Supplier<ActionContext>)() -> {
        try {
          // The supplier resolves its method with a fixed key, independent of the caller's key.
          long supplierKey = 87044183741020L;
          Object[] supplierArguments = CallHelper.emptyArgs();
          Method supplierMethod = CallHelper.method(-3228574543832374201L, supplierKey);
          Object result;
          try {
            result = supplierMethod.invoke(service, supplierArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ActionContext)result;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = CallHelper.method(-2392909409914653254L, key);
      try {
        // The returned future is whatever the resolved static method produces; this method adds no
        // completion handling of its own.
        return (CompletableFuture)asyncMethod.invoke(null, asyncArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Starts a feedback request: reports a null productName with index 5, then calls a method whose
   * parameter order matches sendFeedbackInBackground, marking it as the initial request with no
   * details.
   */
  public static CompletableFuture sendFeedbackRequest(
    int keyHigh,
    short keyMiddle,
    @NotNull @NlsSafe FeedbackSession session,
    FeedbackCallback callback,
    @NotNull @NlsSafe String productName,
    int keyLow,
    Map data
  ) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long requestKey = key ^ 0x35d6fbc4ae15L;
      if (productName == null) {
        Object[] reportArguments = CallHelper.args(5);
        Method reportMethod = CallHelper.method(-5812057400305159023L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // true and null fill the initialRequest and details slots; chainFeedbackStage passes false
      // and real details in the same slots.
      Object[] arguments = CallHelper.args(session, callback, true, null, productName, data, requestKey);
      Method method = CallHelper.method(-5812441803243033465L, key);
      try {
        return (CompletableFuture)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a future at once and builds the presenter on the Swing event thread; the future is
   * handed to a FeedbackCompletionHandler, which is the only code shown that can complete it.
   */
  private static CompletableFuture sendFeedbackInBackground(
    FeedbackSession session,
    FeedbackCallback callback,
    boolean initialRequest,
    @Nullable String details,
    @NotNull @NlsSafe String productName,
    Map data,
    long key
  ) {
    try {
      // The null check runs only for positive keys; with a zero or negative key a null productName
      // goes through unreported (index 6).
      if (key > 0L && productName == null) {
        Object[] reportArguments = CallHelper.args(6);
        Method reportMethod = CallHelper.method(90733075849665156L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Created before scheduling, so the caller holds it while the lambda has not yet run.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater defers the work to the event dispatch thread. Exceptions thrown inside
      // propagate there and do not complete the returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 89556173364310L;
          // Three keys derived from one fixed lambda key, for the handler, the listener
          // registration and the show call.
          long handlerKey = lambdaKey ^ 0x6990ffab3144L;
          long listenerKey = lambdaKey ^ 0x10c5879aa6dbL;
          long showKey = lambdaKey ^ 0x71e2d87a9928L;
          FeedbackPresenter presenter = new FeedbackPresenter(session, callback);
          // The handler is attached to the presenter before the show call, so it is in place when
          // showing begins.
          Object[] handlerArguments = CallHelper.args(new FeedbackCompletionHandler(handlerKey, future), listenerKey);
          Method handlerMethod = CallHelper.method(-7043088660055086221L, lambdaKey);
          try {
            handlerMethod.invoke(presenter, handlerArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // initialRequest, details and productName are forwarded unchanged to the resolved show
          // method.
          Object[] showArguments = CallHelper.args(presenter, showKey, initialRequest, details, productName);
          Method showMethod = CallHelper.method(-7043165164074596411L, lambdaKey);
          try {
            showMethod.invoke(null, showArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The future may still be incomplete when it is returned; callers must chain on it, not read
      // it at once.
      return future;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the version name from the shadow ApplicationInfoImpl instance.
   */
  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether feedback may continue for a context. When primaryFlag is 0, a null context, a
   * null intermediate value or a null text each return true, so feedback is only refused when the
   * final resolved check returns false.
   */
  private static boolean isFeedbackAllowed(long key, ActionContext context) {
    try {
      long checkKey = key ^ 0x324a32fc5605L;
      int flag = CardId.primaryFlag();
      Object value = context;
      if (flag == 0) {
        // A null context counts as allowed before any reflective call on it.
        if (value == null) {
          return true;
        }
        Object[] arguments = CallHelper.emptyArgs();
        Method method = CallHelper.method(-5978658302085625629L, key);
        try {
          // First lookup on the context; its result is later cast to ActionResult.
          value = method.invoke(context, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L) {
        if (flag == 0) {
          if (value == null) {
            return true;
          }
          Object target = context;
          if (key <= 0L) {
            return (Boolean)target;
          }
          Object[] arguments = CallHelper.emptyArgs();
          Method method = CallHelper.method(-5978658302085625629L, key);
          try {
            value = method.invoke(target, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The ActionResult is asked for a value that is cast to String below.
        ActionResult result = (ActionResult)value;
        Object[] arguments = CallHelper.emptyArgs();
        Method method = CallHelper.method(-5872023081931003867L, key);
        try {
          value = method.invoke(result, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String)value;
      // Missing text counts as allowed; the final check runs only when text exists.
      if (text == null) {
        return true;
      }
      Object[] arguments = CallHelper.args(checkKey);
      Method method = CallHelper.method(-5978590311968522072L, key);
      Object allowed;
      try {
        // The decision comes from the context itself, given checkKey; the Boolean is unboxed on
        // return.
        allowed = method.invoke(context, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)allowed;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the first consent from ConsentOptions' EAP feedback list, or null. It takes an
   * Iterator from the list, asks it a Boolean question and, if true, fetches an element, each step
   * through a resolved method.
   */
  @Nullable
  static Consent getEapConsent(long key) {
    try {
      int flag = CardId.secondaryFlag();
      // getFirst() takes the first component of the pair returned by getConsents, here a List of
      // consents.
      List consents = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] arguments = CallHelper.emptyArgs();
      Method method = CallHelper.method(4396272839368274172L, key);
      Iterator iterator;
      try {
        iterator = (Iterator)method.invoke(consents, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      if (key >= 0L) {
        if (flag == 0) {
          return (Consent)value;
        }
        Object[] conditionArguments = CallHelper.emptyArgs();
        Method conditionMethod = CallHelper.method(4396007959012828691L, key);
        try {
          value = conditionMethod.invoke(value, conditionArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A false answer from the iterator, as with an empty list, returns null with no element
      // fetched.
      if (!(Boolean)value) {
        return null;
      }
      Object[] valueArguments = CallHelper.emptyArgs();
      Method valueMethod = CallHelper.method(4396134303934941353L, key);
      try {
        // The element is fetched from the iterator, not from the last value, which at this point
        // holds the Boolean.
        value = valueMethod.invoke(iterator, valueArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent)value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a feedback dialog around a new FeedbackPresenter whose callback is read from a resolved
   * static field; a null productName is reported with index 7.
   */
  private static DialogWrapper createFeedbackDialog(
    long key,
    FeedbackSession session,
    @NotNull @NlsSafe FeedbackTarget target,
    @NotNull @NlsSafe String productName
  ) {
    try {
      long dialogKey = key ^ 0x1d7619ec0936L;
      if (productName == null) {
        Object[] reportArguments = CallHelper.args(7);
        Method reportMethod = CallHelper.method(5820951925252721422L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The presenter is built before the factory call, so its callback is read on every call.
      Object[] arguments = CallHelper.args(
        new FeedbackPresenter(session, (FeedbackCallback)CallHelper.field(6033005810233997075L, key).get(null)),
        dialogKey, target, productName
      );
      Method method = CallHelper.method(5821013259331045663L, key);
      try {
        return (DialogWrapper)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Passes a supplier that constructs a FeedbackDialog, together with the title and a derived key,
   * to a resolved static method; with primaryFlag 0 a null productName is reported with index 8.
   */
  private static DialogWrapper openFeedbackDialog(
    AccountSession account,
    long key,
    @NotNull @NlsSafe FeedbackTarget target,
    @NotNull @NlsSafe String productName
  ) {
    try {
      long dialogKey = key ^ 0xca11e44db1cL;
      int flag = CardId.primaryFlag();
      String title = productName;
      if (flag == 0) {
        if (title == null) {
          Object[] reportArguments = CallHelper.args(8);
          Method reportMethod = CallHelper.method(6484675048651915832L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // title ends up equal to productName on both branches; the flag only decides whether the
        // null report runs.
        title = productName;
      }
      // The dialog is not built here; the resolved method decides when the supplier runs. The
      // constructor key is split into the int/short/int parts the constructor takes.
      Object[] arguments = CallHelper.args(title, dialogKey, (Supplier<DialogWrapper>)() -> {
        long constructorKey = 0x2d2cb72c52f7L ^ 0x40499cd0ef14L;
        return new FeedbackDialog(account, (int)(constructorKey >>> 32), target, (short)(int)(constructorKey << 32 >>> 48), productName,
          (int)(constructorKey << 48 >>> 48));
      });
      Method method = CallHelper.method(6481639455411172166L, key);
      try {
        return (DialogWrapper)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same pattern as openFeedbackDialog, for a ConsentDialog built around the given consent; a null
   * productName is reported with index 9.
   */
  private static DialogWrapper createConsentDialog(
    @NotNull @NlsSafe int keyHigh,
    @NotNull @NlsSafe String productName,
    short keyMiddle,
    int keyLow,
    Consent consent
  ) {
    try {
      // Rejoins the key from its three parts, as in reportFeedbackEvent.
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x4a25b56ce838L;
      int flag = CardId.primaryFlag();
      String title = productName;
      if (flag == 0) {
        if (title == null) {
          Object[] reportArguments = CallHelper.args(9);
          Method reportMethod = CallHelper.method(7699597483098550556L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        title = productName;
      }
      // The supplier captures productName and consent and creates the dialog only when invoked.
      Object[] arguments = CallHelper.args(title, dialogKey, (Supplier<DialogWrapper>)() -> {
        long constructorKey = 0x73c62ccc4a13L ^ 0x18a7d2ed45e6L;
        return new ConsentDialog((int)(constructorKey >>> 32), productName, (short)(int)(constructorKey << 32 >>> 48), consent,
          (int)(constructorKey << 48 >>> 48));
      });
      Method method = CallHelper.method(7698672918931718242L, key);
      try {
        return (DialogWrapper)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Turns a supplier into a shown-ready dialog: runs the supplier when secondaryFlag is non-zero,
   * then applies fixed size, colours, a localized title and a close listener. Index 10 reports a
   * null productName, index 11 a null supplier.
   */
  private static DialogWrapper configureDialog(
    @NotNull @NlsSafe String productName,
    @NotNull long key,
    @NotNull Supplier supplier
  ) {
    try {
      int flag = CardId.secondaryFlag();
      // Reported only for positive keys, as in sendFeedbackInBackground.
      if (key > 0L && productName == null) {
        Object[] reportArguments = CallHelper.args(10);
        Method reportMethod = CallHelper.method(-9015576191553742556L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object created = supplier;
      if (flag != 0) {
        if (created == null) {
          Object[] reportArguments = CallHelper.args(11);
          Method reportMethod = CallHelper.method(-9015576191553742556L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] arguments = CallHelper.emptyArgs();
        Method method = CallHelper.method(-9117766359408706373L, key);
        try {
          // A no-argument method invoked on the supplier produces the dialog.
          created = method.invoke(supplier, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialogWrapper = (DialogWrapper)created;
      // 600x500 with resizing turned off keeps every dialog built here at one fixed size.
      dialogWrapper.setSize(600, 500);
      // JBColor.background() resolves to the current theme's background, so content and root pane
      // match it.
      dialogWrapper.getContentPanel().setBackground(JBColor.background());
      dialogWrapper.getRootPane().setBackground(JBColor.background());
      dialogWrapper.setResizable(false);
      // The bundle key comes from the string table; productName fills the message's first
      // placeholder.
      dialogWrapper.setTitle(IdeBundle.message(decodeString(-1710594570 + -(char)-376, -1710594570 + -(char)-5744, (int)key), new Object[] {
        productName
      }));
      // The listener gets the dialog instance, so its handling can act on the dialog that closed.
      dialogWrapper.getWindow().addWindowListener(new DialogCloseListener(dialogWrapper));
      return dialogWrapper;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Waits on the service through a resolved instance method given 30000 ms, a bound of 30 seconds,
   * and returns the result as an ActionContext.
   */
  private static ActionContext awaitFeedbackResult(FeedbackService service) {
    try {
      long key = 138090774072848L;
      Object[] arguments = CallHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = CallHelper.method(1116239278885069685L, key);
      Object result;
      try {
        result = method.invoke(service, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ActionContext)result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decides what follows a finished round: if the check allows it, starts another round with the
   * context's details; otherwise wraps the context in a future through a resolved static call.
   */
  private static CompletionStage chainFeedbackStage(
    FeedbackSession session,
    FeedbackCallback callback,
    String productName,
    Map data,
    ActionContext context
  ) {
    try {
      long key = 123753954320274L;
      long checkKey = key ^ 0x794c02e03080L;
      long retryKey = key ^ 0x3fdc8179cc5L;
      int flag = CardId.primaryFlag();
      ActionContext current = context;
      if (flag == 0) {
        // Argument order (key, context) matches isFeedbackAllowed.
        Object[] checkArguments = CallHelper.args(checkKey, current);
        Method checkMethod = CallHelper.method(-7095754081772799802L, key);
        boolean allowed;
        try {
          allowed = (Boolean)checkMethod.invoke(null, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (allowed) {
          Object[] detailArguments = CallHelper.emptyArgs();
          Method detailMethod = CallHelper.method(-7095909776986087213L, key);
          Object details;
          try {
            details = detailMethod.invoke(context, detailArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // false marks this as a follow-up round; argument order matches
          // sendFeedbackInBackground, so a retry is a fresh presenter on the event thread.
          Object[] retryArguments = CallHelper.args(session, callback, false, details, productName, data, retryKey);
          Method retryMethod = CallHelper.method(-7095921684191748521L, key);
          try {
            return (CompletableFuture)retryMethod.invoke(null, retryArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = context;
      }
      // Reached when the check refuses or primaryFlag is non-zero; the context is passed on as it
      // stands.
      Object[] arguments = CallHelper.args(current);
      Method method = CallHelper.method(-7097202364714746174L, key);
      try {
        return (CompletableFuture)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always throws IllegalArgumentException with a format string and up to three decoded arguments
   * chosen by the argument index passed in by the callers above.
   */
  private static void reportInvalidArgument(int index) {
    long seed = 116249579281586L;
    int flag = CardId.secondaryFlag();
    // Format string and arguments all come from decodeString with one fixed seed.
    String format = decodeString(-1994492190 - -(char)-15288, 1994492190 - (char)-29795, (int)seed);
    Object[] formatArgs = new Object[3];
    // Slots 0 and 2 are filled only when secondaryFlag is non-zero; otherwise they stay null and
    // String.format prints them as "null".
    if (flag != 0) {
      switch (index) {
      // Index 11, the null supplier in configureDialog, is the only case with its own slot-0 text.
      case 11:
        formatArgs[0] = decodeString(-1994492190 - -(char)-15290, 1994361120 + (char)-326, (int)seed);
        break;
      default:
        formatArgs[0] = decodeString(-1994492190 - -(char)-15289, 1994492190 - (char)-26204, (int)seed);
        break;
      }
    }
    // Slot 1 is the same text for every index.
    formatArgs[1] = decodeString(-1994492190 - -(char)-15283, -1994361120 + -(char)-325, (int)seed);
    if (flag != 0) {
      switch (index) {
      case 1:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15285, -1994492190 - -(char)-10261, (int)seed);
        break;
      case 2:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15286, 1994492190 - (char)-12207, (int)seed);
        break;
      case 3:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15295, -1994492190 - -(char)-5008, (int)seed);
        break;
      case 4:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15296, 1994492190 - (char)-8410, (int)seed);
        break;
      case 5:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15297, -1994492190 - -(char)-19749, (int)seed);
        break;
      case 6:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15298, -1994492190 - -(char)-4063, (int)seed);
        break;
      case 7:
      // Indexes 7 and 8 share one text, as do 10 and 11; indexes 0 and anything unlisted fall to
      // the default.
      case 8:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15291, -1994492190 - -(char)-28380, (int)seed);
        break;
      case 9:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15292, -1994361120 + -(char)-1254, (int)seed);
        break;
      case 10:
      case 11:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15293, 1994492190 - (char)-19918, (int)seed);
        break;
      default:
        formatArgs[2] = decodeString(-1994492190 - -(char)-15284, 1994492190 - (char)-9716, (int)seed);
        break;
      }
    }
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  /**
   * Returns string-table entry idx, running the second decoding stage on first use and caching the
   * result. The entry's low byte picks a mixer from a fixed table, and two running bytes, one for
   * even positions and one for odd, are XORed into the characters.
   */
  private static String decodeString(int shift, int key, int xor) {
    // Callers build shift and xor so the masked index lands within the 15 slots; any other index
    // fails on the array access.
    int idx = (shift ^ xor ^ 0xFFFFE799) & 0xFFFF;
    // Decoding runs once per slot; later calls return the cached interned string.
    if (decryptedStrings[idx] == null) {
      char[] data = encryptedStrings[idx].toCharArray();
      int mixer = 0, x = 0;
      // Only the low 8 bits of the first character choose the mixer, so the switch covers all 256
      // cases.
      switch (0xFF & data[0]) {
      case 0: mixer = 0x0083; break;
      case 1: mixer = 0x0095; break;
      case 2: mixer = 0x000A; break;
      case 3: mixer = 0x004A; break;
      case 4: mixer = 0x00DD; break;
      case 5: mixer = 0x0090; break;
      case 6: mixer = 0x0099; break;
      case 7: mixer = 0x00E9; break;
      case 8: mixer = 0x00BE; break;
      case 9: mixer = 0x0006; break;
      case 10: mixer = 0x0048; break;
      case 11: mixer = 0x007B; break;
      case 12: mixer = 0x00DC; break;
      case 13: mixer = 0x008A; break;
      case 14: mixer = 0x00C0; break;
      case 15: mixer = 0x0040; break;
      case 16: mixer = 0x003F; break;
      case 17: mixer = 0x0082; break;
      case 18: mixer = 0x0020; break;
      case 19: mixer = 0x0044; break;
      case 20: mixer = 0x00BB; break;
      case 21: mixer = 0x008E; break;
      case 22: mixer = 0x00F1; break;
      case 23: mixer = 0x009A; break;
      case 24: mixer = 0x0098; break;
      case 25: mixer = 0x00FF; break;
      case 26: mixer = 0x0068; break;
      case 27: mixer = 0x00BF; break;
      case 28: mixer = 0x00AF; break;
      case 29: mixer = 0x00AC; break;
      case 30: mixer = 0x00FB; break;
      case 31: mixer = 0x000B; break;
      case 32: mixer = 0x0007; break;
      case 33: mixer = 0x0085; break;
      case 34: mixer = 0x007E; break;
      case 35: mixer = 0x001E; break;
      case 36: mixer = 0x00E0; break;
      case 37: mixer = 0x00CD; break;
      case 38: mixer = 0x00D7; break;
      case 39: mixer = 0x000F; break;
      case 40: mixer = 0x0070; break;
      case 41: mixer = 0x0018; break;
      case 42: mixer = 0x00DA; break;
      case 43: mixer = 0x00D9; break;
      case 44: mixer = 0x0051; break;
      case 45: mixer = 0x002E; break;
      case 46: mixer = 0x00A7; break;
      case 47: mixer = 0x008C; break;
      case 48: mixer = 0x00E3; break;
      case 49: mixer = 0x00F3; break;
      case 50: mixer = 0x0013; break;
      case 51: mixer = 0x005B; break;
      case 52: mixer = 0x0046; break;
      case 53: mixer = 0x0027; break;
      case 54: mixer = 0x0049; break;
      case 55: mixer = 0x0059; break;
      case 56: mixer = 0x00EA; break;
      case 57: mixer = 0x003D; break;
      case 58: mixer = 0x002A; break;
      case 59: mixer = 0x00F0; break;
      case 60: mixer = 0x002C; break;
      case 61: mixer = 0x00B2; break;
      case 62: mixer = 0x00D1; break;
      case 63: mixer = 0x000E; break;
      case 64: mixer = 0x00CF; break;
      case 65: mixer = 0x009F; break;
      case 66: mixer = 0x007A; break;
      case 67: mixer = 0x0060; break;
      case 68: mixer = 0x00BD; break;
      case 69: mixer = 0x00FD; break;
      case 70: mixer = 0x0066; break;
      case 71: mixer = 0x00E7; break;
      case 72: mixer = 0x0010; break;
      case 73: mixer = 0x0092; break;
      case 74: mixer = 0x00DB; break;
      case 75: mixer = 0x009E; break;
      case 76: mixer = 0x0057; break;
      case 77: mixer = 0x0080; break;
      case 78: mixer = 0x00D4; break;
      case 79: mixer = 0x005D; break;
      case 80: mixer = 0x0030; break;
      case 81: mixer = 0x0015; break;
      case 82: mixer = 0x0084; break;
      case 83: mixer = 0x00E5; break;
      case 84: mixer = 0x00B7; break;
      case 85: mixer = 0x00B0; break;
      case 86: mixer = 0x004E; break;
      case 87: mixer = 0x0077; break;
      case 88: mixer = 0x00D6; break;
      case 89: mixer = 0x0079; break;
      case 90: mixer = 0x0033; break;
      case 91: mixer = 0x0012; break;
      case 92: mixer = 0x008F; break;
      case 93: mixer = 0x0031; break;
      case 94: mixer = 0x00A2; break;
      case 95: mixer = 0x00C7; break;
      case 96: mixer = 0x003B; break;
      case 97: mixer = 0x00EF; break;
      case 98: mixer = 0x0076; break;
      case 99: mixer = 0x0067; break;
      case 100: mixer = 0x00A6; break;
      case 101: mixer = 0x00D3; break;
      case 102: mixer = 0x00FA; break;
      case 103: mixer = 0x0036; break;
      case 104: mixer = 0x00B6; break;
      case 105: mixer = 0x00C9; break;
      case 106: mixer = 0x00A3; break;
      case 107: mixer = 0x008D; break;
      case 108: mixer = 0x00B3; break;
      case 109: mixer = 0x00CE; break;
      case 110: mixer = 0x00A1; break;
      case 111: mixer = 0x0000; break;
      case 112: mixer = 0x0091; break;
      case 113: mixer = 0x00CB; break;
      case 114: mixer = 0x0045; break;
      case 115: mixer = 0x003A; break;
      case 116: mixer = 0x0058; break;
      case 117: mixer = 0x0047; break;
      case 118: mixer = 0x0011; break;
      case 119: mixer = 0x0069; break;
      case 120: mixer = 0x003E; break;
      case 121: mixer = 0x0072; break;
      case 122: mixer = 0x00E8; break;
      case 123: mixer = 0x0009; break;
      case 124: mixer = 0x00CC; break;
      case 125: mixer = 0x0062; break;
      case 126: mixer = 0x006C; break;
      case 127: mixer = 0x0094; break;
      case 128: mixer = 0x00C8; break;
      case 129: mixer = 0x009B; break;
      case 130: mixer = 0x005C; break;
      case 131: mixer = 0x00F5; break;
      case 132: mixer = 0x009C; break;
      case 133: mixer = 0x00C4; break;
      case 134: mixer = 0x0093; break;
      case 135: mixer = 0x00E2; break;
      case 136: mixer = 0x0056; break;
      case 137: mixer = 0x00BA; break;
      case 138: mixer = 0x0023; break;
      case 139: mixer = 0x0073; break;
      case 140: mixer = 0x0087; break;
      case 141: mixer = 0x006B; break;
      case 142: mixer = 0x00F4; break;
      case 143: mixer = 0x00A4; break;
      case 144: mixer = 0x00C5; break;
      case 145: mixer = 0x00FC; break;
      case 146: mixer = 0x00DE; break;
      case 147: mixer = 0x00F7; break;
      case 148: mixer = 0x0050; break;
      case 149: mixer = 0x0054; break;
      case 150: mixer = 0x00DF; break;
      case 151: mixer = 0x000C; break;
      case 152: mixer = 0x004C; break;
      case 153: mixer = 0x0032; break;
      case 154: mixer = 0x0065; break;
      case 155: mixer = 0x007F; break;
      case 156: mixer = 0x00A8; break;
      case 157: mixer = 0x0029; break;
      case 158: mixer = 0x0016; break;
      case 159: mixer = 0x002F; break;
      case 160: mixer = 0x008B; break;
      case 161: mixer = 0x00BC; break;
      case 162: mixer = 0x00A0; break;
      case 163: mixer = 0x004F; break;
      case 164: mixer = 0x00F9; break;
      case 165: mixer = 0x0019; break;
      case 166: mixer = 0x00D2; break;
      case 167: mixer = 0x0097; break;
      case 168: mixer = 0x00AB; break;
      case 169: mixer = 0x0014; break;
      case 170: mixer = 0x007D; break;
      case 171: mixer = 0x00FE; break;
      case 172: mixer = 0x004D; break;
      case 173: mixer = 0x0021; break;
      case 174: mixer = 0x0081; break;
      case 175: mixer = 0x0039; break;
      case 176: mixer = 0x001A; break;
      case 177: mixer = 0x004B; break;
      case 178: mixer = 0x00B5; break;
      case 179: mixer = 0x006F; break;
      case 180: mixer = 0x00A9; break;
      case 181: mixer = 0x00AE; break;
      case 182: mixer = 0x00E6; break;
      case 183: mixer = 0x001C; break;
      case 184: mixer = 0x0089; break;
      case 185: mixer = 0x0038; break;
      case 186: mixer = 0x006E; break;
      case 187: mixer = 0x0042; break;
      case 188: mixer = 0x00AA; break;
      case 189: mixer = 0x0053; break;
      case 190: mixer = 0x0002; break;
      case 191: mixer = 0x0052; break;
      case 192: mixer = 0x00B1; break;
      case 193: mixer = 0x00D5; break;
      case 194: mixer = 0x009D; break;
      case 195: mixer = 0x00A5; break;
      case 196: mixer = 0x005F; break;
      case 197: mixer = 0x007C; break;
      case 198: mixer = 0x00EC; break;
      case 199: mixer = 0x0005; break;
      case 200: mixer = 0x00C1; break;
      case 201: mixer = 0x00E4; break;
      case 202: mixer = 0x0017; break;
      case 203: mixer = 0x0086; break;
      case 204: mixer = 0x0088; break;
      case 205: mixer = 0x0026; break;
      case 206: mixer = 0x00C2; break;
      case 207: mixer = 0x003C; break;
      case 208: mixer = 0x002B; break;
      case 209: mixer = 0x005E; break;
      case 210: mixer = 0x0041; break;
      case 211: mixer = 0x0004; break;
      case 212: mixer = 0x005A; break;
      case 213: mixer = 0x002D; break;
      case 214: mixer = 0x006D; break;
      case 215: mixer = 0x00E1; break;
      case 216: mixer = 0x0063; break;
      case 217: mixer = 0x000D; break;
      case 218: mixer = 0x0064; break;
      case 219: mixer = 0x0008; break;
      case 220: mixer = 0x00F8; break;
      case 221: mixer = 0x0078; break;
      case 222: mixer = 0x001F; break;
      case 223: mixer = 0x00D8; break;
      case 224: mixer = 0x0074; break;
      case 225: mixer = 0x0024; break;
      case 226: mixer = 0x0043; break;
      case 227: mixer = 0x00B4; break;
      case 228: mixer = 0x00ED; break;
      case 229: mixer = 0x00D0; break;
      case 230: mixer = 0x0061; break;
      case 231: mixer = 0x001B; break;
      case 232: mixer = 0x00F6; break;
      case 233: mixer = 0x00CA; break;
      case 234: mixer = 0x00EB; break;
      case 235: mixer = 0x00F2; break;
      case 236: mixer = 0x00C6; break;
      case 237: mixer = 0x00EE; break;
      case 238: mixer = 0x006A; break;
      case 239: mixer = 0x00B9; break;
      case 240: mixer = 0x001D; break;
      case 241: mixer = 0x0034; break;
      case 242: mixer = 0x00C3; break;
      case 243: mixer = 0x0025; break;
      case 244: mixer = 0x0003; break;
      case 245: mixer = 0x0022; break;
      case 246: mixer = 0x0071; break;
      case 247: mixer = 0x0001; break;
      case 248: mixer = 0x00AD; break;
      case 249: mixer = 0x0096; break;
      case 250: mixer = 0x0037; break;
      case 251: mixer = 0x0028; break;
      case 252: mixer = 0x0035; break;
      case 253: mixer = 0x00B8; break;
      case 254: mixer = 0x0055; break;
      default: mixer = 0x0075; break;
      }
      // k and m start as the low and second-lowest bytes of key ^ xor.
      int k = 0xFF & (key ^ xor);
      int m = 0xFF & ((key ^ xor) >>> 8);
      // Subtraction modulo 256: for example k = 0x10 and mixer 0x20 give -0x10, which wraps to
      // 0xF0.
      k -= mixer; if (k < 0) k += 256;
      m -= mixer; if (m < 0) m += 256;
      for (int i = 0; i < data.length; ++i) {
        if ((i % 2) == 0) {
          x = k;
          data[i] = (char)(data[i] ^ x);
          // Rotates k right by 3 within 8 bits, for example 0x01 becomes 0x20, then XORs in the
          // just-decoded character; the update must follow the decode because it uses the decoded
          // value.
          x = 0xFF & ((k >>> 3) | (k << 5)); k = 0xFF & (x ^ data[i]);
        } else {
          x = m;
          data[i] = (char)(data[i] ^ x);
          x = 0xFF & ((m >>> 3) | (m << 5)); m = 0xFF & (x ^ data[i]);
        }
      }
      // Written back to the cache only after the whole entry is decoded.
      decryptedStrings[idx] = (new String(data)).intern();
    }
    return decryptedStrings[idx];
  }

  /**
   * Rethrows any Throwable without wrapping: the unchecked cast to T lets checked exceptions pass
   * as if unchecked. The RuntimeException return type exists only so callers can write throw
   * rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T)x;
  }
}
