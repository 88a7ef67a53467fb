package com.intellij.ide.p.x.f;

import com.intellij.ide.model.vi;
import com.intellij.ide.dialog.f9;
import com.intellij.ide.actionrunner.f2;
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

class X extends E<f2> implements y {

  @NotNull private final com.intellij.ide.dialog.J H;
  @NotNull private final DefaultListModel<com.intellij.ide.p.M> z = new DefaultListModel<>();
  @NotNull private final G A;
  @NotNull private final JPanel L;
  @NotNull private final Disposable W;
  private static final String[] e;
  private static final String[] i;

  // Decodes the string table used by c(int, int, int).
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int position = -1;
    outer:
    while (true) {
      int key = 27;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int block = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 28;
              break;
            case 1:
              mask = 10;
              break;
            case 2:
              mask = 106;
              break;
            case 3:
              mask = 88;
              break;
            case 4:
              mask = 97;
              break;
            case 5:
              mask = 113;
              break;
            default:
              mask = 56;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        }
        while (index < length);
        String value = new String(chars).intern();
        decoded[count++] = value;
        position += chunkLength;
        if (block == 0) {
          if (position >= dataLength) {
            e = decoded;
            i = new String[9];
            break outer;
          }
          chunkLength = data.charAt(position);
        }
        else {
          if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue outer;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u0006';
          position = -1;
        }
        key = 61;
        position++;
        chunk = data.substring(position, position + chunkLength);
        block = 0;
      }
    }
  }

  X(@NotNull f2 context, @NotNull com.intellij.ide.p.x.a actionHandler, @NotNull char keyHigh, int keyMiddle,
    @NotNull com.intellij.ide.dialog.J settings, short keyLow) throws IllegalAccessException {
    super((f9) vi.c(-7981873302443119585L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(null),
          context,
          ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0xf7dd0c4352aL);
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long panelKey = key ^ 0x107cd3aa569dL;
    long listKey = key ^ 0x67ee6b286332L;
    int listKeyHigh = (int) (listKey >>> 48);
    int listKeyMiddle = (int) (listKey << 16 >>> 32);
    int listKeyLow = (int) (listKey << 48 >>> 48);
    long setupKey = key ^ 0x66ef5fc4f62cL;
    int setupKeyHigh = (int) (setupKey >>> 48);
    int setupKeyMiddle = (int) (setupKey << 16 >>> 32);
    int setupKeyLow = (int) (setupKey << 48 >>> 48);
    long nameKey = key ^ 0x7934f51d9da8L;
    long scrollKey = key ^ 0x48565d31d164L;
    long subscribeKey = key ^ 0x100de2a49b13L;
    int subscribeKeyHigh = (int) (subscribeKey >>> 48);
    int subscribeKeyMiddle = (int) (subscribeKey << 16 >>> 32);
    int subscribeKeyLow = (int) (subscribeKey << 48 >>> 48);
    try {
      Object[] panelArgs = vi.a(panelKey);
      Method createPanel = vi.d(-7939599183836213681L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      L = panel;
      W = Disposer.newDisposable();
      H = settings;
      A = new G((char) listKeyHigh, (DefaultListModel) vi.c(-8015314412622100173L, key).get(this), listKeyMiddle, (short) listKeyLow,
                actionHandler);
      Object[] setupArgs = vi.a((char) setupKeyHigh, setupKeyMiddle, (short) setupKeyLow, vi.c(-8015364234756358570L, key).get(this));
      Method setupMethod = vi.d(-7939057754794283794L, key);
      try {
        setupMethod.invoke(null, setupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ((G) vi.c(-8015364234756358570L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((G) vi.c(-8015364234756358570L, key).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = ((G) vi.c(-8015364234756358570L, key).get(this)).getAccessibleContext();
      Object[] nameArgs = vi.a(c(1281209250 + 496, -1281209250 - -961, (int) key), nameKey, new Object[0]);
      Method nameMethod = vi.d(-7887710924882729334L, key);
      String accessibleName;
      try {
        accessibleName = (String) nameMethod.invoke(null, nameArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = vi.a(vi.c(-8015364234756358570L, key).get(this), scrollKey);
      Method scrollMethod = vi.d(-8048012396553536592L, key);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) scrollMethod.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));

      ((JPanel) vi.c(-8008271752004075982L, key).get(this)).setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      hGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(((JPanel) vi.c(-8008271752004075982L, key).get(this)));
      vGroup.addComponent(scrollPane).addComponent(((JPanel) vi.c(-8008271752004075982L, key).get(this)));

      ((G) vi.c(-8015364234756358570L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          long lambdaKey = 118758789212296L;
          Object[] args = vi.a(vi.c(-1462898651928409878L, lambdaKey).get(null),
                               (com.intellij.ide.p.M) ((G) vi.c(-1493028677689702958L, lambdaKey).get(this)).getSelectedValue(),
                               lambdaKey ^ 0x2f7442df4200L);
          Method method = vi.d(-1574797615951709841L, lambdaKey);
          try {
            method.invoke(context, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      Object[] listArgs = vi.a((char) subscribeKeyHigh, subscribeKeyMiddle, vi.c(-8054930335314301170L, key).get(null),
                               (Consumer<List>) list -> {
                                 try {
                                   long lambdaKey = 98790569062369L;
                                   long updateKey = lambdaKey ^ 0x71e0b6470385L;
                                   String[] guard = q.f();
                                   List items = list;
                                   if (guard != null && items == null) {
                                     Object[] fallbackArgs = vi.d();
                                     Method fallbackMethod = vi.d(-5876188473551216817L, lambdaKey);
                                     try {
                                       items = (List) fallbackMethod.invoke(null, fallbackArgs);
                                     }
                                     catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                     }
                                   }
                                   Object[] updateArgs = vi.a(updateKey, items);
                                   Method updateMethod = vi.d(-6038902769497763367L, lambdaKey);
                                   try {
                                     updateMethod.invoke(this, updateArgs);
                                   }
                                   catch (InvocationTargetException ex) {
                                     throw ex.getTargetException();
                                   }
                                 }
                                 catch (Throwable thrown) {
                                   throw rethrow(thrown);
                                 }
                               },
                               (short) subscribeKeyLow);
      Method subscribeList = vi.d(-7951219492684909346L, key);
      try {
        subscribeList.invoke(context, listArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] selectionArgs = vi.a((char) subscribeKeyHigh, subscribeKeyMiddle, vi.c(-8055044670746217618L, key).get(null),
                                    (Consumer<com.intellij.ide.p.M>) selected -> {
                                      try {
                                        long lambdaKey = 18809052831430L;
                                        Object[] args = vi.a(lambdaKey ^ 0x11f7aec7efb9L, selected);
                                        Method method = vi.d(-7128058939996720771L, lambdaKey);
                                        try {
                                          method.invoke(this, args);
                                        }
                                        catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                        }
                                      }
                                      catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                      }
                                    },
                                    (short) subscribeKeyLow);
      Method subscribeSelection = vi.d(-7951219492684909346L, key);
      try {
        subscribeSelection.invoke(context, selectionArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] optionArgs = vi.a((char) subscribeKeyHigh, subscribeKeyMiddle, vi.c(-8055017211227958824L, key).get(null),
                                 (Consumer<com.intellij.ide.p.x.p.d>) option -> {
                                   try {
                                     long lambdaKey = 117539957442327L;
                                     Object[] args = vi.a(option, lambdaKey ^ 0x1e363a72f9f2L);
                                     Method method = vi.d(344115777939691785L, lambdaKey);
                                     try {
                                       method.invoke(this, args);
                                     }
                                     catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                     }
                                   }
                                   catch (Throwable thrown) {
                                     throw rethrow(thrown);
                                   }
                                 },
                                 (short) subscribeKeyLow);
      Method subscribeOption = vi.d(-7951219492684909346L, key);
      try {
        subscribeOption.invoke(context, optionArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void p(long key) {}

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) vi.c(-72574725635564342L, 100661016788271L).get(this));
      super.removeNotify();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void f_4(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long applyKey = key ^ 0xcbd9edfbb1dL;
      int applyKeyHigh = (int) (applyKey >>> 48);
      int applyKeyMiddle = (int) (applyKey << 16 >>> 32);
      int applyKeyLow = (int) (applyKey << 48 >>> 48);
      f2 context = (f2) vi.c(5251221961566623803L, key).get(this);
      Object[] args = vi.a((char) applyKeyHigh, applyKeyMiddle, (short) applyKeyLow);
      Method method = vi.d(5327052724068351366L, key);
      try {
        method.invoke(context, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Refills the list model; selects the current entry if the list contains it, otherwise the first one.
  private void f(@NotNull long key, @NotNull List list) {
    try {
      long selectionKey = key ^ 0x1e548a58e359L;
      long updateKey = key ^ 0x42e8e982685dL;
      int updateKeyHigh = (int) (updateKey >>> 48);
      int updateKeyMiddle = (int) (updateKey << 16 >>> 32);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      String[] guard = q.f();
      Object current = list;
      if (guard != null) {
        f2 context = (f2) vi.c(-5856810041222726045L, key).get(this);
        Object[] currentArgs = vi.a(vi.c(-5809932320884880378L, key).get(null), selectionKey);
        Method currentMethod = vi.d(-5850947418954705606L, key);
        try {
          current = currentMethod.invoke(context, currentArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      com.intellij.ide.p.M selected = (com.intellij.ide.p.M) current;

      ((DefaultListModel) vi.c(-5788356043355752869L, key).get(this)).clear();
      ((DefaultListModel) vi.c(-5788356043355752869L, key).get(this)).addAll(list);
      Object listComponent = vi.c(-5788261966914666178L, key).get(this);
      Object[] updateArgs = vi.a((char) updateKeyHigh, updateKeyMiddle, (short) updateKeyLow);
      Method updateMethod = vi.d(-5785892237281329231L, key);
      try {
        updateMethod.invoke(listComponent, updateArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object value = selected;
      if (key >= 0L) {
        boolean checkEmpty = value == null;
        if (!checkEmpty) {
          Object[] containsArgs = vi.a(selected);
          Method containsMethod = vi.d(-5927586056831610763L, key);
          boolean contained;
          try {
            contained = (Boolean) containsMethod.invoke(list, containsArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (guard != null && key > 0L) {
            if (contained) {
              ((G) vi.c(-5788261966914666178L, key).get(this)).setSelectedValue(selected, true);
              return;
            }
            checkEmpty = true;
          }
          else {
            value = contained;
          }
        }
        if (checkEmpty) {
          Object[] emptyArgs = vi.d();
          Method emptyMethod = vi.d(-5926584390151192765L, key);
          try {
            value = emptyMethod.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      if (!(Boolean) value) {
        ((G) vi.c(-5788261966914666178L, key).get(this)).setSelectedIndex(0);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Selects the given entry in the list.
  private void p(@Nullable long key, @Nullable com.intellij.ide.p.M selected) {
    try {
      Object target = selected;
      if (key >= 0L) {
        if (target == null) {
          return;
        }
        target = vi.c(8264350222399446053L, key).get(this);
      }
      ((G) target).setSelectedValue(selected, true);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rebuilds the side panel for the given option.
  private void p(@Nullable com.intellij.ide.p.x.p.d option, long key) {
    try {
      long componentKey = key ^ 0x90e1dbc84f8L;
      int componentKeyHigh = (int) (componentKey >>> 48);
      int componentKeyMiddle = (int) (componentKey << 16 >>> 32);
      int componentKeyLow = (int) (componentKey << 48 >>> 48);
      ((JPanel) vi.c(-200980318914210853L, key).get(this)).removeAll();
      GroupLayout layout = new GroupLayout((JPanel) vi.c(-200980318914210853L, key).get(this));
      ((JPanel) vi.c(-200980318914210853L, key).get(this)).setLayout(layout);
      String[] guard = q.f();
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      horizontal.addGap(JBUI.scale(20));
      vertical.addGap(JBUI.scale(20));
      if (guard == null) {
        return;
      }

      Object target = option;
      if (key > 0L) {
        if (option != null) {
          Object[] componentArgs = vi.a((char) componentKeyHigh, option, componentKeyMiddle, vi.c(-201316229164428147L, key).get(this),
                                        (short) componentKeyLow, vi.c(-201528421909782784L, key).get(this));
          Method componentMethod = vi.d(-164296692643341734L, key);
          q component;
          try {
            component = (q) componentMethod.invoke(null, componentArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          horizontal.addComponent(component);
          vertical.addComponent(component);
        }
        vertical.addGap(JBUI.scale(8));

        ((JPanel) vi.c(-200980318914210853L, key).get(this)).revalidate();
        target = vi.c(-200980318914210853L, key).get(this);
      }
      ((JPanel) target).repaint();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decrypts and caches an entry of the string table.
  private static String c(int id, int mask, int key) {
    int slot = (id ^ key ^ 0x269e) & 0xffff;
    if (X.i[slot] == null) {
      char[] chars = e[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 150; break;
        case 1: offset = 202; break;
        case 2: offset = 29; break;
        case 3: offset = 118; break;
        case 4: offset = 114; break;
        case 5: offset = 238; break;
        case 6: offset = 195; break;
        case 7: offset = 204; break;
        case 8: offset = 196; break;
        case 9: offset = 222; break;
        case 10: offset = 149; break;
        case 11: offset = 210; break;
        case 12: offset = 218; break;
        case 13: offset = 25; break;
        case 14: offset = 66; break;
        case 15: offset = 213; break;
        case 16: offset = 192; break;
        case 17: offset = 101; break;
        case 18: offset = 255; break;
        case 19: offset = 88; break;
        case 20: offset = 31; break;
        case 21: offset = 112; break;
        case 22: offset = 190; break;
        case 23: offset = 8; break;
        case 24: offset = 241; break;
        case 25: offset = 171; break;
        case 26: offset = 50; break;
        case 27: offset = 86; break;
        case 28: offset = 254; break;
        case 29: offset = 168; break;
        case 30: offset = 0; break;
        case 31: offset = 27; break;
        case 32: offset = 69; break;
        case 33: offset = 58; break;
        case 34: offset = 109; break;
        case 35: offset = 33; break;
        case 36: offset = 250; break;
        case 37: offset = 51; break;
        case 38: offset = 237; break;
        case 39: offset = 125; break;
        case 40: offset = 116; break;
        case 41: offset = 166; break;
        case 42: offset = 132; break;
        case 43: offset = 126; break;
        case 44: offset = 185; break;
        case 45: offset = 78; break;
        case 46: offset = 251; break;
        case 47: offset = 162; break;
        case 48: offset = 209; break;
        case 49: offset = 16; break;
        case 50: offset = 74; break;
        case 51: offset = 115; break;
        case 52: offset = 28; break;
        case 53: offset = 146; break;
        case 54: offset = 225; break;
        case 55: offset = 135; break;
        case 56: offset = 134; break;
        case 57: offset = 45; break;
        case 58: offset = 177; break;
        case 59: offset = 178; break;
        case 60: offset = 179; break;
        case 61: offset = 72; break;
        case 62: offset = 39; break;
        case 63: offset = 244; break;
        case 64: offset = 231; break;
        case 65: offset = 181; break;
        case 66: offset = 242; break;
        case 67: offset = 44; break;
        case 68: offset = 75; break;
        case 69: offset = 41; break;
        case 70: offset = 121; break;
        case 71: offset = 240; break;
        case 72: offset = 147; break;
        case 73: offset = 199; break;
        case 74: offset = 99; break;
        case 75: offset = 96; break;
        case 76: offset = 20; break;
        case 77: offset = 232; break;
        case 78: offset = 52; break;
        case 79: offset = 42; break;
        case 80: offset = 6; break;
        case 81: offset = 167; break;
        case 82: offset = 113; break;
        case 83: offset = 234; break;
        case 84: offset = 182; break;
        case 85: offset = 71; break;
        case 86: offset = 62; break;
        case 87: offset = 14; break;
        case 88: offset = 155; break;
        case 89: offset = 230; break;
        case 90: offset = 35; break;
        case 91: offset = 215; break;
        case 92: offset = 170; break;
        case 93: offset = 214; break;
        case 94: offset = 153; break;
        case 95: offset = 59; break;
        case 96: offset = 110; break;
        case 97: offset = 15; break;
        case 98: offset = 211; break;
        case 99: offset = 37; break;
        case 100: offset = 49; break;
        case 101: offset = 227; break;
        case 102: offset = 56; break;
        case 103: offset = 247; break;
        case 104: offset = 91; break;
        case 105: offset = 34; break;
        case 106: offset = 243; break;
        case 107: offset = 97; break;
        case 108: offset = 229; break;
        case 109: offset = 122; break;
        case 110: offset = 13; break;
        case 111: offset = 32; break;
        case 112: offset = 219; break;
        case 113: offset = 102; break;
        case 114: offset = 68; break;
        case 115: offset = 73; break;
        case 116: offset = 1; break;
        case 117: offset = 24; break;
        case 118: offset = 60; break;
        case 119: offset = 120; break;
        case 120: offset = 3; break;
        case 121: offset = 70; break;
        case 122: offset = 188; break;
        case 123: offset = 160; break;
        case 124: offset = 82; break;
        case 125: offset = 175; break;
        case 126: offset = 145; break;
        case 127: offset = 2; break;
        case 128: offset = 43; break;
        case 129: offset = 17; break;
        case 130: offset = 77; break;
        case 131: offset = 124; break;
        case 132: offset = 30; break;
        case 133: offset = 47; break;
        case 134: offset = 5; break;
        case 135: offset = 100; break;
        case 136: offset = 12; break;
        case 137: offset = 220; break;
        case 138: offset = 151; break;
        case 139: offset = 239; break;
        case 140: offset = 163; break;
        case 141: offset = 183; break;
        case 142: offset = 136; break;
        case 143: offset = 18; break;
        case 144: offset = 142; break;
        case 145: offset = 233; break;
        case 146: offset = 246; break;
        case 147: offset = 48; break;
        case 148: offset = 216; break;
        case 149: offset = 95; break;
        case 150: offset = 67; break;
        case 151: offset = 212; break;
        case 152: offset = 65; break;
        case 153: offset = 176; break;
        case 154: offset = 228; break;
        case 155: offset = 154; break;
        case 156: offset = 54; break;
        case 157: offset = 207; break;
        case 158: offset = 79; break;
        case 159: offset = 187; break;
        case 160: offset = 193; break;
        case 161: offset = 7; break;
        case 162: offset = 22; break;
        case 163: offset = 130; break;
        case 164: offset = 81; break;
        case 165: offset = 129; break;
        case 166: offset = 104; break;
        case 167: offset = 89; break;
        case 168: offset = 161; break;
        case 169: offset = 253; break;
        case 170: offset = 208; break;
        case 171: offset = 152; break;
        case 172: offset = 189; break;
        case 173: offset = 127; break;
        case 174: offset = 165; break;
        case 175: offset = 157; break;
        case 176: offset = 85; break;
        case 177: offset = 107; break;
        case 178: offset = 191; break;
        case 179: offset = 23; break;
        case 180: offset = 235; break;
        case 181: offset = 137; break;
        case 182: offset = 55; break;
        case 183: offset = 84; break;
        case 184: offset = 180; break;
        case 185: offset = 236; break;
        case 186: offset = 174; break;
        case 187: offset = 252; break;
        case 188: offset = 223; break;
        case 189: offset = 61; break;
        case 190: offset = 76; break;
        case 191: offset = 156; break;
        case 192: offset = 83; break;
        case 193: offset = 169; break;
        case 194: offset = 172; break;
        case 195: offset = 201; break;
        case 196: offset = 117; break;
        case 197: offset = 10; break;
        case 198: offset = 119; break;
        case 199: offset = 148; break;
        case 200: offset = 128; break;
        case 201: offset = 197; break;
        case 202: offset = 46; break;
        case 203: offset = 205; break;
        case 204: offset = 105; break;
        case 205: offset = 36; break;
        case 206: offset = 21; break;
        case 207: offset = 141; break;
        case 208: offset = 226; break;
        case 209: offset = 63; break;
        case 210: offset = 217; break;
        case 211: offset = 38; break;
        case 212: offset = 245; break;
        case 213: offset = 98; break;
        case 214: offset = 159; break;
        case 215: offset = 80; break;
        case 216: offset = 144; break;
        case 217: offset = 131; break;
        case 218: offset = 198; break;
        case 219: offset = 140; break;
        case 220: offset = 64; break;
        case 221: offset = 90; break;
        case 222: offset = 19; break;
        case 223: offset = 93; break;
        case 224: offset = 249; break;
        case 225: offset = 4; break;
        case 226: offset = 111; break;
        case 227: offset = 200; break;
        case 228: offset = 87; break;
        case 229: offset = 40; break;
        case 230: offset = 106; break;
        case 231: offset = 9; break;
        case 232: offset = 158; break;
        case 233: offset = 143; break;
        case 234: offset = 26; break;
        case 235: offset = 53; break;
        case 236: offset = 194; break;
        case 237: offset = 11; break;
        case 238: offset = 184; break;
        case 239: offset = 221; break;
        case 240: offset = 224; break;
        case 241: offset = 138; break;
        case 242: offset = 248; break;
        case 243: offset = 94; break;
        case 244: offset = 186; break;
        case 245: offset = 92; break;
        case 246: offset = 203; break;
        case 247: offset = 164; break;
        case 248: offset = 108; break;
        case 249: offset = 139; break;
        case 250: offset = 133; break;
        case 251: offset = 103; break;
        case 252: offset = 173; break;
        case 253: offset = 206; break;
        case 254: offset = 57; break;
        default: offset = 123; break;
      }
      int seed = mask ^ key;
      int evenKey = (seed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char ch = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      X.i[slot] = new String(chars).intern();
    }
    return X.i[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
