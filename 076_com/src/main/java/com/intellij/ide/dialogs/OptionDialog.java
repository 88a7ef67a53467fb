package com.intellij.ide.dialogs;

import com.intellij.ide.about.DialogOwner;
import com.intellij.ide.license.dialogs.components.ToolbarComponent;
import com.intellij.ide.eventlog.ActionInfo;
import com.intellij.ide.license.reflect.ReflectionHelper;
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

public class OptionDialog extends DialogWrapper {
    private final DialogOwner owner;
    private final ActivationHandler state;
    private final DialogPresenter presenter;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table; decoded entries are cached lazily.
    static {
        String[] strings = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '!';
        int pos = -1;
        decode: while (true) {
            int seed = 68;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int round = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedRound = round;
                        limit = savedLimit;
                        if (savedLimit <= index) {
                            String decoded = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[13];
                                    break decode;
                                default:
                                    strings[count++] = decoded;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    pos = -1;
                                    break;
                            }
                            seed = 31;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = round;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int maskValue = mask;
                        char current = target[at];
                        int step;
                        switch (index % 7) {
                            case 0:
                                step = 51;
                                break;
                            case 1:
                                step = 78;
                                break;
                            case 2:
                                step = 18;
                                break;
                            case 3:
                                step = 66;
                                break;
                            case 4:
                                step = 63;
                                break;
                            case 5:
                                step = 122;
                                break;
                            default:
                                step = 105;
                                break;
                        }
                        out[outIndex] = (char) (current ^ (maskValue ^ step));
                        index++;
                        if (round != 0) {
                            pending = 1;
                            break;
                        }
                        mask = round;
                        target = buffer;
                        at = round;
                    }
                }
            }
        }
    }

    OptionDialog(long key, DialogOwner owner, ActivationHandler state, byte salt) {
        this(owner, (key << 8 | (long) salt << 56 >>> 56) ^ 0x67b14fb3930fL, state,
                new MessageFormatter(state, (key << 8 | (long) salt << 56 >>> 56) ^ 0x7b3adf90a735L));
    }

    OptionDialog(DialogOwner owner, long key, ActivationHandler state, DialogPresenter presenter) {
        super(true);
        long sourceKey = key ^ 0x3b6977e803dbL;
        long messageKey = key ^ 0x2168867f60d3L;
        try {
            Object[] args = ReflectionHelper.args(sourceKey);
            Method method = ReflectionHelper.method(-8893652814854057443L, key);
            Object source;
            try {
                source = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionHelper.noArgs();
            Method checkMethod = ReflectionHelper.method(-8660502550947463843L, key);
            boolean booleanValue;
            try {
                booleanValue = (Boolean) checkMethod.invoke(source, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            if (booleanValue) {
                Object[] titleArgs = ReflectionHelper.args(messageKey,
                        decodeString(-427681410 - 21771, -427681410 - 10254, (int) key), new Object[0]);
                Method titleMethod = ReflectionHelper.method(-8868655615485090314L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] titleArgs = ReflectionHelper.args(messageKey,
                        decodeString(-427681410 - 21772, -427681410 - 14281, (int) key), new Object[0]);
                Method titleMethod = ReflectionHelper.method(-8868655615485090314L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            setTitle(title);
            this.owner = owner;
            this.state = state;
            this.presenter = presenter;
            getCancelAction().setEnabled(false);
            Object[] listenerArgs = ReflectionHelper.noArgs();
            Method listenerMethod = ReflectionHelper.method(-8660455750699872842L, key);
            try {
                listenerMethod.invoke(this, listenerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    protected void init() {
        try {
            long key = 42437483656433L;
            long bindKey = key ^ 0x5b594044b1a0L;
            super.init();
            Object target = ReflectionHelper.field(8526669842244368432L, key).get(this);
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(8527767920447759488L, key).get(null), bindKey,
                    (Consumer<Boolean>) this::updateOkButtonText);
            Method method = ReflectionHelper.method(8528317181513251804L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void show() {
        try {
            long key = 42400853699607L;
            Object[] args = ReflectionHelper.args(key ^ 0x64691b3a0281L,
                    ReflectionHelper.field(-5858972758696672271L, key).get(this));
            Method method = ReflectionHelper.method(-5855484541770750119L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.show();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public boolean isOkEnabled(long key, byte salt) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            long checkKey = fullKey ^ 0x68c6bcfc8c6eL;
            long checkKeyHigh = checkKey >>> 8;
            int checkSalt = (int) (checkKey << 56 >>> 56);
            Object target = ReflectionHelper.field(7269521094032550534L, fullKey).get(this);
            Object[] args = ReflectionHelper.args(checkKeyHigh, (byte) checkSalt,
                    ReflectionHelper.field(7272997138827884086L, fullKey).get(null));
            Method method = ReflectionHelper.method(7272852860948381873L, fullKey);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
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
            long key = 138832026511819L;
            Object[] args = ReflectionHelper.args(key ^ 0x2438b281fbafL, 1);
            Method method = ReflectionHelper.method(-6095835528846304756L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    protected void doOKAction() {
        try {
            long key = 113341334004844L;
            Object[] args = ReflectionHelper.args(key ^ 0x3d69beedf608L, 0);
            Method method = ReflectionHelper.method(-6431099915702298709L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons,
            boolean hasHelpToolbar) {
        try {
            long key = 14247828435264L;
            long toolbarKey = key ^ 0x33d61665cd29L;
            long toolbarKeyHigh = toolbarKey >>> 8;
            int toolbarSalt = (int) (toolbarKey << 56 >>> 56);
            long panelKey = key ^ 0x3664ec2d4822L;
            int[] flags = ControlFlags.current();
            List buttons;
            beforeNullCheck: {
                beforeRightList: {
                    IllegalArgumentException error;
                    try {
                        buttons = leftSideButtons;
                        if (flags != null) {
                            break beforeNullCheck;
                        }
                        if (buttons != null) {
                            break beforeRightList;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw rethrowArgument(caught);
                        } catch (IllegalArgumentException inner) {
                            error = inner;
                            throw rethrowArgument(error);
                        }
                    }
                    try {
                        Object[] args = ReflectionHelper.args(0);
                        Method method = ReflectionHelper.method(-5483685595506819559L, key);
                        try {
                            method.invoke(null, args);
                            break beforeRightList;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw rethrowArgument(error);
                }
                buttons = rightSideButtons;
            }
            try {
                if (buttons == null) {
                    Object[] args = ReflectionHelper.args(1);
                    Method method = ReflectionHelper.method(-5483685595506819559L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw rethrowArgument(e);
            }
            JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, hasHelpToolbar);
            JBBox box = JBBox.createHorizontalBox();
            Object[] toolbarArgs = ReflectionHelper.args(toolbarKeyHigh, (byte) toolbarSalt);
            Method toolbarMethod = ReflectionHelper.method(-5483573112358788573L, key);
            JComponent component;
            try {
                component = (JComponent) toolbarMethod.invoke(this, toolbarArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(component);
            box.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-5749013645491212941L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasMoreArgs = ReflectionHelper.noArgs();
                Method hasMoreMethod = ReflectionHelper.method(-5752557491815863613L, key);
                boolean booleanValue;
                try {
                    booleanValue = (Boolean) hasMoreMethod.invoke(iterator, hasMoreArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (booleanValue) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(-5752485584682702263L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    JButton button = (JButton) next;
                    try {
                        box.add(button);
                        if (flags != null) {
                            break;
                        }
                        if (flags == null) {
                            continue;
                        }
                    } catch (IllegalArgumentException e) {
                        throw rethrowArgument(e);
                    }
                }
                panel.removeAll();
                panel.add(new ActionPanel((DialogOwner) ReflectionHelper.field(-5483700553804333695L, key).get(this), panelKey),
                        decodeString(1421978430 - (char) -17690, 1421978430 - (char) -1093, (int) key));
                panel.add(box, decodeString(1421978430 - (char) -17691, -1421847360 + -(char) -1302, (int) key));
                panel.setBorder(createDefaultBorder());
                break;
            }
            try {
                if (panel == null) {
                    Object[] args = ReflectionHelper.args(2);
                    Method method = ReflectionHelper.method(-5483685595506819559L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw rethrowArgument(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long key = 78588476719702L;
            Object[] args = ReflectionHelper.args(key ^ 0x122ce9e11b67L, ReflectionHelper.field(68592942320488087L, key).get(this),
                    ReflectionHelper.field(68080353538895280L, key).get(this),
                    ReflectionHelper.field(71366200474999257L, key).get(this));
            Method method = ReflectionHelper.method(70496097912197059L, key);
            try {
                return (JPanel) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private JComponent createToolbar(long key, byte salt) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            long handlerKey = fullKey ^ 0x269db87c9640L;
            long handlerKeyHigh = handlerKey >>> 8;
            int handlerSalt = (int) (handlerKey << 56 >>> 56);
            long initKey = fullKey ^ 0x7cd27ddc149aL;
            long initKeyHigh = initKey >>> 8;
            int initSalt = (int) (initKey << 56 >>> 56);
            long wrapKey = fullKey ^ 0x71b35e1c636dL;
            long listenerKey = fullKey ^ 0x56432e3fca31L;
            long listenerKeyHigh = listenerKey >>> 8;
            int listenerSalt = (int) (listenerKey << 56 >>> 56);
            Object source = ReflectionHelper.field(9136898403970904232L, fullKey).get(this);
            Object[] args = ReflectionHelper.args(handlerKeyHigh, (byte) handlerSalt,
                    ReflectionHelper.field(9134249398199637685L, fullKey).get(null));
            Method method = ReflectionHelper.method(9133321484046113439L, fullKey);
            Object result;
            try {
                result = method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ToolbarButton button = (ToolbarButton) result;
            Object[] initArgs = ReflectionHelper.args(ReflectionHelper.field(9134308031142087617L, fullKey).get(null),
                    (Supplier<Runnable>) this::createCloseRunnable, initKeyHigh, (byte) initSalt);
            Method initMethod = ReflectionHelper.method(9134419551662165678L, fullKey);
            try {
                initMethod.invoke(button, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionHelper.args(wrapKey, button);
            Method wrapMethod = ReflectionHelper.method(9133914204538098376L, fullKey);
            ToolbarComponent created;
            try {
                created = (ToolbarComponent) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ToolbarComponent component = created;
            Object[] listenerArgs = ReflectionHelper.args((Runnable) this::registerListeners, listenerKeyHigh, (byte) listenerSalt);
            Method listenerMethod = ReflectionHelper.method(9134000517486725379L, fullKey);
            try {
                listenerMethod.invoke(component, listenerArgs);
                return component;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private void closeWithResult(long key, int exitCode) {
        try {
            long checkKey = key ^ 0x43c211c7b84dL;
            long checkKeyHigh = checkKey >>> 8;
            int checkSalt = (int) (checkKey << 56 >>> 56);
            long visibleKey = key ^ 0x7a5602583f6L;
            long activatedKey = key ^ 0x11dd36156579L;
            long eventKey = key ^ 0x3e347d6cfe86L;
            long eventKeyHigh = eventKey >>> 8;
            int eventSalt = (int) (eventKey << 56 >>> 56);
            long cancelKey = key ^ 0x21698c4dcb97L;
            long reportKey = key ^ 0x521476c5d592L;
            int[] flags = ControlFlags.current();
            beforeClose: {
                beforeReport: {
                    OptionDialog dialog;
                    beforeEvent: {
                        IllegalArgumentException error;
                        beforeDialogSelect: {
                            IllegalArgumentException firstError;
                            IllegalArgumentException secondError;
                            rethrowFirst: {
                                try {
                                    dialog = this;
                                    if (flags != null) {
                                        break beforeEvent;
                                    }
                                    Object target = ReflectionHelper.field(5819123438974918309L, key).get(dialog);
                                    Object[] args = ReflectionHelper.args(checkKeyHigh, (byte) checkSalt,
                                            ReflectionHelper.field(5822533478746391061L, key).get(null));
                                    Method method = ReflectionHelper.method(5822439775180174482L, key);
                                    Object result;
                                    try {
                                        result = method.invoke(target, args);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                    if ((Boolean) result) {
                                        break beforeDialogSelect;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw rethrowArgument(caught);
                                    } catch (IllegalArgumentException inner) {
                                        firstError = inner;
                                        break rethrowFirst;
                                    }
                                }
                                ActivationHandler handler;
                                Object cancelArg;
                                beforeCancelCall: {
                                    beforeCancelArg: {
                                        boolean booleanValue;
                                        beforeActivatedCheck: {
                                            try {
                                                try {
                                                    Object[] args = ReflectionHelper.args(
                                                            ReflectionHelper.field(5819710362928102786L, key).get(this),
                                                            getRootPane(), visibleKey);
                                                    Method method = ReflectionHelper.method(5822321316523560619L, key);
                                                    try {
                                                        booleanValue = (Boolean) method.invoke(null, args);
                                                    } catch (InvocationTargetException caught) {
                                                        throw caught.getTargetException();
                                                    }
                                                    if (flags != null) {
                                                        break beforeActivatedCheck;
                                                    }
                                                } catch (IllegalArgumentException caught) {
                                                    firstError = caught;
                                                    break rethrowFirst;
                                                }
                                                if (!booleanValue) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                secondError = caught;
                                                throw rethrowArgument(secondError);
                                            }
                                            try {
                                                handler = (ActivationHandler) ReflectionHelper.field(5819710362928102786L, key).get(this);
                                                cancelArg = flags;
                                                if (key < 0L) {
                                                    break beforeCancelCall;
                                                }
                                                if (cancelArg != null) {
                                                    break beforeCancelArg;
                                                }
                                                Object[] args = ReflectionHelper.args(activatedKey);
                                                Method method = ReflectionHelper.method(5819501724910263016L, key);
                                                ActivationHandler receiver = handler;
                                                try {
                                                    booleanValue = (Boolean) method.invoke(receiver, args);
                                                } catch (InvocationTargetException caught) {
                                                    throw caught.getTargetException();
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                throw rethrowArgument(caught);
                                            }
                                        }
                                        IllegalArgumentException thrownError;
                                        try {
                                            if (booleanValue) {
                                                Object handlerValue = ReflectionHelper.field(5819710362928102786L, key).get(this);
                                                Object constant = ReflectionHelper.field(5832640386100875959L, key).get(null);
                                                Object source = ReflectionHelper.field(5819123438974918309L, key).get(this);
                                                Object[] args = ReflectionHelper.args(checkKeyHigh, (byte) checkSalt,
                                                        ReflectionHelper.field(5822487252175712009L, key).get(null));
                                                Method method = ReflectionHelper.method(5822439775180174482L, key);
                                                Object info;
                                                try {
                                                    info = method.invoke(source, args);
                                                } catch (InvocationTargetException caught) {
                                                    throw caught.getTargetException();
                                                }
                                                Object[] eventArgs = ReflectionHelper.args(handlerValue, constant, eventKeyHigh,
                                                        (byte) eventSalt, (ActionInfo) info);
                                                Method eventMethod = ReflectionHelper.method(5822240946379688260L, key);
                                                try {
                                                    eventMethod.invoke(null, eventArgs);
                                                } catch (InvocationTargetException caught) {
                                                    throw caught.getTargetException();
                                                }
                                                if (key <= 0L) {
                                                    break beforeClose;
                                                }
                                                if (flags == null) {
                                                    break beforeReport;
                                                }
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw rethrowArgument(caught);
                                            } catch (IllegalArgumentException inner) {
                                                thrownError = inner;
                                                throw rethrowArgument(thrownError);
                                            }
                                        }
                                        try {
                                            handler = (ActivationHandler) ReflectionHelper.field(5819710362928102786L, key).get(this);
                                            break beforeCancelArg;
                                        } catch (IllegalArgumentException caught) {
                                            thrownError = caught;
                                        }
                                        throw rethrowArgument(thrownError);
                                    }
                                    try {
                                        cancelArg = ReflectionHelper.field(5832640386100875959L, key).get(null);
                                    } catch (IllegalArgumentException caught) {
                                        error = caught;
                                        throw rethrowArgument(error);
                                    }
                                }
                                try {
                                    Object[] args = ReflectionHelper.args(cancelKey, handler, cancelArg);
                                    Method method = ReflectionHelper.method(5822187821367904481L, key);
                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                    if (key > 0L) {
                                        if (flags != null) {
                                            break beforeDialogSelect;
                                        }
                                        break beforeReport;
                                    }
                                    break beforeClose;
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                    throw rethrowArgument(error);
                                }
                            }
                            try {
                                throw rethrowArgument(firstError);
                            } catch (IllegalArgumentException caught) {
                                secondError = caught;
                            }
                            throw rethrowArgument(secondError);
                        }
                        try {
                            dialog = this;
                            break beforeEvent;
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                        }
                        throw rethrowArgument(error);
                    }
                    Object handlerValue = ReflectionHelper.field(5819710362928102786L, key).get(dialog);
                    Object constant = ReflectionHelper.field(5832640386100875959L, key).get(null);
                    Object source = ReflectionHelper.field(5819123438974918309L, key).get(this);
                    Object[] args = ReflectionHelper.args(checkKeyHigh, (byte) checkSalt,
                            ReflectionHelper.field(5822487252175712009L, key).get(null));
                    Method method = ReflectionHelper.method(5822439775180174482L, key);
                    Object info;
                    try {
                        info = method.invoke(source, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] eventArgs = ReflectionHelper.args(handlerValue, constant, eventKeyHigh, (byte) eventSalt,
                            (ActionInfo) info);
                    Method eventMethod = ReflectionHelper.method(5822240946379688260L, key);
                    try {
                        eventMethod.invoke(null, eventArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = ReflectionHelper.args(ReflectionHelper.field(5819710362928102786L, key).get(this), reportKey);
                Method method = ReflectionHelper.method(5822079640466515003L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            close(exitCode);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private void registerListeners() {
        try {
            long key = 8840556368175L;
            long sourceKey = key ^ 0x8bd44f3e960L;
            long valueKey = key ^ 0x70ad6a8f7d3bL;
            long registerKey = key ^ 0x1e1639190abdL;
            Object[] args = ReflectionHelper.args(sourceKey);
            Method method = ReflectionHelper.method(-3420524574149128284L, key);
            Object target;
            try {
                target = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object constant = ReflectionHelper.field(-3189988956590222852L, key).get(null);
            Object[] valueArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(-3203467150226792978L, key).get(this));
            Method valueMethod = ReflectionHelper.method(-3204079943741690638L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerArgs = ReflectionHelper.args(registerKey, constant, value);
            Method registerMethod = ReflectionHelper.method(-3204590929478296951L, key);
            try {
                registerMethod.invoke(target, registerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private Runnable createCloseRunnable() {
        return this::refreshState;
    }

    private void refreshState() {
        try {
            long key = 139758762161181L;
            Object[] args = ReflectionHelper.args(key ^ 0x2560f4412679L, 0);
            Method method = ReflectionHelper.method(8552683938846984154L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private void updateOkButtonText(Boolean forceUpdate) {
        try {
            long key = 125908299973080L;
            long activatedKey = key ^ 0x39229275b6c5L;
            long bundleKey = key ^ 0x74f92f806462L;
            long formatKey = key ^ 0x44ff21c781f2L;
            int[] flags = ControlFlags.current();
            String text;
            beforeSetText: {
                ActivationHandler handler;
                beforeFormat: {
                    IllegalArgumentException error;
                    beforeDefaultText: {
                        boolean booleanValue;
                        beforeFlagCheck: {
                            IllegalArgumentException firstError;
                            IllegalArgumentException secondError;
                            rethrowFirst: {
                                try {
                                    booleanValue = forceUpdate;
                                    if (flags != null) {
                                        break beforeFlagCheck;
                                    }
                                    if (booleanValue) {
                                        break beforeDefaultText;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw rethrowArgument(caught);
                                    } catch (IllegalArgumentException inner) {
                                        firstError = inner;
                                        break rethrowFirst;
                                    }
                                }
                                try {
                                    try {
                                        handler = (ActivationHandler) ReflectionHelper.field(-8971193263837024706L, key).get(this);
                                        if (flags != null) {
                                            break beforeFormat;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        firstError = caught;
                                        break rethrowFirst;
                                    }
                                    Object[] args = ReflectionHelper.args(activatedKey);
                                    Method method = ReflectionHelper.method(-8971402437505300140L, key);
                                    ActivationHandler receiver = handler;
                                    try {
                                        booleanValue = (Boolean) method.invoke(receiver, args);
                                        break beforeFlagCheck;
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    secondError = caught;
                                    throw rethrowArgument(secondError);
                                }
                            }
                            try {
                                throw rethrowArgument(firstError);
                            } catch (IllegalArgumentException caught) {
                                secondError = caught;
                            }
                            throw rethrowArgument(secondError);
                        }
                        try {
                            if (booleanValue) {
                                break beforeDefaultText;
                            }
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                            throw rethrowArgument(error);
                        }
                        handler = (ActivationHandler) ReflectionHelper.field(-8971193263837024706L, key).get(this);
                        break beforeFormat;
                    }
                    try {
                        Object[] args = ReflectionHelper.args(bundleKey,
                                decodeString(1333768320 - (char) -4166, 1333768320 - (char) -7505, (int) key),
                                new Object[0]);
                        Method method = ReflectionHelper.method(-9197088052038344377L, key);
                        try {
                            text = (String) method.invoke(null, args);
                            break beforeSetText;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw rethrowArgument(error);
                }
                Object[] args = ReflectionHelper.args(handler, formatKey);
                Method method = ReflectionHelper.method(-8971357981003907580L, key);
                try {
                    text = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            setOKButtonText(text);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static void failWithMessage(int index) {
        long key = 22615304066259L;
        int[] flags = ControlFlags.current();
        String format;
        formatChosen: {
            try {
                switch (index) {
                    case 2:
                        break;
                    default:
                        format = decodeString(-1993705770 - 24842, -1993705770 - 24297, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException caught) {
                throw rethrowArgument(caught);
            }
            format = decodeString(-1993705770 - 24839, -1993705770 - 6842, (int) key);
        }
        int argCount;
        countChosen: {
            IllegalArgumentException error;
            try {
                argCount = index;
                if (flags != null) {
                    break countChosen;
                }
                switch (argCount) {
                    case 2:
                        argCount = 2;
                        break countChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw rethrowArgument(caught);
                } catch (IllegalArgumentException inner) {
                    error = inner;
                    throw rethrowArgument(error);
                }
            }
            try {
                argCount = 3;
                break countChosen;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw rethrowArgument(error);
        }
        Object[] args;
        firstArgSet: {
            IllegalArgumentException error;
            firstArgForState: {
                IllegalArgumentException firstError;
                firstArgFailed: {
                    firstArgForRight: {
                        IllegalArgumentException secondError;
                        firstArgRethrow: {
                            try {
                                args = new Object[argCount];
                                if (flags != null) {
                                    break firstArgSet;
                                }
                                switch (index) {
                                    case 1:
                                        break firstArgForRight;
                                    case 2:
                                        break firstArgForState;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw rethrowArgument(caught);
                                } catch (IllegalArgumentException inner) {
                                    secondError = inner;
                                    break firstArgRethrow;
                                }
                            }
                            try {
                                try {
                                    args[0] = decodeString(-1993705770 - 24840, 1993705770 + 8260, (int) key);
                                    if (flags != null) {
                                        break firstArgForRight;
                                    }
                                    break firstArgSet;
                                } catch (IllegalArgumentException caught) {
                                    secondError = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                firstError = caught;
                                break firstArgFailed;
                            }
                        }
                        try {
                            throw rethrowArgument(secondError);
                        } catch (IllegalArgumentException caught) {
                            firstError = caught;
                            break firstArgFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = decodeString(-1993705770 - 24853, -1993705770 - 30124, (int) key);
                            if (flags != null) {
                                break firstArgForState;
                            }
                            break firstArgSet;
                        } catch (IllegalArgumentException caught) {
                            firstError = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                        throw rethrowArgument(error);
                    }
                }
                try {
                    throw rethrowArgument(firstError);
                } catch (IllegalArgumentException caught) {
                    error = caught;
                    throw rethrowArgument(error);
                }
            }
            try {
                args[0] = decodeString(-1993705770 - 24854, 1993705770 + 26715, (int) key);
                break firstArgSet;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw rethrowArgument(error);
        }
        secondArgSet: {
            IllegalArgumentException error;
            try {
                switch (index) {
                    case 2:
                        break;
                    default:
                        args[1] = decodeString(-1993705770 - 24851, 1993705770 + 1006, (int) key);
                        if (flags != null) {
                            break;
                        }
                        break secondArgSet;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw rethrowArgument(caught);
                } catch (IllegalArgumentException inner) {
                    error = inner;
                    throw rethrowArgument(error);
                }
            }
            try {
                args[1] = decodeString(-1993705770 - 24852, -1993705770 - 15475, (int) key);
                break secondArgSet;
            } catch (IllegalArgumentException caught) {
                error = caught;
            }
            throw rethrowArgument(error);
        }
        try {
            switch (index) {
                case 2:
                    break;
                default:
                    args[2] = decodeString(-1993705770 - 24849, -1993705770 - 12499, (int) key);
                    break;
            }
        } catch (IllegalArgumentException caught) {
            try {
                throw rethrowArgument(caught);
            } catch (IllegalArgumentException inner) {
                throw rethrowArgument(inner);
            }
        }
        RuntimeException exception;
        exceptionChosen: {
            String message;
            try {
                message = String.format(format, args);
                switch (index) {
                    case 2:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break exceptionChosen;
                }
            } catch (IllegalArgumentException caught) {
                throw rethrowArgument(caught);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    private static IllegalArgumentException rethrowArgument(IllegalArgumentException arg) {
        return arg;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x411a) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 181;
                    break;
                case 1:
                    offset = 24;
                    break;
                case 2:
                    offset = 79;
                    break;
                case 3:
                    offset = 246;
                    break;
                case 4:
                    offset = 42;
                    break;
                case 5:
                    offset = 47;
                    break;
                case 6:
                    offset = 106;
                    break;
                case 7:
                    offset = 84;
                    break;
                case 8:
                    offset = 90;
                    break;
                case 9:
                    offset = 19;
                    break;
                case 10:
                    offset = 111;
                    break;
                case 11:
                    offset = 205;
                    break;
                case 12:
                    offset = 136;
                    break;
                case 13:
                    offset = 122;
                    break;
                case 14:
                    offset = 209;
                    break;
                case 15:
                    offset = 11;
                    break;
                case 16:
                    offset = 176;
                    break;
                case 17:
                    offset = 6;
                    break;
                case 18:
                    offset = 26;
                    break;
                case 19:
                    offset = 184;
                    break;
                case 20:
                    offset = 36;
                    break;
                case 21:
                    offset = 146;
                    break;
                case 22:
                    offset = 174;
                    break;
                case 23:
                    offset = 178;
                    break;
                case 24:
                    offset = 192;
                    break;
                case 25:
                    offset = 208;
                    break;
                case 26:
                    offset = 234;
                    break;
                case 27:
                    offset = 238;
                    break;
                case 28:
                    offset = 232;
                    break;
                case 29:
                    offset = 38;
                    break;
                case 30:
                    offset = 53;
                    break;
                case 31:
                    offset = 68;
                    break;
                case 32:
                    offset = 123;
                    break;
                case 33:
                    offset = 251;
                    break;
                case 34:
                    offset = 97;
                    break;
                case 35:
                    offset = 131;
                    break;
                case 36:
                    offset = 217;
                    break;
                case 37:
                    offset = 45;
                    break;
                case 38:
                    offset = 82;
                    break;
                case 39:
                    offset = 77;
                    break;
                case 40:
                    offset = 64;
                    break;
                case 41:
                    offset = 25;
                    break;
                case 42:
                    offset = 94;
                    break;
                case 43:
                    offset = 249;
                    break;
                case 44:
                    offset = 67;
                    break;
                case 45:
                    offset = 142;
                    break;
                case 46:
                    offset = 5;
                    break;
                case 47:
                    offset = 148;
                    break;
                case 48:
                    offset = 183;
                    break;
                case 49:
                    offset = 197;
                    break;
                case 50:
                    offset = 0;
                    break;
                case 51:
                    offset = 35;
                    break;
                case 52:
                    offset = 87;
                    break;
                case 53:
                    offset = 130;
                    break;
                case 54:
                    offset = 66;
                    break;
                case 55:
                    offset = 224;
                    break;
                case 56:
                    offset = 129;
                    break;
                case 57:
                    offset = 114;
                    break;
                case 58:
                    offset = 17;
                    break;
                case 59:
                    offset = 103;
                    break;
                case 60:
                    offset = 125;
                    break;
                case 61:
                    offset = 62;
                    break;
                case 62:
                    offset = 93;
                    break;
                case 63:
                    offset = 21;
                    break;
                case 64:
                    offset = 46;
                    break;
                case 65:
                    offset = 185;
                    break;
                case 66:
                    offset = 168;
                    break;
                case 67:
                    offset = 14;
                    break;
                case 68:
                    offset = 143;
                    break;
                case 69:
                    offset = 193;
                    break;
                case 70:
                    offset = 226;
                    break;
                case 71:
                    offset = 69;
                    break;
                case 72:
                    offset = 182;
                    break;
                case 73:
                    offset = 92;
                    break;
                case 74:
                    offset = 137;
                    break;
                case 75:
                    offset = 41;
                    break;
                case 76:
                    offset = 171;
                    break;
                case 77:
                    offset = 8;
                    break;
                case 78:
                    offset = 115;
                    break;
                case 79:
                    offset = 37;
                    break;
                case 80:
                    offset = 154;
                    break;
                case 81:
                    offset = 4;
                    break;
                case 82:
                    offset = 210;
                    break;
                case 83:
                    offset = 109;
                    break;
                case 84:
                    offset = 201;
                    break;
                case 85:
                    offset = 70;
                    break;
                case 86:
                    offset = 241;
                    break;
                case 87:
                    offset = 151;
                    break;
                case 88:
                    offset = 247;
                    break;
                case 89:
                    offset = 128;
                    break;
                case 90:
                    offset = 63;
                    break;
                case 91:
                    offset = 180;
                    break;
                case 92:
                    offset = 189;
                    break;
                case 93:
                    offset = 96;
                    break;
                case 94:
                    offset = 221;
                    break;
                case 95:
                    offset = 167;
                    break;
                case 96:
                    offset = 248;
                    break;
                case 97:
                    offset = 203;
                    break;
                case 98:
                    offset = 74;
                    break;
                case 99:
                    offset = 153;
                    break;
                case 100:
                    offset = 223;
                    break;
                case 101:
                    offset = 194;
                    break;
                case 102:
                    offset = 51;
                    break;
                case 103:
                    offset = 95;
                    break;
                case 104:
                    offset = 202;
                    break;
                case 105:
                    offset = 163;
                    break;
                case 106:
                    offset = 39;
                    break;
                case 107:
                    offset = 83;
                    break;
                case 108:
                    offset = 112;
                    break;
                case 109:
                    offset = 211;
                    break;
                case 110:
                    offset = 139;
                    break;
                case 111:
                    offset = 198;
                    break;
                case 112:
                    offset = 120;
                    break;
                case 113:
                    offset = 227;
                    break;
                case 114:
                    offset = 219;
                    break;
                case 115:
                    offset = 75;
                    break;
                case 116:
                    offset = 164;
                    break;
                case 117:
                    offset = 71;
                    break;
                case 118:
                    offset = 99;
                    break;
                case 119:
                    offset = 230;
                    break;
                case 120:
                    offset = 237;
                    break;
                case 121:
                    offset = 116;
                    break;
                case 122:
                    offset = 91;
                    break;
                case 123:
                    offset = 60;
                    break;
                case 124:
                    offset = 145;
                    break;
                case 125:
                    offset = 58;
                    break;
                case 126:
                    offset = 100;
                    break;
                case 127:
                    offset = 28;
                    break;
                case 128:
                    offset = 2;
                    break;
                case 129:
                    offset = 134;
                    break;
                case 130:
                    offset = 27;
                    break;
                case 131:
                    offset = 23;
                    break;
                case 132:
                    offset = 89;
                    break;
                case 133:
                    offset = 88;
                    break;
                case 134:
                    offset = 144;
                    break;
                case 135:
                    offset = 179;
                    break;
                case 136:
                    offset = 245;
                    break;
                case 137:
                    offset = 10;
                    break;
                case 138:
                    offset = 213;
                    break;
                case 139:
                    offset = 244;
                    break;
                case 140:
                    offset = 7;
                    break;
                case 141:
                    offset = 157;
                    break;
                case 142:
                    offset = 32;
                    break;
                case 143:
                    offset = 44;
                    break;
                case 144:
                    offset = 150;
                    break;
                case 145:
                    offset = 207;
                    break;
                case 146:
                    offset = 61;
                    break;
                case 147:
                    offset = 81;
                    break;
                case 148:
                    offset = 121;
                    break;
                case 149:
                    offset = 195;
                    break;
                case 150:
                    offset = 107;
                    break;
                case 151:
                    offset = 85;
                    break;
                case 152:
                    offset = 254;
                    break;
                case 153:
                    offset = 216;
                    break;
                case 154:
                    offset = 102;
                    break;
                case 155:
                    offset = 222;
                    break;
                case 156:
                    offset = 29;
                    break;
                case 157:
                    offset = 78;
                    break;
                case 158:
                    offset = 117;
                    break;
                case 159:
                    offset = 118;
                    break;
                case 160:
                    offset = 33;
                    break;
                case 161:
                    offset = 175;
                    break;
                case 162:
                    offset = 110;
                    break;
                case 163:
                    offset = 76;
                    break;
                case 164:
                    offset = 43;
                    break;
                case 165:
                    offset = 186;
                    break;
                case 166:
                    offset = 54;
                    break;
                case 167:
                    offset = 48;
                    break;
                case 168:
                    offset = 190;
                    break;
                case 169:
                    offset = 65;
                    break;
                case 170:
                    offset = 104;
                    break;
                case 171:
                    offset = 135;
                    break;
                case 172:
                    offset = 243;
                    break;
                case 173:
                    offset = 225;
                    break;
                case 174:
                    offset = 162;
                    break;
                case 175:
                    offset = 113;
                    break;
                case 176:
                    offset = 218;
                    break;
                case 177:
                    offset = 170;
                    break;
                case 178:
                    offset = 169;
                    break;
                case 179:
                    offset = 49;
                    break;
                case 180:
                    offset = 30;
                    break;
                case 181:
                    offset = 57;
                    break;
                case 182:
                    offset = 252;
                    break;
                case 183:
                    offset = 16;
                    break;
                case 184:
                    offset = 212;
                    break;
                case 185:
                    offset = 161;
                    break;
                case 186:
                    offset = 200;
                    break;
                case 187:
                    offset = 215;
                    break;
                case 188:
                    offset = 191;
                    break;
                case 189:
                    offset = 242;
                    break;
                case 190:
                    offset = 147;
                    break;
                case 191:
                    offset = 188;
                    break;
                case 192:
                    offset = 250;
                    break;
                case 193:
                    offset = 56;
                    break;
                case 194:
                    offset = 199;
                    break;
                case 195:
                    offset = 105;
                    break;
                case 196:
                    offset = 159;
                    break;
                case 197:
                    offset = 158;
                    break;
                case 198:
                    offset = 119;
                    break;
                case 199:
                    offset = 73;
                    break;
                case 200:
                    offset = 228;
                    break;
                case 201:
                    offset = 236;
                    break;
                case 202:
                    offset = 50;
                    break;
                case 203:
                    offset = 165;
                    break;
                case 204:
                    offset = 133;
                    break;
                case 205:
                    offset = 31;
                    break;
                case 206:
                    offset = 138;
                    break;
                case 207:
                    offset = 3;
                    break;
                case 208:
                    offset = 155;
                    break;
                case 209:
                    offset = 166;
                    break;
                case 210:
                    offset = 206;
                    break;
                case 211:
                    offset = 98;
                    break;
                case 212:
                    offset = 127;
                    break;
                case 213:
                    offset = 20;
                    break;
                case 214:
                    offset = 108;
                    break;
                case 215:
                    offset = 220;
                    break;
                case 216:
                    offset = 101;
                    break;
                case 217:
                    offset = 149;
                    break;
                case 218:
                    offset = 231;
                    break;
                case 219:
                    offset = 132;
                    break;
                case 220:
                    offset = 9;
                    break;
                case 221:
                    offset = 140;
                    break;
                case 222:
                    offset = 34;
                    break;
                case 223:
                    offset = 52;
                    break;
                case 224:
                    offset = 72;
                    break;
                case 225:
                    offset = 235;
                    break;
                case 226:
                    offset = 233;
                    break;
                case 227:
                    offset = 1;
                    break;
                case 228:
                    offset = 187;
                    break;
                case 229:
                    offset = 255;
                    break;
                case 230:
                    offset = 229;
                    break;
                case 231:
                    offset = 214;
                    break;
                case 232:
                    offset = 55;
                    break;
                case 233:
                    offset = 172;
                    break;
                case 234:
                    offset = 177;
                    break;
                case 235:
                    offset = 141;
                    break;
                case 236:
                    offset = 86;
                    break;
                case 237:
                    offset = 12;
                    break;
                case 238:
                    offset = 160;
                    break;
                case 239:
                    offset = 240;
                    break;
                case 240:
                    offset = 124;
                    break;
                case 241:
                    offset = 126;
                    break;
                case 242:
                    offset = 18;
                    break;
                case 243:
                    offset = 204;
                    break;
                case 244:
                    offset = 239;
                    break;
                case 245:
                    offset = 196;
                    break;
                case 246:
                    offset = 173;
                    break;
                case 247:
                    offset = 13;
                    break;
                case 248:
                    offset = 59;
                    break;
                case 249:
                    offset = 152;
                    break;
                case 250:
                    offset = 15;
                    break;
                case 251:
                    offset = 253;
                    break;
                case 252:
                    offset = 40;
                    break;
                case 253:
                    offset = 80;
                    break;
                case 254:
                    offset = 156;
                    break;
                default:
                    offset = 22;
                    break;
            }
            int base = offset;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
