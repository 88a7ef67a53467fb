/*
 * Builds a banner panel showing an HTML description, a meta-info component, a list of option check
 * boxes and a card holding one button, and arranges them with GroupLayout. Most work goes through
 * ReflectionHelper: a long key together with the parameter x picks a Method or Field, and argument
 * arrays are built from seeds made by XOR-ing x with fixed constants. Each reflective call unwraps
 * InvocationTargetException to rethrow the real cause, and sneakyThrow lets any Throwable leave
 * methods that declare none. String arguments come from decodeString, which reads the table filled
 * by the static initializer and caches each entry after its first use.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ComponentFactory;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.Diagnostics;
import com.intellij.ide.actionsupport.LayoutContext;
import com.intellij.ide.actionsupport.NodeListener;
import com.intellij.ide.actionsupport.OptionValue;
import com.intellij.ide.actionsupport.Selection;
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
 * Banner panel typed on NodeListener; instance state is read back through ReflectionHelper.field
 * lookups rather than direct field access, so the field keys below must match what the supertype
 * stores.
 */
class DataSharingPanel extends EditorBannerPanel<NodeListener> {

  /**
   * Runs the null check inside the super(...) argument because nothing may execute before the
   * superclass constructor; a null listener therefore fails before any panel state exists.
   */
  DataSharingPanel(@NotNull NodeListener listener, long x) {
    // The message arguments are three slices of x ^ 0x7F5B248E99EFL: the top 8 bits, the next 32
    // bits and the low 24 bits. For v = 0x0102030405060708, v >>> 56 is 0x01, v << 8 >>> 32 is
    // 0x02030405 and v << 40 >>> 40 is 0x060708.
    super(
      checkListener(listener),
      x ^ 0xD7D065DF2C4L,
      ComponentFactory.message((byte) ((x ^ 0x7F5B248E99EFL) >>> 56), (int) ((x ^ 0x7F5B248E99EFL) << 8 >>> 32), decodeString(962709150 - (char) -5194, -962709150 - -(char) -7902, (int) x), (int) ((x ^ 0x7F5B248E99EFL) << 40 >>> 40), new Object[0])
    );
  }

