/*
 * Builds a DialogWrapper dialog that holds a DialogSettings, a ChoiceModel and a presenter, and
 * runs almost every step through Method and Field objects obtained from ReflectionHelper with a
 * fixed constant plus a long key. The constructor picks the title from a Boolean check, stores the
 * fields and disables cancel. init then registers onConsentChanged so that each Boolean it
 * receives rewrites the OK button text, and it hides the cancel button. The button row is rebuilt
 * around createChoicePanel's component, the right-side buttons and a ChoicePanel. The OK, cancel
 * and retry actions pass a split key and an exit code in the argument order handleExit takes, and
 * handleExit chooses among saving, applying and releasing the model before close. Text literals
 * come from a 13-entry table filled by the static initializer and decoded lazily by decode, and
 * every failure is rethrown unchecked through rethrow.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.plugin.Marker;
import com.intellij.ide.dialogs2.ComponentPanel;
import com.intellij.ide.ai.license.DialogSettings;
import com.intellij.ide.plugin.model.Selection;
import com.intellij.ide.plugin.reflect.ReflectionHelper;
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
 * Each reflected step follows one pattern: ReflectionHelper.args packs the arguments,
 * ReflectionHelper.method resolves a Method from a constant and the caller's key, and the invoke
 * is wrapped so that an InvocationTargetException is unwrapped and the callee's own throwable
 * reaches the outer catch instead of the reflective wrapper.
 */
public class OptionsDialog extends DialogWrapper {
  private final DialogSettings settings;
  /**
   * Both constructors receive this model, and the convenience constructor also builds its BoxPanel
   * presenter from the same instance.
   */
  private final ChoiceModel model;
  private final ChoicePresenter presenter;
  /**
   * Filled once by the static initializer with the 13 raw entries that decode reads by index;
   * being final, it is never replaced afterward.
   */
  private static final String[] encrypted;
  /**
   * Has the same length as encrypted; slot i stays null until decode first produces the interned
   * text for encrypted[i].
   */
  private static final String[] cache;

