/*
 * Shows account, consent, feedback and action dialogs and runs an asynchronous sign-in session
 * whose result arrives in a CompletableFuture. Each public entry point derives a per-call key from
 * the one it receives, either by XOR with a constant or by packing a char, short and int into a
 * long. It passes that key and its arguments to methods that ReflectionHelper resolves by numeric
 * id, so control moves between members mostly through invoke rather than direct calls. Dialogs go
 * through createDialog for shared size, colours, title and close handling. A session starts on the
 * Swing event thread and can be relaunched with an error message. The only static state is a
 * string table filled at class load and a cache that decrypt fills lazily.
 */
package com.intellij.ide.licensing.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.async.AccountInfo;
import com.intellij.ide.licensing.Account;
import com.intellij.ide.licensing.AccountManager;
import com.intellij.ide.licensing.AuthMode;
import com.intellij.ide.licensing.AuthResult;
import com.intellij.ide.licensing.core.ReflectionHelper;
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
 * Every member is static and the class keeps no instance state, only the two string arrays that
 * every call shares.
 */
public final class ConsentDialogs {
  /**
   * Filled once by the static initializer and only read afterwards, as decrypt's input.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as encryptedStrings; a null slot means that entry has not been decoded yet, and
   * decrypt fills it on first use.
   */
  private static final String[] decryptedStrings;

  // Decodes the two packed string blobs into the encrypted string table.
  static {
    // Fifteen slots; count advances once per decoded chunk across both blobs.
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Only the first chunk's length comes from here; each later length is read from the char that
    // follows the previous chunk in data.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0 and
    // each later chunk begins one past its length char.
    int position = -1;
    int mask = 95;
    boolean lastPart = false;
    while (true) {
      position++;
      // Example: a length of 18 at position 0 covers chars 0 to 17; position then becomes 18,
      // where the next length char sits, and the next chunk starts at 19.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each char is XORed with the blob mask combined with a seven-step key cycle, so chars 0
        // and 7 of a chunk use the same chunkKey value.
        chars[index] = (char) (chars[index] ^ (mask ^ chunkKey(index % 7)));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // While data remains, the char at the new position gives the next chunk length and decoding
      // stays in the same blob.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // When the first blob runs out, lastPart is still false, so the loop switches to the second
      // blob with starting length 20 and mask 28; running out of the second blob ends the loop.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0014';
      position = -1;
      mask = 28;
      lastPart = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[15];
  }

  /**
   * Passes a key derived by XOR, the manager, a value read from a reflected static field and the
   * product name to a single reflected call; no dialog is handled directly here.
   */
  public static void showAccountDialog(long key, AccountManager manager, @NotNull @NlsSafe String productName) {
    long dialogKey = key ^ 0x1a9930365291L;
    invoke(6111046469605639690L, key, null,
           ReflectionHelper.args(dialogKey, manager, staticField(6110827851212111550L, key), productName));
  }

  public static void showConsentDialog(long key, @NotNull @NlsSafe String productName) {
    long consentKey = key ^ 0x7e27f55ecc5cL;
    long dialogKey = key ^ 0x2c8f9cccdf03L;
    // The single long argument matches findEapConsent's signature.
    Consent consent = (Consent) invoke(8252125217473921203L, key, null, ReflectionHelper.args(consentKey));
    // When no consent is found, nothing is shown and the splash is left as it is.
    if (consent == null) {
      return;
    }
    // The arguments follow createConsentDialog's parameter order.
    DialogWrapper dialog = (DialogWrapper) invoke(8252161988981812277L, key, null,
                                                  ReflectionHelper.args(productName, dialogKey, consent));
    // The splash is hidden before show(), so it is already gone for the whole time the dialog is
    // open.
    SplashManagerKt.hideSplash();
    dialog.show();
  }

  public static void bindAccount(AccountManager manager, char keyHigh, FeedbackTarget target, short keyMiddle, int keyLow) {
    // keyHigh fills bits 48 to 63, keyMiddle bits 32 to 47 and keyLow bits 0 to 31. The shifts
    // drop sign extension: the short goes up by 48 and back down by 16 with zero fill, and the int
    // goes up and down by 32. Example: 0x0001, 0x0002 and 0x00000003 give 0x0001000200000003.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long dialogKey = key ^ 0x3d4884a1d1a8L;
    // A no-argument reflected call supplies the product name that the next call receives.
    Object productName = invoke(-2885241267175909222L, key, null, ReflectionHelper.noArgs());
    invoke(-2884577880696142541L, key, null, ReflectionHelper.args(dialogKey, manager, target, productName));
  }

  public static void showFeedbackDialog(long key, AccountManager manager, FeedbackTarget target, @NotNull @NlsSafe String productName) {
    long dialogKey = key ^ 0x756d77449f31L;
    // Splits dialogKey into the top 16 bits, bits 32 to 47 and the low 32 bits, the same parts the
    // packing in bindAccount rebuilds. Example: 0x0001000200000003 splits into 1, 2 and 3.
    int dialogKeyHigh = (int) (dialogKey >>> 48);
    int dialogKeyMiddle = (int) (dialogKey << 16 >>> 48);
    int dialogKeyLow = (int) (dialogKey << 32 >>> 32);
    // The arguments follow createFeedbackDialog's parameter order, and its char, short and int
    // parameters reassemble dialogKey.
    DialogWrapper dialog = (DialogWrapper) invoke(458591711555356367L, key, null,
                                                  ReflectionHelper.args((char) dialogKeyHigh, manager, target, (short) dialogKeyMiddle,
                                                                        productName, dialogKeyLow));
    SplashManagerKt.hideSplash();
    dialog.show();
  }

  public static void notifyAction(char keyHigh, ActionContext context, short keyMiddle, boolean firstAttempt, int keyLow,
                                  @Nullable String errorMessage) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long actionKey = key ^ 0x50158e36afccL;
    Object productName = invoke(2853588086913591542L, key, null, ReflectionHelper.noArgs());
    // The arguments follow runAction's parameter order: context, key, attempt flag, message and
    // product name.
    invoke(2853373390153027756L, key, null, ReflectionHelper.args(context, actionKey, firstAttempt, errorMessage, productName));
  }

