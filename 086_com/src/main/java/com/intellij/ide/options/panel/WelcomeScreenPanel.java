package com.intellij.ide.options.panel;

import com.intellij.ide.options.license.MemberLookup;
import com.intellij.ide.actionlaunch.ActionEntry;
import com.intellij.ide.actionlaunch.CommandEntry;
import com.intellij.ide.actionlaunch.ContentItem;
import com.intellij.ide.actionlaunch.Enabled;
import com.intellij.ide.actionlaunch.FileEntry;
import com.intellij.ide.actionlaunch.LinkEntry;
import com.intellij.ide.actionlaunch.PluginEntry;
import com.intellij.ide.actionlaunch.ProjectEntry;
import com.intellij.ide.actionlaunch.ShortcutEntry;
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

import org.jetbrains.annotations.NotNull;

class WelcomeScreenPanel extends NotificationBannerPanel<Enabled> {
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings3;

  // Unpacks the string table used by decodeString6.
  static {
    String[] strings = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001f';
    int offset = -1;
    int ring = 76;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] letters = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 90;
            break;
          case 1:
            salt = 127;
            break;
          case 2:
            salt = 45;
            break;
          case 3:
            salt = 25;
            break;
          case 4:
            salt = 8;
            break;
          case 5:
            salt = 123;
            break;
          default:
            salt = 75;
            break;
        }
        letters[index] = (char) (letters[index] ^ (ring ^ salt));
        index++;
      } while (index < letters.length);
      strings[count++] = new String(letters).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      ring = 124;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decodedStrings3 = new String[17];
  }

  // The key is split and the entry checked in helpers because the super call has to come first.
  WelcomeScreenPanel(@NotNull char c, @NotNull Enabled enabled, short s, int i) {
    super((char) (int) (constructorKey(c, s, i) >>> 48), (short) (int) (constructorKey(c, s, i) << 16 >>> 48),
          requireEntry(enabled), (int) (constructorKey(c, s, i) << 32 >>> 32));
  }

  private static long constructorKey(char c, short s, int i) {
    return ((long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32) ^ 0x60d5e6b8071fL;
  }

  private static Enabled requireEntry(Enabled enabled) {
    if (enabled == null) {
      throwFormatted(0);
    }
    return enabled;
  }

  @Override
  protected boolean isAutoHide() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(char c, short s, int i) {
    try {
      long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      long panelKey = key ^ 0x58c4450f54L;
      long listKey = key ^ 0x487c044bea27L;
      long buttonsKey = key ^ 0x4e63cdbf40bcL;
      int buttonsHigh = (int) (buttonsKey >>> 48);
      int buttonsMid = (int) (buttonsKey << 16 >>> 48);
      int buttonsLow = (int) (buttonsKey << 32 >>> 32);
      JBPanel panel = (JBPanel) invoke(MemberLookup.args(panelKey), MemberLookup.method(3043379034148585753L, key), null);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      JComponent listPanel = (JComponent) invoke(MemberLookup.args(listKey),
        MemberLookup.method(3144442187423886204L, key), this);
      JComponent buttonPanel = (JComponent) invoke(MemberLookup.args((char) buttonsHigh, (short) buttonsMid, buttonsLow),
        MemberLookup.method(3144401518536823820L, key), this);

      horizontalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(
          layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(listPanel)
            .addComponent(buttonPanel))
        .addGap(0, 0, Short.MAX_VALUE);
      verticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(listPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      if (c >= '\0' && panel == null) {
        invoke(MemberLookup.args(1), MemberLookup.method(3143969363498016914L, key), null);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getExtraGap(long key) {
    return 0;
  }

  @NotNull
  private JComponent createListPanel(long key) {
    try {
      long panelKey = key ^ 0x4824c00ee573L;
      long callbackKey = key ^ 0x63ad6584bf4eL;
      JBPanel panel = (JBPanel) invoke(MemberLookup.args(panelKey), MemberLookup.method(-4604075854408471746L, key), null);
      Enabled enabled = (Enabled) MemberLookup.field(-4604146242118612254L, key).get(this);
      Object[] arguments = MemberLookup.args(callbackKey, MemberLookup.field(-4604252667021630691L, key).get(null),
        MemberLookup.field(-4501353573335517490L, key).get(null), (Consumer<Pair>) pair -> {
          try {
            long seed = 23110158068811L;
            long titleKey = seed ^ 0xac97bb2f2d5L;
            int titleHigh = (int) (titleKey >>> 48);
            int titleMid = (int) (titleKey << 16 >>> 48);
            int titleLow = (int) (titleKey << 32 >>> 32);
            long messageKey = seed ^ 0x1d5fc1e8c60dL;
            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            String[] flags = FlowFlags.current();
            layout.setVerticalGroup(verticalGroup);

            String title = (String) pair.first;
            ContentItem item = (ContentItem) pair.second;

            if (flags != null) {
              return;
            }
            if (title != null && item != null) {
              JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));

              boolean isLinkEntry = item instanceof LinkEntry;

              String label;
              if (isLinkEntry) {
                label = title;
              } else {
                label = (String) invoke(MemberLookup.args((char) titleHigh, (short) titleMid, titleLow, item),
                  MemberLookup.method(3389942969953152141L, seed), null);
              }
              JLabel nameLabel = new JLabel(label);
              JLabel linkLabel;
              if (isLinkEntry) {
                String linkText = (String) invoke(MemberLookup.args(decodeString6(1061011650 - (char) -13575,
                    1061011650 - (char) -15826, (int) seed), messageKey, new Object[0]),
                  MemberLookup.method(3300665500206807707L, seed), null);
                linkLabel = new JLabel(linkText);
              } else {
                linkLabel = null;
              }
              JBFont font = JBFont.regular();
              float size;
              if (isLinkEntry) {
                size = 17f;
              } else {
                size = 11f;
              }
              nameLabel.setFont(font.biggerOn(size).asBold());

              horizontalGroup.addComponent(iconLabel).addComponent(nameLabel);
              if (linkLabel != null) {
                horizontalGroup.addComponent(linkLabel);
              }

              verticalGroup.addGap(JBUI.scale(8))
                .addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(nameLabel);
              if (linkLabel != null) {
                verticalGroup.addGap(JBUI.scale(6)).addComponent(linkLabel);
              }
            }
            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      invoke(arguments, MemberLookup.method(-4604190854575691665L, key), enabled);

      if (key > 0L && panel == null) {
        invoke(MemberLookup.args(2), MemberLookup.method(-4501674354386842955L, key), null);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String resolveTitle(char c, short s, int i, ContentItem item) {
    try {
      long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      long messageKey = key ^ 0x1796ba5a34d8L;
      long countKey = key ^ 0x11c71829816eL;
      String[] flags = FlowFlags.current();
      boolean matches = item instanceof FileEntry;
      if (flags == null) {
        if (matches) {
          return (String) invoke(MemberLookup.args(decodeString6(1150139250 + 19366, 1150139250 + (char) -26184, (int) key),
            messageKey, new Object[0]), MemberLookup.method(-2370200716384647090L, key), null);
        }
        matches = item instanceof ShortcutEntry;
      }
      if (!matches) {
        return decodeString6(1150139250 + 19368, -1150139250 + -(char) -17947, (int) key);
      }
      ShortcutEntry shortcut = (ShortcutEntry) item;
      String format = decodeString6(1150139250 + 19367, -1150139250 + -(char) -19366, (int) key);
      Object[] parameters = new Object[1];
      int count = (Integer) invoke(MemberLookup.args(countKey), MemberLookup.method(-2459487843926786389L, key), shortcut);
      parameters[0] = count;
      return (String) invoke(MemberLookup.args(format, messageKey, parameters),
        MemberLookup.method(-2370200716384647090L, key), null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(char c, short s, int i) {
    try {
      long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      long panelKey = key ^ 0x4e3b09fa4fe8L;
      long callbackKey = key ^ 0x10029f86220bL;
      int callbackHigh = (int) (callbackKey >>> 48);
      int callbackMid = (int) (callbackKey << 16 >>> 48);
      int callbackLow = (int) (callbackKey << 32 >>> 32);
      JBPanel panel = (JBPanel) invoke(MemberLookup.args(panelKey), MemberLookup.method(7674150775977869733L, key), null);
      Enabled enabled = (Enabled) MemberLookup.field(7674643376622706809L, key).get(this);
      Object[] arguments = MemberLookup.args((char) callbackHigh, (short) callbackMid,
        MemberLookup.field(7679734290246582950L, key).get(null), callbackLow, (Consumer<List>) actions -> {
          try {
            long seed = 132211863330728L;
            long buttonKey = seed ^ 0x3dbf1acd0dccL;
            long firstKey = seed ^ 0x6adee2479831L;
            long secondKey = seed ^ 0x414b29c980f9L;
            long extraKey = seed ^ 0x1d2df6cc34ecL;
            String[] flags = FlowFlags.current();
            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            List<JButton> buttonList = new ArrayList<>();
            if (flags != null) {
              return;
            }
            if (actions != null) {
              for (int index = 0; index < (Integer) invoke(MemberLookup.emptyArgs(),
                  MemberLookup.method(2217521097105154894L, seed), actions); index++) {
                Object action = invoke(MemberLookup.args(index), MemberLookup.method(2217387196485418103L, seed), actions);
                JButton button = (JButton) invoke(MemberLookup.args((ActionEntry) action, buttonKey),
                  MemberLookup.method(2060173037808620664L, seed), this);
                if (index == 0) {
                  invoke(MemberLookup.args(firstKey, button), MemberLookup.method(2108589653572776807L, seed), this);
                  invoke(MemberLookup.args(secondKey, button), MemberLookup.method(2060255832192203022L, seed), this);
                }
                invoke(MemberLookup.args(button), MemberLookup.method(2145211408882547932L, seed), buttonList);
                int width = JBUI.scale(286);
                int height = JBUI.scale(46);
                horizontalGroup.addComponent(button, -1, width, width);
                verticalGroup.addComponent(button, -1, height, height);
                if (index < (Integer) invoke(MemberLookup.emptyArgs(),
                    MemberLookup.method(2217521097105154894L, seed), actions) - 1) {
                  verticalGroup.addGap(JBUI.scale(6));
                }
              }
              verticalGroup.addGap(JBUI.scale(24));
              JButton extraButton = (JButton) invoke(MemberLookup.args(extraKey),
                MemberLookup.method(2060346225776086155L, seed), null);
              horizontalGroup.addComponent(extraButton);
              verticalGroup.addComponent(extraButton);
              verticalGroup.addGap(JBUI.scale(8));
            }
            Object buttons = invoke(MemberLookup.args(new JButton[0]), MemberLookup.method(2060259536817780125L, seed),
              buttonList);
            layout.linkSize(0, (Component[]) buttons);
            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      invoke(arguments, MemberLookup.method(7706070928563056836L, key), enabled);

      if (i > 0 && panel == null) {
        invoke(MemberLookup.args(3), MemberLookup.method(7718555242857357358L, key), null);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JButton createActionButton(@NotNull ActionEntry actionEntry, long key) {
    try {
      long textKey = key ^ 0x3fe376cad2e2L;
      long projectKey = key ^ 0x2f92abb63323L;
      long pluginKey = key ^ 0x1e98c31f9031L;
      long pluginButtonKey = key ^ 0x61beea6c07f6L;
      int pluginHigh = (int) (pluginButtonKey >>> 48);
      int pluginMid = (int) (pluginButtonKey << 16 >>> 48);
      int pluginLow = (int) (pluginButtonKey << 32 >>> 32);
      long commandKey = key ^ 0xe2f57560bb9L;
      int commandHigh = (int) (commandKey >>> 48);
      int commandMid = (int) (commandKey << 16 >>> 48);
      int commandLow = (int) (commandKey << 32 >>> 32);
      String[] flags = FlowFlags.current();
      if (flags == null && actionEntry == null) {
        invoke(MemberLookup.args(4), MemberLookup.method(1235280530009266711L, key), null);
      }

      String text = (String) invoke(MemberLookup.args(textKey), MemberLookup.method(1235533920756796047L, key), actionEntry);
      boolean matches = actionEntry instanceof ProjectEntry;
      if (key > 0L && flags == null) {
        if (matches) {
          ProjectEntry entry = (ProjectEntry) actionEntry;
          JButton button = (JButton) invoke(MemberLookup.args(text, projectKey),
            MemberLookup.method(1235373350406969335L, key), this);
          button.addActionListener(event -> {
            try {
              long seed = 16291619816231L;
              long clickKey = seed ^ 0x7a75907fe0f2L;
              invoke(MemberLookup.args((char) (int) (clickKey >>> 48), (short) (int) (clickKey << 16 >>> 48),
                (int) (clickKey << 32 >>> 32)), MemberLookup.method(4640349846943375770L, seed), entry);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          if (key >= 0L && button == null) {
            invoke(MemberLookup.args(5), MemberLookup.method(1235280530009266711L, key), null);
          }
          return button;
        }
        matches = actionEntry instanceof PluginEntry;
      }
      if (flags == null) {
        if (matches) {
          PluginEntry entry = (PluginEntry) actionEntry;
          String pluginId = (String) invoke(MemberLookup.args(pluginKey), MemberLookup.method(1235433536832163531L, key), entry);
          char high = (char) pluginHigh;
          short mid = (short) pluginMid;
          invoke(MemberLookup.args(entry), MemberLookup.method(1174130205781109736L, key), null);
          JButton button = (JButton) invoke(MemberLookup.args(text, high, mid, pluginId, pluginLow,
              (Supplier<CompletionStage>) () -> entry.perform()),
            MemberLookup.method(1235656971147209529L, key), this);
          if (key > 0L && button == null) {
            invoke(MemberLookup.args(6), MemberLookup.method(1235280530009266711L, key), null);
          }
          return button;
        }
        matches = actionEntry instanceof CommandEntry;
      }
      if (!matches) {
        String description = String.valueOf(actionEntry);
        throw new IllegalArgumentException(decodeString6(471065580 + (char) -6155, 471065580 + (char) -186, (int) key)
          + description);
      }
      CommandEntry command = (CommandEntry) actionEntry;
      JButton button = (JButton) invoke(MemberLookup.args((char) commandHigh, (short) commandMid, text,
          MemberLookup.field(1205202368219400831L, key).get(this), commandLow),
        MemberLookup.method(1189116726388220987L, key), null);
      button.addActionListener(event -> {
        try {
          long seed = 106619784180496L;
          long clickKey = seed ^ 0x24680fe9cce7L;
          invoke(MemberLookup.args((char) (int) (clickKey >>> 48), (short) (int) (clickKey << 16 >>> 48),
            (int) (clickKey << 32 >>> 32)), MemberLookup.method(-5741255155538219475L, seed), command);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      if (key > 0L && button == null) {
        invoke(MemberLookup.args(7), MemberLookup.method(1235280530009266711L, key), null);
      }
      return button;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds and throws the error for the given check number.
  private static void throwFormatted(int index) {
    long key = 119614415521739L;
    String[] flags = FlowFlags.current();

    String format;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
        format = decodeString6(423618240 + (char) -18549, -423618240 + -(char) -7975, (int) key);
        break;
      default:
        format = decodeString6(423618240 + (char) -18552, 423618240 + (char) -20307, (int) key);
        break;
    }

    int size;
    if (flags != null) {
      size = index;
    } else {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] arguments = new Object[size];

    if (flags == null) {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
          arguments[0] = decodeString6(423618240 + (char) -18555, -423618240 + -(char) -23813, (int) key);
          break;
        case 4:
          arguments[0] = decodeString6(423618240 + (char) -18556, 423618240 + (char) -10395, (int) key);
          break;
        default:
          arguments[0] = decodeString6(423618240 + (char) -18550, 423618240 + (char) -16186, (int) key);
          break;
      }
    }

    // With flags set, each case falls through to the next one.
    switch (index) {
      default:
        arguments[1] = decodeString6(423618240 + (char) -18553, 423618240 + (char) -24035, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
        arguments[1] = decodeString6(423618240 + (char) -18554, 423618240 + (char) -24910, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        arguments[1] = decodeString6(423618240 + (char) -18559, -423749310 - -(char) -4403, (int) key);
        if (flags == null) {
          break;
        }
      case 3:
        arguments[1] = decodeString6(423618240 + (char) -18560, -423618240 + -(char) -25559, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
      case 6:
      case 7:
        arguments[1] = decodeString6(423618240 + (char) -18557, 423749310 - (char) -1691, (int) key);
        break;
    }

    switch (index) {
      default:
        arguments[2] = decodeString6(423618240 + (char) -18558, -423618240 + -(char) -15900, (int) key);
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
        if (flags == null) {
          break;
        }
      case 4:
        arguments[2] = decodeString6(423618240 + (char) -18531, -423618240 + -(char) -1213, (int) key);
        break;
    }

    String message = String.format(format, arguments);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decodes and caches the string in the selected slot.
  private static String decodeString6(int selector, int salt, int key) {
    int slot = (selector ^ key ^ 0xFFFFD986) & 0xFFFF;
    if (decodedStrings3[slot] == null) {
      char[] letters = encryptedStrings[slot].toCharArray();
      int shift;
      switch (letters[0] & 0xFF) {
        case 0:
          shift = 121;
          break;
        case 1:
          shift = 212;
          break;
        case 2:
          shift = 225;
          break;
        case 3:
          shift = 180;
          break;
        case 4:
          shift = 150;
          break;
        case 5:
          shift = 241;
          break;
        case 6:
          shift = 23;
          break;
        case 7:
          shift = 156;
          break;
        case 8:
          shift = 194;
          break;
        case 9:
          shift = 47;
          break;
        case 10:
          shift = 117;
          break;
        case 11:
          shift = 122;
          break;
        case 12:
          shift = 191;
          break;
        case 13:
          shift = 233;
          break;
        case 14:
          shift = 33;
          break;
        case 15:
          shift = 62;
          break;
        case 16:
          shift = 146;
          break;
        case 17:
          shift = 207;
          break;
        case 18:
          shift = 21;
          break;
        case 19:
          shift = 231;
          break;
        case 20:
          shift = 159;
          break;
        case 21:
          shift = 103;
          break;
        case 22:
          shift = 92;
          break;
        case 23:
          shift = 139;
          break;
        case 24:
          shift = 170;
          break;
        case 25:
          shift = 90;
          break;
        case 26:
          shift = 226;
          break;
        case 27:
          shift = 26;
          break;
        case 28:
          shift = 16;
          break;
        case 29:
          shift = 137;
          break;
        case 30:
          shift = 240;
          break;
        case 31:
          shift = 115;
          break;
        case 32:
          shift = 14;
          break;
        case 33:
          shift = 160;
          break;
        case 34:
          shift = 71;
          break;
        case 35:
          shift = 107;
          break;
        case 36:
          shift = 9;
          break;
        case 37:
          shift = 184;
          break;
        case 38:
          shift = 224;
          break;
        case 39:
          shift = 167;
          break;
        case 40:
          shift = 82;
          break;
        case 41:
          shift = 78;
          break;
        case 42:
          shift = 213;
          break;
        case 43:
          shift = 190;
          break;
        case 44:
          shift = 1;
          break;
        case 45:
          shift = 64;
          break;
        case 46:
          shift = 151;
          break;
        case 47:
          shift = 80;
          break;
        case 48:
          shift = 39;
          break;
        case 49:
          shift = 250;
          break;
        case 50:
          shift = 83;
          break;
        case 51:
          shift = 168;
          break;
        case 52:
          shift = 236;
          break;
        case 53:
          shift = 30;
          break;
        case 54:
          shift = 50;
          break;
        case 55:
          shift = 84;
          break;
        case 56:
          shift = 75;
          break;
        case 57:
          shift = 153;
          break;
        case 58:
          shift = 222;
          break;
        case 59:
          shift = 197;
          break;
        case 60:
          shift = 69;
          break;
        case 61:
          shift = 162;
          break;
        case 62:
          shift = 8;
          break;
        case 63:
          shift = 229;
          break;
        case 64:
          shift = 11;
          break;
        case 65:
          shift = 20;
          break;
        case 66:
          shift = 123;
          break;
        case 67:
          shift = 164;
          break;
        case 68:
          shift = 230;
          break;
        case 69:
          shift = 149;
          break;
        case 70:
          shift = 5;
          break;
        case 71:
          shift = 52;
          break;
        case 72:
          shift = 177;
          break;
        case 73:
          shift = 93;
          break;
        case 74:
          shift = 155;
          break;
        case 75:
          shift = 37;
          break;
        case 76:
          shift = 152;
          break;
        case 77:
          shift = 142;
          break;
        case 78:
          shift = 232;
          break;
        case 79:
          shift = 51;
          break;
        case 80:
          shift = 143;
          break;
        case 81:
          shift = 87;
          break;
        case 82:
          shift = 163;
          break;
        case 83:
          shift = 24;
          break;
        case 84:
          shift = 36;
          break;
        case 85:
          shift = 129;
          break;
        case 86:
          shift = 169;
          break;
        case 87:
          shift = 134;
          break;
        case 88:
          shift = 126;
          break;
        case 89:
          shift = 29;
          break;
        case 90:
          shift = 201;
          break;
        case 91:
          shift = 140;
          break;
        case 92:
          shift = 22;
          break;
        case 93:
          shift = 216;
          break;
        case 94:
          shift = 138;
          break;
        case 95:
          shift = 237;
          break;
        case 96:
          shift = 181;
          break;
        case 97:
          shift = 109;
          break;
        case 98:
          shift = 105;
          break;
        case 99:
          shift = 119;
          break;
        case 100:
          shift = 175;
          break;
        case 101:
          shift = 179;
          break;
        case 102:
          shift = 214;
          break;
        case 103:
          shift = 206;
          break;
        case 104:
          shift = 17;
          break;
        case 105:
          shift = 44;
          break;
        case 106:
          shift = 187;
          break;
        case 107:
          shift = 193;
          break;
        case 108:
          shift = 35;
          break;
        case 109:
          shift = 73;
          break;
        case 110:
          shift = 12;
          break;
        case 111:
          shift = 34;
          break;
        case 112:
          shift = 77;
          break;
        case 113:
          shift = 13;
          break;
        case 114:
          shift = 192;
          break;
        case 115:
          shift = 110;
          break;
        case 116:
          shift = 46;
          break;
        case 117:
          shift = 131;
          break;
        case 118:
          shift = 97;
          break;
        case 119:
          shift = 102;
          break;
        case 120:
          shift = 218;
          break;
        case 121:
          shift = 242;
          break;
        case 122:
          shift = 246;
          break;
        case 123:
          shift = 4;
          break;
        case 124:
          shift = 27;
          break;
        case 125:
          shift = 219;
          break;
        case 126:
          shift = 245;
          break;
        case 127:
          shift = 202;
          break;
        case 128:
          shift = 6;
          break;
        case 129:
          shift = 86;
          break;
        case 130:
          shift = 60;
          break;
        case 131:
          shift = 113;
          break;
        case 132:
          shift = 244;
          break;
        case 133:
          shift = 3;
          break;
        case 134:
          shift = 255;
          break;
        case 135:
          shift = 0;
          break;
        case 136:
          shift = 7;
          break;
        case 137:
          shift = 95;
          break;
        case 138:
          shift = 28;
          break;
        case 139:
          shift = 106;
          break;
        case 140:
          shift = 195;
          break;
        case 141:
          shift = 98;
          break;
        case 142:
          shift = 235;
          break;
        case 143:
          shift = 114;
          break;
        case 144:
          shift = 145;
          break;
        case 145:
          shift = 53;
          break;
        case 146:
          shift = 31;
          break;
        case 147:
          shift = 127;
          break;
        case 148:
          shift = 185;
          break;
        case 149:
          shift = 48;
          break;
        case 150:
          shift = 111;
          break;
        case 151:
          shift = 91;
          break;
        case 152:
          shift = 63;
          break;
        case 153:
          shift = 248;
          break;
        case 154:
          shift = 45;
          break;
        case 155:
          shift = 65;
          break;
        case 156:
          shift = 253;
          break;
        case 157:
          shift = 104;
          break;
        case 158:
          shift = 100;
          break;
        case 159:
          shift = 238;
          break;
        case 160:
          shift = 174;
          break;
        case 161:
          shift = 32;
          break;
        case 162:
          shift = 19;
          break;
        case 163:
          shift = 76;
          break;
        case 164:
          shift = 158;
          break;
        case 165:
          shift = 58;
          break;
        case 166:
          shift = 10;
          break;
        case 167:
          shift = 108;
          break;
        case 168:
          shift = 183;
          break;
        case 169:
          shift = 38;
          break;
        case 170:
          shift = 215;
          break;
        case 171:
          shift = 133;
          break;
        case 172:
          shift = 56;
          break;
        case 173:
          shift = 166;
          break;
        case 174:
          shift = 252;
          break;
        case 175:
          shift = 189;
          break;
        case 176:
          shift = 141;
          break;
        case 177:
          shift = 88;
          break;
        case 178:
          shift = 42;
          break;
        case 179:
          shift = 96;
          break;
        case 180:
          shift = 99;
          break;
        case 181:
          shift = 94;
          break;
        case 182:
          shift = 125;
          break;
        case 183:
          shift = 148;
          break;
        case 184:
          shift = 57;
          break;
        case 185:
          shift = 116;
          break;
        case 186:
          shift = 118;
          break;
        case 187:
          shift = 81;
          break;
        case 188:
          shift = 165;
          break;
        case 189:
          shift = 251;
          break;
        case 190:
          shift = 198;
          break;
        case 191:
          shift = 188;
          break;
        case 192:
          shift = 223;
          break;
        case 193:
          shift = 43;
          break;
        case 194:
          shift = 70;
          break;
        case 195:
          shift = 41;
          break;
        case 196:
          shift = 79;
          break;
        case 197:
          shift = 101;
          break;
        case 198:
          shift = 211;
          break;
        case 199:
          shift = 239;
          break;
        case 200:
          shift = 209;
          break;
        case 201:
          shift = 154;
          break;
        case 202:
          shift = 234;
          break;
        case 203:
          shift = 210;
          break;
        case 204:
          shift = 204;
          break;
        case 205:
          shift = 120;
          break;
        case 206:
          shift = 203;
          break;
        case 207:
          shift = 227;
          break;
        case 208:
          shift = 147;
          break;
        case 209:
          shift = 85;
          break;
        case 210:
          shift = 221;
          break;
        case 211:
          shift = 249;
          break;
        case 212:
          shift = 161;
          break;
        case 213:
          shift = 124;
          break;
        case 214:
          shift = 196;
          break;
        case 215:
          shift = 172;
          break;
        case 216:
          shift = 208;
          break;
        case 217:
          shift = 67;
          break;
        case 218:
          shift = 171;
          break;
        case 219:
          shift = 144;
          break;
        case 220:
          shift = 15;
          break;
        case 221:
          shift = 157;
          break;
        case 222:
          shift = 59;
          break;
        case 223:
          shift = 54;
          break;
        case 224:
          shift = 243;
          break;
        case 225:
          shift = 18;
          break;
        case 226:
          shift = 135;
          break;
        case 227:
          shift = 176;
          break;
        case 228:
          shift = 72;
          break;
        case 229:
          shift = 2;
          break;
        case 230:
          shift = 74;
          break;
        case 231:
          shift = 186;
          break;
        case 232:
          shift = 128;
          break;
        case 233:
          shift = 178;
          break;
        case 234:
          shift = 199;
          break;
        case 235:
          shift = 49;
          break;
        case 236:
          shift = 200;
          break;
        case 237:
          shift = 217;
          break;
        case 238:
          shift = 205;
          break;
        case 239:
          shift = 136;
          break;
        case 240:
          shift = 132;
          break;
        case 241:
          shift = 66;
          break;
        case 242:
          shift = 228;
          break;
        case 243:
          shift = 68;
          break;
        case 244:
          shift = 130;
          break;
        case 245:
          shift = 40;
          break;
        case 246:
          shift = 89;
          break;
        case 247:
          shift = 254;
          break;
        case 248:
          shift = 182;
          break;
        case 249:
          shift = 112;
          break;
        case 250:
          shift = 61;
          break;
        case 251:
          shift = 173;
          break;
        case 252:
          shift = 55;
          break;
        case 253:
          shift = 25;
          break;
        case 254:
          shift = 247;
          break;
        default:
          shift = 220;
          break;
      }
      int evenMask = (salt ^ key) & 0xFF;
      int oddMask = ((salt ^ key) & 0xFFFF) >>> 8;
      evenMask -= shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      oddMask -= shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < letters.length; ++i) {
        if (i % 2 == 0) {
          letters[i] = (char) (letters[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ letters[i]) & 0xFF;
          continue;
        }
        letters[i] = (char) (letters[i] ^ oddMask);
        oddMask = ((oddMask >>> 3 | oddMask << 5) ^ letters[i]) & 0xFF;
      }
      decodedStrings3[slot] = (new String(letters)).intern();
    }
    return decodedStrings3[slot];
  }

  // Calls the method reflectively and rethrows what the method itself threw.
  private static Object invoke(Object[] arguments, Method method, Object target) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
