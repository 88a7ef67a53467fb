/*
 * Shows a modal, IDE-wide dialog built around a LicenseContentPanel. The OK button's label is
 * recomputed as state changes, the Cancel button is disabled and hidden, and the south row holds a
 * proxy-settings link and a gray message label. Much of the work goes through ReflectionHelper,
 * which looks up fields and methods from a numeric id plus a long key; each method derives further
 * keys by XOR-ing its key with constants and passes them on. Many steps branch on whether
 * FlowGuard.token() returned null. The constructor must run before showDialog. Button labels come
 * from a small encrypted string table unpacked at class load and decrypted lazily by decodeString.
 */
package com.intellij.ide.consent;

import com.intellij.ide.licensing.ConsentRequest;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.statistics.FusEventLogger;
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
 * Implements LicenseView, so a caller drives it through showDialog, setChecked, setMessage and
 * getOkButton, passing the key each of them needs. The ActionHandler given to the constructor is
 * told the outcome when OK is processed.
 */
final class LicenseDialog extends DialogWrapper implements LicenseView {
  /**
   * The only LicenseContentPanel-typed field declared here, so the reflective reads that are cast
   * to LicenseContentPanel in the constructor and in createCenterPanel can only resolve to it.
   */
  private final LicenseContentPanel centerPanel;
  private final ActionHandler listener;
  private final JLabel messageLabel;

  /**
   * Not referenced by name anywhere in this class.
   */
  private boolean confirmed;
  private boolean checked;

  /**
   * Filled by the static initializer with at most eight interned entries. decodeString reads it
   * through a slot computed from its arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings. Each slot starts null and caches the decrypted text the first
   * time decodeString reaches it.
   */
  private static final String[] decodedStrings;

