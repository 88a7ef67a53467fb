/*
 * Shows an IDE-modal dialog whose body is an r panel built from a callback. The dialog has an OK
 * button whose text depends on stored flags, no visible cancel button, and a footer holding a link
 * and a message label. Most steps invoke a java.lang.reflect.Method obtained from vp with a
 * numeric id and a long key, then unwrap InvocationTargetException so the invoked code's own
 * exception escapes. Derived keys are often sliced into 16-bit, 32-bit and 16-bit parts and passed
 * as extra arguments. Strings for those calls come from a table decoded once in the static block
 * and per entry, on demand, by a(...); doOKAction always reports its outcome to the callback in a
 * finally block.
 */
package com.intellij.ide.M.c;

import com.intellij.ide.M.C.vp;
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

final class t extends DialogWrapper implements nq {
  /**
   * Built once in the constructor from three slices of a derived key, the callback and this
   * dialog; it must exist before init(), which asks for the center panel.
   */
  private final r K;
  /**
   * Callback given to the constructor; the same object is also handed to K's constructor.
   */
  private final d n;
  /**
   * Created with no text in the constructor.
   */
  private final JLabel C;
  private boolean M;
  private boolean c;
  /**
   * Eight slots filled by the static block, one per decoded chunk; a(...) reads a slot and decodes
   * it further.
   */
  private static final String[] a;
  /**
   * Cache parallel to a: slot i holds the fully decoded form of a[i] once a(...) has been asked
   * for it, and stays null until then.
   */
  private static final String[] b_2;

