/*
 * Static helpers that open consent and settings dialogs and that request account consent
 * asynchronously, with most of the real work done through reflection. Each entry point takes a
 * long key and derives further keys from it by XOR, or by splitting it into a high part and a low
 * byte. It passes that key with a fixed id to ReflectionHelper to get the Method or Field it
 * needs, calls it, unwraps any InvocationTargetException to its cause, and rethrows every
 * Throwable unchecked through rethrow. Most methods first check for a null name and, when it is
 * null, call a looked-up static method with a small integer index. Dialog builders pass a Supplier
 * that prepareDialog turns into a sized, titled DialogWrapper. Text is read from a string table
 * filled once by the static initializer and decoded lazily by decodeString.
 */
package com.intellij.ide.consent.accessibility;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.Context;
import com.intellij.ide.dialogs.AccountSession;
import com.intellij.ide.license.AccountController;
import com.intellij.ide.license.AccountHandle;
import com.intellij.ide.license.AccountRequest;
import com.intellij.ide.license.AccountResult;
import com.intellij.ide.consent.license.ReflectionHelper;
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
 * Holds only static members and is final, so it is never instantiated or subclassed; callers use
 * it purely as a set of entry points that share the two string arrays below.
 */
public final class Result {
   /**
    * Encoded string table filled by the static initializer; decodeString reads entries by slot and
    * never writes to it.
    */
   private static final String[] strings;
   /**
    * Decoded strings, indexed by the same slot as strings. A null entry means the slot has not
    * been decoded yet; once set, decodeString returns it without decoding again.
    */
   private static final String[] cache;

   // Unpacks the two encoded string blocks into the string table.
   static {
      // Fifteen slots, the same count used for cache, so every slot index that decodeString
      // computes must be below 15.
      String[] decoded = new String[15];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk of the first block. Later chunk lengths are read from the packed
      // text itself, from the char that follows each chunk.
      char chunkLength = '\u0012';
      // Starts at -1 because the loop increments it first, which also steps over each length char
      // before the chunk it describes.
      int offset = -1;
      int seed = 62;
      boolean lastBlock = false;

      while (true) {
         offset++;
         // Copies one chunk so the XOR pass below can change its chars without touching packed.
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles with period seven across a chunk. For example, at index 9 the case
            // is 9 % 7 = 2, so mask is 8, and with seed 62 the char is XORed with 62 ^ 8 = 54.
            switch (index % 7) {
               case 0:
                  mask = 17;
                  break;
               case 1:
                  mask = 105;
                  break;
               case 2:
                  mask = 8;
                  break;
               case 3:
                  mask = 9;
                  break;
               case 4:
                  mask = 115;
                  break;
               case 5:
                  mask = 7;
                  break;
               default:
                  mask = 121;
                  break;
            }

            // XOR undoes itself, so applying seed ^ mask a second time would give back the packed
            // char.
            chars[index] = (char)(chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);

         // Interning makes equal decoded strings share one instance.
         decoded[count++] = new String(chars).intern();
         // When more packed text remains after this chunk, the char at the new offset gives the
         // next chunk length, and the loop goes on within the same block.
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         // Only reached at the end of a block. The first time, it falls through to load the second
         // block; the second time, it leaves the loop.
         if (lastBlock) {
            break;
         }

         // Switches to the second block. It uses its own first chunk length of 20 and seed 11 and
         // keeps appending to decoded at the current count.
         packed = "";
         packedLength = "".length();
         chunkLength = '\u0014';
         offset = -1;
         seed = 11;
         lastBlock = true;
      }

      strings = decoded;
      // Starts with every slot empty, so each string is decoded on first use.
      cache = new String[15];
   }

