/*
 * Sets up an IDE dialog whose title, OK button text, center panel and reworked south panel come
 * from reflective calls, each looked up through co with a long constant and a per-method key
 * derived by XOR. Each such call unwraps InvocationTargetException to its cause, and the outer
 * catch passes any Throwable to rethrow, so callers see the target's own exception type. Display
 * strings come from decode, which lazily decrypts entries of a 13-slot table filled once by the
 * static initializer and caches the results in plainCache. The constructor stores the three
 * collaborators before its final reflective call, and init hands applyOkText to a reflective call
 * so the OK label can follow a Boolean. O builds the exception thrown when a @NotNull argument or
 * result is null.
 */
package com.intellij.ide.Z.p;

import com.intellij.ide.Z.O.co;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and most calls are reached reflectively through co, keyed by the long constants.
public class Z1 extends DialogWrapper {
  /**
   * The constructor stores these collaborators before its last reflective call. Later methods read
   * instance values through co.c(...).get(this) instead of naming these fields.
   */
  private final com.intellij.ide.Z.p.Z.W Z;
  private final A p;
  private final Z2 O;
  /**
   * Holds the 13 strings produced by the static initializer. decode indexes it by a 16-bit hash of
   * its arguments and only reads from it.
   */
  private static final String[] cipherTexts;
  /**
   * Has the same length as cipherTexts. A null slot means that entry has not been decoded yet, and
   * decode fills it with the interned plain string on first use.
   */
  private static final String[] plainCache;

  // Builds the encrypted string table read by decode().
  static {
    // Thirteen slots, filled in order through index as each chunk is finished. plainCache gets the
    // same size, so both arrays share decode's index.
    String[] decodedTable = new String[13];
    int index = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // The first chunk's length is this char constant. Each later length is read from the source
    // char in front of its chunk, so the source is a run of length-prefixed chunks.
    char chunkLength = '!';
    int position = -1;
    outer: while (true) {
      // Chunks from the first source are transformed with seed 43. Once that source is used up,
      // the loop moves to a second source and uses seed 78.
      int seed = 43;
      // position starts one before the chunk, so incrementing it steps past the length char just
      // read.
      position++;
      String chunk = source.substring(position, position + chunkLength);
      // pass selects the switch branch below. It is -1 while the first source is read and 0 once
      // the second source is being read.
      int pass = -1;
      while (true) {
        int state = pass;
        int spareState = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int cursor = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        // pending chooses between the end-of-chunk check (1) and transforming one char (0). A
        // chunk of at most one char starts by transforming; a longer one starts with the check,
        // which finds chars left and then transforms.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // Once cursor has passed every char, the chunk is complete. The result is interned and
            // stored, and the next length is read at the position just past this chunk.
            if (limitCopy <= cursor) {
              String decodedString = new String(buffer).intern();
              int limitAgain = limit;
              // state is the pass value captured when this chunk started. Case 0 handles the
              // second source and publishes both arrays when it ends. The default branch handles
              // the first source and, at its end, switches source, resets position to -1 and sets
              // the next chunk length to 16.
              switch (state) {
                case 0:
                  decodedTable[index++] = decodedString;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  // Both static arrays are assigned only here, after the last chunk of the second
                  // source. This is why decode can read them once class initialization has
                  // finished.
                  cipherTexts = decodedTable;
                  plainCache = new String[13];
                  break outer;
                default:
                  decodedTable[index++] = decodedString;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  // Switches to the second source. Position -1 is advanced to 0 just below, before
                  // the first substring is taken.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0010';
                  position = -1;
                  break;
              }
              // Reached after the source switch and after each case 0 chunk. The seed becomes 78,
              // the length char is skipped, and pass 0 makes the next chunk take case 0.
              seed = 78;
              position++;
              chunk = source.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskValue = mask;
          char[] target = buffer;
          int offset = cursor;
          while (true) {
            char[] targetCopy = target;
            int offsetCopy = offset;
            int maskSnapshot = maskValue;
            char current = target[offset];
            int salt;
            // The salt cycles with the char position modulo 7 through 52, 75, 75, 86, 42, 109, 42.
            // Equal input chars at different positions therefore produce different outputs.
            switch (cursor % 7) {
              case 0:
                salt = 52;
                break;
              case 1:
                salt = 75;
                break;
              case 2:
                salt = 75;
                break;
              case 3:
                salt = 86;
                break;
              case 4:
                salt = 42;
                break;
              case 5:
                salt = 109;
                break;
              default:
                salt = 42;
                break;
            }
            // Each char is XORed with seed ^ salt. With seed 43 at position 3 the mask is 43 ^ 86
            // = 125; with seed 78 at position 0 it is 78 ^ 52 = 122.
            targetCopy[offsetCopy] = (char) (current ^ (maskSnapshot ^ salt));
            cursor++;
            // mask holds the seed, 43 or 78, so after each char control goes back to the
            // end-of-chunk check.
            if (mask != 0) {
              pending = 1;
              break;
            }
            maskValue = mask;
            target = buffer;
            offset = mask;
          }
        }
      }
    }
  }

