/*
 * A modal IDE dialog shows a center panel, a single OK button, a help link and a gray message
 * label, and sends most of its work through methods and fields that ReflectionBridge resolves from
 * numeric keys. Each entry point XORs a base key with constants to get per-call keys and passes
 * them, with its arguments, to invoke, which rethrows the target's own exception unchecked.
 * Visible text comes from decryptInt, which decodes entries of the static string table on first
 * use and caches them. The constructor must run before showDialog, and doOKAction runs a fixed
 * sequence of calls after validation. The modified and accepted flags, set by the constructor and
 * setAccepted, are the state that updateOkText reads to choose the OK text.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.consent.ActionSet;
import com.intellij.ide.consent.DecisionRequest;
import com.intellij.ide.consent.state.StateService;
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

import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * Implements DialogHost, so the methods overridden from it (showDialog, setAccepted, setMessage,
 * getOkButton) are the ones the panel and callback can use to drive the dialog.
 */
final class ConsentDialog extends DialogWrapper implements DialogHost {
  private final CenterPanel centerPanel;
  private final ActionContext callback;
  private final JLabel messageLabel;
  /**
   * Set true by the constructor and by setAccepted(false); the constructor, doOKAction and
   * updateOkText read it to choose between their two branches.
   */
  private boolean modified;
  /**
   * Written only by setAccepted; updateOkText reads it to pick which table entry becomes the OK
   * text.
   */
  private boolean accepted;

  // encoded string table and its decoded cache
  private static final String[] strings;
  /**
   * Parallel to strings and of the same length; slot i stays null until decryptInt first decodes
   * entry i.
   */
  private static final String[] cache;

