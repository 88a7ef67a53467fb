package com.intellij.ide.licensing.ui.panels;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.licensing.ui.ColorScheme;
import com.intellij.ide.licensing.ui.LicenseContext;
import com.intellij.ide.consent.impl.ui.ActionDescriptor;
import com.intellij.ide.consent.impl.ui.ActionEntry;
import com.intellij.ide.consent.impl.ui.Bus;
import com.intellij.ide.consent.impl.ui.StringTable;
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

abstract class BaseNotificationPanel<T extends Bus> extends ConfigurablePanel<T>
{
  private final @Nullable @NlsContexts.DialogTitle String title;
  private JLabel label;

  BaseNotificationPanel(long magicKey, @NotNull Bus bus)
  {
    this(bus, null, magicKey ^ 0x447e38f0133dL);
  }

  BaseNotificationPanel(@NotNull Bus bus, @Nullable @NlsContexts.DialogTitle String title, long magicKey)
  {
    super(bus, magicKey ^ 0x27bf845c2a59L);
    this.title = title;

    setLayout(new BorderLayout());
  }

  static @NotNull JBFont titleFont(int mKey1, int mKey2, int mKey3)
  {
    JBFont font = JBFont.regular().biggerOn(7.0f).asBold();
    return font;
  }

  void updateLabelVisibility(int mKey1, int mKey2, int mKey3, boolean visible)
  {
    label.setVisible(visible && label.getText() != null);
  }

  @Override
  final void buildContent(long magicKey)
  {

    long magicKey2 = magicKey ^ 0x443aaf1192d4L;
    long magicKey3 = magicKey ^ 0x67c5052cc582L;
    long magicKey4 = magicKey ^ 0x1c39f647a433L;

    int mKey5 = (int) (magicKey4 >>> 32);
    int mKey6 = (int) (magicKey4 << 32 >>> 48);
    int mKey7 = (int) (magicKey4 << 48 >>> 48);

    this.label = createTitleLabel(magicKey2);
    add(label, decrypt(1093779150 - 23249, 1093779150 - (char) -31555, (int) magicKey));
    JPanel main = createMainPanel(magicKey3);
    add(main, decrypt(1093779150 - 23250, -1093779150 - -(char) -24175, (int) magicKey));
    JPanel actions = createActionsPanel(main, mKey5, mKey6, mKey7);
    if (actions != null)
    {
      add(actions, decrypt(1093779150 - 23247, -1093779150 - -(char) -24439, (int) magicKey));
    }
  }

