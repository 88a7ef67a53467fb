package com.intellij.ide.startup;

import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.Flag;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.state.StateChange;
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
 * Shows a modal, IDE-wide consent dialog whose center is a ConsentPanel, whose OK button text is
 * fetched at run time, and whose south row holds a proxy-settings link and a grey message label,
 * with the cancel button hidden. Most field reads, writes and calls go through
 * ReflectionHelper.field and ReflectionHelper.method, looked up by long ids and a per-method long
 * key, and are run through invoke. Each sub-key is that key XORed with a constant, and the 64-bit
 * keys are split into high and low 32-bit halves when passed on. Texts come from decodeString,
 * which decodes entries of the table built in the static initializer and caches them. The
 * constructor must fill the fields before init(), because init() calls createCenterPanel and the
 * other create methods, which read them.
 */
final class ConsentDialog extends DialogWrapper implements ConsentListener {
  /**
   * Created in the constructor from the callback, this dialog as listener, and a key derived from
   * the constructor key.
   */
  private final ConsentPanel myPanel;
  /**
   * Assigned once in the constructor and never replaced.
   */
  private final ActionCallback2 myCallback;
  /**
   * Created empty in the constructor. It is shown in the south row and filled by setMessageText.
   */
  private final JLabel myMessageLabel;
  private boolean myConfirmed;
  private boolean myPending;

  // Per-position masks for the string tables built in the static initializer.
  private static final int[] CHUNK_MASKS = {102, 6, 29, 38, 10, 11, 124};

  // Start offsets for decodeString, selected by the low byte of the first encoded char.
  private static final int[] KEY_TABLE = {
    164, 202, 59, 116, 222, 68, 26, 28, 30, 37,
    155, 162, 242, 50, 85, 249, 89, 57, 199, 102,
    96, 47, 244, 213, 255, 1, 54, 10, 98, 101,
    110, 206, 235, 79, 71, 153, 143, 205, 122, 136,
    217, 240, 248, 185, 232, 76, 8, 138, 103, 245,
    141, 152, 35, 236, 128, 194, 150, 221, 129, 45,
    125, 170, 219, 231, 91, 99, 82, 239, 92, 241,
    36, 9, 56, 123, 78, 184, 192, 181, 168, 204,
    214, 84, 118, 14, 86, 134, 72, 139, 247, 62,
    142, 108, 120, 94, 38, 29, 186, 100, 64, 61,
    11, 121, 23, 25, 130, 33, 74, 42, 215, 13,
    52, 124, 145, 88, 107, 80, 58, 51, 148, 160,
    227, 18, 210, 228, 198, 87, 147, 17, 6, 127,
    104, 46, 44, 172, 137, 212, 163, 161, 60, 243,
    97, 223, 195, 69, 165, 174, 66, 106, 90, 53,
    151, 5, 191, 20, 171, 167, 166, 34, 253, 119,
    113, 229, 2, 190, 252, 93, 40, 135, 226, 157,
    48, 144, 115, 83, 187, 15, 67, 179, 43, 109,
    180, 39, 19, 254, 201, 251, 77, 73, 233, 169,
    250, 41, 3, 175, 75, 209, 203, 0, 117, 4,
    211, 27, 230, 225, 193, 114, 149, 95, 16, 178,
    21, 188, 207, 196, 81, 183, 156, 63, 197, 49,
    146, 200, 216, 173, 176, 234, 246, 158, 189, 32,
    177, 140, 24, 112, 208, 105, 133, 159, 218, 224,
    31, 182, 65, 220, 131, 55, 70, 22, 111, 126,
    12, 154, 237, 132, 238, 7
  };

  /**
   * Holds the eight entries cut from the data strings by the static initializer, still encoded for
   * decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Same-size cache for decodeString: a slot stays null until its first decode and is then reused.
   */
  private static final String[] decodedStrings;

