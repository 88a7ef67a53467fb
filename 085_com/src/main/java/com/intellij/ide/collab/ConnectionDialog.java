/*
 * A modal, IDE-wide dialog whose center is a ConnectionPanel and whose south area holds a link and
 * a label, with an OK button and a hidden Cancel button. Many members reach their fields and
 * helper methods through ReflectionBridge, passing a numeric id together with a long key, and take
 * their display text from static methods that receive entries of a string table decoded lazily by
 * decrypt. Keys travel between methods either whole or split into a top byte and a low 56-bit
 * part, and each method derives its own sub-keys by XOR with fixed constants. Many branches depend
 * on whether ControlMarker.value() returns null. Every method that uses ReflectionBridge wraps its
 * body so that any Throwable, including the unwrapped target of a failed reflective call, reaches
 * the caller unchanged through rethrow.
 */
package com.intellij.ide.collab;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.intellij.ide.fusevents.FusEventLogger;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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
 * Acts both as the IntelliJ DialogWrapper and as the ConnectionView the rest of the connection
 * flow talks to. Its constructor must finish, including init, before getOkButton or the reflective
 * button lookups can return a button.
 */
final class ConnectionDialog extends DialogWrapper implements ConnectionView {

  /**
   * Created once in the constructor from the model, a derived panel key, this view and the panel
   * option, and registered with the dialog's Disposer so it is disposed together with the dialog.
   */
  private final ConnectionPanel myConnectPanel;
  /**
   * Model passed to the constructor; the OK handler reads a model-typed field back and reports the
   * result to it in a finally block.
   */
  private final ConnectionModel myModel;
  private final JLabel statusLabel = new JLabel();
  private boolean connectEnabled;
  private boolean isConnecting;
  /**
   * Filled once by the static initializer, in order, one entry per decoded chunk; it has room for
   * ten entries and decrypt indexes it by slot.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazy cache parallel to ENCRYPTED_STRINGS: a slot stays null until decrypt first decodes it,
   * and afterwards holds the interned result.
   */
  private static final String[] DECRYPTED_STRINGS;

