/*
 * Builds and runs an IntelliJ DialogWrapper that asks for a choice, with its cancel action
 * disabled and its cancel button hidden. Nearly every step reaches its collaborators through
 * Method and Field objects that ReflectionHelper resolves from a long constant and a per-method
 * key. After each invoke the code unwraps InvocationTargetException and rethrows the real cause
 * through sneakyThrow. Visible text comes from a 13-entry string table that the static initializer
 * fills and decodeString decodes lazily. The constructor sets the title and fields before a final
 * reflected setup call, and the panel factories then assemble the content while updateOkButton
 * relabels OK as a registered callback. OK, cancel and the input panel's action each pass a key
 * and an exit code to a reflected method shaped like handleClose(long, int).
 */
package com.intellij.ide.consent2;

import com.intellij.ide.settings.model.Presenter;
import com.intellij.ide.agreement.ui.PanelBuilder;
import com.intellij.ide.fus.events.DialogContext;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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
 * Panel factories and the close path read instance and static fields through
 * ReflectionHelper.field rather than by name, so renaming, removing or retyping a field can break
 * those lookups only at run time, never at compile time.
 */
public class PromptDialog extends DialogWrapper {
   /**
    * Presenter handed to the constructor; it is final and assigned before the reflected setup call
    * that ends the constructor.
    */
   private final Presenter presenter;
   /**
    * ActionHandler2 given by the caller; the three-argument constructor also hands the same object
    * to the TextResolver it builds as the handler.
    */
   private final ActionHandler2 settings;
   /**
    * Handler supplied by the caller, or a new TextResolver when the three-argument constructor is
    * used.
    */
   private final ActionHandler handler;
   /**
    * Encoded string table filled once by the static initializer; decodeString maps each slot
    * number to one of its 13 entries.
    */
   private static final String[] encodedStrings;
   /**
    * Lazy cache that parallels encodedStrings: an entry stays null until decodeString first
    * decodes that slot, then holds the interned result for every later call.
    */
   private static final String[] decodedStrings;

