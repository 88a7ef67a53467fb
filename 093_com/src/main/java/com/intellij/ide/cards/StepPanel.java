package com.intellij.ide.cards;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.bootstrap.ProjectHandle;
import com.intellij.ide.bootstrap.SessionContext;
import com.intellij.ide.remote.proxy.ItemAction;
import com.intellij.ide.remote.proxy.StepModel;
import com.jetbrains.codeWithMe.model.CallDispatcher;

class StepPanel<T extends StepModel> extends CardPanel<T> implements StepAction {
  private final @NotNull ProjectHandle host;
  private final @NotNull JComponent headerComponent;
  private final @NotNull JComponent contentComponent;
  private final @NotNull Disposable disposable;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char partLength = '\u000b';
    int position = -1;
    unpack:
    while (true) {
      int key = 57;
      position++;
      String part = packed.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 105;
              break;
            case 1:
              mask = 114;
              break;
            case 2:
              mask = 71;
              break;
            case 3:
              mask = 91;
              break;
            case 4:
              mask = 121;
              break;
            case 5:
              mask = 60;
              break;
            default:
              mask = 23;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        }
        while (index < chars.length);
        String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            strings[count++] = decoded;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              break;
            }
            encodedStrings = strings;
            decodedStrings = new String[11];
            break unpack;
          default:
            strings[count++] = decoded;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              continue unpack;
            }
            packed = "";
            packedLength = ""
              .length();
            partLength = '\u0012';
            position = -1;
            break;
        }
        key = 17;
        position++;
        part = packed.substring(position, position + partLength);
        stage = 0;
      }
    }
  }

  StepPanel(@NotNull StepModel model, @NotNull ProjectHandle host, long clientId) throws IllegalAccessException {
    super((SessionContext) CallDispatcher.field(-8469836009230539362L, clientId).get(null), clientId ^ 0x5d0e6bf16744L, model);
    long headerKey = clientId ^ 0x4493045f408bL;
    long headerKeyHigh = headerKey >>> 32;
    int headerKeyLow = (int) (headerKey << 32 >>> 32);
    long contentKey = clientId ^ 0x301539ad558aL;
    long contentKeyHigh = contentKey >>> 32;
    int contentKeyLow = (int) (contentKey << 32 >>> 32);
    long buttonsKey = clientId ^ 0x46baa3fe07bL;
    long buttonsKeyHigh = buttonsKey >>> 32;
    int buttonsKeyLow = (int) (buttonsKey << 32 >>> 32);
    long rebuildContentKey = clientId ^ 0x27ece4664b96L;
    try {
      Object[] headerArgs = CallDispatcher.args(headerKeyHigh, headerKeyLow);
      Method createHeader = CallDispatcher.method(-8422179816980335784L, clientId);
      JComponent header;
      try {
        header = (JComponent) createHeader.invoke(null, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      headerComponent = header;

      Object[] contentArgs = CallDispatcher.args(contentKeyHigh, contentKeyLow);
      Method createContent = CallDispatcher.method(-8422109682972794361L, clientId);
      JComponent content;
      try {
        content = (JComponent) createContent.invoke(null, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      contentComponent = content;

      disposable = Disposer.newDisposable();
      this.host = host;

      ((JComponent) CallDispatcher.field(-8422264371927756058L, clientId).get(this))
        .setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) CallDispatcher.field(-8422043291268698999L, clientId).get(this))
        .setBorder(JBUI.Borders.empty(0, 4));

      GroupLayout groupLayout = new GroupLayout(this);
      setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      Object[] buttonsArgs = CallDispatcher.args(buttonsKeyHigh, buttonsKeyLow);
      Method rebuildButtons = CallDispatcher.method(-8423685536571791623L, clientId);
      try {
        rebuildButtons.invoke(this, buttonsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] rebuildContentArgs = CallDispatcher.args(rebuildContentKey);
      Method rebuildContent = CallDispatcher.method(-8423598880083607081L, clientId);
      try {
        rebuildContent.invoke(this, rebuildContentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Horizontal group: spacing + header + content + spacing
      horizontalGroup.addGap(JBUI.scale(4))
        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent) CallDispatcher.field(-8422264371927756058L, clientId).get(this))
                    .addComponent((JComponent) CallDispatcher.field(-8422043291268698999L, clientId).get(this)))
        .addGap(JBUI.scale(4));

      // Vertical group: header + content
      verticalGroup.addComponent((JComponent) CallDispatcher.field(-8422264371927756058L, clientId).get(this), -1, -1, -2)
        .addComponent((JComponent) CallDispatcher.field(-8422043291268698999L, clientId).get(this));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void reset(long clientId, int i) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) CallDispatcher.field(1303478352325164425L, 84835742323194L).get(this));
      super.removeNotify();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void applyValue(long clientId, int i) {
    try {
      long key = clientId << 32 | (long) i << 32 >>> 32;
      long argKey = key ^ 0x13090729d3abL;
      StepModel model = (StepModel) CallDispatcher.field(160255394913833733L, key).get(this);
      Object[] args = CallDispatcher.args(argKey);
      Method method = CallDispatcher.method(217833274595266177L, key);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates the header panel, initially hidden.
   */
  private static @NotNull JComponent createHeaderPanel(long clientId, int i) {
    try {
      long key = clientId << 32 | (long) i << 32 >>> 32;
      long argKey = key ^ 0x7dff2b9e4310L;
      Object[] args = CallDispatcher.args(argKey);
      Method method = CallDispatcher.method(-3826513271907827611L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.setVisible(false);
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the header: shows a back button when the model offers a back action, hides the header otherwise.
   */
  private void rebuildButtons(long clientId, int i) {
    try {
      long key = clientId << 32 | (long) i << 32 >>> 32;
      long argKey = key ^ 0x16ae98a45f0eL;
      long argKeyHigh = argKey >>> 32;
      int argKeyLow = (int) (argKey << 32 >>> 32);
      StepModel model = (StepModel) CallDispatcher.field(7644675212533152555L, key).get(this);
      Object[] args = CallDispatcher.args(argKeyHigh,
                                          CallDispatcher.field(7640504774503270189L, key).get(null), argKeyLow,
                                          (Consumer<Runnable>) backAction -> {
        try {
          long lambdaKey = 3767200850034L;
          long textKey = lambdaKey ^ 0x80a004af8faL;
          long buttonKey = lambdaKey ^ 0x28d21f7d527aL;
          ((JComponent) CallDispatcher.field(2565089254961445473L, lambdaKey).get(this)).removeAll();
          GroupLayout layout = new GroupLayout((JComponent) CallDispatcher.field(2565089254961445473L, lambdaKey).get(this));
          ((JComponent) CallDispatcher.field(2565089254961445473L, lambdaKey).get(this)).setLayout(layout);
          GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);

          if (backAction != null) {
            ((JComponent) CallDispatcher.field(2565089254961445473L, lambdaKey).get(this)).setVisible(true);

            Object[] textArgs = CallDispatcher.args(textKey,
                                                    decryptString(-514580820 - -(char) -13059, -514580820 - -(char) -18655, (int) lambdaKey),
                                                    new Object[0]);
            Method textMethod = CallDispatcher.method(2382860351426935102L, lambdaKey);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] buttonArgs = CallDispatcher.args(buttonKey, text);
            Method buttonMethod = CallDispatcher.method(2542921139065180629L, lambdaKey);
            JButton button;
            try {
              button = (JButton) buttonMethod.invoke(this, buttonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            button.putClientProperty(decryptString(-514580820 - -(char) -13060, 514580820 - (char) -22501, (int) lambdaKey),
                                     new JBColor(671088640, 872415231));
            button.setIcon(AllIcons.Actions.Back);
            button.addActionListener(event -> backAction.run());
            horizontalGroup.addComponent(button);
            verticalGroup.addComponent(button);
          }
          else {
            ((JComponent) CallDispatcher.field(2565089254961445473L, lambdaKey).get(this)).setVisible(false);
          }

          ((JComponent) CallDispatcher.field(2565089254961445473L, lambdaKey).get(this)).revalidate();
          ((JComponent) CallDispatcher.field(2565089254961445473L, lambdaKey).get(this)).repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method = CallDispatcher.method(7702857365957952478L, key);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates the content panel.
   */
  private static @NotNull JComponent createContentPanel(long clientId, int i) {
    try {
      long key = clientId << 32 | (long) i << 32 >>> 32;
      long argKey = key ^ 0x979166c5611L;
      Object[] args = CallDispatcher.args(argKey);
      Method method = CallDispatcher.method(-2313712257714891420L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the content area with the panel for the model's current item.
   */
  private void rebuildContent(long clientId) {
    try {
      long argKey = clientId ^ 0x3529d6fdf4e3L;
      long argKeyHigh = argKey >>> 32;
      int argKeyLow = (int) (argKey << 32 >>> 32);
      StepModel model = (StepModel) CallDispatcher.field(-4469132012105756474L, clientId).get(this);
      Object[] args = CallDispatcher.args(argKeyHigh,
                                          CallDispatcher.field(-4476551086741573990L, clientId).get(null), argKeyLow,
                                          (Consumer<ItemAction>) item -> {
        try {
          long lambdaKey = 62545028469253L;
          long panelKey = lambdaKey ^ 0x12928b0273f5L;
          long panelKeyHigh = panelKey >>> 32;
          int panelKeyLow = (int) (panelKey << 32 >>> 32);
          long bannerKey = lambdaKey ^ 0x2bf3145ca501L;
          ((JComponent) CallDispatcher.field(5903871167149405817L, lambdaKey).get(this)).removeAll();
          GroupLayout layout = new GroupLayout((JComponent) CallDispatcher.field(5903871167149405817L, lambdaKey).get(this));
          ((JComponent) CallDispatcher.field(5903871167149405817L, lambdaKey).get(this)).setLayout(layout);
          GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);

          if (item != null) {
            Object[] panelArgs = CallDispatcher.args(panelKeyHigh, item,
                                                     CallDispatcher.field(5902488743547825852L, lambdaKey).get(this),
                                                     CallDispatcher.field(5902415285226176118L, lambdaKey).get(this),
                                                     panelKeyLow);
            Method createPanel = CallDispatcher.method(5856975159155973669L, lambdaKey);
            ItemPanel panel;
            try {
              panel = (ItemPanel) createPanel.invoke(null, panelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (panel instanceof BannerPanel) {
              BannerPanel banner = (BannerPanel) panel;
              Object[] bannerArgs = CallDispatcher.args(true, bannerKey);
              Method bannerMethod = CallDispatcher.method(5902002526195640002L, lambdaKey);
              try {
                bannerMethod.invoke(banner, bannerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            horizontalGroup.addComponent(panel, -1, -1, 32767);
            verticalGroup.addComponent(panel, -1, -1, 32767);
          }

          ((JComponent) CallDispatcher.field(5903871167149405817L, lambdaKey).get(this)).revalidate();
          ((JComponent) CallDispatcher.field(5903871167149405817L, lambdaKey).get(this)).repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method = CallDispatcher.method(-4536487732990089165L, clientId);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0xffffcbdb) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int key = switch (chars[0] & 0xFF) {
        case 0 -> 11;
        case 1 -> 197;
        case 2 -> 182;
        case 3 -> 134;
        case 4 -> 60;
        case 5 -> 36;
        case 6 -> 115;
        case 7 -> 215;
        case 8 -> 160;
        case 9 -> 66;
        case 10 -> 175;
        case 11 -> 51;
        case 12 -> 18;
        case 13 -> 224;
        case 14 -> 80;
        case 15 -> 24;
        case 16 -> 109;
        case 17 -> 238;
        case 18 -> 228;
        case 19 -> 181;
        case 20 -> 101;
        case 21 -> 8;
        case 22 -> 107;
        case 23 -> 253;
        case 24 -> 194;
        case 25 -> 220;
        case 26 -> 82;
        case 27 -> 110;
        case 28 -> 52;
        case 29 -> 17;
        case 30 -> 231;
        case 31 -> 132;
        case 32 -> 50;
        case 33 -> 22;
        case 34 -> 48;
        case 35 -> 203;
        case 36 -> 55;
        case 37 -> 176;
        case 38 -> 95;
        case 39 -> 219;
        case 40 -> 218;
        case 41 -> 35;
        case 42 -> 206;
        case 43 -> 145;
        case 44 -> 6;
        case 45 -> 113;
        case 46 -> 186;
        case 47 -> 119;
        case 48 -> 0;
        case 49 -> 244;
        case 50 -> 25;
        case 51 -> 232;
        case 52 -> 42;
        case 53 -> 150;
        case 54 -> 236;
        case 55 -> 148;
        case 56 -> 157;
        case 57 -> 73;
        case 58 -> 122;
        case 59 -> 202;
        case 60 -> 5;
        case 61 -> 204;
        case 62 -> 211;
        case 63 -> 129;
        case 64 -> 106;
        case 65 -> 193;
        case 66 -> 87;
        case 67 -> 12;
        case 68 -> 137;
        case 69 -> 7;
        case 70 -> 207;
        case 71 -> 158;
        case 72 -> 16;
        case 73 -> 166;
        case 74 -> 46;
        case 75 -> 234;
        case 76 -> 1;
        case 77 -> 79;
        case 78 -> 255;
        case 79 -> 69;
        case 80 -> 192;
        case 81 -> 37;
        case 82 -> 165;
        case 83 -> 128;
        case 84 -> 49;
        case 85 -> 225;
        case 86 -> 15;
        case 87 -> 120;
        case 88 -> 64;
        case 89 -> 162;
        case 90 -> 78;
        case 91 -> 59;
        case 92 -> 2;
        case 93 -> 153;
        case 94 -> 161;
        case 95 -> 44;
        case 96 -> 189;
        case 97 -> 38;
        case 98 -> 210;
        case 99 -> 170;
        case 100 -> 9;
        case 101 -> 205;
        case 102 -> 195;
        case 103 -> 185;
        case 104 -> 235;
        case 105 -> 142;
        case 106 -> 147;
        case 107 -> 178;
        case 108 -> 111;
        case 109 -> 94;
        case 110 -> 179;
        case 111 -> 135;
        case 112 -> 104;
        case 113 -> 68;
        case 114 -> 138;
        case 115 -> 213;
        case 116 -> 61;
        case 117 -> 98;
        case 118 -> 155;
        case 119 -> 208;
        case 120 -> 241;
        case 121 -> 20;
        case 122 -> 28;
        case 123 -> 96;
        case 124 -> 83;
        case 125 -> 196;
        case 126 -> 23;
        case 127 -> 144;
        case 128 -> 229;
        case 129 -> 33;
        case 130 -> 152;
        case 131 -> 133;
        case 132 -> 141;
        case 133 -> 100;
        case 134 -> 230;
        case 135 -> 90;
        case 136 -> 216;
        case 137 -> 167;
        case 138 -> 131;
        case 139 -> 237;
        case 140 -> 136;
        case 141 -> 233;
        case 142 -> 85;
        case 143 -> 91;
        case 144 -> 102;
        case 145 -> 54;
        case 146 -> 125;
        case 147 -> 118;
        case 148 -> 149;
        case 149 -> 198;
        case 150 -> 19;
        case 151 -> 72;
        case 152 -> 75;
        case 153 -> 31;
        case 154 -> 239;
        case 155 -> 130;
        case 156 -> 126;
        case 157 -> 199;
        case 158 -> 214;
        case 159 -> 108;
        case 160 -> 248;
        case 161 -> 200;
        case 162 -> 81;
        case 163 -> 163;
        case 164 -> 56;
        case 165 -> 76;
        case 166 -> 156;
        case 167 -> 88;
        case 168 -> 32;
        case 169 -> 121;
        case 170 -> 58;
        case 171 -> 84;
        case 172 -> 57;
        case 173 -> 70;
        case 174 -> 254;
        case 175 -> 34;
        case 176 -> 40;
        case 177 -> 92;
        case 178 -> 188;
        case 179 -> 41;
        case 180 -> 105;
        case 181 -> 251;
        case 182 -> 39;
        case 183 -> 168;
        case 184 -> 169;
        case 185 -> 184;
        case 186 -> 124;
        case 187 -> 117;
        case 188 -> 209;
        case 189 -> 27;
        case 190 -> 114;
        case 191 -> 93;
        case 192 -> 139;
        case 193 -> 183;
        case 194 -> 227;
        case 195 -> 65;
        case 196 -> 62;
        case 197 -> 243;
        case 198 -> 164;
        case 199 -> 26;
        case 200 -> 180;
        case 201 -> 151;
        case 202 -> 140;
        case 203 -> 71;
        case 204 -> 30;
        case 205 -> 47;
        case 206 -> 86;
        case 207 -> 217;
        case 208 -> 14;
        case 209 -> 127;
        case 210 -> 247;
        case 211 -> 143;
        case 212 -> 191;
        case 213 -> 240;
        case 214 -> 159;
        case 215 -> 67;
        case 216 -> 174;
        case 217 -> 172;
        case 218 -> 29;
        case 219 -> 77;
        case 220 -> 99;
        case 221 -> 212;
        case 222 -> 177;
        case 223 -> 249;
        case 224 -> 123;
        case 225 -> 3;
        case 226 -> 154;
        case 227 -> 245;
        case 228 -> 45;
        case 229 -> 187;
        case 230 -> 246;
        case 231 -> 250;
        case 232 -> 252;
        case 233 -> 97;
        case 234 -> 21;
        case 235 -> 112;
        case 236 -> 4;
        case 237 -> 221;
        case 238 -> 116;
        case 239 -> 53;
        case 240 -> 89;
        case 241 -> 226;
        case 242 -> 171;
        case 243 -> 103;
        case 244 -> 146;
        case 245 -> 13;
        case 246 -> 223;
        case 247 -> 74;
        case 248 -> 173;
        case 249 -> 63;
        case 250 -> 242;
        case 251 -> 43;
        case 252 -> 10;
        case 253 -> 190;
        case 254 -> 201;
        default -> 222;
      };

      int mixed = seed ^ salt;
      int key1 = (mixed & 0xFF) - key; // Lower byte
      if (key1 < 0) key1 += 256;
      int key2 = ((mixed & 0xFFFF) >>> 8) - key; // Higher byte
      if (key2 < 0) key2 += 256;
      for (int i = 0; i < chars.length; i++) {
        // Even positions use the lower key byte, odd ones the higher; each key is rotated and mixed with the decoded char
        if (i % 2 == 0) {
          chars[i] ^= key1;
          key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] ^= key2;
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xFF;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
