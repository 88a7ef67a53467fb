package com.intellij.ide.cardpanel;

import com.intellij.ide.license.LicenseItem;
import com.intellij.ide.dialogs.ActivationHandler;
import com.intellij.ide.dialogs.DialogPresenter;
import com.intellij.ide.license.dialog.PanelDescriptor;
import com.intellij.ide.about.ActivationResult;
import com.intellij.ide.about.DialogOwner;
import com.intellij.ide.license.reflection.ReflectionHelper;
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

class LicenseListPanel extends BasePanel<DialogOwner> implements LicenseView {

  @NotNull
  private final DialogPresenter settings;
  @NotNull
  private final DefaultListModel<LicenseItem> listModel = new DefaultListModel<>();
  @NotNull
  private final ItemList itemList;
  @NotNull
  private final JPanel contentPanel;
  @NotNull
  private final Disposable disposable;

  LicenseListPanel(@NotNull DialogOwner dialogOwner,
                   long key,
                   @NotNull ActivationHandler activationHandler,
                   @NotNull DialogPresenter settings) throws IllegalAccessException {
    super(key ^ 0x7a30919c6be6L, (PanelDescriptor)ReflectionHelper.field(8070141525267420226L, key).get(null), dialogOwner);

    long panelKey = key ^ 0x20bc3cf6fb5aL;
    long listKey = key ^ 0x2c58dc539172L;
    long listSetupKey = key ^ 0x5804f5b73ca4L;
    long accessibleNameKey = key ^ 0x50158cce8872L;
    long scrollPaneKey = key ^ 0x2d49c3914c55L;
    long subscriptionKey = key ^ 0x2bae1357a899L;

    try {
      contentPanel = (JBPanel)invoke(ReflectionHelper.method(8004027608560097197L, key), null,
                                     ReflectionHelper.arguments(panelKey));
      disposable = Disposer.newDisposable();
      this.settings = settings;

      itemList = new ItemList(listKey, listModel, activationHandler);
      invoke(ReflectionHelper.method(8004643060204955263L, key), null, ReflectionHelper.arguments(itemList, listSetupKey));
      itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      itemList.setExpandableItemsEnabled(true);
      final AccessibleContext accessibleContext = itemList.getAccessibleContext();
      accessibleContext.setAccessibleName((String)invoke(ReflectionHelper.method(7803970461998320983L, key), null,
                                                         ReflectionHelper.arguments(accessibleNameKey,
                                                                                    decodeString(-332393520 - -22698,
                                                                                                 -332393520 - -20359,
                                                                                                 (int)key),
                                                                                    new Object[0])));
      final JScrollPane scrollPane = (JScrollPane)invoke(ReflectionHelper.method(7965717353155808226L, key), null,
                                                         ReflectionHelper.arguments(scrollPaneKey >>> 8, itemList,
                                                                                    (byte)(scrollPaneKey << 56 >>> 56)));
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane
        .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
                                         JBUI.Borders.emptyTop(4)));
      contentPanel
        .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                                         JBUI.Borders.emptyRight(20)));

      setLayout(new GroupLayout(this));
      final GroupLayout.SequentialGroup horizontalGroup = ((GroupLayout)getLayout()).createSequentialGroup();
      final GroupLayout.ParallelGroup verticalGroup = ((GroupLayout)getLayout()).createParallelGroup(GroupLayout.Alignment.LEADING);
      ((GroupLayout)getLayout()).setHorizontalGroup(horizontalGroup);
      ((GroupLayout)getLayout()).setVerticalGroup(verticalGroup);

      horizontalGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(contentPanel);

      verticalGroup.addComponent(scrollPane)
        .addComponent(contentPanel);

      itemList.getSelectionModel().addListSelectionListener(e -> {
        try {
          long lambdaKey = 5444046715091L;
          long selectionKey = lambdaKey ^ 0x57b352c0b79aL;
          invoke(ReflectionHelper.method(8826497057119470331L, lambdaKey), dialogOwner,
                 ReflectionHelper.arguments(selectionKey >>> 8,
                                            ReflectionHelper.field(8928874151713224167L, lambdaKey).get(null),
                                            (LicenseItem)itemList.getSelectedValue(),
                                            (byte)(selectionKey << 56 >>> 56)));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      invoke(ReflectionHelper.method(8026500569808380645L, key), dialogOwner,
             ReflectionHelper.arguments(ReflectionHelper.field(7994816036346724775L, key).get(null), subscriptionKey,
                                        (Consumer<List<LicenseItem>>)items -> {
                                          try {
                                            long lambdaKey = 71652186541045L;
                                            List<LicenseItem> list = items;
                                            if (list == null) {
                                              //noinspection unchecked
                                              list = (List<LicenseItem>)invoke(ReflectionHelper.method(5361497487456578847L, lambdaKey),
                                                                               null, ReflectionHelper.noArguments());
                                            }
                                            this.setItems(list, lambdaKey ^ 0x41e7ae6edb07L);
                                          }
                                          catch (Throwable thrown) {
                                            throw sneakyThrow(thrown);
                                          }
                                        }));

      invoke(ReflectionHelper.method(8026500569808380645L, key), dialogOwner,
             ReflectionHelper.arguments(ReflectionHelper.field(7994708645457731836L, key).get(null), subscriptionKey,
                                        (Consumer<LicenseItem>)item -> selectItem(item, 99432927458302L ^ 0x245378654981L)));

      invoke(ReflectionHelper.method(8026500569808380645L, key), dialogOwner,
             ReflectionHelper.arguments(ReflectionHelper.field(7994485525302445369L, key).get(null), subscriptionKey,
                                        (Consumer<ActivationResult>)result ->
                                          rebuildLayout(125759743367695L ^ 0x3e0404c3f818L, result)));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void update(long key) {}

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void refresh(long key) {
    try {
      long refreshKey = key ^ 0x632efe7a2a19L;
      DialogOwner owner = (DialogOwner)ReflectionHelper.field(-7156163780835310458L, key).get(this);
      invoke(ReflectionHelper.method(-7080533740562864996L, key), owner,
             ReflectionHelper.arguments(refreshKey >>> 8, (byte)(refreshKey << 56 >>> 56)));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setItems(@NotNull List<LicenseItem> items, long key) {
    try {
      long selectionKey = key ^ 0x197387977adbL;
      long clearKey = key ^ 0x2dc7102a6232L;

      DialogOwner owner = (DialogOwner)ReflectionHelper.field(-7913350775923897832L, key).get(this);
      final LicenseItem selected = (LicenseItem)invoke(ReflectionHelper.method(-7900672116051610108L, key), owner,
                                                       ReflectionHelper.arguments(selectionKey >>> 8,
                                                                                  (byte)(selectionKey << 56 >>> 56),
                                                                                  ReflectionHelper.field(-7797772176064619066L, key)
                                                                                    .get(null)));
      listModel.clear();
      listModel.addAll(items);

      invoke(ReflectionHelper.method(-7844647824393575399L, key), itemList, ReflectionHelper.arguments(clearKey));
      if (selected != null && items.contains(selected)) {
        itemList.setSelectedValue(selected, true);
      }
      else if (!items.isEmpty()) {
        itemList.setSelectedIndex(0);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }


  private void selectItem(@Nullable LicenseItem item, long key) {
    if (item == null) {
      return;
    }
    itemList.setSelectedValue(item, true);
  }

  private void rebuildLayout(long key, @Nullable ActivationResult activationResult) {
    try {
      long detailsKey = key ^ 0x261473c31b5L;
      contentPanel.removeAll();
      final GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);
      final GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addGap(JBUI.scale(20));
      verticalGroup.addGap(JBUI.scale(20));

      if (activationResult != null) {
        final LayoutFlags details = (LayoutFlags)invoke(ReflectionHelper.method(7010851527553353284L, key), null,
                                                        ReflectionHelper.arguments(detailsKey, activationResult,
                                                                                   ReflectionHelper.field(7045336169589997150L, key)
                                                                                     .get(this),
                                                                                   ReflectionHelper.field(7045419816094197134L, key)
                                                                                     .get(this)));
        horizontalGroup.addComponent(details);
        verticalGroup.addComponent(details);
      }
      verticalGroup.addGap(JBUI.scale(8));
      contentPanel.revalidate();
      contentPanel.repaint();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls a method looked up by key and passes on whatever the called method throws.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }


  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the string table read by decodeString from the two packed blobs.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int position = -1;
    chunks:
    while (true) {
      int xorKey = 63;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 76;
              break;
            case 1:
              mask = 115;
              break;
            case 2:
              mask = 49;
              break;
            case 3:
              mask = 46;
              break;
            case 4:
              mask = 124;
              break;
            case 5:
              mask = 68;
              break;
            default:
              mask = 80;
              break;
          }
          chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
          index++;
        }
        while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        if (stage == 0) {
          if (position < dataLength) {
            chunkLength = data.charAt(position);
          }
          else {
            break chunks;
          }
        }
        else {
          if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue chunks;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u0006';
          position = -1;
        }
        xorKey = 64;
        position++;
        chunk = data.substring(position, position + chunkLength);
        stage = 0;
      }
    }
    encodedStrings = decoded;
    decodedStrings = new String[9];
  }


  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int indexKey, int seedKey, int salt) {
    int index = (indexKey ^ salt ^ 0x1b2) & 65535;
    if (decodedStrings[index] == null) {
      String encoded = encodedStrings[index];
      char[] chars = encoded.toCharArray();
      int offset;
      switch (chars[0] & 255) {
        case 0:
          offset = 99;
          break;
        case 1:
          offset = 69;
          break;
        case 2:
          offset = 206;
          break;
        case 3:
          offset = 247;
          break;
        case 4:
          offset = 87;
          break;
        case 5:
          offset = 76;
          break;
        case 6:
          offset = 103;
          break;
        case 7:
          offset = 144;
          break;
        case 8:
          offset = 21;
          break;
        case 9:
          offset = 53;
          break;
        case 10:
          offset = 9;
          break;
        case 11:
          offset = 156;
          break;
        case 12:
          offset = 51;
          break;
        case 13:
          offset = 236;
          break;
        case 14:
          offset = 64;
          break;
        case 15:
          offset = 7;
          break;
        case 16:
          offset = 46;
          break;
        case 17:
          offset = 94;
          break;
        case 18:
          offset = 96;
          break;
        case 19:
          offset = 241;
          break;
        case 20:
          offset = 221;
          break;
        case 21:
          offset = 101;
          break;
        case 22:
          offset = 83;
          break;
        case 23:
          offset = 111;
          break;
        case 24:
          offset = 14;
          break;
        case 25:
          offset = 145;
          break;
        case 26:
          offset = 191;
          break;
        case 27:
          offset = 78;
          break;
        case 28:
          offset = 151;
          break;
        case 29:
          offset = 12;
          break;
        case 30:
          offset = 18;
          break;
        case 31:
          offset = 65;
          break;
        case 32:
          offset = 202;
          break;
        case 33:
          offset = 32;
          break;
        case 34:
          offset = 180;
          break;
        case 35:
          offset = 225;
          break;
        case 36:
          offset = 42;
          break;
        case 37:
          offset = 89;
          break;
        case 38:
          offset = 186;
          break;
        case 39:
          offset = 118;
          break;
        case 40:
          offset = 164;
          break;
        case 41:
          offset = 183;
          break;
        case 42:
          offset = 246;
          break;
        case 43:
          offset = 1;
          break;
        case 44:
          offset = 10;
          break;
        case 45:
          offset = 114;
          break;
        case 46:
          offset = 47;
          break;
        case 47:
          offset = 240;
          break;
        case 48:
          offset = 84;
          break;
        case 49:
          offset = 126;
          break;
        case 50:
          offset = 15;
          break;
        case 51:
          offset = 134;
          break;
        case 52:
          offset = 217;
          break;
        case 53:
          offset = 135;
          break;
        case 54:
          offset = 148;
          break;
        case 55:
          offset = 22;
          break;
        case 56:
          offset = 86;
          break;
        case 57:
          offset = 187;
          break;
        case 58:
          offset = 130;
          break;
        case 59:
          offset = 16;
          break;
        case 60:
          offset = 35;
          break;
        case 61:
          offset = 176;
          break;
        case 62:
          offset = 113;
          break;
        case 63:
          offset = 199;
          break;
        case 64:
          offset = 239;
          break;
        case 65:
          offset = 110;
          break;
        case 66:
          offset = 190;
          break;
        case 67:
          offset = 52;
          break;
        case 68:
          offset = 138;
          break;
        case 69:
          offset = 165;
          break;
        case 70:
          offset = 97;
          break;
        case 71:
          offset = 168;
          break;
        case 72:
          offset = 39;
          break;
        case 73:
          offset = 129;
          break;
        case 74:
          offset = 6;
          break;
        case 75:
          offset = 92;
          break;
        case 76:
          offset = 48;
          break;
        case 77:
          offset = 230;
          break;
        case 78:
          offset = 194;
          break;
        case 79:
          offset = 107;
          break;
        case 80:
          offset = 70;
          break;
        case 81:
          offset = 50;
          break;
        case 82:
          offset = 56;
          break;
        case 83:
          offset = 201;
          break;
        case 84:
          offset = 169;
          break;
        case 85:
          offset = 182;
          break;
        case 86:
          offset = 26;
          break;
        case 87:
          offset = 234;
          break;
        case 88:
          offset = 252;
          break;
        case 89:
          offset = 227;
          break;
        case 90:
          offset = 54;
          break;
        case 91:
          offset = 172;
          break;
        case 92:
          offset = 161;
          break;
        case 93:
          offset = 255;
          break;
        case 94:
          offset = 62;
          break;
        case 95:
          offset = 209;
          break;
        case 96:
          offset = 58;
          break;
        case 97:
          offset = 175;
          break;
        case 98:
          offset = 27;
          break;
        case 99:
          offset = 123;
          break;
        case 100:
          offset = 0;
          break;
        case 101:
          offset = 112;
          break;
        case 102:
          offset = 197;
          break;
        case 103:
          offset = 74;
          break;
        case 104:
          offset = 128;
          break;
        case 105:
          offset = 203;
          break;
        case 106:
          offset = 177;
          break;
        case 107:
          offset = 30;
          break;
        case 108:
          offset = 133;
          break;
        case 109:
          offset = 214;
          break;
        case 110:
          offset = 121;
          break;
        case 111:
          offset = 245;
          break;
        case 112:
          offset = 131;
          break;
        case 113:
          offset = 108;
          break;
        case 114:
          offset = 218;
          break;
        case 115:
          offset = 44;
          break;
        case 116:
          offset = 162;
          break;
        case 117:
          offset = 127;
          break;
        case 118:
          offset = 207;
          break;
        case 119:
          offset = 57;
          break;
        case 120:
          offset = 170;
          break;
        case 121:
          offset = 158;
          break;
        case 122:
          offset = 3;
          break;
        case 123:
          offset = 8;
          break;
        case 124:
          offset = 125;
          break;
        case 125:
          offset = 213;
          break;
        case 126:
          offset = 237;
          break;
        case 127:
          offset = 85;
          break;
        case 128:
          offset = 189;
          break;
        case 129:
          offset = 98;
          break;
        case 130:
          offset = 61;
          break;
        case 131:
          offset = 167;
          break;
        case 132:
          offset = 243;
          break;
        case 133:
          offset = 216;
          break;
        case 134:
          offset = 77;
          break;
        case 135:
          offset = 68;
          break;
        case 136:
          offset = 13;
          break;
        case 137:
          offset = 195;
          break;
        case 138:
          offset = 174;
          break;
        case 139:
          offset = 106;
          break;
        case 140:
          offset = 23;
          break;
        case 141:
          offset = 157;
          break;
        case 142:
          offset = 159;
          break;
        case 143:
          offset = 45;
          break;
        case 144:
          offset = 95;
          break;
        case 145:
          offset = 5;
          break;
        case 146:
          offset = 115;
          break;
        case 147:
          offset = 41;
          break;
        case 148:
          offset = 224;
          break;
        case 149:
          offset = 212;
          break;
        case 150:
          offset = 24;
          break;
        case 151:
          offset = 105;
          break;
        case 152:
          offset = 171;
          break;
        case 153:
          offset = 178;
          break;
        case 154:
          offset = 20;
          break;
        case 155:
          offset = 233;
          break;
        case 156:
          offset = 249;
          break;
        case 157:
          offset = 75;
          break;
        case 158:
          offset = 205;
          break;
        case 159:
          offset = 248;
          break;
        case 160:
          offset = 179;
          break;
        case 161:
          offset = 34;
          break;
        case 162:
          offset = 25;
          break;
        case 163:
          offset = 122;
          break;
        case 164:
          offset = 193;
          break;
        case 165:
          offset = 137;
          break;
        case 166:
          offset = 220;
          break;
        case 167:
          offset = 117;
          break;
        case 168:
          offset = 132;
          break;
        case 169:
          offset = 154;
          break;
        case 170:
          offset = 196;
          break;
        case 171:
          offset = 37;
          break;
        case 172:
          offset = 140;
          break;
        case 173:
          offset = 228;
          break;
        case 174:
          offset = 250;
          break;
        case 175:
          offset = 79;
          break;
        case 176:
          offset = 208;
          break;
        case 177:
          offset = 81;
          break;
        case 178:
          offset = 160;
          break;
        case 179:
          offset = 219;
          break;
        case 180:
          offset = 67;
          break;
        case 181:
          offset = 29;
          break;
        case 182:
          offset = 192;
          break;
        case 183:
          offset = 188;
          break;
        case 184:
          offset = 11;
          break;
        case 185:
          offset = 120;
          break;
        case 186:
          offset = 231;
          break;
        case 187:
          offset = 210;
          break;
        case 188:
          offset = 93;
          break;
        case 189:
          offset = 142;
          break;
        case 190:
          offset = 102;
          break;
        case 191:
          offset = 116;
          break;
        case 192:
          offset = 136;
          break;
        case 193:
          offset = 200;
          break;
        case 194:
          offset = 66;
          break;
        case 195:
          offset = 184;
          break;
        case 196:
          offset = 166;
          break;
        case 197:
          offset = 253;
          break;
        case 198:
          offset = 235;
          break;
        case 199:
          offset = 238;
          break;
        case 200:
          offset = 150;
          break;
        case 201:
          offset = 181;
          break;
        case 202:
          offset = 100;
          break;
        case 203:
          offset = 59;
          break;
        case 204:
          offset = 38;
          break;
        case 205:
          offset = 40;
          break;
        case 206:
          offset = 28;
          break;
        case 207:
          offset = 143;
          break;
        case 208:
          offset = 226;
          break;
        case 209:
          offset = 19;
          break;
        case 210:
          offset = 33;
          break;
        case 211:
          offset = 55;
          break;
        case 212:
          offset = 215;
          break;
        case 213:
          offset = 141;
          break;
        case 214:
          offset = 49;
          break;
        case 215:
          offset = 88;
          break;
        case 216:
          offset = 91;
          break;
        case 217:
          offset = 244;
          break;
        case 218:
          offset = 223;
          break;
        case 219:
          offset = 73;
          break;
        case 220:
          offset = 82;
          break;
        case 221:
          offset = 229;
          break;
        case 222:
          offset = 80;
          break;
        case 223:
          offset = 139;
          break;
        case 224:
          offset = 185;
          break;
        case 225:
          offset = 152;
          break;
        case 226:
          offset = 204;
          break;
        case 227:
          offset = 109;
          break;
        case 228:
          offset = 4;
          break;
        case 229:
          offset = 254;
          break;
        case 230:
          offset = 36;
          break;
        case 231:
          offset = 232;
          break;
        case 232:
          offset = 71;
          break;
        case 233:
          offset = 198;
          break;
        case 234:
          offset = 153;
          break;
        case 235:
          offset = 149;
          break;
        case 236:
          offset = 242;
          break;
        case 237:
          offset = 173;
          break;
        case 238:
          offset = 31;
          break;
        case 239:
          offset = 119;
          break;
        case 240:
          offset = 90;
          break;
        case 241:
          offset = 251;
          break;
        case 242:
          offset = 147;
          break;
        case 243:
          offset = 124;
          break;
        case 244:
          offset = 211;
          break;
        case 245:
          offset = 43;
          break;
        case 246:
          offset = 2;
          break;
        case 247:
          offset = 72;
          break;
        case 248:
          offset = 17;
          break;
        case 249:
          offset = 155;
          break;
        case 250:
          offset = 104;
          break;
        case 251:
          offset = 63;
          break;
        case 252:
          offset = 163;
          break;
        case 253:
          offset = 146;
          break;
        case 254:
          offset = 60;
          break;
        default:
          offset = 222;
          break;
      }
      int base = offset;
      int evenKey = ((seedKey ^ salt) & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (((seedKey ^ salt) & 65535) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] ^= evenKey;
          evenKey = (evenKey << 5 | evenKey >>> 3) ^ chars[position];
          evenKey &= 255;
        }
        else {
          chars[position] ^= oddKey;
          oddKey = (oddKey << 5 | oddKey >>> 3) ^ chars[position];
          oddKey &= 255;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
