/*
 * Shows a modal proxy-settings dialog that wraps a ProxyContentPanel, keeps only the OK button
 * visible, and adds a footer with a link that opens the HTTP proxy settings and a grey hint label.
 * Nearly every step resolves its field or method through ReflectionHelper from a constant key and
 * a per-call 64-bit id, calls it, and unwraps InvocationTargetException so the real cause
 * propagates unchecked through rethrowUnchecked. Several branches depend on whether
 * ConfigText.current() returns null. The constructor must finish before init() builds the UI. The
 * UI calls applyVisibility and setHintText while the dialog is open, and doOKAction saves the
 * policy, notifies the owning DialogController and closes the dialog.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.core.ActionContext;
import com.intellij.ide.core.settings.ProxyPolicy;
import com.intellij.ide.license.ReflectionHelper;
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
 * Modal dialog with the IDE modality type and no parent component; it also acts as the
 * ProxyDialogHost through which the content panel drives OK-button state and hint text.
 */
final class ProxyConfigDialog extends DialogWrapper implements ProxyDialogHost {
  /**
   * Center panel; the constructor creates it, createCenterPanel returns it and it is registered
   * for disposal with the dialog.
   */
  private final ProxyContentPanel content;
  /**
   * Controller passed to the content panel; doOKAction reads a DialogController through a
   * reflected field and always reports the outcome to it in its finally block.
   */
  private final DialogController owner;
  /**
   * Grey status label placed to the right of the settings link in the footer; setHintText writes
   * to it.
   */
  private final JLabel hintLabel;
  private boolean confirmed;
  private boolean applied;

