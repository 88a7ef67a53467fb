package com.intellij.ide.license.ui;

import com.intellij.ide.license.plan.OptionKind;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.aiLicense.ConfirmOption;
import com.intellij.ide.aiLicense.Factory;
import com.intellij.ide.aiLicense.Host;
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

class DetailPanel extends BannerPanel<Factory> {
    private JButton button;
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] DECRYPTED_STRINGS;

    // Unpacks the string table: each chunk is prefixed by its length and masked per character.
    static {
        String[] strings = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u000f';
        int position = -1;
        int key = 72;
        boolean lastSegment = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 5;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastSegment) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0006';
            position = -1;
            key = 90;
            lastSegment = true;
        }
        ENCRYPTED_STRINGS = strings;
        DECRYPTED_STRINGS = new String[16];
    }

    DetailPanel(@NotNull Factory factory, long key) {
        super(key ^ 0xdf1dfe4c45cL, requireFactory(factory));
    }

    private static Factory requireFactory(Factory factory) {
        if (factory == null) {
            throwError(0);
        }
        return factory;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x66b0e30b3885L;
            long htmlKey = key ^ 0x1b8d8f21c539L;
            long messageKey = key ^ 0x6fe563e88639L;
            long buttonKey = key ^ 0x598a34c61a6eL;
            long buttonKeyHigh = buttonKey >>> 16;
            int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
            long optionsKey = key ^ 0x30990234ec82L;
            long bindKey = key ^ 0x2850547881fdL;
            long bindKeyHigh = bindKey >>> 16;
            int bindKeyLow = (int) (bindKey << 48 >>> 48);
            long listenerKey = key ^ 0x4ae589e72052L;
            long secondButtonKey = key ^ 0x420707683e3dL;
            long buttonRowKey = key ^ 0x1820dd8389e1L;
            long checkKey = key ^ 0x344e2dee8051L;
            long messagePanelKey = key ^ 0x57e0c5c819ceL;
            long footerKey = key ^ 0x3398f4edf767L;
            long footerKeyHigh = footerKey >>> 16;
            int footerKeyLow = (int) (footerKey << 48 >>> 48);
            long resultKey = key ^ 0x1fd16ba9c8d0L;
            int[] flags = ControlFlags.current();
            Object[] panelArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
            Method createPanel = ReflectionHelper.method(3375214412358110157L, key);
            JBPanel contentPanel;
            try {
                contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GridBag gridBag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
            Object[] htmlArgs = ReflectionHelper.args(htmlKey);
            Method createHtml = ReflectionHelper.method(3406779522352063886L, key);
            JPanel htmlPanel;
            try {
                htmlPanel = (JPanel) createHtml.invoke(this, htmlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstMessageArgs = ReflectionHelper.args(messageKey,
                    getField(-1301656170 - -(char) -16897, 1301656170 - (char) -18485, (int) key), new Object[0]);
            Method firstMessageLookup = ReflectionHelper.method(3282867189619105452L, key);
            Object firstMessage;
            try {
                firstMessage = firstMessageLookup.invoke(null, firstMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondMessageArgs = ReflectionHelper.args(messageKey,
                    getField(-1301656170 - -(char) -16898, 1301525100 + (char) -93, (int) key), new Object[0]);
            Method secondMessageLookup = ReflectionHelper.method(3282867189619105452L, key);
            Object secondMessage;
            try {
                secondMessage = secondMessageLookup.invoke(null, secondMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Factory factory = (Factory) ReflectionHelper.field(3375069288831332116L, key).get(this);
            Object[] checkFactoryArgs = ReflectionHelper.args(factory);
            Method checkFactory = ReflectionHelper.method(3325143590320710289L, key);
            try {
                checkFactory.invoke(null, checkFactoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args(firstMessage, buttonKeyHigh, secondMessage, (short) buttonKeyLow,
                    (Supplier<CompletionStage>) () -> factory.load());
            Method createButton = ReflectionHelper.method(2884007216021101833L, key);
            Object createdButton;
            try {
                createdButton = createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(3406756833438446314L, key).set(this, createdButton);
            OptionsPanel optionsPanel = new OptionsPanel(optionsKey, this,
                    (Factory) ReflectionHelper.field(3375069288831332116L, key).get(this));
            Object[] bindArgs = ReflectionHelper.args(bindKeyHigh, (short) bindKeyLow,
                    (Factory) ReflectionHelper.field(3375069288831332116L, key).get(this),
                    ReflectionHelper.field(3406756833438446314L, key).get(this));
            Method bind = ReflectionHelper.method(2894278669592706377L, key);
            try {
                bind.invoke(null, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] statusArgs = ReflectionHelper.args(panelKey, new BorderLayout());
            Method createStatusPanel = ReflectionHelper.method(3375214412358110157L, key);
            JBPanel statusPanel;
            try {
                statusPanel = (JBPanel) createStatusPanel.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            contentPanel.add(statusPanel, gridBag.nextLine());
            Factory listenerFactory = (Factory) ReflectionHelper.field(3375069288831332116L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(3371309672544222440L, key).get(null),
                    ReflectionHelper.field(3398007593044197035L, key).get(null), listenerKey, (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 37757601239616L;
                    long kindKey = lambdaKey ^ 0x322aa7649e8eL;
                    long kindKeyHigh = kindKey >>> 16;
                    int kindKeyLow = (int) (kindKey << 48 >>> 48);
                    int[] lambdaFlags = ControlFlags.current();
                    statusPanel.removeAll();
                    ConfirmOption option = (ConfirmOption) pair.first;
                    Boolean enabled = (Boolean) pair.second;
                    Object[] kindArgs = ReflectionHelper.args(kindKeyHigh, (short) kindKeyLow);
                    Method getKind = ReflectionHelper.method(-3389793006357929361L, lambdaKey);
                    Object kindValue;
                    try {
                        kindValue = getKind.invoke(option, kindArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    OptionKind kind = (OptionKind) kindValue;
                    if (lambdaFlags != null) {
                        return;
                    }
                    if (kind != null) {
                        // One kind shows the options, the others show the html text only when enabled.
                        JPanel shownPanel;
                        if (kind == (OptionKind) ReflectionHelper.field(-3402536033383249273L, lambdaKey).get(null)) {
                            shownPanel = optionsPanel;
                        } else {
                            shownPanel = enabled.booleanValue() ? htmlPanel : null;
                        }
                        if (shownPanel != null) {
                            statusPanel.add(shownPanel,
                                    getField(543809430 - (char) -5700, 543678360 + (char) -19931, (int) lambdaKey));
                        }
                    }
                    revalidate();
                    repaint();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method addListener = ReflectionHelper.method(3375110662462467714L, key);
            try {
                addListener.invoke(listenerFactory, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent[] buttons = new JComponent[2];
            buttons[0] = (JButton) ReflectionHelper.field(3406756833438446314L, key).get(this);
            Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
            Method createSecondButton = ReflectionHelper.method(3408918670296226465L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            Object[] buttonRowArgs = ReflectionHelper.args(buttonRowKey, buttons);
            Method createButtonRow = ReflectionHelper.method(3378218284992363332L, key);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) createButtonRow.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            contentPanel.add(buttonRow, gridBag.nextLine().insetTop(22));
            contentPanel.add(Box.createVerticalGlue(), gridBag.nextLine().weighty(1.0).fillCell());
            Object owner = this;
            Object host = flags;
            if (key >= 0L) {
                if (host == null) {
                    Factory checkedFactory = (Factory) ReflectionHelper.field(3375069288831332116L, key).get(owner);
                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                    Method check = ReflectionHelper.method(2894351519107635830L, key);
                    boolean shown;
                    try {
                        shown = (Boolean) check.invoke(checkedFactory, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (shown) {
                        Host messageHost = (Host) ReflectionHelper.field(3375069288831332116L, key).get(this);
                        Object[] firstTextArgs = ReflectionHelper.args(messageKey,
                                getField(-1301656170 - -(char) -16895, -1301525100 + -(char) -7101, (int) key),
                                new Object[0]);
                        Method firstTextLookup = ReflectionHelper.method(3282867189619105452L, key);
                        Object firstText;
                        try {
                            firstText = firstTextLookup.invoke(null, firstTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondTextArgs = ReflectionHelper.args(messageKey,
                                getField(-1301656170 - -(char) -16896, -1301525100 + -(char) -5245, (int) key),
                                new Object[0]);
                        Method secondTextLookup = ReflectionHelper.method(3282867189619105452L, key);
                        Object secondText;
                        try {
                            secondText = secondTextLookup.invoke(null, secondTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] messagePanelArgs = ReflectionHelper.args(messageHost, contentPanel, firstText,
                                messagePanelKey, false, secondText, false, null, true);
                        Method createMessagePanel = ReflectionHelper.method(3374588780713269647L, key);
                        MessagePanel messagePanel;
                        try {
                            messagePanel = (MessagePanel) createMessagePanel.invoke(this, messagePanelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (messagePanel != null) {
                            return messagePanel;
                        }
                        Object[] reportArgs = ReflectionHelper.args(1);
                        Method report = ReflectionHelper.method(2894499858258504857L, key);
                        try {
                            report.invoke(null, reportArgs);
                            return messagePanel;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                owner = ReflectionHelper.field(3375368452006163264L, key).get(owner);
                host = ReflectionHelper.field(3375069288831332116L, key).get(this);
            }
            Host footerHost = (Host) host;
            Object[] footerArgs = ReflectionHelper.args(footerKeyHigh,
                    (Factory) ReflectionHelper.field(3375069288831332116L, key).get(this), (short) footerKeyLow);
            Method createFooter = ReflectionHelper.method(2894432434651816640L, key);
            Object footer;
            try {
                footer = createFooter.invoke(null, footerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(owner, footerHost, contentPanel, contentPanel, footer, null, false,
                    resultKey);
            Method createResult = ReflectionHelper.method(2890050373204572077L, key);
            MessagePanel result;
            try {
                result = (MessagePanel) createResult.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && result == null) {
                Object[] reportArgs = ReflectionHelper.args(2);
                Method report = ReflectionHelper.method(2894499858258504857L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createRow(@NotNull long key, @NotNull Factory factory, short delta) {
        try {
            long rowKey = key << 16 | (long) delta << 48 >>> 48;
            long panelKey = rowKey ^ 0x1329b627467dL;
            long panelKeyHigh = panelKey >>> 16;
            int panelKeyLow = (int) (panelKey << 48 >>> 48);
            long componentKey = rowKey ^ 0x66a7ed30d5b6L;
            if (factory == null) {
                Object[] reportArgs = ReflectionHelper.args(3);
                Method report = ReflectionHelper.method(-2356394353497777154L, rowKey);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] panelArgs = ReflectionHelper.args(panelKeyHigh, (short) panelKeyLow);
            Method createPanel = ReflectionHelper.method(-2760636152325489819L, rowKey);
            JBPanel rowPanel;
            try {
                rowPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(rowPanel);
            rowPanel.setLayout(layout);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            Object[] componentArgs = ReflectionHelper.args(componentKey, factory);
            Method createComponent = ReflectionHelper.method(-2356342127143495093L, rowKey);
            JComponent component;
            try {
                component = (JComponent) createComponent.invoke(null, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            hGroup.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE);
            vGroup.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE);
            if (delta < 0 && rowPanel == null) {
                Object[] reportArgs = ReflectionHelper.args(4);
                Method report = ReflectionHelper.method(-2356394353497777154L, rowKey);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return rowPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JPanel createHtmlPanel(long key) {
        try {
            long panelKey = key ^ 0x7d3d6c2afdbcL;
            long listenerKey = key ^ 0x90d8dec0526L;
            Object[] panelArgs = ReflectionHelper.args(panelKey, new BorderLayout());
            Method createPanel = ReflectionHelper.method(-1446165457986679052L, key);
            JPanel htmlPanel;
            try {
                htmlPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            Factory factory = (Factory) ReflectionHelper.field(-1445730043530646995L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1445870629200222347L, key).get(null),
                    (Consumer<String>) text -> {
                try {
                    long textKey = 2519099047835L;
                    long sourceKey = textKey ^ 0x60ef9c3dcc97L;
                    long formatterKey = textKey ^ 0xd28e6ef52d1L;
                    long formatKey = textKey ^ 0x3813d8383da6L;
                    Object[] sourceArgs = ReflectionHelper.args(sourceKey);
                    Method getSource = ReflectionHelper.method(-116592253016652734L, textKey);
                    Object source;
                    try {
                        source = getSource.invoke(null, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] formatterArgs = ReflectionHelper.args(formatterKey);
                    Method getFormatter = ReflectionHelper.method(-143835182205048399L, textKey);
                    Object formatter;
                    try {
                        formatter = getFormatter.invoke(source, formatterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] formatArgs = ReflectionHelper.args(formatKey, text);
                    Method format = ReflectionHelper.method(-307770734476816623L, textKey);
                    String html;
                    try {
                        html = (String) format.invoke(formatter, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    pane.setText(html);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, listenerKey);
            Method addListener = ReflectionHelper.method(-1468416291976452414L, key);
            try {
                addListener.invoke(factory, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            htmlPanel.add(pane, getField(1028375220 - (char) -3060, -1028244150 + -(char) -15217, (int) key));
            if (key > 0L && htmlPanel == null) {
                Object[] reportArgs = ReflectionHelper.args(5);
                Method report = ReflectionHelper.method(-1363940031713285728L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return htmlPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument (0, 3) or a null return value (1, 2, 4, 5).
    private static void throwError(int index) {
        long key = 82695557952323L;
        int[] flags = ControlFlags.current();
        boolean returnValue;
        switch (index) {
            case 1:
            case 2:
            case 4:
            case 5:
                returnValue = true;
                break;
            default:
                returnValue = false;
                break;
        }
        String format;
        if (returnValue) {
            format = getField(257683620 - (char) -9271, -257683620 - -(char) -29443, (int) key);
        } else {
            format = getField(257683620 - (char) -9270, 257683620 - (char) -8507, (int) key);
        }
        int length;
        if (flags != null) {
            length = index;
        } else {
            length = returnValue ? 2 : 3;
        }
        Object[] args = new Object[length];
        if (flags == null) {
            if (returnValue) {
                args[0] = getField(257683620 - (char) -9265, 257683620 - (char) -9842, (int) key);
            } else {
                args[0] = getField(257683620 - (char) -9264, -257683620 - -(char) -13833, (int) key);
            }
        }
        switch (index) {
            default:
                args[1] = getField(257683620 - (char) -9266, -257683620 - -(char) -23925, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
            case 2:
                args[1] = getField(257683620 - (char) -9267, 257683620 - (char) -18474, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                args[1] = getField(257683620 - (char) -9260, -257683620 - -(char) -15425, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                args[1] = getField(257683620 - (char) -9261, -257683620 - -(char) -14539, (int) key);
        }
        switch (index) {
            case 1:
            case 2:
            case 4:
            case 5:
                if (flags != null) {
                    args[2] = getField(257683620 - (char) -9263, 257683620 - (char) -9602, (int) key);
                }
                break;
            default:
                args[2] = getField(257683620 - (char) -9262, -257683620 - -(char) -29336, (int) key);
                if (flags == null) {
                    break;
                }
            case 3:
                args[2] = getField(257683620 - (char) -9263, 257683620 - (char) -9602, (int) key);
        }
        String message = String.format(format, args);
        RuntimeException error;
        if (returnValue) {
            error = new IllegalStateException(message);
        } else {
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    // Decodes the string at the given table index once and caches it.
    private static String getField(int id, int seed, int key) {
        int index = (id ^ key ^ 0x279f) & 0xffff;
        if (DECRYPTED_STRINGS[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 218; break;
                case 1: shift = 155; break;
                case 2: shift = 17; break;
                case 3: shift = 82; break;
                case 4: shift = 77; break;
                case 5: shift = 183; break;
                case 6: shift = 224; break;
                case 7: shift = 51; break;
                case 8: shift = 8; break;
                case 9: shift = 21; break;
                case 10: shift = 151; break;
                case 11: shift = 53; break;
                case 12: shift = 11; break;
                case 13: shift = 229; break;
                case 14: shift = 254; break;
                case 15: shift = 205; break;
                case 16: shift = 182; break;
                case 17: shift = 142; break;
                case 18: shift = 26; break;
                case 19: shift = 158; break;
                case 20: shift = 117; break;
                case 21: shift = 76; break;
                case 22: shift = 165; break;
                case 23: shift = 242; break;
                case 24: shift = 239; break;
                case 25: shift = 228; break;
                case 26: shift = 84; break;
                case 27: shift = 83; break;
                case 28: shift = 156; break;
                case 29: shift = 190; break;
                case 30: shift = 192; break;
                case 31: shift = 214; break;
                case 32: shift = 20; break;
                case 33: shift = 13; break;
                case 34: shift = 105; break;
                case 35: shift = 122; break;
                case 36: shift = 240; break;
                case 37: shift = 245; break;
                case 38: shift = 9; break;
                case 39: shift = 204; break;
                case 40: shift = 210; break;
                case 41: shift = 179; break;
                case 42: shift = 106; break;
                case 43: shift = 121; break;
                case 44: shift = 7; break;
                case 45: shift = 6; break;
                case 46: shift = 66; break;
                case 47: shift = 193; break;
                case 48: shift = 120; break;
                case 49: shift = 143; break;
                case 50: shift = 36; break;
                case 51: shift = 233; break;
                case 52: shift = 46; break;
                case 53: shift = 163; break;
                case 54: shift = 184; break;
                case 55: shift = 108; break;
                case 56: shift = 111; break;
                case 57: shift = 252; break;
                case 58: shift = 103; break;
                case 59: shift = 78; break;
                case 60: shift = 32; break;
                case 61: shift = 54; break;
                case 62: shift = 96; break;
                case 63: shift = 186; break;
                case 64: shift = 65; break;
                case 65: shift = 255; break;
                case 66: shift = 216; break;
                case 67: shift = 185; break;
                case 68: shift = 5; break;
                case 69: shift = 123; break;
                case 70: shift = 90; break;
                case 71: shift = 19; break;
                case 72: shift = 73; break;
                case 73: shift = 56; break;
                case 74: shift = 227; break;
                case 75: shift = 138; break;
                case 76: shift = 201; break;
                case 77: shift = 231; break;
                case 78: shift = 187; break;
                case 79: shift = 45; break;
                case 80: shift = 71; break;
                case 81: shift = 180; break;
                case 82: shift = 139; break;
                case 83: shift = 60; break;
                case 84: shift = 253; break;
                case 85: shift = 219; break;
                case 86: shift = 132; break;
                case 87: shift = 243; break;
                case 88: shift = 100; break;
                case 89: shift = 2; break;
                case 90: shift = 217; break;
                case 91: shift = 167; break;
                case 92: shift = 208; break;
                case 93: shift = 12; break;
                case 94: shift = 70; break;
                case 95: shift = 69; break;
                case 96: shift = 99; break;
                case 97: shift = 87; break;
                case 98: shift = 59; break;
                case 99: shift = 247; break;
                case 100: shift = 40; break;
                case 101: shift = 189; break;
                case 102: shift = 75; break;
                case 103: shift = 144; break;
                case 104: shift = 130; break;
                case 105: shift = 39; break;
                case 106: shift = 181; break;
                case 107: shift = 112; break;
                case 108: shift = 137; break;
                case 109: shift = 196; break;
                case 110: shift = 47; break;
                case 111: shift = 169; break;
                case 112: shift = 50; break;
                case 113: shift = 176; break;
                case 114: shift = 92; break;
                case 115: shift = 15; break;
                case 116: shift = 113; break;
                case 117: shift = 127; break;
                case 118: shift = 202; break;
                case 119: shift = 107; break;
                case 120: shift = 209; break;
                case 121: shift = 251; break;
                case 122: shift = 37; break;
                case 123: shift = 178; break;
                case 124: shift = 221; break;
                case 125: shift = 38; break;
                case 126: shift = 172; break;
                case 127: shift = 166; break;
                case 128: shift = 119; break;
                case 129: shift = 212; break;
                case 130: shift = 207; break;
                case 131: shift = 67; break;
                case 132: shift = 230; break;
                case 133: shift = 93; break;
                case 134: shift = 226; break;
                case 135: shift = 150; break;
                case 136: shift = 164; break;
                case 137: shift = 146; break;
                case 138: shift = 104; break;
                case 139: shift = 203; break;
                case 140: shift = 95; break;
                case 141: shift = 177; break;
                case 142: shift = 135; break;
                case 143: shift = 162; break;
                case 144: shift = 33; break;
                case 145: shift = 124; break;
                case 146: shift = 23; break;
                case 147: shift = 30; break;
                case 148: shift = 199; break;
                case 149: shift = 35; break;
                case 150: shift = 61; break;
                case 151: shift = 220; break;
                case 152: shift = 174; break;
                case 153: shift = 170; break;
                case 154: shift = 101; break;
                case 155: shift = 72; break;
                case 156: shift = 110; break;
                case 157: shift = 89; break;
                case 158: shift = 160; break;
                case 159: shift = 171; break;
                case 160: shift = 85; break;
                case 161: shift = 147; break;
                case 162: shift = 118; break;
                case 163: shift = 175; break;
                case 164: shift = 133; break;
                case 165: shift = 225; break;
                case 166: shift = 246; break;
                case 167: shift = 114; break;
                case 168: shift = 244; break;
                case 169: shift = 211; break;
                case 170: shift = 22; break;
                case 171: shift = 98; break;
                case 172: shift = 3; break;
                case 173: shift = 194; break;
                case 174: shift = 31; break;
                case 175: shift = 173; break;
                case 176: shift = 29; break;
                case 177: shift = 57; break;
                case 178: shift = 237; break;
                case 179: shift = 215; break;
                case 180: shift = 42; break;
                case 181: shift = 213; break;
                case 182: shift = 222; break;
                case 183: shift = 28; break;
                case 184: shift = 198; break;
                case 185: shift = 62; break;
                case 186: shift = 129; break;
                case 187: shift = 153; break;
                case 188: shift = 140; break;
                case 189: shift = 24; break;
                case 190: shift = 10; break;
                case 191: shift = 234; break;
                case 192: shift = 48; break;
                case 193: shift = 200; break;
                case 194: shift = 68; break;
                case 195: shift = 195; break;
                case 196: shift = 248; break;
                case 197: shift = 102; break;
                case 198: shift = 154; break;
                case 199: shift = 149; break;
                case 200: shift = 148; break;
                case 201: shift = 250; break;
                case 202: shift = 116; break;
                case 203: shift = 134; break;
                case 204: shift = 41; break;
                case 205: shift = 81; break;
                case 206: shift = 161; break;
                case 207: shift = 16; break;
                case 208: shift = 159; break;
                case 209: shift = 4; break;
                case 210: shift = 74; break;
                case 211: shift = 115; break;
                case 212: shift = 249; break;
                case 213: shift = 188; break;
                case 214: shift = 97; break;
                case 215: shift = 236; break;
                case 216: shift = 94; break;
                case 217: shift = 91; break;
                case 218: shift = 44; break;
                case 219: shift = 125; break;
                case 220: shift = 80; break;
                case 221: shift = 0; break;
                case 222: shift = 131; break;
                case 223: shift = 55; break;
                case 224: shift = 86; break;
                case 225: shift = 232; break;
                case 226: shift = 168; break;
                case 227: shift = 136; break;
                case 228: shift = 79; break;
                case 229: shift = 223; break;
                case 230: shift = 141; break;
                case 231: shift = 25; break;
                case 232: shift = 64; break;
                case 233: shift = 58; break;
                case 234: shift = 191; break;
                case 235: shift = 241; break;
                case 236: shift = 52; break;
                case 237: shift = 18; break;
                case 238: shift = 152; break;
                case 239: shift = 235; break;
                case 240: shift = 157; break;
                case 241: shift = 88; break;
                case 242: shift = 197; break;
                case 243: shift = 1; break;
                case 244: shift = 49; break;
                case 245: shift = 128; break;
                case 246: shift = 145; break;
                case 247: shift = 27; break;
                case 248: shift = 43; break;
                case 249: shift = 206; break;
                case 250: shift = 109; break;
                case 251: shift = 63; break;
                case 252: shift = 238; break;
                case 253: shift = 34; break;
                case 254: shift = 14; break;
                default: shift = 126; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
            DECRYPTED_STRINGS[index] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
