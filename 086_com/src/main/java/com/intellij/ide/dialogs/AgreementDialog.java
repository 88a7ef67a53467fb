package com.intellij.ide.dialogs;

import com.intellij.ide.license.ComponentHost;
import com.intellij.ide.eventlog.SessionEventLogger;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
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
 * Implements AgreementView, so callers drive the open dialog through setAgreed, setMessageText,
 * showDialog and getOkButton rather than touching its Swing parts.
 */
final class AgreementDialog extends DialogWrapper implements AgreementView {

  /**
   * Serves as the dialog's center content and is registered with the Disposer in the constructor,
   * so its lifetime ends with the dialog's.
   */
  private final AgreementPanel centerPanel;
  /**
   * The context whose result method doOKAction calls in its finally block with the outcome of the
   * OK press.
   */
  private final FirstRunContext callback;
  /**
   * Shown in the button row next to the proxy link; setMessageText replaces its text.
   */
  private final JLabel messageLabel;

  private boolean agreed = false;
  private boolean declined = false;

  /**
   * Filled once by the static initializer and never changed afterwards; decode() reads entries by
   * slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same slots as encodedStrings; a null entry means that slot has not yet been
   * decoded.
   */
  private static final String[] decodedStrings;

  // Builds the table of encoded strings that decode() reads from
  static {
    // Holds the decoded chunks in the order they are read; count is the next free slot, so at most
    // eight chunks fit.
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; each later chunk length is read from the character that comes
    // right after the previous chunk.
    char chunkLength = '\f';
    // Starts at -1 because the loop advances offset before it slices, so the first chunk begins at
    // index 0.
    int offset = -1;
    tableLoop:
    while (true) {
      // The XOR seed for the first source is 120; the second source below uses 90.
      int seed = 120;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // pass -1 marks the first source; after it is used up, pass switches to 0 and the second
      // source is read with the case 0 branch.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int key = seed;
        // When ready is true, the loop first checks whether every character is done; otherwise it
        // transforms the character at position, then sets ready again. Together these steps XOR
        // each character of the chunk exactly once.
        boolean ready = charCount > 1;
        while (true) {
          if (ready) {
            if (charCount <= position) {
              // Interning makes equal table entries share one String instance.
              String value = new String(chars).intern();
              switch (currentPass) {
                case 0:
                  table[count++] = value;
                  // Moves offset past the stored chunk; if more data remains, the character at the
                  // new offset gives the next chunk length, and the offset++ before the next
                  // substring skips over that length character.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Runs once the second source is used up: both arrays are published together,
                  // which ends the static initializer.
                  encodedStrings = table;
                  decodedStrings = new String[8];
                  break tableLoop;
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue tableLoop;
                  }
                  // The first source is used up, so its state is reset to read the second source
                  // from its start, with an initial chunk length of 18 and the seed set just
                  // below.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0012';
                  offset = -1;
                  break;
              }
              // Shared tail for the case 0 branch and for the switch between sources: it slices
              // the next chunk with seed 90 and makes pass 0 the current pass.
              seed = 90;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            ready = false;
            continue;
          }
          int mixKey = key;
          int target = position;
          // With the nonzero seeds used here, key is never zero, so this loop runs once per
          // character and then hands control back through ready.
          while (true) {
            char original = chars[target];
            int mask;
            // The mask repeats every seven positions. For example, at position 9 (9 % 7 = 2) the
            // mask is 127, and with seed 120 the character is XORed with 120 ^ 127 = 7; at
            // position 0 with seed 90 it is XORed with 90 ^ 54 = 108.
            switch (position % 7) {
              case 0:
                mask = 54;
                break;
              case 1:
                mask = 77;
                break;
              case 2:
                mask = 127;
                break;
              case 3:
                mask = 117;
                break;
              case 4:
                mask = 115;
                break;
              case 5:
                mask = 74;
                break;
              default:
                mask = 47;
                break;
            }
            chars[target] = (char) (original ^ (mixKey ^ mask));
            position++;
            if (key != 0) {
              ready = true;
              break;
            }
            mixKey = key;
            target = key;
          }
        }
      }
    }
  }

  /**
   * Every reflective step is inside one try, and the catch rethrows whatever is thrown without
   * wrapping it, so a failure at any step ends construction with the original exception.
   */
  AgreementDialog(FirstRunContext callback, long pid) {
    super(null, true, IdeModalityType.IDE);
    // Each key is pid XORed with a fixed constant, so the values passed to the helper calls below
    // depend on the pid the caller supplies.
    long panelKey = pid ^ 0x7e98729b56cfL;
    long textKey = pid ^ 0x1645e38d1854L;
    long defaultTextKey = pid ^ 0x3b87347060d2L;
    // preFun decides the branch taken when the OK text is chosen below.
    int[] preFun = ObfuscationGuard.flags();
    try {
      // These two boolean fields are set through handles before anything reads them; the OK-text
      // branch below tests the first handle again.
      ReflectionHelper.field(-1016551417220953001L, pid).setBoolean(this, true);
      ReflectionHelper.field(-1016541103645802503L, pid).setBoolean(this, false);
      // messageLabel is assigned directly here and then read back through a handle on the next
      // line, so this assignment must come first.
      messageLabel = new JLabel();
      ((JLabel) ReflectionHelper.field(-1016460375999978870L, pid).get(this)).setForeground(JBColor.GRAY);
      this.callback = callback;
      // The panel is created with the same callback and with this dialog as its view; it must be
      // assigned before the next line reads it back through a handle to give it a one-pixel bottom
      // border line.
      centerPanel = new AgreementPanel(callback, panelKey, this);
      ((AgreementPanel) ReflectionHelper.field(-1016404407562549935L, pid).get(this)).setBorder(
        JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // A null preFun with the first flag still set picks text from a decoded table entry and an
      // empty argument array; any other state picks text from a field value passed to a different
      // static method.
      if (preFun == null && ReflectionHelper.field(-1016551417220953001L, pid).getBoolean(this)) {
        Object[] textArgs = ReflectionHelper.args(decode(492429990 - (char) -30548, 492429990 - (char) -29017, (int) pid),
                                                  textKey, new Object[0]);
        Method textMethod = ReflectionHelper.method(-894146139726322494L, pid);
        try {
          okText = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          // Unwrapping the reflective wrapper lets the outer catch rethrow the exception that the
          // invoked method actually threw.
          throw e.getTargetException();
        }
      } else {
        Object[] textArgs = ReflectionHelper.args(ReflectionHelper.field(-1016284198130378600L, pid).get(this),
                                                  defaultTextKey);
        Method textMethod = ReflectionHelper.method(-1016258574199661525L, pid);
        try {
          okText = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The button text is set before init() so the OK button is created with this label.
      setOKButtonText(okText);
      // Disabling the cancel action before init() and hiding its button afterwards leaves OK as
      // the only visible button; window closing and the cancel paths are handled by the overrides
      // further down.
      getCancelAction().setEnabled(false);
      // init() builds the center and south panels and their buttons, so getButton on the next line
      // can only find the cancel button after this call.
      init();
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel's disposal to the dialog's Disposable, so closing the dialog also disposes
      // the panel.
      Disposer.register(this.getDisposable(),
                        (AgreementPanel) ReflectionHelper.field(-1016404407562549935L, pid).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always ends in an IllegalStateException whose message is built from a decoded format and two
   * decoded arguments.
   */
  private static void fail(int code) {
    // A fixed pid; its low 32 bits serve as the key for every decode() call in this method.
    long pid = 28468088183100L;
    int[] preFun = ObfuscationGuard.flags();
    String format = decode(-1045021110 - -(char) -2938,
                           -1045021110 - -(char) -10204,
                           (int) pid);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decode(-1045021110 - -(char) -2937,
                           1045021110 - (char) -1124,
                           (int) pid);
    // Code 1 picks one second argument and any other code picks another; when preFun is non-null,
    // the second argument stays null.
    if (preFun == null) {
      switch (code) {
        case 1:
          formatArgs[1] = decode(-1045021110 - -(char) -2935,
                                 1045021110 - (char) -1140,
                                 (int) pid);
          break;
        default:
          formatArgs[1] = decode(-1045021110 - -(char) -2936,
                                 1044890040 + (char) -7069,
                                 (int) pid);
          break;
      }
    }
    throw new IllegalStateException(String.format(
      format,
      formatArgs));
  }

  /**
   * Called reflectively while the south panel is built; it returns a link that opens the proxy
   * settings when clicked.
   */
  private JComponent createLinkComponent(long pid) {
    try {
      // The link text comes from a static method called reflectively with a decoded table entry, a
      // key derived from pid and an empty argument array.
      Object[] textArgs = ReflectionHelper.args(decode(-1028506290 + -(char) -29181,
                                                       -1028506290 - 23949,
                                                       (int) pid), pid ^ 0x222f3c65eee4L, new Object[0]);
      Method textMethod = ReflectionHelper.method(371387231299670642L, pid);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The method reference ties the link's click to openProxySettings; the link text is whatever
      // the reflective call returned.
      return new ActionLink(text, this::openProxySettings);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Forwards host to an instance method of the object held in a field and returns that method's
   * ActionResult unchanged.
   */
  ActionResult createConfigurable(ComponentHost host, long pid) {
    try {
      long packedKey = pid ^ 0x6e0366c009d7L;
      // Splits the 64-bit key into three parts: bits 48 to 63, bits 32 to 47 and bits 0 to 31. For
      // example, a key of 0x0001000200000003 gives keyHigh 1, keyMiddle 2 and keyLow 3, which are
      // then passed as a char, a short and an int.
      int keyHigh = (int) (packedKey >>> 48);
      int keyMiddle = (int) (packedKey << 16 >>> 48);
      int keyLow = (int) (packedKey << 32 >>> 32);
      Object target = ReflectionHelper.field(2247615277641837445L, pid).get(this);
      Object[] callArgs = ReflectionHelper.args(host, (char) keyHigh, (short) keyMiddle, keyLow);
      Method callMethod = ReflectionHelper.method(2251560516302958443L, pid);
      try {
        return (ActionResult) callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    // Asks the object held in a field for the component to focus, using the same three-part key
    // split as createConfigurable.
    try {
      long pid = 82125856086749L;
      long packedKey = pid ^ 0x7645a15c4831L;
      int keyHigh = (int) (packedKey >>> 48);
      int keyMiddle = (int) (packedKey << 16 >>> 48);
      int keyLow = (int) (packedKey << 32 >>> 32);
      int[] preFun = ObfuscationGuard.flags();
      Object target = ReflectionHelper.field(-7410016520231998050L, pid).get(this);
      Object[] callArgs = ReflectionHelper.args((char) keyHigh, (short) keyMiddle, keyLow);
      Method callMethod = ReflectionHelper.method(-7411796061184073475L, pid);
      JComponent component;
      try {
        component = (JComponent) callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-null preFun, the delegate's answer is returned even if it is null; otherwise a
      // null answer falls back to DialogWrapper's default choice.
      if (preFun != null) {
        return component;
      }
      return component != null ? component : super.getPreferredFocusedComponent();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      try {
        // Returns the panel object read from a field through a handle with a fixed pid; no new
        // panel is built here.
        return (AgreementPanel) ReflectionHelper.field(-8827302012931296821L, 119916365448L)
                                                .get(this);
      } catch (IllegalStateException e) {
        // The caught IllegalStateException is rethrown as is and then reaches the outer catch,
        // which also rethrows it unchanged.
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    // Leaves the content pane without a border, so the center panel's own bottom line is the only
    // separator from the button row.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    // Because the content pane has no border, the button row receives the dialog's default border
    // here to keep its spacing.
    southPanel.setBorder(this.createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off the dialog's automatic size adjustment once the default actions exist.
    this.setAutoAdjustable(false);
  }

  @NotNull
  @Override
  protected ActionListener createCancelAction() {
    // Replaces the default cancel listener, so the cancel keystroke goes to onCancelClicked
    // instead of closing the dialog directly.
    return this::onCancelClicked;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long pid = 136530695733813L;
      int[] preFun = ObfuscationGuard.flags();
      // A non-null preFun makes this override do nothing at all, so the dialog stays open.
      if (preFun != null) {
        return;
      }
      if (source instanceof WindowEvent) {
        // A window-closing event is handed to a reflectively invoked method on this dialog and
        // never reaches super, so the close box does not cancel through the default path.
        if (source.getID() == WindowEvent.WINDOW_CLOSING) {
          Object[] callArgs = ReflectionHelper.emptyArgs();
          Method callMethod = ReflectionHelper.method(-4482051597719562663L, pid);
          try {
            callMethod.invoke(this, callArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Any other event falls through to DialogWrapper's normal cancel handling.
      super.doCancelAction(source);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long pid = 45434112515413L;
      Object[] callArgs = ReflectionHelper.emptyArgs();
      Method callMethod = ReflectionHelper.method(2210379765130053945L, pid);
      try {
        callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long pid = 74504529450263L;
      // The check key and log key are each split into 16-, 16- and 32-bit parts in the same way as
      // in createConfigurable.
      long checkKey = pid ^ 0x74081a807b9fL;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 48);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long loggerKey = pid ^ 0x1acacbf5da18L;
      long agreedKey = pid ^ 0x3947163cd2afL;
      long defaultKey = pid ^ 0xa768fa938ecL;
      long saveKey = pid ^ 0x2ccbea2ad91L;
      long logKey = pid ^ 0x7e80c568cf95L;
      int logHigh = (int) (logKey >>> 48);
      int logMiddle = (int) (logKey << 16 >>> 48);
      int logLow = (int) (logKey << 32 >>> 32);
      long resultKey = pid ^ 0x6380b757f67L;
      int[] preFun = ObfuscationGuard.flags();

      boolean accepted = ReflectionHelper.field(1648640733626100562L, pid).getBoolean(this);
      // The static check runs only when the flag is clear and preFun is null; a non-null preFun
      // leaves accepted exactly as the field holds it.
      if (preFun == null && !accepted) {
        Object[] checkArgs = ReflectionHelper.args((char) checkHigh, (short) checkMiddle, this.getContentPane(), checkLow);
        Method checkMethod = ReflectionHelper.method(1648517445529619019L, pid);
        try {
          accepted = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!accepted) {
        // This return comes before the try, so a rejected press skips the finally block and
        // reports nothing to the context.
        return;
      }

      try {
        // The logger is obtained from a static method before any recording, and it is used only
        // after the record and save steps succeed.
        Object[] loggerArgs = ReflectionHelper.args(loggerKey);
        Method loggerMethod = ReflectionHelper.method(1494759127001891287L, pid);
        SessionEventLogger logger;
        try {
          logger = (SessionEventLogger) loggerMethod.invoke(null, loggerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The same flag that allowed acceptance picks which of two static recording methods
        // receives the callback object and a static field value; the two methods take their
        // arguments in different orders.
        if (preFun == null && ReflectionHelper.field(1648640733626100562L, pid).getBoolean(this)) {
          Object[] recordArgs = ReflectionHelper.args(ReflectionHelper.field(1648373762338160541L, pid).get(this),
                                                      ReflectionHelper.field(1693900828400231589L, pid).get(null),
                                                      null, agreedKey);
          Method recordMethod = ReflectionHelper.method(1710874585573548542L, pid);
          try {
            recordMethod.invoke(null, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] recordArgs = ReflectionHelper.args(ReflectionHelper.field(1648373762338160541L, pid).get(this),
                                                      defaultKey,
                                                      ReflectionHelper.field(1693900828400231589L, pid).get(null));
          Method recordMethod = ReflectionHelper.method(1711022607378818625L, pid);
          try {
            recordMethod.invoke(null, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Runs after recording, with the same callback object read from its field.
        Object[] saveArgs = ReflectionHelper.args(ReflectionHelper.field(1648373762338160541L, pid).get(this), saveKey);
        Method saveMethod = ReflectionHelper.method(1652622495731494239L, pid);
        try {
          saveMethod.invoke(null, saveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] logArgs = ReflectionHelper.args((char) logHigh, (short) logMiddle, logLow);
        Method logMethod = ReflectionHelper.method(1494802479233969257L, pid);
        try {
          logMethod.invoke(logger, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // DialogWrapper closes the dialog with the OK exit code only after recording, saving and
        // logging have all finished without throwing.
        super.doOKAction();
      } finally {
        // Runs even when any step above throws, so the context always gets a result once the press
        // was accepted; an exception thrown here replaces any exception still in flight.
        FirstRunContext context = (FirstRunContext) ReflectionHelper.field(1648373762338160541L, pid).get(this);
        boolean result = ReflectionHelper.field(1648640733626100562L, pid).getBoolean(this);
        if (preFun == null) {
          // With a null preFun, the value passed on is the inverse of the flag field, for example
          // a set flag passes false.
          result = !result;
        }
        Object[] resultArgs = ReflectionHelper.args(result, resultKey);
        Method resultMethod = ReflectionHelper.method(1645447760954905136L, pid);
        try {
          resultMethod.invoke(context, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Called by the view's owner to show the dialog; the dialog is modal to the whole IDE, so show()
   * returns only after it is closed.
   */
  @Override
  public void showDialog(long pid) {
    try {
      long showKey = pid ^ 0x4bb65517edf3L;
      // Passes the dialog window to the splash helper before anything is made visible.
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      // A static method called with a field value and a derived key runs before show(), so its
      // effects are in place when the dialog first paints.
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(-1603532005747818302L, pid).get(this), showKey);
      Method callMethod = ReflectionHelper.method(-1607242573416204461L, pid);
      try {
        callMethod.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void setAgreed(boolean agreed, long pid) {
    try {
      long updateKey = pid ^ 0x1d786eb2148cL;
      int[] preFun = ObfuscationGuard.flags();
      ReflectionHelper.field(7889198913399132367L, pid)
                      .setBoolean(this, agreed);
      // With a non-null preFun, only the stored value changes and nothing on screen is refreshed.
      if (preFun != null) {
        return;
      }
      // This second flag is only ever set to true here, so once agreement has been withdrawn the
      // flag stays set for the rest of the dialog's life.
      if (!agreed) {
        ReflectionHelper.field(7889442345420464993L, pid).setBoolean(this,
                                                                     true);
      }

      Object[] callArgs = ReflectionHelper.args(updateKey);
      Method callMethod = ReflectionHelper.method(7886421692504729539L, pid);
      try {
        callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Chooses the OK label from the two flag fields, then applies it with setOKButtonText.
   */
  private void updateOkButtonText(long pid) {
    try {
      long data = pid ^ 0x607e5e129040L;
      long data2 = pid ^ 0x4dbc89efe8c6L;
      int[] preFun = ObfuscationGuard.flags();
      String text;
      // When the first flag is set and preFun is null, the label comes from one of two decoded
      // table entries; otherwise it comes from a field value passed to a different static method.
      if (preFun == null && ReflectionHelper.field(8786538148139074627L, pid).getBoolean(this)) {
        int selector = ReflectionHelper.field(8786790583479056365L, pid).getBoolean(this) ? 1 : 0;
        // A non-negative pid with the second flag set selects the first entry directly.
        if (pid >= 0L && selector != 0) {
          Object[] textArgs = ReflectionHelper.args(decode(-1597612230 - -29362, -1597612230 - -9223, (int) pid),
                                                    data, new Object[0]);
          Method textMethod = ReflectionHelper.method(8900006669896707286L, pid);
          try {
            text = (String) textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // For a non-negative pid, selector is replaced with the id of the second entry; with a
          // negative pid the 0 or 1 computed above is used as the id.
          if (pid >= 0L) {
            selector = -1597612230 - -29363;
          }
          Object[] textArgs = ReflectionHelper.args(decode(selector, 1597612230 - 9901, (int) pid),
                                                    data, new Object[0]);
          Method textMethod = ReflectionHelper.method(8900006669896707286L, pid);
          try {
            text = (String) textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        Object[] textArgs = ReflectionHelper.args(ReflectionHelper.field(8786831645681848460L, pid).get(this), data2);
        Method textMethod = ReflectionHelper.method(8787068289579603007L, pid);
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      this.setOKButtonText(text);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void setMessageText(@Nullable long data, @Nullable String text) {
    try {
      int[] preFun = ObfuscationGuard.flags();
      JLabel label;
      String labelText;
      try {
        label = (JLabel) ReflectionHelper.field(3517227904080421793L, data)
                                         .get(this);
        // With a null preFun, a null text is turned into an empty string by StringUtil.notNullize;
        // otherwise the label receives the text as given.
        if (preFun == null) {
          labelText = StringUtil.notNullize(text);
        } else {
          labelText = text;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }

      label.setText(labelText);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public JButton getOkButton() {
    // Returns null if called before init() has created the buttons.
    return this.getButton(this.getOKAction());
  }

  @NotNull
  @Override
  protected JPanel createSouthAdditionalPanel() {
    try {
      long pid = 6319916912095L;
      long linkKey = pid ^ 0x2fcb4529097dL;
      int[] preFun = ObfuscationGuard.flags();
      JPanel panel = new JPanel(new FlowLayout());
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(1020056586692506785L, pid);
      JComponent link;
      try {
        // The link is built by a reflectively invoked instance method with a derived key, so it
        // exists before the panel is assembled.
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      int gap = 20;
      if (preFun == null) {
        panel.add(Box.createHorizontalStrut(gap));
        panel.add((JLabel) ReflectionHelper.field(1020581046456098119L, pid)
                                           .get(this));
        return panel;
      }
      // When preFun is non-null, the gap width goes to a static method instead, and the returned
      // panel holds only the link.
      Object[] reportArgs = ReflectionHelper.args(gap);
      Method reportMethod = ReflectionHelper.method(1019964372326984065L, pid);
      try {
        reportMethod.invoke(null, reportArgs);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The cancel keystroke arrives here; the event itself is ignored, and the work goes to a
   * no-argument method on this dialog looked up by id.
   */
  private void onCancelClicked(ActionEvent event) {
    try {
      long pid = 41449847196071L;
      Object[] callArgs = ReflectionHelper.emptyArgs();
      Method callMethod = ReflectionHelper.method(747268027447369163L, pid);
      try {
        callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The action of the proxy link; the event is ignored.
   */
  private void openProxySettings(ActionEvent event) {
    try {
      long pid = 14547750871471L;
      long data = pid ^ 0x543312732ea0L;
      long data2 = pid ^ 0x171560f4b0d0L;
      // A static method returns the object on which the next call runs, with a static field value
      // and a derived key as its arguments.
      Object[] targetArgs = ReflectionHelper.args(data);
      Method targetMethod = ReflectionHelper.method(-2304086571663592081L, pid);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(-2073415949405401059L, pid)
                                                                .get(null), data2);
      Method callMethod = ReflectionHelper.method(-2131730582130814571L, pid);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opens the HTTP proxy settings editor with this dialog's content panel as its parent.
      HttpConfigurable.editConfigurable(this.getContentPanel());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged, so a caller can write throw passThrough(e) and rethrow the
   * same instance.
   */
  private static IllegalStateException passThrough(IllegalStateException ise) {
    return ise;
  }

  // Decodes an entry of the string table once and caches the result
  private static String decode(int id, int salt, int key) {
    // XORing id with key and a fixed constant, then keeping the low 16 bits, gives the slot; the
    // slot must fall within the eight table entries, and callers pick id and salt to suit the pid
    // they pass as key.
    int slot = (id ^ key ^ 0xffffabe8) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a shift from a fixed 256-entry table;
      // that shift offsets both keystreams.
      switch (chars[0] & 0xff) {
        case 0: shift = 134; break;
        case 1: shift = 211; break;
        case 2: shift = 171; break;
        case 3: shift = 37; break;
        case 4: shift = 185; break;
        case 5: shift = 116; break;
        case 6: shift = 10; break;
        case 7: shift = 6; break;
        case 8: shift = 163; break;
        case 9: shift = 254; break;
        case 10: shift = 146; break;
        case 11: shift = 170; break;
        case 12: shift = 62; break;
        case 13: shift = 47; break;
        case 14: shift = 137; break;
        case 15: shift = 193; break;
        case 16: shift = 119; break;
        case 17: shift = 108; break;
        case 18: shift = 178; break;
        case 19: shift = 88; break;
        case 20: shift = 4; break;
        case 21: shift = 229; break;
        case 22: shift = 43; break;
        case 23: shift = 13; break;
        case 24: shift = 133; break;
        case 25: shift = 196; break;
        case 26: shift = 45; break;
        case 27: shift = 177; break;
        case 28: shift = 21; break;
        case 29: shift = 135; break;
        case 30: shift = 65; break;
        case 31: shift = 106; break;
        case 32: shift = 124; break;
        case 33: shift = 94; break;
        case 34: shift = 248; break;
        case 35: shift = 186; break;
        case 36: shift = 0; break;
        case 37: shift = 59; break;
        case 38: shift = 181; break;
        case 39: shift = 55; break;
        case 40: shift = 203; break;
        case 41: shift = 66; break;
        case 42: shift = 42; break;
        case 43: shift = 105; break;
        case 44: shift = 145; break;
        case 45: shift = 138; break;
        case 46: shift = 127; break;
        case 47: shift = 209; break;
        case 48: shift = 18; break;
        case 49: shift = 157; break;
        case 50: shift = 32; break;
        case 51: shift = 24; break;
        case 52: shift = 169; break;
        case 53: shift = 165; break;
        case 54: shift = 151; break;
        case 55: shift = 208; break;
        case 56: shift = 156; break;
        case 57: shift = 33; break;
        case 58: shift = 230; break;
        case 59: shift = 22; break;
        case 60: shift = 112; break;
        case 61: shift = 136; break;
        case 62: shift = 192; break;
        case 63: shift = 26; break;
        case 64: shift = 53; break;
        case 65: shift = 19; break;
        case 66: shift = 109; break;
        case 67: shift = 201; break;
        case 68: shift = 20; break;
        case 69: shift = 219; break;
        case 70: shift = 95; break;
        case 71: shift = 48; break;
        case 72: shift = 223; break;
        case 73: shift = 155; break;
        case 74: shift = 207; break;
        case 75: shift = 80; break;
        case 76: shift = 101; break;
        case 77: shift = 210; break;
        case 78: shift = 141; break;
        case 79: shift = 204; break;
        case 80: shift = 89; break;
        case 81: shift = 191; break;
        case 82: shift = 216; break;
        case 83: shift = 67; break;
        case 84: shift = 61; break;
        case 85: shift = 246; break;
        case 86: shift = 164; break;
        case 87: shift = 180; break;
        case 88: shift = 14; break;
        case 89: shift = 128; break;
        case 90: shift = 235; break;
        case 91: shift = 222; break;
        case 92: shift = 215; break;
        case 93: shift = 7; break;
        case 94: shift = 172; break;
        case 95: shift = 161; break;
        case 96: shift = 220; break;
        case 97: shift = 143; break;
        case 98: shift = 103; break;
        case 99: shift = 212; break;
        case 100: shift = 232; break;
        case 101: shift = 83; break;
        case 102: shift = 57; break;
        case 103: shift = 139; break;
        case 104: shift = 82; break;
        case 105: shift = 93; break;
        case 106: shift = 154; break;
        case 107: shift = 41; break;
        case 108: shift = 142; break;
        case 109: shift = 152; break;
        case 110: shift = 130; break;
        case 111: shift = 236; break;
        case 112: shift = 187; break;
        case 113: shift = 252; break;
        case 114: shift = 239; break;
        case 115: shift = 54; break;
        case 116: shift = 15; break;
        case 117: shift = 250; break;
        case 118: shift = 253; break;
        case 119: shift = 228; break;
        case 120: shift = 244; break;
        case 121: shift = 214; break;
        case 122: shift = 213; break;
        case 123: shift = 72; break;
        case 124: shift = 144; break;
        case 125: shift = 69; break;
        case 126: shift = 1; break;
        case 127: shift = 115; break;
        case 128: shift = 118; break;
        case 129: shift = 150; break;
        case 130: shift = 50; break;
        case 131: shift = 51; break;
        case 132: shift = 11; break;
        case 133: shift = 102; break;
        case 134: shift = 121; break;
        case 135: shift = 92; break;
        case 136: shift = 175; break;
        case 137: shift = 190; break;
        case 138: shift = 168; break;
        case 139: shift = 68; break;
        case 140: shift = 131; break;
        case 141: shift = 202; break;
        case 142: shift = 8; break;
        case 143: shift = 129; break;
        case 144: shift = 194; break;
        case 145: shift = 63; break;
        case 146: shift = 79; break;
        case 147: shift = 86; break;
        case 148: shift = 71; break;
        case 149: shift = 166; break;
        case 150: shift = 249; break;
        case 151: shift = 122; break;
        case 152: shift = 113; break;
        case 153: shift = 174; break;
        case 154: shift = 120; break;
        case 155: shift = 243; break;
        case 156: shift = 233; break;
        case 157: shift = 179; break;
        case 158: shift = 153; break;
        case 159: shift = 30; break;
        case 160: shift = 123; break;
        case 161: shift = 125; break;
        case 162: shift = 58; break;
        case 163: shift = 251; break;
        case 164: shift = 96; break;
        case 165: shift = 182; break;
        case 166: shift = 52; break;
        case 167: shift = 100; break;
        case 168: shift = 36; break;
        case 169: shift = 70; break;
        case 170: shift = 17; break;
        case 171: shift = 197; break;
        case 172: shift = 35; break;
        case 173: shift = 147; break;
        case 174: shift = 81; break;
        case 175: shift = 195; break;
        case 176: shift = 9; break;
        case 177: shift = 98; break;
        case 178: shift = 237; break;
        case 179: shift = 34; break;
        case 180: shift = 31; break;
        case 181: shift = 56; break;
        case 182: shift = 85; break;
        case 183: shift = 184; break;
        case 184: shift = 107; break;
        case 185: shift = 140; break;
        case 186: shift = 110; break;
        case 187: shift = 238; break;
        case 188: shift = 77; break;
        case 189: shift = 234; break;
        case 190: shift = 76; break;
        case 191: shift = 255; break;
        case 192: shift = 84; break;
        case 193: shift = 99; break;
        case 194: shift = 28; break;
        case 195: shift = 247; break;
        case 196: shift = 5; break;
        case 197: shift = 49; break;
        case 198: shift = 160; break;
        case 199: shift = 97; break;
        case 200: shift = 16; break;
        case 201: shift = 38; break;
        case 202: shift = 39; break;
        case 203: shift = 217; break;
        case 204: shift = 224; break;
        case 205: shift = 25; break;
        case 206: shift = 91; break;
        case 207: shift = 226; break;
        case 208: shift = 188; break;
        case 209: shift = 176; break;
        case 210: shift = 64; break;
        case 211: shift = 225; break;
        case 212: shift = 227; break;
        case 213: shift = 132; break;
        case 214: shift = 3; break;
        case 215: shift = 126; break;
        case 216: shift = 231; break;
        case 217: shift = 44; break;
        case 218: shift = 117; break;
        case 219: shift = 158; break;
        case 220: shift = 200; break;
        case 221: shift = 173; break;
        case 222: shift = 87; break;
        case 223: shift = 241; break;
        case 224: shift = 162; break;
        case 225: shift = 75; break;
        case 226: shift = 218; break;
        case 227: shift = 27; break;
        case 228: shift = 40; break;
        case 229: shift = 199; break;
        case 230: shift = 104; break;
        case 231: shift = 189; break;
        case 232: shift = 205; break;
        case 233: shift = 148; break;
        case 234: shift = 73; break;
        case 235: shift = 12; break;
        case 236: shift = 242; break;
        case 237: shift = 114; break;
        case 238: shift = 2; break;
        case 239: shift = 221; break;
        case 240: shift = 240; break;
        case 241: shift = 60; break;
        case 242: shift = 245; break;
        case 243: shift = 29; break;
        case 244: shift = 167; break;
        case 245: shift = 159; break;
        case 246: shift = 90; break;
        case 247: shift = 111; break;
        case 248: shift = 149; break;
        case 249: shift = 23; break;
        case 250: shift = 198; break;
        case 251: shift = 74; break;
        case 252: shift = 78; break;
        case 253: shift = 206; break;
        case 254: shift = 183; break;
        default: shift = 46; break;
      }
      int mixed;
      // evenKey is the low byte of salt ^ key minus the shift, wrapped into 0 to 255. For example,
      // a low byte of 16 with shift 46 gives -30, which becomes 226.
      int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey does the same with bits 8 to 15 of salt ^ key, so characters at even and odd
      // indices use separate keystreams.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char original = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (original ^ evenKey);
          // Each key rotates right by three within eight bits and is then XORed with the character
          // just produced. For example, 226 (binary 11100010) rotates to 92 (binary 01011100)
          // before that XOR, so each output character depends on all earlier characters of its
          // stream.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The decoded value is interned and cached, so later calls for the same slot return the same
      // instance without decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Type erasure turns the cast to T into a no-op, so any Throwable, checked or not, is thrown as
   * is without being declared or wrapped; callers write throw rethrow(t) so the compiler sees the
   * method end in a throw.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t)
    throws T {
    throw (T) t;
  }

}
