/*
 * Builds a Swing consent banner for a ConsentState. The panel stacks an HTML text pane, a settings
 * component for the state's consent source, a titled group with one check box per applicable
 * consent item, and a card holding a single button. Each helper is reached through a Method from
 * ReflectionHelper, with arguments packed by ReflectionHelper.args and a per-call key derived from
 * the caller's key. The ConsentState, read from a field of this, links the parts: listeners on it
 * enable or disable the card action and the button, and the button and check boxes write user
 * choices back to it. Text comes from decrypt, which decodes entries of a static table once and
 * caches them.
 */
package com.intellij.ide.choice.ui;

import com.intellij.ide.choice.ChoiceBundle;
import com.intellij.ide.dialogs.SettingsComponent;
import com.intellij.ide.ai.license.CardModel;
import com.intellij.ide.ai.license.ConsentItem;
import com.intellij.ide.ai.license.ConsentSource;
import com.intellij.ide.ai.license.ConsentState;
import com.intellij.ide.P.security.ReflectionHelper;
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
 * Specialises BannerPanel for ConsentState. Its only override is createPanel, and the private and
 * static methods here serve that build.
 */
class DataSharingPanel extends BannerPanel<ConsentState> {
  /**
   * Filled once by the static initializer and read by index in decrypt; entries stay in their
   * stored form until decrypt decodes them.
   */
  private static final String[] encryptedStrings;
  /**
   * Same size as encryptedStrings, holding a decoded copy per index; an entry stays null until
   * decrypt first asks for it, and later calls return the cached string.
   */
  private static final String[] decodedStrings;

