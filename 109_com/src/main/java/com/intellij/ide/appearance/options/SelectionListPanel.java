package com.intellij.ide.appearance.options;

import com.intellij.ide.licensing.ErrorSource;
import com.intellij.ide.licensing.dialog.Controller;
import com.intellij.ide.licensing.dialog.PanelKind;
import com.intellij.ide.consent.trace.SettingsStore;
import com.intellij.ide.about.Handler;
import com.intellij.ide.about.Presenter;
import com.intellij.ide.licensing.ReflectionHelper;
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

class SelectionListPanel extends ControllerPanel<Presenter> implements Refreshable {
  @NotNull
  private final Controller controller;
  @NotNull
  private final DefaultListModel<ErrorSource> items = new DefaultListModel<>();
  @NotNull
  private final SelectionList list;
  @NotNull
  private final JPanel contentPanel;
  @NotNull
  private final Disposable disposable;

  SelectionListPanel(@NotNull Presenter presenter, @NotNull SettingsStore settingsStore, @NotNull long l,
                     @NotNull Controller controller) throws IllegalAccessException {
    super(l ^ 0x3dcf08728915L, (PanelKind) ReflectionHelper.field(1939030661771499957L, l).get(null), presenter);
    long panelKey = l ^ 0x66012154426dL;
    long listKey = l ^ 0x4053dd36a959L;
    long selectionKey = l ^ 0x206af96113acL;
    long messageKey = l ^ 0x34ab1347d543L;
    long scrollKey = l ^ 0x415c35a1e000L;
    int scrollKeyHigh = (int) (scrollKey >>> 32);
    int scrollKeyLow = (int) (scrollKey << 32 >>> 32);
    long subscribeKey = l ^ 0x15da66218118L;
    try {
      // the called members are resolved at run time through ReflectionHelper
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(1874297815920122178L, l);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.contentPanel = panel;
      this.disposable = Disposer.newDisposable();
      this.controller = controller;

      list = new SelectionList(items, listKey, settingsStore);
      Object[] selectionArgs = ReflectionHelper.args(selectionKey, list);
      Method selectionSetup = ReflectionHelper.method(1873751079701879013L, l);
      try {
        selectionSetup.invoke(null, selectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = list.getAccessibleContext();
      Object[] messageArgs = ReflectionHelper.args(messageKey,
                                                   decryptString(-1318695270 + -(char) -22257, -1318695270 - 24376, (int) l),
                                                   new Object[0]);
      Method messageLookup = ReflectionHelper.method(1827056504079959483L, l);
      String accessibleName;
      try {
        accessibleName = (String) messageLookup.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionHelper.args(scrollKeyHigh, list, scrollKeyLow);
      Method scrollFactory = ReflectionHelper.method(1988917931874994247L, l);
      JScrollPane scroll;
      try {
        scroll = (JScrollPane) scrollFactory.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scroll.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
                                             JBUI.Borders.emptyTop(4)));

      contentPanel.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                                                   JBUI.Borders.emptyRight(20)));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      horizontalGroup
        .addComponent(scroll, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(contentPanel);

      verticalGroup
        .addComponent(scroll)
        .addComponent(contentPanel);

      list.getSelectionModel().addListSelectionListener(event -> {
        try {
          long listenerKey = 106206555672792L;
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(1433122600111317408L, listenerKey).get(null),
                                                (ErrorSource) list.getSelectedValue(),
                                                listenerKey ^ 0x45f01f6764b7L);
          Method selectionChanged = ReflectionHelper.method(1330211377496405675L, listenerKey);
          try {
            selectionChanged.invoke(presenter, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      Object[] itemsArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(2010156274580850026L, l).get(null), (Consumer<List>) newItems -> {
        try {
          long lambdaKey = 116595012157539L;
          long updateKey = lambdaKey ^ 0x2616a1542124L;
          int updateKeyHigh = (int) (updateKey >>> 32);
          int updateKeyLow = (int) (updateKey << 32 >>> 32);
          List actualItems = newItems;
          if (actualItems == null) {
            Object[] args = ReflectionHelper.emptyArgs();
            Method emptyList = ReflectionHelper.method(4751806338381245653L, lambdaKey);
            try {
              actualItems = (List) emptyList.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          updateItems(updateKeyHigh, actualItems, updateKeyLow);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method subscribeItems = ReflectionHelper.method(1905598064934156983L, l);
      try {
        subscribeItems.invoke(presenter, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(2010051493488765350L, l).get(null),
                                                  (Consumer<ErrorSource>) selection -> selectItem(selection, 130891771633160L ^ 0x52aa9ea191c3L));
      Method subscribeSelection = ReflectionHelper.method(1905598064934156983L, l);
      try {
        subscribeSelection.invoke(presenter, selectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] panelChangeArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(2009971089026281616L, l).get(null),
                                                       (Consumer<Handler>) handler -> rebuildLayout(70894912780911L ^ 0x1571d72ec113L, handler));
      Method subscribePanel = ReflectionHelper.method(1905598064934156983L, l);
      try {
        subscribePanel.invoke(presenter, panelChangeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void initialize(long l) {
  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void refresh(long l) {
    try {
      long refreshKey = l ^ 0x7dd6e37898cbL;
      int refreshKeyHigh = (int) (refreshKey >>> 32);
      int refreshKeyLow = (int) (refreshKey << 32 >>> 32);
      Presenter presenter = (Presenter) ReflectionHelper.field(-754388939361805858L, l).get(this);
      Object[] args = ReflectionHelper.args(refreshKeyHigh, refreshKeyLow);
      Method refresh = ReflectionHelper.method(-825822224148479736L, l);
      try {
        refresh.invoke(presenter, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateItems(@NotNull int keyHigh, @NotNull List newItems, int keyLow) {
    try {
      long l = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long selectionKey = l ^ 0x248bd1788096L;
      long resetKey = l ^ 0x7c38b81efb67L;
      int resetKeyHigh = (int) (resetKey >>> 32);
      int resetKeyLow = (int) (resetKey << 32 >>> 32);

      Presenter presenter = (Presenter) ReflectionHelper.field(7177560308491718594L, l).get(this);
      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(7096641589394690111L, l).get(null), selectionKey);
      Method selectionLookup = ReflectionHelper.method(7200953663112414827L, l);
      ErrorSource selection;
      try {
        selection = (ErrorSource) selectionLookup.invoke(presenter, selectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      items.clear();
      items.addAll(newItems);
      Object[] resetArgs = ReflectionHelper.args(resetKeyHigh, resetKeyLow);
      Method reset = ReflectionHelper.method(7104369038268673536L, l);
      try {
        reset.invoke(list, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (selection != null && newItems.contains(selection)) {
        list.setSelectedValue(selection, true);
      }
      else if (!newItems.isEmpty()) {
        list.setSelectedIndex(0);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void selectItem(@Nullable ErrorSource selection, long l) {
    if (selection == null) {
      return;
    }
    list.setSelectedValue(selection, true);
  }

  private void rebuildLayout(@Nullable long l, @Nullable Handler handler) {
    try {
      long contentKey = l ^ 0x74e0e630c335L;
      contentPanel.removeAll();

      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      horizontalGroup.addGap(JBUI.scale(20));
      verticalGroup.addGap(JBUI.scale(20));

      if (handler != null) {
        Object[] args = ReflectionHelper.args(handler, contentKey, ReflectionHelper.field(8695755873516596371L, l).get(this),
                                              ReflectionHelper.field(8695884742920491011L, l).get(this));
        Method contentFactory = ReflectionHelper.method(8656243433874092628L, l);
        ActionPanelBase content;
        try {
          content = (ActionPanelBase) contentFactory.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        horizontalGroup.addComponent(content);
        verticalGroup.addComponent(content);
      }

      verticalGroup.addGap(JBUI.scale(8));
      contentPanel.revalidate();
      contentPanel.repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decryptString(int index, int seedA, int seedB) {
    int slot = (index ^ seedB ^ 0xffffbd55) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int decoderKey;
      switch (chars[0] & 0xff) {
        case 0: decoderKey = 142; break;
        case 1: decoderKey = 191; break;
        case 2: decoderKey = 113; break;
        case 3: decoderKey = 135; break;
        case 4: decoderKey = 154; break;
        case 5: decoderKey = 101; break;
        case 6: decoderKey = 150; break;
        case 7: decoderKey = 183; break;
        case 8: decoderKey = 34; break;
        case 9: decoderKey = 186; break;
        case 10: decoderKey = 152; break;
        case 11: decoderKey = 72; break;
        case 12: decoderKey = 131; break;
        case 13: decoderKey = 80; break;
        case 14: decoderKey = 105; break;
        case 15: decoderKey = 178; break;
        case 16: decoderKey = 166; break;
        case 17: decoderKey = 182; break;
        case 18: decoderKey = 165; break;
        case 19: decoderKey = 208; break;
        case 20: decoderKey = 109; break;
        case 21: decoderKey = 61; break;
        case 22: decoderKey = 216; break;
        case 23: decoderKey = 188; break;
        case 24: decoderKey = 184; break;
        case 25: decoderKey = 160; break;
        case 26: decoderKey = 114; break;
        case 27: decoderKey = 149; break;
        case 28: decoderKey = 143; break;
        case 29: decoderKey = 47; break;
        case 30: decoderKey = 14; break;
        case 31: decoderKey = 8; break;
        case 32: decoderKey = 38; break;
        case 33: decoderKey = 111; break;
        case 34: decoderKey = 227; break;
        case 35: decoderKey = 24; break;
        case 36: decoderKey = 17; break;
        case 37: decoderKey = 74; break;
        case 38: decoderKey = 64; break;
        case 39: decoderKey = 106; break;
        case 40: decoderKey = 209; break;
        case 41: decoderKey = 194; break;
        case 42: decoderKey = 210; break;
        case 43: decoderKey = 112; break;
        case 44: decoderKey = 43; break;
        case 45: decoderKey = 58; break;
        case 46: decoderKey = 127; break;
        case 47: decoderKey = 41; break;
        case 48: decoderKey = 5; break;
        case 49: decoderKey = 83; break;
        case 50: decoderKey = 116; break;
        case 51: decoderKey = 104; break;
        case 52: decoderKey = 217; break;
        case 53: decoderKey = 3; break;
        case 54: decoderKey = 29; break;
        case 55: decoderKey = 245; break;
        case 56: decoderKey = 35; break;
        case 57: decoderKey = 255; break;
        case 58: decoderKey = 81; break;
        case 59: decoderKey = 197; break;
        case 60: decoderKey = 33; break;
        case 61: decoderKey = 99; break;
        case 62: decoderKey = 173; break;
        case 63: decoderKey = 28; break;
        case 64: decoderKey = 198; break;
        case 65: decoderKey = 50; break;
        case 66: decoderKey = 205; break;
        case 67: decoderKey = 102; break;
        case 68: decoderKey = 215; break;
        case 69: decoderKey = 192; break;
        case 70: decoderKey = 26; break;
        case 71: decoderKey = 212; break;
        case 72: decoderKey = 202; break;
        case 73: decoderKey = 37; break;
        case 74: decoderKey = 117; break;
        case 75: decoderKey = 87; break;
        case 76: decoderKey = 175; break;
        case 77: decoderKey = 177; break;
        case 78: decoderKey = 163; break;
        case 79: decoderKey = 156; break;
        case 80: decoderKey = 226; break;
        case 81: decoderKey = 234; break;
        case 82: decoderKey = 54; break;
        case 83: decoderKey = 44; break;
        case 84: decoderKey = 169; break;
        case 85: decoderKey = 56; break;
        case 86: decoderKey = 13; break;
        case 87: decoderKey = 48; break;
        case 88: decoderKey = 130; break;
        case 89: decoderKey = 196; break;
        case 90: decoderKey = 39; break;
        case 91: decoderKey = 65; break;
        case 92: decoderKey = 100; break;
        case 93: decoderKey = 27; break;
        case 94: decoderKey = 168; break;
        case 95: decoderKey = 170; break;
        case 96: decoderKey = 121; break;
        case 97: decoderKey = 219; break;
        case 98: decoderKey = 73; break;
        case 99: decoderKey = 224; break;
        case 100: decoderKey = 254; break;
        case 101: decoderKey = 20; break;
        case 102: decoderKey = 12; break;
        case 103: decoderKey = 172; break;
        case 104: decoderKey = 206; break;
        case 105: decoderKey = 181; break;
        case 106: decoderKey = 134; break;
        case 107: decoderKey = 164; break;
        case 108: decoderKey = 4; break;
        case 109: decoderKey = 0; break;
        case 110: decoderKey = 213; break;
        case 111: decoderKey = 96; break;
        case 112: decoderKey = 128; break;
        case 113: decoderKey = 241; break;
        case 114: decoderKey = 242; break;
        case 115: decoderKey = 211; break;
        case 116: decoderKey = 36; break;
        case 117: decoderKey = 253; break;
        case 118: decoderKey = 136; break;
        case 119: decoderKey = 51; break;
        case 120: decoderKey = 67; break;
        case 121: decoderKey = 115; break;
        case 122: decoderKey = 147; break;
        case 123: decoderKey = 243; break;
        case 124: decoderKey = 62; break;
        case 125: decoderKey = 97; break;
        case 126: decoderKey = 247; break;
        case 127: decoderKey = 146; break;
        case 128: decoderKey = 157; break;
        case 129: decoderKey = 193; break;
        case 130: decoderKey = 91; break;
        case 131: decoderKey = 123; break;
        case 132: decoderKey = 221; break;
        case 133: decoderKey = 144; break;
        case 134: decoderKey = 32; break;
        case 135: decoderKey = 235; break;
        case 136: decoderKey = 108; break;
        case 137: decoderKey = 158; break;
        case 138: decoderKey = 95; break;
        case 139: decoderKey = 89; break;
        case 140: decoderKey = 248; break;
        case 141: decoderKey = 230; break;
        case 142: decoderKey = 171; break;
        case 143: decoderKey = 118; break;
        case 144: decoderKey = 92; break;
        case 145: decoderKey = 125; break;
        case 146: decoderKey = 214; break;
        case 147: decoderKey = 71; break;
        case 148: decoderKey = 93; break;
        case 149: decoderKey = 141; break;
        case 150: decoderKey = 137; break;
        case 151: decoderKey = 176; break;
        case 152: decoderKey = 203; break;
        case 153: decoderKey = 76; break;
        case 154: decoderKey = 107; break;
        case 155: decoderKey = 70; break;
        case 156: decoderKey = 246; break;
        case 157: decoderKey = 161; break;
        case 158: decoderKey = 132; break;
        case 159: decoderKey = 140; break;
        case 160: decoderKey = 220; break;
        case 161: decoderKey = 1; break;
        case 162: decoderKey = 98; break;
        case 163: decoderKey = 45; break;
        case 164: decoderKey = 16; break;
        case 165: decoderKey = 139; break;
        case 166: decoderKey = 66; break;
        case 167: decoderKey = 233; break;
        case 168: decoderKey = 148; break;
        case 169: decoderKey = 174; break;
        case 170: decoderKey = 204; break;
        case 171: decoderKey = 23; break;
        case 172: decoderKey = 138; break;
        case 173: decoderKey = 155; break;
        case 174: decoderKey = 22; break;
        case 175: decoderKey = 218; break;
        case 176: decoderKey = 126; break;
        case 177: decoderKey = 229; break;
        case 178: decoderKey = 232; break;
        case 179: decoderKey = 31; break;
        case 180: decoderKey = 225; break;
        case 181: decoderKey = 53; break;
        case 182: decoderKey = 85; break;
        case 183: decoderKey = 124; break;
        case 184: decoderKey = 236; break;
        case 185: decoderKey = 88; break;
        case 186: decoderKey = 119; break;
        case 187: decoderKey = 195; break;
        case 188: decoderKey = 231; break;
        case 189: decoderKey = 190; break;
        case 190: decoderKey = 153; break;
        case 191: decoderKey = 63; break;
        case 192: decoderKey = 244; break;
        case 193: decoderKey = 40; break;
        case 194: decoderKey = 46; break;
        case 195: decoderKey = 185; break;
        case 196: decoderKey = 6; break;
        case 197: decoderKey = 239; break;
        case 198: decoderKey = 222; break;
        case 199: decoderKey = 21; break;
        case 200: decoderKey = 69; break;
        case 201: decoderKey = 252; break;
        case 202: decoderKey = 57; break;
        case 203: decoderKey = 2; break;
        case 204: decoderKey = 180; break;
        case 205: decoderKey = 94; break;
        case 206: decoderKey = 129; break;
        case 207: decoderKey = 84; break;
        case 208: decoderKey = 207; break;
        case 209: decoderKey = 199; break;
        case 210: decoderKey = 60; break;
        case 211: decoderKey = 55; break;
        case 212: decoderKey = 78; break;
        case 213: decoderKey = 90; break;
        case 214: decoderKey = 68; break;
        case 215: decoderKey = 162; break;
        case 216: decoderKey = 251; break;
        case 217: decoderKey = 49; break;
        case 218: decoderKey = 9; break;
        case 219: decoderKey = 52; break;
        case 220: decoderKey = 86; break;
        case 221: decoderKey = 15; break;
        case 222: decoderKey = 151; break;
        case 223: decoderKey = 237; break;
        case 224: decoderKey = 30; break;
        case 225: decoderKey = 25; break;
        case 226: decoderKey = 11; break;
        case 227: decoderKey = 79; break;
        case 228: decoderKey = 167; break;
        case 229: decoderKey = 189; break;
        case 230: decoderKey = 179; break;
        case 231: decoderKey = 77; break;
        case 232: decoderKey = 187; break;
        case 233: decoderKey = 223; break;
        case 234: decoderKey = 18; break;
        case 235: decoderKey = 122; break;
        case 236: decoderKey = 145; break;
        case 237: decoderKey = 201; break;
        case 238: decoderKey = 110; break;
        case 239: decoderKey = 228; break;
        case 240: decoderKey = 200; break;
        case 241: decoderKey = 133; break;
        case 242: decoderKey = 159; break;
        case 243: decoderKey = 42; break;
        case 244: decoderKey = 240; break;
        case 245: decoderKey = 250; break;
        case 246: decoderKey = 10; break;
        case 247: decoderKey = 59; break;
        case 248: decoderKey = 7; break;
        case 249: decoderKey = 75; break;
        case 250: decoderKey = 103; break;
        case 251: decoderKey = 249; break;
        case 252: decoderKey = 19; break;
        case 253: decoderKey = 238; break;
        case 254: decoderKey = 82; break;
        default: decoderKey = 120; break;
      }
      int c;
      int v1 = ((c = seedA ^ seedB) & 0xff) - decoderKey;
      if (v1 < 0) {
        v1 += 256;
      }
      int v2 = ((c & 0xffff) >>> 8) - decoderKey;
      if (v2 < 0) {
        v2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ v1);
          v1 = ((v1 >>> 3 | v1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (ch ^ v2);
          v2 = ((v2 >>> 3 | v2 << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[9];
    int stringCount = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '"';
    int offset = -1;
    outer:
    while (true) {
      int salt = 8;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int nextStage = -1;
      while (true) {
        int stage = nextStage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int saltValue = salt;
        int flag;
        if (charCount <= 1) {
          flag = 0;
        }
        else {
          flag = 1;
        }
        while (true) {
          if (flag != 0) {
            if (charCount <= index) {
              String decoded = new String(chars).intern();
              switch (stage) {
                case 0:
                  strings[stringCount++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[9];
                  break outer;
                default:
                  strings[stringCount++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              salt = 45;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              nextStage = 0;
              break;
            }
            flag = 0;
            continue;
          }
          int mask = saltValue;
          int charIndex = index;
          while (true) {
            char ch = chars[charIndex];
            int key;
            switch (index % 7) {
              case 0:
                key = 18;
                break;
              case 1:
                key = 78;
                break;
              case 2:
                key = 109;
                break;
              case 3:
                key = 73;
                break;
              case 4:
                key = 108;
                break;
              case 5:
                key = 47;
                break;
              default:
                key = 110;
                break;
            }
            chars[charIndex] = (char) (ch ^ (mask ^ key));
            index++;
            if (saltValue != 0) {
              flag = 1;
              break;
            }
            mask = saltValue;
            charIndex = saltValue;
          }
        }
      }
    }
  }
}
