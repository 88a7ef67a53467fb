/*
 * Builds a modal IDE consent dialog. It has a ConsentPanel in the center, an OK button whose label
 * changes with state, a hidden Cancel button, and a south strip with a settings link and a gray
 * message label. Most fields and calls are reached reflectively through long keys, run through
 * invoke, and any Throwable is rethrown unchecked by sneakyThrow. Keys pass between methods either
 * packed into one long or split into a char, an int and a 16-bit part. UI strings come from a
 * two-stage table: the static initializer unmasks the entries, and decodeString finishes and
 * caches each one on first request.
 */
package com.intellij.ide.consent;

import com.intellij.ide.consent.Client;
import com.intellij.ide.consent.log.Logger;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.f;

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
 * The key-taking overrides (showDialog, setOkEnabled, setMessage) come from ConsentListener, since
 * the wrapper declares none of them; the constructor also hands this dialog to its ConsentPanel.
 */
final class ConsentDialog extends DialogWrapper implements ConsentListener {
  private boolean ready;
  private boolean closing;
  /**
   * Center content panel, created in the constructor with the controller, a derived key and this
   * dialog.
   */
  private final ConsentPanel linePanel;
  private final ConsentController controller;
  /**
   * Gray message label, created in the constructor before init builds the south strip that can
   * hold it.
   */
  private final JLabel messageLabel;

  /**
   * Masked table filled by the static initializer; decodeString finds an entry with the same hash
   * it uses for the cache.
   */
  private static final String[] encodedStrings;

  /**
   * Per-entry cache of finished strings; an entry stays null until decodeString first produces it,
   * and the interned result is returned from then on.
   */
  private static final String[] decodedStrings;

