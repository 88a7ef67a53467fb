/*
 * Shows a modal, IDE-wide dialog with a content panel, an OK button whose text is computed at run
 * time, and a Cancel button that is disabled and hidden. Below the buttons sit a link to the HTTP
 * proxy settings and a gray message label. Almost every field access and helper call goes through
 * f6: f6.c(id, key) returns a field handle, f6.d(id, key) returns a Method, and f6.a(...) builds
 * the argument array for Method.invoke. Each method rebuilds a 64-bit key from a constant or from
 * three split parts, derives further keys by XOR, and splits those again before passing them on.
 * When z.U() returns non-null, several methods take a shorter path that skips steps or changes
 * their inputs. Text constants come from the table a, which the static initializer fills, and are
 * decoded once into b by a(int, int, int).
 */
package com.intellij.ide.H.H;

import com.intellij.ide.H.d.f6;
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
 * Modal dialog; fields and methods are reached through handles that {@link f6} resolves from keys.
 */
final class o extends DialogWrapper implements UI {

  /**
   * Content panel built in the constructor with the owner and this dialog. The constructor also
   * registers a panel read through a handle with the dialog's disposable, so that panel is
   * disposed together with the dialog.
   */
  private final U0 U;
  /**
   * Owner object passed in by the caller and handed to the panel; it is kept for the lifetime of
   * the dialog.
   */
  private final x r;
  /**
   * Message label created in the constructor; U(String, long) changes its text and
   * createSouthAdditionalPanel may place it next to the link.
   */
  private final JLabel d;
  /**
   * No code here reads or writes this flag or the next one by name; the methods below touch
   * boolean state only through f6 field handles.
   */
  private boolean W;
  private boolean H;

  /**
   * First-stage table with eight entries, one per chunk produced by the static initializer; a(int,
   * int, int) decodes entries of it on demand.
   */
  private static final String[] a;
  /**
   * Lazy cache matching a slot for slot; an entry stays null until a(int, int, int) first decodes
   * that slot.
   */
  private static final String[] b;

