package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.dialogs.ActionModel;
import com.intellij.ide.action.launch.Handler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import javax.swing.GroupLayout;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class WizardPanel<T extends Handler> extends BasePanel<T> implements Refreshable {
  private @NotNull
  final ActionModel owner;

  private final @NotNull JComponent backPanel;
  private final @NotNull JComponent contentPanel;
  private final @NotNull Disposable disposable;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  WizardPanel(@NotNull Handler handler, @NotNull ActionModel owner) {
    super(ActionCommon.CONTENT_CARD, handler);
    backPanel = createPanel();
    contentPanel = createContainer();
    disposable = Disposer.newDisposable();
    this.owner = owner;

    backPanel.setBorder(JBUI.Borders.empty(8, 40, 0, 40));
    contentPanel.setBorder(JBUI.Borders.empty(0, 4));

    var layout = new GroupLayout(this);
    setLayout(layout);
    var group = layout.createSequentialGroup();
    var oldGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(group);
    layout.setVerticalGroup(oldGroup);

    addBackButton();
    addContentPanel();

    group.addGap(JBUI.scale(4)).addGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(backPanel)
        .addComponent(contentPanel)
    ).addGap(JBUI.scale(4));
    oldGroup.addComponent(backPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(contentPanel);
  }

  @Override
  void applyDefaults() {

  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void applyTheme() {
    handler.applyTheme();
  }

  // The back panel stays hidden until a back action is supplied.
  private static @NotNull JComponent createPanel() {
    var panel1 = new JBPanel<>();
    panel1.setVisible(false);
    return panel1;
  }

  private void addBackButton() {
    handler.newBackButton(ActionCommon.BACK_BUTTON, backAction -> {
      backPanel.removeAll();

      var layout = new GroupLayout(backPanel);
      backPanel.setLayout(layout);
      var group = layout.createSequentialGroup();
      var oldGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(group);
      layout.setVerticalGroup(oldGroup);

      if (backAction != null) {
        backPanel.setVisible(true);
        var button = addQuickLink(Bundle.message(decryptString(1593942270 - 15652, 1593942270 - (char) -30908, (int) 10714349501376L)));

        button.putClientProperty(decryptString(1593942270 - 15651, 1593942270 - 27650, (int) 10714349501376L), new JBColor(0x28000000, 0x33FFFFFF));
        button.setIcon(AllIcons.Actions.Back);
        button.addActionListener(event -> backAction.run());

        group.addComponent(button);
        oldGroup.addComponent(button);
      } else {
        backPanel.setVisible(false);
      }

      backPanel.revalidate();
      backPanel.repaint();
    });
  }

  private static @NotNull JComponent createContainer() {
    var panel1 = new JBPanel<>();
    return panel1;
  }

  private void addContentPanel() {
    handler.newContent(ActionCommon.CONTENT_PAGE, content -> {
      contentPanel.removeAll();

      var layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);
      var group = layout.createSequentialGroup();
      var oldGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(group);
      layout.setVerticalGroup(oldGroup);

      if (content != null) {
        var component = WizardPageFactory.newPage(content, owner, disposable);

        if (component instanceof NotificationPanel notificationPanel) {
          notificationPanel.setInlined(true);
        }

        group.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        oldGroup.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
      }

      contentPanel.revalidate();
      contentPanel.repaint();
    });
  }

  // Unpacks the string table read by decryptString from two packed sources.
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    while (true) {
      String chunk = packed.substring(++position, position + chunkLength);
      strings[count++] = unmask(chunk, 62);
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }

    packed = "";
    packedLength = "".length();
    chunkLength = '\u0012';
    position = -1;
    while (true) {
      String chunk = packed.substring(++position, position + chunkLength);
      strings[count++] = unmask(chunk, 82);
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }

    encryptedStrings = strings;
    decryptedStrings = new String[11];
  }

  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask = switch (index % 7) {
        case 0 -> 127;
        case 1 -> 48;
        case 2 -> 78;
        case 3 -> 69;
        case 4 -> 75;
        case 5 -> 9;
        default -> 121;
      };
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xFFFF981A) & 0xFFFF;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset = switch (chars[0] & 0xFF) {
        case 0 -> 225;
        case 1 -> 203;
        case 2 -> 13;
        case 3 -> 31;
        case 4 -> 182;
        case 5 -> 246;
        case 6 -> 180;
        case 7 -> 234;
        case 8 -> 56;
        case 9 -> 199;
        case 10 -> 255;
        case 11 -> 11;
        case 12 -> 183;
        case 13 -> 223;
        case 14 -> 63;
        case 15 -> 239;
        case 16 -> 172;
        case 17 -> 158;
        case 18 -> 130;
        case 19 -> 72;
        case 20 -> 19;
        case 21 -> 30;
        case 22 -> 201;
        case 23 -> 74;
        case 24 -> 118;
        case 25 -> 64;
        case 26 -> 140;
        case 27 -> 77;
        case 28 -> 131;
        case 29 -> 235;
        case 30 -> 231;
        case 31 -> 136;
        case 32 -> 207;
        case 33 -> 51;
        case 34 -> 85;
        case 35 -> 26;
        case 36 -> 108;
        case 37 -> 38;
        case 38 -> 42;
        case 39 -> 233;
        case 40 -> 65;
        case 41 -> 109;
        case 42 -> 41;
        case 43 -> 97;
        case 44 -> 222;
        case 45 -> 253;
        case 46 -> 247;
        case 47 -> 147;
        case 48 -> 124;
        case 49 -> 18;
        case 50 -> 229;
        case 51 -> 101;
        case 52 -> 100;
        case 53 -> 137;
        case 54 -> 211;
        case 55 -> 76;
        case 56 -> 135;
        case 57 -> 95;
        case 58 -> 120;
        case 59 -> 33;
        case 60 -> 202;
        case 61 -> 115;
        case 62 -> 53;
        case 63 -> 69;
        case 64 -> 227;
        case 65 -> 88;
        case 66 -> 193;
        case 67 -> 105;
        case 68 -> 129;
        case 69 -> 228;
        case 70 -> 205;
        case 71 -> 155;
        case 72 -> 177;
        case 73 -> 132;
        case 74 -> 15;
        case 75 -> 12;
        case 76 -> 146;
        case 77 -> 250;
        case 78 -> 79;
        case 79 -> 83;
        case 80 -> 84;
        case 81 -> 71;
        case 82 -> 107;
        case 83 -> 126;
        case 84 -> 127;
        case 85 -> 157;
        case 86 -> 206;
        case 87 -> 5;
        case 88 -> 103;
        case 89 -> 86;
        case 90 -> 44;
        case 91 -> 10;
        case 92 -> 40;
        case 93 -> 61;
        case 94 -> 123;
        case 95 -> 152;
        case 96 -> 162;
        case 97 -> 98;
        case 98 -> 194;
        case 99 -> 208;
        case 100 -> 16;
        case 101 -> 236;
        case 102 -> 213;
        case 103 -> 156;
        case 104 -> 125;
        case 105 -> 173;
        case 106 -> 169;
        case 107 -> 142;
        case 108 -> 34;
        case 109 -> 221;
        case 110 -> 141;
        case 111 -> 46;
        case 112 -> 161;
        case 113 -> 143;
        case 114 -> 82;
        case 115 -> 244;
        case 116 -> 128;
        case 117 -> 159;
        case 118 -> 218;
        case 119 -> 165;
        case 120 -> 170;
        case 121 -> 153;
        case 122 -> 230;
        case 123 -> 178;
        case 124 -> 163;
        case 125 -> 167;
        case 126 -> 224;
        case 127 -> 96;
        case 128 -> 160;
        case 129 -> 117;
        case 130 -> 190;
        case 131 -> 121;
        case 132 -> 93;
        case 133 -> 22;
        case 134 -> 112;
        case 135 -> 168;
        case 136 -> 2;
        case 137 -> 179;
        case 138 -> 39;
        case 139 -> 174;
        case 140 -> 1;
        case 141 -> 73;
        case 142 -> 197;
        case 143 -> 166;
        case 144 -> 114;
        case 145 -> 0;
        case 146 -> 188;
        case 147 -> 47;
        case 148 -> 196;
        case 149 -> 185;
        case 150 -> 176;
        case 151 -> 32;
        case 152 -> 116;
        case 153 -> 8;
        case 154 -> 80;
        case 155 -> 106;
        case 156 -> 216;
        case 157 -> 212;
        case 158 -> 28;
        case 159 -> 149;
        case 160 -> 4;
        case 161 -> 25;
        case 162 -> 104;
        case 163 -> 54;
        case 164 -> 48;
        case 165 -> 50;
        case 166 -> 92;
        case 167 -> 133;
        case 168 -> 204;
        case 169 -> 217;
        case 170 -> 187;
        case 171 -> 134;
        case 172 -> 60;
        case 173 -> 240;
        case 174 -> 189;
        case 175 -> 21;
        case 176 -> 9;
        case 177 -> 191;
        case 178 -> 226;
        case 179 -> 241;
        case 180 -> 3;
        case 181 -> 67;
        case 182 -> 49;
        case 183 -> 59;
        case 184 -> 248;
        case 185 -> 243;
        case 186 -> 242;
        case 187 -> 237;
        case 188 -> 139;
        case 189 -> 219;
        case 190 -> 195;
        case 191 -> 151;
        case 192 -> 23;
        case 193 -> 7;
        case 194 -> 58;
        case 195 -> 20;
        case 196 -> 62;
        case 197 -> 45;
        case 198 -> 14;
        case 199 -> 171;
        case 200 -> 36;
        case 201 -> 200;
        case 202 -> 43;
        case 203 -> 6;
        case 204 -> 90;
        case 205 -> 186;
        case 206 -> 78;
        case 207 -> 148;
        case 208 -> 232;
        case 209 -> 154;
        case 210 -> 91;
        case 211 -> 122;
        case 212 -> 24;
        case 213 -> 66;
        case 214 -> 175;
        case 215 -> 55;
        case 216 -> 198;
        case 217 -> 89;
        case 218 -> 145;
        case 219 -> 68;
        case 220 -> 192;
        case 221 -> 110;
        case 222 -> 238;
        case 223 -> 102;
        case 224 -> 144;
        case 225 -> 138;
        case 226 -> 27;
        case 227 -> 184;
        case 228 -> 220;
        case 229 -> 111;
        case 230 -> 251;
        case 231 -> 81;
        case 232 -> 70;
        case 233 -> 164;
        case 234 -> 119;
        case 235 -> 210;
        case 236 -> 94;
        case 237 -> 99;
        case 238 -> 215;
        case 239 -> 37;
        case 240 -> 214;
        case 241 -> 57;
        case 242 -> 245;
        case 243 -> 87;
        case 244 -> 52;
        case 245 -> 35;
        case 246 -> 181;
        case 247 -> 17;
        case 248 -> 113;
        case 249 -> 150;
        case 250 -> 29;
        case 251 -> 75;
        case 252 -> 252;
        case 253 -> 209;
        case 254 -> 249;
        default -> 254;
      };
      int mix = seed ^ key;
      int evenKey = (mix & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      int position = 0;
      while (position < chars.length) {
        int parity = position % 2;
        int at = position;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char)(ch ^ evenKey);
          evenKey = (chars[position] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
        } else {
          chars[at] = (char)(ch ^ oddKey);
          oddKey = (chars[position] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF;
        }
        ++position;
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }
}
