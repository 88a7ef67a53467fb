package com.intellij.ide.license.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.startup.ActionContext;
import com.intellij.ide.license.ui.PanelMode;
import com.intellij.ide.actionlauncher.ActionDescriptor;
import com.intellij.ide.actionlauncher.ActionItem;
import com.intellij.ide.actionlauncher.ActionTask;
import com.intellij.ide.actionlauncher.BannerCallback;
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

abstract class NotificationBannerPanel<T extends ActionItem> extends AbstractBannerBase<T> {
  private final @NlsContexts.DialogTitle @Nullable String dialogTitle;
  private JLabel titleLabel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int key = 40;
    boolean secondPart = false;
    // The table is stored in two length-prefixed parts, each masked with its own key
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask = switch (j % 7) {
          case 0 -> 69;
          case 1 -> 55;
          case 2 -> 124;
          case 3 -> 112;
          case 4 -> 29;
          case 5 -> 13;
          default -> 2;
        };
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 105;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  NotificationBannerPanel(@NotNull ActionItem item, long key, int keyLow) {
    this(item, (key << 32 | (long) keyLow << 32 >>> 32) ^ 0x52041adf6ecL, null);
  }

  NotificationBannerPanel(@NotNull ActionItem item, long key, @NlsContexts.DialogTitle @Nullable String title) {
    super(key ^ 0x416f8ab64d46L, item);

    dialogTitle = title;

    setLayout(new BorderLayout());
  }

  @NotNull
  static JBFont createBoldFont(long key) {
    JBFont boldFont = JBFont.regular().biggerOn(7.0F).asBold();
    return boldFont;
  }

