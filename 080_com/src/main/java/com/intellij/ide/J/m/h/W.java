package com.intellij.ide.J.m.h;

import com.intellij.ide.J.a.rd;
import com.intellij.ide.J.m.J.Jy;
import com.intellij.ide.J.m.JN;
import com.intellij.ide.J.m.JX;
import com.intellij.ide.J.m.Jl;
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

class W extends M<com.intellij.ide.J.m.J.S> implements f {
    @NotNull
    private final Jl x;
    @NotNull
    private final DefaultListModel<com.intellij.ide.J.y> z = new DefaultListModel<>();
    @NotNull
    private final O G;
    @NotNull
    private final JPanel p;
    @NotNull
    private final Disposable S;
    private static final String[] i;
    private static final String[] j;

    // Decodes the packed string table; entries are decrypted lazily by c(int, int, int).
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '"';
        int pos = -1;
        outer:
        while (true) {
            int key = 40;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 79;
                            break;
                        case 1:
                            mask = 64;
                            break;
                        case 2:
                            mask = 103;
                            break;
                        case 3:
                            mask = 109;
                            break;
                        case 4:
                            mask = 16;
                            break;
                        case 5:
                            mask = 34;
                            break;
                        default:
                            mask = 51;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                    } else {
                        i = decoded;
                        j = new String[9];
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\u0006';
                    pos = -1;
                }
                key = 112;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    W(long key, @NotNull com.intellij.ide.J.m.J.S context, @NotNull JN descriptor, @NotNull Jl presenter)
            throws IllegalAccessException {
        super((int) ((key ^ 0x41be36fc07aL) >>> 32), (short) ((key ^ 0x41be36fc07aL) << 32 >>> 48),
                (JX) rd.c(7156391771042593840L, key).get(null), context,
                (short) ((key ^ 0x41be36fc07aL) << 48 >>> 48));
        long panelKey = key ^ 0x688f7ff1766eL;
        long listKey = key ^ 0x9f419119956L;
        long installKey = key ^ 0x32e481160339L;
        long nameKey = key ^ 0x20fee63d784eL;
        long scrollKey = key ^ 0x24a091bdd477L;
        int scrollHigh = (int) (scrollKey >>> 32);
        int scrollMid = (int) (scrollKey << 32 >>> 48);
        int scrollLow = (int) (scrollKey << 48 >>> 48);
        long subscribeKey = key ^ 0x775f177e8479L;
        try {
            Object[] panelArgs = rd.a(panelKey);
            Method createPanel = rd.d(7186335467629590736L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            p = panel;
            S = Disposer.newDisposable();
            this.x = presenter;
            G = new O((DefaultListModel) rd.c(7109467018923745104L, key).get(this), listKey, descriptor);
            Object[] installArgs = rd.a(rd.c(7109395879210647428L, key).get(this), installKey);
            Method install = rd.d(7185767949547842150L, key);
            try {
                install.invoke(null, installArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((O) rd.c(7109395879210647428L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ((O) rd.c(7109395879210647428L, key).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((O) rd.c(7109395879210647428L, key).get(this)).getAccessibleContext();
            Object[] nameArgs = rd.a(nameKey, c(1976273460 - 5609, 1976273460 - 26589, (int) key), new Object[0]);
            Method message = rd.d(6981437618899372889L, key);
            String accessibleName;
            try {
                accessibleName = (String) message.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArgs = rd.a(scrollHigh, (short) scrollMid, rd.c(7109395879210647428L, key).get(this), (short) scrollLow);
            Method createScrollPane = rd.d(7072203029431059037L, key);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                    1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) rd.c(7113117588567820615L, key).get(this))
                    .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                    1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) rd.c(7113117588567820615L, key).get(this));
            vertical.addComponent(scrollPane).addComponent((JPanel) rd.c(7113117588567820615L, key).get(this));
            ((O) rd.c(7109395879210647428L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long lambdaKey = 93834823713443L;
                    Object[] args = rd.a(lambdaKey ^ 0x1000565e262aL, rd.c(-4496421877424045422L, lambdaKey).get(null),
                            (com.intellij.ide.J.y) ((O) rd.c(-4509037823132214207L, lambdaKey).get(this)).getSelectedValue());
                    Method method = rd.d(-4607717632404556641L, lambdaKey);
                    try {
                        method.invoke(context, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Object[] itemsArgs = rd.a(rd.c(7087838669655885795L, key).get(null), (Consumer<List>) items -> {
                try {
                    long lambdaKey = 73865560322171L;
                    long itemsKey = lambdaKey ^ 0x44e7c7e115dfL;
                    String flag = m.J();
                    List received = items;
                    if (flag == null && received == null) {
                        Object[] args = rd.d();
                        Method fallback = rd.d(-1015090931388365505L, lambdaKey);
                        try {
                            received = (List) fallback.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] args = rd.a(itemsKey, received);
                    Method method = rd.d(-888461145754032463L, lambdaKey);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, subscribeKey);
            Method subscribeItems = rd.d(7191597978269603395L, key);
            try {
                subscribeItems.invoke(context, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectionArgs = rd.a(rd.c(7087689721115500887L, key).get(null), (Consumer<com.intellij.ide.J.y>) item -> {
                try {
                    long lambdaKey = 81903238629075L;
                    Object[] args = rd.a(lambdaKey ^ 0x6f42446acf93L, item);
                    Method method = rd.d(-4251035054136736813L, lambdaKey);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, subscribeKey);
            Method subscribeSelection = rd.d(7191597978269603395L, key);
            try {
                subscribeSelection.invoke(context, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailsArgs = rd.a(rd.c(7087773043581268898L, key).get(null), (Consumer<Jy>) details -> {
                try {
                    long lambdaKey = 115537605320139L;
                    Object[] args = rd.a(details, lambdaKey ^ 0x6dc9b2b2c2a9L);
                    Method method = rd.d(6780888061093701340L, lambdaKey);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, subscribeKey);
            Method subscribeDetails = rd.d(7191597978269603395L, key);
            try {
                subscribeDetails.invoke(context, detailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    void h(long key) {}

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) rd.c(-3211903952206398010L, 77094421254332L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void J(int high, short mid, short low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long forwardKey = key ^ 0x48bcf7bc7b16L;
            int forwardHigh = (int) (forwardKey >>> 32);
            int forwardMid = (int) (forwardKey << 32 >>> 48);
            int forwardLow = (int) (forwardKey << 48 >>> 48);
            com.intellij.ide.J.m.J.S context = (com.intellij.ide.J.m.J.S) rd.c(-7127946220169615160L, key).get(this);
            Object[] args = rd.a(forwardHigh, (short) forwardMid, (short) forwardLow);
            Method method = rd.d(-7198669820188732660L, key);
            try {
                method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void J(long key, @NotNull List list) {
        try {
            long selectionKey = key ^ 0x11952d2978acL;
            long refreshKey = key ^ 0x52abc133ab35L;
            int refreshHigh = (int) (refreshKey >>> 32);
            int refreshMid = (int) (refreshKey << 32 >>> 48);
            int refreshLow = (int) (refreshKey << 48 >>> 48);
            String flag = m.J();
            Object previous = list;
            if (flag == null) {
                com.intellij.ide.J.m.J.S context = (com.intellij.ide.J.m.J.S) rd.c(-1767558538736119132L, key).get(this);
                Object[] args = rd.a(rd.c(-1828792683819735659L, key).get(null), selectionKey);
                Method method = rd.d(-1797683129380770167L, key);
                try {
                    previous = method.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.J.y selected = (com.intellij.ide.J.y) previous;
            ((DefaultListModel) rd.c(-1843172813005939822L, key).get(this)).clear();
            ((DefaultListModel) rd.c(-1843172813005939822L, key).get(this)).addAll(list);
            Object itemList = rd.c(-1843098821481432250L, key).get(this);
            Object[] refreshArgs = rd.a(refreshHigh, (short) refreshMid, (short) refreshLow);
            Method refresh = rd.d(-1840770701393207495L, key);
            try {
                refresh.invoke(itemList, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object empty = selected;
            if (key > 0L) {
                if (selected != null) {
                    Object[] membershipArgs = rd.a(selected);
                    Method membershipCheck = rd.d(-1982453661571531812L, key);
                    boolean contained;
                    try {
                        contained = (Boolean) membershipCheck.invoke(list, membershipArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (contained) {
                        // Restore the previous selection when it is still present
                        ((O) rd.c(-1843098821481432250L, key).get(this)).setSelectedValue(selected, true);
                        return;
                    }
                }
                Object[] emptyArgs = rd.d();
                Method emptyCheck = rd.d(-2017408439933334466L, key);
                try {
                    empty = emptyCheck.invoke(list, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!(Boolean) empty) {
                ((O) rd.c(-1843098821481432250L, key).get(this)).setSelectedIndex(0);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void J(long key, @Nullable com.intellij.ide.J.y item) {
        try {
            Object target = item;
            if (key > 0L) {
                if (target == null) {
                    return;
                }
                target = rd.c(761070494860023714L, key).get(this);
            }
            ((O) target).setSelectedValue(item, true);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void h(@Nullable Jy details, long key) {
        try {
            long detailsKey = key ^ 0x2aac4946b213L;
            ((JPanel) rd.c(-7155508045932464317L, key).get(this)).removeAll();
            GroupLayout layout = new GroupLayout((JPanel) rd.c(-7155508045932464317L, key).get(this));
            ((JPanel) rd.c(-7155508045932464317L, key).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            String flag = m.J();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addGap(JBUI.scale(20));
            vertical.addGap(JBUI.scale(20));
            if (flag != null) {
                return;
            }
            Object target = details;
            if (key >= 0L) {
                if (details != null) {
                    Object[] args = rd.a(details, detailsKey, rd.c(-7155167187738548411L, key).get(this),
                            rd.c(-7155299931008716264L, key).get(this));
                    Method method = rd.d(-7188024914409222114L, key);
                    m component;
                    try {
                        component = (m) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    horizontal.addComponent(component);
                    vertical.addComponent(component);
                }
                vertical.addGap(JBUI.scale(8));
                ((JPanel) rd.c(-7155508045932464317L, key).get(this)).revalidate();
                target = rd.c(-7155508045932464317L, key).get(this);
            }
            ((JPanel) target).repaint();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Decodes and caches the string table entry selected by the given id.
    private static String c(int id, int salt, int key) {
        int index = (id ^ key ^ 0x152d) & 0xffff;
        if (j[index] == null) {
            char[] chars = i[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 101;
                    break;
                case 1:
                    seed = 132;
                    break;
                case 2:
                    seed = 21;
                    break;
                case 3:
                    seed = 242;
                    break;
                case 4:
                    seed = 61;
                    break;
                case 5:
                    seed = 189;
                    break;
                case 6:
                    seed = 37;
                    break;
                case 7:
                    seed = 144;
                    break;
                case 8:
                    seed = 23;
                    break;
                case 9:
                    seed = 93;
                    break;
                case 10:
                    seed = 160;
                    break;
                case 11:
                    seed = 147;
                    break;
                case 12:
                    seed = 138;
                    break;
                case 13:
                    seed = 6;
                    break;
                case 14:
                    seed = 230;
                    break;
                case 15:
                    seed = 62;
                    break;
                case 16:
                    seed = 250;
                    break;
                case 17:
                    seed = 159;
                    break;
                case 18:
                    seed = 196;
                    break;
                case 19:
                    seed = 56;
                    break;
                case 20:
                    seed = 11;
                    break;
                case 21:
                    seed = 39;
                    break;
                case 22:
                    seed = 80;
                    break;
                case 23:
                    seed = 124;
                    break;
                case 24:
                    seed = 112;
                    break;
                case 25:
                    seed = 36;
                    break;
                case 26:
                    seed = 29;
                    break;
                case 27:
                    seed = 234;
                    break;
                case 28:
                    seed = 140;
                    break;
                case 29:
                    seed = 148;
                    break;
                case 30:
                    seed = 127;
                    break;
                case 31:
                    seed = 251;
                    break;
                case 32:
                    seed = 205;
                    break;
                case 33:
                    seed = 13;
                    break;
                case 34:
                    seed = 199;
                    break;
                case 35:
                    seed = 122;
                    break;
                case 36:
                    seed = 86;
                    break;
                case 37:
                    seed = 89;
                    break;
                case 38:
                    seed = 240;
                    break;
                case 39:
                    seed = 68;
                    break;
                case 40:
                    seed = 198;
                    break;
                case 41:
                    seed = 52;
                    break;
                case 42:
                    seed = 176;
                    break;
                case 43:
                    seed = 184;
                    break;
                case 44:
                    seed = 130;
                    break;
                case 45:
                    seed = 218;
                    break;
                case 46:
                    seed = 151;
                    break;
                case 47:
                    seed = 249;
                    break;
                case 48:
                    seed = 111;
                    break;
                case 49:
                    seed = 212;
                    break;
                case 50:
                    seed = 150;
                    break;
                case 51:
                    seed = 232;
                    break;
                case 52:
                    seed = 85;
                    break;
                case 53:
                    seed = 246;
                    break;
                case 54:
                    seed = 177;
                    break;
                case 55:
                    seed = 16;
                    break;
                case 56:
                    seed = 113;
                    break;
                case 57:
                    seed = 208;
                    break;
                case 58:
                    seed = 103;
                    break;
                case 59:
                    seed = 123;
                    break;
                case 60:
                    seed = 174;
                    break;
                case 61:
                    seed = 31;
                    break;
                case 62:
                    seed = 109;
                    break;
                case 63:
                    seed = 166;
                    break;
                case 64:
                    seed = 10;
                    break;
                case 65:
                    seed = 100;
                    break;
                case 66:
                    seed = 126;
                    break;
                case 67:
                    seed = 43;
                    break;
                case 68:
                    seed = 102;
                    break;
                case 69:
                    seed = 55;
                    break;
                case 70:
                    seed = 137;
                    break;
                case 71:
                    seed = 15;
                    break;
                case 72:
                    seed = 153;
                    break;
                case 73:
                    seed = 57;
                    break;
                case 74:
                    seed = 255;
                    break;
                case 75:
                    seed = 5;
                    break;
                case 76:
                    seed = 162;
                    break;
                case 77:
                    seed = 90;
                    break;
                case 78:
                    seed = 210;
                    break;
                case 79:
                    seed = 17;
                    break;
                case 80:
                    seed = 96;
                    break;
                case 81:
                    seed = 155;
                    break;
                case 82:
                    seed = 63;
                    break;
                case 83:
                    seed = 190;
                    break;
                case 84:
                    seed = 237;
                    break;
                case 85:
                    seed = 106;
                    break;
                case 86:
                    seed = 163;
                    break;
                case 87:
                    seed = 2;
                    break;
                case 88:
                    seed = 53;
                    break;
                case 89:
                    seed = 82;
                    break;
                case 90:
                    seed = 154;
                    break;
                case 91:
                    seed = 116;
                    break;
                case 92:
                    seed = 254;
                    break;
                case 93:
                    seed = 194;
                    break;
                case 94:
                    seed = 107;
                    break;
                case 95:
                    seed = 156;
                    break;
                case 96:
                    seed = 49;
                    break;
                case 97:
                    seed = 222;
                    break;
                case 98:
                    seed = 229;
                    break;
                case 99:
                    seed = 134;
                    break;
                case 100:
                    seed = 187;
                    break;
                case 101:
                    seed = 94;
                    break;
                case 102:
                    seed = 87;
                    break;
                case 103:
                    seed = 27;
                    break;
                case 104:
                    seed = 33;
                    break;
                case 105:
                    seed = 238;
                    break;
                case 106:
                    seed = 119;
                    break;
                case 107:
                    seed = 118;
                    break;
                case 108:
                    seed = 225;
                    break;
                case 109:
                    seed = 35;
                    break;
                case 110:
                    seed = 169;
                    break;
                case 111:
                    seed = 51;
                    break;
                case 112:
                    seed = 30;
                    break;
                case 113:
                    seed = 65;
                    break;
                case 114:
                    seed = 60;
                    break;
                case 115:
                    seed = 139;
                    break;
                case 116:
                    seed = 20;
                    break;
                case 117:
                    seed = 95;
                    break;
                case 118:
                    seed = 146;
                    break;
                case 119:
                    seed = 1;
                    break;
                case 120:
                    seed = 105;
                    break;
                case 121:
                    seed = 213;
                    break;
                case 122:
                    seed = 66;
                    break;
                case 123:
                    seed = 241;
                    break;
                case 124:
                    seed = 59;
                    break;
                case 125:
                    seed = 143;
                    break;
                case 126:
                    seed = 195;
                    break;
                case 127:
                    seed = 145;
                    break;
                case 128:
                    seed = 78;
                    break;
                case 129:
                    seed = 128;
                    break;
                case 130:
                    seed = 14;
                    break;
                case 131:
                    seed = 173;
                    break;
                case 132:
                    seed = 252;
                    break;
                case 133:
                    seed = 203;
                    break;
                case 134:
                    seed = 192;
                    break;
                case 135:
                    seed = 224;
                    break;
                case 136:
                    seed = 202;
                    break;
                case 137:
                    seed = 165;
                    break;
                case 138:
                    seed = 221;
                    break;
                case 139:
                    seed = 22;
                    break;
                case 140:
                    seed = 253;
                    break;
                case 141:
                    seed = 181;
                    break;
                case 142:
                    seed = 83;
                    break;
                case 143:
                    seed = 157;
                    break;
                case 144:
                    seed = 245;
                    break;
                case 145:
                    seed = 8;
                    break;
                case 146:
                    seed = 152;
                    break;
                case 147:
                    seed = 84;
                    break;
                case 148:
                    seed = 75;
                    break;
                case 149:
                    seed = 50;
                    break;
                case 150:
                    seed = 42;
                    break;
                case 151:
                    seed = 209;
                    break;
                case 152:
                    seed = 88;
                    break;
                case 153:
                    seed = 120;
                    break;
                case 154:
                    seed = 129;
                    break;
                case 155:
                    seed = 223;
                    break;
                case 156:
                    seed = 233;
                    break;
                case 157:
                    seed = 67;
                    break;
                case 158:
                    seed = 141;
                    break;
                case 159:
                    seed = 161;
                    break;
                case 160:
                    seed = 32;
                    break;
                case 161:
                    seed = 186;
                    break;
                case 162:
                    seed = 117;
                    break;
                case 163:
                    seed = 206;
                    break;
                case 164:
                    seed = 168;
                    break;
                case 165:
                    seed = 92;
                    break;
                case 166:
                    seed = 41;
                    break;
                case 167:
                    seed = 115;
                    break;
                case 168:
                    seed = 19;
                    break;
                case 169:
                    seed = 236;
                    break;
                case 170:
                    seed = 235;
                    break;
                case 171:
                    seed = 175;
                    break;
                case 172:
                    seed = 204;
                    break;
                case 173:
                    seed = 227;
                    break;
                case 174:
                    seed = 180;
                    break;
                case 175:
                    seed = 76;
                    break;
                case 176:
                    seed = 201;
                    break;
                case 177:
                    seed = 185;
                    break;
                case 178:
                    seed = 178;
                    break;
                case 179:
                    seed = 97;
                    break;
                case 180:
                    seed = 191;
                    break;
                case 181:
                    seed = 219;
                    break;
                case 182:
                    seed = 38;
                    break;
                case 183:
                    seed = 91;
                    break;
                case 184:
                    seed = 182;
                    break;
                case 185:
                    seed = 239;
                    break;
                case 186:
                    seed = 172;
                    break;
                case 187:
                    seed = 220;
                    break;
                case 188:
                    seed = 7;
                    break;
                case 189:
                    seed = 74;
                    break;
                case 190:
                    seed = 211;
                    break;
                case 191:
                    seed = 131;
                    break;
                case 192:
                    seed = 244;
                    break;
                case 193:
                    seed = 216;
                    break;
                case 194:
                    seed = 69;
                    break;
                case 195:
                    seed = 207;
                    break;
                case 196:
                    seed = 44;
                    break;
                case 197:
                    seed = 164;
                    break;
                case 198:
                    seed = 28;
                    break;
                case 199:
                    seed = 9;
                    break;
                case 200:
                    seed = 26;
                    break;
                case 201:
                    seed = 110;
                    break;
                case 202:
                    seed = 217;
                    break;
                case 203:
                    seed = 158;
                    break;
                case 204:
                    seed = 25;
                    break;
                case 205:
                    seed = 48;
                    break;
                case 206:
                    seed = 133;
                    break;
                case 207:
                    seed = 170;
                    break;
                case 208:
                    seed = 167;
                    break;
                case 209:
                    seed = 64;
                    break;
                case 210:
                    seed = 171;
                    break;
                case 211:
                    seed = 247;
                    break;
                case 212:
                    seed = 18;
                    break;
                case 213:
                    seed = 34;
                    break;
                case 214:
                    seed = 58;
                    break;
                case 215:
                    seed = 46;
                    break;
                case 216:
                    seed = 0;
                    break;
                case 217:
                    seed = 135;
                    break;
                case 218:
                    seed = 24;
                    break;
                case 219:
                    seed = 99;
                    break;
                case 220:
                    seed = 4;
                    break;
                case 221:
                    seed = 200;
                    break;
                case 222:
                    seed = 226;
                    break;
                case 223:
                    seed = 136;
                    break;
                case 224:
                    seed = 40;
                    break;
                case 225:
                    seed = 183;
                    break;
                case 226:
                    seed = 3;
                    break;
                case 227:
                    seed = 179;
                    break;
                case 228:
                    seed = 77;
                    break;
                case 229:
                    seed = 98;
                    break;
                case 230:
                    seed = 231;
                    break;
                case 231:
                    seed = 45;
                    break;
                case 232:
                    seed = 149;
                    break;
                case 233:
                    seed = 71;
                    break;
                case 234:
                    seed = 47;
                    break;
                case 235:
                    seed = 248;
                    break;
                case 236:
                    seed = 215;
                    break;
                case 237:
                    seed = 188;
                    break;
                case 238:
                    seed = 108;
                    break;
                case 239:
                    seed = 121;
                    break;
                case 240:
                    seed = 193;
                    break;
                case 241:
                    seed = 73;
                    break;
                case 242:
                    seed = 125;
                    break;
                case 243:
                    seed = 79;
                    break;
                case 244:
                    seed = 54;
                    break;
                case 245:
                    seed = 214;
                    break;
                case 246:
                    seed = 104;
                    break;
                case 247:
                    seed = 197;
                    break;
                case 248:
                    seed = 243;
                    break;
                case 249:
                    seed = 228;
                    break;
                case 250:
                    seed = 81;
                    break;
                case 251:
                    seed = 70;
                    break;
                case 252:
                    seed = 12;
                    break;
                case 253:
                    seed = 114;
                    break;
                case 254:
                    seed = 72;
                    break;
                default:
                    seed = 142;
                    break;
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            j[index] = new String(chars).intern();
        }
        return j[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