  // decodes the packed string table
  static {
    // The table holds at most ten entries; an eleventh chunk would overflow the array.
    String[] strings = new String[10];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk of the first pass; every later chunk takes its length from the
    // char that precedes it in the data.
    int chunkLength = '\f';
    // Starts at -1 so that the increment at the top of the loop lands on index 0 for the first
    // chunk.
    int position = -1;
    int key = 99;
    boolean lastPart = false;
    while (true) {
      // Skips the length char read at the end of the previous round, so each chunk starts just
      // after its own length prefix.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // the first char is always decoded, even for an empty chunk
      do {
        int salt;
        // The salt cycles with period seven over the chunk's char positions, so positions 0, 7, 14
        // and so on share the same salt.
        switch (index % 7) {
          case 0:
            salt = 121;
            break;
          case 1:
            salt = 47;
            break;
          case 2:
            salt = 75;
            break;
          case 3:
            salt = 125;
            break;
          case 4:
            salt = 105;
            break;
          case 5:
            salt = 28;
            break;
          default:
            salt = 31;
            break;
        }
        // Each char is XORed with key ^ salt; for example in the first pass, key 99 with salt 121
        // at position 0 gives 0x63 ^ 0x79 = 0x1A, so that char is XORed with 26.
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      // Interning lets equal strings share one instance, and count advances so the next chunk
      // fills the next table slot.
      strings[count++] = new String(chars).intern();
      // Moves to the char right after the chunk, which holds the next chunk's length while data
      // remains.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Two passes run in total: the first ends by switching to the second packed text, and the
      // end of the second pass ends the loop.
      if (lastPart) {
        break;
      }
      // The second pass restarts the scan with its own data, initial chunk length 18 and key 115,
      // and appends to the same table after the first pass's entries.
      data = "";
      dataLength = data.length();
      chunkLength = '\u0012';
      position = -1;
      key = 115;
      lastPart = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[10];
  }

  /**
   * Builds the dialog from a model and a key split into its top byte and low part; panelOption is
   * handed unchanged to the ConnectionPanel.
   */
  ConnectionDialog(ConnectionModel model, byte keyHigh, long keyLow, boolean panelOption) {
    // No project is given, the dialog may parent other windows, and IDE modality blocks the whole
    // IDE while it is open.
    super(null, true, IdeModalityType.IDE);
    // Rejoins the split key: the byte supplies bits 56 to 63 and keyLow supplies the low 56 bits.
    // For example keyHigh 0x12 with keyLow 0xFF00000000000005 gives 0x1200000000000005, because
    // keyLow's top byte is cleared first.
    long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
    long panelKey = key ^ 0x37ddfdfceb9eL;
    long textKey = key ^ 0x5023d7d64695L;
    // Splits the derived text key back into a top byte (0 to 255 before the byte cast) and its low
    // 56 bits, the form the text helper expects.
    int textKeyHigh = (int) (textKey >>> 56);
    long textKeyLow = textKey << 8 >>> 8;
    try {
      // Two boolean fields are initialized through ReflectionBridge with the whole key, one to
      // true and one to false, before anything reads them.
      ReflectionBridge.field(-7478676955946921874L, key).setBoolean(this, true);
      ReflectionBridge.field(-7478737523352112075L, key).setBoolean(this, false);
      ((JLabel) ReflectionBridge.field(-7478523996797668855L, key).get(this)).setForeground(JBColor.GRAY);
      this.myModel = model;
      // The panel must exist before init runs, since createCenterPanel returns the panel field and
      // init calls it.
      myConnectPanel = new ConnectionPanel(model, panelKey, this, panelOption);
      ((ConnectionPanel) ReflectionBridge.field(-7478610623947853983L, key).get(this))
          .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // Reads back the field whose id and key match the first write above, and picks which table
      // entry supplies the initial OK text.
      if (ReflectionBridge.field(-7478676955946921874L, key).getBoolean(this)) {
        Object[] arguments = ReflectionBridge.args((byte) textKeyHigh,
            decrypt(-1509795330 - -(char) -23537, -1509795330 - -18985, (int) key), textKeyLow, new Object[0]);
        Method method = ReflectionBridge.method(-7257271272859853989L, key);
        try {
          // A static method turns the split key and the decoded entry into the OK button text; a
          // failure inside it is unwrapped so its own exception reaches the outer handler.
          okText = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] arguments = ReflectionBridge.args((byte) textKeyHigh,
            decrypt(-1509795330 - -(char) -23538, 1509795330 - (char) -27148, (int) key), textKeyLow, new Object[0]);
        Method method = ReflectionBridge.method(-7257271272859853989L, key);
        try {
          okText = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Set before init so the OK action already carries this text when the buttons are created.
      this.setOKButtonText(okText);
      // Cancel is disabled before init builds the buttons and hidden after, because getButton only
      // finds a button once init has created it.
      this.getCancelAction().setEnabled(false);
      this.init();
      this.getButton(this.getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog's disposable, so closing the dialog also disposes
      // the panel.
      Disposer.register(this.getDisposable(),
          (ConnectionPanel) ReflectionBridge.field(-7478610623947853983L, key).get(this));
    }
    catch (Throwable e) {
      // Any Throwable, checked or not, leaves the constructor unchanged; the throw keyword only
      // tells the compiler this path ends.
      throw ConnectionDialog.rethrow(e);
    }
  }

  /**
   * Creates the action link whose click runs openProxySettings; its text comes from a static
   * helper fed with a split derived key and one table entry.
   */
  private JComponent createSettingsLink(long key) {
    try {
      long textKey = key ^ 0x3709cd451b48L;
      Object[] arguments = ReflectionBridge.args((byte) (int) (textKey >>> 56),
          decrypt(-1131265170 + -(char) -24676, 1131265170 + 18562, (int) key), textKey << 8 >>> 8, new Object[0]);
      Method method = ReflectionBridge.method(-4137232387528866170L, key);
      String text;
      try {
        text = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The method reference binds to this dialog, so the link acts on this instance when clicked.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 58378836215116L;
      long argumentKey = key ^ 0x1356999d65d0L;
      String marker = ControlMarker.value();
      Object panel = ReflectionBridge.field(-8707732049908649872L, key).get(this);
      Object[] arguments = ReflectionBridge.args(argumentKey);
      Method method = ReflectionBridge.method(-8709205127168789056L, key);
      JComponent component;
      try {
        component = (JComponent) method.invoke(panel, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the marker is not null, the panel's answer is returned as is, even if it is null;
      // otherwise a null answer falls back to DialogWrapper's default choice.
      if (marker != null) return component;
      if (component != null) return component;
      JComponent component2 = super.getPreferredFocusedComponent();
      return component2;
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
        return (ConnectionPanel)ReflectionBridge.field(5619313444920359596L, 18692405415824L).get(this);
    }
    catch (Throwable e) {
        throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // Wraps the platform's button row and gives it the dialog's default border, which the content
    // pane no longer supplies.
    JComponent component = super.createSouthPanel();
    component.setBorder(this.createDefaultBorder());
    return component;
  }

  @Override
  protected void createDefaultActions() {
    // Turns off auto-adjusting only after the default actions have been created by the base class.
    super.createDefaultActions();
    this.setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    return this::onCancel;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long key = 47660249952315L;
      long closeKey = key ^ 0x10f15150bef4L;
      int closeKeyHigh = (int) (closeKey >>> 56);
      long closeKeyLow = closeKey << 8 >>> 8;
      String marker = ControlMarker.value();
      if (marker != null) return;
      // 201 is WindowEvent.WINDOW_CLOSING
      if (event instanceof WindowEvent && event.getID() == 201) {
        // A window-closing event is routed to a reflective method on this with a split derived
        // key, and returns without the base close; any other event falls through to the base
        // handler.
        Object[] arguments = ReflectionBridge.args((byte) closeKeyHigh, closeKeyLow);
        Method method = ReflectionBridge.method(-5596354961248485098L, key);
        try {
          method.invoke(this, arguments);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(event);
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  /**
   * Takes the key split into a top byte and a low part and rejoins it the same way as the
   * constructor.
   */
  private void updateOkState(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long confirmKey = key ^ 0x63c765c555c2L;
      String marker = ControlMarker.value();
      // The confirmation step runs only when the marker is null and a boolean field is false;
      // otherwise the code goes straight to the final reflective call.
      if (marker == null && !ReflectionBridge.field(910889083469087996L, key).getBoolean(this)) {
        // Tests the sign of the raw keyLow, not of the rejoined key; a keyLow with its top bit set
        // is negative and skips the confirmation.
        if (keyLow >= 0L) {
          // A static method is asked, with the content pane as its first argument, whether to go
          // on; a false answer returns before any other call in this method.
          Object[] confirmArguments = ReflectionBridge.args(this.getContentPane(), confirmKey);
          Method confirmMethod = ReflectionBridge.method(910401062426244934L, key);
          boolean confirmed;
          try {
            confirmed = (Boolean) confirmMethod.invoke(null, confirmArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!confirmed) {
            return;
          }
          // On the confirmed path this method id is invoked here and once more by the final call
          // below.
          Object[] closeArguments = ReflectionBridge.noArgs();
          Method closeMethod = ReflectionBridge.method(910493774074307106L, key);
          try {
            closeMethod.invoke(this, closeArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached by every path that does not return early; invokes a no-argument method on this.
      Object[] arguments = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(910493774074307106L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 66618471902312L;
      Object[] arguments = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(7927952159690784901L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      // Each sub-key below is the fixed key XORed with its own constant, so every helper gets a
      // distinct key.
      long key = 134200289760904L;
      long loggerKey = key ^ 0x6454286dbf7aL;
      long allowedPhaseKey = key ^ 0x2ea730f2efa1L;
      long otherPhaseKey = key ^ 0x2dfee9e32a1aL;
      long modelKey = key ^ 0x3de4d76f8465L;
      long finishKey = key ^ 0x389efb83fabaL;
      long resultKey = key ^ 0x16fd5ea26a3aL;
      String marker = ControlMarker.value();
      try {
        Object[] loggerArguments = ReflectionBridge.args(loggerKey);
        Method loggerMethod = ReflectionBridge.method(-7554420127829581935L, key);
        FusEventLogger logger;
        try {
          // Gets an event logger from a static method before anything else, so the phase and
          // finish calls below use the same instance.
          logger = (FusEventLogger) loggerMethod.invoke(null, loggerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When the marker is null and a boolean field is true, the logger records one phase; in
        // every other case it records a different one.
        if (marker == null && ReflectionBridge.field(-7718218202777822021L, key).getBoolean(this)) {
          Object[] phaseArguments = ReflectionBridge.args(allowedPhaseKey);
          Method phaseMethod = ReflectionBridge.method(-7717941095014612487L, key);
          try {
            phaseMethod.invoke(logger, phaseArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] phaseArguments = ReflectionBridge.args(otherPhaseKey);
          Method phaseMethod = ReflectionBridge.method(-7717997267835567440L, key);
          try {
            phaseMethod.invoke(logger, phaseArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Passes a field value, the same field the finally block reads as the ConnectionModel, to
        // a static method with the model key.
        Object[] modelArguments = ReflectionBridge.args(
            ReflectionBridge.field(-7717780177715371663L, key).get(this), modelKey);
        Method modelMethod = ReflectionBridge.method(-7717844246692571357L, key);
        try {
          modelMethod.invoke(null, modelArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] finishArguments = ReflectionBridge.args(finishKey);
        Method finishMethod = ReflectionBridge.method(-7554319337060594569L, key);
        try {
          finishMethod.invoke(logger, finishArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with the OK exit code only after the model call and the logger's
        // finish call have completed.
        super.doOKAction();
      }
      finally {
        // Runs whether or not the steps above threw, so the model always hears a result from an OK
        // attempt.
        ConnectionModel model = (ConnectionModel) ReflectionBridge.field(-7717780177715371663L, key).get(this);
        boolean flag = ReflectionBridge.field(-7718218202777822021L, key).getBoolean(this);
        if (marker == null) {
          // With a null marker the reported flag is the inverse of the field; for example a field
          // value of true reports false.
          flag = !flag;
        }
        Object[] resultArguments = ReflectionBridge.args(resultKey, flag);
        Method resultMethod = ReflectionBridge.method(-7499276228866840439L, key);
        try {
          resultMethod.invoke(model, resultArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  public void showWithSplashHidden(long key) {
    try {
      long showKey = key ^ 0x5812679ed9bdL;
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      // The show key and a field value go to a static method before show, so that call completes
      // first.
      Object[] arguments = ReflectionBridge.args(showKey,
          ReflectionBridge.field(-2958616007190830235L, key).get(this));
      Method method = ReflectionBridge.method(-2957904017902667202L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.show();
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  public void setAllowed(long key, boolean allowed) {
    try {
      long textKey = key ^ 0x57089017cb43L;
      String marker = ControlMarker.value();
      ReflectionBridge.field(-3544894989826586986L, key).setBoolean(this, allowed);
      if (marker != null) return;
      // A false value also sets a second boolean field to true; a true value leaves that field as
      // it was.
      if (!allowed) {
        ReflectionBridge.field(-3544814493780991283L, key).setBoolean(this, true);
      }
      // Finishes by calling a method on this with a derived text key, so the dialog can refresh
      // after the flags change.
      Object[] arguments = ReflectionBridge.args(textKey);
      Method method = ReflectionBridge.method(-3546344026892923968L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  /**
   * Picks one of three table entries from the marker and two boolean fields, turns it into text
   * through a static helper, and sets that as the OK button label.
   */
  private void updateOkButtonText(long key) {
    try {
      long textKey = key ^ 0x610c3870db2eL;
      int keyHigh = (int) (textKey >>> 56);
      long keyLow = textKey << 8 >>> 8;
      String marker = ControlMarker.value();
      // state holds the first field as 0 or 1 and is reused below for the second field and then as
      // the byte argument.
      int state = ReflectionBridge.field(400072429508283861L, key).getBoolean(this) ? 1 : 0;
      Object[] arguments;
      // With a null marker and a false first field the first entry is used, paired with the top
      // byte of the text key.
      if (marker == null && state == 0) {
        arguments = ReflectionBridge.args((byte) keyHigh,
            decrypt(1235465820 + (char) -21161, -1235465820 + -(char) -31148, (int) key), keyLow, new Object[0]);
      } else {
        if (marker == null) {
          // With a null marker the second boolean field replaces state; with a non-null marker the
          // first field's value is kept.
          state = ReflectionBridge.field(400009989580712334L, key).getBoolean(this) ? 1 : 0;
        }
        // Only a positive key can pick the second entry; a zero or negative key always reaches the
        // third.
        if (key > 0L && state != 0) {
          arguments = ReflectionBridge.args((byte) keyHigh,
              decrypt(1235465820 + (char) -21159, 1235465820 + 30670, (int) key), keyLow, new Object[0]);
        } else {
          if (key > 0L) {
            // For a positive key the byte argument becomes the text key's top byte; otherwise it
            // stays the 0 or 1 in state, so a negative key passes state as the byte.
            state = (byte) keyHigh;
          }
          arguments = ReflectionBridge.args((byte) state,
              decrypt(1235465820 + (char) -21162, -1235465820 - 22539, (int) key), keyLow, new Object[0]);
        }
      }
      Method method = ReflectionBridge.method(500971675641972448L, key);
      String text;
      try {
        text = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.setOKButtonText(text);
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  public void setStatusText(@Nullable String text, long key) {
    try {
      String marker = ControlMarker.value();
      JLabel label = (JLabel) ReflectionBridge.field(5430761547138474338L, key).get(this);
      String shownText = text;
      // With a null marker a null text is replaced by an empty one; with a non-null marker the
      // null is passed to the label as is.
      if (marker == null) {
        shownText = shownText == null ? "" : text;
      }
      label.setText(shownText);
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  @Override
  public JButton getOkButton() {
    return this.getButton(this.getOKAction());
  }

  @Override
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 17784075485875L;
      long linkKey = key ^ 0xa8a11114533L;
      String marker = ControlMarker.value();
      JPanel panel = new JPanel(new FlowLayout());
      Object[] arguments = ReflectionBridge.args(linkKey);
      Method method = ReflectionBridge.method(-9161073874777926962L, key);
      JComponent link;
      try {
        // The link comes from a method on this called with a derived key; its result is added to
        // the row before either branch.
        link = (JComponent) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      if (marker == null) {
        panel.add(Box.createHorizontalStrut(20));
        panel.add((JLabel) ReflectionBridge.field(-9162397879910667545L, key).get(this));
        return panel;
      }
      // With a non-null marker a static method is called with the value 20 instead of adding the
      // gap and label; the panel is returned only if that call completes normally.
      Object[] failArguments = ReflectionBridge.args(20);
      Method failMethod = ReflectionBridge.method(-9161158171857765794L, key);
      try {
        failMethod.invoke(null, failArguments);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  /**
   * Listener installed by createCancelAction: calls a reflective method on this with a derived key
   * split into its top byte and low 56 bits.
   */
  private void onCancel(ActionEvent event) {
    try {
      long key = 126002946561087L;
      long closeKey = key ^ 0x4930cdcadaf0L;
      Object[] arguments = ReflectionBridge.args((byte) (int) (closeKey >>> 56), closeKey << 8 >>> 8);
      Method method = ReflectionBridge.method(-3003451174472882926L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  /**
   * Runs when the link is clicked: fetches a target from a static method, calls a method on that
   * target with a static field value and a key, and then opens the HTTP proxy settings.
   */
  private void openProxySettings(ActionEvent event) {
    try {
      long key = 31592675357051L;
      long targetKey = key ^ 0x2e266c51889L;
      long eventKey = key ^ 0x50ae24afa442L;
      Object[] targetArguments = ReflectionBridge.args(targetKey);
      Method targetMethod = ReflectionBridge.method(3520170440687401058L, key);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArguments = ReflectionBridge.args(
          ReflectionBridge.field(3681168709293128180L, key).get(null), eventKey);
      Method eventMethod = ReflectionBridge.method(3465252825147931533L, key);
      try {
        eventMethod.invoke(target, eventArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opens the HTTP proxy settings dialog with this dialog's content panel as its parent, after
      // the two reflective calls above have completed.
      HttpConfigurable.editConfigurable(this.getContentPanel());
    }
    catch (Throwable e) {
      throw ConnectionDialog.rethrow(e);
    }
  }

  /**
   * Never returns normally: it always ends by throwing an IllegalStateException built from a
   * format entry of the table.
   */
  private static void failWithFormat(int kind) {
    long key = 7218665374956L;
    String marker = ControlMarker.value();
    String format = decrypt(-1174649340 - 9546, 1174649340 + 8085, (int) key);
    Object[] formatArguments = new Object[2];
    formatArguments[0] = decrypt(-1174649340 - 9545, -1174649340 - 17227, (int) key);
    // The second format argument is set only when the marker is null; with a non-null marker it
    // stays null when formatted.
    if (marker == null) {
      // A kind of 1 selects one table entry; any other value, including 0 or negative numbers,
      // selects the other.
      if (kind == 1) {
        formatArguments[1] = decrypt(-1174649340 - 9551, 1174649340 - 10001, (int) key);
      } else {
        formatArguments[1] = decrypt(-1174649340 - 9552, 1174649340 - 14186, (int) key);
      }
    }
    throw new IllegalStateException(String.format(format, formatArguments));
  }

  // looks up and lazily decodes one entry of the string table
  private static String decrypt(int index, int key, int salt) {
    // Folds index and salt with a constant into a 16-bit slot; the slot must be below ten or the
    // table lookup below throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ salt ^ 0x6450) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int seed;
      // Only the low byte of the entry's first char picks the seed, so first chars that differ
      // only above bit 7 choose the same case.
      switch (chars[0] & 0xff) {
        case 0: {
          seed = 120;
          break;
        }
        case 1: {
          seed = 38;
          break;
        }
        case 2: {
          seed = 117;
          break;
        }
        case 3: {
          seed = 122;
          break;
        }
        case 4: {
          seed = 25;
          break;
        }
        case 5: {
          seed = 87;
          break;
        }
        case 6: {
          seed = 34;
          break;
        }
        case 7: {
          seed = 192;
          break;
        }
        case 8: {
          seed = 65;
          break;
        }
        case 9: {
          seed = 115;
          break;
        }
        case 10: {
          seed = 163;
          break;
        }
        case 11: {
          seed = 50;
          break;
        }
        case 12: {
          seed = 76;
          break;
        }
        case 13: {
          seed = 183;
          break;
        }
        case 14: {
          seed = 92;
          break;
        }
        case 15: {
          seed = 180;
          break;
        }
        case 16: {
          seed = 83;
          break;
        }
        case 17: {
          seed = 238;
          break;
        }
        case 18: {
          seed = 206;
          break;
        }
        case 19: {
          seed = 35;
          break;
        }
        case 20: {
          seed = 162;
          break;
        }
        case 21: {
          seed = 227;
          break;
        }
        case 22: {
          seed = 13;
          break;
        }
        case 23: {
          seed = 95;
          break;
        }
        case 24: {
          seed = 148;
          break;
        }
        case 25: {
          seed = 171;
          break;
        }
        case 26: {
          seed = 2;
          break;
        }
        case 27: {
          seed = 254;
          break;
        }
        case 28: {
          seed = 98;
          break;
        }
        case 29: {
          seed = 244;
          break;
        }
        case 30: {
          seed = 59;
          break;
        }
        case 31: {
          seed = 119;
          break;
        }
        case 32: {
          seed = 71;
          break;
        }
        case 33: {
          seed = 44;
          break;
        }
        case 34: {
          seed = 198;
          break;
        }
        case 35: {
          seed = 53;
          break;
        }
        case 36: {
          seed = 240;
          break;
        }
        case 37: {
          seed = 110;
          break;
        }
        case 38: {
          seed = 66;
          break;
        }
        case 39: {
          seed = 255;
          break;
        }
        case 40: {
          seed = 14;
          break;
        }
        case 41: {
          seed = 46;
          break;
        }
        case 42: {
          seed = 207;
          break;
        }
        case 43: {
          seed = 153;
          break;
        }
        case 44: {
          seed = 0;
          break;
        }
        case 45: {
          seed = 116;
          break;
        }
        case 46: {
          seed = 141;
          break;
        }
        case 47: {
          seed = 193;
          break;
        }
        case 48: {
          seed = 226;
          break;
        }
        case 49: {
          seed = 31;
          break;
        }
        case 50: {
          seed = 5;
          break;
        }
        case 51: {
          seed = 55;
          break;
        }
        case 52: {
          seed = 185;
          break;
        }
        case 53: {
          seed = 54;
          break;
        }
        case 54: {
          seed = 21;
          break;
        }
        case 55: {
          seed = 45;
          break;
        }
        case 56: {
          seed = 123;
          break;
        }
        case 57: {
          seed = 187;
          break;
        }
        case 58: {
          seed = 94;
          break;
        }
        case 59: {
          seed = 170;
          break;
        }
        case 60: {
          seed = 99;
          break;
        }
        case 61: {
          seed = 17;
          break;
        }
        case 62: {
          seed = 176;
          break;
        }
        case 63: {
          seed = 248;
          break;
        }
        case 64: {
          seed = 30;
          break;
        }
        case 65: {
          seed = 22;
          break;
        }
        case 66: {
          seed = 200;
          break;
        }
        case 67: {
          seed = 137;
          break;
        }
        case 68: {
          seed = 231;
          break;
        }
        case 69: {
          seed = 106;
          break;
        }
        case 70: {
          seed = 8;
          break;
        }
        case 71: {
          seed = 149;
          break;
        }
        case 72: {
          seed = 160;
          break;
        }
        case 73: {
          seed = 107;
          break;
        }
        case 74: {
          seed = 217;
          break;
        }
        case 75: {
          seed = 156;
          break;
        }
        case 76: {
          seed = 43;
          break;
        }
        case 77: {
          seed = 237;
          break;
        }
        case 78: {
          seed = 73;
          break;
        }
        case 79: {
          seed = 246;
          break;
        }
        case 80: {
          seed = 154;
          break;
        }
        case 81: {
          seed = 114;
          break;
        }
        case 82: {
          seed = 134;
          break;
        }
        case 83: {
          seed = 112;
          break;
        }
        case 84: {
          seed = 146;
          break;
        }
        case 85: {
          seed = 133;
          break;
        }
        case 86: {
          seed = 11;
          break;
        }
        case 87: {
          seed = 136;
          break;
        }
        case 88: {
          seed = 109;
          break;
        }
        case 89: {
          seed = 20;
          break;
        }
        case 90: {
          seed = 208;
          break;
        }
        case 91: {
          seed = 128;
          break;
        }
        case 92: {
          seed = 191;
          break;
        }
        case 93: {
          seed = 167;
          break;
        }
        case 94: {
          seed = 186;
          break;
        }
        case 95: {
          seed = 213;
          break;
        }
        case 96: {
          seed = 97;
          break;
        }
        case 97: {
          seed = 131;
          break;
        }
        case 98: {
          seed = 101;
          break;
        }
        case 99: {
          seed = 90;
          break;
        }
        case 100: {
          seed = 236;
          break;
        }
        case 101: {
          seed = 63;
          break;
        }
        case 102: {
          seed = 252;
          break;
        }
        case 103: {
          seed = 189;
          break;
        }
        case 104: {
          seed = 150;
          break;
        }
        case 105: {
          seed = 242;
          break;
        }
        case 106: {
          seed = 113;
          break;
        }
        case 107: {
          seed = 105;
          break;
        }
        case 108: {
          seed = 209;
          break;
        }
        case 109: {
          seed = 219;
          break;
        }
        case 110: {
          seed = 108;
          break;
        }
        case 111: {
          seed = 104;
          break;
        }
        case 112: {
          seed = 72;
          break;
        }
        case 113: {
          seed = 251;
          break;
        }
        case 114: {
          seed = 67;
          break;
        }
        case 115: {
          seed = 89;
          break;
        }
        case 116: {
          seed = 64;
          break;
        }
        case 117: {
          seed = 47;
          break;
        }
        case 118: {
          seed = 69;
          break;
        }
        case 119: {
          seed = 39;
          break;
        }
        case 120: {
          seed = 239;
          break;
        }
        case 121: {
          seed = 181;
          break;
        }
        case 122: {
          seed = 60;
          break;
        }
        case 123: {
          seed = 201;
          break;
        }
        case 124: {
          seed = 70;
          break;
        }
        case 125: {
          seed = 3;
          break;
        }
        case 126: {
          seed = 84;
          break;
        }
        case 127: {
          seed = 195;
          break;
        }
        case 128: {
          seed = 79;
          break;
        }
        case 129: {
          seed = 68;
          break;
        }
        case 130: {
          seed = 234;
          break;
        }
        case 131: {
          seed = 81;
          break;
        }
        case 132: {
          seed = 215;
          break;
        }
        case 133: {
          seed = 199;
          break;
        }
        case 134: {
          seed = 16;
          break;
        }
        case 135: {
          seed = 216;
          break;
        }
        case 136: {
          seed = 147;
          break;
        }
        case 137: {
          seed = 102;
          break;
        }
        case 138: {
          seed = 174;
          break;
        }
        case 139: {
          seed = 245;
          break;
        }
        case 140: {
          seed = 158;
          break;
        }
        case 141: {
          seed = 91;
          break;
        }
        case 142: {
          seed = 15;
          break;
        }
        case 143: {
          seed = 179;
          break;
        }
        case 144: {
          seed = 27;
          break;
        }
        case 145: {
          seed = 225;
          break;
        }
        case 146: {
          seed = 18;
          break;
        }
        case 147: {
          seed = 164;
          break;
        }
        case 148: {
          seed = 121;
          break;
        }
        case 149: {
          seed = 172;
          break;
        }
        case 150: {
          seed = 61;
          break;
        }
        case 151: {
          seed = 151;
          break;
        }
        case 152: {
          seed = 232;
          break;
        }
        case 153: {
          seed = 169;
          break;
        }
        case 154: {
          seed = 178;
          break;
        }
        case 155: {
          seed = 142;
          break;
        }
        case 156: {
          seed = 152;
          break;
        }
        case 157: {
          seed = 12;
          break;
        }
        case 158: {
          seed = 241;
          break;
        }
        case 159: {
          seed = 250;
          break;
        }
        case 160: {
          seed = 74;
          break;
        }
        case 161: {
          seed = 177;
          break;
        }
        case 162: {
          seed = 77;
          break;
        }
        case 163: {
          seed = 229;
          break;
        }
        case 164: {
          seed = 205;
          break;
        }
        case 165: {
          seed = 221;
          break;
        }
        case 166: {
          seed = 197;
          break;
        }
        case 167: {
          seed = 204;
          break;
        }
        case 168: {
          seed = 124;
          break;
        }
        case 169: {
          seed = 253;
          break;
        }
        case 170: {
          seed = 211;
          break;
        }
        case 171: {
          seed = 182;
          break;
        }
        case 172: {
          seed = 129;
          break;
        }
        case 173: {
          seed = 220;
          break;
        }
        case 174: {
          seed = 37;
          break;
        }
        case 175: {
          seed = 212;
          break;
        }
        case 176: {
          seed = 249;
          break;
        }
        case 177: {
          seed = 210;
          break;
        }
        case 178: {
          seed = 57;
          break;
        }
        case 179: {
          seed = 243;
          break;
        }
        case 180: {
          seed = 93;
          break;
        }
        case 181: {
          seed = 203;
          break;
        }
        case 182: {
          seed = 161;
          break;
        }
        case 183: {
          seed = 82;
          break;
        }
        case 184: {
          seed = 9;
          break;
        }
        case 185: {
          seed = 188;
          break;
        }
        case 186: {
          seed = 222;
          break;
        }
        case 187: {
          seed = 10;
          break;
        }
        case 188: {
          seed = 7;
          break;
        }
        case 189: {
          seed = 166;
          break;
        }
        case 190: {
          seed = 33;
          break;
        }
        case 191: {
          seed = 223;
          break;
        }
        case 192: {
          seed = 230;
          break;
        }
        case 193: {
          seed = 118;
          break;
        }
        case 194: {
          seed = 96;
          break;
        }
        case 195: {
          seed = 52;
          break;
        }
        case 196: {
          seed = 247;
          break;
        }
        case 197: {
          seed = 224;
          break;
        }
        case 198: {
          seed = 51;
          break;
        }
        case 199: {
          seed = 78;
          break;
        }
        case 200: {
          seed = 168;
          break;
        }
        case 201: {
          seed = 48;
          break;
        }
        case 202: {
          seed = 1;
          break;
        }
        case 203: {
          seed = 4;
          break;
        }
        case 204: {
          seed = 41;
          break;
        }
        case 205: {
          seed = 228;
          break;
        }
        case 206: {
          seed = 235;
          break;
        }
        case 207: {
          seed = 36;
          break;
        }
        case 208: {
          seed = 19;
          break;
        }
        case 209: {
          seed = 42;
          break;
        }
        case 210: {
          seed = 214;
          break;
        }
        case 211: {
          seed = 32;
          break;
        }
        case 212: {
          seed = 233;
          break;
        }
        case 213: {
          seed = 56;
          break;
        }
        case 214: {
          seed = 26;
          break;
        }
        case 215: {
          seed = 85;
          break;
        }
        case 216: {
          seed = 29;
          break;
        }
        case 217: {
          seed = 100;
          break;
        }
        case 218: {
          seed = 88;
          break;
        }
        case 219: {
          seed = 155;
          break;
        }
        case 220: {
          seed = 175;
          break;
        }
        case 221: {
          seed = 165;
          break;
        }
        case 222: {
          seed = 139;
          break;
        }
        case 223: {
          seed = 6;
          break;
        }
        case 224: {
          seed = 103;
          break;
        }
        case 225: {
          seed = 80;
          break;
        }
        case 226: {
          seed = 184;
          break;
        }
        case 227: {
          seed = 157;
          break;
        }
        case 228: {
          seed = 145;
          break;
        }
        case 229: {
          seed = 196;
          break;
        }
        case 230: {
          seed = 127;
          break;
        }
        case 231: {
          seed = 202;
          break;
        }
        case 232: {
          seed = 135;
          break;
        }
        case 233: {
          seed = 111;
          break;
        }
        case 234: {
          seed = 159;
          break;
        }
        case 235: {
          seed = 86;
          break;
        }
        case 236: {
          seed = 132;
          break;
        }
        case 237: {
          seed = 75;
          break;
        }
        case 238: {
          seed = 130;
          break;
        }
        case 239: {
          seed = 218;
          break;
        }
        case 240: {
          seed = 194;
          break;
        }
        case 241: {
          seed = 125;
          break;
        }
        case 242: {
          seed = 58;
          break;
        }
        case 243: {
          seed = 143;
          break;
        }
        case 244: {
          seed = 23;
          break;
        }
        case 245: {
          seed = 140;
          break;
        }
        case 246: {
          seed = 62;
          break;
        }
        case 247: {
          seed = 28;
          break;
        }
        case 248: {
          seed = 173;
          break;
        }
        case 249: {
          seed = 24;
          break;
        }
        case 250: {
          seed = 190;
          break;
        }
        case 251: {
          seed = 138;
          break;
        }
        case 252: {
          seed = 144;
          break;
        }
        case 253: {
          seed = 49;
          break;
        }
        case 254: {
          seed = 126;
          break;
        }
        default: {
          seed = 40;
          break;
        }
      }
      // Both stream keys come from key ^ salt: the low byte feeds even positions and the next byte
      // feeds odd positions, each minus the seed modulo 256.
      int mixed = key ^ salt;
      int evenKey = (mixed & 0xff) - seed;
      // Keeps the key in 0 to 255; for example a low byte of 5 with seed 120 gives -115, which
      // becomes 141.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by three and mixes in the char just decoded, so each later
          // char depends on the text before it. For example key 0x10 rotates to 0x02, and after a
          // decoded 0x41 it becomes 0x43.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching the interned result means later calls with the same slot return the same instance
      // without decoding again.
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  // rethrows any throwable without wrapping it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so the original throwable propagates without
    // wrapping. The declared RuntimeException return type lets callers write throw rethrow(e),
    // which the compiler accepts as ending the path.
    throw (T) thrown;
  }
}
