/*
 * A modal, IDE-wide DialogWrapper that shows a center panel, a gray message label and a single OK
 * button whose caption changes with progress state, with the Cancel button kept hidden. Nearly
 * every field and helper call goes through ReflectionHelper, which looks members up by a numeric
 * id and a long key; callers pass that key whole or split into a byte, an int and a 24-bit int,
 * and each method derives its own sub-keys by XOR with fixed constants. Text shown in the dialog
 * comes from decodeString, which decodes entries unpacked in the static initializer and caches
 * them. Many branches depend on whether Guard.token() returns null, and every checked failure is
 * passed on unchanged through rethrow.
 */
package com.intellij.ide.app.support;

import com.intellij.ide.app.ProductInfo;
import com.intellij.ide.app.data.UserData;
import com.intellij.ide.licensing.ReflectionHelper;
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
 * The Cancel button is disabled and hidden, and cancel requests are redirected, so OK is the
 * visible way to finish; the host interface methods (showDialog, setInProgress, setMessage) let a
 * controller drive the dialog from outside.
 */
final class ConsentDialog extends DialogWrapper implements DialogHost {
  private final CenterPanel centerPanel;
  private final Context controller;
  private final JLabel messageLabel;
  private boolean inProgress;
  private boolean closeAllowed;
  /**
   * Unpacked but still masked strings, indexed by the slot computed in decodeString; both arrays
   * have eight entries, so every slot used must fall in 0 to 7.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled cache parallel to ENCODED_STRINGS; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  static {
    String[] strings = new String[8];
    // The second unpack call continues at the index returned by the first, so the two sources fill
    // one array without overwriting each other.
    int count = unpack("", 12, 98, strings, 0);
    unpack("", 18, 127, strings, count);
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[8];
  }

  ConsentDialog(long key, Context controller) {
    // No parent project, the dialog may parent other windows, and IDE modality blocks the whole
    // IDE while it is open.
    super(null, true, IdeModalityType.IDE);
    try {
      // Each sub-key is the constructor key XOR a fixed constant, so the same caller key always
      // yields the same sub-keys for the later reflective lookups.
      long panelKey = key ^ 0x587fb122c389L;
      long acceptKey = key ^ 0x480ba382060L;
      long titleKey = key ^ 0x27b5f6d44d7dL;
      String token = Guard.token();
      // The two boolean fields are set before anything reads them, because the title choice below
      // tests the first one.
      ReflectionHelper.field(8788976898875020604L, key).setBoolean(this, true);
      ReflectionHelper.field(8789006172134874751L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel)ReflectionHelper.field(8789634706129129077L, key).get(this)).setForeground(JBColor.GRAY);
      this.controller = controller;
      // The panel gets its own derived key so it can perform its reflective lookups independently
      // of this dialog.
      centerPanel = new CenterPanel(controller, this, panelKey);
      ((CenterPanel)ReflectionHelper.field(8789737108290528257L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String title;
      // The title lookup takes the split-key form only when a token exists and the first flag is
      // set; otherwise it falls back to the plain key form with a field value as argument.
      if (token != null && ReflectionHelper.field(8788976898875020604L, key).getBoolean(this)) {
        title = (String)invoke(null, ReflectionHelper.args((byte)(acceptKey >>> 56), (int)(acceptKey << 8 >>> 32),
                                                           decodeString(-1479124950 - 1018, -1479124950 - 16651, (int)key),
                                                           (int)(acceptKey << 40 >>> 40), new Object[0]),
                               ReflectionHelper.method(8901390167704695081L, key));
      }
      else {
        title = (String)invoke(null, ReflectionHelper.args(titleKey, ReflectionHelper.field(8789819505425212793L, key).get(this)),
                               ReflectionHelper.method(8789841603715979285L, key));
      }
      setOKButtonText(title);

      // Disabling before init() and hiding after it matters: getButton only returns a button once
      // init() has created the south panel.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);

      // Registering the panel under the dialog's disposable makes it disposed together with the
      // dialog, so its resources do not outlive the window.
      Disposer.register(getDisposable(), (CenterPanel)ReflectionHelper.field(8789737108290528257L, key).get(this));
    }
    catch (Throwable t) {
      // rethrow never returns; the throw keyword only satisfies the compiler that the constructor
      // ends here.
      throw rethrow(t);
    }
  }

  private JComponent createHelpLink(byte keyHigh, int keyMid, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its three parts: for 0x0102030405060708 the parts are 0x01,
      // 0x02030405 and 0x060708, placed at bits 56 to 63, 24 to 55 and 0 to 23 respectively and
      // joined by OR.
      long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      long textKey = key ^ 0x3239c286c0a0L;
      // The link caption comes from a reflective call whose string argument is decoded with the
      // low 32 bits of the rebuilt key.
      String text = (String)invoke(null, ReflectionHelper.args((byte)(textKey >>> 56), (int)(textKey << 8 >>> 32),
                                                               decodeString(-546824040 - -(char) -27559, -546824040 - -(char) -8630, (int)key),
                                                               (int)(textKey << 40 >>> 40), new Object[0]),
                                   ReflectionHelper.method(-7257513917255020055L, key));
      // Clicking the link runs openProxySettings with the click event.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Delegates to a method on an object read from one of this dialog's fields, passing the product
   * info between the split parts of a derived key, and casts the result to ResultValue.
   */
  ResultValue lookupResult(long key, ProductInfo info) {
    try {
      long split = key ^ 0x3a1c0ff311feL;
      Object panel = ReflectionHelper.field(8144241628358372604L, key).get(this);
      return (ResultValue)invoke(panel, ReflectionHelper.args((byte)(split >>> 56), info, (int)(split << 8 >>> 32), (int)(split << 40 >>> 40)),
                                 ReflectionHelper.method(8144767514851822302L, key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    try {
      // The key is fixed here rather than passed in, because the framework calls this override
      // with no arguments.
      long key = 111493366577397L;
      long focusKey = key ^ 0xd17741e7ec2L;
      String token = Guard.token();
      Object chooser = ReflectionHelper.field(8863937729229874937L, key).get(this);
      JComponent component = (JComponent)invoke(chooser, ReflectionHelper.args(focusKey), ReflectionHelper.method(8866955491019484885L, key));
      // With no token the component is returned as is, even when null; otherwise a null falls back
      // to DialogWrapper's default choice.
      if (token == null) {
        return component;
      }
      return component != null ? component : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // DialogWrapper calls this during init(), so the center panel field must already be
      // assigned, which the constructor does before calling init().
      return (CenterPanel)ReflectionHelper.field(8165030495933885610L, 122011652289190L).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null drops the default padding around the content pane, so the panel's bottom line
    // border runs edge to edge.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent panel = super.createSouthPanel();
    // The south panel is re-bordered with the default border since the content pane border was
    // removed above.
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();

    // Turns off DialogWrapper's automatic window adjustment after the default actions are created.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // The hidden Cancel action routes to handleCancelClick instead of DialogWrapper's default
    // cancel handling.
    return this::handleCancelClick;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long key = 25218532639449L;
      String token = Guard.token();
      // With no token the request is ignored and the dialog stays open.
      if (token == null) return;

      // A window-close request (title bar or system close) goes to a reflective handler instead of
      // super, so it does not close the dialog the normal way; other cancel events, such as
      // Escape, reach super.
      if (event instanceof WindowEvent && event.getID() == WindowEvent.WINDOW_CLOSING) {
        invoke(this, ReflectionHelper.emptyArgs(), ReflectionHelper.method(81071651738326428L, key));
        return;
      }

      super.doCancelAction(event);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 75814443393750L;
      // The no-argument variant never reaches super; it only invokes a reflective handler on this
      // dialog.
      invoke(this, ReflectionHelper.emptyArgs(), ReflectionHelper.method(-6832149610825370221L, key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 128669149200369L;
      // Seven sub-keys are derived up front, one for each reflective step below, all from the same
      // fixed key.
      long readyKey = key ^ 0x62dc4d96226fL;
      long dataKey = key ^ 0x552eb9d4c8b3L;
      long storeKey = key ^ 0x47c73977da7L;
      long storeFallbackKey = key ^ 0x14b58845b372L;
      long applyKey = key ^ 0x300a23a7edbcL;
      long commitKey = key ^ 0x467982922548L;
      long resetKey = key ^ 0x7a8908e0b8a8L;
      String token = Guard.token();

      boolean ready = ReflectionHelper.field(8936483888813265088L, key).getBoolean(this);
      // The field value is used directly when no token exists; otherwise an unset flag is replaced
      // by a reflective check on the content pane, and processing stops unless one of them reports
      // ready.
      if (token != null && !ready) {
        ready = (Boolean)invoke(null, ReflectionHelper.args(getContentPane(), readyKey), ReflectionHelper.method(8936934505078256231L, key));
      }
      if (!ready) return;

      try {
        UserData data = (UserData)invoke(null, ReflectionHelper.args(dataKey), ReflectionHelper.method(9104449661830513224L, key));
        // Which store method runs depends on the token and the flag; both receive the same context
        // field and the same static field value, and only their key layout differs.
        if (token != null && ReflectionHelper.field(8936483888813265088L, key).getBoolean(this)) {
          invoke(null, ReflectionHelper.args(ReflectionHelper.field(8937328686866325637L, key).get(this), (byte)(storeKey >>> 56),
                                             ReflectionHelper.field(9035554790393951473L, key).get(null), (int)(storeKey << 8 >>> 32),
                                             null, (int)(storeKey << 40 >>> 40)),
                 ReflectionHelper.method(9032483804852951838L, key));
        }
        else {
          invoke(null, ReflectionHelper.args(ReflectionHelper.field(8937328686866325637L, key).get(this),
                                             ReflectionHelper.field(9035554790393951473L, key).get(null), storeFallbackKey),
                 ReflectionHelper.method(9032407122963130695L, key));
        }
        // The order matters: store, then apply to the context, then commit the user data, and only
        // then close via super.doOKAction; an exception at any step skips the close.
        invoke(null, ReflectionHelper.args(applyKey, ReflectionHelper.field(8937328686866325637L, key).get(this)),
               ReflectionHelper.method(8936865291227657484L, key));
        invoke(data, ReflectionHelper.args(commitKey), ReflectionHelper.method(9104298322228825727L, key));

        super.doOKAction();
      }
      finally {
        // The finally block runs whether the steps above completed or threw, so the context is
        // always reset once the dialog got past the ready check.
        Context ctx = (Context)ReflectionHelper.field(8937328686866325637L, key).get(this);
        boolean v = ReflectionHelper.field(8936483888813265088L, key).getBoolean(this);
        if (token != null) {
          // The flag value passed on is inverted when a token exists, so the context receives the
          // flag as read only when Guard.token() returned null.
          v = !v;
        }
        invoke(ctx, ReflectionHelper.args((byte)(resetKey >>> 56), v, (int)(resetKey << 8 >>> 32), (int)(resetKey << 40 >>> 40)),
               ReflectionHelper.method(8948807838906255590L, key));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      long showKey = key ^ 0x75dbab8c99f3L;
      // The splash screen is hidden first so it cannot cover the modal dialog.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      invoke(null, ReflectionHelper.args(showKey, ReflectionHelper.field(-6442974855268812265L, key).get(this)),
             ReflectionHelper.method(-6441357625305792095L, key));
      // show() on a modal dialog blocks until the dialog closes, so any code after showDialog runs
      // only once the user is done.
      show();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void setInProgress(boolean inProgress, long key) {
    try {
      long updateKey = key ^ 0xf604d446320L;
      String token = Guard.token();
      // The progress flag is stored even when no token exists; only the follow-up steps are
      // skipped.
      ReflectionHelper.field(-6279144071944698849L, key).setBoolean(this, inProgress);
      if (token == null) return;
      if (!inProgress) {
        // Once progress ends, a second flag is latched to true and never cleared here, so later
        // updates see that at least one run has finished.
        ReflectionHelper.field(-6279254983936094372L, key).setBoolean(this, true);
      }
      // The reflective update runs after both flags are set, so it reads the new state.
      invoke(this, ReflectionHelper.args(updateKey), ReflectionHelper.method(-6279731784319858649L, key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateOkButtonText(long key) {
    try {
      long split = key ^ 0x43b0b9cf9263L;
      long titleKey = key ^ 0x6085f523ff7eL;
      String token = Guard.token();
      String text;
      // Three captions are possible: with no token or the first flag unset, a plain lookup by
      // field value; with a positive key and the second flag set, one decoded string; otherwise
      // another decoded string with a different prefix.
      if (token != null && ReflectionHelper.field(-3748137435302140097L, key).getBoolean(this)) {
        boolean consent = ReflectionHelper.field(-3748237629613200260L, key).getBoolean(this);
        if (key > 0L && consent) {
          text = (String)invoke(null, ReflectionHelper.args((byte)(split >>> 56), (int)(split << 8 >>> 32),
                                                            decodeString(-1541252130 - 30125, -1541252130 + -(char) -10492, (int)key),
                                                            (int)(split << 40 >>> 40), new Object[0]),
                                ReflectionHelper.method(-3923954680085429462L, key));
        }
        else {
          // For a key of zero or below, the prefix byte is 1 when the second flag is set and 0
          // otherwise; for a positive key it is the high byte of the derived key.
          int prefix = key <= 0L ? (consent ? 1 : 0) : (byte)(split >>> 56);
          text = (String)invoke(null, ReflectionHelper.args((byte)prefix, (int)(split << 8 >>> 32),
                                                            decodeString(-1541252130 - 30126, -1541252130 - 25220, (int)key),
                                                            (int)(split << 40 >>> 40), new Object[0]),
                                ReflectionHelper.method(-3923954680085429462L, key));
        }
      }
      else {
        text = (String)invoke(null, ReflectionHelper.args(titleKey, ReflectionHelper.field(-3748981204714727558L, key).get(this)),
                              ReflectionHelper.method(-3749091185285174762L, key));
      }
      setOKButtonText(text);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void setMessage(byte keyHigh, int keyMid, int keyLow, @Nullable String message) {
    try {
      // Same three-part key reassembly as in createHelpLink.
      long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      String token = Guard.token();
      JLabel label = (JLabel)ReflectionHelper.field(-6057800841704481696L, key).get(this);
      String text = message;
      if (token != null) {
        // With a token, a null message becomes an empty string before it reaches the label.
        text = text == null ? "" : message;
      }
      label.setText(text);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public JButton getOkButton() {
    // Works only after init() has created the buttons; before that getButton has nothing to
    // return.
    return getButton(getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 99052639856612L;
      long linkKey = key ^ 0x6afaa2013d29L;
      String token = Guard.token();
      JPanel panel = new JPanel(new FlowLayout());
      // The link comes from a reflective call on this dialog taking the three split parts of a
      // derived key.
      JComponent link = (JComponent)invoke(this, ReflectionHelper.args((byte)(linkKey >>> 56), (int)(linkKey << 8 >>> 32),
                                                                      (int)(linkKey << 40 >>> 40)),
                                           ReflectionHelper.method(-6621307339979100566L, key));
      panel.add(link);
      if (token == null) {
        // With no token, a reflective call receives 20 and the panel is returned holding only the
        // link, without the message label.
        invoke(null, ReflectionHelper.args(20), ReflectionHelper.method(-6623753166173984414L, key));
        return panel;
      }
      // A 20-pixel strut separates the link from the message label in the flow layout.
      panel.add(Box.createHorizontalStrut(20));
      panel.add((JLabel)ReflectionHelper.field(-6624141453285502052L, key).get(this));
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void handleCancelClick(ActionEvent actionEvent) {
    try {
      long key = 110939264074994L;
      // The button click event is discarded; only the reflective handler is invoked.
      invoke(this, ReflectionHelper.emptyArgs(), ReflectionHelper.method(5119313174330659767L, key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void openProxySettings(ActionEvent actionEvent) {
    try {
      long key = 42687572003397L;
      long lookupKey = key ^ 0x6fa5eaa7d07L;
      long editKey = key ^ 0x414fd7e161b0L;
      // A settings object is fetched reflectively and updated with a static field value before the
      // proxy settings editor opens over this dialog's content panel.
      Object settings = invoke(null, ReflectionHelper.args(lookupKey), ReflectionHelper.method(-3752110445001181188L, key));
      invoke(settings, ReflectionHelper.args(editKey, ReflectionHelper.field(-3976415818794925755L, key).get(null)),
             ReflectionHelper.method(-3926628935202455042L, key));
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always throws an IllegalStateException; the id only chooses which decoded string becomes the
   * second format argument.
   */
  private static void throwFormatError(int id) {
    long key = 76240664767398L;
    String token = Guard.token();
    String format = decodeString(700307010 - 20643, -700307010 - -5791, (int)key);
    Object[] params = new Object[2];
    params[0] = decodeString(700307010 - 20644, 700307010 - 10727, (int)key);
    // With no token the second argument stays null and String.format renders it as the text null.
    if (token != null) {
      params[1] = id == 1
                  ? decodeString(700307010 - 20646, -700307010 - -1866, (int)key)
                  : decodeString(700307010 - 20645, 700307010 - 791, (int)key);
    }
    IllegalStateException xcp = new IllegalStateException(String.format(format, params));
    throw xcp;
  }

  // Calls the method and passes on what the called code threw.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Splits the packed data into length-prefixed chunks and unmasks each of them.
  private static int unpack(String data, int firstLength, int key, String[] target, int count) {
    int position = 0;
    int length = firstLength;
    while (true) {
      // A length running past the end of the data makes substring throw, and the do-while assumes
      // each chunk holds at least one char.
      char[] chars = data.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        // Each char is XORed with the fixed key combined with a position mask that repeats every
        // seven chars, so positions 0, 7 and 14 share one mask.
        chars[index] = (char)(chars[index] ^ (key ^ chunkMask(index)));
        index++;
      }
      while (index < chars.length);
      target[count++] = new String(chars).intern();
      position += length;
      // The loop ends only when the position reaches or passes the end of the data, right after a
      // chunk has been consumed.
      if (position >= data.length()) {
        return count;
      }
      length = data.charAt(position);
      position++;
    }
  }

  /**
   * Cycles through seven fixed mask values by index modulo 7.
   */
  private static int chunkMask(int index) {
    switch (index % 7) {
      case 0: return 56;
      case 1: return 84;
      case 2: return 5;
      case 3: return 89;
      case 4: return 88;
      case 5: return 57;
      default: return 108;
    }
  }

  // Decodes one of the unpacked strings on first use and caches the result.
  private static String decodeString(int index, int seed, int key) {
    // The slot is the caller's index mixed with the key and a constant, kept to 16 bits; the
    // callers' index and key must combine to a value from 0 to 7.
    int slot = (index ^ key ^ 0x2e3d) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      // The starting offset is taken from the low byte of the first encoded char through a fixed
      // lookup table.
      int offset = substitute(chars[0] & 0xff);
      int mixed = seed ^ key;
      // Two running 8-bit values, one for even positions and one for odd, are seeded from the low
      // and next byte of seed XOR key minus the offset, wrapping negatives into range: 10 minus 30
      // gives minus 20, which becomes 236.
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ even);
          // After each char is decoded, its running value is rotated right by three within eight
          // bits and XORed with the decoded char, so every char depends on all earlier ones at the
          // same parity; 0x01 rotates to 0x20.
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char)(chars[j] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
        }
      }
      // The decoded text is cached, so later calls with the same slot skip decoding entirely.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * Fixed lookup from a byte value to another value in 0 to 255; inputs outside 0 to 254 all land
   * on the default case.
   */
  private static int substitute(int value) {
    switch (value) {
      case 0: return 20;
      case 1: return 195;
      case 2: return 184;
      case 3: return 97;
      case 4: return 185;
      case 5: return 68;
      case 6: return 133;
      case 7: return 220;
      case 8: return 67;
      case 9: return 134;
      case 10: return 153;
      case 11: return 125;
      case 12: return 96;
      case 13: return 235;
      case 14: return 11;
      case 15: return 9;
      case 16: return 73;
      case 17: return 3;
      case 18: return 128;
      case 19: return 84;
      case 20: return 69;
      case 21: return 89;
      case 22: return 66;
      case 23: return 12;
      case 24: return 245;
      case 25: return 59;
      case 26: return 238;
      case 27: return 79;
      case 28: return 29;
      case 29: return 58;
      case 30: return 157;
      case 31: return 148;
      case 32: return 175;
      case 33: return 24;
      case 34: return 65;
      case 35: return 19;
      case 36: return 127;
      case 37: return 93;
      case 38: return 178;
      case 39: return 181;
      case 40: return 10;
      case 41: return 5;
      case 42: return 244;
      case 43: return 165;
      case 44: return 72;
      case 45: return 243;
      case 46: return 64;
      case 47: return 139;
      case 48: return 199;
      case 49: return 78;
      case 50: return 196;
      case 51: return 118;
      case 52: return 140;
      case 53: return 232;
      case 54: return 173;
      case 55: return 248;
      case 56: return 224;
      case 57: return 147;
      case 58: return 200;
      case 59: return 201;
      case 60: return 44;
      case 61: return 142;
      case 62: return 111;
      case 63: return 214;
      case 64: return 28;
      case 65: return 237;
      case 66: return 121;
      case 67: return 55;
      case 68: return 61;
      case 69: return 132;
      case 70: return 234;
      case 71: return 205;
      case 72: return 176;
      case 73: return 21;
      case 74: return 122;
      case 75: return 152;
      case 76: return 180;
      case 77: return 16;
      case 78: return 50;
      case 79: return 187;
      case 80: return 56;
      case 81: return 251;
      case 82: return 104;
      case 83: return 212;
      case 84: return 221;
      case 85: return 246;
      case 86: return 204;
      case 87: return 88;
      case 88: return 223;
      case 89: return 18;
      case 90: return 172;
      case 91: return 52;
      case 92: return 158;
      case 93: return 159;
      case 94: return 116;
      case 95: return 49;
      case 96: return 31;
      case 97: return 247;
      case 98: return 37;
      case 99: return 155;
      case 100: return 8;
      case 101: return 101;
      case 102: return 15;
      case 103: return 99;
      case 104: return 217;
      case 105: return 114;
      case 106: return 106;
      case 107: return 110;
      case 108: return 60;
      case 109: return 197;
      case 110: return 190;
      case 111: return 203;
      case 112: return 4;
      case 113: return 107;
      case 114: return 86;
      case 115: return 141;
      case 116: return 27;
      case 117: return 241;
      case 118: return 7;
      case 119: return 124;
      case 120: return 35;
      case 121: return 168;
      case 122: return 91;
      case 123: return 51;
      case 124: return 87;
      case 125: return 179;
      case 126: return 126;
      case 127: return 225;
      case 128: return 202;
      case 129: return 231;
      case 130: return 144;
      case 131: return 100;
      case 132: return 76;
      case 133: return 109;
      case 134: return 82;
      case 135: return 137;
      case 136: return 62;
      case 137: return 239;
      case 138: return 25;
      case 139: return 90;
      case 140: return 150;
      case 141: return 143;
      case 142: return 119;
      case 143: return 171;
      case 144: return 0;
      case 145: return 250;
      case 146: return 53;
      case 147: return 167;
      case 148: return 48;
      case 149: return 198;
      case 150: return 22;
      case 151: return 115;
      case 152: return 218;
      case 153: return 54;
      case 154: return 182;
      case 155: return 95;
      case 156: return 14;
      case 157: return 206;
      case 158: return 74;
      case 159: return 183;
      case 160: return 149;
      case 161: return 77;
      case 162: return 193;
      case 163: return 227;
      case 164: return 70;
      case 165: return 40;
      case 166: return 94;
      case 167: return 188;
      case 168: return 6;
      case 169: return 120;
      case 170: return 210;
      case 171: return 213;
      case 172: return 135;
      case 173: return 75;
      case 174: return 38;
      case 175: return 92;
      case 176: return 83;
      case 177: return 189;
      case 178: return 130;
      case 179: return 13;
      case 180: return 17;
      case 181: return 252;
      case 182: return 242;
      case 183: return 103;
      case 184: return 33;
      case 185: return 169;
      case 186: return 211;
      case 187: return 174;
      case 188: return 254;
      case 189: return 249;
      case 190: return 30;
      case 191: return 71;
      case 192: return 216;
      case 193: return 129;
      case 194: return 105;
      case 195: return 145;
      case 196: return 32;
      case 197: return 43;
      case 198: return 123;
      case 199: return 41;
      case 200: return 253;
      case 201: return 80;
      case 202: return 42;
      case 203: return 108;
      case 204: return 177;
      case 205: return 215;
      case 206: return 102;
      case 207: return 46;
      case 208: return 85;
      case 209: return 233;
      case 210: return 34;
      case 211: return 164;
      case 212: return 63;
      case 213: return 112;
      case 214: return 186;
      case 215: return 208;
      case 216: return 2;
      case 217: return 146;
      case 218: return 131;
      case 219: return 236;
      case 220: return 47;
      case 221: return 229;
      case 222: return 222;
      case 223: return 230;
      case 224: return 57;
      case 225: return 138;
      case 226: return 255;
      case 227: return 219;
      case 228: return 98;
      case 229: return 163;
      case 230: return 240;
      case 231: return 162;
      case 232: return 156;
      case 233: return 192;
      case 234: return 191;
      case 235: return 45;
      case 236: return 161;
      case 237: return 226;
      case 238: return 136;
      case 239: return 1;
      case 240: return 154;
      case 241: return 117;
      case 242: return 23;
      case 243: return 36;
      case 244: return 207;
      case 245: return 160;
      case 246: return 166;
      case 247: return 209;
      case 248: return 39;
      case 249: return 151;
      case 250: return 26;
      case 251: return 228;
      case 252: return 81;
      case 253: return 194;
      case 254: return 170;
      default: return 113;
    }
  }

  /**
   * The unchecked cast to the type variable is erased, so any Throwable, checked ones included, is
   * thrown without being declared; callers write throw rethrow(t) so the compiler knows control
   * stops there.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
