/*
 * Builds a modal, IDE-wide DialogWrapper that shows a CenterPanel, an OK button whose label is
 * chosen from flag state, a cancel button that is disabled and hidden, and a south row with an
 * action link plus a gray message label. Most field reads, field writes and calls go through
 * TraceClass.field or TraceClass.method lookups, each taking a numeric id and a long key, and run
 * through invoke. Each method derives sub-keys by XOR-ing its key with constants and often splits
 * them into an int and two shorts for the callee. Strings come from a table unpacked once in the
 * static initializer and decoded on demand by resolveString. Many branches depend on whether
 * FlowGuard.state() returns null, and any Throwable is rethrown unwrapped through sneakyThrow.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.consent.Context;
import com.intellij.ide.consent.reflection.TraceClass;
import com.intellij.ide.eventlog.FusEventRecorder;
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
 * Implements NoticeView, so show, setAcknowledged and setMessage receive a key from the caller and
 * use it for every lookup they make.
 */
final class ConsentDialog extends DialogWrapper implements NoticeView {

  /**
   * Created in the constructor, tied to the dialog's disposable there, and returned by
   * createCenterPanel when DialogWrapper builds the content.
   */
  private final CenterPanel panel;
  private final Descriptor listener;
  /**
   * Assigned directly in the constructor because it is final; every later read goes through a
   * reflective field lookup.
   */
  private final JLabel messageLabel;
  /**
   * Neither flag is read or written by name here; any access goes through reflective lookups.
   */
  private boolean acknowledged;
  private boolean closing;
  /**
   * Eight slots filled by the static initializer; resolveString reads them by slot index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same eight slots; an entry stays null until resolveString first decodes
   * it.
   */
  private static final String[] resolvedStrings;

  // Unpacks the length-prefixed string table; the entries are decoded further on first use.
  static {
    // Eight slots, so the packed data must hold at most eight chunks or the next store throws
    // ArrayIndexOutOfBoundsException.
    String[] table = new String[8];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    // The first chunk's length is fixed at 12; each later length is read from the character that
    // precedes that chunk.
    int chunkLength = '\f';
    int offset = -1;
    int mask = 15;
    boolean lastSource = false;
    while (true) {
      // The offset starts at -1 and is bumped past each length character, so the substring begins
      // at the chunk's first character.
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int step;
        // The step repeats every seven characters, so character 7 uses the same step as character
        // 0.
        switch (position % 7) {
          case 0:
            step = 5;
            break;
          case 1:
            step = 89;
            break;
          case 2:
            step = 40;
            break;
          case 3:
            step = 112;
            break;
          case 4:
            step = 53;
            break;
          case 5:
            step = 8;
            break;
          default:
            step = 20;
            break;
        }
        // Each character is XOR-ed with mask ^ step; with mask 15 and step 5, for example, the XOR
        // value is 10.
        chars[position] = (char) (chars[position] ^ (mask ^ step));
        position++;
      } while (position < chars.length);
      // Strings are interned so equal entries share one instance.
      table[count++] = new String(chars).intern();
      offset += chunkLength;
      // While data remains, the character at the new offset gives the next chunk's length and the
      // loop continues.
      if (offset < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      // Stops once the second source is used up; otherwise it switches to the second source.
      if (lastSource) {
        break;
      }
      lastSource = true;
      source = "";
      sourceLength = source.length();
      // The second source starts with a fixed chunk length of 18 and uses mask 63 instead of 15.
      chunkLength = '\u0012';
      offset = -1;
      mask = 63;
    }
    encodedStrings = table;
    resolvedStrings = new String[8];
  }

