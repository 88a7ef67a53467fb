/*
 * Runs an IntelliJ DialogWrapper with no working cancel button, a bottom area rebuilt around
 * custom content, and a close path that can check, confirm and notify before closing. Almost every
 * call is made by reflection: the Object[] returned by u.a is passed to the Method returned by u.d
 * for a numeric id and a per-method long key. InvocationTargetException is unwrapped so the
 * target's own exception escapes, and every method rethrows any Throwable unchecked. Keys are made
 * by XORing a fixed long with constants, and when handed across calls they are split into 16-, 32-
 * and 16-bit pieces that the callee puts back together. Text comes from a two-stage string table:
 * the static initializer fills encodedStrings once, and decodeString finishes each entry on first
 * use and caches it. OK, cancel and one content callback each pass exit code 0 or 1 to a method
 * with finishWithResult's argument shape, and updateOkButtonText follows a Boolean callback
 * registered in init.
 */
package com.intellij.ide.D.M;

import com.intellij.ide.D.M.D.p;
import com.intellij.ide.D.M.d.K;
import com.intellij.ide.D.l.J;
import com.intellij.openapi.ui.DialogWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.u;

public class DV extends DialogWrapper {
  /**
   * Holds the twelve table entries after the first XOR layer; decodeString only reads from it by
   * slot and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache, the same size as encodedStrings; an entry stays null until decodeString first
   * asks for that slot, then holds the interned result.
   */
  private static final String[] decodedStrings;

