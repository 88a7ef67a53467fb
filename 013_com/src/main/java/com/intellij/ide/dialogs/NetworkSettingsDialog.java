/*
 * Builds a modal IDE dialog that shows a content panel, an OK button whose label follows a
 * confirmed/pending state, a link that opens the HTTP proxy settings and a gray message label.
 * Most behaviour is run through reflection: each call site XORs a long id with a constant, asks
 * MethodLookup for a Method and an argument array, and runs the call through invoke, which
 * rethrows whatever the target throws. Label keys come from a static string table that is filled
 * once when the class loads and unpacked on demand by decodeString into a parallel cache. The
 * dialog passes itself to ContentPanel as its DialogCallbacks, so the panel drives setConfirmed,
 * setMessage and displayDialog, and doOKAction reads the resulting state.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.core.Item2;
import com.intellij.ide.core.flow.Operation;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MethodLookup;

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
 * Acts as the DialogCallbacks handed to ContentPanel in the constructor, so the panel can change
 * this dialog's button text, message and visibility.
 */
final class NetworkSettingsDialog extends DialogWrapper implements DialogCallbacks {
  private final ContentPanel contentPanel;
  private final Callback callback;
  private final JLabel messageLabel;
  /**
   * Starts true and changes only through setConfirmed; it picks the OK text, whether doOKAction
   * validates first, and which operation step runs.
   */
  private boolean confirmed = true;
  /**
   * Becomes true the first time confirmed is cleared and is never reset in this class;
   * updateOkButtonText uses it to choose a string key.
   */
  private boolean pending = false;
  /**
   * Holds the strings unpacked by the static initializer; decodeString reads them by slot.
   */
  private static final String[] stringTable;
  /**
   * Parallel to stringTable with the same 8 slots; each slot is filled by decodeString on first
   * use and reused afterwards.
   */
  private static final String[] stringCache;

  static {
    // Walks the packed text chunk by chunk, XORs every char of a chunk with key ^ mask, and
    // interns each result into the next slot of decoded. After the first block it switches to a
    // second block with its own key and first chunk length, and stops once that second block is
    // used up.
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\f';
    int position = -1;
    int key = 30;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk; for example index 8
        // gives 8 % 7 = 1, mask 32, and with key 30 the char is XORed with 30 ^ 32 = 62.
        switch (index % 7) {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 126;
            break;
          case 3:
            mask = 19;
            break;
          case 4:
            mask = 6;
            break;
          case 5:
            mask = 103;
            break;
          default:
            mask = 106;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Moves position onto the char that follows the chunk; if text remains, that char is the
      // next chunk's length, and the position++ at the top of the loop steps past it.
      if ((position += chunkLength) < packedLength) {
        // each chunk is preceded by its length
        chunkLength = packed.charAt(position);
        continue;
      }
      // Only reached when a block is used up; the flag makes the second block the last one.
      if (lastBlock) {
        break;
      }
      // the second block of packed strings uses another key
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      key = 70;
      lastBlock = true;
    }
    stringTable = decoded;
    stringCache = new String[8];
  }

  /**
   * Derives three ids from callId by XOR: one for the content panel, one passed along with the OK
   * label key, and one for the label lookup that uses the callback.
   */
  NetworkSettingsDialog(long callId, Callback callback) {
    super(null, true, IdeModalityType.IDE);
    long panelId = callId ^ 0x59192183ba0eL;
    long messageId = callId ^ 0x7687eabc7340L;
    long callbackTextId = callId ^ 0x42473887fa10L;

    // The label is created before ContentPanel receives this, so it already exists once the panel
    // holds a reference to the dialog.
    messageLabel = new JLabel();
    messageLabel.setForeground(JBColor.GRAY);
    this.callback = callback;
    contentPanel = new ContentPanel(panelId, callback, this);

    // Draws a one-pixel line only along the bottom edge of the panel, separating it from the
    // button row.
    contentPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

    String okText;
    // With confirmed set, the label comes from a string key picked by decodeString with callId as
    // salt; otherwise it is looked up from the callback.
    if (confirmed) {
      Object[] args = MethodLookup.args(decodeString(-1073332230 - 20198, 1073332230 + (char) -25905, (int) callId),
                                        messageId, new Object[0]);
      Method method = MethodLookup.method(-6400146946263755968L, callId);
      okText = (String) invoke(method, null, args);
    } else {
      Object[] args = MethodLookup.args(callbackTextId, callback);
      Method method = MethodLookup.method(-6607435342574878072L, callId);
      okText = (String) invoke(method, null, args);
    }
    setOKButtonText(okText);
    // The Cancel action is disabled before init builds the buttons; its button can only be fetched
    // and hidden after init has created the south panel.
    getCancelAction().setEnabled(false);
    init();

    // hide the standard Cancel button
    getButton(getCancelAction()).setVisible(false);

    // Ties the panel's lifetime to the dialog, so disposing the dialog also disposes the panel.
    Disposer.register(getDisposable(), contentPanel);
  }

