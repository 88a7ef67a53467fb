/*
 * Shows a modal IDE dialog that asks the user for consent and reports the answer to an Owner
 * callback. The constructor builds a CenterPanel and the OK label, and then DialogWrapper.init()
 * pulls in the center and south panels through the create* overrides. Cancel is disabled and
 * hidden, so OK is the only button. Outside code drives the dialog through ConsentDialogApi:
 * showWindow opens it, setOkEnabled sets the consent flag and relabels OK, and setMessage fills
 * the status label. Most work goes through methods and fields that ReflectionHelper looks up from
 * numeric ids and a long key; call() invokes them, sneakyThrow rethrows their checked exceptions
 * unchecked, and visible text comes from the decode() cache over a static string table.
 */
package com.intellij.ide.consent;

import com.intellij.ide.activation.Node2;
import com.intellij.ide.activation.events.EventLogger;
import com.intellij.ide.activation.reflect.ReflectionHelper;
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

final class PrivacyConsentDialog extends DialogWrapper implements ConsentDialogApi {
  /**
   * Built before init() runs, because createCenterPanel hands back this instance; it is disposed
   * together with the dialog.
   */
  private final CenterPanel centerPanel;

  private final Owner callback;
  /**
   * Status text in the south row, next to the proxy link; setMessage writes it and it is drawn
   * gray.
   */
  private final JLabel messageLabel = new JLabel();

  /**
   * Chooses the OK label and which branch doDOKAction takes; only setOkEnabled changes it after
   * construction.
   */
  private boolean consentGiven;
  /**
   * Sticky: it becomes true the first time setOkEnabled(false) is called and is never cleared, so
   * later labels can tell "given again" from "given from the start".
   */
  private boolean consentRevoked;

