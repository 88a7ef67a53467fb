package com.intellij.ide.dialogs;

import com.intellij.ide.internal.common.Selection;
import com.intellij.ide.internal.dialogs.components.OptionsPanel;
import com.intellij.ide.ai.license.Context;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfirmDialog extends DialogWrapper {
    private final Context owner;
    private final AppSettings state;
    private final CheckHelper helper;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table; each part is prefixed by its length.
    static {
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '!';
        int position = -1;
        int seed = 107;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0010';
            position = -1;
            seed = 124;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
    }

    ConfirmDialog(long j, Context context, AppSettings state) {
        this(j ^ 0x7f4ba10c96c9L, context, state, new ReflectionBridge(j ^ 0x3f5e84c481a8L, state));
    }

    ConfirmDialog(long j, Context context, AppSettings state, CheckHelper helper) {
        super(true);
        try {
            long lookupKey = j ^ 0x4a31f07d734cL;
            long messageKey = j ^ 0x734a2fec4996L;
            Object[] lookupArgs = ReflectionHelper.args(lookupKey);
            Method method = ReflectionHelper.method(7099869164186825034L, j);
            Object target;
            try {
                target = method.invoke(null, lookupArgs);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method method2 = ReflectionHelper.method(7051395408444456300L, j);
            boolean superFree;
            try {
                superFree = (Boolean) method2.invoke(target, emptyArgs);
            } catch (InvocationTargetException e3) {
                throw e3.getTargetException();
            }
            String title;
            if (superFree) {
                Object[] titleArgs = ReflectionHelper.args(decodeString(-1332981900 - -31277, -1332981900 - -23134, (int) j), messageKey, new Object[0]);
                Method method3 = ReflectionHelper.method(7131518396444075166L, j);
                try {
                    title = (String) method3.invoke(null, titleArgs);
                } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                }
            } else {
                Object[] titleArgs = ReflectionHelper.args(decodeString(-1332981900 - -31276, -1332981900 - -(char) -31306, (int) j), messageKey, new Object[0]);
                Method method4 = ReflectionHelper.method(7131518396444075166L, j);
                try {
                    title = (String) method4.invoke(null, titleArgs);
                } catch (InvocationTargetException e5) {
                    throw e5.getTargetException();
                }
            }
            setTitle(title);
            this.owner = context;
            this.state = state;
            this.helper = helper;
            getCancelAction().setEnabled(false);

            Object[] initArgs = ReflectionHelper.noArgs();
            Method method5 = ReflectionHelper.method(7051025033639443329L, j);
            try {
                method5.invoke(this, initArgs);
            } catch (InvocationTargetException e6) {
                throw e6.getTargetException();
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void init() {
        try {
            long j = 70598998949383L;
            long listenerKey = j ^ 0x2d15b7c98928L;
            super.init();
            Object target = ReflectionHelper.field(-242816168458982217L, j).get(this);
            Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-239090978069023549L, j).get(null), (Consumer<Boolean>) this::updateOkText);
            Method method = ReflectionHelper.method(-239611976392425461L, j);
            try {
                method.invoke(target, listenerArgs);
            } catch (InvocationTargetException e6) {
                throw e6.getTargetException();
            }
            getButton(getCancelAction()).setVisible(false);
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void show() {
        try {
            long j = 121094763083080L;
            Object value = ReflectionHelper.field(8642314163103322621L, j).get(this);
            Object[] showArgs = ReflectionHelper.args(value, j ^ 0x6a68420e502cL);
            Method method = ReflectionHelper.method(8638467292691785585L, j);
            try {
                method.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.show();
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean isEnabled(long j) {
        try {
            long checkKey = j ^ 0x13c044a10575L;
            Object source = ReflectionHelper.field(3306026728124726775L, j).get(this);
            Object option = ReflectionHelper.field(3309756729077802371L, j).get(null);
            Object[] checkArgs = ReflectionHelper.args(option, checkKey);
            Method method = ReflectionHelper.method(3309586340624397536L, j);
            Object result;
            try {
                result = method.invoke(source, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) result;
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        return null;
    }

    @Override
    public void doCancelAction() {
        try {
            long j = 20999481403039L;
            Object[] closeArgs = ReflectionHelper.args(j ^ 0x4ec8e7ed7c6bL, 1);
            Method method = ReflectionHelper.method(2608599115278667310L, j);
            try {
                method.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void doOKAction() {
        try {
            long j = 95319506308962L;
            Object[] closeArgs = ReflectionHelper.args(j ^ 0xb60f81c1596L, 0);
            Method method = ReflectionHelper.method(5606663481205204947L, j);
            try {
                method.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> buttons, @NotNull List<? extends JButton> extraButtons, boolean isRowButtons) {
        try {
            long j = 86036809528996L;
            long componentKey = j ^ 0x79afee84bc6dL;
            long rowKey = j ^ 0xf4074d9e2cfL;
            String key = InProductNotifier.getKey();
            List<? extends JButton> checked = buttons;
            try {
                if (key != null) {
                    if (checked == null) {
                        Object[] errorArgs = ReflectionHelper.args(0);
                        Method errorMethod = ReflectionHelper.method(3747560282132478578L, j);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    checked = extraButtons;
                }
                if (checked == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    Method errorMethod = ReflectionHelper.method(3747560282132478578L, j);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            JPanel panel = super.createSouthPanel(buttons, extraButtons, isRowButtons);
            JBBox box = JBBox.createHorizontalBox();

            Object[] componentArgs = ReflectionHelper.args(componentKey);
            Method componentMethod = ReflectionHelper.method(3747780500223535961L, j);

            JComponent component;
            try {
                component = (JComponent) componentMethod.invoke(this, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            box.add(component);

            box.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(4022830563668708470L, j);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(extraButtons, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(4021504905901840360L, j);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    panel.removeAll();
                    panel.add(new ButtonRow(rowKey, (Context) ReflectionHelper.field(3747656309172806676L, j).get(this)), decodeString(-24641160 - 25854, 24641160 + 9070, (int) j));
                    panel.add(box, decodeString(-24641160 - 25853, -24641160 - 10491, (int) j));
                    panel.setBorder(createDefaultBorder());
                    break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(4021443237159809764L, j);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton jButton = (JButton) next;
                try {
                    box.add(jButton);
                    if (key == null) {
                        break;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            try {
                if (panel == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    Method errorMethod = ReflectionHelper.method(3747560282132478578L, j);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long j = 18239336997177L;
            Object first = ReflectionHelper.field(-2044907631193820279L, j).get(this);
            Object second = ReflectionHelper.field(-2044963785839721076L, j).get(this);
            Object[] panelArgs = ReflectionHelper.args(first, second, j ^ 0x4012bd828089L, ReflectionHelper.field(-2047683187478687766L, j).get(this));
            Method method = ReflectionHelper.method(-2047610337017815466L, j);
            try {
                return (JPanel) method.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent createOptionComponent(long j) {
        try {
            long itemKey = j ^ 0x6e2a0988a0fbL;
            // Keys passed on as an int, a short and an int.
            long actionKey = j ^ 0x16f61cb88c81L;
            int actionHigh = (int) (actionKey >>> 32);
            int actionMiddle = (int) (actionKey << 32 >>> 48);
            int actionLow = (int) (actionKey << 48 >>> 48);
            long panelKey = j ^ 0x341f51f72fcaL;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMiddle = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            long listenerKey = j ^ 0x7e8d463ca0a4L;
            Object source = ReflectionHelper.field(-8615632234839566215L, j).get(this);
            Object[] itemArgs = ReflectionHelper.args(ReflectionHelper.field(-8618844875356727355L, j).get(null), itemKey);
            Method itemMethod = ReflectionHelper.method(-8619750222097067666L, j);
            Object result;
            try {
                result = itemMethod.invoke(source, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionItem item = (ActionItem) result;
            Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.field(-8618790106191798803L, j).get(null), (Supplier<Runnable>) this::createRunnable, actionHigh, (short) actionMiddle, actionLow);
            Method actionMethod = ReflectionHelper.method(-8619288329411511816L, j);
            try {
                actionMethod.invoke(item, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionHelper.args(item, panelHigh, (short) panelMiddle, panelLow);
            Method panelMethod = ReflectionHelper.method(-8619241606276386796L, j);
            OptionsPanel panel;
            try {
                panel = (OptionsPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionHelper.args((Runnable) this::applySettings, listenerKey);
            Method listenerMethod = ReflectionHelper.method(-8619179505557871030L, j);
            try {
                listenerMethod.invoke(panel, listenerArgs);
                return panel;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void saveAndClose(long j, int k) {
        try {
            long selectionKey = j ^ 0x414533870c6L;
            long confirmKey = j ^ 0x26e6dc0055e1L;
            long checkKey = j ^ 0x5081268db903L;
            long storeKey = j ^ 0x726aaabee365L;
            long resetKey = j ^ 0x50a86ec3022eL;
            long finishKey = j ^ 0x5d2224620471L;
            int finishHigh = (int) (finishKey >>> 32);
            int finishMiddle = (int) (finishKey << 32 >>> 48);
            int finishLow = (int) (finishKey << 48 >>> 48);
            String key = InProductNotifier.getKey();
            boolean storeSelection = true;
            try {
                if (key != null) {
                    Object source = ReflectionHelper.field(6364230720907069508L, j).get(this);
                    Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(6367397049884561456L, j).get(null), selectionKey);
                    Method selectedMethod = ReflectionHelper.method(6367268443393065299L, j);
                    Object selected;
                    try {
                        selected = selectedMethod.invoke(source, selectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    storeSelection = (Boolean) selected;
                }
                if (!storeSelection) {
                    Object[] confirmArgs = ReflectionHelper.args(ReflectionHelper.field(6364598933985164865L, j).get(this), getRootPane(), confirmKey);
                    Method confirmMethod = ReflectionHelper.method(6367473992747999111L, j);
                    boolean confirmed;
                    try {
                        confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!confirmed) {
                        return;
                    }
                    AppSettings settings = (AppSettings) ReflectionHelper.field(6364598933985164865L, j).get(this);
                    if (j <= 0L) {
                        close(k);
                        return;
                    }
                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                    Method checkMethod = ReflectionHelper.method(6364675629413983034L, j);
                    try {
                        storeSelection = (Boolean) checkMethod.invoke(settings, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!storeSelection) {
                        settings = (AppSettings) ReflectionHelper.field(6364598933985164865L, j).get(this);
                        Object[] resetArgs = ReflectionHelper.args(settings, resetKey, ReflectionHelper.field(6368757250626725504L, j).get(null));
                        Method resetMethod = ReflectionHelper.method(6367340284100028765L, j);
                        try {
                            resetMethod.invoke(null, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            if (storeSelection) {
                Object settings = ReflectionHelper.field(6364598933985164865L, j).get(this);
                Object defaults = ReflectionHelper.field(6368757250626725504L, j).get(null);
                Object source = ReflectionHelper.field(6364230720907069508L, j).get(this);
                Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(6367611979089553332L, j).get(null), selectionKey);
                Method selectionMethod = ReflectionHelper.method(6367268443393065299L, j);
                Object selection;
                try {
                    selection = selectionMethod.invoke(source, selectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] storeArgs = ReflectionHelper.args(storeKey, settings, defaults, (Selection) selection);
                Method storeMethod = ReflectionHelper.method(6367139877703661758L, j);
                try {
                    storeMethod.invoke(null, storeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] finishArgs = ReflectionHelper.args(finishHigh, (short) finishMiddle, ReflectionHelper.field(6364598933985164865L, j).get(this), finishLow);
            Method finishMethod = ReflectionHelper.method(6367224726837985719L, j);
            try {
                finishMethod.invoke(null, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            close(k);
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void applySettings() {
        try {
            long j = 36505740985493L;
            long targetKey = j ^ 0x6da69da45a2cL;
            int targetHigh = (int) (targetKey >>> 32);
            int targetMiddle = (int) (targetKey << 32 >>> 48);
            int targetLow = (int) (targetKey << 48 >>> 48);
            long valueKey = j ^ 0x57461b54d165L;
            long applyKey = j ^ 0x4c263f235215L;
            Object[] targetArgs = ReflectionHelper.args(targetHigh, (short) targetMiddle, targetLow);
            Method targetMethod = ReflectionHelper.method(4988866562313910747L, j);
            Object target;
            try {
                target = targetMethod.invoke(null, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object option = ReflectionHelper.field(5044913510748371169L, j).get(null);
            Object[] valueArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(5058447266969179685L, j).get(this));
            Method valueMethod = ReflectionHelper.method(5061224444228372030L, j);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionHelper.args(option, applyKey, value);
            Method applyMethod = ReflectionHelper.method(5061333161340195817L, j);
            try {
                applyMethod.invoke(target, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private Runnable createRunnable() {
        return this::handleAction;
    }

    private void handleAction() {
        try {
            long j = 61491982362757L;
            Object[] closeArgs = ReflectionHelper.args(j ^ 0x6a3c828fb271L, 0);
            Method method = ReflectionHelper.method(-1573515594069213132L, j);
            try {
                method.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void updateOkText(Boolean newState) {
        try {
            long j = 118584892476378L;
            long checkKey = j ^ 0x668aa1a5a82dL;
            long messageKey = j ^ 0x5d9d52fb6131L;
            long textKey = j ^ 0x2e321070c298L;
            String key = InProductNotifier.getKey();
            String str;
            try {
                boolean useMessage = newState;
                if (key != null && !useMessage) {
                    AppSettings settings = (AppSettings) ReflectionHelper.field(5295581193824890735L, j).get(this);
                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                    Method checkMethod = ReflectionHelper.method(5295644686690972180L, j);
                    try {
                        useMessage = (Boolean) checkMethod.invoke(settings, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (useMessage) {
                    Object[] messageArgs = ReflectionHelper.args(decodeString(-845401500 - 20834, 845401500 + 21461, (int) j), messageKey, new Object[0]);
                    Method messageMethod = ReflectionHelper.method(5359020657397025849L, j);
                    try {
                        str = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    AppSettings settings = (AppSettings) ReflectionHelper.field(5295581193824890735L, j).get(this);
                    Object[] textArgs = ReflectionHelper.args(settings, textKey);
                    Method textMethod = ReflectionHelper.method(5295413903015843262L, j);
                    try {
                        str = (String) textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException iae) {
                throw unwrap(iae);
            }
            setOKButtonText(str);
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the message for the given case and throws it; case 2 is a state error, the rest are argument errors.
    private static void throwError(int arg) {
        long jKey = 82431678988465L;
        String key = InProductNotifier.getKey();
        RuntimeException error;
        try {
            String format;
            if (arg == 2) {
                format = decodeString(1628282610 + (char) -13447, -1628282610 + -(char) -13415, (int) jKey);
            } else {
                format = decodeString(1628282610 + (char) -13450, 1628282610 + (char) -11917, (int) jKey);
            }
            int size;
            if (key == null) {
                size = arg;
            } else if (arg == 2) {
                size = 2;
            } else {
                size = 3;
            }
            Object[] formatArgs = new Object[size];
            if (key != null) {
                switch (arg) {
                    case 1:
                        formatArgs[0] = decodeString(1628282610 + (char) -13453, 1628282610 + (char) -29796, (int) jKey);
                        break;
                    case 2:
                        formatArgs[0] = decodeString(1628282610 + (char) -13454, 1628282610 + (char) -14142, (int) jKey);
                        break;
                    default:
                        formatArgs[0] = decodeString(1628282610 + (char) -13448, 1628282610 + 26974, (int) jKey);
                        break;
                }
            }
            if (arg == 2) {
                formatArgs[1] = decodeString(1628282610 + (char) -13452, -1628282610 + -(char) -18183, (int) jKey);
            } else {
                formatArgs[1] = decodeString(1628282610 + (char) -13451, -1628282610 + -(char) -15221, (int) jKey);
                if (key == null) {
                    formatArgs[1] = decodeString(1628282610 + (char) -13452, -1628282610 + -(char) -18183, (int) jKey);
                }
            }
            if (arg != 2) {
                formatArgs[2] = decodeString(1628282610 + (char) -13457, 1628282610 + (char) -13926, (int) jKey);
            }
            String message = String.format(format, formatArgs);
            if (arg == 2) {
                error = new IllegalStateException(message);
            } else {
                error = new IllegalArgumentException(message);
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        throw error;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException ae) {
        return ae;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int indexCode, int seedCode, int mask) {
        int index = (indexCode ^ mask ^ -21796) & 65535;
        if (decodedStrings[index] != null) {
            return decodedStrings[index];
        }
        char[] charArray = encodedStrings[index].toCharArray();
        int seed = switch (charArray[0] & 255) {
            case 0 -> 103;
            case 1 -> 213;
            case 2 -> 101;
            case 3 -> 130;
            case 4 -> 255;
            case 5 -> 217;
            case 6 -> 63;
            case 7 -> 94;
            case 8 -> 229;
            case 9 -> 81;
            case 10 -> 220;
            case 11 -> 224;
            case 12 -> 182;
            case 13 -> 233;
            case 14 -> 9;
            case 15 -> 6;
            case 16 -> 230;
            case 17 -> 50;
            case 18 -> 221;
            case 19 -> 236;
            case 20 -> 149;
            case 21 -> 72;
            case 22 -> 174;
            case 23 -> 123;
            case 24 -> 143;
            case 25 -> 17;
            case 26 -> 32;
            case 27 -> 86;
            case 28 -> 145;
            case 29 -> 222;
            case 30 -> 226;
            case 31 -> 127;
            case 32 -> 31;
            case 33 -> 93;
            case 34 -> 88;
            case 35 -> 70;
            case 36 -> 187;
            case 37 -> 193;
            case 38 -> 77;
            case 39 -> 242;
            case 40 -> 194;
            case 41 -> 3;
            case 42 -> 132;
            case 43 -> 186;
            case 44 -> 45;
            case 45 -> 118;
            case 46 -> 214;
            case 47 -> 241;
            case 48 -> 147;
            case 49 -> 14;
            case 50 -> 159;
            case 51 -> 53;
            case 52 -> 249;
            case 53 -> 65;
            case 54 -> 138;
            case 55 -> 202;
            case 56 -> 168;
            case 57 -> 167;
            case 58 -> 99;
            case 59 -> 237;
            case 60 -> 33;
            case 61 -> 69;
            case 62 -> 74;
            case 63 -> 23;
            case 64 -> 204;
            case 65 -> 235;
            case 66 -> 121;
            case 67 -> 102;
            case 68 -> 166;
            case 69 -> 184;
            case 70 -> 156;
            case 71 -> 5;
            case 72 -> 71;
            case 73 -> 211;
            case 74 -> 139;
            case 75 -> 10;
            case 76 -> 148;
            case 77 -> 111;
            case 78 -> 116;
            case 79 -> 144;
            case 80 -> 27;
            case 81 -> 2;
            case 82 -> 75;
            case 83 -> 42;
            case 84 -> 117;
            case 85 -> 135;
            case 86 -> 61;
            case 87 -> 112;
            case 88 -> 15;
            case 89 -> 92;
            case 90 -> 4;
            case 91 -> 227;
            case 92 -> 13;
            case 93 -> 137;
            case 94 -> 180;
            case 95 -> 185;
            case 96 -> 171;
            case 97 -> 218;
            case 98 -> 51;
            case 99 -> 210;
            case 100 -> 216;
            case 101 -> 188;
            case 102 -> 122;
            case 103 -> 195;
            case 104 -> 87;
            case 105 -> 243;
            case 106 -> 169;
            case 107 -> 228;
            case 108 -> 164;
            case 109 -> 225;
            case 110 -> 105;
            case 111 -> 79;
            case 112 -> 108;
            case 113 -> 91;
            case 114 -> 48;
            case 115 -> 190;
            case 116 -> 83;
            case 117 -> 16;
            case 118 -> 142;
            case 119 -> 209;
            case 120 -> 223;
            case 121 -> 115;
            case 122 -> 128;
            case 123 -> 245;
            case 124 -> 134;
            case 125 -> 173;
            case 126 -> 107;
            case 127 -> 126;
            case 128 -> 200;
            case 129 -> 197;
            case 130 -> 90;
            case 131 -> 208;
            case 132 -> 73;
            case 133 -> 248;
            case 134 -> 47;
            case 135 -> 196;
            case 136 -> 246;
            case 137 -> 192;
            case 138 -> 162;
            case 139 -> 100;
            case 140 -> 181;
            case 141 -> 151;
            case 142 -> 84;
            case 143 -> 41;
            case 144 -> 38;
            case 145 -> 0;
            case 146 -> 176;
            case 147 -> 165;
            case 148 -> 114;
            case 149 -> 205;
            case 150 -> 95;
            case 151 -> 106;
            case 152 -> 19;
            case 153 -> 253;
            case 154 -> 78;
            case 155 -> 46;
            case 156 -> 155;
            case 157 -> 206;
            case 158 -> 219;
            case 159 -> 18;
            case 160 -> 43;
            case 161 -> 40;
            case 162 -> 198;
            case 163 -> 244;
            case 164 -> 20;
            case 165 -> 152;
            case 166 -> 55;
            case 167 -> 131;
            case 168 -> 250;
            case 169 -> 52;
            case 170 -> 8;
            case 171 -> 150;
            case 172 -> 76;
            case 173 -> 189;
            case 174 -> 239;
            case 175 -> 1;
            case 176 -> 160;
            case 177 -> 35;
            case 178 -> 109;
            case 179 -> 7;
            case 180 -> 89;
            case 181 -> 129;
            case 182 -> 161;
            case 183 -> 113;
            case 184 -> 141;
            case 185 -> 22;
            case 186 -> 136;
            case 187 -> 37;
            case 188 -> 215;
            case 189 -> 232;
            case 190 -> 212;
            case 191 -> 59;
            case 192 -> 98;
            case 193 -> 64;
            case 194 -> 97;
            case 195 -> 62;
            case 196 -> 175;
            case 197 -> 96;
            case 198 -> 56;
            case 199 -> 24;
            case 200 -> 201;
            case 201 -> 179;
            case 202 -> 191;
            case 203 -> 110;
            case 204 -> 12;
            case 205 -> 60;
            case 206 -> 157;
            case 207 -> 67;
            case 208 -> 34;
            case 209 -> 119;
            case 210 -> 207;
            case 211 -> 80;
            case 212 -> 172;
            case 213 -> 68;
            case 214 -> 247;
            case 215 -> 66;
            case 216 -> 120;
            case 217 -> 238;
            case 218 -> 125;
            case 219 -> 21;
            case 220 -> 146;
            case 221 -> 251;
            case 222 -> 44;
            case 223 -> 28;
            case 224 -> 11;
            case 225 -> 178;
            case 226 -> 199;
            case 227 -> 26;
            case 228 -> 170;
            case 229 -> 25;
            case 230 -> 58;
            case 231 -> 163;
            case 232 -> 252;
            case 233 -> 39;
            case 234 -> 124;
            case 235 -> 85;
            case 236 -> 104;
            case 237 -> 140;
            case 238 -> 30;
            case 239 -> 154;
            case 240 -> 49;
            case 241 -> 177;
            case 242 -> 234;
            case 243 -> 82;
            case 244 -> 133;
            case 245 -> 54;
            case 246 -> 29;
            case 247 -> 231;
            case 248 -> 203;
            case 249 -> 57;
            case 250 -> 183;
            case 251 -> 153;
            case 252 -> 240;
            case 253 -> 158;
            case 254 -> 254;
            default -> 36;
        };
        int keyBits = seedCode ^ mask;
        int evenKey = (keyBits & 255) - seed;
        if (evenKey < 0) {
            evenKey += 256;
        }
        int oddKey = ((keyBits & 65535) >>> 8) - seed;
        if (oddKey < 0) {
            oddKey += 256;
        }
        for (int position = 0; position < charArray.length; position++) {
            if (position % 2 == 0) {
                charArray[position] = (char) (charArray[position] ^ evenKey);
                evenKey = ((evenKey >>> 3) | (evenKey << 5)) ^ charArray[position];
                evenKey &= 255;
            } else {
                charArray[position] = (char) (charArray[position] ^ oddKey);
                oddKey = ((oddKey >>> 3) | (oddKey << 5)) ^ charArray[position];
                oddKey &= 255;
            }
        }
        decodedStrings[index] = new String(charArray).intern();
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
