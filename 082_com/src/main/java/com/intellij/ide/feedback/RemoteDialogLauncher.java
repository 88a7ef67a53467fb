/*
 * Opens feedback, link and consent dialogs and starts asynchronous support requests, routing most
 * work through ReflectionBridge lookups chosen by a numeric id and a long key. Each public method
 * XORs its key with a fixed constant, packs the result with its own arguments, and invokes the
 * method resolved from that id and the caller's key. Several argument lists have the same shape as
 * private helpers further down, and long keys are sometimes split into a char, an int and a short
 * and rebuilt on the receiving side. Dialogs are built lazily through Supplier factories and
 * finished in setUpDialog, and strings come from a 15-slot table filled in the static initializer
 * and decoded on demand. Reflection failures are unwrapped by invoke and rethrown unchecked
 * through rethrow.
 */
package com.intellij.ide.feedback;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.dialogs.LicenseInfo;
import com.intellij.ide.support.licensing.PendingResponse;
import com.intellij.ide.support.licensing.SupportClient;
import com.intellij.ide.licensing.SupportConfig;
import com.intellij.ide.support.licensing.SupportResponse;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

public final class RemoteDialogLauncher {
  /**
   * Raw table filled once by the static initializer; decode reads entries from it by index and
   * never writes to it.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache with the same 15 slots as ENCODED_STRINGS; a null slot makes decode build that entry and
   * store it here.
   */
  private static final String[] DECODED_STRINGS;

  static {
    String[] entries = new String[15];
    // The first block writes from slot 0 and returns how many entries it wrote. The second block
    // starts at that count, so the two blocks together must fit in the 15 slots allocated above.
    int count = decodeBlock("", 18, 122, entries, 0);
    decodeBlock("", 20, 96, entries, count);
    ENCODED_STRINGS = entries;
    // Sized to match the raw table so that one index addresses the same entry in both arrays.
    DECODED_STRINGS = new String[15];
  }

  // Reads length-prefixed chunks from the blob and XORs each chunk with the block key.
  private static int decodeBlock(String blob, int firstLength, int blockKey, String[] target, int count) {
    int length = blob.length();
    int chunkLength = firstLength;
    // Starting at -1 lets the increment at the top of the loop place the first chunk at 0. On
    // later passes the same increment steps over the length character that sits after each chunk.
    int position = -1;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each character's key is blockKey XOR one of seven masks chosen by the index modulo 7, so
        // the pattern repeats every seven characters; e.g. index 8 gives 8 % 7 = 1 and uses mask
        // 19.
        switch (index % 7) {
          case 0:
            mask = 112;
            break;
          case 1:
            mask = 19;
            break;
          case 2:
            mask = 85;
            break;
          case 3:
            mask = 54;
            break;
          case 4:
            mask = 106;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 57;
        }
        // XOR is its own inverse, so applying the same per-position key again restores the input.
        chars[index] = (char)(chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // Entries are interned and stored in order at count, which advances once per chunk.
      target[count++] = new String(chars).intern();
      // After the chunk, position points at the character that holds the next chunk's length.
      // Reaching the blob's end returns the running count, so the next block can continue from
      // that slot.
      position += chunkLength;
      if (position >= length) {
        return count;
      }
      // The character's numeric value itself is the length of the next chunk.
      chunkLength = blob.charAt(position);
    }
  }

