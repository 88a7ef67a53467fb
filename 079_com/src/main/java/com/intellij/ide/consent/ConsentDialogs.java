/*
 * Opens consent and action dialogs and runs asynchronous consent requests. Nearly every step goes
 * through a method or field that ReflectionHelper resolves from a numeric key plus a token
 * supplied by the caller. Public entry points take a token, often packed from a long and a short,
 * and derive further tokens from it by XOR. They check their @NotNull arguments, then either build
 * a DialogWrapper and show it after hiding the splash, or hand the work to a CompletableFuture.
 * Dialog builders pass through a shared configuration step. User-facing text comes from a string
 * table that the static initializer fills and decodeString decodes lazily.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.ai.Item;
import com.intellij.ide.reflect.ConsentAction;
import com.intellij.ide.reflect.ConsentFuture;
import com.intellij.ide.reflect.ConsentRequest;
import com.intellij.ide.reflect.ConsentResult;
import com.intellij.ide.reflect.ReflectionHelper;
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
 * Stateless apart from the two string arrays, so every method is static. The class is final and
 * callers reach it only through its static entry points.
 */
public final class ConsentDialogs {
  /**
   * Raw table entries produced by the static initializer. decodeString reads the entry for a slot
   * only the first time that slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, with the same length of 15. A null slot means the entry has
   * not been decoded yet, and decodeString fills it on first use.
   */
  private static final String[] decodedStrings;

  // Decodes the string table; the data comes in two blocks, each XOR-ed with its own key.
  static {
    // Fifteen slots, one per table entry. count advances once per decoded chunk, so the two blocks
    // together must yield at most 15 chunks or the store into values overflows.
    String[] values = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk. After that, each chunk's length is the char stored right after
    // the previous chunk, so the data interleaves lengths and payloads.
    char chunkLength = '\u0012';
    int offset = -1;
    // XOR key for the first block. The second block switches to 82 further down, so the same mask
    // cycle yields different per-char keys in each block.
    int key = 7;
    boolean lastBlock = false;
    // One pass per chunk. The loop exits through the break only after the last chunk of the second
    // block has been consumed.
    while (true) {
      // offset starts at -1, so this increment lands on 0 for the first chunk. For later chunks it
      // steps past the length char read at the bottom of the loop.
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk position, independent of the chunk's
        // length. Position 7 reuses the mask of position 0.
        switch (index % 7) {
          case 0:
            mask = 76;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 59;
            break;
          case 3:
            mask = 15;
            break;
          case 4:
            mask = 113;
            break;
          case 5:
            mask = 104;
            break;
          default:
            mask = 108;
            break;
        }
        // Each char is XOR-ed with key ^ mask. For example, with key 7 at position 0 the char is
        // XOR-ed with 7 ^ 76 = 75, and in the second block with 82 ^ 76 = 30.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      values[count++] = new String(chars).intern();
      // offset now points at the char after the chunk. Inside the current block that char holds
      // the next chunk's length.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Reaching the end of the first block swaps in the second block below. Reaching the end of
      // the second block ends decoding.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      // The second block's first chunk is 20 chars long. offset is reset to -1 so the increment at
      // the loop top starts it at 0.
      chunkLength = '\u0014';
      offset = -1;
      key = 82;
      lastBlock = true;
    }
    // The published table holds chars that decodeString still has to transform, which is why a
    // separate cache array is created empty next to it.
    encodedStrings = values;
    decodedStrings = new String[15];
  }

