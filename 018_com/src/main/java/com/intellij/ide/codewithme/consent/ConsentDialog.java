/*
 * Shows a modal consent dialog that has a ConsentPanel in the centre and OK as its only visible
 * button. Cancel is disabled and hidden, and the cancel listener and window closing are routed to
 * reflective methods instead. Almost every step finds its target at run time through
 * CodeWithMeReflection, using a numeric id plus a 64-bit key packed from an int and two 16-bit
 * parts. Each reflective call unwraps InvocationTargetException and rethrows the cause through
 * sneakyThrow. The constructor builds the dialog, showDialog displays it, updateOkState keeps the
 * OK button in step with the panel, and doOKAction confirms, notifies the listener and closes.
 * Literal UI strings come from decrypt, which decodes entries filled in by the static initializer
 * on demand.
 */
package com.intellij.ide.codewithme.consent;

import com.intellij.ide.codewithme.ActionInfo;
import com.intellij.ide.eventlog.EventLogRecorder;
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

// Most members are reached through CodeWithMeReflection, which resolves fields and methods by numeric id and key.
final class ConsentDialog extends DialogWrapper implements ConsentView {
  /**
   * Built with this dialog as its view and registered with the dialog's disposable, so it is
   * disposed together with the dialog.
   */
  private final ConsentPanel contentPanel;
  /**
   * Receives the join and notification calls from doOKAction, and the result call in its finally
   * block.
   */
  private final ApplicationContext listener;
  /**
   * Gray status text that setMessage updates; createSouthAdditionalPanel places it beside the link
   * only when proceed is true.
   */
  private final JLabel messageLabel;
  private boolean accepted;
  private boolean dismissed;

