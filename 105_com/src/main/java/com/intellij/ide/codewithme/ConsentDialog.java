/*
 * Builds the modal consent dialog: a ConsentPanel in the center, an OK button whose caption
 * depends on the dialog's flags, a cancel button that is disabled and hidden, and a south strip
 * with a settings link and a message label. Most steps use MemberLookup to resolve a Field or
 * Method from a numeric id plus a long key, read or invoke it, and rethrow the unwrapped target
 * exception through sneakyThrow. Long keys are passed around whole or as an int/byte/int triple
 * and rebuilt, and each step derives its own key by XORing the caller's key with a constant.
 * User-facing text comes from a packed string table, unpacked in the static initializer and
 * decoded per entry on first use. The constructor must finish, including init(), before
 * showDialog, and doOKAction reports the outcome to the session from a finally block.
 */
package com.intellij.ide.codewithme;

import com.intellij.ide.collab.ClientInstance;
import com.intellij.ide.collab.activity.ActivitySpan;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MemberLookup;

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
 * Serves as the ConsentView for a ClientSession; the view methods take the caller's key, either
 * whole or split into parts, and the key decides which members MemberLookup resolves.
 */
final class ConsentDialog extends DialogWrapper implements ConsentView {
  /**
   * Returned as the dialog's center component and registered with the dialog's Disposer, so it is
   * disposed together with the dialog.
   */
  private final @NotNull ConsentPanel contentPanel;
  /**
   * Session passed to the constructor; it also builds the ConsentPanel.
   */
  private final @NotNull ClientSession listener;
  /**
   * Plain flag in the dialog's state; the code reads and writes flags like it only through
   * MemberLookup fields, never by name.
   */
  private boolean accepted;
  private boolean detailsVisible;

  /**
   * Created empty and greyed in the constructor; setMessage fills its text later.
   */
  private final @NotNull JLabel label;

  /**
   * Holds the table entries after the first unpacking pass; each is still encoded until
   * decodeString handles it.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled, slot for slot with ENCODED_STRINGS, so each entry is decoded at most once.
   */
  private static final String[] STRING_CACHE;

