/*
 * A modal, IDE-wide dialog that shows a content panel, a gray message line, a settings link and a
 * single OK button, with the cancel button disabled and hidden. Nearly every field read, field
 * write and helper call goes through MemberLookup with a 48-bit key. The key either arrives split
 * into a short, an int and a char, or is built from a constant. UI text comes from encoded strings
 * that decodeString turns back into text on first use and then caches. State is kept in two
 * boolean fields and the content panel: setFlag and the constructor change them, and the OK-button
 * text, the close handling and doOKAction read them back.
 */
package com.intellij.ide.lifecycle;

import com.intellij.ide.lifecycle.statistics.ProxyUsageTriggerCollector;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MemberLookup;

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
 * Dialog whose behaviour depends on the two boolean flags and the shared ContentPanel; the
 * window-closing and cancel paths are routed to looked-up handlers instead of DialogWrapper's
 * defaults.
 */
@SuppressWarnings({"removal", "UnstableApiUsage"})
final class ProxyConfirmDialog extends DialogWrapper implements DialogOwner {
  // both flags are only read and written through MemberLookup
  private boolean pending;

  private boolean checked;

  // Built in the constructor with this dialog as its owner, and disposed together with the dialog.
  private final ContentPanel contentPanel;
  private final ClientSession2 model;
  private final JLabel messageLabel;

  // Encoded text chunks filled by the static initializer; decodeString selects one by slot.
  private static final String[] encryptedStrings;
  // Lazily filled cache parallel to encryptedStrings; a null entry means that slot has not been
  // decoded yet.
  private static final String[] decryptedStrings;

  // 256 entries (16 rows of 16), so any low byte of a character is a valid index; the value found
  // is subtracted from both decode keys in decodeString.
  private static final int[] SEED_TABLE = {
    107, 140, 197, 205, 134, 52, 147, 172, 29, 66, 211, 247, 10, 15, 151, 228,
    218, 241, 192, 2, 167, 217, 230, 229, 176, 4, 43, 48, 148, 212, 120, 180,
    106, 170, 69, 22, 36, 97, 165, 149, 123, 113, 3, 216, 11, 88, 78, 249,
    96, 196, 75, 233, 58, 118, 101, 53, 26, 202, 253, 64, 130, 108, 41, 98,
    224, 44, 125, 31, 245, 146, 153, 185, 203, 61, 23, 24, 92, 199, 32, 77,
    201, 164, 21, 18, 226, 34, 204, 72, 242, 193, 137, 250, 232, 86, 207, 25,
    90, 0, 60, 139, 112, 14, 80, 222, 198, 87, 54, 63, 116, 154, 243, 138,
    115, 174, 95, 184, 188, 178, 8, 62, 68, 194, 136, 83, 135, 175, 246, 227,
    225, 183, 12, 40, 28, 84, 171, 6, 191, 20, 56, 129, 235, 19, 173, 248,
    156, 70, 157, 186, 133, 144, 155, 237, 39, 57, 252, 132, 143, 255, 27, 105,
    179, 159, 190, 121, 7, 35, 150, 177, 73, 141, 99, 100, 145, 109, 160, 221,
    94, 152, 117, 33, 1, 187, 38, 223, 220, 195, 163, 45, 47, 189, 238, 89,
    51, 85, 244, 122, 231, 158, 166, 5, 74, 236, 124, 214, 251, 82, 50, 162,
    55, 131, 46, 13, 93, 79, 102, 142, 81, 65, 59, 42, 169, 71, 254, 234,
    49, 168, 182, 9, 16, 91, 215, 208, 240, 213, 200, 161, 104, 110, 114, 76,
    128, 17, 103, 210, 206, 126, 37, 111, 181, 239, 219, 119, 209, 127, 67, 30
  };

