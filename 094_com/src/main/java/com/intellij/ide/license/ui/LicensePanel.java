package com.intellij.ide.license.ui;

import com.intellij.ide.license.ComponentContext;
import com.intellij.ide.license.cache.ReflectionHelper;
import com.intellij.ide.dialog.ActionBuilder;
import com.intellij.ide.dialog.DialogController;
import com.intellij.ide.license.dialog.PanelType;
import com.intellij.ide.actionlaunch.ConfigModel2;
import com.intellij.ide.actionlaunch.DialogModel;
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

class LicensePanel extends SelectablePanel2<DialogModel> implements Refreshable {
  @NotNull
  private final DialogController model;
  @NotNull
  private final DefaultListModel<ComponentContext> listModel = new DefaultListModel<ComponentContext>();
  @NotNull
  private final ItemList list;
  @NotNull
  private final JPanel panel;
  @NotNull
  private final Disposable disposable;
  private static final String[] encodedStrings;
  private static final String[] stringCache;

  // Unpacks the encoded string table; each chunk is prefixed by its length.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int offset = -1;
    int seed = 62;
    boolean firstPart = true;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 3; break;
          case 1: mask = 21; break;
          case 2: mask = 35; break;
          case 3: mask = 95; break;
          case 4: mask = 63; break;
          case 5: mask = 114; break;
          default: mask = 121; break;
        }
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
      }
      else if (firstPart) {
        data = "";
        dataLength = "".length();
        chunkLength = '\u0006';
        offset = -1;
        seed = 6;
        firstPart = false;
      }
      else {
        break;
      }
    }
    encodedStrings = decoded;
    stringCache = new String[9];
  }

  LicensePanel(@NotNull DialogModel model,
               @NotNull ActionBuilder actionBuilder,
               @NotNull DialogController controller,
               long key
  ) throws IllegalAccessException {
    super((PanelType)ReflectionHelper.field(-1369511522387485016L, key).get(null), model, key ^ 0x5d3265200984L);
    try {
      long registrationKey = key ^ 0x578a5398ba3eL;

      Object[] panelArgs = ReflectionHelper.args(key ^ 0x1d346e305784L);
      Method createPanel = ReflectionHelper.method(-1435338951867093346L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.panel = createdPanel;
      this.disposable = Disposer.newDisposable();
      this.model = controller;
      this.list = new ItemList((DefaultListModel)ReflectionHelper.field(-1366938499082976169L, key).get(this),
                               actionBuilder, key ^ 0x16c9a1887398L);

      Object[] configureArgs = ReflectionHelper.args(key ^ 0x57b29126e800L,
                                                     ReflectionHelper.field(-1362206045947268455L, key).get(this));
      Method configureList = ReflectionHelper.method(-1434752969357935218L, key);
      try {
        configureList.invoke(null, configureArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ItemList)ReflectionHelper.field(-1362206045947268455L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((ItemList)ReflectionHelper.field(-1362206045947268455L, key).get(this)).setExpandableItemsEnabled(true);

      AccessibleContext accessibleContext =
        ((ItemList)ReflectionHelper.field(-1362206045947268455L, key).get(this)).getAccessibleContext();
      Object[] messageArgs = ReflectionHelper.args(key ^ 0xc4d9bb2435dL,
                                                   decode(-361491060 - 15706, -361491060 - 20413, (int)key), new Object[0]);
      Method message = ReflectionHelper.method(-1203189357718498333L, key);
      String accessibleName;
      try {
        accessibleName = (String)message.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionHelper.args(key ^ 0x6593413e46f0L,
                                                  ReflectionHelper.field(-1362206045947268455L, key).get(this));
      Method createScrollPane = ReflectionHelper.method(-1329596756717296515L, key);
      JScrollPane scroll;
      try {
        scroll = (JScrollPane)createScrollPane.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scroll.setBorder(
        JBUI.Borders.compound(
          JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
          JBUI.Borders.emptyTop(4)
        )
      );
      ((JPanel)ReflectionHelper.field(-1362153649832375969L, key).get(this))
        .setBorder(JBUI.Borders.compound(
          JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
          JBUI.Borders.emptyRight(20)
        ));

      GroupLayout groupLayout = new GroupLayout(this);
      setLayout(groupLayout);

      GroupLayout.SequentialGroup horizontal = groupLayout.createSequentialGroup();
      GroupLayout.ParallelGroup vertical = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      groupLayout.setHorizontalGroup(horizontal);
      groupLayout.setVerticalGroup(vertical);

      horizontal
        .addComponent(scroll, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JPanel)ReflectionHelper.field(-1362153649832375969L, key).get(this));
      vertical
        .addComponent(scroll)
        .addComponent((JPanel)ReflectionHelper.field(-1362153649832375969L, key).get(this));

      ((ItemList)ReflectionHelper.field(-1362206045947268455L, key).get(this))
        .getSelectionModel()
        .addListSelectionListener(event -> {
          try {
            long listenerKey = 85285432197360L;
            Object[] selectArgs = ReflectionHelper.args(
              ReflectionHelper.field(273440093252709552L, listenerKey).get(null),
              (ComponentContext)((ItemList)ReflectionHelper.field(225297841411300513L, listenerKey).get(this)).getSelectedValue(),
              listenerKey ^ 0x43c83fc2d9a3L);
            Method select = ReflectionHelper.method(170559842486701854L, listenerKey);
            try {
              select.invoke(model, selectArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });

      Object[] itemsArgs = ReflectionHelper.args(ReflectionHelper.field(-1300435636199019381L, key).get(null), (Consumer<List>)items -> {
        try {
          long consumerKey = 103449198450760L;
          long packedKey = consumerKey ^ 0x156ff1a3c82aL;
          int keyHigh = (int)(packedKey >>> 32);
          int keyMid = (int)(packedKey << 32 >>> 48);
          int keyLow = (int)(packedKey << 48 >>> 48);
          boolean enabled = FeatureFlags.isEnabled();
          List entries;
          if (enabled && items == null) {
            Object[] noArgs = ReflectionHelper.noArgs();
            Method emptyList = ReflectionHelper.method(-2748628847326331316L, consumerKey);
            try {
              entries = (List)emptyList.invoke(null, noArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            entries = items;
          }
          Object[] setItemsArgs = ReflectionHelper.args(keyHigh, (char)keyMid, entries, keyLow);
          Method setItemsMethod = ReflectionHelper.method(-2622968112750594539L, consumerKey);
          try {
            setItemsMethod.invoke(this, setItemsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, registrationKey);
      Method registerItems = ReflectionHelper.method(-1412912992969005047L, key);
      try {
        registerItems.invoke(model, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(-1300581861562875256L, key).get(null), (Consumer<ComponentContext>)entry -> {
        try {
          long consumerKey = 123018250008950L;
          long packedKey = consumerKey ^ 0x63e042a1d2bdL;
          Object[] selectArgs = ReflectionHelper.args((int)(packedKey >>> 32), (char)(int)(packedKey << 32 >>> 48),
                                                      (int)(packedKey << 48 >>> 48), entry);
          Method selectEntryMethod = ReflectionHelper.method(-4997858236279849103L, consumerKey);
          try {
            selectEntryMethod.invoke(this, selectArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, registrationKey);
      Method registerSelection = ReflectionHelper.method(-1412912992969005047L, key);
      try {
        registerSelection.invoke(model, selectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] layoutArgs = ReflectionHelper.args(ReflectionHelper.field(-1300778076745900176L, key).get(null), (Consumer<ConfigModel2>)config -> {
        try {
          long consumerKey = 82438359276918L;
          Object[] rebuildArgs = ReflectionHelper.args(consumerKey ^ 0x32968247c1f8L, config);
          Method rebuildLayoutMethod = ReflectionHelper.method(-2403680347843052751L, consumerKey);
          try {
            rebuildLayoutMethod.invoke(this, rebuildArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, registrationKey);
      Method registerLayout = ReflectionHelper.method(-1412912992969005047L, key);
      try {
        registerLayout.invoke(model, layoutArgs);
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
  void clearSelection(int keyHigh, char keyMid, int keyLow) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)ReflectionHelper.field(3283858917670288016L, 17639601417795L).get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void refreshContent(long key) {
    try {
      long refreshKey = key ^ 0x7b24511bd041L;
      DialogModel dialogModel = (DialogModel)ReflectionHelper.field(-2293316610073917800L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refresh = ReflectionHelper.method(-2224396256409706943L, key);
      try {
        refresh.invoke(dialogModel, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void setItems(@NotNull int keyHigh, char keyMid, @NotNull List items, int keyLow) {
    try {
      // The key arrives split into three parts and is packed back together here.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long selectionKey = key ^ 0x1916698ee195L;
      long refreshKey = key ^ 0x323953899d46L;
      boolean bypass = FeatureFlags.isBypassed();

      Object current = items;
      if (!bypass) {
        DialogModel dialogModel = (DialogModel)ReflectionHelper.field(1350739060939125770L, key).get(this);
        Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(1394271695108537378L, key).get(null), selectionKey);
        Method getSelection = ReflectionHelper.method(1354398392833545648L, key);
        try {
          current = getSelection.invoke(dialogModel, selectionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ComponentContext selectedItem = (ComponentContext)current;

      ((DefaultListModel)ReflectionHelper.field(1417997975454710525L, key).get(this)).clear();
      ((DefaultListModel)ReflectionHelper.field(1417997975454710525L, key).get(this)).addAll(items);
      Object itemList = ReflectionHelper.field(1419317614421052467L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refresh = ReflectionHelper.method(1419447117720128059L, key);
      try {
        refresh.invoke(itemList, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean skipDefault = false;
      boolean checkEmpty = false;
      if (keyHigh < 0) {
        skipDefault = (Boolean)(Object)selectedItem;
      }
      else if (selectedItem == null) {
        checkEmpty = true;
      }
      else {
        Object[] containsArgs = ReflectionHelper.args(selectedItem);
        Method contains = ReflectionHelper.method(1277508955624546858L, key);
        try {
          skipDefault = (Boolean)contains.invoke(items, containsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!bypass) {
          if (skipDefault) {
            ((ItemList)ReflectionHelper.field(1419317614421052467L, key).get(this)).setSelectedValue(selectedItem, true);
            return;
          }
          checkEmpty = true;
        }
      }
      if (checkEmpty) {
        Object[] noArgs = ReflectionHelper.noArgs();
        Method emptyCheck = ReflectionHelper.method(1280753312912478567L, key);
        try {
          skipDefault = (Boolean)emptyCheck.invoke(items, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!skipDefault) {
        ((ItemList)ReflectionHelper.field(1419317614421052467L, key).get(this)).setSelectedIndex(0);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void selectEntry(@Nullable int keyHigh, char keyMid, int keyLow, @Nullable ComponentContext component) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      if (component != null) {
        ((ItemList)ReflectionHelper.field(7501636480858191770L, key).get(this)).setSelectedValue(component, true);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void rebuildLayout(@Nullable long key, @Nullable ConfigModel2 configModel) {
    try {
      long componentKey = key ^ 0x725d7a25395L;
      boolean enabled = FeatureFlags.isEnabled();

      ((JPanel)ReflectionHelper.field(2260400630400531225L, key).get(this)).removeAll();
      GroupLayout groupLayout = new GroupLayout((JPanel)ReflectionHelper.field(2260400630400531225L, key).get(this));
      ((JPanel)ReflectionHelper.field(2260400630400531225L, key).get(this)).setLayout(groupLayout);

      GroupLayout.SequentialGroup horizontal = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontal);
      groupLayout.setVerticalGroup(vertical);

      horizontal.addGap(JBUI.scale(20));
      vertical.addGap(JBUI.scale(20));
      if (!enabled) {
        return;
      }

      Object target = configModel;
      if (key > 0L) {
        if (configModel != null) {
          Object[] componentArgs = ReflectionHelper.args(configModel, componentKey,
                                                         ReflectionHelper.field(2260720942648895906L, key).get(this),
                                                         ReflectionHelper.field(2260794020081453149L, key).get(this));
          Method createComponent = ReflectionHelper.method(2293219360591129507L, key);
          FeatureFlags convert;
          try {
            convert = (FeatureFlags)createComponent.invoke(null, componentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontal.addComponent(convert);
          vertical.addComponent(convert);
        }

        vertical.addGap(JBUI.scale(8));
        ((JPanel)ReflectionHelper.field(2260400630400531225L, key).get(this)).revalidate();
        target = ReflectionHelper.field(2260400630400531225L, key).get(this);
      }
      ((JPanel)target).repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decode(int id, int keyBits, int salt) {
    int slot = (id ^ salt ^ 0x36fa) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = shiftFor(chars[0] & 0xff);
      int mixed = keyBits ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char)(chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  private static int shiftFor(int value) {
    switch (value) {
      case 0: return 132;
      case 1: return 205;
      case 2: return 43;
      case 3: return 93;
      case 4: return 152;
      case 5: return 190;
      case 6: return 200;
      case 7: return 33;
      case 8: return 36;
      case 9: return 176;
      case 10: return 31;
      case 11: return 203;
      case 12: return 236;
      case 13: return 195;
      case 14: return 74;
      case 15: return 165;
      case 16: return 17;
      case 17: return 65;
      case 18: return 78;
      case 19: return 19;
      case 20: return 142;
      case 21: return 229;
      case 22: return 140;
      case 23: return 244;
      case 24: return 126;
      case 25: return 14;
      case 26: return 159;
      case 27: return 46;
      case 28: return 88;
      case 29: return 113;
      case 30: return 8;
      case 31: return 235;
      case 32: return 109;
      case 33: return 18;
      case 34: return 181;
      case 35: return 135;
      case 36: return 42;
      case 37: return 124;
      case 38: return 70;
      case 39: return 55;
      case 40: return 0;
      case 41: return 227;
      case 42: return 194;
      case 43: return 146;
      case 44: return 182;
      case 45: return 192;
      case 46: return 128;
      case 47: return 76;
      case 48: return 215;
      case 49: return 115;
      case 50: return 210;
      case 51: return 173;
      case 52: return 52;
      case 53: return 174;
      case 54: return 96;
      case 55: return 20;
      case 56: return 137;
      case 57: return 167;
      case 58: return 123;
      case 59: return 223;
      case 60: return 71;
      case 61: return 13;
      case 62: return 28;
      case 63: return 63;
      case 64: return 186;
      case 65: return 233;
      case 66: return 77;
      case 67: return 247;
      case 68: return 84;
      case 69: return 121;
      case 70: return 222;
      case 71: return 127;
      case 72: return 5;
      case 73: return 102;
      case 74: return 119;
      case 75: return 51;
      case 76: return 48;
      case 77: return 158;
      case 78: return 4;
      case 79: return 188;
      case 80: return 111;
      case 81: return 83;
      case 82: return 130;
      case 83: return 40;
      case 84: return 157;
      case 85: return 153;
      case 86: return 61;
      case 87: return 57;
      case 88: return 118;
      case 89: return 156;
      case 90: return 155;
      case 91: return 185;
      case 92: return 68;
      case 93: return 252;
      case 94: return 15;
      case 95: return 184;
      case 96: return 107;
      case 97: return 251;
      case 98: return 108;
      case 99: return 75;
      case 100: return 12;
      case 101: return 29;
      case 102: return 105;
      case 103: return 143;
      case 104: return 3;
      case 105: return 69;
      case 106: return 21;
      case 107: return 53;
      case 108: return 10;
      case 109: return 201;
      case 110: return 129;
      case 111: return 177;
      case 112: return 172;
      case 113: return 179;
      case 114: return 231;
      case 115: return 85;
      case 116: return 239;
      case 117: return 89;
      case 118: return 49;
      case 119: return 161;
      case 120: return 204;
      case 121: return 253;
      case 122: return 150;
      case 123: return 134;
      case 124: return 73;
      case 125: return 100;
      case 126: return 154;
      case 127: return 16;
      case 128: return 72;
      case 129: return 125;
      case 130: return 168;
      case 131: return 138;
      case 132: return 248;
      case 133: return 91;
      case 134: return 245;
      case 135: return 82;
      case 136: return 207;
      case 137: return 92;
      case 138: return 217;
      case 139: return 242;
      case 140: return 148;
      case 141: return 197;
      case 142: return 171;
      case 143: return 151;
      case 144: return 211;
      case 145: return 196;
      case 146: return 66;
      case 147: return 39;
      case 148: return 62;
      case 149: return 180;
      case 150: return 90;
      case 151: return 44;
      case 152: return 170;
      case 153: return 164;
      case 154: return 25;
      case 155: return 37;
      case 156: return 249;
      case 157: return 230;
      case 158: return 183;
      case 159: return 175;
      case 160: return 87;
      case 161: return 131;
      case 162: return 79;
      case 163: return 81;
      case 164: return 41;
      case 165: return 218;
      case 166: return 38;
      case 167: return 169;
      case 168: return 162;
      case 169: return 250;
      case 170: return 104;
      case 171: return 141;
      case 172: return 206;
      case 173: return 56;
      case 174: return 27;
      case 175: return 110;
      case 176: return 9;
      case 177: return 226;
      case 178: return 145;
      case 179: return 34;
      case 180: return 22;
      case 181: return 54;
      case 182: return 238;
      case 183: return 35;
      case 184: return 198;
      case 185: return 64;
      case 186: return 246;
      case 187: return 240;
      case 188: return 220;
      case 189: return 1;
      case 190: return 147;
      case 191: return 26;
      case 192: return 212;
      case 193: return 122;
      case 194: return 60;
      case 195: return 208;
      case 196: return 101;
      case 197: return 234;
      case 198: return 255;
      case 199: return 95;
      case 200: return 114;
      case 201: return 23;
      case 202: return 209;
      case 203: return 139;
      case 204: return 32;
      case 205: return 214;
      case 206: return 80;
      case 207: return 98;
      case 208: return 187;
      case 209: return 149;
      case 210: return 228;
      case 211: return 232;
      case 212: return 133;
      case 213: return 116;
      case 214: return 254;
      case 215: return 163;
      case 216: return 99;
      case 217: return 58;
      case 218: return 30;
      case 219: return 219;
      case 220: return 178;
      case 221: return 112;
      case 222: return 50;
      case 223: return 213;
      case 224: return 45;
      case 225: return 117;
      case 226: return 47;
      case 227: return 189;
      case 228: return 59;
      case 229: return 216;
      case 230: return 225;
      case 231: return 166;
      case 232: return 202;
      case 233: return 193;
      case 234: return 86;
      case 235: return 94;
      case 236: return 11;
      case 237: return 144;
      case 238: return 199;
      case 239: return 241;
      case 240: return 136;
      case 241: return 67;
      case 242: return 237;
      case 243: return 24;
      case 244: return 221;
      case 245: return 2;
      case 246: return 120;
      case 247: return 191;
      case 248: return 103;
      case 249: return 106;
      case 250: return 7;
      case 251: return 6;
      case 252: return 97;
      case 253: return 224;
      case 254: return 243;
      default: return 160;
    }
  }

  // Lets checked exceptions from reflective calls pass through unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
