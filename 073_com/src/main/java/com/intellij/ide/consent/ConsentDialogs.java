/*
 * Shows the IDE's consent and feedback dialogs and runs remote consent requests, sending nearly
 * every step through methods that ReflectionBridge resolves from a numeric id and a long key. The
 * public entry points derive a key for each callee by XORing the caller's key with a constant,
 * test their annotated parameters for null, and invoke a resolved method whose argument list has
 * the same shape as another method in this class, so dialogs are built through a chain of creator,
 * wrapper and show calls. Remote requests query a service on the application executor, and a
 * consent form may be launched on the event dispatch thread to complete a CompletableFuture. Text
 * comes from a table filled once by the static initializer and then decoded per index on first
 * use. Each reflective call goes through invokeUnwrapped, and any Throwable is rethrown unchanged
 * through sneakyThrow.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.remote.api.ConsentContext;
import com.intellij.ide.remote.ConsentRequest;
import com.intellij.ide.remote.ConsentService;
import com.intellij.ide.remote.api.RemoteConsentResult;
import com.intellij.ide.remote.model.ConsentDetails;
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

public final class ConsentDialogs {
  /**
   * Source table for decryptString, written once by the static initializer; an index selects an
   * entry, and the entry's first char also picks the decoding shift.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazy cache with the same indexes as ENCRYPTED_STRINGS; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] DECRYPTED_STRINGS;

  static {
    // Both segments write into this one 15-slot array; the count returned by the first call is the
    // offset where the second segment starts writing.
    String[] decoded = new String[15];
    int count = decodeSegment("", 18, 49, decoded, 0);
    decodeSegment("", 20, 31, decoded, count);
    ENCRYPTED_STRINGS = decoded;
    DECRYPTED_STRINGS = new String[15];
  }

  // Throws an IllegalArgumentException whose message parts are chosen by the given code
  private static void formatErrorMessage(int errorCode) {
    // Only the low 32 bits of this constant reach decryptString, because of the (int) cast on each
    // call.
    long errKey = 56529666347643L;
    String errMsg = decryptString(693229230 - (char) -19156, -693229230 - -(char) -24459, (int) errKey);

    // The three parts fill the placeholders of the format string decoded just above; String.format
    // fails if that string expects more arguments than these three.
    Object[] dataArgs = new Object[3];

    // Code 11 selects its own first part; every other code, including 0, shares the default text.
    switch (errorCode) {
      case 11:
        dataArgs[0] = decryptString(693229230 - (char) -19154, 693229230 - (char) -10606, (int) errKey);
        break;
      default:
        dataArgs[0] = decryptString(693229230 - (char) -19155, 693229230 - (char) -12125, (int) errKey);
        break;
    }

    dataArgs[1] = decryptString(693229230 - (char) -19161, -693229230 - -(char) -14219, (int) errKey);

    // The codes are grouped for the third part: 7 and 8 share one text, 10 and 11 share another,
    // and any code not listed, such as 0 or a negative value, falls to the default.
    switch (errorCode) {
      case 1:
        dataArgs[2] = decryptString(693229230 - (char) -19159, 693229230 - (char) -19672, (int) errKey);
        break;
      case 2:
        dataArgs[2] = decryptString(693229230 - (char) -19158, -693229230 - -(char) -26591, (int) errKey);
        break;
      case 3:
        dataArgs[2] = decryptString(693229230 - (char) -19165, -693229230 - -(char) -26339, (int) errKey);
        break;
      case 4:
        dataArgs[2] = decryptString(693229230 - (char) -19164, -693229230 - -22989, (int) errKey);
        break;
      case 5:
        dataArgs[2] = decryptString(693229230 - (char) -19163, 693229230 - (char) -26250, (int) errKey);
        break;
      case 6:
        dataArgs[2] = decryptString(693229230 - (char) -19162, 693229230 - (char) -19199, (int) errKey);
        break;
      case 7, 8:
        dataArgs[2] = decryptString(693229230 - (char) -19169, 693229230 - (char) -25236, (int) errKey);
        break;
      case 9:
        dataArgs[2] = decryptString(693229230 - (char) -19168, 693229230 - (char) -11239, (int) errKey);
        break;
      case 10, 11:
        dataArgs[2] = decryptString(693229230 - (char) -19167, -693229230 - -(char) -19011, (int) errKey);
        break;
      default:
        dataArgs[2] = decryptString(693229230 - (char) -19160, -693229230 - -(char) -19242, (int) errKey);
        break;
    }

    String resultMsg = String.format(errMsg, dataArgs);
    // This method never returns normally, so a call to it ends the caller's path unless the caller
    // catches the exception.
    throw new IllegalArgumentException(resultMsg);
  }

  public static void runPostConsent(long key, ConsentContext ctx, ConsentCallback callback) {
    try {
      // The resolved run method gets its own key derived from the caller's key; the provider and
      // run ids are looked up with the original key.
      long callbackKey = key ^ 0x61df48b91a05L;
      Object[] providerArgs = ReflectionBridge.noArgs();
      Method providerMethod = ReflectionBridge.method(5055312032281410348L, key);
      // A null target is used for static targets; the provider takes no arguments, and its result
      // becomes the last argument of the run call.
      Object provided = invokeUnwrapped(providerMethod, null, providerArgs);
      // The arguments (context, callback, long key, object) have the same shape as
      // showWrapperDialog's parameters.
      Object[] runArgs = ReflectionBridge.args(ctx, callback, callbackKey, provided);
      Method runMethod = ReflectionBridge.method(5054850251101264333L, key);
      invokeUnwrapped(runMethod, null, runArgs);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static RemoteConsentResult awaitResult(ConsentService result) {
    try {
      long key = 78294879315955L;
      // 30 second timeout
      Object[] args = ReflectionBridge.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionBridge.method(2782882988063985846L, key);
      // The service object is the receiver; the cast requires the resolved method to return a
      // RemoteConsentResult or null.
      return (RemoteConsentResult) invokeUnwrapped(method, result, args);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static boolean isConsentRequired(int version, RemoteConsentResult result, byte value, int hash) {
    try {
      // Packs three values into one long: version in the high 32 bits, the byte in bits 24 to 31,
      // and the low 24 bits of hash. For example, version 1, value 2 and hash 3 give
      // 0x1_0200_0003; a negative byte or hash keeps only its low 8 or 24 bits.
      long key = (long) version << 32 | (long) value << 56 >>> 32 | (long) hash << 40 >>> 40;
      long checkKey = key ^ 0x1e806aefc963L;
      // Undoes the packing on the XORed key: the high 32 bits become the int, bits 24 to 31 the
      // byte, and the low 24 bits the last int. These three go to the final check call.
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      // A missing result, a missing details object or missing text all count as consent still
      // being required, and no further reflective call is made.
      if (result == null) {
        return true;
      }
      Object[] detailsArgs = ReflectionBridge.noArgs();
      Method detailsMethod = ReflectionBridge.method(-4467206851883349198L, key);
      if (invokeUnwrapped(detailsMethod, result, detailsArgs) == null) {
        return true;
      }
      Object[] detailsAgainArgs = ReflectionBridge.noArgs();
      // The details getter is called a second time rather than reusing the first result, so the
      // value checked for null and the value cast here come from separate calls.
      Method detailsAgainMethod = ReflectionBridge.method(-4467206851883349198L, key);
      ConsentDetails details = (ConsentDetails) invokeUnwrapped(detailsAgainMethod, result, detailsAgainArgs);
      Object[] textArgs = ReflectionBridge.noArgs();
      Method textMethod = ReflectionBridge.method(-4502413175337023343L, key);
      String text = (String) invokeUnwrapped(textMethod, details, textArgs);
      if (text == null) {
        return true;
      }
      Object[] checkArgs = ReflectionBridge.args(checkHigh, (byte) checkMiddle, checkLow);
      Method checkMethod = ReflectionBridge.method(-4467134887600093014L, key);
      return (Boolean) invokeUnwrapped(checkMethod, result, checkArgs);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static DialogWrapper createDialog(ConsentContext ctx, ConsentCallback callback, @NotNull @NlsSafe long key, @NotNull @NlsSafe String button) {
    try {
      // The derived key is passed to the creator together with a new RemoteConsentForm built from
      // the context and the request held in a static field.
      long wrapperKey = key ^ 0x46675431414L;
      if (button == null) {
        Object[] errorArgs = ReflectionBridge.args(7);
        Method errorMethod = ReflectionBridge.method(7258907257948225903L, key);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      // The field is static, so get(null) reads it without an instance; the argument order matches
      // createWrapper's (long, form, callback, name).
      Object[] args = ReflectionBridge.args(wrapperKey,
        new RemoteConsentForm(ctx, (ConsentRequest) ReflectionBridge.field(7479485514975402025L, key).get(null)), callback, button);
      Method method = ReflectionBridge.method(7258969719124334130L, key);
      return (DialogWrapper) invokeUnwrapped(method, null, args);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Shared finishing step for the dialog creators: it pulls the dialog from the supplier, then
   * applies a fixed 600 by 500 size, theme background colours, a locked size and a title.
   */
  private static DialogWrapper wrapDialog(@NotNull @NlsSafe String button, @NotNull long key, @NotNull Supplier supplier) {
    try {
      // Code 10 is used for a null button and code 11 for a null supplier; when the handler
      // returns normally, execution goes on to the supplier call.
      if (button == null) {
        Object[] errorArgs = ReflectionBridge.args(10);
        Method errorMethod = ReflectionBridge.method(-7977881416132610917L, key);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      if (supplier == null) {
        Object[] errorArgs = ReflectionBridge.args(11);
        Method errorMethod = ReflectionBridge.method(-7977881416132610917L, key);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }

      Object[] getArgs = ReflectionBridge.noArgs();
      Method getMethod = ReflectionBridge.method(-7916264148954254565L, key);
      // The supplier is the receiver of a resolved no-argument method; the result is cast to
      // DialogWrapper and must not be null, because the next lines dereference it.
      DialogWrapper dialog = (DialogWrapper) invokeUnwrapped(getMethod, supplier, getArgs);

      dialog.setSize(600, 500);
      // The content panel and the root pane are both painted so the area around the content
      // matches the theme background.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);

      // The bundle key is decoded with the low 32 bits of the caller's key, so a different key
      // selects a different table index; the button text is the message parameter.
      dialog.setTitle(IdeBundle.message(decryptString(-245625180 + -(char) -4608, 245756250 - (char) -2192, (int) key), button));

      // The listener is attached to the dialog's window after all other setup, so it sees the
      // finished dialog.
      dialog.getWindow().addWindowListener(new WindowCloser(dialog));

      return dialog;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static DialogWrapper createWrapper(long key, ConsentForm task, @NotNull @NlsSafe ConsentCallback callback, @NotNull @NlsSafe String name) {
    try {
      // The caller's key selects the resolved methods, and the XORed copy is passed on to the next
      // stage.
      long wrapKey = key ^ 0xac981f8e1e0L;
      if (name == null) {
        Object[] errorArgs = ReflectionBridge.args(8);
        Method errorMethod = ReflectionBridge.method(8117973449386841467L, key);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      Object[] args = ReflectionBridge.args(name, wrapKey,
        (Supplier<DialogWrapper>) () -> new ConsentFormDialog(task, callback, name, 0x52a7a24bc5d7L ^ 0x51148ec29170L));
      Method method = ReflectionBridge.method(8116679934844241314L, key);
      return (DialogWrapper) invokeUnwrapped(method, null, args);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String button, Consent consent, long key) {
    try {
      long wrapKey = key ^ 0x6c43ed3eec37L;
      if (button == null) {
        Object[] errorArgs = ReflectionBridge.args(9);
        Method errorMethod = ReflectionBridge.method(9043143789031938220L, key);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      // The argument order (text, long, supplier) matches wrapDialog, so the EapConsentDialog is
      // built only when that stage asks the supplier for it.
      Object[] args = ReflectionBridge.args(button, wrapKey,
        (Supplier<DialogWrapper>) () -> new EapConsentDialog(0x5d1c57e3315aL ^ 0x2a3307b82574L, button, consent));
      Method method = ReflectionBridge.method(9039669962929113205L, key);
      return (DialogWrapper) invokeUnwrapped(method, null, args);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String consent) {
    try {
      // Two keys are derived: one for looking up the consent and one for building the dialog.
      long lookupKey = key ^ 0x4c0131bc6e9L;
      long dialogKey = key ^ 0x422c1fb72866L;
      if (consent == null) {
        Object[] errorArgs = ReflectionBridge.args(1);
        Method errorMethod = ReflectionBridge.method(6132197835572015306L, key);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      // The single long argument matches findEapConsent's parameter; a null result ends the method
      // quietly, with no dialog and no splash change.
      Object[] consentArgs = ReflectionBridge.args(lookupKey);
      Method consentMethod = ReflectionBridge.method(6132712712576505201L, key);
      Consent eapConsent = (Consent) invokeUnwrapped(consentMethod, null, consentArgs);
      if (eapConsent == null) {
        return;
      }
      // The argument order (text, Consent, long) matches createConsentDialog's parameters.
      Object[] dialogArgs = ReflectionBridge.args(consent, eapConsent, dialogKey);
      Method dialogMethod = ReflectionBridge.method(6132245358378503099L, key);
      DialogWrapper dialog = (DialogWrapper) invokeUnwrapped(dialogMethod, null, dialogArgs);
      // The splash is hidden only on the path where a dialog is about to be shown.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The parameter names differ from their roles: "key" is the form, "name" is the long key, and
   * "task" is a boolean flag.
   */
  public static void showFeedbackDialog(ConsentForm key, boolean task, @Nullable String contact, @NotNull @NlsSafe long name,
                                        @NotNull @NlsSafe String currentSettings) {
    try {
      long resolvedKey = name ^ 0x2cc08eb0dfe5L;
      long defaultValue = name ^ 0x36013707f79L;
      if (currentSettings == null) {
        Object[] errorArgs = ReflectionBridge.args(3);
        Method errorMethod = ReflectionBridge.method(-5814717662719014242L, name);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      // The argument order (long, form, static field value, text) matches createWrapper's
      // parameters.
      Object[] dialogArgs = ReflectionBridge.args(resolvedKey, key,
        ReflectionBridge.field(-5814292196866707905L, name).get(null), currentSettings);
      Method dialogMethod = ReflectionBridge.method(-5815234703232672317L, name);
      DialogWrapper dialog = (DialogWrapper) invokeUnwrapped(dialogMethod, null, dialogArgs);
      // The form is configured only after the dialog exists, using the flag, a second derived key
      // and the nullable contact text, and just before show.
      Object[] formArgs = ReflectionBridge.args(task, defaultValue, contact);
      Method formMethod = ReflectionBridge.method(-5814282474234330608L, name);
      invokeUnwrapped(formMethod, key, formArgs);
      dialog.show();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NlsSafe
  private static String getAppVersion() {
    ApplicationInfoImpl appInfo = ApplicationInfoImpl.getShadowInstance();
    return appInfo.getVersionName();
  }

  /**
   * Returns the first consent matching the EAP feedback condition, or null when there is none.
   */
  static @Nullable Consent findEapConsent(long key) {
    try {
      // getConsents returns a pair; only its first component is used, and it is treated as a List.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(-8020257320074476511L, key);
      Iterator iterator = (Iterator) invokeUnwrapped(iteratorMethod, consents, iteratorArgs);
      Object[] hasMoreArgs = ReflectionBridge.noArgs();
      Method hasMoreMethod = ReflectionBridge.method(-8020429416474884597L, key);
      // The resolved check must return a Boolean; the unboxing throws NullPointerException if it
      // returns null.
      boolean hasMore = (Boolean) invokeUnwrapped(hasMoreMethod, iterator, hasMoreArgs);
      if (!hasMore) {
        return null;
      }
      // Only one element is read, so any later matching consents are ignored.
      Object[] elementArgs = ReflectionBridge.noArgs();
      Method elementMethod = ReflectionBridge.method(-8020397946006849599L, key);
      return (Consent) invokeUnwrapped(elementMethod, iterator, elementArgs);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Decodes one table entry and caches it: t and y pick the slot, and u and y seed the two rolling
   * keys. Later calls with the same slot return the cached string without reading u.
   */
  private static String decryptString(int t, int u, int y) {
    // The slot is the low 16 bits of t XOR y XOR a constant. The result must fall within 0 to 14,
    // or the array access throws ArrayIndexOutOfBoundsException.
    int idx = (t ^ y ^ 0xffffb3f8) & 0xffff;
    if (DECRYPTED_STRINGS[idx] == null) {
      char[] chars = ENCRYPTED_STRINGS[idx].toCharArray();
      // The low byte of the first char selects the shift through a fixed lookup; 255 and any other
      // value not listed give the default.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 96;
        case 1 -> 79;
        case 2 -> 206;
        case 3 -> 87;
        case 4 -> 39;
        case 5 -> 32;
        case 6 -> 131;
        case 7 -> 168;
        case 8 -> 156;
        case 9 -> 177;
        case 10 -> 241;
        case 11 -> 226;
        case 12 -> 240;
        case 13 -> 89;
        case 14 -> 85;
        case 15 -> 175;
        case 16 -> 225;
        case 17 -> 141;
        case 18 -> 251;
        case 19 -> 129;
        case 20 -> 38;
        case 21 -> 236;
        case 22 -> 3;
        case 23 -> 163;
        case 24 -> 232;
        case 25 -> 211;
        case 26 -> 166;
        case 27 -> 157;
        case 28 -> 183;
        case 29 -> 176;
        case 30 -> 214;
        case 31 -> 55;
        case 32 -> 135;
        case 33 -> 59;
        case 34 -> 150;
        case 35 -> 29;
        case 36 -> 63;
        case 37 -> 253;
        case 38 -> 6;
        case 39 -> 81;
        case 40 -> 204;
        case 41 -> 84;
        case 42 -> 12;
        case 43 -> 228;
        case 44 -> 61;
        case 45 -> 112;
        case 46 -> 41;
        case 47 -> 9;
        case 48 -> 142;
        case 49 -> 182;
        case 50 -> 132;
        case 51 -> 181;
        case 52 -> 45;
        case 53 -> 222;
        case 54 -> 92;
        case 55 -> 76;
        case 56 -> 179;
        case 57 -> 88;
        case 58 -> 35;
        case 59 -> 64;
        case 60 -> 102;
        case 61 -> 93;
        case 62 -> 170;
        case 63 -> 26;
        case 64 -> 36;
        case 65 -> 237;
        case 66 -> 223;
        case 67 -> 235;
        case 68 -> 95;
        case 69 -> 200;
        case 70 -> 193;
        case 71 -> 144;
        case 72 -> 147;
        case 73 -> 189;
        case 74 -> 207;
        case 75 -> 180;
        case 76 -> 80;
        case 77 -> 212;
        case 78 -> 227;
        case 79 -> 149;
        case 80 -> 104;
        case 81 -> 21;
        case 82 -> 127;
        case 83 -> 74;
        case 84 -> 40;
        case 85 -> 244;
        case 86 -> 14;
        case 87 -> 73;
        case 88 -> 173;
        case 89 -> 120;
        case 90 -> 160;
        case 91 -> 255;
        case 92 -> 51;
        case 93 -> 221;
        case 94 -> 71;
        case 95 -> 174;
        case 96 -> 111;
        case 97 -> 2;
        case 98 -> 185;
        case 99 -> 54;
        case 100 -> 216;
        case 101 -> 16;
        case 102 -> 238;
        case 103 -> 23;
        case 104 -> 138;
        case 105 -> 43;
        case 106 -> 133;
        case 107 -> 199;
        case 108 -> 245;
        case 109 -> 105;
        case 110 -> 196;
        case 111 -> 195;
        case 112 -> 72;
        case 113 -> 106;
        case 114 -> 7;
        case 115 -> 210;
        case 116 -> 107;
        case 117 -> 224;
        case 118 -> 187;
        case 119 -> 136;
        case 120 -> 82;
        case 121 -> 70;
        case 122 -> 113;
        case 123 -> 98;
        case 124 -> 145;
        case 125 -> 186;
        case 126 -> 155;
        case 127 -> 218;
        case 128 -> 143;
        case 129 -> 97;
        case 130 -> 122;
        case 131 -> 243;
        case 132 -> 114;
        case 133 -> 153;
        case 134 -> 118;
        case 135 -> 146;
        case 136 -> 13;
        case 137 -> 205;
        case 138 -> 49;
        case 139 -> 203;
        case 140 -> 190;
        case 141 -> 20;
        case 142 -> 78;
        case 143 -> 126;
        case 144 -> 108;
        case 145 -> 252;
        case 146 -> 90;
        case 147 -> 77;
        case 148 -> 62;
        case 149 -> 234;
        case 150 -> 117;
        case 151 -> 25;
        case 152 -> 31;
        case 153 -> 202;
        case 154 -> 8;
        case 155 -> 172;
        case 156 -> 91;
        case 157 -> 215;
        case 158 -> 83;
        case 159 -> 37;
        case 160 -> 124;
        case 161 -> 162;
        case 162 -> 159;
        case 163 -> 128;
        case 164 -> 94;
        case 165 -> 198;
        case 166 -> 22;
        case 167 -> 52;
        case 168 -> 165;
        case 169 -> 34;
        case 170 -> 5;
        case 171 -> 11;
        case 172 -> 10;
        case 173 -> 33;
        case 174 -> 109;
        case 175 -> 208;
        case 176 -> 58;
        case 177 -> 0;
        case 178 -> 139;
        case 179 -> 197;
        case 180 -> 213;
        case 181 -> 194;
        case 182 -> 65;
        case 183 -> 75;
        case 184 -> 184;
        case 185 -> 30;
        case 186 -> 140;
        case 187 -> 121;
        case 188 -> 191;
        case 189 -> 101;
        case 190 -> 217;
        case 191 -> 171;
        case 192 -> 110;
        case 193 -> 167;
        case 194 -> 48;
        case 195 -> 242;
        case 196 -> 148;
        case 197 -> 164;
        case 198 -> 18;
        case 199 -> 152;
        case 200 -> 116;
        case 201 -> 249;
        case 202 -> 42;
        case 203 -> 231;
        case 204 -> 247;
        case 205 -> 28;
        case 206 -> 169;
        case 207 -> 158;
        case 208 -> 246;
        case 209 -> 17;
        case 210 -> 123;
        case 211 -> 130;
        case 212 -> 192;
        case 213 -> 44;
        case 214 -> 99;
        case 215 -> 53;
        case 216 -> 248;
        case 217 -> 161;
        case 218 -> 154;
        case 219 -> 201;
        case 220 -> 50;
        case 221 -> 56;
        case 222 -> 188;
        case 223 -> 125;
        case 224 -> 178;
        case 225 -> 209;
        case 226 -> 151;
        case 227 -> 229;
        case 228 -> 66;
        case 229 -> 27;
        case 230 -> 137;
        case 231 -> 19;
        case 232 -> 134;
        case 233 -> 115;
        case 234 -> 69;
        case 235 -> 15;
        case 236 -> 57;
        case 237 -> 46;
        case 238 -> 100;
        case 239 -> 219;
        case 240 -> 24;
        case 241 -> 1;
        case 242 -> 67;
        case 243 -> 254;
        case 244 -> 119;
        case 245 -> 47;
        case 246 -> 233;
        case 247 -> 68;
        case 248 -> 230;
        case 249 -> 86;
        case 250 -> 103;
        case 251 -> 220;
        case 252 -> 239;
        case 253 -> 4;
        case 254 -> 250;
        default -> 60;
      };
      // Both starting keys come from mixed: the even key from its low byte and the odd key from
      // its second byte, each minus the shift and wrapped into 0 to 255. For example, a low byte
      // of 10 with a shift of 20 gives negative 10, which wraps to 246.
      int mixed = u ^ y;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the decoded char. For
          // example, a key of 1 becomes 0x20 before the XOR, and the mask keeps the key in 0 to
          // 255.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning means equal decoded texts share one String instance; the cache slot is filled
      // without synchronisation.
      DECRYPTED_STRINGS[idx] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[idx];
  }

  public static void showWrapperDialog(ConsentContext task,
                                       ConsentCallback callback,
                                       @NotNull @NlsSafe long key,
                                       @NotNull @NlsSafe String name) {
    try {
      // The XORed key goes to the creator, while the caller's key resolves the null handler and
      // the creator.
      long dialogKey = key ^ 0x3d5406ee389dL;
      if (name == null) {
        Object[] errorArgs = ReflectionBridge.args(2);
        Method errorMethod = ReflectionBridge.method(6638847794304809458L, key);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      // The argument order (context, callback, long, text) matches createDialog's parameters.
      Object[] args = ReflectionBridge.args(task, callback, dialogKey, name);
      Method method = ReflectionBridge.method(6639088676108817993L, key);
      DialogWrapper dialog = (DialogWrapper) invokeUnwrapped(method, null, args);
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Decides from a remote result whether to launch the consent form again or to finish with the
   * result as it is, returning a completion stage in either case.
   */
  private static CompletionStage chainConsent(ConsentContext eapConsent,
                                              ConsentRequest consent,
                                              String status,
                                              Map errorMessage, RemoteConsentResult result) {
    try {
      // A fixed key is used here, so the resolved ids do not depend on any caller's key.
      long key = 106405557581368L;
      long requiredKey = key ^ 0x6acab4b1f62cL;
      // Splitting requiredKey this way is the reverse of the packing in isConsentRequired, so
      // packing these three parts again rebuilds requiredKey exactly.
      int requiredHigh = (int) (requiredKey >>> 32);
      int requiredMiddle = (int) (requiredKey << 32 >>> 56);
      int requiredLow = (int) (requiredKey << 40 >>> 40);
      long launchKey = key ^ 0x1ba8e2ee70deL;
      // The argument order (int, result, byte, int) matches isConsentRequired's parameters.
      Object[] requiredArgs = ReflectionBridge.args(requiredHigh, result, (byte) requiredMiddle, requiredLow);
      Method requiredMethod = ReflectionBridge.method(3759420710445216193L, key);
      boolean required = (Boolean) invokeUnwrapped(requiredMethod, null, requiredArgs);
      if (required) {
        Object[] valueArgs = ReflectionBridge.noArgs();
        Method valueMethod = ReflectionBridge.method(3759255891691498643L, key);
        Object value = invokeUnwrapped(valueMethod, result, valueArgs);
        // The arguments match launchOnEdt: the boolean is false, and the value read from the
        // result fills the nullable text slot.
        Object[] launchArgs = ReflectionBridge.args(eapConsent, consent, launchKey, false, value, status, errorMessage);
        Method launchMethod = ReflectionBridge.method(3759491941796535558L, key);
        return (CompletableFuture) invokeUnwrapped(launchMethod, null, launchArgs);
      }
      // When the check reports false, the result itself is passed to a one-argument static method
      // that produces the returned future.
      Object[] doneArgs = ReflectionBridge.args(result);
      Method doneMethod = ReflectionBridge.method(3759376918532777799L, key);
      return (CompletableFuture) invokeUnwrapped(doneMethod, null, doneArgs);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static CompletableFuture requestConsentFuture(long temp,
                                                       ConsentContext msg,
                                                       @NotNull @NlsSafe ConsentRequest version,
                                                       @NotNull @NlsSafe String str,
                                                       Map key) {
    try {
      long launchKey = temp ^ 0x3edeff8b7900L;
      if (str == null) {
        Object[] errorArgs = ReflectionBridge.args(5);
        Method errorMethod = ReflectionBridge.method(4463802501368256545L, temp);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      // The arguments match launchOnEdt, with the boolean set to true and a null text slot for a
      // first request.
      Object[] args = ReflectionBridge.args(msg, version, launchKey, true, null, str, key);
      Method method = ReflectionBridge.method(4463704356975072472L, temp);
      return (CompletableFuture) invokeUnwrapped(method, null, args);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static CompletableFuture requestConsentAsync(@Nullable String feedback,
                                                      ConsentContext version,
                                                      ConsentRequest consentResult,
                                                      long errorMessage,
                                                      Map feedbackContact) {
    try {
      // The service is resolved through an instance method of the context; its last argument is
      // the caller's key XORed with a constant.
      Object[] serviceArgs = ReflectionBridge.args(feedback, consentResult, feedbackContact, errorMessage ^ 0x4f1902749e52L);
      Method serviceMethod = ReflectionBridge.method(-4010459317924245859L, errorMessage);
      ConsentService service = (ConsentService) invokeUnwrapped(serviceMethod, version, serviceArgs);
      // The supplier runs on the application executor, not on the calling thread. Its method
      // lookup uses a fixed key and reads a result from the captured service.
      Object[] asyncArgs = ReflectionBridge.args((Supplier<RemoteConsentResult>) () -> {
        try {
          long resultKey = 58756812022832L;
          Object[] resultArgs = ReflectionBridge.noArgs();
          Method resultMethod = ReflectionBridge.method(-6530992374859038019L, resultKey);
          return (RemoteConsentResult) invokeUnwrapped(resultMethod, service, resultArgs);
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The argument order (Supplier, Executor) matches CompletableFuture.supplyAsync. The
      // returned future completes with the supplier's result, or exceptionally if the supplier
      // throws.
      Method asyncMethod = ReflectionBridge.method(-3805542264603008529L, errorMessage);
      return (CompletableFuture) invokeUnwrapped(asyncMethod, null, asyncArgs);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns at once with an incomplete future; the form is built and shown later on the event
   * dispatch thread.
   */
  private static CompletableFuture launchOnEdt(ConsentContext msg, ConsentRequest result, long str, @Nullable boolean contact,
                                               @Nullable @NotNull @NlsSafe String consent, @NotNull @NlsSafe String desc,
                                               Map properties) {
    try {
      // Code 6 is used for a null description; the other annotated parameters are not checked
      // here.
      if (desc == null) {
        Object[] errorArgs = ReflectionBridge.args(6);
        Method errorMethod = ReflectionBridge.method(4968211904188473633L, str);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      // This future is completed only by the CompletionCallback bound to the form; nothing else in
      // this method completes it.
      CompletableFuture future = new CompletableFuture<>();
      // Anything thrown inside this runnable propagates on the event dispatch thread and does not
      // reach the returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          long key = 103290534726575L;
          long callbackKey = key ^ 0x4aceb50ccf3L;
          long bindKey = key ^ 0x137edb5f237aL;
          long showKey = key ^ 0x7def324d26f6L;
          RemoteConsentForm form = new RemoteConsentForm(msg, result);
          // The callback is bound to the form before it is shown, so a result produced by the
          // shown form can reach the future.
          Object[] bindArgs = ReflectionBridge.args(new CompletionCallback(callbackKey, future), bindKey);
          Method bindMethod = ReflectionBridge.method(-8523005972201153274L, key);
          invokeUnwrapped(bindMethod, form, bindArgs);
          // The keys used inside the runnable all derive from a fixed constant and not from the
          // str parameter.
          Object[] showArgs = ReflectionBridge.args(form, contact, consent, showKey, desc);
          Method showMethod = ReflectionBridge.method(-8522828657095461137L, key);
          invokeUnwrapped(showMethod, null, showArgs);
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      return future;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void runConsentStep(int step, @NotNull @NlsSafe ConsentContext consentContext, byte feedback, int error, @NotNull @NlsSafe String text) {
    try {
      // The three inputs are packed the same way as in isConsentRequired: the int in the high 32
      // bits, the byte in bits 24 to 31, and the low 24 bits of error.
      long key = (long) step << 32 | (long) feedback << 56 >>> 32 | (long) error << 40 >>> 40;
      long stepKey = key ^ 0x2bfe50f3f81cL;
      if (text == null) {
        Object[] errorArgs = ReflectionBridge.args(0);
        Method errorMethod = ReflectionBridge.method(-6611909758031003154L, key);
        invokeUnwrapped(errorMethod, null, errorArgs);
      }
      // The argument order (context, static field value, long, text) matches showWrapperDialog's
      // parameters.
      Object[] args = ReflectionBridge.args(consentContext,
        ReflectionBridge.field(-6612177493258250720L, key).get(null), stepKey, text);
      Method method = ReflectionBridge.method(-6611524339203982380L, key);
      invokeUnwrapped(method, null, args);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void runFeedbackStep(ConsentForm consent,
                                     int consentResult,
                                     @Nullable boolean feedback,
                                     @Nullable String msg,
                                     byte contact,
                                     int consentContext) {
    try {
      // The same packing as runConsentStep: consentResult is the high part, contact the byte and
      // consentContext the low 24 bits.
      long key = (long) consentResult << 32 | (long) contact << 56 >>> 32 | (long) consentContext << 40 >>> 40;
      long stepKey = key ^ 0x52b27445dd4eL;
      Object[] providerArgs = ReflectionBridge.noArgs();
      Method providerMethod = ReflectionBridge.method(8218846246212013835L, key);
      Object provided = invokeUnwrapped(providerMethod, null, providerArgs);
      // The argument order (form, boolean, text, long, object) matches showFeedbackDialog, with
      // the provider's result taking the final text slot.
      Object[] runArgs = ReflectionBridge.args(consent, feedback, msg, stepKey, provided);
      Method runMethod = ReflectionBridge.method(8214841849178148183L, key);
      invokeUnwrapped(runMethod, null, runArgs);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Each segment holds chunks prefixed by their length; the first chunk's length is passed in
  private static int decodeSegment(String data, int firstLength, int key, String[] out, int count) {
    // Position starts at negative 1 so that the increment at the top of the loop makes it 0 for
    // the first chunk. Later, that same increment skips the char that held the next chunk's
    // length.
    int length = firstLength;
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + length).toCharArray();
      int index = 0;
      // The do-while touches index 0 before testing the length, so a chunk of length 0 throws
      // ArrayIndexOutOfBoundsException.
      do {
        int mask;
        // The mask repeats every 7 chars and is combined with key, so char 0 is XORed with key ^
        // 63, char 7 uses the same mask again, and so on.
        switch (index % 7) {
          case 0:
            mask = 63;
            break;
          case 1:
            mask = 100;
            break;
          case 2:
            mask = 38;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 100;
            break;
          case 5:
            mask = 47;
            break;
          default:
            mask = 112;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // count moves forward once per chunk and is returned, which lets a second call append after
      // the first.
      out[count++] = new String(chars).intern();
      position += length;
      if (position >= data.length()) {
        return count;
      }
      // After a chunk, the char at the current position is read as the next chunk's length, and
      // the loop's increment then moves past it.
      length = data.charAt(position);
    }
  }

  // Invokes reflectively and rethrows the exception thrown by the target itself
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Generic erasure makes the cast unchecked, so a checked Throwable escapes without being
   * declared. The RuntimeException return type lets callers write throw sneakyThrow(e), so the
   * compiler treats that path as ending there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