  // Unpacks the two encoded blocks of the string table used by decodeString.
  static {
    // The capacity is eight, so the two blocks together must yield no more than eight chunks, or
    // the store below throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk of a block has a fixed length. Here '\f' is 12, so the first chunk covers
    // positions 0 to 11. Each later chunk's length is the character stored just before it.
    char chunkLength = '\f';
    int position = -1;
    int blockKey = 17;
    boolean lastBlock = false;
    while (true) {
      // The pre-increment steps over the length character. After the 12-character first chunk,
      // position is 12, charAt(12) gives the next length, and this line moves to 13, where that
      // chunk's text begins.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The XOR mask cycles with period 7 over the chunk's character index and is combined with
        // the block key, so the same plain character encodes differently at different offsets and
        // in different blocks.
        switch (index % 7) {
          case 0: mask = 114; break;
          case 1: mask = 59; break;
          case 2: mask = 68; break;
          case 3: mask = 9; break;
          case 4: mask = 97; break;
          case 5: mask = 69; break;
          default: mask = 108; break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // Staying inside the current block means reading the next length character and looping.
      // Otherwise the code either stops or switches to the second block.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // Switches to the second block, which has its own data, a first-chunk length of 18 and block
      // key 90. lastBlock makes the next exhaustion end the loop.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      blockKey = 90;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * Passes null as the parent and IDE modality to DialogWrapper, so the dialog is not tied to a
   * project window.
   */
  LicenseDialog(long key, ActionHandler listener) {
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    long panelKey = key ^ 0x695c1b594a59L;
    long textKey = key ^ 0x5ece5191e429L;
    long packed = key ^ 0x4a59d41ec265L;
    // Splits the 64-bit key into a 16-bit high part, a 32-bit middle part and a 16-bit low part,
    // the form the reflective text method expects. For example, packed 0x0001000000020003 gives
    // keyHigh 1, keyMiddle 2 and keyLow 3. setMessage reassembles a key from the same three parts.
    int keyHigh = (int) (packed >>> 48);
    int keyMiddle = (int) (packed << 16 >>> 32);
    int keyLow = (int) (packed << 48 >>> 48);
    try {
      // Sets a boolean field to true before the token is read. The OK-text test below reads the
      // field with the same id and key.
      ReflectionHelper.field(-5304460506252202179L, key).setBoolean(this, true);
      String token = FlowGuard.token();
      ReflectionHelper.field(-5304496780642225403L, key).setBoolean(this, false);
      this.messageLabel = new JLabel();
      ((JLabel) ReflectionHelper.field(-5304826560031812032L, key).get(this)).setForeground(JBColor.GRAY);
      this.listener = listener;
      this.centerPanel = new LicenseContentPanel(listener, panelKey, this);
      ((LicenseContentPanel) ReflectionHelper.field(-5304921421708015338L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // Uses the same id and key as the write at the top of the constructor. Unless something in
      // between changes that field, the choice turns on whether the token is non-null.
      if (token != null && ReflectionHelper.field(-5304460506252202179L, key).getBoolean(this)) {
        Object[] textArgs = ReflectionHelper.args(decodeString(-653383950 - 16464, -653383950 - 10290, (int) key), textKey, new Object[0]);
        Method textMethod = ReflectionHelper.method(-5471236559974836952L, key);
        try {
          okText = (String) textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the outer catch rethrows the exception the target
          // method actually threw. The same pattern follows every reflective invoke in this class.
          throw e.getTargetException();
        }
      }
      else {
        Object[] textArgs = ReflectionHelper.args(ReflectionHelper.field(-5304730793693193386L, key).get(this), (char) keyHigh, keyMiddle, keyLow);
        Method textMethod = ReflectionHelper.method(-5304779551404796943L, key);
        try {
          okText = (String) textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The label is set before init() so the OK button is created with it.
      setOKButtonText(okText);
      getCancelAction().setEnabled(false);
      // DialogWrapper.init() builds the window and calls createCenterPanel and createSouthPanel.
      // The center panel and message label must therefore be assigned before this call, or those
      // hooks would read null fields.
      init();
      // Buttons exist only after init(), so hiding Cancel has to come here. Disabling the action
      // above keeps the hidden button from firing.
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog's disposable, so the panel is disposed when the
      // dialog is.
      Disposer.register(getDisposable(), (LicenseContentPanel) ReflectionHelper.field(-5304921421708015338L, key).get(this));
    }
    catch (Throwable thrown) {
      // sneakyThrow never returns. The throw keyword only satisfies the compiler, and any checked
      // exception escapes without being declared.
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createLinkComponent(long key) {
    try {
      Object[] textArgs = ReflectionHelper.args(decodeString(-1752012690 - -25106, 1752012690 - 27280, (int) key), key ^ 0x12c21f0ec80aL, new Object[0]);
      Method textMethod = ReflectionHelper.method(-7480180625151952629L, key);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link's text is fetched once, here. Clicking it runs openProxySettings.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards the request, with a derived key, to a method on the object held in a looked-up field,
   * and returns that method's ConsentChoice unchanged.
   */
  ConsentChoice handleRequest(ConsentRequest context, long key) {
    try {
      long requestKey = key ^ 0x66d93bc86750L;
      Object panel = ReflectionHelper.field(3377773735746097559L, key).get(this);
      Object[] requestArgs = ReflectionHelper.args(requestKey, context);
      Method requestMethod = ReflectionHelper.method(3381770933069607186L, key);
      try {
        return (ConsentChoice) requestMethod.invoke(panel, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      // Uses a fixed key rather than one passed in, because DialogWrapper calls this override with
      // no arguments.
      long key = 107315431669205L;
      long packed = key ^ 0x547c24468feeL;
      int keyHigh = (int) (packed >>> 48);
      int keyMiddle = (int) (packed << 16 >>> 32);
      int keyLow = (int) (packed << 48 >>> 48);
      String token = FlowGuard.token();
      Object panel = ReflectionHelper.field(-134238630220103340L, key).get(this);
      Object[] focusArgs = ReflectionHelper.args((char) keyHigh, keyMiddle, keyLow);
      Method focusMethod = ReflectionHelper.method(-131227758860166565L, key);
      JComponent preferredFocusedComponent;
      try {
        preferredFocusedComponent = (JComponent) focusMethod.invoke(panel, focusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null token, a null result is returned as is. Otherwise a null result falls back to
      // DialogWrapper's default focus choice.
      if (token == null) {
        return preferredFocusedComponent;
      }
      return preferredFocusedComponent != null ? preferredFocusedComponent : super.getPreferredFocusedComponent();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // Called from init(), so the value must already be assigned by the constructor. The
      // LicenseContentPanel cast matches centerPanel, the only field of that type.
      return (LicenseContentPanel) ReflectionHelper.field(-2466210090877803855L, 59142354558512L).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null drops the default margin around the content pane, so the center panel's
    // bottom line reaches the dialog edges. The south panel gets the default border back instead.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    // Restores around the button row the default border that was removed from the whole content
    // pane.
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Runs after the default actions are created, turning off DialogWrapper's automatic window
    // adjustment.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    try {
      // The cancel listener DialogWrapper installs is routed to handleOkClick, so a cancel
      // keystroke takes the same path as that handler instead of closing the dialog.
      return this::handleOkClick;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void doCancelAction(final AWTEvent source) {
    try {
      long key = 75487013386014L;
      String token = FlowGuard.token();
      // With a null token, every cancel request, including a window close, is ignored and the
      // dialog stays open.
      if (token == null) {
        return;
      }
      // A window-closing event goes to a separate no-argument method on this dialog and returns
      // without reaching DialogWrapper's cancel handling. Other events fall through to super.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] closeArgs = ReflectionHelper.noArgs();
        Method closeMethod = ReflectionHelper.method(3812140068339625490L, key);
        try {
          closeMethod.invoke(this, closeArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(source);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 81731500077008L;
      Object[] cancelArgs = ReflectionHelper.noArgs();
      Method cancelMethod = ReflectionHelper.method(7793901109511452380L, key);
      try {
        cancelMethod.invoke(this, cancelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 2923632492527L;
      long validateKey = key ^ 0x4312cc361ecfL;
      long loggerKey = key ^ 0x3b96b01d7b67L;
      long primaryKey = key ^ 0x3f4742a740edL;
      long secondaryKey = key ^ 0x185aa478aa04L;
      long applyKey = key ^ 0x70b421f0e8baL;
      long reportKey = key ^ 0x8645eb5804L;
      // Splits the report key into 16-bit, 32-bit and 16-bit parts for the logger call, the same
      // layout the constructor uses.
      int reportKeyHigh = (int) (reportKey >>> 48);
      int reportKeyMiddle = (int) (reportKey << 16 >>> 32);
      int reportKeyLow = (int) (reportKey << 48 >>> 48);
      long finishKey = key ^ 0x82f8d68520dL;
      String token = FlowGuard.token();
      // proceed starts from a boolean field. Only a non-null token with a false field consults the
      // static validator, which is given the content pane.
      boolean proceed = ReflectionHelper.field(8942621412697400645L, key).getBoolean(this);
      if (token != null && !proceed) {
        Object[] validateArgs = ReflectionHelper.args(getContentPane(), validateKey);
        Method validateMethod = ReflectionHelper.method(8941955284841202575L, key);
        try {
          proceed = (Boolean) validateMethod.invoke(null, validateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Without approval the method returns before the try block. The dialog stays open, and the
      // finally-block notification is not sent.
      if (!proceed) {
        return;
      }
      try {
        Object[] loggerArgs = ReflectionHelper.args(loggerKey);
        Method loggerMethod = ReflectionHelper.method(9099478611216141680L, key);
        FusEventLogger logger;
        try {
          logger = (FusEventLogger) loggerMethod.invoke(null, loggerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Re-reads the field rather than using proceed. If the validator approved but did not
        // change the field, a non-null token still takes the three-argument secondary path.
        if (token != null && ReflectionHelper.field(8942621412697400645L, key).getBoolean(this)) {
          // Both paths pass the ActionHandler-typed field, which can only be listener since that
          // is the only field of the type declared here, and a static field value. The primary
          // path adds a trailing null.
          Object[] primaryArgs = ReflectionHelper.args(primaryKey, ReflectionHelper.field(8942346758450155822L, key).get(this),
                                                       ReflectionHelper.field(9041815675466929408L, key).get(null), null);
          Method primaryMethod = ReflectionHelper.method(9027391415095206600L, key);
          try {
            primaryMethod.invoke(null, primaryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] secondaryArgs = ReflectionHelper.args(secondaryKey, ReflectionHelper.field(8942346758450155822L, key).get(this),
                                                         ReflectionHelper.field(9041815675466929408L, key).get(null));
          Method secondaryMethod = ReflectionHelper.method(9027446643159713925L, key);
          try {
            secondaryMethod.invoke(null, secondaryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] applyArgs = ReflectionHelper.args(ReflectionHelper.field(8942346758450155822L, key).get(this), applyKey);
        Method applyMethod = ReflectionHelper.method(8942023007421431772L, key);
        try {
          applyMethod.invoke(null, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionHelper.args((char) reportKeyHigh, reportKeyMiddle, reportKeyLow);
        Method reportMethod = ReflectionHelper.method(9099137886143005552L, key);
        try {
          reportMethod.invoke(logger, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs only after the record, apply and report calls succeed. DialogWrapper.doOKAction
        // then closes the dialog with the OK exit code.
        super.doOKAction();
      }
      finally {
        ActionHandler handler = (ActionHandler) ReflectionHelper.field(8942346758450155822L, key).get(this);
        boolean flag = ReflectionHelper.field(8942621412697400645L, key).getBoolean(this);
        // With a non-null token the handler receives the inverse of the field's current value.
        // With a null token it receives the value as stored.
        if (token != null) {
          flag = !flag;
        }
        Object[] finishArgs = ReflectionHelper.args(flag, finishKey);
        Method finishMethod = ReflectionHelper.method(8948347047663974082L, key);
        try {
          finishMethod.invoke(handler, finishArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      long showKey = key ^ 0x73ac7277c55aL;
      // Hides the startup splash first so it cannot sit over the modal dialog.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      // A static call receives a field value and a derived key before show(). For this modal
      // dialog, show() then blocks until the dialog closes.
      Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-5688646041710076870L, key).get(this), showKey);
      Method showMethod = ReflectionHelper.method(-5691502486874705272L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setChecked(boolean checked, long key) {
    try {
      long refreshKey = key ^ 0x24c4cfda1ae7L;
      String token = FlowGuard.token();
      // The flag is stored before the token check, so it is recorded even when the rest is
      // skipped.
      ReflectionHelper.field(5860199438022821900L, key).setBoolean(this, checked);
      if (token == null) {
        return;
      }
      // Unchecking also sets a second boolean field to true. Checking again does not reset it in
      // this method.
      if (!checked) {
        ReflectionHelper.field(5860306099947246644L, key).setBoolean(this, true);
      }
      // Asks a method on this dialog, called with a derived key, to refresh the button state.
      // Under a null token this step is skipped.
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refreshMethod = ReflectionHelper.method(5859666078056688027L, key);
      try {
        refreshMethod.invoke(this, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void refreshOkButtonText(long key) {
    try {
      long textKey = key ^ 0x231b91bf19ffL;
      long packed = key ^ 0x378c14303fb3L;
      int keyHigh = (int) (packed >>> 48);
      int keyMiddle = (int) (packed << 16 >>> 32);
      int keyLow = (int) (packed << 48 >>> 48);
      String token = FlowGuard.token();
      String text;
      // The encrypted-table labels are used only with a non-null token and a true first field. The
      // second field picks between them.
      if (token != null && ReflectionHelper.field(5455187993768841963L, key).getBoolean(this)) {
        int selector = ReflectionHelper.field(5455224319362928339L, key).getBoolean(this) ? 1 : 0;
        // For a non-negative key, a true selector picks one table entry and a false one picks
        // another. (char) -13466 wraps to 52070 before the subtraction, so the index is 421783260
        // - 52070.
        if (key >= 0L && selector != 0) {
          Object[] textArgs = ReflectionHelper.args(decodeString(421783260 - (char) -13466, 421783260 - 28813, (int) key), textKey,
                                                    new Object[0]);
          Method textMethod = ReflectionHelper.method(5315442196470507774L, key);
          try {
            text = (String) textMethod.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // With a negative key, selector keeps its 0 or 1 value and is passed to decodeString as
          // the index.
          if (key >= 0L) {
            selector = 421783260 - (char) -13467;
          }
          Object[] textArgs = ReflectionHelper.args(decodeString(selector, 421783260 - (char) -8222, (int) key), textKey, new Object[0]);
          Method textMethod = ReflectionHelper.method(5315442196470507774L, key);
          try {
            text = (String) textMethod.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      else {
        // Without a token, or when the first field is false, the label is computed from a field
        // value and the split key parts instead.
        Object[] textArgs = ReflectionHelper.args(ReflectionHelper.field(5456025904532268672L, key).get(this), (char) keyHigh, keyMiddle, keyLow);
        Method textMethod = ReflectionHelper.method(5456074455747669543L, key);
        try {
          text = (String) textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(text);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setMessage(char keyHigh, int keyMiddle, @Nullable String text, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its parts. keyMiddle << 32 >>> 16 places the middle 32 bits
      // at bits 16 to 47 with no sign bits, and keyLow << 48 >>> 48 keeps only the low 16 bits.
      // Parts 1, 2 and 3 give 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      String token = FlowGuard.token();
      JLabel label = (JLabel) ReflectionHelper.field(-8884153402533731180L, key).get(this);
      String shownText = text;
      if (token != null) {
        // With a non-null token, a null message becomes an empty string. With a null token, null
        // goes straight to JLabel.setText.
        shownText = shownText == null ? "" : text;
      }
      label.setText(shownText);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public JButton getOkButton() {
    // Looks up the button for the OK action, so it is meaningful only once init() has created the
    // buttons.
    return getButton(getOKAction());
  }

  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 49902676252072L;
      long linkKey = key ^ 0x344b48d80c1cL;
      String token = FlowGuard.token();
      JPanel panel = new JPanel(new FlowLayout());
      // The link comes from a JComponent-returning method on this dialog that takes one long, the
      // derived link key.
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(-7615566989461704598L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      // With a null token, the panel holds only the link. A static call with the argument 20 is
      // made and the message label is left out.
      if (token == null) {
        Object[] reportArgs = ReflectionHelper.args(20);
        Method reportMethod = ReflectionHelper.method(-7611101239260171475L, key);
        try {
          reportMethod.invoke(null, reportArgs);
          return panel;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Puts a 20-pixel gap between the link and the message label.
      panel.add(Box.createHorizontalStrut(20));
      panel.add((JLabel) ReflectionHelper.field(-7611646189070961025L, key).get(this));
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void handleOkClick(ActionEvent actionEvent) {
    try {
      long key = 63045006422694L;
      Object[] clickArgs = ReflectionHelper.noArgs();
      // Delegates to a no-argument method on this dialog. Because of createCancelAction, this also
      // handles the cancel listener.
      Method clickMethod = ReflectionHelper.method(8169262270812187562L, key);
      try {
        clickMethod.invoke(this, clickArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void openProxySettings(ActionEvent event) {
    try {
      long key = 96358621813653L;
      long settingsKey = key ^ 0x6e9d3b629f1dL;
      long packed = key ^ 0x1a86a182c3f7L;
      int keyHigh = (int) (packed >>> 48);
      int keyMiddle = (int) (packed << 16 >>> 32);
      int keyLow = (int) (packed << 48 >>> 48);
      Object[] settingsArgs = ReflectionHelper.args(settingsKey);
      Method settingsMethod = ReflectionHelper.method(-7332561001064011510L, key);
      Object settings;
      try {
        // A static call returns a settings object. It is then updated with the split key and a
        // static field value before the proxy editor opens.
        settings = settingsMethod.invoke(null, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args((char) keyHigh, keyMiddle, ReflectionHelper.field(-7421740355223277190L, key).get(null), keyLow);
      Method updateMethod = ReflectionHelper.method(-7470986225105171626L, key);
      try {
        updateMethod.invoke(settings, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opens the HTTP proxy settings editor with the content panel as parent. Its return value is
      // not used.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts an entry of the string table once and caches the result.
  private static String decodeString(int index, int seed, int key) {
    // The slot must land in 0 to 7, the table size, or the array access throws. Once a slot is
    // cached, later calls return the cached text whatever seed they pass.
    int slot = (index ^ key ^ 0x5335) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character selects a shift from a 256-way table. The
      // default branch covers the value 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 244; break;
        case 1: shift = 71; break;
        case 2: shift = 45; break;
        case 3: shift = 104; break;
        case 4: shift = 86; break;
        case 5: shift = 219; break;
        case 6: shift = 44; break;
        case 7: shift = 188; break;
        case 8: shift = 50; break;
        case 9: shift = 179; break;
        case 10: shift = 200; break;
        case 11: shift = 176; break;
        case 12: shift = 221; break;
        case 13: shift = 241; break;
        case 14: shift = 1; break;
        case 15: shift = 141; break;
        case 16: shift = 143; break;
        case 17: shift = 218; break;
        case 18: shift = 248; break;
        case 19: shift = 131; break;
        case 20: shift = 72; break;
        case 21: shift = 132; break;
        case 22: shift = 82; break;
        case 23: shift = 85; break;
        case 24: shift = 220; break;
        case 25: shift = 140; break;
        case 26: shift = 155; break;
        case 27: shift = 171; break;
        case 28: shift = 186; break;
        case 29: shift = 17; break;
        case 30: shift = 201; break;
        case 31: shift = 182; break;
        case 32: shift = 169; break;
        case 33: shift = 0; break;
        case 34: shift = 105; break;
        case 35: shift = 61; break;
        case 36: shift = 18; break;
        case 37: shift = 119; break;
        case 38: shift = 230; break;
        case 39: shift = 216; break;
        case 40: shift = 205; break;
        case 41: shift = 254; break;
        case 42: shift = 49; break;
        case 43: shift = 90; break;
        case 44: shift = 43; break;
        case 45: shift = 124; break;
        case 46: shift = 59; break;
        case 47: shift = 26; break;
        case 48: shift = 83; break;
        case 49: shift = 111; break;
        case 50: shift = 148; break;
        case 51: shift = 97; break;
        case 52: shift = 38; break;
        case 53: shift = 136; break;
        case 54: shift = 223; break;
        case 55: shift = 109; break;
        case 56: shift = 243; break;
        case 57: shift = 125; break;
        case 58: shift = 101; break;
        case 59: shift = 144; break;
        case 60: shift = 160; break;
        case 61: shift = 172; break;
        case 62: shift = 14; break;
        case 63: shift = 52; break;
        case 64: shift = 116; break;
        case 65: shift = 78; break;
        case 66: shift = 196; break;
        case 67: shift = 115; break;
        case 68: shift = 127; break;
        case 69: shift = 68; break;
        case 70: shift = 55; break;
        case 71: shift = 228; break;
        case 72: shift = 236; break;
        case 73: shift = 77; break;
        case 74: shift = 7; break;
        case 75: shift = 153; break;
        case 76: shift = 48; break;
        case 77: shift = 40; break;
        case 78: shift = 203; break;
        case 79: shift = 198; break;
        case 80: shift = 27; break;
        case 81: shift = 93; break;
        case 82: shift = 210; break;
        case 83: shift = 207; break;
        case 84: shift = 249; break;
        case 85: shift = 36; break;
        case 86: shift = 147; break;
        case 87: shift = 138; break;
        case 88: shift = 129; break;
        case 89: shift = 178; break;
        case 90: shift = 242; break;
        case 91: shift = 156; break;
        case 92: shift = 167; break;
        case 93: shift = 41; break;
        case 94: shift = 60; break;
        case 95: shift = 54; break;
        case 96: shift = 154; break;
        case 97: shift = 190; break;
        case 98: shift = 146; break;
        case 99: shift = 175; break;
        case 100: shift = 252; break;
        case 101: shift = 47; break;
        case 102: shift = 237; break;
        case 103: shift = 29; break;
        case 104: shift = 107; break;
        case 105: shift = 12; break;
        case 106: shift = 206; break;
        case 107: shift = 133; break;
        case 108: shift = 173; break;
        case 109: shift = 20; break;
        case 110: shift = 66; break;
        case 111: shift = 204; break;
        case 112: shift = 253; break;
        case 113: shift = 103; break;
        case 114: shift = 192; break;
        case 115: shift = 247; break;
        case 116: shift = 95; break;
        case 117: shift = 128; break;
        case 118: shift = 30; break;
        case 119: shift = 70; break;
        case 120: shift = 76; break;
        case 121: shift = 69; break;
        case 122: shift = 62; break;
        case 123: shift = 240; break;
        case 124: shift = 199; break;
        case 125: shift = 187; break;
        case 126: shift = 189; break;
        case 127: shift = 164; break;
        case 128: shift = 106; break;
        case 129: shift = 81; break;
        case 130: shift = 150; break;
        case 131: shift = 6; break;
        case 132: shift = 215; break;
        case 133: shift = 161; break;
        case 134: shift = 168; break;
        case 135: shift = 142; break;
        case 136: shift = 209; break;
        case 137: shift = 184; break;
        case 138: shift = 229; break;
        case 139: shift = 212; break;
        case 140: shift = 22; break;
        case 141: shift = 31; break;
        case 142: shift = 159; break;
        case 143: shift = 213; break;
        case 144: shift = 3; break;
        case 145: shift = 16; break;
        case 146: shift = 145; break;
        case 147: shift = 180; break;
        case 148: shift = 174; break;
        case 149: shift = 24; break;
        case 150: shift = 64; break;
        case 151: shift = 13; break;
        case 152: shift = 235; break;
        case 153: shift = 84; break;
        case 154: shift = 114; break;
        case 155: shift = 139; break;
        case 156: shift = 73; break;
        case 157: shift = 120; break;
        case 158: shift = 255; break;
        case 159: shift = 197; break;
        case 160: shift = 57; break;
        case 161: shift = 87; break;
        case 162: shift = 63; break;
        case 163: shift = 39; break;
        case 164: shift = 79; break;
        case 165: shift = 112; break;
        case 166: shift = 35; break;
        case 167: shift = 239; break;
        case 168: shift = 74; break;
        case 169: shift = 222; break;
        case 170: shift = 238; break;
        case 171: shift = 34; break;
        case 172: shift = 89; break;
        case 173: shift = 177; break;
        case 174: shift = 37; break;
        case 175: shift = 214; break;
        case 176: shift = 123; break;
        case 177: shift = 99; break;
        case 178: shift = 19; break;
        case 179: shift = 191; break;
        case 180: shift = 56; break;
        case 181: shift = 224; break;
        case 182: shift = 137; break;
        case 183: shift = 250; break;
        case 184: shift = 9; break;
        case 185: shift = 33; break;
        case 186: shift = 135; break;
        case 187: shift = 98; break;
        case 188: shift = 88; break;
        case 189: shift = 11; break;
        case 190: shift = 21; break;
        case 191: shift = 15; break;
        case 192: shift = 5; break;
        case 193: shift = 162; break;
        case 194: shift = 25; break;
        case 195: shift = 202; break;
        case 196: shift = 217; break;
        case 197: shift = 4; break;
        case 198: shift = 108; break;
        case 199: shift = 8; break;
        case 200: shift = 53; break;
        case 201: shift = 151; break;
        case 202: shift = 149; break;
        case 203: shift = 67; break;
        case 204: shift = 10; break;
        case 205: shift = 75; break;
        case 206: shift = 234; break;
        case 207: shift = 94; break;
        case 208: shift = 232; break;
        case 209: shift = 165; break;
        case 210: shift = 96; break;
        case 211: shift = 231; break;
        case 212: shift = 226; break;
        case 213: shift = 246; break;
        case 214: shift = 51; break;
        case 215: shift = 211; break;
        case 216: shift = 42; break;
        case 217: shift = 32; break;
        case 218: shift = 80; break;
        case 219: shift = 28; break;
        case 220: shift = 251; break;
        case 221: shift = 92; break;
        case 222: shift = 233; break;
        case 223: shift = 163; break;
        case 224: shift = 58; break;
        case 225: shift = 117; break;
        case 226: shift = 102; break;
        case 227: shift = 245; break;
        case 228: shift = 46; break;
        case 229: shift = 157; break;
        case 230: shift = 113; break;
        case 231: shift = 181; break;
        case 232: shift = 183; break;
        case 233: shift = 158; break;
        case 234: shift = 122; break;
        case 235: shift = 185; break;
        case 236: shift = 208; break;
        case 237: shift = 152; break;
        case 238: shift = 166; break;
        case 239: shift = 118; break;
        case 240: shift = 193; break;
        case 241: shift = 134; break;
        case 242: shift = 130; break;
        case 243: shift = 195; break;
        case 244: shift = 100; break;
        case 245: shift = 110; break;
        case 246: shift = 91; break;
        case 247: shift = 2; break;
        case 248: shift = 227; break;
        case 249: shift = 121; break;
        case 250: shift = 225; break;
        case 251: shift = 65; break;
        case 252: shift = 170; break;
        case 253: shift = 194; break;
        case 254: shift = 23; break;
        default: shift = 126; break;
      }
      int mixed = seed ^ key;
      // Starts the even-position keystream from the low byte of seed ^ key minus the shift,
      // wrapped into 0 to 255. For example, a low byte of 10 with a shift of 30 gives -20, then
      // 236.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position keystream starts the same way from bits 8 to 15 of the mixed value.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the character just decrypted. For
          // example, 1 becomes 32. Each key depends on all earlier output, so an entry can only be
          // decrypted from its start.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning and caching mean each slot is decrypted at most once per class load, as long as
      // calls are not concurrent.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to the type parameter lets the compiler treat checked exceptions as
    // unchecked. Callers write throw sneakyThrow(...) so their own flow analysis sees the method
    // end.
    throw (T) thrown;
  }
}
