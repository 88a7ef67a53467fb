/*
 * Builds a modal, IDE-wide dialog whose center is a ConsentPanel made from a ComponentContext. Its
 * OK button's text is chosen at run time, its Cancel button is disabled and hidden, and its bottom
 * row holds a link to the HTTP proxy settings and a gray message label. Nearly every field read
 * and call goes through ReflectionHelper lookups keyed by a long. Each method either receives that
 * long or holds it as a constant, and often XORs it with a fixed mask to make the key it hands to
 * the callee. Callers show it with showSplash, adjust it with setAllowClose and setMessage, and
 * confirm through doOKAction. Once consent is confirmed, doOKAction logs, applies and reports a
 * boolean back to the ComponentContext. Text shown in the UI comes from a private eight-slot
 * string table that is decoded on first use and cached.
 */
package com.intellij.ide.cache.about;

import com.intellij.ide.cache.reflect.ReflectionHelper;
import com.intellij.ide.statistics.StatisticsEventLogger;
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
 * Implements ConsentView, so outside code drives the dialog through showSplash, setAllowClose and
 * setMessage, each of which takes the long key its lookups need, and reads the OK button through
 * getOkButton.
 */
final class ConsentProvider extends DialogWrapper implements ConsentView {

  /**
   * Placed in the bottom row next to the proxy link by createSouthAdditionalPanel, and given its
   * text by setMessage.
   */
  private final JLabel messageLabel;
  /**
   * Built with the callback and this dialog, registered with the dialog's Disposer and returned as
   * the center panel.
   */
  private final ConsentPanel content;
  private final ComponentContext callback;
  private boolean checked;

  private boolean allowClose;

