/*
 * Shows a modal, IDE-wide dialog with a SettingsPanel in the center, a single OK button, and a
 * bottom row holding a link to the IDE's HTTP proxy settings and a gray status label. Most steps
 * go through ReflectionHelper: a numeric key plus a seed resolves to a Field or Method, which is
 * then read, written or invoked. Each such call unwraps InvocationTargetException so the callee's
 * own exception surfaces, and rethrow passes it on unchecked. Text arguments come from
 * decodeString, which decodes entries of a static table on first use and caches them. The expected
 * order is the constructor, then showWithSplash, then doOKAction when OK is pressed, with
 * setApplyOnOk and setMessageText updating the button and label in between.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.activation.ActivationClient;
import com.intellij.ide.statistics.events.EventLogger;
import com.intellij.ide.reflect.ReflectionHelper;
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
 * Acts as the DialogHost handed to its own SettingsPanel, so the panel can change the OK button
 * and the status label through setApplyOnOk, setMessageText and getOkButton.
 */
final class ProxySettingsDialog extends DialogWrapper implements DialogHost {
  /**
   * Built in the constructor and returned by createCenterPanel; it is registered with Disposer, so
   * it is disposed together with the dialog.
   */
  private final SettingsPanel optionsPanel;
  /**
   * Shared with the SettingsPanel and passed to the reflective calls in doOKAction, including the
   * one in its finally block.
   */
  private final Gateway callback;
  /**
   * Status text shown in the bottom row; setMessageText writes it.
   */
  private final JLabel messageLabel;

  private boolean changed;
  private boolean applyOnOk;

