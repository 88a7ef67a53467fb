/*
 * Builds a dialog for a LicenseItem in which the title, the OK button text, the center and south
 * panels and the close steps all come from methods and fields that ReflectionHelper looks up by a
 * numeric id and a long key. The constructor picks the title from a boolean read on a state
 * object, disables Cancel and then runs a reflective instance method on the finished object. init
 * registers updateOkButton as a Consumer<Boolean> listener and hides the Cancel button. OK and
 * Cancel each pass a derived key and an int, 0 or 1, to a reflective method on this, whose
 * argument shape matches closeDialog. Strings come from a 13-entry table that the static
 * initializer decodes once, and decodeString transforms each entry again on first use.
 */
package com.intellij.ide.startup;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.actionlauncher.LicenseItem;
import com.intellij.ide.license.ui.Layout;
import com.intellij.ide.statistics.ActionEvent2;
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
 * Keeps three final references that are assigned once in the four-argument constructor. Most
 * methods reach instance and static state through ReflectionHelper.field lookups rather than by
 * reading these fields directly, so a rename here would not show up at those call sites.
 */
public class ReflectiveDialogWrapper extends DialogWrapper {
   /**
    * Set once, after the title has been chosen.
    */
   private final LicenseItem owner;
   /**
    * Callback context, shared with the formatter that the three-argument-key constructor builds.
    */
   private final ActionCallback2 context;
   /**
    * Handler supplied by the caller, or the DynamicTextFormatter that the other constructor
    * creates.
    */
   private final DialogHandler handler;
   /**
    * First-stage output of the static initializer, 13 entries. decodeString applies a second,
    * per-entry transform before any value is used.
    */
   private static final String[] encodedStrings;
   /**
    * Lazy cache parallel to encodedStrings, with the same length of 13. A null slot means that
    * entry has not been decoded yet.
    */
   private static final String[] decodedStrings;

   /**
    * Joins keyHigh and keyLow into one 64-bit value: keyHigh << 32 fills the upper half and drops
    * keyHigh's own upper 32 bits, while (long)keyLow << 32 >>> 32 zero-extends keyLow into the
    * lower half. For example, keyHigh 1 and keyLow -1 give 0x1_FFFF_FFFF. XOR with one constant
    * yields the formatter's key, split into a long high half and an int low half, and XOR with a
    * second constant yields the key for the main constructor.
    */
   ReflectiveDialogWrapper(LicenseItem owner, long keyHigh, int keyLow, ActionCallback2 context) {
      // The combined value is rebuilt inline three times because this() must be the first
      // statement, so no local variable can hold it.
      this(
         owner,
         context,
         new DynamicTextFormatter(
            ((keyHigh << 32 | (long)keyLow << 32 >>> 32) ^ 0x2a4112818edbL) >>> 32,
            (int)(((keyHigh << 32 | (long)keyLow << 32 >>> 32) ^ 0x2a4112818edbL) << 32 >>> 32),
            context
         ),
         (keyHigh << 32 | (long)keyLow << 32 >>> 32) ^ 0x42ab354632fcL
      );
   }

