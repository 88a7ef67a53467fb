package com.intellij.ide.licensing.auth.banner;

import com.intellij.ide.auth.BannerKind;
import com.intellij.ide.actionlauncher.ConfigNode;
import com.intellij.ide.actionlauncher.OptionModel;
import com.intellij.ide.consent.dialog.ConfigLookup;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AuthCardPanel<T extends JBPanel<?>> extends CardPanelBase<OptionModel> {
  private final @NotNull T panel;
  private final @NotNull JComponent mainComponent;
  private final @Nullable JComponent extraComponent;
  private final @Nullable Consumer<ConfigNode<ConfigLookup>> listener;
  private final boolean animated;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decryptString.
  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\n';
    int position = -1;
    decoding:
    while (true) {
      int key = 108;
      position++;
      String part = data.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0 -> mask = 25;
            case 1 -> mask = 11;
            case 2 -> mask = 81;
            case 3 -> mask = 115;
            case 4 -> mask = 66;
            case 5 -> mask = 40;
            default -> mask = 98;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((position += partLength) < dataLength) {
              partLength = data.charAt(position);
              break;
            }
            encodedStrings = decoded;
            decodedStrings = new String[17];
            break decoding;
          default:
            decoded[count++] = value;
            if ((position += partLength) < dataLength) {
              partLength = data.charAt(position);
              continue decoding;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0006';
            position = -1;
            break;
        }
        key = 93;
        position++;
        part = data.substring(position, position + partLength);
        stage = 0;
      }
    }
  }

  AuthCardPanel(
    @NotNull BannerKind banner,
    @NotNull OptionModel model,
    @NotNull T panel,
    @NotNull JComponent mainComponent,
    long key,
    @Nullable JComponent extraComponent,
    @Nullable Consumer<ConfigNode<ConfigLookup>> listener,
    boolean animated
  ) {
    super(key ^ 0x5ad3068d5b7cL, model);
    this.panel = panel;
    this.mainComponent = mainComponent;
    this.extraComponent = extraComponent;
    this.listener = listener;
    this.animated = animated;
  }

  @NotNull
  JBPanel getPanel(long key) {
    try {
      return (JBPanel) ReflectionHelper.field(9146788534958819721L, key).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  void buildCards(long key) {
    try {
      long listenerKey = key ^ 0x4b139f11c45eL;
      CardLayout cardLayout = new CardLayout();
      int layoutFlag = CardPanelBase.primaryFlag();
      this.setLayout(cardLayout);
      add(((ConfigLookup) ReflectionHelper.field(-3109012588014502329L, key).get(null)).name(),
        (JBPanel) ReflectionHelper.field(-3284575648200022772L, key).get(this));
      if (layoutFlag == 0 && ReflectionHelper.field(-3286187146394584994L, key).getBoolean(this)) {
        JComponent component = (JComponent) ReflectionHelper.field(-3286148682927058784L, key).get(this);
        if (key > 0L) {
          // the main component only gets its own card when it is not the panel itself
          if (component != (JBPanel) ReflectionHelper.field(-3284575648200022772L, key).get(this)) {
            add(((ConfigLookup) ReflectionHelper.field(-3108930952205787368L, key).get(null)).name(),
              (JComponent) ReflectionHelper.field(-3286148682927058784L, key).get(this));
          }
          component = (JComponent) ReflectionHelper.field(-3286075248897102799L, key).get(this);
        }
        if (key >= 0L && component != null) {
          add(decryptString(-1608622110 - -(char) -23200, -1608622110 - -(char) -2214, (int) key),
            (JComponent) ReflectionHelper.field(-3286075248897102799L, key).get(this));
        }
      }

      OptionModel model = (OptionModel) ReflectionHelper.field(-3133996687761263460L, key).get(this);
      Object[] arguments = ReflectionHelper.args(
        listenerKey,
        ReflectionHelper.field(-3126047682682385293L, key).get(null),
        (Consumer<ConfigNode>) node -> {
          try {
            long seed = 58434760147473L;
            long checkKey = seed ^ 0x4aab4f5ec280L;
            long showKeys = seed ^ 0x17242f95935bL;
            int showKey = (int) (showKeys >>> 32);
            int showCharKey = (int) (showKeys << 32 >>> 48);
            int showShortKey = (int) (showKeys << 48 >>> 48);
            long kindKey = seed ^ 0x1c2c4b13bbcbL;
            int branchFlag = CardPanelBase.secondaryFlag();
            showCards:
            {
              Object kind;
              if (branchFlag == 0) {
                kind = node;
              } else {
                Object[] checkArguments = ReflectionHelper.args(checkKey);
                Method check = ReflectionHelper.method(47273085557966226L, seed);
                boolean checked;
                try {
                  checked = (Boolean) check.invoke(node, checkArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (checked) {
                  if ((JComponent) ReflectionHelper.field(444074052826904701L, seed).get(this) != null) {
                    Object[] showArguments = ReflectionHelper.args(showKey, this, cardLayout,
                      decryptString(-1730124000 - -27119, 1730124000 - (char) -26809, (int) seed),
                      (char) showCharKey, ReflectionHelper.field(444074052826904701L, seed).get(this),
                      (short) showShortKey, ReflectionHelper.field(443946737725205522L, seed).getBoolean(this));
                    Method show = ReflectionHelper.method(444148942773017180L, seed);
                    try {
                      show.invoke(null, showArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } else {
                    Object[] showArguments = ReflectionHelper.args(showKey, this, cardLayout,
                      ((ConfigLookup) ReflectionHelper.field(42424111666997771L, seed).get(null)).name(),
                      (char) showCharKey, (JBPanel) ReflectionHelper.field(443321845125247296L, seed).get(this),
                      (short) showShortKey, ReflectionHelper.field(443946737725205522L, seed).getBoolean(this));
                    Method show = ReflectionHelper.method(444148942773017180L, seed);
                    try {
                      show.invoke(null, showArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  break showCards;
                }
                Object[] kindArguments = ReflectionHelper.args(kindKey);
                Method kindGetter = ReflectionHelper.method(46212890492208693L, seed);
                try {
                  kind = kindGetter.invoke(node, kindArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              ConfigLookup lookup = (ConfigLookup) kind;
              if (lookup == null) {
                break showCards;
              }
              switch (((int[]) ReflectionHelper.field(443625016148351250L, seed).get(null))[lookup.ordinal()]) {
                case 1: {
                  Object[] showArguments = ReflectionHelper.args(showKey, this, cardLayout,
                    ((ConfigLookup) ReflectionHelper.field(42424111666997771L, seed).get(null)).name(),
                    (char) showCharKey, ReflectionHelper.field(443321845125247296L, seed).get(this),
                    (short) showShortKey, ReflectionHelper.field(443946737725205522L, seed).getBoolean(this));
                  Method show = ReflectionHelper.method(444148942773017180L, seed);
                  try {
                    show.invoke(null, showArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (branchFlag != 0) {
                    break;
                  }
                }
                // falls through
                case 2: {
                  if (branchFlag != 0
                      && (JComponent) ReflectionHelper.field(444000560287057132L, seed).get(this)
                      != (JBPanel) ReflectionHelper.field(443321845125247296L, seed).get(this)) {
                    Object[] showArguments = ReflectionHelper.args(showKey, this, cardLayout,
                      ((ConfigLookup) ReflectionHelper.field(42488163329985364L, seed).get(null)).name(),
                      (char) showCharKey, ReflectionHelper.field(444000560287057132L, seed).get(this),
                      (short) showShortKey, ReflectionHelper.field(443946737725205522L, seed).getBoolean(this));
                    Method show = ReflectionHelper.method(444148942773017180L, seed);
                    try {
                      show.invoke(null, showArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    break;
                  }
                  Object[] showArguments = ReflectionHelper.args(showKey, this, cardLayout,
                    ((ConfigLookup) ReflectionHelper.field(42424111666997771L, seed).get(null)).name(),
                    (char) showCharKey, (JBPanel) ReflectionHelper.field(443321845125247296L, seed).get(this),
                    (short) showShortKey, ReflectionHelper.field(443946737725205522L, seed).getBoolean(this));
                  Method show = ReflectionHelper.method(444148942773017180L, seed);
                  try {
                    show.invoke(null, showArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  break;
                }
                default:
                  break;
              }
            }

            Consumer consumer = (Consumer) ReflectionHelper.field(443702741986823908L, seed).get(this);
            if (branchFlag != 0) {
              if (consumer == null) {
                return;
              }
              consumer = (Consumer) ReflectionHelper.field(443702741986823908L, seed).get(this);
            }
            Object[] acceptArguments = ReflectionHelper.args(node);
            Method accept = ReflectionHelper.method(282449091633198352L, seed);
            try {
              accept.invoke(consumer, acceptArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }
      );
      Method subscribe = ReflectionHelper.method(-3102604569354910524L, key);
      try {
        subscribe.invoke(model, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void showCard(
    int key,
    @NotNull JComponent contentPanel,
    @NotNull CardLayout cardLayout,
    @NotNull String card,
    char charKey,
    @NotNull JComponent mainComponent,
    short shortKey,
    boolean animated
  ) {
    int check = CardPanelBase.primaryFlag();
    if (key <= 0) {
      return;
    }
    if (animated) {
      cardLayout.show(contentPanel, card);
      if (check == 0) {
        return;
      }
    }

    contentPanel.removeAll();
    contentPanel.add(card, mainComponent);
    contentPanel.revalidate();
    contentPanel.repaint();
  }

  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffd31f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();

      int note;
      switch (chars[0] & 255) {
        case 0 -> note = 92;
        case 1 -> note = 215;
        case 2 -> note = 216;
        case 3 -> note = 139;
        case 4 -> note = 51;
        case 5 -> note = 111;
        case 6 -> note = 248;
        case 7 -> note = 110;
        case 8 -> note = 141;
        case 9 -> note = 172;
        case 10 -> note = 108;
        case 11 -> note = 153;
        case 12 -> note = 221;
        case 13 -> note = 48;
        case 14 -> note = 188;
        case 15 -> note = 223;
        case 16 -> note = 145;
        case 17 -> note = 49;
        case 18 -> note = 229;
        case 19 -> note = 66;
        case 20 -> note = 47;
        case 21 -> note = 167;
        case 22 -> note = 104;
        case 23 -> note = 16;
        case 24 -> note = 204;
        case 25 -> note = 58;
        case 26 -> note = 31;
        case 27 -> note = 1;
        case 28 -> note = 170;
        case 29 -> note = 34;
        case 30 -> note = 214;
        case 31 -> note = 115;
        case 32 -> note = 144;
        case 33 -> note = 40;
        case 34 -> note = 32;
        case 35 -> note = 74;
        case 36 -> note = 236;
        case 37 -> note = 186;
        case 38 -> note = 140;
        case 39 -> note = 65;
        case 40 -> note = 124;
        case 41 -> note = 102;
        case 42 -> note = 156;
        case 43 -> note = 69;
        case 44 -> note = 143;
        case 45 -> note = 185;
        case 46 -> note = 117;
        case 47 -> note = 254;
        case 48 -> note = 35;
        case 49 -> note = 226;
        case 50 -> note = 52;
        case 51 -> note = 171;
        case 52 -> note = 169;
        case 53 -> note = 15;
        case 54 -> note = 75;
        case 55 -> note = 3;
        case 56 -> note = 138;
        case 57 -> note = 12;
        case 58 -> note = 133;
        case 59 -> note = 228;
        case 60 -> note = 94;
        case 61 -> note = 175;
        case 62 -> note = 112;
        case 63 -> note = 161;
        case 64 -> note = 0;
        case 65 -> note = 151;
        case 66 -> note = 79;
        case 67 -> note = 61;
        case 68 -> note = 2;
        case 69 -> note = 20;
        case 70 -> note = 147;
        case 71 -> note = 86;
        case 72 -> note = 200;
        case 73 -> note = 70;
        case 74 -> note = 149;
        case 75 -> note = 131;
        case 76 -> note = 11;
        case 77 -> note = 193;
        case 78 -> note = 10;
        case 79 -> note = 5;
        case 80 -> note = 158;
        case 81 -> note = 191;
        case 82 -> note = 57;
        case 83 -> note = 113;
        case 84 -> note = 220;
        case 85 -> note = 219;
        case 86 -> note = 222;
        case 87 -> note = 150;
        case 88 -> note = 173;
        case 89 -> note = 109;
        case 90 -> note = 25;
        case 91 -> note = 166;
        case 92 -> note = 174;
        case 93 -> note = 157;
        case 94 -> note = 255;
        case 95 -> note = 209;
        case 96 -> note = 30;
        case 97 -> note = 250;
        case 98 -> note = 218;
        case 99 -> note = 245;
        case 100 -> note = 43;
        case 101 -> note = 106;
        case 102 -> note = 45;
        case 103 -> note = 136;
        case 104 -> note = 160;
        case 105 -> note = 60;
        case 106 -> note = 148;
        case 107 -> note = 231;
        case 108 -> note = 85;
        case 109 -> note = 207;
        case 110 -> note = 180;
        case 111 -> note = 128;
        case 112 -> note = 77;
        case 113 -> note = 87;
        case 114 -> note = 54;
        case 115 -> note = 240;
        case 116 -> note = 159;
        case 117 -> note = 29;
        case 118 -> note = 230;
        case 119 -> note = 239;
        case 120 -> note = 62;
        case 121 -> note = 242;
        case 122 -> note = 198;
        case 123 -> note = 17;
        case 124 -> note = 212;
        case 125 -> note = 202;
        case 126 -> note = 197;
        case 127 -> note = 126;
        case 128 -> note = 42;
        case 129 -> note = 73;
        case 130 -> note = 28;
        case 131 -> note = 129;
        case 132 -> note = 13;
        case 133 -> note = 98;
        case 134 -> note = 195;
        case 135 -> note = 192;
        case 136 -> note = 119;
        case 137 -> note = 154;
        case 138 -> note = 205;
        case 139 -> note = 56;
        case 140 -> note = 182;
        case 141 -> note = 84;
        case 142 -> note = 238;
        case 143 -> note = 118;
        case 144 -> note = 213;
        case 145 -> note = 23;
        case 146 -> note = 224;
        case 147 -> note = 134;
        case 148 -> note = 142;
        case 149 -> note = 59;
        case 150 -> note = 206;
        case 151 -> note = 67;
        case 152 -> note = 71;
        case 153 -> note = 7;
        case 154 -> note = 237;
        case 155 -> note = 208;
        case 156 -> note = 83;
        case 157 -> note = 80;
        case 158 -> note = 103;
        case 159 -> note = 176;
        case 160 -> note = 14;
        case 161 -> note = 105;
        case 162 -> note = 44;
        case 163 -> note = 252;
        case 164 -> note = 190;
        case 165 -> note = 127;
        case 166 -> note = 187;
        case 167 -> note = 165;
        case 168 -> note = 90;
        case 169 -> note = 227;
        case 170 -> note = 50;
        case 171 -> note = 178;
        case 172 -> note = 183;
        case 173 -> note = 88;
        case 174 -> note = 225;
        case 175 -> note = 217;
        case 176 -> note = 76;
        case 177 -> note = 101;
        case 178 -> note = 114;
        case 179 -> note = 39;
        case 180 -> note = 234;
        case 181 -> note = 93;
        case 182 -> note = 97;
        case 183 -> note = 41;
        case 184 -> note = 125;
        case 185 -> note = 251;
        case 186 -> note = 95;
        case 187 -> note = 19;
        case 188 -> note = 121;
        case 189 -> note = 246;
        case 190 -> note = 253;
        case 191 -> note = 196;
        case 192 -> note = 155;
        case 193 -> note = 96;
        case 194 -> note = 24;
        case 195 -> note = 46;
        case 196 -> note = 72;
        case 197 -> note = 6;
        case 198 -> note = 21;
        case 199 -> note = 18;
        case 200 -> note = 63;
        case 201 -> note = 33;
        case 202 -> note = 184;
        case 203 -> note = 27;
        case 204 -> note = 235;
        case 205 -> note = 78;
        case 206 -> note = 53;
        case 207 -> note = 22;
        case 208 -> note = 9;
        case 209 -> note = 116;
        case 210 -> note = 233;
        case 211 -> note = 135;
        case 212 -> note = 211;
        case 213 -> note = 68;
        case 214 -> note = 241;
        case 215 -> note = 132;
        case 216 -> note = 199;
        case 217 -> note = 232;
        case 218 -> note = 91;
        case 219 -> note = 247;
        case 220 -> note = 107;
        case 221 -> note = 152;
        case 222 -> note = 82;
        case 223 -> note = 210;
        case 224 -> note = 122;
        case 225 -> note = 55;
        case 226 -> note = 130;
        case 227 -> note = 8;
        case 228 -> note = 189;
        case 229 -> note = 201;
        case 230 -> note = 163;
        case 231 -> note = 244;
        case 232 -> note = 38;
        case 233 -> note = 146;
        case 234 -> note = 179;
        case 235 -> note = 249;
        case 236 -> note = 4;
        case 237 -> note = 64;
        case 238 -> note = 100;
        case 239 -> note = 81;
        case 240 -> note = 194;
        case 241 -> note = 36;
        case 242 -> note = 168;
        case 243 -> note = 26;
        case 244 -> note = 99;
        case 245 -> note = 203;
        case 246 -> note = 164;
        case 247 -> note = 123;
        case 248 -> note = 120;
        case 249 -> note = 37;
        case 250 -> note = 89;
        case 251 -> note = 181;
        case 252 -> note = 137;
        case 253 -> note = 177;
        case 254 -> note = 162;
        default -> note = 243;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - note;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - note;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