  /**
   * Order matters here: child components are created first, listeners that capture the card panel
   * and the button are registered next, and the GroupLayout is installed last, once every child
   * has been added to both groups.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long x) {
    // Any Throwable from the reflective steps, checked or not, is caught at the end of this block
    // and rethrown unchanged through sneakyThrow.
    try {
      // Every seed is x XOR-ed with its own constant, so one x yields a distinct argument for each
      // reflective call below.
      long panelSeed = x ^ 0x1D1E3DB7F1B4L;
      long messageSeed = x ^ 0x53EB884FAAF8L;
      // messageSeed is split the same way as in the constructor (top byte, middle 32 bits, low 24
      // bits); the four text lookups below all reuse these three parts.
      int messageByte = (int) (messageSeed >>> 56);
      int messageMid = (int) (messageSeed << 8 >>> 32);
      int messageLow = (int) (messageSeed << 40 >>> 40);
      long metaInfoSeed = x ^ 0x7859b1850834L;
      long optionsSeed = x ^ 0x4bd221f307caL;
      long buttonSeed = x ^ 0x10e9386753a2L;
      // buttonSeed is sliced the same way and passed only to the button factory call.
      int buttonByte = (int) (buttonSeed >>> 56);
      int buttonMid = (int) (buttonSeed << 8 >>> 32);
      int buttonLow = (int) (buttonSeed << 40 >>> 40);
      long buttonPanelSeed = x ^ 0x7e0bb13d3c76L;
      long cardSeed = x ^ 0x669d3a241f5cL;
      long listenerSeed = x ^ 0x5678fc12af73L;
      long registerSeed = x ^ 0x4d2191b0da43L;
      Object[] panelArgs = ReflectionHelper.args(panelSeed);
      Method createPanel = ReflectionHelper.method(-988189948673088312L, x);
      JBPanel panel;
      try {
        // Invoking with a null target means the resolved method must be static; an instance method
        // would make invoke throw NullPointerException.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the exception the target method itself threw, not the reflective wrapper, so
        // callers see the original type and message.
        throw e.getTargetException();
      }
      JBPanel contentPanel = panel;

      // The horizontal group is a LEADING parallel group, so every child is left-aligned in one
      // column; the vertical group stacks them in the order they are added.
      GroupLayout layout = new GroupLayout(contentPanel);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // The editor kit has to be set before setText, because setEditorKit installs a fresh
      // document and would discard text set earlier; the kit built from the default style sheet
      // styles the HTML description.
      descriptionPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());

      Object[] descriptionArgs = ReflectionHelper.args((byte) messageByte, messageMid, decodeString(-1784518050 + -(char) -32672, -1784518050 - 30321, (int) x), messageLow, new Object[0]);
      // The same method key is used for the description, the button text, the card text and the
      // card note; only the decoded string argument differs between the four lookups.
      Method descriptionMethod = ReflectionHelper.method(-1076289559487644751L, x);
      String description;
      try {
        description = (String) descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      descriptionPane.setText(description);

      // The instance field is read through a key and cast to NodeListener; a value of any other
      // type makes this cast throw ClassCastException.
      Object[] metaInfoArgs = ReflectionHelper.args(metaInfoSeed, (NodeListener) ReflectionHelper.field(-988182399445302032L, x).get(this));
      Method metaInfoMethod = ReflectionHelper.method(-973204743477030144L, x);
      JComponent component;
      try {
        component = (JComponent) metaInfoMethod.invoke(null, metaInfoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent metaInfoTextPanel = component;

      Object[] optionsArgs = ReflectionHelper.args(optionsSeed);
      Method optionsMethod = ReflectionHelper.method(-973273737260112286L, x);
      JComponent component2;
      try {
        // Invoked on this rather than null, so the resolved options method must be an instance
        // method available on this class or a supertype.
        component2 = (JComponent) optionsMethod.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent optionsList = component2;

      Object[] buttonTextArgs = ReflectionHelper.args((byte) messageByte, messageMid, decodeString(-1784518050 + -(char) -32671, -1784518050 + -(char) -18896, (int) x), messageLow, new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(-1076289559487644751L, x);
      // Left as Object because it is only passed on as an argument to the button factory.
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Besides the text and the three buttonSeed slices, the factory receives another instance
      // field value, read by a different key from the one used for the listener.
      Object[] buttonArgs = ReflectionHelper.args(buttonText, (byte) buttonByte, buttonMid, ReflectionHelper.field(-988456331395284580L, x).get(this), buttonLow);
      Method buttonMethod = ReflectionHelper.method(-977131913108513898L, x);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton setPrivacyPolicyButton = button;

      // The button is wrapped in a one-element JComponent array, the shape the button-panel
      // factory expects for its component list.
      Object[] buttonPanelArgs = ReflectionHelper.args(buttonPanelSeed, new JComponent[]{setPrivacyPolicyButton});
      Method buttonPanelMethod = ReflectionHelper.method(-972899229811086502L, x);
      JComponent component3;
      try {
        component3 = (JComponent) buttonPanelMethod.invoke(null, buttonPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent buttonPanel = component3;
      // JBUI.Borders.emptyTop scales the 18-pixel gap for the display, separating the button row
      // from the content above it.
      buttonPanel.setBorder(JBUI.Borders.emptyTop(18));
      // Reads the same field key as the NodeListener lookups, but casts it to LayoutContext; both
      // casts succeed only if the stored object implements both types.
      LayoutContext context = (LayoutContext) ReflectionHelper.field(-988182399445302032L, x).get(this);
      Object[] cardTextArgs = ReflectionHelper.args((byte) messageByte, messageMid, decodeString(-1784518050 + -(char) -32670, -1784518050 - 32018, (int) x), messageLow, new Object[0]);
      Method cardTextMethod = ReflectionHelper.method(-1076289559487644751L, x);
      Object cardText;
      try {
        cardText = cardTextMethod.invoke(null, cardTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] cardNoteArgs = ReflectionHelper.args((byte) messageByte, messageMid, decodeString(-1784518050 + -(char) -32669, 1784518050 + (char) -23606, (int) x), messageLow, new Object[0]);
      Method cardNoteMethod = ReflectionHelper.method(-1076289559487644751L, x);
      Object cardNote;
      try {
        cardNote = cardNoteMethod.invoke(null, cardNoteArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes the layout context, the button panel, the card text and note, two true flags, a
      // null and a false to the card factory; the card therefore holds the button panel built
      // above.
      Object[] cardArgs = ReflectionHelper.args(cardSeed, context, buttonPanel, cardText, true, cardNote, true, null, false);
      Method cardMethod = ReflectionHelper.method(-988374139792795451L, x);
      CardPanel cardPanel;
      try {
        // Like the options lookup, the card factory is invoked on this, so it resolves to an
        // instance method.
        cardPanel = (CardPanel) cardMethod.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The card panel is captured by the lambda below, so these listeners can only be registered
      // after the card exists.
      NodeListener toggleListener = (NodeListener) ReflectionHelper.field(-988182399445302032L, x).get(this);
      // The lambda forwards each Boolean it receives to updateCardToggle, so changes reported
      // through the listener keep the card's toggle in step.
      Object[] toggleListenerArgs = ReflectionHelper.args(listenerSeed, ReflectionHelper.field(-973053917276724123L, x).get(null), (Consumer<Boolean>) value -> DataSharingPanel.this.updateCardToggle(cardPanel, value));
      // The same method key and listenerSeed are used for both registrations; only the static
      // field read as the second argument and the callback differ.
      Method addToggleListener = ReflectionHelper.method(-991076948030733703L, x);
      try {
        addToggleListener.invoke(toggleListener, toggleListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      NodeListener buttonListener = (NodeListener) ReflectionHelper.field(-988182399445302032L, x).get(this);
      // The second callback enables or disables the button with the Boolean it receives.
      Object[] buttonListenerArgs = ReflectionHelper.args(listenerSeed, ReflectionHelper.field(-972983181128459824L, x).get(null), (Consumer<Boolean>) enabled -> setPrivacyPolicyButton.setEnabled(enabled));
      Method addButtonListener = ReflectionHelper.method(-991076948030733703L, x);
      try {
        addButtonListener.invoke(buttonListener, buttonListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ActionListener cannot throw checked exceptions, so the handler catches every Throwable and
      // rethrows it through sneakyThrow.
      setPrivacyPolicyButton.addActionListener(event -> {
        try {
          // A fixed key replaces x here, so the lookups made on a press do not depend on the x
          // passed to createContentPanel.
          long lambdaKey = 46194902750171L;
          long pressSeed = lambdaKey ^ 0x65CF6C291F4CL;
          NodeListener pressedListener = (NodeListener) ReflectionHelper.field(-3384667966189590594L, lambdaKey).get(this);
          Object[] pressArgs = ReflectionHelper.args(pressSeed);
          Method onPressed = ReflectionHelper.method(-3371185628895124408L, lambdaKey);
          try {
            // On each press, calls the resolved method on the listener read from the instance
            // field, with a single seed argument.
            onPressed.invoke(pressedListener, pressArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] registerArgs = ReflectionHelper.args(registerSeed, setPrivacyPolicyButton);
      Method registerMethod = ReflectionHelper.method(-972789691302931677L, x);
      try {
        // Hands the button to an instance method of this panel after its action listener is in
        // place.
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each child must be in both the horizontal and the vertical group; GroupLayout rejects a
      // component that appears in only one.
      hGroup.addComponent(descriptionPane).addComponent(metaInfoTextPanel).addComponent(optionsList).addComponent(cardPanel);
      // Sizes -1, -1, -2 mean default minimum, default preferred and preferred maximum, so the
      // description and the card never stretch vertically; the final 0..32767 gap takes any extra
      // height, keeping content at the top. The 26 and 8 pixel gaps go through JBUI.scale.
      vGroup.addComponent(descriptionPane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(metaInfoTextPanel).addGap(JBUI.scale(26)).addComponent(optionsList).addGap(JBUI.scale(8)).addComponent(cardPanel, -1, -1, -2).addGap(0, 0, 32767);
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      // The groups are set on the layout before it is installed, so the panel's first layout pass
      // already has both axes.
      contentPanel.setLayout(layout);
      if (x >= 0L && contentPanel == null) {
        Object[] failArgs = ReflectionHelper.args(1);
        Method failMethod = ReflectionHelper.method(-973817878579526849L, x);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return contentPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Pushes one Boolean into the card's toggle: fetches the toggle from the card panel, then calls
   * its value setter with the Boolean as its only argument.
   */
  private void updateCardToggle(CardPanel cardPanel, boolean value) {
    try {
      // A fixed key replaces x because the method is reached from a listener callback that has no
      // x to pass.
      long lambdaKey = 130330141236111L;
      Object[] toggleArgs = ReflectionHelper.args(lambdaKey ^ 0x75032a63dd07L);
      Method getToggle = ReflectionHelper.method(-7399243536254408782L, lambdaKey);
      Object result;
      try {
        result = getToggle.invoke(cardPanel, toggleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast assumes the getter returns a CardToggle; anything else throws ClassCastException,
      // which is rethrown unchanged.
      CardToggle toggle = (CardToggle) result;

      Object[] valueArgs = ReflectionHelper.args(value);
      Method setValue = ReflectionHelper.method(-7394051142274793317L, lambdaKey);
      try {
        setValue.invoke(toggle, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a bold title followed by one check box per option read from the listener, stacked
   * vertically with related gaps and left-aligned.
   */
  @NotNull
  private JComponent buildCategoryPanel(long x) {
    try {
      long panelSeed = x ^ 0x56cc1c44f67eL;
      long titleSeed = x ^ 0x1839a9bcad32L;
      int titleByte = (int) (titleSeed >>> 56);
      int titleMid = (int) (titleSeed << 8 >>> 32);
      int titleLow = (int) (titleSeed << 40 >>> 40);
      long optionsSeed = x ^ 0x51516835dc96L;
      Object[] panelArgs = ReflectionHelper.args(panelSeed);
      Method createPanel = ReflectionHelper.method(-755630947729562878L, x);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel categoryPanel = panel;

      // The flags value steers both loops below; the comments there trace the path taken when it
      // is null and x is positive.
      Application2[] flags = ControlState.current();
      GroupLayout layout = new GroupLayout(categoryPanel);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      Object[] titleArgs = ReflectionHelper.args((byte) titleByte, titleMid, decodeString(-1269675090 - -(char) -23934, -1269675090 - -26039, (int) x), titleLow, new Object[0]);
      Method titleMethod = ReflectionHelper.method(-659201702842991493L, x);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title goes into the horizontal group before the loops; its place in the vertical group
      // is set only after the first loop has run, so it sits above every check box.
      JLabel titleLabel = new JLabel(title);
      titleLabel.setFont(JBFont.regular().asBold());

      NodeListener listener = (NodeListener) ReflectionHelper.field(-755744344816352454L, x).get(this);
      Object[] optionsArgs = ReflectionHelper.args(optionsSeed, ReflectionHelper.field(-740842165505181962L, x).get(null));
      Method optionsMethod = ReflectionHelper.method(-723335401928587077L, x);
      Object options;
      try {
        options = optionsMethod.invoke(listener, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map builds a new list by calling toCheckBox on each option in order, so the
      // boxes keep the order of the options collection.
      List checkBoxList = ContainerUtil.map((Collection) options, item -> toCheckBox((Selection) item));

      hGroup.addComponent(titleLabel);
      // Iteration runs through reflectively resolved iterator, hasNext and next methods rather
      // than a for-each loop.
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-709231474909508676L, x);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(checkBoxList, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object secondPass;
      // With null flags and x above zero, this loop adds every check box to the horizontal group;
      // when hasNext turns false it adds the title to the vertical group, takes a fresh iterator
      // over the same list and stops.
      for (; ; ) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-705408894430759731L, x);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With an empty options list, the first check already returns false: only the title is
        // placed, and the second loop finds nothing.
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-705871696838850702L, x);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JCheckBox optionCheckBox = (JCheckBox) next;

          hGroup.addComponent(optionCheckBox);
          secondPass = flags;
          // x at or below zero leaves this loop right after the first check box, taking the flags
          // value as the second-pass value.
          if (x <= 0L) {
            break;
          }
          if (flags == null) {
            continue;
          }
        } else {
          vGroup.addComponent(titleLabel);
        }
        // A fresh iterator is required because the first loop used up its own.
        Object[] secondIteratorArgs = ReflectionHelper.noArgs();
        Method secondIteratorMethod = ReflectionHelper.method(-709231474909508676L, x);
        try {
          secondPass = secondIteratorMethod.invoke(checkBoxList, secondIteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }
      Iterator secondIterator = (Iterator) secondPass;
      // Adds each check box below the title with a RELATED preferred gap and installs the layout
      // once the iterator runs out; the layout is set only on that exit.
      for (; ; ) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-705408894430759731L, x);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(secondIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);
          categoryPanel.setLayout(layout);
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-705871696838850702L, x);
        Object next;
        try {
          next = nextMethod.invoke(secondIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox optionCheckBox = (JCheckBox) next;

        vGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        vGroup.addComponent(optionCheckBox);
        // With null flags and positive x neither condition holds, so the loop goes through every
        // remaining check box.
        if (x <= 0L || flags != null) {
          break;
        }
      }
      if (x >= 0L && categoryPanel == null) {
        Object[] failArgs = ReflectionHelper.args(2);
        Method failMethod = ReflectionHelper.method(-741398359941266187L, x);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return categoryPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes one check box for an option: its label comes from the selection, its initial state from
   * whether the listener's selected set contains the selection, and clicks report the new state
   * back to the listener.
   */
  @NotNull
  private JCheckBox buildCheckBox(@NotNull long x, @NotNull Selection selection) {
    try {
      long checkBoxSeed = x ^ 0x1A2FB8BB9F1AL;
      long selectedSeed = x ^ 0x5B22CD77C950L;
      Application2[] flags = ControlState.current();
      // With null flags, a null selection is reported through the failure call with index 3 before
      // the selection is used.
      if (flags == null) {
        if (selection == null) {
          Object[] failArgs = ReflectionHelper.args(3);
          Method failMethod = ReflectionHelper.method(-2274304149465673421L, x);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] labelArgs = ReflectionHelper.noArgs();
      Method labelMethod = ReflectionHelper.method(-2274047954469811780L, x);
      Object label;
      try {
        // The label is read from the selection itself and passed unchanged to the check-box
        // factory with checkBoxSeed.
        label = labelMethod.invoke(selection, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxSeed, label);
      Method checkBoxMethod = ReflectionHelper.method(-2274136597405468590L, x);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox optionCheckBox = checkBox;

      NodeListener listener = (NodeListener) ReflectionHelper.field(-2286415779476531460L, x).get(this);
      // Asks the listener for the set of selected options, passing selectedSeed and a static field
      // value.
      Object[] selectedArgs = ReflectionHelper.args(selectedSeed, ReflectionHelper.field(-2274192945404891368L, x).get(null));
      Method selectedMethod = ReflectionHelper.method(-2292270382400987779L, x);
      Object selected;
      try {
        selected = selectedMethod.invoke(listener, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set selectedOptions = (Set) selected;
      Object[] containsArgs = ReflectionHelper.args(selection);
      Method containsMethod = ReflectionHelper.method(-2022987048773378473L, x);
      int selectedState;
      try {
        // Maps Set.contains to 1 or 0; the selection is the exact element looked up, so membership
        // depends on the set's equality rules for that type.
        selectedState = ((Boolean) containsMethod.invoke(selectedOptions, containsArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        // The initial state is set before the action listener is attached, so it is not reported
        // as a user change.
        optionCheckBox.setSelected(selectedState != 0);
        // Registered on the same object held in optionCheckBox; the handler reads isSelected()
        // when the event fires, so it reports the state after the click.
        checkBox.addActionListener(event -> {
          try {
            // Uses a fixed key in place of x, as the other event handlers in this class do.
            long lambdaKey = 24834034392811L;
            long changeSeed = lambdaKey ^ 0x2C248B77AFD0L;
            NodeListener changedListener = (NodeListener) ReflectionHelper.field(6644783071221033614L, lambdaKey).get(this);
            // Sends the selection, its new checked state and a seed derived from the fixed key.
            Object[] changeArgs = ReflectionHelper.args(selection, checkBox.isSelected(), changeSeed);
            Method onSelectionChanged = ReflectionHelper.method(6629558486841559364L, lambdaKey);
            try {
              onSelectionChanged.invoke(changedListener, changeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        optionCheckBox = checkBox;
        // Returns here when the factory produced a box; the code below runs only when it returned
        // null, with 4 as the failure index.
        if (optionCheckBox != null) {
          return optionCheckBox;
        }
        selectedState = 4;
      }

      Object[] failArgs = ReflectionHelper.args(selectedState);
      Method failMethod = ReflectionHelper.method(-2274304149465673421L, x);
      try {
        failMethod.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return optionCheckBox;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Static: reads one option value from the listener, with a seed and a static field value as
   * arguments, and returns it wrapped in a Diagnostics component built with a second seed.
   */
  @NotNull
  private static JComponent createWrapper(@NotNull long x, @NotNull NodeListener listener) {
    try {
      long optionSeed = x ^ 0x62DAF843D368L;
      long wrapperSeed = x ^ 0x42E5D76F74E2L;
      // A null listener is reported through the failure call with index 5 before it is used as an
      // invocation target.
      if (listener == null) {
        Object[] failArgs = ReflectionHelper.args(5);
        Method failMethod = ReflectionHelper.method(-412020450918216949L, x);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] optionArgs = ReflectionHelper.args(optionSeed, ReflectionHelper.field(-411350716950489110L, x).get(null));
      Method optionMethod = ReflectionHelper.method(-430091825858803899L, x);
      Object option;
      try {
        option = optionMethod.invoke(listener, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The option is cast to OptionValue before construction; any other type throws
      // ClassCastException.
      return new Diagnostics((OptionValue) option, wrapperSeed);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Serves as the mapping function for ContainerUtil.map; it invokes on this a method resolved by
   * a fixed key, with the same (long, Selection) argument shape as buildCheckBox.
   */
  private JCheckBox toCheckBox(Selection selection) {
    try {
      long lambdaKey = 107539954940068L;
      Object[] checkBoxArgs = ReflectionHelper.args(lambdaKey ^ 0x715189c0da3dL, selection);
      Method buildMethod = ReflectionHelper.method(4199863452300762726L, lambdaKey);
      try {
        return (JCheckBox) buildMethod.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Static because it runs inside the super(...) call, before the instance exists; fail always
   * throws, so a null listener never reaches the return.
   */
  private static NodeListener checkListener(NodeListener listener) {
    if (listener == null) {
      fail(0);
    }
    return listener;
  }

  // Throws the error reported for a null argument or result; the index selects the message parts.
  private static void fail(int n) {
    // Fixed key for every decodeString call in this method, since no x is passed in.
    long x = 24635520281973L;
    Application2[] flags = ControlState.current();
    String fmt;
    // Indices 1, 2 and 4 share one format string; every other index, including 0, uses the other.
    switch (n) {
      case 1:
      case 2:
      case 4:
        fmt = decodeString(-412084080 + -(char) -23432, -412084080 + -(char) -765, (int) x);
        break;
      default:
        fmt = decodeString(-412084080 + -(char) -23433, 412084080 + (char) -8989, (int) x);
    }

    // With null flags the array has 2 slots for indices 1, 2 and 4 and 3 slots for others; e.g.
    // fail(0) gets 3, fail(4) gets 2.
    int length;
    if (flags != null) {
      length = n;
    } else {
      switch (n) {
        case 1:
        case 2:
        case 4:
          length = 2;
          break;
        default:
          length = 3;
      }
    }
    Object[] args = new Object[length];
    if (flags == null) {
      switch (n) {
        case 1:
        case 2:
        case 4:
          args[0] = decodeString(-412084080 + -(char) -23430, 412084080 + (char) -76, (int) x);
          break;
        case 3:
          args[0] = decodeString(-412084080 + -(char) -23429, -412084080 + -(char) -23683, (int) x);
          break;
        default:
          args[0] = decodeString(-412084080 + -(char) -23431, -412084080 + -(char) -8146, (int) x);
      }
    }
    // The cases fall through only when flags is non-null; with null flags each case writes args[1]
    // once and breaks.
    switch (n) {
      default:
        args[1] = decodeString(-412084080 + -(char) -23428, -412084080 + -(char) -12036, (int) x);
        if (flags == null) {
          break;
        }
      case 1:
        args[1] = decodeString(-412084080 + -(char) -23427, -412084080 + -(char) -16749, (int) x);
        if (flags == null) {
          break;
        }
      case 2:
        args[1] = decodeString(-412084080 + -(char) -23426, -412084080 + -(char) -860, (int) x);
        if (flags == null) {
          break;
        }
      case 4:
        args[1] = decodeString(-412084080 + -(char) -23425, -412215150 - -(char) -1990, (int) x);
    }
    // With null flags, indices 1, 2 and 4 break without touching args[2], which matters because
    // their array has only 2 slots; fail(3) writes args[2] once and breaks.
    switch (n) {
      default:
        args[2] = decodeString(-412084080 + -(char) -23424, 412215150 - (char) -4335, (int) x);
        if (flags == null) {
          break;
        }
      case 1:
      case 2:
      case 4:
        if (flags == null) {
          break;
        }
      case 3:
        args[2] = decodeString(-412084080 + -(char) -23423, 412084080 + (char) -2325, (int) x);
        if (flags == null) {
          break;
        }
      case 5:
        args[2] = decodeString(-412084080 + -(char) -23422, -412084080 + -(char) -3541, (int) x);
    }
    // String.format ignores arguments beyond those the format uses, so an unused trailing element
    // causes no error.
    String str = String.format(fmt, args);
    RuntimeException e;
    // Indices 1, 2 and 4 throw IllegalStateException; all others, including checkListener's 0,
    // throw IllegalArgumentException.
    switch (n) {
      case 1:
      case 2:
      case 4:
        e = new IllegalStateException(str);
        break;
      default:
        e = new IllegalArgumentException(str);
    }

    throw e;
  }

  // Decodes the table entry selected by the keys once and caches the result.
  private static String decodeString(final int x, final int y, final int key) {
    // The XOR of the first key, the third key and 0x196a, cut to 16 bits, must land in 0..17, the
    // size of both tables, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (x ^ key ^ 0x196a) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first char selects the starting shift; the default branch
      // covers 255 and any value the listed cases miss.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 44;
          break;
        case 1:
          shift = 66;
          break;
        case 2:
          shift = 145;
          break;
        case 3:
          shift = 16;
          break;
        case 4:
          shift = 39;
          break;
        case 5:
          shift = 50;
          break;
        case 6:
          shift = 150;
          break;
        case 7:
          shift = 160;
          break;
        case 8:
          shift = 78;
          break;
        case 9:
          shift = 47;
          break;
        case 10:
          shift = 211;
          break;
        case 11:
          shift = 163;
          break;
        case 12:
          shift = 244;
          break;
        case 13:
          shift = 5;
          break;
        case 14:
          shift = 133;
          break;
        case 15:
          shift = 109;
          break;
        case 16:
          shift = 46;
          break;
        case 17:
          shift = 250;
          break;
        case 18:
          shift = 119;
          break;
        case 19:
          shift = 205;
          break;
        case 20:
          shift = 220;
          break;
        case 21:
          shift = 18;
          break;
        case 22:
          shift = 241;
          break;
        case 23:
          shift = 175;
          break;
        case 24:
          shift = 193;
          break;
        case 25:
          shift = 162;
          break;
        case 26:
          shift = 43;
          break;
        case 27:
          shift = 125;
          break;
        case 28:
          shift = 40;
          break;
        case 29:
          shift = 249;
          break;
        case 30:
          shift = 169;
          break;
        case 31:
          shift = 9;
          break;
        case 32:
          shift = 60;
          break;
        case 33:
          shift = 147;
          break;
        case 34:
          shift = 97;
          break;
        case 35:
          shift = 49;
          break;
        case 36:
          shift = 51;
          break;
        case 37:
          shift = 52;
          break;
        case 38:
          shift = 2;
          break;
        case 39:
          shift = 237;
          break;
        case 40:
          shift = 131;
          break;
        case 41:
          shift = 177;
          break;
        case 42:
          shift = 89;
          break;
        case 43:
          shift = 29;
          break;
        case 44:
          shift = 32;
          break;
        case 45:
          shift = 198;
          break;
        case 46:
          shift = 1;
          break;
        case 47:
          shift = 124;
          break;
        case 48:
          shift = 100;
          break;
        case 49:
          shift = 67;
          break;
        case 50:
          shift = 148;
          break;
        case 51:
          shift = 22;
          break;
        case 52:
          shift = 20;
          break;
        case 53:
          shift = 4;
          break;
        case 54:
          shift = 84;
          break;
        case 55:
          shift = 113;
          break;
        case 56:
          shift = 181;
          break;
        case 57:
          shift = 192;
          break;
        case 58:
          shift = 166;
          break;
        case 59:
          shift = 27;
          break;
        case 60:
          shift = 136;
          break;
        case 61:
          shift = 7;
          break;
        case 62:
          shift = 201;
          break;
        case 63:
          shift = 242;
          break;
        case 64:
          shift = 128;
          break;
        case 65:
          shift = 127;
          break;
        case 66:
          shift = 10;
          break;
        case 67:
          shift = 152;
          break;
        case 68:
          shift = 223;
          break;
        case 69:
          shift = 236;
          break;
        case 70:
          shift = 141;
          break;
        case 71:
          shift = 165;
          break;
        case 72:
          shift = 172;
          break;
        case 73:
          shift = 229;
          break;
        case 74:
          shift = 81;
          break;
        case 75:
          shift = 61;
          break;
        case 76:
          shift = 221;
          break;
        case 77:
          shift = 12;
          break;
        case 78:
          shift = 180;
          break;
        case 79:
          shift = 82;
          break;
        case 80:
          shift = 17;
          break;
        case 81:
          shift = 174;
          break;
        case 82:
          shift = 140;
          break;
        case 83:
          shift = 186;
          break;
        case 84:
          shift = 168;
          break;
        case 85:
          shift = 26;
          break;
        case 86:
          shift = 153;
          break;
        case 87:
          shift = 159;
          break;
        case 88:
          shift = 11;
          break;
        case 89:
          shift = 112;
          break;
        case 90:
          shift = 42;
          break;
        case 91:
          shift = 65;
          break;
        case 92:
          shift = 206;
          break;
        case 93:
          shift = 233;
          break;
        case 94:
          shift = 232;
          break;
        case 95:
          shift = 8;
          break;
        case 96:
          shift = 37;
          break;
        case 97:
          shift = 35;
          break;
        case 98:
          shift = 216;
          break;
        case 99:
          shift = 31;
          break;
        case 100:
          shift = 252;
          break;
        case 101:
          shift = 75;
          break;
        case 102:
          shift = 98;
          break;
        case 103:
          shift = 80;
          break;
        case 104:
          shift = 151;
          break;
        case 105:
          shift = 70;
          break;
        case 106:
          shift = 130;
          break;
        case 107:
          shift = 95;
          break;
        case 108:
          shift = 85;
          break;
        case 109:
          shift = 215;
          break;
        case 110:
          shift = 63;
          break;
        case 111:
          shift = 142;
          break;
        case 112:
          shift = 103;
          break;
        case 113:
          shift = 154;
          break;
        case 114:
          shift = 137;
          break;
        case 115:
          shift = 161;
          break;
        case 116:
          shift = 164;
          break;
        case 117:
          shift = 106;
          break;
        case 118:
          shift = 218;
          break;
        case 119:
          shift = 183;
          break;
        case 120:
          shift = 21;
          break;
        case 121:
          shift = 0;
          break;
        case 122:
          shift = 226;
          break;
        case 123:
          shift = 3;
          break;
        case 124:
          shift = 170;
          break;
        case 125:
          shift = 202;
          break;
        case 126:
          shift = 213;
          break;
        case 127:
          shift = 204;
          break;
        case 128:
          shift = 101;
          break;
        case 129:
          shift = 157;
          break;
        case 130:
          shift = 251;
          break;
        case 131:
          shift = 28;
          break;
        case 132:
          shift = 246;
          break;
        case 133:
          shift = 92;
          break;
        case 134:
          shift = 239;
          break;
        case 135:
          shift = 102;
          break;
        case 136:
          shift = 105;
          break;
        case 137:
          shift = 158;
          break;
        case 138:
          shift = 235;
          break;
        case 139:
          shift = 195;
          break;
        case 140:
          shift = 68;
          break;
        case 141:
          shift = 111;
          break;
        case 142:
          shift = 64;
          break;
        case 143:
          shift = 25;
          break;
        case 144:
          shift = 155;
          break;
        case 145:
          shift = 53;
          break;
        case 146:
          shift = 76;
          break;
        case 147:
          shift = 139;
          break;
        case 148:
          shift = 122;
          break;
        case 149:
          shift = 58;
          break;
        case 150:
          shift = 143;
          break;
        case 151:
          shift = 14;
          break;
        case 152:
          shift = 190;
          break;
        case 153:
          shift = 13;
          break;
        case 154:
          shift = 110;
          break;
        case 155:
          shift = 126;
          break;
        case 156:
          shift = 222;
          break;
        case 157:
          shift = 121;
          break;
        case 158:
          shift = 79;
          break;
        case 159:
          shift = 187;
          break;
        case 160:
          shift = 116;
          break;
        case 161:
          shift = 72;
          break;
        case 162:
          shift = 217;
          break;
        case 163:
          shift = 117;
          break;
        case 164:
          shift = 120;
          break;
        case 165:
          shift = 189;
          break;
        case 166:
          shift = 176;
          break;
        case 167:
          shift = 247;
          break;
        case 168:
          shift = 231;
          break;
        case 169:
          shift = 30;
          break;
        case 170:
          shift = 185;
          break;
        case 171:
          shift = 196;
          break;
        case 172:
          shift = 243;
          break;
        case 173:
          shift = 227;
          break;
        case 174:
          shift = 214;
          break;
        case 175:
          shift = 45;
          break;
        case 176:
          shift = 19;
          break;
        case 177:
          shift = 207;
          break;
        case 178:
          shift = 184;
          break;
        case 179:
          shift = 248;
          break;
        case 180:
          shift = 144;
          break;
        case 181:
          shift = 23;
          break;
        case 182:
          shift = 245;
          break;
        case 183:
          shift = 90;
          break;
        case 184:
          shift = 94;
          break;
        case 185:
          shift = 225;
          break;
        case 186:
          shift = 254;
          break;
        case 187:
          shift = 224;
          break;
        case 188:
          shift = 48;
          break;
        case 189:
          shift = 200;
          break;
        case 190:
          shift = 54;
          break;
        case 191:
          shift = 69;
          break;
        case 192:
          shift = 86;
          break;
        case 193:
          shift = 135;
          break;
        case 194:
          shift = 173;
          break;
        case 195:
          shift = 129;
          break;
        case 196:
          shift = 104;
          break;
        case 197:
          shift = 167;
          break;
        case 198:
          shift = 240;
          break;
        case 199:
          shift = 62;
          break;
        case 200:
          shift = 253;
          break;
        case 201:
          shift = 234;
          break;
        case 202:
          shift = 156;
          break;
        case 203:
          shift = 99;
          break;
        case 204:
          shift = 56;
          break;
        case 205:
          shift = 208;
          break;
        case 206:
          shift = 149;
          break;
        case 207:
          shift = 38;
          break;
        case 208:
          shift = 178;
          break;
        case 209:
          shift = 179;
          break;
        case 210:
          shift = 15;
          break;
        case 211:
          shift = 115;
          break;
        case 212:
          shift = 255;
          break;
        case 213:
          shift = 108;
          break;
        case 214:
          shift = 210;
          break;
        case 215:
          shift = 36;
          break;
        case 216:
          shift = 6;
          break;
        case 217:
          shift = 96;
          break;
        case 218:
          shift = 114;
          break;
        case 219:
          shift = 138;
          break;
        case 220:
          shift = 73;
          break;
        case 221:
          shift = 55;
          break;
        case 222:
          shift = 41;
          break;
        case 223:
          shift = 188;
          break;
        case 224:
          shift = 146;
          break;
        case 225:
          shift = 59;
          break;
        case 226:
          shift = 118;
          break;
        case 227:
          shift = 230;
          break;
        case 228:
          shift = 203;
          break;
        case 229:
          shift = 57;
          break;
        case 230:
          shift = 33;
          break;
        case 231:
          shift = 24;
          break;
        case 232:
          shift = 77;
          break;
        case 233:
          shift = 87;
          break;
        case 234:
          shift = 88;
          break;
        case 235:
          shift = 71;
          break;
        case 236:
          shift = 191;
          break;
        case 237:
          shift = 93;
          break;
        case 238:
          shift = 74;
          break;
        case 239:
          shift = 34;
          break;
        case 240:
          shift = 83;
          break;
        case 241:
          shift = 123;
          break;
        case 242:
          shift = 182;
          break;
        case 243:
          shift = 194;
          break;
        case 244:
          shift = 107;
          break;
        case 245:
          shift = 212;
          break;
        case 246:
          shift = 219;
          break;
        case 247:
          shift = 134;
          break;
        case 248:
          shift = 132;
          break;
        case 249:
          shift = 228;
          break;
        case 250:
          shift = 238;
          break;
        case 251:
          shift = 199;
          break;
        case 252:
          shift = 171;
          break;
        case 253:
          shift = 197;
          break;
        case 254:
          shift = 209;
          break;
        default:
          shift = 91;
      }
      // y ^ key feeds two byte-sized running keys: the low byte for even positions and the second
      // byte for odd positions, each reduced by the shift.
      int seed = y ^ key;
      int evenKey = (seed & 0xff) - shift;
      // Adding 256 wraps a negative difference back into 0..255; a low byte of 16 with shift 44
      // gives 16 - 44 = -28, then 228.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars must be processed strictly in order, because each position's key is updated from the
      // char just decoded at that parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3, then mixes in the decoded char; 228 (11100100)
          // rotates to 156 (10011100) before the XOR, and & 0xff keeps only the low byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored so later calls return the cached string; two threads decoding the same
      // entry at once produce equal strings, and intern makes them one object.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * At each call site T is inferred as RuntimeException, so the compiler demands no throws clause;
   * the erased cast does nothing at run time, and the original Throwable is thrown unchanged.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the 18 entries unpacked by the static initializer; decodeString reads an entry only on
   * its first request.
   */
  private static final String[] encodedStrings;

  /**
   * Cache parallel to encodedStrings, same length, with each slot null until its entry is first
   * decoded.
   */
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed segments of the packed string table.
  static {
    // Entries are stored in the order their segments appear, first from one packed string and then
    // from the second.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first segment's length is fixed here; each later length is read from the char just
    // before its segment.
    char segmentLength = '\u001f';
    // Starts at -1 so the position++ before each substring lands on index 0 for the first segment
    // and skips the length char for later ones.
    int position = -1;
    unpack:
    while (true) {
      // Key 41 is used for segments of the first packed string; segments of the second use 23.
      int key = 41;
      position++;
      String segment = packed.substring(position, position + segmentLength);
      int stage = -1;
      while (true) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles through seven values by position; at index 9 it is 106, and 41 ^ 106
          // gives 67 as the XOR applied there.
          switch (index % 7) {
            case 0:
              mask = 65;
              break;
            case 1:
              mask = 87;
              break;
            case 2:
              mask = 106;
              break;
            case 3:
              mask = 117;
              break;
            case 4:
              mask = 45;
              break;
            case 5:
              mask = 126;
              break;
            default:
              mask = 38;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        position += segmentLength;
        // Stage 0 means the second packed string: it stops the whole unpack when the position
        // reaches its end, and otherwise reads the next length and stays in this inner loop.
        if (stage == 0) {
          if (position >= packedLength) {
            break unpack;
          }
          segmentLength = packed.charAt(position);
        } else {
          // While the first packed string still has data, the next length is read and the outer
          // loop restarts, resetting the key to 41.
          if (position < packedLength) {
            segmentLength = packed.charAt(position);
            continue unpack;
          }
          // Switches to the second packed string, with a first segment length of 21 and the
          // position reset to -1.
          packed = "";
          packedLength = "".length();
          segmentLength = '\u0015';
          position = -1;
        }
        key = 23;
        position++;
        segment = packed.substring(position, position + segmentLength);
        stage = 0;
      }
    }
    // The cache gets the same length as the table, so any index valid for one is valid for the
    // other.
    encodedStrings = strings;
    decodedStrings = new String[18];
  }
}
