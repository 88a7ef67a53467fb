package com.intellij.ide.async;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.NodeGroup;
import com.intellij.ide.licensing.StateGuard;
import com.intellij.ide.licensing.runtime.RecordContainer;
import com.intellij.ide.licensing.runtime.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.licensing.records.AssetRecord;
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

/**
 * Handles the rendering of bindings in a {@link javax.swing.JList}
 */
public final class PluginListRenderer implements ListCellRenderer {
    private final Map<String, Icon> iconCache;
    private final AiTermsStore host;
    private boolean enabled;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        try {
            long key = 47665848989892L;
            Object[] renderArgs = ReflectionHelper.args(list, (Binding) value, index, key ^ 0x14e00fc50136L, isSelected,
                    cellHasFocus);
            Method renderMethod = ReflectionHelper.method(4228003846777595920L, key);
            try {
                return (Component) renderMethod.invoke(this, renderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes the plugins to the consumer right away when they are initialized, otherwise once the enabled plugin
     * list is available, on the event dispatch thread.
     */
    private static void scheduleLoad(Consumer consumer, long key) {
        try {
            int state = Launcher.state();
            IllegalStateException failure;
            loadLater: {
                int flag;
                stateCheck: {
                    loadedNow: {
                        IllegalStateException pending;
                        try {
                            flag = state;
                            if (key <= 0L) {
                                break stateCheck;
                            }
                            if (flag == 0) {
                                break loadedNow;
                            }
                            if (!PluginManagerCore.arePluginsInitialized()) {
                                break loadLater;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw unwrapState(caught);
                            } catch (IllegalStateException rethrownState) {
                                pending = rethrownState;
                                throw unwrapState(pending);
                            }
                        }
                        try {
                            Object[] pluginArgs = ReflectionHelper.args(PluginManagerCore.getPlugins());
                            Method listMethod = ReflectionHelper.method(-5327330367127961451L, key);
                            Object plugins;
                            try {
                                plugins = listMethod.invoke(null, pluginArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] acceptArgs = ReflectionHelper.args(plugins);
                            Method acceptMethod = ReflectionHelper.method(-5354134199120845510L, key);
                            try {
                                acceptMethod.invoke(consumer, acceptArgs);
                                break loadedNow;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            pending = caught;
                        }
                        throw unwrapState(pending);
                    }
                    try {
                        flag = state;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        throw unwrapState(failure);
                    }
                }
                try {
                    if (flag != 0) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    failure = caught;
                    throw unwrapState(failure);
                }
            }
            try {
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] callbackArgs = ReflectionHelper.args(consumer,
                        (Executor) runnable -> SwingUtilities.invokeLater(runnable));
                Method callbackMethod = ReflectionHelper.method(-5262081024840679035L, key);
                try {
                    callbackMethod.invoke(enabledPluginRawList, callbackArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw unwrapState(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public PluginListRenderer(long key, AiTermsStore host) {
        try {
            long loaderKey = key ^ 0x50a44da791a9L;
            iconCache = new HashMap<>();
            ReflectionHelper.field(2832230611887186373L, key).setBoolean(this, true);
            // Caches the logo of every plugin that has a product code.
            Object[] loadArgs = ReflectionHelper.args((Consumer<List>) plugins -> {
                try {
                    long lookupKey = 1352688170427L;
                    int mode = Launcher.mode();
                    Object[] iteratorArgs = ReflectionHelper.noArgs();
                    Method iteratorMethod = ReflectionHelper.method(8416289866444821917L, lookupKey);
                    Iterator iterator;
                    int flag;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
                        flag = mode;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    do {
                        Object[] hasNextArgs = ReflectionHelper.noArgs();
                        Method hasNextMethod = ReflectionHelper.method(8417292919892763396L, lookupKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            return;
                        }
                        Object[] nextArgs = ReflectionHelper.noArgs();
                        Method nextMethod = ReflectionHelper.method(8417360416476784274L, lookupKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        IdeaPluginDescriptor current;
                        withProductCode: {
                            IllegalStateException pending;
                            try {
                                current = descriptor;
                                if (flag != 0) {
                                    break withProductCode;
                                }
                                if (current.getProductCode() == null) {
                                    continue;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw unwrapState(caught);
                                } catch (IllegalStateException rethrownState) {
                                    pending = rethrownState;
                                    throw unwrapState(pending);
                                }
                            }
                            try {
                                current = descriptor;
                                break withProductCode;
                            } catch (IllegalStateException caught) {
                                pending = caught;
                            }
                            throw unwrapState(pending);
                        }
                        Icon icon = PluginLogoApi.getIcon(current, 40, 40, null);
                        Object cache = ReflectionHelper.field(8581035309883173554L, lookupKey).get(this);
                        Object[] putArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
                        Method putMethod = ReflectionHelper.method(8413382969561798737L, lookupKey);
                        try {
                            putMethod.invoke(cache, putArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } while (flag == 0);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, loaderKey);
            Method loadMethod = ReflectionHelper.method(2833028741552069207L, key);
            try {
                loadMethod.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.host = host;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void setEnabled(long key, boolean enabled) {
        try {
            ReflectionHelper.field(5833856694820116093L, key).setBoolean(this, enabled);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the actual component to show for a given binding.
     */
    public Component buildCellComponent(JList list, Binding binding, int index, long key, boolean isSelected,
            boolean cellHasFocus) {
        try {
            long groupKey = key ^ 0x661cf9b3a093L;
            long recordKey = key ^ 0x108515a5b45aL;
            long exemptKey = key ^ 0x670880c3f703L;
            long flagKey = key ^ 0x72447094bd16L;
            int flagKeyHigh = (int) (flagKey >>> 48);
            int flagKeyMid = (int) (flagKey << 16 >>> 48);
            int flagKeyLow = (int) (flagKey << 32 >>> 32);
            long iconKey = key ^ 0x1349c8684259L;
            int iconKeyHigh = (int) (iconKey >>> 48);
            int iconKeyMid = (int) (iconKey << 16 >>> 48);
            int iconKeyLow = (int) (iconKey << 32 >>> 32);
            long titleKey = key ^ 0x5ccb95d98fcdL;
            int titleKeyHigh = (int) (titleKey >>> 48);
            int titleKeyMid = (int) (titleKey << 16 >>> 48);
            int titleKeyLow = (int) (titleKey << 32 >>> 32);
            long dateKey = key ^ 0x3361b4b8e864L;
            long colorKey = key ^ 0x4fe3ed7508acL;
            int colorKeyHigh = (int) (colorKey >>> 48);
            int colorKeyMid = (int) (colorKey << 16 >>> 48);
            int colorKeyLow = (int) (colorKey << 32 >>> 32);
            long sameItemKey = key ^ 0xd96caccf47fL;
            int sameKeyHigh = (int) (sameItemKey >>> 48);
            int sameKeyMid = (int) (sameItemKey << 16 >>> 48);
            int sameKeyLow = (int) (sameItemKey << 32 >>> 32);
            long messageKey = key ^ 0x3e1e27e819a5L;
            long headerKey = key ^ 0x3bcfc67548feL;
            int mode = Launcher.mode();
            JPanel content = new JPanel(new BorderLayout());
            content.setOpaque(false);
            int flowFlag = mode;
            Color listForeground = UIUtil.getListForeground(isSelected, true);
            Object groupStore = ReflectionHelper.field(4277748934786791725L, key).get(this);
            Object[] groupArgs = ReflectionHelper.args(groupKey, binding);
            Method groupMethod = ReflectionHelper.method(4294041886043682644L, key);
            NodeGroup group;
            try {
                group = (NodeGroup) groupMethod.invoke(groupStore, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AssetRecord resolvedRecord;
            recordResolved: {
                Object candidate;
                InvocationTargetException recordError;
                castRecord: {
                    lookupRecord: {
                        hasGroup: {
                            IllegalStateException pending;
                            try {
                                candidate = group;
                                if (key < 0L) {
                                    break castRecord;
                                }
                                if (flowFlag != 0) {
                                    break lookupRecord;
                                }
                                if (candidate != null) {
                                    break hasGroup;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw unwrapState(caught);
                                } catch (IllegalStateException rethrownState) {
                                    pending = rethrownState;
                                    throw unwrapState(pending);
                                }
                            }
                            try {
                                resolvedRecord = null;
                                break recordResolved;
                            } catch (IllegalStateException caught) {
                                pending = caught;
                            }
                            throw unwrapState(pending);
                        }
                        candidate = group;
                    }
                    Object[] recordArgs = ReflectionHelper.args(recordKey);
                    Method recordMethod = ReflectionHelper.method(4061647308484091432L, key);
                    Object target = candidate;
                    try {
                        candidate = recordMethod.invoke(target, recordArgs);
                    } catch (InvocationTargetException e) {
                        recordError = e;
                        throw recordError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    resolvedRecord = (AssetRecord) candidate;
                    break recordResolved;
                } catch (InvocationTargetException e) {
                    recordError = e;
                }
                throw recordError.getTargetException();
            }
            AssetRecord record = resolvedRecord;
            boolean showDisabled;
            disabledResolved: {
                notDisabled: {
                    AssetRecord checked;
                    int flag;
                    IllegalStateException pending;
                    checkFlag: {
                        checkRecord: {
                            IllegalStateException checkError;
                            try {
                                Object[] exemptArgs = ReflectionHelper.args(exemptKey, binding);
                                Method exemptMethod = ReflectionHelper.method(4305325210175001173L, key);
                                boolean exempt;
                                try {
                                    exempt = (Boolean) exemptMethod.invoke(null, exemptArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (exempt) {
                                    break notDisabled;
                                }
                                checked = record;
                                flag = flowFlag;
                                if (key < 0L) {
                                    break checkFlag;
                                }
                                if (flag != 0) {
                                    break checkRecord;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw unwrapState(caught);
                                } catch (IllegalStateException rethrownState) {
                                    checkError = rethrownState;
                                    throw unwrapState(checkError);
                                }
                            }
                            try {
                                if (checked == null) {
                                    showDisabled = true;
                                    break disabledResolved;
                                }
                                checked = record;
                                break checkRecord;
                            } catch (IllegalStateException caught) {
                                checkError = caught;
                            }
                            throw unwrapState(checkError);
                        }
                        try {
                            flag = (char) flagKeyHigh;
                        } catch (IllegalStateException caught) {
                            pending = caught;
                            throw unwrapState(pending);
                        }
                    }
                    try {
                        Object[] flagArgs = ReflectionHelper.args((char) flag, (short) flagKeyMid, flagKeyLow);
                        Method flagMethod = ReflectionHelper.method(4054006497350626565L, key);
                        AssetRecord flagTarget = checked;
                        try {
                            showDisabled = (Boolean) flagMethod.invoke(flagTarget, flagArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flowFlag == 0) {
                            if (!showDisabled) {
                                break notDisabled;
                            }
                            showDisabled = true;
                        }
                        break disabledResolved;
                    } catch (IllegalStateException caught) {
                        pending = caught;
                    }
                    throw unwrapState(pending);
                }
                showDisabled = false;
            }
            boolean disabledMark = showDisabled;
            Object[] iconArgs = ReflectionHelper.args(binding, (char) iconKeyHigh, disabledMark, (short) iconKeyMid,
                    iconKeyLow);
            Method iconMethod = ReflectionHelper.method(4277801089594572242L, key);
            Icon icon;
            try {
                icon = (Icon) iconMethod.invoke(this, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(JBUI.Borders.empty(6, 10));
            content.add(iconLabel, decodeString(507109830 + 29296, -507109830 - 10984, (int) key));
            Box textBox = new JBBox(1);
            textBox.add(Box.createVerticalGlue());
            textBox.setBorder(JBUI.Borders.emptyRight(10));
            Object[] titleArgs = ReflectionHelper.args((char) titleKeyHigh, (short) titleKeyMid, titleKeyLow, binding);
            Method titleMethod = ReflectionHelper.method(4269997347563825680L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(this, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel titleLabel = new JLabel(title);
            titleLabel.setFont(titleLabel.getFont().deriveFont(13.0F).deriveFont(1));
            titleLabel.setForeground(listForeground);
            textBox.add(titleLabel);
            textBox.add(Box.createVerticalStrut(JBUI.scale(3)));
            Object[] dateArgs = ReflectionHelper.args(dateKey, binding);
            Method dateMethod = ReflectionHelper.method(4270066724789060793L, key);
            String dateText;
            try {
                dateText = (String) dateMethod.invoke(this, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel dateLabel = new JLabel(dateText);
            Color color;
            colorResolved: {
                useForeground: {
                    AssetRecord checked;
                    int flag;
                    IllegalStateException pending;
                    readFlag: {
                        try {
                            checked = record;
                            flag = flowFlag;
                            if (key <= 0L) {
                                break readFlag;
                            }
                            if (flag == 0) {
                                if (checked == null) {
                                    break useForeground;
                                }
                                checked = record;
                            }
                        } catch (IllegalStateException caught) {
                            throw unwrapState(caught);
                        }
                        try {
                            flag = (char) flagKeyHigh;
                        } catch (IllegalStateException caught) {
                            pending = caught;
                            throw unwrapState(pending);
                        }
                    }
                    int flagValue;
                    try {
                        Object[] flagArgs = ReflectionHelper.args((char) flag, (short) flagKeyMid, flagKeyLow);
                        Method flagMethod = ReflectionHelper.method(4054006497350626565L, key);
                        AssetRecord flagTarget = checked;
                        try {
                            flagValue = ((Boolean) flagMethod.invoke(flagTarget, flagArgs)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flowFlag == 0) {
                            if (flagValue == 0) {
                                break useForeground;
                            }
                            flagValue = isSelected ? 1 : 0;
                        }
                    } catch (IllegalStateException caught) {
                        pending = caught;
                        throw unwrapState(pending);
                    }
                    try {
                        if (key > 0L) {
                            if (flagValue != 0) {
                                Object[] defaultArgs = ReflectionHelper.noArgs();
                                Method defaultMethod = ReflectionHelper.method(4270169621687611637L, key);
                                try {
                                    color = (JBColor) defaultMethod.invoke(null, defaultArgs);
                                    break colorResolved;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            flagValue = (char) colorKeyHigh;
                        }
                    } catch (IllegalStateException caught) {
                        throw unwrapState(caught);
                    }
                    Object[] namedArgs = ReflectionHelper.args((char) flagValue, (short) colorKeyMid, colorKeyLow);
                    Method namedMethod = ReflectionHelper.method(4270202976022927258L, key);
                    try {
                        color = (JBColor) namedMethod.invoke(null, namedArgs);
                        break colorResolved;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                color = listForeground;
            }
            Color dateColor = color;
            textAdded: {
                keepFont: {
                    try {
                        dateLabel.setForeground(dateColor);
                        int flag = flowFlag;
                        if (key > 0L) {
                            if (flag != 0) {
                                break textAdded;
                            }
                            flag = SystemInfo.isWindows ? 1 : 0;
                        }
                        if (flag != 0) {
                            break keepFont;
                        }
                    } catch (IllegalStateException caught) {
                        throw unwrapState(caught);
                    }
                    Font font = dateLabel.getFont();
                    dateLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
                }
                textBox.add(dateLabel);
                textBox.add(Box.createVerticalGlue());
                content.add(textBox, decodeString(507109830 + 29297, -507109830 - 24978, (int) key));
            }
            SelectablePanel selectablePanel = SelectablePanel.wrap(content);
            IllegalStateException failure;
            IllegalStateException rethrown;
            panelBuilt: {
                int vertical;
                int horizontal;
                insetsReady: {
                    applyArc: {
                        opacitySet: {
                            IllegalStateException pending;
                            try {
                                vertical = ReflectionHelper.field(4277676814221114838L, key).getBoolean(this) ? 1 : 0;
                                horizontal = flowFlag;
                                if (key <= 0L) {
                                    break insetsReady;
                                }
                                if (horizontal != 0) {
                                    break applyArc;
                                }
                                if (vertical != 0) {
                                    break opacitySet;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw unwrapState(caught);
                                } catch (IllegalStateException rethrownState) {
                                    pending = rethrownState;
                                    throw unwrapState(pending);
                                }
                            }
                            try {
                                selectablePanel.setOpaque(false);
                                break opacitySet;
                            } catch (IllegalStateException caught) {
                                pending = caught;
                            }
                            throw unwrapState(pending);
                        }
                        vertical = isSelected ? 1 : 0;
                    }
                    try {
                        horizontal = flowFlag;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        break panelBuilt;
                    }
                }
                insetsChosen: {
                    arcSet: {
                        background: {
                            try {
                                if (key <= 0L) {
                                    break insetsChosen;
                                }
                                if (horizontal != 0) {
                                    break arcSet;
                                }
                                if (vertical == 0) {
                                    break background;
                                }
                            } catch (IllegalStateException caught) {
                                failure = caught;
                                break panelBuilt;
                            }
                            try {
                                selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
                            } catch (IllegalStateException caught) {
                                rethrown = caught;
                                throw unwrapState(rethrown);
                            }
                        }
                        selectablePanel.setBackground(UIUtil.getListBackground());
                        selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
                        vertical = 0;
                    }
                    horizontal = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
                }
                JBInsets insets = JBUI.insets(vertical, horizontal);
                selectablePanel.setSelectionInsets(insets);
                selectablePanel.setBorder(JBUI.Borders.empty(insets));
                Component cell = selectablePanel;
                Component result;
                int guard;
                IllegalStateException guardError;
                stateUpdate: {
                    checkGuard: {
                        int condition;
                        applyOpacity: {
                            cellReady: {
                                IllegalStateException headerError;
                                IllegalStateException headerRethrown;
                                headerFailed: {
                                    IllegalStateException checkError;
                                    checkFailed: {
                                        int flag;
                                        afterCompare: {
                                            readFlag: {
                                                compareCurrent: {
                                                    IllegalStateException compareError;
                                                    IllegalStateException compareRethrown;
                                                    compareFailed: {
                                                        IllegalStateException lookupError;
                                                        lookupFailed: {
                                                            try {
                                                                Object[] sameArgs = ReflectionHelper.args((char) sameKeyHigh,
                                                                        (short) sameKeyMid, binding, sameKeyLow);
                                                                Method sameMethod = ReflectionHelper.method(4277641660199403207L, key);
                                                                try {
                                                                    condition = ((Boolean) sameMethod.invoke(this, sameArgs))
                                                                            .booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (flowFlag != 0) {
                                                                    break readFlag;
                                                                }
                                                                if (condition == 0) {
                                                                    break compareCurrent;
                                                                }
                                                            } catch (IllegalStateException caught) {
                                                                try {
                                                                    throw unwrapState(caught);
                                                                } catch (IllegalStateException rethrownState) {
                                                                    lookupError = rethrownState;
                                                                    break lookupFailed;
                                                                }
                                                            }
                                                            firstHeader: {
                                                                IllegalStateException previousError;
                                                                previousChecked: {
                                                                    comparePrevious: {
                                                                        try {
                                                                            try {
                                                                                condition = index;
                                                                                flag = flowFlag;
                                                                                if (key <= 0L) {
                                                                                    break previousChecked;
                                                                                }
                                                                                if (flag != 0) {
                                                                                    break comparePrevious;
                                                                                }
                                                                            } catch (IllegalStateException caught) {
                                                                                lookupError = caught;
                                                                                break lookupFailed;
                                                                            }
                                                                            if (condition == 0) {
                                                                                break firstHeader;
                                                                            }
                                                                        } catch (IllegalStateException caught) {
                                                                            compareError = caught;
                                                                            break compareFailed;
                                                                        }
                                                                        try {
                                                                            Object[] previousArgs = ReflectionHelper.args(
                                                                                    (char) sameKeyHigh, (short) sameKeyMid,
                                                                                    (Binding) list.getModel()
                                                                                    .getElementAt(index - 1), sameKeyLow);
                                                                            Method previousMethod = ReflectionHelper
                                                                                    .method(4277641660199403207L, key);
                                                                            try {
                                                                                condition = ((Boolean) previousMethod.invoke(this,
                                                                                        previousArgs)).booleanValue() ? 1 : 0;
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                        } catch (IllegalStateException caught) {
                                                                            compareRethrown = caught;
                                                                            throw unwrapState(compareRethrown);
                                                                        }
                                                                    }
                                                                    try {
                                                                        flag = flowFlag;
                                                                    } catch (IllegalStateException caught) {
                                                                        previousError = caught;
                                                                        throw unwrapState(previousError);
                                                                    }
                                                                }
                                                                try {
                                                                    if (key > 0L) {
                                                                        if (flag == 0) {
                                                                            if (condition == 0) {
                                                                                break firstHeader;
                                                                            }
                                                                            break compareCurrent;
                                                                        }
                                                                        break readFlag;
                                                                    }
                                                                    break afterCompare;
                                                                } catch (IllegalStateException caught) {
                                                                    previousError = caught;
                                                                }
                                                                throw unwrapState(previousError);
                                                            }
                                                            Object[] messageArgs = ReflectionHelper.args(messageKey,
                                                                    decodeString(507109830 + 29294, 507109830 + (char) -30148,
                                                                    (int) key), new Object[0]);
                                                            Method messageMethod = ReflectionHelper.method(4068807913130817716L, key);
                                                            Object caption;
                                                            try {
                                                                caption = messageMethod.invoke(null, messageArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            Object[] headerArgs = ReflectionHelper.args(list, selectablePanel,
                                                                    caption, false, headerKey);
                                                            Method headerMethod = ReflectionHelper.method(4270285667544883943L, key);
                                                            try {
                                                                cell = (JPanel) headerMethod.invoke(this, headerArgs);
                                                                break cellReady;
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        }
                                                        try {
                                                            throw unwrapState(lookupError);
                                                        } catch (IllegalStateException caught) {
                                                            compareError = caught;
                                                        }
                                                    }
                                                    try {
                                                        throw unwrapState(compareError);
                                                    } catch (IllegalStateException caught) {
                                                        compareRethrown = caught;
                                                    }
                                                    throw unwrapState(compareRethrown);
                                                }
                                                Object[] sameArgs = ReflectionHelper.args((char) sameKeyHigh, (short) sameKeyMid,
                                                        binding, sameKeyLow);
                                                Method sameMethod = ReflectionHelper.method(4277641660199403207L, key);
                                                try {
                                                    condition = ((Boolean) sameMethod.invoke(this, sameArgs)).booleanValue()
                                                            ? 1 : 0;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            try {
                                                flag = flowFlag;
                                            } catch (IllegalStateException caught) {
                                                checkError = caught;
                                                break checkFailed;
                                            }
                                        }
                                        try {
                                            if (flag != 0) {
                                                break applyOpacity;
                                            }
                                            if (condition != 0) {
                                                break cellReady;
                                            }
                                        } catch (IllegalStateException caught) {
                                            checkError = caught;
                                            break checkFailed;
                                        }
                                        try {
                                            try {
                                                condition = index;
                                                if (key <= 0L || flowFlag != 0) {
                                                    break applyOpacity;
                                                }
                                            } catch (IllegalStateException caught) {
                                                headerError = caught;
                                                break headerFailed;
                                            }
                                            if (condition != 0) {
                                                break cellReady;
                                            }
                                        } catch (IllegalStateException caught) {
                                            headerRethrown = caught;
                                            throw unwrapState(headerRethrown);
                                        }
                                        Object[] messageArgs = ReflectionHelper.args(messageKey,
                                                decodeString(507109830 + 29295, -507109830 - 29979, (int) key),
                                                new Object[0]);
                                        Method messageMethod = ReflectionHelper.method(4068807913130817716L, key);
                                        Object caption;
                                        try {
                                            caption = messageMethod.invoke(null, messageArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] headerArgs = ReflectionHelper.args(list, selectablePanel, caption, true,
                                                headerKey);
                                        Method headerMethod = ReflectionHelper.method(4270285667544883943L, key);
                                        try {
                                            cell = (JPanel) headerMethod.invoke(this, headerArgs);
                                            break cellReady;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    try {
                                        throw unwrapState(checkError);
                                    } catch (IllegalStateException caught) {
                                        headerError = caught;
                                    }
                                }
                                try {
                                    throw unwrapState(headerError);
                                } catch (IllegalStateException caught) {
                                    headerRethrown = caught;
                                }
                                throw unwrapState(headerRethrown);
                            }
                            try {
                                result = cell;
                                guard = flowFlag;
                                if (key < 0L) {
                                    break stateUpdate;
                                }
                                if (guard != 0) {
                                    break checkGuard;
                                }
                                ((JPanel) result).getAccessibleContext()
                                        .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
                                        decodeString(507109830 + 29292, -507109830 - 23351, (int) key), dateLabel.getText()));
                                condition = ReflectionHelper.field(4277676814221114838L, key).getBoolean(this) ? 1 : 0;
                            } catch (IllegalStateException caught) {
                                throw unwrapState(caught);
                            }
                        }
                        try {
                            if (condition == 0) {
                                ((JPanel) cell).setOpaque(false);
                            }
                        } catch (IllegalStateException caught) {
                            throw unwrapState(caught);
                        }
                        result = cell;
                    }
                    try {
                        guard = StateGuard.isSet() ? 1 : 0;
                    } catch (IllegalStateException caught) {
                        guardError = caught;
                        throw unwrapState(guardError);
                    }
                }
                try {
                    if (key >= 0L) {
                        if (guard != 0) {
                            return result;
                        }
                        flowFlag++;
                        guard = flowFlag;
                    }
                    Launcher.setState(guard);
                    return result;
                } catch (IllegalStateException caught) {
                    guardError = caught;
                }
                throw unwrapState(guardError);
            }
            try {
                throw unwrapState(failure);
            } catch (IllegalStateException caught) {
                rethrown = caught;
            }
            throw unwrapState(rethrown);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the title of an item: a bundle message for the group item, otherwise the text looked up for it.
     */
    @Nls
    private String getGroupTitle(char keyHigh, short keyMid, int keyLow, Binding binding) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long messageKey = key ^ 0x62d5b2319668L;
            try {
                if (binding == (Binding) ReflectionHelper.field(-5452151589749960521L, key).get(null)) {
                    Object[] messageArgs = ReflectionHelper.args(messageKey,
                            decodeString(-1947962340 + -(char) -26594, 1947962340 + (char) -18814, (int) key),
                            new Object[0]);
                    Method messageMethod = ReflectionHelper.method(-5207828068518037639L, key);
                    try {
                        return (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw unwrapState(caught);
            }
            Object titleStore = ReflectionHelper.field(-5435632310590621984L, key).get(this);
            Object[] titleArgs = ReflectionHelper.args(binding);
            Method titleMethod = ReflectionHelper.method(-5456392154838927438L, key);
            try {
                return (String) titleMethod.invoke(titleStore, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps the panel together with a group header separator showing the caption.
     */
    @NotNull
    private JPanel createHeaderPanel(JList list, SelectablePanel panel, @Nls String caption, boolean hideLine, long key) {
        try {
            Box headerBox = new JBBox(0);
            headerBox.setOpaque(ReflectionHelper.field(8332617716379137320L, key).getBoolean(this));
            headerBox.setBackground(list.getBackground());
            GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
            separator.setCaption(caption);
            separator.setHideLine(hideLine);
            separator.setCaptionCentered(false);
            headerBox.add(separator);
            JPanel wrapper = new HeaderPanel(this, new BorderLayout());
            try {
                wrapper.add(panel, decodeString(-665966670 - -(char) -2788, -665835600 + -(char) -9769, (int) key));
                wrapper.add(headerBox, decodeString(-665966670 - -(char) -2787, 665835600 + (char) -2214, (int) key));
                return wrapper;
            } catch (IllegalStateException caught) {
                throw unwrapState(caught);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares the item with the one provided by the store; the result is inverted while the mode flag is clear.
     */
    private boolean isSameItem(char keyHigh, short keyMid, Binding binding, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long storedKey = key ^ 0x640eb5615c6eL;
            int mode = Launcher.mode();
            try {
                Object store = ReflectionHelper.field(-3521093168700764846L, key).get(this);
                Object[] storedArgs = ReflectionHelper.args(storedKey);
                Method storedMethod = ReflectionHelper.method(-3465126352756972709L, key);
                Binding stored;
                try {
                    stored = (Binding) storedMethod.invoke(store, storedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean equals = binding.equals(stored);
                if (mode == 0) {
                    equals = !equals;
                }
                return equals;
            } catch (IllegalStateException caught) {
                throw unwrapState(caught);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the date label of an item. A single space is returned for the group item and for items accepted by the
     * exemption check.
     */
    @NlsContexts.Label
    private String getDateLabel(long key, Binding binding) {
        try {
            long exemptKey = key ^ 0x5469347b1f67L;
            long groupKey = key ^ 0x557d4d0b48f7L;
            long recordKey = key ^ 0x23e4a11d5c3eL;
            long sameItemKey = key ^ 0x3ef77e741c1bL;
            int sameKeyHigh = (int) (sameItemKey >>> 48);
            int sameKeyMid = (int) (sameItemKey << 16 >>> 48);
            int sameKeyLow = (int) (sameItemKey << 32 >>> 32);
            long messageKey = key ^ 0xd7f9350f1c1L;
            long flagKey = key ^ 0x4125c42c5572L;
            int flagKeyHigh = (int) (flagKey >>> 48);
            int flagKeyMid = (int) (flagKey << 16 >>> 48);
            int flagKeyLow = (int) (flagKey << 32 >>> 32);
            long dateKey = key ^ 0x6d1cbc0e6539L;
            int mode = Launcher.mode();
            Binding subject;
            subjectChosen: {
                notGroupItem: {
                    IllegalStateException pending;
                    try {
                        subject = binding;
                        if (mode != 0) {
                            break subjectChosen;
                        }
                        if (subject != (Binding) ReflectionHelper.field(-3170676326080301282L, key).get(null)) {
                            break notGroupItem;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw unwrapState(caught);
                        } catch (IllegalStateException rethrownState) {
                            pending = rethrownState;
                            throw unwrapState(pending);
                        }
                    }
                    try {
                        return " ";
                    } catch (IllegalStateException caught) {
                        pending = caught;
                    }
                    throw unwrapState(pending);
                }
                subject = binding;
            }
            try {
                Object[] exemptArgs = ReflectionHelper.args(exemptKey, subject);
                Method exemptMethod = ReflectionHelper.method(-3180767196158936527L, key);
                boolean exempt;
                try {
                    exempt = (Boolean) exemptMethod.invoke(null, exemptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (exempt) {
                    return " ";
                }
            } catch (IllegalStateException caught) {
                throw unwrapState(caught);
            }
            Object groupStore = ReflectionHelper.field(-3226355671570230967L, key).get(this);
            Object[] groupArgs = ReflectionHelper.args(groupKey, binding);
            Method groupMethod = ReflectionHelper.method(-3173996252808290512L, key);
            NodeGroup group;
            try {
                group = (NodeGroup) groupMethod.invoke(groupStore, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AssetRecord resolvedRecord;
            recordResolved: {
                Object candidate;
                InvocationTargetException recordError;
                castRecord: {
                    lookupRecord: {
                        hasGroup: {
                            IllegalStateException pending;
                            try {
                                candidate = group;
                                if (key < 0L) {
                                    break castRecord;
                                }
                                if (mode != 0) {
                                    break lookupRecord;
                                }
                                if (candidate != null) {
                                    break hasGroup;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw unwrapState(caught);
                                } catch (IllegalStateException rethrownState) {
                                    pending = rethrownState;
                                    throw unwrapState(pending);
                                }
                            }
                            try {
                                resolvedRecord = null;
                                break recordResolved;
                            } catch (IllegalStateException caught) {
                                pending = caught;
                            }
                            throw unwrapState(pending);
                        }
                        candidate = group;
                    }
                    Object[] recordArgs = ReflectionHelper.args(recordKey);
                    Method recordMethod = ReflectionHelper.method(-3442458942848534964L, key);
                    Object target = candidate;
                    try {
                        candidate = recordMethod.invoke(target, recordArgs);
                    } catch (InvocationTargetException e) {
                        recordError = e;
                        throw recordError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    resolvedRecord = (AssetRecord) candidate;
                    break recordResolved;
                } catch (InvocationTargetException e) {
                    recordError = e;
                }
                throw recordError.getTargetException();
            }
            AssetRecord record = resolvedRecord;
            Object value;
            InvocationTargetException valueError;
            dateRead: {
                IllegalStateException readError;
                IllegalStateException readRethrown;
                dateFailed: {
                    int flag;
                    afterRecordCheck: {
                        useRecord: {
                            recordPresent: {
                                IllegalStateException missingError;
                                IllegalStateException missingRethrown;
                                missingFailed: {
                                    try {
                                        value = record;
                                        flag = mode;
                                        if (key < 0L) {
                                            break afterRecordCheck;
                                        }
                                        if (flag != 0) {
                                            break useRecord;
                                        }
                                        if (value != null) {
                                            break recordPresent;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw unwrapState(caught);
                                        } catch (IllegalStateException rethrownState) {
                                            missingError = rethrownState;
                                            break missingFailed;
                                        }
                                    }
                                    otherItem: {
                                        try {
                                            try {
                                                Object[] sameArgs = ReflectionHelper.args((char) sameKeyHigh,
                                                        (short) sameKeyMid, binding, sameKeyLow);
                                                Method sameMethod = ReflectionHelper.method(-3226531111066659165L, key);
                                                boolean sameItem;
                                                try {
                                                    sameItem = (Boolean) sameMethod.invoke(this, sameArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (!sameItem) {
                                                    break otherItem;
                                                }
                                            } catch (IllegalStateException caught) {
                                                missingError = caught;
                                                break missingFailed;
                                            }
                                            Object[] messageArgs = ReflectionHelper.args(messageKey,
                                                    decodeString(-1434299010 - -26332, -1434299010 - -30226, (int) key),
                                                    new Object[0]);
                                            Method messageMethod = ReflectionHelper.method(-3453279750828781360L, key);
                                            try {
                                                return (String) messageMethod.invoke(null, messageArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalStateException caught) {
                                            missingRethrown = caught;
                                            throw unwrapState(missingRethrown);
                                        }
                                    }
                                    Object[] messageArgs = ReflectionHelper.args(messageKey,
                                            decodeString(-1434299010 - -26333, 1434299010 - 15544, (int) key),
                                            new Object[0]);
                                    Method messageMethod = ReflectionHelper.method(-3453279750828781360L, key);
                                    try {
                                        return (String) messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                try {
                                    throw unwrapState(missingError);
                                } catch (IllegalStateException caught) {
                                    missingRethrown = caught;
                                }
                                throw unwrapState(missingRethrown);
                            }
                            value = record;
                        }
                        try {
                            if (key < 0L) {
                                break dateRead;
                            }
                            flag = mode;
                        } catch (IllegalStateException caught) {
                            readError = caught;
                            break dateFailed;
                        }
                    }
                    readDate: {
                        flagUnset: {
                            try {
                                if (flag != 0) {
                                    break readDate;
                                }
                                Object[] flagArgs = ReflectionHelper.args((char) flagKeyHigh, (short) flagKeyMid,
                                        flagKeyLow);
                                Method flagMethod = ReflectionHelper.method(-3447916665209272991L, key);
                                Object target = value;
                                boolean flagged;
                                try {
                                    flagged = (Boolean) flagMethod.invoke(target, flagArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!flagged) {
                                    break flagUnset;
                                }
                            } catch (IllegalStateException caught) {
                                readError = caught;
                                break dateFailed;
                            }
                            try {
                                Object[] messageArgs = ReflectionHelper.args(messageKey,
                                        decodeString(-1434299010 - -26330, 1434299010 - 29193, (int) key),
                                        new Object[0]);
                                Method messageMethod = ReflectionHelper.method(-3453279750828781360L, key);
                                try {
                                    return (String) messageMethod.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                readRethrown = caught;
                                throw unwrapState(readRethrown);
                            }
                        }
                        value = record;
                    }
                    Object[] dateArgs = ReflectionHelper.args(dateKey);
                    Method dateMethod = ReflectionHelper.method(-3184265517311170781L, key);
                    Object target = value;
                    try {
                        value = dateMethod.invoke(target, dateArgs);
                        break dateRead;
                    } catch (InvocationTargetException e) {
                        valueError = e;
                        throw valueError.getTargetException();
                    }
                }
                try {
                    throw unwrapState(readError);
                } catch (IllegalStateException caught) {
                    readRethrown = caught;
                }
                throw unwrapState(readRethrown);
            }
            Date date;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                date = (Date) value;
            } catch (InvocationTargetException e) {
                valueError = e;
                throw valueError.getTargetException();
            }
            InvocationTargetException messageError;
            IllegalStateException stateError;
            messageFailed: {
                Object message;
                returnMessage: {
                    withoutDate: {
                        Object formatted;
                        InvocationTargetException formatError;
                        returnFormatted: {
                            try {
                                message = date;
                                if (key < 0L) {
                                    break returnMessage;
                                }
                                if (message == null) {
                                    break withoutDate;
                                }
                                formatted = record;
                                if (key <= 0L) {
                                    break returnFormatted;
                                }
                                if (formatted instanceof RecordContainer) {
                                    break withoutDate;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw unwrapState(caught);
                                } catch (IllegalStateException rethrownState) {
                                    stateError = rethrownState;
                                    throw unwrapState(stateError);
                                }
                            }
                            Object[] formatArgs = ReflectionHelper.args(messageKey,
                                    decodeString(-1434299010 - -26336, -1434299010 - -(char) -22089, (int) key),
                                    new Object[]{NlsMessages.formatDateLong(date)});
                            Method formatMethod = ReflectionHelper.method(-3453279750828781360L, key);
                            try {
                                formatted = formatMethod.invoke(null, formatArgs);
                            } catch (InvocationTargetException e) {
                                formatError = e;
                                throw formatError.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            return (String) formatted;
                        } catch (InvocationTargetException e) {
                            formatError = e;
                        }
                        throw formatError.getTargetException();
                    }
                    try {
                        Object[] messageArgs = ReflectionHelper.args(messageKey,
                                decodeString(-1434299010 - -26331, 1434299010 - 15852, (int) key), new Object[0]);
                        Method messageMethod = ReflectionHelper.method(-3453279750828781360L, key);
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            messageError = e;
                            break messageFailed;
                        }
                    } catch (IllegalStateException caught) {
                        stateError = caught;
                        throw unwrapState(stateError);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        return (String) message;
                    } catch (InvocationTargetException e) {
                        messageError = e;
                    }
                } catch (IllegalStateException caught) {
                    stateError = caught;
                    throw unwrapState(stateError);
                }
            }
            try {
                throw messageError.getTargetException();
            } catch (IllegalStateException caught) {
                stateError = caught;
            }
            throw unwrapState(stateError);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private Icon getPluginIcon(Binding binding, char keyHigh, boolean disabled, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long sameItemKey = key ^ 0x1edf02a4b626L;
            int sameKeyHigh = (int) (sameItemKey >>> 48);
            int sameKeyMid = (int) (sameItemKey << 16 >>> 48);
            int sameKeyLow = (int) (sameItemKey << 32 >>> 32);
            long productKey = key ^ 0xa6199fa247fL;
            int state = Launcher.state();
            Icon icon;
            iconResolved: {
                Object candidate;
                cachedIcon: {
                    applicationIcon: {
                        IllegalStateException pending;
                        try {
                            candidate = this;
                            if (state == 0) {
                                break cachedIcon;
                            }
                            Object[] sameArgs = ReflectionHelper.args((char) sameKeyHigh, (short) sameKeyMid, binding,
                                    sameKeyLow);
                            Method sameMethod = ReflectionHelper.method(8720146613801106590L, key);
                            Object target = candidate;
                            boolean sameItem;
                            try {
                                sameItem = (Boolean) sameMethod.invoke(target, sameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!sameItem) {
                                break applicationIcon;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw unwrapState(caught);
                            } catch (IllegalStateException rethrownState) {
                                pending = rethrownState;
                                throw unwrapState(pending);
                            }
                        }
                        try {
                            Object cache = ReflectionHelper.field(8720618074333947042L, key).get(this);
                            Object[] productArgs = ReflectionHelper.args(productKey);
                            Method productMethod = ReflectionHelper.method(8801934257698252189L, key);
                            Object productCode;
                            try {
                                productCode = productMethod.invoke(binding, productArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] lookupArgs = ReflectionHelper.args(productCode);
                            Method lookupMethod = ReflectionHelper.method(8823446572296963278L, key);
                            try {
                                candidate = lookupMethod.invoke(cache, lookupArgs);
                                break cachedIcon;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            pending = caught;
                        }
                        throw unwrapState(pending);
                    }
                    icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
                    break iconResolved;
                }
                icon = (Icon) candidate;
            }
            Object result = icon;
            if (keyHigh >= '\0' && binding == (Binding) ReflectionHelper.field(8773678955081145635L, key).get(null)) {
                result = AllIcons.Plugins.PluginLogo;
            }
            fallbackChecked: {
                Object checked;
                applyFallback: {
                    try {
                        checked = result;
                        if (state == 0) {
                            break applyFallback;
                        }
                        if (checked != null) {
                            break fallbackChecked;
                        }
                    } catch (IllegalStateException caught) {
                        throw unwrapState(caught);
                    }
                    checked = AllIcons.Plugins.PluginLogo;
                }
                result = checked;
            }
            if (disabled) {
                LayeredIcon layeredIcon = new LayeredIcon(2);
                layeredIcon.setIcon((Icon) result, 0, 0);
                layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
                result = layeredIcon;
            }
            return (Icon) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBColor getNamedColor(char keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            try {
                JBColor color = JBColor.namedColor(decodeString(-212857680 + -(char) -20455, -212857680 + -(char) -25074,
                        (int) key), new JBColor(new Color(13050413), DarculaColors.RED));
                return color;
            } catch (IllegalStateException caught) {
                throw unwrapState(caught);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static JBColor getDefaultColor() {
        return JBColor.PINK;
    }

    // Unpacks the string table used by decodeString.
    static {
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0004';
        int offset = -1;
        nextChunk: while (true) {
            int seed = 95;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int previousPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int currentSeed = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] targetCopy = target;
                        int seedCopy = currentSeed;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(target).intern();
                            int remaining = limit;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    decodedStrings = new String[18];
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue nextChunk;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0011';
                                    offset = -1;
                                    break;
                            }
                            seed = 24;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int seedValue = currentSeed;
                    char[] buffer = target;
                    int position = index;
                    while (true) {
                        char[] out = buffer;
                        int outPosition = position;
                        int outSeed = seedValue;
                        char current = buffer[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 125;
                                break;
                            case 1:
                                mask = 31;
                                break;
                            case 2:
                                mask = 45;
                                break;
                            case 3:
                                mask = 121;
                                break;
                            case 4:
                                mask = 3;
                                break;
                            case 5:
                                mask = 4;
                                break;
                            default:
                                mask = 48;
                                break;
                        }
                        out[outPosition] = (char) (current ^ (outSeed ^ mask));
                        index++;
                        if (currentSeed != 0) {
                            decoding = 1;
                            break;
                        }
                        seedValue = currentSeed;
                        buffer = target;
                        position = currentSeed;
                    }
                }
            }
        }
    }

    private static IllegalStateException unwrapState(IllegalStateException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int id, int seed, int salt) {
        int slot = (id ^ salt ^ 0x6dc4) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 156;
                    break;
                case 1:
                    shift = 138;
                    break;
                case 2:
                    shift = 84;
                    break;
                case 3:
                    shift = 125;
                    break;
                case 4:
                    shift = 149;
                    break;
                case 5:
                    shift = 7;
                    break;
                case 6:
                    shift = 177;
                    break;
                case 7:
                    shift = 30;
                    break;
                case 8:
                    shift = 131;
                    break;
                case 9:
                    shift = 232;
                    break;
                case 10:
                    shift = 183;
                    break;
                case 11:
                    shift = 241;
                    break;
                case 12:
                    shift = 155;
                    break;
                case 13:
                    shift = 168;
                    break;
                case 14:
                    shift = 128;
                    break;
                case 15:
                    shift = 100;
                    break;
                case 16:
                    shift = 130;
                    break;
                case 17:
                    shift = 20;
                    break;
                case 18:
                    shift = 109;
                    break;
                case 19:
                    shift = 132;
                    break;
                case 20:
                    shift = 108;
                    break;
                case 21:
                    shift = 4;
                    break;
                case 22:
                    shift = 51;
                    break;
                case 23:
                    shift = 36;
                    break;
                case 24:
                    shift = 75;
                    break;
                case 25:
                    shift = 249;
                    break;
                case 26:
                    shift = 153;
                    break;
                case 27:
                    shift = 98;
                    break;
                case 28:
                    shift = 49;
                    break;
                case 29:
                    shift = 160;
                    break;
                case 30:
                    shift = 57;
                    break;
                case 31:
                    shift = 200;
                    break;
                case 32:
                    shift = 23;
                    break;
                case 33:
                    shift = 199;
                    break;
                case 34:
                    shift = 16;
                    break;
                case 35:
                    shift = 34;
                    break;
                case 36:
                    shift = 74;
                    break;
                case 37:
                    shift = 27;
                    break;
                case 38:
                    shift = 161;
                    break;
                case 39:
                    shift = 81;
                    break;
                case 40:
                    shift = 19;
                    break;
                case 41:
                    shift = 238;
                    break;
                case 42:
                    shift = 77;
                    break;
                case 43:
                    shift = 107;
                    break;
                case 44:
                    shift = 206;
                    break;
                case 45:
                    shift = 104;
                    break;
                case 46:
                    shift = 55;
                    break;
                case 47:
                    shift = 79;
                    break;
                case 48:
                    shift = 66;
                    break;
                case 49:
                    shift = 124;
                    break;
                case 50:
                    shift = 141;
                    break;
                case 51:
                    shift = 15;
                    break;
                case 52:
                    shift = 208;
                    break;
                case 53:
                    shift = 134;
                    break;
                case 54:
                    shift = 76;
                    break;
                case 55:
                    shift = 60;
                    break;
                case 56:
                    shift = 33;
                    break;
                case 57:
                    shift = 250;
                    break;
                case 58:
                    shift = 178;
                    break;
                case 59:
                    shift = 195;
                    break;
                case 60:
                    shift = 114;
                    break;
                case 61:
                    shift = 26;
                    break;
                case 62:
                    shift = 80;
                    break;
                case 63:
                    shift = 202;
                    break;
                case 64:
                    shift = 147;
                    break;
                case 65:
                    shift = 150;
                    break;
                case 66:
                    shift = 83;
                    break;
                case 67:
                    shift = 90;
                    break;
                case 68:
                    shift = 198;
                    break;
                case 69:
                    shift = 58;
                    break;
                case 70:
                    shift = 139;
                    break;
                case 71:
                    shift = 204;
                    break;
                case 72:
                    shift = 228;
                    break;
                case 73:
                    shift = 209;
                    break;
                case 74:
                    shift = 218;
                    break;
                case 75:
                    shift = 148;
                    break;
                case 76:
                    shift = 216;
                    break;
                case 77:
                    shift = 197;
                    break;
                case 78:
                    shift = 179;
                    break;
                case 79:
                    shift = 3;
                    break;
                case 80:
                    shift = 225;
                    break;
                case 81:
                    shift = 190;
                    break;
                case 82:
                    shift = 29;
                    break;
                case 83:
                    shift = 47;
                    break;
                case 84:
                    shift = 242;
                    break;
                case 85:
                    shift = 18;
                    break;
                case 86:
                    shift = 217;
                    break;
                case 87:
                    shift = 223;
                    break;
                case 88:
                    shift = 224;
                    break;
                case 89:
                    shift = 227;
                    break;
                case 90:
                    shift = 158;
                    break;
                case 91:
                    shift = 212;
                    break;
                case 92:
                    shift = 86;
                    break;
                case 93:
                    shift = 14;
                    break;
                case 94:
                    shift = 167;
                    break;
                case 95:
                    shift = 110;
                    break;
                case 96:
                    shift = 192;
                    break;
                case 97:
                    shift = 105;
                    break;
                case 98:
                    shift = 69;
                    break;
                case 99:
                    shift = 152;
                    break;
                case 100:
                    shift = 213;
                    break;
                case 101:
                    shift = 10;
                    break;
                case 102:
                    shift = 87;
                    break;
                case 103:
                    shift = 182;
                    break;
                case 104:
                    shift = 173;
                    break;
                case 105:
                    shift = 31;
                    break;
                case 106:
                    shift = 99;
                    break;
                case 107:
                    shift = 159;
                    break;
                case 108:
                    shift = 254;
                    break;
                case 109:
                    shift = 59;
                    break;
                case 110:
                    shift = 39;
                    break;
                case 111:
                    shift = 127;
                    break;
                case 112:
                    shift = 56;
                    break;
                case 113:
                    shift = 235;
                    break;
                case 114:
                    shift = 154;
                    break;
                case 115:
                    shift = 174;
                    break;
                case 116:
                    shift = 72;
                    break;
                case 117:
                    shift = 65;
                    break;
                case 118:
                    shift = 0;
                    break;
                case 119:
                    shift = 221;
                    break;
                case 120:
                    shift = 251;
                    break;
                case 121:
                    shift = 102;
                    break;
                case 122:
                    shift = 95;
                    break;
                case 123:
                    shift = 50;
                    break;
                case 124:
                    shift = 140;
                    break;
                case 125:
                    shift = 201;
                    break;
                case 126:
                    shift = 180;
                    break;
                case 127:
                    shift = 162;
                    break;
                case 128:
                    shift = 61;
                    break;
                case 129:
                    shift = 35;
                    break;
                case 130:
                    shift = 96;
                    break;
                case 131:
                    shift = 45;
                    break;
                case 132:
                    shift = 164;
                    break;
                case 133:
                    shift = 41;
                    break;
                case 134:
                    shift = 203;
                    break;
                case 135:
                    shift = 117;
                    break;
                case 136:
                    shift = 145;
                    break;
                case 137:
                    shift = 255;
                    break;
                case 138:
                    shift = 12;
                    break;
                case 139:
                    shift = 2;
                    break;
                case 140:
                    shift = 136;
                    break;
                case 141:
                    shift = 211;
                    break;
                case 142:
                    shift = 205;
                    break;
                case 143:
                    shift = 9;
                    break;
                case 144:
                    shift = 214;
                    break;
                case 145:
                    shift = 239;
                    break;
                case 146:
                    shift = 116;
                    break;
                case 147:
                    shift = 175;
                    break;
                case 148:
                    shift = 118;
                    break;
                case 149:
                    shift = 165;
                    break;
                case 150:
                    shift = 120;
                    break;
                case 151:
                    shift = 245;
                    break;
                case 152:
                    shift = 144;
                    break;
                case 153:
                    shift = 146;
                    break;
                case 154:
                    shift = 22;
                    break;
                case 155:
                    shift = 101;
                    break;
                case 156:
                    shift = 1;
                    break;
                case 157:
                    shift = 94;
                    break;
                case 158:
                    shift = 253;
                    break;
                case 159:
                    shift = 91;
                    break;
                case 160:
                    shift = 63;
                    break;
                case 161:
                    shift = 252;
                    break;
                case 162:
                    shift = 196;
                    break;
                case 163:
                    shift = 248;
                    break;
                case 164:
                    shift = 37;
                    break;
                case 165:
                    shift = 73;
                    break;
                case 166:
                    shift = 189;
                    break;
                case 167:
                    shift = 106;
                    break;
                case 168:
                    shift = 24;
                    break;
                case 169:
                    shift = 8;
                    break;
                case 170:
                    shift = 220;
                    break;
                case 171:
                    shift = 129;
                    break;
                case 172:
                    shift = 97;
                    break;
                case 173:
                    shift = 123;
                    break;
                case 174:
                    shift = 133;
                    break;
                case 175:
                    shift = 71;
                    break;
                case 176:
                    shift = 54;
                    break;
                case 177:
                    shift = 188;
                    break;
                case 178:
                    shift = 113;
                    break;
                case 179:
                    shift = 115;
                    break;
                case 180:
                    shift = 21;
                    break;
                case 181:
                    shift = 247;
                    break;
                case 182:
                    shift = 44;
                    break;
                case 183:
                    shift = 88;
                    break;
                case 184:
                    shift = 215;
                    break;
                case 185:
                    shift = 246;
                    break;
                case 186:
                    shift = 157;
                    break;
                case 187:
                    shift = 122;
                    break;
                case 188:
                    shift = 230;
                    break;
                case 189:
                    shift = 40;
                    break;
                case 190:
                    shift = 233;
                    break;
                case 191:
                    shift = 85;
                    break;
                case 192:
                    shift = 64;
                    break;
                case 193:
                    shift = 151;
                    break;
                case 194:
                    shift = 52;
                    break;
                case 195:
                    shift = 244;
                    break;
                case 196:
                    shift = 103;
                    break;
                case 197:
                    shift = 185;
                    break;
                case 198:
                    shift = 111;
                    break;
                case 199:
                    shift = 48;
                    break;
                case 200:
                    shift = 13;
                    break;
                case 201:
                    shift = 119;
                    break;
                case 202:
                    shift = 194;
                    break;
                case 203:
                    shift = 172;
                    break;
                case 204:
                    shift = 231;
                    break;
                case 205:
                    shift = 28;
                    break;
                case 206:
                    shift = 11;
                    break;
                case 207:
                    shift = 93;
                    break;
                case 208:
                    shift = 187;
                    break;
                case 209:
                    shift = 237;
                    break;
                case 210:
                    shift = 243;
                    break;
                case 211:
                    shift = 78;
                    break;
                case 212:
                    shift = 112;
                    break;
                case 213:
                    shift = 126;
                    break;
                case 214:
                    shift = 25;
                    break;
                case 215:
                    shift = 89;
                    break;
                case 216:
                    shift = 229;
                    break;
                case 217:
                    shift = 226;
                    break;
                case 218:
                    shift = 193;
                    break;
                case 219:
                    shift = 137;
                    break;
                case 220:
                    shift = 32;
                    break;
                case 221:
                    shift = 121;
                    break;
                case 222:
                    shift = 38;
                    break;
                case 223:
                    shift = 53;
                    break;
                case 224:
                    shift = 171;
                    break;
                case 225:
                    shift = 62;
                    break;
                case 226:
                    shift = 135;
                    break;
                case 227:
                    shift = 191;
                    break;
                case 228:
                    shift = 169;
                    break;
                case 229:
                    shift = 176;
                    break;
                case 230:
                    shift = 234;
                    break;
                case 231:
                    shift = 210;
                    break;
                case 232:
                    shift = 6;
                    break;
                case 233:
                    shift = 163;
                    break;
                case 234:
                    shift = 42;
                    break;
                case 235:
                    shift = 236;
                    break;
                case 236:
                    shift = 70;
                    break;
                case 237:
                    shift = 181;
                    break;
                case 238:
                    shift = 207;
                    break;
                case 239:
                    shift = 5;
                    break;
                case 240:
                    shift = 67;
                    break;
                case 241:
                    shift = 17;
                    break;
                case 242:
                    shift = 222;
                    break;
                case 243:
                    shift = 43;
                    break;
                case 244:
                    shift = 68;
                    break;
                case 245:
                    shift = 142;
                    break;
                case 246:
                    shift = 240;
                    break;
                case 247:
                    shift = 219;
                    break;
                case 248:
                    shift = 46;
                    break;
                case 249:
                    shift = 184;
                    break;
                case 250:
                    shift = 143;
                    break;
                case 251:
                    shift = 166;
                    break;
                case 252:
                    shift = 82;
                    break;
                case 253:
                    shift = 92;
                    break;
                case 254:
                    shift = 170;
                    break;
                default:
                    shift = 186;
                    break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
