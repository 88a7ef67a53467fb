/*
 * Builds a confirmation dialog on IntelliJ's DialogWrapper whose title, center panel, bottom
 * panel, OK text and button handlers get most of their behaviour from reflective calls that
 * MethodLookup resolves from a numeric id and a long key. The constructor sets the title, stores
 * the model, callback and state, disables cancel and runs a setup method reflectively. The
 * platform's init then builds the panels through the overridden factory methods, and init
 * registers updateOkText as a Boolean listener. OK, cancel and the options panel's no-action hand
 * off to handlers shaped like applyChoice: a split key plus an exit code. Strings come from
 * decryptString, which decodes a static table entry on first use and caches it, and every failure
 * is rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.bridge.reflect.DialogModel;
import com.intellij.ide.license.ui.ActionGroupComponent;
import com.intellij.ide.eventlog.EventLogger;
import com.intellij.openapi.ui.DialogWrapper;
import com.jetbrains.codeWithMe.model.MethodLookup;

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

public class ConfirmDialog extends DialogWrapper {
  /**
   * Model passed to the constructor; later reflective calls reach it through MethodLookup field
   * ids rather than by name.
   */
  private final DialogModel settings;
  /**
   * Callback handed to both constructors; the short constructor also builds the default
   * DialogState from it.
   */
  private final Callback presenter;
  /**
   * State object that is either supplied by the caller or built as a DefaultDialogState from the
   * presenter.
   */
  private final DialogState resolver;
  /**
   * Encoded string table indexed by slot, filled once by the static initializer; decryptString
   * reads from it and never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache parallel to encryptedStrings: a slot stays null until decryptString first
   * decodes it.
   */
  private static final String[] decryptedStrings;

  static {
    // Unpacks the encrypted string table; entries are decrypted on demand by decryptString
    String[] decoded = new String[12];
    // Number of entries already stored in decoded; each finished chunk goes into the next slot.
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u001c';
    int offset = -1;
    // Each pass reads one chunk whose length is the char stored just before it, so the packed text
    // alternates a length char and that many payload chars.
    nextChunk: while (true) {
      int salt = 4;
      offset++;
      // Offset was moved past the length char, so the substring is exactly the payload of this
      // chunk.
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSalt = salt;
        int done;
        // Both branches reach the XOR step for position 0: a longer chunk first checks the end
        // test, which fails at index 0.
        if (charCount <= 1) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            if (limit <= index) {
              // All chars of the chunk have been unmasked; the result is interned before it is
              // stored.
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Advancing by the chunk length lands on the next length char; stage 0 keeps
                  // reading until the second packed text runs out.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Stage 0 is the last stage, so the table and an empty 12-slot cache are
                  // published together here and decoding ends.
                  encryptedStrings = decoded;
                  decryptedStrings = new String[12];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  // The first packed text is used up, so decoding switches to a second text with
                  // chunk length 16, salt 24 and stage 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              salt = 24;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            done = 0;
            continue;
          }
          // Each char is XORed with the salt combined with a mask that depends on its position
          // modulo 7. For example, index 9 gives 9 % 7 = 2, so mask 17 applies.
          int xorKey = chunkSalt;
          char[] target = buffer;
          int position = index;
          while (true) {
            char original = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 18;
                break;
              case 1:
                mask = 62;
                break;
              case 2:
                mask = 17;
                break;
              case 3:
                mask = 22;
                break;
              case 4:
                mask = 79;
                break;
              case 5:
                mask = 44;
                break;
              default:
                mask = 12;
                break;
            }
            // XOR is its own inverse, so running the same salt and mask sequence over the output
            // again would restore the input.
            target[position] = (char) (original ^ (xorKey ^ mask));
            index++;
            // The salt is 4 or 24 here, so this always breaks after one char and control goes back
            // to the end-of-chunk test.
            if (chunkSalt != 0) {
              done = 1;
              break;
            }
            xorKey = chunkSalt;
            target = buffer;
            position = chunkSalt;
          }
        }
      }
    }
  }

  ConfirmDialog(DialogModel data, long key, Callback presenter) {
    // Derives the inner constructor's key and the DefaultDialogState's key by XOR with fixed
    // constants. Both keys come from the one caller key, so the caller passes only a single value.
    this(data, key ^ 0x2b80cabd018eL, presenter, new DefaultDialogState(presenter, key ^ 0x3b53b1f77bfL));
  }

  ConfirmDialog(DialogModel data, long key, Callback presenter, DialogState resolver) {
    // Passes true to the DialogWrapper constructor before anything else, because the superclass
    // must be set up before setTitle or any action is used.
    super(true);
    // Derived title key, passed to the title lookup together with a decoded string and an empty
    // varargs array.
    long titleKey = key ^ 0x2e4dbd9ebaddL;
    try {
      // Members are resolved and invoked reflectively by key
      Object[] titleArgs = MethodLookup.args(decryptString(-1759090470 - -(char) -25737, -1759090470 - -(char) -22467, (int) key), titleKey, new Object[0]);
      Method titleMethod = MethodLookup.method(7976794721589074653L, key);
      String title;
      try {
        // A null receiver means the resolved title method is static; its String result becomes the
        // window title.
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the real exception reaches the outer catch and is
        // rethrown unchanged.
        throw e.getTargetException();
      }
      setTitle(title);
      // Fields are assigned only after the title call succeeds; a failure there leaves the object
      // unbuilt.
      this.settings = data;
      this.presenter = presenter;
      this.resolver = resolver;
      // The cancel action is disabled before setup runs, and init later hides its button, so the
      // dialog offers no cancel button.
      getCancelAction().setEnabled(false);
      Object[] setupArgs = MethodLookup.emptyArgs();
      Method setupMethod = MethodLookup.method(7913011712956761882L, key);
      try {
        // The setup method is invoked on this with no arguments and is the constructor's last
        // step.
        setupMethod.invoke(this, setupArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked ones included, leaves the constructor unwrapped through
      // sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 139703881860056L;
      long argKey = key ^ 0x17e50ca5f1f3L;
      // super.init() must run first: it calls createCenterPanel and createSouthPanel and creates
      // the buttons that getButton reads below.
      super.init();
      Object target = MethodLookup.field(-9085287947958429008L, key).get(this);
      // The reflective target gets a static field value, a derived key and this::updateOkText as a
      // Consumer<Boolean>, so Boolean changes it reports rename the OK button.
      Object[] args = MethodLookup.args(MethodLookup.field(-9084489508729014199L, key).get(null), argKey, (Consumer<Boolean>) this::updateOkText);
      Method method = MethodLookup.method(-9084103868298084056L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getButton can find the cancel button only after super.init() has built it, which is why
      // hiding comes last.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 128778376917000L;
      // Gathers a derived key and one field of this for a static call that must finish before the
      // window opens.
      Object[] args = MethodLookup.args(key ^ 0x3931a85c3ba3L, MethodLookup.field(3619884564882865899L, key).get(this));
      Method method = MethodLookup.method(3620387624254457100L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The reflective step above happens before super.show(), so its effect is in place when the
      // dialog appears.
      super.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null drops the content pane border; createSouthPanel puts the default border on
    // the bottom panel instead.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 838293068621L;
      long choiceKey = key ^ 0x476bf71cc145L;
      // Splits the derived key into its top 16 bits as a char and its low 48 bits as a long, and
      // passes exit code 1 between them. For example, 0x0001_0000_0000_0002 becomes char 1 and
      // long 2, and applyChoice reassembles (1L << 48) | 2.
      Object[] args = MethodLookup.args((char) (int) (choiceKey >>> 48), 1, choiceKey << 16 >>> 16);
      Method method = MethodLookup.method(1835883319577881878L, key);
      try {
        // The handler is invoked on this with the argument shape of applyChoice.
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 67611685277463L;
      long choiceKey = key ^ 0x7ad6cb4e151fL;
      // Same split as in doCancelAction but with exit code 0, the DialogWrapper OK code, and a
      // different method id.
      Object[] args = MethodLookup.args((char) (int) (choiceKey >>> 48), 0, choiceKey << 16 >>> 16);
      Method method = MethodLookup.method(-3665820576006276788L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons, boolean addHelpButton) {
    try {
      long key = 112352395894126L;
      long optionsKey = key ^ 0x33e1a84a3115L;
      long contentKey = key ^ 0x159337744c8cL;
      int contentKeyHigh = (int) (contentKey >>> 48);
      long contentKeyLow = contentKey << 16 >>> 16;
      // ControlFlags.flag() is read once here; its null or non-null value picks branches
      // throughout this method.
      String flag = ControlFlags.flag();
      List checked;
      pickList: {
        checkLeft: {
          IllegalArgumentException e;
          try {
            checked = leftSideButtons;
            // With a null flag the left list is taken as the value to test and the right list is
            // not looked at.
            if (flag == null) {
              break pickList;
            }
            // A non-null left list skips the reason-0 call and goes on to test the right list.
            if (checked != null) {
              break checkLeft;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw identity(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw identity(e);
            }
          }
          try {
            // The left list is null, so the shared reporting method is called with reason code 0
            // before the right list is tested.
            Object[] args = MethodLookup.args(0);
            Method method = MethodLookup.method(-6963316963469979138L, key);
            try {
              method.invoke(null, args);
              break checkLeft;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw identity(e);
        }
        checked = rightSideButtons;
      }
      try {
        // Reason code 1 is reported when the list chosen above is null.
        if (checked == null) {
          Object[] args = MethodLookup.args(1);
          Method method = MethodLookup.method(-6963316963469979138L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      // The superclass panel is built first so its buttons exist; they are then moved into a new
      // horizontal layout.
      JPanel southPanel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpButton);

      Box buttonMap = Box.createHorizontalBox();
      // The options component comes from a reflective call on this with a derived key, and it goes
      // to the left of the buttons.
      Object[] optionsArgs = MethodLookup.args(optionsKey);
      Method optionsMethod = MethodLookup.method(-6963341120269316935L, key);
      JComponent optionsPanel;
      try {
        optionsPanel = (JComponent) optionsMethod.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonMap.add(optionsPanel);
      // A fixed 20-pixel gap separates the options component from the buttons.
      buttonMap.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = MethodLookup.emptyArgs();
      Method iteratorMethod = MethodLookup.method(-7193399743199388738L, key);
      Iterator info;
      try {
        // The iterator, hasNext and next are all resolved reflectively, but they act on
        // rightSideButtons like an ordinary loop.
        info = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      while (true) {
        Object[] hasNextArgs = MethodLookup.emptyArgs();
        Method hasNextMethod = MethodLookup.method(-7192693350141736663L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(info, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = MethodLookup.emptyArgs();
          Method nextMethod = MethodLookup.method(-7192784586088536799L, key);
          Object next;
          try {
            next = nextMethod.invoke(info, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          try {
            // Adding a Swing component to a new container removes it from its old parent, so each
            // button leaves the superclass panel here.
            buttonMap.add(button);
            // With a null flag the loop ends after the first button, skipping the rebuild and
            // returning the superclass panel as built.
            if (flag == null) {
              break;
            }
            if (flag != null) {
              continue;
            }
          } catch (IllegalArgumentException e) {
            throw identity(e);
          }
        }
        // After the last button, the panel's children are cleared and replaced by a ContentPanel
        // built from a model field and by the button row, each added with a decoded constraint
        // string.
        southPanel.removeAll();
        southPanel.add(new ContentPanel((char) contentKeyHigh, contentKeyLow, (DialogModel) MethodLookup.field(-6963537408685390842L, key).get(this)),
            decryptString(346418010 + 2947, -346418010 - -5770, (int) key));
        southPanel.add(buttonMap, decryptString(346418010 + 2948, -346418010 - -23395, (int) key));
        // Because createContentPaneBorder returns null, this bottom panel carries the dialog's
        // default border itself.
        southPanel.setBorder(createDefaultBorder());
        break;
      }
      try {
        if (southPanel == null) {
          // Reason code 2 is reported if the panel about to be returned is null.
          Object[] args = MethodLookup.args(2);
          Method method = MethodLookup.method(-6963316963469979138L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return southPanel;
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 124405360568681L;
      // Three fields of this and a derived key feed a static factory whose result, cast to JPanel,
      // becomes the dialog's center area.
      Object[] args = MethodLookup.args(MethodLookup.field(3124262932202876929L, key).get(this), MethodLookup.field(3124774593453696906L, key).get(this),
          MethodLookup.field(3125388960397259627L, key).get(this), key ^ 0x72895c5adcfdL);
      Method method = MethodLookup.method(3125057667989180947L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createOptionsPanel(long key) {
    try {
      long createKey = key ^ 0x6d512036735L;
      long actionKey = key ^ 0x6b2f72cb506cL;
      int actionKeyHigh = (int) (actionKey >>> 48);
      long actionKeyLow = actionKey << 16 >>> 16;
      // The factory gets false, the root pane, this::onNoAction as the callback and a derived key,
      // and it returns the ActionGroupComponent.
      Object[] createArgs = MethodLookup.args(false, getRootPane(), (Runnable) this::onNoAction, createKey);
      Method createMethod = MethodLookup.method(-5887059085959005942L, key);
      ActionGroupComponent created;
      try {
        created = (ActionGroupComponent) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionGroupComponent optionsPanel = created;
      // Registers this::bindComponents on the new component, passing the key split into a high
      // char and a low long in the same way as the button handlers.
      Object[] actionArgs = MethodLookup.args((char) actionKeyHigh, (Runnable) this::bindComponents, actionKeyLow);
      Method actionMethod = MethodLookup.method(-5887162568180213754L, key);
      try {
        actionMethod.invoke(optionsPanel, actionArgs);
        return optionsPanel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void applyChoice(char keyHigh, int exitCode, long keyLow) {
    try {
      // Rebuilds the 64-bit key from its halves: the char fills bits 48 to 63, and the low part is
      // masked to 48 bits so any high bits in it are dropped.
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long loggerKey = key ^ 0x49ae56541489L;
      long checkKey = key ^ 0x61fcbb60d60eL;
      int checkKeyHigh = (int) (checkKey >>> 48);
      long checkKeyLow = checkKey << 16 >>> 16;
      long confirmKey = key ^ 0x5565ad2f258dL;
      long logKey = key ^ 0x663339c1f798L;
      long fallbackKey = key ^ 0x4165b57905e0L;
      long closeKey = key ^ 0x3cc11502e82eL;
      int closeKeyHigh = (int) (closeKey >>> 48);
      long closeKeyLow = closeKey << 16 >>> 16;
      // The flag is read once here; a null flag makes the first check's result final without
      // asking for a second confirmation.
      String flag = ControlFlags.flag();
      Object[] loggerArgs = MethodLookup.args(loggerKey);
      Method loggerMethod = MethodLookup.method(-2622393957940880428L, key);
      EventLogger logger;
      String currentFlag;
      try {
        // The logger comes from a static lookup with a derived key and is kept for the logging
        // call on the confirmed path.
        logger = (EventLogger) loggerMethod.invoke(null, loggerArgs);
        currentFlag = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      closeDialog: {
        notifyClose: {
          IllegalArgumentException e;
          alreadyConfirmed: {
            boolean confirmed;
            decided: {
              IllegalArgumentException e1;
              try {
                Object target = MethodLookup.field(-2865791189410806944L, key).get(this);
                Object[] checkArgs = MethodLookup.args((char) checkKeyHigh, MethodLookup.field(-2865045500942032487L, key).get(null), checkKeyLow);
                Method checkMethod = MethodLookup.method(-2865119533687633463L, key);
                Object result;
                try {
                  result = checkMethod.invoke(target, checkArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                // Unboxes the check's result, so a null result would throw NullPointerException,
                // which would leave through sneakyThrow.
                confirmed = (Boolean) result;
                if (currentFlag == null) {
                  break decided;
                }
                // When the flag is set and the check already passed, the second confirmation and
                // the first logging call are skipped, and the logger lookup below runs instead.
                if (confirmed) {
                  break alreadyConfirmed;
                }
              } catch (IllegalArgumentException e2) {
                try {
                  throw identity(e2);
                } catch (IllegalArgumentException e3) {
                  e1 = e3;
                  throw identity(e1);
                }
              }
              try {
                Object[] confirmArgs = MethodLookup.args(confirmKey, getRootPane());
                Method confirmMethod = MethodLookup.method(-2864885484792953656L, key);
                try {
                  // Otherwise a static confirmation call with the root pane decides, and its
                  // Boolean replaces the first result.
                  confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                  break decided;
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              } catch (IllegalArgumentException e2) {
                e1 = e2;
              }
              throw identity(e1);
            }
            // An unconfirmed choice returns without closing, so the dialog stays open and the user
            // can choose again.
            if (!confirmed) {
              return;
            }
            try {
              Object[] logArgs = MethodLookup.args(logKey);
              Method logMethod = MethodLookup.method(-2865160725004319641L, key);
              try {
                // The confirmed path logs through the logger fetched at the start before the
                // dialog closes.
                logMethod.invoke(logger, logArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              if (keyHigh < '\0') {
                break closeDialog;
              }
              // With a flag the confirmed path goes straight to the close call; without one it
              // also runs the logger lookup below.
              if (currentFlag != null) {
                break notifyClose;
              }
            } catch (IllegalArgumentException e1) {
              e = e1;
              throw identity(e);
            }
          }
          try {
            Object[] fallbackLoggerArgs = MethodLookup.args(loggerKey);
            Method fallbackLoggerMethod = MethodLookup.method(-2622393957940880428L, key);
            Object fallbackLogger;
            try {
              // The logger is looked up again with the same id and key, and the result is used
              // only for this call.
              fallbackLogger = fallbackLoggerMethod.invoke(null, fallbackLoggerArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] fallbackArgs = MethodLookup.args(fallbackKey);
            Method fallbackMethod = MethodLookup.method(-2865346728302819282L, key);
            try {
              fallbackMethod.invoke(fallbackLogger, fallbackArgs);
              break notifyClose;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw identity(e);
        }
        // The close step gets the key split into halves and a field of this, and it runs before
        // the dialog itself is closed.
        Object[] closeArgs = MethodLookup.args((char) closeKeyHigh, closeKeyLow, MethodLookup.field(-2865314784744581909L, key).get(this));
        Method closeMethod = MethodLookup.method(-2865233417395919000L, key);
        try {
          closeMethod.invoke(null, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // close(exitCode) ends the dialog with the code the caller passed: 0 from OK and the
      // no-action, 1 from cancel.
      close(exitCode);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void bindComponents() {
    try {
      long key = 14213360640796L;
      long sourceKey = key ^ 0x2ebc12e2d9dL;
      long valueKey = key ^ 0x5e854990c8aaL;
      long applyKey = key ^ 0x1608a8254598L;
      Object[] sourceArgs = MethodLookup.args(sourceKey);
      Method sourceMethod = MethodLookup.method(-2121430911966272832L, key);
      Object source;
      try {
        // The source object comes from a static lookup with a derived key; the value is later
        // applied to it.
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object constant = MethodLookup.field(-2217986982503705096L, key).get(null);
      Object[] valueArgs = MethodLookup.args(MethodLookup.field(-2220589775125759372L, key).get(this), valueKey);
      Method valueMethod = MethodLookup.method(-2222033657557435919L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Calls the source with a static constant, a derived key and a value computed from a field
      // of this, in that argument order.
      Object[] applyArgs = MethodLookup.args(constant, applyKey, value);
      Method applyMethod = MethodLookup.method(-2221917874635231528L, key);
      try {
        applyMethod.invoke(source, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void onNoAction() {
    try {
      long key = 93005227345460L;
      long choiceKey = key ^ 0x133eaebc1c3cL;
      // Passes exit code 0, the same code as doOKAction, but through its own method id.
      // createOptionsPanel registers this method as a callback.
      Object[] args = MethodLookup.args((char) (int) (choiceKey >>> 48), 0, choiceKey << 16 >>> 16);
      Method method = MethodLookup.method(-4322599725604671377L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateOkText(Boolean checkState) {
    try {
      long key = 126263457267618L;
      long messageKey = key ^ 0x6bf82a3d6a9cL;
      long defaultKey = key ^ 0x5f38f806e3ccL;
      String text;
      resolveText: {
        try {
          // The Boolean is unboxed here, so checkState must not be null or a NullPointerException
          // is thrown.
          if (checkState) {
            // A true state takes the OK text from a static call with a decoded string and a
            // derived key.
            Object[] args = MethodLookup.args(decryptString(8650620 + (char) -11113, 8650620 + (char) -29039, (int) key), messageKey,
                new Object[0]);
            Method method = MethodLookup.method(-4687682901622076772L, key);
            try {
              text = (String) method.invoke(null, args);
              break resolveText;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw identity(e);
        }
        // Any other state takes the text from a different static call, using a derived key and a
        // field of this.
        Object[] args = MethodLookup.args(defaultKey, MethodLookup.field(-4785516484339257023L, key).get(this));
        Method method = MethodLookup.method(-4786849286548120748L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Either branch ends with text assigned, so the OK button is relabelled every time the
      // listener fires.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void failWithMessage(int reason) {
    // Fixed key for every decryptString call in this method; only the id and seed arguments
    // differ.
    long key = 60265131408078L;
    String flag = ControlFlags.flag();
    String format;
    pickFormat: {
      try {
        // Reason 2 takes one format string and every other reason takes another; both are decoded
        // from the table.
        switch (reason) {
          case 2:
            break;
          default:
            format = decryptString(-1849659840 + -(char) -9016, 1849659840 + 30070, (int) key);
            break pickFormat;
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      format = decryptString(-1849659840 + -(char) -9017, -1849659840 + -(char) -27521, (int) key);
    }
    int argCount;
    pickCount: {
      IllegalArgumentException e;
      try {
        argCount = reason;
        if (flag == null) {
          break pickCount;
        }
        // When the flag is set, reason 2 gets two format arguments and every other reason gets
        // three.
        switch (argCount) {
          case 2:
            argCount = 2;
            break pickCount;
          default:
            break;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw identity(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw identity(e);
        }
      }
      try {
        argCount = 3;
        break pickCount;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw identity(e);
    }
    Object[] formatArgs;
    fillFirst: {
      IllegalArgumentException e;
      thirdCase: {
        IllegalArgumentException e1;
        failFirst: {
          secondCase: {
            IllegalArgumentException e2;
            rethrowFirst: {
              try {
                formatArgs = new Object[argCount];
                if (flag == null) {
                  break fillFirst;
                }
                // Each reason gets its own string in slot 0: reason 1 and reason 2 branch out, and
                // other values fall through to the code below.
                switch (reason) {
                  case 1:
                    break secondCase;
                  case 2:
                    break thirdCase;
                  default:
                    break;
                }
              } catch (IllegalArgumentException e3) {
                try {
                  throw identity(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break rethrowFirst;
                }
              }
              try {
                try {
                  formatArgs[0] = decryptString(-1849659840 + -(char) -9018, -1849659840 + -(char) -30065, (int) key);
                  if (flag == null) {
                    break secondCase;
                  }
                  break fillFirst;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break failFirst;
              }
            }
            try {
              throw identity(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break failFirst;
            }
          }
          try {
            try {
              formatArgs[0] = decryptString(-1849659840 + -(char) -9019, -1849659840 + -(char) -21193, (int) key);
              if (flag == null) {
                break thirdCase;
              }
              break fillFirst;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw identity(e);
          }
        }
        try {
          throw identity(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw identity(e);
        }
      }
      try {
        formatArgs[0] = decryptString(-1849659840 + -(char) -9012, -1849659840 + -(char) -17834, (int) key);
        break fillFirst;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw identity(e);
    }
    fillSecond: {
      IllegalArgumentException e;
      try {
        // Slot 1 also depends on whether the reason is 2, so reason 2 gets one decoded string and
        // other reasons another.
        switch (reason) {
          case 2:
            break;
          default:
            formatArgs[1] = decryptString(-1849659840 + -(char) -9013, 1849659840 + (char) -22904, (int) key);
            if (flag == null) {
              break;
            }
            break fillSecond;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw identity(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw identity(e);
        }
      }
      try {
        formatArgs[1] = decryptString(-1849659840 + -(char) -9014, 1849659840 + (char) -15409, (int) key);
        break fillSecond;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw identity(e);
    }
    try {
      // Only reasons other than 2 fill slot 2, which matches the three-element array chosen for
      // them.
      switch (reason) {
        case 2:
          break;
        default:
          formatArgs[2] = decryptString(-1849659840 + -(char) -9015, -1849659840 + -(char) -28885, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      try {
        throw identity(e);
      } catch (IllegalArgumentException e1) {
        throw identity(e1);
      }
    }
    RuntimeException error;
    pickError: {
      String message;
      try {
        // For example, reason 1 with a flag set fills three slots, formats them into the message
        // and throws IllegalArgumentException.
        message = String.format(format, formatArgs);
        switch (reason) {
          case 2:
            break;
          default:
            error = new IllegalArgumentException(message);
            break pickError;
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      // Only reason 2 produces an IllegalStateException; the method always ends by throwing and
      // never returns normally.
      error = new IllegalStateException(message);
    }
    throw error;
  }

  private static IllegalArgumentException identity(IllegalArgumentException e) {
    // Returns its argument unchanged, so each throw identity(e) rethrows the same exception
    // object.
    return e;
  }

  private static String decryptString(int id, int seed, int key) {
    // The slot comes from the id, the key and a constant, kept to 16 bits; it must fall inside the
    // 12-entry table or the array access throws.
    int slot = (id ^ key ^ 0x6bb2) & 0xffff;
    // The cache is keyed by slot alone, so after the first decode, later calls for that slot
    // return the stored string whatever seed they pass.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: shift = 203; break;
        case 1: shift = 105; break;
        case 2: shift = 165; break;
        case 3: shift = 118; break;
        case 4: shift = 125; break;
        case 5: shift = 39; break;
        case 6: shift = 41; break;
        case 7: shift = 108; break;
        case 8: shift = 81; break;
        case 9: shift = 180; break;
        case 10: shift = 103; break;
        case 11: shift = 140; break;
        case 12: shift = 177; break;
        case 13: shift = 27; break;
        case 14: shift = 150; break;
        case 15: shift = 193; break;
        case 16: shift = 252; break;
        case 17: shift = 229; break;
        case 18: shift = 174; break;
        case 19: shift = 173; break;
        case 20: shift = 109; break;
        case 21: shift = 100; break;
        case 22: shift = 204; break;
        case 23: shift = 159; break;
        case 24: shift = 155; break;
        case 25: shift = 130; break;
        case 26: shift = 126; break;
        case 27: shift = 6; break;
        case 28: shift = 241; break;
        case 29: shift = 148; break;
        case 30: shift = 160; break;
        case 31: shift = 171; break;
        case 32: shift = 202; break;
        case 33: shift = 55; break;
        case 34: shift = 164; break;
        case 35: shift = 74; break;
        case 36: shift = 178; break;
        case 37: shift = 20; break;
        case 38: shift = 94; break;
        case 39: shift = 127; break;
        case 40: shift = 72; break;
        case 41: shift = 122; break;
        case 42: shift = 166; break;
        case 43: shift = 255; break;
        case 44: shift = 141; break;
        case 45: shift = 110; break;
        case 46: shift = 25; break;
        case 47: shift = 143; break;
        case 48: shift = 153; break;
        case 49: shift = 89; break;
        case 50: shift = 215; break;
        case 51: shift = 0; break;
        case 52: shift = 42; break;
        case 53: shift = 111; break;
        case 54: shift = 132; break;
        case 55: shift = 64; break;
        case 56: shift = 196; break;
        case 57: shift = 83; break;
        case 58: shift = 123; break;
        case 59: shift = 192; break;
        case 60: shift = 96; break;
        case 61: shift = 198; break;
        case 62: shift = 19; break;
        case 63: shift = 3; break;
        case 64: shift = 77; break;
        case 65: shift = 57; break;
        case 66: shift = 119; break;
        case 67: shift = 245; break;
        case 68: shift = 65; break;
        case 69: shift = 70; break;
        case 70: shift = 147; break;
        case 71: shift = 228; break;
        case 72: shift = 62; break;
        case 73: shift = 66; break;
        case 74: shift = 237; break;
        case 75: shift = 151; break;
        case 76: shift = 79; break;
        case 77: shift = 2; break;
        case 78: shift = 227; break;
        case 79: shift = 149; break;
        case 80: shift = 90; break;
        case 81: shift = 170; break;
        case 82: shift = 49; break;
        case 83: shift = 30; break;
        case 84: shift = 112; break;
        case 85: shift = 249; break;
        case 86: shift = 45; break;
        case 87: shift = 187; break;
        case 88: shift = 13; break;
        case 89: shift = 212; break;
        case 90: shift = 36; break;
        case 91: shift = 181; break;
        case 92: shift = 31; break;
        case 93: shift = 15; break;
        case 94: shift = 188; break;
        case 95: shift = 133; break;
        case 96: shift = 129; break;
        case 97: shift = 9; break;
        case 98: shift = 54; break;
        case 99: shift = 22; break;
        case 100: shift = 35; break;
        case 101: shift = 169; break;
        case 102: shift = 34; break;
        case 103: shift = 97; break;
        case 104: shift = 131; break;
        case 105: shift = 175; break;
        case 106: shift = 5; break;
        case 107: shift = 250; break;
        case 108: shift = 210; break;
        case 109: shift = 121; break;
        case 110: shift = 48; break;
        case 111: shift = 233; break;
        case 112: shift = 184; break;
        case 113: shift = 115; break;
        case 114: shift = 4; break;
        case 115: shift = 163; break;
        case 116: shift = 209; break;
        case 117: shift = 223; break;
        case 118: shift = 116; break;
        case 119: shift = 88; break;
        case 120: shift = 216; break;
        case 121: shift = 235; break;
        case 122: shift = 205; break;
        case 123: shift = 195; break;
        case 124: shift = 154; break;
        case 125: shift = 53; break;
        case 126: shift = 128; break;
        case 127: shift = 194; break;
        case 128: shift = 60; break;
        case 129: shift = 37; break;
        case 130: shift = 137; break;
        case 131: shift = 8; break;
        case 132: shift = 248; break;
        case 133: shift = 251; break;
        case 134: shift = 240; break;
        case 135: shift = 238; break;
        case 136: shift = 161; break;
        case 137: shift = 221; break;
        case 138: shift = 11; break;
        case 139: shift = 232; break;
        case 140: shift = 176; break;
        case 141: shift = 44; break;
        case 142: shift = 207; break;
        case 143: shift = 162; break;
        case 144: shift = 138; break;
        case 145: shift = 242; break;
        case 146: shift = 26; break;
        case 147: shift = 82; break;
        case 148: shift = 104; break;
        case 149: shift = 220; break;
        case 150: shift = 182; break;
        case 151: shift = 224; break;
        case 152: shift = 51; break;
        case 153: shift = 145; break;
        case 154: shift = 117; break;
        case 155: shift = 136; break;
        case 156: shift = 32; break;
        case 157: shift = 124; break;
        case 158: shift = 85; break;
        case 159: shift = 102; break;
        case 160: shift = 236; break;
        case 161: shift = 61; break;
        case 162: shift = 75; break;
        case 163: shift = 71; break;
        case 164: shift = 120; break;
        case 165: shift = 135; break;
        case 166: shift = 225; break;
        case 167: shift = 246; break;
        case 168: shift = 84; break;
        case 169: shift = 189; break;
        case 170: shift = 254; break;
        case 171: shift = 58; break;
        case 172: shift = 24; break;
        case 173: shift = 152; break;
        case 174: shift = 243; break;
        case 175: shift = 17; break;
        case 176: shift = 69; break;
        case 177: shift = 113; break;
        case 178: shift = 142; break;
        case 179: shift = 16; break;
        case 180: shift = 67; break;
        case 181: shift = 213; break;
        case 182: shift = 52; break;
        case 183: shift = 186; break;
        case 184: shift = 12; break;
        case 185: shift = 18; break;
        case 186: shift = 21; break;
        case 187: shift = 23; break;
        case 188: shift = 7; break;
        case 189: shift = 101; break;
        case 190: shift = 106; break;
        case 191: shift = 208; break;
        case 192: shift = 139; break;
        case 193: shift = 114; break;
        case 194: shift = 230; break;
        case 195: shift = 98; break;
        case 196: shift = 231; break;
        case 197: shift = 253; break;
        case 198: shift = 80; break;
        case 199: shift = 206; break;
        case 200: shift = 93; break;
        case 201: shift = 190; break;
        case 202: shift = 1; break;
        case 203: shift = 172; break;
        case 204: shift = 59; break;
        case 205: shift = 95; break;
        case 206: shift = 68; break;
        case 207: shift = 107; break;
        case 208: shift = 222; break;
        case 209: shift = 197; break;
        case 210: shift = 134; break;
        case 211: shift = 40; break;
        case 212: shift = 234; break;
        case 213: shift = 50; break;
        case 214: shift = 214; break;
        case 215: shift = 33; break;
        case 216: shift = 201; break;
        case 217: shift = 91; break;
        case 218: shift = 38; break;
        case 219: shift = 167; break;
        case 220: shift = 92; break;
        case 221: shift = 200; break;
        case 222: shift = 56; break;
        case 223: shift = 239; break;
        case 224: shift = 179; break;
        case 225: shift = 244; break;
        case 226: shift = 29; break;
        case 227: shift = 46; break;
        case 228: shift = 199; break;
        case 229: shift = 43; break;
        case 230: shift = 226; break;
        case 231: shift = 217; break;
        case 232: shift = 63; break;
        case 233: shift = 47; break;
        case 234: shift = 10; break;
        case 235: shift = 78; break;
        case 236: shift = 99; break;
        case 237: shift = 146; break;
        case 238: shift = 156; break;
        case 239: shift = 86; break;
        case 240: shift = 211; break;
        case 241: shift = 183; break;
        case 242: shift = 87; break;
        case 243: shift = 218; break;
        case 244: shift = 158; break;
        case 245: shift = 191; break;
        case 246: shift = 157; break;
        case 247: shift = 73; break;
        case 248: shift = 14; break;
        case 249: shift = 219; break;
        case 250: shift = 168; break;
        case 251: shift = 185; break;
        case 252: shift = 76; break;
        case 253: shift = 247; break;
        case 254: shift = 28; break;
        default: shift = 144; break;
      }
      int mixed;
      // Subtracts the shift from the low byte of seed XOR key and wraps the result into 0 to 255.
      // For example, a byte of 10 with shift 203 gives -193, then 63.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses the second byte of the same mixed value, with the same
      // subtraction and wrap.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // The loop starts at 0, so the first char is also decoded even though it chose the shift.
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          // Rotates the key right by 3 within 8 bits and XORs in the decoded char, so each
          // position's key depends on every earlier char at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so every later call for this slot returns the same String instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased and checks nothing, so the throwable leaves exactly as given;
    // callers write throw sneakyThrow(...) so the compiler sees that control ends there.
    throw (T) thrown;
  }
}
