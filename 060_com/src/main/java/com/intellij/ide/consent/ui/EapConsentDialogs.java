/*
 * Builds and shows consent, legal and prompt dialogs, and produces futures for an account consent
 * request. Almost every step goes through invoke, which resolves a Method from a numeric id plus a
 * session value via ReflectionBridge and calls it reflectively. Each entry point takes or rebuilds
 * a session long and XORs it with per-method constants to derive keys for the next call; some
 * methods split such a key into an int and two chars, which the receiving method joins again.
 * Dialog creation is deferred through Suppliers handed to buildDialog, which applies the shared
 * size, colours, title and close listener, and the showing methods hide the splash before show.
 * Text keys and error message parts come from a string table unpacked in the static initialiser
 * and decoded lazily by decodeString, and most methods rethrow any Throwable unchecked through
 * sneakyThrow.
 */
package com.intellij.ide.consent.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.assets.AccountData;
import com.intellij.ide.assets.AccountInfoLoader;
import com.intellij.ide.assets.ConsentConfig;
import com.intellij.ide.assets.ConsentRequest;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.dialogs.AccountSession;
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

public final class EapConsentDialogs {
   /**
    * Filled once by the static initialiser with still-encoded entries; only decodeString reads it,
    * using the same slot index as decodedCache.
    */
   private static final String[] strings;
   /**
    * Holds one slot for each entry of strings. A null slot means that entry has not been decoded
    * yet; once filled, later lookups return the stored interned string.
    */
   private static final String[] decodedCache;

