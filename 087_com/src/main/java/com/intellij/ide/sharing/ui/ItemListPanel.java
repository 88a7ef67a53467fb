package com.intellij.ide.sharing.ui;

import com.intellij.ide.licensing.Channel;
import com.intellij.ide.consent.AbstractSessionHandler;
import com.intellij.ide.licensing.consent.ConsentState;
import com.intellij.ide.licensing.consent.PanelType;
import com.intellij.ide.remote.session.ConsentWindow;
import com.intellij.ide.licensing.consent.session.Invocable;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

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

// Members not declared here are resolved through ReflectionAccess by encoded keys.
class ItemListPanel extends BasePanel2<ConsentWindow> implements ItemsView {
  @NotNull
  private final AbstractSessionHandler context;
  @NotNull
  private final DefaultListModel<Channel> items = new DefaultListModel<>();
  @NotNull
  private final ItemList list;
  @NotNull
  private final JPanel panel;
  @NotNull
  private final Disposable disposable;
  private static final String[] strings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[9];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '"';
    int pos = -1;
    int key = 109;
    boolean lastBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int length = chars.length;
      int i = 0;
      do {
        int salt;
        switch (i % 7) {
          case 0:
            salt = 72;
            break;
          case 1:
            salt = 99;
            break;
          case 2:
            salt = 109;
            break;
          case 3:
            salt = 44;
            break;
          case 4:
            salt = 85;
            break;
          case 5:
            salt = 12;
            break;
          default:
            salt = 86;
            break;
        }
        chars[i] = (char)(chars[i] ^ (key ^ salt));
        i++;
      } while (i < length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // the second table is decoded with its own key
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      pos = -1;
      key = 90;
      lastBlob = true;
    }
    strings = decoded;
    decodedStrings = new String[9];
  }

  ItemListPanel(final long clientPid, @NotNull final ConsentWindow window, @NotNull final ConsentState state, @NotNull final AbstractSessionHandler handler)
    throws IllegalAccessException {
    super((PanelType)ReflectionAccess.field(8600233328889296477L, clientPid).get(null), clientPid ^ 0x1bc6ab22ccfaL, window);
    try {
      long panelKey = clientPid ^ 0x47a2a9cba739L;
      long listKey = clientPid ^ 0x200b48935cd8L;
      int listKeyHigh = (int)(listKey >>> 32);
      int listKeyMid = (int)(listKey << 32 >>> 48);
      int listKeyLow = (int)(listKey << 48 >>> 48);
      long listSetupKey = clientPid ^ 0x5b92e088e428L;
      long messageKey = clientPid ^ 0x4dc6f488be26L;
      long scrollKey = clientPid ^ 0x1bacc2724a7L;
      long subscribeKey = clientPid ^ 0x3f8ccadef17aL;

      Object[] panelArgs = ReflectionAccess.args(panelKey);
      Method createPanel = ReflectionAccess.method(8595215523404238723L, clientPid);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.panel = createdPanel;
      this.disposable = Disposer.newDisposable();
      this.context = handler;
      this.list = new ItemList(listKeyHigh, items, (short)listKeyMid, state, listKeyLow);

      Object[] listArgs = ReflectionAccess.args(list, listSetupKey);
      Method setupList = ReflectionAccess.method(8596843338681971483L, clientPid);
      try {
        setupList.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = list.getAccessibleContext();
      Object[] nameArgs = ReflectionAccess.args(lookupString(909232590 - 10651, -909232590 - -11711, (int)clientPid), messageKey,
        new Object[0]);
      Method message = ReflectionAccess.method(8410040925932742736L, clientPid);
      String accessibleName;
      try {
        accessibleName = (String)message.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionAccess.args(scrollKey, list);
      Method createScrollPane = ReflectionAccess.method(8586527061975375844L, clientPid);
      JScrollPane lscroller;
      try {
        lscroller = (JScrollPane)createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      lscroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      lscroller.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)
      ));
      panel.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)
      ));
      GroupLayout gl = new GroupLayout(this);

      setLayout(gl);
      GroupLayout.SequentialGroup hg = gl.createSequentialGroup();
      GroupLayout.ParallelGroup vg = gl.createParallelGroup(GroupLayout.Alignment.LEADING);

      gl.setHorizontalGroup(hg);
      gl.setVerticalGroup(vg);
      hg.addComponent(lscroller, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(panel);
      vg.addComponent(lscroller).addComponent(panel);
      list.getSelectionModel().addListSelectionListener(e -> {
        try {
          final long lookupKey = 92097962801930L;
          long selectKey = lookupKey ^ 0x3fcface80301L;
          Object[] selectArgs = ReflectionAccess.args(ReflectionAccess.field(8661186485685395376L, lookupKey).get(null),
            (int)(selectKey >>> 32), (short)(int)(selectKey << 32 >>> 48), list.getSelectedValue(), (int)(selectKey << 48 >>> 48));
          Method select = ReflectionAccess.method(8746737278189855939L, lookupKey);
          try {
            select.invoke(window, selectArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      Object[] itemsArgs = ReflectionAccess.args(ReflectionAccess.field(8569015978649926716L, clientPid).get(null), subscribeKey,
        (Consumer<List>)newItems -> {
          try {
            final long lookupKey = 130364669669103L;
            long updateKey = lookupKey ^ 0x74dc591830d4L;
            int[] markers = BaseCardPanel.markers();
            List current = newItems;
            if (markers != null && current == null) {
              Object[] emptyArgs = ReflectionAccess.noArgs();
              Method emptyList = ReflectionAccess.method(-5801119241937330269L, lookupKey);
              try {
                current = (List)emptyList.invoke(null, emptyArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            updateItems(current, updateKey);
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method subscribeItems = ReflectionAccess.method(8625898611984510869L, clientPid);
      try {
        subscribeItems.invoke(window, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectionArgs = ReflectionAccess.args(ReflectionAccess.field(8568890161560293736L, clientPid).get(null), subscribeKey,
        (Consumer<Channel>)item -> {
          final long lookupKey = 30779931482964L;
          selectItem(lookupKey ^ 0x7db1dd9271daL, item);
        });
      Method subscribeSelection = ReflectionAccess.method(8625898611984510869L, clientPid);
      try {
        subscribeSelection.invoke(window, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sectionsArgs = ReflectionAccess.args(ReflectionAccess.field(8568845678896719384L, clientPid).get(null), subscribeKey,
        (Consumer<Invocable>)section -> {
          final long lookupKey = 116556751970036L;
          setSections(section, lookupKey ^ 0x11bf34436e5eL);
        });
      Method subscribeSections = ReflectionAccess.method(8625898611984510869L, clientPid);
      try {
        subscribeSections.invoke(window, sectionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void onInit(final long clientPid) {}

  @Override
  public void removeNotify() {
    Disposer.dispose(this.disposable);
    super.removeNotify();
  }

  @Override
  public void onRefresh(final long clientPid) {
    try {
      long refreshKey = clientPid ^ 0x1f923e47d11fL;
      ConsentWindow window = (ConsentWindow)ReflectionAccess.field(-2742154525486782189L, clientPid).get(this);
      Object[] refreshArgs = ReflectionAccess.args(refreshKey);
      Method refresh = ReflectionAccess.method(-2826435695872767244L, clientPid);
      try {
        refresh.invoke(window, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateItems(@NotNull final List items, final long clientPid) {
    try {
      long loadKey = clientPid ^ 0x6f06be993805L;
      long resetKey = clientPid ^ 0x5224036ffe02L;
      int[] markers = BaseCardPanel.markers();

      Object selection = items;
      if (markers != null) {
        ConsentWindow window = (ConsentWindow)ReflectionAccess.field(-7159668232602112959L, clientPid).get(this);
        Object[] loadArgs = ReflectionAccess.args(ReflectionAccess.field(-7132603707880768895L, clientPid).get(null), loadKey);
        Method loadSelection = ReflectionAccess.method(-7178769939450161169L, clientPid);
        try {
          selection = loadSelection.invoke(window, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Channel selectedItem = (Channel)selection;

      this.items.clear();
      this.items.addAll(items);
      Object[] resetArgs = ReflectionAccess.args(resetKey);
      Method reset = ReflectionAccess.method(-7091635849440576465L, clientPid);
      try {
        reset.invoke(list, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object state = selectedItem;
      if (clientPid >= 0L) {
        boolean checkEmpty = state == null;
        if (!checkEmpty) {
          Object[] containsArgs = ReflectionAccess.args(selectedItem);
          Method contains = ReflectionAccess.method(-7191719600516405773L, clientPid);
          boolean previousSelected;
          try {
            previousSelected = (Boolean)contains.invoke(items, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (markers == null) {
            state = previousSelected;
          } else if (previousSelected) {
            list.setSelectedValue(selectedItem, true);
            return;
          } else {
            checkEmpty = true;
          }
        }
        if (checkEmpty) {
          Object[] emptyArgs = ReflectionAccess.noArgs();
          Method isEmpty = ReflectionAccess.method(-6942358868859268017L, clientPid);
          try {
            state = isEmpty.invoke(items, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!(Boolean)state) {
        list.setSelectedIndex(0);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void selectItem(final long clientPid, @Nullable final Channel cache) {
    Object target = cache;
    if (clientPid > 0L) {
      if (target == null) {
        return;
      }
      target = list;
    }
    ((ItemList)target).setSelectedValue(cache, true);
  }

  private void setSections(@Nullable final Invocable item, final long clientPid) {
    try {
      long cardKey = clientPid ^ 0x6ef2961615b9L;
      int[] markers = BaseCardPanel.markers();

      panel.removeAll();
      GroupLayout layout = new GroupLayout(panel);

      panel.setLayout(layout);
      GroupLayout.SequentialGroup hgroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vgroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hgroup);
      layout.setVerticalGroup(vgroup);
      hgroup.addGap(JBUI.scale(20));
      vgroup.addGap(JBUI.scale(20));
      if (markers == null) {
        return;
      }
      Object target = item;
      if (clientPid >= 0L) {
        if (item != null) {
          Object[] cardArgs = ReflectionAccess.args(item, cardKey,
            ReflectionAccess.field(8288294767731549930L, clientPid).get(this),
            ReflectionAccess.field(8288078551987954473L, clientPid).get(this));
          Method newCard = ReflectionAccess.method(8356647957915919714L, clientPid);
          BaseCardPanel p;
          try {
            p = (BaseCardPanel)newCard.invoke(null, cardArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          hgroup.addComponent(p);
          vgroup.addComponent(p);
        }
        vgroup.addGap(JBUI.scale(8));
        panel.revalidate();
        target = panel;
      }
      ((JPanel)target).repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String lookupString(int idx, int seed, int salt) {
    int realIdx = (idx ^ salt ^ 0xffffd5e1) & 0xffff;

    if (decodedStrings[realIdx] == null) {
      char[] chars = strings[realIdx].toCharArray();

      int key1;
      switch (chars[0] & 255) {
        case 0:
          key1 = 148;
          break;
        case 1:
          key1 = 145;
          break;
        case 2:
          key1 = 192;
          break;
        case 3:
          key1 = 201;
          break;
        case 4:
          key1 = 199;
          break;
        case 5:
          key1 = 16;
          break;
        case 6:
          key1 = 151;
          break;
        case 7:
          key1 = 125;
          break;
        case 8:
          key1 = 147;
          break;
        case 9:
          key1 = 39;
          break;
        case 10:
          key1 = 37;
          break;
        case 11:
          key1 = 210;
          break;
        case 12:
          key1 = 209;
          break;
        case 13:
          key1 = 108;
          break;
        case 14:
          key1 = 24;
          break;
        case 15:
          key1 = 230;
          break;
        case 16:
          key1 = 194;
          break;
        case 17:
          key1 = 128;
          break;
        case 18:
          key1 = 138;
          break;
        case 19:
          key1 = 162;
          break;
        case 20:
          key1 = 12;
          break;
        case 21:
          key1 = 85;
          break;
        case 22:
          key1 = 116;
          break;
        case 23:
          key1 = 95;
          break;
        case 24:
          key1 = 143;
          break;
        case 25:
          key1 = 94;
          break;
        case 26:
          key1 = 65;
          break;
        case 27:
          key1 = 221;
          break;
        case 28:
          key1 = 57;
          break;
        case 29:
          key1 = 35;
          break;
        case 30:
          key1 = 8;
          break;
        case 31:
          key1 = 98;
          break;
        case 32:
          key1 = 255;
          break;
        case 33:
          key1 = 166;
          break;
        case 34:
          key1 = 41;
          break;
        case 35:
          key1 = 134;
          break;
        case 36:
          key1 = 81;
          break;
        case 37:
          key1 = 84;
          break;
        case 38:
          key1 = 88;
          break;
        case 39:
          key1 = 52;
          break;
        case 40:
          key1 = 130;
          break;
        case 41:
          key1 = 193;
          break;
        case 42:
          key1 = 202;
          break;
        case 43:
          key1 = 121;
          break;
        case 44:
          key1 = 118;
          break;
        case 45:
          key1 = 46;
          break;
        case 46:
          key1 = 198;
          break;
        case 47:
          key1 = 170;
          break;
        case 48:
          key1 = 236;
          break;
        case 49:
          key1 = 211;
          break;
        case 50:
          key1 = 115;
          break;
        case 51:
          key1 = 114;
          break;
        case 52:
          key1 = 231;
          break;
        case 53:
          key1 = 159;
          break;
        case 54:
          key1 = 244;
          break;
        case 55:
          key1 = 251;
          break;
        case 56:
          key1 = 203;
          break;
        case 57:
          key1 = 188;
          break;
        case 58:
          key1 = 119;
          break;
        case 59:
          key1 = 50;
          break;
        case 60:
          key1 = 228;
          break;
        case 61:
          key1 = 27;
          break;
        case 62:
          key1 = 218;
          break;
        case 63:
          key1 = 112;
          break;
        case 64:
          key1 = 54;
          break;
        case 65:
          key1 = 235;
          break;
        case 66:
          key1 = 133;
          break;
        case 67:
          key1 = 158;
          break;
        case 68:
          key1 = 40;
          break;
        case 69:
          key1 = 241;
          break;
        case 70:
          key1 = 204;
          break;
        case 71:
          key1 = 185;
          break;
        case 72:
          key1 = 68;
          break;
        case 73:
          key1 = 45;
          break;
        case 74:
          key1 = 126;
          break;
        case 75:
          key1 = 229;
          break;
        case 76:
          key1 = 227;
          break;
        case 77:
          key1 = 29;
          break;
        case 78:
          key1 = 189;
          break;
        case 79:
          key1 = 18;
          break;
        case 80:
          key1 = 253;
          break;
        case 81:
          key1 = 42;
          break;
        case 82:
          key1 = 44;
          break;
        case 83:
          key1 = 33;
          break;
        case 84:
          key1 = 80;
          break;
        case 85:
          key1 = 5;
          break;
        case 86:
          key1 = 179;
          break;
        case 87:
          key1 = 142;
          break;
        case 88:
          key1 = 75;
          break;
        case 89:
          key1 = 156;
          break;
        case 90:
          key1 = 214;
          break;
        case 91:
          key1 = 205;
          break;
        case 92:
          key1 = 220;
          break;
        case 93:
          key1 = 97;
          break;
        case 94:
          key1 = 61;
          break;
        case 95:
          key1 = 206;
          break;
        case 96:
          key1 = 31;
          break;
        case 97:
          key1 = 43;
          break;
        case 98:
          key1 = 9;
          break;
        case 99:
          key1 = 217;
          break;
        case 100:
          key1 = 173;
          break;
        case 101:
          key1 = 140;
          break;
        case 102:
          key1 = 23;
          break;
        case 103:
          key1 = 212;
          break;
        case 104:
          key1 = 187;
          break;
        case 105:
          key1 = 250;
          break;
        case 106:
          key1 = 169;
          break;
        case 107:
          key1 = 207;
          break;
        case 108:
          key1 = 120;
          break;
        case 109:
          key1 = 155;
          break;
        case 110:
          key1 = 25;
          break;
        case 111:
          key1 = 77;
          break;
        case 112:
          key1 = 102;
          break;
        case 113:
          key1 = 225;
          break;
        case 114:
          key1 = 28;
          break;
        case 115:
          key1 = 72;
          break;
        case 116:
          key1 = 51;
          break;
        case 117:
          key1 = 87;
          break;
        case 118:
          key1 = 219;
          break;
        case 119:
          key1 = 238;
          break;
        case 120:
          key1 = 32;
          break;
        case 121:
          key1 = 17;
          break;
        case 122:
          key1 = 139;
          break;
        case 123:
          key1 = 78;
          break;
        case 124:
          key1 = 240;
          break;
        case 125:
          key1 = 49;
          break;
        case 126:
          key1 = 20;
          break;
        case 127:
          key1 = 63;
          break;
        case 128:
          key1 = 137;
          break;
        case 129:
          key1 = 30;
          break;
        case 130:
          key1 = 117;
          break;
        case 131:
          key1 = 96;
          break;
        case 132:
          key1 = 7;
          break;
        case 133:
          key1 = 136;
          break;
        case 134:
          key1 = 252;
          break;
        case 135:
          key1 = 180;
          break;
        case 136:
          key1 = 243;
          break;
        case 137:
          key1 = 184;
          break;
        case 138:
          key1 = 67;
          break;
        case 139:
          key1 = 149;
          break;
        case 140:
          key1 = 124;
          break;
        case 141:
          key1 = 168;
          break;
        case 142:
          key1 = 56;
          break;
        case 143:
          key1 = 197;
          break;
        case 144:
          key1 = 161;
          break;
        case 145:
          key1 = 174;
          break;
        case 146:
          key1 = 246;
          break;
        case 147:
          key1 = 66;
          break;
        case 148:
          key1 = 200;
          break;
        case 149:
          key1 = 196;
          break;
        case 150:
          key1 = 141;
          break;
        case 151:
          key1 = 181;
          break;
        case 152:
          key1 = 2;
          break;
        case 153:
          key1 = 223;
          break;
        case 154:
          key1 = 190;
          break;
        case 155:
          key1 = 248;
          break;
        case 156:
          key1 = 92;
          break;
        case 157:
          key1 = 6;
          break;
        case 158:
          key1 = 208;
          break;
        case 159:
          key1 = 106;
          break;
        case 160:
          key1 = 163;
          break;
        case 161:
          key1 = 62;
          break;
        case 162:
          key1 = 154;
          break;
        case 163:
          key1 = 60;
          break;
        case 164:
          key1 = 254;
          break;
        case 165:
          key1 = 15;
          break;
        case 166:
          key1 = 135;
          break;
        case 167:
          key1 = 100;
          break;
        case 168:
          key1 = 183;
          break;
        case 169:
          key1 = 82;
          break;
        case 170:
          key1 = 232;
          break;
        case 171:
          key1 = 171;
          break;
        case 172:
          key1 = 11;
          break;
        case 173:
          key1 = 4;
          break;
        case 174:
          key1 = 69;
          break;
        case 175:
          key1 = 186;
          break;
        case 176:
          key1 = 83;
          break;
        case 177:
          key1 = 132;
          break;
        case 178:
          key1 = 131;
          break;
        case 179:
          key1 = 167;
          break;
        case 180:
          key1 = 93;
          break;
        case 181:
          key1 = 177;
          break;
        case 182:
          key1 = 234;
          break;
        case 183:
          key1 = 150;
          break;
        case 184:
          key1 = 175;
          break;
        case 185:
          key1 = 90;
          break;
        case 186:
          key1 = 160;
          break;
        case 187:
          key1 = 53;
          break;
        case 188:
          key1 = 239;
          break;
        case 189:
          key1 = 38;
          break;
        case 190:
          key1 = 48;
          break;
        case 191:
          key1 = 73;
          break;
        case 192:
          key1 = 19;
          break;
        case 193:
          key1 = 89;
          break;
        case 194:
          key1 = 242;
          break;
        case 195:
          key1 = 216;
          break;
        case 196:
          key1 = 176;
          break;
        case 197:
          key1 = 110;
          break;
        case 198:
          key1 = 0;
          break;
        case 199:
          key1 = 36;
          break;
        case 200:
          key1 = 104;
          break;
        case 201:
          key1 = 164;
          break;
        case 202:
          key1 = 129;
          break;
        case 203:
          key1 = 237;
          break;
        case 204:
          key1 = 226;
          break;
        case 205:
          key1 = 71;
          break;
        case 206:
          key1 = 21;
          break;
        case 207:
          key1 = 47;
          break;
        case 208:
          key1 = 144;
          break;
        case 209:
          key1 = 10;
          break;
        case 210:
          key1 = 3;
          break;
        case 211:
          key1 = 99;
          break;
        case 212:
          key1 = 109;
          break;
        case 213:
          key1 = 86;
          break;
        case 214:
          key1 = 55;
          break;
        case 215:
          key1 = 64;
          break;
        case 216:
          key1 = 157;
          break;
        case 217:
          key1 = 13;
          break;
        case 218:
          key1 = 59;
          break;
        case 219:
          key1 = 26;
          break;
        case 220:
          key1 = 76;
          break;
        case 221:
          key1 = 152;
          break;
        case 222:
          key1 = 113;
          break;
        case 223:
          key1 = 123;
          break;
        case 224:
          key1 = 74;
          break;
        case 225:
          key1 = 105;
          break;
        case 226:
          key1 = 172;
          break;
        case 227:
          key1 = 233;
          break;
        case 228:
          key1 = 195;
          break;
        case 229:
          key1 = 245;
          break;
        case 230:
          key1 = 146;
          break;
        case 231:
          key1 = 91;
          break;
        case 232:
          key1 = 165;
          break;
        case 233:
          key1 = 70;
          break;
        case 234:
          key1 = 182;
          break;
        case 235:
          key1 = 178;
          break;
        case 236:
          key1 = 122;
          break;
        case 237:
          key1 = 79;
          break;
        case 238:
          key1 = 14;
          break;
        case 239:
          key1 = 247;
          break;
        case 240:
          key1 = 1;
          break;
        case 241:
          key1 = 127;
          break;
        case 242:
          key1 = 101;
          break;
        case 243:
          key1 = 249;
          break;
        case 244:
          key1 = 58;
          break;
        case 245:
          key1 = 153;
          break;
        case 246:
          key1 = 224;
          break;
        case 247:
          key1 = 103;
          break;
        case 248:
          key1 = 111;
          break;
        case 249:
          key1 = 213;
          break;
        case 250:
          key1 = 22;
          break;
        case 251:
          key1 = 107;
          break;
        case 252:
          key1 = 191;
          break;
        case 253:
          key1 = 222;
          break;
        case 254:
          key1 = 34;
          break;
        default:
          key1 = 215;
      }

      int mixed = seed ^ salt;
      int key2 = (mixed & 255) - key1;

      if (key2 < 0) {
        key2 += 256;
      }

      int mask = ((mixed & 0xffff) >>> 8) - key1;

      if (mask < 0) {
        mask += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        switch (i % 2) {
          case 0:
            chars[i] = (char)(chars[i] ^ key2);
            key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 255;
            break;
          default:
            chars[i] = (char)(chars[i] ^ mask);
            mask = ((mask >>> 3 | mask << 5) ^ chars[i]) & 255;
            break;
        }
      }

      decodedStrings[realIdx] = new String(chars).intern();
    }

    return decodedStrings[realIdx];
  }

  // Lets checked exceptions from reflective calls pass without being declared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
