/*
 * Builds a settings page whose parts come from methods found at run time by long keys and called
 * reflectively, each call's key being the caller's key XORed with its own constant. S_5 lays out
 * the page with a GroupLayout: an HTML text pane, a component made from the state, a heading with
 * one check box per option from S_6, and a group holding a button row. It then ties the state's
 * flags to that group and to the button's enabled flag. Each check box gets its tick from the
 * state's selection, read when the box is built, and reports clicks back to the state. Strings
 * come from an 18-entry encoded table that the static block fills and d decodes and caches on
 * demand; w builds the exception thrown when an argument or result check fails.
 */
package com.intellij.ide.c.S.S;

import com.intellij.ide.c.S.SD;
import com.intellij.ide.c.U.as;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * The type argument is the same type as the state passed to the super constructor, and the methods
 * below read that state back through handles rather than by direct field access, so each read sees
 * the value held at that moment.
 */
class B extends F<com.intellij.ide.c.S.c.y> {

  // The state is checked for null before it is handed to the super constructor
  B(@NotNull long key, @NotNull com.intellij.ide.c.S.c.y state) {
    // The super constructor gets the key XORed with a constant rather than the raw key, and the
    // same input key also drives the string lookup in the third argument.
    super(key ^ 0x451532313535L,
          ((Supplier<com.intellij.ide.c.S.c.y>) () -> {
            if (state == null) {
              // w never returns normally; code 0 takes its default branches, so with the flag from
              // I.c() true the message gets three arguments and an IllegalArgumentException is
              // thrown.
              w(0);
            }
            return state;
          }).get(),
          com.intellij.ide.c.t.S(d(747361140 - (char) -13144, 747361140 - 22670, (int) key), key ^ 0x13685a0184cfL, new Object[0]));
  }