  // Builds the encrypted string table that decrypt() reads from.
  static {
    // Eighteen slots, the same size decodedStrings gets below, so any index that is valid in one
    // array is valid in the other.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk; every later chunk length is read from the data itself, from the
    // character that follows the previous chunk.
    int chunkLength = '\u001f';
    // Starts at -1 because the loop increments before each substring, so the first chunk begins at
    // index 0.
    int position = -1;
    int key = 100;
    boolean secondPart = false;
    while (true) {
      position++;
      // Copies the current chunk into a char array so its characters can be changed in place
      // before the string is built.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by index modulo 7, so characters 0, 7, 14 and so on
        // share a mask.
        switch (index % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 18;
            break;
          case 3:
            mask = 62;
            break;
          case 4:
            mask = 1;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 58;
            break;
        }
        // Each character is XORed with key ^ mask; key stays fixed for one data string, so only
        // the mask changes along a chunk.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk. If more data remains, the character at the new position gives the
      // next chunk's length, and the increment at the loop top then skips over that length
      // character.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // After the second data string is used up the table is complete; without this flag the reset
      // below would run again and loop forever.
      if (secondPart) {
        break;
      }
      // Switches to the second data string with its own first chunk length and key 127. Entries
      // keep filling the same array after the ones from the first part.
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0015';
      position = -1;
      key = 127;
      secondPart = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[18];
  }

  /**
   * Splits the key, XORed with a constant, into three pieces for the superclass: bits 32 to 63 as
   * an int, bits 16 to 31 as a short, and bits 0 to 15 as an int. For example 0x0000000123456789
   * gives 1, 0x2345 and 0x6789. The banner text is a ChoiceBundle message whose key comes from
   * decrypt.
   */
  DataSharingPanel(@NotNull ConsentState state, long key) {
    super(state,
          ChoiceBundle.message(decrypt(-212071260 - -(char) -26467, -212071260 - -(char) -13907, (int) key),
                               key ^ 0xf6793c3922eL),
          (int) ((key ^ 0x5be903a7edaL) >>> 32),
          (short) (int) ((key ^ 0x5be903a7edaL) << 32 >>> 48),
          (int) ((key ^ 0x5be903a7edaL) << 48 >>> 48));
  }

  /**
   * Builds the banner body top to bottom and wires the listeners that keep the card action and
   * button enabled states in step with the ConsentState. Any failure, checked or not, reaches the
   * caller unchanged through sneakyThrow.
   */
  @Override
  @NotNull
  JPanel createPanel(long key) {
    try {
      // Each collaborator gets its own key, the incoming key XORed with a distinct constant. The
      // panel and card keys are split into 32/16/16-bit pieces because the methods receiving them
      // take an int, a short and an int.
      long panelKey = key ^ 0x710c0a670964L;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x544323bc658eL;
      long settingsKey = key ^ 0xb800af1f4a9L;
      long checkboxGroupKey = key ^ 0x245126ce77a7L;
      long buttonKey = key ^ 0x323c5641cac3L;
      long buttonPanelKey = key ^ 0x37acb23f4428L;
      long cardKey = key ^ 0x65499e5bbf7dL;
      int cardKeyHigh = (int) (cardKey >>> 32);
      int cardKeyMiddle = (int) (cardKey << 32 >>> 48);
      int cardKeyLow = (int) (cardKey << 48 >>> 48);
      long listenerKey = key ^ 0xf2468aa384aL;
      long registerKey = key ^ 0x23c385528b2fL;
      Object[] panelArgs = ReflectionHelper.args(panelKeyHigh, (short) panelKeyMiddle, panelKeyLow);
      // Invoking with a null receiver works only for a static method, so this factory has to be
      // static. The InvocationTargetException catch below rethrows the factory's own exception
      // instead of the reflection wrapper, a pattern repeated after every reflective call here.
      Method newPanel = ReflectionHelper.method(5600776408237785208L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A leading-aligned parallel group gives the horizontal axis, so every child starts at the
      // left edge. A sequential group gives the vertical axis, so children stack in the order they
      // are added.
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup h = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup v = layout.createSequentialGroup();
      // An HTML editor kit built on the default style sheet makes the message render as styled
      // HTML rather than raw markup.
      JEditorPane contentLabel = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
      contentLabel.setEditorKit(new HTMLEditorKitBuilder()
                                  .withStyleSheet(defaultStyleSheet)
                                  .build());
      // The message lookup takes a decoded key, messageKey and an empty Object array of format
      // parameters. The same static method is used again for the button text, card title and
      // description.
      Object[] contentArgs = ReflectionHelper.args(decrypt(1126415580 - 27132, 1126415580 - (char) -23749, (int) key),
                                                   messageKey, new Object[0]);
      Method contentMessage = ReflectionHelper.method(5683570472904968326L, key);
      String content;
      try {
        content = (String) contentMessage.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      contentLabel.setText(content);
      // The ConsentState is read from a field of this and passed with settingsKey to a static
      // factory. The JComponent it returns is the settings row below the text.
      Object[] settingsArgs = ReflectionHelper.args(
        (ConsentState) ReflectionHelper.field(5600513931339636570L, key).get(this), settingsKey);
      Method newSettings = ReflectionHelper.method(5588430144794543925L, key);
      JComponent settingsComponent;
      try {
        settingsComponent = (JComponent) newSettings.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkboxGroupArgs = ReflectionHelper.args(checkboxGroupKey);
      Method newCheckboxGroup = ReflectionHelper.method(5588635487190672480L, key);
      JComponent checkboxGroup;
      try {
        // Invoked on this, so the check-box group factory is an instance method. It needs the
        // panel's own state when it builds the check boxes.
        checkboxGroup = (JComponent) newCheckboxGroup.invoke(this, checkboxGroupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonTextArgs = ReflectionHelper.args(decrypt(1126415580 - 27129, -1126415580 - -(char) -26921, (int) key),
                                                      messageKey, new Object[0]);
      Method buttonTextMessage = ReflectionHelper.method(5683570472904968326L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button is built from the looked-up text, a value read from a field of this, and
      // buttonKey.
      Object[] buttonArgs = ReflectionHelper.args(buttonText, ReflectionHelper.field(5600229052023006339L, key).get(this), buttonKey);
      Method newButton = ReflectionHelper.method(5585413865959471796L, key);
      JButton admitButton;
      try {
        admitButton = (JButton) newButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button panel receives an array holding only admitButton. The empty 18-unit top border
      // separates it from the content above it inside the card.
      Object[] buttonPanelArgs = ReflectionHelper.args(buttonPanelKey, new JComponent[]{admitButton});
      Method newButtonPanel = ReflectionHelper.method(5588506121920804073L, key);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) newButtonPanel.invoke(null, buttonPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonPanel.setBorder(JBUI.Borders.emptyTop(18));
      // The same field read as a ConsentState above is cast to CardModel here, so the stored
      // object must implement both; otherwise the cast throws ClassCastException, which
      // sneakyThrow passes on.
      CardModel cardModel = (CardModel) ReflectionHelper.field(5600513931339636570L, key).get(this);
      Object[] titleArgs = ReflectionHelper.args(decrypt(1126415580 - 27130, 1126415580 - (char) -31570, (int) key),
                                                 messageKey, new Object[0]);
      Method titleMessage = ReflectionHelper.method(5683570472904968326L, key);
      Object title;
      try {
        title = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionArgs = ReflectionHelper.args(decrypt(1126415580 - 27127, 1126415580 - 31375, (int) key),
                                                       messageKey, new Object[0]);
      Method descriptionMessage = ReflectionHelper.method(5683570472904968326L, key);
      Object description;
      try {
        description = descriptionMessage.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The card arguments mix the card model, the button panel, title and description with the
      // three cardKey pieces and fixed flags. Their order must match the card factory's parameter
      // list exactly, or invoke fails with IllegalArgumentException.
      Object[] cardArgs = ReflectionHelper.args(cardModel, buttonPanel, title, cardKeyHigh, true, (short) cardKeyMiddle,
                                                description, true, null, false, cardKeyLow);
      Method newCard = ReflectionHelper.method(5601164994801455843L, key);
      CardPanel cardPanel;
      try {
        cardPanel = (CardPanel) newCard.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ConsentState state = (ConsentState) ReflectionHelper.field(5600513931339636570L, key).get(this);
        // Registers a Consumer on the state for the value read from a static field. When the state
        // reports a boolean, the consumer gets the card's action and sets its enabled flag to
        // match.
        Object[] actionListenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(5588937078525831911L, key).get(null),
                                                            (Consumer<Boolean>) enabled -> {
          try {
            // A lambda cannot see the enclosing key, so it rebuilds a fixed key and splits the
            // derived action key into the 32/16/16-bit pieces the action getter expects.
            long lambdaKey = 9529711129185L;
            long actionKey = lambdaKey ^ 0x2c88182cade2L;
            Object[] actionArgs = ReflectionHelper.args((int) (actionKey >>> 32), (short) (int) (actionKey << 32 >>> 48),
                                                        (int) (actionKey << 48 >>> 48));
            Method getAction = ReflectionHelper.method(-1116542246679166889L, lambdaKey);
            Object action;
            try {
              action = getAction.invoke(cardPanel, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            CardAction cardAction = (CardAction) action;
            Object[] enabledArgs = ReflectionHelper.args(enabled.booleanValue());
            Method setEnabled = ReflectionHelper.method(-1113031058526061891L, lambdaKey);
            try {
              setEnabled.invoke(cardAction, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // Lambda bodies cannot throw checked exceptions, so any failure is rethrown undeclared
            // through sneakyThrow.
            throw sneakyThrow(thrown);
          }
        });
        Method addActionListener = ReflectionHelper.method(5606585834570576233L, key);
        try {
          addActionListener.invoke(state, actionListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A second listener on another static field value drives admitButton's enabled state
        // directly, so the button and the card action can follow different state flags.
        ConsentState buttonState = (ConsentState) ReflectionHelper.field(5600513931339636570L, key).get(this);
        Object[] buttonListenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(5588714380974085136L, key).get(null),
                                                            (Consumer<Boolean>) enabled -> admitButton.setEnabled(enabled));
        Method addButtonListener = ReflectionHelper.method(5606585834570576233L, key);
        try {
          addButtonListener.invoke(buttonState, buttonListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A click reads the state again at that moment and invokes a method on it with a derived
        // key, so the click always acts on the current field value rather than one captured at
        // build time.
        admitButton.addActionListener(event -> {
          try {
            long lambdaKey = 139167113431627L;
            long clickKey = lambdaKey ^ 0x29c1afda8a67L;
            ConsentState clickState = (ConsentState) ReflectionHelper.field(5230677157983754868L, lambdaKey).get(this);
            Object[] clickArgs = ReflectionHelper.args(clickKey);
            Method onClick = ReflectionHelper.method(5235221444404500304L, lambdaKey);
            try {
              onClick.invoke(clickState, clickArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        // Hands admitButton and registerKey to an instance method of this. That call happens after
        // the button's listeners are attached.
        Object[] registerArgs = ReflectionHelper.args(admitButton, registerKey);
        Method register = ReflectionHelper.method(5588834159839318377L, key);
        try {
          register.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Adding the same four components to both axis groups is required by GroupLayout; a
        // component placed on only one axis makes the layout fail.
        h.addComponent(contentLabel).addComponent(settingsComponent).addComponent(checkboxGroup).addComponent(cardPanel);
        // The text pane and card may shrink but never grow past their preferred height. The 26 and
        // 8 gaps pass through JBUI.scale for high-DPI screens. The final 0-to-Short.MAX_VALUE gap
        // takes up extra height, so the content stays at the top.
        v.addComponent(contentLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(settingsComponent)
          .addGap(JBUI.scale(26))
          .addComponent(checkboxGroup)
          .addGap(JBUI.scale(8))
          .addComponent(cardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(0, 0, Short.MAX_VALUE);
        layout.setHorizontalGroup(h);
        layout.setVerticalGroup(v);
        panel.setLayout(layout);
        // Reports code 1 through a static method when panel is null and the key is non-negative.
        if (key >= 0L && panel == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method reportError = ReflectionHelper.method(5587907710062307563L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createCheckBoxGroup(long key) {
    try {
      long panelKey = key ^ 0x555d2ca97ec3L;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x701205721229L;
      long itemsKey = key ^ 0x1f90839912f0L;
      // The flags value decides which loop branches run; with flags null and a non-negative key
      // every check box is laid out.
      String[] flags = CardPanelBase.flags();
      Object[] panelArgs = ReflectionHelper.args(panelKeyHigh, (short) panelKeyMiddle, panelKeyLow);
      Method newPanel = ReflectionHelper.method(4188013578846517215L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup h = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup v = layout.createSequentialGroup();
      // The title comes from a static message method using a decoded key, messageKey and no format
      // parameters.
      Object[] titleArgs = ReflectionHelper.args(decrypt(1710070290 - 29903, 1710070290 - 31071, (int) key), messageKey, new Object[0]);
      Method titleMessage = ReflectionHelper.method(4127335110387711777L, key);
      String title;
      try {
        title = (String) titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel gotoSettingsLabel = new JLabel(title);

      // The bold regular font marks the label as the heading of the check boxes under it.
      gotoSettingsLabel.setFont(JBFont.regular().asBold());

      ConsentState state = (ConsentState) ReflectionHelper.field(4187822010860988669L, key).get(this);
      // The state returns the applicable consent items for a value read from a static field. Each
      // item becomes a check box through toCheckBox, in the order the returned collection gives
      // them.
      Object[] itemsArgs = ReflectionHelper.args(ReflectionHelper.field(4191534060032464204L, key).get(null), itemsKey);
      Method applicableItems = ReflectionHelper.method(4209475238294905701L, key);
      Object items;
      try {
        items = applicableItems.invoke(state, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map builds a new list, so the iterators below walk a fixed snapshot of the
      // items and later changes in the state do not affect them.
      List checkBoxes = ContainerUtil.map((Collection) items, item -> toCheckBox((ConsentItem) item));

      // The label goes into the horizontal group first, so it shares the left edge with the check
      // boxes that follow.
      h.addComponent(gotoSettingsLabel);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(4158510206807687696L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object verticalSource = null;
      // First pass: with flags null and a non-negative key, each check box is added to the
      // horizontal group and the loop continues. Once the iterator runs out, the label is added to
      // the vertical group, which is why it ends up above every check box. A negative key stops
      // after the first box, and non-null flags end the pass after the first box as well.
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNext = ReflectionHelper.method(4154932888796666254L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (more) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method next = ReflectionHelper.method(4154853523732544642L, key);
          Object element;
          try {
            element = next.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JCheckBox checkBox = (JCheckBox) element;
          h.addComponent(checkBox);
          if (key < 0L) {
            verticalSource = flags;
            break;
          }
          if (flags == null) {
            continue;
          }
        } else {
          v.addComponent(gotoSettingsLabel);
        }
        // The first iterator is used up, so a fresh one is taken from the same list for the
        // vertical pass.
        Object[] restartArgs = ReflectionHelper.noArgs();
        Method restartIterator = ReflectionHelper.method(4158510206807687696L, key);
        try {
          verticalSource = restartIterator.invoke(checkBoxes, restartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }

      // Second pass lays the check boxes out vertically below the label.
      Iterator verticalIterator = (Iterator) verticalSource;
      // Second pass: each check box is added vertically below the label with a related gap before
      // it. With no items this loop exits at once, leaving only the label on the panel.
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNext = ReflectionHelper.method(4154932888796666254L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(verticalIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The groups are set on the panel only once the iterator is exhausted, so every check box
        // is placed before GroupLayout computes sizes.
        if (!more) {
          layout.setHorizontalGroup(h);
          layout.setVerticalGroup(v);
          panel.setLayout(layout);
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method next = ReflectionHelper.method(4154853523732544642L, key);
        Object element;
        try {
          element = next.invoke(verticalIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkBox = (JCheckBox) element;
        v.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        v.addComponent(checkBox);
        // A non-positive key or non-null flags leaves this loop after one check box.
        if (key <= 0L || flags != null) {
          break;
        }
      }

      // Reports code 2 through a static method when panel is null and the key is positive.
      if (key > 0L && panel == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method reportError = ReflectionHelper.method(4191470429302447948L, key);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JCheckBox createCheckBox(@NotNull int keyHigh, @NotNull ConsentItem consentItem, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long labelKey = key ^ 0x55140b75e33bL;
      long selectionKey = key ^ 0x6bcdc9f4e067L;
      String[] flags = CardPanelBase.flags();
      // Reports code 3 when both flags and the consent item are null.
      if (flags == null && consentItem == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method reportError = ReflectionHelper.method(-3982188705110708773L, key);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] contentArgs = ReflectionHelper.noArgs();
      // The check box label is content returned by a no-argument method on the consent item,
      // passed with labelKey to a static check-box factory.
      Method contentHtml = ReflectionHelper.method(-3981405641968444078L, key);
      Object content;
      try {
        content = contentHtml.invoke(consentItem, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = ReflectionHelper.args(labelKey, content);
      Method newCheckBox = ReflectionHelper.method(-3982067583038246984L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) newCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentState state = (ConsentState) ReflectionHelper.field(-3996568967001695638L, key).get(this);
      // The initial tick comes from whether the item is in the state's selected set, fetched for a
      // value read from a static field. An item missing from the set starts unticked.
      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(-3982142131174466513L, key).get(null), selectionKey);
      Method selectedItems = ReflectionHelper.method(-3964158124172832270L, key);
      Set selected;
      try {
        selected = (Set) selectedItems.invoke(state, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] containsArgs = ReflectionHelper.args(consentItem);
      Method contains = ReflectionHelper.method(-3809192176619753845L, key);
      boolean initiallySelected;
      try {
        initiallySelected = (Boolean) contains.invoke(selected, containsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int errorCode;
      // With flags null the box gets its initial tick, and every later click sends the item and
      // the box's current isSelected value to the state. That way the state always holds the
      // latest choice for this item.
      if (flags == null) {
        checkBox.setSelected(initiallySelected);
        checkBox.addActionListener(event -> {
          try {
            long lambdaKey = 64796239141868L;
            long updateKey = lambdaKey ^ 0x5f33a1780469L;
            // Read at click time rather than captured, so the update goes to whatever state the
            // field holds when the user clicks.
            ConsentState currentState = (ConsentState) ReflectionHelper.field(1815053272215604179L, lambdaKey).get(this);
            Object[] updateArgs = ReflectionHelper.args(updateKey, consentItem, checkBox.isSelected());
            Method setItemSelection = ReflectionHelper.method(1801490449645615422L, lambdaKey);
            try {
              setItemSelection.invoke(currentState, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        if (checkBox != null) {
          return checkBox;
        }
        errorCode = 4;
      } else {
        // With flags set, the code reported below is 1 for an item that starts selected and 0
        // otherwise; the box is returned only if that report call returns normally.
        errorCode = initiallySelected ? 1 : 0;
      }
      Object[] errorArgs = ReflectionHelper.args(errorCode);
      Method reportError = ReflectionHelper.method(-3982188705110708773L, key);
      try {
        reportError.invoke(null, errorArgs);
        return checkBox;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSettingsComponent(@NotNull ConsentState state, long key) {
    try {
      long sourceKey = key ^ 0x3041afa691feL;
      long componentKey = key ^ 0x38120911e42dL;
      try {
        if (state == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method reportError = ReflectionHelper.method(-5105613078135841726L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(-5104956612301855452L, key).get(null), sourceKey);
      Method consentSource = ReflectionHelper.method(-5087624212196007829L, key);
      Object source;
      try {
        source = consentSource.invoke(state, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // componentKey is derived from the caller's key by XOR, so each SettingsComponent built here
      // gets a key specific to this call site.
      return new SettingsComponent(componentKey, (ConsentSource) source);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passed as a function to ContainerUtil.map, which cannot carry a key, so this method uses a
   * fixed key. Its arguments follow createCheckBox's parameter order: key high bits, the item,
   * middle bits as a short, low bits.
   */
  private JCheckBox toCheckBox(ConsentItem consentItem) {
    try {
      long key = 54089703215831L;
      long checkBoxKey = key ^ 0x339920b1882L;
      Object[] checkBoxArgs = ReflectionHelper.args((int) (checkBoxKey >>> 32), consentItem, (short) (int) (checkBoxKey << 32 >>> 48),
                                                    (int) (checkBoxKey << 48 >>> 48));
      Method checkBoxFactory = ReflectionHelper.method(-3441902689993932774L, key);
      try {
        return (JCheckBox) checkBoxFactory.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the message for the given error code and throws it.
  private static void throwFormattedError(int errorCode) {
    long key = 46319090427383L;
    String[] flags = CardPanelBase.flags();
    String label;
    switch (errorCode) {
      case 1:
      case 2:
      case 4:
        label = decrypt(-2131853550 - 1694, 2131853550 + 28516, (int) key);
        break;
      default:
        label = decrypt(-2131853550 - 1693, 2131853550 + 12387, (int) key);
        break;
    }

    int length;
    // With flags non-null the argument array length is the error code itself rather than the 2 or
    // 3 the null-flags switch chooses.
    if (flags != null) {
      length = errorCode;
    } else {
      switch (errorCode) {
        case 1:
        case 2:
        case 4:
          length = 2;
          break;
        default:
          length = 3;
          break;
      }
    }
    Object[] args = new Object[length];

    // Each argument slot is filled by its own switch on the code, so codes that share a format can
    // still differ in detail: codes 1, 2 and 4 share the first argument but each get a distinct
    // second one.
    if (flags == null) {
      switch (errorCode) {
        case 1:
        case 2:
        case 4:
          args[0] = decrypt(-2131853550 - 1688, -2131853550 - 27704, (int) key);
          break;
        case 3:
          args[0] = decrypt(-2131853550 - 1689, 2131853550 + 18801, (int) key);
          break;
        default:
          args[0] = decrypt(-2131853550 - 1687, -2131853550 - 15835, (int) key);
          break;
      }
    }

    if (flags == null) {
      switch (errorCode) {
        case 1:
          args[1] = decrypt(-2131853550 - 1683, -2131853550 - 426, (int) key);
          break;
        case 2:
          args[1] = decrypt(-2131853550 - 1684, -2131853550 - -206, (int) key);
          break;
        case 4:
          args[1] = decrypt(-2131853550 - 1685, 2131853550 + 2081, (int) key);
          break;
        default:
          args[1] = decrypt(-2131853550 - 1690, 2131853550 + 32313, (int) key);
          break;
      }
    } else {
      args[1] = decrypt(-2131853550 - 1685, 2131853550 + 2081, (int) key);
    }

    // Codes 1, 2 and 4 leave the third slot empty because their arrays have length 2. Code 5 gets
    // its own third argument, and other codes fall to the default.
    if (flags == null) {
      switch (errorCode) {
        case 1:
        case 2:
        case 4:
          break;
        case 3:
          args[2] = decrypt(-2131853550 - 1711, -2131853550 - 12115, (int) key);
          break;
        case 5:
          args[2] = decrypt(-2131853550 - 1712, 2131853550 + 3191, (int) key);
          break;
        default:
          args[2] = decrypt(-2131853550 - 1686, -2131853550 - 26122, (int) key);
          break;
      }
    } else {
      args[2] = decrypt(-2131853550 - 1712, 2131853550 + 3191, (int) key);
    }

    // String.format fills the format's placeholders from args in order, so the number of arguments
    // must match what the chosen format expects.
    String message = String.format(label, args);
    RuntimeException exception;
    switch (errorCode) {
      case 1:
      case 2:
      case 4:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  /**
   * Returns the same instance, so throw passThrough(e) rethrows the original exception with its
   * type and stack trace.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decrypt(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0x1d84) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int base;
      // The low byte of the entry's first character picks a base value from a fixed 256-case
      // lookup, with 255 falling to the default. The base is subtracted from both starting keys
      // below.
      switch (chars[0] & 0xff) {
        case 0: base = 225; break;
        case 1: base = 167; break;
        case 2: base = 39; break;
        case 3: base = 98; break;
        case 4: base = 50; break;
        case 5: base = 43; break;
        case 6: base = 189; break;
        case 7: base = 213; break;
        case 8: base = 51; break;
        case 9: base = 165; break;
        case 10: base = 41; break;
        case 11: base = 138; break;
        case 12: base = 163; break;
        case 13: base = 96; break;
        case 14: base = 5; break;
        case 15: base = 178; break;
        case 16: base = 149; break;
        case 17: base = 137; break;
        case 18: base = 10; break;
        case 19: base = 61; break;
        case 20: base = 29; break;
        case 21: base = 7; break;
        case 22: base = 156; break;
        case 23: base = 114; break;
        case 24: base = 230; break;
        case 25: base = 236; break;
        case 26: base = 65; break;
        case 27: base = 21; break;
        case 28: base = 106; break;
        case 29: base = 82; break;
        case 30: base = 34; break;
        case 31: base = 112; break;
        case 32: base = 169; break;
        case 33: base = 145; break;
        case 34: base = 229; break;
        case 35: base = 171; break;
        case 36: base = 176; break;
        case 37: base = 67; break;
        case 38: base = 139; break;
        case 39: base = 184; break;
        case 40: base = 80; break;
        case 41: base = 198; break;
        case 42: base = 151; break;
        case 43: base = 233; break;
        case 44: base = 220; break;
        case 45: base = 209; break;
        case 46: base = 74; break;
        case 47: base = 153; break;
        case 48: base = 175; break;
        case 49: base = 144; break;
        case 50: base = 190; break;
        case 51: base = 73; break;
        case 52: base = 152; break;
        case 53: base = 132; break;
        case 54: base = 94; break;
        case 55: base = 84; break;
        case 56: base = 254; break;
        case 57: base = 121; break;
        case 58: base = 26; break;
        case 59: base = 56; break;
        case 60: base = 68; break;
        case 61: base = 57; break;
        case 62: base = 63; break;
        case 63: base = 241; break;
        case 64: base = 222; break;
        case 65: base = 177; break;
        case 66: base = 117; break;
        case 67: base = 216; break;
        case 68: base = 100; break;
        case 69: base = 146; break;
        case 70: base = 123; break;
        case 71: base = 185; break;
        case 72: base = 160; break;
        case 73: base = 234; break;
        case 74: base = 244; break;
        case 75: base = 62; break;
        case 76: base = 102; break;
        case 77: base = 212; break;
        case 78: base = 158; break;
        case 79: base = 8; break;
        case 80: base = 181; break;
        case 81: base = 237; break;
        case 82: base = 210; break;
        case 83: base = 202; break;
        case 84: base = 17; break;
        case 85: base = 3; break;
        case 86: base = 173; break;
        case 87: base = 174; break;
        case 88: base = 46; break;
        case 89: base = 9; break;
        case 90: base = 23; break;
        case 91: base = 120; break;
        case 92: base = 6; break;
        case 93: base = 188; break;
        case 94: base = 227; break;
        case 95: base = 108; break;
        case 96: base = 92; break;
        case 97: base = 218; break;
        case 98: base = 31; break;
        case 99: base = 38; break;
        case 100: base = 180; break;
        case 101: base = 124; break;
        case 102: base = 172; break;
        case 103: base = 170; break;
        case 104: base = 201; break;
        case 105: base = 251; break;
        case 106: base = 36; break;
        case 107: base = 85; break;
        case 108: base = 15; break;
        case 109: base = 215; break;
        case 110: base = 104; break;
        case 111: base = 147; break;
        case 112: base = 183; break;
        case 113: base = 83; break;
        case 114: base = 70; break;
        case 115: base = 235; break;
        case 116: base = 157; break;
        case 117: base = 125; break;
        case 118: base = 253; break;
        case 119: base = 154; break;
        case 120: base = 93; break;
        case 121: base = 247; break;
        case 122: base = 75; break;
        case 123: base = 250; break;
        case 124: base = 219; break;
        case 125: base = 24; break;
        case 126: base = 4; break;
        case 127: base = 111; break;
        case 128: base = 101; break;
        case 129: base = 22; break;
        case 130: base = 103; break;
        case 131: base = 203; break;
        case 132: base = 19; break;
        case 133: base = 53; break;
        case 134: base = 54; break;
        case 135: base = 16; break;
        case 136: base = 66; break;
        case 137: base = 196; break;
        case 138: base = 182; break;
        case 139: base = 49; break;
        case 140: base = 20; break;
        case 141: base = 199; break;
        case 142: base = 204; break;
        case 143: base = 159; break;
        case 144: base = 194; break;
        case 145: base = 136; break;
        case 146: base = 148; break;
        case 147: base = 211; break;
        case 148: base = 191; break;
        case 149: base = 91; break;
        case 150: base = 140; break;
        case 151: base = 217; break;
        case 152: base = 28; break;
        case 153: base = 141; break;
        case 154: base = 59; break;
        case 155: base = 206; break;
        case 156: base = 223; break;
        case 157: base = 168; break;
        case 158: base = 76; break;
        case 159: base = 55; break;
        case 160: base = 162; break;
        case 161: base = 127; break;
        case 162: base = 64; break;
        case 163: base = 37; break;
        case 164: base = 109; break;
        case 165: base = 113; break;
        case 166: base = 249; break;
        case 167: base = 18; break;
        case 168: base = 252; break;
        case 169: base = 161; break;
        case 170: base = 69; break;
        case 171: base = 246; break;
        case 172: base = 164; break;
        case 173: base = 11; break;
        case 174: base = 207; break;
        case 175: base = 245; break;
        case 176: base = 45; break;
        case 177: base = 142; break;
        case 178: base = 60; break;
        case 179: base = 52; break;
        case 180: base = 0; break;
        case 181: base = 134; break;
        case 182: base = 195; break;
        case 183: base = 99; break;
        case 184: base = 81; break;
        case 185: base = 231; break;
        case 186: base = 131; break;
        case 187: base = 221; break;
        case 188: base = 192; break;
        case 189: base = 77; break;
        case 190: base = 119; break;
        case 191: base = 150; break;
        case 192: base = 133; break;
        case 193: base = 78; break;
        case 194: base = 197; break;
        case 195: base = 107; break;
        case 196: base = 135; break;
        case 197: base = 110; break;
        case 198: base = 200; break;
        case 199: base = 128; break;
        case 200: base = 47; break;
        case 201: base = 90; break;
        case 202: base = 115; break;
        case 203: base = 44; break;
        case 204: base = 97; break;
        case 205: base = 242; break;
        case 206: base = 205; break;
        case 207: base = 143; break;
        case 208: base = 122; break;
        case 209: base = 224; break;
        case 210: base = 1; break;
        case 211: base = 88; break;
        case 212: base = 126; break;
        case 213: base = 30; break;
        case 214: base = 33; break;
        case 215: base = 95; break;
        case 216: base = 238; break;
        case 217: base = 243; break;
        case 218: base = 87; break;
        case 219: base = 166; break;
        case 220: base = 226; break;
        case 221: base = 42; break;
        case 222: base = 27; break;
        case 223: base = 193; break;
        case 224: base = 35; break;
        case 225: base = 79; break;
        case 226: base = 71; break;
        case 227: base = 208; break;
        case 228: base = 116; break;
        case 229: base = 2; break;
        case 230: base = 255; break;
        case 231: base = 13; break;
        case 232: base = 187; break;
        case 233: base = 12; break;
        case 234: base = 32; break;
        case 235: base = 179; break;
        case 236: base = 89; break;
        case 237: base = 186; break;
        case 238: base = 25; break;
        case 239: base = 129; break;
        case 240: base = 118; break;
        case 241: base = 155; break;
        case 242: base = 248; break;
        case 243: base = 40; break;
        case 244: base = 239; break;
        case 245: base = 48; break;
        case 246: base = 240; break;
        case 247: base = 232; break;
        case 248: base = 72; break;
        case 249: base = 58; break;
        case 250: base = 214; break;
        case 251: base = 14; break;
        case 252: base = 86; break;
        case 253: base = 105; break;
        case 254: base = 228; break;
        default: base = 130; break;
      }
      // seed ^ salt supplies two bytes: the low byte seeds the key for even positions and the next
      // byte the key for odd positions. Each is reduced by base and wrapped into 0 to 255; for
      // example a low byte of 10 with base 225 gives -215, then 41.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run separate key chains. After each character is XORed, its key is
      // rotated right by three bits within the byte and mixed with the decoded character. For
      // example key 41 rotates to 37 before that XOR, so each key depends on every earlier
      // character of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored so later calls with the same index return this exact instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked exceptions pass through
   * without a throws clause. The RuntimeException return type lets callers write throw
   * sneakyThrow(t), which tells the compiler that path ends; the method itself never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