   /**
    * Derives one key, runs the null-name guard, then calls a static method with the controller, a
    * static field's value, the derived key and the name. The field is read with get(null), so it
    * must be static.
    */
   public static void resolve(AccountController controller, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
      try {
         // XOR with a fixed constant gives the key that the looked-up method receives. The
         // original key is still used for every ReflectionHelper lookup.
         long derivedKey = key ^ 0x2fb1b9e3f5c9L;

         try {
            // Guard step: only a null name triggers this call, which takes the integer index 0 as
            // its only argument.
            if (name == null) {
               Object[] args = ReflectionHelper.args(0);
               Method method = ReflectionHelper.findMethod(7228392801470225489L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  // Throws the exception that the invoked method itself raised instead of the
                  // reflection wrapper, so callers see the real failure type.
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            // Rethrows the same exception unchanged. The outer catch then sends it through
            // rethrow, so it reaches the caller as an IllegalArgumentException.
            throw passThrough(e);
         }

         // The field and method lookups both use the caller's key, so a different key resolves
         // different members or fails.
         Object[] args = ReflectionHelper.args(controller, ReflectionHelper.findField(7237221683337547783L, key).get(null), derivedKey, name);
         Method method = ReflectionHelper.findMethod(7237191295818244515L, key);

         try {
            method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // rethrow throws checked and unchecked throwables alike without wrapping, so this method
         // declares no checked exceptions.
         throw rethrow(thrown);
      }
   }

   /**
    * Looks up a Consent and, for a non-negative key, builds a dialog for it, then hides the splash
    * screen and shows the dialog.
    */
   public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
      try {
         long consentKey = key ^ 0x28347677a9b9L;
         // The value is split below into a high part and a low byte. For example, packedKey 0x1234
         // gives dialogKey 0x12 and dialogKeyLow 0x34; the receiving methods rebuild 0x12 << 8 |
         // 0x34 = 0x1234.
         long packedKey = key ^ 0x3b907825c75dL;
         long dialogKey = packedKey >>> 8;
         // Shifting left 56 and then unsigned right 56 keeps only the lowest 8 bits, with no sign
         // extension.
         int dialogKeyLow = (int)(packedKey << 56 >>> 56);

         try {
            if (name == null) {
               // Same guard shape as in resolve, with index 1.
               Object[] args = ReflectionHelper.args(1);
               Method method = ReflectionHelper.findMethod(-8596480051848515406L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // The Consent comes from a static method that takes only the derived consentKey.
         Object[] args = ReflectionHelper.args(consentKey);
         Method method = ReflectionHelper.findMethod(-8607062087305170156L, key);

         Consent consent;
         try {
            consent = (Consent)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object result = consent;
         // For a non-negative key, a null Consent ends the method quietly, so no dialog or splash
         // change happens when there is nothing to show.
         if (key >= 0L) {
            if (result == null) {
               return;
            }

            // The byte cast keeps the low 8 bits. The receiver masks them back to 0 to 255, so a
            // low part of 0xAB survives even though the byte value is -85.
            Object[] dialogArgs = ReflectionHelper.args(name, dialogKey, (byte)dialogKeyLow, consent);
            Method dialogMethod = ReflectionHelper.findMethod(-8606984331576224429L, key);

            try {
               result = dialogMethod.invoke(null, dialogArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         DialogWrapper dialog = (DialogWrapper)result;
         // Hides the splash screen before show, so the splash is gone when the dialog opens.
         SplashManagerKt.hideSplash();
         dialog.show();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Fetches a value from a no-argument static method and forwards it, together with the
    * controller, the context and a derived key, to a second static method. There is no null-name
    * guard here.
    */
   public static void sendConsentUpdate(long key, AccountController controller, DialogContext context) {
      try {
         long derivedKey = key ^ 0x756935b2e1d6L;
         Object[] args = ReflectionHelper.emptyArgs();
         // Both lookups use the unmodified key; only the forwarded argument uses derivedKey.
         Method method = ReflectionHelper.findMethod(8102824190965484116L, key);

         Object value;
         try {
            value = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The value fetched above is passed last, so the two calls must run in this order.
         Object[] updateArgs = ReflectionHelper.args(controller, context, derivedKey, value);
         Method updateMethod = ReflectionHelper.findMethod(8102241790693389756L, key);

         try {
            updateMethod.invoke(null, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Builds a settings dialog from a split key, the controller, the context and the name, then
    * hides the splash screen and shows the dialog.
    */
   public static void showSettingsDialog(AccountController controller, DialogContext context, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
      try {
         // Split the same way as in showConsentDialog: bits 8 and up become dialogKey, and the
         // lowest 8 bits become dialogKeyLow.
         long packedKey = key ^ 0x3fd544de26c5L;
         long dialogKey = packedKey >>> 8;
         int dialogKeyLow = (int)(packedKey << 56 >>> 56);

         try {
            if (name == null) {
               // Guard with index 2, used only when the name is null.
               Object[] args = ReflectionHelper.args(2);
               Method method = ReflectionHelper.findMethod(-7955248904197609064L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // The argument order (long, byte, controller, context, name) has the same shape as
         // configureDialogWrapper's parameters.
         Object[] args = ReflectionHelper.args(dialogKey, (byte)dialogKeyLow, controller, context, name);
         Method method = ReflectionHelper.findMethod(-7952002968479787209L, key);

         DialogWrapper dialog;
         try {
            dialog = (DialogWrapper)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The splash screen is hidden before the dialog is shown, as in showConsentDialog.
         SplashManagerKt.hideSplash();
         dialog.show();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Receives the key as a high part and a low byte, rebuilds it, then forwards a derived key, the
    * endpoint, the flag, the details and a looked-up value to a static method.
    */
   public static void notifyConsent(RemoteEndpoint endpoint, boolean enabled, @Nullable String details, long keyHigh, byte keyLow) {
      try {
         // Rebuilds the key. For example, keyHigh 0x12 and keyLow (byte)0xAB, which is -85, give
         // 0x1200 | 0xAB = 0x12AB, because the shifts drop the sign bits of the byte.
         long key = keyHigh << 8 | (long)keyLow << 56 >>> 56;
         long derivedKey = key ^ 0x24e90e178618L;
         Object[] args = ReflectionHelper.emptyArgs();
         Method method = ReflectionHelper.findMethod(742085625872707691L, key);

         Object value;
         try {
            value = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // details may be null, as its annotation allows, and it is passed through as is.
         Object[] notifyArgs = ReflectionHelper.args(derivedKey, endpoint, enabled, details, value);
         Method notifyMethod = ReflectionHelper.findMethod(742251906088146805L, key);

         try {
            notifyMethod.invoke(null, notifyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Builds a dialog for the endpoint, applies the enabled flag and details to the endpoint
    * through an instance method, and only then shows the dialog.
    */
   public static void updateConsentState(long key, RemoteEndpoint endpoint, @Nullable boolean enabled, @Nullable @NotNull @NlsSafe String details, @NotNull @NlsSafe String name) {
      try {
         // Two independent keys come from the same input: one goes to the dialog factory and one
         // to the endpoint update.
         long dialogKey = key ^ 0x3f847a19ed1eL;
         long updateKey = key ^ 0x3d9da1ef8d67L;

         try {
            if (name == null) {
               // Guard with index 3, used only for a null name.
               Object[] args = ReflectionHelper.args(3);
               Method method = ReflectionHelper.findMethod(-8329267189169687447L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // A static field's value is read with get(null) and passed as the second argument
         // alongside the endpoint, name and dialogKey.
         Object[] args = ReflectionHelper.args(endpoint, ReflectionHelper.findField(-8334336558168016832L, key).get(null), name, dialogKey);
         Method method = ReflectionHelper.findMethod(-8329341254954046029L, key);

         DialogWrapper dialog;
         try {
            dialog = (DialogWrapper)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] updateArgs = ReflectionHelper.args(enabled, details, updateKey);
         Method updateMethod = ReflectionHelper.findMethod(-8334456089871839527L, key);

         try {
            // Called on the endpoint instance, not statically, so the endpoint must not be null
            // here.
            updateMethod.invoke(endpoint, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The dialog is shown after the update, so it opens with the state already applied.
         // Unlike the other show paths, no splash call is made here.
         dialog.show();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Starts a request on the controller, then hands a supplier that waits for its handle, together
    * with the application executor, to a static method that returns the future.
    */
   public static CompletableFuture requestConsentAsync(@Nullable String details, AccountController controller, AccountRequest request, long key, Map options) {
      try {
         // The derived key is computed inline and placed first, followed by details, request and
         // options, for an instance call on the controller.
         Object[] args = ReflectionHelper.args(key ^ 0x670bf3abcf7L, details, request, options);
         Method method = ReflectionHelper.findMethod(4430846288762279409L, key);

         AccountResult result;
         try {
            // The AccountResult is captured by the supplier below, so the supplier reads this same
            // request's result.
            result = (AccountResult)method.invoke(controller, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The supplier does not run here. It runs whenever the looked-up method calls it, and
         // that method also receives the executor from AppExecutorUtil.
         Object[] supplyArgs = ReflectionHelper.args((Supplier<AccountHandle>) () -> {
            try {
               // Fixed key inside the lambda, not derived from the outer key, because the lambda
               // looks up its method on its own.
               long lambdaKey = 116031566127526L;
               Object[] awaitArgs = ReflectionHelper.emptyArgs();
               Method awaitMethod = ReflectionHelper.findMethod(2367304002563935247L, lambdaKey);

               Object handle;
               try {
                  // Called on the captured result with no arguments. A checked exception thrown
                  // here is rethrown unchecked through rethrow rather than wrapped.
                  handle = awaitMethod.invoke(result, awaitArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               return (AccountHandle)handle;
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method supplyMethod = ReflectionHelper.findMethod(4492845714551080538L, key);

         try {
            return (CompletableFuture)supplyMethod.invoke(null, supplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Guards on a null name, then delegates to a static method with enabled set to true and null
    * details, and returns its future.
    */
   public static CompletableFuture requestConsentWithMap(AccountController controller, long key, @NotNull @NlsSafe AccountRequest request, @NotNull @NlsSafe String name, Map options) {
      try {
         long derivedKey = key ^ 0x3afa3ffa979cL;

         try {
            if (name == null) {
               // Guard with index 5.
               Object[] args = ReflectionHelper.args(5);
               Method method = ReflectionHelper.findMethod(4521366312067319486L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // The argument list (controller, long, request, boolean, String, String, Map) has the
         // same shape as showConsentDialogAsync's parameters. Here the boolean is always true and
         // the details are always null.
         Object[] args = ReflectionHelper.args(controller, derivedKey, request, true, null, name, options);
         Method method = ReflectionHelper.findMethod(4503657244650535967L, key);

         try {
            return (CompletableFuture)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns at once with a new future and posts the handler setup and the dialog call to the
    * Swing event thread. Completing the future is left to the ConsentCallback, because this method
    * never completes it itself.
    */
   private static CompletableFuture showConsentDialogAsync(AccountController controller, long key, AccountRequest request, @Nullable boolean enabled, @Nullable @NotNull @NlsSafe String details, @NotNull @NlsSafe String name, Map options) {
      try {
         try {
            // Unlike the other guards, this one also needs a non-negative key, so a negative key
            // with a null name skips it.
            if (key >= 0L && name == null) {
               Object[] args = ReflectionHelper.args(6);
               Method method = ReflectionHelper.findMethod(-6259119137041526494L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // Raw CompletableFuture, so callers receive it without a type argument and must cast the
         // value they get.
         CompletableFuture future = new CompletableFuture<>();
         // invokeLater queues the work on the event dispatch thread and returns without waiting,
         // so the future is returned before any dialog exists.
         SwingUtilities.invokeLater(() -> {
            try {
               // Fixed key in the lambda; the three keys below are derived from it by XOR with
               // different constants.
               long lambdaKey = 37624200739893L;
               long callbackKey = lambdaKey ^ 0x5c5f4cc88253L;
               long listenerKey = lambdaKey ^ 0x68c3508b9fL;
               long showKey = lambdaKey ^ 0x4c29cb263202L;
               // A new handler is made for each call, tied to this controller and request.
               ConsentHandler handler = new ConsentHandler(controller, request);
               // The callback wraps the future that was returned. Registering it on the handler
               // before the show call means it is in place before the dialog is opened.
               Object[] listenerArgs = ReflectionHelper.args(listenerKey, new ConsentCallback(future, callbackKey));
               Method listenerMethod = ReflectionHelper.findMethod(-4731303453005445275L, lambdaKey);

               try {
                  listenerMethod.invoke(handler, listenerArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // The handler is passed to the static show method with the enabled flag, details
               // and name.
               Object[] showArgs = ReflectionHelper.args(showKey, handler, enabled, details, name);
               Method showMethod = ReflectionHelper.findMethod(-4731195314016607377L, lambdaKey);

               try {
                  showMethod.invoke(null, showArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               // A failure here is thrown on the event dispatch thread and is not placed into the
               // future, so the caller's future stays incomplete unless something else completes
               // it.
               throw rethrow(thrown);
            }
         });
         return future;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NlsSafe
   private static String getVersionName() {
      // Reads the version name from ApplicationInfoImpl's shadow instance and returns it
      // unchanged.
      return ApplicationInfoImpl.getShadowInstance().getVersionName();
   }

   // True when the handle, its session or the session's name is missing, otherwise the handle's own check decides.
   private static boolean shouldShowConsent(long keyHigh, AccountHandle handle, byte keyLow) {
      try {
         // Same rebuild as in notifyConsent: the high part shifted left 8, ORed with the low byte
         // masked to 0 to 255.
         long key = keyHigh << 8 | (long)keyLow << 56 >>> 56;
         long checkKey = key ^ 0x2bb63f6daa89L;
         // Global state; each branch below depends on whether it is null.
         Context[] flags = ConsentFlags.getContexts();
         Object value = handle;

         try {
            if (flags == null) {
               if (value == null) {
                  // A missing handle counts as needing consent, so this check returns true instead
                  // of failing.
                  return true;
               }

               Object[] args = ReflectionHelper.emptyArgs();
               Method method = ReflectionHelper.findMethod(1930226426369209039L, key);

               try {
                  // Replaces value, which was the handle, with the session obtained from it, so
                  // value's type changes from here on.
                  value = method.invoke(handle, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // For a non-negative keyHigh, the session is fetched again and its name is then read,
            // so value ends up as the session name.
            if (keyHigh >= 0L) {
               if (flags == null) {
                  if (value == null) {
                     // A missing session also counts as needing consent.
                     return true;
                  }

                  Object[] args = ReflectionHelper.emptyArgs();
                  Method method = ReflectionHelper.findMethod(1930226426369209039L, key);

                  try {
                     value = method.invoke(handle, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               AccountSession session = (AccountSession)value;
               Object[] args = ReflectionHelper.emptyArgs();
               Method method = ReflectionHelper.findMethod(1803649937236162434L, key);

               try {
                  value = method.invoke(session, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // The value is cast to String here; a null name returns true and skips the handle's
            // own check.
            String sessionName = (String)value;
            if (sessionName == null) {
               return true;
            }

            Object[] args = ReflectionHelper.args(checkKey);
            Method method = ReflectionHelper.findMethod(1867585411044623134L, key);

            boolean result;
            try {
               // The result is cast to Boolean and unboxed, so the looked-up method must return a
               // non-null Boolean.
               result = (Boolean)method.invoke(handle, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            return result;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Nullable
   static Consent getEapConsent(long key) {
      try {
         // Read before the consent list; when it is non-null and the key is non-negative, the
         // iteration step below is skipped.
         Context[] flags = ConsentFlags.getContexts();
         // getConsents returns a paired value, and getFirst takes its first part as a List
         // filtered by the EAP feedback condition.
         List consents = (List)ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
         Object[] args = ReflectionHelper.emptyArgs();
         Method method = ReflectionHelper.findMethod(2459661606515113830L, key);

         Iterator iterator;
         try {
            // The iterator is obtained by a reflective no-argument call on the list.
            iterator = (Iterator)method.invoke(consents, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object result = iterator;
         try {
            Object[] hasNextArgs = flags;
            // With a non-null flags and a negative key, flags itself serves as the argument array
            // for the hasNext call.
            if (key < 0L || hasNextArgs == null) {
               if (key >= 0L) {
                  // A non-negative key here means flags was null, so an empty argument array is
                  // used instead.
                  hasNextArgs = ReflectionHelper.emptyArgs();
               }

               Method hasNextMethod = ReflectionHelper.findMethod(2467920708536973526L, key);

               boolean hasNext;
               try {
                  hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (!hasNext) {
                  // An empty list yields null, matching the method's @Nullable return.
                  return null;
               }

               Object[] nextArgs = ReflectionHelper.emptyArgs();
               Method nextMethod = ReflectionHelper.findMethod(2467426590515935324L, key);

               try {
                  // Only the first element is taken; any later matching consents are ignored.
                  result = nextMethod.invoke(iterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // The cast needs result to be a Consent; on the path where next was called, it is the
         // first list element.
         return (Consent)result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Rebuilds the key, guards on a null name, then builds a ConsentHandler from the controller and
    * a request read from a static field, and passes it to a dialog factory.
    */
   private static DialogWrapper configureDialogWrapper(long keyHigh, byte keyLow, @NotNull @NlsSafe AccountController controller, DialogContext context, @NotNull @NlsSafe String name) {
      try {
         long key = keyHigh << 8 | (long)keyLow << 56 >>> 56;
         // Derived from the rebuilt key, not from keyHigh alone, so the low byte affects it.
         long dialogKey = key ^ 0x388b2582d62aL;

         try {
            if (name == null) {
               // Guard with index 7.
               Object[] args = ReflectionHelper.args(7);
               Method method = ReflectionHelper.findMethod(-5234176105134272675L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // The static field must hold an AccountRequest, since its value is cast before the
         // handler is constructed.
         Object[] args = ReflectionHelper.args(new ConsentHandler(controller, (AccountRequest)ReflectionHelper.findField(-5409119363295275613L, key).get(null)), context, name, dialogKey);
         Method method = ReflectionHelper.findMethod(-5234243464024156537L, key);

         try {
            return (DialogWrapper)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Wraps LayoutFlags construction in a supplier and passes it, with the name and a derived key,
    * to a static method that returns the dialog.
    */
   private static DialogWrapper createSettingsDialog(RemoteEndpoint endpoint, DialogContext context, @NotNull @NlsSafe String name, long key) {
      try {
         long dialogKey = key ^ 0x1106ef15600dL;
         Context[] flags = ConsentFlags.getContexts();

         try {
            // This guard runs only when flags is null and the name is null, and uses index 8.
            if (flags == null && name == null) {
               Object[] args = ReflectionHelper.args(8);
               Method method = ReflectionHelper.findMethod(7022871155050584439L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // The argument shape (String, long, Supplier) matches prepareDialog's parameters. The
         // LayoutFlags instance is created only when the supplier is called.
         Object[] args = ReflectionHelper.args(name, dialogKey,
            (Supplier<DialogWrapper>) () -> new LayoutFlags(endpoint, context, name, 0x1dd3aeb9618cL ^ 0x5b05fe7f9a28L));
         Method method = ReflectionHelper.findMethod(7010839751951895505L, key);

         try {
            return (DialogWrapper)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same pattern as createSettingsDialog, but the supplier builds a ConsentDialog for the given
    * Consent.
    */
   private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String name, long keyHigh, byte keyLow, Consent consent) {
      try {
         // Rebuilds the key from the high part and the low byte before deriving dialogKey from it.
         long key = keyHigh << 8 | (long)keyLow << 56 >>> 56;
         long dialogKey = key ^ 0x407d9dc64e95L;
         Context[] flags = ConsentFlags.getContexts();

         try {
            if (flags == null && name == null) {
               // Guard with index 9, used only when flags is null and the name is null.
               Object[] args = ReflectionHelper.args(9);
               Method method = ReflectionHelper.findMethod(5759560078121482223L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         // The consent captured here is the one passed in. showConsentDialog passes this method
         // the Consent it looked up, after checking it for null when its key is non-negative.
         Object[] args = ReflectionHelper.args(name, dialogKey,
            (Supplier<DialogWrapper>) () -> new ConsentDialog(name, 0x78f4cb5dca64L ^ 0x64f606852b0L, consent));
         Method method = ReflectionHelper.findMethod(5752170841560638793L, key);

         try {
            return (DialogWrapper)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Turns a supplier into a dialog and applies the shared window settings: size, background,
    * fixed size, a localized title and a close listener.
    */
   private static DialogWrapper prepareDialog(@NotNull @NlsSafe String name, @NotNull long key, @NotNull Supplier supplier) {
      try {
         Context[] flags = ConsentFlags.getContexts();

         try {
            // Index 10 is used for a null name and index 11 for a null supplier; both go through
            // the same looked-up method.
            if (key >= 0L && name == null) {
               Object[] args = ReflectionHelper.args(10);
               Method method = ReflectionHelper.findMethod(106768204310116730L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         Object value;
         // Only when flags is null is the supplier actually called to produce the dialog.
         if (flags == null) {
            try {
               if (supplier == null) {
                  Object[] args = ReflectionHelper.args(11);
                  Method method = ReflectionHelper.findMethod(106768204310116730L, key);

                  try {
                     method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalArgumentException e) {
               throw passThrough(e);
            }

            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.findMethod(205826994584416217L, key);

            try {
               // A reflective no-argument call on the supplier; its result is the dialog used
               // below.
               value = method.invoke(supplier, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            value = supplier;
         }

         DialogWrapper dialog = (DialogWrapper)value;
         // A fixed 600 by 500 size that, with setResizable(false) below, the user cannot change.
         dialog.setSize(600, 500);
         // JBColor.background() follows the current theme, and both the content panel and the root
         // pane use it so their colors match.
         dialog.getContentPanel().setBackground(JBColor.background());
         dialog.getRootPane().setBackground(JBColor.background());
         dialog.setResizable(false);
         // The title is a bundle message whose key comes from decodeString, with the name as its
         // only format argument.
         dialog.setTitle(IdeBundle.message(decodeString(-1328787660 + -(char)-25003, -1328787660 + -(char)-12552, (int)key), new Object[]{name}));
         // getWindow is available once the dialog has been constructed, so the listener can be
         // attached before show.
         dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));
         return dialog;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Calls a looked-up method on the result with a timeout argument and casts the returned value
    * to AccountHandle.
    */
   private static AccountHandle awaitResult(AccountResult result) {
      try {
         long key = 108451970711633L;
         // 30000 with TimeUnit.MILLISECONDS is 30 seconds; these two values are the only arguments
         // passed.
         Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
         Method method = ReflectionHelper.findMethod(-9137864179667819479L, key);

         Object handle;
         try {
            handle = method.invoke(result, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // A null return casts to null without error, so callers may receive a null handle.
         return (AccountHandle)handle;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Decides from the handle whether to open the consent dialog. If so, it returns that dialog's
    * future; otherwise it returns a future built from the handle alone.
    */
   private static CompletionStage requestConsentStage(AccountController controller, AccountRequest request, String name, Map options, AccountHandle handle) {
      try {
         long key = 16029450210770L;
         // Split like the other keys: checkKey gets bits 8 and up and checkKeyLow the lowest 8
         // bits, matching the (long, handle, byte) order passed below.
         long packedKey = key ^ 0x1395bbd99544L;
         long checkKey = packedKey >>> 8;
         int checkKeyLow = (int)(packedKey << 56 >>> 56);
         long dialogKey = key ^ 0x3b544c6426aeL;
         Context[] flags = ConsentFlags.getContexts();

         if (flags == null) {
            try {
               // The argument order (long, AccountHandle, byte) matches shouldShowConsent's
               // parameters.
               Object[] args = ReflectionHelper.args(checkKey, handle, (byte)checkKeyLow);
               Method method = ReflectionHelper.findMethod(-8092268531102580560L, key);

               boolean showConsent;
               try {
                  showConsent = (Boolean)method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // When consent is needed, the handle's details are read and passed on so the dialog
               // can use them.
               if (showConsent) {
                  Object[] detailsArgs = ReflectionHelper.emptyArgs();
                  Method detailsMethod = ReflectionHelper.findMethod(-8102569089133604480L, key);

                  Object details;
                  try {
                     details = detailsMethod.invoke(handle, detailsArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  // Same argument shape as showConsentDialogAsync, with enabled set to false,
                  // unlike requestConsentWithMap, which passes true and null details.
                  Object[] dialogArgs = ReflectionHelper.args(controller, dialogKey, request, false, details, name, options);
                  Method dialogMethod = ReflectionHelper.findMethod(-8092346441380606675L, key);

                  try {
                     return (CompletableFuture)dialogMethod.invoke(null, dialogArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalArgumentException e) {
               throw passThrough(e);
            }
         }

         // Reached when flags is non-null or when the check returned false; the handle alone
         // decides the future.
         Object[] args = ReflectionHelper.args(handle);
         Method method = ReflectionHelper.findMethod(-8087127939062475526L, key);

         try {
            return (CompletableFuture)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Builds a message from a decoded format and three decoded parts chosen by index, then always
    * throws it as an IllegalArgumentException and never returns normally.
    */
   private static void failWithMessage(int index) {
      long key = 138777746550562L;
      Context[] flags = ConsentFlags.getContexts();
      // The format string and every part come from decodeString with the same fixed seed, so all
      // of them share the string table's slots.
      String format = decodeString(1236645450 + (char)-6514, -1236776520 - -(char)-17025, (int)key);
      Object[] args = new Object[3];
      // args[0] and args[2] are filled only when flags is null; otherwise they stay null when
      // formatted.
      if (flags == null) {
         switch (index) {
            // Index 11 gets its own first part; every other index uses the default one.
            case 11:
               args[0] = decodeString(1236645450 + (char)-6512, -1236776520 - -(char)-6200, (int)key);
               break;
            default:
               args[0] = decodeString(1236645450 + (char)-6511, -1236645450 + -(char)-7183, (int)key);
               break;
         }
      }

      // The middle part is the same for every index.
      args[1] = decodeString(1236645450 + (char)-6509, -1236776520 - -(char)-10393, (int)key);
      if (flags == null) {
         switch (index) {
            // Indexes 1 to 11 each select a part; 7 and 8 share one, 10 and 11 share one, and 0 or
            // any other value falls to the default.
            case 1:
               args[2] = decodeString(1236645450 + (char)-6507, 1236776520 - (char)-18226, (int)key);
               break;
            case 2:
               args[2] = decodeString(1236645450 + (char)-6508, -1236776520 - -(char)-12115, (int)key);
               break;
            case 3:
               args[2] = decodeString(1236645450 + (char)-6521, -1236776520 - -(char)-2360, (int)key);
               break;
            case 4:
               args[2] = decodeString(1236645450 + (char)-6522, 1236776520 - (char)-3137, (int)key);
               break;
            case 5:
               args[2] = decodeString(1236645450 + (char)-6519, 1236776520 - (char)-12275, (int)key);
               break;
            case 6:
               args[2] = decodeString(1236645450 + (char)-6520, 1236645450 + (char)-12859, (int)key);
               break;
            case 7:
            case 8:
               args[2] = decodeString(1236645450 + (char)-6517, -1236776520 - -(char)-10720, (int)key);
               break;
            case 9:
               args[2] = decodeString(1236645450 + (char)-6518, 1236645450 + (char)-3880, (int)key);
               break;
            case 10:
            case 11:
               args[2] = decodeString(1236645450 + (char)-6515, -1236776520 - -(char)-7042, (int)key);
               break;
            default:
               args[2] = decodeString(1236645450 + (char)-6510, -1236776520 - -(char)-8107, (int)key);
               break;
         }
      }

      // String.format fills the decoded format with the three parts, and the result becomes the
      // exception message.
      throw new IllegalArgumentException(String.format(format, args));
   }

   /**
    * Returns the same instance so that throw passThrough(e) rethrows it unchanged, keeping its
    * type and stack trace.
    */
   private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
      return exception;
   }

   /**
    * Returns the decoded string for a slot, decoding it once and caching it. The slot comes from
    * index XOR seed XOR a fixed mask, keeping only the low 16 bits.
    */
   private static String decodeString(int index, int key, int seed) {
      // The & 65535 keeps the result non-negative, but the slot must still fall below 15, the size
      // of both tables.
      int slot = (index ^ seed ^ 0xFFFFB3FB) & 65535;
      // A non-null entry means the slot was already decoded, so the work below runs at most once
      // per slot on a single thread.
      if (cache[slot] == null) {
         char[] chars = strings[slot].toCharArray();
         int shift;
         // The low byte of the first encoded char selects a base from a fixed 256-entry table,
         // with one case for each byte value.
         switch (chars[0] & 255) {
            case 0:
               shift = 153;
               break;
            case 1:
               shift = 66;
               break;
            case 2:
               shift = 237;
               break;
            case 3:
               shift = 67;
               break;
            case 4:
               shift = 100;
               break;
            case 5:
               shift = 166;
               break;
            case 6:
               shift = 136;
               break;
            case 7:
               shift = 176;
               break;
            case 8:
               shift = 189;
               break;
            case 9:
               shift = 145;
               break;
            case 10:
               shift = 45;
               break;
            case 11:
               shift = 195;
               break;
            case 12:
               shift = 26;
               break;
            case 13:
               shift = 198;
               break;
            case 14:
               shift = 224;
               break;
            case 15:
               shift = 121;
               break;
            case 16:
               shift = 236;
               break;
            case 17:
               shift = 91;
               break;
            case 18:
               shift = 131;
               break;
            case 19:
               shift = 35;
               break;
            case 20:
               shift = 55;
               break;
            case 21:
               shift = 204;
               break;
            case 22:
               shift = 222;
               break;
            case 23:
               shift = 161;
               break;
            case 24:
               shift = 174;
               break;
            case 25:
               shift = 205;
               break;
            case 26:
               shift = 206;
               break;
            case 27:
               shift = 197;
               break;
            case 28:
               shift = 5;
               break;
            case 29:
               shift = 61;
               break;
            case 30:
               shift = 79;
               break;
            case 31:
               shift = 13;
               break;
            case 32:
               shift = 220;
               break;
            case 33:
               shift = 117;
               break;
            case 34:
               shift = 95;
               break;
            case 35:
               shift = 241;
               break;
            case 36:
               shift = 211;
               break;
            case 37:
               shift = 77;
               break;
            case 38:
               shift = 98;
               break;
            case 39:
               shift = 128;
               break;
            case 40:
               shift = 196;
               break;
            case 41:
               shift = 251;
               break;
            case 42:
               shift = 22;
               break;
            case 43:
               shift = 151;
               break;
            case 44:
               shift = 134;
               break;
            case 45:
               shift = 46;
               break;
            case 46:
               shift = 152;
               break;
            case 47:
               shift = 15;
               break;
            case 48:
               shift = 158;
               break;
            case 49:
               shift = 40;
               break;
            case 50:
               shift = 81;
               break;
            case 51:
               shift = 234;
               break;
            case 52:
               shift = 62;
               break;
            case 53:
               shift = 33;
               break;
            case 54:
               shift = 75;
               break;
            case 55:
               shift = 184;
               break;
            case 56:
               shift = 143;
               break;
            case 57:
               shift = 83;
               break;
            case 58:
               shift = 58;
               break;
            case 59:
               shift = 108;
               break;
            case 60:
               shift = 27;
               break;
            case 61:
               shift = 36;
               break;
            case 62:
               shift = 133;
               break;
            case 63:
               shift = 221;
               break;
            case 64:
               shift = 160;
               break;
            case 65:
               shift = 170;
               break;
            case 66:
               shift = 250;
               break;
            case 67:
               shift = 9;
               break;
            case 68:
               shift = 164;
               break;
            case 69:
               shift = 60;
               break;
            case 70:
               shift = 82;
               break;
            case 71:
               shift = 86;
               break;
            case 72:
               shift = 115;
               break;
            case 73:
               shift = 214;
               break;
            case 74:
               shift = 159;
               break;
            case 75:
               shift = 24;
               break;
            case 76:
               shift = 23;
               break;
            case 77:
               shift = 111;
               break;
            case 78:
               shift = 21;
               break;
            case 79:
               shift = 249;
               break;
            case 80:
               shift = 254;
               break;
            case 81:
               shift = 124;
               break;
            case 82:
               shift = 175;
               break;
            case 83:
               shift = 146;
               break;
            case 84:
               shift = 42;
               break;
            case 85:
               shift = 245;
               break;
            case 86:
               shift = 44;
               break;
            case 87:
               shift = 1;
               break;
            case 88:
               shift = 155;
               break;
            case 89:
               shift = 4;
               break;
            case 90:
               shift = 135;
               break;
            case 91:
               shift = 69;
               break;
            case 92:
               shift = 74;
               break;
            case 93:
               shift = 243;
               break;
            case 94:
               shift = 226;
               break;
            case 95:
               shift = 240;
               break;
            case 96:
               shift = 232;
               break;
            case 97:
               shift = 18;
               break;
            case 98:
               shift = 208;
               break;
            case 99:
               shift = 192;
               break;
            case 100:
               shift = 47;
               break;
            case 101:
               shift = 163;
               break;
            case 102:
               shift = 110;
               break;
            case 103:
               shift = 181;
               break;
            case 104:
               shift = 39;
               break;
            case 105:
               shift = 20;
               break;
            case 106:
               shift = 53;
               break;
            case 107:
               shift = 76;
               break;
            case 108:
               shift = 70;
               break;
            case 109:
               shift = 14;
               break;
            case 110:
               shift = 54;
               break;
            case 111:
               shift = 57;
               break;
            case 112:
               shift = 190;
               break;
            case 113:
               shift = 78;
               break;
            case 114:
               shift = 7;
               break;
            case 115:
               shift = 8;
               break;
            case 116:
               shift = 84;
               break;
            case 117:
               shift = 228;
               break;
            case 118:
               shift = 157;
               break;
            case 119:
               shift = 122;
               break;
            case 120:
               shift = 37;
               break;
            case 121:
               shift = 19;
               break;
            case 122:
               shift = 150;
               break;
            case 123:
               shift = 229;
               break;
            case 124:
               shift = 148;
               break;
            case 125:
               shift = 227;
               break;
            case 126:
               shift = 169;
               break;
            case 127:
               shift = 215;
               break;
            case 128:
               shift = 73;
               break;
            case 129:
               shift = 149;
               break;
            case 130:
               shift = 103;
               break;
            case 131:
               shift = 179;
               break;
            case 132:
               shift = 180;
               break;
            case 133:
               shift = 238;
               break;
            case 134:
               shift = 3;
               break;
            case 135:
               shift = 173;
               break;
            case 136:
               shift = 30;
               break;
            case 137:
               shift = 242;
               break;
            case 138:
               shift = 28;
               break;
            case 139:
               shift = 210;
               break;
            case 140:
               shift = 49;
               break;
            case 141:
               shift = 90;
               break;
            case 142:
               shift = 218;
               break;
            case 143:
               shift = 51;
               break;
            case 144:
               shift = 118;
               break;
            case 145:
               shift = 231;
               break;
            case 146:
               shift = 17;
               break;
            case 147:
               shift = 202;
               break;
            case 148:
               shift = 209;
               break;
            case 149:
               shift = 177;
               break;
            case 150:
               shift = 246;
               break;
            case 151:
               shift = 126;
               break;
            case 152:
               shift = 199;
               break;
            case 153:
               shift = 32;
               break;
            case 154:
               shift = 94;
               break;
            case 155:
               shift = 38;
               break;
            case 156:
               shift = 89;
               break;
            case 157:
               shift = 178;
               break;
            case 158:
               shift = 248;
               break;
            case 159:
               shift = 50;
               break;
            case 160:
               shift = 63;
               break;
            case 161:
               shift = 168;
               break;
            case 162:
               shift = 88;
               break;
            case 163:
               shift = 102;
               break;
            case 164:
               shift = 223;
               break;
            case 165:
               shift = 68;
               break;
            case 166:
               shift = 154;
               break;
            case 167:
               shift = 116;
               break;
            case 168:
               shift = 217;
               break;
            case 169:
               shift = 132;
               break;
            case 170:
               shift = 106;
               break;
            case 171:
               shift = 207;
               break;
            case 172:
               shift = 130;
               break;
            case 173:
               shift = 11;
               break;
            case 174:
               shift = 233;
               break;
            case 175:
               shift = 87;
               break;
            case 176:
               shift = 225;
               break;
            case 177:
               shift = 96;
               break;
            case 178:
               shift = 212;
               break;
            case 179:
               shift = 244;
               break;
            case 180:
               shift = 188;
               break;
            case 181:
               shift = 138;
               break;
            case 182:
               shift = 235;
               break;
            case 183:
               shift = 2;
               break;
            case 184:
               shift = 25;
               break;
            case 185:
               shift = 171;
               break;
            case 186:
               shift = 203;
               break;
            case 187:
               shift = 65;
               break;
            case 188:
               shift = 216;
               break;
            case 189:
               shift = 187;
               break;
            case 190:
               shift = 141;
               break;
            case 191:
               shift = 29;
               break;
            case 192:
               shift = 56;
               break;
            case 193:
               shift = 119;
               break;
            case 194:
               shift = 10;
               break;
            case 195:
               shift = 12;
               break;
            case 196:
               shift = 127;
               break;
            case 197:
               shift = 185;
               break;
            case 198:
               shift = 183;
               break;
            case 199:
               shift = 99;
               break;
            case 200:
               shift = 6;
               break;
            case 201:
               shift = 167;
               break;
            case 202:
               shift = 230;
               break;
            case 203:
               shift = 144;
               break;
            case 204:
               shift = 93;
               break;
            case 205:
               shift = 71;
               break;
            case 206:
               shift = 16;
               break;
            case 207:
               shift = 48;
               break;
            case 208:
               shift = 92;
               break;
            case 209:
               shift = 0;
               break;
            case 210:
               shift = 85;
               break;
            case 211:
               shift = 31;
               break;
            case 212:
               shift = 125;
               break;
            case 213:
               shift = 252;
               break;
            case 214:
               shift = 191;
               break;
            case 215:
               shift = 162;
               break;
            case 216:
               shift = 41;
               break;
            case 217:
               shift = 113;
               break;
            case 218:
               shift = 137;
               break;
            case 219:
               shift = 34;
               break;
            case 220:
               shift = 255;
               break;
            case 221:
               shift = 142;
               break;
            case 222:
               shift = 120;
               break;
            case 223:
               shift = 59;
               break;
            case 224:
               shift = 213;
               break;
            case 225:
               shift = 201;
               break;
            case 226:
               shift = 253;
               break;
            case 227:
               shift = 97;
               break;
            case 228:
               shift = 156;
               break;
            case 229:
               shift = 64;
               break;
            case 230:
               shift = 139;
               break;
            case 231:
               shift = 219;
               break;
            case 232:
               shift = 200;
               break;
            case 233:
               shift = 43;
               break;
            case 234:
               shift = 114;
               break;
            case 235:
               shift = 182;
               break;
            case 236:
               shift = 101;
               break;
            case 237:
               shift = 123;
               break;
            case 238:
               shift = 72;
               break;
            case 239:
               shift = 105;
               break;
            case 240:
               shift = 129;
               break;
            case 241:
               shift = 165;
               break;
            case 242:
               shift = 104;
               break;
            case 243:
               shift = 239;
               break;
            case 244:
               shift = 247;
               break;
            case 245:
               shift = 147;
               break;
            case 246:
               shift = 140;
               break;
            case 247:
               shift = 194;
               break;
            case 248:
               shift = 172;
               break;
            case 249:
               shift = 112;
               break;
            case 250:
               shift = 52;
               break;
            case 251:
               shift = 80;
               break;
            case 252:
               shift = 107;
               break;
            case 253:
               shift = 109;
               break;
            case 254:
               shift = 193;
               break;
            // Covers byte value 255, the only value the numbered cases above do not handle.
            default:
               shift = 186;
               break;
         }

         int base = shift;
         int mixed;
         // The low byte of key XOR seed, minus the base, seeds the key for even positions. For
         // example, a low byte of 10 with base 66 gives -56, which the next step wraps to 200.
         int evenKey = ((mixed = key ^ seed) & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The second byte of key XOR seed, minus the same base, seeds the key for odd positions,
         // and is wrapped the same way.
         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int i = 0; i < chars.length; i++) {
            char current = chars[i];
            // Even and odd positions use separate running keys, so each half of the string evolves
            // on its own.
            if (i % 2 == 0) {
               chars[i] = (char)(current ^ evenKey);
               // Rotates the 8-bit key right by 3 and XORs it with the decoded char. For example,
               // key 0x10 becomes 0x02 before the XOR, so each char depends on all earlier chars
               // at the same parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         // Interned and stored, so later calls for this slot return the same instance.
         cache[slot] = new String(chars).intern();
      }

      return cache[slot];
   }

   /**
    * Throws any Throwable without declaring or wrapping it, because the cast to T is erased at
    * runtime. The RuntimeException return type lets callers write throw rethrow(e), so Java's flow
    * rules see that branch end, although no value is ever returned.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
