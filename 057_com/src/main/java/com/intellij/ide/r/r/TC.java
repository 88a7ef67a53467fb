/*
 * A DialogWrapper subclass whose title, center panel, south panel, OK-button label and closing
 * steps come from invoking Method objects that y.d returns; each InvocationTargetException is
 * unwrapped so the callee's own exception propagates, and hideTrace lets any Throwable leave
 * without being declared. The constructor sets the title, stores its three collaborators, disables
 * the cancel action and then makes one last call on this. init() must run super.init() before it
 * touches buttons, and it hooks updateOkButtonText as a Consumer<Boolean>. doOKAction,
 * doCancelAction and confirmOk each pass a derived long and an exit code, 0 or 1, to a method on
 * this that has the shape of T(long,int), which may stop early or apply, store and finish before
 * close(exitCode). Strings come from a table that the static initializer fills once and that
 * decrypt() decodes lazily, one slot at a time.
 */
package com.intellij.ide.r.r;

import com.intellij.ide.recent.R.J;
import com.intellij.ide.remote.T.F;
import com.intellij.ide.remote.ui.TL;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import com.jetbrains.codeWithMe.model.y;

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

public class TC extends DialogWrapper {
  /**
   * Assigned from the session parameter after the title has been set.
   */
  private final TL f;
  /**
   * The handler; the secondary constructor also passes it to the h it builds as the context.
   */
  private final T1 r;
  private final A T;
  /**
   * Filled once by the static initializer; decrypt() reads entries from it by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache parallel to encryptedStrings; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decryptedStrings;

  // Decodes the string table used by decrypt()
  static {
    // Holds the 13 decoded entries; count advances once per finished chunk, so both passes
    // together may hold at most 13 chunks or the store runs past the array.
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk; after that, each chunk length is read from the character just
    // past the previous chunk.
    char chunkLength = '!';
    int offset = -1;
    load: while (true) {
      // The first pass XORs with seed 54; the second pass, set up further down, uses 21.
      int seed = 54;
      // Steps past the length character so the chunk starts on data.
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int pos = 0;
        int chunkSeed = seed;
        // A one-character chunk skips the first end test and decodes its only character at once;
        // after that the test is re-armed after every character.
        boolean checkEnd = length > 1;
        while (true) {
          if (checkEnd) {
            if (length <= pos) {
              String value = new String(chars).intern();
              // stage is -1 during the first pass and 0 during the second; the two cases differ
              // only in what happens when the current data runs out.
              switch (stage) {
                case 0:
                  decoded[count++] = value;
                  // Jumping by chunkLength lands on the next length character; if that is still
                  // inside the data it becomes the new chunkLength.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // The second pass is exhausted, so loading ends and the table is published
                  // below.
                  break load;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    // Restarts the outer loop, which resets the seed to 54 and slices the next
                    // chunk.
                    continue load;
                  }
                  // First pass finished: the second source is installed with an initial chunk
                  // length of 16, and decoding goes on with seed 21 and stage 0.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Reached both when the second pass starts and after each second-pass chunk that has
              // a successor, so every second-pass chunk is decoded with seed 21.
              seed = 21;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              // Leaves the character loop so the enclosing loop rebuilds chars from the new chunk.
              break;
            }
            checkEnd = false;
            continue;
          }
          int xorKey = chunkSeed;
          int target = pos;
          while (true) {
            char current = chars[target];
            int mask;
            // The mask cycles through seven values by position, so characters 0, 7, 14 and so on
            // share a mask.
            switch (pos % 7) {
              case 0:
                mask = 34;
                break;
              case 1:
                mask = 127;
                break;
              case 2:
                mask = 31;
                break;
              case 3:
                mask = 2;
                break;
              case 4:
                mask = 59;
                break;
              case 5:
                mask = 11;
                break;
              default:
                mask = 114;
                break;
            }
            // Each character is XORed with the seed combined with its positional mask; XOR undoes
            // itself, so the same step both encodes and decodes.
            chars[target] = (char) (current ^ (xorKey ^ mask));
            pos++;
            // The seed is 54 or 21 and never zero, so this always leaves after one character and
            // turns the end test back on.
            if (chunkSeed != 0) {
              checkEnd = true;
              break;
            }
            xorKey = chunkSeed;
            target = chunkSeed;
          }
        }
      }
    }
    // decoded becomes the source table for decrypt(), and a cache of the same size starts out
    // empty.
    encryptedStrings = decoded;
    decryptedStrings = new String[13];
  }

  /**
   * Every step runs inside one try, so any Throwable, checked or not, leaves through hideTrace;
   * the order matters because the last call on this runs after the title, the fields and the
   * cancel state are set.
   */
  TC(long key, TL session, T1 handler, A context){
    super(true);
    try {
      // The key is XORed with a constant and split into a 16-bit high part, a 32-bit middle and a
      // 16-bit low part; for packed 0x0001_2345_6789_ABCD that gives high 0x0001, middle
      // 0x23456789 and low 0xABCD. T(char,int,int) reassembles the same split.
      long packed = key ^ 0x61e7ef704fe5L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      long messageKey = key ^ 0x4167d05869cbL;
      Object[] args = y.a((char) high, middle, low);
      Method method = y.d(-2800228779252794263L, key);
      Object source;
      try {
        // A null receiver invokes the Method as static; unwrapping InvocationTargetException lets
        // the caller see the exception the callee threw instead of the reflective wrapper. Every
        // invoke in this class follows the same pattern.
        source = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = y.d();
      Method checkMethod = y.d(-2722773336259822745L, key);
      boolean alternate;
      try {
        // The Boolean result picks which of two table entries becomes the title; unboxing a null
        // result would throw NullPointerException.
        alternate = (Boolean) checkMethod.invoke(source, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      if (alternate) {
        // Both branches pass a decoded entry, the derived key and an empty argument array to the
        // same static method; only the entry differs.
        Object[] titleArgs = y.a(decrypt(-1712560620 - -21366, -1712560620 - -20631, (int) key),
            messageKey, new Object[0]);
        Method titleMethod = y.d(-2795785329086698995L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = y.a(decrypt(-1712560620 - -21367, 1712560620 - 24515, (int) key),
            messageKey, new Object[0]);
        Method titleMethod = y.d(-2795785329086698995L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);

      // Assigned after setTitle; all three final fields are set on every path that returns
      // normally.
      this.f = session;
      this.r = handler;
      T = context;

      // Disabled here, before the trailing call on this; init() also hides the matching button
      // once it exists.
      getCancelAction().setEnabled(false);

      Object[] initArgs = y.d();
      Method initMethod = y.d(-2722825727618856770L, key);
      try {
        // Invoked on this with no arguments as the last constructor step.
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // hideTrace never returns; the throw keyword only satisfies the compiler.
      throw hideTrace(thrown);
    }
  }

  TC(TL session, T1 handler, long key){
    // Derives two keys from the one given: one for the main constructor and one for the h that
    // becomes its A context, built from the same handler.
    this(key ^ 0x77be5b6a7498L, session, handler, new h(key ^ 0x32ebbd25f32eL, handler));
  }

  @Override
  protected void init(){
    try {
      long key = 108409262807879L;
      long packed = key ^ 0x40699c029dfbL;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      // super.init() builds the dialog's panels and buttons, calling createCenterPanel and
      // createSouthPanel, so the button lookup below only works after it.
      super.init();
      Object target = y.c(-7410802424382254848L, key).get(this);
      // The Consumer forwards each Boolean it receives to updateOkButtonText, so the OK label is
      // recomputed each time the target reports a value; the split key parts travel with it as
      // char, int and int.
      Object[] args = y.a(y.c(-7411856811868665228L, key).get(null), (char) high,
          (Consumer<Boolean>) this::updateOkButtonText, middle, low);
      Method method = y.d(-7412411543502213047L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Done after super.init() because the button exists only once the south panel is built; the
      // action itself was disabled in the constructor.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  @Override
  public void show(){
    try {
      long key = 103307793884414L;
      // The static call gets a derived key and a value that y.c reads from this, and it finishes
      // before super.show(), so whatever it sets up is in place when the dialog appears.
      Object[] args = y.a(key ^ 0x3662a75de539L, y.c(7394032737090405095L, key).get(this));
      Method method = y.d(7393581969748153244L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  @Nullable
  @Override
  protected Border createContentPaneBorder(){
    // Returning null leaves the content pane without a border; createSouthPanel instead applies
    // createDefaultBorder to the button row.
    return null;
  }

  @Override
  public void doCancelAction(){
    try {
      long key = 81851623301756L;
      // Passes a derived long and 1, the value of DialogWrapper.CANCEL_EXIT_CODE, to a method on
      // this whose parameters match T(long,int); super.doCancelAction() is not called, so whether
      // the dialog closes depends on that method.
      Object[] args = y.a(key ^ 0x72a6be40b368L, 1);
      Method method = y.d(6925169463545960235L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  @Override
  protected void doOKAction(){
    try {
      long key = 5498631603L;
      // Like doCancelAction but with 0, the value of DialogWrapper.OK_EXIT_CODE;
      // super.doOKAction() is not called.
      Object[] args = y.a(key ^ 0x38d66910a4a7L, 0);
      Method method = y.d(8634648016019128548L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  @Override
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons, @NotNull List<? extends JButton> rightButtons, boolean hasHelp){
    try {
      long key = 35614447256367L;
      // Split into char, int and int parts that are handed to the method invoked on this to build
      // the hint component; hintKey goes to the T_ constructor.
      long packed = key ^ 0x4ae323deaec8L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      long hintKey = key ^ 0xe902649213eL;
      String flag = N.T();
      // Reports null button lists
      List checkedButtons = leftButtons;
      if (flag != null) {
        if (checkedButtons == null) {
          // Index 0 stands for leftButtons, 1 for rightButtons and 2 for the returned panel,
          // following the order of the three checks.
          Object[] args = y.a(0);
          Method method = y.d(4705743836184084380L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checkedButtons = rightButtons;
      }
      if (checkedButtons == null) {
        Object[] args = y.a(1);
        Method method = y.d(4705743836184084380L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The standard panel is kept only as a container. Adding a button to buttonBox takes it out
      // of its old parent, and removeAll later drops whatever is left, so buttons from leftButtons
      // do not appear in the result.
      JPanel jPanel = super.createSouthPanel(leftButtons, rightButtons, hasHelp);
      JBBox buttonBox = JBBox.createHorizontalBox();
      Object[] hintArgs = y.a((char) high, middle, low);
      Method hintMethod = y.d(4705769308842925499L, key);
      // Becomes the first child of the box, followed by a fixed 20-pixel gap and then the
      // right-hand buttons in list order.
      JComponent hintButton;
      try {
        hintButton = (JComponent) hintMethod.invoke(this, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonBox.add(hintButton);
      buttonBox.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = y.d();
      Method iteratorMethod = y.d(4789932700938650586L, key);
      Iterator buttonIter;
      try {
        // The iterator of rightButtons is obtained and driven through invoked methods; each pass
        // looks up hasNext and next again.
        buttonIter = (Iterator) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = y.d();
        Method hasNextMethod = y.d(4790316058450169750L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(buttonIter, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = y.d();
          Method nextMethod = y.d(4790412740609846026L, key);
          Object next;
          try {
            next = nextMethod.invoke(buttonIter, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          buttonBox.add(button);
          if (flag == null) {
            break;
          }
          continue;
        }
        // Runs once the iterator is exhausted: the panel is cleared and rebuilt from a T_ and the
        // button box, each under a decoded layout constraint, then given the default border.
        jPanel.removeAll();
        jPanel.add(new T_((TL) y.c(4706200627837159784L, key).get(this), hintKey),
            decrypt(578411910 + 17770, -578411910 - 16496, (int) key));
        jPanel.add(buttonBox, decrypt(578411910 + 17771, 578411910 + 26614, (int) key));
        jPanel.setBorder(createDefaultBorder());
        break;
      }
      // Reached only after the rebuild; jPanel comes from super and is checked with index 2 before
      // it is returned.
      if (jPanel == null) {
        Object[] args = y.a(2);
        Method method = y.d(4705743836184084380L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return jPanel;
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel(){
    try {
      long key = 1548262990394L;
      // Three values that y.c reads from this, plus a derived key, go to one static method whose
      // result becomes the center panel; DialogWrapper calls this from super.init().
      Object[] args = y.a(y.c(6943118533222230141L, key).get(this), y.c(6942506650940146723L, key).get(this),
          key ^ 0x696a8c94ac12L, y.c(6943648361338530498L, key).get(this));
      Method method = y.d(6943771952316185352L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  private JComponent T(char high, int middle, int low){
    try {
      // Reverses the split that callers make: high fills bits 48 to 63, middle moves into bits 16
      // to 47 and low into bits 0 to 15, so high 0x0001, middle 0x23456789 and low 0xABCD rebuild
      // 0x0001_2345_6789_ABCD.
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long createKey = key ^ 0x70dd7049e8b8L;
      long actionKey = key ^ 0x60b479a54c3L;
      long wrapKey = key ^ 0x4a26c0da5d66L;
      long toggleKey = key ^ 0x7e0d63cad3dL;
      Object factory = y.c(-1186836583061723232L, key).get(this);
      Object[] createArgs = y.a(y.c(-1188333365734784640L, key).get(null), createKey);
      Method createMethod = y.d(-1188028829345950475L, key);
      Object created;
      try {
        // A value read from this creates the TU from a static value and createKey.
        created = createMethod.invoke(factory, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TU toggleInfoTU = (TU) created;
      // The Supplier puts off creating the Runnable: each get() calls createRunnable, which yields
      // a Runnable that calls confirmOk.
      Object[] actionArgs = y.a(y.c(-1188131354611826082L, key).get(null), actionKey,
          (Supplier<Runnable>) this::createRunnable);
      Method actionMethod = y.d(-1188241235231777810L, key);
      try {
        actionMethod.invoke(toggleInfoTU, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = y.a(wrapKey, toggleInfoTU);
      Method wrapMethod = y.d(-1188569349748996667L, key);
      F hintPanel;
      try {
        // The TU goes to a static method that returns an F; that F is the return value of a method
        // declared to return JComponent, so F must be a JComponent.
        hintPanel = (F) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // configureSession is registered on the F as a Runnable before the F is returned.
      Object[] toggleArgs = y.a((Runnable) this::configureSession, toggleKey);
      Method toggleMethod = y.d(-1188634716032558124L, key);
      try {
        toggleMethod.invoke(hintPanel, toggleArgs);
        return hintPanel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  private void T(long key, int exitCode){
    try {
      long queryKey = key ^ 0x228d5f43d44bL;
      long confirmKey = key ^ 0x59958e609804L;
      long checkKey = key ^ 0x70f34539abc4L;
      long applyKey = key ^ 0x351321bd8f3cL;
      long storeKey = key ^ 0x27a8c5716a9bL;
      long finishKey = key ^ 0x29a984b42969L;
      // When flag is null the whole confirmation branch is skipped and control jumps to the apply
      // step after the applying block, then to the finish step and close.
      String flag = N.T();
      closing: {
        finishing: {
          TC dialog;
          applying: {
            skipConfirm: {
              dialog = this;
              if (flag == null) {
                break applying;
              }
              Object settings = y.c(-3209711685352760493L, key).get(dialog);
              Object[] queryArgs = y.a(y.c(-3210906898908512217L, key).get(null), queryKey);
              Method queryMethod = y.d(-3211044257043093498L, key);
              Object skip;
              try {
                skip = queryMethod.invoke(settings, queryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A true result skips confirmation; control lands at the apply step below the
              // skipConfirm block, followed by finish and close.
              if ((Boolean) skip) {
                break skipConfirm;
              }
              stored: {
                T1 handler;
                storing: {
                  boolean confirmed;
                  asking: {
                    // The static call receives a value read from this, a derived key and the root
                    // pane; a false result returns without closing, so the dialog stays open.
                    Object[] confirmArgs = y.a(y.c(-3209231744534857971L, key).get(this), confirmKey,
                        getRootPane());
                    Method confirmMethod = y.d(-3210953234425871478L, key);
                    try {
                      confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flag == null) {
                      break asking;
                    }
                    if (!confirmed) {
                      return;
                    }
                    handler = (T1) y.c(-3209231744534857971L, key).get(this);
                    // Key-sign tests send a non-positive key past the handler check: a zero key
                    // reaches finish and close, while a negative key reaches close only.
                    if (key <= 0L) {
                      break stored;
                    }
                    if (flag == null) {
                      break storing;
                    }
                    Object[] checkArgs = y.a(checkKey);
                    Method checkMethod = y.d(-3209283399319476166L, key);
                    try {
                      // The handler's Boolean answer chooses between applying the settings value
                      // and storing through the handler.
                      confirmed = (Boolean) checkMethod.invoke(handler, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // Applies the value queried from the settings object, cast to J, together with
                  // the handler and a static target; for a positive key it then goes to finish and
                  // close without the store step.
                  if (confirmed) {
                    Object handlerValue = y.c(-3209231744534857971L, key).get(this);
                    Object target = y.c(-3222819831972281965L, key).get(null);
                    Object currentSettings = y.c(-3209711685352760493L, key).get(this);
                    Object[] valueArgs = y.a(y.c(-3210801681668458462L, key).get(null), queryKey);
                    Method valueMethod = y.d(-3211044257043093498L, key);
                    Object value;
                    try {
                      value = valueMethod.invoke(currentSettings, valueArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] applyArgs = y.a(handlerValue, target, applyKey, (J) value);
                    Method applyMethod = y.d(-3208955141804589072L, key);
                    try {
                      applyMethod.invoke(null, applyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (key <= 0L) {
                      break closing;
                    }
                    if (flag != null) {
                      break finishing;
                    }
                  }
                  // Reached when the handler check returned false; the store step runs next, then
                  // finish and close for a non-negative key.
                  handler = (T1) y.c(-3209231744534857971L, key).get(this);
                }
                Object[] storeArgs = y.a(handler, storeKey, y.c(-3222819831972281965L, key).get(null));
                Method storeMethod = y.d(-3208876022501662355L, key);
                try {
                  storeMethod.invoke(null, storeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (key >= 0L) {
                if (flag == null) {
                  break skipConfirm;
                }
                break finishing;
              }
              break closing;
            }
            // Entry point for the skip path; the apply step below uses dialog, which both entries
            // set to this.
            dialog = this;
          }
          Object handlerValue = y.c(-3209231744534857971L, key).get(dialog);
          Object target = y.c(-3222819831972281965L, key).get(null);
          Object settings = y.c(-3209711685352760493L, key).get(this);
          Object[] valueArgs = y.a(y.c(-3210801681668458462L, key).get(null), queryKey);
          Method valueMethod = y.d(-3211044257043093498L, key);
          Object value;
          try {
            value = valueMethod.invoke(settings, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = y.a(handlerValue, target, applyKey, (J) value);
          Method applyMethod = y.d(-3208955141804589072L, key);
          try {
            applyMethod.invoke(null, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Every path except the early return and the negative-key exit passes through this finish
        // step before close.
        Object[] finishArgs = y.a(finishKey, y.c(-3209231744534857971L, key).get(this));
        Method finishMethod = y.d(-3208962690342794885L, key);
        try {
          finishMethod.invoke(null, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // close() disposes the dialog with the exit code passed in.
      close(exitCode);
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  private void configureSession(){
    try {
      long key = 15949584000559L;
      long configKey = key ^ 0x53789ff82d38L;
      long valueKey = key ^ 0x5cd81466e128L;
      // Split into char, int and int parts that the setter call receives interleaved with the
      // option and the value.
      long packed = key ^ 0x143db3e6c0d9L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      Object[] configArgs = y.a(configKey);
      Method configMethod = y.d(-1762681055998759306L, key);
      Object config;
      try {
        // The static call given configKey returns the object that receives the setting.
        config = configMethod.invoke(null, configArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char marker = (char) high;
      Object option = y.c(-1982419299392653656L, key).get(null);
      Object[] valueArgs = y.a(y.c(-1995122754197132184L, key).get(this), valueKey);
      Method valueMethod = y.d(-1995694034733946559L, key);
      Object value;
      try {
        // Computed by a static method from a value that y.c reads from this, using its own derived
        // key.
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order is marker, option, middle, value, low, so the split key parts surround the
      // option and the value.
      Object[] setArgs = y.a(marker, option, middle, value, low);
      Method setMethod = y.d(-1996182899208729379L, key);
      try {
        setMethod.invoke(config, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  private Runnable createRunnable(){
    // Used as the Supplier registered in T(char,int,int); the returned Runnable calls confirmOk on
    // this dialog.
    return this::confirmOk;
  }

  private void confirmOk(){
    try {
      long key = 101557026373148L;
      // Passes 0, the value of DialogWrapper.OK_EXIT_CODE, as doOKAction does.
      Object[] args = y.a(key ^ 0x648ab8d5ef08L, 0);
      Method method = y.d(4358132880105229131L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  /**
   * Receives each Boolean from the Consumer registered in init(); unboxing a null argument throws
   * NullPointerException, which hideTrace rethrows.
   */
  private void updateOkButtonText(Boolean enabled){
    try {
      long key = 32976906721761L;
      long checkKey = key ^ 0x55da6358e331L;
      long messageKey = key ^ 0x214d417b287dL;
      long textKey = key ^ 0x2107649f4b80L;
      String flag = N.T();
      String text;
      resolved: {
        T1 handler;
        fromHandler: {
          fromBundle: {
            boolean ready;
            checked: {
              // true takes the fixed decoded label; false asks the handler, and only if the
              // handler also answers false is the label built from the handler.
              ready = enabled;
              if (flag == null) {
                break checked;
              }
              if (ready) {
                break fromBundle;
              }
              handler = (T1) y.c(-7240766125574258696L, key).get(this);
              if (flag == null) {
                break fromHandler;
              }
              Object[] checkArgs = y.a(checkKey);
              Method checkMethod = y.d(-7240819628268560177L, key);
              try {
                ready = (Boolean) checkMethod.invoke(handler, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // With flag null the handler check is skipped, so enabled alone decides between the
            // two labels.
            if (ready) {
              break fromBundle;
            }
            handler = (T1) y.c(-7240766125574258696L, key).get(this);
            break fromHandler;
          }
          // Fixed label: a decoded entry formatted by a static method with messageKey and no
          // arguments.
          Object[] messageArgs = y.a(decrypt(147846960 + 264, -147846960 - -12662, (int) key), messageKey,
              new Object[0]);
          Method messageMethod = y.d(-7456553449687438405L, key);
          try {
            text = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break resolved;
        }
        // Label produced by a static method from the handler and textKey.
        Object[] textArgs = y.a(handler, textKey);
        Method textMethod = y.d(-7240929589070726390L, key);
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every path through the labeled blocks assigns text before this line, so the OK button
      // always gets a label unless an exception is thrown.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw hideTrace(thrown);
    }
  }

  // Builds and throws the error for a null parameter or return value
  private static void r(int startRow) {
    // The key is a constant, so a given startRow always selects the same decoded entries.
    long key = 101598657910807L;
    String flag = N.T();
    String pattern;
    // Index 2 gets its own format pattern; 0, 1 and any other value share the other one.
    switch (startRow) {
      case 2:
        pattern = decrypt(1206499350 + (char) -15946, -1206499350 - 21202, (int) key);
        break;
      default:
        pattern = decrypt(1206499350 + (char) -15943, -1206499350 - 31083, (int) key);
        break;
    }
    int num;
    // With flag set, the array holds two values for index 2 and three otherwise.
    if (flag == null) {
      num = startRow;
    } else if (startRow == 2) {
      num = 2;
    } else {
      num = 3;
    }
    Object[] values = new Object[num];
    if (flag != null) {
      // values[0] has one entry for 1, one for 2 and one for everything else.
      switch (startRow) {
        case 1:
          values[0] = decrypt(1206499350 + (char) -15956, 1206499350 + (char) -30982, (int) key);
          break;
        case 2:
          values[0] = decrypt(1206499350 + (char) -15955, 1206499350 + (char) -29358, (int) key);
          break;
        default:
          values[0] = decrypt(1206499350 + (char) -15945, 1206499350 + (char) -19419, (int) key);
          break;
      }
    }
    switch (startRow) {
      case 2:
        values[1] = decrypt(1206499350 + (char) -15957, -1206499350 - 20841, (int) key);
        break;
      default:
        values[1] = decrypt(1206499350 + (char) -15958, 1206499350 + (char) -30042, (int) key);
        if (flag == null) {
          values[1] = decrypt(1206499350 + (char) -15957, -1206499350 - 20841, (int) key);
        }
        break;
    }
    // The third value exists only outside index 2.
    switch (startRow) {
      case 2:
        break;
      default:
        values[2] = decrypt(1206499350 + (char) -15952, -1206499350 + -(char) -21539, (int) key);
        break;
    }
    // For r(1) this formats the shared pattern with three entries and throws
    // IllegalArgumentException; r(2) formats its own pattern with two entries and throws
    // IllegalStateException.
    String localizeFormatted = String.format(pattern, values);
    switch (startRow) {
      case 2:
        // Index 2 reports a bad state rather than a bad argument.
        throw new IllegalStateException(localizeFormatted);
    }
    throw new IllegalArgumentException(localizeFormatted);
  }

  private static String decrypt(int id, int salt, int key) {
    // The slot must come out between 0 and 12, the table size; any other value throws
    // ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0x61dd) & 0xffff;
    // The first request for a slot decodes and caches it; later calls return the cached interned
    // string without reading the source again.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the still-encoded first character picks a shift from a 256-entry table,
      // and the cases plus default cover every byte value exactly once.
      switch (chars[0] & 0xff) {
        case 0: shift = 194; break;
        case 1: shift = 126; break;
        case 2: shift = 166; break;
        case 3: shift = 129; break;
        case 4: shift = 83; break;
        case 5: shift = 9; break;
        case 6: shift = 21; break;
        case 7: shift = 71; break;
        case 8: shift = 116; break;
        case 9: shift = 157; break;
        case 10: shift = 230; break;
        case 11: shift = 44; break;
        case 12: shift = 250; break;
        case 13: shift = 111; break;
        case 14: shift = 68; break;
        case 15: shift = 124; break;
        case 16: shift = 53; break;
        case 17: shift = 208; break;
        case 18: shift = 216; break;
        case 19: shift = 101; break;
        case 20: shift = 193; break;
        case 21: shift = 159; break;
        case 22: shift = 104; break;
        case 23: shift = 42; break;
        case 24: shift = 114; break;
        case 25: shift = 236; break;
        case 26: shift = 224; break;
        case 27: shift = 185; break;
        case 28: shift = 25; break;
        case 29: shift = 182; break;
        case 30: shift = 227; break;
        case 31: shift = 220; break;
        case 32: shift = 90; break;
        case 33: shift = 219; break;
        case 34: shift = 100; break;
        case 35: shift = 19; break;
        case 36: shift = 122; break;
        case 37: shift = 132; break;
        case 38: shift = 172; break;
        case 39: shift = 59; break;
        case 40: shift = 242; break;
        case 41: shift = 45; break;
        case 42: shift = 16; break;
        case 43: shift = 253; break;
        case 44: shift = 238; break;
        case 45: shift = 209; break;
        case 46: shift = 141; break;
        case 47: shift = 89; break;
        case 48: shift = 213; break;
        case 49: shift = 92; break;
        case 50: shift = 179; break;
        case 51: shift = 51; break;
        case 52: shift = 142; break;
        case 53: shift = 133; break;
        case 54: shift = 0; break;
        case 55: shift = 228; break;
        case 56: shift = 6; break;
        case 57: shift = 67; break;
        case 58: shift = 152; break;
        case 59: shift = 222; break;
        case 60: shift = 254; break;
        case 61: shift = 137; break;
        case 62: shift = 81; break;
        case 63: shift = 26; break;
        case 64: shift = 184; break;
        case 65: shift = 153; break;
        case 66: shift = 147; break;
        case 67: shift = 13; break;
        case 68: shift = 18; break;
        case 69: shift = 8; break;
        case 70: shift = 202; break;
        case 71: shift = 105; break;
        case 72: shift = 112; break;
        case 73: shift = 158; break;
        case 74: shift = 252; break;
        case 75: shift = 30; break;
        case 76: shift = 138; break;
        case 77: shift = 123; break;
        case 78: shift = 108; break;
        case 79: shift = 38; break;
        case 80: shift = 74; break;
        case 81: shift = 197; break;
        case 82: shift = 79; break;
        case 83: shift = 33; break;
        case 84: shift = 69; break;
        case 85: shift = 249; break;
        case 86: shift = 239; break;
        case 87: shift = 168; break;
        case 88: shift = 170; break;
        case 89: shift = 237; break;
        case 90: shift = 165; break;
        case 91: shift = 94; break;
        case 92: shift = 50; break;
        case 93: shift = 163; break;
        case 94: shift = 140; break;
        case 95: shift = 1; break;
        case 96: shift = 86; break;
        case 97: shift = 72; break;
        case 98: shift = 28; break;
        case 99: shift = 7; break;
        case 100: shift = 106; break;
        case 101: shift = 247; break;
        case 102: shift = 14; break;
        case 103: shift = 22; break;
        case 104: shift = 183; break;
        case 105: shift = 211; break;
        case 106: shift = 207; break;
        case 107: shift = 127; break;
        case 108: shift = 5; break;
        case 109: shift = 91; break;
        case 110: shift = 173; break;
        case 111: shift = 61; break;
        case 112: shift = 76; break;
        case 113: shift = 98; break;
        case 114: shift = 39; break;
        case 115: shift = 243; break;
        case 116: shift = 93; break;
        case 117: shift = 130; break;
        case 118: shift = 206; break;
        case 119: shift = 223; break;
        case 120: shift = 226; break;
        case 121: shift = 3; break;
        case 122: shift = 56; break;
        case 123: shift = 10; break;
        case 124: shift = 107; break;
        case 125: shift = 248; break;
        case 126: shift = 20; break;
        case 127: shift = 70; break;
        case 128: shift = 32; break;
        case 129: shift = 84; break;
        case 130: shift = 134; break;
        case 131: shift = 149; break;
        case 132: shift = 191; break;
        case 133: shift = 210; break;
        case 134: shift = 203; break;
        case 135: shift = 118; break;
        case 136: shift = 55; break;
        case 137: shift = 155; break;
        case 138: shift = 96; break;
        case 139: shift = 178; break;
        case 140: shift = 4; break;
        case 141: shift = 154; break;
        case 142: shift = 48; break;
        case 143: shift = 214; break;
        case 144: shift = 167; break;
        case 145: shift = 36; break;
        case 146: shift = 95; break;
        case 147: shift = 135; break;
        case 148: shift = 31; break;
        case 149: shift = 240; break;
        case 150: shift = 174; break;
        case 151: shift = 99; break;
        case 152: shift = 201; break;
        case 153: shift = 189; break;
        case 154: shift = 57; break;
        case 155: shift = 113; break;
        case 156: shift = 186; break;
        case 157: shift = 117; break;
        case 158: shift = 200; break;
        case 159: shift = 43; break;
        case 160: shift = 66; break;
        case 161: shift = 229; break;
        case 162: shift = 119; break;
        case 163: shift = 109; break;
        case 164: shift = 11; break;
        case 165: shift = 47; break;
        case 166: shift = 234; break;
        case 167: shift = 29; break;
        case 168: shift = 12; break;
        case 169: shift = 52; break;
        case 170: shift = 175; break;
        case 171: shift = 54; break;
        case 172: shift = 225; break;
        case 173: shift = 37; break;
        case 174: shift = 233; break;
        case 175: shift = 217; break;
        case 176: shift = 78; break;
        case 177: shift = 212; break;
        case 178: shift = 73; break;
        case 179: shift = 58; break;
        case 180: shift = 251; break;
        case 181: shift = 169; break;
        case 182: shift = 80; break;
        case 183: shift = 144; break;
        case 184: shift = 23; break;
        case 185: shift = 65; break;
        case 186: shift = 148; break;
        case 187: shift = 187; break;
        case 188: shift = 60; break;
        case 189: shift = 205; break;
        case 190: shift = 64; break;
        case 191: shift = 156; break;
        case 192: shift = 181; break;
        case 193: shift = 35; break;
        case 194: shift = 77; break;
        case 195: shift = 125; break;
        case 196: shift = 120; break;
        case 197: shift = 121; break;
        case 198: shift = 162; break;
        case 199: shift = 24; break;
        case 200: shift = 46; break;
        case 201: shift = 190; break;
        case 202: shift = 171; break;
        case 203: shift = 97; break;
        case 204: shift = 102; break;
        case 205: shift = 232; break;
        case 206: shift = 75; break;
        case 207: shift = 15; break;
        case 208: shift = 41; break;
        case 209: shift = 244; break;
        case 210: shift = 198; break;
        case 211: shift = 115; break;
        case 212: shift = 161; break;
        case 213: shift = 195; break;
        case 214: shift = 204; break;
        case 215: shift = 143; break;
        case 216: shift = 128; break;
        case 217: shift = 218; break;
        case 218: shift = 62; break;
        case 219: shift = 151; break;
        case 220: shift = 146; break;
        case 221: shift = 82; break;
        case 222: shift = 150; break;
        case 223: shift = 164; break;
        case 224: shift = 231; break;
        case 225: shift = 245; break;
        case 226: shift = 88; break;
        case 227: shift = 17; break;
        case 228: shift = 63; break;
        case 229: shift = 27; break;
        case 230: shift = 255; break;
        case 231: shift = 177; break;
        case 232: shift = 136; break;
        case 233: shift = 131; break;
        case 234: shift = 34; break;
        case 235: shift = 199; break;
        case 236: shift = 139; break;
        case 237: shift = 110; break;
        case 238: shift = 160; break;
        case 239: shift = 215; break;
        case 240: shift = 196; break;
        case 241: shift = 176; break;
        case 242: shift = 85; break;
        case 243: shift = 49; break;
        case 244: shift = 40; break;
        case 245: shift = 103; break;
        case 246: shift = 188; break;
        case 247: shift = 2; break;
        case 248: shift = 241; break;
        case 249: shift = 221; break;
        case 250: shift = 192; break;
        case 251: shift = 235; break;
        case 252: shift = 145; break;
        case 253: shift = 180; break;
        case 254: shift = 246; break;
        default: shift = 87; break;
      }
      // salt XOR key supplies two starting bytes, the low byte for even positions and the next
      // byte for odd ones, each lowered by the shift modulo 256; for mixed 0x1234 and a shift of
      // 64, evenKey is 52 - 64 + 256 = 244 and oddKey is 18 - 64 + 256 = 210.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run separate key streams; the first character is decoded too, after
      // it has chosen the shift.
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          // The key is rotated right by three within eight bits and mixed with the decoded
          // character, so 0x01 becomes 0x20 before the XOR; a wrong starting key therefore
          // corrupts every later character of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException hideTrace(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, and T is inferred as RuntimeException at each call
    // site, so checked throwables pass through undeclared; the method never returns normally.
    throw (T) thrown;
  }

}
