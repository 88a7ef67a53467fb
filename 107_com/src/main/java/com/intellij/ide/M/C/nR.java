/*
 * Drives a dialog built on IntelliJ's DialogWrapper, where most work is done by reflected calls:
 * each Method comes from vp.d with a constant and a long key, and many inputs are values obtained
 * through vp.c(...).get on this dialog or statically. The constructor chooses a title from a
 * boolean lookup, stores the context, controller and support objects, disables Cancel and invokes
 * a reflected instance method. init then registers n(Boolean) as a callback that rewrites the OK
 * button text, and hides the Cancel button. OK, Cancel and the Runnable from n() each pass an exit
 * code, 0 or 1, to a reflected instance method, and M(int, long) validates, then applies or
 * resets, then finishes before calling close. Static helpers decode and cache table strings, build
 * argument-check exceptions, and let checked throwables leave every method through rethrow.
 */
package com.intellij.ide.M.c;

import com.intellij.ide.M.C.vp;
import com.intellij.ide.M.K.M;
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

/**
 * Overrides init, show, the OK and Cancel handlers and the border, south and center panel
 * factories of DialogWrapper, keeping the parent's build order while handing the actual work to
 * reflected calls.
 */
public class nR extends DialogWrapper {
  /**
   * Context object given to both constructors; it is assigned once and never read by name
   * elsewhere in this class.
   */
  private final com.intellij.ide.M.c.M.nv C;
  /**
   * Controller given to both constructors; the shorter constructor also hands it to the O it
   * creates as the support object.
   */
  private final d n;
  /**
   * Support object; the shorter constructor builds it as a new O from the controller and a key
   * derived by XOR.
   */
  private final h M;
  /**
   * Table of 13 packed entries filled by the static initializer; a(int, int, int) decodes an entry
   * a second time on its first use.
   */
  private static final String[] a;
  /**
   * Lazily filled cache of the 13 final strings; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] b_2;

  // Decodes the packed string table used by a(int, int, int).
  static {
    // Receives the decoded entries; count is the next free slot and carries over from the first
    // packed string to the second.
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; every later chunk length is read from the char right after the
    // previous chunk, so the layout is one chunk, then a length char followed by that many chars,
    // and so on.
    char chunkLength = '!';
    int offset = -1;
    chunks: while (true) {
      // The first pass XORs with base key 64; the switch below starts the second pass with 115.
      int key = 64;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // pass is -1 while reading the first packed string and 0 for the second; the switch on it
      // decides whether to load the next string or publish the results.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = key;
        int checkLimit;
        // checkLimit chooses whether the loop tests for the end of the chunk before decoding; a
        // chunk longer than one char starts with that test.
        if (charCount <= 1) {
          checkLimit = 0;
        } else {
          checkLimit = 1;
        }
        while (true) {
          if (checkLimit != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = currentKey;
            limit = limitCopy;
            // Once position reaches the chunk length every char has been XORed, so the chunk is
            // turned into an interned string and stored.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentPass) {
                // Second pass: store the chunk and either read the next length or, at the end of
                // the string, publish the array to a, allocate the 13-slot cache b_2 and leave the
                // outer loop.
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b_2 = new String[13];
                  break chunks;
                // First pass: store the chunk and continue with the next one; at the end of the
                // first string, load the second with an initial chunk length of 16 and fall out of
                // the switch to begin the second pass.
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Starts the second pass with key 115; offset moves from -1 to 0 so the first chunk
              // is read from the start, and pass 0 selects the publishing branch later.
              key = 115;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int xorBase = currentKey;
          char[] source = buffer;
          int sourceIndex = position;
          while (true) {
            char[] target = source;
            int targetIndex = sourceIndex;
            int xorKey = xorBase;
            char original = source[sourceIndex];
            int mask;
            // The mask cycles with period 7 over the position inside the chunk, so the char at
            // position i is XORed with key ^ mask[i % 7]; with key 64 the char at position 8 uses
            // 64 ^ 65 = 1.
            switch (position % 7) {
              case 0:
                mask = 100;
                break;
              case 1:
                mask = 65;
                break;
              case 2:
                mask = 117;
                break;
              case 3:
                mask = 98;
                break;
              case 4:
                mask = 125;
                break;
              case 5:
                mask = 34;
                break;
              default:
                mask = 67;
                break;
            }
            target[targetIndex] = (char) (original ^ (xorKey ^ mask));
            position++;
            // Both pass keys are non-zero, so after each char the loop goes back to the
            // end-of-chunk test before decoding the next one.
            if (currentKey != 0) {
              checkLimit = 1;
              break;
            }
            xorBase = currentKey;
            source = buffer;
            sourceIndex = currentKey;
          }
        }
      }
    }
  }

  /**
   * Shorter constructor that creates the support object itself instead of receiving it.
   */
  nR(com.intellij.ide.M.c.M.nv context,
     long key,
     d controller) {
    // Two different XOR constants turn the caller's key into one key for this dialog's own lookups
    // and another for the O built as support from the same controller.
    this(context, key ^ 0x210a44fe9af3L, controller, new O(controller, key ^ 0x7e859dced27fL));
  }

