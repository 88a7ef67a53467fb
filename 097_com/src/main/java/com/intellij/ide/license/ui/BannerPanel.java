package com.intellij.ide.license.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.consent2.PluginEntry;
import com.intellij.ide.aiLicense.ActionGroupItem;
import com.intellij.ide.aiLicense.ActionItem;
import com.intellij.ide.aiLicense.ExperimentTask;
import com.intellij.ide.aiLicense.StackGuard;
import com.intellij.ide.license.runtime.ReflectionHelper;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class BannerPanel<T extends ExperimentTask> extends BasePanel<T> {
  @NlsContexts.DialogTitle
  private final @Nullable String title;
  private JLabel label;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '\u0005';
    int key = 22;
    int position = -1;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      // the first character is decoded before the length is checked
      do {
        int round = switch (index % 7) {
          case 0 -> 29;
          case 1 -> 7;
          case 2 -> 94;
          case 3 -> 111;
          case 4 -> 15;
          case 5 -> 38;
          default -> 125;
        };
        chars[index] = (char) (chars[index] ^ (key ^ round));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += partLength;
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = ""
          .length();
      partLength = '\u0006';
      position = -1;
      key = 63;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  BannerPanel(long key, @NotNull ExperimentTask step) {
    this(checkTask(step, 0), null, (key ^ 0x4881e2a00d15L) >>> 16, (short) ((key ^ 0x4881e2a00d15L) << 48 >>> 48));
  }

  BannerPanel(@NotNull ExperimentTask step, @NlsContexts.DialogTitle @Nullable String title, long key, short shift) {
    super(checkTask(step, 1), (key << 16 | (long) shift << 48 >>> 48) ^ 0x307d4aeed6a6L);
    this.title = title;
    setLayout(new BorderLayout());
  }

  private static ExperimentTask checkTask(ExperimentTask step, int mode) {
    if (step == null) {
      throwFormattedError(mode);
    }
    return step;
  }

  @NotNull
  static JBFont createFont(long key, short shift) {
    try {
      long reportKey = key << 16 | (long) shift << 48 >>> 48;
      JBFont font = JBFont.regular().biggerOn(7.0F).asBold();
      if (font == null) {
        call(ReflectionHelper.method(-5265381662364972678L, reportKey), null, ReflectionHelper.args(2));
      }
      return font;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void setLabelVisible(boolean show, long key) {
    try {
      JLabel header = (JLabel) ReflectionHelper.field(7612208495534724802L, key).get(this);
      header.setVisible(show && ((JLabel) ReflectionHelper.field(7612208495534724802L, key).get(this)).getText() != null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  final void layoutContent(long key) {
    try {
      long headerKey = key ^ 0x712ff3173965L;
      long contentKey = key ^ 0x69f22d567bafL;
      long bannerKey = key ^ 0x339333475049L;
      Object header = call(ReflectionHelper.method(6021917585488266275L, key), this, ReflectionHelper.args(headerKey));
      ReflectionHelper.field(6022403365136166130L, key).set(this, header);
      add((JLabel) ReflectionHelper.field(6022403365136166130L, key).get(this),
          decryptString(1623301950 + (char) -5410, -1623433020 - -(char) -8738, (int) key));
      JPanel myDescriptionPanel = (JPanel) call(ReflectionHelper.method(6021997341454394345L, key), this,
          ReflectionHelper.args(contentKey));
      add(myDescriptionPanel, decryptString(1623301950 + (char) -5409, -1623301950 + -(char) -4067, (int) key));
      JPanel bannerPanel = (JPanel) call(ReflectionHelper.method(6022069078550038935L, key), this,
          ReflectionHelper.args(bannerKey, myDescriptionPanel));
      if (bannerPanel != null) {
        add(bannerPanel, decryptString(1623301950 + (char) -5408, -1623301950 + -(char) -3878, (int) key));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  JLabel createHeaderLabel(long key) {
    try {
      long fontKey = key ^ 0x61906c46dc19L;
      long fontSeed = fontKey >>> 16;
      int fontShift = (int) (fontKey << 48 >>> 48);
      long insetKey = key ^ 0x609ebdabcd2aL;
      JLabel label = new JLabel((String) ReflectionHelper.field(7707620027017666078L, key).get(this));
      label.setFont((JBFont) call(ReflectionHelper.method(7898224418047063328L, key), null,
          ReflectionHelper.args(fontSeed, (short) fontShift)));
      int leftInset = (Integer) call(ReflectionHelper.method(7791579598218374507L, key), this, ReflectionHelper.args(insetKey));
      label.setBorder(JBUI.Borders.empty(24, leftInset, 20, 0));
      // hidden until setLabelVisible is called
      label.setVisible(false);
      return label;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  abstract JPanel createContentPanel(long key);

  protected boolean isBannerEnabled() {
    return false;
  }

  @Nullable
  JPanel createBannerPanel(long key, @Nullable JPanel parent) {
    try {
      long containerKey = key ^ 0x7ad05cdb9afcL;
      long containerSeed = containerKey >>> 16;
      int containerShift = (int) (containerKey << 48 >>> 48);
      long listenerKey = key ^ 0x108497f60bb4L;
      JBPanel banner = (JBPanel) call(ReflectionHelper.method(374126364086069220L, key), null,
          ReflectionHelper.args(containerSeed, (short) containerShift));
      Object store = ReflectionHelper.field(374077787244201202L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(371780696915266379L, key).get(null),
          ReflectionHelper.field(385526895651967908L, key).get(null), listenerKey,
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 51469936089289L;
              long setupKey = lambdaKey ^ 0x527a9605c205L;
              ActionGroupItem first = (ActionGroupItem) pair.first;
              ActionGroupItem second = (ActionGroupItem) pair.second;
              if (first != null) {
                call(ReflectionHelper.method(-2522766295905334522L, lambdaKey), this,
                    ReflectionHelper.args(first, setupKey, banner, parent,
                        ReflectionHelper.field(-2734277573558102930L, lambdaKey).get(null),
                        EditorNotificationPanel.Status.Error));
                return;
              }
              if (second != null) {
                call(ReflectionHelper.method(-2522766295905334522L, lambdaKey), this,
                    ReflectionHelper.args(second, setupKey, banner, parent,
                        ReflectionHelper.field(-2703115040876524415L, lambdaKey).get(null),
                        EditorNotificationPanel.Status.Info));
                return;
              }
              call(ReflectionHelper.method(-2522766295905334522L, lambdaKey), this,
                  ReflectionHelper.args(null, setupKey, banner, parent, null, null));
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      call(ReflectionHelper.method(373964945376953700L, key), store, listenerArgs);
      banner.setBorder(JBUI.Borders.empty(1));
      return banner;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void setupBanner(@NlsSafe @Nullable ActionGroupItem action,
                           long key,
                           @NotNull JPanel banner,
                           @Nullable JComponent parent,
                           @Nullable StackGuard value,
                           @Nullable EditorNotificationPanel.Status status) {
    try {
      long gapKey = key ^ 0x41c280c5b926L;
      long bannerKey = key ^ 0x308159ed806aL;
      if (banner == null) {
        call(ReflectionHelper.method(2231775001764815215L, key), null, ReflectionHelper.args(4));
      }
      banner.removeAll();
      GroupLayout bannerLayout = new GroupLayout(banner);
      banner.setLayout(bannerLayout);
      GroupLayout.SequentialGroup horizontalGroup = bannerLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = bannerLayout.createSequentialGroup();
      bannerLayout.setHorizontalGroup(horizontalGroup);
      bannerLayout.setVerticalGroup(verticalGroup);
      int gap = (Boolean) call(ReflectionHelper.method(2231706207449058796L, key), this, ReflectionHelper.noArgs())
          ? 0
          : (Integer) call(ReflectionHelper.method(1742155287039760743L, key), this, ReflectionHelper.args(gapKey));
      if (parent != null) {
        parent.setBorder(JBUI.Borders.empty(0, gap));
      }

      if (action != null && value != null && status != null) {
        int textWidth = switch (((int[]) ReflectionHelper.field(2231935520795476421L, key).get(null))[
            ((LicenseSettings) ReflectionHelper.field(1734323706388022662L, key).get(this)).ordinal()]) {
          case 1 -> 450;
          case 2 -> 320;
          default -> throw new MatchException(null, null);
        };
        int bannerWidth = switch (((int[]) ReflectionHelper.field(2231935520795476421L, key).get(null))[
            ((LicenseSettings) ReflectionHelper.field(1734323706388022662L, key).get(this)).ordinal()]) {
          case 1 -> 660;
          case 2 -> 480;
          default -> throw new MatchException(null, null);
        };
        int scaled = JBUI.scale(bannerWidth);
        String text = (String) call(ReflectionHelper.method(2231860749747318748L, key), action, ReflectionHelper.noArgs());
        String html = HtmlChunk.raw(text)
            .wrapWith(HtmlChunk.div(decryptString(-1363390140 + -(char) -30258, 1363390140 + (char) -16870, (int) key)
                + textWidth + decryptString(-1363390140 + -(char) -30253, 1363390140 + (char) -13738, (int) key)))
            .wrapWith(HtmlChunk.html())
            .toString();

        InlineBanner inlineBanner = new NotificationBanner(this, html, status);
        ActionItem[] actions = (ActionItem[]) call(ReflectionHelper.method(2232026907332694168L, key), action,
            ReflectionHelper.noArgs());

        for (ActionItem item : actions) {
          String actionText = (String) call(ReflectionHelper.method(2231969935554982044L, key), item, ReflectionHelper.noArgs());
          inlineBanner.addAction(actionText, () -> {
            try {
              long lambdaKey = 29813841949200L;
              long lookupKey = lambdaKey ^ 0x6c4e20945b98L;
              Object handler = call(ReflectionHelper.method(8512982994707009825L, lambdaKey), item, ReflectionHelper.noArgs());
              Object owner = ReflectionHelper.field(8128145806181101838L, lambdaKey).get(this);
              Object entry = call(ReflectionHelper.method(8122780479871938539L, lambdaKey), owner,
                  ReflectionHelper.args(lookupKey, ReflectionHelper.field(8123094201870286676L, lambdaKey).get(null)));
              call(ReflectionHelper.method(8352561475520651316L, lambdaKey), handler, ReflectionHelper.args((PluginEntry) entry));
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        call(ReflectionHelper.method(1734808679924247883L, key), null, ReflectionHelper.args(inlineBanner, bannerKey));

        boolean closable = (Boolean) call(ReflectionHelper.method(2232195100034903233L, key), action, ReflectionHelper.noArgs());
        if (closable) {
          inlineBanner.setCloseAction(() -> {
            try {
              long lambdaKey = 133335153269290L;
              long closeKey = lambdaKey ^ 0x77a20b228400L;
              Object owner = ReflectionHelper.field(6410482449427880244L, lambdaKey).get(this);
              call(ReflectionHelper.method(6379277912361810242L, lambdaKey), owner, ReflectionHelper.args(value, null, closeKey));
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        inlineBanner.showCloseButton(closable);
        horizontalGroup.addComponent(inlineBanner, scaled, scaled, scaled);
        verticalGroup.addComponent(inlineBanner);

        if (parent != null
            && (Boolean) call(ReflectionHelper.method(2232134466260989030L, key), this, ReflectionHelper.noArgs())) {
          parent.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(banner.getHeight(), gap, 0, gap),
              new Insets(0, 0, 0, 0))));
        }

        if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
          AccessibleAnnouncerUtil.announce(inlineBanner,
              IdeBundle.message(decryptString(-1363390140 + -(char) -30252, -1363390140 + -(char) -16535, (int) key),
                  new Object[0])
                  + decryptString(-1363390140 + -(char) -30255, -1363390140 + -(char) -29662, (int) key)
                  + text, false);
        }
      }

      revalidate();
      repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwFormattedError(int phase) {
    long key = 26351028118770L;
    String errorMessage;
    switch (phase) {
      case 2:
      case 3:
        errorMessage = decryptString(-1403759700 - -9623, -1403759700 - -6475, (int) key);
        break;
      default:
        errorMessage = decryptString(-1403759700 - -9632, -1403759700 - 15620, (int) key);
    }

    int formalParamCount;
    switch (phase) {
      case 2:
      case 3:
        formalParamCount = 2;
        break;
      default:
        formalParamCount = 3;
    }

    Object[] params = new Object[formalParamCount];
    switch (phase) {
      case 2:
      case 3:
        params[0] = decryptString(-1403759700 - -9621, -1403759700 - 13131, (int) key);
        break;
      case 4:
        params[0] = decryptString(-1403759700 - -9620, -1403759700 - -6647, (int) key);
        break;
      default:
        params[0] = decryptString(-1403759700 - -9622, -1403759700 - -9775, (int) key);
    }

    switch (phase) {
      case 2:
        params[1] = decryptString(-1403759700 - -9626, 1403759700 - 6785, (int) key);
        break;
      case 3:
        params[1] = decryptString(-1403759700 - -9625, -1403759700 - -938, (int) key);
        break;
      default:
        params[1] = decryptString(-1403759700 - -9627, 1403759700 + 13878, (int) key);
    }

    switch (phase) {
      case 2:
      case 3:
        break;
      case 4:
        params[2] = decryptString(-1403759700 - -9647, -1403759700 - 7984, (int) key);
        break;
      default:
        params[2] = decryptString(-1403759700 - -9624, -1403759700 - 11201, (int) key);
    }

    String formattedError = String.format(errorMessage, params);
    switch (phase) {
      case 2:
      case 3:
        throw new IllegalStateException(formattedError);
      default:
        throw new IllegalArgumentException(formattedError);
    }
  }

  private static String decryptString(int index, int seed, int stringIndex) {
    int slot = (index ^ stringIndex ^ 0xffffddb9) & 0xffff;

    if (decodedStrings[slot] == null) {
      char[] characters = encodedStrings[slot].toCharArray();
      int baseKey = getKey(characters[0] & 0xff);

      int mixed = seed ^ stringIndex;
      int evenKey = (mixed & 0xff) - baseKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - baseKey;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int j = 0; j < characters.length; j++) {
        if (j % 2 == 0) {
          characters[j] = (char) (characters[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ characters[j]) & 0xff;
        } else {
          characters[j] = (char) (characters[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ characters[j]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(characters).intern();
    }
    return decodedStrings[slot];
  }

  private static int getKey(int firstChar) {
    return switch (firstChar) {
      case 0 -> 41;
      case 1 -> 26;
      case 2 -> 49;
      case 3 -> 53;
      case 4 -> 247;
      case 5 -> 142;
      case 6 -> 166;
      case 7 -> 206;
      case 8 -> 113;
      case 9 -> 211;
      case 10 -> 67;
      case 11 -> 245;
      case 12 -> 138;
      case 13 -> 9;
      case 14 -> 76;
      case 15 -> 146;
      case 16 -> 75;
      case 17 -> 77;
      case 18 -> 220;
      case 19 -> 33;
      case 20 -> 203;
      case 21 -> 232;
      case 22 -> 234;
      case 23 -> 79;
      case 24 -> 122;
      case 25 -> 235;
      case 26 -> 40;
      case 27 -> 5;
      case 28 -> 8;
      case 29 -> 168;
      case 30 -> 108;
      case 31 -> 95;
      case 32 -> 155;
      case 33 -> 116;
      case 34 -> 88;
      case 35 -> 91;
      case 36 -> 73;
      case 37 -> 94;
      case 38 -> 158;
      case 39 -> 103;
      case 40 -> 238;
      case 41 -> 248;
      case 42 -> 189;
      case 43 -> 226;
      case 44 -> 14;
      case 45 -> 115;
      case 46 -> 194;
      case 47 -> 187;
      case 48 -> 216;
      case 49 -> 186;
      case 50 -> 2;
      case 51 -> 136;
      case 52 -> 20;
      case 53 -> 28;
      case 54 -> 130;
      case 55 -> 144;
      case 56 -> 117;
      case 57 -> 35;
      case 58 -> 148;
      case 59 -> 141;
      case 60 -> 181;
      case 61 -> 208;
      case 62 -> 105;
      case 63 -> 112;
      case 64 -> 176;
      case 65 -> 253;
      case 66 -> 87;
      case 67 -> 132;
      case 68 -> 188;
      case 69 -> 215;
      case 70 -> 239;
      case 71 -> 205;
      case 72 -> 39;
      case 73 -> 1;
      case 74 -> 114;
      case 75 -> 219;
      case 76 -> 192;
      case 77 -> 255;
      case 78 -> 190;
      case 79 -> 222;
      case 80 -> 184;
      case 81 -> 109;
      case 82 -> 89;
      case 83 -> 145;
      case 84 -> 223;
      case 85 -> 131;
      case 86 -> 150;
      case 87 -> 69;
      case 88 -> 231;
      case 89 -> 29;
      case 90 -> 165;
      case 91 -> 58;
      case 92 -> 200;
      case 93 -> 127;
      case 94 -> 111;
      case 95 -> 251;
      case 96 -> 209;
      case 97 -> 97;
      case 98 -> 139;
      case 99 -> 224;
      case 100 -> 157;
      case 101 -> 177;
      case 102 -> 236;
      case 103 -> 210;
      case 104 -> 193;
      case 105 -> 159;
      case 106 -> 213;
      case 107 -> 43;
      case 108 -> 162;
      case 109 -> 178;
      case 110 -> 110;
      case 111 -> 240;
      case 112 -> 65;
      case 113 -> 59;
      case 114 -> 237;
      case 115 -> 0;
      case 116 -> 54;
      case 117 -> 72;
      case 118 -> 34;
      case 119 -> 64;
      case 120 -> 51;
      case 121 -> 151;
      case 122 -> 121;
      case 123 -> 202;
      case 124 -> 170;
      case 125 -> 13;
      case 126 -> 27;
      case 127 -> 37;
      case 128 -> 30;
      case 129 -> 45;
      case 130 -> 24;
      case 131 -> 164;
      case 132 -> 93;
      case 133 -> 212;
      case 134 -> 82;
      case 135 -> 171;
      case 136 -> 233;
      case 137 -> 107;
      case 138 -> 86;
      case 139 -> 81;
      case 140 -> 68;
      case 141 -> 74;
      case 142 -> 249;
      case 143 -> 22;
      case 144 -> 156;
      case 145 -> 183;
      case 146 -> 207;
      case 147 -> 102;
      case 148 -> 221;
      case 149 -> 12;
      case 150 -> 55;
      case 151 -> 134;
      case 152 -> 104;
      case 153 -> 225;
      case 154 -> 18;
      case 155 -> 84;
      case 156 -> 180;
      case 157 -> 119;
      case 158 -> 174;
      case 159 -> 143;
      case 160 -> 25;
      case 161 -> 161;
      case 162 -> 175;
      case 163 -> 70;
      case 164 -> 118;
      case 165 -> 60;
      case 166 -> 15;
      case 167 -> 163;
      case 168 -> 6;
      case 169 -> 179;
      case 170 -> 38;
      case 171 -> 4;
      case 172 -> 227;
      case 173 -> 42;
      case 174 -> 78;
      case 175 -> 32;
      case 176 -> 36;
      case 177 -> 100;
      case 178 -> 63;
      case 179 -> 3;
      case 180 -> 120;
      case 181 -> 96;
      case 182 -> 250;
      case 183 -> 83;
      case 184 -> 149;
      case 185 -> 153;
      case 186 -> 191;
      case 187 -> 48;
      case 188 -> 254;
      case 189 -> 101;
      case 190 -> 47;
      case 191 -> 242;
      case 192 -> 99;
      case 193 -> 11;
      case 194 -> 50;
      case 195 -> 160;
      case 196 -> 196;
      case 197 -> 214;
      case 198 -> 228;
      case 199 -> 199;
      case 200 -> 71;
      case 201 -> 140;
      case 202 -> 172;
      case 203 -> 124;
      case 204 -> 230;
      case 205 -> 185;
      case 206 -> 31;
      case 207 -> 167;
      case 208 -> 229;
      case 209 -> 241;
      case 210 -> 80;
      case 211 -> 125;
      case 212 -> 19;
      case 213 -> 137;
      case 214 -> 246;
      case 215 -> 133;
      case 216 -> 44;
      case 217 -> 57;
      case 218 -> 128;
      case 219 -> 123;
      case 220 -> 85;
      case 221 -> 106;
      case 222 -> 56;
      case 223 -> 92;
      case 224 -> 197;
      case 225 -> 195;
      case 226 -> 16;
      case 227 -> 169;
      case 228 -> 198;
      case 229 -> 129;
      case 230 -> 135;
      case 231 -> 173;
      case 232 -> 90;
      case 233 -> 243;
      case 234 -> 244;
      case 235 -> 21;
      case 236 -> 62;
      case 237 -> 98;
      case 238 -> 152;
      case 239 -> 7;
      case 240 -> 61;
      case 241 -> 10;
      case 242 -> 217;
      case 243 -> 23;
      case 244 -> 252;
      case 245 -> 182;
      case 246 -> 17;
      case 247 -> 126;
      case 248 -> 147;
      case 249 -> 154;
      case 250 -> 46;
      case 251 -> 218;
      case 252 -> 66;
      case 253 -> 204;
      case 254 -> 52;
      default -> 201;
    };
  }

  // Invokes a reflectively resolved method, unwrapping the exception thrown by the target.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
