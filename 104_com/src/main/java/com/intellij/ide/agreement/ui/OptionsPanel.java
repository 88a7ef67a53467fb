/*
 * Builds a settings panel for a FeatureFlags model: an HTML message, a details component, a
 * bold-titled group of option checkboxes, and a card holding a reset button, all stacked in one
 * GroupLayout column. Most collaborators are reached through reflection, where method and field
 * resolve a member from a numeric id plus a seed, and invoke unwraps the callee's own exceptions.
 * Seeds travel between calls either whole or split into a (char, int, char) triple that key
 * rebuilds, and each nested call gets its own seed by XORing in a fixed constant. Text lookups
 * take strings produced by decode, which lazily unmasks the slots filled by the static initializer
 * and caches them, while checked exceptions leave every method unchecked through sneakyThrow.
 */
package com.intellij.ide.agreement.ui;

import static com.intellij.ide.agreement.reflect.ReflectionHelper.args;
import static com.intellij.ide.agreement.reflect.ReflectionHelper.field;
import static com.intellij.ide.agreement.reflect.ReflectionHelper.method;
import static com.intellij.ide.agreement.reflect.ReflectionHelper.noArgs;

import com.intellij.ide.agreement.AgreementTexts;
import com.intellij.ide.consent2.HintComponent;
import com.intellij.ide.settings.model.CardHost;
import com.intellij.ide.agreement.ui.model.FeatureFlags;
import com.intellij.ide.settings.model.HintProvider;
import com.intellij.ide.settings.model.LinkOptions;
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

class OptionsPanel extends BannerSettingsPanel<FeatureFlags> {
  /**
   * Masked strings, filled once by the static initializer; decode reads a slot from here only
   * while the matching slot of decrypted is still null.
   */
  private static final String[] encrypted;
  /**
   * Cache parallel to encrypted with the same 18 slots; a slot stays null until decode first
   * unmasks it, and after that decode returns the stored interned string on every call.
   */
  private static final String[] decrypted;

  // Splits the encoded data into length-prefixed chunks and unmasks each of them.
  static {
    // Eighteen slots, matching decrypted, so the two blocks together must produce at most this
    // many chunks or count runs past the end of the array.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk only; every later length is read from the data itself, stored as
    // one char directly in front of its chunk.
    char chunkLength = '\u001f';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0 and
    // each later chunk begins just past its length char.
    int position = -1;
    int xorKey = 30;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions inside the chunk and is combined with
        // xorKey, so index 8 (8 % 7 = 1) in the first block, with key 30, is XORed with 30 ^ 40 =
        // 54.
        switch (index % 7) {
          case 0:
            mask = 122;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 105;
            break;
          case 3:
            mask = 42;
            break;
          case 4:
            mask = 54;
            break;
          case 5:
            mask = 84;
            break;
          default:
            mask = 126;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal strings share one instance.
      strings[count++] = new String(chars).intern();
      // After this step position points at the next length char if data remains, and the increment
      // at the top of the loop then steps over that char to the chunk itself.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Only the second pass ends the loop; after the first block runs out, the block is reloaded
      // with its own initial length and key and the scan restarts at -1.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 64;
      secondBlock = true;
    }
    encrypted = strings;
    decrypted = new String[18];
  }

  /**
   * Receives its seed split into three parts with the model placed between them; key rebuilds the
   * seed, and the super call gets a derived seed split the same way, the model, and an agreement
   * text looked up with another derived seed.
   */
  OptionsPanel(@NotNull char keyHigh, @NotNull FeatureFlags model, int keyMiddle, char keyLow) {
    // The three casts take bits 48 to 63, bits 16 to 47 and bits 0 to 15, undoing key: for
    // 0x0001000000020003 they give 1, 2 and 3.
    super((char) ((key(keyHigh, keyMiddle, keyLow) ^ 0x1d10dccb0190L) >>> 48),
          model,
          (int) ((key(keyHigh, keyMiddle, keyLow) ^ 0x1d10dccb0190L) << 16 >>> 32),
          (char) ((key(keyHigh, keyMiddle, keyLow) ^ 0x1d10dccb0190L) << 48 >>> 48),
          AgreementTexts.text(key(keyHigh, keyMiddle, keyLow) ^ 0x4c70bd63eb31L,
                              decode(-1804571760 - 21758, -1804571760 - 9211, (int) key(keyHigh, keyMiddle, keyLow))));
  }

