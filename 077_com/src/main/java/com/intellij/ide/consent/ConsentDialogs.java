/*
 * Shows consent and feedback-consent dialogs and turns account consent requests into futures.
 * Public entry points derive long keys from their arguments, look up the target member with them
 * and forward to private builders, which configure a DialogWrapper before it is shown. Several
 * methods pack a char, an int and an int into one long and split it again, so the packing and the
 * splitting must stay exact inverses. The asynchronous paths pass a supplier and the application
 * executor to a looked-up member, or run on the Swing event thread and complete a future through a
 * callback. Dialog titles come from a string table unpacked once in the static initializer and
 * decoded lazily into a cache.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.account.model.ConsentInfo;
import com.intellij.ide.account.service.AuthClient;
import com.intellij.ide.account.service.ConsentResult;
import com.intellij.ide.account.service.ConsentScope;
import com.intellij.ide.account.service.PendingConsent;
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

import static com.jetbrains.codeWithMe.model.ReflectiveCalls.args;
import static com.jetbrains.codeWithMe.model.ReflectiveCalls.field;
import static com.jetbrains.codeWithMe.model.ReflectiveCalls.method;
import static com.jetbrains.codeWithMe.model.ReflectiveCalls.noArgs;

// Calls between members go through keyed reflective lookups; each long key selects the target member.
public final class ConsentDialogs {
  
  public static void showConsentDialog(final long ipa, @NotNull @NlsSafe final String title) {
    try {
      // The key is split into a 16-bit high char, a 32-bit middle int and a 16-bit low int; for a
      // key of 0x123456789ABC, keyHigh is 0, keyMiddle is 0x12345678 and keyLow is 0x9ABC.
      long encodingKey = ipa ^ 0x3140a560b685L;
      char keyHigh = (char) (encodingKey >>> 48);
      int keyMiddle = (int) (encodingKey << 16 >>> 32);
      int keyLow = (int) (encodingKey << 48 >>> 48);
      long wrapperKey = ipa ^ 0x1841bbfec738L;
      Consent consent = (Consent) invoke(null, args(keyHigh, keyMiddle, keyLow), method(-1335623994185766382L, ipa));
      Object dialog = consent;
      // For a positive ipa, a null consent ends the call without showing anything; otherwise the
      // consent is wrapped in a titled dialog built with wrapperKey.
      if (ipa > 0L) {
        if (consent == null) return;
        dialog = invoke(null, args(wrapperKey, title, consent), method(-1335553577427695757L, ipa));
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden before show() so it is gone while the dialog is on screen.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static void showFeedbackConsent(final char period, final int year, final AuthClient auth, final int iteration, @NotNull @NlsSafe final String feature) {
    try {
      // Packs period into bits 48 to 63, the low 32 bits of year into bits 16 to 47 and the low 16
      // bits of iteration into bits 0 to 15; period 0, year 0x12345678 and iteration 0x9ABC give
      // 0x123456789ABC, the same split used elsewhere in this class. A negative iteration
      // contributes only its low 16 bits, so -1 becomes 0xFFFF.
      long encodingKey = (long) period << 48 | (long) year << 32 >>> 16 | (long) iteration << 48 >>> 48;
      long loginEncodingKey = encodingKey ^ 0x4ad60de6869L;
      // The second argument is read from a static field found by key; the target member gets the
      // auth client, that value, the feature name and the derived login key.
      invoke(null, args(auth, field(3198947681305252106L, encodingKey).get(null), feature, loginEncodingKey),
             method(3199540633802892315L, encodingKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static DialogWrapper createFeedbackDialog(ConsentOwner consentScope,
                                                    ConsentKind consent,
                                                    @NotNull @NlsSafe final String componentName,
                                                    char period,
                                                    int year,
                                                    int iteration) {
    try {
      long encodingKey = (long) period << 48 | (long) year << 32 >>> 16 | (long) iteration << 48 >>> 48;
      long loginEncodingKey = encodingKey ^ 0x51e4da1c3402L;
      
      // The supplier defers construction of the ConsentDialog, so the looked-up member decides
      // when the dialog is created; the last constructor argument is a fixed key computed from two
      // constants.
      return (DialogWrapper) invoke(null, args(componentName, loginEncodingKey,
                                               (Supplier<DialogWrapper>) () -> new ConsentDialog(consentScope, consent, componentName, 0xd416e3b7431L ^ 0x7dfeec4a3e5eL)),
                                    method(-764328139553502565L, encodingKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static DialogWrapper createConsentWrapper(final long consentID, @NotNull @NlsSafe final String titleText, Consent consent) {
    try {
      final long initEncodingKey = consentID ^ 0x4080028eb29L;
      // The supplier wraps a ConsentPanel built from the same title and consent; as above, the
      // looked-up member receives the supplier rather than a finished dialog.
      return (DialogWrapper) invoke(null, args(titleText, initEncodingKey,
                                               (Supplier<DialogWrapper>) () -> new ConsentPanel(titleText, consent, 0x58fe6a8aa309L ^ 0x255bf25bca21L)),
                                    method(3048895679874258352L, consentID));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static DialogWrapper configureDialog(@NotNull @NlsSafe final String consentGroup, final long initEncodingKey, @NotNull final Supplier consentWrapper) {
    try {
      // When RuntimeFlags.current() returns non-null, the dialog is produced by calling a
      // no-argument member on the supplier.
      int[] flags = RuntimeFlags.current();
      Object created = consentWrapper;
      if (flags != null) {
        created = invoke(consentWrapper, noArgs(), method(-4399390301879666209L, initEncodingKey));
      }
      DialogWrapper consentDialog = (DialogWrapper) created;
      // Every dialog built here gets a fixed 600 by 500 size, the theme background on both the
      // content panel and the root pane, and a locked size.
      consentDialog.setSize(600, 500);
      consentDialog.getContentPanel().setBackground(JBColor.background());
      consentDialog.getRootPane().setBackground(JBColor.background());
      consentDialog.setResizable(false);
      // The bundle key is decoded from the string table, and consentGroup fills the message's
      // parameter.
      consentDialog.setTitle(IdeBundle.message(decodeString(-1660001550 + -(char) -28672, 1660001550 + (char) -16635, (int) initEncodingKey), consentGroup));
      // The listener is attached to the window of the configured dialog, so getWindow() must
      // already be usable at this point.
      consentDialog.getWindow().addWindowListener(new WindowCloser(consentDialog));
      return consentDialog;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Nullable
  static Consent findEapConsent(char period, int year, int iteration) {
    try {
      long encodingKey = (long) period << 48 | (long) year << 32 >>> 16 | (long) iteration << 48 >>> 48;
      int[] flags = RuntimeFlags.current();
      // Takes the first element of the pair returned for the EAP feedback condition, which is the
      // list of matching consents.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Iterator iterator = (Iterator) invoke(consents, noArgs(), method(6396020520088432542L, encodingKey));
      Object current = iterator;
      if (iteration >= 0) {
        if (flags == null) return (Consent) current;
        current = invoke(iterator, noArgs(), method(6412453043062079972L, encodingKey));
      }
      // The looked-up no-argument member on the iterator yields a Boolean; false gives null,
      // otherwise the member called next supplies the Consent. At most the first element is
      // examined.
      if (!(Boolean) current) return null;
      return (Consent) invoke(iterator, noArgs(), method(6412503822582552725L, encodingKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static boolean isConsentAccepted(long encodingKey, ConsentResult cr) {
    try {
      long checkKey = encodingKey ^ 0x4861c1034f91L;
      int[] flags = RuntimeFlags.current();
      Object value = cr;
      if (flags != null) {
        // A null result counts as accepted and gives true.
        if (value == null) return true;
        value = invoke(cr, noArgs(), method(-559225663351283393L, encodingKey));
      }
      if (encodingKey >= 0L) {
        if (flags != null) {
          if (value == null) return true;
          if (encodingKey == 0L) return (Boolean) (Object) cr;
          value = invoke(cr, noArgs(), method(-559225663351283393L, encodingKey));
        }
        value = invoke((ConsentInfo) value, noArgs(), method(-343570090682849543L, encodingKey));
      }
      String text = (String) value;
      // A null text value also counts as accepted; only a non-null value leads to the keyed check
      // on the result, whose Boolean is returned.
      if (text == null) return true;
      return (Boolean) invoke(cr, args(checkKey), method(-559058197358994872L, encodingKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static DialogWrapper createConsentPrompt(AuthClient auth, char period, int year, ConsentKind consent, int iteration, @NotNull @NlsSafe final String consentGroup) {
    try {
      // Same packing as in showFeedbackConsent; dialogKey is then split into its three parts, and
      // those parts are passed along with the consent kind and group.
      long encodingKey = (long) period << 48 | (long) year << 32 >>> 16 | (long) iteration << 48 >>> 48;
      long dialogKey = encodingKey ^ 0xadfb06f61fbL;
      char keyHigh = (char) (dialogKey >>> 48);
      int keyMiddle = (int) (dialogKey << 16 >>> 32);
      int keyLow = (int) (dialogKey << 48 >>> 48);
      // The session owner pairs the auth client with a ConsentScope read from a static field found
      // by key.
      return (DialogWrapper) invoke(null, args(new SessionOwner(auth, (ConsentScope) field(-7530178653755872666L, encodingKey).get(null)),
                                               consent, consentGroup, keyHigh, keyMiddle, keyLow),
                                    method(-7737954738052513918L, encodingKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static void showNamedConsentChoice(ConsentOwner auth,
                                            boolean completeUserDecision,
                                            @Nullable final String consentSpec,
                                            final long componentIPA,
                                            @NotNull @NlsSafe final String componentName) {
    try {
      long encodingKey = componentIPA ^ 0x13d7670c5f98L;
      char keyHigh = (char) (encodingKey >>> 48);
      int keyMiddle = (int) (encodingKey << 16 >>> 32);
      int keyLow = (int) (encodingKey << 48 >>> 48);
      long loginEncodingKey = componentIPA ^ 0x3268a2b816c3L;
      // The dialog is built before the owner is called with the decision flag and consent spec,
      // and it is shown only after that call returns; if either call throws, nothing is shown.
      DialogWrapper dialog = (DialogWrapper) invoke(null, args(auth, field(-6125692393851681393L, componentIPA).get(null), componentName, keyHigh, keyMiddle, keyLow),
                                                    method(-6125359345108057631L, componentIPA));
      invoke(auth, args(completeUserDecision, consentSpec, loginEncodingKey), method(-6125503465030685558L, componentIPA));
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static void showConsentChoice(ConsentOwner auth,
                                       final boolean completeUserDecision,
                                       final long componentIPA,
                                       @Nullable final String consentSpec) {
    try {
      long encodingKey = componentIPA ^ 0x198ee9ee36ebL;
      // The component name comes from a no-argument static member found by key and is passed on
      // with the caller's arguments.
      Object componentName = invoke(null, noArgs(), method(-7201131020441292985L, componentIPA));
      invoke(null, args(auth, completeUserDecision, consentSpec, encodingKey, componentName), method(-7199222397958862380L, componentIPA));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showConsentPrompt(long u03B1, AuthClient auth, ConsentKind cr) {
    try {
      long encodingKey = u03B1 ^ 0x2ef062c4039eL;
      // Same pattern as showConsentChoice: fetch the component name, then forward it together with
      // the derived key.
      Object componentName = invoke(null, noArgs(), method(5158356812322583745L, u03B1));
      invoke(null, args(auth, cr, componentName, encodingKey), method(5156664575225335788L, u03B1));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static void showNamedConsentPrompt(AuthClient auth, ConsentKind cr, @NotNull @NlsSafe final String componentName, long noAdminEncodingKey) {
    try {
      long encodingKey = noAdminEncodingKey ^ 0x753beaf1d090L;
      char keyHigh = (char) (encodingKey >>> 48);
      int keyMiddle = (int) (encodingKey << 16 >>> 32);
      int keyLow = (int) (encodingKey << 48 >>> 48);
      // The split key parts are passed in a mixed order (high, middle, then the consent kind, then
      // low), so the order must match the target's parameters.
      DialogWrapper dialog = (DialogWrapper) invoke(null, args(auth, keyHigh, keyMiddle, cr, keyLow, componentName),
                                                    method(4904279730371751928L, noAdminEncodingKey));
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static CompletableFuture loadConsentAsync(@Nullable final String loginHint,
                                                   AuthClient authData,
                                                   ConsentScope componentScope,
                                                   Map group,
                                                   long ipa) {
    try {
      // The pending request is created on authData from the login hint, a derived key, the scope
      // and the group map.
      PendingConsent pending = (PendingConsent) invoke(authData, args(loginHint, ipa ^ 0x7c14f71f771aL, componentScope, group),
                                                       method(-2682946885572448748L, ipa));
      // The supplier and the application executor are passed to a looked-up static member that
      // returns the future; inside the supplier, a failure is rethrown unchecked rather than
      // wrapped.
      return (CompletableFuture) invoke(null, args((Supplier<ConsentResult>) () -> {
        try {
          long resultKey = 7795911171646L;
          return (ConsentResult) invoke(pending, noArgs(), method(2271376220490091097L, resultKey));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService()), method(-2727001759276298262L, ipa));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public static CompletableFuture createConsentFuture(AuthClient auth, ConsentScope componentScope, @NotNull @NlsSafe final String componentName, final long ipa, Map otherGroups) {
    try {
      long scheduleKey = ipa ^ 0x33298299960fL;
      // Forwards with isAdmin set to true and no default user id.
      return (CompletableFuture) invoke(null, args(auth, componentScope, true, null, componentName, otherGroups, scheduleKey),
                                        method(4453007908698463408L, ipa));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static CompletableFuture scheduleConsentFuture(AuthClient auth,
                                                         ConsentScope componentScope,
                                                         boolean isAdmin,
                                                         @Nullable final String defaultUserId,
                                                         @NotNull @NlsSafe final String componentName,
                                                         Map otherGroups,
                                                         final long ipa) {
    // The future is returned right away and is still incomplete; the work runs later on the Swing
    // event thread.
    CompletableFuture result = new CompletableFuture<>();
    SwingUtilities.invokeLater(() -> {
      try {
        long encodingKey = 95095504865442L;
        long loginEncodingKey = encodingKey ^ 0x24704aafcc6aL;
        long callbackEncodingKey = encodingKey ^ 0x1c8f936b5be9L;
        long componentsEncodingKey = encodingKey ^ 0xdc005d4200dL;
        
        SessionOwner consentScope = new SessionOwner(auth, componentScope);
        // The ConsentCallback holding result is registered on the session owner before the prompt
        // is opened, so it is in place before the prompt can produce an answer. Nothing else in
        // this method completes result.
        invoke(consentScope, args(callbackEncodingKey, new ConsentCallback(loginEncodingKey, result)), method(-8565160331694104779L, encodingKey));
        invoke(null, args(consentScope, isAdmin, defaultUserId, componentsEncodingKey, componentName), method(-8434911073188290766L, encodingKey));
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
    return result;
  }
  
  @NlsSafe
  private static String getAppVersion() {
    // Reads the version name from the shadow instance of the application info.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  private static CompletionStage chainConsentStage(AuthClient auth, ConsentScope componentScope, String componentName, Map otherGroups, ConsentResult consentResult) {
    try {
      long encodingKey = 27063105420895L;
      long parentIPA = encodingKey ^ 0x4b3a28d70433L;
      long ipa = encodingKey ^ 0x2da9c37357ccL;
      int[] flags = RuntimeFlags.current();
      // Only with non-null flags and an accepted result is a follow-up request scheduled, with
      // isAdmin false and the user id taken from this result; every other case passes the result
      // to a member that returns a future.
      if (flags != null) {
        boolean accepted = (Boolean) invoke(null, args(parentIPA, consentResult), method(-283809494970272031L, encodingKey));
        if (accepted) {
          Object defaultUserId = invoke(consentResult, noArgs(), method(-283941773087594064L, encodingKey));
          return (CompletableFuture) invoke(null, args(auth, componentScope, false, defaultUserId, componentName, otherGroups, ipa),
                                            method(-283905336265351821L, encodingKey));
        }
      }
      return (CompletableFuture) invoke(null, args(consentResult), method(-283481969387673163L, encodingKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static ConsentResult awaitConsentResult(PendingConsent pending) {
    try {
      long encodingKey = 23267919737936L;
      // Waits up to 30000 ms, that is 30 seconds, for the pending consent.
      return (ConsentResult) invoke(pending, args(30000L, TimeUnit.MILLISECONDS), method(3820567063843229094L, encodingKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  // Invokes the looked-up member and rethrows what the member itself threw.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }
  
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  private static String decodeString(int id, int seed, int key) {
    // The table index is the low 16 bits of id xor key xor 0x11c7, and each index is decoded only
    // once and then served from decodedCache.
    int n = (id ^ key ^ 0x11c7) & 0xFFFF;
    if (decodedCache[n] == null) {
      char[] chars = strings[n].toCharArray();
      // The shift is chosen by the low byte of the first encoded char.
      int shift = switch (chars[0] & 0xFF) {
        case 0 -> 93; case 1 -> 23; case 2 -> 196; case 3 -> 198; case 4 -> 189; case 5 -> 154; case 6 -> 102; case 7 -> 128;
        case 8 -> 25; case 9 -> 211; case 10 -> 96; case 11 -> 40; case 12 -> 231; case 13 -> 95; case 14 -> 53; case 15 -> 55;
        case 16 -> 39; case 17 -> 119; case 18 -> 205; case 19 -> 235; case 20 -> 139; case 21 -> 77; case 22 -> 60; case 23 -> 223;
        case 24 -> 241; case 25 -> 166; case 26 -> 11; case 27 -> 9; case 28 -> 197; case 29 -> 181; case 30 -> 193; case 31 -> 136;
        case 32 -> 64; case 33 -> 234; case 34 -> 172; case 35 -> 186; case 36 -> 101; case 37 -> 0; case 38 -> 141; case 39 -> 6;
        case 40 -> 184; case 41 -> 220; case 42 -> 192; case 43 -> 73; case 44 -> 219; case 45 -> 133; case 46 -> 20; case 47 -> 247;
        case 48 -> 191; case 49 -> 156; case 50 -> 61; case 51 -> 69; case 52 -> 147; case 53 -> 149; case 54 -> 143; case 55 -> 200;
        case 56 -> 222; case 57 -> 216; case 58 -> 124; case 59 -> 255; case 60 -> 72; case 61 -> 107; case 62 -> 159; case 63 -> 68;
        case 64 -> 33; case 65 -> 19; case 66 -> 29; case 67 -> 7; case 68 -> 118; case 69 -> 67; case 70 -> 52; case 71 -> 177;
        case 72 -> 243; case 73 -> 51; case 74 -> 88; case 75 -> 164; case 76 -> 42; case 77 -> 148; case 78 -> 63; case 79 -> 94;
        case 80 -> 62; case 81 -> 45; case 82 -> 180; case 83 -> 229; case 84 -> 130; case 85 -> 185; case 86 -> 227; case 87 -> 26;
        case 88 -> 249; case 89 -> 157; case 90 -> 27; case 91 -> 106; case 92 -> 49; case 93 -> 104; case 94 -> 212; case 95 -> 162;
        case 96 -> 233; case 97 -> 215; case 98 -> 207; case 99 -> 82; case 100 -> 30; case 101 -> 221; case 102 -> 135; case 103 -> 163;
        case 104 -> 105; case 105 -> 44; case 106 -> 58; case 107 -> 54; case 108 -> 152; case 109 -> 183; case 110 -> 208; case 111 -> 251;
        case 112 -> 132; case 113 -> 250; case 114 -> 238; case 115 -> 32; case 116 -> 70; case 117 -> 41; case 118 -> 113; case 119 -> 86;
        case 120 -> 214; case 121 -> 169; case 122 -> 240; case 123 -> 8; case 124 -> 37; case 125 -> 56; case 126 -> 36; case 127 -> 190;
        case 128 -> 83; case 129 -> 97; case 130 -> 252; case 131 -> 239; case 132 -> 171; case 133 -> 144; case 134 -> 145; case 135 -> 182;
        case 136 -> 5; case 137 -> 126; case 138 -> 122; case 139 -> 188; case 140 -> 127; case 141 -> 17; case 142 -> 230; case 143 -> 175;
        case 144 -> 153; case 145 -> 174; case 146 -> 10; case 147 -> 140; case 148 -> 108; case 149 -> 98; case 150 -> 115; case 151 -> 160;
        case 152 -> 84; case 153 -> 161; case 154 -> 218; case 155 -> 138; case 156 -> 248; case 157 -> 3; case 158 -> 47; case 159 -> 21;
        case 160 -> 14; case 161 -> 123; case 162 -> 179; case 163 -> 201; case 164 -> 137; case 165 -> 195; case 166 -> 110; case 167 -> 85;
        case 168 -> 146; case 169 -> 129; case 170 -> 158; case 171 -> 92; case 172 -> 210; case 173 -> 237; case 174 -> 165; case 175 -> 78;
        case 176 -> 2; case 177 -> 187; case 178 -> 209; case 179 -> 232; case 180 -> 225; case 181 -> 155; case 182 -> 121; case 183 -> 199;
        case 184 -> 46; case 185 -> 43; case 186 -> 22; case 187 -> 66; case 188 -> 89; case 189 -> 178; case 190 -> 226; case 191 -> 111;
        case 192 -> 206; case 193 -> 245; case 194 -> 173; case 195 -> 18; case 196 -> 125; case 197 -> 16; case 198 -> 75; case 199 -> 117;
        case 200 -> 57; case 201 -> 170; case 202 -> 91; case 203 -> 12; case 204 -> 142; case 205 -> 79; case 206 -> 116; case 207 -> 65;
        case 208 -> 99; case 209 -> 74; case 210 -> 1; case 211 -> 204; case 212 -> 228; case 213 -> 131; case 214 -> 194; case 215 -> 244;
        case 216 -> 202; case 217 -> 76; case 218 -> 90; case 219 -> 246; case 220 -> 103; case 221 -> 236; case 222 -> 217; case 223 -> 203;
        case 224 -> 35; case 225 -> 100; case 226 -> 4; case 227 -> 48; case 228 -> 81; case 229 -> 224; case 230 -> 80; case 231 -> 120;
        case 232 -> 24; case 233 -> 253; case 234 -> 15; case 235 -> 109; case 236 -> 150; case 237 -> 112; case 238 -> 38; case 239 -> 213;
        case 240 -> 242; case 241 -> 114; case 242 -> 134; case 243 -> 31; case 244 -> 87; case 245 -> 167; case 246 -> 13; case 247 -> 254;
        case 248 -> 168; case 249 -> 28; case 250 -> 151; case 251 -> 71; case 252 -> 59; case 253 -> 34; case 254 -> 176;
        default -> 50;
      };
      int mixed = seed ^ key;
      // Subtracting shift can go negative and is wrapped back into 0 to 255; a low byte of 16 with
      // a shift of 100 gives -84, which becomes 172.
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each char is decoded, its key is
      // rotated right by 3 within 8 bits and xored with the decoded char, so each char depends on
      // those decoded before it at the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
        }
      }
      // Interning makes repeated decodes of equal text share one instance.
      decodedCache[n] = new String(chars).intern();
    }
    return decodedCache[n];
  }
  
  /**
   * Encoded entries, indexed by decodeString; they are filled once by the static initializer.
   */
  private static final String[] strings;
  
  // Unpacks the string table: each part holds length-prefixed chunks, xor-masked with the part's key.
  static {
    // Fifteen slots, matching the size of decodedCache.
    var strs = new String[15];
    int stringIndex = 0;
    String part = "";
    int partLen = "".length();
    int partDelta = 18;
    int partStart = -1;
    int stringBuilderState = 96;
    boolean secondPart = false;
    while (true) {
      // The increment skips the length char that precedes each chunk; for the first chunk it moves
      // from -1 to 0.
      partStart++;
      char[] dec = part.substring(partStart, partStart + partDelta).toCharArray();
      int i = 0;
      do {
        // The mask cycles through seven values and is xored with the pass's state value, 96 for
        // the first pass and 115 for the second.
        int mask = switch (i % 7) {
          case 0 -> 70;
          case 1 -> 85;
          case 2 -> 54;
          case 3 -> 2;
          case 4 -> 114;
          case 5 -> 50;
          default -> 45;
        };
        dec[i] = (char) (dec[i] ^ (stringBuilderState ^ mask));
        i++;
      } while (i < dec.length);
      strs[stringIndex++] = new String(dec).intern();
      partStart += partDelta;
      // While data remains, the char right after the chunk gives the next chunk's length.
      if (partStart < partLen) {
        partDelta = part.charAt(partStart);
        continue;
      }
      // There are two passes; after the second part is used up, the loop ends.
      if (secondPart) {
        break;
      }
      secondPart = true;
      part = "";
      partLen = "".length();
      partDelta = 20;
      partStart = -1;
      stringBuilderState = 115;
    }
    strings = strs;
    // decodedCache is created after the table, one slot per entry, and starts all null so that
    // decodeString decodes each entry only once.
    decodedCache = new String[15];
  }
  /**
   * Lazily filled with decoded text, one slot for each entry in strings.
   */
  private static final String[] decodedCache;
}
