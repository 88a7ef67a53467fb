/*
 * Builds a modal consent dialog on the IDE's DialogWrapper, with a ConsentPanel in the centre, an
 * action link and a gray message label beside the buttons, and an OK button while the cancel
 * button is disabled and hidden. Most calls between members go through ReflectionHelper, which
 * resolves fields and methods from numeric ids combined with a long key that each method builds or
 * receives. Each resolved method is invoked and any InvocationTargetException is unwrapped, so the
 * real cause propagates. User-visible texts come from an eight-slot string table that the static
 * initializer unpacks and decodeString decodes lazily. Many methods take one of two paths
 * depending on whether NotificationSupport.getLookupKey() returns null.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.fus.events.FusEventLogger;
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
 * Implements ConsentView so that callers can show the dialog, set the accepted state and the
 * message, and reach the OK button. Much of its state lives in fields that are read and written by
 * id through ReflectionHelper rather than by name.
 */
final class ConsentDialog extends DialogWrapper implements ConsentView {
  /**
   * Centre content, built in the constructor with this dialog as its view and registered with the
   * dialog's disposable.
   */
  private final ConsentPanel contentPanel;
  /**
   * Callback supplied by the creator and also handed to the ConsentPanel.
   */
  private final ActionHandler2 callback;
  /**
   * Created in the constructor and tinted gray; only added to the south area on the path where the
   * lookup key is null.
   */
  private final JLabel messageLabel;
  /**
   * Neither this flag nor checked is referenced by name in this class; any access goes through
   * ReflectionHelper field ids.
   */
  private boolean confirmed;
  private boolean checked;
  /**
   * Eight packed entries produced by the static initializer; decodeString turns one into text on
   * first use.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a slot stays null until decodeString first fills it,
   * and after that the interned result is returned directly.
   */
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table, chunk by chunk, with a per-block xor key.
  static {
    // Holds up to eight chunks; count is the next free slot.
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk in the first block; each later chunk's length is read from the
    // character that follows the previous chunk.
    char chunkLength = '\f';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0 and
    // each later chunk begins one past its length character.
    int position = -1;
    int xorKey = 70;
    boolean secondBlock = false;
    while (true) {
      // With a first length of 12, the first chunk spans indexes 0 to 11; position then becomes
      // 12, the length character of the next chunk, and this increment moves past it to 13.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int salt;
        // The per-character salt cycles through seven values by index, and the effective mask is
        // xorKey ^ salt; for example 70 ^ 29 = 91 for the first character of the first block.
        switch (i % 7) {
          case 0:
            salt = 29;
            break;
          case 1:
            salt = 84;
            break;
          case 2:
            salt = 7;
            break;
          case 3:
            salt = 104;
            break;
          case 4:
            salt = 111;
            break;
          case 5:
            salt = 37;
            break;
          default:
            salt = 90;
            break;
        }
        chars[i] = (char)(chars[i] ^ (xorKey ^ salt));
        i++;
      } while (i < chars.length);
      // Interning makes equal decoded chunks share one String instance.
      table[count++] = new String(chars).intern();
      // While characters remain, the next chunk length is taken from the current position and the
      // loop continues in the same block.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // There are only two blocks, so the loop ends once the second has been consumed.
      if (secondBlock) {
        break;
      }
      // Resets the position and length state for the second block, which has its own first chunk
      // length and xorKey 71.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      xorKey = 71;
      secondBlock = true;
    }
    // decodedStrings has the same size, so each packed entry has one cache slot.
    encryptedStrings = table;
    decodedStrings = new String[8];
  }

  /**
   * Takes the 64-bit key in three pieces and rebuilds it: keyHigh fills bits 48 to 63, the low 32
   * bits of keyMiddle fill bits 16 to 47 and keyLow fills bits 0 to 15. For example keyHigh 1,
   * keyMiddle 0x00020003 and keyLow 4 give 0x0001000200030004.
   */
  ConsentDialog(char keyHigh, int keyMiddle, char keyLow, ActionHandler2 callback) {
    // The shift pair on keyMiddle drops any sign-extended upper bits, so a negative keyMiddle
    // cannot spill into the keyHigh bits.
    long key = ((long)keyHigh) << 48 | ((long)keyMiddle) << 32 >>> 16 | ((long)keyLow) << 48 >>> 48;
    // Each sub-key below is the rebuilt key xored with a fixed constant, so every call gets its
    // own key from the one passed in.
    long panelKey = key ^ 0x5236b0bb74d5L;
    long acceptTextKey = key ^ 0x560043edb544L;
    long productTextKey = key ^ 0x74cc31481fbdL;
    // Read once, before the super call, and used to pick the OK text branch below.
    String lookup = NotificationSupport.getLookupKey();
    // Creates a modal dialog with no parent project at IDE modality, and allows it to parent other
    // dialogs.
    super(null, true, DialogWrapper.IdeModalityType.IDE);

    try {
      // One boolean field is set true and another false before any text is chosen, because the
      // branch below reads the first of them.
      ReflectionHelper.field(-1367409146052348482L, key).setBoolean(this, true);
      ReflectionHelper.field(-1367514447955195091L, key).setBoolean(this, false);
      this.messageLabel = new JLabel();
      ((JLabel)ReflectionHelper.field(-1367267859280100382L, key).get(this)).setForeground(JBColor.GRAY);
      this.callback = callback;
      // The panel receives its own derived key, the callback and this dialog as its view.
      this.contentPanel = new ConsentPanel(panelKey, callback, this);
      ((ConsentPanel)ReflectionHelper.field(-1367343969622612875L, key).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      Object[] args;
      Method method;
      // With a non-null lookup key, or when the flag set above reads false, a static call given
      // productTextKey and a field value supplies the OK text. Otherwise a static call given a
      // decoded table string and an empty argument array supplies it.
      if (lookup != null || !ReflectionHelper.field(-1367409146052348482L, key).getBoolean(this)) {
         args = ReflectionHelper.args(productTextKey, ReflectionHelper.field(-1367132656495679901L, key).get(this));
         method = ReflectionHelper.method(-1367258457380550482L, key);

         try {
            okText = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            // Unwraps the exception so that the invoked method's own exception reaches the outer
            // catch instead of the reflection wrapper.
            throw e.getTargetException();
         }
      } else {
         args = ReflectionHelper.args(acceptTextKey, decodeString(1795003650 + (char) -20857, -1795003650 + -(char) -10845, (int)key), new Object[0]);
         method = ReflectionHelper.method(-1191965388835285566L, key);

         try {
            okText = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }

      // The text is set before init(), which builds the buttons from the actions.
      this.setOKButtonText(okText);
      // Disabling the cancel action and then hiding its button leaves only OK usable. The hiding
      // has to wait until init() has created the button, since getButton finds no button before
      // that.
      this.getCancelAction().setEnabled(false);
      this.init();
      this.getButton(this.getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog's disposable, so the panel is disposed when the
      // dialog is.
      Disposer.register(this.getDisposable(), (ConsentPanel)ReflectionHelper.field(-1367343969622612875L, key).get(this));
   } catch (Throwable t) {
      // rethrowUnchecked lets any checked Throwable from the reflective calls leave the
      // constructor without a throws clause.
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Builds the action link placed beside the buttons. Its text comes from a static call given a
   * derived key and a decoded table string, and clicking it runs openProxySettings.
   */
  private JComponent createLink(long key) {
    try {
      // The table slot depends on the low 32 bits of key, because (int)key is passed as
      // decodeString's mask and is xored into the slot index.
      Object[] args = ReflectionHelper.args(key ^ 0x2bc27fc9b8a2L, decodeString(1457105190 + (char) -23224, 1457105190 + (char) -11486, (int)key), new Object[0]);
      Method method = ReflectionHelper.method(-2120293784392722396L, key);

      String text;
      try {
        text = (String)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new ActionLink(text, this::openProxySettings);
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Builds a ConsentComponent for one product by invoking a method on an object read from a field
   * of this dialog. The derived key is split back into three pieces, the inverse of the
   * constructor's packing: 0x0001000200030004 gives high 1, middle 0x00020003 and low 4, passed as
   * char, product, int, char.
   */
  ConsentComponent createComponent(ProductInfo product, long key) {
    try {
      long componentKey = key ^ 0x3e3dec7e0e41L;
      int keyHigh = (int)(componentKey >>> 48);
      // Shifting left by 16 and then unsigned right by 32 isolates bits 16 to 47.
      int keyMiddle = (int)(componentKey << 16 >>> 32);
      int keyLow = (int)(componentKey << 48 >>> 48);
      Object target = ReflectionHelper.field(4438638994246923498L, key).get(this);
      Object[] args = ReflectionHelper.args((char)keyHigh, product, keyMiddle, (char)keyLow);
      Method method = ReflectionHelper.method(4438065070995127850L, key);

      try {
        return (ConsentComponent)method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Asks an object held in a field for the component to focus, passing a key derived from a fixed
   * constant. When getLookupKey() is null, a null answer falls back to the DialogWrapper default;
   * otherwise the answer is returned as it is, even when null.
   */
  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      long key = 133346408824982L;
      long focusKey = key ^ 0x35c7fbcb3139L;
      String lookup = NotificationSupport.getLookupKey();
      Object target = ReflectionHelper.field(-8980148503803442669L, key).get(this);
      Object[] args = ReflectionHelper.args(focusKey);
      Method method = ReflectionHelper.method(-8976004254354775335L, key);

      JComponent component;
      try {
        component = (JComponent)method.invoke(target, args);
     } catch (InvocationTargetException e) {
         throw e.getTargetException();
     }

      return lookup != null ? component : (component != null ? component : super.getPreferredFocusedComponent());
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Supplies the ConsentPanel read from a field as the dialog's centre; DialogWrapper asks for it
   * during init().
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ConsentPanel)ReflectionHelper.field(-4221533966534505447L, 135230210557596L).get(this);
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Returning null leaves the content pane without a border.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent component = super.createSouthPanel();
    // Puts the default dialog border around the button row built by the base class.
    component.setBorder(this.createDefaultBorder());
    return component;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Auto-adjusting is switched off only after the base class has created its actions.
    this.setAutoAdjustable(false);
  }

  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    // The cancel listener forwards to onLinkClicked.
    return this::onLinkClicked;
  }

  /**
   * Handles cancel requests that carry an event. With a non-null lookup key it does nothing, so
   * the dialog stays open. Otherwise a window-closing event runs a no-argument method on this
   * instead of cancelling, and any other event goes to the base cancel.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 96931389903491L;
      String lookup = NotificationSupport.getLookupKey();
      if (lookup == null) {
         // 201 is WindowEvent.WINDOW_CLOSING
         if (source instanceof WindowEvent) {
            if (source.getID() == 201) {
               Object[] args = ReflectionHelper.noArgs();
               Method method = ReflectionHelper.method(1259457304668619034L, key);

               try {
                  method.invoke(this, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // Returning here skips super.doCancelAction, so closing the window does not cancel
               // through the base class.
               return;
            }
        }

         super.doCancelAction(source);
     }
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * This no-argument cancel never reaches the base class; it only invokes a no-argument method on
   * this that is looked up by id.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 61378181169537L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-9045459764964437480L, key);

      try {
        method.invoke(this, args);
     } catch (InvocationTargetException e) {
         throw e.getTargetException();
     }
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Runs when OK is pressed. It reads an accepted flag, and when getLookupKey() is null and the
   * flag is false, a static check given the content pane decides instead. Otherwise it gets an
   * event logger, makes one of two static calls with the callback field and a static field, and
   * makes one more static call. It then logs through the logger and closes the dialog through
   * super.doOKAction().
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 115190141545543L;
      // Each step gets its own key, the method key xored with a fixed constant.
      long validateKey = key ^ 0x2cf4665fafadL;
      long loggerKey = key ^ 0x64edfb171829L;
      long flaggedCallKey = key ^ 0x62ba5de909eL;
      long plainCallKey = key ^ 0x8c273f5d882L;
      long applyKey = key ^ 0x45939743e46cL;
      long logKey = key ^ 0x363dfdcd9150L;
      long notifyKey = key ^ 0x2e2662bc3ca3L;
      // The notify key is split into high, middle and low pieces the same way as in
      // createComponent.
      int notifyHigh = (int)(notifyKey >>> 48);
      int notifyMiddle = (int)(notifyKey << 16 >>> 32);
      int notifyLow = (int)(notifyKey << 48 >>> 48);
      String lookup = NotificationSupport.getLookupKey();
      boolean accepted = ReflectionHelper.field(-1174665170662983927L, key).getBoolean(this);
      Object[] args;
      Method method;
      FusEventLogger logger;
      // The check runs only when the flag is false; a true flag goes straight on to the steps
      // below.
      if (lookup == null && !accepted) {
         args = ReflectionHelper.args(this.getContentPane(), validateKey);
         method = ReflectionHelper.method(-1175306946989656572L, key);

         try {
            // The result only updates the local variable; the field is not written here.
            accepted = (Boolean)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }

      // This early return happens outside the try, so the dialog stays open and the finally
      // notification below does not run.
      if (!accepted) {
         return;
      }

      try {
        args = ReflectionHelper.args(loggerKey);
        method = ReflectionHelper.method(-1301660546009023930L, key);

        try {
          logger = (FusEventLogger)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The field is read again here instead of using the local, so passing the content pane
        // check alone leads to the second branch.
        if (lookup == null && ReflectionHelper.field(-1174665170662983927L, key).getBoolean(this)) {
           // The flagged call passes the callback field, a static field, flaggedCallKey and a
           // trailing null.
           args = ReflectionHelper.args(ReflectionHelper.field(-1174941458356296492L, key).get(this), ReflectionHelper.field(-1237720698661018192L, key).get(null), flaggedCallKey, null);
           method = ReflectionHelper.method(-1229542218763913310L, key);

           try {
              method.invoke(null, args);
           } catch (InvocationTargetException e) {
              throw e.getTargetException();
           }
        } else {
           // The plain call passes the same callback field and static field in a different order
           // around plainCallKey.
           args = ReflectionHelper.args(ReflectionHelper.field(-1174941458356296492L, key).get(this), plainCallKey, ReflectionHelper.field(-1237720698661018192L, key).get(null));
           method = ReflectionHelper.method(-1229595458255139493L, key);

           try {
              method.invoke(null, args);
           } catch (InvocationTargetException e) {
              throw e.getTargetException();
           }
        }

        args = ReflectionHelper.args(ReflectionHelper.field(-1174941458356296492L, key).get(this), applyKey);
        method = ReflectionHelper.method(-1175395234188901251L, key);

        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        args = ReflectionHelper.args(logKey);
        method = ReflectionHelper.method(-1301826893299318837L, key);

        try {
          method.invoke(logger, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Closing happens only after every step above has returned; if any step throws, the dialog
        // stays open but the finally block still runs.
        super.doOKAction();
      } finally {
        // The callback is told about the outcome whether or not the steps above succeeded.
        ActionHandler2 handler = (ActionHandler2)ReflectionHelper.field(-1174941458356296492L, key).get(this);
        // With a null lookup key the reported state is the inverse of the field, so a field value
        // of true is reported as false; otherwise the field is passed as read.
        boolean state = ReflectionHelper.field(-1174665170662983927L, key).getBoolean(this);
        if (lookup == null) {
           state = !state;
        }

        // The arguments follow the char, int, value, char layout used for split keys elsewhere in
        // this class.
        Object[] notifyArgs = ReflectionHelper.args((char)notifyHigh, notifyMiddle, state, (char)notifyLow);
        Method notifyMethod = ReflectionHelper.method(-1187064400787172001L, key);

        try {
          notifyMethod.invoke(handler, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Rebuilds the key from its three pieces as in the constructor, hides the splash for this
   * dialog's window, and makes a static call given a field value and a derived key. It then shows
   * the dialog, and because the dialog is modal, show() returns only after it has closed.
   */
  @Override
  public void displayDialog(char keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = ((long)keyHigh) << 48 | ((long)keyMiddle) << 32 >>> 16 | ((long)keyLow) << 48 >>> 48;
      long showKey = key ^ 0x527d065d9c30L;
      // The splash is hidden first, before the dialog is shown.
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-6171142533743025858L, key).get(this), showKey);
      Method method = ReflectionHelper.method(-6172803869723976355L, key);

      try {
        method.invoke(null, args);
     } catch (InvocationTargetException e) {
         throw e.getTargetException();
     }

      this.show();
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Stores the accepted value into a boolean field, and with a non-null lookup key nothing else
   * happens. Otherwise a false value also sets a second boolean field to true, which a later true
   * value does not reset here. After that, a one-argument instance method looked up by id is
   * invoked with refreshKey.
   */
  @Override
  public void setAccepted(boolean value, long key) {
    try {
      long refreshKey = key ^ 0x24a8fbcd8c47L;
      String lookup = NotificationSupport.getLookupKey();
      ReflectionHelper.field(-5703047915261613983L, key).setBoolean(this, value);
      if (lookup != null) {
         return;
      }

      if (!value) {
         ReflectionHelper.field(-5703012496788695310L, key).setBoolean(this, true);
      }

      Object[] args = ReflectionHelper.args(refreshKey);
      Method method = ReflectionHelper.method(-5703621193782845258L, key);

      try {
         method.invoke(this, args);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Chooses the OK button text. With a non-null lookup key, or when a flag field is false, a
   * static call given productTextKey and a field value supplies it. Otherwise a second flag picks
   * one of two decoded table strings, which is passed with textKey and an empty argument array to
   * the same static method.
   */
  private void refreshOkButtonText(long key) {
    try {
      long textKey = key ^ 0x3a2bc30164dcL;
      long productTextKey = key ^ 0x18e7b1a4ce25L;
      Object[] args;
      Method method;
      String text;
      String lookup = NotificationSupport.getLookupKey();
      if (lookup != null || !ReflectionHelper.field(4367806144085828646L, key).getBoolean(this)) {
         args = ReflectionHelper.args(productTextKey, ReflectionHelper.field(4368091674557151227L, key).get(this));
         method = ReflectionHelper.method(4368185453875288374L, key);

         try {
            text = (String)method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
     } else if (key < 0L) {
         text = (String)(Object)this;
     } else if (ReflectionHelper.field(4367912133116451509L, key).getBoolean(this)) {
         // The first arguments of the two decodeString calls differ only in bit 0, so the two
         // calls read adjacent table slots for the same key.
         args = ReflectionHelper.args(textKey, decodeString(-367913490 - -31781, 367913490 - 31714, (int)key), new Object[0]);
         method = ReflectionHelper.method(4534322047274533978L, key);

         try {
            text = (String)method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
     } else {
         args = ReflectionHelper.args(textKey, decodeString(-367913490 - -31780, 367913490 - (char) -9206, (int)key), new Object[0]);
         method = ReflectionHelper.method(4534322047274533978L, key);

         try {
            text = (String)method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
     }

      this.setOKButtonText(text);
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Writes message into a JLabel field. When getLookupKey() is null, a null message becomes an
   * empty string; otherwise the message is passed on unchanged.
   */
  @Override
  public void setMessage(@Nullable String message, long key) {
    try {
      String lookup = NotificationSupport.getLookupKey();
      JLabel label = (JLabel)ReflectionHelper.field(4105712271302252062L, key).get(this);
      String text = message;
      if (lookup == null) {
         text = message == null ? "" : message;
     }

      label.setText(text);
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Looks up the button bound to the OK action; no such button exists until init() has built the
   * buttons.
   */
  @Override
  public JButton getOkButton() {
    return this.getButton(this.getOKAction());
  }

  /**
   * Builds the area beside the buttons with a FlowLayout, starting with a component returned by a
   * one-argument method on this given linkKey. When getLookupKey() is null it adds a 20-pixel
   * horizontal strut and the message label. Otherwise, once a static call with the value 20
   * returns, the panel holds only that first component.
   */
  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 136607337176326L;
      long linkKey = key ^ 0x55dff6ebbe10L;
      String lookup = NotificationSupport.getLookupKey();
      JPanel panel = new JPanel(new FlowLayout());
      Object[] args = ReflectionHelper.args(linkKey);
      Method method = ReflectionHelper.method(6845029698852195306L, key);

      JComponent link;
      try {
        link = (JComponent)method.invoke(this, args);
     } catch (InvocationTargetException e) {
         throw e.getTargetException();
     }

      panel.add(link);
      if (lookup == null) {
         panel.add(Box.createHorizontalStrut(20));
         panel.add((JLabel)ReflectionHelper.field(6841061556806135828L, key).get(this));
         return panel;
      }

      Object[] failArgs = ReflectionHelper.args(20);
      Method failMethod = ReflectionHelper.method(6841394466475987829L, key);

      try {
        failMethod.invoke(null, failArgs);
     } catch (InvocationTargetException e) {
         throw e.getTargetException();
     }

      return panel;
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Invokes a no-argument method on this that is looked up by id; the event itself is not used.
   */
  private void onLinkClicked(ActionEvent event) {
    try {
      long key = 48812049766558L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(1974557899019012871L, key);

      try {
        method.invoke(this, args);
     } catch (InvocationTargetException e) {
         throw e.getTargetException();
     }
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Gets an object from a static call given serviceKey, then invokes a method on it with the split
   * report key placed around a static field value. Finally it opens the HTTP proxy settings editor
   * parented to the content panel, which happens only if both calls return normally.
   */
  private void openProxySettings(ActionEvent event) {
    try {
      long key = 45672571046868L;
      long serviceKey = key ^ 0x25a7c93f7fbaL;
      long reportKey = key ^ 0x3378d58c46a8L;
      int reportHigh = (int)(reportKey >>> 48);
      int reportMiddle = (int)(reportKey << 16 >>> 32);
      int reportLow = (int)(reportKey << 48 >>> 48);
      Object[] args = ReflectionHelper.args(serviceKey);
      Method method = ReflectionHelper.method(-8467660191165981227L, key);

      Object service;
      try {
        service = method.invoke(null, args);
     } catch (InvocationTargetException e) {
         throw e.getTargetException();
     }

      // Uses the same char, value, int, char layout as the other split-key calls.
      args = ReflectionHelper.args((char)reportHigh, ReflectionHelper.field(-8556281980755312093L, key).get(null), reportMiddle, (char)reportLow);
      method = ReflectionHelper.method(-8642153809202549690L, key);

      try {
        method.invoke(service, args);
     } catch (InvocationTargetException e) {
         throw e.getTargetException();
     }

      HttpConfigurable.editConfigurable(this.getContentPanel());
   } catch (Throwable t) {
      throw rethrowUnchecked(t);
   }
  }

  /**
   * Always ends by throwing IllegalStateException with a message formatted from decoded table
   * strings: a format spec and a first argument, plus a second argument chosen by whether state is
   * 1 when getLookupKey() is null.
   */
  private static void fail(int state) {
    long key = 92895045016012L;
    String lookup = NotificationSupport.getLookupKey();
    String formatSpec = decodeString(802672680 - 23415, 802672680 - 27489, (int)key);
    Object[] args = new Object[2];
    args[0] = decodeString(802672680 - 23416, -802672680 - -21415, (int)key);
    // args[1] is filled only when the lookup key is null; otherwise it stays null.
    if (lookup == null) {
       if (state == 1) {
          args[1] = decodeString(802672680 - 23414, 802672680 - (char) -28261, (int)key);
       } else {
          args[1] = decodeString(802672680 - 23413, -802672680 - -22853, (int)key);
       }
    }

    throw new IllegalStateException(String.format(formatSpec, args));
  }

  /**
   * Returns the decoded text of one table slot, decoding it on the first request and caching it in
   * decodedStrings. The slot is the low 16 bits of key ^ mask ^ -21127. Decoding xors even-index
   * characters with one running byte and odd-index characters with another; both are derived from
   * idx ^ mask and a base picked by the entry's first character.
   */
  private static String decodeString(int key, int idx, int mask) {
    // Masking to 16 bits keeps the index non-negative.
    int h = (key ^ mask ^ -21127) & '\uffff';
    if (decodedStrings[h] == null) {
      char[] chars = encryptedStrings[h].toCharArray();
      // The low byte of the entry's first character selects the base; the value 255 has no case
      // and leaves the default of 44.
      int seed = chars[0] & 255;
      int result = 44;
      switch (seed) {
         case 0: {
            result = 235;
            break;
         }
         case 1: {
            result = 34;
            break;
         }
         case 2: {
            result = 85;
            break;
         }
         case 3: {
            result = 255;
            break;
         }
         case 4: {
            result = 36;
            break;
         }
         case 5: {
            result = 250;
            break;
         }
         case 6: {
            result = 22;
            break;
         }
         case 7: {
            result = 99;
            break;
         }
         case 8: {
            result = 200;
            break;
         }
         case 9: {
            result = 35;
            break;
         }
         case 10: {
            result = 78;
            break;
         }
         case 11: {
            result = 217;
            break;
         }
         case 12: {
            result = 166;
            break;
         }
         case 13: {
            result = 95;
            break;
         }
         case 14: {
            result = 169;
            break;
         }
         case 15: {
            result = 120;
            break;
         }
         case 16: {
            result = 206;
            break;
         }
         case 17: {
            result = 55;
            break;
         }
         case 18: {
            result = 211;
            break;
         }
         case 19: {
            result = 135;
            break;
         }
         case 20: {
            result = 9;
            break;
         }
         case 21: {
            result = 241;
            break;
         }
         case 22: {
            result = 12;
            break;
         }
         case 23: {
            result = 238;
            break;
         }
         case 24: {
            result = 253;
            break;
         }
         case 25: {
            result = 222;
            break;
         }
         case 26: {
            result = 17;
            break;
         }
         case 27: {
            result = 47;
            break;
         }
         case 28: {
            result = 13;
            break;
         }
         case 29: {
            result = 53;
            break;
         }
         case 30: {
            result = 74;
            break;
         }
         case 31: {
            result = 247;
            break;
         }
         case 32: {
            result = 104;
            break;
         }
         case 33: {
            result = 143;
            break;
         }
         case 34: {
            result = 6;
            break;
         }
         case 35: {
            result = 136;
            break;
         }
         case 36: {
            result = 89;
            break;
         }
         case 37: {
            result = 15;
            break;
         }
         case 38: {
            result = 102;
            break;
         }
         case 39: {
            result = 204;
            break;
         }
         case 40: {
            result = 225;
            break;
         }
         case 41: {
            result = 188;
            break;
         }
         case 42: {
            result = 79;
            break;
         }
         case 43: {
            result = 116;
            break;
         }
         case 44: {
            result = 180;
            break;
         }
         case 45: {
            result = 153;
            break;
         }
         case 46: {
            result = 4;
            break;
         }
         case 47: {
            result = 157;
            break;
         }
         case 48: {
            result = 51;
            break;
         }
         case 49: {
            result = 232;
            break;
         }
         case 50: {
            result = 87;
            break;
         }
         case 51: {
            result = 178;
            break;
         }
         case 52: {
            result = 108;
            break;
         }
         case 53: {
            result = 198;
            break;
         }
         case 54: {
            result = 249;
            break;
         }
         case 55: {
            result = 123;
            break;
         }
         case 56: {
            result = 114;
            break;
         }
         case 57: {
            result = 52;
            break;
         }
         case 58: {
            result = 71;
            break;
         }
         case 59: {
            result = 181;
            break;
         }
         case 60: {
            result = 147;
            break;
         }
         case 61: {
            result = 41;
            break;
         }
         case 62: {
            result = 170;
            break;
         }
         case 63: {
            result = 56;
            break;
         }
         case 64: {
            result = 88;
            break;
         }
         case 65: {
            result = 146;
            break;
         }
         case 66: {
            result = 10;
            break;
         }
         case 67: {
            result = 212;
            break;
         }
         case 68: {
            result = 126;
            break;
         }
         case 69: {
            result = 82;
            break;
         }
         case 70: {
            result = 28;
            break;
         }
         case 71: {
            result = 134;
            break;
         }
         case 72: {
            result = 18;
            break;
         }
         case 73: {
            result = 176;
            break;
         }
         case 74: {
            result = 213;
            break;
         }
         case 75: {
            result = 240;
            break;
         }
         case 76: {
            result = 62;
            break;
         }
         case 77: {
            result = 94;
            break;
         }
         case 78: {
            result = 187;
            break;
         }
         case 79: {
            result = 191;
            break;
         }
         case 80: {
            result = 0;
            break;
         }
         case 81: {
            result = 67;
            break;
         }
         case 82: {
            result = 144;
            break;
         }
         case 83: {
            result = 1;
            break;
         }
         case 84: {
            result = 242;
            break;
         }
         case 85: {
            result = 37;
            break;
         }
         case 86: {
            result = 239;
            break;
         }
         case 87: {
            result = 185;
            break;
         }
         case 88: {
            result = 3;
            break;
         }
         case 89: {
            result = 220;
            break;
         }
         case 90: {
            result = 246;
            break;
         }
         case 91: {
            result = 70;
            break;
         }
         case 92: {
            result = 29;
            break;
         }
         case 93: {
            result = 179;
            break;
         }
         case 94: {
            result = 45;
            break;
         }
         case 95: {
            result = 141;
            break;
         }
         case 96: {
            result = 226;
            break;
         }
         case 97: {
            result = 7;
            break;
         }
         case 98: {
            result = 14;
            break;
         }
         case 99: {
            result = 16;
            break;
         }
         case 100: {
            result = 131;
            break;
         }
         case 101: {
            result = 46;
            break;
         }
         case 102: {
            result = 192;
            break;
         }
         case 103: {
            result = 43;
            break;
         }
         case 104: {
            result = 216;
            break;
         }
         case 105: {
            result = 50;
            break;
         }
         case 106: {
            result = 201;
            break;
         }
         case 107: {
            result = 159;
            break;
         }
         case 108: {
            result = 251;
            break;
         }
         case 109: {
            result = 5;
            break;
         }
         case 110: {
            result = 139;
            break;
         }
         case 111: {
            result = 214;
            break;
         }
         case 112: {
            result = 109;
            break;
         }
         case 113: {
            result = 218;
            break;
         }
         case 114: {
            result = 117;
            break;
         }
         case 115: {
            result = 227;
            break;
         }
         case 116: {
            result = 142;
            break;
         }
         case 117: {
            result = 243;
            break;
         }
         case 118: {
            result = 168;
            break;
         }
         case 119: {
            result = 66;
            break;
         }
         case 120: {
            result = 25;
            break;
         }
         case 121: {
            result = 72;
            break;
         }
         case 122: {
            result = 106;
            break;
         }
         case 123: {
            result = 167;
            break;
         }
         case 124: {
            result = 177;
            break;
         }
         case 125: {
            result = 49;
            break;
         }
         case 126: {
            result = 245;
            break;
         }
         case 127: {
            result = 124;
            break;
         }
         case 128: {
            result = 110;
            break;
         }
         case 129: {
            result = 237;
            break;
         }
         case 130: {
            result = 230;
            break;
         }
         case 131: {
            result = 8;
            break;
         }
         case 132: {
            result = 193;
            break;
         }
         case 133: {
            result = 75;
            break;
         }
         case 134: {
            result = 113;
            break;
         }
         case 135: {
            result = 103;
            break;
         }
         case 136: {
            result = 100;
            break;
         }
         case 137: {
            result = 98;
            break;
         }
         case 138: {
            result = 48;
            break;
         }
         case 139: {
            result = 130;
            break;
         }
         case 140: {
            result = 229;
            break;
         }
         case 141: {
            result = 119;
            break;
         }
         case 142: {
            result = 69;
            break;
         }
         case 143: {
            result = 155;
            break;
         }
         case 144: {
            result = 152;
            break;
         }
         case 145: {
            result = 205;
            break;
         }
         case 146: {
            result = 231;
            break;
         }
         case 147: {
            result = 19;
            break;
         }
         case 148: {
            result = 154;
            break;
         }
         case 149: {
            result = 171;
            break;
         }
         case 150: {
            result = 121;
            break;
         }
         case 151: {
            result = 105;
            break;
         }
         case 152: {
            result = 24;
            break;
         }
         case 153: {
            result = 118;
            break;
         }
         case 154: {
            result = 115;
            break;
         }
         case 155: {
            result = 27;
            break;
         }
         case 156: {
            result = 149;
            break;
         }
         case 157: {
            result = 203;
            break;
         }
         case 158: {
            result = 60;
            break;
         }
         case 159: {
            result = 228;
            break;
         }
         case 160: {
            result = 248;
            break;
         }
         case 161: {
            result = 210;
            break;
         }
         case 162: {
            result = 40;
            break;
         }
         case 163: {
            result = 133;
            break;
         }
         case 164: {
            result = 224;
            break;
         }
         case 165: {
            result = 150;
            break;
         }
         case 166: {
            result = 174;
            break;
         }
         case 167: {
            result = 208;
            break;
         }
         case 168: {
            result = 32;
            break;
         }
         case 169: {
            result = 127;
            break;
         }
         case 170: {
            result = 59;
            break;
         }
         case 171: {
            result = 93;
            break;
         }
         case 172: {
            result = 26;
            break;
         }
         case 173: {
            result = 194;
            break;
         }
         case 174: {
            result = 122;
            break;
         }
         case 175: {
            result = 164;
            break;
         }
         case 176: {
            result = 195;
            break;
         }
         case 177: {
            result = 158;
            break;
         }
         case 178: {
            result = 68;
            break;
         }
         case 179: {
            result = 183;
            break;
         }
         case 180: {
            result = 202;
            break;
         }
         case 181: {
            result = 221;
            break;
         }
         case 182: {
            result = 236;
            break;
         }
         case 183: {
            result = 223;
            break;
         }
         case 184: {
            result = 23;
            break;
         }
         case 185: {
            result = 96;
            break;
         }
         case 186: {
            result = 73;
            break;
         }
         case 187: {
            result = 58;
            break;
         }
         case 188: {
            result = 31;
            break;
         }
         case 189: {
            result = 111;
            break;
         }
         case 190: {
            result = 182;
            break;
         }
         case 191: {
            result = 137;
            break;
         }
         case 192: {
            result = 138;
            break;
         }
         case 193: {
            result = 161;
            break;
         }
         case 194: {
            result = 145;
            break;
         }
         case 195: {
            result = 190;
            break;
         }
         case 196: {
            result = 64;
            break;
         }
         case 197: {
            result = 254;
            break;
         }
         case 198: {
            result = 148;
            break;
         }
         case 199: {
            result = 132;
            break;
         }
         case 200: {
            result = 197;
            break;
         }
         case 201: {
            result = 91;
            break;
         }
         case 202: {
            result = 2;
            break;
         }
         case 203: {
            result = 33;
            break;
         }
         case 204: {
            result = 165;
            break;
         }
         case 205: {
            result = 175;
            break;
         }
         case 206: {
            result = 81;
            break;
         }
         case 207: {
            result = 233;
            break;
         }
         case 208: {
            result = 163;
            break;
         }
         case 209: {
            result = 107;
            break;
         }
         case 210: {
            result = 57;
            break;
         }
         case 211: {
            result = 151;
            break;
         }
         case 212: {
            result = 39;
            break;
         }
         case 213: {
            result = 63;
            break;
         }
         case 214: {
            result = 77;
            break;
         }
         case 215: {
            result = 92;
            break;
         }
         case 216: {
            result = 140;
            break;
         }
         case 217: {
            result = 196;
            break;
         }
         case 218: {
            result = 42;
            break;
         }
         case 219: {
            result = 244;
            break;
         }
         case 220: {
            result = 125;
            break;
         }
         case 221: {
            result = 207;
            break;
         }
         case 222: {
            result = 219;
            break;
         }
         case 223: {
            result = 21;
            break;
         }
         case 224: {
            result = 156;
            break;
         }
         case 225: {
            result = 162;
            break;
         }
         case 226: {
            result = 173;
            break;
         }
         case 227: {
            result = 172;
            break;
         }
         case 228: {
            result = 90;
            break;
         }
         case 229: {
            result = 101;
            break;
         }
         case 230: {
            result = 129;
            break;
         }
         case 231: {
            result = 20;
            break;
         }
         case 232: {
            result = 76;
            break;
         }
         case 233: {
            result = 84;
            break;
         }
         case 234: {
            result = 61;
            break;
         }
         case 235: {
            result = 86;
            break;
         }
         case 236: {
            result = 11;
            break;
         }
         case 237: {
            result = 30;
            break;
         }
         case 238: {
            result = 160;
            break;
         }
         case 239: {
            result = 199;
            break;
         }
         case 240: {
            result = 54;
            break;
         }
         case 241: {
            result = 65;
            break;
         }
         case 242: {
            result = 80;
            break;
         }
         case 243: {
            result = 209;
            break;
         }
         case 244: {
            result = 252;
            break;
         }
         case 245: {
            result = 234;
            break;
         }
         case 246: {
            result = 83;
            break;
         }
         case 247: {
            result = 128;
            break;
         }
         case 248: {
            result = 38;
            break;
         }
         case 249: {
            result = 189;
            break;
         }
         case 250: {
            result = 112;
            break;
         }
         case 251: {
            result = 184;
            break;
         }
         case 252: {
            result = 97;
            break;
         }
         case 253: {
            result = 215;
            break;
         }
         case 254: {
            result = 186;
            break;
         }
      }

      int base = result;
      int mixed = idx ^ mask;
      // Each running byte starts as one byte of idx ^ mask minus the base, wrapped into 0 to 255;
      // a low byte of 16 with base 44 gives -28, which becomes 228.
      int first = (mixed & 255) - base;
      if (first < 0) {
         first += 256;
      }

      // The second running byte comes from bits 8 to 15 of idx ^ mask and is wrapped the same way.
      int second = ((mixed & '\uffff') >>> 8) - base;
      if (second < 0) {
         second += 256;
      }

      // After each use a running byte is rotated right by three bits within eight bits and xored
      // with the character just decoded, so each output depends on all earlier outputs of the same
      // parity; for example 0x01 rotates to 0x20.
      for (int i = 0; i < chars.length; ++i) {
         if (i % 2 == 0) {
            chars[i] = (char)(chars[i] ^ first);
            first = ((first >>> 3 | first << 5) ^ chars[i]) & 255;
         } else {
            chars[i] = (char)(chars[i] ^ second);
            second = ((second >>> 3 | second << 5) ^ chars[i]) & 255;
         }
      }

      // The cache is keyed by slot alone, so a later call for the same slot returns this first
      // result even with a different idx or mask.
      decodedStrings[h] = new String(chars).intern();
    }

    return decodedStrings[h];
  }

  /**
   * Throws its argument unchanged while declaring only T. At each call site T is inferred as
   * RuntimeException, so checked exceptions pass through without a throws clause. It never
   * returns; the return type only lets callers write throw rethrowUnchecked(t) so that the
   * compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
