package com.intellij.ide.Y.Y.s;

import com.intellij.ide.Y.Y.A;
import com.intellij.ide.Y.Y.Y.V;
import com.intellij.ide.Y.Y.Y.c;
import com.intellij.ide.Y.Y.sI;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.s;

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

/**
 * Panel with a selectable list on the left and a details panel on the right.
 * <p>
 * Fields and methods are mostly reached through keyed reflective lookups.
 */
class sV extends t<c> implements d {

  @NotNull
  private final sI callback;

  @NotNull
  private final DefaultListModel<com.intellij.ide.Y.q> listModel = new DefaultListModel<>();

  @NotNull
  private final s_ list;

  @NotNull
  private final JPanel listPanel;
  @NotNull
  private final Disposable disposable;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '"';
    int pos = -1;
    int key = 33;
    boolean secondPart = false;
    while (true) {
      pos++;
      String segment = data.substring(pos, pos + segmentLength);
      char[] chars = segment.toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 19;
            break;
          case 2:
            mask = 31;
            break;
          case 3:
            mask = 104;
            break;
          case 4:
            mask = 35;
            break;
          case 5:
            mask = 2;
            break;
          default:
            mask = 86;
        }
        chars[i] = (char)(chars[i] ^ (key ^ mask));
        i++;
      }
      while (i < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += segmentLength) < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      // the second block of strings uses another key
      data = "";
      dataLength = "".length();
      segmentLength = '\u0006';
      pos = -1;
      key = 52;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[9];
  }

  sV(@NotNull final c controller,
     @NotNull final com.intellij.ide.Y.Y.sV content,
     @NotNull final long key,
     @NotNull final sI callback) throws IllegalAccessException {
    // the first two and the last super arguments are packed into the key
    super((int)((key ^ 0x4ed1acf0f759L) >>> 32),
          (int)((key ^ 0x4ed1acf0f759L) << 32 >>> 48),
          (A)s.c(6705570708465835186L, key).get(null),
          controller,
          (char)((key ^ 0x4ed1acf0f759L) << 48 >>> 48));
    final long panelKey = key ^ 0x736e4f95547fL;
    final long listKey = key ^ 0x4e499fc8d1b0L;
    final long installKey = key ^ 0x41a8b527210L;
    final long nameKey = key ^ 0x3e98757619bcL;
    final long scrollKey = key ^ 0x787556aaeb5fL;
    final long consumerKey = key ^ 0x83a2fc8be93L;
    try {
      final Object[] panelArgs = s.a(panelKey);
      final Method createPanel = s.d(6706760702863992672L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.listPanel = panel;
      this.disposable = Disposer.newDisposable();

      this.callback = callback;
      this.list = new s_((DefaultListModel)s.c(6639531933641964245L, key).get(this), listKey, content);

      final Object[] installArgs = s.a(s.c(6639609103068421449L, key).get(this), installKey);
      final Method install = s.d(6706649521911189516L, key);
      try {
        install.invoke(null, installArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((s_)s.c(6639609103068421449L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((s_)s.c(6639609103068421449L, key).get(this)).setExpandableItemsEnabled(true);

      final AccessibleContext accessibleContext = ((s_)s.c(6639609103068421449L, key).get(this)).getAccessibleContext();
      final Object[] nameArgs = s.a(decodeString(-138540990 - -21045, -138540990 - -15296, (int)key), nameKey, new Object[0]);
      final Method message = s.d(6840176347982940687L, key);
      String accessibleName;
      try {
        accessibleName = (String)message.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      final Object[] scrollArgs = s.a(s.c(6639609103068421449L, key).get(this), scrollKey);
      final Method createScroll = s.d(6733457696621502435L, key);
      JScrollPane listScroll;
      try {
        listScroll = (JScrollPane)createScroll.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      listScroll.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)
      ));

      ((JPanel)s.c(6640376014900368501L, key).get(this)).setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)
      ));

      GroupLayout rootPanelLayout = new GroupLayout(this);
      this.setLayout(rootPanelLayout);
      GroupLayout.SequentialGroup horizontalGroup = rootPanelLayout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = rootPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      rootPanelLayout.setHorizontalGroup(horizontalGroup);
      rootPanelLayout.setVerticalGroup(verticalGroup);

      horizontalGroup.addComponent(listScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JPanel)s.c(6640376014900368501L, key).get(this));
      verticalGroup.addComponent(listScroll).addComponent((JPanel)s.c(6640376014900368501L, key).get(this));

      ((s_)s.c(6639609103068421449L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          final long lambdaKey = 21003830043400L;
          final Object[] selectArgs = s.a(s.c(2319559022034623570L, lambdaKey).get(null), lambdaKey ^ 0x4158587b2bb5L,
                                          (com.intellij.ide.Y.q)((s_)s.c(2352447680849748424L, lambdaKey).get(this)).getSelectedValue());
          final Method select = s.d(2405125964989240794L, lambdaKey);
          try {
            select.invoke(controller, selectArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      final Object[] itemsArgs = s.a(s.c(6678862398636091537L, key).get(null), (Consumer<List>)items -> {
        try {
          final long lambdaKey = 124311219183991L;
          final long populateKey = lambdaKey ^ 0x6788ec00e421L;
          List checkedItems = items;
          if (checkedItems == null) {
            final Object[] emptyArgs = s.d();
            final Method emptyList = s.d(-6852304228963552739L, lambdaKey);
            try {
              checkedItems = (List)emptyList.invoke(null, emptyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          final Object[] populateArgs = s.a(populateKey, checkedItems);
          final Method populate = s.d(-6712069278291368883L, lambdaKey);
          try {
            populate.invoke(this, populateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, consumerKey);
      final Method registerItems = s.d(6768402926368935805L, key);
      try {
        registerItems.invoke(controller, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] selectionArgs = s.a(s.c(6679270745052766419L, key).get(null), (Consumer<com.intellij.ide.Y.q>)item -> {
        try {
          final long lambdaKey = 139577916716599L;
          final Object[] selectArgs = s.a(item, lambdaKey ^ 0x6f5b20ba5c7dL);
          final Method select = s.d(-749700561469376447L, lambdaKey);
          try {
            select.invoke(this, selectArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, consumerKey);
      final Method registerSelection = s.d(6768402926368935805L, key);
      try {
        registerSelection.invoke(controller, selectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] layoutArgs = s.a(s.c(6679248798661877054L, key).get(null), (Consumer<V>)model -> {
        try {
          final long lambdaKey = 57412535940129L;
          final Object[] rebuildArgs = s.a(model, lambdaKey ^ 0x4f028cd5330eL);
          final Method rebuild = s.d(8614990422630423866L, lambdaKey);
          try {
            rebuild.invoke(this, rebuildArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, consumerKey);
      final Method registerLayout = s.d(6768402926368935805L, key);
      try {
        registerLayout.invoke(controller, layoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  void C(final long selected) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)s.c(6648492387054808031L, 19264085581803L).get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void s_5(final long key) {
    try {
      final long refreshKey = key ^ 0x4fe6401cda01L;
      final c controller = (c)s.c(-2119208229063887936L, key).get(this);
      final Object[] refreshArgs = s.a(refreshKey);
      final Method refresh = s.d(-2044161822714893137L, key);
      try {
        refresh.invoke(controller, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Replaces the list contents with the given items.
   * <p>
   * The previously selected item is selected again if the new items still contain it;
   * otherwise the first item is selected unless a check on the new items says not to.</p>
   *
   * @param key   lookup key for the reflective calls
   * @param items the items to populate the list with
   */
  private void populateList(@NotNull final long key, @NotNull final List items) {
    try {
      final long lastActionKey = key ^ 0x39c6e5c79994L;
      final long refreshKey = key ^ 0xea35f082004L;
      final c controller = (c)s.c(5174207636008752793L, key).get(this);
      final Object[] lastActionArgs = s.a(lastActionKey, s.c(5075204085254617612L, key).get(null));
      final Method getLastAction = s.d(5130328762210768220L, key);
      Object lastAction;
      try {
        lastAction = getLastAction.invoke(controller, lastActionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final com.intellij.ide.Y.q selectedI = (com.intellij.ide.Y.q)lastAction;

      ((DefaultListModel)s.c(5114802193067040778L, key).get(this)).clear();
      ((DefaultListModel)s.c(5114802193067040778L, key).get(this)).addAll(items);
      final Object listComponent = s.c(5114848027754284950L, key).get(this);
      final Object[] refreshArgs = s.a(refreshKey);
      final Method refreshList = s.d(5113848930966139465L, key);
      try {
        refreshList.invoke(listComponent, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (selectedI != null) {
        final Object[] containsArgs = s.a(selectedI);
        final Method contains = s.d(5142182608684788400L, key);
        boolean found;
        try {
          found = (Boolean)contains.invoke(items, containsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (found) {
          ((s_)s.c(5114848027754284950L, key).get(this)).setSelectedValue(selectedI, true);
          return;
        }
      }

      final Object[] checkArgs = s.d();
      final Method check = s.d(4956948813934530459L, key);
      boolean skipSelection;
      try {
        skipSelection = (Boolean)check.invoke(items, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!skipSelection) {
        ((s_)s.c(5114848027754284950L, key).get(this)).setSelectedIndex(0);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Selects an item on the UI list.
   *
   * @param item the item to select
   * @param key  lookup key for the reflective calls
   */
  private void selectItem(@Nullable com.intellij.ide.Y.q item, final long key) {
    try {
      if (item == null) {
        return;
      }
      ((s_)s.c(-6203831628767745910L, key).get(this)).setSelectedValue(item, true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the panel content from the given model; without a model only the gaps remain.
   *
   * @param builder the model to build the UI from
   * @param key     lookup key for the reflective calls
   */
  private void rebuildLayout(@Nullable final V builder, final long key) {
    try {
      final long createKey = key ^ 0x7785713cc4e0L;
      ((JPanel)s.c(4936227889458515155L, key).get(this)).removeAll();
      GroupLayout contentLayout = new GroupLayout((JPanel)s.c(4936227889458515155L, key).get(this));
      ((JPanel)s.c(4936227889458515155L, key).get(this)).setLayout(contentLayout);

      GroupLayout.SequentialGroup hGroup = contentLayout.createSequentialGroup();
      final GroupLayout.SequentialGroup vGroup = contentLayout.createSequentialGroup();

      contentLayout.setHorizontalGroup(hGroup);
      contentLayout.setVerticalGroup(vGroup);
      hGroup.addGap(JBUI.scale(20));
      vGroup.addGap(JBUI.scale(20));

      if (builder != null) {
        final Object[] createArgs = s.a(builder, s.c(4936006169516759975L, key).get(this),
                                        s.c(4936044325410337563L, key).get(this), createKey);
        final Method create = s.d(4935144332850081080L, key);
        q contentPanel;
        try {
          contentPanel = (q)create.invoke(null, createArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        hGroup.addComponent(contentPanel);
        vGroup.addComponent(contentPanel);
      }

      vGroup.addGap(JBUI.scale(8));
      ((JPanel)s.c(4936227889458515155L, key).get(this)).revalidate();
      ((JPanel)s.c(4936227889458515155L, key).get(this)).repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeString(int key1, int key2, int seed) {
    int key = (key1 ^ seed ^ 0x5fe) & 65535;
    if (decodedStrings[key] == null) {
      char[] chars = encodedStrings[key].toCharArray();
      int m = 0;
      switch (chars[0] & 255) {
        case 0:
          m = 56;
          break;
        case 1:
          m = 15;
          break;
        case 2:
          m = 102;
          break;
        case 3:
          m = 222;
          break;
        case 4:
          m = 150;
          break;
        case 5:
          m = 217;
          break;
        case 6:
          m = 119;
          break;
        case 7:
          m = 133;
          break;
        case 8:
          m = 45;
          break;
        case 9:
          m = 203;
          break;
        case 10:
          m = 40;
          break;
        case 11:
          m = 61;
          break;
        case 12:
          m = 99;
          break;
        case 13:
          m = 158;
          break;
        case 14:
          m = 37;
          break;
        case 15:
          m = 243;
          break;
        case 16:
          m = 106;
          break;
        case 17:
          m = 14;
          break;
        case 18:
          m = 46;
          break;
        case 19:
          m = 216;
          break;
        case 20:
          m = 166;
          break;
        case 21:
          m = 122;
          break;
        case 22:
          m = 103;
          break;
        case 23:
          m = 201;
          break;
        case 24:
          m = 182;
          break;
        case 25:
          m = 193;
          break;
        case 26:
          m = 88;
          break;
        case 27:
          m = 101;
          break;
        case 28:
          m = 48;
          break;
        case 29:
          m = 16;
          break;
        case 30:
          m = 130;
          break;
        case 31:
          m = 10;
          break;
        case 32:
          m = 31;
          break;
        case 33:
          m = 177;
          break;
        case 34:
          m = 24;
          break;
        case 35:
          m = 181;
          break;
        case 36:
          m = 134;
          break;
        case 37:
          m = 167;
          break;
        case 38:
          m = 189;
          break;
        case 39:
          m = 33;
          break;
        case 40:
          m = 185;
          break;
        case 41:
          m = 82;
          break;
        case 42:
          m = 135;
          break;
        case 43:
          m = 155;
          break;
        case 44:
          m = 26;
          break;
        case 45:
          m = 234;
          break;
        case 46:
          m = 208;
          break;
        case 47:
          m = 132;
          break;
        case 48:
          m = 200;
          break;
        case 49:
          m = 0;
          break;
        case 50:
          m = 116;
          break;
        case 51:
          m = 86;
          break;
        case 52:
          m = 39;
          break;
        case 53:
          m = 41;
          break;
        case 54:
          m = 92;
          break;
        case 55:
          m = 154;
          break;
        case 56:
          m = 95;
          break;
        case 57:
          m = 139;
          break;
        case 58:
          m = 105;
          break;
        case 59:
          m = 144;
          break;
        case 60:
          m = 55;
          break;
        case 61:
          m = 89;
          break;
        case 62:
          m = 78;
          break;
        case 63:
          m = 75;
          break;
        case 64:
          m = 129;
          break;
        case 65:
          m = 120;
          break;
        case 66:
          m = 66;
          break;
        case 67:
          m = 242;
          break;
        case 68:
          m = 136;
          break;
        case 69:
          m = 207;
          break;
        case 70:
          m = 115;
          break;
        case 71:
          m = 151;
          break;
        case 72:
          m = 161;
          break;
        case 73:
          m = 252;
          break;
        case 74:
          m = 239;
          break;
        case 75:
          m = 49;
          break;
        case 76:
          m = 218;
          break;
        case 77:
          m = 183;
          break;
        case 78:
          m = 73;
          break;
        case 79:
          m = 197;
          break;
        case 80:
          m = 246;
          break;
        case 81:
          m = 50;
          break;
        case 82:
          m = 57;
          break;
        case 83:
          m = 7;
          break;
        case 84:
          m = 225;
          break;
        case 85:
          m = 173;
          break;
        case 86:
          m = 237;
          break;
        case 87:
          m = 126;
          break;
        case 88:
          m = 204;
          break;
        case 89:
          m = 108;
          break;
        case 90:
          m = 152;
          break;
        case 91:
          m = 211;
          break;
        case 92:
          m = 184;
          break;
        case 93:
          m = 97;
          break;
        case 94:
          m = 254;
          break;
        case 95:
          m = 21;
          break;
        case 96:
          m = 27;
          break;
        case 97:
          m = 3;
          break;
        case 98:
          m = 100;
          break;
        case 99:
          m = 18;
          break;
        case 100:
          m = 199;
          break;
        case 101:
          m = 215;
          break;
        case 102:
          m = 70;
          break;
        case 103:
          m = 160;
          break;
        case 104:
          m = 170;
          break;
        case 105:
          m = 219;
          break;
        case 106:
          m = 71;
          break;
        case 107:
          m = 165;
          break;
        case 108:
          m = 110;
          break;
        case 109:
          m = 156;
          break;
        case 110:
          m = 249;
          break;
        case 111:
          m = 54;
          break;
        case 112:
          m = 187;
          break;
        case 113:
          m = 231;
          break;
        case 114:
          m = 62;
          break;
        case 115:
          m = 12;
          break;
        case 116:
          m = 67;
          break;
        case 117:
          m = 224;
          break;
        case 118:
          m = 29;
          break;
        case 119:
          m = 124;
          break;
        case 120:
          m = 228;
          break;
        case 121:
          m = 128;
          break;
        case 122:
          m = 6;
          break;
        case 123:
          m = 60;
          break;
        case 124:
          m = 104;
          break;
        case 125:
          m = 213;
          break;
        case 126:
          m = 202;
          break;
        case 127:
          m = 94;
          break;
        case 128:
          m = 164;
          break;
        case 129:
          m = 172;
          break;
        case 130:
          m = 174;
          break;
        case 131:
          m = 38;
          break;
        case 132:
          m = 114;
          break;
        case 133:
          m = 214;
          break;
        case 134:
          m = 109;
          break;
        case 135:
          m = 32;
          break;
        case 136:
          m = 51;
          break;
        case 137:
          m = 253;
          break;
        case 138:
          m = 223;
          break;
        case 139:
          m = 107;
          break;
        case 140:
          m = 11;
          break;
        case 141:
          m = 153;
          break;
        case 142:
          m = 186;
          break;
        case 143:
          m = 47;
          break;
        case 144:
          m = 69;
          break;
        case 145:
          m = 162;
          break;
        case 146:
          m = 117;
          break;
        case 147:
          m = 248;
          break;
        case 148:
          m = 210;
          break;
        case 149:
          m = 59;
          break;
        case 150:
          m = 8;
          break;
        case 151:
          m = 35;
          break;
        case 152:
          m = 42;
          break;
        case 153:
          m = 52;
          break;
        case 154:
          m = 25;
          break;
        case 155:
          m = 118;
          break;
        case 156:
          m = 53;
          break;
        case 157:
          m = 141;
          break;
        case 158:
          m = 28;
          break;
        case 159:
          m = 235;
          break;
        case 160:
          m = 195;
          break;
        case 161:
          m = 5;
          break;
        case 162:
          m = 23;
          break;
        case 163:
          m = 111;
          break;
        case 164:
          m = 137;
          break;
        case 165:
          m = 65;
          break;
        case 166:
          m = 147;
          break;
        case 167:
          m = 19;
          break;
        case 168:
          m = 58;
          break;
        case 169:
          m = 74;
          break;
        case 170:
          m = 168;
          break;
        case 171:
          m = 17;
          break;
        case 172:
          m = 205;
          break;
        case 173:
          m = 247;
          break;
        case 174:
          m = 121;
          break;
        case 175:
          m = 226;
          break;
        case 176:
          m = 179;
          break;
        case 177:
          m = 178;
          break;
        case 178:
          m = 140;
          break;
        case 179:
          m = 194;
          break;
        case 180:
          m = 244;
          break;
        case 181:
          m = 169;
          break;
        case 182:
          m = 90;
          break;
        case 183:
          m = 85;
          break;
        case 184:
          m = 4;
          break;
        case 185:
          m = 84;
          break;
        case 186:
          m = 180;
          break;
        case 187:
          m = 36;
          break;
        case 188:
          m = 148;
          break;
        case 189:
          m = 212;
          break;
        case 190:
          m = 188;
          break;
        case 191:
          m = 131;
          break;
        case 192:
          m = 175;
          break;
        case 193:
          m = 138;
          break;
        case 194:
          m = 171;
          break;
        case 195:
          m = 79;
          break;
        case 196:
          m = 241;
          break;
        case 197:
          m = 87;
          break;
        case 198:
          m = 13;
          break;
        case 199:
          m = 76;
          break;
        case 200:
          m = 250;
          break;
        case 201:
          m = 149;
          break;
        case 202:
          m = 1;
          break;
        case 203:
          m = 229;
          break;
        case 204:
          m = 64;
          break;
        case 205:
          m = 30;
          break;
        case 206:
          m = 142;
          break;
        case 207:
          m = 143;
          break;
        case 208:
          m = 245;
          break;
        case 209:
          m = 9;
          break;
        case 210:
          m = 63;
          break;
        case 211:
          m = 80;
          break;
        case 212:
          m = 146;
          break;
        case 213:
          m = 233;
          break;
        case 214:
          m = 81;
          break;
        case 215:
          m = 91;
          break;
        case 216:
          m = 198;
          break;
        case 217:
          m = 192;
          break;
        case 218:
          m = 44;
          break;
        case 219:
          m = 125;
          break;
        case 220:
          m = 2;
          break;
        case 221:
          m = 209;
          break;
        case 222:
          m = 123;
          break;
        case 223:
          m = 34;
          break;
        case 224:
          m = 68;
          break;
        case 225:
          m = 157;
          break;
        case 226:
          m = 221;
          break;
        case 227:
          m = 113;
          break;
        case 228:
          m = 43;
          break;
        case 229:
          m = 145;
          break;
        case 230:
          m = 236;
          break;
        case 231:
          m = 230;
          break;
        case 232:
          m = 112;
          break;
        case 233:
          m = 127;
          break;
        case 234:
          m = 83;
          break;
        case 235:
          m = 206;
          break;
        case 236:
          m = 227;
          break;
        case 237:
          m = 238;
          break;
        case 238:
          m = 196;
          break;
        case 239:
          m = 190;
          break;
        case 240:
          m = 22;
          break;
        case 241:
          m = 191;
          break;
        case 242:
          m = 20;
          break;
        case 243:
          m = 77;
          break;
        case 244:
          m = 251;
          break;
        case 245:
          m = 96;
          break;
        case 246:
          m = 98;
          break;
        case 247:
          m = 240;
          break;
        case 248:
          m = 176;
          break;
        case 249:
          m = 255;
          break;
        case 250:
          m = 163;
          break;
        case 251:
          m = 72;
          break;
        case 252:
          m = 159;
          break;
        case 253:
          m = 93;
          break;
        case 254:
          m = 232;
          break;
        default:
          m = 220;
      }

      int l = seed ^ key2;

      int o = (l & 255) - m;
      if (o < 0) {
        o += 256;
      }
      int o2 = ((l & 65535) >>> 8) - m;
      if (o2 < 0) {
        o2 += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ o);
          o = ((((o >>> 3) | (o << 5)) & 0xFF) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ o2);
          o2 = ((((o2 >>> 3) | (o2 << 5)) & 0xFF) ^ chars[i]) & 0xFF;
        }
      }

      decodedStrings[key] = new String(chars).intern();
    }
    return decodedStrings[key];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