  // Unpacks the string table; each segment is prefixed by its length.
  static {
    // Eight slots; both passes together must yield no more than eight segments or the next store
    // overflows the array.
    String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first segment; later lengths are read from the char that follows each segment.
    char segmentLength = '\f';
    // Starts at -1 because the loop increments before reading, which skips the length char at each
    // segment start.
    int position = -1;
    int key = 100;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        // The mask cycles with period seven and is combined with the pass key, so the same plain
        // char encodes differently by position and pass.
        int mask = switch (index % 7) {
          case 0 -> 41;
          case 1 -> 114;
          case 2 -> 126;
          case 3 -> 37;
          case 4 -> 21;
          case 5 -> 56;
          default -> 96;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal decoded segments share one String instance.
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      // While data remains, the char at the new position is the next segment's length; the loop's
      // increment then steps past it.
      if (position < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // The second exhaustion ends unpacking; the first switches to the second data block with its
      // own start length (18) and key (11).
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      segmentLength = '\u0012';
      position = -1;
      key = 11;
      secondPart = true;
    }
    // Only the static initializer assigns these finals; decodeString relies on both arrays being
    // the same length.
    ENCODED_STRINGS = decoded;
    STRING_CACHE = new String[8];
  }

  /**
   * Rebuilds the 64-bit key from its three parts, derives one sub-key per step, and builds the UI
   * before calling init().
   */
  ConsentDialog(int keyHigh, ClientSession listener, byte keyByte, int keyLow) {
    // No parent project, may use a parent window, and blocks the whole IDE while shown.
    super(null, true, IdeModalityType.IDE);
    long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long panelKey = key ^ 0x5d1636dedb7eL;
    long messageKey = key ^ 0x51974dcad933L;
    long formatKey = key ^ 0x62211fac1797L;
    int formatHigh = (int) (formatKey >>> 32);
    // Shift left 32 then right 56 isolates bits 24–31; shift left 40 then right 40 keeps the low
    // 24 bits.
    int formatByte = (int) (formatKey << 32 >>> 56);
    int formatLow = (int) (formatKey << 40 >>> 40);
    try {
      // Two boolean fields are set by id before any other step reads them; the OK-text branch
      // below depends on the first one.
      MemberLookup.field(-3534623178196365961L, key).setBoolean(this, true);
      MemberLookup.field(-3534604832734602835L, key).setBoolean(this, false);
      label = new JLabel();

      ((JLabel) MemberLookup.field(-3534506612621554975L, key).get(this)).setForeground(JBColor.GRAY);

      this.listener = listener;
      int bypass = FeatureFlags.bypass();
      // The panel gets this dialog as its view, so it may call back into setMessage or
      // setAccepted.
      contentPanel = new ConsentPanel(panelKey, listener, this);
      ((ConsentPanel) MemberLookup.field(-3535011082995993629L, key).get(this))
        .setBorder((JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0)));
      String okText;
      // With FeatureFlags.bypass() at zero and the flag set above, the caption is a message from
      // the table; otherwise a static method computes it from another field and the split format
      // key.
      if (bypass == 0 && MemberLookup.field(-3534623178196365961L, key).getBoolean(this)) {
        Object[] args = MemberLookup.args(messageKey,
                                          decodeString(-1050788190 - 15445, -1050788190 - -5947, (int) key),
                                          new Object[0]);
        Method method = MemberLookup.method(-3725830833187023210L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwrapping turns a failure inside the invoked method into the exception the caller
          // sees, instead of a reflective wrapper.
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = MemberLookup.args(formatHigh, (byte) formatByte,
                                          MemberLookup.field(-3534918599972141844L, key).get(this), formatLow);
        Method method = MemberLookup.method(-3534887000479874326L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Set before init() so the OK button is created with this caption.
      setOKButtonText(okText);
      // Disabled before init() so the cancel button is created disabled.
      getCancelAction().setEnabled(false);

      // Builds the dialog, calling createCenterPanel, createSouthPanel and the action factories
      // below; the fields they read must already be assigned.
      init();

      // Only possible after init(), once the button exists; it stays disabled and is also hidden.
      getButton(getCancelAction()).setVisible(false);

      // Ties the panel to the dialog's disposable so closing the dialog disposes the panel.
      Disposer.register(getDisposable(), (ConsentPanel) MemberLookup.field(-3535011082995993629L, key).get(this));
    }
    catch (Throwable t) {
      // Keeps checked exceptions from reflection or the invoked code undeclared while still
      // failing the constructor.
      throw sneakyThrow(t);
    }
  }


  /**
   * Link text is fetched by a static message lookup with the derived key and an empty parameter
   * list.
   */
  private JComponent createSettingsLink(long key) {
    try {
      Object[] args = MemberLookup.args(key ^ 0x6fc10727e001L,
                                        decodeString(-1951239090 - -(char) -14544, 1951239090 - (char) -22958, (int) key),
                                        new Object[0]);
      Method method = MemberLookup.method(-758558781148909660L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clicking the link runs openProxySettings with the click event.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads an object from a field and invokes a method on it with the manager and a derived key;
   * the widget it returns is passed through unchanged.
   */
  ConsentWidget createWidget(long key, ClientInstance manager) {
    try {
      long widgetKey = key ^ 0x115f60bd15f4L;
      Object panel = MemberLookup.field(8516421954071284514L, key).get(this);
      Object[] args = MemberLookup.args(manager, widgetKey);
      Method method = MemberLookup.method(8506855434776320046L, key);
      try {
        return (ConsentWidget) method.invoke(panel, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      // Fixed key, since this override has no caller-supplied key.
      long key = 117926103127636L;
      long focusKey = key ^ 0x1358b7a3821aL;
      int bypass = FeatureFlags.bypass();
      Object panel = MemberLookup.field(-7671193448528402280L, key).get(this);
      Object[] args = MemberLookup.args(focusKey);
      Method method = MemberLookup.method(-7659472074993720097L, key);
      JComponent path;
      try {
        // Asks the object in a field for its focus target through a method resolved by id.
        path = (JComponent) method.invoke(panel, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With bypass nonzero the panel's answer is returned even if null; otherwise null falls back
      // to the wrapper's default.
      if (bypass != 0) {
        return path;
      }
      return path != null ? path : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // Called by init(); returns the panel read from its field with a fixed key.
      return (ConsentPanel) MemberLookup.field(-4386158497885815245L, 41123282272511L).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // No border on the content pane; the south panel gets the default border below instead.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent panel = super.createSouthPanel();
    // The wrapper's south panel gets the default border because the content pane itself has none.
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Runs after the default actions exist, turning off the wrapper's auto adjustment.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    try {
      long key = 23336749659849L;
      // The cancel listener delegates to onCancel, which routes into a reflectively invoked
      // method.
      ActionListener ac = this::onCancel;
      if (ac == null) {
        Object[] args = MemberLookup.args(0);
        Method method = MemberLookup.method(8437074716543711075L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return ac;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 26170256159699L;
      int bypass = FeatureFlags.bypass();
      // With bypass nonzero no cancel handling happens at all, including for window closing.
      if (bypass != 0) return;
      // A window-close request is sent to a method on this dialog and returns without the
      // wrapper's default cancel.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = MemberLookup.noArgs();
        Method method = MemberLookup.method(8085067575420737629L, key);
        try {
          method.invoke(this, args);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Other cancel sources take the wrapper's normal cancel path.
      super.doCancelAction(source);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 76833069887779L;
      Object[] args = MemberLookup.noArgs();
      Method method = MemberLookup.method(8269660271149013677L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 70855956121797L;
      // Seven sub-keys, one per reflective step; the check key is split into the int/byte/int form
      // the check method takes.
      long checkKey = key ^ 0x7a9096743375L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkByte = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long activityKey = key ^ 0x75228024030bL;
      long primaryKey = key ^ 0x40a69207c61dL;
      long fallbackKey = key ^ 0x25b5d69c897dL;
      long applyKey = key ^ 0x474b2e5bad6cL;
      long finishKey = key ^ 0x7540bfbc8e6cL;
      long resultKey = key ^ 0x5bd8ad75eb69L;
      int bypass = FeatureFlags.bypass();
      // The flag decides whether the check is needed; when it is set, the check is skipped.
      boolean proceed = MemberLookup.field(5411138543941044381L, key).getBoolean(this);
      if (bypass == 0 && !proceed) {
        // The check method receives the content pane; its Boolean result decides whether OK
        // continues.
        Object[] args = MemberLookup.args(checkHigh, (byte) checkByte, getContentPane(), checkLow);
        Method method = MemberLookup.method(5412064229124206544L, key);
        try {
          proceed = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A refused check returns before the try, so the finally report below is not sent in that
      // case.
      if (!proceed) {
        return;
      }
      try {
        // Opens an ActivitySpan through a static method; it is finished after the recording calls
        // and before the dialog closes.
        Object[] activityArgs = MemberLookup.args(activityKey);
        Method activityMethod = MemberLookup.method(5288303042605108147L, key);
        ActivitySpan activity;
        try {
          activity = (ActivitySpan) activityMethod.invoke(null, activityArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same flag picks between two static calls that receive the session field and a static
        // field value, in different argument orders.
        if (bypass == 0 && MemberLookup.field(5411138543941044381L, key).getBoolean(this)) {
          Object[] args = MemberLookup.args(MemberLookup.field(5411978095123284230L, key).get(this),
                                            MemberLookup.field(5374883183573964307L, key).get(null), primaryKey, null);
          Method method = MemberLookup.method(5379255641570048511L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] args = MemberLookup.args(fallbackKey,
                                            MemberLookup.field(5411978095123284230L, key).get(this),
                                            MemberLookup.field(5374883183573964307L, key).get(null));
          Method method = MemberLookup.method(5379141309991020245L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A further static call receives the session field and its own key; it runs after either
        // branch.
        Object[] applyArgs = MemberLookup.args(MemberLookup.field(5411978095123284230L, key).get(this), applyKey);
        Method applyMethod = MemberLookup.method(5411768809483799626L, key);
        try {
          applyMethod.invoke(null, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The span is finished only when every earlier step succeeded; an exception skips this and
        // goes to the finally.
        Object[] finishArgs = MemberLookup.args(finishKey);
        Method finishMethod = MemberLookup.method(5287789599748237079L, key);
        try {
          finishMethod.invoke(activity, finishArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with the OK exit code only after the span is finished.
        super.doOKAction();
      }
      finally {
        // Always reports the outcome to the session, also when closing failed.
        ClientSession session = (ClientSession) MemberLookup.field(5411978095123284230L, key).get(this);
        // The flag is re-read here so the report reflects its value at this point.
        boolean result = MemberLookup.field(5411138543941044381L, key).getBoolean(this);
        if (bypass == 0) {
          // With bypass zero the reported value is the negation of the flag.
          result = !result;
        }
        Object[] args = MemberLookup.args(result, resultKey);
        Method method = MemberLookup.method(5429982303012932449L, key);
        try {
          // Runs even when a step above threw, so the session hears the result whenever the check
          // passed.
          method.invoke(session, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      long showKey = key ^ 0x1df03c95fbedL;

      // Hides a visible splash screen first so the modal dialog is not hidden behind it.
      SplashManagerKt.hideSplashBeforeShow(getWindow());

      // A static call gets a field of this dialog before showing.
      Object[] args = MemberLookup.args(showKey, MemberLookup.field(-3272422014568867701L, key).get(this));
      Method method = MemberLookup.method(-3267132189488632810L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Blocks until the dialog closes, since the dialog is modal.
      show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setAccepted(int keyHigh, byte keyByte, boolean accept, int keyLow) {
    try {
      // Same recombination as in the constructor: high int, byte in bits 24–31, low 24 bits.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long updateKey = key ^ 0x3646df049274L;
      int active = FeatureFlags.active();
      // Stores the accept value first, so it is recorded even when the early return below is
      // taken.
      MemberLookup.field(6802188093499825635L, key).setBoolean(this, accept);
      // When FeatureFlags.active() is zero, only the value is stored; no second flag and no
      // refresh.
      if (active == 0) {
        return;
      }
      // A refusal also sets another boolean field to true; an accept leaves it unchanged.
      if (!accept) {
        MemberLookup.field(6802347882980903225L, key).setBoolean(this, true);
      }

      // Invokes a method on this dialog with a derived key after the flags are updated.
      Object[] args = MemberLookup.args(updateKey);
      Method method = MemberLookup.method(6801628919390036572L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks the OK caption from the flags and applies it; the branches mirror the constructor's
   * caption choice.
   */
  private void updateOkButtonText(long key) {
    try {
      long messageKey = key ^ 0x232bda02dbd3L;
      long formatKey = key ^ 0x109d88641577L;
      int formatHigh = (int) (formatKey >>> 32);
      int formatByte = (int) (formatKey << 32 >>> 56);
      int formatLow = (int) (formatKey << 40 >>> 40);
      int active = FeatureFlags.active();

      String text;

      // With the active flag and a field set, one of two table messages is chosen by a second
      // field; otherwise a static method formats the caption from a third field.
      if (active != 0 && MemberLookup.field(-3741914807763841129L, key).getBoolean(this)) {
        Object result = this;
        // The table lookup runs only for a positive key.
        if (key > 0L) {
          if (MemberLookup.field(-3741650038645744819L, key).getBoolean(this)) {
            Object[] args = MemberLookup.args(messageKey,
                                              decodeString(1452648810 + 22341, 1452648810 + (char) -19007, (int) key),
                                              new Object[0]);
            // Both branches call the same message method and differ only in the table entry passed
            // to it.
            Method method = MemberLookup.method(-3554674756857326474L, key);
            try {
              result = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            Object[] args = MemberLookup.args(messageKey,
                                              decodeString(1452648810 + 22340, -1452648810 + -(char) -18093, (int) key),
                                              new Object[0]);
            Method method = MemberLookup.method(-3554674756857326474L, key);
            try {
              result = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        text = (String) result;
      }
      else {
        // Static call taking the split format key and a field value; its String result becomes the
        // caption.
        Object[] args = MemberLookup.args(formatHigh, (byte) formatByte,
                                          MemberLookup.field(-3742208717778237940L, key).get(this), formatLow);
        Method method = MemberLookup.method(-3741930827302813686L, key);
        try {
          text = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Applied to the button whichever branch produced the text.
      setOKButtonText(text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setMessage(@Nullable String text, long key) {
    try {
      int bypass = FeatureFlags.bypass();
      // The label is read through its lookup id with the caller's key.
      JLabel messageLabel = (JLabel) MemberLookup.field(-7353103492998816281L, key).get(this);
      String s = text;
      // With bypass zero a null text becomes an empty string; otherwise it is passed to the label
      // as is.
      if (bypass == 0) {
        s = s == null ? "" : text;
      }

      messageLabel.setText(s);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public JButton getOkButton() {
    // Looks up the OK button through the OK action.
    return this.getButton(getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 20226503511989L;
      long linkKey = key ^ 0x2b662dc27ba8L;
      int active = FeatureFlags.active();

      JPanel panel = new JPanel();
      // FlowLayout places the link and the label side by side.
      panel.setLayout(new FlowLayout());

      Object[] args = MemberLookup.args(linkKey);
      Method method = MemberLookup.method(-8328569437933137979L, key);
      JComponent settingsLink;
      try {
        // The link component comes from a method resolved by id on this dialog, called with a
        // derived key.
        settingsLink = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(settingsLink);
      int value = 20;
      // With active nonzero the panel returns right after the label is added.
      if (active != 0) {
        panel.add(Box.createHorizontalStrut(value));
        panel.add((JLabel) MemberLookup.field(-8329128483888101253L, key).get(this));
        if (panel != null) {
          return panel;
        }
        value = 1;
      }
      // Reached only when active is zero; a static call receives value (20) before the panel is
      // returned.
      Object[] reportArgs = MemberLookup.args(value);
      Method reportMethod = MemberLookup.method(-8328697655468847585L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Routes the cancel button's event into a method on this dialog resolved by id; the event itself
   * is not passed on.
   */
  private void onCancel(ActionEvent e) {
    try {
      long key = 62997049969502L;
      Object[] args = MemberLookup.noArgs();
      Method method = MemberLookup.method(630152761406660816L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void openProxySettings(ActionEvent e) {
    try {
      long key = 19943725026850L;
      long targetKey = key ^ 0x2770729905ecL;
      long formatKey = key ^ 0x53e491d6daf0L;
      int formatHigh = (int) (formatKey >>> 32);
      int formatByte = (int) (formatKey << 32 >>> 56);
      int formatLow = (int) (formatKey << 40 >>> 40);

      // A static call yields an object, and a method on that object then gets a static field value
      // and the split format key before the settings editor opens.
      Object[] args = MemberLookup.args(targetKey);
      Method method = MemberLookup.method(5729847338250620244L, key);
      Object o;
      try {
        o = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] callArgs = MemberLookup.args(formatHigh, (byte) formatByte,
                                            MemberLookup.field(5507965659618250996L, key).get(null), formatLow);
      Method callMethod = MemberLookup.method(5585399971247005856L, key);
      try {
        callMethod.invoke(o, callArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Opens the HTTP proxy settings editor with the content panel as its parent component.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds an IllegalStateException from a format string and two arguments taken from the table
   * and throws it; it never returns normally.
   */
  private static void failWithMessage(int farThrowable) {
    long key = 8326688132652L;
    int bypass = FeatureFlags.bypass();

    String s = decodeString(1253422410 + 19456, 1253422410 + 22774, (int) key);
    Object[] o = new Object[2];
    // The first argument is always set; the second is set only when bypass is zero.
    o[0] = decodeString(1253422410 + 19457, 1253422410 + (char) -15584, (int) key);

    if (bypass == 0) {
      // A value of 1 picks one table entry for the second argument; any other value picks another.
      if (farThrowable == 1) {
        o[1] = decodeString(1253422410 + 19455, -1253422410 + -(char) -27909, (int) key);
      }
      else {
        o[1] = decodeString(1253422410 + 19454, -1253422410 - 21895, (int) key);
      }
    }

    // String.format fills the format string with the collected arguments before the exception is
    // thrown.
    throw new IllegalStateException(String.format(s, o));
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int salt, int key) {
    // Masking with 0xffff keeps the result non-negative; it must land in 0–7, the table size.
    int index = (id ^ key ^ 0xffffcf62) & 0xffff;
    // Each entry is decoded once and then read from the cache; later calls skip the work.
    if (STRING_CACHE[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      // The low byte of the first encoded char selects a seed through a fixed substitution over
      // 0–255.
      int seed = switch (chars[0] & 0xff) {
        case 0 -> 4;
        case 1 -> 231;
        case 2 -> 79;
        case 3 -> 8;
        case 4 -> 43;
        case 5 -> 223;
        case 6 -> 40;
        case 7 -> 159;
        case 8 -> 228;
        case 9 -> 227;
        case 10 -> 164;
        case 11 -> 212;
        case 12 -> 165;
        case 13 -> 68;
        case 14 -> 182;
        case 15 -> 226;
        case 16 -> 76;
        case 17 -> 189;
        case 18 -> 185;
        case 19 -> 192;
        case 20 -> 214;
        case 21 -> 21;
        case 22 -> 73;
        case 23 -> 183;
        case 24 -> 154;
        case 25 -> 104;
        case 26 -> 17;
        case 27 -> 238;
        case 28 -> 9;
        case 29 -> 48;
        case 30 -> 78;
        case 31 -> 190;
        case 32 -> 115;
        case 33 -> 201;
        case 34 -> 213;
        case 35 -> 72;
        case 36 -> 167;
        case 37 -> 18;
        case 38 -> 6;
        case 39 -> 241;
        case 40 -> 176;
        case 41 -> 32;
        case 42 -> 247;
        case 43 -> 52;
        case 44 -> 229;
        case 45 -> 171;
        case 46 -> 37;
        case 47 -> 166;
        case 48 -> 102;
        case 49 -> 188;
        case 50 -> 179;
        case 51 -> 26;
        case 52 -> 211;
        case 53 -> 45;
        case 54 -> 139;
        case 55 -> 124;
        case 56 -> 195;
        case 57 -> 170;
        case 58 -> 234;
        case 59 -> 157;
        case 60 -> 236;
        case 61 -> 141;
        case 62 -> 3;
        case 63 -> 135;
        case 64 -> 215;
        case 65 -> 140;
        case 66 -> 210;
        case 67 -> 92;
        case 68 -> 136;
        case 69 -> 250;
        case 70 -> 237;
        case 71 -> 24;
        case 72 -> 108;
        case 73 -> 10;
        case 74 -> 144;
        case 75 -> 187;
        case 76 -> 106;
        case 77 -> 200;
        case 78 -> 100;
        case 79 -> 233;
        case 80 -> 99;
        case 81 -> 196;
        case 82 -> 80;
        case 83 -> 114;
        case 84 -> 146;
        case 85 -> 38;
        case 86 -> 248;
        case 87 -> 143;
        case 88 -> 175;
        case 89 -> 66;
        case 90 -> 19;
        case 91 -> 98;
        case 92 -> 162;
        case 93 -> 77;
        case 94 -> 148;
        case 95 -> 59;
        case 96 -> 202;
        case 97 -> 116;
        case 98 -> 35;
        case 99 -> 177;
        case 100 -> 193;
        case 101 -> 218;
        case 102 -> 60;
        case 103 -> 151;
        case 104 -> 61;
        case 105 -> 97;
        case 106 -> 121;
        case 107 -> 20;
        case 108 -> 23;
        case 109 -> 150;
        case 110 -> 74;
        case 111 -> 25;
        case 112 -> 242;
        case 113 -> 252;
        case 114 -> 161;
        case 115 -> 198;
        case 116 -> 207;
        case 117 -> 225;
        case 118 -> 49;
        case 119 -> 126;
        case 120 -> 245;
        case 121 -> 70;
        case 122 -> 2;
        case 123 -> 158;
        case 124 -> 63;
        case 125 -> 34;
        case 126 -> 86;
        case 127 -> 1;
        case 128 -> 96;
        case 129 -> 224;
        case 130 -> 160;
        case 131 -> 137;
        case 132 -> 219;
        case 133 -> 51;
        case 134 -> 56;
        case 135 -> 128;
        case 136 -> 169;
        case 137 -> 152;
        case 138 -> 58;
        case 139 -> 117;
        case 140 -> 120;
        case 141 -> 206;
        case 142 -> 111;
        case 143 -> 147;
        case 144 -> 84;
        case 145 -> 203;
        case 146 -> 83;
        case 147 -> 113;
        case 148 -> 33;
        case 149 -> 174;
        case 150 -> 94;
        case 151 -> 5;
        case 152 -> 30;
        case 153 -> 119;
        case 154 -> 134;
        case 155 -> 246;
        case 156 -> 131;
        case 157 -> 208;
        case 158 -> 105;
        case 159 -> 181;
        case 160 -> 75;
        case 161 -> 39;
        case 162 -> 216;
        case 163 -> 112;
        case 164 -> 31;
        case 165 -> 90;
        case 166 -> 178;
        case 167 -> 194;
        case 168 -> 29;
        case 169 -> 163;
        case 170 -> 44;
        case 171 -> 220;
        case 172 -> 138;
        case 173 -> 87;
        case 174 -> 50;
        case 175 -> 118;
        case 176 -> 54;
        case 177 -> 142;
        case 178 -> 95;
        case 179 -> 240;
        case 180 -> 122;
        case 181 -> 15;
        case 182 -> 191;
        case 183 -> 67;
        case 184 -> 209;
        case 185 -> 93;
        case 186 -> 244;
        case 187 -> 125;
        case 188 -> 13;
        case 189 -> 65;
        case 190 -> 53;
        case 191 -> 55;
        case 192 -> 22;
        case 193 -> 91;
        case 194 -> 69;
        case 195 -> 221;
        case 196 -> 62;
        case 197 -> 130;
        case 198 -> 71;
        case 199 -> 47;
        case 200 -> 173;
        case 201 -> 14;
        case 202 -> 184;
        case 203 -> 89;
        case 204 -> 222;
        case 205 -> 28;
        case 206 -> 129;
        case 207 -> 232;
        case 208 -> 132;
        case 209 -> 0;
        case 210 -> 235;
        case 211 -> 27;
        case 212 -> 41;
        case 213 -> 16;
        case 214 -> 172;
        case 215 -> 133;
        case 216 -> 36;
        case 217 -> 57;
        case 218 -> 253;
        case 219 -> 46;
        case 220 -> 109;
        case 221 -> 251;
        case 222 -> 82;
        case 223 -> 205;
        case 224 -> 88;
        case 225 -> 239;
        case 226 -> 42;
        case 227 -> 11;
        case 228 -> 168;
        case 229 -> 7;
        case 230 -> 103;
        case 231 -> 204;
        case 232 -> 180;
        case 233 -> 127;
        case 234 -> 217;
        case 235 -> 123;
        case 236 -> 149;
        case 237 -> 81;
        case 238 -> 254;
        case 239 -> 230;
        case 240 -> 255;
        case 241 -> 12;
        case 242 -> 186;
        case 243 -> 107;
        case 244 -> 197;
        case 245 -> 199;
        case 246 -> 64;
        case 247 -> 110;
        case 248 -> 156;
        case 249 -> 85;
        case 250 -> 155;
        case 251 -> 153;
        case 252 -> 243;
        case 253 -> 101;
        case 254 -> 249;
        default -> 145;
      };
      // Only salt ^ key feeds the two stream keys; id is used only to pick the entry.
      int mixed = salt ^ key;
      // Low byte minus seed, wrapped into 0–255; e.g. a low byte of 0x10 with seed 0x30 gives -32,
      // then 224.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same for the second byte of mixed; even and odd positions each run their own key stream.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // An 8-bit rotate right by three, then XOR with the decoded char; e.g. 0x01 rotates to
          // 0x20, so each key depends on all earlier output at its parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so repeated lookups return the same instance as other equal strings.
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked Throwable leave without a throws clause; callers write
    // throw sneakyThrow(t) so the compiler sees the path end.
    throw (T) thrown;
  }
}