  /**
   * Forwards a derived key, the client, a static value read through a reflected field, and the
   * version to a reflected static call, in the same order as showFeedbackDialog's parameters. Both
   * the field lookup and the method lookup use the caller's key, not the derived one.
   */
  public static void showDefaultFeedbackDialog(long key, @NotNull @NlsSafe SupportClient client, @NotNull @NlsSafe String version) {
    try {
      long derivedKey = key ^ 0x14cd7e18c136L;
      Object[] arguments = ReflectionBridge.args(derivedKey, client, ReflectionBridge.field(-3217252666884173690L, key).get(null), version);
      invoke(ReflectionBridge.method(-3217149272153324625L, key), null, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up a pending consent and, if there is one, builds a dialog for it, hides the splash
   * screen and shows the dialog. If no consent is found, nothing is shown.
   */
  public static void showConsentDialog(@NotNull @NlsSafe String version, long key) {
    try {
      // Two keys are derived from the same input: one is passed to the consent lookup, the other
      // is split across the dialog arguments.
      long consentKey = key ^ 0x317bd0860d04L;
      long dialogKey = key ^ 0x72c084a24bcaL;
      Object[] consentArguments = ReflectionBridge.args(consentKey);
      // Its single long argument has the same shape as findPendingConsent's parameter. A null
      // result ends the call without showing anything.
      Consent consent = (Consent)invoke(ReflectionBridge.method(6546388327664485656L, key), null, consentArguments);
      if (consent == null) {
        return;
      }

      // The derived key is split into its top 16 bits as a char, its middle 32 bits as an int and
      // its low 16 bits as a short, in the order of createConsentDialog's parameters. For example,
      // 0x0001_0000_0002_0003 splits into char 1, int 2 and short 3, and createConsentDialog's
      // shifts rebuild the same long.
      Object[] dialogArguments = ReflectionBridge.args(
        (char)(dialogKey >>> 48), version, consent, (int)(dialogKey << 16 >>> 32), (short)(dialogKey << 48 >>> 48)
      );
      DialogWrapper dialog = (DialogWrapper)invoke(ReflectionBridge.method(6546281150284915942L, key), null, dialogArguments);
      // The splash screen is hidden before show is called, so it does not stay on screen beside
      // the dialog.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets a version value from a no-argument reflected call and passes it on without a type check.
   * It goes to a second reflected call together with a derived key, the client and the options, in
   * the same order as showFeedbackDialog's parameters.
   */
  public static void showFeedbackDialogForCurrentVersion(long key, SupportClient client, FeedbackOptions options) {
    try {
      long derivedKey = key ^ 0x6c551e660851L;
      Object[] noArguments = ReflectionBridge.noArgs();
      Object version = invoke(ReflectionBridge.method(1888124414301380160L, key), null, noArguments);
      Object[] arguments = ReflectionBridge.args(derivedKey, client, options, version);
      invoke(ReflectionBridge.method(1890697450513746632L, key), null, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the dialog through a reflected call whose arguments (client, options, long, version)
   * match createFeedbackDialog's parameters. The cast fails if the result is not a DialogWrapper;
   * otherwise the splash is hidden and the dialog shown.
   */
  public static void showFeedbackDialog(long key, SupportClient client, @NotNull @NlsSafe FeedbackOptions options, @NotNull @NlsSafe String version) {
    try {
      Object[] arguments = ReflectionBridge.args(client, options, key ^ 0x36687383c570L, version);
      DialogWrapper dialog = (DialogWrapper)invoke(ReflectionBridge.method(1324639812874115056L, key), null, arguments);
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same pattern as showFeedbackDialogForCurrentVersion: it reads a version from a no-argument
   * call, then forwards the key, settings, flag, detail and version in showLinkDialog's parameter
   * order.
   */
  public static void showLinkDialogForCurrentVersion(LinkSettings settings, boolean option, @Nullable String detail, long key) {
    try {
      long derivedKey = key ^ 0x65a9005f4a51L;
      Object[] noArguments = ReflectionBridge.noArgs();
      Object version = invoke(ReflectionBridge.method(7951624026764896810L, key), null, noArguments);
      Object[] arguments = ReflectionBridge.args(derivedKey, settings, option, detail, version);
      invoke(ReflectionBridge.method(7950716181477192668L, key), null, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the dialog first, then applies option and detail to settings through a reflected
   * instance call on that settings object, and only then shows the dialog. That order means the
   * settings change is made before the dialog becomes visible.
   */
  public static void showLinkDialog(long key, LinkSettings settings, @Nullable boolean option, @Nullable @NotNull @NlsSafe String detail, @NotNull @NlsSafe String version) {
    try {
      long dialogKey = key ^ 0x5d8b243a4d8bL;
      long settingsKey = key ^ 0x14b2c2936c11L;
      // The arguments match createLinkDialog's parameters: the settings, a value read through a
      // reflected static field, the derived key split into char, int and short, and the version.
      Object[] dialogArguments = ReflectionBridge.args(
        settings,
        ReflectionBridge.field(2595946892260449358L, key).get(null),
        (char)(dialogKey >>> 48),
        (int)(dialogKey << 16 >>> 32),
        (short)(dialogKey << 48 >>> 48),
        version
      );
      DialogWrapper dialog = (DialogWrapper)invoke(ReflectionBridge.method(2595578337861366377L, key), null, dialogArguments);
      Object[] settingsArguments = ReflectionBridge.args(option, detail, settingsKey);
      invoke(ReflectionBridge.method(2595979955945527611L, key), settings, settingsArguments);
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Starts a request through a reflected call on the client, which yields a PendingResponse. It
   * then returns the future produced by a second reflected static call, which is given a Supplier
   * that reads the pending response and the application executor service.
   */
  public static CompletableFuture requestAsync(
    @Nullable long key, @Nullable String query, SupportClient client, SupportConfig config, Map parameters
  ) {
    try {
      Object[] arguments = ReflectionBridge.args(query, config, parameters, key ^ 0x4a883357e362L);
      PendingResponse pending = (PendingResponse)invoke(ReflectionBridge.method(-6333217046928131683L, key), client, arguments);
      Object[] asyncArguments = ReflectionBridge.args(
        (Supplier<SupportResponse>)(() -> {
          try {
            long lambdaKey = 34540277949776L;
            Object[] noArguments = ReflectionBridge.noArgs();
            return (SupportResponse)invoke(ReflectionBridge.method(7223118252961639676L, lambdaKey), pending, noArguments);
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }),
        AppExecutorUtil.getAppExecutorService()
      );
      return (CompletableFuture)invoke(ReflectionBridge.method(-6096754385755448127L, key), null, asyncArguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts and forwards to a reflected call. The arguments
   * follow openLinkLater's parameter order, with true for the flag and null for the detail.
   */
  public static CompletableFuture openFeedbackLink(char keyHigh, SupportClient client, @NotNull @NlsSafe SupportConfig config, int keyMiddle, short keyLow, @NotNull @NlsSafe String version, Map parameters) {
    try {
      // keyMiddle is widened with sign extension, so shifting left by 32 discards the extended
      // sign bits before the shift right by 16 places the value at bits 16 to 47; keyLow is cut to
      // its low 16 bits the same way. For keyHigh 1, keyMiddle -1 and keyLow -1, the result is
      // 0x0001_FFFF_FFFF_FFFF; without the left shift, the sign bits of -1 would spill into bits 0
      // to 47.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      Object[] arguments = ReflectionBridge.args(client, config, true, key ^ 0x3ac343334c6dL, null, version, parameters);
      return (CompletableFuture)invoke(ReflectionBridge.method(859910958183364641L, key), null, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a new future at once and does the UI work later on the Swing event thread, where Swing
   * components are meant to be created. This method never completes the future itself; it hands
   * the future to a FutureCompletionHandler registered on the settings.
   */
  private static CompletableFuture openLinkLater(SupportClient client, SupportConfig config, boolean option, @Nullable long key, @Nullable @NotNull @NlsSafe String detail, @NotNull @NlsSafe String version, Map parameters) {
    CompletableFuture future = new CompletableFuture<>();
    SwingUtilities.invokeLater(() -> {
      try {
        long lambdaKey = 112219024263189L;
        long handlerKey = lambdaKey ^ 0x57477d77757bL;
        long listenerKey = lambdaKey ^ 0x656af5e6a05bL;
        long dialogKey = lambdaKey ^ 0x6fe28f322e05L;
        ClientLinkSettings settings = new ClientLinkSettings(client, config);
        Object[] listenerArguments = ReflectionBridge.args(listenerKey, new FutureCompletionHandler(handlerKey, future));
        // The completion listener is registered on the settings before the dialog call runs, so it
        // is already in place when the dialog uses those settings.
        invoke(ReflectionBridge.method(721398787360326288L, lambdaKey), settings, listenerArguments);
        // These arguments follow showLinkDialog's parameter order: key, settings, flag, detail,
        // version.
        Object[] dialogArguments = ReflectionBridge.args(dialogKey, settings, option, detail, version);
        invoke(ReflectionBridge.method(721302122805106568L, lambdaKey), null, dialogArguments);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    });
    return future;
  }

  /**
   * Reads the version name from the application info shadow instance.
   */
  @NlsSafe
  private static String currentVersionName() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Answers true whenever information is missing: a null response, a null result from the first
   * getter, or null text from the LicenseInfo that getter returns. Only when all three are present
   * does it defer to a reflected check on the response with the derived key.
   */
  private static boolean shouldOpenDialog(SupportResponse response, long key) {
    try {
      long checkKey = key ^ 0x311b759a676L;
      if (response == null) {
        return true;
      }

      Object info = invoke(ReflectionBridge.method(-529222493434175394L, key), response, ReflectionBridge.noArgs());
      if (info == null) {
        return true;
      }

      info = invoke(ReflectionBridge.method(-529222493434175394L, key), response, ReflectionBridge.noArgs());
      String text = (String)invoke(ReflectionBridge.method(-350704835757070122L, key), (LicenseInfo)info, ReflectionBridge.noArgs());
      if (text == null) {
        return true;
      }

      // The result is unboxed, so the check must return a non-null Boolean or a
      // NullPointerException follows.
      return (Boolean)invoke(ReflectionBridge.method(-529262079869955268L, key), response, ReflectionBridge.args(checkKey));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes the list from the first element of the result of getConsents for the EAP feedback
   * condition and obtains an iterator over it through a reflected call. A second reflected call
   * tests for an element; if it reports false the method returns null, otherwise it returns the
   * element from a third call, so later entries are ignored.
   */
  @Nullable
  static Consent findPendingConsent(long key) {
    try {
      List consents = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Iterator iterator = (Iterator)invoke(ReflectionBridge.method(6097028686723983530L, key), consents, ReflectionBridge.noArgs());
      boolean hasConsent = (Boolean)invoke(ReflectionBridge.method(6097746796732683937L, key), iterator, ReflectionBridge.noArgs());
      if (!hasConsent) {
        return null;
      }

      return (Consent)invoke(ReflectionBridge.method(6096825584342813743L, key), iterator, ReflectionBridge.noArgs());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps the client and a static SupportConfig read through a reflected field into
   * ClientLinkSettings. That object goes with the options, the derived key split into char, int
   * and short, and the version to a reflected call shaped like createLinkDialog's parameters.
   */
  private static DialogWrapper createFeedbackDialog(SupportClient client, FeedbackOptions options, @NotNull @NlsSafe long key, @NotNull @NlsSafe String version) {
    try {
      long dialogKey = key ^ 0x42d5d965be91L;
      Object[] arguments = ReflectionBridge.args(
        new ClientLinkSettings(client, (SupportConfig)ReflectionBridge.field(-3139373287623525851L, key).get(null)),
        options,
        (char)(dialogKey >>> 48),
        (int)(dialogKey << 16 >>> 32),
        (short)(dialogKey << 48 >>> 48),
        version
      );
      return (DialogWrapper)invoke(ReflectionBridge.method(-2945556595495206541L, key), null, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static DialogWrapper createLinkDialog(LinkSettings settings, FeedbackOptions options, @NotNull @NlsSafe char keyHigh, int keyMiddle, short keyLow, @NotNull @NlsSafe String version) {
    try {
      // Same three-part rebuild as in openFeedbackLink.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long setupKey = key ^ 0x6251562a2964L;
      // The arguments (version, factory, key) match setUpDialog's parameters. The FeedbackDialog
      // is constructed only when the factory's get runs.
      Object[] arguments = ReflectionBridge.args(
        version,
        (Supplier<DialogWrapper>)(() -> new FeedbackDialog(settings, 0x4fdd85ee4233L ^ 0x474e6688fdL, options, version)),
        setupKey
      );
      return (DialogWrapper)invoke(ReflectionBridge.method(7602948922769735544L, key), null, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the key split by showConsentDialog and passes a lazy ConsentDialog factory, the
   * version and a derived key to a reflected call shaped like setUpDialog's parameters.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe char keyHigh, @NotNull @NlsSafe String version, Consent consent, int keyMiddle, short keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long setupKey = key ^ 0x32be347151fbL;
      Object[] arguments = ReflectionBridge.args(
        version,
        (Supplier<DialogWrapper>)(() -> new ConsentDialog(version, 0x4fec8239fba6L ^ 0x355d46cb9ab2L, consent)),
        setupKey
      );
      return (DialogWrapper)invoke(ReflectionBridge.method(1232940852284458983L, key), null, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Obtains the dialog from the factory through a reflected no-argument call, then finishes it in
   * place: fixed 600 by 500 size, not resizable, theme background on both content and root panes,
   * a localized title and a window listener.
   */
  private static DialogWrapper setUpDialog(
    @NotNull @NlsSafe String version, @NotNull Supplier factory, long key
  ) {
    try {
      Object[] noArguments = ReflectionBridge.noArgs();
      DialogWrapper dialog = (DialogWrapper)invoke(ReflectionBridge.method(4863627785884389543L, key), factory, noArguments);
      dialog.setSize(600, 500);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The bundle key is decoded at run time with (int)key as the salt, so the caller's key
      // decides which table slot is read. The slot, (id ^ salt ^ 0x7053) & 0xffff, must fall in 0
      // to 14, or the lookup throws ArrayIndexOutOfBoundsException.
      dialog.setTitle(IdeBundle.message(decode(-97122870 - -11490, 97122870 - 26547, (int)key), version));
      // The listener is attached last, after size, colours and title are set; getWindow must
      // already return the dialog's window at this point.
      dialog.getWindow().addWindowListener(new DialogWindowListener(dialog));
      return dialog;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Waits up to 30 seconds for the pending response.
  private static SupportResponse awaitResponse(PendingResponse pending) {
    try {
      long key = 67490278971191L;
      // The timeout is given as 30000 in milliseconds, and the lookup key is a fixed constant
      // rather than a parameter.
      Object[] arguments = ReflectionBridge.args(30000L, TimeUnit.MILLISECONDS);
      return (SupportResponse)invoke(ReflectionBridge.method(-7612541702376512034L, key), pending, arguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Chooses between opening a link dialog and finishing directly. The check call's arguments
   * (response, key) match shouldOpenDialog's parameters. On true, a detail read from the response
   * is forwarded in openLinkLater's argument order with the flag set to false. Otherwise the
   * response alone goes to a one-argument static call, and its future is returned as the stage.
   */
  private static CompletionStage handleResponse(SupportClient client, SupportConfig config, String version, Map parameters, SupportResponse response) {
    try {
      long key = 134641376611318L;
      long checkKey = key ^ 0x1c57ee023144L;
      long openKey = key ^ 0x139945d98e60L;
      Object[] checkArguments = ReflectionBridge.args(response, checkKey);
      boolean open = (Boolean)invoke(ReflectionBridge.method(-3899307243587126665L, key), null, checkArguments);
      if (open) {
        Object detail = invoke(ReflectionBridge.method(-3899415798505080526L, key), response, ReflectionBridge.noArgs());
        Object[] openArguments = ReflectionBridge.args(client, config, false, openKey, detail, version, parameters);
        return (CompletableFuture)invoke(ReflectionBridge.method(-3899504643602449876L, key), null, openArguments);
      }

      Object[] doneArguments = ReflectionBridge.args(response);
      return (CompletableFuture)invoke(ReflectionBridge.method(-3898518302593999771L, key), null, doneArguments);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Calls the method and rethrows the exception thrown by its body.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping lets callers and rethrow see the target's own exception type instead of
      // InvocationTargetException. Other reflection failures, such as IllegalAccessException, pass
      // through unchanged.
      throw e.getTargetException();
    }
  }

  // Decodes the string table entry selected by the given values and caches it.
  private static String decode(int id, int seed, int salt) {
    // The low 16 bits of id ^ salt ^ 0x7053 pick the slot in both tables.
    int index = (id ^ salt ^ 0x7053) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      // The still-encoded first character's low byte selects a shift from this table; the default
      // arm covers the value 255.
      switch (chars[0] & 0xff) {
         case 0:
            shift = 223;
            break;
         case 1:
            shift = 222;
            break;
         case 2:
            shift = 240;
            break;
         case 3:
            shift = 45;
            break;
         case 4:
            shift = 103;
            break;
         case 5:
            shift = 190;
            break;
         case 6:
            shift = 7;
            break;
         case 7:
            shift = 101;
            break;
         case 8:
            shift = 64;
            break;
         case 9:
            shift = 192;
            break;
         case 10:
            shift = 191;
            break;
         case 11:
            shift = 226;
            break;
         case 12:
            shift = 3;
            break;
         case 13:
            shift = 187;
            break;
         case 14:
            shift = 48;
            break;
         case 15:
            shift = 133;
            break;
         case 16:
            shift = 214;
            break;
         case 17:
            shift = 62;
            break;
         case 18:
            shift = 182;
            break;
         case 19:
            shift = 216;
            break;
         case 20:
            shift = 242;
            break;
         case 21:
            shift = 231;
            break;
         case 22:
            shift = 14;
            break;
         case 23:
            shift = 29;
            break;
         case 24:
            shift = 87;
            break;
         case 25:
            shift = 181;
            break;
         case 26:
            shift = 193;
            break;
         case 27:
            shift = 118;
            break;
         case 28:
            shift = 162;
            break;
         case 29:
            shift = 113;
            break;
         case 30:
            shift = 254;
            break;
         case 31:
            shift = 114;
            break;
         case 32:
            shift = 61;
            break;
         case 33:
            shift = 110;
            break;
         case 34:
            shift = 40;
            break;
         case 35:
            shift = 22;
            break;
         case 36:
            shift = 59;
            break;
         case 37:
            shift = 68;
            break;
         case 38:
            shift = 38;
            break;
         case 39:
            shift = 10;
            break;
         case 40:
            shift = 44;
            break;
         case 41:
            shift = 60;
            break;
         case 42:
            shift = 76;
            break;
         case 43:
            shift = 98;
            break;
         case 44:
            shift = 6;
            break;
         case 45:
            shift = 179;
            break;
         case 46:
            shift = 47;
            break;
         case 47:
            shift = 148;
            break;
         case 48:
            shift = 105;
            break;
         case 49:
            shift = 245;
            break;
         case 50:
            shift = 46;
            break;
         case 51:
            shift = 23;
            break;
         case 52:
            shift = 35;
            break;
         case 53:
            shift = 157;
            break;
         case 54:
            shift = 9;
            break;
         case 55:
            shift = 167;
            break;
         case 56:
            shift = 111;
            break;
         case 57:
            shift = 155;
            break;
         case 58:
            shift = 123;
            break;
         case 59:
            shift = 19;
            break;
         case 60:
            shift = 228;
            break;
         case 61:
            shift = 199;
            break;
         case 62:
            shift = 215;
            break;
         case 63:
            shift = 172;
            break;
         case 64:
            shift = 88;
            break;
         case 65:
            shift = 197;
            break;
         case 66:
            shift = 4;
            break;
         case 67:
            shift = 1;
            break;
         case 68:
            shift = 30;
            break;
         case 69:
            shift = 168;
            break;
         case 70:
            shift = 20;
            break;
         case 71:
            shift = 27;
            break;
         case 72:
            shift = 220;
            break;
         case 73:
            shift = 81;
            break;
         case 74:
            shift = 25;
            break;
         case 75:
            shift = 128;
            break;
         case 76:
            shift = 236;
            break;
         case 77:
            shift = 124;
            break;
         case 78:
            shift = 152;
            break;
         case 79:
            shift = 54;
            break;
         case 80:
            shift = 198;
            break;
         case 81:
            shift = 230;
            break;
         case 82:
            shift = 100;
            break;
         case 83:
            shift = 89;
            break;
         case 84:
            shift = 5;
            break;
         case 85:
            shift = 225;
            break;
         case 86:
            shift = 173;
            break;
         case 87:
            shift = 207;
            break;
         case 88:
            shift = 158;
            break;
         case 89:
            shift = 184;
            break;
         case 90:
            shift = 8;
            break;
         case 91:
            shift = 11;
            break;
         case 92:
            shift = 24;
            break;
         case 93:
            shift = 163;
            break;
         case 94:
            shift = 0;
            break;
         case 95:
            shift = 69;
            break;
         case 96:
            shift = 202;
            break;
         case 97:
            shift = 143;
            break;
         case 98:
            shift = 200;
            break;
         case 99:
            shift = 149;
            break;
         case 100:
            shift = 136;
            break;
         case 101:
            shift = 42;
            break;
         case 102:
            shift = 244;
            break;
         case 103:
            shift = 201;
            break;
         case 104:
            shift = 232;
            break;
         case 105:
            shift = 77;
            break;
         case 106:
            shift = 248;
            break;
         case 107:
            shift = 246;
            break;
         case 108:
            shift = 194;
            break;
         case 109:
            shift = 145;
            break;
         case 110:
            shift = 141;
            break;
         case 111:
            shift = 210;
            break;
         case 112:
            shift = 66;
            break;
         case 113:
            shift = 166;
            break;
         case 114:
            shift = 238;
            break;
         case 115:
            shift = 104;
            break;
         case 116:
            shift = 178;
            break;
         case 117:
            shift = 117;
            break;
         case 118:
            shift = 91;
            break;
         case 119:
            shift = 102;
            break;
         case 120:
            shift = 126;
            break;
         case 121:
            shift = 56;
            break;
         case 122:
            shift = 43;
            break;
         case 123:
            shift = 188;
            break;
         case 124:
            shift = 219;
            break;
         case 125:
            shift = 237;
            break;
         case 126:
            shift = 34;
            break;
         case 127:
            shift = 134;
            break;
         case 128:
            shift = 185;
            break;
         case 129:
            shift = 243;
            break;
         case 130:
            shift = 92;
            break;
         case 131:
            shift = 208;
            break;
         case 132:
            shift = 2;
            break;
         case 133:
            shift = 206;
            break;
         case 134:
            shift = 53;
            break;
         case 135:
            shift = 129;
            break;
         case 136:
            shift = 170;
            break;
         case 137:
            shift = 241;
            break;
         case 138:
            shift = 175;
            break;
         case 139:
            shift = 196;
            break;
         case 140:
            shift = 160;
            break;
         case 141:
            shift = 195;
            break;
         case 142:
            shift = 183;
            break;
         case 143:
            shift = 51;
            break;
         case 144:
            shift = 177;
            break;
         case 145:
            shift = 186;
            break;
         case 146:
            shift = 12;
            break;
         case 147:
            shift = 121;
            break;
         case 148:
            shift = 146;
            break;
         case 149:
            shift = 15;
            break;
         case 150:
            shift = 41;
            break;
         case 151:
            shift = 49;
            break;
         case 152:
            shift = 233;
            break;
         case 153:
            shift = 16;
            break;
         case 154:
            shift = 171;
            break;
         case 155:
            shift = 131;
            break;
         case 156:
            shift = 94;
            break;
         case 157:
            shift = 28;
            break;
         case 158:
            shift = 217;
            break;
         case 159:
            shift = 169;
            break;
         case 160:
            shift = 72;
            break;
         case 161:
            shift = 31;
            break;
         case 162:
            shift = 255;
            break;
         case 163:
            shift = 99;
            break;
         case 164:
            shift = 224;
            break;
         case 165:
            shift = 161;
            break;
         case 166:
            shift = 97;
            break;
         case 167:
            shift = 164;
            break;
         case 168:
            shift = 108;
            break;
         case 169:
            shift = 37;
            break;
         case 170:
            shift = 234;
            break;
         case 171:
            shift = 127;
            break;
         case 172:
            shift = 140;
            break;
         case 173:
            shift = 204;
            break;
         case 174:
            shift = 65;
            break;
         case 175:
            shift = 80;
            break;
         case 176:
            shift = 112;
            break;
         case 177:
            shift = 153;
            break;
         case 178:
            shift = 119;
            break;
         case 179:
            shift = 93;
            break;
         case 180:
            shift = 252;
            break;
         case 181:
            shift = 67;
            break;
         case 182:
            shift = 115;
            break;
         case 183:
            shift = 17;
            break;
         case 184:
            shift = 106;
            break;
         case 185:
            shift = 249;
            break;
         case 186:
            shift = 144;
            break;
         case 187:
            shift = 79;
            break;
         case 188:
            shift = 57;
            break;
         case 189:
            shift = 213;
            break;
         case 190:
            shift = 96;
            break;
         case 191:
            shift = 139;
            break;
         case 192:
            shift = 90;
            break;
         case 193:
            shift = 122;
            break;
         case 194:
            shift = 39;
            break;
         case 195:
            shift = 227;
            break;
         case 196:
            shift = 212;
            break;
         case 197:
            shift = 63;
            break;
         case 198:
            shift = 147;
            break;
         case 199:
            shift = 132;
            break;
         case 200:
            shift = 203;
            break;
         case 201:
            shift = 36;
            break;
         case 202:
            shift = 211;
            break;
         case 203:
            shift = 71;
            break;
         case 204:
            shift = 159;
            break;
         case 205:
            shift = 58;
            break;
         case 206:
            shift = 55;
            break;
         case 207:
            shift = 107;
            break;
         case 208:
            shift = 82;
            break;
         case 209:
            shift = 109;
            break;
         case 210:
            shift = 247;
            break;
         case 211:
            shift = 205;
            break;
         case 212:
            shift = 239;
            break;
         case 213:
            shift = 86;
            break;
         case 214:
            shift = 138;
            break;
         case 215:
            shift = 154;
            break;
         case 216:
            shift = 120;
            break;
         case 217:
            shift = 250;
            break;
         case 218:
            shift = 78;
            break;
         case 219:
            shift = 150;
            break;
         case 220:
            shift = 130;
            break;
         case 221:
            shift = 116;
            break;
         case 222:
            shift = 251;
            break;
         case 223:
            shift = 70;
            break;
         case 224:
            shift = 135;
            break;
         case 225:
            shift = 33;
            break;
         case 226:
            shift = 83;
            break;
         case 227:
            shift = 253;
            break;
         case 228:
            shift = 13;
            break;
         case 229:
            shift = 95;
            break;
         case 230:
            shift = 218;
            break;
         case 231:
            shift = 26;
            break;
         case 232:
            shift = 84;
            break;
         case 233:
            shift = 142;
            break;
         case 234:
            shift = 174;
            break;
         case 235:
            shift = 21;
            break;
         case 236:
            shift = 229;
            break;
         case 237:
            shift = 156;
            break;
         case 238:
            shift = 180;
            break;
         case 239:
            shift = 176;
            break;
         case 240:
            shift = 151;
            break;
         case 241:
            shift = 85;
            break;
         case 242:
            shift = 75;
            break;
         case 243:
            shift = 74;
            break;
         case 244:
            shift = 165;
            break;
         case 245:
            shift = 189;
            break;
         case 246:
            shift = 235;
            break;
         case 247:
            shift = 73;
            break;
         case 248:
            shift = 125;
            break;
         case 249:
            shift = 32;
            break;
         case 250:
            shift = 137;
            break;
         case 251:
            shift = 52;
            break;
         case 252:
            shift = 209;
            break;
         case 253:
            shift = 18;
            break;
         case 254:
            shift = 221;
            break;
         default:
            shift = 50;
      }

      // Two starting keys come from seed ^ salt: the low byte minus shift for even positions and
      // the next byte minus shift for odd ones, each wrapped into 0 to 255. For example, a low
      // byte of 16 with a shift of 50 gives 16 - 50 = -34, which wraps to 222.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
         evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
         oddKey += 256;
      }

      // Each lane's key changes after every use: it is rotated right by 3 within a byte and XORed
      // with the character just decoded, so each output depends on all earlier characters in its
      // lane. For example, key 1 rotates to 32, because 1 >>> 3 is 0 and 1 << 5 is 32.
      for (int i = 0; i < chars.length; i++) {
         if (i % 2 == 0) {
            chars[i] = (char)(chars[i] ^ evenKey);
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
         } else {
            chars[i] = (char)(chars[i] ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
         }
      }

      // The interned result fills the cache slot, so later calls with the same slot skip decoding.
      DECODED_STRINGS[index] = new String(chars).intern();
    }

    return DECODED_STRINGS[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable leaves unchanged even if it is
    // checked. The RuntimeException return type only lets callers write throw rethrow(...) so the
    // compiler treats that path as ended; the method never returns normally.
    throw (T) thrown;
  }
}
