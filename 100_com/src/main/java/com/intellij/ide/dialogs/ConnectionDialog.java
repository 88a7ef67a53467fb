/*
 * Builds the modal dialog that holds a settings panel, a link to the HTTP proxy settings and a
 * gray status label under the buttons. Most steps do not call members by name. They fetch a Method
 * or Field from CodeWithMeReflection using a numeric id and a per-call long key, then invoke it
 * with arguments derived from that key. A caller (the presenter) is held for the dialog's lifetime
 * and is told about OK through reflected calls. FeatureFlags.isActive() and
 * FeatureFlags.isSkipped() pick between alternative paths in several methods. Display strings may
 * come from a small XOR-masked table that is unpacked once in the static initializer and decoded
 * lazily by decodeString.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.collab.ActionContext;
import com.intellij.ide.statistics.EventLogger;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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
 * Modal dialog that also implements ConnectionCallbacks, so the presenter can drive it through
 * showDialog, setBusy, setLabelText and getOkButton. Every method that makes reflected calls wraps
 * its body in try/catch(Throwable) and rethrows through sneakyThrow. Checked exceptions from
 * reflection therefore reach callers without being declared or wrapped.
 */
final class ConnectionDialog extends DialogWrapper implements ConnectionCallbacks {
  private final SettingsPanel settingsPanel;
  private final Callback presenter;

  /**
   * Shown at the right of the south panel only on the active path of createSouthAdditionalPanel.
   * setLabelText is the one place that changes its text.
   */
  private final JLabel statusLabel = new JLabel();

  private boolean busy;
  private boolean okEnabled;

