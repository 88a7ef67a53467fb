/*
 * Shows a modal, IDE-wide consent dialog. Its center is a ConsentPanel, and its button row has a
 * visible OK button, a proxy-settings link and a gray status label. Most field reads and writes
 * and most calls go through ReflectionHelper, which resolves a field or Method from a numeric id
 * plus a 64-bit key. Keys pass between methods either whole or split into a high long and a low
 * int, and each method derives its own sub-keys by XOR with constants. Button texts come from a
 * small string table that is decoded on first use and cached. doOKAction records and stores the
 * outcome, closes the dialog, and then notifies the ActionRegistry.
 */
package com.intellij.ide.consent;

import com.intellij.ide.core.Context;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.statistics.eventlog.EventRecorder;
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
 * The public overrides that take a key (display, setAcceptable and setMessage) and getOkButton
 * come from DialogHandler. The ConsentPanel is given this dialog when it is built.
 */
final class ConsentDialog extends DialogWrapper implements DialogHandler {
  private final ConsentPanel consentPanel;
  private final ActionRegistry listener;
  /**
   * Instance initialisers run before the constructor body, so this label already exists when
   * init() builds the button row.
   */
  private final JLabel statusLabel = new JLabel();
  private boolean okEnabled;
  private boolean rememberChoice;
  /**
   * The static initialiser fills this with the unpacked entries. invokeString reads it by index
   * and never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings. A null slot means the entry is not decoded yet, and
   * invokeString fills each slot on first request.
   */
  private static final String[] decryptedStrings;

