package com.intellij.ide.cardpanel;

import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.T.w.HG;
import com.intellij.ide.w.T.w.Hl;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class R extends V<com.intellij.ide.w.T.w.e> {
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table chunk by chunk.
    static {
        String[] unpacked = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001f';
        int offset = -1;
        decode: while (true) {
            int seed = 35;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int salt = seed;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        int limitCopy = limit;
                        char[] targetCopy = target;
                        int saltCopy = salt;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(target).intern();
                            int finalLimit = limit;
                            switch (currentPass) {
                                case 0:
                                    unpacked[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = unpacked;
                                    decodedStrings = new String[18];
                                    break decode;
                                default:
                                    unpacked[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            seed = 74;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int mixSalt = salt;
                    char[] buffer = target;
                    int position = index;
                    while (true) {
                        char[] out = buffer;
                        int at = position;
                        int currentSalt = mixSalt;
                        char original = buffer[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 87;
                                break;
                            case 1:
                                mask = 21;
                                break;
                            case 2:
                                mask = 116;
                                break;
                            case 3:
                                mask = 60;
                                break;
                            case 4:
                                mask = 33;
                                break;
                            case 5:
                                mask = 86;
                                break;
                            default:
                                mask = 65;
                                break;
                        }
                        out[at] = (char) (original ^ (currentSalt ^ mask));
                        index++;
                        if (salt != 0) {
                            done = 1;
                            break;
                        }
                        mixSalt = salt;
                        buffer = target;
                        position = salt;
                    }
                }
            }
        }
    }

    R(@NotNull com.intellij.ide.w.T.w.e model, long key) {
        super(model, com.intellij.ide.w.A.H(key ^ 0x5d3fd54eb365L, decodeString(1246737840 + 1427, -1246737840 - -11428, (int) key)), key ^ 0x6849d6109fafL);
    }

    @Override
    @NotNull
    JPanel H(long seed, byte seedTail) {
        try {
            long key = seed << 8 | (long) seedTail << 56 >>> 56;
            long panelKey = key ^ 0x4a902ed1ff02L;
            long messageKey = key ^ 0x3a399ee98c2aL;
            long itemViewKey = key ^ 0x11c9f66345f7L;
            long optionsKey = key ^ 0x3ce2a5d502cdL;
            long buttonKey = key ^ 0x6a835bb3758eL;
            long rowKey = key ^ 0x590a91a9d42bL;
            long sectionKey = key ^ 0x6fb9f233133dL;
            long listenerKey = key ^ 0x41820170acc1L;
            long buttonSetupKey = key ^ 0x2051db1abbf2L;
            Object[] panelArgs = cq.a(panelKey);
            Method panelFactory = cq.d(7731676293737206773L, key);
            JBPanel created;
            try {
                created = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JBPanel panel = created;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            Object[] introArgs = cq.a(messageKey, decodeString(31981080 + (char) -31243, -31981080 + -(char) -26252, (int) key), new Object[0]);
            Method introLookup = cq.d(7499953417921104143L, key);
            String introText;
            try {
                introText = (String) introLookup.invoke(null, introArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            pane.setText(introText);
            Object[] itemViewArgs = cq.a((com.intellij.ide.w.T.w.e) cq.c(7731587559245443962L, key).get(this), itemViewKey);
            Method itemViewFactory = cq.d(7744852070080167796L, key);
            JComponent createdItemView;
            try {
                createdItemView = (JComponent) itemViewFactory.invoke(null, itemViewArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JComponent itemView = createdItemView;
            Object[] optionsArgs = cq.a(optionsKey);
            Method optionsFactory = cq.d(7744916269396783136L, key);
            JComponent createdOptions;
            try {
                createdOptions = (JComponent) optionsFactory.invoke(this, optionsArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JComponent optionsGroup = createdOptions;
            Object[] buttonTextArgs = cq.a(messageKey, decodeString(31981080 + (char) -31242, -31981080 + -(char) -8169, (int) key), new Object[0]);
            Method buttonTextLookup = cq.d(7499953417921104143L, key);
            Object buttonText;
            try {
                buttonText = buttonTextLookup.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object[] buttonArgs = cq.a(buttonText, cq.c(7731878479314520172L, key).get(this), buttonKey);
            Method buttonFactory = cq.d(7743359310686074357L, key);
            JButton createdButton;
            try {
                createdButton = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JButton button = createdButton;
            Object[] rowArgs = cq.a(rowKey, new JComponent[]{button});
            Method rowFactory = cq.d(7744716741439266393L, key);
            JComponent createdRow;
            try {
                createdRow = (JComponent) rowFactory.invoke(null, rowArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JComponent buttonRow = createdRow;
            buttonRow.setBorder(JBUI.Borders.emptyTop(18));
            HG model = (HG) cq.c(7731587559245443962L, key).get(this);
            Object[] sectionTitleArgs = cq.a(messageKey, decodeString(31981080 + (char) -31241, 31981080 + (char) -21250, (int) key), new Object[0]);
            Method sectionTitleLookup = cq.d(7499953417921104143L, key);
            Object sectionTitle;
            try {
                sectionTitle = sectionTitleLookup.invoke(null, sectionTitleArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object[] sectionTextArgs = cq.a(messageKey, decodeString(31981080 + (char) -31248, -31981080 + -(char) -5721, (int) key), new Object[0]);
            Method sectionTextLookup = cq.d(7499953417921104143L, key);
            Object sectionText;
            try {
                sectionText = sectionTextLookup.invoke(null, sectionTextArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object[] sectionArgs = cq.a(model, buttonRow, sectionTitle, true, sectionKey, sectionText, true, null, false);
            Method sectionFactory = cq.d(7732109514017363463L, key);
            N section;
            try {
                section = (N) sectionFactory.invoke(this, sectionArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            try {
                com.intellij.ide.w.T.w.e visibilityModel = (com.intellij.ide.w.T.w.e) cq.c(7731587559245443962L, key).get(this);
                Object[] visibilityArgs = cq.a(cq.c(7744612175385479933L, key).get(null), listenerKey, (Consumer<Boolean>) value -> {
                    try {
                        long lambdaKey = 64208933953967L;
                        long contentKey = lambdaKey ^ 0x7216e0b03541L;
                        Object[] contentArgs = cq.a(contentKey >>> 8, (byte) (int) (contentKey << 56 >>> 56));
                        Method contentGetter = cq.d(2553752735483163586L, lambdaKey);
                        Object contentObject;
                        try {
                            contentObject = contentGetter.invoke(section, contentArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        h content = (h) contentObject;
                        Object[] stateArgs = cq.a(value.booleanValue());
                        Method stateSetter = cq.d(2541010094722455541L, lambdaKey);
                        try {
                            stateSetter.invoke(content, stateArgs);
                            return;
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method visibilitySubscribe = cq.d(7726964825884010173L, key);
                try {
                    visibilitySubscribe.invoke(visibilityModel, visibilityArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                com.intellij.ide.w.T.w.e enabledModel = (com.intellij.ide.w.T.w.e) cq.c(7731587559245443962L, key).get(this);
                Object[] enabledArgs = cq.a(cq.c(7744509995400082412L, key).get(null), listenerKey,
                        (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
                Method enabledSubscribe = cq.d(7726964825884010173L, key);
                try {
                    enabledSubscribe.invoke(enabledModel, enabledArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                button.addActionListener(event -> {
                    try {
                        long lambdaKey = 106552346368710L;
                        long clickKey = lambdaKey ^ 0x35f630394fbL;
                        com.intellij.ide.w.T.w.e clickModel = (com.intellij.ide.w.T.w.e) cq.c(6348458370993831980L, lambdaKey)
                                .get(this);
                        Object[] clickArgs = cq.a(clickKey);
                        Method clickHandler = cq.d(6353014402753545125L, lambdaKey);
                        try {
                            clickHandler.invoke(clickModel, clickArgs);
                            return;
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Object[] buttonSetupArgs = cq.a(button, buttonSetupKey);
                Method buttonSetup = cq.d(7744652821714451869L, key);
                try {
                    buttonSetup.invoke(this, buttonSetupArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                horizontalGroup.addComponent(pane).addComponent(itemView).addComponent(optionsGroup).addComponent(section);
                verticalGroup.addComponent(pane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(itemView).addGap(JBUI.scale(26)).addComponent(optionsGroup).addGap(JBUI.scale(8))
                        .addComponent(section, -1, -1, -2).addGap(0, 0, 32767);
                layout.setHorizontalGroup(horizontalGroup);
                layout.setVerticalGroup(verticalGroup);
                panel.setLayout(layout);
                if (seed > 0L && panel == null) {
                    Object[] reportArgs = cq.a(1);
                    Method report = cq.d(7744262738298106492L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException exception) {
                throw passThrough(exception);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createOptionsGroup(long key) {
        try {
            long panelKey = key ^ 0x76728b04fdcfL;
            long messageKey = key ^ 0x6db3b3c8ee7L;
            long optionsKey = key ^ 0x191fa11b8174L;
            long optionsKeyHigh = optionsKey >>> 8;
            int optionsKeyLow = (int) (optionsKey << 56 >>> 56);
            int controlFlag = a.w();
            Object[] panelArgs = cq.a(panelKey);
            Method panelFactory = cq.d(7602448344334913848L, key);
            JBPanel created;
            try {
                created = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JBPanel panel = created;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            int flag = controlFlag;
            Object[] titleArgs = cq.a(messageKey, decodeString(-1539417150 + -(char) -11010, 1539417150 + (char) -11921, (int) key), new Object[0]);
            Method titleLookup = cq.d(7698924484027157442L, key);
            String title;
            try {
                title = (String) titleLookup.invoke(null, titleArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JLabel label = new JLabel(title);
            label.setFont(JBFont.regular().asBold());
            com.intellij.ide.w.T.w.e model = (com.intellij.ide.w.T.w.e) cq.c(7602393969715212727L, key).get(this);
            Object[] optionsArgs = cq.a(optionsKeyHigh, (byte) optionsKeyLow, cq.c(7617246798365231346L, key).get(null));
            Method optionsGetter = cq.d(7634776736884067755L, key);
            Object options;
            try {
                options = optionsGetter.invoke(model, optionsArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            List checkBoxes = ContainerUtil.map((Collection) options, option -> checkBoxFor((com.intellij.ide.w.T.w.g) option));
            horizontalGroup.addComponent(label);
            Object[] iteratorArgs = cq.d();
            Method iteratorGetter = cq.d(7650044395212617582L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorGetter.invoke(checkBoxes, iteratorArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            InvocationTargetException pending;
            while (true) {
                Object[] hasNextArgs = cq.d();
                Method hasNext = cq.d(7653800653429371102L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                Object nextIterator;
                iteratorReady: {
                    labelAdded: {
                        if (more) {
                            Object[] nextArgs = cq.d();
                            Method next = cq.d(7653335964561731668L, key);
                            Object element;
                            try {
                                element = next.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            JCheckBox box = (JCheckBox) element;
                            try {
                                nextIterator = horizontalGroup.addComponent(box);
                                if (key <= 0L) {
                                    break iteratorReady;
                                }
                                if (flag == 0) {
                                    break labelAdded;
                                }
                                if (flag != 0) {
                                    continue;
                                }
                            } catch (IllegalArgumentException exception) {
                                throw passThrough(exception);
                            }
                            if (key >= 0L) {
                                verticalGroup.addComponent(label);
                            }
                        } else {
                            verticalGroup.addComponent(label);
                        }
                    }
                    Object[] rowIteratorArgs = cq.d();
                    Method rowIteratorGetter = cq.d(7650044395212617582L, key);
                    try {
                        nextIterator = rowIteratorGetter.invoke(checkBoxes, rowIteratorArgs);
                    } catch (InvocationTargetException failure) {
                        pending = failure;
                        break;
                    }
                }
                Iterator rowIterator;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    rowIterator = (Iterator) nextIterator;
                } catch (InvocationTargetException failure) {
                    pending = failure;
                    break;
                }
                while (true) {
                    Object[] rowHasNextArgs = cq.d();
                    Method rowHasNext = cq.d(7653800653429371102L, key);
                    boolean moreRows;
                    try {
                        moreRows = (Boolean) rowHasNext.invoke(rowIterator, rowHasNextArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    if (moreRows) {
                        Object[] rowNextArgs = cq.d();
                        Method rowNext = cq.d(7653335964561731668L, key);
                        Object rowElement;
                        try {
                            rowElement = rowNext.invoke(rowIterator, rowNextArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        JCheckBox box = (JCheckBox) rowElement;
                        try {
                            verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                            verticalGroup.addComponent(box);
                            if (key <= 0L || flag == 0) {
                                break;
                            }
                            if (flag != 0) {
                                continue;
                            }
                        } catch (IllegalArgumentException exception) {
                            throw passThrough(exception);
                        }
                        if (key <= 0L) {
                            break;
                        }
                    }
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    panel.setLayout(layout);
                    break;
                }
                try {
                    if (key > 0L && panel == null) {
                        Object[] reportArgs = cq.a(2);
                        Method report = cq.d(7616740423588409521L, key);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    }
                    return panel;
                } catch (IllegalArgumentException exception) {
                    throw passThrough(exception);
                }
            }
            throw pending.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JCheckBox createOptionCheckBox(@NotNull com.intellij.ide.w.T.w.g option, long key) {
        try {
            long checkBoxKey = key ^ 0x51ab5499b96bL;
            long selectionKey = key ^ 0x857b3ac2a73L;
            long selectionKeyHigh = selectionKey >>> 8;
            int selectionKeyLow = (int) (selectionKey << 56 >>> 56);
            int controlFlag = a.H();
            com.intellij.ide.w.T.w.g checked;
            resolved: {
                nonNull: {
                    IllegalArgumentException failure;
                    try {
                        checked = option;
                        if (controlFlag != 0) {
                            break resolved;
                        }
                        if (checked != null) {
                            break nonNull;
                        }
                    } catch (IllegalArgumentException exception) {
                        try {
                            throw passThrough(exception);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] reportArgs = cq.a(3);
                        Method report = cq.d(-4417177707193836618L, key);
                        try {
                            report.invoke(null, reportArgs);
                            break nonNull;
                        } catch (InvocationTargetException targetFailure) {
                            throw targetFailure.getTargetException();
                        }
                    } catch (IllegalArgumentException exception) {
                        failure = exception;
                    }
                    throw passThrough(failure);
                }
                checked = option;
            }
            Object[] nameArgs = cq.d();
            Method nameGetter = cq.d(-4416960800812833793L, key);
            com.intellij.ide.w.T.w.g source = checked;
            Object name;
            try {
                name = nameGetter.invoke(source, nameArgs);
            } catch (InvocationTargetException targetFailure) {
                throw targetFailure.getTargetException();
            }
            Object[] checkBoxArgs = cq.a(name, checkBoxKey);
            Method checkBoxFactory = cq.d(-4416982561249604442L, key);
            JCheckBox box;
            try {
                box = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException targetFailure) {
                throw targetFailure.getTargetException();
            }
            JCheckBox checkBox;
            int state;
            reportState: {
                IllegalArgumentException failure;
                try {
                    checkBox = box;
                    com.intellij.ide.w.T.w.e model = (com.intellij.ide.w.T.w.e) cq.c(-4429800126302266704L, key).get(this);
                    Object[] selectedArgs = cq.a(selectionKeyHigh, (byte) selectionKeyLow, cq.c(-4417067854794007168L, key).get(null));
                    Method selectedGetter = cq.d(-4399104559657277780L, key);
                    Object selectedObject;
                    try {
                        selectedObject = selectedGetter.invoke(model, selectedArgs);
                    } catch (InvocationTargetException targetFailure) {
                        throw targetFailure.getTargetException();
                    }
                    Set selected = (Set) selectedObject;
                    Object[] containsArgs = cq.a(option);
                    Method contains = cq.d(-4526126184887060044L, key);
                    try {
                        state = ((Boolean) contains.invoke(selected, containsArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException targetFailure) {
                        throw targetFailure.getTargetException();
                    }
                    if (controlFlag != 0) {
                        break reportState;
                    }
                    checkBox.setSelected(state != 0);
                    box.addActionListener(event -> {
                        try {
                            long lambdaKey = 64014574003210L;
                            long updateKey = lambdaKey ^ 0x463ba15590ddL;
                            long updateKeyHigh = updateKey >>> 8;
                            int updateKeyLow = (int) (updateKey << 56 >>> 56);
                            com.intellij.ide.w.T.w.e clickModel = (com.intellij.ide.w.T.w.e) cq.c(-6424917510671188256L, lambdaKey)
                                    .get(this);
                            Object[] updateArgs = cq.a(option, updateKeyHigh, (byte) updateKeyLow, box.isSelected());
                            Method update = cq.d(-6421615370689426071L, lambdaKey);
                            try {
                                update.invoke(clickModel, updateArgs);
                                return;
                            } catch (InvocationTargetException targetFailure) {
                                throw targetFailure.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    checkBox = box;
                    if (checkBox != null) {
                        return checkBox;
                    }
                } catch (IllegalArgumentException exception) {
                    try {
                        throw passThrough(exception);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    state = 4;
                    break reportState;
                } catch (IllegalArgumentException exception) {
                    failure = exception;
                }
                throw passThrough(failure);
            }
            Object[] reportArgs = cq.a(state);
            Method report = cq.d(-4417177707193836618L, key);
            try {
                report.invoke(null, reportArgs);
                return checkBox;
            } catch (InvocationTargetException targetFailure) {
                throw targetFailure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent createPanelFor(@NotNull com.intellij.ide.w.T.w.e model, long key) {
        try {
            long itemsKey = key ^ 0x3434f2adc64eL;
            long itemsKeyHigh = itemsKey >>> 8;
            int itemsKeyLow = (int) (itemsKey << 56 >>> 56);
            long viewKey = key ^ 0x71ac87376d58L;
            try {
                if (model == null) {
                    Object[] reportArgs = cq.a(5);
                    Method report = cq.d(3354676101894780811L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
            } catch (IllegalArgumentException exception) {
                throw passThrough(exception);
            }
            Object[] itemsArgs = cq.a(itemsKeyHigh, (byte) itemsKeyLow, cq.c(3354235075611023203L, key).get(null));
            Method itemsGetter = cq.d(3372635192246291089L, key);
            Object items;
            try {
                items = itemsGetter.invoke(model, itemsArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            return new com.intellij.ide.w.T.L((Hl) items, viewKey);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JCheckBox checkBoxFor(com.intellij.ide.w.T.w.g option) {
        try {
            long key = 4898389525734L;
            Object[] checkBoxArgs = cq.a(option, key ^ 0x159d37b144bcL);
            Method checkBoxFactory = cq.d(-8788045432114024408L, key);
            try {
                return (JCheckBox) checkBoxFactory.invoke(this, checkBoxArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the message for the given check and throws IllegalStateException for 1, 2 and 4, else IllegalArgumentException.
    private static void reportInvalidArgument(int code) {
        long key = 105364326418940L;
        int controlFlag = a.w();
        String format;
        formatChosen: {
            try {
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        format = decodeString(-188740800 - -22822, -188740800 - -26123, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            format = decodeString(-188740800 - -22823, -188740800 - -24302, (int) key);
        }
        int argCount;
        sizeChosen: {
            IllegalArgumentException outer;
            try {
                argCount = code;
                if (controlFlag == 0) {
                    break sizeChosen;
                }
                switch (argCount) {
                    case 1:
                    case 2:
                    case 4:
                        argCount = 2;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                    outer = rethrown;
                    throw passThrough(outer);
                }
            }
            try {
                argCount = 3;
                break sizeChosen;
            } catch (IllegalArgumentException caught) {
                outer = caught;
            }
            throw passThrough(outer);
        }
        Object[] args;
        firstArgSet: {
            IllegalArgumentException outer;
            firstArgThree: {
                IllegalArgumentException middle;
                firstArgRethrow: {
                    firstArgState: {
                        IllegalArgumentException inner;
                        firstArgCaught: {
                            try {
                                args = new Object[argCount];
                                if (controlFlag == 0) {
                                    break firstArgSet;
                                }
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        break firstArgState;
                                    case 3:
                                        break firstArgThree;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    break firstArgCaught;
                                }
                            }
                            try {
                                try {
                                    args[0] = decodeString(-188740800 - -22824, 188740800 - 18439, (int) key);
                                    if (controlFlag == 0) {
                                        break firstArgState;
                                    }
                                    break firstArgSet;
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                middle = caught;
                                break firstArgRethrow;
                            }
                        }
                        try {
                            throw passThrough(inner);
                        } catch (IllegalArgumentException caught) {
                            middle = caught;
                            break firstArgRethrow;
                        }
                    }
                    try {
                        try {
                            args[0] = decodeString(-188740800 - -22825, -188740800 - -25579, (int) key);
                            if (controlFlag == 0) {
                                break firstArgThree;
                            }
                            break firstArgSet;
                        } catch (IllegalArgumentException caught) {
                            middle = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        outer = caught;
                        throw passThrough(outer);
                    }
                }
                try {
                    throw passThrough(middle);
                } catch (IllegalArgumentException caught) {
                    outer = caught;
                    throw passThrough(outer);
                }
            }
            try {
                args[0] = decodeString(-188740800 - -22826, 188740800 + 283, (int) key);
                break firstArgSet;
            } catch (IllegalArgumentException caught) {
                outer = caught;
            }
            throw passThrough(outer);
        }
        secondArgSet: {
            IllegalArgumentException outer;
            secondArgFour: {
                IllegalArgumentException middle;
                secondArgRethrow: {
                    secondArgTwo: {
                        IllegalArgumentException inner;
                        secondArgCaught: {
                            try {
                                switch (code) {
                                    case 1:
                                        break;
                                    case 2:
                                        break secondArgTwo;
                                    case 4:
                                        break secondArgFour;
                                    default:
                                        args[1] = decodeString(-188740800 - -22827, 188740800 - 19421, (int) key);
                                        if (controlFlag == 0) {
                                            break;
                                        }
                                        break secondArgSet;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    break secondArgCaught;
                                }
                            }
                            try {
                                try {
                                    args[1] = decodeString(-188740800 - -22828, -188740800 - -11438, (int) key);
                                    if (controlFlag == 0) {
                                        break secondArgTwo;
                                    }
                                    break secondArgSet;
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                middle = caught;
                                break secondArgRethrow;
                            }
                        }
                        try {
                            throw passThrough(inner);
                        } catch (IllegalArgumentException caught) {
                            middle = caught;
                            break secondArgRethrow;
                        }
                    }
                    try {
                        try {
                            args[1] = decodeString(-188740800 - -22829, -188740800 - -3102, (int) key);
                            if (controlFlag == 0) {
                                break secondArgFour;
                            }
                            break secondArgSet;
                        } catch (IllegalArgumentException caught) {
                            middle = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        outer = caught;
                        throw passThrough(outer);
                    }
                }
                try {
                    throw passThrough(middle);
                } catch (IllegalArgumentException caught) {
                    outer = caught;
                    throw passThrough(outer);
                }
            }
            try {
                args[1] = decodeString(-188740800 - -22830, -188740800 - -29468, (int) key);
                break secondArgSet;
            } catch (IllegalArgumentException caught) {
                outer = caught;
            }
            throw passThrough(outer);
        }
        thirdArgSet: {
            IllegalArgumentException outer;
            thirdArgFive: {
                IllegalArgumentException middle;
                thirdArgRethrow: {
                    thirdArgThree: {
                        IllegalArgumentException inner;
                        thirdArgCaught: {
                            try {
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        break;
                                    case 3:
                                        break thirdArgThree;
                                    case 5:
                                        break thirdArgFive;
                                    default:
                                        args[2] = decodeString(-188740800 - -22831, 188740800 - 23793, (int) key);
                                        if (controlFlag == 0) {
                                            break;
                                        }
                                        break thirdArgSet;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    break thirdArgCaught;
                                }
                            }
                            try {
                                try {
                                    if (controlFlag == 0) {
                                        break thirdArgThree;
                                    }
                                    break thirdArgSet;
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                middle = caught;
                                break thirdArgRethrow;
                            }
                        }
                        try {
                            throw passThrough(inner);
                        } catch (IllegalArgumentException caught) {
                            middle = caught;
                            break thirdArgRethrow;
                        }
                    }
                    try {
                        try {
                            args[2] = decodeString(-188740800 - -22832, 188740800 - 22119, (int) key);
                            if (controlFlag == 0) {
                                break thirdArgFive;
                            }
                            break thirdArgSet;
                        } catch (IllegalArgumentException caught) {
                            middle = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        outer = caught;
                        throw passThrough(outer);
                    }
                }
                try {
                    throw passThrough(middle);
                } catch (IllegalArgumentException caught) {
                    outer = caught;
                    throw passThrough(outer);
                }
            }
            try {
                args[2] = decodeString(-188740800 - -22833, 188740800 - 4295, (int) key);
                break thirdArgSet;
            } catch (IllegalArgumentException caught) {
                outer = caught;
            }
            throw passThrough(outer);
        }
        RuntimeException exception;
        exceptionChosen: {
            String message;
            try {
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break exceptionChosen;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    // Returns the exception unchanged.
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes the string in the slot selected by the keys once and caches it.
    private static String decodeString(int index, int salt, int key) {
        int slot = (index ^ key ^ 0xffffed9c) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int lookup;
            switch (chars[0] & 0xff) {
                case 0:
                    lookup = 166;
                    break;
                case 1:
                    lookup = 213;
                    break;
                case 2:
                    lookup = 96;
                    break;
                case 3:
                    lookup = 43;
                    break;
                case 4:
                    lookup = 9;
                    break;
                case 5:
                    lookup = 190;
                    break;
                case 6:
                    lookup = 118;
                    break;
                case 7:
                    lookup = 6;
                    break;
                case 8:
                    lookup = 68;
                    break;
                case 9:
                    lookup = 38;
                    break;
                case 10:
                    lookup = 41;
                    break;
                case 11:
                    lookup = 187;
                    break;
                case 12:
                    lookup = 181;
                    break;
                case 13:
                    lookup = 58;
                    break;
                case 14:
                    lookup = 134;
                    break;
                case 15:
                    lookup = 7;
                    break;
                case 16:
                    lookup = 100;
                    break;
                case 17:
                    lookup = 243;
                    break;
                case 18:
                    lookup = 250;
                    break;
                case 19:
                    lookup = 127;
                    break;
                case 20:
                    lookup = 212;
                    break;
                case 21:
                    lookup = 97;
                    break;
                case 22:
                    lookup = 15;
                    break;
                case 23:
                    lookup = 49;
                    break;
                case 24:
                    lookup = 200;
                    break;
                case 25:
                    lookup = 64;
                    break;
                case 26:
                    lookup = 51;
                    break;
                case 27:
                    lookup = 110;
                    break;
                case 28:
                    lookup = 156;
                    break;
                case 29:
                    lookup = 98;
                    break;
                case 30:
                    lookup = 153;
                    break;
                case 31:
                    lookup = 105;
                    break;
                case 32:
                    lookup = 0;
                    break;
                case 33:
                    lookup = 249;
                    break;
                case 34:
                    lookup = 40;
                    break;
                case 35:
                    lookup = 193;
                    break;
                case 36:
                    lookup = 179;
                    break;
                case 37:
                    lookup = 125;
                    break;
                case 38:
                    lookup = 108;
                    break;
                case 39:
                    lookup = 73;
                    break;
                case 40:
                    lookup = 232;
                    break;
                case 41:
                    lookup = 227;
                    break;
                case 42:
                    lookup = 198;
                    break;
                case 43:
                    lookup = 61;
                    break;
                case 44:
                    lookup = 139;
                    break;
                case 45:
                    lookup = 128;
                    break;
                case 46:
                    lookup = 201;
                    break;
                case 47:
                    lookup = 140;
                    break;
                case 48:
                    lookup = 230;
                    break;
                case 49:
                    lookup = 194;
                    break;
                case 50:
                    lookup = 218;
                    break;
                case 51:
                    lookup = 35;
                    break;
                case 52:
                    lookup = 78;
                    break;
                case 53:
                    lookup = 240;
                    break;
                case 54:
                    lookup = 253;
                    break;
                case 55:
                    lookup = 131;
                    break;
                case 56:
                    lookup = 151;
                    break;
                case 57:
                    lookup = 164;
                    break;
                case 58:
                    lookup = 137;
                    break;
                case 59:
                    lookup = 101;
                    break;
                case 60:
                    lookup = 30;
                    break;
                case 61:
                    lookup = 119;
                    break;
                case 62:
                    lookup = 114;
                    break;
                case 63:
                    lookup = 199;
                    break;
                case 64:
                    lookup = 32;
                    break;
                case 65:
                    lookup = 123;
                    break;
                case 66:
                    lookup = 103;
                    break;
                case 67:
                    lookup = 54;
                    break;
                case 68:
                    lookup = 65;
                    break;
                case 69:
                    lookup = 141;
                    break;
                case 70:
                    lookup = 177;
                    break;
                case 71:
                    lookup = 21;
                    break;
                case 72:
                    lookup = 162;
                    break;
                case 73:
                    lookup = 205;
                    break;
                case 74:
                    lookup = 228;
                    break;
                case 75:
                    lookup = 184;
                    break;
                case 76:
                    lookup = 219;
                    break;
                case 77:
                    lookup = 206;
                    break;
                case 78:
                    lookup = 36;
                    break;
                case 79:
                    lookup = 107;
                    break;
                case 80:
                    lookup = 226;
                    break;
                case 81:
                    lookup = 223;
                    break;
                case 82:
                    lookup = 178;
                    break;
                case 83:
                    lookup = 239;
                    break;
                case 84:
                    lookup = 189;
                    break;
                case 85:
                    lookup = 160;
                    break;
                case 86:
                    lookup = 173;
                    break;
                case 87:
                    lookup = 167;
                    break;
                case 88:
                    lookup = 207;
                    break;
                case 89:
                    lookup = 215;
                    break;
                case 90:
                    lookup = 197;
                    break;
                case 91:
                    lookup = 149;
                    break;
                case 92:
                    lookup = 83;
                    break;
                case 93:
                    lookup = 76;
                    break;
                case 94:
                    lookup = 252;
                    break;
                case 95:
                    lookup = 150;
                    break;
                case 96:
                    lookup = 146;
                    break;
                case 97:
                    lookup = 244;
                    break;
                case 98:
                    lookup = 159;
                    break;
                case 99:
                    lookup = 18;
                    break;
                case 100:
                    lookup = 255;
                    break;
                case 101:
                    lookup = 66;
                    break;
                case 102:
                    lookup = 144;
                    break;
                case 103:
                    lookup = 19;
                    break;
                case 104:
                    lookup = 62;
                    break;
                case 105:
                    lookup = 126;
                    break;
                case 106:
                    lookup = 182;
                    break;
                case 107:
                    lookup = 77;
                    break;
                case 108:
                    lookup = 50;
                    break;
                case 109:
                    lookup = 47;
                    break;
                case 110:
                    lookup = 91;
                    break;
                case 111:
                    lookup = 176;
                    break;
                case 112:
                    lookup = 121;
                    break;
                case 113:
                    lookup = 4;
                    break;
                case 114:
                    lookup = 132;
                    break;
                case 115:
                    lookup = 117;
                    break;
                case 116:
                    lookup = 17;
                    break;
                case 117:
                    lookup = 142;
                    break;
                case 118:
                    lookup = 180;
                    break;
                case 119:
                    lookup = 39;
                    break;
                case 120:
                    lookup = 214;
                    break;
                case 121:
                    lookup = 245;
                    break;
                case 122:
                    lookup = 130;
                    break;
                case 123:
                    lookup = 63;
                    break;
                case 124:
                    lookup = 251;
                    break;
                case 125:
                    lookup = 157;
                    break;
                case 126:
                    lookup = 247;
                    break;
                case 127:
                    lookup = 57;
                    break;
                case 128:
                    lookup = 234;
                    break;
                case 129:
                    lookup = 158;
                    break;
                case 130:
                    lookup = 109;
                    break;
                case 131:
                    lookup = 248;
                    break;
                case 132:
                    lookup = 69;
                    break;
                case 133:
                    lookup = 111;
                    break;
                case 134:
                    lookup = 148;
                    break;
                case 135:
                    lookup = 33;
                    break;
                case 136:
                    lookup = 27;
                    break;
                case 137:
                    lookup = 135;
                    break;
                case 138:
                    lookup = 82;
                    break;
                case 139:
                    lookup = 25;
                    break;
                case 140:
                    lookup = 26;
                    break;
                case 141:
                    lookup = 168;
                    break;
                case 142:
                    lookup = 186;
                    break;
                case 143:
                    lookup = 216;
                    break;
                case 144:
                    lookup = 89;
                    break;
                case 145:
                    lookup = 120;
                    break;
                case 146:
                    lookup = 210;
                    break;
                case 147:
                    lookup = 85;
                    break;
                case 148:
                    lookup = 185;
                    break;
                case 149:
                    lookup = 175;
                    break;
                case 150:
                    lookup = 217;
                    break;
                case 151:
                    lookup = 208;
                    break;
                case 152:
                    lookup = 53;
                    break;
                case 153:
                    lookup = 55;
                    break;
                case 154:
                    lookup = 48;
                    break;
                case 155:
                    lookup = 2;
                    break;
                case 156:
                    lookup = 37;
                    break;
                case 157:
                    lookup = 42;
                    break;
                case 158:
                    lookup = 124;
                    break;
                case 159:
                    lookup = 165;
                    break;
                case 160:
                    lookup = 191;
                    break;
                case 161:
                    lookup = 24;
                    break;
                case 162:
                    lookup = 192;
                    break;
                case 163:
                    lookup = 23;
                    break;
                case 164:
                    lookup = 12;
                    break;
                case 165:
                    lookup = 60;
                    break;
                case 166:
                    lookup = 221;
                    break;
                case 167:
                    lookup = 171;
                    break;
                case 168:
                    lookup = 202;
                    break;
                case 169:
                    lookup = 145;
                    break;
                case 170:
                    lookup = 95;
                    break;
                case 171:
                    lookup = 75;
                    break;
                case 172:
                    lookup = 163;
                    break;
                case 173:
                    lookup = 133;
                    break;
                case 174:
                    lookup = 20;
                    break;
                case 175:
                    lookup = 3;
                    break;
                case 176:
                    lookup = 72;
                    break;
                case 177:
                    lookup = 92;
                    break;
                case 178:
                    lookup = 104;
                    break;
                case 179:
                    lookup = 99;
                    break;
                case 180:
                    lookup = 59;
                    break;
                case 181:
                    lookup = 87;
                    break;
                case 182:
                    lookup = 106;
                    break;
                case 183:
                    lookup = 143;
                    break;
                case 184:
                    lookup = 136;
                    break;
                case 185:
                    lookup = 196;
                    break;
                case 186:
                    lookup = 236;
                    break;
                case 187:
                    lookup = 113;
                    break;
                case 188:
                    lookup = 235;
                    break;
                case 189:
                    lookup = 88;
                    break;
                case 190:
                    lookup = 70;
                    break;
                case 191:
                    lookup = 5;
                    break;
                case 192:
                    lookup = 222;
                    break;
                case 193:
                    lookup = 231;
                    break;
                case 194:
                    lookup = 154;
                    break;
                case 195:
                    lookup = 8;
                    break;
                case 196:
                    lookup = 81;
                    break;
                case 197:
                    lookup = 115;
                    break;
                case 198:
                    lookup = 80;
                    break;
                case 199:
                    lookup = 14;
                    break;
                case 200:
                    lookup = 94;
                    break;
                case 201:
                    lookup = 93;
                    break;
                case 202:
                    lookup = 46;
                    break;
                case 203:
                    lookup = 34;
                    break;
                case 204:
                    lookup = 147;
                    break;
                case 205:
                    lookup = 209;
                    break;
                case 206:
                    lookup = 71;
                    break;
                case 207:
                    lookup = 203;
                    break;
                case 208:
                    lookup = 10;
                    break;
                case 209:
                    lookup = 52;
                    break;
                case 210:
                    lookup = 129;
                    break;
                case 211:
                    lookup = 254;
                    break;
                case 212:
                    lookup = 67;
                    break;
                case 213:
                    lookup = 11;
                    break;
                case 214:
                    lookup = 22;
                    break;
                case 215:
                    lookup = 90;
                    break;
                case 216:
                    lookup = 102;
                    break;
                case 217:
                    lookup = 238;
                    break;
                case 218:
                    lookup = 242;
                    break;
                case 219:
                    lookup = 195;
                    break;
                case 220:
                    lookup = 29;
                    break;
                case 221:
                    lookup = 172;
                    break;
                case 222:
                    lookup = 211;
                    break;
                case 223:
                    lookup = 31;
                    break;
                case 224:
                    lookup = 188;
                    break;
                case 225:
                    lookup = 16;
                    break;
                case 226:
                    lookup = 74;
                    break;
                case 227:
                    lookup = 183;
                    break;
                case 228:
                    lookup = 56;
                    break;
                case 229:
                    lookup = 161;
                    break;
                case 230:
                    lookup = 241;
                    break;
                case 231:
                    lookup = 28;
                    break;
                case 232:
                    lookup = 233;
                    break;
                case 233:
                    lookup = 246;
                    break;
                case 234:
                    lookup = 84;
                    break;
                case 235:
                    lookup = 155;
                    break;
                case 236:
                    lookup = 229;
                    break;
                case 237:
                    lookup = 152;
                    break;
                case 238:
                    lookup = 45;
                    break;
                case 239:
                    lookup = 122;
                    break;
                case 240:
                    lookup = 174;
                    break;
                case 241:
                    lookup = 86;
                    break;
                case 242:
                    lookup = 204;
                    break;
                case 243:
                    lookup = 220;
                    break;
                case 244:
                    lookup = 138;
                    break;
                case 245:
                    lookup = 116;
                    break;
                case 246:
                    lookup = 169;
                    break;
                case 247:
                    lookup = 79;
                    break;
                case 248:
                    lookup = 1;
                    break;
                case 249:
                    lookup = 44;
                    break;
                case 250:
                    lookup = 225;
                    break;
                case 251:
                    lookup = 237;
                    break;
                case 252:
                    lookup = 170;
                    break;
                case 253:
                    lookup = 224;
                    break;
                case 254:
                    lookup = 13;
                    break;
                default:
                    lookup = 112;
                    break;
            }
            int base = lookup;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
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
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