  ConsentDialog(ApplicationContext listener, int ci, int cj, char ck) {
    // No parent, modal, with IDE-wide modality.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    // Packs the three parts into one key. ci fills bits 32 to 63 and the low 16 bits of cj fill
    // bits 16 to 31. The low 16 bits of ck fill bits 0 to 15. For example ci=1, cj=2, ck=3 gives
    // 0x0000000100020003. The shifts mask cj and ck, so sign bits do not leak into the higher
    // parts.
    long key = ((long)ci << 32) | ((long)cj << 48 >>> 32) | ((long)ck << 48 >>> 48);
    // Each derived key is the base key XOR a fixed constant, and is passed to the callee that
    // expects it.
    long panelKey = key ^ 0x7b46f33e4a93L;
    long messageKey = key ^ 0x78e3debe55b1L;
    long textKey = key ^ 0xb0abfa5eba2L;
    try {
      boolean skip = Flags.skip();
      // These two writes must come before the branch below, because the branch reads back the
      // field set here to true, through the same id and key.
      CodeWithMeReflection.field(1178132508157719167L, key).setBoolean(this, true);
      CodeWithMeReflection.field(1178348526434373251L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      messageLabel.setForeground(JBColor.GRAY);
      this.listener = listener;
      contentPanel = new ConsentPanel(listener, this, panelKey);
      contentPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String okText;
      // Picks the first OK label source unless skip is set or the field has changed. The first
      // source takes a decrypted string plus messageKey; the second takes a value read from an
      // instance field.
      if (!skip && CodeWithMeReflection.field(1178132508157719167L, key).getBoolean(this)) {
        Object[] args = CodeWithMeReflection.args(decrypt(1551213450 + (char)-9858, -1551213450 + -(char)-30349, (int)key),
                                                  messageKey, new Object[0]);
        Method method = CodeWithMeReflection.method(1360217235263915522L, key);
        try {
          okText = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // The exception thrown by the invoked method is rethrown in place of the reflection
          // wrapper. Every reflective call in this class does the same.
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = CodeWithMeReflection.args(textKey, CodeWithMeReflection.field(1178429639283347100L, key).get(this));
        Method method = CodeWithMeReflection.method(1178628539193862608L, key);
        try {
          okText = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
      // Disabled before init() so the action is already inactive when the buttons are built.
      getCancelAction().setEnabled(false);
      init();
      // The button exists only after init() has created the south panel, so hiding it has to come
      // after init().
      getButton(getCancelAction()).setVisible(false);

      Disposer.register(getDisposable(), contentPanel);
    }
    catch (Throwable t) {
      // Rethrows any Throwable, checked ones included, without declaring it.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the link shown in the south area. Its text comes from a reflective static call with a
   * decrypted string, and clicking it runs openProxySettings.
   */
  private JComponent createActionLink(long key) {
    try {
      Object[] args = CodeWithMeReflection.args(decrypt(-643291560 - -(char)-7748, -643291560 - -(char)-9228, (int)key),
                                                key ^ 0x4c825b6120acL, new Object[0]);
      Method method = CodeWithMeReflection.method(7493218197132964639L, key);
      String text;
      try {
        text = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets a ConsentHandle by calling a method on an object held in a field. It passes info plus a
   * second key split back into its three parts.
   */
  ConsentHandle createHandle(int ci, int cj, char ck, ActionInfo info) {
    try {
      // Same packing as in the constructor. handleKey is then unpacked the reverse way: bits 32 to
      // 63, bits 16 to 31 and bits 0 to 15. For example 0x0000000100020003 splits into 1, 2 and
      // (char)3.
      long key = ((long)ci << 32) | ((long)cj << 48 >>> 32) | ((long)ck << 48 >>> 48);
      long handleKey = key ^ 0x49102ac494e4L;
      int handleHigh = (int)(handleKey >>> 32);
      int handleMid = (int)(handleKey << 32 >>> 48);
      int handleLow = (int)(handleKey << 48 >>> 48);
      Object target = CodeWithMeReflection.field(2873562403677995176L, key).get(this);
      Object[] args = CodeWithMeReflection.args(info, handleHigh, handleMid, (char)handleLow);
      Method method = CodeWithMeReflection.method(2873012176286401065L, key);
      try {
        return (ConsentHandle)method.invoke(target, args);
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
   * Asks an object held in a field for the component to focus. When it returns null,
   * DialogWrapper's default is used, unless skip is set; in that case null is returned as is.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 139847207282313L;
      long focusKey = key ^ 0x347c9f155596L;
      boolean skip = Flags.skip();
      Object target = CodeWithMeReflection.field(-1920815197604167137L, key).get(this);
      Object[] args = CodeWithMeReflection.args(focusKey);
      Method method = CodeWithMeReflection.method(-1915848625210229097L, key);
      JComponent component;
      try {
        component = (JComponent)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (skip) {
        return component;
      }
      return component != null ? component : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    return contentPanel;
  }

  /**
   * No border around the content pane, so the panel's bottom line and the south panel border give
   * the only separation.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // Swaps the south panel's border for DialogWrapper's default one.
    JComponent panel = super.createSouthPanel();
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turned off after the default actions are created, so the super call cannot undo it.
    setAutoAdjustable(false);
  }

  /**
   * The cancel action's listener goes to onLinkClicked instead of DialogWrapper's cancel handling.
   */
  @Override
  protected @NotNull ActionListener createCancelAction() {
    return this::onLinkClicked;
  }

  /**
   * Does nothing at all unless proceed is true. A window-closing event runs a reflective no-arg
   * method and returns without reaching super. Any other source falls through to DialogWrapper's
   * own cancel handling.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 92289367577542L;
      boolean proceed = Flags.proceed();
      if (!proceed) {
        return;
      }
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = CodeWithMeReflection.noArgs();
        Method method = CodeWithMeReflection.method(-8059465657611942995L, key);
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
   * The no-argument form does not reach super. It only runs a reflective no-arg method on this
   * dialog.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 62638712498194L;
      Object[] args = CodeWithMeReflection.noArgs();
      Method method = CodeWithMeReflection.method(3166995602468321401L, key);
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
   * Runs the OK sequence. It checks a flag field and, if needed, a static validator on the content
   * pane. If neither allows, it returns before anything else. Otherwise it gets an
   * EventLogRecorder, runs one of two join calls, notifies the listener, logs on the recorder, and
   * then closes through super.doOKAction().
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 14165613609417L;

      // Each derived key that is passed as three values is split the same way as in createHandle:
      // high int, middle 16 bits, low 16 bits as a char.
      long validateKey = key ^ 0x724386c862b7L;
      int validateHigh = (int)(validateKey >>> 32);
      int validateMid = (int)(validateKey << 32 >>> 48);
      int validateLow = (int)(validateKey << 48 >>> 48);
      long recorderKey = key ^ 0x14f613dfef64L;
      long joinKey = key ^ 0x60b5cef8e5b6L;
      int joinHigh = (int)(joinKey >>> 32);
      int joinMid = (int)(joinKey << 32 >>> 48);
      int joinLow = (int)(joinKey << 48 >>> 48);
      long fallbackKey = key ^ 0x1566fcdcc219L;
      long listenerKey = key ^ 0x0a06fd5a16fbL;
      long logKey = key ^ 0x7d51050f5e27L;
      int logHigh = (int)(logKey >>> 32);
      int logMid = (int)(logKey << 32 >>> 48);
      int logLow = (int)(logKey << 48 >>> 48);
      long resultKey = key ^ 0x6aa83f4b7a82L;

      boolean skip = Flags.skip();
      boolean allowed = CodeWithMeReflection.field(150020919559757874L, key).getBoolean(this);
      // The validator is consulted only when the field is false and skip is not set. With skip
      // set, a false field ends the action at once.
      if (!skip && !allowed) {
        Object[] args = CodeWithMeReflection.args(validateHigh, getContentPane(), validateMid, (char)validateLow);
        Method method = CodeWithMeReflection.method(150428350945989181L, key);
        try {
          allowed = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returning here skips the finally block below, so the listener gets no result call when OK
      // is refused.
      if (!allowed) {
        return;
      }

      try {
        Object[] recorderArgs = CodeWithMeReflection.args(recorderKey);
        Method recorderMethod = CodeWithMeReflection.method(31403861982436237L, key);
        EventLogRecorder log;
        try {
          log = (EventLogRecorder)recorderMethod.invoke(null, recorderArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // This reads the field again rather than the local allowed. A validator that returned true
        // leaves the field false, so that case takes the fallback join.
        if (!skip && CodeWithMeReflection.field(150020919559757874L, key).getBoolean(this)) {
          Object[] joinArgs = CodeWithMeReflection.args(joinHigh, joinMid, listener,
                                                        CodeWithMeReflection.field(259981745620572753L, key).get(null),
                                                        (char)joinLow, null);
          Method joinMethod = CodeWithMeReflection.method(264879378975047018L, key);
          try {
            joinMethod.invoke(null, joinArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] joinArgs = CodeWithMeReflection.args(listener, fallbackKey,
                                                        CodeWithMeReflection.field(259981745620572753L, key).get(null));
          Method joinMethod = CodeWithMeReflection.method(264969247799000228L, key);
          try {
            joinMethod.invoke(null, joinArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] listenerArgs = CodeWithMeReflection.args(listenerKey, listener);
        Method listenerMethod = CodeWithMeReflection.method(150498822753503893L, key);
        try {
          listenerMethod.invoke(null, listenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] logArgs = CodeWithMeReflection.args(logHigh, logMid, (char)logLow);
        Method logMethod = CodeWithMeReflection.method(31055743614746049L, key);
        try {
          logMethod.invoke(log, logArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The dialog closes only after the join, the listener call and the log call have all
        // returned without throwing.
        super.doOKAction();
      }
      finally {
        // Runs whether the steps above succeed or throw, so the listener always gets a result once
        // OK was allowed. The boolean sent is the field's value, inverted unless skip is set.
        boolean result = CodeWithMeReflection.field(150020919559757874L, key).getBoolean(this);
        if (!skip) {
          result = !result;
        }
        Object[] resultArgs = CodeWithMeReflection.args(result, resultKey);
        Method resultMethod = CodeWithMeReflection.method(168816882203429558L, key);
        try {
          resultMethod.invoke(listener, resultArgs);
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
   * The splash is hidden before anything else, so a splash window does not sit over the modal
   * dialog. Then a reflective static call receives a field value, and show() displays the dialog.
   */
  @Override
  public void showDialog(long key) {
    try {
      long splashKey = key ^ 0x748ba2a5a219L;

      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = CodeWithMeReflection.args(splashKey, CodeWithMeReflection.field(100950715579932576L, key).get(this));
      Method method = CodeWithMeReflection.method(97222210995958010L, key);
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
   * Records ok in a field first, so the value is kept even when proceed is false and the method
   * returns early. A false ok also sets a second field to true, and this method never clears that
   * field. The final reflective call on this dialog receives refreshKey.
   */
  @Override
  public void updateOkState(long key, boolean ok) {
    try {
      long refreshKey = key ^ 0x6cd9a16bdbc6L;

      boolean proceed = Flags.proceed();
      CodeWithMeReflection.field(-2717980986877839263L, key).setBoolean(this, ok);
      if (!proceed) {
        return;
      }
      if (!ok) {
        CodeWithMeReflection.field(-2719032561513003875L, key).setBoolean(this, true);
      }

      Object[] args = CodeWithMeReflection.args(refreshKey);
      Method method = CodeWithMeReflection.method(-2718516368456423134L, key);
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
   * Sets the OK button label from one of two reflective static calls. Which call is chosen depends
   * on proceed and a flag field, and the first call also uses a second flag field and the sign of
   * key.
   */
  private void refreshOkButtonText(long key) {
    try {
      long textKey = key ^ 0x4fcd32204469L;
      long messageKey = key ^ 0x3c24533bfa7aL;

      boolean proceed = Flags.proceed();
      String okText;
      if (proceed && CodeWithMeReflection.field(108550834921055143L, key).getBoolean(this)) {
        // Turns the second flag into 0 or 1. This value is the decrypt index only when key is
        // negative; for a non-negative key it is either replaced by a constant or chosen between
        // the two decrypt calls.
        int stringId = CodeWithMeReflection.field(108757725435387739L, key).getBoolean(this) ? 1 : 0;
        Object[] args;
        // For a non-negative key, a true second flag uses one fixed string and a false one uses
        // another. For a negative key the 0 or 1 from above is passed to decrypt as is.
        if (key >= 0L && stringId != 0) {
          args = CodeWithMeReflection.args(decrypt(-1326952680 - -7610, -1326952680 - 2372, (int)key), textKey, new Object[0]);
        }
        else {
          if (key >= 0L) {
            stringId = -1326952680 - -7611;
          }
          args = CodeWithMeReflection.args(decrypt(stringId, 1326952680 + 12182, (int)key), textKey, new Object[0]);
        }
        Method method = CodeWithMeReflection.method(232007332414560218L, key);
        try {
          okText = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = CodeWithMeReflection.args(messageKey, CodeWithMeReflection.field(108834804255465284L, key).get(this));
        Method method = CodeWithMeReflection.method(109039974801192968L, key);
        try {
          okText = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * A null message becomes an empty label unless skip is set, in which case null goes to setText.
   */
  @Override
  public void setMessage(@Nullable String message, long key) {
    boolean skip = Flags.skip();
    String text = message;
    if (!skip) {
      text = text == null ? "" : message;
    }
    messageLabel.setText(text);
  }

  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Lays out the link in a FlowLayout panel. When proceed is false, it makes a reflective static
   * call with 20 and returns the panel with the link only. Otherwise it adds a 20-pixel strut and
   * then the message label.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 91503795982238L;
      long linkKey = key ^ 0x1c63ae82907L;

      boolean proceed = Flags.proceed();
      JPanel panel = new JPanel(new FlowLayout());
      Object[] args = CodeWithMeReflection.args(linkKey);
      Method method = CodeWithMeReflection.method(5511902556373337117L, key);
      JComponent actionLink;
      try {
        actionLink = (JComponent)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(actionLink);
      if (!proceed) {
        Object[] errorArgs = CodeWithMeReflection.args(20);
        Method errorMethod = CodeWithMeReflection.method(5511922580787399596L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return panel;
      }
      panel.add(Box.createHorizontalStrut(20));
      panel.add(messageLabel);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The target of the cancel listener from createCancelAction. It only forwards to a reflective
   * no-arg method on this dialog.
   */
  private void onLinkClicked(ActionEvent e) {
    try {
      long key = 65652756886514L;
      Object[] args = CodeWithMeReflection.noArgs();
      Method method = CodeWithMeReflection.method(-5759137498367482983L, key);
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
   * The link's handler. It gets a settings object from a static call and passes it a value read
   * from a static field. Then it opens the HTTP proxy configurable with the content panel as
   * parent.
   */
  private void openProxySettings(ActionEvent e) {
    try {
      long key = 125659665660260L;
      long settingsKey = key ^ 0x6a5d483a17c9L;
      long optionKey = key ^ 0x51a35ce7c408L;

      Object[] args = CodeWithMeReflection.args(settingsKey);
      Method method = CodeWithMeReflection.method(-521591762374089952L, key);
      Object settings;
      try {
        settings = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] optionArgs = CodeWithMeReflection.args(optionKey, CodeWithMeReflection.field(-344847878706355460L, key).get(null));
      Method optionMethod = CodeWithMeReflection.method(-376732054309874037L, key);
      try {
        optionMethod.invoke(settings, optionArgs);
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

  /**
   * Always ends by throwing IllegalStateException built from a decrypted format and two arguments.
   * The second argument is set only when skip is false: code 1 picks one string and any other code
   * picks another. With skip set, it stays null.
   */
  private static void throwFormattedError(int code) {
    long key = 55928872373876L;
    boolean skip = Flags.skip();

    String format = decrypt(-191755410 - -21902, -191755410 - 758, (int)key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decrypt(-191755410 - -21903, -191755410 - -8674, (int)key);
    if (!skip) {
      switch (code) {
        case 1:
          formatArgs[1] = decrypt(-191755410 - -21905, -191755410 - -12815, (int)key);
          break;
        default:
          formatArgs[1] = decrypt(-191755410 - -21904, 191755410 - 24915, (int)key);
          break;
      }
    }
    throw new IllegalStateException(String.format(format, formatArgs));
  }

  /**
   * Returns the cached string for slot (ix ^ iz ^ 0x6e8c) & 0xffff, decoding it on first use. That
   * slot must be below 8, the size of both arrays, or the lookup throws
   * ArrayIndexOutOfBoundsException.
   */
  private static String decrypt(int ix, int iy, int iz) {
    int index = (ix ^ iz ^ 0x6e8c) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int base;
      // The low byte of the entry's first char selects a base value from the table; any byte not
      // listed gets the default.
      switch (chars[0] & 0xff) {
        case 0: base = 102; break;
        case 1: base = 188; break;
        case 2: base = 25; break;
        case 3: base = 133; break;
        case 4: base = 167; break;
        case 5: base = 78; break;
        case 6: base = 119; break;
        case 7: base = 126; break;
        case 8: base = 159; break;
        case 9: base = 231; break;
        case 10: base = 195; break;
        case 11: base = 226; break;
        case 12: base = 77; break;
        case 13: base = 204; break;
        case 14: base = 92; break;
        case 15: base = 10; break;
        case 16: base = 155; break;
        case 17: base = 91; break;
        case 18: base = 140; break;
        case 19: base = 170; break;
        case 20: base = 213; break;
        case 21: base = 224; break;
        case 22: base = 33; break;
        case 23: base = 54; break;
        case 24: base = 121; break;
        case 25: base = 79; break;
        case 26: base = 255; break;
        case 27: base = 15; break;
        case 28: base = 87; break;
        case 29: base = 0; break;
        case 30: base = 8; break;
        case 31: base = 175; break;
        case 32: base = 103; break;
        case 33: base = 180; break;
        case 34: base = 110; break;
        case 35: base = 187; break;
        case 36: base = 7; break;
        case 37: base = 165; break;
        case 38: base = 71; break;
        case 39: base = 246; break;
        case 40: base = 234; break;
        case 41: base = 211; break;
        case 42: base = 150; break;
        case 43: base = 230; break;
        case 44: base = 125; break;
        case 45: base = 47; break;
        case 46: base = 89; break;
        case 47: base = 107; break;
        case 48: base = 237; break;
        case 49: base = 161; break;
        case 50: base = 13; break;
        case 51: base = 186; break;
        case 52: base = 69; break;
        case 53: base = 115; break;
        case 54: base = 223; break;
        case 55: base = 72; break;
        case 56: base = 51; break;
        case 57: base = 171; break;
        case 58: base = 17; break;
        case 59: base = 36; break;
        case 60: base = 228; break;
        case 61: base = 70; break;
        case 62: base = 144; break;
        case 63: base = 189; break;
        case 64: base = 82; break;
        case 65: base = 151; break;
        case 66: base = 63; break;
        case 67: base = 233; break;
        case 68: base = 120; break;
        case 69: base = 34; break;
        case 70: base = 219; break;
        case 71: base = 220; break;
        case 72: base = 145; break;
        case 73: base = 59; break;
        case 74: base = 184; break;
        case 75: base = 214; break;
        case 76: base = 5; break;
        case 77: base = 40; break;
        case 78: base = 250; break;
        case 79: base = 202; break;
        case 80: base = 46; break;
        case 81: base = 172; break;
        case 82: base = 190; break;
        case 83: base = 35; break;
        case 84: base = 173; break;
        case 85: base = 80; break;
        case 86: base = 41; break;
        case 87: base = 225; break;
        case 88: base = 112; break;
        case 89: base = 94; break;
        case 90: base = 210; break;
        case 91: base = 139; break;
        case 92: base = 61; break;
        case 93: base = 254; break;
        case 94: base = 67; break;
        case 95: base = 2; break;
        case 96: base = 113; break;
        case 97: base = 245; break;
        case 98: base = 39; break;
        case 99: base = 74; break;
        case 100: base = 99; break;
        case 101: base = 106; break;
        case 102: base = 93; break;
        case 103: base = 66; break;
        case 104: base = 222; break;
        case 105: base = 148; break;
        case 106: base = 169; break;
        case 107: base = 238; break;
        case 108: base = 31; break;
        case 109: base = 38; break;
        case 110: base = 97; break;
        case 111: base = 247; break;
        case 112: base = 168; break;
        case 113: base = 105; break;
        case 114: base = 21; break;
        case 115: base = 156; break;
        case 116: base = 197; break;
        case 117: base = 229; break;
        case 118: base = 108; break;
        case 119: base = 29; break;
        case 120: base = 205; break;
        case 121: base = 135; break;
        case 122: base = 30; break;
        case 123: base = 244; break;
        case 124: base = 128; break;
        case 125: base = 111; break;
        case 126: base = 146; break;
        case 127: base = 249; break;
        case 128: base = 212; break;
        case 129: base = 201; break;
        case 130: base = 76; break;
        case 131: base = 142; break;
        case 132: base = 104; break;
        case 133: base = 24; break;
        case 134: base = 232; break;
        case 135: base = 206; break;
        case 136: base = 56; break;
        case 137: base = 243; break;
        case 138: base = 12; break;
        case 139: base = 22; break;
        case 140: base = 100; break;
        case 141: base = 176; break;
        case 142: base = 117; break;
        case 143: base = 4; break;
        case 144: base = 85; break;
        case 145: base = 88; break;
        case 146: base = 81; break;
        case 147: base = 64; break;
        case 148: base = 52; break;
        case 149: base = 166; break;
        case 150: base = 158; break;
        case 151: base = 198; break;
        case 152: base = 147; break;
        case 153: base = 16; break;
        case 154: base = 83; break;
        case 155: base = 183; break;
        case 156: base = 143; break;
        case 157: base = 152; break;
        case 158: base = 160; break;
        case 159: base = 116; break;
        case 160: base = 248; break;
        case 161: base = 45; break;
        case 162: base = 252; break;
        case 163: base = 185; break;
        case 164: base = 174; break;
        case 165: base = 141; break;
        case 166: base = 191; break;
        case 167: base = 221; break;
        case 168: base = 137; break;
        case 169: base = 122; break;
        case 170: base = 68; break;
        case 171: base = 6; break;
        case 172: base = 62; break;
        case 173: base = 96; break;
        case 174: base = 48; break;
        case 175: base = 1; break;
        case 176: base = 162; break;
        case 177: base = 218; break;
        case 178: base = 123; break;
        case 179: base = 43; break;
        case 180: base = 239; break;
        case 181: base = 19; break;
        case 182: base = 44; break;
        case 183: base = 86; break;
        case 184: base = 109; break;
        case 185: base = 37; break;
        case 186: base = 114; break;
        case 187: base = 90; break;
        case 188: base = 217; break;
        case 189: base = 136; break;
        case 190: base = 14; break;
        case 191: base = 209; break;
        case 192: base = 164; break;
        case 193: base = 215; break;
        case 194: base = 131; break;
        case 195: base = 154; break;
        case 196: base = 192; break;
        case 197: base = 58; break;
        case 198: base = 127; break;
        case 199: base = 42; break;
        case 200: base = 235; break;
        case 201: base = 50; break;
        case 202: base = 57; break;
        case 203: base = 130; break;
        case 204: base = 196; break;
        case 205: base = 216; break;
        case 206: base = 179; break;
        case 207: base = 3; break;
        case 208: base = 242; break;
        case 209: base = 95; break;
        case 210: base = 177; break;
        case 211: base = 193; break;
        case 212: base = 75; break;
        case 213: base = 182; break;
        case 214: base = 203; break;
        case 215: base = 101; break;
        case 216: base = 65; break;
        case 217: base = 60; break;
        case 218: base = 251; break;
        case 219: base = 153; break;
        case 220: base = 236; break;
        case 221: base = 9; break;
        case 222: base = 18; break;
        case 223: base = 132; break;
        case 224: base = 84; break;
        case 225: base = 20; break;
        case 226: base = 208; break;
        case 227: base = 207; break;
        case 228: base = 28; break;
        case 229: base = 129; break;
        case 230: base = 163; break;
        case 231: base = 241; break;
        case 232: base = 11; break;
        case 233: base = 134; break;
        case 234: base = 26; break;
        case 235: base = 98; break;
        case 236: base = 124; break;
        case 237: base = 53; break;
        case 238: base = 73; break;
        case 239: base = 199; break;
        case 240: base = 27; break;
        case 241: base = 138; break;
        case 242: base = 200; break;
        case 243: base = 178; break;
        case 244: base = 23; break;
        case 245: base = 49; break;
        case 246: base = 194; break;
        case 247: base = 32; break;
        case 248: base = 240; break;
        case 249: base = 149; break;
        case 250: base = 118; break;
        case 251: base = 157; break;
        case 252: base = 253; break;
        case 253: base = 55; break;
        case 254: base = 181; break;
        default:  base = 227; break;
      }
      // determine keys
      int seed = iy ^ iz;
      int k1 = (seed & 0xff) - base;
      if (k1 < 0) k1 += 256;
      int high = (seed & 0xffff) >>> 8;
      int k2 = high - base;
      if (k2 < 0) k2 += 256;
      // decrypt
      for (int i = 0; i < chars.length; i++) {
        // Even positions use k1 and odd positions use k2. Each key is rotated right by 3 within 8
        // bits and XORed with the char just decoded, so every char depends on the ones before it
        // at the same parity. Masking with 0xff drops the bits that k << 5 pushes above 8.
        if ((i % 2) == 0) {
          chars[i] ^= k1;
          k1 = ((k1 >>> 3) | (k1 << 5)) ^ chars[i];
          k1 &= 0xff;
        }
        else {
          chars[i] ^= k2;
          k2 = ((k2 >>> 3) | (k2 << 5)) ^ chars[i];
          k2 &= 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return the same instance without
      // decoding again.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  /**
   * The cast to T is erased, so a checked Throwable is thrown without the compiler requiring it to
   * be declared. The RuntimeException return type lets callers write throw sneakyThrow(t) so the
   * compiler sees the branch end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Holds the encoded entries that decrypt indexes; filled once by the static initializer.
   */
  private static final String[] strings;
  /**
   * Decoded strings, filled one slot at a time by decrypt.
   */
  private static final String[] stringCache;

  static {
    // Holds the decoded parts of both runs, and count gives the next free slot.
    String[] decoded = new String[8];
    int count = 0;

    String data = "";
    int dataLength = data.length();
    // Length of the first part in the first run. Later lengths are read from the data.
    char partLength = '\f';
    // Starts at -1 because each loop first steps past a length char; for the first part this
    // leaves index at 0.
    int index = -1;
    int xorKey = 106;
    boolean lastPart = false;
    // each part is prefixed by its length; the data holds two runs with different keys
    while (true) {
      index++;
      char[] chars = data.substring(index, index + partLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask cycles every 7 positions and is combined with the run's xorKey. For example,
        // position 8 uses mask 123 (8 % 7 = 1), so with xorKey 106 the char is XORed with 106 ^
        // 123 = 17.
        switch (position % 7) {
          case 0: mask = 30; break;
          case 1: mask = 123; break;
          case 2: mask = 101; break;
          case 3: mask = 15; break;
          case 4: mask = 109; break;
          case 5: mask = 90; break;
          default: mask = 45; break;
        }
        chars[position] = (char)(chars[position] ^ (xorKey ^ mask));
        position++;
      }
      while (position < chars.length);
      decoded[count++] = new String(chars).intern();

      // Moves index onto the char after the part, which holds the next part's length.
      index += partLength;
      if (index < dataLength) {
        partLength = data.charAt(index);
        continue;
      }
      // At the end of the data, the first time through switches to the second run with its own key
      // and starting length. The second time through, the loop ends.
      if (lastPart) {
        break;
      }
      lastPart = true;
      data = "";
      dataLength = data.length();
      partLength = '\u0012';
      index = -1;
      xorKey = 96;
    }

    // The decode cache has the same 8 slots as the array of entries.
    strings = decoded;
    stringCache = new String[8];
  }
}
