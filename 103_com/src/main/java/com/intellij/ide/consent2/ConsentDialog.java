/*
 * Builds a modal consent dialog on DialogWrapper: a ConsentPanel in the centre, and below it the
 * OK button, a link and a gray message label, with the cancel button hidden and disabled. Most
 * steps go through ReflectionHelper, which resolves a field or method from a long id plus a key;
 * ReflectionHelper.args packs the call arguments, and any failure, including the target exception
 * unwrapped from InvocationTargetException, is rethrown unchanged through sneakyThrow.
 * ControlFlags.primary() and ControlFlags.secondary() pick between paths, with zero selecting one
 * branch and any other value the other. Boolean flags held in reflected fields are set by the
 * constructor and setAgreed, then read by doOKAction and refreshOkButtonText. Strings come from
 * decodeString, which decodes entries of a static table on first use and caches them.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.consent.ActionSession;
import com.intellij.ide.fus.eventLog.StatisticsEventLogger;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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
 * Acts as the ConsentView, so the panel side reaches the dialog through showDialog, setAgreed,
 * setMessageText and getOkButton.
 */
final class ConsentDialog extends DialogWrapper implements ConsentView {
  /**
   * Built in the constructor before init(), handed to DialogWrapper by createCenterPanel, and
   * registered with the dialog's disposable so it is disposed together with the dialog.
   */
  private final ConsentPanel panel;

  /**
   * Model passed in by the constructor; doOKAction passes it to several reflected calls and
   * finally reports a flag value to it.
   */
  private final TipsSource model;
  /**
   * Gray label that createSouthAdditionalPanel adds after a 20 pixel strut when the primary flag
   * is zero; setMessageText replaces its text.
   */
  private final JLabel messageLabel = new JLabel();
  // Both flags are read and written through ReflectionHelper.
  private boolean agreed;
  private boolean closable;

