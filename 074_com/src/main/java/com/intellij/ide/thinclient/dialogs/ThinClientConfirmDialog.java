/*
 * Builds and drives a modal confirmation dialog that has no project, whose center is a
 * ThinClientPanel tied to a ClientHost, and whose Cancel button is disabled and hidden. Almost
 * every field read, field write and call goes through a MemberAccess lookup that takes a long
 * constant and a per-method seed, and the resolved Method is run through invoke. Checked failures
 * reach the caller unchanged through rethrow. Display texts come from a static table filled by the
 * class initializer, which decrypt decodes lazily into a cache. Many branches depend on whether
 * ThinClientUtil.getTypes() returns null, and the OK action always ends by reporting a boolean to
 * the owning host.
 */
package com.intellij.ide.thinclient.dialogs;

import com.intellij.ide.statistics.EventLogBridge;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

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

// Fields and methods are resolved reflectively through keys combined with the seed arguments.
final class ThinClientConfirmDialog extends DialogWrapper implements ThinClientListener {
  /**
   * Created in the constructor before init(), so createCenterPanel can hand it to the dialog, and
   * registered with the dialog's disposable so it is disposed along with the dialog.
   */
  private final ThinClientPanel centerPanel;
  private final ClientHost owner;
  private final JLabel messageLabel;
  private boolean okEnabled;
  private boolean ready;
  /**
   * Scrambled chunks produced by the static initializer, one per slot, which decrypt decodes on
   * first use.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decrypt first decodes that
   * index, and later calls return the cached interned string.
   */
  private static final String[] decodedStrings;

