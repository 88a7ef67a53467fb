package com.intellij.ide.K.K.Q;

import com.intellij.ide.K.K.K.QO;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel that uses a card layout to switch between its content panel and optional extra components.
 * @param <T> - type of the content panel
 */
class M<T extends JBPanel<?>> extends C<QO> {
  private final @NotNull T panel;
  private final @NotNull JComponent primaryComponent;
  private final @Nullable JComponent secondaryComponent;
  /**
   * Function that is called after the shown card was changed.
   */
  private final @Nullable Consumer<com.intellij.ide.K.K.K.P<com.intellij.ide.K.P.v>> listener;
  private final boolean animate;

  M(@NotNull long componentId, @NotNull com.intellij.ide.K.K.m host,
            @NotNull QO state, @NotNull JBPanel content, @NotNull @Nullable JComponent first,
            @Nullable JComponent second, @Nullable Consumer<com.intellij.ide.K.K.K.P<com.intellij.ide.K.P.v>> cardListener, boolean isAnimate) {
    super((int) ((componentId ^ 0x427019cf1fb3L) >>> 32), state,
            (short) (int) ((componentId ^ 0x427019cf1fb3L) << 32 >>> 48),
            (int) ((componentId ^ 0x427019cf1fb3L) << 48 >>> 48));
    if (host == null) formatError(0);
    if (state == null) formatError(1);
    if (content == null) formatError(2);
    if (first == null) formatError(3);
    panel = (T) content;
    primaryComponent = first;
    secondaryComponent = second;
    listener = cardListener;
    animate = isAnimate;
  }

