package com.intellij.ide.settings.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.feature.settings.ActionContext;
import com.intellij.ide.feature.settings.LayoutMode;
import com.intellij.ide.aiterms.ActionGroup;
import com.intellij.ide.aiterms.ActionItem;
import com.intellij.ide.aiterms.FeatureFlags;
import com.intellij.ide.feature.settings.aiterms.PanelContext;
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

abstract class BannerPanelBase<T extends PanelContext> extends ObfuscationGuard<T> {
  private final @Nullable @NlsContexts.DialogTitle String title;
  private JLabel titleLabel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Fills the encoded string table; entries are decoded lazily by decodeString.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int seed = 10;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 119;
          case 1 -> 22;
          case 2 -> 66;
          case 3 -> 14;
          case 4 -> 34;
          case 5 -> 25;
          default -> 45;
        };
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      seed = 85;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  BannerPanelBase(@NotNull PanelContext context, long flag) {
    this((byte) ((flag ^ 0x190a3918265L) >>> 56),
            (flag ^ 0x190a3918265L) << 8 >>> 8,
            context,
            null);
  }

  BannerPanelBase(@NotNull byte flagByte,
                  @NlsContexts.DialogTitle @Nullable long flagTail,
                  @NotNull PanelContext context,
                  @NlsContexts.DialogTitle @Nullable String title) {
    super(context, ((long) flagByte << 56 | flagTail << 8 >>> 8) ^ 0x1f8140329118L);
    this.title = title;
    setLayout(new BorderLayout());
  }

  static @NotNull JBFont createTitleFont(long flag) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  void updateTitleVisibility(long flag, boolean addActionPanel) {
    try {
      JLabel label = (JLabel) ReflectionHelper.fieldOf(-2016649414232481346L, flag).get(this);
      label.setVisible(addActionPanel
              && ((JLabel) ReflectionHelper.fieldOf(-2016649414232481346L, flag).get(this)).getText() != null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  final void buildLayout(long l) {
    try {
      long titleKey = l ^ 0x13a2ca2c40d8L;
      long contentKey = l ^ 0x7b030637444L;
      long notificationKey = l ^ 0x5555aba45567L;
      Object createdTitle = invokeUnwrapped(this, ReflectionHelper.arrayOf(titleKey),
              ReflectionHelper.methodOf(-6955399952424925406L, l));
      ReflectionHelper.fieldOf(-6955491318131647804L, l).set(this, createdTitle);
      add((JLabel) ReflectionHelper.fieldOf(-6955491318131647804L, l).get(this),
              decodeString(-1650695580 - -(char) -23683, 1650695580 - (char) -16191, (int) l));
      JPanel contentPanel = (JPanel) invokeUnwrapped(this, ReflectionHelper.arrayOf(contentKey),
              ReflectionHelper.methodOf(-6955378894163582970L, l));
      add(contentPanel, decodeString(-1650695580 - -(char) -23684, 1650695580 - (char) -18840, (int) l));
      JPanel notificationPanel = (JPanel) invokeUnwrapped(this, ReflectionHelper.arrayOf(notificationKey, contentPanel),
              ReflectionHelper.methodOf(-6955251359605254710L, l));
      if (l >= 0L && notificationPanel != null) {
        add(notificationPanel, decodeString(-1650695580 - -(char) -23681, 1650695580 - (char) -10329, (int) l));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  JLabel createTitleLabel(long l) {
    try {
      long fontKey = l ^ 0xc9fa8a91b94L;
      long insetKey = l ^ 0x6bd404b04c4cL;
      int[] flags = ControlFlags.current();
      JLabel label = new JLabel((String) ReflectionHelper.fieldOf(-2332083568358920619L, l).get(this));
      label.setFont((JBFont) invokeUnwrapped(null, ReflectionHelper.arrayOf(fontKey),
              ReflectionHelper.methodOf(-2824685588189022535L, l)));
      int leftInset = (Integer) invokeUnwrapped(this, ReflectionHelper.arrayOf(insetKey),
              ReflectionHelper.methodOf(-2776664615423554886L, l));
      label.setBorder(JBUI.Borders.empty(24, leftInset, 20, 0));
      if (l < 0L) {
        return label;
      }
      if (flags != null) {
        invokeUnwrapped(null, ReflectionHelper.arrayOf(0), ReflectionHelper.methodOf(-2331463577853350304L, l));
        return label;
      }
      label.setVisible(false);
      return label;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  abstract @NotNull JPanel createContentPanel(long l);

  protected boolean shouldShowBanner() {
    return false;
  }

  @Nullable JPanel createNotificationPanel(@Nullable long l, @Nullable JPanel component) {
    try {
      long panelKey = l ^ 0x6588818045fcL;
      long listenerKey = l ^ 0x5eaa81e2d96bL;
      JBPanel notificationPanel = (JBPanel) invokeUnwrapped(null, ReflectionHelper.arrayOf(panelKey),
              ReflectionHelper.methodOf(-3678278570171955733L, l));
      Object actionContext = ReflectionHelper.fieldOf(-3678188323874636860L, l).get(this);
      Object[] listenerArgs = ReflectionHelper.arrayOf((byte) (listenerKey >>> 56),
              ReflectionHelper.fieldOf(-3680427429451194065L, l).get(null),
              listenerKey << 8 >>> 8,
              ReflectionHelper.fieldOf(-3702920613453296812L, l).get(null),
              (Consumer<Pair>) pair -> {
                try {
                  long key = 76373319037486L;
                  long bannerKey = key ^ 0x5e6b6dafa9a3L;
                  int[] flags = ControlFlags.current();
                  ActionGroup first = (ActionGroup) pair.first;
                  ActionGroup second = (ActionGroup) pair.second;
                  // An error group takes precedence over an informational one.
                  ActionGroup shown = first;
                  if (flags == null) {
                    if (first != null) {
                      invokeUnwrapped(this, ReflectionHelper.arrayOf(first, notificationPanel, component,
                                      ReflectionHelper.fieldOf(3524759548529138985L, key).get(null),
                                      EditorNotificationPanel.Status.Error, bannerKey),
                              ReflectionHelper.methodOf(3899553589143322825L, key));
                      return;
                    }
                    shown = second;
                  }
                  if (shown != null) {
                    invokeUnwrapped(this, ReflectionHelper.arrayOf(second, notificationPanel, component,
                                    ReflectionHelper.fieldOf(3502285043482425170L, key).get(null),
                                    EditorNotificationPanel.Status.Info, bannerKey),
                            ReflectionHelper.methodOf(3899553589143322825L, key));
                    if (flags == null) {
                      return;
                    }
                  }
                  invokeUnwrapped(this, ReflectionHelper.arrayOf(null, notificationPanel, component, null, null, bannerKey),
                          ReflectionHelper.methodOf(3899553589143322825L, key));
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
      invokeUnwrapped(actionContext, listenerArgs, ReflectionHelper.methodOf(-3678442290946499862L, l));
      notificationPanel.setBorder(JBUI.Borders.empty(1));
      return notificationPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void addNotificationBanner(@NlsSafe @Nullable ActionGroup actionGroup,
                                     @NotNull JPanel notificationPanel,
                                     @Nullable JComponent associatedPanel,
                                     @Nullable FeatureFlags component,
                                     @Nullable EditorNotificationPanel.Status status,
                                     long l) {
    try {
      long gapKey = l ^ 0x7baacddc0c56L;
      long bannerKey = l ^ 0x5d5bdbfd81fbL;
      int[] flags = ControlFlags.current();
      notificationPanel.removeAll();
      GroupLayout layout = new GroupLayout(notificationPanel);
      notificationPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      int gap;
      if (l < 0L) {
        gap = (Integer) (Object) this;
      }
      else if (flags != null || !((Boolean) invokeUnwrapped(this, ReflectionHelper.emptyArgs(),
              ReflectionHelper.methodOf(-6937494160823317664L, l)))) {
        gap = (Integer) invokeUnwrapped(this, ReflectionHelper.arrayOf(gapKey),
                ReflectionHelper.methodOf(-7391147781653263712L, l));
      }
      else {
        gap = 0;
      }
      if (flags != null || associatedPanel != null) {
        associatedPanel.setBorder(JBUI.Borders.empty(0, gap));
      }
      if (l <= 0L) {
        return;
      }

      if (actionGroup != null && component != null) {
        if (l < 0L) {
          return;
        }
        if (status != null) {
          int maxTextWidth = switch (((int[]) ReflectionHelper.fieldOf(-6937432801694272293L, l).get(null))
                  [((LayoutMode) ReflectionHelper.fieldOf(-7399383689340450624L, l).get(this)).ordinal()]) {
            case 1 -> 450;
            case 2 -> 320;
            default -> throw new MatchException(null, null);
          };
          int bannerWidth = switch (((int[]) ReflectionHelper.fieldOf(-6937432801694272293L, l).get(null))
                  [((LayoutMode) ReflectionHelper.fieldOf(-7399383689340450624L, l).get(this)).ordinal()]) {
            case 1 -> 660;
            case 2 -> 480;
            default -> throw new MatchException(null, null);
          };
          int bannerWidthScaled = JBUI.scale(bannerWidth);
          String messageHtml = (String) invokeUnwrapped(actionGroup, ReflectionHelper.emptyArgs(),
                  ReflectionHelper.methodOf(-6937307050710900094L, l));
          String description = HtmlChunk.raw(messageHtml)
                  .wrapWith(HtmlChunk.div(decodeString(-1629724380 - -(char) -23556, 1629724380 - (char) -5141, (int) l)
                          + maxTextWidth
                          + decodeString(-1629724380 - -(char) -23549, 1629724380 - (char) -16580, (int) l)))
                  .wrapWith(HtmlChunk.html())
                  .toString();
          InlineBanner banner = new StatusBanner(this, description, status);
          ActionItem[] items = (ActionItem[]) invokeUnwrapped(actionGroup, ReflectionHelper.emptyArgs(),
                  ReflectionHelper.methodOf(-6937282988530564918L, l));

          Object closeable;
          collect:
          {
            addActions:
            {
              for (ActionItem item : items) {
                String text = (String) invokeUnwrapped(item, ReflectionHelper.emptyArgs(),
                        ReflectionHelper.methodOf(-6937757397406533834L, l));
                banner.addAction(text, () -> {
                  try {
                    long actionKey = 69169598371174L;
                    long contextKey = actionKey ^ 0x2da7cf0fd260L;
                    Object action = invokeUnwrapped(item, ReflectionHelper.emptyArgs(),
                            ReflectionHelper.methodOf(1248999128893763619L, actionKey));
                    Object holder = ReflectionHelper.fieldOf(1709679322457415818L, actionKey).get(this);
                    Object context = invokeUnwrapped(holder,
                            ReflectionHelper.arrayOf(ReflectionHelper.fieldOf(1714852701126222601L, actionKey).get(null), contextKey),
                            ReflectionHelper.methodOf(1715647381665996453L, actionKey));
                    invokeUnwrapped(action, ReflectionHelper.arrayOf((ActionContext) context),
                            ReflectionHelper.methodOf(1486163975879087785L, actionKey));
                  }
                  catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                });
                if (l < 0L) {
                  closeable = flags;
                  break collect;
                }
                if (flags != null) {
                  break addActions;
                }
              }
              invokeUnwrapped(null, ReflectionHelper.arrayOf(bannerKey, banner),
                      ReflectionHelper.methodOf(-7398487134309245400L, l));
            }
            closeable = invokeUnwrapped(actionGroup, ReflectionHelper.emptyArgs(),
                    ReflectionHelper.methodOf(-6937699863194668744L, l));
          }

          boolean showCloseButton = (Boolean) closeable;
          if (l >= 0L && flags == null) {
            if (showCloseButton) {
              banner.setCloseAction(() -> {
                try {
                  long closeKey = 89646213477987L;
                  long mixedKey = closeKey ^ 0x281fe7cad0eeL;
                  Object holder = ReflectionHelper.fieldOf(-5422493201342332017L, closeKey).get(this);
                  invokeUnwrapped(holder,
                          ReflectionHelper.arrayOf((byte) (mixedKey >>> 56), component, mixedKey << 8 >>> 8, null),
                          ReflectionHelper.methodOf(-5418305676430084826L, closeKey));
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            }
            banner.showCloseButton(showCloseButton);
            horizontalGroup.addComponent(banner, bannerWidthScaled, bannerWidthScaled, bannerWidthScaled);
            verticalGroup.addComponent(banner);
          }

          boolean isAccessibilityOn;
          check:
          {
            Object value = associatedPanel;
            if (l > 0L) {
              if (value == null) {
                isAccessibilityOn = AccessibleAnnouncerUtil.isAnnouncingAvailable();
                break check;
              }
              value = invokeUnwrapped(this, ReflectionHelper.emptyArgs(),
                      ReflectionHelper.methodOf(-6937645855408049118L, l));
            }
            isAccessibilityOn = (Boolean) value;
            if (flags != null) {
              break check;
            }
            if (isAccessibilityOn) {
              associatedPanel.setBorder(JBUI.Borders.empty(JBInsets.create(
                      () -> new Insets(notificationPanel.getHeight(), gap, 0, gap),
                      new Insets(0, 0, 0, 0))));
            }
            isAccessibilityOn = AccessibleAnnouncerUtil.isAnnouncingAvailable();
          }
          if (isAccessibilityOn) {
            AccessibleAnnouncerUtil.announce(banner,
                    IdeBundle.message(decodeString(-1629724380 - -(char) -23550, -1629724380 - -(char) -20915, (int) l))
                    + decodeString(-1629724380 - -(char) -23551, -1629724380 - -(char) -14783, (int) l)
                    + messageHtml, false);
          }
        }
      }
      revalidate();
      repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Resolves an entry of the encoded string table, caching the decoded value.
  private static String decodeString(int indexKey, int charKey, int key) {
    int index = (indexKey ^ key ^ 0xffff9eae) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 57;
        case 1 -> 130;
        case 2 -> 100;
        case 3 -> 190;
        case 4 -> 151;
        case 5 -> 248;
        case 6 -> 229;
        case 7 -> 61;
        case 8 -> 87;
        case 9 -> 167;
        case 10 -> 152;
        case 11 -> 174;
        case 12 -> 64;
        case 13 -> 13;
        case 14 -> 62;
        case 15 -> 223;
        case 16 -> 136;
        case 17 -> 119;
        case 18 -> 159;
        case 19 -> 107;
        case 20 -> 131;
        case 21 -> 34;
        case 22 -> 155;
        case 23 -> 188;
        case 24 -> 189;
        case 25 -> 9;
        case 26 -> 150;
        case 27 -> 123;
        case 28 -> 158;
        case 29 -> 40;
        case 30 -> 145;
        case 31 -> 204;
        case 32 -> 28;
        case 33 -> 193;
        case 34 -> 27;
        case 35 -> 6;
        case 36 -> 157;
        case 37 -> 41;
        case 38 -> 180;
        case 39 -> 46;
        case 40 -> 120;
        case 41 -> 249;
        case 42 -> 72;
        case 43 -> 219;
        case 44 -> 137;
        case 45 -> 22;
        case 46 -> 121;
        case 47 -> 63;
        case 48 -> 74;
        case 49 -> 242;
        case 50 -> 168;
        case 51 -> 92;
        case 52 -> 85;
        case 53 -> 134;
        case 54 -> 19;
        case 55 -> 12;
        case 56 -> 10;
        case 57 -> 228;
        case 58 -> 169;
        case 59 -> 56;
        case 60 -> 206;
        case 61 -> 246;
        case 62 -> 156;
        case 63 -> 218;
        case 64 -> 88;
        case 65 -> 26;
        case 66 -> 95;
        case 67 -> 8;
        case 68 -> 129;
        case 69 -> 51;
        case 70 -> 211;
        case 71 -> 230;
        case 72 -> 24;
        case 73 -> 160;
        case 74 -> 201;
        case 75 -> 251;
        case 76 -> 17;
        case 77 -> 187;
        case 78 -> 38;
        case 79 -> 114;
        case 80 -> 135;
        case 81 -> 101;
        case 82 -> 202;
        case 83 -> 86;
        case 84 -> 238;
        case 85 -> 253;
        case 86 -> 7;
        case 87 -> 186;
        case 88 -> 178;
        case 89 -> 163;
        case 90 -> 245;
        case 91 -> 80;
        case 92 -> 216;
        case 93 -> 208;
        case 94 -> 69;
        case 95 -> 252;
        case 96 -> 154;
        case 97 -> 43;
        case 98 -> 162;
        case 99 -> 15;
        case 100 -> 84;
        case 101 -> 209;
        case 102 -> 141;
        case 103 -> 55;
        case 104 -> 104;
        case 105 -> 83;
        case 106 -> 239;
        case 107 -> 42;
        case 108 -> 254;
        case 109 -> 115;
        case 110 -> 108;
        case 111 -> 128;
        case 112 -> 210;
        case 113 -> 139;
        case 114 -> 247;
        case 115 -> 182;
        case 116 -> 142;
        case 117 -> 127;
        case 118 -> 172;
        case 119 -> 181;
        case 120 -> 207;
        case 121 -> 73;
        case 122 -> 140;
        case 123 -> 98;
        case 124 -> 125;
        case 125 -> 176;
        case 126 -> 96;
        case 127 -> 103;
        case 128 -> 94;
        case 129 -> 29;
        case 130 -> 235;
        case 131 -> 76;
        case 132 -> 50;
        case 133 -> 200;
        case 134 -> 102;
        case 135 -> 234;
        case 136 -> 45;
        case 137 -> 170;
        case 138 -> 117;
        case 139 -> 175;
        case 140 -> 183;
        case 141 -> 227;
        case 142 -> 39;
        case 143 -> 118;
        case 144 -> 199;
        case 145 -> 97;
        case 146 -> 4;
        case 147 -> 47;
        case 148 -> 198;
        case 149 -> 37;
        case 150 -> 30;
        case 151 -> 44;
        case 152 -> 194;
        case 153 -> 33;
        case 154 -> 126;
        case 155 -> 113;
        case 156 -> 109;
        case 157 -> 184;
        case 158 -> 77;
        case 159 -> 217;
        case 160 -> 144;
        case 161 -> 192;
        case 162 -> 99;
        case 163 -> 122;
        case 164 -> 221;
        case 165 -> 220;
        case 166 -> 237;
        case 167 -> 231;
        case 168 -> 112;
        case 169 -> 146;
        case 170 -> 106;
        case 171 -> 93;
        case 172 -> 149;
        case 173 -> 205;
        case 174 -> 23;
        case 175 -> 89;
        case 176 -> 25;
        case 177 -> 161;
        case 178 -> 244;
        case 179 -> 32;
        case 180 -> 250;
        case 181 -> 222;
        case 182 -> 185;
        case 183 -> 138;
        case 184 -> 236;
        case 185 -> 105;
        case 186 -> 165;
        case 187 -> 148;
        case 188 -> 82;
        case 189 -> 21;
        case 190 -> 240;
        case 191 -> 232;
        case 192 -> 31;
        case 193 -> 116;
        case 194 -> 226;
        case 195 -> 81;
        case 196 -> 197;
        case 197 -> 1;
        case 198 -> 67;
        case 199 -> 14;
        case 200 -> 58;
        case 201 -> 52;
        case 202 -> 18;
        case 203 -> 53;
        case 204 -> 177;
        case 205 -> 213;
        case 206 -> 2;
        case 207 -> 255;
        case 208 -> 90;
        case 209 -> 191;
        case 210 -> 0;
        case 211 -> 60;
        case 212 -> 11;
        case 213 -> 173;
        case 214 -> 171;
        case 215 -> 214;
        case 216 -> 224;
        case 217 -> 110;
        case 218 -> 79;
        case 219 -> 20;
        case 220 -> 233;
        case 221 -> 203;
        case 222 -> 153;
        case 223 -> 35;
        case 224 -> 225;
        case 225 -> 111;
        case 226 -> 66;
        case 227 -> 49;
        case 228 -> 133;
        case 229 -> 36;
        case 230 -> 68;
        case 231 -> 132;
        case 232 -> 70;
        case 233 -> 143;
        case 234 -> 59;
        case 235 -> 65;
        case 236 -> 54;
        case 237 -> 215;
        case 238 -> 212;
        case 239 -> 3;
        case 240 -> 243;
        case 241 -> 196;
        case 242 -> 48;
        case 243 -> 16;
        case 244 -> 71;
        case 245 -> 195;
        case 246 -> 241;
        case 247 -> 166;
        case 248 -> 5;
        case 249 -> 78;
        case 250 -> 124;
        case 251 -> 75;
        case 252 -> 179;
        case 253 -> 147;
        case 254 -> 91;
        default -> 164;
      };
      int mixed = charKey ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Invokes a reflectively resolved member and rethrows the exception raised by its body.
  private static Object invokeUnwrapped(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