  // Unpacks the string table from its two packed blocks.
  static {
    // Eight slots; count is the next free slot, so the two blocks together must yield at most
    // eight chunks.
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    // The first chunk of a block has this implicit length; each later chunk is preceded by one
    // char holding its length.
    char chunkLength = '\f';
    int position = -1;
    int seed = 116;
    boolean secondBlock = false;
    while (true) {
      // The pre-increment skips the length char, so the substring starts just after it; on the
      // first pass position goes from -1 to 0.
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven constants by index mod 7, and each char is XORed with seed
        // ^ mask, so one block's chunks share one seed.
        switch (index % 7) {
          case 0:
            mask = 41;
            break;
          case 1:
            mask = 72;
            break;
          case 2:
            mask = 32;
            break;
          case 3:
            mask = 126;
            break;
          case 4:
            mask = 75;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 111;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Advances past the chunk; if data remains, the char now at position is the next chunk's
      // length and the loop continues from there.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // A block that is used up ends the loop only if it was the second one.
      if (secondBlock) {
        break;
      }
      // Switches to the second block, which has its own first-chunk length of 18 and seed 63.
      secondBlock = true;
      packed = "";
      packedLength = ""
              .length();
      chunkLength = '\u0012';
      position = -1;
      seed = 63;
    }
    // Published only after both blocks are done; cache starts empty with the same size as the
    // table.
    strings = decoded;
    cache = new String[8];
  }

  /**
   * The key arrives split into three parts and is rebuilt here; doOKAction splits keys the same
   * way when it passes them on.
   */
  ConsentDialog(char keyHigh, int keyMid, short keyLow, ActionContext callback) {
    // No parent window; modal across the whole IDE.
    super(null, true, IdeModalityType.IDE);
    // keyHigh fills bits 48-63, keyMid bits 16-47 and keyLow bits 0-15; the shift pairs drop sign
    // extension, so keyHigh=1, keyMid=2, keyLow=3 gives 0x0001000000020003.
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long panelKey = key ^ 0x419f1bdeec5cL;
    long messageKey = key ^ 0x58f77e8e29f5L;
    long fallbackKey = key ^ 0x4f8b7b0689c6L;
    // Must be set before the OK-text choice below reads it.
    this.modified = true;
    this.accepted = false;
    // Created before init because the south panel built during init adds this label.
    this.messageLabel = new JLabel();
    this.messageLabel.setForeground(JBColor.GRAY);
    this.callback = callback;
    ActionSet[] actionSets = NotificationUtil.getActionSets();
    // Built before init, since init calls createCenterPanel, which returns this field; the dialog
    // passes itself so the panel can call back through DialogHost.
    this.centerPanel = new CenterPanel(callback, panelKey, this);
    // A one-pixel bottom line separates the panel from the button row, replacing the content-pane
    // border that createContentPaneBorder removes.
    this.centerPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
    String okText;
    // Same rule as updateOkText: with no action sets and modified set, the text is a table entry;
    // otherwise it comes from the callback.
    if (actionSets == null && this.modified) {
      okText = (String) invoke(-1076225727875933692L, key, null, ReflectionBridge.args(
              decryptInt(-385476870 - -(char) -17066, 385476870 - (char) -26710, (int) key), messageKey,
              new Object[0]));
    } else {
      okText = (String) invoke(-888600873209075097L, key, null, ReflectionBridge.args(fallbackKey, this.callback));
    }
    setOKButtonText(okText);
    // Disabled before init so the cancel action starts inert.
    getCancelAction().setEnabled(false);

    init();

    // Hidden only after init, once the cancel button exists to be looked up.
    getButton(getCancelAction()).setVisible(false);
    // Ties the panel's disposal to the dialog's, so closing the dialog also disposes the panel.
    Disposer.register(getDisposable(), this.centerPanel);
  }

  /**
   * The link text is a table entry looked up with the given key; a click runs onSettings.
   */
  private JComponent createHelpLink(long key) {
    String text = (String) invoke(8373340383055912736L, key, null, ReflectionBridge.args(
            decryptInt(229372500 + 24353, -229372500 - 14213, (int) key), key ^ 0x36269a24acd1L, new Object[0]));
    return new ActionLink(text, this::onSettings);
  }

  /**
   * Passes the request to the center panel through the bridge, with a derived key, and casts
   * whatever comes back to Decision.
   */
  Decision decide(long key, DecisionRequest request) {
    long decideKey = key ^ 0x658e69108203L;
    return (Decision) invoke(7221721945463144499L, key, this.centerPanel, ReflectionBridge.args(decideKey, request));
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    // Uses a fixed base key because this override has no key parameter.
    long key = 60537990446245L;
    long focusKey = key ^ 0x59d3d721d5e5L;
    ActionSet[] actionSets = NotificationUtil.getActionSets();
    JComponent component = (JComponent) invoke(9170974335821424545L, key, this.centerPanel,
            ReflectionBridge.args(focusKey));
    // When action sets exist, the panel's choice is returned even if it is null; otherwise null
    // falls back to the DialogWrapper default.
    if (actionSets != null) {
      return component;
    }
    return component != null ? component : super.getPreferredFocusedComponent();
  }

  @Override
  protected JComponent createCenterPanel() {
    return this.centerPanel;
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // No outer border; the center panel's bottom line and the south panel's border supply the
    // edges.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent component = super.createSouthPanel();
    // The default border goes on the button row only, since the content pane has none.
    component.setBorder(createDefaultBorder());
    return component;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turned off after super, once the default actions exist.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Cancel events go to onCancel instead of the default handler.
    return this::onCancel;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    long key = 129097314835856L;
    // While action sets exist, cancel does nothing and the dialog stays open.
    if (NotificationUtil.getActionSets() != null) {
      return;
    }
    // A window-close request goes through the bridge on this dialog; every other event gets the
    // DialogWrapper default.
    if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
      invoke(-7029800905034379164L, key, this, ReflectionBridge.noArgs());
    } else {
      super.doCancelAction(source);
    }
  }

  @Override
  public void doCancelAction() {
    long key = 14620675455928L;
    // Always goes through the bridge rather than super, so a cancel from code does not take the
    // default close path.
    invoke(-5162997128321436084L, key, this, ReflectionBridge.noArgs());
  }

