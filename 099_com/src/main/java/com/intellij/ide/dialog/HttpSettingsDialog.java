/*
 * A modal IDE-level dialog that places a ProxySettingsPanel above a button row whose OK text,
 * enabled state and message label change at run time. Nearly every field read or write and every
 * call goes through ReflectionHelper, which turns a numeric id plus a long key into a field or a
 * method. Keys pass between methods either whole or split into an int, short and int triple that
 * is rebuilt with shifts. Button and link texts come from reflective calls fed with strings from
 * decryptString or with a field's value. The constructor must run before showDialog, and
 * doOKAction calls back into an ActionSource in a finally block whether or not the OK steps
 * succeed.
 */
package com.intellij.ide.dialog;

import com.intellij.ide.support.PluginNode;
import com.intellij.ide.support.reflect.ReflectionHelper;
import com.intellij.ide.support.tracking.Activity;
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

final class HttpSettingsDialog extends DialogWrapper implements DialogActions {
  // these members are mostly read and written through ReflectionHelper lookups by key
  private final ProxySettingsPanel contentPanel;
  /**
   * Kept as given; the constructor also hands the same object to the ProxySettingsPanel.
   */
  private final ActionSource owner;
  /**
   * Created in the constructor before init() runs, because init() builds the south panel that
   * holds this label.
   */
  private final JLabel messageLabel;

  private boolean allowCancel;
  private boolean okEnabled;

  /**
   * decryptString indexes this table with the low byte of an entry's first char; its 256 entries
   * give a value for every byte from 0 to 255.
   */
  private static final int[] SHIFT_TABLE = {
    236, 114, 75, 160, 175, 205, 55, 221, 123, 93,
    182, 8, 94, 210, 87, 251, 103, 241, 71, 109,
    119, 203, 254, 232, 115, 192, 155, 25, 184, 20,
    18, 127, 140, 14, 214, 66, 246, 143, 38, 226,
    178, 198, 101, 68, 29, 204, 40, 144, 148, 113,
    108, 171, 28, 53, 194, 153, 162, 31, 172, 170,
    24, 152, 212, 132, 35, 110, 229, 245, 83, 7,
    92, 84, 96, 79, 129, 145, 161, 239, 90, 54,
    107, 60, 48, 174, 233, 207, 151, 244, 193, 77,
    176, 118, 180, 112, 139, 128, 102, 141, 206, 197,
    11, 99, 218, 124, 227, 39, 199, 67, 41, 104,
    188, 88, 234, 80, 64, 21, 4, 117, 133, 49,
    159, 1, 250, 142, 105, 16, 191, 30, 240, 15,
    228, 220, 179, 44, 26, 177, 249, 156, 34, 19,
    52, 50, 73, 150, 22, 9, 134, 190, 2, 100,
    168, 146, 61, 12, 0, 209, 116, 70, 217, 58,
    237, 137, 154, 157, 183, 36, 181, 225, 57, 147,
    62, 231, 81, 219, 45, 202, 195, 216, 97, 131,
    106, 10, 74, 125, 211, 17, 72, 253, 224, 185,
    230, 215, 121, 32, 201, 85, 136, 187, 135, 165,
    3, 238, 149, 200, 243, 69, 27, 23, 208, 95,
    235, 223, 91, 82, 98, 189, 89, 42, 164, 248,
    33, 86, 63, 242, 122, 167, 76, 65, 5, 196,
    222, 6, 186, 51, 120, 169, 130, 163, 13, 252,
    126, 166, 37, 255, 247, 173, 47, 46, 138, 158,
    111, 59, 43, 213, 56, 78
  };

  /**
   * Filled once by the static block; decryptString reads entries by slot.
   */
  private static final String[] stringTable;
  /**
   * Has the same length as stringTable and holds each slot's result after its first use, so the
   * work for a slot is done only once.
   */
  private static final String[] stringCache;