  // Members are reached through reflection, looked up by key
  @Override
  @NotNull
  JPanel S_5(long key) {
    // One try spans the whole build so that any Throwable, including checked ones unwrapped from
    // reflective calls, leaves through rethrow$ unchanged even though the method declares none.
    try {
      // Every sub-step gets its own key, the input key XORed with a fixed constant, so the single
      // key from the caller fans out into all the keys the lookups below need.
      long panelKey = key ^ 0x1e8d267839a4L;
      // The panel key is split into three ints: bits 32-63, bits 16-31 and bits 0-15. For example
      // 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMid = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long textKey = key ^ 0x51f6d31ac3aeL;
      long stateKey = key ^ 0x7716e4c1fc08L;
      // The state key is split the same way, for the call that builds the state component.
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long sectionKey = key ^ 0x56f6f15dd7c8L;
      long buttonKey = key ^ 0x254002ba191cL;
      long buttonPanelKey = key ^ 0x5042f266c16fL;
      long groupKey = key ^ 0x19d43e3b7aabL;
      int groupKeyHigh = (int) (groupKey >>> 32);
      int groupKeyMid = (int) (groupKey << 32 >>> 48);
      int groupKeyLow = (int) (groupKey << 48 >>> 48);
      long listenerKey = key ^ 0x260278e2ee5eL;
      long registerKey = key ^ 0x7e13c738dfa0L;
      // The Object[] from as.a is the argument list for invoke; the middle part is cast to short
      // so it matches the callee's parameter.
      Object[] panelArgs = as.a(panelKeyHigh, (short) panelKeyMid, panelKeyLow);
      // The panel Method is invoked with a null receiver, so it must be static, and its result
      // must be a JBPanel or the cast throws ClassCastException.
      Method panelMethod = as.d(-6422005368217798777L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the callee's own exception surface here
        // instead of the reflection wrapper; the same pattern follows every invoke in this class.
        throw e.getTargetException();
      }
      JBPanel panel = createdPanel;
      // GroupLayout takes its host panel in the constructor and must later be installed on that
      // same panel, which happens only after both groups are complete.
      GroupLayout layout = new GroupLayout(panel);
      // Horizontal axis: one left-aligned parallel group, so every row starts at the same x.
      // Vertical axis: one sequential group that stacks the rows top to bottom.
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      // The viewer gets an editor kit built over the default stylesheet before any text is set,
      // since installing a kit replaces the document and would drop text set earlier.
      JEditorPane textPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
      textPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
      // Text lookup: a table string from d plus textKey and an empty Object[] go to a static
      // Method that must return a String; the same Method key comes back for the button text,
      // title and hint, each with a different table string.
      Object[] textArgs = as.a(d(-1517266320 - 6340, -1517266320 - -8481, (int) key), textKey, new Object[0]);
      Method textMethod = as.d(-6505442947166469888L, key);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textPane.setText(text);
      // The first argument is read through the handle for -6421659259642125381L on this; together
      // with the split stateKey the arguments have the shape of the static S(y, int, short, int)
      // in this class.
      Object[] stateArgs = as.a((com.intellij.ide.c.S.c.y) as.c(-6421659259642125381L, key).get(this), stateKeyHigh, (short) stateKeyMid, stateKeyLow);
      Method stateMethod = as.d(-6424777669633418263L, key);
      JComponent createdState;
      try {
        createdState = (JComponent) stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The state component must be a JComponent; it becomes the second row of the page.
      JComponent stateComponent = createdState;
      Object[] sectionArgs = as.a(sectionKey);
      Method sectionMethod = as.d(-6426227425316341491L, key);
      JComponent createdSection;
      try {
        // Invoked on this with one long, the same shape as S_6(long); the result becomes the third
        // row.
        createdSection = (JComponent) sectionMethod.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent sectionComponent = createdSection;
      Object[] buttonTextArgs = as.a(d(-1517266320 - 6337, 1517266320 + 12065, (int) key), textKey, new Object[0]);
      Method buttonTextMethod = as.d(-6505442947166469888L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button is made by a static Method from buttonKey, its text and a second value read
      // from this through another handle.
      Object[] buttonArgs = as.a(buttonKey, buttonText, as.c(-6421933348217549437L, key).get(this));
      Method buttonMethod = as.d(-6423280206532758814L, key);
      JButton createdButton;
      try {
        createdButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton button = createdButton;
      // The single button goes into a component array for a static row builder, and the scaled
      // 18-pixel empty top border separates that row from whatever sits above it in the group.
      Object[] buttonPanelArgs = as.a(buttonPanelKey, new JComponent[]{button});
      Method buttonPanelMethod = as.d(-6424710669185397162L, key);
      JComponent createdButtonPanel;
      try {
        createdButtonPanel = (JComponent) buttonPanelMethod.invoke(null, buttonPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent buttonPanel = createdButtonPanel;
      buttonPanel.setBorder(JBUI.Borders.emptyTop(18));
      // This reads the same handle as the state reads but casts to com.intellij.ide.c.S.c.h, so
      // the stored object must be an instance of both types or one of the casts throws.
      com.intellij.ide.c.S.c.h groupModel = (com.intellij.ide.c.S.c.h) as.c(-6421659259642125381L, key).get(this);
      Object[] titleArgs = as.a(d(-1517266320 - 6338, -1517266320 - 1224, (int) key), textKey, new Object[0]);
      Method titleMethod = as.d(-6505442947166469888L, key);
      Object title;
      try {
        title = titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintArgs = as.a(d(-1517266320 - 6343, -1517266320 - -2878, (int) key), textKey, new Object[0]);
      Method hintMethod = as.d(-6505442947166469888L, key);
      Object hint;
      try {
        hint = hintMethod.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Eleven arguments in a fixed order: model, button row, key high part, title, true, hint,
      // true, key middle part, null, false, key low part; the instance Method must return a Y,
      // which becomes the last row.
      Object[] groupArgs = as.a(groupModel, buttonPanel, groupKeyHigh, title, true, hint, true, (short) groupKeyMid, null, false, groupKeyLow);
      Method groupMethod = as.d(-6421017848560339791L, key);
      Y settingsGroup;
      try {
        settingsGroup = (Y) groupMethod.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This inner try routes IllegalArgumentException through a, which hands back the same
      // object, so it is rethrown unchanged and then passes through the outer rethrow$.
      try {
        com.intellij.ide.c.S.c.y listenerState = (com.intellij.ide.c.S.c.y) as.c(-6421659259642125381L, key).get(this);
        // A Consumer<Boolean> is registered on the state, under a static value read from a handle,
        // so that each boolean the state delivers is forwarded into settingsGroup.
        Object[] listenerArgs = as.a(listenerKey, as.c(-6424859637740639268L, key).get(null), (Consumer<Boolean>) enabled -> {
          try {
            // The lambda carries a fixed key of its own instead of the method's key, and it
            // performs its lookups anew on every call.
            long lambdaKey = 24289119900648L;
            Object[] getterArgs = as.a(lambdaKey ^ 0x3793705c6393L);
            Method getterMethod = as.d(1227405082063749481L, lambdaKey);
            Object value;
            try {
              value = getterMethod.invoke(settingsGroup, getterArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            // The value fetched from settingsGroup must be an r; the Boolean is unboxed before the
            // call, so a null one would throw NullPointerException here.
            r target = (r) value;
            Object[] setterArgs = as.a(enabled.booleanValue());
            Method setterMethod = as.d(1226387647551915186L, lambdaKey);
            try {
              setterMethod.invoke(target, setterArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable thrown) {
            // A lambda body cannot declare the Throwable either, so it leaves through rethrow$ the
            // same way.
            throw rethrow$(thrown);
          }
        });
        Method listenerMethod = as.d(-6444332079164457946L, key);
        try {
          listenerMethod.invoke(listenerState, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A second registration, under a different static value, ties the button's enabled flag to
        // the state directly.
        com.intellij.ide.c.S.c.y buttonState = (com.intellij.ide.c.S.c.y) as.c(-6421659259642125381L, key).get(this);
        Object[] buttonListenerArgs = as.a(listenerKey, as.c(-6424508603583507054L, key).get(null),
                (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
        Method buttonListenerMethod = as.d(-6444332079164457946L, key);
        try {
          buttonListenerMethod.invoke(buttonState, buttonListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A click invokes a one-long Method on the state read at click time, so it reaches
        // whatever object the handle holds then rather than the one seen during the build.
        button.addActionListener(event -> {
          try {
            long lambdaKey = 31898953002174L;
            long actionKey = lambdaKey ^ 0x6aac2bc17baL;
            com.intellij.ide.c.S.c.y actionState = (com.intellij.ide.c.S.c.y) as.c(3342511723885259576L, lambdaKey)
                    .get(this);
            Object[] actionArgs = as.a(actionKey);
            Method actionMethod = as.d(3337992241706187289L, lambdaKey);
            try {
              actionMethod.invoke(actionState, actionArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        // The finished button is handed, with registerKey, to an instance Method of this; by then
        // both listeners and the action listener are already attached.
        Object[] registerArgs = as.a(registerKey, button);
        Method registerMethod = as.d(-6424927776455481825L, key);
        try {
          registerMethod.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // All four rows join the horizontal group; GroupLayout throws IllegalStateException at
        // layout time for a component placed on only one axis.
        horizontal.addComponent(textPane).addComponent(stateComponent).addComponent(sectionComponent).addComponent(settingsGroup);
        // Sizes -1, -1, -2 are DEFAULT_SIZE for minimum and preferred and PREFERRED_SIZE for
        // maximum, so the text pane and the group never grow past their preferred height. The gaps
        // are a related gap, then scaled gaps of 26 and 8 pixels, and a final 0 to 32767 gap that
        // takes all spare height and keeps the rows at the top.
        vertical.addComponent(textPane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stateComponent).addGap(JBUI.scale(26)).addComponent(sectionComponent).addGap(JBUI.scale(8))
                .addComponent(settingsGroup, -1, -1, -2).addGap(0, 0, 32767);
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        // The layout is installed only after both axes are complete, so the first layout pass sees
        // the full structure.
        panel.setLayout(layout);
        if (key > 0L && panel == null) {
          Object[] errorArgs = as.a(1);
          Method errorMethod = as.d(-6425367521136521434L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        // IllegalArgumentException passes through a and comes out as the same exception.
        throw a(e);
      }
    } catch (Throwable thrown) {
      // Checked exceptions from getTargetException or from reflection itself escape here without a
      // throws clause.
      throw rethrow$(thrown);
    }
  }

  // Builds a bold heading followed by one check box per option
  @NotNull
  private JComponent S_6(long key) {
    try {
      // Same key scheme as S_5: the panel key is split in three, and textKey and optionsKey feed
      // the heading lookup and the options query.
      long panelKey = key ^ 0x487bd725ee6cL;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMid = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long textKey = key ^ 0x70022471466L;
      long optionsKey = key ^ 0x21f103a9343L;
      Object[] panelArgs = as.a(panelKeyHigh, (short) panelKeyMid, panelKeyLow);
      // The panel Method is static and must return a JBPanel, which hosts the heading and the
      // check boxes.
      Method panelMethod = as.d(8153805412318322767L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = createdPanel;
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      // The heading text comes from a table string passed with textKey to a static Method that
      // must return a String.
      Object[] titleArgs = as.a(d(1422764850 - 5330, -1422764850 - -2343, (int) key), textKey, new Object[0]);
      Method titleMethod = as.d(8246179899418564296L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(title);
      // The boolean from I.S() is read once, and its copy modeCopy decides which branches the two
      // placement passes take.
      boolean mode = I.S();
      // The heading uses the regular font in bold.
      label.setFont(JBFont.regular().asBold());
      com.intellij.ide.c.S.c.y state = (com.intellij.ide.c.S.c.y) as.c(8154321398151722099L, key).get(this);
      // The options come from a Method on the state, called with optionsKey and a static value
      // read from a handle; the result must be a Collection.
      Object[] optionsArgs = as.a(optionsKey, as.c(8150585293651705027L, key).get(null));
      Method optionsMethod = as.d(8168631692425329044L, key);
      Object options;
      try {
        options = optionsMethod.invoke(state, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map keeps the order of the options, so the check boxes appear in option
      // order, each made by lambda$made$1.
      List checkBoxes = ContainerUtil.map((Collection) options, option -> lambda$made$1((com.intellij.ide.c.S.c.t) option));
      boolean modeCopy = mode;
      // The heading comes first on the horizontal axis and, at the end of the first pass, first on
      // the vertical axis.
      horizontal.addComponent(label);
      Object[] iteratorArgs = as.d();
      // The Method invoked on checkBoxes must return an Iterator; the next two Methods are invoked
      // on it with no arguments, one returning a Boolean and the other the next element.
      Method iteratorMethod = as.d(8251354780612518177L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InvocationTargetException failure;
      // First pass, traced for a positive key with modeCopy false: each element joins the
      // horizontal group and continue fetches the next; once the Boolean is false the heading
      // joins the vertical group and a fresh iterator over the same list starts the second pass.
      while (true) {
        Object[] hasNextArgs = as.d();
        Method hasNextMethod = as.d(8259069252616811037L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object result;
        iteratorFetched: {
          labelAdded: {
            if (hasNext) {
              Object[] nextArgs = as.d();
              Method nextMethod = as.d(8259158666460473625L, key);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              // Elements must be JCheckBox, which is what lambda$made$1 returns.
              JCheckBox box = (JCheckBox) next;
              try {
                // addComponent returns the group itself; result keeps that reference until the
                // fresh iterator replaces it.
                result = horizontal.addComponent(box);
                if (key < 0L) {
                  break iteratorFetched;
                }
                if (modeCopy) {
                  break labelAdded;
                }
                if (!modeCopy) {
                  continue;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
              if (key >= 0L) {
                vertical.addComponent(label);
              }
            } else {
              // With no elements left, the heading is placed on the vertical axis before any box,
              // so it sits on top.
              vertical.addComponent(label);
            }
          }
          // A fresh iterator is needed because the first pass has used up the first one.
          Object[] secondIteratorArgs = as.d();
          Method secondIteratorMethod = as.d(8251354780612518177L, key);
          try {
            result = secondIteratorMethod.invoke(checkBoxes, secondIteratorArgs);
          } catch (InvocationTargetException e1) {
            // A failure from this call is kept in failure and rethrown unwrapped after the loop.
            failure = e1;
            break;
          }
        }
        Iterator secondIterator;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          secondIterator = (Iterator) result;
        } catch (InvocationTargetException e1) {
          failure = e1;
          break;
        }
        // Second pass: each check box gets a related gap and then its own place in the vertical
        // group, so the boxes stack under the heading with standard spacing; with a positive key
        // and modeCopy false every box is added before the groups are installed.
        while (true) {
          Object[] hasMoreArgs = as.d();
          Method hasMoreMethod = as.d(8259069252616811037L, key);
          boolean hasMore;
          try {
            hasMore = (Boolean) hasMoreMethod.invoke(secondIterator, hasMoreArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (hasMore) {
            Object[] nextBoxArgs = as.d();
            Method nextBoxMethod = as.d(8259158666460473625L, key);
            Object nextBox;
            try {
              nextBox = nextBoxMethod.invoke(secondIterator, nextBoxArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            JCheckBox box = (JCheckBox) nextBox;
            try {
              vertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
              vertical.addComponent(box);
              if (key <= 0L || modeCopy) {
                break;
              }
              if (!modeCopy) {
                continue;
              }
            } catch (IllegalArgumentException e1) {
              throw a(e1);
            }
            if (key <= 0L) {
              break;
            }
          }
          // Both groups are set before setLayout, and every box by now belongs to both axes, as
          // GroupLayout requires.
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          panel.setLayout(layout);
          break;
        }
        try {
          if (key >= 0L && panel == null) {
            Object[] errorArgs = as.a(2);
            Method errorMethod = as.d(8150623340928604398L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          // The same panel created at the start is returned, now holding the heading and all
          // boxes.
          return panel;
        } catch (IllegalArgumentException e1) {
          throw a(e1);
        }
      }
      // This is reached only through the breaks that record an iterator failure, and it throws the
      // callee's own exception.
      throw failure.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Makes one check box for an option. Its text is a value read from the option, its first tick
   * depends on the state's selection, and each click reports the option and its new tick back to
   * the state. The key arrives in three parts and is rebuilt first.
   */
  @NotNull
  private JCheckBox S(@NotNull int keyHigh, short keyMid, @NotNull com.intellij.ide.c.S.c.t option, int keyLow) {
    try {
      // Rebuilds the long: the high part shifted left 32, the short's 16 bits moved into bits
      // 16-31, and the low 16 bits. The shift left by 48 drops the sign extension of a negative
      // short, so parts 0x1234, (short) 0x9ABC and 0x5678 give 0x12349ABC5678.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long boxKey = key ^ 0x4e2138216c40L;
      long selectionKey = key ^ 0x7c8c9f584e9bL;
      // When the boolean from I.S() is true the null check on option is skipped and the code goes
      // straight to building the box.
      boolean mode = I.S();
      com.intellij.ide.c.S.c.t checkedOption;
      validated: {
        nonNull: {
          IllegalArgumentException error;
          try {
            checkedOption = option;
            if (mode) {
              break validated;
            }
            // A non-null option skips the report; a null one makes the error Method run with code
            // 3, and the exception it raises propagates.
            if (checkedOption != null) {
              break nonNull;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              error = e2;
              throw a(error);
            }
          }
          try {
            Object[] errorArgs = as.a(3);
            Method errorMethod = as.d(-5997481692805446346L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              break nonNull;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            error = e1;
          }
          throw a(error);
        }
        checkedOption = option;
      }
      Object[] nameArgs = as.d();
      // A no-argument Method invoked on the option gives the value used as the check box text.
      Method nameMethod = as.d(-5996548627140560496L, key);
      com.intellij.ide.c.S.c.t target = checkedOption;
      Object name;
      try {
        name = nameMethod.invoke(target, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] boxArgs = as.a(boxKey, name);
      Method boxMethod = as.d(-5996788336176952000L, key);
      JCheckBox checkBox;
      try {
        // A static Method builds the box from boxKey and that value and must return a JCheckBox.
        checkBox = (JCheckBox) boxMethod.invoke(null, boxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox result;
      int selected;
      report: {
        IllegalArgumentException error;
        try {
          result = checkBox;
          // The state and its selection are read again for each box, with selectionKey and a
          // static value from a handle, and the selection must be a Set.
          com.intellij.ide.c.S.c.y state = (com.intellij.ide.c.S.c.y) as.c(-5984854510079448661L, key).get(this);
          Object[] selectionArgs = as.a(selectionKey, as.c(-5996703680878793627L, key).get(null));
          Method selectionMethod = as.d(-6015487844743601076L, key);
          Object selection;
          try {
            selection = selectionMethod.invoke(state, selectionArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Set selectedOptions = (Set) selection;
          Object[] containsArgs = as.a(option);
          Method containsMethod = as.d(-5810961470464880185L, key);
          try {
            // A Method invoked on the Set with the option returns a Boolean, stored as 1 or 0 so
            // the same int can also carry report codes.
            selected = ((Boolean) containsMethod.invoke(selectedOptions, containsArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // When the flag is true the box gets no tick or listener, and the 0 or 1 is passed to
          // the report Method before the box is returned.
          if (mode) {
            break report;
          }
          // The first tick reflects the selection at build time only; later changes in the state
          // do not update the box unless something else sets it.
          result.setSelected(selected != 0);
          // The listener reads the state again at click time and passes the option, a fixed key
          // split in three, and isSelected(), which already shows the new tick because Swing
          // toggles the model before it fires the action.
          checkBox.addActionListener(event -> {
            try {
              long lambdaKey = 10224612434089L;
              long toggleKey = lambdaKey ^ 0x4f52bac973b7L;
              int toggleKeyHigh = (int) (toggleKey >>> 32);
              int toggleKeyMid = (int) (toggleKey << 32 >>> 48);
              int toggleKeyLow = (int) (toggleKey << 48 >>> 48);
              com.intellij.ide.c.S.c.y toggleState = (com.intellij.ide.c.S.c.y) as.c(7094832954880632623L, lambdaKey)
                      .get(this);
              Object[] toggleArgs = as.a(option, toggleKeyHigh, (short) toggleKeyMid, toggleKeyLow, checkBox.isSelected());
              Method toggleMethod = as.d(7081272999559626195L, lambdaKey);
              try {
                toggleMethod.invoke(toggleState, toggleArgs);
                return;
              } catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
          // With the flag false this is the normal exit: the box, ticked and wired, is returned
          // here.
          result = checkBox;
          if (result != null) {
            return result;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw a(e1);
          } catch (IllegalArgumentException e2) {
            error = e2;
            throw a(error);
          }
        }
        try {
          selected = 4;
          break report;
        } catch (IllegalArgumentException e1) {
          error = e1;
        }
        throw a(error);
      }
      // The report Method gets the stored int, the 0 or 1 on the flag-true path.
      Object[] reportArgs = as.a(selected);
      Method reportMethod = as.d(-5997481692805446346L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Wraps a model taken from the state in a new SD built with a derived key; a null state is
   * reported with code 5 before anything is read from it.
   */
  @NotNull
  private static JComponent S(@NotNull com.intellij.ide.c.S.c.y state, int keyHigh, short keyMid, int keyLow) {
    try {
      // Same three-part rebuild as the check-box method, so the caller's split key comes back
      // whole.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long modelKey = key ^ 0x23ff05a6b883L;
      long componentKey = key ^ 0x5393c2ba2a3eL;
      try {
        if (state == null) {
          Object[] errorArgs = as.a(5);
          Method errorMethod = as.d(6547377745378325294L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The model comes from a Method on the state called with modelKey and a static value from a
      // handle, and must be a com.intellij.ide.c.S.c.s for the SD constructor.
      Object[] modelArgs = as.a(modelKey, as.c(6546394795056207285L, key).get(null));
      Method modelMethod = as.d(6529356199943361108L, key);
      Object model;
      try {
        model = modelMethod.invoke(state, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // componentKey is the rebuilt key XORed with its own constant, so SD never sees the caller's
      // key itself.
      return new SD((com.intellij.ide.c.S.c.s) model, componentKey);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Turns one option into a check box by invoking, on this, a Method with the option placed
   * between the parts of a fixed key split in three, the shape of S(int, short, t, int);
   * ContainerUtil.map in S_6 calls it once per option.
   */
  private JCheckBox lambda$made$1(com.intellij.ide.c.S.c.t option) {
    try {
      long key = 20292272573963L;
      long boxKey = key ^ 0x754b8de26026L;
      // The key parts are cut from boxKey in the same order S expects: high int, middle as short,
      // option, then low int.
      Object[] args = as.a((int) (boxKey >>> 32), (short) (int) (boxKey << 32 >>> 48), option, (int) (boxKey << 48 >>> 48));
      Method method = as.d(-3682178828213139839L, key);
      try {
        return (JCheckBox) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds and throws the error for a null argument or a null return value
  private static void w(int code) {
    // A fixed key serves every table lookup in this method, and the boolean from I.c() decides how
    // the argument array is sized and filled.
    long key = 118826907980361L;
    boolean checked = I.c();
    String format;
    // Two format strings are possible: one shared by codes 1, 2 and 4, and another for every other
    // code.
    formatChosen: {
      try {
        switch (code) {
          case 1:
          case 2:
          case 4:
            break;
          default:
            format = d(1952156580 + (char) -21445, 1952156580 + (char) -30605, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      format = d(1952156580 + (char) -21446, -1952156580 + -(char) -5437, (int) key);
    }
    int size;
    // With the flag true, codes 1, 2 and 4 get a two-slot argument array and every other code
    // three slots; with the flag false the array length is the code itself.
    sized: {
      IllegalArgumentException error;
      try {
        size = code;
        if (!checked) {
          break sized;
        }
        switch (size) {
          case 1:
          case 2:
          case 4:
            size = 2;
            break sized;
          default:
            break;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw a(e1);
        } catch (IllegalArgumentException e2) {
          error = e2;
          throw a(error);
        }
      }
      try {
        size = 3;
        break sized;
      } catch (IllegalArgumentException e1) {
        error = e1;
      }
      throw a(error);
    }
    Object[] args;
    // First slot, flag true: codes 1, 2 and 4 share one table string, code 3 has its own, and
    // every other code, 0 and 5 included, gets a third.
    first: {
      IllegalArgumentException error;
      firstCase3: {
        IllegalArgumentException error1;
        firstFailed: {
          firstCase124: {
            IllegalArgumentException error2;
            firstSwitchFailed: {
              try {
                args = new Object[size];
                if (!checked) {
                  break first;
                }
                switch (code) {
                  case 1:
                  case 2:
                  case 4:
                    break firstCase124;
                  case 3:
                    break firstCase3;
                  default:
                    break;
                }
              } catch (IllegalArgumentException e3) {
                try {
                  throw a(e3);
                } catch (IllegalArgumentException e4) {
                  error2 = e4;
                  break firstSwitchFailed;
                }
              }
              try {
                try {
                  args[0] = d(1952156580 + (char) -21459, 1952156580 + (char) -11306, (int) key);
                  if (!checked) {
                    break firstCase124;
                  }
                  break first;
                } catch (IllegalArgumentException e3) {
                  error2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                error1 = e3;
                break firstFailed;
              }
            }
            try {
              throw a(error2);
            } catch (IllegalArgumentException e3) {
              error1 = e3;
              break firstFailed;
            }
          }
          try {
            try {
              args[0] = d(1952156580 + (char) -21460, 1952156580 + (char) -25901, (int) key);
              if (!checked) {
                break firstCase3;
              }
              break first;
            } catch (IllegalArgumentException e2) {
              error1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            error = e2;
            throw a(error);
          }
        }
        try {
          throw a(error1);
        } catch (IllegalArgumentException e2) {
          error = e2;
          throw a(error);
        }
      }
      try {
        args[0] = d(1952156580 + (char) -21457, -1952156580 + -(char) -5282, (int) key);
        break first;
      } catch (IllegalArgumentException e1) {
        error = e1;
      }
      throw a(error);
    }
    // Second slot: codes 1, 2 and 4 each get a string of their own while all other codes share
    // one, so this slot is what tells those three apart.
    second: {
      IllegalArgumentException error;
      secondCase4: {
        IllegalArgumentException error1;
        secondFailed: {
          secondCase2: {
            IllegalArgumentException error2;
            secondSwitchFailed: {
              try {
                switch (code) {
                  case 1:
                    break;
                  case 2:
                    break secondCase2;
                  case 4:
                    break secondCase4;
                  default:
                    args[1] = d(1952156580 + (char) -21458, -1952156580 + -(char) -5298, (int) key);
                    if (!checked) {
                      break;
                    }
                    break second;
                }
              } catch (IllegalArgumentException e3) {
                try {
                  throw a(e3);
                } catch (IllegalArgumentException e4) {
                  error2 = e4;
                  break secondSwitchFailed;
                }
              }
              try {
                try {
                  args[1] = d(1952156580 + (char) -21455, 1952156580 + 32007, (int) key);
                  if (!checked) {
                    break secondCase2;
                  }
                  break second;
                } catch (IllegalArgumentException e3) {
                  error2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                error1 = e3;
                break secondFailed;
              }
            }
            try {
              throw a(error2);
            } catch (IllegalArgumentException e3) {
              error1 = e3;
              break secondFailed;
            }
          }
          try {
            try {
              args[1] = d(1952156580 + (char) -21456, -1952156580 + -(char) -3153, (int) key);
              if (!checked) {
                break secondCase4;
              }
              break second;
            } catch (IllegalArgumentException e2) {
              error1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            error = e2;
            throw a(error);
          }
        }
        try {
          throw a(error1);
        } catch (IllegalArgumentException e2) {
          error = e2;
          throw a(error);
        }
      }
      try {
        args[1] = d(1952156580 + (char) -21453, -1952156580 + -(char) -21330, (int) key);
        break second;
      } catch (IllegalArgumentException e1) {
        error = e1;
      }
      throw a(error);
    }
    // Third slot, used only by the three-slot codes: code 3, code 5 and all remaining codes each
    // get their own string, while codes 1, 2 and 4 store nothing because their array has two
    // slots.
    third: {
      IllegalArgumentException error;
      thirdCase5: {
        IllegalArgumentException error1;
        thirdFailed: {
          thirdCase3: {
            IllegalArgumentException error2;
            thirdSwitchFailed: {
              try {
                switch (code) {
                  case 1:
                  case 2:
                  case 4:
                    break;
                  case 3:
                    break thirdCase3;
                  case 5:
                    break thirdCase5;
                  default:
                    args[2] = d(1952156580 + (char) -21454, 1952156580 + (char) -22605, (int) key);
                    if (!checked) {
                      break;
                    }
                    break third;
                }
              } catch (IllegalArgumentException e3) {
                try {
                  throw a(e3);
                } catch (IllegalArgumentException e4) {
                  error2 = e4;
                  break thirdSwitchFailed;
                }
              }
              try {
                try {
                  if (!checked) {
                    break thirdCase3;
                  }
                  break third;
                } catch (IllegalArgumentException e3) {
                  error2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                error1 = e3;
                break thirdFailed;
              }
            }
            try {
              throw a(error2);
            } catch (IllegalArgumentException e3) {
              error1 = e3;
              break thirdFailed;
            }
          }
          try {
            try {
              args[2] = d(1952156580 + (char) -21467, -1952156580 + -(char) -27683, (int) key);
              if (!checked) {
                break thirdCase5;
              }
              break third;
            } catch (IllegalArgumentException e2) {
              error1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            error = e2;
            throw a(error);
          }
        }
        try {
          throw a(error1);
        } catch (IllegalArgumentException e2) {
          error = e2;
          throw a(error);
        }
      }
      try {
        args[2] = d(1952156580 + (char) -21468, -1952156580 + -(char) -17292, (int) key);
        break third;
      } catch (IllegalArgumentException e1) {
        error = e1;
      }
      throw a(error);
    }
    RuntimeException failure;
    created: {
      String message;
      try {
        // String.format fills the chosen format from the slots; an IllegalArgumentException it
        // raises, such as a format error, passes through a unchanged.
        message = String.format(format, args);
        // Codes 1, 2 and 4 raise IllegalStateException and every other code
        // IllegalArgumentException; for code 0 from the constructor with the flag true that means
        // the second format, three default strings and IllegalArgumentException.
        switch (code) {
          case 1:
          case 2:
          case 4:
            break;
          default:
            failure = new IllegalArgumentException(message);
            break created;
        }
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
      failure = new IllegalStateException(message);
    }
    // The exception is always thrown here, so no call to w ever returns.
    throw failure;
  }

  /**
   * The 18 encoded entries, filled once by the static block and only read afterwards.
   */
  private static final String[] g;
  /**
   * Decoded strings cached by d at the same index as in g; an entry stays null until its first
   * lookup.
   */
  private static final String[] i;

  // Fills the encoded string table read by d
  static {
    // Each source string is a run of chunks, each chunk preceded by one char that gives its
    // length; the length of the very first chunk of each source is fixed in code instead, 31 for
    // the first and 21 for the second.
    String[] table = new String[18];
    int count = 0;
    String source = "";
    int sourceLength = ""
            .length();
    char partLength = '\u001f';
    int position = -1;
    // The outer loop does one pass per chunk of the first source, each with salt 96.
    outer: while (true) {
      int salt = 96;
      position++;
      String part = source.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int ready;
        // ready switches between checking for the end of the chunk and XOR-ing its next char.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltValue = saltCopy;
            limit = limitCopy;
            // Once every char of the chunk is done, the chunk is interned and stored at the next
            // table slot.
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              // Stage -1 covers the first source and stage 0 the second. When the first runs out,
              // the loop moves to the second source with salt 12 and a first length of 21; when
              // the second runs out, the table is published to g and i is allocated.
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((position += partLength) < sourceLength) {
                    partLength = source.charAt(position);
                    break;
                  }
                  g = table;
                  i = new String[18];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((position += partLength) < sourceLength) {
                    partLength = source.charAt(position);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                          .length();
                  partLength = '\u0015';
                  position = -1;
                  break;
              }
              salt = 12;
              position++;
              part = source.substring(position, position + partLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mixSalt = saltCopy;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] targetChars = target;
            int charIndex = targetIndex;
            int currentSalt = mixSalt;
            char current = target[targetIndex];
            int mask;
            // Each char is XORed with salt ^ mask, the mask cycling every 7 positions through 118,
            // 15, 74, 17, 43, 5 and 98; with salt 96 at position 0 the char is XORed with 96 ^ 118
            // = 22.
            switch (index % 7) {
              case 0:
                mask = 118;
                break;
              case 1:
                mask = 15;
                break;
              case 2:
                mask = 74;
                break;
              case 3:
                mask = 17;
                break;
              case 4:
                mask = 43;
                break;
              case 5:
                mask = 5;
                break;
              default:
                mask = 98;
                break;
            }
            targetChars[charIndex] = (char) (current ^ (currentSalt ^ mask));
            index++;
            // Salt is 96 or 12 here, never 0, so control goes back to the end test after each
            // char.
            if (saltCopy != 0) {
              ready = 1;
              break;
            }
            mixSalt = saltCopy;
            target = buffer;
            targetIndex = saltCopy;
          }
        }
      }
    }
  }

  // Decodes an entry of the string table once and caches it
  private static String d(int operand1, int operand2, int key) {
    // The slot index is the low 16 bits of operand1 ^ key ^ 0xffffe590 and must fall in 0-17,
    // because g and i have 18 slots and any other value throws ArrayIndexOutOfBoundsException.
    int idx = (operand1 ^ key ^ 0xffffe590) & 65535;
    // Decoding happens once per slot; later calls with the same index return the cached string
    // without touching g.
    if (B.i[idx] == null) {
      char[] chars = g[idx].toCharArray();
      int seed = 211;
      // The low byte of the first encoded char picks a seed from this table; a byte of 255 matches
      // no case and keeps the starting value 211.
      switch (((int) chars[0]) & 255) {
        case 0:
          seed = 252;
          break;
        case 1:
          seed = 42;
          break;
        case 2:
          seed = 165;
          break;
        case 3:
          seed = 44;
          break;
        case 4:
          seed = 155;
          break;
        case 5:
          seed = 154;
          break;
        case 6:
          seed = 121;
          break;
        case 7:
          seed = 112;
          break;
        case 8:
          seed = 52;
          break;
        case 9:
          seed = 204;
          break;
        case 10:
          seed = 146;
          break;
        case 11:
          seed = 148;
          break;
        case 12:
          seed = 184;
          break;
        case 13:
          seed = 60;
          break;
        case 14:
          seed = 82;
          break;
        case 15:
          seed = 246;
          break;
        case 16:
          seed = 207;
          break;
        case 17:
          seed = 141;
          break;
        case 18:
          seed = 86;
          break;
        case 19:
          seed = 159;
          break;
        case 20:
          seed = 200;
          break;
        case 21:
          seed = 174;
          break;
        case 22:
          seed = 29;
          break;
        case 23:
          seed = 168;
          break;
        case 24:
          seed = 173;
          break;
        case 25:
          seed = 32;
          break;
        case 26:
          seed = 85;
          break;
        case 27:
          seed = 143;
          break;
        case 28:
          seed = 187;
          break;
        case 29:
          seed = 134;
          break;
        case 30:
          seed = 87;
          break;
        case 31:
          seed = 137;
          break;
        case 32:
          seed = 96;
          break;
        case 33:
          seed = 102;
          break;
        case 34:
          seed = 33;
          break;
        case 35:
          seed = 116;
          break;
        case 36:
          seed = 55;
          break;
        case 37:
          seed = 191;
          break;
        case 38:
          seed = 107;
          break;
        case 39:
          seed = 79;
          break;
        case 40:
          seed = 39;
          break;
        case 41:
          seed = 250;
          break;
        case 42:
          seed = 66;
          break;
        case 43:
          seed = 30;
          break;
        case 44:
          seed = 51;
          break;
        case 45:
          seed = 118;
          break;
        case 46:
          seed = 126;
          break;
        case 47:
          seed = 135;
          break;
        case 48:
          seed = 57;
          break;
        case 49:
          seed = 167;
          break;
        case 50:
          seed = 104;
          break;
        case 51:
          seed = 2;
          break;
        case 52:
          seed = 103;
          break;
        case 53:
          seed = 65;
          break;
        case 54:
          seed = 244;
          break;
        case 55:
          seed = 215;
          break;
        case 56:
          seed = 172;
          break;
        case 57:
          seed = 151;
          break;
        case 58:
          seed = 249;
          break;
        case 59:
          seed = 75;
          break;
        case 60:
          seed = 3;
          break;
        case 61:
          seed = 170;
          break;
        case 62:
          seed = 54;
          break;
        case 63:
          seed = 228;
          break;
        case 64:
          seed = 9;
          break;
        case 65:
          seed = 45;
          break;
        case 66:
          seed = 81;
          break;
        case 67:
          seed = 84;
          break;
        case 68:
          seed = 11;
          break;
        case 69:
          seed = 49;
          break;
        case 70:
          seed = 117;
          break;
        case 71:
          seed = 188;
          break;
        case 72:
          seed = 6;
          break;
        case 73:
          seed = 194;
          break;
        case 74:
          seed = 108;
          break;
        case 75:
          seed = 186;
          break;
        case 76:
          seed = 53;
          break;
        case 77:
          seed = 25;
          break;
        case 78:
          seed = 239;
          break;
        case 79:
          seed = 140;
          break;
        case 80:
          seed = 120;
          break;
        case 81:
          seed = 139;
          break;
        case 82:
          seed = 128;
          break;
        case 83:
          seed = 213;
          break;
        case 84:
          seed = 235;
          break;
        case 85:
          seed = 125;
          break;
        case 86:
          seed = 189;
          break;
        case 87:
          seed = 166;
          break;
        case 88:
          seed = 91;
          break;
        case 89:
          seed = 130;
          break;
        case 90:
          seed = 114;
          break;
        case 91:
          seed = 156;
          break;
        case 92:
          seed = 132;
          break;
        case 93:
          seed = 236;
          break;
        case 94:
          seed = 19;
          break;
        case 95:
          seed = 119;
          break;
        case 96:
          seed = 14;
          break;
        case 97:
          seed = 133;
          break;
        case 98:
          seed = 201;
          break;
        case 99:
          seed = 46;
          break;
        case 100:
          seed = 47;
          break;
        case 101:
          seed = 77;
          break;
        case 102:
          seed = 113;
          break;
        case 103:
          seed = 100;
          break;
        case 104:
          seed = 224;
          break;
        case 105:
          seed = 221;
          break;
        case 106:
          seed = 12;
          break;
        case 107:
          seed = 171;
          break;
        case 108:
          seed = 123;
          break;
        case 109:
          seed = 229;
          break;
        case 110:
          seed = 99;
          break;
        case 111:
          seed = 111;
          break;
        case 112:
          seed = 160;
          break;
        case 113:
          seed = 127;
          break;
        case 114:
          seed = 72;
          break;
        case 115:
          seed = 197;
          break;
        case 116:
          seed = 138;
          break;
        case 117:
          seed = 61;
          break;
        case 118:
          seed = 237;
          break;
        case 119:
          seed = 214;
          break;
        case 120:
          seed = 193;
          break;
        case 121:
          seed = 92;
          break;
        case 122:
          seed = 161;
          break;
        case 123:
          seed = 175;
          break;
        case 124:
          seed = 150;
          break;
        case 125:
          seed = 251;
          break;
        case 126:
          seed = 238;
          break;
        case 127:
          seed = 56;
          break;
        case 128:
          seed = 34;
          break;
        case 129:
          seed = 190;
          break;
        case 130:
          seed = 89;
          break;
        case 131:
          seed = 4;
          break;
        case 132:
          seed = 106;
          break;
        case 133:
          seed = 192;
          break;
        case 134:
          seed = 153;
          break;
        case 135:
          seed = 71;
          break;
        case 136:
          seed = 8;
          break;
        case 137:
          seed = 22;
          break;
        case 138:
          seed = 210;
          break;
        case 139:
          seed = 41;
          break;
        case 140:
          seed = 88;
          break;
        case 141:
          seed = 101;
          break;
        case 142:
          seed = 243;
          break;
        case 143:
          seed = 13;
          break;
        case 144:
          seed = 40;
          break;
        case 145:
          seed = 240;
          break;
        case 146:
          seed = 202;
          break;
        case 147:
          seed = 109;
          break;
        case 148:
          seed = 21;
          break;
        case 149:
          seed = 48;
          break;
        case 150:
          seed = 0;
          break;
        case 151:
          seed = 31;
          break;
        case 152:
          seed = 35;
          break;
        case 153:
          seed = 212;
          break;
        case 154:
          seed = 203;
          break;
        case 155:
          seed = 217;
          break;
        case 156:
          seed = 196;
          break;
        case 157:
          seed = 209;
          break;
        case 158:
          seed = 226;
          break;
        case 159:
          seed = 7;
          break;
        case 160:
          seed = 95;
          break;
        case 161:
          seed = 178;
          break;
        case 162:
          seed = 68;
          break;
        case 163:
          seed = 199;
          break;
        case 164:
          seed = 144;
          break;
        case 165:
          seed = 206;
          break;
        case 166:
          seed = 222;
          break;
        case 167:
          seed = 255;
          break;
        case 168:
          seed = 208;
          break;
        case 169:
          seed = 94;
          break;
        case 170:
          seed = 185;
          break;
        case 171:
          seed = 223;
          break;
        case 172:
          seed = 219;
          break;
        case 173:
          seed = 233;
          break;
        case 174:
          seed = 124;
          break;
        case 175:
          seed = 182;
          break;
        case 176:
          seed = 67;
          break;
        case 177:
          seed = 218;
          break;
        case 178:
          seed = 230;
          break;
        case 179:
          seed = 157;
          break;
        case 180:
          seed = 62;
          break;
        case 181:
          seed = 225;
          break;
        case 182:
          seed = 195;
          break;
        case 183:
          seed = 122;
          break;
        case 184:
          seed = 232;
          break;
        case 185:
          seed = 17;
          break;
        case 186:
          seed = 74;
          break;
        case 187:
          seed = 105;
          break;
        case 188:
          seed = 58;
          break;
        case 189:
          seed = 98;
          break;
        case 190:
          seed = 83;
          break;
        case 191:
          seed = 181;
          break;
        case 192:
          seed = 63;
          break;
        case 193:
          seed = 163;
          break;
        case 194:
          seed = 36;
          break;
        case 195:
          seed = 27;
          break;
        case 196:
          seed = 37;
          break;
        case 197:
          seed = 110;
          break;
        case 198:
          seed = 136;
          break;
        case 199:
          seed = 183;
          break;
        case 200:
          seed = 97;
          break;
        case 201:
          seed = 59;
          break;
        case 202:
          seed = 177;
          break;
        case 203:
          seed = 115;
          break;
        case 204:
          seed = 158;
          break;
        case 205:
          seed = 15;
          break;
        case 206:
          seed = 176;
          break;
        case 207:
          seed = 253;
          break;
        case 208:
          seed = 10;
          break;
        case 209:
          seed = 90;
          break;
        case 210:
          seed = 245;
          break;
        case 211:
          seed = 142;
          break;
        case 212:
          seed = 145;
          break;
        case 213:
          seed = 248;
          break;
        case 214:
          seed = 16;
          break;
        case 215:
          seed = 147;
          break;
        case 216:
          seed = 242;
          break;
        case 217:
          seed = 26;
          break;
        case 218:
          seed = 1;
          break;
        case 219:
          seed = 76;
          break;
        case 220:
          seed = 198;
          break;
        case 221:
          seed = 254;
          break;
        case 222:
          seed = 23;
          break;
        case 223:
          seed = 149;
          break;
        case 224:
          seed = 179;
          break;
        case 225:
          seed = 241;
          break;
        case 226:
          seed = 18;
          break;
        case 227:
          seed = 43;
          break;
        case 228:
          seed = 70;
          break;
        case 229:
          seed = 69;
          break;
        case 230:
          seed = 5;
          break;
        case 231:
          seed = 234;
          break;
        case 232:
          seed = 129;
          break;
        case 233:
          seed = 164;
          break;
        case 234:
          seed = 20;
          break;
        case 235:
          seed = 227;
          break;
        case 236:
          seed = 50;
          break;
        case 237:
          seed = 152;
          break;
        case 238:
          seed = 80;
          break;
        case 239:
          seed = 38;
          break;
        case 240:
          seed = 64;
          break;
        case 241:
          seed = 78;
          break;
        case 242:
          seed = 28;
          break;
        case 243:
          seed = 93;
          break;
        case 244:
          seed = 216;
          break;
        case 245:
          seed = 180;
          break;
        case 246:
          seed = 247;
          break;
        case 247:
          seed = 24;
          break;
        case 248:
          seed = 73;
          break;
        case 249:
          seed = 169;
          break;
        case 250:
          seed = 205;
          break;
        case 251:
          seed = 220;
          break;
        case 252:
          seed = 162;
          break;
        case 253:
          seed = 231;
          break;
        case 254:
          seed = 131;
          break;
      }
      // Two 8-bit keys come from operand2 ^ key: its low byte minus the seed and its next byte
      // minus the seed, each wrapped into 0-255. For mixed 0x1234 and seed 211: 0x34 = 52 gives 52
      // - 211 + 256 = 97, and 0x12 = 18 gives 18 - 211 + 256 = 63.
      int mixed = operand2 ^ key;
      int keyAcc1 = (mixed & 255) - seed;
      if (keyAcc1 < 0) keyAcc1 += 256;
      int keyAcc2 = ((mixed & 65535) >>> 8) - seed;
      if (keyAcc2 < 0) keyAcc2 += 256;
      // Even positions use the first key and odd ones the second; after each char its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so each output depends
      // on all earlier chars of the same parity. Key 97 (01100001) rotates to 44 (00101100) before
      // that XOR.
      for (int pos = 0; pos < chars.length; ++pos) {
        char encodedChar = chars[pos];
        switch (pos % 2) {
          case 0:
            chars[pos] = (char) (encodedChar ^ keyAcc1);
            keyAcc1 = ((keyAcc1 >>> 3 | keyAcc1 << 5) ^ chars[pos]) & 255;
            break;
          case 1:
            chars[pos] = (char) (encodedChar ^ keyAcc2);
            keyAcc2 = ((keyAcc2 >>> 3 | keyAcc2 << 5) ^ chars[pos]) & 255;
            break;
        }
      }
      // Interning lets repeated lookups of a slot share one String instance.
      B.i[idx] = new String(chars).intern();
    }
    return B.i[idx];
  }

  /**
   * Returns its argument unchanged, so throw a(e) rethrows the original exception.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased, so any Throwable, checked or not, is thrown as it is; callers write
    // throw rethrow$(...) so the compiler treats that path as ending, and the method itself never
    // returns normally.
    throw (T) thrown;
  }
}