   /**
    * Works out the title before storing any field, then runs a reflective instance method last.
    * That ordering lets the method see owner, context and handler already assigned.
    */
   ReflectiveDialogWrapper(LicenseItem owner, ActionCallback2 context, DialogHandler handler, long key) {
      // The boolean goes to DialogWrapper's single-boolean constructor and is fixed at true.
      super(true);
      // Each derived key is the caller's key XOR a constant, split into a long upper half and an
      // int lower half, the form in which the reflective targets receive them.
      long stateKey = key ^ 0x1a788bd8623dL;
      long stateKeyHigh = stateKey >>> 32;
      // << 32 >>> 32 clears the upper 32 bits, so the int cast keeps the low word exactly:
      // 0x1_8000_0000 becomes 0x8000_0000, which is int -2147483648.
      int stateKeyLow = (int)(stateKey << 32 >>> 32);
      long titleKey = key ^ 0x78d9b1e5f2b1L;
      long titleKeyHigh = titleKey >>> 32;
      int titleKeyLow = (int)(titleKey << 32 >>> 32);

      // Every reflective call below catches InvocationTargetException and throws its target. The
      // outer catch then hands any Throwable to rethrow, so callers see the callee's own exception
      // type rather than a reflection wrapper.
      try {
         Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, stateKeyLow);
         // The numeric id and the key together select the Method. The same key also feeds
         // decodeString as (int)key, so changing it affects both the lookups and the strings.
         Method stateMethod = ReflectionHelper.method(407542127352105705L, key);

         Object state;
         try {
            // Static call with a null receiver. Its result becomes the receiver of the flag check
            // below.
            state = stateMethod.invoke(null, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] flagArgs = ReflectionHelper.noArgs();
         Method flagMethod = ReflectionHelper.method(502800585956506094L, key);

         boolean flag;
         try {
            // The result is cast to Boolean and unboxed, so a null return would throw
            // NullPointerException.
            flag = (Boolean)flagMethod.invoke(state, flagArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String title;
         // Both branches call the same title method and differ only in which decodeString entry
         // they pass. The flag therefore picks only the text key used for the title.
         if (flag) {
            // Arguments are the high key half, the decoded entry, the low key half and an empty
            // Object[]; the empty array means no extra format values are passed.
            Object[] titleArgs = ReflectionHelper.args(titleKeyHigh, decodeString(75889530 + 22763, 75889530 + 30533, (int)key), titleKeyLow, new Object[0]);
            Method titleMethod = ReflectionHelper.method(421188786750798924L, key);

            try {
               title = (String)titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            Object[] titleArgs = ReflectionHelper.args(titleKeyHigh, decodeString(75889530 + 22762, -75889530 - 17255, (int)key), titleKeyLow, new Object[0]);
            Method titleMethod = ReflectionHelper.method(421188786750798924L, key);

            try {
               title = (String)titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The title is set before the final fields are assigned. This is allowed because the
         // fields are assigned later in this constructor and before the object can escape.
         this.setTitle(title);
         this.owner = owner;
         this.context = context;
         this.handler = handler;
         // The Cancel action starts disabled, and init also hides its button. doCancelAction still
         // has its own behaviour for any route that calls it directly.
         this.getCancelAction().setEnabled(false);
         Object[] initArgs = ReflectionHelper.noArgs();
         Method initMethod = ReflectionHelper.method(502769634227011286L, key);

         try {
            // Runs on this only after all three fields are assigned. Moving it above them would
            // expose nulls to whatever it reads.
            initMethod.invoke(this, initArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         // rethrow never returns. Writing throw in front of the call tells the compiler this path
         // ends, so the final fields count as definitely assigned on every completing path.
         throw rethrow(t);
      }
   }

   /**
    * Adds a listener and hides Cancel once the standard DialogWrapper setup has run.
    */
   @Override
   protected void init() {
      try {
         long key = 138297134322916L;
         // Derived key passed as the first argument of the listener registration.
         long listenerKey = key ^ 0x571a1bd453bdL;
         // Must run first, because DialogWrapper's init builds the center and south panels and
         // their buttons. Without it, getButton at the end would find no Cancel button.
         super.init();
         // Receiver for the registration, read from an instance field of this dialog.
         Object target = ReflectionHelper.field(-7619509699842625844L, key).get(this);
         // The method reference becomes a Consumer<Boolean>, passed with the key and a static
         // field's value. Each later callback reruns updateOkButton and resets the OK text.
         Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-7616075433002953047L, key).get(null), (Consumer<Boolean>)this::updateOkButton);
         Method listenerMethod = ReflectionHelper.method(-7617749798197653318L, key);

         try {
            listenerMethod.invoke(target, listenerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Hiding the button, on top of the disabled action, leaves OK as the only visible button
         // in the standard set.
         this.getButton(this.getCancelAction()).setVisible(false);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public void show() {
      try {
         long key = 23607248055967L;
         // Arguments are an instance field's value of this dialog and the key XOR a constant.
         Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(7797758548986009851L, key).get(this), key ^ 0x6b02fa8126a2L);
         Method showMethod = ReflectionHelper.method(7797291850429061046L, key);

         try {
            showMethod.invoke(null, showArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Runs only if the reflective call above completed; any exception from it prevents the
         // dialog from showing.
         super.show();
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * The caller's key selects which field and method are used and also produces the argument key.
    * A different key therefore resolves different members, not just a different argument.
    */
   public boolean isReady(long key) {
      try {
         long checkKey = key ^ 0x25f857453487L;
         // Receiver of the check, read from an instance field.
         Object checker = ReflectionHelper.field(6974526406186260548L, key).get(this);
         // Arguments are the derived key and a static field's value, read with a null receiver.
         Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(6973310700406661153L, key).get(null));
         Method checkMethod = ReflectionHelper.method(6973138322008353752L, key);

         Object result;
         try {
            result = checkMethod.invoke(checker, checkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Unboxing means a null result throws NullPointerException instead of returning false.
         return (Boolean)result;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returning null leaves the content pane without a border. createSouthPanel sets a border only
    * on the panel it rebuilds.
    */
   @Nullable
   @Override
   protected Border createContentPaneBorder() {
      return null;
   }

   @Override
   public void doCancelAction() {
      try {
         long key = 61207210018630L;
         // A long key followed by an int is the same argument shape as closeDialog.
         Object[] closeArgs = ReflectionHelper.args(key ^ 0x40243aa10b48L, 1);
         Method closeMethod = ReflectionHelper.method(-4185292792028325329L, key);

         try {
            closeMethod.invoke(this, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   protected void doOKAction() {
      try {
         long key = 57215710743084L;
         Object[] closeArgs = ReflectionHelper.args(key ^ 0x438742be8622L, 0);
         Method closeMethod = ReflectionHelper.method(5224414995570857797L, key);

         try {
            closeMethod.invoke(this, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Lets DialogWrapper build its usual south panel, then empties it and refills it with a footer
    * and a horizontal row made of a form component, a 20-pixel gap and the right-side buttons.
    * Whether getHandles returns null decides which button list is null-checked and whether the
    * button loop stops after its first element.
    */
   @NotNull
   @Override
   protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons, boolean addHelpButton) {
      try {
         // formKey goes to the form factory and footerKey to FooterPanel.
         long key = 107870990536075L;
         long formKey = key ^ 0x5806af1b0f6fL;
         long footerKey = key ^ 0x126e165afa9aL;
         // Only the null versus non-null state of this array is used in this method.
         ActionContext[] handles = NotificationBridge.getHandles();

         List<? extends JButton> checked;
         try {
            // With no handles, only leftSideButtons is checked. With handles, leftSideButtons is
            // reported on if null and rightSideButtons becomes the list checked below.
            if (handles == null) {
               checked = leftSideButtons;
            } else {
               if (leftSideButtons == null) {
                  // Static call with an int index: 0 for a null left list, 1 for a null checked
                  // list and 2 for a null panel. These match throwFormatted's single int
                  // parameter.
                  Object[] reportArgs = ReflectionHelper.args(0);
                  Method reportMethod = ReflectionHelper.method(-8129600103312685502L, key);

                  try {
                     reportMethod.invoke(null, reportArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               checked = rightSideButtons;
            }

            if (checked == null) {
               Object[] reportArgs = ReflectionHelper.args(1);
               Method reportMethod = ReflectionHelper.method(-8129600103312685502L, key);

               try {
                  reportMethod.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            // unwrap returns its argument, so the same IllegalArgumentException is rethrown.
            throw unwrap(e);
         }

         // The default panel is built so DialogWrapper creates and wires its buttons. Its children
         // are cleared later, but the button objects are reused in the box.
         JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpButton);
         JBBox box = JBBox.createHorizontalBox();
         Object[] formArgs = ReflectionHelper.args(formKey);
         // Called on this with formKey. The single long parameter matches createFormPanel(long).
         Method formMethod = ReflectionHelper.method(-8129655668032553682L, key);

         JComponent form;
         try {
            form = (JComponent)formMethod.invoke(this, formArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         box.add(form);
         // Fixed 20-pixel horizontal gap between the form and the buttons.
         box.add(Box.createHorizontalStrut(20));
         Object[] iteratorArgs = ReflectionHelper.noArgs();
         Method iteratorMethod = ReflectionHelper.method(-8287678938747966241L, key);

         Iterator<?> iterator;
         try {
            // Iteration is done with reflectively found iterator, hasNext and next calls on
            // rightSideButtons. Only right-side buttons end up in the box, and left-side buttons
            // are not added back after removeAll.
            iterator = (Iterator<?>)iteratorMethod.invoke(rightSideButtons, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-8295154559339922115L, key);

            boolean hasNext;
            try {
               hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The panel is rebuilt only when iteration runs to its end.
            if (!hasNext) {
               // Clearing removes the default layout's children, leaving the layout object that
               // DialogWrapper set in place. The two constraint strings come from decodeString and
               // must suit that layout.
               panel.removeAll();
               // FooterPanel gets footerKey and a LicenseItem read reflectively from an instance
               // field of this dialog.
               panel.add(new FooterPanel(footerKey, (LicenseItem)ReflectionHelper.field(-8129824640618023005L, key).get(this)), decodeString(-1408085010 - -(char)-30269, 1408085010 - (char)-22508, (int)key));
               panel.add(box, decodeString(-1408085010 - -(char)-30270, -1408085010 - -(char)-23699, (int)key));
               // Restores a border, since createContentPaneBorder returns none.
               panel.setBorder(this.createDefaultBorder());
               break;
            }

            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-8295554210146582896L, key);

            Object next;
            try {
               next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // Each element is cast to JButton and added in list order, so the buttons appear left
            // to right in their list order after the form and gap.
            JButton button = (JButton)next;
            box.add(button);
            // With no handles, the loop ends after the first button is added.
            if (handles == null) {
               break;
            }
         }

         try {
            if (panel == null) {
               Object[] reportArgs = ReflectionHelper.args(2);
               Method reportMethod = ReflectionHelper.method(-8129600103312685502L, key);

               try {
                  reportMethod.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // Returned after an optional null check that reports with index 2.
            return panel;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Nullable
   @Override
   protected JComponent createCenterPanel() {
      try {
         long key = 66004199582826L;
         // Arguments are three instance field values of this dialog plus a derived key, in that
         // order.
         Object[] panelArgs = ReflectionHelper.args(
            ReflectionHelper.field(-5851212153025817022L, key).get(this),
            ReflectionHelper.field(-5854084225767089650L, key).get(this),
            key ^ 0x5444fe7e4284L,
            ReflectionHelper.field(-5852889538346347867L, key).get(this)
         );
         Method panelMethod = ReflectionHelper.method(-5852844371217140770L, key);

         try {
            return (JPanel)panelMethod.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Creates an ActionVisitor from an object held by this dialog, hands it a lazy close task,
    * builds a Layout from it and attaches refreshOptions as a Runnable. It then returns the
    * Layout, which the JComponent return type requires to be a JComponent subtype.
    */
   private JComponent createFormPanel(long key) {
      try {
         // Four keys are derived from the one argument, and the layout key is split into halves.
         long visitorKey = key ^ 0xcbe8cb0d40fL;
         long closeKey = key ^ 0x6ee9ccf0c251L;
         long layoutKey = key ^ 0x7a028d72154fL;
         long layoutKeyHigh = layoutKey >>> 32;
         int layoutKeyLow = (int)(layoutKey << 32 >>> 32);
         long refreshKey = key ^ 0x584e8f1ed76eL;
         // Receiver of the factory call, read from an instance field.
         Object source = ReflectionHelper.field(-9204698384241936180L, key).get(this);
         Object[] visitorArgs = ReflectionHelper.args(visitorKey, ReflectionHelper.field(-9201153544769629447L, key).get(null));
         Method visitorMethod = ReflectionHelper.method(-9201494929056117936L, key);

         Object created;
         try {
            created = visitorMethod.invoke(source, visitorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The created object is cast to ActionVisitor; any other type throws ClassCastException
         // here.
         ActionVisitor visitor = (ActionVisitor)created;
         // this::createCloseTask is passed as a Supplier<Runnable>, so a close action is produced
         // only when the visitor asks for one.
         Object[] closeArgs = ReflectionHelper.args(ReflectionHelper.field(-9201079181548882426L, key).get(null), closeKey, (Supplier<Runnable>)this::createCloseTask);
         Method closeMethod = ReflectionHelper.method(-9201053951551256343L, key);

         try {
            closeMethod.invoke(visitor, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Static factory taking the high key half, the visitor and the low key half.
         Object[] layoutArgs = ReflectionHelper.args(layoutKeyHigh, visitor, layoutKeyLow);
         Method layoutMethod = ReflectionHelper.method(-9200993572426513551L, key);

         Layout layout;
         try {
            layout = (Layout)layoutMethod.invoke(null, layoutArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // this::refreshOptions is registered on the layout, and the layout decides when it runs.
         Object[] refreshArgs = ReflectionHelper.args((Runnable)this::refreshOptions, refreshKey);
         Method refreshMethod = ReflectionHelper.method(-9200861507250723532L, key);

         try {
            refreshMethod.invoke(layout, refreshArgs);
            // The layout is returned only after the refresh hook has been registered.
            return layout;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Runs the close sequence in a fixed order: an optional pre-check, confirmation, validation,
    * recording, a finish call and then close(exitCode). Declining the confirmation returns without
    * closing. A rejected validation still closes the dialog but skips recording.
    */
   private void closeDialog(long key, int exitCode) {
      try {
         // Six keys are derived from the argument, and two of them are split into a long high half
         // and an int low half.
         long checkKey = key ^ 0x412d5f1a9ae5L;
         long confirmKey = key ^ 0x277c0d05ac1L;
         long validateKey = key ^ 0x18338227026fL;
         long recordKey = key ^ 0x699c1c1e7276L;
         long recordKeyHigh = recordKey >>> 32;
         int recordKeyLow = (int)(recordKey << 32 >>> 32);
         long rejectKey = key ^ 0x77fbb1019a64L;
         long finishKey = key ^ 0x25e449ceb237L;
         long finishKeyHigh = finishKey >>> 32;
         int finishKeyLow = (int)(finishKey << 32 >>> 32);
         ActionContext[] handles = NotificationBridge.getHandles();

         // No handles means the checks are skipped outright. Otherwise the reflective check below
         // decides.
         boolean skipChecks = handles == null;
         if (!skipChecks) {
            Object checker = ReflectionHelper.field(-3555563295470520794L, key).get(this);
            Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(-3556636477046337981L, key).get(null));
            Method checkMethod = ReflectionHelper.method(-3555604486763903558L, key);

            Object checked;
            try {
               checked = checkMethod.invoke(checker, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // A true result skips confirmation and validation; a null result would throw
            // NullPointerException on unboxing.
            skipChecks = (Boolean)checked;
         }

         // Stays true unless validation fails, so skipped checks still lead to recording. For
         // example, with no handles: skipChecks is true, recording runs, finish runs and the
         // dialog closes.
         boolean record = true;
         if (!skipChecks) {
            // Static confirmation given an instance field's value, the dialog's root pane and a
            // key.
            Object[] confirmArgs = ReflectionHelper.args(ReflectionHelper.field(-3556059332844832150L, key).get(this), this.getRootPane(), confirmKey);
            Method confirmMethod = ReflectionHelper.method(-3555677277900115405L, key);

            boolean confirmed;
            try {
               confirmed = (Boolean)confirmMethod.invoke(null, confirmArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // Declining returns here, leaving the dialog open with no record or finish call.
            if (!confirmed) {
               return;
            }

            ActionCallback2 callback = (ActionCallback2)ReflectionHelper.field(-3556059332844832150L, key).get(this);
            // A negative key closes the dialog at once and skips validation, recording and the
            // finish call.
            if (key < 0L) {
               this.close(exitCode);
               return;
            }

            Object[] validateArgs = ReflectionHelper.args(validateKey);
            Method validateMethod = ReflectionHelper.method(-3555138712558817648L, key);

            boolean valid;
            try {
               // Validation is called on the callback read from the instance field.
               valid = (Boolean)validateMethod.invoke(callback, validateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (!valid) {
               // The field is read again before the reject call rather than reusing the earlier
               // value.
               callback = (ActionCallback2)ReflectionHelper.field(-3556059332844832150L, key).get(this);
               Object[] rejectArgs = ReflectionHelper.args(callback, rejectKey, ReflectionHelper.field(-3560083502330074609L, key).get(null));
               Method rejectMethod = ReflectionHelper.method(-3555811765314498709L, key);

               try {
                  rejectMethod.invoke(null, rejectArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // After a rejection the dialog still finishes and closes, but nothing is recorded.
               record = false;
            }
         }

         if (record) {
            Object callbackValue = ReflectionHelper.field(-3556059332844832150L, key).get(this);
            Object mode = ReflectionHelper.field(-3560083502330074609L, key).get(null);
            Object checker = ReflectionHelper.field(-3555563295470520794L, key).get(this);
            // Uses the same method id and checkKey as the pre-check but a different static field
            // argument. The result is cast to ActionEvent2 for the record call.
            Object[] eventArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(-3556664329979674879L, key).get(null));
            Method eventMethod = ReflectionHelper.method(-3555604486763903558L, key);

            Object event;
            try {
               event = eventMethod.invoke(checker, eventArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The record call takes the high key half, the callback value, a static mode value,
            // the event and the low key half.
            Object[] recordArgs = ReflectionHelper.args(recordKeyHigh, callbackValue, mode, (ActionEvent2)event, recordKeyLow);
            Method recordMethod = ReflectionHelper.method(-3555736522301908428L, key);

            try {
               recordMethod.invoke(null, recordArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The finish call runs on every path that reaches close here, whether or not recording
         // happened.
         Object[] finishArgs = ReflectionHelper.args(finishKeyHigh, finishKeyLow, ReflectionHelper.field(-3556059332844832150L, key).get(this));
         Method finishMethod = ReflectionHelper.method(-3555990322294258611L, key);

         try {
            finishMethod.invoke(null, finishArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The exit code passed in is handed through unchanged.
         this.close(exitCode);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Reads a source object from a static call, a static option value and a value computed from an
    * instance field. It then calls an update method on the source with split key halves, the
    * option and the value. It runs whenever the Layout set up in createFormPanel invokes it.
    */
   private void refreshOptions() {
      try {
         long key = 47584843030116L;
         long sourceKey = key ^ 0x4480cc0464d1L;
         long valueKey = key ^ 0x48b18f53dd43L;
         long updateKey = key ^ 0x7fc572d364f2L;
         long updateKeyHigh = updateKey >>> 32;
         int updateKeyLow = (int)(updateKey << 32 >>> 32);
         Object[] sourceArgs = ReflectionHelper.args(sourceKey);
         Method sourceMethod = ReflectionHelper.method(6903129462348743690L, key);

         Object source;
         try {
            source = sourceMethod.invoke(null, sourceArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Static field read with a null receiver.
         Object option = ReflectionHelper.field(6697510305618638949L, key).get(null);
         // The value comes from a static method given a key and an instance field of this dialog.
         Object[] valueArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(6683982642045936716L, key).get(this));
         Method valueMethod = ReflectionHelper.method(6686794757362304034L, key);

         Object value;
         try {
            value = valueMethod.invoke(null, valueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The argument order is the high half, the low half, the option and then the value.
         Object[] updateArgs = ReflectionHelper.args(updateKeyHigh, updateKeyLow, option, value);
         Method updateMethod = ReflectionHelper.method(6686910363369698009L, key);

         try {
            updateMethod.invoke(source, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns a Runnable bound to this dialog that runs invokeDefault. createFormPanel supplies it
    * through a Supplier, so it is created only when requested.
    */
   private Runnable createCloseTask() {
      return this::invokeDefault;
   }

   /**
    * Has the same shape as doOKAction: a derived key and exit code 0 passed to a reflective
    * instance method on this.
    */
   private void invokeDefault() {
      try {
         long key = 100451401002547L;
         Object[] closeArgs = ReflectionHelper.args(key ^ 0x2cd2fab1223dL, 0);
         Method closeMethod = ReflectionHelper.method(-1396196597218004134L, key);

         try {
            closeMethod.invoke(this, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Recomputes the OK button text each time the listener registered in init fires. The text comes
    * either from a decoded resource lookup or from the callback.
    */
   private void updateOkButton(Boolean state) {
      try {
         long key = 12443573959800L;
         long stateKey = key ^ 0x64ec6c4af219L;
         long textKey = key ^ 0x28f28badca94L;
         long textKeyHigh = textKey >>> 32;
         int textKeyLow = (int)(textKey << 32 >>> 32);
         long callbackTextKey = key ^ 0x5910da20982dL;
         ActionContext[] handles = NotificationBridge.getHandles();

         // Unboxes the listener's value, so a null state throws NullPointerException.
         boolean useDefaultText = state;
         // The callback is consulted only when handles exist and the state is false. State true
         // always takes the first text branch, and state false with no handles always takes the
         // callback text.
         if (handles != null && !useDefaultText) {
            ActionCallback2 callback = (ActionCallback2)ReflectionHelper.field(4526164076786600476L, key).get(this);
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(4530587082977763046L, key);

            try {
               useDefaultText = (Boolean)stateMethod.invoke(callback, stateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         String text;
         if (useDefaultText) {
            // Uses the same four-argument shape as the title lookup in the constructor: high half,
            // decoded entry, low half and an empty Object[].
            Object[] textArgs = ReflectionHelper.args(textKeyHigh, decodeString(1053671730 + (char)-21742, 1053671730 + (char)-26875, (int)key), textKeyLow, new Object[0]);
            Method textMethod = ReflectionHelper.method(4466740507608908905L, key);

            try {
               text = (String)textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            ActionCallback2 callback = (ActionCallback2)ReflectionHelper.field(4526164076786600476L, key).get(this);
            // Static call given the callback read from an instance field and a derived key.
            Object[] textArgs = ReflectionHelper.args(callback, callbackTextKey);
            Method textMethod = ReflectionHelper.method(4530532377196466695L, key);

            try {
               text = (String)textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Sets the text on every call, even when it is unchanged.
         this.setOKButtonText(text);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // Builds the message for the given error index and throws it.
   private static void throwFormatted(int index) {
      // Used only as (int)key when choosing decodeString entries.
      long key = 6897552732300L;
      ActionContext[] handles = NotificationBridge.getHandles();

      // The array size starts at the index itself and is replaced only when handles exist.
      int size = index;
      String format;
      try {
         // Index 2 has its own format entry, and every other index shares one entry.
         format = switch (index) {
            case 2 -> decodeString(-164754990 - -22240, 164754990 + 1646, (int)key);
            default -> decodeString(-164754990 - -22239, 164754990 - 4593, (int)key);
         };
         // With handles, the size becomes 2 for index 2 and 3 for any other index, matching the
         // slots filled below.
         if (handles != null) {
            switch (index) {
               case 2:
                  size = 2;
                  break;
               default:
                  size = 3;
            }
         }
      } catch (IllegalArgumentException e) {
         throw unwrap(e);
      }

      Object[] formatArgs;
      try {
         formatArgs = new Object[size];
         // The first slot is filled only when handles exist, with a separate entry for index 1,
         // index 2 and all others.
         if (handles != null) {
            switch (index) {
               case 1:
                  formatArgs[0] = decodeString(-164754990 - -22250, -164754990 - -13247, (int)key);
                  break;
               case 2:
                  formatArgs[0] = decodeString(-164754990 - -22251, -164754990 - -11104, (int)key);
                  break;
               default:
                  formatArgs[0] = decodeString(-164754990 - -22241, 164754990 - 6235, (int)key);
            }
         }

         // Index 2 always gets the same second entry, and other indexes fall back to it when no
         // handles exist.
         switch (index) {
            case 2:
               formatArgs[1] = decodeString(-164754990 - -22253, -164754990 - -9096, (int)key);
               break;
            default:
               formatArgs[1] = decodeString(-164754990 - -22252, -164754990 - -24083, (int)key);
               if (handles == null) {
                  formatArgs[1] = decodeString(-164754990 - -22253, -164754990 - -9096, (int)key);
               }
         }

         // A third argument is set only for indexes other than 2, which matches the size of 3
         // chosen above when handles exist.
         switch (index) {
            case 2:

               break;
            default:
               formatArgs[2] = decodeString(-164754990 - -22246, 164754990 - 17771, (int)key);
         }
      } catch (IllegalArgumentException e) {
         throw unwrap(e);
      }

      RuntimeException exception;
      try {
         // String.format ignores surplus arguments. A specifier with no matching argument throws
         // MissingFormatArgumentException, an IllegalArgumentException that the catch passes on
         // unchanged.
         String message = String.format(format, formatArgs);
         // Index 2 yields IllegalStateException and every other index yields
         // IllegalArgumentException. Either way the exception is thrown, never returned.
         exception = switch (index) {
            case 2 -> new IllegalStateException(message);
            default -> new IllegalArgumentException(message);
         };
      } catch (IllegalArgumentException e) {
         throw unwrap(e);
      }

      throw exception;
   }

   /**
    * Returns its argument as is, so throw unwrap(e) rethrows the very same exception object.
    */
   private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
      return exception;
   }

   // Decodes a string table entry on first use and caches it.
   private static String decodeString(int index, int salt, int key) {
      // Masking with 65535 keeps the low 16 bits. For the array access to succeed, the slot must
      // still fall between 0 and 12.
      int slot = 20536 ^ index ^ key;
      slot &= 65535;
      // Each slot is decoded at most once in the normal case, and later calls return the cached,
      // interned value.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int offset;
         // The low byte of the first encoded char selects the base value from this fixed switch;
         // 255 falls to the default.
         switch (chars[0] & 255) {
            case 0:
               offset = 14;
               break;
            case 1:
               offset = 237;
               break;
            case 2:
               offset = 255;
               break;
            case 3:
               offset = 0;
               break;
            case 4:
               offset = 16;
               break;
            case 5:
               offset = 120;
               break;
            case 6:
               offset = 88;
               break;
            case 7:
               offset = 248;
               break;
            case 8:
               offset = 47;
               break;
            case 9:
               offset = 229;
               break;
            case 10:
               offset = 206;
               break;
            case 11:
               offset = 231;
               break;
            case 12:
               offset = 29;
               break;
            case 13:
               offset = 54;
               break;
            case 14:
               offset = 185;
               break;
            case 15:
               offset = 1;
               break;
            case 16:
               offset = 218;
               break;
            case 17:
               offset = 61;
               break;
            case 18:
               offset = 147;
               break;
            case 19:
               offset = 144;
               break;
            case 20:
               offset = 34;
               break;
            case 21:
               offset = 59;
               break;
            case 22:
               offset = 219;
               break;
            case 23:
               offset = 52;
               break;
            case 24:
               offset = 60;
               break;
            case 25:
               offset = 8;
               break;
            case 26:
               offset = 225;
               break;
            case 27:
               offset = 192;
               break;
            case 28:
               offset = 4;
               break;
            case 29:
               offset = 62;
               break;
            case 30:
               offset = 86;
               break;
            case 31:
               offset = 183;
               break;
            case 32:
               offset = 193;
               break;
            case 33:
               offset = 142;
               break;
            case 34:
               offset = 85;
               break;
            case 35:
               offset = 180;
               break;
            case 36:
               offset = 173;
               break;
            case 37:
               offset = 162;
               break;
            case 38:
               offset = 205;
               break;
            case 39:
               offset = 138;
               break;
            case 40:
               offset = 186;
               break;
            case 41:
               offset = 56;
               break;
            case 42:
               offset = 117;
               break;
            case 43:
               offset = 221;
               break;
            case 44:
               offset = 15;
               break;
            case 45:
               offset = 96;
               break;
            case 46:
               offset = 177;
               break;
            case 47:
               offset = 176;
               break;
            case 48:
               offset = 158;
               break;
            case 49:
               offset = 6;
               break;
            case 50:
               offset = 169;
               break;
            case 51:
               offset = 134;
               break;
            case 52:
               offset = 124;
               break;
            case 53:
               offset = 81;
               break;
            case 54:
               offset = 244;
               break;
            case 55:
               offset = 26;
               break;
            case 56:
               offset = 178;
               break;
            case 57:
               offset = 164;
               break;
            case 58:
               offset = 70;
               break;
            case 59:
               offset = 127;
               break;
            case 60:
               offset = 223;
               break;
            case 61:
               offset = 11;
               break;
            case 62:
               offset = 220;
               break;
            case 63:
               offset = 245;
               break;
            case 64:
               offset = 146;
               break;
            case 65:
               offset = 241;
               break;
            case 66:
               offset = 35;
               break;
            case 67:
               offset = 113;
               break;
            case 68:
               offset = 136;
               break;
            case 69:
               offset = 69;
               break;
            case 70:
               offset = 143;
               break;
            case 71:
               offset = 89;
               break;
            case 72:
               offset = 100;
               break;
            case 73:
               offset = 233;
               break;
            case 74:
               offset = 200;
               break;
            case 75:
               offset = 116;
               break;
            case 76:
               offset = 43;
               break;
            case 77:
               offset = 203;
               break;
            case 78:
               offset = 2;
               break;
            case 79:
               offset = 247;
               break;
            case 80:
               offset = 249;
               break;
            case 81:
               offset = 188;
               break;
            case 82:
               offset = 222;
               break;
            case 83:
               offset = 123;
               break;
            case 84:
               offset = 235;
               break;
            case 85:
               offset = 215;
               break;
            case 86:
               offset = 46;
               break;
            case 87:
               offset = 174;
               break;
            case 88:
               offset = 194;
               break;
            case 89:
               offset = 148;
               break;
            case 90:
               offset = 150;
               break;
            case 91:
               offset = 82;
               break;
            case 92:
               offset = 48;
               break;
            case 93:
               offset = 37;
               break;
            case 94:
               offset = 97;
               break;
            case 95:
               offset = 156;
               break;
            case 96:
               offset = 44;
               break;
            case 97:
               offset = 153;
               break;
            case 98:
               offset = 238;
               break;
            case 99:
               offset = 214;
               break;
            case 100:
               offset = 253;
               break;
            case 101:
               offset = 155;
               break;
            case 102:
               offset = 152;
               break;
            case 103:
               offset = 63;
               break;
            case 104:
               offset = 38;
               break;
            case 105:
               offset = 45;
               break;
            case 106:
               offset = 187;
               break;
            case 107:
               offset = 126;
               break;
            case 108:
               offset = 207;
               break;
            case 109:
               offset = 74;
               break;
            case 110:
               offset = 65;
               break;
            case 111:
               offset = 189;
               break;
            case 112:
               offset = 137;
               break;
            case 113:
               offset = 33;
               break;
            case 114:
               offset = 151;
               break;
            case 115:
               offset = 92;
               break;
            case 116:
               offset = 78;
               break;
            case 117:
               offset = 30;
               break;
            case 118:
               offset = 83;
               break;
            case 119:
               offset = 168;
               break;
            case 120:
               offset = 103;
               break;
            case 121:
               offset = 145;
               break;
            case 122:
               offset = 98;
               break;
            case 123:
               offset = 75;
               break;
            case 124:
               offset = 228;
               break;
            case 125:
               offset = 201;
               break;
            case 126:
               offset = 132;
               break;
            case 127:
               offset = 175;
               break;
            case 128:
               offset = 226;
               break;
            case 129:
               offset = 242;
               break;
            case 130:
               offset = 51;
               break;
            case 131:
               offset = 58;
               break;
            case 132:
               offset = 167;
               break;
            case 133:
               offset = 131;
               break;
            case 134:
               offset = 107;
               break;
            case 135:
               offset = 20;
               break;
            case 136:
               offset = 93;
               break;
            case 137:
               offset = 36;
               break;
            case 138:
               offset = 224;
               break;
            case 139:
               offset = 159;
               break;
            case 140:
               offset = 10;
               break;
            case 141:
               offset = 232;
               break;
            case 142:
               offset = 227;
               break;
            case 143:
               offset = 121;
               break;
            case 144:
               offset = 106;
               break;
            case 145:
               offset = 230;
               break;
            case 146:
               offset = 50;
               break;
            case 147:
               offset = 240;
               break;
            case 148:
               offset = 196;
               break;
            case 149:
               offset = 133;
               break;
            case 150:
               offset = 211;
               break;
            case 151:
               offset = 139;
               break;
            case 152:
               offset = 202;
               break;
            case 153:
               offset = 84;
               break;
            case 154:
               offset = 17;
               break;
            case 155:
               offset = 102;
               break;
            case 156:
               offset = 32;
               break;
            case 157:
               offset = 101;
               break;
            case 158:
               offset = 28;
               break;
            case 159:
               offset = 108;
               break;
            case 160:
               offset = 73;
               break;
            case 161:
               offset = 170;
               break;
            case 162:
               offset = 72;
               break;
            case 163:
               offset = 216;
               break;
            case 164:
               offset = 246;
               break;
            case 165:
               offset = 22;
               break;
            case 166:
               offset = 95;
               break;
            case 167:
               offset = 25;
               break;
            case 168:
               offset = 182;
               break;
            case 169:
               offset = 154;
               break;
            case 170:
               offset = 39;
               break;
            case 171:
               offset = 66;
               break;
            case 172:
               offset = 140;
               break;
            case 173:
               offset = 9;
               break;
            case 174:
               offset = 217;
               break;
            case 175:
               offset = 19;
               break;
            case 176:
               offset = 111;
               break;
            case 177:
               offset = 191;
               break;
            case 178:
               offset = 12;
               break;
            case 179:
               offset = 252;
               break;
            case 180:
               offset = 24;
               break;
            case 181:
               offset = 13;
               break;
            case 182:
               offset = 209;
               break;
            case 183:
               offset = 195;
               break;
            case 184:
               offset = 55;
               break;
            case 185:
               offset = 42;
               break;
            case 186:
               offset = 172;
               break;
            case 187:
               offset = 27;
               break;
            case 188:
               offset = 21;
               break;
            case 189:
               offset = 254;
               break;
            case 190:
               offset = 77;
               break;
            case 191:
               offset = 198;
               break;
            case 192:
               offset = 204;
               break;
            case 193:
               offset = 210;
               break;
            case 194:
               offset = 64;
               break;
            case 195:
               offset = 91;
               break;
            case 196:
               offset = 184;
               break;
            case 197:
               offset = 94;
               break;
            case 198:
               offset = 199;
               break;
            case 199:
               offset = 179;
               break;
            case 200:
               offset = 119;
               break;
            case 201:
               offset = 41;
               break;
            case 202:
               offset = 165;
               break;
            case 203:
               offset = 129;
               break;
            case 204:
               offset = 208;
               break;
            case 205:
               offset = 190;
               break;
            case 206:
               offset = 49;
               break;
            case 207:
               offset = 112;
               break;
            case 208:
               offset = 161;
               break;
            case 209:
               offset = 250;
               break;
            case 210:
               offset = 213;
               break;
            case 211:
               offset = 57;
               break;
            case 212:
               offset = 7;
               break;
            case 213:
               offset = 40;
               break;
            case 214:
               offset = 236;
               break;
            case 215:
               offset = 5;
               break;
            case 216:
               offset = 114;
               break;
            case 217:
               offset = 3;
               break;
            case 218:
               offset = 234;
               break;
            case 219:
               offset = 87;
               break;
            case 220:
               offset = 67;
               break;
            case 221:
               offset = 115;
               break;
            case 222:
               offset = 171;
               break;
            case 223:
               offset = 109;
               break;
            case 224:
               offset = 99;
               break;
            case 225:
               offset = 239;
               break;
            case 226:
               offset = 76;
               break;
            case 227:
               offset = 141;
               break;
            case 228:
               offset = 135;
               break;
            case 229:
               offset = 18;
               break;
            case 230:
               offset = 23;
               break;
            case 231:
               offset = 181;
               break;
            case 232:
               offset = 212;
               break;
            case 233:
               offset = 149;
               break;
            case 234:
               offset = 130;
               break;
            case 235:
               offset = 160;
               break;
            case 236:
               offset = 243;
               break;
            case 237:
               offset = 118;
               break;
            case 238:
               offset = 53;
               break;
            case 239:
               offset = 157;
               break;
            case 240:
               offset = 68;
               break;
            case 241:
               offset = 122;
               break;
            case 242:
               offset = 31;
               break;
            case 243:
               offset = 166;
               break;
            case 244:
               offset = 105;
               break;
            case 245:
               offset = 128;
               break;
            case 246:
               offset = 197;
               break;
            case 247:
               offset = 110;
               break;
            case 248:
               offset = 80;
               break;
            case 249:
               offset = 90;
               break;
            case 250:
               offset = 125;
               break;
            case 251:
               offset = 104;
               break;
            case 252:
               offset = 79;
               break;
            case 253:
               offset = 251;
               break;
            case 254:
               offset = 71;
               break;
            default:
               offset = 163;
         }

         int base = offset;
         // The even-position key is the low byte of salt XOR key, minus the base, wrapped into 0
         // to 255. For example, a low byte of 10 with base 14 gives -4, which becomes 252.
         int mixed = (salt ^ key) & 0xFF;
         int evenKey = mixed - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The odd-position key uses the second byte instead. For example, 0x1234 gives 0x12,
         // which is 18, and with base 14 that yields 4.
         mixed = (salt ^ key) & 65535;
         int oddKey = (mixed >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Characters alternate between the two keys. After each XOR, that parity's key is rotated
         // left by 5 within 8 bits and then XORed with the char just produced, so each output
         // depends on every earlier char of the same parity.
         for (int position = 0; position < chars.length; position++) {
            chars[position] = (char)(chars[position] ^ (position % 2 == 0 ? evenKey : oddKey));
            if (position % 2 == 0) {
               // For an 8-bit value, (k << 5 | k >>> 3) & 255 is a left rotation by 5; for
               // example, 0x01 becomes 0x20 before the XOR.
               evenKey = (evenKey << 5 | evenKey >>> 3) ^ chars[position];
               evenKey &= 255;
            } else {
               oddKey = (oddKey << 5 | oddKey >>> 3) ^ chars[position];
               oddKey &= 255;
            }
         }

         // Interning means equal decoded strings share one instance across slots.
         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   // Decrypts the string table from two length-prefixed blocks.
   static {
      // Output array sized for the 13 entries that both blocks produce together.
      String[] decoded = new String[13];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk. Later chunk lengths are read from the data itself.
      char chunkLength = '!';
      // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk, which
      // has no length char in front of it.
      int position = -1;
      int blockKey = 64;
      boolean secondBlock = false;

      while (true) {
         position++;
         // After the first chunk, position already points at a length char, and the increment
         // steps past it. For example, after a 33-char first chunk, position moves to 33, the
         // length is read there, and the next chunk starts at 34.
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles with period 7 over the index within each chunk and restarts at every
            // chunk. It is combined with blockKey; for example, index 8 uses mask 73, and 64 ^ 73
            // is 9.
            switch (index % 7) {
               case 0:
                  mask = 33;
                  break;
               case 1:
                  mask = 73;
                  break;
               case 2:
                  mask = 102;
                  break;
               case 3:
                  mask = 36;
                  break;
               case 4:
                  mask = 29;
                  break;
               case 5:
                  mask = 27;
                  break;
               default:
                  mask = 16;
            }

            chars[index] = (char)(chars[index] ^ (blockKey ^ mask));
         } while (++index < chars.length);

         decoded[count++] = new String(chars).intern();
         // Moves past the chunk. If data remains, the char there becomes the next chunk's length.
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         // The second block's end stops the loop; the first block's end switches over instead.
         if (secondBlock) {
            break;
         }

         // Resets the state for the second block, with its own first-chunk length of 16 and a
         // blockKey of 41.
         data = "";
         dataLength = "".length();
         chunkLength = '\u0010';
         position = -1;
         blockKey = 41;
         secondBlock = true;
      }

      // Stored as the first-stage table; decodeString still applies its own transform to each
      // entry.
      encodedStrings = decoded;
      // Empty cache matching the table's length, filled slot by slot on demand.
      decodedStrings = new String[13];
   }
}