  @NotNull JLabel createTitleLabel(long magicKey)
  {
    try
    {
      long magicKey5 = magicKey ^ 0x6ba227fba9b5L;

      int mKey5 = (int) (magicKey5 >>> 32);
      int mKey6 = (int) (magicKey5 << 32 >>> 48);
      int mKey7 = (int) (magicKey5 << 48 >>> 48);

      long magicKey6 = magicKey ^ 0x563c3060de79L;

      JLabel label = new JLabel(title);

      label.setFont(titleFont(mKey5, mKey6, mKey7));

      int padding = (Integer) invoke(ReflectionHelper.method(-5754167287609347882L, magicKey), this,
                                     ReflectionHelper.args(magicKey6));

      label.setBorder(JBUI.Borders.empty(24, padding, 20, 0));
      // Shown later through updateLabelVisibility
      label.setVisible(false);
      return label;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  @NotNull
  abstract JPanel createMainPanel(long magicKey);

  protected boolean isLegacyLayout()
  {
    return false;
  }

  @Nullable
  JPanel createActionsPanel(@Nullable JPanel mainPanel, int mKey1, int mKey2, int mKey3)
  {
    try
    {
      long magicKey = composeKey(mKey1, mKey2, mKey3);

      long magicKey2 = magicKey ^ 0x78167a67ad34L;
      long magicKey3 = magicKey ^ 0x6d0c68501960L;

      int mKey5 = (int) (magicKey3 >>> 32);
      int mKey6 = (int) (magicKey3 << 32 >>> 48);
      int mKey7 = (int) (magicKey3 << 48 >>> 48);

      JBPanel panel = (JBPanel) invoke(ReflectionHelper.method(-8719417405418972221L, magicKey), null,
                                       ReflectionHelper.args(magicKey2));

      Object source = ReflectionHelper.field(-8719473524335291607L, magicKey).get(this);
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(-8726240084672188424L, magicKey).get(null), mKey5,
                                                  ReflectionHelper.field(-8748539217774810405L, magicKey).get(null), mKey6,
                                                  (Consumer<Pair>) pair ->
                                                  {
                                                    try
                                                    {
                                                      long magicKey4 = 4037016042251L;
                                                      long magicKey5 = magicKey4 ^ 0x2b1bd58a9096L;
                                                      ActionDescriptor first = (ActionDescriptor) pair.first;
                                                      ActionDescriptor second = (ActionDescriptor) pair.second;
                                                      if (first != null)
                                                      {
                                                        showNotification(first, magicKey5, panel, mainPanel,
                                                                         (StringTable) ReflectionHelper.field(4165565498450792657L, magicKey4).get(null),
                                                                         EditorNotificationPanel.Status.Error);
                                                        return;
                                                      }
                                                      if (second != null)
                                                      {
                                                        showNotification(second, magicKey5, panel, mainPanel,
                                                                         (StringTable) ReflectionHelper.field(4161278564683732466L, magicKey4).get(null),
                                                                         EditorNotificationPanel.Status.Info);
                                                        return;
                                                      }
                                                      showNotification(null, magicKey5, panel, mainPanel, null, null);
                                                    }
                                                    catch (Throwable e)
                                                    {
                                                      throw rethrow(e);
                                                    }
                                                  }, mKey7);
      invoke(ReflectionHelper.method(-8720724873752822605L, magicKey), source, listenArgs);

      panel.setBorder(JBUI.Borders.empty(1));
      return panel;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  private void showNotification(@NlsSafe @Nullable ActionDescriptor descriptor,
                                @NotNull long magicKey2,
                                @NotNull @Nullable JPanel buttonsPanel,
                                @Nullable JComponent previous,
                                @Nullable StringTable patchFile,
                                @Nullable EditorNotificationPanel.Status status)
  {
    try
    {
      long magicKey3 = magicKey2 ^ 0x4fb22c721L;
      long magicKey4 = magicKey2 ^ 0x71cb4ab8d1d2L;

      buttonsPanel.removeAll();

      GroupLayout layout = new GroupLayout(buttonsPanel);
      buttonsPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      boolean noPadding = (Boolean) invoke(ReflectionHelper.method(-5789057225163900365L, magicKey2), this,
                                           ReflectionHelper.noArgs());
      int padding = noPadding
                    ? 0
                    : (Integer) invoke(ReflectionHelper.method(-6233754366619342450L, magicKey2), this,
                                       ReflectionHelper.args(magicKey3));

      if (previous != null)
      {
        previous.setBorder(JBUI.Borders.empty(0, padding));
      }
      if (descriptor != null && patchFile != null && status != null)
      {
        int textWidth = switch (((int[]) ReflectionHelper.field(-5789014965312754282L, magicKey2).get(null))
          [((LicenseContext) ReflectionHelper.field(-6250954730726165164L, magicKey2).get(this)).ordinal()])
        {
          case 1 -> 450;
          case 2 -> 320;
          default -> throw new MatchException(null, null);
        };
        int maxWidth = switch (((int[]) ReflectionHelper.field(-5789014965312754282L, magicKey2).get(null))
          [((LicenseContext) ReflectionHelper.field(-6250954730726165164L, magicKey2).get(this)).ordinal()])
        {
          case 1 -> 660;
          case 2 -> 480;
          default -> throw new MatchException(null, null);
        };
        int bannerWidth = JBUI.scale(maxWidth);

        String message = (String) invoke(ReflectionHelper.method(-5788946175954082215L, magicKey2), descriptor,
                                         ReflectionHelper.noArgs());
        String text = HtmlChunk.raw(message)
          .wrapWith(HtmlChunk.div(decrypt(627301020 - (char) -3542, 627169950 + (char) -1738, (int) magicKey2)
                                  + textWidth
                                  + decrypt(627301020 - (char) -3545, 627301020 - (char) -372, (int) magicKey2)))
          .wrapWith(HtmlChunk.html())
          .toString();

        InlineBanner banner = new HtmlBanner(this, text, status);
        ActionEntry[] entries = (ActionEntry[]) invoke(ReflectionHelper.method(-5788830563865540013L, magicKey2), descriptor,
                                                       ReflectionHelper.noArgs());
        for (ActionEntry entry : entries)
        {
          String actionText = (String) invoke(ReflectionHelper.method(-5789321630611893149L, magicKey2), entry,
                                              ReflectionHelper.noArgs());
          banner.addAction(actionText, () ->
          {
            try
            {
              long magicKey5 = 115178464869723L;
              long magicKey6 = magicKey5 ^ 0xd54f4d06fddL;
              Object action = invoke(ReflectionHelper.method(-475086538732252687L, magicKey5), entry,
                                     ReflectionHelper.noArgs());
              Object source = ReflectionHelper.field(-33922898760619440L, magicKey5).get(this);
              Object[] colorArgs = ReflectionHelper.args(ReflectionHelper.field(-4171153969321591L, magicKey5).get(null),
                                                         magicKey6);
              Object color = invoke(ReflectionHelper.method(-3866271437158025L, magicKey5), source, colorArgs);
              invoke(ReflectionHelper.method(-242420820430546593L, magicKey5), action,
                     ReflectionHelper.args((ColorScheme) color));
            }
            catch (Throwable e)
            {
              throw rethrow(e);
            }
          });
        }
        invoke(ReflectionHelper.method(-6250040239000671104L, magicKey2), null, ReflectionHelper.args(magicKey4, banner));

        boolean showClose = (Boolean) invoke(ReflectionHelper.method(-5789280618631072502L, magicKey2), descriptor,
                                             ReflectionHelper.noArgs());
        if (showClose)
        {
          banner.setCloseAction(() ->
          {
            try
            {
              long magicKey5 = 88307089866052L;
              long magicKey6 = magicKey5 ^ 0x5a7ddcd04ec0L;
              int mKey1 = (int) (magicKey6 >>> 32);
              int mKey2 = (int) (magicKey6 << 32 >>> 48);
              int mKey3 = (int) (magicKey6 << 48 >>> 48);
              Object target = ReflectionHelper.field(-29198784628250033L, magicKey5).get(this);
              invoke(ReflectionHelper.method(-6360503262646757L, magicKey5), target,
                     ReflectionHelper.args(mKey1, mKey2, patchFile, null, mKey3));
            }
            catch (Throwable e)
            {
              throw rethrow(e);
            }
          });
        }
        banner.showCloseButton(showClose);

        horizontal.addComponent(banner, bannerWidth, bannerWidth, bannerWidth);
        vertical.addComponent(banner);

        if (previous != null
            && (Boolean) invoke(ReflectionHelper.method(-5789193567368007724L, magicKey2), this, ReflectionHelper.noArgs()))
        {
          previous.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(buttonsPanel.getHeight(), padding, 0, padding),
                                                                new Insets(0, 0, 0, 0))));
        }
        if (AccessibleAnnouncerUtil.isAnnouncingAvailable())
        {
          AccessibleAnnouncerUtil.announce(banner,
                                           IdeBundle.message(decrypt(627301020 - (char) -3544, 627301020 - (char) -3536,
                                                                     (int) magicKey2), new Object[0])
                                           + decrypt(627301020 - (char) -3547, 627301020 - (char) -7112, (int) magicKey2)
                                           + message,
                                           false);
        }
      }
      revalidate();
      repaint();
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  private static final String[] strings;

  private static final String[] decryptCache;

  // Decodes the packed string table: two encoded parts, each split into length-prefixed segments
  static
  {
    String[] decoded = new String[17];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    int segmentLength = '\u0005';
    int position = -1;
    int key = 86;
    boolean secondPart = false;

    while (true)
    {
      position++;
      char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
      int j = 0;
      do
      {
        int salt = switch (j % 7)
        {
          case 0 -> 26;
          case 1 -> 107;
          case 2 -> 32;
          case 3 -> 42;
          case 4 -> 74;
          case 5 -> 89;
          default -> 7;
        };
        chars[j] = (char) (chars[j] ^ (key ^ salt));
        j++;
      }
      while (j < chars.length);

      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < encodedLength)
      {
        segmentLength = encoded.charAt(position);
        continue;
      }
      if (secondPart)
      {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      segmentLength = '\u0006';
      position = -1;
      key = 22;
      secondPart = true;
    }
    strings = decoded;
    decryptCache = new String[17];
  }

  // Returns the string for the given keys, decoding it on first use
  private static String decrypt(int magicKey1, int magicKey2, int magicKey3)
  {
    int fragment = (magicKey1 ^ magicKey3 ^ 0x43EC) & 65535;
    if (decryptCache[fragment] == null)
    {
      char[] buffer = strings[fragment].toCharArray();
      int seed = switch (buffer[0] & 0xff)
      {
        case 0 -> 73;
        case 1 -> 133;
        case 2 -> 244;
        case 3 -> 62;
        case 4 -> 190;
        case 5 -> 27;
        case 6 -> 196;
        case 7 -> 161;
        case 8 -> 3;
        case 9 -> 112;
        case 10 -> 148;
        case 11 -> 240;
        case 12 -> 246;
        case 13 -> 204;
        case 14 -> 66;
        case 15 -> 78;
        case 16 -> 30;
        case 17 -> 154;
        case 18 -> 180;
        case 19 -> 31;
        case 20 -> 107;
        case 21 -> 106;
        case 22 -> 47;
        case 23 -> 121;
        case 24 -> 192;
        case 25 -> 52;
        case 26 -> 68;
        case 27 -> 104;
        case 28 -> 251;
        case 29 -> 168;
        case 30 -> 22;
        case 31 -> 2;
        case 32 -> 245;
        case 33 -> 250;
        case 34 -> 155;
        case 35 -> 38;
        case 36 -> 113;
        case 37 -> 92;
        case 38 -> 74;
        case 39 -> 134;
        case 40 -> 97;
        case 41 -> 42;
        case 42 -> 118;
        case 43 -> 203;
        case 44 -> 84;
        case 45 -> 230;
        case 46 -> 186;
        case 47 -> 29;
        case 48 -> 188;
        case 49 -> 13;
        case 50 -> 228;
        case 51 -> 9;
        case 52 -> 98;
        case 53 -> 147;
        case 54 -> 220;
        case 55 -> 249;
        case 56 -> 159;
        case 57 -> 156;
        case 58 -> 176;
        case 59 -> 55;
        case 60 -> 243;
        case 61 -> 225;
        case 62 -> 61;
        case 63 -> 236;
        case 64 -> 41;
        case 65 -> 59;
        case 66 -> 18;
        case 67 -> 194;
        case 68 -> 71;
        case 69 -> 45;
        case 70 -> 237;
        case 71 -> 111;
        case 72 -> 122;
        case 73 -> 179;
        case 74 -> 83;
        case 75 -> 6;
        case 76 -> 139;
        case 77 -> 252;
        case 78 -> 212;
        case 79 -> 46;
        case 80 -> 105;
        case 81 -> 44;
        case 82 -> 172;
        case 83 -> 241;
        case 84 -> 28;
        case 85 -> 37;
        case 86 -> 60;
        case 87 -> 171;
        case 88 -> 150;
        case 89 -> 85;
        case 90 -> 75;
        case 91 -> 233;
        case 92 -> 123;
        case 93 -> 129;
        case 94 -> 165;
        case 95 -> 34;
        case 96 -> 67;
        case 97 -> 54;
        case 98 -> 81;
        case 99 -> 157;
        case 100 -> 248;
        case 101 -> 7;
        case 102 -> 239;
        case 103 -> 80;
        case 104 -> 40;
        case 105 -> 116;
        case 106 -> 214;
        case 107 -> 209;
        case 108 -> 254;
        case 109 -> 177;
        case 110 -> 227;
        case 111 -> 217;
        case 112 -> 11;
        case 113 -> 145;
        case 114 -> 207;
        case 115 -> 231;
        case 116 -> 94;
        case 117 -> 88;
        case 118 -> 170;
        case 119 -> 95;
        case 120 -> 4;
        case 121 -> 117;
        case 122 -> 173;
        case 123 -> 164;
        case 124 -> 223;
        case 125 -> 63;
        case 126 -> 181;
        case 127 -> 39;
        case 128 -> 5;
        case 129 -> 49;
        case 130 -> 191;
        case 131 -> 219;
        case 132 -> 234;
        case 133 -> 232;
        case 134 -> 77;
        case 135 -> 151;
        case 136 -> 211;
        case 137 -> 8;
        case 138 -> 14;
        case 139 -> 174;
        case 140 -> 193;
        case 141 -> 146;
        case 142 -> 64;
        case 143 -> 201;
        case 144 -> 166;
        case 145 -> 138;
        case 146 -> 141;
        case 147 -> 187;
        case 148 -> 35;
        case 149 -> 76;
        case 150 -> 224;
        case 151 -> 136;
        case 152 -> 135;
        case 153 -> 53;
        case 154 -> 160;
        case 155 -> 87;
        case 156 -> 24;
        case 157 -> 208;
        case 158 -> 96;
        case 159 -> 1;
        case 160 -> 130;
        case 161 -> 115;
        case 162 -> 23;
        case 163 -> 162;
        case 164 -> 199;
        case 165 -> 100;
        case 166 -> 169;
        case 167 -> 101;
        case 168 -> 229;
        case 169 -> 253;
        case 170 -> 21;
        case 171 -> 202;
        case 172 -> 0;
        case 173 -> 10;
        case 174 -> 184;
        case 175 -> 19;
        case 176 -> 86;
        case 177 -> 127;
        case 178 -> 195;
        case 179 -> 91;
        case 180 -> 143;
        case 181 -> 65;
        case 182 -> 235;
        case 183 -> 12;
        case 184 -> 103;
        case 185 -> 182;
        case 186 -> 221;
        case 187 -> 210;
        case 188 -> 242;
        case 189 -> 20;
        case 190 -> 50;
        case 191 -> 216;
        case 192 -> 26;
        case 193 -> 93;
        case 194 -> 89;
        case 195 -> 17;
        case 196 -> 167;
        case 197 -> 247;
        case 198 -> 51;
        case 199 -> 144;
        case 200 -> 102;
        case 201 -> 218;
        case 202 -> 70;
        case 203 -> 32;
        case 204 -> 140;
        case 205 -> 114;
        case 206 -> 126;
        case 207 -> 110;
        case 208 -> 238;
        case 209 -> 198;
        case 210 -> 72;
        case 211 -> 149;
        case 212 -> 255;
        case 213 -> 36;
        case 214 -> 197;
        case 215 -> 120;
        case 216 -> 124;
        case 217 -> 163;
        case 218 -> 189;
        case 219 -> 99;
        case 220 -> 125;
        case 221 -> 222;
        case 222 -> 131;
        case 223 -> 90;
        case 224 -> 175;
        case 225 -> 56;
        case 226 -> 15;
        case 227 -> 69;
        case 228 -> 82;
        case 229 -> 79;
        case 230 -> 213;
        case 231 -> 200;
        case 232 -> 226;
        case 233 -> 183;
        case 234 -> 48;
        case 235 -> 158;
        case 236 -> 205;
        case 237 -> 25;
        case 238 -> 215;
        case 239 -> 178;
        case 240 -> 185;
        case 241 -> 119;
        case 242 -> 33;
        case 243 -> 153;
        case 244 -> 152;
        case 245 -> 132;
        case 246 -> 137;
        case 247 -> 128;
        case 248 -> 16;
        case 249 -> 57;
        case 250 -> 108;
        case 251 -> 142;
        case 252 -> 58;
        case 253 -> 43;
        case 254 -> 206;
        default -> 109;
      };
      int mixed = magicKey2 ^ magicKey3;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0)
      {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0)
      {
        oddKey += 256;
      }
      for (int i = 0; i < buffer.length; i++)
      {
        if (i % 2 == 0)
        {
          buffer[i] = (char) (buffer[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[i]) & 0xff;
        }
        else
        {
          buffer[i] = (char) (buffer[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[i]) & 0xff;
        }
      }
      decryptCache[fragment] = new String(buffer).intern();
    }
    return decryptCache[fragment];
  }

  private static long composeKey(int k1, int k2, int k3)
  {
    return (long) k1 << 32 | (long) k2 << 48 >>> 32 | (long) k3 << 48 >>> 48;
  }

  // Invokes a reflectively resolved member, rethrowing whatever the member itself threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable
  {
    try
    {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e)
    {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E
  {
    throw (E) thrown;
  }
}
