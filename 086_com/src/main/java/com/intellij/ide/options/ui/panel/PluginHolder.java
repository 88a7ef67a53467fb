package com.intellij.ide.options.ui.panel;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.actionlaunch.Handler;
import com.intellij.ide.actionlaunch.Listener2;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.Presenter;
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

class PluginHolder<T extends Listener2> extends BasePanel2<T> implements Lifecycle {

    @NotNull
    private final Presenter presenter;

    @NotNull
    private final JComponent header;

    @NotNull
    private final JComponent content;

    @NotNull
    private final Disposable disposable;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the string table used by decode().
    static {
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char pieceLength = '\u000b';
        int position = -1;
        int key = 102;
        boolean lastSegment = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + pieceLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 97;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += pieceLength;
            if (position < dataLength) {
                pieceLength = data.charAt(position);
                continue;
            }
            if (lastSegment) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            pieceLength = '\u0012';
            position = -1;
            key = 14;
            lastSegment = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[11];
    }

    PluginHolder(@NotNull Listener2 listener, @NotNull long key1, @NotNull Presenter presenter) throws IllegalAccessException {
        super((ActionContext) ReflectionHelper.field(-2663032455947517819L, key1).get(null), listener, key1 ^ 0x7f25010fbf72L);

        if (listener == null) {
            fail(0);
        }
        if (presenter == null) {
            fail(1);
        }

        long key2 = key1 ^ 0x1fe2c912c549L;
        char keyHigh = (char) (key2 >>> 48);
        short keyMiddle = (short) (key2 << 16 >>> 48);
        int keyLow = (int) (key2 << 32 >>> 32);

        long key3 = key1 ^ 0x9ddcf7849f1L;
        long key4 = key1 ^ 0x6e0476d8c8b6L;
        long key5 = key1 ^ 0x32446ad94551L;

        try {
            Object[] headerArgs = ReflectionHelper.args(keyHigh, keyMiddle, keyLow);
            Method headerFactory = ReflectionHelper.method(-2466455208592378171L, key1);
            JComponent headerComponent;
            try {
                headerComponent = (JComponent) headerFactory.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            header = headerComponent;

            Object[] contentArgs = ReflectionHelper.args(key3);
            Method contentFactory = ReflectionHelper.method(-2466536432388249067L, key1);
            JComponent contentComponent;
            try {
                contentComponent = (JComponent) contentFactory.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            content = contentComponent;

            disposable = Disposer.newDisposable();

            this.presenter = presenter;

            ((JComponent) ReflectionHelper.field(-2466119007745692724L, key1).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
            ((JComponent) ReflectionHelper.field(-2466306622913072043L, key1).get(this)).setBorder(JBUI.Borders.empty(0, 4));

            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);

            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            Object[] backArgs = ReflectionHelper.args(key4);
            Method backMethod = ReflectionHelper.method(-2466412202127230427L, key1);
            try {
                backMethod.invoke(this, backArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] showArgs = ReflectionHelper.args(key5);
            Method showMethod = ReflectionHelper.method(-2466729838535178962L, key1);
            try {
                showMethod.invoke(this, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            horizontalGroup
                    .addGap(JBUI.scale(4))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent((JComponent) ReflectionHelper.field(-2466119007745692724L, key1).get(this))
                            .addComponent((JComponent) ReflectionHelper.field(-2466306622913072043L, key1).get(this)))
                    .addGap(JBUI.scale(4));

            verticalGroup
                    .addComponent((JComponent) ReflectionHelper.field(-2466119007745692724L, key1).get(this), -1, -1, -2)
                    .addComponent((JComponent) ReflectionHelper.field(-2466306622913072043L, key1).get(this));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    void prepare(char keyHigh, short keyMiddle, int keyLow) {
        // Intentionally empty.
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(-7945385778798690389L, 17261049583031L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void refresh(long key) {
        try {
            long argsKey = key ^ 0x3330546a2d08L;
            Listener2 listener = (Listener2) ReflectionHelper.field(-5018812944833285983L, key).get(this);
            Object[] args = ReflectionHelper.args(argsKey);
            Method method = ReflectionHelper.method(-4948058273193985581L, key);
            try {
                method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent createPanel(char key1, short var2, int var3) {
        try {
            long key = (long) key1 << 48 | (long) var2 << 48 >>> 16 | (long) var3 << 32 >>> 32;
            long argsKey = key ^ 0x2d436c7c3b33L;

            String[] values = Resources.flags();

            Object[] args = ReflectionHelper.args(argsKey);
            Method factory = ReflectionHelper.method(2187460794754889086L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (var3 <= 0) {
                return panel;
            }

            int code = 0;
            if (values == null) {
                panel.setVisible(false);
                if (panel != null) {
                    return panel;
                }
                code = 2;
            }

            Object[] checkArgs = ReflectionHelper.args(code);
            Method checkMethod = ReflectionHelper.method(1768361190508854063L, key);
            try {
                checkMethod.invoke(null, checkArgs);
                return panel;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void showBackButton(long key1) {
        try {
            long key2 = key1 ^ 0x29c45ca5b2fL;

            char var3 = (char) (key2 >>> 48);
            short var4 = (short) (key2 << 16 >>> 48);
            int var5 = (int) (key2 << 32 >>> 32);

            Listener2 listener = (Listener2) ReflectionHelper.field(1415781628850657629L, key1).get(this);
            Object[] args = ReflectionHelper.args(var3, var4, ReflectionHelper.field(1419631186512405599L, key1).get(null), var5,
                    (Consumer<Runnable>) onBack -> {
                try {
                    long key4 = 89524619239492L;
                    long key5 = key4 ^ 0x5937120b0a02L;
                    long key6 = key4 ^ 0x3b7f5b7dc103L;

                    String[] values = Resources.flags();

                    ((JComponent) ReflectionHelper.field(-1995739348612378041L, key4).get(this)).removeAll();

                    GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(-1995739348612378041L, key4).get(this));

                    ((JComponent) ReflectionHelper.field(-1995739348612378041L, key4).get(this)).setLayout(layout);

                    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);

                    if (values != null || onBack != null) {
                        if (values == null) {
                            ((JComponent) ReflectionHelper.field(-1995739348612378041L, key4).get(this)).setVisible(true);
                        }

                        Object[] textArgs = ReflectionHelper.args(decode(-320859360 + -(char) -7420, -320990430 - -(char) -1323, (int) key4), key5,
                                new Object[0]);
                        Method textMethod = ReflectionHelper.method(-2179436966828476780L, key4);
                        Object text;
                        try {
                            text = textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] buttonArgs = ReflectionHelper.args(text, key6);
                        Method buttonMethod = ReflectionHelper.method(-2088270095087950377L, key4);
                        JButton button;
                        try {
                            button = (JButton) buttonMethod.invoke(this, buttonArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        button.putClientProperty(decode(-320859360 + -(char) -7421, -320859360 + -(char) -25825, (int) key4),
                                new JBColor(0x28000000, 0x33ffffff));
                        button.setIcon(AllIcons.Actions.Back);
                        button.addActionListener(event -> onBack.run());

                        horizontalGroup.addComponent(button);
                        verticalGroup.addComponent(button);

                        if (values != null) {
                            ((JComponent) ReflectionHelper.field(-1995739348612378041L, key4).get(this)).setVisible(false);
                        }
                    } else {
                        ((JComponent) ReflectionHelper.field(-1995739348612378041L, key4).get(this)).setVisible(false);
                    }

                    ((JComponent) ReflectionHelper.field(-1995739348612378041L, key4).get(this)).revalidate();
                    ((JComponent) ReflectionHelper.field(-1995739348612378041L, key4).get(this)).repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method = ReflectionHelper.method(1429158616442292704L, key1);
            try {
                method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent createHeader(long key) {
        try {
            long argsKey = key ^ 0x3b7c6a16b78bL;

            Object[] args = ReflectionHelper.args(argsKey);
            Method factory = ReflectionHelper.method(-7862306110082909754L, key);
            JBPanel out;
            try {
                out = (JBPanel) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (key >= 0L && out == null) {
                Object[] checkArgs = ReflectionHelper.args(3);
                Method checkMethod = ReflectionHelper.method(-7768026435054766185L, key);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return out;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void showContent(long key1) {
        try {
            long key2 = key1 ^ 0x5edc59cbd6c8L;

            char var3 = (char) (key2 >>> 48);
            short var4 = (short) (key2 << 16 >>> 48);
            int var5 = (int) (key2 << 32 >>> 32);

            Listener2 listener = (Listener2) ReflectionHelper.field(-7042924326027569990L, key1).get(this);
            Object[] args = ReflectionHelper.args(var3, var4, ReflectionHelper.field(-7036485706828011581L, key1).get(null), var5,
                    (Consumer<Handler>) handler -> {
                try {
                    long key4 = 128652444364197L;
                    long key5 = key4 ^ 0x3b9c036f6050L;
                    long key6 = key4 ^ 0x4a9dad33b9f4L;

                    ((JComponent) ReflectionHelper.field(-1607803580985212865L, key4).get(this)).removeAll();

                    GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(-1607803580985212865L, key4).get(this));

                    String[] values = Resources.flags();

                    ((JComponent) ReflectionHelper.field(-1607803580985212865L, key4).get(this)).setLayout(layout);

                    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);

                    if (values != null) {
                        return;
                    }

                    if (handler != null) {
                        Object[] panelArgs = ReflectionHelper.args(handler, key5,
                                ReflectionHelper.field(-1608117566878041105L, key4).get(this),
                                ReflectionHelper.field(-1608300687076685895L, key4).get(this));
                        Method panelFactory = ReflectionHelper.method(-1226973423827800464L, key4);
                        Resources panel;
                        try {
                            panel = (Resources) panelFactory.invoke(null, panelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (panel instanceof NotificationBannerPanel) {
                            NotificationBannerPanel banner = (NotificationBannerPanel) panel;
                            Object[] bannerArgs = ReflectionHelper.args(key6, true);
                            Method bannerMethod = ReflectionHelper.method(-1608143736068400166L, key4);
                            try {
                                bannerMethod.invoke(banner, bannerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }

                        horizontalGroup.addComponent(panel, -1, -1, Short.MAX_VALUE);
                        verticalGroup.addComponent(panel, -1, -1, Short.MAX_VALUE);
                    }

                    ((JComponent) ReflectionHelper.field(-1607803580985212865L, key4).get(this)).revalidate();
                    ((JComponent) ReflectionHelper.field(-1607803580985212865L, key4).get(this)).repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method = ReflectionHelper.method(-7047508410765753337L, key1);
            try {
                method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void fail(int key) {
        long stringKey = 52133912824630L;
        String[] values = Resources.flags();

        String format;
        switch (key) {
            case 2:
            case 3:
                format = decode(-1599840420 - -(char) -17391, 1599840420 - (char) -17264, (int) stringKey);
                break;
            default:
                format = decode(-1599840420 - -(char) -17392, -1599840420 - -(char) -23284, (int) stringKey);
                break;
        }

        int size;
        if (values != null) {
            size = key;
        } else if (key == 2 || key == 3) {
            size = 2;
        } else {
            size = 3;
        }

        Object[] formatArgs = new Object[size];
        if (values == null) {
            switch (key) {
                case 1:
                    formatArgs[0] = decode(-1599840420 - -(char) -17393, 1599709350 + (char) -3918, (int) stringKey);
                    break;
                case 2:
                case 3:
                    formatArgs[0] = decode(-1599840420 - -(char) -17396, 1599840420 - (char) -10605, (int) stringKey);
                    break;
                default:
                    formatArgs[0] = decode(-1599840420 - -(char) -17394, 1599840420 - (char) -15650, (int) stringKey);
                    break;
            }
        }

        switch (key) {
            case 2:
                formatArgs[1] = decode(-1599840420 - -(char) -17398, 1599840420 - (char) -15, (int) stringKey);
                if (values != null) {
                    formatArgs[1] = decode(-1599840420 - -(char) -17397, -1599840420 - -(char) -105, (int) stringKey);
                }
                break;
            case 3:
                formatArgs[1] = decode(-1599840420 - -(char) -17397, -1599840420 - -(char) -105, (int) stringKey);
                break;
            default:
                formatArgs[1] = decode(-1599840420 - -(char) -17395, -1599840420 - -(char) -1462, (int) stringKey);
                if (values != null) {
                    formatArgs[1] = decode(-1599840420 - -(char) -17398, 1599840420 - (char) -15, (int) stringKey);
                    formatArgs[1] = decode(-1599840420 - -(char) -17397, -1599840420 - -(char) -105, (int) stringKey);
                }
                break;
        }

        switch (key) {
            case 2:
            case 3:
                break;
            default:
                formatArgs[2] = decode(-1599840420 - -(char) -17400, 1599709350 + (char) -3557, (int) stringKey);
                break;
        }

        String message = String.format(format, formatArgs);
        switch (key) {
            case 2:
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    // Looks up and lazily decodes an entry of the string table.
    private static String decode(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffd058) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 226; break;
                case 1: base = 64; break;
                case 2: base = 0; break;
                case 3: base = 28; break;
                case 4: base = 192; break;
                case 5: base = 5; break;
                case 6: base = 164; break;
                case 7: base = 97; break;
                case 8: base = 34; break;
                case 9: base = 23; break;
                case 10: base = 122; break;
                case 11: base = 242; break;
                case 12: base = 41; break;
                case 13: base = 39; break;
                case 14: base = 154; break;
                case 15: base = 124; break;
                case 16: base = 174; break;
                case 17: base = 119; break;
                case 18: base = 67; break;
                case 19: base = 126; break;
                case 20: base = 161; break;
                case 21: base = 11; break;
                case 22: base = 81; break;
                case 23: base = 95; break;
                case 24: base = 10; break;
                case 25: base = 74; break;
                case 26: base = 214; break;
                case 27: base = 114; break;
                case 28: base = 84; break;
                case 29: base = 170; break;
                case 30: base = 25; break;
                case 31: base = 244; break;
                case 32: base = 136; break;
                case 33: base = 171; break;
                case 34: base = 252; break;
                case 35: base = 36; break;
                case 36: base = 173; break;
                case 37: base = 181; break;
                case 38: base = 24; break;
                case 39: base = 180; break;
                case 40: base = 66; break;
                case 41: base = 83; break;
                case 42: base = 121; break;
                case 43: base = 232; break;
                case 44: base = 238; break;
                case 45: base = 221; break;
                case 46: base = 220; break;
                case 47: base = 79; break;
                case 48: base = 163; break;
                case 49: base = 1; break;
                case 50: base = 33; break;
                case 51: base = 160; break;
                case 52: base = 9; break;
                case 53: base = 58; break;
                case 54: base = 40; break;
                case 55: base = 156; break;
                case 56: base = 102; break;
                case 57: base = 118; break;
                case 58: base = 59; break;
                case 59: base = 134; break;
                case 60: base = 241; break;
                case 61: base = 139; break;
                case 62: base = 167; break;
                case 63: base = 172; break;
                case 64: base = 208; break;
                case 65: base = 194; break;
                case 66: base = 209; break;
                case 67: base = 162; break;
                case 68: base = 206; break;
                case 69: base = 178; break;
                case 70: base = 2; break;
                case 71: base = 108; break;
                case 72: base = 197; break;
                case 73: base = 21; break;
                case 74: base = 127; break;
                case 75: base = 52; break;
                case 76: base = 165; break;
                case 77: base = 231; break;
                case 78: base = 237; break;
                case 79: base = 113; break;
                case 80: base = 218; break;
                case 81: base = 110; break;
                case 82: base = 204; break;
                case 83: base = 18; break;
                case 84: base = 143; break;
                case 85: base = 249; break;
                case 86: base = 94; break;
                case 87: base = 46; break;
                case 88: base = 109; break;
                case 89: base = 69; break;
                case 90: base = 47; break;
                case 91: base = 88; break;
                case 92: base = 48; break;
                case 93: base = 60; break;
                case 94: base = 243; break;
                case 95: base = 191; break;
                case 96: base = 135; break;
                case 97: base = 30; break;
                case 98: base = 196; break;
                case 99: base = 189; break;
                case 100: base = 225; break;
                case 101: base = 15; break;
                case 102: base = 229; break;
                case 103: base = 193; break;
                case 104: base = 37; break;
                case 105: base = 77; break;
                case 106: base = 53; break;
                case 107: base = 125; break;
                case 108: base = 62; break;
                case 109: base = 203; break;
                case 110: base = 98; break;
                case 111: base = 76; break;
                case 112: base = 236; break;
                case 113: base = 253; break;
                case 114: base = 65; break;
                case 115: base = 255; break;
                case 116: base = 6; break;
                case 117: base = 16; break;
                case 118: base = 82; break;
                case 119: base = 14; break;
                case 120: base = 222; break;
                case 121: base = 210; break;
                case 122: base = 211; break;
                case 123: base = 20; break;
                case 124: base = 4; break;
                case 125: base = 106; break;
                case 126: base = 120; break;
                case 127: base = 245; break;
                case 128: base = 212; break;
                case 129: base = 149; break;
                case 130: base = 130; break;
                case 131: base = 217; break;
                case 132: base = 50; break;
                case 133: base = 57; break;
                case 134: base = 177; break;
                case 135: base = 61; break;
                case 136: base = 144; break;
                case 137: base = 101; break;
                case 138: base = 254; break;
                case 139: base = 207; break;
                case 140: base = 115; break;
                case 141: base = 17; break;
                case 142: base = 166; break;
                case 143: base = 157; break;
                case 144: base = 68; break;
                case 145: base = 70; break;
                case 146: base = 51; break;
                case 147: base = 137; break;
                case 148: base = 112; break;
                case 149: base = 75; break;
                case 150: base = 111; break;
                case 151: base = 168; break;
                case 152: base = 107; break;
                case 153: base = 45; break;
                case 154: base = 29; break;
                case 155: base = 187; break;
                case 156: base = 55; break;
                case 157: base = 86; break;
                case 158: base = 230; break;
                case 159: base = 63; break;
                case 160: base = 246; break;
                case 161: base = 250; break;
                case 162: base = 228; break;
                case 163: base = 182; break;
                case 164: base = 132; break;
                case 165: base = 105; break;
                case 166: base = 188; break;
                case 167: base = 71; break;
                case 168: base = 147; break;
                case 169: base = 138; break;
                case 170: base = 35; break;
                case 171: base = 234; break;
                case 172: base = 103; break;
                case 173: base = 216; break;
                case 174: base = 96; break;
                case 175: base = 213; break;
                case 176: base = 201; break;
                case 177: base = 153; break;
                case 178: base = 89; break;
                case 179: base = 224; break;
                case 180: base = 205; break;
                case 181: base = 3; break;
                case 182: base = 73; break;
                case 183: base = 72; break;
                case 184: base = 31; break;
                case 185: base = 159; break;
                case 186: base = 186; break;
                case 187: base = 27; break;
                case 188: base = 151; break;
                case 189: base = 116; break;
                case 190: base = 183; break;
                case 191: base = 200; break;
                case 192: base = 93; break;
                case 193: base = 78; break;
                case 194: base = 169; break;
                case 195: base = 223; break;
                case 196: base = 148; break;
                case 197: base = 123; break;
                case 198: base = 128; break;
                case 199: base = 7; break;
                case 200: base = 150; break;
                case 201: base = 199; break;
                case 202: base = 175; break;
                case 203: base = 251; break;
                case 204: base = 176; break;
                case 205: base = 202; break;
                case 206: base = 239; break;
                case 207: base = 195; break;
                case 208: base = 133; break;
                case 209: base = 190; break;
                case 210: base = 227; break;
                case 211: base = 184; break;
                case 212: base = 117; break;
                case 213: base = 42; break;
                case 214: base = 185; break;
                case 215: base = 179; break;
                case 216: base = 146; break;
                case 217: base = 215; break;
                case 218: base = 54; break;
                case 219: base = 155; break;
                case 220: base = 8; break;
                case 221: base = 142; break;
                case 222: base = 49; break;
                case 223: base = 145; break;
                case 224: base = 240; break;
                case 225: base = 131; break;
                case 226: base = 26; break;
                case 227: base = 129; break;
                case 228: base = 85; break;
                case 229: base = 19; break;
                case 230: base = 198; break;
                case 231: base = 90; break;
                case 232: base = 13; break;
                case 233: base = 140; break;
                case 234: base = 80; break;
                case 235: base = 219; break;
                case 236: base = 12; break;
                case 237: base = 32; break;
                case 238: base = 56; break;
                case 239: base = 247; break;
                case 240: base = 104; break;
                case 241: base = 248; break;
                case 242: base = 233; break;
                case 243: base = 38; break;
                case 244: base = 141; break;
                case 245: base = 99; break;
                case 246: base = 43; break;
                case 247: base = 158; break;
                case 248: base = 22; break;
                case 249: base = 91; break;
                case 250: base = 235; break;
                case 251: base = 44; break;
                case 252: base = 87; break;
                case 253: base = 92; break;
                case 254: base = 100; break;
                default: base = 152; break;
            }
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
