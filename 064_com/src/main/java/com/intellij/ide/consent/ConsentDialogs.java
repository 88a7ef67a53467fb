/*
 * Builds and shows consent dialogs and runs consent requests, either on the shared application
 * executor or on the Swing event thread. Public entry points take packed long keys, XOR them with
 * constants and split them into a high 32-bit half and a low 32-bit int, which travel down to
 * configureDialog. The fields and methods these keys select are looked up through ReflectionHelper
 * and reached only through call and staticValue. Every dialog created here passes through
 * configureDialog, which sizes, colors and titles it. The title comes from a string pool that the
 * static initializer fills and decodeString expands and caches on first use.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.licensing.ConsentContext;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.licensing.ConsentTask;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.startup.ConsentRecord;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has only static members; the sole shared state is the pair of string arrays filled by the static
 * initializer and decodeString.
 */
public final class ConsentDialogs {
  /**
   * The listener is read from a static field that ReflectionHelper resolves from a fixed id and
   * the combined key.
   */
  public static void showConsentStep(long packed, @NotNull @NlsSafe ConsentContext ctx, int flags, @NotNull @NlsSafe String appName) {
    // Puts packed in the high half and flags in the low half. The extra << 32 >>> 32 zero-extends
    // flags. For flags = -1 the low half is 0xFFFFFFFF, whereas a plain cast would sign-extend and
    // set every high bit too. Any upper 32 bits of packed are shifted out.
    long key = packed << 32 | (long) flags << 32 >>> 32;
    long t = key ^ 0x62a425d26009L;
    DialogListener listener = (DialogListener) staticValue(ReflectionHelper.findField(6505465916277269038L, key));
    // The XORed key is split again: t >>> 32 gives the high half as a long, and (int) (t << 32 >>>
    // 32) gives the low 32 bits.
    showConsentWrapper(ctx, listener, appName, t >>> 32, (int) (t << 32 >>> 32));
  }

  /**
   * Shows no dialog when findEapConsent finds no consent.
   */
  public static void showConsentDialog(@NotNull @NlsSafe String pluginName, long packed) {
    long t1 = packed ^ 0x6a9d30cbc282L;
    long t2 = packed ^ 0x6a439efc857cL;
    // t1 only selects the consent, while t2 feeds the dialog's configuration; both come from the
    // same packed value with different XOR constants.
    Consent doc = findEapConsent(t1);
    if (doc == null) {
      return;
    }
    DialogWrapper wrapper = createConsentDialog(pluginName, doc, t2);
    // The splash is hidden before show(), because a modal dialog's show() does not return until
    // the dialog closes.
    SplashManagerKt.hideSplash();
    wrapper.show();
  }

  /**
   * Same as showConsentWrapper, but it uses the application's version name as the name shown in
   * the dialog title.
   */
  public static void showCurrentVersionConsent(ConsentContext consentContext, DialogListener parentDialog, long packed) {
    long t = packed ^ 0x50fc4f6310ebL;
    showConsentWrapper(consentContext, parentDialog, getAppVersionName(), t >>> 32, (int) (t << 32 >>> 32));
  }

  /**
   * Packs consentMask and limitDays into one long the same way showConsentStep does. It XORs that
   * long and hands it on to createSupplierDialog, which splits it again.
   */
  public static void showConsentWrapper(ConsentContext consentContext,
                                        DialogListener parentDialog,
                                        @NotNull @NlsSafe String appName,
                                        long consentMask,
                                        int limitDays) {
    long t = (consentMask << 32 | (long) limitDays << 32 >>> 32) ^ 0xfe1d0eae7dbL;
    DialogWrapper wrapper = createSupplierDialog(consentContext, parentDialog, appName, t);
    SplashManagerKt.hideSplash();
    wrapper.show();
  }

  /**
   * The arguments are forwarded by position: acceptedStat becomes summarize, userId becomes
   * appName, and the application version name becomes termsUrl.
   */
  public static void sendConsentEvent(RemoteEndpoint endpoint, boolean acceptedStat, @Nullable String userId, long ts) {
    long t = ts ^ 0x15257a2d37b5L;
    showConsentDialogFor(endpoint, t, acceptedStat, userId, getAppVersionName());
  }

