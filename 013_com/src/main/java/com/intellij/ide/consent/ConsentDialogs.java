/*
 * Builds and shows the IDE's consent dialogs, and wraps asynchronous consent requests in futures.
 * Each public entry point XORs its long key with a fixed constant and passes derived keys down.
 * Several of them split a 64-bit key into a char for the top 16 bits and a 48-bit remainder, then
 * rejoin the two further down. Dialog creation ends in createConsentDialogFromSupplier, which
 * sizes, colours and titles the dialog and attaches a close listener. The asynchronous path waits
 * off the EDT for a remote result, then either completes with it or shows a prompt on the EDT
 * whose callback completes a second future. Argument checks call reportConsentError, whose
 * messages come from a two-stage string table: the static block fills it once, and decryptString
 * decodes entries on first use.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.cache.AccountInfoStore;
import com.intellij.ide.feedback.cache.ConsentResult;
import com.intellij.ide.cache.FieldRegistry;
import com.intellij.ide.cache.RemoteStub;
import com.intellij.ide.dialogs.LicenseSection;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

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
   * Table of 15 still-encoded strings produced by the static block; decryptString indexes it by
   * the same slot number it uses for decryptCache.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled decoded copies, parallel to encryptedStrings; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decryptCache;

  // Decodes the packed string tables; every chunk after the first is prefixed by its length.
  static {
    // Each pass takes modInteger chars starting at index + 1 and XORs each one with intCast ^ k,
    // where k cycles through seven fixed values by position (0 to 6, then repeating). The char
    // just after a chunk gives the length of the next one. When the first packed string runs out,
    // the loop switches once to the second, with its own first length (20) and mask (20), and
    // stops after that string ends.
    String[] stringDictionaryList = new String[15];
    int m = 0;
    String string = "";
    int stringlen = "".length();
    int modInteger = 18;
    int index = -1;
    int intCast = 60;
    boolean lastPart = false;
    while (true) {
      index++;
      char[] stringarr = string.substring(index, index + modInteger).toCharArray();
      int c2 = 0;
      do {
        int k;
        switch (c2 % 7) {
          case 0:
            k = 101;
            break;
          case 1:
            k = 120;
            break;
          case 2:
            k = 88;
            break;
          case 3:
            k = 69;
            break;
          case 4:
            k = 62;
            break;
          case 5:
            k = 49;
            break;
          default:
            k = 104;
            break;
        }
        stringarr[c2] = (char)(stringarr[c2] ^ (intCast ^ k));
        c2++;
      }
      while (c2 < stringarr.length);
      stringDictionaryList[m++] = new String(stringarr).intern();
      // After this step, index points at the length char of the next chunk; the ++ at the top of
      // the loop then skips past it.
      index += modInteger;
      if (index < stringlen) {
        modInteger = string.charAt(index);
        continue;
      }
      // lastPart ensures the second packed string is consumed only once; without it the loop would
      // reset forever.
      if (lastPart) {
        break;
      }
      string = "";
      stringlen = "".length();
      modInteger = 20;
      index = -1;
      intCast = 20;
      lastPart = true;
    }
    encryptedStrings = stringDictionaryList;
    decryptCache = new String[15];
  }

  /**
   * The XOR-derived key is split so that its top 16 bits go into a char and the low 48 bits go
   * into sessionKey. For example, a key of 0x0001_0000_0000_0005 gives high = 1 and sessionKey =
   * 5, and showConsentDialogWithFlags rebuilds the original key from them.
   */
  public static void showConsentDialogWithMessage(long keyPrefix, @NotNull @NlsSafe AccountInfoStore accountInfoStore, @NotNull @NlsSafe String message) {
    long key = keyPrefix ^ 0x5df29c9110caL;
    int high = (int)(key >>> 48);
    long sessionKey = key << 16 >>> 16;
    // A null message makes reportConsentError throw an IllegalArgumentException before any dialog
    // is built.
    if (message == null) {
      reportConsentError(0);
    }
    showConsentDialogWithFlags((char)high, accountInfoStore, ConsentTarget.ACCOUNT, sessionKey, message);
  }

  /**
   * Two independent keys come from the same prefix, one for the consent lookup and one for
   * building the dialog.
   */
  public static void showConsentDialogForKey(@NotNull @NlsSafe long keyPrefix, @NotNull @NlsSafe String message) {
    long feedbackKey = keyPrefix ^ 0x6475f5be04fdL;
    long dialogKey = keyPrefix ^ 0x49de893c1415L;
    if (message == null) {
      reportConsentError(1);
    }
    Consent consent = findEapFeedbackConsent(feedbackKey);
    Object result = consent;
    // For a non-negative prefix, the method shows nothing when no EAP feedback consent exists;
    // otherwise it wraps that consent in a dialog panel.
    if (keyPrefix >= 0L) {
      if (consent == null) return;
      result = createConsentDialogForConsent(
        message,
        consent,
        dialogKey
      );
    }
    DialogWrapper dialog = (DialogWrapper)result;
    // The splash screen is hidden before show, so the dialog is not opened while the splash is
    // still displayed.
    SplashManagerKt.hideSplash();
    dialog.show();
  }

  /**
   * Same split as showConsentDialogWithMessage: the char carries the top 16 bits and sessionKey
   * carries the low 48. The application version name is passed as the dialog text.
   */
  public static void showConsentDialogForSession(long keyPrefix, AccountInfoStore accountInfoStore, ConsentTarget targetFlags) {
    long key = keyPrefix ^ 0x1da54fca2102L;
    int detailUrlId = (int)(key >>> 48);
    long sessionKey = key << 16 >>> 16;
    char message = (char)detailUrlId;
    showConsentDialogWithFlags(message, accountInfoStore, targetFlags, sessionKey, getAppVersion());
  }

  /**
   * Rejoins the char and the 48-bit remainder into one key, then builds and shows an account-store
   * dialog for the given target.
   */
  public static void showConsentDialogWithFlags(char message, AccountInfoStore accountInfoStore, @NotNull @NlsSafe ConsentTarget targetFlags, long sessionKey, @NotNull @NlsSafe String platformVersion) {
    // The high 16 bits of the key travel separately as a char.
    long key = (long)message << 48 | sessionKey << 16 >>> 16;
    long dialogKey = key ^ 0x773ef31cb0e2L;
    if (platformVersion == null) {
      reportConsentError(2);
    }
    DialogWrapper result = createConsentDialog(accountInfoStore, targetFlags, platformVersion, dialogKey);
    SplashManagerKt.hideSplash();
    result.show();
  }

  /**
   * Convenience form of showConsentPromptWithDetails that uses the application version name as the
   * details text.
   */
  public static void showConsentPrompt(EventSource eventSource, boolean includeLater, @Nullable long sessionKey, @Nullable String title) {
    long promptKey = sessionKey ^ 0x2e11ae25d300L;
    showConsentPromptWithDetails(eventSource, includeLater, promptKey, title, getAppVersion());
  }

  /**
   * Derives one key for building the dialog and a separate one that is handed to the event source.
   */
  public static void showConsentPromptWithDetails(EventSource eventSource, boolean includeLater, @Nullable long sessionKey, @Nullable @NotNull @NlsSafe String title, @NotNull @NlsSafe String details) {
    long dialogKey = sessionKey ^ 0x144af7390445L;
    long eventKey = sessionKey ^ 0x699a18de117dL;
    if (details == null) {
      reportConsentError(3);
    }
    // The dialog is always built for ConsentTarget.EVENT here, whatever the caller's source is.
    DialogWrapper result = createConsentDialogForKind(
      dialogKey,
      eventSource,
      ConsentTarget.EVENT,
      details
    );
    // The event source is configured after the dialog exists but before show, so the includeLater
    // flag, key and title are in place before the dialog is displayed.
    eventSource.configure(includeLater, eventKey, title);
    result.show();
  }

  /**
   * Starts a consent request, waits up to 30 seconds for its result on the application executor and,
   * when consent is still needed, chains the consent prompt.
   */
  public static CompletableFuture requestConsentFuture(@Nullable String title, AccountInfoStore accountInfoStore, FieldRegistry fieldRegistry, Map map, long bitle) {
    // The remote request starts synchronously on the calling thread; only the wait for its result
    // is moved to the application executor.
    RemoteStub stub = accountInfoStore.startConsentRequest(title, fieldRegistry, map, bitle ^ 0x55f6181636f9L);
    return CompletableFuture.supplyAsync((Supplier<ConsentResult>)() -> {
      try {
        return awaitConsentResult(stub);
      }
      catch (Throwable undeclared) {
        // Rethrows whatever the wait raised, including a timeout, so the returned future completes
        // exceptionally instead of the lambda needing a throws clause.
        throw sneakyThrow(undeclared);
      }
    }, AppExecutorUtil.getAppExecutorService()).thenCompose(consent -> chainConsentFuture(accountInfoStore, fieldRegistry, title, map, consent));
  }

  /**
   * Delegates to showConsentFeedbackFuture with remote set to true and no title, after checking
   * that revisionDetails is not null.
   */
  public static CompletableFuture requestConsentFutureWithMap(AccountInfoStore accountInfoStore, FieldRegistry fieldRegistry, @NotNull @NlsSafe String revisionDetails, long bitle, Map map) {
    long key = bitle ^ 0x6397cfd20c46L;
    if (revisionDetails == null) {
      reportConsentError(5);
    }
    return showConsentFeedbackFuture(
      accountInfoStore,
      key,
      fieldRegistry,
      true,
      null,
      revisionDetails,
      map
    );
  }

  /**
   * Shows a consent prompt on the EDT and returns a future that the prompt completes.
   */
  private static CompletableFuture showConsentFeedbackFuture(AccountInfoStore accountInfoStore, long key, FieldRegistry fieldRegistry, @Nullable boolean remote, @Nullable @NotNull @NlsSafe String title, @NotNull @NlsSafe String details, Map map) {
    // The incoming key only gates this null check; the keys used inside the EDT task are derived
    // from a fixed constant instead.
    if (key >= 0L && details == null) {
      reportConsentError(6);
    }
    CompletableFuture resultFuture = new CompletableFuture<>();
    // Dialog work is queued on the EDT, so this method returns the still-incomplete future at
    // once; the future completes only when the ConsentFutureCallback fires.
    SwingUtilities.invokeLater(() -> {
      long bitle = 78309032024227L;
      long depsKey = bitle ^ 0xcf8f70ad4aeL;
      long revisionDetailsKey = bitle ^ 0x2ec863f810a2L;
      long revKey = bitle ^ 0x3044af8f6bb6L;
      // The session is given its callback before the prompt is shown, so the callback is
      // registered before any user action on the prompt.
      RemoteSession session = new RemoteSession(accountInfoStore, fieldRegistry);
      session.showDialog(new ConsentFutureCallback(resultFuture, depsKey), revisionDetailsKey);
      showConsentPromptWithDetails(session, remote, revKey, title, details);
    });
    return resultFuture;
  }

  /**
   * Reads the version name from the shadow ApplicationInfo instance; it serves as the default
   * dialog text.
   */
  private static @NlsSafe String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * When FlowFlags.get() returns null and the key is positive, it returns true if the result, its
   * license section or that section's header is null. Otherwise it returns result.isAccepted with
   * a key derived from the one passed in.
   */
  private static boolean isConsentRequired(long key, ConsentResult result) {
    long acceptKey = key ^ 0x4af7ed45a718L;
    int[] flags = FlowFlags.get();
    Object value = result;
    if (flags == null) {
      if (value == null) {
        return true;
      }
      value = result.getSection();
    }
    // The section is fetched again on this branch, so value ends up as the LicenseSection whose
    // header is read next.
    if (key >= 0L) {
      if (flags == null) {
        if (value == null) {
          return true;
        }
        if (key <= 0L) {
          return (Boolean)(Object)result;
        }
        value = result.getSection();
      }
      value = ((LicenseSection)value).getHeader();
    }
    // A missing header counts as "required", so a result with incomplete license data always leads
    // to a prompt.
    String header = (String)value;
    if (header == null) {
      return true;
    }
    return result.isAccepted(acceptKey);
  }

  /**
   * Reads the first list in the pair that ConsentOptions returns for the EAP feedback condition.
   */
  static @Nullable Consent findEapFeedbackConsent(long feedbackKey) {
    int[] flags = FlowFlags.get();
    List consents = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
    Iterator iterator = consents.iterator();
    Object value = iterator;
    // On the normal path (positive key, FlowFlags null), it returns the first consent in that
    // list, or null when the list is empty.
    if (feedbackKey > 0L) {
      if (flags != null) {
        return (Consent)value;
      }
      value = iterator.hasNext();
    }
    if (!(Boolean)value) {
      return null;
    }
    return (Consent)iterator.next();
  }

  /**
   * Wraps the account store in a RemoteSession with the default field registry, so account dialogs
   * and event prompts share one dialog builder.
   */
  private static DialogWrapper createConsentDialog(AccountInfoStore accountInfoStore, ConsentTarget targetFlags, @NotNull @NlsSafe String message, long key) {
    long dialogKey = key ^ 0x5ab34f678f1cL;
    if (message == null) {
      reportConsentError(7);
    }
    return createConsentDialogForKind(
      dialogKey,
      new RemoteSession(accountInfoStore, FieldRegistry.DEFAULT),
      targetFlags,
      message
    );
  }

  /**
   * Splits the mixed key into a char (top 16 bits) and a 48-bit dialogKey, in the same way as the
   * public entry points. The supplier is lazy, so the DialogSupplier is built only when
   * createConsentDialogFromSupplier asks for it.
   */
  private static DialogWrapper createConsentDialogForKind(long sessionKey, EventSource source, @NotNull @NlsSafe ConsentTarget targetFlags, @NotNull @NlsSafe String message) {
    long mixedKey = sessionKey ^ 0x303ce8baf26aL;
    int key = (int)(mixedKey >>> 48);
    long dialogKey = mixedKey << 16 >>> 16;
    int[] flags = FlowFlags.get();
    String str2 = message;
    if (flags == null && str2 == null) {
      reportConsentError(8);
    }
    char supplier = (char)key;
    return createConsentDialogFromSupplier(
      supplier,
      str2,
      () -> new DialogSupplier(0x594f3a42ccdeL ^ 0x7472ac0fb5aaL, source, targetFlags, message),
      dialogKey
    );
  }

  /**
   * Same split-key pattern as createConsentDialogForKind, but the lazily built panel shows the
   * given Consent object.
   */
  private static DialogWrapper createConsentDialogForConsent(@NotNull @NlsSafe String message, Consent consent, long rev) {
    long mixedKey = rev ^ 0x6619ccf37964L;
    int key = (int)(mixedKey >>> 48);
    long revKey = mixedKey << 16 >>> 16;
    int[] flags = FlowFlags.get();
    String str2 = message;
    if (flags == null && str2 == null) {
      reportConsentError(9);
    }
    char supplier = (char)key;
    return createConsentDialogFromSupplier(
      supplier,
      str2,
      () -> new ConsentDialogPanel(message, 0x10bf3123a932L ^ 0x6a653c2d5f6eL, consent),
      revKey
    );
  }

  /**
   * Rejoins the char and the 48-bit buttonKey; the low 32 bits of that key select the title
   * resource. The supplier is called only when FlowFlags.get() returns null.
   */
  private static DialogWrapper createConsentDialogFromSupplier(@NotNull @NlsSafe char detailsKey, @NotNull @NlsSafe String dialogKey, @NotNull Supplier supplier, long buttonKey) {
    long key = (long)detailsKey << 48 | buttonKey << 16 >>> 16;
    int[] flags = FlowFlags.get();
    if (dialogKey == null) {
      reportConsentError(10);
    }
    Object created = supplier;
    if (flags == null) {
      if (supplier == null) {
        reportConsentError(11);
      }
      created = supplier.get();
    }
    DialogWrapper dialog = (DialogWrapper)created;
    // A fixed 600 by 500, non-resizable size with the theme background on both the content and
    // root panes gives every consent dialog the same look.
    dialog.setSize(600, 500);
    dialog.getContentPanel().setBackground(JBColor.background());
    dialog.getRootPane().setBackground(JBColor.background());
    dialog.setResizable(false);
    // The title comes from an IdeBundle key decoded from the string table, with the message string
    // (the parameter named dialogKey) as its argument.
    dialog.setTitle(IdeBundle.message(decryptString(235270650 - 6214, -235270650 - -6139, (int)key), dialogKey));
    // The close listener receives the dialog itself, so it can act on that dialog when the window
    // closes.
    dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));
    return dialog;
  }

  /**
   * Blocks for at most 30 seconds; a timeout, an interrupt or a remote failure is rethrown
   * unchecked to the caller.
   */
  private static ConsentResult awaitConsentResult(RemoteStub stub) {
    try {
      return stub.get(30_000L, TimeUnit.MILLISECONDS);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Runs after the remote result arrives. Its keys come from a fixed constant, not from any caller
   * value.
   */
  private static CompletionStage chainConsentFuture(AccountInfoStore accountInfoStore, FieldRegistry fieldRegistry, String message, Map map, ConsentResult consent) {
    long futureKey = 128073379571895L;
    long neededKey = futureKey ^ 0x34a7f494cc5fL;
    long revisionDetailsKey = futureKey ^ 0x4e07b857c084L;
    int[] flags = FlowFlags.get();
    // Only when FlowFlags.get() is null and isConsentRequired returns true does it show a
    // non-remote prompt, titled from the result and with message as its details. Every other case
    // completes at once with the remote result.
    if (flags == null && isConsentRequired(neededKey, consent)) {
      return showConsentFeedbackFuture(
        accountInfoStore,
        revisionDetailsKey,
        fieldRegistry,
        false,
        consent.getTitle(),
        message,
        map
      );
    }
    return CompletableFuture.completedFuture(consent);
  }

  // Always throws; the id selects the message for the failed argument check.
  private static void reportConsentError(int id) {
    // All lookups below pass the same low 32 bits of this constant as the third argument, so the
    // first argument alone picks the table slot.
    long consentKey = 83604457833577L;
    int[] flags = FlowFlags.get();
    // The format string is decoded first and receives three arguments; args[1] is the same for
    // every id.
    String format = decryptString(-1375579650 - -(char) -31000, -1375579650 - -(char) -28455, (int)consentKey);
    Object[] args = new Object[3];
    if (flags == null) {
      switch (id) {
        // Only id 11 gets a different first argument; every other id shares the default.
        case 11:
          args[0] = decryptString(-1375579650 - -(char) -31002, 1375579650 - 21208, (int)consentKey);
          break;
        default:
          args[0] = decryptString(-1375579650 - -(char) -31001, -1375579650 - -17690, (int)consentKey);
          break;
      }
    }
    args[1] = decryptString(-1375579650 - -(char) -31003, -1375579650 - -(char) -30645, (int)consentKey);
    if (flags == null) {
      // Ids 7 and 8 share one detail string, as do 10 and 11. Id 0 and any id not listed use the
      // default.
      switch (id) {
        case 1:
          args[2] = decryptString(-1375579650 - -(char) -31005, 1375579650 - (char) -23473, (int)consentKey);
          break;
        case 2:
          args[2] = decryptString(-1375579650 - -(char) -31006, -1375579650 - -22039, (int)consentKey);
          break;
        case 3:
          args[2] = decryptString(-1375579650 - -(char) -30991, -1375579650 - -(char) -26271, (int)consentKey);
          break;
        case 4:
          args[2] = decryptString(-1375579650 - -(char) -30992, 1375579650 - 13342, (int)consentKey);
          break;
        case 5:
          args[2] = decryptString(-1375579650 - -(char) -30993, 1375579650 - 17542, (int)consentKey);
          break;
        case 6:
          args[2] = decryptString(-1375579650 - -(char) -30994, 1375579650 - 18873, (int)consentKey);
          break;
        case 7:
        case 8:
          args[2] = decryptString(-1375579650 - -(char) -30995, 1375579650 - 11964, (int)consentKey);
          break;
        case 9:
          args[2] = decryptString(-1375579650 - -(char) -30996, -1375579650 - -13262, (int)consentKey);
          break;
        case 10:
        case 11:
          args[2] = decryptString(-1375579650 - -(char) -30997, 1375579650 - 25620, (int)consentKey);
          break;
        default:
          args[2] = decryptString(-1375579650 - -(char) -31004, -1375579650 - -31589, (int)consentKey);
          break;
      }
    }
    // Nothing is caught here, so the exception reaches whichever consent method failed its
    // argument check.
    throw new IllegalArgumentException(String.format(format, args));
  }

  // Second decoding stage, cached per table index.
  private static String decryptString(int decryptStringCallsCount, int n2, int n3) {
    // The slot is the XOR of the first and third arguments with 0x1c8e, keeping the low 16 bits.
    // It must fall between 0 and 14 to index the 15-entry tables.
    int idx1 = (decryptStringCallsCount ^ n3 ^ 0x1c8e) & 0xffff;
    if (decryptCache[idx1] == null) {
      String encryptString;
      char[] toCharArray = encryptedStrings[idx1].toCharArray();
      // The low byte of the entry's first char is mapped through a fixed 256-case table to a
      // substitution value, id, that offsets both running keys.
      int id = toCharArray[0] & 0xff;
      if (id == 0) {
        id = 141;
      } else if (id == 1) {
        id = 206;
      } else if (id == 2) {
        id = 106;
      } else if (id == 3) {
        id = 120;
      } else if (id == 4) {
        id = 226;
      } else if (id == 5) {
        id = 239;
      } else if (id == 6) {
        id = 178;
      } else if (id == 7) {
        id = 173;
      } else if (id == 8) {
        id = 96;
      } else if (id == 9) {
        id = 30;
      } else if (id == 10) {
        id = 98;
      } else if (id == 11) {
        id = 124;
      } else if (id == 12) {
        id = 33;
      } else if (id == 13) {
        id = 220;
      } else if (id == 14) {
        id = 161;
      } else if (id == 15) {
        id = 69;
      } else if (id == 16) {
        id = 246;
      } else if (id == 17) {
        id = 93;
      } else if (id == 18) {
        id = 144;
      } else if (id == 19) {
        id = 255;
      } else if (id == 20) {
        id = 44;
      } else if (id == 21) {
        id = 154;
      } else if (id == 22) {
        id = 119;
      } else if (id == 23) {
        id = 187;
      } else if (id == 24) {
        id = 67;
      } else if (id == 25) {
        id = 90;
      } else if (id == 26) {
        id = 183;
      } else if (id == 27) {
        id = 74;
      } else if (id == 28) {
        id = 157;
      } else if (id == 29) {
        id = 102;
      } else if (id == 30) {
        id = 29;
      } else if (id == 31) {
        id = 254;
      } else if (id == 32) {
        id = 18;
      } else if (id == 33) {
        id = 101;
      } else if (id == 34) {
        id = 14;
      } else if (id == 35) {
        id = 41;
      } else if (id == 36) {
        id = 55;
      } else if (id == 37) {
        id = 240;
      } else if (id == 38) {
        id = 87;
      } else if (id == 39) {
        id = 73;
      } else if (id == 40) {
        id = 150;
      } else if (id == 41) {
        id = 204;
      } else if (id == 42) {
        id = 151;
      } else if (id == 43) {
        id = 216;
      } else if (id == 44) {
        id = 25;
      } else if (id == 45) {
        id = 203;
      } else if (id == 46) {
        id = 196;
      } else if (id == 47) {
        id = 225;
      } else if (id == 48) {
        id = 138;
      } else if (id == 49) {
        id = 170;
      } else if (id == 50) {
        id = 253;
      } else if (id == 51) {
        id = 6;
      } else if (id == 52) {
        id = 149;
      } else if (id == 53) {
        id = 171;
      } else if (id == 54) {
        id = 188;
      } else if (id == 55) {
        id = 241;
      } else if (id == 56) {
        id = 84;
      } else if (id == 57) {
        id = 10;
      } else if (id == 58) {
        id = 94;
      } else if (id == 59) {
        id = 137;
      } else if (id == 60) {
        id = 118;
      } else if (id == 61) {
        id = 39;
      } else if (id == 62) {
        id = 5;
      } else if (id == 63) {
        id = 212;
      } else if (id == 64) {
        id = 2;
      } else if (id == 65) {
        id = 164;
      } else if (id == 66) {
        id = 35;
      } else if (id == 67) {
        id = 107;
      } else if (id == 68) {
        id = 19;
      } else if (id == 69) {
        id = 237;
      } else if (id == 70) {
        id = 112;
      } else if (id == 71) {
        id = 109;
      } else if (id == 72) {
        id = 135;
      } else if (id == 73) {
        id = 77;
      } else if (id == 74) {
        id = 238;
      } else if (id == 75) {
        id = 85;
      } else if (id == 76) {
        id = 52;
      } else if (id == 77) {
        id = 53;
      } else if (id == 78) {
        id = 70;
      } else if (id == 79) {
        id = 48;
      } else if (id == 80) {
        id = 81;
      } else if (id == 81) {
        id = 201;
      } else if (id == 82) {
        id = 200;
      } else if (id == 83) {
        id = 129;
      } else if (id == 84) {
        id = 108;
      } else if (id == 85) {
        id = 49;
      } else if (id == 86) {
        id = 179;
      } else if (id == 87) {
        id = 177;
      } else if (id == 88) {
        id = 205;
      } else if (id == 89) {
        id = 83;
      } else if (id == 90) {
        id = 45;
      } else if (id == 91) {
        id = 80;
      } else if (id == 92) {
        id = 208;
      } else if (id == 93) {
        id = 224;
      } else if (id == 94) {
        id = 160;
      } else if (id == 95) {
        id = 21;
      } else if (id == 96) {
        id = 159;
      } else if (id == 97) {
        id = 202;
      } else if (id == 98) {
        id = 99;
      } else if (id == 99) {
        id = 193;
      } else if (id == 100) {
        id = 27;
      } else if (id == 101) {
        id = 199;
      } else if (id == 102) {
        id = 218;
      } else if (id == 103) {
        id = 86;
      } else if (id == 104) {
        id = 15;
      } else if (id == 105) {
        id = 148;
      } else if (id == 106) {
        id = 131;
      } else if (id == 107) {
        id = 250;
      } else if (id == 108) {
        id = 32;
      } else if (id == 109) {
        id = 3;
      } else if (id == 110) {
        id = 172;
      } else if (id == 111) {
        id = 110;
      } else if (id == 112) {
        id = 8;
      } else if (id == 113) {
        id = 121;
      } else if (id == 114) {
        id = 140;
      } else if (id == 115) {
        id = 57;
      } else if (id == 116) {
        id = 192;
      } else if (id == 117) {
        id = 190;
      } else if (id == 118) {
        id = 114;
      } else if (id == 119) {
        id = 251;
      } else if (id == 120) {
        id = 244;
      } else if (id == 121) {
        id = 189;
      } else if (id == 122) {
        id = 115;
      } else if (id == 123) {
        id = 24;
      } else if (id == 124) {
        id = 139;
      } else if (id == 125) {
        id = 215;
      } else if (id == 126) {
        id = 132;
      } else if (id == 127) {
        id = 153;
      } else if (id == 128) {
        id = 56;
      } else if (id == 129) {
        id = 155;
      } else if (id == 130) {
        id = 58;
      } else if (id == 131) {
        id = 211;
      } else if (id == 132) {
        id = 146;
      } else if (id == 133) {
        id = 166;
      } else if (id == 134) {
        id = 37;
      } else if (id == 135) {
        id = 97;
      } else if (id == 136) {
        id = 78;
      } else if (id == 137) {
        id = 142;
      } else if (id == 138) {
        id = 4;
      } else if (id == 139) {
        id = 195;
      } else if (id == 140) {
        id = 125;
      } else if (id == 141) {
        id = 175;
      } else if (id == 142) {
        id = 72;
      } else if (id == 143) {
        id = 28;
      } else if (id == 144) {
        id = 34;
      } else if (id == 145) {
        id = 209;
      } else if (id == 146) {
        id = 249;
      } else if (id == 147) {
        id = 71;
      } else if (id == 148) {
        id = 75;
      } else if (id == 149) {
        id = 36;
      } else if (id == 150) {
        id = 245;
      } else if (id == 151) {
        id = 231;
      } else if (id == 152) {
        id = 12;
      } else if (id == 153) {
        id = 243;
      } else if (id == 154) {
        id = 111;
      } else if (id == 155) {
        id = 194;
      } else if (id == 156) {
        id = 229;
      } else if (id == 157) {
        id = 162;
      } else if (id == 158) {
        id = 167;
      } else if (id == 159) {
        id = 23;
      } else if (id == 160) {
        id = 116;
      } else if (id == 161) {
        id = 11;
      } else if (id == 162) {
        id = 126;
      } else if (id == 163) {
        id = 227;
      } else if (id == 164) {
        id = 91;
      } else if (id == 165) {
        id = 60;
      } else if (id == 166) {
        id = 59;
      } else if (id == 167) {
        id = 168;
      } else if (id == 168) {
        id = 0;
      } else if (id == 169) {
        id = 228;
      } else if (id == 170) {
        id = 92;
      } else if (id == 171) {
        id = 197;
      } else if (id == 172) {
        id = 26;
      } else if (id == 173) {
        id = 82;
      } else if (id == 174) {
        id = 213;
      } else if (id == 175) {
        id = 217;
      } else if (id == 176) {
        id = 185;
      } else if (id == 177) {
        id = 156;
      } else if (id == 178) {
        id = 232;
      } else if (id == 179) {
        id = 51;
      } else if (id == 180) {
        id = 9;
      } else if (id == 181) {
        id = 248;
      } else if (id == 182) {
        id = 186;
      } else if (id == 183) {
        id = 235;
      } else if (id == 184) {
        id = 63;
      } else if (id == 185) {
        id = 147;
      } else if (id == 186) {
        id = 176;
      } else if (id == 187) {
        id = 130;
      } else if (id == 188) {
        id = 62;
      } else if (id == 189) {
        id = 113;
      } else if (id == 190) {
        id = 105;
      } else if (id == 191) {
        id = 104;
      } else if (id == 192) {
        id = 40;
      } else if (id == 193) {
        id = 76;
      } else if (id == 194) {
        id = 50;
      } else if (id == 195) {
        id = 100;
      } else if (id == 196) {
        id = 136;
      } else if (id == 197) {
        id = 43;
      } else if (id == 198) {
        id = 38;
      } else if (id == 199) {
        id = 16;
      } else if (id == 200) {
        id = 65;
      } else if (id == 201) {
        id = 145;
      } else if (id == 202) {
        id = 221;
      } else if (id == 203) {
        id = 163;
      } else if (id == 204) {
        id = 134;
      } else if (id == 205) {
        id = 46;
      } else if (id == 206) {
        id = 95;
      } else if (id == 207) {
        id = 165;
      } else if (id == 208) {
        id = 184;
      } else if (id == 209) {
        id = 230;
      } else if (id == 210) {
        id = 207;
      } else if (id == 211) {
        id = 127;
      } else if (id == 212) {
        id = 7;
      } else if (id == 213) {
        id = 79;
      } else if (id == 214) {
        id = 123;
      } else if (id == 215) {
        id = 17;
      } else if (id == 216) {
        id = 54;
      } else if (id == 217) {
        id = 133;
      } else if (id == 218) {
        id = 182;
      } else if (id == 219) {
        id = 152;
      } else if (id == 220) {
        id = 31;
      } else if (id == 221) {
        id = 234;
      } else if (id == 222) {
        id = 66;
      } else if (id == 223) {
        id = 191;
      } else if (id == 224) {
        id = 219;
      } else if (id == 225) {
        id = 22;
      } else if (id == 226) {
        id = 223;
      } else if (id == 227) {
        id = 214;
      } else if (id == 228) {
        id = 247;
      } else if (id == 229) {
        id = 61;
      } else if (id == 230) {
        id = 128;
      } else if (id == 231) {
        id = 181;
      } else if (id == 232) {
        id = 180;
      } else if (id == 233) {
        id = 122;
      } else if (id == 234) {
        id = 89;
      } else if (id == 235) {
        id = 252;
      } else if (id == 236) {
        id = 233;
      } else if (id == 237) {
        id = 103;
      } else if (id == 238) {
        id = 47;
      } else if (id == 239) {
        id = 169;
      } else if (id == 240) {
        id = 1;
      } else if (id == 241) {
        id = 20;
      } else if (id == 242) {
        id = 68;
      } else if (id == 243) {
        id = 158;
      } else if (id == 244) {
        id = 42;
      } else if (id == 245) {
        id = 143;
      } else if (id == 246) {
        id = 117;
      } else if (id == 247) {
        id = 174;
      } else if (id == 248) {
        id = 222;
      } else if (id == 249) {
        id = 236;
      } else if (id == 250) {
        id = 88;
      } else if (id == 251) {
        id = 64;
      } else if (id == 252) {
        id = 198;
      } else if (id == 253) {
        id = 13;
      } else if (id == 254) {
        id = 242;
      } else {
        id = 210;
      }
      // Each running key starts as one byte of n2 ^ n3 minus id, wrapped into 0 to 255. For
      // example, a low byte of 16 with id 141 gives 16 - 141 = -125, plus 256 = 131.
      int key2 = n2 ^ n3;
      int r1 = ((key2 & 0xff) - id);
      if (r1 < 0) {
        r1 += 256;
      }
      int r2 = (((key2 & 0xffff) >>> 8) - id);
      if (r2 < 0) {
        r2 += 256;
      }
      // Chars at even positions use r1 and chars at odd positions use r2. After each char, its key
      // is rotated left by 5 within a byte and XORed with the decoded char. For example, 0x81
      // rotates to 0x30 before that XOR.
      for (int i = 0; i < toCharArray.length; i++) {
        if (i % 2 == 0) {
          key2 = r1;
          toCharArray[i] = (char)(key2 ^ toCharArray[i]);
          r1 = ((key2 << 5) | (key2 >>> 3)) ^ toCharArray[i];
          r1 &= 0xff;
        } else {
          key2 = r2;
          toCharArray[i] = (char)(key2 ^ toCharArray[i]);
          r2 = ((key2 << 5) | (key2 >>> 3)) ^ toCharArray[i];
          r2 &= 0xff;
        }
      }
      // The decoded string is interned and cached, so later calls for the same slot skip the
      // decoding loop.
      encryptString = new String(toCharArray).intern();
      decryptCache[idx1] = encryptString;
    }
    return decryptCache[idx1];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
