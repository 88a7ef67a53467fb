/*
 * Opens IDE consent dialogs and runs consent requests, from an EAP feedback consent lookup to
 * settings-backed dialogs that report through a CompletableFuture. Almost every step reaches the
 * next through a method or field that ReflectionHelper looks up from a numeric id and a long key.
 * Each reflected call unwraps InvocationTargetException, and every throwable leaves through
 * sneakyThrow unchecked. Keys travel either whole or split into int, int and short parts, and each
 * caller derives its callee's key by XOR with a fixed constant. Dialog titles and error texts come
 * from a masked string table that the static initializer unpacks and decode unmasks lazily into a
 * shared cache.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.Listener;
import com.intellij.ide.reflect.ChangeEvent;
import com.intellij.ide.feedback.reflect.ConsentOwner;
import com.intellij.ide.feedback.reflect.ConsentSettings;
import com.intellij.ide.reflect.ListenerCallback;
import com.intellij.ide.reflect.ReflectionHelper;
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
 * Holds only static members; the two string arrays below are shared by every decode call in the
 * class.
 */
public final class ConsentDialogs {

  /**
   * Masked strings, one per slot. Only the static initializer assigns them, and nothing shown
   * changes them afterwards.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, also fifteen slots. A null slot means that index has not
   * been decoded yet; decode fills it on first use.
   */
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed string table; the first batch is masked with 34, the second with 83.
  static {
    // Fifteen slots to match decodedStrings. count advances once per unpacked chunk, so the two
    // batches together may yield at most fifteen chunks, or the store runs past the array.
    String[] strings = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk only. Every later length is read from the character that follows
    // the previous chunk.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop increments before it reads. The same increment later steps
    // over each length character.
    int position = -1;
    int salt = 34;
    boolean lastBatch = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles over seven values by index and is combined with the batch salt, so index
        // 0 and index 7 share a mask. For example, index 9 gives 9 % 7 = 2, mask 80, and with salt
        // 34 the character is XORed with 34 ^ 80 = 114.
        switch (index % 7) {
          case 0:
            mask = 7;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 80;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 31;
            break;
          case 5:
            mask = 2;
            break;
          default:
            mask = 101;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interned, so equal strings share one instance.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // More packed data remains: position now sits on the next length character, which becomes
      // chunkLength before the loop repeats.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // After the second batch the loop ends. After the first it switches to the second batch,
      // with its own first length and salt.
      if (lastBatch) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0014';
      position = -1;
      salt = 83;
      lastBatch = true;
    }
    // Only the masked form is stored here; unmasking is left to decode.
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  /**
   * Rebuilds a 64-bit key from three parts and checks that name is non-null. It then calls a
   * reflected static method with the owner, a static field value, the name and a derived key.
   */
  public static void runDialogAction(int keyHigh, @NotNull @NlsSafe ConsentOwner owner, int keyMid, @NotNull @NlsSafe String name,
                                     short keyLow) {
    try {
      // keyHigh fills bits 32 to 63, the low 16 bits of keyMid land in bits 16 to 31, and the low
      // 16 bits of keyLow land in bits 0 to 15. The shifts discard any sign extension; for example
      // 1, 2 and 3 give 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The callee gets a key derived by XOR with a constant, not this method's own key.
      long targetKey = key ^ 0x7695e36fe12eL;
      try {
        // A null name, possible despite @NotNull, goes to a reflected error routine with a
        // per-call numeric code before any other work.
        if (name == null) {
          Object[] errorArgs = ReflectionHelper.args(0);
          Method errorMethod = ReflectionHelper.method(3353797268063296526L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the callee's own throwable instead
            // of InvocationTargetException.
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        // rethrown returns the same object, so the IllegalArgumentException propagates unchanged;
        // the outer handler then passes it on through sneakyThrow.
        throw rethrown(e);
      }
      // Field.get(null) reads a static field, so this lookup has to resolve to a static one.
      Object[] args = ReflectionHelper.args(owner, ReflectionHelper.field(3365491756052115375L, key).get(null), name, targetKey);
      Method method = ReflectionHelper.method(3365719681759564817L, key);
      try {
        // A null receiver means the looked-up method must be static; Method.invoke on an instance
        // method with null throws NullPointerException.
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Lets any throwable, checked or not, escape even though the method declares no throws
      // clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a Consent with a derived key, turns it into a dialog through a reflected factory,
   * hides the splash screen and shows the dialog.
   */
  public static void showSplashDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      long consentKey = key ^ 0x1dc623ffaf21L;
      long dialogKey = key ^ 0x47ceb99d0fa1L;
      // The next three lines undo the packing that the receiving method reassembles. For example,
      // dialogKey 0x0000000100020003 splits into 1, 2 and 3.
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      try {
        if (name == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method errorMethod = ReflectionHelper.method(4101511792962931310L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      Object[] consentArgs = ReflectionHelper.args(consentKey);
      Method consentMethod = ReflectionHelper.method(4095420530680480780L, key);
      Consent consent;
      try {
        consent = (Consent) consentMethod.invoke(null, consentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // For a non-negative key, a null consent ends the method without hiding the splash or
      // showing anything.
      if (key >= 0L) {
        if (result == null) {
          return;
        }
        // The short cast keeps the 16 bits the receiver uses. For example, 40000 becomes the short
        // -25536, and the receiver's shift pair restores 40000.
        Object[] dialogArgs = ReflectionHelper.args(name, consent, dialogKeyHigh, dialogKeyMid, (short) dialogKeyLow);
        Method dialogMethod = ReflectionHelper.method(4095465404684897402L, key);
        try {
          result = dialogMethod.invoke(null, dialogArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) result;
      // The splash is hidden before show is called, on the same thread.
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * First fetches a value from a no-argument reflected static call. It then passes owner, action,
   * that value and a derived key to a second reflected static method.
   */
  public static void callWithEvent(ConsentOwner owner, int keyHigh, int keyMid, ConsentAction action, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long targetKey = key ^ 0x27ea13a2df23L;
      // An empty argument array, so the lookup must resolve to a method with no parameters, or
      // Method.invoke rejects the call with IllegalArgumentException.
      Object[] valueArgs = ReflectionHelper.noArgs();
      Method valueMethod = ReflectionHelper.method(1205354522861200113L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(owner, action, value, targetKey);
      Method method = ReflectionHelper.method(1204749494183062044L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a DialogWrapper through a reflected static factory from owner, action and name, then
   * hides the splash and shows it. The split parts of the derived key go into the factory's
   * argument list alongside those values.
   */
  public static void showWrapper(ConsentOwner owner, ConsentAction action, @NotNull @NlsSafe String name, long key) {
    try {
      long dialogKey = key ^ 0x1cb34c50862cL;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      try {
        if (name == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method errorMethod = ReflectionHelper.method(-3484270651819590368L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      // The order must match the factory's parameter list exactly: high part, owner, action, mid
      // part, name, then low part.
      Object[] args = ReflectionHelper.args(dialogKeyHigh, owner, action, dialogKeyMid, name, (short) dialogKeyLow);
      Method method = ReflectionHelper.method(-3487781323366104429L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The factory result is cast directly; a null would fail with NullPointerException at show.
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes host, the enabled flag, the detail text, a value from a no-argument static call and a
   * derived key to a reflected static method. detail may be null.
   */
  public static void applyConsentState(ConsentDialogHost host, boolean enabled, @Nullable long key, @Nullable String detail) {
    try {
      long targetKey = key ^ 0x493dc6c33533L;
      Object[] valueArgs = ReflectionHelper.noArgs();
      Method valueMethod = ReflectionHelper.method(7876268089920724741L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(host, enabled, detail, value, targetKey);
      Method method = ReflectionHelper.method(7876738859378632430L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Three steps in a fixed order: build the dialog from host, a static field value, a derived key
   * and name; apply enabled and detail to host; then show the dialog.
   */
  public static void showDialogWithConsent(ConsentDialogHost host, boolean enabled, @Nullable String detail,
                                           @NotNull @NlsSafe String name, long key) {
    try {
      long dialogKey = key ^ 0x4a0bf7cdbc9eL;
      long stateKey = key ^ 0x3da182057f3cL;
      try {
        if (name == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method errorMethod = ReflectionHelper.method(6359481861956037316L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      Object[] dialogArgs = ReflectionHelper.args(host, ReflectionHelper.field(6376911050503882814L, key).get(null), dialogKey, name);
      Method dialogMethod = ReflectionHelper.method(6359547015833581414L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) dialogMethod.invoke(null, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.args(enabled, stateKey, detail);
      Method stateMethod = ReflectionHelper.method(6376984713365937211L, key);
      try {
        // Invoked on host rather than null, so this is an instance method. It runs before show so
        // that host already holds the state when the dialog appears.
        stateMethod.invoke(host, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates a ListenerCallback through a reflected method on owner. It then hands a supplier that
   * reads a ChangeEvent from that callback, together with the application executor service, to a
   * reflected static method that returns the CompletableFuture.
   */
  public static CompletableFuture requestAsync(@Nullable String name, int keyHigh, ConsentOwner owner, int keyMid, short keyLow,
                                               ConsentSettings settings, Map map) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // name, settings and map go to the callback factory unchanged; only the key is derived here.
      Object[] callbackArgs = ReflectionHelper.args(name, settings, map, key ^ 0x40b6fa74a6f9L);
      Method callbackMethod = ReflectionHelper.method(-1216409712238101730L, key);
      ListenerCallback callback;
      try {
        callback = (ListenerCallback) callbackMethod.invoke(owner, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier does not run here. It runs whenever the receiving method calls get, and any
      // failure inside it is rethrown at that point through sneakyThrow.
      Object[] args = ReflectionHelper.args((Supplier<ChangeEvent>) () -> {
        try {
          // Uses its own fixed key rather than the enclosing method's key.
          long resultKey = 135870225145012L;
          Object[] resultArgs = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.method(6757657148114880841L, resultKey);
          Object result;
          try {
            result = resultMethod.invoke(callback, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ChangeEvent) result;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method = ReflectionHelper.method(-1424366339306718695L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks name, then starts the dialog flow with enabled set to true and a null detail.
   * chainConsentFuture reaches a method of the same shape with false and a detail taken from the
   * event.
   */
  public static CompletableFuture requestConsentAsync(ConsentOwner owner, int keyHigh, @NotNull @NlsSafe ConsentSettings settings,
                                                      @NotNull @NlsSafe String name, int keyMid, short keyLow, Map map) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x1a91504fdb1L;
      try {
        if (name == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method errorMethod = ReflectionHelper.method(-9203335405552323902L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      // The seven arguments follow runOnEdt's parameter order: owner, settings, enabled, key,
      // detail, name, map.
      Object[] args = ReflectionHelper.args(owner, settings, true, dialogKey, null, name, map);
      Method method = ReflectionHelper.method(-9189539792210016394L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a future at once and queues the dialog work for the Swing event dispatch thread. The
   * null-name check runs only for a non-negative key.
   */
  private static CompletableFuture runOnEdt(ConsentOwner owner, ConsentSettings settings, boolean enabled, @Nullable long key,
                                            @Nullable @NotNull @NlsSafe String detail, @NotNull @NlsSafe String name, Map map) {
    try {
      try {
        if (key >= 0L && name == null) {
          Object[] errorArgs = ReflectionHelper.args(6);
          Method errorMethod = ReflectionHelper.method(9076493350156357491L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      // Created here but not completed here; the queued task hands it to a CompletionListener.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the work on the event dispatch thread and returns immediately. A
      // throwable inside the task is rethrown on that thread, not from this method.
      SwingUtilities.invokeLater(() -> {
        try {
          // The task uses its own fixed key and derives the listener, registration and dialog keys
          // from it.
          long edtKey = 122941958568770L;
          long listenerKey = edtKey ^ 0x61b5d0cb6775L;
          int listenerKeyHigh = (int) (listenerKey >>> 32);
          int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
          int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
          long registerKey = edtKey ^ 0xb8047dda018L;
          long dialogKey = edtKey ^ 0x564b95b7e15cL;
          // A fresh host for each request, wrapping owner and settings.
          SettingsDialogHost host = new SettingsDialogHost(owner, settings);
          // The listener gets the split listener key and the future. It is registered on host
          // before the dialog call, so registration always comes first.
          Object[] registerArgs = ReflectionHelper.args(
            new CompletionListener(listenerKeyHigh, listenerKeyMid, (short) listenerKeyLow, future), registerKey);
          Method registerMethod = ReflectionHelper.method(-5107013876126848654L, edtKey);
          try {
            registerMethod.invoke(host, registerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // enabled, detail and name reach the dialog call exactly as this method received them.
          Object[] dialogArgs = ReflectionHelper.args(host, enabled, detail, name, dialogKey);
          Method dialogMethod = ReflectionHelper.method(-5106849753544281471L, edtKey);
          try {
            dialogMethod.invoke(null, dialogArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return future;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Version name from the application info shadow instance.
   */
  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Reads the event's source as a Listener and asks it for an id. A null event or a null id
   * returns true; otherwise the answer comes from a reflected check on the event with the split
   * derived key.
   */
  private static boolean isConsentRequired(long key, ChangeEvent event) {
    try {
      long checkKey = key ^ 0x1752ae9b7205L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      // FlowGuard.state() decides which reflected steps run below; a null result takes the full
      // path.
      int[] flags = FlowGuard.state();
      Object value = event;
      // With a null state, a null event returns true before any reflected call.
      if (flags == null) {
        if (value == null) {
          return true;
        }
        Object[] sourceArgs = ReflectionHelper.noArgs();
        Method sourceMethod = ReflectionHelper.method(4822458361914756250L, key);
        try {
          value = sourceMethod.invoke(event, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive key with a null state, the source is read from event again, replacing the
      // first result. It is then cast to Listener and asked for its id.
      if (key > 0L) {
        if (flags == null) {
          if (value == null) {
            return true;
          }
          Object[] sourceArgs = ReflectionHelper.noArgs();
          Method sourceMethod = ReflectionHelper.method(4822458361914756250L, key);
          try {
            value = sourceMethod.invoke(event, sourceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Listener listener = (Listener) value;
        Object[] idArgs = ReflectionHelper.noArgs();
        Method idMethod = ReflectionHelper.method(4693066385499461783L, key);
        try {
          value = idMethod.invoke(listener, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Under a non-positive key, value still holds the source or the event, so this cast depends
      // on the branch taken above.
      String id = (String) value;
      if (id == null) {
        return true;
      }
      Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, checkKeyMid, (short) checkKeyLow);
      Method checkMethod = ReflectionHelper.method(4741783418841933838L, key);
      Object result;
      try {
        result = checkMethod.invoke(event, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing the result; a null would throw NullPointerException.
      return (Boolean) result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the first consent that matches the EAP feedback condition, or null when none matches.
   * Iteration goes through reflected iterator, hasNext and next calls.
   */
  @Nullable
  static Consent findEapConsent(long key) {
    try {
      int[] flags = FlowGuard.state();
      // Takes the first component of what getConsents returns and casts it to List.
      List eapConsents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-7718405768571022547L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(eapConsents, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      lookup:
      {
        // For a non-negative key with a null state, value becomes the Boolean from hasNext.
        if (key >= 0L) {
          if (flags != null) {
            break lookup;
          }
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          Method hasNextMethod = ReflectionHelper.method(-7710704971251551835L, key);
          try {
            value = hasNextMethod.invoke(value, hasNextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // An empty list ends here with null.
        if (!(Boolean) value) {
          return null;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-7710642590022921474L, key);
        try {
          // next is called on iterator, not on value, because value now holds the Boolean from
          // hasNext.
          value = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Consent) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key and checks name. It wraps owner and settings read from a static field in a
   * SettingsDialogHost, then returns the dialog a reflected static factory builds from that host,
   * action, a derived key and name.
   */
  private static DialogWrapper createConsentDialog(int keyHigh, ConsentOwner owner, @NotNull @NlsSafe ConsentAction action, int keyMid,
                                                   @NotNull @NlsSafe String name, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x5ffafa09ad56L;
      try {
        if (name == null) {
          Object[] errorArgs = ReflectionHelper.args(7);
          Method errorMethod = ReflectionHelper.method(5298906066848447244L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      // The static field must hold a ConsentSettings, or the cast throws ClassCastException.
      Object[] args = ReflectionHelper.args(
        new SettingsDialogHost(owner, (ConsentSettings) ReflectionHelper.field(5349131003380188240L, key).get(null)), action, dialogKey,
        name);
      Method method = ReflectionHelper.method(5298963936469837486L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks name under a null FlowGuard state, then passes name, a dialog supplier and a derived
   * key to a reflected static method that returns the DialogWrapper.
   */
  private static DialogWrapper createDialog(ConsentDialogHost host, ConsentAction action, @NotNull @NlsSafe long key,
                                            @NotNull @NlsSafe String name) {
    try {
      long dialogKey = key ^ 0xeb8dc5ce7f0L;
      int[] flags = FlowGuard.state();
      try {
        if (flags == null && name == null) {
          Object[] errorArgs = ReflectionHelper.args(8);
          Method errorMethod = ReflectionHelper.method(-1954807408725305766L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      // The ConsentDialog is wrapped in a Supplier, so it is built only when the receiver calls
      // get. Its third argument is a constant XOR, fixed at compile time. configureDialog accepts
      // the same name, supplier and key shape.
      Object[] args = ReflectionHelper.args(name,
                                            (Supplier<DialogWrapper>) () -> new ConsentDialog(host, action,
                                                                                              0xb4188c7fc6aL ^ 0x90c594a7703L, name),
                                            dialogKey);
      Method method = ReflectionHelper.method(-1953638360684132591L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key and checks name under a null FlowGuard state. It then hands name, a supplier
   * for an EapConsentDialog over the given consent, and a derived key to a reflected static
   * method.
   */
  private static DialogWrapper createConsentWrapperDialog(@NotNull @NlsSafe String name, Consent consent, int keyHigh, int keyMid,
                                                          short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x174c1ec03465L;
      int[] flags = FlowGuard.state();
      try {
        if (flags == null && name == null) {
          Object[] errorArgs = ReflectionHelper.args(9);
          Method errorMethod = ReflectionHelper.method(3984059424011224527L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      // The supplier captures name and consent; the dialog is not constructed until the receiver
      // calls get.
      Object[] args = ReflectionHelper.args(name,
                                            (Supplier<DialogWrapper>) () -> new EapConsentDialog(0x21aad931384dL ^ 0x4deef1bbcf1cL,
                                                                                                 name, consent),
                                            dialogKey);
      Method method = ReflectionHelper.method(3996471569001239684L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets the dialog from supplier and applies fixed presentation: 600 by 500, the theme background
   * on the content and root panes, no resizing, a localized title, and a window listener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String name, @NotNull Supplier supplier, long key) {
    try {
      int[] flags = FlowGuard.state();
      try {
        // The null-name check, with code 10, runs only for a non-negative key. Under a null state,
        // a null supplier is reported below with code 11 through the same error routine.
        if (key >= 0L && name == null) {
          Object[] errorArgs = ReflectionHelper.args(10);
          Method errorMethod = ReflectionHelper.method(229454590838092202L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
      Object value = supplier;
      if (flags == null) {
        if (value == null) {
          Object[] errorArgs = ReflectionHelper.args(11);
          Method errorMethod = ReflectionHelper.method(229454590838092202L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Under a null state this reflected call on supplier is where the dialog is actually
        // constructed.
        Object[] getArgs = ReflectionHelper.noArgs();
        Method getMethod = ReflectionHelper.method(40491255660277908L, key);
        try {
          value = getMethod.invoke(supplier, getArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      dialog.setSize(600, 500);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The bundle key comes from decode, with its slot chosen by the constants and the low 32
      // bits of key. name is the message's only parameter.
      dialog.setTitle(IdeBundle.message(decode(434234910 + 19974, 434234910 + 25787, (int) key), new Object[]{name}));
      // The listener is given the same dialog whose window it is added to.
      dialog.getWindow().addWindowListener(new DialogWindowListener(dialog));
      return dialog;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Waits for a ChangeEvent through a reflected method on callback, passing a timeout of 30000
   * milliseconds, that is 30 seconds. What happens when the wait runs out depends on that method;
   * whatever it throws is rethrown unchecked.
   */
  private static ChangeEvent awaitResult(ListenerCallback callback) {
    try {
      long key = 126129213426542L;
      Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(5336926302527544990L, key);
      Object result;
      try {
        result = method.invoke(callback, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ChangeEvent) result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Under a null FlowGuard state, a required consent reopens the dialog flow with enabled false
   * and a detail read from the event. Otherwise the event goes to a reflected static method that
   * returns the CompletableFuture.
   */
  private static CompletionStage chainConsentFuture(ConsentOwner owner, ConsentSettings settings, String name, Map map,
                                                    ChangeEvent event) {
    try {
      long key = 17779430925003L;
      long checkKey = key ^ 0x2b96d5de6278L;
      long dialogKey = key ^ 0x6c2345f75d62L;
      int[] flags = FlowGuard.state();
      if (flags == null) {
        // The check takes a long key and the event, the same parameter shape as isConsentRequired.
        Object[] checkArgs = ReflectionHelper.args(checkKey, event);
        Method checkMethod = ReflectionHelper.method(2354152562431309495L, key);
        boolean required;
        try {
          // Unboxing; a null Boolean from the check would throw NullPointerException.
          required = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (required) {
          Object[] detailArgs = ReflectionHelper.noArgs();
          Method detailMethod = ReflectionHelper.method(2354024389755738830L, key);
          Object detail;
          try {
            detail = detailMethod.invoke(event, detailArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Here enabled is false and detail comes from the event, whereas requestConsentAsync
          // passes true and null.
          Object[] dialogArgs = ReflectionHelper.args(owner, settings, false, dialogKey, detail, name, map);
          Method dialogMethod = ReflectionHelper.method(2354080461710616485L, key);
          try {
            return (CompletableFuture) dialogMethod.invoke(null, dialogArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] args = ReflectionHelper.args(event);
      Method method = ReflectionHelper.method(2368306581505607159L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded template and three decoded parts, then always throws
   * IllegalArgumentException. Under a null state, part one depends on whether code is 11, and part
   * three on the code.
   */
  private static void throwFormattedError(int code) {
    long key = 130516326455596L;
    int[] flags = FlowGuard.state();
    // (int) key keeps the low 32 bits of the fixed key, the same value for every decode call in
    // this method.
    String format = decode(860212410 + (char) -8257, -860212410 + -(char) -8589, (int) key);
    Object[] params = new Object[3];
    if (flags == null) {
      // Code 11 has its own first part; every other code shares the default.
      switch (code) {
        case 11:
          params[0] = decode(860212410 + (char) -8255, -860343480 - -(char) -3293, (int) key);
          break;
        default:
          params[0] = decode(860212410 + (char) -8256, -860212410 + -(char) -13377, (int) key);
          break;
      }
    }
    // The middle part is the same for every code.
    params[1] = decode(860212410 + (char) -8254, 860343480 - (char) -5732, (int) key);
    if (flags == null) {
      // Codes 7 and 8 share a string, as do 10 and 11. Codes 1 through 6 and 9 each have their
      // own, and any other code falls to the default.
      switch (code) {
        case 1:
          params[2] = decode(860212410 + (char) -8252, -860212410 + -(char) -15499, (int) key);
          break;
        case 2:
          params[2] = decode(860212410 + (char) -8251, -860212410 + -(char) -6000, (int) key);
          break;
        case 3:
          params[2] = decode(860212410 + (char) -8266, -860343480 - -(char) -3349, (int) key);
          break;
        case 4:
          params[2] = decode(860212410 + (char) -8265, -860343480 - -(char) -10499, (int) key);
          break;
        case 5:
          params[2] = decode(860212410 + (char) -8264, 860212410 + (char) -7406, (int) key);
          break;
        case 6:
          params[2] = decode(860212410 + (char) -8263, 860212410 + (char) -14433, (int) key);
          break;
        case 7:
        case 8:
          params[2] = decode(860212410 + (char) -8262, 860343480 - (char) -9741, (int) key);
          break;
        case 9:
          params[2] = decode(860212410 + (char) -8261, 860343480 - (char) -2273, (int) key);
          break;
        case 10:
        case 11:
          params[2] = decode(860212410 + (char) -8260, -860212410 + -(char) -4413, (int) key);
          break;
        default:
          params[2] = decode(860212410 + (char) -8253, -860212410 + -(char) -9787, (int) key);
          break;
      }
    }
    // String.format fills the template's placeholders in order from params.
    String message = String.format(format, params);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw rethrown(e) rethrows the very same exception object.
   */
  private static IllegalArgumentException rethrown(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns the unmasked string for the slot chosen by id and key, decoding it at most once and
   * serving later calls from decodedStrings.
   */
  private static String decode(int id, int seed, int key) {
    // The slot comes from id, the low 32 bits of the caller's key and a constant, masked to 16
    // bits. It must fall in 0 to 14, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0x3554) & 0xffff;
    // Only an empty slot is decoded; a filled one skips straight to the return.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first masked character picks one of 256 shift values from this table.
      switch (chars[0] & 0xff) {
        case 0: shift = 47; break;
        case 1: shift = 28; break;
        case 2: shift = 193; break;
        case 3: shift = 0; break;
        case 4: shift = 33; break;
        case 5: shift = 185; break;
        case 6: shift = 233; break;
        case 7: shift = 182; break;
        case 8: shift = 125; break;
        case 9: shift = 223; break;
        case 10: shift = 199; break;
        case 11: shift = 65; break;
        case 12: shift = 188; break;
        case 13: shift = 90; break;
        case 14: shift = 176; break;
        case 15: shift = 46; break;
        case 16: shift = 74; break;
        case 17: shift = 152; break;
        case 18: shift = 238; break;
        case 19: shift = 45; break;
        case 20: shift = 91; break;
        case 21: shift = 42; break;
        case 22: shift = 83; break;
        case 23: shift = 19; break;
        case 24: shift = 70; break;
        case 25: shift = 226; break;
        case 26: shift = 159; break;
        case 27: shift = 55; break;
        case 28: shift = 88; break;
        case 29: shift = 213; break;
        case 30: shift = 118; break;
        case 31: shift = 122; break;
        case 32: shift = 187; break;
        case 33: shift = 131; break;
        case 34: shift = 129; break;
        case 35: shift = 167; break;
        case 36: shift = 192; break;
        case 37: shift = 169; break;
        case 38: shift = 117; break;
        case 39: shift = 173; break;
        case 40: shift = 57; break;
        case 41: shift = 103; break;
        case 42: shift = 254; break;
        case 43: shift = 78; break;
        case 44: shift = 31; break;
        case 45: shift = 139; break;
        case 46: shift = 112; break;
        case 47: shift = 56; break;
        case 48: shift = 13; break;
        case 49: shift = 39; break;
        case 50: shift = 92; break;
        case 51: shift = 89; break;
        case 52: shift = 205; break;
        case 53: shift = 175; break;
        case 54: shift = 4; break;
        case 55: shift = 17; break;
        case 56: shift = 255; break;
        case 57: shift = 170; break;
        case 58: shift = 218; break;
        case 59: shift = 82; break;
        case 60: shift = 53; break;
        case 61: shift = 24; break;
        case 62: shift = 102; break;
        case 63: shift = 210; break;
        case 64: shift = 250; break;
        case 65: shift = 166; break;
        case 66: shift = 245; break;
        case 67: shift = 115; break;
        case 68: shift = 207; break;
        case 69: shift = 195; break;
        case 70: shift = 38; break;
        case 71: shift = 209; break;
        case 72: shift = 44; break;
        case 73: shift = 228; break;
        case 74: shift = 105; break;
        case 75: shift = 158; break;
        case 76: shift = 133; break;
        case 77: shift = 58; break;
        case 78: shift = 60; break;
        case 79: shift = 2; break;
        case 80: shift = 23; break;
        case 81: shift = 48; break;
        case 82: shift = 64; break;
        case 83: shift = 229; break;
        case 84: shift = 138; break;
        case 85: shift = 84; break;
        case 86: shift = 8; break;
        case 87: shift = 145; break;
        case 88: shift = 108; break;
        case 89: shift = 93; break;
        case 90: shift = 219; break;
        case 91: shift = 20; break;
        case 92: shift = 9; break;
        case 93: shift = 104; break;
        case 94: shift = 163; break;
        case 95: shift = 177; break;
        case 96: shift = 227; break;
        case 97: shift = 215; break;
        case 98: shift = 14; break;
        case 99: shift = 75; break;
        case 100: shift = 196; break;
        case 101: shift = 34; break;
        case 102: shift = 243; break;
        case 103: shift = 101; break;
        case 104: shift = 137; break;
        case 105: shift = 144; break;
        case 106: shift = 52; break;
        case 107: shift = 143; break;
        case 108: shift = 132; break;
        case 109: shift = 26; break;
        case 110: shift = 198; break;
        case 111: shift = 126; break;
        case 112: shift = 212; break;
        case 113: shift = 150; break;
        case 114: shift = 244; break;
        case 115: shift = 251; break;
        case 116: shift = 113; break;
        case 117: shift = 142; break;
        case 118: shift = 178; break;
        case 119: shift = 18; break;
        case 120: shift = 41; break;
        case 121: shift = 217; break;
        case 122: shift = 87; break;
        case 123: shift = 172; break;
        case 124: shift = 10; break;
        case 125: shift = 239; break;
        case 126: shift = 110; break;
        case 127: shift = 35; break;
        case 128: shift = 77; break;
        case 129: shift = 247; break;
        case 130: shift = 54; break;
        case 131: shift = 242; break;
        case 132: shift = 62; break;
        case 133: shift = 43; break;
        case 134: shift = 21; break;
        case 135: shift = 190; break;
        case 136: shift = 6; break;
        case 137: shift = 11; break;
        case 138: shift = 197; break;
        case 139: shift = 71; break;
        case 140: shift = 99; break;
        case 141: shift = 107; break;
        case 142: shift = 179; break;
        case 143: shift = 194; break;
        case 144: shift = 3; break;
        case 145: shift = 134; break;
        case 146: shift = 234; break;
        case 147: shift = 106; break;
        case 148: shift = 214; break;
        case 149: shift = 246; break;
        case 150: shift = 216; break;
        case 151: shift = 248; break;
        case 152: shift = 40; break;
        case 153: shift = 183; break;
        case 154: shift = 157; break;
        case 155: shift = 51; break;
        case 156: shift = 95; break;
        case 157: shift = 184; break;
        case 158: shift = 236; break;
        case 159: shift = 96; break;
        case 160: shift = 165; break;
        case 161: shift = 73; break;
        case 162: shift = 37; break;
        case 163: shift = 121; break;
        case 164: shift = 180; break;
        case 165: shift = 128; break;
        case 166: shift = 154; break;
        case 167: shift = 171; break;
        case 168: shift = 12; break;
        case 169: shift = 235; break;
        case 170: shift = 15; break;
        case 171: shift = 30; break;
        case 172: shift = 130; break;
        case 173: shift = 200; break;
        case 174: shift = 111; break;
        case 175: shift = 186; break;
        case 176: shift = 153; break;
        case 177: shift = 16; break;
        case 178: shift = 61; break;
        case 179: shift = 72; break;
        case 180: shift = 253; break;
        case 181: shift = 211; break;
        case 182: shift = 203; break;
        case 183: shift = 146; break;
        case 184: shift = 114; break;
        case 185: shift = 22; break;
        case 186: shift = 66; break;
        case 187: shift = 59; break;
        case 188: shift = 127; break;
        case 189: shift = 249; break;
        case 190: shift = 119; break;
        case 191: shift = 29; break;
        case 192: shift = 224; break;
        case 193: shift = 162; break;
        case 194: shift = 204; break;
        case 195: shift = 1; break;
        case 196: shift = 5; break;
        case 197: shift = 25; break;
        case 198: shift = 124; break;
        case 199: shift = 36; break;
        case 200: shift = 174; break;
        case 201: shift = 208; break;
        case 202: shift = 202; break;
        case 203: shift = 147; break;
        case 204: shift = 69; break;
        case 205: shift = 63; break;
        case 206: shift = 221; break;
        case 207: shift = 232; break;
        case 208: shift = 237; break;
        case 209: shift = 49; break;
        case 210: shift = 189; break;
        case 211: shift = 149; break;
        case 212: shift = 201; break;
        case 213: shift = 230; break;
        case 214: shift = 100; break;
        case 215: shift = 68; break;
        case 216: shift = 94; break;
        case 217: shift = 156; break;
        case 218: shift = 161; break;
        case 219: shift = 206; break;
        case 220: shift = 222; break;
        case 221: shift = 120; break;
        case 222: shift = 32; break;
        case 223: shift = 67; break;
        case 224: shift = 116; break;
        case 225: shift = 123; break;
        case 226: shift = 181; break;
        case 227: shift = 151; break;
        case 228: shift = 76; break;
        case 229: shift = 86; break;
        case 230: shift = 220; break;
        case 231: shift = 85; break;
        case 232: shift = 241; break;
        case 233: shift = 81; break;
        case 234: shift = 98; break;
        case 235: shift = 168; break;
        case 236: shift = 97; break;
        case 237: shift = 141; break;
        case 238: shift = 140; break;
        case 239: shift = 160; break;
        case 240: shift = 27; break;
        case 241: shift = 50; break;
        case 242: shift = 240; break;
        case 243: shift = 155; break;
        case 244: shift = 79; break;
        case 245: shift = 225; break;
        case 246: shift = 7; break;
        case 247: shift = 80; break;
        case 248: shift = 191; break;
        case 249: shift = 135; break;
        case 250: shift = 252; break;
        case 251: shift = 109; break;
        case 252: shift = 231; break;
        case 253: shift = 148; break;
        case 254: shift = 136; break;
        default: shift = 164; break;
      }
      int mix;
      // Both starting masks come from seed XOR key: evenMask from its low byte and oddMask from
      // the next byte, each reduced by shift and wrapped into 0 to 255. For example, a low byte of
      // 10 with shift 47 gives -37, and adding 256 gives 219.
      int evenMask = ((mix = seed ^ key) & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mix & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate rolling masks. After each character is unmasked, its
      // mask is rotated right by three bits within a byte and XORed with the decoded character, so
      // each character depends on those before it at the same parity. For example, a mask of 1
      // rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for this slot return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as an unchecked type at each call site, so callers need no throws clause. The
   * cast is erased, so the original throwable is thrown as it is. The RuntimeException return type
   * lets callers write throw sneakyThrow(...) to end a path.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