  // unpacks the string table used by decryptString
  static {
    // Room for eight entries, matching stringCache.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length is given here; every later chunk length is read from the char that
    // follows the previous chunk.
    char chunkLength = '\f';
    int position = -1;
    int seed = 98;
    boolean lastPart = false;
    while (true) {
      position++;
      // position was advanced past the length char just above, so the chunk starts right after it.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by char position, e.g. index 8 gives 8 % 7 = 1,
        // mask 75, and with seed 98 the char is XORed with 98 ^ 75 = 41.
        switch (index % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 81;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 119;
            break;
          case 5:
            mask = 8;
            break;
          default:
            mask = 37;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal results share one instance.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // More chunks remain in the current packed text, so read the next length and keep going.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The second packed text has been consumed, so unpacking ends.
      if (lastPart) {
        break;
      }
      // Switches to the second packed text with its own first length and seed; lastPart makes this
      // switch happen only once.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0012';
      position = -1;
      seed = 106;
      lastPart = true;
    }
    stringTable = strings;
    stringCache = new String[8];
  }

  HttpSettingsDialog(long key, final ActionSource owner) {
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    // Derived keys are XORed from the caller's key, so each callee gets a value that depends on
    // it.
    long panelKey = key ^ 0x1e72a9728081L;
    long messageKey = key ^ 0x6270a9c88690L;
    long ownerTextKey = key ^ 0x219ecb2111faL;
    boolean disabled = NotificationHelper.isDisabled();
    try {
      ReflectionHelper.field(-2092711435128881613L, key).setBoolean(this, true);
      ReflectionHelper.field(-2092544253538574489L, key).setBoolean(this, false);

      messageLabel = new JLabel();
      ((JLabel) ReflectionHelper.field(-2092561385216693831L, key).get(this)).setForeground(JBColor.GRAY);

      this.owner = owner;
      contentPanel = new ProxySettingsPanel(owner, this, panelKey);
      ((ProxySettingsPanel) ReflectionHelper.field(-2092961222774943527L, key).get(this))
          .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String text;
      // Two sources for the OK text: a reflective static call on a decryptString result, or one on
      // a field value with ownerTextKey, chosen by the boolean field set to true just above and
      // the disabled flag.
      if (!disabled && ReflectionHelper.field(-2092711435128881613L, key).getBoolean(this)) {
        Object[] arguments = ReflectionHelper.args(decryptString(-549314370 - 1606, -549314370 - 6187, (int) key), messageKey,
                                                   new Object[0]);
        Method method = ReflectionHelper.method(-2268066413350435778L, key);
        try {
          text = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException exception) {
          // Unwraps the reflective wrapper so the exception thrown inside the invoked method
          // reaches the outer catch as itself.
          throw exception.getTargetException();
        }
      }
      else {
        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-2092998933145690293L, key).get(this), ownerTextKey);
        Method method = ReflectionHelper.method(-2092816249564947116L, key);
        try {
          text = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      setOKButtonText(text);
      // The cancel action is disabled before init() builds the buttons, and its button is hidden
      // after, since buttons exist only once init() has made the south panel.
      getCancelAction().setEnabled(false);
      // DialogWrapper.init() calls createCenterPanel and createSouthPanel, so the panel, label and
      // OK text must already be set.
      init();
      getButton(getCancelAction()).setVisible(false);

      // Ties the panel's disposal to the dialog's disposable, so the panel is disposed when the
      // dialog is.
      Disposer.register(getDisposable(), (ProxySettingsPanel) ReflectionHelper.field(-2092961222774943527L, key).get(this));
    }
    catch (Throwable throwable) {
      // rethrow$ lets checked Throwables escape unwrapped; the throw keyword only tells the
      // compiler this path ends.
      throw rethrow$(throwable);
    }
  }

  /**
   * Builds a link whose text comes from a reflective static call on a decryptString result;
   * clicking it runs onConfigureProxy.
   */
  private JComponent createHelpLink(long key) {
    try {
      Object[] arguments = ReflectionHelper.args(decryptString(637000200 + (char) -19791, -637000200 + -(char) -15880, (int) key),
                                                 key ^ 0x765453721050L, new Object[0]);
      Method method = ReflectionHelper.method(8522536426988524286L, key);
      String text;
      try {
        text = (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      return new ActionLink(text, this::onConfigureProxy);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  PluginNodePanel createSubPanel(int high, short mid, int low, PluginNode pluginNode) {
    try {
      // Rebuilds a 64-bit key from three parts, e.g. high 1, mid 2, low 3 give 0x0000000100020003:
      // mid's 16 bits land in bits 16 to 31 and low's in bits 0 to 15.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long key2 = key ^ 0x32abc746607dL;
      // Splits key2 back into the same triple, the exact inverse of the packing above.
      int high2 = (int) (key2 >>> 32);
      int mid2 = (int) (key2 << 32 >>> 48);
      int low2 = (int) (key2 << 48 >>> 48);
      // The reflective method is invoked on a field's value rather than on this dialog.
      Object target = ReflectionHelper.field(-8901075412579944876L, key).get(this);
      Object[] arguments = ReflectionHelper.args(pluginNode, high2, (short) mid2, low2);
      Method method = ReflectionHelper.method(-8901626805923885247L, key);
      try {
        return (PluginNodePanel) method.invoke(target, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 131564202798392L;
      long key2 = key ^ 0x3991b60e4582L;
      boolean enabled = NotificationHelper.isEnabled();

      Object target = ReflectionHelper.field(-5850380771550143262L, key).get(this);
      Object[] arguments = ReflectionHelper.args(key2);
      Method method = ReflectionHelper.method(-5854360830096824319L, key);
      JComponent preferredFocusedComponent;
      try {
        preferredFocusedComponent = (JComponent) method.invoke(target, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // When the flag is off the looked-up component is returned even if null; otherwise null
      // falls back to DialogWrapper's default.
      if (!enabled) {
        return preferredFocusedComponent;
      }
      return preferredFocusedComponent != null ? preferredFocusedComponent : super.getPreferredFocusedComponent();
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // init() calls this, so the field read here must be set before init() runs, as the
      // constructor does.
      return (ProxySettingsPanel) ReflectionHelper.field(4872297916133948L, 137796407722982L).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // No content border, so the panel's one-pixel bottom line set in the constructor runs to the
    // dialog edges.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent buttonPanel = super.createSouthPanel();
    // Adds the default border back around the button row only, since the content pane has none.
    buttonPanel.setBorder(createDefaultBorder());
    return buttonPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off DialogWrapper's automatic adjustment right after the default actions are made.
    setAutoAdjustable(false);
  }

  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    // The listener DialogWrapper gets from this method is sent to onShowHelp, not to a normal
    // cancel.
    return this::onShowHelp;
  }

  @Override
  public void doCancelAction(final AWTEvent source) {
    try {
      long key = 98694373932315L;
      boolean enabled = NotificationHelper.isEnabled();
      // With the flag off, cancel requests from any source are ignored and the dialog stays open.
      if (!enabled) {
        return;
      }
      // A window-closing event runs a reflective no-arg method on this dialog and returns without
      // calling super; other events take DialogWrapper's normal cancel path.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] arguments = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(9143037540454887901L, key);
        try {
          method.invoke(this, arguments);
          return;
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      super.doCancelAction(source);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      // Every no-argument cancel call is sent to a reflective no-arg method on this dialog instead
      // of DialogWrapper's own handling.
      long key = 22004604607515L;
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(2297634000461795549L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 140698529372234L;
      long key2 = key ^ 0x6dc34a4417d7L;
      long key3 = key ^ 0xba716bb0672L;
      long key4 = key ^ 0x4dbd310e6a77L;
      long key5 = key ^ 0x6ea4ffd315c5L;
      long key6 = key ^ 0x7135518dc597L;
      long key7 = key ^ 0xcf6346b2124L;
      long key8 = key ^ 0x247cdcced065L;
      boolean disabled = NotificationHelper.isDisabled();

      // Starts from a boolean field; when it is false and the disabled flag is off, a static call
      // given the content pane decides the value instead.
      boolean accepted = ReflectionHelper.field(1998526362630899578L, key).getBoolean(this);
      if (!disabled && !accepted) {
        Object[] arguments = ReflectionHelper.args(key2, getContentPane());
        Method method = ReflectionHelper.method(1998956859503101760L, key);
        try {
          accepted = (Boolean) method.invoke(null, arguments);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      // Returning here, before the try block, skips the finally block, so no callback is made and
      // the dialog stays open.
      if (!accepted) {
        return;
      }

      try {
        // An Activity is obtained first and finished after the three static calls, so it spans all
        // of them.
        Object[] activityArguments = ReflectionHelper.args(key3);
        Method activityMethod = ReflectionHelper.method(1865412048456943721L, key);
        Activity activity;
        try {
          activity = (Activity) activityMethod.invoke(null, activityArguments);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }

        // Re-reads the same boolean field to choose between two static calls, each given the same
        // two field values and one derived key.
        if (!disabled && ReflectionHelper.field(1998526362630899578L, key).getBoolean(this)) {
          Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1998806199498483202L, key).get(this), key4,
                                                     ReflectionHelper.field(1935652821556170694L, key).get(null), null);
          Method method = ReflectionHelper.method(1937414337487912582L, key);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        else {
          Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1998806199498483202L, key).get(this),
                                                     ReflectionHelper.field(1935652821556170694L, key).get(null), key5);
          Method method = ReflectionHelper.method(1937609277828233385L, key);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }

        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(1998806199498483202L, key).get(this), key6);
        Method method = ReflectionHelper.method(1995766866904424556L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }

        Object[] finishArguments = ReflectionHelper.args(key7);
        Method finishMethod = ReflectionHelper.method(1865533386704874569L, key);
        try {
          finishMethod.invoke(activity, finishArguments);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        // The dialog is closed by DialogWrapper only once all the reflective steps above have
        // finished without throwing.
        super.doOKAction();
      }
      finally {
        ActionSource actionSource = (ActionSource) ReflectionHelper.field(1998806199498483202L, key).get(this);
        boolean accepted2 = ReflectionHelper.field(1998526362630899578L, key).getBoolean(this);
        // The boolean passed on is the field's value, inverted unless the disabled flag is set.
        if (!disabled) {
          accepted2 = !accepted2;
        }
        Object[] arguments = ReflectionHelper.args(key8, accepted2);
        Method method = ReflectionHelper.method(1984053555370092940L, key);
        try {
          method.invoke(actionSource, arguments);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      long key2 = key ^ 0x4518cb4b49e0L;
      // The splash screen is hidden first so the dialog does not show up behind it.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] arguments = ReflectionHelper.args(key2, ReflectionHelper.field(1289852711880731737L, key).get(this));
      Method method = ReflectionHelper.method(1290427790516174438L, key);
      try {
        method.invoke(null, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // For this modal dialog show() blocks until the dialog is closed.
      show();
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  public void setOkEnabled(final boolean active, long key) {
    try {
      long key2 = key ^ 0x75811f865786L;
      // Splits key2 into the int, short and int form that updateOkButtonText takes, matching the
      // method invoked below.
      int high = (int) (key2 >>> 32);
      int mid = (int) (key2 << 32 >>> 48);
      int low = (int) (key2 << 48 >>> 48);
      boolean disabled = NotificationHelper.isDisabled();
      // The new state is stored before the disabled check, so it is kept even when nothing else
      // happens.
      ReflectionHelper.field(-3203429968756568243L, key).setBoolean(this, active);
      if (disabled) {
        return;
      }
      // A false value also sets a second boolean field to true; a true value leaves it as it was.
      if (!active) {
        ReflectionHelper.field(-3203227611364954599L, key).setBoolean(this, true);
      }
      Object[] arguments = ReflectionHelper.args(high, (short) mid, low);
      Method method = ReflectionHelper.method(-3205133634725510208L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  private void updateOkButtonText(int high, short mid, int low) {
    try {
      // Same packing as in createSubPanel; mid is negative as a short when bit 31 of the key is
      // set, e.g. a mid of 0x8000.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long key2 = key ^ 0x4925c9ce068L;
      long key3 = key ^ 0x477c3e757702L;
      boolean enabled = NotificationHelper.isEnabled();
      String text;
      if (enabled && ReflectionHelper.field(-8931389115985110837L, key).getBoolean(this)) {
        // Holds 1 or 0 from a boolean field and is then used as the decryptString id, or replaced
        // by a fixed id when mid is negative.
        int stringId = ReflectionHelper.field(-8931292320316769889L, key).getBoolean(this) ? 1 : 0;
        // Negative mid with the flag set takes its own decryptString id; every other case goes to
        // the shared branch below.
        if (mid < 0 && stringId != 0) {
          Object[] arguments = ReflectionHelper.args(decryptString(706074090 + (char) -22888, 706074090 + 25648, (int) key), key2,
                                                     new Object[0]);
          Method method = ReflectionHelper.method(-8755468817077591354L, key);
          try {
            text = (String) method.invoke(null, arguments);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        else {
          if (mid < 0) {
            stringId = 706074090 + (char) -22887;
          }
          Object[] arguments = ReflectionHelper.args(decryptString(stringId, 706074090 + (char) -22926, (int) key), key2,
                                                     new Object[0]);
          Method method = ReflectionHelper.method(-8755468817077591354L, key);
          try {
            text = (String) method.invoke(null, arguments);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      }
      else {
        // Falls back to a field value passed with key3 when the flag is off or the first boolean
        // field is false.
        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-8931682125485164109L, key).get(this), key3);
        Method method = ReflectionHelper.method(-8931565673519219796L, key);
        try {
          text = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      setOKButtonText(text);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  public void setMessage(int high, short mid, int low, @Nullable String text) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      boolean enabled = NotificationHelper.isEnabled();
      JLabel label = (JLabel) ReflectionHelper.field(4865497003659626697L, key).get(this);
      String value = text;
      if (enabled) {
        // With the flag on, null becomes an empty string before it reaches the label.
        value = value == null ? "" : text;
      }
      label.setText(value);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  public JButton getOKButton() {
    return getButton(getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 72025944123594L;
      long key2 = key ^ 0x297902d71f09L;
      boolean enabled = NotificationHelper.isEnabled();
      // FlowLayout keeps the link and the label side by side in adding order.
      JPanel panel = new JPanel(new FlowLayout());
      Object[] linkArguments = ReflectionHelper.args(key2);
      Method linkMethod = ReflectionHelper.method(7724425447850888008L, key);
      JComponent link;
      try {
        // Calls a method on this dialog with a single long, the same shape as
        // createHelpLink(long).
        link = (JComponent) linkMethod.invoke(this, linkArguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      panel.add(link);
      if (enabled) {
        // A 20-pixel gap separates the link from the label.
        panel.add(Box.createHorizontalStrut(20));
        JLabel wrongCredentials = (JLabel) ReflectionHelper.field(7727200440480702576L, key).get(this);
        panel.add(wrongCredentials);
        return panel;
      }
      // With the flag off the label is not added; a static call gets the value 20 instead.
      Object[] arguments = ReflectionHelper.args(20);
      Method method = ReflectionHelper.method(7724507334718071383L, key);
      try {
        method.invoke(null, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      return panel;
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * The event is ignored; the work is a reflective no-arg call on this dialog.
   */
  private void onShowHelp(ActionEvent unused) {
    try {
      long key = 33530337194421L;
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(8236203621915622771L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  private void onConfigureProxy(ActionEvent unused) {
    try {
      long key = 101530279336430L;
      long key2 = key ^ 0x2806a75dc7d6L;
      long key3 = key ^ 0x7186cdabcee9L;

      Object[] arguments = ReflectionHelper.args(key2);
      Method method = ReflectionHelper.method(-2862206894999320115L, key);
      Object object;
      try {
        // The object from the first static call is the target of the second call, so their order
        // is fixed.
        object = method.invoke(null, arguments);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] arguments2 = ReflectionHelper.args(ReflectionHelper.field(-2632087497115414942L, key).get(null), key3);
      Method method2 = ReflectionHelper.method(-2725811130730919558L, key);
      try {
        method2.invoke(object, arguments2);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      // Opens the proxy settings editor with this dialog's content panel as its parent.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  // always throws; the message depends on the given index
  private static void reportNull(int index) {
    // Never returns normally: the final line always throws IllegalStateException.
    long key = 112022044723639L;
    boolean disabled = NotificationHelper.isDisabled();
    final String format = decryptString(-707646930 + -(char) -2202, -707778000 - -(char) -1822, (int) key);
    final Object[] args = new Object[2];
    args[0] = decryptString(-707646930 + -(char) -2203, -707646930 + -(char) -13394, (int) key);
    // When the disabled flag is set, args[1] stays null and goes to String.format as null.
    if (!disabled) {
      switch (index) {
        case 1: {
          args[1] = decryptString(-707646930 + -(char) -2205, -707646930 + -(char) -12084, (int) key);
          break;
        }
        default: {
          args[1] = decryptString(-707646930 + -(char) -2204, -707646930 + -(char) -10987, (int) key);
        }
      }
    }
    throw new IllegalStateException(String.format(format, args));
  }

  /**
   * Returns the cached string for a slot; on a slot's first use it decodes the stored entry with
   * key and seed.
   */
  private static String decryptString(int id, int key, int seed) {
    // Only the low 16 bits of id ^ seed ^ 0xfffffb7b pick the slot, which must fall within the
    // eight-entry tables.
    int slot = (id ^ seed ^ 0xfffffb7b) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift = SHIFT_TABLE[chars[0] & 0xff];
      int mixed = key ^ seed;
      // Byte arithmetic wraps around 256, e.g. a low byte of 10 minus a shift of 30 gives -20,
      // which becomes 236.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key starts from the second byte of key ^ seed in the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // Rotates the 8-bit key right by three and mixes in the decoded char, e.g. 16 becomes
          // 0x202, and XOR with 0x41 then masking gives 0x43.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The slot is filled only on first use, so the key and seed of later calls for the same slot
      // have no effect.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