  public static void runAction(ActionContext context, long key, boolean firstAttempt, @Nullable @NlsSafe String errorMessage,
                               @NotNull @NlsSafe String productName) {
    long dialogKey = key ^ 0x422e58fd3c7cL;
    long actionKey = key ^ 0x2dcf2607489aL;
    // The dialog is created first but shown only after the context call below, so that call has
    // already run when the dialog appears.
    DialogWrapper dialog = (DialogWrapper) invoke(-8622569684733254349L, key, null,
                                                  ReflectionHelper.args(dialogKey, context,
                                                                        staticField(-8622255434173986927L, key), productName));
    // This is an instance call on the context itself. It receives the attempt flag, the optional
    // error message and a second derived key.
    invoke(-8623178768541604117L, key, context, ReflectionHelper.args(firstAttempt, errorMessage, actionKey));
    dialog.show();
  }

  public static CompletableFuture openSessionFuture(long key, @Nullable String message, AccountManager manager, AuthMode mode,
                                                    Map parameters) {
    // An instance call on the manager returns the Account that the supplier below reads from.
    Account account = (Account) invoke(-9058192636237639359L, key, manager,
                                       ReflectionHelper.args(message, key ^ 0x776477026e3L, mode, parameters));
    // The supplier and the application's shared executor service are passed together. The supplier
    // captures only account, so each future reads from the account made by this call.
    return (CompletableFuture) invoke(-9119920660771532736L, key, null, ReflectionHelper.args((Supplier<AuthResult>) () -> {
      long lambdaKey = 113828062929798L;
      // The lambda uses a fixed key, not the caller's one.
      return (AuthResult) invoke(-6703036735585734801L, lambdaKey, account, ReflectionHelper.noArgs());
    }, AppExecutorUtil.getAppExecutorService()));
  }

  public static CompletableFuture startSession(AccountManager manager, AuthMode mode, @NotNull @NlsSafe String productName, long key,
                                               Map parameters) {
    long sessionKey = key ^ 0x1eb0e04be4adL;
    int sessionKeyHigh = (int) (sessionKey >>> 48);
    int sessionKeyMiddle = (int) (sessionKey << 16 >>> 48);
    int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
    // The arguments follow launchSession's parameter order, with firstAttempt set to true and no
    // error message for the opening attempt.
    return (CompletableFuture) invoke(-1265299434951408902L, key, null,
                                      ReflectionHelper.args(manager, mode, (char) sessionKeyHigh, true, null, (short) sessionKeyMiddle,
                                                            sessionKeyLow, productName, parameters));
  }

