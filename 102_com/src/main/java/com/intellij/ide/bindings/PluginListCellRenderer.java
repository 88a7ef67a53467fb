package com.intellij.ide.bindings;

import com.intellij.clientmodel.channel.ClientChannel;
import com.intellij.icons.AllIcons;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.products.CallContext;
import com.intellij.ide.products.ClientSession2;
import com.intellij.ide.products.ControlGuard;
import com.intellij.ide.products.channels.ExtendedChannel;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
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

public final class PluginListCellRenderer implements ListCellRenderer {
    private final Map<String, Icon> logoCache;
    private final ClientContext context;
    private boolean selected;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Decodes the packed string table.
    static {
        String[] table = new String[18];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0004';
        int position = -1;
        nextPart: while (true) {
            int xorKey = 81;
            position++;
            String part = packed.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                int stageCopy = stage;
                int stageAlias = stage;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = xorKey;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyAlias = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (stageCopy) {
                                case 0:
                                    table[index++] = decoded;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        break;
                                    }
                                    encryptedStrings = table;
                                    decryptedStrings = new String[18];
                                    break nextPart;
                                default:
                                    table[index++] = decoded;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        continue nextPart;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    partLength = '\u0011';
                                    position = -1;
                                    break;
                            }
                            xorKey = 98;
                            position++;
                            part = packed.substring(position, position + partLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int keyValue = keyCopy;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] targetChars = target;
                        int slot = targetIndex;
                        int mixKey = keyValue;
                        char original = target[targetIndex];
                        int shift;
                        switch (charIndex % 7) {
                            case 0:
                                shift = 88;
                                break;
                            case 1:
                                shift = 94;
                                break;
                            case 2:
                                shift = 90;
                                break;
                            case 3:
                                shift = 84;
                                break;
                            case 4:
                                shift = 69;
                                break;
                            case 5:
                                shift = 68;
                                break;
                            default:
                                shift = 40;
                                break;
                        }
                        targetChars[slot] = (char) (original ^ (mixKey ^ shift));
                        charIndex++;
                        if (keyCopy != 0) {
                            ready = 1;
                            break;
                        }
                        keyValue = keyCopy;
                        target = buffer;
                        targetIndex = keyCopy;
                    }
                }
            }
        }
    }

    private static void requestPluginList(long key, Consumer consumer) {
        try {
            int flag = ControlFlags.getCheckValue();
            IllegalStateException failure;
            loadAsync: {
                int flagValue;
                checkResult: {
                    afterLoad: {
                        IllegalStateException loadFailure;
                        try {
                            flagValue = flag;
                            if (key <= 0L) {
                                break checkResult;
                            }
                            if (flagValue == 0) {
                                break afterLoad;
                            }
                            if (!PluginManagerCore.arePluginsInitialized()) {
                                break loadAsync;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                loadFailure = rethrown;
                                throw passThrough(loadFailure);
                            }
                        }
                        try {
                            Object[] pluginArgs = com.jetbrains.codeWithMe.model.n.a(PluginManagerCore.getPlugins());
                            Method listMethod = com.jetbrains.codeWithMe.model.n.d(2130365284272057389L, key);
                            Object plugins;
                            try {
                                plugins = listMethod.invoke(null, pluginArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] acceptArgs = com.jetbrains.codeWithMe.model.n.a(plugins);
                            Method acceptMethod = com.jetbrains.codeWithMe.model.n.d(2221339371729294666L, key);
                            try {
                                acceptMethod.invoke(consumer, acceptArgs);
                                break afterLoad;
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            loadFailure = caught;
                        }
                        throw passThrough(loadFailure);
                    }
                    try {
                        flagValue = flag;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        throw passThrough(failure);
                    }
                }
                try {
                    if (flagValue != 0) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    failure = caught;
                    throw passThrough(failure);
                }
            }
            try {
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] args = com.jetbrains.codeWithMe.model.n.a(consumer,
                        (Executor) runnable -> SwingUtilities.invokeLater(runnable));
                Method thenAcceptMethod = com.jetbrains.codeWithMe.model.n.d(2147139099607860587L, key);
                try {
                    thenAcceptMethod.invoke(enabledPluginRawList, args);
                    return;
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public PluginListCellRenderer(int keyHigh, long keyLow, ClientContext context) {
        try {
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            long requestKey = key ^ 0x7c2dd24e3705L;
            logoCache = new HashMap<>();
            com.jetbrains.codeWithMe.model.n.c(3096048473487116802L, key).setBoolean(this, true);
            Object[] requestArgs = com.jetbrains.codeWithMe.model.n.a(requestKey, (Consumer<List>) list -> {
                try {
                    long lambdaKey = 1944183700831L;
                    int flag = ControlFlags.getCheckValue();
                    Object[] iteratorArgs = com.jetbrains.codeWithMe.model.n.d();
                    Method iteratorMethod = com.jetbrains.codeWithMe.model.n.d(-285792280283537457L, lambdaKey);
                    Iterator iterator;
                    int flagValue;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
                        flagValue = flag;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    do {
                        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method hasNextMethod = com.jetbrains.codeWithMe.model.n.d(-284545535790808686L, lambdaKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        if (!hasNext) {
                            return;
                        }
                        Object[] nextArgs = com.jetbrains.codeWithMe.model.n.d();
                        Method nextMethod = com.jetbrains.codeWithMe.model.n.d(-284436876505542389L, lambdaKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        IdeaPluginDescriptor logoDescriptor;
                        resolved: {
                            IllegalStateException failure;
                            try {
                                logoDescriptor = descriptor;
                                if (flagValue == 0) {
                                    break resolved;
                                }
                                if (logoDescriptor.getProductCode() == null) {
                                    continue;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                logoDescriptor = descriptor;
                                break resolved;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        Icon icon = PluginLogoApi.getIcon(logoDescriptor, 40, 40, null);
                        Object cache = com.jetbrains.codeWithMe.model.n.c(-71600060052833333L, lambdaKey).get(this);
                        Object[] putArgs = com.jetbrains.codeWithMe.model.n.a(descriptor.getProductCode(), icon);
                        Method putMethod = com.jetbrains.codeWithMe.model.n.d(-234106584778458025L, lambdaKey);
                        try {
                            putMethod.invoke(cache, putArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } while (flagValue != 0);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method requestMethod = com.jetbrains.codeWithMe.model.n.d(3082997894060439484L, key);
            try {
                requestMethod.invoke(null, requestArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            this.context = context;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setSelected(boolean selected, long key) {
        try {
            com.jetbrains.codeWithMe.model.n.c(3136593519056653170L, key).setBoolean(this, selected);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Component createRendererComponent(JList list, CallContext item, int index, boolean isSelected,
                                             boolean cellHasFocus, long key) {
        try {
            long sessionKey = key ^ 0x4578f6a4b400L;
            long channelKey = key ^ 0x77ec70ec8af3L;
            int channelKeyHigh = (int) (channelKey >>> 32);
            long channelKeyLow = channelKey << 32 >>> 32;
            long placeholderKey = key ^ 0x7274856d2b8eL;
            long stateKey = key ^ 0x5f41cef86d3bL;
            long iconKey = key ^ 0x667d83a922b3L;
            long titleKey = key ^ 0x7c9a6c02ea0fL;
            long summaryKey = key ^ 0x5571e972abc2L;
            long errorColorKey = key ^ 0x202152747affL;
            long compareKey = key ^ 0x332389d37b6dL;
            int compareKeyHigh = (int) (compareKey >>> 32);
            long compareKeyLow = compareKey << 32 >>> 32;
            long messageKey = key ^ 0x799fba4b5a12L;
            long headerKey = key ^ 0x4c8011134e70L;
            JPanel panel = new JPanel(new BorderLayout());
            int mode = ControlFlags.getMode();
            panel.setOpaque(false);
            Color listForeground = UIUtil.getListForeground(isSelected, true);
            Object contextValue = com.jetbrains.codeWithMe.model.n.c(5096800976180802266L, key).get(this);
            Object[] sessionArgs = com.jetbrains.codeWithMe.model.n.a(sessionKey, item);
            Method sessionMethod = com.jetbrains.codeWithMe.model.n.d(5015829251162050797L, key);
            ClientSession2 session;
            int modeValue;
            try {
                session = (ClientSession2) sessionMethod.invoke(contextValue, sessionArgs);
                modeValue = mode;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            ClientChannel channel;
            channelResolved: {
                ClientSession2 sessionValue;
                int channelHigh;
                invokeChannel: {
                    useChannelKey: {
                        sessionPresent: {
                            IllegalStateException failure;
                            try {
                                sessionValue = session;
                                channelHigh = modeValue;
                                if (key <= 0L) {
                                    break invokeChannel;
                                }
                                if (channelHigh != 0) {
                                    break useChannelKey;
                                }
                                if (sessionValue != null) {
                                    break sessionPresent;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                channel = null;
                                break channelResolved;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        sessionValue = session;
                    }
                    channelHigh = channelKeyHigh;
                }
                Object[] channelArgs = com.jetbrains.codeWithMe.model.n.a(channelHigh, channelKeyLow);
                Method channelMethod = com.jetbrains.codeWithMe.model.n.d(5000505552963744857L, key);
                ClientSession2 target = sessionValue;
                try {
                    channel = (ClientChannel) channelMethod.invoke(target, channelArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            ClientChannel currentChannel = channel;
            boolean disabled;
            disabledResolved: {
                notDisabled: {
                    InvocationTargetException invocationFailure;
                    IllegalStateException failure;
                    rethrowInvocation: {
                        Object stateValue;
                        convertState: {
                            invokeState: {
                                IllegalStateException stateFailure;
                                try {
                                    Object[] placeholderArgs = com.jetbrains.codeWithMe.model.n.a(placeholderKey, item);
                                    Method placeholderMethod = com.jetbrains.codeWithMe.model.n.d(5109479771419492762L, key);
                                    boolean placeholder;
                                    try {
                                        placeholder = (Boolean) placeholderMethod.invoke(null, placeholderArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    if (placeholder) {
                                        break notDisabled;
                                    }
                                    stateValue = currentChannel;
                                    if (key < 0L) {
                                        break convertState;
                                    }
                                    if (modeValue != 0) {
                                        break invokeState;
                                    }
                                } catch (IllegalStateException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (IllegalStateException rethrown) {
                                        stateFailure = rethrown;
                                        throw passThrough(stateFailure);
                                    }
                                }
                                try {
                                    if (stateValue == null) {
                                        disabled = true;
                                        break disabledResolved;
                                    }
                                    stateValue = currentChannel;
                                    break invokeState;
                                } catch (IllegalStateException caught) {
                                    stateFailure = caught;
                                }
                                throw passThrough(stateFailure);
                            }
                            try {
                                Object[] stateArgs = com.jetbrains.codeWithMe.model.n.a(stateKey);
                                Method stateMethod = com.jetbrains.codeWithMe.model.n.d(5014878024168596719L, key);
                                Object receiver = stateValue;
                                try {
                                    stateValue = stateMethod.invoke(receiver, stateArgs);
                                } catch (InvocationTargetException invocation) {
                                    invocationFailure = invocation;
                                    break rethrowInvocation;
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
                                disabled = (Boolean) stateValue;
                            } catch (InvocationTargetException invocation) {
                                invocationFailure = invocation;
                                break rethrowInvocation;
                            }
                            if (modeValue == 0) {
                                if (!disabled) {
                                    break notDisabled;
                                }
                                disabled = true;
                            }
                            break disabledResolved;
                        } catch (IllegalStateException caught) {
                            failure = caught;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw invocationFailure.getTargetException();
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                disabled = false;
            }
            Object[] iconArgs = com.jetbrains.codeWithMe.model.n.a(item, iconKey, disabled);
            Method iconMethod = com.jetbrains.codeWithMe.model.n.d(5096855849361293755L, key);
            Icon icon;
            try {
                icon = (Icon) iconMethod.invoke(this, iconArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            JLabel logoLabel = new JLabel(icon);
            logoLabel.setBorder(JBUI.Borders.empty(6, 10));
            panel.add(logoLabel, decryptString(-1821610860 - -12916, -1821610860 - -29906, (int) key));
            Box textBox = new JBBox(1);
            textBox.add(Box.createVerticalGlue());
            textBox.setBorder(JBUI.Borders.emptyRight(10));
            Object[] titleArgs = com.jetbrains.codeWithMe.model.n.a(titleKey, item);
            Method titleMethod = com.jetbrains.codeWithMe.model.n.d(5096881305683501570L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(this, titleArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            JLabel titleLabel = new JLabel(title);
            titleLabel.setFont(titleLabel.getFont().deriveFont(13.0F).deriveFont(1));
            titleLabel.setForeground(listForeground);
            textBox.add(titleLabel);
            textBox.add(Box.createVerticalStrut(JBUI.scale(3)));
            Object[] summaryArgs = com.jetbrains.codeWithMe.model.n.a(summaryKey, item);
            Method summaryMethod = com.jetbrains.codeWithMe.model.n.d(5081218730229889534L, key);
            String summary;
            try {
                summary = (String) summaryMethod.invoke(this, summaryArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            JLabel summaryLabel = new JLabel(summary);
            Color color;
            colorResolved: {
                useForeground: {
                    InvocationTargetException invocationFailure;
                    IllegalStateException failure;
                    rethrowColorInvocation: {
                        Object stateValue;
                        convertColorState: {
                            try {
                                stateValue = currentChannel;
                                if (key <= 0L) {
                                    break convertColorState;
                                }
                                if (modeValue == 0) {
                                    if (stateValue == null) {
                                        break useForeground;
                                    }
                                    stateValue = currentChannel;
                                }
                            } catch (IllegalStateException caught) {
                                throw passThrough(caught);
                            }
                            try {
                                Object[] stateArgs = com.jetbrains.codeWithMe.model.n.a(stateKey);
                                Method stateMethod = com.jetbrains.codeWithMe.model.n.d(5014878024168596719L, key);
                                Object receiver = stateValue;
                                try {
                                    stateValue = stateMethod.invoke(receiver, stateArgs);
                                } catch (InvocationTargetException invocation) {
                                    invocationFailure = invocation;
                                    break rethrowColorInvocation;
                                }
                            } catch (IllegalStateException caught) {
                                failure = caught;
                                throw passThrough(failure);
                            }
                        }
                        int flagValue;
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                flagValue = ((Boolean) stateValue).booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException invocation) {
                                invocationFailure = invocation;
                                break rethrowColorInvocation;
                            }
                            if (modeValue == 0) {
                                if (flagValue == 0) {
                                    break useForeground;
                                }
                                flagValue = isSelected ? 1 : 0;
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                            throw passThrough(failure);
                        }
                        try {
                            if (flagValue != 0) {
                                Object[] colorArgs = com.jetbrains.codeWithMe.model.n.d();
                                Method colorMethod = com.jetbrains.codeWithMe.model.n.d(5081285296772057268L, key);
                                try {
                                    color = (JBColor) colorMethod.invoke(null, colorArgs);
                                    break colorResolved;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            }
                        } catch (IllegalStateException caught) {
                            throw passThrough(caught);
                        }
                        Object[] colorArgs = com.jetbrains.codeWithMe.model.n.a(errorColorKey);
                        Method colorMethod = com.jetbrains.codeWithMe.model.n.d(5081367761730598603L, key);
                        try {
                            color = (JBColor) colorMethod.invoke(null, colorArgs);
                            break colorResolved;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    try {
                        throw invocationFailure.getTargetException();
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                color = listForeground;
            }
            Color summaryColor = color;
            layoutDone: {
                keepFont: {
                    try {
                        summaryLabel.setForeground(summaryColor);
                        int windowsFlag = modeValue;
                        if (key > 0L) {
                            if (windowsFlag != 0) {
                                break layoutDone;
                            }
                            windowsFlag = SystemInfo.isWindows ? 1 : 0;
                        }
                        if (windowsFlag != 0) {
                            break keepFont;
                        }
                    } catch (IllegalStateException caught) {
                        throw passThrough(caught);
                    }
                    Font font = summaryLabel.getFont();
                    summaryLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
                }
                textBox.add(summaryLabel);
                textBox.add(Box.createVerticalGlue());
                panel.add(textBox, decryptString(-1821610860 - -12917, -1821610860 - -10367, (int) key));
            }
            SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
            IllegalStateException pendingFailure;
            IllegalStateException lastFailure;
            finish: {
                int topBottom;
                int leftRight;
                opaqueChecked: {
                    selectionChecked: {
                        afterOpaque: {
                            IllegalStateException opaqueFailure;
                            try {
                                topBottom = com.jetbrains.codeWithMe.model.n.c(5096695913597920846L, key).getBoolean(this) ? 1
                                        : 0;
                                leftRight = modeValue;
                                if (key < 0L) {
                                    break opaqueChecked;
                                }
                                if (leftRight != 0) {
                                    break selectionChecked;
                                }
                                if (topBottom != 0) {
                                    break afterOpaque;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    opaqueFailure = rethrown;
                                    throw passThrough(opaqueFailure);
                                }
                            }
                            try {
                                selectablePanel.setOpaque(false);
                                break afterOpaque;
                            } catch (IllegalStateException caught) {
                                opaqueFailure = caught;
                            }
                            throw passThrough(opaqueFailure);
                        }
                        topBottom = isSelected ? 1 : 0;
                    }
                    try {
                        leftRight = modeValue;
                    } catch (IllegalStateException caught) {
                        pendingFailure = caught;
                        break finish;
                    }
                }
                insetsResolved: {
                    useDefaultInset: {
                        styleBackground: {
                            try {
                                if (key <= 0L) {
                                    break insetsResolved;
                                }
                                if (leftRight != 0) {
                                    break useDefaultInset;
                                }
                                if (topBottom == 0) {
                                    break styleBackground;
                                }
                            } catch (IllegalStateException caught) {
                                pendingFailure = caught;
                                break finish;
                            }
                            try {
                                selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
                            } catch (IllegalStateException caught) {
                                lastFailure = caught;
                                throw passThrough(lastFailure);
                            }
                        }
                        selectablePanel.setBackground(UIUtil.getListBackground());
                        selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
                        topBottom = 0;
                    }
                    leftRight = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
                }
                JBInsets insets = JBUI.insets(topBottom, leftRight);
                selectablePanel.setSelectionInsets(insets);
                selectablePanel.setBorder(JBUI.Borders.empty(insets));
                Component rendered = selectablePanel;
                Component renderedValue;
                int guardValue;
                IllegalStateException returnFailure;
                guardChecked: {
                    accessibilityDone: {
                        int headerFlag;
                        opaqueUpdate: {
                            headerAdded: {
                                IllegalStateException headerFailure;
                                IllegalStateException headerRethrown;
                                rethrowHeader: {
                                    IllegalStateException checkFailure;
                                    rethrowCheck: {
                                        int modeCopy;
                                        checkPrevious: {
                                            reloadMode: {
                                                recompare: {
                                                    IllegalStateException compareFailure;
                                                    IllegalStateException compareRethrown;
                                                    rethrowCompare: {
                                                        IllegalStateException firstFailure;
                                                        rethrowFirst: {
                                                            try {
                                                                Object[] sameArgs = com.jetbrains.codeWithMe.model.n.a(item,
                                                                        compareKeyHigh, compareKeyLow);
                                                                Method sameMethod = com.jetbrains.codeWithMe.model.n.d(5096630046354005839L,
                                                                        key);
                                                                try {
                                                                    headerFlag = ((Boolean) sameMethod.invoke(this, sameArgs))
                                                                            .booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException invocation) {
                                                                    throw invocation.getTargetException();
                                                                }
                                                                if (modeValue != 0) {
                                                                    break reloadMode;
                                                                }
                                                                if (headerFlag == 0) {
                                                                    break recompare;
                                                                }
                                                            } catch (IllegalStateException caught) {
                                                                try {
                                                                    throw passThrough(caught);
                                                                } catch (IllegalStateException rethrown) {
                                                                    firstFailure = rethrown;
                                                                    break rethrowFirst;
                                                                }
                                                            }
                                                            addHeader: {
                                                                IllegalStateException decisionFailure;
                                                                decideHeader: {
                                                                    previousChecked: {
                                                                        try {
                                                                            try {
                                                                                headerFlag = index;
                                                                                modeCopy = modeValue;
                                                                                if (key <= 0L) {
                                                                                    break decideHeader;
                                                                                }
                                                                                if (modeCopy != 0) {
                                                                                    break previousChecked;
                                                                                }
                                                                            } catch (IllegalStateException caught) {
                                                                                firstFailure = caught;
                                                                                break rethrowFirst;
                                                                            }
                                                                            if (headerFlag == 0) {
                                                                                break addHeader;
                                                                            }
                                                                        } catch (IllegalStateException caught) {
                                                                            compareFailure = caught;
                                                                            break rethrowCompare;
                                                                        }
                                                                        try {
                                                                            Object[] previousArgs = com.jetbrains.codeWithMe.model.n.a((CallContext) list.getModel()
                                                                                    .getElementAt(index - 1), compareKeyHigh, compareKeyLow);
                                                                            Method previousMethod = com.jetbrains.codeWithMe.model.n.d(5096630046354005839L,
                                                                                    key);
                                                                            try {
                                                                                headerFlag = ((Boolean) previousMethod.invoke(this,
                                                                                        previousArgs)).booleanValue() ? 1 : 0;
                                                                            } catch (InvocationTargetException invocation) {
                                                                                throw invocation.getTargetException();
                                                                            }
                                                                        } catch (IllegalStateException caught) {
                                                                            compareRethrown = caught;
                                                                            throw passThrough(compareRethrown);
                                                                        }
                                                                    }
                                                                    try {
                                                                        modeCopy = modeValue;
                                                                    } catch (IllegalStateException caught) {
                                                                        decisionFailure = caught;
                                                                        throw passThrough(decisionFailure);
                                                                    }
                                                                }
                                                                try {
                                                                    if (key > 0L) {
                                                                        if (modeCopy == 0) {
                                                                            if (headerFlag == 0) {
                                                                                break addHeader;
                                                                            }
                                                                            break recompare;
                                                                        }
                                                                        break reloadMode;
                                                                    }
                                                                    break checkPrevious;
                                                                } catch (IllegalStateException caught) {
                                                                    decisionFailure = caught;
                                                                }
                                                                throw passThrough(decisionFailure);
                                                            }
                                                            Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(decryptString(-1821610860
                                                                    - -12918, -1821610860 - -(char) -29873, (int) key),
                                                                    messageKey, new Object[0]);
                                                            Method messageMethod = com.jetbrains.codeWithMe.model.n.d(5025218595346634481L,
                                                                    key);
                                                            Object message;
                                                            try {
                                                                message = messageMethod.invoke(null, messageArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                                throw invocation.getTargetException();
                                                            }
                                                            Object[] headerArgs = com.jetbrains.codeWithMe.model.n.a(list,
                                                                    selectablePanel, message, headerKey, false);
                                                            Method headerMethod = com.jetbrains.codeWithMe.model.n.d(5081446031665494147L,
                                                                    key);
                                                            try {
                                                                rendered = (JPanel) headerMethod.invoke(this, headerArgs);
                                                                break headerAdded;
                                                            } catch (InvocationTargetException invocation) {
                                                                throw invocation.getTargetException();
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(firstFailure);
                                                        } catch (IllegalStateException caught) {
                                                            compareFailure = caught;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(compareFailure);
                                                    } catch (IllegalStateException caught) {
                                                        compareRethrown = caught;
                                                    }
                                                    throw passThrough(compareRethrown);
                                                }
                                                Object[] sameArgs = com.jetbrains.codeWithMe.model.n.a(item, compareKeyHigh,
                                                        compareKeyLow);
                                                Method sameMethod = com.jetbrains.codeWithMe.model.n.d(5096630046354005839L,
                                                        key);
                                                try {
                                                    headerFlag = ((Boolean) sameMethod.invoke(this, sameArgs)).booleanValue()
                                                            ? 1 : 0;
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                            }
                                            try {
                                                modeCopy = modeValue;
                                            } catch (IllegalStateException caught) {
                                                checkFailure = caught;
                                                break rethrowCheck;
                                            }
                                        }
                                        try {
                                            if (modeCopy != 0) {
                                                break opaqueUpdate;
                                            }
                                            if (headerFlag != 0) {
                                                break headerAdded;
                                            }
                                        } catch (IllegalStateException caught) {
                                            checkFailure = caught;
                                            break rethrowCheck;
                                        }
                                        try {
                                            try {
                                                headerFlag = index;
                                                if (key <= 0L || modeValue != 0) {
                                                    break opaqueUpdate;
                                                }
                                            } catch (IllegalStateException caught) {
                                                headerFailure = caught;
                                                break rethrowHeader;
                                            }
                                            if (headerFlag != 0) {
                                                break headerAdded;
                                            }
                                        } catch (IllegalStateException caught) {
                                            headerRethrown = caught;
                                            throw passThrough(headerRethrown);
                                        }
                                        Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(decryptString(-1821610860 - -12919,
                                                -1821610860 - -19061, (int) key), messageKey, new Object[0]);
                                        Method messageMethod = com.jetbrains.codeWithMe.model.n.d(5025218595346634481L, key);
                                        Object message;
                                        try {
                                            message = messageMethod.invoke(null, messageArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        Object[] headerArgs = com.jetbrains.codeWithMe.model.n.a(list, selectablePanel, message,
                                                headerKey, true);
                                        Method headerMethod = com.jetbrains.codeWithMe.model.n.d(5081446031665494147L, key);
                                        try {
                                            rendered = (JPanel) headerMethod.invoke(this, headerArgs);
                                            break headerAdded;
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                    }
                                    try {
                                        throw passThrough(checkFailure);
                                    } catch (IllegalStateException caught) {
                                        headerFailure = caught;
                                    }
                                }
                                try {
                                    throw passThrough(headerFailure);
                                } catch (IllegalStateException caught) {
                                    headerRethrown = caught;
                                }
                                throw passThrough(headerRethrown);
                            }
                            try {
                                renderedValue = rendered;
                                guardValue = modeValue;
                                if (key <= 0L) {
                                    break guardChecked;
                                }
                                if (guardValue != 0) {
                                    break accessibilityDone;
                                }
                                ((JPanel) renderedValue).getAccessibleContext()
                                        .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
                                        decryptString(-1821610860 - -12920, 1821610860 - 7442, (int) key), summaryLabel.getText()));
                                headerFlag = com.jetbrains.codeWithMe.model.n.c(5096695913597920846L, key)
                                        .getBoolean(this) ? 1 : 0;
                            } catch (IllegalStateException caught) {
                                throw passThrough(caught);
                            }
                        }
                        try {
                            if (headerFlag == 0) {
                                ((JPanel) rendered).setOpaque(false);
                            }
                        } catch (IllegalStateException caught) {
                            throw passThrough(caught);
                        }
                        renderedValue = rendered;
                    }
                    try {
                        guardValue = ControlGuard.isSet() ? 1 : 0;
                    } catch (IllegalStateException caught) {
                        returnFailure = caught;
                        throw passThrough(returnFailure);
                    }
                }
                try {
                    if (key > 0L) {
                        if (guardValue != 0) {
                            return renderedValue;
                        }
                        modeValue++;
                        guardValue = modeValue;
                    }
                    ControlFlags.setMode(guardValue);
                    return renderedValue;
                } catch (IllegalStateException caught) {
                    returnFailure = caught;
                }
                throw passThrough(returnFailure);
            }
            try {
                throw passThrough(pendingFailure);
            } catch (IllegalStateException caught) {
                lastFailure = caught;
            }
            throw passThrough(lastFailure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nls
    private String getPluginTitle(long key, CallContext item) {
        try {
            long messageKey = key ^ 0x505d649b01dL;
            try {
                if (item == (CallContext) com.jetbrains.codeWithMe.model.n.c(-6005707373071379902L, key).get(null)) {
                    Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(decryptString(-9568110 - -29808, -9568110 - -2669, (int) key),
                            messageKey, new Object[0]);
                    Method messageMethod = com.jetbrains.codeWithMe.model.n.d(-5786468930691252994L, key);
                    try {
                        return (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            Object owner = com.jetbrains.codeWithMe.model.n.c(-6002165936497616683L, key).get(this);
            Object[] nameArgs = com.jetbrains.codeWithMe.model.n.a(item);
            Method nameMethod = com.jetbrains.codeWithMe.model.n.d(-5797524598134147237L, key);
            try {
                return (String) nameMethod.invoke(owner, nameArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JPanel withGroupHeader(JList list, SelectablePanel panel, @Nls String caption, long key, boolean hideLine) {
        try {
            Box headerBox = new JBBox(0);
            headerBox.setOpaque(com.jetbrains.codeWithMe.model.n.c(633694103563085886L, key).getBoolean(this));
            headerBox.setBackground(list.getBackground());
            GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
            separator.setCaption(caption);
            separator.setHideLine(hideLine);
            separator.setCaptionCentered(false);
            headerBox.add(separator);
            JPanel wrapper = new GroupHeaderPanel(this, new BorderLayout());
            try {
                wrapper.add(panel, decryptString(-2105508480 + -(char) -21502, -2105508480 + -(char) -13041, (int) key));
                wrapper.add(headerBox, decryptString(-2105508480 + -(char) -21503, -2105508480 + -(char) -9426, (int) key));
                return wrapper;
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean isSameValue(CallContext item, int keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            long valueKey = key ^ 0x50236c6ef8aaL;
            int mode = ControlFlags.getMode();
            try {
                Object owner = com.jetbrains.codeWithMe.model.n.c(4455830624586795447L, key).get(this);
                Object[] valueArgs = com.jetbrains.codeWithMe.model.n.a(valueKey);
                Method valueMethod = com.jetbrains.codeWithMe.model.n.d(4532155574968959979L, key);
                CallContext current;
                try {
                    current = (CallContext) valueMethod.invoke(owner, valueArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                boolean equals = item.equals(current);
                if (mode == 0) {
                    equals = !equals;
                }
                return equals;
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsContexts.Label
    private String getSummaryText(long key, CallContext item) {
        try {
            long placeholderKey = key ^ 0x27056c1f804cL;
            long sessionKey = key ^ 0x10091fd61fc2L;
            long channelKey = key ^ 0x229d999e2131L;
            int channelKeyHigh = (int) (channelKey >>> 32);
            long channelKeyLow = channelKey << 32 >>> 32;
            long compareKey = key ^ 0x665260a1d0afL;
            int compareKeyHigh = (int) (compareKey >>> 32);
            long compareKeyLow = compareKey << 32 >>> 32;
            long messageKey = key ^ 0x2cee5339f1d0L;
            long stateKey = key ^ 0xa30278ac6f9L;
            long dateKey = key ^ 0x5d65953369ceL;
            int flag = ControlFlags.getCheckValue();
            CallContext itemValue;
            placeholderChecked: {
                notEmpty: {
                    IllegalStateException failure;
                    try {
                        itemValue = item;
                        if (flag == 0) {
                            break placeholderChecked;
                        }
                        if (itemValue != (CallContext) com.jetbrains.codeWithMe.model.n.c(-1339159957054778481L, key)
                                .get(null)) {
                            break notEmpty;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        return " ";
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                itemValue = item;
            }
            try {
                Object[] placeholderArgs = com.jetbrains.codeWithMe.model.n.a(placeholderKey, itemValue);
                Method placeholderMethod = com.jetbrains.codeWithMe.model.n.d(-1357041758018311592L, key);
                boolean placeholder;
                try {
                    placeholder = (Boolean) placeholderMethod.invoke(null, placeholderArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (placeholder) {
                    return " ";
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            Object contextValue = com.jetbrains.codeWithMe.model.n.c(-1334987392181053160L, key).get(this);
            Object[] sessionArgs = com.jetbrains.codeWithMe.model.n.a(sessionKey, item);
            Method sessionMethod = com.jetbrains.codeWithMe.model.n.d(-1271814647947347153L, key);
            ClientSession2 session;
            try {
                session = (ClientSession2) sessionMethod.invoke(contextValue, sessionArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            ClientChannel channel;
            channelResolved: {
                ClientSession2 sessionValue;
                int channelHigh;
                invokeChannel: {
                    useChannelKey: {
                        sessionPresent: {
                            IllegalStateException failure;
                            try {
                                sessionValue = session;
                                channelHigh = flag;
                                if (key < 0L) {
                                    break invokeChannel;
                                }
                                if (channelHigh == 0) {
                                    break useChannelKey;
                                }
                                if (sessionValue != null) {
                                    break sessionPresent;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                channel = null;
                                break channelResolved;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        sessionValue = session;
                    }
                    channelHigh = channelKeyHigh;
                }
                Object[] channelArgs = com.jetbrains.codeWithMe.model.n.a(channelHigh, channelKeyLow);
                Method channelMethod = com.jetbrains.codeWithMe.model.n.d(-1250021302401032293L, key);
                ClientSession2 target = sessionValue;
                try {
                    channel = (ClientChannel) channelMethod.invoke(target, channelArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            ClientChannel currentChannel = channel;
            Object dateValue;
            InvocationTargetException dateFailure;
            dateRead: {
                IllegalStateException stateFailure;
                IllegalStateException stateRethrown;
                rethrowState: {
                    int flagValue;
                    readDate: {
                        checkState: {
                            channelPresent: {
                                IllegalStateException missingFailure;
                                IllegalStateException missingRethrown;
                                rethrowMissing: {
                                    try {
                                        dateValue = currentChannel;
                                        flagValue = flag;
                                        if (key <= 0L) {
                                            break readDate;
                                        }
                                        if (flagValue == 0) {
                                            break checkState;
                                        }
                                        if (dateValue != null) {
                                            break channelPresent;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalStateException rethrown) {
                                            missingFailure = rethrown;
                                            break rethrowMissing;
                                        }
                                    }
                                    notSame: {
                                        try {
                                            try {
                                                Object[] sameArgs = com.jetbrains.codeWithMe.model.n.a(item, compareKeyHigh,
                                                        compareKeyLow);
                                                Method sameMethod = com.jetbrains.codeWithMe.model.n.d(-1335163943044123507L,
                                                        key);
                                                boolean same;
                                                try {
                                                    same = (Boolean) sameMethod.invoke(this, sameArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                if (!same) {
                                                    break notSame;
                                                }
                                            } catch (IllegalStateException caught) {
                                                missingFailure = caught;
                                                break rethrowMissing;
                                            }
                                            Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(decryptString(2048755170
                                                    + (char) -20768, -2048755170 - 32375, (int) key), messageKey, new Object[0]);
                                            Method messageMethod = com.jetbrains.codeWithMe.model.n.d(-1261152198392251085L,
                                                    key);
                                            try {
                                                return (String) messageMethod.invoke(null, messageArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                        } catch (IllegalStateException caught) {
                                            missingRethrown = caught;
                                            throw passThrough(missingRethrown);
                                        }
                                    }
                                    Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(decryptString(2048755170 + (char) -20767,
                                            -2048755170 + -(char) -5928, (int) key), messageKey, new Object[0]);
                                    Method messageMethod = com.jetbrains.codeWithMe.model.n.d(-1261152198392251085L, key);
                                    try {
                                        return (String) messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                }
                                try {
                                    throw passThrough(missingFailure);
                                } catch (IllegalStateException caught) {
                                    missingRethrown = caught;
                                }
                                throw passThrough(missingRethrown);
                            }
                            dateValue = currentChannel;
                        }
                        try {
                            if (key <= 0L) {
                                break dateRead;
                            }
                            flagValue = flag;
                        } catch (IllegalStateException caught) {
                            stateFailure = caught;
                            break rethrowState;
                        }
                    }
                    readDateValue: {
                        stateNotSet: {
                            try {
                                if (flagValue == 0) {
                                    break readDateValue;
                                }
                                Object[] stateArgs = com.jetbrains.codeWithMe.model.n.a(stateKey);
                                Method stateMethod = com.jetbrains.codeWithMe.model.n.d(-1271640654693675219L, key);
                                Object receiver = dateValue;
                                boolean state;
                                try {
                                    state = (Boolean) stateMethod.invoke(receiver, stateArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                if (!state) {
                                    break stateNotSet;
                                }
                            } catch (IllegalStateException caught) {
                                stateFailure = caught;
                                break rethrowState;
                            }
                            try {
                                Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(decryptString(2048755170 + (char) -20770,
                                        2048755170 + (char) -6703, (int) key), messageKey, new Object[0]);
                                Method messageMethod = com.jetbrains.codeWithMe.model.n.d(-1261152198392251085L, key);
                                try {
                                    return (String) messageMethod.invoke(null, messageArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                stateRethrown = caught;
                                throw passThrough(stateRethrown);
                            }
                        }
                        dateValue = currentChannel;
                    }
                    Object[] dateArgs = com.jetbrains.codeWithMe.model.n.a(dateKey);
                    Method dateMethod = com.jetbrains.codeWithMe.model.n.d(-1262717011446530959L, key);
                    Object receiver = dateValue;
                    try {
                        dateValue = dateMethod.invoke(receiver, dateArgs);
                        break dateRead;
                    } catch (InvocationTargetException invocation) {
                        dateFailure = invocation;
                        throw dateFailure.getTargetException();
                    }
                }
                try {
                    throw passThrough(stateFailure);
                } catch (IllegalStateException caught) {
                    stateRethrown = caught;
                }
                throw passThrough(stateRethrown);
            }
            Date date;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                date = (Date) dateValue;
            } catch (InvocationTargetException invocation) {
                dateFailure = invocation;
                throw dateFailure.getTargetException();
            }
            InvocationTargetException messageFailure;
            IllegalStateException messageRethrown;
            messageRead: {
                Object message;
                returnMessage: {
                    defaultMessage: {
                        int messageIndex;
                        try {
                            message = date;
                            if (key <= 0L) {
                                break returnMessage;
                            }
                            if (message == null) {
                                break defaultMessage;
                            }
                            messageIndex = currentChannel instanceof ExtendedChannel ? 1 : 0;
                            if (key > 0L) {
                                if (messageIndex != 0) {
                                    break defaultMessage;
                                }
                                messageIndex = 2048755170 + (char) -20764;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                messageRethrown = rethrown;
                                throw passThrough(messageRethrown);
                            }
                        }
                        Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(decryptString(messageIndex, 2048755170 + (char) -18600, (int) key),
                                messageKey, new Object[]{});
                        Method messageMethod = com.jetbrains.codeWithMe.model.n.d(-1261152198392251085L, key);
                        try {
                            return (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    try {
                        Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(decryptString(2048755170 + (char) -20769,
                                -2048755170 + -(char) -20304, (int) key), messageKey, new Object[0]);
                        Method messageMethod = com.jetbrains.codeWithMe.model.n.d(-1261152198392251085L, key);
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException invocation) {
                            messageFailure = invocation;
                            break messageRead;
                        }
                    } catch (IllegalStateException caught) {
                        messageRethrown = caught;
                        throw passThrough(messageRethrown);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        return (String) message;
                    } catch (InvocationTargetException invocation) {
                        messageFailure = invocation;
                    }
                } catch (IllegalStateException caught) {
                    messageRethrown = caught;
                    throw passThrough(messageRethrown);
                }
            }
            try {
                throw messageFailure.getTargetException();
            } catch (IllegalStateException caught) {
                messageRethrown = caught;
            }
            throw passThrough(messageRethrown);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private Icon getPluginIcon(CallContext item, long key, boolean disabled) {
        try {
            long compareKey = key ^ 0x555e0a7a59deL;
            int compareKeyHigh = (int) (compareKey >>> 32);
            long compareKeyLow = compareKey << 32 >>> 32;
            long codeKey = key ^ 0x3d999507d49cL;
            int codeKeyHigh = (int) (codeKey >>> 32);
            long codeKeyLow = codeKey << 32 >>> 32;
            int flag = ControlFlags.getCheckValue();
            Icon icon;
            iconResolved: {
                Object value;
                castValue: {
                    cached: {
                        IllegalStateException failure;
                        try {
                            value = this;
                            if (flag == 0) {
                                break castValue;
                            }
                            Object[] sameArgs = com.jetbrains.codeWithMe.model.n.a(item, compareKeyHigh, compareKeyLow);
                            Method sameMethod = com.jetbrains.codeWithMe.model.n.d(7208495519875366396L, key);
                            Object receiver = value;
                            boolean same;
                            try {
                                same = (Boolean) sameMethod.invoke(receiver, sameArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            if (!same) {
                                break cached;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            Object cache = com.jetbrains.codeWithMe.model.n.c(7208548940692447427L, key).get(this);
                            Object[] codeArgs = com.jetbrains.codeWithMe.model.n.a(codeKeyHigh, codeKeyLow);
                            Method codeMethod = com.jetbrains.codeWithMe.model.n.d(7481577749340967263L, key);
                            Object cacheKey;
                            try {
                                cacheKey = codeMethod.invoke(item, codeArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] getArgs = com.jetbrains.codeWithMe.model.n.a(cacheKey);
                            Method getMethod = com.jetbrains.codeWithMe.model.n.d(7489662555157587384L, key);
                            try {
                                value = (Object) getMethod.invoke(cache, getArgs);
                                break castValue;
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
                    break iconResolved;
                }
                icon = (Icon) value;
            }
            Object result = icon;
            if (key > 0L
                    && item == (CallContext) com.jetbrains.codeWithMe.model.n.c(7213475850829241086L, key).get(null)) {
                result = AllIcons.Plugins.PluginLogo;
            }
            fallbackApplied: {
                Object candidate;
                useFallback: {
                    try {
                        candidate = result;
                        if (flag == 0) {
                            break useFallback;
                        }
                        if (candidate != null) {
                            break fallbackApplied;
                        }
                    } catch (IllegalStateException caught) {
                        throw passThrough(caught);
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
    private static JBColor getErrorColor(long key) {
        try {
            try {
                JBColor color = JBColor.namedColor(decryptString(-1055375640 - -(char) -22766, 1055375640 - 31450, (int) key),
                        new JBColor(new Color(13050413), DarculaColors.RED));
                return color;
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JBColor getSelectedErrorColor() {
        return JBColor.PINK;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        try {
            long key = 138546896266352L;
            Object[] args = com.jetbrains.codeWithMe.model.n.a(list, (CallContext) value, index, isSelected, cellHasFocus,
                    key ^ 0x50b69a1a2094L);
            Method method = com.jetbrains.codeWithMe.model.n.d(7367502661383099644L, key);
            try {
                return (Component) method.invoke(this, args);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Returns the given exception unchanged.
    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    // Decodes one entry of the string table and caches it.
    private static String decryptString(int index, int salt, int key) {
        int slot = (index ^ key ^ 0xffffdbec) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 210; break;
                case 1: shift = 26; break;
                case 2: shift = 103; break;
                case 3: shift = 42; break;
                case 4: shift = 160; break;
                case 5: shift = 109; break;
                case 6: shift = 193; break;
                case 7: shift = 199; break;
                case 8: shift = 1; break;
                case 9: shift = 117; break;
                case 10: shift = 156; break;
                case 11: shift = 80; break;
                case 12: shift = 91; break;
                case 13: shift = 101; break;
                case 14: shift = 232; break;
                case 15: shift = 244; break;
                case 16: shift = 31; break;
                case 17: shift = 206; break;
                case 18: shift = 19; break;
                case 19: shift = 186; break;
                case 20: shift = 178; break;
                case 21: shift = 14; break;
                case 22: shift = 23; break;
                case 23: shift = 216; break;
                case 24: shift = 11; break;
                case 25: shift = 236; break;
                case 26: shift = 94; break;
                case 27: shift = 62; break;
                case 28: shift = 119; break;
                case 29: shift = 235; break;
                case 30: shift = 222; break;
                case 31: shift = 0; break;
                case 32: shift = 63; break;
                case 33: shift = 65; break;
                case 34: shift = 50; break;
                case 35: shift = 29; break;
                case 36: shift = 201; break;
                case 37: shift = 4; break;
                case 38: shift = 122; break;
                case 39: shift = 183; break;
                case 40: shift = 247; break;
                case 41: shift = 76; break;
                case 42: shift = 168; break;
                case 43: shift = 142; break;
                case 44: shift = 57; break;
                case 45: shift = 139; break;
                case 46: shift = 120; break;
                case 47: shift = 208; break;
                case 48: shift = 251; break;
                case 49: shift = 133; break;
                case 50: shift = 129; break;
                case 51: shift = 175; break;
                case 52: shift = 7; break;
                case 53: shift = 123; break;
                case 54: shift = 146; break;
                case 55: shift = 144; break;
                case 56: shift = 71; break;
                case 57: shift = 223; break;
                case 58: shift = 252; break;
                case 59: shift = 170; break;
                case 60: shift = 75; break;
                case 61: shift = 179; break;
                case 62: shift = 27; break;
                case 63: shift = 46; break;
                case 64: shift = 40; break;
                case 65: shift = 226; break;
                case 66: shift = 196; break;
                case 67: shift = 110; break;
                case 68: shift = 72; break;
                case 69: shift = 228; break;
                case 70: shift = 163; break;
                case 71: shift = 149; break;
                case 72: shift = 143; break;
                case 73: shift = 211; break;
                case 74: shift = 33; break;
                case 75: shift = 98; break;
                case 76: shift = 6; break;
                case 77: shift = 43; break;
                case 78: shift = 176; break;
                case 79: shift = 209; break;
                case 80: shift = 48; break;
                case 81: shift = 59; break;
                case 82: shift = 203; break;
                case 83: shift = 132; break;
                case 84: shift = 99; break;
                case 85: shift = 130; break;
                case 86: shift = 204; break;
                case 87: shift = 13; break;
                case 88: shift = 195; break;
                case 89: shift = 161; break;
                case 90: shift = 191; break;
                case 91: shift = 34; break;
                case 92: shift = 112; break;
                case 93: shift = 243; break;
                case 94: shift = 152; break;
                case 95: shift = 18; break;
                case 96: shift = 136; break;
                case 97: shift = 53; break;
                case 98: shift = 118; break;
                case 99: shift = 181; break;
                case 100: shift = 212; break;
                case 101: shift = 177; break;
                case 102: shift = 12; break;
                case 103: shift = 227; break;
                case 104: shift = 69; break;
                case 105: shift = 159; break;
                case 106: shift = 194; break;
                case 107: shift = 157; break;
                case 108: shift = 219; break;
                case 109: shift = 233; break;
                case 110: shift = 45; break;
                case 111: shift = 220; break;
                case 112: shift = 141; break;
                case 113: shift = 108; break;
                case 114: shift = 255; break;
                case 115: shift = 124; break;
                case 116: shift = 105; break;
                case 117: shift = 38; break;
                case 118: shift = 162; break;
                case 119: shift = 88; break;
                case 120: shift = 148; break;
                case 121: shift = 218; break;
                case 122: shift = 184; break;
                case 123: shift = 245; break;
                case 124: shift = 147; break;
                case 125: shift = 39; break;
                case 126: shift = 87; break;
                case 127: shift = 107; break;
                case 128: shift = 217; break;
                case 129: shift = 15; break;
                case 130: shift = 197; break;
                case 131: shift = 198; break;
                case 132: shift = 113; break;
                case 133: shift = 78; break;
                case 134: shift = 20; break;
                case 135: shift = 5; break;
                case 136: shift = 90; break;
                case 137: shift = 214; break;
                case 138: shift = 86; break;
                case 139: shift = 104; break;
                case 140: shift = 22; break;
                case 141: shift = 225; break;
                case 142: shift = 242; break;
                case 143: shift = 239; break;
                case 144: shift = 79; break;
                case 145: shift = 55; break;
                case 146: shift = 25; break;
                case 147: shift = 32; break;
                case 148: shift = 77; break;
                case 149: shift = 21; break;
                case 150: shift = 155; break;
                case 151: shift = 250; break;
                case 152: shift = 24; break;
                case 153: shift = 74; break;
                case 154: shift = 134; break;
                case 155: shift = 164; break;
                case 156: shift = 36; break;
                case 157: shift = 166; break;
                case 158: shift = 234; break;
                case 159: shift = 187; break;
                case 160: shift = 190; break;
                case 161: shift = 231; break;
                case 162: shift = 81; break;
                case 163: shift = 126; break;
                case 164: shift = 9; break;
                case 165: shift = 125; break;
                case 166: shift = 82; break;
                case 167: shift = 70; break;
                case 168: shift = 229; break;
                case 169: shift = 84; break;
                case 170: shift = 174; break;
                case 171: shift = 169; break;
                case 172: shift = 68; break;
                case 173: shift = 154; break;
                case 174: shift = 73; break;
                case 175: shift = 137; break;
                case 176: shift = 100; break;
                case 177: shift = 67; break;
                case 178: shift = 96; break;
                case 179: shift = 131; break;
                case 180: shift = 165; break;
                case 181: shift = 135; break;
                case 182: shift = 145; break;
                case 183: shift = 172; break;
                case 184: shift = 47; break;
                case 185: shift = 254; break;
                case 186: shift = 158; break;
                case 187: shift = 114; break;
                case 188: shift = 64; break;
                case 189: shift = 85; break;
                case 190: shift = 128; break;
                case 191: shift = 200; break;
                case 192: shift = 153; break;
                case 193: shift = 213; break;
                case 194: shift = 56; break;
                case 195: shift = 58; break;
                case 196: shift = 44; break;
                case 197: shift = 115; break;
                case 198: shift = 121; break;
                case 199: shift = 230; break;
                case 200: shift = 205; break;
                case 201: shift = 202; break;
                case 202: shift = 66; break;
                case 203: shift = 221; break;
                case 204: shift = 17; break;
                case 205: shift = 140; break;
                case 206: shift = 173; break;
                case 207: shift = 92; break;
                case 208: shift = 93; break;
                case 209: shift = 95; break;
                case 210: shift = 138; break;
                case 211: shift = 16; break;
                case 212: shift = 180; break;
                case 213: shift = 89; break;
                case 214: shift = 61; break;
                case 215: shift = 182; break;
                case 216: shift = 3; break;
                case 217: shift = 238; break;
                case 218: shift = 127; break;
                case 219: shift = 41; break;
                case 220: shift = 215; break;
                case 221: shift = 150; break;
                case 222: shift = 106; break;
                case 223: shift = 188; break;
                case 224: shift = 28; break;
                case 225: shift = 35; break;
                case 226: shift = 192; break;
                case 227: shift = 151; break;
                case 228: shift = 224; break;
                case 229: shift = 8; break;
                case 230: shift = 60; break;
                case 231: shift = 116; break;
                case 232: shift = 248; break;
                case 233: shift = 30; break;
                case 234: shift = 10; break;
                case 235: shift = 189; break;
                case 236: shift = 2; break;
                case 237: shift = 241; break;
                case 238: shift = 83; break;
                case 239: shift = 237; break;
                case 240: shift = 207; break;
                case 241: shift = 167; break;
                case 242: shift = 52; break;
                case 243: shift = 249; break;
                case 244: shift = 37; break;
                case 245: shift = 49; break;
                case 246: shift = 246; break;
                case 247: shift = 111; break;
                case 248: shift = 185; break;
                case 249: shift = 51; break;
                case 250: shift = 54; break;
                case 251: shift = 253; break;
                case 252: shift = 171; break;
                case 253: shift = 240; break;
                case 254: shift = 97; break;
                default: shift = 102; break;
            }
            int shiftValue = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - shiftValue;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shiftValue;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
