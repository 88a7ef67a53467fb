/*
 * Shows consent and session dialogs and starts asynchronous requests. Nearly every step goes
 * through call, which resolves a Method from a numeric id and a key through ReflectionSupport and
 * invokes it. Public entry points combine or split a 64-bit key, XOR it with constants to derive
 * keys for later steps, and hand those keys with packed arguments to the resolved methods. Dialogs
 * built by createConfiguredDialog get a fixed size, background, frame, localized title and window
 * listener, and the splash is hidden before they are shown. Strings come from two parallel static
 * tables: ENCRYPTED_STRINGS, filled once in the static initializer, and DECRYPTED_STRINGS, a cache
 * that decrypt fills on demand. Failures are rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.cwm.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.cwm.model.SessionProperties;
import com.intellij.ide.remote.ChangeEvent;
import com.intellij.ide.remote.ClientFactory;
import com.intellij.ide.remote.PropertyComponent;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionSupport;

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
 * Holds static members only; no instance state is kept, so the static string tables are the only
 * shared data.
 */
public final class ConsentDialogs {

  /**
   * Encoded string chunks indexed 0 to 14, written once by the static block and only read
   * afterwards.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Decoded strings at the same indices as ENCRYPTED_STRINGS; a null slot means the string has not
   * been decoded yet, and decrypt fills it on first use.
   */
  private static final String[] DECRYPTED_STRINGS;

  // Splits the packed string tables into chunks and decodes each chunk
  static {
    // Fifteen slots are all the unpack calls may fill between them; a sixteenth chunk would throw
    // ArrayIndexOutOfBoundsException when target[count++] is written.
    String[] parts = new String[15];
    int count = 0;
    // The returned count is passed into the next call, so the second table's chunks are stored
    // after the first table's chunks.
    count = unpack("", 18, 118, parts, count);
    count = unpack("", 20, 110, parts, count);
    ENCRYPTED_STRINGS = parts;
    DECRYPTED_STRINGS = new String[15];
  }