  public static void showConsentDialogFor(RemoteEndpoint endpoint,
                                          long offsetDays,
                                          @Nullable boolean summarize,
                                          @Nullable @NotNull @NlsSafe String appName,
                                          @NotNull @NlsSafe String termsUrl) {
    // offsetDays is used three ways: XORed into end and limit for the dialog, XORed into the
    // timestamp passed to the endpoint, and as the lookup key for both reflective targets.
    long t = offsetDays ^ 0x77b145073bdfL;
    long end = t >>> 32;
    int limit = (int) (t << 32 >>> 32);
    long timestamp = offsetDays ^ 0x1559360c866bL;
    // The listener is taken from a static field, not from a parameter, so every dialog opened
    // through this path shares it.
    DialogListener listener = (DialogListener) staticValue(ReflectionHelper.findField(-3073502176545404158L, offsetDays));
    // The dialog is built before the endpoint call and shown after it, so the endpoint has
    // received its arguments by the time the dialog appears.
    DialogWrapper dialog = createDialogWithSupplier(end, limit, endpoint, listener, termsUrl);
    // Invokes an endpoint method with (summarize, appName, timestamp). Any exception it throws
    // passes through call unwrapped and stops the dialog from showing.
    call(ReflectionHelper.findMethod(-3073445412685656195L, offsetDays), endpoint,
         ReflectionHelper.args(summarize, appName, timestamp));
    dialog.show();
  }

  public static CompletableFuture<ConsentResult> loadConsentAsync(@Nullable String user,
                                                                  long accMask,
                                                                  ConsentContext ctx,
                                                                  ConsentScope scope,
                                                                  Map props) {
    // t1's high half and low 32 bits go as the first and fourth arguments of the task factory,
    // with user, scope and props between and after them.
    long t1 = accMask ^ 0x284e815e7052L;
    ConsentTask task = (ConsentTask) call(ReflectionHelper.findMethod(-2365428241033664454L, accMask), ctx,
                                          ReflectionHelper.args(t1 >>> 32, user, scope, (int) (t1 << 32 >>> 32), props));
    // Runs the task's no-argument method with a fixed key. If it throws, supplyAsync completes the
    // future exceptionally with that exception.
    Supplier<ConsentResult> supplier = () -> {
      long key = 136643507354002L;
      return (ConsentResult) call(ReflectionHelper.findMethod(8714022470599396508L, key), task, ReflectionHelper.noArgs());
    };
    // Returns at once; the task runs on the shared application thread pool, not on the calling
    // thread.
    return CompletableFuture.supplyAsync(supplier, AppExecutorUtil.getAppExecutorService());
  }

  public static CompletableFuture requestConsentAsync(long accMask,
                                                      ConsentContext ctx,
                                                      @NotNull @NlsSafe ConsentScope scope,
                                                      @NotNull @NlsSafe String appName,
                                                      Map props) {
    // Delegates with plugin set to true and no user id.
    long t = accMask ^ 0x60f446adb128L;
    return fetchConsentOnEdt(ctx, scope, true, t, null, appName, props);
  }

  /**
   * Returns the future before any work is done. The future is completed only through the
   * ConsentCallback handed to the handler; nothing in this method completes it.
   */
  private static CompletableFuture fetchConsentOnEdt(ConsentContext context,
                                                     ConsentScope scope,
                                                     boolean plugin,
                                                     @Nullable long accessMask,
                                                     @Nullable @NotNull @NlsSafe String userId,
                                                     @NotNull @NlsSafe String query,
                                                     Map props) {
    CompletableFuture future = new CompletableFuture<>();
    // Everything below runs later on the Swing event thread, where creating and showing dialogs is
    // done.
    SwingUtilities.invokeLater(() -> {
      long key = 87713380420759L;
      long callbackKey = key ^ 0x70b29fbdda4fL;
      long listenerKey = key ^ 0x5fa594e404fbL;
      long dialogKey = key ^ 0x56e05dbe1baeL;
      // A new handler is made for each request; it is also the RemoteEndpoint passed to
      // showConsentDialogFor.
      ConsentHandler handler = new ConsentHandler(context, scope);
      // The callback is registered on the handler before the dialog is built, so it is in place
      // before any user action can reach it.
      call(ReflectionHelper.findMethod(-3533667114334301147L, key), handler,
           ReflectionHelper.args(listenerKey, new ConsentCallback(future, callbackKey)));
      showConsentDialogFor(handler, dialogKey, plugin, userId, query);
    });
    return future;
  }