   // Unpacks the encrypted string table: two packed blobs of length-prefixed segments.
   static {
      // Room for 15 entries across both blobs, so together they must hold no more segments than
      // that, or the store at count++ runs past the array.
      String[] decoded = new String[15];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first segment's length is given up front; every later length is read from the char
      // that follows the previous segment.
      char segmentLength = '\u0012';
      // Starts at -1 because each pass increments it first, and that same increment steps over the
      // length char in front of every later segment.
      int position = -1;
      // XOR key for the first blob; the second blob switches to its own key further down.
      int key = 80;
      boolean lastBlob = false;
      while (true) {
         position++;
         // Copies exactly segmentLength chars, starting just after the length marker.
         char[] chars = packed.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int salt;
            // The salt repeats with period 7 over the char index, so a char's effective mask is
            // key ^ salt for its position modulo 7.
            switch (index % 7) {
               case 0:
                  salt = 66;
                  break;
               case 1:
                  salt = 18;
                  break;
               case 2:
                  salt = 49;
                  break;
               case 3:
                  salt = 88;
                  break;
               case 4:
                  salt = 106;
                  break;
               case 5:
                  salt = 37;
                  break;
               default:
                  salt = 126;
            }
            // XOR is its own inverse, so the same mask both packs and unpacks a char.
            chars[index] = (char) (chars[index] ^ (key ^ salt));
            index++;
         } while (index < chars.length);
         // Interning lets equal decoded entries share one String instance.
         decoded[count++] = new String(chars).intern();
         // Moves past the segment. If the blob has more data, the char at the new position is the
         // next segment's length, and the next pass's increment steps over it.
         if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue;
         }
         // Reaching the end of the second blob ends unpacking; reaching the end of the first falls
         // through to load the second.
         if (lastBlob) {
            break;
         }
         // Resets position, length and key for the second blob, mirroring the starting values used
         // for the first.
         packed = "";
         packedLength = "".length();
         segmentLength = '\u0014';
         position = -1;
         key = 58;
         lastBlob = true;
      }
      strings = decoded;
      // Starts all null and has the same 15 slots as strings.
      decodedCache = new String[15];
   }

   /**
    * Hands the loader, a static field's value and the message to a single static reflective call.
    * The method and the field are both resolved from ids combined with session, and legalKey
    * (session XOR a constant) travels as the first argument.
    */
   public static void showConsentPanel(AccountInfoLoader infoLoader, @NotNull @NlsSafe String confirmationMessage, long session) {
      try {
         long legalKey = session ^ 0x283288068eccL;
         // Null guard that runs before any other work: a reflective call gets index 0. The small
         // ints used by the guards in this class (0 to 11) match the int parameter that
         // throwFormatError uses to pick its message parts.
         if (confirmationMessage == null) {
            invoke(null, ReflectionBridge.pack(0), -3693147539255878772L, session);
         }
         invoke(
            null,
            ReflectionBridge.pack(legalKey, infoLoader, ReflectionBridge.resolveField(-3710752055327423314L, session).get(null), confirmationMessage),
            -3710790384927796406L,
            session
         );
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Obtains a Consent, turns it together with the message into a DialogWrapper, and shows it
    * after hiding the splash.
    */
   public static void showConsentDialog(@NotNull @NlsSafe String confirmationMessage, long session) {
      try {
         // Two keys are derived from session up front: findKey goes to the call that yields the
         // Consent, and dialogKey goes to the call that builds the dialog.
         long findKey = session ^ 0x92e1f663f8aL;
         long dialogKey = session ^ 0x53dd89a1bd63L;
         if (confirmationMessage == null) {
            invoke(null, ReflectionBridge.pack(1), -159792884120966405L, session);
         }
         Consent consent = (Consent) invoke(null, ReflectionBridge.pack(findKey), -146666750196666219L, session);
         Object result = consent;
         // For a non-negative session, a null Consent ends the method without showing anything;
         // otherwise a further call turns the message and the Consent into the dialog.
         if (session >= 0L) {
            if (result == null) {
               return;
            }
            result = invoke(null, ReflectionBridge.pack(confirmationMessage, consent, dialogKey), -146728895967049005L, session);
         }
         DialogWrapper dialogWrapper = (DialogWrapper) result;
         // The splash is hidden before show, so it is gone when the dialog appears;
         // showLegalDialog uses the same order.
         SplashManagerKt.hideSplash();
         dialogWrapper.show();
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Two reflective steps in a fixed order. A no-argument static call produces a value, and that
    * value becomes the last argument of the second call, after legalKey, the loader and the
    * source.
    */
   public static void applyConsent(AccountInfoLoader infoLoader, ConsentSource source, long session) {
      try {
         long legalKey = session ^ 0x4f76a3a13658L;
         Object version = invoke(null, ReflectionBridge.noArgs(), 8365163074034421193L, session);
         invoke(null, ReflectionBridge.pack(legalKey, infoLoader, source, version), 8364583680023604190L, session);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Builds a legal dialog from the loader, source and text, then shows it.
    */
   public static void showLegalDialog(long session, AccountInfoLoader infoLoader, @NotNull @NlsSafe ConsentSource source, @NotNull @NlsSafe String consentText) {
      try {
         long dialogKey = session ^ 0x2c04dc342761L;
         // A null consentText triggers the guard with index 2 before the dialog is built.
         if (consentText == null) {
            invoke(null, ReflectionBridge.pack(2), 4788282789420930368L, session);
         }
         // dialogKey (session XOR a constant) is passed as the last argument to the static call
         // that returns the dialog.
         DialogWrapper dialogWrapper = (DialogWrapper) invoke(
            null, ReflectionBridge.pack(infoLoader, source, consentText, dialogKey), 4778012500080665741L, session
         );
         SplashManagerKt.hideSplash();
         dialogWrapper.show();
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Splits a key derived from session and passes it, together with the caller's values, to one
    * reflective call.
    */
   public static void logConsentChange(ActionContext context, boolean isEAPConsent, @Nullable String action, long session) {
      try {
         long promptKey = session ^ 0x47c38fd1f147L;
         // Splits promptKey for transport: keyHigh holds bits 63..32, keyMiddle bits 31..16 and
         // keyLow bits 15..0. For promptKey 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC.
         int keyHigh = (int) (promptKey >>> 32);
         char keyMiddle = (char) (int) (promptKey << 32 >>> 48);
         char keyLow = (char) (int) (promptKey << 48 >>> 48);
         // The value from this no-argument call is passed last. The argument order (context, flag,
         // int, char, action, char, value) matches showPromptPanel's parameter list, and that
         // method joins the three key parts again at its start.
         Object version = invoke(null, ReflectionBridge.noArgs(), -4411989025206437093L, session);
         invoke(null, ReflectionBridge.pack(context, isEAPConsent, keyHigh, keyMiddle, action, keyLow, version), -4412376385491958699L, session);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static void showPromptPanel(
      ActionContext context,
      boolean isEAPConsent,
      @Nullable int keyHigh,
      @NotNull @NlsSafe char keyMiddle,
      @Nullable String action,
      char keyLow,
      @NotNull @NlsSafe String title
   ) {
      try {
         // Inverse of the split in logConsentChange. keyMiddle << 48 >>> 32 places it at bits
         // 31..16 with no sign spill, and keyLow << 48 >>> 48 keeps its 16 bits, so 0x1234, 0x5678
         // and 0x9ABC rebuild 0x123456789ABC. A negative keyHigh sign-extends, but << 32 pushes
         // those extra bits out.
         long session = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long dialogKey = session ^ 0x123e3a2fec94L;
         long logKey = session ^ 0x5544943f6faeL;
         if (title == null) {
            invoke(null, ReflectionBridge.pack(3), 3728449716389766285L, session);
         }
         // The dialog is built from context, a static field's value and title, with dialogKey
         // derived from the rebuilt session.
         DialogWrapper dialogWrapper = (DialogWrapper) invoke(
            null,
            ReflectionBridge.pack(context, ReflectionBridge.resolveField(3710977767821990672L, session).get(null), title, dialogKey),
            3728521273014063315L,
            session
         );
         // A reflective call on context receives isEAPConsent, logKey and action. It runs before
         // show, so it does not depend on how the dialog is later closed.
         invoke(context, ReflectionBridge.pack(isEAPConsent, logKey, action), 3711091233959050979L, session);
         dialogWrapper.show();
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static CompletableFuture fetchConsentAsync(
      @Nullable long session, @Nullable String message, AccountInfoLoader infoLoader, ConsentConfig consentOptions, Map inputStatus
   ) {
      try {
         // Here the loader itself is the target: it turns message, options, the status map and
         // session XOR a constant into a ConsentRequest.
         ConsentRequest request = (ConsentRequest) invoke(
            infoLoader, ReflectionBridge.pack(message, consentOptions, inputStatus, session ^ 0x48428ca1e491L), 7719407179896001769L, session
         );
         // The Supplier defers the no-argument call on request until something runs it. It is
         // packed with the application executor service, the (Supplier, Executor) pair that
         // CompletableFuture.supplyAsync accepts.
         Object[] supplyArgs = ReflectionBridge.pack((Supplier<AccountData>) () -> {
            try {
               // Uses a fixed key instead of session; the id and this key together select the
               // method.
               long requestKey = 94898170262622L;
               return (AccountData) invoke(request, ReflectionBridge.noArgs(), 8440421348203753336L, requestKey);
            } catch (Throwable e) {
               throw sneakyThrow(e);
            }
         }, AppExecutorUtil.getAppExecutorService());
         // The static call that receives the supplier and the executor provides the future
         // returned to the caller.
         return (CompletableFuture) invoke(null, supplyArgs, 7495315938522024961L, session);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static CompletableFuture requestConsentAsync(
      int keyHigh,
      char keyMiddle,
      @NotNull @NlsSafe AccountInfoLoader infoLoader,
      char keyLow,
      ConsentConfig consentOptions,
      @NotNull @NlsSafe String message,
      Map inputStatus
   ) {
      try {
         // Joins the three key parts into session in the same way showPromptPanel does.
         long session = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long futureKey = session ^ 0x11ca7d973688L;
         if (message == null) {
            invoke(null, ReflectionBridge.pack(5), 5682494699630369263L, session);
         }
         // The arguments follow createConsentFuture's parameter order: firstAttempt is true, the
         // email slot is null, and message fills the last String parameter.
         return (CompletableFuture) invoke(
            null, ReflectionBridge.pack(infoLoader, futureKey, consentOptions, true, null, message, inputStatus), 5684520341028486979L, session
         );
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static CompletableFuture createConsentFuture(
      AccountInfoLoader infoLoader,
      long session,
      ConsentConfig consentOptions,
      @Nullable boolean firstAttempt,
      @Nullable @NotNull @NlsSafe String email,
      @NotNull @NlsSafe String username,
      Map inputStatus
   ) {
      try {
         // The null guard applies only for a positive session; with a zero or negative session, a
         // null username passes through.
         if (session > 0L && username == null) {
            invoke(null, ReflectionBridge.pack(6), 8670650943254376295L, session);
         }
         // Returned to the caller before any UI work. The event-thread task below wraps this
         // future in a ConsentCallback and leaves completion to that callback's path.
         CompletableFuture result = new CompletableFuture<>();
         // The connection and both follow-up calls are set up inside invokeLater, so they run on
         // the Swing event dispatch thread even when this method is called from a pool thread.
         SwingUtilities.invokeLater(
            () -> {
               try {
                  // The lambda derives its three keys from a fixed base, not from session, each by
                  // XOR with its own constant.
                  long lambdaKey = 21832980577207L;
                  long callbackKey = lambdaKey ^ 0x17bd9aa0bb5cL;
                  long verifyKey = lambdaKey ^ 0x79e496022e17L;
                  long showKey = lambdaKey ^ 0x36868c080a56L;
                  ConnectionImpl connection = new ConnectionImpl(infoLoader, consentOptions);
                  // First call, on the connection: it receives the callback wrapping result, plus
                  // verifyKey split into an int and two chars with the usual bit layout. It comes
                  // before the call that receives the connection.
                  invoke(
                     connection,
                     ReflectionBridge.pack(
                        new ConsentCallback(result, callbackKey),
                        (int) (verifyKey >>> 32),
                        (char) (int) (verifyKey << 32 >>> 48),
                        (char) (int) (verifyKey << 48 >>> 48)
                     ),
                     4167268193038604406L,
                     lambdaKey
                  );
                  // Second call, static: it receives the prepared connection, firstAttempt,
                  // showKey split into three parts, email and username.
                  invoke(
                     null,
                     ReflectionBridge.pack(
                        connection,
                        firstAttempt,
                        (int) (showKey >>> 32),
                        (char) (int) (showKey << 32 >>> 48),
                        email,
                        (char) (int) (showKey << 48 >>> 48),
                        username
                     ),
                     4167349502991662916L,
                     lambdaKey
                  );
               } catch (Throwable e) {
                  // Rethrows on the event thread and leaves result untouched.
                  throw sneakyThrow(e);
               }
            }
         );
         return result;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @NlsSafe
   private static String getAppVersion() {
      // Reads the version name from ApplicationInfoImpl's shadow instance; it takes no arguments
      // and keeps no state.
      return ApplicationInfoImpl.getShadowInstance().getVersionName();
   }

   private static boolean checkConsentState(AccountData status, long session) {
      try {
         long stateKey = session ^ 0x280eb6021290L;
         // stateKey is split into three parts for the final call on status, using the same bit
         // layout as logConsentChange.
         int keyHigh = (int) (stateKey >>> 32);
         char keyMiddle = (char) (int) (stateKey << 32 >>> 48);
         char keyLow = (char) (int) (stateKey << 48 >>> 48);
         // The RuntimeFlag value gates the branches below; only a null flag leads to the accessor
         // calls on status.
         String flag = RuntimeFlag.value();
         Object accountState = status;
         if (flag == null) {
            // A null status returns true before any reflective call is made.
            if (accountState == null) {
               return true;
            }
            accountState = invoke(status, ReflectionBridge.noArgs(), 7270934249070148762L, session);
         }
         Object version = accountState;
         // With a positive session, the accessor on status is read as an AccountSession, and a
         // no-argument call on it yields the text checked below.
         if (session > 0L) {
            if (flag == null) {
               if (accountState == null) {
                  return true;
               }
               accountState = invoke(status, ReflectionBridge.noArgs(), 7270934249070148762L, session);
            }
            AccountSession accountSession = (AccountSession) accountState;
            version = invoke(accountSession, ReflectionBridge.noArgs(), 7433743003200220695L, session);
         }
         String versionText = (String) version;
         // Missing text counts as valid and returns true without the final check.
         if (versionText == null) {
            return true;
         }
         // Otherwise, the answer is the Boolean returned by a call on status with the split
         // stateKey.
         boolean valid = (Boolean) invoke(status, ReflectionBridge.pack(keyHigh, keyMiddle, keyLow), 7477359421710656398L, session);
         return valid;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Nullable
   static Consent findEapConsent(long session) {
      try {
         String flag = RuntimeFlag.value();
         // Takes the first component of getConsents, filtered by the EAP feedback condition, and
         // treats it as a List.
         List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
         // Cast to Iterator; the remaining steps walk it through reflective calls.
         Iterator iterator = (Iterator) invoke(consents, ReflectionBridge.noArgs(), -4509728127124340657L, session);
         Object result = iterator;
         // For a non-negative session and a null flag, a no-argument call on the iterator yields
         // the Boolean tested below.
         if (session >= 0L) {
            if (flag != null) {
               return (Consent) result;
            }
            result = invoke(result, ReflectionBridge.noArgs(), -4505940149625881414L, session);
         }
         boolean hasNext = (Boolean) result;
         // An empty list returns null rather than throwing.
         if (!hasNext) {
            return null;
         }
         // Only the first consent of the list is taken.
         result = invoke(iterator, ReflectionBridge.noArgs(), -4506318818680112419L, session);
         return (Consent) result;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static DialogWrapper createConsentDialog(
      AccountInfoLoader infoLoader, ConsentSource source, @NotNull @NlsSafe String consentText, long session
   ) {
      try {
         long builderKey = session ^ 0x46aa71c7ba38L;
         // A null consentText triggers the guard with index 7, which shares its message part with
         // index 8 in throwFormatError's switch.
         if (consentText == null) {
            invoke(null, ReflectionBridge.pack(7), 7282964735307887137L, session);
         }
         // A new ConnectionImpl is built from the loader and a ConsentConfig read from a static
         // field. It is passed with source, text and builderKey to a static call that returns the
         // dialog.
         return (DialogWrapper) invoke(
            null,
            ReflectionBridge.pack(
               new ConnectionImpl(infoLoader, (ConsentConfig) ReflectionBridge.resolveField(7395179292146509986L, session).get(null)),
               source,
               consentText,
               builderKey
            ),
            7282895382539257471L,
            session
         );
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static DialogWrapper createPromptDialog(ActionContext actionContext, ConsentSource source, @NotNull @NlsSafe String consentText, long session) {
      try {
         long dialogKey = session ^ 0x6d0451f20893L;
         // Splits dialogKey into int, char and char, the same layout as the other splits in this
         // class.
         int keyHigh = (int) (dialogKey >>> 32);
         char keyMiddle = (char) (int) (dialogKey << 32 >>> 48);
         char keyLow = (char) (int) (dialogKey << 48 >>> 48);
         String flag = RuntimeFlag.value();
         // The null-text guard, with index 8, fires only when the flag is null.
         if (flag == null && consentText == null) {
            invoke(null, ReflectionBridge.pack(8), -2366061622696441831L, session);
         }
         // The Supplier captures the arguments and defers constructing ConsentDialogBuilder until
         // it is invoked. Its key is an XOR of two constants, so it does not depend on session.
         Supplier supplier = () -> new ConsentDialogBuilder(actionContext, source, consentText, 0x10e34d1b1148L ^ 0x47a63810b036L);
         // The arguments follow buildDialog's parameter order (int, title, char, supplier, char),
         // with consentText as the title.
         return (DialogWrapper) invoke(
            null, ReflectionBridge.pack(keyHigh, consentText, keyMiddle, supplier, keyLow), -2371157381826067624L, session
         );
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static DialogWrapper createFeedbackDialog(@NotNull @NlsSafe String confirmationMessage, Consent consent, long session) {
      try {
         long dialogKey = session ^ 0x7c935e789712L;
         // Splits dialogKey with the usual layout so the receiving call can join it again.
         int keyHigh = (int) (dialogKey >>> 32);
         char keyMiddle = (char) (int) (dialogKey << 32 >>> 48);
         char keyLow = (char) (int) (dialogKey << 48 >>> 48);
         String flag = RuntimeFlag.value();
         // The null-message guard, with index 9, fires only when the flag is null.
         if (flag == null && confirmationMessage == null) {
            invoke(null, ReflectionBridge.pack(9), 4659852231862130584L, session);
         }
         // The lambda splits a constant identifier into int, char and char, and passes the parts
         // to ConsentPromptDialog together with the message and consent. Nothing is constructed
         // until the supplier is invoked.
         Supplier supplier = () -> {
            long identifier = 0x557b51de038bL ^ 0x6d0d6682b85fL;
            return new ConsentPromptDialog(
               confirmationMessage, (int) (identifier >>> 32), (char) (int) (identifier << 32 >>> 48), (char) (int) (identifier << 48 >>> 48), consent
            );
         };
         // The arguments follow buildDialog's parameter order, with confirmationMessage as the
         // title.
         return (DialogWrapper) invoke(
            null, ReflectionBridge.pack(keyHigh, confirmationMessage, keyMiddle, supplier, keyLow), 4654159583965404377L, session
         );
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static DialogWrapper buildDialog(
      @NotNull @NlsSafe int keyHigh, @NotNull @NlsSafe String title, char keyMiddle, @NotNull Supplier supplier, char keyLow
   ) {
      try {
         // Joins the split key. The result, named format, is also the mask for decodeString below,
         // through its low 32 bits.
         long format = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         String flag = RuntimeFlag.value();
         // A null title triggers the guard with index 10.
         if (title == null) {
            invoke(null, ReflectionBridge.pack(10), -2902180212369489782L, format);
         }
         Object dialog = supplier;
         // With a null flag, a null supplier triggers the guard with index 11, and the supplier is
         // then invoked reflectively to produce the dialog. throwFormatError picks the same
         // message part for indexes 10 and 11.
         if (flag == null) {
            if (dialog == null) {
               invoke(null, ReflectionBridge.pack(11), -2902180212369489782L, format);
            }
            dialog = invoke(supplier, ReflectionBridge.noArgs(), -3163475239768324947L, format);
         }
         DialogWrapper dialogWrapper = (DialogWrapper) dialog;
         // A fixed 600 by 500 size, together with setResizable(false), gives every dialog built
         // here the same shape.
         dialogWrapper.setSize(600, 500);
         // The content panel and the root pane both take JBColor.background(), which follows the
         // current theme.
         dialogWrapper.getContentPanel().setBackground(JBColor.background());
         dialogWrapper.getRootPane().setBackground(JBColor.background());
         dialogWrapper.setResizable(false);
         // The bundle key is decoded from the string table with format's low 32 bits as the mask,
         // and title is the single message argument.
         dialogWrapper.setTitle(IdeBundle.message(decodeString(-2066187480 - -30832, -2066187480 - -29103, (int) format), new Object[]{title}));
         // The close listener receives the dialog itself and is attached to its window before the
         // dialog is returned, so callers only need to call show.
         dialogWrapper.getWindow().addWindowListener(new DialogCloseListener(dialogWrapper));
         return dialogWrapper;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static AccountData getFutureResult(ConsentRequest request) {
      try {
         long requestKey = 44187916429414L;
         // Fixed key rather than session. The call on request passes 30000 with
         // TimeUnit.MILLISECONDS, a 30-second timeout in the (long, TimeUnit) form that Future.get
         // takes.
         return (AccountData) invoke(request, ReflectionBridge.pack(30000L, TimeUnit.MILLISECONDS), -1650374113476539393L, requestKey);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static CompletionStage chainConsentStage(
      AccountInfoLoader infoLoader, ConsentConfig consentOptions, String message, Map inputStatus, AccountData data
   ) {
      try {
         // Fixed base key; stateKey and futureKey are derived from it by XOR with separate
         // constants.
         long session = 83425154425765L;
         long stateKey = session ^ 0x57ae2e2b851dL;
         long futureKey = session ^ 0x24d949f099aeL;
         String flag = RuntimeFlag.value();
         if (flag == null) {
            // This call receives data and stateKey, the same parameter shape as checkConsentState,
            // and its Boolean decides whether a second attempt starts.
            boolean retry = (Boolean) invoke(null, ReflectionBridge.pack(data, stateKey), -2178308277151885511L, session);
            if (retry) {
               // On retry, a value taken from data fills the email slot and firstAttempt is false,
               // following createConsentFuture's parameter order.
               Object userData = invoke(data, ReflectionBridge.noArgs(), -2163255671673834167L, session);
               return (CompletableFuture) invoke(
                  null,
                  ReflectionBridge.pack(infoLoader, futureKey, consentOptions, false, userData, message, inputStatus),
                  -2178251063220793243L,
                  session
               );
            }
         }
         // When no retry is chosen, or when the flag is non-null, data alone goes to a static call
         // whose result is returned as the stage.
         return (CompletableFuture) invoke(null, ReflectionBridge.pack(data), -2183160484934790120L, session);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static void throwFormatError(int index) {
      long key = 106225851855830L;
      String flag = RuntimeFlag.value();
      // The format string and every argument part are looked up with the same fixed key, cast to
      // int, as the mask.
      String formatString = decodeString(-1574281770 - 2093, 1574281770 + 3561, (int) key);
      Object[] args = new Object[3];
      // With a non-null flag, both switches are skipped and args[0] and args[2] stay null, which
      // String.format prints as null.
      if (flag == null) {
         // args[0] differs only for index 11; every other index shares one part.
         switch (index) {
            case 11:
               args[0] = decodeString(-1574281770 - 2091, 1574281770 + 857, (int) key);
               break;
            default:
               args[0] = decodeString(-1574281770 - 2092, -1574281770 - -5235, (int) key);
         }
      }

      // args[1] is the same for every index.
      args[1] = decodeString(-1574281770 - 2090, -1574281770 - -7581, (int) key);
      if (flag == null) {
         // args[2] has one part per index, except that 7 and 8 share one and 10 and 11 share
         // another; index 0 and any value outside 1 to 11 fall to the default.
         switch (index) {
            case 1:
               args[2] = decodeString(-1574281770 - 2088, 1574281770 + 11991, (int) key);
               break;
            case 2:
               args[2] = decodeString(-1574281770 - 2087, 1574281770 - 3866, (int) key);
               break;
            case 3:
               args[2] = decodeString(-1574281770 - 2102, 1574281770 - 5858, (int) key);
               break;
            case 4:
               args[2] = decodeString(-1574281770 - 2101, 1574281770 + 20181, (int) key);
               break;
            case 5:
               args[2] = decodeString(-1574281770 - 2100, -1574281770 - -2016, (int) key);
               break;
            case 6:
               args[2] = decodeString(-1574281770 - 2099, -1574281770 - 3156, (int) key);
               break;
            case 7:
            case 8:
               args[2] = decodeString(-1574281770 - 2098, 1574281770 - 6207, (int) key);
               break;
            case 9:
               args[2] = decodeString(-1574281770 - 2097, 1574281770 + 6117, (int) key);
               break;
            case 10:
            case 11:
               args[2] = decodeString(-1574281770 - 2096, 1574281770 + 7995, (int) key);
               break;
            default:
               args[2] = decodeString(-1574281770 - 2089, -1574281770 - 17088, (int) key);
         }
      }

      // The method never returns normally; every path ends in this IllegalArgumentException.
      throw new IllegalArgumentException(String.format(formatString, args));
   }

   private static String decodeString(int slotSeed, int keySeed, int mask) {
      // slotSeed and mask pick the table slot after XOR with a constant. The result must lie in
      // 0..14, the size of both tables, or the array access throws.
      int slot = (slotSeed ^ mask ^ 0x267e) & 0xffff;
      // A cached slot skips decoding entirely.
      if (decodedCache[slot] == null) {
         char[] chars = strings[slot].toCharArray();
         int shift;
         // The low byte of the first encoded char selects shift from a 256-case table; the default
         // case covers 255.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 96;
               break;
            case 1:
               shift = 87;
               break;
            case 2:
               shift = 84;
               break;
            case 3:
               shift = 209;
               break;
            case 4:
               shift = 79;
               break;
            case 5:
               shift = 163;
               break;
            case 6:
               shift = 88;
               break;
            case 7:
               shift = 181;
               break;
            case 8:
               shift = 120;
               break;
            case 9:
               shift = 109;
               break;
            case 10:
               shift = 201;
               break;
            case 11:
               shift = 8;
               break;
            case 12:
               shift = 236;
               break;
            case 13:
               shift = 23;
               break;
            case 14:
               shift = 76;
               break;
            case 15:
               shift = 149;
               break;
            case 16:
               shift = 39;
               break;
            case 17:
               shift = 152;
               break;
            case 18:
               shift = 9;
               break;
            case 19:
               shift = 67;
               break;
            case 20:
               shift = 71;
               break;
            case 21:
               shift = 228;
               break;
            case 22:
               shift = 249;
               break;
            case 23:
               shift = 140;
               break;
            case 24:
               shift = 231;
               break;
            case 25:
               shift = 93;
               break;
            case 26:
               shift = 138;
               break;
            case 27:
               shift = 204;
               break;
            case 28:
               shift = 35;
               break;
            case 29:
               shift = 69;
               break;
            case 30:
               shift = 219;
               break;
            case 31:
               shift = 242;
               break;
            case 32:
               shift = 46;
               break;
            case 33:
               shift = 16;
               break;
            case 34:
               shift = 227;
               break;
            case 35:
               shift = 101;
               break;
            case 36:
               shift = 194;
               break;
            case 37:
               shift = 107;
               break;
            case 38:
               shift = 110;
               break;
            case 39:
               shift = 43;
               break;
            case 40:
               shift = 211;
               break;
            case 41:
               shift = 44;
               break;
            case 42:
               shift = 108;
               break;
            case 43:
               shift = 31;
               break;
            case 44:
               shift = 97;
               break;
            case 45:
               shift = 86;
               break;
            case 46:
               shift = 189;
               break;
            case 47:
               shift = 32;
               break;
            case 48:
               shift = 61;
               break;
            case 49:
               shift = 172;
               break;
            case 50:
               shift = 238;
               break;
            case 51:
               shift = 4;
               break;
            case 52:
               shift = 91;
               break;
            case 53:
               shift = 252;
               break;
            case 54:
               shift = 106;
               break;
            case 55:
               shift = 7;
               break;
            case 56:
               shift = 34;
               break;
            case 57:
               shift = 77;
               break;
            case 58:
               shift = 160;
               break;
            case 59:
               shift = 28;
               break;
            case 60:
               shift = 220;
               break;
            case 61:
               shift = 80;
               break;
            case 62:
               shift = 195;
               break;
            case 63:
               shift = 126;
               break;
            case 64:
               shift = 174;
               break;
            case 65:
               shift = 2;
               break;
            case 66:
               shift = 224;
               break;
            case 67:
               shift = 115;
               break;
            case 68:
               shift = 65;
               break;
            case 69:
               shift = 52;
               break;
            case 70:
               shift = 155;
               break;
            case 71:
               shift = 166;
               break;
            case 72:
               shift = 33;
               break;
            case 73:
               shift = 139;
               break;
            case 74:
               shift = 85;
               break;
            case 75:
               shift = 175;
               break;
            case 76:
               shift = 190;
               break;
            case 77:
               shift = 24;
               break;
            case 78:
               shift = 156;
               break;
            case 79:
               shift = 205;
               break;
            case 80:
               shift = 22;
               break;
            case 81:
               shift = 250;
               break;
            case 82:
               shift = 63;
               break;
            case 83:
               shift = 145;
               break;
            case 84:
               shift = 38;
               break;
            case 85:
               shift = 173;
               break;
            case 86:
               shift = 232;
               break;
            case 87:
               shift = 118;
               break;
            case 88:
               shift = 230;
               break;
            case 89:
               shift = 233;
               break;
            case 90:
               shift = 197;
               break;
            case 91:
               shift = 187;
               break;
            case 92:
               shift = 135;
               break;
            case 93:
               shift = 185;
               break;
            case 94:
               shift = 40;
               break;
            case 95:
               shift = 123;
               break;
            case 96:
               shift = 248;
               break;
            case 97:
               shift = 59;
               break;
            case 98:
               shift = 127;
               break;
            case 99:
               shift = 57;
               break;
            case 100:
               shift = 113;
               break;
            case 101:
               shift = 154;
               break;
            case 102:
               shift = 241;
               break;
            case 103:
               shift = 133;
               break;
            case 104:
               shift = 157;
               break;
            case 105:
               shift = 74;
               break;
            case 106:
               shift = 254;
               break;
            case 107:
               shift = 48;
               break;
            case 108:
               shift = 55;
               break;
            case 109:
               shift = 192;
               break;
            case 110:
               shift = 13;
               break;
            case 111:
               shift = 119;
               break;
            case 112:
               shift = 12;
               break;
            case 113:
               shift = 213;
               break;
            case 114:
               shift = 18;
               break;
            case 115:
               shift = 134;
               break;
            case 116:
               shift = 68;
               break;
            case 117:
               shift = 116;
               break;
            case 118:
               shift = 178;
               break;
            case 119:
               shift = 191;
               break;
            case 120:
               shift = 5;
               break;
            case 121:
               shift = 200;
               break;
            case 122:
               shift = 41;
               break;
            case 123:
               shift = 121;
               break;
            case 124:
               shift = 89;
               break;
            case 125:
               shift = 72;
               break;
            case 126:
               shift = 176;
               break;
            case 127:
               shift = 153;
               break;
            case 128:
               shift = 212;
               break;
            case 129:
               shift = 50;
               break;
            case 130:
               shift = 206;
               break;
            case 131:
               shift = 111;
               break;
            case 132:
               shift = 237;
               break;
            case 133:
               shift = 103;
               break;
            case 134:
               shift = 14;
               break;
            case 135:
               shift = 105;
               break;
            case 136:
               shift = 11;
               break;
            case 137:
               shift = 164;
               break;
            case 138:
               shift = 125;
               break;
            case 139:
               shift = 162;
               break;
            case 140:
               shift = 66;
               break;
            case 141:
               shift = 98;
               break;
            case 142:
               shift = 20;
               break;
            case 143:
               shift = 129;
               break;
            case 144:
               shift = 56;
               break;
            case 145:
               shift = 245;
               break;
            case 146:
               shift = 49;
               break;
            case 147:
               shift = 216;
               break;
            case 148:
               shift = 182;
               break;
            case 149:
               shift = 45;
               break;
            case 150:
               shift = 225;
               break;
            case 151:
               shift = 15;
               break;
            case 152:
               shift = 193;
               break;
            case 153:
               shift = 136;
               break;
            case 154:
               shift = 47;
               break;
            case 155:
               shift = 207;
               break;
            case 156:
               shift = 83;
               break;
            case 157:
               shift = 179;
               break;
            case 158:
               shift = 144;
               break;
            case 159:
               shift = 255;
               break;
            case 160:
               shift = 229;
               break;
            case 161:
               shift = 25;
               break;
            case 162:
               shift = 196;
               break;
            case 163:
               shift = 26;
               break;
            case 164:
               shift = 218;
               break;
            case 165:
               shift = 151;
               break;
            case 166:
               shift = 6;
               break;
            case 167:
               shift = 21;
               break;
            case 168:
               shift = 36;
               break;
            case 169:
               shift = 75;
               break;
            case 170:
               shift = 199;
               break;
            case 171:
               shift = 246;
               break;
            case 172:
               shift = 251;
               break;
            case 173:
               shift = 186;
               break;
            case 174:
               shift = 221;
               break;
            case 175:
               shift = 234;
               break;
            case 176:
               shift = 167;
               break;
            case 177:
               shift = 42;
               break;
            case 178:
               shift = 1;
               break;
            case 179:
               shift = 223;
               break;
            case 180:
               shift = 94;
               break;
            case 181:
               shift = 222;
               break;
            case 182:
               shift = 183;
               break;
            case 183:
               shift = 215;
               break;
            case 184:
               shift = 53;
               break;
            case 185:
               shift = 131;
               break;
            case 186:
               shift = 240;
               break;
            case 187:
               shift = 17;
               break;
            case 188:
               shift = 142;
               break;
            case 189:
               shift = 148;
               break;
            case 190:
               shift = 188;
               break;
            case 191:
               shift = 37;
               break;
            case 192:
               shift = 124;
               break;
            case 193:
               shift = 0;
               break;
            case 194:
               shift = 95;
               break;
            case 195:
               shift = 244;
               break;
            case 196:
               shift = 70;
               break;
            case 197:
               shift = 64;
               break;
            case 198:
               shift = 104;
               break;
            case 199:
               shift = 217;
               break;
            case 200:
               shift = 92;
               break;
            case 201:
               shift = 171;
               break;
            case 202:
               shift = 78;
               break;
            case 203:
               shift = 100;
               break;
            case 204:
               shift = 117;
               break;
            case 205:
               shift = 3;
               break;
            case 206:
               shift = 150;
               break;
            case 207:
               shift = 235;
               break;
            case 208:
               shift = 128;
               break;
            case 209:
               shift = 112;
               break;
            case 210:
               shift = 143;
               break;
            case 211:
               shift = 247;
               break;
            case 212:
               shift = 170;
               break;
            case 213:
               shift = 73;
               break;
            case 214:
               shift = 60;
               break;
            case 215:
               shift = 82;
               break;
            case 216:
               shift = 122;
               break;
            case 217:
               shift = 177;
               break;
            case 218:
               shift = 10;
               break;
            case 219:
               shift = 54;
               break;
            case 220:
               shift = 137;
               break;
            case 221:
               shift = 239;
               break;
            case 222:
               shift = 29;
               break;
            case 223:
               shift = 147;
               break;
            case 224:
               shift = 226;
               break;
            case 225:
               shift = 141;
               break;
            case 226:
               shift = 210;
               break;
            case 227:
               shift = 214;
               break;
            case 228:
               shift = 102;
               break;
            case 229:
               shift = 58;
               break;
            case 230:
               shift = 30;
               break;
            case 231:
               shift = 169;
               break;
            case 232:
               shift = 51;
               break;
            case 233:
               shift = 132;
               break;
            case 234:
               shift = 19;
               break;
            case 235:
               shift = 253;
               break;
            case 236:
               shift = 203;
               break;
            case 237:
               shift = 159;
               break;
            case 238:
               shift = 184;
               break;
            case 239:
               shift = 27;
               break;
            case 240:
               shift = 130;
               break;
            case 241:
               shift = 198;
               break;
            case 242:
               shift = 114;
               break;
            case 243:
               shift = 168;
               break;
            case 244:
               shift = 99;
               break;
            case 245:
               shift = 146;
               break;
            case 246:
               shift = 208;
               break;
            case 247:
               shift = 180;
               break;
            case 248:
               shift = 165;
               break;
            case 249:
               shift = 81;
               break;
            case 250:
               shift = 202;
               break;
            case 251:
               shift = 161;
               break;
            case 252:
               shift = 158;
               break;
            case 253:
               shift = 243;
               break;
            case 254:
               shift = 90;
               break;
            default:
               shift = 62;
         }

         // keySeed ^ mask supplies two bytes: the low byte seeds the key for even positions and
         // the next byte seeds the key for odd positions.
         int keyBits = keySeed ^ mask;
         // The subtraction wraps modulo 256: for a low byte of 0x10 and a shift of 0x20, the
         // difference -16 becomes 240.
         int evenKey = (keyBits & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Takes bits 15..8 by masking to 16 bits and shifting right by 8, then reduces them by
         // shift in the same wrapped way.
         int oddKey = ((keyBits & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use independent rolling keys.
         for (int index = 0; index < chars.length; index++) {
            if (index % 2 == 0) {
               chars[index] = (char) (chars[index] ^ evenKey);
               // After each char, the key is rotated right by 3 within 8 bits and XORed with the
               // char just decoded. Each mask therefore depends on all earlier decoded chars of
               // the same parity, so decoding must run front to back.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[index] = (char) (chars[index] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }

         // Stored interned, so repeated lookups for this slot return the same String instance.
         decodedCache[slot] = new String(chars).intern();
      }

      return decodedCache[slot];
   }

   // Resolves the target method after the arguments are built and rethrows the target's own exception.
   private static Object invoke(Object target, Object[] args, long methodId, long session) throws Throwable {
      // Both methodId and session go to resolveMethod, which is why every caller passes a key
      // alongside each id.
      Method method = ReflectionBridge.resolveMethod(methodId, session);
      try {
         // target is null for static methods and the receiver for instance methods; args must fit
         // the resolved method's parameters in count and type, or Method.invoke throws
         // IllegalArgumentException.
         return method.invoke(target, args);
      } catch (InvocationTargetException e) {
         // Unwrapping lets callers see the target's own exception type instead of the reflective
         // wrapper; other reflective failures, such as IllegalAccessException, propagate
         // unchanged.
         throw e.getTargetException();
      }
   }

   /**
    * At each call site T is inferred as RuntimeException, so a checked Throwable leaves without a
    * throws clause; the cast is unchecked under erasure and does nothing at run time. The method
    * never returns, and its RuntimeException return type lets callers write throw sneakyThrow(e),
    * so the compiler sees the branch end.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