  /**
   * The link text is resolved from a decoded key with id as salt; clicking the link runs
   * openHttpSettings.
   */
  private JComponent createLinkComponent(long id) {
    Object[] args = MethodLookup.args(decodeString(-470410230 + -(char) -14294, 470410230 + (char) -16661, (int) id),
                                      id ^ 0x74a2c94cd1b5L, new Object[0]);
    Method method = MethodLookup.method(421964414167904693L, id);
    String text = (String) invoke(method, null, args);
    return new ActionLink(text, this::openHttpSettings);
  }

  /**
   * Hands remote and an id derived from id to a method invoked on contentPanel, and casts its
   * result to Environment.
   */
  Environment resolveHandler(long id, Item2 remote) {
    long handlerId = id ^ 0x424b78a30388L;
    Object[] args = MethodLookup.args(remote, handlerId);
    Method method = MethodLookup.method(3845397128726742650L, id);
    return (Environment) invoke(method, contentPanel, args);
  }

  /**
   * Asks contentPanel for a component to focus and falls back to the default choice when it
   * returns null.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    long id = 10262360619056L;
    long focusId = id ^ 0x741726912952L;
    Object[] args = MethodLookup.args(focusId);
    Method method = MethodLookup.method(-338633149818245573L, id);
    JComponent componentField = (JComponent) invoke(method, contentPanel, args);
    return componentField != null ? componentField : super.getPreferredFocusedComponent();
  }

  @Override
  protected JComponent createCenterPanel() {
      return this.contentPanel;
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent result = super.createSouthPanel();
    // Replaces the south panel's border with the default border from createDefaultBorder.
    result.setBorder(createDefaultBorder());
    return result;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Runs after the default actions are created, so it applies once the standard actions exist.
    this.setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Swaps the standard cancel listener for onCancel, so Cancel never reaches the default close
    // path through this action.
    return this::onCancel;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    long id = 37858091179812L;
    // A window-closing event is handled by a method invoked on this and returns at once; any other
    // source goes through the default cancel handling.
    if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
      Object[] args = MethodLookup.noArgs();
      Method method = MethodLookup.method(-7180678092021905903L, id);
      invoke(method, this, args);
      return;
    }
    super.doCancelAction(source);
  }

  @Override
  public void doCancelAction() {
    long id = 127711789121175L;
    Object[] args = MethodLookup.noArgs();
    Method method = MethodLookup.method(-150222870891747422L, id);
    invoke(method, this, args);
  }

  /**
   * Runs the accept sequence: an optional validation, then an operation is started, marked
   * confirmed or unconfirmed, the callback is notified, the operation is finished, and the dialog
   * closes.
   */
  @Override
  protected void doOKAction() {
    long id = 139867934741655L;
    // each packed id carries a char in its top 16 bits and a 48-bit value below
    long checkId = id ^ 0x64c8228c7992L;
    // The top 16 bits become a char and the shift pair clears them, keeping the low 48 bits; for
    // example 0x0001_0000_0000_0005 splits into char 1 and 5.
    int checkHigh = (int) (checkId >>> 48);
    long checkLow = checkId << 16 >>> 16;
    long startId = id ^ 0x713305f11a16L;
    long confirmedId = id ^ 0x79f8e6dc0b7fL;
    long unconfirmedId = id ^ 0x5eae6a64f907L;
    long notifyId = id ^ 0x45c46a7e6b1L;
    int notifyHigh = (int) (notifyId >>> 48);
    long notifyLow = notifyId << 16 >>> 16;
    long finishId = id ^ 0x2593db35800cL;
    long resultId = id ^ 0x2246facb2d3aL;

    // Validation runs only in the unconfirmed state; a false result leaves the dialog open, and
    // because it returns before the try, the finally report is skipped as well.
    if (!confirmed) {
      Object[] args = MethodLookup.args((char) checkHigh, checkLow, getContentPane());
      Method method = MethodLookup.method(-2887658190861660999L, id);
      boolean isValid = (Boolean) invoke(method, null, args);
      if (!isValid) {
        return;
      }
    }

    try {
      Object[] startArgs = MethodLookup.args(startId);
      Method startMethod = MethodLookup.method(-3097251638144363189L, id);
      Operation operation = (Operation) invoke(startMethod, null, startArgs);

      // Exactly one of two marking calls runs on the operation, chosen by confirmed.
      if (confirmed) {
        Object[] args = MethodLookup.args(confirmedId);
        Method method = MethodLookup.method(-2980531065236765007L, id);
        invoke(method, operation, args);
      } else {
        Object[] args = MethodLookup.args(unconfirmedId);
        Method method = MethodLookup.method(-2980293210962490632L, id);
        invoke(method, operation, args);
      }

      Object[] notifyArgs = MethodLookup.args((char) notifyHigh, notifyLow, callback);
      Method notifyMethod = MethodLookup.method(-2980364812427679241L, id);
      invoke(notifyMethod, null, notifyArgs);

      Object[] finishArgs = MethodLookup.args(finishId);
      Method finishMethod = MethodLookup.method(-3097151529422058533L, id);
      invoke(finishMethod, operation, finishArgs);

      // Closes the dialog only if every earlier step returned normally; an exception skips the
      // close but still reaches the finally block.
      super.doOKAction();
    } finally {
      // Always reports !confirmed to the callback once the try is entered, whether the steps
      // succeeded or threw.
      Object[] args = MethodLookup.args(resultId, !confirmed);
      Method method = MethodLookup.method(-3023779074189275736L, id);
      invoke(method, callback, args);
    }
  }

