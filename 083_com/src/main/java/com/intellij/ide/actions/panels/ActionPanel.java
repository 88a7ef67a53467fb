package com.intellij.ide.actions.panels;

import com.intellij.ide.action.cache.ReflectionHelper;
import com.intellij.ide.action.dialog.ActionItem2;
import com.intellij.ide.action.dialog.ClickableItem;
import com.intellij.ide.action.dialog.CountItem;
import com.intellij.ide.action.dialog.GroupItem;
import com.intellij.ide.action.dialog.ItemModel;
import com.intellij.ide.action.dialog.LabelItem;
import com.intellij.ide.action.dialog.PageItem;
import com.intellij.ide.action.dialog.PanelContext;
import com.intellij.ide.action.dialog.TextItem;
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

class ActionPanel extends AbstractBannerPanel<PanelContext> {
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Decodes the string table that lookupString reads from.
  static {
    String[] decoded = new String[17];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    int chunkLength = '\u001f';
    int position = -1;
    int key = 99;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 67; break;
          case 1: mask = 98; break;
          case 2: mask = 127; break;
          case 3: mask = 44; break;
          case 4: mask = 37; break;
          case 5: mask = 58; break;
          default: mask = 95; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // the remaining entries come from a second blob with another key
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '\u0006';
      position = -1;
      key = 111;
      lastBlob = true;
    }
    stringTable = decoded;
    stringCache = new String[17];
  }

  ActionPanel(@NotNull int id, @NotNull PanelContext context, short keyMiddle, int keyLow) {
    this(context, ((long) id << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x7aaad59985fbL);
  }

  private ActionPanel(PanelContext context, long key) {
    super(context, (int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48));
  }

  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long l) {
    try {
      long panelKey = l ^ 0x55a3be67d24eL;
      long infoKey = l ^ 0x51203686b743L;
      long buttonsKey = l ^ 0x52c75ec847acL;
      // members are reached reflectively by id through ReflectionHelper
      Object[] createArgs = ReflectionHelper.args(panelKey);
      Method createMethod = ReflectionHelper.method(-8495065191183568595L, l);
      JBPanel panel;
      try {
        panel = (JBPanel) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
      GroupLayout.SequentialGroup ver = layout.createSequentialGroup();
      layout.setHorizontalGroup(hor);
      layout.setVerticalGroup(ver);

      Object[] infoArgs = ReflectionHelper.args(infoKey);
      Method infoMethod = ReflectionHelper.method(-8393453349528452644L, l);
      JComponent componentAppInfo;
      try {
        componentAppInfo = (JComponent) infoMethod.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(buttonsKey);
      Method buttonMethod = ReflectionHelper.method(-8393570200261000327L, l);
      JComponent componentButton;
      try {
        componentButton = (JComponent) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hor
        .addGap(0,0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
          .addComponent(componentAppInfo)
          .addComponent(componentButton)
        )
        .addGap(0,0, Short.MAX_VALUE);
      ver
        .addGap(0,0, Short.MAX_VALUE)
        .addComponent(componentAppInfo)
        .addGap(JBUI.scale(40))
        .addComponent(componentButton)
        .addGap(JBUI.scale(14))
        .addGap(0,0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  int getLevel(int sp, short depth, int methodId) {
    return 0;
  }

  @NotNull
  private JComponent createInfoPanel(long l) {
    try {
      long panelKey = l ^ 0x48388e1650dL;
      long listenKey = l ^ 0x5ecfbb0f4041L;
      Object[] createArgs = ReflectionHelper.args(panelKey);
      Method createMethod = ReflectionHelper.method(4420324916926154350L, l);
      JBPanel panel;
      try {
        panel = (JBPanel) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PanelContext context = (PanelContext) ReflectionHelper.field(4420806524202705744L, l).get(this);
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(4420693543270325154L, l).get(null), listenKey,
        ReflectionHelper.field(4378852033942309089L, l).get(null), (Consumer<Pair>) info -> {
          try {
            long key = 31383359806893L;
            long nameKey = key ^ 0xf2ff4f80046L;
            long messageKey = key ^ 0x1c6f67739d5cL;
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            String flag = FlowState.current();
            panel.setLayout(layout);
            GroupLayout.ParallelGroup hor = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup ver = layout.createSequentialGroup();

            layout.setHorizontalGroup(hor);
            layout.setVerticalGroup(ver);

            String appDescription = (String) info.first;
            PageItem pageItem = (PageItem) info.second;
            if (flag != null) {
              return;
            }
            if (appDescription != null && pageItem != null) {
              JLabel label = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));

              boolean isLabel = pageItem instanceof LabelItem;
              String itemName;
              if (isLabel) {
                itemName = appDescription;
              } else {
                Object[] nameArgs = ReflectionHelper.args(pageItem, nameKey);
                Method nameMethod = ReflectionHelper.method(6840207181545836805L, key);
                try {
                  itemName = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              JLabel nameLabel = new JLabel(itemName);

              JLabel descriptionLabel;
              if (isLabel) {
                Object[] messageArgs = ReflectionHelper.args(messageKey,
                  lookupString(-33816060 - -(char) -26733, -33816060 - -(char) -12978, (int) key), new Object[0]);
                Method messageMethod = ReflectionHelper.method(6640668626049342140L, key);
                String itemDescription;
                try {
                  itemDescription = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                descriptionLabel = new JLabel(itemDescription);
              } else {
                descriptionLabel = null;
              }

              JBFont font = JBFont.regular();
              float scale = isLabel ? 17.0F : 11.0F;
              nameLabel.setFont(font.biggerOn(scale).asBold());

              hor
                .addComponent(label)
                .addComponent(nameLabel);
              if (descriptionLabel != null) {
                hor.addComponent(descriptionLabel);
              }

              ver
                .addGap(JBUI.scale(8))
                .addComponent(label)
                .addGap(JBUI.scale(14))
                .addComponent(nameLabel);
              if (descriptionLabel != null) {
                ver.addGap(JBUI.scale(6)).addComponent(descriptionLabel);
              }
            }

            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method listenMethod = ReflectionHelper.method(4420748020068342427L, l);
      try {
        listenMethod.invoke(context, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  private static String describe(PageItem item, long l) {
    try {
      long messageKey = l ^ 0x1340938b9d1aL;
      long countKey = l ^ 0x4dfd51bfcaf7L;
      String flag = FlowState.current();
      boolean matches = item instanceof TextItem;
      if (flag == null) {
        if (matches) {
          Object[] messageArgs = ReflectionHelper.args(messageKey,
            lookupString(151254780 + (char) -23847, -151385850 - -(char) -1734, (int) l), new Object[0]);
          Method messageMethod = ReflectionHelper.method(6660379377919367930L, l);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = item instanceof CountItem;
      }
      if (!matches) {
        return lookupString(151254780 + (char) -23845, -151254780 + -(char) -20159, (int) l);
      }
      CountItem countItem = (CountItem) item;
      String format = lookupString(151254780 + (char) -23848, -151254780 + -(char) -27643, (int) l);
      Object[] formatArgs = new Object[1];
      Object[] countArgs = ReflectionHelper.args(countKey);
      Method countMethod = ReflectionHelper.method(6821607559843411311L, l);
      int count;
      try {
        count = (Integer) countMethod.invoke(countItem, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatArgs[0] = count;
      Object[] messageArgs = ReflectionHelper.args(messageKey, format, formatArgs);
      Method messageMethod = ReflectionHelper.method(6660379377919367930L, l);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonPanel(long l) {
    try {
      long panelKey = l ^ 0x764e0af95e2L;
      long listenKey = l ^ 0x69a377fe96a2L;
      int listenHigh = (int) (listenKey >>> 32);
      int listenMiddle = (int) (listenKey << 32 >>> 48);
      int listenLow = (int) (listenKey << 48 >>> 48);
      Object[] createArgs = ReflectionHelper.args(panelKey);
      Method createMethod = ReflectionHelper.method(-3623385658287982975L, l);
      JBPanel panel;
      try {
        panel = (JBPanel) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PanelContext context = (PanelContext) ReflectionHelper.field(-3623462580647226433L, l).get(this);
      Object[] listenArgs = ReflectionHelper.args(listenHigh, ReflectionHelper.field(-3628529914044898181L, l).get(null),
        (short) listenMiddle, listenLow, (Consumer<List>) buttons -> {
          try {
            long key = 11437055680236L;
            long buttonKey = key ^ 0x1c72c7c2f05dL;
            long firstButtonKey = key ^ 0x629b5fb01cd9L;
            long packedKey = key ^ 0x713c793a6533L;
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            long actionButtonKey = key ^ 0x539fceef7839L;

            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            String flag = FlowState.current();
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            ArrayList sizeGroup = new ArrayList<>();
            if (flag != null) {
              return;
            }
            if (buttons != null) {
              int i = 0;
              while (true) {
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(2270513583640736850L, key);
                int iMax;
                try {
                  iMax = (Integer) sizeMethod.invoke(buttons, sizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (i >= iMax) {
                  break;
                }
                Object[] getArgs = ReflectionHelper.args(i);
                Method getMethod = ReflectionHelper.method(2270364075968504722L, key);
                Object itemModel;
                try {
                  itemModel = getMethod.invoke(buttons, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] buttonArgs = ReflectionHelper.args((ItemModel) itemModel, buttonKey);
                Method buttonMethod = ReflectionHelper.method(2149151692335462255L, key);
                JButton button;
                try {
                  button = (JButton) buttonMethod.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (i == 0) {
                  Object[] firstArgs = ReflectionHelper.args(button, firstButtonKey);
                  Method firstMethod = ReflectionHelper.method(2019699548471363072L, key);
                  try {
                    firstMethod.invoke(this, firstArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] packedArgs = ReflectionHelper.args(packedHigh, button, (short) packedMiddle, packedLow);
                  Method packedMethod = ReflectionHelper.method(2149100273814470537L, key);
                  try {
                    packedMethod.invoke(this, packedArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object[] addArgs = ReflectionHelper.args(button);
                Method addMethod = ReflectionHelper.method(2053973361145885731L, key);
                try {
                  addMethod.invoke(sizeGroup, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                int width = JBUI.scale(286);
                int height = JBUI.scale(46);
                horizontal.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
                vertical.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
                Object[] currentSizeArgs = ReflectionHelper.noArgs();
                Method currentSizeMethod = ReflectionHelper.method(2270513583640736850L, key);
                int currentSize;
                try {
                  currentSize = (Integer) currentSizeMethod.invoke(buttons, currentSizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (i < currentSize - 1) {
                  vertical.addGap(JBUI.scale(6));
                }
                i++;
              }
              vertical.addGap(JBUI.scale(24));

              Object[] actionArgs = ReflectionHelper.args(actionButtonKey);
              Method actionMethod = ReflectionHelper.method(2149209634930073734L, key);
              JButton actionButton;
              try {
                actionButton = (JButton) actionMethod.invoke(null, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              horizontal.addComponent(actionButton);
              vertical.addComponent(actionButton);
              vertical.addGap(JBUI.scale(8));
            }

            Object[] arrayArgs = ReflectionHelper.args((Object) new JButton[0]);
            Method arrayMethod = ReflectionHelper.method(2149288265497223233L, key);
            Object buttonsArray;
            try {
              buttonsArray = arrayMethod.invoke(sizeGroup, arrayArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttonsArray);

            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method listenMethod = ReflectionHelper.method(-3619073964236893739L, l);
      try {
        listenMethod.invoke(context, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JButton createButton(@NotNull ItemModel itemModel, long l) {
    try {
      long nameKey = l ^ 0x4f887708b031L;
      long clickButtonKey = l ^ 0x6bf4ff3b2b2eL;
      long navNameKey = l ^ 0x30430d579eeL;
      long navButtonKey = l ^ 0x4e43c0f13d85L;
      long actionButtonKey = l ^ 0x4f2314c559ebL;
      String flag = FlowState.current();

      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-1301497575462913591L, l);
      String buttonText;
      try {
        buttonText = (String) nameMethod.invoke(itemModel, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = itemModel instanceof ClickableItem;
      if (l > 0L) {
        if (flag == null) {
          if (matches) {
            ClickableItem clickableItem = (ClickableItem) itemModel;
            Object[] buttonArgs = ReflectionHelper.args(buttonText, clickButtonKey);
            Method buttonMethod = ReflectionHelper.method(-1301053348039716596L, l);
            JButton currentResult;
            try {
              currentResult = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            currentResult.addActionListener(event -> {
              try {
                long key = 115265160098463L;
                Object[] clickArgs = ReflectionHelper.args(key ^ 0x1d7c1e364684L);
                Method clickMethod = ReflectionHelper.method(3593176858629492822L, key);
                try {
                  clickMethod.invoke(clickableItem, clickArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            return currentResult;
          }
          matches = itemModel instanceof GroupItem;
        }
      }
      if (flag == null) {
        if (matches) {
          GroupItem groupItem = (GroupItem) itemModel;
          Object[] navNameArgs = ReflectionHelper.args(navNameKey);
          Method navNameMethod = ReflectionHelper.method(-1301419914980524498L, l);
          String navButtonText;
          try {
            navButtonText = (String) navNameMethod.invoke(groupItem, navNameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] navArgs = ReflectionHelper.args(buttonText, navButtonKey, navButtonText,
            (Supplier<CompletionStage>) groupItem::execute);
          Method navMethod = ReflectionHelper.method(-1301377517015889538L, l);
          JButton currentResult;
          try {
            currentResult = (JButton) navMethod.invoke(this, navArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return currentResult;
        }
        matches = itemModel instanceof ActionItem2;
      }
      if (!matches) {
        String itemModelToString = String.valueOf(itemModel);
        throw new IllegalArgumentException(lookupString(-577101210 + -(char) -2086, -577101210 + -(char) -20841,
          (int) l) + itemModelToString);
      }
      ActionItem2 actionItem2 = (ActionItem2) itemModel;
      Object[] actionArgs = ReflectionHelper.args(actionButtonKey, buttonText,
        ReflectionHelper.field(-1410474571555828558L, l).get(this));
      Method actionMethod = ReflectionHelper.method(-1416945851223503550L, l);
      JButton button;
      try {
        button = (JButton) actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(event -> {
        try {
          long key = 22177984663265L;
          Object[] clickArgs = ReflectionHelper.args(key ^ 0x6ba627c24b09L);
          Method clickMethod = ReflectionHelper.method(-3628880270818329401L, key);
          try {
            clickMethod.invoke(actionItem2, clickArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      return button;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Returns the string picked by the given index and seed, decoding it on first use.
  private static String lookupString(int indexPart, int seedPart, int key) {
    int index = (indexPart ^ key ^ 0xffffc43e) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 65; break;
        case 1: offset = 5; break;
        case 2: offset = 73; break;
        case 3: offset = 114; break;
        case 4: offset = 235; break;
        case 5: offset = 218; break;
        case 6: offset = 14; break;
        case 7: offset = 20; break;
        case 8: offset = 45; break;
        case 9: offset = 107; break;
        case 10: offset = 86; break;
        case 11: offset = 228; break;
        case 12: offset = 25; break;
        case 13: offset = 221; break;
        case 14: offset = 36; break;
        case 15: offset = 63; break;
        case 16: offset = 92; break;
        case 17: offset = 236; break;
        case 18: offset = 121; break;
        case 19: offset = 214; break;
        case 20: offset = 134; break;
        case 21: offset = 244; break;
        case 22: offset = 18; break;
        case 23: offset = 224; break;
        case 24: offset = 247; break;
        case 25: offset = 71; break;
        case 26: offset = 66; break;
        case 27: offset = 147; break;
        case 28: offset = 108; break;
        case 29: offset = 119; break;
        case 30: offset = 206; break;
        case 31: offset = 239; break;
        case 32: offset = 58; break;
        case 33: offset = 215; break;
        case 34: offset = 159; break;
        case 35: offset = 32; break;
        case 36: offset = 48; break;
        case 37: offset = 22; break;
        case 38: offset = 181; break;
        case 39: offset = 142; break;
        case 40: offset = 204; break;
        case 41: offset = 70; break;
        case 42: offset = 46; break;
        case 43: offset = 158; break;
        case 44: offset = 231; break;
        case 45: offset = 179; break;
        case 46: offset = 194; break;
        case 47: offset = 43; break;
        case 48: offset = 227; break;
        case 49: offset = 207; break;
        case 50: offset = 72; break;
        case 51: offset = 182; break;
        case 52: offset = 150; break;
        case 53: offset = 76; break;
        case 54: offset = 212; break;
        case 55: offset = 176; break;
        case 56: offset = 199; break;
        case 57: offset = 100; break;
        case 58: offset = 157; break;
        case 59: offset = 94; break;
        case 60: offset = 130; break;
        case 61: offset = 67; break;
        case 62: offset = 91; break;
        case 63: offset = 78; break;
        case 64: offset = 50; break;
        case 65: offset = 153; break;
        case 66: offset = 83; break;
        case 67: offset = 103; break;
        case 68: offset = 139; break;
        case 69: offset = 82; break;
        case 70: offset = 93; break;
        case 71: offset = 24; break;
        case 72: offset = 12; break;
        case 73: offset = 219; break;
        case 74: offset = 151; break;
        case 75: offset = 154; break;
        case 76: offset = 137; break;
        case 77: offset = 7; break;
        case 78: offset = 255; break;
        case 79: offset = 118; break;
        case 80: offset = 15; break;
        case 81: offset = 49; break;
        case 82: offset = 144; break;
        case 83: offset = 97; break;
        case 84: offset = 75; break;
        case 85: offset = 19; break;
        case 86: offset = 0; break;
        case 87: offset = 190; break;
        case 88: offset = 95; break;
        case 89: offset = 240; break;
        case 90: offset = 233; break;
        case 91: offset = 211; break;
        case 92: offset = 109; break;
        case 93: offset = 246; break;
        case 94: offset = 34; break;
        case 95: offset = 250; break;
        case 96: offset = 249; break;
        case 97: offset = 165; break;
        case 98: offset = 117; break;
        case 99: offset = 238; break;
        case 100: offset = 124; break;
        case 101: offset = 161; break;
        case 102: offset = 111; break;
        case 103: offset = 106; break;
        case 104: offset = 163; break;
        case 105: offset = 251; break;
        case 106: offset = 89; break;
        case 107: offset = 213; break;
        case 108: offset = 56; break;
        case 109: offset = 133; break;
        case 110: offset = 104; break;
        case 111: offset = 234; break;
        case 112: offset = 168; break;
        case 113: offset = 9; break;
        case 114: offset = 198; break;
        case 115: offset = 183; break;
        case 116: offset = 172; break;
        case 117: offset = 81; break;
        case 118: offset = 185; break;
        case 119: offset = 64; break;
        case 120: offset = 1; break;
        case 121: offset = 128; break;
        case 122: offset = 98; break;
        case 123: offset = 197; break;
        case 124: offset = 229; break;
        case 125: offset = 126; break;
        case 126: offset = 8; break;
        case 127: offset = 84; break;
        case 128: offset = 3; break;
        case 129: offset = 209; break;
        case 130: offset = 193; break;
        case 131: offset = 132; break;
        case 132: offset = 164; break;
        case 133: offset = 87; break;
        case 134: offset = 205; break;
        case 135: offset = 102; break;
        case 136: offset = 21; break;
        case 137: offset = 44; break;
        case 138: offset = 131; break;
        case 139: offset = 4; break;
        case 140: offset = 135; break;
        case 141: offset = 180; break;
        case 142: offset = 77; break;
        case 143: offset = 216; break;
        case 144: offset = 177; break;
        case 145: offset = 33; break;
        case 146: offset = 74; break;
        case 147: offset = 30; break;
        case 148: offset = 192; break;
        case 149: offset = 202; break;
        case 150: offset = 136; break;
        case 151: offset = 40; break;
        case 152: offset = 113; break;
        case 153: offset = 37; break;
        case 154: offset = 225; break;
        case 155: offset = 41; break;
        case 156: offset = 167; break;
        case 157: offset = 226; break;
        case 158: offset = 155; break;
        case 159: offset = 141; break;
        case 160: offset = 125; break;
        case 161: offset = 232; break;
        case 162: offset = 210; break;
        case 163: offset = 57; break;
        case 164: offset = 55; break;
        case 165: offset = 245; break;
        case 166: offset = 17; break;
        case 167: offset = 140; break;
        case 168: offset = 243; break;
        case 169: offset = 85; break;
        case 170: offset = 13; break;
        case 171: offset = 11; break;
        case 172: offset = 99; break;
        case 173: offset = 59; break;
        case 174: offset = 96; break;
        case 175: offset = 187; break;
        case 176: offset = 200; break;
        case 177: offset = 10; break;
        case 178: offset = 252; break;
        case 179: offset = 191; break;
        case 180: offset = 42; break;
        case 181: offset = 149; break;
        case 182: offset = 110; break;
        case 183: offset = 174; break;
        case 184: offset = 188; break;
        case 185: offset = 189; break;
        case 186: offset = 145; break;
        case 187: offset = 26; break;
        case 188: offset = 39; break;
        case 189: offset = 38; break;
        case 190: offset = 35; break;
        case 191: offset = 60; break;
        case 192: offset = 54; break;
        case 193: offset = 223; break;
        case 194: offset = 127; break;
        case 195: offset = 171; break;
        case 196: offset = 186; break;
        case 197: offset = 248; break;
        case 198: offset = 129; break;
        case 199: offset = 62; break;
        case 200: offset = 169; break;
        case 201: offset = 148; break;
        case 202: offset = 166; break;
        case 203: offset = 253; break;
        case 204: offset = 242; break;
        case 205: offset = 115; break;
        case 206: offset = 170; break;
        case 207: offset = 138; break;
        case 208: offset = 29; break;
        case 209: offset = 178; break;
        case 210: offset = 220; break;
        case 211: offset = 217; break;
        case 212: offset = 146; break;
        case 213: offset = 122; break;
        case 214: offset = 101; break;
        case 215: offset = 143; break;
        case 216: offset = 196; break;
        case 217: offset = 222; break;
        case 218: offset = 175; break;
        case 219: offset = 241; break;
        case 220: offset = 237; break;
        case 221: offset = 16; break;
        case 222: offset = 184; break;
        case 223: offset = 88; break;
        case 224: offset = 23; break;
        case 225: offset = 116; break;
        case 226: offset = 156; break;
        case 227: offset = 28; break;
        case 228: offset = 120; break;
        case 229: offset = 162; break;
        case 230: offset = 27; break;
        case 231: offset = 112; break;
        case 232: offset = 53; break;
        case 233: offset = 105; break;
        case 234: offset = 52; break;
        case 235: offset = 195; break;
        case 236: offset = 90; break;
        case 237: offset = 80; break;
        case 238: offset = 31; break;
        case 239: offset = 254; break;
        case 240: offset = 201; break;
        case 241: offset = 47; break;
        case 242: offset = 51; break;
        case 243: offset = 208; break;
        case 244: offset = 203; break;
        case 245: offset = 173; break;
        case 246: offset = 69; break;
        case 247: offset = 6; break;
        case 248: offset = 68; break;
        case 249: offset = 230; break;
        case 250: offset = 160; break;
        case 251: offset = 79; break;
        case 252: offset = 2; break;
        case 253: offset = 152; break;
        case 254: offset = 61; break;
        default: offset = 123; break;
      }
      int seed = seedPart ^ key;
      int evenKey = (seed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