  ConsentDialog(Descriptor listener, long key) {
    // No project, the dialog may act as a parent, and IDE modality blocks the whole IDE while it
    // is open.
    super((Project) null, true, DialogWrapper.IdeModalityType.IDE);
    // Splits the derived key into its top 32 bits, the next 16 and the low 16; for 0x123456789ABC
    // this gives 0x1234, 0x5678 and 0x9ABC, which is what the CenterPanel constructor expects.
    long panelKey = key ^ 0x221365ec1476L;
    int panelKeyHigh = (int) (panelKey >>> 32);
    int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
    int panelKeyLow = (int) (panelKey << 48 >>> 48);
    long primaryTextKey = key ^ 0xdf9a02bbcb4L;
    long fallbackTextKey = key ^ 0x352bde44bb3dL;
    try {
      // Sets a boolean field before FlowGuard.state() is read; the OK-label test below looks up
      // the same id and key.
      TraceClass.field(-6455482870457645654L, key).setBoolean(this, true);
      String[] state = FlowGuard.state();

      TraceClass.field(-6455238626128091620L, key).setBoolean(this, false);

      // Must be assigned before the reflective read on the next line, which expects a JLabel in
      // this instance.
      messageLabel = new JLabel();
      ((JLabel) TraceClass.field(-6455301548377360568L, key).get(this)).setForeground(JBColor.GRAY);

      this.listener = listener;

      // The panel receives the split key parts, the listener and this dialog. It is created before
      // init(), which calls createCenterPanel.
      panel = new CenterPanel(panelKeyHigh, listener, (short) panelKeyMiddle, this, (short) panelKeyLow);
      ((CenterPanel) TraceClass.field(-6455084415110981998L, key).get(this)).setBorder(JBUI.Borders.customLine(
        JBColor.border(), 0, 0, 1, 0));

      String okText;
      // The first label is used only when the state is non-null and the flag set true at the start
      // is still true. Otherwise the label comes from a call given the value of another field.
      if (state != null && TraceClass.field(-6455482870457645654L, key).getBoolean(this)) {
        Object[] arguments = TraceClass.args(primaryTextKey,
                                             resolveString(870173730 - 2991, -870173730 - 6373, (int) key),
                                             new Object[0]);
        okText = (String) invoke(TraceClass.method(-6622224938229231709L, key), null, arguments);
      }
      else {
        Object[] arguments = TraceClass.args(fallbackTextKey, TraceClass.field(-6455190277846588084L, key).get(this));
        okText = (String) invoke(TraceClass.method(-6454938473246128448L, key), null, arguments);
      }
      setOKButtonText(okText);
      // The cancel action is disabled before init(), so the button init() creates for it starts
      // disabled.
      getCancelAction().setEnabled(false);
      init();
      // Must follow init(): getButton finds the cancel button only after init() has created it,
      // and then it is hidden.
      getButton(getCancelAction()).setVisible(false);

      // Registers the panel with the dialog's disposable, so disposing the dialog also disposes
      // the panel.
      Disposer.register(getDisposable(), (CenterPanel) TraceClass.field(-6455084415110981998L, key).get(this));
    }
    catch (Throwable t) {
      // Rethrows any Throwable, checked ones included, without wrapping. The throw keyword only
      // satisfies the compiler, because sneakyThrow never returns.
      throw sneakyThrow(t);
    }
  }

