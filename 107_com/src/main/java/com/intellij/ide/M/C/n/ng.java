package com.intellij.ide.M.c.n;

import com.intellij.icons.AllIcons;
import com.intellij.ide.M.C.vp;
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

/**
 * Panel with a bar for an optional back button above a content panel that follows the model.
 */
class ng<T extends com.intellij.ide.M.c.M.J> extends nQ<T> implements L {
    @NotNull
    private final com.intellij.ide.M.c.h V;
    @NotNull
    private final JComponent N;
    @NotNull
    private final JComponent l;
    @NotNull
    private final Disposable L;
    private static final String[] d;
    private static final String[] h;

    // Fills the encoded string table read by c(int, int, int).
    static {
        String[] table = new String[11];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u000b';
        int offset = -1;
        nextChunk: while (true) {
            int seed = 99;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int lastLimit = limit;
                            switch (currentPass) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    d = table;
                                    h = new String[11];
                                    break nextChunk;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue nextChunk;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0012';
                                    offset = -1;
                                    break;
                            }
                            seed = 28;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyMask = mask;
                    char[] target = buffer;
                    int at = position;
                    while (true) {
                        char[] output = target;
                        int slot = at;
                        int currentMask = keyMask;
                        char ch = target[at];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 102;
                                break;
                            case 1:
                                salt = 106;
                                break;
                            case 2:
                                salt = 101;
                                break;
                            case 3:
                                salt = 15;
                                break;
                            case 4:
                                salt = 102;
                                break;
                            case 5:
                                salt = 65;
                                break;
                            default:
                                salt = 120;
                                break;
                        }
                        output[slot] = (char) (ch ^ (currentMask ^ salt));
                        position++;
                        if (mask != 0) {
                            pending = 1;
                            break;
                        }
                        keyMask = mask;
                        target = buffer;
                        at = mask;
                    }
                }
            }
        }
    }

    ng(@NotNull T model, @NotNull com.intellij.ide.M.c.h parent, long key) throws IllegalAccessException {
        super((com.intellij.ide.M.c.G) vp.c(-7384128002137771843L, key).get(null), model, key ^ 0x72ae97b7442fL);
        long headerKey = key ^ 0x5d52e88e8e2eL;
        long contentKey = key ^ 0x703e0f186d8dL;
        long headerLayoutKey = key ^ 0x48f7f85bf9fcL;
        int headerLayoutHigh = (int) (headerLayoutKey >>> 48);
        int headerLayoutMid = (int) (headerLayoutKey << 16 >>> 32);
        int headerLayoutLow = (int) (headerLayoutKey << 48 >>> 48);
        long contentLayoutKey = key ^ 0x392003c0c4a7L;
        int contentLayoutHigh = (int) (contentLayoutKey >>> 48);
        int contentLayoutMid = (int) (contentLayoutKey << 16 >>> 32);
        int contentLayoutLow = (int) (contentLayoutKey << 48 >>> 48);
        try {
            Object[] headerArgs = vp.a(headerKey);
            Method createHeader = vp.d(-6969264044304684895L, key);
            JComponent header;
            try {
                header = (JComponent) createHeader.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            N = header;
            Object[] contentArgs = vp.a(contentKey);
            Method createContent = vp.d(-6969223172419882027L, key);
            JComponent content;
            try {
                content = (JComponent) createContent.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.l = content;
            L = Disposer.newDisposable();
            V = parent;
            ((JComponent) vp.c(-6968195256026522631L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
            ((JComponent) vp.c(-6969155749199374781L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
            GroupLayout grouping = new GroupLayout(this);
            setLayout(grouping);
            GroupLayout.SequentialGroup horizontalGroup = grouping.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = grouping.createSequentialGroup();
            grouping.setHorizontalGroup(horizontalGroup);
            grouping.setVerticalGroup(verticalGroup);
            Object[] headerLayoutArgs = vp.a((short) headerLayoutHigh, headerLayoutMid, (short) headerLayoutLow);
            Method layoutHeader = vp.d(-6969051528005975667L, key);
            try {
                layoutHeader.invoke(this, headerLayoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentLayoutArgs = vp.a((short) contentLayoutHigh, contentLayoutMid, (short) contentLayoutLow);
            Method layoutContent = vp.d(-6968987036972797190L, key);
            try {
                layoutContent.invoke(this, contentLayoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontalGroup
                .addGap(JBUI.scale(4))
                .addGroup(grouping.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent) vp.c(-6968195256026522631L, key).get(this))
                    .addComponent((JComponent) vp.c(-6969155749199374781L, key).get(this))
                )
                .addGap(JBUI.scale(4));
            verticalGroup
                .addComponent((JComponent) vp.c(-6968195256026522631L, key).get(this),
                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent((JComponent) vp.c(-6969155749199374781L, key).get(this));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Nothing to lay out here.
    @Override
    void c(short high, int mid, short low) {}

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) vp.c(3564162080778475198L, 49518956787069L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void n_3(long key) {
        try {
            long refreshKey = key ^ 0x34c1146b4236L;
            com.intellij.ide.M.c.M.J model = (com.intellij.ide.M.c.M.J) vp.c(160600630683905102L, key).get(this);
            Object[] args = vp.a(refreshKey);
            Method refresh = vp.d(231870858926821526L, key);
            try {
                refresh.invoke(model, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Creates a panel that starts hidden.
    @NotNull
    private static JComponent M(long key) {
        try {
            long panelKey = key ^ 0x4dc2ba150c5bL;
            int[] guard = r.n();
            Object[] args = vp.a(panelKey);
            Method createPanel = vp.d(1707230388477820811L, key);
            JBPanel panel;
            int[] guardCopy;
            try {
                panel = (JBPanel) createPanel.invoke(null, args);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel result;
            int code;
            reportNull: {
                IllegalArgumentException e;
                try {
                    result = panel;
                    if (key <= 0L) {
                        return result;
                    }
                    code = 0;
                    if (guardCopy == null) {
                        break reportNull;
                    }
                    result.setVisible(code != 0);
                    result = panel;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                        e = rethrown;
                        throw a(e);
                    }
                }
                try {
                    code = 2;
                    break reportNull;
                } catch (IllegalArgumentException caught) {
                    e = caught;
                }
                throw a(e);
            }
            Object[] reportArgs = vp.a(code);
            Method reporter = vp.d(1252104248382459451L, key);
            try {
                reporter.invoke(null, reportArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Listens to the model: shows a back button running the given action, or hides the bar when there is none.
    private void B(short high, int mid, short low) {
        try {
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long stateKey = key ^ 0x1127d607bcaeL;
            com.intellij.ide.M.c.M.J model = (com.intellij.ide.M.c.M.J) vp.c(6945312978722770454L, key).get(this);
            Object[] args = vp.a(vp.c(6950448990439007453L, key).get(null), (Consumer<Runnable>) runnable -> {
                try {
                    long innerKey = 81229531484531L;
                    long textKey = innerKey ^ 0x35fd979cf35cL;
                    int textHigh = (int) (textKey >>> 48);
                    int textMid = (int) (textKey << 16 >>> 32);
                    int textLow = (int) (textKey << 48 >>> 48);
                    long buttonKey = innerKey ^ 0x5501ffe5417fL;
                    int buttonHigh = (int) (buttonKey >>> 48);
                    int buttonMid = (int) (buttonKey << 16 >>> 32);
                    int buttonLow = (int) (buttonKey << 48 >>> 48);
                    ((JComponent) vp.c(-7675681376141700664L, innerKey).get(this)).removeAll();
                    GroupLayout headerParent = new GroupLayout((JComponent) vp.c(-7675681376141700664L, innerKey).get(this));
                    ((JComponent) vp.c(-7675681376141700664L, innerKey).get(this)).setLayout(headerParent);
                    GroupLayout.SequentialGroup horizontalGroup = headerParent.createSequentialGroup();
                    int[] guard = r.n();
                    GroupLayout.SequentialGroup verticalGroup = headerParent.createSequentialGroup();
                    int[] guardCopy = guard;
                    done: {
                        IllegalArgumentException failure;
                        hide: {
                            addButton: {
                                IllegalArgumentException error;
                                try {
                                    headerParent.setHorizontalGroup(horizontalGroup);
                                    headerParent.setVerticalGroup(verticalGroup);
                                    if (guardCopy == null) {
                                        break addButton;
                                    }
                                    if (runnable == null) {
                                        break hide;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw a(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        error = rethrown;
                                        throw a(error);
                                    }
                                }
                                try {
                                    ((JComponent) vp.c(-7675681376141700664L, innerKey).get(this)).setVisible(true);
                                    break addButton;
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                }
                                throw a(error);
                            }
                            Object[] textArgs = vp.a((short) textHigh, c(1185003870 - (char) -19753, 1185003870 - 25591, (int) innerKey),
                                    textMid, (short) textLow, new Object[0]);
                            Method textLookup = vp.d(-8001204930505814179L, innerKey);
                            Object text;
                            try {
                                text = textLookup.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] buttonArgs = vp.a((short) buttonHigh, buttonMid, text, (short) buttonLow);
                            Method createButton = vp.d(-7911701352807084807L, innerKey);
                            JButton backButton;
                            try {
                                backButton = (JButton) createButton.invoke(this, buttonArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            try {
                                backButton.putClientProperty(c(1185003870 - (char) -19752, -1185003870 - -15031, (int) innerKey),
                                        new JBColor(0x28000000, 0x33ffffff));
                                backButton.setIcon(AllIcons.Actions.Back);
                                backButton.addActionListener(event -> runnable.run());
                                horizontalGroup.addComponent(backButton);
                                verticalGroup.addComponent(backButton);
                                if (guardCopy != null) {
                                    break done;
                                }
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                                throw a(failure);
                            }
                        }
                        try {
                            ((JComponent) vp.c(-7675681376141700664L, innerKey).get(this)).setVisible(false);
                            break done;
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw a(failure);
                    }
                    ((JComponent) vp.c(-7675681376141700664L, innerKey).get(this)).revalidate();
                    ((JComponent) vp.c(-7675681376141700664L, innerKey).get(this)).repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, stateKey);
            Method subscribe = vp.d(6922647410543367878L, key);
            try {
                subscribe.invoke(model, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent n_5(long key) {
        try {
            long panelKey = key ^ 0x60ae5d83eff8L;
            try {
                Object[] args = vp.a(panelKey);
                Method createPanel = vp.d(-859517295667569624L, key);
                JBPanel panel;
                try {
                    panel = (JBPanel) createPanel.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && panel == null) {
                    Object[] reportArgs = vp.a(3);
                    Method reporter = vp.d(-953791964655981160L, key);
                    try {
                        reporter.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Listens to the model: replaces the content with a panel built for the given item, or leaves it empty.
    private void f(short high, int mid, short low) {
        try {
            long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
            long stateKey = key ^ 0x60f02d9c81f5L;
            com.intellij.ide.M.c.M.J model = (com.intellij.ide.M.c.M.J) vp.c(6717616428217103181L, key).get(this);
            Object[] args = vp.a(vp.c(6710996441228306126L, key).get(null), (Consumer<com.intellij.ide.M.c.M.f>) item -> {
                try {
                    long innerKey = 52891143852051L;
                    long panelKey = innerKey ^ 0x3c1fa536b314L;
                    int panelHigh = (int) (panelKey >>> 48);
                    int panelMid = (int) (panelKey << 16 >>> 32);
                    int panelLow = (int) (panelKey << 48 >>> 48);
                    long bannerKey = innerKey ^ 0x57a4de290822L;
                    int bannerHigh = (int) (bannerKey >>> 48);
                    int bannerMid = (int) (bannerKey << 16 >>> 32);
                    int bannerLow = (int) (bannerKey << 48 >>> 48);
                    int[] guard = r.n();
                    ((JComponent) vp.c(6060036534941539602L, innerKey).get(this)).removeAll();
                    int[] guardCopy = guard;
                    GroupLayout contentParent = new GroupLayout((JComponent) vp.c(6060036534941539602L, innerKey).get(this));
                    ((JComponent) vp.c(6060036534941539602L, innerKey).get(this)).setLayout(contentParent);
                    GroupLayout.SequentialGroup horizontalGroup = contentParent.createSequentialGroup();
                    GroupLayout.SequentialGroup verticalGroup = contentParent.createSequentialGroup();
                    refresh: {
                        try {
                            contentParent.setHorizontalGroup(horizontalGroup);
                            contentParent.setVerticalGroup(verticalGroup);
                            if (guardCopy == null) {
                                return;
                            }
                            if (item == null) {
                                break refresh;
                            }
                        } catch (IllegalArgumentException caught) {
                            throw a(caught);
                        }
                        Object[] panelArgs = vp.a((short) panelHigh, item, vp.c(6059771298786582489L, innerKey).get(this),
                                vp.c(6059715981963736016L, innerKey).get(this), panelMid, (short) panelLow);
                        Method createPanel = vp.d(6002938924795990520L, innerKey);
                        r innerPanel;
                        try {
                            innerPanel = (r) createPanel.invoke(null, panelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        addVertical: {
                            addHorizontal: {
                                try {
                                    if (guardCopy == null) {
                                        break addVertical;
                                    }
                                    if (!(innerPanel instanceof W)) {
                                        break addHorizontal;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    throw a(caught);
                                }
                                W banner = (W) innerPanel;
                                Object[] bannerArgs = vp.a((short) bannerHigh, bannerMid, true, (short) bannerLow);
                                Method configureBanner = vp.d(6059825135598806112L, innerKey);
                                try {
                                    configureBanner.invoke(banner, bannerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            horizontalGroup.addComponent(innerPanel, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                        }
                        verticalGroup.addComponent(innerPanel, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                    }
                    ((JComponent) vp.c(6060036534941539602L, innerKey).get(this)).revalidate();
                    ((JComponent) vp.c(6060036534941539602L, innerKey).get(this)).repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, stateKey);
            Method subscribe = vp.d(6722008319167048605L, key);
            try {
                subscribe.invoke(model, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports a null value where a non-null argument (0, 1) or return value (2, 3) was expected.
    private static void C(int index) {
        long key = 66974997515905L;
        int[] guard = r.n();
        String format;
        pickFormat: {
            try {
                switch (index) {
                    case 2:
                    case 3:
                        break;
                    default:
                        format = c(722457840 + 17543, -722457840 - 21775, (int) key);
                        break pickFormat;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            format = c(722457840 + 17542, 722457840 + 24788, (int) key);
        }
        int argCount;
        pickCount: {
            IllegalArgumentException e;
            try {
                argCount = index;
                if (guard == null) {
                    break pickCount;
                }
                switch (argCount) {
                    case 2:
                    case 3:
                        argCount = 2;
                        break pickCount;
                    default:
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    e = rethrown;
                    throw a(e);
                }
            }
            try {
                argCount = 3;
                break pickCount;
            } catch (IllegalArgumentException caught) {
                e = caught;
            }
            throw a(e);
        }
        Object[] args;
        firstArg: {
            IllegalArgumentException e;
            firstArgReturn: {
                IllegalArgumentException failure;
                firstArgFailed: {
                    firstArgSecondParam: {
                        IllegalArgumentException error;
                        firstArgRethrow: {
                            try {
                                args = new Object[argCount];
                                if (guard == null) {
                                    break firstArg;
                                }
                                switch (index) {
                                    case 1:
                                        break firstArgSecondParam;
                                    case 2:
                                    case 3:
                                        break firstArgReturn;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    break firstArgRethrow;
                                }
                            }
                            try {
                                try {
                                    args[0] = c(722457840 + 17537, -722457840 - 23219, (int) key);
                                    if (guard == null) {
                                        break firstArgSecondParam;
                                    }
                                    break firstArg;
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                                break firstArgFailed;
                            }
                        }
                        try {
                            throw a(error);
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            break firstArgFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = c(722457840 + 17536, -722457840 - 31215, (int) key);
                            if (guard == null) {
                                break firstArgReturn;
                            }
                            break firstArg;
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        e = caught;
                        throw a(e);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalArgumentException caught) {
                    e = caught;
                    throw a(e);
                }
            }
            try {
                args[0] = c(722457840 + 17539, 722457840 + 26454, (int) key);
                break firstArg;
            } catch (IllegalArgumentException caught) {
                e = caught;
            }
            throw a(e);
        }
        secondArg: {
            IllegalArgumentException e;
            secondArgAlt: {
                IllegalArgumentException failure;
                secondArgFailed: {
                    try {
                        switch (index) {
                            case 2:
                                break;
                            case 3:
                                break secondArgAlt;
                            default:
                                args[1] = c(722457840 + 17538, 722457840 + 15783, (int) key);
                                if (guard == null) {
                                    break;
                                }
                                break secondArg;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            break secondArgFailed;
                        }
                    }
                    try {
                        try {
                            args[1] = c(722457840 + 17549, 722457840 + 22733, (int) key);
                            if (guard == null) {
                                break secondArgAlt;
                            }
                            break secondArg;
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        e = caught;
                        throw a(e);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalArgumentException caught) {
                    e = caught;
                    throw a(e);
                }
            }
            try {
                args[1] = c(722457840 + 17548, -722457840 - 14788, (int) key);
                break secondArg;
            } catch (IllegalArgumentException caught) {
                e = caught;
            }
            throw a(e);
        }
        try {
            switch (index) {
                case 2:
                case 3:
                    break;
                default:
                    args[2] = c(722457840 + 17551, 722457840 + (char) -24627, (int) key);
                    break;
            }
        } catch (IllegalArgumentException e) {
            try {
                throw a(e);
            } catch (IllegalArgumentException rethrown) {
                throw a(rethrown);
            }
        }
        RuntimeException exception;
        pickException: {
            String message;
            try {
                message = String.format(format, args);
                switch (index) {
                    case 2:
                    case 3:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break pickException;
                }
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    // Returns the exception unchanged.
    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String c(int hash, int index, int length) {
        int index1 = (hash ^ length ^ 0xffff97f4) & 0xffff;
        if (h[index1] == null) {
            char[] chars = d[index1].toCharArray();
            int value;
            switch (chars[0] & 0xff) {
                case 0:
                    value = 217;
                    break;
                case 1:
                    value = 29;
                    break;
                case 2:
                    value = 147;
                    break;
                case 3:
                    value = 19;
                    break;
                case 4:
                    value = 215;
                    break;
                case 5:
                    value = 39;
                    break;
                case 6:
                    value = 193;
                    break;
                case 7:
                    value = 38;
                    break;
                case 8:
                    value = 227;
                    break;
                case 9:
                    value = 71;
                    break;
                case 10:
                    value = 184;
                    break;
                case 11:
                    value = 164;
                    break;
                case 12:
                    value = 70;
                    break;
                case 13:
                    value = 225;
                    break;
                case 14:
                    value = 25;
                    break;
                case 15:
                    value = 228;
                    break;
                case 16:
                    value = 7;
                    break;
                case 17:
                    value = 235;
                    break;
                case 18:
                    value = 44;
                    break;
                case 19:
                    value = 185;
                    break;
                case 20:
                    value = 246;
                    break;
                case 21:
                    value = 0;
                    break;
                case 22:
                    value = 127;
                    break;
                case 23:
                    value = 211;
                    break;
                case 24:
                    value = 84;
                    break;
                case 25:
                    value = 192;
                    break;
                case 26:
                    value = 48;
                    break;
                case 27:
                    value = 132;
                    break;
                case 28:
                    value = 5;
                    break;
                case 29:
                    value = 82;
                    break;
                case 30:
                    value = 96;
                    break;
                case 31:
                    value = 24;
                    break;
                case 32:
                    value = 163;
                    break;
                case 33:
                    value = 51;
                    break;
                case 34:
                    value = 85;
                    break;
                case 35:
                    value = 111;
                    break;
                case 36:
                    value = 176;
                    break;
                case 37:
                    value = 213;
                    break;
                case 38:
                    value = 134;
                    break;
                case 39:
                    value = 250;
                    break;
                case 40:
                    value = 101;
                    break;
                case 41:
                    value = 93;
                    break;
                case 42:
                    value = 60;
                    break;
                case 43:
                    value = 69;
                    break;
                case 44:
                    value = 99;
                    break;
                case 45:
                    value = 165;
                    break;
                case 46:
                    value = 15;
                    break;
                case 47:
                    value = 62;
                    break;
                case 48:
                    value = 232;
                    break;
                case 49:
                    value = 80;
                    break;
                case 50:
                    value = 200;
                    break;
                case 51:
                    value = 245;
                    break;
                case 52:
                    value = 249;
                    break;
                case 53:
                    value = 14;
                    break;
                case 54:
                    value = 120;
                    break;
                case 55:
                    value = 107;
                    break;
                case 56:
                    value = 66;
                    break;
                case 57:
                    value = 171;
                    break;
                case 58:
                    value = 238;
                    break;
                case 59:
                    value = 3;
                    break;
                case 60:
                    value = 49;
                    break;
                case 61:
                    value = 112;
                    break;
                case 62:
                    value = 64;
                    break;
                case 63:
                    value = 74;
                    break;
                case 64:
                    value = 166;
                    break;
                case 65:
                    value = 13;
                    break;
                case 66:
                    value = 173;
                    break;
                case 67:
                    value = 26;
                    break;
                case 68:
                    value = 201;
                    break;
                case 69:
                    value = 11;
                    break;
                case 70:
                    value = 248;
                    break;
                case 71:
                    value = 128;
                    break;
                case 72:
                    value = 209;
                    break;
                case 73:
                    value = 243;
                    break;
                case 74:
                    value = 241;
                    break;
                case 75:
                    value = 255;
                    break;
                case 76:
                    value = 55;
                    break;
                case 77:
                    value = 104;
                    break;
                case 78:
                    value = 199;
                    break;
                case 79:
                    value = 161;
                    break;
                case 80:
                    value = 53;
                    break;
                case 81:
                    value = 226;
                    break;
                case 82:
                    value = 203;
                    break;
                case 83:
                    value = 204;
                    break;
                case 84:
                    value = 180;
                    break;
                case 85:
                    value = 118;
                    break;
                case 86:
                    value = 21;
                    break;
                case 87:
                    value = 252;
                    break;
                case 88:
                    value = 177;
                    break;
                case 89:
                    value = 156;
                    break;
                case 90:
                    value = 223;
                    break;
                case 91:
                    value = 219;
                    break;
                case 92:
                    value = 142;
                    break;
                case 93:
                    value = 202;
                    break;
                case 94:
                    value = 59;
                    break;
                case 95:
                    value = 73;
                    break;
                case 96:
                    value = 145;
                    break;
                case 97:
                    value = 63;
                    break;
                case 98:
                    value = 210;
                    break;
                case 99:
                    value = 123;
                    break;
                case 100:
                    value = 56;
                    break;
                case 101:
                    value = 178;
                    break;
                case 102:
                    value = 141;
                    break;
                case 103:
                    value = 214;
                    break;
                case 104:
                    value = 206;
                    break;
                case 105:
                    value = 205;
                    break;
                case 106:
                    value = 233;
                    break;
                case 107:
                    value = 68;
                    break;
                case 108:
                    value = 133;
                    break;
                case 109:
                    value = 91;
                    break;
                case 110:
                    value = 254;
                    break;
                case 111:
                    value = 86;
                    break;
                case 112:
                    value = 77;
                    break;
                case 113:
                    value = 89;
                    break;
                case 114:
                    value = 174;
                    break;
                case 115:
                    value = 251;
                    break;
                case 116:
                    value = 23;
                    break;
                case 117:
                    value = 189;
                    break;
                case 118:
                    value = 162;
                    break;
                case 119:
                    value = 175;
                    break;
                case 120:
                    value = 34;
                    break;
                case 121:
                    value = 37;
                    break;
                case 122:
                    value = 152;
                    break;
                case 123:
                    value = 22;
                    break;
                case 124:
                    value = 172;
                    break;
                case 125:
                    value = 90;
                    break;
                case 126:
                    value = 115;
                    break;
                case 127:
                    value = 212;
                    break;
                case 128:
                    value = 47;
                    break;
                case 129:
                    value = 129;
                    break;
                case 130:
                    value = 88;
                    break;
                case 131:
                    value = 42;
                    break;
                case 132:
                    value = 240;
                    break;
                case 133:
                    value = 148;
                    break;
                case 134:
                    value = 149;
                    break;
                case 135:
                    value = 139;
                    break;
                case 136:
                    value = 1;
                    break;
                case 137:
                    value = 103;
                    break;
                case 138:
                    value = 181;
                    break;
                case 139:
                    value = 224;
                    break;
                case 140:
                    value = 45;
                    break;
                case 141:
                    value = 170;
                    break;
                case 142:
                    value = 9;
                    break;
                case 143:
                    value = 108;
                    break;
                case 144:
                    value = 151;
                    break;
                case 145:
                    value = 114;
                    break;
                case 146:
                    value = 154;
                    break;
                case 147:
                    value = 52;
                    break;
                case 148:
                    value = 83;
                    break;
                case 149:
                    value = 76;
                    break;
                case 150:
                    value = 8;
                    break;
                case 151:
                    value = 36;
                    break;
                case 152:
                    value = 50;
                    break;
                case 153:
                    value = 110;
                    break;
                case 154:
                    value = 242;
                    break;
                case 155:
                    value = 18;
                    break;
                case 156:
                    value = 27;
                    break;
                case 157:
                    value = 81;
                    break;
                case 158:
                    value = 67;
                    break;
                case 159:
                    value = 136;
                    break;
                case 160:
                    value = 58;
                    break;
                case 161:
                    value = 137;
                    break;
                case 162:
                    value = 109;
                    break;
                case 163:
                    value = 41;
                    break;
                case 164:
                    value = 119;
                    break;
                case 165:
                    value = 216;
                    break;
                case 166:
                    value = 153;
                    break;
                case 167:
                    value = 12;
                    break;
                case 168:
                    value = 221;
                    break;
                case 169:
                    value = 17;
                    break;
                case 170:
                    value = 190;
                    break;
                case 171:
                    value = 144;
                    break;
                case 172:
                    value = 131;
                    break;
                case 173:
                    value = 126;
                    break;
                case 174:
                    value = 244;
                    break;
                case 175:
                    value = 2;
                    break;
                case 176:
                    value = 40;
                    break;
                case 177:
                    value = 10;
                    break;
                case 178:
                    value = 117;
                    break;
                case 179:
                    value = 253;
                    break;
                case 180:
                    value = 195;
                    break;
                case 181:
                    value = 106;
                    break;
                case 182:
                    value = 198;
                    break;
                case 183:
                    value = 130;
                    break;
                case 184:
                    value = 236;
                    break;
                case 185:
                    value = 220;
                    break;
                case 186:
                    value = 78;
                    break;
                case 187:
                    value = 222;
                    break;
                case 188:
                    value = 207;
                    break;
                case 189:
                    value = 94;
                    break;
                case 190:
                    value = 186;
                    break;
                case 191:
                    value = 146;
                    break;
                case 192:
                    value = 182;
                    break;
                case 193:
                    value = 218;
                    break;
                case 194:
                    value = 54;
                    break;
                case 195:
                    value = 197;
                    break;
                case 196:
                    value = 102;
                    break;
                case 197:
                    value = 188;
                    break;
                case 198:
                    value = 160;
                    break;
                case 199:
                    value = 72;
                    break;
                case 200:
                    value = 35;
                    break;
                case 201:
                    value = 168;
                    break;
                case 202:
                    value = 167;
                    break;
                case 203:
                    value = 98;
                    break;
                case 204:
                    value = 92;
                    break;
                case 205:
                    value = 143;
                    break;
                case 206:
                    value = 57;
                    break;
                case 207:
                    value = 116;
                    break;
                case 208:
                    value = 105;
                    break;
                case 209:
                    value = 124;
                    break;
                case 210:
                    value = 239;
                    break;
                case 211:
                    value = 157;
                    break;
                case 212:
                    value = 140;
                    break;
                case 213:
                    value = 155;
                    break;
                case 214:
                    value = 20;
                    break;
                case 215:
                    value = 135;
                    break;
                case 216:
                    value = 28;
                    break;
                case 217:
                    value = 100;
                    break;
                case 218:
                    value = 169;
                    break;
                case 219:
                    value = 125;
                    break;
                case 220:
                    value = 97;
                    break;
                case 221:
                    value = 194;
                    break;
                case 222:
                    value = 87;
                    break;
                case 223:
                    value = 230;
                    break;
                case 224:
                    value = 33;
                    break;
                case 225:
                    value = 95;
                    break;
                case 226:
                    value = 113;
                    break;
                case 227:
                    value = 79;
                    break;
                case 228:
                    value = 196;
                    break;
                case 229:
                    value = 191;
                    break;
                case 230:
                    value = 229;
                    break;
                case 231:
                    value = 65;
                    break;
                case 232:
                    value = 30;
                    break;
                case 233:
                    value = 61;
                    break;
                case 234:
                    value = 183;
                    break;
                case 235:
                    value = 234;
                    break;
                case 236:
                    value = 6;
                    break;
                case 237:
                    value = 43;
                    break;
                case 238:
                    value = 150;
                    break;
                case 239:
                    value = 158;
                    break;
                case 240:
                    value = 4;
                    break;
                case 241:
                    value = 159;
                    break;
                case 242:
                    value = 31;
                    break;
                case 243:
                    value = 208;
                    break;
                case 244:
                    value = 179;
                    break;
                case 245:
                    value = 187;
                    break;
                case 246:
                    value = 121;
                    break;
                case 247:
                    value = 16;
                    break;
                case 248:
                    value = 138;
                    break;
                case 249:
                    value = 75;
                    break;
                case 250:
                    value = 247;
                    break;
                case 251:
                    value = 231;
                    break;
                case 252:
                    value = 46;
                    break;
                case 253:
                    value = 32;
                    break;
                case 254:
                    value = 237;
                    break;
                default:
                    value = 122;
                    break;
            }
            int key = value;
            int mixed;
            int keyL = ((mixed = index ^ length) & 0xff) - key;
            if (keyL < 0) {
                keyL += 256;
            }
            int keyH = ((mixed & 0xffff) >>> 8) - key;
            if (keyH < 0) {
                keyH += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int pos = i;
                char ch = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (ch ^ keyL);
                    keyL = ((keyL >>> 3 | keyL << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ keyH);
                    keyH = ((keyH >>> 3 | keyH << 5) ^ chars[i]) & 0xff;
                }
            }
            h[index1] = new String(chars).intern();
        }
        return h[index1];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
