package com.intellij.ide.M.c.n;

import com.intellij.icons.AllIcons;
import com.intellij.ide.M.C.vp;
import com.intellij.ide.M.c.na;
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
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class V extends JBPanel<V> {
  @NotNull
  private final AtomicBoolean M = new AtomicBoolean(false);
  @Nullable
  private na C;
  @Nullable
  private JEditorPane n;

  final A this$0;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  V(@NotNull A outer, short keyHigh, com.intellij.ide.M.c.M.B kind, int keyMiddle, short keyLow) {
    super(new GridBagLayout());
    if (kind == null) {
      n(0);
    }
    this.this$0 = outer;
    try {
      // the reflective calls are keyed by the three key arguments packed into one long
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long initKey = key ^ 0x63b3a0e20d24L;
      long listenKey = key ^ 0x383c88fca3b4L;

      Object[] initArgs = vp.a(initKey, this);
      Method initMethod = vp.d(-6803684931455328425L, key);
      try {
        initMethod.invoke(null, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] listenArgs = vp.a(vp.c(-6887856381930212121L, key).get(null), vp.c(-6887946424132533885L, key)
              .get(null), (Consumer<Pair>) pair -> refresh(kind, pair), listenKey);
      Method listenMethod = vp.d(-6802744594925903486L, key);
      try {
        listenMethod.invoke(kind, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void n(@NotNull com.intellij.ide.M.c.M.B kind, List list, boolean expanded, long key) {
    try {
      long headerKey = key ^ 0x165dee508095L;
      int headerKeyHigh = (int) (headerKey >>> 48);
      int headerKeyMiddle = (int) (headerKey << 16 >>> 32);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);

      long focusKey = key ^ 0x14fe3a3f3ca5L;

      long checkBoxKey = key ^ 0x4b67c6927abeL;
      long selectedKey = key ^ 0x6dcd72567b60L;

      long messageKey = key ^ 0x56cf6ca88d78L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);

      long paneKey = key ^ 0x7523d5638efaL;

      long linkKey = key ^ 0x3ea099ffbccfL;

      int[] flags = r.n();
      if (kind == null) {
        Object[] failArgs = vp.a(1);
        Method failMethod = vp.d(-1433690849017145033L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST)
              .setDefaultWeightX(1.0)
              .setDefaultFill(GridBagConstraints.HORIZONTAL);

      boolean empty = expanded;
      if (key >= 0L && flags != null) {
        if (expanded) {
          Object outerPanel = vp.c(-1433560416987511291L, key).get(this);
          Object[] headerArgs = vp.a((short) headerKeyHigh, headerKeyMiddle, (short) headerKeyLow);
          Method headerMethod = vp.d(-1433819311179290382L, key);
          JPanel panel;
          try {
            panel = (JPanel) headerMethod.invoke(outerPanel, headerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          this.add(panel, bag.nextLine().insetBottom(20));
        }
        Object[] isEmptyArgs = vp.d();
        Method isEmptyMethod = vp.d(-1228473593503493282L, key);
        try {
          empty = (Boolean) isEmptyMethod.invoke(list, isEmptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int index;
      if (flags == null) {
        index = empty ? 1 : 0;
      } else if (empty) {
        Object outerPanel = vp.c(-1433560416987511291L, key).get(this);
        Object outerPanelAgain = vp.c(-1433560416987511291L, key).get(this);
        Object[] focusArgs = vp.a(focusKey, vp.c(-1433725620291761789L, key).get(outerPanelAgain));
        Method focusMethod = vp.d(-1411814554679707120L, key);
        try {
          focusMethod.invoke(outerPanel, focusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      } else {
        index = 0;
      }

      collect:
      while (true) {
        Object[] sizeArgs = vp.d();
        Method sizeMethod = vp.d(-1280856300625953112L, key);
        int size;
        try {
          size = (Integer) sizeMethod.invoke(list, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object item = null;
        boolean done;
        if (index < size) {
          Object[] getArgs = vp.a(index);
          Method getMethod = vp.d(-1280463923135834295L, key);
          try {
            item = getMethod.invoke(list, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          done = false;
        } else {
          done = true;
        }

        while (true) {
          if (!done) {
            com.intellij.ide.M.c.M.c option = (com.intellij.ide.M.c.M.c) item;
            Object[] labelArgs = vp.d();
            Method labelMethod = vp.d(-1434091765529018553L, key);
            Object label;
            try {
              label = labelMethod.invoke(option, labelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] checkBoxArgs = vp.a(checkBoxKey, label);
            Method checkBoxMethod = vp.d(-1315799113030569572L, key);
            JCheckBox checkbox;
            try {
              checkbox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] idArgs = vp.d();
            Method idMethod = vp.d(-1420681834636113115L, key);
            Object id;
            try {
              id = idMethod.invoke(option, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] selectedArgs = vp.a(selectedKey, id);
            Method checked = vp.d(-1433349837944171421L, key);
            boolean selected;
            try {
              selected = (Boolean) checked.invoke(kind, selectedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            checkbox.setSelected(selected);
            checkbox.addActionListener(event -> onItemToggled(kind, option, checkbox, event));
            GridBag constraints = bag.nextLine();
            if (key < 0L || flags == null) {
              break collect;
            }
            if (key > 0L) {
              Object[] currentSizeArgs = vp.d();
              Method currentSizeMethod = vp.d(-1280856300625953112L, key);
              int currentSize;
              try {
                currentSize = (Integer) currentSizeMethod.invoke(list, currentSizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (index != currentSize - 1) {
                constraints = constraints.insetBottom(4);
              }
              this.add(checkbox, constraints);
            }
            if (index == 0) {
              Object outerPanel = vp.c(-1433560416987511291L, key).get(this);
              Object[] focusArgs = vp.a(focusKey, checkbox);
              Method focusMethod = vp.d(-1411814554679707120L, key);
              try {
                focusMethod.invoke(outerPanel, focusArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            index++;
            continue collect;
          }

          // with a non-positive key this panel itself is handed to the item branch
          item = this;
          if (key <= 0L) {
            done = false;
            continue;
          }
          Object[] detailsTextArgs = vp.a((short) messageKeyHigh,
                  decodeString(-1114357140 - -(char) -14990, -1114357140 - -(char) -11212, (int) key), messageKeyMiddle,
                  (short) messageKeyLow, new Object[0]);
          Method detailsTextMethod = vp.d(-1237819534783762055L, key);
          Object detailsText;
          try {
            detailsText = detailsTextMethod.invoke(null, detailsTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] detailsPaneArgs = vp.a(paneKey, detailsText, JBUI.Fonts.label());
          Method detailsPaneMethod = vp.d(-1433334151029726091L, key);
          Object detailsPane;
          try {
            detailsPane = detailsPaneMethod.invoke(null, detailsPaneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          vp.c(-1433999409756336485L, key).set(this, detailsPane);
          ((JEditorPane) vp.c(-1433999409756336485L, key).get(this)).addHyperlinkListener(new BrowserHyperlinkListener());
          ((JEditorPane) vp.c(-1433999409756336485L, key).get(this)).setVisible(false);
          Object expandedFlag = vp.c(-1433944372051922941L, key).get(this);
          Object[] collapseArgs = vp.a(false);
          Method collapseMethod = vp.d(-1240405807125410466L, key);
          try {
            collapseMethod.invoke(expandedFlag, collapseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break collect;
        }
      }

      Object titleText;
      if (key < 0L) {
        // a negative key leaves the flags in place of the title text
        titleText = flags;
      } else {
        Object[] titleTextArgs = vp.a((short) messageKeyHigh,
                decodeString(-1114357140 - -(char) -14989, 1114226070 + (char) -3121, (int) key), messageKeyMiddle,
                (short) messageKeyLow, new Object[0]);
        Method titleTextMethod = vp.d(-1237819534783762055L, key);
        try {
          titleText = titleTextMethod.invoke(null, titleTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] titlePaneArgs = vp.a(paneKey, titleText, JBUI.Fonts.label());
      Method titlePaneMethod = vp.d(-1433334151029726091L, key);
      JEditorPane adjust;
      try {
        adjust = (JEditorPane) titlePaneMethod.invoke(null, titlePaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      adjust.addHyperlinkListener(new C(this));
      adjust.setFont(JBUI.Fonts.smallFont());
      Object[] linkArgs = vp.a(null, linkKey, AllIcons.General.ArrowRight, (Runnable) this::onArrowClicked);
      Method linkMethod = vp.d(-1433446366595358668L, key);
      Object link;
      try {
        link = linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      vp.c(-1433849627614919943L, key).set(this, link);
      Box box = JBBox.createHorizontalBox();
      box.add((na) vp.c(-1433849627614919943L, key).get(this));
      box.add(adjust);
      this.add(box, bag.nextLine().insetTop(15));
      this.add((JEditorPane) vp.c(-1433999409756336485L, key).get(this), bag.nextLine().insetTop(10));
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void M(long key) {
    try {
      int[] flags = r.n();
      AtomicBoolean atomicBoolean = (AtomicBoolean) vp.c(7811712195351752818L, key).get(this);
      Object expandedHolder = vp.c(7811712195351752818L, key).get(this);
      Object[] getArgs = vp.d();
      Method getMethod = vp.d(7987266746673397081L, key);
      boolean expanded;
      try {
        expanded = (Boolean) getMethod.invoke(expandedHolder, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        expanded = !expanded;
      }

      Object[] setArgs = vp.a(expanded);
      Method booleanSetter = vp.d(7978246136074784047L, key);
      try {
        booleanSetter.invoke(atomicBoolean, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key > 0L && flags != null && (JEditorPane) vp.c(7811551591348113130L, key).get(this) != null) {
        JEditorPane details = (JEditorPane) vp.c(7811551591348113130L, key).get(this);
        Object visibleHolder = vp.c(7811712195351752818L, key).get(this);
        Object[] visibleArgs = vp.d();
        Method visibleMethod = vp.d(7987266746673397081L, key);
        boolean visible;
        try {
          visible = (Boolean) visibleMethod.invoke(visibleHolder, visibleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        details.setVisible(visible);
      }

      if (flags != null) {
        Object revalidated = (na) vp.c(7811683454898422408L, key).get(this);
        if (key > 0L) {
          if (revalidated != null) {
            na arrow = (na) vp.c(7811683454898422408L, key).get(this);
            Object iconHolder = vp.c(7811712195351752818L, key).get(this);
            Object[] iconArgs = vp.d();
            Method iconMethod = vp.d(7987266746673397081L, key);
            boolean open;
            try {
              open = (Boolean) iconMethod.invoke(iconHolder, iconArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Icon icon = open ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
            arrow.setIcon(icon);
          }
          revalidated = vp.c(7812520016410936948L, key).get(this);
        }
        // with a non-positive key the arrow link is revalidated as the outer panel
        ((A) revalidated).revalidate();
      }
      ((A) vp.c(7812520016410936948L, key).get(this)).repaint();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void onArrowClicked() {
    try {
      long key = 114287377835212L;

      Object[] toggleArgs = vp.a(key ^ 0x10c9474f8beaL);
      Method toggleMethod = vp.d(-1764354088016694131L, key);
      try {
        toggleMethod.invoke(this, toggleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void onItemToggled(com.intellij.ide.M.c.M.B kind, com.intellij.ide.M.c.M.c option, JCheckBox checkbox,
          ActionEvent event) {
    try {
      long key = 98584290079349L;
      long selectKey = key ^ 0xbafab8f4e05L;

      Object[] idArgs = vp.d();
      Method idMethod = vp.d(3560880682103723527L, key);
      Object id;
      try {
        id = idMethod.invoke(option, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectArgs = vp.a(id, selectKey, checkbox.isSelected());
      Method method = vp.d(3547287873577185919L, key);
      try {
        method.invoke(kind, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void refresh(com.intellij.ide.M.c.M.B kind, Pair pair) {
    try {
      long key = 29888894000812L;

      long buildKey = key ^ 0x31fd4e8231fbL;

      List items = (List) pair.first;
      Boolean expanded = (Boolean) pair.second;

      this.removeAll();

      Object[] buildArgs = vp.a(kind, items, Boolean.TRUE.equals(expanded), buildKey);
      Method buildMethod = vp.d(-2458030939684506229L, key);
      try {
        buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((A) vp.c(-2458462266158991362L, key).get(this)).revalidate();
      ((A) vp.c(-2458462266158991362L, key).get(this)).repaint();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void n(int argumentIndex) {
    long key = 104917435623848L;
    int[] flags = r.n();

    String format = decodeString(25427580 + (char) -15705, 25427580 + (char) -5733, (int) key);
    Object[] args = new Object[3];
    args[0] = decodeString(25427580 + (char) -15706, 25427580 + (char) -17420, (int) key);
    args[1] = decodeString(25427580 + (char) -15703, 25427580 + (char) -8653, (int) key);
    if (flags != null) {
      switch (argumentIndex) {
        case 1:
          args[2] = decodeString(25427580 + (char) -15701, 25427580 + (char) -12593, (int) key);
          break;
        default:
          args[2] = decodeString(25427580 + (char) -15704, 25427580 + (char) -2970, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffe889) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] head = encodedStrings[index].toCharArray();

      int amount = switch (head[0] & 0xff) {
        case 0 -> 161;
        case 1 -> 77;
        case 2 -> 145;
        case 3 -> 225;
        case 4 -> 172;
        case 5 -> 127;
        case 6 -> 155;
        case 7 -> 121;
        case 8 -> 203;
        case 9 -> 43;
        case 10 -> 165;
        case 11 -> 132;
        case 12 -> 186;
        case 13 -> 170;
        case 14 -> 228;
        case 15 -> 66;
        case 16 -> 84;
        case 17 -> 197;
        case 18 -> 47;
        case 19 -> 26;
        case 20 -> 233;
        case 21 -> 235;
        case 22 -> 68;
        case 23 -> 111;
        case 24 -> 89;
        case 25 -> 19;
        case 26 -> 194;
        case 27 -> 240;
        case 28 -> 116;
        case 29 -> 51;
        case 30 -> 222;
        case 31 -> 239;
        case 32 -> 195;
        case 33 -> 163;
        case 34 -> 202;
        case 35 -> 128;
        case 36 -> 251;
        case 37 -> 210;
        case 38 -> 106;
        case 39 -> 101;
        case 40 -> 144;
        case 41 -> 56;
        case 42 -> 130;
        case 43 -> 153;
        case 44 -> 171;
        case 45 -> 217;
        case 46 -> 236;
        case 47 -> 32;
        case 48 -> 103;
        case 49 -> 122;
        case 50 -> 176;
        case 51 -> 183;
        case 52 -> 71;
        case 53 -> 198;
        case 54 -> 94;
        case 55 -> 110;
        case 56 -> 184;
        case 57 -> 60;
        case 58 -> 151;
        case 59 -> 140;
        case 60 -> 36;
        case 61 -> 38;
        case 62 -> 125;
        case 63 -> 2;
        case 64 -> 207;
        case 65 -> 44;
        case 66 -> 123;
        case 67 -> 61;
        case 68 -> 216;
        case 69 -> 141;
        case 70 -> 230;
        case 71 -> 50;
        case 72 -> 5;
        case 73 -> 138;
        case 74 -> 41;
        case 75 -> 81;
        case 76 -> 112;
        case 77 -> 200;
        case 78 -> 120;
        case 79 -> 124;
        case 80 -> 58;
        case 81 -> 22;
        case 82 -> 12;
        case 83 -> 13;
        case 84 -> 79;
        case 85 -> 246;
        case 86 -> 211;
        case 87 -> 34;
        case 88 -> 218;
        case 89 -> 231;
        case 90 -> 250;
        case 91 -> 42;
        case 92 -> 219;
        case 93 -> 245;
        case 94 -> 46;
        case 95 -> 241;
        case 96 -> 136;
        case 97 -> 0;
        case 98 -> 52;
        case 99 -> 45;
        case 100 -> 10;
        case 101 -> 6;
        case 102 -> 205;
        case 103 -> 248;
        case 104 -> 113;
        case 105 -> 20;
        case 106 -> 4;
        case 107 -> 14;
        case 108 -> 99;
        case 109 -> 3;
        case 110 -> 157;
        case 111 -> 160;
        case 112 -> 33;
        case 113 -> 201;
        case 114 -> 7;
        case 115 -> 199;
        case 116 -> 253;
        case 117 -> 82;
        case 118 -> 189;
        case 119 -> 242;
        case 120 -> 97;
        case 121 -> 169;
        case 122 -> 55;
        case 123 -> 91;
        case 124 -> 78;
        case 125 -> 196;
        case 126 -> 229;
        case 127 -> 162;
        case 128 -> 73;
        case 129 -> 213;
        case 130 -> 180;
        case 131 -> 146;
        case 132 -> 39;
        case 133 -> 59;
        case 134 -> 223;
        case 135 -> 98;
        case 136 -> 148;
        case 137 -> 247;
        case 138 -> 215;
        case 139 -> 204;
        case 140 -> 28;
        case 141 -> 48;
        case 142 -> 220;
        case 143 -> 67;
        case 144 -> 158;
        case 145 -> 108;
        case 146 -> 40;
        case 147 -> 133;
        case 148 -> 131;
        case 149 -> 152;
        case 150 -> 35;
        case 151 -> 53;
        case 152 -> 174;
        case 153 -> 54;
        case 154 -> 150;
        case 155 -> 139;
        case 156 -> 93;
        case 157 -> 76;
        case 158 -> 175;
        case 159 -> 64;
        case 160 -> 75;
        case 161 -> 135;
        case 162 -> 17;
        case 163 -> 85;
        case 164 -> 72;
        case 165 -> 104;
        case 166 -> 167;
        case 167 -> 187;
        case 168 -> 182;
        case 169 -> 119;
        case 170 -> 237;
        case 171 -> 190;
        case 172 -> 87;
        case 173 -> 74;
        case 174 -> 134;
        case 175 -> 1;
        case 176 -> 173;
        case 177 -> 16;
        case 178 -> 29;
        case 179 -> 114;
        case 180 -> 226;
        case 181 -> 221;
        case 182 -> 206;
        case 183 -> 159;
        case 184 -> 179;
        case 185 -> 149;
        case 186 -> 105;
        case 187 -> 192;
        case 188 -> 227;
        case 189 -> 86;
        case 190 -> 254;
        case 191 -> 118;
        case 192 -> 70;
        case 193 -> 156;
        case 194 -> 9;
        case 195 -> 80;
        case 196 -> 243;
        case 197 -> 95;
        case 198 -> 168;
        case 199 -> 185;
        case 200 -> 83;
        case 201 -> 96;
        case 202 -> 129;
        case 203 -> 117;
        case 204 -> 92;
        case 205 -> 209;
        case 206 -> 63;
        case 207 -> 178;
        case 208 -> 166;
        case 209 -> 21;
        case 210 -> 164;
        case 211 -> 249;
        case 212 -> 193;
        case 213 -> 191;
        case 214 -> 25;
        case 215 -> 30;
        case 216 -> 188;
        case 217 -> 177;
        case 218 -> 115;
        case 219 -> 109;
        case 220 -> 31;
        case 221 -> 224;
        case 222 -> 102;
        case 223 -> 69;
        case 224 -> 181;
        case 225 -> 234;
        case 226 -> 27;
        case 227 -> 252;
        case 228 -> 11;
        case 229 -> 90;
        case 230 -> 126;
        case 231 -> 232;
        case 232 -> 208;
        case 233 -> 8;
        case 234 -> 24;
        case 235 -> 142;
        case 236 -> 57;
        case 237 -> 15;
        case 238 -> 154;
        case 239 -> 255;
        case 240 -> 37;
        case 241 -> 107;
        case 242 -> 212;
        case 243 -> 143;
        case 244 -> 65;
        case 245 -> 214;
        case 246 -> 100;
        case 247 -> 88;
        case 248 -> 147;
        case 249 -> 62;
        case 250 -> 244;
        case 251 -> 23;
        case 252 -> 49;
        case 253 -> 137;
        case 254 -> 238;
        default -> 18;
      };
      int mixedKey = seed ^ key;
      int basicKey = (mixedKey & 0xff) - amount;
      if (basicKey < 0) {
        basicKey = basicKey + 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - amount;
      if (oddKey < 0) {
        oddKey = oddKey + 256;
      }
      for (int position = 0; position < head.length; position++) {
        if (position % 2 == 0) {
          head[position] = (char) (head[position] ^ basicKey);
          basicKey = ((basicKey >>> 3 | basicKey << 5) ^ head[position]) & 0xff;
        } else {
          head[position] = (char) (head[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ head[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(head).intern();
    }
    return decodedStrings[index];
  }

  static {
    String[] temp = new String[7];
    int i = 0;
    String str = "";
    int length = str.length();
    char chunkLength = '=';
    int pos = -1;
    int keyBase = 75;
    boolean lastPart = false;

    while (true) {
      pos++;
      char[] chars = str.substring(pos, pos + chunkLength).toCharArray();
      int charIndex = 0;
      // the first character is decoded before the length is checked
      do {
        int keyChar;
        switch (charIndex % 7) {
          case 0:
            keyChar = 113;
            break;
          case 1:
            keyChar = 114;
            break;
          case 2:
            keyChar = 78;
            break;
          case 3:
            keyChar = 4;
            break;
          case 4:
            keyChar = 65;
            break;
          case 5:
            keyChar = 125;
            break;
          default:
            keyChar = 22;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (keyBase ^ keyChar));
        charIndex++;
      } while (charIndex < chars.length);
      temp[i++] = new String(chars).intern();
      if ((pos += chunkLength) < length) {
        chunkLength = str.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      str = "";
      length = str.length();
      chunkLength = '\u0006';
      pos = -1;
      keyBase = 104;
      lastPart = true;
    }
    encodedStrings = temp;
    decodedStrings = new String[7];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