  static {
    // The packed data holds length-prefixed chunks in two parts.
    String[] decoded = new String[10];
    // Counts chunks across both parts, so the second part's chunks continue in the same array
    // after the first part's.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 12;
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk, and
    // later skips the length character that precedes each following chunk.
    int offset = -1;
    boolean secondPart = false;
    while (true) {
      offset++;
      // Example: with a first length of 12, chars 0 to 11 form the chunk, offset becomes 12, the
      // char at 12 is read as the next length, and the next increment moves the start to 13.
      decoded[count++] = unscramble(packed.substring(offset, offset + chunkLength));
      offset += chunkLength;
      if (offset < packedLength) {
        // The length of each chunk after the first is stored inline as a single char value just
        // before that chunk.
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Only one extra pass is made: the flag stops the loop once the second part is exhausted.
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      // The second part's first chunk has its own fixed length of 18 rather than a length stored
      // inline.
      chunkLength = 18;
      offset = -1;
    }
    encodedStrings = decoded;
    decodedStrings = new String[10];
  }

  /**
   * The seed selects the reflective members used here and is split into keys for the panel and for
   * the OK text. isWelcomeGuest is only passed on to the panel.
   */
  ThinClientConfirmDialog(ClientHost owner, long seed1, boolean isWelcomeGuest) {
    // Passing a null project with IDE modality makes the dialog block the whole IDE rather than
    // one project frame.
    super(
      (Project) null, true, IdeModalityType.IDE
    );
    long panelKey = seed1 ^ 0x6aba9cbc3ea4L;
    // Each derived key is split into a signed 16-bit high part (bits 48 to 63), a 16-bit middle
    // part (bits 32 to 47) and a 32-bit low part. For example, 0x0001_0002_0000_0003 gives 1, 2
    // and 3.
    int panelKeyHigh = (int) (panelKey >>> 48);
    int panelKeyMiddle = (int) (panelKey << 16 >>> 48);
    int panelKeyLow = (int) (panelKey << 32 >>> 32);
    long textKey = seed1 ^ 0x27a1798f4663L;
    int textKeyHigh = (int) (textKey >>> 48);
    int textKeyMiddle = (int) (textKey << 16 >>> 48);
    int textKeyLow = (int) (textKey << 32 >>> 32);
    try {
      // Two boolean fields are set first so that the branch below, which reads the first one back
      // with the same key and seed, sees a defined value.
      MemberAccess.field(-5398334426485449650L, seed1).setBoolean(this, true);
      MemberAccess.field(-5398259761454185914L, seed1).setBoolean(this, false);

      this.messageLabel = new JLabel();
      ((JLabel) MemberAccess.field(-5398189808178584866L, seed1).get(this)).setForeground(JBColor.GRAY);

      this.owner = owner;
      // The panel has to exist before init() runs, because init builds the dialog content through
      // createCenterPanel, which reads it back.
      this.centerPanel = new ThinClientPanel(owner, (short) panelKeyHigh, this, (short) panelKeyMiddle, panelKeyLow, isWelcomeGuest);
      ((ThinClientPanel) MemberAccess.field(-5399203355430273583L, seed1).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String okText;
      // Both branches resolve the same message method and differ only in which encoded string
      // index and char key they pass to decrypt.
      if (MemberAccess.field(-5398334426485449650L, seed1).getBoolean(this)) {
        Object[] args = MemberAccess.args(decrypt(1340715030 + 31443, 1340715030 + (char) -15387, (int) seed1),
                                          (short) textKeyHigh, (short) textKeyMiddle, textKeyLow, new Object[0]);
        Method message = MemberAccess.method(-5301878342335885700L, seed1);
        okText = (String) invoke(message, null, args);
      }
      else {
        Object[] args = MemberAccess.args(decrypt(1340715030 + 31442, -1340715030 + -(char) -30778, (int) seed1),
                                          (short) textKeyHigh, (short) textKeyMiddle, textKeyLow, new Object[0]);
        Method message = MemberAccess.method(-5301878342335885700L, seed1);
        okText = (String) invoke(message, null, args);
      }
      // The text is set before init() so the OK button is created with it.
      setOKButtonText(okText);

      // Disabling the cancel action as well as hiding its button means the action cannot be
      // triggered through its button either.
      getCancelAction().setEnabled(false);
      // The cancel button only exists after init() has built the south panel, so it has to be
      // hidden after this call.
      init();
      getButton(getCancelAction()).setVisible(false); //Hide Cancel or Close button
      // Ties the panel's lifetime to the dialog, so closing the dialog disposes the panel.
      Disposer.register(getDisposable(), (ThinClientPanel) MemberAccess.field(-5399203355430273583L, seed1).get(this));
    }
    catch (Throwable thrown) {
      // Any failure, checked or not, leaves the constructor as the original throwable, because
      // rethrow throws it without wrapping.
      throw rethrow(thrown);
    }
  }

  private JComponent createLink(short seedHigh, short seedMiddle, int seedLow) {
    try {
      // Reassembles the three parts into one long. Shifting the short left by 48 and then right by
      // 16 without sign keeps exactly its 16 bits at bits 32 to 47, and the left 32, unsigned
      // right 32 pair strips the int's sign extension. For example, high -1, middle 2 and low 3
      // give 0xFFFF_0002_0000_0003.
      long seed = (long) seedHigh << 48 | (long) seedMiddle << 48 >>> 16 | (long) seedLow << 32 >>> 32;
      long textKey = seed ^ 0x7fd46e973748L;
      Object[] args = MemberAccess.args(decrypt(1492231950 + (char) -19278, 1492231950 + 22911, (int) seed),
                                        (short) (int) (textKey >>> 48), (short) (int) (textKey << 16 >>> 48),
                                        (int) (textKey << 32 >>> 32), new Object[0]);
      Method message = MemberAccess.method(-4089081776911941801L, seed);
      String text = (String) invoke(message, null, args);
      // Clicking the link runs openProxySettings.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the panel, read reflectively, for its preferred component. When getTypes() is null and
   * the panel returns null, focus falls back to the DialogWrapper default.
   */
  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      long seed = 110881336734275L;
      long focusSeed = seed ^ 0x627d098d0e6dL;
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      Object panel = MemberAccess.field(3472086637672839404L, seed).get(this);
      Object[] args = MemberAccess.args(focusSeed);
      Method preferred = MemberAccess.method(3471612038388795060L, seed);
      JComponent component = (JComponent) invoke(preferred, panel, args);
      // When getTypes() returns non-null, the panel's answer is returned as is, even if it is
      // null.
      if (types != null) {
        return component;
      }
      return component != null ? component : super.getPreferredFocusedComponent();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Called by DialogWrapper during init(), so the panel field must already be set by then, as the
   * constructor ensures.
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ThinClientPanel) MemberAccess.field(-2473814030988192408L, 17046121013191L).get(this);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returning null removes the default border around the content pane, and the center panel draws
   * its own bottom line instead.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // Reuses the standard button strip and only replaces its border.
    JComponent panel = super.createSouthPanel();
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turned off after the default actions exist, so the dialog does not adjust its size
    // automatically.
    setAutoAdjustable(false);
  }

  /**
   * Returns the listener DialogWrapper uses for its cancel shortcut, which routes to runLinkAction
   * instead of the default close.
   */
  @Override
  protected @NotNull ActionListener createCancelAction() {
    try {
      long seed = 138025788052155L;
      ActionListener listener = this::runLinkAction;
      if (listener == null) {
        Object[] args = MemberAccess.args(0);
        Method report = MemberAccess.method(1212924720042530148L, seed);
        invoke(report, null, args);
      }
      return listener;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Window-close events are handled by a reflective method that gets a derived seed. Any other
   * source goes to the inherited handling. When getTypes() is non-null, every cancel request is
   * ignored.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long seed = 76932657847585L;
      long cancelSeed = seed ^ 0x107481000746L;
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      if (types != null) {
        return;
      }
      // Only a WINDOW_CLOSING window event takes this path. Other window events and other AWT
      // events fall through to super.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = MemberAccess.args(cancelSeed);
        Method cancel = MemberAccess.method(2255859710881872899L, seed);
        invoke(cancel, this, args);
        return;
      }
      super.doCancelAction(source);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * When getTypes() is null and the checked flag is false, this may ask for confirmation and
   * return early if it is refused. In every other case it reaches the close call at the end.
   */
  private void cancelIfNeeded(long seed) {
    try {
      long confirmSeed = seed ^ 0x77d6ab2bdbd4L;
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      if (types == null && !MemberAccess.field(1732772487805612375L, seed).getBoolean(this)) {
        Object[] closeArgs = null;
        // With a negative seed no confirmation is asked and closeArgs stays null. Method.invoke
        // treats null the same as an empty array for a method without parameters.
        if (seed >= 0L) {
          Object[] confirmArgs = MemberAccess.args(getContentPane(), confirmSeed);
          Method confirm = MemberAccess.method(1732428532988646622L, seed);
          // The content pane is passed so the confirmation can be placed over this dialog.
          boolean confirmed = (Boolean) invoke(confirm, null, confirmArgs);
          if (!confirmed) {
            // A refused confirmation leaves the dialog open, and neither close call runs.
            return;
          }
          closeArgs = MemberAccess.noArgs();
        }
        Method close = MemberAccess.method(1732368764514456717L, seed);
        invoke(close, this, closeArgs);
      }
      Object[] args = MemberAccess.noArgs();
      Method close = MemberAccess.method(1732368764514456717L, seed);
      invoke(close, this, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Cancel without an event is fully delegated to a reflectively resolved no-argument method on
   * this dialog.
   */
  @Override
  public void doCancelAction() {
    try {
      long seed = 61105632233196L;
      Object[] args = MemberAccess.noArgs();
      Method cancel = MemberAccess.method(-4286865914040481786L, seed);
      invoke(cancel, this, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Logs through an EventLogBridge, calls a static action with the owner, finishes the log entry
   * and closes the dialog with the OK code. The finally block reports a result to the host even
   * when one of these steps throws.
   */
  @Override
  protected void doOKAction() {
    try {
      long seed = 42665823854205L;
      long bridgeKey = seed ^ 0x37c0e2cb491dL;
      int bridgeKeyHigh = (int) (bridgeKey >>> 48);
      int bridgeKeyMiddle = (int) (bridgeKey << 16 >>> 48);
      int bridgeKeyLow = (int) (bridgeKey << 32 >>> 32);
      long enabledSeed = seed ^ 0x75f10e6f4189L;
      long disabledSeed = seed ^ 0x7e0d571d7569L;
      long ownerSeed = seed ^ 0x611cec2a7a2fL;
      long finishSeed = seed ^ 0x1681f63741bcL;
      long resultSeed = seed ^ 0x51eda6131387L;
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      try {
        Object[] bridgeArgs = MemberAccess.args((short) bridgeKeyHigh, (short) bridgeKeyMiddle, bridgeKeyLow);
        Method bridgeLookup = MemberAccess.method(6907528672340052781L, seed);
        // The bridge comes from a static lookup that receives the three parts of bridgeKey.
        EventLogBridge bridge = (EventLogBridge) invoke(bridgeLookup, null, bridgeArgs);
        // The enabled-log branch needs both a null getTypes() and a true flag. Otherwise the
        // disabled variant is logged.
        if (types == null && MemberAccess.field(6635623199335871821L, seed).getBoolean(this)) {
          Object[] args = MemberAccess.args(enabledSeed);
          Method logEnabled = MemberAccess.method(6634201520618091433L, seed);
          invoke(logEnabled, bridge, args);
        }
        else {
          Object[] args = MemberAccess.args(disabledSeed);
          Method logDisabled = MemberAccess.method(6634278306008751595L, seed);
          invoke(logDisabled, bridge, args);
        }
        Object[] ownerArgs = MemberAccess.args(ownerSeed, MemberAccess.field(6634304517920493444L, seed).get(this));
        Method ownerAction = MemberAccess.method(6633813612163937458L, seed);
        invoke(ownerAction, null, ownerArgs);
        Object[] finishArgs = MemberAccess.args(finishSeed);
        Method finish = MemberAccess.method(6908264930096479658L, seed);
        invoke(finish, bridge, finishArgs);
        // Closes the dialog with the OK exit code only after logging and the owner action have
        // succeeded.
        super.doOKAction();
      }
      finally {
        // Host and flag are read again here rather than reused from the try block, so they are
        // available even if the try block failed early.
        ClientHost host = (ClientHost) MemberAccess.field(6634304517920493444L, seed).get(this);
        boolean result = MemberAccess.field(6635623199335871821L, seed).getBoolean(this);
        // The flag is inverted only when getTypes() is null. For example, a true flag with a null
        // getTypes() reports false, and a true flag with a non-null getTypes() reports true.
        if (types == null) {
          result = !result;
        }
        Object[] args = MemberAccess.args(result, resultSeed);
        Method complete = MemberAccess.method(6852367849444581467L, seed);
        invoke(complete, host, args);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Hides the splash window before the dialog is shown, runs a static preparation step with a
   * field of this dialog and the panel key parts, and then shows the dialog, which blocks while it
   * is modal.
   */
  @Override
  public void showDialog(long seed) {
    try {
      long panelKey = seed ^ 0x14f9c4ba444eL;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMiddle = (int) (panelKey << 16 >>> 48);
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      // Must come before show(), because show() on a modal dialog does not return until the dialog
      // closes.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = MemberAccess.args(MemberAccess.field(-161661216569741740L, seed).get(this),
                                        (short) panelKeyHigh, (short) panelKeyMiddle, panelKeyLow);
      Method prepare = MemberAccess.method(-161561135741690037L, seed);
      invoke(prepare, null, args);
      show();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The new value is always stored first. The extra flag and the button text refresh run only when
   * getTypes() is null.
   */
  @Override
  public void setOkEnabled(long seed, boolean enabled) {
    try {
      long updateSeed = seed ^ 0x3a4b287b8938L;
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      MemberAccess.field(-4577608698353030878L, seed).setBoolean(this, enabled);
      if (types != null) {
        return;
      }
      // This flag is only ever set to true here, so after one disable it stays set even if the OK
      // state is enabled again later.
      if (!enabled) {
        MemberAccess.field(-4577393291510515926L, seed).setBoolean(this, true);
      }
      // Refreshes the OK button text through a reflective call on this dialog with a derived seed.
      Object[] args = MemberAccess.args(updateSeed);
      Method update = MemberAccess.method(-4576679665686098255L, seed);
      invoke(update, this, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Picks one of three encoded texts from two flags, getTypes() and the sign of the seed, then
   * puts the result on the OK button.
   */
  private void updateOkButtonText(long seed) {
    try {
      long textKey = seed ^ 0x4fbede8bba37L;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 48);
      int textKeyLow = (int) (textKey << 32 >>> 32);
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      String text;
      // selector holds the first flag as 1 or 0. When getTypes() is null and the flag is 0, the
      // first text is chosen.
      int selector = MemberAccess.field(5278547995969085466L, seed).getBoolean(this) ? 1 : 0;
      if (types == null && selector == 0) {
        Object[] args = MemberAccess.args(decrypt(-387049710 - -(char) -16474, 387049710 - (char) -25316, (int) seed),
                                          (short) textKeyHigh, (short) textKeyMiddle, textKeyLow, new Object[0]);
        Method message = MemberAccess.method(5350163809270985256L, seed);
        text = (String) invoke(message, null, args);
      }
      else {
        // The second flag replaces the selector only when getTypes() is null. Otherwise the first
        // flag's value carries over.
        if (types == null) {
          selector = MemberAccess.field(5278763324433628690L, seed).getBoolean(this) ? 1 : 0;
        }
        // Example: getTypes() null, first flag true, second flag true and seed 5 choose the second
        // text. The same case with the second flag false falls to the third text.
        if (seed >= 0L && selector != 0) {
          Object[] args = MemberAccess.args(decrypt(-387049710 - -(char) -16468, 387049710 - (char) -26411, (int) seed),
                                            (short) textKeyHigh, (short) textKeyMiddle, textKeyLow, new Object[0]);
          Method message = MemberAccess.method(5350163809270985256L, seed);
          text = (String) invoke(message, null, args);
        }
        else {
          // With a non-negative seed the selector is overwritten with a fixed index key before
          // being passed to decrypt. With a negative seed the 0 or 1 value itself is used as the
          // index key.
          if (seed >= 0L) {
            selector = -387049710 - -(char) -16473;
          }
          Object[] args = MemberAccess.args(decrypt(selector, 387049710 - (char) -12681, (int) seed),
                                            (short) textKeyHigh, (short) textKeyMiddle, textKeyLow, new Object[0]);
          Method message = MemberAccess.method(5350163809270985256L, seed);
          text = (String) invoke(message, null, args);
        }
      }
      setOKButtonText(text);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Writes the message into a label read reflectively. When getTypes() is null, a null message
   * becomes an empty string, so the label is cleared rather than given null.
   */
  @Override
  public void setMessage(@Nullable long seed, @Nullable String message) {
    try {
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      JLabel label = (JLabel) MemberAccess.field(-5702981425668970735L, seed).get(this);
      String text = message;
      if (types == null) {
        text = text == null ? "" : message;
      }
      label.setText(text);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the button DialogWrapper created for the OK action, which exists only after init().
   */
  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Builds the strip shown beside the dialog buttons: a component from a reflective factory, and
   * when getTypes() is null also a 20-pixel gap and a label read reflectively.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long seed = 667004111256L;
      long linkKey = seed ^ 0x4577eb86cfcdL;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 48);
      int linkKeyLow = (int) (linkKey << 32 >>> 32);
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      final JPanel panel = new JPanel(new FlowLayout());
      Object[] linkArgs = MemberAccess.args((short) linkKeyHigh, (short) linkKeyMiddle, linkKeyLow);
      Method linkFactory = MemberAccess.method(862028820312839868L, seed);
      panel.add((JComponent) invoke(linkFactory, this, linkArgs));
      int reportIndex = 20;
      // The gap and label are added only when getTypes() is null.
      if (types == null) {
        panel.add(Box.createHorizontalStrut(reportIndex));
        panel.add((JLabel) MemberAccess.field(861273823129836600L, seed).get(this));
        if (panel != null) {
          return panel;
        }
        reportIndex = 1;
      }
      // This path is reached when getTypes() is non-null, and it reports through a static method
      // with the value 20 before returning the panel.
      Object[] args = MemberAccess.args(reportIndex);
      Method report = MemberAccess.method(861966026130509383L, seed);
      invoke(report, null, args);
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Serves as the cancel shortcut listener from createCancelAction. It ignores the event and calls
   * a reflective method on this dialog with a derived seed.
   */
  private void runLinkAction(ActionEvent e) {
    try {
      long seed = 125627292350277L;
      Object[] args = MemberAccess.args(seed ^ 0x27cd249c6d22L);
      Method cancel = MemberAccess.method(8442661391238092391L, seed);
      invoke(cancel, this, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up a settings object statically, applies a static field value to it, and then opens the
   * HTTP proxy settings editor over this dialog's content panel.
   */
  private void openProxySettings(ActionEvent e) {
    try {
      long seed = 15167568693816L;
      long settingsKey = seed ^ 0x1cc672065d58L;
      int settingsKeyHigh = (int) (settingsKey >>> 48);
      int settingsKeyMiddle = (int) (settingsKey << 16 >>> 48);
      int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
      long applySeed = seed ^ 0x450a5510338fL;
      Object[] settingsArgs = MemberAccess.args((short) settingsKeyHigh, (short) settingsKeyMiddle, settingsKeyLow);
      Method settingsLookup = MemberAccess.method(5447477292381675368L, seed);
      Object settings = invoke(settingsLookup, null, settingsArgs);
      // get(null) reads a static field, so no instance is needed.
      Object[] applyArgs = MemberAccess.args(applySeed, MemberAccess.field(5212193662782703640L, seed).get(null));
      Method apply = MemberAccess.method(5428094120730672253L, seed);
      invoke(apply, settings, applyArgs);
      HttpConfigurable.editConfigurable(this.getContentPanel());
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a method that returned null and throws it.
  private static void reportNull(int index) {
    // When getTypes() is non-null, the second format argument stays null.
    long seed = 45253771113173L;
    ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
    String format = decrypt(-1995671820 - 18352, 1995671820 + 28216, (int) seed);
    Object[] args = new Object[2];
    args[0] = decrypt(-1995671820 - 18351, 1995671820 + 8609, (int) seed);
    if (types == null) {
      // Index 1 and every other index select different encoded texts for the second argument.
      if (index == 1) {
        args[1] = decrypt(-1995671820 - 18345, -1995671820 - 15189, (int) seed);
      }
      else {
        args[1] = decrypt(-1995671820 - 18346, -1995671820 - 16617, (int) seed);
      }
    }
    String message = String.format(format, args);
    // Always throws, so callers never continue past this call.
    throw new IllegalStateException(message);
  }

  /**
   * Runs a reflected method and unwraps InvocationTargetException, so callers and rethrow see the
   * exception the method itself threw instead of the reflection wrapper.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Reverses a per-position XOR in which each char is XORed with 38 XOR a key that cycles through
   * seven values by index modulo 7. The result is interned.
   */
  private static String unscramble(String chunk) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    // The do-while touches index 0 before checking the length, so the chunk must hold at least one
    // char.
    do {
      int key;
      switch (index % 7) {
        case 0: key = 75; break;
        case 1: key = 42; break;
        case 2: key = 102; break;
        case 3: key = 61; break;
        case 4: key = 27; break;
        case 5: key = 2; break;
        default: key = 31; break;
      }
      chars[index] = (char) (chars[index] ^ (38 ^ key));
      index++;
    }
    while (index < chars.length);
    // Interning means equal decoded chunks share one String instance.
    return new String(chars).intern();
  }

  // Decodes the string at the index derived from the arguments and caches it.
  private static String decrypt(int indexKey, int charKey, int seed) {
    // Only the low 16 bits of the combined value choose the slot, so index keys differing only in
    // higher bits pick the same string.
    int index = (indexKey ^ seed ^ 0xffff9d97) & 0xffff;
    // Each slot is decoded at most once. Later calls with the same index return the cached string
    // whatever char key they pass.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int key;
      // The table key is chosen by the low byte of the first encoded char, and it adjusts both
      // running keys below.
      switch (chars[0] & 0xff) {
        case 0: key = 21; break;
        case 1: key = 46; break;
        case 2: key = 203; break;
        case 3: key = 209; break;
        case 4: key = 164; break;
        case 5: key = 159; break;
        case 6: key = 71; break;
        case 7: key = 98; break;
        case 8: key = 131; break;
        case 9: key = 241; break;
        case 10: key = 52; break;
        case 11: key = 0; break;
        case 12: key = 121; break;
        case 13: key = 143; break;
        case 14: key = 249; break;
        case 15: key = 252; break;
        case 16: key = 211; break;
        case 17: key = 192; break;
        case 18: key = 106; break;
        case 19: key = 45; break;
        case 20: key = 246; break;
        case 21: key = 168; break;
        case 22: key = 19; break;
        case 23: key = 178; break;
        case 24: key = 174; break;
        case 25: key = 177; break;
        case 26: key = 2; break;
        case 27: key = 61; break;
        case 28: key = 23; break;
        case 29: key = 1; break;
        case 30: key = 219; break;
        case 31: key = 231; break;
        case 32: key = 216; break;
        case 33: key = 67; break;
        case 34: key = 195; break;
        case 35: key = 126; break;
        case 36: key = 157; break;
        case 37: key = 215; break;
        case 38: key = 27; break;
        case 39: key = 18; break;
        case 40: key = 233; break;
        case 41: key = 86; break;
        case 42: key = 39; break;
        case 43: key = 50; break;
        case 44: key = 222; break;
        case 45: key = 93; break;
        case 46: key = 108; break;
        case 47: key = 123; break;
        case 48: key = 190; break;
        case 49: key = 171; break;
        case 50: key = 197; break;
        case 51: key = 97; break;
        case 52: key = 255; break;
        case 53: key = 238; break;
        case 54: key = 243; break;
        case 55: key = 173; break;
        case 56: key = 56; break;
        case 57: key = 7; break;
        case 58: key = 187; break;
        case 59: key = 218; break;
        case 60: key = 6; break;
        case 61: key = 251; break;
        case 62: key = 158; break;
        case 63: key = 20; break;
        case 64: key = 185; break;
        case 65: key = 40; break;
        case 66: key = 213; break;
        case 67: key = 155; break;
        case 68: key = 54; break;
        case 69: key = 72; break;
        case 70: key = 103; break;
        case 71: key = 254; break;
        case 72: key = 51; break;
        case 73: key = 180; break;
        case 74: key = 102; break;
        case 75: key = 182; break;
        case 76: key = 64; break;
        case 77: key = 26; break;
        case 78: key = 212; break;
        case 79: key = 9; break;
        case 80: key = 62; break;
        case 81: key = 30; break;
        case 82: key = 248; break;
        case 83: key = 84; break;
        case 84: key = 83; break;
        case 85: key = 140; break;
        case 86: key = 129; break;
        case 87: key = 237; break;
        case 88: key = 16; break;
        case 89: key = 79; break;
        case 90: key = 60; break;
        case 91: key = 188; break;
        case 92: key = 65; break;
        case 93: key = 247; break;
        case 94: key = 202; break;
        case 95: key = 73; break;
        case 96: key = 113; break;
        case 97: key = 92; break;
        case 98: key = 31; break;
        case 99: key = 70; break;
        case 100: key = 36; break;
        case 101: key = 29; break;
        case 102: key = 14; break;
        case 103: key = 115; break;
        case 104: key = 49; break;
        case 105: key = 149; break;
        case 106: key = 91; break;
        case 107: key = 193; break;
        case 108: key = 122; break;
        case 109: key = 250; break;
        case 110: key = 8; break;
        case 111: key = 47; break;
        case 112: key = 101; break;
        case 113: key = 201; break;
        case 114: key = 111; break;
        case 115: key = 77; break;
        case 116: key = 120; break;
        case 117: key = 239; break;
        case 118: key = 145; break;
        case 119: key = 214; break;
        case 120: key = 38; break;
        case 121: key = 152; break;
        case 122: key = 234; break;
        case 123: key = 175; break;
        case 124: key = 225; break;
        case 125: key = 179; break;
        case 126: key = 34; break;
        case 127: key = 130; break;
        case 128: key = 99; break;
        case 129: key = 228; break;
        case 130: key = 87; break;
        case 131: key = 220; break;
        case 132: key = 227; break;
        case 133: key = 210; break;
        case 134: key = 3; break;
        case 135: key = 183; break;
        case 136: key = 133; break;
        case 137: key = 189; break;
        case 138: key = 10; break;
        case 139: key = 15; break;
        case 140: key = 232; break;
        case 141: key = 95; break;
        case 142: key = 146; break;
        case 143: key = 136; break;
        case 144: key = 198; break;
        case 145: key = 139; break;
        case 146: key = 110; break;
        case 147: key = 224; break;
        case 148: key = 33; break;
        case 149: key = 100; break;
        case 150: key = 44; break;
        case 151: key = 41; break;
        case 152: key = 245; break;
        case 153: key = 109; break;
        case 154: key = 142; break;
        case 155: key = 11; break;
        case 156: key = 57; break;
        case 157: key = 150; break;
        case 158: key = 162; break;
        case 159: key = 125; break;
        case 160: key = 85; break;
        case 161: key = 116; break;
        case 162: key = 12; break;
        case 163: key = 134; break;
        case 164: key = 82; break;
        case 165: key = 160; break;
        case 166: key = 181; break;
        case 167: key = 22; break;
        case 168: key = 48; break;
        case 169: key = 206; break;
        case 170: key = 148; break;
        case 171: key = 186; break;
        case 172: key = 90; break;
        case 173: key = 144; break;
        case 174: key = 112; break;
        case 175: key = 128; break;
        case 176: key = 124; break;
        case 177: key = 80; break;
        case 178: key = 117; break;
        case 179: key = 74; break;
        case 180: key = 151; break;
        case 181: key = 176; break;
        case 182: key = 156; break;
        case 183: key = 166; break;
        case 184: key = 24; break;
        case 185: key = 208; break;
        case 186: key = 13; break;
        case 187: key = 163; break;
        case 188: key = 141; break;
        case 189: key = 207; break;
        case 190: key = 105; break;
        case 191: key = 161; break;
        case 192: key = 66; break;
        case 193: key = 5; break;
        case 194: key = 135; break;
        case 195: key = 63; break;
        case 196: key = 53; break;
        case 197: key = 138; break;
        case 198: key = 4; break;
        case 199: key = 89; break;
        case 200: key = 217; break;
        case 201: key = 230; break;
        case 202: key = 104; break;
        case 203: key = 25; break;
        case 204: key = 167; break;
        case 205: key = 153; break;
        case 206: key = 170; break;
        case 207: key = 194; break;
        case 208: key = 236; break;
        case 209: key = 200; break;
        case 210: key = 119; break;
        case 211: key = 169; break;
        case 212: key = 191; break;
        case 213: key = 28; break;
        case 214: key = 226; break;
        case 215: key = 17; break;
        case 216: key = 55; break;
        case 217: key = 58; break;
        case 218: key = 43; break;
        case 219: key = 165; break;
        case 220: key = 118; break;
        case 221: key = 114; break;
        case 222: key = 96; break;
        case 223: key = 37; break;
        case 224: key = 35; break;
        case 225: key = 76; break;
        case 226: key = 132; break;
        case 227: key = 235; break;
        case 228: key = 137; break;
        case 229: key = 32; break;
        case 230: key = 68; break;
        case 231: key = 199; break;
        case 232: key = 147; break;
        case 233: key = 88; break;
        case 234: key = 253; break;
        case 235: key = 78; break;
        case 236: key = 205; break;
        case 237: key = 184; break;
        case 238: key = 244; break;
        case 239: key = 240; break;
        case 240: key = 242; break;
        case 241: key = 75; break;
        case 242: key = 107; break;
        case 243: key = 172; break;
        case 244: key = 204; break;
        case 245: key = 42; break;
        case 246: key = 94; break;
        case 247: key = 221; break;
        case 248: key = 229; break;
        case 249: key = 59; break;
        case 250: key = 223; break;
        case 251: key = 127; break;
        case 252: key = 154; break;
        case 253: key = 81; break;
        case 254: key = 196; break;
        default: key = 69; break;
      }
      // Even and odd positions get separate starting keys from the low byte and the second byte of
      // charKey XOR seed.
      int mixed = charKey ^ seed;
      // The subtraction wraps modulo 256. For example, a low byte of 10 with a table key of 21
      // gives -11, which becomes 245.
      int evenKey = (mixed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each decoded char feeds the next key for its parity, so chars must be decoded in order
      // from the start.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3, XORs in the decoded char and masks to 8 bits. For
          // example, 1 rotates to 32, and XOR with a decoded char of 65 gives 97.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned before caching, so every caller gets the same instance for this slot.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at runtime, so the original throwable, checked or not,
    // propagates as is without being wrapped.
    throw (T) thrown;
  }
}
