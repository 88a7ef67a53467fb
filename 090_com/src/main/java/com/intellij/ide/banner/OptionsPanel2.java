/*
 * Builds a survey banner panel around a RetrySurvey model: an HTML title, a row of links, a bold
 * heading over one checkbox per option, and a lower cards area that holds a continue button. Calls
 * into other classes mostly go through reflection, where ReflectionHelper.findMethod or findField
 * resolves the member to use from a numeric id and a long key, and the private invoke helper runs
 * it. Each method XORs its incoming key with fixed constants to derive sub-keys and hands one to
 * each callee, so the values a caller passes decide what the callee resolves. Message texts come
 * from ComponentFactory.message fed by decodeString, which lazily decodes and caches entries of a
 * static table built once at class load. Every method rethrows any failure unchanged through
 * sneakyThrow.
 */
package com.intellij.ide.banner;

import com.intellij.ide.feedback.ComponentFactory;
import com.intellij.ide.auth.BindingRow;
import com.intellij.ide.actionlauncher.LinkModel;
import com.intellij.ide.actionlauncher.OptionItem;
import com.intellij.ide.actionlauncher.OptionModel;
import com.intellij.ide.actionlauncher.RetrySurvey;
import com.intellij.ide.feedback.reflect.ReflectionHelper;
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

class OptionsPanel2 extends AbstractBannerPanel<RetrySurvey> {
  /**
   * Table of 18 encoded entries built by the static initializer; decodeString reads it by slot and
   * never writes to it.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache parallel to ENCRYPTED_STRINGS, where a null slot means not yet decoded; decodeString
   * fills it on demand without any locking.
   */
  private static final String[] DECODED_STRINGS;

