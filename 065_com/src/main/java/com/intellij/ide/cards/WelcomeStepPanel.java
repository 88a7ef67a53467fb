package com.intellij.ide.cards;

import com.intellij.ide.action.runner.ButtonItem;
import com.intellij.ide.action.runner.ClickableItem;
import com.intellij.ide.action.runner.ItemInfo;
import com.intellij.ide.account.action.runner.ItemList;
import com.intellij.ide.action.runner.LinkItem;
import com.intellij.ide.action.runner.NamedItem;
import com.intellij.ide.action.runner.Renderer;
import com.intellij.ide.action.runner.RunnableItem;
import com.intellij.ide.action.runner.TitledItem;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class WelcomeStepPanel extends BasePage<Renderer> {
  WelcomeStepPanel(@NotNull char keyHigh, @NotNull Renderer renderer, char keyMiddle, int keyLow) {
    super(((long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x38f78a21c19bL, renderer);
  }

  @Override
  protected boolean isNavigable() { return true; }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x2abfd402e25fL;
      long infoKey = key ^ 0x28c476d8383L;
      long buttonsKey = key ^ 0x2a552252d34eL;
      JBPanel panel = (JBPanel) invoke(null,
        ReflectionHelper.args((char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48), (int) (panelKey << 32 >>> 32)),
        ReflectionHelper.method(-1838753504588177356L, key));

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      JComponent infoPanel = (JComponent) invoke(this,
        ReflectionHelper.args((char) (infoKey >>> 48), (char) (infoKey << 16 >>> 48), (int) (infoKey << 32 >>> 32)),
        ReflectionHelper.method(-1736627078110680572L, key));
      JComponent buttonsPanel = (JComponent) invoke(this,
        ReflectionHelper.args(buttonsKey),
        ReflectionHelper.method(-1736529595728374507L, key));
      horizontal.addGap(0, 0, 32767)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(infoPanel)
                .addComponent(buttonsPanel)
        ).addGap(0, 0, 32767);
      vertical.addGap(0, 0, 32767)
        .addComponent(infoPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonsPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, 32767);
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getStepIndex(long key) { return 0; }

  @NotNull
  private JComponent createInfoPanel(char keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x2833936f61dcL;
      long subscribeKey = key ^ 0x361c5bb2cbfaL;
      JBPanel panel = (JBPanel) invoke(null,
        ReflectionHelper.args((char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48), (int) (panelKey << 32 >>> 32)),
        ReflectionHelper.method(7347743610674734007L, key));

      Renderer renderer = (Renderer) ReflectionHelper.field(7347654382043175574L, key).get(this);
      Object[] subscription = ReflectionHelper.args(ReflectionHelper.field(7349734113955464865L, key).get(null),
        ReflectionHelper.field(7234240295885124015L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 28969927436585L;
          long describeKey = lambdaKey ^ 0x397408080215L;
          long messageKey = lambdaKey ^ 0x56f5e5b8e7caL;
          int flag = Flags.state();
          panel.removeAll();

          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);

          String name = (String) pair.first;
          ItemInfo item = (ItemInfo) pair.second;
          if (flag != 0) {
            return;
          }
          if (name != null && item != null) {
            JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            boolean named = item instanceof NamedItem;
            String title = named
                           ? name
                           : (String) invoke(null, ReflectionHelper.args(describeKey, item),
                                             ReflectionHelper.method(-1578914703452440544L, lambdaKey));
            JLabel titleLabel = new JLabel(title);
            JLabel subtitleLabel = named
                                   ? new JLabel((String) invoke(null,
                                       ReflectionHelper.args(messageKey, decodeString(373025220 - 18346, 373025220 - 8077, (int) lambdaKey), new Object[0]),
                                       ReflectionHelper.method(-1680940831741392796L, lambdaKey)))
                                   : null;
            titleLabel.setFont(JBFont.regular()
                                 .biggerOn(named ? 17.0F : 11.0F)
                                 .asBold());
            horizontal.addComponent(iconLabel)
              .addComponent(titleLabel);
            if (subtitleLabel != null) {
              horizontal.addComponent(subtitleLabel);
            }
            vertical.addGap(JBUI.scale(8))
              .addComponent(iconLabel)
              .addGap(JBUI.scale(14))
              .addComponent(titleLabel);
            if (subtitleLabel != null) {
              vertical.addGap(JBUI.scale(6))
                .addComponent(subtitleLabel);
            }
          }
          panel.revalidate();
          panel.repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, subscribeKey);
      invoke(renderer, subscription, ReflectionHelper.method(7349856227084134329L, key));
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String describeItem(long key, ItemInfo item) {
    try {
      long messageKey = key ^ 0x6f81edb0e5dfL;
      long countKey = key ^ 0x4e4e9b1d096bL;
      int flag = Flags.state();
      boolean matches = item instanceof TitledItem;
      if (flag == 0) {
        if (matches) {
          return (String) invoke(null,
            ReflectionHelper.args(messageKey, decodeString(506716620 - 16833, -506716620 - -20506, (int) key), new Object[0]),
            ReflectionHelper.method(-1533158686353864079L, key));
        }
        matches = item instanceof ItemList;
      }
      if (!matches) {
        return decodeString(506716620 - 16835, -506716620 - 7029, (int) key);
      }
      ItemList list = (ItemList) item;
      String pattern = decodeString(506716620 - 16834, 506716620 + 868, (int) key);
      Object[] formatArgs = new Object[1];
      int count = (Integer) invoke(list,
        ReflectionHelper.args((char) (countKey >>> 48), (char) (countKey << 16 >>> 48), (int) (countKey << 32 >>> 32)),
        ReflectionHelper.method(-1728415887627093493L, key));
      formatArgs[0] = count;
      return (String) invoke(null, ReflectionHelper.args(messageKey, pattern, formatArgs),
                             ReflectionHelper.method(-1533158686353864079L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(long key) {
    try {
      long panelKey = key ^ 0xeaf6503111L;
      long subscribeKey = key ^ 0x553f715a0844L;
      JBPanel panel = (JBPanel) invoke(null,
        ReflectionHelper.args((char) (panelKey >>> 48), (char) (panelKey << 16 >>> 48), (int) (panelKey << 32 >>> 32)),
        ReflectionHelper.method(3834046778082505594L, key));

      Renderer renderer = (Renderer) ReflectionHelper.field(3834028255354669659L, key).get(this);
      Object[] subscription = ReflectionHelper.args(ReflectionHelper.field(3830060670691692148L, key).get(null), subscribeKey, (Consumer<List>) items -> {
        try {
          long lambdaKey = 49795710464809L;
          long buttonKey = lambdaKey ^ 0x5e646f113090L;
          long primaryKey = lambdaKey ^ 0x4d0da5a130c6L;
          long styleKey = lambdaKey ^ 0x27a983986d04L;
          long extraKey = lambdaKey ^ 0xa7440991a5bL;
          int flag = Flags.state();
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          ArrayList buttons = new ArrayList<>();
          if (flag != 0) {
            return;
          }
          if (items != null) {
            for (int index = 0;
                 index < (Integer) invoke(items, ReflectionHelper.noArgs(), ReflectionHelper.method(3622931099849113798L, lambdaKey));
                 index++) {
              Object entry = invoke(items, ReflectionHelper.args(index), ReflectionHelper.method(3622203342713906521L, lambdaKey));
              JButton button = (JButton) invoke(this, ReflectionHelper.args(buttonKey, (ButtonItem) entry),
                                                ReflectionHelper.method(3465443867933772440L, lambdaKey));
              // only the first button gets the extra setup
              if (index == 0) {
                invoke(this, ReflectionHelper.args(primaryKey, button), ReflectionHelper.method(3585880567014397410L, lambdaKey));
                invoke(this,
                       ReflectionHelper.args((char) (styleKey >>> 48), (char) (styleKey << 16 >>> 48), button, (int) (styleKey << 32 >>> 32)),
                       ReflectionHelper.method(3465327389140200140L, lambdaKey));
              }
              invoke(buttons, ReflectionHelper.args(button), ReflectionHelper.method(3550318856632595929L, lambdaKey));
              int width = JBUI.scale(286);
              int height = JBUI.scale(46);
              horizontal.addComponent(button, -1, width, width);
              vertical.addComponent(button, -1, height, height);
              if (index < (Integer) invoke(items, ReflectionHelper.noArgs(), ReflectionHelper.method(3622931099849113798L, lambdaKey)) - 1) {
                vertical.addGap(JBUI.scale(6));
              }
            }
            vertical.addGap(JBUI.scale(24));
            JButton extraButton = (JButton) invoke(null, ReflectionHelper.args(extraKey),
                                                   ReflectionHelper.method(3465490814821923796L, lambdaKey));
            horizontal.addComponent(extraButton);
            vertical.addComponent(extraButton);
            vertical.addGap(JBUI.scale(8));
          }
          Object linked = invoke(buttons, ReflectionHelper.args(new JButton[0]),
                                 ReflectionHelper.method(3464972979861460249L, lambdaKey));

          if (((Component[]) linked).length > 0) {
            layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linked);
          }

          panel.revalidate();
          panel.repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      invoke(renderer, subscription, ReflectionHelper.method(3837810577050728033L, key));
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JButton createActionButton(@NotNull long key, @NotNull ButtonItem item) {
    try {
      long textKey = key ^ 0x3583173948ecL;
      long clickKey = key ^ 0x2f1a1dbb8ef2L;
      long detailKey = key ^ 0x4129993a8aebL;
      long linkButtonKey = key ^ 0x14470edaeba7L;
      long runKey = key ^ 0x3c7781d6abd5L;
      int flag = Flags.mode();
      String text = (String) invoke(item,
        ReflectionHelper.args((char) (textKey >>> 48), (char) (textKey << 16 >>> 48), (int) (textKey << 32 >>> 32)),
        ReflectionHelper.method(70148116014212373L, key));
      boolean matches = item instanceof ClickableItem;
      if (key >= 0L && flag != 0) {
        if (matches) {
          ClickableItem clickable = (ClickableItem) item;
          JButton button = (JButton) invoke(this, ReflectionHelper.args(text, clickKey),
                                            ReflectionHelper.method(37902359144835263L, key));
          button.addActionListener(event -> {
            try {
              long listenerKey = 17260284534943L;
              invoke(clickable, ReflectionHelper.args(listenerKey ^ 0x56795acc0f77L),
                     ReflectionHelper.method(-2027446696621125915L, listenerKey));
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          return button;
        }
        matches = item instanceof LinkItem;
      }
      if (flag != 0) {
        if (matches) {
          LinkItem link = (LinkItem) item;
          String detail = (String) invoke(link, ReflectionHelper.args(detailKey),
                                          ReflectionHelper.method(70361122426986060L, key));
          invoke(null, ReflectionHelper.args(link), ReflectionHelper.method(114803672499151643L, key));
          return (JButton) invoke(this,
            ReflectionHelper.args(text, linkButtonKey, detail, (Supplier<CompletionStage>) () -> link.execute()),
            ReflectionHelper.method(70247399469691138L, key));
        }
        matches = item instanceof RunnableItem;
      }
      if (!matches) {
        String description = String.valueOf(item);
        throw new IllegalArgumentException(decodeString(-1733138610 - -(char) -7873, -1733138610 - -(char) -12255, (int) key) + description);
      }
      RunnableItem runnable = (RunnableItem) item;
      JButton button = (JButton) invoke(null,
        ReflectionHelper.args(text, ReflectionHelper.field(100344217825060950L, key).get(this), runKey),
        ReflectionHelper.method(98364078937142028L, key));
      button.addActionListener(event -> {
        try {
          long listenerKey = 58286874808886L;
          invoke(runnable, ReflectionHelper.args(listenerKey ^ 0x78cf4387f192L),
                 ReflectionHelper.method(-3352966276716901860L, listenerKey));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return button;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** Invokes the method and rethrows the exception thrown by the invoked method itself. */
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /** Decodes the encoded string in the computed slot once and caches it. */
  private static String decodeString(int index, int seed, int salt) {
    int slot = (index ^ salt ^ 0x4b37) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset = DECODE_OFFSETS[chars[0] & 0xff];
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) { evenKey += 256; }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) { oddKey += 256; }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars)
        .intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final int[] DECODE_OFFSETS = {
    100, 169, 123, 13, 37, 144, 20, 80, 94, 108,
    226, 18, 252, 52, 128, 210, 253, 2, 184, 229,
    11, 180, 129, 204, 248, 91, 31, 98, 45, 12,
    76, 7, 225, 85, 216, 125, 34, 250, 99, 119,
    6, 90, 69, 64, 131, 73, 154, 255, 232, 208,
    121, 114, 137, 155, 148, 161, 62, 28, 0, 19,
    235, 196, 110, 49, 83, 234, 191, 185, 251, 173,
    104, 63, 165, 227, 139, 238, 93, 65, 221, 77,
    254, 36, 101, 35, 240, 29, 164, 192, 95, 39,
    124, 205, 8, 200, 203, 188, 120, 17, 72, 201,
    172, 103, 21, 47, 16, 71, 160, 241, 111, 207,
    25, 132, 88, 183, 75, 187, 189, 4, 194, 198,
    15, 199, 68, 143, 5, 197, 177, 40, 195, 190,
    89, 105, 10, 46, 56, 79, 214, 141, 130, 42,
    84, 145, 26, 176, 122, 193, 156, 117, 213, 211,
    152, 51, 78, 53, 55, 228, 202, 97, 118, 219,
    61, 174, 247, 24, 224, 244, 102, 149, 163, 57,
    43, 218, 239, 74, 116, 142, 215, 147, 206, 3,
    32, 9, 245, 249, 223, 158, 82, 38, 209, 109,
    59, 113, 242, 92, 159, 44, 70, 41, 162, 179,
    181, 243, 186, 217, 146, 140, 246, 126, 151, 212,
    30, 222, 106, 96, 157, 86, 166, 236, 230, 171,
    23, 22, 60, 115, 231, 66, 220, 153, 87, 54,
    178, 134, 127, 14, 1, 48, 27, 233, 138, 33,
    237, 50, 182, 112, 175, 107, 167, 170, 168, 133,
    135, 150, 136, 58, 67, 81
  };
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Splits both string pools into chunks and applies the first decoding pass to each chunk.
  static {
    String[] strings = new String[17];
    int count = 0;
    String pool = "";
    int poolLength = pool.length();
    char chunkLength = '\u001f';
    int offset = -1;
    int poolKey = 52;
    boolean lastPool = false;
    while (true) {
      offset++;
      char[] chars = pool.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 23; break;
          case 1: mask = 73; break;
          case 2: mask = 113; break;
          case 3: mask = 71; break;
          case 4: mask = 86; break;
          case 5: mask = 11; break;
          default: mask = 96; break;
        }
        chars[position] = (char) (chars[position] ^ (poolKey ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < poolLength) {
        chunkLength = pool.charAt(offset);
        continue;
      }
      if (lastPool) {
        break;
      }
      pool = "";
      poolLength = pool.length();
      chunkLength = '\u0006';
      offset = -1;
      poolKey = 1;
      lastPool = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

}
