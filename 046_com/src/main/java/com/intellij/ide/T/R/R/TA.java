package com.intellij.ide.T.R.R;

import com.intellij.icons.AllIcons;
import com.intellij.ide.T.e.om;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TA extends JBPanel<TA> {
  @NotNull private final AtomicBoolean T = new AtomicBoolean(false);
  @Nullable private com.intellij.ide.T.R.g n;
  @Nullable private JEditorPane R;
  final C this$0;

  private static final String[] a;
  private static final String[] b;

  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '=';
    int pos = -1;
    int key = 13;
    boolean lastPart = false;
    int[] mask = {5, 62, 108, 112, 87, 67, 80};
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      // a part of at most one character is decoded before any bounds check
      boolean bounded = chars.length > 1;
      while (!bounded || index < chars.length) {
        chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
        index++;
        bounded = true;
      }
      strings[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastPart) break;
      data = "";
      dataLength = data.length();
      partLength = '\u0006';
      pos = -1;
      key = 25;
      lastPart = true;
    }
    a = strings;
    b = new String[7];
  }

  TA(
    @NotNull long key,
    @NotNull C outer, final com.intellij.ide.T.R.T.Tp task
  ) {
    super(new GridBagLayout());
    long key1 = key ^ 0x12d798786e57L;
    long key2 = key ^ 0x2b2884895aL;
    int a1 = (int) (key2 >>> 32), a2 = (int) ((key2 << 32) >>> 48), a3 = (int) ((key2 << 48) >>> 48);
    if (task == null) T(0);
    this.this$0 = outer;
    try {
      invoke(om.d(1641006366690054917L, key), null, om.a(key1, this));
      invoke(om.d(1640347970418781321L, key), task, om.a(om.c(1673405641537506227L, key).get(null), a1, om.c(1673583772152758445L, key).get(null), a2, (Consumer<Pair>) pair -> T(task, pair), a3));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void T(@NotNull final com.intellij.ide.T.R.T.Tp task, final List fetchedItems, final boolean expanded, long key) {
    try {
      long key0 = key ^ 0x4fd22ef38656L;
      int aa = (int) (key0 >>> 32), bb = (int) ((key0 << 32) >>> 48), cc = (int) ((key0 << 48) >>> 48);
      long key1 = key ^ 0x2c710c7a4eb3L;
      long key2 = key ^ 0x15779df917feL;
      long key3 = key ^ 0x2bd1ad4aa0dbL;
      long key4 = key ^ 0x6ef2c1b7350bL;
      long key5 = key ^ 0x59a72fb8fc84L;
      int a1 = (int) (key5 >>> 32), a2 = (int) ((key5 << 32) >>> 48), a3 = (int) ((key5 << 48) >>> 48);
      long key6 = key ^ 0x412e5ec4f010L;
      String masterPel = Q.T();
      if (task == null) invoke(om.d(5910063736198461624L, key), null, om.a(1));
      GridBag constraints = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      boolean masterPel2 = expanded;
      if (key > 0 && masterPel != null) {
        if (expanded) {
          JPanel hintPanel = (JPanel) invoke(om.d(5909933305952367559L, key), om.c(5910166576204052701L, key).get(this), om.a(aa, bb, cc));
          add(hintPanel, constraints.nextLine().insetBottom(20));
        }
        masterPel2 = (Boolean) invoke(om.d(5831108474643825976L, key), fetchedItems, om.d());
      }

      if (masterPel != null && masterPel2) {
        Object hintOwner = om.c(5910166576204052701L, key).get(this);
        invoke(om.d(5942060138832222265L, key), hintOwner, om.a(key1, om.c(5910039775577156240L, key).get(om.c(5910166576204052701L, key).get(this))));
        return;
      }

      int i = masterPel != null ? 0 : (masterPel2 ? 1 : 0);
      Object text = null;
      boolean textReady = false;
      while (true) {
        int il = (Integer) invoke(om.d(5775355753598920383L, key), fetchedItems, om.d());
        Object item;
        if (i < il) {
          item = invoke(om.d(5775229658592357762L, key), fetchedItems, om.a(i));
        } else if (key >= 0) {
          Object hint = invoke(om.d(5822319775569315653L, key), null, om.a(a(-705943020 - -2332, 705943020 - 11712, (int) key), key4, new Object[0]));
          om.c(5910279825186355452L, key).set(this, invoke(om.d(5909878385346970418L, key), null, om.a(hint, a1, a2, JBUI.Fonts.label(), a3)));
          ((JEditorPane) om.c(5910279825186355452L, key).get(this)).addHyperlinkListener(new BrowserHyperlinkListener());
          ((JEditorPane) om.c(5910279825186355452L, key).get(this)).setVisible(false);
          invoke(om.d(5824817103443386348L, key), om.c(5910405331261227466L, key).get(this), om.a(false));
          break;
        } else {
          // with a negative key the panel itself is taken as the next item and the cast below fails
          item = this;
        }
        final com.intellij.ide.T.R.T.E t = (com.intellij.ide.T.R.T.E) item;
        final JCheckBox checkBox = (JCheckBox) invoke(om.d(6026287537033313930L, key), null, om.a(key2, invoke(om.d(5910221506972046677L, key), t, om.d())));
        checkBox.setSelected((Boolean) invoke(om.d(5909828956158142150L, key), task, om.a(key3, invoke(om.d(5933148622798859799L, key), t, om.d()))));
        checkBox.addActionListener(event -> T(task, t, checkBox, event));
        GridBag gridBag = constraints.nextLine();

        if (key < 0) {
          text = masterPel;
          textReady = true;
          break;
        }
        if (masterPel == null) break;

        if (i != (Integer) invoke(om.d(5775355753598920383L, key), fetchedItems, om.d()) - 1) {
          gridBag = gridBag.insetBottom(4);
        }

        add(checkBox, gridBag);
        if (i == 0) {
          invoke(om.d(5942060138832222265L, key), om.c(5910166576204052701L, key).get(this), om.a(key1, checkBox));
        }
        i++;
      }

      if (!textReady) {
        text = invoke(om.d(5822319775569315653L, key), null, om.a(a(-705943020 - -2333, -705943020 - -21829, (int) key), key4, new Object[0]));
      }
      JEditorPane htmlPane = (JEditorPane) invoke(om.d(5909878385346970418L, key), null, om.a(text, a1, a2, JBUI.Fonts.label(), a3));
      htmlPane.addHyperlinkListener(new e(this));
      htmlPane.setFont(JBUI.Fonts.smallFont());
      om.c(5910426869632074209L, key).set(this, invoke(om.d(5909757929767138348L, key), null, om.a(key6, null, AllIcons.General.ArrowRight, (Runnable) this::R)));
      final Box horizontalBox = JBBox.createHorizontalBox();
      horizontalBox.add((com.intellij.ide.T.R.g) om.c(5910426869632074209L, key).get(this));
      horizontalBox.add(htmlPane);
      add(horizontalBox, constraints.nextLine().insetTop(15));
      add((JEditorPane) om.c(5910279825186355452L, key).get(this), constraints.nextLine().insetTop(10));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void T(long key) {
    try {
      String masterPel = Q.T();
      final AtomicBoolean expanded = (AtomicBoolean) om.c(-3916000582383035800L, key).get(this);
      boolean value = (Boolean) invoke(om.d(-3812338654846505315L, key), om.c(-3916000582383035800L, key).get(this), om.d());
      if (masterPel != null) value = !value;
      invoke(om.d(-3785416047949233074L, key), expanded, om.a(value));
      if (key >= 0 && masterPel != null && (JEditorPane) om.c(-3915914727278812322L, key).get(this) != null) {
        ((JEditorPane) om.c(-3915914727278812322L, key).get(this)).setVisible((Boolean) invoke(om.d(-3812338654846505315L, key), om.c(-3916000582383035800L, key).get(this), om.d()));
      }
      if (masterPel != null) {
        Object arrowLabel = (com.intellij.ide.T.R.g) om.c(-3916894115313706429L, key).get(this);
        if (key > 0) {
          if (arrowLabel != null) {
            ((com.intellij.ide.T.R.g) om.c(-3916894115313706429L, key).get(this)).setIcon((Boolean) invoke(om.d(-3812338654846505315L, key), om.c(-3916000582383035800L, key).get(this), om.d()) ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
          }
          arrowLabel = om.c(-3916080732950764673L, key).get(this);
        }
        ((C) arrowLabel).revalidate();
      }
      ((C) om.c(-3916080732950764673L, key).get(this)).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void R() {
    try {
      long key = 88566118299361L;
      invoke(om.d(3868509191742787769L, key), this, om.a(key ^ 0x1fe66f59fc0bL));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void T(
    final com.intellij.ide.T.R.T.Tp task, final com.intellij.ide.T.R.T.E t,
    final JCheckBox checkBox, final ActionEvent event) {
    try {
      long key = 70741033200424L;
      long key1 = key ^ 0x24361f7469d7L;
      Object id = invoke(om.d(-6325692280501054345L, key), t, om.d());
      invoke(om.d(-6312339026267431288L, key), task, om.a(key1, id, checkBox.isSelected()));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void T(final com.intellij.ide.T.R.T.Tp task, final Pair pair) {
    try {
      long key = 19887142822926L;
      long key1 = key ^ 0x351e83f93546L;
      final List items = (List) pair.first;
      final Boolean expanded = (Boolean) pair.second;

      removeAll();
      invoke(om.d(7440102394544426718L, key), this, om.a(task, items, Boolean.TRUE.equals(expanded), key1));
      ((C) om.c(7440813199462387099L, key).get(this)).revalidate();
      ((C) om.c(7440813199462387099L, key).get(this)).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void T(int k) {
    final long key = 71078059468414L;
    String masterPel = Q.T();

    final String format = a(645650820 + 10880, 645650820 + (char) -32606, (int) key);
    Object[] arg = new Object[]{a(645650820 + 10881, 645650820 + (char) -27840, (int) key),
      a(645650820 + 10878, 645650820 + 25436, (int) key),
      masterPel == null ? null : k == 1 ? a(645650820 + 10876, 645650820 + 20799, (int) key) : a(645650820 + 10879, 645650820 + 23166, (int) key)
    };
    final String message = String.format(format, arg);
    throw new IllegalArgumentException(message);
  }

  private static String a(int currentIndex, int lastIndex, int m) {
    int groupIndex = (((currentIndex ^ 0x6278) ^ m) & 0xffff);
    if (b[groupIndex] == null) {
      char[] values = a[groupIndex].toCharArray();
      int xorValue = 0xFF & values[0];
      int rotateValue = 0;

      switch (xorValue) {
        case 0:
          rotateValue = 103;
          break;
        case 1:
          rotateValue = 139;
          break;
        case 2:
          rotateValue = 215;
          break;
        case 3:
          rotateValue = 109;
          break;
        case 4:
          rotateValue = 1;
          break;
        case 5:
          rotateValue = 155;
          break;
        case 6:
          rotateValue = 57;
          break;
        case 7:
          rotateValue = 146;
          break;
        case 8:
          rotateValue = 240;
          break;
        case 9:
          rotateValue = 106;
          break;
        case 10:
          rotateValue = 29;
          break;
        case 11:
          rotateValue = 80;
          break;
        case 12:
          rotateValue = 150;
          break;
        case 13:
          rotateValue = 188;
          break;
        case 14:
          rotateValue = 69;
          break;
        case 15:
          rotateValue = 194;
          break;
        case 16:
          rotateValue = 75;
          break;
        case 17:
          rotateValue = 233;
          break;
        case 18:
          rotateValue = 189;
          break;
        case 19:
          rotateValue = 74;
          break;
        case 20:
          rotateValue = 187;
          break;
        case 21:
          rotateValue = 20;
          break;
        case 22:
          rotateValue = 247;
          break;
        case 23:
          rotateValue = 181;
          break;
        case 24:
          rotateValue = 65;
          break;
        case 25:
          rotateValue = 138;
          break;
        case 26:
          rotateValue = 216;
          break;
        case 27:
          rotateValue = 15;
          break;
        case 28:
          rotateValue = 221;
          break;
        case 29:
          rotateValue = 13;
          break;
        case 30:
          rotateValue = 225;
          break;
        case 31:
          rotateValue = 34;
          break;
        case 32:
          rotateValue = 214;
          break;
        case 33:
          rotateValue = 228;
          break;
        case 34:
          rotateValue = 4;
          break;
        case 35:
          rotateValue = 242;
          break;
        case 36:
          rotateValue = 39;
          break;
        case 37:
          rotateValue = 8;
          break;
        case 38:
          rotateValue = 147;
          break;
        case 39:
          rotateValue = 205;
          break;
        case 40:
          rotateValue = 217;
          break;
        case 41:
          rotateValue = 200;
          break;
        case 42:
          rotateValue = 108;
          break;
        case 43:
          rotateValue = 31;
          break;
        case 44:
          rotateValue = 234;
          break;
        case 45:
          rotateValue = 128;
          break;
        case 46:
          rotateValue = 105;
          break;
        case 47:
          rotateValue = 154;
          break;
        case 48:
          rotateValue = 165;
          break;
        case 49:
          rotateValue = 83;
          break;
        case 50:
          rotateValue = 210;
          break;
        case 51:
          rotateValue = 100;
          break;
        case 52:
          rotateValue = 73;
          break;
        case 53:
          rotateValue = 198;
          break;
        case 54:
          rotateValue = 168;
          break;
        case 55:
          rotateValue = 182;
          break;
        case 56:
          rotateValue = 112;
          break;
        case 57:
          rotateValue = 5;
          break;
        case 58:
          rotateValue = 190;
          break;
        case 59:
          rotateValue = 158;
          break;
        case 60:
          rotateValue = 180;
          break;
        case 61:
          rotateValue = 87;
          break;
        case 62:
          rotateValue = 54;
          break;
        case 63:
          rotateValue = 171;
          break;
        case 64:
          rotateValue = 162;
          break;
        case 65:
          rotateValue = 169;
          break;
        case 66:
          rotateValue = 16;
          break;
        case 67:
          rotateValue = 101;
          break;
        case 68:
          rotateValue = 71;
          break;
        case 69:
          rotateValue = 123;
          break;
        case 70:
          rotateValue = 11;
          break;
        case 71:
          rotateValue = 179;
          break;
        case 72:
          rotateValue = 213;
          break;
        case 73:
          rotateValue = 45;
          break;
        case 74:
          rotateValue = 43;
          break;
        case 75:
          rotateValue = 232;
          break;
        case 76:
          rotateValue = 151;
          break;
        case 77:
          rotateValue = 70;
          break;
        case 78:
          rotateValue = 156;
          break;
        case 79:
          rotateValue = 107;
          break;
        case 80:
          rotateValue = 85;
          break;
        case 81:
          rotateValue = 121;
          break;
        case 82:
          rotateValue = 89;
          break;
        case 83:
          rotateValue = 38;
          break;
        case 84:
          rotateValue = 212;
          break;
        case 85:
          rotateValue = 23;
          break;
        case 86:
          rotateValue = 195;
          break;
        case 87:
          rotateValue = 176;
          break;
        case 88:
          rotateValue = 78;
          break;
        case 89:
          rotateValue = 236;
          break;
        case 90:
          rotateValue = 143;
          break;
        case 91:
          rotateValue = 222;
          break;
        case 92:
          rotateValue = 62;
          break;
        case 93:
          rotateValue = 252;
          break;
        case 94:
          rotateValue = 227;
          break;
        case 95:
          rotateValue = 172;
          break;
        case 96:
          rotateValue = 133;
          break;
        case 97:
          rotateValue = 202;
          break;
        case 98:
          rotateValue = 14;
          break;
        case 99:
          rotateValue = 231;
          break;
        case 100:
          rotateValue = 49;
          break;
        case 101:
          rotateValue = 97;
          break;
        case 102:
          rotateValue = 6;
          break;
        case 103:
          rotateValue = 86;
          break;
        case 104:
          rotateValue = 120;
          break;
        case 105:
          rotateValue = 250;
          break;
        case 106:
          rotateValue = 119;
          break;
        case 107:
          rotateValue = 51;
          break;
        case 108:
          rotateValue = 90;
          break;
        case 109:
          rotateValue = 186;
          break;
        case 110:
          rotateValue = 173;
          break;
        case 111:
          rotateValue = 9;
          break;
        case 112:
          rotateValue = 164;
          break;
        case 113:
          rotateValue = 60;
          break;
        case 114:
          rotateValue = 141;
          break;
        case 115:
          rotateValue = 223;
          break;
        case 116:
          rotateValue = 64;
          break;
        case 117:
          rotateValue = 166;
          break;
        case 118:
          rotateValue = 235;
          break;
        case 119:
          rotateValue = 110;
          break;
        case 120:
          rotateValue = 224;
          break;
        case 121:
          rotateValue = 32;
          break;
        case 122:
          rotateValue = 99;
          break;
        case 123:
          rotateValue = 184;
          break;
        case 124:
          rotateValue = 209;
          break;
        case 125:
          rotateValue = 59;
          break;
        case 126:
          rotateValue = 93;
          break;
        case 127:
          rotateValue = 160;
          break;
        case 128:
          rotateValue = 237;
          break;
        case 129:
          rotateValue = 248;
          break;
        case 130:
          rotateValue = 102;
          break;
        case 131:
          rotateValue = 251;
          break;
        case 132:
          rotateValue = 206;
          break;
        case 133:
          rotateValue = 12;
          break;
        case 134:
          rotateValue = 10;
          break;
        case 135:
          rotateValue = 22;
          break;
        case 136:
          rotateValue = 144;
          break;
        case 137:
          rotateValue = 140;
          break;
        case 138:
          rotateValue = 152;
          break;
        case 139:
          rotateValue = 191;
          break;
        case 140:
          rotateValue = 226;
          break;
        case 141:
          rotateValue = 127;
          break;
        case 142:
          rotateValue = 218;
          break;
        case 143:
          rotateValue = 136;
          break;
        case 144:
          rotateValue = 192;
          break;
        case 145:
          rotateValue = 193;
          break;
        case 146:
          rotateValue = 167;
          break;
        case 147:
          rotateValue = 185;
          break;
        case 148:
          rotateValue = 44;
          break;
        case 149:
          rotateValue = 245;
          break;
        case 150:
          rotateValue = 56;
          break;
        case 151:
          rotateValue = 153;
          break;
        case 152:
          rotateValue = 81;
          break;
        case 153:
          rotateValue = 30;
          break;
        case 154:
          rotateValue = 211;
          break;
        case 155:
          rotateValue = 207;
          break;
        case 156:
          rotateValue = 170;
          break;
        case 157:
          rotateValue = 115;
          break;
        case 158:
          rotateValue = 149;
          break;
        case 159:
          rotateValue = 0;
          break;
        case 160:
          rotateValue = 92;
          break;
        case 161:
          rotateValue = 46;
          break;
        case 162:
          rotateValue = 40;
          break;
        case 163:
          rotateValue = 219;
          break;
        case 164:
          rotateValue = 19;
          break;
        case 165:
          rotateValue = 220;
          break;
        case 166:
          rotateValue = 91;
          break;
        case 167:
          rotateValue = 161;
          break;
        case 168:
          rotateValue = 113;
          break;
        case 169:
          rotateValue = 21;
          break;
        case 170:
          rotateValue = 114;
          break;
        case 171:
          rotateValue = 177;
          break;
        case 172:
          rotateValue = 122;
          break;
        case 173:
          rotateValue = 33;
          break;
        case 174:
          rotateValue = 183;
          break;
        case 175:
          rotateValue = 174;
          break;
        case 176:
          rotateValue = 27;
          break;
        case 177:
          rotateValue = 76;
          break;
        case 178:
          rotateValue = 249;
          break;
        case 179:
          rotateValue = 68;
          break;
        case 180:
          rotateValue = 196;
          break;
        case 181:
          rotateValue = 18;
          break;
        case 182:
          rotateValue = 118;
          break;
        case 183:
          rotateValue = 159;
          break;
        case 184:
          rotateValue = 95;
          break;
        case 185:
          rotateValue = 94;
          break;
        case 186:
          rotateValue = 72;
          break;
        case 187:
          rotateValue = 3;
          break;
        case 188:
          rotateValue = 201;
          break;
        case 189:
          rotateValue = 77;
          break;
        case 190:
          rotateValue = 203;
          break;
        case 191:
          rotateValue = 148;
          break;
        case 192:
          rotateValue = 61;
          break;
        case 193:
          rotateValue = 243;
          break;
        case 194:
          rotateValue = 130;
          break;
        case 195:
          rotateValue = 63;
          break;
        case 196:
          rotateValue = 124;
          break;
        case 197:
          rotateValue = 50;
          break;
        case 198:
          rotateValue = 163;
          break;
        case 199:
          rotateValue = 98;
          break;
        case 200:
          rotateValue = 79;
          break;
        case 201:
          rotateValue = 137;
          break;
        case 202:
          rotateValue = 52;
          break;
        case 203:
          rotateValue = 25;
          break;
        case 204:
          rotateValue = 239;
          break;
        case 205:
          rotateValue = 37;
          break;
        case 206:
          rotateValue = 96;
          break;
        case 207:
          rotateValue = 197;
          break;
        case 208:
          rotateValue = 246;
          break;
        case 209:
          rotateValue = 230;
          break;
        case 210:
          rotateValue = 17;
          break;
        case 211:
          rotateValue = 142;
          break;
        case 212:
          rotateValue = 88;
          break;
        case 213:
          rotateValue = 117;
          break;
        case 214:
          rotateValue = 132;
          break;
        case 215:
          rotateValue = 84;
          break;
        case 216:
          rotateValue = 229;
          break;
        case 217:
          rotateValue = 47;
          break;
        case 218:
          rotateValue = 134;
          break;
        case 219:
          rotateValue = 135;
          break;
        case 220:
          rotateValue = 204;
          break;
        case 221:
          rotateValue = 175;
          break;
        case 222:
          rotateValue = 42;
          break;
        case 223:
          rotateValue = 145;
          break;
        case 224:
          rotateValue = 253;
          break;
        case 225:
          rotateValue = 129;
          break;
        case 226:
          rotateValue = 35;
          break;
        case 227:
          rotateValue = 53;
          break;
        case 228:
          rotateValue = 125;
          break;
        case 229:
          rotateValue = 24;
          break;
        case 230:
          rotateValue = 104;
          break;
        case 231:
          rotateValue = 126;
          break;
        case 232:
          rotateValue = 67;
          break;
        case 233:
          rotateValue = 157;
          break;
        case 234:
          rotateValue = 41;
          break;
        case 235:
          rotateValue = 178;
          break;
        case 236:
          rotateValue = 2;
          break;
        case 237:
          rotateValue = 58;
          break;
        case 238:
          rotateValue = 55;
          break;
        case 239:
          rotateValue = 26;
          break;
        case 240:
          rotateValue = 199;
          break;
        case 241:
          rotateValue = 208;
          break;
        case 242:
          rotateValue = 254;
          break;
        case 243:
          rotateValue = 111;
          break;
        case 244:
          rotateValue = 131;
          break;
        case 245:
          rotateValue = 116;
          break;
        case 246:
          rotateValue = 238;
          break;
        case 247:
          rotateValue = 82;
          break;
        case 248:
          rotateValue = 28;
          break;
        case 249:
          rotateValue = 66;
          break;
        case 250:
          rotateValue = 255;
          break;
        case 251:
          rotateValue = 36;
          break;
        case 252:
          rotateValue = 241;
          break;
        case 253:
          rotateValue = 48;
          break;
        case 254:
          rotateValue = 244;
          break;
        default:
          rotateValue = 7;
      }

      int n1 = ((lastIndex ^ m) & 0xff) - rotateValue;
      if (n1 < 0) {
        n1 = 256 + n1;
      }
      int n2 = (((lastIndex ^ m) & 0xffff) >>> 8) - rotateValue;
      if (n2 < 0) {
        n2 = 256 + n2;
      }
      for (int i = 0; i < values.length; i++) {
        int rem = i % 2;
        if (rem == 0) {
          values[i] = (char) (n1 ^ values[i]);
          n1 = (((n1 << 5) | (n1 >>> 3)) ^ values[i]) & 0xff;
        } else {
          values[i] = (char) (n2 ^ values[i]);
          n2 = (((n2 << 5) | (n2 >>> 3)) ^ values[i]) & 0xff;
        }
      }
      b[groupIndex] = new String(values).intern();
    }
    return b[groupIndex];
  }

  // Calls the method and rethrows whatever the called method threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException wrapped) {
      throw wrapped.getTargetException();
    }
  }

  private static <X extends Throwable> RuntimeException sneakyThrow(Throwable t) throws X {
    throw (X) t;
  }
}
