/*
 * Shows the IDE's consent and account-related dialogs and runs an asynchronous session request
 * that may stop to show a consent prompt. Most steps are reflective calls.
 * ReflectionHelper.findMethod or findField resolves a target from a constant and a long call key,
 * and ReflectionHelper.pack builds the argument array. Any InvocationTargetException is unwrapped
 * so the target's own exception propagates, and sneakyThrow rethrows it unchecked. Call keys pass
 * between methods either whole or split into two ints and rebuilt, with most hops XORing in a
 * constant. Dialog builders hand a Supplier to configureDialog, which sizes, colors and titles the
 * DialogWrapper before callers hide the splash and show it; StateFlags.current() gates several
 * branches, and decryptString decodes entries of the static string table on demand.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.Account;
import com.intellij.ide.licensing.AccountSession;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.SessionHolder;
import com.intellij.ide.licensing.SessionOptions;
import com.intellij.ide.consent.trace.AccountState;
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
 * Holds only static members. The two string arrays built in the static block are shared by every
 * method that goes through decryptString.
 */
public final class ConsentDialogs {
  /**
   * Encoded entries produced by the static initializer, fifteen slots, indexed by the slot that
   * decryptString computes from its arguments.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings. A slot stays null until decryptString first decodes
   * that entry; after that the stored interned string is returned as is.
   */
  private static final String[] decryptedStrings;

