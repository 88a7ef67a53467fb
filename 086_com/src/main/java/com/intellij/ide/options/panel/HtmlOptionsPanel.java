package com.intellij.ide.options.panel;

import com.intellij.ide.license.TextBundle;
import com.intellij.ide.dialogs.OptionLabelPanel;
import com.intellij.ide.license.options.model.BaseListener;
import com.intellij.ide.actionlaunch.ComponentOption;
import com.intellij.ide.actionlaunch.Listener;
import com.intellij.ide.actionlaunch.Option;
import com.intellij.ide.license.ReflectionHelper;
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
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class HtmlOptionsPanel extends NotificationBannerPanel<Listener> {
  HtmlOptionsPanel(@NotNull Listener listener, long key) {
    super(listener,
      (char) (int) ((key ^ 0x5ac889959ab5L) >>> 48),
      (short) (int) ((key ^ 0x5ac889959ab5L) << 16 >>> 48),
      TextBundle.message(decodeString(107870610 + (char) -22836, -107870610 + -(char) -28080, (int) key),
        key ^ 0x2d2df8baadc2L),
      (int) ((key ^ 0x5ac889959ab5L) << 32 >>> 32));
  }

  @Override
  @NotNull
  JPanel createContentPanel(char c, short s, int i) {
    try {
      // The call keys are derived from the packed arguments.
      long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      long rootKey = key ^ 0x58c4450f54L;
      long textKey = key ^ 0x4bb88feac2a7L;
      long editorKey = key ^ 0x5dee87bcef73L;
      long checkboxKey = key ^ 0x4787ac5ebbaL;
      long buttonKey = key ^ 0x48c6f3f2fb92L;
      long lineKey = key ^ 0x6b31473e9478L;
      long cardKey = key ^ 0x6d2ebe808f9aL;
      long listenerKey = key ^ 0x5e61523962b7L;
      char listenerChar = (char) (int) (listenerKey >>> 48);
      short listenerShort = (short) (int) (listenerKey << 16 >>> 48);
      int listenerInt = (int) (listenerKey << 32 >>> 32);
      long separatorKey = key ^ 0x510395a0af78L;

      Object[] rootArgs = ReflectionHelper.args(rootKey);
      Method rootMethod = ReflectionHelper.method(3043379034148585753L, key);
      JBPanel root;
      try {
        root = (JBPanel) rootMethod.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      GroupLayout layout = new GroupLayout(root);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      JEditorPane editor = new SwingHelper.HtmlViewerBuilder().create();

      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      HTMLEditorKit kit = new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build();
      editor.setEditorKit(kit);

      Object[] textArgs = ReflectionHelper.args(
        decodeString(1899990720 - (char) -16506, 1899990720 - (char) -23472, (int) key), textKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(2982516754492997169L, key);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      editor.setText(text);

      Object[] editorArgs = ReflectionHelper.args(
        (Listener) ReflectionHelper.field(3043730893263462597L, key).get(this), editorKey);
      Method editorMethod = ReflectionHelper.method(3029432487762065305L, key);
      JComponent editorPane;
      try {
        editorPane = (JComponent) editorMethod.invoke(null, editorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] checkboxArgs = ReflectionHelper.args(checkboxKey);
      Method checkboxMethod = ReflectionHelper.method(3030161586475840373L, key);
      JComponent checkboxes;
      try {
        checkboxes = (JComponent) checkboxMethod.invoke(this, checkboxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonTextArgs = ReflectionHelper.args(
        decodeString(1899990720 - (char) -16505, 1899859650 + (char) -1908, (int) key), textKey, new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(2982516754492997169L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonArgs = ReflectionHelper.args(buttonKey, buttonText,
        ReflectionHelper.field(3043513371694952698L, key).get(this));
      Method buttonMethod = ReflectionHelper.method(3028609975052827915L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] lineArgs = ReflectionHelper.args(lineKey, new JComponent[]{button});
      Method lineMethod = ReflectionHelper.method(3029471828475639928L, key);
      JComponent buttonPane;
      try {
        buttonPane = (JComponent) lineMethod.invoke(null, lineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonPane.setBorder(JBUI.Borders.emptyTop(18));

      BaseListener model = (BaseListener) ReflectionHelper.field(3043730893263462597L, key).get(this);

      Object[] titleArgs = ReflectionHelper.args(
        decodeString(1899990720 - (char) -16504, -1899990720 - -(char) -28313, (int) key), textKey, new Object[0]);
      Method titleMethod = ReflectionHelper.method(2982516754492997169L, key);
      Object title;
      try {
        title = titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptionArgs = ReflectionHelper.args(
        decodeString(1899990720 - (char) -16511, -1899990720 - -(char) -23803, (int) key), textKey, new Object[0]);
      Method descriptionMethod = ReflectionHelper.method(2982516754492997169L, key);
      Object description;
      try {
        description = descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] cardArgs = ReflectionHelper.args(model, buttonPane, title, true, description, true, null, false, cardKey);
      Method cardMethod = ReflectionHelper.method(3044405851790015342L, key);
      CardPanel actContentPanel;
      try {
        actContentPanel = (CardPanel) cardMethod.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Listener listener = (Listener) ReflectionHelper.field(3043730893263462597L, key).get(this);
      Object[] modeArgs = ReflectionHelper.args(listenerChar, listenerShort,
        ReflectionHelper.field(3029363900170756043L, key).get(null), listenerInt,
        (Consumer<Boolean>) isSelected -> {
          try {
            long lambdaKey = 106447312633824L;
            Object[] storeArgs = ReflectionHelper.args(lambdaKey ^ 0x291c55c54048L);
            Method storeMethod = ReflectionHelper.method(-4827605400709260543L, lambdaKey);
            Object store;
            try {
              store = storeMethod.invoke(actContentPanel, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            PreferenceStore preferenceStore = (PreferenceStore) store;
            Object[] selectedArgs = ReflectionHelper.args(isSelected.booleanValue());
            Method selectedMethod = ReflectionHelper.method(-4824069143959904010L, lambdaKey);
            try {
              selectedMethod.invoke(preferenceStore, selectedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw throwException(t);
          }
        });
      Method modeMethod = ReflectionHelper.method(3048154978524360824L, key);
      try {
        modeMethod.invoke(listener, modeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Listener buttonListener = (Listener) ReflectionHelper.field(3043730893263462597L, key).get(this);
      Object[] enableArgs = ReflectionHelper.args(listenerChar, listenerShort,
        ReflectionHelper.field(3029690010821137472L, key).get(null), listenerInt,
        (Consumer<Boolean>) isSelected -> button.setEnabled(isSelected));
      Method enableMethod = ReflectionHelper.method(3048154978524360824L, key);
      try {
        enableMethod.invoke(buttonListener, enableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      button.addActionListener(event -> {
        try {
          long lambdaKey = 83899281480872L;
          long actionKey = lambdaKey ^ 0x1ff939056163L;
          Listener current = (Listener) ReflectionHelper.field(-7028836218418342772L, lambdaKey).get(this);
          Object[] actionArgs = ReflectionHelper.args(actionKey);
          Method actionMethod = ReflectionHelper.method(-7042322486225424626L, lambdaKey);
          try {
            actionMethod.invoke(current, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw throwException(t);
        }
      });

      Object[] separatorArgs = ReflectionHelper.args(separatorKey, button);
      Method separatorMethod = ReflectionHelper.method(3029247732253705262L, key);
      try {
        separatorMethod.invoke(this, separatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal.addComponent(editor)
        .addComponent(editorPane)
        .addComponent(checkboxes)
        .addComponent(actContentPanel);

      vertical.addComponent(editor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(editorPane)
        .addGap(JBUI.scale(26))
        .addComponent(checkboxes)
        .addGap(JBUI.scale(8))
        .addComponent(actContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      root.setLayout(layout);
      return root;
    } catch (Throwable t) {
      throw throwException(t);
    }
  }

  @NotNull
  private JComponent createCheckboxGroupPanel(long key) {
    try {
      long rootKey = key ^ 0x420be80e4eeL;
      long titleKey = key ^ 0x4fc0f52f291dL;
      long optionsKey = key ^ 0x6dd835cb0631L;

      Object[] rootArgs = ReflectionHelper.args(rootKey);
      Method rootMethod = ReflectionHelper.method(-4501834485510591837L, key);
      JBPanel root;
      try {
        root = (JBPanel) rootMethod.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String[] flags = FlowFlags.current();
      GroupLayout layout = new GroupLayout(root);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      Object[] titleArgs = ReflectionHelper.args(
        decodeString(201061380 - (char) -12416, 201061380 - (char) -27470, (int) key), titleKey, new Object[0]);
      Method titleMethod = ReflectionHelper.method(-4405079709785696885L, key);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel title = new JLabel(titleText);
      title.setFont(JBFont.regular().asBold());

      Listener listener = (Listener) ReflectionHelper.field(-4501482627150378113L, key).get(this);
      Object[] optionsArgs = ReflectionHelper.args(optionsKey, ReflectionHelper.field(-4489283347268462000L, key).get(null));
      Method optionsMethod = ReflectionHelper.method(-4471364994492259044L, key);
      Object options;
      try {
        options = optionsMethod.invoke(listener, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List checkBoxes = ContainerUtil.map((Collection) options, option -> toCheckBox((Option) option));

      horizontal.addComponent(title);

      Method iteratorMethod = ReflectionHelper.method(-4454957982955571977L, key);
      Iterator iterator;
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      iteratorMethod = ReflectionHelper.method(-4454957982955571977L, key);
      try {
        iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second pass normally walks a fresh iterator; the flags and the key sign select other sources.
      Object verticalSource;
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-4453931157442843030L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          vertical.addComponent(title);
          Object[] secondArgs = ReflectionHelper.noArgs();
          Method secondMethod = ReflectionHelper.method(-4454957982955571977L, key);
          try {
            verticalSource = secondMethod.invoke(checkBoxes, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-4454006583906892231L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkbox = (JCheckBox) next;
        horizontal.addComponent(checkbox);
        if (key <= 0L) {
          verticalSource = flags;
          break;
        }
        if (flags != null) {
          Object[] secondArgs = ReflectionHelper.noArgs();
          Method secondMethod = ReflectionHelper.method(-4454957982955571977L, key);
          try {
            verticalSource = secondMethod.invoke(checkBoxes, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break;
        }
      }

      Iterator verticalIterator = (Iterator) verticalSource;
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-4453931157442843030L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(verticalIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);

          root.setLayout(layout);
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-4454006583906892231L, key);
        Object next;
        try {
          next = nextMethod.invoke(verticalIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkbox = (JCheckBox) next;
        vertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        vertical.addComponent(checkbox);
        if (key < 0L || flags != null) {
          break;
        }
      }
      return root;
    } catch (Throwable t) {
      throw throwException(t);
    }
  }

  @NotNull
  private static JComponent createEditor(@NotNull Listener listener, long key) {
    try {
      long optionKey = key ^ 0x344ec8b202f8L;
      long panelKey = key ^ 0x247169b8873eL;
      Object[] optionArgs = ReflectionHelper.args(optionKey, ReflectionHelper.field(-4215834423420873368L, key).get(null));
      Method optionMethod = ReflectionHelper.method(-4234548390377741867L, key);
      Object option;
      try {
        option = optionMethod.invoke(listener, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new OptionLabelPanel((ComponentOption) option, panelKey);
    } catch (Throwable t) {
      throw throwException(t);
    }
  }

  @NotNull
  private JCheckBox createOptionCheckBox(long key, @NotNull Option option) {
    try {
      long checkBoxKey = key ^ 0x93773c95ef9L;
      long checkedKey = key ^ 0x235898f1c76eL;
      String[] flags = FlowFlags.current();

      Object[] nameArgs = ReflectionHelper.noArgs();
      Method nameMethod = ReflectionHelper.method(67140925539036098L, key);
      Object displayName;
      try {
        displayName = nameMethod.invoke(option, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, displayName);
      Method checkBoxMethod = ReflectionHelper.method(67079948003500274L, key);
      JCheckBox checkbox;
      try {
        checkbox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Listener listener = (Listener) ReflectionHelper.field(61022784396380704L, key).get(this);
      Object[] checkedArgs = ReflectionHelper.args(checkedKey, ReflectionHelper.field(66993713661504349L, key).get(null));
      Method checkedMethod = ReflectionHelper.method(48919174974989379L, key);
      Object checked;
      try {
        checked = checkedMethod.invoke(listener, checkedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set checkedOptions = (Set) checked;

      Object[] containsArgs = ReflectionHelper.args(option);
      Method containsMethod = ReflectionHelper.method(248292607384491976L, key);
      boolean isCheckedOption;
      try {
        isCheckedOption = ((Boolean) containsMethod.invoke(checkedOptions, containsArgs)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flags != null) {
        Object[] errorArgs = ReflectionHelper.args(isCheckedOption ? 1 : 0);
        Method errorMethod = ReflectionHelper.method(66925660920641281L, key);
        try {
          errorMethod.invoke(null, errorArgs);
          return checkbox;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      checkbox.setSelected(isCheckedOption);
      checkbox.addActionListener(event -> {
        try {
          long lambdaKey = 66447768990183L;
          long selectKey = lambdaKey ^ 0x6cb313d47c3aL;
          Listener current = (Listener) ReflectionHelper.field(-5531547812636755517L, lambdaKey).get(this);
          Object[] selectArgs = ReflectionHelper.args(option, selectKey, checkbox.isSelected());
          Method selectMethod = ReflectionHelper.method(-5545131878431707261L, lambdaKey);
          try {
            selectMethod.invoke(current, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw throwException(t);
        }
      });
      return checkbox;
    } catch (Throwable t) {
      throw throwException(t);
    }
  }

  private static void throwFormattedError2(int code) {
    final long key = 56630323449609L;
    String[] flags = FlowFlags.current();
    boolean stateError = code == 1 || code == 2 || code == 4;
    String text;
    switch (code) {
      case 1:
      case 2:
      case 4:
        text = decodeString(-1179630000 - 23932, 1179630000 + 21843, (int) key);
        break;
      default:
        text = decodeString(-1179630000 - 23931, -1179630000 - 18366, (int) key);
    }
    int count;
    if (flags != null) {
      count = code;
    } else {
      switch (code) {
        case 1:
        case 2:
        case 4:
          count = 2;
          break;
        default:
          count = 3;
      }
    }
    Object[] args = new Object[count];
    if (flags == null) {
      switch (code) {
        case 1:
        case 2:
        case 4:
          args[0] = decodeString(-1179630000 - 23926, 1179630000 + (char) -17668, (int) key);
          break;
        case 3:
          args[0] = decodeString(-1179630000 - 23927, 1179630000 + (char) -18197, (int) key);
          break;
        default:
          args[0] = decodeString(-1179630000 - 23925, -1179630000 + -(char) -18619, (int) key);
          break;
      }
    }
    // With the flags set, the later cases overwrite the earlier ones.
    switch (code) {
      default:
        args[1] = decodeString(-1179630000 - 23928, -1179630000 - 23695, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
        args[1] = decodeString(-1179630000 - 23921, 1179630000 + (char) -26875, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        args[1] = decodeString(-1179630000 - 23922, 1179630000 + (char) -24351, (int) key);
        if (flags == null) {
          break;
        }
      case 4:
        args[1] = decodeString(-1179630000 - 23923, -1179630000 - 19770, (int) key);
    }
    switch (code) {
      default:
        args[2] = decodeString(-1179630000 - 23924, -1179630000 + -(char) -16621, (int) key);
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
        args[2] = decodeString(-1179630000 - 23949, -1179630000 + -(char) -30227, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
        args[2] = decodeString(-1179630000 - 23950, 1179630000 + 19853, (int) key);
    }
    String message = String.format(text, args);
    RuntimeException exception;
    if (stateError) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  private JCheckBox toCheckBox(Option option) {
    try {
      long key = 127893887412146L;
      Object[] args = ReflectionHelper.args(key ^ 0x7d4ac48465b6L, option);
      Method method = ReflectionHelper.method(7304578973619125511L, key);
      try {
        return (JCheckBox) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw throwException(t);
    }
  }

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the string table, stored in two parts with different keys.
  static {
    String[] strings = new String[18];
    int stringIndex = 0;
    String string = "";
    int length = string.length();
    char chunkLength = '\u001f';
    int offset = -1;
    int key = 105;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] encryptedChars = string.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 63;
            break;
          case 1:
            mask = 104;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 58;
            break;
          case 5:
            mask = 1;
            break;
          default:
            mask = 112;
            break;
        }
        encryptedChars[position] = (char) (encryptedChars[position] ^ (key ^ mask));
        position++;
      } while (position < encryptedChars.length);
      strings[stringIndex++] = new String(encryptedChars).intern();
      if ((offset += chunkLength) < length) {
        chunkLength = string.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      string = "";
      length = string.length();
      chunkLength = '\u0015';
      offset = -1;
      key = 55;
      secondPart = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[18];
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decodeString(int arg1, int arg2, int arg3) {
    int index = (arg1 ^ arg3 ^ 0xffffe7da) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 239; break;
        case 1: seed = 214; break;
        case 2: seed = 20; break;
        case 3: seed = 190; break;
        case 4: seed = 159; break;
        case 5: seed = 185; break;
        case 6: seed = 224; break;
        case 7: seed = 66; break;
        case 8: seed = 200; break;
        case 9: seed = 16; break;
        case 10: seed = 136; break;
        case 11: seed = 252; break;
        case 12: seed = 184; break;
        case 13: seed = 211; break;
        case 14: seed = 52; break;
        case 15: seed = 192; break;
        case 16: seed = 150; break;
        case 17: seed = 146; break;
        case 18: seed = 153; break;
        case 19: seed = 135; break;
        case 20: seed = 170; break;
        case 21: seed = 124; break;
        case 22: seed = 43; break;
        case 23: seed = 74; break;
        case 24: seed = 196; break;
        case 25: seed = 191; break;
        case 26: seed = 106; break;
        case 27: seed = 163; break;
        case 28: seed = 158; break;
        case 29: seed = 109; break;
        case 30: seed = 27; break;
        case 31: seed = 35; break;
        case 32: seed = 34; break;
        case 33: seed = 147; break;
        case 34: seed = 194; break;
        case 35: seed = 204; break;
        case 36: seed = 241; break;
        case 37: seed = 102; break;
        case 38: seed = 134; break;
        case 39: seed = 167; break;
        case 40: seed = 49; break;
        case 41: seed = 47; break;
        case 42: seed = 144; break;
        case 43: seed = 141; break;
        case 44: seed = 77; break;
        case 45: seed = 107; break;
        case 46: seed = 169; break;
        case 47: seed = 229; break;
        case 48: seed = 121; break;
        case 49: seed = 67; break;
        case 50: seed = 245; break;
        case 51: seed = 233; break;
        case 52: seed = 93; break;
        case 53: seed = 250; break;
        case 54: seed = 222; break;
        case 55: seed = 23; break;
        case 56: seed = 97; break;
        case 57: seed = 244; break;
        case 58: seed = 33; break;
        case 59: seed = 186; break;
        case 60: seed = 127; break;
        case 61: seed = 143; break;
        case 62: seed = 161; break;
        case 63: seed = 180; break;
        case 64: seed = 125; break;
        case 65: seed = 246; break;
        case 66: seed = 255; break;
        case 67: seed = 70; break;
        case 68: seed = 37; break;
        case 69: seed = 176; break;
        case 70: seed = 90; break;
        case 71: seed = 126; break;
        case 72: seed = 10; break;
        case 73: seed = 51; break;
        case 74: seed = 99; break;
        case 75: seed = 4; break;
        case 76: seed = 122; break;
        case 77: seed = 230; break;
        case 78: seed = 112; break;
        case 79: seed = 28; break;
        case 80: seed = 154; break;
        case 81: seed = 193; break;
        case 82: seed = 199; break;
        case 83: seed = 223; break;
        case 84: seed = 120; break;
        case 85: seed = 114; break;
        case 86: seed = 73; break;
        case 87: seed = 187; break;
        case 88: seed = 240; break;
        case 89: seed = 89; break;
        case 90: seed = 92; break;
        case 91: seed = 83; break;
        case 92: seed = 78; break;
        case 93: seed = 231; break;
        case 94: seed = 168; break;
        case 95: seed = 227; break;
        case 96: seed = 235; break;
        case 97: seed = 12; break;
        case 98: seed = 139; break;
        case 99: seed = 172; break;
        case 100: seed = 219; break;
        case 101: seed = 128; break;
        case 102: seed = 36; break;
        case 103: seed = 178; break;
        case 104: seed = 142; break;
        case 105: seed = 31; break;
        case 106: seed = 237; break;
        case 107: seed = 75; break;
        case 108: seed = 13; break;
        case 109: seed = 182; break;
        case 110: seed = 155; break;
        case 111: seed = 61; break;
        case 112: seed = 44; break;
        case 113: seed = 249; break;
        case 114: seed = 110; break;
        case 115: seed = 216; break;
        case 116: seed = 32; break;
        case 117: seed = 1; break;
        case 118: seed = 48; break;
        case 119: seed = 65; break;
        case 120: seed = 156; break;
        case 121: seed = 2; break;
        case 122: seed = 62; break;
        case 123: seed = 225; break;
        case 124: seed = 220; break;
        case 125: seed = 234; break;
        case 126: seed = 113; break;
        case 127: seed = 64; break;
        case 128: seed = 105; break;
        case 129: seed = 174; break;
        case 130: seed = 183; break;
        case 131: seed = 137; break;
        case 132: seed = 165; break;
        case 133: seed = 103; break;
        case 134: seed = 179; break;
        case 135: seed = 213; break;
        case 136: seed = 151; break;
        case 137: seed = 84; break;
        case 138: seed = 30; break;
        case 139: seed = 111; break;
        case 140: seed = 6; break;
        case 141: seed = 41; break;
        case 142: seed = 88; break;
        case 143: seed = 152; break;
        case 144: seed = 201; break;
        case 145: seed = 39; break;
        case 146: seed = 96; break;
        case 147: seed = 101; break;
        case 148: seed = 160; break;
        case 149: seed = 203; break;
        case 150: seed = 162; break;
        case 151: seed = 42; break;
        case 152: seed = 145; break;
        case 153: seed = 206; break;
        case 154: seed = 59; break;
        case 155: seed = 5; break;
        case 156: seed = 17; break;
        case 157: seed = 38; break;
        case 158: seed = 157; break;
        case 159: seed = 85; break;
        case 160: seed = 212; break;
        case 161: seed = 197; break;
        case 162: seed = 40; break;
        case 163: seed = 63; break;
        case 164: seed = 46; break;
        case 165: seed = 119; break;
        case 166: seed = 198; break;
        case 167: seed = 11; break;
        case 168: seed = 69; break;
        case 169: seed = 195; break;
        case 170: seed = 8; break;
        case 171: seed = 3; break;
        case 172: seed = 104; break;
        case 173: seed = 9; break;
        case 174: seed = 29; break;
        case 175: seed = 68; break;
        case 176: seed = 53; break;
        case 177: seed = 228; break;
        case 178: seed = 117; break;
        case 179: seed = 173; break;
        case 180: seed = 189; break;
        case 181: seed = 207; break;
        case 182: seed = 79; break;
        case 183: seed = 217; break;
        case 184: seed = 129; break;
        case 185: seed = 15; break;
        case 186: seed = 58; break;
        case 187: seed = 221; break;
        case 188: seed = 25; break;
        case 189: seed = 242; break;
        case 190: seed = 149; break;
        case 191: seed = 95; break;
        case 192: seed = 0; break;
        case 193: seed = 123; break;
        case 194: seed = 54; break;
        case 195: seed = 243; break;
        case 196: seed = 24; break;
        case 197: seed = 177; break;
        case 198: seed = 60; break;
        case 199: seed = 72; break;
        case 200: seed = 251; break;
        case 201: seed = 218; break;
        case 202: seed = 171; break;
        case 203: seed = 116; break;
        case 204: seed = 14; break;
        case 205: seed = 188; break;
        case 206: seed = 215; break;
        case 207: seed = 81; break;
        case 208: seed = 55; break;
        case 209: seed = 22; break;
        case 210: seed = 56; break;
        case 211: seed = 148; break;
        case 212: seed = 57; break;
        case 213: seed = 80; break;
        case 214: seed = 18; break;
        case 215: seed = 82; break;
        case 216: seed = 21; break;
        case 217: seed = 175; break;
        case 218: seed = 205; break;
        case 219: seed = 86; break;
        case 220: seed = 131; break;
        case 221: seed = 247; break;
        case 222: seed = 108; break;
        case 223: seed = 166; break;
        case 224: seed = 210; break;
        case 225: seed = 19; break;
        case 226: seed = 50; break;
        case 227: seed = 76; break;
        case 228: seed = 26; break;
        case 229: seed = 253; break;
        case 230: seed = 87; break;
        case 231: seed = 202; break;
        case 232: seed = 91; break;
        case 233: seed = 100; break;
        case 234: seed = 94; break;
        case 235: seed = 45; break;
        case 236: seed = 181; break;
        case 237: seed = 118; break;
        case 238: seed = 236; break;
        case 239: seed = 138; break;
        case 240: seed = 140; break;
        case 241: seed = 71; break;
        case 242: seed = 254; break;
        case 243: seed = 248; break;
        case 244: seed = 232; break;
        case 245: seed = 115; break;
        case 246: seed = 133; break;
        case 247: seed = 209; break;
        case 248: seed = 7; break;
        case 249: seed = 130; break;
        case 250: seed = 238; break;
        case 251: seed = 132; break;
        case 252: seed = 164; break;
        case 253: seed = 208; break;
        case 254: seed = 98; break;
        default: seed = 226; break;
      }
      int mixed = arg2 ^ arg3;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException throwException(Throwable entity) throws T {
    throw (T) entity;
  }
}