  /**
   * Assembles the whole panel from top to bottom. Each local key is seed XORed with its own
   * constant, so every nested call receives a distinct seed, and any failure, including reflection
   * errors, escapes unchecked through sneakyThrow.
   */
  @Override
  @NotNull
  JPanel createPanel(long seed) {
    try {
      long panelKey = seed ^ 0x4046f9aca0fbL;
      long messageKey = seed ^ 0x10adcf0a082fL;
      long detailsKey = seed ^ 0x46da6cc4ba36L;
      long optionsKey = seed ^ 0x471ca2ef2459L;
      long buttonKey = seed ^ 0x6b4fdcce7962L;
      long buttonRowKey = seed ^ 0xda0c553045L;
      long cardKey = seed ^ 0x55252ff335d2L;
      long listenerKey = seed ^ 0x775000f7998bL;
      long buttonSetupKey = seed ^ 0xc4fb53d00d0L;

      // The panel itself comes from a static method resolved by id, so no target object is passed.
      JBPanel panel = (JBPanel) invoke(method(5856789537844628348L, seed), null, args(panelKey));
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      final JEditorPane htmlView = new SwingHelper.HtmlViewerBuilder().create();
      // The viewer's editor kit is built on the default style sheet, so the HTML message is
      // rendered with the platform's standard styles.
      final StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      htmlView.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      // Every text lookup here shares messageKey and gets an empty Object array as its last
      // argument; only the string from decode differs between them.
      String text = (String) invoke(method(5917183894411421865L, seed), null,
                                    args(messageKey, decode(-434497050 - 9305, -434497050 - 15130, (int) seed), new Object[0]));
      htmlView.setText(text);

      // The same field id is read here as FeatureFlags and later as CardHost, so the object it
      // holds must be both, or one of the casts throws ClassCastException.
      JComponent serverSettingsSurface = (JComponent) invoke(method(5868208887437892719L, seed), null,
                                                              args(detailsKey, (FeatureFlags) field(5856695302817654961L, seed).get(this)));

      // Instance call that receives the options seed split into the (char, int, char) form that
      // createOptionsGroup also takes.
      JComponent optionsView = (JComponent) invoke(method(5868317621755279528L, seed), this,
                                                   args((char) (optionsKey >>> 48), (int) (optionsKey << 16 >>> 32),
                                                        (char) (optionsKey << 48 >>> 48)));

      Object resetText = invoke(method(5917183894411421865L, seed), null,
                                args(messageKey, decode(-434497050 - 9304, -434497050 + -(char) -26960, (int) seed), new Object[0]));
      // The reset button is made from its text and the current value of another field of this
      // object.
      JButton resetButton = (JButton) invoke(method(5872397032844337361L, seed), null,
                                             args(buttonKey, resetText, field(5856408795959992764L, seed).get(this)));

      // The button row takes its children as an array, and only the reset button is placed in it.
      JComponent optionsSurface = (JComponent) invoke(method(5868683864183757095L, seed), null,
                                                      args((char) (buttonRowKey >>> 48), (int) (buttonRowKey << 16 >>> 32),
                                                           (char) (buttonRowKey << 48 >>> 48), new JComponent[]{resetButton}));
      // Scaled empty top border keeps the button row apart from what sits above it.
      optionsSurface.setBorder(JBUI.Borders.emptyTop(18));

      CardHost cardHost = (CardHost) field(5856695302817654961L, seed).get(this);
      Object cardTitle = invoke(method(5917183894411421865L, seed), null,
                                args(messageKey, decode(-434497050 - 9303, -434497050 + -(char) -28253, (int) seed), new Object[0]));
      Object cardDescription = invoke(method(5917183894411421865L, seed), null,
                                      args(messageKey, decode(-434497050 - 9310, -434497050 - 30007, (int) seed), new Object[0]));
      // The card wraps the button row under a title and a description; the boolean and null
      // arguments are positional, so their order must match the target's parameter list exactly.
      CardPanel optionsCard = (CardPanel) invoke(method(5856621806774339135L, seed), this,
                                                 args(cardHost, optionsSurface, cardTitle, cardKey, true, cardDescription, true, null, false));

      FeatureFlags model = (FeatureFlags) field(5856695302817654961L, seed).get(this);
      // Subscribes to the model under a key read from a static field; whenever the callback
      // receives a Boolean, it fetches the card's content and hands the value on to it.
      invoke(method(5850340908600683267L, seed), model,
             args((char) (listenerKey >>> 48), field(5868597102393667190L, seed).get(null), (int) (listenerKey << 16 >>> 32),
                  (char) (listenerKey << 48 >>> 48), (Consumer<Boolean>) enabled -> {
                 try {
                   // The callback derives its own seeds from a fixed constant rather than from the
                   // seed of this call.
                   long callbackSeed = 14282182431082L;
                   CardContent content = (CardContent) invoke(method(1420317590312454275L, callbackSeed), optionsCard,
                                                              args(callbackSeed ^ 0x7cf1b152cafaL));
                   invoke(method(1406943938958758921L, callbackSeed), content, args(enabled.booleanValue()));
                 }
                 catch (Throwable thrown) {
                   throw sneakyThrow(thrown);
                 }
               }));
      // A second subscription reuses the listenerKey triple but a different static key field, and
      // mirrors each Boolean onto the reset button's enabled state.
      FeatureFlags buttonModel = (FeatureFlags) field(5856695302817654961L, seed).get(this);
      invoke(method(5850340908600683267L, seed), buttonModel,
             args((char) (listenerKey >>> 48), field(5868535608790669113L, seed).get(null), (int) (listenerKey << 16 >>> 32),
                  (char) (listenerKey << 48 >>> 48), (Consumer<Boolean>) enabled -> resetButton.setEnabled(enabled)));
      // Clicking reset calls a method on the model with a seed derived from a fixed constant;
      // anything it throws leaves the listener unchecked.
      resetButton.addActionListener(event -> {
        try {
          long actionSeed = 40570326038511L;
          FeatureFlags flags = (FeatureFlags) field(3833442003406572741L, actionSeed).get(this);
          invoke(method(3819913198369686072L, actionSeed), flags, args(actionSeed ^ 0x79c9ced24d8dL));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // Final setup of the reset button by an instance method, done after its action listener is
      // attached.
      invoke(method(5868658925850887455L, seed), this, args(buttonSetupKey, resetButton));

      // layout

      hGroup.addComponent(htmlView).addComponent(serverSettingsSurface).addComponent(optionsView).addComponent(optionsCard);
      // In the vertical group, -1, -1, -2 mean DEFAULT_SIZE for minimum and preferred and
      // PREFERRED_SIZE for maximum, so the viewer and the card keep their preferred height; the
      // closing gap of 0, 0, 32767 takes all spare height, which keeps the content at the top.
      vGroup.addComponent(htmlView, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(serverSettingsSurface)
        .addGap(JBUI.scale(26)).addComponent(optionsView).addGap(JBUI.scale(8)).addComponent(optionsCard, -1, -1, -2).addGap(0, 0, 32767);

      // GroupLayout needs every component in both a horizontal and a vertical group, and throws at
      // layout time otherwise, so both groups are installed before the panel gets the layout.
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      panel.setLayout(layout);
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a bold title above one checkbox per option of the model, all in one leading-aligned
   * column with a related gap above each checkbox. Keys for nested calls come from the rebuilt
   * seed XORed with fixed constants.
   */
  @NotNull
  private JComponent createOptionsGroup(char keyHigh, int keyMiddle, char keyLow) {
    try {
      long seed = key(keyHigh, keyMiddle, keyLow);
      long panelKey = seed ^ 0x75a5b4384a2L;
      long messageKey = seed ^ 0x57b16de52c76L;
      long optionsKey = seed ^ 0x4ce147d606bbL;

      JBPanel panel = (JBPanel) invoke(method(8439244399377592101L, seed), null, args(panelKey));
      GroupLayout layout = new GroupLayout(panel);
      boolean flag = RuntimeFlags.isEnabled();

      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      // add title
      String title = (String) invoke(method(8522860510320856304L, seed), null,
                                     args(messageKey, decode(1157085960 - (char) -5832, -1156954890 + -(char) -8983, (int) seed),
                                          new Object[0]));
      JLabel label = new JLabel(title);
      // The title is the regular font made bold, which sets it apart from the checkbox texts.
      label.setFont(JBFont.regular().asBold());

      // compose components
      FeatureFlags model = (FeatureFlags) field(8439303997202500840L, seed).get(this);
      // The options are fetched from the model under a key read from a static field, and each is
      // turned into a checkbox by an instance method that receives the option and a seed fixed
      // inside the lambda.
      Object options = invoke(method(8460961235017690227L, seed), model,
                              args(field(8442752548732493532L, seed).get(null), optionsKey));
      // The mapped list keeps the order of the options, and that order becomes the top-to-bottom
      // order of the checkboxes.
      List components = ContainerUtil.map((Collection) options, option -> {
        try {
          long mapSeed = 51301546073759L;
          return (JCheckBox) invoke(method(2050158125070485179L, mapSeed), this,
                                    args((LinkOptions) option, mapSeed ^ 0x580fe04f3f33L));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      hGroup.addComponent(label);
      // The horizontal pass walks the list through reflectively resolved calls whose results are
      // cast to Iterator, Boolean and JCheckBox, adding each checkbox to the parallel group.
      Iterator hIterator = (Iterator) invoke(method(8553792316455425003L, seed), components, noArgs());
      while (true) {
        boolean hasNext = (Boolean) invoke(method(8550251833158460676L, seed), hIterator, noArgs());
        if (!hasNext) {
          // The label joins the sequential group only after the horizontal pass but before any
          // checkbox is added to it, so it still comes first vertically.
          vGroup.addComponent(label);
          break;
        }
        JCheckBox checkBox = (JCheckBox) invoke(method(8550482618902880102L, seed), hIterator, noArgs());
        hGroup.addComponent(checkBox);
        if (!flag) {
          break;
        }
      }

      // compose layout
      Iterator vIterator = (Iterator) invoke(method(8553792316455425003L, seed), components, noArgs());
      while (true) {
        boolean hasNext = (Boolean) invoke(method(8550251833158460676L, seed), vIterator, noArgs());
        if (hasNext) {
          JCheckBox checkBox = (JCheckBox) invoke(method(8550482618902880102L, seed), vIterator, noArgs());
          vGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
          vGroup.addComponent(checkBox);
          if (!flag) {
            break;
          }
          continue;
        }
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);
        panel.setLayout(layout);
        break;
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes a checkbox for one option, ticked when the model's selected set contains that option,
   * and reports each later toggle back to the model together with the option.
   */
  @NotNull
  private JCheckBox createCheckBox(@NotNull LinkOptions option, long seed) {
    try {
      long checkBoxKey = seed ^ 0x7dab4c754b70L;
      long selectionKey = seed ^ 0x6fd48efe50d5L;
      boolean flag = RuntimeFlags.isEnabled();

      // The checkbox text is read from the option and passed with checkBoxKey to a static factory.
      Object title = invoke(method(2541628411756780144L, seed), option, noArgs());
      JCheckBox checkBox = (JCheckBox) invoke(method(2541690606005591014L, seed), null, args(title, checkBoxKey));

      FeatureFlags model = (FeatureFlags) field(2553626133792971398L, seed).get(this);
      // The selected set is looked up under a key from a static field; the reflective membership
      // test with the option is then cast to Boolean.
      Set selectedOptions = (Set) invoke(method(2523559916069468701L, seed), model,
                                         args(field(2541471188645654235L, seed).get(null), selectionKey));
      boolean selected = (Boolean) invoke(method(2367091689554691525L, seed), selectedOptions, args(option));
      if (!flag) {
        invoke(method(2541515225933291593L, seed), null, args(selected ? 1 : 0));
        return checkBox;
      }

      checkBox.setSelected(selected);
      // The listener reads isSelected when the event fires, so the model receives the state as it
      // is after the click.
      checkBox.addActionListener(event -> {
        try {
          long actionSeed = 20055555655589L;
          FeatureFlags flags = (FeatureFlags) field(5006078548474477711L, actionSeed).get(this);
          invoke(method(4994156737964413555L, actionSeed), flags,
                 args(actionSeed ^ 0x7758314266f8L, option, checkBox.isSelected()));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return checkBox;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Static, so it never touches this: asks the model for a HintProvider under a key read from a
   * static field, then wraps it in a HintComponent that receives componentKey split into three
   * parts.
   */
  @NotNull
  private static JComponent createDetailsComponent(@NotNull long seed, @NotNull FeatureFlags model) {
    try {
      long detailsKey = seed ^ 0x4d2789fd98d4L;
      long componentKey = seed ^ 0x68fc6766222cL;
      Object provider = invoke(method(-1511979479751200228L, seed), model,
                               args(field(-1493263445501946832L, seed).get(null), detailsKey));
      return new HintComponent((char) (componentKey >>> 48), (int) (componentKey << 16 >>> 32),
                               (char) (componentKey << 48 >>> 48), (HintProvider) provider);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Packs the three key parts back into one 48-bit value.
  private static long key(char high, int middle, char low) {
    // high fills bits 48 to 63, middle is moved into bits 16 to 47 with the unsigned shift
    // clearing its sign extension, and low fills bits 0 to 15; for high 1, middle 2 and low 3 the
    // result is 0x0001000000020003.
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  // Calls the method and rethrows what the method itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Only InvocationTargetException is unwrapped; access and argument errors raised by
      // Method.invoke itself propagate unchanged.
      throw e.getTargetException();
    }
  }

  // Decrypts the string at the slot chosen by index and key, caching the result.
  private static String decode(int index, int salt, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xffffa617, so callers must choose index and
    // key so that it falls in 0 to 17, or the array access throws; if index ^ key equals
    // 0xffffa617, for example, the slot is 0.
    int slot = (index ^ key ^ 0xffffa617) & 0xffff;
    if (decrypted[slot] == null) {
      char[] chars = encrypted[slot].toCharArray();
      int shift;
      // The low byte of the first masked char picks a shift from a table covering 0 to 254, and
      // 255 falls through to the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 133; break;
        case 1: shift = 93; break;
        case 2: shift = 187; break;
        case 3: shift = 84; break;
        case 4: shift = 148; break;
        case 5: shift = 15; break;
        case 6: shift = 43; break;
        case 7: shift = 5; break;
        case 8: shift = 47; break;
        case 9: shift = 105; break;
        case 10: shift = 210; break;
        case 11: shift = 18; break;
        case 12: shift = 29; break;
        case 13: shift = 96; break;
        case 14: shift = 58; break;
        case 15: shift = 200; break;
        case 16: shift = 145; break;
        case 17: shift = 30; break;
        case 18: shift = 252; break;
        case 19: shift = 153; break;
        case 20: shift = 241; break;
        case 21: shift = 142; break;
        case 22: shift = 77; break;
        case 23: shift = 22; break;
        case 24: shift = 28; break;
        case 25: shift = 64; break;
        case 26: shift = 131; break;
        case 27: shift = 253; break;
        case 28: shift = 235; break;
        case 29: shift = 167; break;
        case 30: shift = 54; break;
        case 31: shift = 45; break;
        case 32: shift = 114; break;
        case 33: shift = 216; break;
        case 34: shift = 87; break;
        case 35: shift = 229; break;
        case 36: shift = 21; break;
        case 37: shift = 222; break;
        case 38: shift = 123; break;
        case 39: shift = 231; break;
        case 40: shift = 194; break;
        case 41: shift = 103; break;
        case 42: shift = 138; break;
        case 43: shift = 137; break;
        case 44: shift = 66; break;
        case 45: shift = 226; break;
        case 46: shift = 182; break;
        case 47: shift = 125; break;
        case 48: shift = 20; break;
        case 49: shift = 181; break;
        case 50: shift = 154; break;
        case 51: shift = 177; break;
        case 52: shift = 160; break;
        case 53: shift = 34; break;
        case 54: shift = 185; break;
        case 55: shift = 232; break;
        case 56: shift = 74; break;
        case 57: shift = 151; break;
        case 58: shift = 106; break;
        case 59: shift = 55; break;
        case 60: shift = 164; break;
        case 61: shift = 86; break;
        case 62: shift = 101; break;
        case 63: shift = 121; break;
        case 64: shift = 155; break;
        case 65: shift = 195; break;
        case 66: shift = 11; break;
        case 67: shift = 172; break;
        case 68: shift = 108; break;
        case 69: shift = 100; break;
        case 70: shift = 157; break;
        case 71: shift = 219; break;
        case 72: shift = 143; break;
        case 73: shift = 206; break;
        case 74: shift = 189; break;
        case 75: shift = 33; break;
        case 76: shift = 36; break;
        case 77: shift = 127; break;
        case 78: shift = 183; break;
        case 79: shift = 146; break;
        case 80: shift = 212; break;
        case 81: shift = 99; break;
        case 82: shift = 156; break;
        case 83: shift = 91; break;
        case 84: shift = 35; break;
        case 85: shift = 102; break;
        case 86: shift = 134; break;
        case 87: shift = 240; break;
        case 88: shift = 65; break;
        case 89: shift = 238; break;
        case 90: shift = 124; break;
        case 91: shift = 89; break;
        case 92: shift = 0; break;
        case 93: shift = 38; break;
        case 94: shift = 163; break;
        case 95: shift = 82; break;
        case 96: shift = 67; break;
        case 97: shift = 162; break;
        case 98: shift = 191; break;
        case 99: shift = 78; break;
        case 100: shift = 202; break;
        case 101: shift = 8; break;
        case 102: shift = 186; break;
        case 103: shift = 94; break;
        case 104: shift = 57; break;
        case 105: shift = 110; break;
        case 106: shift = 37; break;
        case 107: shift = 92; break;
        case 108: shift = 237; break;
        case 109: shift = 158; break;
        case 110: shift = 19; break;
        case 111: shift = 7; break;
        case 112: shift = 49; break;
        case 113: shift = 218; break;
        case 114: shift = 161; break;
        case 115: shift = 56; break;
        case 116: shift = 208; break;
        case 117: shift = 46; break;
        case 118: shift = 130; break;
        case 119: shift = 174; break;
        case 120: shift = 242; break;
        case 121: shift = 180; break;
        case 122: shift = 188; break;
        case 123: shift = 217; break;
        case 124: shift = 213; break;
        case 125: shift = 136; break;
        case 126: shift = 211; break;
        case 127: shift = 225; break;
        case 128: shift = 76; break;
        case 129: shift = 51; break;
        case 130: shift = 85; break;
        case 131: shift = 14; break;
        case 132: shift = 120; break;
        case 133: shift = 80; break;
        case 134: shift = 41; break;
        case 135: shift = 25; break;
        case 136: shift = 50; break;
        case 137: shift = 173; break;
        case 138: shift = 249; break;
        case 139: shift = 40; break;
        case 140: shift = 12; break;
        case 141: shift = 239; break;
        case 142: shift = 104; break;
        case 143: shift = 193; break;
        case 144: shift = 230; break;
        case 145: shift = 170; break;
        case 146: shift = 27; break;
        case 147: shift = 32; break;
        case 148: shift = 203; break;
        case 149: shift = 79; break;
        case 150: shift = 196; break;
        case 151: shift = 126; break;
        case 152: shift = 135; break;
        case 153: shift = 215; break;
        case 154: shift = 178; break;
        case 155: shift = 248; break;
        case 156: shift = 255; break;
        case 157: shift = 59; break;
        case 158: shift = 221; break;
        case 159: shift = 107; break;
        case 160: shift = 111; break;
        case 161: shift = 176; break;
        case 162: shift = 159; break;
        case 163: shift = 228; break;
        case 164: shift = 62; break;
        case 165: shift = 10; break;
        case 166: shift = 166; break;
        case 167: shift = 90; break;
        case 168: shift = 83; break;
        case 169: shift = 165; break;
        case 170: shift = 97; break;
        case 171: shift = 149; break;
        case 172: shift = 139; break;
        case 173: shift = 247; break;
        case 174: shift = 73; break;
        case 175: shift = 24; break;
        case 176: shift = 201; break;
        case 177: shift = 48; break;
        case 178: shift = 205; break;
        case 179: shift = 112; break;
        case 180: shift = 115; break;
        case 181: shift = 13; break;
        case 182: shift = 60; break;
        case 183: shift = 16; break;
        case 184: shift = 184; break;
        case 185: shift = 141; break;
        case 186: shift = 243; break;
        case 187: shift = 168; break;
        case 188: shift = 122; break;
        case 189: shift = 198; break;
        case 190: shift = 31; break;
        case 191: shift = 197; break;
        case 192: shift = 88; break;
        case 193: shift = 150; break;
        case 194: shift = 118; break;
        case 195: shift = 98; break;
        case 196: shift = 2; break;
        case 197: shift = 245; break;
        case 198: shift = 169; break;
        case 199: shift = 72; break;
        case 200: shift = 132; break;
        case 201: shift = 39; break;
        case 202: shift = 129; break;
        case 203: shift = 199; break;
        case 204: shift = 179; break;
        case 205: shift = 144; break;
        case 206: shift = 75; break;
        case 207: shift = 116; break;
        case 208: shift = 23; break;
        case 209: shift = 9; break;
        case 210: shift = 236; break;
        case 211: shift = 68; break;
        case 212: shift = 214; break;
        case 213: shift = 42; break;
        case 214: shift = 113; break;
        case 215: shift = 4; break;
        case 216: shift = 109; break;
        case 217: shift = 95; break;
        case 218: shift = 117; break;
        case 219: shift = 244; break;
        case 220: shift = 254; break;
        case 221: shift = 192; break;
        case 222: shift = 204; break;
        case 223: shift = 251; break;
        case 224: shift = 220; break;
        case 225: shift = 70; break;
        case 226: shift = 223; break;
        case 227: shift = 17; break;
        case 228: shift = 234; break;
        case 229: shift = 190; break;
        case 230: shift = 1; break;
        case 231: shift = 61; break;
        case 232: shift = 152; break;
        case 233: shift = 207; break;
        case 234: shift = 250; break;
        case 235: shift = 119; break;
        case 236: shift = 53; break;
        case 237: shift = 52; break;
        case 238: shift = 246; break;
        case 239: shift = 3; break;
        case 240: shift = 71; break;
        case 241: shift = 171; break;
        case 242: shift = 63; break;
        case 243: shift = 81; break;
        case 244: shift = 175; break;
        case 245: shift = 26; break;
        case 246: shift = 147; break;
        case 247: shift = 69; break;
        case 248: shift = 140; break;
        case 249: shift = 209; break;
        case 250: shift = 227; break;
        case 251: shift = 6; break;
        case 252: shift = 128; break;
        case 253: shift = 44; break;
        case 254: shift = 233; break;
        default: shift = 224; break;
      }
      // Even positions start from the low byte of salt ^ key and odd positions from its second
      // byte, each lowered by shift and wrapped into 0 to 255: a low byte of 5 with shift 20 gives
      // -15, which becomes 241.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char is unmasked, its key is rotated right by 3 within 8 bits and XORed with
      // that unmasked char, so every char depends on the earlier ones of the same parity; a key of
      // 0x10 rotates to 0x02 before that XOR.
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
      // Stored in the cache, so later calls that hit the same slot return this string without
      // repeating the work.
      decrypted[slot] = new String(chars).intern();
    }
    return decrypted[slot];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
