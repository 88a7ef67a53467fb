package com.intellij.ide.proxy;

import com.intellij.icons.AllIcons;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.services.ApplicationServices;
import com.intellij.ide.services.ClientId;
import com.intellij.ide.services.SessionFlags;
import com.intellij.ide.session2.ActionResult;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.remote.model.SessionInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

// Renders list entries as an icon with a title and a subtitle; member calls are resolved at runtime through CallHelper.
public final class PluginListRenderer implements ListCellRenderer {
    private final Map<String, Icon> logoIcons;
    private final Callback model;
    private boolean firstDrawn;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table that decrypt() reads from.
    static {
        String[] table = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0004';
        int position = -1;
        outer: while (true) {
            int key = 16;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= charIndex) {
                            String decoded = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[18];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0011';
                                    position = -1;
                                    break;
                            }
                            key = 26;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int loopKey = currentKey;
                    char[] target = buffer;
                    int slot = charIndex;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = slot;
                        int mixKey = loopKey;
                        char original = target[slot];
                        int salt;
                        switch (charIndex % 7) {
                            case 0:
                                salt = 50;
                                break;
                            case 1:
                                salt = 46;
                                break;
                            case 2:
                                salt = 16;
                                break;
                            case 3:
                                salt = 52;
                                break;
                            case 4:
                                salt = 94;
                                break;
                            case 5:
                                salt = 66;
                                break;
                            default:
                                salt = 42;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (mixKey ^ salt));
                        charIndex++;
                        if (currentKey != 0) {
                            pending = 1;
                            break;
                        }
                        loopKey = currentKey;
                        target = buffer;
                        slot = currentKey;
                    }
                }
            }
        }
    }

    private static void loadEnabledPlugins(int keyHigh, Consumer consumer, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String flag = InProductNotifier.getKey();
            IllegalStateException failure;
            initialized: {
                loaded: {
                    IllegalStateException error;
                    try {
                        if (flag != null) {
                            break loaded;
                        }
                        if (!PluginManagerCore.arePluginsInitialized()) {
                            break initialized;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            error = rethrown;
                            throw passThrough(error);
                        }
                    }
                    try {
                        Object[] args = CallHelper.args(PluginManagerCore.getPlugins());
                        Method method = CallHelper.method(5179352537639621997L, key);
                        Object result;
                        try {
                            result = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] consumerArgs = CallHelper.args(result);
                        Method consumerMethod = CallHelper.method(4943026075994211254L, key);
                        try {
                            consumerMethod.invoke(consumer, consumerArgs);
                            break loaded;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                try {
                    if (keyHigh < 0 || flag == null) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    failure = caught;
                    throw passThrough(failure);
                }
            }
            try {
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] args = CallHelper.args(consumer,
                        (Executor) runnable -> SwingUtilities.invokeLater(runnable));
                Method method = CallHelper.method(5152466986217710870L, key);
                try {
                    method.invoke(enabledPluginRawList, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public PluginListRenderer(Callback model, long key) {
        try {
            long loaderKey = key ^ 0x463ef38de1cdL;
            int loaderKeyHigh = (int) (loaderKey >>> 32);
            int loaderKeyMid = (int) (loaderKey << 32 >>> 48);
            int loaderKeyLow = (int) (loaderKey << 48 >>> 48);
            logoIcons = new HashMap<>();
            CallHelper.field(-6464226322915221810L, key).setBoolean(this, true);
            Object[] args = CallHelper.args(loaderKeyHigh, (Consumer<List>) list -> {
                try {
                    long lambdaKey = 48016993920873L;
                    String flag = InProductNotifier.getKey();
                    Object[] iteratorArgs = CallHelper.noArgs();
                    Method iteratorMethod = CallHelper.method(-6467248934207099967L, lambdaKey);
                    Iterator iterator;
                    String loopFlag;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
                        loopFlag = flag;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    do {
                        Object[] hasNextArgs = CallHelper.noArgs();
                        Method hasNextMethod = CallHelper.method(-6468078963421971154L, lambdaKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            return;
                        }
                        Object[] nextArgs = CallHelper.noArgs();
                        Method nextMethod = CallHelper.method(-6467396274206141548L, lambdaKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        IdeaPluginDescriptor checkedDescriptor;
                        checked: {
                            IllegalStateException error;
                            try {
                                checkedDescriptor = descriptor;
                                if (loopFlag != null) {
                                    break checked;
                                }
                                if (checkedDescriptor.getProductCode() == null) {
                                    continue;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                checkedDescriptor = descriptor;
                                break checked;
                            } catch (IllegalStateException caught) {
                                error = caught;
                            }
                            throw passThrough(error);
                        }
                        Icon icon = PluginLogoApi.getIcon(checkedDescriptor, 40, 40, null);
                        Object icons = CallHelper.field(-6556995403749838248L, lambdaKey).get(this);
                        Object[] putArgs = CallHelper.args(descriptor.getProductCode(), icon);
                        Method putMethod = CallHelper.method(-6467201193389585380L, lambdaKey);
                        try {
                            putMethod.invoke(icons, putArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } while (loopFlag == null);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (short) loaderKeyMid, loaderKeyLow);
            Method method = CallHelper.method(-6463618638200883455L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.model = model;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setFirstDrawn(boolean firstDrawn, long key) {
        try {
            CallHelper.field(-3701566709625392091L, key).setBoolean(this, firstDrawn);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Component createCellComponent(JList list, ClientId value, int index, int keyHigh, short keyMid, boolean selected,
            boolean hasFocus, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long servicesKey = key ^ 0x58d93ff9d547L;
            long sessionKey = key ^ 0x4a058edd270aL;
            int sessionKeyHigh = (int) (sessionKey >>> 32);
            int sessionKeyMid = (int) (sessionKey << 32 >>> 48);
            int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
            long checkKey = key ^ 0x4979eb811750L;
            long stateKey = key ^ 0x665f0ea3621L;
            long iconKey = key ^ 0x51b9a28e4eb0L;
            long titleKey = key ^ 0x348309fd9b98L;
            long subtitleKey = key ^ 0x1dfc4d7088beL;
            long colorKey = key ^ 0x3297f81077d8L;
            long currentKey = key ^ 0x310e2fe3ed60L;
            long messageKey = key ^ 0x17dcf40abd1cL;
            long headerKey = key ^ 0x4d077fd6e2b6L;
            String notifierKey = InProductNotifier.getKey();
            JPanel panel = new JPanel(new BorderLayout());
            String flag = notifierKey;
            panel.setOpaque(false);
            Color listForeground = UIUtil.getListForeground(selected, true);
            Object modelObject = CallHelper.field(-6769038085807422717L, key).get(this);
            Object[] servicesArgs = CallHelper.args(value, servicesKey);
            Method servicesMethod = CallHelper.method(-6737595930194758369L, key);
            ApplicationServices services;
            try {
                services = (ApplicationServices) servicesMethod.invoke(modelObject, servicesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SessionInfo session;
            sessionResolved: {
                Object current;
                InvocationTargetException invocationError;
                sessionCast: {
                    sessionCall: {
                        servicesPresent: {
                            IllegalStateException error;
                            try {
                                current = services;
                                if (keyHigh < 0) {
                                    break sessionCast;
                                }
                                if (flag != null) {
                                    break sessionCall;
                                }
                                if (current != null) {
                                    break servicesPresent;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                session = null;
                                break sessionResolved;
                            } catch (IllegalStateException caught) {
                                error = caught;
                            }
                            throw passThrough(error);
                        }
                        current = services;
                    }
                    Object[] sessionArgs = CallHelper.args(sessionKeyHigh, (short) sessionKeyMid, sessionKeyLow);
                    Method sessionMethod = CallHelper.method(-6836694061097146767L, key);
                    Object receiver = current;
                    try {
                        current = sessionMethod.invoke(receiver, sessionArgs);
                    } catch (InvocationTargetException caught) {
                        invocationError = caught;
                        throw invocationError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    session = (SessionInfo) current;
                    break sessionResolved;
                } catch (InvocationTargetException caught) {
                    invocationError = caught;
                }
                throw invocationError.getTargetException();
            }
            SessionInfo currentSession = session;
            boolean disabled;
            disabledResolved: {
                enabled: {
                    InvocationTargetException invocationError;
                    IllegalStateException error;
                    disabledFailed: {
                        Object current;
                        disabledCast: {
                            disabledCall: {
                                IllegalStateException callError;
                                try {
                                    Object[] checkArgs = CallHelper.args(value, checkKey);
                                    Method checkMethod = CallHelper.method(-6795288069599885339L, key);
                                    boolean exempt;
                                    try {
                                        exempt = (Boolean) checkMethod.invoke(null, checkArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                    if (exempt) {
                                        break enabled;
                                    }
                                    current = currentSession;
                                    if (keyLow < 0) {
                                        break disabledCast;
                                    }
                                    if (flag != null) {
                                        break disabledCall;
                                    }
                                } catch (IllegalStateException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (IllegalStateException rethrown) {
                                        callError = rethrown;
                                        throw passThrough(callError);
                                    }
                                }
                                try {
                                    if (current == null) {
                                        disabled = true;
                                        break disabledResolved;
                                    }
                                    current = currentSession;
                                    break disabledCall;
                                } catch (IllegalStateException caught) {
                                    callError = caught;
                                }
                                throw passThrough(callError);
                            }
                            try {
                                Object[] stateArgs = CallHelper.args(stateKey);
                                Method stateMethod = CallHelper.method(-6837000891792056342L, key);
                                Object receiver = current;
                                try {
                                    current = stateMethod.invoke(receiver, stateArgs);
                                } catch (InvocationTargetException caught) {
                                    invocationError = caught;
                                    break disabledFailed;
                                }
                            } catch (IllegalStateException caught) {
                                error = caught;
                                throw passThrough(error);
                            }
                        }
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                disabled = (Boolean) current;
                            } catch (InvocationTargetException caught) {
                                invocationError = caught;
                                break disabledFailed;
                            }
                            if (flag == null) {
                                if (!disabled) {
                                    break enabled;
                                }
                                disabled = true;
                            }
                            break disabledResolved;
                        } catch (IllegalStateException caught) {
                            error = caught;
                            throw passThrough(error);
                        }
                    }
                    try {
                        throw invocationError.getTargetException();
                    } catch (IllegalStateException caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                disabled = false;
            }
            Object[] iconArgs = CallHelper.args(value, iconKey, disabled);
            Method iconMethod = CallHelper.method(-6768912614514025656L, key);
            Icon icon;
            try {
                icon = (Icon) iconMethod.invoke(this, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(JBUI.Borders.empty(6, 10));
            panel.add(iconLabel, decrypt(81394470 - (char) -11793, 81394470 - (char) -32049, (int) key));
            Box box = new JBBox(1);
            box.add(Box.createVerticalGlue());
            box.setBorder(JBUI.Borders.emptyRight(10));
            Object[] titleArgs = CallHelper.args(titleKey, value);
            Method titleMethod = CallHelper.method(-6769466308325517605L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(this, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel titleLabel = new JLabel(title);
            titleLabel.setFont(titleLabel.getFont().deriveFont(13.0F).deriveFont(1));
            titleLabel.setForeground(listForeground);
            box.add(titleLabel);
            box.add(Box.createVerticalStrut(JBUI.scale(3)));
            Object[] subtitleArgs = CallHelper.args(value, subtitleKey);
            Method subtitleMethod = CallHelper.method(-6769374666319903311L, key);
            String subtitle;
            try {
                subtitle = (String) subtitleMethod.invoke(this, subtitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel subtitleLabel = new JLabel(subtitle);
            Color color;
            colorResolved: {
                defaultColor: {
                    InvocationTargetException invocationError;
                    IllegalStateException error;
                    colorFailed: {
                        Object current;
                        colorCast: {
                            try {
                                current = currentSession;
                                if (keyMid >= 0) {
                                    break colorCast;
                                }
                                if (flag == null) {
                                    if (current == null) {
                                        break defaultColor;
                                    }
                                    current = currentSession;
                                }
                            } catch (IllegalStateException caught) {
                                throw passThrough(caught);
                            }
                            try {
                                Object[] stateArgs = CallHelper.args(stateKey);
                                Method stateMethod = CallHelper.method(-6837000891792056342L, key);
                                Object receiver = current;
                                try {
                                    current = stateMethod.invoke(receiver, stateArgs);
                                } catch (InvocationTargetException caught) {
                                    invocationError = caught;
                                    break colorFailed;
                                }
                            } catch (IllegalStateException caught) {
                                error = caught;
                                throw passThrough(error);
                            }
                        }
                        int colorState;
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                colorState = ((Boolean) current).booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException caught) {
                                invocationError = caught;
                                break colorFailed;
                            }
                            if (flag == null) {
                                if (colorState == 0) {
                                    break defaultColor;
                                }
                                colorState = selected ? 1 : 0;
                            }
                        } catch (IllegalStateException caught) {
                            error = caught;
                            throw passThrough(error);
                        }
                        try {
                            if (colorState != 0) {
                                Object[] colorArgs = CallHelper.noArgs();
                                Method colorMethod = CallHelper.method(-6769275896272717045L, key);
                                try {
                                    color = (JBColor) colorMethod.invoke(null, colorArgs);
                                    break colorResolved;
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                            }
                        } catch (IllegalStateException caught) {
                            throw passThrough(caught);
                        }
                        Object[] colorArgs = CallHelper.args(colorKey);
                        Method colorMethod = CallHelper.method(-6769238268552449275L, key);
                        try {
                            color = (JBColor) colorMethod.invoke(null, colorArgs);
                            break colorResolved;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    }
                    try {
                        throw invocationError.getTargetException();
                    } catch (IllegalStateException caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                color = listForeground;
            }
            Color subtitleColor = color;
            subtitleAdded: {
                fontAdjusted: {
                    try {
                        subtitleLabel.setForeground(subtitleColor);
                        if (flag != null) {
                            break subtitleAdded;
                        }
                        if (SystemInfo.isWindows) {
                            break fontAdjusted;
                        }
                    } catch (IllegalStateException e) {
                        throw passThrough(e);
                    }
                    Font font = subtitleLabel.getFont();
                    subtitleLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
                }
                box.add(subtitleLabel);
                box.add(Box.createVerticalGlue());
                panel.add(box, decrypt(81394470 - (char) -11792, -81394470 - -(char) -25680, (int) key));
            }
            SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
            IllegalStateException failure;
            IllegalStateException failureCause;
            rendered: {
                int verticalInset;
                String insetFlag;
                insetChecked: {
                    selectionChecked: {
                        opaqueHandled: {
                            IllegalStateException error;
                            try {
                                verticalInset = CallHelper.field(-6769105208420492661L, key).getBoolean(this) ? 1
                                        : 0;
                                insetFlag = flag;
                                if (keyLow <= 0) {
                                    break insetChecked;
                                }
                                if (insetFlag != null) {
                                    break selectionChecked;
                                }
                                if (verticalInset != 0) {
                                    break opaqueHandled;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                selectablePanel.setOpaque(false);
                                break opaqueHandled;
                            } catch (IllegalStateException caught) {
                                error = caught;
                            }
                            throw passThrough(error);
                        }
                        verticalInset = selected ? 1 : 0;
                    }
                    try {
                        insetFlag = flag;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        break rendered;
                    }
                }
                selectionApplied: {
                    backgroundApplied: {
                        try {
                            if (insetFlag != null) {
                                break selectionApplied;
                            }
                            if (verticalInset == 0) {
                                break backgroundApplied;
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                            break rendered;
                        }
                        try {
                            selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
                        } catch (IllegalStateException caught) {
                            failureCause = caught;
                            throw passThrough(failureCause);
                        }
                    }
                    selectablePanel.setBackground(UIUtil.getListBackground());
                    selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
                    verticalInset = 0;
                }
                JBInsets insets = JBUI.insets(verticalInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
                selectablePanel.setSelectionInsets(insets);
                selectablePanel.setBorder(JBUI.Borders.empty(insets));
                Component component = selectablePanel;
                Component result;
                resultReady: {
                    int rowState;
                    opaqueCheck: {
                        accessibleName: {
                            IllegalStateException headerError;
                            IllegalStateException headerFailure;
                            headerFailed: {
                                IllegalStateException groupError;
                                groupFailed: {
                                    String rowFlag;
                                    previousChecked: {
                                        currentRechecked: {
                                            currentCheck: {
                                                IllegalStateException stepError;
                                                IllegalStateException stepFailure;
                                                stepFailed: {
                                                    IllegalStateException checkError;
                                                    checkFailed: {
                                                        try {
                                                            Object[] currentArgs = CallHelper.args(currentKey, value);
                                                            Method currentMethod = CallHelper.method(-6769132895371885296L,
                                                                    key);
                                                            try {
                                                                rowState = ((Boolean) currentMethod.invoke(this, currentArgs))
                                                                        .booleanValue() ? 1 : 0;
                                                            } catch (InvocationTargetException caught) {
                                                                throw caught.getTargetException();
                                                            }
                                                            if (flag != null) {
                                                                break currentRechecked;
                                                            }
                                                            if (rowState == 0) {
                                                                break currentCheck;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            try {
                                                                throw passThrough(caught);
                                                            } catch (IllegalStateException rethrown) {
                                                                checkError = rethrown;
                                                                break checkFailed;
                                                            }
                                                        }
                                                        firstHeader: {
                                                            IllegalStateException previousError;
                                                            previousSkipped: {
                                                                previousRead: {
                                                                    try {
                                                                        try {
                                                                            rowState = index;
                                                                            rowFlag = flag;
                                                                            if (keyHigh <= 0) {
                                                                                break previousSkipped;
                                                                            }
                                                                            if (rowFlag != null) {
                                                                                break previousRead;
                                                                            }
                                                                        } catch (IllegalStateException caught) {
                                                                            checkError = caught;
                                                                            break checkFailed;
                                                                        }
                                                                        if (rowState == 0) {
                                                                            break firstHeader;
                                                                        }
                                                                    } catch (IllegalStateException caught) {
                                                                        stepError = caught;
                                                                        break stepFailed;
                                                                    }
                                                                    try {
                                                                        Object[] currentArgs = CallHelper.args(currentKey,
                                                                                (ClientId) list.getModel()
                                                                                .getElementAt(index - 1));
                                                                        Method currentMethod = CallHelper.method(-6769132895371885296L,
                                                                                key);
                                                                        try {
                                                                            rowState = ((Boolean) currentMethod.invoke(this,
                                                                                    currentArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException caught) {
                                                                            throw caught.getTargetException();
                                                                        }
                                                                    } catch (IllegalStateException caught) {
                                                                        stepFailure = caught;
                                                                        throw passThrough(stepFailure);
                                                                    }
                                                                }
                                                                try {
                                                                    rowFlag = flag;
                                                                } catch (IllegalStateException caught) {
                                                                    previousError = caught;
                                                                    throw passThrough(previousError);
                                                                }
                                                            }
                                                            try {
                                                                if (keyMid <= 0) {
                                                                    if (rowFlag == null) {
                                                                        if (rowState == 0) {
                                                                            break firstHeader;
                                                                        }
                                                                        break currentCheck;
                                                                    }
                                                                    break currentRechecked;
                                                                }
                                                                break previousChecked;
                                                            } catch (IllegalStateException caught) {
                                                                previousError = caught;
                                                            }
                                                            throw passThrough(previousError);
                                                        }
                                                        Object[] captionArgs = CallHelper.args(decrypt(81394470
                                                                - (char) -11791, -81394470 - -(char) -30609, (int) key),
                                                                messageKey, new Object[0]);
                                                        Method captionMethod = CallHelper.method(-6845059351369527656L,
                                                                key);
                                                        Object caption;
                                                        try {
                                                            caption = captionMethod.invoke(null, captionArgs);
                                                        } catch (InvocationTargetException caught) {
                                                            throw caught.getTargetException();
                                                        }
                                                        Object[] headerArgs = CallHelper.args(list, selectablePanel,
                                                                headerKey, caption, false);
                                                        Method headerMethod = CallHelper.method(-6770821777162752713L,
                                                                key);
                                                        try {
                                                            component = (JPanel) headerMethod.invoke(this, headerArgs);
                                                            break accessibleName;
                                                        } catch (InvocationTargetException caught) {
                                                            throw caught.getTargetException();
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(checkError);
                                                    } catch (IllegalStateException caught) {
                                                        stepError = caught;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(stepError);
                                                } catch (IllegalStateException caught) {
                                                    stepFailure = caught;
                                                }
                                                throw passThrough(stepFailure);
                                            }
                                            Object[] currentArgs = CallHelper.args(currentKey, value);
                                            Method currentMethod = CallHelper.method(-6769132895371885296L,
                                                    key);
                                            try {
                                                rowState = ((Boolean) currentMethod.invoke(this, currentArgs)).booleanValue() ? 1
                                                        : 0;
                                            } catch (InvocationTargetException caught) {
                                                throw caught.getTargetException();
                                            }
                                        }
                                        try {
                                            rowFlag = flag;
                                        } catch (IllegalStateException caught) {
                                            groupError = caught;
                                            break groupFailed;
                                        }
                                    }
                                    try {
                                        if (rowFlag != null) {
                                            break opaqueCheck;
                                        }
                                        if (rowState != 0) {
                                            break accessibleName;
                                        }
                                    } catch (IllegalStateException caught) {
                                        groupError = caught;
                                        break groupFailed;
                                    }
                                    try {
                                        try {
                                            rowState = index;
                                            if (keyHigh <= 0 || flag != null) {
                                                break opaqueCheck;
                                            }
                                        } catch (IllegalStateException caught) {
                                            headerError = caught;
                                            break headerFailed;
                                        }
                                        if (rowState != 0) {
                                            break accessibleName;
                                        }
                                    } catch (IllegalStateException caught) {
                                        headerFailure = caught;
                                        throw passThrough(headerFailure);
                                    }
                                    Object[] captionArgs = CallHelper.args(decrypt(81394470 - (char) -11790,
                                            -81394470 - -(char) -5952, (int) key), messageKey, new Object[0]);
                                    Method captionMethod = CallHelper.method(-6845059351369527656L, key);
                                    Object caption;
                                    try {
                                        caption = captionMethod.invoke(null, captionArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                    Object[] headerArgs = CallHelper.args(list, selectablePanel, headerKey, caption, true);
                                    Method headerMethod = CallHelper.method(-6770821777162752713L, key);
                                    try {
                                        component = (JPanel) headerMethod.invoke(this, headerArgs);
                                        break accessibleName;
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                }
                                try {
                                    throw passThrough(groupError);
                                } catch (IllegalStateException caught) {
                                    headerError = caught;
                                }
                            }
                            try {
                                throw passThrough(headerError);
                            } catch (IllegalStateException caught) {
                                headerFailure = caught;
                            }
                            throw passThrough(headerFailure);
                        }
                        try {
                            result = component;
                            if (keyHigh <= 0 || flag != null) {
                                break resultReady;
                            }
                            ((JPanel) result).getAccessibleContext()
                                    .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
                                    decrypt(81394470 - (char) -11789, -81394470 - -(char) -20220, (int) key),
                                    subtitleLabel.getText()));
                            rowState = CallHelper.field(-6769105208420492661L, key).getBoolean(this)
                                    ? 1 : 0;
                        } catch (IllegalStateException caught) {
                            throw passThrough(caught);
                        }
                    }
                    try {
                        if (rowState == 0) {
                            ((JPanel) component).setOpaque(false);
                        }
                    } catch (IllegalStateException caught) {
                        throw passThrough(caught);
                    }
                    result = component;
                }
                try {
                    if (keyMid <= 0 && SessionFlags.current() != null) {
                        InProductNotifier.setKey("");
                    }
                    return result;
                } catch (IllegalStateException caught) {
                    throw passThrough(caught);
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalStateException caught) {
                failureCause = caught;
            }
            throw passThrough(failureCause);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nls
    private String getCategoryText(long key, ClientId value) {
        try {
            long messageKey = key ^ 0x235ffdf72684L;
            try {
                if (value == (ClientId) CallHelper.field(4170433707445728138L, key).get(null)) {
                    Object[] args = CallHelper.args(decrypt(220459740 + (char) -16434,
                            -220459740 + -(char) -3519, (int) key), messageKey, new Object[0]);
                    Method method = CallHelper.method(4222479012688745728L, key);
                    try {
                        return (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object target = CallHelper.field(4149995840052025499L, key).get(this);
            Object[] args = CallHelper.args(value);
            Method method = CallHelper.method(4165622790180667251L, key);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JPanel createGroupHeader(JList list, SelectablePanel panel, @Nls long key, @Nls String caption, boolean hideLine) {
        try {
            Box box = new JBBox(0);
            box.setOpaque(CallHelper.field(4663762918386399293L, key).getBoolean(this));
            box.setBackground(list.getBackground());
            GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
            separator.setCaption(caption);
            separator.setHideLine(hideLine);
            separator.setCaptionCentered(false);
            box.add(separator);
            JPanel rowPanel = new PluginRowPanel(this, new BorderLayout());
            try {
                rowPanel.add(panel, decrypt(2064614640 + 18071, -2064614640 - 28258, (int) key));
                rowPanel.add(box, decrypt(2064614640 + 18070, -2064614640 - 22779, (int) key));
                if (key >= 0L && rowPanel == null) {
                    Object[] args = CallHelper.args(0);
                    Method method = CallHelper.method(4665646303523068846L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return rowPanel;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean isCurrentItem(long key, ClientId value) {
        try {
            long currentKey = key ^ 0x682de16df586L;
            String flag = InProductNotifier.getKey();
            try {
                Object target = CallHelper.field(5723998949769490019L, key).get(this);
                Object[] args = CallHelper.args(currentKey);
                Method method = CallHelper.method(5700460824126220197L, key);
                ClientId current;
                try {
                    current = (ClientId) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean equals = value.equals(current);
                if (flag == null) {
                    equals = !equals;
                }
                return equals;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsContexts.Label
    private String getDateText(ClientId value, long key) {
        try {
            long checkKey = key ^ 0x5485a6f19feeL;
            long servicesKey = key ^ 0x452572895df9L;
            long sessionKey = key ^ 0x57f9c3adafb4L;
            int sessionKeyHigh = (int) (sessionKey >>> 32);
            int sessionKeyMid = (int) (sessionKey << 32 >>> 48);
            int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
            long currentKey = key ^ 0x2cf2629365deL;
            long messageKey = key ^ 0xa20b97a35a2L;
            long stateKey = key ^ 0x1b99bd9abe9fL;
            long dateKey = key ^ 0x3a7d9360e19bL;
            String flag = InProductNotifier.getKey();
            ClientId checked;
            valueChecked: {
                notPlaceholder: {
                    IllegalStateException error;
                    try {
                        checked = value;
                        if (flag != null) {
                            break valueChecked;
                        }
                        if (checked != (ClientId) CallHelper.field(3082276490420887724L, key)
                                .get(null)) {
                            break notPlaceholder;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            error = rethrown;
                            throw passThrough(error);
                        }
                    }
                    try {
                        return " ";
                    } catch (IllegalStateException caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                checked = value;
            }
            try {
                Object[] args = CallHelper.args(checked, checkKey);
                Method method = CallHelper.method(2957831949990498139L, key);
                boolean skip;
                try {
                    skip = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (skip) {
                    return " ";
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object target = CallHelper.field(3076405247278271421L, key).get(this);
            Object[] args = CallHelper.args(value, servicesKey);
            Method method = CallHelper.method(3080846762293804449L, key);
            ApplicationServices services;
            try {
                services = (ApplicationServices) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SessionInfo session;
            sessionResolved: {
                Object current;
                InvocationTargetException invocationError;
                sessionCast: {
                    sessionCall: {
                        servicesPresent: {
                            IllegalStateException error;
                            try {
                                current = services;
                                if (key <= 0L) {
                                    break sessionCast;
                                }
                                if (flag != null) {
                                    break sessionCall;
                                }
                                if (current != null) {
                                    break servicesPresent;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    error = rethrown;
                                    throw passThrough(error);
                                }
                            }
                            try {
                                session = null;
                                break sessionResolved;
                            } catch (IllegalStateException caught) {
                                error = caught;
                            }
                            throw passThrough(error);
                        }
                        current = services;
                    }
                    Object[] sessionArgs = CallHelper.args(sessionKeyHigh, (short) sessionKeyMid, sessionKeyLow);
                    Method sessionMethod = CallHelper.method(2999734923494469327L, key);
                    Object receiver = current;
                    try {
                        current = sessionMethod.invoke(receiver, sessionArgs);
                    } catch (InvocationTargetException caught) {
                        invocationError = caught;
                        throw invocationError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    session = (SessionInfo) current;
                    break sessionResolved;
                } catch (InvocationTargetException caught) {
                    invocationError = caught;
                }
                throw invocationError.getTargetException();
            }
            SessionInfo currentSession = session;
            Object current;
            InvocationTargetException invocationError;
            dateRead: {
                IllegalStateException error;
                IllegalStateException failure;
                stateFailed: {
                    String stateFlag;
                    stateChecked: {
                        sessionPresent: {
                            missingSession: {
                                IllegalStateException inner;
                                IllegalStateException innerCause;
                                missingFailed: {
                                    try {
                                        current = currentSession;
                                        stateFlag = flag;
                                        if (key <= 0L) {
                                            break stateChecked;
                                        }
                                        if (stateFlag != null) {
                                            break sessionPresent;
                                        }
                                        if (current != null) {
                                            break missingSession;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalStateException rethrown) {
                                            inner = rethrown;
                                            break missingFailed;
                                        }
                                    }
                                    notCurrent: {
                                        try {
                                            try {
                                                Object[] currentArgs = CallHelper.args(currentKey, value);
                                                Method currentMethod = CallHelper.method(3076284562242932142L,
                                                        key);
                                                boolean isCurrent;
                                                try {
                                                    isCurrent = (Boolean) currentMethod.invoke(this, currentArgs);
                                                } catch (InvocationTargetException caught) {
                                                    throw caught.getTargetException();
                                                }
                                                if (!isCurrent) {
                                                    break notCurrent;
                                                }
                                            } catch (IllegalStateException caught) {
                                                inner = caught;
                                                break missingFailed;
                                            }
                                            Object[] messageArgs = CallHelper.args(decrypt(1235859030 - 5333,
                                                    -1235859030 - 18836, (int) key), messageKey, new Object[0]);
                                            Method messageMethod = CallHelper.method(3008240951791961638L, key);
                                            try {
                                                return (String) messageMethod.invoke(null, messageArgs);
                                            } catch (InvocationTargetException caught) {
                                                throw caught.getTargetException();
                                            }
                                        } catch (IllegalStateException caught) {
                                            innerCause = caught;
                                            throw passThrough(innerCause);
                                        }
                                    }
                                    Object[] messageArgs = CallHelper.args(decrypt(1235859030 - 5334,
                                            -1235859030 - 6436, (int) key), messageKey, new Object[0]);
                                    Method messageMethod = CallHelper.method(3008240951791961638L, key);
                                    try {
                                        return (String) messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                }
                                try {
                                    throw passThrough(inner);
                                } catch (IllegalStateException caught) {
                                    innerCause = caught;
                                }
                                throw passThrough(innerCause);
                            }
                            current = currentSession;
                        }
                        try {
                            if (key <= 0L) {
                                break dateRead;
                            }
                            stateFlag = flag;
                        } catch (IllegalStateException caught) {
                            error = caught;
                            break stateFailed;
                        }
                    }
                    noState: {
                        stateFalse: {
                            try {
                                if (stateFlag != null) {
                                    break noState;
                                }
                                Object[] stateArgs = CallHelper.args(stateKey);
                                Method stateMethod = CallHelper.method(2999408441413605204L, key);
                                Object receiver = current;
                                boolean state;
                                try {
                                    state = (Boolean) stateMethod.invoke(receiver, stateArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                                if (!state) {
                                    break stateFalse;
                                }
                            } catch (IllegalStateException caught) {
                                error = caught;
                                break stateFailed;
                            }
                            try {
                                Object[] messageArgs = CallHelper.args(decrypt(1235859030 - 5331,
                                        1235859030 - 3690, (int) key), messageKey, new Object[0]);
                                Method messageMethod = CallHelper.method(3008240951791961638L, key);
                                try {
                                    return (String) messageMethod.invoke(null, messageArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                failure = caught;
                                throw passThrough(failure);
                            }
                        }
                        current = currentSession;
                    }
                    Object[] dateArgs = CallHelper.args(dateKey);
                    Method dateMethod = CallHelper.method(3086656085912890008L, key);
                    Object receiver = current;
                    try {
                        current = dateMethod.invoke(receiver, dateArgs);
                        break dateRead;
                    } catch (InvocationTargetException caught) {
                        invocationError = caught;
                        throw invocationError.getTargetException();
                    }
                }
                try {
                    throw passThrough(error);
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw passThrough(failure);
            }
            Date date;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                date = (Date) current;
            } catch (InvocationTargetException caught) {
                invocationError = caught;
                throw invocationError.getTargetException();
            }
            InvocationTargetException messageError;
            IllegalStateException failure;
            messageFailed: {
                Object text;
                messageRead: {
                    formatted: {
                        int stringIndex;
                        try {
                            text = date;
                            if (key < 0L) {
                                break messageRead;
                            }
                            if (text == null) {
                                break formatted;
                            }
                            stringIndex = currentSession instanceof ActionResult ? 1 : 0;
                            if (key >= 0L) {
                                if (stringIndex != 0) {
                                    break formatted;
                                }
                                stringIndex = 1235859030 - 5329;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        Object[] messageArgs = CallHelper.args(decrypt(stringIndex, 1235859030 + 1261, (int) key), messageKey,
                                new Object[]{});
                        Method messageMethod = CallHelper.method(3008240951791961638L, key);
                        try {
                            return (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    }
                    try {
                        Object[] messageArgs = CallHelper.args(decrypt(1235859030 - 5332, 1235859030 - 5010,
                                (int) key), messageKey, new Object[0]);
                        Method messageMethod = CallHelper.method(3008240951791961638L, key);
                        try {
                            text = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException caught) {
                            messageError = caught;
                            break messageFailed;
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        throw passThrough(failure);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        return (String) text;
                    } catch (InvocationTargetException caught) {
                        messageError = caught;
                    }
                } catch (IllegalStateException caught) {
                    failure = caught;
                    throw passThrough(failure);
                }
            }
            try {
                throw messageError.getTargetException();
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private Icon getPluginIcon(ClientId value, long key, boolean disabled) {
        try {
            long currentKey = key ^ 0x60b78d6da3d0L;
            long productKey = key ^ 0x6b91c9551d8bL;
            int productKeyHigh = (int) (productKey >>> 32);
            int productKeyMid = (int) (productKey << 32 >>> 48);
            int productKeyLow = (int) (productKey << 48 >>> 48);
            String flag = InProductNotifier.getKey();
            Icon icon;
            iconResolved: {
                Object current;
                iconFound: {
                    applicationIcon: {
                        IllegalStateException error;
                        try {
                            current = this;
                            if (flag != null) {
                                break iconFound;
                            }
                            Object[] args = CallHelper.args(currentKey, value);
                            Method method = CallHelper.method(-1387279352743539808L, key);
                            Object receiver = current;
                            boolean matches;
                            try {
                                matches = (Boolean) method.invoke(receiver, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            if (!matches) {
                                break applicationIcon;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                error = rethrown;
                                throw passThrough(error);
                            }
                        }
                        try {
                            Object icons = CallHelper.field(-1388082288819274780L, key).get(this);
                            Object[] productArgs = CallHelper.args(productKeyHigh, (short) productKeyMid, productKeyLow);
                            Method productMethod = CallHelper.method(-1179417864070617515L, key);
                            Object productCode;
                            try {
                                productCode = productMethod.invoke(value, productArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] lookupArgs = CallHelper.args(productCode);
                            Method lookupMethod = CallHelper.method(-1173730548381004875L, key);
                            try {
                                current = lookupMethod.invoke(icons, lookupArgs);
                                break iconFound;
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            error = caught;
                        }
                        throw passThrough(error);
                    }
                    icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
                    break iconResolved;
                }
                icon = (Icon) current;
            }
            Object result = icon;
            if (key >= 0L && value
                    == (ClientId) CallHelper.field(-1384788274372024670L, key).get(null)) {
                result = AllIcons.Plugins.PluginLogo;
            }
            fallbackApplied: {
                Object candidate;
                fallback: {
                    try {
                        candidate = result;
                        if (flag != null) {
                            break fallback;
                        }
                        if (candidate != null) {
                            break fallbackApplied;
                        }
                    } catch (IllegalStateException e) {
                        throw passThrough(e);
                    }
                    candidate = AllIcons.Plugins.PluginLogo;
                }
                result = candidate;
            }
            if (disabled) {
                LayeredIcon layeredIcon = new LayeredIcon(2);
                layeredIcon.setIcon((Icon) result, 0, 0);
                layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
                result = layeredIcon;
            }
            return (Icon) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBColor getAccentColor(long key) {
        try {
            try {
                JBColor color = JBColor.namedColor(decrypt(-53869770 + -(char) -23468, -53869770 + -(char) -8678, (int) key),
                        new JBColor(new Color(13050413), DarculaColors.RED));
                if (key >= 0L && color == null) {
                    Object[] args = CallHelper.args(1);
                    Method method = CallHelper.method(-3039425040713134400L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return color;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JBColor getPlaceholderColor() {
        return JBColor.PINK;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        try {
            long key = 36841449927849L;
            long cellKey = key ^ 0xe7b2aaf94ccL;
            Object[] args = CallHelper.args(list, (ClientId) value, index, (int) (cellKey >>> 32),
                    (short) (int) (cellKey << 32 >>> 48), isSelected, cellHasFocus, (int) (cellKey << 48 >>> 48));
            Method method = CallHelper.method(3929734368745847173L, key);
            try {
                return (Component) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void fail(int index) {
        long key = 94375444583748L;
        String flag = InProductNotifier.getKey();
        String format;
        Object[] formatArgs;
        argsReady: {
            IllegalStateException error;
            secondArg: {
                IllegalStateException failure;
                failed: {
                    try {
                        format = decrypt(-2128183590 - 25282, 2128183590 + 22142, (int) key);
                        formatArgs = new Object[2];
                        formatArgs[0] = decrypt(-2128183590 - 25281, 2128183590 + 165, (int) key);
                        if (flag != null) {
                            break argsReady;
                        }
                        switch (index) {
                            case 1:
                                break secondArg;
                            default:
                                break;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            break failed;
                        }
                    }
                    try {
                        try {
                            formatArgs[1] = decrypt(-2128183590 - 25300, -2128183590 - 13453, (int) key);
                            if (flag != null) {
                                break secondArg;
                            }
                            break argsReady;
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        error = caught;
                        throw passThrough(error);
                    }
                }
                try {
                    throw passThrough(failure);
                } catch (IllegalStateException caught) {
                    error = caught;
                    throw passThrough(error);
                }
            }
            try {
                formatArgs[1] = decrypt(-2128183590 - 25299, -2128183590 - 21375, (int) key);
                break argsReady;
            } catch (IllegalStateException caught) {
                error = caught;
            }
            throw passThrough(error);
        }
        String message = String.format(format, formatArgs);
        throw new IllegalStateException(message);
    }

    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decrypt(int id, int seedPart, int keyPart) {
        int slot = (id ^ keyPart ^ 0xffff8952) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 108; break;
                case 1: shift = 160; break;
                case 2: shift = 239; break;
                case 3: shift = 178; break;
                case 4: shift = 190; break;
                case 5: shift = 120; break;
                case 6: shift = 130; break;
                case 7: shift = 86; break;
                case 8: shift = 221; break;
                case 9: shift = 197; break;
                case 10: shift = 189; break;
                case 11: shift = 32; break;
                case 12: shift = 39; break;
                case 13: shift = 98; break;
                case 14: shift = 139; break;
                case 15: shift = 43; break;
                case 16: shift = 224; break;
                case 17: shift = 168; break;
                case 18: shift = 103; break;
                case 19: shift = 34; break;
                case 20: shift = 62; break;
                case 21: shift = 83; break;
                case 22: shift = 157; break;
                case 23: shift = 200; break;
                case 24: shift = 49; break;
                case 25: shift = 134; break;
                case 26: shift = 152; break;
                case 27: shift = 104; break;
                case 28: shift = 29; break;
                case 29: shift = 198; break;
                case 30: shift = 89; break;
                case 31: shift = 70; break;
                case 32: shift = 192; break;
                case 33: shift = 128; break;
                case 34: shift = 138; break;
                case 35: shift = 11; break;
                case 36: shift = 71; break;
                case 37: shift = 21; break;
                case 38: shift = 37; break;
                case 39: shift = 247; break;
                case 40: shift = 118; break;
                case 41: shift = 131; break;
                case 42: shift = 184; break;
                case 43: shift = 55; break;
                case 44: shift = 72; break;
                case 45: shift = 65; break;
                case 46: shift = 176; break;
                case 47: shift = 245; break;
                case 48: shift = 12; break;
                case 49: shift = 175; break;
                case 50: shift = 191; break;
                case 51: shift = 48; break;
                case 52: shift = 155; break;
                case 53: shift = 170; break;
                case 54: shift = 6; break;
                case 55: shift = 147; break;
                case 56: shift = 199; break;
                case 57: shift = 182; break;
                case 58: shift = 90; break;
                case 59: shift = 93; break;
                case 60: shift = 58; break;
                case 61: shift = 165; break;
                case 62: shift = 30; break;
                case 63: shift = 149; break;
                case 64: shift = 54; break;
                case 65: shift = 159; break;
                case 66: shift = 5; break;
                case 67: shift = 207; break;
                case 68: shift = 51; break;
                case 69: shift = 171; break;
                case 70: shift = 218; break;
                case 71: shift = 143; break;
                case 72: shift = 57; break;
                case 73: shift = 106; break;
                case 74: shift = 202; break;
                case 75: shift = 140; break;
                case 76: shift = 226; break;
                case 77: shift = 79; break;
                case 78: shift = 193; break;
                case 79: shift = 14; break;
                case 80: shift = 227; break;
                case 81: shift = 252; break;
                case 82: shift = 201; break;
                case 83: shift = 144; break;
                case 84: shift = 47; break;
                case 85: shift = 19; break;
                case 86: shift = 64; break;
                case 87: shift = 243; break;
                case 88: shift = 209; break;
                case 89: shift = 244; break;
                case 90: shift = 181; break;
                case 91: shift = 142; break;
                case 92: shift = 123; break;
                case 93: shift = 240; break;
                case 94: shift = 35; break;
                case 95: shift = 233; break;
                case 96: shift = 195; break;
                case 97: shift = 40; break;
                case 98: shift = 127; break;
                case 99: shift = 50; break;
                case 100: shift = 23; break;
                case 101: shift = 115; break;
                case 102: shift = 194; break;
                case 103: shift = 84; break;
                case 104: shift = 77; break;
                case 105: shift = 151; break;
                case 106: shift = 113; break;
                case 107: shift = 246; break;
                case 108: shift = 255; break;
                case 109: shift = 69; break;
                case 110: shift = 234; break;
                case 111: shift = 203; break;
                case 112: shift = 214; break;
                case 113: shift = 237; break;
                case 114: shift = 205; break;
                case 115: shift = 60; break;
                case 116: shift = 56; break;
                case 117: shift = 220; break;
                case 118: shift = 132; break;
                case 119: shift = 10; break;
                case 120: shift = 145; break;
                case 121: shift = 22; break;
                case 122: shift = 100; break;
                case 123: shift = 1; break;
                case 124: shift = 146; break;
                case 125: shift = 15; break;
                case 126: shift = 87; break;
                case 127: shift = 24; break;
                case 128: shift = 166; break;
                case 129: shift = 53; break;
                case 130: shift = 196; break;
                case 131: shift = 76; break;
                case 132: shift = 91; break;
                case 133: shift = 236; break;
                case 134: shift = 25; break;
                case 135: shift = 99; break;
                case 136: shift = 187; break;
                case 137: shift = 213; break;
                case 138: shift = 248; break;
                case 139: shift = 216; break;
                case 140: shift = 208; break;
                case 141: shift = 169; break;
                case 142: shift = 33; break;
                case 143: shift = 231; break;
                case 144: shift = 222; break;
                case 145: shift = 158; break;
                case 146: shift = 18; break;
                case 147: shift = 148; break;
                case 148: shift = 125; break;
                case 149: shift = 249; break;
                case 150: shift = 73; break;
                case 151: shift = 27; break;
                case 152: shift = 63; break;
                case 153: shift = 38; break;
                case 154: shift = 85; break;
                case 155: shift = 185; break;
                case 156: shift = 230; break;
                case 157: shift = 20; break;
                case 158: shift = 26; break;
                case 159: shift = 206; break;
                case 160: shift = 154; break;
                case 161: shift = 8; break;
                case 162: shift = 80; break;
                case 163: shift = 112; break;
                case 164: shift = 107; break;
                case 165: shift = 241; break;
                case 166: shift = 186; break;
                case 167: shift = 2; break;
                case 168: shift = 59; break;
                case 169: shift = 183; break;
                case 170: shift = 96; break;
                case 171: shift = 217; break;
                case 172: shift = 163; break;
                case 173: shift = 254; break;
                case 174: shift = 162; break;
                case 175: shift = 0; break;
                case 176: shift = 188; break;
                case 177: shift = 13; break;
                case 178: shift = 172; break;
                case 179: shift = 74; break;
                case 180: shift = 4; break;
                case 181: shift = 174; break;
                case 182: shift = 167; break;
                case 183: shift = 153; break;
                case 184: shift = 114; break;
                case 185: shift = 164; break;
                case 186: shift = 232; break;
                case 187: shift = 36; break;
                case 188: shift = 141; break;
                case 189: shift = 41; break;
                case 190: shift = 235; break;
                case 191: shift = 31; break;
                case 192: shift = 215; break;
                case 193: shift = 75; break;
                case 194: shift = 137; break;
                case 195: shift = 250; break;
                case 196: shift = 88; break;
                case 197: shift = 156; break;
                case 198: shift = 28; break;
                case 199: shift = 67; break;
                case 200: shift = 111; break;
                case 201: shift = 42; break;
                case 202: shift = 110; break;
                case 203: shift = 229; break;
                case 204: shift = 68; break;
                case 205: shift = 97; break;
                case 206: shift = 210; break;
                case 207: shift = 212; break;
                case 208: shift = 219; break;
                case 209: shift = 17; break;
                case 210: shift = 122; break;
                case 211: shift = 3; break;
                case 212: shift = 82; break;
                case 213: shift = 44; break;
                case 214: shift = 129; break;
                case 215: shift = 81; break;
                case 216: shift = 61; break;
                case 217: shift = 119; break;
                case 218: shift = 94; break;
                case 219: shift = 95; break;
                case 220: shift = 105; break;
                case 221: shift = 45; break;
                case 222: shift = 135; break;
                case 223: shift = 177; break;
                case 224: shift = 133; break;
                case 225: shift = 126; break;
                case 226: shift = 238; break;
                case 227: shift = 117; break;
                case 228: shift = 116; break;
                case 229: shift = 251; break;
                case 230: shift = 109; break;
                case 231: shift = 228; break;
                case 232: shift = 52; break;
                case 233: shift = 211; break;
                case 234: shift = 121; break;
                case 235: shift = 225; break;
                case 236: shift = 101; break;
                case 237: shift = 242; break;
                case 238: shift = 92; break;
                case 239: shift = 150; break;
                case 240: shift = 136; break;
                case 241: shift = 124; break;
                case 242: shift = 102; break;
                case 243: shift = 179; break;
                case 244: shift = 46; break;
                case 245: shift = 204; break;
                case 246: shift = 180; break;
                case 247: shift = 78; break;
                case 248: shift = 9; break;
                case 249: shift = 223; break;
                case 250: shift = 253; break;
                case 251: shift = 66; break;
                case 252: shift = 7; break;
                case 253: shift = 173; break;
                case 254: shift = 161; break;
                default: shift = 16; break;
            }
            int offset = shift;
            int seed;
            int evenKey = ((seed = seedPart ^ keyPart) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char original = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
