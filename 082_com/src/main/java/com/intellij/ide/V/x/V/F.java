/*
 * Builds Swing panels for a settings view. The main panel stacks an HTML description, a component
 * made from the controller, an options component and a switch panel, and it links the controller's
 * listeners to the switch and to an action button. A second panel turns the controller's option
 * collection into check boxes that start from the controller's selected set and write changes
 * back. Most calls go through keyed reflective lookups: each step passes its callee a key made by
 * XORing the incoming long with a fixed constant, and any failure is rethrown unchecked with
 * sneakyThrow. Text comes from an encoded string table that a static initializer fills and
 * decodeString2 decodes lazily into a cache.
 */
package com.intellij.ide.V.x.v;

import com.intellij.ide.V.s;
import com.intellij.ide.V.x.V.K;
import com.intellij.ide.V.x.V.Vc;
import com.intellij.ide.V.x.V.Vx;
import com.intellij.ide.V.x.V.o;
import com.intellij.ide.V.x.V8;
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

import com.jetbrains.codeWithMe.model.m;

/**
 * Package-private panel builder bound to a Vx controller through D; the controller is read back
 * from fields of this object, not kept in a local field.
 */
class F extends D<Vx> {

  /**
   * Encoded string table, filled once by the static initializer with 18 entries; decodeString2
   * reads it by computed index.
   */
  private static final String[] decodedStrings3;
  /**
   * Per-index cache of decoded strings, the same length as the encoded table; a null entry means
   * that index has not been decoded yet.
   */
  private static final String[] decodeCache3;

  /**
   * Splits key XOR 0x72d6e828f44e into three parts: bits 48–63 as a char, bits 16–47 as an int and
   * bits 0–15 as a short. For example, if the XOR gives 0x0001_00000002_0003, the super call gets
   * char 1, int 2 and short 3. The third super argument is s.V applied to a decoded string and a
   * second derived key.
   */
  F(long key, @NotNull Vx controller) {
    // the remaining super arguments are packed into the key
    super(controller, (char) (int) ((key ^ 0x72d6e828f44eL) >>> 48),
          s.V(decodeString2(-1686608760 + -(char) -19788, 1686608760 + (char) -21643, (int) key),
              key ^ 0x4d820cff6c11L, new Object[0]),
          (int) ((key ^ 0x72d6e828f44eL) << 16 >>> 32), (short) (int) ((key ^ 0x72d6e828f44eL) << 48 >>> 48));
  }

