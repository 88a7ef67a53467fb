/*
 * Shows the IDE's consent dialogs and reports the outcome to a session handler or a dialog
 * service. Every public entry point derives per-call keys from a caller-supplied long by XOR with
 * fixed constants, fetches targets through ReflectionUtil by constant id and key, and passes the
 * derived keys on to the next step. The private creators build a DialogWrapper through a Supplier
 * and hand it to a shared configuring step that sizes, themes, titles and listens to the window.
 * Text for that title comes from a string table built once in the static initializer and unmasked
 * lazily, with each result cached. Failures inside any step are rethrown unchanged, without
 * wrapping.
 */
package com.intellij.ide.auth.dialog;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.auth.session.SessionHandler;
import com.intellij.ide.session.ComponentData;
import com.intellij.ide.session.ComponentHandle;
import com.intellij.ide.lifecycle.AuthProfile;
import com.intellij.ide.session.ComponentKey;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.jetbrains.codeWithMe.model.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentDialogHelper {
  /**
   * Masked string parts produced by the static initializer, indexed the same way as
   * decodedStrings.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache of unmasked strings, parallel to encodedStrings; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Two blocks of length-prefixed parts, each masked with its own key
    String[] strings = new String[15];
    // Number of parts stored so far, which is also the next free slot in strings.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first part of the first block; every later length is read from the data
    // itself.
    int partLength = '\u0012';
    // Starts at -1 because the loop increments before reading, so each part begins one char after
    // its length prefix.
    int position = -1;
    // Block key, mixed with the per-position mask below; the second block switches it to 79.
    int key = 70;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars, so char 0 and char 7 of a part use the same value
        // (47) combined with the block key.
        switch (index % 7) {
          case 0: mask = 47; break;
          case 1: mask = 39; break;
          case 2: mask = 79; break;
          case 3: mask = 80; break;
          case 4: mask = 118; break;
          case 5: mask = 72; break;
          default: mask = 96; break;
        }
        // XOR with (key ^ mask) is its own inverse, so each char is restored in place.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal strings from both blocks share one instance.
      strings[count++] = new String(chars).intern();
      // Moves position onto the char that follows this part, which holds the length of the next
      // part.
      position += partLength;
      // While data remains, the char at position is the next part's length and the loop repeats;
      // once data is used up, control passes to the block switch.
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // Only two blocks exist: after the second block's data runs out, the loop ends.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = "".length();
      // The second block starts fresh with its own data, first-part length (20), position reset to
      // -1 and key 79.
      partLength = '\u0014';
      position = -1;
      key = 79;
    }
    encodedStrings = strings;
    // Same size as encodedStrings (15), so any index valid for one is valid for the other.
    decodedStrings = new String[15];
  }

  /**
   * Reads a static value through ReflectionUtil.field and uses it as the callback argument, then
   * runs a target with the handler, that callback, a key derived from key and the result string.
   */
  public static void runAction(SessionHandler sessionHandler, long key, @NotNull @NlsSafe String result) {
    try {
      long dialogKey = key ^ 0x6f5531844495L;
      Object callback = ReflectionUtil.field(7804110659571608989L, key).get(null);
      ReflectionUtil.method(7804036238695130057L, key)
        .invoke(null, ReflectionUtil.args(sessionHandler, callback, dialogKey, result));
    }
    catch (InvocationTargetException e) {
      // The wrapped cause is rethrown, so callers see the exception the reflected target raised,
      // not InvocationTargetException.
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fetches a Consent with a derived key; on a positive key, a null consent returns without
   * showing anything, otherwise a dialog is built from the link and consent, then shown after the
   * splash is hidden.
   */
  public static void showConsentDialog(@NotNull @NlsSafe String consentsLink, long key) {
    try {
      long consentKey = key ^ 0x126b68518690L;
      long dialogKey = key ^ 0x691b9f08a2e4L;
      Consent consent = (Consent) ReflectionUtil.method(615013337603584894L, key)
        .invoke(null, ReflectionUtil.args(consentKey));
      Object dialog = consent;
      // Only a positive key takes the null check and the dialog-building step; a zero or negative
      // key skips both.
      if (key > 0L) {
        if (consent == null) {
          return;
        }
        dialog = ReflectionUtil.method(614923926906640553L, key)
          .invoke(null, ReflectionUtil.args(consentsLink, dialogKey, consent));
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // show() may block while a modal dialog is open, so the splash has to be dealt with before
      // it.
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes the key split into 16-bit high, 32-bit middle and 16-bit low pieces (as showWrapper
   * splits one) and rebuilds the long before deriving further keys.
   */
  public static void showDialogForAppVersion(short keyHigh, SessionHandler sessionHandler, ConsentCallback callback,
                                             int keyMiddle, char keyLow) {
    try {
      // Each piece is shifted into its own bit range and the sign-extended bits are shifted away;
      // for example high 1, middle 2, low 3 rebuild 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x531a6ae19018L;
      // The first target takes no arguments; its result is passed as the last argument of the
      // second call.
      Object version = ReflectionUtil.method(-5130352097378686589L, key).invoke(null, ReflectionUtil.noArgs());
      ReflectionUtil.method(-5133894857662187708L, key)
        .invoke(null, ReflectionUtil.args(sessionHandler, callback, dialogKey, version));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a consent dialog from the handler, callback and link through one target, then hides the
   * splash and shows it.
   */
  public static void showDialog(SessionHandler sessionHandler, ConsentCallback callback, long key,
                                @NotNull @NlsSafe String consentsLink) {
    try {
      long dialogKey = key ^ 0x333e57027c40L;
      DialogWrapper wrapper = (DialogWrapper) ReflectionUtil.method(2943811223924074014L, key)
        .invoke(null, ReflectionUtil.args(sessionHandler, callback, consentsLink, dialogKey));
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fetches a value with no arguments, then passes it with the service, the permanent flag, the
   * optional plugin and a derived key to a second target.
   */
  public static void runDialog(long key, ComponentDialogService dialogService, boolean permanent, @Nullable String plugin) {
    try {
      long wrapperKey = key ^ 0x27316facb876L;
      Object version = ReflectionUtil.method(-7661637793211546398L, key).invoke(null, ReflectionUtil.noArgs());
      ReflectionUtil.method(-7664253098177309609L, key)
        .invoke(null, ReflectionUtil.args(dialogService, permanent, plugin, wrapperKey, version));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates the wrapper dialog, lets the service act on the permanent flag and current plugin,
   * then shows the dialog; the service call happens before show() so it runs before any blocking
   * of a modal dialog.
   */
  public static void showWrapper(ComponentDialogService dialogService, boolean permanent, @Nullable String currentPlugin,
                                 long key, @NotNull @NlsSafe String name) {
    try {
      // The derived key is split into three pieces so createWrapperDialog-style callees can
      // rebuild it; for splitKey 0x0001000000020003 the pieces are 1, 0x2 and 0x3.
      long splitKey = key ^ 0x3965045fb090L;
      // Unsigned shift keeps the top 16 bits as a value from 0 to 0xFFFF; the later (short) cast
      // may make it negative, which reassembly tolerates.
      int keyHigh = (int) (splitKey >>> 48);
      // Shifting left 16 then unsigned right 32 isolates bits 16 to 47.
      int keyMiddle = (int) (splitKey << 16 >>> 32);
      // Shifting left 48 then unsigned right 48 keeps only the low 16 bits.
      int keyLow = (int) (splitKey << 48 >>> 48);
      long responseKey = key ^ 0x24cbcdcdf403L;
      // Static value read through ReflectionUtil.field and passed as the callback to the dialog
      // factory.
      Object callback = ReflectionUtil.field(3302392808747707809L, key).get(null);
      DialogWrapper wrapper = (DialogWrapper) ReflectionUtil.method(3301602925621199521L, key)
        .invoke(null, ReflectionUtil.args((short) keyHigh, keyMiddle, (char) keyLow, dialogService, callback, name));
      // Invoked on dialogService itself, so this target uses that instance as its receiver.
      ReflectionUtil.method(3302314762338500977L, key)
        .invoke(dialogService, ReflectionUtil.args(permanent, responseKey, currentPlugin));
      wrapper.show();
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a new future at once and schedules the dialog work on the Swing event thread; the
   * future finishes only when the ConsentFuture wrapper given to the context completes it.
   */
  private static CompletableFuture openAsync(SessionHandler sessionHandler, ComponentKey componentKey, boolean permanent,
                                             @Nullable String plugin, @NotNull @NlsSafe String name, long key) {
    CompletableFuture future = new CompletableFuture<>();
    // invokeLater defers the body to the event dispatch thread, so this method never blocks and
    // the caller gets the future before any dialog exists.
    SwingUtilities.invokeLater(() -> {
      try {
        // Keys inside the lambda come from this fixed constant, not from the method's key
        // parameter.
        long lambdaKey = 112699546801076L;
        long futureKey = lambdaKey ^ 0x642e440d011aL;
        long splitKey = lambdaKey ^ 0x1d50dc588b9fL;
        int keyHigh = (int) (splitKey >>> 48);
        int keyMiddle = (int) (splitKey << 16 >>> 32);
        int keyLow = (int) (splitKey << 48 >>> 48);
        long wrapperKey = lambdaKey ^ 0x294e54733fa6L;
        // One context per request, combining the session handler with the component key.
        ComponentContext consentContext = new ComponentContext(sessionHandler, componentKey);
        // Wraps the outer future so the context can complete it with the outcome.
        ConsentFuture consentFuture = new ConsentFuture(future, futureKey);
        // The future wrapper is attached to the context first, so it is in place before the second
        // call opens the dialog.
        ReflectionUtil.method(1329537128705700310L, lambdaKey)
          .invoke(consentContext, ReflectionUtil.args((short) keyHigh, keyMiddle, (char) keyLow, consentFuture));
        ReflectionUtil.method(1329428396465968007L, lambdaKey)
          .invoke(null, ReflectionUtil.args(consentContext, permanent, plugin, wrapperKey, name));
      }
      catch (InvocationTargetException e) {
        // An exception thrown here escapes on the event thread and does not complete the returned
        // future.
        throw rethrow(e.getTargetException());
      }
      catch (Throwable t) {
        throw rethrow(t);
      }
    });
    return future;
  }

  /**
   * Version name from the shadow ApplicationInfoImpl instance, used as a plain string.
   */
  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether consent has to be asked: a missing data object, missing profile or missing
   * version answers true; otherwise the answer comes from a check run on data with a derived key.
   */
  private static boolean isConsentRequired(long key, ComponentData data) {
    try {
      long profileKey = key ^ 0x4a109682e369L;
      long checkKey = key ^ 0x145796a6838fL;
      // Mode flag read once; value 0 enables the null checks and the lookups on data.
      int flag = RuntimeFlags.mode();
      Object value = data;
      if (flag == 0) {
        // Null data means nothing is stored yet, so consent is required.
        if (data == null) {
          return true;
        }
        value = ReflectionUtil.method(6693798905422179507L, key).invoke(data, ReflectionUtil.noArgs());
      }
      // On a positive key, the profile is fetched (again when the flag is 0) and asked for the
      // version string with profileKey.
      if (key > 0L) {
        if (flag == 0) {
          if (value == null) {
            return true;
          }
          value = ReflectionUtil.method(6693798905422179507L, key).invoke(data, ReflectionUtil.noArgs());
        }
        AuthProfile profile = (AuthProfile) value;
        value = ReflectionUtil.method(6630819824860119663L, key).invoke(profile, ReflectionUtil.args(profileKey));
      }
      String version = (String) value;
      // A null version also means consent is required.
      if (version == null) {
        return true;
      }
      // The result is unboxed from Boolean, so the target must return a non-null Boolean.
      return (Boolean) ReflectionUtil.method(6693874591355428077L, key).invoke(data, ReflectionUtil.args(checkKey));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up consents matching the EAP feedback condition and returns the first element of the
   * list, or null when the iterator reports none.
   */
  @Nullable
  static Consent getEapFeedbackConsent(long key) {
    try {
      int flag = RuntimeFlags.level();
      // getConsents returns a pair; only its first component, the list of matching consents, is
      // used here.
      List<Consent> consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Iterator iterator = (Iterator) ReflectionUtil.method(-8157535993647153829L, key)
        .invoke(consents, ReflectionUtil.noArgs());
      Object value = iterator;
      // A non-negative key with flag 0 returns at once with the iterator object cast to Consent.
      if (key >= 0L) {
        if (flag == 0) {
          return (Consent) value;
        }
        value = ReflectionUtil.method(-8155495319812205795L, key).invoke(iterator, ReflectionUtil.noArgs());
      }
      // The value here is the iterator's has-next answer; false means the list was empty and null
      // is returned.
      if (!(Boolean) value) {
        return null;
      }
      return (Consent) ReflectionUtil.method(-8155532340389721687L, key).invoke(iterator, ReflectionUtil.noArgs());
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a consent dialog for the given handler and link, using a component key read from a
   * static field, and returns it unshown.
   */
  private static DialogWrapper createDialog(SessionHandler sessionHandler, ConsentCallback callback,
                                            @NotNull @NlsSafe String consentsLink, long key) {
    try {
      // Split into 16/32/16-bit pieces the same way as in showWrapper, for a callee that takes the
      // key in three parts.
      long splitKey = key ^ 0x488780ebc9dfL;
      int keyHigh = (int) (splitKey >>> 48);
      int keyMiddle = (int) (splitKey << 16 >>> 32);
      int keyLow = (int) (splitKey << 48 >>> 48);
      // The context pairs the session handler with the component key fetched by
      // ReflectionUtil.field.
      ComponentContext consentContext = new ComponentContext(sessionHandler,
                                                             (ComponentKey) ReflectionUtil.field(6063619436812771031L, key).get(null));
      return (DialogWrapper) ReflectionUtil.method(6097548151311219694L, key)
        .invoke(null, ReflectionUtil.args((short) keyHigh, keyMiddle, (char) keyLow, consentContext, callback, consentsLink));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the key from its three pieces and passes a Supplier of ConsentWrapper to the shared
   * configuring target, which decides when to construct the dialog.
   */
  private static DialogWrapper createWrapperDialog(short keyHigh, int keyMiddle, char keyLow,
                                                   ComponentDialogService dialogService, ConsentCallback callback,
                                                   @NotNull @NlsSafe String title) {
    try {
      // Same reassembly as in showDialogForAppVersion: high into bits 48 to 63, middle into 16 to
      // 47, low into 0 to 15.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long configureKey = key ^ 0xa6eaa9045cdL;
      // The Supplier defers construction, so no dialog object exists until the configuring target
      // asks for it.
      Supplier<DialogWrapper> factory =
        () -> new ConsentWrapper(0x1cd7c9ad4ca7L ^ 0x447905bf5496L, dialogService, callback, title);
      return (DialogWrapper) ReflectionUtil.method(-7114088521783223846L, key)
        .invoke(null, ReflectionUtil.args(title, factory, configureKey));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Supplies a ConsentPanel for the link and consent to the shared configuring target, which
   * constructs and sets up the dialog.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String consentsLink, long key, Consent consent) {
    try {
      long configureKey = key ^ 0x4138e5dd72e5L;
      Supplier<DialogWrapper> factory =
        () -> new ConsentPanel(consentsLink, consent, 0x3e0d26524c35L ^ 0xdab83f87b91L);
      return (DialogWrapper) ReflectionUtil.method(-6166020010283077902L, key)
        .invoke(null, ReflectionUtil.args(consentsLink, factory, configureKey));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Gets the dialog from the factory and applies the common settings: fixed 600 by 500 size, theme
   * background, no resizing, a localized title and a window listener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String title, @NotNull Supplier factory, long key) {
    try {
      // With a non-zero level flag the factory is invoked; with level 0 the factory object itself
      // is cast to DialogWrapper.
      int flag = RuntimeFlags.level();
      Object created = factory;
      if (flag != 0) {
        created = ReflectionUtil.method(-2828078026028331064L, key).invoke(factory, ReflectionUtil.noArgs());
      }
      DialogWrapper wrapper = (DialogWrapper) created;
      wrapper.setSize(600, 500);
      // Both the content panel and the root pane get the theme background, so no other colour
      // shows around the content.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      // Resizing is switched off after the size is set, so the dialog stays at 600 by 500.
      wrapper.setResizable(false);
      // The message key comes from the string table via decodeString; title fills the message's
      // parameter.
      wrapper.setTitle(IdeBundle.message(decodeString(-315092280 + -(char) -11175, -315092280 + -(char) -22616, (int) key),
                                         new Object[]{title}));
      // Listener attached to the dialog's window, so it reacts to window events such as opening
      // and closing.
      wrapper.getWindow().addWindowListener(new ConsentListener(wrapper));
      return wrapper;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Waits for the component data on the context, giving up after 30000 ms (30 seconds).
   */
  private static ComponentData getWithTimeout(ComponentHandle consentContext) {
    try {
      long key = 3524330440771L;
      // The timeout and its unit are passed together, so changing the number alone keeps the unit
      // in milliseconds.
      return (ComponentData) ReflectionUtil.method(-3907792421108639012L, key)
        .invoke(consentContext, ReflectionUtil.args(30000L, TimeUnit.MILLISECONDS));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Chooses between opening a dialog and returning the data: with a non-zero level flag and a
   * positive answer from the required check, a dialog future is opened; otherwise a future is
   * built from data alone.
   */
  private static CompletionStage submitAsync(SessionHandler sessionHandler, ComponentKey componentKey,
                                             String currentPlugin, ComponentData data) {
    try {
      long key = 673292576978L;
      long requiredKey = key ^ 0x2da52bc435f3L;
      long splitKey = key ^ 0x5313675abd4fL;
      int keyHigh = (int) (splitKey >>> 48);
      int keyMiddle = (int) (splitKey << 16 >>> 32);
      int keyLow = (int) (splitKey << 48 >>> 48);
      long openKey = key ^ 0x1ffb8b491adL;
      // Level 0 skips the required check entirely and goes straight to the data-only future.
      int flag = RuntimeFlags.level();
      if (flag != 0) {
        boolean required = (Boolean) ReflectionUtil.method(7572504216183773837L, key)
          .invoke(null, ReflectionUtil.args(requiredKey, data));
        if (required) {
          // The plugin value comes from data, called with the key split into three pieces.
          Object plugin = ReflectionUtil.method(7572445982388361381L, key)
            .invoke(data, ReflectionUtil.args((short) keyHigh, keyMiddle, (char) keyLow));
          // false is passed as the permanent argument, so a dialog opened from here is never the
          // permanent kind.
          return (CompletableFuture) ReflectionUtil.method(7572533398194878689L, key)
            .invoke(null, ReflectionUtil.args(sessionHandler, componentKey, false, plugin, currentPlugin, openKey));
        }
      }
      return (CompletableFuture) ReflectionUtil.method(7572634147084332549L, key)
        .invoke(null, ReflectionUtil.args(data));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the string at a computed index, unmasking it on first use and caching the result in
   * decodedStrings.
   */
  private static String decodeString(int encodedStringsIndex, int codeIndex, int count) {
    // The slot index is the low 16 bits of the two ints XORed with a fixed mask, so callers must
    // pass values that land inside the 15-entry table.
    int index = (encodedStringsIndex ^ count ^ 0xffffe720) & 0xffff;
    // The cache check makes each entry unmask only once; later calls return the stored interned
    // string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // A fixed 256-entry table maps the low byte of the first masked char to a seed from 0 to
      // 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 112; break;
        case 1: seed = 6; break;
        case 2: seed = 104; break;
        case 3: seed = 82; break;
        case 4: seed = 153; break;
        case 5: seed = 150; break;
        case 6: seed = 45; break;
        case 7: seed = 78; break;
        case 8: seed = 170; break;
        case 9: seed = 47; break;
        case 10: seed = 39; break;
        case 11: seed = 156; break;
        case 12: seed = 199; break;
        case 13: seed = 96; break;
        case 14: seed = 15; break;
        case 15: seed = 68; break;
        case 16: seed = 221; break;
        case 17: seed = 197; break;
        case 18: seed = 107; break;
        case 19: seed = 200; break;
        case 20: seed = 83; break;
        case 21: seed = 189; break;
        case 22: seed = 163; break;
        case 23: seed = 206; break;
        case 24: seed = 113; break;
        case 25: seed = 49; break;
        case 26: seed = 124; break;
        case 27: seed = 4; break;
        case 28: seed = 146; break;
        case 29: seed = 224; break;
        case 30: seed = 91; break;
        case 31: seed = 73; break;
        case 32: seed = 2; break;
        case 33: seed = 210; break;
        case 34: seed = 12; break;
        case 35: seed = 22; break;
        case 36: seed = 216; break;
        case 37: seed = 98; break;
        case 38: seed = 117; break;
        case 39: seed = 177; break;
        case 40: seed = 17; break;
        case 41: seed = 59; break;
        case 42: seed = 27; break;
        case 43: seed = 123; break;
        case 44: seed = 178; break;
        case 45: seed = 134; break;
        case 46: seed = 72; break;
        case 47: seed = 215; break;
        case 48: seed = 139; break;
        case 49: seed = 87; break;
        case 50: seed = 33; break;
        case 51: seed = 53; break;
        case 52: seed = 36; break;
        case 53: seed = 205; break;
        case 54: seed = 151; break;
        case 55: seed = 88; break;
        case 56: seed = 188; break;
        case 57: seed = 225; break;
        case 58: seed = 131; break;
        case 59: seed = 58; break;
        case 60: seed = 182; break;
        case 61: seed = 16; break;
        case 62: seed = 41; break;
        case 63: seed = 155; break;
        case 64: seed = 207; break;
        case 65: seed = 7; break;
        case 66: seed = 176; break;
        case 67: seed = 66; break;
        case 68: seed = 237; break;
        case 69: seed = 195; break;
        case 70: seed = 162; break;
        case 71: seed = 201; break;
        case 72: seed = 122; break;
        case 73: seed = 130; break;
        case 74: seed = 159; break;
        case 75: seed = 253; break;
        case 76: seed = 204; break;
        case 77: seed = 9; break;
        case 78: seed = 220; break;
        case 79: seed = 99; break;
        case 80: seed = 51; break;
        case 81: seed = 26; break;
        case 82: seed = 13; break;
        case 83: seed = 196; break;
        case 84: seed = 241; break;
        case 85: seed = 119; break;
        case 86: seed = 105; break;
        case 87: seed = 129; break;
        case 88: seed = 44; break;
        case 89: seed = 21; break;
        case 90: seed = 28; break;
        case 91: seed = 202; break;
        case 92: seed = 11; break;
        case 93: seed = 138; break;
        case 94: seed = 236; break;
        case 95: seed = 180; break;
        case 96: seed = 38; break;
        case 97: seed = 222; break;
        case 98: seed = 3; break;
        case 99: seed = 169; break;
        case 100: seed = 175; break;
        case 101: seed = 79; break;
        case 102: seed = 32; break;
        case 103: seed = 115; break;
        case 104: seed = 248; break;
        case 105: seed = 35; break;
        case 106: seed = 149; break;
        case 107: seed = 29; break;
        case 108: seed = 141; break;
        case 109: seed = 223; break;
        case 110: seed = 242; break;
        case 111: seed = 158; break;
        case 112: seed = 148; break;
        case 113: seed = 48; break;
        case 114: seed = 18; break;
        case 115: seed = 84; break;
        case 116: seed = 80; break;
        case 117: seed = 69; break;
        case 118: seed = 143; break;
        case 119: seed = 191; break;
        case 120: seed = 0; break;
        case 121: seed = 172; break;
        case 122: seed = 63; break;
        case 123: seed = 50; break;
        case 124: seed = 214; break;
        case 125: seed = 108; break;
        case 126: seed = 20; break;
        case 127: seed = 121; break;
        case 128: seed = 140; break;
        case 129: seed = 42; break;
        case 130: seed = 62; break;
        case 131: seed = 57; break;
        case 132: seed = 90; break;
        case 133: seed = 203; break;
        case 134: seed = 251; break;
        case 135: seed = 171; break;
        case 136: seed = 226; break;
        case 137: seed = 209; break;
        case 138: seed = 157; break;
        case 139: seed = 25; break;
        case 140: seed = 144; break;
        case 141: seed = 238; break;
        case 142: seed = 101; break;
        case 143: seed = 132; break;
        case 144: seed = 95; break;
        case 145: seed = 46; break;
        case 146: seed = 194; break;
        case 147: seed = 61; break;
        case 148: seed = 103; break;
        case 149: seed = 74; break;
        case 150: seed = 249; break;
        case 151: seed = 92; break;
        case 152: seed = 211; break;
        case 153: seed = 5; break;
        case 154: seed = 187; break;
        case 155: seed = 186; break;
        case 156: seed = 85; break;
        case 157: seed = 190; break;
        case 158: seed = 179; break;
        case 159: seed = 243; break;
        case 160: seed = 37; break;
        case 161: seed = 231; break;
        case 162: seed = 120; break;
        case 163: seed = 127; break;
        case 164: seed = 219; break;
        case 165: seed = 8; break;
        case 166: seed = 64; break;
        case 167: seed = 89; break;
        case 168: seed = 245; break;
        case 169: seed = 30; break;
        case 170: seed = 56; break;
        case 171: seed = 160; break;
        case 172: seed = 252; break;
        case 173: seed = 106; break;
        case 174: seed = 255; break;
        case 175: seed = 147; break;
        case 176: seed = 137; break;
        case 177: seed = 165; break;
        case 178: seed = 154; break;
        case 179: seed = 102; break;
        case 180: seed = 213; break;
        case 181: seed = 75; break;
        case 182: seed = 185; break;
        case 183: seed = 40; break;
        case 184: seed = 234; break;
        case 185: seed = 126; break;
        case 186: seed = 133; break;
        case 187: seed = 55; break;
        case 188: seed = 198; break;
        case 189: seed = 164; break;
        case 190: seed = 168; break;
        case 191: seed = 254; break;
        case 192: seed = 34; break;
        case 193: seed = 71; break;
        case 194: seed = 166; break;
        case 195: seed = 19; break;
        case 196: seed = 118; break;
        case 197: seed = 218; break;
        case 198: seed = 70; break;
        case 199: seed = 76; break;
        case 200: seed = 230; break;
        case 201: seed = 228; break;
        case 202: seed = 250; break;
        case 203: seed = 97; break;
        case 204: seed = 54; break;
        case 205: seed = 229; break;
        case 206: seed = 10; break;
        case 207: seed = 227; break;
        case 208: seed = 81; break;
        case 209: seed = 94; break;
        case 210: seed = 145; break;
        case 211: seed = 65; break;
        case 212: seed = 217; break;
        case 213: seed = 125; break;
        case 214: seed = 111; break;
        case 215: seed = 184; break;
        case 216: seed = 152; break;
        case 217: seed = 43; break;
        case 218: seed = 239; break;
        case 219: seed = 174; break;
        case 220: seed = 135; break;
        case 221: seed = 193; break;
        case 222: seed = 128; break;
        case 223: seed = 142; break;
        case 224: seed = 110; break;
        case 225: seed = 192; break;
        case 226: seed = 244; break;
        case 227: seed = 246; break;
        case 228: seed = 173; break;
        case 229: seed = 181; break;
        case 230: seed = 60; break;
        case 231: seed = 1; break;
        case 232: seed = 136; break;
        case 233: seed = 24; break;
        case 234: seed = 100; break;
        case 235: seed = 232; break;
        case 236: seed = 233; break;
        case 237: seed = 183; break;
        case 238: seed = 212; break;
        case 239: seed = 86; break;
        case 240: seed = 167; break;
        case 241: seed = 247; break;
        case 242: seed = 23; break;
        case 243: seed = 77; break;
        case 244: seed = 240; break;
        case 245: seed = 114; break;
        case 246: seed = 31; break;
        case 247: seed = 161; break;
        case 248: seed = 67; break;
        case 249: seed = 109; break;
        case 250: seed = 52; break;
        case 251: seed = 116; break;
        case 252: seed = 14; break;
        case 253: seed = 93; break;
        case 254: seed = 235; break;
        default: seed = 208; break;
      }

      // The mixed key supplies two bytes: the low byte starts the even-position key and the next
      // byte starts the odd-position key.
      int mixedKey = codeIndex ^ count;
      // Subtracting the seed can go negative, so 256 is added to wrap it into 0 to 255; for a low
      // byte 16 and seed 20, 16 - 20 = -4 becomes 252.
      int char1Xor = (mixedKey & 0xff) - seed;
      if (char1Xor < 0) {
        char1Xor += 256;
      }
      // Bits 8 to 15 of the mixed key, reduced by the seed with the same wrap into 0 to 255.
      int char2Xor = ((mixedKey & 0xffff) >>> 8) - seed;
      if (char2Xor < 0) {
        char2Xor += 256;
      }
      // Even and odd positions use separate running keys, and each key changes after every char it
      // touches.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ char1Xor);
          // The key is rotated right by three bits within one byte and mixed with the
          // just-unmasked char, so each output char affects the next key of the same parity.
          char1Xor = ((char1Xor >>> 3 | char1Xor << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ char2Xor);
          char2Xor = ((char2Xor >>> 3 | char2Xor << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached so repeated calls return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws any Throwable without wrapping: the generic cast is unchecked, so checked exceptions
   * pass the compiler; the RuntimeException return type lets callers write throw rethrow(e) to end
   * the branch.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