  // Builds the encrypted string table from two chunked blocks
  static {
    // One slot per chunk, filled in the order the chunks are read; count is the next free slot.
    String[] decoded = new String[18];
    int count = 0;
    String data = "";
    // Length of the first chunk and the XOR base for the first block; both are replaced when the
    // second block starts.
    int chunkLength = 31;
    int chunkKey = 64;
    // Starts at -1 because each pass first increments it, stepping over the length character that
    // precedes every chunk after the first.
    int position = -1;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Copies the chunkLength characters that follow as one encoded entry.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters, so indices 0, 7 and 14 all use 98, indices 1, 8 and
        // 15 use 96, and so on.
        switch (index % 7) {
          case 0: mask = 98; break;
          case 1: mask = 96; break;
          case 2: mask = 99; break;
          case 3: mask = 59; break;
          case 4: mask = 110; break;
          case 5: mask = 33; break;
          default: mask = 26; break;
        }
        // Each character is XORed with chunkKey combined with the cyclic mask; with chunkKey 64 at
        // index 0 the applied value is 64 ^ 98 = 34.
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal entries share one instance.
      decoded[count++] = new String(chars).intern();
      // After the chunk, position points at the next length character, whose char value becomes
      // the next chunkLength; the loop's leading increment then skips it.
      position += chunkLength;
      if (position < data.length()) {
        chunkLength = data.charAt(position);
      }
      else if (!lastBlock) {
        data = "";
        chunkLength = 21;
        chunkKey = 107;
        position = -1;
        lastBlock = true;
      }
      else {
        // Both blocks are consumed; their total chunk count has to fit the 18 slots, or the store
        // above fails with an index error.
        break;
      }
    }
    ENCRYPTED_STRINGS = decoded;
    // Starts all null; decodeString decodes and stores an entry the first time its slot is asked
    // for.
    DECODED_STRINGS = new String[18];
  }

  /**
   * Gives the superclass a key derived from the caller's key, plus a title built by
   * ComponentFactory.message from three parts of a second derived key. These parts are the high 32
   * bits as an int, bits 16 to 31 as a char and the low 16 bits as a short; for 0x123456789ABC
   * they are 0x1234, 0x5678 and 0x9ABC.
   */
  OptionsPanel2(long key, @NotNull RetrySurvey optionModel) {
    super(key ^ 0x2ff32a1dabbbL, optionModel,
          ComponentFactory.message((int) ((key ^ 0x3f51956bd895L) >>> 32),
                                   (char) ((key ^ 0x3f51956bd895L) << 32 >>> 48),
                                   decodeString(-1814795220 - 27469, -1814795220 - 11944, (int) key),
                                   (short) ((key ^ 0x3f51956bd895L) << 48 >>> 48),
                                   new Object[0]));
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    // Each sub-key below is the caller's key XORed with its own constant, and each goes only to
    // the call it is named for.
    try {
      long panelKey = key ^ 0x4475ea12913aL;
      long messageKey = key ^ 0x75447974b076L;
      // Splits messageKey the same way as the constructor; every message lookup in this method
      // reuses these three parts.
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long linksKey = key ^ 0x48f7023788dbL;
      long optionsKey = key ^ 0x6bead503c56fL;
      long buttonKey = key ^ 0x65a4f37235faL;
      long buttonPanelKey = key ^ 0x22fe9be9d85fL;
      long cardsKey = key ^ 0x332f6b1f362bL;
      int cardsHigh = (int) (cardsKey >>> 32);
      int cardsMid = (int) (cardsKey << 32 >>> 48);
      int cardsLow = (int) (cardsKey << 48 >>> 48);
      long listenerKey = key ^ 0x3ccdbf3a2491L;
      long buttonSetupKey = key ^ 0x5b19b434ab5eL;
      int setupHigh = (int) (buttonSetupKey >>> 32);
      int setupMid = (int) (buttonSetupKey << 32 >>> 48);
      int setupLow = (int) (buttonSetupKey << 48 >>> 48);

      // A static factory (null target) creates the panel from panelKey alone, packed into the
      // argument array that invoke expects.
      JBPanel panel = (JBPanel) invoke(ReflectionHelper.findMethod(3769362496055034206L, key), null,
                                       ReflectionHelper.pack(panelKey));
      // The single layout instance must own both groups: a leading-aligned parallel group for
      // columns and a sequential group for top-to-bottom order.
      GroupLayout groupLayout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();

      //CreateTexts
      JEditorPane titleComponent = new SwingHelper.HtmlViewerBuilder().create();
      // The title's HTML is rendered through an editor kit carrying the default style sheet.
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      titleComponent.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      titleComponent.setText(ComponentFactory.message(messageHigh, (char) messageMid,
                                                      decodeString(2144043060 - 6135, 2144043060 - 8511, (int) key),
                                                      (short) messageLow, new Object[0]));

      // The survey field is read reflectively from this panel and handed with linksKey to
      // createRow.
      JComponent brandingRow =
        createRow((RetrySurvey) ReflectionHelper.findField(3769153639236949075L, key).get(this), linksKey);
      JComponent optionsPanel = createCheckboxPanel(optionsKey);
      // The button label reuses the title's message key parts; only the decoded resource argument
      // passed in the middle differs.
      String buttonText = ComponentFactory.message(messageHigh, (char) messageMid,
                                                   decodeString(2144043060 - 6134, 2144043060 - 6728, (int) key),
                                                   (short) messageLow, new Object[0]);
      // A static factory builds the continue button from buttonKey, the label and another field of
      // this panel, in that argument order.
      JButton continueButton = (JButton) invoke(ReflectionHelper.findMethod(3779858705129754095L, key), null,
                                                ReflectionHelper.pack(buttonKey, buttonText,
                                                                      ReflectionHelper.findField(3769390194719815353L, key).get(this)));
      JComponent buttonPanel = (JComponent) invoke(ReflectionHelper.findMethod(3781313723052354037L, key), null,
                                                   ReflectionHelper.pack(buttonPanelKey, new JComponent[]{continueButton}));
      // An empty top border gives the button panel 18 scaled units of space above it.
      buttonPanel.setBorder(JBUI.Borders.emptyTop(18));

      // The same model field is read again here and in the listeners below; each read returns
      // whatever the field holds at that moment.
      OptionModel model = (OptionModel) ReflectionHelper.findField(3769153639236949075L, key).get(this);
      String commentText = ComponentFactory.message(messageHigh, (char) messageMid,
                                                    decodeString(2144043060 - 6133, 2144043060 - 11516, (int) key),
                                                    (short) messageLow, new Object[0]);
      String dismissText = ComponentFactory.message(messageHigh, (char) messageMid,
                                                    decodeString(2144043060 - 6140, 2144043060 - 19921, (int) key),
                                                    (short) messageLow, new Object[0]);
      // The cards area is created on this panel from one packed list that mixes the model, the
      // button panel, the comment and dismiss texts, the three parts of cardsKey, booleans and a
      // null. Its order has to match the target's parameters exactly.
      CardsPanel mostLowerPart = (CardsPanel) invoke(ReflectionHelper.findMethod(3768656704376577765L, key), this,
                                                     ReflectionHelper.pack(model, buttonPanel, cardsHigh, commentText, true,
                                                                           dismissText, (char) cardsMid, true,
                                                                           (short) cardsLow, null, false));

      // Registers a Consumer<Boolean> on the survey, selected by a static field, that forwards
      // each boolean to the FieldsEnabledState obtained from the cards area.
      RetrySurvey fieldsSurvey = (RetrySurvey) ReflectionHelper.findField(3769153639236949075L, key).get(this);
      invoke(ReflectionHelper.findMethod(3764484045072966667L, key), fieldsSurvey,
             ReflectionHelper.pack(listenerKey, ReflectionHelper.findField(3781125184217907693L, key).get(null),
                                   (Consumer<Boolean>) enabled -> {
                                     try {
                                       // The lambda does its own lookups with a fixed key of its
                                       // own rather than the method's key.
                                       long lambdaKey = 92586141064746L;
                                       FieldsEnabledState state = (FieldsEnabledState) invoke(
                                         ReflectionHelper.findMethod(-7148672059629127063L, lambdaKey), mostLowerPart,
                                         ReflectionHelper.pack(lambdaKey ^ 0x747afd19e4f2L));
                                       invoke(ReflectionHelper.findMethod(-7149621980722023544L, lambdaKey), state,
                                              ReflectionHelper.pack(enabled.booleanValue()));
                                     }
                                     catch (Throwable t) {
                                       // Consumer.accept cannot declare checked exceptions, so any
                                       // failure leaves through sneakyThrow unchanged.
                                       throw sneakyThrow(t);
                                     }
                                   }));

      // A second listener on the same survey, selected by a different static field, enables or
      // disables the continue button with the reported boolean.
      RetrySurvey buttonSurvey = (RetrySurvey) ReflectionHelper.findField(3769153639236949075L, key).get(this);
      invoke(ReflectionHelper.findMethod(3764484045072966667L, key), buttonSurvey,
             ReflectionHelper.pack(listenerKey, ReflectionHelper.findField(3780980311472954514L, key).get(null),
                                   (Consumer<Boolean>) enabled -> continueButton.setEnabled(enabled)));

      // On each click, a survey method runs with the int, char and short parts of a key derived
      // from the lambda's own constant.
      continueButton.addActionListener(e -> {
        try {
          long lambdaKey = 83278270417287L;
          long actionKey = lambdaKey ^ 0x3a2c76859d64L;
          RetrySurvey clickedSurvey = (RetrySurvey) ReflectionHelper.findField(-3793270026742256826L, lambdaKey).get(this);
          invoke(ReflectionHelper.findMethod(-3788733255748785858L, lambdaKey), clickedSurvey,
                 ReflectionHelper.pack((int) (actionKey >>> 32), (char) (actionKey << 32 >>> 48),
                                       (short) (actionKey << 48 >>> 48)));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // A further setup method on this panel gets the button and the three parts of
      // buttonSetupKey.
      invoke(ReflectionHelper.findMethod(3781088608721506677L, key), this,
             ReflectionHelper.pack(continueButton, setupHigh, (char) setupMid, (short) setupLow));

      // All four blocks share one column, aligned only at the leading edge.
      horizontalGroup
        .addComponent(titleComponent)
        .addComponent(brandingRow)
        .addComponent(optionsPanel)
        .addComponent(mostLowerPart);
      // Stacks the title, a related gap, the links row, 26 scaled pixels, the checkbox block, 8
      // scaled pixels and the cards area. A final gap that can grow to Short.MAX_VALUE takes any
      // extra height, while the title and cards area are capped at their preferred size.
      verticalGroup
        .addComponent(titleComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(brandingRow)
        .addGap(JBUI.scale(26))
        .addComponent(optionsPanel)
        .addGap(JBUI.scale(8))
        .addComponent(mostLowerPart, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      // The layout is installed only after both groups are complete.
      panel.setLayout(groupLayout);
      return panel;
    }
    catch (Throwable t) {
      // Reflective lookups and calls throw checked exceptions; they leave this method unchanged,
      // and it never returns normally on failure.
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createCheckboxPanel(long key) {
    try {
      // Builds the bold heading and one checkbox per option item from the survey, stacked in one
      // column.
      long panelKey = key ^ 0x2f9f3f115455L;
      long messageKey = key ^ 0x1eaeac777519L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long selectionKey = key ^ 0x39abadb55ebbL;

      JBPanel panel = (JBPanel) invoke(ReflectionHelper.findMethod(-1071825019655846863L, key), null,
                                       ReflectionHelper.pack(panelKey));
      GroupLayout groupLayout = new GroupLayout(panel);

      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();

      // Heading text comes from the same three-part message lookup used elsewhere, with its own
      // decoded resource argument.
      JLabel titleComponent = new JLabel(ComponentFactory.message(messageHigh, (char) messageMid,
                                                                  decodeString(-1429711560 - -22558, -1429711560 - -31979, (int) key),
                                                                  (short) messageLow, new Object[0]));
      titleComponent.setFont(JBFont.regular().asBold());

      RetrySurvey survey = (RetrySurvey) ReflectionHelper.findField(-1071343612784733892L, key).get(this);
      // Fetches the option items from the survey, passing selectionKey and a static field's value
      // as arguments.
      @SuppressWarnings("unchecked")
      Collection<OptionItem> optionsList = (Collection<OptionItem>) invoke(
        ReflectionHelper.findMethod(-1056948798568977600L, key), survey,
        ReflectionHelper.pack(selectionKey, ReflectionHelper.findField(-1075076761450243767L, key).get(null)));
      // One checkbox per option, in the collection's iteration order; every call gets the same
      // constant key.
      List<JCheckBox> checkBoxes =
        ContainerUtil.map(optionsList, option -> createCheckBox(option, 42433880065504L ^ 0x4eea866076a7L));

      horizontalGroup.addComponent(titleComponent);
      // An empty collection leaves only the heading in both groups.
      for (JCheckBox checkBox : checkBoxes) {
        horizontalGroup.addComponent(checkBox);
      }

      verticalGroup.addComponent(titleComponent);
      for (JCheckBox checkBox : checkBoxes) {
        // A related gap goes before every checkbox, the first one included, so the heading is
        // always spaced from the list.
        verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        verticalGroup.addComponent(checkBox);
      }

      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      panel.setLayout(groupLayout);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JCheckBox createCheckBox(@NotNull OptionItem option, long key) {
    try {
      // Creates one checkbox for an option, sets its initial state from the survey and reports
      // every toggle back to the survey.
      long labelKey = key ^ 0x247ac67c9e8fL;
      long selectionKey = key ^ 0x51c06944de01L;

      // The checkbox text is whatever a no-argument method on the option returns.
      Object name = invoke(ReflectionHelper.findMethod(8191480904521752788L, key), option, ReflectionHelper.noArgs());
      JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.findMethod(8191228547847800652L, key), null,
                                              ReflectionHelper.pack(name, labelKey));
      RetrySurvey survey = (RetrySurvey) ReflectionHelper.findField(8186342093474795910L, key).get(this);
      // The survey's current selection set decides the initial state, so the box starts checked
      // only when that set contains this option by its equals method.
      Set<?> selectedOptions = (Set<?>) invoke(
        ReflectionHelper.findMethod(8209673723305044986L, key), survey,
        ReflectionHelper.pack(selectionKey, ReflectionHelper.findField(8191282718045198716L, key).get(null)));
      boolean wasSelected = selectedOptions.contains(option);
      checkBox.setSelected(wasSelected);
      // Each toggle sends the option and the box's new state to the survey, with the int part of a
      // derived key before the boolean and the char and short parts after it.
      checkBox.addActionListener(e -> {
        try {
          long lambdaKey = 18268994069039L;
          long selectKey = lambdaKey ^ 0x1ca610b18f42L;
          RetrySurvey changedSurvey = (RetrySurvey) ReflectionHelper.findField(-2237231137753988882L, lambdaKey).get(this);
          invoke(ReflectionHelper.findMethod(-2250754501165057275L, lambdaKey), changedSurvey,
                 ReflectionHelper.pack(option, (int) (selectKey >>> 32), checkBox.isSelected(),
                                       (char) (selectKey << 32 >>> 48), (short) (selectKey << 48 >>> 48)));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return checkBox;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createRow(@NotNull RetrySurvey surveyModel, long key) {
    try {
      // Asks the survey for a LinkModel using linkKey and a static field's value, then wraps it in
      // a BindingRow built with rowKey; any other result type fails with ClassCastException.
      long linkKey = key ^ 0x1ab67a81130fL;
      long rowKey = key ^ 0x23c4f40cb129L;
      Object links = invoke(ReflectionHelper.findMethod(-4836631016821922060L, key), surveyModel,
                            ReflectionHelper.pack(linkKey, ReflectionHelper.findField(-4853388152802330887L, key).get(null)));
      return new BindingRow(rowKey, (LinkModel) links);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls the method and rethrows whatever the call itself threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the callee's own exception rather than the reflective
      // wrapper; IllegalAccessException and similar errors pass through as they are.
      throw e.getTargetException();
    }
  }

  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0x5eae, and it has to fall within the 18 table
    // entries or the array access throws.
    int slot = (index ^ key ^ 0x5eae) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the first character selects a shift from a fixed table; cases cover 0 to
      // 254, so the default handles only 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 8; break;
        case 1: shift = 78; break;
        case 2: shift = 35; break;
        case 3: shift = 234; break;
        case 4: shift = 130; break;
        case 5: shift = 5; break;
        case 6: shift = 95; break;
        case 7: shift = 61; break;
        case 8: shift = 163; break;
        case 9: shift = 17; break;
        case 10: shift = 252; break;
        case 11: shift = 37; break;
        case 12: shift = 233; break;
        case 13: shift = 109; break;
        case 14: shift = 125; break;
        case 15: shift = 228; break;
        case 16: shift = 104; break;
        case 17: shift = 216; break;
        case 18: shift = 83; break;
        case 19: shift = 120; break;
        case 20: shift = 152; break;
        case 21: shift = 141; break;
        case 22: shift = 98; break;
        case 23: shift = 48; break;
        case 24: shift = 211; break;
        case 25: shift = 33; break;
        case 26: shift = 94; break;
        case 27: shift = 85; break;
        case 28: shift = 56; break;
        case 29: shift = 167; break;
        case 30: shift = 238; break;
        case 31: shift = 6; break;
        case 32: shift = 208; break;
        case 33: shift = 214; break;
        case 34: shift = 134; break;
        case 35: shift = 175; break;
        case 36: shift = 80; break;
        case 37: shift = 124; break;
        case 38: shift = 218; break;
        case 39: shift = 248; break;
        case 40: shift = 159; break;
        case 41: shift = 150; break;
        case 42: shift = 224; break;
        case 43: shift = 250; break;
        case 44: shift = 121; break;
        case 45: shift = 215; break;
        case 46: shift = 116; break;
        case 47: shift = 179; break;
        case 48: shift = 57; break;
        case 49: shift = 24; break;
        case 50: shift = 171; break;
        case 51: shift = 148; break;
        case 52: shift = 41; break;
        case 53: shift = 112; break;
        case 54: shift = 47; break;
        case 55: shift = 117; break;
        case 56: shift = 138; break;
        case 57: shift = 199; break;
        case 58: shift = 107; break;
        case 59: shift = 30; break;
        case 60: shift = 69; break;
        case 61: shift = 65; break;
        case 62: shift = 12; break;
        case 63: shift = 254; break;
        case 64: shift = 76; break;
        case 65: shift = 1; break;
        case 66: shift = 32; break;
        case 67: shift = 247; break;
        case 68: shift = 172; break;
        case 69: shift = 200; break;
        case 70: shift = 202; break;
        case 71: shift = 219; break;
        case 72: shift = 70; break;
        case 73: shift = 11; break;
        case 74: shift = 221; break;
        case 75: shift = 241; break;
        case 76: shift = 237; break;
        case 77: shift = 119; break;
        case 78: shift = 222; break;
        case 79: shift = 198; break;
        case 80: shift = 197; break;
        case 81: shift = 230; break;
        case 82: shift = 2; break;
        case 83: shift = 123; break;
        case 84: shift = 155; break;
        case 85: shift = 156; break;
        case 86: shift = 91; break;
        case 87: shift = 176; break;
        case 88: shift = 251; break;
        case 89: shift = 188; break;
        case 90: shift = 23; break;
        case 91: shift = 190; break;
        case 92: shift = 231; break;
        case 93: shift = 240; break;
        case 94: shift = 113; break;
        case 95: shift = 128; break;
        case 96: shift = 229; break;
        case 97: shift = 43; break;
        case 98: shift = 151; break;
        case 99: shift = 149; break;
        case 100: shift = 93; break;
        case 101: shift = 245; break;
        case 102: shift = 131; break;
        case 103: shift = 29; break;
        case 104: shift = 84; break;
        case 105: shift = 25; break;
        case 106: shift = 157; break;
        case 107: shift = 60; break;
        case 108: shift = 227; break;
        case 109: shift = 160; break;
        case 110: shift = 88; break;
        case 111: shift = 22; break;
        case 112: shift = 142; break;
        case 113: shift = 21; break;
        case 114: shift = 118; break;
        case 115: shift = 31; break;
        case 116: shift = 49; break;
        case 117: shift = 72; break;
        case 118: shift = 193; break;
        case 119: shift = 39; break;
        case 120: shift = 184; break;
        case 121: shift = 108; break;
        case 122: shift = 244; break;
        case 123: shift = 143; break;
        case 124: shift = 132; break;
        case 125: shift = 204; break;
        case 126: shift = 51; break;
        case 127: shift = 111; break;
        case 128: shift = 3; break;
        case 129: shift = 253; break;
        case 130: shift = 191; break;
        case 131: shift = 66; break;
        case 132: shift = 102; break;
        case 133: shift = 161; break;
        case 134: shift = 4; break;
        case 135: shift = 212; break;
        case 136: shift = 166; break;
        case 137: shift = 135; break;
        case 138: shift = 194; break;
        case 139: shift = 79; break;
        case 140: shift = 9; break;
        case 141: shift = 114; break;
        case 142: shift = 45; break;
        case 143: shift = 7; break;
        case 144: shift = 181; break;
        case 145: shift = 28; break;
        case 146: shift = 101; break;
        case 147: shift = 146; break;
        case 148: shift = 154; break;
        case 149: shift = 58; break;
        case 150: shift = 139; break;
        case 151: shift = 53; break;
        case 152: shift = 74; break;
        case 153: shift = 100; break;
        case 154: shift = 27; break;
        case 155: shift = 195; break;
        case 156: shift = 127; break;
        case 157: shift = 62; break;
        case 158: shift = 249; break;
        case 159: shift = 38; break;
        case 160: shift = 13; break;
        case 161: shift = 52; break;
        case 162: shift = 225; break;
        case 163: shift = 77; break;
        case 164: shift = 40; break;
        case 165: shift = 185; break;
        case 166: shift = 73; break;
        case 167: shift = 63; break;
        case 168: shift = 92; break;
        case 169: shift = 213; break;
        case 170: shift = 99; break;
        case 171: shift = 203; break;
        case 172: shift = 174; break;
        case 173: shift = 210; break;
        case 174: shift = 201; break;
        case 175: shift = 223; break;
        case 176: shift = 97; break;
        case 177: shift = 42; break;
        case 178: shift = 50; break;
        case 179: shift = 137; break;
        case 180: shift = 186; break;
        case 181: shift = 126; break;
        case 182: shift = 220; break;
        case 183: shift = 55; break;
        case 184: shift = 26; break;
        case 185: shift = 144; break;
        case 186: shift = 147; break;
        case 187: shift = 169; break;
        case 188: shift = 205; break;
        case 189: shift = 140; break;
        case 190: shift = 196; break;
        case 191: shift = 122; break;
        case 192: shift = 165; break;
        case 193: shift = 158; break;
        case 194: shift = 10; break;
        case 195: shift = 192; break;
        case 196: shift = 153; break;
        case 197: shift = 187; break;
        case 198: shift = 54; break;
        case 199: shift = 182; break;
        case 200: shift = 246; break;
        case 201: shift = 133; break;
        case 202: shift = 96; break;
        case 203: shift = 44; break;
        case 204: shift = 103; break;
        case 205: shift = 105; break;
        case 206: shift = 90; break;
        case 207: shift = 64; break;
        case 208: shift = 110; break;
        case 209: shift = 68; break;
        case 210: shift = 239; break;
        case 211: shift = 18; break;
        case 212: shift = 106; break;
        case 213: shift = 14; break;
        case 214: shift = 67; break;
        case 215: shift = 162; break;
        case 216: shift = 243; break;
        case 217: shift = 59; break;
        case 218: shift = 235; break;
        case 219: shift = 170; break;
        case 220: shift = 173; break;
        case 221: shift = 226; break;
        case 222: shift = 209; break;
        case 223: shift = 183; break;
        case 224: shift = 180; break;
        case 225: shift = 34; break;
        case 226: shift = 145; break;
        case 227: shift = 82; break;
        case 228: shift = 242; break;
        case 229: shift = 71; break;
        case 230: shift = 168; break;
        case 231: shift = 20; break;
        case 232: shift = 189; break;
        case 233: shift = 0; break;
        case 234: shift = 115; break;
        case 235: shift = 46; break;
        case 236: shift = 19; break;
        case 237: shift = 255; break;
        case 238: shift = 86; break;
        case 239: shift = 207; break;
        case 240: shift = 177; break;
        case 241: shift = 217; break;
        case 242: shift = 136; break;
        case 243: shift = 36; break;
        case 244: shift = 15; break;
        case 245: shift = 236; break;
        case 246: shift = 87; break;
        case 247: shift = 178; break;
        case 248: shift = 75; break;
        case 249: shift = 232; break;
        case 250: shift = 164; break;
        case 251: shift = 16; break;
        case 252: shift = 129; break;
        case 253: shift = 89; break;
        case 254: shift = 206; break;
        default: shift = 81; break;
      }
      // Both starting keys come from seed ^ key, as its low byte and its second byte, each reduced
      // by shift modulo 256. For mixed 0x1234 and shift 0x40, evenKey is 0x34 - 0x40 + 256 = 0xF4
      // and oddKey is 0x12 - 0x40 + 256 = 0xD2.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character the key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so 0xF4 rotates to 0x9E.
      // Each output therefore depends on all earlier characters of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is cached, so later calls for this slot return it at once and ignore their seed
      // and key.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
