package com.intellij.ide.T.R.R;

import com.intellij.ide.T.R.T.TL;
import com.intellij.ide.T.R.T3;
import com.intellij.ide.T.e.om;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class m<P extends JBPanel<?>> extends Q<com.intellij.ide.T.R.T.N> {
    @NotNull
    private final P t;
    @NotNull
    private final JComponent l;
    @Nullable
    private final JComponent Q_2;
    @Nullable
    private final Consumer<TL<com.intellij.ide.T.T.g>> p;
    private final boolean s;
    private static final String[] b;
    private static final String[] d;

    static {
        // Unpacks the encrypted string table; every entry is prefixed by its length
        String[] strings = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char entryLength = '\n';
        int position = -1;
        int seed = 117;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + entryLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 16;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            position += entryLength;
            if (position < packedLength) {
                entryLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            entryLength = '\u0006';
            position = -1;
            seed = 22;
            lastPart = true;
        }
        b = strings;
        d = new String[17];
    }

    m(@NotNull T3 licensecontext,
        @NotNull com.intellij.ide.T.R.T.N moduleNode,
        @NotNull JBPanel panel,
        @NotNull JComponent component,
        @Nullable long key,
        @Nullable JComponent headerComponent,
        @Nullable Consumer listener,
        boolean animated) {
        super(key ^ 0xb850564fd37L, moduleNode);
        this.t = (P) panel;
        this.l = component;
        this.Q_2 = headerComponent;
        this.p = listener;
        this.s = animated;
    }

    @NotNull
    JBPanel T(long key) {
        try {
            JBPanel panel = (JBPanel) om.c(6793760316146403744L, key).get(this);
            return panel;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    void R(long key) {
        try {
            long registerKey = key ^ 0x1fc34efc1bc3L;
            CardLayout layout = new CardLayout();
            String state = Q.T();
            setLayout(layout);
            add(((com.intellij.ide.T.T.g) om.c(2492714356096584888L, key).get(null)).name(),
                    (JBPanel) om.c(2604787334175732686L, key).get(this));
            if (state != null && om.c(2604895656591251651L, key).getBoolean(this)) {
                JComponent component = (JComponent) om.c(2604928122888419166L, key).get(this);
                if (key >= 0L) {
                    if (component != (JBPanel) om.c(2604787334175732686L, key).get(this)) {
                        add(((com.intellij.ide.T.T.g) om.c(2492217763333308682L, key).get(null)).name(),
                                (JComponent) om.c(2604928122888419166L, key).get(this));
                    }
                    if (key <= 0L) {
                        return;
                    }
                    component = (JComponent) om.c(2604983921621038942L, key).get(this);
                }
                if (key > 0L && component != null) {
                    add(b(-1093779150 - -27112, 1093779150 - (char) -17883, (int) key),
                            (JComponent) om.c(2604983921621038942L, key).get(this));
                }
            }
            com.intellij.ide.T.R.T.N moduleNode = (com.intellij.ide.T.R.T.N) om.c(2507705917937940250L, key).get(this);
            Object[] registerArguments = om.a(registerKey, om.c(2509465996331125625L, key).get(null), (Consumer<TL>) item -> {
                try {
                    long itemKey = 87610665040182L;
                    long checkKey = itemKey ^ 0x618b8da432fdL;
                    long showKey = itemKey ^ 0x6a2c5648a687L;
                    long typeKey = itemKey ^ 0x7cb6d8c870c3L;
                    String itemState = Q.T();
                    show: {
                        Object type = item;
                        if (itemState != null) {
                            Object[] checkArguments = om.a(checkKey);
                            Method checkMethod = om.d(8899202890328020189L, itemKey);
                            boolean matches;
                            try {
                                matches = (Boolean) checkMethod.invoke(item, checkArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (matches) {
                                if (om.c(9007680905769332345L, itemKey).get(this) != null) {
                                    Object[] arguments = om.a(showKey, this, layout,
                                            b(-1922141550 - -32682, -1922141550 - -6990, (int) itemKey),
                                            om.c(9007680905769332345L, itemKey).get(this),
                                            om.c(9007489321056600548L, itemKey).getBoolean(this));
                                    Method method = om.d(9011249281376752296L, itemKey);
                                    try {
                                        method.invoke(null, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else {
                                    String name = ((com.intellij.ide.T.T.g) om.c(8912785719366718879L, itemKey)
                                            .get(null)).name();
                                    JBPanel panel = (JBPanel) om.c(9007592174109027049L, itemKey).get(this);
                                    boolean animated = om.c(9007489321056600548L, itemKey).getBoolean(this);
                                    Object[] arguments = om.a(showKey, this, layout, name, panel, animated);
                                    Method method = om.d(9011249281376752296L, itemKey);
                                    try {
                                        method.invoke(null, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break show;
                            }
                            Object[] typeArguments = om.a(typeKey);
                            Method typeMethod = om.d(8899708256196632317L, itemKey);
                            try {
                                type = typeMethod.invoke(item, typeArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        com.intellij.ide.T.T.g cardType = (com.intellij.ide.T.T.g) type;
                        if (cardType == null) {
                            break show;
                        }
                        switch (((int[]) om.c(9011208153714171097L, itemKey).get(null))[cardType.ordinal()]) {
                            case 1: {
                                Object[] arguments = om.a(showKey, this, layout,
                                        ((com.intellij.ide.T.T.g) om.c(8912785719366718879L, itemKey).get(null)).name(),
                                        om.c(9007592174109027049L, itemKey).get(this),
                                        om.c(9007489321056600548L, itemKey).getBoolean(this));
                                Method method = om.d(9011249281376752296L, itemKey);
                                try {
                                    method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (itemState != null) {
                                    break;
                                }
                            }
                            // fall through
                            case 2: {
                                if (itemState != null && (JComponent) om.c(9007732860229004921L, itemKey).get(this)
                                        != (JBPanel) om.c(9007592174109027049L, itemKey).get(this)) {
                                    Object[] arguments = om.a(showKey, this, layout,
                                            ((com.intellij.ide.T.T.g) om.c(8913001644481239085L, itemKey).get(null)).name(),
                                            om.c(9007732860229004921L, itemKey).get(this),
                                            om.c(9007489321056600548L, itemKey).getBoolean(this));
                                    Method method = om.d(9011249281376752296L, itemKey);
                                    try {
                                        method.invoke(null, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else {
                                    String name = ((com.intellij.ide.T.T.g) om.c(8912785719366718879L, itemKey)
                                            .get(null)).name();
                                    JBPanel panel = (JBPanel) om.c(9007592174109027049L, itemKey).get(this);
                                    boolean animated = om.c(9007489321056600548L, itemKey).getBoolean(this);
                                    Object[] arguments = om.a(showKey, this, layout, name, panel, animated);
                                    Method method = om.d(9011249281376752296L, itemKey);
                                    try {
                                        method.invoke(null, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    Consumer consumer = (Consumer) om.c(9011376938159750438L, itemKey).get(this);
                    if (itemState != null) {
                        if (consumer == null) {
                            return;
                        }
                        consumer = (Consumer) om.c(9011376938159750438L, itemKey).get(this);
                    }
                    Object[] acceptArguments = om.a(item);
                    Method acceptMethod = om.d(8705344706428443954L, itemKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method registerMethod = om.d(2502465073682279809L, key);
            try {
                registerMethod.invoke(moduleNode, registerArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static void T(@NotNull long key, @NotNull JComponent container, @NotNull CardLayout layout, @NotNull String name,
            @NotNull JComponent component, boolean animated) {
        String state = Q.T();
        if (key <= 0L) {
            return;
        }
        if (animated) {
            layout.show(container, name);
            if (state != null) {
                return;
            }
        }
        container.removeAll();
        container.add(name, component);
        container.revalidate();
        container.repaint();
    }

    private static String b(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffff8b0b) & 0xffff;
        if (d[index] == null) {
            char[] chars = b[index].toCharArray();
            int[] offsets = {
                194, 121, 74, 164, 63, 67, 200, 207, 190, 104, 215, 210, 81, 105, 137, 39,
                236, 56, 244, 119, 186, 32, 48, 225, 129, 21, 83, 92, 130, 64, 196, 136,
                16, 198, 113, 184, 160, 23, 78, 109, 179, 24, 173, 62, 166, 11, 180, 201,
                93, 251, 38, 231, 168, 172, 19, 253, 167, 98, 102, 42, 128, 95, 122, 248,
                17, 174, 147, 229, 188, 126, 191, 199, 85, 195, 178, 212, 209, 146, 10, 148,
                124, 55, 50, 132, 45, 226, 82, 250, 7, 170, 27, 70, 140, 73, 89, 177,
                221, 176, 208, 169, 2, 228, 134, 211, 100, 69, 18, 163, 214, 52, 117, 219,
                79, 72, 41, 217, 86, 243, 139, 54, 0, 165, 6, 216, 252, 110, 90, 143,
                68, 204, 94, 233, 33, 40, 26, 222, 14, 114, 232, 171, 120, 115, 185, 53,
                149, 22, 12, 65, 36, 142, 88, 49, 135, 192, 51, 138, 193, 127, 80, 25,
                15, 57, 154, 133, 13, 213, 108, 9, 30, 31, 242, 1, 203, 96, 230, 8,
                158, 75, 28, 43, 66, 182, 157, 61, 60, 106, 87, 71, 77, 131, 76, 240,
                150, 144, 107, 227, 123, 47, 46, 206, 237, 84, 91, 234, 3, 34, 118, 224,
                197, 241, 4, 112, 162, 152, 187, 239, 35, 159, 220, 153, 37, 116, 202, 20,
                44, 246, 249, 101, 161, 181, 223, 238, 175, 151, 5, 125, 235, 141, 156, 247,
                155, 255, 59, 111, 205, 58, 245, 254, 97, 103, 145, 29, 183, 99, 189, 218
            };
            int offset = offsets[chars[0] & 0xff];
            int mixed = seed ^ key;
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
            d[index] = new String(chars).intern();
        }
        return d[index];
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
