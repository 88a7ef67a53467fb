/*
 * Shows a modal, IDE-level consent dialog whose center is a SettingsPanel and whose button row
 * holds a proxy-settings link and a gray hint label. Pressing OK, invoking the cancel action or
 * closing the window all end in doOKAction. That method records acceptance or decline in the
 * ConsentStore, applies the decision through ConsentSets, saves, and then notifies the
 * ClientSession2 controller that the dialog closed. setActive switches between accept and decline
 * mode and refreshes the OK text, and a decline must be confirmed first. Message keys come from a
 * static string table that decodeString decodes lazily, and each call passes on a long key made by
 * XOR from the value it received.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.consent.ErrorContext;
import com.intellij.ide.consent.store.ConsentStore;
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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ConsentDialog extends DialogWrapper implements ConsentView {
  /**
   * Serves as the center panel, and its lifetime is tied to the dialog through Disposer in the
   * constructor.
   */
  private final SettingsPanel settingsPanel;
  /**
   * Receives onDialogClosed after every completed OK attempt and is handed to ConsentSets when the
   * decision is applied.
   */
  private final ClientSession2 controller;
  private final JLabel hintLabel;
  /**
   * True means OK records acceptance; false means OK records a decline after a confirmation
   * prompt. Only setActive changes it after construction.
   */
  private boolean accepted;
  /**
   * Set to true by setActive(false) and never reset in this class, so once the dialog has been
   * inactive, refreshOkText uses the busy message whenever it is accepted again.
   */
  private boolean busy;
  /**
   * Filled once by the static initializer and read only by decodeString, which indexes it with the
   * same range 0..7 as the cache.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache of decoded entries, null until decodeString first decodes that index.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table: each part is prefixed by its length and masked per character.
  static {
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first part's length is this initial value, and each later length is read from the
    // character that follows the previous part.
    char partLength = '\f';
    int pos = -1;
    int base = 87;
    boolean lastSegment = false;
    while (true) {
      // Pre-incrementing pos skips the length character, so the substring starts just past it.
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int n = 0;
      do {
        int salt;
        // The mask repeats every 7 characters, and each salt is XORed with the segment's base
        // before it is applied to a character.
        switch (n % 7) {
          case 0: salt = 14; break;
          case 1: salt = 41; break;
          case 2: salt = 3; break;
          case 3: salt = 37; break;
          case 4: salt = 112; break;
          case 5: salt = 89; break;
          default: salt = 24; break;
        }
        chars[n] = (char) (chars[n] ^ (base ^ salt));
        n++;
      } while (n < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves pos to the next length character. The loop continues only while that position is
      // inside the current data string.
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      // Two segments are processed in turn. After the first is used up the variables are reset for
      // the second, each with its own first length and base, and the loop stops after the second.
      if (lastSegment) {
        break;
      }
      lastSegment = true;
      data = "";
      dataLength = data.length();
      partLength = '\u0012';
      pos = -1;
      base = 55;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  ConsentDialog(long startTime, ClientSession2 controller) {
    super(null, true, DialogWrapper.IdeModalityType.IDE);

    // Because accepted starts as true, the conditional below always picks the bundle-message
    // branch when the dialog is built.
    this.accepted = true;
    this.busy = false;
    this.hintLabel = new JLabel();
    this.hintLabel.setForeground(JBColor.GRAY);
    this.controller = controller;
    // The SettingsPanel receives this dialog as its ConsentView, so it can call setActive,
    // setHintText and getOkButton back on it.
    this.settingsPanel = new SettingsPanel(controller, startTime ^ 0x4AA963EF9B14L, this);
    // Draws a 1-pixel line only along the bottom edge, which separates the panel from the button
    // row.
    this.settingsPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

    this.setOKButtonText(this.accepted ?
             ConsentBundle.message(decodeString(222425790 - (char)-6547, -222425790 - -(char)-23867, (int)startTime), startTime ^ 0x7108A41762A2L)
             : ConsentSets.getOkText(this.controller, startTime ^ 0x6AD50BF9AC15L));

    // The cancel button is disabled here and hidden after init(), because getButton can only
    // return the button once init() has built the button row.
    this.getCancelAction().setEnabled(false);
    this.init();
    this.getButton(this.getCancelAction()).setVisible(false);
    // Disposes the settings panel together with the dialog's disposable, so its resources are
    // released when the dialog closes.
    Disposer.register(this.getDisposable(), this.settingsPanel);
  }

  // The three parameters carry one packed 64-bit key.
  private JComponent createHelpLink(int keyHigh, int keyMid, char keyLow) {
    // Reassembles the key: keyHigh supplies bits 32..63, keyMid's low 16 bits supply bits 16..31,
    // and keyLow supplies bits 0..15. For example, parts 1, 2 and 3 give 0x100020003, which is the
    // inverse of the split in createSouthAdditionalPanel.
    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    String text = ConsentBundle.message(decodeString(1573102140 + (char)-11097, -1573102140 + -(char)-27234, (int)key), key ^ 0x24F5F4921811L);
    // Clicking the link calls openProxySettings.
    return new ActionLink(text, this::openProxySettings);
  }

  ControlFlags createHandler(long startTime, ErrorContext context) {
    // Delegates to the settings panel and passes on a key derived from startTime.
    return this.settingsPanel.createHandler(context, startTime ^ 0x34A578A1E653L);
  }

  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    // Lets the panel choose the focused component, and falls back to DialogWrapper's default when
    // it returns null.
    JComponent component = this.settingsPanel.getPreferredFocusedComponent(75887494727989L ^ 0x4722BE445C7DL);
    if (component == null) {
      component = super.getPreferredFocusedComponent();
    }

    return component;
  }

  @Override
  protected JComponent createCenterPanel() {
    return this.settingsPanel;
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Removing the content-pane border lets the settings panel and its bottom line reach the
    // dialog edges.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    // The button row gets the default border itself, because the content pane border was removed
    // above.
    southPanel.setBorder(this.createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    this.setAutoAdjustable(false);
  }

  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    // Cancel events reach onLinkClicked, which calls doCancelAction() and so ends in doOKAction.
    return this::onLinkClicked;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    // 201 is WindowEvent.WINDOW_CLOSING, so closing the window is handled like OK. Any other event
    // goes to DialogWrapper's own cancel handling.
    if (event instanceof WindowEvent && event.getID() == 201) {
      this.doOKAction();
    } else {
      super.doCancelAction(event);
    }
  }

  @Override
  public void doCancelAction() {
    this.doOKAction();
  }

  @Override
  protected void doOKAction() {
    // Each call below uses its own key, made by XORing this base with a fixed constant.
    long key = 48618857961962L;
    long confirmKey = key ^ 0x556139F68D20L;
    long declineKey = key ^ 0xA641EA1E32CL;
    // If the user does not confirm the decline, returning here leaves the dialog open. This
    // happens before the try, so the controller is not notified.
    if (!this.accepted
        && !ConsentSets.confirmDecline(this.getContentPane(), (int)(confirmKey >>> 32), (int)(confirmKey << 32 >>> 48), (char)(confirmKey << 48 >>> 48))) {
      return;
    }

    // The finally block notifies the controller even if the store, applyDecision or save throws.
    // Its second argument is true when the user declined.
    try {
      ConsentStore store = ConsentStore.getInstance(key ^ 0x66F582814501L);
      if (this.accepted) {
        store.markAccepted(key ^ 0x196FF1367469L);
      } else {
        // Splits declineKey into the same three-part form that createHelpLink reassembles: the
        // high 32 bits, bits 16..31 and bits 0..15.
        store.markDeclined((int)(declineKey >>> 32), (int)(declineKey << 32 >>> 48), (char)(declineKey << 48 >>> 48));
      }

      ConsentSets.applyDecision(key ^ 0x1D3D291A5F4FL, this.controller);
      // Saving comes after applyDecision, and super.doOKAction runs only after saving, so the
      // dialog is closed through this path only when all three steps succeed.
      store.save(key ^ 0xDF89D53F9A2L);
      super.doOKAction();
    } finally {
      this.controller.onDialogClosed(key ^ 0x6A9174E4C619L, !this.accepted);
    }
  }

  @Override
  public void showDialog(long startTime) {
    // Hides the splash screen first so it does not stay in front of the modal dialog.
    SplashManagerKt.hideSplashBeforeShow(this.getWindow());
    ConsentSets.putIntoInitialSplash(startTime ^ 0x2C9360472E08L, this.controller);
    // show() blocks until the modal dialog closes.
    this.show();
  }

  @Override
  public void setActive(long startTime, boolean active) {
    // The OK text follows accepted. busy is only ever set here, so it stays true after the first
    // deactivation.
    this.accepted = active;
    if (!active) {
      this.busy = true;
    }

    this.refreshOkText(startTime ^ 0x37E30D8CDD86L);
  }

  /**
   * Picks one of three texts. For example, after setActive(t, false) the text comes from
   * ConsentSets.getOkText; a later setActive(t, true) gives the first bundle message, because busy
   * stays true.
   */
  private void refreshOkText(long startTime) {
    String text;
    if (this.accepted) {
      text = this.busy
             ? ConsentBundle.message(decodeString(1384099200 + 26604, -1384099200 + -(char)-23993, (int)startTime), startTime ^ 0x6ADDFBD67B9DL)
             : ConsentBundle.message(decodeString(1384099200 + 26605, 1384099200 + (char)-24362, (int)startTime), startTime ^ 0x6ADDFBD67B9DL);
    } else {
      text = ConsentSets.getOkText(this.controller, startTime ^ 0x71005438B52AL);
    }

    this.setOKButtonText(text);
  }

  @Override
  public void setHintText(@Nullable long startTime, @Nullable String text) {
    // A null text clears the label instead of leaving the previous hint.
    this.hintLabel.setText(text != null ? text : "");
  }

  @Override
  public JButton getOkButton() {
    // Returns the button that DialogWrapper created for the OK action.
    return this.getButton(this.getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    // The derived key is split into three parts, which createHelpLink packs back into a single
    // long.
    long linkKey = 111188013661744L ^ 0x447CA7CAC64EL;
    JPanel panel = new JPanel(new FlowLayout());
    panel.add(this.createHelpLink((int)(linkKey >>> 32), (int)(linkKey << 32 >>> 48), (char)(linkKey << 48 >>> 48)));
    // A fixed 20-pixel gap keeps the link apart from the hint text.
    panel.add(Box.createHorizontalStrut(20));
    panel.add(this.hintLabel);
    return panel;
  }

  private void onLinkClicked(ActionEvent event) {
    this.doCancelAction();
  }

  private void openProxySettings(ActionEvent event) {
    long key = 24541416413592L;
    // Logs the proxy-settings event before opening the settings, with a key derived from this
    // method's own base.
    ConsentSets.getEvents(key ^ 0x5C93892B0573L).log(ConsentSets.PROXY_SETTINGS_OPENED, key ^ 0x7972015A1974L);
    // Opens the HTTP proxy settings with the dialog's content panel as parent.
    HttpConfigurable.editConfigurable(this.getContentPanel());
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int offset, int key, int seed) {
    // Keeps the low 16 bits of offset ^ seed ^ 0xE9C. Callers must choose offset and seed so the
    // result falls in 0..7, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (offset ^ seed ^ 0xE9C) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects a value from 0..255 from this 256-case
      // table. That value is subtracted from both starting keys below.
      switch (chars[0] & 0xFF) {
         case 0: shift = 15; break;
         case 1: shift = 220; break;
         case 2: shift = 44; break;
         case 3: shift = 248; break;
         case 4: shift = 71; break;
         case 5: shift = 115; break;
         case 6: shift = 171; break;
         case 7: shift = 216; break;
         case 8: shift = 125; break;
         case 9: shift = 215; break;
         case 10: shift = 122; break;
         case 11: shift = 235; break;
         case 12: shift = 234; break;
         case 13: shift = 181; break;
         case 14: shift = 118; break;
         case 15: shift = 197; break;
         case 16: shift = 9; break;
         case 17: shift = 57; break;
         case 18: shift = 87; break;
         case 19: shift = 217; break;
         case 20: shift = 78; break;
         case 21: shift = 205; break;
         case 22: shift = 219; break;
         case 23: shift = 105; break;
         case 24: shift = 138; break;
         case 25: shift = 175; break;
         case 26: shift = 46; break;
         case 27: shift = 240; break;
         case 28: shift = 229; break;
         case 29: shift = 153; break;
         case 30: shift = 143; break;
         case 31: shift = 176; break;
         case 32: shift = 221; break;
         case 33: shift = 136; break;
         case 34: shift = 10; break;
         case 35: shift = 27; break;
         case 36: shift = 104; break;
         case 37: shift = 163; break;
         case 38: shift = 169; break;
         case 39: shift = 166; break;
         case 40: shift = 149; break;
         case 41: shift = 70; break;
         case 42: shift = 224; break;
         case 43: shift = 202; break;
         case 44: shift = 33; break;
         case 45: shift = 81; break;
         case 46: shift = 91; break;
         case 47: shift = 209; break;
         case 48: shift = 237; break;
         case 49: shift = 132; break;
         case 50: shift = 119; break;
         case 51: shift = 79; break;
         case 52: shift = 112; break;
         case 53: shift = 230; break;
         case 54: shift = 111; break;
         case 55: shift = 204; break;
         case 56: shift = 227; break;
         case 57: shift = 226; break;
         case 58: shift = 126; break;
         case 59: shift = 2; break;
         case 60: shift = 150; break;
         case 61: shift = 148; break;
         case 62: shift = 67; break;
         case 63: shift = 74; break;
         case 64: shift = 124; break;
         case 65: shift = 167; break;
         case 66: shift = 173; break;
         case 67: shift = 8; break;
         case 68: shift = 127; break;
         case 69: shift = 218; break;
         case 70: shift = 185; break;
         case 71: shift = 77; break;
         case 72: shift = 145; break;
         case 73: shift = 134; break;
         case 74: shift = 189; break;
         case 75: shift = 65; break;
         case 76: shift = 38; break;
         case 77: shift = 39; break;
         case 78: shift = 250; break;
         case 79: shift = 191; break;
         case 80: shift = 102; break;
         case 81: shift = 94; break;
         case 82: shift = 178; break;
         case 83: shift = 157; break;
         case 84: shift = 37; break;
         case 85: shift = 212; break;
         case 86: shift = 72; break;
         case 87: shift = 47; break;
         case 88: shift = 131; break;
         case 89: shift = 198; break;
         case 90: shift = 255; break;
         case 91: shift = 123; break;
         case 92: shift = 24; break;
         case 93: shift = 249; break;
         case 94: shift = 160; break;
         case 95: shift = 120; break;
         case 96: shift = 99; break;
         case 97: shift = 174; break;
         case 98: shift = 12; break;
         case 99: shift = 51; break;
         case 100: shift = 196; break;
         case 101: shift = 251; break;
         case 102: shift = 114; break;
         case 103: shift = 82; break;
         case 104: shift = 14; break;
         case 105: shift = 182; break;
         case 106: shift = 110; break;
         case 107: shift = 177; break;
         case 108: shift = 172; break;
         case 109: shift = 141; break;
         case 110: shift = 242; break;
         case 111: shift = 101; break;
         case 112: shift = 243; break;
         case 113: shift = 158; break;
         case 114: shift = 20; break;
         case 115: shift = 195; break;
         case 116: shift = 97; break;
         case 117: shift = 60; break;
         case 118: shift = 93; break;
         case 119: shift = 184; break;
         case 120: shift = 26; break;
         case 121: shift = 53; break;
         case 122: shift = 83; break;
         case 123: shift = 199; break;
         case 124: shift = 63; break;
         case 125: shift = 152; break;
         case 126: shift = 161; break;
         case 127: shift = 222; break;
         case 128: shift = 183; break;
         case 129: shift = 231; break;
         case 130: shift = 116; break;
         case 131: shift = 128; break;
         case 132: shift = 69; break;
         case 133: shift = 246; break;
         case 134: shift = 21; break;
         case 135: shift = 66; break;
         case 136: shift = 95; break;
         case 137: shift = 233; break;
         case 138: shift = 18; break;
         case 139: shift = 117; break;
         case 140: shift = 40; break;
         case 141: shift = 89; break;
         case 142: shift = 190; break;
         case 143: shift = 75; break;
         case 144: shift = 73; break;
         case 145: shift = 84; break;
         case 146: shift = 35; break;
         case 147: shift = 59; break;
         case 148: shift = 108; break;
         case 149: shift = 80; break;
         case 150: shift = 49; break;
         case 151: shift = 188; break;
         case 152: shift = 16; break;
         case 153: shift = 146; break;
         case 154: shift = 155; break;
         case 155: shift = 7; break;
         case 156: shift = 17; break;
         case 157: shift = 208; break;
         case 158: shift = 135; break;
         case 159: shift = 28; break;
         case 160: shift = 206; break;
         case 161: shift = 68; break;
         case 162: shift = 62; break;
         case 163: shift = 130; break;
         case 164: shift = 13; break;
         case 165: shift = 55; break;
         case 166: shift = 90; break;
         case 167: shift = 139; break;
         case 168: shift = 23; break;
         case 169: shift = 45; break;
         case 170: shift = 186; break;
         case 171: shift = 76; break;
         case 172: shift = 129; break;
         case 173: shift = 168; break;
         case 174: shift = 140; break;
         case 175: shift = 241; break;
         case 176: shift = 48; break;
         case 177: shift = 192; break;
         case 178: shift = 109; break;
         case 179: shift = 4; break;
         case 180: shift = 252; break;
         case 181: shift = 253; break;
         case 182: shift = 31; break;
         case 183: shift = 29; break;
         case 184: shift = 137; break;
         case 185: shift = 170; break;
         case 186: shift = 236; break;
         case 187: shift = 61; break;
         case 188: shift = 133; break;
         case 189: shift = 193; break;
         case 190: shift = 11; break;
         case 191: shift = 36; break;
         case 192: shift = 98; break;
         case 193: shift = 6; break;
         case 194: shift = 147; break;
         case 195: shift = 25; break;
         case 196: shift = 52; break;
         case 197: shift = 200; break;
         case 198: shift = 239; break;
         case 199: shift = 32; break;
         case 200: shift = 113; break;
         case 201: shift = 179; break;
         case 202: shift = 3; break;
         case 203: shift = 107; break;
         case 204: shift = 92; break;
         case 205: shift = 103; break;
         case 206: shift = 86; break;
         case 207: shift = 247; break;
         case 208: shift = 19; break;
         case 209: shift = 58; break;
         case 210: shift = 30; break;
         case 211: shift = 5; break;
         case 212: shift = 42; break;
         case 213: shift = 211; break;
         case 214: shift = 162; break;
         case 215: shift = 0; break;
         case 216: shift = 34; break;
         case 217: shift = 156; break;
         case 218: shift = 121; break;
         case 219: shift = 165; break;
         case 220: shift = 228; break;
         case 221: shift = 151; break;
         case 222: shift = 142; break;
         case 223: shift = 54; break;
         case 224: shift = 64; break;
         case 225: shift = 225; break;
         case 226: shift = 41; break;
         case 227: shift = 154; break;
         case 228: shift = 1; break;
         case 229: shift = 187; break;
         case 230: shift = 88; break;
         case 231: shift = 159; break;
         case 232: shift = 210; break;
         case 233: shift = 85; break;
         case 234: shift = 213; break;
         case 235: shift = 43; break;
         case 236: shift = 244; break;
         case 237: shift = 238; break;
         case 238: shift = 245; break;
         case 239: shift = 254; break;
         case 240: shift = 22; break;
         case 241: shift = 96; break;
         case 242: shift = 207; break;
         case 243: shift = 201; break;
         case 244: shift = 232; break;
         case 245: shift = 164; break;
         case 246: shift = 223; break;
         case 247: shift = 50; break;
         case 248: shift = 56; break;
         case 249: shift = 194; break;
         case 250: shift = 100; break;
         case 251: shift = 180; break;
         case 252: shift = 214; break;
         case 253: shift = 144; break;
         case 254: shift = 203; break;
         default: shift = 106; break;
      }
      // evenKey and oddKey start from the low and second-lowest bytes of key ^ seed, minus the
      // table value, wrapped into 0..255. For example, a low byte of 16 with table value 44 gives
      // 16 - 44 = -28, which becomes 228.
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character. For example, 228 rotates to
      // 156, and a decoded 97 then gives 156 ^ 97 = 253.
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xFF;
        } else {
          chars[n] = (char) (chars[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xFF;
        }
      }
      // Interning and caching mean each index is decoded at most once, and later calls return the
      // same String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