  private JComponent createSettingsLink(int keyHigh, short keyMiddle, short keyLow) {
    try {
      // Reverses the split done by callers: high bits go back to positions 32 and up, and the
      // middle and low shorts to bits 16 to 31 and 0 to 15. The shift pairs drop sign extension,
      // so a negative short like (short) 0x9ABC still fills exactly 16 bits.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] arguments = TraceClass.args(key ^ 0x2de00ee6fc36L,
                                           resolveString(-1659870480 - -7680, -1659870480 - -21646, (int) key),
                                           new Object[0]);
      String linkText = (String) invoke(TraceClass.method(-1973982256761385183L, key), null, arguments);
      // Clicking the link runs openProxySettings, which opens the HTTP proxy settings over this
      // dialog.
      return new ActionLink(linkText, this::openProxySettings);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  ComponentFactory createContentPanel(Context context, long key) {
    try {
      // The derived key is split into the int and two shorts that the reflectively called method
      // takes, together with the context.
      long contentKey = key ^ 0x7564c7de47b3L;
      int contentKeyHigh = (int) (contentKey >>> 32);
      int contentKeyMiddle = (int) (contentKey << 32 >>> 48);
      int contentKeyLow = (int) (contentKey << 48 >>> 48);
      // The call runs on an object held in a field of this dialog, not on the dialog itself.
      Object target = TraceClass.field(5773236471073251558L, key).get(this);
      Object[] arguments = TraceClass.args(contentKeyHigh, (short) contentKeyMiddle, context, (short) contentKeyLow);
      return (ComponentFactory) invoke(TraceClass.method(5769318847748135890L, key), target, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 18250143511418L;
      long focusKey = key ^ 0x4a016bd842f4L;
      String[] state = FlowGuard.state();
      Object target = TraceClass.field(3498327393685848180L, key).get(this);
      Object[] arguments = TraceClass.args(focusKey);
      JComponent component = (JComponent) invoke(TraceClass.method(3495584396145636608L, key), target, arguments);
      // When the state is null, the looked-up component is returned even if it is null. Otherwise
      // a null result falls back to DialogWrapper's own choice.
      if (state == null) {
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
    try {
      // Uses a fixed key. The field must already hold the CenterPanel when init() calls this,
      // which the constructor ensures by creating the panel first.
      return (CenterPanel) TraceClass.field(1173633607330750641L, 12299923559359L).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null leaves the content pane without a border, so the panel's bottom line is the
    // only separator.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    // Replaces the border that DialogWrapper gave the button row with the default border.
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Applied after the superclass has created the default actions.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // The cancel listener is redirected to onSettingsLinkClicked instead of the default cancel
    // behaviour.
    return this::onSettingsLinkClicked;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 71846909098046L;
      String[] state = FlowGuard.state();
      // When the state is null, every cancel request is ignored and the dialog stays open.
      if (state == null) {
        return;
      }

      // A window-close event runs a no-arg method on this dialog instead of closing it. Other
      // events fall through to the normal cancel.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] arguments = TraceClass.noArgs();
        invoke(TraceClass.method(-4915893905976135694L, key), this, arguments);
        return;
      }
      super.doCancelAction(source);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 6428166243210L;
      Object[] arguments = TraceClass.noArgs();
      // Does not call the superclass, so this overload closes the dialog only if the looked-up
      // method does so.
      invoke(TraceClass.method(-4579184415096794042L, key), this, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 123765309966832L;
      long checkKey = key ^ 0xb40edd659f4L;
      long recorderKey = key ^ 0x1fa51bb330b5L;
      int recorderKeyHigh = (int) (recorderKey >>> 32);
      int recorderKeyMiddle = (int) (recorderKey << 32 >>> 48);
      int recorderKeyLow = (int) (recorderKey << 48 >>> 48);
      long acceptedKey = key ^ 0x5b051c4f27cbL;
      long declinedKey = key ^ 0x4770c00eae1aL;
      long savedKey = key ^ 0x34aaa1355996L;
      long recordKey = key ^ 0x3084a7f91884L;
      long notifyKey = key ^ 0x1b846ca282b7L;
      String[] state = FlowGuard.state();

      // Reads the flag first. If the state is non-null and the flag is false, a static check on
      // the content pane decides whether to go on.
      boolean proceed = TraceClass.field(722128825605646790L, key).getBoolean(this);
      if (state != null && !proceed) {
        Object[] checkArguments = TraceClass.args(checkKey, getContentPane());
        proceed = (Boolean) invoke(TraceClass.method(722586411005377374L, key), null, checkArguments);
      }
      // If neither the flag nor the check allows it, the method returns and the dialog stays open.
      // The finally block below is not reached in that case.
      if (!proceed) {
        return;
      }

      try {
        Object[] recorderArguments = TraceClass.args(recorderKeyHigh, (short) recorderKeyMiddle, (short) recorderKeyLow);
        FusEventRecorder recorder =
          (FusEventRecorder) invoke(TraceClass.method(601602277548867043L, key), null, recorderArguments);

        // Re-reads the field instead of using proceed. If the check passed while the field is
        // still false, the second branch runs.
        if (state != null && TraceClass.field(722128825605646790L, key).getBoolean(this)) {
          Object[] acceptedArguments = TraceClass.args(acceptedKey, TraceClass.field(722421452861442336L, key).get(this),
                                                       TraceClass.field(821441455245260020L, key).get(null), null);
          invoke(TraceClass.method(817552389675315865L, key), null, acceptedArguments);
        }
        else {
          Object[] declinedArguments = TraceClass.args(declinedKey, TraceClass.field(722421452861442336L, key).get(this),
                                                       TraceClass.field(821441455245260020L, key).get(null));
          invoke(TraceClass.method(817800817075672448L, key), null, declinedArguments);
        }

        // Runs after either branch and receives the Descriptor read from a field.
        Object[] savedArguments = TraceClass.args(savedKey, TraceClass.field(722421452861442336L, key).get(this));
        invoke(TraceClass.method(722784422327664139L, key), null, savedArguments);

        Object[] recordArguments = TraceClass.args(recordKey);
        invoke(TraceClass.method(601691469522954420L, key), recorder, recordArguments);

        // Closes the dialog only after the record call on the recorder has returned. If an earlier
        // step throws, the dialog stays open.
        super.doOKAction();
      }
      finally {
        // Runs whether the steps above finish or throw, so the Descriptor is notified in both
        // cases.
        Descriptor descriptor = (Descriptor) TraceClass.field(722421452861442336L, key).get(this);
        boolean value = TraceClass.field(722128825605646790L, key).getBoolean(this);
        if (state != null) {
          // With a non-null state the notified value is the inverse of the flag. With a null state
          // the flag is passed unchanged.
          value = !value;
        }
        Object[] notifyArguments = TraceClass.args(notifyKey, value);
        invoke(TraceClass.method(734754754697735700L, key), descriptor, notifyArguments);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void show(long key) {
    try {
      long showKey = key ^ 0x24d154b7874L;
      int showKeyHigh = (int) (showKey >>> 32);
      int showKeyMiddle = (int) (showKey << 32 >>> 48);
      int showKeyLow = (int) (showKey << 48 >>> 48);
      // Must run before show(). For a modal dialog show() blocks until the dialog closes, and the
      // extra setup call also runs before it.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      // Passes a field value and the three parts of the derived key to a static method.
      Object[] arguments = TraceClass.args(TraceClass.field(6891038016049372295L, key).get(this),
                                           showKeyHigh, (short) showKeyMiddle, (short) showKeyLow);
      invoke(TraceClass.method(6894490912293700711L, key), null, arguments);
      show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setAcknowledged(boolean acknowledged, long key) {
    try {
      long refreshKey = key ^ 0x345b410434c1L;
      String[] state = FlowGuard.state();
      // Stores the flag before the state check, so it is kept even when the method returns early.
      TraceClass.field(2476957820643721628L, key).setBoolean(this, acknowledged);
      if (state == null) {
        return;
      }
      // Only clearing the flag also sets a second boolean field to true. Setting it leaves that
      // field as it was.
      if (!acknowledged) {
        TraceClass.field(2475865028752417322L, key).setBoolean(this, true);
      }
      Object[] arguments = TraceClass.args(refreshKey);
      // Once the fields are updated, a method on this dialog is invoked with the derived key.
      invoke(TraceClass.method(2476355616188263330L, key), this, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateOkButtonText(long key) {
    try {
      long textKey = key ^ 0x512962f70c43L;
      long fallbackTextKey = key ^ 0x69fb1c980bcaL;
      String[] state = FlowGuard.state();
      String okText;
      // With a non-null state and the flag set, a second flag picks between two table strings, and
      // both go to the same text method. Otherwise the label is built from a field value.
      if (state != null && TraceClass.field(1629977991618262365L, key).getBoolean(this)) {
        if (key < 0L) {
          okText = (String) (Object) this;
        }
        else if (TraceClass.field(1629527340320921323L, key).getBoolean(this)) {
          Object[] arguments = TraceClass.args(textKey,
                                               resolveString(-251523330 + -(char) -24968, -251523330 + -(char) -24043, (int) key),
                                               new Object[0]);
          okText = (String) invoke(TraceClass.method(1508280716167855956L, key), null, arguments);
        }
        else {
          Object[] arguments = TraceClass.args(textKey,
                                               resolveString(-251523330 + -(char) -24969, -251654400 - -(char) -1208, (int) key),
                                               new Object[0]);
          okText = (String) invoke(TraceClass.method(1508280716167855956L, key), null, arguments);
        }
      }
      else {
        Object[] arguments = TraceClass.args(fallbackTextKey, TraceClass.field(1629690037744080315L, key).get(this));
        okText = (String) invoke(TraceClass.method(1629229358817556023L, key), null, arguments);
      }
      setOKButtonText(okText);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setMessage(long key, @Nullable String message) {
    try {
      String[] state = FlowGuard.state();
      JLabel label = (JLabel) TraceClass.field(-3372009022693556202L, key).get(this);
      String text = message;
      // With a non-null state, a null message becomes an empty label. With a null state, null goes
      // straight to setText.
      if (state != null) {
        text = text == null ? "" : message;
      }
      label.setText(text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public JButton getOkButton() {
    // Returns the button DialogWrapper made for the OK action, so it is available only after
    // init().
    return getButton(getOKAction());
  }

  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 75026006026119L;
      long linkKey = key ^ 0x146ac760c299L;
      int linkKeyHigh = (int) (linkKey >>> 32);
      int linkKeyMiddle = (int) (linkKey << 32 >>> 48);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      String[] state = FlowGuard.state();
      JPanel jPanel = new JPanel(new FlowLayout());
      // The link comes from a method on this dialog, given the three parts of the derived key.
      Object[] linkArguments = TraceClass.args(linkKeyHigh, (short) linkKeyMiddle, (short) linkKeyLow);
      JComponent link = (JComponent) invoke(TraceClass.method(2629866709006892459L, key), this, linkArguments);
      jPanel.add(link);
      // When the state is null, the row holds only the link, and a static method is called with 20
      // before returning.
      if (state == null) {
        Object[] errorArguments = TraceClass.args(20);
        invoke(TraceClass.method(2629896481488975537L, key), null, errorArguments);
        return jPanel;
      }
      // Otherwise a 20-pixel strut separates the link from the message label read from a field.
      jPanel.add(Box.createHorizontalStrut(20));
      jPanel.add((JLabel) TraceClass.field(2625911956109636947L, key).get(this));
      return jPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void onSettingsLinkClicked(ActionEvent event) {
    try {
      long key = 78654541601341L;
      Object[] arguments = TraceClass.noArgs();
      // Also used as the cancel listener through createCancelAction, so cancel keystrokes and this
      // handler run the same no-arg method.
      invoke(TraceClass.method(1856673098795142641L, key), this, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void openProxySettings(ActionEvent event) {
    try {
      long key = 85276709464595L;
      long collectorKey = key ^ 0x22ba471c9356L;
      int collectorKeyHigh = (int) (collectorKey >>> 32);
      int collectorKeyMiddle = (int) (collectorKey << 32 >>> 48);
      int collectorKeyLow = (int) (collectorKey << 48 >>> 48);
      long eventKey = key ^ 0x6a98af82f629L;
      Object[] collectorArguments = TraceClass.args(collectorKeyHigh, (short) collectorKeyMiddle, (short) collectorKeyLow);
      // A static call with the split key returns an object. The next call passes it a static field
      // value and a derived key.
      Object collector = invoke(TraceClass.method(-6072419055091704320L, key), null, collectorArguments);
      Object[] eventArguments = TraceClass.args(TraceClass.field(-6303520254383106281L, key).get(null), eventKey);
      invoke(TraceClass.method(-6208665348160920621L, key), collector, eventArguments);
      // The proxy settings open only after both calls succeed, and the content panel is used as
      // the parent.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwStateError(int index) {
    long key = 79760219362165L;
    String[] state = FlowGuard.state();
    // The format and first argument come from the table. The second argument stays null when the
    // state is null.
    String format = resolveString(-1618321290 - -22056, 1618321290 - 21611, (int) key);
    Object[] formatArguments = new Object[2];
    formatArguments[0] = resolveString(-1618321290 - -22057, -1618321290 - -(char) -27331, (int) key);
    if (state != null) {
      // Index 1 selects one table string, and any other index selects the other.
      if (index == 1) {
        formatArguments[1] = resolveString(-1618321290 - -22055, 1618321290 - 27955, (int) key);
      }
      else {
        formatArguments[1] = resolveString(-1618321290 - -22054, 1618321290 - 29780, (int) key);
      }
    }
    // The method ends by throwing, so callers never continue past it.
    throw new IllegalStateException(String.format(format, formatArguments));
  }

  // Calls the method and rethrows what the invoked code threw instead of the reflection wrapper.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Callers pass null as the target for static methods and this dialog or another object for
      // instance methods.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String resolveString(int index, int seed, int key) {
    // Only the low 16 bits of the mix are kept, so callers must produce a slot from 0 to 7 or the
    // table lookup throws.
    int slot = (index ^ key ^ 0x65ef) & 0xffff;
    if (resolvedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift through a fixed table of 256
      // values.
      switch (chars[0] & 0xff) {
        case 0: shift = 36; break;
        case 1: shift = 130; break;
        case 2: shift = 60; break;
        case 3: shift = 41; break;
        case 4: shift = 6; break;
        case 5: shift = 224; break;
        case 6: shift = 122; break;
        case 7: shift = 188; break;
        case 8: shift = 171; break;
        case 9: shift = 97; break;
        case 10: shift = 116; break;
        case 11: shift = 211; break;
        case 12: shift = 28; break;
        case 13: shift = 231; break;
        case 14: shift = 141; break;
        case 15: shift = 76; break;
        case 16: shift = 220; break;
        case 17: shift = 125; break;
        case 18: shift = 253; break;
        case 19: shift = 230; break;
        case 20: shift = 74; break;
        case 21: shift = 237; break;
        case 22: shift = 75; break;
        case 23: shift = 222; break;
        case 24: shift = 62; break;
        case 25: shift = 161; break;
        case 26: shift = 72; break;
        case 27: shift = 126; break;
        case 28: shift = 98; break;
        case 29: shift = 170; break;
        case 30: shift = 33; break;
        case 31: shift = 19; break;
        case 32: shift = 16; break;
        case 33: shift = 142; break;
        case 34: shift = 58; break;
        case 35: shift = 56; break;
        case 36: shift = 82; break;
        case 37: shift = 4; break;
        case 38: shift = 242; break;
        case 39: shift = 67; break;
        case 40: shift = 18; break;
        case 41: shift = 71; break;
        case 42: shift = 91; break;
        case 43: shift = 96; break;
        case 44: shift = 241; break;
        case 45: shift = 31; break;
        case 46: shift = 216; break;
        case 47: shift = 50; break;
        case 48: shift = 95; break;
        case 49: shift = 65; break;
        case 50: shift = 252; break;
        case 51: shift = 172; break;
        case 52: shift = 186; break;
        case 53: shift = 129; break;
        case 54: shift = 238; break;
        case 55: shift = 159; break;
        case 56: shift = 120; break;
        case 57: shift = 248; break;
        case 58: shift = 94; break;
        case 59: shift = 157; break;
        case 60: shift = 27; break;
        case 61: shift = 114; break;
        case 62: shift = 5; break;
        case 63: shift = 84; break;
        case 64: shift = 20; break;
        case 65: shift = 138; break;
        case 66: shift = 30; break;
        case 67: shift = 254; break;
        case 68: shift = 92; break;
        case 69: shift = 90; break;
        case 70: shift = 80; break;
        case 71: shift = 99; break;
        case 72: shift = 1; break;
        case 73: shift = 151; break;
        case 74: shift = 167; break;
        case 75: shift = 64; break;
        case 76: shift = 35; break;
        case 77: shift = 111; break;
        case 78: shift = 152; break;
        case 79: shift = 43; break;
        case 80: shift = 24; break;
        case 81: shift = 217; break;
        case 82: shift = 88; break;
        case 83: shift = 173; break;
        case 84: shift = 46; break;
        case 85: shift = 107; break;
        case 86: shift = 11; break;
        case 87: shift = 149; break;
        case 88: shift = 164; break;
        case 89: shift = 210; break;
        case 90: shift = 193; break;
        case 91: shift = 135; break;
        case 92: shift = 137; break;
        case 93: shift = 239; break;
        case 94: shift = 103; break;
        case 95: shift = 212; break;
        case 96: shift = 59; break;
        case 97: shift = 26; break;
        case 98: shift = 255; break;
        case 99: shift = 29; break;
        case 100: shift = 160; break;
        case 101: shift = 61; break;
        case 102: shift = 177; break;
        case 103: shift = 195; break;
        case 104: shift = 105; break;
        case 105: shift = 183; break;
        case 106: shift = 191; break;
        case 107: shift = 47; break;
        case 108: shift = 144; break;
        case 109: shift = 21; break;
        case 110: shift = 14; break;
        case 111: shift = 235; break;
        case 112: shift = 108; break;
        case 113: shift = 132; break;
        case 114: shift = 175; break;
        case 115: shift = 218; break;
        case 116: shift = 12; break;
        case 117: shift = 196; break;
        case 118: shift = 145; break;
        case 119: shift = 182; break;
        case 120: shift = 156; break;
        case 121: shift = 204; break;
        case 122: shift = 134; break;
        case 123: shift = 162; break;
        case 124: shift = 174; break;
        case 125: shift = 37; break;
        case 126: shift = 226; break;
        case 127: shift = 7; break;
        case 128: shift = 10; break;
        case 129: shift = 198; break;
        case 130: shift = 78; break;
        case 131: shift = 66; break;
        case 132: shift = 158; break;
        case 133: shift = 102; break;
        case 134: shift = 123; break;
        case 135: shift = 245; break;
        case 136: shift = 163; break;
        case 137: shift = 100; break;
        case 138: shift = 22; break;
        case 139: shift = 200; break;
        case 140: shift = 68; break;
        case 141: shift = 13; break;
        case 142: shift = 86; break;
        case 143: shift = 197; break;
        case 144: shift = 176; break;
        case 145: shift = 48; break;
        case 146: shift = 148; break;
        case 147: shift = 189; break;
        case 148: shift = 246; break;
        case 149: shift = 54; break;
        case 150: shift = 3; break;
        case 151: shift = 194; break;
        case 152: shift = 208; break;
        case 153: shift = 249; break;
        case 154: shift = 227; break;
        case 155: shift = 128; break;
        case 156: shift = 106; break;
        case 157: shift = 244; break;
        case 158: shift = 133; break;
        case 159: shift = 233; break;
        case 160: shift = 110; break;
        case 161: shift = 207; break;
        case 162: shift = 209; break;
        case 163: shift = 214; break;
        case 164: shift = 143; break;
        case 165: shift = 69; break;
        case 166: shift = 213; break;
        case 167: shift = 32; break;
        case 168: shift = 115; break;
        case 169: shift = 225; break;
        case 170: shift = 113; break;
        case 171: shift = 73; break;
        case 172: shift = 201; break;
        case 173: shift = 184; break;
        case 174: shift = 0; break;
        case 175: shift = 155; break;
        case 176: shift = 53; break;
        case 177: shift = 101; break;
        case 178: shift = 153; break;
        case 179: shift = 215; break;
        case 180: shift = 109; break;
        case 181: shift = 45; break;
        case 182: shift = 87; break;
        case 183: shift = 251; break;
        case 184: shift = 139; break;
        case 185: shift = 234; break;
        case 186: shift = 77; break;
        case 187: shift = 93; break;
        case 188: shift = 49; break;
        case 189: shift = 166; break;
        case 190: shift = 39; break;
        case 191: shift = 81; break;
        case 192: shift = 180; break;
        case 193: shift = 221; break;
        case 194: shift = 38; break;
        case 195: shift = 70; break;
        case 196: shift = 146; break;
        case 197: shift = 247; break;
        case 198: shift = 169; break;
        case 199: shift = 15; break;
        case 200: shift = 117; break;
        case 201: shift = 104; break;
        case 202: shift = 25; break;
        case 203: shift = 63; break;
        case 204: shift = 240; break;
        case 205: shift = 44; break;
        case 206: shift = 79; break;
        case 207: shift = 223; break;
        case 208: shift = 243; break;
        case 209: shift = 250; break;
        case 210: shift = 232; break;
        case 211: shift = 181; break;
        case 212: shift = 85; break;
        case 213: shift = 52; break;
        case 214: shift = 190; break;
        case 215: shift = 168; break;
        case 216: shift = 206; break;
        case 217: shift = 187; break;
        case 218: shift = 89; break;
        case 219: shift = 51; break;
        case 220: shift = 2; break;
        case 221: shift = 124; break;
        case 222: shift = 9; break;
        case 223: shift = 228; break;
        case 224: shift = 150; break;
        case 225: shift = 34; break;
        case 226: shift = 165; break;
        case 227: shift = 140; break;
        case 228: shift = 131; break;
        case 229: shift = 229; break;
        case 230: shift = 119; break;
        case 231: shift = 236; break;
        case 232: shift = 219; break;
        case 233: shift = 17; break;
        case 234: shift = 127; break;
        case 235: shift = 83; break;
        case 236: shift = 147; break;
        case 237: shift = 136; break;
        case 238: shift = 40; break;
        case 239: shift = 178; break;
        case 240: shift = 42; break;
        case 241: shift = 154; break;
        case 242: shift = 179; break;
        case 243: shift = 192; break;
        case 244: shift = 205; break;
        case 245: shift = 57; break;
        case 246: shift = 23; break;
        case 247: shift = 203; break;
        case 248: shift = 199; break;
        case 249: shift = 55; break;
        case 250: shift = 118; break;
        case 251: shift = 112; break;
        case 252: shift = 121; break;
        case 253: shift = 202; break;
        case 254: shift = 8; break;
        default: shift = 185; break;
      }
      int mixed = seed ^ key;
      // Each starting mask is one byte of seed ^ key minus the shift, wrapped into 0 to 255. A low
      // byte of 16 with shift 36 gives -20, which becomes 236.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks. After each character, its mask is rotated right
      // by three within eight bits and XOR-ed with the decoded character, so each character
      // depends on those before it.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is cached, so later calls for the same slot skip decoding. Concurrent
      // first calls may each decode and store it.
      resolvedStrings[slot] = new String(chars).intern();
    }
    return resolvedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
