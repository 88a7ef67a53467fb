/*
 * A modal, IDE-wide dialog built around a ConsentState: a ContentPanel fills the center, and the
 * south area holds the OK button, a help link and a gray message label. Almost every field read
 * and call goes through objects obtained from g and the shared invoke helper, and any throwable is
 * rethrown unchanged through sneakyThrow. Callers use the ConsentHandler methods: showDialog hides
 * the splash and shows the dialog, and setEnabledState and setMessage update it while it is open.
 * doOKAction hands a boolean result to a ConsentState in a finally block once its apply steps
 * start, even if they throw. The cancel button is disabled and hidden, and both cancel paths lead
 * into invoke calls rather than a plain close.
 */
package com.intellij.ide.consent;

import com.intellij.ide.consent.Channel;
import com.intellij.ide.consent.operation.OperationHandle;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.g;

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

final class ConsentDialog extends DialogWrapper implements ConsentHandler {

  /**
   * Built in the constructor from the presenter, this dialog and a key derived from the
   * constructor's key; Disposer.register ties its disposal to the dialog's own disposable.
   */
  private final ContentPanel centerPanel;
  private final ConsentState presenter;
  /**
   * Created empty in the constructor; setMessage later fills a JLabel read back from this object,
   * and createSouthAdditionalPanel adds one to the south area only when GuardState.mode() is
   * nonzero.
   */
  private final JLabel messageLabel;

  private boolean confirmed;
  private boolean ready;
  /**
   * Filled once by the static initializer; decodeString reads an entry from it the first time that
   * entry's index is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of eight slots, empty at class load; decodeString fills a slot lazily and returns the
   * cached string on later calls with the same index.
   */
  private static final String[] decodedStrings;