  /**
   * The long key is the base for every lookup the constructor makes; derived keys are the key
   * XORed with fixed constants.
   */
  ConsentDialog(long key, TipsSource model) {
    // No project, may act as parent of other dialogs, and IDE-wide modality, so show() blocks
    // input to the whole IDE until the dialog closes.
    super(null, true, IdeModalityType.IDE);
    try {
      // XOR with a distinct constant gives each consumer its own key, one each for the panel, the
      // OK text lookup and the model text lookup, all from the one constructor argument.
      long panelKey = key ^ 0x604a4d184ff2L;
      long okTextKey = key ^ 0x3bd4c75166bbL;
      long modelTextKey = key ^ 0x79b1a3168fbfL;

      // Read once here; a value of zero lets the first branch below be taken.
      int consentRegular = ControlFlags.primary();
      // Sets one reflected flag to true and another to false before anything reads them; the check
      // below reads the first flag again, so with primary zero the first branch is taken.
      ReflectionHelper.field(2181630561416016933L, key).setBoolean(this, true);
      ReflectionHelper.field(2181669409147665959L, key).setBoolean(this, false);

      // Gray marks the message as secondary text next to the link in the south panel.
      messageLabel.setForeground(JBColor.GRAY);
      this.model = model;
      // The panel gets its own derived key and a reference back to this dialog as its ConsentView.
      panel = new ConsentPanel(panelKey, model, this);
      // A one pixel line on the bottom edge only (top, left, bottom, right = 0, 0, 1, 0) separates
      // the panel from the button row.
      panel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String okText;
      if (consentRegular == 0 && ReflectionHelper.field(2181630561416016933L, key).getBoolean(this)) {
        // Arguments are the derived OK text key, a decoded string and an empty Object array for
        // further arguments; a reflected static method turns them into the OK button text.
        Object[] args = ReflectionHelper.args(okTextKey,
                                              decodeString(-1183299960 - -5781, 1183299960 - 13522, (int) key),
                                              new Object[0]);
        Method method = ReflectionHelper.method(2032843016484085948L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwrapping gives the caller the exception thrown inside the target, not the reflection
          // wrapper; the outer catch rethrows it unchanged.
          throw e.getTargetException();
        }
      }
      else {
        // Otherwise the text comes from a reflected static method fed with a value read from a
        // reflected field of this dialog and the model text key.
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(2181357588452365975L, key).get(this), modelTextKey);
        Method method = ReflectionHelper.method(2181373330174259723L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Set before init() so the OK button is created with this label.
      setOKButtonText(okText);
      // Cancel is disabled here and its button hidden after init(), because getButton only finds
      // buttons once init() has built the south panel.
      getCancelAction().setEnabled(false);

      // init() calls createCenterPanel, createSouthPanel and the other factory methods below, so
      // the panel and messageLabel must already exist at this point.
      init();
      getButton(getCancelAction()).setVisible(false);

      // Ties the panel's lifetime to the dialog's, so closing the dialog disposes the panel as
      // well.
      Disposer.register(getDisposable(), panel);
    }
    catch (Throwable thrown) {
      // Any failure in the steps above leaves the constructor as the original throwable, not
      // wrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves the link caption through a reflected static method with a derived key and a decoded
   * string, and returns an ActionLink that calls onProxyClicked when clicked.
   */
  private JComponent createLinkComponent(long consentMandatory2) {
    try {
      Object[] args = ReflectionHelper.args(consentMandatory2 ^ 0x4e20446b1e85L,
                                            decodeString(977388990 + 24420, -977388990 + -(char) -21929, (int) consentMandatory2),
                                            new Object[0]);
      Method method = ReflectionHelper.method(7208132182006601858L, consentMandatory2);
      String consentMandatory;
      try {
        consentMandatory = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(consentMandatory, this::onProxyClicked);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a PanelAction by invoking a reflected method on an object read from a reflected field
   * of this dialog.
   */
  PanelAction createPanelAction(ActionSession actionSession, long consentMandatory2) {
    try {
      // The key is passed on split into an int, a byte and an int.
      long mixed = consentMandatory2 ^ 0x43383bf08a9eL;
      // Splits the 48-bit value into bits 32 and up, bits 24 to 31 and bits 0 to 23: for mixed =
      // 0x123456789ABC, high = 0x1234, middle = 0x56, low = 0x789ABC. refreshOkButtonText shows
      // the reverse packing.
      int high = (int) (mixed >>> 32);
      int middle = (int) (mixed << 32 >>> 56);
      int low = (int) (mixed << 40 >>> 40);

      Object receiver = ReflectionHelper.field(-4269347487554152308L, consentMandatory2).get(this);
      // The middle part is narrowed to a byte, so the target method receives an int, a byte and an
      // int after the action session.
      Object[] args = ReflectionHelper.args(actionSession, high, (byte) middle, low);
      Method method = ReflectionHelper.method(-4265402147173925443L, consentMandatory2);
      try {
        return (PanelAction) method.invoke(receiver, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a reflected method on a field-held object for the component to focus; with the secondary
   * flag zero its result is returned as is, which may be null, and otherwise null falls back to
   * DialogWrapper's default choice.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long consentMandatory2 = 99112185107691L;
      long consentMandatory3 = consentMandatory2 ^ 0x46155e6838f5L;
      int consentRegular2 = ControlFlags.secondary();

      Object receiver = ReflectionHelper.field(1665551788037245777L, consentMandatory2).get(this);
      Object[] args = ReflectionHelper.args(consentMandatory3);
      Method method = ReflectionHelper.method(1662930542426687103L, consentMandatory2);
      JComponent b;
      try {
        b = (JComponent) method.invoke(receiver, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (consentRegular2 == 0) {
        return b;
      }
      b = b != null ? b : super
        .getPreferredFocusedComponent();
      return b;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    return this.panel;
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent south = super.createSouthPanel();
    south.setBorder(createDefaultBorder());
    return south;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    try {
      long consentRegular = 19378832850890L;
      ActionListener l = this::onLinkClicked;
      if (l == null) {
        Object[] args = ReflectionHelper.args(0);
        Method method = ReflectionHelper.method(-4882505009713944251L, consentRegular);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return l;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long consentMandatory = 58567326289003L;

      int consentRegular = ControlFlags.secondary();
      if (consentRegular == 0) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING
      if (source instanceof WindowEvent && source.getID() == 201) {
        Object[] args = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.method(-3489670809772286454L, consentMandatory);
        try {
          method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        super.doCancelAction(source);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long consentRegular = 30082360077183L;

      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.method(-1691632743979009762L, consentRegular);
      try {
        method.invoke(this, args);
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
      long consentMandatory = 67143501761325L;
      // Each step below gets its own key, made from the base key XORed with a fixed constant.
      long consentMandatory2 = consentMandatory ^ 0x2c414b5aecbbL;
      long consentMandatory3 = consentMandatory ^ 0x6a2fb069939bL;
      long consentMandatory4 = consentMandatory ^ 0x2f2cdfbeb513L;
      long consentMandatory5 = consentMandatory ^ 0x710238d113f2L;
      long consentMandatory6 = consentMandatory ^ 0x52c805ad2540L;
      long consentMandatory7 = consentMandatory ^ 0x736bd38d90d6L;
      long consentMandatory8 = consentMandatory ^ 0x735e5f47aab0L;

      int consentRegular = ControlFlags.primary();
      // Reads the same reflected field that the constructor set to true and that the finally block
      // reads again.
      boolean omitConsent = ReflectionHelper.field(5249107790588027579L, consentMandatory).getBoolean(this);
      // Cases: primary nonzero with the flag false returns at once; primary zero with the flag
      // true skips the check; primary zero with the flag false asks a reflected static method
      // about the content pane and returns unless it answers true.
      if (consentRegular != 0 || !omitConsent) {
        if (consentRegular == 0) {
          Object[] args = ReflectionHelper.args(getContentPane(), consentMandatory2);
          Method method = ReflectionHelper.method(5249513013986132549L, consentMandatory);
          try {
            omitConsent = (Boolean) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!omitConsent) {
          // This return comes before the try, so the finally block with the report to the model
          // does not run and the dialog stays open.
          return;
        }
      }

      // The finally below runs whether the steps here finish or throw, so the model is told the
      // outcome either way.
      try {
        // The logger returned here is kept for the call after the model updates.
        Object[] loggerArgs = ReflectionHelper.args(consentMandatory3);
        Method loggerMethod = ReflectionHelper.method(5369965859725921084L, consentMandatory);
        StatisticsEventLogger nonProductionLogger;
        try {
          nonProductionLogger = (StatisticsEventLogger) loggerMethod.invoke(null, loggerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The flag is read again rather than reused from above; primary zero with the flag set
        // picks the first of two reflected static calls.
        if (consentRegular == 0 && ReflectionHelper.field(5249107790588027579L, consentMandatory).getBoolean(this)) {
          Object[] args = ReflectionHelper.args(this.model, consentMandatory4,
                                                ReflectionHelper.field(5312208062966773062L, consentMandatory).get(null), null);
          Method method = ReflectionHelper.method(5297825287607398214L, consentMandatory);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] args = ReflectionHelper.args(this.model, consentMandatory5,
                                                ReflectionHelper.field(5312208062966773062L, consentMandatory).get(null));
          Method method = ReflectionHelper.method(5297903103865073665L, consentMandatory);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Runs after either branch above and before the logger call, with the model and its own
        // key.
        Object[] args = ReflectionHelper.args(this.model, consentMandatory6);
        Method method = ReflectionHelper.method(5249611742300682996L, consentMandatory);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The log call goes to the logger returned earlier, with one more derived key.
        Object[] logArgs = ReflectionHelper.args(consentMandatory7);
        Method logMethod = ReflectionHelper.method(5369610440333213122L, consentMandatory);
        try {
          logMethod.invoke(nonProductionLogger, logArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Closes the dialog with the OK exit code, after all the reflected steps above have
        // completed without throwing.
        super.doOKAction();
      }
      finally {
        TipsSource source = this.model;
        // The value sent to the model is the flag, inverted when primary is zero: flag true with
        // primary 0 sends false, flag true with primary 1 sends true.
        boolean consentMandatory9 = ReflectionHelper.field(5249107790588027579L, consentMandatory).getBoolean(this);
        if (consentRegular == 0) {
          consentMandatory9 = !consentMandatory9;
        }
        Object[] args = ReflectionHelper.args(consentMandatory8, consentMandatory9);
        Method method = ReflectionHelper.method(5254848019915071356L, consentMandatory);
        try {
          method.invoke(source, args);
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
  public void showDialog(long consentMandatory2) {
    try {
      long consentMandatory3 = consentMandatory2 ^ 0x5bfc2f1b1ca4L;
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-5976313155012991523L, consentMandatory2).get(this),
                                            consentMandatory3);
      Method method = ReflectionHelper.method(-5980354048325097821L, consentMandatory2);
      try {
        method.invoke(null, args);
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

  /**
   * @see ConsentView
   */
  @Override
  public void setAgreed(boolean agreed, long consentMandatory2) {
    // Stores agreed first; a nonzero primary flag stops there, and the OK text is left as it is.
    try {
      // The key is split into int, byte and int parts in the same way as in createPanelAction.
      long mixed = consentMandatory2 ^ 0x2078acc91cb9L;
      int high = (int) (mixed >>> 32);
      int middle = (int) (mixed << 32 >>> 56);
      int low = (int) (mixed << 40 >>> 40);

      int consentRegular = ControlFlags.primary();
      ReflectionHelper.field(-8437331015005249397L, consentMandatory2).setBoolean(this, agreed);

      if (consentRegular != 0) return;

      // Refusing sets a second reflected flag to true; nothing in this method sets it back to
      // false.
      if (!agreed) {
        ReflectionHelper.field(-8437219513061430647L, consentMandatory2).setBoolean(this, true);
      }

      // The arguments have the same int, byte, int shape that refreshOkButtonText takes.
      Object[] args = ReflectionHelper.args(high, (byte) middle, low);
      Method method = ReflectionHelper.method(-8436770778400022172L, consentMandatory2);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the 48-bit key from its three parts and sets the OK button text from one of two
   * sources.
   */
  private void refreshOkButtonText(int success, byte fourteen, int errorDefaultAllocationClass) {
    try {
      // Reverses the split: with success = 0x1234, fourteen = 0x56 and errorDefaultAllocationClass
      // = 0x789ABC the result is 0x123456789ABC; the shifts drop any sign extension of the
      // negative byte or ints.
      long consentRegular = (long) success << 32 | (long) fourteen << 56 >>> 32 | (long) errorDefaultAllocationClass << 40 >>> 40;
      long consentMandatory2 = consentRegular ^ 0x3ae6b1f7eeacL;
      long consentMandatory3 = consentRegular ^ 0x7883d5b007a8L;

      int consentRegular2 = ControlFlags.secondary();
      String vanishedText;
      // With the secondary flag nonzero and a reflected flag set, the text comes from a decoded
      // string chosen by a second reflected flag; otherwise it is computed from a field value and
      // a derived key.
      if (consentRegular2 != 0 && ReflectionHelper.field(-7615107180648137678L, consentRegular).getBoolean(this)) {
        Object text = this;
        // A low part produced by the split in setAgreed or createPanelAction lies between 0 and
        // 0xFFFFFF, so this test holds for those callers.
        if (errorDefaultAllocationClass >= 0) {
          Object[] args;
          if (ReflectionHelper.field(-7615065841315105232L, consentRegular).getBoolean(this)) {
            args = ReflectionHelper.args(consentMandatory2,
                                         decodeString(-807522270 - -(char) -23322, -807522270 - -(char) -30403, (int) consentRegular),
                                         new Object[0]);
          }
          else {
            args = ReflectionHelper.args(consentMandatory2,
                                         decodeString(-807522270 - -(char) -23321, 807522270 - (char) -20941, (int) consentRegular),
                                         new Object[0]);
          }
          Method method = ReflectionHelper.method(-7772902063233800021L, consentRegular);
          try {
            text = method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        vanishedText = (String) text;
      }
      else {
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(-7614817203608035712L, consentRegular).get(this),
                                              consentMandatory3);
        Method method = ReflectionHelper.method(-7614801579460609508L, consentRegular);
        try {
          vanishedText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The chosen text replaces the OK label that the constructor set.
      setOKButtonText(vanishedText);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setMessageText(@Nullable long consentMandatory2, @Nullable String consentMandatory4) {
    int consentRegular = ControlFlags.secondary();
    this.messageLabel.setText(consentRegular == 0 || consentMandatory4 != null ?
                              consentMandatory4 : "");
  }

  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Builds the row next to the buttons: a FlowLayout panel that starts with the component returned
   * by a reflected method of this dialog.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long consentRegular = 83168331001791L;
      long consentMandatory2 = consentRegular ^ 0x259718910a32L;

      int consentRegular2 = ControlFlags.primary();
      JPanel panel = new JPanel(new FlowLayout());

      Object[] args = ReflectionHelper.args(consentMandatory2);
      Method method = ReflectionHelper.method(7802290174740063024L, consentRegular);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);

      int code;
      // A nonzero primary flag skips the strut and the label, and runs a reflected static call
      // with 20 before the panel is returned.
      if (consentRegular2 != 0) {
        code = 20;
      }
      else {
        // The 20 pixel strut separates the link from the message label.
        panel.add(Box.createHorizontalStrut(20));

        panel.add(this.messageLabel);

        if (panel != null) {
          return panel;
        }
        code = 1;
      }

      Object[] codeArgs = ReflectionHelper.args(code);
      Method codeMethod = ReflectionHelper.method(7802628965307169072L, consentRegular);
      try {
        codeMethod.invoke(null, codeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Cancel listener from createCancelAction; it does nothing itself but run a reflected
   * no-argument method of this dialog.
   */
  private void onLinkClicked(ActionEvent e) {
    try {
      long consentRegular = 26462591222702L;
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.method(-9198848846505094705L, consentRegular);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Link handler: gets an object from a reflected static call, runs a method on it with a static
   * field and the split key, then opens the IDE's HTTP proxy settings over this dialog's content
   * panel.
   */
  private void onProxyClicked(ActionEvent e) {
    try {
      long consentMandatory = 116070010045270L;
      long consentMandatory2 = consentMandatory ^ 0x3eae074c1be0L;
      long consentMandatory3 = consentMandatory ^ 0x42920344fec2L;
      // Same int, byte, int split as in createPanelAction, here applied to a key derived from a
      // fixed constant.
      int high = (int) (consentMandatory3 >>> 32);
      int middle = (int) (consentMandatory3 << 32 >>> 56);
      int low = (int) (consentMandatory3 << 40 >>> 40);

      Object[] args = ReflectionHelper.args(consentMandatory2);
      Method method = ReflectionHelper.method(-4395891476033846457L, consentMandatory);
      Object receiver;
      try {
        receiver = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] args2 = ReflectionHelper.args(ReflectionHelper.field(-4484576327332250307L, consentMandatory).get(null),
                                             high, (byte) middle, low);
      Method method2 = ReflectionHelper.method(-4570394525638409512L, consentMandatory);
      try {
        method2.invoke(receiver, args2);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded format string and two arguments, then throws
   * IllegalStateException; it never returns normally.
   */
  private static void failWithMessage(int messageNumber) {
    long consentMandatory = 75234441980465L;
    int consentRegular = ControlFlags.primary();
    String format = decodeString(-500163120 - -3275, -500163120 - -836, (int) consentMandatory);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(-500163120 - -3274, 500163120 - 17096, (int) consentMandatory);
    // Only with primary zero is the second argument set, chosen by messageNumber being 1 or not;
    // otherwise it stays null, which String.format prints as "null".
    if (consentRegular == 0) {
      if (messageNumber == 1) {
        formatArgs[1] = decodeString(-500163120 - -3272, 500163120 - 5051, (int) consentMandatory);
      }
      else {
        formatArgs[1] = decodeString(-500163120 - -3273, 500163120 - 14042, (int) consentMandatory);
      }
    }
    format = String.format(format, formatArgs);
    throw new IllegalStateException(format);
  }

  /**
   * Returns the cached string for a slot and decodes it on first use; the slot index must fall
   * inside the table or array access throws.
   */
  private static String decodeString(int decodedStringId,
                                     int errorDecodeDataBroken,
                                     int errorRunModeMismatch) {

    String[] dI = ConsentDialog.decodedStrings;
    // The slot is the first and third arguments XORed with a fixed mask, cut to 16 bits; the same
    // arguments always hit the same slot.
    int localHash = (decodedStringId ^ errorRunModeMismatch ^ 0x40ae) & 0xFFFF;

    if (dI[localHash] == null) {
      char[] strArray = ConsentDialog.encodedStrings[localHash].toCharArray();

      int key = 0;

      // The low byte of the first encoded char selects the starting key from a fixed 256 entry
      // table.
      switch (strArray[0] & 0xFF) {
        case 0: key = 0x26; break;
        case 1: key = 0x1d; break;
        case 2: key = 0xe6; break;
        case 3: key = 0x85; break;
        case 4: key = 0x4c; break;
        case 5: key = 0x5f; break;
        case 6: key = 0xf8; break;
        case 7: key = 0x1c; break;
        case 8: key = 0x29; break;
        case 9: key = 0xb7; break;
        case 10: key = 0x23; break;
        case 11: key = 0x05; break;
        case 12: key = 0xea; break;
        case 13: key = 0x54; break;
        case 14: key = 0xa9; break;
        case 15: key = 0x4b; break;
        case 16: key = 0xb3; break;
        case 17: key = 0xa6; break;
        case 18: key = 0x2d; break;
        case 19: key = 0x60; break;
        case 20: key = 0x00; break;
        case 21: key = 0x9d; break;
        case 22: key = 0x59; break;
        case 23: key = 0x22; break;
        case 24: key = 0x0b; break;
        case 25: key = 0xf2; break;
        case 26: key = 0x41; break;
        case 27: key = 0x4a; break;
        case 28: key = 0x45; break;
        case 29: key = 0xc8; break;
        case 30: key = 0xec; break;
        case 31: key = 0x57; break;
        case 32: key = 0xaf; break;
        case 33: key = 0x25; break;
        case 34: key = 0xa2; break;
        case 35: key = 0x06; break;
        case 36: key = 0xa4; break;
        case 37: key = 0x19; break;
        case 38: key = 0x04; break;
        case 39: key = 0xa0; break;
        case 40: key = 0xc3; break;
        case 41: key = 0x76; break;
        case 42: key = 0x6a; break;
        case 43: key = 0xfb; break;
        case 44: key = 0x2b; break;
        case 45: key = 0xd8; break;
        case 46: key = 0x68; break;
        case 47: key = 0x81; break;
        case 48: key = 0x87; break;
        case 49: key = 0xf9; break;
        case 50: key = 0x1a; break;
        case 51: key = 0xe8; break;
        case 52: key = 0xb5; break;
        case 53: key = 0x11; break;
        case 54: key = 0x5b; break;
        case 55: key = 0x5e; break;
        case 56: key = 0xf6; break;
        case 57: key = 0x82; break;
        case 58: key = 0xd6; break;
        case 59: key = 0xb1; break;
        case 60: key = 0xc0; break;
        case 61: key = 0x93; break;
        case 62: key = 0x94; break;
        case 63: key = 0xd9; break;
        case 64: key = 0xfe; break;
        case 65: key = 0xad; break;
        case 66: key = 0xd0; break;
        case 67: key = 0x91; break;
        case 68: key = 0xf7; break;
        case 69: key = 0xa3; break;
        case 70: key = 0xb2; break;
        case 71: key = 0xc1; break;
        case 72: key = 0x83; break;
        case 73: key = 0xb0; break;
        case 74: key = 0x44; break;
        case 75: key = 0x3f; break;
        case 76: key = 0xa1; break;
        case 77: key = 0x62; break;
        case 78: key = 0xf4; break;
        case 79: key = 0x2a; break;
        case 80: key = 0xdb; break;
        case 81: key = 0xe7; break;
        case 82: key = 0x58; break;
        case 83: key = 0xe5; break;
        case 84: key = 0xc9; break;
        case 85: key = 0x1b; break;
        case 86: key = 0x9b; break;
        case 87: key = 0x43; break;
        case 88: key = 0x8c; break;
        case 89: key = 0x8d; break;
        case 90: key = 0xdd; break;
        case 91: key = 0x21; break;
        case 92: key = 0x99; break;
        case 93: key = 0x72; break;
        case 94: key = 0x02; break;
        case 95: key = 0x79; break;
        case 96: key = 0xd2; break;
        case 97: key = 0x52; break;
        case 98: key = 0x38; break;
        case 99: key = 0x20; break;
        case 100: key = 0xac; break;
        case 101: key = 0x74; break;
        case 102: key = 0x4e; break;
        case 103: key = 0x9a; break;
        case 104: key = 0xcc; break;
        case 105: key = 0xed; break;
        case 106: key = 0xc4; break;
        case 107: key = 0x40; break;
        case 108: key = 0xeb; break;
        case 109: key = 0xfd; break;
        case 110: key = 0x3a; break;
        case 111: key = 0x6b; break;
        case 112: key = 0xb6; break;
        case 113: key = 0xe2; break;
        case 114: key = 0xcb; break;
        case 115: key = 0xba; break;
        case 116: key = 0xfa; break;
        case 117: key = 0x5c; break;
        case 118: key = 0x28; break;
        case 119: key = 0x33; break;
        case 120: key = 0x73; break;
        case 121: key = 0xe9; break;
        case 122: key = 0xd1; break;
        case 123: key = 0x0c; break;
        case 124: key = 0x03; break;
        case 125: key = 0x42; break;
        case 126: key = 0xf3; break;
        case 127: key = 0x95; break;
        case 128: key = 0x1f; break;
        case 129: key = 0x92; break;
        case 130: key = 0x9f; break;
        case 131: key = 0x24; break;
        case 132: key = 0xb4; break;
        case 133: key = 0xbd; break;
        case 134: key = 0xdc; break;
        case 135: key = 0x67; break;
        case 136: key = 0xdf; break;
        case 137: key = 0xca; break;
        case 138: key = 0x77; break;
        case 139: key = 0xd5; break;
        case 140: key = 0x3e; break;
        case 141: key = 0x0a; break;
        case 142: key = 0xae; break;
        case 143: key = 0x61; break;
        case 144: key = 0x88; break;
        case 145: key = 0x69; break;
        case 146: key = 0x7c; break;
        case 147: key = 0xb9; break;
        case 148: key = 0xa8; break;
        case 149: key = 0x53; break;
        case 150: key = 0x34; break;
        case 151: key = 0xc7; break;
        case 152: key = 0x75; break;
        case 153: key = 0xbb; break;
        case 154: key = 0x7b; break;
        case 155: key = 0x37; break;
        case 156: key = 0x27; break;
        case 157: key = 0xd4; break;
        case 158: key = 0x65; break;
        case 159: key = 0x97; break;
        case 160: key = 0x0d; break;
        case 161: key = 0x3b; break;
        case 162: key = 0x3c; break;
        case 163: key = 0x8e; break;
        case 164: key = 0xd3; break;
        case 165: key = 0x31; break;
        case 166: key = 0xc2; break;
        case 167: key = 0x64; break;
        case 168: key = 0x39; break;
        case 169: key = 0x30; break;
        case 170: key = 0xbc; break;
        case 171: key = 0x89; break;
        case 172: key = 0x13; break;
        case 173: key = 0xc5; break;
        case 174: key = 0x2f; break;
        case 175: key = 0x78; break;
        case 176: key = 0x09; break;
        case 177: key = 0x6e; break;
        case 178: key = 0xa5; break;
        case 179: key = 0xf1; break;
        case 180: key = 0x80; break;
        case 181: key = 0x5a; break;
        case 182: key = 0xbe; break;
        case 183: key = 0x15; break;
        case 184: key = 0xf0; break;
        case 185: key = 0x6d; break;
        case 186: key = 0xff; break;
        case 187: key = 0x1e; break;
        case 188: key = 0x5d; break;
        case 189: key = 0xf5; break;
        case 190: key = 0x96; break;
        case 191: key = 0x4d; break;
        case 192: key = 0x07; break;
        case 193: key = 0x17; break;
        case 194: key = 0x10; break;
        case 195: key = 0x0f; break;
        case 196: key = 0xd7; break;
        case 197: key = 0x8b; break;
        case 198: key = 0xee; break;
        case 199: key = 0x48; break;
        case 200: key = 0x56; break;
        case 201: key = 0x50; break;
        case 202: key = 0x16; break;
        case 203: key = 0x6c; break;
        case 204: key = 0x8a; break;
        case 205: key = 0x2c; break;
        case 206: key = 0x01; break;
        case 207: key = 0x3d; break;
        case 208: key = 0x9e; break;
        case 209: key = 0xbf; break;
        case 210: key = 0xc6; break;
        case 211: key = 0xaa; break;
        case 212: key = 0x36; break;
        case 213: key = 0x18; break;
        case 214: key = 0xce; break;
        case 215: key = 0xe4; break;
        case 216: key = 0xa7; break;
        case 217: key = 0x63; break;
        case 218: key = 0x9c; break;
        case 219: key = 0x70; break;
        case 220: key = 0x08; break;
        case 221: key = 0x55; break;
        case 222: key = 0xef; break;
        case 223: key = 0xcf; break;
        case 224: key = 0xcd; break;
        case 225: key = 0x12; break;
        case 226: key = 0x98; break;
        case 227: key = 0xe3; break;
        case 228: key = 0x46; break;
        case 229: key = 0x14; break;
        case 230: key = 0x35; break;
        case 231: key = 0x7e; break;
        case 232: key = 0x7d; break;
        case 233: key = 0x71; break;
        case 234: key = 0x7a; break;
        case 235: key = 0x51; break;
        case 236: key = 0xe0; break;
        case 237: key = 0x6f; break;
        case 238: key = 0xda; break;
        case 239: key = 0xab; break;
        case 240: key = 0x8f; break;
        case 241: key = 0x66; break;
        case 242: key = 0xe1; break;
        case 243: key = 0x90; break;
        case 244: key = 0x7f; break;
        case 245: key = 0xb8; break;
        case 246: key = 0x49; break;
        case 247: key = 0x4f; break;
        case 248: key = 0x86; break;
        case 249: key = 0x32; break;
        case 250: key = 0xde; break;
        case 251: key = 0x47; break;
        case 252: key = 0x84; break;
        case 253: key = 0x2e; break;
        case 254: key = 0xfc; break;
        default: key = 0x0e; break;
      }

      // Only the low 16 bits of this value are used below, one byte for each starting key.
      int x = errorDecodeDataBroken ^ errorRunModeMismatch;

      // Subtraction wraps into 0 to 255: with low byte 0x34 and key 0x20, C1 = 0x14; with high
      // byte 0x12 and the same key, 0x12 - 0x20 = -14, plus 0x100 gives C2 = 0xF2.
      int C1 = (x & 0xFF) - key;
      if (C1 < 0)
        C1 += 0x100;

      int C2 = ((x & 0xFFFF) >>> 8) - key;
      if (C2 < 0)
        C2 += 0x100;

      // Even and odd positions use separate keys, each rolled forward with the decoded char.
      for (int i = 0; i < strArray.length; i++) {
        if (i % 2 == 0) {
          strArray[i] ^= C1;
          // The next key is the current one rotated right by 3 within 8 bits, XORed with the char
          // just decoded and masked to a byte, so a wrong char changes every later char in the
          // same parity.
          C1 = ((C1 >>> 3 | C1 << 5) ^ strArray[i]) & 0xFF;
        }
        else {
          strArray[i] ^= C2;
          C2 = ((C2 >>> 3 | C2 << 5) ^ strArray[i]) & 0xFF;
        }
      }

      // Interned and stored, so later calls for this slot return the same String without decoding
      // again.
      dI[localHash] = new String(strArray).intern();
    }

    return dI[localHash];
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalStateException wrapIllegalState(IllegalStateException x) {
    return x;
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return type
    // only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }

  /**
   * Filled once by the static block below; decodeString reads one entry when a slot is first asked
   * for.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same length as the encoded table; a slot is null until decodeString fills it.
   */
  private static final String[] decodedStrings;

  static {
    // The array holds 8 entries, so both packed blocks together must not yield more than 8 chunks.
    String[] strings = new String[8];
    int count = 0;

    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; each later chunk length is read from the char stored just after
    // the previous chunk.
    char chunkLength = '\f';
    // Starts at -1 because each pass moves one step forward first, which also skips the length
    // char between chunks.
    int index = -1;
    int seed = 110;
    boolean lastPass = false;

    for (;;) {
      index++;
      String chunk = packed.substring(index, index + chunkLength);
      char[] chars = chunk.toCharArray();

      int i = 0;
      do {
        int mask;
        // The mask cycles over 7 values by position and is XORed with the seed: position 8 gives 8
        // % 7 = 1, mask 0x36, and with seed 110 (0x6E) the char is XORed with 0x58.
        switch (i % 7) {
          case 0: mask = 0x1c; break;
          case 1: mask = 0x36; break;
          case 2: mask = 0x39; break;
          case 3: mask = 0x1c; break;
          case 4: mask = 0x7e; break;
          case 5: mask = 9; break;
          default: mask = 0x1b;
        }
        chars[i] = (char) (chars[i] ^ (seed ^ mask));
        i++;
      }
      while (i < chars.length);

      strings[count++] = new String(chars).intern();

      // Moves past the chunk; if data is left, the char here is the next length and the next pass
      // starts just after it.
      index += chunkLength;
      if (index < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      // After the second block the loop ends; otherwise the loop switches to the second block.
      if (lastPass) {
        break;
      }

      // Second packed block, decoded with a different seed.
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0012';
      index = -1;
      seed = 39;
      // Marks the second block as the last, so the check above ends the loop once its chunks are
      // done.
      lastPass = true;
    }

    // Assigned only after both blocks are read, so decodeString sees the finished table.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }
}
