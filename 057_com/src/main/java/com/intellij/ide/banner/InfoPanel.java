package com.intellij.ide.banner;

import com.intellij.ide.remote.Marker;
import com.intellij.ide.consent.ChannelStatus;
import com.intellij.ide.remote.ui.Guest;
import com.intellij.ide.remote.ui.model.GuestContext;
import com.intellij.ide.remote.ui.LicenseEntry;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.MethodAccessor;

class InfoPanel extends AbstractBannerPanel<Guest> {

    private JButton button;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u000f';
        int position = -1;
        parts: while (true) {
            int seed = 43;
            position++;
            String part = data.substring(position, position + partLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int partSeed = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= charIndex) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += partLength) < dataLength) {
                                        partLength = data.charAt(position);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    decodedStrings = new String[16];
                                    break parts;
                                default:
                                    decoded[count++] = value;
                                    if ((position += partLength) < dataLength) {
                                        partLength = data.charAt(position);
                                        continue parts;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    partLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 75;
                            position++;
                            part = data.substring(position, position + partLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mixSeed = partSeed;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char current = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 85;
                                break;
                            case 1:
                                mask = 126;
                                break;
                            case 2:
                                mask = 67;
                                break;
                            case 3:
                                mask = 71;
                                break;
                            case 4:
                                mask = 111;
                                break;
                            case 5:
                                mask = 80;
                                break;
                            default:
                                mask = 32;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (mixSeed ^ mask));
                        charIndex++;
                        if (partSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        mixSeed = partSeed;
                        target = buffer;
                        targetIndex = partSeed;
                    }
                }
            }
        }
    }

    InfoPanel(@NotNull Guest guest, long key) {
        super(guest, key ^ 0x51bd2fb7fc56L);
        if (guest == null) {
            reportNull(0);
        }
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x23a8bf7801d9L;
            long topPanelKey = key ^ 0x52a789750816L;
            long messageKey = key ^ 0x1188dd3daea1L;
            long actionKey = key ^ 0x779cd9e29f24L;
            int actionKeyHigh = (int) (actionKey >>> 48);
            int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
            int actionKeyLow = (int) (actionKey << 48 >>> 48);
            long settingsKey = key ^ 0x47e1a30cbd81L;
            long bindKey = key ^ 0x7aea671c0521L;
            long listenKey = key ^ 0x75ed569be0abL;
            long extraButtonKey = key ^ 0x734865769c6bL;
            int extraButtonKeyHigh = (int) (extraButtonKey >>> 48);
            int extraButtonKeyMiddle = (int) (extraButtonKey << 16 >>> 32);
            int extraButtonKeyLow = (int) (extraButtonKey << 48 >>> 48);
            long rowKey = key ^ 0x23ff00fc7d77L;
            int rowKeyHigh = (int) (rowKey >>> 48);
            int rowKeyMiddle = (int) (rowKey << 16 >>> 32);
            int rowKeyLow = (int) (rowKey << 48 >>> 48);
            long checkKey = key ^ 0x7afb41c6d8f8L;
            long wrapKey = key ^ 0x2e53bbca5651L;
            long modelKey = key ^ 0x5fe76cbe7a93L;
            long fallbackKey = key ^ 0x5b16c8745d3L;
            Marker[] markers = Markers.current();
            Object[] panelArgs = MethodAccessor.args(panelKey, new GridBagLayout());
            Method createPanel = MethodAccessor.method(2136151171537398935L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel contentPanel = createdPanel;
            GridBag gridbag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultAnchor(GridBagConstraints.NORTHWEST)
                    .setDefaultWeightX(1.0);
            Object[] topPanelArgs = MethodAccessor.args(topPanelKey);
            Method createTopPanel = MethodAccessor.method(2053058040439553765L, key);
            JPanel createdTopPanel;
            try {
                createdTopPanel = (JPanel) createTopPanel.invoke(this, topPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel topPanel = createdTopPanel;
            Object[] titleArgs = MethodAccessor.args(decodeString(-1802998920 - -(char) -6292, 1802867850 + (char) -1826,
                    (int) key), messageKey, new Object[0]);
            Method titleMessage = MethodAccessor.method(2186832838113635687L, key);
            Object title;
            try {
                title = titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptionArgs = MethodAccessor.args(decodeString(-1802998920 - -(char) -6291,
                    -1802998920 - -(char) -17279, (int) key), messageKey, new Object[0]);
            Method descriptionMessage = MethodAccessor.method(2186832838113635687L, key);
            Object description;
            try {
                description = descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Guest guest = (Guest) MethodAccessor.field(2137792362587101016L, key).get(this);
            Object[] guestArgs = MethodAccessor.args(guest);
            Method checkGuest = MethodAccessor.method(2142896319924250402L, key);
            try {
                checkGuest.invoke(null, guestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = MethodAccessor.args(title, description, (char) actionKeyHigh, actionKeyMiddle,
                    actionKeyLow, (Supplier<CompletionStage>) () -> guest.startAsync());
            Method createButton = MethodAccessor.method(2075100753649225237L, key);
            Object createdButton;
            try {
                createdButton = createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MethodAccessor.field(2052547933182809265L, key).set(this, createdButton);
            Marker[] markersCopy = markers;
            SettingsPanel settingsPanel = new SettingsPanel(settingsKey, this,
                    (Guest) MethodAccessor.field(2137792362587101016L, key).get(this));
            Object[] bindArgs = MethodAccessor.args(bindKey,
                    (Guest) MethodAccessor.field(2137792362587101016L, key).get(this),
                    MethodAccessor.field(2052547933182809265L, key).get(this));
            Method bind = MethodAccessor.method(1961527960521953642L, key);
            try {
                bind.invoke(null, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] navigationArgs = MethodAccessor.args(panelKey, new BorderLayout());
            Method createNavigation = MethodAccessor.method(2136151171537398935L, key);
            JBPanel createdNavigation;
            try {
                createdNavigation = (JBPanel) createNavigation.invoke(null, navigationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel navigationBar = createdNavigation;
            contentPanel.add(navigationBar, gridbag.nextLine());
            Guest listenedGuest = (Guest) MethodAccessor.field(2137792362587101016L, key).get(this);
            Object[] listenArgs = MethodAccessor.args(MethodAccessor.field(2107765814345756381L, key).get(null),
                    MethodAccessor.field(2029959328181389235L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 106130448836211L;
                    long statusKey = lambdaKey ^ 0x297aae4e893cL;
                    Marker[] lambdaMarkers = Markers.current();
                    navigationBar.removeAll();
                    LicenseEntry entry = (LicenseEntry) pair.first;
                    Boolean isBrandingEnabled = (Boolean) pair.second;
                    Marker[] entryMarkers = lambdaMarkers;
                    Object[] statusArgs = MethodAccessor.args(statusKey);
                    Method getStatus = MethodAccessor.method(-2009668670877575475L, lambdaKey);
                    Object statusValue;
                    try {
                        statusValue = getStatus.invoke(entry, statusArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ChannelStatus status = (ChannelStatus) statusValue;
                    attach: {
                        IllegalArgumentException failure;
                        try {
                            if (entryMarkers != null) {
                                return;
                            }
                            if (status == null) {
                                break attach;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw asIs(e);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                                throw asIs(failure);
                            }
                        }
                        JPanel licenseNavPanel;
                        chosen: {
                            IllegalArgumentException pending;
                            IllegalArgumentException rethrown;
                            rethrowPending: {
                                notSelected: {
                                    try {
                                        if (status != (ChannelStatus) MethodAccessor.field(-2001914961688960790L,
                                                lambdaKey).get(null)) {
                                            break notSelected;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        throw asIs(failure);
                                    }
                                    licenseNavPanel = settingsPanel;
                                    try {
                                        if (entryMarkers == null) {
                                            break chosen;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        pending = e;
                                        break rethrowPending;
                                    }
                                }
                                try {
                                    try {
                                        licenseNavPanel = isBrandingEnabled.booleanValue() ? topPanel : null;
                                        break chosen;
                                    } catch (IllegalArgumentException e) {
                                        pending = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    rethrown = e;
                                    throw asIs(rethrown);
                                }
                            }
                            try {
                                throw asIs(pending);
                            } catch (IllegalArgumentException e) {
                                rethrown = e;
                            }
                            throw asIs(rethrown);
                        }
                        JPanel target;
                        try {
                            target = licenseNavPanel;
                            if (entryMarkers == null) {
                                if (target == null) {
                                    break attach;
                                }
                                target = navigationBar;
                            }
                        } catch (IllegalArgumentException e) {
                            throw asIs(e);
                        }
                        target.add(licenseNavPanel, decodeString(1806931020 + 5987, -1806931020 - 22663, (int) lambdaKey));
                    }
                    revalidate();
                    repaint();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, listenKey);
            Method listen = MethodAccessor.method(2135943391885556971L, key);
            try {
                listen.invoke(listenedGuest, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent[] buttons = new JComponent[2];
            buttons[0] = (JButton) MethodAccessor.field(2052547933182809265L, key).get(this);
            Object[] extraButtonArgs = MethodAccessor.args((char) extraButtonKeyHigh, extraButtonKeyMiddle,
                    extraButtonKeyLow);
            Method createExtraButton = MethodAccessor.method(2145787545719408069L, key);
            JButton extraButton;
            try {
                extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = extraButton;
            JComponent[] rowButtons = buttons;
            Object owner;
            IllegalArgumentException failure;
            resolved: {
                useOwnerField: {
                    checkFailed: {
                        IllegalArgumentException pending;
                        IllegalArgumentException rethrown;
                        rethrowPending: {
                            try {
                                Object[] rowArgs = MethodAccessor.args((char) rowKeyHigh, rowKeyMiddle, rowKeyLow,
                                        rowButtons);
                                Method createRow = MethodAccessor.method(2133042893210952907L, key);
                                JComponent buttonRow;
                                try {
                                    buttonRow = (JComponent) createRow.invoke(null, rowArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                contentPanel.add(buttonRow, gridbag.nextLine().insetTop(22));
                                contentPanel.add(Box.createVerticalGlue(), gridbag.nextLine().weighty(1.0).fillCell());
                                owner = this;
                                if (key <= 0L) {
                                    break resolved;
                                }
                                if (markersCopy != null) {
                                    break useOwnerField;
                                }
                                Guest checkedGuest = (Guest) MethodAccessor.field(2137792362587101016L, key).get(owner);
                                Object[] checkArgs = MethodAccessor.args(checkKey);
                                Method check = MethodAccessor.method(1961452999059466797L, key);
                                boolean enabled;
                                try {
                                    enabled = (Boolean) check.invoke(checkedGuest, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!enabled) {
                                    break checkFailed;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw asIs(e);
                                } catch (IllegalArgumentException caught) {
                                    pending = caught;
                                    break rethrowPending;
                                }
                            }
                            try {
                                WrappedPanel wrappedPanel;
                                try {
                                    GuestContext context = (GuestContext) MethodAccessor.field(2137792362587101016L,
                                            key).get(this);
                                    Object[] headingArgs = MethodAccessor.args(decodeString(-1802998920 - -(char) -6290,
                                            -1802998920 - -(char) -18385, (int) key), messageKey, new Object[0]);
                                    Method headingMessage = MethodAccessor.method(2186832838113635687L, key);
                                    Object heading;
                                    try {
                                        heading = headingMessage.invoke(null, headingArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] noteArgs = MethodAccessor.args(decodeString(-1802998920 - -(char) -6289,
                                            -1802998920 - -(char) -14369, (int) key), messageKey, new Object[0]);
                                    Method noteMessage = MethodAccessor.method(2186832838113635687L, key);
                                    Object note;
                                    try {
                                        note = noteMessage.invoke(null, noteArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] wrapArgs = MethodAccessor.args(wrapKey, context, contentPanel, heading,
                                            false, note, false, null, true);
                                    Method wrap = MethodAccessor.method(2136916020514944634L, key);
                                    try {
                                        wrappedPanel = (WrappedPanel) wrap.invoke(this, wrapArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (wrappedPanel != null) {
                                        return wrappedPanel;
                                    }
                                } catch (IllegalArgumentException e) {
                                    pending = e;
                                    break rethrowPending;
                                }
                                Object[] reportArgs = MethodAccessor.args(1);
                                Method report = MethodAccessor.method(1961573480904981542L, key);
                                try {
                                    report.invoke(null, reportArgs);
                                    return wrappedPanel;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                rethrown = e;
                                throw asIs(rethrown);
                            }
                        }
                        try {
                            throw asIs(pending);
                        } catch (IllegalArgumentException e) {
                            rethrown = e;
                        }
                        throw asIs(rethrown);
                    }
                    owner = this;
                }
                try {
                    owner = MethodAccessor.field(2136694282238737987L, key).get(owner);
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw asIs(failure);
                }
            }
            try {
                Object resolvedOwner = owner;
                GuestContext context = (GuestContext) MethodAccessor.field(2137792362587101016L, key).get(this);
                Object[] modelArgs = MethodAccessor.args(
                        (Guest) MethodAccessor.field(2137792362587101016L, key).get(this), modelKey);
                Method model = MethodAccessor.method(1962196116485062800L, key);
                Object modelValue;
                try {
                    modelValue = model.invoke(null, modelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fallbackArgs = MethodAccessor.args(fallbackKey, resolvedOwner, context, contentPanel,
                        contentPanel, modelValue, null, false);
                Method wrapFallback = MethodAccessor.method(2074937467418152301L, key);
                WrappedPanel wrappedPanel;
                try {
                    wrappedPanel = (WrappedPanel) wrapFallback.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && wrappedPanel == null) {
                    Object[] reportArgs = MethodAccessor.args(2);
                    Method report = MethodAccessor.method(1961573480904981542L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return wrappedPanel;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw asIs(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent buildGroupPanel(@NotNull Guest guest, long key) {
        try {
            long panelKey = key ^ 0x6fea018c2008L;
            long iconKey = key ^ 0x1c090b1cfdd6L;
            try {
                if (guest == null) {
                    Object[] reportArgs = MethodAccessor.args(3);
                    Method report = MethodAccessor.method(7037920428304926389L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw asIs(e);
            }
            Object[] panelArgs = MethodAccessor.args(panelKey);
            Method createPanel = MethodAccessor.method(7437666180646749390L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            Object[] iconArgs = MethodAccessor.args(guest, iconKey);
            Method createIcon = MethodAccessor.method(7037103436804734147L, key);
            JComponent icon;
            try {
                icon = (JComponent) createIcon.invoke(null, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                hGroup.addComponent(icon, -1, -1, -2).addGap(0, 0, 32767);
                vGroup.addComponent(icon, -1, -1, -2).addGap(0, 0, 32767);
                if (key > 0L && panel == null) {
                    Object[] reportArgs = MethodAccessor.args(4);
                    Method report = MethodAccessor.method(7037920428304926389L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw asIs(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JPanel createHtmlPanel(long key) {
        try {
            long panelKey = key ^ 0x710f360d09cfL;
            long listenKey = key ^ 0x5d6d7e671197L;
            int listenKeyHigh = (int) (listenKey >>> 48);
            int listenKeyMiddle = (int) (listenKey << 16 >>> 32);
            int listenKeyLow = (int) (listenKey << 48 >>> 48);
            Object[] panelArgs = MethodAccessor.args(panelKey, new BorderLayout());
            Method createPanel = MethodAccessor.method(1563717241142273153L, key);
            JPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel mainPanel = createdPanel;
            JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
            try {
                Guest guest = (Guest) MethodAccessor.field(1566307589866200910L, key).get(this);
                Object[] listenArgs = MethodAccessor.args(MethodAccessor.field(1563437425150704968L, key).get(null),
                        (char) listenKeyHigh, (Consumer<String>) info -> {
                    try {
                        long lambdaKey = 87331852684074L;
                        long sourceKey = lambdaKey ^ 0x535efe921c98L;
                        int sourceKeyHigh = (int) (sourceKey >>> 48);
                        int sourceKeyMiddle = (int) (sourceKey << 16 >>> 32);
                        int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
                        long converterKey = lambdaKey ^ 0x208cf84ed8caL;
                        int converterKeyHigh = (int) (converterKey >>> 48);
                        int converterKeyMiddle = (int) (converterKey << 16 >>> 32);
                        int converterKeyLow = (int) (converterKey << 48 >>> 48);
                        long textKey = lambdaKey ^ 0x505144f35e04L;
                        Object[] sourceArgs = MethodAccessor.args((char) sourceKeyHigh, sourceKeyMiddle, sourceKeyLow);
                        Method getSource = MethodAccessor.method(-8476156596665323756L, lambdaKey);
                        Object source;
                        try {
                            source = getSource.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] converterArgs = MethodAccessor.args((char) converterKeyHigh, converterKeyMiddle,
                                converterKeyLow);
                        Method getConverter = MethodAccessor.method(-8453698169818850953L, lambdaKey);
                        Object converter;
                        try {
                            converter = getConverter.invoke(source, converterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] textArgs = MethodAccessor.args(textKey, info);
                        Method toText = MethodAccessor.method(-8130090847153428359L, lambdaKey);
                        String text;
                        try {
                            text = (String) toText.invoke(converter, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        htmlPane.setText(text);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, listenKeyMiddle, listenKeyLow);
                Method listen = MethodAccessor.method(1535111736471731237L, key);
                try {
                    listen.invoke(guest, listenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                mainPanel.add(htmlPane, decodeString(503046660 + 30962, -503046660 - 8475, (int) key));
                if (key >= 0L && mainPanel == null) {
                    Object[] reportArgs = MethodAccessor.args(5);
                    Method report = MethodAccessor.method(1382246746471527472L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return mainPanel;
            } catch (IllegalArgumentException e) {
                throw asIs(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds and throws the failure for a null argument (codes 0, 3) or a null result (codes 1, 2, 4, 5).
    private static void reportNull(int code) {
        long key = 12841568775688L;
        Marker[] markers = Markers.current();
        String format;
        chooseFormat: {
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        break;
                    default:
                        format = decodeString(-383379750 + -(char) -19709, -383379750 + -(char) -20392, (int) key);
                        break chooseFormat;
                }
            } catch (IllegalArgumentException e) {
                throw asIs(e);
            }
            format = decodeString(-383379750 + -(char) -19708, -383379750 + -(char) -6226, (int) key);
        }
        int size;
        chooseSize: {
            IllegalArgumentException failure;
            try {
                size = code;
                if (markers != null) {
                    break chooseSize;
                }
                switch (size) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        size = 2;
                        break chooseSize;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw asIs(e);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw asIs(failure);
                }
            }
            try {
                size = 3;
                break chooseSize;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw asIs(failure);
        }
        Object[] args;
        fillFirst: {
            IllegalArgumentException failure;
            firstAlternative: {
                IllegalArgumentException pending;
                firstRethrow: {
                    try {
                        args = new Object[size];
                        if (markers != null) {
                            break fillFirst;
                        }
                        switch (code) {
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                                break firstAlternative;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw asIs(e);
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                            break firstRethrow;
                        }
                    }
                    try {
                        try {
                            args[0] = decodeString(-383379750 + -(char) -19711, 383379750 + (char) -6839, (int) key);
                            if (markers != null) {
                                break firstAlternative;
                            }
                            break fillFirst;
                        } catch (IllegalArgumentException e) {
                            pending = e;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw asIs(failure);
                    }
                }
                try {
                    throw asIs(pending);
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw asIs(failure);
                }
            }
            try {
                args[0] = decodeString(-383379750 + -(char) -19710, -383379750 + -(char) -16352, (int) key);
                break fillFirst;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw asIs(failure);
        }
        fillSecond: {
            IllegalArgumentException failure;
            lastAlternative: {
                IllegalArgumentException pending;
                secondRethrow: {
                    middleAlternative: {
                        IllegalArgumentException inner;
                        innerRethrow: {
                            try {
                                switch (code) {
                                    case 1:
                                    case 2:
                                        break;
                                    case 4:
                                        break middleAlternative;
                                    case 5:
                                        break lastAlternative;
                                    default:
                                        args[1] = decodeString(-383379750 + -(char) -19713, -383379750 + -(char) -14667, (int) key);
                                        if (markers != null) {
                                            break;
                                        }
                                        break fillSecond;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw asIs(e);
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                    break innerRethrow;
                                }
                            }
                            try {
                                try {
                                    args[1] = decodeString(-383379750 + -(char) -19712, 383510820 - (char) -1516, (int) key);
                                    if (markers != null) {
                                        break middleAlternative;
                                    }
                                    break fillSecond;
                                } catch (IllegalArgumentException e) {
                                    inner = e;
                                }
                            } catch (IllegalArgumentException e) {
                                pending = e;
                                break secondRethrow;
                            }
                        }
                        try {
                            throw asIs(inner);
                        } catch (IllegalArgumentException e) {
                            pending = e;
                            break secondRethrow;
                        }
                    }
                    try {
                        try {
                            args[1] = decodeString(-383379750 + -(char) -19715, -383379750 + -(char) -5687, (int) key);
                            if (markers != null) {
                                break lastAlternative;
                            }
                            break fillSecond;
                        } catch (IllegalArgumentException e) {
                            pending = e;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw asIs(failure);
                    }
                }
                try {
                    throw asIs(pending);
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw asIs(failure);
                }
            }
            try {
                args[1] = decodeString(-383379750 + -(char) -19714, 383379750 + (char) -17874, (int) key);
                break fillSecond;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw asIs(failure);
        }
        fillThird: {
            IllegalArgumentException failure;
            thirdAlternative: {
                IllegalArgumentException pending;
                thirdRethrow: {
                    try {
                        switch (code) {
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                                break;
                            case 3:
                                break thirdAlternative;
                            default:
                                args[2] = decodeString(-383379750 + -(char) -19717, -383510820 - -(char) -3164, (int) key);
                                if (markers != null) {
                                    break;
                                }
                                break fillThird;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw asIs(e);
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                            break thirdRethrow;
                        }
                    }
                    try {
                        try {
                            if (markers != null) {
                                break thirdAlternative;
                            }
                            break fillThird;
                        } catch (IllegalArgumentException e) {
                            pending = e;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw asIs(failure);
                    }
                }
                try {
                    throw asIs(pending);
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw asIs(failure);
                }
            }
            try {
                args[2] = decodeString(-383379750 + -(char) -19716, 383379750 + (char) -22655, (int) key);
                break fillThird;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw asIs(failure);
        }
        RuntimeException failure;
        build: {
            String message;
            try {
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        break;
                    default:
                        failure = new IllegalArgumentException(message);
                        break build;
                }
            } catch (IllegalArgumentException e) {
                throw asIs(e);
            }
            failure = new IllegalStateException(message);
        }
        throw failure;
    }

    private static IllegalArgumentException asIs(IllegalArgumentException e) {
        return e;
    }

    // Decodes the table entry picked by index and key, caching the result.
    private static String decodeString(int index, int mix, int key) {
        int slot = (index ^ key ^ 0x4dd9) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 198; break;
                case 1: shift = 62; break;
                case 2: shift = 183; break;
                case 3: shift = 206; break;
                case 4: shift = 98; break;
                case 5: shift = 156; break;
                case 6: shift = 106; break;
                case 7: shift = 13; break;
                case 8: shift = 235; break;
                case 9: shift = 103; break;
                case 10: shift = 20; break;
                case 11: shift = 94; break;
                case 12: shift = 43; break;
                case 13: shift = 215; break;
                case 14: shift = 122; break;
                case 15: shift = 234; break;
                case 16: shift = 173; break;
                case 17: shift = 16; break;
                case 18: shift = 222; break;
                case 19: shift = 184; break;
                case 20: shift = 239; break;
                case 21: shift = 56; break;
                case 22: shift = 186; break;
                case 23: shift = 250; break;
                case 24: shift = 162; break;
                case 25: shift = 236; break;
                case 26: shift = 170; break;
                case 27: shift = 24; break;
                case 28: shift = 90; break;
                case 29: shift = 22; break;
                case 30: shift = 31; break;
                case 31: shift = 199; break;
                case 32: shift = 154; break;
                case 33: shift = 207; break;
                case 34: shift = 67; break;
                case 35: shift = 87; break;
                case 36: shift = 26; break;
                case 37: shift = 84; break;
                case 38: shift = 120; break;
                case 39: shift = 39; break;
                case 40: shift = 7; break;
                case 41: shift = 247; break;
                case 42: shift = 174; break;
                case 43: shift = 138; break;
                case 44: shift = 46; break;
                case 45: shift = 196; break;
                case 46: shift = 243; break;
                case 47: shift = 92; break;
                case 48: shift = 41; break;
                case 49: shift = 96; break;
                case 50: shift = 181; break;
                case 51: shift = 175; break;
                case 52: shift = 211; break;
                case 53: shift = 11; break;
                case 54: shift = 157; break;
                case 55: shift = 21; break;
                case 56: shift = 1; break;
                case 57: shift = 109; break;
                case 58: shift = 23; break;
                case 59: shift = 238; break;
                case 60: shift = 246; break;
                case 61: shift = 3; break;
                case 62: shift = 45; break;
                case 63: shift = 30; break;
                case 64: shift = 70; break;
                case 65: shift = 212; break;
                case 66: shift = 180; break;
                case 67: shift = 28; break;
                case 68: shift = 4; break;
                case 69: shift = 169; break;
                case 70: shift = 127; break;
                case 71: shift = 197; break;
                case 72: shift = 105; break;
                case 73: shift = 121; break;
                case 74: shift = 201; break;
                case 75: shift = 54; break;
                case 76: shift = 131; break;
                case 77: shift = 202; break;
                case 78: shift = 40; break;
                case 79: shift = 104; break;
                case 80: shift = 76; break;
                case 81: shift = 128; break;
                case 82: shift = 117; break;
                case 83: shift = 164; break;
                case 84: shift = 69; break;
                case 85: shift = 200; break;
                case 86: shift = 248; break;
                case 87: shift = 159; break;
                case 88: shift = 110; break;
                case 89: shift = 160; break;
                case 90: shift = 53; break;
                case 91: shift = 10; break;
                case 92: shift = 217; break;
                case 93: shift = 161; break;
                case 94: shift = 123; break;
                case 95: shift = 219; break;
                case 96: shift = 194; break;
                case 97: shift = 185; break;
                case 98: shift = 113; break;
                case 99: shift = 218; break;
                case 100: shift = 231; break;
                case 101: shift = 107; break;
                case 102: shift = 240; break;
                case 103: shift = 179; break;
                case 104: shift = 101; break;
                case 105: shift = 61; break;
                case 106: shift = 29; break;
                case 107: shift = 12; break;
                case 108: shift = 64; break;
                case 109: shift = 214; break;
                case 110: shift = 49; break;
                case 111: shift = 227; break;
                case 112: shift = 229; break;
                case 113: shift = 77; break;
                case 114: shift = 79; break;
                case 115: shift = 147; break;
                case 116: shift = 125; break;
                case 117: shift = 86; break;
                case 118: shift = 15; break;
                case 119: shift = 150; break;
                case 120: shift = 33; break;
                case 121: shift = 133; break;
                case 122: shift = 73; break;
                case 123: shift = 195; break;
                case 124: shift = 66; break;
                case 125: shift = 9; break;
                case 126: shift = 44; break;
                case 127: shift = 137; break;
                case 128: shift = 172; break;
                case 129: shift = 242; break;
                case 130: shift = 134; break;
                case 131: shift = 5; break;
                case 132: shift = 57; break;
                case 133: shift = 188; break;
                case 134: shift = 255; break;
                case 135: shift = 191; break;
                case 136: shift = 135; break;
                case 137: shift = 151; break;
                case 138: shift = 74; break;
                case 139: shift = 253; break;
                case 140: shift = 144; break;
                case 141: shift = 81; break;
                case 142: shift = 252; break;
                case 143: shift = 36; break;
                case 144: shift = 203; break;
                case 145: shift = 48; break;
                case 146: shift = 171; break;
                case 147: shift = 190; break;
                case 148: shift = 80; break;
                case 149: shift = 65; break;
                case 150: shift = 221; break;
                case 151: shift = 124; break;
                case 152: shift = 0; break;
                case 153: shift = 220; break;
                case 154: shift = 89; break;
                case 155: shift = 112; break;
                case 156: shift = 228; break;
                case 157: shift = 210; break;
                case 158: shift = 216; break;
                case 159: shift = 83; break;
                case 160: shift = 193; break;
                case 161: shift = 226; break;
                case 162: shift = 152; break;
                case 163: shift = 58; break;
                case 164: shift = 177; break;
                case 165: shift = 34; break;
                case 166: shift = 209; break;
                case 167: shift = 245; break;
                case 168: shift = 126; break;
                case 169: shift = 99; break;
                case 170: shift = 237; break;
                case 171: shift = 149; break;
                case 172: shift = 91; break;
                case 173: shift = 118; break;
                case 174: shift = 35; break;
                case 175: shift = 2; break;
                case 176: shift = 38; break;
                case 177: shift = 111; break;
                case 178: shift = 244; break;
                case 179: shift = 251; break;
                case 180: shift = 225; break;
                case 181: shift = 17; break;
                case 182: shift = 72; break;
                case 183: shift = 97; break;
                case 184: shift = 143; break;
                case 185: shift = 55; break;
                case 186: shift = 129; break;
                case 187: shift = 167; break;
                case 188: shift = 230; break;
                case 189: shift = 254; break;
                case 190: shift = 59; break;
                case 191: shift = 136; break;
                case 192: shift = 249; break;
                case 193: shift = 63; break;
                case 194: shift = 116; break;
                case 195: shift = 25; break;
                case 196: shift = 93; break;
                case 197: shift = 37; break;
                case 198: shift = 204; break;
                case 199: shift = 155; break;
                case 200: shift = 75; break;
                case 201: shift = 182; break;
                case 202: shift = 102; break;
                case 203: shift = 108; break;
                case 204: shift = 14; break;
                case 205: shift = 6; break;
                case 206: shift = 88; break;
                case 207: shift = 168; break;
                case 208: shift = 224; break;
                case 209: shift = 119; break;
                case 210: shift = 100; break;
                case 211: shift = 85; break;
                case 212: shift = 176; break;
                case 213: shift = 140; break;
                case 214: shift = 68; break;
                case 215: shift = 47; break;
                case 216: shift = 115; break;
                case 217: shift = 189; break;
                case 218: shift = 192; break;
                case 219: shift = 146; break;
                case 220: shift = 132; break;
                case 221: shift = 78; break;
                case 222: shift = 208; break;
                case 223: shift = 42; break;
                case 224: shift = 166; break;
                case 225: shift = 141; break;
                case 226: shift = 8; break;
                case 227: shift = 32; break;
                case 228: shift = 165; break;
                case 229: shift = 223; break;
                case 230: shift = 82; break;
                case 231: shift = 51; break;
                case 232: shift = 95; break;
                case 233: shift = 205; break;
                case 234: shift = 178; break;
                case 235: shift = 145; break;
                case 236: shift = 232; break;
                case 237: shift = 50; break;
                case 238: shift = 27; break;
                case 239: shift = 130; break;
                case 240: shift = 233; break;
                case 241: shift = 71; break;
                case 242: shift = 18; break;
                case 243: shift = 60; break;
                case 244: shift = 142; break;
                case 245: shift = 139; break;
                case 246: shift = 148; break;
                case 247: shift = 213; break;
                case 248: shift = 163; break;
                case 249: shift = 19; break;
                case 250: shift = 241; break;
                case 251: shift = 52; break;
                case 252: shift = 158; break;
                case 253: shift = 187; break;
                case 254: shift = 114; break;
                default: shift = 153; break;
            }
            int base = shift;
            int combined;
            int evenKey = ((combined = mix ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
