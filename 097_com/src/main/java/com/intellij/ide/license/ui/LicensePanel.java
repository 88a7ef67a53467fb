package com.intellij.ide.license.ui;

import com.intellij.ide.license.Context2;
import com.intellij.ide.license.access.ReflectionHelper;
import com.intellij.ide.consent2.AppContext;
import com.intellij.ide.consent2.ConfirmContext;
import com.intellij.ide.license.ui.PanelKind;
import com.intellij.ide.aiLicense.Converter;
import com.intellij.ide.aiLicense.ExperimentTask;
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
import javax.swing.event.ListSelectionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicensePanel extends LicenseBasePanel<Converter> implements LicenseViewListener {
    private final @NotNull ConfirmContext confirmContext;
    private final @NotNull DefaultListModel<Context2> listModel;
    private final @NotNull LicenseList list;
    private final @NotNull JPanel panel;
    private final @NotNull Disposable disposable;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    LicensePanel(@NotNull final long licenseIds,
                 @NotNull final Converter licenseManager, @NotNull final AppContext context,
                 @NotNull final ConfirmContext confirmContext) throws IllegalAccessException {
        super(
                (PanelKind) ReflectionHelper.field(8545657487367461713L, licenseIds).get(null),
                (licenseIds ^ 0x6a83356006e2L) >>> 16, (short) ((licenseIds ^ 0x6a83356006e2L) << 48 >>> 48),
                licenseManager);
        this.listModel = new DefaultListModel<>();

        try {
            final long panelKey = licenseIds ^ 0x2a7e0c06e9bfL;
            this.panel = (JBPanel) invoke(ReflectionHelper.method(8535017681888744615L, licenseIds), null,
                    ReflectionHelper.args(panelKey >>> 16, (short) (panelKey << 48 >>> 48)));
            this.disposable = Disposer.newDisposable();
            this.confirmContext = confirmContext;
            this.list = new LicenseList(licenseIds ^ 0x2b05b30b60bL,
                    (DefaultListModel) ReflectionHelper.field(8610672368268672915L, licenseIds).get(this),
                    context
            );
            invoke(ReflectionHelper.method(8534448851137151784L, licenseIds), null,
                    ReflectionHelper.args(ReflectionHelper.field(8610633584634000838L, licenseIds).get(this), licenseIds ^ 0x3cff40eee09L));
            ((LicenseList) ReflectionHelper.field(8610633584634000838L, licenseIds).get(this)).setSelectionMode(0);
            ((LicenseList) ReflectionHelper.field(8610633584634000838L, licenseIds).get(this)).setExpandableItemsEnabled(true);
            final AccessibleContext accessibleContext =
                    ((LicenseList) ReflectionHelper.field(8610633584634000838L, licenseIds).get(this)).getAccessibleContext();
            accessibleContext.setAccessibleName((String) invoke(ReflectionHelper.method(8442591922912249353L, licenseIds), null,
                    ReflectionHelper.args(licenseIds ^ 0x652a2d24de9cL,
                            LicensePanel.decodeString(56097960 + (char) -16286, 56097960 + (char) -1053, (int) (licenseIds)),
                            new Object[0])));
            final JScrollPane scrollPane = (JScrollPane) invoke(ReflectionHelper.method(8641024595110324682L, licenseIds), null,
                    ReflectionHelper.args(licenseIds ^ 0x241affb315e2L, ReflectionHelper.field(8610633584634000838L, licenseIds).get(this)));
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(
                    JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                            1,
                            0,
                            1,
                            1
                    ),
                    JBUI.Borders.emptyTop(4)));

            ((JPanel) ReflectionHelper.field(8610412592397772150L, licenseIds).get(this)).setBorder(JBUI.Borders.compound(
                    JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                            1,
                            0,
                            1,
                            0
                    ),
                    JBUI.Borders.emptyRight(20)));

            final GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            final GroupLayout.SequentialGroup hSeqGroup = layout.createSequentialGroup();
            final GroupLayout.ParallelGroup vParGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(hSeqGroup);
            layout.setVerticalGroup(vParGroup);

            hSeqGroup.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) ReflectionHelper.field(8610412592397772150L, licenseIds).get(this));

            vParGroup.addComponent(scrollPane).addComponent((JPanel) ReflectionHelper.field(8610412592397772150L, licenseIds).get(this));

            ((LicenseList) ReflectionHelper.field(8610633584634000838L, licenseIds).get(this)).getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> {
                try {
                    final long key = 63020637715289L;
                    invoke(ReflectionHelper.method(8787929576813172785L, key), licenseManager,
                            ReflectionHelper.args(ReflectionHelper.field(8674616893996279182L, key).get(null),
                                    (Context2) ((LicenseList) ReflectionHelper.field(8685591232161151536L, key).get(this)).getSelectedValue(),
                                    key ^ 0x37b7abe9a573L));
                } catch (final Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            invoke(ReflectionHelper.method(8503695958020029278L, licenseIds), licenseManager,
                    ReflectionHelper.args(ReflectionHelper.field(8616719330032011948L, licenseIds).get(null), (Consumer<List>) items -> {
                        try {
                            final long key = 82346597498797L;
                            List current = items;
                            // A missing list is replaced by the value of a no-argument call
                            if (current == null) {
                                current = (List) invoke(ReflectionHelper.method(4485485418824529743L, key), null, ReflectionHelper.noArgs());
                            }
                            invoke(ReflectionHelper.method(4358369935457973179L, key), this,
                                    ReflectionHelper.args(current, key ^ 0x473ee47b9c8bL));
                        } catch (final Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, licenseIds ^ 0x184f4c0198baL));

            invoke(ReflectionHelper.method(8503695958020029278L, licenseIds), licenseManager,
                    ReflectionHelper.args(ReflectionHelper.field(8616539132323048056L, licenseIds).get(null), (Consumer<Context2>) userConfig -> {
                        try {
                            final long key = 102301593757661L;
                            invoke(ReflectionHelper.method(-2013139619645438165L, key), this,
                                    ReflectionHelper.args(userConfig, key ^ 0x34db73e673b4L));
                        } catch (final Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, licenseIds ^ 0x184f4c0198baL));

            invoke(ReflectionHelper.method(8503695958020029278L, licenseIds), licenseManager,
                    ReflectionHelper.args(ReflectionHelper.field(8616612342528236640L, licenseIds).get(null), (Consumer<ExperimentTask>) testConfig -> {
                        try {
                            final long key = 126141426444549L;
                            invoke(ReflectionHelper.method(3086996840877908884L, key), this,
                                    ReflectionHelper.args(testConfig, key ^ 0x1b75de42db25L));
                        } catch (final Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, licenseIds ^ 0x184f4c0198baL));
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void init(final long licenseId) {
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(8443376966284445663L, 49637303613181L).get(this));
            super.removeNotify();
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void updateLicense(final long l) {
        try {
            final long key = l ^ 0xcc7a6852cefL;
            final Converter manager = (Converter) ReflectionHelper.field(-731917878069496811L, l).get(this);
            invoke(ReflectionHelper.method(-803117366368544123L, l), manager,
                    ReflectionHelper.args(key >>> 16, (short) (key << 48 >>> 48)));
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reached through ReflectionHelper from the list subscription.
    private void refreshList(@NotNull final List item, final long l) {
        try {
            final Converter manager = (Converter) ReflectionHelper.field(-6774839577636069320L, l).get(this);
            final Context2 selectedItem = (Context2) invoke(ReflectionHelper.method(-6804940098425995555L, l), manager,
                    ReflectionHelper.args(l ^ 0x7a89982b8aaeL, ReflectionHelper.field(-6909266670603993615L, l).get(null)));

            ((DefaultListModel) ReflectionHelper.field(-6848283142055188454L, l).get(this)).clear();
            ((DefaultListModel) ReflectionHelper.field(-6848283142055188454L, l).get(this)).addAll(item);

            invoke(ReflectionHelper.method(-6848056620987774855L, l), ReflectionHelper.field(-6848180913448836529L, l).get(this),
                    ReflectionHelper.args(l ^ 0x4f6046feb101L));

            if (selectedItem != null && (Boolean) invoke(ReflectionHelper.method(-6701582293049719092L, l), item, ReflectionHelper.args(selectedItem))) {
                ((LicenseList) ReflectionHelper.field(-6848180913448836529L, l).get(this)).setSelectedValue(selectedItem, true);
            } else if (!(Boolean) invoke(ReflectionHelper.method(-6736615044449805705L, l), item, ReflectionHelper.noArgs())) {
                ((LicenseList) ReflectionHelper.field(-6848180913448836529L, l).get(this)).setSelectedIndex(0);
            }
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reached through ReflectionHelper from the selection subscription.
    private void selectItem(@Nullable final Context2 item, final long l) {
        try {
            if (item != null) {
                ((LicenseList) ReflectionHelper.field(-7513908851590130432L, l).get(this)).setSelectedValue(item, true);
            }
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reached through ReflectionHelper from the details subscription.
    private void rebuildPanel(@Nullable final ExperimentTask group, final long l) {
        try {
            final long key = l ^ 0x7a2139b092a7L;
            ((JPanel) ReflectionHelper.field(-1012902453829114887L, l).get(this)).removeAll();
            final GroupLayout layout = new GroupLayout((JPanel) ReflectionHelper.field(-1012902453829114887L, l).get(this));
            ((JPanel) ReflectionHelper.field(-1012902453829114887L, l).get(this)).setLayout(layout);
            final GroupLayout.SequentialGroup hSeqGroup = layout.createSequentialGroup();
            final GroupLayout.SequentialGroup vSeqGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hSeqGroup);
            layout.setVerticalGroup(vSeqGroup);

            hSeqGroup.addGap(JBUI.scale(20));
            vSeqGroup.addGap(JBUI.scale(20));

            if (group != null) {
                final ArrayFlags arrayFlags = (ArrayFlags) invoke(ReflectionHelper.method(-1045431345317379445L, l), null,
                        ReflectionHelper.args(key >>> 16, group, (short) (key << 48 >>> 48),
                                ReflectionHelper.field(-1012614222259715395L, l).get(this),
                                ReflectionHelper.field(-1012849818031619326L, l).get(this)));
                hSeqGroup.addComponent(arrayFlags);
                vSeqGroup.addComponent(arrayFlags);
            }

            vSeqGroup.addGap(JBUI.scale(8));

            ((JPanel) ReflectionHelper.field(-1012902453829114887L, l).get(this)).revalidate();
            ((JPanel) ReflectionHelper.field(-1012902453829114887L, l).get(this)).repaint();
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Calls a resolved method and rethrows what the method itself threw.
    private static Object invoke(final Method method, final Object target, final Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static @NotNull String decodeString(final int seed, final int seed2, final int stage) {
        final int k = (seed ^ stage ^ 0xFFFFC9A5) & 0xFFFF;
        if (LicensePanel.decryptedStrings[k] == null) {
            final char[] array = LicensePanel.encryptedStrings[k].toCharArray();
            int n = 0;
            switch (array[0] & 0xFF) {
                case 0:
                    n = 198;
                    break;
                case 1:
                    n = 27;
                    break;
                case 2:
                    n = 254;
                    break;
                case 3:
                    n = 197;
                    break;
                case 4:
                    n = 186;
                    break;
                case 5:
                    n = 166;
                    break;
                case 6:
                    n = 246;
                    break;
                case 7:
                    n = 66;
                    break;
                case 8:
                    n = 175;
                    break;
                case 9:
                    n = 70;
                    break;
                case 10:
                    n = 168;
                    break;
                case 11:
                    n = 38;
                    break;
                case 12:
                    n = 251;
                    break;
                case 13:
                    n = 98;
                    break;
                case 14:
                    n = 104;
                    break;
                case 15:
                    n = 89;
                    break;
                case 16:
                    n = 162;
                    break;
                case 17:
                    n = 194;
                    break;
                case 18:
                    n = 49;
                    break;
                case 19:
                    n = 141;
                    break;
                case 20:
                    n = 43;
                    break;
                case 21:
                    n = 41;
                    break;
                case 22:
                    n = 73;
                    break;
                case 23:
                    n = 95;
                    break;
                case 24:
                    n = 150;
                    break;
                case 25:
                    n = 233;
                    break;
                case 26:
                    n = 232;
                    break;
                case 27:
                    n = 153;
                    break;
                case 28:
                    n = 133;
                    break;
                case 29:
                    n = 224;
                    break;
                case 30:
                    n = 19;
                    break;
                case 31:
                    n = 220;
                    break;
                case 32:
                    n = 213;
                    break;
                case 33:
                    n = 21;
                    break;
                case 34:
                    n = 8;
                    break;
                case 35:
                    n = 230;
                    break;
                case 36:
                    n = 165;
                    break;
                case 37:
                    n = 75;
                    break;
                case 38:
                    n = 201;
                    break;
                case 39:
                    n = 169;
                    break;
                case 40:
                    n = 240;
                    break;
                case 41:
                    n = 212;
                    break;
                case 42:
                    n = 210;
                    break;
                case 43:
                    n = 203;
                    break;
                case 44:
                    n = 123;
                    break;
                case 45:
                    n = 158;
                    break;
                case 46:
                    n = 115;
                    break;
                case 47:
                    n = 54;
                    break;
                case 48:
                    n = 225;
                    break;
                case 49:
                    n = 239;
                    break;
                case 50:
                    n = 145;
                    break;
                case 51:
                    n = 146;
                    break;
                case 52:
                    n = 108;
                    break;
                case 53:
                    n = 114;
                    break;
                case 54:
                    n = 96;
                    break;
                case 55:
                    n = 137;
                    break;
                case 56:
                    n = 68;
                    break;
                case 57:
                    n = 200;
                    break;
                case 58:
                    n = 152;
                    break;
                case 59:
                    n = 127;
                    break;
                case 60:
                    n = 211;
                    break;
                case 61:
                    n = 28;
                    break;
                case 62:
                    n = 167;
                    break;
                case 63:
                    n = 62;
                    break;
                case 64:
                    n = 10;
                    break;
                case 65:
                    n = 227;
                    break;
                case 66:
                    n = 237;
                    break;
                case 67:
                    n = 219;
                    break;
                case 68:
                    n = 23;
                    break;
                case 69:
                    n = 87;
                    break;
                case 70:
                    n = 44;
                    break;
                case 71:
                    n = 209;
                    break;
                case 72:
                    n = 45;
                    break;
                case 73:
                    n = 47;
                    break;
                case 74:
                    n = 184;
                    break;
                case 75:
                    n = 143;
                    break;
                case 76:
                    n = 26;
                    break;
                case 77:
                    n = 126;
                    break;
                case 78:
                    n = 69;
                    break;
                case 79:
                    n = 55;
                    break;
                case 80:
                    n = 223;
                    break;
                case 81:
                    n = 106;
                    break;
                case 82:
                    n = 199;
                    break;
                case 83:
                    n = 5;
                    break;
                case 84:
                    n = 183;
                    break;
                case 85:
                    n = 229;
                    break;
                case 86:
                    n = 187;
                    break;
                case 87:
                    n = 159;
                    break;
                case 88:
                    n = 171;
                    break;
                case 89:
                    n = 29;
                    break;
                case 90:
                    n = 172;
                    break;
                case 91:
                    n = 196;
                    break;
                case 92:
                    n = 84;
                    break;
                case 93:
                    n = 136;
                    break;
                case 94:
                    n = 157;
                    break;
                case 95:
                    n = 13;
                    break;
                case 96:
                    n = 130;
                    break;
                case 97:
                    n = 119;
                    break;
                case 98:
                    n = 138;
                    break;
                case 99:
                    n = 57;
                    break;
                case 100:
                    n = 191;
                    break;
                case 101:
                    n = 71;
                    break;
                case 102:
                    n = 1;
                    break;
                case 103:
                    n = 188;
                    break;
                case 104:
                    n = 202;
                    break;
                case 105:
                    n = 12;
                    break;
                case 106:
                    n = 91;
                    break;
                case 107:
                    n = 37;
                    break;
                case 108:
                    n = 148;
                    break;
                case 109:
                    n = 125;
                    break;
                case 110:
                    n = 90;
                    break;
                case 111:
                    n = 120;
                    break;
                case 112:
                    n = 109;
                    break;
                case 113:
                    n = 236;
                    break;
                case 114:
                    n = 100;
                    break;
                case 115:
                    n = 170;
                    break;
                case 116:
                    n = 221;
                    break;
                case 117:
                    n = 149;
                    break;
                case 118:
                    n = 63;
                    break;
                case 119:
                    n = 235;
                    break;
                case 120:
                    n = 173;
                    break;
                case 121:
                    n = 250;
                    break;
                case 122:
                    n = 111;
                    break;
                case 123:
                    n = 134;
                    break;
                case 124:
                    n = 42;
                    break;
                case 125:
                    n = 2;
                    break;
                case 126:
                    n = 244;
                    break;
                case 127:
                    n = 144;
                    break;
                case 128:
                    n = 86;
                    break;
                case 129:
                    n = 24;
                    break;
                case 130:
                    n = 105;
                    break;
                case 131:
                    n = 50;
                    break;
                case 132:
                    n = 52;
                    break;
                case 133:
                    n = 99;
                    break;
                case 134:
                    n = 245;
                    break;
                case 135:
                    n = 222;
                    break;
                case 136:
                    n = 189;
                    break;
                case 137:
                    n = 156;
                    break;
                case 138:
                    n = 40;
                    break;
                case 139:
                    n = 16;
                    break;
                case 140:
                    n = 46;
                    break;
                case 141:
                    n = 193;
                    break;
                case 142:
                    n = 94;
                    break;
                case 143:
                    n = 32;
                    break;
                case 144:
                    n = 4;
                    break;
                case 145:
                    n = 247;
                    break;
                case 146:
                    n = 238;
                    break;
                case 147:
                    n = 226;
                    break;
                case 148:
                    n = 112;
                    break;
                case 149:
                    n = 181;
                    break;
                case 150:
                    n = 103;
                    break;
                case 151:
                    n = 180;
                    break;
                case 152:
                    n = 35;
                    break;
                case 153:
                    n = 107;
                    break;
                case 154:
                    n = 53;
                    break;
                case 155:
                    n = 248;
                    break;
                case 156:
                    n = 92;
                    break;
                case 157:
                    n = 215;
                    break;
                case 158:
                    n = 252;
                    break;
                case 159:
                    n = 234;
                    break;
                case 160:
                    n = 243;
                    break;
                case 161:
                    n = 179;
                    break;
                case 162:
                    n = 9;
                    break;
                case 163:
                    n = 214;
                    break;
                case 164:
                    n = 147;
                    break;
                case 165:
                    n = 163;
                    break;
                case 166:
                    n = 77;
                    break;
                case 167:
                    n = 78;
                    break;
                case 168:
                    n = 131;
                    break;
                case 169:
                    n = 11;
                    break;
                case 170:
                    n = 0;
                    break;
                case 171:
                    n = 118;
                    break;
                case 172:
                    n = 253;
                    break;
                case 173:
                    n = 132;
                    break;
                case 174:
                    n = 30;
                    break;
                case 175:
                    n = 255;
                    break;
                case 176:
                    n = 82;
                    break;
                case 177:
                    n = 154;
                    break;
                case 178:
                    n = 48;
                    break;
                case 179:
                    n = 88;
                    break;
                case 180:
                    n = 64;
                    break;
                case 181:
                    n = 228;
                    break;
                case 182:
                    n = 36;
                    break;
                case 183:
                    n = 34;
                    break;
                case 184:
                    n = 56;
                    break;
                case 185:
                    n = 242;
                    break;
                case 186:
                    n = 208;
                    break;
                case 187:
                    n = 241;
                    break;
                case 188:
                    n = 14;
                    break;
                case 189:
                    n = 60;
                    break;
                case 190:
                    n = 39;
                    break;
                case 191:
                    n = 61;
                    break;
                case 192:
                    n = 121;
                    break;
                case 193:
                    n = 192;
                    break;
                case 194:
                    n = 85;
                    break;
                case 195:
                    n = 195;
                    break;
                case 196:
                    n = 204;
                    break;
                case 197:
                    n = 93;
                    break;
                case 198:
                    n = 140;
                    break;
                case 199:
                    n = 51;
                    break;
                case 200:
                    n = 83;
                    break;
                case 201:
                    n = 79;
                    break;
                case 202:
                    n = 124;
                    break;
                case 203:
                    n = 15;
                    break;
                case 204:
                    n = 117;
                    break;
                case 205:
                    n = 110;
                    break;
                case 206:
                    n = 72;
                    break;
                case 207:
                    n = 18;
                    break;
                case 208:
                    n = 142;
                    break;
                case 209:
                    n = 185;
                    break;
                case 210:
                    n = 249;
                    break;
                case 211:
                    n = 101;
                    break;
                case 212:
                    n = 65;
                    break;
                case 213:
                    n = 31;
                    break;
                case 214:
                    n = 176;
                    break;
                case 215:
                    n = 17;
                    break;
                case 216:
                    n = 217;
                    break;
                case 217:
                    n = 7;
                    break;
                case 218:
                    n = 113;
                    break;
                case 219:
                    n = 151;
                    break;
                case 220:
                    n = 182;
                    break;
                case 221:
                    n = 76;
                    break;
                case 222:
                    n = 218;
                    break;
                case 223:
                    n = 155;
                    break;
                case 224:
                    n = 174;
                    break;
                case 225:
                    n = 139;
                    break;
                case 226:
                    n = 81;
                    break;
                case 227:
                    n = 3;
                    break;
                case 228:
                    n = 160;
                    break;
                case 229:
                    n = 102;
                    break;
                case 230:
                    n = 80;
                    break;
                case 231:
                    n = 116;
                    break;
                case 232:
                    n = 74;
                    break;
                case 233:
                    n = 33;
                    break;
                case 234:
                    n = 231;
                    break;
                case 235:
                    n = 206;
                    break;
                case 236:
                    n = 67;
                    break;
                case 237:
                    n = 58;
                    break;
                case 238:
                    n = 190;
                    break;
                case 239:
                    n = 129;
                    break;
                case 240:
                    n = 20;
                    break;
                case 241:
                    n = 205;
                    break;
                case 242:
                    n = 135;
                    break;
                case 243:
                    n = 164;
                    break;
                case 244:
                    n = 161;
                    break;
                case 245:
                    n = 59;
                    break;
                case 246:
                    n = 177;
                    break;
                case 247:
                    n = 178;
                    break;
                case 248:
                    n = 122;
                    break;
                case 249:
                    n = 97;
                    break;
                case 250:
                    n = 216;
                    break;
                case 251:
                    n = 128;
                    break;
                case 252:
                    n = 25;
                    break;
                case 253:
                    n = 22;
                    break;
                case 254:
                    n = 207;
                    break;
                default:
                    n = 6;
                    break;
            }
            final int n2 = n;
            final int n5 = seed2 ^ stage;
            int n3 = (n5 & 0xFF) - n2;
            if (n3 < 0) {
                n3 += 256;
            }
            int n6 = ((n5 & 0xFFFF) >>> 8) - n2;
            if (n6 < 0) {
                n6 += 256;
            }
            for (int n7 = 0; n7 < array.length; ++n7) {
                if (n7 % 2 == 0) {
                    final char[] array2 = array;
                    final int n8 = n7;
                    array2[n8] = (char) (array2[n8] ^ n3);
                    n3 = ((n3 << 5 | n3 >>> 3) ^ array[n7]);
                    n3 &= 0xFF;
                } else {
                    final char[] array3 = array;
                    final int n9 = n7;
                    array3[n9] = (char) (array3[n9] ^ n6);
                    n6 = ((n6 << 5 | n6 >>> 3) ^ array[n7]);
                    n6 &= 0xFF;
                }
            }
            LicensePanel.decryptedStrings[k] = new String(array).intern();
        }
        return LicensePanel.decryptedStrings[k];
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Two packed blocks of length-prefixed entries, each masked with its own key.
        final String[] strings = new String[9];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int entryLength = '"';
        int key = 115;
        boolean lastBlock = false;
        int index = -1;
        while (true) {
            index++;
            final char[] chars = packed.substring(index, index + entryLength).toCharArray();
            int position = 0;
            do {
                final int mask;
                switch (position % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 57;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            strings[count++] = new String(chars).intern();
            index += entryLength;
            if (index < length) {
                entryLength = packed.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            length = packed.length();
            entryLength = '\u0006';
            key = 1;
            index = -1;
            lastBlock = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[9];
    }
}