  /**
   * Reads source as a chain of chunks. The first chunk's length is firstLength, and each later
   * chunk's length is the char that follows the previous chunk. Each chunk is XOR-decoded,
   * interned and stored at target[count]. The method returns the updated count once position
   * reaches the end of source.
   */
  private static int unpack(String source, int firstLength, int base, String[] target, int count) {
    int length = firstLength;
    int position = 0;
    while (true) {
      char[] chars = source.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        // The key for each char is base XOR mask(index). For example, with base 118 and index 0,
        // mask returns 90 and the char is XORed with 118 ^ 90 = 44. Index 7 uses that same key
        // again because the mask cycles every seven positions.
        chars[index] = (char) (chars[index] ^ (base ^ mask(index)));
        index++;
      }
      while (index < chars.length);
      target[count++] = new String(chars).intern();
      position += length;
      if (position >= source.length()) {
        return count;
      }
      // The length prefix is a char that widens to int. position then moves past it, so the next
      // substring starts at the first data char.
      length = source.charAt(position);
      position++;
    }
  }

  /**
   * Seven fixed values selected by index % 7, which keeps the per-position key pattern periodic
   * over any chunk length.
   */
  private static int mask(int index) {
    switch (index % 7) {
      case 0: return 90;
      case 1: return 96;
      case 2: return 11;
      case 3: return 60;
      case 4: return 119;
      case 5: return 23;
      default: return 12;
    }
  }

  // Resolves the method by its id and invokes it, rethrowing what the target itself threw
  private static Object call(long id, long key, Object target, Object[] args) throws Throwable {
    // target is passed as null by the static-style calls in this class and as a receiver object,
    // such as clientProperty or an iterator, by the instance-style calls.
    Method method = ReflectionSupport.method(id, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the exception the target method threw, not the reflection
      // wrapper. Other reflective failures, such as IllegalAccessException, propagate as they are.
      throw e.getTargetException();
    }
  }

  /**
   * Rebuilds a 64-bit key from an int high half and the low 32 bits of keyLow. It derives
   * dialogKey from that key, then passes the factory, a value read from a static field resolved by
   * id, and the title to a resolved method.
   */
  public static void invokeFeedback(ClientFactory clientFactory,
                                    @NotNull @NlsSafe int keyHigh,
                                    @NotNull @NlsSafe String title,
                                    long keyLow) {
    try {
      // The shifts keep only the low 32 bits of keyLow. For example, keyHigh = 1 and keyLow =
      // 0x100000005 give keyLow << 32 >>> 32 = 5, so key = 0x100000005.
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x59417145d2f8L;
      if (title == null) {
        // A null title passes the index 0 to a resolved method. The second call below still runs
        // afterwards unless this call throws.
        call(-1248988975607041222L, key, null, ReflectionSupport.pack(0));
      }
      call(-1249635598238123155L, key, null, ReflectionSupport.pack(dialogKey, clientFactory,
        ReflectionSupport.field(-1248724542698945490L, key).get(null), title));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * For a positive key, the method fetches a Consent using consentKey, returns silently if there
   * is none, and otherwise has a resolved method build the dialog from dialogKey, the title and
   * the consent.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String title) {
    try {
      long consentKey = key ^ 0x39f95fc614d3L;
      long dialogKey = key ^ 0x5b7e6ade537eL;
      if (title == null) {
        call(-4962782070160333136L, key, null, ReflectionSupport.pack(1));
      }
      Consent consent = (Consent) call(-4962192749313892713L, key, null, ReflectionSupport.pack(consentKey));
      Object created = consent;
      if (key > 0L) {
        if (created == null) {
          return;
        }
        created = call(-4962021359047459566L, key, null, ReflectionSupport.pack(dialogKey, title, consent));
      }
      DialogWrapper dialog = (DialogWrapper) created;
      // The splash is hidden first, so it is already gone when the dialog appears.
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses the same high/low key split as invokeFeedback. The title here is not a parameter; a
   * no-argument resolved call supplies it before the notifying call receives dialogKey, factory
   * and kind.
   */
  public static void notifyConsent(int keyHigh, long keyLow, ClientFactory clientFactory, DialogKind kind) {
    try {
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x1703a2caff76L;
      Object title = call(-4384199008251382378L, key, null, ReflectionSupport.empty());
      call(-4384771791410014493L, key, null, ReflectionSupport.pack(dialogKey, clientFactory, kind, title));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Takes the full 64-bit key directly. A null title is reported with index 2, and the dialog
   * built from the factory, kind, dialogKey and title is shown after the splash is hidden.
   */
  public static void showDialog(long key, ClientFactory clientFactory, @NotNull @NlsSafe DialogKind kind,
                                @NotNull @NlsSafe String title) {
    try {
      long dialogKey = key ^ 0x638b6617a444L;
      if (title == null) {
        call(4346794312392368578L, key, null, ReflectionSupport.pack(2));
      }
      var dialog = (DialogWrapper) call(4346403068630831654L, key, null,
        ReflectionSupport.pack(clientFactory, kind, dialogKey, title));
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Like notifyConsent, it fetches the title through a no-argument call, then passes the context,
   * the accepted flag, dialogKey and consentText to one resolved method.
   */
  public static void sendConsentEvent(long key, ComponentContext componentContext, @Nullable boolean accepted,
                                      @Nullable String consentText) {
    try {
      long dialogKey = key ^ 0x53dd68cbeab1L;
      Object title = call(-3331964745559283844L, key, null, ReflectionSupport.empty());
      call(-3328942348171058005L, key, null,
        ReflectionSupport.pack(componentContext, accepted, dialogKey, consentText, title));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates a dialog for componentContext, applies the enabled flag and the text on the context
   * through a second call, and only then shows the dialog.
   */
  public static void showDialogFor(ComponentContext componentContext, boolean enabled, @Nullable long key,
                                   @Nullable @NotNull @NlsSafe String text, @NotNull @NlsSafe String title) {
    try {
      long dialogKey = key ^ 0x2ae25fa3df7bL;
      // dialogKey is split into an int high half and a 32-bit low half, the same shape
      // createDialogFor recombines. The round trip is exact because (long) high << 32 discards the
      // sign-extended bits of the int.
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      long dialogKeyLow = dialogKey << 32 >>> 32;
      long stateKey = key ^ 0xe07f9638b62L;
      if (title == null) {
        call(4287399597842294511L, key, null, ReflectionSupport.pack(3));
      }
      var dialog = (DialogWrapper) call(4286877701079143833L, key, null,
        ReflectionSupport.pack(componentContext, dialogKeyHigh, dialogKeyLow,
                               ReflectionSupport.field(4286678054838014651L, key).get(null), title));
      // This call runs on componentContext itself, after the dialog exists and before show().
      call(4286739107585029658L, key, componentContext, ReflectionSupport.pack(enabled, text, stateKey));
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Issues a call on clientFactory that returns a ChangeEvent. It then wraps a later call on that
   * event in a Supplier. The supplier does not run here; it goes, with the application's shared
   * executor service, to a resolved method that returns the future.
   */
  public static CompletableFuture requestAsync(@Nullable long key,
                                               @Nullable String id,
                                               ClientFactory clientFactory,
                                               SessionContext sessionContext,
                                               Map params) {
    try {
      long requestKey = key ^ 0x1e4cb1f28497L;
      ChangeEvent event = (ChangeEvent) call(8551487540122106202L, key, clientFactory,
        ReflectionSupport.pack(id, (int) (requestKey >>> 32), sessionContext, requestKey << 32 >>> 32, params));
      Supplier<PropertyComponent> loader = () -> {
        try {
          // The loader uses a fixed key of its own rather than one derived from the method's key
          // argument.
          long loaderKey = 81621185780187L;
          return (PropertyComponent) call(-2852436606108444274L, loaderKey, event, ReflectionSupport.empty());
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      return (CompletableFuture) call(8526110772504856328L, key, null,
        ReflectionSupport.pack(loader, AppExecutorUtil.getAppExecutorService()));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes the interactive flag true and null text, along with the derived edtKey, the factory,
   * the session, the title and the params, to the resolved method that returns the future.
   */
  public static CompletableFuture fetchFuture(ClientFactory clientFactory,
                                              SessionContext sessionContext,
                                              @NotNull @NlsSafe String title,
                                              Map params,
                                              long key) {
    try {
      long edtKey = key ^ 0x3dfed711ddc1L;
      if (title == null) {
        call(1322034086656069576L, key, null, ReflectionSupport.pack(5));
      }
      return (CompletableFuture) call(1321908740538331131L, key, null,
        ReflectionSupport.pack(edtKey, clientFactory, sessionContext, true, null, title, params));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns resultFuture at once and schedules the work on the Swing event dispatch thread with
   * invokeLater. The future can be completed only through the CompletionCallback built there; an
   * exception inside the scheduled task is rethrown on the event thread, not through this future.
   */
  private static CompletableFuture runOnEdt(long key, ClientFactory factory, SessionContext sessionContext,
                                            @Nullable boolean interactive,
                                            @Nullable @NotNull @NlsSafe String text,
                                            @NotNull @NlsSafe String title,
                                            Map params) {
    try {
      // The null-title check here applies only to positive keys.
      if (key > 0L && title == null) {
        call(-3487489248603008503L, key, null, ReflectionSupport.pack(6));
      }
      final var resultFuture = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> {
        try {
          // Keys inside the task come from a fixed constant, not from the outer key argument.
          long edtKey = 13046084957976L;
          long callbackKey = edtKey ^ 0x5492af77bf52L;
          long lifetimeKey = edtKey ^ 0x738f55a98a73L;
          long dialogKey = edtKey ^ 0xd726ae44e23L;
          CodeWithMeSession client = new CodeWithMeSession(factory, sessionContext);
          // The callback that holds resultFuture is attached to the new session before the second
          // call receives that session along with interactive, the text and the title.
          call(8533633364030266866L, edtKey, client,
               ReflectionSupport.pack(new CompletionCallback(resultFuture, callbackKey), lifetimeKey));
          call(8457591039042895929L, edtKey, null, ReflectionSupport.pack(client, interactive, dialogKey, text, title));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return resultFuture;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  private static String getAppVersion() {
    // Reads the version name from the application info shadow instance directly, without a
    // reflective call.
    var appInfo = ApplicationInfoImpl.getShadowInstance();
    return appInfo.getVersionName();
  }

  /**
   * Returns true whenever the property, or a value read from it, is null. Otherwise it returns the
   * Boolean from a resolved call on clientProperty with propertyKey. The FlowMarker value decides
   * whether the intermediate reads happen.
   */
  private static boolean checkCondition(int keyHigh, long keyLow, PropertyComponent clientProperty) {
    try {
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long propertyKey = key ^ 0x147c840931afL;
      String marker = FlowMarker.value();
      Object value = clientProperty;
      if (marker != null) {
        if (value == null) {
          return true;
        }
        value = call(-4971615560132576240L, key, clientProperty, ReflectionSupport.empty());
      }
      // This test uses the full keyLow argument, not only its low 32 bits, so a keyLow whose upper
      // bits make it negative skips this block even when the combined key is the same.
      if (keyLow >= 0L) {
        if (marker != null) {
          if (value == null) {
            return true;
          }
          if (keyHigh <= 0) {
            Object unchecked = clientProperty;
            return (Boolean) unchecked;
          }
          value = call(-4971615560132576240L, key, clientProperty, ReflectionSupport.empty());
        }
        // The value is cast to SessionProperties before a resolved call on it reads the String
        // tested below; a value of any other type throws ClassCastException here.
        value = call(-5185709874123216105L, key, (SessionProperties) value, ReflectionSupport.empty());
      }
      String propertyValue = (String) value;
      if (propertyValue == null) {
        return true;
      }
      return (Boolean) call(-4971541897138796399L, key, clientProperty, ReflectionSupport.pack(propertyKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  static Consent getEapConsent(long key) {
    try {
      String marker = FlowMarker.value();
      // getConsents returns a pair, and its first element is the list of consents for the EAP
      // feedback condition.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Iterator iterator = (Iterator) call(-5989549138888962265L, key, consents, ReflectionSupport.empty());
      Object current = iterator;
      if (key >= 0L) {
        if (marker == null) {
          return (Consent) current;
        }
        current = call(-5988266938254208646L, key, current, ReflectionSupport.empty());
      }
      // A false Boolean from the iterator call means no consent is returned. A true one leads to a
      // second call on the same iterator, whose result is cast to Consent.
      if (!(Boolean) current) {
        return null;
      }
      return (Consent) call(-5988367419314421277L, key, iterator, ReflectionSupport.empty());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a CodeWithMeSession from the factory and a SessionContext read from a static field
   * resolved by id. The session goes to a dialog-building call with the split dialogKey, the kind
   * and the title.
   */
  private static DialogWrapper createDialog(ClientFactory clientFactory,
                                            DialogKind kind,
                                            @NotNull @NlsSafe long key,
                                            @NotNull @NlsSafe String title) {
    try {
      long dialogKey = key ^ 0x443b5beb7c12L;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      long dialogKeyLow = dialogKey << 32 >>> 32;
      if (title == null) {
        call(-7487645671072053882L, key, null, ReflectionSupport.pack(7));
      }
      // The split halves follow the same int/long layout as in showDialogFor.
      return (DialogWrapper) call(-7487407727865153808L, key, null, ReflectionSupport.pack(
        new CodeWithMeSession(clientFactory, (SessionContext) ReflectionSupport.field(-7207248437747164121L, key).get(null)),
        dialogKeyHigh, dialogKeyLow, kind, title));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Recombines the key, checks the title only when FlowMarker has a value, and passes a Supplier
   * of SessionDialog to a resolved method. The supplier builds nothing until that method invokes
   * it.
   */
  private static DialogWrapper createDialogFor(ComponentContext componentContext, int keyHigh,
                                               @NotNull @NlsSafe long keyLow, DialogKind kind,
                                               @NotNull @NlsSafe String title) {
    try {
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x64f0d634cd1cL;
      String marker = FlowMarker.value();
      if (marker != null && title == null) {
        call(-2016260415622137452L, key, null, ReflectionSupport.pack(8));
      }
      Supplier<DialogWrapper> createDialog =
        () -> new SessionDialog(componentContext, 0x3e235f0f3b41L ^ 0x1e36121fac5bL, kind, title);
      return (DialogWrapper) call(-2015402834702645053L, key, null, ReflectionSupport.pack(dialogKey, title, createDialog));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Follows the same pattern as createDialogFor, but the supplier builds a ConsentDialog around
   * the given consent, with a constant-folded key.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String title,
                                                   Consent consent) {
    try {
      long dialogKey = key ^ 0x5a5b5ea9c146L;
      String marker = FlowMarker.value();
      if (marker != null && title == null) {
        call(-1702655886059358770L, key, null, ReflectionSupport.pack(9));
      }
      Supplier<DialogWrapper> createDialog =
        () -> new ConsentDialog(0x66deb2e14097L ^ 0x3b720bee4f52L, title, consent);
      return (DialogWrapper) call(-1702950653188979559L, key, null, ReflectionSupport.pack(dialogKey, title, createDialog));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Obtains the dialog from the supplier through a resolved call when FlowMarker has a value. It
   * then applies the shared presentation: a 600 by 500 size, the theme background on the content
   * panel and root pane, a fixed size, a bundle title, and a close listener.
   */
  private static DialogWrapper createConfiguredDialog(@NotNull @NlsSafe long key,
                                                      @NotNull @NlsSafe String title,
                                                      @NotNull Supplier factory) {
    try {
      String marker = FlowMarker.value();
      if (key > 0L && title == null) {
        call(2961302733490877576L, key, null, ReflectionSupport.pack(10));
      }
      Object created = factory;
      if (marker != null) {
        if (created == null) {
          // A null factory is reported with index 11, which shares the reporting branch used for
          // index 10.
          call(2961302733490877576L, key, null, ReflectionSupport.pack(11));
        }
        created = call(3089611617791643721L, key, factory, ReflectionSupport.empty());
      }
      var dialog = (DialogWrapper) created;
      dialog.setSize(600, 500);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      // setResizable(false) keeps the 600 by 500 size fixed after it is set above.
      dialog.setResizable(false);
      // The bundle key comes from decrypt, and the title is passed as the message parameter.
      dialog.setTitle(IdeBundle.message(decrypt(1680972750 - (char) -32038, 1680972750 - 30595, (int) key), title));
      var window = dialog.getWindow();
      // getWindow is read after the size and title are set, and the listener receives the dialog
      // itself so it can act on it when the window closes.
      window.addWindowListener(new WindowCloseListener(dialog));
      return dialog;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static PropertyComponent getWithTimeout(ChangeEvent future) {
    try {
      long key = 123542341703171L;
      // 30000 with TimeUnit.MILLISECONDS is a 30-second limit, passed to a resolved call on the
      // event.
      return (PropertyComponent) call(6289725976124313222L, key, future,
                                      ReflectionSupport.pack(30000L, TimeUnit.MILLISECONDS));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * When FlowMarker has a value and the check passes, it reads the text from clientProperty and
   * starts a non-interactive flow with the interactive flag false. Every other case returns the
   * result of a single call that receives only clientProperty.
   */
  private static CompletionStage chainFuture(ClientFactory factory,
                                             SessionContext sessionContext,
                                             String title,
                                             Map params,
                                             PropertyComponent clientProperty) {
    try {
      long key = 63145920919206L;
      long checkKey = key ^ 0x129e96d0cfe2L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      long checkKeyLow = checkKey << 32 >>> 32;
      long edtKey = key ^ 0x2bf7d705bb7bL;
      String marker = FlowMarker.value();
      if (marker != null) {
        // The check key is passed as an int high half and a 32-bit low half, the same form
        // checkCondition takes.
        boolean allowed = (Boolean) call(8422483301134600372L, key, null,
                                         ReflectionSupport.pack(checkKeyHigh, checkKeyLow, clientProperty));
        if (allowed) {
          Object text = call(8422317866568872699L, key, clientProperty, ReflectionSupport.empty());
          return (CompletableFuture) call(8422376681768028481L, key, null,
            ReflectionSupport.pack(edtKey, factory, sessionContext, false, text, title, params));
        }
      }
      return (CompletableFuture) call(8423358292304392141L, key, null, ReflectionSupport.pack(clientProperty));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds the message for a null argument and throws it
  private static void reportNullArgument(int index) {
    // Always ends with IllegalArgumentException; no path returns normally.
    long key = 10748001786947L;
    String marker = FlowMarker.value();
    String format = decrypt(1993574700 + (char) -22850, -1993574700 + -(char) -28377, (int) key);
    // Three format arguments are used. When FlowMarker has no value, only args[1] is set and
    // args[0] and args[2] stay null.
    Object[] args = new Object[3];
    if (marker != null) {
      if (index == 11) {
        args[0] = decrypt(1993574700 + (char) -22852, 1993574700 + (char) -7607, (int) key);
      }
      else {
        args[0] = decrypt(1993574700 + (char) -22851, -1993574700 + -(char) -26464, (int) key);
      }
    }
    args[1] = decrypt(1993574700 + (char) -22845, 1993574700 + (char) -32443, (int) key);
    if (marker != null) {
      // Indices 7 and 8 share one text, and so do 10 and 11. Index 0, and any index above 11,
      // falls to the default text.
      switch (index) {
        case 1:
          args[2] = decrypt(1993574700 + (char) -22847, 1993574700 + (char) -20897, (int) key);
          break;
        case 2:
          args[2] = decrypt(1993574700 + (char) -22848, -1993574700 + -(char) -16358, (int) key);
          break;
        case 3:
          args[2] = decrypt(1993574700 + (char) -22857, -1993574700 + -(char) -27654, (int) key);
          break;
        case 4:
          args[2] = decrypt(1993574700 + (char) -22858, -1993574700 + -(char) -17089, (int) key);
          break;
        case 5:
          args[2] = decrypt(1993574700 + (char) -22859, -1993574700 + -(char) -31827, (int) key);
          break;
        case 6:
          args[2] = decrypt(1993574700 + (char) -22860, -1993574700 + -(char) -5407, (int) key);
          break;
        case 7:
        case 8:
          args[2] = decrypt(1993574700 + (char) -22853, 1993574700 + (char) -24621, (int) key);
          break;
        case 9:
          args[2] = decrypt(1993574700 + (char) -22854, 1993574700 + (char) -9595, (int) key);
          break;
        case 10:
        case 11:
          args[2] = decrypt(1993574700 + (char) -22855, -1993574700 - 31408, (int) key);
          break;
        default:
          args[2] = decrypt(1993574700 + (char) -22846, 1993574700 + (char) -18356, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Picks a table slot from the low 16 bits of id ^ salt ^ 0x33a8; the slot must be below 15. On
   * the first request it decodes that slot and caches the interned result, and later requests
   * return the cached string.
   */
  private static String decrypt(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0x33a8) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      // The first char's low byte goes through shuffle to give an offset that is subtracted from
      // both running keys.
      int offset = shuffle(chars[0] & 0xff);
      int mixed = seed ^ salt;
      // The keys come from the low byte and the second byte of seed ^ salt, kept in 0..255. For
      // example, a low byte of 10 with an offset of 20 gives -10, and adding 256 makes 246.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Each key is rotated right by 3 within 8 bits and then XORed with the char just
          // decoded, so each output char depends on all earlier chars at the same parity. For
          // example, a key of 1 rotates to 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  /**
   * Maps each value in 0..255 to a byte through a fixed table. decrypt masks its input with 0xff,
   * so the default branch serves only 255.
   */
  private static int shuffle(int value) {
    switch (value) {
      case 0: return 121;
      case 1: return 203;
      case 2: return 252;
      case 3: return 89;
      case 4: return 225;
      case 5: return 241;
      case 6: return 198;
      case 7: return 31;
      case 8: return 17;
      case 9: return 55;
      case 10: return 166;
      case 11: return 190;
      case 12: return 6;
      case 13: return 84;
      case 14: return 242;
      case 15: return 79;
      case 16: return 137;
      case 17: return 117;
      case 18: return 227;
      case 19: return 104;
      case 20: return 136;
      case 21: return 206;
      case 22: return 16;
      case 23: return 3;
      case 24: return 144;
      case 25: return 199;
      case 26: return 34;
      case 27: return 226;
      case 28: return 148;
      case 29: return 54;
      case 30: return 153;
      case 31: return 83;
      case 32: return 29;
      case 33: return 1;
      case 34: return 50;
      case 35: return 99;
      case 36: return 213;
      case 37: return 36;
      case 38: return 26;
      case 39: return 176;
      case 40: return 194;
      case 41: return 164;
      case 42: return 183;
      case 43: return 210;
      case 44: return 14;
      case 45: return 70;
      case 46: return 126;
      case 47: return 185;
      case 48: return 68;
      case 49: return 22;
      case 50: return 146;
      case 51: return 240;
      case 52: return 250;
      case 53: return 134;
      case 54: return 115;
      case 55: return 237;
      case 56: return 140;
      case 57: return 96;
      case 58: return 94;
      case 59: return 59;
      case 60: return 93;
      case 61: return 169;
      case 62: return 11;
      case 63: return 247;
      case 64: return 10;
      case 65: return 122;
      case 66: return 2;
      case 67: return 81;
      case 68: return 235;
      case 69: return 76;
      case 70: return 179;
      case 71: return 173;
      case 72: return 149;
      case 73: return 254;
      case 74: return 232;
      case 75: return 145;
      case 76: return 114;
      case 77: return 239;
      case 78: return 48;
      case 79: return 246;
      case 80: return 205;
      case 81: return 218;
      case 82: return 163;
      case 83: return 209;
      case 84: return 38;
      case 85: return 196;
      case 86: return 88;
      case 87: return 46;
      case 88: return 20;
      case 89: return 101;
      case 90: return 236;
      case 91: return 100;
      case 92: return 71;
      case 93: return 181;
      case 94: return 37;
      case 95: return 135;
      case 96: return 251;
      case 97: return 193;
      case 98: return 60;
      case 99: return 52;
      case 100: return 33;
      case 101: return 58;
      case 102: return 28;
      case 103: return 51;
      case 104: return 253;
      case 105: return 103;
      case 106: return 214;
      case 107: return 201;
      case 108: return 131;
      case 109: return 30;
      case 110: return 156;
      case 111: return 138;
      case 112: return 42;
      case 113: return 155;
      case 114: return 192;
      case 115: return 57;
      case 116: return 174;
      case 117: return 35;
      case 118: return 32;
      case 119: return 49;
      case 120: return 197;
      case 121: return 202;
      case 122: return 45;
      case 123: return 143;
      case 124: return 189;
      case 125: return 178;
      case 126: return 47;
      case 127: return 255;
      case 128: return 184;
      case 129: return 186;
      case 130: return 56;
      case 131: return 78;
      case 132: return 44;
      case 133: return 118;
      case 134: return 39;
      case 135: return 230;
      case 136: return 219;
      case 137: return 127;
      case 138: return 133;
      case 139: return 170;
      case 140: return 248;
      case 141: return 165;
      case 142: return 19;
      case 143: return 204;
      case 144: return 182;
      case 145: return 113;
      case 146: return 132;
      case 147: return 77;
      case 148: return 120;
      case 149: return 188;
      case 150: return 191;
      case 151: return 4;
      case 152: return 90;
      case 153: return 112;
      case 154: return 7;
      case 155: return 150;
      case 156: return 119;
      case 157: return 69;
      case 158: return 27;
      case 159: return 222;
      case 160: return 243;
      case 161: return 92;
      case 162: return 125;
      case 163: return 154;
      case 164: return 195;
      case 165: return 142;
      case 166: return 91;
      case 167: return 85;
      case 168: return 72;
      case 169: return 245;
      case 170: return 172;
      case 171: return 167;
      case 172: return 141;
      case 173: return 102;
      case 174: return 128;
      case 175: return 73;
      case 176: return 161;
      case 177: return 238;
      case 178: return 109;
      case 179: return 67;
      case 180: return 116;
      case 181: return 18;
      case 182: return 108;
      case 183: return 13;
      case 184: return 23;
      case 185: return 233;
      case 186: return 129;
      case 187: return 147;
      case 188: return 177;
      case 189: return 249;
      case 190: return 40;
      case 191: return 231;
      case 192: return 207;
      case 193: return 244;
      case 194: return 139;
      case 195: return 217;
      case 196: return 66;
      case 197: return 105;
      case 198: return 82;
      case 199: return 41;
      case 200: return 158;
      case 201: return 0;
      case 202: return 64;
      case 203: return 171;
      case 204: return 212;
      case 205: return 95;
      case 206: return 43;
      case 207: return 223;
      case 208: return 65;
      case 209: return 208;
      case 210: return 221;
      case 211: return 157;
      case 212: return 80;
      case 213: return 86;
      case 214: return 216;
      case 215: return 159;
      case 216: return 215;
      case 217: return 151;
      case 218: return 130;
      case 219: return 25;
      case 220: return 124;
      case 221: return 160;
      case 222: return 15;
      case 223: return 168;
      case 224: return 63;
      case 225: return 180;
      case 226: return 74;
      case 227: return 97;
      case 228: return 98;
      case 229: return 187;
      case 230: return 21;
      case 231: return 211;
      case 232: return 220;
      case 233: return 106;
      case 234: return 111;
      case 235: return 123;
      case 236: return 162;
      case 237: return 229;
      case 238: return 87;
      case 239: return 234;
      case 240: return 9;
      case 241: return 24;
      case 242: return 62;
      case 243: return 75;
      case 244: return 228;
      case 245: return 61;
      case 246: return 224;
      case 247: return 5;
      case 248: return 53;
      case 249: return 152;
      case 250: return 175;
      case 251: return 110;
      case 252: return 200;
      case 253: return 8;
      case 254: return 12;
      default: return 107;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