  /**
   * Main constructor; key is the seed from which every reflected lookup in the body is derived,
   * either directly or by XOR with a fixed constant.
   */
  nR(com.intellij.ide.M.c.M.nv context, long key, d controller,
     h support) {
    // Each derived key is the caller's key XORed with its own constant, so one caller key yields
    // distinct values for initialisation and for the title.
    long initKey = key ^ 0x5a9dca2f3e8fL;
    long titleKey = key ^ 0xff0653c4e34L;
    // The title key is split into bits 48 to 63, bits 16 to 47 and bits 0 to 15; for
    // 0x0001_0000_0002_0003 these give 1, 2 and 3, passed as short, int and short.
    int titleKeyHigh = (int) (titleKey >>> 48);
    int titleKeyMiddle = (int) (titleKey << 16 >>> 32);
    int titleKeyLow = (int) (titleKey << 48 >>> 48);
    // Passes true to DialogWrapper's boolean constructor before any field of this class is
    // assigned.
    super(true);
    try {
      // A static reflected call returns an object; a second, no-argument reflected method on that
      // object yields the boolean that chooses between the two title strings.
      Object[] lookupArgs = vp.a(initKey);
      Method lookupMethod = vp.d(3306084208116669537L, key);
      Object state;
      try {
        state = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = vp.d();
      Method checkMethod = vp.d(3367578160830991647L, key);
      boolean flag;
      try {
        flag = (Boolean) checkMethod.invoke(state, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches call the same static method with the split title key and a string from
      // a(int, int, int); only the table entry differs, so the boolean alone decides which title
      // is used.
      if (flag) {
        Object[] titleArgs = vp.a((short) titleKeyHigh, a(1274917890 + (char) -30854, -1274917890 - 24661, (int) key),
                                  titleKeyMiddle, (short) titleKeyLow, new Object[0]);
        Method titleMethod = vp.d(3287126968964248117L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = vp.a((short) titleKeyHigh, a(1274917890 + (char) -30853, -1274917890 - 21377, (int) key),
                                  titleKeyMiddle, (short) titleKeyLow, new Object[0]);
        Method titleMethod = vp.d(3287126968964248117L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title depends only on the static lookups and the key, not on the three fields, which
      // are assigned next.
      setTitle(title);
      C = context;
      n = controller;
      M = support;
      // Disables the cancel action here; init later also hides its button.
      getCancelAction().setEnabled(false);
      // The final reflected no-argument call on this runs after all three fields are assigned, so
      // anything it reaches on this dialog already sees them set.
      Object[] initArgs = vp.d();
      Method initMethod = vp.d(3367839035521265220L, key);
      try {
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      // Fixed key for this method's lookups; listenerKey is derived from it by XOR.
      long key = 81442235890940L;
      long listenerKey = key ^ 0x2503738ce2ecL;
      // super.init builds the dialog's panels and buttons, so the listener registration and the
      // getButton lookup below must come after it.
      super.init();
      Object target = vp.c(4493135580114162693L, key).get(this);
      // With Consumer<Boolean> as target type, this::n binds to n(Boolean), so the registered
      // callback later rewrites the OK button text from the Boolean it receives.
      Object[] args = vp.a(vp.c(4491834117843110717L, key).get(null), (Consumer<Boolean>) this::n, listenerKey);
      Method method = vp.d(4490118518644951172L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cancel button exists only after super.init has created the south panel, so it can be
      // hidden only at this point.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 79283772856521L;
      // A static reflected call receives a derived key and an instance value before the dialog is
      // shown; if it throws, super.show never runs and the dialog stays hidden.
      Object[] args = vp.a(key ^ 0x2e910dd6e2bcL, vp.c(1900858985948360334L, key).get(this));
      Method method = vp.d(1901546012642916291L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Public yes/no query answered by a reflected call on an instance value, taking a
   * caller-supplied key.
   */
  public boolean n(long key) {
    try {
      // The reflected method receives the derived key and a static value; its result is unboxed,
      // so a null result ends in NullPointerException.
      long lookupKey = key ^ 0x369610b5a124L;
      Object target = vp.c(1755506053443465731L, key).get(this);
      Object[] args = vp.a(lookupKey, vp.c(1751952076525595963L, key).get(null));
      Method method = vp.d(1752923966287237389L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    // Returning null leaves the content pane without the border DialogWrapper would otherwise put
    // around it.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 18551091346531L;
      // Passes 1, the value of DialogWrapper.CANCEL_EXIT_CODE, with a derived key to a reflected
      // instance method instead of calling super.doCancelAction, so whether and how the dialog
      // closes is up to that method.
      Object[] args = vp.a(1, key ^ 0x5f3c6f3675edL);
      Method method = vp.d(-4697789407221696019L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 3075844715761L;
      // Passes 0, the value of DialogWrapper.OK_EXIT_CODE, with a derived key to a reflected
      // instance method in place of super.doOKAction; n_4 makes the same kind of call with 0.
      Object[] args = vp.a(0, key ^ 0x4d2f0aa27d7fL);
      Method method = vp.d(-5306353616743747201L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons,
                                    @NotNull List<? extends JButton> rightSideButtons,
                                    boolean addHelpToLeftSide) {
    try {
      // Fixed key for this method; componentKey goes to the reflected component factory and
      // panelKey to the new y.
      long key = 18660402060732L;
      long componentKey = key ^ 0x449dbf69be79L;
      long panelKey = key ^ 0x74c2ef0d1941L;
      // With a non-null array from b.n(), a null left list leads to a static reflected call with
      // index 0 and a null right list to one with index 1; with a null array only the left list is
      // checked, under index 1.
      int[] flow = b.n();
      List checkedList;
      checked: {
        leftChecked: {
          IllegalArgumentException failure;
          try {
            checkedList = leftSideButtons;
            if (flow == null) {
              break checked;
            }
            if (checkedList != null) {
              break leftChecked;
            }
          } catch (IllegalArgumentException caught) {
            try {
              // a(IllegalArgumentException) returns its argument, so this throws the caught
              // exception unchanged.
              throw a(caught);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw a(failure);
            }
          }
          try {
            Object[] args = vp.a(0);
            Method method = vp.d(-2370368237105821036L, key);
            try {
              method.invoke(null, args);
              break leftChecked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        checkedList = rightSideButtons;
      }
      try {
        if (checkedList == null) {
          Object[] args = vp.a(1);
          Method method = vp.d(-2370368237105821036L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
      // The parent builds the standard south panel first; its contents are cleared and replaced
      // below, so what the user sees comes from this method.
      JPanel panel = super.createSouthPanel(leftSideButtons,
                                            rightSideButtons,
                                            addHelpToLeftSide);
      // The row starts with the component from a reflected instance method, followed by a 20 pixel
      // strut separating it from the buttons.
      JBBox box = JBBox.createHorizontalBox();
      Object[] componentArgs = vp.a(componentKey);
      Method componentMethod = vp.d(-2370281028877065783L, key);
      JComponent component;
      try {
        component = (JComponent) componentMethod.invoke(this, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(component);
      box.add(Box.createHorizontalStrut(20));
      // The right-side buttons are walked through reflected iterator, hasNext and next calls;
      // adding each to the box also takes it out of the parent's panel, since a Swing component
      // has only one parent.
      Object[] iteratorArgs = vp.d();
      Method iteratorMethod = vp.d(-2536776594714232193L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = vp.d();
        Method hasNextMethod = vp.d(-2533510828328504087L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // While buttons remain the loop adds them and continues; once hasNext is false it falls
        // through, rebuilds the panel and leaves the loop.
        if (hasNext) {
          Object[] nextArgs = vp.d();
          Method nextMethod = vp.d(-2533480235912409434L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          try {
            box.add(button);
            if (flow == null) {
              break;
            }
            if (flow != null) {
              continue;
            }
          } catch (IllegalArgumentException caught) {
            throw a(caught);
          }
        }
        // Clearing the panel drops the left-side buttons and anything else the parent placed; only
        // the new y and the box remain, each added under a constraint string from a(int, int,
        // int).
        panel.removeAll();
        panel.add(new y((com.intellij.ide.M.c.M.nv) vp.c(-2370430608536537787L, key).get(this), panelKey),
                  a(-1230878370 - -(char) -32389, -1230878370 - -14815, (int) key));
        panel.add(box,
                  a(-1230878370 - -(char) -32390, 1230878370 - (char) -29533, (int) key));
        // The rebuilt panel receives DialogWrapper's default border.
        panel.setBorder(createDefaultBorder());
        break;
      }
      try {
        // A null panel leads to the same static reflected call with index 2, marking the returned
        // value rather than a parameter.
        if (panel == null) {
          Object[] args = vp.a(2);
          Method method = vp.d(-2370368237105821036L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    try {
      long key = 89985784320265L;
      long panelKey = key ^ 0x3d8052efd05eL;
      // Three instance values and the three parts of panelKey, interleaved as short, int and
      // short, go to a static reflected call whose result, cast to JPanel, becomes the center of
      // the dialog.
      Object[] args = vp.a(vp.c(-7804798883302721040L, key).get(this),
                           (short) (panelKey >>> 48),
                           vp.c(-7808910929942010034L, key).get(this),
                           vp.c(-7807599245753397890L, key).get(this),
                           (int) (panelKey << 16 >>> 32),
                           (short) (panelKey << 48 >>> 48));
      Method method = vp.d(-7807675689902023036L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a view, attaches two callbacks from this dialog, wraps it and returns the wrapper as a
   * component.
   */
  private JComponent n_3(long key) {
    try {
      // Four keys derived by XOR, one for each reflected step: building the view, registering the
      // listener, wrapping and attaching the action.
      long viewKey = key ^ 0x34945e20d81bL;
      long listenerKey = key ^ 0x29c97cf2bc0eL;
      long wrapKey = key ^ 0x736eb6e802bdL;
      long actionKey = key ^ 0x7c4bc76f5949L;
      Object target = vp.c(7017678551367207740L, key).get(this);
      // The view comes from a reflected call on an instance value with a static value and is cast
      // to Y, so a different result type fails with ClassCastException.
      Object[] viewArgs = vp.a(viewKey, vp.c(7020677610136632962L, key).get(null));
      Method viewMethod = vp.d(7020162996744005682L, key);
      Object result;
      try {
        result = viewMethod.invoke(target, viewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Y view = (Y) result;
      // With Supplier<Runnable> as target type, this::n binds to the no-argument n(), so the view
      // receives a factory that returns a new Runnable for n_4 each time it is asked.
      Object[] listenerArgs = vp.a(vp.c(7020580724694385192L, key).get(null), listenerKey, (Supplier<Runnable>) this::n);
      Method listenerMethod = vp.d(7020789203273311775L, key);
      try {
        listenerMethod.invoke(view, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static reflected call wraps the view into a u, which is the component this method
      // returns.
      Object[] wrapArgs = vp.a(wrapKey, view);
      Method wrapMethod = vp.d(7020699092771980150L, key);
      com.intellij.ide.M.c.n.u wrapped;
      try {
        wrapped = (com.intellij.ide.M.c.n.u) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.M.c.n.u panel = wrapped;
      // As a Runnable, this::M binds to the no-argument M(), so running the attached action
      // performs the service call in that method.
      Object[] actionArgs = vp.a((Runnable) this::M, actionKey);
      Method actionMethod = vp.d(7019266816599944996L, key);
      try {
        actionMethod.invoke(panel, actionArgs);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs the check, validation, apply or reset and finish sequence and then closes with exitCode,
   * unless validation fails first.
   */
  private void M(int exitCode, long key) {
    try {
      // Keys for each step: the holder check, root-pane validation, controller state, apply, reset
      // and finish; the state and finish keys are also split into 16, 32 and 16-bit parts.
      long checkKey = key ^ 0x2f127be87250L;
      long validateKey = key ^ 0x6160ab8a7c72L;
      long stateKey = key ^ 0x127f70258ad4L;
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMiddle = (int) (stateKey << 16 >>> 32);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long applyKey = key ^ 0x4fb721b841f2L;
      long resetKey = key ^ 0x575ba08f857fL;
      long finishKey = key ^ 0x5ae1c29d6787L;
      int finishKeyHigh = (int) (finishKey >>> 48);
      int finishKeyMiddle = (int) (finishKey << 16 >>> 32);
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      // With a non-null array from b.n(), a true holder check applies the selection and finishes;
      // otherwise the dialog is validated and then either applies or resets depending on the
      // controller.
      int[] flow = b.n();
      finish: {
        apply: {
          nR dialog;
          applyState: {
            IllegalArgumentException failure;
            accepted: {
              IllegalArgumentException pending;
              IllegalArgumentException rethrown;
              failed: {
                try {
                  dialog = this;
                  if (flow == null) {
                    break applyState;
                  }
                  // The holder's reflected method is called with checkKey and a static value; a
                  // true result jumps to the apply step without validating.
                  Object holder = vp.c(-3807557157724462729L, key).get(dialog);
                  Object[] checkArgs = vp.a(checkKey, vp.c(-3808859299136061873L, key).get(null));
                  Method checkMethod = vp.d(-3807869852890430855L, key);
                  Object checked;
                  try {
                    checked = checkMethod.invoke(holder, checkArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if ((Boolean) checked) {
                    break accepted;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw a(caught);
                  } catch (IllegalArgumentException inner) {
                    pending = inner;
                    break failed;
                  }
                }
                reset: {
                  d controller;
                  resetState: {
                    boolean valid;
                    validated: {
                      try {
                        try {
                          // Validation passes the controller value, a key and the root pane to a
                          // static reflected call; a false result returns early, so the dialog is
                          // neither changed nor closed.
                          Object[] validateArgs = vp.a(vp.c(-3808300541590470711L, key).get(this), validateKey,
                                                       getRootPane());
                          Method validateMethod = vp.d(-3808830592959322516L, key);
                          try {
                            valid = (Boolean) validateMethod.invoke(null, validateArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (flow == null) {
                            break validated;
                          }
                        } catch (IllegalArgumentException caught) {
                          pending = caught;
                          break failed;
                        }
                        if (!valid) {
                          return;
                        }
                      } catch (IllegalArgumentException caught) {
                        rethrown = caught;
                        throw a(rethrown);
                      }
                      try {
                        controller = (d) vp.c(-3808300541590470711L, key).get(this);
                        // A negative key skips the controller state query and reset and goes
                        // straight to close, bypassing the finish call as well.
                        if (key < 0L) {
                          break reset;
                        }
                        if (flow == null) {
                          break resetState;
                        }
                        // The controller's reflected state query decides between applying the
                        // current selection and resetting the controller.
                        Object[] stateArgs = vp.a((short) stateKeyHigh, stateKeyMiddle, (short) stateKeyLow);
                        Method stateMethod = vp.d(-3808282063935687694L, key);
                        d target = controller;
                        try {
                          valid = (Boolean) stateMethod.invoke(target, stateArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (IllegalArgumentException caught) {
                        throw a(caught);
                      }
                    }
                    IllegalArgumentException error;
                    try {
                      if (valid) {
                        // Applying reads the controller value, a static constant and a selection
                        // from the same holder method as the first check, now called with a
                        // different static value, and passes them with applyKey to a static
                        // reflected call.
                        Object controllerValue = vp.c(-3808300541590470711L, key).get(this);
                        Object constant = vp.c(-3812041922149279384L, key).get(null);
                        Object holder = vp.c(-3807557157724462729L, key).get(this);
                        Object[] selectionArgs = vp.a(checkKey, vp.c(-3808666738079575398L, key).get(null));
                        Method selectionMethod = vp.d(-3807869852890430855L, key);
                        Object selection;
                        try {
                          selection = selectionMethod.invoke(holder, selectionArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] applyArgs = vp.a(applyKey, controllerValue, constant, (M) selection);
                        Method applyMethod = vp.d(-3808048494547961459L, key);
                        try {
                          applyMethod.invoke(null, applyArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (key < 0L) {
                          break finish;
                        }
                        if (flow != null) {
                          break apply;
                        }
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw a(caught);
                      } catch (IllegalArgumentException inner) {
                        error = inner;
                        throw a(error);
                      }
                    }
                    try {
                      // When the state query returns false the controller is read again and
                      // passed, with resetKey and the same static constant, to a static reset
                      // call.
                      controller = (d) vp.c(-3808300541590470711L, key).get(this);
                      break resetState;
                    } catch (IllegalArgumentException caught) {
                      error = caught;
                    }
                    throw a(error);
                  }
                  try {
                    Object[] resetArgs = vp.a(controller, resetKey, vp.c(-3812041922149279384L, key).get(null));
                    Method resetMethod = vp.d(-3807800127483038113L, key);
                    try {
                      resetMethod.invoke(null, resetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw a(failure);
                  }
                }
                // After a reset, a non-negative key continues to the finish step and a negative
                // key goes straight to close.
                try {
                  if (key >= 0L) {
                    if (flow == null) {
                      break accepted;
                    }
                    break apply;
                  }
                  break finish;
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw a(failure);
                }
              }
              try {
                throw a(pending);
              } catch (IllegalArgumentException caught) {
                rethrown = caught;
              }
              throw a(rethrown);
            }
            // Reached when the first holder check was true; the apply step below then runs without
            // validation or a controller state query.
            try {
              dialog = this;
              break applyState;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw a(failure);
          }
          Object controllerValue = vp.c(-3808300541590470711L, key).get(dialog);
          Object constant = vp.c(-3812041922149279384L, key).get(null);
          Object holder = vp.c(-3807557157724462729L, key).get(this);
          Object[] selectionArgs = vp.a(checkKey, vp.c(-3808666738079575398L, key).get(null));
          Method selectionMethod = vp.d(-3807869852890430855L, key);
          Object selection;
          try {
            selection = selectionMethod.invoke(holder, selectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = vp.a(applyKey, controllerValue, constant, (M) selection);
          Method applyMethod = vp.d(-3808048494547961459L, key);
          try {
            applyMethod.invoke(null, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The finish step passes the split finish key and the controller value to a static
        // reflected call; every apply or reset path with a non-negative key runs it before close.
        Object[] finishArgs = vp.a((short) finishKeyHigh, finishKeyMiddle, (short) finishKeyLow,
                                   vp.c(-3808300541590470711L, key).get(this));
        Method finishMethod = vp.d(-3807994552901726268L, key);
        try {
          finishMethod.invoke(null, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // close hides the dialog and records exitCode as DialogWrapper's exit code; it is skipped
      // only when validation returned false or an exception escaped.
      close(exitCode);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Action attached to the view in n_3; sends a message built from this dialog to a service
   * object.
   */
  private void M() {
    try {
      // Fixed key; the message key is split into 16, 32 and 16-bit parts while serviceKey and
      // callKey are passed whole.
      long key = 126067121923447L;
      long serviceKey = key ^ 0x406ebb4fa54aL;
      long messageKey = key ^ 0x3e2ba8973a42L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long callKey = key ^ 0x5284af7bda9cL;
      // A static reflected call with serviceKey returns the object that receives the final call.
      Object[] serviceArgs = vp.a(serviceKey);
      Method serviceMethod = vp.d(2656659103195928985L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object constant = vp.c(2873812623108076945L, key).get(null);
      // The message is built by a static reflected call from an instance value and the split
      // message key, then passed with a static constant and callKey to the service object's
      // reflected method.
      Object[] messageArgs = vp.a(vp.c(2869333627375750542L, key).get(this), (short) messageKeyHigh, messageKeyMiddle,
                                  (short) messageKeyLow);
      Method messageMethod = vp.d(2873288626265755708L, key);
      Object message;
      try {
        message = messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = vp.a(constant, callKey, message);
      Method callMethod = vp.d(2873200288694452337L, key);
      try {
        callMethod.invoke(service, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private Runnable n() {
    // Returns a new bound method reference on each call; every Runnable it returns runs n_4 on
    // this dialog.
    return this::n_4;
  }

  private void n_4() {
    try {
      long key = 2838776770743L;
      // Passes exit code 0, the same value doOKAction uses, with a derived key to a reflected
      // instance method.
      Object[] args = vp.a(0, key ^ 0x4d77d8443939L);
      Method method = vp.d(-1001475704341695175L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Callback registered in init; chooses the OK button text from the given Boolean and, if needed,
   * from the controller.
   */
  private void n(Boolean enabled) {
    try {
      long key = 105877937112565L;
      // The state and text keys are split into 16, 32 and 16-bit parts; labelKey is passed whole.
      long stateKey = key ^ 0x3dd7fcf286afL;
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMiddle = (int) (stateKey << 16 >>> 32);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long textKey = key ^ 0x1c568e16a7daL;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long labelKey = key ^ 0x429781912dccL;
      int[] flow = b.n();
      String text;
      resolved: {
        d controller;
        fromController: {
          IllegalArgumentException failure;
          useDefault: {
            boolean flag;
            checked: {
              IllegalArgumentException pending;
              IllegalArgumentException rethrown;
              failed: {
                try {
                  // Unboxing enabled throws NullPointerException for null; a true value goes
                  // straight to the default text without asking the controller.
                  flag = enabled;
                  if (flow == null) {
                    break checked;
                  }
                  if (flag) {
                    break useDefault;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw a(caught);
                  } catch (IllegalArgumentException inner) {
                    pending = inner;
                    break failed;
                  }
                }
                try {
                  try {
                    // For false, the controller's reflected state query decides: true again
                    // selects the default text, false selects a label computed from the
                    // controller.
                    controller = (d) vp.c(-4081073264078261326L, key).get(this);
                    if (flow == null) {
                      break fromController;
                    }
                  } catch (IllegalArgumentException caught) {
                    pending = caught;
                    break failed;
                  }
                  Object[] stateArgs = vp.a((short) stateKeyHigh, stateKeyMiddle, (short) stateKeyLow);
                  Method stateMethod = vp.d(-4080986891312676983L, key);
                  d target = controller;
                  try {
                    flag = (Boolean) stateMethod.invoke(target, stateArgs);
                    break checked;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  rethrown = caught;
                  throw a(rethrown);
                }
              }
              try {
                throw a(pending);
              } catch (IllegalArgumentException caught) {
                rethrown = caught;
              }
              throw a(rethrown);
            }
            try {
              if (flag) {
                break useDefault;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw a(failure);
            }
            controller = (d) vp.c(-4081073264078261326L, key).get(this);
            break fromController;
          }
          try {
            // The default text comes from a static reflected call with the split text key and a
            // string from a(int, int, int).
            Object[] textArgs = vp.a((short) textKeyHigh, a(-1596694740 - -29546, 1596694740 - (char) -31691, (int) key),
                                     textKeyMiddle, (short) textKeyLow, new Object[0]);
            Method textMethod = vp.d(-4291882989260727333L, key);
            try {
              text = (String) textMethod.invoke(null, textArgs);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        // The controller-specific label comes from a static reflected call with labelKey and the
        // controller.
        Object[] labelArgs = vp.a(labelKey, controller);
        Method labelMethod = vp.d(-4084047792200473915L, key);
        try {
          text = (String) labelMethod.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every path that does not throw ends here, so each callback updates the OK button text.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the error for a null argument at the given parameter index.
  private static void n(int index) {
    // Fixed key for the a(int, int, int) lookups below, so each format and argument string
    // resolves to one fixed table slot.
    long key = 6024526532038L;
    int[] flow = b.n();
    String format;
    chosen: {
      try {
        // Index 2 uses one format string and every other index another; the same split decides the
        // argument count and exception type below.
        switch (index) {
          case 2:
            break;
          default:
            format = a(-1312534980 + -(char) -19560, 1312534980 + (char) -25904, (int) key);
            break chosen;
        }
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
      format = a(-1312534980 + -(char) -19563, -1312534980 - 23471, (int) key);
    }
    int size;
    sized: {
      IllegalArgumentException failure;
      try {
        size = index;
        if (flow == null) {
          break sized;
        }
        // Index 2 formats with 2 arguments and any other index with 3; when b.n() returned null
        // the array size is the index itself.
        switch (size) {
          case 2:
            size = 2;
            break sized;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw a(caught);
        } catch (IllegalArgumentException inner) {
          failure = inner;
          throw a(failure);
        }
      }
      try {
        size = 3;
        break sized;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw a(failure);
    }
    Object[] args;
    filled: {
      IllegalArgumentException failure;
      third: {
        IllegalArgumentException pending;
        failedSecond: {
          second: {
            IllegalArgumentException rethrown;
            failedFirst: {
              try {
                args = new Object[size];
                if (flow == null) {
                  break filled;
                }
                // The first argument depends on the index: 1 and 2 each have their own entry and
                // every other index, such as 0, shares a third.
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
                  throw a(caught);
                } catch (IllegalArgumentException inner) {
                  rethrown = inner;
                  break failedFirst;
                }
              }
              try {
                try {
                  args[0] = a(-1312534980 + -(char) -19562, 1312534980 + 23498, (int) key);
                  if (flow == null) {
                    break second;
                  }
                  break filled;
                } catch (IllegalArgumentException caught) {
                  rethrown = caught;
                }
              } catch (IllegalArgumentException caught) {
                pending = caught;
                break failedSecond;
              }
            }
            try {
              throw a(rethrown);
            } catch (IllegalArgumentException caught) {
              pending = caught;
              break failedSecond;
            }
          }
          try {
            try {
              args[0] = a(-1312534980 + -(char) -19565, -1312534980 - 30136, (int) key);
              if (flow == null) {
                break third;
              }
              break filled;
            } catch (IllegalArgumentException caught) {
              pending = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw a(failure);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw a(failure);
        }
      }
      try {
        args[0] = a(-1312534980 + -(char) -19564, 1312534980 + 21521, (int) key);
        break filled;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw a(failure);
    }
    secondSet: {
      IllegalArgumentException failure;
      try {
        // The second argument has one entry for index 2 and another shared by all other indexes.
        switch (index) {
          case 2:
            break;
          default:
            args[1] = a(-1312534980 + -(char) -19567, 1312534980 + (char) -27696, (int) key);
            if (flow == null) {
              break;
            }
            break secondSet;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw a(caught);
        } catch (IllegalArgumentException inner) {
          failure = inner;
          throw a(failure);
        }
      }
      try {
        args[1] = a(-1312534980 + -(char) -19566, 1312534980 + (char) -26769, (int) key);
        break secondSet;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw a(failure);
    }
    try {
      // Only the three-argument case fills args[2]; for index 2 the array has just two slots.
      switch (index) {
        case 2:
          break;
        default:
          args[2] = a(-1312534980 + -(char) -19569, -1312534980 - 26509, (int) key);
          break;
      }
    } catch (IllegalArgumentException caught) {
      try {
        throw a(caught);
      } catch (IllegalArgumentException inner) {
        throw a(inner);
      }
    }
    RuntimeException exception;
    created: {
      String message;
      try {
        // String.format fills the chosen format; index 2 yields an IllegalStateException and every
        // other index an IllegalArgumentException, which the method throws rather than returns.
        message = String.format(format, args);
        switch (index) {
          case 2:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break created;
        }
      } catch (IllegalArgumentException caught) {
        throw a(caught);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    // Identity helper: it returns the same exception, so each throw a(e) rethrows e unchanged.
    return e;
  }

  // Decodes the table entry selected by the keys and caches the result.
  private static String a(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0x1767 and must lie in 0 to 12 for the 13-entry
    // tables, otherwise the array access throws.
    int slot = (index ^ key ^ 0x1767) & 0xffff;
    // Decoding runs once per slot; later calls return the cached string even when their seed
    // differs.
    if (b_2[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a base value from a 256-case table; that
      // base is subtracted from both starting keys.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 166;
          break;
        case 1:
          shift = 4;
          break;
        case 2:
          shift = 143;
          break;
        case 3:
          shift = 145;
          break;
        case 4:
          shift = 220;
          break;
        case 5:
          shift = 11;
          break;
        case 6:
          shift = 114;
          break;
        case 7:
          shift = 174;
          break;
        case 8:
          shift = 91;
          break;
        case 9:
          shift = 95;
          break;
        case 10:
          shift = 187;
          break;
        case 11:
          shift = 111;
          break;
        case 12:
          shift = 201;
          break;
        case 13:
          shift = 157;
          break;
        case 14:
          shift = 12;
          break;
        case 15:
          shift = 181;
          break;
        case 16:
          shift = 46;
          break;
        case 17:
          shift = 92;
          break;
        case 18:
          shift = 77;
          break;
        case 19:
          shift = 43;
          break;
        case 20:
          shift = 100;
          break;
        case 21:
          shift = 163;
          break;
        case 22:
          shift = 88;
          break;
        case 23:
          shift = 233;
          break;
        case 24:
          shift = 119;
          break;
        case 25:
          shift = 124;
          break;
        case 26:
          shift = 173;
          break;
        case 27:
          shift = 214;
          break;
        case 28:
          shift = 148;
          break;
        case 29:
          shift = 211;
          break;
        case 30:
          shift = 10;
          break;
        case 31:
          shift = 230;
          break;
        case 32:
          shift = 64;
          break;
        case 33:
          shift = 98;
          break;
        case 34:
          shift = 74;
          break;
        case 35:
          shift = 129;
          break;
        case 36:
          shift = 26;
          break;
        case 37:
          shift = 238;
          break;
        case 38:
          shift = 226;
          break;
        case 39:
          shift = 205;
          break;
        case 40:
          shift = 184;
          break;
        case 41:
          shift = 76;
          break;
        case 42:
          shift = 225;
          break;
        case 43:
          shift = 188;
          break;
        case 44:
          shift = 222;
          break;
        case 45:
          shift = 141;
          break;
        case 46:
          shift = 193;
          break;
        case 47:
          shift = 215;
          break;
        case 48:
          shift = 60;
          break;
        case 49:
          shift = 15;
          break;
        case 50:
          shift = 200;
          break;
        case 51:
          shift = 78;
          break;
        case 52:
          shift = 132;
          break;
        case 53:
          shift = 208;
          break;
        case 54:
          shift = 160;
          break;
        case 55:
          shift = 216;
          break;
        case 56:
          shift = 177;
          break;
        case 57:
          shift = 128;
          break;
        case 58:
          shift = 14;
          break;
        case 59:
          shift = 149;
          break;
        case 60:
          shift = 223;
          break;
        case 61:
          shift = 94;
          break;
        case 62:
          shift = 246;
          break;
        case 63:
          shift = 227;
          break;
        case 64:
          shift = 231;
          break;
        case 65:
          shift = 206;
          break;
        case 66:
          shift = 180;
          break;
        case 67:
          shift = 48;
          break;
        case 68:
          shift = 21;
          break;
        case 69:
          shift = 217;
          break;
        case 70:
          shift = 72;
          break;
        case 71:
          shift = 104;
          break;
        case 72:
          shift = 55;
          break;
        case 73:
          shift = 120;
          break;
        case 74:
          shift = 194;
          break;
        case 75:
          shift = 65;
          break;
        case 76:
          shift = 138;
          break;
        case 77:
          shift = 136;
          break;
        case 78:
          shift = 103;
          break;
        case 79:
          shift = 154;
          break;
        case 80:
          shift = 135;
          break;
        case 81:
          shift = 47;
          break;
        case 82:
          shift = 89;
          break;
        case 83:
          shift = 168;
          break;
        case 84:
          shift = 16;
          break;
        case 85:
          shift = 213;
          break;
        case 86:
          shift = 18;
          break;
        case 87:
          shift = 96;
          break;
        case 88:
          shift = 190;
          break;
        case 89:
          shift = 253;
          break;
        case 90:
          shift = 1;
          break;
        case 91:
          shift = 63;
          break;
        case 92:
          shift = 62;
          break;
        case 93:
          shift = 107;
          break;
        case 94:
          shift = 101;
          break;
        case 95:
          shift = 75;
          break;
        case 96:
          shift = 250;
          break;
        case 97:
          shift = 122;
          break;
        case 98:
          shift = 172;
          break;
        case 99:
          shift = 147;
          break;
        case 100:
          shift = 54;
          break;
        case 101:
          shift = 236;
          break;
        case 102:
          shift = 29;
          break;
        case 103:
          shift = 49;
          break;
        case 104:
          shift = 133;
          break;
        case 105:
          shift = 110;
          break;
        case 106:
          shift = 97;
          break;
        case 107:
          shift = 192;
          break;
        case 108:
          shift = 0;
          break;
        case 109:
          shift = 68;
          break;
        case 110:
          shift = 251;
          break;
        case 111:
          shift = 164;
          break;
        case 112:
          shift = 252;
          break;
        case 113:
          shift = 153;
          break;
        case 114:
          shift = 203;
          break;
        case 115:
          shift = 196;
          break;
        case 116:
          shift = 137;
          break;
        case 117:
          shift = 229;
          break;
        case 118:
          shift = 80;
          break;
        case 119:
          shift = 7;
          break;
        case 120:
          shift = 152;
          break;
        case 121:
          shift = 126;
          break;
        case 122:
          shift = 195;
          break;
        case 123:
          shift = 56;
          break;
        case 124:
          shift = 241;
          break;
        case 125:
          shift = 3;
          break;
        case 126:
          shift = 155;
          break;
        case 127:
          shift = 37;
          break;
        case 128:
          shift = 59;
          break;
        case 129:
          shift = 131;
          break;
        case 130:
          shift = 189;
          break;
        case 131:
          shift = 212;
          break;
        case 132:
          shift = 179;
          break;
        case 133:
          shift = 33;
          break;
        case 134:
          shift = 210;
          break;
        case 135:
          shift = 232;
          break;
        case 136:
          shift = 117;
          break;
        case 137:
          shift = 108;
          break;
        case 138:
          shift = 41;
          break;
        case 139:
          shift = 165;
          break;
        case 140:
          shift = 254;
          break;
        case 141:
          shift = 39;
          break;
        case 142:
          shift = 140;
          break;
        case 143:
          shift = 182;
          break;
        case 144:
          shift = 170;
          break;
        case 145:
          shift = 13;
          break;
        case 146:
          shift = 248;
          break;
        case 147:
          shift = 240;
          break;
        case 148:
          shift = 67;
          break;
        case 149:
          shift = 8;
          break;
        case 150:
          shift = 36;
          break;
        case 151:
          shift = 161;
          break;
        case 152:
          shift = 186;
          break;
        case 153:
          shift = 235;
          break;
        case 154:
          shift = 218;
          break;
        case 155:
          shift = 17;
          break;
        case 156:
          shift = 23;
          break;
        case 157:
          shift = 85;
          break;
        case 158:
          shift = 247;
          break;
        case 159:
          shift = 209;
          break;
        case 160:
          shift = 20;
          break;
        case 161:
          shift = 32;
          break;
        case 162:
          shift = 245;
          break;
        case 163:
          shift = 30;
          break;
        case 164:
          shift = 53;
          break;
        case 165:
          shift = 31;
          break;
        case 166:
          shift = 22;
          break;
        case 167:
          shift = 207;
          break;
        case 168:
          shift = 25;
          break;
        case 169:
          shift = 109;
          break;
        case 170:
          shift = 183;
          break;
        case 171:
          shift = 130;
          break;
        case 172:
          shift = 125;
          break;
        case 173:
          shift = 40;
          break;
        case 174:
          shift = 151;
          break;
        case 175:
          shift = 219;
          break;
        case 176:
          shift = 127;
          break;
        case 177:
          shift = 28;
          break;
        case 178:
          shift = 243;
          break;
        case 179:
          shift = 2;
          break;
        case 180:
          shift = 118;
          break;
        case 181:
          shift = 45;
          break;
        case 182:
          shift = 70;
          break;
        case 183:
          shift = 93;
          break;
        case 184:
          shift = 24;
          break;
        case 185:
          shift = 175;
          break;
        case 186:
          shift = 142;
          break;
        case 187:
          shift = 121;
          break;
        case 188:
          shift = 249;
          break;
        case 189:
          shift = 162;
          break;
        case 190:
          shift = 84;
          break;
        case 191:
          shift = 58;
          break;
        case 192:
          shift = 57;
          break;
        case 193:
          shift = 239;
          break;
        case 194:
          shift = 228;
          break;
        case 195:
          shift = 191;
          break;
        case 196:
          shift = 102;
          break;
        case 197:
          shift = 19;
          break;
        case 198:
          shift = 159;
          break;
        case 199:
          shift = 204;
          break;
        case 200:
          shift = 35;
          break;
        case 201:
          shift = 171;
          break;
        case 202:
          shift = 113;
          break;
        case 203:
          shift = 255;
          break;
        case 204:
          shift = 156;
          break;
        case 205:
          shift = 167;
          break;
        case 206:
          shift = 86;
          break;
        case 207:
          shift = 185;
          break;
        case 208:
          shift = 69;
          break;
        case 209:
          shift = 197;
          break;
        case 210:
          shift = 158;
          break;
        case 211:
          shift = 79;
          break;
        case 212:
          shift = 27;
          break;
        case 213:
          shift = 51;
          break;
        case 214:
          shift = 244;
          break;
        case 215:
          shift = 82;
          break;
        case 216:
          shift = 199;
          break;
        case 217:
          shift = 234;
          break;
        case 218:
          shift = 176;
          break;
        case 219:
          shift = 99;
          break;
        case 220:
          shift = 242;
          break;
        case 221:
          shift = 202;
          break;
        case 222:
          shift = 115;
          break;
        case 223:
          shift = 134;
          break;
        case 224:
          shift = 38;
          break;
        case 225:
          shift = 71;
          break;
        case 226:
          shift = 42;
          break;
        case 227:
          shift = 198;
          break;
        case 228:
          shift = 106;
          break;
        case 229:
          shift = 105;
          break;
        case 230:
          shift = 87;
          break;
        case 231:
          shift = 178;
          break;
        case 232:
          shift = 83;
          break;
        case 233:
          shift = 237;
          break;
        case 234:
          shift = 221;
          break;
        case 235:
          shift = 34;
          break;
        case 236:
          shift = 144;
          break;
        case 237:
          shift = 66;
          break;
        case 238:
          shift = 146;
          break;
        case 239:
          shift = 116;
          break;
        case 240:
          shift = 224;
          break;
        case 241:
          shift = 50;
          break;
        case 242:
          shift = 139;
          break;
        case 243:
          shift = 123;
          break;
        case 244:
          shift = 44;
          break;
        case 245:
          shift = 112;
          break;
        case 246:
          shift = 52;
          break;
        case 247:
          shift = 73;
          break;
        case 248:
          shift = 61;
          break;
        case 249:
          shift = 90;
          break;
        case 250:
          shift = 5;
          break;
        case 251:
          shift = 169;
          break;
        case 252:
          shift = 6;
          break;
        case 253:
          shift = 9;
          break;
        case 254:
          shift = 150;
          break;
        default:
          shift = 81;
          break;
      }
      int base = shift;
      int combined;
      // The even key starts as the low byte of seed ^ key minus the base, wrapped into 0 to 255; a
      // low byte of 10 with base 20 gives -10, corrected to 246.
      int evenKey = ((combined = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key uses bits 8 to 15 of seed ^ key, reduced by the same base and wrapped the same
      // way.
      int oddKey = ((combined & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions are XORed with the even key and odd positions with the odd key; after each
      // char that key is rotated and mixed with the decoded char, so each char depends on the
      // earlier chars of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // The rotation is right by 3 within 8 bits: for key 1, 1 >>> 3 is 0 and 1 << 5 is 32,
          // giving 32 before the XOR, and the & 0xff drops bits shifted above the low byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The interned result is cached in b_2; decoding works on a copy from toCharArray, so the
      // entry in a stays unchanged.
      b_2[slot] = new String(chars).intern();
    }
    return b_2[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to the type parameter is erased and does nothing at runtime, so checked throwables
    // pass through undeclared; callers write throw rethrow(x) only so the compiler sees their
    // method end there.
    throw (T) thrown;
  }
}