  @NlsSafe
  private static String getAppVersionName() {
    // Reads the version name from ApplicationInfoImpl's shadow instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Reports acceptance in three cases: res is null, the record getter on res returns null, or the
   * record's version string is null. Only when all three are present does the reflective Boolean
   * check on res decide.
   */
  private static boolean isConsentAccepted(long appVersion, int consentId, ConsentResult res) {
    long t = appVersion << 32 | (long) consentId << 32 >>> 32;
    long checkKey = t ^ 0x39f178c2d959L;
    if (res == null) {
      return true;
    }
    // The same getter is invoked twice, once to test for null and once to fetch the record.
    if (call(ReflectionHelper.findMethod(-8468682170376004595L, t), res, ReflectionHelper.noArgs()) == null) {
      return true;
    }
    ConsentRecord rec = (ConsentRecord) call(ReflectionHelper.findMethod(-8468682170376004595L, t), res, ReflectionHelper.noArgs());
    String version = (String) call(ReflectionHelper.findMethod(-8536316336595786049L, t), rec, ReflectionHelper.noArgs());
    if (version == null) {
      return true;
    }
    return (Boolean) call(ReflectionHelper.findMethod(-8546166320647736152L, t), res, ReflectionHelper.args(checkKey));
  }

  @Nullable
  static Consent findEapConsent(long offset) {
    Iterator<Consent> it = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst().iterator();
    if (!it.hasNext()) {
      return null;
    }
    return it.next();
  }

  private static DialogWrapper createSupplierDialog(ConsentContext ctx,
                                                    DialogListener listener,
                                                    @NotNull @NlsSafe String appName,
                                                    long limit) {
    // The handler's scope comes from a static field rather than from the caller, and limit feeds
    // both the field lookup and the XORed key passed down.
    long t = limit ^ 0x370b3b53331dL;
    ConsentScope scope = (ConsentScope) staticValue(ReflectionHelper.findField(-2443598901831892662L, limit));
    return createDialogWithSupplier(t >>> 32, (int) (t << 32 >>> 32), new ConsentHandler(ctx, scope), listener, appName);
  }

  private static DialogWrapper createDialogWithSupplier(long offset,
                                                        int mode,
                                                        @NotNull @NlsSafe RemoteEndpoint endpoint,
                                                        DialogListener listener,
                                                        @NotNull @NlsSafe String title) {
    // Packs offset and mode, XORs them, and splits the result again into t1 and stage, which reach
    // configureDialog as its key halves.
    long t = (offset << 32 | (long) mode << 32 >>> 32) ^ 0x64004a1a10f0L;
    long t1 = t >>> 32;
    int stage = (int) (t << 32 >>> 32);
    // The supplier runs inside configureDialog, so the dialog is constructed there, with its own
    // fixed key halves independent of offset and mode.
    Supplier<DialogWrapper> dialogSupplier = () -> {
      long dialogKey = 0x84bca353f06L ^ 0x61ed69f4c509L;
      return new ConsentSupplierDialog(endpoint, dialogKey >>> 32, (int) (dialogKey << 32 >>> 32), listener, title);
    };
    return configureDialog(title, dialogSupplier, t1, stage);
  }

  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String appName, Consent doc, long key) {
    long t = key ^ 0x2815f5af8c46L;
    // The ConsentDialog gets a fixed constant key; the key parameter only affects the title lookup
    // in configureDialog.
    Supplier<DialogWrapper> dialogSupplier = () -> new ConsentDialog(0x5e19dfdb099dL ^ 0xd2588860862L, appName, doc);
    return configureDialog(appName, dialogSupplier, t >>> 32, (int) (t << 32 >>> 32));
  }

  private static DialogWrapper configureDialog(@NotNull @NlsSafe String appName, @NotNull Supplier<DialogWrapper> supplier, long t1, int t2) {
    // Rejoins the two halves into one long, and its low 32 bits select the title text.
    long key = t1 << 32 | (long) t2 << 32 >>> 32;
    // The dialog is created only here, so the size, colors and listener below apply to a fresh
    // instance each call.
    DialogWrapper dialog = supplier.get();
    // The dialog is fixed at 600 by 500 pixels and cannot be resized.
    dialog.setSize(600, 500);
    // Both the content panel and the root pane get the theme background, so no other color shows
    // around the content.
    dialog.getContentPanel().setBackground(JBColor.background());
    dialog.getRootPane().setBackground(JBColor.background());
    dialog.setResizable(false);
    // The message key comes from the string pool by way of decodeString, and appName fills the
    // message's parameter.
    dialog.setTitle(IdeBundle.message(
      decodeString(239202750 + (char) -25311, -239202750 + -(char) -19793, (int) key),
      appName));
    // The listener is attached after the title and size are set and receives the dialog it belongs
    // to.
    dialog.getWindow().addWindowListener(new ConsentWindowListener(dialog));
    return dialog;
  }