  // The two key halves are packed into one long before being split again for Z9.
  Z1(com.intellij.ide.Z.p.Z.W presenter, long keyHigh, int keyLow, A registry) {
    // The key is rebuilt with keyHigh in the upper 32 bits and keyLow zero-extended in the lower
    // 32, because (long) keyLow << 32 >>> 32 clears the sign bits. For keyHigh 1 and keyLow -1
    // that gives 0x1FFFFFFFF. this(...) must be the first statement, so the packing is repeated
    // inline. The 0x754f0b4f73fe variant is split back into a long high half and an int low half
    // for Z9. The 0x6205eee0d792 variant becomes the second constructor's key.
    this(presenter, registry, (keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x6205eee0d792L,
        new Z9(((keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x754f0b4f73feL) >>> 32, registry,
            (int) (((keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x754f0b4f73feL) << 32 >>> 32)));
  }

  /**
   * Derives two sub-keys from key by XOR. modeKey feeds the call that yields an object whose
   * Boolean check picks the title message. messageKey goes, with the chosen decoded id, to the
   * static call that returns the title text.
   */
  Z1(com.intellij.ide.Z.p.Z.W presenter, A registry, long key, Z2 controller) {
    // true is DialogWrapper's canBeParent flag, which lets this dialog serve as the parent of
    // other dialogs.
    super(true);
    long modeKey = key ^ 0x40cdddc033f8L;
    long messageKey = key ^ 0x7417ff58327eL;
    try {
      // The receiver is null, so the looked-up method must be static. Its result becomes the
      // receiver of the Boolean check below.
      Object[] args = co.a(modeKey);
      Method method = co.d(8168397600202866849L, key);
      Object mode;
      try {
        mode = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        // Unwrapping lets the target's own exception, not the reflective wrapper, reach the outer
        // catch and leave the constructor through rethrow.
        throw ex.getTargetException();
      }
      Object[] noArgs = co.d();
      Method checkMethod = co.d(8216393767252750336L, key);
      boolean flag;
      try {
        // Unboxing assumes the target returns a non-null Boolean. A null result would throw
        // NullPointerException here.
        flag = (Boolean) checkMethod.invoke(mode, noArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String title;
      // Both branches call the same title method with the same messageKey. They differ only in the
      // decoded message id, so only that id depends on the flag.
      if (flag) {
        Object[] titleArgs = co.a(messageKey, decode(1196669100 + (char) -28161, 1196669100 + (char) -15336, (int) key),
            new Object[0]);
        Method titleMethod = co.d(8152745026784036678L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        Object[] titleArgs = co.a(messageKey, decode(1196669100 + (char) -28162, 1196669100 + 20828, (int) key), new Object[0]);
        Method titleMethod = co.d(8152745026784036678L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The title is set before the fields are stored, so it is computed without presenter,
      // registry or controller.
      setTitle(title);
      Z = presenter;
      this.p = registry;
      O = controller;
      // The action is disabled before the final reflective call runs. init later hides this
      // action's button as well.
      getCancelAction().setEnabled(false);
      Object[] initArgs = co.d();
      Method initMethod = co.d(8216312348195163171L, key);
      try {
        // Invoked on this after all three fields are assigned, so the target can read them. Any
        // exception it throws is unwrapped and rethrown.
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      // Each overridden method uses its own fixed key. The lookup constants and the listener key
      // are derived from it.
      long key = 13015424601706L;
      long listenerKey = key ^ 0x2f6b6e963462L;
      // super.init() runs first because DialogWrapper builds the dialog's panels there, including
      // the buttons looked up at the end of this method.
      super.init();
      Object target = co.c(-8301153564297306955L, key).get(this);
      // applyOkText is passed as a Consumer<Boolean>, with a static value and a derived key, to a
      // method on an instance value. That object can later call it with a Boolean to update the OK
      // label.
      Object[] args = co.a(co.c(-8304632253334734128L, key).get(null), (Consumer<Boolean>) this::applyOkText, listenerKey);
      Method method = co.d(-8302913314030662165L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Needs the buttons created by super.init(). getCancelAction() returns the action disabled
      // in the constructor.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 8542668843718L;
      // The static call gets an instance value and a derived key before super.show(). For a modal
      // dialog, super.show() returns only after the dialog closes, so this call has to stay in
      // front of it.
      Object[] args = co.a(co.c(-1698373512791243891L, key).get(this), key ^ 0x6fa3049023b5L);
      Method method = co.d(-1698817198363468720L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls a method on an instance value with a static value and stateKey and returns its Boolean.
   * The answer reflects that object's state at the time of the call.
   */
  public boolean Z(long key) {
    try {
      long stateKey = key ^ 0x6341113588a5L;
      Object target = co.c(5391450369652398763L, key).get(this);
      Object[] args = co.a(co.c(5394788626903858382L, key).get(null), stateKey);
      Method method = co.d(5394614373384914663L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null drops the border DialogWrapper would otherwise put around the content pane.
    // createSouthPanel sets createDefaultBorder() on its own panel instead.
    return null;
  }

  /**
   * Does not close directly. It makes one reflective instance call with a derived key and 1, the
   * value of DialogWrapper.CANCEL_EXIT_CODE.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 125052336864325L;
      Object[] args = co.a(key ^ 0x121201d6b567L, 1);
      Method method = co.d(-78354785166925534L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same shape as doCancelAction but passes 0, the value of DialogWrapper.OK_EXIT_CODE. The two
   * paths differ only in key and exit code.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 34691594073357L;
      Object[] args = co.a(key ^ 0x7c2341ef7c2fL, 0);
      Method method = co.d(4008712251267983466L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons, @NotNull List<? extends JButton> rightButtons, boolean smallVerticalMargin) {
    try {
      long key = 92210236188884L;
      long formKey = key ^ 0xfc0539cc9f7L;
      long panelKey = key ^ 0x53e9b6a7574aL;
      // When flags is null, assigned is left at once and only leftButtons gets the check further
      // down. Otherwise a null leftButtons is reported with index 0, and rightButtons is then
      // tested with index 1.
      String[] flags = Ze.Z();
      List checkedList;
      assigned: {
        leftChecked: {
          IllegalArgumentException failure;
          try {
            checkedList = leftButtons;
            if (flags == null) {
              break assigned;
            }
            if (checkedList != null) {
              break leftChecked;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            // Index 0 marks the first parameter. The same static method is called with 1 for the
            // second list and 2 for a null result, which matches the index scheme of O.
            Object[] args = co.a(0);
            Method method = co.d(7670453777477541726L, key);
            try {
              method.invoke(null, args);
              // If that call returns instead of throwing, checking continues with rightButtons.
              break leftChecked;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        checkedList = rightButtons;
      }
      try {
        if (checkedList == null) {
          Object[] args = co.a(1);
          Method method = co.d(7670453777477541726L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      // The superclass panel is reused as a container. Its children are removed further down, so
      // the panel object and its layout are what carry over.
      JPanel panel = super.createSouthPanel(leftButtons, rightButtons, smallVerticalMargin);
      JBBox buttonBox = JBBox.createHorizontalBox();
      Object[] formArgs = co.a(formKey);
      // An instance method, called with formKey, supplies the leftmost component of the box. The
      // cast requires that result to be a JComponent.
      Method formMethod = co.d(7670376871120221560L, key);
      JComponent component;
      try {
        component = (JComponent) formMethod.invoke(this, formArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      buttonBox.add(component);
      // Fixed 20-pixel gap between that component and the buttons.
      buttonBox.add(Box.createHorizontalStrut(20));
      Object[] noArgs = co.d();
      Method iteratorMethod = co.d(7611958716300747621L, key);
      Iterator iterator;
      try {
        // An Iterator is obtained from rightButtons by a reflective call. The loop below asks it
        // for a Boolean and the next element through two more reflective calls, looked up again on
        // each pass.
        iterator = (Iterator) iteratorMethod.invoke(rightButtons, noArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = co.d();
        Method hasNextMethod = co.d(7619678341959789826L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = co.d();
          Method nextMethod = co.d(7619926813964287087L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Each element is cast to JButton. Adding it to the box detaches it from the superclass
          // panel, since a Swing component has only one parent.
          JButton button = (JButton) next;
          try {
            buttonBox.add(button);
            // With flags non-null, each button is added and the loop continues until the Boolean
            // comes back false.
            if (flags == null) {
              break;
            }
            if (flags != null) {
              continue;
            }
          } catch (IllegalArgumentException caught) {
            throw passThrough(caught);
          }
        }
        // Left buttons from the superclass panel are not re-added. After removeAll the panel holds
        // just the ZV component and the button box, each placed with a decoded constraint string.
        panel.removeAll();
        // ZV receives panelKey and an instance value of type W read through co.c.
        panel.add(new ZV(panelKey, (com.intellij.ide.Z.p.Z.W) co.c(7670255631626582539L, key).get(this)),
            decode(1583325600 - 20164, -1583325600 - -15841, (int) key));
        panel.add(buttonBox, decode(1583325600 - 20163, 1583325600 - 10527, (int) key));
        // The border goes on this panel itself, since createContentPaneBorder supplies none for
        // the content pane.
        panel.setBorder(createDefaultBorder());
        break;
      }
      try {
        // panel comes from super.createSouthPanel. A null panel is reported with index 2, the
        // result slot, before the return.
        if (panel == null) {
          Object[] args = co.a(2);
          Method method = co.d(7670453777477541726L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 117054272351226L;
      // The three inputs are read from this instance and combined with one derived key. The static
      // call builds the panel, and the result must be a JPanel or the cast throws
      // ClassCastException.
      Object[] args = co.a(key ^ 0x4bfba846294dL, co.c(-6243113388943640283L, key).get(this),
          co.c(-6245850598591561039L, key).get(this), co.c(-6244782107133566638L, key).get(this));
      Method method = co.d(-6244533975558277980L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a form from an instance value, attaches deferredAction as a Supplier<Runnable>, and
   * wraps the form with a static call. It then registers registerListeners on the wrapper as a
   * Runnable. Nothing runs here; both method references are only handed over.
   */
  private JComponent createFormPanel(long key) {
    try {
      // Four sub-keys are derived up front, one for each reflective call that takes a key.
      long stateKey = key ^ 0x13d13a6461f2L;
      long actionKey = key ^ 0x4b082fb3c713L;
      long wrapKey = key ^ 0x5992084383c2L;
      long listenerKey = key ^ 0x7803f88a00L;
      Object target = co.c(-6663859480761568260L, key).get(this);
      Object[] args = co.a(co.c(-6662609086744899854L, key).get(null), stateKey);
      Method method = co.d(-6662242626994770000L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The result must be an H, or the cast throws ClassCastException before any callback is
      // attached.
      H form = (H) result;
      // The receiving code calls the Supplier. Each call of deferredAction returns a Runnable
      // bound to runDeferredCancel.
      Object[] actionArgs = co.a(actionKey, co.c(-6663000540549486917L, key).get(null), (Supplier<Runnable>) this::deferredAction);
      Method actionMethod = co.d(-6663069957502622908L, key);
      try {
        actionMethod.invoke(form, actionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] wrapArgs = co.a(wrapKey, form);
      Method wrapMethod = co.d(-6662816051894224062L, key);
      com.intellij.ide.Z.p.O.J wrapped;
      try {
        wrapped = (com.intellij.ide.Z.p.O.J) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.Z.p.O.J panel = wrapped;
      // registerListeners is passed, not called, so its subscription happens whenever the wrapper
      // runs the Runnable.
      Object[] listenerArgs = co.a((Runnable) this::registerListeners, listenerKey);
      Method listenerMethod = co.d(-6662912464376343327L, key);
      try {
        listenerMethod.invoke(panel, listenerArgs);
        // Returns the wrapper, not the inner form, so callers get the component that carries the
        // listener Runnable.
        return panel;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * For a positive key, flags null or a true state check leads straight to accept. Otherwise a
   * confirmation call runs; if it answers false, the method returns without closing. If it answers
   * true, a Boolean check on the registry value picks accept or reject. After either one a store
   * call runs with the registry value, then close(exitCode).
   */
  private void Z(long key, int exitCode) {
    try {
      long stateKey = key ^ 0x2c62326c89f3L;
      long confirmKey = key ^ 0x74724174fcd7L;
      // Two sub-keys are split into a long high half and an int low half, the same zero-extending
      // split the first constructor uses, because the confirm and accept calls take the key in two
      // parts. 0x100000002 gives high 1 and low 2.
      long confirmHigh = confirmKey >>> 32;
      int confirmLow = (int) (confirmKey << 32 >>> 32);
      long checkKey = key ^ 0x59f5744866feL;
      long acceptKey = key ^ 0x79f02bbbe81cL;
      long acceptHigh = acceptKey >>> 32;
      int acceptLow = (int) (acceptKey << 32 >>> 32);
      long rejectKey = key ^ 0x181fc6d40208L;
      long storeKey = key ^ 0x3648a11cf82eL;
      String[] flags = Ze.Z();
      done: {
        store: {
          Z1 self;
          accept: {
            IllegalArgumentException pending;
            acceptNow: {
              IllegalArgumentException earlyFailure;
              IllegalArgumentException lateFailure;
              failed: {
                try {
                  self = this;
                  // flags null skips both the state check and the confirmation and goes straight
                  // to accept.
                  if (flags == null) {
                    break accept;
                  }
                  // An instance value is queried with a static value and stateKey. A true answer
                  // also skips confirmation and accepts.
                  Object selection = co.c(5441483771312249853L, key).get(self);
                  Object[] args = co.a(co.c(5442719512249171352L, key).get(null), stateKey);
                  Method method = co.d(5443666761629697969L, key);
                  Object selected;
                  try {
                    selected = method.invoke(selection, args);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if ((Boolean) selected) {
                    break acceptNow;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    earlyFailure = rethrown;
                    break failed;
                  }
                }
                A registry;
                Object value;
                reject: {
                  loadDefault: {
                    boolean confirmed;
                    checked: {
                      try {
                        try {
                          // The confirmation call receives both key halves, the registry value and
                          // this dialog's root pane.
                          Object[] args = co.a(confirmHigh, co.c(5443249012420632681L, key).get(this), confirmLow,
                              getRootPane());
                          Method method = co.d(5443643995854525343L, key);
                          try {
                            confirmed = (Boolean) method.invoke(null, args);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          if (flags == null) {
                            break checked;
                          }
                        } catch (IllegalArgumentException caught) {
                          earlyFailure = caught;
                          break failed;
                        }
                        // A false answer returns before close. The dialog stays open, and accept,
                        // reject and store do not run.
                        if (!confirmed) {
                          return;
                        }
                      } catch (IllegalArgumentException caught) {
                        lateFailure = caught;
                        throw passThrough(lateFailure);
                      }
                      try {
                        registry = (A) co.c(5443249012420632681L, key).get(this);
                        value = flags;
                        if (key <= 0L) {
                          break reject;
                        }
                        if (value == null) {
                          break loadDefault;
                        }
                        // For a positive key and non-null flags, a Boolean method on the registry
                        // value, called with checkKey, overwrites confirmed and so picks the
                        // branch below.
                        Object[] args = co.a(checkKey);
                        Method method = co.d(5441930610707588563L, key);
                        A target = registry;
                        try {
                          confirmed = (Boolean) method.invoke(target, args);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      } catch (IllegalArgumentException caught) {
                        throw passThrough(caught);
                      }
                    }
                    IllegalArgumentException acceptFailure;
                    try {
                      // When confirmed is true, accept is called with both key halves, the
                      // registry value, a static value and a state object. Control then goes on to
                      // the store call.
                      if (confirmed) {
                        Object registryValue = co.c(5443249012420632681L, key).get(this);
                        Object acceptedValue = co.c(5454994161936268671L, key).get(null);
                        Object selection = co.c(5441483771312249853L, key).get(this);
                        // This state query passes a different static value from the check at the
                        // top, so the object handed to accept is a fresh result, not the Boolean
                        // tested there.
                        Object[] args = co.a(co.c(5442640835597129508L, key).get(null), stateKey);
                        Method method = co.d(5443666761629697969L, key);
                        Object state;
                        try {
                          state = method.invoke(selection, args);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        Object[] acceptArgs = co.a(acceptHigh, registryValue, acceptedValue, acceptLow,
                            (com.intellij.ide.Z.S.A) state);
                        Method acceptMethod = co.d(5443533962243520163L, key);
                        try {
                          acceptMethod.invoke(null, acceptArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (key <= 0L) {
                          break done;
                        }
                        if (flags != null) {
                          break store;
                        }
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw passThrough(caught);
                      } catch (IllegalArgumentException rethrown) {
                        acceptFailure = rethrown;
                        throw passThrough(acceptFailure);
                      }
                    }
                    try {
                      // When confirmed is false, the registry value is read again and loadDefault
                      // is left. That loads the static value accept also uses, which is then
                      // passed to the reject call.
                      registry = (A) co.c(5443249012420632681L, key).get(this);
                      break loadDefault;
                    } catch (IllegalArgumentException caught) {
                      acceptFailure = caught;
                    }
                    throw passThrough(acceptFailure);
                  }
                  try {
                    value = co.c(5454994161936268671L, key).get(null);
                  } catch (IllegalArgumentException caught) {
                    pending = caught;
                    throw passThrough(pending);
                  }
                }
                try {
                  // Reject receives the registry value, that static value and rejectKey. For a
                  // positive key with non-null flags, the store call runs next, just as after
                  // accept.
                  Object[] args = co.a(registry, value, rejectKey);
                  Method method = co.d(5443492453618017400L, key);
                  try {
                    method.invoke(null, args);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (key >= 0L) {
                    if (flags == null) {
                      break acceptNow;
                    }
                    break store;
                  }
                  break done;
                } catch (IllegalArgumentException caught) {
                  pending = caught;
                  throw passThrough(pending);
                }
              }
              try {
                throw passThrough(earlyFailure);
              } catch (IllegalArgumentException caught) {
                lateFailure = caught;
              }
              throw passThrough(lateFailure);
            }
            try {
              self = this;
              break accept;
            } catch (IllegalArgumentException caught) {
              pending = caught;
            }
            throw passThrough(pending);
          }
          // Direct accept path, reached when flags is null or the first state check was true. No
          // confirmation is asked.
          Object registryValue = co.c(5443249012420632681L, key).get(self);
          Object acceptedValue = co.c(5454994161936268671L, key).get(null);
          Object selection = co.c(5441483771312249853L, key).get(this);
          Object[] args = co.a(co.c(5442640835597129508L, key).get(null), stateKey);
          Method method = co.d(5443666761629697969L, key);
          Object state;
          try {
            state = method.invoke(selection, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] acceptArgs = co.a(acceptHigh, registryValue, acceptedValue, acceptLow, (com.intellij.ide.Z.S.A) state);
          Method acceptMethod = co.d(5443533962243520163L, key);
          try {
            acceptMethod.invoke(null, acceptArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Store runs after either accept or reject, with storeKey and the registry value. The
        // early return after a refused confirmation never reaches it.
        Object[] storeArgs = co.a(storeKey, co.c(5443249012420632681L, key).get(this));
        Method storeMethod = co.d(5443325021482905991L, key);
        try {
          storeMethod.invoke(null, storeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // DialogWrapper.close sets the exit code and closes the dialog, so whoever showed it sees
      // the exitCode passed in here.
      close(exitCode);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets a service object from a static call, reads a static topic value, and builds a state
   * object from an instance value. It then calls a method on the service with the listener key,
   * topic and that object. createFormPanel hands it to the wrapper as a Runnable.
   */
  private void registerListeners() {
    try {
      long key = 66489264525208L;
      long serviceKey = key ^ 0x693891c12fbdL;
      long stateKey = key ^ 0x47b68eb10141L;
      long listenerKey = key ^ 0x3b5f7491e57L;
      Object[] args = co.a(serviceKey);
      Method method = co.d(5634233862793052608L, key);
      Object service;
      try {
        service = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object topic = co.c(5552471732670921669L, key).get(null);
      Object[] stateArgs = co.a(co.c(5565982389515820359L, key).get(this), stateKey);
      Method stateMethod = co.d(5562039240725395204L, key);
      Object state;
      try {
        state = stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] listenerArgs = co.a(listenerKey, topic, state);
      Method listenerMethod = co.d(5562130572843249156L, key);
      try {
        listenerMethod.invoke(service, listenerArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Hands out runDeferredCancel as a Runnable without running it. createFormPanel exposes this
   * through a Supplier.
   */
  private Runnable deferredAction() {
    return this::runDeferredCancel;
  }

  /**
   * Calls a reflective instance method with a derived key and 0, the OK exit code value. This is
   * the same argument shape doOKAction and doCancelAction use.
   */
  private void runDeferredCancel() {
    try {
      long key = 74545022645358L;
      Object[] args = co.a(key ^ 0x206258537d4cL, 0);
      Method method = co.d(3945877631457143049L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With non-null flags: value true gives the decoded fixed message. Value false asks the registry
   * value: true again gives the fixed message, and false makes a static call turn the registry
   * value into the label text. A null value throws NullPointerException at the unboxing below.
   */
  private void applyOkText(Boolean value) {
    try {
      long key = 15260927706458L;
      long checkKey = key ^ 0x37ba47afea86L;
      long messageKey = key ^ 0x37ae8e208785L;
      long textKey = key ^ 0xadfb8b36a1L;
      String[] flags = Ze.Z();
      String text;
      resolved: {
        A registry;
        fromRegistry: {
          IllegalArgumentException pending;
          fixedText: {
            boolean enabled;
            evaluated: {
              IllegalArgumentException earlyFailure;
              IllegalArgumentException lateFailure;
              failed: {
                try {
                  // With flags null the registry check is skipped, so value alone picks between
                  // the fixed message and the registry-derived text.
                  enabled = value;
                  if (flags == null) {
                    break evaluated;
                  }
                  if (enabled) {
                    break fixedText;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    earlyFailure = rethrown;
                    break failed;
                  }
                }
                try {
                  try {
                    registry = (A) co.c(-4039130267255542767L, key).get(this);
                    if (flags == null) {
                      break fromRegistry;
                    }
                  } catch (IllegalArgumentException caught) {
                    earlyFailure = caught;
                    break failed;
                  }
                  Object[] args = co.a(checkKey);
                  Method method = co.d(-4035804425344030293L, key);
                  A target = registry;
                  try {
                    enabled = (Boolean) method.invoke(target, args);
                    break evaluated;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  lateFailure = caught;
                  throw passThrough(lateFailure);
                }
              }
              try {
                throw passThrough(earlyFailure);
              } catch (IllegalArgumentException caught) {
                lateFailure = caught;
              }
              throw passThrough(lateFailure);
            }
            try {
              if (enabled) {
                break fixedText;
              }
            } catch (IllegalArgumentException caught) {
              pending = caught;
              throw passThrough(pending);
            }
            // The registry value is read here because this point is also reached when the earlier
            // read was skipped.
            registry = (A) co.c(-4039130267255542767L, key).get(this);
            break fromRegistry;
          }
          try {
            // The fixed label comes from a static message call with messageKey, a decoded id and
            // an empty Object[] as its last argument.
            Object[] args = co.a(messageKey, decode(908970450 - (char) -13698, 908970450 - (char) -5459, (int) key),
                new Object[0]);
            Method method = co.d(-4260653937629908291L, key);
            try {
              text = (String) method.invoke(null, args);
              break resolved;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            pending = caught;
          }
          throw passThrough(pending);
        }
        Object[] args = co.a(registry, textKey);
        Method method = co.d(-4035898179513427763L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Applies whichever text was resolved. This runs each time the Consumer registered in init
      // is invoked.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Reports a null @NotNull argument (index 0 or 1) or return value (index 2).
  private static void O(int index) {
    // On the non-null flags path, index 2 picks one decoded format with two arguments, while
    // indexes 0 and 1 share another with three. decode only sees (int) key, the low 32 bits of
    // this constant.
    long key = 79788898535831L;
    String[] flags = Ze.Z();
    String format;
    chosen: {
      try {
        switch (index) {
          case 2:
            break;
          default:
            format = decode(1291039500 + (char) -16244, -1291039500 - 29476, (int) key);
            break chosen;
        }
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      format = decode(1291039500 + (char) -16241, 1291039500 + (char) -14913, (int) key);
    }
    int size;
    sized: {
      IllegalArgumentException pending;
      try {
        size = index;
        if (flags == null) {
          break sized;
        }
        // Array size is 2 for the result case and 3 for either argument case, so formatArgs
        // matches the chosen format's argument count.
        switch (size) {
          case 2:
            size = 2;
            break sized;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalArgumentException rethrown) {
          pending = rethrown;
          throw passThrough(pending);
        }
      }
      try {
        size = 3;
        break sized;
      } catch (IllegalArgumentException caught) {
        pending = caught;
      }
      throw passThrough(pending);
    }
    Object[] formatArgs;
    first: {
      IllegalArgumentException pending;
      third: {
        IllegalArgumentException failure;
        fallback: {
          second: {
            IllegalArgumentException initial;
            rethrow: {
              try {
                formatArgs = new Object[size];
                if (flags == null) {
                  break first;
                }
                // Slot 0 gets one of three decoded strings, one for each of index 0, 1 and 2.
                switch (index) {
                  case 1:
                    break second;
                  case 2:
                    break third;
                  default:
                    break;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                  initial = rethrown;
                  break rethrow;
                }
              }
              try {
                try {
                  formatArgs[0] = decode(1291039500 + (char) -16242, -1291039500 + -(char) -29014, (int) key);
                  if (flags == null) {
                    break second;
                  }
                  break first;
                } catch (IllegalArgumentException caught) {
                  initial = caught;
                }
              } catch (IllegalArgumentException caught) {
                failure = caught;
                break fallback;
              }
            }
            try {
              throw passThrough(initial);
            } catch (IllegalArgumentException caught) {
              failure = caught;
              break fallback;
            }
          }
          try {
            try {
              formatArgs[0] = decode(1291039500 + (char) -16247, -1291039500 - 25049, (int) key);
              if (flags == null) {
                break third;
              }
              break first;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
          } catch (IllegalArgumentException caught) {
            pending = caught;
            throw passThrough(pending);
          }
        }
        try {
          throw passThrough(failure);
        } catch (IllegalArgumentException caught) {
          pending = caught;
          throw passThrough(pending);
        }
      }
      try {
        formatArgs[0] = decode(1291039500 + (char) -16248, -1291039500 + -(char) -32470, (int) key);
        break first;
      } catch (IllegalArgumentException caught) {
        pending = caught;
      }
      throw passThrough(pending);
    }
    filled: {
      IllegalArgumentException pending;
      try {
        // Slot 1 gets one decoded string for the argument cases and another for the result case.
        switch (index) {
          case 2:
            break;
          default:
            formatArgs[1] = decode(1291039500 + (char) -16245, 1291039500 + (char) -28341, (int) key);
            if (flags == null) {
              break;
            }
            break filled;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalArgumentException rethrown) {
          pending = rethrown;
          throw passThrough(pending);
        }
      }
      try {
        formatArgs[1] = decode(1291039500 + (char) -16246, -1291039500 - 30524, (int) key);
        break filled;
      } catch (IllegalArgumentException caught) {
        pending = caught;
      }
      throw passThrough(pending);
    }
    try {
      // Slot 2 exists only in the three-element array, so it is filled only for indexes 0 and 1.
      switch (index) {
        case 2:
          break;
        default:
          formatArgs[2] = decode(1291039500 + (char) -16251, -1291039500 - 21031, (int) key);
          break;
      }
    } catch (IllegalArgumentException caught) {
      try {
        throw passThrough(caught);
      } catch (IllegalArgumentException rethrown) {
        throw passThrough(rethrown);
      }
    }
    RuntimeException error;
    created: {
      String message;
      try {
        // String.format fills the chosen format. Index 2 yields IllegalStateException and the
        // others IllegalArgumentException.
        message = String.format(format, formatArgs);
        switch (index) {
          case 2:
            break;
          default:
            error = new IllegalArgumentException(message);
            break created;
        }
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      error = new IllegalStateException(message);
    }
    // Thrown directly, without rethrow. The IllegalArgumentException handlers in createSouthPanel
    // rethrow it unchanged.
    throw error;
  }

  /**
   * Returns its argument unchanged, so each throw passThrough(e) in this class rethrows the very
   * exception it was given.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e)
  {
    return e;
  }

  // Lazily decrypts an entry of the string table and caches it.
  private static String decode(int id, int seed, int key)
  {
    // The low 16 bits of id ^ key ^ 0x3A0A must land in 0..12, the length of both arrays, or the
    // array access throws ArrayIndexOutOfBoundsException.
    int hash = (id ^ key ^ 0x3A0A) & 0xFFFF;
    // Each slot is decoded once and then served from the cache, so seed only matters on the first
    // call for a given slot.
    if (plainCache[hash] == null)
    {
      char[] chars = cipherTexts[hash].toCharArray();
      int shiftVal;
      // The first char's low byte picks an offset from a fixed table of values. Byte 255 has no
      // case and falls to the default of 194.
      switch (chars[0] & 0xFF)
      {
      default:
        shiftVal = 194;
        break;
      case 0:
        shiftVal = 196;
        break;
      case 1:
        shiftVal = 161;
        break;
      case 2:
        shiftVal = 237;
        break;
      case 3:
        shiftVal = 32;
        break;
      case 4:
        shiftVal = 73;
        break;
      case 5:
        shiftVal = 219;
        break;
      case 6:
        shiftVal = 190;
        break;
      case 7:
        shiftVal = 222;
        break;
      case 8:
        shiftVal = 103;
        break;
      case 9:
        shiftVal = 243;
        break;
      case 10:
        shiftVal = 40;
        break;
      case 11:
        shiftVal = 107;
        break;
      case 12:
        shiftVal = 23;
        break;
      case 13:
        shiftVal = 232;
        break;
      case 14:
        shiftVal = 85;
        break;
      case 15:
        shiftVal = 165;
        break;
      case 16:
        shiftVal = 63;
        break;
      case 17:
        shiftVal = 11;
        break;
      case 18:
        shiftVal = 187;
        break;
      case 19:
        shiftVal = 242;
        break;
      case 20:
        shiftVal = 136;
        break;
      case 21:
        shiftVal = 117;
        break;
      case 22:
        shiftVal = 183;
        break;
      case 23:
        shiftVal = 6;
        break;
      case 24:
        shiftVal = 203;
        break;
      case 25:
        shiftVal = 60;
        break;
      case 26:
        shiftVal = 64;
        break;
      case 27:
        shiftVal = 39;
        break;
      case 28:
        shiftVal = 255;
        break;
      case 29:
        shiftVal = 168;
        break;
      case 30:
        shiftVal = 148;
        break;
      case 31:
        shiftVal = 248;
        break;
      case 32:
        shiftVal = 54;
        break;
      case 33:
        shiftVal = 254;
        break;
      case 34:
        shiftVal = 114;
        break;
      case 35:
        shiftVal = 229;
        break;
      case 36:
        shiftVal = 45;
        break;
      case 37:
        shiftVal = 233;
        break;
      case 38:
        shiftVal = 253;
        break;
      case 39:
        shiftVal = 120;
        break;
      case 40:
        shiftVal = 140;
        break;
      case 41:
        shiftVal = 95;
        break;
      case 42:
        shiftVal = 74;
        break;
      case 43:
        shiftVal = 195;
        break;
      case 44:
        shiftVal = 147;
        break;
      case 45:
        shiftVal = 184;
        break;
      case 46:
        shiftVal = 96;
        break;
      case 47:
        shiftVal = 180;
        break;
      case 48:
        shiftVal = 230;
        break;
      case 49:
        shiftVal = 167;
        break;
      case 50:
        shiftVal = 65;
        break;
      case 51:
        shiftVal = 129;
        break;
      case 52:
        shiftVal = 88;
        break;
      case 53:
        shiftVal = 157;
        break;
      case 54:
        shiftVal = 46;
        break;
      case 55:
        shiftVal = 25;
        break;
      case 56:
        shiftVal = 49;
        break;
      case 57:
        shiftVal = 174;
        break;
      case 58:
        shiftVal = 16;
        break;
      case 59:
        shiftVal = 135;
        break;
      case 60:
        shiftVal = 90;
        break;
      case 61:
        shiftVal = 210;
        break;
      case 62:
        shiftVal = 76;
        break;
      case 63:
        shiftVal = 224;
        break;
      case 64:
        shiftVal = 98;
        break;
      case 65:
        shiftVal = 202;
        break;
      case 66:
        shiftVal = 217;
        break;
      case 67:
        shiftVal = 241;
        break;
      case 68:
        shiftVal = 209;
        break;
      case 69:
        shiftVal = 127;
        break;
      case 70:
        shiftVal = 250;
        break;
      case 71:
        shiftVal = 156;
        break;
      case 72:
        shiftVal = 38;
        break;
      case 73:
        shiftVal = 146;
        break;
      case 74:
        shiftVal = 61;
        break;
      case 75:
        shiftVal = 128;
        break;
      case 76:
        shiftVal = 14;
        break;
      case 77:
        shiftVal = 102;
        break;
      case 78:
        shiftVal = 68;
        break;
      case 79:
        shiftVal = 247;
        break;
      case 80:
        shiftVal = 155;
        break;
      case 81:
        shiftVal = 223;
        break;
      case 82:
        shiftVal = 0;
        break;
      case 83:
        shiftVal = 2;
        break;
      case 84:
        shiftVal = 236;
        break;
      case 85:
        shiftVal = 143;
        break;
      case 86:
        shiftVal = 251;
        break;
      case 87:
        shiftVal = 86;
        break;
      case 88:
        shiftVal = 89;
        break;
      case 89:
        shiftVal = 170;
        break;
      case 90:
        shiftVal = 207;
        break;
      case 91:
        shiftVal = 204;
        break;
      case 92:
        shiftVal = 176;
        break;
      case 93:
        shiftVal = 59;
        break;
      case 94:
        shiftVal = 231;
        break;
      case 95:
        shiftVal = 186;
        break;
      case 96:
        shiftVal = 189;
        break;
      case 97:
        shiftVal = 92;
        break;
      case 98:
        shiftVal = 28;
        break;
      case 99:
        shiftVal = 22;
        break;
      case 100:
        shiftVal = 246;
        break;
      case 101:
        shiftVal = 66;
        break;
      case 102:
        shiftVal = 80;
        break;
      case 103:
        shiftVal = 3;
        break;
      case 104:
        shiftVal = 164;
        break;
      case 105:
        shiftVal = 221;
        break;
      case 106:
        shiftVal = 235;
        break;
      case 107:
        shiftVal = 171;
        break;
      case 108:
        shiftVal = 142;
        break;
      case 109:
        shiftVal = 244;
        break;
      case 110:
        shiftVal = 91;
        break;
      case 111:
        shiftVal = 47;
        break;
      case 112:
        shiftVal = 9;
        break;
      case 113:
        shiftVal = 57;
        break;
      case 114:
        shiftVal = 227;
        break;
      case 115:
        shiftVal = 192;
        break;
      case 116:
        shiftVal = 78;
        break;
      case 117:
        shiftVal = 20;
        break;
      case 118:
        shiftVal = 75;
        break;
      case 119:
        shiftVal = 72;
        break;
      case 120:
        shiftVal = 110;
        break;
      case 121:
        shiftVal = 206;
        break;
      case 122:
        shiftVal = 220;
        break;
      case 123:
        shiftVal = 105;
        break;
      case 124:
        shiftVal = 137;
        break;
      case 125:
        shiftVal = 17;
        break;
      case 126:
        shiftVal = 43;
        break;
      case 127:
        shiftVal = 84;
        break;
      case 128:
        shiftVal = 77;
        break;
      case 129:
        shiftVal = 101;
        break;
      case 130:
        shiftVal = 145;
        break;
      case 131:
        shiftVal = 239;
        break;
      case 132:
        shiftVal = 144;
        break;
      case 133:
        shiftVal = 94;
        break;
      case 134:
        shiftVal = 152;
        break;
      case 135:
        shiftVal = 51;
        break;
      case 136:
        shiftVal = 82;
        break;
      case 137:
        shiftVal = 50;
        break;
      case 138:
        shiftVal = 31;
        break;
      case 139:
        shiftVal = 118;
        break;
      case 140:
        shiftVal = 26;
        break;
      case 141:
        shiftVal = 177;
        break;
      case 142:
        shiftVal = 126;
        break;
      case 143:
        shiftVal = 93;
        break;
      case 144:
        shiftVal = 121;
        break;
      case 145:
        shiftVal = 71;
        break;
      case 146:
        shiftVal = 100;
        break;
      case 147:
        shiftVal = 35;
        break;
      case 148:
        shiftVal = 181;
        break;
      case 149:
        shiftVal = 163;
        break;
      case 150:
        shiftVal = 133;
        break;
      case 151:
        shiftVal = 58;
        break;
      case 152:
        shiftVal = 173;
        break;
      case 153:
        shiftVal = 113;
        break;
      case 154:
        shiftVal = 97;
        break;
      case 155:
        shiftVal = 150;
        break;
      case 156:
        shiftVal = 5;
        break;
      case 157:
        shiftVal = 160;
        break;
      case 158:
        shiftVal = 141;
        break;
      case 159:
        shiftVal = 7;
        break;
      case 160:
        shiftVal = 37;
        break;
      case 161:
        shiftVal = 116;
        break;
      case 162:
        shiftVal = 15;
        break;
      case 163:
        shiftVal = 234;
        break;
      case 164:
        shiftVal = 112;
        break;
      case 165:
        shiftVal = 12;
        break;
      case 166:
        shiftVal = 29;
        break;
      case 167:
        shiftVal = 252;
        break;
      case 168:
        shiftVal = 122;
        break;
      case 169:
        shiftVal = 151;
        break;
      case 170:
        shiftVal = 30;
        break;
      case 171:
        shiftVal = 185;
        break;
      case 172:
        shiftVal = 216;
        break;
      case 173:
        shiftVal = 198;
        break;
      case 174:
        shiftVal = 130;
        break;
      case 175:
        shiftVal = 53;
        break;
      case 176:
        shiftVal = 197;
        break;
      case 177:
        shiftVal = 109;
        break;
      case 178:
        shiftVal = 249;
        break;
      case 179:
        shiftVal = 36;
        break;
      case 180:
        shiftVal = 214;
        break;
      case 181:
        shiftVal = 18;
        break;
      case 182:
        shiftVal = 24;
        break;
      case 183:
        shiftVal = 34;
        break;
      case 184:
        shiftVal = 159;
        break;
      case 185:
        shiftVal = 238;
        break;
      case 186:
        shiftVal = 48;
        break;
      case 187:
        shiftVal = 240;
        break;
      case 188:
        shiftVal = 111;
        break;
      case 189:
        shiftVal = 208;
        break;
      case 190:
        shiftVal = 42;
        break;
      case 191:
        shiftVal = 213;
        break;
      case 192:
        shiftVal = 175;
        break;
      case 193:
        shiftVal = 19;
        break;
      case 194:
        shiftVal = 104;
        break;
      case 195:
        shiftVal = 13;
        break;
      case 196:
        shiftVal = 225;
        break;
      case 197:
        shiftVal = 228;
        break;
      case 198:
        shiftVal = 153;
        break;
      case 199:
        shiftVal = 211;
        break;
      case 200:
        shiftVal = 178;
        break;
      case 201:
        shiftVal = 149;
        break;
      case 202:
        shiftVal = 179;
        break;
      case 203:
        shiftVal = 199;
        break;
      case 204:
        shiftVal = 87;
        break;
      case 205:
        shiftVal = 70;
        break;
      case 206:
        shiftVal = 41;
        break;
      case 207:
        shiftVal = 131;
        break;
      case 208:
        shiftVal = 83;
        break;
      case 209:
        shiftVal = 226;
        break;
      case 210:
        shiftVal = 79;
        break;
      case 211:
        shiftVal = 201;
        break;
      case 212:
        shiftVal = 52;
        break;
      case 213:
        shiftVal = 69;
        break;
      case 214:
        shiftVal = 169;
        break;
      case 215:
        shiftVal = 138;
        break;
      case 216:
        shiftVal = 132;
        break;
      case 217:
        shiftVal = 188;
        break;
      case 218:
        shiftVal = 81;
        break;
      case 219:
        shiftVal = 27;
        break;
      case 220:
        shiftVal = 193;
        break;
      case 221:
        shiftVal = 200;
        break;
      case 222:
        shiftVal = 33;
        break;
      case 223:
        shiftVal = 158;
        break;
      case 224:
        shiftVal = 218;
        break;
      case 225:
        shiftVal = 10;
        break;
      case 226:
        shiftVal = 56;
        break;
      case 227:
        shiftVal = 154;
        break;
      case 228:
        shiftVal = 106;
        break;
      case 229:
        shiftVal = 115;
        break;
      case 230:
        shiftVal = 44;
        break;
      case 231:
        shiftVal = 62;
        break;
      case 232:
        shiftVal = 108;
        break;
      case 233:
        shiftVal = 21;
        break;
      case 234:
        shiftVal = 166;
        break;
      case 235:
        shiftVal = 134;
        break;
      case 236:
        shiftVal = 124;
        break;
      case 237:
        shiftVal = 162;
        break;
      case 238:
        shiftVal = 8;
        break;
      case 239:
        shiftVal = 67;
        break;
      case 240:
        shiftVal = 125;
        break;
      case 241:
        shiftVal = 55;
        break;
      case 242:
        shiftVal = 191;
        break;
      case 243:
        shiftVal = 205;
        break;
      case 244:
        shiftVal = 1;
        break;
      case 245:
        shiftVal = 119;
        break;
      case 246:
        shiftVal = 182;
        break;
      case 247:
        shiftVal = 215;
        break;
      case 248:
        shiftVal = 123;
        break;
      case 249:
        shiftVal = 212;
        break;
      case 250:
        shiftVal = 4;
        break;
      case 251:
        shiftVal = 139;
        break;
      case 252:
        shiftVal = 99;
        break;
      case 253:
        shiftVal = 172;
        break;
      case 254:
        shiftVal = 245;
      }

      int offset = shiftVal;
      int mixed;
      // Both starting keys are seed ^ key minus the offset, wrapped into 0..255. For mixed 0x1234
      // and offset 64, evenKey is 0x34 - 64 = -12 + 256 = 244 and oddKey is 0x12 - 64 = -46 + 256
      // = 210.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0)
      {
        evenKey += 256;
      }
      // Only bits 8 to 15 of mixed feed oddKey; bits above 15 have no effect on either key.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0)
      {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey. Each key is then rotated and XORed
      // with the char just produced, so every output char depends on all earlier ones of the same
      // parity.
      for (int i = 0; i < chars.length; i++)
      {
        int parity = i % 2;
        int current = i;
        char ch = chars[current];
        if (parity == 0)
        {
          chars[current] = (char) (ch ^ evenKey);
          // (k >>> 3 | k << 5) & 0xff rotates k right by 3 within 8 bits, turning 244 (11110100)
          // into 158 (10011110) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else
        {
          chars[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned, so later lookups of this slot return the same instance as any equal interned
      // string.
      plainCache[hash] = new String(chars).intern();
    }
    return plainCache[hash];
  }

  // Lets checked exceptions from reflective targets pass through unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so thrown leaves unchanged whatever its type. T is
    // inferred as RuntimeException at each call, which lets checked exceptions escape without a
    // throws clause. The RuntimeException return type lets callers write throw rethrow(x) so the
    // compiler treats the path as ending; the method itself never returns.
    throw (T) thrown;
  }
}
