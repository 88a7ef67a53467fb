package com.intellij.ide.settings.panels;

import com.intellij.ide.settings.reflect.ReflectionHelper;
import com.intellij.ide.settings.state.StateKind;
import com.intellij.ide.about.Settings;
import com.intellij.ide.settings.ui.model.SettingsModel;
import com.intellij.ide.settings.ui.model.SettingsState;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class SettingsPanel extends NotificationPanelBase<Settings> {
  private JButton button;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the encrypted string table used by decrypt()
  static {
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000f';
    int offset = -1;
    int seed = 102;
    boolean lastSegment = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 16;
            break;
          case 1:
            mask = 71;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 4;
            break;
          case 5:
            mask = 45;
            break;
          default:
            mask = 116;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastSegment) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      seed = 28;
      lastSegment = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[16];
  }

  SettingsPanel(@NotNull Settings settings, long key) {
    super(key ^ 0xf0923c0952aL, settings);
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // Keys for the reflective calls below are derived from the call key
      long panelKey = key ^ 0x2e28f27abdefL;
      long htmlKeys = key ^ 0x3c978e5d929dL;
      int htmlPrefix = (int) (htmlKeys >>> 48);
      long htmlKey = htmlKeys << 16 >>> 16;
      long messageKey = key ^ 0x3fe7041de3d8L;
      long buttonKeys = key ^ 0x260d0bd75663L;
      int buttonPrefix = (int) (buttonKeys >>> 48);
      long buttonKey = buttonKeys << 16 >>> 16;
      long statusKey = key ^ 0x4af77d81a2aeL;
      long bindKey = key ^ 0x69eff2defb5dL;
      long listenerKey = key ^ 0x39ad720fe00eL;
      long secondButtonKey = key ^ 0x1447f07266dcL;
      long rowKey = key ^ 0x5943c30e12caL;
      long checkKey = key ^ 0x2cf8c6a5a487L;
      long pageKey = key ^ 0x684eb23b2e17L;
      long layoutKeys = key ^ 0x4e6607b7e097L;
      int layoutPrefix = (int) (layoutKeys >>> 48);
      long layoutKey = layoutKeys << 16 >>> 16;
      long wrapKey = key ^ 0xf4586fd913bL;
      Object[] rootArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
      Method createRoot = ReflectionHelper.method(-1393887015270437311L, key);
      JBPanel root;
      try {
        root = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String flag = Messages2.getText();
      GridBag gb = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      Object[] htmlArgs = ReflectionHelper.args((short) htmlPrefix, htmlKey);
      Method createHtml = ReflectionHelper.method(-1353456574996784612L, key);
      JPanel htmlPanel;
      try {
        htmlPanel = (JPanel) createHtml.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primaryLabelArgs = ReflectionHelper.args(decrypt(-1843499550 - -(char) -18482, -1843499550 - -(char) -2005, (int) key), messageKey,
          new Object[0]);
      Method primaryMessage = ReflectionHelper.method(-1153370459997498340L, key);
      Object primaryLabel;
      try {
        primaryLabel = primaryMessage.invoke(null, primaryLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryLabelArgs = ReflectionHelper.args(decrypt(-1843499550 - -(char) -18481, -1843499550 - -(char) -3717, (int) key), messageKey,
          new Object[0]);
      Method secondaryMessage = ReflectionHelper.method(-1153370459997498340L, key);
      Object secondaryLabel;
      try {
        secondaryLabel = secondaryMessage.invoke(null, secondaryLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Settings settings = (Settings) ReflectionHelper.field(-1394013788760159123L, key).get(this);
      Object[] prepareArgs = ReflectionHelper.args(settings);
      Method prepare = ReflectionHelper.method(-1417012879922198107L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args((short) buttonPrefix, buttonKey, primaryLabel, secondaryLabel,
          (Supplier<CompletionStage>) () -> settings.applyAsync());
      Method createButton = ReflectionHelper.method(-1553473215264356728L, key);
      Object actionButton;
      try {
        actionButton = createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(-1353335502662811231L, key).set(this, actionButton);
      StatusPanel statusPanel = new StatusPanel(statusKey, this, (Settings) ReflectionHelper.field(-1394013788760159123L, key).get(this));
      Object[] bindArgs = ReflectionHelper.args((Settings) ReflectionHelper.field(-1394013788760159123L, key).get(this), bindKey,
          ReflectionHelper.field(-1353335502662811231L, key).get(this));
      Method bind = ReflectionHelper.method(-1559574072171962203L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] holderArgs = ReflectionHelper.args(panelKey, new BorderLayout());
      Method createHolder = ReflectionHelper.method(-1393887015270437311L, key);
      JBPanel contentHolder;
      try {
        contentHolder = (JBPanel) createHolder.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root.add(contentHolder, gb.nextLine());
      Settings listenerOwner = (Settings) ReflectionHelper.field(-1394013788760159123L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1388932832683307914L, key).get(null), listenerKey,
          ReflectionHelper.field(-1343548409455578958L, key).get(null), (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 57243476074560L;
              long stateKeys = lambdaKey ^ 0x42c49825e5c9L;
              int statePrefix = (int) (stateKeys >>> 48);
              long stateKey = stateKeys << 16 >>> 16;
              String currentFlag = Messages2.getText();
              contentHolder.removeAll();
              SettingsState state = (SettingsState) pair.first;
              Boolean expanded = (Boolean) pair.second;
              Object[] kindArgs = ReflectionHelper.args((short) statePrefix, stateKey);
              Method getKind = ReflectionHelper.method(-6704580030150596742L, lambdaKey);
              Object kindValue;
              try {
                kindValue = getKind.invoke(state, kindArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              StateKind kind = (StateKind) kindValue;
              if (currentFlag != null) {
                return;
              }
              if (kind != null) {
                JPanel shown;
                if (kind == (StateKind) ReflectionHelper.field(-6717329358283429161L, lambdaKey).get(null)) {
                  shown = statusPanel;
                } else {
                  shown = expanded.booleanValue() ? htmlPanel : null;
                }
                if (shown != null) {
                  contentHolder.add(shown, decrypt(-151910130 + -(char) -25216, -152041200 - -(char) -303, (int) lambdaKey));
                }
              }
              revalidate();
              repaint();
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      Method addListener = ReflectionHelper.method(-1394141092163321229L, key);
      try {
        addListener.invoke(listenerOwner, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] components = new JComponent[2];
      components[0] = (JButton) ReflectionHelper.field(-1353335502662811231L, key).get(this);
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method createSecondButton = ReflectionHelper.method(-1351324871285847109L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] rowArgs = ReflectionHelper.args(rowKey, components);
      Method createRow = ReflectionHelper.method(-1400554599335979355L, key);
      JComponent row;
      try {
        row = (JComponent) createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root.add(row, gb.nextLine().insetTop(22));
      root.add(Box.createVerticalGlue(), gb.nextLine().weighty(1.0).fillCell());
      Object owner = this;
      Object modelSource = flag;
      if (key > 0L) {
        if (modelSource == null) {
          Settings checked = (Settings) ReflectionHelper.field(-1394013788760159123L, key).get(owner);
          Object[] checkArgs = ReflectionHelper.args(checkKey);
          Method check = ReflectionHelper.method(-1559588064044526325L, key);
          boolean enabled;
          try {
            enabled = (Boolean) check.invoke(checked, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled) {
            SettingsModel pageModel = (SettingsModel) ReflectionHelper.field(-1394013788760159123L, key).get(this);
            Object[] firstPageTextArgs = ReflectionHelper.args(decrypt(-1843499550 - -(char) -18480, -1843499550 - -(char) -10747,
                (int) key), messageKey, new Object[0]);
            Method firstPageMessage = ReflectionHelper.method(-1153370459997498340L, key);
            Object firstPageText;
            try {
              firstPageText = firstPageMessage.invoke(null, firstPageTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondPageTextArgs = ReflectionHelper.args(decrypt(-1843499550 - -(char) -18479, 1843499550 - (char) -20653,
                (int) key), messageKey, new Object[0]);
            Method secondPageMessage = ReflectionHelper.method(-1153370459997498340L, key);
            Object secondPageText;
            try {
              secondPageText = secondPageMessage.invoke(null, secondPageTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] pageArgs = ReflectionHelper.args(pageModel, root, firstPageText, false, secondPageText, false, null, true, pageKey);
            Method createPage = ReflectionHelper.method(-1394659116796106842L, key);
            SettingsPage page;
            try {
              page = (SettingsPage) createPage.invoke(this, pageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return page;
          }
        }
        owner = ReflectionHelper.field(-1394329589737211480L, key).get(owner);
        modelSource = ReflectionHelper.field(-1394013788760159123L, key).get(this);
      }
      SettingsModel model = (SettingsModel) modelSource;
      Object[] layoutArgs = ReflectionHelper.args((short) layoutPrefix, layoutKey,
          (Settings) ReflectionHelper.field(-1394013788760159123L, key).get(this));
      Method createLayout = ReflectionHelper.method(-1559437907407945655L, key);
      Object layoutPanel;
      try {
        layoutPanel = createLayout.invoke(null, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(owner, model, root, root, layoutPanel, null, false, wrapKey);
      Method wrap = ReflectionHelper.method(-1555306857518632513L, key);
      SettingsPage page;
      try {
        page = (SettingsPage) wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return page;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createLayoutPanel(@NotNull short prefix, long key, @NotNull Settings settings) {
    try {
      long callKey = (long) prefix << 48 | key << 16 >>> 16;
      long panelKey = callKey ^ 0x18c0e53e58a5L;
      long contentKey = callKey ^ 0x28a1aeb5dbffL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(878463182413963963L, callKey);
      JBPanel header;
      try {
        header = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      GroupLayout layout = new GroupLayout(header);
      header.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup group = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(group);

      Object[] contentArgs = ReflectionHelper.args(settings, contentKey);
      Method createContent = ReflectionHelper.method(778344670009759818L, callKey);
      JComponent label;
      try {
        label = (JComponent) createContent.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      group.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      return header;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(short prefix, long key) {
    try {
      long callKey = (long) prefix << 48 | key << 16 >>> 16;
      long panelKey = callKey ^ 0x12bf7c272f72L;
      long listenerKey = callKey ^ 0x547e800ac251L;
      Object[] panelArgs = ReflectionHelper.args(panelKey, new BorderLayout());
      Method createPanel = ReflectionHelper.method(9095819559140277468L, callKey);
      JPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      Settings settings = (Settings) ReflectionHelper.field(9095665203368550128L, callKey).get(this);
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(9096641972468071561L, callKey).get(null), listenerKey,
          (Consumer<String>) text -> {
            try {
              long lambdaKey = 74531625502190L;
              long providerKey = lambdaKey ^ 0x701cc4852bfcL;
              long rendererKey = lambdaKey ^ 0x53ed4cd02010L;
              long renderKeys = lambdaKey ^ 0x7f86c1adccceL;
              int renderPrefix = (int) (renderKeys >>> 48);
              long renderKey = renderKeys << 16 >>> 16;
              Object[] providerArgs = ReflectionHelper.args(providerKey);
              Method getProvider = ReflectionHelper.method(294103555469890679L, lambdaKey);
              Object provider;
              try {
                provider = getProvider.invoke(null, providerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] rendererArgs = ReflectionHelper.args(rendererKey);
              Method getRenderer = ReflectionHelper.method(321350662802490650L, lambdaKey);
              Object renderer;
              try {
                renderer = getRenderer.invoke(provider, rendererArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] renderArgs = ReflectionHelper.args(text, (short) renderPrefix, renderKey);
              Method render = ReflectionHelper.method(130454728506179466L, lambdaKey);
              String html;
              try {
                html = (String) render.invoke(renderer, renderArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              pane.setText(html);
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      Method addListener = ReflectionHelper.method(9101143885651415042L, callKey);
      try {
        addListener.invoke(settings, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(pane, decrypt(474080190 + (char) -11413, 474080190 + (char) -20630, (int) callKey));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decrypt(int id, int salt, int key) {
    int slot = (id ^ key ^ 0xffffcbcb) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 30; break;
        case 1: shift = 20; break;
        case 2: shift = 88; break;
        case 3: shift = 84; break;
        case 4: shift = 0; break;
        case 5: shift = 120; break;
        case 6: shift = 172; break;
        case 7: shift = 219; break;
        case 8: shift = 39; break;
        case 9: shift = 244; break;
        case 10: shift = 14; break;
        case 11: shift = 167; break;
        case 12: shift = 31; break;
        case 13: shift = 157; break;
        case 14: shift = 91; break;
        case 15: shift = 202; break;
        case 16: shift = 62; break;
        case 17: shift = 35; break;
        case 18: shift = 45; break;
        case 19: shift = 212; break;
        case 20: shift = 57; break;
        case 21: shift = 92; break;
        case 22: shift = 216; break;
        case 23: shift = 1; break;
        case 24: shift = 203; break;
        case 25: shift = 235; break;
        case 26: shift = 162; break;
        case 27: shift = 179; break;
        case 28: shift = 109; break;
        case 29: shift = 242; break;
        case 30: shift = 46; break;
        case 31: shift = 13; break;
        case 32: shift = 134; break;
        case 33: shift = 180; break;
        case 34: shift = 2; break;
        case 35: shift = 79; break;
        case 36: shift = 53; break;
        case 37: shift = 42; break;
        case 38: shift = 71; break;
        case 39: shift = 95; break;
        case 40: shift = 117; break;
        case 41: shift = 48; break;
        case 42: shift = 227; break;
        case 43: shift = 184; break;
        case 44: shift = 249; break;
        case 45: shift = 76; break;
        case 46: shift = 135; break;
        case 47: shift = 49; break;
        case 48: shift = 196; break;
        case 49: shift = 47; break;
        case 50: shift = 152; break;
        case 51: shift = 74; break;
        case 52: shift = 55; break;
        case 53: shift = 150; break;
        case 54: shift = 111; break;
        case 55: shift = 96; break;
        case 56: shift = 82; break;
        case 57: shift = 67; break;
        case 58: shift = 60; break;
        case 59: shift = 41; break;
        case 60: shift = 178; break;
        case 61: shift = 194; break;
        case 62: shift = 86; break;
        case 63: shift = 37; break;
        case 64: shift = 142; break;
        case 65: shift = 159; break;
        case 66: shift = 107; break;
        case 67: shift = 33; break;
        case 68: shift = 75; break;
        case 69: shift = 80; break;
        case 70: shift = 101; break;
        case 71: shift = 87; break;
        case 72: shift = 68; break;
        case 73: shift = 77; break;
        case 74: shift = 139; break;
        case 75: shift = 188; break;
        case 76: shift = 204; break;
        case 77: shift = 147; break;
        case 78: shift = 252; break;
        case 79: shift = 43; break;
        case 80: shift = 143; break;
        case 81: shift = 7; break;
        case 82: shift = 146; break;
        case 83: shift = 114; break;
        case 84: shift = 175; break;
        case 85: shift = 15; break;
        case 86: shift = 189; break;
        case 87: shift = 198; break;
        case 88: shift = 119; break;
        case 89: shift = 22; break;
        case 90: shift = 253; break;
        case 91: shift = 131; break;
        case 92: shift = 165; break;
        case 93: shift = 78; break;
        case 94: shift = 133; break;
        case 95: shift = 237; break;
        case 96: shift = 81; break;
        case 97: shift = 153; break;
        case 98: shift = 108; break;
        case 99: shift = 63; break;
        case 100: shift = 70; break;
        case 101: shift = 9; break;
        case 102: shift = 61; break;
        case 103: shift = 223; break;
        case 104: shift = 36; break;
        case 105: shift = 173; break;
        case 106: shift = 105; break;
        case 107: shift = 171; break;
        case 108: shift = 116; break;
        case 109: shift = 89; break;
        case 110: shift = 129; break;
        case 111: shift = 106; break;
        case 112: shift = 176; break;
        case 113: shift = 29; break;
        case 114: shift = 4; break;
        case 115: shift = 132; break;
        case 116: shift = 58; break;
        case 117: shift = 170; break;
        case 118: shift = 195; break;
        case 119: shift = 251; break;
        case 120: shift = 247; break;
        case 121: shift = 250; break;
        case 122: shift = 141; break;
        case 123: shift = 199; break;
        case 124: shift = 181; break;
        case 125: shift = 224; break;
        case 126: shift = 220; break;
        case 127: shift = 248; break;
        case 128: shift = 97; break;
        case 129: shift = 209; break;
        case 130: shift = 161; break;
        case 131: shift = 56; break;
        case 132: shift = 234; break;
        case 133: shift = 32; break;
        case 134: shift = 215; break;
        case 135: shift = 183; break;
        case 136: shift = 164; break;
        case 137: shift = 28; break;
        case 138: shift = 99; break;
        case 139: shift = 52; break;
        case 140: shift = 112; break;
        case 141: shift = 177; break;
        case 142: shift = 121; break;
        case 143: shift = 169; break;
        case 144: shift = 16; break;
        case 145: shift = 137; break;
        case 146: shift = 230; break;
        case 147: shift = 155; break;
        case 148: shift = 118; break;
        case 149: shift = 145; break;
        case 150: shift = 12; break;
        case 151: shift = 10; break;
        case 152: shift = 182; break;
        case 153: shift = 8; break;
        case 154: shift = 93; break;
        case 155: shift = 110; break;
        case 156: shift = 126; break;
        case 157: shift = 44; break;
        case 158: shift = 255; break;
        case 159: shift = 98; break;
        case 160: shift = 201; break;
        case 161: shift = 34; break;
        case 162: shift = 192; break;
        case 163: shift = 65; break;
        case 164: shift = 64; break;
        case 165: shift = 174; break;
        case 166: shift = 238; break;
        case 167: shift = 190; break;
        case 168: shift = 144; break;
        case 169: shift = 226; break;
        case 170: shift = 21; break;
        case 171: shift = 125; break;
        case 172: shift = 124; break;
        case 173: shift = 23; break;
        case 174: shift = 168; break;
        case 175: shift = 217; break;
        case 176: shift = 26; break;
        case 177: shift = 59; break;
        case 178: shift = 221; break;
        case 179: shift = 27; break;
        case 180: shift = 127; break;
        case 181: shift = 205; break;
        case 182: shift = 149; break;
        case 183: shift = 69; break;
        case 184: shift = 130; break;
        case 185: shift = 140; break;
        case 186: shift = 122; break;
        case 187: shift = 18; break;
        case 188: shift = 186; break;
        case 189: shift = 5; break;
        case 190: shift = 185; break;
        case 191: shift = 191; break;
        case 192: shift = 193; break;
        case 193: shift = 73; break;
        case 194: shift = 100; break;
        case 195: shift = 6; break;
        case 196: shift = 208; break;
        case 197: shift = 156; break;
        case 198: shift = 83; break;
        case 199: shift = 211; break;
        case 200: shift = 85; break;
        case 201: shift = 90; break;
        case 202: shift = 103; break;
        case 203: shift = 229; break;
        case 204: shift = 128; break;
        case 205: shift = 207; break;
        case 206: shift = 245; break;
        case 207: shift = 72; break;
        case 208: shift = 3; break;
        case 209: shift = 38; break;
        case 210: shift = 50; break;
        case 211: shift = 138; break;
        case 212: shift = 200; break;
        case 213: shift = 228; break;
        case 214: shift = 94; break;
        case 215: shift = 206; break;
        case 216: shift = 25; break;
        case 217: shift = 197; break;
        case 218: shift = 19; break;
        case 219: shift = 51; break;
        case 220: shift = 104; break;
        case 221: shift = 225; break;
        case 222: shift = 113; break;
        case 223: shift = 17; break;
        case 224: shift = 160; break;
        case 225: shift = 213; break;
        case 226: shift = 158; break;
        case 227: shift = 236; break;
        case 228: shift = 241; break;
        case 229: shift = 254; break;
        case 230: shift = 123; break;
        case 231: shift = 163; break;
        case 232: shift = 151; break;
        case 233: shift = 239; break;
        case 234: shift = 54; break;
        case 235: shift = 233; break;
        case 236: shift = 166; break;
        case 237: shift = 187; break;
        case 238: shift = 218; break;
        case 239: shift = 214; break;
        case 240: shift = 115; break;
        case 241: shift = 240; break;
        case 242: shift = 11; break;
        case 243: shift = 210; break;
        case 244: shift = 148; break;
        case 245: shift = 154; break;
        case 246: shift = 40; break;
        case 247: shift = 231; break;
        case 248: shift = 243; break;
        case 249: shift = 66; break;
        case 250: shift = 24; break;
        case 251: shift = 136; break;
        case 252: shift = 222; break;
        case 253: shift = 246; break;
        case 254: shift = 232; break;
        default: shift = 102; break;
      }
      int mixed = salt ^ key;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