  // Decodes the packed string table
  static {
    // count advances by one for each finished chunk across both sources, so together the two
    // sources must yield at most 13 chunks, or the store throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Chunk lengths are read from the data itself. The first length is the literal '!' (33), and
    // after each chunk the char at the new pos gives the next length. That is why pos is stepped
    // one past that length char before each substring: chunk one is data[0, 33), its successor's
    // length sits at index 33, and its text starts at 34.
    char chunkLength = '!';
    int pos = -1;
    outer:
    while (true) {
      // Seed 39 is the XOR base for every chunk of the first source, because the outer loop
      // restarts only from the default branch, which handles that source.
      int seed = 39;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      // pass starts at -1 so that first-source chunks go through the switch's default branch; the
      // transition below sets it to 0, which routes second-source chunks to case 0.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] buffer = chunk.toCharArray();
        int limit = buffer.length;
        int offset = 0;
        int xorKey = seed;
        int ready;
        // ready chooses the first step. With two or more chars the end test runs first, finds
        // offset 0 below limit and flips to the XOR step. With one char the XOR step runs at once,
        // and the end test then sees offset 1 and finishes.
        if (limit <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= offset) {
              // Each finished chunk is interned before it is stored, so equal texts share one
              // String instance.
              String value = new String(buffer).intern();
              switch (currentPass) {
                case 0:
                  // Second-source chunk: it is stored, then either the next length char is read
                  // and the inner loops continue, or, once pos passes the end, decoded is
                  // published as encrypted with a fresh 13-slot cache and the initializer ends.
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  encrypted = decoded;
                  cache = new String[13];
                  break outer;
                default:
                  // First-source chunk: it is stored and the outer loop restarts for the next
                  // chunk. When that source is used up, the code switches to the second source
                  // with a first chunk length of 16 and breaks into the shared setup below.
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0010';
                  pos = -1;
                  break;
              }
              // Shared tail for both switch paths: seed 97 is the XOR base for every second-source
              // chunk, and pass = 0 sends those chunks to case 0.
              seed = 97;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              pass = 0;
              // This break leaves only the char loop, so the while loop above restarts with a
              // fresh buffer, limit and offset for the new chunk.
              break;
            }
            ready = 0;
            continue;
          }
          int keyPart = xorKey;
          char[] target = buffer;
          int at = offset;
          while (true) {
            char current = target[at];
            int mask;
            // The mask cycles with period 7 by char position: positions 0 to 6 use 88, 15, 24, 75,
            // 45, 7 and 77, and position 7 starts over at 88. With seed 39, position 0 is XORed
            // with 39 ^ 88 = 127 and position 1 with 39 ^ 15 = 40.
            switch (offset % 7) {
              case 0:
                mask = 88;
                break;
              case 1:
                mask = 15;
                break;
              case 2:
                mask = 24;
                break;
              case 3:
                mask = 75;
                break;
              case 4:
                mask = 45;
                break;
              case 5:
                mask = 7;
                break;
              default:
                mask = 77;
                break;
            }
            // The char is changed in place inside buffer, so the String built at the end reflects
            // every position.
            target[at] = (char) (current ^ (keyPart ^ mask));
            offset++;
            // xorKey is only ever 39 or 97 here, so this exit is taken after each single char,
            // which hands control back to the end test.
            if (xorKey != 0) {
              ready = 1;
              break;
            }
            keyPart = xorKey;
            target = buffer;
            at = xorKey;
          }
        }
      }
    }
  }

  /**
   * Convenience constructor: it derives one key for the main constructor and another for a
   * BoxPanel built from the same model, which becomes the presenter.
   */
  OptionsDialog(long key, DialogSettings dialogSettings, ChoiceModel choiceModel) {
    this(key ^ 0x6d5770d5d5faL, dialogSettings, choiceModel, new BoxPanel(key ^ 0x79de6f57fc68L, choiceModel));
  }

  OptionsDialog(long key, DialogSettings dialogSettings, ChoiceModel choiceModel, ChoicePresenter choicePresenter) {
    // super(true) passes canBeParent = true to DialogWrapper.
    super(true);
    // Both keys come from the caller's key XOR a fixed constant, so a single key fixes every
    // lookup in the constructor.
    long argsKey = key ^ 0x4136d7478700L;
    long messageKey = key ^ 0x64439e18e8acL;
    try {
      Object[] args = ReflectionHelper.args(argsKey);
      Method method = ReflectionHelper.method(5945019247162235564L, key);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.noArgs();
      Method checkMethod = ReflectionHelper.method(5898780287876886015L, key);
      boolean flag;
      try {
        // The unboxing cast expects the reflected call to return a non-null Boolean; a null result
        // throws NullPointerException.
        flag = (Boolean) checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title text depends on the result of the check above
      String title;
      if (flag) {
        // Both branches call the same reflected static method with messageKey and an empty
        // argument array; they differ only in the decoded string, which is chosen by the check
        // result.
        Object[] titleArgs = ReflectionHelper.args(messageKey, decode(1420012380 - 4435, -1420012380 - 4192, (int) key), new Object[0]);
        Method titleMethod = ReflectionHelper.method(5980501239483091974L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = ReflectionHelper.args(messageKey, decode(1420012380 - 4436, 1420012380 + 14537, (int) key), new Object[0]);
        Method titleMethod = ReflectionHelper.method(5980501239483091974L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);
      // The three final fields are assigned before the last reflected call, which is invoked on
      // this, so that call can already read them.
      this.settings = dialogSettings;
      this.model = choiceModel;
      this.presenter = choicePresenter;
      // Cancel is disabled before the UI exists; init later also hides the cancel button itself.
      getCancelAction().setEnabled(false);
      Object[] initArgs = ReflectionHelper.noArgs();
      Method initMethod = ReflectionHelper.method(5898988774039653043L, key);
      try {
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every checked or unchecked throwable from the steps above leaves the constructor through
      // rethrow without a throws clause.
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 31652262772645L;
      long callbackKey = key ^ 0x7149ba2239a5L;
      // super.init() must run first, because DialogWrapper creates the panels and buttons there,
      // and getButton below finds the cancel button only once it exists.
      super.init();
      Object target = ReflectionHelper.field(-215316936138431152L, key).get(this);
      // Registers onConsentChanged as a Consumer<Boolean>, together with a static field value and
      // callbackKey, on an object read from a field of this; each Boolean it later receives
      // rewrites the OK button text.
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-212544190896725199L, key).get(null), callbackKey, (Consumer<Boolean>) this::onConsentChanged);
      Method method = ReflectionHelper.method(-212009594253351215L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 33747001816655L;
      // The reflected static call receives a derived key and a field value of this, and it runs
      // before super.show() displays the dialog.
      Object[] args = ReflectionHelper.args(key ^ 0x10c1b6ae1fcbL, ReflectionHelper.field(3812540581551062884L, key).get(this));
      Method method = ReflectionHelper.method(3811584225843512121L, key);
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
   * Forwards the three parts of key ^ constant, together with a static field value, in (char, int,
   * Object, short) order to a reflected method on an object held in a field, and returns that
   * call's Boolean.
   */
  public boolean validate(long key) {
    try {
      long packed = key ^ 0x7aca41261b4eL;
      // The split keeps bits 48 to 63, 16 to 47 and 0 to 15. For packed 0x0001000000020003, high
      // is 1, middle is 2 and low is 3.
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      Object target = ReflectionHelper.field(-2161139791127905711L, key).get(this);
      Object[] args = ReflectionHelper.args((char) high, middle, ReflectionHelper.field(-2157795402935747536L, key).get(null), (short) low);
      Method method = ReflectionHelper.method(-2157983617367605793L, key);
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

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Returning null leaves the content pane without DialogWrapper's default border.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 46143347127618L;
      long packed = key ^ 0x57a040199a32L;
      // Packs the split key around the int 1, which matches handleExit's (char, int, int, short)
      // order with 1 in the exit-code slot. 1 equals DialogWrapper.CANCEL_EXIT_CODE, and
      // super.doCancelAction is not called, so closing depends on the reflected method.
      Object[] args = ReflectionHelper.args((char) (int) (packed >>> 48), 1, (int) (packed << 16 >>> 32), (short) (int) (packed << 48 >>> 48));
      Method method = ReflectionHelper.method(8642024083423280418L, key);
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
      long key = 20860418151254L;
      long packed = key ^ 0x6caf2419bc26L;
      // Same shape as doCancelAction, but with 0 (DialogWrapper.OK_EXIT_CODE) in the exit-code
      // slot and a different method constant.
      Object[] args = ReflectionHelper.args((char) (int) (packed >>> 48), 0, (int) (packed << 16 >>> 32), (short) (int) (packed << 48 >>> 48));
      Method method = ReflectionHelper.method(5907201067360230198L, key);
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
  @NotNull
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons,
      boolean addHelpToLeftSide) {
    try {
      long key = 18784565169350L;
      long packed = key ^ 0x538c8432c36dL;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      long panelKey = key ^ 0x5dcccdb5ea6bL;
      // Whether markers is null decides several branches below, including which button list is
      // null-checked and whether the button loop runs to completion.
      Marker[] markers = StatusCheck.markers();
      List checked;
      // With markers null, a null leftSideButtons triggers a reflected static call with code 0,
      // then rightSideButtons is tested and a null there gives code 1. With markers non-null,
      // checked keeps the left list, so only that list is tested, with code 1.
      checkArgs: {
        leftChecked: {
          IllegalArgumentException failure;
          try {
            checked = leftSideButtons;
            if (markers != null) {
              break checkArgs;
            }
            if (checked != null) {
              break leftChecked;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw passThrough(failure);
            }
          }
          try {
            Object[] args = ReflectionHelper.args(0);
            Method method = ReflectionHelper.method(-8187416205832162784L, key);
            try {
              method.invoke(null, args);
              break leftChecked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        checked = rightSideButtons;
      }
      try {
        if (checked == null) {
          Object[] args = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(-8187416205832162784L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The super panel is built first so that its contents can be cleared and replaced below.
      JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpToLeftSide);
      JBBox box = JBBox.createHorizontalBox();
      // The reflected call on this takes (char, int, short), the same shape as createChoicePanel,
      // and its JComponent starts the box, followed by a 20-pixel strut.
      Object[] args = ReflectionHelper.args((char) high, middle, (short) low);
      Method method = ReflectionHelper.method(-8187360139356715224L, key);
      JComponent component;
      try {
        component = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(component);
      box.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      // rightSideButtons is walked through reflected iterator, hasNext and next calls, and each
      // button is added to the box in list order. Since a Swing component has one parent, the
      // buttons move out of the super panel's layout and into the box.
      Method iteratorMethod = ReflectionHelper.method(-8236617989946492201L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-8237890440024594145L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-8237835707370500770L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          try {
            box.add(button);
            // With markers non-null the loop ends right after the first button, which also skips
            // the rebuild below, so the super panel is returned as it was built.
            if (markers != null) {
              break;
            }
            if (markers == null) {
              continue;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        }
        // When iteration finishes, the panel is emptied and refilled with a ChoicePanel, built
        // from a DialogSettings field and panelKey, and with the button box, each under its own
        // decoded layout constraint. It then receives DialogWrapper's default border.
        panel.removeAll();
        panel.add(new ChoicePanel((DialogSettings) ReflectionHelper.field(-8187535604936698317L, key).get(this), panelKey),
            decode(1621729110 + (char) -22943, -1621729110 - 26619, (int) key));
        panel.add(box, decode(1621729110 + (char) -22944, -1621729110 - 30302, (int) key));
        panel.setBorder(createDefaultBorder());
        break;
      }
      try {
        // A null panel leads to the reflected static call with code 2 before it is returned.
        if (panel == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method errorMethod = ReflectionHelper.method(-8187416205832162784L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long key = 109741527045010L;
      long packed = key ^ 0x31b73b6389L;
      // Passes three fields of this, interleaved with the split key parts, to one reflected static
      // method and casts the result to JPanel, so a result that is some other JComponent throws
      // ClassCastException.
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-7983627160519997081L, key).get(this), (char) (int) (packed >>> 48),
          (int) (packed << 16 >>> 32), ReflectionHelper.field(-7983298791418750279L, key).get(this),
          ReflectionHelper.field(-7980841260943763402L, key).get(this), (short) (int) (packed << 48 >>> 48));
      Method method = ReflectionHelper.method(-7980903767043294001L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // The key is passed split into its high 16, middle 32 and low 16 bits
  private JComponent createChoicePanel(char high, int middle, short low) {
    try {
      // Reassembles the 64-bit key: char high fills bits 48 to 63, middle fills bits 16 to 47 and
      // low fills bits 0 to 15. The shift pairs drop the sign extension of the int and the short,
      // so short -1 contributes 0xFFFF, and parts 1, 2 and 3 give 0x0001000000020003.
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      // Each derived key is split again for methods that take the parts in (char, int, ..., short)
      // order, while wrapKey and listenerKey are passed as whole longs.
      long groupPacked = key ^ 0x38368b2db441L;
      int groupHigh = (int) (groupPacked >>> 48);
      int groupMiddle = (int) (groupPacked << 16 >>> 32);
      int groupLow = (int) (groupPacked << 48 >>> 48);
      long setupPacked = key ^ 0x7ccd5dcc4990L;
      int setupHigh = (int) (setupPacked >>> 48);
      int setupMiddle = (int) (setupPacked << 16 >>> 32);
      int setupLow = (int) (setupPacked << 48 >>> 48);
      long wrapKey = key ^ 0x3eda250958d1L;
      long listenerKey = key ^ 0x19509675eab1L;
      Object target = ReflectionHelper.field(5552186496553866590L, key).get(this);
      Object[] args = ReflectionHelper.args((char) groupHigh, groupMiddle, ReflectionHelper.field(5548986983027381358L, key).get(null), (short) groupLow);
      Method method = ReflectionHelper.method(5549014911909843664L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The group comes from a reflected call on an object read from a field, with a static field
      // value among its arguments.
      OptionGroup group = (OptionGroup) result;
      // Setup hands the group a static field value, a key part and a Supplier whose get returns a
      // Runnable that runs retry on this dialog.
      Object[] setupArgs = ReflectionHelper.args((char) setupHigh, ReflectionHelper.field(5548857075329697622L, key).get(null), setupMiddle, (Supplier<Runnable>) this::createCallback,
          (short) setupLow);
      Method setupMethod = ReflectionHelper.method(5548560100049622822L, key);
      try {
        setupMethod.invoke(group, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(wrapKey, group);
      Method wrapMethod = ReflectionHelper.method(5548467402667377153L, key);
      ComponentPanel panel;
      try {
        panel = (ComponentPanel) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // openMoreLicenses is attached to the wrapped panel as a Runnable before the panel is
      // returned.
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, (Runnable) this::openMoreLicenses);
      Method listenerMethod = ReflectionHelper.method(5548703081918286076L, key);
      try {
        listenerMethod.invoke(panel, listenerArgs);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decides what runs before close(exitCode). With markers null, a true first state check saves
   * the selection, releases the model and closes. Otherwise a reflected confirm step runs, and
   * declining returns without closing. Accepting leads, depending on the middle and low key parts
   * and on a second model test, to apply, save or neither, then to release, and then to close.
   */
  private void handleExit(char high, int exitCode, int middle, short low) {
    try {
      // Uses the same reassembly as createChoicePanel: high fills bits 48 to 63, middle fills bits
      // 16 to 47 and low fills bits 0 to 15.
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long statePacked = key ^ 0x4f84583149aL;
      int stateHigh = (int) (statePacked >>> 48);
      int stateMiddle = (int) (statePacked << 16 >>> 32);
      int stateLow = (int) (statePacked << 48 >>> 48);
      long confirmKey = key ^ 0x68ea80b95606L;
      long changedKey = key ^ 0x5e1530eb47dcL;
      long saveKey = key ^ 0x3ea49c116886L;
      long applyPacked = key ^ 0x754682f4678L;
      int applyHigh = (int) (applyPacked >>> 48);
      int applyMiddle = (int) (applyPacked << 16 >>> 32);
      int applyLow = (int) (applyPacked << 48 >>> 48);
      long releaseKey = key ^ 0x7f69165d54c7L;
      Marker[] markers = StatusCheck.markers();
      finish: {
        release: {
          OptionsDialog dialog;
          save: {
            IllegalArgumentException failure;
            skipToSave: {
              IllegalArgumentException pending;
              IllegalArgumentException error;
              rethrowPending: {
                try {
                  dialog = this;
                  // Non-null markers jump straight to the save block at the end, so the path is
                  // save, release, close.
                  if (markers != null) {
                    break save;
                  }
                  Object target = ReflectionHelper.field(-1308743204199271035L, key).get(dialog);
                  Object[] args = ReflectionHelper.args((char) stateHigh, stateMiddle, ReflectionHelper.field(-1307866120083065884L, key).get(null),
                      (short) stateLow);
                  Method method = ReflectionHelper.method(-1307957697771605493L, key);
                  Object result;
                  try {
                    result = method.invoke(target, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A true first check skips the confirm step and takes the same save, release and
                  // close path.
                  if ((Boolean) result) {
                    break skipToSave;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  } catch (IllegalArgumentException inner) {
                    pending = inner;
                    break rethrowPending;
                  }
                }
                apply: {
                  ChoiceModel currentModel;
                  applyChanges: {
                    boolean confirmed;
                    askChanged: {
                      try {
                        try {
                          // The confirm call receives confirmKey, the model field and the root
                          // pane.
                          Object[] args = ReflectionHelper.args(confirmKey, ReflectionHelper.field(-1308368727454292389L, key).get(this),
                              getRootPane());
                          Method method = ReflectionHelper.method(-1307782092569654775L, key);
                          try {
                            confirmed = (Boolean) method.invoke(null, args);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (markers != null) {
                            break askChanged;
                          }
                        } catch (IllegalArgumentException e) {
                          pending = e;
                          break rethrowPending;
                        }
                        // Declining returns before close, so the dialog stays open and nothing is
                        // saved, applied or released.
                        if (!confirmed) {
                          return;
                        }
                      } catch (IllegalArgumentException e) {
                        error = e;
                        throw passThrough(error);
                      }
                      try {
                        currentModel = (ChoiceModel) ReflectionHelper.field(-1308368727454292389L, key).get(this);
                        // middle is the caller's middle key part; when it is zero or negative, the
                        // second test and apply are skipped and the flow goes to release, then
                        // close.
                        if (middle <= 0) {
                          break apply;
                        }
                        if (markers != null) {
                          break applyChanges;
                        }
                        Object[] args = ReflectionHelper.args(changedKey);
                        Method method = ReflectionHelper.method(-1308306415216142679L, key);
                        try {
                          // The second model test reuses confirmed: true leads to a save, false
                          // leads to apply.
                          confirmed = (Boolean) method.invoke(currentModel, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                      }
                    }
                    IllegalArgumentException saveFailure;
                    try {
                      // The save reads the model, a static shared value and a Selection from the
                      // same state method as the first check but with a different static field,
                      // then passes all four to a reflected static save call.
                      if (confirmed) {
                        Object modelValue = ReflectionHelper.field(-1308368727454292389L, key).get(this);
                        Object sharedValue = ReflectionHelper.field(-1304281169004641665L, key).get(null);
                        Object stateTarget = ReflectionHelper.field(-1308743204199271035L, key).get(this);
                        Object[] args = ReflectionHelper.args((char) stateHigh, stateMiddle,
                            ReflectionHelper.field(-1307638226364299237L, key).get(null), (short) stateLow);
                        Method method = ReflectionHelper.method(-1307957697771605493L, key);
                        Object selection;
                        try {
                          selection = method.invoke(stateTarget, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] saveArgs = ReflectionHelper.args(modelValue, saveKey, sharedValue, (Selection) selection);
                        Method saveMethod = ReflectionHelper.method(-1308101058190718299L, key);
                        try {
                          saveMethod.invoke(null, saveArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // After this save, a non-negative low part closes without the release
                        // step, while a negative low goes through release first.
                        if (low >= 0) {
                          break finish;
                        }
                        if (markers == null) {
                          break release;
                        }
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw passThrough(e);
                      } catch (IllegalArgumentException inner) {
                        saveFailure = inner;
                        throw passThrough(saveFailure);
                      }
                    }
                    try {
                      // Reached when the second test is false, or when markers is non-null after a
                      // save; the model is reloaded and apply runs next.
                      currentModel = (ChoiceModel) ReflectionHelper.field(-1308368727454292389L, key).get(this);
                      break applyChanges;
                    } catch (IllegalArgumentException e) {
                      saveFailure = e;
                    }
                    throw passThrough(saveFailure);
                  }
                  try {
                    // Apply passes the model, the split apply key and the static shared value to a
                    // reflected static method.
                    Object[] args = ReflectionHelper.args(currentModel, (char) applyHigh, ReflectionHelper.field(-1304281169004641665L, key).get(null), applyMiddle,
                        (short) applyLow);
                    Method method = ReflectionHelper.method(-1307909114146832393L, key);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    throw passThrough(failure);
                  }
                }
                try {
                  // char is unsigned, so high >= '\0' holds for every value and the break finish
                  // below is never reached. With markers null, this goes to release and then
                  // close.
                  if (high >= '\0') {
                    if (markers != null) {
                      break skipToSave;
                    }
                    break release;
                  }
                  break finish;
                } catch (IllegalArgumentException e) {
                  failure = e;
                  throw passThrough(failure);
                }
              }
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException e) {
                error = e;
              }
              throw passThrough(error);
            }
            try {
              dialog = this;
              break save;
            } catch (IllegalArgumentException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          // Save block reached from the first-check shortcut or from the markers jump; it reads
          // the model through dialog, which both routes set to this.
          Object modelValue = ReflectionHelper.field(-1308368727454292389L, key).get(dialog);
          Object sharedValue = ReflectionHelper.field(-1304281169004641665L, key).get(null);
          Object stateTarget = ReflectionHelper.field(-1308743204199271035L, key).get(this);
          Object[] args = ReflectionHelper.args((char) stateHigh, stateMiddle, ReflectionHelper.field(-1307638226364299237L, key).get(null), (short) stateLow);
          Method method = ReflectionHelper.method(-1307957697771605493L, key);
          Object selection;
          try {
            selection = method.invoke(stateTarget, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] saveArgs = ReflectionHelper.args(modelValue, saveKey, sharedValue, (Selection) selection);
          Method saveMethod = ReflectionHelper.method(-1308101058190718299L, key);
          try {
            saveMethod.invoke(null, saveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Release step: a reflected static call with releaseKey and the model field, run just
        // before close on most paths.
        Object[] args = ReflectionHelper.args(releaseKey, ReflectionHelper.field(-1308368727454292389L, key).get(this));
        Method method = ReflectionHelper.method(-1308049273049349675L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // DialogWrapper's close with the caller's exit code. Every path reaches it except the
      // declined confirm and any thrown exception.
      close(exitCode);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void openMoreLicenses() {
    try {
      long key = 81002026483350L;
      long factoryKey = key ^ 0x5b396d3375f8L;
      long valueKey = key ^ 0x5bc7260522d5L;
      long callKey = key ^ 0x514f458405bfL;
      // Chains three reflected calls. A static factory returns the target, a static method turns a
      // field of this into a value, and the target is then called with a static field value,
      // callKey and that value.
      Object[] args = ReflectionHelper.args(factoryKey);
      Method method = ReflectionHelper.method(-4665909745510735231L, key);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sharedValue = ReflectionHelper.field(-4899787940714703975L, key).get(null);
      Object[] valueArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(-4886301135789054877L, key).get(this));
      Method valueMethod = ReflectionHelper.method(-4882362714710560320L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(sharedValue, callKey, value);
      Method callMethod = ReflectionHelper.method(-4882434220494871734L, key);
      try {
        callMethod.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private Runnable createCallback() {
    // createChoicePanel passes this method as a Supplier to the option group, so each get hands
    // out a Runnable bound to this dialog's retry.
    return this::retry;
  }

  private void retry() {
    try {
      long key = 90482860214501L;
      long packed = key ^ 0x2c1cfb742795L;
      // Same shape as doOKAction, with 0 in the exit-code slot, but the method is resolved from a
      // different constant.
      Object[] args = ReflectionHelper.args((char) (int) (packed >>> 48), 0, (int) (packed << 16 >>> 32), (short) (int) (packed << 48 >>> 48));
      Method method = ReflectionHelper.method(-3870324216939347835L, key);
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

  private void onConsentChanged(Boolean accepted) {
    try {
      long key = 75717891010775L;
      long changedKey = key ^ 0x649f94dd987bL;
      long messageKey = key ^ 0x676844bb8b01L;
      long labelKey = key ^ 0x79921fe31d59L;
      // Whether markers is null decides whether the model test below is consulted.
      Marker[] markers = StatusCheck.markers();
      String text;
      resolved: {
        ChoiceModel currentModel;
        fromModel: {
          IllegalArgumentException failure;
          useDefault: {
            boolean flag;
            evaluate: {
              IllegalArgumentException pending;
              IllegalArgumentException error;
              rethrowPending: {
                try {
                  // Unboxing accepted throws NullPointerException if the consumer ever receives
                  // null.
                  flag = accepted;
                  // With markers non-null, the model test is skipped and accepted alone picks the
                  // text.
                  if (markers != null) {
                    break evaluate;
                  }
                  // A true value selects the fixed decoded text below.
                  if (flag) {
                    break useDefault;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  } catch (IllegalArgumentException inner) {
                    pending = inner;
                    break rethrowPending;
                  }
                }
                try {
                  try {
                    currentModel = (ChoiceModel) ReflectionHelper.field(3634553443566074364L, key).get(this);
                    if (markers != null) {
                      break fromModel;
                    }
                  } catch (IllegalArgumentException e) {
                    pending = e;
                    break rethrowPending;
                  }
                  Object[] args = ReflectionHelper.args(changedKey);
                  Method method = ReflectionHelper.method(3634629979659798798L, key);
                  try {
                    // When accepted is false, the model's reflected Boolean test with changedKey
                    // decides, and true again selects the fixed text.
                    flag = (Boolean) method.invoke(currentModel, args);
                    break evaluate;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  error = e;
                  throw passThrough(error);
                }
              }
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException e) {
                error = e;
              }
              throw passThrough(error);
            }
            try {
              if (flag) {
                break useDefault;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
            // When both are false, the text comes from a reflected static call that takes labelKey
            // and the model.
            currentModel = (ChoiceModel) ReflectionHelper.field(3634553443566074364L, key).get(this);
            break fromModel;
          }
          try {
            // Fixed text: messageKey, a decoded string and an empty argument array go to a
            // reflected static method.
            Object[] args = ReflectionHelper.args(messageKey, decode(-1912573440 - -(char) -30816, 1912573440 - 30242, (int) key),
                new Object[0]);
            Method method = ReflectionHelper.method(3553904272172068779L, key);
            try {
              text = (String) method.invoke(null, args);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        Object[] args = ReflectionHelper.args(labelKey, currentModel);
        Method method = ReflectionHelper.method(3634417898395207899L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Whichever branch ran, its text becomes the OK button label, so each Boolean delivered
      // through the consumer registered in init relabels the button.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds and throws a formatted exception chosen by code. With markers null, code 2 uses its own
   * format, a two-slot argument array and IllegalStateException. Every other code uses another
   * format, three arguments and IllegalArgumentException. All texts come from decode with fixed
   * ids and key.
   */
  private static void throwFormattedError(int code) {
    long key = 532704098701L;
    Marker[] markers = StatusCheck.markers();
    String format;
    pick: {
      try {
        switch (code) {
          case 2:
            break;
          default:
            format = decode(-128186460 - -(char) -22185, 128186460 - (char) -10901, (int) key);
            break pick;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      format = decode(-128186460 - -(char) -22188, 128186460 - (char) -10802, (int) key);
    }
    int size;
    sized: {
      IllegalArgumentException failure;
      try {
        // With markers non-null, the array size is the code itself rather than 2 or 3.
        size = code;
        if (markers != null) {
          break sized;
        }
        switch (size) {
          case 2:
            size = 2;
            break sized;
          default:
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          failure = inner;
          throw passThrough(failure);
        }
      }
      try {
        size = 3;
        break sized;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    Object[] args;
    filled: {
      IllegalArgumentException failure;
      second: {
        IllegalArgumentException pending;
        rethrowPending: {
          first: {
            IllegalArgumentException error;
            rethrowError: {
              try {
                args = new Object[size];
                if (markers != null) {
                  break filled;
                }
                // Codes 1 and 2 each take a different first argument from all other codes; codes
                // other than 2 later also get a third argument.
                switch (code) {
                  case 1:
                    break first;
                  case 2:
                    break second;
                  default:
                    break;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException inner) {
                  error = inner;
                  break rethrowError;
                }
              }
              try {
                try {
                  args[0] = decode(-128186460 - -(char) -22187, 128186460 - (char) -4780, (int) key);
                  if (markers != null) {
                    break first;
                  }
                  break filled;
                } catch (IllegalArgumentException e) {
                  error = e;
                }
              } catch (IllegalArgumentException e) {
                pending = e;
                break rethrowPending;
              }
            }
            try {
              throw passThrough(error);
            } catch (IllegalArgumentException e) {
              pending = e;
              break rethrowPending;
            }
          }
          try {
            try {
              args[0] = decode(-128186460 - -(char) -22190, -128186460 - -(char) -18218, (int) key);
              if (markers != null) {
                break second;
              }
              break filled;
            } catch (IllegalArgumentException e) {
              pending = e;
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pending);
        } catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        args[0] = decode(-128186460 - -(char) -22189, -128186460 - -(char) -7410, (int) key);
        break filled;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    setSecond: {
      IllegalArgumentException failure;
      try {
        switch (code) {
          case 2:
            break;
          default:
            // For codes other than 2, the second slot takes one decoded text; code 2 takes the
            // alternative below.
            args[1] = decode(-128186460 - -(char) -22192, -128186460 - -31275, (int) key);
            if (markers != null) {
              break;
            }
            break setSecond;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          failure = inner;
          throw passThrough(failure);
        }
      }
      try {
        args[1] = decode(-128186460 - -(char) -22191, 128186460 - (char) -26855, (int) key);
        break setSecond;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    try {
      switch (code) {
        case 2:
          break;
        default:
          // Only codes other than 2 have a third slot, because size was set to 3 only for them.
          args[2] = decode(-128186460 - -(char) -22194, 128186460 - (char) -31958, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      try {
        throw passThrough(e);
      } catch (IllegalArgumentException inner) {
        throw passThrough(inner);
      }
    }
    RuntimeException exception;
    built: {
      String message;
      try {
        // Passing the Object[] to String.format fills the format specifiers from its elements in
        // order.
        message = String.format(format, args);
        switch (code) {
          case 2:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break built;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      exception = new IllegalStateException(message);
    }
    // The method never returns normally; every call ends in this throw.
    throw exception;
  }

  /**
   * Returns its argument unchanged, so each catch-and-rethrow block that uses it rethrows the very
   * same IllegalArgumentException instance.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Lazily decodes a string from the table and caches it
  private static String decode(int id, int salt, int key) {
    // index keeps the low 16 bits of id ^ key ^ 0xffffc973. Callers must choose id and key so that
    // it falls in 0 to 12, the length of both tables, or the lookup throws
    // ArrayIndexOutOfBoundsException. Callers pass (int) key, so only the low 32 bits of each long
    // key count.
    int index = (id ^ key ^ 0xffffc973) & 0xffff;
    // Each index is decoded once. Later calls return the cached string whatever salt or key they
    // pass, so the first caller's values fix the text for that slot.
    if (cache[index] == null) {
      char[] chars = encrypted[index].toCharArray();
      int shift;
      // The low byte of the entry's first char selects the shift from this table; byte 255 falls
      // to the default case.
      switch (chars[0] & 0xff) {
        case 0: shift = 221; break;
        case 1: shift = 141; break;
        case 2: shift = 10; break;
        case 3: shift = 131; break;
        case 4: shift = 185; break;
        case 5: shift = 170; break;
        case 6: shift = 41; break;
        case 7: shift = 136; break;
        case 8: shift = 179; break;
        case 9: shift = 147; break;
        case 10: shift = 146; break;
        case 11: shift = 225; break;
        case 12: shift = 236; break;
        case 13: shift = 227; break;
        case 14: shift = 249; break;
        case 15: shift = 4; break;
        case 16: shift = 75; break;
        case 17: shift = 134; break;
        case 18: shift = 16; break;
        case 19: shift = 66; break;
        case 20: shift = 253; break;
        case 21: shift = 251; break;
        case 22: shift = 159; break;
        case 23: shift = 204; break;
        case 24: shift = 194; break;
        case 25: shift = 218; break;
        case 26: shift = 11; break;
        case 27: shift = 108; break;
        case 28: shift = 84; break;
        case 29: shift = 166; break;
        case 30: shift = 43; break;
        case 31: shift = 198; break;
        case 32: shift = 107; break;
        case 33: shift = 195; break;
        case 34: shift = 17; break;
        case 35: shift = 187; break;
        case 36: shift = 23; break;
        case 37: shift = 142; break;
        case 38: shift = 5; break;
        case 39: shift = 165; break;
        case 40: shift = 125; break;
        case 41: shift = 87; break;
        case 42: shift = 7; break;
        case 43: shift = 173; break;
        case 44: shift = 26; break;
        case 45: shift = 3; break;
        case 46: shift = 243; break;
        case 47: shift = 93; break;
        case 48: shift = 74; break;
        case 49: shift = 230; break;
        case 50: shift = 164; break;
        case 51: shift = 49; break;
        case 52: shift = 40; break;
        case 53: shift = 160; break;
        case 54: shift = 209; break;
        case 55: shift = 78; break;
        case 56: shift = 126; break;
        case 57: shift = 31; break;
        case 58: shift = 252; break;
        case 59: shift = 27; break;
        case 60: shift = 193; break;
        case 61: shift = 122; break;
        case 62: shift = 189; break;
        case 63: shift = 231; break;
        case 64: shift = 37; break;
        case 65: shift = 201; break;
        case 66: shift = 235; break;
        case 67: shift = 63; break;
        case 68: shift = 154; break;
        case 69: shift = 92; break;
        case 70: shift = 94; break;
        case 71: shift = 212; break;
        case 72: shift = 109; break;
        case 73: shift = 199; break;
        case 74: shift = 171; break;
        case 75: shift = 110; break;
        case 76: shift = 144; break;
        case 77: shift = 150; break;
        case 78: shift = 62; break;
        case 79: shift = 241; break;
        case 80: shift = 207; break;
        case 81: shift = 35; break;
        case 82: shift = 216; break;
        case 83: shift = 129; break;
        case 84: shift = 32; break;
        case 85: shift = 175; break;
        case 86: shift = 116; break;
        case 87: shift = 210; break;
        case 88: shift = 34; break;
        case 89: shift = 105; break;
        case 90: shift = 255; break;
        case 91: shift = 245; break;
        case 92: shift = 113; break;
        case 93: shift = 55; break;
        case 94: shift = 0; break;
        case 95: shift = 222; break;
        case 96: shift = 52; break;
        case 97: shift = 69; break;
        case 98: shift = 25; break;
        case 99: shift = 121; break;
        case 100: shift = 47; break;
        case 101: shift = 106; break;
        case 102: shift = 82; break;
        case 103: shift = 59; break;
        case 104: shift = 217; break;
        case 105: shift = 8; break;
        case 106: shift = 148; break;
        case 107: shift = 155; break;
        case 108: shift = 13; break;
        case 109: shift = 9; break;
        case 110: shift = 158; break;
        case 111: shift = 42; break;
        case 112: shift = 76; break;
        case 113: shift = 61; break;
        case 114: shift = 83; break;
        case 115: shift = 184; break;
        case 116: shift = 85; break;
        case 117: shift = 229; break;
        case 118: shift = 162; break;
        case 119: shift = 118; break;
        case 120: shift = 67; break;
        case 121: shift = 167; break;
        case 122: shift = 239; break;
        case 123: shift = 151; break;
        case 124: shift = 29; break;
        case 125: shift = 161; break;
        case 126: shift = 205; break;
        case 127: shift = 196; break;
        case 128: shift = 71; break;
        case 129: shift = 169; break;
        case 130: shift = 98; break;
        case 131: shift = 163; break;
        case 132: shift = 177; break;
        case 133: shift = 224; break;
        case 134: shift = 33; break;
        case 135: shift = 21; break;
        case 136: shift = 20; break;
        case 137: shift = 36; break;
        case 138: shift = 140; break;
        case 139: shift = 240; break;
        case 140: shift = 145; break;
        case 141: shift = 178; break;
        case 142: shift = 19; break;
        case 143: shift = 172; break;
        case 144: shift = 135; break;
        case 145: shift = 206; break;
        case 146: shift = 72; break;
        case 147: shift = 220; break;
        case 148: shift = 156; break;
        case 149: shift = 180; break;
        case 150: shift = 38; break;
        case 151: shift = 237; break;
        case 152: shift = 79; break;
        case 153: shift = 15; break;
        case 154: shift = 192; break;
        case 155: shift = 157; break;
        case 156: shift = 18; break;
        case 157: shift = 247; break;
        case 158: shift = 183; break;
        case 159: shift = 191; break;
        case 160: shift = 119; break;
        case 161: shift = 133; break;
        case 162: shift = 12; break;
        case 163: shift = 68; break;
        case 164: shift = 22; break;
        case 165: shift = 248; break;
        case 166: shift = 101; break;
        case 167: shift = 30; break;
        case 168: shift = 48; break;
        case 169: shift = 57; break;
        case 170: shift = 244; break;
        case 171: shift = 123; break;
        case 172: shift = 111; break;
        case 173: shift = 46; break;
        case 174: shift = 214; break;
        case 175: shift = 138; break;
        case 176: shift = 149; break;
        case 177: shift = 202; break;
        case 178: shift = 54; break;
        case 179: shift = 137; break;
        case 180: shift = 1; break;
        case 181: shift = 250; break;
        case 182: shift = 53; break;
        case 183: shift = 188; break;
        case 184: shift = 2; break;
        case 185: shift = 73; break;
        case 186: shift = 242; break;
        case 187: shift = 246; break;
        case 188: shift = 174; break;
        case 189: shift = 152; break;
        case 190: shift = 153; break;
        case 191: shift = 58; break;
        case 192: shift = 112; break;
        case 193: shift = 45; break;
        case 194: shift = 197; break;
        case 195: shift = 39; break;
        case 196: shift = 182; break;
        case 197: shift = 99; break;
        case 198: shift = 143; break;
        case 199: shift = 176; break;
        case 200: shift = 103; break;
        case 201: shift = 186; break;
        case 202: shift = 56; break;
        case 203: shift = 234; break;
        case 204: shift = 139; break;
        case 205: shift = 96; break;
        case 206: shift = 232; break;
        case 207: shift = 117; break;
        case 208: shift = 130; break;
        case 209: shift = 65; break;
        case 210: shift = 95; break;
        case 211: shift = 128; break;
        case 212: shift = 115; break;
        case 213: shift = 213; break;
        case 214: shift = 208; break;
        case 215: shift = 24; break;
        case 216: shift = 228; break;
        case 217: shift = 127; break;
        case 218: shift = 70; break;
        case 219: shift = 203; break;
        case 220: shift = 91; break;
        case 221: shift = 77; break;
        case 222: shift = 89; break;
        case 223: shift = 104; break;
        case 224: shift = 132; break;
        case 225: shift = 50; break;
        case 226: shift = 60; break;
        case 227: shift = 168; break;
        case 228: shift = 80; break;
        case 229: shift = 102; break;
        case 230: shift = 64; break;
        case 231: shift = 81; break;
        case 232: shift = 90; break;
        case 233: shift = 233; break;
        case 234: shift = 114; break;
        case 235: shift = 200; break;
        case 236: shift = 97; break;
        case 237: shift = 44; break;
        case 238: shift = 28; break;
        case 239: shift = 190; break;
        case 240: shift = 223; break;
        case 241: shift = 14; break;
        case 242: shift = 88; break;
        case 243: shift = 219; break;
        case 244: shift = 6; break;
        case 245: shift = 226; break;
        case 246: shift = 100; break;
        case 247: shift = 238; break;
        case 248: shift = 215; break;
        case 249: shift = 86; break;
        case 250: shift = 211; break;
        case 251: shift = 181; break;
        case 252: shift = 51; break;
        case 253: shift = 254; break;
        case 254: shift = 120; break;
        default: shift = 124; break;
      }
      int mixed;
      // Two starting keys come from salt ^ key: even uses its low byte and odd its second byte,
      // each minus shift and wrapped into 0 to 255. Low byte 16 with shift 221 gives 16 - 221 =
      // -205, plus 256 = 51.
      int even = ((mixed = salt ^ key) & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions keep separate running keys. After each char, its key becomes an
      // 8-bit right rotation by 3 XOR the decoded char, so each output depends on the earlier
      // outputs of the same parity; for example, 51 rotates to 102 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning and caching the result lets later calls for this index skip the work.
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so checked throwables escape without a
    // throws clause. The RuntimeException return type lets callers write throw rethrow(t), which
    // satisfies the compiler's definite-return rules.
    throw (T) thrown;
  }
}