  /**
   * The three parts pack into one long: keyHigh fills bits 32 and up, the low 16 bits of keyMid
   * fill bits 16 to 31, and the low 16 bits of keyLow fill bits 0 to 15; for example 1, 2 and 3
   * give 0x100020003. createDetailsPanel splits a key back into parts the same way.
   */
  ConsentProvider(int keyHigh, ComponentContext callback, short keyMid, int keyLow) {
    // No parent project, the dialog may parent other dialogs, and IDE modality blocks the whole
    // IDE while it is open.
    super(null, true, IdeModalityType.IDE);
    // The three parts form the key that the reflective lookups below expect
    long j = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Each callee gets its own key, made by XOR-ing the packed key with a fixed mask, so one
    // packed value feeds every call below.
    long panelKey = j ^ 0x5e36a0c56ffdL;
    long textKey = j ^ 0x6009b6be1885L;
    long fallbackTextKey = j ^ 0x6802b591cc07L;
    // Every branch below that tests this array takes one path when NotificationUtil returns null
    // and another when it returns markers.
    com.intellij.ide.cache.Context[] $CONTEXT = NotificationUtil.getMarkers();
    try {
      ReflectionHelper.field(-2629538158562954818L, j).setBoolean(this, true);
      ReflectionHelper.field(-2629316305967628271L, j).setBoolean(this, false);
      this.messageLabel = new JLabel();
      ((JLabel) ReflectionHelper.field(-2629367588134390327L, j).get(this)).setForeground(JBColor.GRAY);
      this.callback = callback;
      this.content = new ConsentPanel(callback, this, panelKey);
      ((ConsentPanel) ReflectionHelper.field(-2629163585011413032L, j).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okActionText;
      if ($CONTEXT == null && ReflectionHelper.field(-2629538158562954818L, j).getBoolean(this)) {
        // The text comes from a decoded table entry passed with textKey and an empty argument
        // array; invoke with a null target means the looked-up method is static.
        Object[] args = ReflectionHelper.args(textKey, decode(-741462990 - -24633, 741462990 - (char) -30897, (int) j), new Object[0]);
        Method method = ReflectionHelper.method(-2742383722760429723L, j);
        try {
          okActionText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the callee's own exception reaches the outer catch,
          // which rethrows it unchanged through sneakyThrow; every reflective call in this class
          // uses the same pattern.
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = ReflectionHelper.args(fallbackTextKey, ReflectionHelper.field(-2629255270202843358L, j).get(this));
        Method method = ReflectionHelper.method(-2629024299741759313L, j);
        try {
          okActionText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The OK text is set and Cancel is disabled before init() builds the buttons, and the Cancel
      // button is hidden only after init(), because getButton has no button to return before then.
      this.setOKButtonText(okActionText);
      this.getCancelAction().setEnabled(false);
      this.init();
      this.getButton(getCancelAction()).setVisible(false);
      // Ties the panel's disposal to the dialog's, so closing the dialog also disposes the panel.
      Disposer.register(getDisposable(), (ConsentPanel) ReflectionHelper.field(-2629163585011413032L, j).get(this));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the south-row link: its label is one decoded table entry resolved through a static
   * method, and a click runs openProxySettings.
   */
  private JComponent createLinkComponent(long j) {
    try {
      Object[] args = ReflectionHelper.args(j ^ 0x2f76db9593b2L,
        decode(-1092337380 - -(char) -14783, -1092337380 - -(char) -13400, (int) j), new Object[0]);
      Method method = ReflectionHelper.method(5964551478124647506L, j);
      String text;
      try {
        text = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The method reference passes the click's ActionEvent to openProxySettings, which ignores
      // it.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Splits detailsKey into the same three parts the constructor packs, then invokes an instance
   * method on an object held in one of this dialog's fields, passing the parts and the consent
   * group, and returns the Panel it builds.
   */
  Panel createDetailsPanel(long j, ConsentGroup consentGroup) {
    try {
      long detailsKey = j ^ 0x74e06e9a92afL;
      int keyHigh = (int) (detailsKey >>> 32);
      // Shifting left 32 and then right 48 keeps bits 16 to 31; with detailsKey 0x100020003 the
      // parts are 1, 2 and 3.
      int keyMid = (int) (detailsKey << 32 >>> 48);
      int keyLow = (int) (detailsKey << 48 >>> 48);
      Object target = ReflectionHelper.field(-8948915735814940780L, j).get(this);
      // keyMid is narrowed to short, so values above 0x7FFF turn negative; the receiving side
      // keeps only the low 16 bits, so nothing is lost.
      Object[] args = ReflectionHelper.args(keyHigh, (short) keyMid, consentGroup, keyLow);
      Method method = ReflectionHelper.method(-8952863216987903120L, j);
      try {
        return (Panel) method.invoke(target, args);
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
   * Asks an object held in a field for the component to focus, using a key derived from a
   * constant. When the markers array is null and that object returns null, DialogWrapper's default
   * is used; when markers exist, a null result is returned as is.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long j = 119277190441530L;
      long focusKey = j ^ 0x4b17e4cc0175L;
      int keyHigh = (int) (focusKey >>> 32);
      int keyMid = (int) (focusKey << 32 >>> 48);
      int keyLow = (int) (focusKey << 48 >>> 48);
      com.intellij.ide.cache.Context[] $CONTEXT = NotificationUtil.getMarkers();
      Object target = ReflectionHelper.field(-1599524227631891050L, j).get(this);
      Object[] args = ReflectionHelper.args(keyHigh, (short) keyMid, keyLow);
      Method method = ReflectionHelper.method(-1602421079012187552L, j);
      JComponent component;
      try {
        component = (JComponent) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if ($CONTEXT != null) {
        return component;
      }
      return component != null ? component : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * init() calls this while building the dialog, so the ConsentPanel field it reads must already
   * be filled when init() runs at the end of the constructor.
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ConsentPanel) ReflectionHelper.field(-6320120220199683055L, 98332235377597L).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returning null removes DialogWrapper's default padding around the content pane.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // The south panel keeps DialogWrapper's layout but takes the default border, since the content
    // pane border was removed above.
    JComponent component = super.createSouthPanel();
    component.setBorder(createDefaultBorder());
    return component;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off DialogWrapper's automatic size adjustment after the default actions are created.
    setAutoAdjustable(false);
  }

  /**
   * The Cancel button runs onCancelClicked instead of DialogWrapper's default close handling.
   */
  @NotNull
  @Override protected ActionListener createCancelAction() {
    ActionListener actionListener = this::onCancelClicked;
    return actionListener;
  }

  /**
   * When markers exist, every cancel request is ignored. A window-closing event runs a no-argument
   * method on this dialog and returns without closing, and any other source falls through to the
   * normal cancel.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long j = 66167998000415L;
      com.intellij.ide.cache.Context[] $CONTEXT = NotificationUtil.getMarkers();
      if ($CONTEXT != null) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING
      if (source instanceof WindowEvent && source.getID() == 201) {
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(3379654425754028922L, j);
        try {
          method.invoke(this, args);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(source);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Replaces the no-argument cancel with a reflective call to a no-argument method on this dialog,
   * so this path never reaches DialogWrapper's own close.
   */
  @Override
  public void doCancelAction() {
    try {
      long j = 134054668856467L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-1194944792878150922L, j);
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
   * Confirms consent, logs the choice, applies it and closes the dialog. Once the check passes,
   * the finally block reports a boolean to the ComponentContext even if logging or applying
   * throws.
   */
  @Override
  protected void doOKAction() {
    try {
      long j = 101026884547471L;
      // Each derived key is paired with the one call below that receives it.
      long confirmKey = j ^ 0x72c55e01cc39L;
      long loggerKey = j ^ 0x542e215bbc37L;
      long checkedLogKey = j ^ 0x4f4ef0dbcce5L;
      long uncheckedLogKey = j ^ 0x57eade3989b3L;
      long applyKey = j ^ 0x777486cd8697L;
      long logKey = j ^ 0x41a6b7fcff6cL;
      long resultKey = j ^ 0x3247b6e47adbL;
      com.intellij.ide.cache.Context[] $CONTEXT = NotificationUtil.getMarkers();
      boolean isChecked = ReflectionHelper.field(-1118797104880608699L, j).getBoolean(this);
      // When the stored flag is false and markers are null, a static method is asked, with the
      // content pane, whether to go on; its Boolean result is unboxed, so a null return would
      // throw.
      if ($CONTEXT == null && !isChecked) {
        Object[] args = ReflectionHelper.args(confirmKey, getContentPane());
        Method method = ReflectionHelper.method(-1119000135406242663L, j);
        try {
          isChecked = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Leaving here keeps the dialog open and skips the finally block below, so the context is
      // told nothing.
      if (!isChecked) {
        return;
      }
      try {
        Object[] loggerArgs = ReflectionHelper.args(loggerKey);
        Method loggerMethod = ReflectionHelper.method(-998031824542357102L, j);
        StatisticsEventLogger eventLog;
        try {
          eventLog = (StatisticsEventLogger) loggerMethod.invoke(null, loggerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if ($CONTEXT == null && ReflectionHelper.field(-1118797104880608699L, j).getBoolean(this)) {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-1119081504796674855L, j).get(this),
            ReflectionHelper.field(-1073586274266476994L, j).get(null), null, checkedLogKey);
          Method method = ReflectionHelper.method(-1070164789367800102L, j);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-1119081504796674855L, j).get(this),
            ReflectionHelper.field(-1073586274266476994L, j).get(null), uncheckedLogKey);
          Method method = ReflectionHelper.method(-1069899196636378064L, j);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Passes the context field with applyKey to a static method after logging and before the
        // dialog closes.
        Object[] applyArgs = ReflectionHelper.args(applyKey, ReflectionHelper.field(-1119081504796674855L, j).get(this));
        Method applyMethod = ReflectionHelper.method(-1119286238101070250L, j);
        try {
          applyMethod.invoke(null, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] logArgs = ReflectionHelper.args(logKey);
        Method logMethod = ReflectionHelper.method(-997962486060716250L, j);
        try {
          logMethod.invoke(eventLog, logArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with DialogWrapper's OK exit code only after logging and applying have
        // succeeded.
        super.doOKAction();
      }
      finally {
        // Runs whether the block above finished or threw. It re-reads the flag instead of using
        // the local isChecked, which may have come from the confirmation call.
        ComponentContext context = (ComponentContext) ReflectionHelper.field(-1119081504796674855L, j).get(this);
        boolean isAccepted = ReflectionHelper.field(-1118797104880608699L, j).getBoolean(this);
        // With markers null the reported value is the flag's negation: a stored true reports false
        // to the context.
        if ($CONTEXT == null) {
          isAccepted = !isAccepted;
        }
        Object[] args = ReflectionHelper.args(isAccepted, resultKey);
        Method method = ReflectionHelper.method(-1130983742358381799L, j);
        try {
          method.invoke(context, args);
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

  /**
   * The splash screen is hidden first so it cannot cover the dialog, then a static call receives a
   * field value and showKey, and show() blocks until this modal dialog closes.
   */
  @Override
  public void showSplash(long j) {
    try {
      long showKey = j ^ 0x478001998e1dL;
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = ReflectionHelper.args(showKey, ReflectionHelper.field(-3333492582817049316L, j).get(this));
      Method method = ReflectionHelper.method(-3336090511297567452L, j);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The flag is stored even when markers exist, and only then does the method return early.
   */
  @Override
  public void setAllowClose(boolean allowClose, long j) {
    try {
      long refreshKey = j ^ 0x5026c6b5bc31L;
      com.intellij.ide.cache.Context[] $CONTEXT = NotificationUtil.getMarkers();
      ReflectionHelper.field(7904165202600036237L, j).setBoolean(this, allowClose);
      if ($CONTEXT != null) {
        return;
      }
      // Disallowing close also sets a second boolean field to true; allowing close leaves that
      // field unchanged.
      if (!allowClose) {
        ReflectionHelper.field(7904369737647781410L, j).setBoolean(this, true);
      }
      // Finishes with a call on this dialog that takes refreshKey as its only argument.
      Object[] args = ReflectionHelper.args(refreshKey);
      Method method = ReflectionHelper.method(7908071099235804804L, j);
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
   * Recomputes the OK text from two boolean fields, using the same lookup and fallback scheme as
   * the constructor, and applies it with setOKButtonText.
   */
  private void refreshOkButtonText(long j) {
    try {
      long textKey = j ^ 0xc8add741287L;
      long fallbackTextKey = j ^ 0x481de5bc605L;
      com.intellij.ide.cache.Context[] $CONTEXT = NotificationUtil.getMarkers();
      String okActionText;
      if ($CONTEXT == null && ReflectionHelper.field(-3350558853999674436L, j).getBoolean(this)) {
        // A negative key keeps this dialog as the result, which fails the cast below
        Object result = this;
        // A non-negative key picks one of two adjacent table entries, depending on the second
        // boolean field; both are resolved through the same static method.
        if (j >= 0L) {
          if (ReflectionHelper.field(-3350495314067699181L, j).getBoolean(this)) {
            Object[] args = ReflectionHelper.args(textKey,
              decode(-1207678980 - -15983, 1207678980 - (char) -25784, (int) j), new Object[0]);
            Method method = ReflectionHelper.method(-3174065718471223961L, j);
            try {
              result = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            Object[] args = ReflectionHelper.args(textKey,
              decode(-1207678980 - -15982, 1207678980 - 25594, (int) j), new Object[0]);
            Method method = ReflectionHelper.method(-3174065718471223961L, j);
            try {
              result = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        okActionText = (String) result;
      }
      else {
        // The fallback passes a field value to a static method, which is the same shape as the
        // constructor's fallback branch.
        Object[] args = ReflectionHelper.args(fallbackTextKey, ReflectionHelper.field(-3350274874987358944L, j).get(this));
        Method method = ReflectionHelper.method(-3350193412219358547L, j);
        try {
          okActionText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okActionText);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Writes the message into the JLabel field; with markers null, a null message becomes an empty
   * string, and otherwise the message is passed through unchanged.
   */
  @Override
  public void setMessage(@Nullable String message, long j) {
    try {
      com.intellij.ide.cache.Context[] $CONTEXT = NotificationUtil.getMarkers();
      JLabel label = (JLabel) ReflectionHelper.field(-4044629603846592107L, j).get(this);
      String text = message;
      if ($CONTEXT == null) {
        text = text == null ? "" : message;
      }
      label.setText(text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null until init() has created the buttons.
   */
  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * DialogWrapper calls this hook while building the south panel. It lays out, left to right, the
   * link returned by a reflective call on this dialog, a 20-pixel gap and the message label.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long j = 102476120852722L;
      long linkKey = j ^ 0x72a12a2d5bb1L;
      JPanel panel = new JPanel(new FlowLayout());
      Object[] args = ReflectionHelper.args(linkKey);
      Method method = ReflectionHelper.method(795611159774058716L, j);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      panel.add(Box.createHorizontalStrut(20));
      panel.add((JLabel) ReflectionHelper.field(793937290166805839L, j).get(this));
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Handler for the Cancel button set in createCancelAction; it forwards to a no-argument method
   * on this dialog and ignores the event.
   */
  private void onCancelClicked(ActionEvent e) {
    try {
      long j = 17533240142224L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-1555498801095143435L, j);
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

  /**
   * Fetches a receiver from a static call, logs a static field value on it, then opens the IDE's
   * HTTP proxy settings parented on the content panel. If logging fails, the settings never open.
   */
  private void openProxySettings(ActionEvent e) {
    try {
      long j = 43729618418137L;
      long receiverKey = j ^ 0x28099e947661L;
      long logKey = j ^ 0x4caa9967b7b0L;
      Object[] args = ReflectionHelper.args(receiverKey);
      Method method = ReflectionHelper.method(4066815817219695556L, j);
      Object receiver;
      try {
        receiver = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(4273818048128042088L, j).get(null), logKey);
      Method logMethod = ReflectionHelper.method(4187402128631235573L, j);
      try {
        logMethod.invoke(receiver, logArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes one entry of the string table and caches it
  private static String decode(int kind, int typeTag, int key) {
    // The slot must land between 0 and 7 because both string arrays hold eight entries; any other
    // value throws ArrayIndexOutOfBoundsException.
    int slot = (kind ^ key ^ 0x541F) & 0xFFFF;
    // Each slot is decoded once, and later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] charValues = encodedStrings[slot].toCharArray();
      // The low byte of the first encoded char selects one of 256 shift values from this table,
      // and any value not listed maps to the default.
      int shift = switch (((int) charValues[0]) & 255) {
        case 0 -> 93;
        case 1 -> 119;
        case 2 -> 127;
        case 3 -> 155;
        case 4 -> 151;
        case 5 -> 210;
        case 6 -> 206;
        case 7 -> 132;
        case 8 -> 229;
        case 9 -> 171;
        case 10 -> 141;
        case 11 -> 147;
        case 12 -> 37;
        case 13 -> 104;
        case 14 -> 45;
        case 15 -> 103;
        case 16 -> 0;
        case 17 -> 191;
        case 18 -> 181;
        case 19 -> 122;
        case 20 -> 69;
        case 21 -> 65;
        case 22 -> 190;
        case 23 -> 47;
        case 24 -> 1;
        case 25 -> 157;
        case 26 -> 131;
        case 27 -> 216;
        case 28 -> 95;
        case 29 -> 112;
        case 30 -> 179;
        case 31 -> 169;
        case 32 -> 150;
        case 33 -> 201;
        case 34 -> 149;
        case 35 -> 90;
        case 36 -> 11;
        case 37 -> 71;
        case 38 -> 186;
        case 39 -> 53;
        case 40 -> 239;
        case 41 -> 128;
        case 42 -> 52;
        case 43 -> 136;
        case 44 -> 129;
        case 45 -> 5;
        case 46 -> 124;
        case 47 -> 86;
        case 48 -> 43;
        case 49 -> 72;
        case 50 -> 17;
        case 51 -> 144;
        case 52 -> 41;
        case 53 -> 57;
        case 54 -> 83;
        case 55 -> 228;
        case 56 -> 63;
        case 57 -> 235;
        case 58 -> 100;
        case 59 -> 133;
        case 60 -> 23;
        case 61 -> 51;
        case 62 -> 178;
        case 63 -> 59;
        case 64 -> 54;
        case 65 -> 152;
        case 66 -> 241;
        case 67 -> 220;
        case 68 -> 60;
        case 69 -> 120;
        case 70 -> 161;
        case 71 -> 115;
        case 72 -> 66;
        case 73 -> 205;
        case 74 -> 91;
        case 75 -> 208;
        case 76 -> 176;
        case 77 -> 10;
        case 78 -> 137;
        case 79 -> 200;
        case 80 -> 237;
        case 81 -> 168;
        case 82 -> 158;
        case 83 -> 73;
        case 84 -> 250;
        case 85 -> 207;
        case 86 -> 198;
        case 87 -> 46;
        case 88 -> 159;
        case 89 -> 139;
        case 90 -> 154;
        case 91 -> 166;
        case 92 -> 28;
        case 93 -> 227;
        case 94 -> 211;
        case 95 -> 167;
        case 96 -> 126;
        case 97 -> 33;
        case 98 -> 64;
        case 99 -> 223;
        case 100 -> 26;
        case 101 -> 134;
        case 102 -> 77;
        case 103 -> 19;
        case 104 -> 106;
        case 105 -> 44;
        case 106 -> 87;
        case 107 -> 125;
        case 108 -> 182;
        case 109 -> 189;
        case 110 -> 204;
        case 111 -> 226;
        case 112 -> 246;
        case 113 -> 102;
        case 114 -> 31;
        case 115 -> 110;
        case 116 -> 173;
        case 117 -> 236;
        case 118 -> 243;
        case 119 -> 94;
        case 120 -> 24;
        case 121 -> 231;
        case 122 -> 245;
        case 123 -> 225;
        case 124 -> 7;
        case 125 -> 32;
        case 126 -> 219;
        case 127 -> 130;
        case 128 -> 15;
        case 129 -> 82;
        case 130 -> 251;
        case 131 -> 50;
        case 132 -> 116;
        case 133 -> 175;
        case 134 -> 55;
        case 135 -> 217;
        case 136 -> 142;
        case 137 -> 164;
        case 138 -> 92;
        case 139 -> 203;
        case 140 -> 192;
        case 141 -> 113;
        case 142 -> 247;
        case 143 -> 199;
        case 144 -> 3;
        case 145 -> 160;
        case 146 -> 85;
        case 147 -> 14;
        case 148 -> 34;
        case 149 -> 183;
        case 150 -> 61;
        case 151 -> 101;
        case 152 -> 118;
        case 153 -> 79;
        case 154 -> 114;
        case 155 -> 163;
        case 156 -> 146;
        case 157 -> 222;
        case 158 -> 67;
        case 159 -> 49;
        case 160 -> 74;
        case 161 -> 121;
        case 162 -> 20;
        case 163 -> 218;
        case 164 -> 4;
        case 165 -> 111;
        case 166 -> 202;
        case 167 -> 48;
        case 168 -> 240;
        case 169 -> 27;
        case 170 -> 188;
        case 171 -> 8;
        case 172 -> 148;
        case 173 -> 214;
        case 174 -> 194;
        case 175 -> 58;
        case 176 -> 162;
        case 177 -> 253;
        case 178 -> 193;
        case 179 -> 6;
        case 180 -> 107;
        case 181 -> 99;
        case 182 -> 78;
        case 183 -> 39;
        case 184 -> 16;
        case 185 -> 233;
        case 186 -> 81;
        case 187 -> 249;
        case 188 -> 84;
        case 189 -> 212;
        case 190 -> 12;
        case 191 -> 18;
        case 192 -> 185;
        case 193 -> 62;
        case 194 -> 230;
        case 195 -> 252;
        case 196 -> 156;
        case 197 -> 42;
        case 198 -> 234;
        case 199 -> 232;
        case 200 -> 109;
        case 201 -> 242;
        case 202 -> 70;
        case 203 -> 172;
        case 204 -> 36;
        case 205 -> 254;
        case 206 -> 2;
        case 207 -> 35;
        case 208 -> 238;
        case 209 -> 97;
        case 210 -> 138;
        case 211 -> 170;
        case 212 -> 117;
        case 213 -> 13;
        case 214 -> 22;
        case 215 -> 80;
        case 216 -> 213;
        case 217 -> 221;
        case 218 -> 29;
        case 219 -> 98;
        case 220 -> 165;
        case 221 -> 177;
        case 222 -> 38;
        case 223 -> 25;
        case 224 -> 248;
        case 225 -> 40;
        case 226 -> 21;
        case 227 -> 187;
        case 228 -> 9;
        case 229 -> 108;
        case 230 -> 197;
        case 231 -> 153;
        case 232 -> 174;
        case 233 -> 184;
        case 234 -> 135;
        case 235 -> 195;
        case 236 -> 96;
        case 237 -> 75;
        case 238 -> 143;
        case 239 -> 224;
        case 240 -> 145;
        case 241 -> 196;
        case 242 -> 123;
        case 243 -> 105;
        case 244 -> 209;
        case 245 -> 255;
        case 246 -> 76;
        case 247 -> 244;
        case 248 -> 30;
        case 249 -> 68;
        case 250 -> 140;
        case 251 -> 215;
        case 252 -> 89;
        case 253 -> 180;
        case 254 -> 88;
        default -> 56;
      };
      // Because & binds tighter than ^, typeTag is masked to 16 bits before the XOR. The low and
      // high bytes minus the shift are wrapped into 0 to 255; for example a low byte of 10 with
      // shift 20 gives 246.
      int low = ((key ^ typeTag & 0xFFFF) & 255) - shift;
      if (low < 0) low += 256;
      int high = (((key ^ typeTag & 0xFFFF) & 65535) >>> 8) - shift;
      if (high < 0) high += 256;
      // Even indices use the low state and odd indices the high state, so each decoded char
      // depends on every earlier char of the same parity.
      for (int index = 0; index < charValues.length; index++) {
        if (index % 2 == 0) {
          charValues[index] ^= low;
          // For a value from 0 to 255 this is an 8-bit rotate left by 5 once the result is masked;
          // XOR-ing in the just-decoded char then chains the state forward.
          low = (low << 5 | low >>> 3);
          low = (low ^ charValues[index]) & 255;
        }
        else {
          charValues[index] ^= high;
          high = (high << 5 | high >>> 3);
          high = (high ^ charValues[index]) & 255;
        }
      }
      decodedStrings[slot] = new String(charValues).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Filled once by the static block; decode reads each slot on first use.
   */
  private static final String[] encodedStrings;

  /**
   * Same eight slots as encodedStrings, holding the decoded and interned results.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table from two length-prefixed segments
  static {
    // Holds the eight entries; the loop writes one entry per segment, in order.
    String[] strings = new String[8];
    int cursor = 0;
    String base = "";
    int lim = base.length();
    int len = 12;
    // Starting at -1 lets the first pass's pos += 1 land on index 0; on later passes the same step
    // skips the length char that precedes each segment.
    int pos = -1;
    int key = 64;
    boolean secondPart = false;
    while (true) {
      pos += 1;
      String query = base.substring(pos, pos + len);
      char[] chars = query.toCharArray();
      int ptr = 0;
      // Each char is XORed with key ^ mask, where mask cycles through seven values by position:
      // positions 0 and 7 share mask 71, position 6 uses 35, and so on.
      do {
        int mask;
        switch (ptr % 7) {
          case 0: mask = 71;
          break;
          case 1: mask = 115;
          break;
          case 2: mask = 56;
          break;
          case 3: mask = 17;
          break;
          case 4: mask = 20;
          break;
          case 5: mask = 33;
          break;
          default: mask = 35;
          break;
        }
        chars[ptr] = (char) (chars[ptr] ^ (key ^ mask));
        ++ptr;
      } while (ptr < chars.length);
      strings[cursor++] = new String(chars).intern();
      // After a segment, pos points at a length char. For example, with pos -1 and len 12, the
      // first pass reads indices 0 to 11, pos becomes 12, len becomes the char there, and the next
      // segment starts at 13.
      if ((pos += len) < lim) {
        len = base.charAt(pos);
        continue;
      }
      // The second segment ends the loop; the first one instead resets the state below for the
      // second segment.
      if (secondPart) {
        break;
      }
      // The second segment starts with its own first length of 18 and XOR key of 67.
      base = "";
      lim = base.length();
      len = 18;
      pos = -1;
      key = 67;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure the cast is never checked at run time, so the original throwable
    // propagates unchanged. Callers write throw sneakyThrow(t) only so that the compiler sees the
    // branch end, since this method never returns.
    throw (T) thrown;
  }
}