  /**
   * Raw entries filled by the static initializer; decode() reads them by index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache, parallel to encodedStrings; decode() fills a slot on its first request and returns
   * the same interned string afterwards.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: each chunk is prefixed by its length and XOR-ed with a salt.
  static {
    // Chunk loop: each pass XORs one chunk, char by char, with salt ^ chunkKey(i), stores it, then
    // reads the next chunk's length from the char right after it; when a block runs out, the
    // second block is loaded with its own salt and first length, and the loop stops after that
    // block.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\f';
    // Starts at -1 because the increment at the top of each pass skips over the length char that
    // comes before a chunk.
    int position = -1;
    int salt = 76;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        chunk[index] = (char) (chunk[index] ^ (salt ^ chunkKey(index)));
        index++;
      }
      while (index < chunk.length);
      strings[count++] = new String(chunk).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0012';
      position = -1;
      salt = 75;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * The key comes from the caller and is XOR-ed with fixed constants to get the sub-keys passed to
   * each reflective call.
   */
  PrivacyConsentDialog(long key, Owner owner) {
    super(null, true, IdeModalityType.IDE);
    try {
      long panelKey = key ^ 0x752159f6f9eeL;
      long textKey = key ^ 0x60e58896c8d9L;
      // Splits a 48-bit sub-key into three parts that createLink shows how to join again: for
      // example 0x123456789ABC gives high 0x1234, mid 0x56789A (bits 8 to 31) and low 0xBC.
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 40);
      int textKeyLow = (int) (textKey << 56 >>> 56);
      long ownerTextKey = key ^ 0xce290e08271L;

      // Because this is set just above, the check below takes the consent-given branch for the
      // first OK label.
      consentGiven = true;
      consentRevoked = false;
      messageLabel.setForeground(JBColor.GRAY);
      callback = owner;
      centerPanel = new CenterPanel(owner, panelKey, this);
      centerPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      if (consentGiven) {
        okText = (String) call(ReflectionHelper.method(1962773175461471763L, key), null,
                               ReflectionHelper.args(textKeyHigh, textKeyMid, (byte) textKeyLow,
                                                     decode(430696020 - (char) -3673, 430696020 - (char) -4063, (int) key),
                                                     new Object[0]));
      }
      else {
        okText = (String) call(ReflectionHelper.method(1823627264760189936L, key), null,
                               ReflectionHelper.args(ownerTextKey, callback));
      }
      setOKButtonText(okText);
      getCancelAction().setEnabled(false);
      // init() calls createCenterPanel and createSouthPanel, so centerPanel, callback and the OK
      // text must be set before it; the button lookup below only works after it.
      init();
      // Hiding the button as well as disabling its action leaves OK as the only visible choice.
      getButton(getCancelAction()).setVisible(false);
      // Ties centerPanel's lifetime to the dialog's disposable, so closing the dialog disposes it.
      Disposer.register(getDisposable(), centerPanel);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLink(int keyHigh, int keyMid, byte keyLow) {
    try {
      // Undoes the split used by callers: high fills bits 32 and up, mid is cut to its low 24 bits
      // and moved to bits 8 to 31, and keyLow is sign-extended and then masked to its low 8 bits.
      // With 0x1234, 0x56789A and (byte) 0xBC this gives 0x123456789ABC again.
      long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long textKey = key ^ 0x3fbe849b5497L;
      String text = (String) call(ReflectionHelper.method(-8686471065351325091L, key), null,
                                  ReflectionHelper.args((int) (textKey >>> 32), (int) (textKey << 32 >>> 40),
                                                        (byte) (int) (textKey << 56 >>> 56),
                                                        decode(363326040 - (char) -32394, 363326040 - (char) -19295, (int) key),
                                                        new Object[0]));
      // The link's click goes to openProxySettings.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Hands the node and a split sub-key to a reflectively found method on centerPanel and casts the
   * result to Item.
   */
  Item resolve(long key, Node2 node) {
    try {
      long resolveKey = key ^ 0x58dac593d696L;
      int resolveKeyHigh = (int) (resolveKey >>> 32);
      int resolveKeyMid = (int) (resolveKey << 32 >>> 40);
      int resolveKeyLow = (int) (resolveKey << 56 >>> 56);
      return (Item) call(ReflectionHelper.method(8914331737350960309L, key), centerPanel,
                         ReflectionHelper.args(node, resolveKeyHigh, resolveKeyMid, (byte) resolveKeyLow));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 79440063602743L;
      long focusKey = key ^ 0x3fe1f3e43b6aL;
      int focusKeyHigh = (int) (focusKey >>> 32);
      int focusKeyMid = (int) (focusKey << 32 >>> 40);
      int focusKeyLow = (int) (focusKey << 56 >>> 56);
      JComponent component = (JComponent) call(ReflectionHelper.method(-6642850878854039692L, key), centerPanel,
                                               ReflectionHelper.args(focusKeyHigh, focusKeyMid, (byte) focusKeyLow));
      // If the panel names no component, the DialogWrapper default focus is used.
      return component != null ? component : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    return centerPanel;
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Null removes the default padding around the content, so the center panel fills the window;
    // its own bottom 1px line is the separator from the button row.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    // The south row gets the default border back, since the content pane border above was dropped.
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Runs after the superclass builds the actions and turns off automatic resizing of the window.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Points the Cancel action at handleCancel, so the hidden button cannot end the dialog through
    // the default cancel path.
    return this::handleCancel;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 71748425034778L;
      // Closing the window (for example with its title-bar button) goes to a reflective method on
      // this dialog and skips the superclass, so the dialog does not close the usual way; any
      // other event gets the default cancel handling.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        call(ReflectionHelper.method(3450711705260506110L, key), this, ReflectionHelper.noArgs());
        return;
      }
      super.doCancelAction(source);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 120554125212769L;
      // Every no-argument cancel request goes to a reflective method on this dialog and never
      // reaches DialogWrapper's own cancel.
      call(ReflectionHelper.method(4582492777504942981L, key), this, ReflectionHelper.noArgs());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 116744732045172L;
      long confirmKey = key ^ 0xe1eab7f24b9L;
      long loggerKey = key ^ 0x66e75a7e1e5L;
      long receivedKey = key ^ 0x65d54f6fb92dL;
      long declinedKey = key ^ 0x8fde2c6fd70L;
      long savedKey = key ^ 0x4af17698c36fL;
      long loggerFinishKey = key ^ 0x5361b7a82702L;
      long answerKey = key ^ 0x4465cfdc5c8fL;
      int answerKeyHigh = (int) (answerKey >>> 32);
      int answerKeyMid = (int) (answerKey << 32 >>> 40);
      int answerKeyLow = (int) (answerKey << 56 >>> 56);

      // Only when consent is not given does a reflective check with the content pane run first; a
      // false answer returns at once and leaves the dialog open. Because that return comes before
      // the try below, the finally notice is not sent in that case.
      if (!consentGiven) {
        // Without consent the user has to confirm before the dialog closes.
        boolean confirmed = (Boolean) call(ReflectionHelper.method(7819194292708295267L, key), null,
                                           ReflectionHelper.args(confirmKey, getContentPane()));
        if (!confirmed) {
          return;
        }
      }
      try {
        // The logger comes first, so that the finish call after the save below can close what it
        // started.
        EventLogger eventLogger = (EventLogger) call(ReflectionHelper.method(7988401785945980938L, key), null,
                                                     ReflectionHelper.args(loggerKey));
        // Both branches pass callback and the same static field value; they differ in the target
        // method and sub-key, chosen by the current consent flag.
        if (consentGiven) {
          call(ReflectionHelper.method(7916443218981537376L, key), null,
               ReflectionHelper.args(callback, ReflectionHelper.field(7917808491406702128L, key).get(null), receivedKey, null));
        }
        else {
          call(ReflectionHelper.method(7916412965805721575L, key), null,
               ReflectionHelper.args(declinedKey, callback, ReflectionHelper.field(7917808491406702128L, key).get(null)));
        }
        call(ReflectionHelper.method(7819123489088768277L, key), null, ReflectionHelper.args(savedKey, callback));
        call(ReflectionHelper.method(7988818569863177246L, key), eventLogger, ReflectionHelper.args(loggerFinishKey));
        // The dialog closes only after the record, save and logger steps have all returned without
        // throwing.
        super.doOKAction();
      }
      finally {
        // Runs even if a step above threw, so the callback always learns the outcome, as
        // !consentGiven, once the confirmation has passed.
        call(ReflectionHelper.method(7833310104991161613L, key), callback,
             ReflectionHelper.args(!consentGiven, answerKeyHigh, answerKeyMid, (byte) answerKeyLow));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showWindow(long key) {
    try {
      long windowKey = key ^ 0xec0e587cec4L;
      // The startup splash is hidden for this window before it is shown, so the splash cannot
      // cover the modal dialog.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      // A reflective call is made with the callback before show(), so it runs before the dialog
      // appears.
      call(ReflectionHelper.method(4718354833087912183L, key), null, ReflectionHelper.args(windowKey, callback));
      show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setOkEnabled(boolean isEnabled, long key) {
    long textKey = key ^ 0x418e592fcbd0L;
    consentGiven = isEnabled;
    if (!isEnabled) {
      consentRevoked = true;
    }
    // The label is rebuilt at once, so it always matches the newest flag values.
    updateOkButtonText(textKey);
  }

  private void updateOkButtonText(long key) {
    try {
      long textKey = key ^ 0x7244397dcba3L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 40);
      int textKeyLow = (int) (textKey << 56 >>> 56);
      long ownerTextKey = key ^ 0x1e43210b810bL;
      String okText;
      // Three labels: consent given with no earlier revoke, consent given again after a revoke,
      // and no consent, whose text comes from the callback.
      if (consentGiven) {
        if (consentRevoked) {
          // Same text method as the next branch; only the decoded string argument differs.
          okText = (String) call(ReflectionHelper.method(1749430118354314601L, key), null,
                                 ReflectionHelper.args(textKeyHigh, textKeyMid, (byte) textKeyLow,
                                                       decode(-1472047170 - 24553, -1472047170 + -(char) -27537, (int) key),
                                                       new Object[0]));
        }
        else {
          okText = (String) call(ReflectionHelper.method(1749430118354314601L, key), null,
                                 ReflectionHelper.args(textKeyHigh, textKeyMid, (byte) textKeyLow,
                                                       decode(-1472047170 - 24554, 1472047170 + 23069, (int) key),
                                                       new Object[0]));
        }
      }
      else {
        okText = (String) call(ReflectionHelper.method(1888347399224856714L, key), null,
                               ReflectionHelper.args(ownerTextKey, callback));
      }
      setOKButtonText(okText);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setMessage(int keyHigh, int keyMid, byte keyLow, @Nullable String message) {
    // Null is turned into an empty string, so passing null clears the label. The three key
    // arguments are not used.
    if (message == null) {
      message = "";
    }
    messageLabel.setText(message);
  }

  @Override
  public JButton getOKButton() {
    // Is null until init() has created the buttons.
    return getButton(getOKAction());
  }

  @Override
  protected @NotNull JPanel createSouthAdditionalPanel() {
    long key = 85733126904967L;
    long linkKey = key ^ 0x10f5a6cb9a71L;
    int linkKeyHigh = (int) (linkKey >>> 32);
    int linkKeyMid = (int) (linkKey << 32 >>> 40);
    int linkKeyLow = (int) (linkKey << 56 >>> 56);
    // Left of the buttons: the proxy link, a 20px gap, then the status label; FlowLayout keeps
    // them on one line.
    JPanel panel = new JPanel(new FlowLayout());
    panel.add(createLink(linkKeyHigh, linkKeyMid, (byte) linkKeyLow));
    // The link's key is built from a fixed constant, because DialogWrapper calls this method
    // during init() with no caller key.
    panel.add(Box.createHorizontalStrut(20));
    panel.add(messageLabel);
    return panel;
  }

  private void handleCancel(ActionEvent e) {
    try {
      long key = 79187399803116L;
      // A reflective method on this dialog does the cancel work for the hidden Cancel action.
      call(ReflectionHelper.method(222203908836071176L, key), this, ReflectionHelper.noArgs());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void openProxySettings(ActionEvent e) {
    try {
      long key = 107270549517279L;
      long serviceKey = key ^ 0xdcc6b103d4eL;
      long eventKey = key ^ 0x440c4e00d1fdL;
      // A service object is fetched by reflection and given an event together with a static field
      // value before the proxy settings open.
      Object service = call(ReflectionHelper.method(-5586844274669921119L, key), null, ReflectionHelper.args(serviceKey));
      call(ReflectionHelper.method(-5756819320226057374L, key), service,
           ReflectionHelper.args(eventKey, ReflectionHelper.field(-5671510234990253413L, key).get(null)));

      // Opens the IDE's HTTP proxy settings relative to the dialog's content panel.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes a reflectively resolved method and rethrows what the target threw.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Other reflection errors such as IllegalAccessException are not caught here and pass to the
      // caller unchanged.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Rethrows the target's own exception instead of the reflection wrapper, so callers and
      // sneakyThrow see the real cause.
      throw e.getTargetException();
    }
  }

  /**
   * The key repeats every 7 positions: index 7 gets the same value as index 0 (125), index 8 the
   * same as index 1 (59).
   */
  private static int chunkKey(int index) {
    switch (index % 7) {
      case 0: return 125;
      case 1: return 59;
      case 2: return 63;
      case 3: return 78;
      case 4: return 127;
      case 5: return 20;
      default: return 26;
    }
  }

  /**
   * The first and third arguments choose the table slot, and the second and third give the seed
   * for the two stream keys. Results are cached, so each slot is worked out only once.
   */
  private static String decode(int first, int second, int third) {
    // Only the low 16 bits are kept, so the index is never negative.
    int index = (first ^ third ^ 0xffffee15) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The first char's low byte, passed through the lookup table, is subtracted from both stream
      // keys.
      int base = substitute(chars[0] & 0xff);
      int seed = second ^ third;
      // Keeps the key in 0 to 255: for example seed low byte 10 and base 30 give -20, and adding
      // 256 makes 236.
      int evenKey = (seed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses the seed's second byte, bits 8 to 15, with the same wrap into 0
      // to 255.
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        // Even and odd positions each have their own key. After each char, that key is rotated
        // right by 3 within 8 bits (0x01 becomes 0x20) and XOR-ed with the char just decoded, so
        // every output depends on the ones before it.
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * A fixed one-byte lookup used by decode; its argument is always masked to 0 to 255 there, and
   * 255, which is not listed, takes the default.
   */
  private static int substitute(int value) {
    switch (value) {
      case 0: return 158; case 1: return 222; case 2: return 103; case 3: return 13; case 4: return 180; case 5: return 19; case 6: return 194; case 7: return 173;
      case 8: return 116; case 9: return 182; case 10: return 3; case 11: return 205; case 12: return 121; case 13: return 74; case 14: return 63; case 15: return 159;
      case 16: return 61; case 17: return 199; case 18: return 47; case 19: return 185; case 20: return 236; case 21: return 141; case 22: return 89; case 23: return 136;
      case 24: return 178; case 25: return 134; case 26: return 163; case 27: return 83; case 28: return 7; case 29: return 193; case 30: return 17; case 31: return 55;
      case 32: return 14; case 33: return 129; case 34: return 77; case 35: return 128; case 36: return 31; case 37: return 235; case 38: return 157; case 39: return 147;
      case 40: return 232; case 41: return 50; case 42: return 234; case 43: return 44; case 44: return 139; case 45: return 131; case 46: return 242; case 47: return 248;
      case 48: return 107; case 49: return 6; case 50: return 200; case 51: return 43; case 52: return 82; case 53: return 54; case 54: return 181; case 55: return 22;
      case 56: return 137; case 57: return 86; case 58: return 155; case 59: return 18; case 60: return 9; case 61: return 154; case 62: return 65; case 63: return 88;
      case 64: return 104; case 65: return 67; case 66: return 247; case 67: return 213; case 68: return 66; case 69: return 30; case 70: return 99; case 71: return 169;
      case 72: return 122; case 73: return 245; case 74: return 176; case 75: return 167; case 76: return 93; case 77: return 202; case 78: return 215; case 79: return 218;
      case 80: return 162; case 81: return 211; case 82: return 228; case 83: return 143; case 84: return 250; case 85: return 37; case 86: return 25; case 87: return 73;
      case 88: return 227; case 89: return 252; case 90: return 111; case 91: return 35; case 92: return 62; case 93: return 101; case 94: return 197; case 95: return 87;
      case 96: return 68; case 97: return 184; case 98: return 0; case 99: return 34; case 100: return 105; case 101: return 72; case 102: return 161; case 103: return 59;
      case 104: return 110; case 105: return 164; case 106: return 241; case 107: return 120; case 108: return 75; case 109: return 26; case 110: return 32; case 111: return 212;
      case 112: return 188; case 113: return 231; case 114: return 223; case 115: return 42; case 116: return 253; case 117: return 57; case 118: return 203; case 119: return 125;
      case 120: return 113; case 121: return 149; case 122: return 174; case 123: return 20; case 124: return 152; case 125: return 144; case 126: return 46; case 127: return 145;
      case 128: return 84; case 129: return 179; case 130: return 94; case 131: return 112; case 132: return 126; case 133: return 97; case 134: return 168; case 135: return 216;
      case 136: return 71; case 137: return 148; case 138: return 123; case 139: return 21; case 140: return 45; case 141: return 251; case 142: return 183; case 143: return 81;
      case 144: return 171; case 145: return 201; case 146: return 166; case 147: return 100; case 148: return 70; case 149: return 175; case 150: return 29; case 151: return 233;
      case 152: return 150; case 153: return 195; case 154: return 102; case 155: return 243; case 156: return 132; case 157: return 208; case 158: return 76; case 159: return 11;
      case 160: return 229; case 161: return 16; case 162: return 49; case 163: return 8; case 164: return 56; case 165: return 210; case 166: return 95; case 167: return 146;
      case 168: return 48; case 169: return 133; case 170: return 230; case 171: return 156; case 172: return 12; case 173: return 127; case 174: return 28; case 175: return 172;
      case 176: return 170; case 177: return 254; case 178: return 53; case 179: return 1; case 180: return 214; case 181: return 221; case 182: return 226; case 183: return 238;
      case 184: return 117; case 185: return 92; case 186: return 138; case 187: return 5; case 188: return 24; case 189: return 249; case 190: return 160; case 191: return 90;
      case 192: return 40; case 193: return 78; case 194: return 255; case 195: return 189; case 196: return 114; case 197: return 4; case 198: return 246; case 199: return 15;
      case 200: return 237; case 201: return 118; case 202: return 206; case 203: return 60; case 204: return 33; case 205: return 204; case 206: return 27; case 207: return 186;
      case 208: return 69; case 209: return 142; case 210: return 217; case 211: return 130; case 212: return 109; case 213: return 119; case 214: return 192; case 215: return 52;
      case 216: return 187; case 217: return 219; case 218: return 91; case 219: return 198; case 220: return 165; case 221: return 190; case 222: return 98; case 223: return 177;
      case 224: return 140; case 225: return 80; case 226: return 2; case 227: return 239; case 228: return 36; case 229: return 96; case 230: return 207; case 231: return 191;
      case 232: return 124; case 233: return 240; case 234: return 79; case 235: return 41; case 236: return 10; case 237: return 220; case 238: return 115; case 239: return 85;
      case 240: return 225; case 241: return 224; case 242: return 209; case 243: return 151; case 244: return 51; case 245: return 135; case 246: return 244; case 247: return 38;
      case 248: return 39; case 249: return 108; case 250: return 196; case 251: return 58; case 252: return 23; case 253: return 153; case 254: return 64;
      default: return 106;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