  private static CompletableFuture launchSession(AccountManager manager, AuthMode mode, char keyHigh, boolean firstAttempt,
                                                 @Nullable @NlsSafe String errorMessage, short keyMiddle, int keyLow,
                                                 @NotNull @NlsSafe String productName, Map parameters) {
    // The future is returned incomplete. This method never completes it itself; it only hands it
    // to ResultCallback.
    CompletableFuture future = new CompletableFuture<>();
    // The body runs later on the Swing event dispatch thread, so RegisterAction and the calls
    // below run there rather than on the caller's thread.
    SwingUtilities.invokeLater(() -> {
      long lambdaKey = 68504220113999L;
      long callbackKey = lambdaKey ^ 0x168c83509f18L;
      int callbackKeyHigh = (int) (callbackKey >>> 48);
      int callbackKeyMiddle = (int) (callbackKey << 16 >>> 48);
      int callbackKeyLow = (int) (callbackKey << 32 >>> 32);
      long listenerKey = lambdaKey ^ 0x1f308ec86700L;
      long actionKey = lambdaKey ^ 0x485b705e1679L;
      RegisterAction registerAction = new RegisterAction(manager, mode);
      // The callback receives the future and the three parts of callbackKey, and goes to an
      // instance call on registerAction with listenerKey. This happens before the next call, which
      // receives the same registerAction.
      invoke(-7048748427828048532L, lambdaKey, registerAction,
             ReflectionHelper.args(listenerKey, new ResultCallback(future, (char) callbackKeyHigh, (short) callbackKeyMiddle,
                                                                   callbackKeyLow)));
      // The arguments follow runAction's parameter order, with registerAction in the context
      // position.
      invoke(-7049206858045249255L, lambdaKey, null,
             ReflectionHelper.args(registerAction, actionKey, firstAttempt, errorMessage, productName));
    });
    // Callers get the future back before the queued work has run.
    return future;
  }

  @NlsSafe
  private static String appVersion() {
    // Reads the version name from the shadow ApplicationInfo instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  private static boolean checkAuthResult(long key, AuthResult result) {
    long checkKey = key ^ 0x5d0fb2630e65L;
    // Returns true for a null result or when the reflected getter on it yields null; the next line
    // calls the same getter again to fetch the value.
    if (result == null || invoke(-3663832919828230355L, key, result, ReflectionHelper.noArgs()) == null) {
      return true;
    }
    AccountInfo info = (AccountInfo) invoke(-3663832919828230355L, key, result, ReflectionHelper.noArgs());
    String details = (String) invoke(-3542921525854969930L, key, info, ReflectionHelper.noArgs());
    // A null details string also yields true, so only a result with both values present reaches
    // the final call.
    if (details == null) {
      return true;
    }
    // Otherwise the answer is the Boolean returned by a call on result with the derived key.
    return (Boolean) invoke(-3586520975741325824L, key, result, ReflectionHelper.args(checkKey));
  }

  @Nullable
  static Consent findEapConsent(long key) {
    // Asks ConsentOptions for consents that match the EAP feedback condition and takes the first
    // element of what it returns as a list.
    List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
    Iterator iterator = (Iterator) invoke(-4770164671230894947L, key, consents, ReflectionHelper.noArgs());
    boolean hasConsent = (Boolean) invoke(-4769196711960794620L, key, iterator, ReflectionHelper.noArgs());
    // When the second call returns false, null is returned and no consent is taken.
    if (!hasConsent) {
      return null;
    }
    // Otherwise a third call on the same iterator supplies the consent, so at most one consent is
    // returned.
    return (Consent) invoke(-4769264485170172014L, key, iterator, ReflectionHelper.noArgs());
  }

  private static DialogWrapper createFeedbackDialog(char keyHigh, AccountManager manager, FeedbackTarget target, short keyMiddle,
                                                    @NotNull @NlsSafe String productName, int keyLow) {
    // Rebuilds the key from the three parts that showFeedbackDialog split off.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long dialogKey = key ^ 0x317a70452d45L;
    // The RegisterAction gets the manager and an AuthMode read from a static field, and is passed
    // along with the target and product name.
    return (DialogWrapper) invoke(-7390677629657664502L, key, null,
                                  ReflectionHelper.args(dialogKey,
                                                        new RegisterAction(manager, (AuthMode) staticField(-7286525152839184474L, key)),
                                                        target, productName));
  }