  @Override
  public void displayDialog(char high, long low) {
    // Rebuilds the 64-bit id from the char and the low 48 bits, reversing the split in doOKAction;
    // for example high 2 and low 0xABC give 0x0002_0000_0000_0ABC.
    long id = (long) high << 48 | low << 16 >>> 16;
    long showId = id ^ 0x2be2d8efb7eL;
    // The splash is hidden before show(), because show() on this modal dialog does not return
    // until the dialog closes.
    SplashManagerKt.hideSplashBeforeShow(getWindow());
    Object[] args = MethodLookup.args(showId, callback);
    Method method = MethodLookup.method(-944901793123760687L, id);
    invoke(method, null, args);
    show();
  }

  @Override
  public void setConfirmed(boolean confirmed, long id) {
    long outerContext = id ^ 0x67629bbe8e1cL;
    this.confirmed = confirmed;
    if (!confirmed) {
      this.pending = true;
    }
    updateOkButtonText(outerContext);
  }

  private void updateOkButtonText(long id) {
    long context = id ^ 0x129ea026405cL;
    long xLocation = id ^ 0x265e721dc90cL;
    String text;
    if (confirmed) {
      String key;
      // Three cases pick the key index: a positive id with pending set uses one index; a
      // non-positive id uses 1 when pending and 0 otherwise; a positive id without pending uses a
      // third index. Each index is then combined with the salt inside decodeString.
      if (id > 0L && pending) {
        key = decodeString(-1969195680 + -(char) -19626, 1969195680 + (char) -4718, (int) id);
      } else {
        int index = id <= 0L ? (pending ? 1 : 0) : -1969195680 + -(char) -19627;
        key = decodeString(index, -1969195680 + -(char) -7811, (int) id);
      }
      Object[] args = MethodLookup.args(key, context, new Object[0]);
      Method method = MethodLookup.method(-7768014077988708260L, id);
      text = (String) invoke(method, null, args);
    } else {
      // In the unconfirmed state the label comes from the callback instead of a string key.
      Object[] args = MethodLookup.args(xLocation, callback);
      Method method = MethodLookup.method(-7543027410066951788L, id);
      text = (String) invoke(method, null, args);
    }
    setOKButtonText(text);
  }