  static {
    // Walks the data as chunks. Each chunk's chars are XORed with key ^ CHUNK_MASKS[index % 7],
    // and the char just after a chunk gives the next chunk's length.
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 12;
    int position = -1;
    int key = 27;
    boolean lastTable = false;
    while (true) {
      // The pre-increment steps over the length char, so the substring starts at the chunk's first
      // char.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ CHUNK_MASKS[index % 7]));
        index++;
      } while (index < chars.length);
      // Each decoded chunk fills the next slot, in order, across both tables.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // A length char is still ahead, so the loop reads another chunk from the same table.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // lastTable makes the loop stop after the second table is used up instead of starting it
      // again.
      if (lastTable) {
        break;
      }
      // second table
      data = "";
      dataLength = data.length();
      chunkLength = 18;
      position = -1;
      key = 55;
      lastTable = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  ConsentDialog(long key, ActionCallback2 callback) {
    // No parent component, canBeParent true, and modality over the whole IDE.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    long panelKey = key ^ 0x6b9fac11f4dcL;
    long textKey = key ^ 0xe0369c00e72L;
    long textKeyHigh = textKey >>> 32;
    // Shifting left then unsigned-right by 32 keeps only the low 32 bits; for textKey 0x1_00000002
    // the high half is 1 and the low half is 2.
    int textKeyLow = (int) (textKey << 32 >>> 32);
    long callbackTextKey = key ^ 0x32d503effe21L;
    try {
      ReflectionHelper.field(-330972303391137507L, key).setBoolean(this, true);
      ReflectionHelper.field(-330913396761005128L, key).setBoolean(this, false);
      myMessageLabel = new JLabel();
      Flag[] flags = Flags.get();
      ((JLabel) ReflectionHelper.field(-330806258881994494L, key).get(this)).setForeground(JBColor.GRAY);
      myCallback = callback;
      myPanel = new ConsentPanel(callback, this, panelKey);
      ((ConsentPanel) ReflectionHelper.field(-330764655350888161L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      if (flags != null && ReflectionHelper.field(-330972303391137507L, key).getBoolean(this)) {
        Object[] args = ReflectionHelper.args(textKeyHigh, decodeString(-593222820 - 16224, 593222820 + 26657, (int) key),
                                              textKeyLow, new Object[0]);
        Method method = ReflectionHelper.method(-496757006069317489L, key);
        okText = (String) invoke(method, null, args);
      }
      else {
        Object[] args = ReflectionHelper.args(callbackTextKey, ReflectionHelper.field(-330721512288959820L, key).get(this));
        Method method = ReflectionHelper.method(-330599095673573924L, key);
        okText = (String) invoke(method, null, args);
      }
      setOKButtonText(okText);
      // The cancel action is turned off before init() builds the buttons, and its button is hidden
      // after init(), since getButton only finds buttons that init() has made.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel read back from its field to the dialog's disposable, so it is disposed when
      // the dialog is.
      Disposer.register(getDisposable(), (ConsentPanel) ReflectionHelper.field(-330764655350888161L, key).get(this));
    }
    catch (Throwable t) {
      // Lets checked reflection failures escape without declaring them; the throw keyword only
      // satisfies the compiler, since sneakyThrow never returns.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a link whose text is returned by a reflected static call with a decoded string and the
   * split text key; a click runs openProxySettings.
   */
  private JComponent createProxyLink(long key) {
    try {
      long textKey = key ^ 0x1200927e5984L;
      Object[] args = ReflectionHelper.args(textKey >>> 32, decodeString(656267490 - 9431, -656267490 - -10493, (int) key),
                                            (int) (textKey << 32 >>> 32), new Object[0]);
      Method method = ReflectionHelper.method(-5841953624351893639L, key);
      String text = (String) invoke(method, null, args);
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the 64-bit key from its halves and forwards the request with a derived key to a
   * reflected method on an object held in a field. Its result is returned as the ActionResult.
   */
  ActionResult process(ActionRequest request, long keyHigh, int keyLow) {
    try {
      // The left-then-right shift zero-extends keyLow: for keyLow -1 the low word becomes
      // 0xFFFFFFFF instead of filling the high word with ones.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long requestKey = key ^ 0xc6764c18a6fL;
      Object target = ReflectionHelper.field(-3791042180606559980L, key).get(this);
      Object[] args = ReflectionHelper.args(request, requestKey);
      Method method = ReflectionHelper.method(-3788221531326144674L, key);
      return (ActionResult) invoke(method, target, args);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      long key = 123477170429951L;
      long focusKey = key ^ 0x10626ee529e4L;
      Flag[] flags = Flags.get();
      Object target = ReflectionHelper.field(-7203016526045368706L, key).get(this);
      Object[] args = ReflectionHelper.args(focusKey);
      Method method = ReflectionHelper.method(-7203952366267514731L, key);
      JComponent component = (JComponent) invoke(method, target, args);
      if (flags == null) {
        return component;
      }
      // Falls back to DialogWrapper's own choice when the reflected lookup yields no component.
      return component != null ? component : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // init() calls this to get the center content, which is why the constructor must set the
      // panel field before calling init().
      return (ConsentPanel) ReflectionHelper.field(3228173644312780475L, 9070294019898L).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    // No border around the whole content pane. createSouthPanel puts the default border on the
    // button row instead.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    final JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(this.createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off DialogWrapper's auto-adjusting once the default actions exist.
    this.setAutoAdjustable(false);
  }

  @NotNull
  @Override
  protected ActionListener createCancelAction() {
    // The cancel listener runs onLinkAction rather than closing the dialog.
    return this::onLinkAction;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long key = 137917398032431L;
      Flag[] flags = Flags.get();
      if (flags == null) {
        return;
      }
      // A window-closing event is routed to a reflected no-argument method on this dialog and
      // returns without calling the superclass; other events take DialogWrapper's usual cancel
      // path.
      if (event instanceof WindowEvent && event.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-6640876508066624670L, key);
        invoke(method, this, args);
        return;
      }
      super.doCancelAction(event);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Cancel without an event is handed wholly to a reflected no-argument method on this dialog.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 130889725971032L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(694069345523360021L, key);
      invoke(method, this, args);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * OK runs in three stages: accept, apply, then close. If the accepted flag read from a field is
   * false, a reflected check on the content pane may set it, and without acceptance the method
   * returns before anything is applied.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 26852990727766L;
      long validateKey = key ^ 0x736d98dd3388L;
      long changeKey = key ^ 0x77abcb570ce3L;
      long applyKey = key ^ 0x67efe44882eL;
      long applyKeyHigh = applyKey >>> 32;
      int applyKeyLow = (int) (applyKey << 32 >>> 32);
      long fallbackKey = key ^ 0x1819535b603cL;
      long storeKey = key ^ 0x1f4c96e2a3cfL;
      long commitKey = key ^ 0x14b0b2f09880L;
      long notifyKey = key ^ 0x4b4c631622efL;
      Flag[] flags = Flags.get();

      boolean accepted = ReflectionHelper.field(3864110184896540629L, key).getBoolean(this);
      if (flags != null && !accepted) {
        Object[] args = ReflectionHelper.args(validateKey, getContentPane());
        Method method = ReflectionHelper.method(3864575270600183397L, key);
        accepted = (Boolean) invoke(method, null, args);
      }
      if (!accepted) {
        return;
      }

      try {
        Object[] changeArgs = ReflectionHelper.args(changeKey);
        Method changeMethod = ReflectionHelper.method(4034913558713592888L, key);
        // The StateChange obtained here is the object on which the commit call runs after the
        // apply and store calls.
        StateChange change = (StateChange) invoke(changeMethod, null, changeArgs);

        // Selects one of two reflected apply calls by the same field read at the start. Both
        // receive the callback field and a static field, in different argument orders.
        if (flags != null && ReflectionHelper.field(3864110184896540629L, key).getBoolean(this)) {
          Object[] args = ReflectionHelper.args(applyKeyHigh, ReflectionHelper.field(3864439523030404220L, key).get(this),
                                                ReflectionHelper.field(3801149171922751575L, key).get(null), null, applyKeyLow);
          Method method = ReflectionHelper.method(3818792562170601580L, key);
          invoke(method, null, args);
        }
        else {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(3864439523030404220L, key).get(this), fallbackKey,
                                                ReflectionHelper.field(3801149171922751575L, key).get(null));
          Method method = ReflectionHelper.method(3818867676300490035L, key);
          invoke(method, null, args);
        }

        Object[] storeArgs = ReflectionHelper.args(ReflectionHelper.field(3864439523030404220L, key).get(this), storeKey);
        Method storeMethod = ReflectionHelper.method(3864649104064124308L, key);
        invoke(storeMethod, null, storeArgs);

        Object[] commitArgs = ReflectionHelper.args(commitKey);
        Method commitMethod = ReflectionHelper.method(4035149465454590988L, key);
        invoke(commitMethod, change, commitArgs);

        // The dialog closes only after apply, store and commit have all returned without throwing.
        super.doOKAction();
      }
      finally {
        // Runs whether the steps above succeed or throw, so the callback is told the outcome
        // either way, with the field's boolean inverted when flags are present.
        ActionCallback2 callback = (ActionCallback2) ReflectionHelper.field(3864439523030404220L, key).get(this);
        boolean value = ReflectionHelper.field(3864110184896540629L, key).getBoolean(this);
        if (flags != null) {
          value = !value;
        }
        Object[] args = ReflectionHelper.args(notifyKey, value);
        Method method = ReflectionHelper.method(3860816218652494521L, key);
        invoke(method, callback, args);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      long showKey = key ^ 0x360e352a969L;
      // Hides the splash screen first so it does not cover the modal dialog.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(6669024806939157840L, key).get(this), showKey);
      Method method = ReflectionHelper.method(6666286942813401225L, key);
      invoke(method, null, args);
      // show() comes last, after the reflected call with a field value and a derived key, and
      // blocks until the modal dialog closes.
      show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setConfirmed(boolean confirmed, long key) {
    try {
      long updateKey = key ^ 0x2a6df7dbe820L;
      Flag[] flags = Flags.get();
      // The confirmed value is stored before the flags check, so it is kept even when the method
      // returns early.
      ReflectionHelper.field(211106836514412699L, key).setBoolean(this, confirmed);
      if (flags == null) {
        return;
      }
      // Only an unconfirmed call sets the second field; a confirmed call leaves it as it was.
      if (!confirmed) {
        ReflectionHelper.field(211241446280104510L, key).setBoolean(this, true);
      }
      // Ends with a reflected no-argument update on this dialog using a key derived from the given
      // one.
      Object[] args = ReflectionHelper.args(updateKey);
      Method method = ReflectionHelper.method(207225636379154891L, key);
      invoke(method, this, args);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks the OK text: with flags present and the field set, one of two decoded strings chosen by
   * a second field is passed to a reflected formatter. Otherwise the text comes from a reflected
   * call on the callback field.
   */
  private void updateOkButtonText(long key) {
    try {
      long textKey = key ^ 0x293afe21fd4L;
      long textKeyHigh = textKey >>> 32;
      int textKeyLow = (int) (textKey << 32 >>> 32);
      long callbackTextKey = key ^ 0x3e45c5cdef87L;
      Flag[] flags = Flags.get();
      String okText;
      if (flags != null && ReflectionHelper.field(-1527236076303617861L, key).getBoolean(this)) {
        Object text = this;
        if (key >= 0L) {
          if (ReflectionHelper.field(-1527194626769395170L, key).getBoolean(this)) {
            Object[] args = ReflectionHelper.args(textKeyHigh, decodeString(444720510 + 3290, -444720510 - -6600, (int) key),
                                                  textKeyLow, new Object[0]);
            Method method = ReflectionHelper.method(-1676140939029032663L, key);
            text = invoke(method, null, args);
          }
          else {
            Object[] args = ReflectionHelper.args(textKeyHigh, decodeString(444720510 + 3291, 444720510 - 11295, (int) key),
                                                  textKeyLow, new Object[0]);
            Method method = ReflectionHelper.method(-1676140939029032663L, key);
            text = invoke(method, null, args);
          }
        }
        okText = (String) text;
      }
      else {
        Object[] args = ReflectionHelper.args(callbackTextKey, ReflectionHelper.field(-1526995041354132718L, key).get(this));
        Method method = ReflectionHelper.method(-1526872766401364870L, key);
        okText = (String) invoke(method, null, args);
      }
      // The chosen text is applied directly to the OK button.
      setOKButtonText(okText);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setMessageText(@Nullable long keyHigh, @Nullable String text, int keyLow) {
    try {
      // The key halves are joined as in process, with keyLow zero-extended.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Flag[] flags = Flags.get();
      JLabel label = (JLabel) ReflectionHelper.field(-2004163381381759419L, key).get(this);
      String value = text;
      if (flags != null) {
        // With flags present a null text becomes an empty string before it reaches the label.
        value = value == null ? "" : text;
      }
      label.setText(value);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public JButton getOkButton() {
    // Returns null before init() has created the buttons.
    return this.getButton(this.getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 111139986199879L;
      long linkKey = key ^ 0x54b7ec787a2fL;
      Flag[] flags = Flags.get();
      // The FlowLayout row holds the link made by a reflected call on this dialog, then a 20-pixel
      // gap and the message label.
      final JPanel panel = new JPanel(new FlowLayout());
      Object[] args = ReflectionHelper.args(linkKey);
      Method method = ReflectionHelper.method(-2972396038538420887L, key);
      JComponent link = (JComponent) invoke(method, this, args);
      panel.add(link);
      if (flags == null) {
        Object[] failArgs = ReflectionHelper.args(20);
        Method failMethod = ReflectionHelper.method(-2972616620903009668L, key);
        invoke(failMethod, null, failArgs);
        return panel;
      }
      panel.add(Box.createHorizontalStrut(20));
      panel.add((JLabel) ReflectionHelper.field(-2976327666114048805L, key).get(this));
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Clicking the cancel-slot action runs a reflected no-argument method on this dialog.
   */
  private void onLinkAction(ActionEvent e) {
    try {
      long key = 84255832889393L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(6613799720836543356L, key);
      invoke(method, this, args);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets a target object from a reflected static call and calls a reflected method on it with a
   * static field's value and a derived key. It then opens the HTTP proxy settings editor over the
   * content panel.
   */
  private void openProxySettings(ActionEvent e) {
    try {
      long key = 47557696243503L;
      long targetKey = key ^ 0x44871a397d9aL;
      long eventKey = key ^ 0x2df1cf3cc015L;
      Object[] targetArgs = ReflectionHelper.args(targetKey);
      Method targetMethod = ReflectionHelper.method(5082267838914862401L, key);
      Object target = invoke(targetMethod, null, targetArgs);
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(5024141574139257134L, key).get(null), eventKey);
      Method method = ReflectionHelper.method(4965885603592197973L, key);
      invoke(method, target, args);
      HttpConfigurable.editConfigurable(this.getContentPanel());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds an IllegalStateException from a decoded format string and two arguments and always
   * throws it. When flags are present, index 1 chooses one second argument and any other index
   * chooses another.
   */
  private static void failWithMessage(final int index) {
    long key = 129057502805282L;
    Flag[] flags = Flags.get();
    String format = decodeString(-1969457820 - 20256, 1969457820 + 19615, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(-1969457820 - 20255, 1969457820 + 2577, (int) key);
    if (flags != null) {
      if (index == 1) {
        args[1] = decodeString(-1969457820 - 20253, -1969457820 - -1632, (int) key);
      }
      else {
        args[1] = decodeString(-1969457820 - 20254, 1969457820 + 1090, (int) key);
      }
    }
    throw new IllegalStateException(String.format(format, args));
  }

  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Unwraps InvocationTargetException so callers, and sneakyThrow in turn, see the exception
      // the called method raised rather than the reflection wrapper.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one table entry and caches it. id ^ key ^ 0x1b62 masked to 16 bits chooses the slot,
   * and the first encoded char's low byte chooses the offset from KEY_TABLE.
   */
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x1b62) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset = KEY_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Even positions start from the low byte of seed ^ key and odd positions from its second
      // byte, each less the offset and wrapped into 0..255; mixed 0x1234 with offset 60 gives an
      // even key of 52 - 60 + 256 = 248 and an odd key of 18 - 60 + 256 = 214.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char the key of its parity is rotated right by 3 within 8 bits and XORed
          // with the decoded char, so each char depends on the one two places before; for a key of
          // 9, the rotation gives (1 | 288) & 0xff = 33 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Type erasure removes the cast to T, which callers infer as an unchecked type, so any
    // throwable, checked or not, escapes without a throws clause.
    throw (T) thrown;
  }
}
