/*
 * A modal IDE dialog shows a consent panel in the center, and a help link with an optional gray
 * message label beside an OK button, while the cancel button is hidden. Most field reads, writes
 * and calls go through the field(...) and method(...) lookups, which take long ids, and through
 * invoke, which unwraps InvocationTargetException. Caught throwables are rethrown unwrapped
 * through sneakyThrow. Text comes from decrypt, which reads a static table built once in the
 * static initializer and memoizes each slot in stringCache. The constructor must finish init()
 * before the cancel button can be hidden, and doOKAction reports back to the DialogValidator in a
 * finally block once the proceed check passes.
 */
package com.intellij.ide.consent2;

import static com.intellij.ide.consent.reflect.ReflectionHelper.args;
import static com.intellij.ide.consent.reflect.ReflectionHelper.field;
import static com.intellij.ide.consent.reflect.ReflectionHelper.method;
import static com.intellij.ide.consent.reflect.ReflectionHelper.noArgs;

import com.intellij.ide.consent.Context;
import com.intellij.ide.statistics.ReflectiveFusLogger;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the ConsentListener callbacks showWindow, setAcknowledged and setMessage, each of
 * which takes a long key that it XORs with fixed constants to form sub-keys for further lookups.
 */
final class ConsentDialog extends DialogWrapper implements ConsentListener {
  /**
   * Built in the constructor with this dialog as its listener, returned as the center panel, and
   * registered with Disposer so it is disposed together with the dialog.
   */
  private final ConsentPanel consentPanel;

  /**
   * Kept so that doOKAction's finally block can pass it a boolean state after the OK path runs.
   */
  private final DialogValidator callback;
  /**
   * Gray text placed to the right of the help link only on the isEnabled branch of
   * createSouthAdditionalPanel, and filled by setMessage.
   */
  private final JLabel messageLabel;

  /**
   * Neither boolean is assigned directly anywhere in this class, so all writes go through
   * field(...) lookups.
   */
  private boolean acknowledged;

  private boolean accepted;

  /**
   * Eight entries filled by the static initializer, indexed by the slot that decrypt computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as encryptedStrings, and filled lazily: decrypt writes a slot the first time that
   * slot is asked for.
   */
  private static final String[] stringCache;

  static {
    String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Chunk lengths are chars: the first chunk of the first segment is 12 chars long ('\f'), and
    // after each chunk the char at pos gives the length of the next chunk.
    char chunkLength = '\f';
    int pos = -1;
    // Chunks read from the top of this loop use salt 96 and leave phase at -1, and chunks read at
    // the bottom of the inner loop use salt 124 with phase 0, so the two segments are decoded with
    // different salts.
    outer:
    while (true) {
      int salt = 96;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          // Each char is XORed with salt ^ charMask(index % 7), so the mask repeats every seven
          // positions; for example, index 8 with salt 96 uses 96 ^ 83 = 51.
          chars[index] = (char) (chars[index] ^ (salt ^ charMask(index % 7)));
          index++;
        } while (index < chars.length);
        // Each decoded chunk takes the next slot, so more than eight chunks would run past the
        // array.
        decoded[count++] = new String(chars).intern();
        pos += chunkLength;
        // For phase 0 the loop ends once pos reaches the end of data; otherwise the next length
        // char is read and the inner loop goes on with salt 124.
        if (phase == 0) {
          if (pos >= dataLength) {
            break outer;
          }
          chunkLength = data.charAt(pos);
        } else {
          // While in the first segment, a following length char sends control back to the outer
          // loop, so the next chunk also uses salt 96; at the end of the segment, data is switched
          // to the second segment.
          if (pos < dataLength) {
            chunkLength = data.charAt(pos);
            continue outer;
          }
          // First segment done, continue with the second one
          data = "";
          dataLength = data.length();
          chunkLength = '\u0012';
          pos = -1;
        }
        salt = 124;
        // Steps past the length char just read, so the chunk starts at the following char.
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
    encryptedStrings = decoded;
    stringCache = new String[8];
  }