  static {
    // Unmasks the string table chunk by chunk; decodeString finishes each entry on first use
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Only the first chunk has a fixed length; each later length is read from the character that
    // follows the previous chunk.
    int chunkLength = 12;
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0 and
    // each later one begins just past its length character.
    int offset = -1;
    int mask = 117;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        // Seven per-position keys repeat in a cycle, and each is combined with the pass's mask
        // before the XOR, so equal characters unmask differently at different positions.
        int key = switch (position % 7) {
          case 0 -> 59;
          case 1 -> 103;
          case 2 -> 87;
          case 3 -> 2;
          case 4 -> 75;
          case 5 -> 56;
          default -> 53;
        };
        chars[position] = (char) (chars[position] ^ (mask ^ key));
        position++;
      }
      while (position < chars.length);
      // Interning makes equal entries share one instance.
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Second pass: switches to a new source, chunk length and mask, and sets lastPart so the
      // loop stops once this source is used up.
      data = "";
      dataLength = data.length();
      chunkLength = 18;
      offset = -1;
      mask = 110;
      lastPart = true;
    }
    encodedStrings = strings;
    // The cache starts empty and has the same size as the table.
    decodedStrings = new String[8];
  }

  /**
   * All fields are set before init(), because the wrapper's init calls createCenterPanel and
   * createSouthPanel, which read the panel and the label; the Cancel button can only be looked up
   * and hidden after init has created it.
   */
  @SuppressWarnings("AbstractMethodCallInConstructor")
  ConsentDialog(char keyHigh, int keyMiddle, ConsentController controller, int keyLow) {
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    // Packs the three parts into one long: keyHigh 1, keyMiddle 2 and keyLow 3 give
    // 0x0001_0000_0002_0003, and splitting with >>> 48, << 16 >>> 32 and << 48 >>> 48 returns 1, 2
    // and 3.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // Each derived key is the packed key XORed with a fixed constant, handed to the call that
    // needs it.
    long panelKey = key ^ 0x45fb1bea9d56L;
    long messageKey = key ^ 0x2dfd462c3540L;
    int messageKeyHigh = (int) (messageKey >>> 48);
    int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
    int messageKeyLow = (int) (messageKey << 48 >>> 48);
    long textKey = key ^ 0x7f80c6269b33L;
    try {
      // One boolean field is set before flags() is read and another right after; the first is
      // tested again when the OK text is chosen.
      f.c(7384639288837895894L, key).setBoolean(this, true);
      int[] flags = DialogSupport.flags();
      f.c(7384756419060453677L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel) f.c(7384217025534395085L, key).get(this)).setForeground(JBColor.GRAY);
      this.controller = controller;
      // The panel gets the controller, a key derived from the caller's, and this dialog.
      linePanel = new ConsentPanel(controller, panelKey, this);
      ((ConsentPanel) f.c(7384290531108114511L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // The OK label comes from the string table only when flags() is non-null and the boolean set
      // above is still true; otherwise a reflective call on a field's value supplies it.
      if (flags != null && f.c(7384639288837895894L, key).getBoolean(this)) {
        okText = (String) invoke(null,
                                 f.a((char) messageKeyHigh,
                                     decodeString(378792300 - (char) -22821, 378792300 - (char) -31499, (int) key),
                                     messageKeyMiddle, messageKeyLow, new Object[0]),
                                 f.d(7314483395554255253L, key));
      }
      else {
        okText = (String) invoke(null, f.a(f.c(7384363176616160330L, key).get(this), textKey),
                                 f.d(7384442769419057288L, key));
      }
      setOKButtonText(okText);
      // Cancel is disabled here and its button hidden after init, so closing goes through the
      // doCancelAction overrides rather than a visible button.
      getCancelAction().setEnabled(false);

      init();

      getButton(getCancelAction()).setVisible(false);
      // Registering the panel with the dialog's disposable disposes it together with the dialog.
      Disposer.register(getDisposable(), (ConsentPanel) f.c(7384290531108114511L, key).get(this));
    }
    catch (Throwable thrown) {
      // Any failure, reflective ones included, leaves the constructor unchecked and unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a link whose text is a table string resolved with a key split from the three parts;
   * clicking it runs openHttpSettings.
   */
  private JComponent createActionLink(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long linkKey = key ^ 0x272b94b5caf4L;
      String text = (String) invoke(null,
                                    f.a((char) (int) (linkKey >>> 48),
                                        decodeString(-1005962250 - -(char) -32466, -1005962250 - -(char) -15887, (int) key),
                                        (int) (linkKey << 16 >>> 32), (int) (linkKey << 48 >>> 48), new Object[0]),
                                    f.d(-7334594463339586015L, key));
      return new ActionLink(text, this::openHttpSettings);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the result and a derived key to a reflective method on a field's value and returns its
   * answer as DialogSupport; failures propagate unchecked.
   */
  DialogSupport adaptResult(Client result, long key) {
    try {
      long resultKey = key ^ 0x1af2671100e7L;
      Object panel = f.c(-5431835447214996821L, key).get(this);
      return (DialogSupport) invoke(panel, f.a(result, resultKey), f.d(-5430426305957394618L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a field's value, through a reflective call, which component to focus; when flags() is
   * non-null a null answer falls back to the wrapper's default.
   */
  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    try {
      // Here the key is a constant rather than a parameter, and the derived key is that constant
      // XORed with another.
      long key = 5076949216993L;
      long focusKey = key ^ 0x39a65da2656bL;
      int[] flags = DialogSupport.flags();
      Object panel = f.c(3188115737955310091L, key).get(this);
      JComponent component = (JComponent) invoke(panel, f.a(focusKey), f.d(3171508209757411187L, key));
      if (flags == null) {
        return component;
      }
      return component != null ? component : super.getPreferredFocusedComponent();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the panel stored in a field, read reflectively, for the wrapper to place in the
   * center.
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ConsentPanel) f.c(8464886336067715916L, 39063989417894L).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Null drops the wrapper's content-pane border; the south panel gets its own border below.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // Keeps the wrapper's button row but replaces its border with the default one.
    JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    // Calls super first so the default OK and Cancel actions exist, then turns off the wrapper's
    // auto-adjust setting.
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  /**
   * Any cancel the wrapper triggers through this listener goes to onCancelLink instead of the
   * stock handling.
   */
  @Override
  protected @NotNull ActionListener createCancelAction() {
    return this::onCancelLink;
  }

  /**
   * With null flags every cancel event is ignored. A window-close request goes to a reflective
   * method on this dialog instead of the wrapper's cancel, and other events fall through to super.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 135600572283274L;
      int[] flags = DialogSupport.flags();
      if (flags == null) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING
      if (source instanceof WindowEvent && source.getID() == 201) {
        invoke(this, f.c(), f.d(4280816200302537982L, key));
        return;
      }

      super.doCancelAction(source);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Does not call the wrapper's own cancel; it only calls a reflective method on this dialog,
   * which decides whether and how the dialog closes.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 117746688664665L;
      invoke(this, f.c(), f.d(2790987000368935213L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * A boolean field counts as confirmation; if it is false and flags() is non-null, a static call
   * on the content pane decides. Once confirmed, the method logs one of two events, calls a static
   * method with the controller, makes a last logger call and closes through super. The finally
   * block still reports a boolean to the controller when one of those steps throws.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 49167534286534L;
      long contentKey = key ^ 0x6aab09114719L;
      long loggerKey = key ^ 0x5d7df40aa263L;
      long flagOnKey = key ^ 0x74ffa44b1cL;
      long flagOffKey = key ^ 0x338b5f9620daL;
      long controllerKey = key ^ 0x912844bcf67L;
      // Splits the derived key into the char, int and 16-bit parts the controller call takes.
      int controllerKeyHigh = (int) (controllerKey >>> 48);
      int controllerKeyMiddle = (int) (controllerKey << 16 >>> 32);
      int controllerKeyLow = (int) (controllerKey << 48 >>> 48);
      long flushKey = key ^ 0x777b0faea710L;
      long doneKey = key ^ 0x2dc318cdd18dL;
      int[] flags = DialogSupport.flags();
      boolean confirmed = f.c(7212683189144941749L, key).getBoolean(this);
      if (flags != null && !confirmed) {
        confirmed = (Boolean) invoke(null, f.a(getContentPane(), contentKey), f.d(7216483970386923145L, key));
      }
      // An unconfirmed press returns before the try, so the dialog stays open and the finally
      // block with its controller notification is skipped.
      if (!confirmed) {
        return;
      }
      try {
        Logger logger = (Logger) invoke(null, f.a(loggerKey), f.d(7448875125583248101L, key));
        // Re-reads the field instead of using confirmed, so a press confirmed only by the static
        // call takes the second logger branch, unless that call changed the field.
        if (flags != null && f.c(7212683189144941749L, key).getBoolean(this)) {
          invoke(logger, f.a(flagOnKey), f.d(7216546003915482798L, key));
        }
        else {
          invoke(logger, f.a(flagOffKey), f.d(7216650602098843060L, key));
        }
        invoke(null,
               f.a((char) controllerKeyHigh, controllerKeyMiddle, f.c(7212968097326001705L, key).get(this),
                   controllerKeyLow),
               f.d(7216701892558540379L, key));
        invoke(logger, f.a(flushKey), f.d(7434084897416203637L, key));
        // super closes the dialog with the OK exit code.
        super.doOKAction();
      }
      finally {
        // The flag sent to the controller is the field's value, inverted when flags() is non-null:
        // a true field with non-null flags sends false, and with null flags it sends true.
        ConsentController dialogController = (ConsentController) f.c(7212968097326001705L, key).get(this);
        boolean flag = f.c(7212683189144941749L, key).getBoolean(this);
        if (flags != null) {
          flag = !flag;
        }
        invoke(dialogController, f.a(doneKey, flag), f.d(7454705829014736114L, key));
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Hides the splash first so it does not cover the modal dialog, then makes a static reflective
   * call with a field's value, then shows the dialog; for this IDE-modal dialog show() returns
   * only after it closes.
   */
  @Override
  public void showDialog(long key) {
    try {
      long showKey = key ^ 0x4af9946e6803L;
      int showKeyHigh = (int) (showKey >>> 48);
      int showKeyMiddle = (int) (showKey << 16 >>> 32);
      int showKeyLow = (int) (showKey << 48 >>> 48);
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      invoke(null,
             f.a((char) showKeyHigh, f.c(-5152740454661442995L, key).get(this), showKeyMiddle, showKeyLow),
             f.d(-5169893408739947567L, key));
      show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores enabled in a boolean field on every call, but goes on only when flags() is non-null. A
   * false value also sets a second field to true, and nothing here resets it, so once disabled
   * that field stays true. It then calls a method on this with the split text key.
   */
  @Override
  public void setOkEnabled(long key, boolean enabled) {
    try {
      long textKey = key ^ 0x7376ed2035beL;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      int[] flags = DialogSupport.flags();
      f.c(1165576107390206081L, key).setBoolean(this, enabled);
      if (flags == null) {
        return;
      }
      if (!enabled) {
        f.c(1165477737559500666L, key).setBoolean(this, true);
      }
      invoke(this, f.a((char) textKeyHigh, textKeyMiddle, textKeyLow), f.d(1158316658546606527L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses the OK label from two boolean fields. With non-null flags and the first one true, the
   * second picks between two table strings whose index arguments differ by one; otherwise a
   * reflective call on a field's value supplies the text.
   */
  private void updateOkText(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x298e213276a9L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long textKey = key ^ 0x7bf3a138d8daL;
      int[] flags = DialogSupport.flags();
      String text;
      if (flags != null && f.c(2707373925281379647L, key).getBoolean(this)) {
        if (f.c(2707482121940505284L, key).getBoolean(this)) {
          text = (String) invoke(null,
                                 f.a((char) messageKeyHigh,
                                     decodeString(1905102450 - (char) -29448, -1905102450 - -23644, (int) key),
                                     messageKeyMiddle, messageKeyLow, new Object[0]),
                                 f.d(2768385112442626684L, key));
        }
        else {
          text = (String) invoke(null,
                                 f.a((char) messageKeyHigh,
                                     decodeString(1905102450 - (char) -29449, -1905102450 - -29683, (int) key),
                                     messageKeyMiddle, messageKeyLow, new Object[0]),
                                 f.d(2768385112442626684L, key));
        }
      }
      else {
        text = (String) invoke(null, f.a(f.c(2707652232235462563L, key).get(this), textKey),
                               f.d(2707731965531061089L, key));
      }
      setOKButtonText(text);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * With non-null flags a null message becomes an empty string before it is set on the label; with
   * null flags it is passed as is.
   */
  @Override
  public void setMessage(@Nullable String message, long key) {
    try {
      int[] flags = DialogSupport.flags();
      JLabel label = (JLabel) f.c(2087812012447496270L, key).get(this);
      String text = message;
      if (flags != null) {
        text = text == null ? "" : message;
      }
      label.setText(text);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up the button the wrapper made for the OK action.
   */
  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Adds a reflectively created link, then, when flags() is non-null, a 20-pixel gap and the
   * message label. With null flags a static call receives 20 and the panel holds only the link.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 106266501730006L;
      long linkKey = key ^ 0x5dacdd1cd5c7L;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      int[] flags = DialogSupport.flags();
      JPanel buttonPanel = new JPanel(new FlowLayout());
      JComponent link = (JComponent) invoke(this, f.a((char) linkKeyHigh, linkKeyMiddle, linkKeyLow),
                                            f.d(5492022278735699584L, key));
      buttonPanel.add(link);
      if (flags == null) {
        invoke(null, f.a(20), f.d(5492133842629347384L, key));
        return buttonPanel;
      }
      buttonPanel.add(Box.createHorizontalStrut(20));
      buttonPanel.add((JLabel) f.c(5479004124451940542L, key).get(this));
      return buttonPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Serves as the cancel listener by calling a reflective method on this dialog; the event itself
   * is not used.
   */
  private void onCancelLink(ActionEvent event) {
    try {
      long key = 57651211820438L;
      invoke(this, f.c(), f.d(6878347493910005986L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes a static call, then passes a static field's value and a derived key to a method on its
   * result. Last, it opens the IDE's HTTP proxy settings, parented to the content panel.
   */
  private void openHttpSettings(ActionEvent event) {
    try {
      long key = 20787736698954L;
      long recorderKey = key ^ 0x632244c9a4efL;
      long eventKey = key ^ 0x1edc13c92e94L;
      Object recorder = invoke(null, f.a(recorderKey), f.d(7049125357993262185L, key));
      invoke(recorder, f.a(f.c(7109804403319743420L, key).get(null), eventKey), f.d(7060533947080668708L, key));
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws an IllegalStateException whose message is built from the string table for the given index
  private static void reportNull(int index) {
    long key = 57168324176090L;
    int[] flags = DialogSupport.flags();
    String text = decodeString(-1985448360 + -(char) -6290, -1985448360 - 32738, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(-1985448360 + -(char) -6291, 1985448360 + 30533, (int) key);
    // args[1] is filled only when flags() is non-null, with index 1 choosing one string and any
    // other index the other; otherwise it stays null and String.format writes it as null.
    if (flags != null) {
      if (index == 1) {
        args[1] = decodeString(-1985448360 + -(char) -6289, -1985448360 + -(char) -30359, (int) key);
      }
      else {
        args[1] = decodeString(-1985448360 + -(char) -6288, 1985448360 + (char) -4301, (int) key);
      }
    }
    throw new IllegalStateException(String.format(text, args));
  }

  // Calls the method and rethrows what the callee threw instead of its reflective wrapper
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Rethrowing the target exception lets callers see the callee's own exception type, and
      // sneakyThrow pass it on.
      throw e.getTargetException();
    }
  }

  /**
   * The cast to T is erased at runtime, so any Throwable, checked or not, leaves without being
   * wrapped or declared. The RuntimeException return type lets callers write throw sneakyThrow(e),
   * so the compiler treats that path as ending there.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Maps index and key to a slot, finishes that table entry on the first request and caches it.
   * Any later call that lands on the same slot gets the cached string whatever mask it passes.
   */
  private static String decodeString(int index, int mask, int key) {
    // Get the hash
    int hash = (index ^ key ^ 0x2634) & '\uffff';

    // Only the first request for a slot decodes, so the mask and key of that call fix the cached
    // result.
    if (decodedStrings[hash] == null) {
        // Get the string to decode and prepare the result
        char[] toDecode = encodedStrings[hash].toCharArray();

        // Get the prefix
        char prefix = (char) switch (toDecode[0] & '\377') {
          // The low byte of the entry's first character selects one of 256 fixed starting values;
          // the default covers 255.
          case 0 -> (char) 130;
          case 1 -> (char) 91;
          case 2 -> (char) 44;
          case 3 -> (char) 184;
          case 4 -> (char) 168;
          case 5 -> (char) 79;
          case 6 -> (char) 123;
          case 7 -> (char) 200;
          case 8 -> (char) 242;
          case 9 -> (char) 241;
          case 10 -> (char) 33;
          case 11 -> (char) 137;
          case 12 -> (char) 177;
          case 13 -> (char) 136;
          case 14 -> (char) 65;
          case 15 -> (char) 134;
          case 16 -> (char) 142;
          case 17 -> (char) 224;
          case 18 -> (char) 120;
          case 19 -> (char) 16;
          case 20 -> (char) 212;
          case 21 -> (char) 187;
          case 22 -> (char) 2;
          case 23 -> (char) 179;
          case 24 -> (char) 77;
          case 25 -> (char) 12;
          case 26 -> (char) 237;
          case 27 -> (char) 3;
          case 28 -> (char) 222;
          case 29 -> (char) 235;
          case 30 -> (char) 8;
          case 31 -> (char) 99;
          case 32 -> (char) 116;
          case 33 -> (char) 216;
          case 34 -> (char) 149;
          case 35 -> (char) 197;
          case 36 -> (char) 6;
          case 37 -> (char) 208;
          case 38 -> (char) 66;
          case 39 -> (char) 243;
          case 40 -> (char) 39;
          case 41 -> (char) 30;
          case 42 -> (char) 101;
          case 43 -> (char) 146;
          case 44 -> (char) 49;
          case 45 -> (char) 214;
          case 46 -> (char) 240;
          case 47 -> (char) 128;
          case 48 -> (char) 115;
          case 49 -> (char) 57;
          case 50 -> (char) 37;
          case 51 -> (char) 75;
          case 52 -> (char) 170;
          case 53 -> (char) 111;
          case 54 -> (char) 171;
          case 55 -> (char) 141;
          case 56 -> (char) 68;
          case 57 -> (char) 102;
          case 58 -> (char) 180;
          case 59 -> (char) 51;
          case 60 -> (char) 206;
          case 61 -> (char) 55;
          case 62 -> (char) 223;
          case 63 -> (char) 203;
          case 64 -> (char) 185;
          case 65 -> (char) 162;
          case 66 -> (char) 14;
          case 67 -> (char) 78;
          case 68 -> (char) 231;
          case 69 -> (char) 132;
          case 70 -> (char) 52;
          case 71 -> (char) 165;
          case 72 -> (char) 166;
          case 73 -> (char) 81;
          case 74 -> (char) 59;
          case 75 -> (char) 20;
          case 76 -> (char) 69;
          case 77 -> (char) 159;
          case 78 -> (char) 0;
          case 79 -> (char) 61;
          case 80 -> (char) 158;
          case 81 -> (char) 112;
          case 82 -> (char) 53;
          case 83 -> (char) 161;
          case 84 -> (char) 176;
          case 85 -> (char) 7;
          case 86 -> (char) 191;
          case 87 -> (char) 192;
          case 88 -> (char) 62;
          case 89 -> (char) 199;
          case 90 -> (char) 47;
          case 91 -> (char) 169;
          case 92 -> (char) 18;
          case 93 -> (char) 40;
          case 94 -> (char) 5;
          case 95 -> (char) 31;
          case 96 -> (char) 22;
          case 97 -> (char) 29;
          case 98 -> (char) 38;
          case 99 -> (char) 255;
          case 100 -> (char) 210;
          case 101 -> (char) 133;
          case 102 -> (char) 204;
          case 103 -> (char) 160;
          case 104 -> (char) 234;
          case 105 -> (char) 103;
          case 106 -> (char) 15;
          case 107 -> (char) 54;
          case 108 -> (char) 119;
          case 109 -> (char) 110;
          case 110 -> (char) 254;
          case 111 -> (char) 211;
          case 112 -> (char) 88;
          case 113 -> (char) 153;
          case 114 -> (char) 150;
          case 115 -> (char) 23;
          case 116 -> (char) 109;
          case 117 -> (char) 229;
          case 118 -> (char) 100;
          case 119 -> (char) 247;
          case 120 -> (char) 167;
          case 121 -> (char) 205;
          case 122 -> (char) 226;
          case 123 -> (char) 151;
          case 124 -> (char) 233;
          case 125 -> (char) 228;
          case 126 -> (char) 74;
          case 127 -> (char) 95;
          case 128 -> (char) 175;
          case 129 -> (char) 126;
          case 130 -> (char) 193;
          case 131 -> (char) 249;
          case 132 -> (char) 27;
          case 133 -> (char) 21;
          case 134 -> (char) 188;
          case 135 -> (char) 135;
          case 136 -> (char) 104;
          case 137 -> (char) 83;
          case 138 -> (char) 9;
          case 139 -> (char) 178;
          case 140 -> (char) 144;
          case 141 -> (char) 84;
          case 142 -> (char) 236;
          case 143 -> (char) 56;
          case 144 -> (char) 127;
          case 145 -> (char) 155;
          case 146 -> (char) 131;
          case 147 -> (char) 42;
          case 148 -> (char) 250;
          case 149 -> (char) 4;
          case 150 -> (char) 154;
          case 151 -> (char) 145;
          case 152 -> (char) 143;
          case 153 -> (char) 174;
          case 154 -> (char) 152;
          case 155 -> (char) 122;
          case 156 -> (char) 108;
          case 157 -> (char) 239;
          case 158 -> (char) 207;
          case 159 -> (char) 67;
          case 160 -> (char) 80;
          case 161 -> (char) 94;
          case 162 -> (char) 219;
          case 163 -> (char) 138;
          case 164 -> (char) 173;
          case 165 -> (char) 244;
          case 166 -> (char) 183;
          case 167 -> (char) 194;
          case 168 -> (char) 225;
          case 169 -> (char) 139;
          case 170 -> (char) 36;
          case 171 -> (char) 124;
          case 172 -> (char) 11;
          case 173 -> (char) 118;
          case 174 -> (char) 195;
          case 175 -> (char) 148;
          case 176 -> (char) 25;
          case 177 -> (char) 209;
          case 178 -> (char) 26;
          case 179 -> (char) 58;
          case 180 -> (char) 28;
          case 181 -> (char) 71;
          case 182 -> (char) 105;
          case 183 -> (char) 45;
          case 184 -> (char) 221;
          case 185 -> (char) 227;
          case 186 -> (char) 96;
          case 187 -> (char) 98;
          case 188 -> (char) 46;
          case 189 -> (char) 70;
          case 190 -> (char) 92;
          case 191 -> (char) 48;
          case 192 -> (char) 60;
          case 193 -> (char) 114;
          case 194 -> (char) 157;
          case 195 -> (char) 163;
          case 196 -> (char) 202;
          case 197 -> (char) 72;
          case 198 -> (char) 238;
          case 199 -> (char) 182;
          case 200 -> (char) 246;
          case 201 -> (char) 10;
          case 202 -> (char) 253;
          case 203 -> (char) 181;
          case 204 -> (char) 172;
          case 205 -> (char) 186;
          case 206 -> (char) 82;
          case 207 -> (char) 106;
          case 208 -> (char) 93;
          case 209 -> (char) 220;
          case 210 -> (char) 41;
          case 211 -> (char) 147;
          case 212 -> (char) 201;
          case 213 -> (char) 190;
          case 214 -> (char) 140;
          case 215 -> (char) 73;
          case 216 -> (char) 252;
          case 217 -> (char) 248;
          case 218 -> (char) 125;
          case 219 -> (char) 13;
          case 220 -> (char) 217;
          case 221 -> (char) 198;
          case 222 -> (char) 24;
          case 223 -> (char) 85;
          case 224 -> (char) 196;
          case 225 -> (char) 76;
          case 226 -> (char) 121;
          case 227 -> (char) 19;
          case 228 -> (char) 129;
          case 229 -> (char) 1;
          case 230 -> (char) 86;
          case 231 -> (char) 189;
          case 232 -> (char) 87;
          case 233 -> (char) 230;
          case 234 -> (char) 35;
          case 235 -> (char) 107;
          case 236 -> (char) 63;
          case 237 -> (char) 90;
          case 238 -> (char) 164;
          case 239 -> (char) 117;
          case 240 -> (char) 89;
          case 241 -> (char) 251;
          case 242 -> (char) 232;
          case 243 -> (char) 218;
          case 244 -> (char) 245;
          case 245 -> (char) 43;
          case 246 -> (char) 34;
          case 247 -> (char) 50;
          case 248 -> (char) 215;
          case 249 -> (char) 32;
          case 250 -> (char) 156;
          case 251 -> (char) 213;
          case 252 -> (char) 17;
          case 253 -> (char) 113;
          case 254 -> (char) 64;
          default -> (char) 97;
        };

        // Derive the two running keys from the call's mask and key
        int seed = mask ^ key;
        // Low byte of the seed minus the prefix, wrapped into 0..255; for example, a low byte of
        // 10 with prefix 30 gives -20, then 236.
        int suffix1 = (seed & 0xff) - prefix;
        if (suffix1 < 0) {
            suffix1 += 256;
        }
        // The seed's second byte is treated the same way, so both running keys start within
        // 0..255.
        int suffix2 = ((seed & 0xffff) >>> 8) - prefix;
        if (suffix2 < 0) {
            suffix2 += 256;
        }

        // Do the main decoding loop
        for (int i = 0; i < toDecode.length; i++) {
            // Even positions use the first running key and odd positions the second, so each key
            // advances only on its own half of the characters.
            if ((i & 1) == 0) {
                // XOR with a key below 256 changes only the low byte of each char.
                toDecode[i] = (char) (toDecode[i] ^ suffix1);
                // The key rotates right by three within a byte and mixes in the character just
                // decoded: key 0x01 becomes 0x20, and XOR with a decoded 0x41 gives 0x61.
                suffix1 = ((suffix1 >>> 3 | suffix1 << 5) ^ toDecode[i]) & '\u00ff';
            } else {
                toDecode[i] = (char) (toDecode[i] ^ suffix2);
                suffix2 = ((suffix2 >>> 3 | suffix2 << 5) ^ toDecode[i]) & '\u00ff';
            }
        }

        // Build the string
        decodedStrings[hash] = new String(toDecode).intern();
    }

    // Later calls for this slot skip the decoding and return here directly.
    return decodedStrings[hash];
  }
}