  private static ConsentResult awaitConsentResult(ConsentTask task) {
    long key = 81780996000023L;
    // Invokes a task method with a duration of 30000 milliseconds, which is 30 seconds.
    return (ConsentResult) call(ReflectionHelper.findMethod(5217959995069323037L, key), task,
                                ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS));
  }

  private static CompletionStage chainConsentRequest(ConsentContext ctx,
                                                     ConsentScope scope,
                                                     String appName,
                                                     Map props,
                                                     ConsentResult lastRes) {
    long key = 68191668487416L;
    long t = key ^ 0xcc1bfcfcce1L;
    long dialogKey = key ^ 0xb3fb217aeeL;
    // isConsentAccepted is also true when lastRes is null, so the first branch is taken whenever
    // no result is available.
    if (isConsentAccepted(t >>> 32, (int) (t << 32 >>> 32), lastRes)) {
      // The user id is read from lastRes and passed on with plugin set to false.
      Object userId = call(ReflectionHelper.findMethod(5086895694720205901L, key), lastRes, ReflectionHelper.noArgs());
      return fetchConsentOnEdt(ctx, scope, false, dialogKey, (String) userId, appName, props);
    }
    // The target is null, so Method.invoke requires the selected method to be static.
    return (CompletableFuture) call(ReflectionHelper.findMethod(5111278350319081734L, key), null, ReflectionHelper.args(lastRes));
  }

  // Members are looked up by key; exceptions thrown by the target are passed on unwrapped.
  private static Object call(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads a static field, since Field.get ignores its argument for static fields. Access failures
   * are rethrown without a checked declaration.
   */
  private static Object staticValue(Field field) {
    try {
      return field.get(null);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Pool entries are decoded only by the static initializer's first pass; decodeString unmasks
   * them further on demand.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache, indexed like encodedStrings; a null entry means that string has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // The pool is read from two length-prefixed segments, each masked with its own key.
    String[] pool = new String[15];
    // poolIndex counts the strings produced across both segments.
    int poolIndex = 0;
    String encoded = "";
    int len = "".length();
    // Only the first chunk's length is preset; each later length is read from the char that
    // follows the previous chunk.
    char chunkLength = '\u0012';
    int pos = -1;
    // The first segment uses this mask, and the second segment switches to its own mask.
    int mask = 110;
    boolean secondSegment = false;
    while (true) {
      pos++;
      // Pre-incrementing pos skips the length char, so pos starts at -1 to land on the first chunk
      // character.
      char[] chunkChars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int c;
        // Each character is XORed with mask ^ c, where c cycles through seven values by index. For
        // index 8, index % 7 is 1, so the constant from case 1 is used.
        switch (index % 7) {
          case 0:
            c = 48;
            break;
          case 1:
            c = 82;
            break;
          case 2:
            c = 5;
            break;
          case 3:
            c = 32;
            break;
          case 4:
            c = 112;
            break;
          case 5:
            c = 78;
            break;
          default:
            c = 75;
        }
        chunkChars[index] = (char) (chunkChars[index] ^ (mask ^ c));
        index++;
      } while (index < chunkChars.length);
      // Interning makes equal decoded chunks share one String instance.
      pool[poolIndex++] = new String(chunkChars).intern();
      // pos moves past the chunk; if data remains, the char there becomes the next chunk length
      // and the loop continues without resetting pos.
      if ((pos += chunkLength) < len) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      // After the second segment runs out the loop stops, so exactly two segments are read.
      if (secondSegment) {
        break;
      }
      // Resets pos, length, the initial chunk length and the mask for the second segment, while
      // poolIndex keeps counting on from the first.
      secondSegment = true;
      encoded = "";
      len = "".length();
      chunkLength = '\u0014';
      pos = -1;
      mask = 71;
    }
    encodedStrings = pool;
    // Sized like the pool so each index has one cache slot.
    decodedStrings = new String[15];
  }

  private static String decodeString(int r, int f, int w) {
    // r, w and a constant choose the pool index; only the low 16 bits are kept, and the result
    // must lie within the 15 pool entries.
    final int i = (r ^ w ^ 0x72c9) & 0xffff;
    // The cache is keyed by index alone, so after the first decoding later calls with the same
    // index return that string whatever f and w they pass.
    if(decodedStrings[i] == null) {
      final char[] charArray = encodedStrings[i].toCharArray();
      // The low byte of the entry's first char selects k2 through the 256-way switch below.
      final int k = (charArray[0] & 0xff);
      int k2 = -1;
      switch(k) {
        case 0:
          k2 = 34; break;
        case 1:
          k2 = 48; break;
        case 2:
          k2 = 12; break;
        case 3:
          k2 = 54; break;
        case 4:
          k2 = 207; break;
        case 5:
          k2 = 145; break;
        case 6:
          k2 = 102; break;
        case 7:
          k2 = 38; break;
        case 8:
          k2 = 50; break;
        case 9:
          k2 = 192; break;
        case 10:
          k2 = 120; break;
        case 11:
          k2 = 65; break;
        case 12:
          k2 = 78; break;
        case 13:
          k2 = 240; break;
        case 14:
          k2 = 253; break;
        case 15:
          k2 = 230; break;
        case 16:
          k2 = 28; break;
        case 17:
          k2 = 226; break;
        case 18:
          k2 = 68; break;
        case 19:
          k2 = 208; break;
        case 20:
          k2 = 14; break;
        case 21:
          k2 = 138; break;
        case 22:
          k2 = 176; break;
        case 23:
          k2 = 204; break;
        case 24:
          k2 = 72; break;
        case 25:
          k2 = 46; break;
        case 26:
          k2 = 161; break;
        case 27:
          k2 = 131; break;
        case 28:
          k2 = 79; break;
        case 29:
          k2 = 113; break;
        case 30:
          k2 = 221; break;
        case 31:
          k2 = 212; break;
        case 32:
          k2 = 132; break;
        case 33:
          k2 = 90; break;
        case 34:
          k2 = 159; break;
        case 35:
          k2 = 19; break;
        case 36:
          k2 = 148; break;
        case 37:
          k2 = 53; break;
        case 38:
          k2 = 104; break;
        case 39:
          k2 = 112; break;
        case 40:
          k2 = 75; break;
        case 41:
          k2 = 32; break;
        case 42:
          k2 = 101; break;
        case 43:
          k2 = 130; break;
        case 44:
          k2 = 93; break;
        case 45:
          k2 = 111; break;
        case 46:
          k2 = 89; break;
        case 47:
          k2 = 170; break;
        case 48:
          k2 = 119; break;
        case 49:
          k2 = 81; break;
        case 50:
          k2 = 3; break;
        case 51:
          k2 = 59; break;
        case 52:
          k2 = 127; break;
        case 53:
          k2 = 189; break;
        case 54:
          k2 = 51; break;
        case 55:
          k2 = 110; break;
        case 56:
          k2 = 222; break;
        case 57:
          k2 = 162; break;
        case 58:
          k2 = 70; break;
        case 59:
          k2 = 247; break;
        case 60:
          k2 = 174; break;
        case 61:
          k2 = 227; break;
        case 62:
          k2 = 126; break;
        case 63:
          k2 = 100; break;
        case 64:
          k2 = 218; break;
        case 65:
          k2 = 88; break;
        case 66:
          k2 = 30; break;
        case 67:
          k2 = 206; break;
        case 68:
          k2 = 155; break;
        case 69:
          k2 = 199; break;
        case 70:
          k2 = 69; break;
        case 71:
          k2 = 139; break;
        case 72:
          k2 = 249; break;
        case 73:
          k2 = 237; break;
        case 74:
          k2 = 136; break;
        case 75:
          k2 = 177; break;
        case 76:
          k2 = 236; break;
        case 77:
          k2 = 15; break;
        case 78:
          k2 = 80; break;
        case 79:
          k2 = 8; break;
        case 80:
          k2 = 20; break;
        case 81:
          k2 = 232; break;
        case 82:
          k2 = 95; break;
        case 83:
          k2 = 201; break;
        case 84:
          k2 = 64; break;
        case 85:
          k2 = 22; break;
        case 86:
          k2 = 83; break;
        case 87:
          k2 = 85; break;
        case 88:
          k2 = 158; break;
        case 89:
          k2 = 179; break;
        case 90:
          k2 = 185; break;
        case 91:
          k2 = 194; break;
        case 92:
          k2 = 18; break;
        case 93:
          k2 = 239; break;
        case 94:
          k2 = 133; break;
        case 95:
          k2 = 49; break;
        case 96:
          k2 = 115; break;
        case 97:
          k2 = 108; break;
        case 98:
          k2 = 35; break;
        case 99:
          k2 = 106; break;
        case 100:
          k2 = 171; break;
        case 101:
          k2 = 167; break;
        case 102:
          k2 = 183; break;
        case 103:
          k2 = 63; break;
        case 104:
          k2 = 245; break;
        case 105:
          k2 = 153; break;
        case 106:
          k2 = 1; break;
        case 107:
          k2 = 198; break;
        case 108:
          k2 = 190; break;
        case 109:
          k2 = 27; break;
        case 110:
          k2 = 9; break;
        case 111:
          k2 = 116; break;
        case 112:
          k2 = 84; break;
        case 113:
          k2 = 137; break;
        case 114:
          k2 = 31; break;
        case 115:
          k2 = 164; break;
        case 116:
          k2 = 109; break;
        case 117:
          k2 = 243; break;
        case 118:
          k2 = 241; break;
        case 119:
          k2 = 23; break;
        case 120:
          k2 = 209; break;
        case 121:
          k2 = 154; break;
        case 122:
          k2 = 205; break;
        case 123:
          k2 = 74; break;
        case 124:
          k2 = 47; break;
        case 125:
          k2 = 186; break;
        case 126:
          k2 = 24; break;
        case 127:
          k2 = 5; break;
        case 128:
          k2 = 135; break;
        case 129:
          k2 = 219; break;
        case 130:
          k2 = 203; break;
        case 131:
          k2 = 56; break;
        case 132:
          k2 = 217; break;
        case 133:
          k2 = 166; break;
        case 134:
          k2 = 77; break;
        case 135:
          k2 = 122; break;
        case 136:
          k2 = 231; break;
        case 137:
          k2 = 123; break;
        case 138:
          k2 = 6; break;
        case 139:
          k2 = 26; break;
        case 140:
          k2 = 246; break;
        case 141:
          k2 = 191; break;
        case 142:
          k2 = 160; break;
        case 143:
          k2 = 214; break;
        case 144:
          k2 = 144; break;
        case 145:
          k2 = 215; break;
        case 146:
          k2 = 52; break;
        case 147:
          k2 = 182; break;
        case 148:
          k2 = 184; break;
        case 149:
          k2 = 151; break;
        case 150:
          k2 = 216; break;
        case 151:
          k2 = 250; break;
        case 152:
          k2 = 157; break;
        case 153:
          k2 = 10; break;
        case 154:
          k2 = 107; break;
        case 155:
          k2 = 118; break;
        case 156:
          k2 = 149; break;
        case 157:
          k2 = 195; break;
        case 158:
          k2 = 129; break;
        case 159:
          k2 = 21; break;
        case 160:
          k2 = 141; break;
        case 161:
          k2 = 67; break;
        case 162:
          k2 = 124; break;
        case 163:
          k2 = 238; break;
        case 164:
          k2 = 128; break;
        case 165:
          k2 = 2; break;
        case 166:
          k2 = 13; break;
        case 167:
          k2 = 178; break;
        case 168:
          k2 = 41; break;
        case 169:
          k2 = 91; break;
        case 170:
          k2 = 234; break;
        case 171:
          k2 = 92; break;
        case 172:
          k2 = 55; break;
        case 173:
          k2 = 156; break;
        case 174:
          k2 = 25; break;
        case 175:
          k2 = 146; break;
        case 176:
          k2 = 82; break;
        case 177:
          k2 = 188; break;
        case 178:
          k2 = 37; break;
        case 179:
          k2 = 11; break;
        case 180:
          k2 = 223; break;
        case 181:
          k2 = 172; break;
        case 182:
          k2 = 57; break;
        case 183:
          k2 = 169; break;
        case 184:
          k2 = 0; break;
        case 185:
          k2 = 61; break;
        case 186:
          k2 = 228; break;
        case 187:
          k2 = 62; break;
        case 188:
          k2 = 60; break;
        case 189:
          k2 = 163; break;
        case 190:
          k2 = 86; break;
        case 191:
          k2 = 180; break;
        case 192:
          k2 = 140; break;
        case 193:
          k2 = 251; break;
        case 194:
          k2 = 248; break;
        case 195:
          k2 = 87; break;
        case 196:
          k2 = 121; break;
        case 197:
          k2 = 224; break;
        case 198:
          k2 = 42; break;
        case 199:
          k2 = 254; break;
        case 200:
          k2 = 17; break;
        case 201:
          k2 = 117; break;
        case 202:
          k2 = 187; break;
        case 203:
          k2 = 73; break;
        case 204:
          k2 = 193; break;
        case 205:
          k2 = 45; break;
        case 206:
          k2 = 255; break;
        case 207:
          k2 = 202; break;
        case 208:
          k2 = 98; break;
        case 209:
          k2 = 213; break;
        case 210:
          k2 = 181; break;
        case 211:
          k2 = 220; break;
        case 212:
          k2 = 197; break;
        case 213:
          k2 = 44; break;
        case 214:
          k2 = 97; break;
        case 215:
          k2 = 200; break;
        case 216:
          k2 = 173; break;
        case 217:
          k2 = 233; break;
        case 218:
          k2 = 76; break;
        case 219:
          k2 = 211; break;
        case 220:
          k2 = 147; break;
        case 221:
          k2 = 43; break;
        case 222:
          k2 = 225; break;
        case 223:
          k2 = 244; break;
        case 224:
          k2 = 196; break;
        case 225:
          k2 = 40; break;
        case 226:
          k2 = 210; break;
        case 227:
          k2 = 96; break;
        case 228:
          k2 = 105; break;
        case 229:
          k2 = 71; break;
        case 230:
          k2 = 152; break;
        case 231:
          k2 = 143; break;
        case 232:
          k2 = 99; break;
        case 233:
          k2 = 4; break;
        case 234:
          k2 = 7; break;
        case 235:
          k2 = 165; break;
        case 236:
          k2 = 94; break;
        case 237:
          k2 = 36; break;
        case 238:
          k2 = 58; break;
        case 239:
          k2 = 103; break;
        case 240:
          k2 = 252; break;
        case 241:
          k2 = 66; break;
        case 242:
          k2 = 175; break;
        case 243:
          k2 = 168; break;
        case 244:
          k2 = 33; break;
        case 245:
          k2 = 235; break;
        case 246:
          k2 = 242; break;
        case 247:
          k2 = 39; break;
        case 248:
          k2 = 229; break;
        case 249:
          k2 = 114; break;
        case 250:
          k2 = 29; break;
        case 251:
          k2 = 16; break;
        case 252:
          k2 = 142; break;
        case 253:
          k2 = 150; break;
        case 254:
          k2 = 134; break;
        default:
          k2 = 125; break;
      }

      // k2 already lies in 0..255, so seed equals k2.
      final int seed = k2 % 256;
      // g starts from the low byte of f ^ w minus seed, wrapped into 0..255. If that byte is 16
      // and seed is 40, g is -24 and becomes 232.
      int g = ((f ^ w) & 0xff) - seed;
      if(g < 0) g += 256;

      // h does the same with the second byte of f ^ w.
      int h = (((f ^ w) & 0xffff) >>> 8) - seed;
      if(h < 0) h += 256;

      // Even positions are XORed with g and odd ones with h, so the two keys run as separate
      // streams.
      for(int j = 0; j < charArray.length; j += 2) {
        // 2i + 1st letter
        charArray[j] = (char) (charArray[j] ^ g);
        // new key
        g = (g >>> 3 | g << 5);
        // After the shift the key is mixed with the decoded char, so each output char changes the
        // key for the next position in its stream.
        g = g ^ charArray[j];
        // Masking keeps only the low 8 bits, since the << 5 and a char wider than a byte would
        // otherwise spill into higher bits.
        g &= 0xff;
        // 2i + 2nd letter
        if(j + 1 < charArray.length) {
          charArray[j + 1] = (char) (charArray[j + 1] ^ h);
          // update key
          h = (h >>> 3 | h << 5);
          h = h ^ charArray[j + 1];
          h &= 0xff;
        }
      }

      // The decoded text is interned and cached so repeated title lookups skip the loop.
      decodedStrings[i] = new String(charArray).intern();
    }
    return decodedStrings[i];
  }
}
