package com.intellij.ide.h.h.z;

import com.intellij.ide.h.W.qz;
import com.intellij.ide.dialogs.hF;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A panel with a list of selectable items next to a details panel.
 */
class i extends j<com.intellij.ide.h.h.h.m> implements hd {
  @NotNull
  private final com.intellij.ide.h.h.p v;

  @NotNull
  private final DefaultListModel<com.intellij.ide.h.r> q = new DefaultListModel<>();

  @NotNull
  private final S I;

  @NotNull
  private final JPanel X;

  @NotNull
  private final Disposable t;

  i(
      final @NotNull com.intellij.ide.h.h.h.m panelController,
      final @NotNull char keyHigh,
      final @NotNull hF state,
      final short keyMiddle,
      final @NotNull com.intellij.ide.h.h.p host,
      final int keyLow
  ) throws IllegalAccessException {
    final long lideRef = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    final long superKey = lideRef ^ 0x4b7e7b66b052L;
    final long panelKey = lideRef ^ 0x6fadf07f15aL;
    final long listKey = lideRef ^ 0x6845482b8e2fL;
    final long listSetupKey = lideRef ^ 0x401f060bae3bL;
    final long nameKey = lideRef ^ 0x4d1a94a83ca9L;
    final long scrollKey = lideRef ^ 0x11fd7f69a103L;
    final long subscribeKey = lideRef ^ 0x58c3497b9cb9L;
    final int subscribeHigh = (int) (subscribeKey >>> 48);
    final int subscribeMiddle = (int) (subscribeKey << 16 >>> 48);
    final int subscribeLow = (int) (subscribeKey << 32 >>> 32);
    if (panelController == null) {
      d(0);
    }
    if (state == null) {
      d(1);
    }
    if (host == null) {
      d(2);
    }
    super((com.intellij.ide.dialogs.X) qz.c(-3109630738532336327L, lideRef).get(null), panelController, superKey);
    try {
      final Object[] panelArgs = qz.a(panelKey);
      final Method panelMethod = qz.d(-3156381526857433321L, lideRef);
      final JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.X = createdPanel;
      this.t = Disposer.newDisposable();
      this.v = host;

      this.I = new S(
          (DefaultListModel) qz.c(-3080645032244606240L, lideRef).get(this),
          listKey,
          state
      );
      final Object[] setupArgs = qz.a(listSetupKey, qz.c(-3080741936782851567L, lideRef).get(this));
      final Method setupMethod = qz.d(-3156900280596485955L, lideRef);
      try {
        setupMethod.invoke(null, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((S) qz.c(-3080741936782851567L, lideRef).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((S) qz.c(-3080741936782851567L, lideRef).get(this)).setExpandableItemsEnabled(true);

      final AccessibleContext accessibleContext = ((S) qz.c(-3080741936782851567L, lideRef).get(this)).getAccessibleContext();
      final Object[] nameArgs = qz.a(
          c(-1786484100 + -(char) -24765, -1786484100 + -(char) -5621, (int) lideRef),
          nameKey,
          new Object[0]
      );
      final Method nameMethod = qz.d(-2924523299910827969L, lideRef);
      final String accessibleName;
      try {
        accessibleName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      final Object[] scrollArgs = qz.a(qz.c(-3080741936782851567L, lideRef).get(this), scrollKey);
      final Method scrollMethod = qz.d(-3050320648081650712L, lideRef);
      final JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) scrollMethod.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      scrollPane.setBorder(JBUI.Borders.compound(
          JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
          JBUI.Borders.emptyTop(4)
      ));
      ((JPanel) (qz.c(-3080908069424773949L, lideRef).get(this))).setBorder(JBUI.Borders.compound(
          JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
          JBUI.Borders.emptyRight(20)
      ));

      final GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);

      final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      final GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.
          addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).
          addComponent(((JPanel) (qz.c(-3080908069424773949L, lideRef).get(this))));
      vertical.
          addComponent(scrollPane).
          addComponent((JPanel) (qz.c(-3080908069424773949L, lideRef).get(this)));

      ((S) (qz.c(-3080741936782851567L, lideRef).get(this))).getSelectionModel().addListSelectionListener(
          event ->
          {
            try {
              final long listenerKey = 5351487842709L;
              final Object[] selectionArgs = qz.a(
                  qz.c(3075468332361914215L, listenerKey).get(null),
                  (com.intellij.ide.h.r) ((S) (qz.c(3045911209932176747L, listenerKey).get(this))).getSelectedValue(),
                  listenerKey ^ 0x2db05a6a80e4L
              );
              final Method selectionMethod = qz.d(3114503438474845133L, listenerKey);
              try {
                selectionMethod.invoke(panelController, selectionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }
      );

      // Refills the list when the controller publishes new items.
      final Object[] itemsArgs = qz.a(
          (char) subscribeHigh,
          (short) subscribeMiddle,
          qz.c(-3038640223823053645L, lideRef).get(null),
          subscribeLow,
          (Consumer<List>) (items ->
          {
            try {
              final long itemsKey = 76587734538466L;
              final long updateKey = itemsKey ^ 0x8ab0d01df2eL;
              final String[] flowFlags = U.h();
              List itemList = items;
              if (flowFlags == null && items == null) {
                final Object[] fallbackArgs = qz.d();
                final Method fallbackMethod = qz.d(1833137398966789040L, itemsKey);
                try {
                  itemList = (List) fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              final Object[] updateArgs = qz.a(itemList, updateKey);
              final Method updateMethod = qz.d(1959929836265566112L, itemsKey);
              try {
                updateMethod.invoke(this, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          })
      );
      final Method itemsSubscription = qz.d(-3151606665618747786L, lideRef);
      try {
        itemsSubscription.invoke(panelController, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Follows the item selected by the controller.
      final Object[] itemArgs = qz.a(
          (char) subscribeHigh,
          (short) subscribeMiddle,
          qz.c(-3038799745994790883L, lideRef).get(null),
          subscribeLow,
          (Consumer<com.intellij.ide.h.r>) (item ->
          {
            try {
              final long itemKey = 87905871386815L;
              final long selectKey = itemKey ^ 0x1e457f04f733L;
              final Object[] selectArgs = qz.a(
                  (char) (int) (selectKey >>> 48),
                  (short) (int) (selectKey << 16 >>> 48),
                  item,
                  (int) (selectKey << 32 >>> 32)
              );
              final Method selectMethod = qz.d(-2635181425339215918L, itemKey);
              try {
                selectMethod.invoke(this, selectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          })
      );
      final Method itemSubscription = qz.d(-3151606665618747786L, lideRef);
      try {
        itemSubscription.invoke(panelController, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Rebuilds the details panel when the controller publishes a new handler.
      final Object[] handlerArgs = qz.a(
          (char) subscribeHigh,
          (short) subscribeMiddle,
          qz.c(-3038728347901745550L, lideRef).get(null),
          subscribeLow,
          (Consumer<com.intellij.ide.actionlaunch.Q>) (handler ->
          {
            try {
              final long handlerKey = 41542222718322L;
              final long rebuildKey = handlerKey ^ 0x105e35802693L;
              final Object[] rebuildArgs = qz.a(
                  (char) (int) (rebuildKey >>> 48),
                  (short) (int) (rebuildKey << 16 >>> 48),
                  (int) (rebuildKey << 32 >>> 32),
                  handler
              );
              final Method rebuildMethod = qz.d(-6440058236498306172L, handlerKey);
              try {
                rebuildMethod.invoke(this, rebuildArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          })
      );
      final Method handlerSubscription = qz.d(-3151606665618747786L, lideRef);
      try {
        handlerSubscription.invoke(panelController, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  void W(
      final char keyHigh,
      final short keyMiddle,
      final int keyLow
  ) {
    // Nothing to do here.
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose(((Disposable) (qz.c(3624162671820473631L, 97097620074906L).get(this))));
      super.removeNotify();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Forwards the call to the controller.
   */
  @Override
  public void h_5(final long lideRef) {
    try {
      final long refreshKey = lideRef ^ 0x3330546a2d08L;
      final com.intellij.ide.h.h.h.m controller =
          (com.intellij.ide.h.h.h.m) (qz.c(-5018812944833285983L, lideRef).get(this));
      final Object[] refreshArgs = qz.a(refreshKey);
      final Method refreshMethod = qz.d(-4948058273193985581L, lideRef);
      try {
        refreshMethod.invoke(controller, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void z(
      final @NotNull List items,
      final long lideRef
  ) {
    try {
      final long selectionKey = lideRef ^ 0x674f347802a6L;
      final long resetKey = lideRef ^ 0x31a908d3fcecL;
      final String[] flowFlags = U.h();
      final Object previous;
      if (flowFlags != null) {
        previous = items;
      } else {
        if (items == null) {
          final Object[] nullArgs = qz.a(3);
          final Method reportNull = qz.d(-4315301484396831995L, lideRef);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        final com.intellij.ide.h.h.h.m controller =
            (com.intellij.ide.h.h.h.m) (qz.c(-4246736181084090392L, lideRef).get(this));
        final Object[] selectionArgs = qz.a(selectionKey, qz.c(-4253918170423035586L, lideRef).get(null));
        final Method selectionMethod = qz.d(-4222811100994920053L, lideRef);
        try {
          previous = selectionMethod.invoke(controller, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final com.intellij.ide.h.r selected = (com.intellij.ide.h.r) previous;

      ((DefaultListModel) (qz.c(-4315484289714545725L, lideRef).get(this))).
          clear();
      ((DefaultListModel) (qz.c(-4315484289714545725L, lideRef).get(this))).
          addAll(items);

      final Object itemList = qz.c(-4315563577368063182L, lideRef).get(this);
      final Object[] resetArgs = qz.a(resetKey);
      final Method resetMethod = qz.d(-4315414256542620294L, lideRef);
      try {
        resetMethod.invoke(itemList, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final boolean hasSelected;
      if (lideRef < 0L) {
        hasSelected = (Boolean) (Object) selected;
      } else {
        Boolean listState = null;
        if (selected != null) {
          final Object[] containsArgs = qz.a(selected);
          final Method containsMethod = qz.d(-4173327653078804743L, lideRef);
          final boolean contained;
          try {
            contained = (Boolean) containsMethod.invoke(items, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flowFlags != null || lideRef <= 0L) {
            listState = contained;
          } else if (contained) {
            ((S) (qz.c(-4315563577368063182L, lideRef).get(this))).setSelectedValue(selected, true);
            return;
          }
        }
        if (listState == null) {
          final Object[] stateArgs = qz.d();
          final Method stateMethod = qz.d(-4149837531626790395L, lideRef);
          try {
            listState = (Boolean) stateMethod.invoke(items, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        hasSelected = listState;
      }
      if (!hasSelected) {
        ((S) (qz.c(-4315563577368063182L, lideRef).get(this))).
            setSelectedIndex(0);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void z(final @Nullable char keyHigh, final short keyMiddle, final @Nullable com.intellij.ide.h.r selected, final int keyLow) {
    try {
      final long lideRef = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16
          | (long) keyLow << 32 >>> 32;

      if (selected != null) {
        ((S) (qz.c(3196453407008439154L, lideRef).get(this))).
            setSelectedValue(selected, true);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void z(final @Nullable char keyHigh, final short keyMiddle, final int keyLow, final @Nullable com.intellij.ide.actionlaunch.Q handler) {
    try {
      final long lideRef = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16
          | (long) keyLow << 32 >>> 32;
      final long componentKey = lideRef ^ 0x7b0840bc0e14L;

      ((JPanel) (qz.c(-9209831857088949811L, lideRef).get(this))).removeAll();

      final GroupLayout layout = new GroupLayout((JPanel) (qz.c(-9209831857088949811L, lideRef).
          get(this)));
      ((JPanel) (qz.c(-9209831857088949811L, lideRef).get(this))).setLayout(layout);

      final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      final String[] flowFlags = U.h();
      layout.setVerticalGroup(vertical);

      horizontal.addGap(JBUI.scale(20));
      vertical.addGap(JBUI.scale(20));

      if (flowFlags != null) {
        return;
      }
      if (handler != null) {
        final Object[] componentArgs = qz.a(
            handler,
            componentKey,
            qz.c(-9209005333079619706L, lideRef).get(this),
            qz.c(-9209595814834489500L, lideRef).get(this)
        );
        final Method componentMethod = qz.d(-9170267000827199436L, lideRef);
        final U component;
        try {
          component = (U) componentMethod.invoke(null, componentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        horizontal.addComponent(component);
        vertical.addComponent(component);
      }

      vertical.addGap(JBUI.scale(8));
      ((JPanel) (qz.c(-9209831857088949811L, lideRef).get(this))).revalidate();
      ((JPanel) (qz.c(-9209831857088949811L, lideRef).get(this))).repaint();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void d(
      final int argument
  ) {
    final String message;

    {
      final long key = 26753223550838L;
      final String[] flowFlags = U.h();
      final String fMessage = c(
          -127793250 - -(char) -3325, 127793250 - (char) -12732, (int) key
      );
      final Object[] arguments = new Object[3];
      if (flowFlags == null) {
        switch (argument) {
          case 1:
            arguments[0] = c(
                -127793250 - -(char) -3323, 127793250 - (char) -13486, (int) key
            );
            break;
          case 2:
            arguments[0] = c(
                -127793250 - -(char) -3322, -127793250 - -(char) -31979, (int) key
            );
            break;
          case 3:
            arguments[0] = c(
                -127793250 - -(char) -3321, 127793250 - (char) -21419, (int) key
            );
            break;
          default:
            arguments[0] = c(
                -127793250 - -(char) -3324, -127793250 - -(char) -16591, (int) key
            );
            break;
        }
      }

      arguments[1] = c(
          -127793250 - -(char) -3320, -127793250 - -(char) -22477, (int) key
      );
      if (flowFlags == null) {
        switch (argument) {
          case 3:
            arguments[2] = c(
                -127793250 - -(char) -3318, -127793250 - -(char) -11166, (int) key
            );
            break;
          default:
            arguments[2] = c(
                -127793250 - -(char) -3319, 127793250 - (char) -4010, (int) key
            );
            break;
        }
      }

      message = String.format(
          fMessage,
          arguments
      );
    }
    throw new IllegalArgumentException(message);
  }

  private static String c(final int test, final int old, final int encoded) {
    final int position = (test ^ encoded ^ 0x1DD6) & 0xffff;
    if (i[position] == null) {
      final char[] chars = g[position].toCharArray();
      final int shift = switch (chars[0] & 255) {
        case 0 -> 210;
        case 1 -> 31;
        case 2 -> 86;
        case 3 -> 61;
        case 4 -> 70;
        case 5 -> 34;
        case 6 -> 199;
        case 7 -> 133;
        case 8 -> 238;
        case 9 -> 180;
        case 10 -> 201;
        case 11 -> 12;
        case 12 -> 96;
        case 13 -> 143;
        case 14 -> 187;
        case 15 -> 119;
        case 16 -> 95;
        case 17 -> 26;
        case 18 -> 20;
        case 19 -> 160;
        case 20 -> 168;
        case 21 -> 134;
        case 22 -> 64;
        case 23 -> 103;
        case 24 -> 153;
        case 25 -> 178;
        case 26 -> 172;
        case 27 -> 89;
        case 28 -> 128;
        case 29 -> 232;
        case 30 -> 25;
        case 31 -> 46;
        case 32 -> 80;
        case 33 -> 87;
        case 34 -> 142;
        case 35 -> 219;
        case 36 -> 33;
        case 37 -> 147;
        case 38 -> 207;
        case 39 -> 175;
        case 40 -> 221;
        case 41 -> 127;
        case 42 -> 228;
        case 43 -> 6;
        case 44 -> 91;
        case 45 -> 235;
        case 46 -> 112;
        case 47 -> 7;
        case 48 -> 2;
        case 49 -> 209;
        case 50 -> 60;
        case 51 -> 30;
        case 52 -> 56;
        case 53 -> 220;
        case 54 -> 0;
        case 55 -> 1;
        case 56 -> 244;
        case 57 -> 224;
        case 58 -> 111;
        case 59 -> 198;
        case 60 -> 122;
        case 61 -> 106;
        case 62 -> 179;
        case 63 -> 169;
        case 64 -> 186;
        case 65 -> 148;
        case 66 -> 24;
        case 67 -> 84;
        case 68 -> 243;
        case 69 -> 126;
        case 70 -> 27;
        case 71 -> 152;
        case 72 -> 36;
        case 73 -> 53;
        case 74 -> 157;
        case 75 -> 165;
        case 76 -> 130;
        case 77 -> 218;
        case 78 -> 8;
        case 79 -> 48;
        case 80 -> 124;
        case 81 -> 167;
        case 82 -> 162;
        case 83 -> 166;
        case 84 -> 141;
        case 85 -> 40;
        case 86 -> 62;
        case 87 -> 73;
        case 88 -> 170;
        case 89 -> 22;
        case 90 -> 5;
        case 91 -> 191;
        case 92 -> 185;
        case 93 -> 18;
        case 94 -> 159;
        case 95 -> 29;
        case 96 -> 161;
        case 97 -> 120;
        case 98 -> 19;
        case 99 -> 176;
        case 100 -> 227;
        case 101 -> 3;
        case 102 -> 68;
        case 103 -> 15;
        case 104 -> 100;
        case 105 -> 44;
        case 106 -> 140;
        case 107 -> 65;
        case 108 -> 93;
        case 109 -> 108;
        case 110 -> 17;
        case 111 -> 149;
        case 112 -> 231;
        case 113 -> 247;
        case 114 -> 4;
        case 115 -> 182;
        case 116 -> 138;
        case 117 -> 137;
        case 118 -> 205;
        case 119 -> 173;
        case 120 -> 117;
        case 121 -> 202;
        case 122 -> 78;
        case 123 -> 216;
        case 124 -> 136;
        case 125 -> 196;
        case 126 -> 113;
        case 127 -> 102;
        case 128 -> 211;
        case 129 -> 9;
        case 130 -> 154;
        case 131 -> 236;
        case 132 -> 254;
        case 133 -> 240;
        case 134 -> 150;
        case 135 -> 132;
        case 136 -> 156;
        case 137 -> 58;
        case 138 -> 163;
        case 139 -> 129;
        case 140 -> 158;
        case 141 -> 222;
        case 142 -> 116;
        case 143 -> 146;
        case 144 -> 213;
        case 145 -> 45;
        case 146 -> 194;
        case 147 -> 13;
        case 148 -> 183;
        case 149 -> 114;
        case 150 -> 83;
        case 151 -> 115;
        case 152 -> 192;
        case 153 -> 75;
        case 154 -> 251;
        case 155 -> 49;
        case 156 -> 79;
        case 157 -> 197;
        case 158 -> 57;
        case 159 -> 81;
        case 160 -> 97;
        case 161 -> 193;
        case 162 -> 107;
        case 163 -> 110;
        case 164 -> 123;
        case 165 -> 214;
        case 166 -> 177;
        case 167 -> 252;
        case 168 -> 67;
        case 169 -> 250;
        case 170 -> 200;
        case 171 -> 249;
        case 172 -> 151;
        case 173 -> 255;
        case 174 -> 32;
        case 175 -> 92;
        case 176 -> 125;
        case 177 -> 109;
        case 178 -> 63;
        case 179 -> 16;
        case 180 -> 226;
        case 181 -> 37;
        case 182 -> 164;
        case 183 -> 203;
        case 184 -> 54;
        case 185 -> 184;
        case 186 -> 188;
        case 187 -> 50;
        case 188 -> 11;
        case 189 -> 69;
        case 190 -> 230;
        case 191 -> 94;
        case 192 -> 118;
        case 193 -> 241;
        case 194 -> 47;
        case 195 -> 190;
        case 196 -> 98;
        case 197 -> 239;
        case 198 -> 55;
        case 199 -> 14;
        case 200 -> 74;
        case 201 -> 208;
        case 202 -> 131;
        case 203 -> 28;
        case 204 -> 145;
        case 205 -> 144;
        case 206 -> 225;
        case 207 -> 72;
        case 208 -> 215;
        case 209 -> 10;
        case 210 -> 51;
        case 211 -> 242;
        case 212 -> 23;
        case 213 -> 76;
        case 214 -> 246;
        case 215 -> 59;
        case 216 -> 174;
        case 217 -> 41;
        case 218 -> 253;
        case 219 -> 189;
        case 220 -> 245;
        case 221 -> 39;
        case 222 -> 71;
        case 223 -> 104;
        case 224 -> 234;
        case 225 -> 248;
        case 226 -> 52;
        case 227 -> 43;
        case 228 -> 204;
        case 229 -> 229;
        case 230 -> 121;
        case 231 -> 155;
        case 232 -> 195;
        case 233 -> 206;
        case 234 -> 233;
        case 235 -> 38;
        case 236 -> 90;
        case 237 -> 35;
        case 238 -> 82;
        case 239 -> 223;
        case 240 -> 135;
        case 241 -> 21;
        case 242 -> 217;
        case 243 -> 237;
        case 244 -> 139;
        case 245 -> 105;
        case 246 -> 85;
        case 247 -> 212;
        case 248 -> 77;
        case 249 -> 181;
        case 250 -> 88;
        case 251 -> 42;
        case 252 -> 101;
        case 253 -> 171;
        case 254 -> 66;
        default -> 99;
      };
      final int code = old ^ encoded;
      int inp = (code & 0xff) - shift;
      if (inp < 0) {
        inp += 0x100;
      }
      int out = ((code & 0xffff) >>> 8) - shift;
      if (out < 0) {
        out += 0x100;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] ^= inp;
          inp = ((inp >>> 3 | inp << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] ^= out;
          out = ((out >>> 3 | out << 5) ^ chars[index]) & 0xff;
        }
      }
      i[position] = new String(chars).intern();
    }
    return i[position];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    final String[] s = new String[9];
    int count = 0;
    String x = "";
    int xlen = x.length();
    int nc = '"';
    int offset = -1;
    int xor = 41;
    boolean secondPart = false;
    // Each chunk is prefixed by its length; the first chunk length of each part is fixed.
    while (true) {
      offset++;
      final char[] chars = x.substring(offset, offset + nc).toCharArray();
      int n = 0;
      do {
        chars[n] = (char) (chars[n] ^ (xor ^ switch (n % 7) {
          case 0 -> 17;
          case 1 -> 53;
          case 2 -> 93;
          case 3 -> 86;
          case 4 -> 34;
          case 5 -> 36;
          default -> 26;
        }));
        n++;
      } while (n < chars.length);
      s[count++] = new String(chars).intern();
      offset += nc;
      if (offset < xlen) {
        nc = x.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      x = "";
      xlen = x.length();
      nc = '\u0006';
      offset = -1;
      xor = 14;
      secondPart = true;
    }
    g = s;
    i = new String[9];
  }

  private static final String[] g;
  private static final String[] i;
}