  // Splits the packed blobs into length-prefixed segments and removes the first XOR layer.
  static {
    // Sized for the twelve entries the two blobs hold together; one more segment would overflow
    // this array.
    String[] strings = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first segment of each blob has a preset length; each later segment carries its length as
    // one char placed just before it.
    int segmentLength = 28;
    // Starts at -1 because the loop increments before reading, so the first read starts at index 0
    // and every later read skips the length char.
    int position = -1;
    // Salt for the current blob, combined with the cycling mask; the second blob switches to a
    // different salt.
    int salt = 8;
    boolean lastBlob = false;
    while (true) {
      position++;
      // Each segment is copied out of the blob, and the chars are changed in the copy.
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars, so index 7 uses the same mask as index 0, index 8
        // the same as index 1, and so on.
        switch (index % 7) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 46;
            break;
          case 2:
            mask = 74;
            break;
          case 3:
            mask = 119;
            break;
          case 4:
            mask = 59;
            break;
          case 5:
            mask = 7;
            break;
          default:
            mask = 15;
            break;
        }
        // XOR with salt ^ mask is its own inverse, so applying it once to a char recovers the
        // value that was XORed with the same pair.
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the segment just read; if chars remain, the char there gives the next segment's
      // length. Example: a first segment at 0..27 leaves position 28, charAt(28) gives the next
      // length, and the loop's increment starts the next read at 29.
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // Only two passes: after the second blob is used up the loop ends, otherwise the state below
      // is reset for the second blob.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      segmentLength = 16;
      position = -1;
      salt = 78;
      lastBlob = true;
    }
    // Assigned only after both blobs are processed, so the static fields never hold a partly
    // filled table.
    encodedStrings = strings;
    decodedStrings = new String[12];
  }

  /**
   * Final collaborators, assigned once in the second constructor.
   */
  private final p host;
  private final B sessionContext;
  private final Dz options;

  /**
   * Derives the second constructor's key and a Dl options object from one caller key, each by XOR
   * with its own constant, so callers pass a single key.
   */
  DV(long key, p host, B sessionContext) {
    this(host, key ^ 0x16b4b7395486L, sessionContext, new Dl(key ^ 0x4d4f0a758779L, sessionContext));
  }

  /**
   * super(true) is DialogWrapper's canBeParent flag. The outer try covers every step so that a
   * checked Throwable from a reflective target leaves through rethrowUnchecked.
   */
  DV(p host, long key, B sessionContext, Dz options) {
    super(true);
    try {
      long titleKey = key ^ 0x79f972da6998L;
      // The title lookup gets a table string and a derived key, and the trailing empty Object[] is
      // passed as its format arguments.
      Object[] args = u.a(decodeString(-1042006500 - -(char) -4333, -1042006500 - -(char) -10467, (int) key), titleKey,
          new Object[0]);
      Method method = u.d(8768562525548945202L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the target's own exception; every
        // reflective call in the class repeats this pattern.
        throw e.getTargetException();
      }
      setTitle(title);
      // The fields are set after setTitle but before the no-argument call at the end, so that call
      // can already read them.
      this.host = host;
      this.sessionContext = sessionContext;
      this.options = options;
      // Cancel is disabled here and its button hidden in init; doCancelAction is overridden below
      // to send closing through an exit-code routine instead.
      getCancelAction().setEnabled(false);
      Object[] emptyArgs = u.d();
      Method setupMethod = u.d(8850633326686717663L, key);
      try {
        // Invoked on this with no arguments as the constructor's last step, after every field is
        // set.
        setupMethod.invoke(this, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Written as a throw so the compiler knows the block ends here; rethrowUnchecked never
      // returns normally.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Runs DialogWrapper's own init first, then registers updateOkButtonText as a Consumer<Boolean>
   * through a reflective call on a value read from this, then hides the cancel button.
   */
  @Override
  protected void init() {
    try {
      long key = 74031968546527L;
      long bindKey = key ^ 0x5598e48b152aL;
      // Must come first: DialogWrapper builds its panels and buttons here, and getButton below can
      // only find the cancel button after that.
      super.init();
      Object target = u.c(-1374239127580928139L, key).get(this);
      Object[] args = u.a(u.c(-1375167434722783352L, key).get(null), bindKey,
          (Consumer<Boolean>) this::updateOkButtonText);
      Method method = u.d(-1375349737759716938L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hidden as well as disabled, so the cancel button neither shows nor responds.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Runs a static step with a value read from this and the pieces of callKey, then shows the
   * dialog.
   */
  @Override
  public void show() {
    try {
      long key = 97293615715535L;
      long callKey = key ^ 0xf429d3cb5c7L;
      // Splits callKey into three pieces: the char holds bits 48-63, the first int bits 16-47 and
      // the second int bits 0-15.
      Object[] args = u.a((char) (int) (callKey >>> 48), u.c(6267703661510734491L, key).get(this),
          (int) (callKey << 16 >>> 32), (int) (callKey << 48 >>> 48));
      Method method = u.d(6267083301865311632L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Called last, so the static step sees the dialog before super.show(), which for a modal
      // dialog does not return until it closes.
      super.show();
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * A null border means DialogWrapper puts no border around the content pane.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
      return null;
  }

  /**
   * Does not close directly: it passes exit code 1, DialogWrapper.CANCEL_EXIT_CODE, and the pieces
   * of finishKey to a method on this whose argument shape matches finishWithResult.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 46979658615286L;
      long finishKey = key ^ 0x70edafa9336cL;
      // The arguments are the exit code, then the high char, middle int and low int of the key,
      // the order in which finishWithResult puts the key back together.
      Object[] args = u.a(1, (char) (int) (finishKey >>> 48), (int) (finishKey << 16 >>> 32),
          (int) (finishKey << 48 >>> 48));
      Method method = u.d(847072513134069863L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Same route as doCancelAction but with exit code 0, DialogWrapper.OK_EXIT_CODE, so OK also goes
   * through the check-and-close sequence instead of DialogWrapper's default close.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 74489464999368L;
      long finishKey = key ^ 0x19e88c6df752L;
      Object[] args = u.a(0, (char) (int) (finishKey >>> 48), (int) (finishKey << 16 >>> 32),
          (int) (finishKey << 48 >>> 48));
      Method method = u.d(-3459029550487417767L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Replaces the default button row: takes super's panel, fills a horizontal box with a content
   * component, a strut and the right-side buttons, then clears the panel and adds a DK panel and
   * the box under two constraints from the string table.
   */
  @Override
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons, boolean addHelpToLeftSide) {
    try {
      long key = 119337390752780L;
      long contentKey = key ^ 0x467494b1b5f9L;
      long linkPanelKey = key ^ 0x30f4d13bcc68L;
      // Read once before the loop; when false, the loop leaves after the first button and the
      // method returns super's panel without the rebuild below.
      boolean flowFlag = Q.D();
      JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpToLeftSide);
      Box box = Box.createHorizontalBox();
      Object[] args = u.a(contentKey);
      // The call shape, one long in and a JComponent out, matches buildContentComponent.
      Method method = u.d(-4161541741048209151L, key);
      JComponent component;
      try {
        component = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(component);
      // Fixed 20-pixel gap between the content component and the buttons.
      box.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = u.d();
      Method iteratorMethod = u.d(-4230635930270445734L, key);
      Iterator iterator;
      try {
        // Walks rightSideButtons through an Iterator obtained by reflection; buttons reach the box
        // in iteration order.
        iterator = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = u.d();
        Method hasNextMethod = u.d(-4229874373649118015L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With an empty list the first check is false, so the rebuilt panel holds the box with
        // only the content and the strut.
        if (hasNext) {
          Object[] nextArgs = u.d();
          Method nextMethod = u.d(-4230000585505656337L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          // Adding a button to the box takes it out of super's panel, since a Swing component has
          // only one parent.
          box.add(button);
          if (!flowFlag) {
            break;
          }
          continue;
        }
        // Reached only after every button has moved; removeAll drops whatever super's layout left
        // in the panel before the two new parts go in.
        panel.removeAll();
        // The DK panel gets its own derived key and a p value read from this; its layout
        // constraint comes from the string table.
        panel.add(new DK(linkPanelKey, (p) u.c(-4161722880939278938L, key).get(this)),
            decodeString(1724356920 + (char) -1910, 1724487990 - (char) -23351, (int) key));
        panel.add(box, decodeString(1724356920 + (char) -1911, 1724487990 - (char) -20091, (int) key));
        // Puts DialogWrapper's default border on the rebuilt panel.
        panel.setBorder(createDefaultBorder());
        // Leaves the otherwise endless loop after the single rebuild.
        break;
      }
      return panel;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Hands the whole center panel to a static builder that gets a derived key and three values read
   * from this; the builder's JPanel is returned unchanged.
   */
  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 111651533184929L;
      Object[] args = u.a(key ^ 0x113d0cbb939aL,
          u.c(6742906877598639627L, key).get(this),
          u.c(6743408934823737845L, key).get(this),
          u.c(6744045328414753845L, key).get(this));
      Method method = u.d(6743682566226228932L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Creates the content placed at the left of the south panel and wires two callbacks:
   * applyDefaults goes to the static factory, and configureLayout to the object it creates.
   */
  private JComponent buildContentComponent(long key) {
    try {
      long createKey = key ^ 0x70a9a071c153L;
      long listenerKey = key ^ 0x48e1d1375e6aL;
      // Passes false, the dialog's root pane, applyDefaults as a Runnable bound to this dialog,
      // and a derived key.
      Object[] args = u.a(false, getRootPane(), (Runnable) this::applyDefaults, createKey);
      Method method = u.d(8341418696121435685L, key);
      K content;
      try {
        content = (K) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // configureLayout is bound to this dialog in the same way and handed to the created content
      // through a second reflective call.
      Object[] listenerArgs = u.a((Runnable) this::configureLayout, listenerKey);
      Method listenerMethod = u.d(8341474567124442452L, key);
      try {
        listenerMethod.invoke(content, listenerArgs);
        // K is returned where a JComponent is expected, so K must be a JComponent subtype.
        return content;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Shared close routine: checks a value read from this, may ask the user to confirm, may notify
   * and complete a J listener, then runs a static close step and closes the dialog with exitCode.
   */
  private void finishWithResult(int exitCode, char keyHigh, int keyMiddle, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its pieces. The middle int is sign-extended when widened, so
      // the shift left by 32 and then right by 16 clears that extension: 0x92345678 widens to
      // 0xFFFFFFFF92345678, becomes 0x9234567800000000, then 0x0000923456780000. The low piece is
      // trimmed to bits 0-15 the same way.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long listenerKey = key ^ 0x4f53d24aa4dcL;
      long checkKey = key ^ 0x736c6b7bece5L;
      long confirmKey = key ^ 0x465d7cee06c7L;
      long notifyKey = key ^ 0x3448c87f9ae3L;
      long completeKey = key ^ 0x5cca1c55fe49L;
      // Split here so completeKey can be passed to the completion call as a char and two ints.
      int completeHigh = (int) (completeKey >>> 48);
      int completeMiddle = (int) (completeKey << 16 >>> 32);
      int completeLow = (int) (completeKey << 48 >>> 48);
      long closeKey = key ^ 0xbed90af0cceL;
      // Read once; it decides which of the two accept paths below runs.
      boolean flowFlag = Q.d_4();
      Object[] args = u.a(listenerKey);
      Method method = u.d(4254048126760232562L, key);
      J listener;
      try {
        // The listener comes from a static call, and the same call is made again before completion
        // instead of reusing this reference.
        listener = (J) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object state = u.c(4082690944443564848L, key).get(this);
      Object[] checkArgs = u.a(checkKey, u.c(4084612588287171533L, key).get(null));
      Method checkMethod = u.d(4084522807039803362L, key);
      boolean accepted;
      try {
        // The check runs on the value read from this, with a derived key and a static value read
        // through u.c.
        accepted = (Boolean) checkMethod.invoke(state, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean notifyListener;
      // Cases: flowFlag false with accepted true skips confirm and notify and goes straight to
      // completion; flowFlag false with accepted false asks the user, returns on a decline, and on
      // an accept notifies but skips completion; flowFlag true returns at once on a false check,
      // and on a true check notifies and completes.
      if (flowFlag || !accepted) {
        if (!flowFlag) {
          // Passes the root pane and a derived key to a static confirm step whose Boolean replaces
          // accepted.
          Object[] confirmArgs = u.a(getRootPane(), confirmKey);
          Method confirmMethod = u.d(4084762172078235855L, key);
          try {
            accepted = (Boolean) confirmMethod.invoke(null, confirmArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!accepted) {
          // Returning here leaves the dialog open; the static close step and close are both
          // skipped.
          return;
        }
        Object[] notifyArgs = u.a(notifyKey);
        Method notifyMethod = u.d(4084437469176277984L, key);
        try {
          notifyMethod.invoke(listener, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        notifyListener = flowFlag;
      } else {
        notifyListener = true;
      }
      if (notifyListener) {
        Object[] listenerArgs = u.a(listenerKey);
        Method listenerMethod = u.d(4254048126760232562L, key);
        Object currentListener;
        try {
          currentListener = listenerMethod.invoke(null, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Passes completeKey's pieces in the char, int, int order split above.
        Object[] completeArgs = u.a((char) completeHigh, completeMiddle, completeLow);
        Method completeMethod = u.d(4084229031799141430L, key);
        try {
          completeMethod.invoke(currentListener, completeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Runs a static step with a value read from this before the dialog itself closes.
      Object[] closeArgs = u.a(u.c(4084300244019338446L, key).get(this), closeKey);
      Method closeMethod = u.d(4084344994569824739L, key);
      try {
        closeMethod.invoke(null, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // DialogWrapper.close records exitCode as the dialog's exit code: 0 from OK and
      // applyDefaults, 1 from doCancelAction.
      close(exitCode);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Runnable handed to the content object: gets a target from a static call, reads a static
   * property value, computes a value from a field of this, then invokes a method on the target
   * with the property, the value and a derived key.
   */
  private void configureLayout() {
    try {
      long key = 135606751601119L;
      long targetKey = key ^ 0x6e51587cbf99L;
      long valueKey = key ^ 0x222cf07df3d0L;
      // valueKey is split into a char and two ints for the value computation, the same layout used
      // throughout the class.
      int valueHigh = (int) (valueKey >>> 48);
      int valueMiddle = (int) (valueKey << 16 >>> 32);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long applyKey = key ^ 0x631d1f0209a4L;
      Object[] args = u.a(targetKey);
      Method method = u.d(2327317819768945975L, key);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object property = u.c(2592795969023269315L, key).get(null);
      Object[] valueArgs = u.a((char) valueHigh, u.c(2588866969729325173L, key).get(this), valueMiddle, valueLow);
      Method valueMethod = u.d(2588029085782891514L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = u.a(property, value, applyKey);
      Method applyMethod = u.d(2587704959230219309L, key);
      try {
        applyMethod.invoke(target, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Runnable handed to the content factory: passes exit code 0 and the pieces of finishKey to a
   * method on this with finishWithResult's argument shape, so it uses the same exit code as
   * doOKAction.
   */
  private void applyDefaults() {
    try {
      long key = 20436131204718L;
      long finishKey = key ^ 0x48c1ca2374f4L;
      Object[] args = u.a(0, (char) (int) (finishKey >>> 48), (int) (finishKey << 16 >>> 32),
          (int) (finishKey << 48 >>> 48));
      Method method = u.d(5501533810016178175L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Consumer registered in init: picks the OK button label from one of two static lookups,
   * depending on the Boolean.
   */
  private void updateOkButtonText(
      Boolean value
  ) {
    try {
      long key = 64992067370676L;
      long messageKey = key ^ 0x24a69629afccL;
      long fallbackKey = key ^ 0x36b266ff54dcL;
      String text;
      // Unboxes value, so a null Boolean throws NullPointerException here.
      if (value) {
        // True case: the label comes from a static call given a table string, messageKey and an
        // empty argument array.
        Object[] args = u.a(decodeString(622320360 - (char) -4240, 622320360 - (char) -8339, (int) key), messageKey,
            new Object[0]);
        Method method = u.d(-4619448057894381210L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // False case: the label is computed from fallbackKey and a value read from this.
        Object[] args = u.a(fallbackKey, u.c(-4863825863986980640L, key).get(this));
        Method method = u.d(-4861657544837020391L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Passed to DialogWrapper, which renames the OK action.
      setOKButtonText(text);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Throws any Throwable without declaring it: T is inferred as RuntimeException at call sites, so
   * checked exceptions pass the compiler, and the erased cast does nothing at runtime. It never
   * returns; the RuntimeException return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    throw (T)t;
  }

  // Lazily removes the second XOR layer of a table entry and caches the result.
  private static String decodeString(int slotKey, int seedKey, int key) {
    // The slot is the low 16 bits of the two keys XORed with a constant; a result of 12 or more
    // would fall outside the table.
    int slot = (slotKey ^ key ^ 0x55CF) & 0xFFFF;
    // Each slot is decoded only once; later calls return the cached String.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from a fixed 256-way table, so
      // entries whose first chars share a low byte share a shift.
      switch (chars[0] & 0xFF) {
        case 0:
          shift = 116;
          break;
        case 1:
          shift = 86;
          break;
        case 2:
          shift = 144;
          break;
        case 3:
          shift = 141;
          break;
        case 4:
          shift = 67;
          break;
        case 5:
          shift = 45;
          break;
        case 6:
          shift = 198;
          break;
        case 7:
          shift = 50;
          break;
        case 8:
          shift = 180;
          break;
        case 9:
          shift = 83;
          break;
        case 10:
          shift = 93;
          break;
        case 11:
          shift = 71;
          break;
        case 12:
          shift = 128;
          break;
        case 13:
          shift = 127;
          break;
        case 14:
          shift = 235;
          break;
        case 15:
          shift = 46;
          break;
        case 16:
          shift = 176;
          break;
        case 17:
          shift = 84;
          break;
        case 18:
          shift = 85;
          break;
        case 19:
          shift = 246;
          break;
        case 20:
          shift = 2;
          break;
        case 21:
          shift = 10;
          break;
        case 22:
          shift = 209;
          break;
        case 23:
          shift = 92;
          break;
        case 24:
          shift = 202;
          break;
        case 25:
          shift = 72;
          break;
        case 26:
          shift = 134;
          break;
        case 27:
          shift = 229;
          break;
        case 28:
          shift = 51;
          break;
        case 29:
          shift = 27;
          break;
        case 30:
          shift = 168;
          break;
        case 31:
          shift = 224;
          break;
        case 32:
          shift = 203;
          break;
        case 33:
          shift = 212;
          break;
        case 34:
          shift = 25;
          break;
        case 35:
          shift = 216;
          break;
        case 36:
          shift = 132;
          break;
        case 37:
          shift = 170;
          break;
        case 38:
          shift = 101;
          break;
        case 39:
          shift = 15;
          break;
        case 40:
          shift = 18;
          break;
        case 41:
          shift = 59;
          break;
        case 42:
          shift = 70;
          break;
        case 43:
          shift = 137;
          break;
        case 44:
          shift = 80;
          break;
        case 45:
          shift = 88;
          break;
        case 46:
          shift = 96;
          break;
        case 47:
          shift = 131;
          break;
        case 48:
          shift = 158;
          break;
        case 49:
          shift = 73;
          break;
        case 50:
          shift = 192;
          break;
        case 51:
          shift = 179;
          break;
        case 52:
          shift = 143;
          break;
        case 53:
          shift = 16;
          break;
        case 54:
          shift = 129;
          break;
        case 55:
          shift = 75;
          break;
        case 56:
          shift = 119;
          break;
        case 57:
          shift = 42;
          break;
        case 58:
          shift = 126;
          break;
        case 59:
          shift = 172;
          break;
        case 60:
          shift = 186;
          break;
        case 61:
          shift = 12;
          break;
        case 62:
          shift = 231;
          break;
        case 63:
          shift = 130;
          break;
        case 64:
          shift = 37;
          break;
        case 65:
          shift = 20;
          break;
        case 66:
          shift = 112;
          break;
        case 67:
          shift = 187;
          break;
        case 68:
          shift = 210;
          break;
        case 69:
          shift = 162;
          break;
        case 70:
          shift = 207;
          break;
        case 71:
          shift = 64;
          break;
        case 72:
          shift = 122;
          break;
        case 73:
          shift = 26;
          break;
        case 74:
          shift = 243;
          break;
        case 75:
          shift = 103;
          break;
        case 76:
          shift = 69;
          break;
        case 77:
          shift = 181;
          break;
        case 78:
          shift = 149;
          break;
        case 79:
          shift = 225;
          break;
        case 80:
          shift = 204;
          break;
        case 81:
          shift = 196;
          break;
        case 82:
          shift = 250;
          break;
        case 83:
          shift = 68;
          break;
        case 84:
          shift = 76;
          break;
        case 85:
          shift = 54;
          break;
        case 86:
          shift = 217;
          break;
        case 87:
          shift = 13;
          break;
        case 88:
          shift = 237;
          break;
        case 89:
          shift = 7;
          break;
        case 90:
          shift = 208;
          break;
        case 91:
          shift = 219;
          break;
        case 92:
          shift = 155;
          break;
        case 93:
          shift = 23;
          break;
        case 94:
          shift = 142;
          break;
        case 95:
          shift = 150;
          break;
        case 96:
          shift = 148;
          break;
        case 97:
          shift = 14;
          break;
        case 98:
          shift = 61;
          break;
        case 99:
          shift = 227;
          break;
        case 100:
          shift = 222;
          break;
        case 101:
          shift = 32;
          break;
        case 102:
          shift = 53;
          break;
        case 103:
          shift = 21;
          break;
        case 104:
          shift = 233;
          break;
        case 105:
          shift = 247;
          break;
        case 106:
          shift = 124;
          break;
        case 107:
          shift = 193;
          break;
        case 108:
          shift = 57;
          break;
        case 109:
          shift = 177;
          break;
        case 110:
          shift = 43;
          break;
        case 111:
          shift = 79;
          break;
        case 112:
          shift = 218;
          break;
        case 113:
          shift = 113;
          break;
        case 114:
          shift = 8;
          break;
        case 115:
          shift = 215;
          break;
        case 116:
          shift = 106;
          break;
        case 117:
          shift = 4;
          break;
        case 118:
          shift = 220;
          break;
        case 119:
          shift = 242;
          break;
        case 120:
          shift = 48;
          break;
        case 121:
          shift = 35;
          break;
        case 122:
          shift = 254;
          break;
        case 123:
          shift = 178;
          break;
        case 124:
          shift = 213;
          break;
        case 125:
          shift = 117;
          break;
        case 126:
          shift = 56;
          break;
        case 127:
          shift = 175;
          break;
        case 128:
          shift = 211;
          break;
        case 129:
          shift = 164;
          break;
        case 130:
          shift = 171;
          break;
        case 131:
          shift = 81;
          break;
        case 132:
          shift = 197;
          break;
        case 133:
          shift = 91;
          break;
        case 134:
          shift = 236;
          break;
        case 135:
          shift = 90;
          break;
        case 136:
          shift = 190;
          break;
        case 137:
          shift = 244;
          break;
        case 138:
          shift = 28;
          break;
        case 139:
          shift = 230;
          break;
        case 140:
          shift = 94;
          break;
        case 141:
          shift = 41;
          break;
        case 142:
          shift = 200;
          break;
        case 143:
          shift = 153;
          break;
        case 144:
          shift = 62;
          break;
        case 145:
          shift = 234;
          break;
        case 146:
          shift = 145;
          break;
        case 147:
          shift = 36;
          break;
        case 148:
          shift = 251;
          break;
        case 149:
          shift = 24;
          break;
        case 150:
          shift = 39;
          break;
        case 151:
          shift = 167;
          break;
        case 152:
          shift = 31;
          break;
        case 153:
          shift = 38;
          break;
        case 154:
          shift = 107;
          break;
        case 155:
          shift = 226;
          break;
        case 156:
          shift = 30;
          break;
        case 157:
          shift = 185;
          break;
        case 158:
          shift = 111;
          break;
        case 159:
          shift = 255;
          break;
        case 160:
          shift = 55;
          break;
        case 161:
          shift = 147;
          break;
        case 162:
          shift = 160;
          break;
        case 163:
          shift = 195;
          break;
        case 164:
          shift = 151;
          break;
        case 165:
          shift = 47;
          break;
        case 166:
          shift = 228;
          break;
        case 167:
          shift = 191;
          break;
        case 168:
          shift = 139;
          break;
        case 169:
          shift = 1;
          break;
        case 170:
          shift = 189;
          break;
        case 171:
          shift = 245;
          break;
        case 172:
          shift = 115;
          break;
        case 173:
          shift = 99;
          break;
        case 174:
          shift = 146;
          break;
        case 175:
          shift = 33;
          break;
        case 176:
          shift = 5;
          break;
        case 177:
          shift = 199;
          break;
        case 178:
          shift = 253;
          break;
        case 179:
          shift = 184;
          break;
        case 180:
          shift = 52;
          break;
        case 181:
          shift = 152;
          break;
        case 182:
          shift = 66;
          break;
        case 183:
          shift = 87;
          break;
        case 184:
          shift = 100;
          break;
        case 185:
          shift = 182;
          break;
        case 186:
          shift = 123;
          break;
        case 187:
          shift = 248;
          break;
        case 188:
          shift = 29;
          break;
        case 189:
          shift = 138;
          break;
        case 190:
          shift = 74;
          break;
        case 191:
          shift = 156;
          break;
        case 192:
          shift = 110;
          break;
        case 193:
          shift = 201;
          break;
        case 194:
          shift = 121;
          break;
        case 195:
          shift = 223;
          break;
        case 196:
          shift = 221;
          break;
        case 197:
          shift = 159;
          break;
        case 198:
          shift = 157;
          break;
        case 199:
          shift = 165;
          break;
        case 200:
          shift = 125;
          break;
        case 201:
          shift = 252;
          break;
        case 202:
          shift = 161;
          break;
        case 203:
          shift = 240;
          break;
        case 204:
          shift = 77;
          break;
        case 205:
          shift = 58;
          break;
        case 206:
          shift = 11;
          break;
        case 207:
          shift = 154;
          break;
        case 208:
          shift = 232;
          break;
        case 209:
          shift = 17;
          break;
        case 210:
          shift = 6;
          break;
        case 211:
          shift = 135;
          break;
        case 212:
          shift = 105;
          break;
        case 213:
          shift = 166;
          break;
        case 214:
          shift = 173;
          break;
        case 215:
          shift = 238;
          break;
        case 216:
          shift = 95;
          break;
        case 217:
          shift = 40;
          break;
        case 218:
          shift = 3;
          break;
        case 219:
          shift = 78;
          break;
        case 220:
          shift = 82;
          break;
        case 221:
          shift = 9;
          break;
        case 222:
          shift = 118;
          break;
        case 223:
          shift = 120;
          break;
        case 224:
          shift = 102;
          break;
        case 225:
          shift = 97;
          break;
        case 226:
          shift = 206;
          break;
        case 227:
          shift = 104;
          break;
        case 228:
          shift = 214;
          break;
        case 229:
          shift = 49;
          break;
        case 230:
          shift = 163;
          break;
        case 231:
          shift = 114;
          break;
        case 232:
          shift = 194;
          break;
        case 233:
          shift = 205;
          break;
        case 234:
          shift = 133;
          break;
        case 235:
          shift = 0;
          break;
        case 236:
          shift = 169;
          break;
        case 237:
          shift = 89;
          break;
        case 238:
          shift = 239;
          break;
        case 239:
          shift = 63;
          break;
        case 240:
          shift = 188;
          break;
        case 241:
          shift = 98;
          break;
        case 242:
          shift = 22;
          break;
        case 243:
          shift = 136;
          break;
        case 244:
          shift = 19;
          break;
        case 245:
          shift = 60;
          break;
        case 246:
          shift = 65;
          break;
        case 247:
          shift = 241;
          break;
        case 248:
          shift = 44;
          break;
        case 249:
          shift = 34;
          break;
        case 250:
          shift = 140;
          break;
        case 251:
          shift = 174;
          break;
        case 252:
          shift = 249;
          break;
        case 253:
          shift = 183;
          break;
        case 254:
          shift = 108;
          break;
        default:
          shift = 109;
          break;
      }
      // The combined seed supplies two starting bytes, one from bits 0-7 and one from bits 8-15.
      int seeds = seedKey ^ key;
      // Even positions use the low seed byte, odd positions the high one
      int seedA = (seeds & 0xff) - shift;
      // Subtraction is kept in the 0..255 range: a low byte of 16 with a shift of 116 gives -100,
      // which wraps to 156.
      if (seedA < 0) {
        seedA += 256;
      }
      int seedB = ((seeds & 0xffff) >>> 8) - shift;
      if (seedB < 0) {
        seedB += 256;
      }
      // After each char, its seed is rotated right by three bits within a byte and XORed with the
      // char just decoded, so each mask depends on all earlier decoded chars of the same parity.
      // Example: 156 (10011100) rotates to 147 (10010011), and XOR with 'a' (97) gives 242.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ seedA);
          seedA = ((seedA >>> 3 | seedA << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ seedB);
          seedB = ((seedB >>> 3 | seedB << 5) ^ chars[index]) & 0xff;
        }
      }

      // Stored so the next call for this slot skips decoding.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }
}