  @Override
  public void setMessage(@Nullable String message, long id) {
    // A null message clears the label by setting empty text.
    this.messageLabel.setText(message == null ? "" : message);
  }

  @Override
  public JButton getOkButton() {
    // Returns the button built for the OK action, which exists only after init has run.
    return getButton(this.getOKAction());
  }

  protected @NotNull JPanel createSouthAdditionalPanel() {
    long id = 62677120156312L;
    long linkId = id ^ 0x548dc48e8613L;
    // Lays out the settings link, a 20-pixel gap and the message label in one row of the button
    // area.
    JPanel panel = new JPanel(new FlowLayout());
    panel.add(createLinkComponent(linkId));
    panel.add(Box.createHorizontalStrut(20));
    panel.add(messageLabel);
    return panel;
  }

  /**
   * Receives the Cancel action's events and forwards them to a method invoked on this, ignoring
   * the event itself.
   */
  private void onCancel(ActionEvent actionEvent) {
    long id = 30805805139355L;
    Object[] args = MethodLookup.noArgs();
    Method method = MethodLookup.method(-8726246288462717778L, id);
    invoke(method, this, args);
  }

  private void openHttpSettings(ActionEvent event) {
    long id = 112210024397457L;
    // Looks up a tracker through a static method and reads a static field's value reflectively,
    // logs that value with eventId on the tracker, then opens the HTTP settings with the content
    // panel as parent.
    long trackerId = id ^ 0x680b61c53410L;
    long eventId = id ^ 0x2187ba8c4f17L;
    Object[] trackerArgs = MethodLookup.args(trackerId);
    Method trackerMethod = MethodLookup.method(-359651129948325043L, id);
    Object tracker = invoke(trackerMethod, null, trackerArgs);

    Object eventValue;
    try {
      eventValue = MethodLookup.field(-525431903880868747L, id).get(null);
    } catch (IllegalAccessException e) {
      // A reflective field read can throw IllegalAccessException, which is passed on unchecked.
      throw rethrow(e);
    }
    Object[] logArgs = MethodLookup.args(eventValue, eventId);
    Method logMethod = MethodLookup.method(-559584224569368495L, id);
    invoke(logMethod, tracker, logArgs);

    HttpConfigurable.editConfigurable(getContentPanel());
  }