  void updateLabelVisibility(long key, boolean visible, int keyLow) {
    try {
      long fieldKey = key << 32 | (long) keyLow << 32 >>> 32;
      JLabel label = (JLabel) ReflectionHelper.field(7576355117436288215L, fieldKey).get(this);
      label.setVisible(visible && ((JLabel) ReflectionHelper.field(7576355117436288215L, fieldKey).get(this)).getText() != null);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  final void buildLayout(long key) {
    try {
      long titleKey = key ^ 0x7fe5a7512202L;
      long contentKey = key ^ 0x715d8db610efL;
      long notificationKey = key ^ 0x38fb218a60b4L;
      long notificationKeyHigh = notificationKey >>> 32;
      int notificationKeyLow = (int) (notificationKey << 32 >>> 32);

      Object label = invokeMethod(this, ReflectionHelper.args(titleKey), ReflectionHelper.method(-207239551824756177L, key));
      ReflectionHelper.field(-207223225189062420L, key).set(this, label);
      add((JLabel) ReflectionHelper.field(-207223225189062420L, key).get(this),
          decodeString(-177599850 - -(char) -19233, 177599850 - (char) -16666, (int) key));

      JPanel contentPanel = (JPanel) invokeMethod(this, ReflectionHelper.args(contentKey),
                                                  ReflectionHelper.method(-207630753965375974L, key));
      add(contentPanel, decodeString(-177599850 - -(char) -19234, -177599850 - -(char) -21394, (int) key));

      JPanel problemPanel = (JPanel) invokeMethod(this, ReflectionHelper.args(contentPanel, notificationKeyHigh, notificationKeyLow),
                                                  ReflectionHelper.method(-207723233309613124L, key));
      if (problemPanel != null) {
        add(problemPanel, decodeString(-177599850 - -(char) -19231, 177599850 - (char) -19143, (int) key));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  JLabel createTitleLabel(long key) {
    try {
      long fontKey = key ^ 0x55acbc670ab2L;
      long insetKey = key ^ 0x919eee9c62aL;
      var titleSingleTxt = new JLabel((String) ReflectionHelper.field(-2369634679967318619L, key).get(this));
      JBFont font = (JBFont) invokeMethod(null, ReflectionHelper.args(fontKey), ReflectionHelper.method(-2848761381330786312L, key));
      titleSingleTxt.setFont(font);
      int leftInset = (Integer) invokeMethod(this, ReflectionHelper.args(insetKey), ReflectionHelper.method(-2752841032074654321L, key));
      titleSingleTxt.setBorder(JBUI.Borders.empty(24, leftInset, 20, 0));
      titleSingleTxt.setVisible(false);
      return titleSingleTxt;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  abstract JPanel createContentPanel(long key);

  protected boolean shouldShowTitle() {
    return false;
  }

  @Nullable
  JPanel createNotificationPanel(@Nullable JPanel bannerAnchor, long key, int keyLow) {
    try {
      long panelKey = key << 32 | (long) keyLow << 32 >>> 32;
      long createKey = panelKey ^ 0xda0c1cd5700L;
      long listenerKey = panelKey ^ 0x9df15b6a65bL;
      JBPanel problemPanel = (JBPanel) invokeMethod(null, ReflectionHelper.args(createKey),
                                                    ReflectionHelper.method(-7259368241992403054L, panelKey));
      Object owner = ReflectionHelper.field(-7259295926859880347L, panelKey).get(this);
      Object[] subscribeArgs = ReflectionHelper.args(
        ReflectionHelper.field(-7252523033391435611L, panelKey).get(null),
        ReflectionHelper.field(-7266538866375396177L, panelKey).get(null),
        listenerKey,
        (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 20666718207163L;
            long bannerKey = lambdaKey ^ 0x3793d7647b96L;
            long bannerKeyHigh = bannerKey >>> 32;
            int bannerKeyLow = (int) (bannerKey << 32 >>> 32);
            ActionDescriptor first = (ActionDescriptor) pair.first;
            ActionDescriptor second = (ActionDescriptor) pair.second;

            // Errors take precedence over infos; with neither the banner area is cleared
            if (first != null) {
              invokeMethod(this,
                           ReflectionHelper.args(first, problemPanel, bannerAnchor,
                                                 ReflectionHelper.field(-4719909259862059645L, lambdaKey).get(null),
                                                 bannerKeyHigh, bannerKeyLow, EditorNotificationPanel.Status.Error),
                           ReflectionHelper.method(-5147881697734172121L, lambdaKey));
            }
            else if (second != null) {
              invokeMethod(this,
                           ReflectionHelper.args(second, problemPanel, bannerAnchor,
                                                 ReflectionHelper.field(-4751774427306602103L, lambdaKey).get(null),
                                                 bannerKeyHigh, bannerKeyLow, EditorNotificationPanel.Status.Info),
                           ReflectionHelper.method(-5147881697734172121L, lambdaKey));
            }
            else {
              invokeMethod(this,
                           ReflectionHelper.args(null, problemPanel, bannerAnchor, null, bannerKeyHigh, bannerKeyLow, null),
                           ReflectionHelper.method(-5147881697734172121L, lambdaKey));
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
      invokeMethod(owner, subscribeArgs, ReflectionHelper.method(-7259507350525015298L, panelKey));

      problemPanel.setBorder(JBUI.Borders.empty(1));

      return problemPanel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void addBanner(@NlsSafe @Nullable ActionDescriptor descriptor,
                         @NotNull JPanel bannerPanel,
                         @Nullable JComponent anchor,
                         @Nullable BannerCallback callback,
                         long key, int keyLow,
                         @Nullable EditorNotificationPanel.Status status) {
    try {
      long bannerKey = key << 32 | (long) keyLow << 32 >>> 32;
      long insetKey = bannerKey ^ 0x26a7b3d3da2cL;
      long registerKey = bannerKey ^ 0x7743a311b555L;

      var bannerGroup0 = bannerPanel;
      bannerGroup0.removeAll();
      var bannerLayout = new GroupLayout(bannerPanel);
      bannerPanel.setLayout(bannerLayout);

      var hGroup = bannerLayout.createSequentialGroup();
      var vGroup = bannerLayout.createSequentialGroup();

      bannerLayout.setHorizontalGroup(hGroup);
      bannerLayout.setVerticalGroup(vGroup);

      int horizontalInset = (Boolean) invokeMethod(this, ReflectionHelper.noArgs(), ReflectionHelper.method(-4388271819322228621L, bannerKey))
                            ? 0
                            : (Integer) invokeMethod(this, ReflectionHelper.args(insetKey),
                                                     ReflectionHelper.method(-4193451496284089975L, bannerKey));

      if (anchor != null) {
        anchor.setBorder(JBUI.Borders.empty(0, horizontalInset));
      }

      if (descriptor != null && callback != null && status != null) {
        int gap = switch (((int[]) ReflectionHelper.field(-4388253120274207801L, bannerKey).get(null))
          [((PanelMode) ReflectionHelper.field(-4183683710907986122L, bannerKey).get(this)).ordinal()]) {
          case 1 -> 450;
          case 2 -> 320;
          default -> throw new MatchException(null, null);
        };
        int width = JBUI.scale(switch (((int[]) ReflectionHelper.field(-4388253120274207801L, bannerKey).get(null))
          [((PanelMode) ReflectionHelper.field(-4183683710907986122L, bannerKey).get(this)).ordinal()]) {
          case 1 -> 660;
          case 2 -> 480;
          default -> throw new MatchException(null, null);
        });
        String messageText = (String) invokeMethod(descriptor, ReflectionHelper.noArgs(),
                                                   ReflectionHelper.method(-4388737915755441658L, bannerKey));
        String text = HtmlChunk.raw(messageText).wrapWith(
          HtmlChunk.div(decodeString(251785470 - 28556, 251785470 - 21473, (int) bannerKey) + gap
                        + decodeString(251785470 - 28553, 251785470 - 24735, (int) bannerKey))).wrapWith(HtmlChunk.html()).toString();
        InlineBanner statusBanner = new StatusBanner(this, text, status);
        ActionTask[] tasks = (ActionTask[]) invokeMethod(descriptor, ReflectionHelper.noArgs(),
                                                         ReflectionHelper.method(-4388661829339599953L, bannerKey));
        for (ActionTask task : tasks) {
          String actionName = (String) invokeMethod(task, ReflectionHelper.noArgs(),
                                                    ReflectionHelper.method(-4388567682965025419L, bannerKey));
          statusBanner.addAction(actionName, () -> {
            try {
              long actionKey = 57202705141373L;
              long contextKey = actionKey ^ 0x2a50552d896L;
              Object action = invokeMethod(task, ReflectionHelper.noArgs(), ReflectionHelper.method(-8480602361860048527L, actionKey));
              Object owner = ReflectionHelper.field(-8313164224786808955L, actionKey).get(this);
              Object context = invokeMethod(owner,
                                            ReflectionHelper.args(contextKey, ReflectionHelper.field(-8297915838438302112L, actionKey).get(null)),
                                            ReflectionHelper.method(-8298806974272813111L, actionKey));
              invokeMethod(action, ReflectionHelper.args((ActionContext) context),
                           ReflectionHelper.method(-8104445268511978493L, actionKey));
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        invokeMethod(null, ReflectionHelper.args(registerKey, statusBanner), ReflectionHelper.method(-4182728667982638022L, bannerKey));

        boolean closable = (Boolean) invokeMethod(descriptor, ReflectionHelper.noArgs(),
                                                  ReflectionHelper.method(-4388499528760735372L, bannerKey));
        if (closable) {
          statusBanner.setCloseAction(() -> {
            try {
              long closeKey = 84158585307027L;
              long callbackKey = closeKey ^ 0x1748b714fbbbL;
              Object owner = ReflectionHelper.field(-193710161030295957L, closeKey).get(this);
              invokeMethod(owner, ReflectionHelper.args(callback, callbackKey, null),
                           ReflectionHelper.method(-198472658991292100L, closeKey));
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        statusBanner.showCloseButton(closable);

        hGroup.addComponent(statusBanner, width, width, width);
        vGroup.addComponent(statusBanner);

        if (anchor != null
            && (Boolean) invokeMethod(this, ReflectionHelper.noArgs(), ReflectionHelper.method(-4387864660574020583L, bannerKey))) {
          // Keeps the anchor below the banner panel, whatever height the banner takes
          anchor.setBorder(JBUI.Borders.empty(JBInsets.create(
            () -> new Insets(bannerPanel.getHeight(), horizontalInset, 0, horizontalInset),
            new Insets(0, 0, 0, 0))));
        }

        if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
          AccessibleAnnouncerUtil.announce(statusBanner,
                                           IdeBundle.message(decodeString(251785470 - 28554, -251785470 - -16351, (int) bannerKey), new Object[0])
                                           + decodeString(251785470 - 28551, -251785470 - -12105, (int) bannerKey) + messageText,
                                           false);
        }
      }
      revalidate();
      repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls the given method and rethrows whatever the call itself threw.
   */
  private static Object invokeMethod(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decodes an entry of the string table once and caches it.
   */
  private static String decodeString(int slotKey, int seedKey, int key) {
    int index = (slotKey ^ key ^ 0x465c) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int delta = switch (chars[0] & 0xFF) {
        case 0 -> 240;
        case 1 -> 9;
        case 2 -> 241;
        case 3 -> 90;
        case 4 -> 32;
        case 5 -> 135;
        case 6 -> 13;
        case 7 -> 37;
        case 8 -> 215;
        case 9 -> 95;
        case 10 -> 118;
        case 11 -> 106;
        case 12 -> 249;
        case 13 -> 24;
        case 14 -> 70;
        case 15 -> 146;
        case 16 -> 18;
        case 17 -> 163;
        case 18 -> 93;
        case 19 -> 83;
        case 20 -> 234;
        case 21 -> 97;
        case 22 -> 99;
        case 23 -> 223;
        case 24 -> 60;
        case 25 -> 0;
        case 26 -> 231;
        case 27 -> 165;
        case 28 -> 28;
        case 29 -> 41;
        case 30 -> 198;
        case 31 -> 100;
        case 32 -> 157;
        case 33 -> 144;
        case 34 -> 141;
        case 35 -> 189;
        case 36 -> 194;
        case 37 -> 131;
        case 38 -> 169;
        case 39 -> 107;
        case 40 -> 105;
        case 41 -> 142;
        case 42 -> 210;
        case 43 -> 8;
        case 44 -> 26;
        case 45 -> 228;
        case 46 -> 192;
        case 47 -> 104;
        case 48 -> 120;
        case 49 -> 82;
        case 50 -> 112;
        case 51 -> 203;
        case 52 -> 51;
        case 53 -> 138;
        case 54 -> 68;
        case 55 -> 72;
        case 56 -> 48;
        case 57 -> 156;
        case 58 -> 76;
        case 59 -> 2;
        case 60 -> 136;
        case 61 -> 185;
        case 62 -> 227;
        case 63 -> 55;
        case 64 -> 103;
        case 65 -> 46;
        case 66 -> 57;
        case 67 -> 36;
        case 68 -> 237;
        case 69 -> 111;
        case 70 -> 61;
        case 71 -> 173;
        case 72 -> 119;
        case 73 -> 242;
        case 74 -> 207;
        case 75 -> 108;
        case 76 -> 39;
        case 77 -> 7;
        case 78 -> 214;
        case 79 -> 205;
        case 80 -> 140;
        case 81 -> 33;
        case 82 -> 122;
        case 83 -> 137;
        case 84 -> 247;
        case 85 -> 147;
        case 86 -> 171;
        case 87 -> 154;
        case 88 -> 34;
        case 89 -> 20;
        case 90 -> 226;
        case 91 -> 123;
        case 92 -> 134;
        case 93 -> 152;
        case 94 -> 27;
        case 95 -> 5;
        case 96 -> 229;
        case 97 -> 19;
        case 98 -> 159;
        case 99 -> 177;
        case 100 -> 233;
        case 101 -> 195;
        case 102 -> 1;
        case 103 -> 149;
        case 104 -> 202;
        case 105 -> 85;
        case 106 -> 94;
        case 107 -> 14;
        case 108 -> 4;
        case 109 -> 62;
        case 110 -> 101;
        case 111 -> 110;
        case 112 -> 238;
        case 113 -> 22;
        case 114 -> 47;
        case 115 -> 80;
        case 116 -> 81;
        case 117 -> 75;
        case 118 -> 71;
        case 119 -> 30;
        case 120 -> 56;
        case 121 -> 230;
        case 122 -> 217;
        case 123 -> 10;
        case 124 -> 53;
        case 125 -> 219;
        case 126 -> 88;
        case 127 -> 178;
        case 128 -> 251;
        case 129 -> 109;
        case 130 -> 44;
        case 131 -> 54;
        case 132 -> 235;
        case 133 -> 42;
        case 134 -> 248;
        case 135 -> 246;
        case 136 -> 250;
        case 137 -> 181;
        case 138 -> 67;
        case 139 -> 155;
        case 140 -> 220;
        case 141 -> 66;
        case 142 -> 6;
        case 143 -> 50;
        case 144 -> 98;
        case 145 -> 200;
        case 146 -> 45;
        case 147 -> 125;
        case 148 -> 184;
        case 149 -> 86;
        case 150 -> 102;
        case 151 -> 174;
        case 152 -> 170;
        case 153 -> 117;
        case 154 -> 180;
        case 155 -> 255;
        case 156 -> 201;
        case 157 -> 179;
        case 158 -> 89;
        case 159 -> 145;
        case 160 -> 11;
        case 161 -> 190;
        case 162 -> 175;
        case 163 -> 49;
        case 164 -> 199;
        case 165 -> 116;
        case 166 -> 254;
        case 167 -> 224;
        case 168 -> 73;
        case 169 -> 158;
        case 170 -> 121;
        case 171 -> 216;
        case 172 -> 43;
        case 173 -> 187;
        case 174 -> 31;
        case 175 -> 15;
        case 176 -> 63;
        case 177 -> 87;
        case 178 -> 225;
        case 179 -> 29;
        case 180 -> 12;
        case 181 -> 150;
        case 182 -> 162;
        case 183 -> 132;
        case 184 -> 164;
        case 185 -> 245;
        case 186 -> 128;
        case 187 -> 151;
        case 188 -> 25;
        case 189 -> 197;
        case 190 -> 186;
        case 191 -> 127;
        case 192 -> 253;
        case 193 -> 176;
        case 194 -> 129;
        case 195 -> 204;
        case 196 -> 206;
        case 197 -> 52;
        case 198 -> 239;
        case 199 -> 35;
        case 200 -> 153;
        case 201 -> 133;
        case 202 -> 191;
        case 203 -> 69;
        case 204 -> 124;
        case 205 -> 161;
        case 206 -> 114;
        case 207 -> 213;
        case 208 -> 208;
        case 209 -> 21;
        case 210 -> 139;
        case 211 -> 58;
        case 212 -> 252;
        case 213 -> 17;
        case 214 -> 3;
        case 215 -> 236;
        case 216 -> 65;
        case 217 -> 193;
        case 218 -> 84;
        case 219 -> 143;
        case 220 -> 196;
        case 221 -> 182;
        case 222 -> 115;
        case 223 -> 23;
        case 224 -> 92;
        case 225 -> 222;
        case 226 -> 168;
        case 227 -> 91;
        case 228 -> 96;
        case 229 -> 59;
        case 230 -> 183;
        case 231 -> 160;
        case 232 -> 16;
        case 233 -> 172;
        case 234 -> 77;
        case 235 -> 232;
        case 236 -> 209;
        case 237 -> 148;
        case 238 -> 221;
        case 239 -> 211;
        case 240 -> 40;
        case 241 -> 64;
        case 242 -> 79;
        case 243 -> 244;
        case 244 -> 78;
        case 245 -> 188;
        case 246 -> 243;
        case 247 -> 74;
        case 248 -> 167;
        case 249 -> 130;
        case 250 -> 166;
        case 251 -> 212;
        case 252 -> 113;
        case 253 -> 126;
        case 254 -> 38;
        default -> 218;
      };
      int seed = seedKey ^ key;
      int evenMask = (seed & 0xFF) - delta;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xFFFF) >>> 8) - delta;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
