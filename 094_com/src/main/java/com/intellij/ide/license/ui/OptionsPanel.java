/*
 * Builds the body of a panel for a CancelStep: an HTML explanation, a header widget built from the
 * step's state, a bold-titled column of checkboxes (one per option the step returns), and a card
 * holding one button. createContentPanel assembles the parts; argument shapes suggest the
 * reflective calls reach createHeader and createCheckBoxPanel, and createCheckBoxPanel maps each
 * option through createCheckBox. Nearly every call goes through a Method handle and unwraps
 * InvocationTargetException so the callee's own exception surfaces, with an outer catch rethrowing
 * it unchecked via sneakyThrow. Text comes from decodeString, which reads arrays filled by the
 * static initializer, so class initialization must complete before any string lookup. Each method
 * takes a key as one long or split into int, char and int parts, and derives per-call keys from it
 * by XOR.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.LicenseBundle;
import com.intellij.ide.license.cache.ReflectionHelper;
import com.intellij.ide.dialog.OptionWidget;
import com.intellij.ide.actionlaunch.CancelStep;
import com.intellij.ide.actionlaunch.SettingValue;
import com.intellij.ide.license.ui.actionlaunch.StepModel;
import com.intellij.ide.license.ui.actionlaunch.StepState;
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

class OptionsPanel extends StatusBannerPanel<CancelStep> {
  /**
   * Slot table filled once by the static initializer; decodeString reads its entries by index and
   * never writes them.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings, also 18 slots; a null entry means that slot
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Splits the packed string data into length-prefixed chunks and unmasks each chunk
  static {
    // Eighteen slots are allocated, so the two passes below together must yield exactly that many
    // chunks or count overruns the array.
    String[] strings = new String[18];
    int count = 0;
    // Each pass reads a string in which every chunk is followed by one char holding the next
    // chunk's length; the first length of each pass is given by chunkLength instead.
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001f';
    int xorKey = 40;
    // Starting at -1 lets the increment at the top of the loop land on the first char of a chunk,
    // and after each chunk skip the length char that was just read.
    int position = -1;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // Each char is XORed with xorKey combined with a mask that cycles every 7 positions, so
      // index 7 reuses the mask of index 0; position 6 falls to the default, which equals case 0.
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 52; break;
          case 1: mask = 98; break;
          case 2: mask = 106; break;
          case 3: mask = 21; break;
          case 4: mask = 103; break;
          case 5: mask = 62; break;
          default: mask = 52; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning means equal texts decoded here share one String instance.
      strings[count++] = new String(chars).intern();
      // Advances past the chunk; if more data remains, the char at the new position is taken as
      // the next chunk's length and the loop resumes one past it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second pass ends the loop; the first pass instead resets the data, length, starting
      // chunk length and key and runs once more, appending to the same array.
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      xorKey = 35;
      position = -1;
    }
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  /**
   * The three key parts are packed as high 32 bits, middle 16 bits and low 16 bits of one 48-bit
   * long; for example keyHigh 1, keyMid 2, keyLow 3 give 0x100020003.
   */
  OptionsPanel(int keyHigh, char keyMid, int keyLow, @NotNull CancelStep step) {
    // The packed key is rebuilt three times here because a super call must be the first statement;
    // two XOR variants go into the message lookup and the third is passed to the superclass,
    // alongside the decoded text and the step.
    super(step,
          LicenseBundle.message(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x225a59949420L,
                                decodeString(676714410 - 25600, 676714410 - (char) -25372,
                                             (int) ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)),
                                new Object[0]),
          ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x370960b14501L);
  }

  @Override
  @NotNull
  JPanel createContentPanel(int keyHigh, char keyMid, int keyLow) {
    try {
      // Same packing as in the constructor: keyHigh fills bits 32 to 63, keyMid is moved to bits
      // 16 to 31 by shifting left 48 and then right 32, and keyLow keeps only its low 16 bits.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x3245753f2fa0L;
      long messageKey = key ^ 0x233c80bd3b79L;
      long headerKey = key ^ 0x5453d1f4b735L;
      long checkBoxPanelKey = key ^ 0x3764b899304eL;
      long buttonKey = key ^ 0x6d6c1acf5d5dL;
      long buttonPaneKey = key ^ 0x3c35d8e9386dL;
      // The derived key is split back into its three parts for callees that take them separately;
      // with buttonPaneKey 0x100020003 this yields 1, 2 and 3.
      int buttonPaneKeyHigh = (int) (buttonPaneKey >>> 32);
      int buttonPaneKeyMid = (int) (buttonPaneKey << 32 >>> 48);
      int buttonPaneKeyLow = (int) (buttonPaneKey << 48 >>> 48);
      long cardKey = key ^ 0x99fce13b464L;
      long subscriptionKey = key ^ 0x78fb4897c21aL;
      long buttonRegistrationKey = key ^ 0x2cf857004d98L;

      // Calls below go through handles that are resolved from the key at runtime
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      // The handle is static, so it is invoked with a null receiver; the returned JBPanel becomes
      // both the layout host and the value this method returns.
      Method createPanel = ReflectionHelper.method(-7768558024534174022L, key);
      JBPanel content;
      try {
        content = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper makes the callee's own exception reach the outer
        // catch, so callers see the real failure type rather than InvocationTargetException.
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(content);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      // The explanation pane gets the default style sheet so the HTML text set below renders with
      // the platform's standard styles.
      JEditorPane explanation = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      explanation.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());

      // Message text is fetched through the same message handle used for the button and card
      // texts, each call differing only in the decoded resource string it passes.
      Object[] introArgs = ReflectionHelper.args(messageKey, decodeString(-243528060 - -(char) -12690, -243528060 - -(char) -24386, (int) key), new Object[0]);
      Method introMessage = ReflectionHelper.method(-7536414614399489081L, key);
      String introText;
      try {
        introText = (String) introMessage.invoke(null, introArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      explanation.setText(introText);

      // This field handle is read four times in this method; its value is cast to both CancelStep
      // and StepModel, so the stored object must satisfy both casts.
      Object[] headerArgs = ReflectionHelper.args((CancelStep) ReflectionHelper.field(-7768444933997596028L, key).get(this), headerKey);
      Method createHeader = ReflectionHelper.method(-7779992356127480288L, key);
      JComponent header;
      try {
        // The step and derived key match createHeader's parameters, and the handle is invoked
        // statically.
        header = (JComponent) createHeader.invoke(null, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] checkBoxPanelArgs = ReflectionHelper.args(checkBoxPanelKey);
      Method createCheckBoxPanel = ReflectionHelper.method(-7780087280278566797L, key);
      JComponent checkBoxPanel;
      try {
        // Invoked with this as receiver, because the checkbox panel reads the step field of this
        // instance.
        checkBoxPanel = (JComponent) createCheckBoxPanel.invoke(this, checkBoxPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonTextArgs = ReflectionHelper.args(messageKey, decodeString(-243528060 - -(char) -12691, 243528060 - (char) -15551, (int) key), new Object[0]);
      Method buttonTextMessage = ReflectionHelper.method(-7536414614399489081L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The button gets the message text and the value of another instance field read through its
      // own handle.
      Object[] buttonArgs = ReflectionHelper.args(buttonKey, buttonText, ReflectionHelper.field(-7768212325439745400L, key).get(this));
      Method createButton = ReflectionHelper.method(-7779337837288530071L, key);
      JButton button;
      try {
        button = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The button is passed inside a one-element JComponent array, together with the split
      // derived key.
      Object[] buttonPaneArgs = ReflectionHelper.args(buttonPaneKeyHigh, (char) buttonPaneKeyMid, buttonPaneKeyLow, new JComponent[]{button});
      Method createButtonPane = ReflectionHelper.method(-7780208010809354133L, key);
      JComponent buttonPane;
      try {
        buttonPane = (JComponent) createButtonPane.invoke(null, buttonPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Adds 18 pixels of empty space above the button row inside the card.
      buttonPane.setBorder(JBUI.Borders.emptyTop(18));

      // Read again, as a StepModel, because the card factory takes the model as its first
      // argument.
      StepModel model = (StepModel) ReflectionHelper.field(-7768444933997596028L, key).get(this);
      Object[] cardTitleArgs = ReflectionHelper.args(messageKey, decodeString(-243528060 - -(char) -12692, 243528060 - (char) -8185, (int) key), new Object[0]);
      Method cardTitleMessage = ReflectionHelper.method(-7536414614399489081L, key);
      Object cardTitle;
      try {
        cardTitle = cardTitleMessage.invoke(null, cardTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardActionArgs = ReflectionHelper.args(messageKey, decodeString(-243528060 - -(char) -12685, -243528060 - -(char) -27142, (int) key), new Object[0]);
      Method cardActionMessage = ReflectionHelper.method(-7536414614399489081L, key);
      Object cardActionText;
      try {
        cardActionText = cardActionMessage.invoke(null, cardActionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Card arguments include the model, the button pane, a key, the title, the action text, and
      // fixed true, true, null and false flags whose meanings are set by the card factory.
      Object[] cardArgs = ReflectionHelper.args(model, buttonPane, cardKey, cardTitle, true, cardActionText, true, null, false);
      Method createCard = ReflectionHelper.method(-7768131624052905008L, key);
      CardPanel card;
      try {
        card = (CardPanel) createCard.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The step this subscription registers on; the static field read next selects which step
      // value is observed.
      CancelStep step = (CancelStep) ReflectionHelper.field(-7768444933997596028L, key).get(this);
      // Each published Boolean is forwarded to the card's control: the control is fetched from the
      // card and the value is applied to it, both through handles.
      Object[] cardSubscriptionArgs = ReflectionHelper.args(ReflectionHelper.field(-7780339439773798831L, key).get(null), (Consumer<Boolean>) value -> {
        try {
          // The lambda uses a fixed key of its own rather than the enclosing key, and derives the
          // control argument key from it by XOR.
          long listenerKey = 139391947381888L;
          Object[] controlArgs = ReflectionHelper.args(listenerKey ^ 0x38c082152f56L);
          Method getControl = ReflectionHelper.method(2188789695444504416L, listenerKey);
          Object result;
          try {
            result = getControl.invoke(card, controlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          CardControl control = (CardControl) result;
          Object[] stateArgs = ReflectionHelper.args(value.booleanValue());
          Method applyState = ReflectionHelper.method(2192291305592490025L, listenerKey);
          try {
            applyState.invoke(control, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          // The lambda is a Consumer and cannot throw checked exceptions, so any failure is
          // rethrown unchecked from inside the callback.
          throw sneakyThrow(t);
        }
      }, subscriptionKey);
      Method subscribe = ReflectionHelper.method(-7764068939515883475L, key);
      try {
        subscribe.invoke(step, cardSubscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CancelStep buttonStep = (CancelStep) ReflectionHelper.field(-7768444933997596028L, key).get(this);
      // A second subscription on the same step, keyed by a different static field, that turns the
      // button on or off as the observed Boolean changes.
      Object[] buttonSubscriptionArgs = ReflectionHelper.args(ReflectionHelper.field(-7780251898432551241L, key).get(null),
                                                             (Consumer<Boolean>) value -> button.setEnabled(value), subscriptionKey);
      Method subscribeButton = ReflectionHelper.method(-7764068939515883475L, key);
      try {
        subscribeButton.invoke(buttonStep, buttonSubscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Clicking the button invokes an action on the step with a key split into three parts, all
      // derived from a fixed listener key.
      button.addActionListener(event -> {
        try {
          long listenerKey = 94388524393758L;
          long actionKey = listenerKey ^ 0x432b17faa058L;
          int actionKeyHigh = (int) (actionKey >>> 32);
          int actionKeyMid = (int) (actionKey << 32 >>> 48);
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          // The step is read at click time rather than captured now, so the field's value at that
          // moment is used.
          CancelStep actionStep = (CancelStep) ReflectionHelper.field(-6358285915925200522L, listenerKey).get(this);
          Object[] actionArgs = ReflectionHelper.args(actionKeyHigh, (char) actionKeyMid, actionKeyLow);
          Method action = ReflectionHelper.method(-6344740160624381331L, listenerKey);
          try {
            action.invoke(actionStep, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      // The button is handed to a method of this panel along with its own derived key.
      Object[] registrationArgs = ReflectionHelper.args(buttonRegistrationKey, button);
      Method registerButton = ReflectionHelper.method(-7780115322724264531L, key);
      try {
        registerButton.invoke(this, registrationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A single leading-aligned parallel group gives all four parts the same left edge.
      horizontal.addComponent(explanation).addComponent(header).addComponent(checkBoxPanel).addComponent(card);
      // The explanation and card are capped at their preferred height, and the trailing gap can
      // grow to Short.MAX_VALUE, so extra height collects below the card and the content stays
      // pinned to the top.
      vertical.addComponent(explanation, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(header)
        .addGap(JBUI.scale(26))
        .addComponent(checkBoxPanel)
        .addGap(JBUI.scale(8))
        .addComponent(card, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      // Both groups must be set before the panel lays out; GroupLayout requires every component to
      // appear in both the horizontal and the vertical group.
      content.setLayout(layout);

      return content;
    } catch (Throwable t) {
      // Funnels every failure, including exceptions unwrapped above and reflective access errors,
      // out as unchecked throws so the method needs no throws clause.
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createCheckBoxPanel(long key) {
    try {
      long panelKey = key ^ 0x521cda61feeL;
      long titleKey = key ^ 0x145838240b37L;
      long optionsKey = key ^ 0x140bf5715755L;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-6593623045297379596L, key);
      JBPanel checkBoxPanel;
      try {
        checkBoxPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(checkBoxPanel);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      // The title is looked up through a message handle with a decoded resource string, then shown
      // bold using the regular platform font.
      Object[] titleArgs = ReflectionHelper.args(titleKey, decodeString(1239791130 + 13982, 1239791130 + 17861, (int) key), new Object[0]);
      Method titleMessage = ReflectionHelper.method(-6402023332673299575L, key);
      String title;
      try {
        title = (String) titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(title);
      label.setFont(JBFont.regular().asBold());

      CancelStep step = (CancelStep) ReflectionHelper.field(-6593613892432510262L, key).get(this);
      // The static field read here selects which step value the options lookup returns; the result
      // is treated as a collection of SettingValue.
      Object[] optionsArgs = ReflectionHelper.args(ReflectionHelper.field(-6608125440111580259L, key).get(null), optionsKey);
      Method getOptions = ReflectionHelper.method(-6625983400361876624L, key);
      Object options;
      try {
        options = getOptions.invoke(step, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map keeps the collection's iteration order, so checkboxes appear in the
      // order the step supplies its options.
      List<JCheckBox> boxes = ContainerUtil.map((Collection<SettingValue>) options, option -> {
        try {
          long lambdaKey = 82076280400231L;
          // Each option becomes a checkbox through a handle on this instance, using a fixed key
          // local to the lambda.
          Object[] checkBoxArgs = ReflectionHelper.args(lambdaKey ^ 0x54ef92ecd75eL, option);
          Method createCheckBox = ReflectionHelper.method(-6085946945558956224L, lambdaKey);
          try {
            return (JCheckBox) createCheckBox.invoke(this, checkBoxArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      // The first pass adds the label and every checkbox to the horizontal group, where they share
      // a leading edge.
      horizontal.addComponent(label);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-6353138335980553412L, key);
      Iterator iterator;
      try {
        // The iterator and its hasNext and next calls are all made through handles, and every step
        // of the loop resolves them again.
        iterator = (Iterator) iteratorMethod.invoke(boxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNext = ReflectionHelper.method(-6356636269951549451L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loop ends only when hasNext reports false; there is no other exit except a thrown
        // exception.
        if (!more) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method next = ReflectionHelper.method(-6356441016210663721L, key);
        Object element;
        try {
          element = next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox c = (JCheckBox) element;
        horizontal.addComponent(c);
      }

      // The second pass over the same list stacks components vertically; both passes are needed
      // because GroupLayout rejects a component missing from either axis.
      vertical.addComponent(label);
      Object[] secondIteratorArgs = ReflectionHelper.noArgs();
      Method secondIteratorMethod = ReflectionHelper.method(-6353138335980553412L, key);
      Iterator secondIterator;
      try {
        secondIterator = (Iterator) secondIteratorMethod.invoke(boxes, secondIteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNext = ReflectionHelper.method(-6356636269951549451L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(secondIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!more) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method next = ReflectionHelper.method(-6356441016210663721L, key);
        Object element;
        try {
          element = next.invoke(secondIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox c = (JCheckBox) element;
        // A related gap before each checkbox separates it from the label or the previous checkbox.
        vertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        vertical.addComponent(c);
      }

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      checkBoxPanel.setLayout(layout);

      return checkBoxPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JCheckBox createCheckBox(long key, @NotNull SettingValue option) {
    try {
      long checkBoxKey = key ^ 0x7f06295a7a37L;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 32);
      int checkBoxKeyMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0x4c25f1f18fceL;

      Object[] textArgs = ReflectionHelper.noArgs();
      Method getText = ReflectionHelper.method(8994650425021804339L, key);
      Object text;
      try {
        // The option's text is read through a no-argument handle invoked on the option itself.
        text = getText.invoke(option, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The checkbox factory receives its key parts interleaved with the text: high part, middle
      // part as a char, text, then low part.
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKeyHigh, (char) checkBoxKeyMid, text, checkBoxKeyLow);
      Method newCheckBox = ReflectionHelper.method(8994594493267702757L, key);
      JCheckBox box;
      try {
        box = (JCheckBox) newCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CancelStep step = (CancelStep) ReflectionHelper.field(8999774490820483665L, key).get(this);
      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(8993904590718449486L, key).get(null), selectionKey);
      Method getSelection = ReflectionHelper.method(8975848991523306475L, key);
      Object selection;
      try {
        selection = getSelection.invoke(step, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The initial tick comes from whether this option is in the step's selected set; an option
      // absent from the set starts unticked.
      Set selected = (Set) selection;
      Object[] containsArgs = ReflectionHelper.args(option);
      Method contains = ReflectionHelper.method(9172979962249667083L, key);
      boolean isSelected;
      try {
        isSelected = ((Boolean) contains.invoke(selected, containsArgs)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.setSelected(isSelected);
      // The listener reads box.isSelected() when the event fires, so it passes the state after the
      // user's toggle, together with the option and a freshly split key.
      box.addActionListener(event -> {
        try {
          long listenerKey = 23968457753116L;
          long toggleKey = listenerKey ^ 0x6c3683a93581L;
          int toggleKeyHigh = (int) (toggleKey >>> 32);
          int toggleKeyMid = (int) (toggleKey << 32 >>> 48);
          int toggleKeyLow = (int) (toggleKey << 48 >>> 48);
          // The step is read from the field at event time with a fixed listener key, not the key
          // passed to this method.
          CancelStep toggleStep = (CancelStep) ReflectionHelper.field(54206686511392372L, listenerKey).get(this);
          Object[] toggleArgs = ReflectionHelper.args(toggleKeyHigh, (char) toggleKeyMid, option, toggleKeyLow, box.isSelected());
          Method toggle = ReflectionHelper.method(67667722386198483L, listenerKey);
          try {
            toggle.invoke(toggleStep, toggleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      return box;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createHeader(@NotNull CancelStep step, long key) {
    try {
      // Two keys are derived: one accompanies the state lookup, and the other is split into three
      // parts for the widget.
      long stateKey = key ^ 0x773c9c1cd02eL;
      long widgetKey = key ^ 0x3ef016c4aeb1L;
      int widgetKeyHigh = (int) (widgetKey >>> 32);
      int widgetKeyMid = (int) (widgetKey << 32 >>> 48);
      int widgetKeyLow = (int) (widgetKey << 48 >>> 48);

      Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(2536975275020500976L, key).get(null), stateKey);
      Method getState = ReflectionHelper.method(2553721323199538187L, key);
      Object state;
      try {
        state = getState.invoke(step, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // OptionWidget takes its arguments in the order high key part, state, middle key part as a
      // char, then low key part, so the state sits between the key parts.
      return new OptionWidget(widgetKeyHigh, (StepState) state, (char) widgetKeyMid, widgetKeyLow);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes the packed string at the given slot once and caches the result
  private static String decodeString(int id, int seed, int key) {
    // The slot is derived from id, key and a constant, masked to 16 bits; it must fall within the
    // 18 slots or the lookup fails.
    int index = (id ^ key ^ 0x4a1f) & 0xffff;
    // The cache is keyed only by slot, so after the first decode, later calls for the same slot
    // return the cached text whatever seed and key they pass.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the text's first encoded char selects a shift from a 256-entry table;
      // every byte value has an entry, with 255 handled by the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 200; break;
        case 1: shift = 251; break;
        case 2: shift = 61; break;
        case 3: shift = 76; break;
        case 4: shift = 188; break;
        case 5: shift = 111; break;
        case 6: shift = 117; break;
        case 7: shift = 199; break;
        case 8: shift = 180; break;
        case 9: shift = 52; break;
        case 10: shift = 202; break;
        case 11: shift = 168; break;
        case 12: shift = 201; break;
        case 13: shift = 179; break;
        case 14: shift = 24; break;
        case 15: shift = 60; break;
        case 16: shift = 98; break;
        case 17: shift = 139; break;
        case 18: shift = 167; break;
        case 19: shift = 197; break;
        case 20: shift = 132; break;
        case 21: shift = 66; break;
        case 22: shift = 88; break;
        case 23: shift = 171; break;
        case 24: shift = 226; break;
        case 25: shift = 51; break;
        case 26: shift = 120; break;
        case 27: shift = 227; break;
        case 28: shift = 219; break;
        case 29: shift = 47; break;
        case 30: shift = 175; break;
        case 31: shift = 106; break;
        case 32: shift = 150; break;
        case 33: shift = 166; break;
        case 34: shift = 10; break;
        case 35: shift = 240; break;
        case 36: shift = 30; break;
        case 37: shift = 89; break;
        case 38: shift = 75; break;
        case 39: shift = 86; break;
        case 40: shift = 187; break;
        case 41: shift = 63; break;
        case 42: shift = 103; break;
        case 43: shift = 48; break;
        case 44: shift = 155; break;
        case 45: shift = 0; break;
        case 46: shift = 233; break;
        case 47: shift = 54; break;
        case 48: shift = 170; break;
        case 49: shift = 137; break;
        case 50: shift = 239; break;
        case 51: shift = 55; break;
        case 52: shift = 92; break;
        case 53: shift = 102; break;
        case 54: shift = 58; break;
        case 55: shift = 36; break;
        case 56: shift = 3; break;
        case 57: shift = 32; break;
        case 58: shift = 91; break;
        case 59: shift = 211; break;
        case 60: shift = 85; break;
        case 61: shift = 144; break;
        case 62: shift = 172; break;
        case 63: shift = 152; break;
        case 64: shift = 249; break;
        case 65: shift = 6; break;
        case 66: shift = 13; break;
        case 67: shift = 21; break;
        case 68: shift = 77; break;
        case 69: shift = 210; break;
        case 70: shift = 184; break;
        case 71: shift = 68; break;
        case 72: shift = 114; break;
        case 73: shift = 212; break;
        case 74: shift = 57; break;
        case 75: shift = 196; break;
        case 76: shift = 238; break;
        case 77: shift = 64; break;
        case 78: shift = 221; break;
        case 79: shift = 222; break;
        case 80: shift = 244; break;
        case 81: shift = 190; break;
        case 82: shift = 215; break;
        case 83: shift = 49; break;
        case 84: shift = 207; break;
        case 85: shift = 247; break;
        case 86: shift = 33; break;
        case 87: shift = 107; break;
        case 88: shift = 185; break;
        case 89: shift = 245; break;
        case 90: shift = 108; break;
        case 91: shift = 183; break;
        case 92: shift = 182; break;
        case 93: shift = 194; break;
        case 94: shift = 59; break;
        case 95: shift = 169; break;
        case 96: shift = 255; break;
        case 97: shift = 4; break;
        case 98: shift = 113; break;
        case 99: shift = 151; break;
        case 100: shift = 53; break;
        case 101: shift = 203; break;
        case 102: shift = 35; break;
        case 103: shift = 121; break;
        case 104: shift = 164; break;
        case 105: shift = 56; break;
        case 106: shift = 12; break;
        case 107: shift = 145; break;
        case 108: shift = 62; break;
        case 109: shift = 44; break;
        case 110: shift = 229; break;
        case 111: shift = 134; break;
        case 112: shift = 104; break;
        case 113: shift = 141; break;
        case 114: shift = 148; break;
        case 115: shift = 158; break;
        case 116: shift = 94; break;
        case 117: shift = 128; break;
        case 118: shift = 79; break;
        case 119: shift = 177; break;
        case 120: shift = 69; break;
        case 121: shift = 133; break;
        case 122: shift = 153; break;
        case 123: shift = 87; break;
        case 124: shift = 129; break;
        case 125: shift = 154; break;
        case 126: shift = 230; break;
        case 127: shift = 100; break;
        case 128: shift = 160; break;
        case 129: shift = 116; break;
        case 130: shift = 84; break;
        case 131: shift = 135; break;
        case 132: shift = 27; break;
        case 133: shift = 157; break;
        case 134: shift = 232; break;
        case 135: shift = 149; break;
        case 136: shift = 110; break;
        case 137: shift = 123; break;
        case 138: shift = 136; break;
        case 139: shift = 16; break;
        case 140: shift = 90; break;
        case 141: shift = 224; break;
        case 142: shift = 119; break;
        case 143: shift = 7; break;
        case 144: shift = 231; break;
        case 145: shift = 45; break;
        case 146: shift = 138; break;
        case 147: shift = 83; break;
        case 148: shift = 252; break;
        case 149: shift = 173; break;
        case 150: shift = 208; break;
        case 151: shift = 131; break;
        case 152: shift = 223; break;
        case 153: shift = 143; break;
        case 154: shift = 37; break;
        case 155: shift = 46; break;
        case 156: shift = 2; break;
        case 157: shift = 72; break;
        case 158: shift = 248; break;
        case 159: shift = 195; break;
        case 160: shift = 31; break;
        case 161: shift = 34; break;
        case 162: shift = 29; break;
        case 163: shift = 126; break;
        case 164: shift = 235; break;
        case 165: shift = 228; break;
        case 166: shift = 147; break;
        case 167: shift = 23; break;
        case 168: shift = 99; break;
        case 169: shift = 80; break;
        case 170: shift = 163; break;
        case 171: shift = 78; break;
        case 172: shift = 101; break;
        case 173: shift = 192; break;
        case 174: shift = 214; break;
        case 175: shift = 189; break;
        case 176: shift = 186; break;
        case 177: shift = 191; break;
        case 178: shift = 242; break;
        case 179: shift = 40; break;
        case 180: shift = 22; break;
        case 181: shift = 254; break;
        case 182: shift = 93; break;
        case 183: shift = 41; break;
        case 184: shift = 225; break;
        case 185: shift = 165; break;
        case 186: shift = 205; break;
        case 187: shift = 236; break;
        case 188: shift = 19; break;
        case 189: shift = 15; break;
        case 190: shift = 218; break;
        case 191: shift = 115; break;
        case 192: shift = 112; break;
        case 193: shift = 217; break;
        case 194: shift = 11; break;
        case 195: shift = 25; break;
        case 196: shift = 198; break;
        case 197: shift = 181; break;
        case 198: shift = 130; break;
        case 199: shift = 43; break;
        case 200: shift = 161; break;
        case 201: shift = 74; break;
        case 202: shift = 105; break;
        case 203: shift = 17; break;
        case 204: shift = 146; break;
        case 205: shift = 26; break;
        case 206: shift = 234; break;
        case 207: shift = 82; break;
        case 208: shift = 204; break;
        case 209: shift = 65; break;
        case 210: shift = 42; break;
        case 211: shift = 96; break;
        case 212: shift = 67; break;
        case 213: shift = 140; break;
        case 214: shift = 237; break;
        case 215: shift = 209; break;
        case 216: shift = 206; break;
        case 217: shift = 127; break;
        case 218: shift = 18; break;
        case 219: shift = 178; break;
        case 220: shift = 162; break;
        case 221: shift = 243; break;
        case 222: shift = 8; break;
        case 223: shift = 118; break;
        case 224: shift = 5; break;
        case 225: shift = 253; break;
        case 226: shift = 73; break;
        case 227: shift = 156; break;
        case 228: shift = 97; break;
        case 229: shift = 109; break;
        case 230: shift = 71; break;
        case 231: shift = 159; break;
        case 232: shift = 124; break;
        case 233: shift = 220; break;
        case 234: shift = 250; break;
        case 235: shift = 14; break;
        case 236: shift = 95; break;
        case 237: shift = 1; break;
        case 238: shift = 81; break;
        case 239: shift = 28; break;
        case 240: shift = 70; break;
        case 241: shift = 9; break;
        case 242: shift = 213; break;
        case 243: shift = 38; break;
        case 244: shift = 193; break;
        case 245: shift = 122; break;
        case 246: shift = 125; break;
        case 247: shift = 176; break;
        case 248: shift = 241; break;
        case 249: shift = 142; break;
        case 250: shift = 216; break;
        case 251: shift = 246; break;
        case 252: shift = 20; break;
        case 253: shift = 39; break;
        case 254: shift = 50; break;
        default: shift = 174; break;
      }
      // The low and second bytes of seed XOR key, each reduced by the shift and wrapped into 0 to
      // 255, seed the two running keys; for example a low byte of 10 with shift 20 gives -10,
      // wrapped to 246.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even and odd positions use separate running keys; after each use a key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each char's key depends on
      // all earlier chars in its lane.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // Rotation example: evenKey 1 becomes 0x20 after the rotate, before the XOR with the
          // decoded char.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // The decoded text is interned before caching, so repeated lookups of the same text share
      // one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