  /**
   * Masked strings produced by the static initializer, indexed by the slot that decodeString
   * computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings. A null entry means that slot has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the masked string table.
  static {
    // Eight entries, matching decodedStrings. Any slot passed to decodeString must fall in 0..7,
    // or the array access throws.
    final String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // '\f' is 12, the length of the first chunk. Each later chunk length is read from the
    // character that follows the previous chunk.
    char chunkLength = '\f';
    int position = -1;
    // The per-pass key is combined with the position mask for every character. The second pass
    // switches it to 59.
    int chunkKey = 25;
    boolean lastPart = false;
    while (true) {
      // position starts at -1, so the first chunk begins at index 0. After each chunk, position
      // sits on the length character, and this increment steps past it.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters. For index 0 with chunkKey 25, the applied key
        // is 25 ^ 63 = 38, and index 7 uses the same 38 again.
        switch (index % 7) {
          case 0:
            mask = 63;
            break;
          case 1:
            mask = 18;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 37;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 64;
            break;
        }
        // XOR is its own inverse, so applying the same mask sequence to the stored text recovers
        // the unmasked characters.
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      // Each chunk becomes one table entry, in order. count is the slot number that decodeString
      // later computes.
      strings[count++] = new String(chars).intern();
      // When characters remain, the character at the new position gives the next chunk's length,
      // and the loop continues inside the same packed segment.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The first segment has run out. If this was already the second segment, unpacking is done.
      if (lastPart) {
        break;
      }
      // Switches to the second segment with its own first-chunk length of 18 and key 59. lastPart
      // makes the loop stop once this segment runs out.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0012';
      position = -1;
      chunkKey = 59;
      lastPart = true;
    }
    // Both arrays are assigned only after unpacking completes, so decodeString never sees a partly
    // filled table.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * sessionId is the key from which every reflected lookup and derived argument in the constructor
   * is computed. Any failure surfaces unchecked through sneakyThrow.
   */
  ConnectionDialog(Callback presenter, long sessionId) {
    // No project, may act as a parent of other dialogs, and IDE-wide modality, so the rest of the
    // IDE is blocked while it is shown.
    super(null, true, IdeModalityType.IDE);
    try {
      // Each sub-key is sessionId XOR a fixed constant. The panel key is handed to SettingsPanel,
      // and the other two feed the OK-text lookup below.
      long panelKey = sessionId ^ 0x13abdcbbbdeaL;
      long messageKey = sessionId ^ 0x4de73f691253L;
      // Splits a 64-bit key into three parts. For 0x0001_0000_0002_0003, the top 16 bits give 1,
      // the middle 32 bits (16..47) give 2, and the low 16 bits give 3. These are passed as char,
      // int and short arguments.
      int keyHigh = (int) (messageKey >>> 48);
      int keyMiddle = (int) (messageKey << 16 >>> 32);
      int keyLow = (int) (messageKey << 48 >>> 48);
      long textKey = sessionId ^ 0x67471cec6106L;
      boolean active = FeatureFlags.isActive();
      // Sets one reflected boolean field of this dialog to true and another to false before
      // anything reads them. The OK-text choice below re-reads the first one with the same id.
      CodeWithMeReflection.field(2482690179064450289L, sessionId).setBoolean(this, true);
      CodeWithMeReflection.field(2482785860391191930L, sessionId).setBoolean(this, false);
      // The status label is gray from the start. Its text arrives later through setLabelText.
      statusLabel.setForeground(JBColor.GRAY);
      this.presenter = presenter;
      // The panel gets the presenter and this dialog as its callbacks, so it can report back while
      // the dialog is open.
      settingsPanel = new SettingsPanel(panelKey, presenter, this);
      // A one-pixel line on the bottom edge only separates the panel from the south button area,
      // since createContentPaneBorder supplies no border.
      settingsPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // OK text comes from one of two reflected static methods. It uses the masked-string path
      // only when the feature flag is active and the field set true above still reads true.
      // Otherwise it uses a method fed by textKey and another reflected field value.
      if (active && CodeWithMeReflection.field(2482690179064450289L, sessionId).getBoolean(this)) {
        Object[] arguments = CodeWithMeReflection.args((char) keyHigh, keyMiddle,
            decodeString(-570154500 + -(char) -31375, 570154500 + 14354, (int) sessionId), (short) keyLow,
            new Object[0]);
        Method method = CodeWithMeReflection.method(2348730872887182668L, sessionId);
        try {
          okText = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          // Method.invoke wraps whatever the target throws. Rethrowing the cause keeps its real
          // type for the outer catch.
          throw e.getTargetException();
        }
      }
      else {
        Object[] arguments = CodeWithMeReflection.args(textKey,
            CodeWithMeReflection.field(2483582823067346586L, sessionId).get(this));
        Method method = CodeWithMeReflection.method(2483606106328894245L, sessionId);
        try {
          okText = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The text must be set before init(), which builds the buttons from the OK action.
      setOKButtonText(okText);
      // The cancel action is disabled before the buttons exist, so the Cancel button is created
      // disabled.
      getCancelAction().setEnabled(false);
      // init() creates the center and south panels. getButton returns null for an action until
      // this has run.
      init();
      // Cancel is hidden after init() because the button only exists from that point.
      getButton(getCancelAction()).setVisible(false);
      // Ties the settings panel to the dialog's disposable, so closing the dialog disposes the
      // panel as well.
      Disposer.register(getDisposable(), settingsPanel);
    }
    catch (Throwable undeclared) {
      // sneakyThrow never returns; the throw only satisfies the compiler.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Builds the proxy-settings link. Its text comes from a reflected static method given split
   * parts of key ^ constant and one decoded table string. Clicking the link runs
   * openProxySettings.
   */
  private JComponent createLink(long key) {
    try {
      long textKey = key ^ 0x3d42dfa053f3L;
      Object[] arguments = CodeWithMeReflection.args((char) (int) (textKey >>> 48), (int) (textKey << 16 >>> 32),
          decodeString(1053540660 - (char) -7158, -1053409590 + -(char) -14538, (int) key),
          (short) (int) (textKey << 48 >>> 48), new Object[0]);
      Method method = CodeWithMeReflection.method(7005400815945270508L, key);
      String text;
      try {
        text = (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      var proxySettingsAction = new ActionLink(text, this::openProxySettings);
      return proxySettingsAction;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Passes the context and a derived key to a reflected method, invoked on an object read from a
   * reflected field of this dialog, and returns its result as a ComponentHandle.
   */
  ComponentHandle findHandle(long key, ActionContext context) {
    try {
      long lookupKey = key ^ 0x69b728d302ecL;
      // The target is read on every call, so the method sees the field's current value rather than
      // one captured at construction.
      Object target = CodeWithMeReflection.field(7415804287257826810L, key).get(this);
      Object[] arguments = CodeWithMeReflection.args(lookupKey, context);
      Method method = CodeWithMeReflection.method(7414061168512670880L, key);
      try {
        return (ComponentHandle) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Asks a reflected method on a field value for the component to focus. When skipped is false, a
   * null result falls back to the wrapper's own choice; when skipped is true, null is returned as
   * is.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 58039910736679L;
      long focusKey = key ^ 0x49e454ab0679L;
      var skipped = FeatureFlags.isSkipped();
      Object target = CodeWithMeReflection.field(2346686488679224193L, key).get(this);
      Object[] arguments = CodeWithMeReflection.args(focusKey);
      Method method = CodeWithMeReflection.method(2350689143949424711L, key);
      JComponent preferredComponent;
      try {
        preferredComponent = (JComponent) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Example: a null result gives null when skipped is true and super's component when skipped
      // is false. A non-null result is returned either way.
      return skipped ? preferredComponent : preferredComponent != null ? preferredComponent : super.getPreferredFocusedComponent();
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The settings panel built in the constructor is the whole center, so it must exist before
   * init() calls this.
   */
  @Override
  protected JComponent createCenterPanel() {
    return settingsPanel;
  }

  /**
   * No content-pane border; the panel's bottom line and the south panel's border provide the
   * separation.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    // Gives the button row the wrapper's default border, since the content pane has none.
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off the wrapper's automatic adjustment right after its default actions are created.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // The cancel listener the wrapper asks for is routed to onLinkClicked, not to the wrapper's
    // default cancel handling.
    return this::onLinkClicked;
  }

  /**
   * With skipped set, the request is ignored and the dialog stays open.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 97463351232660L;
      if (FeatureFlags.isSkipped()) {
        return;
      }
      // A window-closing event, such as the title-bar close button, runs a reflected no-arg method
      // on this dialog instead of the normal cancel, and returns without calling super.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] arguments = CodeWithMeReflection.noArgs();
        Method method = CodeWithMeReflection.method(-3806475528877500759L, key);
        try {
          method.invoke(this, arguments);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Any other event source takes the wrapper's normal cancel path.
      super.doCancelAction(source);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The no-argument cancel never reaches the wrapper's own implementation; it only invokes a
   * reflected no-arg method on this dialog.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 113444688189170L;
      Object[] arguments = CodeWithMeReflection.noArgs();
      Method method = CodeWithMeReflection.method(6145884232237484239L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Confirms the dialog in order: decide whether to proceed, fetch an event logger, notify through
   * one of two static methods, call a presenter method, log, and close via super. A final
   * presenter call runs in the finally block even if a step throws.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 112149036628966L;
      long checkKey = key ^ 0x3381408950ecL;
      int keyHigh = (int) (checkKey >>> 48);
      int keyMiddle = (int) (checkKey << 16 >>> 32);
      int keyLow = (int) (checkKey << 48 >>> 48);
      long loggerKey = key ^ 0xab3eb0f7141L;
      long firstNotifyKey = key ^ 0x63b5a52f7fe0L;
      long secondNotifyKey = key ^ 0x6f49cca1a492L;
      long presenterKey = key ^ 0x12ecfdc6a743L;
      long logKey = key ^ 0x3a8b7dfa4e6aL;
      long finishKey = key ^ 0x14fabe1d5800L;
      var active = FeatureFlags.isActive();
      // Proceeds immediately when this reflected boolean field is true. Otherwise, on the active
      // path, a reflected check over the content pane decides.
      boolean proceed = CodeWithMeReflection.field(8670337075448223446L, key).getBoolean(this);
      // When the flag is inactive the check is skipped, so a false field alone stops the action.
      if (active && !proceed) {
        Object[] checkArguments = CodeWithMeReflection.args((char) keyHigh, keyMiddle, getContentPane(), (short) keyLow);
        Method checkMethod = CodeWithMeReflection.method(8669617662245811625L, key);
        try {
          proceed = (Boolean) checkMethod.invoke(null, checkArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This return lies outside the try/finally below, so the finishing call to the presenter is
      // not made when the dialog declines to proceed.
      if (!proceed) {
        return;
      }
      try {
        Object[] loggerArguments = CodeWithMeReflection.args(loggerKey);
        Method loggerMethod = CodeWithMeReflection.method(8822498730453040812L, key);
        EventLogger logger;
        try {
          // The logger is obtained before notification but used only after the presenter call, so
          // logging happens only if every step before it succeeds.
          logger = (EventLogger) loggerMethod.invoke(null, loggerArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same field read as above picks the notification form. The first form passes an extra
        // null argument; both pass the presenter and a static reflected field value.
        if (active && CodeWithMeReflection.field(8670337075448223446L, key).getBoolean(this)) {
          Object[] notifyArguments = CodeWithMeReflection.args(firstNotifyKey, presenter,
              CodeWithMeReflection.field(8822427459038091645L, key).get(null), null);
          Method notifyMethod = CodeWithMeReflection.method(8772793200095716323L, key);
          try {
            notifyMethod.invoke(null, notifyArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] notifyArguments = CodeWithMeReflection.args(secondNotifyKey, presenter,
              CodeWithMeReflection.field(8822427459038091645L, key).get(null));
          Method notifyMethod = CodeWithMeReflection.method(8772942534271621915L, key);
          try {
            notifyMethod.invoke(null, notifyArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Presenter step, run only after the notification succeeded.
        Object[] presenterArguments = CodeWithMeReflection.args(presenterKey, presenter);
        Method presenterMethod = CodeWithMeReflection.method(8669833989571455155L, key);
        try {
          presenterMethod.invoke(null, presenterArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] logArguments = CodeWithMeReflection.args(logKey);
        Method logMethod = CodeWithMeReflection.method(8792802482068839051L, key);
        try {
          logMethod.invoke(logger, logArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The wrapper closes the dialog with the OK exit code only after all reflected steps
        // succeeded.
        super.doOKAction();
      }
      finally {
        // The field is re-read here, so a change made during the steps above is seen. On the
        // active path the value is inverted before it goes to the presenter, e.g. true is sent as
        // false.
        boolean flag = CodeWithMeReflection.field(8670337075448223446L, key).getBoolean(this);
        if (active) {
          flag = !flag;
        }
        Object[] finishArguments = CodeWithMeReflection.args(finishKey, flag);
        Method finishMethod = CodeWithMeReflection.method(8691541699919499644L, key);
        try {
          // Invoked on the presenter itself, whether the try block finished normally or threw.
          finishMethod.invoke(presenter, finishArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Hides the splash screen, passes split key parts and a reflected field value to a static
   * method, then shows the dialog.
   */
  @Override
  public void showDialog(long key) {
    try {
      long labelKey = key ^ 0x3253e547d629L;
      int keyHigh = (int) (labelKey >>> 48);
      int keyMiddle = (int) (labelKey << 16 >>> 32);
      int keyLow = (int) (labelKey << 48 >>> 48);
      // Hides the splash screen before showing, so the splash is not left on screen while this
      // modal dialog is shown.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] arguments = CodeWithMeReflection.args((char) keyHigh, keyMiddle,
          CodeWithMeReflection.field(4199999413242035876L, key).get(this), (short) keyLow);
      Method method = CodeWithMeReflection.method(4199477306285086325L, key);
      try {
        method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Called last, after the static call, so its effects are in place when the dialog appears.
      // For this modal dialog, show() returns only when it closes.
      show();
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Stores the busy value in a reflected field even when the flag is inactive. Only the active
   * path goes on to refresh the dialog.
   */
  @Override
  public void setBusy(boolean value, long key) {
    try {
      long updateKey = key ^ 0x56765cb97e4eL;
      var active = FeatureFlags.isActive();
      CodeWithMeReflection.field(310256492615297739L, key).setBoolean(this, value);
      // Inactive flag: the value is recorded but nothing else changes.
      if (!active) {
        return;
      }
      // Clearing busy also sets a second reflected field to true. Setting busy leaves that field
      // as it was.
      if (!value) {
        CodeWithMeReflection.field(310371960403125056L, key).setBoolean(this, true);
      }
      Object[] arguments = CodeWithMeReflection.args(updateKey);
      Method method = CodeWithMeReflection.method(309720497455092838L, key);
      try {
        // Refresh step: a reflected method on this dialog gets key ^ constant, after both fields
        // are updated.
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The three key-part parameters are accepted for the interface but not used. Only the text
   * reaches the label.
   */
  @Override
  public void setLabelText(@Nullable char keyHigh, int keyMiddle, @Nullable String text, short keyLow) {
    var skipped = FeatureFlags.isSkipped();
    // A null text becomes an empty string unless skipped is set, in which case null goes to the
    // label.
    String labelText = skipped ? text : (text != null ? text : "");
    statusLabel.setText(labelText);
  }

  /**
   * Null until init() has created the buttons.
   */
  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Lays out the area left of the buttons: the link, then on the active path a 20-pixel gap and
   * the status label.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 134961552724070L;
      long linkKey = key ^ 0x1fd4ee5df007L;
      var active = FeatureFlags.isActive();
      // FlowLayout keeps the link, gap and label in one row at their preferred sizes.
      JPanel panel = new JPanel(new FlowLayout());
      Object[] arguments = CodeWithMeReflection.args(linkKey);
      Method method = CodeWithMeReflection.method(-7795305985609866060L, key);
      JComponent link;
      try {
        // The link component comes from a reflected method on this dialog, given key ^ constant.
        link = (JComponent) method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      // On the active path the status label is added, so later setLabelText calls become visible.
      if (active) {
        panel.add(Box.createHorizontalStrut(20));
        panel.add(statusLabel);
        return panel;
      }
      // On the inactive path the panel holds only the link. Instead of the gap, the same width,
      // 20, is passed to a reflected static method.
      Object[] reportArguments = CodeWithMeReflection.args(20);
      Method reportMethod = CodeWithMeReflection.method(-7795202167563279650L, key);
      try {
        reportMethod.invoke(null, reportArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Target of the cancel listener from createCancelAction. It ignores the event and invokes a
   * reflected no-arg method on this dialog.
   */
  private void onLinkClicked(ActionEvent event) {
    try {
      long key = 61179130803694L;
      Object[] arguments = CodeWithMeReflection.noArgs();
      Method method = CodeWithMeReflection.method(-696156145299215405L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Fetches an object from a reflected static method and passes it key ^ constant plus a static
   * field value. Then it opens the IDE's HTTP proxy settings editor.
   */
  private void openProxySettings(ActionEvent event) {
    try {
      long key = 82907244133909L;
      long serviceKey = key ^ 0x242b08a7f4b2L;
      long updateKey = key ^ 0x1090c428a50bL;
      Object[] arguments = CodeWithMeReflection.args(serviceKey);
      Method method = CodeWithMeReflection.method(-27899820189123745L, key);
      Object target;
      try {
        // The target is fetched on every click, not cached.
        target = method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArguments = CodeWithMeReflection.args(updateKey,
          CodeWithMeReflection.field(-27969793345282930L, key).get(null));
      Method updateMethod = CodeWithMeReflection.method(-185033336851610346L, key);
      try {
        // This update finishes before the settings editor opens, so the editor sees its effect.
        updateMethod.invoke(target, updateArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The content panel is the parent, so the settings editor opens on top of this dialog.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Recomputes the OK button text from reflected fields and sets it. It has three branches: two
   * use table strings through one reflected method, and one uses a second method fed by another
   * field's value.
   */
  private void updateOkText(long key) {
    try {
      long messageKey = key ^ 0x12a3de3b4a27L;
      int keyHigh = (int) (messageKey >>> 48);
      int keyMiddle = (int) (messageKey << 16 >>> 32);
      int keyLow = (int) (messageKey << 48 >>> 48);
      long textKey = key ^ 0x3803fdbe3972L;
      boolean active = FeatureFlags.isActive();
      String text;
      // The table-string branches run only when the flag is active and the first reflected field
      // is true; otherwise the last branch runs.
      if (active && CodeWithMeReflection.field(8791051574616953989L, key).getBoolean(this)) {
        // prefix holds the second field as 0 or 1. The first branch needs a positive key and
        // prefix 1.
        int prefix = CodeWithMeReflection.field(8791307745952832782L, key).getBoolean(this) ? 1 : 0;
        // The key's sign takes part in the choice: a key of zero or below never reaches this first
        // branch.
        if (key > 0L && prefix != 0) {
          Object[] arguments = CodeWithMeReflection.args((char) keyHigh, keyMiddle,
              decodeString(1062322350 + 1103, -1062322350 - 13594, (int) key), (short) keyLow, new Object[0]);
          Method method = CodeWithMeReflection.method(8713340530210987320L, key);
          try {
            text = (String) method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // For a positive key, the first argument becomes the top 16 bits of messageKey.
          // Otherwise it stays the 0 or 1 taken from the second field, e.g. key -5 with the field
          // true passes char 1.
          if (key > 0L) {
            prefix = (char) keyHigh;
          }
          Object[] arguments = CodeWithMeReflection.args((char) prefix, keyMiddle,
              decodeString(1062322350 + 1102, 1062322350 + 6091, (int) key), (short) keyLow, new Object[0]);
          Method method = CodeWithMeReflection.method(8713340530210987320L, key);
          try {
            text = (String) method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      else {
        // Fallback for an inactive flag or a false first field: the text comes from textKey plus a
        // reflected field value.
        Object[] arguments = CodeWithMeReflection.args(textKey,
            CodeWithMeReflection.field(8791917281633550062L, key).get(this));
        Method method = CodeWithMeReflection.method(8792106041395106641L, key);
        try {
          text = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Can run after init(), so the button label changes on a dialog that is already built.
      setOKButtonText(text);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(final int first, final int second, final int salt) {
    // Finds the table slot from the first argument and salt, keeping 16 bits. Callers must supply
    // values that land in 0..7, the table's size.
    final int slot = (first ^ salt ^ 0xffffbd4a) & 0xFFFF;
    // Each slot is decoded once. Later calls return the cached interned string without touching
    // the table.
    if (ConnectionDialog.decodedStrings[slot] == null) {
      final char[] charArray = ConnectionDialog.encodedStrings[slot].toCharArray();
      // The first stored character's low byte selects a base value from the 256-case table below.
      // Bytes 0..254 have their own case, and 255 uses the default.
      final int selector = charArray[0] & '\u00ff';
      int shift = 0;
      switch (selector) {
        case 0: {
          shift = 57;
          break;
        }
        case 1: {
          shift = 21;
          break;
        }
        case 2: {
          shift = 56;
          break;
        }
        case 3: {
          shift = 61;
          break;
        }
        case 4: {
          shift = 8;
          break;
        }
        case 5: {
          shift = 170;
          break;
        }
        case 6: {
          shift = 181;
          break;
        }
        case 7: {
          shift = 184;
          break;
        }
        case 8: {
          shift = 149;
          break;
        }
        case 9: {
          shift = 211;
          break;
        }
        case 10: {
          shift = 174;
          break;
        }
        case 11: {
          shift = 197;
          break;
        }
        case 12: {
          shift = 228;
          break;
        }
        case 13: {
          shift = 129;
          break;
        }
        case 14: {
          shift = 254;
          break;
        }
        case 15: {
          shift = 231;
          break;
        }
        case 16: {
          shift = 143;
          break;
        }
        case 17: {
          shift = 126;
          break;
        }
        case 18: {
          shift = 7;
          break;
        }
        case 19: {
          shift = 19;
          break;
        }
        case 20: {
          shift = 99;
          break;
        }
        case 21: {
          shift = 155;
          break;
        }
        case 22: {
          shift = 151;
          break;
        }
        case 23: {
          shift = 191;
          break;
        }
        case 24: {
          shift = 225;
          break;
        }
        case 25: {
          shift = 176;
          break;
        }
        case 26: {
          shift = 169;
          break;
        }
        case 27: {
          shift = 159;
          break;
        }
        case 28: {
          shift = 229;
          break;
        }
        case 29: {
          shift = 16;
          break;
        }
        case 30: {
          shift = 69;
          break;
        }
        case 31: {
          shift = 218;
          break;
        }
        case 32: {
          shift = 75;
          break;
        }
        case 33: {
          shift = 247;
          break;
        }
        case 34: {
          shift = 185;
          break;
        }
        case 35: {
          shift = 86;
          break;
        }
        case 36: {
          shift = 35;
          break;
        }
        case 37: {
          shift = 48;
          break;
        }
        case 38: {
          shift = 173;
          break;
        }
        case 39: {
          shift = 162;
          break;
        }
        case 40: {
          shift = 117;
          break;
        }
        case 41: {
          shift = 213;
          break;
        }
        case 42: {
          shift = 102;
          break;
        }
        case 43: {
          shift = 33;
          break;
        }
        case 44: {
          shift = 168;
          break;
        }
        case 45: {
          shift = 217;
          break;
        }
        case 46: {
          shift = 198;
          break;
        }
        case 47: {
          shift = 107;
          break;
        }
        case 48: {
          shift = 50;
          break;
        }
        case 49: {
          shift = 244;
          break;
        }
        case 50: {
          shift = 195;
          break;
        }
        case 51: {
          shift = 92;
          break;
        }
        case 52: {
          shift = 152;
          break;
        }
        case 53: {
          shift = 46;
          break;
        }
        case 54: {
          shift = 216;
          break;
        }
        case 55: {
          shift = 91;
          break;
        }
        case 56: {
          shift = 237;
          break;
        }
        case 57: {
          shift = 70;
          break;
        }
        case 58: {
          shift = 34;
          break;
        }
        case 59: {
          shift = 206;
          break;
        }
        case 60: {
          shift = 154;
          break;
        }
        case 61: {
          shift = 165;
          break;
        }
        case 62: {
          shift = 80;
          break;
        }
        case 63: {
          shift = 54;
          break;
        }
        case 64: {
          shift = 201;
          break;
        }
        case 65: {
          shift = 164;
          break;
        }
        case 66: {
          shift = 121;
          break;
        }
        case 67: {
          shift = 166;
          break;
        }
        case 68: {
          shift = 120;
          break;
        }
        case 69: {
          shift = 175;
          break;
        }
        case 70: {
          shift = 81;
          break;
        }
        case 71: {
          shift = 115;
          break;
        }
        case 72: {
          shift = 125;
          break;
        }
        case 73: {
          shift = 227;
          break;
        }
        case 74: {
          shift = 178;
          break;
        }
        case 75: {
          shift = 1;
          break;
        }
        case 76: {
          shift = 140;
          break;
        }
        case 77: {
          shift = 62;
          break;
        }
        case 78: {
          shift = 58;
          break;
        }
        case 79: {
          shift = 208;
          break;
        }
        case 80: {
          shift = 32;
          break;
        }
        case 81: {
          shift = 116;
          break;
        }
        case 82: {
          shift = 234;
          break;
        }
        case 83: {
          shift = 245;
          break;
        }
        case 84: {
          shift = 3;
          break;
        }
        case 85: {
          shift = 188;
          break;
        }
        case 86: {
          shift = 137;
          break;
        }
        case 87: {
          shift = 0;
          break;
        }
        case 88: {
          shift = 251;
          break;
        }
        case 89: {
          shift = 104;
          break;
        }
        case 90: {
          shift = 65;
          break;
        }
        case 91: {
          shift = 9;
          break;
        }
        case 92: {
          shift = 142;
          break;
        }
        case 93: {
          shift = 130;
          break;
        }
        case 94: {
          shift = 123;
          break;
        }
        case 95: {
          shift = 131;
          break;
        }
        case 96: {
          shift = 132;
          break;
        }
        case 97: {
          shift = 172;
          break;
        }
        case 98: {
          shift = 232;
          break;
        }
        case 99: {
          shift = 26;
          break;
        }
        case 100: {
          shift = 109;
          break;
        }
        case 101: {
          shift = 242;
          break;
        }
        case 102: {
          shift = 110;
          break;
        }
        case 103: {
          shift = 235;
          break;
        }
        case 104: {
          shift = 53;
          break;
        }
        case 105: {
          shift = 214;
          break;
        }
        case 106: {
          shift = 44;
          break;
        }
        case 107: {
          shift = 12;
          break;
        }
        case 108: {
          shift = 20;
          break;
        }
        case 109: {
          shift = 27;
          break;
        }
        case 110: {
          shift = 180;
          break;
        }
        case 111: {
          shift = 250;
          break;
        }
        case 112: {
          shift = 93;
          break;
        }
        case 113: {
          shift = 103;
          break;
        }
        case 114: {
          shift = 29;
          break;
        }
        case 115: {
          shift = 246;
          break;
        }
        case 116: {
          shift = 41;
          break;
        }
        case 117: {
          shift = 236;
          break;
        }
        case 118: {
          shift = 221;
          break;
        }
        case 119: {
          shift = 88;
          break;
        }
        case 120: {
          shift = 76;
          break;
        }
        case 121: {
          shift = 59;
          break;
        }
        case 122: {
          shift = 243;
          break;
        }
        case 123: {
          shift = 105;
          break;
        }
        case 124: {
          shift = 97;
          break;
        }
        case 125: {
          shift = 161;
          break;
        }
        case 126: {
          shift = 212;
          break;
        }
        case 127: {
          shift = 98;
          break;
        }
        case 128: {
          shift = 192;
          break;
        }
        case 129: {
          shift = 40;
          break;
        }
        case 130: {
          shift = 42;
          break;
        }
        case 131: {
          shift = 233;
          break;
        }
        case 132: {
          shift = 78;
          break;
        }
        case 133: {
          shift = 13;
          break;
        }
        case 134: {
          shift = 124;
          break;
        }
        case 135: {
          shift = 189;
          break;
        }
        case 136: {
          shift = 144;
          break;
        }
        case 137: {
          shift = 177;
          break;
        }
        case 138: {
          shift = 210;
          break;
        }
        case 139: {
          shift = 222;
          break;
        }
        case 140: {
          shift = 186;
          break;
        }
        case 141: {
          shift = 96;
          break;
        }
        case 142: {
          shift = 43;
          break;
        }
        case 143: {
          shift = 72;
          break;
        }
        case 144: {
          shift = 183;
          break;
        }
        case 145: {
          shift = 133;
          break;
        }
        case 146: {
          shift = 68;
          break;
        }
        case 147: {
          shift = 252;
          break;
        }
        case 148: {
          shift = 194;
          break;
        }
        case 149: {
          shift = 36;
          break;
        }
        case 150: {
          shift = 255;
          break;
        }
        case 151: {
          shift = 95;
          break;
        }
        case 152: {
          shift = 71;
          break;
        }
        case 153: {
          shift = 38;
          break;
        }
        case 154: {
          shift = 77;
          break;
        }
        case 155: {
          shift = 25;
          break;
        }
        case 156: {
          shift = 30;
          break;
        }
        case 157: {
          shift = 122;
          break;
        }
        case 158: {
          shift = 156;
          break;
        }
        case 159: {
          shift = 158;
          break;
        }
        case 160: {
          shift = 11;
          break;
        }
        case 161: {
          shift = 64;
          break;
        }
        case 162: {
          shift = 67;
          break;
        }
        case 163: {
          shift = 2;
          break;
        }
        case 164: {
          shift = 24;
          break;
        }
        case 165: {
          shift = 207;
          break;
        }
        case 166: {
          shift = 112;
          break;
        }
        case 167: {
          shift = 45;
          break;
        }
        case 168: {
          shift = 111;
          break;
        }
        case 169: {
          shift = 205;
          break;
        }
        case 170: {
          shift = 15;
          break;
        }
        case 171: {
          shift = 199;
          break;
        }
        case 172: {
          shift = 22;
          break;
        }
        case 173: {
          shift = 202;
          break;
        }
        case 174: {
          shift = 17;
          break;
        }
        case 175: {
          shift = 119;
          break;
        }
        case 176: {
          shift = 89;
          break;
        }
        case 177: {
          shift = 141;
          break;
        }
        case 178: {
          shift = 226;
          break;
        }
        case 179: {
          shift = 209;
          break;
        }
        case 180: {
          shift = 5;
          break;
        }
        case 181: {
          shift = 87;
          break;
        }
        case 182: {
          shift = 153;
          break;
        }
        case 183: {
          shift = 150;
          break;
        }
        case 184: {
          shift = 139;
          break;
        }
        case 185: {
          shift = 108;
          break;
        }
        case 186: {
          shift = 249;
          break;
        }
        case 187: {
          shift = 90;
          break;
        }
        case 188: {
          shift = 4;
          break;
        }
        case 189: {
          shift = 118;
          break;
        }
        case 190: {
          shift = 74;
          break;
        }
        case 191: {
          shift = 241;
          break;
        }
        case 192: {
          shift = 101;
          break;
        }
        case 193: {
          shift = 79;
          break;
        }
        case 194: {
          shift = 47;
          break;
        }
        case 195: {
          shift = 18;
          break;
        }
        case 196: {
          shift = 163;
          break;
        }
        case 197: {
          shift = 73;
          break;
        }
        case 198: {
          shift = 114;
          break;
        }
        case 199: {
          shift = 239;
          break;
        }
        case 200: {
          shift = 134;
          break;
        }
        case 201: {
          shift = 100;
          break;
        }
        case 202: {
          shift = 182;
          break;
        }
        case 203: {
          shift = 136;
          break;
        }
        case 204: {
          shift = 23;
          break;
        }
        case 205: {
          shift = 179;
          break;
        }
        case 206: {
          shift = 223;
          break;
        }
        case 207: {
          shift = 238;
          break;
        }
        case 208: {
          shift = 219;
          break;
        }
        case 209: {
          shift = 49;
          break;
        }
        case 210: {
          shift = 220;
          break;
        }
        case 211: {
          shift = 215;
          break;
        }
        case 212: {
          shift = 128;
          break;
        }
        case 213: {
          shift = 14;
          break;
        }
        case 214: {
          shift = 135;
          break;
        }
        case 215: {
          shift = 51;
          break;
        }
        case 216: {
          shift = 187;
          break;
        }
        case 217: {
          shift = 37;
          break;
        }
        case 218: {
          shift = 248;
          break;
        }
        case 219: {
          shift = 204;
          break;
        }
        case 220: {
          shift = 63;
          break;
        }
        case 221: {
          shift = 253;
          break;
        }
        case 222: {
          shift = 157;
          break;
        }
        case 223: {
          shift = 31;
          break;
        }
        case 224: {
          shift = 52;
          break;
        }
        case 225: {
          shift = 196;
          break;
        }
        case 226: {
          shift = 55;
          break;
        }
        case 227: {
          shift = 66;
          break;
        }
        case 228: {
          shift = 60;
          break;
        }
        case 229: {
          shift = 145;
          break;
        }
        case 230: {
          shift = 84;
          break;
        }
        case 231: {
          shift = 39;
          break;
        }
        case 232: {
          shift = 138;
          break;
        }
        case 233: {
          shift = 240;
          break;
        }
        case 234: {
          shift = 106;
          break;
        }
        case 235: {
          shift = 127;
          break;
        }
        case 236: {
          shift = 83;
          break;
        }
        case 237: {
          shift = 85;
          break;
        }
        case 238: {
          shift = 230;
          break;
        }
        case 239: {
          shift = 28;
          break;
        }
        case 240: {
          shift = 94;
          break;
        }
        case 241: {
          shift = 203;
          break;
        }
        case 242: {
          shift = 200;
          break;
        }
        case 243: {
          shift = 160;
          break;
        }
        case 244: {
          shift = 190;
          break;
        }
        case 245: {
          shift = 82;
          break;
        }
        case 246: {
          shift = 6;
          break;
        }
        case 247: {
          shift = 146;
          break;
        }
        case 248: {
          shift = 167;
          break;
        }
        case 249: {
          shift = 113;
          break;
        }
        case 250: {
          shift = 147;
          break;
        }
        case 251: {
          shift = 224;
          break;
        }
        case 252: {
          shift = 171;
          break;
        }
        case 253: {
          shift = 148;
          break;
        }
        case 254: {
          shift = 10;
          break;
        }
        default: {
          shift = 193;
          break;
        }
      }
      int base = shift;
      // The even-position key is the low byte of second ^ salt minus the base, wrapped into
      // 0..255. Example: a low byte of 20 with base 57 gives 20 - 57 = -37, plus 256 = 219.
      int evenKey = ((second ^ salt) & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses the next byte up of second ^ salt, with the same
      // subtract-and-wrap step.
      int oddKey = (((second ^ salt) & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each have their own running key, so they decode independently of
      // each other.
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] ^= (char) evenKey;
          // After decoding a character, the key is rotated right by three within eight bits and
          // XORed with the decoded character. Example: key 1 rotates to 32, and decoding a 0 then
          // leaves 32 as the next key.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
        }
        else {
          charArray[i] ^= (char) oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
        }
      }
      // Interning means repeated uses of a slot share one String instance.
      ConnectionDialog.decodedStrings[slot] = new String(charArray).intern();
    }
    return ConnectionDialog.decodedStrings[slot];
  }

  /**
   * Rethrows any Throwable, checked or not, without declaring or wrapping it. The cast to the type
   * variable is erased, so no check happens at run time. The RuntimeException return type only
   * lets callers write throw sneakyThrow(e); the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
