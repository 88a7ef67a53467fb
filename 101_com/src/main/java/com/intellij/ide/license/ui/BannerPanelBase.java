package com.intellij.ide.license.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.license.dialog.DialogMode;
import com.intellij.ide.dialogs.NavigationTarget;
import com.intellij.ide.action.dialog.BannerAction;
import com.intellij.ide.license.dialog.model.BannerKind;
import com.intellij.ide.action.dialog.BannerMessage;
import com.intellij.ide.action.dialog.BannerModel;
import com.intellij.ide.licensing.ReflectionHelper;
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
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class BannerPanelBase<M extends BannerModel> extends ConsentStore<M> {
  private final @NlsContexts.DialogTitle @Nullable String title;
  private JLabel label;
  private static final String[] strings;
  private static final String[] decodedCache;

  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0005';
    int pos = -1;
    int key = 14;
    boolean secondPart = false;
    // Each chunk is prefixed by its length and xor-ed with the part key and a rotating mask.
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 21;
            break;
          case 1:
            mask = 127;
            break;
          case 2:
            mask = 100;
            break;
          case 3:
            mask = 84;
            break;
          case 4:
            mask = 54;
            break;
          case 5:
            mask = 110;
            break;
          default:
            mask = 103;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      pos = -1;
      key = 63;
      secondPart = true;
    }
    strings = decoded;
    decodedCache = new String[17];
  }

  BannerPanelBase(@NotNull M model, long seed) {
    this((short) ((seed ^ 0x16ef1d0ed43dL) >>> 48),
         (int) ((seed ^ 0x16ef1d0ed43dL) << 16 >>> 32),
         model,
         (short) ((seed ^ 0x16ef1d0ed43dL) << 48 >>> 48),
         null);
  }

  BannerPanelBase(short seedHigh, int seedMid, @NotNull M model, short seedLow,
                  @NlsContexts.DialogTitle @Nullable String title) {
    super((short) ((joinSeed(seedHigh, seedMid, seedLow) ^ 0x60474b56c955L) >>> 48),
          model,
          (int) ((joinSeed(seedHigh, seedMid, seedLow) ^ 0x60474b56c955L) << 16 >>> 32),
          (short) ((joinSeed(seedHigh, seedMid, seedLow) ^ 0x60474b56c955L) << 48 >>> 48));
    this.title = title;
    setLayout(new BorderLayout());
  }

  /** Joins the high, middle and low parts of a 48-bit seed. */
  private static long joinSeed(short high, int mid, short low) {
    return (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  static @NotNull JBFont createTitleFont(long seed) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  void updateLabelVisibility(short seedHigh, int seedMid, short seedLow, boolean visible) {
    label.setVisible(visible && label.getText() != null);
  }

  @Override
  final void buildUi(long seed) {
    long labelSeed = seed ^ 0xede875eaafdL;
    int labelHigh = (int) (labelSeed >>> 48);
    int labelMid = (int) (labelSeed << 16 >>> 32);
    int labelLow = (int) (labelSeed << 48 >>> 48);
    long contentSeed = seed ^ 0x5c772a9fa045L;
    long sectionSeed = seed ^ 0x3f1188f28938L;
    int sectionHigh = (int) (sectionSeed >>> 48);
    int sectionMid = (int) (sectionSeed << 16 >>> 32);
    int sectionLow = (int) (sectionSeed << 48 >>> 48);

    label = createLabel((short) labelHigh, labelMid, (short) labelLow);
    add(label, decode(543678360 + (char) -2361, -543678360 + -(char) -21800, (int) seed));

    JPanel content = createContent(contentSeed);
    add(content, decode(543678360 + (char) -2362, -543678360 + -(char) -21399, (int) seed));

    JPanel section = createSection((short) sectionHigh, content, sectionMid, (short) sectionLow);
    if (section != null) {
      add(section, decode(543678360 + (char) -2363, -543809430 - -(char) -164, (int) seed));
    }
  }

  @NotNull
  JLabel createLabel(short seedHigh, int seedMid, short seedLow) {
    long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
    long fontSeed = seed ^ 0x369d2b182379L;
    long insetSeed = seed ^ 0x4e3d0b2cff27L;
    JLabel titleLabel = new JLabel(title);
    titleLabel.setFont(createTitleFont(fontSeed));
    int inset = (Integer) invoke(ReflectionHelper.method(8225635282077054719L, seed), this,
                                 ReflectionHelper.args(insetSeed));
    titleLabel.setBorder(JBUI.Borders.empty(24, inset, 20, 0));
    titleLabel.setVisible(false);
    return titleLabel;
  }

  @NotNull
  abstract JPanel createContent(long seed);

  protected boolean isBannerVisible() {
    return false;
  }

  @Nullable
  JPanel createSection(short seedHigh, @Nullable JPanel content, int seedMid, short seedLow) {
    long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
    long panelSeed = seed ^ 0x4ed961dedd58L;
    long listenerSeed = seed ^ 0x3c94a96a5deaL;
    int listenerHigh = (int) (listenerSeed >>> 48);
    int listenerMid = (int) (listenerSeed << 16 >>> 32);
    int listenerLow = (int) (listenerSeed << 48 >>> 48);
    JBPanel section = (JBPanel) invoke(ReflectionHelper.method(5899285901211376190L, seed), null,
                                       ReflectionHelper.args(panelSeed));
    Object source = read(ReflectionHelper.field(5899628644905924161L, seed), this);
    Object[] listenerArgs = ReflectionHelper.args(
      (short) listenerHigh,
      listenerMid,
      read(ReflectionHelper.field(5892819728866295145L, seed), null),
      read(ReflectionHelper.field(5888156736073066169L, seed), null),
      (short) listenerLow,
      (Consumer<Pair>) pair -> {
        long lambdaSeed = 112901860605687L;
        long updateSeed = lambdaSeed ^ 0x510447ff7ca5L;
        BannerMessage errorMessage = (BannerMessage) pair.first;
        BannerMessage infoMessage = (BannerMessage) pair.second;
        if (errorMessage != null) {
          addBannerSection(errorMessage, section, content,
                           (BannerKind) read(ReflectionHelper.field(-4885419089965821795L, lambdaSeed), null),
                           updateSeed, EditorNotificationPanel.Status.Error);
          return;
        }
        if (infoMessage != null) {
          addBannerSection(infoMessage, section, content,
                           (BannerKind) read(ReflectionHelper.field(-4881077154568959155L, lambdaSeed), null),
                           updateSeed, EditorNotificationPanel.Status.Info);
          return;
        }
        addBannerSection(null, section, content, null, updateSeed, null);
      });
    invoke(ReflectionHelper.method(5899668795763597920L, seed), source, listenerArgs);
    section.setBorder(JBUI.Borders.empty(1));
    return section;
  }

  private void addBannerSection(@NlsSafe @Nullable BannerMessage message,
                                @NotNull JPanel section,
                                @Nullable JComponent content,
                                @Nullable BannerKind kind,
                                long seed,
                                @Nullable EditorNotificationPanel.Status status) {
    long insetSeed = seed ^ 0x2f9ce8ae4db3L;
    long styleSeed = seed ^ 0x37881e1f4529L;
    section.removeAll();
    GroupLayout layout = new GroupLayout(section);
    section.setLayout(layout);
    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);
    boolean noInset = (Boolean) invoke(ReflectionHelper.method(-4150404625890645868L, seed), this,
                                       ReflectionHelper.noArgs());
    int inset = noInset
                ? 0
                : (Integer) invoke(ReflectionHelper.method(-4561246932565113749L, seed), this,
                                   ReflectionHelper.args(insetSeed));
    if (content != null) {
      content.setBorder(JBUI.Borders.empty(0, inset));
    }
    if (message != null && kind != null && status != null) {
      int[] textWidthMap = (int[]) read(ReflectionHelper.field(-4150345091458202675L, seed), null);
      DialogMode textWidthMode = (DialogMode) read(ReflectionHelper.field(-4571165173934002009L, seed), this);
      int textWidth;
      switch (textWidthMap[textWidthMode.ordinal()]) {
        case 1:
          textWidth = 450;
          break;
        case 2:
          textWidth = 320;
          break;
        default:
          throw new MatchException(null, null);
      }
      int[] bannerWidthMap = (int[]) read(ReflectionHelper.field(-4150345091458202675L, seed), null);
      DialogMode bannerWidthMode = (DialogMode) read(ReflectionHelper.field(-4571165173934002009L, seed), this);
      int bannerWidth;
      switch (bannerWidthMap[bannerWidthMode.ordinal()]) {
        case 1:
          bannerWidth = 660;
          break;
        case 2:
          bannerWidth = 480;
          break;
        default:
          throw new MatchException(null, null);
      }
      int scale = JBUI.scale(bannerWidth);
      String text = (String) invoke(ReflectionHelper.method(-4150272764939870365L, seed), message,
                                    ReflectionHelper.noArgs());
      String html = HtmlChunk.raw(text)
        .wrapWith(HtmlChunk.div(decode(1152760650 - (char) -4843, -1152629580 + -(char) -4331, (int) seed)
                                + textWidth
                                + decode(1152760650 - (char) -4840, 1152760650 - (char) -8281, (int) seed)))
        .wrapWith(HtmlChunk.html()).toString();
      InlineBanner banner = new StatusBanner(this, html, status);
      BannerAction[] actions = (BannerAction[]) invoke(ReflectionHelper.method(-4150152109889473303L, seed), message,
                                                       ReflectionHelper.noArgs());
      for (BannerAction action : actions) {
        String actionName = (String) invoke(ReflectionHelper.method(-4150092841170209731L, seed), action,
                                            ReflectionHelper.noArgs());
        banner.addAction(actionName, () -> {
          long actionSeed = 4319366054586L;
          long requestSeed = actionSeed ^ 0x404fbc205be1L;
          Object handler = invoke(ReflectionHelper.method(-8751014706680250827L, actionSeed), action,
                                  ReflectionHelper.noArgs());
          Object owner = read(ReflectionHelper.field(-9194427570680240136L, actionSeed), this);
          Object target = invoke(ReflectionHelper.method(-9217753871651102515L, actionSeed), owner,
                                 ReflectionHelper.args(read(ReflectionHelper.field(-9218563241745291561L, actionSeed), null),
                                                       requestSeed));
          invoke(ReflectionHelper.method(-8989065995456186023L, actionSeed), handler,
                 ReflectionHelper.args((NavigationTarget) target));
        });
      }
      invoke(ReflectionHelper.method(-4571955190716668289L, seed), null, ReflectionHelper.args(styleSeed, banner));
      boolean closeable = (Boolean) invoke(ReflectionHelper.method(-4151157782077108402L, seed), message,
                                           ReflectionHelper.noArgs());
      if (closeable) {
        banner.setCloseAction(() -> {
          long closeSeed = 112651828159007L;
          long dismissSeed = closeSeed ^ 0x6c7fe95600e4L;
          Object owner = read(ReflectionHelper.field(6972611604500121437L, closeSeed), this);
          invoke(ReflectionHelper.method(6967773729268638094L, closeSeed), owner,
                 ReflectionHelper.args(kind, null, dismissSeed));
        });
      }
      banner.showCloseButton(closeable);
      horizontalGroup.addComponent(banner, scale, scale, scale);
      verticalGroup.addComponent(banner);
      if (content != null) {
        boolean padContent = (Boolean) invoke(ReflectionHelper.method(-4151093280039347541L, seed), this,
                                              ReflectionHelper.noArgs());
        if (padContent) {
          content.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(section.getHeight(), inset, 0, inset),
                                                               new Insets(0, 0, 0, 0))));
        }
      }
      if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
        AccessibleAnnouncerUtil.announce(banner,
                                         IdeBundle.message(decode(1152760650 - (char) -4841, -1152760650 - -(char) -17377,
                                                                  (int) seed), new Object[0])
                                         + decode(1152760650 - (char) -4838, 1152629580 + (char) -13294, (int) seed)
                                         + text,
                                         false);
      }
    }
    revalidate();
    repaint();
  }

  /** Invokes a method resolved by {@link ReflectionHelper}, rethrowing whatever the target throws. */
  private static Object invoke(Method method, Object target, Object[] arguments) {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static Object read(Field field, Object target) {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }

  private static String decode(int index, int seedA, int seedB) {
    int slot = (index ^ seedB ^ 0xc64) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0:
          mask = 240;
          break;
        case 1:
          mask = 193;
          break;
        case 2:
          mask = 112;
          break;
        case 3:
          mask = 93;
          break;
        case 4:
          mask = 41;
          break;
        case 5:
          mask = 79;
          break;
        case 6:
          mask = 180;
          break;
        case 7:
          mask = 97;
          break;
        case 8:
          mask = 104;
          break;
        case 9:
          mask = 226;
          break;
        case 10:
          mask = 44;
          break;
        case 11:
          mask = 162;
          break;
        case 12:
          mask = 35;
          break;
        case 13:
          mask = 154;
          break;
        case 14:
          mask = 110;
          break;
        case 15:
          mask = 176;
          break;
        case 16:
          mask = 99;
          break;
        case 17:
          mask = 227;
          break;
        case 18:
          mask = 9;
          break;
        case 19:
          mask = 198;
          break;
        case 20:
          mask = 81;
          break;
        case 21:
          mask = 53;
          break;
        case 22:
          mask = 96;
          break;
        case 23:
          mask = 159;
          break;
        case 24:
          mask = 178;
          break;
        case 25:
          mask = 138;
          break;
        case 26:
          mask = 210;
          break;
        case 27:
          mask = 169;
          break;
        case 28:
          mask = 118;
          break;
        case 29:
          mask = 127;
          break;
        case 30:
          mask = 158;
          break;
        case 31:
          mask = 87;
          break;
        case 32:
          mask = 38;
          break;
        case 33:
          mask = 73;
          break;
        case 34:
          mask = 102;
          break;
        case 35:
          mask = 68;
          break;
        case 36:
          mask = 116;
          break;
        case 37:
          mask = 95;
          break;
        case 38:
          mask = 83;
          break;
        case 39:
          mask = 188;
          break;
        case 40:
          mask = 211;
          break;
        case 41:
          mask = 155;
          break;
        case 42:
          mask = 34;
          break;
        case 43:
          mask = 7;
          break;
        case 44:
          mask = 91;
          break;
        case 45:
          mask = 12;
          break;
        case 46:
          mask = 243;
          break;
        case 47:
          mask = 15;
          break;
        case 48:
          mask = 173;
          break;
        case 49:
          mask = 221;
          break;
        case 50:
          mask = 61;
          break;
        case 51:
          mask = 30;
          break;
        case 52:
          mask = 125;
          break;
        case 53:
          mask = 3;
          break;
        case 54:
          mask = 76;
          break;
        case 55:
          mask = 182;
          break;
        case 56:
          mask = 136;
          break;
        case 57:
          mask = 192;
          break;
        case 58:
          mask = 22;
          break;
        case 59:
          mask = 218;
          break;
        case 60:
          mask = 130;
          break;
        case 61:
          mask = 204;
          break;
        case 62:
          mask = 247;
          break;
        case 63:
          mask = 0;
          break;
        case 64:
          mask = 228;
          break;
        case 65:
          mask = 67;
          break;
        case 66:
          mask = 150;
          break;
        case 67:
          mask = 100;
          break;
        case 68:
          mask = 51;
          break;
        case 69:
          mask = 114;
          break;
        case 70:
          mask = 217;
          break;
        case 71:
          mask = 20;
          break;
        case 72:
          mask = 54;
          break;
        case 73:
          mask = 2;
          break;
        case 74:
          mask = 132;
          break;
        case 75:
          mask = 184;
          break;
        case 76:
          mask = 181;
          break;
        case 77:
          mask = 190;
          break;
        case 78:
          mask = 86;
          break;
        case 79:
          mask = 71;
          break;
        case 80:
          mask = 222;
          break;
        case 81:
          mask = 18;
          break;
        case 82:
          mask = 64;
          break;
        case 83:
          mask = 48;
          break;
        case 84:
          mask = 63;
          break;
        case 85:
          mask = 23;
          break;
        case 86:
          mask = 123;
          break;
        case 87:
          mask = 115;
          break;
        case 88:
          mask = 153;
          break;
        case 89:
          mask = 70;
          break;
        case 90:
          mask = 4;
          break;
        case 91:
          mask = 82;
          break;
        case 92:
          mask = 147;
          break;
        case 93:
          mask = 183;
          break;
        case 94:
          mask = 26;
          break;
        case 95:
          mask = 177;
          break;
        case 96:
          mask = 124;
          break;
        case 97:
          mask = 126;
          break;
        case 98:
          mask = 164;
          break;
        case 99:
          mask = 236;
          break;
        case 100:
          mask = 163;
          break;
        case 101:
          mask = 46;
          break;
        case 102:
          mask = 13;
          break;
        case 103:
          mask = 1;
          break;
        case 104:
          mask = 69;
          break;
        case 105:
          mask = 40;
          break;
        case 106:
          mask = 195;
          break;
        case 107:
          mask = 168;
          break;
        case 108:
          mask = 131;
          break;
        case 109:
          mask = 80;
          break;
        case 110:
          mask = 142;
          break;
        case 111:
          mask = 120;
          break;
        case 112:
          mask = 59;
          break;
        case 113:
          mask = 201;
          break;
        case 114:
          mask = 223;
          break;
        case 115:
          mask = 119;
          break;
        case 116:
          mask = 216;
          break;
        case 117:
          mask = 129;
          break;
        case 118:
          mask = 27;
          break;
        case 119:
          mask = 229;
          break;
        case 120:
          mask = 244;
          break;
        case 121:
          mask = 37;
          break;
        case 122:
          mask = 137;
          break;
        case 123:
          mask = 29;
          break;
        case 124:
          mask = 32;
          break;
        case 125:
          mask = 205;
          break;
        case 126:
          mask = 146;
          break;
        case 127:
          mask = 28;
          break;
        case 128:
          mask = 88;
          break;
        case 129:
          mask = 109;
          break;
        case 130:
          mask = 58;
          break;
        case 131:
          mask = 246;
          break;
        case 132:
          mask = 42;
          break;
        case 133:
          mask = 139;
          break;
        case 134:
          mask = 161;
          break;
        case 135:
          mask = 239;
          break;
        case 136:
          mask = 33;
          break;
        case 137:
          mask = 52;
          break;
        case 138:
          mask = 89;
          break;
        case 139:
          mask = 255;
          break;
        case 140:
          mask = 202;
          break;
        case 141:
          mask = 25;
          break;
        case 142:
          mask = 16;
          break;
        case 143:
          mask = 62;
          break;
        case 144:
          mask = 212;
          break;
        case 145:
          mask = 65;
          break;
        case 146:
          mask = 21;
          break;
        case 147:
          mask = 122;
          break;
        case 148:
          mask = 31;
          break;
        case 149:
          mask = 144;
          break;
        case 150:
          mask = 208;
          break;
        case 151:
          mask = 238;
          break;
        case 152:
          mask = 111;
          break;
        case 153:
          mask = 43;
          break;
        case 154:
          mask = 103;
          break;
        case 155:
          mask = 8;
          break;
        case 156:
          mask = 166;
          break;
        case 157:
          mask = 74;
          break;
        case 158:
          mask = 77;
          break;
        case 159:
          mask = 19;
          break;
        case 160:
          mask = 172;
          break;
        case 161:
          mask = 219;
          break;
        case 162:
          mask = 140;
          break;
        case 163:
          mask = 224;
          break;
        case 164:
          mask = 49;
          break;
        case 165:
          mask = 171;
          break;
        case 166:
          mask = 231;
          break;
        case 167:
          mask = 189;
          break;
        case 168:
          mask = 203;
          break;
        case 169:
          mask = 75;
          break;
        case 170:
          mask = 234;
          break;
        case 171:
          mask = 6;
          break;
        case 172:
          mask = 175;
          break;
        case 173:
          mask = 151;
          break;
        case 174:
          mask = 196;
          break;
        case 175:
          mask = 5;
          break;
        case 176:
          mask = 157;
          break;
        case 177:
          mask = 249;
          break;
        case 178:
          mask = 39;
          break;
        case 179:
          mask = 245;
          break;
        case 180:
          mask = 194;
          break;
        case 181:
          mask = 50;
          break;
        case 182:
          mask = 143;
          break;
        case 183:
          mask = 57;
          break;
        case 184:
          mask = 47;
          break;
        case 185:
          mask = 36;
          break;
        case 186:
          mask = 105;
          break;
        case 187:
          mask = 213;
          break;
        case 188:
          mask = 156;
          break;
        case 189:
          mask = 113;
          break;
        case 190:
          mask = 253;
          break;
        case 191:
          mask = 106;
          break;
        case 192:
          mask = 141;
          break;
        case 193:
          mask = 66;
          break;
        case 194:
          mask = 85;
          break;
        case 195:
          mask = 254;
          break;
        case 196:
          mask = 90;
          break;
        case 197:
          mask = 145;
          break;
        case 198:
          mask = 24;
          break;
        case 199:
          mask = 248;
          break;
        case 200:
          mask = 135;
          break;
        case 201:
          mask = 165;
          break;
        case 202:
          mask = 197;
          break;
        case 203:
          mask = 149;
          break;
        case 204:
          mask = 235;
          break;
        case 205:
          mask = 60;
          break;
        case 206:
          mask = 191;
          break;
        case 207:
          mask = 185;
          break;
        case 208:
          mask = 101;
          break;
        case 209:
          mask = 250;
          break;
        case 210:
          mask = 160;
          break;
        case 211:
          mask = 107;
          break;
        case 212:
          mask = 17;
          break;
        case 213:
          mask = 78;
          break;
        case 214:
          mask = 94;
          break;
        case 215:
          mask = 225;
          break;
        case 216:
          mask = 45;
          break;
        case 217:
          mask = 117;
          break;
        case 218:
          mask = 134;
          break;
        case 219:
          mask = 209;
          break;
        case 220:
          mask = 199;
          break;
        case 221:
          mask = 233;
          break;
        case 222:
          mask = 241;
          break;
        case 223:
          mask = 11;
          break;
        case 224:
          mask = 230;
          break;
        case 225:
          mask = 170;
          break;
        case 226:
          mask = 14;
          break;
        case 227:
          mask = 179;
          break;
        case 228:
          mask = 92;
          break;
        case 229:
          mask = 55;
          break;
        case 230:
          mask = 200;
          break;
        case 231:
          mask = 186;
          break;
        case 232:
          mask = 220;
          break;
        case 233:
          mask = 98;
          break;
        case 234:
          mask = 252;
          break;
        case 235:
          mask = 214;
          break;
        case 236:
          mask = 242;
          break;
        case 237:
          mask = 72;
          break;
        case 238:
          mask = 84;
          break;
        case 239:
          mask = 215;
          break;
        case 240:
          mask = 174;
          break;
        case 241:
          mask = 206;
          break;
        case 242:
          mask = 133;
          break;
        case 243:
          mask = 237;
          break;
        case 244:
          mask = 128;
          break;
        case 245:
          mask = 10;
          break;
        case 246:
          mask = 207;
          break;
        case 247:
          mask = 148;
          break;
        case 248:
          mask = 108;
          break;
        case 249:
          mask = 152;
          break;
        case 250:
          mask = 167;
          break;
        case 251:
          mask = 187;
          break;
        case 252:
          mask = 232;
          break;
        case 253:
          mask = 251;
          break;
        case 254:
          mask = 56;
          break;
        default:
          mask = 121;
          break;
      }
      int mixed;
      int evenKey = ((mixed = seedA ^ seedB) & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }
}
