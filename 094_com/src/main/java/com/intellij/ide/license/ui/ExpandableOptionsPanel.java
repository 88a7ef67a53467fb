package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialog.ExpandIconLabel;
import com.intellij.ide.actionlaunch.ConfigModel;
import com.intellij.ide.actionlaunch.OptionItem;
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
  private final @NotNull AtomicBoolean expanded = new AtomicBoolean(false);
  private final @NotNull SettingsPanel settingsPanel;

  private @Nullable ExpandIconLabel toggleButton;
  private @Nullable JEditorPane detailsPane;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the masked string table; every chunk is preceded by its length character.
  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '=';
    int mask = 100;
    int position = -1;
    boolean lastSegment = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int k;
        switch (j % 7) {
          case 0:
            k = 11;
            break;
          case 1:
            k = 82;
            break;
          case 2:
            k = 90;
            break;
          case 3:
            k = 70;
            break;
          case 4:
            k = 21;
            break;
          case 5:
            k = 76;
            break;
          default:
            k = 121;
        }
        chars[j] = (char)(chars[j] ^ (mask ^ k));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastSegment) {
        break;
      }
      lastSegment = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      position = -1;
      mask = 29;
    }
    encodedStrings = strings;
    decodedStrings = new String[7];
  }

  ExpandableOptionsPanel(@NotNull SettingsPanel settingsPanel, @NotNull ConfigModel model) {
    super(new GridBagLayout());
    if (model == null) {
      failWithFormat(0);
    }
    this.settingsPanel = settingsPanel;

    CleaningNotes.installPanel(this);
    model.whenExpandedChanged(ConfigModel.PRIMARY_GROUP, ConfigModel.SECONDARY_GROUP,
      expandedPair -> setContent(model, expandedPair));
  }

  private void buildItems(ConfigModel model, List items, boolean base) {
    if (model == null) {
      failWithFormat(1);
    }
    boolean unlimitedMode = FeatureFlags.isUnlimitedMode();
    // key for decodeString in this method
    long seed = 0x5F05ABAC6345L;
    GridBag layout = new GridBag()
      .setDefaultAnchor(GridBagConstraints.NORTHWEST)
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL);

    int start = base ? 1 : 0;
    if (unlimitedMode) {
      if (base) {
        add(settingsPanel.createSeparator(), layout.nextLine().insetBottom(20));
      }
      if (items.isEmpty()) {
        settingsPanel.setFocusTarget(settingsPanel.defaultFocusTarget);
        return;
      }
      start = 0;
    }

    for (int i = start; ; i++) {
      if (i >= items.size()) {
        detailsPane = CleaningNotes.createRichTextPane(
          LicenseBundle.message(decodeString(-1414769580 - 2437, 1414769580 + 14735, (int)seed)), JBUI.Fonts.label());
        detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
        detailsPane.setVisible(false);
        expanded.set(false);
        break;
      }
      OptionItem item = (OptionItem)items.get(i);

      JCheckBox itemBox = CleaningNotes.createCheckBox(item.getDescription());
      itemBox.setSelected(model.isChecked(item.getOptionId()));
      itemBox.addActionListener((ae) -> onCheckBoxToggled(model, item, itemBox, ae));

      GridBag constraints = layout.nextLine();
      if (!unlimitedMode) {
        break;
      }
      if (i != items.size() - 1) {
        constraints = constraints.insetBottom(4);
      }
      add(itemBox, constraints);
      if (i == 0) {
        settingsPanel.setFocusTarget(itemBox);
      }
    }

    String linkText = LicenseBundle.message(decodeString(-1414769580 - 2438, -1414769580 - 3839, (int)seed));
    JEditorPane linkPane = CleaningNotes.createRichTextPane(linkText, JBUI.Fonts.label());
    linkPane.addHyperlinkListener(new DetailsLinkListener(this));
    linkPane.setFont(JBUI.Fonts.smallFont());

    toggleButton = CleaningNotes.createExtendableToggleButton(null, AllIcons.General.ArrowRight, this::initLayout);
    Box horizontalBox = JBBox.createHorizontalBox();
    horizontalBox.add(toggleButton);
    horizontalBox.add(linkPane);
    add(horizontalBox, layout.nextLine().insetTop(15));
    add(detailsPane, layout.nextLine().insetTop(10));
  }

  private void updateExpanded() {
    boolean v2_enabled = FeatureFlags.isV2Enabled();

    boolean show = this.expanded.get();
    if (!v2_enabled) {
      show = !show;
    }
    this.expanded.set(show);

    if (!v2_enabled) {
      if (this.detailsPane != null) {
        this.detailsPane.setVisible(this.expanded.get());
      }
      if (this.toggleButton != null) {
        this.toggleButton.setIcon(this.expanded.get() ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
      }
      this.settingsPanel.revalidate();
    }

    this.settingsPanel.repaint();
  }

  private void initLayout() {
    this.updateExpanded();
  }

  private static void onCheckBoxToggled(ConfigModel model, OptionItem item, JCheckBox itemBox, ActionEvent ae) {
    model.setOptionChecked(item.getOptionId(), itemBox.isSelected());
  }

  private void setContent(ConfigModel model, Pair pair) {
    List items = (List)pair.first;
    Boolean expanded = (Boolean)pair.second;
    this.removeAll();
    this.buildItems(model, items, Boolean.TRUE.equals(expanded));
    this.settingsPanel.revalidate();
    this.settingsPanel.repaint();
  }

  private static void failWithFormat(int disabled) {
    long seed = 97428731169450L;
    boolean v2_enabled = FeatureFlags.isV2Enabled();

    String pattern;
    Object[] args;
    try {
      pattern = decodeString(1693031190 + 2060, 1693031190 - 2242, (int)seed);
      args = new Object[3];
      args[0] = decodeString(1693031190 + 2061, -1693031190 - 9537, (int)seed);
      args[1] = decodeString(1693031190 + 2062, -1693031190 - 9404, (int)seed);
      if (!v2_enabled) {
        switch(disabled) {
        case 1:
          args[2] = decodeString(1693031190 + 2064, 1693031190 + 12841, (int)seed);
          break;
        default:
          args[2] = decodeString(1693031190 + 2063, 1693031190 + 4747, (int)seed);
        }
      }
    } catch (IllegalArgumentException ex) {
      throw passThrough(ex);
    }

    String message = String.format(pattern, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException passThrough(final IllegalArgumentException cause) {
    return cause;
  }

  // Decodes a string of the table on first use and caches it.
  private static String decodeString(int keyFix, int keyVar, int key) {
    int index = (keyFix ^ key ^ 0x298a) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch((char)(chars[0] & 255)) {
        case '\u0000':
          offset = 123;
          break;
        case '\u0001':
          offset = 153;
          break;
        case '\u0002':
          offset = 230;
          break;
        case '\u0003':
          offset = 192;
          break;
        case '\u0004':
          offset = 163;
          break;
        case '\u0005':
          offset = 150;
          break;
        case '\u0006':
          offset = 4;
          break;
        case '\u0007':
          offset = 113;
          break;
        case '\b':
          offset = 165;
          break;
        case '\t':
          offset = 57;
          break;
        case '\n':
          offset = 126;
          break;
        case '\u000b':
          offset = 218;
          break;
        case '\f':
          offset = 124;
          break;
        case '\r':
          offset = 29;
          break;
        case '\u000e':
          offset = 28;
          break;
        case '\u000f':
          offset = 32;
          break;
        case '\u0010':
          offset = 152;
          break;
        case '\u0011':
          offset = 210;
          break;
        case '\u0012':
          offset = 99;
          break;
        case '\u0013':
          offset = 58;
          break;
        case '\u0014':
          offset = 95;
          break;
        case '\u0015':
          offset = 204;
          break;
        case '\u0016':
          offset = 170;
          break;
        case '\u0017':
          offset = 117;
          break;
        case '\u0018':
          offset = 39;
          break;
        case '\u0019':
          offset = 244;
          break;
        case '\u001a':
          offset = 184;
          break;
        case '\u001b':
          offset = 164;
          break;
        case '\u001c':
          offset = 62;
          break;
        case '\u001d':
          offset = 80;
          break;
        case '\u001e':
          offset = 100;
          break;
        case '\u001f':
          offset = 223;
          break;
        case ' ':
          offset = 166;
          break;
        case '!':
          offset = 83;
          break;
        case '\"':
          offset = 253;
          break;
        case '#':
          offset = 180;
          break;
        case '$':
          offset = 71;
          break;
        case '%':
          offset = 156;
          break;
        case '&':
          offset = 191;
          break;
        case '\'':
          offset = 226;
          break;
        case '(':
          offset = 146;
          break;
        case ')':
          offset = 81;
          break;
        case '*':
          offset = 110;
          break;
        case '+':
          offset = 1;
          break;
        case ',':
          offset = 7;
          break;
        case '-':
          offset = 93;
          break;
        case '.':
          offset = 10;
          break;
        case '/':
          offset = 91;
          break;
        case '0':
          offset = 89;
          break;
        case '1':
          offset = 48;
          break;
        case '2':
          offset = 96;
          break;
        case '3':
          offset = 175;
          break;
        case '4':
          offset = 24;
          break;
        case '5':
          offset = 182;
          break;
        case '6':
          offset = 199;
          break;
        case '7':
          offset = 103;
          break;
        case '8':
          offset = 194;
          break;
        case '9':
          offset = 101;
          break;
        case ':':
          offset = 43;
          break;
        case ';':
          offset = 136;
          break;
        case '<':
          offset = 238;
          break;
        case '=':
          offset = 66;
          break;
        case '>':
          offset = 2;
          break;
        case '?':
          offset = 203;
          break;
        case '@':
          offset = 94;
          break;
        case 'A':
          offset = 104;
          break;
        case 'B':
          offset = 229;
          break;
        case 'C':
          offset = 140;
          break;
        case 'D':
          offset = 189;
          break;
        case 'E':
          offset = 142;
          break;
        case 'F':
          offset = 148;
          break;
        case 'G':
          offset = 84;
          break;
        case 'H':
          offset = 205;
          break;
        case 'I':
          offset = 178;
          break;
        case 'J':
          offset = 160;
          break;
        case 'K':
          offset = 233;
          break;
        case 'L':
          offset = 21;
          break;
        case 'M':
          offset = 98;
          break;
        case 'N':
          offset = 213;
          break;
        case 'O':
          offset = 17;
          break;
        case 'P':
          offset = 147;
          break;
        case 'Q':
          offset = 222;
          break;
        case 'R':
          offset = 122;
          break;
        case 'S':
          offset = 157;
          break;
        case 'T':
          offset = 35;
          break;
        case 'U':
          offset = 76;
          break;
        case 'V':
          offset = 161;
          break;
        case 'W':
          offset = 135;
          break;
        case 'X':
          offset = 132;
          break;
        case 'Y':
          offset = 190;
          break;
        case 'Z':
          offset = 11;
          break;
        case '[':
          offset = 139;
          break;
        case '\\':
          offset = 228;
          break;
        case ']':
          offset = 5;
          break;
        case '^':
          offset = 177;
          break;
        case '_':
          offset = 155;
          break;
        case '`':
          offset = 3;
          break;
        case 'a':
          offset = 240;
          break;
        case 'b':
          offset = 85;
          break;
        case 'c':
          offset = 127;
          break;
        case 'd':
          offset = 219;
          break;
        case 'e':
          offset = 121;
          break;
        case 'f':
          offset = 82;
          break;
        case 'g':
          offset = 69;
          break;
        case 'h':
          offset = 8;
          break;
        case 'i':
          offset = 141;
          break;
        case 'j':
          offset = 34;
          break;
        case 'k':
          offset = 20;
          break;
        case 'l':
          offset = 45;
          break;
        case 'm':
          offset = 196;
          break;
        case 'n':
          offset = 92;
          break;
        case 'o':
          offset = 54;
          break;
        case 'p':
          offset = 227;
          break;
        case 'q':
          offset = 145;
          break;
        case 'r':
          offset = 16;
          break;
        case 's':
          offset = 70;
          break;
        case 't':
          offset = 42;
          break;
        case 'u':
          offset = 90;
          break;
        case 'v':
          offset = 209;
          break;
        case 'w':
          offset = 143;
          break;
        case 'x':
          offset = 102;
          break;
        case 'y':
          offset = 111;
          break;
        case 'z':
          offset = 64;
          break;
        case '{':
          offset = 19;
          break;
        case '|':
          offset = 172;
          break;
        case '}':
          offset = 162;
          break;
        case '~':
          offset = 86;
          break;
        case '\u007f':
          offset = 144;
          break;
        case '\u0080':
          offset = 188;
          break;
        case '\u0081':
          offset = 237;
          break;
        case '\u0082':
          offset = 245;
          break;
        case '\u0083':
          offset = 232;
          break;
        case '\u0084':
          offset = 36;
          break;
        case '\u0085':
          offset = 133;
          break;
        case '\u0086':
          offset = 51;
          break;
        case '\u0087':
          offset = 73;
          break;
        case '\u0088':
          offset = 23;
          break;
        case '\u0089':
          offset = 38;
          break;
        case '\u008a':
          offset = 212;
          break;
        case '\u008b':
          offset = 49;
          break;
        case '\u008c':
          offset = 14;
          break;
        case '\u008d':
          offset = 6;
          break;
        case '\u008e':
          offset = 249;
          break;
        case '\u008f':
          offset = 200;
          break;
        case '\u0090':
          offset = 217;
          break;
        case '\u0091':
          offset = 239;
          break;
        case '\u0092':
          offset = 176;
          break;
        case '\u0093':
          offset = 179;
          break;
        case '\u0094':
          offset = 106;
          break;
        case '\u0095':
          offset = 246;
          break;
        case '\u0096':
          offset = 128;
          break;
        case '\u0097':
          offset = 215;
          break;
        case '\u0098':
          offset = 56;
          break;
        case '\u0099':
          offset = 40;
          break;
        case '\u009a':
          offset = 207;
          break;
        case '\u009b':
          offset = 225;
          break;
        case '\u009c':
          offset = 119;
          break;
        case '\u009d':
          offset = 174;
          break;
        case '\u009e':
          offset = 27;
          break;
        case '\u009f':
          offset = 105;
          break;
        case '\u00a0':
          offset = 211;
          break;
        case '¡':
          offset = 0;
          break;
        case '¢':
          offset = 46;
          break;
        case '£':
          offset = 22;
          break;
        case '¤':
          offset = 129;
          break;
        case '¥':
          offset = 255;
          break;
        case '¦':
          offset = 248;
          break;
        case '§':
          offset = 216;
          break;
        case '¨':
          offset = 206;
          break;
        case '©':
          offset = 202;
          break;
        case 'ª':
          offset = 173;
          break;
        case '«':
          offset = 131;
          break;
        case '¬':
          offset = 12;
          break;
        case '\u00ad':
          offset = 44;
          break;
        case '®':
          offset = 63;
          break;
        case '¯':
          offset = 112;
          break;
        case '°':
          offset = 75;
          break;
        case '±':
          offset = 183;
          break;
        case '²':
          offset = 197;
          break;
        case '³':
          offset = 33;
          break;
        case '´':
          offset = 74;
          break;
        case 'µ':
          offset = 214;
          break;
        case '¶':
          offset = 208;
          break;
        case '·':
          offset = 25;
          break;
        case '¸':
          offset = 198;
          break;
        case '¹':
          offset = 47;
          break;
        case 'º':
          offset = 78;
          break;
        case '»':
          offset = 193;
          break;
        case '¼':
          offset = 158;
          break;
        case '½':
          offset = 187;
          break;
        case '¾':
          offset = 186;
          break;
        case '¿':
          offset = 26;
          break;
        case 'À':
          offset = 235;
          break;
        case 'Á':
          offset = 154;
          break;
        case 'Â':
          offset = 151;
          break;
        case 'Ã':
          offset = 169;
          break;
        case 'Ä':
          offset = 107;
          break;
        case 'Å':
          offset = 221;
          break;
        case 'Æ':
          offset = 115;
          break;
        case 'Ç':
          offset = 72;
          break;
        case 'È':
          offset = 254;
          break;
        case 'É':
          offset = 185;
          break;
        case 'Ê':
          offset = 243;
          break;
        case 'Ë':
          offset = 15;
          break;
        case 'Ì':
          offset = 120;
          break;
        case 'Í':
          offset = 9;
          break;
        case 'Î':
          offset = 231;
          break;
        case 'Ï':
          offset = 61;
          break;
        case 'Ð':
          offset = 13;
          break;
        case 'Ñ':
          offset = 87;
          break;
        case 'Ò':
          offset = 67;
          break;
        case 'Ó':
          offset = 252;
          break;
        case 'Ô':
          offset = 30;
          break;
        case 'Õ':
          offset = 167;
          break;
        case 'Ö':
          offset = 247;
          break;
        case '×':
          offset = 41;
          break;
        case 'Ø':
          offset = 171;
          break;
        case 'Ù':
          offset = 65;
          break;
        case 'Ú':
          offset = 159;
          break;
        case 'Û':
          offset = 88;
          break;
        case 'Ü':
          offset = 250;
          break;
        case 'Ý':
          offset = 116;
          break;
        case 'Þ':
          offset = 251;
          break;
        case 'ß':
          offset = 114;
          break;
        case 'à':
          offset = 118;
          break;
        case 'á':
          offset = 77;
          break;
        case 'â':
          offset = 236;
          break;
        case 'ã':
          offset = 242;
          break;
        case 'ä':
          offset = 149;
          break;
        case 'å':
          offset = 68;
          break;
        case 'æ':
          offset = 55;
          break;
        case 'ç':
          offset = 52;
          break;
        case 'è':
          offset = 18;
          break;
        case 'é':
          offset = 50;
          break;
        case 'ê':
          offset = 109;
          break;
        case 'ë':
          offset = 168;
          break;
        case 'ì':
          offset = 59;
          break;
        case 'í':
          offset = 220;
          break;
        case 'î':
          offset = 241;
          break;
        case 'ï':
          offset = 79;
          break;
        case 'ð':
          offset = 195;
          break;
        case 'ñ':
          offset = 97;
          break;
        case 'ò':
          offset = 138;
          break;
        case 'ó':
          offset = 31;
          break;
        case 'ô':
          offset = 181;
          break;
        case 'õ':
          offset = 53;
          break;
        case 'ö':
          offset = 37;
          break;
        case '÷':
          offset = 134;
          break;
        case 'ø':
          offset = 108;
          break;
        case 'ù':
          offset = 224;
          break;
        case 'ú':
          offset = 130;
          break;
        case 'û':
          offset = 125;
          break;
        case 'ü':
          offset = 201;
          break;
        case 'ý':
          offset = 137;
          break;
        case 'þ':
          offset = 234;
          break;
        default:
          offset = 60;
      }

      int mixed = keyVar ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char)(chars[n] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char)(chars[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }
}
