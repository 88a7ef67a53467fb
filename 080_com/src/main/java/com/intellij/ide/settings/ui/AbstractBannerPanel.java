package com.intellij.ide.settings.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ActionResult;
import com.intellij.ide.consent2.BannerType;
import com.intellij.ide.license.ai.ActionButtonModel;
import com.intellij.ide.license.ai.BridgeArgument;
import com.intellij.ide.license.ai.BridgeTarget;
import com.intellij.ide.license.ai.DialogAction;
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

abstract class AbstractBannerPanel<T extends BridgeTarget> extends LicensePanelBase<T> {
  @NlsContexts.DialogTitle
  private final @Nullable String title;
  private JLabel titleLabel;

  AbstractBannerPanel(int keyHi, short keyMid, short keyLo, @NotNull BridgeTarget target) {
    this(target, null, ((long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48) ^ 0x57b5b4ebecfbL);
  }

  AbstractBannerPanel(@NotNull BridgeTarget target, @NlsContexts.DialogTitle @Nullable String title, long key) {
    super(target, key ^ 0xf0f5347046dL);
    this.title = title;

    setLayout(new BorderLayout());
  }

  @NotNull
  static JBFont createTitleFont(long key) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  void updateLabelVisibility(long key, boolean visible) {
    titleLabel.setVisible(visible && titleLabel.getText() != null);
  }

  @Override
  final void buildLayout(long key) {
    long titleKey = key ^ 0x65e8912a74a7L;
    long contentKey = key ^ 0x644e745ebf6dL;
    long bannerKey = key ^ 0x54170e0829bdL;

    titleLabel = createTitleLabel((int) (titleKey >>> 32), (short) (titleKey << 32 >>> 48), (short) (titleKey << 48 >>> 48));
    add(titleLabel, decodeString(-1345564620 - -4625, 1345564620 - 1083, (int) key));

    JPanel contentPanel = createContentPanel(contentKey);
    add(contentPanel, decodeString(-1345564620 - -4624, 1345564620 - 8444, (int) key));

    JPanel bannerPanel = createBannerPanel(contentPanel, bannerKey);
    if (bannerPanel != null) {
      add(bannerPanel, decodeString(-1345564620 - -4627, -1345564620 - -4129, (int) key));
    }
  }

  @NotNull
  JLabel createTitleLabel(int keyHi, short keyMid, short keyLo) {
    try {
      long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
      long fontKey = key ^ 0x10a3e89c13afL;
      long paddingKey = key ^ 0x78a624a0518bL;

      JLabel label = new JLabel(title);
      label.setFont(createTitleFont(fontKey));
      int leftPadding = (Integer) call(this,
          ReflectionHelper.args((int) (paddingKey >>> 32), (short) (paddingKey << 32 >>> 48), (short) (paddingKey << 48 >>> 48)),
          -4844838886875235227L, key);
      label.setBorder(JBUI.Borders.empty(24, leftPadding, 20, 0));
      // shown later through updateLabelVisibility
      label.setVisible(false);
      return label;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  abstract JPanel createContentPanel(long key);

  protected boolean shouldShowCloseButton() {
    return false;
  }

  @Nullable
  JPanel createBannerPanel(@Nullable JPanel contentPanel, long key) {
    try {
      long containerKey = key ^ 0x2a925401f431L;
      long subscribeKey = key ^ 0x7d70ed39992fL;

      JBPanel panel = (JBPanel) call(null, ReflectionHelper.args(containerKey), -2169120845599163761L, key);
      Object source = ReflectionHelper.field(-2169250391776177095L, key).get(this);
      Object[] subscribeArgs = ReflectionHelper.args(subscribeKey,
          ReflectionHelper.field(-2162498879274645039L, key).get(null),
          ReflectionHelper.field(-2194337946669444489L, key).get(null),
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 10188350654021L;
              long bannerKey = lambdaKey ^ 0x52e58c17e016L;
              int keyHi = (int) (bannerKey >>> 32);
              short keyMid = (short) (bannerKey << 32 >>> 48);
              short keyLo = (short) (bannerKey << 48 >>> 48);

              // Banner for license errors
              ActionButtonModel errorModel = (ActionButtonModel) pair.first;
              // Banner for informational messages
              ActionButtonModel infoModel = (ActionButtonModel) pair.second;

              if (errorModel != null) {
                addNotificationBanner(errorModel, panel, contentPanel,
                    (BridgeArgument) ReflectionHelper.field(-8898738293167231827L, lambdaKey).get(null),
                    EditorNotificationPanel.Status.Error, keyHi, keyMid, keyLo);
              } else if (infoModel != null) {
                addNotificationBanner(infoModel, panel, contentPanel,
                    (BridgeArgument) ReflectionHelper.field(-8867531238799968501L, lambdaKey).get(null),
                    EditorNotificationPanel.Status.Info, keyHi, keyMid, keyLo);
              } else {
                addNotificationBanner(null, panel, contentPanel, null, null, keyHi, keyMid, keyLo);
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      call(source, subscribeArgs, -2169310141025865915L, key);

      panel.setBorder(JBUI.Borders.empty(1));
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void addNotificationBanner(@NlsSafe @Nullable ActionButtonModel model,
                                     @NotNull JPanel containerPanel,
                                     @Nullable JComponent contentPanel,
                                     @Nullable BridgeArgument argument,
                                     @Nullable EditorNotificationPanel.Status status,
                                     int keyHi, short keyMid, short keyLo) {
    try {
      long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
      long paddingKey = key ^ 0xdad40ab89fbL;
      long styleKey = key ^ 0x340d51cf040cL;

      containerPanel.removeAll();
      GroupLayout layout = new GroupLayout(containerPanel);
      containerPanel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      int leftPadding;
      if ((Boolean) call(this, ReflectionHelper.noArgs(), 7090676645401678233L, key)) {
        leftPadding = 0;
      } else {
        leftPadding = (Integer) call(this,
            ReflectionHelper.args((int) (paddingKey >>> 32), (short) (paddingKey << 32 >>> 48), (short) (paddingKey << 48 >>> 48)),
            7256382813044646933L, key);
      }

      if (contentPanel != null) {
        contentPanel.setBorder(JBUI.Borders.empty(0, leftPadding));
      }

      if (model != null && argument != null && status != null) {
        int textWidth = switch (((int[]) ReflectionHelper.field(7090892490821984055L, key).get(null))
            [((BannerType) ReflectionHelper.field(7245753020595906752L, key).get(this)).ordinal()]) {
          case 1 -> 450;
          case 2 -> 320;
          default -> throw new MatchException(null, null);
        };
        int bannerWidth = JBUI.scale(switch (((int[]) ReflectionHelper.field(7090892490821984055L, key).get(null))
            [((BannerType) ReflectionHelper.field(7245753020595906752L, key).get(this)).ordinal()]) {
          case 1 -> 660;
          case 2 -> 480;
          default -> throw new MatchException(null, null);
        });

        String text = (String) call(model, ReflectionHelper.noArgs(), 7090829483050690195L, key);
        String html = HtmlChunk.raw(text)
            .wrapWith(HtmlChunk.div(decodeString(1525523730 + 10623, 1525523730 + 1641, (int) key) + textWidth
                + decodeString(1525523730 + 10628, 1525523730 + 6029, (int) key)))
            .wrapWith(HtmlChunk.html())
            .toString();

        InlineBanner banner = new NotificationBanner(this, html, status);

        DialogAction[] actions = (DialogAction[]) call(model, ReflectionHelper.noArgs(), 7090443113246110198L, key);
        for (DialogAction action : actions) {
          String label = (String) call(action, ReflectionHelper.noArgs(), 7090403313349471732L, key);
          banner.addAction(label, () -> {
            try {
              long actionKey = 1632826027782L;
              long resultKey = actionKey ^ 0x1720ecb0720eL;
              Object handler = call(action, ReflectionHelper.noArgs(), -1498089826271902216L, actionKey);
              Object source = ReflectionHelper.field(-1307635527436609530L, actionKey).get(this);
              Object result = call(source,
                  ReflectionHelper.args(ReflectionHelper.field(-1320499932228902190L, actionKey).get(null), resultKey),
                  -1319732802457770965L, actionKey);
              call(handler, ReflectionHelper.args((ActionResult) result), -1226037653239786112L, actionKey);
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }

        call(null, ReflectionHelper.args(banner, styleKey), 7245727789762391379L, key);

        boolean closable = (Boolean) call(model, ReflectionHelper.noArgs(), 7090580835477971693L, key);
        if (closable) {
          banner.setCloseAction(() -> {
            try {
              long closeKey = 118696034556285L;
              long dismissKey = closeKey ^ 0x2ea3dbf23df4L;
              Object target = ReflectionHelper.field(-2620757560741859715L, closeKey).get(this);
              call(target, ReflectionHelper.args(dismissKey, argument, null), -2607540640483578047L, closeKey);
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        banner.showCloseButton(closable);

        horizontalGroup.addComponent(banner, bannerWidth, bannerWidth, bannerWidth);
        verticalGroup.addComponent(banner);

        if (contentPanel != null && (Boolean) call(this, ReflectionHelper.noArgs(), 7090504358901211402L, key)) {
          // keep the content below the banner
          contentPanel.setBorder(JBUI.Borders.empty(JBInsets.create(
              () -> new Insets(containerPanel.getHeight(), leftPadding, 0, leftPadding), new Insets(0, 0, 0, 0))));
        }

        if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
          String announcement = IdeBundle.message(decodeString(1525523730 + 10629, -1525523730 - 14701, (int) key))
              + decodeString(1525523730 + 10626, -1525523730 - 8828, (int) key) + text;
          AccessibleAnnouncerUtil.announce(banner, announcement, false);
        }
      }

      revalidate();
      repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Members of other classes are looked up at runtime by id and key
  private static Object call(Object target, Object[] args, long id, long key) throws Throwable {
    Method method = ReflectionHelper.method(id, key);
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

  private static String decodeString(int slotCode, int mixCode, int key) {
    int slot = (slotCode ^ key ^ 0xffffa8c1) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed = switch (chars[0] & 0xFF) {
        case 0 -> 128;
        case 1 -> 76;
        case 2 -> 161;
        case 3 -> 36;
        case 4 -> 91;
        case 5 -> 248;
        case 6 -> 238;
        case 7 -> 54;
        case 8 -> 44;
        case 9 -> 32;
        case 10 -> 231;
        case 11 -> 188;
        case 12 -> 119;
        case 13 -> 79;
        case 14 -> 68;
        case 15 -> 139;
        case 16 -> 53;
        case 17 -> 172;
        case 18 -> 96;
        case 19 -> 31;
        case 20 -> 136;
        case 21 -> 124;
        case 22 -> 171;
        case 23 -> 122;
        case 24 -> 254;
        case 25 -> 243;
        case 26 -> 147;
        case 27 -> 107;
        case 28 -> 92;
        case 29 -> 251;
        case 30 -> 207;
        case 31 -> 213;
        case 32 -> 126;
        case 33 -> 47;
        case 34 -> 181;
        case 35 -> 210;
        case 36 -> 193;
        case 37 -> 14;
        case 38 -> 174;
        case 39 -> 134;
        case 40 -> 16;
        case 41 -> 195;
        case 42 -> 65;
        case 43 -> 129;
        case 44 -> 252;
        case 45 -> 45;
        case 46 -> 180;
        case 47 -> 167;
        case 48 -> 148;
        case 49 -> 102;
        case 50 -> 198;
        case 51 -> 133;
        case 52 -> 123;
        case 53 -> 94;
        case 54 -> 87;
        case 55 -> 232;
        case 56 -> 15;
        case 57 -> 255;
        case 58 -> 57;
        case 59 -> 108;
        case 60 -> 95;
        case 61 -> 239;
        case 62 -> 222;
        case 63 -> 178;
        case 64 -> 7;
        case 65 -> 85;
        case 66 -> 201;
        case 67 -> 60;
        case 68 -> 138;
        case 69 -> 230;
        case 70 -> 130;
        case 71 -> 247;
        case 72 -> 111;
        case 73 -> 190;
        case 74 -> 184;
        case 75 -> 140;
        case 76 -> 61;
        case 77 -> 173;
        case 78 -> 9;
        case 79 -> 27;
        case 80 -> 241;
        case 81 -> 70;
        case 82 -> 5;
        case 83 -> 88;
        case 84 -> 149;
        case 85 -> 186;
        case 86 -> 223;
        case 87 -> 50;
        case 88 -> 242;
        case 89 -> 170;
        case 90 -> 26;
        case 91 -> 12;
        case 92 -> 117;
        case 93 -> 226;
        case 94 -> 189;
        case 95 -> 168;
        case 96 -> 74;
        case 97 -> 3;
        case 98 -> 99;
        case 99 -> 151;
        case 100 -> 116;
        case 101 -> 56;
        case 102 -> 224;
        case 103 -> 33;
        case 104 -> 23;
        case 105 -> 203;
        case 106 -> 221;
        case 107 -> 83;
        case 108 -> 212;
        case 109 -> 100;
        case 110 -> 11;
        case 111 -> 121;
        case 112 -> 6;
        case 113 -> 110;
        case 114 -> 10;
        case 115 -> 146;
        case 116 -> 166;
        case 117 -> 162;
        case 118 -> 112;
        case 119 -> 93;
        case 120 -> 159;
        case 121 -> 145;
        case 122 -> 218;
        case 123 -> 109;
        case 124 -> 214;
        case 125 -> 38;
        case 126 -> 17;
        case 127 -> 0;
        case 128 -> 4;
        case 129 -> 240;
        case 130 -> 228;
        case 131 -> 150;
        case 132 -> 135;
        case 133 -> 69;
        case 134 -> 25;
        case 135 -> 179;
        case 136 -> 51;
        case 137 -> 21;
        case 138 -> 220;
        case 139 -> 153;
        case 140 -> 113;
        case 141 -> 28;
        case 142 -> 253;
        case 143 -> 80;
        case 144 -> 196;
        case 145 -> 89;
        case 146 -> 205;
        case 147 -> 143;
        case 148 -> 237;
        case 149 -> 86;
        case 150 -> 127;
        case 151 -> 183;
        case 152 -> 82;
        case 153 -> 63;
        case 154 -> 215;
        case 155 -> 244;
        case 156 -> 164;
        case 157 -> 55;
        case 158 -> 41;
        case 159 -> 235;
        case 160 -> 177;
        case 161 -> 42;
        case 162 -> 142;
        case 163 -> 154;
        case 164 -> 2;
        case 165 -> 157;
        case 166 -> 229;
        case 167 -> 75;
        case 168 -> 208;
        case 169 -> 18;
        case 170 -> 236;
        case 171 -> 163;
        case 172 -> 120;
        case 173 -> 34;
        case 174 -> 103;
        case 175 -> 182;
        case 176 -> 169;
        case 177 -> 185;
        case 178 -> 225;
        case 179 -> 49;
        case 180 -> 158;
        case 181 -> 90;
        case 182 -> 78;
        case 183 -> 199;
        case 184 -> 152;
        case 185 -> 115;
        case 186 -> 118;
        case 187 -> 191;
        case 188 -> 52;
        case 189 -> 209;
        case 190 -> 234;
        case 191 -> 202;
        case 192 -> 105;
        case 193 -> 29;
        case 194 -> 211;
        case 195 -> 58;
        case 196 -> 77;
        case 197 -> 165;
        case 198 -> 219;
        case 199 -> 13;
        case 200 -> 84;
        case 201 -> 160;
        case 202 -> 20;
        case 203 -> 40;
        case 204 -> 187;
        case 205 -> 200;
        case 206 -> 137;
        case 207 -> 204;
        case 208 -> 22;
        case 209 -> 249;
        case 210 -> 66;
        case 211 -> 67;
        case 212 -> 30;
        case 213 -> 114;
        case 214 -> 71;
        case 215 -> 19;
        case 216 -> 104;
        case 217 -> 194;
        case 218 -> 246;
        case 219 -> 59;
        case 220 -> 37;
        case 221 -> 64;
        case 222 -> 8;
        case 223 -> 72;
        case 224 -> 125;
        case 225 -> 175;
        case 226 -> 46;
        case 227 -> 192;
        case 228 -> 43;
        case 229 -> 106;
        case 230 -> 155;
        case 231 -> 1;
        case 232 -> 24;
        case 233 -> 233;
        case 234 -> 73;
        case 235 -> 216;
        case 236 -> 62;
        case 237 -> 132;
        case 238 -> 245;
        case 239 -> 217;
        case 240 -> 81;
        case 241 -> 131;
        case 242 -> 141;
        case 243 -> 227;
        case 244 -> 39;
        case 245 -> 250;
        case 246 -> 176;
        case 247 -> 48;
        case 248 -> 197;
        case 249 -> 101;
        case 250 -> 35;
        case 251 -> 156;
        case 252 -> 97;
        case 253 -> 98;
        case 254 -> 144;
        default -> 206;
      };

      int mixed = mixCode ^ key;
      int evenKey = (mixed & 0xFF) - seed;
      if (evenKey < 0) { evenKey += 0x100; }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) { oddKey += 0x100; }

      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] ^= evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
        } else {
          chars[index] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
        }
      }

      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  // Each chunk is prefixed by its length; the first length is passed in
  private static int unpackStrings(String data, char firstLength, int key, String[] target, int offset) {
    int length = firstLength;
    int position = 0;
    while (true) {
      char[] chars = data.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 85;
          case 1 -> 9;
          case 2 -> 57;
          case 3 -> 40;
          case 4 -> 42;
          case 5 -> 121;
          default -> 55;
        };
        chars[index] ^= key ^ mask;
        index++;
      } while (index < chars.length);
      target[offset++] = new String(chars).intern();
      position += length;
      if (position >= data.length()) {
        return offset;
      }
      length = data.charAt(position);
      position++;
    }
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[17];
    int count = unpackStrings("", '\u0005', 66, strings, 0);
    unpackStrings("", '\u0006', 100, strings, count);
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

}