  // Builds the table of encrypted string constants read by decodeString.
  static {
    String[] values = new String[8];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\f';
    int position = -1;
    table:
    while (true) {
      // The first pass XORs with this salt; after the first data string is used up, the loop
      // switches to salt 43 for the second pass.
      int salt = 85;
      position++;
      // Each chunk is a run of chunkLength chars taken right after its length char, so the data
      // alternates between a length char and that many payload chars.
      String chunk = data.substring(position, position + chunkLength);
      boolean secondPart = false;
      while (true) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0:
              mask = 29;
              break;
            case 1:
              mask = 112;
              break;
            case 2:
              mask = 17;
              break;
            case 3:
              mask = 23;
              break;
            case 4:
              mask = 55;
              break;
            case 5:
              mask = 29;
              break;
            default:
              mask = 93;
              break;
          }
          // Every char is XORed with the salt combined with a mask that cycles through seven
          // values by position, so position j and j + 7 use the same mask.
          chars[j] = (char) (chars[j] ^ (salt ^ mask));
          j++;
        } while (j < chars.length);
        // Strings are stored in the order they are read, so an entry's index is its position
        // across both passes together.
        values[count++] = new String(chars).intern();
        position += chunkLength;
        // The second pass ends when the position passes the end of its data; only then are both
        // static arrays assigned and the outer loop left.
        if (secondPart) {
          if (position < dataLength) {
            chunkLength = data.charAt(position);
          } else {
            encodedStrings = values;
            decodedStrings = new String[8];
            break table;
          }
        } else {
          if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue table;
          }
          // When the first data string runs out, the loop resets to a second data string with a
          // starting chunk length of 18 and goes on with secondPart set.
          data = "";
          dataLength = "".length();
          chunkLength = '\u0012';
          position = -1;
        }
        salt = 43;
        position++;
        chunk = data.substring(position, position + chunkLength);
        secondPart = true;
      }
    }
  }

  /**
   * The incoming key is never stored; each step instead receives its own key from an XOR of it
   * with a constant, which is how panelKey, bundleKey and textKey differ.
   */
  ConsentDialog(ConsentState presenter, long key) {
    // No project is given, true allows the dialog to serve as a parent, and IDE modality blocks
    // the whole IDE while it is shown.
    super(null, true, IdeModalityType.IDE);

    long panelKey = key ^ 0x7fbe4621e072L;
    long bundleKey = key ^ 0x5b53515de40eL;
    long textKey = key ^ 0x1bbe70a08174L;

    try {
      g.c(3180695529626725262L, key).setBoolean(this, true);
      g.c(3180756692269393023L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel) g.c(3180843139264384829L, key).get(this)).setForeground(JBColor.GRAY);
      this.presenter = presenter;
      int countUp = GuardState.flag();
      centerPanel = new ContentPanel(presenter, this, panelKey);
      ((ContentPanel) g.c(3180930977451786746L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // The OK label comes from a decodeString entry when GuardState.flag() is zero and a boolean
      // read from this dialog is true; otherwise it comes from a value read from this dialog and
      // textKey.
      if (countUp == 0 && g.c(3180695529626725262L, key).getBoolean(this)) {
        okText = (String) invoke(null,
          g.a(decodeString(1813746660 - 23284, 1813746660 - 30689, (int) key), bundleKey, new Object[0]),
          g.d(3359229283823432312L, key));
      } else {
        okText = (String) invoke(null, g.a(g.c(3180977398460290628L, key).get(this), textKey),
          g.d(3181068288214915165L, key));
      }
      setOKButtonText(okText);
      // Cancel is disabled before init() so the button is created disabled; it can only be hidden
      // after init(), because getButton has no button to return until init() builds the south
      // panel.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      Disposer.register(getDisposable(), (ContentPanel) g.c(3180930977451786746L, key).get(this));
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword only tells the compiler the constructor ends
      // here, so final fields need no values on this path.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a link whose label is computed from a decodeString entry and a key derived from l, and
   * whose click runs openProxySettings.
   */
  private JComponent createHelpLink(long l) {
    try {
      String text = (String) invoke(null,
        g.a(decodeString(-1574937120 - -15077, -1574937120 - -17583, (int) l), l ^ 0x76a29f66443aL, new Object[0]),
        g.d(-8166630528324660660L, l));
      return new ActionLink(text, this::openProxySettings);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the channel and a key derived from l to a call on an object read from this dialog, and
   * hands back whatever ActionComponent that call returns.
   */
  ActionComponent invokeAction(Channel channel, long l) {
    try {
      long actionKey = l ^ 0x45d8c08bd31cL;
      Object target = g.c(-1535183084823246993L, l).get(this);
      return (ActionComponent) invoke(target, g.a(actionKey, channel), g.d(-1544746322993311026L, l));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      long key = 98228177370746L;
      long packed = key ^ 0x1a9c609bc218L;
      // A 48-bit packed value is split into three parts: for packed 0x123456789ABC, high is
      // 0x1234, middle is 0x5678 and low is 0x9ABC.
      int high = (int) (packed >>> 32), middle = (int) (packed << 32 >>> 48), low = (int) (packed << 48 >>> 48);
      int countDown = GuardState.flag();
      Object target = g.c(9053524793697603706L, key).get(this);
      JComponent result = (JComponent) invoke(target, g.a(high, (short) middle, low), g.d(9050961334245531295L, key));
      // When GuardState.flag() is zero and the lookup gives null, focus falls back to
      // DialogWrapper's default choice; otherwise the looked-up component, null or not, is
      // returned.
      return countDown == 0 && null == result ? super.getPreferredFocusedComponent() : result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // Called by init(); returns the ContentPanel read from this dialog with a fixed key, so the
      // center panel exists only after the constructor has built it.
      return (ContentPanel) g.c(2591426588673166888L, 93746608349224L).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Returning null drops the default content pane border, so the center panel's one-pixel bottom
    // line reaches the dialog edges.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent panel = super.createSouthPanel();
    // The south panel alone gets the standard default border, which gives the button row its
    // padding without padding the center panel.
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off DialogWrapper's automatic size adjustment for this dialog.
    setAutoAdjustable(false);
  }

  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    // The cancel button's listener goes to onActionPerformed instead of DialogWrapper's default
    // cancel handling.
    return this::onActionPerformed;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 1257159981082L;
      int countUp = GuardState.mode();
      // When GuardState.mode() is zero, every cancel request, including a window close, is ignored
      // and the dialog stays open.
      if (countUp == 0) return;
      // Closing the window does not cancel; it runs an invoke call on this dialog instead, and
      // only other event sources reach the normal DialogWrapper cancel.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        invoke(this, g.d(), g.d(-289464370385893463L, key));
        return;
      }

      super.doCancelAction(source);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 131281246098220L;
      // This overload never calls super, so a cancel started without an event only runs the invoke
      // call and does not close the dialog here.
      invoke(this, g.d(), g.d(1210883302343093407L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 58030761388097L;
      long promptPacked = key ^ 0x7e25e8228d6eL;
      // Each packed key is split into high 32 bits, then the next 16 bits and the lowest 16 bits,
      // as in getPreferredFocusedComponent.
      int promptHigh = (int) (promptPacked >>> 32), promptMiddle = (int) (promptPacked << 32 >>> 48),
        promptLow = (int) (promptPacked << 48 >>> 48);
      long operationKey = key ^ 0x5df2698abc78L;
      long supportKey = key ^ 0x4df1af26f77cL;
      long fallbackPacked = key ^ 0x1c46c385dd00L;
      int fallbackHigh = (int) (fallbackPacked >>> 32), fallbackMiddle = (int) (fallbackPacked << 32 >>> 48),
        fallbackLow = (int) (fallbackPacked << 48 >>> 48);
      long applyPacked = key ^ 0x37f579843e75L;
      int applyHigh = (int) (applyPacked >>> 32), applyMiddle = (int) (applyPacked << 32 >>> 48),
        applyLow = (int) (applyPacked << 48 >>> 48);
      long finishKey = key ^ 0x281641bb1ceeL;
      long resultKey = key ^ 0x50ecef367a4dL;
      int countUp = GuardState.mode();
      // proceed starts as a boolean stored on this dialog; only when it is false and
      // GuardState.mode() is nonzero does an invoke call, given the content pane, get a chance to
      // turn it true.
      boolean proceed = g.c(3143247700760390709L, key).getBoolean(this);
      if (countUp != 0 && !proceed) {
        proceed = (Boolean) invoke(null, g.a(promptHigh, (short) promptMiddle, getContentPane(), promptLow),
          g.d(3143134210941200058L, key));
      }
      // Returning here leaves the dialog open and skips the finally block below, so no result is
      // handed to the ConsentState when the user does not proceed.
      if (!proceed) return;

      try {
        // The operation handle obtained first gets its closing invoke call only after the data
        // calls below succeed; if any of them throws, that closing call is skipped.
        OperationHandle operation = (OperationHandle) invoke(null, g.a(operationKey), g.d(3019634932860161466L, key));
        // Which of two calls runs depends on GuardState.mode() and the stored boolean; both
        // receive the same object read from this dialog and the same static value.
        if (countUp != 0 && g.c(3143247700760390709L, key).getBoolean(this)) {
          invoke(null, g.a(supportKey, g.c(3142963390137602559L, key).get(this),
            g.c(3031980209761188675L, key).get(null), null), g.d(3036966445682302656L, key));
        } else {
          invoke(null, g.a(g.c(3142963390137602559L, key).get(this), fallbackHigh,
              g.c(3031980209761188675L, key).get(null), (short) fallbackMiddle, fallbackLow),
            g.d(3036990866528657598L, key));
        }
        invoke(null, g.a(applyHigh, (short) applyMiddle, g.c(3142963390137602559L, key).get(this), applyLow),
          g.d(3143204678267697140L, key));
        invoke(operation, g.a(finishKey), g.d(3019283540004137043L, key));
        // Closes the dialog with the OK exit code, but only after every invoke call above has
        // returned normally.
        super.doOKAction();
      } finally {
        // Runs whether the apply steps succeeded or threw; the stored boolean is passed as is when
        // mode is zero and inverted otherwise, so true becomes false with mode 1.
        ConsentState state = (ConsentState) g.c(3142963390137602559L, key).get(this);
        boolean value = g.c(3143247700760390709L, key).getBoolean(this);
        if (countUp != 0) {
          value = !value;
        }
        invoke(state, g.a(value, resultKey), g.d(3161014827497060180L, key));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      long packed = key ^ 0x7d24387afdd3L;
      int high = (int) (packed >>> 32), middle = (int) (packed << 32 >>> 48), low = (int) (packed << 48 >>> 48);
      // The splash screen is hidden before showing, since a modal dialog behind the splash could
      // block startup unseen.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      invoke(null, g.a(g.c(-6408617887449670287L, key).get(this), high, (short) middle, low),
        g.d(-6400080147171049666L, key));

      // For this modal dialog, show() blocks until it is closed.
      show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setEnabledState(boolean state, long key) {
    try {
      long updateKey = key ^ 0x5ac7de715134L;
      int countUp = GuardState.mode();
      // The new state is always stored, but when GuardState.mode() is zero nothing else happens,
      // so no refresh call follows.
      g.c(-6732863138025282246L, key).setBoolean(this, state);
      if (countUp == 0) return;
      if (!state) {
        // Disabling also sets a second flag to true; nothing in this method clears it, so later
        // enabling leaves it as it is.
        g.c(-6732784387779892533L, key).setBoolean(this, true);
      }
      invoke(this, g.a(updateKey), g.d(-6724434041588790674L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateOkButtonText(long key) {
    try {
      long bundleKey = key ^ 0x88a11903b8eL;
      long textKey = key ^ 0x4867306d5ef4L;
      int countUp = GuardState.mode();
      String text;
      // A decodeString label is used only when GuardState.mode() is nonzero and a stored boolean
      // is true; otherwise the label comes from a value read from this dialog and textKey.
      if (countUp != 0 && g.c(-890505040758885362L, key).getBoolean(this)) {
        int index = g.c(-890584065866712065L, key).getBoolean(this) ? 1 : 0;
        // With a positive key and the second flag set, a fixed decodeString pair is used; with a
        // positive key and the flag clear, index is replaced by a fixed value; with a key of zero
        // or less, index stays 0 or 1.
        if (key > 0L && index != 0) {
          text = (String) invoke(null,
            g.a(decodeString(752341800 - (char) -5194, -752210730 + -(char) -7568, (int) key), bundleKey, new Object[0]),
            g.d(-1072363701774881288L, key));
        } else {
          if (key > 0L) {
            index = 752341800 - (char) -5195;
          }
          text = (String) invoke(null,
            g.a(decodeString(index, 752210730 + (char) -21057, (int) key), bundleKey, new Object[0]),
            g.d(-1072363701774881288L, key));
        }
      } else {
        text = (String) invoke(null, g.a(g.c(-890224200595781180L, key).get(this), textKey),
          g.d(-890235977723639843L, key));
      }
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setMessage(@Nullable String text, long key) {
    try {
      int countUp = GuardState.mode();
      JLabel label = (JLabel) g.c(-243037272725364807L, key).get(this);
      String value = text;
      // With GuardState.mode() nonzero, a null message becomes an empty string; with mode zero,
      // null is passed to the label unchanged.
      if (countUp != 0) {
        value = value == null ? "" : text;
      }
      label.setText(value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public JButton getOkButton() {
    // Gives callers the button DialogWrapper created for the OK action, whose label
    // updateOkButtonText and the constructor set.
    return getButton(getOKAction());
  }

  @NotNull
  @Override
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 72116047766467L;
      long linkKey = key ^ 0x4e3a71486c0dL;
      int countUp = GuardState.mode();
      JPanel additionalPanel = new JPanel(new FlowLayout());
      // The first component, which an invoke call on this dialog returns, is added in both
      // branches.
      additionalPanel.add((JComponent) invoke(this, g.a(linkKey), g.d(-2295721146736282683L, key)));
      // With GuardState.mode() zero, an invoke call receives 20 and the panel is returned without
      // the strut or the message label.
      if (countUp == 0) {
        invoke(null, g.a(20), g.d(-2295954372013898055L, key));
        return additionalPanel;
      }

      // A 20-pixel strut keeps the message label apart from the component added first.
      additionalPanel.add(Box.createHorizontalStrut(20));
      additionalPanel.add((JLabel) g.c(-2297402948488772860L, key).get(this));
      return additionalPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void onActionPerformed(ActionEvent e) {
    try {
      long key = 63318865588276L;
      // The event is ignored; every click of the cancel button leads to the same invoke call on
      // this dialog.
      invoke(this, g.d(), g.d(-5488299140944556153L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void openProxySettings(ActionEvent e) {
    try {
      long key = 5737953243019L;
      long instanceKey = key ^ 0x6c02c7cbbbb2L;
      long valueKey = key ^ 0x17b855cf1d8aL;
      // An object is obtained, then given a key and a static value, before the proxy settings
      // open.
      Object settings = invoke(null, g.a(instanceKey), g.d(3327548837672553072L, key));
      invoke(settings, g.a(valueKey, g.c(3303935819308694665L, key).get(null)), g.d(3182102765442398857L, key));
      // Opens the HTTP proxy settings editor with the dialog's content panel as parent.
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls a looked-up method and passes on the exception thrown inside it.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping InvocationTargetException means callers see the exception the called method
      // threw, not a reflection wrapper; IllegalAccessException and argument errors pass through
      // as they are.
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so any throwable, checked or not, leaves without being
    // wrapped; callers write throw sneakyThrow(...) so the compiler sees the path end.
    throw (T) thrown;
  }

  private static String decodeString(int i, int y, int key) {
		// Only the low 16 bits of i XOR key XOR 0x170a choose the slot, so different i and key
		// pairs can land on the same cached string.
		int ix = (i ^ key ^ 0x170a) & 0xFFFF;
		if (decodedStrings[ix] == null) {
			char[] arr = encodedStrings[ix].toCharArray();
			int loadFactor = 55;
			// The low byte of the first encoded char picks loadFactor; a low byte of 255 matches
			// no case and keeps the starting value 55.
			switch (arr[0] & 0xFF) {
				case 0: loadFactor = 129; break;
				case 1: loadFactor = 40; break;
				case 2: loadFactor = 182; break;
				case 3: loadFactor = 228; break;
				case 4: loadFactor = 97; break;
				case 5: loadFactor = 124; break;
				case 6: loadFactor = 167; break;
				case 7: loadFactor = 253; break;
				case 8: loadFactor = 234; break;
				case 9: loadFactor = 4; break;
				case 10: loadFactor = 212; break;
				case 11: loadFactor = 186; break;
				case 12: loadFactor = 183; break;
				case 13: loadFactor = 231; break;
				case 14: loadFactor = 7; break;
				case 15: loadFactor = 193; break;
				case 16: loadFactor = 165; break;
				case 17: loadFactor = 30; break;
				case 18: loadFactor = 177; break;
				case 19: loadFactor = 123; break;
				case 20: loadFactor = 176; break;
				case 21: loadFactor = 102; break;
				case 22: loadFactor = 237; break;
				case 23: loadFactor = 134; break;
				case 24: loadFactor = 28; break;
				case 25: loadFactor = 217; break;
				case 26: loadFactor = 170; break;
				case 27: loadFactor = 245; break;
				case 28: loadFactor = 185; break;
				case 29: loadFactor = 115; break;
				case 30: loadFactor = 74; break;
				case 31: loadFactor = 240; break;
				case 32: loadFactor = 180; break;
				case 33: loadFactor = 50; break;
				case 34: loadFactor = 246; break;
				case 35: loadFactor = 138; break;
				case 36: loadFactor = 243; break;
				case 37: loadFactor = 126; break;
				case 38: loadFactor = 75; break;
				case 39: loadFactor = 145; break;
				case 40: loadFactor = 194; break;
				case 41: loadFactor = 172; break;
				case 42: loadFactor = 199; break;
				case 43: loadFactor = 99; break;
				case 44: loadFactor = 117; break;
				case 45: loadFactor = 1; break;
				case 46: loadFactor = 47; break;
				case 47: loadFactor = 218; break;
				case 48: loadFactor = 46; break;
				case 49: loadFactor = 154; break;
				case 50: loadFactor = 6; break;
				case 51: loadFactor = 173; break;
				case 52: loadFactor = 107; break;
				case 53: loadFactor = 3; break;
				case 54: loadFactor = 226; break;
				case 55: loadFactor = 112; break;
				case 56: loadFactor = 120; break;
				case 57: loadFactor = 37; break;
				case 58: loadFactor = 132; break;
				case 59: loadFactor = 236; break;
				case 60: loadFactor = 88; break;
				case 61: loadFactor = 42; break;
				case 62: loadFactor = 14; break;
				case 63: loadFactor = 45; break;
				case 64: loadFactor = 152; break;
				case 65: loadFactor = 87; break;
				case 66: loadFactor = 151; break;
				case 67: loadFactor = 221; break;
				case 68: loadFactor = 244; break;
				case 69: loadFactor = 255; break;
				case 70: loadFactor = 66; break;
				case 71: loadFactor = 16; break;
				case 72: loadFactor = 33; break;
				case 73: loadFactor = 108; break;
				case 74: loadFactor = 121; break;
				case 75: loadFactor = 39; break;
				case 76: loadFactor = 211; break;
				case 77: loadFactor = 205; break;
				case 78: loadFactor = 241; break;
				case 79: loadFactor = 133; break;
				case 80: loadFactor = 38; break;
				case 81: loadFactor = 233; break;
				case 82: loadFactor = 103; break;
				case 83: loadFactor = 36; break;
				case 84: loadFactor = 85; break;
				case 85: loadFactor = 136; break;
				case 86: loadFactor = 143; break;
				case 87: loadFactor = 146; break;
				case 88: loadFactor = 15; break;
				case 89: loadFactor = 250; break;
				case 90: loadFactor = 160; break;
				case 91: loadFactor = 223; break;
				case 92: loadFactor = 188; break;
				case 93: loadFactor = 20; break;
				case 94: loadFactor = 174; break;
				case 95: loadFactor = 148; break;
				case 96: loadFactor = 210; break;
				case 97: loadFactor = 149; break;
				case 98: loadFactor = 125; break;
				case 99: loadFactor = 131; break;
				case 100: loadFactor = 111; break;
				case 101: loadFactor = 93; break;
				case 102: loadFactor = 191; break;
				case 103: loadFactor = 49; break;
				case 104: loadFactor = 31; break;
				case 105: loadFactor = 25; break;
				case 106: loadFactor = 171; break;
				case 107: loadFactor = 96; break;
				case 108: loadFactor = 69; break;
				case 109: loadFactor = 67; break;
				case 110: loadFactor = 179; break;
				case 111: loadFactor = 71; break;
				case 112: loadFactor = 18; break;
				case 113: loadFactor = 73; break;
				case 114: loadFactor = 157; break;
				case 115: loadFactor = 249; break;
				case 116: loadFactor = 178; break;
				case 117: loadFactor = 109; break;
				case 118: loadFactor = 29; break;
				case 119: loadFactor = 159; break;
				case 120: loadFactor = 190; break;
				case 121: loadFactor = 137; break;
				case 122: loadFactor = 197; break;
				case 123: loadFactor = 122; break;
				case 124: loadFactor = 195; break;
				case 125: loadFactor = 127; break;
				case 126: loadFactor = 207; break;
				case 127: loadFactor = 53; break;
				case 128: loadFactor = 215; break;
				case 129: loadFactor = 139; break;
				case 130: loadFactor = 84; break;
				case 131: loadFactor = 130; break;
				case 132: loadFactor = 128; break;
				case 133: loadFactor = 68; break;
				case 134: loadFactor = 43; break;
				case 135: loadFactor = 11; break;
				case 136: loadFactor = 62; break;
				case 137: loadFactor = 135; break;
				case 138: loadFactor = 64; break;
				case 139: loadFactor = 251; break;
				case 140: loadFactor = 189; break;
				case 141: loadFactor = 92; break;
				case 142: loadFactor = 219; break;
				case 143: loadFactor = 158; break;
				case 144: loadFactor = 239; break;
				case 145: loadFactor = 216; break;
				case 146: loadFactor = 161; break;
				case 147: loadFactor = 113; break;
				case 148: loadFactor = 24; break;
				case 149: loadFactor = 202; break;
				case 150: loadFactor = 95; break;
				case 151: loadFactor = 144; break;
				case 152: loadFactor = 90; break;
				case 153: loadFactor = 147; break;
				case 154: loadFactor = 34; break;
				case 155: loadFactor = 142; break;
				case 156: loadFactor = 119; break;
				case 157: loadFactor = 98; break;
				case 158: loadFactor = 65; break;
				case 159: loadFactor = 116; break;
				case 160: loadFactor = 56; break;
				case 161: loadFactor = 208; break;
				case 162: loadFactor = 19; break;
				case 163: loadFactor = 254; break;
				case 164: loadFactor = 230; break;
				case 165: loadFactor = 0; break;
				case 166: loadFactor = 23; break;
				case 167: loadFactor = 81; break;
				case 168: loadFactor = 168; break;
				case 169: loadFactor = 94; break;
				case 170: loadFactor = 201; break;
				case 171: loadFactor = 51; break;
				case 172: loadFactor = 206; break;
				case 173: loadFactor = 222; break;
				case 174: loadFactor = 48; break;
				case 175: loadFactor = 79; break;
				case 176: loadFactor = 204; break;
				case 177: loadFactor = 70; break;
				case 178: loadFactor = 140; break;
				case 179: loadFactor = 200; break;
				case 180: loadFactor = 105; break;
				case 181: loadFactor = 164; break;
				case 182: loadFactor = 41; break;
				case 183: loadFactor = 187; break;
				case 184: loadFactor = 10; break;
				case 185: loadFactor = 60; break;
				case 186: loadFactor = 9; break;
				case 187: loadFactor = 32; break;
				case 188: loadFactor = 83; break;
				case 189: loadFactor = 89; break;
				case 190: loadFactor = 63; break;
				case 191: loadFactor = 22; break;
				case 192: loadFactor = 153; break;
				case 193: loadFactor = 163; break;
				case 194: loadFactor = 13; break;
				case 195: loadFactor = 175; break;
				case 196: loadFactor = 5; break;
				case 197: loadFactor = 224; break;
				case 198: loadFactor = 181; break;
				case 199: loadFactor = 104; break;
				case 200: loadFactor = 78; break;
				case 201: loadFactor = 162; break;
				case 202: loadFactor = 227; break;
				case 203: loadFactor = 44; break;
				case 204: loadFactor = 52; break;
				case 205: loadFactor = 80; break;
				case 206: loadFactor = 184; break;
				case 207: loadFactor = 76; break;
				case 208: loadFactor = 86; break;
				case 209: loadFactor = 232; break;
				case 210: loadFactor = 235; break;
				case 211: loadFactor = 248; break;
				case 212: loadFactor = 198; break;
				case 213: loadFactor = 150; break;
				case 214: loadFactor = 242; break;
				case 215: loadFactor = 220; break;
				case 216: loadFactor = 114; break;
				case 217: loadFactor = 12; break;
				case 218: loadFactor = 238; break;
				case 219: loadFactor = 196; break;
				case 220: loadFactor = 247; break;
				case 221: loadFactor = 54; break;
				case 222: loadFactor = 59; break;
				case 223: loadFactor = 214; break;
				case 224: loadFactor = 100; break;
				case 225: loadFactor = 141; break;
				case 226: loadFactor = 156; break;
				case 227: loadFactor = 252; break;
				case 228: loadFactor = 21; break;
				case 229: loadFactor = 57; break;
				case 230: loadFactor = 82; break;
				case 231: loadFactor = 203; break;
				case 232: loadFactor = 101; break;
				case 233: loadFactor = 155; break;
				case 234: loadFactor = 35; break;
				case 235: loadFactor = 2; break;
				case 236: loadFactor = 72; break;
				case 237: loadFactor = 58; break;
				case 238: loadFactor = 118; break;
				case 239: loadFactor = 229; break;
				case 240: loadFactor = 169; break;
				case 241: loadFactor = 27; break;
				case 242: loadFactor = 61; break;
				case 243: loadFactor = 192; break;
				case 244: loadFactor = 213; break;
				case 245: loadFactor = 166; break;
				case 246: loadFactor = 17; break;
				case 247: loadFactor = 77; break;
				case 248: loadFactor = 225; break;
				case 249: loadFactor = 91; break;
				case 250: loadFactor = 106; break;
				case 251: loadFactor = 26; break;
				case 252: loadFactor = 209; break;
				case 253: loadFactor = 8; break;
				case 254: loadFactor = 110; break;
			}
			// Both seeds come from y XOR key minus loadFactor, wrapped into 0 to 255: with a low
			// 16 bits of 0x1234 and loadFactor 0x40, seedLo is 0x34 - 0x40 + 256 = 244 and seedHi
			// is 0x12 - 0x40 + 256 = 210.
			int seedLo = ((y ^ key) & 0xFF) - loadFactor;
			if (seedLo < 0) seedLo += 256;
			int seedHi = (((y ^ key) & 0xFFFF) >>> 8) - loadFactor;
			if (seedHi < 0) seedHi += 256;
			// Even positions use seedLo and odd positions seedHi; each seed is then rotated right
			// by three bits within a byte and XORed with the char just decoded, so every char
			// depends on all earlier chars of the same parity.
			for (int j = 0; j < arr.length; j ++) {
				if (j % 2 == 0) {
					arr[j] = (char) (arr[j] ^ seedLo);
					seedLo = (seedLo >>> 3 | seedLo << 5) ^ arr[j];
					seedLo &= 0xFF;
				}
				else {
					arr[j] = (char) (arr[j] ^ seedHi);
					seedHi = (seedHi >>> 3 | seedHi << 5) ^ arr[j];
					seedHi &= 0xFF;
				}
			}
			// Interning and caching the result means each slot is decoded only once and repeated
			// calls return the same String instance.
			decodedStrings[ix] = new String(arr).intern();
		}
		return decodedStrings[ix];
	}
}