  private static DialogWrapper createActionDialog(long key, ActionContext context, FeedbackTarget target,
                                                  @NotNull @NlsSafe String productName) {
    long dialogKey = key ^ 0x5a40eba50b7aL;
    // The supplier delays building ConsentDialog until createDialog runs it; its third argument is
    // a constant expression, not derived from key.
    return (DialogWrapper) invoke(-5464667845117118185L, key, null, ReflectionHelper.args(
      dialogKey, productName,
      (Supplier<DialogWrapper>) () -> new ConsentDialog(context, target, 0xa6308a31a82L ^ 0x2d39114deb8L, productName)));
  }

  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String productName, long key, Consent consent) {
    long dialogKey = key ^ 0x6e61325c12d4L;
    // Builds ConsentWindow lazily through the supplier from the product name and consent, the same
    // way createActionDialog does.
    return (DialogWrapper) invoke(-5942590222105419591L, key, null, ReflectionHelper.args(
      dialogKey, productName,
      (Supplier<DialogWrapper>) () -> new ConsentWindow(productName, 0x238b35ff15cL ^ 0x5f1e8262106aL, consent)));
  }

  private static DialogWrapper createDialog(long key, @NotNull @NlsSafe String productName, @NotNull Supplier dialogFactory) {
    // The factory is invoked reflectively with no arguments, so the dialog is built here rather
    // than by the caller.
    DialogWrapper dialog = (DialogWrapper) invoke(-4841495441529107390L, key, dialogFactory, ReflectionHelper.noArgs());
    // The size is fixed at 600 by 500 and resizing is turned off below, so the content is laid out
    // for that one size.
    dialog.setSize(600, 500);
    dialog.getContentPanel().setBackground(JBColor.background());
    dialog.getRootPane().setBackground(JBColor.background());
    dialog.setResizable(false);
    // The title is a bundle message whose key comes from the string table through decrypt, with
    // productName as its only format argument.
    dialog.setTitle(IdeBundle.message(decrypt(-582212940 - -(char) -7410, -582081870 + -(char) -21098, (int) key),
                                      new Object[]{productName}));
    // The listener is built from the dialog and attached to its window after all the setup above.
    dialog.getWindow().addWindowListener(new WindowCloseListener(dialog));
    return dialog;
  }

  private static AuthResult fetchResult(Account account) {
    long key = 100437038819643L;
    // Calls a method on the account with a fixed key and a duration of 30000 milliseconds, which
    // is 30 seconds.
    return (AuthResult) invoke(7513599502420590743L, key, account, ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS));
  }

  private static CompletionStage continueSession(AccountManager manager, AuthMode mode, String productName, Map parameters,
                                                 AuthResult result) {
    long key = 62497627803414L;
    long checkKey = key ^ 0x2e54934d4051L;
    long sessionKey = key ^ 0x2c5f7e5787abL;
    int sessionKeyHigh = (int) (sessionKey >>> 48);
    int sessionKeyMiddle = (int) (sessionKey << 16 >>> 48);
    int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
    // The call receives checkKey and result in checkAuthResult's parameter order; true means
    // another attempt is made.
    boolean retry = (Boolean) invoke(-8253078628435425960L, key, null, ReflectionHelper.args(checkKey, result));
    // A retry relaunches with firstAttempt set to false and an error message taken from result, in
    // launchSession's parameter order, so each failure starts a new round.
    if (retry) {
      char keyHigh = (char) sessionKeyHigh;
      Object errorMessage = invoke(-8253210960495239286L, key, result, ReflectionHelper.noArgs());
      return (CompletableFuture) invoke(-8253142971702812164L, key, null,
                                        ReflectionHelper.args(manager, mode, keyHigh, false, errorMessage, (short) sessionKeyMiddle,
                                                              sessionKeyLow, productName, parameters));
    }
    // Without a retry, the result alone goes to a reflected static call whose return becomes the
    // stage.
    return (CompletableFuture) invoke(-8286298982075960085L, key, null, ReflectionHelper.args(result));
  }

  // Calls the method registered under the given id through reflection; exceptions thrown by it pass through unchanged.
  private static Object invoke(long methodId, long key, Object target, Object[] args) {
    // A lookup failure from ReflectionHelper also lands in the outer catch and is rethrown
    // unchanged.
    try {
      Method method = ReflectionHelper.method(methodId, key);
      try {
        // A null target makes this a static call; args must match the resolved method's parameters
        // in number and order.
        return method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping means callers see the reflected method's own exception rather than
        // InvocationTargetException.
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      // sneakyThrow never returns. The throw keyword only satisfies the compiler, and checked
      // exceptions leave without being declared.
      throw sneakyThrow(e);
    }
  }

  // Reads the static field registered under the given id.
  private static Object staticField(long fieldId, long key) {
    try {
      // Passing null to get reads a static field; lookup or access failures are rethrown unchanged
      // through sneakyThrow.
      return ReflectionHelper.field(fieldId, key).get(null);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Decrypts an entry of the encrypted string table and caches the result.
  private static String decrypt(int id, int seed, int key) {
    // id and key are combined with a fixed mask and cut to 16 bits; the result indexes both
    // tables, so it must fall below 15.
    int index = (id ^ key ^ 0xffffb8f2) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // The low byte of the first stored char picks an offset from the substitution table, and
      // both starting masks subtract it.
      int offset = substitution(chars[0] & 0xff);
      // Example: if mixed has low byte 16 and offset is 40, evenMask is 16 minus 40, which is -24,
      // wrapped to 232; oddMask is taken the same way from bits 8 to 15.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions keep separate masks. After each char is decoded, its mask is
      // rotated right by 3 within 8 bits and XORed with that decoded char, so every later char
      // depends on all earlier chars of the same parity. Example: a mask of 1 rotates to 32 before
      // the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Storing the interned string means later calls for the same index return it without
      // repeating the work.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Supplies per-position values for the initializer's char XOR. Indexes 0 to 5 have their own
   * values, and index 6, the only other value that index % 7 produces, gets 33.
   */
  private static int chunkKey(int index) {
    switch (index) {
      case 0: return 37;
      case 1: return 92;
      case 2: return 56;
      case 3: return 115;
      case 4: return 42;
      case 5: return 11;
      default: return 33;
    }
  }

  /**
   * Lookup table for decrypt's offset. Its argument is a byte from 0 to 255; the cases cover 0 to
   * 254, and 255 falls to the default of 134.
   */
  private static int substitution(int value) {
    switch (value) {
      case 0: return 77;
      case 1: return 92;
      case 2: return 91;
      case 3: return 242;
      case 4: return 239;
      case 5: return 219;
      case 6: return 33;
      case 7: return 96;
      case 8: return 0;
      case 9: return 11;
      case 10: return 227;
      case 11: return 122;
      case 12: return 158;
      case 13: return 28;
      case 14: return 182;
      case 15: return 110;
      case 16: return 119;
      case 17: return 228;
      case 18: return 73;
      case 19: return 20;
      case 20: return 12;
      case 21: return 72;
      case 22: return 59;
      case 23: return 1;
      case 24: return 14;
      case 25: return 124;
      case 26: return 196;
      case 27: return 143;
      case 28: return 56;
      case 29: return 142;
      case 30: return 180;
      case 31: return 181;
      case 32: return 29;
      case 33: return 253;
      case 34: return 37;
      case 35: return 170;
      case 36: return 48;
      case 37: return 225;
      case 38: return 123;
      case 39: return 138;
      case 40: return 255;
      case 41: return 220;
      case 42: return 53;
      case 43: return 203;
      case 44: return 58;
      case 45: return 22;
      case 46: return 240;
      case 47: return 71;
      case 48: return 250;
      case 49: return 102;
      case 50: return 120;
      case 51: return 115;
      case 52: return 47;
      case 53: return 147;
      case 54: return 210;
      case 55: return 202;
      case 56: return 245;
      case 57: return 69;
      case 58: return 100;
      case 59: return 234;
      case 60: return 6;
      case 61: return 144;
      case 62: return 50;
      case 63: return 238;
      case 64: return 212;
      case 65: return 208;
      case 66: return 74;
      case 67: return 135;
      case 68: return 224;
      case 69: return 193;
      case 70: return 13;
      case 71: return 117;
      case 72: return 99;
      case 73: return 159;
      case 74: return 88;
      case 75: return 75;
      case 76: return 129;
      case 77: return 231;
      case 78: return 112;
      case 79: return 90;
      case 80: return 60;
      case 81: return 199;
      case 82: return 150;
      case 83: return 40;
      case 84: return 87;
      case 85: return 141;
      case 86: return 41;
      case 87: return 8;
      case 88: return 185;
      case 89: return 183;
      case 90: return 121;
      case 91: return 54;
      case 92: return 21;
      case 93: return 204;
      case 94: return 113;
      case 95: return 152;
      case 96: return 55;
      case 97: return 213;
      case 98: return 35;
      case 99: return 101;
      case 100: return 23;
      case 101: return 172;
      case 102: return 44;
      case 103: return 195;
      case 104: return 171;
      case 105: return 30;
      case 106: return 174;
      case 107: return 70;
      case 108: return 254;
      case 109: return 169;
      case 110: return 153;
      case 111: return 201;
      case 112: return 133;
      case 113: return 165;
      case 114: return 83;
      case 115: return 67;
      case 116: return 127;
      case 117: return 136;
      case 118: return 175;
      case 119: return 167;
      case 120: return 148;
      case 121: return 105;
      case 122: return 79;
      case 123: return 140;
      case 124: return 89;
      case 125: return 209;
      case 126: return 243;
      case 127: return 186;
      case 128: return 93;
      case 129: return 131;
      case 130: return 7;
      case 131: return 66;
      case 132: return 190;
      case 133: return 26;
      case 134: return 160;
      case 135: return 194;
      case 136: return 198;
      case 137: return 107;
      case 138: return 64;
      case 139: return 130;
      case 140: return 84;
      case 141: return 205;
      case 142: return 15;
      case 143: return 211;
      case 144: return 223;
      case 145: return 214;
      case 146: return 118;
      case 147: return 2;
      case 148: return 192;
      case 149: return 154;
      case 150: return 81;
      case 151: return 78;
      case 152: return 108;
      case 153: return 168;
      case 154: return 95;
      case 155: return 109;
      case 156: return 19;
      case 157: return 216;
      case 158: return 46;
      case 159: return 200;
      case 160: return 94;
      case 161: return 248;
      case 162: return 111;
      case 163: return 191;
      case 164: return 145;
      case 165: return 52;
      case 166: return 65;
      case 167: return 178;
      case 168: return 116;
      case 169: return 173;
      case 170: return 151;
      case 171: return 176;
      case 172: return 187;
      case 173: return 104;
      case 174: return 128;
      case 175: return 156;
      case 176: return 80;
      case 177: return 82;
      case 178: return 139;
      case 179: return 61;
      case 180: return 206;
      case 181: return 137;
      case 182: return 230;
      case 183: return 49;
      case 184: return 177;
      case 185: return 189;
      case 186: return 184;
      case 187: return 218;
      case 188: return 9;
      case 189: return 166;
      case 190: return 217;
      case 191: return 233;
      case 192: return 31;
      case 193: return 45;
      case 194: return 222;
      case 195: return 163;
      case 196: return 51;
      case 197: return 103;
      case 198: return 164;
      case 199: return 162;
      case 200: return 17;
      case 201: return 207;
      case 202: return 5;
      case 203: return 244;
      case 204: return 229;
      case 205: return 34;
      case 206: return 188;
      case 207: return 125;
      case 208: return 232;
      case 209: return 25;
      case 210: return 43;
      case 211: return 4;
      case 212: return 76;
      case 213: return 16;
      case 214: return 24;
      case 215: return 251;
      case 216: return 235;
      case 217: return 42;
      case 218: return 97;
      case 219: return 236;
      case 220: return 146;
      case 221: return 149;
      case 222: return 85;
      case 223: return 247;
      case 224: return 3;
      case 225: return 197;
      case 226: return 62;
      case 227: return 39;
      case 228: return 32;
      case 229: return 161;
      case 230: return 155;
      case 231: return 215;
      case 232: return 114;
      case 233: return 38;
      case 234: return 221;
      case 235: return 126;
      case 236: return 157;
      case 237: return 249;
      case 238: return 226;
      case 239: return 179;
      case 240: return 57;
      case 241: return 106;
      case 242: return 246;
      case 243: return 68;
      case 244: return 10;
      case 245: return 86;
      case 246: return 98;
      case 247: return 18;
      case 248: return 252;
      case 249: return 132;
      case 250: return 237;
      case 251: return 36;
      case 252: return 241;
      case 253: return 63;
      case 254: return 27;
      default: return 134;
    }
  }

  /**
   * The cast to T is erased at run time, so the throwable is thrown as is, even a checked one; the
   * declared return type lets callers write throw sneakyThrow(e).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