  @Override
  protected void doOKAction() {
    long key = 25322194235468L;
    long validateKey = key ^ 0x36bade9e311bL;
    long stateKey = key ^ 0x256ef27dc346L;
    long applyKey = key ^ 0x3747bfa0b3a4L;
    // applyKey is split like the constructor's parameters: bits 48-63, bits 16-47 and bits 0-15.
    int applyHigh = (int) (applyKey >>> 48);
    int applyMid = (int) (applyKey << 16 >>> 32);
    int applyLow = (int) (applyKey << 48 >>> 48);
    long alternativeKey = key ^ 0xfbb28d22502L;
    long commitKey = key ^ 0x77244948806L;
    long notifyKey = key ^ 0x476c9421995dL;
    int notifyHigh = (int) (notifyKey >>> 48);
    int notifyMid = (int) (notifyKey << 16 >>> 32);
    int notifyLow = (int) (notifyKey << 48 >>> 48);
    long resultKey = key ^ 0x31b5fae699adL;
    ActionSet[] actionSets = NotificationUtil.getActionSets();
    // Validation of the content pane runs only when there are no action sets and modified is
    // false; otherwise ok is just modified.
    boolean ok = this.modified;
    if (actionSets == null && !ok) {
      ok = (Boolean) invoke(8328073034887446333L, key, null, ReflectionBridge.args(getContentPane(), validateKey));
    }
    // Returns before the try, so a failed validation skips the finally block and reports nothing
    // to the callback.
    if (!ok) {
      return;
    }
    try {
      // The state object is fetched first because the notify call below is made on it.
      StateService state = (StateService) invoke(8208619505478916119L, key, null, ReflectionBridge.args(stateKey));
      // Same branch rule as the constructor: no action sets and modified set take the split-key
      // call; otherwise the alternative call runs. Both pass the same static field value.
      if (actionSets == null && this.modified) {
        invoke(8225888042153756895L, key, null, ReflectionBridge.args(this.callback,
                readStaticField(8223181685523222877L, key), (char) applyHigh, applyMid, (short) applyLow, null));
      } else {
        invoke(8225930693681891507L, key, null, ReflectionBridge.args(alternativeKey, this.callback,
                readStaticField(8223181685523222877L, key)));
      }
      invoke(8328199873200893706L, key, null, ReflectionBridge.args(this.callback, commitKey));
      invoke(8208830729584551164L, key, state, ReflectionBridge.args((char) notifyHigh, notifyMid, (short) notifyLow));
      // Runs last, after apply, commit and notify have succeeded, and closes the dialog with the
      // OK exit code.
      super.doOKAction();
    } finally {
      // Runs after success or after any exception from the calls above, so the callback learns the
      // outcome either way.
      ActionContext target = this.callback;
      boolean result = this.modified;
      if (actionSets == null) {
        // Inverted when action sets are absent, so with no action sets and modified true the
        // reported value is false.
        result = !result;
      }
      invoke(8345989891731808183L, key, target, ReflectionBridge.args(result, resultKey));
    }
  }

  @Override
  public void showDialog(long key) {
    long panelKey = key ^ 0x783949f65804L;
    // The splash is hidden first so it does not cover the modal dialog.
    SplashManagerKt.hideSplashBeforeShow(getWindow());
    // The panel is handed to the bridge with a derived key before show(), which blocks until the
    // modal dialog closes.
    invoke(-6714766109995968771L, key, null, ReflectionBridge.args(panelKey, this.centerPanel));
    show();
  }

  @Override
  public void setAccepted(boolean accepted, long key) {
    long updateKey = key ^ 0x45d97984d3efL;
    ActionSet[] actionSets = NotificationUtil.getActionSets();
    // Recorded even when returning early, so a later updateOkText sees the latest value.
    this.accepted = accepted;
    if (actionSets != null) {
      return;
    }
    // A rejection marks the dialog modified, which steers updateOkText and doOKAction into their
    // modified branches.
    if (!accepted) {
      this.modified = true;
    }
    updateOkText(updateKey);
  }