  // Decodes the string table used by a(int, int, int).
  static {
    // Each chunk fills one slot in order, so together the two data strings must yield at most
    // eight chunks, or the store overflows the array.
    String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk; each later chunk's length is read from the single char just
    // before that chunk.
    char chunkLength = '\f';
    // Starts at -1 because the loop increments it first. That lands on index 0 for the first chunk
    // and skips the length char before each later chunk.
    int offset = -1;
    int xorKey = 7;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask repeats every seven positions, so positions 0 and 7 of a chunk get the same
        // mask, and so do 1 and 8.
        switch (pos % 7) {
          case 0:
            mask = 71;
            break;
          case 1:
            mask = 59;
            break;
          case 2:
            mask = 98;
            break;
          case 3:
            mask = 63;
            break;
          case 4:
            mask = 35;
            break;
          case 5:
            mask = 2;
            break;
          default:
            mask = 32;
            break;
        }
        // The mask is combined with the per-part key, so the same char at the same position
        // decodes differently in the two parts.
        chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
        pos++;
      }
      while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      // Moves the offset onto the length char of the next chunk; the next loop pass steps past it
      // to the chunk data.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        // Only the first part sets the key back to 7; the second part keeps the value 25 set when
        // it began.
        if (!secondPart) {
          xorKey = 7;
        }
        continue;
      }
      // When the first string runs out, the loop switches to the second string with a new first
      // length of 18 and key 25. When the second runs out, the loop ends. count keeps rising, so
      // both parts fill the same array.
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\u0012';
      offset = -1;
      xorKey = 25;
    }
    a = decoded;
    // Same size as a so that each slot index fits both arrays.
    b = new String[8];
  }

  /**
   * keyHigh, keyMid and keyLow together form the 64-bit key that every handle lookup below needs.
   */
  o(x r, int keyHigh, short keyMid, int keyLow) {
    // No project, the dialog may act as a parent of other windows, and it is modal for the whole
    // IDE.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    try {
      // keyHigh fills bits 32 to 63, the low 16 bits of keyMid go to bits 16 to 31, and the low 16
      // bits of keyLow go to bits 0 to 15. For example, (1, 2, 3) gives 0x100020003. The shifts
      // drop any sign extension from the short and the int.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x25b4d585bd58L;
      long okTextKey = key ^ 0x5abc0379599aL;
      // Splits a key back into the same three parts: the top 32 bits, the middle 16 bits (bits 16
      // to 31), and the low 16 bits.
      int okTextKeyHigh = (int) (okTextKey >>> 32);
      int okTextKeyMid = (int) (okTextKey << 32 >>> 48);
      int okTextKeyLow = (int) (okTextKey << 48 >>> 48);
      long otherTextKey = key ^ 0x117277672685L;
      int otherTextKeyHigh = (int) (otherTextKey >>> 32);
      int otherTextKeyMid = (int) (otherTextKey << 32 >>> 48);
      int otherTextKeyLow = (int) (otherTextKey << 48 >>> 48);

      // Two boolean fields are set to true and then false before anything reads them. The handle
      // with this id is read back in the branch below.
      f6.c(-7232643005422853858L, key).setBoolean(this, true);
      f6.c(-7232585481063215919L, key).setBoolean(this, false);
      String[] flags = z.U();
      d = new JLabel();
      ((JLabel) f6.c(-7232529707376651903L, key).get(this)).setForeground(JBColor.GRAY);
      this.r = r;

      // The panel receives a key derived from the constructor key, plus the owner and this dialog,
      // before the label text or buttons exist.
      U = new U0(panelKey, r, this);
      ((U0) f6.c(-7232439829088910029L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String okText;
      // The handle id matches the field set to true above. So in the constructor, the first branch
      // runs whenever z.U() returns null, and the else branch runs only otherwise.
      if (flags == null && f6.c(-7232643005422853858L, key).getBoolean(this)) {
        Object[] args = f6.a(okTextKeyHigh, (short) okTextKeyMid, okTextKeyLow,
                             a(-905169420 - 3452, 905169420 - 16479, (int) key), new Object[0]);
        Method method = f6.d(-7362455766323781238L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so that the helper's own exception reaches the catch
          // below and is rethrown as is.
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = f6.a(otherTextKeyHigh, f6.c(-7232428336850350036L, key).get(this), (short) otherTextKeyMid,
                             otherTextKeyLow);
        Method method = f6.d(-7232310625817804927L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The text is set before init() so that the button shows it when it is created.
      setOKButtonText(okText);
      getCancelAction().setEnabled(false);
      // init() calls createCenterPanel and createSouthPanel. getButton only finds the Cancel
      // button after that, so hiding it has to come after this line.
      init();
      getButton(getCancelAction()).setVisible(false);

      // Ties the panel read through the handle to the dialog's disposable, so closing the dialog
      // also disposes it.
      Disposer.register(getDisposable(), (U0) f6.c(-7232439829088910029L, key).get(this));
    }
    catch (Throwable t) {
      // sneakyThrow never returns; the throw here only satisfies the compiler's flow rules, while
      // the caught throwable propagates unchanged, checked or not.
      throw sneakyThrow(t);
    }
  }

  // Link that opens the HTTP proxy settings.
  private JComponent U_3(long key) {
    // Builds a link whose text comes from a static helper given a string from the table; clicking
    // the link runs U(ActionEvent).
    try {
      long textKey = key ^ 0x788d0a8b990dL;
      Object[] args = f6.a((int) (textKey >>> 32), (short) (int) (textKey << 32 >>> 48), (int) (textKey << 48 >>> 48),
                           a(-1006748670 - -(char) -21268, -1006748670 - -21218, (int) key), new Object[0]);
      Method method = f6.d(6432388540072223005L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(text, (ActionListener) this::U);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key from its three parts and reads an object from a field. It calls a method on
   * that object with the given source and a derived key, and returns the UE that comes back.
   */
  UE U(int keyHigh, short keyMid, com.intellij.ide.H.f source, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long argKey = key ^ 0x4c44cbe5d997L;
      Object target = f6.c(-7382985449286351080L, key).get(this);
      Object[] args = f6.a(source, argKey);
      Method method = f6.d(-7384651245783361846L, key);
      try {
        return (UE) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    // Asks an object held in a field for the component to focus, passing the split parts of a
    // derived key.
    try {
      long key = 38080704072458L;
      long argKey = key ^ 0x101d535b432eL;
      int argKeyHigh = (int) (argKey >>> 32);
      int argKeyMid = (int) (argKey << 32 >>> 48);
      int argKeyLow = (int) (argKey << 48 >>> 48);
      String[] flags = z.U();
      Object target = f6.c(-3963973678384703889L, key).get(this);
      Object[] args = f6.a(argKeyHigh, (short) argKeyMid, argKeyLow);
      Method method = f6.d(-3966754377376052446L, key);
      JComponent focused;
      try {
        focused = (JComponent) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When z.U() returns non-null, the result is returned as is, even if it is null. Otherwise a
      // null result falls back to DialogWrapper's default choice.
      if (flags != null) {
        return focused;
      }
      return focused != null ? focused : super.getPreferredFocusedComponent();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // init() calls this to get the center panel; the field read through the handle is returned
      // without creating a new one.
      return (U0) f6.c(8186818145228238607L, 118650236990058L).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Null means no border around the content pane.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent component = super.createSouthPanel();
    // Replaces the border of the button area with DialogWrapper's default border.
    component.setBorder(createDefaultBorder());
    return component;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Runs after the default actions exist, so the dialog does not adjust its size by itself.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Any Cancel action, even though the button is hidden, goes to H(ActionEvent) and not to
    // DialogWrapper's default close.
    return this::H;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long key = 137486976353102L;
      String[] flags = z.U();
      // When z.U() returns non-null, cancel requests of every kind are ignored and the dialog
      // stays open.
      if (flags != null) {
        return;
      }
      // Closing the window with the title-bar control runs a no-argument method on this instead of
      // the default cancel; other events take the default path.
      if (event instanceof WindowEvent && event.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = f6.d();
        Method method = f6.d(51665576674949280L, key);
        try {
          method.invoke(this, args);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(event);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 20075528887545L;
      // Unlike the event overload, this one never calls super and always sends the request to a
      // no-argument method on this.
      Object[] args = f6.d();
      Method method = f6.d(-6989337202652813545L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      // Fixed base key; every handle and method id below is resolved against it, and each step's
      // key is an XOR of it.
      long key = 128778811980383L;
      long validateKey = key ^ 0x2872fdb82685L;
      int validateKeyHigh = (int) (validateKey >>> 32);
      int validateKeyMid = (int) (validateKey << 32 >>> 48);
      int validateKeyLow = (int) (validateKey << 48 >>> 48);
      long handleKey = key ^ 0xb92dc1f3766L;
      long acceptKey = key ^ 0x7bfe5cbed9b8L;
      int acceptKeyHigh = (int) (acceptKey >>> 32);
      int acceptKeyMid = (int) (acceptKey << 32 >>> 48);
      int acceptKeyLow = (int) (acceptKey << 48 >>> 48);
      long fallbackKey = key ^ 0x5d59fc04999eL;
      long applyKey = key ^ 0x728f3ed11961L;
      int applyKeyHigh = (int) (applyKey >>> 32);
      int applyKeyMid = (int) (applyKey << 32 >>> 48);
      int applyKeyLow = (int) (applyKey << 48 >>> 48);
      long finishKey = key ^ 0x2c8a2884dd39L;
      long stateKey = key ^ 0x1de68dff4994L;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      String[] flags = z.U();

      // If the flag is already true, validation is skipped. Otherwise, when z.U() returns null, a
      // static helper checks the content pane and its Boolean result decides.
      boolean confirmed = f6.c(-5068451159708368105L, key).getBoolean(this);
      if (flags == null && !confirmed) {
        Object[] args = f6.a(validateKeyHigh, (short) validateKeyMid, getContentPane(), validateKeyLow);
        Method method = f6.d(-5068604088328577812L, key);
        try {
          confirmed = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returning here leaves the dialog open, and because this is before the try, the finally
      // step below does not run.
      if (!confirmed) {
        return;
      }

      // The try/finally makes sure the owner is told the final state, even if any step or
      // super.doOKAction() throws.
      try {
        Object[] handleArgs = f6.a(handleKey);
        Method handleMethod = f6.d(-4902593552942380046L, key);
        com.intellij.ide.H.W.n handle;
        try {
          // Gets an object from a static helper first; after the owner has been updated, a method
          // is called on it to finish the sequence.
          handle = (com.intellij.ide.H.W.n) handleMethod.invoke(null, handleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With the flag true and z.U() returning null, one static helper gets the owner, a static
        // field value and null. Otherwise, a different helper gets the owner and the same static
        // value.
        if (flags == null && f6.c(-5068451159708368105L, key).getBoolean(this)) {
          Object[] acceptArgs = f6.a(acceptKeyHigh, (short) acceptKeyMid, acceptKeyLow,
                                     f6.c(-5068797288773258715L, key).get(this),
                                     f6.c(-5131322748960164052L, key).get(null), null);
          Method acceptMethod = f6.d(-5118889645216693124L, key);
          try {
            acceptMethod.invoke(null, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] fallbackArgs = f6.a(fallbackKey, f6.c(-5068797288773258715L, key).get(this),
                                       f6.c(-5131322748960164052L, key).get(null));
          Method fallbackMethod = f6.d(-5118626471949998936L, key);
          try {
            fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Runs for either branch above and passes the owner to a further static helper before the
        // finishing call.
        Object[] applyArgs = f6.a(applyKeyHigh, (short) applyKeyMid, f6.c(-5068797288773258715L, key).get(this),
                                  applyKeyLow);
        Method applyMethod = f6.d(-5069007212325282973L, key);
        try {
          applyMethod.invoke(null, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] finishArgs = f6.a(finishKey);
        Method finishMethod = f6.d(-4902586412053845518L, key);
        try {
          finishMethod.invoke(handle, finishArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with the OK exit code, but only after all the reflective steps above
        // have succeeded.
        super.doOKAction();
      }
      finally {
        x owner = (x) f6.c(-5068797288773258715L, key).get(this);
        // Reports the flag to the owner, flipped when z.U() returns null. For example, a true flag
        // is passed as false.
        boolean state = f6.c(-5068451159708368105L, key).getBoolean(this);
        if (flags == null) {
          state = !state;
        }
        Object[] stateArgs = f6.a(stateKeyHigh, (short) stateKeyMid, state, stateKeyLow);
        Method stateMethod = f6.d(-5071629979709246616L, key);
        try {
          stateMethod.invoke(owner, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void U(long key) {
    try {
      long argKey = key ^ 0x3c878e61421dL;
      // The splash is hidden first so that it does not sit over this modal window.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      // Passes a field's value and a derived key to a static helper before the dialog appears.
      Object[] args = f6.a(f6.c(-3928507002198326538L, key).get(this), argKey);
      Method method = f6.d(-3929989505487388118L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For a modal dialog, show() does not return until the dialog is closed.
      show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void U(boolean enabled, long key) {
    try {
      long argKey = key ^ 0x2a81a70a41e8L;
      String[] flags = z.U();
      // The new value is stored even on the early-return path below.
      f6.c(4320479938546696523L, key).setBoolean(this, enabled);
      if (flags != null) {
        return;
      }
      // Disabling also sets a second flag to true. Enabling never clears it here, so it stays set
      // once any call has passed false.
      if (!enabled) {
        f6.c(4320537325535620228L, key).setBoolean(this, true);
      }
      Object[] args = f6.a(argKey);
      Method method = f6.d(4322138113139396307L, key);
      try {
        // Refreshes the dialog through a method on this, given a derived key.
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Updates the OK button text.
  private void H(long key) {
    try {
      long textKey = key ^ 0x6020e2bab827L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long otherTextKey = key ^ 0x2bee96a4c738L;
      int otherTextKeyHigh = (int) (otherTextKey >>> 32);
      int otherTextKeyMid = (int) (otherTextKey << 32 >>> 48);
      int otherTextKeyLow = (int) (otherTextKey << 48 >>> 48);
      String[] flags = z.U();
      String text;
      // Picks the OK text the same way as the constructor. When the first flag is true and z.U()
      // returns null, the arguments depend on the second flag and the sign of key. Otherwise the
      // text is built from a field's value.
      if (flags == null && f6.c(8799267438363230371L, key).getBoolean(this)) {
        int firstArg = f6.c(8799342421731683692L, key).getBoolean(this) ? 1 : 0;
        Object[] args;
        // Key positive and second flag true: pass the high part of the derived key with one
        // string. Any other case uses a different string.
        if (key > 0L && firstArg != 0) {
          args = f6.a(textKeyHigh, (short) textKeyMid, textKeyLow,
                      a(735040560 - 2665, -735040560 - 6403, (int) key), new Object[0]);
        }
        else {
          // Key positive and second flag false: the first argument becomes the high part again.
          // Key zero or negative: the flag's 0 or 1 is passed in its place.
          if (key > 0L) {
            firstArg = textKeyHigh;
          }
          args = f6.a(firstArg, (short) textKeyMid, textKeyLow,
                      a(735040560 - 2666, 735040560 - 10031, (int) key), new Object[0]);
        }
        Method method = f6.d(8678005344208502839L, key);
        try {
          text = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = f6.a(otherTextKeyHigh, f6.c(8799042066061668753L, key).get(this), (short) otherTextKeyMid,
                             otherTextKeyLow);
        Method method = f6.d(8799067549105610300L, key);
        try {
          text = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Applies whichever text was computed to the OK button.
      setOKButtonText(text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void U(@Nullable String messageText, long key) {
    try {
      String[] flags = z.U();
      // Gets the label through a handle; it may be the same label that createSouthAdditionalPanel
      // places in the south panel.
      JLabel label = (JLabel) f6.c(-1519786230162022199L, key).get(this);
      String text = messageText;
      // When z.U() returns null, a null message becomes an empty string, which clears the label.
      // Otherwise null is passed straight to setText.
      if (flags == null) {
        text = text == null ? "" : messageText;
      }
      label.setText(text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public JButton U() {
    // Returns the OK button, or null if init() has not yet created the buttons.
    return getButton(getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 110824034070518L;
      long linkKey = key ^ 0x70e2072fb737L;
      String[] flags = z.U();
      // Lays out the link, a 20-pixel gap and the message label in a row to the left of the
      // buttons.
      JPanel panel = new JPanel(new FlowLayout());
      Object[] args = f6.a(linkKey);
      Method method = f6.d(-1437011367632975357L, key);
      JComponent link;
      try {
        // Gets the link component from a method on this, given a derived key.
        link = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      // Only when z.U() returns null are the gap and the label added. Otherwise a static helper is
      // called with 20, and the panel is returned with the link alone.
      if (flags == null) {
        panel.add(Box.createHorizontalStrut(20));
        panel.add((JLabel) f6.c(-1440951357551434207L, key).get(this));
        return panel;
      }
      Object[] errorArgs = f6.a(20);
      Method errorMethod = f6.d(-1436958186055093852L, key);
      try {
        errorMethod.invoke(null, errorArgs);
        return panel;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Listener for the Cancel action set in createCancelAction; it sends the request to a
   * no-argument method on this.
   */
  private void H(ActionEvent event) {
    try {
      long key = 33674661007831L;
      Object[] args = f6.d();
      Method method = f6.d(1310246475166739001L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Listener for the proxy link. It gets a service from a static helper, calls a method on it with
   * a static field's value, and then opens the proxy settings.
   */
  private void U(ActionEvent event) {
    try {
      long key = 117416200836274L;
      long serviceKey = key ^ 0x14476db9998bL;
      long argKey = key ^ 0x3fdd967a3f44L;
      int argKeyHigh = (int) (argKey >>> 32);
      int argKeyMid = (int) (argKey << 32 >>> 48);
      int argKeyLow = (int) (argKey << 48 >>> 48);
      Object[] serviceArgs = f6.a(serviceKey);
      Method serviceMethod = f6.d(1520918111343699231L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = f6.a(argKeyHigh, f6.c(1595680475312003521L, key).get(null), (short) argKeyMid, argKeyLow);
      Method method = f6.d(1691065526219374372L, key);
      try {
        method.invoke(service, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opens the proxy settings editor with the content panel as parent.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Always throws an IllegalStateException with a message built from the string table.
  private static void U(int code) {
    // Never returns normally: both branches lead to the throw at the end.
    long key = 120291291228180L;
    String[] flags = z.U();
    String format = a(-2142208080 - -(char) -10098, 2142208080 - (char) -13884, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = a(-2142208080 - -(char) -10097, 2142208080 - (char) -9638, (int) key);
    // code 1 selects one table entry as the second format argument, and any other code selects
    // another. When z.U() returns non-null, that argument stays null.
    if (flags == null) {
      if (code == 1) {
        formatArgs[1] = a(-2142208080 - -(char) -10099, -2142208080 - -(char) -13120, (int) key);
      }
      else {
        formatArgs[1] = a(-2142208080 - -(char) -10100, -2142208080 - -(char) -22601, (int) key);
      }
    }
    throw new IllegalStateException(String.format(format, formatArgs));
  }

  // Decodes a string of the table on first use and caches it.
  private static String a(int index, int seed, int key) {
    // Only the low 16 bits of index XOR key XOR the constant are used as the slot, and the slot
    // must be below eight, the size of a and b.
    int slot = (index ^ key ^ 0xffffb02e) & 0xffff;
    // Decodes on the first request only. Later calls for the same slot return the cached string,
    // whatever seed and key they pass.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      // The low byte of the first char selects the shift from a table with one entry for each
      // value from 0 to 255.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> (short) 176;
        case 1 -> (short) 18;
        case 2 -> (short) 116;
        case 3 -> (short) 153;
        case 4 -> (short) 84;
        case 5 -> (short) 25;
        case 6 -> (short) 204;
        case 7 -> (short) 39;
        case 8 -> (short) 81;
        case 9 -> (short) 244;
        case 10 -> (short) 80;
        case 11 -> (short) 95;
        case 12 -> (short) 161;
        case 13 -> (short) 157;
        case 14 -> (short) 10;
        case 15 -> (short) 7;
        case 16 -> (short) 163;
        case 17 -> (short) 45;
        case 18 -> (short) 174;
        case 19 -> (short) 221;
        case 20 -> (short) 203;
        case 21 -> (short) 255;
        case 22 -> (short) 70;
        case 23 -> (short) 59;
        case 24 -> (short) 61;
        case 25 -> (short) 205;
        case 26 -> (short) 4;
        case 27 -> (short) 220;
        case 28 -> (short) 113;
        case 29 -> (short) 104;
        case 30 -> (short) 128;
        case 31 -> (short) 26;
        case 32 -> (short) 236;
        case 33 -> (short) 63;
        case 34 -> (short) 198;
        case 35 -> (short) 187;
        case 36 -> (short) 132;
        case 37 -> (short) 50;
        case 38 -> (short) 166;
        case 39 -> (short) 108;
        case 40 -> (short) 214;
        case 41 -> (short) 105;
        case 42 -> (short) 173;
        case 43 -> (short) 69;
        case 44 -> (short) 246;
        case 45 -> (short) 117;
        case 46 -> (short) 46;
        case 47 -> (short) 231;
        case 48 -> (short) 58;
        case 49 -> (short) 216;
        case 50 -> (short) 227;
        case 51 -> (short) 109;
        case 52 -> (short) 16;
        case 53 -> (short) 68;
        case 54 -> (short) 191;
        case 55 -> (short) 74;
        case 56 -> (short) 49;
        case 57 -> (short) 60;
        case 58 -> (short) 123;
        case 59 -> (short) 228;
        case 60 -> (short) 141;
        case 61 -> (short) 112;
        case 62 -> (short) 134;
        case 63 -> (short) 91;
        case 64 -> (short) 252;
        case 65 -> (short) 3;
        case 66 -> (short) 82;
        case 67 -> (short) 14;
        case 68 -> (short) 27;
        case 69 -> (short) 29;
        case 70 -> (short) 126;
        case 71 -> (short) 147;
        case 72 -> (short) 90;
        case 73 -> (short) 217;
        case 74 -> (short) 37;
        case 75 -> (short) 155;
        case 76 -> (short) 249;
        case 77 -> (short) 5;
        case 78 -> (short) 189;
        case 79 -> (short) 167;
        case 80 -> (short) 122;
        case 81 -> (short) 169;
        case 82 -> (short) 199;
        case 83 -> (short) 130;
        case 84 -> (short) 55;
        case 85 -> (short) 62;
        case 86 -> (short) 17;
        case 87 -> (short) 111;
        case 88 -> (short) 181;
        case 89 -> (short) 254;
        case 90 -> (short) 124;
        case 91 -> (short) 28;
        case 92 -> (short) 120;
        case 93 -> (short) 212;
        case 94 -> (short) 197;
        case 95 -> (short) 241;
        case 96 -> (short) 96;
        case 97 -> (short) 118;
        case 98 -> (short) 168;
        case 99 -> (short) 207;
        case 100 -> (short) 194;
        case 101 -> (short) 56;
        case 102 -> (short) 78;
        case 103 -> (short) 170;
        case 104 -> (short) 129;
        case 105 -> (short) 57;
        case 106 -> (short) 107;
        case 107 -> (short) 138;
        case 108 -> (short) 143;
        case 109 -> (short) 51;
        case 110 -> (short) 200;
        case 111 -> (short) 19;
        case 112 -> (short) 142;
        case 113 -> (short) 31;
        case 114 -> (short) 110;
        case 115 -> (short) 85;
        case 116 -> (short) 1;
        case 117 -> (short) 145;
        case 118 -> (short) 230;
        case 119 -> (short) 162;
        case 120 -> (short) 172;
        case 121 -> (short) 171;
        case 122 -> (short) 114;
        case 123 -> (short) 240;
        case 124 -> (short) 149;
        case 125 -> (short) 210;
        case 126 -> (short) 206;
        case 127 -> (short) 43;
        case 128 -> (short) 245;
        case 129 -> (short) 8;
        case 130 -> (short) 164;
        case 131 -> (short) 148;
        case 132 -> (short) 127;
        case 133 -> (short) 136;
        case 134 -> (short) 73;
        case 135 -> (short) 54;
        case 136 -> (short) 186;
        case 137 -> (short) 93;
        case 138 -> (short) 2;
        case 139 -> (short) 225;
        case 140 -> (short) 224;
        case 141 -> (short) 223;
        case 142 -> (short) 152;
        case 143 -> (short) 208;
        case 144 -> (short) 213;
        case 145 -> (short) 135;
        case 146 -> (short) 158;
        case 147 -> (short) 77;
        case 148 -> (short) 239;
        case 149 -> (short) 131;
        case 150 -> (short) 156;
        case 151 -> (short) 238;
        case 152 -> (short) 92;
        case 153 -> (short) 30;
        case 154 -> (short) 87;
        case 155 -> (short) 76;
        case 156 -> (short) 209;
        case 157 -> (short) 102;
        case 158 -> (short) 133;
        case 159 -> (short) 211;
        case 160 -> (short) 32;
        case 161 -> (short) 88;
        case 162 -> (short) 235;
        case 163 -> (short) 44;
        case 164 -> (short) 20;
        case 165 -> (short) 40;
        case 166 -> (short) 89;
        case 167 -> (short) 125;
        case 168 -> (short) 24;
        case 169 -> (short) 248;
        case 170 -> (short) 177;
        case 171 -> (short) 159;
        case 172 -> (short) 75;
        case 173 -> (short) 100;
        case 174 -> (short) 237;
        case 175 -> (short) 98;
        case 176 -> (short) 180;
        case 177 -> (short) 71;
        case 178 -> (short) 202;
        case 179 -> (short) 144;
        case 180 -> (short) 97;
        case 181 -> (short) 52;
        case 182 -> (short) 182;
        case 183 -> (short) 38;
        case 184 -> (short) 101;
        case 185 -> (short) 165;
        case 186 -> (short) 33;
        case 187 -> (short) 66;
        case 188 -> (short) 160;
        case 189 -> (short) 115;
        case 190 -> (short) 48;
        case 191 -> (short) 0;
        case 192 -> (short) 150;
        case 193 -> (short) 234;
        case 194 -> (short) 218;
        case 195 -> (short) 64;
        case 196 -> (short) 12;
        case 197 -> (short) 196;
        case 198 -> (short) 251;
        case 199 -> (short) 178;
        case 200 -> (short) 41;
        case 201 -> (short) 11;
        case 202 -> (short) 65;
        case 203 -> (short) 140;
        case 204 -> (short) 183;
        case 205 -> (short) 226;
        case 206 -> (short) 229;
        case 207 -> (short) 13;
        case 208 -> (short) 242;
        case 209 -> (short) 34;
        case 210 -> (short) 185;
        case 211 -> (short) 83;
        case 212 -> (short) 103;
        case 213 -> (short) 154;
        case 214 -> (short) 9;
        case 215 -> (short) 215;
        case 216 -> (short) 22;
        case 217 -> (short) 139;
        case 218 -> (short) 146;
        case 219 -> (short) 42;
        case 220 -> (short) 137;
        case 221 -> (short) 47;
        case 222 -> (short) 179;
        case 223 -> (short) 72;
        case 224 -> (short) 106;
        case 225 -> (short) 6;
        case 226 -> (short) 99;
        case 227 -> (short) 193;
        case 228 -> (short) 86;
        case 229 -> (short) 243;
        case 230 -> (short) 219;
        case 231 -> (short) 247;
        case 232 -> (short) 35;
        case 233 -> (short) 175;
        case 234 -> (short) 121;
        case 235 -> (short) 190;
        case 236 -> (short) 253;
        case 237 -> (short) 15;
        case 238 -> (short) 195;
        case 239 -> (short) 192;
        case 240 -> (short) 250;
        case 241 -> (short) 21;
        case 242 -> (short) 232;
        case 243 -> (short) 233;
        case 244 -> (short) 201;
        case 245 -> (short) 23;
        case 246 -> (short) 67;
        case 247 -> (short) 151;
        case 248 -> (short) 94;
        case 249 -> (short) 53;
        case 250 -> (short) 184;
        case 251 -> (short) 188;
        case 252 -> (short) 36;
        case 253 -> (short) 222;
        case 254 -> (short) 119;
        default -> (short) 79;
      };
      // The even-position key comes from the low byte of seed XOR key, and the odd-position key
      // from the next byte. Each has shift subtracted and is wrapped into 0 to 255. For example,
      // mixed 0x1234 with shift 64 gives 244 and 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. Each key changes after every char it
      // decodes, so each char depends on the chars decoded before it.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          // Rotates the 8-bit key right by three, then XORs in the decoded char. For example, 244
          // rotates to 158 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Stores the interned result in the cache slot so that later calls can return it directly.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased at run time, so any throwable, checked or not, propagates
    // without a throws clause at the call site; the method never returns.
    throw (T) thrown;
  }
}