  // Decodes the encrypted string table: two blobs of length-prefixed chunks.
  static {
    // Each chunk of either blob fills the next slot, so together the blobs supply at most eight
    // entries.
    String[] decoded = new String[8];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk's length and the XOR key are fixed; every later length is read from the
    // character right after the chunk just decoded.
    int chunkLength = 12;
    int position = -1;
    int blobKey = 81;
    boolean secondBlob = false;
    while (true) {
      // position starts at -1, so this increment lands on 0 for the first chunk; afterwards it
      // steps past the length character.
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // The key applied to a character is blobKey XOR a mask that cycles every seven characters,
        // so the same input character at positions 0 and 1 is XORed with different values.
        final int mask = switch (index % 7) {
          case 0 -> 89;
          case 1 -> 44;
          case 2 -> 47;
          case 3 -> 84;
          case 4 -> 20;
          case 5 -> 63;
          default -> 4;
        };
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);
      // intern() makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // If characters remain, the one at position gives the next chunk's length and decoding
      // continues in the same blob.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second blob is exhausted, so the table is complete.
      if (secondBlob) {
        break;
      }
      // Switch to the second blob, resetting position and using its own first length and key.
      blob = "";
      blobLength = blob.length();
      chunkLength = 18;
      position = -1;
      blobKey = 33;
      secondBlob = true;
    }
    a = decoded;
    // Empty cache of the same size; a(...) fills it lazily.
    b_2 = new String[8];
  }

  t(long key, d callback) {
    // No parent window, modal, and IDE-wide modality, so the dialog blocks the whole IDE rather
    // than one frame.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    // Each derived key is later sliced as (short)(k >>> 48), (int)(k << 16 >>> 32) and (short)(k
    // << 48 >>> 48); for example, k = 0x0001_00000002_0003 gives 1, 2 and 3.
    long panelKey = key ^ 0x7a6ef023387cL;
    long okTextKey = key ^ 0x11345766ba7bL;
    long defaultTextKey = key ^ 0x25388c11bcf1L;
    try {
      // These two boolean states are set before anything reads them; the first id is read again
      // below to choose the OK-button text.
      vp.c(-2620490403397594601L, key).setBoolean(this, true);
      vp.c(-2620261189887656612L, key).setBoolean(this, false);
      C = new JLabel();
      ((JLabel) vp.c(-2620340309652720800L, key).get(this)).setForeground(JBColor.GRAY);
      this.n = callback;
      K = new r((short) (panelKey >>> 48), (int) (panelKey << 16 >>> 32), callback, (short) (panelKey << 48 >>> 48), this);
      ((r) vp.c(-2620170867618453423L, key).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String yes;
      // When the flag is set, the OK text comes from one table entry through a static call;
      // otherwise it comes from a stored value passed with three key slices.
      if (vp.c(-2620490403397594601L, key).getBoolean(this)) {
        Object[] arguments = vp.a((short) (okTextKey >>> 48),
                a(2040759900 + (char) -991, 2040890970 - (char) -1881, (int) key), (int) (okTextKey << 16 >>> 32),
                (short) (okTextKey << 48 >>> 48), new Object[0]);
        Method method = vp.d(-2751375790445525382L, key);
        try {
          yes = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          // Unwrapping lets the outer catch rethrow the invoked code's own exception rather than
          // the reflection wrapper.
          throw e.getTargetException();
        }
      }
      else {
        Object[] arguments = vp.a(vp.c(-2620240509025103508L, key).get(this), (short) (defaultTextKey >>> 48),
                (int) (defaultTextKey << 16 >>> 32), (short) (defaultTextKey << 48 >>> 48));
        Method method = vp.d(-2620019985164325848L, key);
        try {
          yes = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(yes);
      // Cancel is disabled first, and its button can only be hidden after init(), because init()
      // is what creates the buttons.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel's disposal to the dialog's disposable, so disposing the dialog disposes it
      // too.
      Disposer.register(getDisposable(), (r) vp.c(-2620170867618453423L, key).get(this));
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  /**
   * Builds the footer link: its text is one table entry turned into a String by a static call, and
   * clicking it runs M(ActionEvent).
   */
  private JComponent n_3(long key) {
    try {
      long textKey = key ^ 0x462b672325b2L;
      Object[] arguments = vp.a((short) (textKey >>> 48),
              a(1239528990 - (char) -26519, 1239528990 - (char) -20708, (int) key), (int) (textKey << 16 >>> 32),
              (short) (textKey << 48 >>> 48), new Object[0]);
      Method method = vp.d(5050911591825349043L, key);
      String text;
      try {
        text = (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // this::M resolves to the ActionEvent overload, the only M that fits ActionListener.
      return new ActionLink(text, this::M);
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  /**
   * Invokes a method on a value stored in this dialog, passing the entry with a key-derived
   * argument, and returns the nZ result unchanged.
   */
  nZ n(long key, com.intellij.ide.M.X entry) {
    try {
      long argsKey = key ^ 0x5f1550ac447dL;
      Object panel = vp.c(-179544269514453392L, key).get(this);
      Object[] arguments = vp.a(argsKey, entry);
      Method method = vp.d(-176753590981724250L, key);
      try {
        return (nZ) method.invoke(panel, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // A fixed key is used because DialogWrapper calls this with no arguments.
      return (r) vp.c(-3187645725139705807L, 17905754558516L).get(this);
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // No border around the content pane; the center panel's bottom line and the south panel's own
    // border provide the separation.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent comp = super.createSouthPanel();
    // Since the content pane has no border, the button row takes the default border itself.
    comp.setBorder(createDefaultBorder());
    return comp;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Runs after the superclass has created the default actions, then turns off automatic size
    // adjustment.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Routes the Cancel action to n(ActionEvent) instead of the superclass's cancel handling.
    return this::n;
  }

  @Override
  public void doCancelAction(final AWTEvent source) {
    try {
      long key = 127595399372295L;
      // Only a window-closing event takes the reflective path; every other source goes to the
      // superclass overload.
      if (source instanceof WindowEvent && ((WindowEvent) source).getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] arguments = vp.d();
        Method method = vp.d(6773056675678317813L, key);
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
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      // Each no-argument cancel invokes a reflected method on this dialog with a fixed key instead
      // of the superclass's behaviour.
      long key = 12209977035563L;
      Object[] arguments = vp.d();
      Method method = vp.d(635786274561112537L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      // A fixed key XORed with per-step constants yields the keys for each reflective step below.
      long key = 8571568341024L;
      long confirmKey = key ^ 0x1c823af7ea6L;
      long eventKey = key ^ 0x350d4803c01dL;
      long acceptKey = key ^ 0x79fb4f2c85cL;
      long declineKey = key ^ 0x1f7335c50cd1L;
      long storeKey = key ^ 0x6d91bfeaa4eaL;
      long logKey = key ^ 0x4befe14298e8L;
      long resultKey = key ^ 0x505797ac9c70L;
      // If the flag is already set, OK proceeds; otherwise a static check receives the content
      // pane and its Boolean result decides whether to go on.
      boolean isMember = vp.c(4888181575155911267L, key).getBoolean(this);
      if (!isMember) {
        Object[] arguments = vp.a(getContentPane(), confirmKey);
        Method method = vp.d(4888612385155980941L, key);
        try {
          isMember = (Boolean) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!isMember) {
          // This return comes before the try, so the dialog stays open and the finally block's
          // callback is not invoked.
          return;
        }
      }
      try {
        Object[] eventArguments = vp.a(eventKey);
        Method eventMethod = vp.d(4722354075738406094L, key);
        // The event object is obtained first and logged only after the accept or decline step and
        // the store step have run.
        com.intellij.ide.M.K.l logEvent;
        try {
          logEvent = (com.intellij.ide.M.K.l) eventMethod.invoke(null, eventArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Re-reads the stored flag, not the local isMember, so a positive check above does not by
        // itself select this branch.
        if (vp.c(4888181575155911267L, key).getBoolean(this)) {
          // Both branches pass the same stored value and the same static value in a different
          // argument order; exactly one of the two methods runs.
          Object[] arguments = vp.a(acceptKey, vp.c(4888485601140394264L, key).get(this),
                  vp.c(4807205819813695686L, key).get(null), null);
          Method method = vp.d(4794451485772181539L, key);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] arguments = vp.a(vp.c(4888485601140394264L, key).get(this), declineKey,
                  vp.c(4807205819813695686L, key).get(null));
          Method method = vp.d(4794558845301374961L, key);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Runs after either branch; the event is then logged and the dialog closed.
        Object[] storeArguments = vp.a(vp.c(4888485601140394264L, key).get(this), storeKey);
        Method storeMethod = vp.d(4888667826569843861L, key);
        try {
          storeMethod.invoke(null, storeArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] logArguments = vp.a(logKey);
        Method logMethod = vp.d(4722575492252174391L, key);
        try {
          logMethod.invoke(logEvent, logArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Reached only if every step above succeeded; an exception skips the close but still
        // reaches the finally block.
        super.doOKAction();
      }
      finally {
        // Runs after success or failure and reports the inverse of the stored flag to the callback
        // with three slices of resultKey; for example, a stored true is reported as false. An
        // exception thrown here replaces any exception from the try block.
        d callback = (d) vp.c(4888485601140394264L, key).get(this);
        boolean isOk = vp.c(4888181575155911267L, key).getBoolean(this);
        isOk = !isOk;
        Object[] arguments = vp.a((short) (resultKey >>> 48), (int) (resultKey << 16 >>> 32),
                (short) (resultKey << 48 >>> 48), isOk);
        Method method = vp.d(4891628682661626826L, key);
        try {
          method.invoke(callback, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Override
  public void n(final long key) {
    try {
      long argsKey = key ^ 0x386da4f4d3e3L;
      // The splash is handled for this dialog's window first, then a static call gets a stored
      // value with argsKey, and only then does show() open the modal dialog.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] arguments = vp.a(vp.c(1011071482526139591L, key).get(this), argsKey);
      Method method = vp.d(1010724205436190215L, key);
      try {
        method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      show();
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Override
  public void n(final long key, final boolean agreed) {
    try {
      long argsKey = key ^ 0x2c973ba807a4L;
      // Stores the agreement flag; a refusal also sets a second flag to true, and nothing in this
      // method sets it back to false.
      vp.c(8011189341869778584L, key).setBoolean(this, agreed);
      if (!agreed) {
        vp.c(8011241602529970643L, key).setBoolean(this, true);
      }
      // A reflected method is then invoked on this dialog with argsKey.
      Object[] arguments = vp.a(argsKey);
      Method method = vp.d(8008318188961818325L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  /**
   * Recomputes the OK-button text with the constructor's two-way choice, but the first branch
   * picks between two table entries by a second flag.
   */
  private void M(final long key) {
    try {
      long textKey = key ^ 0x6e3d3a6f0950L;
      long defaultTextKey = key ^ 0x5a31e1180fdaL;
      String s;
      if (vp.c(7532651726338466108L, key).getBoolean(this)) {
        Object[] arguments;
        if (vp.c(7532702888356302455L, key).getBoolean(this)) {
          // The two offsets are 346942290 - 47614 = 346894676 and 346942290 - 47613 = 346894677,
          // differing by one, so in a(...) they select slots that differ only in the lowest bit.
          arguments = vp.a((short) (textKey >>> 48),
                  a(346942290 - (char) -17922, -346942290 - -(char) -10116, (int) key), (int) (textKey << 16 >>> 32),
                  (short) (textKey << 48 >>> 48), new Object[0]);
        }
        else {
          arguments = vp.a((short) (textKey >>> 48),
                  a(346942290 - (char) -17923, 346942290 - (char) -12078, (int) key), (int) (textKey << 16 >>> 32),
                  (short) (textKey << 48 >>> 48), new Object[0]);
        }
        Method method = vp.d(7708571855085057361L, key);
        try {
          s = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] arguments = vp.a(vp.c(7532400302431003207L, key).get(this), (short) (defaultTextKey >>> 48),
                (int) (defaultTextKey << 16 >>> 32), (short) (defaultTextKey << 48 >>> 48));
        Method method = vp.d(7532462503999217411L, key);
        try {
          s = (String) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(s);
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Override
  public void n(@Nullable final long key, @Nullable String message) {
    try {
      ((JLabel) vp.c(8601228064159080351L, key).get(this)).setText(message != null ? message : "");
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Override
  public JButton n() {
    // Returns whatever button DialogWrapper built for the OK action.
    return this.getButton(this.getOKAction());
  }

  /**
   * Footer beside the buttons: the link, a 20-pixel strut, then the message label, laid out left
   * to right by FlowLayout.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 125998779768459L;
      long argsKey = key ^ 0x48ae2963d916L;
      JPanel southPanel = new JPanel(new FlowLayout());
      Object[] arguments = vp.a(argsKey);
      // The link comes from a reflected method invoked on this dialog with argsKey.
      Method method = vp.d(-7101151827412411367L, key);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      southPanel.add(link);
      southPanel.add(Box.createHorizontalStrut(20));
      southPanel.add((JLabel) vp.c(-7098321801810971201L, key).get(this));
      return southPanel;
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  /**
   * Cancel-button handler: the event is ignored, and a reflected method is invoked on this dialog
   * with a fixed key.
   */
  private void n(ActionEvent e) {
    try {
      long key = 53491754574869L;
      Object[] arguments = vp.d();
      Method method = vp.d(-6346416833174235417L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  /**
   * Link handler: a static call yields a setting object, a method on it receives key slices and a
   * static value, and then the IDE's HTTP proxy settings open over the content panel.
   */
  private void M(ActionEvent e) {
    try {
      long key = 96775409610004L;
      long argsKey = key ^ 0x6ac2b6a32d29L;
      long settingKey = key ^ 0x241c379ae05aL;
      Object[] arguments = vp.a(argsKey);
      Method method = vp.d(-5999511804372217350L, key);
      Object setting;
      try {
        setting = method.invoke(null, arguments);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] settingArguments = vp.a((short) (settingKey >>> 48), (int) (settingKey << 16 >>> 32),
              vp.c(-5799791934674338318L, key).get(null), (short) (settingKey << 48 >>> 48));
      Method settingMethod = vp.d(-5849621309701584247L, key);
      try {
        settingMethod.invoke(setting, settingArguments);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Runs only if both reflective calls above succeeded, since a failure there throws first.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    try {
      long key = 5053056657358L;
      long argsKey = key ^ 0x13cb19847cf8L;
      Object panel = vp.c(-6613217419625818165L, key).get(this);
      Object[] arguments = vp.a(argsKey);
      Method method = vp.d(-6613743496372363397L, key);
      JComponent preffered;
      try {
        preffered = (JComponent) method.invoke(panel, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Falls back to the superclass's choice when the panel returns null.
      return preffered != null ? preffered : super.getPreferredFocusedComponent();
    }
    catch (Throwable thrown) {
      throw raiseException(thrown);
    }
  }

  // Decodes and caches one entry of the string table.
  private static String a(final int offset, final int key1, final int key2) {
    // offset and key2 pick the slot, and the cache is keyed only by that slot, so key1 matters
    // only the first time each slot is decoded.
    final int mapIndex = (offset ^ key2 ^ 0x5a29) & 0xFFFF;
    if (b_2[mapIndex] == null) {
      char[] chars = a[mapIndex].toCharArray();
      // The low byte of the first character selects a base value from a fixed table of 256 cases.
      final int xorBase = switch (chars[0] & 0xFF) {
        case 0 -> 195;
        case 1 -> 137;
        case 2 -> 178;
        case 3 -> 66;
        case 4 -> 149;
        case 5 -> 169;
        case 6 -> 168;
        case 7 -> 48;
        case 8 -> 139;
        case 9 -> 183;
        case 10 -> 124;
        case 11 -> 114;
        case 12 -> 117;
        case 13 -> 210;
        case 14 -> 204;
        case 15 -> 83;
        case 16 -> 188;
        case 17 -> 16;
        case 18 -> 135;
        case 19 -> 207;
        case 20 -> 226;
        case 21 -> 162;
        case 22 -> 94;
        case 23 -> 85;
        case 24 -> 104;
        case 25 -> 232;
        case 26 -> 42;
        case 27 -> 119;
        case 28 -> 55;
        case 29 -> 5;
        case 30 -> 34;
        case 31 -> 176;
        case 32 -> 177;
        case 33 -> 47;
        case 34 -> 202;
        case 35 -> 191;
        case 36 -> 171;
        case 37 -> 244;
        case 38 -> 2;
        case 39 -> 51;
        case 40 -> 186;
        case 41 -> 126;
        case 42 -> 30;
        case 43 -> 130;
        case 44 -> 153;
        case 45 -> 134;
        case 46 -> 131;
        case 47 -> 216;
        case 48 -> 101;
        case 49 -> 121;
        case 50 -> 118;
        case 51 -> 92;
        case 52 -> 17;
        case 53 -> 79;
        case 54 -> 127;
        case 55 -> 96;
        case 56 -> 52;
        case 57 -> 86;
        case 58 -> 224;
        case 59 -> 211;
        case 60 -> 155;
        case 61 -> 18;
        case 62 -> 229;
        case 63 -> 8;
        case 64 -> 157;
        case 65 -> 28;
        case 66 -> 45;
        case 67 -> 59;
        case 68 -> 105;
        case 69 -> 152;
        case 70 -> 25;
        case 71 -> 253;
        case 72 -> 165;
        case 73 -> 100;
        case 74 -> 61;
        case 75 -> 108;
        case 76 -> 49;
        case 77 -> 147;
        case 78 -> 46;
        case 79 -> 40;
        case 80 -> 241;
        case 81 -> 164;
        case 82 -> 37;
        case 83 -> 0;
        case 84 -> 243;
        case 85 -> 136;
        case 86 -> 146;
        case 87 -> 22;
        case 88 -> 142;
        case 89 -> 71;
        case 90 -> 167;
        case 91 -> 212;
        case 92 -> 166;
        case 93 -> 110;
        case 94 -> 24;
        case 95 -> 67;
        case 96 -> 227;
        case 97 -> 218;
        case 98 -> 213;
        case 99 -> 128;
        case 100 -> 231;
        case 101 -> 174;
        case 102 -> 193;
        case 103 -> 80;
        case 104 -> 185;
        case 105 -> 122;
        case 106 -> 15;
        case 107 -> 64;
        case 108 -> 44;
        case 109 -> 91;
        case 110 -> 222;
        case 111 -> 31;
        case 112 -> 151;
        case 113 -> 133;
        case 114 -> 73;
        case 115 -> 247;
        case 116 -> 235;
        case 117 -> 3;
        case 118 -> 27;
        case 119 -> 173;
        case 120 -> 60;
        case 121 -> 69;
        case 122 -> 109;
        case 123 -> 88;
        case 124 -> 116;
        case 125 -> 36;
        case 126 -> 145;
        case 127 -> 220;
        case 128 -> 154;
        case 129 -> 77;
        case 130 -> 160;
        case 131 -> 90;
        case 132 -> 230;
        case 133 -> 35;
        case 134 -> 158;
        case 135 -> 234;
        case 136 -> 246;
        case 137 -> 245;
        case 138 -> 242;
        case 139 -> 115;
        case 140 -> 78;
        case 141 -> 70;
        case 142 -> 29;
        case 143 -> 180;
        case 144 -> 123;
        case 145 -> 12;
        case 146 -> 76;
        case 147 -> 93;
        case 148 -> 87;
        case 149 -> 14;
        case 150 -> 182;
        case 151 -> 125;
        case 152 -> 254;
        case 153 -> 200;
        case 154 -> 217;
        case 155 -> 170;
        case 156 -> 237;
        case 157 -> 43;
        case 158 -> 6;
        case 159 -> 249;
        case 160 -> 190;
        case 161 -> 233;
        case 162 -> 236;
        case 163 -> 95;
        case 164 -> 206;
        case 165 -> 214;
        case 166 -> 84;
        case 167 -> 112;
        case 168 -> 111;
        case 169 -> 141;
        case 170 -> 99;
        case 171 -> 32;
        case 172 -> 175;
        case 173 -> 198;
        case 174 -> 10;
        case 175 -> 144;
        case 176 -> 129;
        case 177 -> 57;
        case 178 -> 50;
        case 179 -> 140;
        case 180 -> 41;
        case 181 -> 38;
        case 182 -> 1;
        case 183 -> 107;
        case 184 -> 63;
        case 185 -> 56;
        case 186 -> 106;
        case 187 -> 98;
        case 188 -> 197;
        case 189 -> 138;
        case 190 -> 39;
        case 191 -> 192;
        case 192 -> 252;
        case 193 -> 113;
        case 194 -> 250;
        case 195 -> 172;
        case 196 -> 203;
        case 197 -> 23;
        case 198 -> 225;
        case 199 -> 82;
        case 200 -> 181;
        case 201 -> 26;
        case 202 -> 11;
        case 203 -> 132;
        case 204 -> 187;
        case 205 -> 120;
        case 206 -> 228;
        case 207 -> 240;
        case 208 -> 223;
        case 209 -> 215;
        case 210 -> 102;
        case 211 -> 53;
        case 212 -> 184;
        case 213 -> 199;
        case 214 -> 163;
        case 215 -> 209;
        case 216 -> 196;
        case 217 -> 97;
        case 218 -> 81;
        case 219 -> 89;
        case 220 -> 103;
        case 221 -> 161;
        case 222 -> 248;
        case 223 -> 255;
        case 224 -> 150;
        case 225 -> 21;
        case 226 -> 189;
        case 227 -> 20;
        case 228 -> 179;
        case 229 -> 58;
        case 230 -> 221;
        case 231 -> 238;
        case 232 -> 33;
        case 233 -> 208;
        case 234 -> 205;
        case 235 -> 74;
        case 236 -> 148;
        case 237 -> 9;
        case 238 -> 219;
        case 239 -> 201;
        case 240 -> 194;
        case 241 -> 19;
        case 242 -> 4;
        case 243 -> 159;
        case 244 -> 75;
        case 245 -> 143;
        case 246 -> 239;
        case 247 -> 68;
        case 248 -> 54;
        case 249 -> 13;
        case 250 -> 251;
        case 251 -> 65;
        case 252 -> 62;
        case 253 -> 72;
        case 254 -> 156;
        default -> 7;
      };
      final int mixed = key1 ^ key2;
      // Subtraction modulo 256; for example, a low byte of 16 and a base of 195 give 16 - 195 +
      // 256 = 77. d2 does the same with the next byte of key1 ^ key2.
      int d1 = (mixed & 0xFF) - xorBase;
      if (d1 < 0) {
        d1 += 256;
      }
      int d2 = ((mixed & 0xFFFF) >>> 8) - xorBase;
      if (d2 < 0) {
        d2 += 256;
      }
      // Even and odd characters use separate keys that roll with each decoded character.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ d1);
          // The key is rotated right by 3 within 8 bits and mixed with the decoded character; for
          // example, 77 (01001101) rotates to 169 (10101001) before the XOR.
          d1 = ((d1 >>> 3 | d1 << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ d2);
          d2 = ((d2 >>> 3 | d2 << 5) ^ chars[i]) & 0xFF;
        }
      }

      // Stored interned, so later calls for this slot skip decoding.
      b_2[mapIndex] = new String(chars).intern();
    }
    return b_2[mapIndex];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException raiseException(Throwable ex) throws T {
    // Never returns normally; the RuntimeException return type only lets callers write throw
    // raiseException(...) so their paths end there.
    throw (T) ex;
  }
}
