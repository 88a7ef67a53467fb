package com.intellij.ide.banner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialog.ArrowLabel;
import com.intellij.ide.setup.dialog.actionrunner.Option;
import com.intellij.ide.actionrunner.Presenter;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ExpandableOptionsPanel extends JBPanel<ExpandableOptionsPanel> {
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the masked string table; the entries are decoded lazily by decode()
  static {
    String[] strings = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char partLength = '=';
    int position = -1;
    int mask = 32;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + partLength).toCharArray();
      int charIndex = 0;
      do {
        int salt;
        switch (charIndex % 7) {
          case 0:
            salt = 77;
            break;
          case 1:
            salt = 110;
            break;
          case 2:
            salt = 103;
            break;
          case 3:
            salt = 60;
            break;
          case 4:
            salt = 23;
            break;
          case 5:
            salt = 61;
            break;
          default:
            salt = 117;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (mask ^ salt));
        charIndex++;
      } while (charIndex < chars.length);
      strings[count++] = new String(chars).intern();
      position += partLength;
      if (position < blobLength) {
        partLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // the second blob is masked with another key
      lastBlob = true;
      blob = "";
      blobLength = blob.length();
      partLength = '\u0006';
      position = -1;
      mask = 3;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[7];
  }

  private final @NotNull AtomicBoolean expanded = new AtomicBoolean(false);
  private @Nullable ArrowLabel arrowLabel;
  private @Nullable JEditorPane descriptionPane;

  private final SettingsPanel settingsPanel;

  ExpandableOptionsPanel(@NotNull SettingsPanel settingsPanel, @NotNull Presenter presenter) {
    super(new GridBagLayout());
    this.settingsPanel = settingsPanel;

    ComponentFactory.configurePanel(this);
    presenter.subscribe(Presenter.OPTIONS_KEY, Presenter.EXPANDED_KEY, pair -> refresh(presenter, pair));
  }

  private void buildPanel(@NotNull Presenter presenter, List<? extends Option> options, boolean isExpanded) {
    GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);

    if (isExpanded) {
      this.add(this.settingsPanel.createSelectionButtonsPanel(), bag.nextLine().insetBottom(20));
    }

    if (options.isEmpty()) {
      // no options to show: the settings panel keeps its own focus component
      this.settingsPanel.setPreferredFocusComponent(this.settingsPanel.defaultFocusComponent);
      return;
    }

    for (int index = 0; index < options.size(); index++) {
      Option option = options.get(index);
      final JCheckBox checkBox = CheckBox.create(option.getName());
      checkBox.setSelected(presenter.isSelected(option.getId()));
      checkBox.addActionListener(event -> onOptionToggled(presenter, option, checkBox, event));

      GridBag constraint = bag.nextLine();
      if (index != options.size() - 1) {
        constraint = constraint.insetBottom(4);
      }
      add(checkBox, constraint);

      if (index == 0) {
        this.settingsPanel.setPreferredFocusComponent(checkBox);
      }
    }

    // 1. Add a hidden description pane, shown when the header is expanded
    this.descriptionPane = ComponentFactory.createHtmlTextPane(BannerBundle.message(decode(0, 0x6BE8)), JBUI.Fonts.label());
    this.descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());
    this.descriptionPane.setVisible(false);
    this.expanded.set(false);

    // 2. Add an expandable component
    final JEditorPane expandableOptionsPane = ComponentFactory.createHtmlTextPane(
      BannerBundle.message(decode(3, 0xFFB2)), JBUI.Fonts.label()
    );
    expandableOptionsPane.addHyperlinkListener(new LinkHandler(this));
    expandableOptionsPane.setFont(JBUI.Fonts.smallFont());

    this.arrowLabel = ArrowLabel.create(null, AllIcons.General.ArrowRight, this::onHeaderClick);

    Box expandablePanel = JBBox.createHorizontalBox();
    expandablePanel.add(this.arrowLabel);
    expandablePanel.add(expandableOptionsPane);
    this.add(expandablePanel, bag.nextLine().insetTop(15));

    // 3. Add the description pane below the header
    this.add(this.descriptionPane, bag.nextLine().insetTop(10));
  }

  private void toggleExpanded() {
    AtomicBoolean atomicBoolean = this.expanded;
    atomicBoolean.set(!atomicBoolean.get());

    if (this.descriptionPane != null) {
      this.descriptionPane.setVisible(this.expanded.get());
    }

    if (this.arrowLabel != null) {
      this.arrowLabel.setIcon(this.expanded.get() ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
    }

    this.settingsPanel.revalidate();
    this.settingsPanel.repaint();
  }

  private void onHeaderClick() {
    this.toggleExpanded();
  }

  private static void onOptionToggled(Presenter presenter, Option option, JCheckBox checkBox, ActionEvent event) {
    presenter.setSelected(option.getId(), checkBox.isSelected());
  }

  private void refresh(Presenter presenter, Pair<List<? extends Option>, Boolean> pair) {
    List<? extends Option> options = pair.first;
    Boolean isExpanded = pair.second;
    this.removeAll();
    this.buildPanel(presenter, options, Boolean.TRUE.equals(isExpanded));
    this.settingsPanel.revalidate();
    this.settingsPanel.repaint();
  }

  // Decodes an entry of the string table once and caches the result
  private static String decode(int index, int seed) {
    String decoded = decryptedStrings[index];
    if (decoded != null) {
      return decoded;
    }
    char[] chars = encryptedStrings[index].toCharArray();
    int firstChar = chars[0] & 255;
    int offset = 87;
    switch (firstChar) {
      case 0:
        offset = 199;
        break;
      case 1:
        offset = 182;
        break;
      case 2:
        offset = 191;
        break;
      case 3:
        offset = 64;
        break;
      case 4:
        offset = 19;
        break;
      case 5:
        offset = 249;
        break;
      case 6:
        offset = 120;
        break;
      case 7:
        offset = 246;
        break;
      case 8:
        offset = 167;
        break;
      case 9:
        offset = 82;
        break;
      case 10:
        offset = 198;
        break;
      case 11:
        offset = 236;
        break;
      case 12:
        offset = 36;
        break;
      case 13:
        offset = 174;
        break;
      case 14:
        offset = 212;
        break;
      case 15:
        offset = 177;
        break;
      case 16:
        offset = 98;
        break;
      case 17:
        offset = 44;
        break;
      case 18:
        offset = 172;
        break;
      case 19:
        offset = 207;
        break;
      case 20:
        offset = 116;
        break;
      case 21:
        offset = 166;
        break;
      case 22:
        offset = 86;
        break;
      case 23:
        offset = 1;
        break;
      case 24:
        offset = 221;
        break;
      case 25:
        offset = 200;
        break;
      case 26:
        offset = 117;
        break;
      case 27:
        offset = 96;
        break;
      case 28:
        offset = 151;
        break;
      case 29:
        offset = 245;
        break;
      case 30:
        offset = 32;
        break;
      case 31:
        offset = 239;
        break;
      case 32:
        offset = 142;
        break;
      case 33:
        offset = 49;
        break;
      case 34:
        offset = 72;
        break;
      case 35:
        offset = 76;
        break;
      case 36:
        offset = 139;
        break;
      case 37:
        offset = 55;
        break;
      case 38:
        offset = 143;
        break;
      case 39:
        offset = 132;
        break;
      case 40:
        offset = 101;
        break;
      case 41:
        offset = 28;
        break;
      case 42:
        offset = 206;
        break;
      case 43:
        offset = 8;
        break;
      case 44:
        offset = 29;
        break;
      case 45:
        offset = 238;
        break;
      case 46:
        offset = 68;
        break;
      case 47:
        offset = 7;
        break;
      case 48:
        offset = 141;
        break;
      case 49:
        offset = 138;
        break;
      case 50:
        offset = 18;
        break;
      case 51:
        offset = 110;
        break;
      case 52:
        offset = 25;
        break;
      case 53:
        offset = 229;
        break;
      case 54:
        offset = 202;
        break;
      case 55:
        offset = 54;
        break;
      case 56:
        offset = 100;
        break;
      case 57:
        offset = 48;
        break;
      case 58:
        offset = 22;
        break;
      case 59:
        offset = 203;
        break;
      case 60:
        offset = 233;
        break;
      case 61:
        offset = 97;
        break;
      case 62:
        offset = 171;
        break;
      case 63:
        offset = 140;
        break;
      case 64:
        offset = 175;
        break;
      case 65:
        offset = 40;
        break;
      case 66:
        offset = 184;
        break;
      case 67:
        offset = 26;
        break;
      case 68:
        offset = 147;
        break;
      case 69:
        offset = 23;
        break;
      case 70:
        offset = 181;
        break;
      case 71:
        offset = 150;
        break;
      case 72:
        offset = 37;
        break;
      case 73:
        offset = 89;
        break;
      case 74:
        offset = 190;
        break;
      case 75:
        offset = 135;
        break;
      case 76:
        offset = 102;
        break;
      case 77:
        offset = 134;
        break;
      case 78:
        offset = 173;
        break;
      case 79:
        offset = 156;
        break;
      case 80:
        offset = 209;
        break;
      case 81:
        offset = 187;
        break;
      case 82:
        offset = 131;
        break;
      case 83:
        offset = 163;
        break;
      case 84:
        offset = 130;
        break;
      case 85:
        offset = 211;
        break;
      case 86:
        offset = 162;
        break;
      case 87:
        offset = 14;
        break;
      case 88:
        offset = 123;
        break;
      case 89:
        offset = 228;
        break;
      case 90:
        offset = 128;
        break;
      case 91:
        offset = 169;
        break;
      case 92:
        offset = 129;
        break;
      case 93:
        offset = 45;
        break;
      case 94:
        offset = 205;
        break;
      case 95:
        offset = 159;
        break;
      case 96:
        offset = 145;
        break;
      case 97:
        offset = 165;
        break;
      case 98:
        offset = 90;
        break;
      case 99:
        offset = 112;
        break;
      case 100:
        offset = 113;
        break;
      case 101:
        offset = 179;
        break;
      case 102:
        offset = 231;
        break;
      case 103:
        offset = 223;
        break;
      case 104:
        offset = 115;
        break;
      case 105:
        offset = 196;
        break;
      case 106:
        offset = 88;
        break;
      case 107:
        offset = 195;
        break;
      case 108:
        offset = 83;
        break;
      case 109:
        offset = 188;
        break;
      case 110:
        offset = 60;
        break;
      case 111:
        offset = 71;
        break;
      case 112:
        offset = 157;
        break;
      case 113:
        offset = 10;
        break;
      case 114:
        offset = 35;
        break;
      case 115:
        offset = 99;
        break;
      case 116:
        offset = 251;
        break;
      case 117:
        offset = 57;
        break;
      case 118:
        offset = 255;
        break;
      case 119:
        offset = 247;
        break;
      case 120:
        offset = 178;
        break;
      case 121:
        offset = 161;
        break;
      case 122:
        offset = 146;
        break;
      case 123:
        offset = 248;
        break;
      case 124:
        offset = 20;
        break;
      case 125:
        offset = 240;
        break;
      case 126:
        offset = 85;
        break;
      case 127:
        offset = 56;
        break;
      case 128:
        offset = 69;
        break;
      case 129:
        offset = 118;
        break;
      case 130:
        offset = 62;
        break;
      case 131:
        offset = 58;
        break;
      case 132:
        offset = 180;
        break;
      case 133:
        offset = 114;
        break;
      case 134:
        offset = 61;
        break;
      case 135:
        offset = 149;
        break;
      case 136:
        offset = 33;
        break;
      case 137:
        offset = 17;
        break;
      case 138:
        offset = 73;
        break;
      case 139:
        offset = 213;
        break;
      case 140:
        offset = 27;
        break;
      case 141:
        offset = 3;
        break;
      case 142:
        offset = 16;
        break;
      case 143:
        offset = 154;
        break;
      case 144:
        offset = 59;
        break;
      case 145:
        offset = 189;
        break;
      case 146:
        offset = 84;
        break;
      case 147:
        offset = 6;
        break;
      case 148:
        offset = 74;
        break;
      case 149:
        offset = 81;
        break;
      case 150:
        offset = 244;
        break;
      case 151:
        offset = 219;
        break;
      case 152:
        offset = 230;
        break;
      case 153:
        offset = 4;
        break;
      case 154:
        offset = 218;
        break;
      case 155:
        offset = 95;
        break;
      case 156:
        offset = 51;
        break;
      case 157:
        offset = 103;
        break;
      case 158:
        offset = 242;
        break;
      case 159:
        offset = 2;
        break;
      case 160:
        offset = 224;
        break;
      case 161:
        offset = 108;
        break;
      case 162:
        offset = 9;
        break;
      case 163:
        offset = 160;
        break;
      case 164:
        offset = 153;
        break;
      case 165:
        offset = 210;
        break;
      case 166:
        offset = 107;
        break;
      case 167:
        offset = 92;
        break;
      case 168:
        offset = 152;
        break;
      case 169:
        offset = 34;
        break;
      case 170:
        offset = 170;
        break;
      case 171:
        offset = 252;
        break;
      case 172:
        offset = 11;
        break;
      case 173:
        offset = 47;
        break;
      case 174:
        offset = 80;
        break;
      case 175:
        offset = 24;
        break;
      case 176:
        offset = 70;
        break;
      case 177:
        offset = 194;
        break;
      case 178:
        offset = 137;
        break;
      case 179:
        offset = 243;
        break;
      case 180:
        offset = 197;
        break;
      case 181:
        offset = 43;
        break;
      case 182:
        offset = 105;
        break;
      case 183:
        offset = 50;
        break;
      case 184:
        offset = 254;
        break;
      case 185:
        offset = 192;
        break;
      case 186:
        offset = 104;
        break;
      case 187:
        offset = 136;
        break;
      case 188:
        offset = 148;
        break;
      case 189:
        offset = 208;
        break;
      case 190:
        offset = 217;
        break;
      case 191:
        offset = 216;
        break;
      case 192:
        offset = 193;
        break;
      case 193:
        offset = 204;
        break;
      case 194:
        offset = 235;
        break;
      case 195:
        offset = 122;
        break;
      case 196:
        offset = 53;
        break;
      case 197:
        offset = 214;
        break;
      case 198:
        offset = 226;
        break;
      case 199:
        offset = 164;
        break;
      case 200:
        offset = 133;
        break;
      case 201:
        offset = 222;
        break;
      case 202:
        offset = 66;
        break;
      case 203:
        offset = 183;
        break;
      case 204:
        offset = 46;
        break;
      case 205:
        offset = 201;
        break;
      case 206:
        offset = 241;
        break;
      case 207:
        offset = 77;
        break;
      case 208:
        offset = 75;
        break;
      case 209:
        offset = 63;
        break;
      case 210:
        offset = 220;
        break;
      case 211:
        offset = 158;
        break;
      case 212:
        offset = 125;
        break;
      case 213:
        offset = 31;
        break;
      case 214:
        offset = 15;
        break;
      case 215:
        offset = 168;
        break;
      case 216:
        offset = 121;
        break;
      case 217:
        offset = 124;
        break;
      case 218:
        offset = 232;
        break;
      case 219:
        offset = 144;
        break;
      case 220:
        offset = 42;
        break;
      case 221:
        offset = 52;
        break;
      case 222:
        offset = 253;
        break;
      case 223:
        offset = 227;
        break;
      case 224:
        offset = 215;
        break;
      case 225:
        offset = 38;
        break;
      case 226:
        offset = 65;
        break;
      case 227:
        offset = 155;
        break;
      case 228:
        offset = 119;
        break;
      case 229:
        offset = 67;
        break;
      case 230:
        offset = 127;
        break;
      case 231:
        offset = 30;
        break;
      case 232:
        offset = 111;
        break;
      case 233:
        offset = 21;
        break;
      case 234:
        offset = 79;
        break;
      case 235:
        offset = 185;
        break;
      case 236:
        offset = 93;
        break;
      case 237:
        offset = 12;
        break;
      case 238:
        offset = 78;
        break;
      case 239:
        offset = 106;
        break;
      case 240:
        offset = 39;
        break;
      case 241:
        offset = 126;
        break;
      case 242:
        offset = 225;
        break;
      case 243:
        offset = 0;
        break;
      case 244:
        offset = 234;
        break;
      case 245:
        offset = 237;
        break;
      case 246:
        offset = 176;
        break;
      case 247:
        offset = 109;
        break;
      case 248:
        offset = 5;
        break;
      case 249:
        offset = 250;
        break;
      case 250:
        offset = 13;
        break;
      case 251:
        offset = 94;
        break;
      case 252:
        offset = 87;
        break;
      case 253:
        offset = 41;
        break;
      case 254:
        offset = 91;
        break;
      case 255:
        offset = 186;
        break;
    }
    int lowKey = (seed & 255) - offset;
    if (lowKey < 0) {
      lowKey += 256;
    }
    int highKey = ((seed & 65535) >>> 8) - offset;
    if (highKey < 0) {
      highKey += 256;
    }
    for (int position = 0; position < chars.length; position++) {
      if ((position % 2) == 0) {
        chars[position] = (char)(chars[position] ^ lowKey);
        lowKey = ((chars[position] ^ ((lowKey >>> 3) | (lowKey << 5))) & 255);
      } else {
        chars[position] = (char)(chars[position] ^ highKey);
        highKey = ((chars[position] ^ ((highKey >>> 3) | (highKey << 5))) & 255);
      }
    }
    decoded = new String(chars).intern();
    decryptedStrings[index] = decoded;
    return decoded;
  }
}
