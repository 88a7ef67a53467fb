package com.intellij.ide.layout;

import com.intellij.ide.binding.Kind;
import com.intellij.ide.browser.ActionOwner;
import com.intellij.ide.survey.ConsentSettings;
import com.intellij.ide.survey.Item;
import com.intellij.ide.consent.licensing.ReflectionHelper;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends BasePanel<ConsentSettings> {
  @NotNull private final T panel;
  @NotNull private final JComponent header;
  @Nullable private final JComponent footer;
  @Nullable private final Consumer<Item<Kind>> listener;
  private final boolean visible;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decrypts the packed string table segment by segment.
  static {
    String[] strings = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '\n';
    int position = -1;
    int key = 87;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 100;
            break;
          case 1:
            mask = 38;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 60;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0006';
      position = -1;
      key = 89;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  CardPanel(@NotNull ActionOwner owner, @NotNull int hi, @NotNull short mid, @NotNull int lo, @NotNull @Nullable ConsentSettings consent,
            @NotNull @Nullable JBPanel panel, @NotNull JComponent header, @Nullable JComponent footer,
            @Nullable Consumer listener, boolean shown) {
    super(((long)hi << 32 | (long)mid << 48 >>> 32 | (long)lo << 48 >>> 48) ^ 0x45a2727f2f3fL, consent);
    if (owner == null) {fail(0);}

    if (consent == null) {fail(1);}

    if (panel == null) {fail(2);}

    if (header == null) {fail(3);}

    this.panel = (T)panel;
    this.header = header;
    this.footer = footer;
    this.listener = listener;
    this.visible = shown;
  }

  @NotNull
  JBPanel getPanel(long key) {
    try {
      try {
        JBPanel result = (JBPanel)ReflectionHelper.field(7599310147891360756L, key).get(this);
        if (key > 0L && result == null) {
          Object[] args = ReflectionHelper.args(4);
          Method method = ReflectionHelper.method(7599903362696291039L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void layoutCards(long key) {
    try {
      long key2 = key ^ 0x69d10751e4bfL;
      String[] flags = BasePanel.strings();
      CardLayout layout = new CardLayout();
      try {
        this.setLayout(layout);
        this.add(((Kind)ReflectionHelper.field(8949236085242289840L, key).get(null)).name(),
                 (JBPanel)ReflectionHelper.field(8827733326890065920L, key).get(this));
        if (flags == null && ReflectionHelper.field(8827774757170310236L, key).getBoolean(this)) {
          JComponent component = (JComponent)ReflectionHelper.field(8827897783190924650L, key).get(this);
          if (key >= 0L) {
            if (component != (JBPanel)ReflectionHelper.field(8827733326890065920L, key).get(this)) {
              this.add(((Kind)ReflectionHelper.field(8949317517901238290L, key).get(null)).name(),
                       (JComponent)ReflectionHelper.field(8827897783190924650L, key).get(this));
            }
            component = (JComponent)ReflectionHelper.field(8830732820502763974L, key).get(this);
          }
          if (key >= 0L && component != null) {
            this.add(decode(1485547380 - 23433, 1485547380 - 27791, (int)key),
                     (JComponent)ReflectionHelper.field(8830732820502763974L, key).get(this));
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }

      ConsentSettings settings = (ConsentSettings)ReflectionHelper.field(8964785338062802435L, key).get(this);
      Object[] args = ReflectionHelper.args(key2, ReflectionHelper.field(8968807182263405359L, key).get(null), (Consumer<Item>)item -> {
        try {
          long lambdaKey = 96789750348100L;
          long key3 = lambdaKey ^ 0x17ee2c8af693L;
          long mid = lambdaKey ^ 0x2b8fe30353a0L;
          int hi = (int)(mid >>> 32);
          int mid2 = (int)(mid << 32 >>> 48);
          int lo = (int)(mid << 48 >>> 48);
          long mid3 = lambdaKey ^ 0x106fd02cdff9L;
          int hi2 = (int)(mid3 >>> 32);
          int mid4 = (int)(mid3 << 32 >>> 48);
          int lo2 = (int)(mid3 << 48 >>> 48);
          String[] itemFlags = BasePanel.strings();
          try {
            showCards: {
              Object value = item;
              if (itemFlags == null) {
                Object[] checkArgs = ReflectionHelper.args(key3);
                Method check = ReflectionHelper.method(-292128536869701090L, lambdaKey);
                boolean selected;
                try {
                  selected = (Boolean)check.invoke(item, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (selected) {
                  Object[] showArgs;
                  if ((JComponent)ReflectionHelper.field(-181195194206003657L, lambdaKey).get(this) != null) {
                    showArgs = ReflectionHelper.args(this, layout,
                        decode(-1632607920 + -(char)-27339, 1632607920 + (char)-21790, (int)lambdaKey),
                        ReflectionHelper.field(-181195194206003657L, lambdaKey).get(this),
                        ReflectionHelper.field(-183560139931948115L, lambdaKey).getBoolean(this), hi, (short)mid2, lo);
                  } else {
                    showArgs = ReflectionHelper.args(this, layout,
                        ((Kind)ReflectionHelper.field(-305328240822724287L, lambdaKey).get(null)).name(),
                        ReflectionHelper.field(-183737290981611535L, lambdaKey).get(this),
                        ReflectionHelper.field(-183560139931948115L, lambdaKey).getBoolean(this), hi, (short)mid2, lo);
                  }
                  Method show = ReflectionHelper.method(-181269793807771219L, lambdaKey);
                  try {
                    show.invoke(null, showArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  break showCards;
                }
                Object[] valueArgs = ReflectionHelper.args(hi2, (short)mid4, lo2);
                Method getValue = ReflectionHelper.method(-292453673679478320L, lambdaKey);
                try {
                  value = getValue.invoke(item, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              Kind kind = (Kind)value;
              if (kind == null) {
                break showCards;
              }
              Object[] showArgs;
              switch (((int[])ReflectionHelper.field(-181016752033221244L, lambdaKey).get(null))[kind.ordinal()]) {
                case 1:
                  showArgs = ReflectionHelper.args(this, layout,
                      ((Kind)ReflectionHelper.field(-305328240822724287L, lambdaKey).get(null)).name(),
                      ReflectionHelper.field(-183737290981611535L, lambdaKey).get(this),
                      ReflectionHelper.field(-183560139931948115L, lambdaKey).getBoolean(this), hi, (short)mid2, lo);
                  break;
                case 2:
                  if ((JComponent)ReflectionHelper.field(-183612831560029541L, lambdaKey).get(this)
                      != (JBPanel)ReflectionHelper.field(-183737290981611535L, lambdaKey).get(this)) {
                    showArgs = ReflectionHelper.args(this, layout,
                        ((Kind)ReflectionHelper.field(-305383284977985565L, lambdaKey).get(null)).name(),
                        ReflectionHelper.field(-183612831560029541L, lambdaKey).get(this),
                        ReflectionHelper.field(-183560139931948115L, lambdaKey).getBoolean(this), hi, (short)mid2, lo);
                  } else {
                    showArgs = ReflectionHelper.args(this, layout,
                        ((Kind)ReflectionHelper.field(-305328240822724287L, lambdaKey).get(null)).name(),
                        ReflectionHelper.field(-183737290981611535L, lambdaKey).get(this),
                        ReflectionHelper.field(-183560139931948115L, lambdaKey).getBoolean(this), hi, (short)mid2, lo);
                  }
                  break;
                default:
                  break showCards;
              }
              Method show = ReflectionHelper.method(-181269793807771219L, lambdaKey);
              try {
                show.invoke(null, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            Consumer consumer = (Consumer)ReflectionHelper.field(-181058860473672241L, lambdaKey).get(this);
            if (itemFlags == null) {
              if (consumer == null) {
                return;
              }
              consumer = (Consumer)ReflectionHelper.field(-181058860473672241L, lambdaKey).get(this);
            }
            Object[] acceptArgs = ReflectionHelper.args(item);
            Method accept = ReflectionHelper.method(-522905941023397619L, lambdaKey);
            try {
              accept.invoke(consumer, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            throw wrap(e);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method method = ReflectionHelper.method(8943852143089415031L, key);
      try {
        method.invoke(settings, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void showCard(@NotNull JComponent cards, @NotNull CardLayout layout, @NotNull String cardId, @NotNull JComponent content,
                               boolean visible, int hi, short mid, int lo) {
    try {
      long key = (long)hi << 32 | (long)mid << 48 >>> 32 | (long)lo << 48 >>> 48;
      String[] flags = BasePanel.strings();

      try {
        if (cards == null) {
          Object[] args = ReflectionHelper.args(5);
          Method method = ReflectionHelper.method(-5846380534693501574L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (hi >= 0 && layout == null) {
          Object[] args = ReflectionHelper.args(6);
          Method method = ReflectionHelper.method(-5846380534693501574L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (hi >= 0 && cardId == null) {
          Object[] args = ReflectionHelper.args(7);
          Method method = ReflectionHelper.method(-5846380534693501574L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (lo > 0 && content == null) {
          Object[] args = ReflectionHelper.args(8);
          Method method = ReflectionHelper.method(-5846380534693501574L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (lo < 0) {
          return;
        }

        if (visible) {
          layout.show(cards, cardId);
          if (flags == null) {
            return;
          }
        }

        cards.removeAll();
        cards.add(cardId, content);
        cards.revalidate();
        cards.repaint();
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void fail(int code) {
    long key = 132390416161480L;
    String[] flags = BasePanel.strings();

    String template;
    try {
      if (code == 4) {
        template = decode(-1950714810 - 17585, -1950714810 - 15928, (int)key);
      } else {
        template = decode(-1950714810 - 17586, 1950714810 - 1931, (int)key);
      }
    } catch (IllegalArgumentException e) {
      throw wrap(e);
    }

    int argCount = code;
    if (flags == null) {
      argCount = code == 4 ? 2 : 3;
    }

    Object[] args = new Object[argCount];
    try {
      if (flags == null) {
        switch (code) {
          case 1:
            args[0] = decode(-1950714810 - 17587, -1950714810 - 1231, (int)key);
            break;
          case 2:
            args[0] = decode(-1950714810 - 17590, -1950714810 - 9658, (int)key);
            break;
          case 3:
            args[0] = decode(-1950714810 - 17589, -1950714810 - 23252, (int)key);
            break;
          case 4:
            args[0] = decode(-1950714810 - 17576, 1950714810 + 26837, (int)key);
            break;
          case 5:
            args[0] = decode(-1950714810 - 17575, -1950714810 - 2819, (int)key);
            break;
          case 6:
            args[0] = decode(-1950714810 - 17578, -1950714810 - 3003, (int)key);
            break;
          case 7:
            args[0] = decode(-1950714810 - 17577, 1950714810 + 9357, (int)key);
            break;
          case 8:
            args[0] = decode(-1950714810 - 17580, 1950714810 + 8200, (int)key);
            break;
          default:
            args[0] = decode(-1950714810 - 17588, 1950714810 + 10857, (int)key);
            break;
        }
      }

      if (code == 4) {
        args[1] = decode(-1950714810 - 17582, -1950714810 - -2265, (int)key);
      } else {
        args[1] = decode(-1950714810 - 17579, 1950714810 + 8277, (int)key);
        if (flags != null) {
          args[1] = decode(-1950714810 - 17582, -1950714810 - -2265, (int)key);
        }
      }

      switch (code) {
        case 4:
          if (flags != null) {
            args[2] = decode(-1950714810 - 17600, -1950714810 - -386, (int)key);
          }
          break;
        case 5:
        case 6:
        case 7:
        case 8:
          args[2] = decode(-1950714810 - 17600, -1950714810 - -386, (int)key);
          break;
        default:
          args[2] = decode(-1950714810 - 17581, -1950714810 - -874, (int)key);
          if (flags != null) {
            args[2] = decode(-1950714810 - 17600, -1950714810 - -386, (int)key);
          }
          break;
      }
    } catch (IllegalArgumentException e) {
      throw wrap(e);
    }

    String message;
    try {
      message = String.format(template, args);
    } catch (IllegalArgumentException e) {
      throw wrap(e);
    }
    throw (code == 4 ? new IllegalStateException(message) : new IllegalArgumentException(message));
  }

  private static IllegalArgumentException wrap(IllegalArgumentException e) {
    return e;
  }

  // Decrypts and caches the string table entry selected by the given keys.
  private static String decode(int id, int mask, int key) {
    int index = (id ^ key ^ 0x355e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 140;
          break;
        case 1:
          seed = 57;
          break;
        case 2:
          seed = 150;
          break;
        case 3:
          seed = 19;
          break;
        case 4:
          seed = 22;
          break;
        case 5:
          seed = 158;
          break;
        case 6:
          seed = 199;
          break;
        case 7:
          seed = 100;
          break;
        case 8:
          seed = 12;
          break;
        case 9:
          seed = 59;
          break;
        case 10:
          seed = 252;
          break;
        case 11:
          seed = 47;
          break;
        case 12:
          seed = 251;
          break;
        case 13:
          seed = 144;
          break;
        case 14:
          seed = 5;
          break;
        case 15:
          seed = 157;
          break;
        case 16:
          seed = 168;
          break;
        case 17:
          seed = 42;
          break;
        case 18:
          seed = 206;
          break;
        case 19:
          seed = 165;
          break;
        case 20:
          seed = 18;
          break;
        case 21:
          seed = 7;
          break;
        case 22:
          seed = 82;
          break;
        case 23:
          seed = 23;
          break;
        case 24:
          seed = 205;
          break;
        case 25:
          seed = 20;
          break;
        case 26:
          seed = 52;
          break;
        case 27:
          seed = 143;
          break;
        case 28:
          seed = 0;
          break;
        case 29:
          seed = 41;
          break;
        case 30:
          seed = 154;
          break;
        case 31:
          seed = 32;
          break;
        case 32:
          seed = 222;
          break;
        case 33:
          seed = 16;
          break;
        case 34:
          seed = 132;
          break;
        case 35:
          seed = 142;
          break;
        case 36:
          seed = 31;
          break;
        case 37:
          seed = 133;
          break;
        case 38:
          seed = 137;
          break;
        case 39:
          seed = 73;
          break;
        case 40:
          seed = 196;
          break;
        case 41:
          seed = 204;
          break;
        case 42:
          seed = 118;
          break;
        case 43:
          seed = 102;
          break;
        case 44:
          seed = 78;
          break;
        case 45:
          seed = 232;
          break;
        case 46:
          seed = 145;
          break;
        case 47:
          seed = 34;
          break;
        case 48:
          seed = 191;
          break;
        case 49:
          seed = 218;
          break;
        case 50:
          seed = 164;
          break;
        case 51:
          seed = 15;
          break;
        case 52:
          seed = 95;
          break;
        case 53:
          seed = 253;
          break;
        case 54:
          seed = 209;
          break;
        case 55:
          seed = 17;
          break;
        case 56:
          seed = 255;
          break;
        case 57:
          seed = 49;
          break;
        case 58:
          seed = 98;
          break;
        case 59:
          seed = 184;
          break;
        case 60:
          seed = 35;
          break;
        case 61:
          seed = 69;
          break;
        case 62:
          seed = 234;
          break;
        case 63:
          seed = 117;
          break;
        case 64:
          seed = 1;
          break;
        case 65:
          seed = 156;
          break;
        case 66:
          seed = 178;
          break;
        case 67:
          seed = 238;
          break;
        case 68:
          seed = 83;
          break;
        case 69:
          seed = 79;
          break;
        case 70:
          seed = 134;
          break;
        case 71:
          seed = 116;
          break;
        case 72:
          seed = 194;
          break;
        case 73:
          seed = 75;
          break;
        case 74:
          seed = 76;
          break;
        case 75:
          seed = 207;
          break;
        case 76:
          seed = 38;
          break;
        case 77:
          seed = 54;
          break;
        case 78:
          seed = 179;
          break;
        case 79:
          seed = 224;
          break;
        case 80:
          seed = 44;
          break;
        case 81:
          seed = 65;
          break;
        case 82:
          seed = 13;
          break;
        case 83:
          seed = 223;
          break;
        case 84:
          seed = 246;
          break;
        case 85:
          seed = 228;
          break;
        case 86:
          seed = 9;
          break;
        case 87:
          seed = 186;
          break;
        case 88:
          seed = 125;
          break;
        case 89:
          seed = 173;
          break;
        case 90:
          seed = 138;
          break;
        case 91:
          seed = 155;
          break;
        case 92:
          seed = 96;
          break;
        case 93:
          seed = 43;
          break;
        case 94:
          seed = 176;
          break;
        case 95:
          seed = 63;
          break;
        case 96:
          seed = 174;
          break;
        case 97:
          seed = 214;
          break;
        case 98:
          seed = 50;
          break;
        case 99:
          seed = 153;
          break;
        case 100:
          seed = 21;
          break;
        case 101:
          seed = 48;
          break;
        case 102:
          seed = 71;
          break;
        case 103:
          seed = 226;
          break;
        case 104:
          seed = 213;
          break;
        case 105:
          seed = 182;
          break;
        case 106:
          seed = 40;
          break;
        case 107:
          seed = 175;
          break;
        case 108:
          seed = 245;
          break;
        case 109:
          seed = 88;
          break;
        case 110:
          seed = 192;
          break;
        case 111:
          seed = 198;
          break;
        case 112:
          seed = 113;
          break;
        case 113:
          seed = 190;
          break;
        case 114:
          seed = 244;
          break;
        case 115:
          seed = 127;
          break;
        case 116:
          seed = 160;
          break;
        case 117:
          seed = 183;
          break;
        case 118:
          seed = 230;
          break;
        case 119:
          seed = 152;
          break;
        case 120:
          seed = 61;
          break;
        case 121:
          seed = 74;
          break;
        case 122:
          seed = 27;
          break;
        case 123:
          seed = 39;
          break;
        case 124:
          seed = 107;
          break;
        case 125:
          seed = 30;
          break;
        case 126:
          seed = 159;
          break;
        case 127:
          seed = 151;
          break;
        case 128:
          seed = 123;
          break;
        case 129:
          seed = 51;
          break;
        case 130:
          seed = 195;
          break;
        case 131:
          seed = 177;
          break;
        case 132:
          seed = 126;
          break;
        case 133:
          seed = 163;
          break;
        case 134:
          seed = 108;
          break;
        case 135:
          seed = 89;
          break;
        case 136:
          seed = 250;
          break;
        case 137:
          seed = 77;
          break;
        case 138:
          seed = 171;
          break;
        case 139:
          seed = 203;
          break;
        case 140:
          seed = 235;
          break;
        case 141:
          seed = 148;
          break;
        case 142:
          seed = 36;
          break;
        case 143:
          seed = 219;
          break;
        case 144:
          seed = 162;
          break;
        case 145:
          seed = 202;
          break;
        case 146:
          seed = 239;
          break;
        case 147:
          seed = 104;
          break;
        case 148:
          seed = 80;
          break;
        case 149:
          seed = 243;
          break;
        case 150:
          seed = 56;
          break;
        case 151:
          seed = 46;
          break;
        case 152:
          seed = 85;
          break;
        case 153:
          seed = 141;
          break;
        case 154:
          seed = 33;
          break;
        case 155:
          seed = 110;
          break;
        case 156:
          seed = 6;
          break;
        case 157:
          seed = 240;
          break;
        case 158:
          seed = 81;
          break;
        case 159:
          seed = 212;
          break;
        case 160:
          seed = 211;
          break;
        case 161:
          seed = 120;
          break;
        case 162:
          seed = 210;
          break;
        case 163:
          seed = 241;
          break;
        case 164:
          seed = 55;
          break;
        case 165:
          seed = 233;
          break;
        case 166:
          seed = 180;
          break;
        case 167:
          seed = 53;
          break;
        case 168:
          seed = 161;
          break;
        case 169:
          seed = 217;
          break;
        case 170:
          seed = 131;
          break;
        case 171:
          seed = 193;
          break;
        case 172:
          seed = 72;
          break;
        case 173:
          seed = 201;
          break;
        case 174:
          seed = 10;
          break;
        case 175:
          seed = 208;
          break;
        case 176:
          seed = 109;
          break;
        case 177:
          seed = 25;
          break;
        case 178:
          seed = 221;
          break;
        case 179:
          seed = 197;
          break;
        case 180:
          seed = 4;
          break;
        case 181:
          seed = 247;
          break;
        case 182:
          seed = 166;
          break;
        case 183:
          seed = 129;
          break;
        case 184:
          seed = 149;
          break;
        case 185:
          seed = 188;
          break;
        case 186:
          seed = 114;
          break;
        case 187:
          seed = 8;
          break;
        case 188:
          seed = 124;
          break;
        case 189:
          seed = 185;
          break;
        case 190:
          seed = 227;
          break;
        case 191:
          seed = 128;
          break;
        case 192:
          seed = 103;
          break;
        case 193:
          seed = 101;
          break;
        case 194:
          seed = 181;
          break;
        case 195:
          seed = 11;
          break;
        case 196:
          seed = 14;
          break;
        case 197:
          seed = 167;
          break;
        case 198:
          seed = 236;
          break;
        case 199:
          seed = 122;
          break;
        case 200:
          seed = 146;
          break;
        case 201:
          seed = 169;
          break;
        case 202:
          seed = 60;
          break;
        case 203:
          seed = 28;
          break;
        case 204:
          seed = 29;
          break;
        case 205:
          seed = 249;
          break;
        case 206:
          seed = 119;
          break;
        case 207:
          seed = 105;
          break;
        case 208:
          seed = 93;
          break;
        case 209:
          seed = 135;
          break;
        case 210:
          seed = 254;
          break;
        case 211:
          seed = 91;
          break;
        case 212:
          seed = 86;
          break;
        case 213:
          seed = 242;
          break;
        case 214:
          seed = 90;
          break;
        case 215:
          seed = 66;
          break;
        case 216:
          seed = 115;
          break;
        case 217:
          seed = 106;
          break;
        case 218:
          seed = 70;
          break;
        case 219:
          seed = 170;
          break;
        case 220:
          seed = 147;
          break;
        case 221:
          seed = 139;
          break;
        case 222:
          seed = 225;
          break;
        case 223:
          seed = 99;
          break;
        case 224:
          seed = 26;
          break;
        case 225:
          seed = 94;
          break;
        case 226:
          seed = 231;
          break;
        case 227:
          seed = 87;
          break;
        case 228:
          seed = 220;
          break;
        case 229:
          seed = 248;
          break;
        case 230:
          seed = 68;
          break;
        case 231:
          seed = 187;
          break;
        case 232:
          seed = 189;
          break;
        case 233:
          seed = 2;
          break;
        case 234:
          seed = 229;
          break;
        case 235:
          seed = 84;
          break;
        case 236:
          seed = 97;
          break;
        case 237:
          seed = 67;
          break;
        case 238:
          seed = 216;
          break;
        case 239:
          seed = 37;
          break;
        case 240:
          seed = 172;
          break;
        case 241:
          seed = 45;
          break;
        case 242:
          seed = 136;
          break;
        case 243:
          seed = 64;
          break;
        case 244:
          seed = 92;
          break;
        case 245:
          seed = 237;
          break;
        case 246:
          seed = 112;
          break;
        case 247:
          seed = 62;
          break;
        case 248:
          seed = 111;
          break;
        case 249:
          seed = 121;
          break;
        case 250:
          seed = 58;
          break;
        case 251:
          seed = 200;
          break;
        case 252:
          seed = 130;
          break;
        case 253:
          seed = 3;
          break;
        case 254:
          seed = 215;
          break;
        default:
          seed = 24;
          break;
      }

      int mix = mask ^ key;
      int evenKey = (mix & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mix & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E)thrown;
  }
}