  // Loads the encoded string table; entries are decoded lazily by decryptString.
  static {
    // Fifteen slots, matching decryptedStrings. The loop must not produce more parts than this, or
    // the store at count++ runs past the end of the array.
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first part. After that, each part's length is read from the character just
    // past the previous part.
    char partLength = '\u0012';
    int index = -1;
    int xorKey = 9;
    boolean lastBlock = false;
    while (true) {
      // index is pre-incremented, so a part starts one char after its length char. On the first
      // pass index moves from -1 to 0.
      index++;
      char[] chars = data.substring(index, index + partLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask cycles with period seven over the position within the part, so position 7
        // reuses the mask of position 0. Each mask is combined with the block's xorKey before it
        // touches a char.
        switch (position % 7) {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 85;
            break;
          case 3:
            mask = 37;
            break;
          case 4:
            mask = 119;
            break;
          case 5:
            mask = 75;
            break;
          default:
            mask = 98;
            break;
        }
        // Each char is XORed with xorKey ^ mask. For example, with xorKey 9 at position 1 the char
        // is XORed with 9 ^ 90 = 83.
        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      // Advance past the part just decoded. If more data remains, the char at the new index gives
      // the next part's length and the loop continues with that part.
      if ((index += partLength) < dataLength) {
        partLength = data.charAt(index);
        continue;
      }
      // When the first block runs out, the loop switches to a second block with its own initial
      // length and xorKey. lastBlock makes the end of that second block end the loop.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      partLength = '\u0014';
      index = -1;
      xorKey = 64;
      lastBlock = true;
    }
    // The table is published only after both blocks are processed. decryptedStrings starts
    // all-null, so each entry is decoded on its first use.
    encryptedStrings = strings;
    decryptedStrings = new String[15];
  }

  /**
   * The call passes the session, a value read from a static field resolved by the call key, the
   * title and the split key. That packed order lines up with showWrappedDialog's parameters.
   */
  public static void showWithConsent(AccountSession session, @NotNull @NlsSafe long callKey, @NotNull @NlsSafe String title) {
    try {
      long dialogKey = callKey ^ 0x4ec757f1defcL;
      // >>> 32 keeps the top half. << 32 >>> 32 clears the top half, so keyLow holds the bottom 32
      // bits: for example, 0x0000000500000007 gives keyHigh 5 and keyLow 7.
      int keyHigh = (int) (dialogKey >>> 32);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      try {
        // A null title, although it is annotated @NotNull, triggers a reflective call with index
        // 0. That index is in the same range reportNullParameter switches on, and execution
        // continues past this point only if that call returns normally.
        if (title == null) {
          Object[] args = ReflectionHelper.pack(0);
          Method method = ReflectionHelper.findMethod(-2443262462602257762L, callKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Rethrows the invoked method's own exception rather than the reflection wrapper, so
            // callers see the real cause.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // unwrapIllegalArgument returns the same instance, so this rethrows the
        // IllegalArgumentException unchanged.
        throw unwrapIllegalArgument(e);
      }
      Object[] args = ReflectionHelper.pack(session, ReflectionHelper.findField(-2438297228493818138L, callKey).get(null), title, keyHigh, keyLow);
      Method method = ReflectionHelper.findMethod(-2438377332421375352L, callKey);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows any Throwable, checked ones included, without wrapping. The method
      // declares no checked exceptions but can still propagate them.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a consent through a call whose single long argument lines up with
   * getEapFeedbackConsent. It then builds the dialog through a call whose arguments (keyHigh,
   * title, consent, keyLow) line up with createConsentDialog.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long callKey, @NotNull @NlsSafe String title) {
    try {
      long consentKey = callKey ^ 0x6db982525cc6L;
      long dialogKey = callKey ^ 0x2c83f51d01eL;
      int keyHigh = (int) (dialogKey >>> 32);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      try {
        if (title == null) {
          Object[] args = ReflectionHelper.pack(1);
          Method method = ReflectionHelper.findMethod(98780215106143703L, callKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      Object[] args = ReflectionHelper.pack(consentKey);
      Method method = ReflectionHelper.findMethod(100040063352508555L, callKey);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // With a non-negative key, a null consent ends the method without showing anything.
      // Otherwise the consent is turned into a dialog first.
      if (callKey >= 0L) {
        if (result == null) {
          return;
        }
        Object[] dialogArgs = ReflectionHelper.pack(keyHigh, title, consent, keyLow);
        Method dialogMethod = ReflectionHelper.findMethod(99930672947988092L, callKey);
        try {
          result = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) result;
      // The splash is hidden before show() is called, so it is gone by the time the dialog is
      // displayed.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches a value through a no-argument static call, which matches getVersionName's shape. That
   * value goes in the title position of a call lined up with showWrappedDialog(session, type,
   * title, keyHigh, keyLow).
   */
  public static void runAndNotify(long callKey, AccountSession session, ConsentType type) {
    try {
      long dialogKey = callKey ^ 0x13cf68df14a9L;
      int keyHigh = (int) (dialogKey >>> 32);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(1476808945257819630L, callKey);
      Object version;
      try {
        version = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.pack(session, type, version, keyHigh, keyLow);
      Method showMethod = ReflectionHelper.findMethod(1476188591997976797L, callKey);
      try {
        showMethod.invoke(null, showArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showWrappedDialog(AccountSession session, ConsentType type, @NotNull @NlsSafe String title, int keyHigh, int keyLow) {
    try {
      // Rebuilds the long key from the int pair its callers split. keyLow is masked to its
      // unsigned 32 bits so a negative low half cannot overwrite the high half: for example,
      // keyHigh 5 and keyLow -1 give 0x00000005FFFFFFFF.
      long callKey = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long dialogKey = callKey ^ 0x6dd4a191719bL;
      try {
        if (title == null) {
          Object[] args = ReflectionHelper.pack(2);
          Method method = ReflectionHelper.findMethod(66295583496340578L, callKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // The arguments line up with createDialog(session, type, title, key). The DialogWrapper it
      // returns is shown after the splash is hidden.
      Object[] args = ReflectionHelper.pack(session, type, title, dialogKey);
      Method method = ReflectionHelper.findMethod(60566353163396442L, callKey);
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
   * Like runAndNotify, fetches a no-argument value and passes it in the last position. The
   * arguments (host, promptKey, initial, message, version) line up with showConsentPromptWithText.
   */
  public static void showConsentPrompt(ConsentHost host, long callKey, @Nullable boolean initial, @Nullable String message) {
    try {
      long promptKey = callKey ^ 0x69eb487e4e2dL;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(7846548814776784244L, callKey);
      Object version;
      try {
        version = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] promptArgs = ReflectionHelper.pack(host, promptKey, initial, message, version);
      Method promptMethod = ReflectionHelper.findMethod(7846931645420994266L, callKey);
      try {
        promptMethod.invoke(null, promptArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showConsentPromptWithText(ConsentHost host, long callKey, @Nullable boolean initial,
      @Nullable @NotNull @NlsSafe String message, @NotNull @NlsSafe String title) {
    try {
      // Two keys are derived from callKey here: one is split into ints for building the dialog,
      // and the other is passed whole to the host call below.
      long dialogKey = callKey ^ 0x1b712b1bb2c7L;
      int keyHigh = (int) (dialogKey >>> 32);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      long hostKey = callKey ^ 0x52b08bf5dd20L;
      try {
        if (title == null) {
          Object[] args = ReflectionHelper.pack(3);
          Method method = ReflectionHelper.findMethod(2519159419139597948L, callKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // The arguments line up with createDialogWithSupplier(keyHigh, host, keyLow, type, title).
      // The type comes from a static field resolved by the call key.
      Object[] args = ReflectionHelper.pack(keyHigh, host, keyLow, ReflectionHelper.findField(2507326656708924404L, callKey).get(null), title);
      Method method = ReflectionHelper.findMethod(2519070456343328511L, callKey);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The host method is invoked with (initial, message, hostKey) after the dialog is built and
      // before show(). No splash hiding happens on this path.
      Object[] hostArgs = ReflectionHelper.pack(initial, message, hostKey);
      Method hostMethod = ReflectionHelper.findMethod(2507305075495207056L, callKey);
      try {
        hostMethod.invoke(host, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static CompletableFuture requestAsync(@Nullable String key, AccountSession session, SessionOptions options, Map messages, long callKey) {
    try {
      // A method on the session is called with a derived key, the request key, the options and the
      // messages, and it yields the Account that the Supplier below captures.
      Object[] args = ReflectionHelper.pack(callKey ^ 0x4f83f71b0f80L, key, options, messages);
      Method method = ReflectionHelper.findMethod(3451265424922945854L, callKey);
      Account account;
      try {
        account = (Account) method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A Supplier plus the application's executor service are packed together, a pair that
      // matches CompletableFuture.supplyAsync(Supplier, Executor). The future returned by the
      // static call is handed straight back to the caller.
      Object[] asyncArgs = ReflectionHelper.pack((Supplier<SessionHolder>) () -> {
        try {
          // The lambda runs later on whichever thread executes it and uses its own fixed key
          // rather than the enclosing callKey. It makes a no-argument call on the captured account
          // and returns the result as a SessionHolder.
          long lambdaKey = 7519306386744L;
          Object[] resultArgs = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.findMethod(883855691531045000L, lambdaKey);
          Object result;
          try {
            result = resultMethod.invoke(account, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (SessionHolder) result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = ReflectionHelper.findMethod(3224739433250075951L, callKey);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static CompletableFuture requestWithDialog(long callKey, AccountSession session, @NotNull @NlsSafe SessionOptions options,
      @NotNull @NlsSafe String title, Map messages) {
    try {
      long dialogKey = callKey ^ 0x5587d1ae6bfbL;
      int keyHigh = (int) (dialogKey >>> 32);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      try {
        if (title == null) {
          Object[] args = ReflectionHelper.pack(5);
          Method method = ReflectionHelper.findMethod(-4793627427676571152L, callKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // The packed arguments line up in order with showDialogLater's parameters, with initial set
      // to true and message left null. The future comes straight from that call.
      Object[] args = ReflectionHelper.pack(session, keyHigh, keyLow, options, true, null, title, messages);
      Method method = ReflectionHelper.findMethod(-4807958405004431766L, callKey);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static CompletableFuture showDialogLater(AccountSession session, int keyHigh, int keyLow, @Nullable SessionOptions options,
      @NotNull @NlsSafe boolean initial, @Nullable String message, @NotNull @NlsSafe String title, Map messages) {
    try {
      // Rebuilds the key from its high and low ints, masking the low half so its sign does not
      // spread into the high half.
      long callKey = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      try {
        if (title == null) {
          Object[] args = ReflectionHelper.pack(6);
          Method method = ReflectionHelper.findMethod(-2989606444482244085L, callKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // Returns at once with an incomplete future, and the dialog work is queued on the Swing
      // event thread. Nothing in this method completes the future; it is handed to a
      // DialogResultCallback registered on the ConsentRequest.
      CompletableFuture future = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 62900555111180L;
          long callbackKey = lambdaKey ^ 0x4e89e6bb45c1L;
          int callbackHigh = (int) (callbackKey >>> 32);
          int callbackLow = (int) (callbackKey << 32 >>> 32);
          long listenerKey = lambdaKey ^ 0x413b97c4421eL;
          long promptKey = lambdaKey ^ 0x7e8766567ba6L;
          // The request wraps the session and options. The callback listener is attached before
          // the prompt call is made.
          ConsentRequest request = new ConsentRequest(session, options);
          Object[] listenerArgs = ReflectionHelper.pack(new DialogResultCallback(callbackHigh, callbackLow, future), listenerKey);
          Method listenerMethod = ReflectionHelper.findMethod(6444269676584605290L, lambdaKey);
          try {
            listenerMethod.invoke(request, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The prompt arguments line up with showConsentPromptWithText, with the request in the
          // host position.
          Object[] promptArgs = ReflectionHelper.pack(request, promptKey, initial, message, title);
          Method promptMethod = ReflectionHelper.findMethod(6444353844699646801L, lambdaKey);
          try {
            promptMethod.invoke(null, promptArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // If any step throws, the exception is rethrown on the event thread, and this lambda
          // does not complete the future.
          throw sneakyThrow(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes no arguments and returns the version name from ApplicationInfoImpl's shadow instance,
   * matching the no-argument lookups in runAndNotify and showConsentPrompt.
   */
  @NlsSafe
  private static String getVersionName() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  private static boolean isConsentRequired(int keyHigh, int keyLow, SessionHolder holder) {
    try {
      // Same rebuild as elsewhere: the high int in the top 32 bits and the low int as unsigned
      // bits in the bottom.
      long callKey = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long checkKey = callKey ^ 0x52a146a17351L;
      String[] flags = StateFlags.current();
      Object value = holder;
      // When StateFlags are set, a null holder returns true at once. Otherwise the holder is
      // replaced by the result of a no-argument call on it.
      if (flags != null) {
        if (value == null) {
          return true;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.findMethod(6001673121400905145L, callKey);
        try {
          value = method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A positive keyHigh adds one more step: the value is treated as an AccountState, and a
      // no-argument call on it yields the text checked below.
      if (keyHigh > 0) {
        if (flags != null) {
          if (value == null) {
            return true;
          }
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.findMethod(6001673121400905145L, callKey);
          try {
            value = method.invoke(holder, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        AccountState state = (AccountState) value;
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.findMethod(5817523860541898588L, callKey);
        try {
          value = method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Null text counts as requiring consent, so the method returns true. Only non-null text
      // reaches the holder's Boolean check with checkKey.
      String text = (String) value;
      if (text == null) {
        return true;
      }
      Object[] args = ReflectionHelper.pack(checkKey);
      Method method = ReflectionHelper.findMethod(5789031126945040724L, callKey);
      boolean result;
      try {
        result = (Boolean) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both branches return the holder's Boolean result unchanged; the flags only decide which
      // return statement is reached.
      if (flags == null) {
        return result;
      }
      if (result) {
        return true;
      }
      return false;
    } catch (IllegalArgumentException e) {
      throw unwrapIllegalArgument(e);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  static Consent getEapFeedbackConsent(long callKey) {
    try {
      String[] flags = StateFlags.current();
      // Takes the first component of ConsentOptions' result, filtered by the EAP feedback
      // condition, and uses it as a List of consents.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(6823034470352172126L, callKey);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      Object[] hasNextArgs = flags;
      // With a positive key, the method returns early when StateFlags are absent; otherwise
      // hasNext is called with an empty argument array.
      if (callKey > 0L) {
        if (hasNextArgs == null) {
          return (Consent) value;
        }
        hasNextArgs = ReflectionHelper.noArgs();
      }
      Method hasNextMethod = ReflectionHelper.findMethod(6822378772059715270L, callKey);
      boolean hasNext;
      try {
        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An empty list yields null. showConsentDialog treats that as nothing to show when its key
      // is non-negative.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.findMethod(6821890315836286840L, callKey);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the first consent is returned; any further consents in the list are not looked at.
      return (Consent) value;
    } catch (IllegalArgumentException e) {
      throw unwrapIllegalArgument(e);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static DialogWrapper createDialog(AccountSession session, ConsentType type, @NotNull @NlsSafe String title, long callKey) {
    try {
      long dialogKey = callKey ^ 0x2bfbec95e142L;
      int keyHigh = (int) (dialogKey >>> 32);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      try {
        if (title == null) {
          Object[] args = ReflectionHelper.pack(7);
          Method method = ReflectionHelper.findMethod(8174291364271060473L, callKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // Builds a ConsentRequest from the session and a SessionOptions value read from a static
      // field. The arguments line up with createDialogWithSupplier, with the request in the host
      // position.
      Object[] args = ReflectionHelper.pack(keyHigh,
          new ConsentRequest(session, (SessionOptions) ReflectionHelper.findField(8269338355898036029L, callKey).get(null)), keyLow,
          type, title);
      Method method = ReflectionHelper.findMethod(8174237493622220154L, callKey);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static DialogWrapper createDialogWithSupplier(int keyHigh, ConsentHost host, @NotNull @NlsSafe int keyLow, ConsentType type,
      @NotNull @NlsSafe String title) {
    try {
      long callKey = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // configureKey is split into the int pair that configureDialog rebuilds into its own key.
      long configureKey = callKey ^ 0x7fa11633b74cL;
      int configureHigh = (int) (configureKey >>> 32);
      int configureLow = (int) (configureKey << 32 >>> 32);
      String[] flags = StateFlags.current();
      String checkedTitle = title;
      try {
        // The null-title check runs only when StateFlags are set; checkedTitle always ends up
        // equal to title.
        if (flags != null) {
          if (checkedTitle == null) {
            Object[] args = ReflectionHelper.pack(8);
            Method method = ReflectionHelper.findMethod(-8056164216127712069L, callKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          checkedTitle = title;
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // The Supplier defers building the ConsentTypeDialog until configureDialog asks for it. Its
      // key is a constant XOR of two literals and does not depend on callKey.
      Object[] args = ReflectionHelper.pack(checkedTitle,
          (Supplier<DialogWrapper>) () -> new ConsentTypeDialog(host, 0x1690fcbda87L ^ 0x6faa91752c5L, type, title), configureHigh,
          configureLow);
      Method method = ReflectionHelper.findMethod(-8066459702763529151L, callKey);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe int keyHigh, @NotNull @NlsSafe String title, Consent consent, int keyLow) {
    try {
      long callKey = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long configureKey = callKey ^ 0x4c281421f63eL;
      int configureHigh = (int) (configureKey >>> 32);
      int configureLow = (int) (configureKey << 32 >>> 32);
      String[] flags = StateFlags.current();
      String checkedTitle = title;
      try {
        if (flags != null) {
          if (checkedTitle == null) {
            Object[] args = ReflectionHelper.pack(9);
            Method method = ReflectionHelper.findMethod(-3368425489475775031L, callKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          checkedTitle = title;
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      // Same shape as createDialogWithSupplier, but the Supplier builds an EapConsentDialog for
      // the given consent.
      Object[] args = ReflectionHelper.pack(checkedTitle, (Supplier<DialogWrapper>) () -> {
        // A constant key is split into the high and low ints the constructor takes. The lambda
        // captures the original title, which equals checkedTitle.
        long dialogKey = 0x2e29472e8edeL ^ 0x3e7e8228f47fL;
        return new EapConsentDialog((int) (dialogKey >>> 32), title, (int) (dialogKey << 32 >>> 32), consent);
      }, configureHigh, configureLow);
      Method method = ReflectionHelper.findMethod(-3351770855191044813L, callKey);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static DialogWrapper configureDialog(@NotNull @NlsSafe String title, @NotNull Supplier supplier, int keyHigh, int keyLow) {
    try {
      long callKey = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      String[] flags = StateFlags.current();
      try {
        // A null title reports index 10, and a null supplier below reports 11. reportNullParameter
        // gives those two the same third argument but different first ones.
        if (title == null) {
          Object[] args = ReflectionHelper.pack(10);
          Method method = ReflectionHelper.findMethod(2845921975015908343L, callKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapIllegalArgument(e);
      }
      Object value = supplier;
      // When StateFlags are set, the dialog is produced by a no-argument call on the supplier.
      // This is the point where the deferred dialog construction actually happens.
      if (flags != null) {
        try {
          if (value == null) {
            Object[] args = ReflectionHelper.pack(11);
            Method method = ReflectionHelper.findMethod(2845921975015908343L, callKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrapIllegalArgument(e);
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.findMethod(2656703873554284663L, callKey);
        try {
          value = method.invoke(supplier, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) value;
      // Fixes the size at 600 by 500, uses the theme background on both the content panel and the
      // root pane, and disables resizing.
      wrapper.setSize(600, 500);
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The bundle key comes from the string table; decryptString computes its slot from the first
      // and third arguments. The caller's title is the message's only parameter.
      wrapper.setTitle(IdeBundle.message(decryptString(1983875520 + (char) -5506, -1983875520 + -(char) -16575, (int) callKey),
          new Object[]{title}));
      // The window listener is attached last, once the dialog is fully configured.
      wrapper.getWindow().addWindowListener(new DialogWindowListener(wrapper));
      return wrapper;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static SessionHolder getResult(Account account) {
    try {
      // Uses a fixed key instead of one passed in by a caller.
      long callKey = 125744656523076L;
      // The limit is 30000 with TimeUnit.MILLISECONDS, which is 30 seconds. It is passed to a
      // method on the account, and the result is cast to SessionHolder.
      Object[] args = ReflectionHelper.pack(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.findMethod(-7045074854296678211L, callKey);
      Object result;
      try {
        result = method.invoke(account, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (SessionHolder) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static CompletionStage continueWithConsent(AccountSession session, SessionOptions options, String title, Map messages,
      SessionHolder holder) {
    try {
      long callKey = 25787510855584L;
      long checkKey = callKey ^ 0x30574285c68aL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long dialogKey = callKey ^ 0x4224100b437dL;
      int dialogHigh = (int) (dialogKey >>> 32);
      int dialogLow = (int) (dialogKey << 32 >>> 32);
      String[] flags = StateFlags.current();
      SessionHolder result = holder;
      // When StateFlags are set, the holder is checked through a call whose arguments (checkHigh,
      // checkLow, holder) line up with isConsentRequired.
      if (flags != null) {
        try {
          Object[] args = ReflectionHelper.pack(checkHigh, checkLow, holder);
          Method method = ReflectionHelper.findMethod(-7655852167700276070L, callKey);
          boolean required;
          try {
            required = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (required) {
            Object[] messageArgs = ReflectionHelper.noArgs();
            Method messageMethod = ReflectionHelper.findMethod(-7655997154977247569L, callKey);
            Object message;
            try {
              message = messageMethod.invoke(holder, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // If consent is required, a message is read from the holder. The prompt is opened
            // through arguments lined up with showDialogLater, with initial set to false, and its
            // future is returned as is.
            Object[] dialogArgs = ReflectionHelper.pack(session, dialogHigh, dialogLow, options, false, message, title, messages);
            Method dialogMethod = ReflectionHelper.findMethod(-7655938023758084372L, callKey);
            try {
              return (CompletableFuture) dialogMethod.invoke(null, dialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrapIllegalArgument(e);
        }
        result = holder;
      }
      // When no prompt is needed, the holder goes to a single-argument static call, and the
      // CompletableFuture from that call is returned.
      Object[] args = ReflectionHelper.pack(result);
      Method method = ReflectionHelper.findMethod(-7658677688755014558L, callKey);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the IllegalArgumentException reported for a null @NotNull parameter.
  private static void reportNullParameter(int index) {
    // All text comes from the string table. The int cast keeps the seed's low 32 bits, which
    // decryptString combines with each index pair.
    long seed = 2295692681194L;
    String[] flags = StateFlags.current();
    String format = decryptString(-2114814450 - 28442, 2114814450 + 12238, (int) seed);
    Object[] args = new Object[3];
    // args[0] depends only on whether index is 11. args[0] and args[2] are filled only when
    // StateFlags are set; otherwise they stay null.
    if (flags != null) {
      if (index == 11) {
        args[0] = decryptString(-2114814450 - 28440, -2114814450 - 11768, (int) seed);
      } else {
        args[0] = decryptString(-2114814450 - 28439, -2114814450 - 11715, (int) seed);
      }
    }
    args[1] = decryptString(-2114814450 - 28445, 2114814450 + 17311, (int) seed);
    if (flags != null) {
      // Indices 7 and 8 share a value, as do 10 and 11. Index 0 and any index above 11 fall to the
      // default case.
      switch (index) {
        case 1:
          args[2] = decryptString(-2114814450 - 28443, 2114814450 + 19357, (int) seed);
          break;
        case 2:
          args[2] = decryptString(-2114814450 - 28444, 2114814450 + 7564, (int) seed);
          break;
        case 3:
          args[2] = decryptString(-2114814450 - 28433, -2114814450 - 22787, (int) seed);
          break;
        case 4:
          args[2] = decryptString(-2114814450 - 28434, 2114814450 + 29309, (int) seed);
          break;
        case 5:
          args[2] = decryptString(-2114814450 - 28431, -2114814450 - 6443, (int) seed);
          break;
        case 6:
          args[2] = decryptString(-2114814450 - 28432, 2114814450 + 2437, (int) seed);
          break;
        case 7:
        case 8:
          args[2] = decryptString(-2114814450 - 28437, -2114814450 - 238, (int) seed);
          break;
        case 9:
          args[2] = decryptString(-2114814450 - 28438, -2114814450 - 15099, (int) seed);
          break;
        case 10:
        case 11:
          args[2] = decryptString(-2114814450 - 28435, 2114814450 + 5466, (int) seed);
          break;
        default:
          args[2] = decryptString(-2114814450 - 28446, 2114814450 + 15332, (int) seed);
          break;
      }
    }
    // String.format fills the three slots, and the exception is thrown at once, so this method
    // never returns normally.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException ex) {
    // Returns the same exception object, so callers can write throw unwrapIllegalArgument(e) and
    // rethrow it unchanged.
    return ex;
  }

  // Decodes and caches one entry of the string table.
  private static String decryptString(int index, int mix, int seed) {
    // slot must fall in 0..14, the size of both tables, or ArrayIndexOutOfBoundsException is
    // thrown. For example, index ^ seed = 0x511e gives slot 1.
    int slot = (index ^ seed ^ 0x511f) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char picks an offset from a fixed table covering 0 to
      // 255. That same first char is then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0: offset = 65; break;
        case 1: offset = 226; break;
        case 2: offset = 211; break;
        case 3: offset = 240; break;
        case 4: offset = 166; break;
        case 5: offset = 221; break;
        case 6: offset = 126; break;
        case 7: offset = 59; break;
        case 8: offset = 184; break;
        case 9: offset = 255; break;
        case 10: offset = 214; break;
        case 11: offset = 98; break;
        case 12: offset = 12; break;
        case 13: offset = 161; break;
        case 14: offset = 8; break;
        case 15: offset = 62; break;
        case 16: offset = 119; break;
        case 17: offset = 218; break;
        case 18: offset = 106; break;
        case 19: offset = 75; break;
        case 20: offset = 212; break;
        case 21: offset = 66; break;
        case 22: offset = 232; break;
        case 23: offset = 200; break;
        case 24: offset = 135; break;
        case 25: offset = 248; break;
        case 26: offset = 205; break;
        case 27: offset = 203; break;
        case 28: offset = 130; break;
        case 29: offset = 7; break;
        case 30: offset = 38; break;
        case 31: offset = 33; break;
        case 32: offset = 152; break;
        case 33: offset = 127; break;
        case 34: offset = 108; break;
        case 35: offset = 132; break;
        case 36: offset = 97; break;
        case 37: offset = 176; break;
        case 38: offset = 94; break;
        case 39: offset = 44; break;
        case 40: offset = 28; break;
        case 41: offset = 143; break;
        case 42: offset = 241; break;
        case 43: offset = 138; break;
        case 44: offset = 235; break;
        case 45: offset = 145; break;
        case 46: offset = 228; break;
        case 47: offset = 190; break;
        case 48: offset = 56; break;
        case 49: offset = 70; break;
        case 50: offset = 83; break;
        case 51: offset = 174; break;
        case 52: offset = 224; break;
        case 53: offset = 111; break;
        case 54: offset = 100; break;
        case 55: offset = 16; break;
        case 56: offset = 36; break;
        case 57: offset = 177; break;
        case 58: offset = 71; break;
        case 59: offset = 20; break;
        case 60: offset = 149; break;
        case 61: offset = 13; break;
        case 62: offset = 239; break;
        case 63: offset = 93; break;
        case 64: offset = 204; break;
        case 65: offset = 159; break;
        case 66: offset = 186; break;
        case 67: offset = 99; break;
        case 68: offset = 110; break;
        case 69: offset = 137; break;
        case 70: offset = 116; break;
        case 71: offset = 201; break;
        case 72: offset = 118; break;
        case 73: offset = 243; break;
        case 74: offset = 167; break;
        case 75: offset = 233; break;
        case 76: offset = 81; break;
        case 77: offset = 156; break;
        case 78: offset = 160; break;
        case 79: offset = 114; break;
        case 80: offset = 229; break;
        case 81: offset = 67; break;
        case 82: offset = 134; break;
        case 83: offset = 45; break;
        case 84: offset = 72; break;
        case 85: offset = 117; break;
        case 86: offset = 188; break;
        case 87: offset = 254; break;
        case 88: offset = 253; break;
        case 89: offset = 157; break;
        case 90: offset = 60; break;
        case 91: offset = 140; break;
        case 92: offset = 213; break;
        case 93: offset = 136; break;
        case 94: offset = 14; break;
        case 95: offset = 123; break;
        case 96: offset = 78; break;
        case 97: offset = 164; break;
        case 98: offset = 223; break;
        case 99: offset = 46; break;
        case 100: offset = 17; break;
        case 101: offset = 112; break;
        case 102: offset = 41; break;
        case 103: offset = 155; break;
        case 104: offset = 50; break;
        case 105: offset = 125; break;
        case 106: offset = 55; break;
        case 107: offset = 209; break;
        case 108: offset = 22; break;
        case 109: offset = 217; break;
        case 110: offset = 236; break;
        case 111: offset = 124; break;
        case 112: offset = 31; break;
        case 113: offset = 222; break;
        case 114: offset = 194; break;
        case 115: offset = 216; break;
        case 116: offset = 196; break;
        case 117: offset = 163; break;
        case 118: offset = 4; break;
        case 119: offset = 113; break;
        case 120: offset = 192; break;
        case 121: offset = 21; break;
        case 122: offset = 144; break;
        case 123: offset = 3; break;
        case 124: offset = 87; break;
        case 125: offset = 37; break;
        case 126: offset = 148; break;
        case 127: offset = 95; break;
        case 128: offset = 26; break;
        case 129: offset = 165; break;
        case 130: offset = 57; break;
        case 131: offset = 1; break;
        case 132: offset = 115; break;
        case 133: offset = 6; break;
        case 134: offset = 169; break;
        case 135: offset = 178; break;
        case 136: offset = 150; break;
        case 137: offset = 170; break;
        case 138: offset = 35; break;
        case 139: offset = 10; break;
        case 140: offset = 85; break;
        case 141: offset = 191; break;
        case 142: offset = 250; break;
        case 143: offset = 34; break;
        case 144: offset = 129; break;
        case 145: offset = 101; break;
        case 146: offset = 193; break;
        case 147: offset = 153; break;
        case 148: offset = 182; break;
        case 149: offset = 133; break;
        case 150: offset = 187; break;
        case 151: offset = 11; break;
        case 152: offset = 215; break;
        case 153: offset = 181; break;
        case 154: offset = 238; break;
        case 155: offset = 220; break;
        case 156: offset = 77; break;
        case 157: offset = 64; break;
        case 158: offset = 231; break;
        case 159: offset = 103; break;
        case 160: offset = 52; break;
        case 161: offset = 147; break;
        case 162: offset = 51; break;
        case 163: offset = 19; break;
        case 164: offset = 104; break;
        case 165: offset = 180; break;
        case 166: offset = 225; break;
        case 167: offset = 76; break;
        case 168: offset = 245; break;
        case 169: offset = 128; break;
        case 170: offset = 227; break;
        case 171: offset = 23; break;
        case 172: offset = 206; break;
        case 173: offset = 15; break;
        case 174: offset = 42; break;
        case 175: offset = 18; break;
        case 176: offset = 48; break;
        case 177: offset = 234; break;
        case 178: offset = 173; break;
        case 179: offset = 39; break;
        case 180: offset = 207; break;
        case 181: offset = 208; break;
        case 182: offset = 142; break;
        case 183: offset = 90; break;
        case 184: offset = 172; break;
        case 185: offset = 84; break;
        case 186: offset = 40; break;
        case 187: offset = 244; break;
        case 188: offset = 141; break;
        case 189: offset = 91; break;
        case 190: offset = 54; break;
        case 191: offset = 185; break;
        case 192: offset = 88; break;
        case 193: offset = 168; break;
        case 194: offset = 5; break;
        case 195: offset = 27; break;
        case 196: offset = 120; break;
        case 197: offset = 82; break;
        case 198: offset = 202; break;
        case 199: offset = 92; break;
        case 200: offset = 139; break;
        case 201: offset = 189; break;
        case 202: offset = 175; break;
        case 203: offset = 251; break;
        case 204: offset = 68; break;
        case 205: offset = 86; break;
        case 206: offset = 47; break;
        case 207: offset = 195; break;
        case 208: offset = 197; break;
        case 209: offset = 219; break;
        case 210: offset = 63; break;
        case 211: offset = 246; break;
        case 212: offset = 171; break;
        case 213: offset = 247; break;
        case 214: offset = 79; break;
        case 215: offset = 9; break;
        case 216: offset = 61; break;
        case 217: offset = 249; break;
        case 218: offset = 96; break;
        case 219: offset = 183; break;
        case 220: offset = 24; break;
        case 221: offset = 53; break;
        case 222: offset = 198; break;
        case 223: offset = 252; break;
        case 224: offset = 58; break;
        case 225: offset = 199; break;
        case 226: offset = 25; break;
        case 227: offset = 122; break;
        case 228: offset = 29; break;
        case 229: offset = 210; break;
        case 230: offset = 230; break;
        case 231: offset = 154; break;
        case 232: offset = 237; break;
        case 233: offset = 179; break;
        case 234: offset = 158; break;
        case 235: offset = 80; break;
        case 236: offset = 151; break;
        case 237: offset = 49; break;
        case 238: offset = 109; break;
        case 239: offset = 2; break;
        case 240: offset = 242; break;
        case 241: offset = 0; break;
        case 242: offset = 102; break;
        case 243: offset = 105; break;
        case 244: offset = 74; break;
        case 245: offset = 73; break;
        case 246: offset = 146; break;
        case 247: offset = 69; break;
        case 248: offset = 131; break;
        case 249: offset = 43; break;
        case 250: offset = 89; break;
        case 251: offset = 107; break;
        case 252: offset = 121; break;
        case 253: offset = 32; break;
        case 254: offset = 30; break;
        default: offset = 162; break;
      }
      int combined;
      // Both starting keys come from mix ^ seed minus the offset, wrapped into 0..255: the low
      // byte feeds even positions and the next byte feeds odd ones. For example, a low byte of 16
      // with offset 20 gives 16 - 20 + 256 = 252.
      int evenKey = ((combined = mix ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each char depends on the
      // earlier chars of the same parity; for example, key 1 rotates to 32 before that XOR.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is interned and cached. Later calls for the same slot skip decoding and ignore
      // mix and seed.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call sites, so this erased cast lets any Throwable
    // escape without a throws clause. The RuntimeException return type only lets callers write
    // throw sneakyThrow(x); the method always throws.
    throw (T) thrown;
  }
}