  private void updateOkText(long key) {
    long messageKey = key ^ 0x3313ffe0a4a3L;
    long fallbackKey = key ^ 0x246ffa680490L;
    ActionSet[] actionSets = NotificationUtil.getActionSets();
    String text;
    if (actionSets == null && this.modified) {
      // Index 1 when accepted, 0 otherwise; for a positive key and accepted, the table entry comes
      // from a fixed id.
      int index = this.accepted ? 1 : 0;
      if (key > 0L && index != 0) {
        text = (String) invoke(8954864165806085970L, key, null, ReflectionBridge.args(
                decryptInt(1751619480 + (char) -16020, 1751619480 + (char) -30383, (int) key), messageKey,
                new Object[0]));
      } else {
        // For a positive key the 0/1 index is replaced by another fixed id; for a key of zero or
        // less, the 0/1 value itself is passed to decryptInt as the id.
        if (key > 0L) {
          index = 1751619480 + (char) -16019;
        }
        text = (String) invoke(8954864165806085970L, key, null, ReflectionBridge.args(
                decryptInt(index, 1751619480 + (char) -8192, (int) key), messageKey, new Object[0]));
      }
    } else {
      // With action sets present, or modified false, the text comes from the callback through the
      // bridge.
      text = (String) invoke(9150581971513763633L, key, null, ReflectionBridge.args(fallbackKey, this.callback));
    }
    setOKButtonText(text);
  }