  /**
   * Builds the main content panel, wires controller listeners to the switch panel and the action
   * button, and lays the parts out top to bottom; every reflective failure leaves as an unchecked
   * throw.
   */
  @Override
  @NotNull
  JPanel V_7(long key) {
    try {
      // Each callee gets its own key, made by XORing the incoming key with a distinct constant;
      // the callee expects exactly that value, so the constants must stay paired with the lookups
      // that use them.
      long panelKey = key ^ 0x1c57f5f48a13L;
      long messageKey = key ^ 0x14ca63358c2bL;
      long controllerComponentKey = key ^ 0x4d90ea8084a3L;
      long optionsComponentKey = key ^ 0x5d5e3c680960L;
      long buttonKey = key ^ 0x2a9f5bfc51a4L;
      long settingsPanelKey = key ^ 0x29bf221ea07cL;
      long switchKey = key ^ 0x526157ce22e6L;
      // The switch key is split the same way as in the constructor (top 16 bits, middle 32, low
      // 16), and the parts are passed separately to the switch factory below.
      int switchChar = (int) (switchKey >>> 48);
      int switchInt = (int) (switchKey << 16 >>> 32);
      int switchShort = (int) (switchKey << 48 >>> 48);
      long listenerKey = key ^ 0x2d1ab4293b72L;
      long registerKey = key ^ 0x37377c4c66faL;

      // calls are dispatched reflectively through keyed method and field lookups
      Object[] panelArgs = m.a(panelKey);
      // Invoking with a null receiver is valid only for a static method, so this lookup must
      // resolve to one; the result is cast to JBPanel and later becomes the GroupLayout host.
      Method createPanel = m.d(6282655587429458424L, key);
      JBPanel<?> content;
      try {
        content = (JBPanel<?>) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes callers see the callee's own exception rather
        // than the reflective wrapper; every reflective call in this file repeats this pattern.
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(content);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      JEditorPane descriptionTextPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // setEditorKit installs a fresh document, so the kit with the default style sheet must be
      // set before setText; in the other order the text would be discarded.
      descriptionTextPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
      // Message text comes from a decoded string plus messageKey; the same lookup and key produce
      // all four texts in this method, and only the decoded string differs.
      Object[] descriptionArgs = m.a(decodeString2(-188871870 + -(char) -18093, -188871870 + -(char) -22746,
                                                   (int) key), messageKey, new Object[0]);
      Method descriptionMessage = m.d(6110881504872251354L, key);
      String description;
      try {
        description = (String) descriptionMessage.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      descriptionTextPane.setText(description);

      // Field.get(this) reads an instance field of this object; the value is cast to Vx and passed
      // with its key to a static factory.
      Object[] controllerComponentArgs = m.a(controllerComponentKey,
                                             (Vx) m.c(6283135620377873137L, key).get(this));
      Method createControllerComponent = m.d(6272834631909403940L, key);
      JComponent controllerComponent;
      try {
        controllerComponent = (JComponent) createControllerComponent.invoke(null, controllerComponentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] optionsComponentArgs = m.a(optionsComponentKey);
      Method createOptionsComponent = m.d(6269683783342396140L, key);
      JComponent optionsComponent;
      try {
        // Unlike the other factories, this lookup is invoked on this, so it must resolve to an
        // instance method of this class or a superclass.
        optionsComponent = (JComponent) createOptionsComponent.invoke(this, optionsComponentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonTextArgs = m.a(decodeString2(-188871870 + -(char) -18090, 188871870 + (char) -10608,
                                                  (int) key), messageKey, new Object[0]);
      Method buttonTextMessage = m.d(6110881504872251354L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button factory takes the looked-up text and a second instance field of this; the
      // button is kept in a local because both a listener and the action handler below capture it.
      Object[] buttonArgs = m.a(buttonKey, buttonText, m.c(6282760722469031277L, key).get(this));
      Method createButton = m.d(6271521179658859344L, key);
      JButton inviteButton;
      try {
        inviteButton = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The settings panel starts with an empty component array; its 18-pixel top border is
      // applied before it is handed to the switch factory.
      Object[] settingsPanelArgs = m.a(settingsPanelKey, new JComponent[]{});
      Method createSettingsPanel = m.d(6272883969159156680L, key);
      JComponent settingsPanel;
      try {
        settingsPanel = (JComponent) createSettingsPanel.invoke(null, settingsPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      settingsPanel.setBorder(JBUI.Borders.emptyTop(18));

      // This is the same field lookup used for the controller, cast to K here, so the field's
      // value must satisfy both the K and the Vx casts or a ClassCastException escapes.
      K controllerModel = (K) m.c(6283135620377873137L, key).get(this);
      Object[] leftTextArgs = m.a(decodeString2(-188871870 + -(char) -18091, -189002940 - -(char) -2510,
                                                (int) key), messageKey, new Object[0]);
      Method leftTextMessage = m.d(6110881504872251354L, key);
      Object leftText;
      try {
        leftText = leftTextMessage.invoke(null, leftTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char switchCharArg = (char) switchChar;
      Object[] rightTextArgs = m.a(decodeString2(-188871870 + -(char) -18088, -188871870 + -(char) -2144,
                                                 (int) key), messageKey, new Object[0]);
      Method rightTextMessage = m.d(6110881504872251354L, key);
      Object rightText;
      try {
        rightText = rightTextMessage.invoke(null, rightTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The order of these arguments must match the looked-up method's parameter list exactly:
      // model, settings panel, the three switch-key parts split around two texts, two flags, a
      // null and a trailing false.
      Object[] switchArgs = m.a(controllerModel, settingsPanel, switchCharArg, switchInt, leftText, true, rightText,
                                true, null, (short) switchShort, false);
      Method createSwitch = m.d(6282843134309908336L, key);
      M cardSwitchPanel;
      try {
        cardSwitchPanel = (M) createSwitch.invoke(this, switchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Vx controller = (Vx) m.c(6283135620377873137L, key).get(this);
      // Registers a Consumer on the controller, keyed by a static field value (read with
      // get(null)) and listenerKey, so each reported boolean state is pushed into the switch
      // panel's right-hand switch.
      Object[] stateListenerArgs = m.a(m.c(6272789234188354447L, key).get(null), listenerKey,
                                       (Consumer<Boolean>) state -> {
        try {
          // The lambda has no incoming key, so it uses a fixed one and derives the argument key
          // from it.
          long lambdaKey = 38730358982435L;
          Object[] rightSwitchArgs = m.a(lambdaKey ^ 0x5f5f4a924913L);
          Method getRightSwitch = m.d(413864387680832749L, lambdaKey);
          Object rightSwitchValue;
          try {
            rightSwitchValue = getRightSwitch.invoke(cardSwitchPanel, rightSwitchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          C rightSwitch = (C) rightSwitchValue;
          Object[] setStateArgs = m.a(state.booleanValue());
          Method setState = m.d(399136670905546072L, lambdaKey);
          try {
            setState.invoke(rightSwitch, setStateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Consumer.accept cannot declare checked exceptions, so sneakyThrow rethrows any failure
          // without wrapping it.
          throw sneakyThrow(thrown);
        }
      });
      Method addStateListener = m.d(6326833236748213626L, key);
      try {
        addStateListener.invoke(controller, stateListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Vx enabledController = (Vx) m.c(6283135620377873137L, key).get(this);
      // A second registration through the same lookup, with a different static field value; it
      // ties the button's enabled state directly to each boolean the controller reports.
      Object[] enabledListenerArgs = m.a(m.c(6272576858900181098L, key).get(null), listenerKey,
                                         (Consumer<Boolean>) enabled -> inviteButton.setEnabled(enabled));
      Method addEnabledListener = m.d(6326833236748213626L, key);
      try {
        addEnabledListener.invoke(enabledController, enabledListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Clicking the button calls a method on the controller read from this object's field,
      // passing a key derived from a fixed constant.
      inviteButton.addActionListener(event -> {
        try {
          long lambdaKey = 44807762494736L;
          long actionKey = lambdaKey ^ 0x2e4287609380L;
          Vx actionController = (Vx) m.c(5154509023919413835L, lambdaKey).get(this);
          Object[] actionArgs = m.a(actionKey);
          Method performAction = m.d(5168126648076475418L, lambdaKey);
          try {
            performAction.invoke(actionController, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // The button is passed to an instance method of this only after both listeners are attached.
      Object[] registerArgs = m.a(registerKey, inviteButton);
      Method registerButton = m.d(6272690511286207278L, key);
      try {
        registerButton.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A single LEADING parallel group left-aligns all four components, so each one's horizontal
      // size comes from its own size settings.
      horizontalGroup
        .addComponent(descriptionTextPane)
        .addComponent(controllerComponent)
        .addComponent(optionsComponent)
        .addComponent(cardSwitchPanel);
      // Vertically, the description and switch panel are capped at their preferred heights; the
      // gaps are a related gap, 26 and 8 scaled pixels, and a final gap that can grow from 0 to
      // 32767 so it takes up extra height and keeps the content at the top.
      verticalGroup.addComponent(descriptionTextPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(controllerComponent)
        .addGap(JBUI.scale(26))
        .addComponent(optionsComponent)
        .addGap(JBUI.scale(8))
        .addComponent(cardSwitchPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 32767);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      // The GroupLayout was built with content as its host, so it must be installed on that same
      // container; any other container would be rejected by the layout.
      content.setLayout(layout);

      return content;
    } catch (Throwable thrown) {
      // Any throwable, including unwrapped callee exceptions, is rethrown unchecked, so this
      // method declares nothing.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a panel with a bold heading and one check box per option the controller reports,
   * stacked below the heading with related gaps.
   */
  @NotNull
  private JComponent createAccessPanel(long key) {
    try {
      long panelKey = key ^ 0x4109c99c8373L;
      long messageKey = key ^ 0x49945f5d854bL;
      long optionsKey = key ^ 0x4b8b00fe8a79L;

      Object[] panelArgs = m.a(panelKey);
      Method createPanel = m.d(6795972135143811224L, key);
      JBPanel<?> content;
      try {
        content = (JBPanel<?>) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(content);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      Object[] labelArgs = m.a(decodeString2(-925485270 + -(char) -8545, 925616340 - (char) -6417, (int) key),
                               messageKey, new Object[0]);
      Method labelMessage = m.d(6750450557170890426L, key);
      String labelText;
      try {
        labelText = (String) labelMessage.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(labelText);
      label.setFont(JBFont.regular().asBold());

      Vx controller = (Vx) m.c(6796622127334294417L, key).get(this);
      // The option collection is fetched from the controller with a static field value and
      // optionsKey; the result must be a Collection for the mapping below.
      Object[] optionsArgs = m.a(m.c(6804813549609322705L, key).get(null), optionsKey);
      Method getOptions = m.d(6822574465243742092L, key);
      Object options;
      try {
        options = getOptions.invoke(controller, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map keeps the collection's order, so the check boxes appear in the order the
      // options come, each built by checkBoxFor.
      List checkBoxes = ContainerUtil.map((Collection) options, option -> checkBoxFor((o) option));

      horizontalGroup.addComponent(label);
      // Iteration runs through looked-up methods invoked on the list and its iterator; the results
      // are cast to Iterator, Boolean and JCheckBox, so the lookups must return those types.
      Object[] iteratorArgs = m.d();
      Method iteratorMethod = m.d(6745439866411721130L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = m.d();
        Method hasNext = m.d(6746373549418684321L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loop ends when the hasNext result is false; with an empty option list only the label
        // is added.
        if (!more) {
          break;
        }
        Object[] nextArgs = m.d();
        Method next = m.d(6745305964560401711L, key);
        Object element;
        try {
          element = next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkBox = (JCheckBox) element;
        horizontalGroup
          .addComponent(checkBox);
      }

      verticalGroup.addComponent(label);
      // A new iterator is needed because the first pass used up the earlier one.
      Object[] verticalIteratorArgs = m.d();
      Method verticalIteratorMethod = m.d(6745439866411721130L, key);
      Iterator verticalIterator;
      try {
        verticalIterator = (Iterator) verticalIteratorMethod.invoke(checkBoxes, verticalIteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = m.d();
        Method hasNext = m.d(6746373549418684321L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(verticalIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!more) {
          break;
        }
        Object[] nextArgs = m.d();
        Method next = m.d(6745305964560401711L, key);
        Object element;
        try {
          element = next.invoke(verticalIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkBox = (JCheckBox) element;
        // Each check box is preceded by a related gap, so with three options the vertical order is
        // label, gap, box, gap, box, gap, box.
        verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        verticalGroup.addComponent(checkBox);
      }

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      content.setLayout(layout);

      return content;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates a check box labelled with the option's description, starts it from the controller's
   * selected set, and sends each click back to the controller with the option and its new state.
   */
  @NotNull
  private JCheckBox createCheckBox(@NotNull o option, long key) {
    try {
      long checkBoxKey = key ^ 0x377911300c4eL;
      long selectedKey = key ^ 0x4a36cfdf8f5aL;

      // The description lookup takes no arguments and is invoked on the option; its result is
      // passed unchanged to the static check-box factory.
      Object[] descriptionArgs = m.d();
      Method getDescription = m.d(6579656163915630441L, key);
      Object description;
      try {
        description = getDescription.invoke(option, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = m.a(description, checkBoxKey);
      Method newCheckBox = m.d(6579602471844271832L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) newCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The controller reports its selected options as a Set, keyed by a static field value;
      // membership of this option sets the initial state.
      Vx controller = (Vx) m.c(6589173543831013042L, key).get(this);
      Object[] selectedArgs = m.a(m.c(6579543785325970705L, key).get(null), selectedKey);
      Method getSelectedOptions = m.d(6597112552342289071L, key);
      Object selectedOptions;
      try {
        selectedOptions = getSelectedOptions.invoke(controller, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set selected = (Set) selectedOptions;
      Object[] containsArgs = m.a(option);
      Method contains = m.d(6352938640061896396L, key);
      boolean isSelected;
      try {
        isSelected = ((Boolean) contains.invoke(selected, containsArgs)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // AbstractButton.setSelected fires no ActionEvent, and the listener is added after it
      // anyway, so the initial state is not echoed back to the controller.
      checkBox.setSelected(isSelected);
      // On each click the listener reads the current isSelected value and passes it with the
      // option and a derived key to a controller method.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 79478200921384L;
          long stateKey = lambdaKey ^ 0x3f177fdb1a2dL;
          Vx stateController = (Vx) m.c(-1175406321279061389L, lambdaKey).get(this);
          Object[] stateArgs = m.a(option, stateKey, checkBox.isSelected());
          Method setOptionState = m.d(-1188672763016297816L, lambdaKey);
          try {
            setOptionState.invoke(stateController, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      return checkBox;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Static helper: reads a value from the controller using a static field value and a derived key,
   * casts it to Vc, and wraps it in a V8 built with the row key.
   */
  @NotNull
  private static JComponent wrapController(long key, @NotNull Vx controller) {
    try {
      long optionKey = key ^ 0x5b45d61607baL;
      long rowKey = key ^ 0x2bff4b2e5454L;
      Object[] optionArgs = m.a(m.c(-3197198496575794554L, key).get(null), optionKey);
      Method getOption = m.d(-3211709083830160817L, key);
      Object option;
      try {
        option = getOption.invoke(controller, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new V8(rowKey, (Vc) option);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Lets the ContainerUtil.map lambda build a check box without a key in scope: it uses a fixed
   * key and invokes the looked-up method on this with the option and the derived key.
   */
  private JCheckBox checkBoxFor(o option) {
    try {
      long key = 38093170017286L;
      Object[] args = m.a(option, key ^ 0x6ad462a5defL);
      Method createCheckBox = m.d(481732452051987815L, key);
      try {
        return (JCheckBox) createCheckBox.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the decoded string for a computed index, decoding it at most once and reusing the
   * cached, interned result later.
   */
  private static String decodeString2(int keyIndex, int a, int b) {
    // The index is the first argument XORed with b and 0x444, masked to 16 bits; it must land
    // within 0–17, the size of both tables.
    keyIndex = (keyIndex ^ b ^ 0x444) & 0xFFFF;
    if (decodeCache3[keyIndex] == null) {
      char[] chars = decodedStrings3[keyIndex].toCharArray();
      // The first character selects the base key.
      int baseKey;
      // The low byte of the first encoded character selects a base key from a fixed 255-entry
      // table.
      switch (chars[0] & 0xff) {
        case 0: baseKey = 191; break;
        case 1: baseKey = 25; break;
        case 2: baseKey = 236; break;
        case 3: baseKey = 176; break;
        case 4: baseKey = 3; break;
        case 5: baseKey = 35; break;
        case 6: baseKey = 180; break;
        case 7: baseKey = 142; break;
        case 8: baseKey = 78; break;
        case 9: baseKey = 102; break;
        case 10: baseKey = 224; break;
        case 11: baseKey = 88; break;
        case 12: baseKey = 45; break;
        case 13: baseKey = 14; break;
        case 14: baseKey = 151; break;
        case 15: baseKey = 92; break;
        case 16: baseKey = 87; break;
        case 17: baseKey = 126; break;
        case 18: baseKey = 10; break;
        case 19: baseKey = 206; break;
        case 20: baseKey = 221; break;
        case 21: baseKey = 173; break;
        case 22: baseKey = 150; break;
        case 23: baseKey = 65; break;
        case 24: baseKey = 233; break;
        case 25: baseKey = 166; break;
        case 26: baseKey = 147; break;
        case 27: baseKey = 140; break;
        case 28: baseKey = 156; break;
        case 29: baseKey = 118; break;
        case 30: baseKey = 103; break;
        case 31: baseKey = 95; break;
        case 32: baseKey = 38; break;
        case 33: baseKey = 104; break;
        case 34: baseKey = 133; break;
        case 35: baseKey = 63; break;
        case 36: baseKey = 71; break;
        case 37: baseKey = 76; break;
        case 38: baseKey = 195; break;
        case 39: baseKey = 199; break;
        case 40: baseKey = 122; break;
        case 41: baseKey = 19; break;
        case 42: baseKey = 255; break;
        case 43: baseKey = 179; break;
        case 44: baseKey = 49; break;
        case 45: baseKey = 146; break;
        case 46: baseKey = 184; break;
        case 47: baseKey = 163; break;
        case 48: baseKey = 145; break;
        case 49: baseKey = 6; break;
        case 50: baseKey = 73; break;
        case 51: baseKey = 100; break;
        case 52: baseKey = 96; break;
        case 53: baseKey = 101; break;
        case 54: baseKey = 128; break;
        case 55: baseKey = 4; break;
        case 56: baseKey = 197; break;
        case 57: baseKey = 68; break;
        case 58: baseKey = 99; break;
        case 59: baseKey = 194; break;
        case 60: baseKey = 190; break;
        case 61: baseKey = 160; break;
        case 62: baseKey = 157; break;
        case 63: baseKey = 134; break;
        case 64: baseKey = 143; break;
        case 65: baseKey = 192; break;
        case 66: baseKey = 89; break;
        case 67: baseKey = 174; break;
        case 68: baseKey = 186; break;
        case 69: baseKey = 40; break;
        case 70: baseKey = 241; break;
        case 71: baseKey = 130; break;
        case 72: baseKey = 185; break;
        case 73: baseKey = 188; break;
        case 74: baseKey = 29; break;
        case 75: baseKey = 177; break;
        case 76: baseKey = 229; break;
        case 77: baseKey = 189; break;
        case 78: baseKey = 56; break;
        case 79: baseKey = 230; break;
        case 80: baseKey = 59; break;
        case 81: baseKey = 105; break;
        case 82: baseKey = 62; break;
        case 83: baseKey = 183; break;
        case 84: baseKey = 53; break;
        case 85: baseKey = 132; break;
        case 86: baseKey = 205; break;
        case 87: baseKey = 215; break;
        case 88: baseKey = 106; break;
        case 89: baseKey = 162; break;
        case 90: baseKey = 172; break;
        case 91: baseKey = 115; break;
        case 92: baseKey = 121; break;
        case 93: baseKey = 52; break;
        case 94: baseKey = 108; break;
        case 95: baseKey = 31; break;
        case 96: baseKey = 125; break;
        case 97: baseKey = 237; break;
        case 98: baseKey = 20; break;
        case 99: baseKey = 15; break;
        case 100: baseKey = 37; break;
        case 101: baseKey = 161; break;
        case 102: baseKey = 43; break;
        case 103: baseKey = 148; break;
        case 104: baseKey = 129; break;
        case 105: baseKey = 16; break;
        case 106: baseKey = 226; break;
        case 107: baseKey = 51; break;
        case 108: baseKey = 182; break;
        case 109: baseKey = 83; break;
        case 110: baseKey = 57; break;
        case 111: baseKey = 55; break;
        case 112: baseKey = 251; break;
        case 113: baseKey = 64; break;
        case 114: baseKey = 13; break;
        case 115: baseKey = 198; break;
        case 116: baseKey = 7; break;
        case 117: baseKey = 61; break;
        case 118: baseKey = 39; break;
        case 119: baseKey = 193; break;
        case 120: baseKey = 30; break;
        case 121: baseKey = 245; break;
        case 122: baseKey = 74; break;
        case 123: baseKey = 1; break;
        case 124: baseKey = 169; break;
        case 125: baseKey = 107; break;
        case 126: baseKey = 175; break;
        case 127: baseKey = 5; break;
        case 128: baseKey = 210; break;
        case 129: baseKey = 167; break;
        case 130: baseKey = 139; break;
        case 131: baseKey = 58; break;
        case 132: baseKey = 116; break;
        case 133: baseKey = 119; break;
        case 134: baseKey = 127; break;
        case 135: baseKey = 46; break;
        case 136: baseKey = 213; break;
        case 137: baseKey = 36; break;
        case 138: baseKey = 66; break;
        case 139: baseKey = 222; break;
        case 140: baseKey = 149; break;
        case 141: baseKey = 155; break;
        case 142: baseKey = 246; break;
        case 143: baseKey = 109; break;
        case 144: baseKey = 26; break;
        case 145: baseKey = 24; break;
        case 146: baseKey = 86; break;
        case 147: baseKey = 93; break;
        case 148: baseKey = 204; break;
        case 149: baseKey = 114; break;
        case 150: baseKey = 249; break;
        case 151: baseKey = 240; break;
        case 152: baseKey = 34; break;
        case 153: baseKey = 77; break;
        case 154: baseKey = 11; break;
        case 155: baseKey = 154; break;
        case 156: baseKey = 217; break;
        case 157: baseKey = 8; break;
        case 158: baseKey = 170; break;
        case 159: baseKey = 168; break;
        case 160: baseKey = 171; break;
        case 161: baseKey = 232; break;
        case 162: baseKey = 90; break;
        case 163: baseKey = 218; break;
        case 164: baseKey = 238; break;
        case 165: baseKey = 164; break;
        case 166: baseKey = 201; break;
        case 167: baseKey = 113; break;
        case 168: baseKey = 47; break;
        case 169: baseKey = 207; break;
        case 170: baseKey = 187; break;
        case 171: baseKey = 112; break;
        case 172: baseKey = 244; break;
        case 173: baseKey = 131; break;
        case 174: baseKey = 235; break;
        case 175: baseKey = 227; break;
        case 176: baseKey = 211; break;
        case 177: baseKey = 27; break;
        case 178: baseKey = 110; break;
        case 179: baseKey = 75; break;
        case 180: baseKey = 50; break;
        case 181: baseKey = 85; break;
        case 182: baseKey = 98; break;
        case 183: baseKey = 94; break;
        case 184: baseKey = 79; break;
        case 185: baseKey = 196; break;
        case 186: baseKey = 158; break;
        case 187: baseKey = 250; break;
        case 188: baseKey = 223; break;
        case 189: baseKey = 69; break;
        case 190: baseKey = 21; break;
        case 191: baseKey = 212; break;
        case 192: baseKey = 208; break;
        case 193: baseKey = 22; break;
        case 194: baseKey = 234; break;
        case 195: baseKey = 124; break;
        case 196: baseKey = 9; break;
        case 197: baseKey = 81; break;
        case 198: baseKey = 178; break;
        case 199: baseKey = 17; break;
        case 200: baseKey = 239; break;
        case 201: baseKey = 44; break;
        case 202: baseKey = 111; break;
        case 203: baseKey = 141; break;
        case 204: baseKey = 120; break;
        case 205: baseKey = 247; break;
        case 206: baseKey = 67; break;
        case 207: baseKey = 28; break;
        case 208: baseKey = 248; break;
        case 209: baseKey = 219; break;
        case 210: baseKey = 231; break;
        case 211: baseKey = 203; break;
        case 212: baseKey = 84; break;
        case 213: baseKey = 123; break;
        case 214: baseKey = 159; break;
        case 215: baseKey = 225; break;
        case 216: baseKey = 54; break;
        case 217: baseKey = 243; break;
        case 218: baseKey = 33; break;
        case 219: baseKey = 136; break;
        case 220: baseKey = 80; break;
        case 221: baseKey = 144; break;
        case 222: baseKey = 42; break;
        case 223: baseKey = 72; break;
        case 224: baseKey = 202; break;
        case 225: baseKey = 181; break;
        case 226: baseKey = 253; break;
        case 227: baseKey = 242; break;
        case 228: baseKey = 117; break;
        case 229: baseKey = 254; break;
        case 230: baseKey = 165; break;
        case 231: baseKey = 91; break;
        case 232: baseKey = 152; break;
        case 233: baseKey = 41; break;
        case 234: baseKey = 220; break;
        case 235: baseKey = 97; break;
        case 236: baseKey = 135; break;
        case 237: baseKey = 137; break;
        case 238: baseKey = 18; break;
        case 239: baseKey = 12; break;
        case 240: baseKey = 82; break;
        case 241: baseKey = 216; break;
        case 242: baseKey = 32; break;
        case 243: baseKey = 153; break;
        case 244: baseKey = 60; break;
        case 245: baseKey = 70; break;
        case 246: baseKey = 2; break;
        case 247: baseKey = 228; break;
        case 248: baseKey = 23; break;
        case 249: baseKey = 252; break;
        case 250: baseKey = 200; break;
        case 251: baseKey = 48; break;
        case 252: baseKey = 214; break;
        case 253: baseKey = 209; break;
        case 254: baseKey = 138; break;
        // A low byte of 255 has no entry and gets base key 0.
        default: baseKey = 0; break;
      }
      // The two running keys come from a XOR b minus the base key, modulo 256. For example, if a
      // XOR b is 0x1234 and the base key is 3, then k1 = 0x34 − 3 = 49 and k2 = 0x12 − 3 = 15; if
      // the low byte were 2 with base key 191, k1 would be 2 − 191 + 256 = 67.
      a ^= b;
      int k1 = (a & 0xff) - baseKey;
      if (k1 < 0) k1 += 256;
      int k2 = ((a & 0xffff) >>> 8) - baseKey;
      if (k2 < 0) k2 += 256;
      // After each character is decoded, its key is rotated right by 3 within 8 bits and XORed
      // with the decoded character. For example, k1 = 0x31 (00110001) rotates to 0x26, which is
      // then XORed with the character's low byte, so each key depends on every earlier character
      // of its parity.
      for (int i = 0; i < chars.length; i++) {
        // Even characters are decoded with k1, odd ones with k2.
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ k1);
          k1 = (((k1 >>> 3) | (k1 << 5)) ^ chars[i]) & 0xFF; // k1 rotation with combination.
        } else {
          chars[i] = (char)(chars[i] ^ k2);
          k2 = (((k2 >>> 3) | (k2 << 5)) ^ chars[i]) & 0xFF; // k2 rotation with combination.
        }
      }

      // Interning and caching make repeated calls with the same index return the same String
      // instance.
      decodeCache3[keyIndex] = new String(chars).intern();
    }

    return decodeCache3[keyIndex];
  }

  /**
   * The unchecked cast to T is erased and T is inferred as RuntimeException at the call sites, so
   * the original throwable is thrown without wrapping. The RuntimeException return type lets
   * callers write throw sneakyThrow(x), although the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Fills the encoded table from two packed strings, each made of chunks preceded by a length
    // character; the cache is allocated after the table is complete.
    String[] strings = new String[18];
    int idx = 0;
    String strTwoChars = "";
    int strLength = strTwoChars.length();
    // The first chunk of each part has a fixed length (31 here, 21 in the second part) because no
    // length character comes before it.
    int encodingLength = 31;
    int i = -1;
    int xorKey = 54;
    boolean secondPart = false;

    // The encoded data consists of two parts, each holding length-prefixed chunks.
    while (true) {
      // i starts at −1, so the first chunk begins at 0; later the increment skips the length
      // character. For example, the first chunk covers 0–30, i becomes 31 where the next length is
      // read, and the next chunk starts at 32.
      i++;
      char[] chars = strTwoChars.substring(i, i + encodingLength).toCharArray();
      int b = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk positions and is XORed with the part's key;
        // with key 54, position 8 uses mask 116, giving 54 XOR 116 = 66.
        switch (b % 7) {
          case 0: mask = 50; break;
          case 1: mask = 116; break;
          case 2: mask = 44; break;
          case 3: mask = 68; break;
          case 4: mask = 98; break;
          case 5: mask = 66; break;
          default: mask = 79; break;
        }
        chars[b] = (char) (chars[b] ^ (xorKey ^ mask));
      } while (++b < chars.length);

      // Chunks fill the table in order across both parts, so the table's indices follow the order
      // of the chunks in the packed strings.
      strings[idx++] = new String(chars).intern();
      i += encodingLength;
      // If characters remain, the one at i gives the next chunk's length and the loop continues in
      // the same part.
      if (i < strLength) {
        encodingLength = strTwoChars.charAt(i);
        continue;
      }
      // Reaching the end of the second part finishes loading; reaching the end of the first part
      // switches to the second.
      if (secondPart) {
        break;
      }
      strTwoChars = "";
      strLength = strTwoChars.length();
      // The second part restarts at position 0 with its own first-chunk length and XOR key.
      encodingLength = 21;
      i = -1;
      xorKey = 93;
      secondPart = true;
    }

    // The table is published only after both parts are decoded, and the cache gets the same length
    // of 18.
    decodedStrings3 = strings;
    decodeCache3 = new String[18];
  }
}
