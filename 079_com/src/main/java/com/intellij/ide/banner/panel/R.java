package com.intellij.ide.banner.panel;

import com.intellij.ide.U.Q.U.Ub;
import com.intellij.ide.U.Q.U.Us;
import com.intellij.ide.U.b.aq;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class R extends H<Us> {
    private static final String[] h_2;
    private static final String[] i;

    static {
        // Unpacks the encoded string table; single entries are decrypted on demand by d().
        String[] strings = new String[17];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int chunkLength = '\u001f';
        int key = 35;
        int pos = -1;
        boolean secondBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 99; break;
                    case 1: mask = 2; break;
                    case 2: mask = 79; break;
                    case 3: mask = 42; break;
                    case 4: mask = 112; break;
                    case 5: mask = 10; break;
                    default: mask = 88; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                // the character after a chunk holds the length of the next one
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0006';
            key = 121;
            pos = -1;
        }
        h_2 = strings;
        i = new String[17];
    }

    R(@NotNull Us model, long modelId) {
        super(modelId ^ 0x125a076cedbaL, model);
    }

    @Override
    protected boolean Z() {
        return true;
    }

    @Override
    int U_6(long modelId) {
        return 0;
    }

    @Override
    @NotNull
    JPanel U_5(long modelId) {
        try {
            long panelKey = modelId ^ 0x15e6e17b303bL;
            long infoKey = modelId ^ 0x28b9e69b7c48L;
            long infoKeyHigh = infoKey >>> 16;
            int infoKeyLow = (int) (infoKey << 48 >>> 48);
            long listKey = modelId ^ 0x114bf05dd04dL;
            Object[] panelArgs = aq.a(panelKey);
            Method createPanel = aq.d(7990821685307966431L, modelId);
            JBPanel contentPanel;
            try {
                contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(contentPanel);
            contentPanel.setLayout(layout);

            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            Object[] infoArgs = aq.a(infoKeyHigh, (short) infoKeyLow);
            Method createInfo = aq.d(8016142091027800019L, modelId);
            JComponent infoPanel;
            try {
                infoPanel = (JComponent) createInfo.invoke(this, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = aq.a(listKey);
            Method createList = aq.d(8016232053614860714L, modelId);
            JComponent listPanel;
            try {
                listPanel = (JComponent) createList.invoke(this, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            horizontal
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(infoPanel)
                            .addComponent(listPanel)
                    )
                    .addGap(0, 0, Short.MAX_VALUE);

            vertical
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(infoPanel)
                    .addGap(JBUI.scale(40))
                    .addComponent(listPanel)
                    .addGap(JBUI.scale(14))
                    .addGap(0, 0, Short.MAX_VALUE);

            return contentPanel;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @NotNull
    private JComponent Q(long modelId, short i) {
        try {
            long key = modelId << 16 | (long) i << 48 >>> 48;
            long panelKey = key ^ 0x3d5f07e04c73L;
            long listenerKey = key ^ 0x2f1c23ce6c6aL;
            Object[] panelArgs = aq.a(panelKey);
            Method createPanel = aq.d(1345786039144185751L, key);
            JBPanel infoPanel;
            try {
                infoPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Us model = (Us) aq.c(1345695942326487949L, key).get(this);
            Object[] args = aq.a(listenerKey, aq.c(1345590140742357449L, key).get(null),
                    aq.c(1402575867909563994L, key).get(null), (Consumer<Pair>) itemPair -> {
                try {
                    long messageKey = 93927353516122L;
                    long describeKey = messageKey ^ 0x49c54cdab832L;
                    long descriptionKey = messageKey ^ 0x208159906ba4L;
                    infoPanel.removeAll();
                    GroupLayout layout = new GroupLayout(infoPanel);
                    com.intellij.ide.U.d[] state = h.U();
                    infoPanel.setLayout(layout);

                    GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);

                    String title = (String) itemPair.first;
                    com.intellij.ide.U.Q.U.H itemDescriptor = (com.intellij.ide.U.Q.U.H) itemPair.second;
                    if (state == null) {
                        return;
                    }
                    if (title != null && itemDescriptor != null) {
                        JLabel appIconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(infoPanel), 48));
                        boolean isIcon = itemDescriptor instanceof com.intellij.ide.U.Q.U.f;
                        String itemTitleString;
                        if (isIcon) {
                            itemTitleString = title;
                        } else {
                            Object[] describeArgs = aq.a(itemDescriptor, describeKey);
                            Method describe = aq.d(-8988885563285015460L, messageKey);
                            try {
                                itemTitleString = (String) describe.invoke(null, describeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        JLabel itemTitle = new JLabel(itemTitleString);
                        JLabel itemDescription;
                        if (isIcon) {
                            Object[] messageArgs = aq.a(d(-713676150 + -(char) -12299, 713676150 + (char) -6765,
                                    (int) messageKey), descriptionKey, new Object[0]);
                            Method message = aq.d(-9136563598613145701L, messageKey);
                            String descriptionText;
                            try {
                                descriptionText = (String) message.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            itemDescription = new JLabel(descriptionText);
                        } else {
                            itemDescription = null;
                        }
                        itemTitle.setFont(JBFont.regular().biggerOn(isIcon ? 17.0f : 11.0f).asBold());
                        horizontal.addComponent(appIconLabel).addComponent(itemTitle);
                        if (itemDescription != null) {
                            horizontal.addComponent(itemDescription);
                        }
                        vertical.addGap(JBUI.scale(8)).addComponent(appIconLabel).addGap(JBUI.scale(14)).addComponent(itemTitle);
                        if (itemDescription != null) {
                            vertical.addGap(JBUI.scale(6)).addComponent(itemDescription);
                        }
                    }
                    infoPanel.revalidate();
                    infoPanel.repaint();
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            Method method = aq.d(1345611210624294130L, key);
            try {
                method.invoke(model, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return infoPanel;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @NlsSafe
    private static String U(com.intellij.ide.U.Q.U.H descriptor, long modelId) {
        try {
            long messageKey = modelId ^ 0x6944154ad396L;
            long countKey = modelId ^ 0x5ce1e280bb8bL;
            com.intellij.ide.U.d[] state = h.U();
            boolean matches = descriptor instanceof com.intellij.ide.U.Q.U.F;
            if (state != null) {
                if (matches) {
                    Object[] args = aq.a(d(-1716492720 + -(char) -31827, 1716492720 + (char) -22642, (int) modelId),
                            messageKey, new Object[0]);
                    Method message = aq.d(4109022380976549801L, modelId);
                    try {
                        return (String) message.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matches = descriptor instanceof com.intellij.ide.U.Q.U.R;
            }
            if (!matches) {
                return d(-1716492720 + -(char) -31825, -1716492720 + -(char) -18302, (int) modelId);
            }
            com.intellij.ide.U.Q.U.R counted = (com.intellij.ide.U.Q.U.R) descriptor;
            String key = d(-1716492720 + -(char) -31826, 1716492720 + (char) -10550, (int) modelId);
            Object[] args = new Object[1];
            Object[] countArgs = aq.a(countKey);
            Method getCount = aq.d(4283785843691473331L, modelId);
            int itemCount;
            try {
                itemCount = (Integer) getCount.invoke(counted, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args[0] = itemCount;
            Object[] messageArgs = aq.a(key, messageKey, args);
            Method message = aq.d(4109022380976549801L, modelId);
            try {
                return (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @NotNull
    private JComponent U_8(long modelId) {
        try {
            long panelKey = modelId ^ 0x4ad1126e076L;
            long listenerKey = modelId ^ 0x3737b0932783L;
            Object[] panelArgs = aq.a(panelKey);
            Method createPanel = aq.d(-4708503825657834606L, modelId);
            JBPanel listPanel;
            try {
                listPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Us model = (Us) aq.c(-4707978332706658424L, modelId).get(this);
            Object[] args = aq.a(aq.c(-4695036220072394974L, modelId).get(null), listenerKey, (Consumer<List>) list -> {
                try {
                    long baseKey = 80542514015144L;
                    long buttonKey = baseKey ^ 0xd513497ef7cL;
                    long buttonKeyHigh = buttonKey >>> 16;
                    int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
                    long firstKey = baseKey ^ 0x41870053f0d8L;
                    long firstKeyHigh = firstKey >>> 16;
                    int firstKeyLow = (int) (firstKey << 48 >>> 48);
                    long secondKey = baseKey ^ 0x121d2857580dL;
                    long secondKeyHigh = secondKey >>> 16;
                    int secondKeyLow = (int) (secondKey << 48 >>> 48);
                    long linkKey = baseKey ^ 0x48c036395cf5L;
                    com.intellij.ide.U.d[] state = h.U();
                    listPanel.removeAll();
                    GroupLayout layout = new GroupLayout(listPanel);
                    listPanel.setLayout(layout);

                    GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);

                    ArrayList<JButton> buttons = new ArrayList();
                    if (state == null) {
                        return;
                    }
                    if (list != null) {
                        int index = 0;
                        while (true) {
                            Object[] sizeArgs = aq.d();
                            Method sizeMethod = aq.d(-1513394553183118795L, baseKey);
                            int size;
                            try {
                                size = (Integer) sizeMethod.invoke(list, sizeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (index >= size) {
                                break;
                            }
                            Object[] getArgs = aq.a(index);
                            Method getMethod = aq.d(-1513504988746350460L, baseKey);
                            Object item;
                            try {
                                item = getMethod.invoke(list, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] buttonArgs = aq.a(buttonKeyHigh, (com.intellij.ide.U.Q.U.J) item, (short) buttonKeyLow);
                            Method createButton = aq.d(-1679238252049309990L, baseKey);
                            JButton button;
                            try {
                                button = (JButton) createButton.invoke(this, buttonArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (index == 0) {
                                Object[] firstArgs = aq.a(firstKeyHigh, button, (short) firstKeyLow);
                                Method firstMethod = aq.d(-1622107644241653920L, baseKey);
                                try {
                                    firstMethod.invoke(this, firstArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] secondArgs = aq.a(secondKeyHigh, button, (short) secondKeyLow);
                                Method secondMethod = aq.d(-1679151986830985215L, baseKey);
                                try {
                                    secondMethod.invoke(this, secondArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object[] addArgs = aq.a(button);
                            Method addMethod = aq.d(-1585443026363093683L, baseKey);
                            try {
                                addMethod.invoke(buttons, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            int buttonWidth = JBUI.scale(286);
                            int buttonHeight = JBUI.scale(46);
                            horizontal.addComponent(button, -1, buttonWidth, buttonWidth);
                            vertical.addComponent(button, -1, buttonHeight, buttonHeight);
                            Object[] totalArgs = aq.d();
                            Method totalMethod = aq.d(-1513394553183118795L, baseKey);
                            int total;
                            try {
                                total = (Integer) totalMethod.invoke(list, totalArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (index < total - 1) {
                                vertical.addGap(JBUI.scale(6));
                            }
                            index++;
                        }
                        vertical.addGap(JBUI.scale(24));
                        Object[] linkArgs = aq.a(linkKey);
                        Method createLink = aq.d(-1679055864604560004L, baseKey);
                        JButton downloadLink;
                        try {
                            downloadLink = (JButton) createLink.invoke(null, linkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        horizontal.addComponent(downloadLink);
                        vertical.addComponent(downloadLink);
                        vertical.addGap(JBUI.scale(8));
                    }
                    Object[] toArrayArgs = aq.a(new JButton[0]);
                    Method toArrayMethod = aq.d(-1679095759747869069L, baseKey);
                    Object buttonArray;
                    try {
                        buttonArray = toArrayMethod.invoke(buttons, toArrayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttonArray);
                    listPanel.revalidate();
                    listPanel.repaint();
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            Method method = aq.d(-4685598206493709496L, modelId);
            try {
                method.invoke(model, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return listPanel;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @NotNull
    private JButton U(@NotNull long buttonName, @NotNull com.intellij.ide.U.Q.U.J item, short modelId) {
        try {
            long key = buttonName << 16 | (long) modelId << 48 >>> 48;
            long titleKey = key ^ 0x1eb48493fdbL;
            long clickKey = key ^ 0x830c66c8af9L;
            long clickKeyHigh = clickKey >>> 16;
            int clickKeyLow = (int) (clickKey << 48 >>> 48);
            long descriptionKey = key ^ 0x5dae800340efL;
            long linkKey = key ^ 0x5758fdbf3a23L;
            long linkKeyHigh = linkKey >>> 16;
            int linkKeyLow = (int) (linkKey << 48 >>> 48);
            long actionKey = key ^ 0x1d5ae0065945L;
            com.intellij.ide.U.d[] state = h.U();
            Object[] titleArgs = aq.a(titleKey);
            Method getTitle = aq.d(560836472928717477L, key);
            String title;
            try {
                title = (String) getTitle.invoke(item, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = item instanceof com.intellij.ide.U.Q.U.B;
            if (modelId >= 0 && state != null) {
                if (matches) {
                    com.intellij.ide.U.Q.U.B clickable = (com.intellij.ide.U.Q.U.B) item;
                    Object[] buttonArgs = aq.a(title, clickKeyHigh, (short) clickKeyLow);
                    Method createButton = aq.d(562928221866911636L, key);
                    JButton button;
                    try {
                        button = (JButton) createButton.invoke(this, buttonArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    button.addActionListener(event -> {
                        try {
                            long listenerKey = 95468573985951L;
                            Object[] clickArgs = aq.a(listenerKey ^ 0x6772d6a7df25L);
                            Method click = aq.d(-8105761420992168589L, listenerKey);
                            try {
                                click.invoke(clickable, clickArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow$(t);
                        }
                    });
                    return button;
                }
                matches = item instanceof Ub;
            }
            if (state != null) {
                if (matches) {
                    Ub linkAction = (Ub) item;
                    Object[] descriptionArgs = aq.a(descriptionKey);
                    Method getDescription = aq.d(560754880076874973L, key);
                    String description;
                    try {
                        description = (String) getDescription.invoke(linkAction, descriptionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    short linkKeyShort = (short) linkKeyLow;
                    Object[] checkArgs = aq.a(linkAction);
                    Method check = aq.d(490177666522186815L, key);
                    try {
                        check.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] buttonArgs = aq.a(linkKeyHigh, title, linkKeyShort, description,
                            (Supplier<CompletionStage>) () -> linkAction.U());
                    Method createButton = aq.d(560917570133581515L, key);
                    JButton button;
                    try {
                        button = (JButton) createButton.invoke(this, buttonArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return button;
                }
                matches = item instanceof com.intellij.ide.U.Q.U.r;
            }
            if (!matches) {
                String itemText = String.valueOf(item);
                throw new IllegalArgumentException(d(143128440 - 6492, 143128440 - 287, (int) key) + itemText);
            }
            com.intellij.ide.U.Q.U.r actionTarget = (com.intellij.ide.U.Q.U.r) item;
            Object[] buttonArgs = aq.a(title, aq.c(437838373890366853L, key).get(this), actionKey);
            Method createButton = aq.d(439865754867541181L, key);
            JButton button;
            try {
                button = (JButton) createButton.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.addActionListener(event -> {
                try {
                    long listenerKey = 136935404792414L;
                    Object[] actionArgs = aq.a(listenerKey ^ 0xaefcd653e67L);
                    Method perform = aq.d(-1638202974030785884L, listenerKey);
                    try {
                        perform.invoke(actionTarget, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            return button;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Decrypts an entry of the string table and caches it.
    private static String d(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffdacb) & 0xffff;
        if (R.i[index] == null) {
            char[] chars = h_2[index].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0: mask = 85; break;
                case 1: mask = 220; break;
                case 2: mask = 17; break;
                case 3: mask = 16; break;
                case 4: mask = 221; break;
                case 5: mask = 95; break;
                case 6: mask = 6; break;
                case 7: mask = 33; break;
                case 8: mask = 254; break;
                case 9: mask = 132; break;
                case 10: mask = 127; break;
                case 11: mask = 49; break;
                case 12: mask = 186; break;
                case 13: mask = 227; break;
                case 14: mask = 50; break;
                case 15: mask = 233; break;
                case 16: mask = 32; break;
                case 17: mask = 136; break;
                case 18: mask = 118; break;
                case 19: mask = 225; break;
                case 20: mask = 192; break;
                case 21: mask = 98; break;
                case 22: mask = 129; break;
                case 23: mask = 201; break;
                case 24: mask = 111; break;
                case 25: mask = 172; break;
                case 26: mask = 145; break;
                case 27: mask = 54; break;
                case 28: mask = 163; break;
                case 29: mask = 218; break;
                case 30: mask = 222; break;
                case 31: mask = 65; break;
                case 32: mask = 170; break;
                case 33: mask = 211; break;
                case 34: mask = 62; break;
                case 35: mask = 240; break;
                case 36: mask = 28; break;
                case 37: mask = 183; break;
                case 38: mask = 138; break;
                case 39: mask = 58; break;
                case 40: mask = 157; break;
                case 41: mask = 21; break;
                case 42: mask = 195; break;
                case 43: mask = 106; break;
                case 44: mask = 51; break;
                case 45: mask = 107; break;
                case 46: mask = 242; break;
                case 47: mask = 8; break;
                case 48: mask = 39; break;
                case 49: mask = 82; break;
                case 50: mask = 215; break;
                case 51: mask = 169; break;
                case 52: mask = 30; break;
                case 53: mask = 156; break;
                case 54: mask = 94; break;
                case 55: mask = 24; break;
                case 56: mask = 125; break;
                case 57: mask = 193; break;
                case 58: mask = 63; break;
                case 59: mask = 18; break;
                case 60: mask = 108; break;
                case 61: mask = 207; break;
                case 62: mask = 66; break;
                case 63: mask = 61; break;
                case 64: mask = 241; break;
                case 65: mask = 253; break;
                case 66: mask = 239; break;
                case 67: mask = 100; break;
                case 68: mask = 80; break;
                case 69: mask = 2; break;
                case 70: mask = 180; break;
                case 71: mask = 244; break;
                case 72: mask = 230; break;
                case 73: mask = 124; break;
                case 74: mask = 139; break;
                case 75: mask = 48; break;
                case 76: mask = 38; break;
                case 77: mask = 165; break;
                case 78: mask = 189; break;
                case 79: mask = 133; break;
                case 80: mask = 113; break;
                case 81: mask = 237; break;
                case 82: mask = 202; break;
                case 83: mask = 155; break;
                case 84: mask = 160; break;
                case 85: mask = 219; break;
                case 86: mask = 36; break;
                case 87: mask = 45; break;
                case 88: mask = 121; break;
                case 89: mask = 236; break;
                case 90: mask = 102; break;
                case 91: mask = 164; break;
                case 92: mask = 110; break;
                case 93: mask = 206; break;
                case 94: mask = 255; break;
                case 95: mask = 141; break;
                case 96: mask = 223; break;
                case 97: mask = 152; break;
                case 98: mask = 137; break;
                case 99: mask = 176; break;
                case 100: mask = 105; break;
                case 101: mask = 179; break;
                case 102: mask = 73; break;
                case 103: mask = 116; break;
                case 104: mask = 53; break;
                case 105: mask = 122; break;
                case 106: mask = 224; break;
                case 107: mask = 99; break;
                case 108: mask = 213; break;
                case 109: mask = 154; break;
                case 110: mask = 97; break;
                case 111: mask = 1; break;
                case 112: mask = 238; break;
                case 113: mask = 72; break;
                case 114: mask = 173; break;
                case 115: mask = 162; break;
                case 116: mask = 64; break;
                case 117: mask = 146; break;
                case 118: mask = 134; break;
                case 119: mask = 249; break;
                case 120: mask = 71; break;
                case 121: mask = 147; break;
                case 122: mask = 208; break;
                case 123: mask = 204; break;
                case 124: mask = 246; break;
                case 125: mask = 69; break;
                case 126: mask = 40; break;
                case 127: mask = 167; break;
                case 128: mask = 101; break;
                case 129: mask = 248; break;
                case 130: mask = 19; break;
                case 131: mask = 181; break;
                case 132: mask = 74; break;
                case 133: mask = 182; break;
                case 134: mask = 216; break;
                case 135: mask = 226; break;
                case 136: mask = 47; break;
                case 137: mask = 42; break;
                case 138: mask = 75; break;
                case 139: mask = 143; break;
                case 140: mask = 140; break;
                case 141: mask = 194; break;
                case 142: mask = 168; break;
                case 143: mask = 212; break;
                case 144: mask = 130; break;
                case 145: mask = 209; break;
                case 146: mask = 96; break;
                case 147: mask = 46; break;
                case 148: mask = 200; break;
                case 149: mask = 185; break;
                case 150: mask = 205; break;
                case 151: mask = 135; break;
                case 152: mask = 79; break;
                case 153: mask = 112; break;
                case 154: mask = 243; break;
                case 155: mask = 44; break;
                case 156: mask = 247; break;
                case 157: mask = 93; break;
                case 158: mask = 109; break;
                case 159: mask = 70; break;
                case 160: mask = 56; break;
                case 161: mask = 84; break;
                case 162: mask = 83; break;
                case 163: mask = 153; break;
                case 164: mask = 150; break;
                case 165: mask = 52; break;
                case 166: mask = 128; break;
                case 167: mask = 67; break;
                case 168: mask = 184; break;
                case 169: mask = 5; break;
                case 170: mask = 151; break;
                case 171: mask = 104; break;
                case 172: mask = 120; break;
                case 173: mask = 228; break;
                case 174: mask = 89; break;
                case 175: mask = 4; break;
                case 176: mask = 142; break;
                case 177: mask = 191; break;
                case 178: mask = 250; break;
                case 179: mask = 117; break;
                case 180: mask = 29; break;
                case 181: mask = 27; break;
                case 182: mask = 198; break;
                case 183: mask = 60; break;
                case 184: mask = 148; break;
                case 185: mask = 59; break;
                case 186: mask = 123; break;
                case 187: mask = 144; break;
                case 188: mask = 161; break;
                case 189: mask = 174; break;
                case 190: mask = 12; break;
                case 191: mask = 55; break;
                case 192: mask = 252; break;
                case 193: mask = 210; break;
                case 194: mask = 15; break;
                case 195: mask = 20; break;
                case 196: mask = 131; break;
                case 197: mask = 9; break;
                case 198: mask = 37; break;
                case 199: mask = 214; break;
                case 200: mask = 203; break;
                case 201: mask = 177; break;
                case 202: mask = 158; break;
                case 203: mask = 166; break;
                case 204: mask = 23; break;
                case 205: mask = 217; break;
                case 206: mask = 35; break;
                case 207: mask = 3; break;
                case 208: mask = 178; break;
                case 209: mask = 41; break;
                case 210: mask = 159; break;
                case 211: mask = 92; break;
                case 212: mask = 119; break;
                case 213: mask = 26; break;
                case 214: mask = 229; break;
                case 215: mask = 7; break;
                case 216: mask = 88; break;
                case 217: mask = 114; break;
                case 218: mask = 78; break;
                case 219: mask = 43; break;
                case 220: mask = 126; break;
                case 221: mask = 0; break;
                case 222: mask = 57; break;
                case 223: mask = 175; break;
                case 224: mask = 22; break;
                case 225: mask = 245; break;
                case 226: mask = 188; break;
                case 227: mask = 34; break;
                case 228: mask = 13; break;
                case 229: mask = 25; break;
                case 230: mask = 103; break;
                case 231: mask = 11; break;
                case 232: mask = 115; break;
                case 233: mask = 86; break;
                case 234: mask = 10; break;
                case 235: mask = 232; break;
                case 236: mask = 91; break;
                case 237: mask = 190; break;
                case 238: mask = 171; break;
                case 239: mask = 81; break;
                case 240: mask = 77; break;
                case 241: mask = 231; break;
                case 242: mask = 90; break;
                case 243: mask = 87; break;
                case 244: mask = 68; break;
                case 245: mask = 197; break;
                case 246: mask = 196; break;
                case 247: mask = 235; break;
                case 248: mask = 31; break;
                case 249: mask = 149; break;
                case 250: mask = 14; break;
                case 251: mask = 76; break;
                case 252: mask = 199; break;
                case 253: mask = 187; break;
                case 254: mask = 251; break;
                default: mask = 234; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            R.i[index] = new String(chars).intern();
        }
        return R.i[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