  @Override
  public void setMessage(@Nullable String value, long key) {
    // With no action sets, null shows as an empty label; otherwise the value is set as given, null
    // included.
    this.messageLabel.setText(NotificationUtil.getActionSets() == null ? value == null ? "" : value : value);
  }

  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Fixed base key; the help link gets a derived key.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    long key = 12733741759299L;
    long linkKey = key ^ 0x5193c38b0e13L;
    ActionSet[] actionSets = NotificationUtil.getActionSets();
    JPanel panel = new JPanel(new FlowLayout());
    panel.add(createHelpLink(linkKey));
    // throwError always throws, so when action sets exist this method ends with an
    // IllegalStateException and no panel.
    if (actionSets != null) {
      throwError(20);
      return panel;
    }
    // A 20-pixel gap keeps the message label apart from the help link.
    panel.add(Box.createHorizontalStrut(20));
    panel.add(messageLabel);
    return panel;
  }

  private void onCancel(ActionEvent e) {
    long key = 12946192885296L;
    // Fixed base key; the call runs on this dialog with no arguments.
    invoke(7336750808447921092L, key, this, ReflectionBridge.noArgs());
  }

  private void onSettings(ActionEvent e) {
    long key = 33576598886928L;
    long instanceKey = key ^ 0x2ce09326691aL;
    long recordKey = key ^ 0xd0587ea9b86L;
    // Gets a service object through the bridge, then calls a method on it with a derived key and a
    // static field value.
    Object service = invoke(-2614666703007485365L, key, null, ReflectionBridge.args(instanceKey));
    invoke(-2760163188761066521L, key, service,
            ReflectionBridge.args(recordKey, readStaticField(-2863561886408393983L, key)));
    // Opens the HTTP proxy settings, parented to this dialog's content panel.
    HttpConfigurable.editConfigurable(getContentPanel());
  }

  private static void throwError(int errorIndex) {
    long key = 15138941022386L;
    ActionSet[] actionSets = NotificationUtil.getActionSets();
    // The message is built with String.format from a table format entry and two arguments.
    String format = decryptInt(-818663220 + -(char) -25542, 818663220 + (char) -27465, (int) key);
    Object[] args = new Object[2];
    args[0] = decryptInt(-818663220 + -(char) -25543, 818663220 + 27674, (int) key);
    // args[1] stays null when action sets exist; otherwise errorIndex 1 selects one entry and any
    // other value selects a second.
    if (actionSets == null) {
      if (errorIndex == 1) {
        args[1] = decryptInt(-818663220 + -(char) -25541, -818663220 - 20594, (int) key);
      } else {
        args[1] = decryptInt(-818663220 + -(char) -25540, -818663220 - 29261, (int) key);
      }
    }
    String msg = String.format(format, args);
    // Every path ends in this throw.
    throw new IllegalStateException(msg);
  }

  // Resolves a method through the reflection bridge and calls it, rethrowing the target's own exception.
  private static Object invoke(long methodKey, long key, Object target, Object[] args) {
    // target is null for static methods; args are already packed by ReflectionBridge.args.
    try {
      Method method = ReflectionBridge.method(methodKey, key);
      try {
        return method.invoke(target, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the caller sees the target's own exception.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, escapes without wrapping; the invoke helper never returns
      // on failure.
      throw sneakyThrow(thrown);
    }
  }

  private static Object readStaticField(long fieldKey, long key) {
    try {
      // get(null) reads a static field; any failure is rethrown unwrapped.
      return ReflectionBridge.field(fieldKey, key).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptInt(int id, int mix, int key) {
    // The id, the key and 0x2424 are XORed and masked to 16 bits; the result must fall in 0-7, the
    // table size, or the array access throws.
    int index = (id ^ key ^ 0x2424) & 0xffff;
    // Decodes at most once per slot; later calls for that index return the cached string and
    // ignore their mix and key.
    if (cache[index] == null) {
      char[] buf = strings[index].toCharArray();
      int seed;
      // The low 8 bits of the entry's first char select one of 256 seeds.
      switch (buf[0] & 0xff) {
        case 0: seed = 171; break;
        case 1: seed = 66; break;
        case 2: seed = 224; break;
        case 3: seed = 173; break;
        case 4: seed = 45; break;
        case 5: seed = 79; break;
        case 6: seed = 19; break;
        case 7: seed = 62; break;
        case 8: seed = 189; break;
        case 9: seed = 222; break;
        case 10: seed = 28; break;
        case 11: seed = 235; break;
        case 12: seed = 203; break;
        case 13: seed = 116; break;
        case 14: seed = 120; break;
        case 15: seed = 230; break;
        case 16: seed = 78; break;
        case 17: seed = 209; break;
        case 18: seed = 36; break;
        case 19: seed = 158; break;
        case 20: seed = 196; break;
        case 21: seed = 141; break;
        case 22: seed = 198; break;
        case 23: seed = 106; break;
        case 24: seed = 7; break;
        case 25: seed = 34; break;
        case 26: seed = 187; break;
        case 27: seed = 220; break;
        case 28: seed = 213; break;
        case 29: seed = 145; break;
        case 30: seed = 76; break;
        case 31: seed = 11; break;
        case 32: seed = 184; break;
        case 33: seed = 118; break;
        case 34: seed = 215; break;
        case 35: seed = 131; break;
        case 36: seed = 24; break;
        case 37: seed = 244; break;
        case 38: seed = 164; break;
        case 39: seed = 168; break;
        case 40: seed = 192; break;
        case 41: seed = 64; break;
        case 42: seed = 245; break;
        case 43: seed = 188; break;
        case 44: seed = 38; break;
        case 45: seed = 181; break;
        case 46: seed = 92; break;
        case 47: seed = 29; break;
        case 48: seed = 30; break;
        case 49: seed = 56; break;
        case 50: seed = 204; break;
        case 51: seed = 87; break;
        case 52: seed = 180; break;
        case 53: seed = 35; break;
        case 54: seed = 115; break;
        case 55: seed = 229; break;
        case 56: seed = 243; break;
        case 57: seed = 249; break;
        case 58: seed = 25; break;
        case 59: seed = 16; break;
        case 60: seed = 17; break;
        case 61: seed = 111; break;
        case 62: seed = 155; break;
        case 63: seed = 14; break;
        case 64: seed = 146; break;
        case 65: seed = 160; break;
        case 66: seed = 51; break;
        case 67: seed = 9; break;
        case 68: seed = 226; break;
        case 69: seed = 143; break;
        case 70: seed = 103; break;
        case 71: seed = 10; break;
        case 72: seed = 239; break;
        case 73: seed = 37; break;
        case 74: seed = 22; break;
        case 75: seed = 48; break;
        case 76: seed = 4; break;
        case 77: seed = 83; break;
        case 78: seed = 183; break;
        case 79: seed = 227; break;
        case 80: seed = 207; break;
        case 81: seed = 246; break;
        case 82: seed = 132; break;
        case 83: seed = 6; break;
        case 84: seed = 85; break;
        case 85: seed = 44; break;
        case 86: seed = 152; break;
        case 87: seed = 176; break;
        case 88: seed = 112; break;
        case 89: seed = 142; break;
        case 90: seed = 71; break;
        case 91: seed = 170; break;
        case 92: seed = 165; break;
        case 93: seed = 77; break;
        case 94: seed = 110; break;
        case 95: seed = 221; break;
        case 96: seed = 97; break;
        case 97: seed = 128; break;
        case 98: seed = 129; break;
        case 99: seed = 202; break;
        case 100: seed = 197; break;
        case 101: seed = 94; break;
        case 102: seed = 65; break;
        case 103: seed = 232; break;
        case 104: seed = 42; break;
        case 105: seed = 117; break;
        case 106: seed = 172; break;
        case 107: seed = 114; break;
        case 108: seed = 185; break;
        case 109: seed = 163; break;
        case 110: seed = 57; break;
        case 111: seed = 182; break;
        case 112: seed = 240; break;
        case 113: seed = 108; break;
        case 114: seed = 247; break;
        case 115: seed = 82; break;
        case 116: seed = 95; break;
        case 117: seed = 169; break;
        case 118: seed = 113; break;
        case 119: seed = 13; break;
        case 120: seed = 233; break;
        case 121: seed = 140; break;
        case 122: seed = 253; break;
        case 123: seed = 18; break;
        case 124: seed = 136; break;
        case 125: seed = 40; break;
        case 126: seed = 93; break;
        case 127: seed = 179; break;
        case 128: seed = 174; break;
        case 129: seed = 86; break;
        case 130: seed = 26; break;
        case 131: seed = 218; break;
        case 132: seed = 162; break;
        case 133: seed = 47; break;
        case 134: seed = 100; break;
        case 135: seed = 23; break;
        case 136: seed = 105; break;
        case 137: seed = 154; break;
        case 138: seed = 127; break;
        case 139: seed = 27; break;
        case 140: seed = 223; break;
        case 141: seed = 74; break;
        case 142: seed = 212; break;
        case 143: seed = 12; break;
        case 144: seed = 102; break;
        case 145: seed = 167; break;
        case 146: seed = 104; break;
        case 147: seed = 216; break;
        case 148: seed = 109; break;
        case 149: seed = 219; break;
        case 150: seed = 96; break;
        case 151: seed = 3; break;
        case 152: seed = 156; break;
        case 153: seed = 84; break;
        case 154: seed = 70; break;
        case 155: seed = 55; break;
        case 156: seed = 208; break;
        case 157: seed = 99; break;
        case 158: seed = 186; break;
        case 159: seed = 124; break;
        case 160: seed = 147; break;
        case 161: seed = 194; break;
        case 162: seed = 1; break;
        case 163: seed = 101; break;
        case 164: seed = 241; break;
        case 165: seed = 211; break;
        case 166: seed = 195; break;
        case 167: seed = 81; break;
        case 168: seed = 72; break;
        case 169: seed = 91; break;
        case 170: seed = 242; break;
        case 171: seed = 248; break;
        case 172: seed = 68; break;
        case 173: seed = 199; break;
        case 174: seed = 151; break;
        case 175: seed = 107; break;
        case 176: seed = 178; break;
        case 177: seed = 228; break;
        case 178: seed = 58; break;
        case 179: seed = 175; break;
        case 180: seed = 89; break;
        case 181: seed = 139; break;
        case 182: seed = 52; break;
        case 183: seed = 206; break;
        case 184: seed = 148; break;
        case 185: seed = 225; break;
        case 186: seed = 69; break;
        case 187: seed = 21; break;
        case 188: seed = 135; break;
        case 189: seed = 255; break;
        case 190: seed = 144; break;
        case 191: seed = 150; break;
        case 192: seed = 41; break;
        case 193: seed = 20; break;
        case 194: seed = 250; break;
        case 195: seed = 31; break;
        case 196: seed = 217; break;
        case 197: seed = 53; break;
        case 198: seed = 123; break;
        case 199: seed = 119; break;
        case 200: seed = 252; break;
        case 201: seed = 210; break;
        case 202: seed = 63; break;
        case 203: seed = 43; break;
        case 204: seed = 0; break;
        case 205: seed = 33; break;
        case 206: seed = 88; break;
        case 207: seed = 231; break;
        case 208: seed = 166; break;
        case 209: seed = 75; break;
        case 210: seed = 214; break;
        case 211: seed = 153; break;
        case 212: seed = 149; break;
        case 213: seed = 60; break;
        case 214: seed = 67; break;
        case 215: seed = 191; break;
        case 216: seed = 251; break;
        case 217: seed = 80; break;
        case 218: seed = 15; break;
        case 219: seed = 138; break;
        case 220: seed = 61; break;
        case 221: seed = 133; break;
        case 222: seed = 126; break;
        case 223: seed = 193; break;
        case 224: seed = 59; break;
        case 225: seed = 238; break;
        case 226: seed = 73; break;
        case 227: seed = 159; break;
        case 228: seed = 236; break;
        case 229: seed = 122; break;
        case 230: seed = 121; break;
        case 231: seed = 190; break;
        case 232: seed = 200; break;
        case 233: seed = 205; break;
        case 234: seed = 234; break;
        case 235: seed = 2; break;
        case 236: seed = 39; break;
        case 237: seed = 49; break;
        case 238: seed = 254; break;
        case 239: seed = 177; break;
        case 240: seed = 50; break;
        case 241: seed = 5; break;
        case 242: seed = 8; break;
        case 243: seed = 134; break;
        case 244: seed = 130; break;
        case 245: seed = 32; break;
        case 246: seed = 201; break;
        case 247: seed = 237; break;
        case 248: seed = 161; break;
        case 249: seed = 98; break;
        case 250: seed = 90; break;
        case 251: seed = 125; break;
        case 252: seed = 46; break;
        case 253: seed = 137; break;
        case 254: seed = 157; break;
        default: seed = 54; break;
      }
      // The low byte of mix ^ key seeds the even positions and the second byte the odd ones, each
      // reduced by seed modulo 256.
      int combined = mix ^ key;
      // For example, a low byte of 16 with seed 171 gives 16 - 171 = -155, and adding 256 makes it
      // 101.
      int evenKey = (combined & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // alternating xor with two rolling 8-bit keys
      for (int k = 0; k < buf.length; k++) {
        if (k % 2 == 0) {
          buf[k] = (char) (buf[k] ^ evenKey);
          // After each char is decoded, its key is rotated right by 3 within 8 bits and XORed with
          // that char, so each position depends on every earlier char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buf[k]) & 0xff;
        } else {
          buf[k] = (char) (buf[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buf[k]) & 0xff;
        }
      }
      // Interned and cached, so repeated lookups return the same instance.
      cache[index] = new String(buf).intern();
    }
    return cache[index];
  }

  /**
   * The unchecked cast lets a checked Throwable pass as T without a throws clause; the
   * RuntimeException return type lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
