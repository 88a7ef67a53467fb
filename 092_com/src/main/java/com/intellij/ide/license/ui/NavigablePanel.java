package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.Application2;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.SettingsOwner;
import com.intellij.ide.actionsupport.BannerModel;
import com.intellij.ide.license.ui.model.NavigationModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class NavigablePanel<T extends NavigationModel> extends ModelPanel<T> implements ActionDispatcher {

    @NotNull
    private final SettingsOwner owner;

    @NotNull
    private final JComponent topComponent;

    @NotNull
    private final JComponent bottomComponent;

    @NotNull
    private final Disposable disposable;

    /**
     * Encrypted string table, filled by the static initializer.
     */
    private static final String[] encodedStrings;

    /**
     * Cache of the strings already decoded by {@link #decodeString(int, int, int)}.
     */
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u000b';
        int offset = -1;
        int key = 29;
        boolean secondPart = false;
        while (true) {
            // each segment is preceded by a char holding its length
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\u0012';
            offset = -1;
            key = 42;
            secondPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[11];
    }

    NavigablePanel(@NotNull NavigationModel model, @NotNull SettingsOwner owner, long key) throws IllegalAccessException {
        // every key handed on is split into a byte and two ints
        super((byte) ((key ^ 0x634ab564436L) >>> 56), (int) ((key ^ 0x634ab564436L) << 8 >>> 32),
                (BannerPlacement) ReflectionHelper.field(6416957500275305498L, key).get(null), model,
                (int) ((key ^ 0x634ab564436L) << 40 >>> 40));
        try {
            long topKey = key ^ 0x4073ab0f97ceL;
            long bottomKey = key ^ 0x38035150b9aaL;
            long navigationKey = key ^ 0x15b0e9b49cccL;
            long contentKey = key ^ 0x1de1aa5ef665L;
            Object[] topArgs = ReflectionHelper.args((byte) (topKey >>> 56), (int) (topKey << 8 >>> 32),
                    (int) (topKey << 40 >>> 40));
            Method topFactory = ReflectionHelper.method(6901602801287193040L, key);
            JComponent top;
            try {
                top = (JComponent) topFactory.invoke(null, topArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.topComponent = top;
            Object[] bottomArgs = ReflectionHelper.args(bottomKey);
            Method bottomFactory = ReflectionHelper.method(6901637658590585770L, key);
            JComponent bottom;
            try {
                bottom = (JComponent) bottomFactory.invoke(null, bottomArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.bottomComponent = bottom;
            this.disposable = Disposer.newDisposable();
            this.owner = owner;
            ((JComponent) ReflectionHelper.field(6901509425658140647L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
            ((JComponent) ReflectionHelper.field(6901763676746659422L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
            final GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            final GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            final GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            Object[] navigationArgs = ReflectionHelper.args((byte) (navigationKey >>> 56),
                    (int) (navigationKey << 8 >>> 32), (int) (navigationKey << 40 >>> 40));
            Method navigationSetup = ReflectionHelper.method(6900683254148026809L, key);
            try {
                navigationSetup.invoke(this, navigationArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] contentArgs = ReflectionHelper.args(contentKey);
            Method contentSetup = ReflectionHelper.method(6900712024277988561L, key);
            try {
                contentSetup.invoke(this, contentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            hGroup.addGap(JBUI.scale(4))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent((JComponent) ReflectionHelper.field(6901509425658140647L, key).get(this))
                            .addComponent((JComponent) ReflectionHelper.field(6901763676746659422L, key).get(this)))
                    .addGap(JBUI.scale(4));
            vGroup.addComponent((JComponent) ReflectionHelper.field(6901509425658140647L, key).get(this),
                            GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent((JComponent) ReflectionHelper.field(6901763676746659422L, key).get(this));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void onLayoutChanged(byte keyHigh, int keyMid, int keyLow) { }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(4979757683199907850L, 60834841182481L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void dispatchAction(long key) {
        try {
            long actionKey = key ^ 0x6a75b0c5457bL;
            final NavigationModel component = (NavigationModel) ReflectionHelper.field(5146547559226192341L, key).get(this);
            final Object[] args = ReflectionHelper.args((byte) (actionKey >>> 56), (int) (actionKey << 8 >>> 32),
                    (int) (actionKey << 40 >>> 40));
            final Method action = ReflectionHelper.method(5071307021265471193L, key);
            try {
                action.invoke(component, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createPanel(byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long panelKey = key ^ 0x36b2953fcd21L;
            final Application2[] apps = ConfigGate.getApplications();
            final Object[] args = ReflectionHelper.args(panelKey);
            final Method factory = ReflectionHelper.method(-3540931195565860771L, key);
            final JBPanel jbPanel;
            try {
                jbPanel = (JBPanel) factory.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (keyMid < 0) {
                return jbPanel;
            }
            int code = 0;
            if (apps == null) {
                jbPanel.setVisible(false);
                if (jbPanel != null) {
                    return jbPanel;
                }
                code = 2;
            }
            final Object[] checkArgs = ReflectionHelper.args(code);
            final Method check = ReflectionHelper.method(-4032095288111706257L, key);
            try {
                check.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return jbPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void addBackButton(byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long listenerKey = key ^ 0x2817162198e4L;
            final NavigationModel component = (NavigationModel) ReflectionHelper.field(-4188845491536645273L, key).get(this);
            final Object[] args = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-4193997290071993240L, key).get(null), (Consumer<Runnable>) runnable -> {
                try {
                    long lambdaKey = 5886339784988L;
                    long textKey = lambdaKey ^ 0x78f98df7b71L;
                    long buttonKey = lambdaKey ^ 0x256c404d7496L;
                    ((JComponent) ReflectionHelper.field(2672088111144135989L, lambdaKey).get(this)).removeAll();
                    final GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(2672088111144135989L, lambdaKey).get(this));
                    ((JComponent) ReflectionHelper.field(2672088111144135989L, lambdaKey).get(this)).setLayout(layout);
                    final Application2[] apps = ConfigGate.getApplications();
                    final GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
                    final GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
                    layout.setHorizontalGroup(hGroup);
                    layout.setVerticalGroup(vGroup);
                    if (apps == null && runnable == null) {
                        ((JComponent) ReflectionHelper.field(2672088111144135989L, lambdaKey).get(this)).setVisible(false);
                    } else {
                        if (apps == null) {
                            ((JComponent) ReflectionHelper.field(2672088111144135989L, lambdaKey).get(this)).setVisible(true);
                        }
                        final Object[] textArgs = ReflectionHelper.args((byte) (textKey >>> 56), (int) (textKey << 8 >>> 32),
                                decodeString(2060420400 - (char) -1693, -2060420400 - -(char) -11385, (int) lambdaKey),
                                (int) (textKey << 40 >>> 40), new Object[0]);
                        final Method textLookup = ReflectionHelper.method(2348930933074569784L, lambdaKey);
                        final Object text;
                        try {
                            text = textLookup.invoke(null, textArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        final Object[] buttonArgs = ReflectionHelper.args(buttonKey, text);
                        final Method buttonFactory = ReflectionHelper.method(2460052703844613891L, lambdaKey);
                        final JButton jButton;
                        try {
                            jButton = (JButton) buttonFactory.invoke(this, buttonArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        try {
                            jButton.putClientProperty(decodeString(2060420400 - (char) -1692, 2060420400 - (char) -6437, (int) lambdaKey), new JBColor(0x28000000, 0x33FFFFFF));
                            jButton.setIcon(AllIcons.Actions.Back);
                            jButton.addActionListener(event -> runnable.run());
                            hGroup.addComponent(jButton);
                            vGroup.addComponent(jButton);
                        } catch (IllegalArgumentException ex) {
                            throw wrapException(ex);
                        }
                        if (apps != null) {
                            ((JComponent) ReflectionHelper.field(2672088111144135989L, lambdaKey).get(this)).setVisible(false);
                        }
                    }
                    ((JComponent) ReflectionHelper.field(2672088111144135989L, lambdaKey).get(this)).revalidate();
                    ((JComponent) ReflectionHelper.field(2672088111144135989L, lambdaKey).get(this)).repaint();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            final Method register = ReflectionHelper.method(-4203685103307590162L, key);
            try {
                register.invoke(component, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createEmptyPanel(long key) {
        try {
            long panelKey = key ^ 0x4ec26f60e345L;
            try {
                final Object[] args = ReflectionHelper.args(panelKey);
                final Method factory = ReflectionHelper.method(-2253931052149131719L, key);
                final JBPanel jbPanel;
                try {
                    jbPanel = (JBPanel) factory.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key >= 0L && jbPanel == null) {
                    final Object[] checkArgs = ReflectionHelper.args(3);
                    final Method check = ReflectionHelper.method(-1842140738326077173L, key);
                    try {
                        check.invoke(null, checkArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return jbPanel;
            } catch (IllegalArgumentException ex) {
                throw wrapException(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void rebuildContent(long key) {
        try {
            long listenerKey = key ^ 0x204655cbf24dL;
            final NavigationModel component = (NavigationModel) ReflectionHelper.field(-5803113067535640114L, key).get(this);
            final Object[] args = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-5805894506440526518L, key).get(null), (Consumer<BannerModel>) item -> {
                try {
                    long lambdaKey = 140199071318607L;
                    long panelKey = lambdaKey ^ 0x2a616ddd9775L;
                    long optionKey = lambdaKey ^ 0x66bb5c1b1732L;
                    ((JComponent) ReflectionHelper.field(452251243026575327L, lambdaKey).get(this)).removeAll();
                    final Application2[] apps = ConfigGate.getApplications();
                    final GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(452251243026575327L, lambdaKey).get(this));
                    ((JComponent) ReflectionHelper.field(452251243026575327L, lambdaKey).get(this)).setLayout(layout);
                    final GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
                    final GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
                    layout.setHorizontalGroup(hGroup);
                    layout.setVerticalGroup(vGroup);
                    if (apps != null) {
                        return;
                    }
                    if (item != null) {
                        final Object[] panelArgs = ReflectionHelper.args(item, panelKey,
                                ReflectionHelper.field(451952975486822141L, lambdaKey).get(this),
                                ReflectionHelper.field(452031134686403412L, lambdaKey).get(this));
                        final Method panelFactory = ReflectionHelper.method(77595762662195445L, lambdaKey);
                        final ConfigGate basePanel;
                        try {
                            basePanel = (ConfigGate) panelFactory.invoke(null, panelArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        try {
                            if (apps == null) {
                                if (basePanel instanceof EditorBannerPanel) {
                                    final EditorBannerPanel editorPanel = (EditorBannerPanel) basePanel;
                                    final Object[] optionArgs = ReflectionHelper.args(true, (byte) (optionKey >>> 56),
                                            (int) (optionKey << 8 >>> 32), (int) (optionKey << 40 >>> 40));
                                    final Method setOption = ReflectionHelper.method(451597241850797297L, lambdaKey);
                                    try {
                                        setOption.invoke(editorPanel, optionArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                hGroup.addComponent(basePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                            }
                            vGroup.addComponent(basePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                        } catch (IllegalArgumentException ex) {
                            throw wrapException(ex);
                        }
                    }
                    ((JComponent) ReflectionHelper.field(452251243026575327L, lambdaKey).get(this)).revalidate();
                    ((JComponent) ReflectionHelper.field(452251243026575327L, lambdaKey).get(this)).repaint();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            final Method register = ReflectionHelper.method(-5836512306727116985L, key);
            try {
                register.invoke(component, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormattedError(int code) {
        long key = 22865180502887L;
        final Application2[] apps = ConfigGate.getApplications();
        String format;
        switch (code) {
            case 2:
            case 3:
                format = decodeString(1225373430 - 13633, 1225373430 + 2323, (int) key);
                break;
            default:
                format = decodeString(1225373430 - 13634, 1225373430 - 8269, (int) key);
                break;
        }
        int size = code;
        if (apps == null) {
            switch (code) {
                case 2:
                case 3:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (apps == null) {
            switch (code) {
                case 1:
                    args[0] = decodeString(1225373430 - 13635, -1225373430 - -12636, (int) key);
                    break;
                case 2:
                case 3:
                    args[0] = decodeString(1225373430 - 13638, -1225373430 - 1916, (int) key);
                    break;
                default:
                    args[0] = decodeString(1225373430 - 13636, 1225373430 - 4610, (int) key);
                    break;
            }
        }
        switch (code) {
            default:
                args[1] = decodeString(1225373430 - 13637, -1225373430 - 2424, (int) key);
                if (apps == null) {
                    break;
                }
                // fall through
            case 2:
                args[1] = decodeString(1225373430 - 13624, 1225373430 + 16323, (int) key);
                if (apps == null) {
                    break;
                }
                // fall through
            case 3:
                args[1] = decodeString(1225373430 - 13623, 1225373430 + 14061, (int) key);
                break;
        }
        switch (code) {
            case 2:
            case 3:
                break;
            default:
                args[2] = decodeString(1225373430 - 13626, 1225373430 - 8249, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException error;
        switch (code) {
            case 2:
            case 3:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    private static IllegalArgumentException wrapException(IllegalArgumentException e) {
        return e;
    }

    private static String decodeString(final int index, final int salt, final int key) {
        final int slot = (index ^ key ^ 0xFFFFAAD1) & 0xFFFF;
        if (NavigablePanel.decodedStrings[slot] == null) {
            final char[] charArray = NavigablePanel.encodedStrings[slot].toCharArray();
            int seed;
            switch (charArray[0] & 0xFF) {
                default: {
                    seed = 11;
                    break;
                }
                case 0: {
                    seed = 63;
                    break;
                }
                case 1: {
                    seed = 176;
                    break;
                }
                case 2: {
                    seed = 45;
                    break;
                }
                case 3: {
                    seed = 241;
                    break;
                }
                case 4: {
                    seed = 43;
                    break;
                }
                case 5: {
                    seed = 199;
                    break;
                }
                case 6: {
                    seed = 51;
                    break;
                }
                case 7: {
                    seed = 165;
                    break;
                }
                case 8: {
                    seed = 141;
                    break;
                }
                case 9: {
                    seed = 99;
                    break;
                }
                case 10: {
                    seed = 40;
                    break;
                }
                case 11: {
                    seed = 183;
                    break;
                }
                case 12: {
                    seed = 142;
                    break;
                }
                case 13: {
                    seed = 228;
                    break;
                }
                case 14: {
                    seed = 167;
                    break;
                }
                case 15: {
                    seed = 34;
                    break;
                }
                case 16: {
                    seed = 125;
                    break;
                }
                case 17: {
                    seed = 46;
                    break;
                }
                case 18: {
                    seed = 132;
                    break;
                }
                case 19: {
                    seed = 42;
                    break;
                }
                case 20: {
                    seed = 184;
                    break;
                }
                case 21: {
                    seed = 72;
                    break;
                }
                case 22: {
                    seed = 66;
                    break;
                }
                case 23: {
                    seed = 227;
                    break;
                }
                case 24: {
                    seed = 250;
                    break;
                }
                case 25: {
                    seed = 26;
                    break;
                }
                case 26: {
                    seed = 80;
                    break;
                }
                case 27: {
                    seed = 49;
                    break;
                }
                case 28: {
                    seed = 232;
                    break;
                }
                case 29: {
                    seed = 105;
                    break;
                }
                case 30: {
                    seed = 74;
                    break;
                }
                case 31: {
                    seed = 118;
                    break;
                }
                case 32: {
                    seed = 155;
                    break;
                }
                case 33: {
                    seed = 164;
                    break;
                }
                case 34: {
                    seed = 56;
                    break;
                }
                case 35: {
                    seed = 175;
                    break;
                }
                case 36: {
                    seed = 254;
                    break;
                }
                case 37: {
                    seed = 152;
                    break;
                }
                case 38: {
                    seed = 10;
                    break;
                }
                case 39: {
                    seed = 252;
                    break;
                }
                case 40: {
                    seed = 202;
                    break;
                }
                case 41: {
                    seed = 215;
                    break;
                }
                case 42: {
                    seed = 149;
                    break;
                }
                case 43: {
                    seed = 236;
                    break;
                }
                case 44: {
                    seed = 60;
                    break;
                }
                case 45: {
                    seed = 22;
                    break;
                }
                case 46: {
                    seed = 73;
                    break;
                }
                case 47: {
                    seed = 61;
                    break;
                }
                case 48: {
                    seed = 225;
                    break;
                }
                case 49: {
                    seed = 29;
                    break;
                }
                case 50: {
                    seed = 79;
                    break;
                }
                case 51: {
                    seed = 31;
                    break;
                }
                case 52: {
                    seed = 36;
                    break;
                }
                case 53: {
                    seed = 134;
                    break;
                }
                case 54: {
                    seed = 156;
                    break;
                }
                case 55: {
                    seed = 44;
                    break;
                }
                case 56: {
                    seed = 81;
                    break;
                }
                case 57: {
                    seed = 197;
                    break;
                }
                case 58: {
                    seed = 82;
                    break;
                }
                case 59: {
                    seed = 222;
                    break;
                }
                case 60: {
                    seed = 15;
                    break;
                }
                case 61: {
                    seed = 208;
                    break;
                }
                case 62: {
                    seed = 140;
                    break;
                }
                case 63: {
                    seed = 216;
                    break;
                }
                case 64: {
                    seed = 108;
                    break;
                }
                case 65: {
                    seed = 98;
                    break;
                }
                case 66: {
                    seed = 211;
                    break;
                }
                case 67: {
                    seed = 16;
                    break;
                }
                case 68: {
                    seed = 23;
                    break;
                }
                case 69: {
                    seed = 191;
                    break;
                }
                case 70: {
                    seed = 100;
                    break;
                }
                case 71: {
                    seed = 122;
                    break;
                }
                case 72: {
                    seed = 64;
                    break;
                }
                case 73: {
                    seed = 107;
                    break;
                }
                case 74: {
                    seed = 209;
                    break;
                }
                case 75: {
                    seed = 5;
                    break;
                }
                case 76: {
                    seed = 17;
                    break;
                }
                case 77: {
                    seed = 54;
                    break;
                }
                case 78: {
                    seed = 32;
                    break;
                }
                case 79: {
                    seed = 198;
                    break;
                }
                case 80: {
                    seed = 58;
                    break;
                }
                case 81: {
                    seed = 89;
                    break;
                }
                case 82: {
                    seed = 20;
                    break;
                }
                case 83: {
                    seed = 96;
                    break;
                }
                case 84: {
                    seed = 6;
                    break;
                }
                case 85: {
                    seed = 153;
                    break;
                }
                case 86: {
                    seed = 188;
                    break;
                }
                case 87: {
                    seed = 233;
                    break;
                }
                case 88: {
                    seed = 135;
                    break;
                }
                case 89: {
                    seed = 205;
                    break;
                }
                case 90: {
                    seed = 116;
                    break;
                }
                case 91: {
                    seed = 206;
                    break;
                }
                case 92: {
                    seed = 37;
                    break;
                }
                case 93: {
                    seed = 39;
                    break;
                }
                case 94: {
                    seed = 212;
                    break;
                }
                case 95: {
                    seed = 210;
                    break;
                }
                case 96: {
                    seed = 110;
                    break;
                }
                case 97: {
                    seed = 7;
                    break;
                }
                case 98: {
                    seed = 226;
                    break;
                }
                case 99: {
                    seed = 181;
                    break;
                }
                case 100: {
                    seed = 195;
                    break;
                }
                case 101: {
                    seed = 129;
                    break;
                }
                case 102: {
                    seed = 128;
                    break;
                }
                case 103: {
                    seed = 77;
                    break;
                }
                case 104: {
                    seed = 242;
                    break;
                }
                case 105: {
                    seed = 151;
                    break;
                }
                case 106: {
                    seed = 83;
                    break;
                }
                case 107: {
                    seed = 248;
                    break;
                }
                case 108: {
                    seed = 229;
                    break;
                }
                case 109: {
                    seed = 174;
                    break;
                }
                case 110: {
                    seed = 24;
                    break;
                }
                case 111: {
                    seed = 124;
                    break;
                }
                case 112: {
                    seed = 21;
                    break;
                }
                case 113: {
                    seed = 173;
                    break;
                }
                case 114: {
                    seed = 160;
                    break;
                }
                case 115: {
                    seed = 172;
                    break;
                }
                case 116: {
                    seed = 69;
                    break;
                }
                case 117: {
                    seed = 168;
                    break;
                }
                case 118: {
                    seed = 28;
                    break;
                }
                case 119: {
                    seed = 120;
                    break;
                }
                case 120: {
                    seed = 219;
                    break;
                }
                case 121: {
                    seed = 27;
                    break;
                }
                case 122: {
                    seed = 67;
                    break;
                }
                case 123: {
                    seed = 94;
                    break;
                }
                case 124: {
                    seed = 50;
                    break;
                }
                case 125: {
                    seed = 170;
                    break;
                }
                case 126: {
                    seed = 217;
                    break;
                }
                case 127: {
                    seed = 91;
                    break;
                }
                case 128: {
                    seed = 57;
                    break;
                }
                case 129: {
                    seed = 253;
                    break;
                }
                case 130: {
                    seed = 166;
                    break;
                }
                case 131: {
                    seed = 123;
                    break;
                }
                case 132: {
                    seed = 112;
                    break;
                }
                case 133: {
                    seed = 130;
                    break;
                }
                case 134: {
                    seed = 127;
                    break;
                }
                case 135: {
                    seed = 75;
                    break;
                }
                case 136: {
                    seed = 88;
                    break;
                }
                case 137: {
                    seed = 115;
                    break;
                }
                case 138: {
                    seed = 158;
                    break;
                }
                case 139: {
                    seed = 246;
                    break;
                }
                case 140: {
                    seed = 19;
                    break;
                }
                case 141: {
                    seed = 90;
                    break;
                }
                case 142: {
                    seed = 237;
                    break;
                }
                case 143: {
                    seed = 203;
                    break;
                }
                case 144: {
                    seed = 243;
                    break;
                }
                case 145: {
                    seed = 201;
                    break;
                }
                case 146: {
                    seed = 234;
                    break;
                }
                case 147: {
                    seed = 255;
                    break;
                }
                case 148: {
                    seed = 214;
                    break;
                }
                case 149: {
                    seed = 70;
                    break;
                }
                case 150: {
                    seed = 30;
                    break;
                }
                case 151: {
                    seed = 213;
                    break;
                }
                case 152: {
                    seed = 193;
                    break;
                }
                case 153: {
                    seed = 102;
                    break;
                }
                case 154: {
                    seed = 196;
                    break;
                }
                case 155: {
                    seed = 207;
                    break;
                }
                case 156: {
                    seed = 231;
                    break;
                }
                case 157: {
                    seed = 52;
                    break;
                }
                case 158: {
                    seed = 220;
                    break;
                }
                case 159: {
                    seed = 84;
                    break;
                }
                case 160: {
                    seed = 93;
                    break;
                }
                case 161: {
                    seed = 238;
                    break;
                }
                case 162: {
                    seed = 200;
                    break;
                }
                case 163: {
                    seed = 33;
                    break;
                }
                case 164: {
                    seed = 163;
                    break;
                }
                case 165: {
                    seed = 97;
                    break;
                }
                case 166: {
                    seed = 86;
                    break;
                }
                case 167: {
                    seed = 25;
                    break;
                }
                case 168: {
                    seed = 119;
                    break;
                }
                case 169: {
                    seed = 2;
                    break;
                }
                case 170: {
                    seed = 204;
                    break;
                }
                case 171: {
                    seed = 9;
                    break;
                }
                case 172: {
                    seed = 245;
                    break;
                }
                case 173: {
                    seed = 103;
                    break;
                }
                case 174: {
                    seed = 218;
                    break;
                }
                case 175: {
                    seed = 159;
                    break;
                }
                case 176: {
                    seed = 59;
                    break;
                }
                case 177: {
                    seed = 53;
                    break;
                }
                case 178: {
                    seed = 1;
                    break;
                }
                case 179: {
                    seed = 239;
                    break;
                }
                case 180: {
                    seed = 145;
                    break;
                }
                case 181: {
                    seed = 144;
                    break;
                }
                case 182: {
                    seed = 76;
                    break;
                }
                case 183: {
                    seed = 247;
                    break;
                }
                case 184: {
                    seed = 194;
                    break;
                }
                case 185: {
                    seed = 133;
                    break;
                }
                case 186: {
                    seed = 92;
                    break;
                }
                case 187: {
                    seed = 114;
                    break;
                }
                case 188: {
                    seed = 221;
                    break;
                }
                case 189: {
                    seed = 230;
                    break;
                }
                case 190: {
                    seed = 106;
                    break;
                }
                case 191: {
                    seed = 113;
                    break;
                }
                case 192: {
                    seed = 87;
                    break;
                }
                case 193: {
                    seed = 224;
                    break;
                }
                case 194: {
                    seed = 182;
                    break;
                }
                case 195: {
                    seed = 47;
                    break;
                }
                case 196: {
                    seed = 65;
                    break;
                }
                case 197: {
                    seed = 3;
                    break;
                }
                case 198: {
                    seed = 240;
                    break;
                }
                case 199: {
                    seed = 117;
                    break;
                }
                case 200: {
                    seed = 78;
                    break;
                }
                case 201: {
                    seed = 0;
                    break;
                }
                case 202: {
                    seed = 71;
                    break;
                }
                case 203: {
                    seed = 178;
                    break;
                }
                case 204: {
                    seed = 95;
                    break;
                }
                case 205: {
                    seed = 13;
                    break;
                }
                case 206: {
                    seed = 126;
                    break;
                }
                case 207: {
                    seed = 185;
                    break;
                }
                case 208: {
                    seed = 157;
                    break;
                }
                case 209: {
                    seed = 189;
                    break;
                }
                case 210: {
                    seed = 136;
                    break;
                }
                case 211: {
                    seed = 223;
                    break;
                }
                case 212: {
                    seed = 55;
                    break;
                }
                case 213: {
                    seed = 4;
                    break;
                }
                case 214: {
                    seed = 35;
                    break;
                }
                case 215: {
                    seed = 186;
                    break;
                }
                case 216: {
                    seed = 190;
                    break;
                }
                case 217: {
                    seed = 161;
                    break;
                }
                case 218: {
                    seed = 235;
                    break;
                }
                case 219: {
                    seed = 101;
                    break;
                }
                case 220: {
                    seed = 169;
                    break;
                }
                case 221: {
                    seed = 162;
                    break;
                }
                case 222: {
                    seed = 48;
                    break;
                }
                case 223: {
                    seed = 8;
                    break;
                }
                case 224: {
                    seed = 154;
                    break;
                }
                case 225: {
                    seed = 137;
                    break;
                }
                case 226: {
                    seed = 139;
                    break;
                }
                case 227: {
                    seed = 171;
                    break;
                }
                case 228: {
                    seed = 68;
                    break;
                }
                case 229: {
                    seed = 111;
                    break;
                }
                case 230: {
                    seed = 109;
                    break;
                }
                case 231: {
                    seed = 18;
                    break;
                }
                case 232: {
                    seed = 143;
                    break;
                }
                case 233: {
                    seed = 104;
                    break;
                }
                case 234: {
                    seed = 192;
                    break;
                }
                case 235: {
                    seed = 249;
                    break;
                }
                case 236: {
                    seed = 38;
                    break;
                }
                case 237: {
                    seed = 179;
                    break;
                }
                case 238: {
                    seed = 251;
                    break;
                }
                case 239: {
                    seed = 187;
                    break;
                }
                case 240: {
                    seed = 131;
                    break;
                }
                case 241: {
                    seed = 138;
                    break;
                }
                case 242: {
                    seed = 41;
                    break;
                }
                case 243: {
                    seed = 121;
                    break;
                }
                case 244: {
                    seed = 85;
                    break;
                }
                case 245: {
                    seed = 180;
                    break;
                }
                case 246: {
                    seed = 244;
                    break;
                }
                case 247: {
                    seed = 146;
                    break;
                }
                case 248: {
                    seed = 177;
                    break;
                }
                case 249: {
                    seed = 150;
                    break;
                }
                case 250: {
                    seed = 148;
                    break;
                }
                case 251: {
                    seed = 62;
                    break;
                }
                case 252: {
                    seed = 147;
                    break;
                }
                case 253: {
                    seed = 12;
                    break;
                }
                case 254: {
                    seed = 14;
                    break;
                }
            }
            final int mixed = salt ^ key;
            int evenKey = (mixed & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                } else {
                    charArray[i] = (char) (charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            NavigablePanel.decodedStrings[slot] = new String(charArray).intern();
        }
        return NavigablePanel.decodedStrings[slot];
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
