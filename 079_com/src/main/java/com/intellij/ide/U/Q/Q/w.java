package com.intellij.ide.U.Q.Q;

import com.intellij.ide.U.Q.U.UO;
import com.intellij.ide.U.Q.UF;
import com.intellij.ide.U.b.aq;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class w extends u<com.intellij.ide.U.Q.U.n> implements U {
  private final @NotNull com.intellij.ide.U.Q.J c;
  private final @NotNull DefaultListModel<com.intellij.ide.U.C> C = new DefaultListModel<com.intellij.ide.U.C>();
  private final @NotNull E G;

  private final @NotNull JPanel M;
  private final @NotNull Disposable X;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  w(@NotNull com.intellij.ide.U.Q.U.n host,
    @NotNull UF confirmCallback,
    @NotNull com.intellij.ide.U.Q.J presenter,
    long arg) throws IllegalAccessException {
    super((com.intellij.ide.U.Q.q) aq.c(-7094781201010362531L, arg).get(null), arg ^ 0x1fa4201dce57L, host);
    if (host == null) Z(0);
    if (confirmCallback == null) {
      Z(1);
    }
    if (presenter == null) {
      Z(2);
    }
    long panelKey = arg ^ 0x57b8a7cfc3b2L;
    long listKey = arg ^ 0x109f929b2d71L;
    long installKey = arg ^ 0x5b198a8982a4L;
    long nameKey = arg ^ 0x1b3756027455L;
    long scrollKey = arg ^ 0x364dcb2f9efbL;
    long scrollHigh = scrollKey >>> 16;
    int scrollLow = (int) (((long) ((short) scrollKey)) & 65535);
    long listenerKey = arg ^ 0x6422067a0447L;
    try {
      Object[] panelArgs = aq.a(panelKey);
      Method panelFactory = aq.d(-7103201760542330794L, arg);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.M = panel;
      this.X = Disposer.newDisposable();
      this.c = presenter;
      this.G = new E((DefaultListModel) aq.c(-7203516406426302082L, arg).get(this), listKey, confirmCallback);
      Object[] installArgs = aq.a(installKey, aq.c(-7203612392964712035L, arg).get(this));
      Method installer = aq.d(-7106022673394554040L, arg);
      try {
        installer.invoke(null, installArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((E) aq.c(-7203612392964712035L, arg).get(this)).setSelectionMode(0);
      ((E) aq.c(-7203612392964712035L, arg).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext ctx = ((E) aq.c(-7203612392964712035L, arg).get(this)).getAccessibleContext();
      String str = decode(-622320360 + -(char) -15864, 622320360 + (char) -1303, (int) arg);
      Object[] nameArgs = aq.a(str, nameKey, new Object[0]);
      Method nameLookup = aq.d(-7006092049943099286L, arg);
      String accessibleName;
      try {
        accessibleName = (String) nameLookup.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ctx.setAccessibleName(accessibleName);
      Object[] scrollArgs = aq.a(aq.c(-7203612392964712035L, arg).get(this), scrollHigh, (short) scrollLow);
      Method scrollFactory = aq.d(-7155066999613762806L, arg);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) scrollFactory.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(31);
      scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
      JPanel jPanel = (JPanel) aq.c(-7203822786502389358L, arg).get(this);
      jPanel.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
      GroupLayout groupLayout = new GroupLayout(this);
      setLayout(groupLayout);
      GroupLayout.SequentialGroup createSequentialGroup = groupLayout.createSequentialGroup();
      GroupLayout.ParallelGroup createParallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      groupLayout.setHorizontalGroup(createSequentialGroup);
      groupLayout.setVerticalGroup(createParallelGroup);
      createSequentialGroup.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) aq.c(-7203822786502389358L, arg).get(this));
      createParallelGroup.addComponent(scrollPane).addComponent((JPanel) aq.c(-7203822786502389358L, arg).get(this));
      ((E) aq.c(-7203612392964712035L, arg).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          long lambdaKey = 40948406671977L;
          Object[] selectionArgs = aq.a(aq.c(-2774419146187577799L, lambdaKey).get(null), lambdaKey ^ 0x5ea69a376686L,
              (com.intellij.ide.U.C) ((E) aq.c(-2754536847708267425L, lambdaKey).get(this)).getSelectedValue());
          Method notifier = aq.d(-2810537102944675398L, lambdaKey);
          try {
            notifier.invoke(host, selectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object itemsChannel = aq.c(-7152399067624997061L, arg).get(null);
      Object[] itemsArgs = aq.a(itemsChannel, listenerKey, (Consumer<List>) items -> {
        try {
          long lambdaKey = 19991125766926L;
          long itemsKey = lambdaKey ^ 0xf9614f4d66cL;
          com.intellij.ide.U.d[] checks = h.U();
          List current;
          if (checks == null || items != null) {
            current = items;
          } else {
            Object[] fallbackArgs = aq.d();
            Method fallback = aq.d(3636002750134035920L, lambdaKey);
            try {
              current = (List) fallback.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] setArgs = aq.a(itemsKey, current);
          Method setter = aq.d(3504901543565287435L, lambdaKey);
          try {
            setter.invoke(this, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method itemsRegistration = aq.d(-7116467703265294196L, arg);
      try {
        itemsRegistration.invoke(host, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object selectionChannel = aq.c(-7152556676400208901L, arg).get(null);
      Object[] selectionArgs = aq.a(selectionChannel, listenerKey, (Consumer<com.intellij.ide.U.C>) context -> {
        try {
          long lambdaKey = 675907652497L;
          Object[] contextArgs = aq.a(lambdaKey ^ 0x37ecfa1d1ab0L, context);
          Method selector = aq.d(5205617942921251565L, lambdaKey);
          try {
            selector.invoke(this, contextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method selectionRegistration = aq.d(-7116467703265294196L, arg);
      try {
        selectionRegistration.invoke(host, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object bannerChannel = aq.c(-7152466033774713861L, arg).get(null);
      Object[] bannerArgs = aq.a(bannerChannel, listenerKey, (Consumer<UO>) data -> {
        try {
          long lambdaKey = 102878444076121L;
          Object[] dataArgs = aq.a(data, lambdaKey ^ 0x3297139dd5a5L);
          Method rebuilder = aq.d(4609353926487374958L, lambdaKey);
          try {
            rebuilder.invoke(this, dataArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method bannerRegistration = aq.d(-7116467703265294196L, arg);
      try {
        bannerRegistration.invoke(host, bannerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  void Q(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      long arg = 13190524539769L;
      Object disposable = aq.c(-8009823807725380272L, arg).get(this);
      Disposer.dispose((Disposable) disposable);
      super.removeNotify();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void U_3(long high, short low) {
    try {
      long key = high << 16 | (((long) low) & 65535);
      long actionKey = key ^ 0x57e8ac1be6beL;
      com.intellij.ide.U.Q.U.n host = (com.intellij.ide.U.Q.U.n) aq.c(-8825208626076541785L, key).get(this);
      Object[] actionArgs = aq.a(actionKey);
      Method action = aq.d(-8868057493489687745L, key);
      try {
        action.invoke(host, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void U(@NotNull long key, @NotNull List items) {
    try {
      long selectedKey = key ^ 0x240f62e11e1aL;
      long updateKey = key ^ 0x6e6dc26a7a09L;
      com.intellij.ide.U.d[] checks = h.U();
      Object o = items;
      if (checks != null) {
        if (o == null) {
          // reports the missing argument
          Object[] reportArgs = aq.a(3);
          Method reporter = aq.d(-1815220705537156686L, key);
          try {
            reporter.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        com.intellij.ide.U.Q.U.n host = (com.intellij.ide.U.Q.U.n) aq.c(-1755059356228977019L, key).get(this);
        Object[] selectedArgs = aq.a(selectedKey, aq.c(-1840722124460893902L, key).get(null));
        Method selectedGetter = aq.d(-1733343853169542032L, key);
        try {
          o = selectedGetter.invoke(host, selectedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.U.C assetContext = (com.intellij.ide.U.C) o;
      ((DefaultListModel) aq.c(-1815367788875975753L, key).get(this)).clear();
      ((DefaultListModel) aq.c(-1815367788875975753L, key).get(this)).addAll(items);
      Object listComponent = aq.c(-1815280699483888812L, key).get(this);
      Object[] updateArgs = aq.a(updateKey);
      Method updater = aq.d(-1815129030564288912L, key);
      try {
        updater.invoke(listComponent, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = assetContext;
      boolean skipFirst;
      if (key < 0L) {
        skipFirst = (Boolean) result;
      } else {
        boolean fallback = assetContext == null;
        skipFirst = false;
        if (!fallback) {
          Object[] containsArgs = aq.a(assetContext);
          Method containsCheck = aq.d(-1972258537308291694L, key);
          try {
            skipFirst = (Boolean) containsCheck.invoke(items, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (checks != null) {
            if (skipFirst) {
              ((E) aq.c(-1815280699483888812L, key).get(this)).setSelectedValue(assetContext, true);
              return;
            }
            fallback = true;
          }
        }
        if (fallback) {
          Object[] fallbackArgs = aq.d();
          Method fallbackCheck = aq.d(-1950237076146604559L, key);
          try {
            result = fallbackCheck.invoke(items, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          skipFirst = (Boolean) result;
        }
      }
      if (!skipFirst) {
        ((E) aq.c(-1815280699483888812L, key).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void Q(@Nullable long key, @Nullable com.intellij.ide.U.C assetContext) {
    try {
      Object target = assetContext;
      if (key >= 0L) {
        if (target == null) {
          return;
        }
        target = aq.c(5948684578956072727L, key).get(this);
      }
      ((E) target).setSelectedValue(assetContext, true);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void U(@Nullable UO banner, long key) {
    try {
      long bannerKey = key ^ 0x56b5c4eed45aL;
      long bannerHigh = bannerKey >>> 16;
      int bannerLow = (int) (((long) ((short) bannerKey)) & 65535);
      ((JPanel) aq.c(-1562220709488269371L, key).get(this)).removeAll();
      com.intellij.ide.U.d[] checks = h.U();
      GroupLayout groupLayout = new GroupLayout((JPanel) aq.c(-1562220709488269371L, key).get(this));
      ((JPanel) aq.c(-1562220709488269371L, key).get(this)).setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      horizontalGroup.addGap(JBUI.scale(20));
      verticalGroup.addGap(JBUI.scale(20));
      if (checks == null) {
        return;
      }
      Object target = banner;
      if (key >= 0L) {
        if (target != null) {
          Object[] viewArgs = aq.a(banner, bannerHigh, aq.c(-1561939512302343548L, key).get(this), (short) bannerLow,
              aq.c(-1562178053972908075L, key).get(this));
          Method viewFactory = aq.d(-1529858738366498409L, key);
          h view;
          try {
            view = (h) viewFactory.invoke(null, viewArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontalGroup.addComponent(view);
          verticalGroup.addComponent(view);
        }
        verticalGroup.addGap(JBUI.scale(8));
        ((JPanel) aq.c(-1562220709488269371L, key).get(this)).revalidate();
        target = aq.c(-1562220709488269371L, key).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds the message for a missing argument and throws it.
  private static void Z(int i) {
    long j = 59304260186972L;
    com.intellij.ide.U.d[] checks = h.U();
    String format = decode(648272220 - (char) -30346, 648272220 - (char) -13438, (int) j);
    Object[] args = new Object[3];
    if (checks != null) {
      switch (i) {
        case 1:
          args[0] = decode(648272220 - (char) -30344, 648272220 - (char) -25763, (int) j);
          break;
        case 2:
          args[0] = decode(648272220 - (char) -30343, 648272220 - (char) -23566, (int) j);
          break;
        case 3:
          args[0] = decode(648272220 - (char) -30342, -648272220 - -(char) -17928, (int) j);
          break;
        default:
          args[0] = decode(648272220 - (char) -30345, 648272220 - 31550, (int) j);
          break;
      }
    }
    args[1] = decode(648272220 - (char) -30341, 648272220 - 26758, (int) j);
    if (checks != null) {
      if (i == 3) {
        args[2] = decode(648272220 - (char) -30355, 648272220 - (char) -28257, (int) j);
      } else {
        args[2] = decode(648272220 - (char) -30340, -648272220 - -(char) -22422, (int) j);
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int id, int key, int salt) {
    int slot = (id ^ salt ^ 0xfffffcbb) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] encTab = encodedStrings[slot].toCharArray();
      int tableValue;
      tableValue = encTab[0] & 255;
      switch (tableValue) {
        case 0:
          tableValue = 86;
          break;
        case 1:
          tableValue = 44;
          break;
        case 2:
          tableValue = 220;
          break;
        case 3:
          tableValue = 38;
          break;
        case 4:
          tableValue = 90;
          break;
        case 5:
          tableValue = 53;
          break;
        case 6:
          tableValue = 248;
          break;
        case 7:
          tableValue = 93;
          break;
        case 8:
          tableValue = 241;
          break;
        case 9:
          tableValue = 177;
          break;
        case 10:
          tableValue = 209;
          break;
        case 11:
          tableValue = 97;
          break;
        case 12:
          tableValue = 227;
          break;
        case 13:
          tableValue = 102;
          break;
        case 14:
          tableValue = 243;
          break;
        case 15:
          tableValue = 172;
          break;
        case 16:
          tableValue = 235;
          break;
        case 17:
          tableValue = 159;
          break;
        case 18:
          tableValue = 1;
          break;
        case 19:
          tableValue = 10;
          break;
        case 20:
          tableValue = 66;
          break;
        case 21:
          tableValue = 230;
          break;
        case 22:
          tableValue = 94;
          break;
        case 23:
          tableValue = 37;
          break;
        case 24:
          tableValue = 118;
          break;
        case 25:
          tableValue = 226;
          break;
        case 26:
          tableValue = 119;
          break;
        case 27:
          tableValue = 60;
          break;
        case 28:
          tableValue = 139;
          break;
        case 29:
          tableValue = 114;
          break;
        case 30:
          tableValue = 133;
          break;
        case 31:
          tableValue = 18;
          break;
        case 32:
          tableValue = 128;
          break;
        case 33:
          tableValue = 131;
          break;
        case 34:
          tableValue = 138;
          break;
        case 35:
          tableValue = 88;
          break;
        case 36:
          tableValue = 174;
          break;
        case 37:
          tableValue = 144;
          break;
        case 38:
          tableValue = 214;
          break;
        case 39:
          tableValue = 31;
          break;
        case 40:
          tableValue = 232;
          break;
        case 41:
          tableValue = 148;
          break;
        case 42:
          tableValue = 62;
          break;
        case 43:
          tableValue = 239;
          break;
        case 44:
          tableValue = 231;
          break;
        case 45:
          tableValue = 146;
          break;
        case 46:
          tableValue = 34;
          break;
        case 47:
          tableValue = 162;
          break;
        case 48:
          tableValue = 24;
          break;
        case 49:
          tableValue = 21;
          break;
        case 50:
          tableValue = 14;
          break;
        case 51:
          tableValue = 74;
          break;
        case 52:
          tableValue = 210;
          break;
        case 53:
          tableValue = 140;
          break;
        case 54:
          tableValue = 157;
          break;
        case 55:
          tableValue = 80;
          break;
        case 56:
          tableValue = 185;
          break;
        case 57:
          tableValue = 180;
          break;
        case 58:
          tableValue = 236;
          break;
        case 59:
          tableValue = 77;
          break;
        case 60:
          tableValue = 179;
          break;
        case 61:
          tableValue = 240;
          break;
        case 62:
          tableValue = 213;
          break;
        case 63:
          tableValue = 125;
          break;
        case 64:
          tableValue = 122;
          break;
        case 65:
          tableValue = 194;
          break;
        case 66:
          tableValue = 49;
          break;
        case 67:
          tableValue = 155;
          break;
        case 68:
          tableValue = 71;
          break;
        case 69:
          tableValue = 13;
          break;
        case 70:
          tableValue = 23;
          break;
        case 71:
          tableValue = 79;
          break;
        case 72:
          tableValue = 126;
          break;
        case 73:
          tableValue = 96;
          break;
        case 74:
          tableValue = 55;
          break;
        case 75:
          tableValue = 65;
          break;
        case 76:
          tableValue = 107;
          break;
        case 77:
          tableValue = 169;
          break;
        case 78:
          tableValue = 48;
          break;
        case 79:
          tableValue = 36;
          break;
        case 80:
          tableValue = 130;
          break;
        case 81:
          tableValue = 238;
          break;
        case 82:
          tableValue = 3;
          break;
        case 83:
          tableValue = 30;
          break;
        case 84:
          tableValue = 192;
          break;
        case 85:
          tableValue = 224;
          break;
        case 86:
          tableValue = 2;
          break;
        case 87:
          tableValue = 108;
          break;
        case 88:
          tableValue = 141;
          break;
        case 89:
          tableValue = 153;
          break;
        case 90:
          tableValue = 106;
          break;
        case 91:
          tableValue = 195;
          break;
        case 92:
          tableValue = 223;
          break;
        case 93:
          tableValue = 109;
          break;
        case 94:
          tableValue = 244;
          break;
        case 95:
          tableValue = 167;
          break;
        case 96:
          tableValue = 98;
          break;
        case 97:
          tableValue = 25;
          break;
        case 98:
          tableValue = 59;
          break;
        case 99:
          tableValue = 89;
          break;
        case 100:
          tableValue = 161;
          break;
        case 101:
          tableValue = 82;
          break;
        case 102:
          tableValue = 246;
          break;
        case 103:
          tableValue = 191;
          break;
        case 104:
          tableValue = 217;
          break;
        case 105:
          tableValue = 28;
          break;
        case 106:
          tableValue = 120;
          break;
        case 107:
          tableValue = 154;
          break;
        case 108:
          tableValue = 250;
          break;
        case 109:
          tableValue = 229;
          break;
        case 110:
          tableValue = 81;
          break;
        case 111:
          tableValue = 61;
          break;
        case 112:
          tableValue = 149;
          break;
        case 113:
          tableValue = 64;
          break;
        case 114:
          tableValue = 83;
          break;
        case 115:
          tableValue = 124;
          break;
        case 116:
          tableValue = 76;
          break;
        case 117:
          tableValue = 178;
          break;
        case 118:
          tableValue = 91;
          break;
        case 119:
          tableValue = 70;
          break;
        case 120:
          tableValue = 35;
          break;
        case 121:
          tableValue = 183;
          break;
        case 122:
          tableValue = 189;
          break;
        case 123:
          tableValue = 100;
          break;
        case 124:
          tableValue = 225;
          break;
        case 125:
          tableValue = 247;
          break;
        case 126:
          tableValue = 54;
          break;
        case 127:
          tableValue = 201;
          break;
        case 128:
          tableValue = 142;
          break;
        case 129:
          tableValue = 78;
          break;
        case 130:
          tableValue = 134;
          break;
        case 131:
          tableValue = 222;
          break;
        case 132:
          tableValue = 204;
          break;
        case 133:
          tableValue = 170;
          break;
        case 134:
          tableValue = 163;
          break;
        case 135:
          tableValue = 52;
          break;
        case 136:
          tableValue = 92;
          break;
        case 137:
          tableValue = 111;
          break;
        case 138:
          tableValue = 58;
          break;
        case 139:
          tableValue = 26;
          break;
        case 140:
          tableValue = 173;
          break;
        case 141:
          tableValue = 115;
          break;
        case 142:
          tableValue = 32;
          break;
        case 143:
          tableValue = 40;
          break;
        case 144:
          tableValue = 29;
          break;
        case 145:
          tableValue = 212;
          break;
        case 146:
          tableValue = 150;
          break;
        case 147:
          tableValue = 117;
          break;
        case 148:
          tableValue = 158;
          break;
        case 149:
          tableValue = 143;
          break;
        case 150:
          tableValue = 22;
          break;
        case 151:
          tableValue = 251;
          break;
        case 152:
          tableValue = 199;
          break;
        case 153:
          tableValue = 11;
          break;
        case 154:
          tableValue = 164;
          break;
        case 155:
          tableValue = 121;
          break;
        case 156:
          tableValue = 8;
          break;
        case 157:
          tableValue = 105;
          break;
        case 158:
          tableValue = 242;
          break;
        case 159:
          tableValue = 136;
          break;
        case 160:
          tableValue = 252;
          break;
        case 161:
          tableValue = 0;
          break;
        case 162:
          tableValue = 17;
          break;
        case 163:
          tableValue = 75;
          break;
        case 164:
          tableValue = 7;
          break;
        case 165:
          tableValue = 15;
          break;
        case 166:
          tableValue = 127;
          break;
        case 167:
          tableValue = 188;
          break;
        case 168:
          tableValue = 5;
          break;
        case 169:
          tableValue = 197;
          break;
        case 170:
          tableValue = 211;
          break;
        case 171:
          tableValue = 187;
          break;
        case 172:
          tableValue = 12;
          break;
        case 173:
          tableValue = 175;
          break;
        case 174:
          tableValue = 19;
          break;
        case 175:
          tableValue = 50;
          break;
        case 176:
          tableValue = 16;
          break;
        case 177:
          tableValue = 160;
          break;
        case 178:
          tableValue = 249;
          break;
        case 179:
          tableValue = 56;
          break;
        case 180:
          tableValue = 203;
          break;
        case 181:
          tableValue = 147;
          break;
        case 182:
          tableValue = 4;
          break;
        case 183:
          tableValue = 182;
          break;
        case 184:
          tableValue = 255;
          break;
        case 185:
          tableValue = 198;
          break;
        case 186:
          tableValue = 253;
          break;
        case 187:
          tableValue = 101;
          break;
        case 188:
          tableValue = 95;
          break;
        case 189:
          tableValue = 207;
          break;
        case 190:
          tableValue = 73;
          break;
        case 191:
          tableValue = 45;
          break;
        case 192:
          tableValue = 151;
          break;
        case 193:
          tableValue = 112;
          break;
        case 194:
          tableValue = 190;
          break;
        case 195:
          tableValue = 152;
          break;
        case 196:
          tableValue = 104;
          break;
        case 197:
          tableValue = 42;
          break;
        case 198:
          tableValue = 129;
          break;
        case 199:
          tableValue = 57;
          break;
        case 200:
          tableValue = 85;
          break;
        case 201:
          tableValue = 72;
          break;
        case 202:
          tableValue = 20;
          break;
        case 203:
          tableValue = 216;
          break;
        case 204:
          tableValue = 196;
          break;
        case 205:
          tableValue = 208;
          break;
        case 206:
          tableValue = 205;
          break;
        case 207:
          tableValue = 181;
          break;
        case 208:
          tableValue = 193;
          break;
        case 209:
          tableValue = 132;
          break;
        case 210:
          tableValue = 69;
          break;
        case 211:
          tableValue = 51;
          break;
        case 212:
          tableValue = 168;
          break;
        case 213:
          tableValue = 9;
          break;
        case 214:
          tableValue = 233;
          break;
        case 215:
          tableValue = 219;
          break;
        case 216:
          tableValue = 156;
          break;
        case 217:
          tableValue = 184;
          break;
        case 218:
          tableValue = 206;
          break;
        case 219:
          tableValue = 200;
          break;
        case 220:
          tableValue = 103;
          break;
        case 221:
          tableValue = 46;
          break;
        case 222:
          tableValue = 228;
          break;
        case 223:
          tableValue = 67;
          break;
        case 224:
          tableValue = 166;
          break;
        case 225:
          tableValue = 237;
          break;
        case 226:
          tableValue = 245;
          break;
        case 227:
          tableValue = 47;
          break;
        case 228:
          tableValue = 39;
          break;
        case 229:
          tableValue = 27;
          break;
        case 230:
          tableValue = 186;
          break;
        case 231:
          tableValue = 6;
          break;
        case 232:
          tableValue = 171;
          break;
        case 233:
          tableValue = 123;
          break;
        case 234:
          tableValue = 202;
          break;
        case 235:
          tableValue = 165;
          break;
        case 236:
          tableValue = 135;
          break;
        case 237:
          tableValue = 221;
          break;
        case 238:
          tableValue = 41;
          break;
        case 239:
          tableValue = 63;
          break;
        case 240:
          tableValue = 116;
          break;
        case 241:
          tableValue = 99;
          break;
        case 242:
          tableValue = 137;
          break;
        case 243:
          tableValue = 234;
          break;
        case 244:
          tableValue = 110;
          break;
        case 245:
          tableValue = 176;
          break;
        case 246:
          tableValue = 215;
          break;
        case 247:
          tableValue = 68;
          break;
        case 248:
          tableValue = 254;
          break;
        case 249:
          tableValue = 218;
          break;
        case 250:
          tableValue = 87;
          break;
        case 251:
          tableValue = 145;
          break;
        case 252:
          tableValue = 43;
          break;
        case 253:
          tableValue = 33;
          break;
        case 254:
          tableValue = 84;
          break;
        default:
          tableValue = 113;
          break;
      }
      int offset = tableValue;
      int mixed = key ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) oddKey += 256;
      for (int pos = 0; pos < encTab.length; pos++) {
        if (pos % 2 == 0) {
          encTab[pos] = (char) (encTab[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encTab[pos]) & 0xff;
        } else {
          encTab[pos] = (char) (encTab[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encTab[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(encTab).intern();
    }

    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Unpacks the string table read by decode.
  static {
    String[] strings = new String[9];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char partLength = '"';
    int offset = -1;
    int key = 79;
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 98;
            break;
          case 3:
            mask = 17;
            break;
          case 4:
            mask = 112;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 18;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += partLength) < blobLength) {
        partLength = blob.charAt(offset);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      partLength = '\u0006';
      offset = -1;
      key = 48;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[9];
  }
}