  /**
   * Maps index ^ salt ^ 0x576a to a slot, which must land below 8 or the table lookup throws; on a
   * miss it unpacks stringTable[slot] and caches the result.
   */
  private static String decodeString(int index, int key, int salt) {
    int slot = (index ^ salt ^ 0x576a) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      // The low byte of the first char picks a shift from a fixed 256-entry table; the default
      // branch covers byte value 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 202; break;
        case 1: shift = 218; break;
        case 2: shift = 154; break;
        case 3: shift = 134; break;
        case 4: shift = 36; break;
        case 5: shift = 120; break;
        case 6: shift = 54; break;
        case 7: shift = 80; break;
        case 8: shift = 102; break;
        case 9: shift = 110; break;
        case 10: shift = 187; break;
        case 11: shift = 147; break;
        case 12: shift = 211; break;
        case 13: shift = 223; break;
        case 14: shift = 133; break;
        case 15: shift = 174; break;
        case 16: shift = 185; break;
        case 17: shift = 237; break;
        case 18: shift = 248; break;
        case 19: shift = 113; break;
        case 20: shift = 55; break;
        case 21: shift = 15; break;
        case 22: shift = 124; break;
        case 23: shift = 229; break;
        case 24: shift = 32; break;
        case 25: shift = 103; break;
        case 26: shift = 92; break;
        case 27: shift = 85; break;
        case 28: shift = 250; break;
        case 29: shift = 60; break;
        case 30: shift = 152; break;
        case 31: shift = 57; break;
        case 32: shift = 131; break;
        case 33: shift = 25; break;
        case 34: shift = 104; break;
        case 35: shift = 173; break;
        case 36: shift = 76; break;
        case 37: shift = 53; break;
        case 38: shift = 194; break;
        case 39: shift = 127; break;
        case 40: shift = 79; break;
        case 41: shift = 243; break;
        case 42: shift = 189; break;
        case 43: shift = 90; break;
        case 44: shift = 61; break;
        case 45: shift = 153; break;
        case 46: shift = 236; break;
        case 47: shift = 52; break;
        case 48: shift = 228; break;
        case 49: shift = 169; break;
        case 50: shift = 10; break;
        case 51: shift = 146; break;
        case 52: shift = 168; break;
        case 53: shift = 13; break;
        case 54: shift = 199; break;
        case 55: shift = 217; break;
        case 56: shift = 158; break;
        case 57: shift = 170; break;
        case 58: shift = 136; break;
        case 59: shift = 180; break;
        case 60: shift = 111; break;
        case 61: shift = 56; break;
        case 62: shift = 6; break;
        case 63: shift = 123; break;
        case 64: shift = 186; break;
        case 65: shift = 3; break;
        case 66: shift = 191; break;
        case 67: shift = 244; break;
        case 68: shift = 24; break;
        case 69: shift = 62; break;
        case 70: shift = 207; break;
        case 71: shift = 220; break;
        case 72: shift = 17; break;
        case 73: shift = 114; break;
        case 74: shift = 141; break;
        case 75: shift = 172; break;
        case 76: shift = 233; break;
        case 77: shift = 51; break;
        case 78: shift = 119; break;
        case 79: shift = 183; break;
        case 80: shift = 44; break;
        case 81: shift = 27; break;
        case 82: shift = 0; break;
        case 83: shift = 241; break;
        case 84: shift = 139; break;
        case 85: shift = 93; break;
        case 86: shift = 121; break;
        case 87: shift = 238; break;
        case 88: shift = 205; break;
        case 89: shift = 182; break;
        case 90: shift = 7; break;
        case 91: shift = 20; break;
        case 92: shift = 115; break;
        case 93: shift = 184; break;
        case 94: shift = 5; break;
        case 95: shift = 82; break;
        case 96: shift = 144; break;
        case 97: shift = 137; break;
        case 98: shift = 26; break;
        case 99: shift = 21; break;
        case 100: shift = 98; break;
        case 101: shift = 105; break;
        case 102: shift = 166; break;
        case 103: shift = 255; break;
        case 104: shift = 106; break;
        case 105: shift = 33; break;
        case 106: shift = 176; break;
        case 107: shift = 4; break;
        case 108: shift = 148; break;
        case 109: shift = 225; break;
        case 110: shift = 18; break;
        case 111: shift = 253; break;
        case 112: shift = 140; break;
        case 113: shift = 156; break;
        case 114: shift = 179; break;
        case 115: shift = 89; break;
        case 116: shift = 35; break;
        case 117: shift = 165; break;
        case 118: shift = 196; break;
        case 119: shift = 12; break;
        case 120: shift = 155; break;
        case 121: shift = 254; break;
        case 122: shift = 67; break;
        case 123: shift = 167; break;
        case 124: shift = 112; break;
        case 125: shift = 117; break;
        case 126: shift = 43; break;
        case 127: shift = 157; break;
        case 128: shift = 39; break;
        case 129: shift = 161; break;
        case 130: shift = 91; break;
        case 131: shift = 122; break;
        case 132: shift = 23; break;
        case 133: shift = 130; break;
        case 134: shift = 75; break;
        case 135: shift = 73; break;
        case 136: shift = 219; break;
        case 137: shift = 188; break;
        case 138: shift = 197; break;
        case 139: shift = 72; break;
        case 140: shift = 16; break;
        case 141: shift = 58; break;
        case 142: shift = 132; break;
        case 143: shift = 234; break;
        case 144: shift = 70; break;
        case 145: shift = 31; break;
        case 146: shift = 63; break;
        case 147: shift = 203; break;
        case 148: shift = 215; break;
        case 149: shift = 2; break;
        case 150: shift = 9; break;
        case 151: shift = 171; break;
        case 152: shift = 178; break;
        case 153: shift = 232; break;
        case 154: shift = 74; break;
        case 155: shift = 116; break;
        case 156: shift = 11; break;
        case 157: shift = 101; break;
        case 158: shift = 150; break;
        case 159: shift = 251; break;
        case 160: shift = 135; break;
        case 161: shift = 209; break;
        case 162: shift = 78; break;
        case 163: shift = 68; break;
        case 164: shift = 97; break;
        case 165: shift = 38; break;
        case 166: shift = 216; break;
        case 167: shift = 206; break;
        case 168: shift = 99; break;
        case 169: shift = 45; break;
        case 170: shift = 247; break;
        case 171: shift = 249; break;
        case 172: shift = 221; break;
        case 173: shift = 8; break;
        case 174: shift = 138; break;
        case 175: shift = 86; break;
        case 176: shift = 195; break;
        case 177: shift = 125; break;
        case 178: shift = 87; break;
        case 179: shift = 19; break;
        case 180: shift = 210; break;
        case 181: shift = 28; break;
        case 182: shift = 163; break;
        case 183: shift = 192; break;
        case 184: shift = 162; break;
        case 185: shift = 59; break;
        case 186: shift = 240; break;
        case 187: shift = 129; break;
        case 188: shift = 37; break;
        case 189: shift = 29; break;
        case 190: shift = 175; break;
        case 191: shift = 159; break;
        case 192: shift = 190; break;
        case 193: shift = 108; break;
        case 194: shift = 208; break;
        case 195: shift = 50; break;
        case 196: shift = 224; break;
        case 197: shift = 227; break;
        case 198: shift = 213; break;
        case 199: shift = 48; break;
        case 200: shift = 109; break;
        case 201: shift = 142; break;
        case 202: shift = 40; break;
        case 203: shift = 14; break;
        case 204: shift = 245; break;
        case 205: shift = 231; break;
        case 206: shift = 65; break;
        case 207: shift = 88; break;
        case 208: shift = 181; break;
        case 209: shift = 230; break;
        case 210: shift = 164; break;
        case 211: shift = 143; break;
        case 212: shift = 46; break;
        case 213: shift = 214; break;
        case 214: shift = 118; break;
        case 215: shift = 94; break;
        case 216: shift = 81; break;
        case 217: shift = 252; break;
        case 218: shift = 126; break;
        case 219: shift = 201; break;
        case 220: shift = 69; break;
        case 221: shift = 128; break;
        case 222: shift = 246; break;
        case 223: shift = 83; break;
        case 224: shift = 49; break;
        case 225: shift = 193; break;
        case 226: shift = 177; break;
        case 227: shift = 42; break;
        case 228: shift = 95; break;
        case 229: shift = 96; break;
        case 230: shift = 222; break;
        case 231: shift = 66; break;
        case 232: shift = 1; break;
        case 233: shift = 212; break;
        case 234: shift = 77; break;
        case 235: shift = 151; break;
        case 236: shift = 242; break;
        case 237: shift = 198; break;
        case 238: shift = 145; break;
        case 239: shift = 64; break;
        case 240: shift = 204; break;
        case 241: shift = 30; break;
        case 242: shift = 41; break;
        case 243: shift = 22; break;
        case 244: shift = 235; break;
        case 245: shift = 200; break;
        case 246: shift = 239; break;
        case 247: shift = 149; break;
        case 248: shift = 47; break;
        case 249: shift = 226; break;
        case 250: shift = 71; break;
        case 251: shift = 107; break;
        case 252: shift = 160; break;
        case 253: shift = 34; break;
        case 254: shift = 84; break;
        default: shift = 100; break;
      }
      // evenKey comes from the low byte and oddKey from the second byte of key ^ salt, each minus
      // shift and wrapped into 0..255; for example mix 0x1234 and shift 0x40 give 0x34 - 0x40 =
      // -12, so 244, and 0x12 - 0x40 = -46, so 210.
      int mix = key ^ salt;
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions each use their own rolling key
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char, the key is rotated right by 3 within 8 bits and XORed with the char
          // just unpacked; for example key 0x01 rotates to 0x20 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Once cached, later calls that reach the same slot return this string and ignore their key
      // and salt.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // calls the method and passes on whatever it throws unchanged
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwraps the target's own exception so callers see what the invoked method threw rather
      // than the reflection wrapper.
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  /**
   * The unchecked cast to T lets a checked exception leave without being declared; the
   * RuntimeException return type lets callers write throw rethrow(...), so the compiler treats the
   * call as ending the method.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
