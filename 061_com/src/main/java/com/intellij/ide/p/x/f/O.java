package com.intellij.ide.p.x.f;

import com.intellij.icons.AllIcons;
import com.intellij.ide.model.vi;
import com.intellij.ide.dialog.f9;
import com.intellij.ide.actionrunner.fG;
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

class O<T extends fG> extends E<T> implements y {
    @NotNull
    private final com.intellij.ide.dialog.J z;

    @NotNull
    private final JComponent A;

    @NotNull
    private final JComponent W;

    @NotNull
    private final Disposable L;

    private static final String[] e;
    private static final String[] i;

    // Unpacks the encoded string table; entries are decoded lazily by c(int, int, int).
    static {
        String[] table = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u000b';
        int offset = -1;
        outer: while (true) {
            int salt = 32;
            offset++;
            String part = data.substring(offset, offset + partLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int previousMode = mode;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = salt;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String text = new String(buffer).intern();
                            int textLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    table[count++] = text;
                                    if ((offset += partLength) < dataLength) {
                                        partLength = data.charAt(offset);
                                        break;
                                    }
                                    e = table;
                                    i = new String[11];
                                    break outer;
                                default:
                                    table[count++] = text;
                                    if ((offset += partLength) < dataLength) {
                                        partLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    partLength = '\u0012';
                                    offset = -1;
                                    break;
                            }
                            salt = 44;
                            offset++;
                            part = data.substring(offset, offset + partLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = mixKey;
                        char current = target[targetIndex];
                        int shift;
                        switch (position % 7) {
                            case 0:
                                shift = 61;
                                break;
                            case 1:
                                shift = 97;
                                break;
                            case 2:
                                shift = 39;
                                break;
                            case 3:
                                shift = 4;
                                break;
                            case 4:
                                shift = 3;
                                break;
                            case 5:
                                shift = 64;
                                break;
                            default:
                                shift = 21;
                                break;
                        }
                        out[outIndex] = (char) (current ^ (outKey ^ shift));
                        position++;
                        if (key != 0) {
                            decoding = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    O(@NotNull fG step, @NotNull char digit1, int digit2, short digit3, @NotNull com.intellij.ide.dialog.J listener) throws IllegalAccessException {
        long key = (long) digit1 << 48 | (long) digit2 << 32 >>> 16 | (long) digit3 << 48 >>> 48;
        long key2 = key ^ 0x2047e1334200L;
        long key3 = key ^ 0x49c30f371d8eL;
        int digit71 = (int) (key3 >>> 48);
        int digit72 = (int) (key3 << 16 >>> 32);
        int digit73 = (int) (key3 << 48 >>> 48);
        long key4 = key ^ 0x16679399594L;
        long key5 = key ^ 0x69857a4872aL;
        long key6 = key ^ 0x2ddd5587fc09L;
        if (step == null) {
            x(0);
        }

        if (listener == null) {
            x(1);
        }

        super((f9) vi.c(-1808835775873855532L, key).get(null), step, key2);

        try {
            Object[] headerArguments = vi.a((char) digit71, digit72, (short) digit73);
            Method headerMethod = vi.d(-2292371759696760639L, key);
            JComponent header;
            try {
                header = (JComponent) headerMethod.invoke(null, headerArguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            A = header;

            Object[] bodyArguments = vi.a(key4);
            Method bodyMethod = vi.d(-2292426225891172759L, key);
            JComponent body;
            try {
                body = (JComponent) bodyMethod.invoke(null, bodyArguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            W = body;

            L = Disposer.newDisposable();
            this.z = listener;
            ((JComponent) vi.c(-2292563484959079971L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
            ((JComponent) vi.c(-2293331061839539880L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);

            Object[] backArguments = vi.a(key5);
            Method backMethod = vi.d(-2293444697805145647L, key);
            try {
                backMethod.invoke(this, backArguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object[] stepsArguments = vi.a(key6);
            Method stepsMethod = vi.d(-2293178763641571913L, key);
            try {
                stepsMethod.invoke(this, stepsArguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            hGroup.addGap(JBUI.scale(4))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent) vi.c(-2292563484959079971L, key).get(this))
                    .addComponent((JComponent) vi.c(-2293331061839539880L, key).get(this))).addGap(JBUI.scale(4));
            vGroup.addComponent((JComponent) vi.c(-2292563484959079971L, key).get(this), -1, -1, -2)
                    .addComponent((JComponent) vi.c(-2293331061839539880L, key).get(this));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    void p(long key) {
    }

    @Override
    public void removeNotify() {
        try {
            long key = 37009725522325L;
            Disposer.dispose((Disposable) vi.c(405296883722708327L, key).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void f_4(char digit1, int digit2, short digit3) {
        try {
            long key = (long) digit1 << 48 | (long) digit2 << 32 >>> 16 | (long) digit3 << 48 >>> 48;
            long key2 = key ^ 0xcbd9edfbb1dL;
            int digit71 = (int) (key2 >>> 48);
            int digit72 = (int) (key2 << 16 >>> 32);
            int digit73 = (int) (key2 << 48 >>> 48);
            fG step = (fG) vi.c(5251221961566623803L, key).get(this);
            Object[] arguments = vi.a((char) digit71, digit72, (short) digit73);
            Method method = vi.d(5327052724068351366L, key);
            try {
                method.invoke(step, arguments);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private static JComponent f_5(char digit1, int digit2, short digit3) {
        try {
            long key = (long) digit1 << 48 | (long) digit2 << 32 >>> 16 | (long) digit3 << 48 >>> 48;
            long key2 = key ^ 0x7685ed6a3c39L;
            String[] flags = q.f();
            Object[] arguments = vi.a(key2);
            Method method = vi.d(-327489114964859669L, key);
            JBPanel panel;
            String[] currentFlags;
            try {
                panel = (JBPanel) method.invoke(null, arguments);
                currentFlags = flags;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JBPanel result;
            int reportIndex;
            report: {
                IllegalArgumentException error;
                try {
                    result = panel;
                    if (digit2 < 0) {
                        return result;
                    }
                    reportIndex = 0;
                    if (currentFlags == null) {
                        break report;
                    }
                    result.setVisible(reportIndex != 0);
                    result = panel;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalArgumentException first) {
                    try {
                        throw a(first);
                    } catch (IllegalArgumentException second) {
                        error = second;
                        throw a(error);
                    }
                }
                try {
                    reportIndex = 2;
                    break report;
                } catch (IllegalArgumentException ex) {
                    error = ex;
                }
                throw a(error);
            }
            Object[] reportArguments = vi.a(reportIndex);
            Method reportMethod = vi.d(-170099529941170061L, key);
            try {
                reportMethod.invoke(null, reportArguments);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void c(long key) {
        try {
            long key2 = key ^ 0x39af84f76b13L;
            int digit1 = (int) (key2 >>> 48);
            int digit2 = (int) (key2 << 16 >>> 32);
            int digit3 = (int) (key2 << 48 >>> 48);
            fG step = (fG) vi.c(7048139140742099211L, key).get(this);
            Object[] arguments = vi.a((char) digit1, digit2, vi.c(7045394271614791824L, key).get(null),
                    (Consumer<Runnable>) runnable -> {
                try {
                    long innerKey = 24568397480045L;
                    long textKey = innerKey ^ 0x58fffdacec9L;
                    long buttonKey = innerKey ^ 0x2ce4ed8cf7abL;
                    String[] flags = q.f();
                    ((JComponent) vi.c(-4295169429663406698L, innerKey).get(this)).removeAll();
                    GroupLayout layout = new GroupLayout((JComponent) vi.c(-4295169429663406698L, innerKey).get(this));
                    ((JComponent) vi.c(-4295169429663406698L, innerKey).get(this)).setLayout(layout);
                    GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                    String[] currentFlags = flags;
                    update: {
                        IllegalArgumentException error;
                        noBack: {
                            showBack: {
                                IllegalArgumentException failure;
                                try {
                                    layout.setHorizontalGroup(horizontal);
                                    layout.setVerticalGroup(vertical);
                                    if (currentFlags == null) {
                                        break showBack;
                                    }
                                    if (runnable == null) {
                                        break noBack;
                                    }
                                } catch (IllegalArgumentException first) {
                                    try {
                                        throw a(first);
                                    } catch (IllegalArgumentException second) {
                                        failure = second;
                                        throw a(failure);
                                    }
                                }
                                try {
                                    ((JComponent) vi.c(-4295169429663406698L, innerKey).get(this)).setVisible(true);
                                    break showBack;
                                } catch (IllegalArgumentException ex) {
                                    failure = ex;
                                }
                                throw a(failure);
                            }
                            Object[] textArguments = vi.a(c(1184479590 + (char) -8127, -1184610660 - -(char) -7563, (int) innerKey), textKey,
                                    new Object[0]);
                            Method textMethod = vi.d(-4474251396737993237L, innerKey);
                            Object text;
                            try {
                                text = textMethod.invoke(null, textArguments);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] buttonArguments = vi.a(text, buttonKey);
                            Method buttonMethod = vi.d(-4382827956527151531L, innerKey);
                            JButton button;
                            try {
                                button = (JButton) buttonMethod.invoke(this, buttonArguments);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            try {
                                button.putClientProperty(c(1184479590 + (char) -8128, 1184610660 - (char) -14082,
                                        (int) innerKey), new JBColor(671088640, 872415231));
                                button.setIcon(AllIcons.Actions.Back);
                                button.addActionListener(event -> runnable.run());
                                horizontal.addComponent(button);
                                vertical.addComponent(button);
                                if (currentFlags != null) {
                                    break update;
                                }
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                                throw a(error);
                            }
                        }
                        try {
                            ((JComponent) vi.c(-4295169429663406698L, innerKey).get(this)).setVisible(false);
                            break update;
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                        throw a(error);
                    }
                    ((JComponent) vi.c(-4295169429663406698L, innerKey).get(this)).revalidate();
                    ((JComponent) vi.c(-4295169429663406698L, innerKey).get(this)).repaint();
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, (short) digit3);
            Method method = vi.d(7036802252803753182L, key);
            try {
                method.invoke(step, arguments);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private static JComponent p_3(long key) {
        try {
            long key2 = key ^ 0x3e209b64b423L;
            try {
                Object[] arguments = vi.a(key2);
                Method method = vi.d(8317812919731023089L, key);
                JBPanel panel;
                try {
                    panel = (JBPanel) method.invoke(null, arguments);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key >= 0L && panel == null) {
                    Object[] reportArguments = vi.a(3);
                    Method reportMethod = vi.d(8483066208628490345L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void B(long key) {
        try {
            long key2 = key ^ 0x12ea86d41030L;
            int digit1 = (int) (key2 >>> 48);
            int digit2 = (int) (key2 << 16 >>> 32);
            int digit3 = (int) (key2 << 48 >>> 48);
            fG step = (fG) vi.c(1941946930168252968L, key).get(this);
            Object[] arguments = vi.a((char) digit1, digit2, vi.c(1939296303540629400L, key).get(null),
                    (Consumer<com.intellij.ide.p.x.p.d>) option -> {
                try {
                    long innerKey = 72042675396684L;
                    long createKey = innerKey ^ 0x3c5b7eb41a51L;
                    int digit4 = (int) (createKey >>> 48);
                    int digit5 = (int) (createKey << 16 >>> 32);
                    int digit6 = (int) (createKey << 48 >>> 48);
                    long bannerKey = innerKey ^ 0x45843e3ba392L;
                    int digit7 = (int) (bannerKey >>> 48);
                    int digit8 = (int) (bannerKey << 16 >>> 32);
                    int digit9 = (int) (bannerKey << 48 >>> 48);
                    ((JComponent) vi.c(7225594387417716018L, innerKey).get(this)).removeAll();
                    GroupLayout layout = new GroupLayout((JComponent) vi.c(7225594387417716018L, innerKey).get(this));
                    String[] flags = q.f();
                    ((JComponent) vi.c(7225594387417716018L, innerKey).get(this)).setLayout(layout);
                    GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);
                    String[] currentFlags = flags;
                    update: {
                        try {
                            if (currentFlags == null) {
                                return;
                            }
                            if (option == null) {
                                break update;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        Object[] createArguments = vi.a((char) digit4, option, digit5, vi.c(7225851626051930387L, innerKey).get(this), (short) digit6,
                                vi.c(7225611580409709758L, innerKey).get(this));
                        Method createMethod = vi.d(7138619178716513523L, innerKey);
                        q view;
                        try {
                            view = (q) createMethod.invoke(null, createArguments);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        addVertical: {
                            addHorizontal: {
                                try {
                                    if (currentFlags == null) {
                                        break addVertical;
                                    }
                                    if (!(view instanceof W)) {
                                        break addHorizontal;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw a(ex);
                                }
                                W banner = (W) view;
                                Object[] bannerArguments = vi.a((char) digit7, true, digit8, (short) digit9);
                                Method bannerMethod = vi.d(7225781677758550716L, innerKey);
                                try {
                                    bannerMethod.invoke(banner, bannerArguments);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                            horizontal.addComponent(view, -1, -1, 32767);
                        }
                        vertical.addComponent(view, -1, -1, 32767);
                    }
                    ((JComponent) vi.c(7225594387417716018L, innerKey).get(this)).revalidate();
                    ((JComponent) vi.c(7225594387417716018L, innerKey).get(this)).repaint();
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, (short) digit3);
            Method method = vi.d(1910816075632230397L, key);
            try {
                method.invoke(step, arguments);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds the error message for the given index and throws it.
    private static void x(int digit1) {
        long key = 68380841190701L;
        String[] flags = q.f();
        String format;
        formatChosen: {
            try {
                switch (digit1) {
                    case 2:
                    case 3:
                        break;
                    default:
                        format = c(666884160 + 9381, -666884160 - 1985, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            format = c(666884160 + 9380, 666884160 - 16520, (int) key);
        }
        int size;
        sizeChosen: {
            IllegalArgumentException error;
            try {
                size = digit1;
                if (flags == null) {
                    break sizeChosen;
                }
                switch (size) {
                    case 2:
                    case 3:
                        size = 2;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException first) {
                try {
                    throw a(first);
                } catch (IllegalArgumentException second) {
                    error = second;
                    throw a(error);
                }
            }
            try {
                size = 3;
                break sizeChosen;
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw a(error);
        }
        Object[] arguments;
        firstArgument: {
            IllegalArgumentException error;
            stateArgument: {
                IllegalArgumentException failure;
                argumentFailed: {
                    parameterArgument: {
                        IllegalArgumentException problem;
                        argumentProblem: {
                            try {
                                arguments = new Object[size];
                                if (flags == null) {
                                    break firstArgument;
                                }
                                switch (digit1) {
                                    case 1:
                                        break parameterArgument;
                                    case 2:
                                    case 3:
                                        break stateArgument;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException first) {
                                try {
                                    throw a(first);
                                } catch (IllegalArgumentException second) {
                                    problem = second;
                                    break argumentProblem;
                                }
                            }
                            try {
                                try {
                                    arguments[0] = c(666884160 + 9379, -666884160 - -3237, (int) key);
                                    if (flags == null) {
                                        break parameterArgument;
                                    }
                                    break firstArgument;
                                } catch (IllegalArgumentException ex) {
                                    problem = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                                break argumentFailed;
                            }
                        }
                        try {
                            throw a(problem);
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            break argumentFailed;
                        }
                    }
                    try {
                        try {
                            arguments[0] = c(666884160 + 9378, -666884160 - -22425, (int) key);
                            if (flags == null) {
                                break stateArgument;
                            }
                            break firstArgument;
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                        throw a(error);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalArgumentException ex) {
                    error = ex;
                    throw a(error);
                }
            }
            try {
                arguments[0] = c(666884160 + 9377, 666884160 - 3307, (int) key);
                break firstArgument;
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw a(error);
        }
        secondArgument: {
            IllegalArgumentException error;
            stateSecond: {
                IllegalArgumentException failure;
                secondFailed: {
                    try {
                        switch (digit1) {
                            case 2:
                                break;
                            case 3:
                                break stateSecond;
                            default:
                                arguments[1] = c(666884160 + 9376, 666884160 + 3055, (int) key);
                                if (flags == null) {
                                    break;
                                }
                                break secondArgument;
                        }
                    } catch (IllegalArgumentException first) {
                        try {
                            throw a(first);
                        } catch (IllegalArgumentException second) {
                            failure = second;
                            break secondFailed;
                        }
                    }
                    try {
                        try {
                            arguments[1] = c(666884160 + 9391, 666884160 + 6443, (int) key);
                            if (flags == null) {
                                break stateSecond;
                            }
                            break secondArgument;
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                        throw a(error);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalArgumentException ex) {
                    error = ex;
                    throw a(error);
                }
            }
            try {
                arguments[1] = c(666884160 + 9390, 666884160 - 14408, (int) key);
                break secondArgument;
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw a(error);
        }
        try {
            switch (digit1) {
                case 2:
                case 3:
                    break;
                default:
                    arguments[2] = c(666884160 + 9389, 666884160 + 1073, (int) key);
                    break;
            }
        } catch (IllegalArgumentException first) {
            try {
                throw a(first);
            } catch (IllegalArgumentException second) {
                throw a(second);
            }
        }
        RuntimeException exception;
        created: {
            String message;
            try {
                message = String.format(format, arguments);
                switch (digit1) {
                    case 2:
                    case 3:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break created;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    private static IllegalArgumentException a(IllegalArgumentException cause) {
        return cause;
    }

    // Decodes a string table entry on first use and caches it.
    private static String c(int i, int xorLowByteCounters, int xorHighByteCounterAndRotationKey) {
        int index = (i ^ xorHighByteCounterAndRotationKey ^ 0x59ca) & '\uffff';
        if (O.i[index] == null) {
            char[] chars = e[index].toCharArray();
            int xorKey = switch (chars[0] & 255) {
                case 0 -> 186;
                case 1 -> 23;
                case 2 -> 144;
                case 3 -> 11;
                case 4 -> 164;
                case 5 -> 192;
                case 6 -> 39;
                case 7 -> 33;
                case 8 -> 66;
                case 9 -> 124;
                case 10 -> 96;
                case 11 -> 248;
                case 12 -> 204;
                case 13 -> 65;
                case 14 -> 207;
                case 15 -> 172;
                case 16 -> 42;
                case 17 -> 86;
                case 18 -> 55;
                case 19 -> 88;
                case 20 -> 198;
                case 21 -> 113;
                case 22 -> 103;
                case 23 -> 108;
                case 24 -> 14;
                case 25 -> 170;
                case 26 -> 191;
                case 27 -> 228;
                case 28 -> 182;
                case 29 -> 214;
                case 30 -> 138;
                case 31 -> 175;
                case 32 -> 82;
                case 33 -> 149;
                case 34 -> 189;
                case 35 -> 184;
                case 36 -> 115;
                case 37 -> 250;
                case 38 -> 239;
                case 39 -> 188;
                case 40 -> 76;
                case 41 -> 101;
                case 42 -> 98;
                case 43 -> 61;
                case 44 -> 251;
                case 45 -> 57;
                case 46 -> 74;
                case 47 -> 97;
                case 48 -> 179;
                case 49 -> 36;
                case 50 -> 232;
                case 51 -> 216;
                case 52 -> 54;
                case 53 -> 140;
                case 54 -> 22;
                case 55 -> 154;
                case 56 -> 72;
                case 57 -> 93;
                case 58 -> 185;
                case 59 -> 40;
                case 60 -> 178;
                case 61 -> 195;
                case 62 -> 99;
                case 63 -> 32;
                case 64 -> 165;
                case 65 -> 190;
                case 66 -> 17;
                case 67 -> 80;
                case 68 -> 238;
                case 69 -> 223;
                case 70 -> 24;
                case 71 -> 177;
                case 72 -> 128;
                case 73 -> 235;
                case 74 -> 208;
                case 75 -> 234;
                case 76 -> 121;
                case 77 -> 117;
                case 78 -> 25;
                case 79 -> 81;
                case 80 -> 4;
                case 81 -> 148;
                case 82 -> 67;
                case 83 -> 31;
                case 84 -> 142;
                case 85 -> 197;
                case 86 -> 181;
                case 87 -> 176;
                case 88 -> 161;
                case 89 -> 218;
                case 90 -> 183;
                case 91 -> 56;
                case 92 -> 162;
                case 93 -> 226;
                case 94 -> 12;
                case 95 -> 137;
                case 96 -> 237;
                case 97 -> 90;
                case 98 -> 94;
                case 99 -> 119;
                case 100 -> 45;
                case 101 -> 205;
                case 102 -> 44;
                case 103 -> 222;
                case 104 -> 247;
                case 105 -> 155;
                case 106 -> 171;
                case 107 -> 21;
                case 108 -> 87;
                case 109 -> 71;
                case 110 -> 78;
                case 111 -> 62;
                case 112 -> 163;
                case 113 -> 5;
                case 114 -> 114;
                case 115 -> 160;
                case 116 -> 146;
                case 117 -> 157;
                case 118 -> 167;
                case 119 -> 212;
                case 120 -> 159;
                case 121 -> 102;
                case 122 -> 236;
                case 123 -> 27;
                case 124 -> 6;
                case 125 -> 225;
                case 126 -> 37;
                case 127 -> 135;
                case 128 -> 201;
                case 129 -> 245;
                case 130 -> 174;
                case 131 -> 68;
                case 132 -> 141;
                case 133 -> 194;
                case 134 -> 20;
                case 135 -> 95;
                case 136 -> 134;
                case 137 -> 169;
                case 138 -> 193;
                case 139 -> 202;
                case 140 -> 2;
                case 141 -> 220;
                case 142 -> 106;
                case 143 -> 206;
                case 144 -> 38;
                case 145 -> 233;
                case 146 -> 145;
                case 147 -> 0;
                case 148 -> 215;
                case 149 -> 46;
                case 150 -> 18;
                case 151 -> 69;
                case 152 -> 243;
                case 153 -> 217;
                case 154 -> 16;
                case 155 -> 203;
                case 156 -> 224;
                case 157 -> 89;
                case 158 -> 127;
                case 159 -> 15;
                case 160 -> 110;
                case 161 -> 79;
                case 162 -> 166;
                case 163 -> 64;
                case 164 -> 50;
                case 165 -> 10;
                case 166 -> 104;
                case 167 -> 229;
                case 168 -> 244;
                case 169 -> 150;
                case 170 -> 199;
                case 171 -> 29;
                case 172 -> 59;
                case 173 -> 136;
                case 174 -> 34;
                case 175 -> 254;
                case 176 -> 1;
                case 177 -> 168;
                case 178 -> 8;
                case 179 -> 255;
                case 180 -> 221;
                case 181 -> 75;
                case 182 -> 41;
                case 183 -> 47;
                case 184 -> 173;
                case 185 -> 131;
                case 186 -> 210;
                case 187 -> 123;
                case 188 -> 158;
                case 189 -> 151;
                case 190 -> 213;
                case 191 -> 242;
                case 192 -> 7;
                case 193 -> 241;
                case 194 -> 48;
                case 195 -> 153;
                case 196 -> 51;
                case 197 -> 130;
                case 198 -> 252;
                case 199 -> 211;
                case 200 -> 143;
                case 201 -> 122;
                case 202 -> 139;
                case 203 -> 92;
                case 204 -> 112;
                case 205 -> 253;
                case 206 -> 109;
                case 207 -> 70;
                case 208 -> 187;
                case 209 -> 147;
                case 210 -> 116;
                case 211 -> 209;
                case 212 -> 26;
                case 213 -> 85;
                case 214 -> 180;
                case 215 -> 196;
                case 216 -> 60;
                case 217 -> 9;
                case 218 -> 63;
                case 219 -> 13;
                case 220 -> 156;
                case 221 -> 240;
                case 222 -> 125;
                case 223 -> 231;
                case 224 -> 111;
                case 225 -> 77;
                case 226 -> 35;
                case 227 -> 227;
                case 228 -> 246;
                case 229 -> 43;
                case 230 -> 132;
                case 231 -> 3;
                case 232 -> 19;
                case 233 -> 91;
                case 234 -> 120;
                case 235 -> 107;
                case 236 -> 58;
                case 237 -> 30;
                case 238 -> 105;
                case 239 -> 73;
                case 240 -> 126;
                case 241 -> 53;
                case 242 -> 100;
                case 243 -> 200;
                case 244 -> 83;
                case 245 -> 118;
                case 246 -> 230;
                case 247 -> 249;
                case 248 -> 52;
                case 249 -> 152;
                case 250 -> 219;
                case 251 -> 84;
                case 252 -> 129;
                case 253 -> 133;
                case 254 -> 28;
                default -> 49;
            };
            int yek0 = (xorLowByteCounters ^ xorHighByteCounterAndRotationKey) & 255;
            int counter1 = yek0 - xorKey;
            if (counter1 < 0) {
                counter1 += 256;
            }

            int yek1 = (xorLowByteCounters ^ xorHighByteCounterAndRotationKey) & '\uffff';
            int counter2 = (yek1 >>> 8) - xorKey;
            if (counter2 < 0) {
                counter2 += 256;
            }

            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ counter1);
                    counter1 = ((counter1 >>> 3 | counter1 << 5) ^ chars[position]) & 255;
                } else {
                    chars[position] = (char) (chars[position] ^ counter2);
                    counter2 = ((counter2 >>> 3 | counter2 << 5) ^ chars[position]) & 255;
                }
            }

            O.i[index] = new String(chars).intern();
        }

        return O.i[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