  static {
    // two blocks of length-prefixed chunks, each chunk masked with a rotating key
    int[] mask = {21, 67, 74, 40, 70, 100, 87};
    // Holds at most 10 chunks across both blocks; a further chunk would overflow this array.
    String[] decoded = new String[10];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 12;
    // Starts at -1 because each pass first steps offset forward, past the length character that
    // follows the previous chunk.
    int offset = -1;
    int xorKey = 111;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        // Each character is XORed with the block key combined with a 7-entry mask, cycling by
        // position; for example, position 9 uses mask[2].
        chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask[pos % 7]));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      // The character right after a chunk gives the length of the next chunk, so chunks and length
      // characters alternate.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // The second block has its own starting length and key, and lastBlock makes the loop stop
      // after that block instead of starting another.
      data = "";
      dataLength = data.length();
      chunkLength = 18;
      offset = -1;
      xorKey = 119;
      lastBlock = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[10];
  }

  // keyHigh, keyMid and keyLow together form the key for member lookups and string decoding
  ProxyConfirmDialog(
    short keyHigh,
    int keyMid,
    ClientSession2 model,
    boolean win7WorkAroundRequired,
    char keyLow
  ) {
    super(null, true, IdeModalityType.IDE);
    try {
      // Reassembles the key: keyHigh fills bits 48 to 63, keyMid bits 16 to 47 and keyLow bits 0
      // to 15. For example, keyHigh 0, keyMid 1 and keyLow 2 give 0x10002. The callers split it
      // the same way with >>>48, <<16>>>32 and <<48>>>48.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x4370baa2cd87L;
      long messageKey = key ^ 0xe028c719a8aL;
      // The two flag writes come first because the OK-text choice below reads the first flag back.
      MemberLookup.field(5771944268294509514L, key).setBoolean(this, true);
      MemberLookup.field(5772148075875919096L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel) MemberLookup.field(5772084767482275216L, key).get(this)).setForeground(JBColor.GRAY);

      this.model = model;
      // Receives this dialog and a derived key, so ContentPanel can call back into the dialog
      // before the OK text is chosen.
      this.contentPanel = new ContentPanel(model, panelKey, this, win7WorkAroundRequired);
      ((ContentPanel) MemberLookup.field(5772870370393521765L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String okText;
      // The flag is read after ContentPanel was constructed, so whichever value it holds now
      // decides which of the two encoded labels becomes the OK text.
      if (MemberLookup.field(5771944268294509514L, key).getBoolean(this)) {
        okText = (String) invoke(MemberLookup.method(6009094390103771231L, key), null,
                                 MemberLookup.args(messageKey, decodeString(-863227020 - 29786, -863227020 - 16983, (int) key),
                                                   new Object[0]));
      } else {
        okText = (String) invoke(MemberLookup.method(6009094390103771231L, key), null,
                                 MemberLookup.args(messageKey, decodeString(-863227020 - 29785, -863227020 + -(char) -29339, (int) key),
                                                   new Object[0]));
      }
      setOKButtonText(okText);
      // The cancel action is disabled before init() builds the buttons, so the button is created
      // disabled.
      getCancelAction().setEnabled(false);

      init();

      // getButton can only return the cancel button after init() has created it, so hiding it has
      // to follow init().
      getButton(getCancelAction()).setVisible(false);

      // Tying the panel to the dialog's disposable releases it whenever the dialog is disposed.
      Disposer.register(getDisposable(), (ContentPanel) MemberLookup.field(5772870370393521765L, key).get(this));
    } catch (Throwable e) {
      // sneakyThrow passes on any Throwable, checked ones included, without wrapping it.
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("SameParameterValue")
  private JComponent createActionLink(short keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      String text = (String) invoke(MemberLookup.method(-8152394210457332249L, key), null,
                                    MemberLookup.args(key ^ 0x7928bb214732L,
                                                      decodeString(-69467100 + -(char) -24188, 69467100 + (char) -11023, (int) key),
                                                      new Object[0]));
      // The link text comes from a static looked-up method applied to a decoded string, and
      // clicking the link runs openProxySettings.
      return new ActionLink(text, this::openProxySettings);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 9364923909415L;
      Object owner = MemberLookup.field(-8697813204045387469L, key).get(this);
      // Asks the looked-up owner object for a component and falls back to DialogWrapper's default
      // focus target when it returns null.
      JComponent component = (JComponent) invoke(MemberLookup.method(-8698163765099499528L, key), owner,
                                                  MemberLookup.args(key ^ 0x754d6c84f591L));
      return component != null ? component : super.getPreferredFocusedComponent();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ContentPanel) MemberLookup.field(2101021090000253776L, 127481437429572L).get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }
  @Override
  protected @Nullable Border createContentPaneBorder() { return null; }
  @Override
  protected JComponent createSouthPanel() {
    // With no content-pane border, the default border is put on the button row only, so padding
    // surrounds the buttons and not the content panel.
    var result = super.createSouthPanel();
    result.setBorder(createDefaultBorder());
    return result;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Replaces the default cancel listener, so a cancel click goes to onCancelClicked and does not
    // close the dialog directly.
    return this::onCancelClicked;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 114229477924495L;
      long cancelKey = key ^ 0x12e3b94bd133L;
      // Only a window-closing event takes the looked-up handler; every other source falls through
      // to DialogWrapper's normal cancel.
      if ((source instanceof WindowEvent) && source.getID() == WindowEvent.WINDOW_CLOSING) {
        invoke(MemberLookup.method(6692479755120320765L, key), this,
               MemberLookup.args((short) (cancelKey >>> 48), (int) (cancelKey << 16 >>> 32), (char) (cancelKey << 48 >>> 48)));
        return;
      }
      super.doCancelAction(source);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void refreshCancelState(short keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long contentKey = key ^ 0x11cc2d0a4985L;
      // When the looked-up flag is false, a positive keyMid asks a static check about the content
      // pane, and a false answer returns without reaching the final call. A zero or negative
      // keyMid skips the check.
      if (!MemberLookup.field(-8226072360592077305L, key).getBoolean(this)) {
        if (keyMid <= 0) {
          invoke(MemberLookup.method(-8227652172153609151L, key), this, null);
        } else {
          boolean confirmed = (Boolean) invoke(MemberLookup.method(-8227524086725747892L, key), null,
                                               MemberLookup.args(getContentPane(), contentKey));
          if (!confirmed) {
            return;
          }
          invoke(MemberLookup.method(-8227652172153609151L, key), this, MemberLookup.noArgs());
        }
      }
      // Reached when the flag is set or the check passed; the same looked-up method is invoked
      // here with no arguments.
      invoke(MemberLookup.method(-8227652172153609151L, key), this, MemberLookup.noArgs());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 28770480979739L;
      invoke(MemberLookup.method(9040675939228570854L, key), this, MemberLookup.noArgs());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 136808867169809L;
      try {
        var usageCollector = (ProxyUsageTriggerCollector) invoke(MemberLookup.method(553983860471347993L, key), null,
                                                                 MemberLookup.args(key ^ 0x34b1514e2c9dL));
        // The flag decides which of two collector methods records this click.
        if (MemberLookup.field(322596365434718122L, key).getBoolean(this)) {
          invoke(MemberLookup.method(323467648212442456L, key), usageCollector, MemberLookup.args(key ^ 0x4b7e919bb312L));
        } else {
          invoke(MemberLookup.method(323689699155417996L, key), usageCollector, MemberLookup.args(key ^ 0x2d3c17ec0a86L));
        }
        invoke(MemberLookup.method(323215721957599811L, key), null,
               MemberLookup.args(key ^ 0x420bd164d377L, MemberLookup.field(323580089528705856L, key).get(this)));
        invoke(MemberLookup.method(554906570633122251L, key), usageCollector, MemberLookup.args(key ^ 0x1ee045b9e0cbL));
        // Closes the dialog with the OK exit code only after the three reporting calls succeed.
        super.doOKAction();
      } finally {
        // Runs even if reporting or closing throws, so the session always receives the negation of
        // the flag.
        var session = (ClientSession2) MemberLookup.field(323580089528705856L, key).get(this);
        boolean confirmed = !MemberLookup.field(322596365434718122L, key).getBoolean(this);
        invoke(MemberLookup.method(537303795700659299L, key), session, MemberLookup.args(key ^ 0x87fdf7468cbL, confirmed));
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      long dialogKey = key ^ 0x28c5172676c8L;
      // Called with this dialog's window before anything is shown.
      SplashManagerKt.hideSplashBeforeShow(getWindow());

      invoke(MemberLookup.method(821146568679569838L, key), null,
             MemberLookup.args((short) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32),
                               MemberLookup.field(821571306973850715L, key).get(this), (char) (dialogKey << 48 >>> 48)));

      // show() is called last, after the looked-up call has received the session field and the
      // split key.
      show();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void setFlag(short keyHigh, int keyMid, boolean flag, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // A false value also forces the second flag to true; then the looked-up method is called
      // with a key derived from this one.
      MemberLookup.field(2953924901596736302L, key).setBoolean(this, flag);
      if (!flag) {
        MemberLookup.field(2953984914528705564L, key).setBoolean(this, true);
      }
      invoke(MemberLookup.method(2952971095832754060L, key), this, MemberLookup.args(key ^ 0x49bf0c02f8e7L));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void updateOkButtonText(long key) {
    try {
      long messageKey = key ^ 0x240abba21a89L;
      String text;
      // Three cases: first flag false gives the first text; first flag true with second flag true
      // gives the second; first flag true with second flag false gives the third.
      if (!MemberLookup.field(-3451663098243951671L, key).getBoolean(this)) {
        text = (String) invoke(MemberLookup.method(-3213391405879785380L, key), null,
                               MemberLookup.args(messageKey, decodeString(-78117720 - -14964, -78117720 - -15701, (int) key),
                                                 new Object[0]));
      } else if (MemberLookup.field(-3451481211588156165L, key).getBoolean(this)) {
        text = (String) invoke(MemberLookup.method(-3213391405879785380L, key), null,
                               MemberLookup.args(messageKey, decodeString(-78117720 - -14962, -78117720 - -24189, (int) key),
                                                 new Object[0]));
      } else {
        text = (String) invoke(MemberLookup.method(-3213391405879785380L, key), null,
                               MemberLookup.args(messageKey, decodeString(-78117720 - -14965, 78117720 - 9505, (int) key),
                                                 new Object[0]));
      }
      setOKButtonText(text);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void setMessage(@Nullable String message, long key) {
    try {
      JLabel label = (JLabel) MemberLookup.field(4102216055383461223L, key).get(this);
      // A null message clears the label instead of leaving the old text in place.
      label.setText(message != null ? message : "");
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 107080920967124L;
      long linkKey = key ^ 0x6d30bc65281dL;
      // The flow layout orders the items as link, then a 20-pixel gap, then the message label.
      var panel = new JPanel(new FlowLayout());
      panel.add((JComponent) invoke(MemberLookup.method(-6504610309869880837L, key), this,
                                    MemberLookup.args((short) (linkKey >>> 48), (int) (linkKey << 16 >>> 32),
                                                      (char) (linkKey << 48 >>> 48))));
      panel.add(Box.createHorizontalStrut(20));
      panel.add((JLabel) MemberLookup.field(-6503326946493165515L, key).get(this));
      return panel;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void onCancelClicked(ActionEvent event) {
    try {
      long key = 77487031186789L;
      long cancelKey = key ^ 0x337efcc87ad9L;
      // The cancel key is passed as short, int and char, which the called method rebuilds into one
      // long.
      invoke(MemberLookup.method(-645607405346682089L, key), this,
             MemberLookup.args((short) (cancelKey >>> 48), (int) (cancelKey << 16 >>> 32), (char) (cancelKey << 48 >>> 48)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void openProxySettings(ActionEvent event) {
    try {
      long key = 44133795938056L;
      long linkKey = key ^ 0x1e0e27afb34cL;
      Object usageCollector = invoke(MemberLookup.method(-4708107500734053888L, key), null,
                                     MemberLookup.args(key ^ 0x60ffa99a9584L));
      // The click is recorded with the collector before the settings editor opens.
      invoke(MemberLookup.method(-4727521266353321938L, key), usageCollector,
             MemberLookup.args((short) (linkKey >>> 48), (int) (linkKey << 16 >>> 32),
                               MemberLookup.field(-4799310825400511841L, key).get(null), (char) (linkKey << 48 >>> 48)));
      // Opens the HTTP proxy settings editor with the content panel as its parent component.
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits survive, so index and key together choose a slot from 0 to 65535; that
    // slot must exist in encryptedStrings.
    int slot = (index ^ key ^ 0xffffed6b) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // The low byte of the first encoded character picks the shift that is subtracted from both
      // per-parity keys.
      int shift = SEED_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      // The low byte of seed XOR key is the start key for even positions. If the shift is larger
      // it wraps: 5 minus 10 gives -5, and adding 256 gives 251.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of seed XOR key is the start key for odd positions, wrapped into 0 to 255
      // in the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          // After each character, its parity key is rotated right by 3 within 8 bits and XORed
          // with the decoded character. For example, 16 rotates to 2 before that XOR, so each key
          // depends on the text decoded before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot skip the decoding loop.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // rethrows what the invoked member threw instead of the reflective wrapper
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // The target's own exception is rethrown, so callers see what the looked-up member threw.
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so checked exceptions pass through
    // undeclared. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
    // the compiler knows the path ends.
    throw (T) thrown;
  }
}
