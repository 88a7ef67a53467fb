package com.intellij.ide.z.D.D;

import com.intellij.ide.z.W.kp;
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

class h extends J<com.intellij.ide.z.D.z.k> implements x {
    @NotNull
    private final com.intellij.ide.z.D.S X;
    @NotNull
    private final DefaultListModel<com.intellij.ide.z.H> H = new DefaultListModel<>();
    @NotNull
    private final e x;
    @NotNull
    private final JPanel A;
    @NotNull
    private final Disposable C;
    private static final String[] g_2;
    private static final String[] h;

    static {
        // Decodes the encoded string constants; c(...) decodes them further on demand.
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '"';
        int offset = -1;
        int key = 32;
        boolean lastPart = false;
        while (true) {
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0006';
            offset = -1;
            key = 62;
            lastPart = true;
        }
        g_2 = decoded;
        h = new String[9];
    }

    @SuppressWarnings("unchecked")
    h(@NotNull long l, @NotNull com.intellij.ide.z.D.z.k activatable, @NotNull com.intellij.ide.z.D.X binding,
            @NotNull com.intellij.ide.z.D.S scope) throws IllegalAccessException {
        super((com.intellij.ide.z.D.Y) kp.c(-3636151809760037521L, l).get(null), activatable, l ^ 0x7bf592f30dd1L);
        if (activatable == null) {
            q(0);
        }
        if (binding == null) {
            q(1);
        }
        if (scope == null) {
            q(2);
        }
        long panelKey = l ^ 0x600532fdf876L;
        long listKey = l ^ 0x397babf82294L;
        long installKey = l ^ 0xa50e825eabaL;
        long nameKey = l ^ 0x62cec13fed63L;
        long scrollKey = l ^ 0x2c1453c9c5a7L;
        int scrollHigh = (int) (scrollKey >>> 32);
        int scrollMiddle = (int) (scrollKey << 32 >>> 48);
        int scrollLow = (int) (scrollKey << 48 >>> 48);
        long subscribeKey = l ^ 0x6567440ad7d1L;
        int subscribeHigh = (int) (subscribeKey >>> 32);
        int subscribeMiddle = (int) (subscribeKey << 32 >>> 48);
        int subscribeLow = (int) (subscribeKey << 48 >>> 48);
        try {
            Object[] panelArgs = kp.a(panelKey);
            Method panelFactory = kp.d(-3646879161312175773L, l);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            A = createdPanel;
            C = Disposer.newDisposable();
            X = scope;
            x = new e((DefaultListModel) kp.c(-3715298134472917366L, l).get(this), listKey, binding);
            Object[] installArgs = kp.a(kp.c(-3715188480261436155L, l).get(this), installKey);
            Method install = kp.d(-3647457736439853462L, l);
            try {
                install.invoke(null, installArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            ((e) kp.c(-3715188480261436155L, l).get(this)).setSelectionMode(0);
            ((e) kp.c(-3715188480261436155L, l).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((e) kp.c(-3715188480261436155L, l).get(this)).getAccessibleContext();
            Object[] nameArgs = kp.a(nameKey, c(98957850 - (char) -23943, 98957850 - (char) -15890, (int) l), new Object[0]);
            Method message = kp.d(-3586470122912735018L, l);
            String accessibleName;
            try {
                accessibleName = (String) message.invoke(null, nameArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArgs = kp.a(kp.c(-3715188480261436155L, l).get(this), scrollHigh, scrollMiddle, (short) scrollLow);
            Method scrollFactory = kp.d(-3675825774578835099L, l);
            JScrollPane scroll;
            try {
                scroll = (JScrollPane) scrollFactory.invoke(null, scrollArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            scroll.setHorizontalScrollBarPolicy(31);
            scroll.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                    1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) kp.c(-3715540647234817726L, l).get(this))
                    .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                    1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(scroll, -2, -2, -2).addComponent((JPanel) kp.c(-3715540647234817726L, l).get(this));
            vertical.addComponent(scroll).addComponent((JPanel) kp.c(-3715540647234817726L, l).get(this));
            // Passes the selected list entry on to the model.
            ((e) kp.c(-3715188480261436155L, l).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long key = 140497497034879L;
                    Object[] callArgs = kp.a(key ^ 0x474baf56f21eL, kp.c(1388661931769231476L, key).get(null),
                            (com.intellij.ide.z.H) ((e) kp.c(1418781840975139525L, key).get(this)).getSelectedValue());
                    Method callee = kp.d(1356211084703408951L, key);
                    try {
                        callee.invoke(activatable, callArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Object[] itemsArgs = kp.a(subscribeHigh, kp.c(-3709724518688804955L, l).get(null), subscribeMiddle, (Consumer<List>) list -> {
                try {
                    long key = 1789109499211L;
                    long updateKey = key ^ 0x519c96bbef6cL;
                    String marker = g.z();
                    List items = list;
                    if (marker == null && items == null) {
                        Object[] emptyArgs = kp.d();
                        Method fallback = kp.d(8419979640353167727L, key);
                        try {
                            items = (List) fallback.invoke(null, emptyArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    Object[] callArgs = kp.a(updateKey, items);
                    Method callee = kp.d(8546652306315960128L, key);
                    try {
                        callee.invoke(this, callArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (short) subscribeLow);
            Method subscribeItems = kp.d(-3669027081499676750L, l);
            try {
                subscribeItems.invoke(activatable, itemsArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] selectionArgs = kp.a(subscribeHigh, kp.c(-3709279474306799692L, l).get(null), subscribeMiddle,
                    (Consumer<com.intellij.ide.z.H>) client -> {
                try {
                    long key = 110219735961651L;
                    long packed = key ^ 0x18eb99bc6181L;
                    Object[] callArgs = kp.a(client, (int) (packed >>> 32), (int) (packed << 32 >>> 48), (short) (int) (packed << 48 >>> 48));
                    Method callee = kp.d(-7790834312231386611L, key);
                    try {
                        callee.invoke(this, callArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (short) subscribeLow);
            Method subscribeSelection = kp.d(-3669027081499676750L, l);
            try {
                subscribeSelection.invoke(activatable, selectionArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] delegateArgs = kp.a(subscribeHigh, kp.c(-3709381952464151696L, l).get(null), subscribeMiddle,
                    (Consumer<com.intellij.ide.z.D.z.A>) delegate -> {
                try {
                    long key = 4445662417352L;
                    Object[] callArgs = kp.a(delegate, key ^ 0x380dd21ad0ffL);
                    Method callee = kp.d(1304307301771024939L, key);
                    try {
                        callee.invoke(this, callArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (short) subscribeLow);
            Method subscribeDelegate = kp.d(-3669027081499676750L, l);
            try {
                subscribeDelegate.invoke(activatable, delegateArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    void D(long l) {
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) kp.c(-8239804708111465414L, 6199378677367L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void z_4(long l) {
        try {
            long tickKey = l ^ 0x1148e1515fefL;
            com.intellij.ide.z.D.z.k owner = (com.intellij.ide.z.D.z.k) kp.c(-6438958850285184918L, l).get(this);
            Object[] tickArgs = kp.a(tickKey);
            Method tick = kp.d(-6365417077527192523L, l);
            try {
                tick.invoke(owner, tickArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Replaces the list entries and restores the previous selection where possible.
    private void z(@NotNull long l, @NotNull List list) {
        try {
            long selectionKey = l ^ 0x4927de25eb35L;
            long refreshKey = l ^ 0x1bd121bc4e4dL;
            String marker = g.z();
            Object current = list;
            if (marker == null) {
                if (current == null) {
                    try {
                        Object[] reportArgs = kp.a(3);
                        Method report = kp.d(-7352314421167054774L, l);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (IllegalArgumentException error) {
                        throw a(error);
                    }
                }
                com.intellij.ide.z.D.z.k owner = (com.intellij.ide.z.D.z.k) kp.c(-7423333446393797067L, l).get(this);
                Object[] selectionArgs = kp.a(selectionKey, kp.c(-7413580985413471700L, l).get(null));
                Method selection = kp.d(-7453951082300436836L, l);
                try {
                    current = selection.invoke(owner, selectionArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            com.intellij.ide.z.H selected = (com.intellij.ide.z.H) current;
            boolean found = false;
            try {
                ((DefaultListModel) kp.c(-7356407202236814574L, l).get(this)).clear();
                ((DefaultListModel) kp.c(-7356407202236814574L, l).get(this)).addAll(list);
                Object listView = kp.c(-7356443739046700899L, l).get(this);
                Object[] refreshArgs = kp.a(refreshKey);
                Method refresh = kp.d(-7352340647565351604L, l);
                try {
                    refresh.invoke(listView, refreshArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object value = selected;
                boolean decided = false;
                if (l > 0L) {
                    if (value != null) {
                        Object[] containsArgs = kp.a(selected);
                        Method contains = kp.d(-7205836799492570408L, l);
                        try {
                            found = (Boolean) contains.invoke(list, containsArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        if (marker != null || l <= 0L) {
                            decided = true;
                        } else if (found) {
                            ((e) kp.c(-7356443739046700899L, l).get(this)).setSelectedValue(selected, true);
                            return;
                        }
                    }
                    if (!decided) {
                        Object[] emptyArgs = kp.d();
                        Method isEmpty = kp.d(-7240687219699536246L, l);
                        try {
                            value = isEmpty.invoke(list, emptyArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                }
                if (!decided) {
                    found = (Boolean) value;
                }
            } catch (IllegalArgumentException error) {
                throw a(error);
            }
            try {
                if (!found) {
                    ((e) kp.c(-7356443739046700899L, l).get(this)).setSelectedIndex(0);
                }
                return;
            } catch (IllegalArgumentException error) {
                throw a(error);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void z(@Nullable com.intellij.ide.z.H client, int high, int middle, short low) {
        try {
            long l = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            try {
                if (client != null) {
                    ((e) kp.c(-973475107228355832L, l).get(this)).setSelectedValue(client, true);
                }
                return;
            } catch (IllegalArgumentException error) {
                throw a(error);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rebuilds the detail panel for the given entry.
    private void z(@Nullable com.intellij.ide.z.D.z.A delegate, long l) {
        try {
            long viewKey = l ^ 0x358bb2a74647L;
            ((JPanel) kp.c(-4402402867790856246L, l).get(this)).removeAll();
            GroupLayout layout = new GroupLayout((JPanel) kp.c(-4402402867790856246L, l).get(this));
            String marker = g.z();
            ((JPanel) kp.c(-4402402867790856246L, l).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            Object target;
            try {
                layout.setHorizontalGroup(horizontal);
                layout.setVerticalGroup(vertical);
                horizontal.addGap(JBUI.scale(20));
                vertical.addGap(JBUI.scale(20));
                if (marker != null) {
                    return;
                }
                target = delegate;
            } catch (IllegalArgumentException error) {
                throw a(error);
            }
            if (l >= 0L) {
                if (target != null) {
                    Object[] viewArgs = kp.a(delegate, viewKey, kp.c(-4402641145897448837L, l).get(this),
                            kp.c(-4402711860918056070L, l).get(this));
                    Method viewFactory = kp.d(-4437675791843350213L, l);
                    g view;
                    try {
                        view = (g) viewFactory.invoke(null, viewArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    horizontal.addComponent(view);
                    vertical.addComponent(view);
                }
                vertical.addGap(JBUI.scale(8));
                ((JPanel) kp.c(-4402402867790856246L, l).get(this)).revalidate();
                target = kp.c(-4402402867790856246L, l).get(this);
            }
            ((JPanel) target).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws the error for a null value passed to a @NotNull parameter.
    private static void q(int i) {
        long l = 25859111799566L;
        String marker = g.z();
        String format;
        Object[] args;
        try {
            format = c(886295340 + 2021, -886295340 - -10344, (int) l);
            args = new Object[3];
            if (marker == null) {
                switch (i) {
                    case 1:
                        args[0] = c(886295340 + 2023, -886295340 - -2013, (int) l);
                        break;
                    case 2:
                        args[0] = c(886295340 + 2024, -886295340 - -6069, (int) l);
                        break;
                    case 3:
                        args[0] = c(886295340 + 2025, 886295340 - 2170, (int) l);
                        break;
                    default:
                        args[0] = c(886295340 + 2022, 886295340 - 4286, (int) l);
                        break;
                }
            }
            args[1] = c(886295340 + 2026, 886295340 - 13304, (int) l);
            if (marker == null) {
                if (i == 3) {
                    args[2] = c(886295340 + 2028, 886295340 - 17316, (int) l);
                } else {
                    args[2] = c(886295340 + 2027, -886295340 - -518, (int) l);
                }
            }
        } catch (IllegalArgumentException error) {
            throw a(error);
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException a(IllegalArgumentException error) {
        return error;
    }

    // Decodes and caches one string constant.
    private static String c(int id, int key1, int key2) {
        int slot = (id ^ key2 ^ 0xffff981e) & 0xffff;
        if (h[slot] == null) {
            char[] chars = g_2[slot].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 184;
                    break;
                case 2:
                    mask = 148;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 145;
                    break;
                case 5:
                    mask = 173;
                    break;
                case 6:
                    mask = 164;
                    break;
                case 7:
                    mask = 14;
                    break;
                case 8:
                    mask = 141;
                    break;
                case 9:
                    mask = 3;
                    break;
                case 10:
                    mask = 35;
                    break;
                case 11:
                    mask = 171;
                    break;
                case 12:
                    mask = 139;
                    break;
                case 13:
                    mask = 44;
                    break;
                case 14:
                    mask = 51;
                    break;
                case 15:
                    mask = 136;
                    break;
                case 16:
                    mask = 54;
                    break;
                case 17:
                    mask = 137;
                    break;
                case 18:
                    mask = 152;
                    break;
                case 19:
                    mask = 97;
                    break;
                case 20:
                    mask = 12;
                    break;
                case 21:
                    mask = 79;
                    break;
                case 22:
                    mask = 71;
                    break;
                case 23:
                    mask = 18;
                    break;
                case 24:
                    mask = 134;
                    break;
                case 25:
                    mask = 192;
                    break;
                case 26:
                    mask = 33;
                    break;
                case 27:
                    mask = 202;
                    break;
                case 28:
                    mask = 32;
                    break;
                case 29:
                    mask = 121;
                    break;
                case 30:
                    mask = 218;
                    break;
                case 31:
                    mask = 138;
                    break;
                case 32:
                    mask = 239;
                    break;
                case 33:
                    mask = 13;
                    break;
                case 34:
                    mask = 211;
                    break;
                case 35:
                    mask = 126;
                    break;
                case 36:
                    mask = 69;
                    break;
                case 37:
                    mask = 140;
                    break;
                case 38:
                    mask = 87;
                    break;
                case 39:
                    mask = 27;
                    break;
                case 40:
                    mask = 222;
                    break;
                case 41:
                    mask = 19;
                    break;
                case 42:
                    mask = 115;
                    break;
                case 43:
                    mask = 251;
                    break;
                case 44:
                    mask = 81;
                    break;
                case 45:
                    mask = 52;
                    break;
                case 46:
                    mask = 56;
                    break;
                case 47:
                    mask = 70;
                    break;
                case 48:
                    mask = 128;
                    break;
                case 49:
                    mask = 247;
                    break;
                case 50:
                    mask = 197;
                    break;
                case 51:
                    mask = 120;
                    break;
                case 52:
                    mask = 150;
                    break;
                case 53:
                    mask = 160;
                    break;
                case 54:
                    mask = 64;
                    break;
                case 55:
                    mask = 125;
                    break;
                case 56:
                    mask = 230;
                    break;
                case 57:
                    mask = 62;
                    break;
                case 58:
                    mask = 55;
                    break;
                case 59:
                    mask = 10;
                    break;
                case 60:
                    mask = 103;
                    break;
                case 61:
                    mask = 53;
                    break;
                case 62:
                    mask = 231;
                    break;
                case 63:
                    mask = 102;
                    break;
                case 64:
                    mask = 9;
                    break;
                case 65:
                    mask = 66;
                    break;
                case 66:
                    mask = 203;
                    break;
                case 67:
                    mask = 100;
                    break;
                case 68:
                    mask = 89;
                    break;
                case 69:
                    mask = 190;
                    break;
                case 70:
                    mask = 112;
                    break;
                case 71:
                    mask = 175;
                    break;
                case 72:
                    mask = 111;
                    break;
                case 73:
                    mask = 172;
                    break;
                case 74:
                    mask = 238;
                    break;
                case 75:
                    mask = 252;
                    break;
                case 76:
                    mask = 0;
                    break;
                case 77:
                    mask = 95;
                    break;
                case 78:
                    mask = 206;
                    break;
                case 79:
                    mask = 113;
                    break;
                case 80:
                    mask = 248;
                    break;
                case 81:
                    mask = 210;
                    break;
                case 82:
                    mask = 82;
                    break;
                case 83:
                    mask = 131;
                    break;
                case 84:
                    mask = 73;
                    break;
                case 85:
                    mask = 5;
                    break;
                case 86:
                    mask = 242;
                    break;
                case 87:
                    mask = 143;
                    break;
                case 88:
                    mask = 159;
                    break;
                case 89:
                    mask = 93;
                    break;
                case 90:
                    mask = 2;
                    break;
                case 91:
                    mask = 99;
                    break;
                case 92:
                    mask = 4;
                    break;
                case 93:
                    mask = 8;
                    break;
                case 94:
                    mask = 116;
                    break;
                case 95:
                    mask = 217;
                    break;
                case 96:
                    mask = 199;
                    break;
                case 97:
                    mask = 153;
                    break;
                case 98:
                    mask = 1;
                    break;
                case 99:
                    mask = 155;
                    break;
                case 100:
                    mask = 21;
                    break;
                case 101:
                    mask = 253;
                    break;
                case 102:
                    mask = 165;
                    break;
                case 103:
                    mask = 193;
                    break;
                case 104:
                    mask = 85;
                    break;
                case 105:
                    mask = 105;
                    break;
                case 106:
                    mask = 109;
                    break;
                case 107:
                    mask = 215;
                    break;
                case 108:
                    mask = 30;
                    break;
                case 109:
                    mask = 45;
                    break;
                case 110:
                    mask = 23;
                    break;
                case 111:
                    mask = 170;
                    break;
                case 112:
                    mask = 245;
                    break;
                case 113:
                    mask = 200;
                    break;
                case 114:
                    mask = 80;
                    break;
                case 115:
                    mask = 117;
                    break;
                case 116:
                    mask = 194;
                    break;
                case 117:
                    mask = 254;
                    break;
                case 118:
                    mask = 214;
                    break;
                case 119:
                    mask = 58;
                    break;
                case 120:
                    mask = 123;
                    break;
                case 121:
                    mask = 48;
                    break;
                case 122:
                    mask = 240;
                    break;
                case 123:
                    mask = 226;
                    break;
                case 124:
                    mask = 57;
                    break;
                case 125:
                    mask = 86;
                    break;
                case 126:
                    mask = 11;
                    break;
                case 127:
                    mask = 229;
                    break;
                case 128:
                    mask = 7;
                    break;
                case 129:
                    mask = 219;
                    break;
                case 130:
                    mask = 59;
                    break;
                case 131:
                    mask = 101;
                    break;
                case 132:
                    mask = 26;
                    break;
                case 133:
                    mask = 63;
                    break;
                case 134:
                    mask = 25;
                    break;
                case 135:
                    mask = 244;
                    break;
                case 136:
                    mask = 225;
                    break;
                case 137:
                    mask = 191;
                    break;
                case 138:
                    mask = 188;
                    break;
                case 139:
                    mask = 174;
                    break;
                case 140:
                    mask = 20;
                    break;
                case 141:
                    mask = 178;
                    break;
                case 142:
                    mask = 22;
                    break;
                case 143:
                    mask = 235;
                    break;
                case 144:
                    mask = 227;
                    break;
                case 145:
                    mask = 224;
                    break;
                case 146:
                    mask = 129;
                    break;
                case 147:
                    mask = 42;
                    break;
                case 148:
                    mask = 236;
                    break;
                case 149:
                    mask = 41;
                    break;
                case 150:
                    mask = 213;
                    break;
                case 151:
                    mask = 163;
                    break;
                case 152:
                    mask = 228;
                    break;
                case 153:
                    mask = 47;
                    break;
                case 154:
                    mask = 74;
                    break;
                case 155:
                    mask = 37;
                    break;
                case 156:
                    mask = 166;
                    break;
                case 157:
                    mask = 168;
                    break;
                case 158:
                    mask = 110;
                    break;
                case 159:
                    mask = 176;
                    break;
                case 160:
                    mask = 179;
                    break;
                case 161:
                    mask = 162;
                    break;
                case 162:
                    mask = 209;
                    break;
                case 163:
                    mask = 208;
                    break;
                case 164:
                    mask = 161;
                    break;
                case 165:
                    mask = 234;
                    break;
                case 166:
                    mask = 183;
                    break;
                case 167:
                    mask = 220;
                    break;
                case 168:
                    mask = 167;
                    break;
                case 169:
                    mask = 223;
                    break;
                case 170:
                    mask = 132;
                    break;
                case 171:
                    mask = 147;
                    break;
                case 172:
                    mask = 84;
                    break;
                case 173:
                    mask = 135;
                    break;
                case 174:
                    mask = 130;
                    break;
                case 175:
                    mask = 158;
                    break;
                case 176:
                    mask = 250;
                    break;
                case 177:
                    mask = 29;
                    break;
                case 178:
                    mask = 255;
                    break;
                case 179:
                    mask = 249;
                    break;
                case 180:
                    mask = 177;
                    break;
                case 181:
                    mask = 157;
                    break;
                case 182:
                    mask = 195;
                    break;
                case 183:
                    mask = 133;
                    break;
                case 184:
                    mask = 65;
                    break;
                case 185:
                    mask = 201;
                    break;
                case 186:
                    mask = 16;
                    break;
                case 187:
                    mask = 15;
                    break;
                case 188:
                    mask = 221;
                    break;
                case 189:
                    mask = 78;
                    break;
                case 190:
                    mask = 76;
                    break;
                case 191:
                    mask = 83;
                    break;
                case 192:
                    mask = 96;
                    break;
                case 193:
                    mask = 6;
                    break;
                case 194:
                    mask = 241;
                    break;
                case 195:
                    mask = 142;
                    break;
                case 196:
                    mask = 180;
                    break;
                case 197:
                    mask = 43;
                    break;
                case 198:
                    mask = 189;
                    break;
                case 199:
                    mask = 114;
                    break;
                case 200:
                    mask = 124;
                    break;
                case 201:
                    mask = 50;
                    break;
                case 202:
                    mask = 17;
                    break;
                case 203:
                    mask = 196;
                    break;
                case 204:
                    mask = 149;
                    break;
                case 205:
                    mask = 49;
                    break;
                case 206:
                    mask = 232;
                    break;
                case 207:
                    mask = 88;
                    break;
                case 208:
                    mask = 91;
                    break;
                case 209:
                    mask = 233;
                    break;
                case 210:
                    mask = 144;
                    break;
                case 211:
                    mask = 34;
                    break;
                case 212:
                    mask = 204;
                    break;
                case 213:
                    mask = 169;
                    break;
                case 214:
                    mask = 186;
                    break;
                case 215:
                    mask = 216;
                    break;
                case 216:
                    mask = 212;
                    break;
                case 217:
                    mask = 94;
                    break;
                case 218:
                    mask = 122;
                    break;
                case 219:
                    mask = 46;
                    break;
                case 220:
                    mask = 156;
                    break;
                case 221:
                    mask = 77;
                    break;
                case 222:
                    mask = 198;
                    break;
                case 223:
                    mask = 237;
                    break;
                case 224:
                    mask = 187;
                    break;
                case 225:
                    mask = 31;
                    break;
                case 226:
                    mask = 185;
                    break;
                case 227:
                    mask = 118;
                    break;
                case 228:
                    mask = 182;
                    break;
                case 229:
                    mask = 60;
                    break;
                case 230:
                    mask = 243;
                    break;
                case 231:
                    mask = 92;
                    break;
                case 232:
                    mask = 36;
                    break;
                case 233:
                    mask = 146;
                    break;
                case 234:
                    mask = 154;
                    break;
                case 235:
                    mask = 61;
                    break;
                case 236:
                    mask = 207;
                    break;
                case 237:
                    mask = 246;
                    break;
                case 238:
                    mask = 205;
                    break;
                case 239:
                    mask = 104;
                    break;
                case 240:
                    mask = 108;
                    break;
                case 241:
                    mask = 72;
                    break;
                case 242:
                    mask = 98;
                    break;
                case 243:
                    mask = 181;
                    break;
                case 244:
                    mask = 151;
                    break;
                case 245:
                    mask = 106;
                    break;
                case 246:
                    mask = 127;
                    break;
                case 247:
                    mask = 107;
                    break;
                case 248:
                    mask = 24;
                    break;
                case 249:
                    mask = 38;
                    break;
                case 250:
                    mask = 39;
                    break;
                case 251:
                    mask = 28;
                    break;
                case 252:
                    mask = 68;
                    break;
                case 253:
                    mask = 119;
                    break;
                case 254:
                    mask = 40;
                    break;
                default:
                    mask = 67;
                    break;
            }
            int seed = key1 ^ key2;
            int evenKey = (seed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char current = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            h[slot] = new String(chars).intern();
        }
        return h[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