  ProxySettingsDialog(Gateway callback, long seed) {
    super(null, true, IdeModalityType.IDE);
    // Each derived seed is split into high 32 bits, middle 16 bits and low 16 bits. For example,
    // 0x123456789ABC gives high 0x1234, mid 0x5678 and low 0x9ABC, and the low part later becomes
    // the short -25924.
    long panelSeed = seed ^ 0x1179497c363L;
    int panelSeedHigh = (int) (panelSeed >>> 32);
    int panelSeedMid = (int) (panelSeed << 32 >>> 48);
    int panelSeedLow = (int) (panelSeed << 48 >>> 48);
    long textSeed = seed ^ 0x1df9dc4c577aL;
    long fallbackSeed = seed ^ 0x51c2a56bdb5L;
    int fallbackSeedHigh = (int) (fallbackSeed >>> 32);
    int fallbackSeedMid = (int) (fallbackSeed << 32 >>> 48);
    int fallbackSeedLow = (int) (fallbackSeed << 48 >>> 48);
    try {
      // These two boolean fields are written before anything else, because the OK-text branch
      // below reads the first one back.
      ReflectionHelper.field(8526340593586843953L, seed).setBoolean(this, true);
      ReflectionHelper.field(8525404267542127516L, seed).setBoolean(this, false);
      // The label is created before the panel, which receives this; a setMessageText call during
      // panel construction would otherwise dereference null.
      messageLabel = new JLabel();
      messageLabel.setForeground(JBColor.GRAY);
      this.callback = callback;
      optionsPanel = new SettingsPanel(panelSeedHigh, callback, panelSeedMid, this, (short) panelSeedLow);
      // A one-pixel bottom line separates the panel from the button row, since
      // createContentPaneBorder removes the default border.
      optionsPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String okText;
      // Chooses how the OK label is produced. This branch passes a decoded table entry and an
      // empty argument array to a static method, and the other branch passes a field of this
      // dialog plus the split fallback seed.
      if (ReflectionHelper.field(8526340593586843953L, seed).getBoolean(this)) {
        Object[] arguments = ReflectionHelper.args(textSeed,
                                                   decodeString(-412477290 + -(char) -4288, 412477290 + (char) -11719, (int) seed),
                                                   new Object[0]);
        Method method = ReflectionHelper.method(8368589001930545871L, seed);
        try {
          okText = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          // The target's own exception is thrown instead of the reflective wrapper; the outer
          // catch then hands it to rethrow.
          throw e.getTargetException();
        }
      }
      else {
        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(8525478128333755117L, seed).get(this),
                                                   fallbackSeedHigh, fallbackSeedMid, (short) fallbackSeedLow);
        Method method = ReflectionHelper.method(8525698510931139537L, seed);
        try {
          okText = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The text is set before init() so the button is created with it. getButton only returns the
      // Cancel button after init(), so the order of these four calls matters.
      setOKButtonText(okText);
      // Cancel is disabled and its button hidden, leaving OK as the only visible button.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      Disposer.register(getDisposable(), optionsPanel);
    }
    catch (Throwable t) {
      // Every failure in construction, checked or not, leaves the constructor unwrapped.
      throw rethrow(t);
    }
  }

  /**
   * Builds a link whose label comes from a static method fed with a decoded table entry; clicking
   * it runs onProxySettingsClicked.
   */
  private JComponent createProxyLink(long seed) {
    try {
      Object[] arguments = ReflectionHelper.args(seed ^ 0x16858a3840aeL,
                                                 decodeString(-1323544860 - -(char) -4193, -1323413790 + -(char) -8707, (int) seed),
                                                 new Object[0]);
      Method method = ReflectionHelper.method(7203287871795203355L, seed);
      String text;
      try {
        text = (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(text, this::onProxySettingsClicked);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Invokes a method on an object read from one of this dialog's fields, passing the split seed
   * around the client, and returns the result as a ListHandler.
   */
  ListHandler createController(ActivationClient client, long seed) {
    try {
      long handlerSeed = seed ^ 0x1fde4b064fd7L;
      int handlerSeedHigh = (int) (handlerSeed >>> 32);
      int handlerSeedMid = (int) (handlerSeed << 32 >>> 48);
      int handlerSeedLow = (int) (handlerSeed << 48 >>> 48);
      Object target = ReflectionHelper.field(702790823822302586L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(handlerSeedHigh, handlerSeedMid, client, (short) handlerSeedLow);
      Method method = ReflectionHelper.method(706733897890327021L, seed);
      try {
        return (ListHandler) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      // A fixed local seed is used here because the overridden signature takes no seed parameter.
      long seed = 54624751850930L;
      long focusSeed = seed ^ 0x2d99b96c213L;
      int focusSeedHigh = (int) (focusSeed >>> 32);
      int focusSeedMid = (int) (focusSeed << 32 >>> 48);
      int focusSeedLow = (int) (focusSeed << 48 >>> 48);
      Object source = ReflectionHelper.field(1604568979449578238L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(focusSeedHigh, focusSeedMid, (short) focusSeedLow);
      Method method = ReflectionHelper.method(1606338819918351304L, seed);
      JComponent target;
      try {
        target = (JComponent) method.invoke(source, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the reflective lookup yields null, DialogWrapper's default focus choice is used
      // instead.
      return target != null ? target : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    // init() calls this, so optionsPanel must be assigned before init() runs, as the constructor
    // ensures.
    return optionsPanel;
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null drops the default content border; the panel's line border and the south panel
    // border give the spacing instead.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent panel = super.createSouthPanel();
    // The button row gets the default border, since the content pane no longer has one.
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off DialogWrapper's auto-adjusting of the window once the default actions exist.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // The cancel listener opens help rather than closing the dialog.
    return this::onHelpClicked;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long seed = 118662439625332L;
      // Closing the window from its title bar runs a reflectively resolved no-argument method on
      // this dialog instead of the normal cancel; any other event cancels as usual.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] arguments = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-2194094844703978456L, seed);
        try {
          method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        super.doCancelAction(source);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The no-argument cancel never reaches DialogWrapper's own cancel; it only runs a reflectively
   * resolved no-argument method on this dialog.
   */
  @Override
  public void doCancelAction() {
    try {
      long seed = 84055606645780L;
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(6335761774154611272L, seed);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long seed = 38021490394659L;
      long validateSeed = seed ^ 0x5b8aa8f345fbL;
      long loggerSeed = seed ^ 0x3ce27ceb9dd5L;
      long enabledSeed = seed ^ 0x3ccbc7557e0bL;
      long disabledSeed = seed ^ 0x14fbea2f8068L;
      long storeSeed = seed ^ 0x4e9041ddf5b2L;
      long logSeed = seed ^ 0x22d63ded17a4L;
      long finishSeed = seed ^ 0x30419fb768cdL;

      // If the flag is not set, a static check of the content pane must return true. Otherwise the
      // method returns before the inner try, so the finally block and super.doOKAction do not run.
      boolean ready = ReflectionHelper.field(-4190882439591624012L, seed).getBoolean(this);
      if (!ready) {
        // the content has to pass validation before the OK action proceeds
        Object[] arguments = ReflectionHelper.args(validateSeed, getContentPane());
        Method method = ReflectionHelper.method(-4191600618426507565L, seed);
        try {
          ready = (Boolean) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ready) {
          return;
        }
      }

      try {
        Object[] loggerArguments = ReflectionHelper.args(loggerSeed);
        Method loggerMethod = ReflectionHelper.method(-4068372691700666671L, seed);
        EventLogger logger;
        try {
          // The logger is fetched first so that the log call near the end runs on this same
          // instance.
          logger = (EventLogger) loggerMethod.invoke(null, loggerArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Re-reads the flag. If only validation let the flow through, the flag is still false and
        // the second static call runs, which passes the callback and a static field value but not
        // the extra null argument.
        if (ReflectionHelper.field(-4190882439591624012L, seed).getBoolean(this)) {
          Object[] arguments = ReflectionHelper.args(callback, ReflectionHelper.field(-4272498471216973505L, seed).get(null), null, enabledSeed);
          Method method = ReflectionHelper.method(-4284117994797719769L, seed);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] arguments = ReflectionHelper.args(callback, ReflectionHelper.field(-4272498471216973505L, seed).get(null), disabledSeed);
          Method method = ReflectionHelper.method(-4284561491537659258L, seed);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Passes the callback to a static method, after the branch above has run.
        Object[] storeArguments = ReflectionHelper.args(storeSeed, callback);
        Method storeMethod = ReflectionHelper.method(-4191564405186373571L, seed);
        try {
          storeMethod.invoke(null, storeArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] logArguments = ReflectionHelper.args(logSeed);
        Method logMethod = ReflectionHelper.method(-4068208298814292634L, seed);
        try {
          // Logs through the instance fetched before the branch.
          logMethod.invoke(logger, logArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // DialogWrapper closes the dialog with the OK exit code only here, so an exception in any
        // earlier step leaves it open.
        super.doOKAction();
      }
      finally {
        // Runs whether the steps above succeed or throw, and tells the callback whether the flag
        // was unset. An exception thrown here replaces any exception from the try block.
        Gateway cb = callback;
        boolean notApplied = !ReflectionHelper.field(-4190882439591624012L, seed).getBoolean(this);
        Object[] arguments = ReflectionHelper.args(notApplied, finishSeed);
        Method method = ReflectionHelper.method(-4188003906516502985L, seed);
        try {
          method.invoke(cb, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void showWithSplash(long seed) {
    try {
      long showSeed = seed ^ 0x23ceb7b0c9d1L;
      int showSeedHigh = (int) (showSeed >>> 32);
      int showSeedMid = (int) (showSeed << 32 >>> 48);
      int showSeedLow = (int) (showSeed << 48 >>> 48);
      // Hides the splash screen for this dialog's window before the static call and show(). show()
      // blocks until the modal dialog closes.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] arguments = ReflectionHelper.args(showSeedHigh, showSeedMid, (short) showSeedLow,
                                                 ReflectionHelper.field(-333914292061954080L, seed).get(this));
      Method method = ReflectionHelper.method(-337115074589009369L, seed);
      try {
        method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      show();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected @NotNull
  JPanel createSouthAdditionalPanel() {
    try {
      long seed = 117919362237244L;
      long linkSeed = seed ^ 0x19ef8cafa14eL;
      // FlowLayout places, left to right, the link obtained reflectively from this dialog, a
      // 20-pixel gap and the status label.
      JPanel panel = new JPanel(new FlowLayout());
      Object[] arguments = ReflectionHelper.args(linkSeed);
      Method method = ReflectionHelper.method(-4556488371380400350L, seed);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      panel.add(Box.createHorizontalStrut(20));
      panel.add(messageLabel);
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public JButton getOkButton() {
    // Resolves the button through the OK action, so it is null before init() has created the
    // buttons.
    return getButton(getOKAction());
  }

  @Override
  public void setApplyOnOk(boolean apply, long seed) {
    try {
      long updateSeed = seed ^ 0x3f6ebb619fb3L;
      // Stores the apply choice. A false value also sets a second flag to true, and nothing here
      // sets that flag back to false. The reflective call that follows refreshes the OK text.
      ReflectionHelper.field(3138322580353707247L, seed).setBoolean(this, apply);
      if (!apply) {
        ReflectionHelper.field(3138578314229186114L, seed).setBoolean(this, true);
      }
      Object[] arguments = ReflectionHelper.args(updateSeed);
      Method method = ReflectionHelper.method(3138929525340271074L, seed);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Picks the OK label in the same two ways as the constructor. In the first branch a second flag
   * chooses between two decoded table entries; in the second, a field of this dialog and the split
   * fallback seed are passed to a static method.
   */
  private void updateOkText(long seed) {
    try {
      long textSeed = seed ^ 0x8cd6d009517L;
      long fallbackSeed = seed ^ 0x10289b1a7fd8L;
      int fallbackSeedHigh = (int) (fallbackSeed >>> 32);
      int fallbackSeedMid = (int) (fallbackSeed << 32 >>> 48);
      int fallbackSeedLow = (int) (fallbackSeed << 48 >>> 48);
      String text;
      if (ReflectionHelper.field(-5458731441855630500L, seed).getBoolean(this)) {
        Object[] arguments;
        if (ReflectionHelper.field(-5459128868730412559L, seed).getBoolean(this)) {
          arguments = ReflectionHelper.args(textSeed, decodeString(1445308890 + 16735, -1445308890 - 15996, (int) seed), new Object[0]);
        }
        else {
          arguments = ReflectionHelper.args(textSeed, decodeString(1445308890 + 16734, -1445308890 - 543, (int) seed), new Object[0]);
        }
        Method method = ReflectionHelper.method(-5310264650392971102L, seed);
        try {
          text = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-5459066415900340096L, seed).get(this),
                                                   fallbackSeedHigh, fallbackSeedMid, (short) fallbackSeedLow);
        Method method = ReflectionHelper.method(-5459408747536557636L, seed);
        try {
          text = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(text);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void setMessageText(int seedHigh, int seedMid, @Nullable String status, short seedLow) {
    // The seed parameters are ignored; a null status clears the label by setting it to empty text.
    messageLabel.setText(status == null ? "" : status);
  }

  /**
   * Invoked by the replaced cancel action; it only runs a reflectively resolved no-argument method
   * on this dialog.
   */
  private void onHelpClicked(ActionEvent e) {
    try {
      long seed = 54387026139700L;
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-7364132201170520984L, seed);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * First gets an object from a static call and invokes a method on it with a static field value.
   * Only then does it open the IDE's HTTP proxy settings, parented to the dialog's content panel.
   */
  private void onProxySettingsClicked(ActionEvent e) {
    try {
      long seed = 42842469296332L;
      long serviceSeed = seed ^ 0x3881e7afb33aL;
      long eventSeed = seed ^ 0x1d2bda5b276dL;
      Object[] serviceArguments = ReflectionHelper.args(serviceSeed);
      Method serviceMethod = ReflectionHelper.method(-1628833069432831938L, seed);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArguments);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] eventArguments = ReflectionHelper.args(ReflectionHelper.field(-1559919866403465264L, seed).get(null), eventSeed);
      Method eventMethod = ReflectionHelper.method(-1510642969364981474L, seed);
      try {
        eventMethod.invoke(service, eventArguments);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Holds eight entries, filled once by the static initializer.
   */
  private static final String[] encryptedStrings;

  /**
   * A cache parallel to encryptedStrings; an entry stays null until decodeString first decodes
   * that slot.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: every part is XOR-masked with a salt and a 7-step key cycle.
  static {
    // Reads two packed sources, each made of parts that are preceded by a one-character length,
    // and fills the eight slots in order. The first source starts with part length 12 and salt 10,
    // the second with 18 and 116.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\f';
    // Starting at -1 makes the increment land on the first character. After that, the increment
    // steps past the length character read at the end of the previous pass.
    int position = -1;
    int salt = 10;
    boolean lastSource = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int counter = 0;
      do {
        // The mask depends on the character's index modulo 7 and is combined with the source's
        // salt, so the same character decodes differently at different positions.
        int mask = switch (counter % 7) {
          case 0 -> 14;
          case 1 -> 89;
          case 2 -> 16;
          case 3 -> 63;
          case 4 -> 13;
          case 5 -> 95;
          default -> 96;
        };
        chars[counter] = (char) (chars[counter] ^ (salt ^ mask));
        counter++;
      }
      while (counter < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves past the finished part. If the source has more characters, the next one is the
      // length of the following part.
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      // The second source ends the loop; after the first, the state is reset for the second
      // source.
      if (lastSource) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0012';
      position = -1;
      salt = 116;
      lastSource = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[8];
  }

  // Decodes the table entry selected by the key parts and caches the result.
  private static String decodeString(int slot, int salt, int callerKey) {
    // Only the low 16 bits of the mixed value are used, and the result must fall in 0..7 or the
    // array access throws. For example, slot 23795 with callerKey 0 gives 23795 ^ 23792 = 3.
    int key = (slot ^ callerKey ^ 23792) & 0xFFFF;
    // The first call for a key fixes the cached result. Later calls with the same key return it
    // even if salt or callerKey differ.
    if (ProxySettingsDialog.decodedStrings[key] == null) {
      char[] encChars = ProxySettingsDialog.encryptedStrings[key].toCharArray();
      // The low byte of the first encoded character picks an offset from the switch, which is
      // subtracted from each of this value's two low bytes modulo 256.
      int seed = salt ^ callerKey;
      int offset = switch (encChars[0] & 255) {
        case 0 -> 20;
        case 1 -> 186;
        case 2 -> 81;
        case 3 -> 187;
        case 4 -> 141;
        case 5 -> 189;
        case 6 -> 179;
        case 7 -> 18;
        case 8 -> 202;
        case 9 -> 76;
        case 10 -> 254;
        case 11 -> 160;
        case 12 -> 241;
        case 13 -> 158;
        case 14 -> 171;
        case 15 -> 36;
        case 16 -> 12;
        case 17 -> 151;
        case 18 -> 86;
        case 19 -> 40;
        case 20 -> 16;
        case 21 -> 217;
        case 22 -> 83;
        case 23 -> 69;
        case 24 -> 159;
        case 25 -> 156;
        case 26 -> 132;
        case 27 -> 93;
        case 28 -> 94;
        case 29 -> 133;
        case 30 -> 37;
        case 31 -> 125;
        case 32 -> 131;
        case 33 -> 15;
        case 34 -> 6;
        case 35 -> 33;
        case 36 -> 212;
        case 37 -> 148;
        case 38 -> 177;
        case 39 -> 38;
        case 40 -> 130;
        case 41 -> 138;
        case 42 -> 31;
        case 43 -> 204;
        case 44 -> 106;
        case 45 -> 0;
        case 46 -> 234;
        case 47 -> 10;
        case 48 -> 247;
        case 49 -> 77;
        case 50 -> 64;
        case 51 -> 231;
        case 52 -> 174;
        case 53 -> 255;
        case 54 -> 87;
        case 55 -> 183;
        case 56 -> 196;
        case 57 -> 112;
        case 58 -> 67;
        case 59 -> 117;
        case 60 -> 129;
        case 61 -> 252;
        case 62 -> 19;
        case 63 -> 168;
        case 64 -> 128;
        case 65 -> 200;
        case 66 -> 214;
        case 67 -> 244;
        case 68 -> 230;
        case 69 -> 59;
        case 70 -> 191;
        case 71 -> 250;
        case 72 -> 21;
        case 73 -> 208;
        case 74 -> 232;
        case 75 -> 192;
        case 76 -> 207;
        case 77 -> 95;
        case 78 -> 153;
        case 79 -> 72;
        case 80 -> 235;
        case 81 -> 169;
        case 82 -> 166;
        case 83 -> 120;
        case 84 -> 146;
        case 85 -> 218;
        case 86 -> 78;
        case 87 -> 123;
        case 88 -> 205;
        case 89 -> 62;
        case 90 -> 144;
        case 91 -> 30;
        case 92 -> 1;
        case 93 -> 193;
        case 94 -> 115;
        case 95 -> 11;
        case 96 -> 126;
        case 97 -> 54;
        case 98 -> 251;
        case 99 -> 26;
        case 100 -> 229;
        case 101 -> 101;
        case 102 -> 162;
        case 103 -> 163;
        case 104 -> 2;
        case 105 -> 60;
        case 106 -> 53;
        case 107 -> 206;
        case 108 -> 63;
        case 109 -> 249;
        case 110 -> 51;
        case 111 -> 43;
        case 112 -> 107;
        case 113 -> 139;
        case 114 -> 194;
        case 115 -> 105;
        case 116 -> 224;
        case 117 -> 85;
        case 118 -> 65;
        case 119 -> 47;
        case 120 -> 46;
        case 121 -> 103;
        case 122 -> 79;
        case 123 -> 240;
        case 124 -> 104;
        case 125 -> 80;
        case 126 -> 84;
        case 127 -> 147;
        case 128 -> 223;
        case 129 -> 237;
        case 130 -> 23;
        case 131 -> 102;
        case 132 -> 89;
        case 133 -> 17;
        case 134 -> 56;
        case 135 -> 28;
        case 136 -> 152;
        case 137 -> 226;
        case 138 -> 121;
        case 139 -> 149;
        case 140 -> 29;
        case 141 -> 185;
        case 142 -> 182;
        case 143 -> 127;
        case 144 -> 58;
        case 145 -> 253;
        case 146 -> 197;
        case 147 -> 32;
        case 148 -> 176;
        case 149 -> 170;
        case 150 -> 57;
        case 151 -> 27;
        case 152 -> 201;
        case 153 -> 61;
        case 154 -> 124;
        case 155 -> 42;
        case 156 -> 178;
        case 157 -> 39;
        case 158 -> 220;
        case 159 -> 25;
        case 160 -> 90;
        case 161 -> 246;
        case 162 -> 181;
        case 163 -> 55;
        case 164 -> 190;
        case 165 -> 22;
        case 166 -> 118;
        case 167 -> 14;
        case 168 -> 108;
        case 169 -> 96;
        case 170 -> 48;
        case 171 -> 122;
        case 172 -> 111;
        case 173 -> 41;
        case 174 -> 161;
        case 175 -> 236;
        case 176 -> 116;
        case 177 -> 225;
        case 178 -> 97;
        case 179 -> 195;
        case 180 -> 238;
        case 181 -> 165;
        case 182 -> 248;
        case 183 -> 188;
        case 184 -> 24;
        case 185 -> 221;
        case 186 -> 134;
        case 187 -> 180;
        case 188 -> 98;
        case 189 -> 243;
        case 190 -> 142;
        case 191 -> 82;
        case 192 -> 209;
        case 193 -> 203;
        case 194 -> 91;
        case 195 -> 119;
        case 196 -> 66;
        case 197 -> 99;
        case 198 -> 4;
        case 199 -> 74;
        case 200 -> 164;
        case 201 -> 211;
        case 202 -> 216;
        case 203 -> 172;
        case 204 -> 222;
        case 205 -> 157;
        case 206 -> 213;
        case 207 -> 245;
        case 208 -> 154;
        case 209 -> 198;
        case 210 -> 233;
        case 211 -> 50;
        case 212 -> 228;
        case 213 -> 68;
        case 214 -> 52;
        case 215 -> 49;
        case 216 -> 227;
        case 217 -> 215;
        case 218 -> 8;
        case 219 -> 210;
        case 220 -> 239;
        case 221 -> 219;
        case 222 -> 167;
        case 223 -> 145;
        case 224 -> 114;
        case 225 -> 34;
        case 226 -> 9;
        case 227 -> 113;
        case 228 -> 5;
        case 229 -> 155;
        case 230 -> 92;
        case 231 -> 35;
        case 232 -> 109;
        case 233 -> 3;
        case 234 -> 71;
        case 235 -> 184;
        case 236 -> 175;
        case 237 -> 44;
        case 238 -> 135;
        case 239 -> 100;
        case 240 -> 199;
        case 241 -> 143;
        case 242 -> 137;
        case 243 -> 73;
        case 244 -> 150;
        case 245 -> 7;
        case 246 -> 173;
        case 247 -> 140;
        case 248 -> 88;
        case 249 -> 13;
        case 250 -> 75;
        case 251 -> 242;
        case 252 -> 70;
        case 253 -> 45;
        case 254 -> 136;
        default -> 110;
      };
      // Wraps into 0..255. For example, a low byte of 5 with offset 20 gives -15, which becomes
      // 241.
      int n = (seed & 255) - offset;
      if (n < 0) {
        n += 256;
      }
      int calc2 = ((seed & 65535) >>> 8) - offset;
      if (calc2 < 0) {
        calc2 += 256;
      }
      // Even indices use n and odd indices use calc2. After each character, the running value
      // becomes the decoded character XOR the previous value rotated left five bits within a byte,
      // so every position depends on all earlier ones of the same parity.
      for (int counter = 0; counter < encChars.length; counter++) {
        if (counter % 2 == 0) {
          encChars[counter] = (char) (encChars[counter] ^ n);
          n = (encChars[counter] ^ (n << 5 | n >>> 3)) & 255;
        } else {
          encChars[counter] = (char) (encChars[counter] ^ calc2);
          calc2 = (encChars[counter] ^ (calc2 << 5 | calc2 >>> 3)) & 255;
        }
      }
      // Interning means repeated lookups of this key return the identical String instance.
      ProxySettingsDialog.decodedStrings[key] = new String(encChars).intern();
    }
    return ProxySettingsDialog.decodedStrings[key];
  }

  // Rethrows any throwable, checked ones included, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so the original throwable leaves unchanged.
    // The RuntimeException return type lets callers write throw rethrow(t) and satisfy the
    // compiler's flow checks.
    throw (T) thrown;
  }
}
