package com.intellij.ide.U.n.j;

import com.intellij.ide.U.U.q1;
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
import javax.swing.event.ListSelectionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class Z extends s<com.intellij.ide.U.n.U.y> implements V {
  @NotNull
  private final com.intellij.ide.U.n.e W;
  @NotNull
  private final DefaultListModel<com.intellij.ide.U.L> J = new DefaultListModel<>();
  @NotNull
  private final K G;
  @NotNull
  private final JPanel g;
  @NotNull
  private final Disposable e;

  Z(@NotNull com.intellij.ide.U.n.U.y presenter,
    @NotNull com.intellij.ide.U.n.f nameResolver,
    @NotNull long seed,
    @NotNull com.intellij.ide.U.n.e modelSource) throws IllegalAccessException {
    super((com.intellij.ide.U.n.s) q1.c(-2496425842506516448L, seed).get(null), presenter, seed ^ 0xf7246e49fa2L);

    if (presenter == null) {
      h(0);
    }

    if (nameResolver == null) {
      h(1);
    }

    if (modelSource == null) {
      h(2);
    }
    try {
      Object[] panelArgs = q1.a(seed ^ 0x112c035d1a7dL);
      Method createPanel = q1.d(-2472461816017482093L, seed);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      g = createdPanel;
      e = Disposer.newDisposable();
      W = modelSource;
      G = new K(seed ^ 0x34d66b4a803cL, (DefaultListModel) q1.c(-2548185485600681520L, seed).get(this), nameResolver);

      // the key packs three int arguments: high 32 bits, then two 16-bit parts
      long layoutKey = seed ^ 0x636ae81fd3c1L;
      Object[] listArgs = q1.a((int) (layoutKey >>> 32), (int) (layoutKey << 32 >>> 48),
          q1.c(-2547930513971520618L, seed).get(this), (int) (layoutKey << 48 >>> 48));
      Method configureList = q1.d(-2471894029049868472L, seed);
      try {
        configureList.invoke(null, listArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      ((K) q1.c(-2547930513971520618L, seed).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((K) q1.c(-2547930513971520618L, seed).get(this)).setExpandableItemsEnabled(true);

      AccessibleContext accessibleContext = ((K) q1.c(-2547930513971520618L, seed).get(this)).getAccessibleContext();
      Object[] nameArgs = q1.a(decode(-1529980110 - -30508, 1529980110 - 31905, (int) seed),
          seed ^ 0x806b3520047L, new Object[0]);
      Method resolveName = q1.d(-2384241330114148551L, seed);
      String accessibleName;
      try {
        accessibleName = (String) resolveName.invoke(null, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = q1.a(seed ^ 0x577d524b7c7dL, q1.c(-2547930513971520618L, seed).get(this));
      Method createScrollPane = q1.d(-2580588034382183116L, seed);
      final JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)));

      ((JPanel) q1.c(-2541147676555087473L, seed).get(this)).setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)));

      final GroupLayout layout = new GroupLayout(this);
      final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      final GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

      setLayout(layout);
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      horizontal.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent((JPanel) q1.c(-2541147676555087473L, seed).get(this));
      vertical.addComponent(scrollPane).addComponent((JPanel) q1.c(-2541147676555087473L, seed).get(this));

      ((K) q1.c(-2547930513971520618L, seed).get(this)).getSelectionModel().addListSelectionListener(
        (ListSelectionEvent event) -> {
          try {
            long selectKey = 55440233929772L;
            Object[] selectArgs = q1.a(
                q1.c(2240146175878919134L, selectKey).get(null),
                (com.intellij.ide.U.L) ((K) q1.c(2297860743672142038L, selectKey).get(this)).getSelectedValue(),
                selectKey ^ 0x47fa5af028bdL);
            Method select = q1.d(2198085410972636823L, selectKey);
            try {
              select.invoke(presenter, selectArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrowUnchecked(t);
          }
        });

      long registerKey = seed ^ 0x507c822de558L;

      Object[] licensesArgs = q1.a(
          q1.c(-2569498030299022307L, seed).get(null),
          (Consumer<List>) licenses -> {
            try {
              long lambdaKey = 88969615966357L;
              long updateKey = lambdaKey ^ 0x2abdd6f6f8a2L;
              String[] flags = X.j();
              List list = licenses;
              if (flags == null && list == null) {
                Object[] emptyArgs = q1.d();
                Method emptyList = q1.d(74272555852160287L, lambdaKey);
                try {
                  list = (List) emptyList.invoke(null, emptyArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              Object[] updateArgs = q1.a(updateKey, list);
              Method update = q1.d(235827188105027371L, lambdaKey);
              try {
                update.invoke(this, updateArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          },
          registerKey);
      Method registerLicenses = q1.d(-2465744457412199053L, seed);
      try {
        registerLicenses.invoke(presenter, licensesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] selectionArgs = q1.a(
          q1.c(-2569633932516806498L, seed).get(null),
          (Consumer<com.intellij.ide.U.L>) context -> {
            try {
              long lambdaKey = 1672294230322L;
              Object[] selectArgs = q1.a(context, lambdaKey ^ 0x5f8469f0890bL);
              Method select = q1.d(-1521130517865264995L, lambdaKey);
              try {
                select.invoke(this, selectArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          },
          registerKey);
      Method registerSelection = q1.d(-2465744457412199053L, seed);
      try {
        registerSelection.invoke(presenter, selectionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] contentArgs = q1.a(
          q1.c(-2569840825925122124L, seed).get(null),
          (Consumer<com.intellij.ide.U.n.U.i>) node -> {
            try {
              long lambdaKey = 66986440338672L;
              long keyA = lambdaKey ^ 0x6526111e3b0L;
              Object[] rebuildArgs = q1.a(
                  (int) (keyA >>> 32),
                  (int) (keyA << 32 >>> 48),
                  (int) (keyA << 48 >>> 48),
                  node);
              Method rebuild = q1.d(3396139671490137001L, lambdaKey);
              try {
                rebuild.invoke(this, rebuildArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          },
          registerKey);
      Method registerContent = q1.d(-2465744457412199053L, seed);
      try {
        registerContent.invoke(presenter, contentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  void U(int id, int width, int height) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) q1.c(-7810508873147784813L, 74656590893130L).get(this));
      super.removeNotify();
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public void j_3(long keyBase) {
    try {
      long notifyKey = keyBase ^ 0x4ebba105938cL;
      com.intellij.ide.U.n.U.y presenter = (com.intellij.ide.U.n.U.y) q1.c(-7977835809907603740L, keyBase).get(this);
      Object[] args = q1.a(notifyKey);
      Method method = q1.d(-8050771528772390086L, keyBase);
      try {
        method.invoke(presenter, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void U(@NotNull long keyBase, @NotNull List licenses) {
    try {
      long rangeKey = keyBase ^ 0x5be6b93172f0L;
      int keyHigh = (int) (rangeKey >>> 32);
      int keyMid = (int) (rangeKey << 32 >>> 48);
      int keyLow = (int) (rangeKey << 48 >>> 48);
      long refreshKey = keyBase ^ 0x3b829698e851L;
      String[] flags = X.j();

      Object previous = licenses;
      if (flags == null) {
        if (licenses == null) {
          // reports the null argument through h(3)
          Object[] reportArgs = q1.a(3);
          Method reportNull = q1.d(-290306359317743708L, keyBase);
          try {
            reportNull.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        com.intellij.ide.U.n.U.y presenter = (com.intellij.ide.U.n.U.y) q1.c(-366112781049500346L, keyBase).get(this);
        Object[] currentArgs = q1.a(keyHigh, keyMid, q1.c(-356398795129841723L, keyBase).get(null), keyLow);
        Method currentSelection = q1.d(-387793791635495273L, keyBase);
        try {
          previous = currentSelection.invoke(presenter, currentArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      final com.intellij.ide.U.L context = (com.intellij.ide.U.L) previous;

      ((DefaultListModel) q1.c(-290477298684774773L, keyBase).get(this)).clear();
      ((DefaultListModel) q1.c(-290477298684774773L, keyBase).get(this)).addAll(licenses);

      Object list = q1.c(-290222618840498995L, keyBase).get(this);
      Object[] refreshArgs = q1.a(refreshKey);
      Method refresh = q1.d(-295193370273648436L, keyBase);
      try {
        refresh.invoke(list, refreshArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      boolean found;
      Object checkResult = context;
      if (keyBase < 0L) {
        found = (Boolean) checkResult;
      } else {
        boolean checkEmpty = context == null;
        found = false;
        if (!checkEmpty) {
          Object[] containsArgs = q1.a(context);
          Method containsCheck = q1.d(-436854627402502926L, keyBase);
          try {
            found = (Boolean) containsCheck.invoke(licenses, containsArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (flags == null) {
            if (found) {
              ((K) q1.c(-290222618840498995L, keyBase).get(this)).setSelectedValue(context, true);
              return;
            }
            checkEmpty = true;
          }
        }
        if (checkEmpty) {
          Object[] emptyArgs = q1.d();
          Method emptyCheck = q1.d(-463003488887865177L, keyBase);
          try {
            checkResult = emptyCheck.invoke(licenses, emptyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          found = (Boolean) checkResult;
        }
      }
      if (!found) {
        ((K) q1.c(-290222618840498995L, keyBase).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void U(@Nullable com.intellij.ide.U.L context, long keyBase) {
    try {
      Object target = context;
      if (keyBase > 0L) {
        if (target == null) {
          return;
        }
        target = q1.c(7203164860822578371L, keyBase).get(this);
      }
      ((K) target).setSelectedValue(context, true);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void U(@Nullable int sAction, int enabled, int visible, @Nullable com.intellij.ide.U.n.U.i node) {
    try {
      long keyBase = (long) sAction << 32 | (long) enabled << 48 >>> 32 | (long) visible << 48 >>> 48;
      long factoryKey = keyBase ^ 0x6ffafe655a1L;

      ((JPanel) q1.c(-3706385607468260957L, keyBase).get(this)).removeAll();
      String[] flags = X.j();
      GroupLayout layout = new GroupLayout((JPanel) q1.c(-3706385607468260957L, keyBase).get(this));
      ((JPanel) q1.c(-3706385607468260957L, keyBase).get(this)).setLayout(layout);

      GroupLayout.SequentialGroup horizontalLine = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalLine = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalLine);
      layout.setVerticalGroup(verticalLine);

      horizontalLine.addGap(JBUI.scale(20));
      verticalLine.addGap(JBUI.scale(20));
      if (flags != null) {
        return;
      }

      Object target = node;
      if (enabled > 0) {
        if (node != null) {
          Object[] componentArgs = q1.a(node, q1.c(-3706068149077445316L, keyBase).get(this), factoryKey,
              q1.c(-3706173495638278503L, keyBase).get(this));
          Method createComponent = q1.d(-3738895711592756217L, keyBase);
          X component;
          try {
            component = (X) createComponent.invoke(null, componentArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          horizontalLine.addComponent(component);
          verticalLine.addComponent(component);
        }
        verticalLine.addGap(JBUI.scale(8));

        ((JPanel) q1.c(-3706385607468260957L, keyBase).get(this)).revalidate();
        target = q1.c(-3706385607468260957L, keyBase).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void h(int id) {
    String[] flags = X.j();
    String fmt = decode(-709744050 - -2592, -709744050 - -18620, (int) 74783260817757L);

    Object[] args = new Object[3];
    if (flags == null) {
      args[0] = id == 1 ? decode(-709744050 - -2590, -709744050 - -6177, (int) 74783260817757L) : id == 2 ? decode(-709744050 - -2589, 709744050 + 1560, (int) 74783260817757L) : id == 3 ? decode(-709744050 - -2588, -709744050 - 1966, (int) 74783260817757L) : decode(-709744050 - -2591, -709744050 - -4831, (int) 74783260817757L);
    }

    args[1] = decode(-709744050 - -2587, -709744050 - -14471, (int) 74783260817757L);
    if (flags == null) {
      args[2] = id == 3 ? decode(-709744050 - -2585, -709744050 - -1436, (int) 74783260817757L) : decode(-709744050 - -2586, -709744050 - -4889, (int) 74783260817757L);
    }

    String msg = String.format(fmt, args);

    throw new IllegalArgumentException(msg);
  }

  /** Decrypts the string selected by the arguments and caches the result. */
  private static String decode(int base, int seed, int key) {
    int hash = (base ^ key ^ 0xd32) & 0xffff;
    if (decodedStrings[hash] == null) {
      char[] chars = encodedStrings[hash].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 147; break;
        case 1: shift = 154; break;
        case 2: shift = 156; break;
        case 3: shift = 116; break;
        case 4: shift = 168; break;
        case 5: shift = 95; break;
        case 6: shift = 89; break;
        case 7: shift = 255; break;
        case 8: shift = 177; break;
        case 9: shift = 251; break;
        case 10: shift = 228; break;
        case 11: shift = 93; break;
        case 12: shift = 97; break;
        case 13: shift = 82; break;
        case 14: shift = 26; break;
        case 15: shift = 23; break;
        case 16: shift = 105; break;
        case 17: shift = 143; break;
        case 18: shift = 3; break;
        case 19: shift = 5; break;
        case 20: shift = 15; break;
        case 21: shift = 54; break;
        case 22: shift = 146; break;
        case 23: shift = 197; break;
        case 24: shift = 96; break;
        case 25: shift = 232; break;
        case 26: shift = 231; break;
        case 27: shift = 167; break;
        case 28: shift = 102; break;
        case 29: shift = 109; break;
        case 30: shift = 9; break;
        case 31: shift = 162; break;
        case 32: shift = 166; break;
        case 33: shift = 224; break;
        case 34: shift = 245; break;
        case 35: shift = 85; break;
        case 36: shift = 78; break;
        case 37: shift = 19; break;
        case 38: shift = 150; break;
        case 39: shift = 53; break;
        case 40: shift = 216; break;
        case 41: shift = 104; break;
        case 42: shift = 227; break;
        case 43: shift = 59; break;
        case 44: shift = 155; break;
        case 45: shift = 90; break;
        case 46: shift = 152; break;
        case 47: shift = 27; break;
        case 48: shift = 178; break;
        case 49: shift = 132; break;
        case 50: shift = 42; break;
        case 51: shift = 74; break;
        case 52: shift = 219; break;
        case 53: shift = 173; break;
        case 54: shift = 55; break;
        case 55: shift = 125; break;
        case 56: shift = 229; break;
        case 57: shift = 179; break;
        case 58: shift = 134; break;
        case 59: shift = 148; break;
        case 60: shift = 211; break;
        case 61: shift = 119; break;
        case 62: shift = 14; break;
        case 63: shift = 136; break;
        case 64: shift = 68; break;
        case 65: shift = 122; break;
        case 66: shift = 189; break;
        case 67: shift = 141; break;
        case 68: shift = 142; break;
        case 69: shift = 30; break;
        case 70: shift = 158; break;
        case 71: shift = 100; break;
        case 72: shift = 254; break;
        case 73: shift = 11; break;
        case 74: shift = 174; break;
        case 75: shift = 252; break;
        case 76: shift = 159; break;
        case 77: shift = 190; break;
        case 78: shift = 157; break;
        case 79: shift = 77; break;
        case 80: shift = 180; break;
        case 81: shift = 210; break;
        case 82: shift = 241; break;
        case 83: shift = 73; break;
        case 84: shift = 196; break;
        case 85: shift = 107; break;
        case 86: shift = 185; break;
        case 87: shift = 183; break;
        case 88: shift = 79; break;
        case 89: shift = 101; break;
        case 90: shift = 171; break;
        case 91: shift = 160; break;
        case 92: shift = 31; break;
        case 93: shift = 12; break;
        case 94: shift = 253; break;
        case 95: shift = 234; break;
        case 96: shift = 165; break;
        case 97: shift = 36; break;
        case 98: shift = 238; break;
        case 99: shift = 161; break;
        case 100: shift = 247; break;
        case 101: shift = 81; break;
        case 102: shift = 186; break;
        case 103: shift = 51; break;
        case 104: shift = 236; break;
        case 105: shift = 135; break;
        case 106: shift = 151; break;
        case 107: shift = 57; break;
        case 108: shift = 35; break;
        case 109: shift = 7; break;
        case 110: shift = 114; break;
        case 111: shift = 170; break;
        case 112: shift = 205; break;
        case 113: shift = 40; break;
        case 114: shift = 230; break;
        case 115: shift = 24; break;
        case 116: shift = 29; break;
        case 117: shift = 248; break;
        case 118: shift = 187; break;
        case 119: shift = 235; break;
        case 120: shift = 242; break;
        case 121: shift = 17; break;
        case 122: shift = 201; break;
        case 123: shift = 83; break;
        case 124: shift = 45; break;
        case 125: shift = 188; break;
        case 126: shift = 75; break;
        case 127: shift = 46; break;
        case 128: shift = 221; break;
        case 129: shift = 200; break;
        case 130: shift = 145; break;
        case 131: shift = 69; break;
        case 132: shift = 240; break;
        case 133: shift = 56; break;
        case 134: shift = 110; break;
        case 135: shift = 99; break;
        case 136: shift = 44; break;
        case 137: shift = 52; break;
        case 138: shift = 172; break;
        case 139: shift = 22; break;
        case 140: shift = 117; break;
        case 141: shift = 4; break;
        case 142: shift = 50; break;
        case 143: shift = 250; break;
        case 144: shift = 207; break;
        case 145: shift = 220; break;
        case 146: shift = 76; break;
        case 147: shift = 184; break;
        case 148: shift = 192; break;
        case 149: shift = 127; break;
        case 150: shift = 225; break;
        case 151: shift = 28; break;
        case 152: shift = 123; break;
        case 153: shift = 91; break;
        case 154: shift = 111; break;
        case 155: shift = 198; break;
        case 156: shift = 217; break;
        case 157: shift = 62; break;
        case 158: shift = 144; break;
        case 159: shift = 126; break;
        case 160: shift = 215; break;
        case 161: shift = 175; break;
        case 162: shift = 86; break;
        case 163: shift = 49; break;
        case 164: shift = 191; break;
        case 165: shift = 32; break;
        case 166: shift = 176; break;
        case 167: shift = 113; break;
        case 168: shift = 38; break;
        case 169: shift = 206; break;
        case 170: shift = 64; break;
        case 171: shift = 18; break;
        case 172: shift = 195; break;
        case 173: shift = 108; break;
        case 174: shift = 8; break;
        case 175: shift = 204; break;
        case 176: shift = 65; break;
        case 177: shift = 131; break;
        case 178: shift = 10; break;
        case 179: shift = 71; break;
        case 180: shift = 87; break;
        case 181: shift = 21; break;
        case 182: shift = 106; break;
        case 183: shift = 120; break;
        case 184: shift = 226; break;
        case 185: shift = 67; break;
        case 186: shift = 208; break;
        case 187: shift = 6; break;
        case 188: shift = 223; break;
        case 189: shift = 34; break;
        case 190: shift = 2; break;
        case 191: shift = 244; break;
        case 192: shift = 164; break;
        case 193: shift = 112; break;
        case 194: shift = 199; break;
        case 195: shift = 1; break;
        case 196: shift = 239; break;
        case 197: shift = 194; break;
        case 198: shift = 98; break;
        case 199: shift = 128; break;
        case 200: shift = 92; break;
        case 201: shift = 202; break;
        case 202: shift = 70; break;
        case 203: shift = 61; break;
        case 204: shift = 88; break;
        case 205: shift = 218; break;
        case 206: shift = 137; break;
        case 207: shift = 20; break;
        case 208: shift = 103; break;
        case 209: shift = 222; break;
        case 210: shift = 149; break;
        case 211: shift = 43; break;
        case 212: shift = 80; break;
        case 213: shift = 130; break;
        case 214: shift = 25; break;
        case 215: shift = 181; break;
        case 216: shift = 182; break;
        case 217: shift = 193; break;
        case 218: shift = 214; break;
        case 219: shift = 203; break;
        case 220: shift = 121; break;
        case 221: shift = 124; break;
        case 222: shift = 39; break;
        case 223: shift = 33; break;
        case 224: shift = 138; break;
        case 225: shift = 233; break;
        case 226: shift = 237; break;
        case 227: shift = 133; break;
        case 228: shift = 63; break;
        case 229: shift = 13; break;
        case 230: shift = 72; break;
        case 231: shift = 140; break;
        case 232: shift = 84; break;
        case 233: shift = 37; break;
        case 234: shift = 169; break;
        case 235: shift = 66; break;
        case 236: shift = 0; break;
        case 237: shift = 16; break;
        case 238: shift = 246; break;
        case 239: shift = 129; break;
        case 240: shift = 94; break;
        case 241: shift = 139; break;
        case 242: shift = 48; break;
        case 243: shift = 118; break;
        case 244: shift = 115; break;
        case 245: shift = 213; break;
        case 246: shift = 153; break;
        case 247: shift = 60; break;
        case 248: shift = 58; break;
        case 249: shift = 249; break;
        case 250: shift = 212; break;
        case 251: shift = 41; break;
        case 252: shift = 209; break;
        case 253: shift = 163; break;
        case 254: shift = 47; break;
        default: shift = 243; break;
      }
      int xor = seed ^ key;
      int lo = (xor & 0xff) - shift;
      if (lo < 0) lo += 256;
      int hi = ((xor & 0xffff) >>> 8) - shift;
      if (hi < 0) hi += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= lo;
          lo = (lo >>> 3 | lo << 5) & 0xff;
          lo ^= (chars[i] & 0xff);
        } else {
          chars[i] ^= hi;
          hi = (hi >>> 3 | hi << 5) & 0xff;
          hi ^= (chars[i] & 0xff);
        }
      }
      decodedStrings[hash] = (new String(chars)).intern();
    }
    return decodedStrings[hash];
  }
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  // Builds the encrypted string table read by decode() from two length-prefixed sources.
  static {
    String[] table = new String[9];
    int idx = 0;
    String src = "";

    int len = "".length();
    char k = '"';
    int at = -1;
    int charKey = 11;
    boolean secondSource = false;

    while (true) {
      at++;
      char[] string = src.substring(at, at + k).toCharArray();
      int i = 0;
      do {
        string[i] = (char) (string[i] ^ (charKey ^ (i % 7 == 0 ? 47 : i % 7 == 1 ? 88 : i % 7 == 2 ? 90 : i % 7 == 3 ? 18 : i % 7 == 4 ? 31 : i % 7 == 5 ? 51 : 89)));
        i++;
      } while (i < string.length);
      table[idx++] = new String(string).intern();
      at += k;
      if (at < len) {
        k = src.charAt(at);
        continue;
      }
      if (secondSource) {
        break;
      }
      src = "";
      len = "".length();
      k = '\u0006';
      at = -1;
      charKey = 12;
      secondSource = true;
    }

    encodedStrings = table;
    decodedStrings = new String[9];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    throw (T) t;
  }
}