  /**
   * The three key parameters are packed into one 64-bit callId that selects reflected members and
   * derives sub-keys for the content panel and the text lookups.
   */
  ProxyConfigDialog(short actionKey, DialogController owner, short targetKey, int flags) {
    super(null, true, IdeModalityType.IDE);
    try {
      // Packs actionKey into bits 48–63, targetKey into bits 32–47 and flags into bits 0–31; for
      // example actionKey 1, targetKey 2, flags 3 give 0x0001000200000003. The >>> shifts drop
      // sign extension from the shorts and the int, so a negative value cannot spill into another
      // slot.
      long callId = ((long)actionKey << 48) | ((long)targetKey << 48) >>> 16 | ((long)flags << 32) >>> 32;
      long panelKey = callId ^ 0x9c7172ef884L;
      // Splits the derived key back into the same three slots (top 16 bits, middle 16 bits, low 32
      // bits) so it can be passed as the (short, short, int) triple the ProxyContentPanel
      // constructor takes.
      int panelKeyHigh = (int)(panelKey >>> 48);
      int panelKeyMid = (int)(panelKey << 16 >>> 48);
      int panelKeyLow = (int)(panelKey << 32 >>> 32);
      long messageKey = callId ^ 0x57d3ef0b832cL;
      long defaultTextKey = callId ^ 0x18a7ccd5c166L;
      String flag = ConfigText.current();
      // Sets two boolean fields to their starting values; the OK-text choice below and later
      // doOKAction and updateOkButtonText read fields through the same kind of lookup.
      ReflectionHelper.field(248839282828537665L, callId).setBoolean(this, true);
      ReflectionHelper.field(249076237831783745L, callId).setBoolean(this, false);
      this.hintLabel = new JLabel();
      ((JLabel) ReflectionHelper.field(248979577621640911L, callId).get(this)).setForeground(JBColor.GRAY);
      this.owner = owner;
      // The panel must exist before init() runs, because init() calls createCenterPanel, which
      // returns this field; constructing it later would put a null center component into the
      // dialog.
      this.content = new ProxyContentPanel(owner, (short) panelKeyHigh, this, (short) panelKeyMid, panelKeyLow);
      ((ProxyContentPanel) ReflectionHelper.field(249199244280067405L, callId).get(this))
          .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // With a non-null ConfigText value and the boolean just set to true, the OK caption comes
      // from a message lookup on a table string. Otherwise a reflected field value is formatted by
      // a different static method.
      if (flag != null && ReflectionHelper.field(248839282828537665L, callId).getBoolean(this)) {
        Object[] callArgs = ReflectionHelper.args(
            decodeString(2048755170 + (char) -15907, 2048755170 + (char) -16605, (int) callId),
            messageKey,
            new Object[0]);
        Method m = ReflectionHelper.method(74072558295058391L, callId);
        try {
          okText = (String) m.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the outer catch rethrows the real exception rather
          // than InvocationTargetException.
          throw e.getTargetException();
        }
      } else {
        Object[] callArgs = ReflectionHelper.args(
            ReflectionHelper.field(249151197735248398L, callId).get(this), defaultTextKey);
        Method m = ReflectionHelper.method(249381584615433057L, callId);
        try {
          okText = (String) m.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
      // Cancel is disabled and, after init() has created the buttons, hidden, so the dialog offers
      // only OK. Closing the window still goes through doCancelAction(AWTEvent).
      getCancelAction().setEnabled(false);
      init();
      // getButton only returns a button after init() has built the south panel, so this line has
      // to follow init().
      getButton(getCancelAction()).setVisible(false);
      // Ties the content panel's lifetime to the dialog so it is disposed whenever the dialog is.
      Disposer.register(getDisposable(), (ProxyContentPanel) ReflectionHelper.field(249199244280067405L, callId).get(this));
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Builds the footer link whose caption comes from a reflected message lookup; clicking it runs
   * openHttpSettings.
   */
  private JComponent createActionLink(short actionKey, short targetKey, int flags) {
    try {
      long callId = ((long)actionKey << 48) | ((long)targetKey << 48) >>> 16 | ((long)flags << 32) >>> 32;
      Object[] callArgs = ReflectionHelper.args(
          decodeString(102627810 - 12820, 102627810 - 16903, (int) callId),
          callId ^ 0x7d169308035cL,
          new Object[0]);
      Method m = ReflectionHelper.method(-9117816326146259033L, callId);
      String message;
      try {
        message = (String) m.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The method reference keeps the link bound to this dialog instance, so the settings editor
      // opens relative to this dialog's content panel.
      return new ActionLink(message, this::openHttpSettings);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Calls a reflected method on an object held in one of this dialog's fields, passing the context
   * and a key derived from targetKey, and returns its ActionResult unchanged.
   */
  ActionResult invokeTarget(long targetKey, ActionContext context) {
    try {
      long contextKey = targetKey ^ 0x7e53ee847ff5L;
      Object target = ReflectionHelper.field(948706187543640850L, targetKey).get(this);
      Object[] callArgs = ReflectionHelper.args(context, contextKey);
      Method m = ReflectionHelper.method(946955353347501413L, targetKey);
      try {
        return (ActionResult) m.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long callId = 93885121848246L;
      long componentKey = callId ^ 0x716c5014a4f1L;
      int actionKey = (int)(componentKey >>> 48);
      int targetKey = (int)(componentKey << 16 >>> 48);
      int flags = (int)(componentKey << 32 >>> 32);
      String flag = ConfigText.current();
      Object target = ReflectionHelper.field(6935939376481539705L, callId).get(this);
      Object[] callArgs = ReflectionHelper.args((short) actionKey, (short) targetKey, flags);
      Method m = ReflectionHelper.method(6939795998513413278L, callId);
      JComponent result;
      try {
        result = (JComponent) m.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When ConfigText.current() is null the result is returned as is, even if null. Otherwise a
      // null result falls back to DialogWrapper's default focus choice.
      if (flag == null) {
        return result;
      }
      return (result != null) ? result : super.getPreferredFocusedComponent();
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ProxyContentPanel) ReflectionHelper.field(1294604084239329231L, 113182024602112L).get(this);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // Keeps DialogWrapper's button row but replaces its border with the default dialog border so
    // the footer gets normal padding.
    JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    // The default actions must exist before auto-adjust is turned off, so super runs first.
    // Turning it off stops DialogWrapper from adjusting the OK/Cancel actions on its own, leaving
    // the OK caption and state to this class.
    super.createDefaultActions();
    this.setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    try {
      long callId = 80235173310310L;
      ActionListener listener = this::handleCancel;
      if (listener == null) {
        Object[] callArgs = ReflectionHelper.args(0);
        Method m = ReflectionHelper.method(-1396463822356547700L, callId);
        try {
          m.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return listener;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long callId = 116422250024455L;
      String flag = ConfigText.current();
      if (flag == null) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING
      if (event instanceof WindowEvent && event.getID() == 201) {
        Object[] callArgs = ReflectionHelper.noArgs();
        Method m = ReflectionHelper.method(5620138944149205053L, callId);
        try {
          m.invoke(this, callArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Other events (for example Escape) take DialogWrapper's normal cancel path.
      super.doCancelAction(event);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long callId = 84920408246358L;
      Object[] callArgs = ReflectionHelper.noArgs();
      Method m = ReflectionHelper.method(-8381310741272725908L, callId);
      try {
        m.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long callId = 52903622663907L;
      long contentKey = callId ^ 0x2690ec086b07L;
      long policyKey = callId ^ 0x2e63d6ccdb9aL;
      long confirmedKey = callId ^ 0x76dbcca50653L;
      long unconfirmedKey = callId ^ 0x5da521222d67L;
      long ownerKey = callId ^ 0x62db5e79172L;
      long updateKey = callId ^ 0x7b0aedde96f0L;
      // Splits updateKey into the (short, short, int) triple passed to the policy's reflected
      // update method below.
      int updateKeyHigh = (int)(updateKey >>> 48);
      int updateKeyMid = (int)(updateKey << 16 >>> 48);
      int updateKeyLow = (int)(updateKey << 32 >>> 32);
      long finishKey = callId ^ 0x37535896a37bL;
      String flag = ConfigText.current();

      // Starts from a boolean field. If it is false and ConfigText.current() is non-null, a static
      // check on the content pane decides whether to go on.
      boolean proceed = ReflectionHelper.field(-2516010234983173856L, callId).getBoolean(this);
      if (flag != null && !proceed) {
        Object[] callArgs = ReflectionHelper.args(getContentPane(), contentKey);
        Method m = ReflectionHelper.method(-2516155553269597575L, callId);
        try {
          proceed = (Boolean) m.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returning here leaves the dialog open and skips the finally block below, so the controller
      // is not notified for a rejected OK.
      if (!proceed) {
        return;
      }

      try {
        Object[] policyArgs = ReflectionHelper.args(policyKey);
        Method policyMethod = ReflectionHelper.method(-2357044896981324388L, callId);
        ProxyPolicy policy;
        try {
          // Fetches the ProxyPolicy from a static reflected factory; the update at the end of this
          // block is called on it.
          policy = (ProxyPolicy) policyMethod.invoke(null, policyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Chooses between two static save methods with different argument orders: the first also
        // receives a trailing null, and the choice uses the same flag and boolean as the check
        // above.
        if (flag != null && ReflectionHelper.field(-2516010234983173856L, callId).getBoolean(this)) {
          Object[] saveArgs = ReflectionHelper.args(
              confirmedKey,
              ReflectionHelper.field(-2516261263887844241L, callId).get(this),
              ReflectionHelper.field(-2560950309210991111L, callId).get(null),
              null);
          Method saveMethod = ReflectionHelper.method(-2573124646787337967L, callId);
          try {
            saveMethod.invoke(null, saveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] saveArgs = ReflectionHelper.args(
              ReflectionHelper.field(-2516261263887844241L, callId).get(this),
              unconfirmedKey,
              ReflectionHelper.field(-2560950309210991111L, callId).get(null));
          Method saveMethod = ReflectionHelper.method(-2573055029501719543L, callId);
          try {
            saveMethod.invoke(null, saveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] ownerArgs = ReflectionHelper.args(
            ownerKey, ReflectionHelper.field(-2516261263887844241L, callId).get(this));
        Method ownerMethod = ReflectionHelper.method(-2514378956625749432L, callId);
        try {
          // Hands the controller to a static method after the save, before the policy is updated.
          ownerMethod.invoke(null, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] updateArgs = ReflectionHelper.args((short) updateKeyHigh, (short) updateKeyMid, updateKeyLow);
        Method updateMethod = ReflectionHelper.method(-2356801023870032571L, callId);
        try {
          updateMethod.invoke(policy, updateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with an OK exit code only after saving, the controller call and the
        // policy update have all succeeded; if any of them throws, the dialog stays open.
        super.doOKAction();
      } finally {
        // Runs whether the save succeeded or threw, so the controller always hears the outcome
        // once the proceed check has passed.
        DialogController controller = (DialogController) ReflectionHelper.field(-2516261263887844241L, callId).get(this);
        boolean notifyValue = ReflectionHelper.field(-2516010234983173856L, callId).getBoolean(this);
        // The boolean passed to the controller is inverted when ConfigText.current() is non-null.
        // For example, a stored true is reported as false in that case and as true when it is
        // null.
        if (flag != null) {
          notifyValue = !notifyValue;
        }
        Object[] finishArgs = ReflectionHelper.args(notifyValue, finishKey);
        Method finishMethod = ReflectionHelper.method(-2512582921058419687L, callId);
        try {
          finishMethod.invoke(controller, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public void showWithSplash(long flags) {
    try {
      long splashKey = flags ^ 0x563342597eb2L;
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      Object[] callArgs = ReflectionHelper.args(
          ReflectionHelper.field(7743472356662446605L, flags).get(this), splashKey);
      Method m = ReflectionHelper.method(7744123640742244442L, flags);
      try {
        m.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // show() blocks until the modal dialog closes, so code after showWithSplash runs only once
      // the user has answered.
      show();
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public void applyVisibility(long mode, boolean okEnabled) {
    try {
      long textKey = mode ^ 0x4e1597a32fa9L;
      int actionKey = (int)(textKey >>> 48);
      int targetKey = (int)(textKey << 16 >>> 48);
      int flags = (int)(textKey << 32 >>> 32);
      String flag = ConfigText.current();
      ReflectionHelper.field(-6208188458070456851L, mode).setBoolean(this, okEnabled);
      if (flag == null) {
        return;
      }
      // Only a disabled OK sets the second flag, and nothing here clears it again. Re-enabling OK
      // later leaves it true.
      if (!okEnabled) {
        ReflectionHelper.field(-6207931729037234195L, mode).setBoolean(this, true);
      }
      // Passes the triple split from textKey to an instance method with the same (short, short,
      // int) shape as updateOkButtonText, so the caption follows the new state.
      Object[] callArgs = ReflectionHelper.args((short) actionKey, (short) targetKey, flags);
      Method m = ReflectionHelper.method(-6208765853845140717L, mode);
      try {
        m.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Recomputes the OK caption from two boolean fields and applies it with setOKButtonText.
   */
  private void updateOkButtonText(short actionKey, short targetKey, int flags) {
    try {
      long callId = ((long)actionKey << 48) | ((long)targetKey << 48) >>> 16 | ((long)flags << 32) >>> 32;
      long messageKey = callId ^ 0x2b979870629L;
      long defaultTextKey = callId ^ 0x4dcd5a594463L;
      String flag = ConfigText.current();
      String label;
      if (flag != null && ReflectionHelper.field(-8759119293902951868L, callId).getBoolean(this)) {
        // Turns the second boolean into 0 or 1 so it can serve as the table selector when
        // actionKey is negative.
        int selector = ReflectionHelper.field(-8759025262609776572L, callId).getBoolean(this) ? 1 : 0;
        String resourceKey;
        // Non-negative actionKey with the selector set picks one table entry. Non-negative
        // actionKey without it replaces the selector with a fixed value. A negative actionKey
        // feeds the raw 0 or 1 straight into decodeString.
        if (actionKey >= 0 && selector != 0) {
          resourceKey = decodeString(-325971090 - -(char) -20662, 325971090 - (char) -12501, (int) callId);
        } else {
          if (actionKey >= 0) {
            selector = -325971090 - -(char) -20661;
          }
          resourceKey = decodeString(selector, 325971090 - (char) -30265, (int) callId);
        }
        Object[] callArgs = ReflectionHelper.args(resourceKey, messageKey, new Object[0]);
        Method m = ReflectionHelper.method(-8934440223920323886L, callId);
        try {
          label = (String) m.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Fallback path: the caption is produced by a static method from a reflected field value
        // and a derived key, as in the constructor's fallback.
        Object[] callArgs = ReflectionHelper.args(
            ReflectionHelper.field(-8759363994477402357L, callId).get(this), defaultTextKey);
        Method m = ReflectionHelper.method(-8759309615372802460L, callId);
        try {
          label = (String) m.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.setOKButtonText(label);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public void setHintText(@Nullable long label, @Nullable String text) {
    try {
      String flag = ConfigText.current();
      JLabel hintLabel = (JLabel) ReflectionHelper.field(4876249391817405968L, label).get(this);
      String displayText = text;
      // With a non-null ConfigText value a null text becomes an empty string; otherwise null is
      // passed to setText unchanged.
      if (flag != null) {
        displayText = (displayText == null) ? "" : text;
      }
      hintLabel.setText(displayText);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Builds the footer area left of the buttons: the settings link, then, when ConfigText.current()
   * is non-null, a 20-pixel gap and the hint label.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long callId = 75002450258252L;
      // Derives a key from a fixed callId and splits it into the (short, short, int) triple that
      // createActionLink's signature takes.
      long linkKey = callId ^ 0x6e9d87a29beL;
      int actionKey = (int)(linkKey >>> 48);
      int targetKey = (int)(linkKey << 16 >>> 48);
      int index = (int)(linkKey << 32 >>> 32);
      String flag = ConfigText.current();

      JPanel panel = new JPanel(new FlowLayout());
      Object[] callArgs = ReflectionHelper.args((short) actionKey, (short) targetKey, index);
      Method m = ReflectionHelper.method(-6146138503107044678L, callId);
      JComponent link;
      try {
        link = (JComponent) m.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      int code = 20;
      if (flag != null) {
        // The local code value 20 is the strut width in pixels here.
        panel.add(Box.createHorizontalStrut(code));
        panel.add((JLabel) ReflectionHelper.field(-6144420930147885311L, callId).get(this));
        if (panel != null) {
          return panel;
        }
        code = 1;
      }
      // Reached only when ConfigText.current() is null: the value, still 20, goes to a static
      // reflected method that takes one int argument, as throwFormattedError does.
      Object[] errorArgs = ReflectionHelper.args(code);
      Method errorMethod = ReflectionHelper.method(-6146059706702515802L, callId);
      try {
        errorMethod.invoke(null, errorArgs);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Cancel-button listener; it ignores the event and calls a reflected no-argument method on this
   * dialog.
   */
  private void handleCancel(ActionEvent event) {
    try {
      long callId = 31891261369459L;
      Object[] callArgs = ReflectionHelper.noArgs();
      Method m = ReflectionHelper.method(3425773066734490185L, callId);
      try {
        m.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Link handler: gets a configurable object from a static factory, selects a section on it using
   * a value from a static field, then opens the HTTP proxy editor relative to the content panel.
   */
  private void openHttpSettings(ActionEvent event) {
    try {
      long callId = 47639279867939L;
      long type = callId ^ 0x352da1349d5aL;
      long section = callId ^ 0x1e2413b600aL;

      Object[] callArgs = ReflectionHelper.args(type);
      Method m = ReflectionHelper.method(-7383084885516244132L, callId);
      Object configurable;
      try {
        configurable = m.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sectionArgs = ReflectionHelper.args(
          section, ReflectionHelper.field(-7298727452724620487L, callId).get(null));
      Method sectionMethod = ReflectionHelper.method(-7212934829630187175L, callId);
      try {
        sectionMethod.invoke(configurable, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opening the editor with the dialog's content panel as parent keeps the settings window
      // above this modal dialog instead of behind it.
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Always throws an IllegalStateException whose message is formatted from table strings; the
   * second argument depends on code being 1 and is only set when ConfigText.current() is non-null.
   */
  private static void throwFormattedError(int code) {
    long seed = 105002476016375L;
    String flag = ConfigText.current();
    String format = decodeString(-884460360 - -(char) -24298, 884460360 - (char) -22665, (int) seed);
    Object[] parts = new Object[2];
    parts[0] = decodeString(-884460360 - -(char) -24297, -884460360 - -(char) -25517, (int) seed);
    if (flag != null) {
      if (code == 1) {
        parts[1] = decodeString(-884460360 - -(char) -24299, -884460360 - -(char) -21653, (int) seed);
      } else {
        parts[1] = decodeString(-884460360 - -(char) -24300, -884460360 - -(char) -28655, (int) seed);
      }
    }
    // String.format fills the decoded format with both parts; a null parts[1] is formatted as the
    // text "null".
    throw new IllegalStateException(String.format(format, parts));
  }

  /**
   * Encoded entries filled once by the static initializer; decodeString indexes into this array.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel cache of decoded entries; each slot is filled the first time decodeString asks for
   * that index.
   */
  private static final String[] decodedCache;

  // Unpacks the string table once when the class is loaded.
  static {
    // The table holds up to 8 strings, and count is the next free slot in it.
    String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int capacity = "".length();
    // Each entry is read as a length char followed by that many payload chars, and chunk holds the
    // current entry's length.
    char chunk = '\f';
    int idx = -1;
    outer:
    while (true) {
      // The first run of entries is XOR-decoded with base key 67; after that run ends, entries are
      // decoded with 28 (set below).
      int keyVal = 67;
      idx++;
      String token = data.substring(idx, idx + chunk);
      int stage = -1;
      while (true) {
        char[] buf = token.toCharArray();
        int len = buf.length;
        int i = 0;
        do {
          int mask;
          // The per-position mask cycles with period 7 over seven fixed values, and each char is
          // XORed with the base key XOR that mask.
          switch (i % 7) {
            default: mask = 80; break;
            case 0: mask = 7; break;
            case 1: mask = 23; break;
            case 2: mask = 70; break;
            case 3: mask = 2; break;
            case 4: mask = 106; break;
            case 5: mask = 49; break;
          }
          buf[i] = (char)(buf[i] ^ (keyVal ^ mask));
          i++;
        } while (i < len);
        // Interning makes identical decoded strings share one instance.
        String result = new String(buf).intern();
        switch (stage) {
          // Stage 0 is the second run; once it runs out of data the arrays are assigned and the
          // outer loop ends.
          case 0:
            decoded[count++] = result;
            if ((idx += chunk) < capacity) {
              chunk = data.charAt(idx);
              break;
            }
            encodedStrings = decoded;
            decodedCache = new String[8];
            break outer;
          // First run: keep reading entries while the index is inside the data, then reset the
          // cursor for the second run.
          default:
            decoded[count++] = result;
            if ((idx += chunk) < capacity) {
              chunk = data.charAt(idx);
              continue outer;
            }
            data = "";
            capacity = "".length();
            chunk = '\u0012';
            idx = -1;
            break;
        }
        keyVal = 28;
        idx++;
        token = data.substring(idx, idx + chunk);
        stage = 0;
      }
    }
  }

  // Decodes a table entry on first use and caches the result.
  private static String decodeString(int seedA, int seedB, int key) {
    final int CIPHER_KEY = 0x473D;
    int idx = (seedA ^ key ^ CIPHER_KEY) & 0xFFFF;
    if (ProxyConfigDialog.decodedCache[idx] == null) {
      char[] chars = ProxyConfigDialog.encodedStrings[idx].toCharArray();
      int offset;
      // The low byte of the entry's first char picks a fixed offset from a 256-entry substitution
      // table that is used to derive the two starting keys.
      switch (chars[0] & 0xFF) {
        case 0: offset = 199; break;
        case 1: offset = 41; break;
        case 2: offset = 179; break;
        case 3: offset = 156; break;
        case 4: offset = 169; break;
        case 5: offset = 234; break;
        case 6: offset = 83; break;
        case 7: offset = 245; break;
        case 8: offset = 180; break;
        case 9: offset = 148; break;
        case 10: offset = 165; break;
        case 11: offset = 222; break;
        case 12: offset = 33; break;
        case 13: offset = 153; break;
        case 14: offset = 191; break;
        case 15: offset = 104; break;
        case 16: offset = 217; break;
        case 17: offset = 111; break;
        case 18: offset = 24; break;
        case 19: offset = 250; break;
        case 20: offset = 100; break;
        case 21: offset = 152; break;
        case 22: offset = 85; break;
        case 23: offset = 208; break;
        case 24: offset = 3; break;
        case 25: offset = 2; break;
        case 26: offset = 127; break;
        case 27: offset = 133; break;
        case 28: offset = 116; break;
        case 29: offset = 205; break;
        case 30: offset = 77; break;
        case 31: offset = 145; break;
        case 32: offset = 166; break;
        case 33: offset = 84; break;
        case 34: offset = 150; break;
        case 35: offset = 69; break;
        case 36: offset = 89; break;
        case 37: offset = 167; break;
        case 38: offset = 72; break;
        case 39: offset = 91; break;
        case 40: offset = 136; break;
        case 41: offset = 45; break;
        case 42: offset = 155; break;
        case 43: offset = 103; break;
        case 44: offset = 108; break;
        case 45: offset = 159; break;
        case 46: offset = 55; break;
        case 47: offset = 5; break;
        case 48: offset = 42; break;
        case 49: offset = 173; break;
        case 50: offset = 254; break;
        case 51: offset = 80; break;
        case 52: offset = 46; break;
        case 53: offset = 181; break;
        case 54: offset = 10; break;
        case 55: offset = 123; break;
        case 56: offset = 237; break;
        case 57: offset = 130; break;
        case 58: offset = 192; break;
        case 59: offset = 224; break;
        case 60: offset = 141; break;
        case 61: offset = 30; break;
        case 62: offset = 7; break;
        case 63: offset = 66; break;
        case 64: offset = 195; break;
        case 65: offset = 203; break;
        case 66: offset = 38; break;
        case 67: offset = 78; break;
        case 68: offset = 146; break;
        case 69: offset = 43; break;
        case 70: offset = 107; break;
        case 71: offset = 28; break;
        case 72: offset = 63; break;
        case 73: offset = 253; break;
        case 74: offset = 82; break;
        case 75: offset = 189; break;
        case 76: offset = 162; break;
        case 77: offset = 213; break;
        case 78: offset = 230; break;
        case 79: offset = 93; break;
        case 80: offset = 26; break;
        case 81: offset = 50; break;
        case 82: offset = 131; break;
        case 83: offset = 204; break;
        case 84: offset = 183; break;
        case 85: offset = 122; break;
        case 86: offset = 137; break;
        case 87: offset = 75; break;
        case 88: offset = 18; break;
        case 89: offset = 229; break;
        case 90: offset = 209; break;
        case 91: offset = 125; break;
        case 92: offset = 98; break;
        case 93: offset = 86; break;
        case 94: offset = 170; break;
        case 95: offset = 200; break;
        case 96: offset = 214; break;
        case 97: offset = 11; break;
        case 98: offset = 44; break;
        case 99: offset = 19; break;
        case 100: offset = 94; break;
        case 101: offset = 68; break;
        case 102: offset = 79; break;
        case 103: offset = 143; break;
        case 104: offset = 114; break;
        case 105: offset = 221; break;
        case 106: offset = 186; break;
        case 107: offset = 49; break;
        case 108: offset = 246; break;
        case 109: offset = 57; break;
        case 110: offset = 226; break;
        case 111: offset = 64; break;
        case 112: offset = 243; break;
        case 113: offset = 23; break;
        case 114: offset = 60; break;
        case 115: offset = 88; break;
        case 116: offset = 67; break;
        case 117: offset = 113; break;
        case 118: offset = 232; break;
        case 119: offset = 22; break;
        case 120: offset = 6; break;
        case 121: offset = 149; break;
        case 122: offset = 74; break;
        case 123: offset = 40; break;
        case 124: offset = 31; break;
        case 125: offset = 128; break;
        case 126: offset = 247; break;
        case 127: offset = 97; break;
        case 128: offset = 65; break;
        case 129: offset = 54; break;
        case 130: offset = 39; break;
        case 131: offset = 233; break;
        case 132: offset = 106; break;
        case 133: offset = 160; break;
        case 134: offset = 255; break;
        case 135: offset = 239; break;
        case 136: offset = 29; break;
        case 137: offset = 164; break;
        case 138: offset = 101; break;
        case 139: offset = 178; break;
        case 140: offset = 207; break;
        case 141: offset = 48; break;
        case 142: offset = 151; break;
        case 143: offset = 248; break;
        case 144: offset = 193; break;
        case 145: offset = 87; break;
        case 146: offset = 212; break;
        case 147: offset = 20; break;
        case 148: offset = 228; break;
        case 149: offset = 21; break;
        case 150: offset = 34; break;
        case 151: offset = 241; break;
        case 152: offset = 92; break;
        case 153: offset = 37; break;
        case 154: offset = 158; break;
        case 155: offset = 201; break;
        case 156: offset = 120; break;
        case 157: offset = 175; break;
        case 158: offset = 99; break;
        case 159: offset = 231; break;
        case 160: offset = 174; break;
        case 161: offset = 140; break;
        case 162: offset = 47; break;
        case 163: offset = 58; break;
        case 164: offset = 70; break;
        case 165: offset = 25; break;
        case 166: offset = 238; break;
        case 167: offset = 188; break;
        case 168: offset = 95; break;
        case 169: offset = 210; break;
        case 170: offset = 16; break;
        case 171: offset = 59; break;
        case 172: offset = 171; break;
        case 173: offset = 147; break;
        case 174: offset = 36; break;
        case 175: offset = 27; break;
        case 176: offset = 96; break;
        case 177: offset = 90; break;
        case 178: offset = 163; break;
        case 179: offset = 4; break;
        case 180: offset = 81; break;
        case 181: offset = 220; break;
        case 182: offset = 8; break;
        case 183: offset = 211; break;
        case 184: offset = 242; break;
        case 185: offset = 71; break;
        case 186: offset = 240; break;
        case 187: offset = 215; break;
        case 188: offset = 124; break;
        case 189: offset = 17; break;
        case 190: offset = 236; break;
        case 191: offset = 1; break;
        case 192: offset = 244; break;
        case 193: offset = 138; break;
        case 194: offset = 252; break;
        case 195: offset = 32; break;
        case 196: offset = 51; break;
        case 197: offset = 121; break;
        case 198: offset = 190; break;
        case 199: offset = 62; break;
        case 200: offset = 129; break;
        case 201: offset = 187; break;
        case 202: offset = 15; break;
        case 203: offset = 61; break;
        case 204: offset = 185; break;
        case 205: offset = 168; break;
        case 206: offset = 139; break;
        case 207: offset = 197; break;
        case 208: offset = 194; break;
        case 209: offset = 13; break;
        case 210: offset = 12; break;
        case 211: offset = 119; break;
        case 212: offset = 105; break;
        case 213: offset = 56; break;
        case 214: offset = 9; break;
        case 215: offset = 227; break;
        case 216: offset = 14; break;
        case 217: offset = 112; break;
        case 218: offset = 157; break;
        case 219: offset = 172; break;
        case 220: offset = 154; break;
        case 221: offset = 144; break;
        case 222: offset = 249; break;
        case 223: offset = 115; break;
        case 224: offset = 102; break;
        case 225: offset = 176; break;
        case 226: offset = 196; break;
        case 227: offset = 216; break;
        case 228: offset = 251; break;
        case 229: offset = 134; break;
        case 230: offset = 142; break;
        case 231: offset = 73; break;
        case 232: offset = 117; break;
        case 233: offset = 206; break;
        case 234: offset = 109; break;
        case 235: offset = 219; break;
        case 236: offset = 53; break;
        case 237: offset = 202; break;
        case 238: offset = 126; break;
        case 239: offset = 135; break;
        case 240: offset = 235; break;
        case 241: offset = 223; break;
        case 242: offset = 35; break;
        case 243: offset = 182; break;
        case 244: offset = 225; break;
        case 245: offset = 198; break;
        case 246: offset = 76; break;
        case 247: offset = 132; break;
        case 248: offset = 110; break;
        case 249: offset = 184; break;
        case 250: offset = 177; break;
        case 251: offset = 161; break;
        case 252: offset = 0; break;
        case 253: offset = 118; break;
        case 254: offset = 52; break;
        default: offset = 218; break;
      }
      // Two running keys come from the low and high bytes of seedB ^ key minus the offset, wrapped
      // into 0..255. For example, mixed 0x1234 with offset 0x40 gives keyLow 0x34-0x40 = -12 → 244
      // and keyHigh 0x12-0x40 = -46 → 210.
      int mixed = seedB ^ key;
      int keyLow = (mixed & 0xFF) - offset;
      if (keyLow < 0) {
        keyLow += 256;
      }
      int keyHigh = ((mixed & 0xFFFF) >>> 8) - offset;
      if (keyHigh < 0) {
        keyHigh += 256;
      }
      // Even positions use keyLow and odd positions use keyHigh. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char (1 rotates to 0x20), so
      // each output depends on all earlier chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        int sel = i % 2;
        if (sel == 0) {
          chars[i] = (char)(chars[i] ^ keyLow);
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Storing the interned result means the entry is decoded at most once per index.
      ProxyConfigDialog.decodedCache[idx] = new String(chars).intern();
    }
    return ProxyConfigDialog.decodedCache[idx];
  }

  /**
   * Rethrows any Throwable without declaring it. The unchecked cast to T is erased, so checked
   * exceptions pass through untouched. The RuntimeException return type lets callers write throw
   * rethrowUnchecked(e), so the compiler sees every path as terminating.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
