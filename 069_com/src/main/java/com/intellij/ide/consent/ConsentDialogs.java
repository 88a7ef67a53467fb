/*
 * Shows consent and agreement dialogs and turns a consent request into a CompletableFuture, with
 * the steps dispatched through ReflectionHelper lookups keyed by a numeric id and a long key
 * passed down the call chain. Entry points derive a new key by XOR with a constant, split it into
 * char, short and int parts, and pass them on; the receiving method rebuilds the long before its
 * own lookups. Dialogs are created through a factory Supplier and a shared configuration step that
 * sizes, colours and titles the DialogWrapper, and the splash is hidden before a dialog is shown.
 * User-visible text comes from a string table decoded once in the static initializer and then
 * decoded again and cached per index by decryptString. Failures from reflected calls are unwrapped
 * from InvocationTargetException and rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ActionGuard;
import com.intellij.ide.consent.model.ConsentDetails;
import com.intellij.ide.dynamicplugins.ConsentContext;
import com.intellij.ide.dynamicplugins.ConsentRequest;
import com.intellij.ide.dynamicplugins.ConsentResult;
import com.intellij.ide.dynamicplugins.PendingResult;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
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

// Calls go through ReflectionHelper, which resolves the target from a hashed id and the caller's key.
public final class ConsentDialogs {
   /**
    * Strings produced by the static initializer, one per chunk in the order read; decryptString
    * decodes an entry again into stringCache and never writes to this array.
    */
   private static final String[] decodedStrings;
   /**
    * Per-index cache for decryptString, where a null slot means that index has not been decoded
    * yet. It has the same 15 slots as the table, so an index outside 0..14 fails with
    * ArrayIndexOutOfBoundsException.
    */
   private static final String[] stringCache;

   // Decodes the string table, stored as length-prefixed chunks in two blocks.
   static {
      // Fixed capacity of 15 entries; data holding more chunks than that would fail with
      // ArrayIndexOutOfBoundsException when count reaches 15.
      String[] table = new String[15];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Length of the first chunk of the first block only; each later length is read from the data
      // itself.
      int chunkLength = 18;
      // Starts at -1 because the loop increments before reading, so the first substring begins at
      // 0; on later rounds the same increment steps past the length character.
      int offset = -1;
      // Base key for the current block, combined with the per-position mask below.
      int xorKey = 9;
      boolean secondBlock = false;

      // Each pass decodes one chunk. The layout is n encoded characters followed by one character
      // holding the next chunk's length, so a chunk of length n at offset o is followed by the
      // next chunk at o + n + 1.
      while (true) {
         ++offset;
         char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
         int i = 0;
         do {
            int mask;
            // The mask cycles with period seven over a chunk's characters, so character 7 uses the
            // same mask as character 0 and character 8 the same as character 1.
            switch (i % 7) {
               case 0:
                  mask = 15;
                  break;
               case 1:
                  mask = 63;
                  break;
               case 2:
                  mask = 90;
                  break;
               case 3:
                  mask = 50;
                  break;
               case 4:
                  mask = 17;
                  break;
               case 5:
                  mask = 50;
                  break;
               default:
                  mask = 5;
                  break;
            }

            // XOR is its own inverse, so applying the combined key restores the stored character;
            // the combined key depends on both the block's base key and the position within the
            // chunk.
            chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
            ++i;
         } while (i < chars.length);

         // Interning lets equal decoded strings share one instance.
         table[count++] = new String(chars).intern();
         offset += chunkLength;
         // While the block has data left, the character right after the chunk is the next length,
         // e.g. an 18-character chunk at offset 0 is followed by its length character at offset
         // 18, and the next chunk starts at 19.
         if (offset < dataLength) {
            chunkLength = data.charAt(offset);
            continue;
         }

         // The current block is exhausted; once the second block has been read, the table is
         // complete and the loop ends.
         if (secondBlock) {
            break;
         }

         // Switches to the second block with its own first-chunk length and base key; offset goes
         // back to -1 for the same pre-increment reason.
         data = "";
         dataLength = data.length();
         chunkLength = 20;
         offset = -1;
         xorKey = 115;
         secondBlock = true;
      }

      // Assigned only after the loop has filled the entries, since these are final static fields.
      decodedStrings = table;
      stringCache = new String[15];
   }

   /**
    * Shows an agreement prompt for the context. The key is XORed with a constant and split into
    * parts, and the final argument list (char, short, context, a static field value, int, version)
    * has the same shape as showPrompt's parameters.
    */
   public static void showAgreement(ConsentContext context, @NotNull @NlsSafe long key, @NotNull @NlsSafe String version) {
      try {
         long derivedKey = key ^ 0x5dab26bccf83L;
         // Splits the derived 64-bit key into bits 48-63, bits 32-47 and bits 0-31. For a derived
         // key of 0x0001_0002_0000_0003 this gives keyHigh 1, keyMid 2 and keyLow 3.
         int keyHigh = (int) (derivedKey >>> 48);
         int keyMid = (int) (derivedKey << 16 >>> 48);
         int keyLow = (int) (derivedKey << 32 >>> 32);
         // The version is annotated @NotNull yet still checked; a null first triggers a reflected
         // call given only the int 0, the same kind of argument throwFormattedError takes.
         if (version == null) {
            Object[] args = ReflectionHelper.args(0);
            Method method = ReflectionHelper.method(8627159526402230603L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               // Unwraps the reflected call's failure so callers see the original exception rather
               // than InvocationTargetException; every reflected call in this class does the same.
               throw e.getTargetException();
            }
         }

         // The narrowing casts keep only the bits each part holds, which the receiving method
         // shifts back into a single long.
         Object[] args = ReflectionHelper.args((char) keyHigh, (short) keyMid, context,
               ReflectionHelper.field(8612924436621028378L, key).get(null), keyLow, version);
         Method method = ReflectionHelper.method(8613045675289419879L, key);
         try {
            method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         // Rethrows checked and unchecked failures alike without wrapping; the throw form tells
         // the compiler this path never returns normally.
         throw sneakyThrow(t);
      }
   }

   public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String version) {
      try {
         // Two keys come from the caller's key: one to fetch the Consent and one to build its
         // window.
         long consentKey = key ^ 0x23c8100f497dL;
         long windowKey = key ^ 0x50206838153fL;
         if (version == null) {
            Object[] args = ReflectionHelper.args(1);
            Method method = ReflectionHelper.method(-1751428795643422397L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Obtains a Consent through a reflected static call given only consentKey.
         Object[] args = ReflectionHelper.args(consentKey);
         Method method = ReflectionHelper.method(-1761992823426958565L, key);
         Consent consent;
         try {
            consent = (Consent) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object dialog = consent;
         if (key >= 0L) {
            // With a non-negative key, a null Consent ends the method without showing anything.
            if (dialog == null) {
               return;
            }

            // Builds the dialog from version, windowKey and the Consent, an argument shape
            // matching createConsentWindow(String, long, Consent).
            Object[] windowArgs = ReflectionHelper.args(version, windowKey, consent);
            Method windowMethod = ReflectionHelper.method(-1761765887155408238L, key);
            try {
               dialog = windowMethod.invoke(null, windowArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         DialogWrapper wrapper = (DialogWrapper) dialog;
         // The splash is hidden before show() is called, the same order showPrompt keeps.
         SplashManagerKt.hideSplash();
         wrapper.show();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public static void showSplashPrompt(ConsentContext context, ConsentInfo info, long key) {
      try {
         // Derives and splits a key the same way showAgreement does.
         long derivedKey = key ^ 0x19b46a5752L;
         int keyHigh = (int) (derivedKey >>> 48);
         int keyMid = (int) (derivedKey << 16 >>> 48);
         int keyLow = (int) (derivedKey << 32 >>> 32);
         // Fetches a value through a no-argument static reflected call and passes it on as the
         // version.
         Object[] args = ReflectionHelper.noArgs();
         Method method = ReflectionHelper.method(-1201170026786090683L, key);
         Object version;
         try {
            version = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Argument shape matches showPrompt's parameters, with the caller's ConsentInfo instead
         // of a static field value.
         Object[] promptArgs = ReflectionHelper.args((char) keyHigh, (short) keyMid, context, info, keyLow, version);
         Method promptMethod = ReflectionHelper.method(-1200505228386781002L, key);
         try {
            promptMethod.invoke(null, promptArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Rebuilds the caller's key, obtains a DialogWrapper from a reflected call given (dialogKey,
    * context, info, version), the shape of createDialogWrapper's parameters, then hides the splash
    * and shows the dialog.
    */
   public static void showPrompt(char keyHigh, short keyMid, @NotNull @NlsSafe ConsentContext context, ConsentInfo info, int keyLow, @NotNull @NlsSafe String version) {
      try {
         // Inverse of the callers' split. keyHigh is a char, so it is zero-extended and shifted
         // into bits 48-63; keyMid is sign-extended, but shifting left 48 then unsigned right 16
         // leaves only its 16 bits in bits 32-47; keyLow's sign bits are cleared by the left 32,
         // unsigned right 32 pair. Parts 1, 2 and 3 give 0x0001_0002_0000_0003.
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long dialogKey = key ^ 0x39e593504ecL;
         if (version == null) {
            Object[] args = ReflectionHelper.args(2);
            Method method = ReflectionHelper.method(-5171664772371200312L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] args = ReflectionHelper.args(dialogKey, context, info, version);
         Method method = ReflectionHelper.method(-5186431749619667986L, key);
         DialogWrapper dialog;
         try {
            dialog = (DialogWrapper) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         SplashManagerKt.hideSplash();
         dialog.show();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Gets a version through a no-argument reflected call and passes binding, the split derived
    * key, isEAP and consentTitle in the order of showOptionDialogForVersion's parameters.
    */
   public static void showOptionDialog(ConsentBinding binding, boolean isEAP, @Nullable char keyHigh, short keyMid, int keyLow, @Nullable String consentTitle) {
      try {
         // Same recombination as in showPrompt.
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long derivedKey = key ^ 0xeae7141cb9bL;
         int dialogKeyHigh = (int) (derivedKey >>> 48);
         int dialogKeyMid = (int) (derivedKey << 16 >>> 48);
         int dialogKeyLow = (int) (derivedKey << 32 >>> 32);
         Object[] args = ReflectionHelper.noArgs();
         Method method = ReflectionHelper.method(1805071716475561757L, key);
         Object version;
         try {
            version = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] dialogArgs = ReflectionHelper.args(binding, (char) dialogKeyHigh, isEAP, consentTitle, (short) dialogKeyMid, dialogKeyLow, version);
         Method dialogMethod = ReflectionHelper.method(1804854519428848833L, key);
         try {
            dialogMethod.invoke(null, dialogArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public static void showOptionDialogForVersion(ConsentBinding binding, char keyHigh, @Nullable boolean isEAP, @Nullable @NotNull @NlsSafe String consentTitle, short keyMid, int keyLow, @NotNull @NlsSafe String version) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         // Derives one key that is split for the dialog call and a second, bindKey, that is passed
         // whole to the binding.
         long derivedKey = key ^ 0x2491bb79120eL;
         int dialogKeyHigh = (int) (derivedKey >>> 48);
         int dialogKeyMid = (int) (derivedKey << 16 >>> 48);
         int dialogKeyLow = (int) (derivedKey << 32 >>> 32);
         long bindKey = key ^ 0x598df25bf1bdL;
         if (version == null) {
            Object[] args = ReflectionHelper.args(3);
            Method method = ReflectionHelper.method(-3266251101892858791L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Argument shape matches createConsentDialog(char, ConsentBinding, short, int,
         // ConsentInfo, String); the ConsentInfo is a static field value read through reflection.
         Object[] args = ReflectionHelper.args((char) dialogKeyHigh, binding, (short) dialogKeyMid, dialogKeyLow,
               ReflectionHelper.field(-3272475987745341323L, key).get(null), version);
         Method method = ReflectionHelper.method(-3272980003846071891L, key);
         DialogWrapper dialog;
         try {
            dialog = (DialogWrapper) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // This call is made on the binding instance, not statically, with bindKey, isEAP and
         // consentTitle, after the dialog has been created.
         Object[] bindArgs = ReflectionHelper.args(bindKey, isEAP, consentTitle);
         Method bindMethod = ReflectionHelper.method(-3272379942883465977L, key);
         try {
            bindMethod.invoke(binding, bindArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The dialog is shown only after the binding call has returned.
         dialog.show();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Starts a request on the context, then hands a Supplier that waits for its outcome, together
    * with the application executor service, to a reflected static call whose result is returned as
    * the future.
    */
   public static CompletableFuture requestConsentAsync(@Nullable String application, ConsentContext context, long key, ConsentRequest request, Map consentMap) {
      try {
         // An instance call on context; the last argument is the caller's key XORed with a
         // constant.
         Object[] args = ReflectionHelper.args(application, request, consentMap, key ^ 0x6664d5fce601L);
         Method method = ReflectionHelper.method(-8253181093828491970L, key);
         PendingResult pending;
         try {
            pending = (PendingResult) method.invoke(context, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The Supplier captures the PendingResult and, when run, reads its ConsentResult through
         // a no-argument reflected call. It uses a fixed key because a lambda gets no key
         // parameter.
         Object[] supplyArgs = ReflectionHelper.args((Supplier<ConsentResult>) () -> {
            try {
               long lambdaKey = 97866604776192L;
               Object[] awaitArgs = ReflectionHelper.noArgs();
               Method awaitMethod = ReflectionHelper.method(-8467890056643763583L, lambdaKey);
               Object value;
               try {
                  value = awaitMethod.invoke(pending, awaitArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return (ConsentResult) value;
            } catch (Throwable t) {
               // A failure inside the Supplier is rethrown unchecked from the Supplier itself
               // rather than from this method.
               throw sneakyThrow(t);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method supplyMethod = ReflectionHelper.method(-8191024181216654967L, key);
         try {
            return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * The final argument list matches scheduleConsentRequest with isEAP true and a null title, so
    * the returned future is the one that method returns.
    */
   public static CompletableFuture requestConsent(ConsentContext context, long key, @NotNull @NlsSafe ConsentRequest request, @NotNull @NlsSafe String version, Map consentMap) {
      try {
         // Derived key split into the three parts the scheduling method rebuilds.
         long derivedKey = key ^ 0x3fa843d2ba27L;
         int keyHigh = (int) (derivedKey >>> 48);
         int keyMid = (int) (derivedKey << 16 >>> 48);
         int keyLow = (int) (derivedKey << 32 >>> 32);
         if (version == null) {
            Object[] args = ReflectionHelper.args(5);
            Method method = ReflectionHelper.method(5002576089446693790L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] args = ReflectionHelper.args(context, (char) keyHigh, (short) keyMid, request, true, null, version, consentMap, keyLow);
         Method method = ReflectionHelper.method(4995504091886771708L, key);
         try {
            return (CompletableFuture) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns an uncompleted future at once and does the dialog work later on the Swing event
    * dispatch thread.
    */
   private static CompletableFuture scheduleConsentRequest(ConsentContext context, char keyHigh, short keyMid, @Nullable ConsentRequest request, @NotNull @NlsSafe boolean isEAP,
         @Nullable String consentTitle, @NotNull @NlsSafe String version, Map consentMap, int keyLow) {
      try {
         // Rebuilt only for the version check; the queued work uses its own fixed key.
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         if (version == null) {
            Object[] args = ReflectionHelper.args(6);
            Method method = ReflectionHelper.method(-50797597886545479L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Handed only to the ResultCallback below; this method never completes it itself, so if
         // the queued work throws before the callback is registered, nothing here completes the
         // future.
         CompletableFuture result = new CompletableFuture<>();
         // invokeLater queues the work on the Swing event dispatch thread, where Swing components
         // are meant to be created, and the caller gets the future without waiting.
         SwingUtilities.invokeLater(() -> {
            try {
               // Fixed key for the lambda body, from which the callback, listener and dialog keys
               // are derived by XOR.
               long lambdaKey = 60085579752169L;
               long callbackKey = lambdaKey ^ 0x68a724ef72cbL;
               long listenerKey = lambdaKey ^ 0x6c8cce1aabe5L;
               long dialogKey = lambdaKey ^ 0x376d5ad4f21dL;
               int dialogKeyHigh = (int) (dialogKey >>> 48);
               int dialogKeyMid = (int) (dialogKey << 16 >>> 48);
               int dialogKeyLow = (int) (dialogKey << 32 >>> 32);
               // The ResultCallback wrapping the future is registered on the binding before the
               // dialog call, the order this code keeps.
               BindingContext binding = new BindingContext(context, request);
               Object[] listenerArgs = ReflectionHelper.args(listenerKey, new ResultCallback(callbackKey, result));
               Method listenerMethod = ReflectionHelper.method(2345233232651358978L, lambdaKey);
               try {
                  listenerMethod.invoke(binding, listenerArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // Same argument shape as showOptionDialogForVersion, using the binding that now
               // carries the callback.
               Object[] dialogArgs = ReflectionHelper.args(binding, (char) dialogKeyHigh, isEAP, consentTitle, (short) dialogKeyMid, dialogKeyLow, version);
               Method dialogMethod = ReflectionHelper.method(2344713340997444935L, lambdaKey);
               try {
                  dialogMethod.invoke(null, dialogArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               // A failure here is rethrown on the event dispatch thread, not delivered through
               // the returned future.
               throw sneakyThrow(t);
            }
         });
         return result;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Version name taken from ApplicationInfoImpl's shadow instance.
    */
   @NlsSafe
   private static String getAppVersion() {
      return ApplicationInfoImpl.getShadowInstance().getVersionName();
   }

   /**
    * Decides whether a further consent step is needed: a missing result, or missing text read from
    * its details, means true; otherwise the answer comes from a reflected call on the result given
    * the split derived key.
    */
   private static boolean needsConsent(long key, ConsentResult consentResult) {
      try {
         long derivedKey = key ^ 0x6b3459697180L;
         int keyHigh = (int) (derivedKey >>> 48);
         int keyMid = (int) (derivedKey << 16 >>> 48);
         int keyLow = (int) (derivedKey << 32 >>> 32);
         // guards is tested only for null here, and that test chooses which reads run.
         ActionGuard[] guards = FeedbackEntry.guards();
         Object value = consentResult;
         if (guards != null) {
            // A missing result counts as needing consent.
            if (value == null) {
               return true;
            }

            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-2172022338982733695L, key);
            try {
               value = method.invoke(consentResult, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         if (key > 0L) {
            if (guards != null) {
               if (value == null) {
                  return true;
               }

               Object[] args = ReflectionHelper.noArgs();
               Method method = ReflectionHelper.method(-2172022338982733695L, key);
               try {
                  value = method.invoke(consentResult, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // The value read from the result is treated as ConsentDetails, and a no-argument read
            // on it yields the text checked below.
            ConsentDetails details = (ConsentDetails) value;
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-2150156377364918599L, key);
            try {
               value = method.invoke(details, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         String text = (String) value;
         // Missing text also means consent is still needed.
         if (text == null) {
            return true;
         }

         // Passes the split derived key to a reflected call on the result and returns its Boolean
         // unboxed.
         Object[] args = ReflectionHelper.args((char) keyHigh, (short) keyMid, keyLow);
         Method method = ReflectionHelper.method(-2105927740995223601L, key);
         boolean decision;
         try {
            decision = (Boolean) method.invoke(consentResult, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return decision;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns the first Consent among those ConsentOptions reports for the EAP feedback condition,
    * or null when there are none; only the first element is read.
    */
   @Nullable
   static Consent findEapConsent(long key) {
      try {
         ActionGuard[] guards = FeedbackEntry.guards();
         // getConsents returns a pair, and its first element is taken as the list of consents.
         List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
               .getFirst();
         Object[] args = ReflectionHelper.noArgs();
         // The iterator is obtained through a no-argument reflected call on the list.
         Method method = ReflectionHelper.method(-5916359806606082109L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) method.invoke(consents, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object value = iterator;
         Object[] hasNextArgs = guards;
         if (key >= 0L) {
            if (hasNextArgs == null) {
               return (Consent) value;
            }

            hasNextArgs = ReflectionHelper.noArgs();
         }

         Method hasNextMethod = ReflectionHelper.method(-5910875645336220609L, key);
         boolean hasNext;
         try {
            hasNext = (Boolean) hasNextMethod.invoke(value, hasNextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // An empty list yields null.
         if (!hasNext) {
            return null;
         }

         Object[] nextArgs = ReflectionHelper.noArgs();
         Method nextMethod = ReflectionHelper.method(-5910926806318100996L, key);
         try {
            value = nextMethod.invoke(iterator, nextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return (Consent) value;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Builds a BindingContext from the context and a request read from a static field, and passes
    * it with the split key, info and version in the shape of createConsentDialog's parameters.
    */
   private static DialogWrapper createDialogWrapper(long key, ConsentContext context, @NotNull @NlsSafe ConsentInfo info, @NotNull @NlsSafe String version) {
      try {
         long derivedKey = key ^ 0x58a837577c73L;
         int keyHigh = (int) (derivedKey >>> 48);
         int keyMid = (int) (derivedKey << 16 >>> 48);
         int keyLow = (int) (derivedKey << 32 >>> 32);
         if (version == null) {
            Object[] args = ReflectionHelper.args(7);
            Method method = ReflectionHelper.method(-4839524807615921628L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The ConsentRequest is a static field value read through reflection on each call.
         Object[] args = ReflectionHelper.args((char) keyHigh,
               new BindingContext(context, (ConsentRequest) ReflectionHelper.field(-4654645019808168387L, key).get(null)),
               (short) keyMid, keyLow, info, version);
         Method method = ReflectionHelper.method(-4834202714099271728L, key);
         try {
            return (DialogWrapper) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Rebuilds the key, then hands version, a factory and configureKey to a call shaped like
    * configureDialog(String, Supplier, long); the DialogThunk is built only when that factory
    * runs, not here.
    */
   private static DialogWrapper createConsentDialog(char keyHigh, ConsentBinding binding, @NotNull @NlsSafe short keyMid, int keyLow, ConsentInfo info, @NotNull @NlsSafe String version) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long configureKey = key ^ 0x714445d2844L;
         ActionGuard[] guards = FeedbackEntry.guards();
         // The null-version call, with index 8, happens only when guards is non-null.
         if (guards != null && version == null) {
            Object[] args = ReflectionHelper.args(8);
            Method method = ReflectionHelper.method(-4565007918062387625L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The constant XOR in the lambda gives DialogThunk its own key, since the lambda cannot
         // take one as a parameter.
         Object[] args = ReflectionHelper.args(version,
               (Supplier<DialogWrapper>) () -> new DialogThunk(binding, info, version, 0x6bb33d8d4164L ^ 0x2cfcd827b47bL),
               configureKey);
         Method method = ReflectionHelper.method(-4568413958206830049L, key);
         try {
            return (DialogWrapper) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Same pattern as createConsentDialog, except the deferred factory builds a ConsentDialog from
    * the text and the Consent.
    */
   private static DialogWrapper createConsentWindow(@NotNull @NlsSafe String tosText, long key, Consent consent) {
      try {
         long configureKey = key ^ 0x2e8239261a6fL;
         ActionGuard[] guards = FeedbackEntry.guards();
         // The null-text call, with index 9, happens only when guards is non-null.
         if (guards != null && tosText == null) {
            Object[] args = ReflectionHelper.args(9);
            Method method = ReflectionHelper.method(-968558786368205700L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] args = ReflectionHelper.args(tosText,
               (Supplier<DialogWrapper>) () -> new ConsentDialog(tosText, consent, 0x659c5681364L ^ 0x4374f59d0bdbL),
               configureKey);
         Method method = ReflectionHelper.method(-958543087907473356L, key);
         try {
            return (DialogWrapper) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Creates the dialog from the factory and applies the shared look: a fixed 600 by 500 size, the
    * theme background on content panel and root pane, no resizing, a localized title with the
    * version as its parameter, and a WindowCloseListener.
    */
   private static DialogWrapper configureDialog(@NotNull @NlsSafe String version, @NotNull Supplier dialogFactory, long key) {
      try {
         ActionGuard[] guards = FeedbackEntry.guards();
         // A null version triggers the index-10 call, but only when key is non-negative.
         if (key >= 0L && version == null) {
            Object[] args = ReflectionHelper.args(10);
            Method method = ReflectionHelper.method(-1665819041365322221L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object value = dialogFactory;
         // When guards is non-null the factory is invoked through a no-argument reflected call; a
         // null factory first triggers the index-11 call.
         if (guards != null) {
            if (value == null) {
               Object[] args = ReflectionHelper.args(11);
               Method method = ReflectionHelper.method(-1665819041365322221L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-1494700070621550620L, key);
            try {
               value = method.invoke(dialogFactory, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         DialogWrapper dialog = (DialogWrapper) value;
         // Setting the size and then disabling resizing keeps the window at 600 by 500 pixels.
         dialog.setSize(600, 500);
         // JBColor.background() follows the current IDE theme, and both the content panel and the
         // root pane are set so neither keeps a different default colour.
         dialog.getContentPanel().setBackground(JBColor.background());
         dialog.getRootPane().setBackground(JBColor.background());
         dialog.setResizable(false);
         // The message key comes from the string table; the two int arguments are offsets from one
         // base, and the low 32 bits of key both select and unmask the entry.
         dialog.setTitle(IdeBundle.message(decryptString(1716754860 - 2339, 1716754860 + 22954, (int) key), new Object[]{version}));
         // The listener is given the dialog it is attached to.
         dialog.getWindow().addWindowListener(new WindowCloseListener(dialog));
         return dialog;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Waits on the pending result through a reflected call given 30000 and TimeUnit.MILLISECONDS, a
    * 30-second bound, and returns what it yields as a ConsentResult.
    */
   private static ConsentResult awaitResult(PendingResult pendingResult) {
      try {
         long key = 108770974548487L;
         Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
         Method method = ReflectionHelper.method(-4361246077997681154L, key);
         Object value;
         try {
            value = method.invoke(pendingResult, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (ConsentResult) value;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Chains the step after a first decision: if a check shaped like needsConsent says more is
    * needed, a new request is scheduled with a title read from the decision; otherwise the
    * decision goes to a reflected static call whose result is returned as the stage.
    */
   private static CompletionStage continueConsent(ConsentContext context, ConsentRequest request, String version, Map consentMap, ConsentResult decision) {
      try {
         long key = 61043899162494L;
         // checkKey is passed whole to the check; scheduleKey is split for the scheduling call.
         long checkKey = key ^ 0xc4ab9213cc5L;
         long scheduleKey = key ^ 0x407b706e226aL;
         int keyHigh = (int) (scheduleKey >>> 48);
         int keyMid = (int) (scheduleKey << 16 >>> 48);
         int keyLow = (int) (scheduleKey << 32 >>> 32);
         ActionGuard[] guards = FeedbackEntry.guards();
         // With guards null the check is skipped and the decision is always passed straight on.
         if (guards != null) {
            Object[] args = ReflectionHelper.args(checkKey, decision);
            Method method = ReflectionHelper.method(-2513254147082650714L, key);
            boolean needed;
            try {
               needed = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (needed) {
               Object[] titleArgs = ReflectionHelper.noArgs();
               Method titleMethod = ReflectionHelper.method(-2513399289458206540L, key);
               Object title;
               try {
                  title = titleMethod.invoke(decision, titleArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // Unlike requestConsent, isEAP is false here and the title comes from the decision.
               Object[] scheduleArgs = ReflectionHelper.args(context, (char) keyHigh, (short) keyMid, request, false, title, version, consentMap, keyLow);
               Method scheduleMethod = ReflectionHelper.method(-2513317202026347087L, key);
               try {
                  return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }

         Object[] args = ReflectionHelper.args(decision);
         Method method = ReflectionHelper.method(-2492435247588221238L, key);
         try {
            return (CompletableFuture) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Always throws: builds an IllegalArgumentException from a format string and three arguments
    * taken from the string table and chosen by index.
    */
   private static void throwFormattedError(int index) {
      long key = 88091179701498L;
      ActionGuard[] guards = FeedbackEntry.guards();
      String format = decryptString(1400482950 - 32186, 1400482950 - (char) -23541, (int) key);
      Object[] args = new Object[3];
      // With guards null, args[0] and args[2] stay null, which String.format renders as the text
      // null.
      if (guards != null) {
         // Index 11 selects one first argument and every other index another.
         switch (index) {
            case 11:
               args[0] = decryptString(1400482950 - 32184, 1400482950 - 11937, (int) key);
               break;
            default:
               args[0] = decryptString(1400482950 - 32183, -1400482950 - -25364, (int) key);
               break;
         }
      }

      // The second argument is the same for every index.
      args[1] = decryptString(1400482950 - 32189, 1400482950 - 25926, (int) key);
      if (guards != null) {
         // Indexes 7 and 8 share a text, as do 10 and 11; indexes not listed, including 0, fall to
         // the default.
         switch (index) {
            case 1:
               args[2] = decryptString(1400482950 - 32187, -1400482950 - -29798, (int) key);
               break;
            case 2:
               args[2] = decryptString(1400482950 - 32188, 1400482950 - 17459, (int) key);
               break;
            case 3:
               args[2] = decryptString(1400482950 - 32193, 1400482950 - 14107, (int) key);
               break;
            case 4:
               args[2] = decryptString(1400482950 - 32194, -1400482950 - -(char) -26704, (int) key);
               break;
            case 5:
               args[2] = decryptString(1400482950 - 32191, 1400482950 - (char) -23944, (int) key);
               break;
            case 6:
               args[2] = decryptString(1400482950 - 32192, 1400482950 - 20020, (int) key);
               break;
            case 7:
            case 8:
               args[2] = decryptString(1400482950 - 32197, 1400482950 - 26489, (int) key);
               break;
            case 9:
               args[2] = decryptString(1400482950 - 32198, 1400482950 - 29606, (int) key);
               break;
            case 10:
            case 11:
               args[2] = decryptString(1400482950 - 32195, -1400482950 - -12186, (int) key);
               break;
            default:
               args[2] = decryptString(1400482950 - 32190, 1400482950 - (char) -24356, (int) key);
               break;
         }
      }

      throw new IllegalArgumentException(String.format(format, args));
   }

   /**
    * Returns its argument unchanged.
    */
   private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
      return exception;
   }

   /**
    * Returns the table entry selected by stringIdEncoded and key, decoding it once with seeds
    * derived from expectedResult and key and caching the result, so later calls with the same
    * index skip the work.
    */
   private static String decryptString(int stringIdEncoded, int expectedResult, int key) {
      // Only the low 16 bits count, and the result must land in 0..14 to fit both arrays.
      int index = (stringIdEncoded ^ key ^ 0x7a37) & 0xffff;
      if (stringCache[index] == null) {
         char[] chars = decodedStrings[index].toCharArray();
         int xorKey;
         // The first character's low byte picks a value from a 256-way table; cases 0 to 254 are
         // listed and the default covers 255, so every possible byte has a value.
         switch (chars[0] & 0xff) {
            case 0:
               xorKey = 110;
               break;
            case 1:
               xorKey = 112;
               break;
            case 2:
               xorKey = 38;
               break;
            case 3:
               xorKey = 240;
               break;
            case 4:
               xorKey = 96;
               break;
            case 5:
               xorKey = 252;
               break;
            case 6:
               xorKey = 30;
               break;
            case 7:
               xorKey = 206;
               break;
            case 8:
               xorKey = 248;
               break;
            case 9:
               xorKey = 238;
               break;
            case 10:
               xorKey = 186;
               break;
            case 11:
               xorKey = 160;
               break;
            case 12:
               xorKey = 157;
               break;
            case 13:
               xorKey = 221;
               break;
            case 14:
               xorKey = 130;
               break;
            case 15:
               xorKey = 249;
               break;
            case 16:
               xorKey = 44;
               break;
            case 17:
               xorKey = 179;
               break;
            case 18:
               xorKey = 8;
               break;
            case 19:
               xorKey = 48;
               break;
            case 20:
               xorKey = 50;
               break;
            case 21:
               xorKey = 135;
               break;
            case 22:
               xorKey = 34;
               break;
            case 23:
               xorKey = 101;
               break;
            case 24:
               xorKey = 204;
               break;
            case 25:
               xorKey = 239;
               break;
            case 26:
               xorKey = 121;
               break;
            case 27:
               xorKey = 142;
               break;
            case 28:
               xorKey = 9;
               break;
            case 29:
               xorKey = 97;
               break;
            case 30:
               xorKey = 29;
               break;
            case 31:
               xorKey = 155;
               break;
            case 32:
               xorKey = 129;
               break;
            case 33:
               xorKey = 126;
               break;
            case 34:
               xorKey = 94;
               break;
            case 35:
               xorKey = 134;
               break;
            case 36:
               xorKey = 182;
               break;
            case 37:
               xorKey = 177;
               break;
            case 38:
               xorKey = 173;
               break;
            case 39:
               xorKey = 222;
               break;
            case 40:
               xorKey = 14;
               break;
            case 41:
               xorKey = 246;
               break;
            case 42:
               xorKey = 158;
               break;
            case 43:
               xorKey = 172;
               break;
            case 44:
               xorKey = 20;
               break;
            case 45:
               xorKey = 212;
               break;
            case 46:
               xorKey = 243;
               break;
            case 47:
               xorKey = 149;
               break;
            case 48:
               xorKey = 71;
               break;
            case 49:
               xorKey = 111;
               break;
            case 50:
               xorKey = 63;
               break;
            case 51:
               xorKey = 69;
               break;
            case 52:
               xorKey = 95;
               break;
            case 53:
               xorKey = 66;
               break;
            case 54:
               xorKey = 131;
               break;
            case 55:
               xorKey = 180;
               break;
            case 56:
               xorKey = 245;
               break;
            case 57:
               xorKey = 119;
               break;
            case 58:
               xorKey = 25;
               break;
            case 59:
               xorKey = 81;
               break;
            case 60:
               xorKey = 120;
               break;
            case 61:
               xorKey = 79;
               break;
            case 62:
               xorKey = 83;
               break;
            case 63:
               xorKey = 207;
               break;
            case 64:
               xorKey = 144;
               break;
            case 65:
               xorKey = 203;
               break;
            case 66:
               xorKey = 168;
               break;
            case 67:
               xorKey = 122;
               break;
            case 68:
               xorKey = 152;
               break;
            case 69:
               xorKey = 191;
               break;
            case 70:
               xorKey = 196;
               break;
            case 71:
               xorKey = 74;
               break;
            case 72:
               xorKey = 28;
               break;
            case 73:
               xorKey = 153;
               break;
            case 74:
               xorKey = 19;
               break;
            case 75:
               xorKey = 133;
               break;
            case 76:
               xorKey = 115;
               break;
            case 77:
               xorKey = 154;
               break;
            case 78:
               xorKey = 213;
               break;
            case 79:
               xorKey = 42;
               break;
            case 80:
               xorKey = 47;
               break;
            case 81:
               xorKey = 16;
               break;
            case 82:
               xorKey = 40;
               break;
            case 83:
               xorKey = 87;
               break;
            case 84:
               xorKey = 68;
               break;
            case 85:
               xorKey = 178;
               break;
            case 86:
               xorKey = 185;
               break;
            case 87:
               xorKey = 187;
               break;
            case 88:
               xorKey = 151;
               break;
            case 89:
               xorKey = 234;
               break;
            case 90:
               xorKey = 37;
               break;
            case 91:
               xorKey = 226;
               break;
            case 92:
               xorKey = 190;
               break;
            case 93:
               xorKey = 223;
               break;
            case 94:
               xorKey = 218;
               break;
            case 95:
               xorKey = 55;
               break;
            case 96:
               xorKey = 5;
               break;
            case 97:
               xorKey = 175;
               break;
            case 98:
               xorKey = 159;
               break;
            case 99:
               xorKey = 91;
               break;
            case 100:
               xorKey = 106;
               break;
            case 101:
               xorKey = 192;
               break;
            case 102:
               xorKey = 181;
               break;
            case 103:
               xorKey = 254;
               break;
            case 104:
               xorKey = 58;
               break;
            case 105:
               xorKey = 98;
               break;
            case 106:
               xorKey = 27;
               break;
            case 107:
               xorKey = 45;
               break;
            case 108:
               xorKey = 143;
               break;
            case 109:
               xorKey = 138;
               break;
            case 110:
               xorKey = 232;
               break;
            case 111:
               xorKey = 0;
               break;
            case 112:
               xorKey = 166;
               break;
            case 113:
               xorKey = 53;
               break;
            case 114:
               xorKey = 12;
               break;
            case 115:
               xorKey = 118;
               break;
            case 116:
               xorKey = 176;
               break;
            case 117:
               xorKey = 128;
               break;
            case 118:
               xorKey = 109;
               break;
            case 119:
               xorKey = 139;
               break;
            case 120:
               xorKey = 211;
               break;
            case 121:
               xorKey = 76;
               break;
            case 122:
               xorKey = 31;
               break;
            case 123:
               xorKey = 18;
               break;
            case 124:
               xorKey = 7;
               break;
            case 125:
               xorKey = 198;
               break;
            case 126:
               xorKey = 247;
               break;
            case 127:
               xorKey = 90;
               break;
            case 128:
               xorKey = 54;
               break;
            case 129:
               xorKey = 73;
               break;
            case 130:
               xorKey = 78;
               break;
            case 131:
               xorKey = 253;
               break;
            case 132:
               xorKey = 86;
               break;
            case 133:
               xorKey = 56;
               break;
            case 134:
               xorKey = 11;
               break;
            case 135:
               xorKey = 235;
               break;
            case 136:
               xorKey = 146;
               break;
            case 137:
               xorKey = 127;
               break;
            case 138:
               xorKey = 140;
               break;
            case 139:
               xorKey = 2;
               break;
            case 140:
               xorKey = 250;
               break;
            case 141:
               xorKey = 137;
               break;
            case 142:
               xorKey = 162;
               break;
            case 143:
               xorKey = 67;
               break;
            case 144:
               xorKey = 230;
               break;
            case 145:
               xorKey = 93;
               break;
            case 146:
               xorKey = 22;
               break;
            case 147:
               xorKey = 201;
               break;
            case 148:
               xorKey = 136;
               break;
            case 149:
               xorKey = 228;
               break;
            case 150:
               xorKey = 202;
               break;
            case 151:
               xorKey = 80;
               break;
            case 152:
               xorKey = 88;
               break;
            case 153:
               xorKey = 193;
               break;
            case 154:
               xorKey = 57;
               break;
            case 155:
               xorKey = 116;
               break;
            case 156:
               xorKey = 208;
               break;
            case 157:
               xorKey = 125;
               break;
            case 158:
               xorKey = 77;
               break;
            case 159:
               xorKey = 184;
               break;
            case 160:
               xorKey = 52;
               break;
            case 161:
               xorKey = 6;
               break;
            case 162:
               xorKey = 117;
               break;
            case 163:
               xorKey = 85;
               break;
            case 164:
               xorKey = 171;
               break;
            case 165:
               xorKey = 61;
               break;
            case 166:
               xorKey = 89;
               break;
            case 167:
               xorKey = 236;
               break;
            case 168:
               xorKey = 82;
               break;
            case 169:
               xorKey = 75;
               break;
            case 170:
               xorKey = 59;
               break;
            case 171:
               xorKey = 219;
               break;
            case 172:
               xorKey = 99;
               break;
            case 173:
               xorKey = 108;
               break;
            case 174:
               xorKey = 163;
               break;
            case 175:
               xorKey = 13;
               break;
            case 176:
               xorKey = 164;
               break;
            case 177:
               xorKey = 167;
               break;
            case 178:
               xorKey = 17;
               break;
            case 179:
               xorKey = 197;
               break;
            case 180:
               xorKey = 15;
               break;
            case 181:
               xorKey = 251;
               break;
            case 182:
               xorKey = 227;
               break;
            case 183:
               xorKey = 41;
               break;
            case 184:
               xorKey = 150;
               break;
            case 185:
               xorKey = 4;
               break;
            case 186:
               xorKey = 183;
               break;
            case 187:
               xorKey = 43;
               break;
            case 188:
               xorKey = 255;
               break;
            case 189:
               xorKey = 237;
               break;
            case 190:
               xorKey = 23;
               break;
            case 191:
               xorKey = 224;
               break;
            case 192:
               xorKey = 169;
               break;
            case 193:
               xorKey = 229;
               break;
            case 194:
               xorKey = 46;
               break;
            case 195:
               xorKey = 32;
               break;
            case 196:
               xorKey = 241;
               break;
            case 197:
               xorKey = 244;
               break;
            case 198:
               xorKey = 65;
               break;
            case 199:
               xorKey = 231;
               break;
            case 200:
               xorKey = 214;
               break;
            case 201:
               xorKey = 1;
               break;
            case 202:
               xorKey = 194;
               break;
            case 203:
               xorKey = 21;
               break;
            case 204:
               xorKey = 36;
               break;
            case 205:
               xorKey = 210;
               break;
            case 206:
               xorKey = 35;
               break;
            case 207:
               xorKey = 170;
               break;
            case 208:
               xorKey = 113;
               break;
            case 209:
               xorKey = 215;
               break;
            case 210:
               xorKey = 233;
               break;
            case 211:
               xorKey = 104;
               break;
            case 212:
               xorKey = 189;
               break;
            case 213:
               xorKey = 39;
               break;
            case 214:
               xorKey = 123;
               break;
            case 215:
               xorKey = 49;
               break;
            case 216:
               xorKey = 195;
               break;
            case 217:
               xorKey = 216;
               break;
            case 218:
               xorKey = 209;
               break;
            case 219:
               xorKey = 217;
               break;
            case 220:
               xorKey = 107;
               break;
            case 221:
               xorKey = 33;
               break;
            case 222:
               xorKey = 199;
               break;
            case 223:
               xorKey = 205;
               break;
            case 224:
               xorKey = 148;
               break;
            case 225:
               xorKey = 242;
               break;
            case 226:
               xorKey = 102;
               break;
            case 227:
               xorKey = 225;
               break;
            case 228:
               xorKey = 132;
               break;
            case 229:
               xorKey = 92;
               break;
            case 230:
               xorKey = 84;
               break;
            case 231:
               xorKey = 72;
               break;
            case 232:
               xorKey = 64;
               break;
            case 233:
               xorKey = 70;
               break;
            case 234:
               xorKey = 103;
               break;
            case 235:
               xorKey = 100;
               break;
            case 236:
               xorKey = 62;
               break;
            case 237:
               xorKey = 145;
               break;
            case 238:
               xorKey = 161;
               break;
            case 239:
               xorKey = 24;
               break;
            case 240:
               xorKey = 188;
               break;
            case 241:
               xorKey = 114;
               break;
            case 242:
               xorKey = 26;
               break;
            case 243:
               xorKey = 200;
               break;
            case 244:
               xorKey = 10;
               break;
            case 245:
               xorKey = 165;
               break;
            case 246:
               xorKey = 174;
               break;
            case 247:
               xorKey = 51;
               break;
            case 248:
               xorKey = 141;
               break;
            case 249:
               xorKey = 220;
               break;
            case 250:
               xorKey = 147;
               break;
            case 251:
               xorKey = 156;
               break;
            case 252:
               xorKey = 60;
               break;
            case 253:
               xorKey = 3;
               break;
            case 254:
               xorKey = 124;
               break;
            default:
               xorKey = 105;
               break;
         }

         // expectedResult XORed with key supplies two seed bytes: the low byte for even positions
         // and the next byte for odd positions.
         int mixed = expectedResult ^ key;
         // Subtracting the table value and adding 256 when negative keeps the seed in 0..255, e.g.
         // a low byte of 10 with a table value of 20 gives -10 + 256 = 246.
         int x = (mixed & 0xff) - xorKey;
         if (x < 0) {
            x += 256;
         }

         int y = ((mixed & 0xffff) >>> 8) - xorKey;
         if (y < 0) {
            y += 256;
         }

         // Even and odd positions use separate running keys, each updated from the character just
         // produced.
         for (int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ x);
               // Shifting right 3 and left 5, masked to a byte, rotates it right by three, e.g. 1
               // becomes 32; XORing in the new character makes each later key depend on all
               // earlier output at that parity.
               x = ((x >>> 3 | x << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ y);
               y = ((y >>> 3 | y << 5) ^ chars[i]) & 0xff;
            }
         }

         // Stored interned, so later calls for this index get the same instance.
         stringCache[index] = new String(chars).intern();
      }

      return stringCache[index];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so this throws the original object unchanged; the
      // declared return type is never produced and only lets callers write throw sneakyThrow(t).
      throw (T) thrown;
   }
}
