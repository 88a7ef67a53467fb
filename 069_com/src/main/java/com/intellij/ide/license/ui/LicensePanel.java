package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionContext;
import com.intellij.ide.consent2.ActionBinder;
import com.intellij.ide.consent2.ConsentContext;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.license.Binder;
import com.intellij.ide.license.Binding;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicensePanel extends LicenseBasePanel<Binder> implements LicenseComponent {
    @NotNull
    private final ActionBinder licenseSource;
    @NotNull
    private final DefaultListModel<ActionContext> listModel;
    @NotNull
    private final LicenseList licenseList;
    @NotNull
    private final JPanel contentPanel;
    @NotNull
    private final Disposable disposable;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    // Start value for decode(), selected by the first character of an encoded string.
    private static final int[] KEY_OFFSETS = {
            122, 199, 185, 219, 81, 178, 200, 224, 127, 173,
            198, 89, 154, 22, 17, 19, 125, 96, 57, 176,
            214, 67, 174, 209, 234, 107, 111, 117, 228, 182,
            223, 36, 75, 221, 1, 7, 10, 158, 98, 35,
            196, 61, 69, 140, 118, 34, 83, 197, 138, 73,
            222, 195, 244, 190, 159, 71, 41, 115, 136, 92,
            186, 74, 48, 58, 79, 183, 177, 181, 86, 49,
            43, 144, 135, 175, 99, 146, 237, 162, 105, 88,
            23, 30, 193, 251, 232, 62, 161, 119, 168, 169,
            189, 2, 12, 21, 9, 235, 139, 104, 37, 103,
            87, 187, 4, 216, 164, 32, 109, 229, 202, 201,
            142, 225, 80, 207, 40, 20, 203, 150, 212, 108,
            84, 112, 194, 238, 249, 231, 227, 93, 70, 90,
            113, 132, 233, 15, 226, 42, 218, 123, 66, 11,
            137, 29, 230, 106, 25, 152, 208, 102, 72, 129,
            53, 114, 54, 211, 94, 126, 33, 16, 85, 179,
            149, 188, 220, 153, 166, 170, 191, 253, 0, 14,
            247, 8, 44, 242, 180, 165, 240, 141, 82, 38,
            124, 56, 171, 131, 47, 50, 167, 205, 121, 24,
            248, 130, 52, 151, 51, 76, 215, 55, 246, 31,
            163, 213, 250, 101, 65, 6, 155, 5, 110, 204,
            134, 128, 95, 91, 28, 27, 245, 64, 145, 46,
            254, 147, 157, 184, 100, 255, 45, 39, 217, 192,
            59, 160, 77, 156, 18, 172, 97, 78, 60, 148,
            116, 239, 133, 68, 252, 13, 143, 63, 243, 236,
            210, 3, 26, 241, 120, 206
    };

    // Builds the table of encoded strings that decode() reads from.
    static {
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = '"';
        int offset = -1;
        int seed = 46;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 27;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
            } while (++index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0006';
            offset = -1;
            seed = 115;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[9];
    }

    LicensePanel(@NotNull final Binder users, @NotNull ConsentContext consentContext, @NotNull long key, @NotNull ActionBinder licenseSource)
            throws IllegalAccessException {
        super((char) ((key ^ 0x188cfeec4d72L) >>> 48), (LicenseSettings) ReflectionHelper.field(-512768605536519489L, key).get(null), users,
                (short) ((key ^ 0x188cfeec4d72L) << 16 >>> 48), (int) ((key ^ 0x188cfeec4d72L) << 32 >>> 32));
        this.listModel = new DefaultListModel();
        try {
            JBPanel panel = (JBPanel) ReflectionHelper.method(-574121706494615500L, key).invoke(null, ReflectionHelper.args(key ^ 0x2d9c61bbac85L));
            this.contentPanel = panel;
            this.disposable = Disposer.newDisposable();
            this.licenseSource = licenseSource;
            this.licenseList = new LicenseList((DefaultListModel) ReflectionHelper.field(-502899672776750095L, key).get(this), key ^ 0x654f54ebf405L, consentContext);
            ReflectionHelper.method(-573545012515284008L, key).invoke(null, ReflectionHelper.args(key ^ 0x600c09cba85L, ReflectionHelper.field(-502929352304781195L, key).get(this)));
            ((LicenseList) ReflectionHelper.field(-502929352304781195L, key).get(this)).setSelectionMode(0);
            ((LicenseList) ReflectionHelper.field(-502929352304781195L, key).get(this)).setExpandableItemsEnabled(true);
            long nameKey = key ^ 0x28bc9f360274L;
            ((LicenseList) ReflectionHelper.field(-502929352304781195L, key).get(this)).getAccessibleContext().setAccessibleName((String) ReflectionHelper.method(-337716034271986171L, key).invoke(null,
                    ReflectionHelper.args((char) (nameKey >>> 48), (short) (nameKey << 16 >>> 48),
                            decode(241168800 + (char) -11533, 241168800 + (char) -21103, (int) key), (int) (nameKey << 32 >>> 32), new Object[0])));
            JScrollPane scrollPane = (JScrollPane) ReflectionHelper.method(-463575255721616602L, key).invoke(null, ReflectionHelper.args(ReflectionHelper.field(-502929352304781195L, key).get(this), key ^ 0x31bf95ad9a39L));
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) ReflectionHelper.field(-503184217740478339L, key).get(this)).setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            GroupLayout groupLayout = new GroupLayout(this);
            this.setLayout(groupLayout);
            GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
            GroupLayout.ParallelGroup verticalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            groupLayout.setHorizontalGroup(horizontalGroup);
            groupLayout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) ReflectionHelper.field(-503184217740478339L, key).get(this));
            verticalGroup.addComponent(scrollPane).addComponent((JPanel) ReflectionHelper.field(-503184217740478339L, key).get(this));
            ((LicenseList) ReflectionHelper.field(-502929352304781195L, key).get(this)).getSelectionModel().addListSelectionListener((event) -> {
                try {
                    long listenerKey = 30467206894949L;
                    ReflectionHelper.method(6325535978493930637L, listenerKey).invoke(users, ReflectionHelper.args(ReflectionHelper.field(6223511483947003843L, listenerKey).get(null),
                            listenerKey ^ 0x6dd5c8a25c94L, (ActionContext) ((LicenseList) ReflectionHelper.field(6248035029770450885L, listenerKey).get(this)).getSelectedValue()));
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                } catch (IllegalAccessException e) {
                    throw sneakyThrow(e);
                }
            });
            // The handlers below reach updateItems, selectItem and addItemComponent reflectively.
            ReflectionHelper.method(-542360618129652592L, key).invoke(users, ReflectionHelper.args(ReflectionHelper.field(-437224450944187567L, key).get(null),
                    (Consumer<List>) (list) -> {
                        try {
                            long handlerKey = 116047200797151L;
                            List items = list;
                            if (!ItemPanel.isSuspended() && items == null) {
                                items = (List) ReflectionHelper.method(4633521144329229022L, handlerKey).invoke(null, ReflectionHelper.noArgs());
                            }
                            ReflectionHelper.method(4759765826448328586L, handlerKey).invoke(this, ReflectionHelper.args(handlerKey ^ 0x499ceca0df5aL, items));
                        } catch (InvocationTargetException e) {
                            throw sneakyThrow(e.getTargetException());
                        } catch (IllegalAccessException e) {
                            throw sneakyThrow(e);
                        }
                    }, key ^ 0x7565ff841b79L));
            ReflectionHelper.method(-542360618129652592L, key).invoke(users, ReflectionHelper.args(ReflectionHelper.field(-437381249547239309L, key).get(null),
                    (Consumer<ActionContext>) (item) -> {
                        try {
                            long handlerKey = 132060026481771L;
                            ReflectionHelper.method(-5784363710413663466L, handlerKey).invoke(this, ReflectionHelper.args(handlerKey ^ 0x262007e63b4bL, item));
                        } catch (InvocationTargetException e) {
                            throw sneakyThrow(e.getTargetException());
                        } catch (IllegalAccessException e) {
                            throw sneakyThrow(e);
                        }
                    }, key ^ 0x7565ff841b79L));
            ReflectionHelper.method(-542360618129652592L, key).invoke(users, ReflectionHelper.args(ReflectionHelper.field(-437304464462817085L, key).get(null),
                    (Consumer<Binding>) (binding) -> {
                        try {
                            long handlerKey = 17488117042479L;
                            ReflectionHelper.method(1080126576221067325L, handlerKey).invoke(this, ReflectionHelper.args(binding, handlerKey ^ 0x24de51a4949aL));
                        } catch (InvocationTargetException e) {
                            throw sneakyThrow(e.getTargetException());
                        } catch (IllegalAccessException e) {
                            throw sneakyThrow(e);
                        }
                    }, key ^ 0x7565ff841b79L));
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        }
    }

    @Override
    void refresh(long key) {
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(-7851820884947141113L, 123787400483033L).get(this));
            super.removeNotify();
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void setLicense(long key) {
        try {
            Binder binder = (Binder) ReflectionHelper.field(3943694720239600067L, key).get(this);
            ReflectionHelper.method(4014884745005912461L, key).invoke(binder, ReflectionHelper.args(key ^ 0x334b0e7d1346L));
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    private void updateItems(@NotNull long key, @NotNull List items) {
        try {
            boolean suspended = ItemPanel.isSuspended();
            Object current = items;
            if (!suspended) {
                Binder binder = (Binder) ReflectionHelper.field(-7180453517506467040L, key).get(this);
                current = ReflectionHelper.method(-7193151488998762489L, key).invoke(binder,
                        ReflectionHelper.args(ReflectionHelper.field(-7080114797202873309L, key).get(null), key ^ 0x61441957ebf9L));
            }
            ActionContext selected = (ActionContext) current;
            ((DefaultListModel) ReflectionHelper.field(-7109729837336154207L, key).get(this)).clear();
            ((DefaultListModel) ReflectionHelper.field(-7109729837336154207L, key).get(this)).addAll(items);
            ReflectionHelper.method(-7109550546972324519L, key).invoke(ReflectionHelper.field(-7109704540958491611L, key).get(this), ReflectionHelper.args(key ^ 0x3e2758236a6L));
            // When true, the first item is not selected as a fallback.
            boolean skipDefault;
            if (key < 0L) {
                skipDefault = (Boolean) (Object) selected;
            } else if (selected == null) {
                skipDefault = (Boolean) ReflectionHelper.method(-6980135625326451532L, key).invoke(items, ReflectionHelper.noArgs());
            } else {
                skipDefault = (Boolean) ReflectionHelper.method(-6963662660366607390L, key).invoke(items, ReflectionHelper.args(selected));
                if (!suspended && key > 0L) {
                    if (skipDefault) {
                        ((LicenseList) ReflectionHelper.field(-7109704540958491611L, key).get(this)).setSelectedValue(selected, true);
                        return;
                    }
                    skipDefault = (Boolean) ReflectionHelper.method(-6980135625326451532L, key).invoke(items, ReflectionHelper.noArgs());
                }
            }
            if (!skipDefault) {
                ((LicenseList) ReflectionHelper.field(-7109704540958491611L, key).get(this)).setSelectedIndex(0);
            }
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    private void selectItem(@Nullable long key, @Nullable ActionContext item) {
        try {
            Object target = item;
            if (key >= 0L) {
                if (target == null) {
                    return;
                }
                target = ReflectionHelper.field(-7714596550337301120L, key).get(this);
            }
            ((LicenseList) target).setSelectedValue(item, true);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    private void addItemComponent(@Nullable Binding binding, long key) {
        try {
            boolean suspended = ItemPanel.isSuspended();
            ((JPanel) ReflectionHelper.field(-7321688919752598755L, key).get(this)).removeAll();
            GroupLayout layout = new GroupLayout((JPanel) ReflectionHelper.field(-7321688919752598755L, key).get(this));
            ((JPanel) ReflectionHelper.field(-7321688919752598755L, key).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addGap(JBUI.scale(20));

            vertical.addGap(JBUI.scale(20));
            if (suspended) {
                return;
            }
            Object target = binding;
            if (key >= 0L) {
                if (binding != null) {
                    ItemPanel panel = (ItemPanel) ReflectionHelper.method(-7284417438500431054L, key).invoke(null, ReflectionHelper.args(binding,
                            ReflectionHelper.field(-7320842344757243211L, key).get(this), key ^ 0x7fbe53cd2dadL, ReflectionHelper.field(-7321479508323305621L, key).get(this)));
                    horizontal.addComponent(panel);
                    vertical.addComponent(panel);
                }

                vertical.addGap(JBUI.scale(8));
                ((JPanel) ReflectionHelper.field(-7321688919752598755L, key).get(this)).revalidate();
                target = ReflectionHelper.field(-7321688919752598755L, key).get(this);
            }
            ((JPanel) target).repaint();
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    // Decodes and caches an entry of the string table.
    private static String decode(int index, int key, int seed) {
        int slot = (index ^ seed ^ 0x3e46) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset = KEY_OFFSETS[chars[0] & 0xff];
            int mixed = key ^ seed;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
