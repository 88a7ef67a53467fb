package com.intellij.ide.license.ui;

import com.intellij.ide.license.Application2;
import com.intellij.ide.license.ProductInfo;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.license.ui.LicenseDetails;
import com.intellij.ide.app.support.SettingsOwner;
import com.intellij.ide.license.ui.model.LicenseQuery;
import com.intellij.ide.actionsupport.LicenseServer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseSelectionPanel extends AbstractPanelBase<LicenseServer> {
    @NotNull
    private final SettingsOwner context;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table.
    static {
        String[] ss = new String[38];
        int i = 0;
        String s = "";
        int length = ""
                .length();
        char c1 = '\u0006';
        int i1 = -1;
        l1: while (true) {
            int i2 = 56;
            i1++;
            String s1 = s.substring(i1, i1 + c1);
            int i3 = -1;
            while (true) {
                int i4 = i3;
                int i5 = i3;
                char[] cs = s1.toCharArray();
                int length1 = cs.length;
                int i6 = 0;
                int i7 = length1;
                char[] cs1 = cs;
                int i8 = i2;
                int i9;
                if (length1 <= 1) {
                    i9 = 0;
                } else {
                    i9 = 1;
                }
                while (true) {
                    if (i9 != 0) {
                        int i10 = i7;
                        char[] cs2 = cs1;
                        int i11 = i8;
                        i7 = i10;
                        if (i10 <= i6) {
                            String s2 = new String(cs1).intern();
                            int i12 = i7;
                            switch (i4) {
                                case 0:
                                    ss[i++] = s2;
                                    if ((i1 += c1) < length) {
                                        c1 = s.charAt(i1);
                                        break;
                                    }
                                    encodedStrings = ss;
                                    decodedStrings = new String[38];
                                    break l1;
                                default:
                                    ss[i++] = s2;
                                    if ((i1 += c1) < length) {
                                        c1 = s.charAt(i1);
                                        continue l1;
                                    }
                                    s = "";
                                    length = ""
                                            .length();
                                    c1 = '\n';
                                    i1 = -1;
                                    break;
                            }
                            i2 = 8;
                            i1++;
                            s1 = s.substring(i1, i1 + c1);
                            i3 = 0;
                            break;
                        }
                        i9 = 0;
                        continue;
                    }
                    int i10 = i8;
                    char[] cs2 = cs1;
                    int i11 = i6;
                    while (true) {
                        char[] cs3 = cs2;
                        int i12 = i11;
                        int i13 = i10;
                        char c2 = cs2[i11];
                        int i14;
                        switch (i6 % 7) {
                            case 0:
                                i14 = 28;
                                break;
                            case 1:
                                i14 = 76;
                                break;
                            case 2:
                                i14 = 88;
                                break;
                            case 3:
                                i14 = 58;
                                break;
                            case 4:
                                i14 = 57;
                                break;
                            case 5:
                                i14 = 122;
                                break;
                            default:
                                i14 = 111;
                                break;
                        }
                        cs3[i12] = (char) (c2 ^ (i13 ^ i14));
                        i6++;
                        if (i8 != 0) {
                            i9 = 1;
                            break;
                        }
                        i10 = i8;
                        cs2 = cs1;
                        i11 = i8;
                    }
                }
            }
        }
    }

    private static int smallGap() {
        return 8;
    }

    LicenseSelectionPanel(@NotNull byte b1, @NotNull int i, @NotNull int i1, @NotNull BannerPlacement placement,
            @NotNull LicenseServer obj, @NotNull SettingsOwner context) {
        long l = (long) b1 << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
        long l1 = l ^ 0xc6f20cad654L;
        long l2 = l ^ 0x319affa976f1L;
        long l3 = l ^ 0x4b377b506e47L;
        int i2 = (int) (l3 >>> 56);
        int i3 = (int) (l3 << 8 >>> 32);
        int i4 = (int) (l3 << 40 >>> 40);
        if (placement == null) {
            throwError(0);
        }
        if (obj == null) {
            throwError(1);
        }
        if (context == null) {
            throwError(2);
        }
        super(obj, l1);
        try {
            setLayout(new BorderLayout());
            this.context = context;
            Object[] os = ReflectionHelper.args(l2);
            Method method = ReflectionHelper.method(-8371263048459782477L, l);
            Border border;
            try {
                border = (Border) method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            setBorder(border);
            Object[] os1 = ReflectionHelper.args(ReflectionHelper.field(-8490131434759138798L, l).get(null),
                    ReflectionHelper.field(-8490602476904896093L, l).get(null),
                    (byte) i2, i3, i4, (Consumer<Pair>) pair -> {
                try {
                    long l4 = 113758632371407L;
                    long l5 = l4 ^ 0x6fd8ba239aabL;
                    long l6 = l4 ^ 0x3a4f72696b82L;
                    int i5 = (int) (l6 >>> 56);
                    int i6 = (int) (l6 << 8 >>> 32);
                    int i7 = (int) (l6 << 40 >>> 40);
                    long l7 = l4 ^ 0xb9e92d8af39L;
                    long l8 = l4 ^ 0x4c10b51a59f3L;
                    long l9 = l4 ^ 0x353e40142aa7L;
                    int i8 = (int) (l9 >>> 56);
                    int i9 = (int) (l9 << 8 >>> 32);
                    int i10 = (int) (l9 << 40 >>> 40);
                    long l10 = l4 ^ 0x457027456129L;
                    int i11 = (int) (l10 >>> 56);
                    int i12 = (int) (l10 << 8 >>> 32);
                    int i13 = (int) (l10 << 40 >>> 40);
                    long l11 = l4 ^ 0x327bf08fb9aL;
                    int i14 = (int) (l11 >>> 56);
                    int i15 = (int) (l11 << 8 >>> 32);
                    int i16 = (int) (l11 << 40 >>> 40);
                    long l12 = l4 ^ 0x7f1d2a807130L;
                    Application2[] flags = ControlFlags.get();
                    Object[] os2 = ReflectionHelper.args(l5);
                    Method method2 = ReflectionHelper.method(7460515004534069993L, l4);
                    Border border1;
                    try {
                        border1 = (Border) method2.invoke(this, os2);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    setBorder(border1);
                    Application2[] flags1 = flags;
                    LicenseQuery first = (LicenseQuery) pair.getFirst();
                    ProductInfo second = (ProductInfo) pair.getSecond();
                    Object o1;
                    l1: {
                        IllegalArgumentException e2;
                        l2: {
                            l3: {
                                IllegalArgumentException e3;
                                l4: {
                                    IllegalArgumentException e4;
                                    l5: {
                                        IllegalArgumentException e5;
                                        l6: {
                                            try {
                                                if (flags1 != null) {
                                                    break l3;
                                                }
                                                if (first == null) {
                                                    break l4;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                try {
                                                    throw passThrough(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                    break l6;
                                                }
                                            }
                                            try {
                                                try {
                                                    o1 = first;
                                                    if (flags1 != null) {
                                                        break l1;
                                                    }
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                    break l6;
                                                }
                                                Object[] os3 = ReflectionHelper.args((byte) i5, i6, i7);
                                                Method method3 = ReflectionHelper.method(7384057372548032418L, l4);
                                                Object o2 = o1;
                                                boolean booleanValue;
                                                try {
                                                    booleanValue = (Boolean) method3.invoke(o2, os3);
                                                } catch (InvocationTargetException e6) {
                                                    throw e6.getTargetException();
                                                }
                                                if (booleanValue) {
                                                    break l4;
                                                }
                                                break l2;
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break l5;
                                            }
                                        }
                                        try {
                                            throw passThrough(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                        }
                                    }
                                    try {
                                        throw passThrough(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        throw passThrough(e3);
                                    }
                                }
                                try {
                                    Object[] os3 = ReflectionHelper.args(l7, first);
                                    Method method3 = ReflectionHelper.method(7460725809978906379L, l4);
                                    Object o2;
                                    try {
                                        o2 = method3.invoke(null, os3);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Object[] os4 = ReflectionHelper.args(o2, l8);
                                    Method method4 = ReflectionHelper.method(7460674152914808929L, l4);
                                    try {
                                        method4.invoke(this, os4);
                                        break l3;
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                                throw passThrough(e3);
                            }
                            try {
                                if (flags1 == null) {
                                    return;
                                }
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                                throw passThrough(e2);
                            }
                        }
                        try {
                            Object[] os3 = ReflectionHelper.args((byte) i8, i9, i10);
                            Method method3 = ReflectionHelper.method(7384515028712470444L, l4);
                            try {
                                o1 = (Object) method3.invoke(first, os3);
                                break l1;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw passThrough(e2);
                    }
                    List list = (List) o1;
                    List list1;
                    try {
                        list1 = list;
                        if (flags1 == null) {
                            if (list1 == null) {
                                return;
                            }
                            list1 = list;
                        }
                    } catch (IllegalArgumentException e2) {
                        throw passThrough(e2);
                    }
                    int booleanValue;
                    l7: {
                        IllegalArgumentException e2;
                        l8: {
                            IllegalArgumentException e3;
                            l9: {
                                try {
                                    Object[] os3 = ReflectionHelper.noArgs();
                                    Method method3 = ReflectionHelper.method(7307994880101142930L, l4);
                                    List list2 = list1;
                                    try {
                                        booleanValue = ((Boolean) method3.invoke(list2, os3)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    if (flags1 != null) {
                                        break l7;
                                    }
                                    if (booleanValue == 0) {
                                        break l8;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    try {
                                        throw passThrough(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l9;
                                    }
                                }
                                try {
                                    try {
                                        Object[] os3 = ReflectionHelper.args((byte) i11, i12, i13);
                                        Method method3 = ReflectionHelper.method(7460289388103463327L, l4);
                                        Object o2;
                                        try {
                                            o2 = method3.invoke(this, os3);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        Object[] os4 = ReflectionHelper.args(o2, l8);
                                        Method method4 = ReflectionHelper.method(7460674152914808929L, l4);
                                        try {
                                            method4.invoke(this, os4);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        if (flags1 != null) {
                                            break l8;
                                        }
                                        return;
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    throw passThrough(e2);
                                }
                            }
                            try {
                                throw passThrough(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw passThrough(e2);
                            }
                        }
                        try {
                            Object[] os3 = ReflectionHelper.noArgs();
                            Method method3 = ReflectionHelper.method(7323274005297391890L, l4);
                            try {
                                booleanValue = (Integer) method3.invoke(list, os3);
                                break l7;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw passThrough(e2);
                    }
                    IllegalArgumentException e2;
                    try {
                        if (booleanValue == 1) {
                            Object[] os3 = ReflectionHelper.args(0);
                            Method method3 = ReflectionHelper.method(7323637229508513182L, l4);
                            Object o2;
                            try {
                                o2 = method3.invoke(list, os3);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            Object[] os4 = ReflectionHelper.args((LicensedAsset) o2, (byte) i14, i15, second, i16);
                            Method method4 = ReflectionHelper.method(7460280766165727162L, l4);
                            Object o3;
                            try {
                                o3 = method4.invoke(this, os4);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            Object[] os5 = ReflectionHelper.args(o3, l8);
                            Method method5 = ReflectionHelper.method(7460674152914808929L, l4);
                            try {
                                method5.invoke(this, os5);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            if (flags1 == null) {
                                return;
                            }
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw passThrough(e2);
                        }
                    }
                    try {
                        Object[] os3 = ReflectionHelper.args(list, l12, second);
                        Method method3 = ReflectionHelper.method(7460458834153764495L, l4);
                        Object o2;
                        try {
                            o2 = method3.invoke(this, os3);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        Object[] os4 = ReflectionHelper.args(o2, l8);
                        Method method4 = ReflectionHelper.method(7460674152914808929L, l4);
                        try {
                            method4.invoke(this, os4);
                            return;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw passThrough(e2);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method method1 = ReflectionHelper.method(-8480581408279759730L, l);
            try {
                method1.invoke(obj, os1);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private Border createInsetBorder(long l) {
        try {
            long l1 = l ^ 0x1d9d173e07a9L;
            int i = (int) (l1 >>> 56);
            int i1 = (int) (l1 << 8 >>> 32);
            int i2 = (int) (l1 << 40 >>> 40);
            try {
                Object[] os = ReflectionHelper.args((byte) i, i1, i2);
                Method method = ReflectionHelper.method(-202896637878077233L, l);
                JBInsets insets;
                try {
                    insets = (JBInsets) method.invoke(this, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Border border = JBUI.Borders.empty(insets);
                if (l >= 0L && border == null) {
                    Object[] os1 = ReflectionHelper.args(3);
                    Method method1 = ReflectionHelper.method(-207091084819645635L, l);
                    try {
                        method1.invoke(null, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return border;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JBInsets computeInsets(byte b1, int i, int i1) {
        try {
            long l = (long) b1 << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
            long l1 = l ^ 0x152388d91369L;
            Object[] os = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-347788863825984636L, l);
            int intValue;
            try {
                intValue = (Integer) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            int scale = JBUI.scale(intValue);
            Object[] os1 = ReflectionHelper.args(l1);
            Method method1 = ReflectionHelper.method(-347522201309288187L, l);
            int intValue1;
            try {
                intValue1 = (Integer) method1.invoke(this, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os2 = ReflectionHelper.args(l1);
            Method method2 = ReflectionHelper.method(-347522201309288187L, l);
            int intValue2;
            try {
                intValue2 = (Integer) method2.invoke(this, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            return new JBInsets(scale, intValue1, 0, intValue2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private Border createPaddingBorder(long l) {
        try {
            Object[] os = ReflectionHelper.args(l ^ 0x22494d33134cL);
            Method method = ReflectionHelper.method(-357916268133619424L, l);
            int intValue;
            try {
                intValue = (Integer) method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionHelper.noArgs();
            Method method1 = ReflectionHelper.method(-386985998732897210L, l);
            int i;
            try {
                i = intValue - ((Integer) method1.invoke(null, os1)).intValue();
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            try {
                JBEmptyBorder border = JBUI.Borders.empty(4, i, 8, i);
                if (l >= 0L && border == null) {
                    Object[] os2 = ReflectionHelper.args(4);
                    Method method2 = ReflectionHelper.method(-383816184363434831L, l);
                    try {
                        method2.invoke(null, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return border;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static int largeGap() {
        return 16;
    }

    @Override
    void refresh(byte b1, int i, int i1) {}

    private void setContent(@NotNull JComponent component, long l) {
        try {
            try {
                if (l <= 0L) {
                    return;
                }
                if (component == null) {
                    Object[] os = ReflectionHelper.args(5);
                    Method method = ReflectionHelper.method(4501453420973357157L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            removeAll();
            add(component, cachedString(876334020 - (char) -6480, -876334020 - -(char) -8433, (int) l));
            revalidate();
            repaint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createHeaderPanel(long l, LicenseQuery query) {
        try {
            long l1 = l ^ 0x20c84411cad7L;
            long l2 = l ^ 0x2e11bc865a89L;
            long l3 = l ^ 0x6e3df1e9919bL;
            int i = (int) (l3 >>> 56);
            int i1 = (int) (l3 << 8 >>> 32);
            int i2 = (int) (l3 << 40 >>> 40);
            long l4 = l ^ 0x56b9fcd117d9L;
            int i3 = (int) (l4 >>> 56);
            int i4 = (int) (l4 << 8 >>> 32);
            int i5 = (int) (l4 << 40 >>> 40);
            Object[] os = ReflectionHelper.args(l1);
            Method method = ReflectionHelper.method(-3951341684534763605L, l);
            JBPanel panel;
            try {
                panel = (JBPanel) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JBPanel panel1 = panel;
            Object[] os1 = ReflectionHelper.args(l2);
            Method method1 = ReflectionHelper.method(-3985254360005663014L, l);
            JBEmptyBorder border;
            try {
                border = (JBEmptyBorder) method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            panel1.setBorder(border);
            GroupLayout layout = new GroupLayout(panel1);
            panel1.setLayout(layout);
            GroupLayout.SequentialGroup group = layout.createSequentialGroup();
            GroupLayout.SequentialGroup group1 = layout.createSequentialGroup();
            layout.setHorizontalGroup(group);
            layout.setVerticalGroup(group1);
            Object[] os2 = ReflectionHelper.args((byte) i, i1, cachedString(335014920 + 10199, -335014920 - 31979, (int) l),
                    i2, new Object[0]);
            Method method2 = ReflectionHelper.method(-3858602400933691182L, l);
            String s;
            try {
                s = (String) method2.invoke(null, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JLabel label = new JLabel(s);
            label.setIcon(AnimatedIcon.Default.INSTANCE);
            Object[] os3 = ReflectionHelper.args((byte) i, i1, cachedString(335014920 + 10196, -335014920 - 28907, (int) l),
                    i2, new Object[0]);
            Method method3 = ReflectionHelper.method(-3858602400933691182L, l);
            Object o;
            try {
                o = method3.invoke(null, os3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os4 = ReflectionHelper.args(o, (byte) i3, i4, (ActionListener) event -> {
                try {
                    long l5 = 6502959612869L;
                    Object[] os6 = ReflectionHelper.args(l5 ^ 0x76c9da23570cL);
                    Method method6 = ReflectionHelper.method(40062191622492931L, l5);
                    try {
                        method6.invoke(query, os6);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, i5);
            Method method4 = ReflectionHelper.method(-3957110517872404787L, l);
            ActionLink link;
            try {
                link = (ActionLink) method4.invoke(null, os4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            try {
                group.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
                group1.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
                        .addComponent(link)).addGap(0, 0, 32767);
                if (l > 0L && panel1 == null) {
                    Object[] os5 = ReflectionHelper.args(6);
                    Method method5 = ReflectionHelper.method(-3985079258323644753L, l);
                    try {
                        method5.invoke(null, os5);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return panel1;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBEmptyBorder createHeaderBorder(long l) {
        try {
            try {
                JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
                if (l > 0L && border == null) {
                    Object[] os = ReflectionHelper.args(7);
                    Method method = ReflectionHelper.method(-7909717776513510362L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return border;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createButtonRow(byte b1, int i, int i1) {
        try {
            long l = (long) b1 << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
            long l1 = l ^ 0x69bb85fd2e2fL;
            long l2 = l ^ 0x704e67514b8eL;
            int i2 = (int) (l2 >>> 56);
            int i3 = (int) (l2 << 8 >>> 32);
            int i4 = (int) (l2 << 40 >>> 40);
            long l3 = l ^ 0x1afa2130b9c9L;
            long l4 = l ^ 0x20d344745f8bL;
            int i5 = (int) (l4 >>> 56);
            int i6 = (int) (l4 << 8 >>> 32);
            int i7 = (int) (l4 << 40 >>> 40);
            long l5 = l ^ 0x181f3d5576c3L;
            long l6 = l ^ 0x3e195d8b2f30L;
            long l7 = l ^ 0x1cd45e33921dL;
            int i8 = (int) (l7 >>> 56);
            int i9 = (int) (l7 << 8 >>> 32);
            int i10 = (int) (l7 << 40 >>> 40);
            long l8 = l ^ 0x6067d211c36cL;
            long l9 = l ^ 0x4b1031f34013L;
            long l10 = l ^ 0xd337d06c905L;
            long l11 = l ^ 0x52dde9c28ab4L;
            Application2[] flags = ControlFlags.get();
            LicenseServer server = (LicenseServer) ReflectionHelper.field(520788558089220483L, l).get(this);
            Object[] os = ReflectionHelper.args(l1, ReflectionHelper.field(527652218295909914L, l).get(null));
            Method method = ReflectionHelper.method(526651372987087362L, l);
            Object o;
            try {
                o = method.invoke(server, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            LicenseQuery query = (LicenseQuery) o;
            Application2[] flags1 = flags;
            LicenseDetails details;
            l1: {
                Object o1;
                l2: {
                    l3: {
                        IllegalArgumentException e1;
                        try {
                            o1 = query;
                            if (flags1 != null) {
                                break l2;
                            }
                            if (o1 != null) {
                                break l3;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw passThrough(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw passThrough(e1);
                            }
                        }
                        try {
                            details = null;
                            break l1;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw passThrough(e1);
                    }
                    Object[] os1 = ReflectionHelper.args((byte) i2, i3, i4);
                    Method method1 = ReflectionHelper.method(527576719066257029L, l);
                    try {
                        o1 = (Object) method1.invoke(query, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                details = (LicenseDetails) o1;
            }
            LicenseDetails details1 = details;
            String s;
            l4: {
                LicenseDetails details2;
                Object[] os1;
                l5: {
                    l6: {
                        l7: {
                            IllegalArgumentException e1;
                            try {
                                details2 = details1;
                                os1 = flags1;
                                if (b1 < 0) {
                                    break l5;
                                }
                                if (os1 != null) {
                                    break l6;
                                }
                                if (details2 != null) {
                                    break l7;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw passThrough(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw passThrough(e1);
                                }
                            }
                            try {
                                s = null;
                                break l4;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw passThrough(e1);
                        }
                        details2 = details1;
                    }
                    os1 = ReflectionHelper.args(l3);
                }
                Method method1 = ReflectionHelper.method(572170680511826165L, l);
                LicenseDetails details3 = details2;
                Object[] os2 = os1;
                try {
                    s = (String) method1.invoke(details3, os2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            String s1 = s;
            Object[] os1 = ReflectionHelper.args((byte) i5, i6,
                    cachedString(-1503241830 - 31693, 1503241830 + (char) -12100, (int) l), i7,
                    new Object[]{StringUtil.notNullize(s1)});
            Method method1 = ReflectionHelper.method(316152894166208194L, l);
            String s2;
            try {
                s2 = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JLabel label = new JLabel(s2);
            Object[] os2 = ReflectionHelper.args((byte) i5, i6,
                    cachedString(-1503241830 - 31696, 1503241830 + (char) -28991, (int) l), i7,
                    new Object[0]);
            Method method2 = ReflectionHelper.method(316152894166208194L, l);
            Object o1;
            try {
                o1 = method2.invoke(null, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os3 = ReflectionHelper.args(o1, l5, ReflectionHelper.field(521079506673939695L, l).get(this));
            Method method3 = ReflectionHelper.method(504977880963340769L, l);
            JButton button;
            try {
                button = (JButton) method3.invoke(null, os3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JButton button1 = button;
            button1.addActionListener(event -> {
                try {
                    long l12 = 19938480609012L;
                    long l13 = l12 ^ 0x68858bda42f3L;
                    LicenseServer server1 = (LicenseServer) ReflectionHelper.field(-3159268218394565999L, l12).get(this);
                    Object[] os10 = ReflectionHelper.args(l13);
                    Method method10 = ReflectionHelper.method(-3045409443970549046L, l12);
                    try {
                        method10.invoke(server1, os10);
                        return;
                    } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Object[] os4 = ReflectionHelper.args(l6, button1);
            Method method4 = ReflectionHelper.method(507930214475621968L, l);
            try {
                method4.invoke(this, os4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os5 = ReflectionHelper.args((byte) i8, button1, i9, i10);
            Method method5 = ReflectionHelper.method(493244320058315923L, l);
            try {
                method5.invoke(this, os5);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JComponent[] components = new JComponent[3];
            components[0] = button1;
            Object[] os6 = ReflectionHelper.args(l8);
            Method method6 = ReflectionHelper.method(479044099383956796L, l);
            JButton button2;
            try {
                button2 = (JButton) method6.invoke(this, os6);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            components[1] = button2;
            Object[] os7 = ReflectionHelper.args(l9);
            Method method7 = ReflectionHelper.method(478142484159261504L, l);
            JComponent component;
            try {
                component = (JComponent) method7.invoke(this, os7);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            components[2] = component;
            Object[] os8 = ReflectionHelper.args(l10, components);
            Method method8 = ReflectionHelper.method(508029857924390441L, l);
            Object o2;
            try {
                o2 = method8.invoke(null, os8);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os9 = ReflectionHelper.args(label, o2, l11);
            Method method9 = ReflectionHelper.method(478180335501858500L, l);
            try {
                return (JComponent) method9.invoke(null, os9);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createLicenseRow(@NotNull LicensedAsset asset, @Nullable byte b1, int i,
            @Nullable ProductInfo product, int i1) {
        try {
            long l = (long) b1 << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
            long l1 = l ^ 0x3180bddea879L;
            long l2 = l ^ 0x6237be9a8b78L;
            long l3 = l ^ 0x7c495b19e8b0L;
            long l4 = l ^ 0x26304a5c59dfL;
            long l5 = l ^ 0xd47a9bedaa0L;
            long l6 = l ^ 0x4b64e54b53b6L;
            long l7 = l ^ 0x148a718f1007L;
            try {
                if (asset == null) {
                    Object[] os = ReflectionHelper.args(8);
                    Method method = ReflectionHelper.method(-7200922384108889588L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            Object[] os = ReflectionHelper.args(l1, product);
            Method method = ReflectionHelper.method(-7201174230545413164L, l);
            MessageLabelBuilder builder;
            try {
                builder = (MessageLabelBuilder) method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            MessageLabelBuilder builder1 = builder;
            JBBox box = JBBox.createHorizontalBox();
            Object[] os1 = ReflectionHelper.args(l2, asset, false);
            Method method1 = ReflectionHelper.method(-7197701475620260457L, l);
            JComponent component;
            try {
                component = (JComponent) method1.invoke(builder1, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            box.add(component);
            box.add(Box.createHorizontalGlue());
            JComponent[] components = new JComponent[3];
            Object[] os2 = ReflectionHelper.args(l3, (Supplier<LicensedAsset>) () -> asset);
            Method method2 = ReflectionHelper.method(-7201212661674458488L, l);
            JButton button;
            try {
                button = (JButton) method2.invoke(this, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            components[0] = button;
            Object[] os3 = ReflectionHelper.args(l4);
            Method method3 = ReflectionHelper.method(-7199375336892887153L, l);
            JButton button1;
            try {
                button1 = (JButton) method3.invoke(this, os3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            components[1] = button1;
            Object[] os4 = ReflectionHelper.args(l5);
            Method method4 = ReflectionHelper.method(-7200707861899873805L, l);
            JComponent component3;
            try {
                component3 = (JComponent) method4.invoke(this, os4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            components[2] = component3;
            Object[] os5 = ReflectionHelper.args(l6, components);
            Method method5 = ReflectionHelper.method(-7079759626342923110L, l);
            Object o;
            try {
                o = method5.invoke(null, os5);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os6 = ReflectionHelper.args(box, o, l7);
            Method method6 = ReflectionHelper.method(-7200815806972179337L, l);
            try {
                return (JComponent) method6.invoke(null, os6);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private MessageLabelBuilder createItemModel(@Nullable long l, @Nullable ProductInfo product) {
        try {
            long l1 = l ^ 0xa1506bd54d1L;
            int i = (int) (l1 >>> 56);
            int i1 = (int) (l1 << 8 >>> 32);
            int i2 = (int) (l1 << 40 >>> 40);
            long l2 = l ^ 0x53402591451eL;
            long l3 = l ^ 0x1168b5ac78e4L;
            long l4 = l ^ 0x57e78b9262aaL;
            MessageLabelBuilder builder = new MessageLabelBuilder((byte) i, i1, i2,
                    (SettingsOwner) ReflectionHelper.field(3775753816647026726L, l).get(this));
            Object[] os = ReflectionHelper.args(product, l2);
            Method method = ReflectionHelper.method(3775805657236182895L, l);
            Object o;
            try {
                o = method.invoke(builder, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionHelper.args(l3);
            Method method1 = ReflectionHelper.method(3775933043853790372L, l);
            Object o1;
            try {
                o1 = method1.invoke(o, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os2 = ReflectionHelper.args(l4);
            Method method2 = ReflectionHelper.method(3775897630366848519L, l);
            try {
                return (MessageLabelBuilder) method2.invoke(o1, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createLicenseList(@NotNull List list, @Nullable long l, @Nullable ProductInfo product) {
        try {
            long l1 = l ^ 0x4dba285622d3L;
            long l2 = l ^ 0x1153d6f31570L;
            int i = (int) (l2 >>> 56);
            int i1 = (int) (l2 << 8 >>> 32);
            int i2 = (int) (l2 << 40 >>> 40);
            long l3 = l ^ 0x544bfc4914deL;
            long l4 = l ^ 0x3e1bda2257c1L;
            long l5 = l ^ 0x73ce91621aL;
            long l6 = l ^ 0x5a0adfd4d375L;
            long l7 = l ^ 0x717d3c36500aL;
            long l8 = l ^ 0x375e70c3d91cL;
            long l9 = l ^ 0x2cde1bfb3944L;
            long l10 = l ^ 0x2df2f5340dedL;
            long l11 = l ^ 0x68b0e4079aadL;
            Application2[] flags = ControlFlags.get();
            try {
                if (list == null) {
                    Object[] os = ReflectionHelper.args(9);
                    Method method = ReflectionHelper.method(1637994170378309798L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            Object[] os = ReflectionHelper.args(l1, product);
            Method method = ReflectionHelper.method(1637680832207143294L, l);
            Object o;
            try {
                o = method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionHelper.args((byte) i, i1, i2);
            Method method1 = ReflectionHelper.method(1637783583963635492L, l);
            MessageLabelBuilder builder;
            try {
                builder = (MessageLabelBuilder) method1.invoke(o, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            MessageLabelBuilder builder1 = builder;
            Object[] os2 = ReflectionHelper.args(l3);
            Method method2 = ReflectionHelper.method(1667307334885720482L, l);
            JBPanel panel;
            try {
                panel = (JBPanel) method2.invoke(null, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JBPanel panel1 = panel;
            GroupLayout layout = new GroupLayout(panel1);
            panel1.setLayout(layout);
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup group1 = layout.createSequentialGroup();
            layout.setHorizontalGroup(group);
            layout.setVerticalGroup(group1);
            ButtonGroup group2 = new ButtonGroup();
            AtomicReference<LicensedAsset> reference = new AtomicReference<>();
            int i3 = 0;
            while (true) {
                int i4 = i3;
                Object[] os3 = ReflectionHelper.noArgs();
                Method method3 = ReflectionHelper.method(1481967905839650850L, l);
                int intValue;
                try {
                    intValue = (Integer) method3.invoke(list, os3);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                int i5;
                if (i4 < intValue) {
                    i5 = 0;
                } else {
                    i5 = 1;
                }
                while (true) {
                    int i6;
                    l2: {
                        if (i5 == 0) {
                            Object[] os4 = ReflectionHelper.args(i3);
                            Method method4 = ReflectionHelper.method(1482447747069918382L, l);
                            Object o1;
                            try {
                                o1 = method4.invoke(list, os4);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            LicensedAsset asset = (LicensedAsset) o1;
                            Object[] os5 = ReflectionHelper.noArgs();
                            Method method5 = ReflectionHelper.method(1637863958992139260L, l);
                            int intValue1;
                            try {
                                intValue1 = (Integer) method5.invoke(null, os5);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            group1.addGap(JBUI.scale(intValue1));
                            Object[] os6 = ReflectionHelper.args(asset, layout, group, l4, group1, false);
                            Method method6 = ReflectionHelper.method(1637969230165147235L, l);
                            Object o2;
                            try {
                                o2 = method6.invoke(builder1, os6);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os7 = ReflectionHelper.args(o2);
                            Method method7 = ReflectionHelper.method(1716311277603715955L, l);
                            Object o3;
                            try {
                                o3 = method7.invoke(null, os7);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            JRadioButton button = (JRadioButton) o3;
                            Application2[] flags1;
                            l3: {
                                l4: {
                                    IllegalArgumentException e1;
                                    IllegalArgumentException e2;
                                    l5: {
                                        try {
                                            group2.add(button);
                                            flags1 = flags;
                                            if (l < 0L) {
                                                break l3;
                                            }
                                            if (flags1 != null) {
                                                break l4;
                                            }
                                            i6 = i3;
                                            if (flags != null) {
                                                break l2;
                                            }
                                        } catch (IllegalArgumentException e3) {
                                            try {
                                                throw passThrough(e3);
                                            } catch (IllegalArgumentException e4) {
                                                e1 = e4;
                                                break l5;
                                            }
                                        }
                                        l6: {
                                            try {
                                                try {
                                                    if (i6 != 0) {
                                                        break l6;
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    e1 = e3;
                                                    break l5;
                                                }
                                                button.setSelected(true);
                                                Object[] os8 = ReflectionHelper.args(asset);
                                                Method method8 = ReflectionHelper.method(1461539754817559485L, l);
                                                try {
                                                    method8.invoke(reference, os8);
                                                } catch (InvocationTargetException e3) {
                                                    throw e3.getTargetException();
                                                }
                                            } catch (IllegalArgumentException e3) {
                                                e2 = e3;
                                                throw passThrough(e2);
                                            }
                                        }
                                        button.addActionListener(event -> {
                                            try {
                                                long l12 = 114961284963700L;
                                                Object[] os12 = ReflectionHelper.args(asset);
                                                Method method12 = ReflectionHelper.method(-7150838471537355978L, l12);
                                                try {
                                                    method12.invoke(reference, os12);
                                                    return;
                                                } catch (InvocationTargetException e5) {
                                                    throw e5.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        });
                                        Object[] os8 = ReflectionHelper.noArgs();
                                        Method method8 = ReflectionHelper.method(1637863958992139260L, l);
                                        int intValue2;
                                        try {
                                            intValue2 = (Integer) method8.invoke(null, os8);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        group1.addGap(JBUI.scale(intValue2));
                                        i3++;
                                        break l4;
                                    }
                                    try {
                                        throw passThrough(e1);
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                    throw passThrough(e2);
                                }
                                flags1 = flags;
                            }
                            if (flags1 != null) {
                                i5 = 1;
                                continue;
                            }
                            break;
                        }
                        if (l <= 0L) {
                            i5 = 0;
                            continue;
                        }
                        i6 = 3;
                    }
                    JComponent[] components = new JComponent[i6];
                    Object[] os4 = ReflectionHelper.args(reference);
                    Method method4 = ReflectionHelper.method(1716311277603715955L, l);
                    try {
                        method4.invoke(null, os4);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os5 = ReflectionHelper.args(l5, (Supplier<LicensedAsset>) () -> reference.get());
                    Method method5 = ReflectionHelper.method(1637721497731713058L, l);
                    JButton button;
                    try {
                        button = (JButton) method5.invoke(this, os5);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    components[0] = button;
                    Object[] os6 = ReflectionHelper.args(l6);
                    Method method6 = ReflectionHelper.method(1638415798538208549L, l);
                    JButton button1;
                    try {
                        button1 = (JButton) method6.invoke(this, os6);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    components[1] = button1;
                    Object[] os7 = ReflectionHelper.args(l7);
                    Method method7 = ReflectionHelper.method(1638059446767778649L, l);
                    JComponent component;
                    try {
                        component = (JComponent) method7.invoke(this, os7);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    components[2] = component;
                    Object[] os8 = ReflectionHelper.args(l8, components);
                    Method method8 = ReflectionHelper.method(1663473251569176112L, l);
                    JComponent component1;
                    try {
                        component1 = (JComponent) method8.invoke(null, os8);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    JComponent component2 = component1;
                    Object[] os9 = ReflectionHelper.args(panel1, l9);
                    Method method9 = ReflectionHelper.method(1638383267554742093L, l);
                    Object o1;
                    try {
                        o1 = method9.invoke(null, os9);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os10 = ReflectionHelper.args(o1, l10, component2);
                    Method method10 = ReflectionHelper.method(1637404602122789240L, l);
                    Object o2;
                    try {
                        o2 = method10.invoke(this, os10);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os11 = ReflectionHelper.args(o2, component2, l11);
                    Method method11 = ReflectionHelper.method(1638162469818943197L, l);
                    try {
                        return (JComponent) method11.invoke(null, os11);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createScrollPanel(@NotNull JScrollPane pane, @NotNull long l, @NotNull JComponent component) {
        try {
            long l1 = l ^ 0x79b9097d1933L;
            long l2 = l ^ 0x28ae8063e16cL;
            int i = (int) (l2 >>> 56);
            int i1 = (int) (l2 << 8 >>> 32);
            int i2 = (int) (l2 << 40 >>> 40);
            long l3 = l ^ 0x17c0b743e1faL;
            long l4 = l ^ 0x3d376597e676L;
            long l5 = l ^ 0x4aa6dcf7e06fL;
            Application2[] flags = ControlFlags.get();
            Object o;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        o = pane;
                        if (flags != null) {
                            break l1;
                        }
                        if (o != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        Object[] os = ReflectionHelper.args(10);
                        Method method = ReflectionHelper.method(1969901482194722123L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                o = component;
            }
            InvocationTargetException e1;
            l3: {
                try {
                    if (l <= 0L) {
                        break l3;
                    }
                    if (o == null) {
                        Object[] os = ReflectionHelper.args(11);
                        Method method = ReflectionHelper.method(1969901482194722123L, l);
                        try {
                            method.invoke(null, os);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e2) {
                    throw passThrough(e2);
                }
                Object[] os = ReflectionHelper.args(l1);
                Method method = ReflectionHelper.method(1931581195530816591L, l);
                try {
                    o = method.invoke(null, os);
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
            }
            JBPanel panel;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                panel = (JBPanel) o;
            } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
            }
            JBPanel panel1 = panel;
            GroupLayout layout = new GroupLayout(panel1);
            panel1.setLayout(layout);
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup group1 = layout.createSequentialGroup();
            layout.setHorizontalGroup(group);
            layout.setVerticalGroup(group1);
            JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
            Object[] os = ReflectionHelper.args((byte) i, verticalScrollBar.isVisible(), i1, i2);
            Method method = ReflectionHelper.method(1971105509166166898L, l);
            JSeparator separator;
            try {
                separator = (JSeparator) method.invoke(null, os);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            JSeparator separator1 = separator;
            Object[] os1 = ReflectionHelper.args((byte) i, verticalScrollBar.isVisible(), i1, i2);
            Method method1 = ReflectionHelper.method(1971105509166166898L, l);
            JSeparator separator2;
            try {
                separator2 = (JSeparator) method1.invoke(null, os1);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            JSeparator separator3 = separator2;
            int scale = JBUI.scale(1);
            Object[] os2 = ReflectionHelper.noArgs();
            Method method2 = ReflectionHelper.method(1941974430158234203L, l);
            int intValue;
            try {
                intValue = (Integer) method2.invoke(null, os2);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            Object[] os3 = ReflectionHelper.noArgs();
            Method method3 = ReflectionHelper.method(1970308779149901329L, l);
            int intValue1;
            try {
                intValue1 = (Integer) method3.invoke(null, os3);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            JBEmptyBorder border = JBUI.Borders.emptyTop(intValue - intValue1);
            Border border1;
            l4: {
                Object o1;
                InvocationTargetException e2;
                l5: {
                    try {
                        o1 = verticalScrollBar;
                        if (l < 0L) {
                            break l5;
                        }
                        if (((JScrollBar) o1).isVisible()) {
                            Object[] os4 = ReflectionHelper.args(l3);
                            Method method4 = ReflectionHelper.method(1971240859439889718L, l);
                            try {
                                border1 = (Border) method4.invoke(this, os4);
                                break l4;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e3) {
                        throw passThrough(e3);
                    }
                    Object[] os4 = ReflectionHelper.args(l4);
                    Method method4 = ReflectionHelper.method(1969269518967367220L, l);
                    try {
                        o1 = method4.invoke(this, os4);
                    } catch (InvocationTargetException e3) {
                        e2 = e3;
                        throw e2.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    border1 = (Border) o1;
                    break l4;
                } catch (InvocationTargetException e3) {
                    e2 = e3;
                }
                throw e2.getTargetException();
            }
            JBEmptyBorder border2;
            try {
                setBorder(border1);
                border2 = verticalScrollBar.isVisible() ? border : null;
            } catch (IllegalArgumentException e2) {
                throw passThrough(e2);
            }
            JBEmptyBorder border3;
            l6: {
                int visible;
                Object o1;
                InvocationTargetException e2;
                l7: {
                    try {
                        Object[] os4 = ReflectionHelper.args(l5, pane, border2);
                        Method method4 = ReflectionHelper.method(1971330656416644853L, l);
                        try {
                            method4.invoke(null, os4);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        visible = verticalScrollBar.isVisible() ? 1 : 0;
                        o1 = flags;
                        if (l <= 0L) {
                            break l7;
                        }
                        if (o1 == null) {
                            if (visible == 0) {
                                border3 = null;
                                break l6;
                            }
                            visible = 0;
                        }
                    } catch (IllegalArgumentException e3) {
                        throw passThrough(e3);
                    }
                    Object[] os4 = ReflectionHelper.noArgs();
                    Method method4 = ReflectionHelper.method(1971223723754796476L, l);
                    try {
                        o1 = method4.invoke(null, os4);
                    } catch (InvocationTargetException e3) {
                        e2 = e3;
                        throw e2.getTargetException();
                    }
                }
                int intValue2;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    intValue2 = (Integer) o1;
                } catch (InvocationTargetException e3) {
                    e2 = e3;
                    throw e2.getTargetException();
                }
                border3 = JBUI.Borders.empty(visible, intValue2);
            }
            JBEmptyBorder border4;
            l8: {
                int visible;
                Object o1;
                InvocationTargetException e2;
                l9: {
                    try {
                        pane.setBorder(border3);
                        visible = verticalScrollBar.isVisible() ? 1 : 0;
                        o1 = flags;
                        if (l <= 0L) {
                            break l9;
                        }
                        if (o1 == null) {
                            if (visible == 0) {
                                border4 = null;
                                break l8;
                            }
                            visible = 0;
                        }
                    } catch (IllegalArgumentException e3) {
                        throw passThrough(e3);
                    }
                    Object[] os4 = ReflectionHelper.noArgs();
                    Method method4 = ReflectionHelper.method(1971223723754796476L, l);
                    try {
                        o1 = method4.invoke(null, os4);
                    } catch (InvocationTargetException e3) {
                        e2 = e3;
                        throw e2.getTargetException();
                    }
                }
                int intValue2;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    intValue2 = (Integer) o1;
                } catch (InvocationTargetException e3) {
                    e2 = e3;
                    throw e2.getTargetException();
                }
                border4 = JBUI.Borders.empty(visible, intValue2);
            }
            try {
                component.setBorder(border4);
                verticalScrollBar.addComponentListener(
                        new ScrollBarListener(this, separator1, separator3, pane, border, component));
                group.addComponent(separator1).addComponent(pane, -1, -1, 32767).addComponent(separator3);
                group1.addComponent(separator1, scale, scale, scale).addComponent(pane)
                        .addComponent(separator3, scale, scale, scale);
                if (l > 0L && panel1 == null) {
                    Object[] os4 = ReflectionHelper.args(12);
                    Method method4 = ReflectionHelper.method(1969901482194722123L, l);
                    try {
                        method4.invoke(null, os4);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                return panel1;
            } catch (IllegalArgumentException e2) {
                throw passThrough(e2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void setViewBorder(@NotNull long l, @NotNull @Nullable JScrollPane pane, @Nullable Border border) {
        try {
            Application2[] flags = ControlFlags.get();
            Component component;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        component = pane;
                        if (flags != null) {
                            break l1;
                        }
                        if (component != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        Object[] os = ReflectionHelper.args(13);
                        Method method = ReflectionHelper.method(-344186374753305308L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                component = pane.getViewport().getView();
            }
            Component component1 = component;
            Component component2;
            l3: {
                IllegalArgumentException e1;
                try {
                    component2 = component1;
                    if (flags != null) {
                        break l3;
                    }
                    if (!(component2 instanceof JComponent)) {
                        return;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw passThrough(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try {
                    component2 = component1;
                    break l3;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw passThrough(e1);
            }
            ((JComponent) component2).setBorder(border);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    static JSeparator createSeparator(byte b1, boolean z1, int i, int i1) {
        try {
            long l = (long) b1 << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
            JSeparator separator = new JSeparator(0);
            separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
            Application2[] flags = ControlFlags.get();
            separator.setVisible(z1);
            Application2[] flags1 = flags;
            JSeparator separator1;
            int i2;
            l1: {
                IllegalArgumentException e1;
                try {
                    separator1 = separator;
                    i2 = 1;
                    if (flags1 != null) {
                        break l1;
                    }
                    separator1.setOpaque(i2 != 0);
                    separator1 = separator;
                    if (separator1 != null) {
                        return separator1;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw passThrough(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try {
                    i2 = 14;
                    break l1;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw passThrough(e1);
            }
            Object[] os = ReflectionHelper.args(i2);
            Method method = ReflectionHelper.method(-415925077325333465L, l);
            try {
                method.invoke(null, os);
                return separator1;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createComponentPair(@NotNull JComponent component, @NotNull JComponent component1,
            long l) {
        try {
            long l1 = l ^ 0x3cfb184e8e73L;
            Application2[] flags = ControlFlags.get();
            Object o;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        o = component;
                        if (flags != null) {
                            break l1;
                        }
                        if (o != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw passThrough(e1);
                        }
                    }
                    try {
                        Object[] os = ReflectionHelper.args(15);
                        Method method = ReflectionHelper.method(-8352422814203459061L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                o = component1;
            }
            InvocationTargetException e1;
            l3: {
                try {
                    if (l < 0L) {
                        break l3;
                    }
                    if (o == null) {
                        Object[] os = ReflectionHelper.args(16);
                        Method method = ReflectionHelper.method(-8352422814203459061L, l);
                        try {
                            method.invoke(null, os);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e2) {
                    throw passThrough(e2);
                }
                Object[] os = ReflectionHelper.args(l1);
                Method method = ReflectionHelper.method(-8246619099518215409L, l);
                try {
                    o = method.invoke(null, os);
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
            }
            JBPanel panel;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                panel = (JBPanel) o;
            } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
            }
            JBPanel panel1 = panel;
            GroupLayout layout = new GroupLayout(panel1);
            panel1.setLayout(layout);
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup group1 = layout.createSequentialGroup();
            l4: {
                IllegalArgumentException e2;
                try {
                    layout.setHorizontalGroup(group);
                    layout.setVerticalGroup(group1);
                    group.addComponent(component).addComponent(component1);
                    if (l > 0L) {
                        group1.addComponent(component, -1, -1, -2).addGap(JBUI.scale(16))
                                .addComponent(component1, -1, -1, -2);
                        if (flags != null) {
                            break l4;
                        }
                    }
                    if (l < 0L || component instanceof JScrollPane) {
                        break l4;
                    }
                } catch (IllegalArgumentException e3) {
                    try {
                        throw passThrough(e3);
                    } catch (IllegalArgumentException e4) {
                        e2 = e4;
                        throw passThrough(e2);
                    }
                }
                try {
                    group1.addGap(0, 0, 32767);
                    break l4;
                } catch (IllegalArgumentException e3) {
                    e2 = e3;
                }
                throw passThrough(e2);
            }
            try {
                if (l > 0L && panel1 == null) {
                    Object[] os = ReflectionHelper.args(17);
                    Method method = ReflectionHelper.method(-8352422814203459061L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                return panel1;
            } catch (IllegalArgumentException e2) {
                throw passThrough(e2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JButton createButton(@NotNull long l, @NotNull Supplier supplier) {
        try {
            long l1 = l ^ 0x1acd87202d88L;
            int i = (int) (l1 >>> 56);
            int i1 = (int) (l1 << 8 >>> 32);
            int i2 = (int) (l1 << 40 >>> 40);
            long l2 = l ^ 0x204c56527ec8L;
            int i3 = (int) (l2 >>> 56);
            int i4 = (int) (l2 << 8 >>> 32);
            int i5 = (int) (l2 << 40 >>> 40);
            long l3 = l ^ 0x26ca9d67e01eL;
            int i6 = (int) (l3 >>> 56);
            int i7 = (int) (l3 << 8 >>> 32);
            int i8 = (int) (l3 << 40 >>> 40);
            try {
                if (supplier == null) {
                    Object[] os = ReflectionHelper.args(18);
                    Method method = ReflectionHelper.method(8404090151073886908L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            Object[] os = ReflectionHelper.args((byte) i, i1,
                    cachedString(1697749710 + 5370, -1697749710 - 4875, (int) l), i2, new Object[0]);
            Method method = ReflectionHelper.method(8529828135643479233L, l);
            Object o;
            try {
                o = method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionHelper.args(o, (Runnable) () -> {
                try {
                    long l4 = 7915464711857L;
                    long l5 = l4 ^ 0x6306587fbc0L;
                    LicenseServer server = (LicenseServer) ReflectionHelper.field(6660000707662490324L, l4).get(this);
                    Object[] os4 = ReflectionHelper.noArgs();
                    Method method4 = ReflectionHelper.method(6867566747228652426L, l4);
                    Object o2;
                    try {
                        o2 = method4.invoke(supplier, os4);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    Object[] os5 = ReflectionHelper.args(l5, (LicensedAsset) o2);
                    Method method5 = ReflectionHelper.method(6771557029952919310L, l4);
                    try {
                        method5.invoke(server, os5);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (byte) i3, i4, i5);
            Method method1 = ReflectionHelper.method(8407391409325149543L, l);
            JButton button;
            try {
                button = (JButton) method1.invoke(this, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            try {
                Object[] os2 = ReflectionHelper.args((byte) i6, button, i7, i8);
                Method method2 = ReflectionHelper.method(8420430607902467728L, l);
                try {
                    method2.invoke(this, os2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (l >= 0L && button == null) {
                    Object[] os3 = ReflectionHelper.args(19);
                    Method method3 = ReflectionHelper.method(8404090151073886908L, l);
                    try {
                        method3.invoke(null, os3);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return button;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createLinkComponent(long l) {
        try {
            long l1 = l ^ 0x6bc375871f98L;
            int i = (int) (l1 >>> 56);
            int i1 = (int) (l1 << 8 >>> 32);
            int i2 = (int) (l1 << 40 >>> 40);
            long l2 = l ^ 0x534778bf99daL;
            int i3 = (int) (l2 >>> 56);
            int i4 = (int) (l2 << 8 >>> 32);
            int i5 = (int) (l2 << 40 >>> 40);
            try {
                Object[] os = ReflectionHelper.args((byte) i, i1,
                        cachedString(-1751750550 - -13681, 1751750550 - 27538, (int) l), i2,
                        new Object[0]);
                Method method = ReflectionHelper.method(4931574022565416657L, l);
                Object o;
                try {
                    o = method.invoke(null, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] os1 = ReflectionHelper.args(o, (byte) i3, i4, (ActionListener) event -> {
                    try {
                        long l3 = 10522513370400L;
                        long l4 = l3 ^ 0x2642164faf22L;
                        LicenseServer server = (LicenseServer) ReflectionHelper.field(-1154014451363538619L, l3).get(this);
                        Object[] os3 = ReflectionHelper.args(l4);
                        Method method3 = ReflectionHelper.method(-1159445705358176599L, l3);
                        try {
                            method3.invoke(server, os3);
                            return;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, i5);
                Method method1 = ReflectionHelper.method(5122423521585027278L, l);
                ActionLink link;
                try {
                    link = (ActionLink) method1.invoke(null, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (l >= 0L && link == null) {
                    Object[] os2 = ReflectionHelper.args(20);
                    Method method2 = ReflectionHelper.method(5093890559869255852L, l);
                    try {
                        method2.invoke(null, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return link;
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwError(int i) {
        long l = 75043414045578L;
        Application2[] flags = ControlFlags.get();
        String s;
        l1: {
            try {
                switch (i) {
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 12:
                    case 14:
                    case 17:
                    case 19:
                    case 20:
                        break;
                    default:
                        s = cachedString(-1745459190 - -17307, -1745459190 - -17767, (int) l);
                        break l1;
                }
            } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
            }
            s = cachedString(-1745459190 - -17312, 1745459190 - 26614, (int) l);
        }
        int i1;
        l3: {
            IllegalArgumentException e1;
            try {
                i1 = i;
                if (flags != null) {
                    break l3;
                }
                switch (i1) {
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 12:
                    case 14:
                    case 17:
                    case 19:
                    case 20:
                        i1 = 2;
                        break l3;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e2) {
                try {
                    throw passThrough(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw passThrough(e1);
                }
            }
            try {
                i1 = 3;
                break l3;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        }
        Object[] os;
        l5: {
            IllegalArgumentException e1;
            l6: {
                IllegalArgumentException e2;
                l7: {
                    l8: {
                        IllegalArgumentException e3;
                        l9: {
                            l10: {
                                IllegalArgumentException e4;
                                l11: {
                                    l12: {
                                        IllegalArgumentException e5;
                                        l13: {
                                            l14: {
                                                IllegalArgumentException e6;
                                                l15: {
                                                    l16: {
                                                        IllegalArgumentException e7;
                                                        l17: {
                                                            l18: {
                                                                IllegalArgumentException e8;
                                                                l19: {
                                                                    l20: {
                                                                        IllegalArgumentException e9;
                                                                        l21: {
                                                                            l22: {
                                                                                IllegalArgumentException e10;
                                                                                l23: {
                                                                                    l24: {
                                                                                        IllegalArgumentException e11;
                                                                                        l25: {
                                                                                            try {
                                                                                                os = new Object[i1];
                                                                                                if (flags != null) {
                                                                                                break l5;
                                                                                                }
                                                                                                switch (i) {
                                                                                                case 1:
                                                                                                break l24;
                                                                                                case 2:
                                                                                                break l22;
                                                                                                case 3:
                                                                                                case 4:
                                                                                                case 6:
                                                                                                case 7:
                                                                                                case 12:
                                                                                                case 14:
                                                                                                case 17:
                                                                                                case 19:
                                                                                                case 20:
                                                                                                break l20;
                                                                                                case 5:
                                                                                                case 15:
                                                                                                break l18;
                                                                                                case 8:
                                                                                                break l16;
                                                                                                case 9:
                                                                                                break l14;
                                                                                                case 10:
                                                                                                break l12;
                                                                                                case 11:
                                                                                                case 16:
                                                                                                break l10;
                                                                                                case 13:
                                                                                                break l8;
                                                                                                case 18:
                                                                                                break l6;
                                                                                                default:
                                                                                                break;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e12) {
                                                                                                try {
                                                                                                throw passThrough(e12);
                                                                                                } catch (IllegalArgumentException e13) {
                                                                                                e11 = e13;
                                                                                                break l25;
                                                                                                }
                                                                                            }
                                                                                            try {
                                                                                                try {
                                                                                                os[0] = cachedString(-1745459190 - -17313,
                                                                                                        -1745459190 - -29189, (int) l);
                                                                                                if (flags != null) {
                                                                                                break l24;
                                                                                                }
                                                                                                break l5;
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e11 = e12;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e12) {
                                                                                                e10 = e12;
                                                                                                break l23;
                                                                                            }
                                                                                        }
                                                                                        try {
                                                                                            throw passThrough(e11);
                                                                                        } catch (IllegalArgumentException e12) {
                                                                                            e10 = e12;
                                                                                            break l23;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        try {
                                                                                            os[0] = cachedString(-1745459190 - -17310,
                                                                                                    -1745459190 - -18196, (int) l);
                                                                                            if (flags != null) {
                                                                                                break l22;
                                                                                            }
                                                                                            break l5;
                                                                                        } catch (IllegalArgumentException e11) {
                                                                                            e10 = e11;
                                                                                        }
                                                                                    } catch (IllegalArgumentException e11) {
                                                                                        e9 = e11;
                                                                                        break l21;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    throw passThrough(e10);
                                                                                } catch (IllegalArgumentException e11) {
                                                                                    e9 = e11;
                                                                                    break l21;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    os[0] = cachedString(-1745459190 - -17311,
                                                                                            1745459190 - 17262, (int) l);
                                                                                    if (flags != null) {
                                                                                        break l20;
                                                                                    }
                                                                                    break l5;
                                                                                } catch (IllegalArgumentException e10) {
                                                                                    e9 = e10;
                                                                                }
                                                                            } catch (IllegalArgumentException e10) {
                                                                                e8 = e10;
                                                                                break l19;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(e9);
                                                                        } catch (IllegalArgumentException e10) {
                                                                            e8 = e10;
                                                                            break l19;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            os[0] = cachedString(-1745459190 - -17316,
                                                                                    -1745459190 - -7879, (int) l);
                                                                            if (flags != null) {
                                                                                break l18;
                                                                            }
                                                                            break l5;
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e8 = e9;
                                                                        }
                                                                    } catch (IllegalArgumentException e9) {
                                                                        e7 = e9;
                                                                        break l17;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(e8);
                                                                } catch (IllegalArgumentException e9) {
                                                                    e7 = e9;
                                                                    break l17;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    os[0] = cachedString(-1745459190 - -17317,
                                                                            -1745459190 - -11490, (int) l);
                                                                    if (flags != null) {
                                                                        break l16;
                                                                    }
                                                                    break l5;
                                                                } catch (IllegalArgumentException e8) {
                                                                    e7 = e8;
                                                                }
                                                            } catch (IllegalArgumentException e8) {
                                                                e6 = e8;
                                                                break l15;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(e7);
                                                        } catch (IllegalArgumentException e8) {
                                                            e6 = e8;
                                                            break l15;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            os[0] = cachedString(-1745459190 - -17314, -1745459190 - -18416,
                                                                    (int) l);
                                                            if (flags != null) {
                                                                break l14;
                                                            }
                                                            break l5;
                                                        } catch (IllegalArgumentException e7) {
                                                            e6 = e7;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        e5 = e7;
                                                        break l13;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                    break l13;
                                                }
                                            }
                                            try {
                                                try {
                                                    os[0] = cachedString(-1745459190 - -17315, 1745459190 - 10346, (int) l);
                                                    if (flags != null) {
                                                        break l12;
                                                    }
                                                    break l5;
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break l11;
                                            }
                                        }
                                        try {
                                            throw passThrough(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                            break l11;
                                        }
                                    }
                                    try {
                                        try {
                                            os[0] = cachedString(-1745459190 - -17320, -1745459190 - -(char) -27611, (int) l);
                                            if (flags != null) {
                                                break l10;
                                            }
                                            break l5;
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l9;
                                    }
                                }
                                try {
                                    throw passThrough(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break l9;
                                }
                            }
                            try {
                                try {
                                    os[0] = cachedString(-1745459190 - -17321, -1745459190 - -(char) -27080, (int) l);
                                    if (flags != null) {
                                        break l8;
                                    }
                                    break l5;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l7;
                            }
                        }
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break l7;
                        }
                    }
                    try {
                        try {
                            os[0] = cachedString(-1745459190 - -17318, -1745459190 - -28644, (int) l);
                            if (flags != null) {
                                break l6;
                            }
                            break l5;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try {
                    throw passThrough(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw passThrough(e1);
                }
            }
            try {
                os[0] = cachedString(-1745459190 - -17319, -1745459190 - -(char) -29241, (int) l);
                break l5;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        }
        l27: {
            IllegalArgumentException e1;
            l28: {
                IllegalArgumentException e2;
                l29: {
                    l30: {
                        IllegalArgumentException e3;
                        l31: {
                            l32: {
                                IllegalArgumentException e4;
                                l33: {
                                    l34: {
                                        IllegalArgumentException e5;
                                        l35: {
                                            l36: {
                                                IllegalArgumentException e6;
                                                l37: {
                                                    l38: {
                                                        IllegalArgumentException e7;
                                                        l39: {
                                                            l40: {
                                                                IllegalArgumentException e8;
                                                                l41: {
                                                                    l42: {
                                                                        IllegalArgumentException e9;
                                                                        l43: {
                                                                            try {
                                                                                switch (i) {
                                                                                    case 3:
                                                                                        break;
                                                                                    case 4:
                                                                                        break l42;
                                                                                    case 6:
                                                                                        break l40;
                                                                                    case 7:
                                                                                        break l38;
                                                                                    case 12:
                                                                                        break l36;
                                                                                    case 14:
                                                                                        break l34;
                                                                                    case 17:
                                                                                        break l32;
                                                                                    case 19:
                                                                                        break l30;
                                                                                    case 20:
                                                                                        break l28;
                                                                                    default:
                                                                                        os[1] = cachedString(-1745459190 - -17324,
                                                                                                -1745459190 - -22505, (int) l);
                                                                                        if (flags != null) {
                                                                                            break;
                                                                                        }
                                                                                        break l27;
                                                                                }
                                                                            } catch (IllegalArgumentException e10) {
                                                                                try {
                                                                                    throw passThrough(e10);
                                                                                } catch (IllegalArgumentException e11) {
                                                                                    e9 = e11;
                                                                                    break l43;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    os[1] = cachedString(-1745459190 - -17325,
                                                                                            -1745459190 - -21263, (int) l);
                                                                                    if (flags != null) {
                                                                                        break l42;
                                                                                    }
                                                                                    break l27;
                                                                                } catch (IllegalArgumentException e10) {
                                                                                    e9 = e10;
                                                                                }
                                                                            } catch (IllegalArgumentException e10) {
                                                                                e8 = e10;
                                                                                break l41;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(e9);
                                                                        } catch (IllegalArgumentException e10) {
                                                                            e8 = e10;
                                                                            break l41;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            os[1] = cachedString(-1745459190 - -17322,
                                                                                    1745459190 - 27027, (int) l);
                                                                            if (flags != null) {
                                                                                break l40;
                                                                            }
                                                                            break l27;
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e8 = e9;
                                                                        }
                                                                    } catch (IllegalArgumentException e9) {
                                                                        e7 = e9;
                                                                        break l39;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(e8);
                                                                } catch (IllegalArgumentException e9) {
                                                                    e7 = e9;
                                                                    break l39;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    os[1] = cachedString(-1745459190 - -17323, 1745459190 - 20428,
                                                                            (int) l);
                                                                    if (flags != null) {
                                                                        break l38;
                                                                    }
                                                                    break l27;
                                                                } catch (IllegalArgumentException e8) {
                                                                    e7 = e8;
                                                                }
                                                            } catch (IllegalArgumentException e8) {
                                                                e6 = e8;
                                                                break l37;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(e7);
                                                        } catch (IllegalArgumentException e8) {
                                                            e6 = e8;
                                                            break l37;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            os[1] = cachedString(-1745459190 - -17328, -1745459190 - -20138,
                                                                    (int) l);
                                                            if (flags != null) {
                                                                break l36;
                                                            }
                                                            break l27;
                                                        } catch (IllegalArgumentException e7) {
                                                            e6 = e7;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        e5 = e7;
                                                        break l35;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                    break l35;
                                                }
                                            }
                                            try {
                                                try {
                                                    os[1] = cachedString(-1745459190 - -17329, -1745459190 - -(char) -27983,
                                                            (int) l);
                                                    if (flags != null) {
                                                        break l34;
                                                    }
                                                    break l27;
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break l33;
                                            }
                                        }
                                        try {
                                            throw passThrough(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                            break l33;
                                        }
                                    }
                                    try {
                                        try {
                                            os[1] = cachedString(-1745459190 - -17326, -1745459190 - -16587, (int) l);
                                            if (flags != null) {
                                                break l32;
                                            }
                                            break l27;
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l31;
                                    }
                                }
                                try {
                                    throw passThrough(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break l31;
                                }
                            }
                            try {
                                try {
                                    os[1] = cachedString(-1745459190 - -17327, -1745459190 - -27671, (int) l);
                                    if (flags != null) {
                                        break l30;
                                    }
                                    break l27;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l29;
                            }
                        }
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break l29;
                        }
                    }
                    try {
                        try {
                            os[1] = cachedString(-1745459190 - -17332, -1745459190 - -(char) -28638, (int) l);
                            if (flags != null) {
                                break l28;
                            }
                            break l27;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try {
                    throw passThrough(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw passThrough(e1);
                }
            }
            try {
                os[1] = cachedString(-1745459190 - -17333, -1745459190 - -(char) -31699, (int) l);
                break l27;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        }
        l45: {
            IllegalArgumentException e1;
            l46: {
                IllegalArgumentException e2;
                l47: {
                    l48: {
                        IllegalArgumentException e3;
                        l49: {
                            l50: {
                                IllegalArgumentException e4;
                                l51: {
                                    l52: {
                                        IllegalArgumentException e5;
                                        l53: {
                                            l54: {
                                                IllegalArgumentException e6;
                                                l55: {
                                                    l56: {
                                                        IllegalArgumentException e7;
                                                        l57: {
                                                            l58: {
                                                                IllegalArgumentException e8;
                                                                l59: {
                                                                    try {
                                                                        switch (i) {
                                                                            case 3:
                                                                            case 4:
                                                                            case 6:
                                                                            case 7:
                                                                            case 12:
                                                                            case 14:
                                                                            case 17:
                                                                            case 19:
                                                                            case 20:
                                                                                break;
                                                                            case 5:
                                                                                break l58;
                                                                            case 8:
                                                                                break l56;
                                                                            case 9:
                                                                                break l54;
                                                                            case 10:
                                                                            case 11:
                                                                                break l52;
                                                                            case 13:
                                                                                break l50;
                                                                            case 15:
                                                                            case 16:
                                                                                break l48;
                                                                            case 18:
                                                                                break l46;
                                                                            default:
                                                                                os[2] = cachedString(-1745459190 - -17330,
                                                                                        -1745459190 - -11328, (int) l);
                                                                                if (flags != null) {
                                                                                    break;
                                                                                }
                                                                                break l45;
                                                                        }
                                                                    } catch (IllegalArgumentException e9) {
                                                                        try {
                                                                            throw passThrough(e9);
                                                                        } catch (IllegalArgumentException e10) {
                                                                            e8 = e10;
                                                                            break l59;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            if (flags != null) {
                                                                                break l58;
                                                                            }
                                                                            break l45;
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e8 = e9;
                                                                        }
                                                                    } catch (IllegalArgumentException e9) {
                                                                        e7 = e9;
                                                                        break l57;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(e8);
                                                                } catch (IllegalArgumentException e9) {
                                                                    e7 = e9;
                                                                    break l57;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    os[2] = cachedString(-1745459190 - -17331,
                                                                            -1745459190 - -12739, (int) l);
                                                                    if (flags != null) {
                                                                        break l56;
                                                                    }
                                                                    break l45;
                                                                } catch (IllegalArgumentException e8) {
                                                                    e7 = e8;
                                                                }
                                                            } catch (IllegalArgumentException e8) {
                                                                e6 = e8;
                                                                break l55;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(e7);
                                                        } catch (IllegalArgumentException e8) {
                                                            e6 = e8;
                                                            break l55;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            os[2] = cachedString(-1745459190 - -17272, 1745459190 - 7504, (int) l);
                                                            if (flags != null) {
                                                                break l54;
                                                            }
                                                            break l45;
                                                        } catch (IllegalArgumentException e7) {
                                                            e6 = e7;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        e5 = e7;
                                                        break l53;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                    break l53;
                                                }
                                            }
                                            try {
                                                try {
                                                    os[2] = cachedString(-1745459190 - -17273, 1745459190 - 18552, (int) l);
                                                    if (flags != null) {
                                                        break l52;
                                                    }
                                                    break l45;
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break l51;
                                            }
                                        }
                                        try {
                                            throw passThrough(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                            break l51;
                                        }
                                    }
                                    try {
                                        try {
                                            os[2] = cachedString(-1745459190 - -17270, 1745459190 - 21779, (int) l);
                                            if (flags != null) {
                                                break l50;
                                            }
                                            break l45;
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l49;
                                    }
                                }
                                try {
                                    throw passThrough(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break l49;
                                }
                            }
                            try {
                                try {
                                    os[2] = cachedString(-1745459190 - -17271, 1745459190 - 11549, (int) l);
                                    if (flags != null) {
                                        break l48;
                                    }
                                    break l45;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l47;
                            }
                        }
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break l47;
                        }
                    }
                    try {
                        try {
                            os[2] = cachedString(-1745459190 - -17276, -1745459190 - -19293, (int) l);
                            if (flags != null) {
                                break l46;
                            }
                            break l45;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw passThrough(e1);
                    }
                }
                try {
                    throw passThrough(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw passThrough(e1);
                }
            }
            try {
                os[2] = cachedString(-1745459190 - -17277, 1745459190 - (char) -29341, (int) l);
                break l45;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        }
        RuntimeException e1;
        l61: {
            String s1;
            try {
                s1 = String.format(s, os);
                switch (i) {
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 12:
                    case 14:
                    case 17:
                    case 19:
                    case 20:
                        break;
                    default:
                        e1 = new IllegalArgumentException(s1);
                        break l61;
                }
            } catch (IllegalArgumentException e2) {
                throw passThrough(e2);
            }
            e1 = new IllegalStateException(s1);
        }
        throw e1;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e1) {
        return e1;
    }

    // Decodes an entry of the string table once and caches it.
    private static String cachedString(int i, int i1, int i2) {
        int i3 = (i ^ i2 ^ 0xffffd828) & 0xffff;
        if (decodedStrings[i3] == null) {
            char[] cs = encodedStrings[i3].toCharArray();
            int i4;
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 152;
                    break;
                case 1:
                    i4 = 236;
                    break;
                case 2:
                    i4 = 254;
                    break;
                case 3:
                    i4 = 242;
                    break;
                case 4:
                    i4 = 181;
                    break;
                case 5:
                    i4 = 31;
                    break;
                case 6:
                    i4 = 238;
                    break;
                case 7:
                    i4 = 126;
                    break;
                case 8:
                    i4 = 164;
                    break;
                case 9:
                    i4 = 86;
                    break;
                case 10:
                    i4 = 18;
                    break;
                case 11:
                    i4 = 108;
                    break;
                case 12:
                    i4 = 212;
                    break;
                case 13:
                    i4 = 111;
                    break;
                case 14:
                    i4 = 69;
                    break;
                case 15:
                    i4 = 66;
                    break;
                case 16:
                    i4 = 64;
                    break;
                case 17:
                    i4 = 68;
                    break;
                case 18:
                    i4 = 188;
                    break;
                case 19:
                    i4 = 171;
                    break;
                case 20:
                    i4 = 117;
                    break;
                case 21:
                    i4 = 112;
                    break;
                case 22:
                    i4 = 134;
                    break;
                case 23:
                    i4 = 62;
                    break;
                case 24:
                    i4 = 136;
                    break;
                case 25:
                    i4 = 113;
                    break;
                case 26:
                    i4 = 76;
                    break;
                case 27:
                    i4 = 227;
                    break;
                case 28:
                    i4 = 205;
                    break;
                case 29:
                    i4 = 179;
                    break;
                case 30:
                    i4 = 204;
                    break;
                case 31:
                    i4 = 222;
                    break;
                case 32:
                    i4 = 248;
                    break;
                case 33:
                    i4 = 60;
                    break;
                case 34:
                    i4 = 206;
                    break;
                case 35:
                    i4 = 239;
                    break;
                case 36:
                    i4 = 7;
                    break;
                case 37:
                    i4 = 119;
                    break;
                case 38:
                    i4 = 231;
                    break;
                case 39:
                    i4 = 167;
                    break;
                case 40:
                    i4 = 169;
                    break;
                case 41:
                    i4 = 34;
                    break;
                case 42:
                    i4 = 14;
                    break;
                case 43:
                    i4 = 156;
                    break;
                case 44:
                    i4 = 127;
                    break;
                case 45:
                    i4 = 186;
                    break;
                case 46:
                    i4 = 81;
                    break;
                case 47:
                    i4 = 200;
                    break;
                case 48:
                    i4 = 38;
                    break;
                case 49:
                    i4 = 80;
                    break;
                case 50:
                    i4 = 102;
                    break;
                case 51:
                    i4 = 144;
                    break;
                case 52:
                    i4 = 99;
                    break;
                case 53:
                    i4 = 157;
                    break;
                case 54:
                    i4 = 123;
                    break;
                case 55:
                    i4 = 4;
                    break;
                case 56:
                    i4 = 174;
                    break;
                case 57:
                    i4 = 137;
                    break;
                case 58:
                    i4 = 89;
                    break;
                case 59:
                    i4 = 35;
                    break;
                case 60:
                    i4 = 11;
                    break;
                case 61:
                    i4 = 244;
                    break;
                case 62:
                    i4 = 161;
                    break;
                case 63:
                    i4 = 173;
                    break;
                case 64:
                    i4 = 203;
                    break;
                case 65:
                    i4 = 57;
                    break;
                case 66:
                    i4 = 56;
                    break;
                case 67:
                    i4 = 199;
                    break;
                case 68:
                    i4 = 20;
                    break;
                case 69:
                    i4 = 96;
                    break;
                case 70:
                    i4 = 10;
                    break;
                case 71:
                    i4 = 90;
                    break;
                case 72:
                    i4 = 44;
                    break;
                case 73:
                    i4 = 36;
                    break;
                case 74:
                    i4 = 240;
                    break;
                case 75:
                    i4 = 30;
                    break;
                case 76:
                    i4 = 183;
                    break;
                case 77:
                    i4 = 39;
                    break;
                case 78:
                    i4 = 65;
                    break;
                case 79:
                    i4 = 95;
                    break;
                case 80:
                    i4 = 146;
                    break;
                case 81:
                    i4 = 59;
                    break;
                case 82:
                    i4 = 55;
                    break;
                case 83:
                    i4 = 132;
                    break;
                case 84:
                    i4 = 23;
                    break;
                case 85:
                    i4 = 180;
                    break;
                case 86:
                    i4 = 54;
                    break;
                case 87:
                    i4 = 202;
                    break;
                case 88:
                    i4 = 77;
                    break;
                case 89:
                    i4 = 32;
                    break;
                case 90:
                    i4 = 145;
                    break;
                case 91:
                    i4 = 141;
                    break;
                case 92:
                    i4 = 110;
                    break;
                case 93:
                    i4 = 84;
                    break;
                case 94:
                    i4 = 149;
                    break;
                case 95:
                    i4 = 159;
                    break;
                case 96:
                    i4 = 246;
                    break;
                case 97:
                    i4 = 118;
                    break;
                case 98:
                    i4 = 12;
                    break;
                case 99:
                    i4 = 40;
                    break;
                case 100:
                    i4 = 245;
                    break;
                case 101:
                    i4 = 217;
                    break;
                case 102:
                    i4 = 225;
                    break;
                case 103:
                    i4 = 26;
                    break;
                case 104:
                    i4 = 130;
                    break;
                case 105:
                    i4 = 143;
                    break;
                case 106:
                    i4 = 195;
                    break;
                case 107:
                    i4 = 163;
                    break;
                case 108:
                    i4 = 0;
                    break;
                case 109:
                    i4 = 72;
                    break;
                case 110:
                    i4 = 78;
                    break;
                case 111:
                    i4 = 170;
                    break;
                case 112:
                    i4 = 8;
                    break;
                case 113:
                    i4 = 142;
                    break;
                case 114:
                    i4 = 129;
                    break;
                case 115:
                    i4 = 215;
                    break;
                case 116:
                    i4 = 115;
                    break;
                case 117:
                    i4 = 42;
                    break;
                case 118:
                    i4 = 243;
                    break;
                case 119:
                    i4 = 87;
                    break;
                case 120:
                    i4 = 133;
                    break;
                case 121:
                    i4 = 6;
                    break;
                case 122:
                    i4 = 139;
                    break;
                case 123:
                    i4 = 43;
                    break;
                case 124:
                    i4 = 37;
                    break;
                case 125:
                    i4 = 79;
                    break;
                case 126:
                    i4 = 221;
                    break;
                case 127:
                    i4 = 97;
                    break;
                case 128:
                    i4 = 13;
                    break;
                case 129:
                    i4 = 234;
                    break;
                case 130:
                    i4 = 82;
                    break;
                case 131:
                    i4 = 17;
                    break;
                case 132:
                    i4 = 124;
                    break;
                case 133:
                    i4 = 175;
                    break;
                case 134:
                    i4 = 92;
                    break;
                case 135:
                    i4 = 177;
                    break;
                case 136:
                    i4 = 122;
                    break;
                case 137:
                    i4 = 201;
                    break;
                case 138:
                    i4 = 88;
                    break;
                case 139:
                    i4 = 51;
                    break;
                case 140:
                    i4 = 9;
                    break;
                case 141:
                    i4 = 74;
                    break;
                case 142:
                    i4 = 19;
                    break;
                case 143:
                    i4 = 2;
                    break;
                case 144:
                    i4 = 207;
                    break;
                case 145:
                    i4 = 33;
                    break;
                case 146:
                    i4 = 158;
                    break;
                case 147:
                    i4 = 22;
                    break;
                case 148:
                    i4 = 209;
                    break;
                case 149:
                    i4 = 216;
                    break;
                case 150:
                    i4 = 121;
                    break;
                case 151:
                    i4 = 208;
                    break;
                case 152:
                    i4 = 101;
                    break;
                case 153:
                    i4 = 128;
                    break;
                case 154:
                    i4 = 166;
                    break;
                case 155:
                    i4 = 98;
                    break;
                case 156:
                    i4 = 71;
                    break;
                case 157:
                    i4 = 198;
                    break;
                case 158:
                    i4 = 218;
                    break;
                case 159:
                    i4 = 250;
                    break;
                case 160:
                    i4 = 131;
                    break;
                case 161:
                    i4 = 61;
                    break;
                case 162:
                    i4 = 109;
                    break;
                case 163:
                    i4 = 187;
                    break;
                case 164:
                    i4 = 223;
                    break;
                case 165:
                    i4 = 104;
                    break;
                case 166:
                    i4 = 228;
                    break;
                case 167:
                    i4 = 15;
                    break;
                case 168:
                    i4 = 24;
                    break;
                case 169:
                    i4 = 75;
                    break;
                case 170:
                    i4 = 73;
                    break;
                case 171:
                    i4 = 247;
                    break;
                case 172:
                    i4 = 16;
                    break;
                case 173:
                    i4 = 5;
                    break;
                case 174:
                    i4 = 63;
                    break;
                case 175:
                    i4 = 251;
                    break;
                case 176:
                    i4 = 148;
                    break;
                case 177:
                    i4 = 41;
                    break;
                case 178:
                    i4 = 165;
                    break;
                case 179:
                    i4 = 237;
                    break;
                case 180:
                    i4 = 190;
                    break;
                case 181:
                    i4 = 116;
                    break;
                case 182:
                    i4 = 83;
                    break;
                case 183:
                    i4 = 147;
                    break;
                case 184:
                    i4 = 85;
                    break;
                case 185:
                    i4 = 47;
                    break;
                case 186:
                    i4 = 27;
                    break;
                case 187:
                    i4 = 70;
                    break;
                case 188:
                    i4 = 194;
                    break;
                case 189:
                    i4 = 184;
                    break;
                case 190:
                    i4 = 93;
                    break;
                case 191:
                    i4 = 106;
                    break;
                case 192:
                    i4 = 151;
                    break;
                case 193:
                    i4 = 193;
                    break;
                case 194:
                    i4 = 226;
                    break;
                case 195:
                    i4 = 1;
                    break;
                case 196:
                    i4 = 28;
                    break;
                case 197:
                    i4 = 197;
                    break;
                case 198:
                    i4 = 135;
                    break;
                case 199:
                    i4 = 162;
                    break;
                case 200:
                    i4 = 48;
                    break;
                case 201:
                    i4 = 67;
                    break;
                case 202:
                    i4 = 182;
                    break;
                case 203:
                    i4 = 155;
                    break;
                case 204:
                    i4 = 150;
                    break;
                case 205:
                    i4 = 140;
                    break;
                case 206:
                    i4 = 176;
                    break;
                case 207:
                    i4 = 189;
                    break;
                case 208:
                    i4 = 94;
                    break;
                case 209:
                    i4 = 210;
                    break;
                case 210:
                    i4 = 213;
                    break;
                case 211:
                    i4 = 58;
                    break;
                case 212:
                    i4 = 196;
                    break;
                case 213:
                    i4 = 214;
                    break;
                case 214:
                    i4 = 220;
                    break;
                case 215:
                    i4 = 50;
                    break;
                case 216:
                    i4 = 114;
                    break;
                case 217:
                    i4 = 53;
                    break;
                case 218:
                    i4 = 3;
                    break;
                case 219:
                    i4 = 25;
                    break;
                case 220:
                    i4 = 219;
                    break;
                case 221:
                    i4 = 91;
                    break;
                case 222:
                    i4 = 253;
                    break;
                case 223:
                    i4 = 138;
                    break;
                case 224:
                    i4 = 52;
                    break;
                case 225:
                    i4 = 185;
                    break;
                case 226:
                    i4 = 46;
                    break;
                case 227:
                    i4 = 255;
                    break;
                case 228:
                    i4 = 252;
                    break;
                case 229:
                    i4 = 125;
                    break;
                case 230:
                    i4 = 230;
                    break;
                case 231:
                    i4 = 229;
                    break;
                case 232:
                    i4 = 191;
                    break;
                case 233:
                    i4 = 105;
                    break;
                case 234:
                    i4 = 154;
                    break;
                case 235:
                    i4 = 211;
                    break;
                case 236:
                    i4 = 168;
                    break;
                case 237:
                    i4 = 233;
                    break;
                case 238:
                    i4 = 103;
                    break;
                case 239:
                    i4 = 232;
                    break;
                case 240:
                    i4 = 120;
                    break;
                case 241:
                    i4 = 241;
                    break;
                case 242:
                    i4 = 49;
                    break;
                case 243:
                    i4 = 178;
                    break;
                case 244:
                    i4 = 160;
                    break;
                case 245:
                    i4 = 21;
                    break;
                case 246:
                    i4 = 107;
                    break;
                case 247:
                    i4 = 192;
                    break;
                case 248:
                    i4 = 45;
                    break;
                case 249:
                    i4 = 235;
                    break;
                case 250:
                    i4 = 224;
                    break;
                case 251:
                    i4 = 249;
                    break;
                case 252:
                    i4 = 172;
                    break;
                case 253:
                    i4 = 153;
                    break;
                case 254:
                    i4 = 29;
                    break;
                default:
                    i4 = 100;
                    break;
            }
            int i5 = i4;
            int i6;
            int i7 = ((i6 = i1 ^ i2) & 0xff) - i5;
            if (i7 < 0) {
                i7 += 256;
            }
            int i8 = ((i6 & 0xffff) >>> 8) - i5;
            if (i8 < 0) {
                i8 += 256;
            }
            for (int i9 = 0; i9 < cs.length; i9++) {
                int i10 = i9 % 2;
                int i11 = i9;
                char c1 = cs[i11];
                if (i10 == 0) {
                    cs[i11] = (char) (c1 ^ i7);
                    i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
                } else {
                    cs[i11] = (char) (c1 ^ i8);
                    i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
                }
            }
            decodedStrings[i3] = new String(cs).intern();
        }
        return decodedStrings[i3];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