  @NotNull
  JBPanel getPanel(int c, short ID, int sessionId) {
    try {
      final long key = (((long) c) << 32) | (((long) ID) << 48 >>> 32) | (((long) sessionId) << 48 >>> 48);
      JBPanel q = (JBPanel) com.jetbrains.codeWithMe.model.r.c(-5086845699110382411L, key).get(this);
      if (q == null) {
        Object[] args = com.jetbrains.codeWithMe.model.r.a(4);
        Method reportNull = com.jetbrains.codeWithMe.model.r.d(-5087612024812269683L, key);
        try {
          reportNull.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return q;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void P(long m) {
    try {
      long o = m ^ 0x6dbe62dfc0bbL;
      final boolean q = C.Q();
      //Initialize Internal Panel:
      CardLayout layout = new CardLayout();
      setLayout(layout);
      add(((com.intellij.ide.K.P.v) com.jetbrains.codeWithMe.model.r.c(-7145894746077755935L, m).get(null)).name(),
              ((JBPanel) com.jetbrains.codeWithMe.model.r.c(-7309968858739869857L, m).get(this)));
      if (!q && com.jetbrains.codeWithMe.model.r.c(-7309993810056423990L, m).getBoolean(this)) {
        JComponent caption = (JComponent) com.jetbrains.codeWithMe.model.r.c(-7309798979727332729L, m).get(this);
        if (m >= 0L) {
          if (caption != (JBPanel) com.jetbrains.codeWithMe.model.r.c(-7309968858739869857L, m).get(this)) {
            add(((com.intellij.ide.K.P.v) com.jetbrains.codeWithMe.model.r.c(-7145674494568996155L, m).get(null)).name(),
                    (JComponent) com.jetbrains.codeWithMe.model.r.c(-7309798979727332729L, m).get(this));
          }
          if (m <= 0L) {
            return;
          }
          caption = (JComponent) com.jetbrains.codeWithMe.model.r.c(-7309850979895560942L, m).get(this);
        }
        if (m >= 0L && caption != null) {
          add(decodeString(-1698798270 - -22714, -1698798270 - -9796,
                  (int) m), (JComponent) com.jetbrains.codeWithMe.model.r.c(-7309850979895560942L, m).get(this));
        }
      }
      QO state = (QO) com.jetbrains.codeWithMe.model.r.c(-7203278558334348694L, m).get(this);
      Object[] subscribeArgs = com.jetbrains.codeWithMe.model.r.a(o,
              com.jetbrains.codeWithMe.model.r.c(-7138682596817257284L, m).get(null),
              (Consumer<com.intellij.ide.K.K.K.P<com.intellij.ide.K.P.v>>) cardId -> {
                try {
                  long key = 100899931971579L;
                  long randIndex = key ^ 0x152a8a62b405L;
                  int maxNestEl = (int) (randIndex >>> 32);
                  int shift = (int) (randIndex << 32 >>> 48);
                  int stelsSize = (int) (randIndex << 48 >>> 48);
                  long switchKey = key ^ 0x1345c6ab6f5eL;
                  long xStream = key ^ 0x3eda7d4cd082L;
                  final boolean w2 = C.Q();
                  Object value = cardId;
                  shown:
                  {
                    if (!w2) {
                      Object[] checkArgs = com.jetbrains.codeWithMe.model.r.a(maxNestEl, (short) shift, stelsSize);
                      Method check = com.jetbrains.codeWithMe.model.r.d(6740409285106450226L, key);
                      boolean matched;
                      try {
                        matched = (Boolean) check.invoke(cardId, checkArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      if (matched) {
                        Object[] showArgs;
                        if ((JComponent) com.jetbrains.codeWithMe.model.r.c(6621704497891406969L, key).get(this) != null) {
                          showArgs = com.jetbrains.codeWithMe.model.r.a(this, layout,
                                  decodeString(-1734711450 - -5424,
                                          -1734711450 - 13590,
                                          (int) key),
                                  com.jetbrains.codeWithMe.model.r.c(6621704497891406969L, key).get(this),
                                  switchKey,
                                  com.jetbrains.codeWithMe.model.r.c(6622150963080500385L, key).getBoolean(this));
                        } else {
                          showArgs = com.jetbrains.codeWithMe.model.r.a(this, layout,
                                  ((com.intellij.ide.K.P.v) com.jetbrains.codeWithMe.model.r.c(6755288380911666314L, key).get(null)).name(),
                                  com.jetbrains.codeWithMe.model.r.c(6622246824235284020L, key).get(this),
                                  switchKey,
                                  com.jetbrains.codeWithMe.model.r.c(6622150963080500385L, key).getBoolean(this));
                        }
                        Method show = com.jetbrains.codeWithMe.model.r.d(6621971498132045189L, key);
                        try {
                          show.invoke(null, showArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        break shown;
                      }
                      Object[] valueArgs = com.jetbrains.codeWithMe.model.r.a(xStream);
                      Method getValue = com.jetbrains.codeWithMe.model.r.d(6740579670038310920L, key);
                      try {
                        value = getValue.invoke(cardId, valueArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    }
                    com.intellij.ide.K.P.v cardType = (com.intellij.ide.K.P.v) value;
                    if (cardType == null) {
                      break shown;
                    }
                    switch (((int[]) com.jetbrains.codeWithMe.model.r.c(6621855750344640327L, key).get(null))[cardType.ordinal()]) {
                      case 1: {
                        Object[] showArgs = com.jetbrains.codeWithMe.model.r.a(this, layout,
                                ((com.intellij.ide.K.P.v) com.jetbrains.codeWithMe.model.r.c(6755288380911666314L, key).get(null)).name(),
                                com.jetbrains.codeWithMe.model.r.c(6622246824235284020L, key).get(this),
                                switchKey, com.jetbrains.codeWithMe.model.r.c(6622150963080500385L, key).getBoolean(this));
                        Method show = com.jetbrains.codeWithMe.model.r.d(6621971498132045189L, key);
                        try {
                          show.invoke(null, showArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (!w2) break;
                      }
                      case 2: {
                        Object[] showArgs;
                        if (!w2 && (JComponent) com.jetbrains.codeWithMe.model.r.c(6621792172124548076L, key).get(this)
                                != (JBPanel) com.jetbrains.codeWithMe.model.r.c(6622246824235284020L, key).get(this)) {
                          showArgs = com.jetbrains.codeWithMe.model.r.a(this, layout,
                                  ((com.intellij.ide.K.P.v) com.jetbrains.codeWithMe.model.r.c(6754909621854512046L, key).get(null)).name(),
                                  com.jetbrains.codeWithMe.model.r.c(6621792172124548076L, key).get(this),
                                  switchKey,
                                  com.jetbrains.codeWithMe.model.r.c(6622150963080500385L, key).getBoolean(this));
                        } else {
                          showArgs = com.jetbrains.codeWithMe.model.r.a(this, layout,
                                  ((com.intellij.ide.K.P.v) com.jetbrains.codeWithMe.model.r.c(6755288380911666314L, key).get(null)).name(),
                                  com.jetbrains.codeWithMe.model.r.c(6622246824235284020L, key).get(this),
                                  switchKey,
                                  com.jetbrains.codeWithMe.model.r.c(6622150963080500385L, key).getBoolean(this));
                        }
                        Method show = com.jetbrains.codeWithMe.model.r.d(6621971498132045189L, key);
                        try {
                          show.invoke(null, showArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        break;
                      }
                      default:
                        break;
                    }
                  }
                  //Invoke Custom Listener:
                  Consumer consumer = (Consumer) com.jetbrains.codeWithMe.model.r.c(6621496080304899041L, key).get(this);
                  if (!w2) {
                    if (consumer == null) return;
                    consumer = (Consumer) com.jetbrains.codeWithMe.model.r.c(6621496080304899041L, key).get(this);
                  }
                  Object[] acceptArgs = com.jetbrains.codeWithMe.model.r.a(cardId);
                  Method accept = com.jetbrains.codeWithMe.model.r.d(6813700785560410528L, key);
                  try {
                    accept.invoke(consumer, acceptArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable t) { throw rethrow(t); }});
      Method subscribe = com.jetbrains.codeWithMe.model.r.d(-7136187541568977567L, m);
      try {
        subscribe.invoke(state, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void switchCard(@NotNull JComponent panel,
                                 @NotNull CardLayout c,
                                 @NotNull String name,
                                 @NotNull JComponent templatePane,
                                 long uid, boolean isAnimate) {
    try {
      final boolean i = C.K();
      if (uid >= 0L && panel == null) {
        Object[] args = com.jetbrains.codeWithMe.model.r.a(5);
        Method reportNull = com.jetbrains.codeWithMe.model.r.d(3799400068397236818L, uid);
        try {
          reportNull.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (uid >= 0L && c == null) {
        Object[] args = com.jetbrains.codeWithMe.model.r.a(6);
        Method reportNull = com.jetbrains.codeWithMe.model.r.d(3799400068397236818L, uid);
        try {
          reportNull.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (uid > 0L && name == null) {
        Object[] args = com.jetbrains.codeWithMe.model.r.a(7);
        Method reportNull = com.jetbrains.codeWithMe.model.r.d(3799400068397236818L, uid);
        try {
          reportNull.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (uid >= 0L && templatePane == null) {
        Object[] args = com.jetbrains.codeWithMe.model.r.a(8);
        Method reportNull = com.jetbrains.codeWithMe.model.r.d(3799400068397236818L, uid);
        try {
          reportNull.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (uid < 0L) {
        return;
      }
      if (isAnimate) {
        c.show(panel, name);
        if (i) return;
      }
      panel.removeAll();
      panel.add(name, templatePane);
      panel.revalidate();
      panel.repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decrypts the string stored in the computed slot and caches the result.
  private static String decodeString(int x2, int indexOf, int B) {
    int index = (x2 ^ B ^ 0x236c) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = (encodedStrings[index]).toCharArray();
      int k;
      switch (chars[0] & 0xFF) {
        case 0:
          k = 224;
          break;
        case 1:
          k = 112;
          break;
        case 2:
          k = 81;
          break;
        case 3:
          k = 84;
          break;
        case 4:
          k = 176;
          break;
        case 5:
          k = 175;
          break;
        case 6:
          k = 139;
          break;
        case 7:
          k = 135;
          break;
        case 8:
          k = 244;
          break;
        case 9:
          k = 78;
          break;
        case 10:
          k = 59;
          break;
        case 11:
          k = 70;
          break;
        case 12:
          k = 30;
          break;
        case 13:
          k = 10;
          break;
        case 14:
          k = 171;
          break;
        case 15:
          k = 68;
          break;
        case 16:
          k = 39;
          break;
        case 17:
          k = 127;
          break;
        case 18:
          k = 211;
          break;
        case 19:
          k = 132;
          break;
        case 20:
          k = 243;
          break;
        case 21:
          k = 34;
          break;
        case 22:
          k = 27;
          break;
        case 23:
          k = 93;
          break;
        case 24:
          k = 166;
          break;
        case 25:
          k = 167;
          break;
        case 26:
          k = 240;
          break;
        case 27:
          k = 51;
          break;
        case 28:
          k = 215;
          break;
        case 29:
          k = 47;
          break;
        case 30:
          k = 50;
          break;
        case 31:
          k = 151;
          break;
        case 32:
          k = 71;
          break;
        case 33:
          k = 206;
          break;
        case 34:
          k = 20;
          break;
        case 35:
          k = 76;
          break;
        case 36:
          k = 178;
          break;
        case 37:
          k = 154;
          break;
        case 38:
          k = 232;
          break;
        case 39:
          k = 234;
          break;
        case 40:
          k = 205;
          break;
        case 41:
          k = 99;
          break;
        case 42:
          k = 89;
          break;
        case 43:
          k = 193;
          break;
        case 44:
          k = 122;
          break;
        case 45:
          k = 14;
          break;
        case 46:
          k = 248;
          break;
        case 47:
          k = 170;
          break;
        case 48:
          k = 177;
          break;
        case 49:
          k = 4;
          break;
        case 50:
          k = 229;
          break;
        case 51:
          k = 228;
          break;
        case 52:
          k = 148;
          break;
        case 53:
          k = 119;
          break;
        case 54:
          k = 143;
          break;
        case 55:
          k = 202;
          break;
        case 56:
          k = 42;
          break;
        case 57:
          k = 125;
          break;
        case 58:
          k = 1;
          break;
        case 59:
          k = 213;
          break;
        case 60:
          k = 33;
          break;
        case 61:
          k = 67;
          break;
        case 62:
          k = 227;
          break;
        case 63:
          k = 216;
          break;
        case 64:
          k = 130;
          break;
        case 65:
          k = 13;
          break;
        case 66:
          k = 25;
          break;
        case 67:
          k = 126;
          break;
        case 68:
          k = 149;
          break;
        case 69:
          k = 252;
          break;
        case 70:
          k = 8;
          break;
        case 71:
          k = 174;
          break;
        case 72:
          k = 230;
          break;
        case 73:
          k = 16;
          break;
        case 74:
          k = 165;
          break;
        case 75:
          k = 28;
          break;
        case 76:
          k = 124;
          break;
        case 77:
          k = 137;
          break;
        case 78:
          k = 79;
          break;
        case 79:
          k = 180;
          break;
        case 80:
          k = 208;
          break;
        case 81:
          k = 249;
          break;
        case 82:
          k = 82;
          break;
        case 83:
          k = 238;
          break;
        case 84:
          k = 101;
          break;
        case 85:
          k = 204;
          break;
        case 86:
          k = 32;
          break;
        case 87:
          k = 88;
          break;
        case 88:
          k = 62;
          break;
        case 89:
          k = 83;
          break;
        case 90:
          k = 56;
          break;
        case 91:
          k = 97;
          break;
        case 92:
          k = 255;
          break;
        case 93:
          k = 18;
          break;
        case 94:
          k = 246;
          break;
        case 95:
          k = 168;
          break;
        case 96:
          k = 161;
          break;
        case 97:
          k = 141;
          break;
        case 98:
          k = 48;
          break;
        case 99:
          k = 128;
          break;
        case 100:
          k = 241;
          break;
        case 101:
          k = 53;
          break;
        case 102:
          k = 254;
          break;
        case 103:
          k = 17;
          break;
        case 104:
          k = 72;
          break;
        case 105:
          k = 191;
          break;
        case 106:
          k = 37;
          break;
        case 107:
          k = 233;
          break;
        case 108:
          k = 140;
          break;
        case 109:
          k = 157;
          break;
        case 110:
          k = 94;
          break;
        case 111:
          k = 7;
          break;
        case 112:
          k = 64;
          break;
        case 113:
          k = 116;
          break;
        case 114:
          k = 121;
          break;
        case 115:
          k = 221;
          break;
        case 116:
          k = 41;
          break;
        case 117:
          k = 52;
          break;
        case 118:
          k = 38;
          break;
        case 119:
          k = 144;
          break;
        case 120:
          k = 74;
          break;
        case 121:
          k = 219;
          break;
        case 122:
          k = 187;
          break;
        case 123:
          k = 19;
          break;
        case 124:
          k = 162;
          break;
        case 125:
          k = 91;
          break;
        case 126:
          k = 242;
          break;
        case 127:
          k = 212;
          break;
        case 128:
          k = 142;
          break;
        case 129:
          k = 182;
          break;
        case 130:
          k = 158;
          break;
        case 131:
          k = 111;
          break;
        case 132:
          k = 43;
          break;
        case 133:
          k = 186;
          break;
        case 134:
          k = 58;
          break;
        case 135:
          k = 85;
          break;
        case 136:
          k = 108;
          break;
        case 137:
          k = 80;
          break;
        case 138:
          k = 113;
          break;
        case 139:
          k = 203;
          break;
        case 140:
          k = 15;
          break;
        case 141:
          k = 183;
          break;
        case 142:
          k = 169;
          break;
        case 143:
          k = 105;
          break;
        case 144:
          k = 159;
          break;
        case 145:
          k = 147;
          break;
        case 146:
          k = 164;
          break;
        case 147:
          k = 90;
          break;
        case 148:
          k = 115;
          break;
        case 149:
          k = 155;
          break;
        case 150:
          k = 96;
          break;
        case 151:
          k = 152;
          break;
        case 152:
          k = 181;
          break;
        case 153:
          k = 245;
          break;
        case 154:
          k = 231;
          break;
        case 155:
          k = 173;
          break;
        case 156:
          k = 172;
          break;
        case 157:
          k = 61;
          break;
        case 158:
          k = 223;
          break;
        case 159:
          k = 200;
          break;
        case 160:
          k = 29;
          break;
        case 161:
          k = 150;
          break;
        case 162:
          k = 133;
          break;
        case 163:
          k = 184;
          break;
        case 164:
          k = 160;
          break;
        case 165:
          k = 114;
          break;
        case 166:
          k = 188;
          break;
        case 167:
          k = 117;
          break;
        case 168:
          k = 236;
          break;
        case 169:
          k = 86;
          break;
        case 170:
          k = 199;
          break;
        case 171:
          k = 201;
          break;
        case 172:
          k = 185;
          break;
        case 173:
          k = 136;
          break;
        case 174:
          k = 192;
          break;
        case 175:
          k = 23;
          break;
        case 176:
          k = 35;
          break;
        case 177:
          k = 163;
          break;
        case 178:
          k = 100;
          break;
        case 179:
          k = 54;
          break;
        case 180:
          k = 195;
          break;
        case 181:
          k = 190;
          break;
        case 182:
          k = 131;
          break;
        case 183:
          k = 49;
          break;
        case 184:
          k = 146;
          break;
        case 185:
          k = 12;
          break;
        case 186:
          k = 198;
          break;
        case 187:
          k = 55;
          break;
        case 188:
          k = 65;
          break;
        case 189:
          k = 45;
          break;
        case 190:
          k = 60;
          break;
        case 191:
          k = 63;
          break;
        case 192:
          k = 87;
          break;
        case 193:
          k = 189;
          break;
        case 194:
          k = 197;
          break;
        case 195:
          k = 5;
          break;
        case 196:
          k = 103;
          break;
        case 197:
          k = 237;
          break;
        case 198:
          k = 26;
          break;
        case 199:
          k = 77;
          break;
        case 200:
          k = 145;
          break;
        case 201:
          k = 2;
          break;
        case 202:
          k = 218;
          break;
        case 203:
          k = 36;
          break;
        case 204:
          k = 209;
          break;
        case 205:
          k = 196;
          break;
        case 206:
          k = 110;
          break;
        case 207:
          k = 214;
          break;
        case 208:
          k = 118;
          break;
        case 209:
          k = 239;
          break;
        case 210:
          k = 207;
          break;
        case 211:
          k = 120;
          break;
        case 212:
          k = 220;
          break;
        case 213:
          k = 253;
          break;
        case 214:
          k = 156;
          break;
        case 215:
          k = 109;
          break;
        case 216:
          k = 3;
          break;
        case 217:
          k = 210;
          break;
        case 218:
          k = 106;
          break;
        case 219:
          k = 107;
          break;
        case 220:
          k = 40;
          break;
        case 221:
          k = 153;
          break;
        case 222:
          k = 129;
          break;
        case 223:
          k = 194;
          break;
        case 224:
          k = 250;
          break;
        case 225:
          k = 46;
          break;
        case 226:
          k = 6;
          break;
        case 227:
          k = 138;
          break;
        case 228:
          k = 247;
          break;
        case 229:
          k = 102;
          break;
        case 230:
          k = 11;
          break;
        case 231:
          k = 123;
          break;
        case 232:
          k = 22;
          break;
        case 233:
          k = 225;
          break;
        case 234:
          k = 69;
          break;
        case 235:
          k = 95;
          break;
        case 236:
          k = 226;
          break;
        case 237:
          k = 104;
          break;
        case 238:
          k = 44;
          break;
        case 239:
          k = 21;
          break;
        case 240:
          k = 0;
          break;
        case 241:
          k = 31;
          break;
        case 242:
          k = 57;
          break;
        case 243:
          k = 134;
          break;
        case 244:
          k = 217;
          break;
        case 245:
          k = 179;
          break;
        case 246:
          k = 9;
          break;
        case 247:
          k = 235;
          break;
        case 248:
          k = 92;
          break;
        case 249:
          k = 98;
          break;
        case 250:
          k = 251;
          break;
        case 251:
          k = 222;
          break;
        case 252:
          k = 73;
          break;
        case 253:
          k = 75;
          break;
        case 254:
          k = 66;
          break;
        default:
          k = 24;
          break;
      }
      int mixed = indexOf ^ B;
      int i = ((mixed & 0xffff) >>> 8) - k;
      if (i < 0) {
        i += 256;
      }
      int kk = (mixed & 0xff) - k;
      if (kk < 0) {
        kk += 256;
      }
      for (int w = 0; w < chars.length; w++) {
        if (w % 2 == 0) {
          chars[w] ^= kk;
          kk = (kk >>> 3 | kk << 5) & 0xff;
          kk ^= chars[w] & 0xff;
        } else {
          chars[w] ^= i;
          i = (i >>> 3 | i << 5) & 0xff;
          i ^= chars[w] & 0xff;
        }
      }
      decodedStrings[index] = (new String(chars)).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }

  // Builds the message for a null argument or return value and throws it.
  private static void formatError(int argIndex) {
    final long key = 4226388547341L;
    final boolean w = C.Q();
    String template = (argIndex != 4) ? decodeString(140769180 - (char) -31943,
            -140769180 - -(char) -25128,
            (int) key) : decodeString(140769180 - (char) -31942,
            140769180 - (char) -4141,
            (int) key);
    final Object[] args = new Object[!w ? (argIndex == 4 ? 2 : 3) : argIndex];
    if (!w) switch (argIndex) {
      default:
        args[0] = decodeString(140769180 - (char) -31945,
                -140769180 - -(char) -14055,
                (int) key);
        if (!w) break;
      case 1:
        args[0] = decodeString(140769180 - (char) -31944,
                140769180 - (char) -6765,
                (int) key);
        if (!w) break;
      case 2:
        args[0] = decodeString(140769180 - (char) -31947,
                140769180 - (char) -24059,
                (int) key);
        if (!w) break;
      case 3:
        args[0] = decodeString(140769180 - (char) -31946,
                -140769180 - -(char) -27269,
                (int) key);
        if (!w) break;
      case 4:
        args[0] = decodeString(140769180 - (char) -31949,
                -140769180 - -(char) -27165,
                (int) key);
        if (!w) break;
      case 5:
        args[0] = decodeString(140769180 - (char) -31948,
                -140769180 - -(char) -2368,
                (int) key);
        if (!w) break;
      case 6:
        args[0] = decodeString(140769180 - (char) -31951,
                -140769180 - -(char) -10686,
                (int) key);
        if (!w) break;
      case 7:
        args[0] = decodeString(140769180 - (char) -31950,
                140769180 - (char) -2630,
                (int) key);
        if (!w) break;
      case 8:
        args[0] = decodeString(140769180 - (char) -31953,
                140769180 - (char) -16571,
                (int) key);
        break;
    }
    switch (argIndex) {
      default:
        args[1] = decodeString(140769180 - (char) -31952,
                140769180 - (char) -8385,
                (int) key);
        if (!w) break;
      case 4:
        args[1] = decodeString(140769180 - (char) -31955,
                -140769180 - -(char) -20648,
                (int) key);
    }
    switch (argIndex) {
      default:
        args[2] = decodeString(140769180 - (char) -31954,
                -140769180 - -(char) -2749,
                (int) key);
        if (!w) break;
      case 4:
        if (!w) break;
      case 5:
      case 6:
      case 7:
      case 8:
        args[2] = decodeString(140769180 - (char) -31957,
                -140769180 - -(char) -8503,
                (int) key);
    }
    String m = String.format(template, args);
    throw (argIndex != 4) ? new IllegalArgumentException(m) :
            new IllegalStateException(m);
  }

  private static IllegalArgumentException wrapException(IllegalArgumentException iae) {
    return iae;
  }

  private final static String[] encodedStrings;
  private final static String[] decodedStrings;

  // Loads the encrypted string table from two chunked data blocks.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\n';
    int offset = -1;
    int key = 27;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask = switch (pos % 7) {
          case 0 -> 13;
          case 1 -> 118;
          case 2 -> 41;
          case 3 -> 71;
          case 4 -> 80;
          case 5 -> 46;
          default -> 34;
        };
        chars[pos] ^= key ^ mask;
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      offset = -1;
      key = 106;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }
}
