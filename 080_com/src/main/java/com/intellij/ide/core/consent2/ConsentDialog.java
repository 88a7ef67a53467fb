/*
 * Shows a consent dialog on DialogWrapper whose title, OK button text, center panel and button row
 * are built through Reflections lookups, each resolving a field or method from a constant id plus
 * a per-method long key. The constructor picks the title from one of two string-table entries by a
 * boolean check, disables cancel and then runs a no-argument call on this; init registers
 * updateOkButtonText as a listener and hides the Cancel button. OK, cancel and the refresh handler
 * each pass a packed key and an exit code (0 or 1) to a method shaped like applyResult, which may
 * confirm, notify, apply and finish before closing with that code. Each reflective call unwraps
 * InvocationTargetException, and the methods making them rethrow any Throwable unchanged through
 * deliniatedRethrow.
 */
package com.intellij.ide.core.consent2;

import com.intellij.ide.license.ai.DialogContext;
import com.intellij.ide.core.consent2.view.ActionsPanel;
import com.intellij.ide.core.model.ConsentOption;
import com.intellij.ide.core.reflect.Reflections;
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
 * The three instance fields are final and assigned once in the main constructor; the two static
 * arrays are filled by the class initializer before any instance exists.
 */
public class ConsentDialog extends DialogWrapper {
  /**
   * Dialog context from the caller, assigned after the title has been set.
   */
  private final DialogContext context;
  /**
   * Descriptor from the caller; the convenience constructor also hands the same descriptor to the
   * RelativeTimeFormatter it creates.
   */
  private final Descriptor model;
  /**
   * Presenter for the buttons; with the convenience constructor it is a RelativeTimeFormatter
   * built from the same descriptor.
   */
  private final ButtonPresenter presenter;
  /**
   * Encoded entries produced by the static initializer; decodeString reads the entry at the slot
   * it computes and never writes to this array.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings, also 13 slots; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  ConsentDialog(DialogContext context, Descriptor descriptor, long longArg) {
    // Derives two keys from longArg by XOR with different constants, one for the main constructor
    // and one for the RelativeTimeFormatter that becomes the ButtonPresenter, so neither receives
    // the caller's key itself.
    this(context, descriptor, longArg ^ 0x2876486ab127L, new RelativeTimeFormatter(longArg ^ 0xe9104483a13L, descriptor));
  }

  ConsentDialog(DialogContext context, Descriptor model, long longArg, ButtonPresenter presenter) {
    // The super call must come first in Java, so the DialogWrapper base is built before any field
    // of this class is assigned.
    super(true);
    // The derived key is split into three parts: bits 63..32 go to high, bits 31..16 to middle and
    // bits 15..0 to low; for example packed 0x00001234ABCD5678 gives high 0x1234, middle 0xABCD
    // and low 0x5678.
    long packed = longArg ^ 0x49a276d65b7bL;
    int high = (int) (packed >>> 32);
    int middle = (int) (packed << 32 >>> 48);
    int low = (int) (packed << 48 >>> 48);
    // titleKey becomes the first argument of whichever title lookup the branch below runs.
    long titleKey = longArg ^ 0x46a61617fde3L;
    try {
      // middle and low are narrowed to short, so a part such as 0xABCD becomes a negative short;
      // the receiving side keeps the same 16 bits.
      Object[] args = Reflections.args(high, (short) middle, (short) low);
      Method method = Reflections.findMethod(-1931563922669485815L, longArg);
      Object target;
      try {
        // Static call (null receiver) whose result is the receiver of the boolean check just
        // below.
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the callee's own exception propagate as it
        // would from a direct call, instead of the reflection wrapper.
        throw e.getTargetException();
      }
      Object[] checkArgs = Reflections.noArgs();
      Method checkMethod = Reflections.findMethod(-1842571734005799747L, longArg);
      boolean flag;
      try {
        // The Boolean result is unboxed, so a null result raises NullPointerException, which the
        // outer catch passes on unchanged.
        flag = (Boolean) checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches call the same method id with titleKey, a decoded string-table entry and an
      // empty varargs array; they differ only in the table entry passed, so flag decides which
      // entry the title comes from.
      if (flag) {
        Object[] titleArgs = Reflections.args(titleKey, decodeString(-2048755170 + -(char) -9485, 2048755170 + (char) -12219, (int) longArg),
          new Object[0]);
        Method titleMethod = Reflections.findMethod(-1923482486975672588L, longArg);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = Reflections.args(titleKey, decodeString(-2048755170 + -(char) -9484, -2048755170 + -(char) -9424, (int) longArg),
          new Object[0]);
        Method titleMethod = Reflections.findMethod(-1923482486975672588L, longArg);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title is set before the fields are assigned; setTitle belongs to DialogWrapper and
      // needs none of them.
      this.setTitle(title);
      this.context = context;
      this.model = model;
      this.presenter = presenter;
      // Cancel is disabled here, and its button is hidden later in init, once that button exists.
      this.getCancelAction().setEnabled(false);
      // This no-argument call on this runs last, after the title and all three fields are set, so
      // whatever it reaches through this sees them initialized.
      Object[] initArgs = Reflections.noArgs();
      Method initMethod = Reflections.findMethod(-1843057828146196841L, longArg);
      try {
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      // deliniatedRethrow never returns normally; it rethrows the original throwable, checked or
      // not, and the throw keyword here only satisfies the compiler.
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Calls super.init first, which builds the dialog through createCenterPanel and
   * createSouthPanel; then registers updateOkButtonText as a Consumer<Boolean> through a
   * reflective call on an instance field's value, and finally hides the Cancel button.
   */
  @Override
  protected void init() {
    try {
      // Each method carries its own constant key, passed to every findField and findMethod call
      // inside it and XORed into derived keys such as listenerKey.
      long longArg = 96976067606709L;
      long listenerKey = longArg ^ 0x722462ba5daaL;
      super.init();
      // The receiver is the value of an instance field of this; the first argument is the value of
      // a static field, read with a null target.
      Object holder = Reflections.findField(-5038543026741243667L, longArg).get(this);
      Object[] args = Reflections.args(Reflections.findField(-5035983264683377724L, longArg).get(null),
        (Consumer<Boolean>) this::updateOkButtonText, listenerKey);
      Method method = Reflections.findMethod(-5035388075393839216L, longArg);
      try {
        method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getButton only has a button after super.init has created the south panel, so this line
      // must stay after that call.
      this.getButton(this.getCancelAction()).setVisible(false);
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Runs a static call with an instance field value and a derived key before super.show, so that
   * call completes before the dialog is displayed, and an exception from it prevents the dialog
   * from showing.
   */
  @Override
  public void show() {
    try {
      long longArg = 69828342550033L;
      Object[] args = Reflections.args(Reflections.findField(-8307194931750275023L, longArg).get(this), longArg ^ 0x3e85a0c7bd2bL);
      Method method = Reflections.findMethod(-8305917951140955943L, longArg);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Asks an instance field's object, through a reflective call with a static field value and
   * optionKey, whether the dialog may close, and returns the unboxed Boolean; a null result raises
   * NullPointerException, rethrown unchanged.
   */
  public boolean canClose(long longArg) {
    try {
      long optionKey = longArg ^ 0x36049edc71bdL;
      Object holder = Reflections.findField(-1291680166775274259L, longArg).get(this);
      Object[] args = Reflections.args(Reflections.findField(-1288892007353389116L, longArg).get(null), optionKey);
      Method method = Reflections.findMethod(-1289015590714939496L, longArg);
      Object result;
      try {
        result = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Returning null leaves the content pane without a border; the rebuilt south panel sets its own
   * with createDefaultBorder.
   */
  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    return null;
  }

  /**
   * Replaces the default cancel handling: a constant key is split into an int and two shorts and
   * passed to a method on this with exit code 1, DialogWrapper's CANCEL_EXIT_CODE, in the third
   * slot, the argument order applyResult uses.
   */
  @Override
  public void doCancelAction() {
    try {
      long longArg = 48425400321094L;
      long packed = longArg ^ 0x41ba4938a002L;
      // The split matches the constructor's, bits 63..32, 31..16 and 15..0, placed around the exit
      // code.
      Object[] args = Reflections.args((int) (packed >>> 32), (short) (int) (packed << 32 >>> 48), 1, (short) (int) (packed << 48 >>> 48));
      Method method = Reflections.findMethod(-4113274768074609741L, longArg);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Same pattern as doCancelAction but with exit code 0, DialogWrapper's OK_EXIT_CODE, and its own
   * key and method id.
   */
  @Override
  protected void doOKAction() {
    try {
      long longArg = 27835235793173L;
      long packed = longArg ^ 0x74e046a71d51L;
      Object[] args = Reflections.args((int) (packed >>> 32), (short) (int) (packed << 32 >>> 48), 0, (short) (int) (packed << 48 >>> 48));
      Method method = Reflections.findMethod(8915301240587048672L, longArg);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Rebuilds the button row: after null checks on the lists it lets super build its panel, then
   * clears it and places a ButtonPanel next to a horizontal box holding the main component, a
   * 20-pixel gap and the right-hand buttons.
   */
  @NotNull
  @Override
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons, @NotNull List<? extends JButton> rightButtons, boolean centered) {
    try {
      long longArg = 49208624780026L;
      long panelKey = longArg ^ 0x41c2e318cb0dL;
      long buttonKey = longArg ^ 0x188c8b1005bL;
      // state is only compared with null, and that comparison decides which branches run below.
      String[] state = NotificationHelper.getDecodedStrings();
      List checked;
      selected:
      {
        leftDone:
        {
          IllegalArgumentException failure;
          try {
            // With state non-null, a null leftButtons leads to the static call with 0 and a null
            // rightButtons to the one with 1, the single int argument fail takes.
            checked = leftButtons;
            if (state == null) {
              break selected;
            }
            if (checked != null) {
              break leftDone;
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
            Object[] failArgs = Reflections.args(0);
            Method failMethod = Reflections.findMethod(-8044419448608287350L, longArg);
            try {
              failMethod.invoke(null, failArgs);
              break leftDone;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        // Reached only when leftButtons is non-null, so the check after this block tests
        // rightButtons.
        checked = rightButtons;
      }
      try {
        if (checked == null) {
          Object[] failArgs = Reflections.args(1);
          Method failMethod = Reflections.findMethod(-8044419448608287350L, longArg);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      // super builds its panel first; its contents are removed further down, so only the panel
      // object and its layout are kept.
      JPanel panel = super.createSouthPanel(leftButtons, rightButtons, centered);
      JBBox box = JBBox.createHorizontalBox();
      // panelKey is the single long argument of a call on this that returns the main component,
      // the shape of createMainPanel(long).
      Object[] mainArgs = Reflections.args(panelKey);
      Method mainMethod = Reflections.findMethod(-8044370041086519235L, longArg);
      JComponent component;
      try {
        component = (JComponent) mainMethod.invoke(this, mainArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(component);
      // A fixed 20-pixel strut separates the main component from the buttons.
      box.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = Reflections.noArgs();
      // Iterator, hasNext and next are themselves reflective calls on rightButtons and its
      // iterator; with state non-null every right button is added to the box in list order.
      Method iteratorMethod = Reflections.findMethod(-7814436682305534893L, longArg);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = Reflections.noArgs();
        Method hasNextMethod = Reflections.findMethod(-7813403736034717604L, longArg);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = Reflections.noArgs();
          Method nextMethod = Reflections.findMethod(-7813350675489233773L, longArg);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          try {
            box.add(button);
            if (state == null) {
              break;
            }
            if (state != null) {
              continue;
            }
          } catch (IllegalArgumentException caught) {
            throw passThrough(caught);
          }
        }
        // removeAll drops everything super placed, left buttons included; only the right buttons
        // come back, inside box.
        panel.removeAll();
        // The ButtonPanel gets buttonKey and a DialogContext read from an instance field; its
        // layout constraint, like the box's, is a decoded table entry.
        panel.add(new ButtonPanel(buttonKey, (DialogContext) Reflections.findField(-8044542592542098782L, longArg).get(this)),
          decodeString(1184479590 + 12210, 1184479590 + 4093, (int) longArg));
        panel.add(box, decodeString(1184479590 + 12211, -1184479590 - 9028, (int) longArg));
        // The rebuilt panel takes DialogWrapper's default border.
        panel.setBorder(this.createDefaultBorder());
        break;
      }
      try {
        // The result check passes code 2, for which fail builds an IllegalStateException rather
        // than an IllegalArgumentException.
        if (panel == null) {
          Object[] failArgs = Reflections.args(2);
          Method failMethod = Reflections.findMethod(-8044419448608287350L, longArg);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Delegates to a static factory that receives three instance field values and a derived key and
   * returns a JPanel, which becomes the dialog's center content.
   */
  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    try {
      long longArg = 130076281704587L;
      Object[] args = Reflections.args(Reflections.findField(-7913579159248553773L, longArg).get(this), longArg ^ 0x3bcdb0f6684eL,
        Reflections.findField(-7913770165991086421L, longArg).get(this), Reflections.findField(-7915265018345462149L, longArg).get(this));
      Method method = Reflections.findMethod(-7915333463376518329L, longArg);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Obtains an ActionModel from an instance field's object, gives it createHandler as a
   * Supplier<Runnable>, turns it into an ActionsPanel through a static call, then registers
   * updateMessage as a Runnable on that panel and returns it; four keys are derived from longArg,
   * one per call.
   */
  private JComponent createMainPanel(long longArg) {
    try {
      long modelKey = longArg ^ 0x7b5f6532c4ffL;
      long handlerKey = longArg ^ 0x5e3eed1dd084L;
      long panelKey = longArg ^ 0x8b4a643e973L;
      long messageKey = longArg ^ 0x5bddde3348fL;
      Object holder = Reflections.findField(6580122859251691951L, longArg).get(this);
      Object[] args = Reflections.args(Reflections.findField(6583638344609240099L, longArg).get(null), modelKey);
      Method method = Reflections.findMethod(6583755220643238618L, longArg);
      Object result;
      try {
        result = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lookup's result must be an ActionModel, or ClassCastException is raised and rethrown.
      ActionModel actionModel = (ActionModel) result;
      Object[] handlerArgs = Reflections.args(Reflections.findField(6583565165345792661L, longArg).get(null),
        (Supplier<Runnable>) this::createHandler, handlerKey);
      Method handlerMethod = Reflections.findMethod(6583240484514307104L, longArg);
      try {
        handlerMethod.invoke(actionModel, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = Reflections.args(actionModel, panelKey);
      Method panelMethod = Reflections.findMethod(6583184012999820739L, longArg);
      ActionsPanel created;
      try {
        created = (ActionsPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionsPanel actionsPanel = created;
      // updateMessage goes in as a Runnable together with messageKey; the panel returned is the
      // one it was registered on.
      Object[] messageArgs = Reflections.args(messageKey, (Runnable) this::updateMessage);
      Method messageMethod = Reflections.findMethod(6583414200152882680L, longArg);
      try {
        messageMethod.invoke(actionsPanel, messageArgs);
        return actionsPanel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Rebuilds the key from its three parts, may read a Boolean option, ask for confirmation,
   * notify, apply and finish through reflective calls, and then closes with exitCode; which steps
   * run depends on the Boolean results and on the signs of high, middle and low.
   */
  private void applyResult(int high, short middle, int exitCode, short low) {
    try {
      // Inverse of the callers' split: high fills bits 63..32, middle bits 31..16 and low bits
      // 15..0, and the shifts on middle and low discard sign extension, so high 0x1234, middle
      // (short) 0xABCD and low 0x5678 rebuild 0x00001234ABCD5678.
      long longArg = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long optionKey = longArg ^ 0x7bec6343f94cL;
      long confirmKey = longArg ^ 0xfabe4bc7b0fL;
      long checkKey = longArg ^ 0xea7140d7495L;
      long notifyKey = longArg ^ 0x4625e4e94a7fL;
      long applyKey = longArg ^ 0x5a5038a8c3aeL;
      long finishKey = longArg ^ 0x716e4518aaf6L;
      // state is only compared with null; when null, the option read and the confirmation are
      // skipped and control goes straight to the notify block further down.
      String[] state = NotificationHelper.getDecodedStrings();
      closing:
      {
        cleanup:
        {
          ConsentDialog dialog;
          notifyOption:
          {
            IllegalArgumentException failure;
            reuseSelf:
            {
              IllegalArgumentException pending;
              IllegalArgumentException secondary;
              failed:
              {
                try {
                  dialog = this;
                  if (state == null) {
                    break notifyOption;
                  }
                  // Asks the instance field's object for a Boolean with a static field value and
                  // optionKey; true skips confirmation and jumps to the notify block.
                  Object holder = Reflections.findField(7413569659673168924L, longArg).get(dialog);
                  Object[] args = Reflections.args(Reflections.findField(7416762714653189941L, longArg).get(null), optionKey);
                  Method method = Reflections.findMethod(7416640024527073129L, longArg);
                  Object result;
                  try {
                    result = method.invoke(holder, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if ((Boolean) result) {
                    break reuseSelf;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                    break failed;
                  }
                }
                Descriptor descriptor;
                Object scope;
                resolved:
                {
                  needsScope:
                  {
                    boolean accepted;
                    confirmed:
                    {
                      try {
                        try {
                          // Confirmation call with the descriptor field value, confirmKey and this
                          // dialog's root pane.
                          Object[] args = Reflections.args(Reflections.findField(7413971771573178980L, longArg).get(this), confirmKey,
                            getRootPane());
                          Method method = Reflections.findMethod(7416856615965228454L, longArg);
                          try {
                            accepted = (Boolean) method.invoke(null, args);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (state == null) {
                            break confirmed;
                          }
                        } catch (IllegalArgumentException caught) {
                          pending = caught;
                          break failed;
                        }
                        // A refused confirmation returns before close, so the dialog stays open
                        // and no further step runs.
                        if (!accepted) {
                          return;
                        }
                      } catch (IllegalArgumentException caught) {
                        secondary = caught;
                        throw passThrough(secondary);
                      }
                      try {
                        descriptor = (Descriptor) Reflections.findField(7413971771573178980L, longArg).get(this);
                        scope = state;
                        // With middle non-negative, state itself becomes the scope, the descriptor
                        // check is skipped and the apply step runs.
                        if (middle >= 0) {
                          break resolved;
                        }
                        if (scope == null) {
                          break needsScope;
                        }
                        // With middle negative, the descriptor is asked for a Boolean with
                        // checkKey; true leads to the notify step, false to apply with the scope
                        // from a static field.
                        Object[] args = Reflections.args(checkKey);
                        Method method = Reflections.findMethod(7414006579118102523L, longArg);
                        Descriptor target = descriptor;
                        try {
                          accepted = (Boolean) method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (IllegalArgumentException caught) {
                        throw passThrough(caught);
                      }
                    }
                    IllegalArgumentException notifyFailure;
                    try {
                      // Notify step: a static call with notifyKey, the descriptor, a static scope
                      // value and the ConsentOption read from the holder with optionKey.
                      if (accepted) {
                        Object descriptorValue = Reflections.findField(7413971771573178980L, longArg).get(this);
                        Object scopeValue = Reflections.findField(7409060779997665600L, longArg).get(null);
                        Object holder = Reflections.findField(7413569659673168924L, longArg).get(this);
                        Object[] args = Reflections.args(Reflections.findField(7416947989366420907L, longArg).get(null), optionKey);
                        Method method = Reflections.findMethod(7416640024527073129L, longArg);
                        Object option;
                        try {
                          option = method.invoke(holder, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] notifyArgs = Reflections.args(notifyKey, descriptorValue, scopeValue, (ConsentOption) option);
                        Method notifyMethod = Reflections.findMethod(7416472775188553517L, longArg);
                        try {
                          notifyMethod.invoke(null, notifyArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // After notifying, a non-positive high goes straight to close; otherwise
                        // the finish step runs first.
                        if (high <= 0) {
                          break closing;
                        }
                        if (state != null) {
                          break cleanup;
                        }
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw passThrough(caught);
                      } catch (IllegalArgumentException rethrown) {
                        notifyFailure = rethrown;
                        throw passThrough(notifyFailure);
                      }
                    }
                    try {
                      descriptor = (Descriptor) Reflections.findField(7413971771573178980L, longArg).get(this);
                      break needsScope;
                    } catch (IllegalArgumentException caught) {
                      notifyFailure = caught;
                    }
                    throw passThrough(notifyFailure);
                  }
                  try {
                    // Otherwise the scope comes from a static field.
                    scope = Reflections.findField(7409060779997665600L, longArg).get(null);
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw passThrough(failure);
                  }
                }
                try {
                  // Apply step: a static call with applyKey, descriptor and scope; afterwards a
                  // positive low runs the finish step before close, and a non-positive low closes
                  // at once.
                  Object[] args = Reflections.args(applyKey, descriptor, scope);
                  Method method = Reflections.findMethod(7416712402201720884L, longArg);
                  try {
                    method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (low > 0) {
                    if (state == null) {
                      break reuseSelf;
                    }
                    break cleanup;
                  }
                  break closing;
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
              }
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException caught) {
                secondary = caught;
              }
              throw passThrough(secondary);
            }
            try {
              dialog = this;
              break notifyOption;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          // Notify block reached when the option read is true or state is null; it makes the same
          // notify call as above and then falls through to finish.
          Object descriptorValue = Reflections.findField(7413971771573178980L, longArg).get(dialog);
          Object scopeValue = Reflections.findField(7409060779997665600L, longArg).get(null);
          Object holder = Reflections.findField(7413569659673168924L, longArg).get(this);
          Object[] args = Reflections.args(Reflections.findField(7416947989366420907L, longArg).get(null), optionKey);
          Method method = Reflections.findMethod(7416640024527073129L, longArg);
          Object option;
          try {
            option = method.invoke(holder, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = Reflections.args(notifyKey, descriptorValue, scopeValue, (ConsentOption) option);
          Method notifyMethod = Reflections.findMethod(7416472775188553517L, longArg);
          try {
            notifyMethod.invoke(null, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Finish step: a static call with finishKey and the descriptor field value, after which
        // close runs.
        Object[] finishArgs = Reflections.args(finishKey, Reflections.findField(7413971771573178980L, longArg).get(this));
        Method finishMethod = Reflections.findMethod(7416550191357623929L, longArg);
        try {
          finishMethod.invoke(null, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // close runs on every path that neither returns early nor throws, ending the dialog with the
      // caller's exit code.
      this.close(exitCode);
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * A static call built from the split key returns a target, which is then updated with updateKey,
   * a static scope value and a message computed by a static call from contextKey and an instance
   * field value; createMainPanel registers this method on the ActionsPanel.
   */
  private void updateMessage() {
    try {
      long longArg = 27966388908642L;
      // Same three-way split as the constructor, passed as int, short, short.
      long packed = longArg ^ 0x765a2e480b27L;
      int high = (int) (packed >>> 32);
      int middle = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      long contextKey = longArg ^ 0x524867d688dL;
      long updateKey = longArg ^ 0x48fa94e50d42L;
      Object[] args = Reflections.args(high, (short) middle, (short) low);
      Method method = Reflections.findMethod(3732142595445786225L, longArg);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object scope = Reflections.findField(3527498668780769126L, longArg).get(null);
      Object[] messageArgs = Reflections.args(contextKey, Reflections.findField(3514002382137825850L, longArg).get(this));
      Method messageMethod = Reflections.findMethod(3515684292990469724L, longArg);
      Object message;
      try {
        message = messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = Reflections.args(updateKey, scope, message);
      Method updateMethod = Reflections.findMethod(3515714556878616226L, longArg);
      try {
        updateMethod.invoke(target, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Supplies refresh as a Runnable bound to this dialog; createMainPanel hands this supplier to
   * the ActionModel.
   */
  private Runnable createHandler() {
    return this::refresh;
  }

  /**
   * Same pattern as doOKAction with exit code 0, using its own key and method id.
   */
  private void refresh() {
    try {
      long longArg = 113378636854878L;
      long packed = longArg ^ 0xaaea6af921aL;
      Object[] args = Reflections.args((int) (packed >>> 32), (short) (int) (packed << 32 >>> 48), 0, (short) (int) (packed << 48 >>> 48));
      Method method = Reflections.findMethod(-796295523009898069L, longArg);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Sets the OK button text from the Boolean the init listener delivers: true picks a default text
   * from a decoded table entry; false asks the descriptor for a Boolean with checkKey and uses the
   * default when it is true, otherwise a text derived from the descriptor by a static call.
   */
  private void updateOkButtonText(Boolean booleanArg) {
    try {
      long longArg = 8281675134311L;
      long checkKey = longArg ^ 0x649f8db0e5b6L;
      long textKey = longArg ^ 0x7a3ea9bbec4fL;
      long descriptorKey = longArg ^ 0x6dd7d7cffd0fL;
      String[] state = NotificationHelper.getDecodedStrings();
      String text;
      chosen:
      {
        Descriptor descriptor;
        fromDescriptor:
        {
          IllegalArgumentException failure;
          useDefault:
          {
            boolean flag;
            evaluated:
            {
              IllegalArgumentException pending;
              IllegalArgumentException secondary;
              failed:
              {
                try {
                  // Unboxing a null booleanArg raises NullPointerException, rethrown unchanged.
                  flag = booleanArg;
                  // When state is null the descriptor check is skipped: true gives the default
                  // text and false the descriptor-derived text.
                  if (state == null) {
                    break evaluated;
                  }
                  if (flag) {
                    break useDefault;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                    break failed;
                  }
                }
                try {
                  try {
                    descriptor = (Descriptor) Reflections.findField(-594244034279963833L, longArg).get(this);
                    if (state == null) {
                      break fromDescriptor;
                    }
                  } catch (IllegalArgumentException caught) {
                    pending = caught;
                    break failed;
                  }
                  Object[] args = Reflections.args(checkKey);
                  Method method = Reflections.findMethod(-594266744923371816L, longArg);
                  Descriptor target = descriptor;
                  try {
                    flag = (Boolean) method.invoke(target, args);
                    break evaluated;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  secondary = caught;
                  throw passThrough(secondary);
                }
              }
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException caught) {
                secondary = caught;
              }
              throw passThrough(secondary);
            }
            try {
              if (flag) {
                break useDefault;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw passThrough(failure);
            }
            descriptor = (Descriptor) Reflections.findField(-594244034279963833L, longArg).get(this);
            break fromDescriptor;
          }
          try {
            // Default text: a static lookup with textKey, a decoded table entry and an empty
            // varargs array.
            Object[] args = Reflections.args(textKey, decodeString(978175410 - 14127, -978175410 - -10768, (int) longArg), new Object[0]);
            Method method = Reflections.findMethod(-800982924004597928L, longArg);
            try {
              text = (String) method.invoke(null, args);
              break chosen;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        // Descriptor-derived text: a static call with the descriptor and descriptorKey.
        Object[] args = Reflections.args(descriptor, descriptorKey);
        Method method = Reflections.findMethod(-594338890795782412L, longArg);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Both branches end here, so the OK text is set once per call that does not throw.
      this.setOKButtonText(text);
    } catch (Throwable localThrowable) {
      throw deliniatedRethrow(localThrowable);
    }
  }

  /**
   * Always ends by throwing: code 2 yields IllegalStateException with a two-argument message, any
   * other code IllegalArgumentException with three; format and arguments are decoded table entries
   * chosen by the code, and the calls in createSouthPanel pass 0, 1 and 2.
   */
  private static void fail(int intArg) {
    long longArg = 85597719984585L;
    String[] state = NotificationHelper.getDecodedStrings();
    String format;
    chosen:
    {
      try {
        // The format string depends only on whether intArg is 2.
        switch (intArg) {
          case 2:
            break;
          default:
            format = decodeString(-978306480 - -(char) -14372, -978306480 - -(char) -5441, (int) longArg);
            break chosen;
        }
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      format = decodeString(-978306480 - -(char) -14369, 978306480 - (char) -10184, (int) longArg);
    }
    int size;
    sized:
    {
      IllegalArgumentException failure;
      try {
        // With state non-null, size is 2 for code 2 and 3 for any other code, matching the number
        // of arguments filled below.
        size = intArg;
        if (state == null) {
          break sized;
        }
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
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        size = 3;
        break sized;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    Object[] args;
    filled:
    {
      IllegalArgumentException failure;
      caseTwo:
      {
        IllegalArgumentException pending;
        failing:
        {
          caseOne:
          {
            IllegalArgumentException secondary;
            defaultFailed:
            {
              try {
                // args[0] has three choices: one entry for code 1, one for code 2 and one for
                // every other code.
                args = new Object[size];
                if (state == null) {
                  break filled;
                }
                switch (intArg) {
                  case 1:
                    break caseOne;
                  case 2:
                    break caseTwo;
                  default:
                    break;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                  secondary = rethrown;
                  break defaultFailed;
                }
              }
              try {
                try {
                  args[0] = decodeString(-978306480 - -(char) -14370, -978175410 + -(char) -3883, (int) longArg);
                  if (state == null) {
                    break caseOne;
                  }
                  break filled;
                } catch (IllegalArgumentException caught) {
                  secondary = caught;
                }
              } catch (IllegalArgumentException caught) {
                pending = caught;
                break failing;
              }
            }
            try {
              throw passThrough(secondary);
            } catch (IllegalArgumentException caught) {
              pending = caught;
              break failing;
            }
          }
          try {
            try {
              args[0] = decodeString(-978306480 - -(char) -14383, -978306480 - -(char) -8426, (int) longArg);
              if (state == null) {
                break caseTwo;
              }
              break filled;
            } catch (IllegalArgumentException caught) {
              pending = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pending);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      try {
        args[0] = decodeString(-978306480 - -(char) -14384, -978175410 + -(char) -2943, (int) longArg);
        break filled;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    secondSet:
    {
      IllegalArgumentException failure;
      try {
        // args[1] is one entry for code 2 and another for all other codes; args[2] is filled only
        // when the code is not 2.
        switch (intArg) {
          case 2:
            break;
          default:
            args[1] = decodeString(-978306480 - -(char) -14381, -978306480 - -(char) -2758, (int) longArg);
            if (state == null) {
              break;
            }
            break secondSet;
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
        args[1] = decodeString(-978306480 - -(char) -14382, -978175410 + -(char) -12988, (int) longArg);
        break secondSet;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    try {
      switch (intArg) {
        case 2:
          break;
        default:
          args[2] = decodeString(-978306480 - -(char) -14379, -978175410 + -(char) -4808, (int) longArg);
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
    built:
    {
      String message;
      try {
        // String.format fills the decoded format with args; then the code picks the exception
        // type, 2 giving IllegalStateException.
        message = String.format(format, args);
        switch (intArg) {
          case 2:
            break;
          default:
            error = new IllegalArgumentException(message);
            break built;
        }
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  /**
   * Returns its argument unchanged, so throw passThrough(x) rethrows x itself and the
   * catch-and-rethrow blocks around it leave the exception as it was.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException throwable) {
    return throwable;
  }

  // Decodes the table entry selected by the arguments and caches it.
  private static String decodeString(int i, int j, int magic) {
    // The slot is the low 16 bits of i ^ magic ^ 0x7be0; callers pass their method key cast to int
    // as magic, so i and that key together pick the entry.
    int slot = (i ^ magic ^ 0x7be0) & 0xffff;
    // Only the first call for a slot decodes; later calls return the cached value whatever j they
    // pass.
    if (decodedStrings[slot] == null) {
      char[] array = encodedStrings[slot].toCharArray();
      int key;
      // The low byte of the entry's first character selects the base value; the switch covers
      // 0..254, and 255 falls to default.
      switch (array[0] & 0xff) {
        case 0: key = 147; break;
        case 1: key = 149; break;
        case 2: key = 126; break;
        case 3: key = 82; break;
        case 4: key = 157; break;
        case 5: key = 146; break;
        case 6: key = 251; break;
        case 7: key = 184; break;
        case 8: key = 128; break;
        case 9: key = 14; break;
        case 10: key = 39; break;
        case 11: key = 8; break;
        case 12: key = 228; break;
        case 13: key = 55; break;
        case 14: key = 203; break;
        case 15: key = 139; break;
        case 16: key = 153; break;
        case 17: key = 173; break;
        case 18: key = 63; break;
        case 19: key = 104; break;
        case 20: key = 40; break;
        case 21: key = 47; break;
        case 22: key = 26; break;
        case 23: key = 221; break;
        case 24: key = 52; break;
        case 25: key = 137; break;
        case 26: key = 4; break;
        case 27: key = 84; break;
        case 28: key = 141; break;
        case 29: key = 0; break;
        case 30: key = 16; break;
        case 31: key = 132; break;
        case 32: key = 171; break;
        case 33: key = 92; break;
        case 34: key = 36; break;
        case 35: key = 249; break;
        case 36: key = 101; break;
        case 37: key = 94; break;
        case 38: key = 11; break;
        case 39: key = 243; break;
        case 40: key = 165; break;
        case 41: key = 177; break;
        case 42: key = 250; break;
        case 43: key = 247; break;
        case 44: key = 212; break;
        case 45: key = 23; break;
        case 46: key = 235; break;
        case 47: key = 207; break;
        case 48: key = 195; break;
        case 49: key = 244; break;
        case 50: key = 188; break;
        case 51: key = 134; break;
        case 52: key = 206; break;
        case 53: key = 202; break;
        case 54: key = 79; break;
        case 55: key = 72; break;
        case 56: key = 93; break;
        case 57: key = 111; break;
        case 58: key = 194; break;
        case 59: key = 88; break;
        case 60: key = 219; break;
        case 61: key = 41; break;
        case 62: key = 167; break;
        case 63: key = 50; break;
        case 64: key = 100; break;
        case 65: key = 59; break;
        case 66: key = 90; break;
        case 67: key = 127; break;
        case 68: key = 230; break;
        case 69: key = 34; break;
        case 70: key = 125; break;
        case 71: key = 211; break;
        case 72: key = 102; break;
        case 73: key = 89; break;
        case 74: key = 77; break;
        case 75: key = 121; break;
        case 76: key = 130; break;
        case 77: key = 240; break;
        case 78: key = 220; break;
        case 79: key = 28; break;
        case 80: key = 151; break;
        case 81: key = 15; break;
        case 82: key = 214; break;
        case 83: key = 166; break;
        case 84: key = 81; break;
        case 85: key = 198; break;
        case 86: key = 231; break;
        case 87: key = 236; break;
        case 88: key = 62; break;
        case 89: key = 183; break;
        case 90: key = 182; break;
        case 91: key = 217; break;
        case 92: key = 97; break;
        case 93: key = 49; break;
        case 94: key = 42; break;
        case 95: key = 78; break;
        case 96: key = 179; break;
        case 97: key = 43; break;
        case 98: key = 64; break;
        case 99: key = 210; break;
        case 100: key = 201; break;
        case 101: key = 138; break;
        case 102: key = 229; break;
        case 103: key = 234; break;
        case 104: key = 6; break;
        case 105: key = 148; break;
        case 106: key = 120; break;
        case 107: key = 241; break;
        case 108: key = 248; break;
        case 109: key = 56; break;
        case 110: key = 242; break;
        case 111: key = 200; break;
        case 112: key = 225; break;
        case 113: key = 33; break;
        case 114: key = 61; break;
        case 115: key = 66; break;
        case 116: key = 21; break;
        case 117: key = 162; break;
        case 118: key = 181; break;
        case 119: key = 187; break;
        case 120: key = 22; break;
        case 121: key = 45; break;
        case 122: key = 67; break;
        case 123: key = 168; break;
        case 124: key = 86; break;
        case 125: key = 145; break;
        case 126: key = 227; break;
        case 127: key = 208; break;
        case 128: key = 24; break;
        case 129: key = 122; break;
        case 130: key = 199; break;
        case 131: key = 204; break;
        case 132: key = 68; break;
        case 133: key = 71; break;
        case 134: key = 133; break;
        case 135: key = 189; break;
        case 136: key = 209; break;
        case 137: key = 213; break;
        case 138: key = 31; break;
        case 139: key = 144; break;
        case 140: key = 95; break;
        case 141: key = 186; break;
        case 142: key = 25; break;
        case 143: key = 158; break;
        case 144: key = 180; break;
        case 145: key = 135; break;
        case 146: key = 37; break;
        case 147: key = 7; break;
        case 148: key = 196; break;
        case 149: key = 103; break;
        case 150: key = 239; break;
        case 151: key = 255; break;
        case 152: key = 54; break;
        case 153: key = 193; break;
        case 154: key = 140; break;
        case 155: key = 76; break;
        case 156: key = 192; break;
        case 157: key = 253; break;
        case 158: key = 191; break;
        case 159: key = 245; break;
        case 160: key = 160; break;
        case 161: key = 164; break;
        case 162: key = 238; break;
        case 163: key = 96; break;
        case 164: key = 233; break;
        case 165: key = 152; break;
        case 166: key = 117; break;
        case 167: key = 85; break;
        case 168: key = 1; break;
        case 169: key = 175; break;
        case 170: key = 246; break;
        case 171: key = 190; break;
        case 172: key = 2; break;
        case 173: key = 114; break;
        case 174: key = 32; break;
        case 175: key = 136; break;
        case 176: key = 38; break;
        case 177: key = 65; break;
        case 178: key = 224; break;
        case 179: key = 58; break;
        case 180: key = 17; break;
        case 181: key = 118; break;
        case 182: key = 112; break;
        case 183: key = 9; break;
        case 184: key = 74; break;
        case 185: key = 176; break;
        case 186: key = 124; break;
        case 187: key = 215; break;
        case 188: key = 216; break;
        case 189: key = 113; break;
        case 190: key = 159; break;
        case 191: key = 29; break;
        case 192: key = 13; break;
        case 193: key = 105; break;
        case 194: key = 156; break;
        case 195: key = 110; break;
        case 196: key = 222; break;
        case 197: key = 5; break;
        case 198: key = 129; break;
        case 199: key = 169; break;
        case 200: key = 19; break;
        case 201: key = 107; break;
        case 202: key = 46; break;
        case 203: key = 99; break;
        case 204: key = 70; break;
        case 205: key = 57; break;
        case 206: key = 172; break;
        case 207: key = 252; break;
        case 208: key = 161; break;
        case 209: key = 143; break;
        case 210: key = 83; break;
        case 211: key = 106; break;
        case 212: key = 254; break;
        case 213: key = 73; break;
        case 214: key = 3; break;
        case 215: key = 119; break;
        case 216: key = 154; break;
        case 217: key = 185; break;
        case 218: key = 98; break;
        case 219: key = 44; break;
        case 220: key = 115; break;
        case 221: key = 48; break;
        case 222: key = 69; break;
        case 223: key = 150; break;
        case 224: key = 75; break;
        case 225: key = 197; break;
        case 226: key = 108; break;
        case 227: key = 163; break;
        case 228: key = 174; break;
        case 229: key = 10; break;
        case 230: key = 20; break;
        case 231: key = 123; break;
        case 232: key = 178; break;
        case 233: key = 12; break;
        case 234: key = 35; break;
        case 235: key = 91; break;
        case 236: key = 27; break;
        case 237: key = 116; break;
        case 238: key = 87; break;
        case 239: key = 237; break;
        case 240: key = 60; break;
        case 241: key = 131; break;
        case 242: key = 109; break;
        case 243: key = 51; break;
        case 244: key = 170; break;
        case 245: key = 223; break;
        case 246: key = 155; break;
        case 247: key = 80; break;
        case 248: key = 18; break;
        case 249: key = 218; break;
        case 250: key = 226; break;
        case 251: key = 53; break;
        case 252: key = 30; break;
        case 253: key = 142; break;
        case 254: key = 205; break;
        default: key = 232; break;
      }
      int base = key;
      int mixed;
      // Two starting keys come from j ^ magic, its low byte minus base and its second byte minus
      // base, each wrapped into 0..255; for example a low byte 16 with base 20 gives -4, wrapped
      // to 252.
      int evenKey = ((mixed = j ^ magic) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, and since both stay within 0..255 only the low
      // byte of each character changes.
      for (int index = 0; index < array.length; index++) {
        int parity = index % 2;
        int position = index;
        char c = array[position];
        if (parity == 0) {
          array[position] = (char) (c ^ evenKey);
          // After each character the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character, so each output depends on earlier ones of the same parity; key 0x01
          // with decoded 0x41 gives 0x20 ^ 0x41 = 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[index]) & 0xff;
        } else {
          array[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[index]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decodedStrings[slot] = new String(array).intern();
    }
    return decodedStrings[slot];
  }

  // Builds the encoded string table consumed by decodeString.
  static {
    // Fills a 13-slot table by reading a data string as length-prefixed chunks: each chunk's
    // length is the character just before it, except the first, whose length is the initial
    // chunkLength.
    String[] table = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // '!' has char value 33, so the first chunk is 33 characters long.
    char chunkLength = '!';
    int position = -1;
    outer:
    while (true) {
      // Each chunk is unmasked character by character with seed XOR a salt; seed is 114 for the
      // first data string and 105 for the second.
      int seed = 114;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        // A chunk longer than one character starts in the ready state, whose first check finds
        // index below the limit and switches to unmasking.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // Once index reaches the chunk length, the unmasked chunk is interned and stored in
            // the next table slot.
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int remaining = limit;
              // currentStage is -1 for chunks of the first data string and 0 for the second; only
              // stage 0 publishes the table when its data runs out.
              switch (currentStage) {
                case 0:
                  table[count++] = value;
                  // The position moves past the chunk; if data remains, the next character gives
                  // the next chunk's length.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // encodedStrings is assigned and decodedStrings allocated only after the second
                  // data string has been fully read.
                  encodedStrings = table;
                  decodedStrings = new String[13];
                  break outer;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  // When the first data string is used up, reading switches to a second one,
                  // starting at position 0 with chunk length 16 and seed 105.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0010';
                  position = -1;
                  break;
              }
              seed = 105;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int maskCopy = mask;
          char[] bufferCopy = buffer;
          int offset = index;
          while (true) {
            char[] target = bufferCopy;
            int targetIndex = offset;
            int currentMask = maskCopy;
            char current = bufferCopy[offset];
            int salt;
            // The salt cycles through seven values by index % 7; for example index 8 gives 8 % 7 =
            // 1, salt 64, and with seed 114 that character is XORed with 114 ^ 64 = 50.
            switch (index % 7) {
              case 0:
                salt = 97;
                break;
              case 1:
                salt = 64;
                break;
              case 2:
                salt = 17;
                break;
              case 3:
                salt = 62;
                break;
              case 4:
                salt = 71;
                break;
              case 5:
                salt = 33;
                break;
              default:
                salt = 95;
                break;
            }
            target[targetIndex] = (char) (current ^ (currentMask ^ salt));
            index++;
            // mask holds the nonzero seed, so each pass of this loop unmasks exactly one character
            // before the limit check runs again.
            if (mask != 0) {
              ready = 1;
              break;
            }
            maskCopy = mask;
            bufferCopy = buffer;
            offset = mask;
          }
        }
      }
    }
  }

  /**
   * Throws the given throwable as it is; the cast to the type parameter is unchecked and erased,
   * so checked exceptions leave without being declared, and the RuntimeException return type lets
   * callers write throw deliniatedRethrow(t).
   */
  private static <T extends Throwable> RuntimeException deliniatedRethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
