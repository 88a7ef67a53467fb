package com.intellij.ide.c.S.S;

import com.intellij.ide.c.S.c.SO;
import com.intellij.ide.c.U.as;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class p extends b<com.intellij.ide.c.S.c.j> implements w {
  @NotNull
  private final com.intellij.ide.c.S.A i;
  @NotNull
  private final DefaultListModel<com.intellij.ide.c.O> g = new DefaultListModel<>();
  @NotNull
  private final c t;
  @NotNull
  private final JPanel j;
  @NotNull
  private final Disposable E;
  private static final String[] f;
  private static final String[] h;

  // Decodes the encoded string table in chunks.
  static {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '"';
    int offset = -1;
    int key = 57;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 80; break;
          case 1: mask = 92; break;
          case 2: mask = 6; break;
          case 3: mask = 73; break;
          case 4: mask = 85; break;
          case 5: mask = 49; break;
          default: mask = 17; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        f = strings;
        h = new String[9];
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0006';
      offset = -1;
      key = 56;
      lastPart = true;
    }
  }

  p(@NotNull com.intellij.ide.c.S.c.j node, @NotNull com.intellij.ide.c.S.e source, @NotNull com.intellij.ide.c.S.A context,
    long key) throws IllegalAccessException {
    super((int) ((key ^ 0x5f3e04018f34L) >>> 32), (short) ((key ^ 0x5f3e04018f34L) << 32 >>> 48),
          (int) ((key ^ 0x5f3e04018f34L) << 48 >>> 48), (com.intellij.ide.c.S.b) as.c(5517240824849856325L, key).get(null), node);
    long panelKey = key ^ 0x5addcf01d33fL;
    int panelHigh = (int) (panelKey >>> 32);
    int panelMiddle = (int) (panelKey << 32 >>> 48);
    int panelLow = (int) (panelKey << 48 >>> 48);

    long listKey = key ^ 0x560285aa03a8L;
    long installKey = key ^ 0x7b592ed518f4L;
    long nameKey = key ^ 0x15a63a632935L;
    long scrollKey = key ^ 0x40ae4014bc02L;

    int scrollHigh = (int) (scrollKey >>> 32);
    int scrollMiddle = (int) (scrollKey << 32 >>> 48);
    int scrollLow = (int) (scrollKey << 48 >>> 48);
    long subscribeKey = key ^ 0x6252919b04c5L;
    try {
      Object[] args = as.a(panelHigh, (short) panelMiddle, panelLow);
      Method method = as.d(5511051845818129692L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.j = panel;
      this.E = Disposer.newDisposable();
      this.i = context;
      this.t = new c((DefaultListModel) as.c(5581707050756946985L, key).get(this), source, listKey);

      args = as.a(installKey, as.c(5581783151425001197L, key).get(this));
      method = as.d(5510489120189333142L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((c) as.c(5581783151425001197L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((c) as.c(5581783151425001197L, key).get(this)).setExpandableItemsEnabled(true);

      AccessibleContext accessibleContext = ((c) as.c(5581783151425001197L, key).get(this)).getAccessibleContext();
      args = as.a(c(-1290384150 - 10736, -1290384150 - 16149, (int) key), nameKey, new Object[0]);
      method = as.d(5702474446072933275L, key);
      String accessibleName;
      try {
        accessibleName = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      args = as.a(scrollHigh, (short) scrollMiddle, as.c(5581783151425001197L, key).get(this), scrollLow);
      method = as.d(5612119575077040660L, key);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
                                                 JBUI.Borders.emptyTop(4)));
      ((JPanel) as.c(5581940855255077661L, key).get(this))
        .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                                         JBUI.Borders.emptyRight(20)));
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JPanel) as.c(5581940855255077661L, key).get(this));
      verticalGroup.addComponent(scrollPane).addComponent((JPanel) as.c(5581940855255077661L, key).get(this));
      ((c) as.c(5581783151425001197L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          long selectionKey = 51001277651577L;
          Object[] selectionArgs = as.a(as.c(-7403240768621197484L, selectionKey).get(null),
                                        (com.intellij.ide.c.O) ((c) as.c(-7374258066169183694L, selectionKey).get(this)).getSelectedValue(),
                                        selectionKey ^ 0x1c5327c06127L);
          Method select = as.d(-7434075359117334088L, selectionKey);
          try {
            select.invoke(node, selectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      args = as.a(subscribeKey, as.c(5592847994966793753L, key)
        .get(null), (Consumer<List>) list -> {
        try {
          long listenerKey = 122629951082064L;
          long itemsKey = listenerKey ^ 0x5ae40b23ff4L;
          boolean flag = I.S();
          List items;
          if (flag || list != null) {
            items = list;
          } else {
            Object[] fallbackArgs = as.d();
            Method fallback = as.d(5747341431935929456L, listenerKey);
            try {
              items = (List) fallback.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] updateArgs = as.a(items, itemsKey);
          Method update = as.d(5584786535673360648L, listenerKey);
          try {
            update.invoke(this, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = as.d(5479304386134316733L, key);
      try {
        method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = as.a(subscribeKey, as.c(5592699802069177227L, key).get(null), (Consumer<com.intellij.ide.c.O>) item -> {
        try {
          long itemKey = 96323972692344L;
          Object[] itemArgs = as.a(itemKey ^ 0x4b393d3638e9L, item);
          Method selectItem = as.d(-384238001968594723L, itemKey);
          try {
            selectItem.invoke(this, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = as.d(5479304386134316733L, key);
      try {
        method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = as.a(subscribeKey, as.c(5592626523886403762L, key)
        .get(null), (Consumer<SO>) content -> {
        try {
          long contentKey = 97239906228976L;
          Object[] contentArgs = as.a(content, contentKey ^ 0x2c3a4402de0L);
          Method rebuild = as.d(-7412343495203667795L, contentKey);
          try {
            rebuild.invoke(this, contentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = as.d(5479304386134316733L, key);
      try {
        method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void c(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) as.c(6115297297348007750L, 30225847244556L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void S(int high, short middle, int low) {
    try {
      long key = ((long) high << 32) | ((long) middle << 48 >>> 32) | ((long) low << 48 >>> 48);
      long applyKey = key ^ 0x4c3aafb32bc9L;
      com.intellij.ide.c.S.c.j node = (com.intellij.ide.c.S.c.j) as.c(-1820079300319665177L, key).get(this);
      Object[] args = as.a(applyKey);
      Method method = as.d(-1751723080306130561L, key);
      try {
        method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void c(@NotNull List list, long key) {
    try {
      long selectionKey = key ^ 0x7195f9169112L;
      long refreshKey = key ^ 0x513107fe5e6cL;
      boolean flag = I.S();
      Object previous;
      if (flag) {
        previous = list;
      } else {
        com.intellij.ide.c.S.c.j node = (com.intellij.ide.c.S.c.j) as.c(8320553767931950626L, key).get(this);
        Object[] args = as.a(selectionKey, as.c(8259359799824821385L, key).get(null));
        Method method = as.d(8290489971701087173L, key);
        try {
          previous = method.invoke(node, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.c.O selected = (com.intellij.ide.c.O) previous;
      ((DefaultListModel) as.c(8247311176470430507L, key).get(this)).clear();
      ((DefaultListModel) as.c(8247311176470430507L, key).get(this)).addAll(list);

      Object listComponent = as.c(8247246637865019887L, key).get(this);
      Object[] args = as.a(refreshKey);
      Method method = as.d(8247422460140363936L, key);
      try {
        method.invoke(listComponent, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Keeps the previous selection if it is still listed, otherwise falls back to the first item.
      boolean handled;
      Object result = selected;
      check:
      {
        if (key > 0L) {
          if (selected != null) {
            args = as.a(selected);
            method = as.d(8105707055526537511L, key);
            try {
              handled = (Boolean) method.invoke(list, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag || key <= 0L) {
              break check;
            }
            if (handled) {
              ((c) as.c(8247246637865019887L, key).get(this)).setSelectedValue(selected, true);
              if (!flag) {
                return;
              }
            }
          }
          args = as.d();
          method = as.d(8070670013455609505L, key);
          try {
            result = method.invoke(list, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        handled = (Boolean) result;
      }
      if (!handled) {
        ((c) as.c(8247246637865019887L, key).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void c(@Nullable long key, @Nullable com.intellij.ide.c.O item) {
    try {
      Object target = item;
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = as.c(-4449154443237254694L, key).get(this);
      }
      ((c) target).setSelectedValue(item, true);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void c(@Nullable SO content, long key) {
    try {
      long componentKey = key ^ 0x49a3a8aa4a71L;
      int componentHigh = (int) (componentKey >>> 32);
      int componentMiddle = (int) (componentKey << 32 >>> 48);
      int componentLow = (int) (componentKey << 48 >>> 48);

      boolean flag = I.c();

      ((JPanel) as.c(-5421955601980724565L, key).get(this)).removeAll();
      GroupLayout layout = new GroupLayout((JPanel) as.c(-5421955601980724565L, key).get(this));
      ((JPanel) as.c(-5421955601980724565L, key).get(this)).setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addGap(JBUI.scale(20));
      verticalGroup.addGap(JBUI.scale(20));

      if (!flag) {
        return;
      }
      Object target = content;
      if (key > 0L) {
        if (target != null) {
          Object[] args = as.a(componentHigh, content, as.c(-5421672730648839618L, key).get(this), (short) componentMiddle, componentLow,
                               as.c(-5421868086269085862L, key).get(this));
          Method method = as.d(-5454476845668724935L, key);
          I component;
          try {
            component = (I) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontalGroup.addComponent(component);
          verticalGroup.addComponent(component);
        }
        verticalGroup.addGap(JBUI.scale(8));
        ((JPanel) as.c(-5421955601980724565L, key).get(this)).revalidate();
        target = as.c(-5421955601980724565L, key).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Returns the decoded string table entry selected by the index and key.
  private static String c(int index, int salt, int key) {
    int slot = (index ^ key ^ 0x6c5c) & 0xffff;
    if (h[slot] == null) {
      char[] chars = f[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 128; break;
        case 1: offset = 110; break;
        case 2: offset = 166; break;
        case 3: offset = 112; break;
        case 4: offset = 177; break;
        case 5: offset = 102; break;
        case 6: offset = 242; break;
        case 7: offset = 131; break;
        case 8: offset = 123; break;
        case 9: offset = 86; break;
        case 10: offset = 15; break;
        case 11: offset = 210; break;
        case 12: offset = 85; break;
        case 13: offset = 159; break;
        case 14: offset = 73; break;
        case 15: offset = 194; break;
        case 16: offset = 68; break;
        case 17: offset = 203; break;
        case 18: offset = 117; break;
        case 19: offset = 253; break;
        case 20: offset = 99; break;
        case 21: offset = 134; break;
        case 22: offset = 48; break;
        case 23: offset = 217; break;
        case 24: offset = 167; break;
        case 25: offset = 67; break;
        case 26: offset = 113; break;
        case 27: offset = 182; break;
        case 28: offset = 147; break;
        case 29: offset = 32; break;
        case 30: offset = 114; break;
        case 31: offset = 60; break;
        case 32: offset = 224; break;
        case 33: offset = 57; break;
        case 34: offset = 195; break;
        case 35: offset = 184; break;
        case 36: offset = 97; break;
        case 37: offset = 212; break;
        case 38: offset = 47; break;
        case 39: offset = 109; break;
        case 40: offset = 186; break;
        case 41: offset = 22; break;
        case 42: offset = 144; break;
        case 43: offset = 233; break;
        case 44: offset = 213; break;
        case 45: offset = 145; break;
        case 46: offset = 96; break;
        case 47: offset = 54; break;
        case 48: offset = 58; break;
        case 49: offset = 140; break;
        case 50: offset = 220; break;
        case 51: offset = 230; break;
        case 52: offset = 104; break;
        case 53: offset = 33; break;
        case 54: offset = 189; break;
        case 55: offset = 14; break;
        case 56: offset = 90; break;
        case 57: offset = 232; break;
        case 58: offset = 100; break;
        case 59: offset = 158; break;
        case 60: offset = 201; break;
        case 61: offset = 5; break;
        case 62: offset = 23; break;
        case 63: offset = 82; break;
        case 64: offset = 21; break;
        case 65: offset = 215; break;
        case 66: offset = 26; break;
        case 67: offset = 176; break;
        case 68: offset = 211; break;
        case 69: offset = 238; break;
        case 70: offset = 1; break;
        case 71: offset = 200; break;
        case 72: offset = 78; break;
        case 73: offset = 222; break;
        case 74: offset = 115; break;
        case 75: offset = 65; break;
        case 76: offset = 56; break;
        case 77: offset = 61; break;
        case 78: offset = 88; break;
        case 79: offset = 10; break;
        case 80: offset = 216; break;
        case 81: offset = 243; break;
        case 82: offset = 255; break;
        case 83: offset = 108; break;
        case 84: offset = 105; break;
        case 85: offset = 11; break;
        case 86: offset = 169; break;
        case 87: offset = 246; break;
        case 88: offset = 80; break;
        case 89: offset = 225; break;
        case 90: offset = 179; break;
        case 91: offset = 196; break;
        case 92: offset = 89; break;
        case 93: offset = 16; break;
        case 94: offset = 94; break;
        case 95: offset = 143; break;
        case 96: offset = 137; break;
        case 97: offset = 118; break;
        case 98: offset = 241; break;
        case 99: offset = 193; break;
        case 100: offset = 3; break;
        case 101: offset = 146; break;
        case 102: offset = 136; break;
        case 103: offset = 18; break;
        case 104: offset = 37; break;
        case 105: offset = 250; break;
        case 106: offset = 43; break;
        case 107: offset = 49; break;
        case 108: offset = 77; break;
        case 109: offset = 7; break;
        case 110: offset = 29; break;
        case 111: offset = 127; break;
        case 112: offset = 229; break;
        case 113: offset = 209; break;
        case 114: offset = 228; break;
        case 115: offset = 239; break;
        case 116: offset = 138; break;
        case 117: offset = 221; break;
        case 118: offset = 69; break;
        case 119: offset = 197; break;
        case 120: offset = 139; break;
        case 121: offset = 71; break;
        case 122: offset = 62; break;
        case 123: offset = 12; break;
        case 124: offset = 40; break;
        case 125: offset = 84; break;
        case 126: offset = 42; break;
        case 127: offset = 168; break;
        case 128: offset = 185; break;
        case 129: offset = 199; break;
        case 130: offset = 50; break;
        case 131: offset = 106; break;
        case 132: offset = 231; break;
        case 133: offset = 172; break;
        case 134: offset = 240; break;
        case 135: offset = 81; break;
        case 136: offset = 174; break;
        case 137: offset = 150; break;
        case 138: offset = 226; break;
        case 139: offset = 63; break;
        case 140: offset = 251; break;
        case 141: offset = 249; break;
        case 142: offset = 165; break;
        case 143: offset = 247; break;
        case 144: offset = 188; break;
        case 145: offset = 120; break;
        case 146: offset = 235; break;
        case 147: offset = 13; break;
        case 148: offset = 91; break;
        case 149: offset = 202; break;
        case 150: offset = 214; break;
        case 151: offset = 130; break;
        case 152: offset = 248; break;
        case 153: offset = 132; break;
        case 154: offset = 153; break;
        case 155: offset = 218; break;
        case 156: offset = 254; break;
        case 157: offset = 157; break;
        case 158: offset = 25; break;
        case 159: offset = 59; break;
        case 160: offset = 223; break;
        case 161: offset = 53; break;
        case 162: offset = 151; break;
        case 163: offset = 183; break;
        case 164: offset = 41; break;
        case 165: offset = 190; break;
        case 166: offset = 111; break;
        case 167: offset = 24; break;
        case 168: offset = 36; break;
        case 169: offset = 19; break;
        case 170: offset = 234; break;
        case 171: offset = 76; break;
        case 172: offset = 107; break;
        case 173: offset = 160; break;
        case 174: offset = 252; break;
        case 175: offset = 170; break;
        case 176: offset = 141; break;
        case 177: offset = 181; break;
        case 178: offset = 122; break;
        case 179: offset = 171; break;
        case 180: offset = 87; break;
        case 181: offset = 148; break;
        case 182: offset = 95; break;
        case 183: offset = 70; break;
        case 184: offset = 46; break;
        case 185: offset = 173; break;
        case 186: offset = 187; break;
        case 187: offset = 219; break;
        case 188: offset = 244; break;
        case 189: offset = 149; break;
        case 190: offset = 17; break;
        case 191: offset = 38; break;
        case 192: offset = 55; break;
        case 193: offset = 178; break;
        case 194: offset = 93; break;
        case 195: offset = 125; break;
        case 196: offset = 72; break;
        case 197: offset = 245; break;
        case 198: offset = 119; break;
        case 199: offset = 164; break;
        case 200: offset = 129; break;
        case 201: offset = 206; break;
        case 202: offset = 205; break;
        case 203: offset = 35; break;
        case 204: offset = 236; break;
        case 205: offset = 28; break;
        case 206: offset = 227; break;
        case 207: offset = 175; break;
        case 208: offset = 116; break;
        case 209: offset = 75; break;
        case 210: offset = 101; break;
        case 211: offset = 142; break;
        case 212: offset = 154; break;
        case 213: offset = 66; break;
        case 214: offset = 30; break;
        case 215: offset = 204; break;
        case 216: offset = 133; break;
        case 217: offset = 20; break;
        case 218: offset = 4; break;
        case 219: offset = 52; break;
        case 220: offset = 45; break;
        case 221: offset = 163; break;
        case 222: offset = 135; break;
        case 223: offset = 103; break;
        case 224: offset = 162; break;
        case 225: offset = 98; break;
        case 226: offset = 74; break;
        case 227: offset = 51; break;
        case 228: offset = 121; break;
        case 229: offset = 79; break;
        case 230: offset = 6; break;
        case 231: offset = 152; break;
        case 232: offset = 208; break;
        case 233: offset = 31; break;
        case 234: offset = 44; break;
        case 235: offset = 39; break;
        case 236: offset = 124; break;
        case 237: offset = 207; break;
        case 238: offset = 192; break;
        case 239: offset = 64; break;
        case 240: offset = 198; break;
        case 241: offset = 180; break;
        case 242: offset = 2; break;
        case 243: offset = 34; break;
        case 244: offset = 155; break;
        case 245: offset = 92; break;
        case 246: offset = 126; break;
        case 247: offset = 161; break;
        case 248: offset = 191; break;
        case 249: offset = 8; break;
        case 250: offset = 156; break;
        case 251: offset = 9; break;
        case 252: offset = 0; break;
        case 253: offset = 237; break;
        case 254: offset = 83; break;
        default: offset = 27; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      h[slot] = new String(chars).intern();
    }
    return h[slot];
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