  /**
   * Reads a static field through ReflectionHelper and passes it, together with the action, a token
   * derived from callerKey and the title, to one reflectively resolved static method. Every lookup
   * uses callerKey, so the caller's key must match the keys the targets are registered under.
   */
  public static void invokeConsentAction(long callerKey, @NotNull @NlsSafe ConsentAction action, @NotNull @NlsSafe String title) {
    try {
      // The keys passed to ReflectionHelper select the reflective targets.
      long token = callerKey ^ 0x777b8af2b0a2L;
      // A null title is reported through a reflectively resolved method, passing code 0. That is
      // one of the codes throwFormattedError distinguishes.
      if (title == null) {
        Object[] errorArgs = ReflectionHelper.args(0);
        Method errorMethod = ReflectionHelper.method(-362313306008083550L, callerKey);
        // Method.invoke wraps anything the target throws in InvocationTargetException. Unwrapping
        // it here lets callers see the target's own exception instead of the reflection wrapper.
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The field is static, so get receives null as its instance. Its value is read at call time,
      // not cached.
      Object[] args = ReflectionHelper.args(action, token, ReflectionHelper.field(-361890110326084161L, callerKey).get(null), title);
      Method method = ReflectionHelper.method(-361789424794129359L, callerKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Checked exceptions, including those unwrapped from reflection, leave this method
      // unchecked, so the signature declares none.
      throw rethrow(thrown);
    }
  }

  /**
   * Resolves a Consent, optionally builds a dialog for it, and shows that dialog modally after
   * hiding the splash. keyHigh and keyLow together form the lookup token.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long keyHigh, short keyLow, @NotNull @NlsSafe String dialogTitle) {
    try {
      // Packs both keys into one long. keyLow is sign-extended by the cast, then the shift left
      // and unsigned shift right by 48 keep only its low 16 bits. For example, keyHigh 1 and
      // keyLow -1 give 0x10000 | 0xFFFF = 0x1FFFF.
      long token = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      // Two derived tokens go to separate calls: compareVersion to the consent lookup, and
      // initialTitleHash to the dialog factory.
      long compareVersion = token ^ 0x119de33e6dc4L;
      long initialTitleHash = token ^ 0x2ff9b524b2cdL;
      if (dialogTitle == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorMethod = ReflectionHelper.method(-4830436652420110932L, token);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The Consent comes from a static method given only the derived token. A null result is
      // tolerated in the branch below.
      Object[] consentArgs = ReflectionHelper.args(compareVersion);
      Method consentMethod = ReflectionHelper.method(-4831431363832985464L, token);
      Consent resolvedConsent;
      try {
        resolvedConsent = (Consent) consentMethod.invoke(null, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialogInstance = resolvedConsent;
      // The branch is chosen by the sign of the short itself, not by the packed token. A negative
      // keyLow takes this path.
      if (keyLow < 0) {
        if (dialogInstance == null) {
          // If there is no consent to show, the method returns without building a dialog and
          // without hiding the splash.
          return;
        }
        // The argument order (title, consent, long) matches createConsentDialog's parameter list.
        Object[] dialogArgs = ReflectionHelper.args(dialogTitle, resolvedConsent, initialTitleHash);
        Method dialogMethod = ReflectionHelper.method(-4831311361863065372L, token);
        try {
          dialogInstance = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper consentDialog = (DialogWrapper) dialogInstance;
      // The splash is hidden before show because show blocks until the modal dialog closes, and
      // the splash would otherwise stay on screen alongside it.
      SplashManagerKt.hideSplash();
      consentDialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fetches a value from a no-argument static method and forwards it, with the action, a derived
   * token and the options, to a dialog method. The forwarded list (action, long, options, value)
   * has the same shape as showActionDialog's parameters.
   */
  public static void showDefaultActionDialog(long keyHigh, ConsentAction action, short keyLow, DialogOptions options) {
    try {
      // Same packing as in showConsentDialog: keyHigh moves up 16 bits and the unsigned low 16
      // bits of keyLow fill the gap.
      long token = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long dialogToken = token ^ 0x815d253986cL;
      // The value is computed at call time, so each invocation sees the current result of the
      // target.
      Object[] valueArgs = ReflectionHelper.noArgs();
      Method valueMethod = ReflectionHelper.method(-3300369817187787045L, token);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dialogArgs = ReflectionHelper.args(action, dialogToken, options, value);
      Method dialogMethod = ReflectionHelper.method(-3299778426633321217L, token);
      try {
        dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds an action dialog from the action, options and title, then shows it modally. The
   * construction step is reflective and uses key both as the lookup token and as the source of
   * tokenStep.
   */
  public static void showActionDialog(ConsentAction action, long key, @NotNull @NlsSafe DialogOptions options, @NotNull @NlsSafe String title) {
    try {
      // tokenStep goes to the dialog factory as its last argument, matching the long parameter at
      // the end of createDialog.
      long tokenStep = key ^ 0x5935487cc535L;
      if (title == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(5357799818428093184L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The order (action, options, title, long) matches createDialog's parameter list.
      Object[] dialogArgs = ReflectionHelper.args(action, options, title, tokenStep);
      Method dialogMethod = ReflectionHelper.method(5358789252793022816L, key);
      DialogWrapper actionDialog;
      try {
        actionDialog = (DialogWrapper) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The splash is hidden only after the dialog has been built, so a failure during
      // construction leaves the splash as it was.
      SplashManagerKt.hideSplash();
      actionDialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fetches a value from a no-argument static method and forwards it to a window method together
   * with the store and query settings. The forwarded list (store, boolean, String, value, long)
   * has the same shape as showConsentWindow's parameters.
   */
  public static void sendConsentRequest(ConfigStore store, long keyHigh, @Nullable boolean withQuery, @Nullable String query, short keyLow) {
    try {
      // Same high/low packing as the other entry points. keyLow contributes only its low 16 bits,
      // with no sign extension.
      long token64 = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long tokenHash = token64 ^ 0x7ac269c1916eL;
      Object[] valueArgs = ReflectionHelper.noArgs();
      Method valueMethod = ReflectionHelper.method(-1716806025824115515L, token64);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The boolean is autoboxed into the argument array. Reflection unboxes it again for a
      // primitive parameter.
      Object[] windowArgs = ReflectionHelper.args(store, withQuery, query, value, tokenHash);
      Method windowMethod = ReflectionHelper.method(-1716877716565088793L, token64);
      try {
        windowMethod.invoke(null, windowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a consent dialog for the store, passes the query settings to a method on the store
   * itself, and only then shows the dialog.
   */
  public static void showConsentWindow(ConfigStore store, boolean withQuery, @Nullable String message, @NotNull @NlsSafe String additionalInfo, long originToken) {
    try {
      // Two tokens are derived from originToken. originTokenHigh goes to the dialog factory, and
      // combinedFlags is split below.
      long originTokenHigh = originToken ^ 0x7d22c66ca00eL;
      long combinedFlags = originToken ^ 0x21257d8a4b15L;
      // Splits combinedFlags back into the keyHigh/keyLow shape the packing entry points expect:
      // the upper 48 bits shifted down, and the low 16 bits.
      long shiftedFlags = combinedFlags >>> 16;
      // The shift left and unsigned shift right by 48 keep the low 16 bits as a value from 0 to
      // 65535. Casting it to short later restores the signed form, for example 0xFFFF becomes -1.
      int flagsMask = (int) (combinedFlags << 48 >>> 48);
      if (additionalInfo == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(8738915647863660572L, originToken);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The order (store, field value, String, long) matches createWrappedDialog's parameter list.
      // The static field is read at call time.
      Object[] dialogArgs = ReflectionHelper.args(store, ReflectionHelper.field(8738368509065497117L, originToken).get(null), additionalInfo, originTokenHigh);
      Method dialogMethod = ReflectionHelper.method(8738413406151875060L, originToken);
      DialogWrapper consentDialog;
      try {
        consentDialog = (DialogWrapper) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This call targets the store instance, not a static method, so its effects are already in
      // place before the modal dialog opens.
      Object[] storeArgs = ReflectionHelper.args(withQuery, message, shiftedFlags, (short) flagsMask);
      Method storeMethod = ReflectionHelper.method(8737848180538572811L, originToken);
      try {
        storeMethod.invoke(store, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // show follows the store call, so whatever that call sets up is in place before the modal
      // dialog blocks.
      consentDialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Starts a ConsentFuture on the action, then wraps a read of its result in a Supplier that runs
   * with the application executor, returning the CompletableFuture produced reflectively.
   */
  public static CompletableFuture fetchConsentFuture(@Nullable long keyHigh, short keyLow, @Nullable String callback, ConsentAction action, ConsentRequest request, Map params) {
    try {
      // Packed token. It keys both lookups here, and its XOR with a constant is handed to the
      // action's method.
      long phaseValue = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      Object[] futureArgs = ReflectionHelper.args(callback, phaseValue ^ 0x76580e89708dL, request, params);
      Method futureMethod = ReflectionHelper.method(7375367089947659905L, phaseValue);
      ConsentFuture future;
      try {
        // The target is an instance method invoked on action. Its result must be a ConsentFuture
        // or the cast fails with ClassCastException.
        future = (ConsentFuture) futureMethod.invoke(action, futureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier captures future and reads its result only when it is run, not while this
      // method executes.
      Object[] supplyArgs = ReflectionHelper.args((Supplier<ConsentResult>) () -> {
        try {
          // The lambda uses its own fixed lookup key instead of phaseValue, so its target does not
          // depend on this method's arguments.
          long resultKey = 106616279525430L;
          Object[] resultArgs = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.method(-1633846795424511202L, resultKey);
          Object result;
          try {
            result = resultMethod.invoke(future, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A thrown exception goes through rethrow, so the Supplier can surface checked
          // exceptions without declaring them.
          return (ConsentResult) result;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionHelper.method(7309553045042918980L, phaseValue);
      try {
        return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Validates the query and delegates to a scheduling method, returning that method's
   * CompletableFuture unchanged.
   */
  public static CompletableFuture requestConsentAsync(ConsentAction action, long url, @NotNull @NlsSafe ConsentRequest request, @NotNull @NlsSafe String query, Map flagPayload) {
    try {
      // The salted token is passed as the final long. The raw url value is used only for the
      // method lookups.
      long saltedToken = url ^ 0x199505a698ddL;
      if (query == null) {
        Object[] errorArgs = ReflectionHelper.args(5);
        Method errorMethod = ReflectionHelper.method(-4271965209881502228L, url);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The order matches scheduleConsentRequest's parameters. withQuery is true, its query slot
      // is null, and this method's query argument lands in the title position.
      Object[] scheduleArgs = ReflectionHelper.args(action, request, true, null, query, flagPayload, saltedToken);
      Method scheduleMethod = ReflectionHelper.method(-4272276728808087034L, url);
      try {
        return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns an incomplete CompletableFuture at once and does the UI work later on the Swing event
   * dispatch thread. The future is handed to a FutureCompleter there, so its completion depends on
   * that completer.
   */
  private static CompletableFuture scheduleConsentRequest(ConsentAction action, ConsentRequest request, boolean withQuery, @Nullable String query, @NotNull @NlsSafe String title, Map paramTokens, long key) {
    try {
      // The null-title check applies only when key is non-negative. A negative key skips it.
      if (key >= 0L && title == null) {
        Object[] errorArgs = ReflectionHelper.args(6);
        Method errorMethod = ReflectionHelper.method(6659688961780811057L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Created before scheduling, so the caller holds the future even though the dialog does not
      // exist yet.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the work on the event dispatch thread, where Swing components must be
      // created. Failures inside the lambda are rethrown on that thread, not to this method's
      // caller, which has already returned.
      SwingUtilities.invokeLater(() -> {
        try {
          // Inside the lambda all tokens come from this fixed base. The method's own key affects
          // only the lookup in the null check.
          long mixerBase = 84639841369450L;
          long mixerToken = mixerBase ^ 0x2807012631e6L;
          long mixerHash = mixerBase ^ 0x633a070dc25dL;
          long encodedTokens = mixerBase ^ 0x69af5dfac665L;
          // Owner pairs the action with the request. The same instance receives the completer and
          // is then passed to the window method, so both calls act on one object.
          Owner owner = new Owner(action, request);
          // The listener is registered before the window opens, so the completer is in place by
          // the time the window exists.
          Object[] listenerArgs = ReflectionHelper.args(mixerHash, new FutureCompleter(future, mixerToken));
          Method listenerMethod = ReflectionHelper.method(-4672883428415176064L, mixerBase);
          try {
            listenerMethod.invoke(owner, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The order (owner, boolean, String, String, long) has the same shape as
          // showConsentWindow's parameters, with owner in the store position.
          Object[] windowArgs = ReflectionHelper.args(owner, withQuery, query, title, encodedTokens);
          Method windowMethod = ReflectionHelper.method(-4672625638222204180L, mixerBase);
          try {
            windowMethod.invoke(null, windowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the version name through ApplicationInfoImpl.getShadowInstance().
   */
  @NlsSafe
  private static String getAppVersionName() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether consent is still needed from a ConsentResult. It fetches an item, reads a
   * string status from it, and finally asks the result itself to match against a derived token.
   */
  private static boolean needsConsent(ConsentResult consentResult, long hashToken) {
    try {
      long mixerToken = hashToken ^ 0x32875daf0298L;
      // Deque's fast mode toggles whether the item fetch and its null check run.
      boolean fastMode = Deque.isFastMode();
      Object value = consentResult;
      if (!fastMode) {
        // When fast mode is off, a null result means consent is needed, and the method returns
        // true without any reflective call.
        if (value == null) {
          return true;
        }
        Object[] itemArgs = ReflectionHelper.noArgs();
        Method itemMethod = ReflectionHelper.method(4970346089653847530L, hashToken);
        try {
          value = itemMethod.invoke(consentResult, itemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A non-negative token adds the status read on the item. Both item lookups use the same key,
      // so each returns the same kind of object.
      if (hashToken >= 0L) {
        if (!fastMode) {
          if (value == null) {
            return true;
          }
          Object[] itemArgs = ReflectionHelper.noArgs();
          Method itemMethod = ReflectionHelper.method(4970346089653847530L, hashToken);
          try {
            value = itemMethod.invoke(consentResult, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Item consentItem = (Item) value;
        Object[] statusArgs = ReflectionHelper.noArgs();
        Method statusMethod = ReflectionHelper.method(5173143384914676850L, hashToken);
        try {
          value = statusMethod.invoke(consentItem, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String statusKey = (String) value;
      // A missing status also counts as needing consent, before the matcher is consulted.
      if (statusKey == null) {
        return true;
      }
      Object[] matchArgs = ReflectionHelper.args(mixerToken);
      Method matchMethod = ReflectionHelper.method(5176235205763028134L, hashToken);
      Object matchResult;
      try {
        matchResult = matchMethod.invoke(consentResult, matchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing throws NullPointerException if the matcher returns null. Any such failure leaves
      // through rethrow.
      boolean mixerFlag = (Boolean) matchResult;
      return mixerFlag;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up the consents matching ConsentOptions.condEAPFeedbackConsent() and takes the first
   * element of the returned pair as a List.
   */
  @Nullable
  static Consent getEapFeedbackConsent(long token) {
    try {
      // Deque's strict mode decides, together with the sign of token, whether the emptiness check
      // runs.
      boolean strictMode = Deque.isStrictMode();
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      // The iterator comes from a reflective call on the list. It is also kept in eapConsents,
      // because value is reused for the boolean below.
      Method iteratorMethod = ReflectionHelper.method(-3306927946216205601L, token);
      Iterator eapConsents;
      try {
        eapConsents = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = eapConsents;
      // With a non-negative token and strict mode on, the next branch replaces value with the
      // result of the has-next call.
      if (token >= 0L) {
        if (!strictMode) {
          return (Consent) value;
        }
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-3303146392439836428L, token);
        try {
          value = hasNextMethod.invoke(value, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean hasConsent = (Boolean) value;
      // An empty list gives null, which matches the @Nullable return.
      if (!hasConsent) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(-3301367671796078923L, token);
      try {
        value = nextMethod.invoke(eapConsents, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the first matching consent is returned. Any further elements in the list are not
      // looked at.
      return (Consent) value;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds, but does not show, an action dialog. The Owner is built from the action and a request
   * held in a static field, and construction goes to a reflective factory.
   */
  private static DialogWrapper createDialog(ConsentAction action, DialogOptions options, @NotNull @NlsSafe String flags, long tokenStep) {
    try {
      long tokenStep1 = tokenStep ^ 0x43e0e41b5627L;
      if (flags == null) {
        Object[] errorArgs = ReflectionHelper.args(7);
        Method errorMethod = ReflectionHelper.method(-8111014020104595915L, tokenStep);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The static field must hold a ConsentRequest or the cast fails. It is read fresh on each
      // call.
      Owner owner = new Owner(action, (ConsentRequest) ReflectionHelper.field(-8287136994796738946L, tokenStep).get(null));
      // tokenStep1 is derived from tokenStep. The raw tokenStep stays reserved for the lookups.
      Object[] dialogArgs = ReflectionHelper.args(owner, options, flags, tokenStep1);
      Method dialogMethod = ReflectionHelper.method(-8112062151159025699L, tokenStep);
      try {
        return (DialogWrapper) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a dialog from a configuring method that receives a Supplier, so the ActionDialog is
   * created only when that method calls get.
   */
  private static DialogWrapper createWrappedDialog(ConfigStore store, DialogOptions options, @NotNull @NlsSafe String tokenData, long tokenFlags) {
    try {
      long maskedExtra = tokenFlags ^ 0x519456371494L;
      boolean wrapperFlag = Deque.isStrictMode();
      // The null check runs only when Deque reports strict mode.
      if (wrapperFlag && tokenData == null) {
        Object[] errorArgs = ReflectionHelper.args(8);
        Method errorMethod = ReflectionHelper.method(-2789803661161103342L, tokenFlags);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The order (String, long, Supplier) matches configureDialog's parameter list. The lambda
      // captures store, options and tokenData for later construction.
      Object[] configureArgs = ReflectionHelper.args(tokenData, maskedExtra,
          (Supplier<DialogWrapper>) () -> new ActionDialog(0x3816074954dbL ^ 0x57b9e222a4c3L, store, options, tokenData));
      Method configureMethod = ReflectionHelper.method(-2788596993445109696L, tokenFlags);
      try {
        return (DialogWrapper) configureMethod.invoke(null, configureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a ConsentDialog lazily through a Supplier handed to a configuring method, in the same
   * way createWrappedDialog does for ActionDialog.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String dialogTitle, Consent consent, long spacerToken) {
    try {
      long sanitizedSpacer = spacerToken ^ 0x9411203c3e7L;
      boolean consentBoolean = Deque.isStrictMode();
      // As in createWrappedDialog, a null title is reported only in strict mode.
      if (consentBoolean && dialogTitle == null) {
        Object[] errorArgs = ReflectionHelper.args(9);
        Method errorMethod = ReflectionHelper.method(1025686623076767585L, spacerToken);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The supplier captures dialogTitle and consent. Each call of get constructs a new
      // ConsentDialog.
      Object[] configureArgs = ReflectionHelper.args(dialogTitle, sanitizedSpacer, (Supplier<DialogWrapper>) () -> {
        long dialogKey = 0x6374b5c1d03eL ^ 0x2c281c91d762L;
        // The constant is split like the packed tokens: the upper bits shifted down by 16 become
        // the long argument, and the low 16 bits cast to short become the short argument.
        return new ConsentDialog(dialogKey >>> 16, dialogTitle, consent, (short) (int) (dialogKey << 48 >>> 48));
      });
      Method configureMethod = ReflectionHelper.method(1026733966831367987L, spacerToken);
      try {
        return (DialogWrapper) configureMethod.invoke(null, configureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies the shared dialog setup: fixed 600 by 500 size, theme background on content and root
   * panes, no resizing, a localized title with the given text inserted, and a window listener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String title, @NotNull long flagsVersion, @NotNull Supplier dialogFactory) {
    try {
      boolean fastMode = Deque.isFastMode();
      // The null-title report depends on flagsVersion being positive. Zero and negative values
      // skip it.
      if (flagsVersion > 0L && title == null) {
        Object[] errorArgs = ReflectionHelper.args(10);
        Method errorMethod = ReflectionHelper.method(-3612746935311559546L, flagsVersion);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object dialog = dialogFactory;
      // When fast mode is off, the dialog is built by reflectively invoking the supplier. A null
      // supplier is reported with code 11 before that call.
      if (!fastMode) {
        if (dialog == null) {
          Object[] errorArgs = ReflectionHelper.args(11);
          Method errorMethod = ReflectionHelper.method(-3612746935311559546L, flagsVersion);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] getArgs = ReflectionHelper.noArgs();
        Method getMethod = ReflectionHelper.method(-3567731468264821810L, flagsVersion);
        try {
          dialog = getMethod.invoke(dialogFactory, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper newDialog = (DialogWrapper) dialog;
      // Size is set before setResizable(false), so the dialog keeps exactly this size.
      newDialog.setSize(600, 500);
      // JBColor.background() follows the current theme, so both panes match the rest of the IDE.
      newDialog.getContentPanel().setBackground(JBColor.background());
      newDialog.getRootPane().setBackground(JBColor.background());
      newDialog.setResizable(false);
      // The bundle key comes from decodeString, seeded with the low 32 bits of flagsVersion. title
      // is inserted as the first message parameter.
      newDialog.setTitle(IdeBundle.message(decodeString(1913490930 - (char) -12291, -1913490930 - -(char) -23673, (int) flagsVersion),
          new Object[]{title}));
      // A Service wrapping this dialog listens to its window, so window events such as closing
      // reach it.
      newDialog.getWindow().addWindowListener(new Service(newDialog));
      return newDialog;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Waits for a ConsentFuture's result with a bounded wait, returning it cast to ConsentResult.
   */
  private static ConsentResult getResultWithTimeout(ConsentFuture future) {
    try {
      long hashToken = 68416239827539L;
      // The limit is 30000 milliseconds, that is 30 seconds, in the (long, TimeUnit) form.
      Object[] getArgs = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionHelper.method(-345461697959098964L, hashToken);
      Object result;
      try {
        result = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConsentResult) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Either schedules another consent request built from the result, or wraps the result in an
   * already-completed stage.
   */
  private static CompletionStage continueWithConsent(ConsentAction action, ConsentRequest request, String query, Map params, ConsentResult result) {
    try {
      long hashToken = 39078421583511L;
      long initialToken = hashToken ^ 0x72d0f0f99027L;
      long paramsToken = hashToken ^ 0x2c77e5b588b5L;
      boolean optimizedMode = Deque.isFastMode();
      // The check runs only when fast mode is off. In fast mode the method goes straight to the
      // completed-stage call.
      if (!optimizedMode) {
        Object[] checkArgs = ReflectionHelper.args(result, initialToken);
        Method checkMethod = ReflectionHelper.method(-3108563331069573216L, hashToken);
        boolean hasResult;
        try {
          hasResult = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When the check passes, a follow-up consent is taken from the result and a new request is
        // scheduled.
        if (hasResult) {
          Object[] targetArgs = ReflectionHelper.noArgs();
          Method targetMethod = ReflectionHelper.method(-3108150922146249408L, hashToken);
          Object targetConsent;
          try {
            targetConsent = targetMethod.invoke(result, targetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The order matches scheduleConsentRequest's parameters. withQuery is false and the
          // follow-up consent fills the query slot.
          Object[] scheduleArgs = ReflectionHelper.args(action, request, false, targetConsent, query, params, paramsToken);
          Method scheduleMethod = ReflectionHelper.method(-3108074104441605522L, hashToken);
          try {
            return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // When there is no follow-up, the result is wrapped as-is in the returned CompletableFuture.
      Object[] completedArgs = ReflectionHelper.args(result);
      Method completedMethod = ReflectionHelper.method(-3128291706720082346L, hashToken);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a rejected argument from the string table and throws it.
  private static void throwFormattedError(int token) {
    long hashToken = 122018158238584L;
    boolean fastMode = Deque.isFastMode();
    // The template is a String.format pattern. The three args below fill it, and any missing one
    // is formatted as null.
    String templateEncoded = decodeString(-1862635770 - 17901, 1862635770 + 9916, (int) hashToken);
    Object[] args = new Object[3];
    if (!fastMode) {
      // Code 11 selects its own first argument. Every other code shares the default.
      switch (token) {
        case 11:
          args[0] = decodeString(-1862635770 - 17899, 1862635770 + 7839, (int) hashToken);
          break;
        default:
          args[0] = decodeString(-1862635770 - 17900, 1862635770 + 27118, (int) hashToken);
          break;
      }
    }
    // The middle argument is the same for every code.
    args[1] = decodeString(-1862635770 - 17898, -1862635770 - 27613, (int) hashToken);
    if (!fastMode) {
      // Codes 7 and 8 share a third argument, and so do 10 and 11. Codes 1 to 6 and 9 each have
      // their own, and any other code, such as 0, falls to the default.
      switch (token) {
        case 1:
          args[2] = decodeString(-1862635770 - 17896, -1862635770 - 1522, (int) hashToken);
          break;
        case 2:
          args[2] = decodeString(-1862635770 - 17895, -1862635770 - 26857, (int) hashToken);
          break;
        case 3:
          args[2] = decodeString(-1862635770 - 17910, 1862635770 - 3022, (int) hashToken);
          break;
        case 4:
          args[2] = decodeString(-1862635770 - 17909, 1862635770 + 25716, (int) hashToken);
          break;
        case 5:
          args[2] = decodeString(-1862635770 - 17908, 1862635770 + 20783, (int) hashToken);
          break;
        case 6:
          args[2] = decodeString(-1862635770 - 17907, -1862635770 - 2392, (int) hashToken);
          break;
        case 7:
        case 8:
          args[2] = decodeString(-1862635770 - 17906, 1862635770 + 14127, (int) hashToken);
          break;
        case 9:
          args[2] = decodeString(-1862635770 - 17905, -1862635770 - 10484, (int) hashToken);
          break;
        case 10:
        case 11:
          args[2] = decodeString(-1862635770 - 17904, -1862635770 - -1454, (int) hashToken);
          break;
        default:
          args[2] = decodeString(-1862635770 - 17897, -1862635770 - 7652, (int) hashToken);
          break;
      }
    }
    // The message is formatted fresh on each call and thrown as IllegalArgumentException, so this
    // method never returns normally.
    String message = String.format(templateEncoded, args);
    throw new IllegalArgumentException(message);
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int first, int second, int seed) {
    // The slot is the low 16 bits of first ^ seed ^ 0x7260. Callers must pick first so that the
    // slot lands between 0 and 14, the bounds of both arrays.
    int slot = (first ^ seed ^ 0x7260) & 0xffff;
    // Each slot is decoded at most once per call that finds it empty. Later calls return the
    // cached String.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from a fixed 256-entry permutation.
      // The default covers 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 100; break;
        case 1: shift = 92; break;
        case 2: shift = 235; break;
        case 3: shift = 54; break;
        case 4: shift = 137; break;
        case 5: shift = 123; break;
        case 6: shift = 146; break;
        case 7: shift = 231; break;
        case 8: shift = 115; break;
        case 9: shift = 240; break;
        case 10: shift = 66; break;
        case 11: shift = 194; break;
        case 12: shift = 210; break;
        case 13: shift = 238; break;
        case 14: shift = 153; break;
        case 15: shift = 150; break;
        case 16: shift = 163; break;
        case 17: shift = 116; break;
        case 18: shift = 78; break;
        case 19: shift = 117; break;
        case 20: shift = 61; break;
        case 21: shift = 234; break;
        case 22: shift = 193; break;
        case 23: shift = 168; break;
        case 24: shift = 239; break;
        case 25: shift = 4; break;
        case 26: shift = 124; break;
        case 27: shift = 119; break;
        case 28: shift = 88; break;
        case 29: shift = 167; break;
        case 30: shift = 195; break;
        case 31: shift = 165; break;
        case 32: shift = 59; break;
        case 33: shift = 35; break;
        case 34: shift = 125; break;
        case 35: shift = 185; break;
        case 36: shift = 97; break;
        case 37: shift = 152; break;
        case 38: shift = 142; break;
        case 39: shift = 186; break;
        case 40: shift = 212; break;
        case 41: shift = 68; break;
        case 42: shift = 95; break;
        case 43: shift = 20; break;
        case 44: shift = 86; break;
        case 45: shift = 188; break;
        case 46: shift = 136; break;
        case 47: shift = 96; break;
        case 48: shift = 43; break;
        case 49: shift = 221; break;
        case 50: shift = 162; break;
        case 51: shift = 5; break;
        case 52: shift = 170; break;
        case 53: shift = 139; break;
        case 54: shift = 135; break;
        case 55: shift = 94; break;
        case 56: shift = 34; break;
        case 57: shift = 47; break;
        case 58: shift = 112; break;
        case 59: shift = 236; break;
        case 60: shift = 242; break;
        case 61: shift = 102; break;
        case 62: shift = 253; break;
        case 63: shift = 224; break;
        case 64: shift = 46; break;
        case 65: shift = 33; break;
        case 66: shift = 225; break;
        case 67: shift = 182; break;
        case 68: shift = 3; break;
        case 69: shift = 215; break;
        case 70: shift = 220; break;
        case 71: shift = 21; break;
        case 72: shift = 25; break;
        case 73: shift = 99; break;
        case 74: shift = 19; break;
        case 75: shift = 101; break;
        case 76: shift = 138; break;
        case 77: shift = 120; break;
        case 78: shift = 155; break;
        case 79: shift = 75; break;
        case 80: shift = 67; break;
        case 81: shift = 109; break;
        case 82: shift = 171; break;
        case 83: shift = 156; break;
        case 84: shift = 219; break;
        case 85: shift = 55; break;
        case 86: shift = 90; break;
        case 87: shift = 130; break;
        case 88: shift = 181; break;
        case 89: shift = 30; break;
        case 90: shift = 191; break;
        case 91: shift = 126; break;
        case 92: shift = 76; break;
        case 93: shift = 148; break;
        case 94: shift = 128; break;
        case 95: shift = 39; break;
        case 96: shift = 196; break;
        case 97: shift = 179; break;
        case 98: shift = 214; break;
        case 99: shift = 209; break;
        case 100: shift = 110; break;
        case 101: shift = 252; break;
        case 102: shift = 51; break;
        case 103: shift = 44; break;
        case 104: shift = 172; break;
        case 105: shift = 23; break;
        case 106: shift = 158; break;
        case 107: shift = 175; break;
        case 108: shift = 173; break;
        case 109: shift = 203; break;
        case 110: shift = 62; break;
        case 111: shift = 192; break;
        case 112: shift = 189; break;
        case 113: shift = 226; break;
        case 114: shift = 41; break;
        case 115: shift = 243; break;
        case 116: shift = 60; break;
        case 117: shift = 178; break;
        case 118: shift = 42; break;
        case 119: shift = 40; break;
        case 120: shift = 190; break;
        case 121: shift = 80; break;
        case 122: shift = 79; break;
        case 123: shift = 151; break;
        case 124: shift = 69; break;
        case 125: shift = 244; break;
        case 126: shift = 211; break;
        case 127: shift = 49; break;
        case 128: shift = 64; break;
        case 129: shift = 157; break;
        case 130: shift = 223; break;
        case 131: shift = 103; break;
        case 132: shift = 132; break;
        case 133: shift = 149; break;
        case 134: shift = 140; break;
        case 135: shift = 71; break;
        case 136: shift = 145; break;
        case 137: shift = 13; break;
        case 138: shift = 250; break;
        case 139: shift = 166; break;
        case 140: shift = 184; break;
        case 141: shift = 127; break;
        case 142: shift = 104; break;
        case 143: shift = 84; break;
        case 144: shift = 105; break;
        case 145: shift = 122; break;
        case 146: shift = 131; break;
        case 147: shift = 31; break;
        case 148: shift = 248; break;
        case 149: shift = 48; break;
        case 150: shift = 251; break;
        case 151: shift = 133; break;
        case 152: shift = 216; break;
        case 153: shift = 200; break;
        case 154: shift = 9; break;
        case 155: shift = 45; break;
        case 156: shift = 91; break;
        case 157: shift = 143; break;
        case 158: shift = 7; break;
        case 159: shift = 241; break;
        case 160: shift = 144; break;
        case 161: shift = 246; break;
        case 162: shift = 83; break;
        case 163: shift = 118; break;
        case 164: shift = 174; break;
        case 165: shift = 177; break;
        case 166: shift = 111; break;
        case 167: shift = 2; break;
        case 168: shift = 38; break;
        case 169: shift = 52; break;
        case 170: shift = 6; break;
        case 171: shift = 169; break;
        case 172: shift = 85; break;
        case 173: shift = 114; break;
        case 174: shift = 229; break;
        case 175: shift = 106; break;
        case 176: shift = 17; break;
        case 177: shift = 18; break;
        case 178: shift = 28; break;
        case 179: shift = 255; break;
        case 180: shift = 73; break;
        case 181: shift = 65; break;
        case 182: shift = 74; break;
        case 183: shift = 32; break;
        case 184: shift = 159; break;
        case 185: shift = 26; break;
        case 186: shift = 14; break;
        case 187: shift = 50; break;
        case 188: shift = 201; break;
        case 189: shift = 58; break;
        case 190: shift = 141; break;
        case 191: shift = 249; break;
        case 192: shift = 72; break;
        case 193: shift = 207; break;
        case 194: shift = 204; break;
        case 195: shift = 0; break;
        case 196: shift = 134; break;
        case 197: shift = 15; break;
        case 198: shift = 197; break;
        case 199: shift = 205; break;
        case 200: shift = 107; break;
        case 201: shift = 37; break;
        case 202: shift = 154; break;
        case 203: shift = 24; break;
        case 204: shift = 217; break;
        case 205: shift = 8; break;
        case 206: shift = 108; break;
        case 207: shift = 199; break;
        case 208: shift = 161; break;
        case 209: shift = 98; break;
        case 210: shift = 202; break;
        case 211: shift = 77; break;
        case 212: shift = 53; break;
        case 213: shift = 180; break;
        case 214: shift = 56; break;
        case 215: shift = 12; break;
        case 216: shift = 213; break;
        case 217: shift = 227; break;
        case 218: shift = 57; break;
        case 219: shift = 10; break;
        case 220: shift = 176; break;
        case 221: shift = 113; break;
        case 222: shift = 129; break;
        case 223: shift = 222; break;
        case 224: shift = 29; break;
        case 225: shift = 27; break;
        case 226: shift = 89; break;
        case 227: shift = 164; break;
        case 228: shift = 11; break;
        case 229: shift = 206; break;
        case 230: shift = 254; break;
        case 231: shift = 247; break;
        case 232: shift = 228; break;
        case 233: shift = 63; break;
        case 234: shift = 87; break;
        case 235: shift = 232; break;
        case 236: shift = 187; break;
        case 237: shift = 208; break;
        case 238: shift = 22; break;
        case 239: shift = 183; break;
        case 240: shift = 218; break;
        case 241: shift = 1; break;
        case 242: shift = 160; break;
        case 243: shift = 82; break;
        case 244: shift = 147; break;
        case 245: shift = 233; break;
        case 246: shift = 121; break;
        case 247: shift = 70; break;
        case 248: shift = 230; break;
        case 249: shift = 81; break;
        case 250: shift = 198; break;
        case 251: shift = 237; break;
        case 252: shift = 245; break;
        case 253: shift = 16; break;
        case 254: shift = 93; break;
        default: shift = 36; break;
      }
      // mixed supplies both starting keys: its low byte for even positions and its second byte for
      // odd positions.
      int mixed = second ^ seed;
      // Subtraction modulo 256. For example, with mixed 0x1234 and shift 0x40, evenKey is 0x34 -
      // 0x40 = -12, corrected to 244.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // In the same example, oddKey is 0x12 - 0x40 = -46, corrected to 210.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions form two independent chains. Each chain's key depends on every
      // earlier decoded char in that chain, so entries must be decoded from the start.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // The key rotates right by 3 within 8 bits, then mixes in the decoded char. For example,
          // key 0x01 rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned before caching, so repeated lookups and equal entries share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The type parameter is erased, so the cast never fails at runtime, and callers infer T as
    // RuntimeException. That lets checked exceptions pass through unchecked. The RuntimeException
    // return type only allows callers to write "throw rethrow(...)", because the method never
    // returns.
    throw (T) thrown;
  }
}
