/*
 * Shows a modal, IDE-wide consent dialog built from a ConsentPanel, an OK button whose label is
 * chosen at run time, a hidden cancel button, a link that opens the HTTP proxy settings and a gray
 * message label. Most field reads, field writes and calls go through ReflectionHelper field and
 * method handles, each selected by a pair of long keys. A failed reflective call is unwrapped to
 * its target exception and rethrown unchanged through rethrow. Many methods take a different
 * branch when LayoutFlags.isLegacyLayout returns a non-null array. Dialog text comes from
 * decodeString, which unmasks and caches entries of the table built in the static initializer. The
 * constructor runs init, showAfterSplash then displays the dialog, setReady and setMessageText
 * update it while it is open, and doOKAction reports the outcome to the ActivationHandler.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.license.ActionContext;
import com.intellij.ide.eventlog.FusEventBridge;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.openapi.project.Project;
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
 * Consent dialog whose state and collaborators are reached through {@link ReflectionHelper} lookups
 * keyed by long constants.
 */
final class PrivacyPolicyDialog extends DialogWrapper implements ConsentView {
  /**
   * Built in the constructor and returned as the center panel. It is also registered with the
   * dialog's Disposer, so it is disposed together with the dialog.
   */
  private final ConsentPanel contentPanel;
  /**
   * Handler that is given to the ConsentPanel and, through a field handle, receives the result
   * call in doOKAction's finally block.
   */
  private final ActivationHandler handler;
  /**
   * Shown to the right of the proxy link in the south additional panel; its text is replaced by
   * setMessageText.
   */
  private final JLabel messageLabel;
  private boolean accepted;
  private boolean dismissed;
  /**
   * Masked string table filled once by the static initializer; decodeString reads entries from it
   * by index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same indexes as encodedStrings; a null slot means that entry has not been
   * unmasked yet.
   */
  private static final String[] decodedStrings;

