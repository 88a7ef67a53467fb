/*
 * A modal DialogWrapper that sets its title, center panel, south button row and OK-button text
 * from values produced by methods it calls through reflection, each Method obtained from f6.d with
 * a long constant and a per-call key. The constructors rebuild a 48-bit key, choose the title from
 * a Boolean flag, store three collaborators and disable Cancel. init registers U(Boolean) as a
 * Consumer that rewrites the OK text, and createSouthPanel rebuilds the button row around a UD
 * part and a box of buttons. H(int, long) runs the confirm, report, record and save steps before
 * close. Display strings come lazily from table a through a(int, int, int), and every throwable
 * leaves through rethrow$ unchecked.
 */
package com.intellij.ide.H.H;

import com.intellij.ide.H.W.U;
import com.intellij.ide.H.d.f6;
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

public class Ut
  extends DialogWrapper
{
  /**
   * Set once in the main constructor from its callback argument and never reassigned;
   * createSouthPanel passes a value of this same type, read from a field of this dialog, into the
   * UD it builds.
   */
  private final com.intellij.ide.H.H.H.t H;
  /**
   * Set once from actionHandler. H(int, long) and U(Boolean) read values of type x from a field of
   * this dialog and call methods on them.
   */
  private final x U;
  /**
   * Set once from contextPresenter; when the key-taking constructor is used, this is the P it
   * builds from the same actionHandler.
   */
  private final Q W;
  /**
   * Encoded entries, filled only by the static initializer and not changed afterwards; a(int, int,
   * int) reads one entry per slot.
   */
  private static final String[] a;
  /**
   * Cache parallel to a, with the same 13 slots. A slot stays null until a(int, int, int) decodes
   * it, and the cached value is returned from then on.
   */
  private static final String[] b;

  // Fills the encoded string table that a(int, int, int) decodes on demand.
  static {
    // Thirteen slots, one per encoded chunk; count is the next free slot and grows by one for each
    // finished chunk in either pass.
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The length of the first chunk is this constant. Each later length is the char that directly
    // follows the previous chunk in data, so the layout is chunk, length char, chunk, length char,
    // and so on.
    char chunkLength = '!';
    // Starts at -1 so that the increment at the top of the loop makes the first chunk start at
    // position 0; the same increment later skips each inline length char.
    int offset = -1;
    outer:
    while (true) {
      // The first pass XORs with seed 69. When its data runs out, the seed is switched to 112 for
      // the second pass.
      int seed = 69;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Stage -1 marks the first pass and takes the default branch of the switch below; stage 0
      // marks the second pass.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] target = chars;
        int mask = seed;
        int pending;
        // With two or more chars the end-of-chunk check runs before any char is transformed. With
        // fewer, one char is transformed before the first check.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] targetCopy = target;
            int maskCopy = mask;
            limit = limitCopy;
            // Once index reaches the chunk length, the array has been rewritten in place and
            // becomes the interned entry.
            if (limitCopy <= index) {
              String value = new String(target).intern();
              int limitSnapshot = limit;
              // Both branches store the entry and read the next length char if any data remains.
              // They differ only in what happens when their data set is exhausted.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // The end of the second pass publishes the filled table and allocates the decode
                  // cache with the same 13 slots.
                  a = decoded;
                  b = new String[13];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  // The end of the first pass switches to the second data set with an initial
                  // chunk length of 16. Offset is reset to -1 so the second pass also starts at
                  // position 0.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Every chunk after the switch uses seed 112 and stage 0. That sends its completion
              // through case 0, which on exhaustion publishes the table.
              seed = 112;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskValue = mask;
          char[] buffer = target;
          int position = index;
          while (true) {
            char[] current = buffer;
            int currentPosition = position;
            int currentMask = maskValue;
            char ch = buffer[position];
            int xorKey;
            // The per-position key cycles with period 7. For example, index 9 gives 9 % 7 = 2,
            // which selects 127; index 14 comes back to 73.
            switch (index % 7) {
              case 0:
                xorKey = 73;
                break;
              case 1:
                xorKey = 95;
                break;
              case 2:
                xorKey = 127;
                break;
              case 3:
                xorKey = 15;
                break;
              case 4:
                xorKey = 109;
                break;
              case 5:
                xorKey = 29;
                break;
              default:
                xorKey = 119;
                break;
            }
            // Each char is XORed with the seed combined with the position key and written back
            // into the chunk's own array. That array is what new String(target) turns into the
            // entry.
            current[currentPosition] = (char) (ch ^ (currentMask ^ xorKey));
            index++;
            // mask holds the seed, which is 69 or 112 and so not zero. Control therefore always
            // goes back to the end-of-chunk check after each char.
            if (mask != 0) {
              pending = 1;
              break;
            }
            maskValue = mask;
            buffer = target;
            position = mask;
          }
        }
      }
    }
  }

  // Splits the derived key into the three parts the main constructor expects.
  Ut(
    com.intellij.ide.H.H.H.t callback,
    long dialogKey,
    x actionHandler
  ){
    // The same XOR mask is applied to dialogKey for all three parts: bits 32 and up become the
    // int, bits 16 to 31 the short and bits 0 to 15 the last int. For example, a masked value of
    // 0x000100020003 splits into 1, 2 and 3. P receives the key under a different mask.
    this(
      callback,
      (int) ((dialogKey ^ 0x63545f4381b6L) >>> 32),
      actionHandler,
      (short) (int) ((dialogKey ^ 0x63545f4381b6L) << 32 >>> 48),
      new P(actionHandler, dialogKey ^ 0x1ba60ed8ed5bL),
      (int) ((dialogKey ^ 0x63545f4381b6L) << 48 >>> 48)
    );
  }

  /**
   * Main constructor: recombines the three key parts, picks and sets the title, stores the
   * collaborators, disables Cancel, then runs one more reflective call on this dialog.
   */
  Ut(
    com.intellij.ide.H.H.H.t callback,
    int dialogKey,
    x actionHandler,
    short contextWidth,
    Q contextPresenter,
    int dialogBoxId
    )
  {
    // true is DialogWrapper's canBeParent flag, so dialogs opened from this one may use it as
    // their parent.
    super(true);
    // Reverses the split done by the other constructor. Shifting the short left 48 and then right
    // 32 without sign drops its sign extension. So a middle part of (short) 0x8000 lands only in
    // bits 16 to 31, and a high part of 1 with parts 2 and 3 rebuilds 0x000100020003.
    long key = (long) dialogKey << 32 | (long) contextWidth << 48 >>> 32 | (long) dialogBoxId << 48 >>> 48;
    // Every later key is this rebuilt key XORed with a fixed mask, so all of them depend on the
    // caller passing the matching parts.
    long providerKey = key ^ 0x13beac6a1970L;
    long titleKey = key ^ 0x639bbf36aea7L;
    // The title call takes its key as high, middle and low parts, split the same way as in the
    // other constructor.
    int titleKeyHigh = (int) (titleKey >>> 32);
    int titleKeyMiddle = (int) (titleKey << 32 >>> 48);
    int titleKeyLow = (int) (titleKey << 48 >>> 48);
    try {
      // First step: a static call returns a provider object. Its Boolean result in the next step
      // decides which title entry is used.
      Object[] providerArgs = f6.a(providerKey);
      Method providerMethod = f6.d(7967418274159454889L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own throwable reaches the outer catch.
        // Each reflective call in this class follows the same pattern.
        throw e.getTargetException();
      }
      Object[] flagArgs = f6.d();
      Method flagMethod = f6.d(7911834222000562570L, key);
      boolean enabled;
      try {
        // Unboxing the result means a null Boolean from this call would throw
        // NullPointerException, not fall into the else branch.
        enabled = (Boolean) flagMethod.invoke(provider, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches pass the same key parts and an empty Object[] to the same title method. Only
      // the table entry differs with the flag.
      if (enabled) {
        Object[] titleArgs = f6.a(titleKeyHigh, (short) titleKeyMiddle, titleKeyLow, a(-1984137660 - 4355, 1984137660 + 29588, (int) key),
          new Object[0]);
        Method titleMethod = f6.d(7993454321510471351L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = f6.a(titleKeyHigh, (short) titleKeyMiddle, titleKeyLow, a(-1984137660 - 4356, -1984137660 - 6890, (int) key),
          new Object[0]);
        Method titleMethod = f6.d(7993454321510471351L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title is set before the fields below are assigned, so it depends only on the provider
      // flag and the key.
      setTitle(title);
      // The fields are assigned before the final reflective call, so that call can read them
      // through this dialog.
      H = callback;
      U = actionHandler;
      W = contextPresenter;
      // Cancel is disabled here; init later hides its button, and doCancelAction is overridden, so
      // there are three separate places that shape Cancel.
      getCancelAction().setEnabled(false);
      Object[] initArgs = f6.d();
      Method initMethod = f6.d(7911898970136991454L, key);
      try {
        // Last step of construction; the return skips the outer catch on success.
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ always throws, so the outer throw never runs; it only tells the compiler that
      // this path ends.
      throw rethrow$(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 105085874645489L;
      long listenerKey = key ^ 0x543082ebdaddL;
      // super.init() must run first because DialogWrapper builds its panels and buttons there.
      // Both the field read and the getButton call below rely on that having happened.
      super.init();
      // The object the listener is registered on is read from a field of this dialog.
      Object target = f6.c(-6100127252882246613L, key).get(this);
      // Registers this::U, the U(Boolean) overload, as a Consumer, so each Boolean delivered later
      // re-runs that method and resets the OK button text. A static field value and a derived key
      // are passed with it.
      Object[] args = f6.a(f6.c(-6099246690654494368L, key).get(null), listenerKey, (Consumer<Boolean>) this::U);
      Method method = f6.d(-6098708135315141399L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getButton finds the Cancel button only once super.init() has created the button row;
      // hiding it here leaves Cancel out of view while its action stays disabled.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 74529349352037L;
      long showKey = key ^ 0x1ee677474fe4L;
      // Passes a field value of this dialog and the three parts of the derived key, split as in
      // the constructors.
      Object[] args = f6.a(f6.c(-5130395542221629178L, key).get(this), (int) (showKey >>> 32),
        (short) (int) (showKey << 32 >>> 48), (int) (showKey << 48 >>> 48));
      Method method = f6.d(-5129670794064129994L, key);
      try {
        // Runs before super.show(); for this modal dialog super.show() does not return until the
        // dialog closes, so this call comes before the user can interact.
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The dialog is displayed only if the reflective call above completes without throwing.
      super.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Answers a yes/no query about a state object held by this dialog. The three parameters are the
   * parts of a 48-bit key, split the way the constructors split theirs.
   */
  public boolean U(int integer1, short category, int integer2) {
    try {
      // Rebuilt exactly as in the main constructor; the short's sign extension is cleared by the
      // left and right shifts.
      long key = (long) integer1 << 32 | (long) category << 48 >>> 32 | (long) integer2 << 48 >>> 48;
      long stateKey = key ^ 0x19f21c572ebbL;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      // A field of this dialog holds the object queried; the query passes a static field value
      // plus the derived key parts.
      Object states = f6.c(-7784243672228819836L, key).get(this);
      Object[] args = f6.a(f6.c(-7785546758340093489L, key).get(null), stateKeyHigh, (short) stateKeyMiddle, stateKeyLow);
      Method method = f6.d(-7784558430108132871L, key);
      Object result;
      try {
        result = method.invoke(states, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null result would throw NullPointerException on unboxing, not return false.
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Returning null tells DialogWrapper to put no border around the content pane;
    // createSouthPanel sets its own border on the button row.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 115162194835834L;
      // 1 is the value DialogWrapper uses as CANCEL_EXIT_CODE. super.doCancelAction() is not
      // called, so closing depends on the invoked method.
      Object[] args = f6.a(1, key ^ 0x2d9675c5c56aL);
      Method method = f6.d(-299635908605585523L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 84895523211073L;
      // 0 is the value DialogWrapper uses as OK_EXIT_CODE. super.doOKAction() is not called here,
      // and the close step depends on the invoked method.
      Object[] args = f6.a(0, key ^ 0x81d7bf23b51L);
      Method method = f6.d(426820731027532214L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  protected JPanel createSouthPanel(
    @NotNull List<? extends JButton> leftButtons,
    @NotNull List<? extends JButton> rightButtons,
    boolean hasHelpButton)
  {
    try {
      long key = 6004596442624L;
      // thirdFormKey goes to the call that builds the leading component of the button box, and
      // split goes to the UD constructor; both are masks of the same base key.
      long thirdFormKey = key ^ 0x125d8b507b5aL;
      long split = key ^ 0x23c3ece66edaL;
      // flowState is tested throughout this method. With null, both lists are checked and every
      // right-hand button is added; with a non-null value, the checks are reduced and the loop
      // below stops early.
      String[] flowState = z.U();
      List checkedButtons;
      check: {
        useRight: {
          IllegalArgumentException failure;
          try {
            // With a null flowState, a null leftButtons triggers the call with 0 and a null
            // rightButtons the call with 1 below. With a non-null flowState, only leftButtons is
            // checked, using 1. The numbers 0, 1 and 2 match the cases that U(int) tells apart.
            checkedButtons = leftButtons;
            if (flowState != null) {
              break check;
            }
            if (checkedButtons != null) {
              break useRight;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] args = f6.a(0);
            Method method = f6.d(-8888161915982511664L, key);
            try {
              method.invoke(null, args);
              break useRight;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        checkedButtons = rightButtons;
      }
      try {
        if (checkedButtons == null) {
          Object[] args = f6.a(1);
          Method method = f6.d(-8888161915982511664L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The default panel is built from both lists, but removeAll below discards its contents.
      // After that only rightButtons are re-added, so leftButtons appear only if the loop exits
      // early and the default panel is returned.
      JPanel southPanel = super.createSouthPanel(leftButtons, rightButtons, hasHelpButton);
      JBBox buttonsBox = JBBox.createHorizontalBox();
      // The leading component is produced by a method invoked on this dialog with thirdFormKey,
      // and must be a JComponent or the cast fails.
      Object[] panelArgs = f6.a(thirdFormKey);
      Method panelMethod = f6.d(-8888080681538889217L, key);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) panelMethod.invoke(this, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonsBox.add(buttonPanel);
      // A fixed 20-pixel gap separates the leading component from the buttons.
      buttonsBox.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = f6.d();
      Method iteratorMethod = f6.d(-8685319783217939566L, key);
      Iterator iterator;
      try {
        // The iterator and its hasNext and next calls all go through reflection. Buttons are still
        // added in the list's own order, and each element must be a JButton.
        iterator = (Iterator) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = f6.d();
        Method hasNextMethod = f6.d(-8688820772056430834L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = f6.d();
          Method nextMethod = f6.d(-8688716509548870574L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          try {
            buttonsBox.add(button);
            // With a non-null flowState the loop breaks after the first button, which skips the
            // removeAll and re-layout steps, so the default panel from super is returned
            // unchanged.
            if (flowState != null) {
              break;
            }
            if (flowState == null) {
              continue;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
        }
        // Replace the default layout with the status part and the collected buttons.
        southPanel.removeAll();
        // The UD status part is built from a field value of this dialog and the split key. Both
        // layout constraint strings come from the decode table, so they depend on key matching the
        // slots used.
        southPanel.add(new UD((com.intellij.ide.H.H.H.t) f6.c(-8888236011802715174L, key).get(this), split),
          a(232124970 + (char) -26114, -232256040 - -(char) -1017, (int) key));
        southPanel.add(buttonsBox, a(232124970 + (char) -26113, -232124970 + -(char) -6607, (int) key));
        // removeAll does not touch the border, but the panel gets DialogWrapper's default border
        // explicitly, since createContentPaneBorder returns null.
        southPanel.setBorder(createDefaultBorder());
        break;
      }
      try {
        // Null-result check using code 2; as written it runs after southPanel has already been
        // used.
        if (southPanel == null) {
          Object[] args = f6.a(2);
          Method method = f6.d(-8888161915982511664L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return southPanel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long key = 28894348327325L;
      // Three field values of this dialog and a derived key go to a static call. Its result is
      // cast to JPanel, so any other component type fails with ClassCastException.
      Object[] args = f6.a(f6.c(4268210960182977607L, key).get(this), f6.c(4266445829060647678L, key).get(this),
        key ^ 0x373ca342f019L, f6.c(4265336639096089150L, key).get(this));
      Method method = f6.d(4265425257198492741L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the button panel: it looks up a presentation from the dialog's states, attaches a
   * refresh supplier, creates a w panel from it and registers H() as the panel's action.
   */
  private JComponent U(long propertyKey) {
    try {
      // Four keys are derived from propertyKey with fixed masks. The state and panel keys are
      // split into high, middle and low parts like the constructor keys.
      long stateKey = propertyKey ^ 0x6040941542bfL;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long refreshKey = propertyKey ^ 0x66d64e138641L;
      long panelKey = propertyKey ^ 0x2adcff03f38cL;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long actionKey = propertyKey ^ 0x10838cf3707aL;
      // Same lookup pattern as U(int, short, int): the states object from a field of this dialog
      // is queried with a static field value and the state key parts.
      Object states = f6.c(-925591625113472L, propertyKey).get(this);
      Object[] args = f6.a(f6.c(-4188955946191734L, propertyKey).get(null), stateKeyHigh, (short) stateKeyMiddle, stateKeyLow);
      Method method = f6.d(-3438273248381443L, propertyKey);
      Object state;
      try {
        state = method.invoke(states, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The looked-up state is expected to be a u; anything else fails this cast.
      u presentation = (u) state;
      // The Supplier returns U(), so each time it is asked it hands out a fresh Runnable that runs
      // U_3.
      Object[] refreshArgs = f6.a(refreshKey, f6.c(-4102508660536456L, propertyKey).get(null), (Supplier<Runnable>) this::U);
      Method refreshMethod = f6.d(-4038804066237403L, propertyKey);
      try {
        refreshMethod.invoke(presentation, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order is high part, presentation, middle part, low part; the key parts are not
      // adjacent here.
      Object[] panelArgs = f6.a(panelKeyHigh, presentation, (short) panelKeyMiddle, panelKeyLow);
      Method panelMethod = f6.d(-3971164418052955L, propertyKey);
      com.intellij.ide.H.H.U.w createdPanel;
      try {
        createdPanel = (com.intellij.ide.H.H.U.w) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.H.H.U.w buttonsPanel = createdPanel;
      // Registers this::H, the no-argument overload, as the panel's Runnable. The panel is
      // returned only after that registration succeeds.
      Object[] actionArgs = f6.a(actionKey, (Runnable) this::H);
      Method actionMethod = f6.d(-2794393383793358L, propertyKey);
      try {
        actionMethod.invoke(buttonsPanel, actionArgs);
        return buttonsPanel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Runs the closing steps: an optional confirmation, then report or record, then save, then
   * close(price). The roomKey sign and flowState choose which steps run.
   */
  private void H(int price, long roomKey) {
    try {
      // Six masks of roomKey serve the state query, confirmation, handler answer, report, record
      // and save steps; the state and report keys are split into three parts.
      long stateKey = roomKey ^ 0x32402ee083f5L;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long confirmKey = roomKey ^ 0x46c3cb752577L;
      long answerKey = roomKey ^ 0x51d8417991c3L;
      long reportKey = roomKey ^ 0x4bcac79a5ff7L;
      int reportKeyHigh = (int) (reportKey >>> 32);
      int reportKeyMiddle = (int) (reportKey << 32 >>> 48);
      int reportKeyLow = (int) (reportKey << 48 >>> 48);
      long recordKey = roomKey ^ 0x6d6d67201fd1L;
      long saveKey = roomKey ^ 0x4f9cadc7f107L;
      // The trace in the comments below assumes flowState is null; with a non-null value the
      // method jumps straight to the report, save and close steps.
      String[] flowState = z.U();
      closeDialog: {
        save: {
          Ut dialog;
          report: {
            IllegalArgumentException failure;
            skipChecks: {
              IllegalArgumentException failure1;
              IllegalArgumentException failure2;
              failed: {
                try {
                  dialog = this;
                  if (flowState != null) {
                    break report;
                  }
                  Object states = f6.c(4519050159598838218L, roomKey).get(dialog);
                  Object[] args = f6.a(f6.c(4519931546467464321L, roomKey).get(null), stateKeyHigh, (short) stateKeyMiddle, stateKeyLow);
                  Method method = f6.d(4519814022712161463L, roomKey);
                  Object result;
                  try {
                    result = method.invoke(states, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // If the state query answers true, the confirmation and handler steps are
                  // skipped and the method goes straight to report, save and close.
                  if ((Boolean) result) {
                    break skipChecks;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw a(e);
                  } catch (IllegalArgumentException rethrown) {
                    failure1 = rethrown;
                    break failed;
                  }
                }
                x handler;
                Object recordTarget;
                record: {
                  loadDefault: {
                    boolean confirmed;
                    checkAnswer: {
                      try {
                        try {
                          // The confirmation call receives the handler from a field, the confirm
                          // key and the root pane as parent component; its Boolean decides whether
                          // to continue.
                          Object[] args = f6.a(f6.c(4519409007918997363L, roomKey).get(this), confirmKey,
                            getRootPane());
                          Method method = f6.d(4520037824418550829L, roomKey);
                          try {
                            confirmed = (Boolean) method.invoke(null, args);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (flowState != null) {
                            break checkAnswer;
                          }
                        } catch (IllegalArgumentException e) {
                          failure1 = e;
                          break failed;
                        }
                        if (!confirmed) {
                          // Declined confirmation returns without close, so the dialog stays open
                          // and nothing is recorded or saved.
                          return;
                        }
                      } catch (IllegalArgumentException e) {
                        failure2 = e;
                        throw a(failure2);
                      }
                      try {
                        handler = (x) f6.c(4519409007918997363L, roomKey).get(this);
                        recordTarget = flowState;
                        // A negative roomKey records with recordTarget still equal to flowState,
                        // which is null on this path, and then closes without saving.
                        if (roomKey < 0L) {
                          break record;
                        }
                        if (recordTarget != null) {
                          break loadDefault;
                        }
                        // The handler is asked a second yes/no question with answerKey. Its result
                        // reuses the confirmed variable and chooses between reporting and
                        // recording.
                        Object[] args = f6.a(answerKey);
                        Method method = f6.d(4519449741721366234L, roomKey);
                        x answerHandler = handler;
                        try {
                          confirmed = (Boolean) method.invoke(answerHandler, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (IllegalArgumentException e) {
                        throw a(e);
                      }
                    }
                    IllegalArgumentException failure3;
                    try {
                      // Yes: report using the state looked up with a second static field value. A
                      // positive key then saves before closing; a negative key closes straight
                      // away.
                      if (confirmed) {
                        Object reportHandler = f6.c(4519409007918997363L, roomKey).get(this);
                        short reportMiddle = (short) reportKeyMiddle;
                        Object reportSource = f6.c(4505518348368195939L, roomKey).get(null);
                        Object states = f6.c(4519050159598838218L, roomKey).get(this);
                        Object[] args = f6.a(f6.c(4520169729885060458L, roomKey).get(null), stateKeyHigh,
                          (short) stateKeyMiddle, stateKeyLow);
                        Method method = f6.d(4519814022712161463L, roomKey);
                        Object state;
                        try {
                          state = method.invoke(states, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] reportArgs = f6.a(reportKeyHigh, reportMiddle, reportKeyLow, reportHandler, reportSource, (U) state);
                        Method reportMethod = f6.d(4519710537298969139L, roomKey);
                        try {
                          reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (roomKey < 0L) {
                          break closeDialog;
                        }
                        if (flowState == null) {
                          break save;
                        }
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw a(e);
                      } catch (IllegalArgumentException rethrown) {
                        failure3 = rethrown;
                        throw a(failure3);
                      }
                    }
                    try {
                      // No: the handler is read again and recordTarget becomes a static field
                      // value before the record call.
                      handler = (x) f6.c(4519409007918997363L, roomKey).get(this);
                      break loadDefault;
                    } catch (IllegalArgumentException e) {
                      failure3 = e;
                    }
                    throw a(failure3);
                  }
                  try {
                    recordTarget = f6.c(4505518348368195939L, roomKey).get(null);
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    throw a(failure);
                  }
                }
                try {
                  Object[] args = f6.a(recordKey, handler, recordTarget);
                  Method method = f6.d(4519868428540371687L, roomKey);
                  try {
                    method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // After recording, a positive key with null flowState saves and then closes; a
                  // negative or zero key closes without saving.
                  if (roomKey > 0L) {
                    if (flowState != null) {
                      break skipChecks;
                    }
                    break save;
                  }
                  break closeDialog;
                } catch (IllegalArgumentException e) {
                  failure = e;
                  throw a(failure);
                }
              }
              try {
                throw a(failure1);
              } catch (IllegalArgumentException e) {
                failure2 = e;
              }
              throw a(failure2);
            }
            try {
              dialog = this;
              break report;
            } catch (IllegalArgumentException e) {
              failure = e;
            }
            throw a(failure);
          }
          // Report step, reached either from a true state query or when flowState is non-null; it
          // reads the state with the second static field value.
          Object reportHandler = f6.c(4519409007918997363L, roomKey).get(dialog);
          short reportMiddle = (short) reportKeyMiddle;
          Object reportSource = f6.c(4505518348368195939L, roomKey).get(null);
          Object states = f6.c(4519050159598838218L, roomKey).get(this);
          Object[] args = f6.a(f6.c(4520169729885060458L, roomKey).get(null), stateKeyHigh, (short) stateKeyMiddle, stateKeyLow);
          Method method = f6.d(4519814022712161463L, roomKey);
          Object state;
          try {
            state = method.invoke(states, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = f6.a(reportKeyHigh, reportMiddle, reportKeyLow, reportHandler, reportSource, (U) state);
          Method reportMethod = f6.d(4519710537298969139L, roomKey);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Save step: passes the handler from the field together with saveKey.
        Object[] args = f6.a(f6.c(4519409007918997363L, roomKey).get(this), saveKey);
        Method method = f6.d(4519760218542674269L, roomKey);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The int given by the caller is passed through as the DialogWrapper exit code.
      close(price);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Action registered on the button panel: obtains a service object, computes a value from a field
   * of this dialog, and calls the service with a static action value, that value and key parts.
   */
  private void H() {
    try {
      long key = 109088571241371L;
      long serviceKey = key ^ 0x1dba52c13ea2L;
      long valueKey = key ^ 0x69d430ee11fcL;
      long actionKey = key ^ 0x7a2ad3b8aa0eL;
      int actionKeyHigh = (int) (actionKey >>> 32);
      int actionKeyMiddle = (int) (actionKey << 32 >>> 48);
      int actionKeyLow = (int) (actionKey << 48 >>> 48);
      Object[] serviceArgs = f6.a(serviceKey);
      Method serviceMethod = f6.d(-5606300887101095370L, key);
      Object service;
      try {
        // The service comes from a static call keyed only by serviceKey, so it does not depend on
        // dialog state.
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object action = f6.c(-5688619118580252952L, key).get(null);
      Object[] valueArgs = f6.a(valueKey, f6.c(-5675166438483743167L, key).get(this));
      Method valueMethod = f6.d(-5677930030989927730L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order interleaves the action, two key parts, the computed value and the low
      // key part.
      Object[] callArgs = f6.a(action, actionKeyHigh, (short) actionKeyMiddle, value, actionKeyLow);
      Method callMethod = f6.d(-5678025361420905133L, key);
      try {
        callMethod.invoke(service, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns a new method reference to U_3 on each call; U(long) exposes it through a Supplier.
   */
  private Runnable U() {
    return this::U_3;
  }

  private void U_3() {
    try {
      long key = 35936368840484L;
      // Same argument shape as doOKAction: 0, which DialogWrapper uses as OK_EXIT_CODE, and a
      // derived key, passed to a method invoked on this dialog.
      Object[] args = f6.a(0, key ^ 0x65842a0cf334L);
      Method method = f6.d(-3636319523393117741L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Consumer registered in init: chooses the OK button text from the delivered Boolean and, when
   * that is false, from the handler held by this dialog.
   */
  private void U(Boolean fleetCondition) {
    try {
      long key = 131696702208014L;
      // checkKey drives the handler's yes/no check, and the two text keys are split into parts for
      // the default-text call and the handler-text call.
      long checkKey = key ^ 0x63347a2d95ddL;
      long defaultTextKey = key ^ 0x1b6331adf9c2L;
      int defaultTextKeyHigh = (int) (defaultTextKey >>> 32);
      int defaultTextKeyMiddle = (int) (defaultTextKey << 32 >>> 48);
      int defaultTextKeyLow = (int) (defaultTextKey << 48 >>> 48);
      long handlerTextKey = key ^ 0x151ce3aea40eL;
      int handlerTextKeyHigh = (int) (handlerTextKey >>> 32);
      int handlerTextKeyMiddle = (int) (handlerTextKey << 32 >>> 48);
      int handlerTextKeyLow = (int) (handlerTextKey << 48 >>> 48);
      String[] flowState = z.U();
      String text;
      apply: {
        x handler;
        useHandler: {
          IllegalArgumentException failure;
          useDefault: {
            boolean enabled;
            decide: {
              IllegalArgumentException failure1;
              IllegalArgumentException failure2;
              failed: {
                try {
                  // Unboxing means a null value delivered to the Consumer throws
                  // NullPointerException here.
                  enabled = fleetCondition;
                  if (flowState != null) {
                    break decide;
                  }
                  // True goes straight to the default text. False asks the handler with checkKey,
                  // and a true answer there also leads to the default text.
                  if (enabled) {
                    break useDefault;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw a(e);
                  } catch (IllegalArgumentException rethrown) {
                    failure1 = rethrown;
                    break failed;
                  }
                }
                try {
                  try {
                    handler = (x) f6.c(4226092101011659629L, key).get(this);
                    if (flowState != null) {
                      break useHandler;
                    }
                  } catch (IllegalArgumentException e) {
                    failure1 = e;
                    break failed;
                  }
                  Object[] args = f6.a(checkKey);
                  Method method = f6.d(4226203239262743236L, key);
                  x checkedHandler = handler;
                  try {
                    enabled = (Boolean) method.invoke(checkedHandler, args);
                    break decide;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  failure2 = e;
                  throw a(failure2);
                }
              }
              try {
                throw a(failure1);
              } catch (IllegalArgumentException e) {
                failure2 = e;
              }
              throw a(failure2);
            }
            try {
              if (enabled) {
                break useDefault;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              throw a(failure);
            }
            // Both the value and the handler answered false, so the text is built from the handler
            // instead.
            handler = (x) f6.c(4226092101011659629L, key).get(this);
            break useHandler;
          }
          try {
            // The default text comes from a table entry passed with an empty Object[]; the handler
            // is not involved.
            Object[] args = f6.a(defaultTextKeyHigh, (short) defaultTextKeyMiddle, defaultTextKeyLow,
              a(120060120 - (char) -14664, -120060120 - -(char) -21468, (int) key), new Object[0]);
            Method method = f6.d(4146421772912820690L, key);
            try {
              text = (String) method.invoke(null, args);
              break apply;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        x textHandler = handler;
        // The handler sits between the middle and low key parts in this argument list.
        Object[] args = f6.a(handlerTextKeyHigh, (short) handlerTextKeyMiddle, textHandler, handlerTextKeyLow);
        Method method = f6.d(4227095053894246233L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Whichever branch ran, the OK button text is replaced; a null text reaches setOKButtonText
      // unchanged.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds and throws the error for a null argument or a null result.
  private static void U(int errorNumber) {
    // The same key is used for every table lookup here, so all message parts come from fixed
    // slots.
    long key = 113053279968258L;
    String[] flowState = z.U();
    String format;
    pickFormat: {
      try {
        // Code 2 picks one format entry; every other code shares the second format.
        switch (errorNumber) {
          case 2:
            break;
          default:
            format = a(1150794600 + 6853, -1150794600 - -4152, (int) key);
            break pickFormat;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      format = a(1150794600 + 6854, -1150794600 - -172, (int) key);
    }
    int argumentCount;
    countArguments: {
      IllegalArgumentException failure;
      try {
        argumentCount = errorNumber;
        if (flowState != null) {
          break countArguments;
        }
        // Code 2 gets two format arguments and every other code three; a non-null flowState
        // instead uses the code itself as the count.
        switch (argumentCount) {
          case 2:
            argumentCount = 2;
            break countArguments;
          default:
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        argumentCount = 3;
        break countArguments;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    }
    Object[] arguments;
    fillFirst: {
      IllegalArgumentException failure;
      fillForState: {
        IllegalArgumentException failure1;
        rethrowSecond: {
          fillForCancel: {
            IllegalArgumentException failure2;
            rethrowFirst: {
              try {
                arguments = new Object[argumentCount];
                if (flowState != null) {
                  break fillFirst;
                }
                // The first argument has its own entry for code 1, for code 2 and for every other
                // code, so codes 0 and 1 differ only here.
                switch (errorNumber) {
                  case 1:
                    break fillForCancel;
                  case 2:
                    break fillForState;
                  default:
                    break;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                } catch (IllegalArgumentException rethrown) {
                  failure2 = rethrown;
                  break rethrowFirst;
                }
              }
              try {
                try {
                  arguments[0] = a(1150794600 + 6855, 1150794600 + 5638, (int) key);
                  if (flowState != null) {
                    break fillForCancel;
                  }
                  break fillFirst;
                } catch (IllegalArgumentException e) {
                  failure2 = e;
                }
              } catch (IllegalArgumentException e) {
                failure1 = e;
                break rethrowSecond;
              }
            }
            try {
              throw a(failure2);
            } catch (IllegalArgumentException e) {
              failure1 = e;
              break rethrowSecond;
            }
          }
          try {
            try {
              arguments[0] = a(1150794600 + 6840, -1150794600 - 4269, (int) key);
              if (flowState != null) {
                break fillForState;
              }
              break fillFirst;
            } catch (IllegalArgumentException e) {
              failure1 = e;
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            throw a(failure);
          }
        }
        try {
          throw a(failure1);
        } catch (IllegalArgumentException e) {
          failure = e;
          throw a(failure);
        }
      }
      try {
        arguments[0] = a(1150794600 + 6841, -1150794600 - -6215, (int) key);
        break fillFirst;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    }
    fillSecond: {
      IllegalArgumentException failure;
      try {
        // The second argument has one entry for code 2 and a shared entry for all other codes.
        switch (errorNumber) {
          case 2:
            break;
          default:
            arguments[1] = a(1150794600 + 6842, 1150794600 - 384, (int) key);
            if (flowState != null) {
              break;
            }
            break fillSecond;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        arguments[1] = a(1150794600 + 6843, -1150794600 - -12473, (int) key);
        break fillSecond;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    }
    try {
      // Only codes other than 2 fill a third argument, which matches the array length of 3 chosen
      // above.
      switch (errorNumber) {
        case 2:
          break;
        default:
          arguments[2] = a(1150794600 + 6844, 1150794600 + 3475, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      try {
        throw a(e);
      } catch (IllegalArgumentException rethrown) {
        throw a(rethrown);
      }
    }
    RuntimeException error;
    createError: {
      String message;
      try {
        // For example, code 0 formats three arguments and becomes IllegalArgumentException, while
        // code 2 formats two and becomes IllegalStateException.
        message = String.format(format, arguments);
        switch (errorNumber) {
          case 2:
            break;
          default:
            error = new IllegalArgumentException(message);
            break createError;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  /**
   * Returns its argument unchanged, so each throw a(e) in this class rethrows the same exception
   * object.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes one entry of the string table and caches it.
  private static String a(int slot, int keyPart, int callerKey) {
    // Slot and caller key are XORed with 0xa2a and masked to 16 bits; the result must land in 0 to
    // 12 to index the tables. For example, if slot ^ callerKey is 0xa2f, the index is 0xa2f ^
    // 0xa2a = 5.
    int index = (slot ^ callerKey ^ 0xa2a) & 0xffff;
    // Only the first request for a slot decodes it. Later requests return the cached string
    // whatever keyPart they pass, so the first caller's key decides the text.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int tableShift;
      // The low byte of the entry's first char picks a shift from this 256-way table; a low byte
      // of 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0: tableShift = 177; break;
        case 1: tableShift = 209; break;
        case 2: tableShift = 66; break;
        case 3: tableShift = 199; break;
        case 4: tableShift = 21; break;
        case 5: tableShift = 136; break;
        case 6: tableShift = 133; break;
        case 7: tableShift = 182; break;
        case 8: tableShift = 191; break;
        case 9: tableShift = 124; break;
        case 10: tableShift = 28; break;
        case 11: tableShift = 23; break;
        case 12: tableShift = 103; break;
        case 13: tableShift = 38; break;
        case 14: tableShift = 99; break;
        case 15: tableShift = 156; break;
        case 16: tableShift = 151; break;
        case 17: tableShift = 187; break;
        case 18: tableShift = 117; break;
        case 19: tableShift = 110; break;
        case 20: tableShift = 36; break;
        case 21: tableShift = 115; break;
        case 22: tableShift = 206; break;
        case 23: tableShift = 76; break;
        case 24: tableShift = 125; break;
        case 25: tableShift = 142; break;
        case 26: tableShift = 232; break;
        case 27: tableShift = 229; break;
        case 28: tableShift = 250; break;
        case 29: tableShift = 166; break;
        case 30: tableShift = 193; break;
        case 31: tableShift = 196; break;
        case 32: tableShift = 113; break;
        case 33: tableShift = 74; break;
        case 34: tableShift = 216; break;
        case 35: tableShift = 87; break;
        case 36: tableShift = 4; break;
        case 37: tableShift = 12; break;
        case 38: tableShift = 154; break;
        case 39: tableShift = 107; break;
        case 40: tableShift = 218; break;
        case 41: tableShift = 73; break;
        case 42: tableShift = 37; break;
        case 43: tableShift = 242; break;
        case 44: tableShift = 17; break;
        case 45: tableShift = 83; break;
        case 46: tableShift = 194; break;
        case 47: tableShift = 234; break;
        case 48: tableShift = 55; break;
        case 49: tableShift = 41; break;
        case 50: tableShift = 128; break;
        case 51: tableShift = 249; break;
        case 52: tableShift = 175; break;
        case 53: tableShift = 150; break;
        case 54: tableShift = 69; break;
        case 55: tableShift = 158; break;
        case 56: tableShift = 75; break;
        case 57: tableShift = 205; break;
        case 58: tableShift = 129; break;
        case 59: tableShift = 168; break;
        case 60: tableShift = 153; break;
        case 61: tableShift = 212; break;
        case 62: tableShift = 174; break;
        case 63: tableShift = 15; break;
        case 64: tableShift = 238; break;
        case 65: tableShift = 214; break;
        case 66: tableShift = 251; break;
        case 67: tableShift = 239; break;
        case 68: tableShift = 210; break;
        case 69: tableShift = 19; break;
        case 70: tableShift = 101; break;
        case 71: tableShift = 31; break;
        case 72: tableShift = 51; break;
        case 73: tableShift = 159; break;
        case 74: tableShift = 146; break;
        case 75: tableShift = 215; break;
        case 76: tableShift = 61; break;
        case 77: tableShift = 248; break;
        case 78: tableShift = 230; break;
        case 79: tableShift = 235; break;
        case 80: tableShift = 81; break;
        case 81: tableShift = 185; break;
        case 82: tableShift = 220; break;
        case 83: tableShift = 22; break;
        case 84: tableShift = 56; break;
        case 85: tableShift = 160; break;
        case 86: tableShift = 58; break;
        case 87: tableShift = 255; break;
        case 88: tableShift = 104; break;
        case 89: tableShift = 116; break;
        case 90: tableShift = 26; break;
        case 91: tableShift = 14; break;
        case 92: tableShift = 94; break;
        case 93: tableShift = 64; break;
        case 94: tableShift = 245; break;
        case 95: tableShift = 207; break;
        case 96: tableShift = 45; break;
        case 97: tableShift = 88; break;
        case 98: tableShift = 24; break;
        case 99: tableShift = 179; break;
        case 100: tableShift = 145; break;
        case 101: tableShift = 40; break;
        case 102: tableShift = 11; break;
        case 103: tableShift = 119; break;
        case 104: tableShift = 226; break;
        case 105: tableShift = 121; break;
        case 106: tableShift = 189; break;
        case 107: tableShift = 247; break;
        case 108: tableShift = 60; break;
        case 109: tableShift = 223; break;
        case 110: tableShift = 213; break;
        case 111: tableShift = 188; break;
        case 112: tableShift = 233; break;
        case 113: tableShift = 5; break;
        case 114: tableShift = 203; break;
        case 115: tableShift = 164; break;
        case 116: tableShift = 44; break;
        case 117: tableShift = 13; break;
        case 118: tableShift = 231; break;
        case 119: tableShift = 144; break;
        case 120: tableShift = 123; break;
        case 121: tableShift = 33; break;
        case 122: tableShift = 254; break;
        case 123: tableShift = 82; break;
        case 124: tableShift = 139; break;
        case 125: tableShift = 3; break;
        case 126: tableShift = 149; break;
        case 127: tableShift = 147; break;
        case 128: tableShift = 100; break;
        case 129: tableShift = 62; break;
        case 130: tableShift = 108; break;
        case 131: tableShift = 96; break;
        case 132: tableShift = 167; break;
        case 133: tableShift = 186; break;
        case 134: tableShift = 227; break;
        case 135: tableShift = 90; break;
        case 136: tableShift = 6; break;
        case 137: tableShift = 228; break;
        case 138: tableShift = 77; break;
        case 139: tableShift = 122; break;
        case 140: tableShift = 91; break;
        case 141: tableShift = 53; break;
        case 142: tableShift = 47; break;
        case 143: tableShift = 126; break;
        case 144: tableShift = 173; break;
        case 145: tableShift = 161; break;
        case 146: tableShift = 127; break;
        case 147: tableShift = 79; break;
        case 148: tableShift = 246; break;
        case 149: tableShift = 102; break;
        case 150: tableShift = 143; break;
        case 151: tableShift = 25; break;
        case 152: tableShift = 240; break;
        case 153: tableShift = 201; break;
        case 154: tableShift = 1; break;
        case 155: tableShift = 20; break;
        case 156: tableShift = 236; break;
        case 157: tableShift = 84; break;
        case 158: tableShift = 63; break;
        case 159: tableShift = 204; break;
        case 160: tableShift = 112; break;
        case 161: tableShift = 134; break;
        case 162: tableShift = 162; break;
        case 163: tableShift = 35; break;
        case 164: tableShift = 192; break;
        case 165: tableShift = 7; break;
        case 166: tableShift = 71; break;
        case 167: tableShift = 224; break;
        case 168: tableShift = 42; break;
        case 169: tableShift = 111; break;
        case 170: tableShift = 106; break;
        case 171: tableShift = 39; break;
        case 172: tableShift = 211; break;
        case 173: tableShift = 89; break;
        case 174: tableShift = 120; break;
        case 175: tableShift = 131; break;
        case 176: tableShift = 85; break;
        case 177: tableShift = 195; break;
        case 178: tableShift = 130; break;
        case 179: tableShift = 180; break;
        case 180: tableShift = 244; break;
        case 181: tableShift = 43; break;
        case 182: tableShift = 241; break;
        case 183: tableShift = 190; break;
        case 184: tableShift = 132; break;
        case 185: tableShift = 30; break;
        case 186: tableShift = 178; break;
        case 187: tableShift = 18; break;
        case 188: tableShift = 155; break;
        case 189: tableShift = 34; break;
        case 190: tableShift = 97; break;
        case 191: tableShift = 170; break;
        case 192: tableShift = 152; break;
        case 193: tableShift = 10; break;
        case 194: tableShift = 172; break;
        case 195: tableShift = 2; break;
        case 196: tableShift = 98; break;
        case 197: tableShift = 0; break;
        case 198: tableShift = 29; break;
        case 199: tableShift = 65; break;
        case 200: tableShift = 92; break;
        case 201: tableShift = 202; break;
        case 202: tableShift = 137; break;
        case 203: tableShift = 198; break;
        case 204: tableShift = 114; break;
        case 205: tableShift = 197; break;
        case 206: tableShift = 50; break;
        case 207: tableShift = 46; break;
        case 208: tableShift = 157; break;
        case 209: tableShift = 200; break;
        case 210: tableShift = 183; break;
        case 211: tableShift = 148; break;
        case 212: tableShift = 68; break;
        case 213: tableShift = 165; break;
        case 214: tableShift = 54; break;
        case 215: tableShift = 95; break;
        case 216: tableShift = 140; break;
        case 217: tableShift = 141; break;
        case 218: tableShift = 253; break;
        case 219: tableShift = 49; break;
        case 220: tableShift = 70; break;
        case 221: tableShift = 32; break;
        case 222: tableShift = 237; break;
        case 223: tableShift = 86; break;
        case 224: tableShift = 78; break;
        case 225: tableShift = 16; break;
        case 226: tableShift = 222; break;
        case 227: tableShift = 221; break;
        case 228: tableShift = 93; break;
        case 229: tableShift = 135; break;
        case 230: tableShift = 243; break;
        case 231: tableShift = 176; break;
        case 232: tableShift = 163; break;
        case 233: tableShift = 57; break;
        case 234: tableShift = 48; break;
        case 235: tableShift = 252; break;
        case 236: tableShift = 52; break;
        case 237: tableShift = 169; break;
        case 238: tableShift = 138; break;
        case 239: tableShift = 219; break;
        case 240: tableShift = 27; break;
        case 241: tableShift = 184; break;
        case 242: tableShift = 59; break;
        case 243: tableShift = 105; break;
        case 244: tableShift = 217; break;
        case 245: tableShift = 171; break;
        case 246: tableShift = 109; break;
        case 247: tableShift = 118; break;
        case 248: tableShift = 72; break;
        case 249: tableShift = 67; break;
        case 250: tableShift = 8; break;
        case 251: tableShift = 225; break;
        case 252: tableShift = 208; break;
        case 253: tableShift = 181; break;
        case 254: tableShift = 9; break;
        default: tableShift = 80; break;
      }
      int shift = tableShift;
      int mixedKey;
      // The two running keys start from the low and high bytes of keyPart ^ callerKey, each minus
      // the shift and wrapped into 0 to 255. For example, 0x1234 with shift 0x40 gives 0x34 - 0x40
      // = -12, so 244, and 0x12 - 0x40 = -46, so 210.
      int evenKey = ((mixedKey = keyPart ^ callerKey) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use one running key and odd positions the other, so each char's result
      // depends on the earlier chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charIndex = position;
        char ch = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (ch ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the char just
          // produced. For example, 1 rotates to 32, and XOR with a produced 0x41 gives 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[charIndex] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls for this slot return the same String
      // instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so checked throwables pass without a
    // throws clause. The cast is unchecked and erased, so the original throwable is thrown
    // unchanged and the method never returns.
    throw (T) thrown;
  }
}
