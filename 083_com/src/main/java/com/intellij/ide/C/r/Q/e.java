package com.intellij.ide.C.r.Q;

import com.intellij.icons.AllIcons;
import com.intellij.ide.C.K.oy;
import com.intellij.ide.C.r.C6;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class e extends JBPanel<e> {
  @NotNull
  private final AtomicBoolean busy = new AtomicBoolean(false);
  @Nullable
  private C6 arrowLabel;
  @Nullable
  private JEditorPane hintPane;
  final L configPanel;

  e(@NotNull long flags,
    @NotNull L configPanel,
    com.intellij.ide.C.r.C.i dialog) {
    super(new GridBagLayout());
    this.configPanel = configPanel;
    long setupKey = flags ^ 0x5c5164516e71L;
    long listenerKey = flags ^ 0x60b5897091e5L;
    try {
      // Members of other classes are reached through the oy lookup table.
      Object[] setupArgs = oy.a(setupKey, this);
      Method setup = oy.d(-1369607293495988111L, flags);
      try {
        setup.invoke(null, setupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] listenerArgs = oy.a(oy.c(-1368211060035229208L, flags).get(null), listenerKey,
          oy.c(-1368119791231799029L, flags).get(null),
          (Consumer<Pair>) pair -> rebuild(dialog, pair));
      Method subscribe = oy.d(-1369770912583218369L, flags);
      try {
        subscribe.invoke(dialog, listenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildRows(@NotNull com.intellij.ide.C.r.C.i dialog, List suggestions, long f2, boolean noAnim) {
    try {
      long headerKey = f2 ^ 0x7ddbd3278e03L;
      long componentKey = f2 ^ 0x5f99f1383639L;
      int componentKeyHigh = (int) (componentKey >>> 32);
      int componentKeyMid = (int) (componentKey << 32 >>> 48);
      int componentKeyLow = (int) (componentKey << 48 >>> 48);
      long checkBoxKey = f2 ^ 0x6b66faf72dfaL;
      long activeKey = f2 ^ 0x2c5620f27a62L;
      long messageKey = f2 ^ 0x242708d68d17L;
      long paneKey = f2 ^ 0x1ce7a180a7d1L;
      long arrowKey = f2 ^ 0x49581409afeeL;

      GridBag gate = new GridBag()
          .setDefaultAnchor(GridBag.NORTHWEST)
          .setDefaultWeightX(1.0)
          .setDefaultFill(GridBag.HORIZONTAL);

      if (noAnim) {
        Object[] headerArgs = oy.a(headerKey);
        Method headerFactory = oy.d(5668655454824533975L, f2);
        JPanel header;
        try {
          header = (JPanel) headerFactory.invoke(configPanel, headerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        add(header, gate.nextLine().insetBottom(20));
      }

      if (suggestions.isEmpty()) {
        Object[] componentArgs = oy.a(componentKeyHigh, oy.c(5668741848233828908L, f2).get(configPanel),
            (short) componentKeyMid, componentKeyLow);
        Method componentSetter = oy.d(5681587753228545155L, f2);
        try {
          componentSetter.invoke(configPanel, componentArgs);
          return;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      for (int i = 0; i < suggestions.size(); i++) {
        com.intellij.ide.C.r.C.V suggestion = (com.intellij.ide.C.r.C.V) suggestions.get(i);
        Object[] titleArgs = oy.d();
        Method titleGetter = oy.d(5667812522594362512L, f2);
        Object title;
        try {
          title = titleGetter.invoke(suggestion, titleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] checkBoxArgs = oy.a(checkBoxKey, title);
        Method checkBoxFactory = oy.d(5696034207822259721L, f2);
        JCheckBox checkBox;
        try {
          checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] idArgs = oy.d();
        Method idGetter = oy.d(5690722378671924454L, f2);
        Object optionId;
        try {
          optionId = idGetter.invoke(suggestion, idArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] activeArgs = oy.a(activeKey, optionId);
        Method activeCheck = oy.d(5668519037628718264L, f2);
        boolean active;
        try {
          active = (Boolean) activeCheck.invoke(dialog, activeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        checkBox.setSelected(active);
        checkBox.addActionListener(event -> onOptionToggled(dialog, suggestion, checkBox, event));

        GridBag bag = gate.nextLine();
        if (i != suggestions.size() - 1) {
          bag = bag.insetBottom(4);
        }
        add(checkBox, bag);
        if (i == 0) {
          Object[] componentArgs = oy.a(componentKeyHigh, checkBox, (short) componentKeyMid, componentKeyLow);
          Method componentSetter = oy.d(5681587753228545155L, f2);
          try {
            componentSetter.invoke(configPanel, componentArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }

      Object[] hintArgs = oy.a(messageKey,
          decode(-1839567450 + -(char) -16402, -1839567450 + -(char) -18764, (int) f2),
          new Object[0]);
      Method hintMessage = oy.d(5504345037903071991L, f2);
      Object hintText;
      try {
        hintText = hintMessage.invoke(null, hintArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] hintPaneArgs = oy.a(paneKey, hintText, JBUI.Fonts.label());
      Method hintPaneFactory = oy.d(5668554833400921229L, f2);
      try {
        hintPane = (JEditorPane) hintPaneFactory.invoke(null, hintPaneArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      hintPane.addHyperlinkListener(new BrowserHyperlinkListener());
      hintPane.setVisible(false);
      busy.set(false);

      Object[] linkArgs = oy.a(messageKey,
          decode(-1839567450 + -(char) -16403, -1839567450 + -(char) -17453, (int) f2),
          new Object[0]);
      Method linkMessage = oy.d(5504345037903071991L, f2);
      Object linkText;
      try {
        linkText = linkMessage.invoke(null, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] blockArgs = oy.a(paneKey, linkText, JBUI.Fonts.label());
      Method blockFactory = oy.d(5668554833400921229L, f2);
      JEditorPane block;
      try {
        block = (JEditorPane) blockFactory.invoke(null, blockArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      block.addHyperlinkListener(new r(this));
      block.setFont(JBUI.Fonts.smallFont());

      Object[] arrowArgs = oy.a(arrowKey, null, AllIcons.General.ArrowRight, (Runnable) this::onExpandClicked);
      Method arrowFactory = oy.d(5668468786255469683L, f2);
      try {
        arrowLabel = (C6) arrowFactory.invoke(null, arrowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Box horizontal = JBBox.createHorizontalBox();
      horizontal.add(arrowLabel);
      horizontal.add(block);

      add(horizontal, gate.nextLine().insetTop(15));
      add(hintPane, gate.nextLine().insetTop(10));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateExpansion(long flags) {
    busy.set(!busy.get());

    if (hintPane != null) hintPane.setVisible(busy.get());
    if (arrowLabel != null) {
      boolean expanded = busy.get();
      Icon icon = expanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
      arrowLabel.setIcon(icon);
    }

    configPanel.revalidate();
    configPanel.repaint();
  }

  private void onExpandClicked() {
    long flags = 77462949356768L;
    updateExpansion(flags ^ 0x5c34a1deb6b6L);
  }

  private static void onOptionToggled(com.intellij.ide.C.r.C.i dialog, com.intellij.ide.C.r.C.V option,
                                      JCheckBox checkBox, ActionEvent event) {
    try {
      long flags = 12879538586962L;
      long toggleKey = flags ^ 0x7dc7325efbe1L;
      int toggleKeyHigh = (int) (toggleKey >>> 32);
      int toggleKeyMid = (int) (toggleKey << 32 >>> 48);
      int toggleKeyLow = (int) (toggleKey << 48 >>> 48);
      Object[] idArgs = oy.d();
      Method idGetter = oy.d(-8769160828920271790L, flags);
      Object optionId;
      try {
        optionId = idGetter.invoke(option, idArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] toggleArgs = oy.a(optionId, toggleKeyHigh, checkBox.isSelected(), (short) toggleKeyMid, toggleKeyLow);
      Method toggle = oy.d(-8782812995836060541L, flags);
      try {
        toggle.invoke(dialog, toggleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void rebuild(com.intellij.ide.C.r.C.i dialog, Pair p) {
    long flags = 45913741912437L;
    long f5 = flags ^ 0xd014de0a493L;
    List suggestions = (List) p.first;
    Boolean second = (Boolean) p.second;
    removeAll();
    buildRows(dialog, suggestions, f5, Boolean.TRUE.equals(second));
    configPanel.revalidate();
    configPanel.repaint();
  }

  // Decrypts one entry of the packed string table and caches it.
  private static String decode(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffe05e) & 0xffff;
    if (stringCache[index] == null) {
      char[] buf = encodedStrings[index].toCharArray();
      int seed;
      switch (buf[0] & 0xff) {
        case 0:
          seed = 98;
          break;
        case 1:
          seed = 205;
          break;
        case 2:
          seed = 118;
          break;
        case 3:
          seed = 97;
          break;
        case 4:
          seed = 166;
          break;
        case 5:
          seed = 222;
          break;
        case 6:
          seed = 54;
          break;
        case 7:
          seed = 28;
          break;
        case 8:
          seed = 86;
          break;
        case 9:
          seed = 76;
          break;
        case 10:
          seed = 45;
          break;
        case 11:
          seed = 73;
          break;
        case 12:
          seed = 211;
          break;
        case 13:
          seed = 61;
          break;
        case 14:
          seed = 48;
          break;
        case 15:
          seed = 152;
          break;
        case 16:
          seed = 180;
          break;
        case 17:
          seed = 159;
          break;
        case 18:
          seed = 79;
          break;
        case 19:
          seed = 172;
          break;
        case 20:
          seed = 244;
          break;
        case 21:
          seed = 239;
          break;
        case 22:
          seed = 177;
          break;
        case 23:
          seed = 50;
          break;
        case 24:
          seed = 232;
          break;
        case 25:
          seed = 204;
          break;
        case 26:
          seed = 212;
          break;
        case 27:
          seed = 183;
          break;
        case 28:
          seed = 37;
          break;
        case 29:
          seed = 133;
          break;
        case 30:
          seed = 248;
          break;
        case 31:
          seed = 64;
          break;
        case 32:
          seed = 170;
          break;
        case 33:
          seed = 213;
          break;
        case 34:
          seed = 194;
          break;
        case 35:
          seed = 43;
          break;
        case 36:
          seed = 31;
          break;
        case 37:
          seed = 151;
          break;
        case 38:
          seed = 168;
          break;
        case 39:
          seed = 8;
          break;
        case 40:
          seed = 121;
          break;
        case 41:
          seed = 130;
          break;
        case 42:
          seed = 125;
          break;
        case 43:
          seed = 39;
          break;
        case 44:
          seed = 224;
          break;
        case 45:
          seed = 69;
          break;
        case 46:
          seed = 99;
          break;
        case 47:
          seed = 150;
          break;
        case 48:
          seed = 119;
          break;
        case 49:
          seed = 190;
          break;
        case 50:
          seed = 135;
          break;
        case 51:
          seed = 15;
          break;
        case 52:
          seed = 179;
          break;
        case 53:
          seed = 0;
          break;
        case 54:
          seed = 136;
          break;
        case 55:
          seed = 173;
          break;
        case 56:
          seed = 92;
          break;
        case 57:
          seed = 223;
          break;
        case 58:
          seed = 95;
          break;
        case 59:
          seed = 217;
          break;
        case 60:
          seed = 55;
          break;
        case 61:
          seed = 77;
          break;
        case 62:
          seed = 202;
          break;
        case 63:
          seed = 10;
          break;
        case 64:
          seed = 206;
          break;
        case 65:
          seed = 62;
          break;
        case 66:
          seed = 225;
          break;
        case 67:
          seed = 197;
          break;
        case 68:
          seed = 220;
          break;
        case 69:
          seed = 89;
          break;
        case 70:
          seed = 49;
          break;
        case 71:
          seed = 100;
          break;
        case 72:
          seed = 238;
          break;
        case 73:
          seed = 252;
          break;
        case 74:
          seed = 70;
          break;
        case 75:
          seed = 20;
          break;
        case 76:
          seed = 193;
          break;
        case 77:
          seed = 104;
          break;
        case 78:
          seed = 246;
          break;
        case 79:
          seed = 216;
          break;
        case 80:
          seed = 228;
          break;
        case 81:
          seed = 129;
          break;
        case 82:
          seed = 140;
          break;
        case 83:
          seed = 188;
          break;
        case 84:
          seed = 53;
          break;
        case 85:
          seed = 91;
          break;
        case 86:
          seed = 17;
          break;
        case 87:
          seed = 175;
          break;
        case 88:
          seed = 4;
          break;
        case 89:
          seed = 198;
          break;
        case 90:
          seed = 22;
          break;
        case 91:
          seed = 111;
          break;
        case 92:
          seed = 106;
          break;
        case 93:
          seed = 233;
          break;
        case 94:
          seed = 195;
          break;
        case 95:
          seed = 128;
          break;
        case 96:
          seed = 242;
          break;
        case 97:
          seed = 84;
          break;
        case 98:
          seed = 185;
          break;
        case 99:
          seed = 33;
          break;
        case 100:
          seed = 101;
          break;
        case 101:
          seed = 35;
          break;
        case 102:
          seed = 156;
          break;
        case 103:
          seed = 167;
          break;
        case 104:
          seed = 154;
          break;
        case 105:
          seed = 78;
          break;
        case 106:
          seed = 113;
          break;
        case 107:
          seed = 227;
          break;
        case 108:
          seed = 24;
          break;
        case 109:
          seed = 192;
          break;
        case 110:
          seed = 127;
          break;
        case 111:
          seed = 164;
          break;
        case 112:
          seed = 229;
          break;
        case 113:
          seed = 141;
          break;
        case 114:
          seed = 27;
          break;
        case 115:
          seed = 44;
          break;
        case 116:
          seed = 148;
          break;
        case 117:
          seed = 94;
          break;
        case 118:
          seed = 66;
          break;
        case 119:
          seed = 3;
          break;
        case 120:
          seed = 109;
          break;
        case 121:
          seed = 52;
          break;
        case 122:
          seed = 255;
          break;
        case 123:
          seed = 68;
          break;
        case 124:
          seed = 171;
          break;
        case 125:
          seed = 169;
          break;
        case 126:
          seed = 160;
          break;
        case 127:
          seed = 234;
          break;
        case 128:
          seed = 165;
          break;
        case 129:
          seed = 93;
          break;
        case 130:
          seed = 103;
          break;
        case 131:
          seed = 1;
          break;
        case 132:
          seed = 9;
          break;
        case 133:
          seed = 71;
          break;
        case 134:
          seed = 157;
          break;
        case 135:
          seed = 253;
          break;
        case 136:
          seed = 29;
          break;
        case 137:
          seed = 87;
          break;
        case 138:
          seed = 38;
          break;
        case 139:
          seed = 115;
          break;
        case 140:
          seed = 2;
          break;
        case 141:
          seed = 47;
          break;
        case 142:
          seed = 85;
          break;
        case 143:
          seed = 32;
          break;
        case 144:
          seed = 134;
          break;
        case 145:
          seed = 153;
          break;
        case 146:
          seed = 161;
          break;
        case 147:
          seed = 120;
          break;
        case 148:
          seed = 132;
          break;
        case 149:
          seed = 112;
          break;
        case 150:
          seed = 230;
          break;
        case 151:
          seed = 174;
          break;
        case 152:
          seed = 131;
          break;
        case 153:
          seed = 214;
          break;
        case 154:
          seed = 243;
          break;
        case 155:
          seed = 21;
          break;
        case 156:
          seed = 203;
          break;
        case 157:
          seed = 247;
          break;
        case 158:
          seed = 72;
          break;
        case 159:
          seed = 218;
          break;
        case 160:
          seed = 116;
          break;
        case 161:
          seed = 209;
          break;
        case 162:
          seed = 221;
          break;
        case 163:
          seed = 124;
          break;
        case 164:
          seed = 162;
          break;
        case 165:
          seed = 96;
          break;
        case 166:
          seed = 59;
          break;
        case 167:
          seed = 16;
          break;
        case 168:
          seed = 210;
          break;
        case 169:
          seed = 23;
          break;
        case 170:
          seed = 105;
          break;
        case 171:
          seed = 81;
          break;
        case 172:
          seed = 18;
          break;
        case 173:
          seed = 46;
          break;
        case 174:
          seed = 82;
          break;
        case 175:
          seed = 65;
          break;
        case 176:
          seed = 250;
          break;
        case 177:
          seed = 237;
          break;
        case 178:
          seed = 12;
          break;
        case 179:
          seed = 245;
          break;
        case 180:
          seed = 186;
          break;
        case 181:
          seed = 178;
          break;
        case 182:
          seed = 181;
          break;
        case 183:
          seed = 187;
          break;
        case 184:
          seed = 147;
          break;
        case 185:
          seed = 236;
          break;
        case 186:
          seed = 155;
          break;
        case 187:
          seed = 144;
          break;
        case 188:
          seed = 110;
          break;
        case 189:
          seed = 5;
          break;
        case 190:
          seed = 114;
          break;
        case 191:
          seed = 240;
          break;
        case 192:
          seed = 19;
          break;
        case 193:
          seed = 158;
          break;
        case 194:
          seed = 176;
          break;
        case 195:
          seed = 196;
          break;
        case 196:
          seed = 11;
          break;
        case 197:
          seed = 14;
          break;
        case 198:
          seed = 139;
          break;
        case 199:
          seed = 208;
          break;
        case 200:
          seed = 25;
          break;
        case 201:
          seed = 149;
          break;
        case 202:
          seed = 145;
          break;
        case 203:
          seed = 42;
          break;
        case 204:
          seed = 126;
          break;
        case 205:
          seed = 189;
          break;
        case 206:
          seed = 143;
          break;
        case 207:
          seed = 123;
          break;
        case 208:
          seed = 146;
          break;
        case 209:
          seed = 58;
          break;
        case 210:
          seed = 74;
          break;
        case 211:
          seed = 122;
          break;
        case 212:
          seed = 182;
          break;
        case 213:
          seed = 88;
          break;
        case 214:
          seed = 163;
          break;
        case 215:
          seed = 41;
          break;
        case 216:
          seed = 57;
          break;
        case 217:
          seed = 226;
          break;
        case 218:
          seed = 184;
          break;
        case 219:
          seed = 235;
          break;
        case 220:
          seed = 56;
          break;
        case 221:
          seed = 251;
          break;
        case 222:
          seed = 83;
          break;
        case 223:
          seed = 254;
          break;
        case 224:
          seed = 80;
          break;
        case 225:
          seed = 36;
          break;
        case 226:
          seed = 102;
          break;
        case 227:
          seed = 207;
          break;
        case 228:
          seed = 107;
          break;
        case 229:
          seed = 231;
          break;
        case 230:
          seed = 26;
          break;
        case 231:
          seed = 6;
          break;
        case 232:
          seed = 108;
          break;
        case 233:
          seed = 215;
          break;
        case 234:
          seed = 117;
          break;
        case 235:
          seed = 191;
          break;
        case 236:
          seed = 241;
          break;
        case 237:
          seed = 138;
          break;
        case 238:
          seed = 200;
          break;
        case 239:
          seed = 249;
          break;
        case 240:
          seed = 142;
          break;
        case 241:
          seed = 219;
          break;
        case 242:
          seed = 7;
          break;
        case 243:
          seed = 40;
          break;
        case 244:
          seed = 90;
          break;
        case 245:
          seed = 199;
          break;
        case 246:
          seed = 13;
          break;
        case 247:
          seed = 75;
          break;
        case 248:
          seed = 34;
          break;
        case 249:
          seed = 201;
          break;
        case 250:
          seed = 67;
          break;
        case 251:
          seed = 60;
          break;
        case 252:
          seed = 63;
          break;
        case 253:
          seed = 51;
          break;
        case 254:
          seed = 137;
          break;
        default:
          seed = 30;
          break;
      }
      int mixed;
      int even = ((mixed = salt ^ key) & 0xff) - seed;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < buf.length; i++) {
        int parity = i % 2;
        char current = buf[i];
        if (parity == 0) {
          buf[i] = (char) (current ^ even);
          even = ((even >>> 3 | even << 5) ^ buf[i]) & 0xff;
        } else {
          buf[i] = (char) (current ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ buf[i]) & 0xff;
        }
      }
      stringCache[index] = new String(buf).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;

  private static final String[] stringCache;

  // Unpacks the class's encrypted string table.
  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '=';
    int pos = -1;
    outer:
    while (true) {
      int key = 52;
      String chunk = packed.substring(++pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 18;
              break;
            case 1:
              salt = 72;
              break;
            case 2:
              salt = 91;
              break;
            case 3:
              salt = 31;
              break;
            case 4:
              salt = 65;
              break;
            case 5:
              salt = 33;
              break;
            default:
              salt = 26;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ salt));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (mode) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            encodedStrings = decoded;
            stringCache = new String[7];
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = ""
                .length();
            chunkLength = '\u0006';
            pos = -1;
            break;
        }
        key = 69;
        chunk = packed.substring(++pos, pos + chunkLength);
        mode = 0;
      }
    }
  }
}
