package com.intellij.ide.settings.panels;

import com.intellij.ide.activation.ActionRequest;
import com.intellij.ide.activation.asset.ReflectionHelper;
import com.intellij.ide.bootstrap.ApplicationTarget;
import com.intellij.ide.bootstrap.ComponentContext;
import com.intellij.ide.bootstrap.DialogHandler2;
import com.intellij.ide.about.ActionController;
import com.intellij.ide.about.Handler;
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

class ItemListPanel extends ListPanelBase<ActionController> implements ListPanelContract {
    private final @NotNull ItemList list;
    private final @NotNull DialogHandler2 dialogHandler;
    private final @NotNull DefaultListModel<ActionRequest> listModel = new DefaultListModel<>();
    private final @NotNull JPanel panel;
    private final @NotNull Disposable disposable;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decrypts the two packed string tables once, when the class is initialised
    static {
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '"';
        int position = -1;
        int key = 126;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            partLength = '\u0006';
            position = -1;
            key = 53;
            secondPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[9];
    }

    ItemListPanel(
            @NotNull ActionController actionController, @NotNull ApplicationTarget applicationTarget,
            @NotNull short seedHigh, @NotNull DialogHandler2 dialogHandler, long seedLow
    ) throws IllegalAccessException {
        super((ComponentContext) ReflectionHelper.field(5143880085491099355L, (long) seedHigh << 48 | seedLow << 16 >>> 16).get(null),
                ((long) seedHigh << 48 | seedLow << 16 >>> 16) ^ 0x67bc6ea20445L, actionController);
        long seed = (long) seedHigh << 48 | seedLow << 16 >>> 16;
        try {
            long scrollKey = seed ^ 0x3ec0a49343d5L;
            long subscribeKey = seed ^ 0xb5dfe1bfbe3L;
            this.panel = (JBPanel) invoke(ReflectionHelper.method(5154581218119936259L, seed), null,
                    ReflectionHelper.args(seed ^ 0x351212c5131dL));
            this.disposable = Disposer.newDisposable();
            this.dialogHandler = dialogHandler;
            this.list = new ItemList(listModel, seed ^ 0x3e5790cb446eL, applicationTarget);
            invoke(ReflectionHelper.method(5155150936640901631L, seed), null, ReflectionHelper.args(list, seed ^ 0x2c17a87061bL));
            list.setSelectionMode(0);
            list.setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = list.getAccessibleContext();
            String accessibleName = (String) invoke(ReflectionHelper.method(4958749172768915251L, seed), null,
                    ReflectionHelper.args(decodeString(1649647020 + 5960, 1649647020 + 15408, (int) seed),
                            seed ^ 0x5c53f45148f7L, new Object[0]));
            accessibleContext.setAccessibleName(accessibleName);
            JScrollPane scrollPane = (JScrollPane) invoke(ReflectionHelper.method(5050668702379380917L, seed), null,
                    ReflectionHelper.args((short) (scrollKey >>> 48), scrollKey << 16 >>> 16, list));
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(
                    JBUI.Borders.compound(
                            JBUI.Borders.customLine(
                                    JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                                    1,
                                    0,
                                    1,
                                    1
                            ),
                            JBUI.Borders.emptyTop(4)
                    )
            );
            panel.setBorder(
                    JBUI.Borders.compound(
                            JBUI.Borders.customLine(
                                    JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                                    1,
                                    0,
                                    1,
                                    0
                            ),
                            JBUI.Borders.emptyRight(20)
                    )
            );
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(scrollPane, -2, -2, -2).addComponent(panel);
            verticalGroup.addComponent(scrollPane).addComponent(panel);
            list.getSelectionModel().addListSelectionListener(event -> {
                try {
                    long listenerSeed = 16661247585354L;
                    long listenerKey = listenerSeed ^ 0x3645ac73a35cL;
                    invoke(ReflectionHelper.method(7991458765490574343L, listenerSeed), actionController,
                            ReflectionHelper.args((short) (listenerKey >>> 48),
                                    ReflectionHelper.field(8030164773962357816L, listenerSeed).get(null),
                                    (ActionRequest) list.getSelectedValue(),
                                    listenerKey << 16 >>> 16));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            invoke(ReflectionHelper.method(5188037951827323312L, seed), actionController,
                    ReflectionHelper.args(ReflectionHelper.field(5075277038760095521L, seed).get(null), subscribeKey,
                            (Consumer<List>) items -> {
                                try {
                                    long itemsSeed = 117696923414441L;
                                    List loaded = items;
                                    // A missing list is replaced by the one the resolved factory returns
                                    if (loaded == null) {
                                        loaded = (List) invoke(ReflectionHelper.method(-5891968660705334523L, itemsSeed), null,
                                                ReflectionHelper.noArgs());
                                    }
                                    updateItems(itemsSeed ^ 0x2ad36ebb7b7eL, loaded);
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }));
            invoke(ReflectionHelper.method(5188037951827323312L, seed), actionController,
                    ReflectionHelper.args(ReflectionHelper.field(5075161653087286566L, seed).get(null), subscribeKey,
                            (Consumer<ActionRequest>) item -> {
                                long selectSeed = 125702270616489L;
                                long selectKey = selectSeed ^ 0x1c9444266e61L;
                                selectItem((short) (selectKey >>> 48), selectKey << 16 >>> 16, item);
                            }));
            invoke(ReflectionHelper.method(5188037951827323312L, seed), actionController,
                    ReflectionHelper.args(ReflectionHelper.field(5075242643583790282L, seed).get(null), subscribeKey,
                            (Consumer<Handler>) handler -> {
                                long rowsSeed = 98015536710432L;
                                rebuildRows(handler, rowsSeed ^ 0x658d64965bb5L);
                            }));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void onLoad(long key) {

    }

    @Override
    public void removeNotify() {
        Disposer.dispose(disposable);
        super.removeNotify();
    }

    @Override
    public void refresh(long key) {
        try {
            ActionController controller = (ActionController) ReflectionHelper.field(-3899720443539461845L, key).get(this);
            invoke(ReflectionHelper.method(-3968756376966535370L, key), controller, ReflectionHelper.args(key ^ 0x5bb8684c879eL));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void updateItems(@NotNull long key, @NotNull List items) {
        try {
            ActionController controller = (ActionController) ReflectionHelper.field(-3023284923820640575L, key).get(this);
            ActionRequest selected = (ActionRequest) invoke(ReflectionHelper.method(-2990914900425252118L, key), controller,
                    ReflectionHelper.args(key ^ 0x2babd8b39660L, ReflectionHelper.field(-2887459715847347035L, key).get(null)));
            listModel.clear();
            listModel.addAll(items);
            invoke(ReflectionHelper.method(-2952329954141822579L, key), list, ReflectionHelper.args(key ^ 0x6b3679730fafL));
            // Keep the previous selection when it is still present, otherwise select the first entry
            if (selected != null
                    && (Boolean) invoke(ReflectionHelper.method(-3094096759731439017L, key), items, ReflectionHelper.args(selected))) {
                list.setSelectedValue(selected, true);
                return;
            }
            if (!(Boolean) invoke(ReflectionHelper.method(-3065836866095421182L, key), items, ReflectionHelper.noArgs())) {
                list.setSelectedIndex(0);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void selectItem(@Nullable short seedHigh, long seedLow, @Nullable ActionRequest item) {
        if (item != null) {
            list.setSelectedValue(item, true);
        }
    }

    private void rebuildRows(@Nullable Handler handler, long key) {
        try {
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addGap(JBUI.scale(20));
            verticalGroup.addGap(JBUI.scale(20));
            if (handler != null) {
                Messages2 row = (Messages2) invoke(ReflectionHelper.method(-2609766410741839355L, key), null,
                        ReflectionHelper.args(handler, key ^ 0x4c9cb07d05d2L,
                                ReflectionHelper.field(-2646820253407349320L, key).get(this),
                                ReflectionHelper.field(-2646892168162958710L, key).get(this)));
                horizontalGroup.addComponent(row);
                verticalGroup.addComponent(row);
            }
            verticalGroup.addGap(JBUI.scale(8));
            panel.revalidate();
            panel.repaint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Calls a reflectively resolved member and rethrows the exception of the called code itself
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes one entry of the string table on first use and caches it
    private static String decodeString(int indexBits, int keyBits, int seed) {
        int index = (indexBits ^ seed ^ 0xfffff1a0) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 4; break;
                case 1: base = 103; break;
                case 2: base = 167; break;
                case 3: base = 44; break;
                case 4: base = 216; break;
                case 5: base = 7; break;
                case 6: base = 236; break;
                case 7: base = 144; break;
                case 8: base = 76; break;
                case 9: base = 116; break;
                case 10: base = 186; break;
                case 11: base = 169; break;
                case 12: base = 146; break;
                case 13: base = 133; break;
                case 14: base = 149; break;
                case 15: base = 10; break;
                case 16: base = 218; break;
                case 17: base = 22; break;
                case 18: base = 141; break;
                case 19: base = 255; break;
                case 20: base = 223; break;
                case 21: base = 20; break;
                case 22: base = 136; break;
                case 23: base = 249; break;
                case 24: base = 55; break;
                case 25: base = 187; break;
                case 26: base = 114; break;
                case 27: base = 193; break;
                case 28: base = 191; break;
                case 29: base = 192; break;
                case 30: base = 138; break;
                case 31: base = 66; break;
                case 32: base = 205; break;
                case 33: base = 13; break;
                case 34: base = 62; break;
                case 35: base = 118; break;
                case 36: base = 99; break;
                case 37: base = 246; break;
                case 38: base = 81; break;
                case 39: base = 134; break;
                case 40: base = 28; break;
                case 41: base = 132; break;
                case 42: base = 94; break;
                case 43: base = 202; break;
                case 44: base = 135; break;
                case 45: base = 224; break;
                case 46: base = 26; break;
                case 47: base = 130; break;
                case 48: base = 119; break;
                case 49: base = 172; break;
                case 50: base = 183; break;
                case 51: base = 9; break;
                case 52: base = 3; break;
                case 53: base = 74; break;
                case 54: base = 121; break;
                case 55: base = 88; break;
                case 56: base = 171; break;
                case 57: base = 30; break;
                case 58: base = 95; break;
                case 59: base = 68; break;
                case 60: base = 80; break;
                case 61: base = 222; break;
                case 62: base = 166; break;
                case 63: base = 110; break;
                case 64: base = 178; break;
                case 65: base = 200; break;
                case 66: base = 194; break;
                case 67: base = 0; break;
                case 68: base = 157; break;
                case 69: base = 38; break;
                case 70: base = 29; break;
                case 71: base = 53; break;
                case 72: base = 252; break;
                case 73: base = 206; break;
                case 74: base = 78; break;
                case 75: base = 105; break;
                case 76: base = 148; break;
                case 77: base = 84; break;
                case 78: base = 125; break;
                case 79: base = 128; break;
                case 80: base = 31; break;
                case 81: base = 65; break;
                case 82: base = 91; break;
                case 83: base = 50; break;
                case 84: base = 127; break;
                case 85: base = 209; break;
                case 86: base = 16; break;
                case 87: base = 32; break;
                case 88: base = 129; break;
                case 89: base = 207; break;
                case 90: base = 113; break;
                case 91: base = 198; break;
                case 92: base = 27; break;
                case 93: base = 160; break;
                case 94: base = 43; break;
                case 95: base = 77; break;
                case 96: base = 242; break;
                case 97: base = 226; break;
                case 98: base = 228; break;
                case 99: base = 8; break;
                case 100: base = 112; break;
                case 101: base = 164; break;
                case 102: base = 25; break;
                case 103: base = 247; break;
                case 104: base = 107; break;
                case 105: base = 70; break;
                case 106: base = 52; break;
                case 107: base = 131; break;
                case 108: base = 92; break;
                case 109: base = 250; break;
                case 110: base = 179; break;
                case 111: base = 145; break;
                case 112: base = 56; break;
                case 113: base = 221; break;
                case 114: base = 97; break;
                case 115: base = 251; break;
                case 116: base = 150; break;
                case 117: base = 165; break;
                case 118: base = 173; break;
                case 119: base = 51; break;
                case 120: base = 215; break;
                case 121: base = 109; break;
                case 122: base = 69; break;
                case 123: base = 36; break;
                case 124: base = 239; break;
                case 125: base = 86; break;
                case 126: base = 217; break;
                case 127: base = 211; break;
                case 128: base = 190; break;
                case 129: base = 185; break;
                case 130: base = 83; break;
                case 131: base = 58; break;
                case 132: base = 230; break;
                case 133: base = 233; break;
                case 134: base = 229; break;
                case 135: base = 123; break;
                case 136: base = 176; break;
                case 137: base = 18; break;
                case 138: base = 15; break;
                case 139: base = 241; break;
                case 140: base = 181; break;
                case 141: base = 184; break;
                case 142: base = 72; break;
                case 143: base = 117; break;
                case 144: base = 124; break;
                case 145: base = 213; break;
                case 146: base = 35; break;
                case 147: base = 195; break;
                case 148: base = 240; break;
                case 149: base = 227; break;
                case 150: base = 45; break;
                case 151: base = 6; break;
                case 152: base = 170; break;
                case 153: base = 60; break;
                case 154: base = 102; break;
                case 155: base = 67; break;
                case 156: base = 220; break;
                case 157: base = 5; break;
                case 158: base = 162; break;
                case 159: base = 152; break;
                case 160: base = 188; break;
                case 161: base = 63; break;
                case 162: base = 37; break;
                case 163: base = 180; break;
                case 164: base = 142; break;
                case 165: base = 168; break;
                case 166: base = 82; break;
                case 167: base = 231; break;
                case 168: base = 12; break;
                case 169: base = 238; break;
                case 170: base = 1; break;
                case 171: base = 245; break;
                case 172: base = 71; break;
                case 173: base = 212; break;
                case 174: base = 126; break;
                case 175: base = 244; break;
                case 176: base = 140; break;
                case 177: base = 41; break;
                case 178: base = 98; break;
                case 179: base = 85; break;
                case 180: base = 61; break;
                case 181: base = 111; break;
                case 182: base = 161; break;
                case 183: base = 139; break;
                case 184: base = 104; break;
                case 185: base = 48; break;
                case 186: base = 234; break;
                case 187: base = 243; break;
                case 188: base = 34; break;
                case 189: base = 197; break;
                case 190: base = 154; break;
                case 191: base = 2; break;
                case 192: base = 47; break;
                case 193: base = 89; break;
                case 194: base = 182; break;
                case 195: base = 93; break;
                case 196: base = 87; break;
                case 197: base = 75; break;
                case 198: base = 39; break;
                case 199: base = 225; break;
                case 200: base = 96; break;
                case 201: base = 23; break;
                case 202: base = 156; break;
                case 203: base = 64; break;
                case 204: base = 14; break;
                case 205: base = 108; break;
                case 206: base = 153; break;
                case 207: base = 177; break;
                case 208: base = 163; break;
                case 209: base = 208; break;
                case 210: base = 40; break;
                case 211: base = 57; break;
                case 212: base = 254; break;
                case 213: base = 59; break;
                case 214: base = 214; break;
                case 215: base = 151; break;
                case 216: base = 101; break;
                case 217: base = 204; break;
                case 218: base = 42; break;
                case 219: base = 49; break;
                case 220: base = 147; break;
                case 221: base = 137; break;
                case 222: base = 79; break;
                case 223: base = 203; break;
                case 224: base = 115; break;
                case 225: base = 196; break;
                case 226: base = 219; break;
                case 227: base = 120; break;
                case 228: base = 90; break;
                case 229: base = 143; break;
                case 230: base = 46; break;
                case 231: base = 199; break;
                case 232: base = 189; break;
                case 233: base = 248; break;
                case 234: base = 33; break;
                case 235: base = 122; break;
                case 236: base = 11; break;
                case 237: base = 159; break;
                case 238: base = 158; break;
                case 239: base = 235; break;
                case 240: base = 253; break;
                case 241: base = 106; break;
                case 242: base = 210; break;
                case 243: base = 21; break;
                case 244: base = 19; break;
                case 245: base = 237; break;
                case 246: base = 155; break;
                case 247: base = 175; break;
                case 248: base = 17; break;
                case 249: base = 174; break;
                case 250: base = 73; break;
                case 251: base = 100; break;
                case 252: base = 54; break;
                case 253: base = 24; break;
                case 254: base = 232; break;
                default: base = 201; break;
            }
            int mixed = keyBits ^ seed;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