  // Unpacks the length-prefixed string table of this class.
  static {
    // Holds at most eight entries. A ninth segment would push count past the end of this array.
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first segment of the first block only. Later segment lengths are read from the
    // packed text itself.
    int segmentLength = 12;
    // Starts at -1 because the loop increments before reading. The same increment later skips the
    // length character that precedes each following segment.
    int offset = -1;
    int key = 74;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask repeats every seven characters and is XORed with key to give the byte applied.
        // For example, position 9 gives 9 % 7 = 2, so mask 83, and 74 ^ 83 = 25 in the first
        // block.
        switch (position % 7) {
        case 0:
          mask = 127;
          break;
        case 1:
          mask = 61;
          break;
        case 2:
          mask = 83;
          break;
        case 3:
          mask = 102;
          break;
        case 4:
          mask = 53;
          break;
        case 5:
          mask = 31;
          break;
        default:
          mask = 53;
          break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      // Interned so that equal decoded entries share one String instance.
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      // While packed text remains, the character at offset is the next segment's length. The
      // following offset++ then steps past that length character.
      if (offset < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      // Two blocks are processed. When the first runs out, the state is reset for a second block
      // with its own starting length and key; after the second block the loop stops.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      packed = "";
      packedLength = "".length();
      segmentLength = 18;
      offset = -1;
      key = 45;
    }
    encryptedStrings = decoded;
    // Same size as the unpacked table, so an index that is valid for one array is valid for the
    // other.
    decryptedStrings = new String[8];
  }

  /**
   * Receives the key split into a high long and a low int and rebuilds it before any reflective
   * access. The three text and panel sub-keys are derived from it by XOR.
   */
  ConsentDialog(long keyHigh, int keyLow, ActionRegistry registry) {
    // Passes no project and IDE modality, so the dialog blocks the whole IDE rather than one
    // project frame. The true argument lets it act as parent for further dialogs.
    super((Project) null, true, IdeModalityType.IDE);
    try {
      // keyHigh << 32 keeps only keyHigh's low 32 bits, moved into the top half. The << 32 >>> 32
      // pair zero-extends keyLow instead of sign-extending it, so keyHigh 1 and keyLow -1 give
      // 0x1FFFFFFFF, not -1.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x64772e9e930bL;
      long acceptedTextKey = key ^ 0x737fddeadcaL;
      long pendingTextKey = key ^ 0x6598203e0734L;
      // Two boolean fields of this dialog are set reflectively before anything reads them. The
      // branch below reads back the field under the first of these ids.
      ReflectionHelper.field(-1377187292471357358L, key).setBoolean(this, true);
      ReflectionHelper.field(-1377134468641351038L, key).setBoolean(this, false);
      ((JLabel) ReflectionHelper.field(-1377100804732683384L, key).get(this)).setForeground(JBColor.GRAY);
      this.listener = registry;
      // Must be assigned before init(), because init() calls createCenterPanel, which returns this
      // panel.
      this.consentPanel = new ConsentPanel(registry, panelKey, this);
      ((ConsentPanel) ReflectionHelper.field(-1377041811302146679L, key).get(this))
          .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String text;
      // Chooses the OK text from the flag stored under the id just set to true. The first branch
      // formats a string-table entry; the second formats a value read from this dialog.
      if (ReflectionHelper.field(-1377187292471357358L, key).getBoolean(this)) {
        text = (String) invoke(null, ReflectionHelper.args(acceptedTextKey,
            invokeString(1171372590 + (char) -4840, -1171503660 - -(char) -11124, (int) key), new Object[0]),
            -1256454508183217934L, key);
      } else {
        text = (String) invoke(null, ReflectionHelper.args(pendingTextKey,
            ReflectionHelper.field(-1377535318170490174L, key).get(this)), -1377442707641913915L, key);
      }
      this.setOKButtonText(text);
      // Disabled before init() so that the cancel action is already disabled when the buttons are
      // created.
      this.getCancelAction().setEnabled(false);
      this.init();
      // getButton can only find the cancel button once init() has built the button row, so hiding
      // it must come after init().
      this.getButton(this.getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog's disposable, so disposing the dialog also
      // disposes the panel.
      Disposer.register(this.getDisposable(),
          (ConsentPanel) ReflectionHelper.field(-1377041811302146679L, key).get(this));
    } catch (Throwable thrown) {
      // rethrow never returns. Writing throw lets the compiler treat this path as ending the
      // constructor, so the final fields need no assignment here.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the clickable proxy link. Its text is a string-table entry formatted through a static
   * reflective call with a sub-key derived from the given key.
   */
  private JComponent createProxyLink(long key) {
    try {
      String text = (String) invoke(null, ReflectionHelper.args(key ^ 0x7c5cfe022d81L,
          invokeString(1175304690 + 27930, -1175304690 + -(char) -22769, (int) key), new Object[0]),
          7988073072941963449L, key);
      // Clicking the link runs openProxySettings on this dialog, and the ActionEvent passed to it
      // is not used.
      return new ActionLink(text, this::openProxySettings);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards a Context to an object held in a field of this dialog and returns that object's
   * ConsentAction result. The callee receives its key split again into a high long and a low int.
   */
  ConsentAction dispatch(long keyHigh, int keyLow, Context context) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long nestedKey = key ^ 0x5b4f0c6747aeL;
      Object target = ReflectionHelper.field(2151801176397016246L, key).get(this);
      // Example of the split: a nestedKey of 0x500000007 is passed as 5L and 7. The int half is
      // the low 32 bits, so its sign follows bit 31 of nestedKey.
      return (ConsentAction) invoke(target,
          ReflectionHelper.args(context, nestedKey >>> 32, (int) (nestedKey << 32 >>> 32)),
          2148964156624824318L, key);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      // DialogWrapper calls this override without a key, so it uses a fixed key and derives the
      // nested key from it.
      long key = 76849014861922L;
      long nestedKey = key ^ 0x1b60bb4ac9afL;
      Object target = ReflectionHelper.field(8328487598478590718L, key).get(this);
      JComponent component = (JComponent) invoke(target,
          ReflectionHelper.args(nestedKey >>> 32, (int) (nestedKey << 32 >>> 32)), 8330347025082094726L, key);
      // A null result from the delegate falls back to DialogWrapper's default focus choice.
      return component != null ? component : super.getPreferredFocusedComponent();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // init() calls this while building the content, so the panel must already exist. The
      // constructor creates the panel before it calls init().
      return (ConsentPanel) ReflectionHelper.field(-4815873801809703872L, 117604822728412L).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // No border around the content pane, so the center panel reaches the edges. Only the bottom
    // line set in the constructor separates it from the buttons.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent var1 = super.createSouthPanel();
    // The default border goes on the button row alone, since the content pane itself has none.
    var1.setBorder(this.createDefaultBorder());
    return var1;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Switches off DialogWrapper's automatic size adjustment once the default actions exist.
    this.setAutoAdjustable(false);
  }

  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    // Replaces the stock cancel listener, so a cancel press goes to onCancel instead of closing
    // the dialog directly.
    return this::onCancel;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      // Fixed key, since DialogWrapper calls this override without one.
      long key = 79911277088072L;
      // Closing the window is handled separately instead of cancelling.
      if (event instanceof WindowEvent && event.getID() == 201) {
        // 201 is WindowEvent.WINDOW_CLOSING. For that event a reflective no-arg method of this
        // dialog runs, and super.doCancelAction is not reached.
        invoke(this, ReflectionHelper.noArgs(), -3552785371832998597L, key);
        return;
      }
      // Any other event, including null (instanceof is false for null), takes DialogWrapper's
      // normal cancel path.
      super.doCancelAction(event);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      // This no-argument form never reaches DialogWrapper's cancel. It only makes a reflective
      // no-arg call on this dialog with a fixed key.
      invoke(this, ReflectionHelper.noArgs(), -1779240063265567548L, 121753952183479L);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      // All step sub-keys are derived up front from one fixed key. The accepted key is split into
      // halves because that callee takes them as a separate long and int.
      long key = 128982104131447L;
      long confirmKey = key ^ 0x502ce629485dL;
      long recorderKey = key ^ 0x200ed140a752L;
      long acceptedKey = key ^ 0x6f10d20f6649L;
      long acceptedKeyHigh = acceptedKey >>> 32;
      int acceptedKeyLow = (int) (acceptedKey << 32 >>> 32);
      long declinedKey = key ^ 0xeff3f608c5dL;
      long storeKey = key ^ 0x44d77c3c5e7L;
      long finishKey = key ^ 0x6dc1e5f806b3L;
      long notifyKey = key ^ 0x4ec65b8249d7L;
      // If the flag under this id is already set, confirmation is skipped. Otherwise a static
      // check given the content pane must return true, or the method returns and the dialog stays
      // open.
      boolean confirmed = ReflectionHelper.field(-4287014240721749968L, key).getBoolean(this);
      if (!confirmed) {
        confirmed = (Boolean) invoke(null, ReflectionHelper.args(this.getContentPane(), confirmKey),
            -4287149722205423909L, key);
        if (!confirmed) {
          // This return comes before the inner try, so the finally block does not notify the
          // registry when confirmation is refused.
          return;
        }
      }
      try {
        // Obtained before the outcome is recorded, and finished only after the outcome is stored.
        EventRecorder recorder = (EventRecorder) invoke(null, ReflectionHelper.args(recorderKey),
            -4116403384179734225L, key);
        // The field is read again instead of using confirmed. The check above may return true
        // while this field stays unset, and then the declined branch runs.
        if (ReflectionHelper.field(-4287014240721749968L, key).getBoolean(this)) {
          // Accepted path: passes the high key half, the value the finally block casts to
          // ActionRegistry, a static field value, the low key half and a trailing null.
          invoke(null, ReflectionHelper.args(acceptedKeyHigh,
              ReflectionHelper.field(-4287344538394459488L, key).get(this),
              ReflectionHelper.field(-4188032466679827670L, key).get(null), acceptedKeyLow, null),
              -4188831795724666634L, key);
        } else {
          // Declined path: passes the same two values plus the declined key, through a different
          // static method.
          invoke(null, ReflectionHelper.args(ReflectionHelper.field(-4287344538394459488L, key).get(this),
              ReflectionHelper.field(-4188032466679827670L, key).get(null), declinedKey),
              -4188843072381031891L, key);
        }
        // Stores the outcome with the registry value after either branch and before the recorder
        // finishes.
        invoke(null, ReflectionHelper.args(ReflectionHelper.field(-4287344538394459488L, key).get(this), storeKey),
            -4287221535227940795L, key);
        invoke(recorder, ReflectionHelper.args(finishKey), -4116614168505963838L, key);
        // Closes the dialog with the OK exit code only if recording, storing and finishing all
        // succeeded. An exception in any of them skips this call.
        super.doOKAction();
      } finally {
        // Runs whether the steps above succeed or throw, so the registry is notified even on
        // failure. The flag it gets is the negated field, where true means declined.
        ActionRegistry registry = (ActionRegistry) ReflectionHelper.field(-4287344538394459488L, key).get(this);
        boolean declined = !ReflectionHelper.field(-4287014240721749968L, key).getBoolean(this);
        invoke(registry, ReflectionHelper.args(declined, notifyKey), -4272462770584859831L, key);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Hides the splash screen first so it does not cover the modal dialog. Then it makes a static
   * reflective call with a field value, and only then shows the dialog.
   */
  @Override
  public void display(long key) {
    try {
      long showKey = key ^ 0x266af05ced58L;
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      invoke(null, ReflectionHelper.args(showKey, ReflectionHelper.field(1103691763791710577L, key).get(this)),
          1107734216268177956L, key);
      // For this modal dialog show() blocks until the dialog closes, so display returns only after
      // OK or cancel handling has finished.
      this.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores whether the panel's state is acceptable. A false value also sets a second flag, which
   * this method never clears. It then makes a reflective call on this dialog with a derived key.
   */
  @Override
  public void setAcceptable(boolean acceptable, long key) {
    try {
      long updateKey = key ^ 0x5e36095d8a8dL;
      ReflectionHelper.field(1331412535853969099L, key).setBoolean(this, acceptable);
      if (!acceptable) {
        // Once any call passes false, this flag stays true whatever later calls pass.
        ReflectionHelper.field(1331500535532774427L, key).setBoolean(this, true);
      }
      invoke(this, ReflectionHelper.args(updateKey), 1329721006449124211L, key);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Two flags pick one of three texts. With both flags set, one table entry is used; with only the
   * first set, another entry is used; with the first unset, a text is built from a field value.
   */
  private void updateOkButtonText(long key) {
    try {
      long textKey = key ^ 0x46d00680d9deL;
      long fallbackTextKey = key ^ 0x247fdb607320L;
      String text;
      // The outer flag decides whether the text comes from the string table at all. Both inner
      // branches share one formatting method and differ only in the entry.
      if (ReflectionHelper.field(-7424326287779535802L, key).getBoolean(this)) {
        if (ReflectionHelper.field(-7424414227106763114L, key).getBoolean(this)) {
          text = (String) invoke(null, ReflectionHelper.args(textKey,
              invokeString(-1098104460 - -(char) -28196, -1098104460 - -(char) -22794, (int) key), new Object[0]),
              -7312600392442614554L, key);
        } else {
          text = (String) invoke(null, ReflectionHelper.args(textKey,
              invokeString(-1098104460 - -(char) -28195, -1098104460 - -(char) -30128, (int) key), new Object[0]),
              -7312600392442614554L, key);
        }
      } else {
        text = (String) invoke(null, ReflectionHelper.args(fallbackTextKey,
            ReflectionHelper.field(-7424673221993373994L, key).get(this)), -7424721920914662959L, key);
      }
      // Applied on every run, so the OK label follows the flags as they were at the time of this
      // call.
      this.setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void setMessage(@Nullable long key, @Nullable String message) {
    try {
      JLabel label = (JLabel) ReflectionHelper.field(-5474691450309532818L, key).get(this);
      // A null message clears the label by setting empty text instead of passing null to setText.
      label.setText(message == null ? "" : message);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public JButton getOkButton() {
    // Looks the OK button up among the buttons that init() created for the dialog's actions.
    return this.getButton(this.getOKAction());
  }

  /**
   * DialogWrapper places this panel next to its buttons. It holds the proxy link, a 20-pixel gap,
   * and a label read reflectively from this dialog.
   */
  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 129082193945355L;
      long linkKey = key ^ 0x33750c5f4c55L;
      JPanel panel = new JPanel(new FlowLayout());
      // The link comes from a reflective call on this dialog with a key derived from a fixed one.
      JComponent link = (JComponent) invoke(this, ReflectionHelper.args(linkKey), 2374506646207008552L, key);
      panel.add(link);
      panel.add(Box.createHorizontalStrut(20));
      panel.add((JLabel) ReflectionHelper.field(2377273895809136534L, key).get(this));
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void onCancel(ActionEvent event) {
    try {
      // The ActionEvent is ignored. A cancel press runs a reflective no-arg method on this dialog
      // with a fixed key.
      invoke(this, ReflectionHelper.noArgs(), 6809330959114909173L, 46474899840390L);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void openProxySettings(ActionEvent event) {
    try {
      long key = 100725185354958L;
      long lookupKey = key ^ 0xedbc5dbfcebL;
      long recordKey = key ^ 0x47112111fc05L;
      // Looks up an object through a static call, then reports to it with a static field value
      // before the settings open.
      Object target = invoke(null, ReflectionHelper.args(lookupKey), -7104790995172388202L, key);
      invoke(target, ReflectionHelper.args(ReflectionHelper.field(-7036821107707107181L, key).get(null), recordKey),
          -6986460521235367826L, key);
      // Opens the IDE's HTTP proxy settings parented to the content panel. Because the report
      // above comes first, it is made however the settings dialog ends.
      HttpConfigurable.editConfigurable(this.getContentPanel());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String invokeString(int id, int salt, int key) {
    // The index is id, the caller's key and a constant XORed and masked to 16 bits. It must land
    // in 0..7, or the array access throws, so each call site's id constants must match the key it
    // passes.
    int index = (id ^ key ^ 18515) & '\uffff';
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // Only the low byte of the first character selects the seed, so there are 256 cases, and 255
      // takes the default branch.
      int first = chars[0] & 255;
      byte seed;
      switch (first) {
      case 0:
        seed = -116;
        break;
      case 1:
        seed = 68;
        break;
      case 2:
        seed = 86;
        break;
      case 3:
        seed = -88;
        break;
      case 4:
        seed = -37;
        break;
      case 5:
        seed = 103;
        break;
      case 6:
        seed = 105;
        break;
      case 7:
        seed = 77;
        break;
      case 8:
        seed = -17;
        break;
      case 9:
        seed = -41;
        break;
      case 10:
        seed = -114;
        break;
      case 11:
        seed = -83;
        break;
      case 12:
        seed = -22;
        break;
      case 13:
        seed = 69;
        break;
      case 14:
        seed = -44;
        break;
      case 15:
        seed = 121;
        break;
      case 16:
        seed = -66;
        break;
      case 17:
        seed = -13;
        break;
      case 18:
        seed = 40;
        break;
      case 19:
        seed = -73;
        break;
      case 20:
        seed = -34;
        break;
      case 21:
        seed = 2;
        break;
      case 22:
        seed = 91;
        break;
      case 23:
        seed = 97;
        break;
      case 24:
        seed = -60;
        break;
      case 25:
        seed = 23;
        break;
      case 26:
        seed = -81;
        break;
      case 27:
        seed = -123;
        break;
      case 28:
        seed = 32;
        break;
      case 29:
        seed = -24;
        break;
      case 30:
        seed = -38;
        break;
      case 31:
        seed = -46;
        break;
      case 32:
        seed = -20;
        break;
      case 33:
        seed = -6;
        break;
      case 34:
        seed = -124;
        break;
      case 35:
        seed = 33;
        break;
      case 36:
        seed = 104;
        break;
      case 37:
        seed = -90;
        break;
      case 38:
        seed = -56;
        break;
      case 39:
        seed = -69;
        break;
      case 40:
        seed = 102;
        break;
      case 41:
        seed = 48;
        break;
      case 42:
        seed = -94;
        break;
      case 43:
        seed = 107;
        break;
      case 44:
        seed = -3;
        break;
      case 45:
        seed = 4;
        break;
      case 46:
        seed = -53;
        break;
      case 47:
        seed = 56;
        break;
      case 48:
        seed = 41;
        break;
      case 49:
        seed = 126;
        break;
      case 50:
        seed = -104;
        break;
      case 51:
        seed = 90;
        break;
      case 52:
        seed = -45;
        break;
      case 53:
        seed = -4;
        break;
      case 54:
        seed = 24;
        break;
      case 55:
        seed = -55;
        break;
      case 56:
        seed = 36;
        break;
      case 57:
        seed = -85;
        break;
      case 58:
        seed = -36;
        break;
      case 59:
        seed = -113;
        break;
      case 60:
        seed = -64;
        break;
      case 61:
        seed = 114;
        break;
      case 62:
        seed = -7;
        break;
      case 63:
        seed = 55;
        break;
      case 64:
        seed = 118;
        break;
      case 65:
        seed = 16;
        break;
      case 66:
        seed = 34;
        break;
      case 67:
        seed = 115;
        break;
      case 68:
        seed = 125;
        break;
      case 69:
        seed = -89;
        break;
      case 70:
        seed = 119;
        break;
      case 71:
        seed = -25;
        break;
      case 72:
        seed = -82;
        break;
      case 73:
        seed = -108;
        break;
      case 74:
        seed = 76;
        break;
      case 75:
        seed = 108;
        break;
      case 76:
        seed = 62;
        break;
      case 77:
        seed = 112;
        break;
      case 78:
        seed = 85;
        break;
      case 79:
        seed = -11;
        break;
      case 80:
        seed = -16;
        break;
      case 81:
        seed = 65;
        break;
      case 82:
        seed = 87;
        break;
      case 83:
        seed = 15;
        break;
      case 84:
        seed = -50;
        break;
      case 85:
        seed = -126;
        break;
      case 86:
        seed = -67;
        break;
      case 87:
        seed = -119;
        break;
      case 88:
        seed = 64;
        break;
      case 89:
        seed = -32;
        break;
      case 90:
        seed = -117;
        break;
      case 91:
        seed = -42;
        break;
      case 92:
        seed = 6;
        break;
      case 93:
        seed = -97;
        break;
      case 94:
        seed = 92;
        break;
      case 95:
        seed = -8;
        break;
      case 96:
        seed = 73;
        break;
      case 97:
        seed = 1;
        break;
      case 98:
        seed = 5;
        break;
      case 99:
        seed = -93;
        break;
      case 100:
        seed = -15;
        break;
      case 101:
        seed = 98;
        break;
      case 102:
        seed = -35;
        break;
      case 103:
        seed = 9;
        break;
      case 104:
        seed = -14;
        break;
      case 105:
        seed = 46;
        break;
      case 106:
        seed = -43;
        break;
      case 107:
        seed = -127;
        break;
      case 108:
        seed = -52;
        break;
      case 109:
        seed = -110;
        break;
      case 110:
        seed = -109;
        break;
      case 111:
        seed = 80;
        break;
      case 112:
        seed = 84;
        break;
      case 113:
        seed = 100;
        break;
      case 114:
        seed = -48;
        break;
      case 115:
        seed = -1;
        break;
      case 116:
        seed = -27;
        break;
      case 117:
        seed = 57;
        break;
      case 118:
        seed = 78;
        break;
      case 119:
        seed = 70;
        break;
      case 120:
        seed = 99;
        break;
      case 121:
        seed = 95;
        break;
      case 122:
        seed = -21;
        break;
      case 123:
        seed = -39;
        break;
      case 124:
        seed = -54;
        break;
      case 125:
        seed = -12;
        break;
      case 126:
        seed = -120;
        break;
      case 127:
        seed = -28;
        break;
      case 128:
        seed = 43;
        break;
      case 129:
        seed = 8;
        break;
      case 130:
        seed = -111;
        break;
      case 131:
        seed = 44;
        break;
      case 132:
        seed = -65;
        break;
      case 133:
        seed = 54;
        break;
      case 134:
        seed = 21;
        break;
      case 135:
        seed = 123;
        break;
      case 136:
        seed = -63;
        break;
      case 137:
        seed = -121;
        break;
      case 138:
        seed = 79;
        break;
      case 139:
        seed = -59;
        break;
      case 140:
        seed = -5;
        break;
      case 141:
        seed = -26;
        break;
      case 142:
        seed = -102;
        break;
      case 143:
        seed = 66;
        break;
      case 144:
        seed = 42;
        break;
      case 145:
        seed = 75;
        break;
      case 146:
        seed = -103;
        break;
      case 147:
        seed = 106;
        break;
      case 148:
        seed = -58;
        break;
      case 149:
        seed = 67;
        break;
      case 150:
        seed = 93;
        break;
      case 151:
        seed = -96;
        break;
      case 152:
        seed = 63;
        break;
      case 153:
        seed = 30;
        break;
      case 154:
        seed = 35;
        break;
      case 155:
        seed = 22;
        break;
      case 156:
        seed = -99;
        break;
      case 157:
        seed = 127;
        break;
      case 158:
        seed = -92;
        break;
      case 159:
        seed = 117;
        break;
      case 160:
        seed = -125;
        break;
      case 161:
        seed = 101;
        break;
      case 162:
        seed = -106;
        break;
      case 163:
        seed = 50;
        break;
      case 164:
        seed = -51;
        break;
      case 165:
        seed = -122;
        break;
      case 166:
        seed = 27;
        break;
      case 167:
        seed = 39;
        break;
      case 168:
        seed = -100;
        break;
      case 169:
        seed = 110;
        break;
      case 170:
        seed = -10;
        break;
      case 171:
        seed = 60;
        break;
      case 172:
        seed = 61;
        break;
      case 173:
        seed = -77;
        break;
      case 174:
        seed = -112;
        break;
      case 175:
        seed = 17;
        break;
      case 176:
        seed = -87;
        break;
      case 177:
        seed = -98;
        break;
      case 178:
        seed = 3;
        break;
      case 179:
        seed = -118;
        break;
      case 180:
        seed = 14;
        break;
      case 181:
        seed = 10;
        break;
      case 182:
        seed = 122;
        break;
      case 183:
        seed = -19;
        break;
      case 184:
        seed = -31;
        break;
      case 185:
        seed = 120;
        break;
      case 186:
        seed = 113;
        break;
      case 187:
        seed = -68;
        break;
      case 188:
        seed = -40;
        break;
      case 189:
        seed = 26;
        break;
      case 190:
        seed = -33;
        break;
      case 191:
        seed = 28;
        break;
      case 192:
        seed = -70;
        break;
      case 193:
        seed = -2;
        break;
      case 194:
        seed = -75;
        break;
      case 195:
        seed = -86;
        break;
      case 196:
        seed = 20;
        break;
      case 197:
        seed = 116;
        break;
      case 198:
        seed = 72;
        break;
      case 199:
        seed = -79;
        break;
      case 200:
        seed = 47;
        break;
      case 201:
        seed = 29;
        break;
      case 202:
        seed = 45;
        break;
      case 203:
        seed = -76;
        break;
      case 204:
        seed = -105;
        break;
      case 205:
        seed = -107;
        break;
      case 206:
        seed = -49;
        break;
      case 207:
        seed = 74;
        break;
      case 208:
        seed = 111;
        break;
      case 209:
        seed = -74;
        break;
      case 210:
        seed = 0;
        break;
      case 211:
        seed = 13;
        break;
      case 212:
        seed = 18;
        break;
      case 213:
        seed = -80;
        break;
      case 214:
        seed = 7;
        break;
      case 215:
        seed = -101;
        break;
      case 216:
        seed = 52;
        break;
      case 217:
        seed = -61;
        break;
      case 218:
        seed = -71;
        break;
      case 219:
        seed = -91;
        break;
      case 220:
        seed = -78;
        break;
      case 221:
        seed = 109;
        break;
      case 222:
        seed = -62;
        break;
      case 223:
        seed = 82;
        break;
      case 224:
        seed = -23;
        break;
      case 225:
        seed = 53;
        break;
      case 226:
        seed = -115;
        break;
      case 227:
        seed = -57;
        break;
      case 228:
        seed = -128;
        break;
      case 229:
        seed = 12;
        break;
      case 230:
        seed = 83;
        break;
      case 231:
        seed = -9;
        break;
      case 232:
        seed = 59;
        break;
      case 233:
        seed = 11;
        break;
      case 234:
        seed = 37;
        break;
      case 235:
        seed = 88;
        break;
      case 236:
        seed = 19;
        break;
      case 237:
        seed = 81;
        break;
      case 238:
        seed = 31;
        break;
      case 239:
        seed = 25;
        break;
      case 240:
        seed = -29;
        break;
      case 241:
        seed = -72;
        break;
      case 242:
        seed = 71;
        break;
      case 243:
        seed = 58;
        break;
      case 244:
        seed = 49;
        break;
      case 245:
        seed = -18;
        break;
      case 246:
        seed = -84;
        break;
      case 247:
        seed = 94;
        break;
      case 248:
        seed = 38;
        break;
      case 249:
        seed = 96;
        break;
      case 250:
        seed = -47;
        break;
      case 251:
        seed = 51;
        break;
      case 252:
        seed = 124;
        break;
      case 253:
        seed = -30;
        break;
      case 254:
        seed = 89;
        break;
      default:
        seed = -95;
      }

      // The seed is a signed byte, and & 255 maps it into 0..255. For example, -116 becomes 140.
      int shift = seed & 255;
      int mixed = key ^ salt;
      // Each starting key is one byte of key ^ salt minus the shift, wrapped into 0..255. For
      // example, a low byte of 16 with shift 200 gives -184, which becomes 72.
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // The odd-position key starts from bits 8 to 15 of mixed rather than the low byte.
      int oddKey = ((mixed & '\uffff') >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use two independent key streams, so each stream advances only on
      // its own characters.
      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The key rotates right by three bits within a byte, then mixes in the character just
          // decoded, so each output depends on earlier output in its stream. For example, 72
          // rotates to 9 before the XOR.
          evenKey = (255 & ((evenKey >>> 3 | evenKey << 5) ^ chars[position])) & 255;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = (255 & ((oddKey >>> 3 | oddKey << 5) ^ chars[position])) & 255;
        }
      }

      // Cached so that decoding runs once per index. Later calls skip straight to the return.
      decryptedStrings[index] = (new String(chars)).intern();
    }

    return decryptedStrings[index];
  }

  // Resolves the method after the arguments are built and rethrows what the target throws.
  private static Object invoke(Object target, Object[] arguments, long methodId, long key) throws Throwable {
    // The Method is resolved anew on every call. A null target is passed through for static
    // methods.
    Method method = ReflectionHelper.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper, so callers see the exception the target method threw
      // rather than InvocationTargetException.
      throw e.getTargetException();
    }
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable propagates unchanged, checked or not. The
    // RuntimeException return type only lets callers write throw rethrow(...); the method never
    // returns.
    throw (T) thrown;
  }
}