  // Splits the packed data into chunks and unmasks each one into encodedStrings.
  static {
    // The table has eight slots, so the combined input of both passes must produce at most eight
    // chunks, or strings[count++] goes out of bounds.
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk only; the length of each later chunk is read from the data
    // character just before that chunk.
    char chunkLength = '\f';
    // Starts at -1 because the loop increments offset before each substring, so the first chunk
    // begins at index 0 and every later chunk skips its length character.
    int offset = -1;
    // The salt is combined with the seven-entry mask cycle below, so the same character is changed
    // differently in the two passes.
    int salt = 100;
    boolean secondPart = false;
    // Runs two passes: the first with salt 100 and a first chunk of 12, then the second with salt
    // 30 and a first chunk of 18. The loop only ends after the second pass runs out of data.
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Masks repeat every seven characters of a chunk: for index 9, 9 % 7 = 2 picks 37, and the
        // character is XORed with 100 ^ 37 = 65 in the first pass.
        switch (index % 7) {
          case 0:
            mask = 39;
            break;
          case 1:
            mask = 56;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 38;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 54;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After this step offset points at the next chunk's length character; if that is past the
      // end, the current pass is finished.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The second pass has already run, so stop; otherwise load the second data block and start
      // over with its own length and salt.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0012';
      offset = -1;
      salt = 30;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * The low 8 bits and the upper 56 bits of each derived key are passed separately; for example
   * 0x1234 splits into 0x12 from >>> 8 and 0x34 from << 56 >>> 56. The super call gives the dialog
   * no project parent and IDE-wide modality.
   */
  PrivacyPolicyDialog(ActivationHandler handler, long key) {
    super((Project) null, true, DialogWrapper.IdeModalityType.IDE);
    try {
      long panelKey = key ^ 0x1b41ce5f04d5L;
      long okTextKey = key ^ 0xfa818003a94L;
      long fallbackTextKey = key ^ 0x47a76986d4ccL;
      // The null or non-null result decides below which of two calls supplies the OK button text.
      int[] flags = LayoutFlags.isLegacyLayout();
      // These two writes happen before any read of the same handles, so the branch at the OK text
      // choice sees the value set here.
      ReflectionHelper.field(-2532270438045158182L, key).setBoolean(this, true);
      ReflectionHelper.field(-2532194167039328737L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel) ReflectionHelper.field(-2533267303045123066L, key).get(this)).setForeground(JBColor.GRAY);
      this.handler = handler;
      // The panel receives this dialog and the handler. Its key is split into an upper 56-bit part
      // and a one-byte tail.
      contentPanel = new ConsentPanel(panelKey >>> 8, handler, this, (byte) (panelKey << 56 >>> 56));
      ((ConsentPanel) ReflectionHelper.field(-2533196592159571053L, key).get(this))
          .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // The first branch builds the text from a string chosen by decodeString; the second passes
      // the value of a field of this dialog to a different static method.
      if (flags == null && ReflectionHelper.field(-2532270438045158182L, key).getBoolean(this)) {
        Object[] args = ReflectionHelper.args(okTextKey,
            decodeString(2030012160 - (char) -7255, 2030012160 - (char) -16763, (int) key), new Object[0]);
        Method method = ReflectionHelper.method(-2401796889985695823L, key);
        try {
          okText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // Rethrows the exception thrown inside the invoked method, not the
          // InvocationTargetException wrapper, so callers see the original failure.
          throw e.getTargetException();
        }
      } else {
        Object[] args = ReflectionHelper.args(fallbackTextKey,
            ReflectionHelper.field(-2533085382763984563L, key).get(this));
        Method method = ReflectionHelper.method(-2533053358754767493L, key);
        try {
          okText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
      // Disabling the action keeps the cancel shortcut from closing the dialog. The button itself
      // can only be hidden after init, because init creates the buttons.
      getCancelAction().setEnabled(false);
      // init must run after setOKButtonText and the cancel changes, because it builds the button
      // row from the current actions.
      init();
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog, so the panel is disposed when the dialog is
      // disposed.
      Disposer.register(getDisposable(), (ConsentPanel) ReflectionHelper.field(-2533196592159571053L, key).get(this));
    } catch (Throwable undeclared) {
      // rethrow never returns normally; the throw statement only tells the compiler this path
      // ends.
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds the proxy settings link; its text comes from a static call on a string chosen by
   * decodeString, and clicking it runs onEditProxySettings.
   */
  private JComponent createLink(long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x44674d1f8b9cL,
          decodeString(769774110 - (char) -16448, -769774110 - -(char) -12844, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(8044363225042259641L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(text, this::onEditProxySettings);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the ConsentModel made by a method invoked on an object held in a field of this dialog.
   * The derived key is split into its upper 56 bits and its low byte and passed along with the
   * context.
   */
  ConsentModel createModel(ActionContext context, long key) {
    try {
      long modelKey = key ^ 0x66be6a5ab814L;
      Object delegate = ReflectionHelper.field(-6852737154084814931L, key).get(this);
      Object[] args = ReflectionHelper.args(modelKey >>> 8, (byte) (modelKey << 56 >>> 56), context);
      Method method = ReflectionHelper.method(-6852182337331017509L, key);
      try {
        return (ConsentModel) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Asks an object held in a field of this dialog for the component that should get focus. When
   * isLegacyLayout returns null and that answer is null, the default focus of DialogWrapper is
   * used.
   */
  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    try {
      long key = 45616241201139L;
      long focusKey = key ^ 0x32f87769a0cdL;
      int[] flags = LayoutFlags.isLegacyLayout();
      Object delegate = ReflectionHelper.field(5477898528740987726L, key).get(this);
      Object[] args = ReflectionHelper.args(focusKey);
      Method method = ReflectionHelper.method(5479622704292135267L, key);
      JComponent result;
      try {
        result = (JComponent) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-null flags array the result is returned even if it is null, so no default focus
      // is chosen.
      if (flags != null)
        return result;
      return (result != null) ? result : super.getPreferredFocusedComponent();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // Returns the ConsentPanel read through a field handle; the keys used here are fixed rather
      // than passed in by the caller.
      return (ConsentPanel) ReflectionHelper.field(-7289295895598529124L, 130619934021921L).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null removes the border DialogWrapper would otherwise put around the content pane,
    // so the panel's own bottom line is the only separator.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // Applies the default dialog border to the button row only, because the content pane border
    // was removed above.
    final JComponent result = super.createSouthPanel();
    result.setBorder(createDefaultBorder());
    return result;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Called after the default actions exist; it turns off DialogWrapper's automatic size
    // adjustment.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // The cancel action is routed to onLinkAction instead of closing the dialog.
    return this::onLinkAction;
  }

  /**
   * With a non-null flags array every cancel request is ignored. A window-closing event invokes a
   * no-argument method on this dialog instead of cancelling, and any other event falls through to
   * the default cancel.
   */
  @Override
  public void doCancelAction(final AWTEvent e) {
    try {
      long key = 95311007326165L;
      int[] flags = LayoutFlags.isLegacyLayout();
      if (flags != null) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING
      if (e instanceof WindowEvent && e.getID() == 201) {
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(2030089483565222559L, key);
        try {
          method.invoke(this, args);
          return;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      super.doCancelAction(e);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 74979191828849L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(3641232037644166203L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 49363451978862L;
      long checkKey = key ^ 0x4e8e9103e60dL;
      long bridgeKey = key ^ 0x2c524dce1c21L;
      long payloadKey = key ^ 0x48adc577888cL;
      long fallbackKey = key ^ 0x57f03456bd9dL;
      long recordKey = key ^ 0x550cc94fa3faL;
      long sendKey = key ^ 0x1e2caa8c304bL;
      long resultKey = key ^ 0x61ddef05c45cL;
      int[] flags = LayoutFlags.isLegacyLayout();
      // When isLegacyLayout returns null and this field is false, a static check on the content
      // pane decides whether to go on; with a non-null flags array the field value alone decides.
      boolean proceed = ReflectionHelper.field(2854072989444706202L, key).getBoolean(this);
      if (flags == null && !proceed) {
        Object[] args = ReflectionHelper.args(checkKey, getContentPane());
        Method method = ReflectionHelper.method(2853317014275037363L, key);
        try {
          proceed = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!proceed) {
        // This return is outside the try block, so the handler receives no result call when the
        // gate check fails.
        return;
      }
      try {
        Object[] bridgeArgs = ReflectionHelper.args(bridgeKey);
        Method bridgeMethod = ReflectionHelper.method(2722144408725437157L, key);
        FusEventBridge bridge;
        try {
          bridge = (FusEventBridge) bridgeMethod.invoke(null, bridgeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The first branch also passes a split payload key and a trailing null; the second passes
        // only the fallback key with the same handler and static field value.
        if (flags == null && ReflectionHelper.field(2854072989444706202L, key).getBoolean(this)) {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(2853181498694414861L, key).get(this),
              ReflectionHelper.field(2809055529332679869L, key).get(null), payloadKey >>> 8,
              (byte) (payloadKey << 56 >>> 56), null);
          Method method = ReflectionHelper.method(2794122734448770894L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] args = ReflectionHelper.args(fallbackKey, ReflectionHelper.field(2853181498694414861L, key).get(this),
              ReflectionHelper.field(2809055529332679869L, key).get(null));
          Method method = ReflectionHelper.method(2794173920233012971L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] recordArgs = ReflectionHelper.args(recordKey, ReflectionHelper.field(2853181498694414861L, key).get(this));
        Method recordMethod = ReflectionHelper.method(2853426092827749453L, key);
        try {
          recordMethod.invoke(null, recordArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sendArgs = ReflectionHelper.args(sendKey);
        Method sendMethod = ReflectionHelper.method(2722317365716365369L, key);
        try {
          sendMethod.invoke(bridge, sendArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The dialog closes only after the record and bridge calls have finished without throwing.
        super.doOKAction();
      }
      finally {
        ActivationHandler activationHandler = (ActivationHandler) ReflectionHelper.field(2853181498694414861L, key).get(this);
        boolean value = ReflectionHelper.field(2854072989444706202L, key).getBoolean(this);
        if (flags == null) {
          // When isLegacyLayout returns null, the handler receives the negation of the stored flag
          // rather than the flag itself.
          value = !value;
        }
        Object[] resultArgs = ReflectionHelper.args(resultKey, value);
        Method resultMethod = ReflectionHelper.method(2859731310568867139L, key);
        try {
          resultMethod.invoke(activationHandler, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * The splash screen is hidden before the dialog appears. A static call then receives the split
   * show key and a field value, and show() is called last.
   */
  @Override
  public void showAfterSplash(long key) {
    try {
      long showKey = key ^ 0x5d98b15b8ffL;
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = ReflectionHelper.args(showKey >>> 8, (byte) (showKey << 56 >>> 56),
          ReflectionHelper.field(66662112402445689L, key).get(this));
      Method method = ReflectionHelper.method(63773522381982345L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // DialogWrapper.show blocks for a modal dialog, so this method returns only after the dialog
      // has closed.
      show();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void setReady(final long key, final boolean value) {
    try {
      long updateKey = key ^ 0x753cf3f6186L;
      int[] flags = LayoutFlags.isLegacyLayout();
      ReflectionHelper.field(7103464115415206549L, key).setBoolean(this, value);
      if (flags != null) {
        return;
      }
      // A false value also sets a second boolean field to true. Nothing in this method resets it,
      // so once set it stays true when the ready flag changes again.
      if (!value) {
        ReflectionHelper.field(7103537103658238032L, key).setBoolean(this, true);
      }
      // Invokes a method of this dialog that takes one long key, passing the derived update key.
      Object[] args = ReflectionHelper.args(updateKey);
      Method method = ReflectionHelper.method(7104039550563618965L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Sets the OK button label. When isLegacyLayout returns null and a boolean field is true, the
   * text comes from a static call on one of two strings chosen by decodeString. Otherwise it comes
   * from a different static call that receives a field value.
   */
  private void updateOkButtonText(final long key) {
    try {
      long messageKey = key ^ 0xb75fc29e55dL;
      long fallbackKey = key ^ 0x437a8daf0b05L;
      int[] flags = LayoutFlags.isLegacyLayout();
      String text;
      if (flags == null && ReflectionHelper.field(221403888621824787L, key).getBoolean(this)) {
        Object result = this;
        // Only a non-negative key leads to the static text call; the string key passed to it
        // depends on a second boolean field.
        if (key >= 0L) {
          String resourceKey = ReflectionHelper.field(221470297308799446L, key).getBoolean(this)
              ? decodeString(-1663540440 + -(char) -6516, -1663671510 - -(char) -13346, (int) key)
              : decodeString(-1663540440 + -(char) -6517, -1663540440 + -(char) -4285, (int) key);
          Object[] args = ReflectionHelper.args(messageKey, resourceKey, new Object[0]);
          Method method = ReflectionHelper.method(99675856341459064L, key);
          try {
            result = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        text = (String) result;
      } else {
        Object[] args = ReflectionHelper.args(fallbackKey, ReflectionHelper.field(221143253321750148L, key).get(this));
        Method method = ReflectionHelper.method(221184055304389298L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(text);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void setMessageText(final @Nullable long key, final @Nullable String message) {
    try {
      int[] flags = LayoutFlags.isLegacyLayout();
      JLabel label = (JLabel) ReflectionHelper.field(-9083922292719326927L, key).get(this);
      String text = message;
      if (flags == null) {
        text = (text == null) ? "" : message;
      }
      label.setText(text);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Builds the row to the left of the buttons. It holds the proxy link made by a method of this
   * dialog, then a 20-pixel gap and the message label when isLegacyLayout returns null.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 15092772017030L;
      long linkKey = key ^ 0x4fa722b1fda0L;
      final JPanel p = new JPanel(new FlowLayout());
      int[] flags = LayoutFlags.isLegacyLayout();
      Object[] args = ReflectionHelper.args(linkKey);
      Method method = ReflectionHelper.method(-8034930985335491122L, key);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      p.add(link);
      // With a non-null flags array the gap and label are left out, and instead a static method is
      // invoked with the argument 20.
      if (flags == null) {
        p.add(Box.createHorizontalStrut(20));
        p.add((JLabel) ReflectionHelper.field(-8038922417511565138L, key).get(this));
        return p;
      }
      Object[] reportArgs = ReflectionHelper.args(20);
      Method reportMethod = ReflectionHelper.method(-8038395705580274027L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return p;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Receives the cancel action's events and invokes a no-argument method of this dialog through a
   * method handle; the event itself is not used.
   */
  private void onLinkAction(final ActionEvent e) {
    try {
      long key = 52104117649737L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-9029670604701576189L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * A static call returns a target object, and a method on that target is invoked with the split
   * report key and a static field value. Only after that does the proxy settings editor open over
   * the dialog's content panel.
   */
  private void onEditProxySettings(final ActionEvent actionEvent) {
    try {
      long key = 36679113313587L;
      long lookupKey = key ^ 0x21eb1b4e357cL;
      long reportKey = key ^ 0x729f4ce748faL;
      Object[] args = ReflectionHelper.args(lookupKey);
      Method method = ReflectionHelper.method(908586190756975544L, key);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionHelper.args(reportKey >>> 8, (byte) (reportKey << 56 >>> 56),
          ReflectionHelper.field(1127809379017985504L, key).get(null));
      Method reportMethod = ReflectionHelper.method(1078594450501987392L, key);
      try {
        reportMethod.invoke(target, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // HttpConfigurable.editConfigurable opens the HTTP proxy settings, with the content panel as
      // the parent component.
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Always ends by throwing IllegalStateException. The message is a format string from
   * decodeString with two arguments. When isLegacyLayout returns non-null the second argument is
   * left null, and String.format writes it as "null".
   */
  private static void throwFormattedError(int formatID) {
    final long key = 118707149907856L;
    final int[] flags = LayoutFlags.isLegacyLayout();
    String formatter = decodeString(-1451207040 - -(char) -31379, -1451207040 - -(char) -22288, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(-1451207040 - -(char) -31380, -1451207040 - -21605, (int) key);
    if (flags == null) {
      // Format ID 1 selects one second argument; every other ID selects the default one.
      switch (formatID) {
      case 1:
        args[1] = decodeString(-1451207040 - -(char) -31378, 1451207040 - 17127, (int) key);
        break;
      default:
        args[1] = decodeString(-1451207040 - -(char) -31377, 1451207040 - 18320, (int) key);
        break;
      }
    }
    throw new IllegalStateException(String.format(formatter, args));
  }

  /**
   * Returns the table entry chosen by the low 16 bits of selector ^ key ^ 0x7c79, unmasking it on
   * first use and caching the result. A table index outside the eight slots throws
   * ArrayIndexOutOfBoundsException.
   */
  private static String decodeString(int selector, int seed, int key) {
    int index = (selector ^ key ^ 0x7c79) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] buff = encodedStrings[index].toCharArray();

      int shift;
      // The low byte of the entry's first character selects a per-entry shift. Both starting keys
      // are offset by this shift, so two entries unmasked with the same seed and key still get
      // different streams.
      switch (buff[0] & 0xff) {
      case 0: shift = 106; break;
      case 1: shift = 141; break;
      case 2: shift = 115; break;
      case 3: shift = 109; break;
      case 4: shift = 132; break;
      case 5: shift = 120; break;
      case 6: shift = 108; break;
      case 7: shift = 20; break;
      case 8: shift = 229; break;
      case 9: shift = 70; break;
      case 10: shift = 247; break;
      case 11: shift = 116; break;
      case 12: shift = 78; break;
      case 13: shift = 52; break;
      case 14: shift = 186; break;
      case 15: shift = 172; break;
      case 16: shift = 222; break;
      case 17: shift = 42; break;
      case 18: shift = 17; break;
      case 19: shift = 61; break;
      case 20: shift = 194; break;
      case 21: shift = 119; break;
      case 22: shift = 29; break;
      case 23: shift = 215; break;
      case 24: shift = 58; break;
      case 25: shift = 125; break;
      case 26: shift = 45; break;
      case 27: shift = 174; break;
      case 28: shift = 87; break;
      case 29: shift = 107; break;
      case 30: shift = 156; break;
      case 31: shift = 49; break;
      case 32: shift = 54; break;
      case 33: shift = 123; break;
      case 34: shift = 187; break;
      case 35: shift = 63; break;
      case 36: shift = 46; break;
      case 37: shift = 143; break;
      case 38: shift = 21; break;
      case 39: shift = 236; break;
      case 40: shift = 170; break;
      case 41: shift = 151; break;
      case 42: shift = 6; break;
      case 43: shift = 228; break;
      case 44: shift = 244; break;
      case 45: shift = 255; break;
      case 46: shift = 95; break;
      case 47: shift = 41; break;
      case 48: shift = 39; break;
      case 49: shift = 101; break;
      case 50: shift = 10; break;
      case 51: shift = 185; break;
      case 52: shift = 36; break;
      case 53: shift = 69; break;
      case 54: shift = 137; break;
      case 55: shift = 178; break;
      case 56: shift = 202; break;
      case 57: shift = 199; break;
      case 58: shift = 240; break;
      case 59: shift = 1; break;
      case 60: shift = 75; break;
      case 61: shift = 197; break;
      case 62: shift = 232; break;
      case 63: shift = 165; break;
      case 64: shift = 239; break;
      case 65: shift = 11; break;
      case 66: shift = 243; break;
      case 67: shift = 110; break;
      case 68: shift = 98; break;
      case 69: shift = 8; break;
      case 70: shift = 153; break;
      case 71: shift = 19; break;
      case 72: shift = 251; break;
      case 73: shift = 157; break;
      case 74: shift = 242; break;
      case 75: shift = 56; break;
      case 76: shift = 47; break;
      case 77: shift = 176; break;
      case 78: shift = 103; break;
      case 79: shift = 148; break;
      case 80: shift = 26; break;
      case 81: shift = 180; break;
      case 82: shift = 83; break;
      case 83: shift = 196; break;
      case 84: shift = 94; break;
      case 85: shift = 214; break;
      case 86: shift = 131; break;
      case 87: shift = 201; break;
      case 88: shift = 44; break;
      case 89: shift = 250; break;
      case 90: shift = 138; break;
      case 91: shift = 134; break;
      case 92: shift = 15; break;
      case 93: shift = 190; break;
      case 94: shift = 192; break;
      case 95: shift = 40; break;
      case 96: shift = 7; break;
      case 97: shift = 124; break;
      case 98: shift = 162; break;
      case 99: shift = 84; break;
      case 100: shift = 161; break;
      case 101: shift = 204; break;
      case 102: shift = 5; break;
      case 103: shift = 219; break;
      case 104: shift = 13; break;
      case 105: shift = 224; break;
      case 106: shift = 158; break;
      case 107: shift = 129; break;
      case 108: shift = 128; break;
      case 109: shift = 218; break;
      case 110: shift = 2; break;
      case 111: shift = 114; break;
      case 112: shift = 127; break;
      case 113: shift = 167; break;
      case 114: shift = 112; break;
      case 115: shift = 74; break;
      case 116: shift = 86; break;
      case 117: shift = 238; break;
      case 118: shift = 164; break;
      case 119: shift = 68; break;
      case 120: shift = 211; break;
      case 121: shift = 59; break;
      case 122: shift = 142; break;
      case 123: shift = 121; break;
      case 124: shift = 241; break;
      case 125: shift = 179; break;
      case 126: shift = 200; break;
      case 127: shift = 210; break;
      case 128: shift = 233; break;
      case 129: shift = 62; break;
      case 130: shift = 195; break;
      case 131: shift = 173; break;
      case 132: shift = 93; break;
      case 133: shift = 175; break;
      case 134: shift = 111; break;
      case 135: shift = 171; break;
      case 136: shift = 155; break;
      case 137: shift = 189; break;
      case 138: shift = 53; break;
      case 139: shift = 23; break;
      case 140: shift = 136; break;
      case 141: shift = 67; break;
      case 142: shift = 24; break;
      case 143: shift = 168; break;
      case 144: shift = 166; break;
      case 145: shift = 207; break;
      case 146: shift = 145; break;
      case 147: shift = 113; break;
      case 148: shift = 193; break;
      case 149: shift = 253; break;
      case 150: shift = 182; break;
      case 151: shift = 32; break;
      case 152: shift = 191; break;
      case 153: shift = 85; break;
      case 154: shift = 205; break;
      case 155: shift = 105; break;
      case 156: shift = 76; break;
      case 157: shift = 97; break;
      case 158: shift = 14; break;
      case 159: shift = 181; break;
      case 160: shift = 118; break;
      case 161: shift = 57; break;
      case 162: shift = 246; break;
      case 163: shift = 230; break;
      case 164: shift = 150; break;
      case 165: shift = 254; break;
      case 166: shift = 72; break;
      case 167: shift = 31; break;
      case 168: shift = 33; break;
      case 169: shift = 100; break;
      case 170: shift = 16; break;
      case 171: shift = 65; break;
      case 172: shift = 55; break;
      case 173: shift = 203; break;
      case 174: shift = 38; break;
      case 175: shift = 80; break;
      case 176: shift = 198; break;
      case 177: shift = 117; break;
      case 178: shift = 139; break;
      case 179: shift = 89; break;
      case 180: shift = 146; break;
      case 181: shift = 73; break;
      case 182: shift = 90; break;
      case 183: shift = 43; break;
      case 184: shift = 30; break;
      case 185: shift = 51; break;
      case 186: shift = 130; break;
      case 187: shift = 25; break;
      case 188: shift = 48; break;
      case 189: shift = 3; break;
      case 190: shift = 60; break;
      case 191: shift = 154; break;
      case 192: shift = 34; break;
      case 193: shift = 249; break;
      case 194: shift = 209; break;
      case 195: shift = 135; break;
      case 196: shift = 133; break;
      case 197: shift = 184; break;
      case 198: shift = 147; break;
      case 199: shift = 177; break;
      case 200: shift = 160; break;
      case 201: shift = 226; break;
      case 202: shift = 92; break;
      case 203: shift = 227; break;
      case 204: shift = 79; break;
      case 205: shift = 64; break;
      case 206: shift = 220; break;
      case 207: shift = 206; break;
      case 208: shift = 122; break;
      case 209: shift = 82; break;
      case 210: shift = 213; break;
      case 211: shift = 66; break;
      case 212: shift = 0; break;
      case 213: shift = 102; break;
      case 214: shift = 235; break;
      case 215: shift = 96; break;
      case 216: shift = 77; break;
      case 217: shift = 245; break;
      case 218: shift = 144; break;
      case 219: shift = 234; break;
      case 220: shift = 126; break;
      case 221: shift = 248; break;
      case 222: shift = 50; break;
      case 223: shift = 208; break;
      case 224: shift = 35; break;
      case 225: shift = 159; break;
      case 226: shift = 140; break;
      case 227: shift = 252; break;
      case 228: shift = 163; break;
      case 229: shift = 188; break;
      case 230: shift = 216; break;
      case 231: shift = 212; break;
      case 232: shift = 12; break;
      case 233: shift = 183; break;
      case 234: shift = 169; break;
      case 235: shift = 4; break;
      case 236: shift = 27; break;
      case 237: shift = 152; break;
      case 238: shift = 104; break;
      case 239: shift = 71; break;
      case 240: shift = 22; break;
      case 241: shift = 223; break;
      case 242: shift = 225; break;
      case 243: shift = 99; break;
      case 244: shift = 9; break;
      case 245: shift = 18; break;
      case 246: shift = 221; break;
      case 247: shift = 91; break;
      case 248: shift = 231; break;
      case 249: shift = 217; break;
      case 250: shift = 149; break;
      case 251: shift = 88; break;
      case 252: shift = 81; break;
      case 253: shift = 28; break;
      case 254: shift = 237; break;
      default: shift = 37; break;
      }

      // Two one-byte starting keys come from the low and high bytes of the low 16 bits of seed ^
      // key, each minus the shift and wrapped into 0..255. For example, 0x1234 with shift 0x40
      // gives 0x34 - 0x40 + 256 = 0xF4 and 0x12 - 0x40 + 256 = 0xD2.
      int mixed = seed ^ key;
      int key1 = (mixed & 0xff) - shift;
      if (key1 < 0) key1 += 256;

      int key2 = ((mixed & 0xffff) >>> 8) - shift;
      if (key2 < 0) key2 += 256;

      // Characters at even and odd positions use separate key streams. After each character is
      // unmasked, its key is rotated right by three bits within a byte and XORed with the
      // character just produced, so each character's mask depends on the characters unmasked
      // before it.
      for (int i = 0; i < buff.length; i++) {
        if (i % 2 == 0) {
          buff[i] = (char) (buff[i] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ buff[i]) & 0xff;
        } else {
          buff[i] = (char) (buff[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ buff[i]) & 0xff;
        }
      }
      // Storing the interned string means later calls with the same index skip the unmasking and
      // return the same instance.
      decodedStrings[index] = new String(buff).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws the given Throwable unchanged, checked or not, through an unchecked generic cast,
   * without wrapping it or declaring it. The RuntimeException return type lets callers write throw
   * rethrow(x) so the compiler treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
