package com.intellij.ide.cards;

import com.intellij.ide.license.ActionEvent2;
import com.intellij.ide.license.bootstrap.CardKind;
import com.intellij.ide.bootstrap.Context;
import com.intellij.ide.bootstrap.ProjectHandle;
import com.intellij.ide.remote.proxy.ItemAction;
import com.intellij.ide.remote.proxy.RemoteSessionHandler;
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

import com.jetbrains.codeWithMe.model.u;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SelectionPanel extends CardPanel<RemoteSessionHandler> implements Selectable {

  private  @NotNull final ProjectHandle owner;
  private final @NotNull DefaultListModel<ActionEvent2> listModel = new DefaultListModel<>();
  private final @NotNull ItemList list;
  private final @NotNull JPanel panel;
  private final @NotNull Disposable disposable;

  SelectionPanel(@NotNull RemoteSessionHandler handler,
                 @NotNull Context context,
                 @NotNull ProjectHandle project,
                 long connectionSalt) throws IllegalAccessException {
    super((CardKind) u.c(-92627084323729885L, connectionSalt).get(null), connectionSalt ^ 0x58e44881138fL, handler);

    // Calls are dispatched reflectively through u, keyed by the salt.
    try {
      Object[] panelArgs = u.a(connectionSalt ^ 0x3c860cb17750L);
      Method createPanel = u.d(-97602501167877083L, connectionSalt);
      JBPanel newPanel;
      try {
        newPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel = newPanel;
      disposable = Disposer.newDisposable();
      owner = project;
      list = new ItemList(listModel, connectionSalt ^ 0x53b720623c67L, context);

      Object[] listArgs = u.a(connectionSalt ^ 0x2f8447897da2L, list);
      Method setupList = u.d(-98248600204901560L, connectionSalt);
      try {
        setupList.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = list.getAccessibleContext();
      Object[] nameArgs = u.a(connectionSalt ^ 0x11db22ce24b6L,
                              decodeString(-1009763280 - 12648, 1009763280 - 2359, (int) connectionSalt),
                              new Object[0]);
      Method resolveName = u.d(-189847121544944270L, connectionSalt);
      String accessibleName;
      try {
        accessibleName = (String) resolveName.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      long scrollKey = connectionSalt ^ 0x3d8314784b81L;
      Object[] scrollArgs = u.a(scrollKey >>> 32, (int) (scrollKey << 32 >>> 32), list);
      Method createScrollPane = u.d(-88417445185301667L, connectionSalt);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4))
      );
      panel.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20))
      );

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addComponent(panel);
      verticalGroup.addComponent(scrollPane)
                   .addComponent(panel);

      this.list.getSelectionModel().addListSelectionListener(event -> {
        try {
          long lambdaSalt = 108169746470812L;
          long argKey = lambdaSalt ^ 0x4b378030cf54L;
          Object[] args = u.a(argKey >>> 32, u.c(6102333359505715773L, lambdaSalt).get(null),
                              (ActionEvent2) list.getSelectedValue(), (int) (argKey << 32 >>> 32));
          Method notifySelection = u.d(6194105591505373143L, lambdaSalt);
          try {
            notifySelection.invoke(handler, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      long subscribeKey = connectionSalt ^ 0x172f11ebcbbeL;
      Object[] itemsArgs = u.a(subscribeKey >>> 32, u.c(-69237754444037779L, connectionSalt).get(null),
                               (int) (subscribeKey << 32 >>> 32), (Consumer<List>) list -> {
        try {
          long lambdaSalt = 40394634137844L;
          long updateKey = lambdaSalt ^ 0x698a3757e4dfL;
          String[] flags = StringTable.flags();
          List items = list;
          if (flags != null && items == null) {
            Object[] fallbackArgs = u.d();
            Method fallbackList = u.d(-7988269916610019017L, lambdaSalt);
            try {
              items = (List) fallbackList.invoke(null, fallbackArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] updateArgs = u.a(updateKey, items);
          Method updateItems = u.d(-7831284906670109938L, lambdaSalt);
          try {
            updateItems.invoke(this, updateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method subscribeItems = u.d(-119896829765396626L, connectionSalt);
      try {
        subscribeItems.invoke(handler, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectedArgs = u.a(subscribeKey >>> 32, u.c(-68205975191610977L, connectionSalt).get(null),
                                  (int) (subscribeKey << 32 >>> 32), (Consumer<ActionEvent2>) item -> {
        try {
          long lambdaSalt = 61779504091642L;
          Object[] args = u.a(item, lambdaSalt ^ 0x3ae1728e2f45L);
          Method selectItem = u.d(5934869926611204808L, lambdaSalt);
          try {
            selectItem.invoke(this, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method subscribeSelected = u.d(-119896829765396626L, connectionSalt);
      try {
        subscribeSelected.invoke(handler, selectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] previewArgs = u.a(subscribeKey >>> 32, u.c(-68295356106911911L, connectionSalt).get(null),
                                 (int) (subscribeKey << 32 >>> 32), (Consumer<ItemAction>) itemAction -> {
        try {
          long lambdaSalt = 76757599599980L;
          Object[] args = u.a(lambdaSalt ^ 0x6d15b0b7af71L, itemAction);
          Method rebuildLayout = u.d(4524696661335091827L, lambdaSalt);
          try {
            rebuildLayout.invoke(this, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method subscribePreview = u.d(-119896829765396626L, connectionSalt);
      try {
        subscribePreview.invoke(handler, previewArgs);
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
  void onItemChanged(long itemId, int action) {
  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void invokeItemAction(long itemId, int action) {
    try {
      long salt = itemId << 32 | (long) action << 32 >>> 32;
      long argKey = salt ^ 0x13090729d3abL;
      RemoteSessionHandler handler = (RemoteSessionHandler) u.c(160255394913833733L, salt).get(this);
      Object[] args = u.a(argKey);
      Method method = u.d(217833274595266177L, salt);
      try {
        method.invoke(handler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateItems(@NotNull long param, @NotNull List items) {
    try {
      long fetchKey = param ^ 0x414a978540fcL;
      long refreshKey = param ^ 0x45f3d54897e7L;
      String[] flags = StringTable.flags();
      Object previous = items;
      if (flags != null) {
        RemoteSessionHandler handler = (RemoteSessionHandler) u.c(8552900364001847182L, param).get(this);
        Object[] fetchArgs = u.a(fetchKey >>> 32, (int) (fetchKey << 32 >>> 32),
                                 u.c(8581882378548187530L, param).get(null));
        Method fetchSelected = u.d(8525016180560398031L, param);
        try {
          previous = fetchSelected.invoke(handler, fetchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionEvent2 selectedEvent = (ActionEvent2) previous;

      listModel.clear();
      listModel.addAll(items);
      Object[] refreshArgs = u.a(refreshKey);
      Method refresh = u.d(8614914962289685195L, param);
      try {
        refresh.invoke(list, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Either the membership test of the previous selection or the test on the whole list decides the fallback.
      boolean result;
      if (param < 0L) {
        Object check = selectedEvent;
        result = (Boolean) check;
      }
      else {
        if (selectedEvent != null) {
          Object[] elementArgs = u.a(selectedEvent);
          Method testElement = u.d(8533623910289661739L, param);
          boolean contained;
          try {
            contained = (Boolean) testElement.invoke(items, elementArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null || param <= 0L) {
            if (!contained) {
              list.setSelectedIndex(0);
            }
            return;
          }
          if (contained) {
            list.setSelectedValue(selectedEvent, true);
            return;
          }
        }
        Object[] listArgs = u.d();
        Method testList = u.d(8464066574223416143L, param);
        try {
          result = (Boolean) testList.invoke(items, listArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!result) {
        list.setSelectedIndex(0);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void selectItem(@Nullable ActionEvent2 item, long salt) {
    Object target = item;
    if (salt > 0L) {
      if (target == null) {
        return;
      }
      target = list;
    }
    ((ItemList) target).setSelectedValue(item, true);
  }

  private void rebuildLayout(@Nullable long salt, @Nullable ItemAction itemAction) {
    try {
      long tableKey = salt ^ 0x2aad8f4b3edL;
      String[] flags = StringTable.flags();
      panel.removeAll();

      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      horizontalGroup.addGap(JBUI.scale(20));
      verticalGroup.addGap(JBUI.scale(20));
      if (flags == null) {
        return;
      }

      Object target = itemAction;
      if (salt >= 0L) {
        if (itemAction != null) {
          Object[] tableArgs = u.a(tableKey >>> 32, itemAction,
                                   u.c(-7945681362154276170L, salt).get(this),
                                   u.c(-7945751306576645707L, salt).get(this),
                                   (int) (tableKey << 32 >>> 32));
          Method createTable = u.d(-7975813537204167107L, salt);
          StringTable table;
          try {
            table = (StringTable) createTable.invoke(null, tableArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontalGroup.addComponent(table);
          verticalGroup.addComponent(table);
        }
        verticalGroup.addGap(JBUI.scale(8));
        panel.revalidate();
        target = panel;
      }
      ((JPanel) target).repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Fills the encoded string table from the packed data.
  static {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int position = -1;
    int key = 42;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0: mask = 110; break;
          case 1: mask = 103; break;
          case 2: mask = 95; break;
          case 3: mask = 42; break;
          case 4: mask = 51; break;
          case 5: mask = 33; break;
          default: mask = 122; break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 115;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[9];
  }

  // Lazily decodes and caches the string at the index derived from id and salt.
  private static String decodeString(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0xfffff6f6) & 0xffff;
      if (decodedStrings[index] == null) {
        char[] charArray1 = encodedStrings[index].toCharArray();

        int v1;
        switch (charArray1[0] & 0xff) {
          case 0: v1 = 136; break;
          case 1: v1 = 247; break;
          case 2: v1 = 249; break;
          case 3: v1 = 178; break;
          case 4: v1 = 172; break;
          case 5: v1 = 50; break;
          case 6: v1 = 230; break;
          case 7: v1 = 252; break;
          case 8: v1 = 8; break;
          case 9: v1 = 66; break;
          case 10: v1 = 22; break;
          case 11: v1 = 95; break;
          case 12: v1 = 254; break;
          case 13: v1 = 190; break;
          case 14: v1 = 16; break;
          case 15: v1 = 185; break;
          case 16: v1 = 206; break;
          case 17: v1 = 243; break;
          case 18: v1 = 188; break;
          case 19: v1 = 85; break;
          case 20: v1 = 13; break;
          case 21: v1 = 250; break;
          case 22: v1 = 25; break;
          case 23: v1 = 197; break;
          case 24: v1 = 2; break;
          case 25: v1 = 86; break;
          case 26: v1 = 198; break;
          case 27: v1 = 235; break;
          case 28: v1 = 159; break;
          case 29: v1 = 74; break;
          case 30: v1 = 54; break;
          case 31: v1 = 47; break;
          case 32: v1 = 96; break;
          case 33: v1 = 71; break;
          case 34: v1 = 128; break;
          case 35: v1 = 18; break;
          case 36: v1 = 154; break;
          case 37: v1 = 210; break;
          case 38: v1 = 219; break;
          case 39: v1 = 171; break;
          case 40: v1 = 48; break;
          case 41: v1 = 58; break;
          case 42: v1 = 10; break;
          case 43: v1 = 39; break;
          case 44: v1 = 202; break;
          case 45: v1 = 205; break;
          case 46: v1 = 253; break;
          case 47: v1 = 78; break;
          case 48: v1 = 4; break;
          case 49: v1 = 137; break;
          case 50: v1 = 204; break;
          case 51: v1 = 217; break;
          case 52: v1 = 62; break;
          case 53: v1 = 191; break;
          case 54: v1 = 167; break;
          case 55: v1 = 32; break;
          case 56: v1 = 14; break;
          case 57: v1 = 33; break;
          case 58: v1 = 6; break;
          case 59: v1 = 40; break;
          case 60: v1 = 88; break;
          case 61: v1 = 242; break;
          case 62: v1 = 152; break;
          case 63: v1 = 215; break;
          case 64: v1 = 138; break;
          case 65: v1 = 209; break;
          case 66: v1 = 173; break;
          case 67: v1 = 109; break;
          case 68: v1 = 251; break;
          case 69: v1 = 122; break;
          case 70: v1 = 83; break;
          case 71: v1 = 163; break;
          case 72: v1 = 110; break;
          case 73: v1 = 146; break;
          case 74: v1 = 133; break;
          case 75: v1 = 170; break;
          case 76: v1 = 234; break;
          case 77: v1 = 174; break;
          case 78: v1 = 244; break;
          case 79: v1 = 255; break;
          case 80: v1 = 195; break;
          case 81: v1 = 44; break;
          case 82: v1 = 80; break;
          case 83: v1 = 119; break;
          case 84: v1 = 151; break;
          case 85: v1 = 55; break;
          case 86: v1 = 64; break;
          case 87: v1 = 19; break;
          case 88: v1 = 24; break;
          case 89: v1 = 160; break;
          case 90: v1 = 120; break;
          case 91: v1 = 77; break;
          case 92: v1 = 125; break;
          case 93: v1 = 182; break;
          case 94: v1 = 169; break;
          case 95: v1 = 130; break;
          case 96: v1 = 75; break;
          case 97: v1 = 193; break;
          case 98: v1 = 111; break;
          case 99: v1 = 45; break;
          case 100: v1 = 156; break;
          case 101: v1 = 118; break;
          case 102: v1 = 211; break;
          case 103: v1 = 220; break;
          case 104: v1 = 168; break;
          case 105: v1 = 107; break;
          case 106: v1 = 7; break;
          case 107: v1 = 144; break;
          case 108: v1 = 84; break;
          case 109: v1 = 124; break;
          case 110: v1 = 93; break;
          case 111: v1 = 49; break;
          case 112: v1 = 203; break;
          case 113: v1 = 208; break;
          case 114: v1 = 15; break;
          case 115: v1 = 99; break;
          case 116: v1 = 179; break;
          case 117: v1 = 117; break;
          case 118: v1 = 53; break;
          case 119: v1 = 60; break;
          case 120: v1 = 29; break;
          case 121: v1 = 199; break;
          case 122: v1 = 183; break;
          case 123: v1 = 1; break;
          case 124: v1 = 226; break;
          case 125: v1 = 246; break;
          case 126: v1 = 134; break;
          case 127: v1 = 216; break;
          case 128: v1 = 164; break;
          case 129: v1 = 23; break;
          case 130: v1 = 21; break;
          case 131: v1 = 68; break;
          case 132: v1 = 98; break;
          case 133: v1 = 94; break;
          case 134: v1 = 135; break;
          case 135: v1 = 148; break;
          case 136: v1 = 149; break;
          case 137: v1 = 81; break;
          case 138: v1 = 28; break;
          case 139: v1 = 103; break;
          case 140: v1 = 87; break;
          case 141: v1 = 248; break;
          case 142: v1 = 236; break;
          case 143: v1 = 194; break;
          case 144: v1 = 92; break;
          case 145: v1 = 101; break;
          case 146: v1 = 38; break;
          case 147: v1 = 34; break;
          case 148: v1 = 225; break;
          case 149: v1 = 158; break;
          case 150: v1 = 162; break;
          case 151: v1 = 212; break;
          case 152: v1 = 102; break;
          case 153: v1 = 239; break;
          case 154: v1 = 189; break;
          case 155: v1 = 142; break;
          case 156: v1 = 0; break;
          case 157: v1 = 180; break;
          case 158: v1 = 115; break;
          case 159: v1 = 3; break;
          case 160: v1 = 76; break;
          case 161: v1 = 241; break;
          case 162: v1 = 245; break;
          case 163: v1 = 145; break;
          case 164: v1 = 52; break;
          case 165: v1 = 232; break;
          case 166: v1 = 31; break;
          case 167: v1 = 42; break;
          case 168: v1 = 227; break;
          case 169: v1 = 30; break;
          case 170: v1 = 116; break;
          case 171: v1 = 114; break;
          case 172: v1 = 73; break;
          case 173: v1 = 200; break;
          case 174: v1 = 56; break;
          case 175: v1 = 97; break;
          case 176: v1 = 70; break;
          case 177: v1 = 238; break;
          case 178: v1 = 222; break;
          case 179: v1 = 132; break;
          case 180: v1 = 43; break;
          case 181: v1 = 51; break;
          case 182: v1 = 11; break;
          case 183: v1 = 35; break;
          case 184: v1 = 46; break;
          case 185: v1 = 113; break;
          case 186: v1 = 36; break;
          case 187: v1 = 150; break;
          case 188: v1 = 126; break;
          case 189: v1 = 139; break;
          case 190: v1 = 100; break;
          case 191: v1 = 129; break;
          case 192: v1 = 155; break;
          case 193: v1 = 187; break;
          case 194: v1 = 121; break;
          case 195: v1 = 186; break;
          case 196: v1 = 72; break;
          case 197: v1 = 153; break;
          case 198: v1 = 65; break;
          case 199: v1 = 27; break;
          case 200: v1 = 57; break;
          case 201: v1 = 90; break;
          case 202: v1 = 59; break;
          case 203: v1 = 82; break;
          case 204: v1 = 112; break;
          case 205: v1 = 79; break;
          case 206: v1 = 105; break;
          case 207: v1 = 20; break;
          case 208: v1 = 165; break;
          case 209: v1 = 5; break;
          case 210: v1 = 161; break;
          case 211: v1 = 37; break;
          case 212: v1 = 104; break;
          case 213: v1 = 233; break;
          case 214: v1 = 17; break;
          case 215: v1 = 89; break;
          case 216: v1 = 106; break;
          case 217: v1 = 213; break;
          case 218: v1 = 214; break;
          case 219: v1 = 231; break;
          case 220: v1 = 91; break;
          case 221: v1 = 223; break;
          case 222: v1 = 69; break;
          case 223: v1 = 41; break;
          case 224: v1 = 207; break;
          case 225: v1 = 184; break;
          case 226: v1 = 67; break;
          case 227: v1 = 218; break;
          case 228: v1 = 141; break;
          case 229: v1 = 221; break;
          case 230: v1 = 131; break;
          case 231: v1 = 228; break;
          case 232: v1 = 237; break;
          case 233: v1 = 224; break;
          case 234: v1 = 63; break;
          case 235: v1 = 166; break;
          case 236: v1 = 181; break;
          case 237: v1 = 26; break;
          case 238: v1 = 123; break;
          case 239: v1 = 143; break;
          case 240: v1 = 240; break;
          case 241: v1 = 229; break;
          case 242: v1 = 12; break;
          case 243: v1 = 9; break;
          case 244: v1 = 108; break;
          case 245: v1 = 201; break;
          case 246: v1 = 127; break;
          case 247: v1 = 157; break;
          case 248: v1 = 192; break;
          case 249: v1 = 196; break;
          case 250: v1 = 177; break;
          case 251: v1 = 61; break;
          case 252: v1 = 140; break;
          case 253: v1 = 147; break;
          case 254: v1 = 176; break;
          default: v1 = 175; break;
        }
        int baseXor = v1;
        int mixed = seed ^ salt;
        int v2 = (mixed & 0xff) - baseXor;
        if (v2 < 0) { v2 += 256; }

        int v3 = ((mixed & 0xffff) >>> 8) - baseXor;
        if (v3 < 0) { v3 += 256; }
        for (int arrPos = 0; arrPos < charArray1.length; arrPos++) {
          char current = charArray1[arrPos];
          if (arrPos % 2 == 0) {
            charArray1[arrPos] = (char) (current ^ v2);
            v2 = ((v2 >>> 3 | v2 << 5) ^ charArray1[arrPos]) & 0xff;
          } else {
            charArray1[arrPos] = (char) (current ^ v3);
            v3 = ((v3 >>> 3 | v3 << 5) ^ charArray1[arrPos]) & 0xff;
          }
        }
        decodedStrings[index] = new String(charArray1).intern();
      }

      return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