   // Unpacks the string table in two passes, each with its own key.
   static {
      // Holds exactly 13 entries, and decodeString's index must fall in the same range; more
      // chunks than that would fail with ArrayIndexOutOfBoundsException.
      String[] decoded = new String[13];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk only; every later length is read from the character that follows
      // a chunk, so the data interleaves length characters and chunk bodies.
      char chunkLength = '!';
      // Starts at -1 so the position++ before each chunk read lands on 0 for the first chunk and,
      // for later chunks, steps over the length character just read.
      int position = -1;
      chunks:
      while (true) {
         // First-pass key; the second pass switches to 125 further down and keeps it, because it
         // never returns to this point of the outer loop.
         int key = 112;
         position++;
         String chunk = data.substring(position, position + chunkLength);
         // -1 marks the first pass and 0 the second; the branch after each decoded chunk checks it
         // to decide whether running out of data ends everything or starts the second pass.
         int pass = -1;
         while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
               int mask;
               // The mask cycles through seven values by position, so each character is XORed with
               // key ^ mask; at index 8 in the first pass, 8 % 7 = 1 selects mask 52, and 112 ^ 52
               // = 68.
               switch (index % 7) {
               case 0:
                  mask = 36;
                  break;
               case 1:
                  mask = 52;
                  break;
               case 2:
                  mask = 23;
                  break;
               case 3:
                  mask = 82;
                  break;
               case 4:
                  mask = 124;
                  break;
               case 5:
                  mask = 50;
                  break;
               default:
                  mask = 26;
                  break;
               }
               chars[index] = (char) (chars[index] ^ (key ^ mask));
               index++;
            } while (chars.length > index);
            // count keeps advancing across both passes, so the two passes together fill the one
            // 13-slot array; interning lets equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // In the second pass, reaching the end publishes the table, creates an empty cache of
            // the same size and leaves both loops.
            if (pass == 0) {
               if (position >= dataLength) {
                  encodedStrings = decoded;
                  decodedStrings = new String[13];
                  break chunks;
               }
               chunkLength = data.charAt(position);
            } else {
               // In the first pass, while data remains, the next length is read and the outer loop
               // restarts with key 112; once it is exhausted, the second source is loaded and
               // control falls through to the second-pass setup.
               if (position < dataLength) {
                  chunkLength = data.charAt(position);
                  continue chunks;
               }
               // Second-pass source: the read position goes back to -1 and a fixed first chunk
               // length is set before the key switch below.
               data = "";
               dataLength = "".length();
               chunkLength = '\u0010';
               position = -1;
            }
            // Second-pass setup: key 125, step to the first chunk and decode it in the inner loop
            // with pass set to 0, without going back to the outer loop, which would reset the key
            // to 112.
            key = 125;
            position++;
            chunk = data.substring(position, position + chunkLength);
            pass = 0;
         }
      }
   }

   /**
    * Derives two keys from the caller's key by XOR with fixed constants; one becomes the key of
    * the four-argument constructor and the other seeds a TextResolver that also receives the
    * settings and serves as the handler.
    */
   PromptDialog(Presenter presenter, long key, ActionHandler2 settings) {
      this(presenter, settings, key ^ 0x580f218b32adL, new TextResolver(key ^ 0x19fd572fd644L, settings));
   }

   /**
    * The same key goes to every ReflectionHelper.method call below, and textKey is derived from it
    * for the title lookups.
    */
   PromptDialog(Presenter presenter, ActionHandler2 settings, long key, ActionHandler handler) {
      super(true);
      long packed = key ^ 0x21d3dfc7b958L;
      // Splits the 64-bit value into a 16-bit top, a 32-bit middle and a 16-bit bottom: for packed
      // 0x0001000000020003, high is 1, middle is 2 and low is 3.
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      long textKey = key ^ 0x7ee17c7cefa4L;
      try {
         // high and low are narrowed to char while middle stays an int, so the call receives its
         // arguments as (char, int, char) in that order.
         Object[] contextArgs = ReflectionHelper.args((char) high, middle, (char) low);
         Method contextMethod = ReflectionHelper.method(-5338443204853891886L, key);
         Object context;
         try {
            // Static call (null receiver) that yields the context object queried on the next step.
            context = contextMethod.invoke(null, contextArgs);
         } catch (InvocationTargetException e) {
            // Unwrapping rethrows the invoked method's own exception, so the outer catch and
            // sneakyThrow hand the original cause to callers instead of an
            // InvocationTargetException; the same pattern follows each invoke in this file.
            throw e.getTargetException();
         }
         Object[] stateArgs = ReflectionHelper.noArgs();
         Method stateMethod = ReflectionHelper.method(-5280771392039743571L, key);
         boolean state;
         try {
            // Unboxing the returned Boolean throws NullPointerException if the call yields null.
            state = (Boolean) stateMethod.invoke(context, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         String title;
         // The boolean only picks which string-table entry serves as the title lookup key; both
         // branches use the same resolver method and the same textKey.
         if (state) {
            Object[] titleArgs = ReflectionHelper.args(textKey, decodeString(1433381520 - 13697, -1433381520 - -31273, (int) key), new Object[0]);
            Method titleMethod = ReflectionHelper.method(-5362272946377666782L, key);
            try {
               // The resolver returns the title String; the empty Object[] supplies no format
               // parameters.
               title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            Object[] titleArgs = ReflectionHelper.args(textKey, decodeString(1433381520 - 13698, -1433381520 - -18952, (int) key), new Object[0]);
            Method titleMethod = ReflectionHelper.method(-5362272946377666782L, key);
            try {
               title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // The title depends only on the reflected state, so it can be set before the three fields
         // are assigned.
         setTitle(title);
         this.presenter = presenter;
         this.settings = settings;
         this.handler = handler;
         // Cancel is disabled here and its button is hidden in init, so the button row offers only
         // OK; doCancelAction is still overridden for other routes to cancel.
         getCancelAction().setEnabled(false);
         // This reflected no-argument call on the dialog comes last, so it runs with all three
         // final fields already set.
         Object[] initArgs = ReflectionHelper.noArgs();
         Method initMethod = ReflectionHelper.method(-5280876578940019209L, key);
         try {
            initMethod.invoke(this, initArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // sneakyThrow rethrows any Throwable, checked or not, without wrapping it; because the
         // catch always throws, the final fields count as definitely assigned on the normal path.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds the dialog through DialogWrapper.init, then registers updateOkButton as a Boolean
    * callback on an object read from this dialog, and finally hides the cancel button, which
    * exists only after the south panel has been built.
    */
   @Override
   protected void init() {
      try {
         long key = 34450261411490L;
         // Uses the same 16/32/16 split as the constructor, here on a fixed local key, to produce
         // the char, int and char arguments for the registration call.
         long packed = key ^ 0x7a8b0a89ccb2L;
         int high = (int) (packed >>> 48);
         int middle = (int) (packed << 16 >>> 32);
         int low = (int) (packed << 48 >>> 48);
         // super.init() builds the content, which calls the overridden createCenterPanel and
         // createSouthPanel below, so both run inside this call and before the registration that
         // follows.
         super.init();
         Object target = ReflectionHelper.field(290426651170258093L, key).get(this);
         // The arguments are ordered char, static field value, int, char and then the callback;
         // updateOkButton receives each Boolean that the target reports.
         Object[] listenerArgs = ReflectionHelper.args((char) high, ReflectionHelper.field(291469712568754646L, key).get(null), middle, (char) low,
               (Consumer<Boolean>) this::updateOkButton);
         Method listenerMethod = ReflectionHelper.method(290934987160174138L, key);
         try {
            listenerMethod.invoke(target, listenerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // getButton finds the JButton created for the cancel action while the south panel was
         // built; hiding it leaves cancel reachable only through doCancelAction.
         this.getButton(this.getCancelAction()).setVisible(false);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Makes a reflected static call with a value read from this dialog and a derived key, then
    * shows the dialog; the call comes first because a modal super.show() returns only once the
    * dialog has closed.
    */
   @Override
   public void show() {
      try {
         long key = 126564632472468L;
         Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-6254416394279231298L, key).get(this), key ^ 0x5d381c9d283cL);
         Method showMethod = ReflectionHelper.method(-6251443767091333436L, key);
         try {
            showMethod.invoke(null, showArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         super.show();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Queries an object held in a field of this dialog, passing a static value and key ^
    * 0x652c4e355390L; the reply must be a non-null Boolean or unboxing throws
    * NullPointerException.
    */
   public boolean canClose(long key) {
      try {
         long queryKey = key ^ 0x652c4e355390L;
         Object target = ReflectionHelper.field(2327427017340688614L, key).get(this);
         Object[] queryArgs = ReflectionHelper.args(ReflectionHelper.field(2324104945629922717L, key).get(null), queryKey);
         Method queryMethod = ReflectionHelper.method(2323987868671228248L, key);
         Object result;
         try {
            result = queryMethod.invoke(target, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (Boolean) result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returning null drops the border DialogWrapper would otherwise put around the content pane;
    * createSouthPanel applies its own default border to the button area.
    */
   @Override
   @Nullable
   protected Border createContentPaneBorder() {
      return null;
   }

   /**
    * Instead of closing directly as the superclass would, calls a reflected method on this dialog
    * with a derived key and exit code 1 (DialogWrapper.CANCEL_EXIT_CODE), an argument shape that
    * matches handleClose(long, int).
    */
   @Override
   public void doCancelAction() {
      try {
         long key = 72287351600978L;
         Object[] closeArgs = ReflectionHelper.args(key ^ 0x5f0756ad6e44L, 1);
         Method closeMethod = ReflectionHelper.method(-721086806597838709L, key);
         try {
            closeMethod.invoke(this, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Mirrors doCancelAction but passes exit code 0 (DialogWrapper.OK_EXIT_CODE) to the reflected
    * (long, int) method instead of closing through the superclass.
    */
   @Override
   protected void doOKAction() {
      try {
         long key = 27367038379812L;
         Object[] closeArgs = ReflectionHelper.args(key ^ 0x65a01dd7e32L, 0);
         Method closeMethod = ReflectionHelper.method(-1907144683042912003L, key);
         try {
            closeMethod.invoke(this, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds the default button panel and then rebuilds it: a horizontal box gets the input
    * component, a 20-pixel gap and the right-side buttons, and the panel is cleared and refilled
    * with a ChoicePanel and that box under two layout constraints taken from the string table.
    * Left-side buttons and help are not carried into the rebuilt panel.
    */
   @Override
   @NotNull
   protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons,
         boolean addHelpToLeftSide) {
      try {
         long key = 53810286132043L;
         long inputKey = key ^ 0x5333d4e7b437L;
         long choiceKey = key ^ 0x66e6d9021f39L;
         // flag comes from NotificationSupport.getLookupKey(); with a null flag, both lists are
         // null-checked and the loop below adds every right-side button.
         String flag = NotificationSupport.getLookupKey();
         List<? extends JButton> checked;
         selected:
         {
            checkRight:
            {
               // With a null flag, a null leftSideButtons reports index 0 through reportNull,
               // which throws IllegalArgumentException; a non-null list moves on to check
               // rightSideButtons.
               checked = leftSideButtons;
               if (flag != null) {
                  break selected;
               }
               if (checked != null) {
                  break checkRight;
               }
               Object[] reportArgs = ReflectionHelper.args(0);
               Method reportMethod = ReflectionHelper.method(8785730549198957290L, key);
               try {
                  reportMethod.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            checked = rightSideButtons;
         }
         // Index 1 marks rightSideButtons as the null argument.
         if (checked == null) {
            Object[] reportArgs = ReflectionHelper.args(1);
            Method reportMethod = ReflectionHelper.method(8785730549198957290L, key);
            try {
               reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // The superclass builds its usual panel and creates the buttons that getButton finds
         // later; its contents are replaced below, but this same panel object is returned.
         JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpToLeftSide);
         JBBox box = JBBox.createHorizontalBox();
         Object[] inputArgs = ReflectionHelper.args(inputKey);
         Method inputMethod = ReflectionHelper.method(8785801619879180764L, key);
         JComponent input;
         try {
            // Reflected call on this dialog with inputKey, a shape that matches
            // createInputPanel(long); the returned component goes first in the box, before the
            // gap.
            input = (JComponent) inputMethod.invoke(this, inputArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         box.add(input);
         // Fixed 20-pixel horizontal gap between the input component and the buttons.
         box.add(Box.createHorizontalStrut(20));
         Object[] iteratorArgs = ReflectionHelper.noArgs();
         Method iteratorMethod = ReflectionHelper.method(8807995960039743330L, key);
         Iterator iterator;
         try {
            // The list is walked with iterator, hasNext and next resolved by reflection, so the
            // buttons appear left to right in list order.
            iterator = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(8800594283804420493L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (hasNext) {
               Object[] nextArgs = ReflectionHelper.noArgs();
               Method nextMethod = ReflectionHelper.method(8800050996172526575L, key);
               Object next;
               try {
                  next = nextMethod.invoke(iterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               JButton button = (JButton) next;
               // Adding a button to the box moves it out of the superclass panel, because a Swing
               // component has only one parent; removeAll below then clears whatever remains.
               box.add(button);
               if (flag != null) {
                  break;
               }
               if (flag == null) {
                  continue;
               }
            }
            // Reached once hasNext returns false: the old layout is discarded, the ChoicePanel and
            // the box are added with their constraints, and createDefaultBorder restores
            // DialogWrapper's standard padding.
            panel.removeAll();
            // ChoicePanel receives choiceKey and a Presenter read from a field of this dialog.
            panel.add(new ChoicePanel(choiceKey, (Presenter) ReflectionHelper.field(8786208574224875844L, key).get(this)),
                  decodeString(1359195900 - (char) -2906, -1359195900 - -(char) -18249, (int) key));
            panel.add(box, decodeString(1359195900 - (char) -2907, 1359195900 - (char) -3757, (int) key));
            panel.setBorder(createDefaultBorder());
            break;
         }
         // Index 2 makes reportNull throw IllegalStateException, the check on the result rather
         // than on an argument.
         if (panel == null) {
            Object[] reportArgs = ReflectionHelper.args(2);
            Method reportMethod = ReflectionHelper.method(8785730549198957290L, key);
            try {
               reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return panel;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Delegates to a static factory found by reflection, passing a derived key and three values
    * read from this dialog's fields; the result is cast to JPanel, so the factory must return one
    * or a ClassCastException follows.
    */
   @Override
   @Nullable
   protected JComponent createCenterPanel() {
      try {
         long key = 5355644533531L;
         Object[] panelArgs = ReflectionHelper.args(key ^ 0x7a911b6584d6L, ReflectionHelper.field(4160998451802079508L, key).get(this),
               ReflectionHelper.field(4160392226035527729L, key).get(this), ReflectionHelper.field(4157053870264417646L, key).get(this));
         Method panelMethod = ReflectionHelper.method(4158806997309464596L, key);
         try {
            return (JPanel) panelMethod.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds the input area in four steps. It gets an ActionHandle from an object held by this
    * dialog and registers createOkAction on it as a Supplier of the OK Runnable. It then turns the
    * handle into a PanelBuilder through a static factory and registers attachListener on that
    * builder. Each call gets its own key, derived from the argument by XOR, and the builder itself
    * is returned as the component.
    */
   private JComponent createInputPanel(long key) {
      try {
         long handleKey = key ^ 0x7ab086c5be05L;
         long actionKey = key ^ 0x7de72ed85bbcL;
         long builderKey = key ^ 0x35c1196b1ef1L;
         long listenerKey = key ^ 0x145d26cfea08L;
         Object target = ReflectionHelper.field(-3613662516702481037L, key).get(this);
         Object[] handleArgs = ReflectionHelper.args(ReflectionHelper.field(-3614634218319406163L, key).get(null), handleKey);
         Method handleMethod = ReflectionHelper.method(-3614867421513919283L, key);
         Object handleValue;
         try {
            handleValue = handleMethod.invoke(target, handleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ActionHandle handle = (ActionHandle) handleValue;
         // A Supplier rather than a fixed Runnable, so the handle gets a fresh runOkAction
         // reference each time it asks for one.
         Object[] actionArgs = ReflectionHelper.args(actionKey, ReflectionHelper.field(-3614464562253654301L, key).get(null), (Supplier<Runnable>) this::createOkAction);
         Method actionMethod = ReflectionHelper.method(-3614503473861242203L, key);
         try {
            actionMethod.invoke(handle, actionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] builderArgs = ReflectionHelper.args(handle, builderKey);
         Method builderMethod = ReflectionHelper.method(-3614297371397830024L, key);
         PanelBuilder builder;
         try {
            builder = (PanelBuilder) builderMethod.invoke(null, builderArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // attachListener is passed as a method reference, so it runs only when the builder
         // invokes it, not at this point.
         Object[] listenerArgs = ReflectionHelper.args((Runnable) this::attachListener, listenerKey);
         Method listenerMethod = ReflectionHelper.method(-3614362571758988941L, key);
         try {
            listenerMethod.invoke(builder, listenerArgs);
            // The return sits inside the try only so that the InvocationTargetException handler
            // also covers the registration call.
            return builder;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Decides how the dialog closes. If a query on a field value answers true, it records the
    * outcome and runs the finishing call. Otherwise a static call given the ActionHandler2 value
    * and the root pane must answer true, or the method returns with the dialog still open. After
    * that, a check on the ActionHandler2 value picks between recording and storing before
    * finishing. exitCode steers no branch; it only reaches close.
    */
   private void handleClose(long key, int exitCode) {
      try {
         // Six keys for the six kinds of reflected calls below, each made by XORing the argument
         // with a fixed constant.
         long queryKey = key ^ 0x7ca1f9be86fL;
         long confirmKey = key ^ 0x28c243b35219L;
         long checkKey = key ^ 0xf34c142d42dL;
         long recordKey = key ^ 0x70518dede5cfL;
         long storeKey = key ^ 0x7eb85bc6add3L;
         long finishKey = key ^ 0x7f79c49224b8L;
         // A non-null flag skips the query and the confirmation and goes straight to recording,
         // finishing and closing.
         String flag = NotificationSupport.getLookupKey();
         closing:
         {
            finishing:
            {
               PromptDialog dialog;
               recording:
               {
                  accepted:
                  {
                     dialog = this;
                     if (flag != null) {
                        break recording;
                     }
                     // The query target here and the context source below come from the same field
                     // and use the same method constant and queryKey; the two calls differ only in
                     // the static value they pass.
                     Object handlerValue = ReflectionHelper.field(-7227208209271643367L, key).get(dialog);
                     Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-7223910398491181470L, key).get(null), queryKey);
                     Method stateMethod = ReflectionHelper.method(-7224033007339208025L, key);
                     Object state;
                     try {
                        state = stateMethod.invoke(handlerValue, stateArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     // true skips the confirmation and jumps to the shared record step after the
                     // labelled blocks.
                     if ((Boolean) state) {
                        break accepted;
                     }
                     stored:
                     {
                        ActionHandler2 current;
                        storing:
                        {
                           boolean confirmed;
                           checked:
                           {
                              // Static call with the ActionHandler2 value, this dialog's root pane
                              // and confirmKey; its boolean answer gates the rest of the close.
                              Object[] confirmArgs = ReflectionHelper.args(ReflectionHelper.field(-7227797152625700292L, key).get(this),
                                    getRootPane(), confirmKey);
                              Method confirmMethod = ReflectionHelper.method(-7223934948035497029L, key);
                              try {
                                 confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (flag != null) {
                                 break checked;
                              }
                              // false returns before close, so the dialog stays open and nothing
                              // is recorded or stored.
                              if (!confirmed) {
                                 return;
                              }
                              current = (ActionHandler2) ReflectionHelper.field(-7227797152625700292L, key).get(this);
                              // A negative key skips the check and goes straight to the store
                              // step; otherwise, with a null flag, the check on current decides
                              // the branch.
                              if (key < 0L) {
                                 break stored;
                              }
                              if (flag != null) {
                                 break storing;
                              }
                              Object[] checkArgs = ReflectionHelper.args(checkKey);
                              Method checkMethod = ReflectionHelper.method(-7227878548531229052L, key);
                              try {
                                 confirmed = (Boolean) checkMethod.invoke(current, checkArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                           // When the check passes, the outcome is recorded with the same context
                           // query as the accepted path; a key of zero or below then skips
                           // finishing and only closes.
                           if (confirmed) {
                              Object settingsValue = ReflectionHelper.field(-7227797152625700292L, key).get(this);
                              Object kind = ReflectionHelper.field(-7240717348542738207L, key).get(null);
                              Object source = ReflectionHelper.field(-7227208209271643367L, key).get(this);
                              Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-7223828180470849210L, key).get(null), queryKey);
                              Method contextMethod = ReflectionHelper.method(-7224033007339208025L, key);
                              Object context;
                              try {
                                 context = contextMethod.invoke(source, contextArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              // Recording takes the settings value, a static kind, recordKey and
                              // the context cast to DialogContext, so the query must return a
                              // DialogContext or the cast fails with ClassCastException.
                              Object[] recordArgs = ReflectionHelper.args(settingsValue, kind, recordKey, (DialogContext) context);
                              Method recordMethod = ReflectionHelper.method(-7224126024415952141L, key);
                              try {
                                 recordMethod.invoke(null, recordArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (key <= 0L) {
                                 break closing;
                              }
                              if (flag == null) {
                                 break finishing;
                              }
                           }
                           // Reached only when the check fails: the ActionHandler2 value is read
                           // again before it is stored.
                           current = (ActionHandler2) ReflectionHelper.field(-7227797152625700292L, key).get(this);
                        }
                        // Storing is a static call given the value, storeKey and the same static
                        // kind used for recording.
                        Object[] storeArgs = ReflectionHelper.args(current, storeKey, ReflectionHelper.field(-7240717348542738207L, key).get(null));
                        Method storeMethod = ReflectionHelper.method(-7224073933854099446L, key);
                        try {
                           storeMethod.invoke(null, storeArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                     // After storing, a positive key runs finishing and then close, while zero or
                     // below goes only to close.
                     if (key > 0L) {
                        if (flag != null) {
                           break accepted;
                        }
                        break finishing;
                     }
                     break closing;
                  }
                  dialog = this;
               }
               // Shared record step, reached through an accepted query or a non-null flag; it
               // repeats the context query and record call of the confirmed branch.
               Object settingsValue = ReflectionHelper.field(-7227797152625700292L, key).get(dialog);
               Object kind = ReflectionHelper.field(-7240717348542738207L, key).get(null);
               Object source = ReflectionHelper.field(-7227208209271643367L, key).get(this);
               Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-7223828180470849210L, key).get(null), queryKey);
               Method contextMethod = ReflectionHelper.method(-7224033007339208025L, key);
               Object context;
               try {
                  context = contextMethod.invoke(source, contextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] recordArgs = ReflectionHelper.args(settingsValue, kind, recordKey, (DialogContext) context);
               Method recordMethod = ReflectionHelper.method(-7224126024415952141L, key);
               try {
                  recordMethod.invoke(null, recordArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // Finishing step: a static method given finishKey and the ActionHandler2 value, which
            // runs before the dialog closes.
            Object[] finishArgs = ReflectionHelper.args(finishKey, ReflectionHelper.field(-7227797152625700292L, key).get(this));
            Method finishMethod = ReflectionHelper.method(-7224254954189812256L, key);
            try {
               finishMethod.invoke(null, finishArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // DialogWrapper.close disposes the dialog with the caller's exit code, which is 0 from
         // doOKAction and runOkAction and 1 from doCancelAction.
         close(exitCode);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Runs when the input panel's builder triggers it. It gets a target from one static call,
    * computes a value from a field of this dialog through a second static call, and applies that
    * value together with a static kind to the target. Three keys, each derived from a fixed local
    * key, feed these calls in that order.
    */
   private void attachListener() {
      try {
         long key = 119870444117365L;
         long targetKey = key ^ 0x612bb35d691bL;
         long valueKey = key ^ 0x56ef56a19bf2L;
         long applyKey = key ^ 0x7046977387d3L;
         Object[] targetArgs = ReflectionHelper.args(targetKey);
         Method targetMethod = ReflectionHelper.method(-7143386965156050060L, key);
         Object target;
         try {
            target = targetMethod.invoke(null, targetArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object kind = ReflectionHelper.field(-6926326961704594302L, key).get(null);
         Object[] valueArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(-6930828923480922246L, key).get(this));
         Method valueMethod = ReflectionHelper.method(-6930304712132159181L, key);
         Object value;
         try {
            value = valueMethod.invoke(null, valueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] applyArgs = ReflectionHelper.args(applyKey, kind, value);
         Method applyMethod = ReflectionHelper.method(-6927303459179529760L, key);
         try {
            applyMethod.invoke(target, applyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Supplies the Runnable handed out through the ActionHandle; every call returns a new method
    * reference bound to this dialog that runs runOkAction.
    */
   private Runnable createOkAction() {
      return this::runOkAction;
   }

   /**
    * Uses the same call shape as doOKAction, a derived key and exit code 0, so the input panel's
    * action reaches the close routine without going through DialogWrapper's OK handling.
    */
   private void runOkAction() {
      try {
         long key = 18314370008314L;
         Object[] closeArgs = ReflectionHelper.args(key ^ 0xe11c6c05decL, 0);
         Method closeMethod = ReflectionHelper.method(-4154994757947430109L, key);
         try {
            closeMethod.invoke(this, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Callback registered in init that picks the OK button text from the reported Boolean. With a
    * null flag, the text is a fixed string-table message when the Boolean is true, or when it is
    * false but a check on the ActionHandler2 value passes. If the check fails, a static label
    * method builds the text from that ActionHandler2 value, and setOKButtonText applies the
    * result.
    */
   private void updateOkButton(Boolean enabled) {
      try {
         long key = 57200885024712L;
         long checkKey = key ^ 0x258b3c688af3L;
         long messageKey = key ^ 0x3625c8829c7cL;
         long labelKey = key ^ 0x71510e293d0bL;
         String flag = NotificationSupport.getLookupKey();
         String text;
         resolved:
         {
            ActionHandler2 current;
            fromSettings:
            {
               fromMessage:
               {
                  boolean ready;
                  evaluated:
                  {
                     // Unboxing enabled throws NullPointerException if the callback is given null.
                     ready = enabled;
                     if (flag != null) {
                        break evaluated;
                     }
                     if (ready) {
                        break fromMessage;
                     }
                     current = (ActionHandler2) ReflectionHelper.field(-4219980090877932318L, key).get(this);
                     if (flag != null) {
                        break fromSettings;
                     }
                     Object[] checkArgs = ReflectionHelper.args(checkKey);
                     Method checkMethod = ReflectionHelper.method(-4220083412858630054L, key);
                     try {
                        ready = (Boolean) checkMethod.invoke(current, checkArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  if (ready) {
                     break fromMessage;
                  }
                  current = (ActionHandler2) ReflectionHelper.field(-4219980090877932318L, key).get(this);
                  break fromSettings;
               }
               // Message text comes from a resolver call with messageKey, a table entry and no
               // format parameters, the same shape as the title lookup.
               Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(-510648720 - -(char) -6045, 510517650 + (char) -23392, (int) key),
                     new Object[0]);
               Method messageMethod = ReflectionHelper.method(-4157620775483425542L, key);
               try {
                  text = (String) messageMethod.invoke(null, messageArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               break resolved;
            }
            // Label text built from the current ActionHandler2 value, used only when both the
            // reported Boolean and the check are false.
            Object[] labelArgs = ReflectionHelper.args(labelKey, current);
            Method labelMethod = ReflectionHelper.method(-4220106821787088318L, key);
            try {
               text = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Runs on every callback, so the button text follows each change the registered source
         // reports.
         setOKButtonText(text);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Reports a null argument or result of createSouthPanel.
   private static void reportNull(int index) {
      long key = 117082320139174L;
      // With a null flag, indexes 0 and 1 build three format arguments and index 2 builds two; the
      // first argument depends on the index and the others come from fixed table entries.
      String flag = NotificationSupport.getLookupKey();
      String format;
      // Index 2 uses its own format string, while indexes 0 and 1 share one.
      switch (index) {
      case 2:
         format = decodeString(-1511630310 - 10075, -1511630310 - 3275, (int) key);
         break;
      default:
         format = decodeString(-1511630310 - 10078, -1511630310 - 10993, (int) key);
         break;
      }
      int size = index;
      if (flag == null) {
         switch (size) {
         case 2:
            size = 2;
            break;
         default:
            size = 3;
            break;
         }
      }
      Object[] args = new Object[size];
      if (flag == null) {
         switch (index) {
         case 1:
            args[0] = decodeString(-1511630310 - 10089, -1511630310 - 2909, (int) key);
            break;
         case 2:
            args[0] = decodeString(-1511630310 - 10090, 1511630310 + 21302, (int) key);
            break;
         default:
            args[0] = decodeString(-1511630310 - 10076, -1511630310 - 12371, (int) key);
            break;
         }
      }
      switch (index) {
      case 2:
         args[1] = decodeString(-1511630310 - 10088, -1511630310 - 13216, (int) key);
         break;
      default:
         args[1] = decodeString(-1511630310 - 10087, -1511630310 - 13704, (int) key);
         if (flag != null) {
            args[1] = decodeString(-1511630310 - 10088, -1511630310 - 13216, (int) key);
         }
         break;
      }
      switch (index) {
      case 2:
         break;
      default:
         args[2] = decodeString(-1511630310 - 10085, -1511630310 - -8673, (int) key);
         break;
      }
      // String.format fills the chosen table format with the argument array.
      String message = String.format(format, args);
      RuntimeException exception;
      // A null result (index 2) becomes an IllegalStateException and a null argument (0 or 1) an
      // IllegalArgumentException; the method always throws and never returns normally.
      switch (index) {
      case 2:
         exception = new IllegalStateException(message);
         break;
      default:
         exception = new IllegalArgumentException(message);
         break;
      }
      throw exception;
   }

   // Decodes and caches one entry of the string table.
   private static String decodeString(int slot, int salt, int key) {
      // Folds slot, key and a fixed mask into a 16-bit table index; callers build slot and salt
      // from constant arithmetic plus their local key cast to int, and the result must land in
      // 0..12 or the array access fails.
      int index = (slot ^ key ^ 0xffffc11f) & 0xffff;
      // Each slot is decoded on its first request and cached, so later calls return the stored
      // interned string without decoding again.
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int shift;
         // The low byte of the entry's first encoded character selects a shift from a fixed table
         // of 256 values, with 255 falling to the default; every entry must therefore be
         // non-empty.
         switch (chars[0] & 0xff) {
         case 0:
            shift = 150;
            break;
         case 1:
            shift = 104;
            break;
         case 2:
            shift = 243;
            break;
         case 3:
            shift = 100;
            break;
         case 4:
            shift = 63;
            break;
         case 5:
            shift = 182;
            break;
         case 6:
            shift = 172;
            break;
         case 7:
            shift = 131;
            break;
         case 8:
            shift = 154;
            break;
         case 9:
            shift = 67;
            break;
         case 10:
            shift = 229;
            break;
         case 11:
            shift = 198;
            break;
         case 12:
            shift = 127;
            break;
         case 13:
            shift = 26;
            break;
         case 14:
            shift = 208;
            break;
         case 15:
            shift = 242;
            break;
         case 16:
            shift = 98;
            break;
         case 17:
            shift = 214;
            break;
         case 18:
            shift = 107;
            break;
         case 19:
            shift = 19;
            break;
         case 20:
            shift = 138;
            break;
         case 21:
            shift = 110;
            break;
         case 22:
            shift = 57;
            break;
         case 23:
            shift = 136;
            break;
         case 24:
            shift = 52;
            break;
         case 25:
            shift = 75;
            break;
         case 26:
            shift = 20;
            break;
         case 27:
            shift = 114;
            break;
         case 28:
            shift = 165;
            break;
         case 29:
            shift = 167;
            break;
         case 30:
            shift = 211;
            break;
         case 31:
            shift = 236;
            break;
         case 32:
            shift = 201;
            break;
         case 33:
            shift = 8;
            break;
         case 34:
            shift = 174;
            break;
         case 35:
            shift = 44;
            break;
         case 36:
            shift = 7;
            break;
         case 37:
            shift = 96;
            break;
         case 38:
            shift = 142;
            break;
         case 39:
            shift = 115;
            break;
         case 40:
            shift = 145;
            break;
         case 41:
            shift = 152;
            break;
         case 42:
            shift = 1;
            break;
         case 43:
            shift = 2;
            break;
         case 44:
            shift = 89;
            break;
         case 45:
            shift = 31;
            break;
         case 46:
            shift = 108;
            break;
         case 47:
            shift = 58;
            break;
         case 48:
            shift = 220;
            break;
         case 49:
            shift = 234;
            break;
         case 50:
            shift = 13;
            break;
         case 51:
            shift = 173;
            break;
         case 52:
            shift = 230;
            break;
         case 53:
            shift = 43;
            break;
         case 54:
            shift = 76;
            break;
         case 55:
            shift = 78;
            break;
         case 56:
            shift = 55;
            break;
         case 57:
            shift = 97;
            break;
         case 58:
            shift = 153;
            break;
         case 59:
            shift = 54;
            break;
         case 60:
            shift = 181;
            break;
         case 61:
            shift = 12;
            break;
         case 62:
            shift = 23;
            break;
         case 63:
            shift = 101;
            break;
         case 64:
            shift = 252;
            break;
         case 65:
            shift = 187;
            break;
         case 66:
            shift = 49;
            break;
         case 67:
            shift = 94;
            break;
         case 68:
            shift = 73;
            break;
         case 69:
            shift = 77;
            break;
         case 70:
            shift = 15;
            break;
         case 71:
            shift = 178;
            break;
         case 72:
            shift = 151;
            break;
         case 73:
            shift = 129;
            break;
         case 74:
            shift = 241;
            break;
         case 75:
            shift = 126;
            break;
         case 76:
            shift = 42;
            break;
         case 77:
            shift = 103;
            break;
         case 78:
            shift = 79;
            break;
         case 79:
            shift = 3;
            break;
         case 80:
            shift = 246;
            break;
         case 81:
            shift = 134;
            break;
         case 82:
            shift = 24;
            break;
         case 83:
            shift = 224;
            break;
         case 84:
            shift = 155;
            break;
         case 85:
            shift = 238;
            break;
         case 86:
            shift = 237;
            break;
         case 87:
            shift = 124;
            break;
         case 88:
            shift = 209;
            break;
         case 89:
            shift = 35;
            break;
         case 90:
            shift = 156;
            break;
         case 91:
            shift = 36;
            break;
         case 92:
            shift = 255;
            break;
         case 93:
            shift = 117;
            break;
         case 94:
            shift = 51;
            break;
         case 95:
            shift = 147;
            break;
         case 96:
            shift = 61;
            break;
         case 97:
            shift = 111;
            break;
         case 98:
            shift = 112;
            break;
         case 99:
            shift = 74;
            break;
         case 100:
            shift = 188;
            break;
         case 101:
            shift = 189;
            break;
         case 102:
            shift = 222;
            break;
         case 103:
            shift = 18;
            break;
         case 104:
            shift = 215;
            break;
         case 105:
            shift = 11;
            break;
         case 106:
            shift = 29;
            break;
         case 107:
            shift = 93;
            break;
         case 108:
            shift = 99;
            break;
         case 109:
            shift = 5;
            break;
         case 110:
            shift = 106;
            break;
         case 111:
            shift = 70;
            break;
         case 112:
            shift = 25;
            break;
         case 113:
            shift = 86;
            break;
         case 114:
            shift = 191;
            break;
         case 115:
            shift = 28;
            break;
         case 116:
            shift = 248;
            break;
         case 117:
            shift = 118;
            break;
         case 118:
            shift = 27;
            break;
         case 119:
            shift = 184;
            break;
         case 120:
            shift = 221;
            break;
         case 121:
            shift = 53;
            break;
         case 122:
            shift = 253;
            break;
         case 123:
            shift = 149;
            break;
         case 124:
            shift = 81;
            break;
         case 125:
            shift = 109;
            break;
         case 126:
            shift = 92;
            break;
         case 127:
            shift = 39;
            break;
         case 128:
            shift = 233;
            break;
         case 129:
            shift = 164;
            break;
         case 130:
            shift = 227;
            break;
         case 131:
            shift = 40;
            break;
         case 132:
            shift = 66;
            break;
         case 133:
            shift = 60;
            break;
         case 134:
            shift = 207;
            break;
         case 135:
            shift = 4;
            break;
         case 136:
            shift = 168;
            break;
         case 137:
            shift = 143;
            break;
         case 138:
            shift = 139;
            break;
         case 139:
            shift = 169;
            break;
         case 140:
            shift = 218;
            break;
         case 141:
            shift = 6;
            break;
         case 142:
            shift = 46;
            break;
         case 143:
            shift = 125;
            break;
         case 144:
            shift = 228;
            break;
         case 145:
            shift = 119;
            break;
         case 146:
            shift = 247;
            break;
         case 147:
            shift = 137;
            break;
         case 148:
            shift = 161;
            break;
         case 149:
            shift = 159;
            break;
         case 150:
            shift = 166;
            break;
         case 151:
            shift = 16;
            break;
         case 152:
            shift = 217;
            break;
         case 153:
            shift = 123;
            break;
         case 154:
            shift = 213;
            break;
         case 155:
            shift = 120;
            break;
         case 156:
            shift = 250;
            break;
         case 157:
            shift = 45;
            break;
         case 158:
            shift = 130;
            break;
         case 159:
            shift = 62;
            break;
         case 160:
            shift = 190;
            break;
         case 161:
            shift = 239;
            break;
         case 162:
            shift = 88;
            break;
         case 163:
            shift = 186;
            break;
         case 164:
            shift = 14;
            break;
         case 165:
            shift = 197;
            break;
         case 166:
            shift = 68;
            break;
         case 167:
            shift = 210;
            break;
         case 168:
            shift = 196;
            break;
         case 169:
            shift = 141;
            break;
         case 170:
            shift = 95;
            break;
         case 171:
            shift = 203;
            break;
         case 172:
            shift = 128;
            break;
         case 173:
            shift = 205;
            break;
         case 174:
            shift = 223;
            break;
         case 175:
            shift = 83;
            break;
         case 176:
            shift = 176;
            break;
         case 177:
            shift = 50;
            break;
         case 178:
            shift = 41;
            break;
         case 179:
            shift = 132;
            break;
         case 180:
            shift = 38;
            break;
         case 181:
            shift = 33;
            break;
         case 182:
            shift = 160;
            break;
         case 183:
            shift = 232;
            break;
         case 184:
            shift = 163;
            break;
         case 185:
            shift = 32;
            break;
         case 186:
            shift = 183;
            break;
         case 187:
            shift = 226;
            break;
         case 188:
            shift = 144;
            break;
         case 189:
            shift = 180;
            break;
         case 190:
            shift = 121;
            break;
         case 191:
            shift = 231;
            break;
         case 192:
            shift = 37;
            break;
         case 193:
            shift = 87;
            break;
         case 194:
            shift = 185;
            break;
         case 195:
            shift = 21;
            break;
         case 196:
            shift = 171;
            break;
         case 197:
            shift = 212;
            break;
         case 198:
            shift = 254;
            break;
         case 199:
            shift = 9;
            break;
         case 200:
            shift = 48;
            break;
         case 201:
            shift = 177;
            break;
         case 202:
            shift = 34;
            break;
         case 203:
            shift = 140;
            break;
         case 204:
            shift = 194;
            break;
         case 205:
            shift = 116;
            break;
         case 206:
            shift = 65;
            break;
         case 207:
            shift = 85;
            break;
         case 208:
            shift = 64;
            break;
         case 209:
            shift = 225;
            break;
         case 210:
            shift = 202;
            break;
         case 211:
            shift = 56;
            break;
         case 212:
            shift = 90;
            break;
         case 213:
            shift = 80;
            break;
         case 214:
            shift = 216;
            break;
         case 215:
            shift = 245;
            break;
         case 216:
            shift = 133;
            break;
         case 217:
            shift = 200;
            break;
         case 218:
            shift = 135;
            break;
         case 219:
            shift = 148;
            break;
         case 220:
            shift = 72;
            break;
         case 221:
            shift = 71;
            break;
         case 222:
            shift = 206;
            break;
         case 223:
            shift = 204;
            break;
         case 224:
            shift = 175;
            break;
         case 225:
            shift = 219;
            break;
         case 226:
            shift = 162;
            break;
         case 227:
            shift = 91;
            break;
         case 228:
            shift = 195;
            break;
         case 229:
            shift = 47;
            break;
         case 230:
            shift = 22;
            break;
         case 231:
            shift = 84;
            break;
         case 232:
            shift = 199;
            break;
         case 233:
            shift = 113;
            break;
         case 234:
            shift = 10;
            break;
         case 235:
            shift = 146;
            break;
         case 236:
            shift = 249;
            break;
         case 237:
            shift = 17;
            break;
         case 238:
            shift = 170;
            break;
         case 239:
            shift = 158;
            break;
         case 240:
            shift = 235;
            break;
         case 241:
            shift = 193;
            break;
         case 242:
            shift = 179;
            break;
         case 243:
            shift = 0;
            break;
         case 244:
            shift = 59;
            break;
         case 245:
            shift = 192;
            break;
         case 246:
            shift = 251;
            break;
         case 247:
            shift = 82;
            break;
         case 248:
            shift = 105;
            break;
         case 249:
            shift = 157;
            break;
         case 250:
            shift = 244;
            break;
         case 251:
            shift = 122;
            break;
         case 252:
            shift = 69;
            break;
         case 253:
            shift = 240;
            break;
         case 254:
            shift = 102;
            break;
         default:
            shift = 30;
            break;
         }
         // salt ^ key supplies two seed bytes, bits 0-7 for even positions and bits 8-15 for odd
         // ones, each reduced by the shift modulo 256; for a low byte of 16 and a shift of 30, 16
         // - 30 = -14 wraps to 242.
         int mixed = salt ^ key;
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions keep separate running keys; after each character is decoded, its
         // key is rotated right by three bits within a byte and XORed with the decoded character,
         // so 0x01 becomes 0x20 before the XOR and each output depends on the earlier ones of the
         // same parity.
         for (int position = 0; position < chars.length; position++) {
            char c = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // Interning before caching means repeated lookups of a slot return the identical String
         // instance.
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   /**
    * The cast to T is unchecked and erased, so the original Throwable is thrown unchanged, checked
    * or not, with no throws clause needed at call sites; the declared RuntimeException is never
    * produced and lets callers write throw sneakyThrow(t) to end a branch.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