  ConsentDialog(long key, DialogValidator callback, short keyPart) {
    super(null, true, IdeModalityType.IDE);
    // Places key in the upper bits and keyPart's low 16 bits in the lowest 16; for example, key 1
    // and keyPart -1 give 0x10000 | 0xFFFF = 0x1FFFF.
    long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
    // Each sub-key is split back into a high long (>>> 16) and a low 16-bit short, matching the
    // (long, short) key pairs that ConsentPanel and the looked-up methods take.
    long panelKey = combinedKey ^ 0x526473874a3fL;
    long panelKeyHigh = panelKey >>> 16;
    int panelKeyLow = (int) (panelKey << 48 >>> 48);
    long messageKey = combinedKey ^ 0x272261c42051L;
    long textKey = combinedKey ^ 0x26840d2102e8L;
    long textKeyHigh = textKey >>> 16;
    int textKeyLow = (int) (textKey << 48 >>> 48);
    try {
      field(-8533096661398597033L, combinedKey).setBoolean(this, true);
      field(-8533037891553921928L, combinedKey).setBoolean(this, false);
      boolean disabled = FeatureFlags.isDisabled();

      // The label has to exist before the lookup below reads it back to color it gray.
      messageLabel = new JLabel();
      ((JLabel) field(-8532940499434847617L, combinedKey).get(this)).setForeground(JBColor.GRAY);

      this.callback = callback;
      this.consentPanel = new ConsentPanel(callback, this, panelKeyHigh, (short) panelKeyLow);
      ((ConsentPanel) field(-8532886924128443444L, combinedKey).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String okText;
      // When the flag is not disabled and the field set to true above still holds, the text comes
      // from a message lookup on a decrypt result; otherwise it comes from a method given a field
      // of this dialog.
      if (!disabled && field(-8533096661398597033L, combinedKey).getBoolean(this)) {
        okText = (String) invoke(null,
                                 args(messageKey,
                                      decrypt(1337438280 + (char) -27987, -1337438280 + -(char) -26832, (int) combinedKey),
                                      new Object[0]),
                                 method(-8365613776826484540L, combinedKey));
      } else {
        okText = (String) invoke(null,
                                 args(textKeyHigh, (short) textKeyLow, field(-8532815030586142646L, combinedKey).get(this)),
                                 method(-8532709189257405876L, combinedKey));
      }
      // The OK text is set before init(), which builds the buttons from the dialog's actions.
      setOKButtonText(okText);
      // The cancel action is disabled before init(), and its button can only be hidden after
      // init() has built the south panel, because getButton finds nothing earlier.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      Disposer.register(getDisposable(), (ConsentPanel) field(-8532886924128443444L, combinedKey).get(this));
    } catch (Throwable thrown) {
      // sneakyThrow never returns normally, so the throw only satisfies the compiler while the
      // original throwable propagates unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Link text comes from a message lookup, and clicking the link runs onOpenSettings.
   */
  private JComponent createHelpLink(long key) {
    try {
      String text = (String) invoke(null,
                                    args(key ^ 0x44fc2ed1a48aL, decrypt(11403090 - 14627, 11403090 - 10941, (int) key), new Object[0]),
                                    method(1097819795181616159L, key));
      return new ActionLink(text, this::onOpenSettings);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards the context to a method of the panel read through a field lookup, passing a sub-key,
   * and casts the result to ConsentComponent.
   */
  ConsentComponent dispatch(Context context, long key) {
    try {
      long componentKey = key ^ 0x70966bd607e4L;
      Object panel = field(-466571653441465377L, key).get(this);
      return (ConsentComponent) invoke(panel, args(componentKey, context), method(-466031991902081884L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the panel for its focus target; when the flag is disabled that result is returned even if
   * null, otherwise a null result falls back to DialogWrapper's default.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 128127004639855L;
      long focusKey = key ^ 0x6564c818d3bfL;
      boolean disabled = FeatureFlags.isDisabled();
      Object panel = field(114949514424560577L, key).get(this);
      JComponent jc = (JComponent) invoke(panel, args(focusKey), method(114308688948530769L, key));
      return disabled ? jc : jc != null ? jc : super.getPreferredFocusedComponent();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ConsentPanel) field(5089152017807011065L, 98636065228119L).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returning null drops the default content-pane border, and createSouthPanel adds a border of
   * its own instead.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  /**
   * Turns off automatic size adjustment once the default actions exist.
   */
  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  /**
   * Pressing cancel runs onCancelKey rather than DialogWrapper's default cancel handling.
   */
  @Override
  protected @NotNull ActionListener createCancelAction() {
    return this::onCancelKey;
  }

  /**
   * When isEnabled is false the event is ignored; a window-closing event goes to a no-argument
   * method lookup instead of closing the dialog, and any other event goes to the superclass.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 17968655002058L;
      boolean enabled = FeatureFlags.isEnabled();
      if (!enabled) return;
      if (source instanceof WindowEvent) {
        if (source.getID() == WindowEvent.WINDOW_CLOSING) {
          invoke(this, noArgs(), method(7652686523409736543L, key));
          return;
        }
      }
      super.doCancelAction(source);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never calls the superclass, so this overload closes nothing unless the looked-up method does.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 91898057101305L;
      invoke(this, noArgs(), method(-8358524657942313620L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Closes the dialog only once a boolean field is true, or once a static check on the content
   * pane returns true when the flag is enabled; otherwise it returns early and the validator is
   * not notified.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 43667300309025L;
      long buttonsKey = key ^ 0x3e64ab661f34L;
      long loggerKey = key ^ 0x63477e798cffL;
      long loggerKeyHigh = loggerKey >>> 16;
      int loggerKeyLow = (int) (loggerKey << 48 >>> 48);
      long acceptedKey = key ^ 0x23882a039d5fL;
      long shownKey = key ^ 0x52328aae0808L;
      long stateKey = key ^ 0x54f010376802L;
      long reportKey = key ^ 0x392f5ca9d48eL;
      long reportKeyHigh = reportKey >>> 16;
      int reportKeyLow = (int) (reportKey << 48 >>> 48);
      long closeKey = key ^ 0x59dfc80afe70L;
      boolean enabled = FeatureFlags.isEnabled();
      boolean proceed = field(6617885236852686868L, key).getBoolean(this);
      if (enabled && !proceed) {
        proceed = (Boolean) invoke(null, args(getContentPane(), buttonsKey), method(6617715134536190623L, key));
      }
      if (!proceed) {
        return;
      }
      try {
        // The logger is obtained before recording, and the report call runs only if both recording
        // calls succeed.
        ReflectiveFusLogger logger =
          (ReflectiveFusLogger) invoke(null, args(loggerKeyHigh, (short) loggerKeyLow), method(6451420383284723222L, key));
        // With the flag enabled and the same boolean field true, one recording method is called
        // with an extra null argument; otherwise a different recording method is called.
        if (enabled && field(6617885236852686868L, key).getBoolean(this)) {
          invoke(null,
                 args(acceptedKey, field(6617603921989288457L, key).get(this), field(6536848355145745893L, key).get(null), null),
                 method(6523603181863713787L, key));
        } else {
          invoke(null,
                 args(shownKey, field(6617603921989288457L, key).get(this), field(6536848355145745893L, key).get(null)),
                 method(6523674621421901249L, key));
        }
        invoke(null, args(field(6617603921989288457L, key).get(this), stateKey), method(6618341711955742734L, key));
        invoke(logger, args(reportKeyHigh, (short) reportKeyLow), method(6451664908791061025L, key));
        // Closes the dialog only after the state call and the report call have returned.
        super.doOKAction();
      }
      finally {
        // Runs whether the logging steps succeeded or threw, so the validator hears about every OK
        // that passed the proceed check.
        DialogValidator validator = (DialogValidator) field(6617603921989288457L, key).get(this);
        boolean state = field(6617885236852686868L, key).getBoolean(this);
        // The validator receives the field's value inverted when the flag is enabled, and
        // unchanged otherwise.
        if (enabled) {
          state = !state;
        }
        invoke(validator, args(state, closeKey), method(6621304299554868045L, key));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void showWindow(long key) {
    try {
      long stateKey = key ^ 0x3ab27e4253e8L;
      // The splash screen is hidden first so that it cannot cover the modal dialog; show() then
      // blocks until the dialog closes.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      invoke(null, args(field(8723884617982959822L, key).get(this), stateKey), method(8727889998989214885L, key));
      show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores isAcknowledged in any case; only when the flag is enabled does it mark a second field
   * true for a false value and refresh the OK text.
   */
  @Override
  public void setAcknowledged(long key, boolean isAcknowledged) {
    try {
      long textKey = key ^ 0x5f8d636febe6L;
      boolean enabled = FeatureFlags.isEnabled();
      field(-9191517742398710862L, key).setBoolean(this, isAcknowledged);
      if (!enabled) {
        return;
      }
      if (!isAcknowledged) {
        field(-9191286382937047651L, key).setBoolean(this, true);
      }
      invoke(this, args(textKey), method(-9187554436239329061L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Picks between two message strings when the flag and a boolean field are both true, and
   * otherwise builds the text from a field of this dialog, as the constructor does.
   */
  private void updateOkText(long key) {
    try {
      long messageKey = key ^ 0xa2b1477c252L;
      long textKey = key ^ 0xb8d7892e0ebL;
      long textKeyHigh = textKey >>> 16;
      int textKeyLow = (int) (textKey << 48 >>> 48);
      boolean enabled = FeatureFlags.isEnabled();
      String text;
      if (enabled && field(7752793662310854740L, key).getBoolean(this)) {
        // With a negative key the dialog itself stays here and the cast below fails.
        Object result = this;
        if (key >= 0L) {
          // A second boolean field selects which of the two decrypt slots supplies the message
          // key.
          if (field(7752843636744197755L, key).getBoolean(this)) {
            result = invoke(null,
                            args(messageKey, decrypt(973850100 - 9472, 973850100 - 14870, (int) key), new Object[0]),
                            method(7630350794295302855L, key));
          } else {
            result = invoke(null,
                            args(messageKey, decrypt(973850100 - 9471, -973850100 - -4603, (int) key), new Object[0]),
                            method(7630350794295302855L, key));
          }
        }
        text = (String) result;
      } else {
        text = (String) invoke(null,
                               args(textKeyHigh, (short) textKeyLow, field(7752512422610432585L, key).get(this)),
                               method(7752550084720080975L, key));
      }
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns a null title into an empty string unless the flag is disabled, in which case null is
   * passed to the label as is.
   */
  @Override
  public void setMessage(@Nullable long key, @Nullable String title) {
    try {
      boolean disabled = FeatureFlags.isDisabled();
      JLabel label = (JLabel) field(-5476476512899794924L, key).get(this);
      String name = disabled ? title : title == null ? "" : title;
      label.setText(name);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null until init() has built the buttons.
   */
  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * The help link always comes first; when isEnabled is false, a static lookup is called with 20
   * and the label is left out, otherwise a 20-pixel strut separates the link from the gray label.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 58146255770756L;
      long linkKey = key ^ 0x5acfc5b99a3dL;
      JPanel panel = new JPanel(new FlowLayout());
      boolean enabled = FeatureFlags.isEnabled();
      JComponent helpLink = (JComponent) invoke(this, args(linkKey), method(-7530891200062246921L, key));
      panel.add(helpLink);
      if (!enabled) {
        invoke(null, args(20), method(-7530958272599100948L, key));
        return panel;
      }
      int n = 20;
      panel.add(Box.createHorizontalStrut(n));
      panel.add((JLabel) field(-7533714298426073959L, key).get(this));
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Every cancel-key press is routed to a no-argument method lookup on this dialog.
   */
  private void onCancelKey(ActionEvent e) {
    try {
      long key = 33026121385511L;
      invoke(this, noArgs(), method(-4188695622238991182L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Logs the link's use through a logger obtained by lookup, then opens the HTTP proxy settings
   * anchored on the dialog's content panel.
   */
  private void onOpenSettings(ActionEvent ignored) {
    try {
      long key = 42301379031365L;
      long loggerKey = key ^ 0x6289653e659bL;
      long loggerKeyHigh = loggerKey >>> 16;
      int loggerKeyLow = (int) (loggerKey << 48 >>> 48);
      long usageKey = key ^ 0x636f81239cdbL;
      Object logger = invoke(null, args(loggerKeyHigh, (short) loggerKeyLow), method(-5698164695565756558L, key));
      invoke(logger, args(usageKey, field(-5488888215282062207L, key).get(null)), method(-5584284213057784260L, key));
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reached through reflective calls; always throws.
  private static void fail(int callId) {
    long key = 16959272662203L;
    // When the flag is disabled, args[1] stays null and String.format prints it as "null".
    boolean disabled = FeatureFlags.isDisabled();

    String format = decrypt(1553179500 + 22716, 1553179500 + 5002, (int) key);
    Object[] args = new Object[2];
    args[0] = decrypt(1553179500 + 22717, 1553179500 + 1585, (int) key);
    if (!disabled) {
      // A callId of 1 picks one decrypt slot for the second argument, and any other value picks
      // another.
      if (callId == 1) {
        args[1] = decrypt(1553179500 + 22719, -1553179500 - -6688, (int) key);
      } else {
        args[1] = decrypt(1553179500 + 22718, -1553179500 - 13250, (int) key);
      }
    }

    throw new IllegalStateException(String.format(format, args));
  }

  /**
   * Unwrapping InvocationTargetException lets callers see the invoked method's own exception,
   * while access errors propagate unchanged.
   */
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Seven masks: callers pass index % 7, so position 6 takes the default of 13.
   */
  private static int charMask(int position) {
    switch (position) {
      case 0: return 121;
      case 1: return 83;
      case 2: return 29;
      case 3: return 7;
      case 4: return 114;
      case 5: return 42;
      default: return 13;
    }
  }

  /**
   * The slot must land in 0–7 or the table access fails; once a slot has been computed, its string
   * is served from stringCache without recomputing.
   */
  private static String decrypt(int index, int seed, int key) {
    // Only the low 16 bits of the XOR survive, so a different key changes which slot is read.
    int slot = (index ^ key ^ 0xffffc897) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base = substitute(chars[0] & 0xff);
      int mixed = seed ^ key;
      // Both starting values wrap into 0–255; for example, with mixed 0x1234 and base 0x50, even =
      // 0x34 - 0x50 = -28 → 228.
      int even = (mixed & 0xff) - base;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          // The running value is rotated right by 3 within eight bits and XORed with the char just
          // produced, so each step depends on the previous output; for example, even 1 becomes 32
          // ^ chars[i].
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * Maps a byte value to another byte value; the caller masks with 0xff, so only 255 reaches the
   * default of 240.
   */
  private static int substitute(int value) {
    switch (value) {
      case 0: return 249;
      case 1: return 188;
      case 2: return 214;
      case 3: return 67;
      case 4: return 169;
      case 5: return 35;
      case 6: return 195;
      case 7: return 219;
      case 8: return 88;
      case 9: return 48;
      case 10: return 43;
      case 11: return 96;
      case 12: return 64;
      case 13: return 131;
      case 14: return 210;
      case 15: return 20;
      case 16: return 251;
      case 17: return 168;
      case 18: return 115;
      case 19: return 180;
      case 20: return 27;
      case 21: return 136;
      case 22: return 101;
      case 23: return 50;
      case 24: return 119;
      case 25: return 201;
      case 26: return 208;
      case 27: return 199;
      case 28: return 225;
      case 29: return 242;
      case 30: return 124;
      case 31: return 237;
      case 32: return 32;
      case 33: return 192;
      case 34: return 177;
      case 35: return 232;
      case 36: return 91;
      case 37: return 75;
      case 38: return 155;
      case 39: return 203;
      case 40: return 163;
      case 41: return 228;
      case 42: return 87;
      case 43: return 182;
      case 44: return 111;
      case 45: return 244;
      case 46: return 52;
      case 47: return 114;
      case 48: return 137;
      case 49: return 44;
      case 50: return 143;
      case 51: return 104;
      case 52: return 9;
      case 53: return 250;
      case 54: return 191;
      case 55: return 218;
      case 56: return 16;
      case 57: return 11;
      case 58: return 106;
      case 59: return 56;
      case 60: return 141;
      case 61: return 78;
      case 62: return 38;
      case 63: return 24;
      case 64: return 245;
      case 65: return 193;
      case 66: return 17;
      case 67: return 252;
      case 68: return 197;
      case 69: return 103;
      case 70: return 128;
      case 71: return 185;
      case 72: return 133;
      case 73: return 235;
      case 74: return 184;
      case 75: return 233;
      case 76: return 226;
      case 77: return 63;
      case 78: return 207;
      case 79: return 83;
      case 80: return 26;
      case 81: return 164;
      case 82: return 165;
      case 83: return 68;
      case 84: return 82;
      case 85: return 126;
      case 86: return 170;
      case 87: return 74;
      case 88: return 127;
      case 89: return 134;
      case 90: return 19;
      case 91: return 158;
      case 92: return 144;
      case 93: return 47;
      case 94: return 86;
      case 95: return 212;
      case 96: return 61;
      case 97: return 53;
      case 98: return 1;
      case 99: return 69;
      case 100: return 109;
      case 101: return 194;
      case 102: return 132;
      case 103: return 2;
      case 104: return 154;
      case 105: return 123;
      case 106: return 8;
      case 107: return 129;
      case 108: return 77;
      case 109: return 102;
      case 110: return 202;
      case 111: return 148;
      case 112: return 243;
      case 113: return 41;
      case 114: return 196;
      case 115: return 66;
      case 116: return 189;
      case 117: return 152;
      case 118: return 36;
      case 119: return 29;
      case 120: return 181;
      case 121: return 70;
      case 122: return 118;
      case 123: return 198;
      case 124: return 55;
      case 125: return 7;
      case 126: return 31;
      case 127: return 72;
      case 128: return 122;
      case 129: return 236;
      case 130: return 156;
      case 131: return 139;
      case 132: return 176;
      case 133: return 107;
      case 134: return 209;
      case 135: return 234;
      case 136: return 59;
      case 137: return 204;
      case 138: return 60;
      case 139: return 45;
      case 140: return 116;
      case 141: return 85;
      case 142: return 71;
      case 143: return 162;
      case 144: return 117;
      case 145: return 178;
      case 146: return 0;
      case 147: return 14;
      case 148: return 89;
      case 149: return 147;
      case 150: return 159;
      case 151: return 76;
      case 152: return 224;
      case 153: return 190;
      case 154: return 121;
      case 155: return 223;
      case 156: return 80;
      case 157: return 113;
      case 158: return 92;
      case 159: return 100;
      case 160: return 222;
      case 161: return 30;
      case 162: return 149;
      case 163: return 73;
      case 164: return 108;
      case 165: return 46;
      case 166: return 135;
      case 167: return 255;
      case 168: return 174;
      case 169: return 215;
      case 170: return 34;
      case 171: return 248;
      case 172: return 18;
      case 173: return 241;
      case 174: return 3;
      case 175: return 95;
      case 176: return 39;
      case 177: return 42;
      case 178: return 93;
      case 179: return 173;
      case 180: return 186;
      case 181: return 105;
      case 182: return 40;
      case 183: return 247;
      case 184: return 140;
      case 185: return 79;
      case 186: return 217;
      case 187: return 125;
      case 188: return 57;
      case 189: return 21;
      case 190: return 33;
      case 191: return 97;
      case 192: return 138;
      case 193: return 99;
      case 194: return 28;
      case 195: return 254;
      case 196: return 5;
      case 197: return 216;
      case 198: return 130;
      case 199: return 22;
      case 200: return 145;
      case 201: return 54;
      case 202: return 221;
      case 203: return 150;
      case 204: return 160;
      case 205: return 183;
      case 206: return 25;
      case 207: return 90;
      case 208: return 94;
      case 209: return 167;
      case 210: return 110;
      case 211: return 10;
      case 212: return 23;
      case 213: return 142;
      case 214: return 58;
      case 215: return 37;
      case 216: return 239;
      case 217: return 175;
      case 218: return 62;
      case 219: return 65;
      case 220: return 213;
      case 221: return 179;
      case 222: return 166;
      case 223: return 220;
      case 224: return 4;
      case 225: return 120;
      case 226: return 246;
      case 227: return 81;
      case 228: return 157;
      case 229: return 12;
      case 230: return 253;
      case 231: return 171;
      case 232: return 172;
      case 233: return 13;
      case 234: return 200;
      case 235: return 112;
      case 236: return 211;
      case 237: return 230;
      case 238: return 6;
      case 239: return 153;
      case 240: return 51;
      case 241: return 98;
      case 242: return 205;
      case 243: return 49;
      case 244: return 238;
      case 245: return 84;
      case 246: return 227;
      case 247: return 231;
      case 248: return 229;
      case 249: return 146;
      case 250: return 187;
      case 251: return 151;
      case 252: return 206;
      case 253: return 15;
      case 254: return 161;
      default: return 240;
    }
  }

  /**
   * Callers infer T as RuntimeException, so checked throwables escape without a throws clause; the
   * method never returns, and its return type only lets call sites write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
