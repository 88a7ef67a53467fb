package com.intellij.ide.T.R.R;

import com.intellij.ide.T.R.T.TL;
import com.intellij.ide.T.e.om;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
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

class C
        extends W<com.intellij.ide.T.R.T.Tp> {
    private JButton p;
    private static final String[] h;
    private static final String[] i;
    
    // Decodes the two tables of encoded strings read by d.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u000f';
        int position = -1;
        int key = 62;
        boolean secondTable = false;
        
        while (true) {
            position++;
            
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            
            // each char is XOR-ed with the table key and a mask cycling over seven values
            do {
                int mask;
                
                switch (index % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            
            decoded[count++] = new String(chars).intern();
            
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            
            if (secondTable) {
                break;
            }
            
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0006';
            position = -1;
            key = 103;
            secondTable = true;
        }
        
        h = decoded;
        i = new String[16];
    }
    
    C(@NotNull com.intellij.ide.T.R.T.Tp experimentTask, long l) {
        super(l ^ 0x23e4cdd53b1dL, experimentTask);
    }
    
    // The callees are resolved at runtime through om.
    @Override
    @NotNull
    JPanel T_6(long l) {
        try {
            long panelKey = l ^ 0x43914cf868c8L;
            long htmlPanelKey = l ^ 0x35adbf02328dL;
            int htmlPanelKeyHigh = (int) (htmlPanelKey >>> 32);
            int htmlPanelKeyMid = (int) (htmlPanelKey << 32 >>> 48);
            int htmlPanelKeyLow = (int) (htmlPanelKey << 48 >>> 48);
            long messageKey = l ^ 0x148d504681d0L;
            long buttonKey = l ^ 0x62fbf2cb872bL;
            long optionsKey = l ^ 0x16dbb3bff18bL;
            long bindKey = l ^ 0x7c44259532L;
            long listenerKey = l ^ 0x16f09b3b78d1L;
            int listenerKeyHigh = (int) (listenerKey >>> 32);
            int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            long secondButtonKey = l ^ 0x4cdc0b283367L;
            long buttonRowKey = l ^ 0xf8adcb36a41L;
            long conditionKey = l ^ 0x68cfd92bcb42L;
            long dialogKey = l ^ 0x2e209954a493L;
            int dialogKeyHigh = (int) (dialogKey >>> 32);
            int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
            int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
            long contentKey = l ^ 0x7771de08a7c6L;
            long wrapKey = l ^ 0x7279a1c8e48L;
            String guard = Q.T();
            
            Object[] mainPanelArgs = om.a(panelKey, new GridBagLayout());
            Method createMainPanel = om.d(-1778989528907754390L, l);
            JBPanel mainPanel;
            try {
                mainPanel = (JBPanel) createMainPanel.invoke(null, mainPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            GridBag gridBag = new GridBag()
                    .setDefaultFill(1)
                    .setDefaultAnchor(18)
                    .setDefaultWeightX(1.0);
            
            Object[] htmlPanelArgs = om.a(htmlPanelKeyHigh, htmlPanelKeyMid, htmlPanelKeyLow);
            Method createHtmlPanel = om.d(-1810667536602380516L, l);
            JPanel htmlPanel;
            try {
                htmlPanel = (JPanel) createHtmlPanel.invoke(this, htmlPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] firstMessageArgs = om.a(
                    d(-1142799330 - -9592, -1142799330 - 5713, (int) l),
                    messageKey,
                    new Object[0]
            );
            Method firstMessageMethod = om.d(-2011294274620279906L, l);
            Object firstMessage;
            try {
                firstMessage = firstMessageMethod.invoke(null, firstMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] secondMessageArgs = om.a(
                    d(-1142799330 - -9593, -1142799330 - -14767, (int) l),
                    messageKey,
                    new Object[0]
            );
            Method secondMessageMethod = om.d(-2011294274620279906L, l);
            Object secondMessage;
            try {
                secondMessage = secondMessageMethod.invoke(null, secondMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            com.intellij.ide.T.R.T.Tp experimentTask = (com.intellij.ide.T.R.T.Tp) om.c(
                    -1779116483767881064L,
                    l
            ).get(this);
            
            Object[] prepareArgs = om.a(experimentTask);
            Method prepare = om.d(-1748018071886252539L, l);
            try {
                prepare.invoke(null, prepareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] buttonArgs = om.a(
                    firstMessage,
                    secondMessage,
                    buttonKey,
                    (Supplier<CompletionStage>) () -> experimentTask.e()
            );
            Method createButton = om.d(-2190789398621511190L, l);
            Object button;
            try {
                button = createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            om.c(-1810491428384203189L, l).set(this, button);
            
            TA optionsPanel = new TA(
                    optionsKey,
                    this,
                    (com.intellij.ide.T.R.T.Tp) om.c(-1779116483767881064L, l).get(this)
            );
            
            Object[] bindArgs = om.a(
                    (com.intellij.ide.T.R.T.Tp) om.c(-1779116483767881064L, l).get(this),
                    om.c(-1810491428384203189L, l).get(this),
                    bindKey
            );
            Method bind = om.d(-2183287353584704387L, l);
            try {
                bind.invoke(null, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] contentPanelArgs = om.a(panelKey, new BorderLayout());
            Method createContentPanel = om.d(-1778989528907754390L, l);
            JBPanel contentPanel;
            try {
                contentPanel = (JBPanel) createContentPanel.invoke(null, contentPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            mainPanel.add(contentPanel, gridBag.nextLine());
            
            com.intellij.ide.T.R.T.Tp listenedTask = (com.intellij.ide.T.R.T.Tp) om.c(
                    -1779116483767881064L,
                    l
            ).get(this);
            
            Object[] listenArgs = om.a(
                    om.c(-1778625250388226309L, l).get(null),
                    listenerKeyHigh,
                    om.c(-1823160388234383066L, l).get(null),
                    listenerKeyMid,
                    (Consumer<Pair>) pair -> {
                        try {
                            long key = 66163937273459L;
                            long stateKey = key ^ 0xf3457a36f86L;
                            
                            String s = Q.T();
                            contentPanel.removeAll();
                            
                            String title = s;
                            TL item = (TL) pair.first;
                            Boolean flag = (Boolean) pair.second;
                            
                            Object[] stateArgs = om.a(stateKey);
                            Method stateMethod = om.d(7261893883596702136L, key);
                            Object stateValue;
                            try {
                                stateValue = stateMethod.invoke(item, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            com.intellij.ide.T.T.g state = (com.intellij.ide.T.T.g) stateValue;
                            
                            if (title == null) {
                                return;
                            }
                            
                            if (state != null) {
                                JPanel content;
                                
                                if (state == (com.intellij.ide.T.T.g) om.c(7274479186724374376L, key).get(null)
                                        && title != null) {
                                    content = optionsPanel;
                                } else {
                                    content = flag.booleanValue() ? htmlPanel : null;
                                }
                                
                                if (title == null) {
                                    content.add(
                                            content,
                                            d(
                                                    33947130 - 4999,
                                                    33947130 - 28274,
                                                    (int) key
                                            )
                                    );
                                } else if (content != null) {
                                    contentPanel.add(
                                            content,
                                            d(
                                                    33947130 - 4999,
                                                    33947130 - 28274,
                                                    (int) key
                                            )
                                    );
                                }
                            }
                            
                            revalidate();
                            repaint();
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    },
                    listenerKeyLow
            );
            Method listen = om.d(-1780970163661185790L, l);
            try {
                listen.invoke(listenedTask, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            JComponent[] components = new JComponent[2];
            components[0] = (JButton) om.c(-1810491428384203189L, l).get(this);
            
            Object[] secondButtonArgs = om.a(secondButtonKey);
            Method createSecondButton = om.d(-1814794521891432123L, l);
            JButton secondButton;
            try {
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            
            Object[] buttonRowArgs = om.a(buttonRowKey, components);
            Method createButtonRow = om.d(-1767200049108867359L, l);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) createButtonRow.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            mainPanel.add(
                    buttonRow,
                    gridBag
                            .nextLine()
                            .insetTop(22)
            );
            
            mainPanel.add(
                    Box.createVerticalGlue(),
                    gridBag
                            .nextLine()
                            .weighty(1.0)
                            .fillCell()
            );
            
            Object owner = this;
            Object source = guard;
            
            if (l > 0L) {
                if (source != null) {
                    com.intellij.ide.T.R.T.Tp checkedTask = (com.intellij.ide.T.R.T.Tp) om.c(
                            -1779116483767881064L,
                            l
                    ).get(owner);
                    
                    Object[] conditionArgs = om.a(conditionKey);
                    Method condition = om.d(-2194230715798368849L, l);
                    boolean useDialog;
                    try {
                        useDialog = (Boolean) condition.invoke(checkedTask, conditionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    
                    if (useDialog) {
                        com.intellij.ide.T.R.T.N node = (com.intellij.ide.T.R.T.N) om.c(
                                -1779116483767881064L,
                                l
                        ).get(this);
                        
                        Object[] thirdMessageArgs = om.a(
                                d(-1142799330 - -9590, -1142799330 - 15370, (int) l),
                                messageKey,
                                new Object[0]
                        );
                        Method thirdMessageMethod = om.d(-2011294274620279906L, l);
                        Object thirdMessage;
                        try {
                            thirdMessage = thirdMessageMethod.invoke(null, thirdMessageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        
                        Object[] fourthMessageArgs = om.a(
                                d(-1142799330 - -9591, 1142799330 - 5726, (int) l),
                                messageKey,
                                new Object[0]
                        );
                        Method fourthMessageMethod = om.d(-2011294274620279906L, l);
                        Object fourthMessage;
                        try {
                            fourthMessage = fourthMessageMethod.invoke(null, fourthMessageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        
                        Object[] dialogArgs = om.a(
                                node,
                                mainPanel,
                                thirdMessage,
                                dialogKeyHigh,
                                false,
                                fourthMessage,
                                dialogKeyMid,
                                false,
                                null,
                                true,
                                dialogKeyLow
                        );
                        Method createDialogPanel = om.d(-1779337299530601052L, l);
                        try {
                            return (m) createDialogPanel.invoke(this, dialogArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                
                owner = om.c(-1779396781814334630L, l).get(owner);
                source = om.c(-1779116483767881064L, l).get(this);
            }
            
            com.intellij.ide.T.R.T.N node = (com.intellij.ide.T.R.T.N) source;
            
            Object[] contentArgs = om.a(
                    contentKey,
                    (com.intellij.ide.T.R.T.Tp) om.c(-1779116483767881064L, l).get(this)
            );
            Method createContent = om.d(-2183181786117904173L, l);
            Object content;
            try {
                content = createContent.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] wrapArgs = om.a(owner, node, mainPanel, mainPanel, content, null, false, wrapKey);
            Method wrap = om.d(-2197095556622959240L, l);
            try {
                return (m) wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @NotNull
    private static JComponent T(@NotNull long l, @NotNull com.intellij.ide.T.R.T.Tp experimentTask) {
        try {
            long panelKey = l ^ 0x749b57046b43L;
            long contentKey = l ^ 0x758db82b9745L;
            
            Object[] panelArgs = om.a(panelKey);
            Method createPanel = om.d(4650358711830126004L, l);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            
            Object[] contentArgs = om.a(experimentTask, contentKey);
            Method createContent = om.d(5076740437112375999L, l);
            JComponent content;
            try {
                content = (JComponent) createContent.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            horizontalGroup
                    .addComponent(content, -1, -1, -2)
                    .addGap(
                            0,
                            0,
                            32767
                    );
            
            verticalGroup
                    .addComponent(content, -1, -1, -2)
                    .addGap(
                            0,
                            0,
                            32767
                    );
            
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @NotNull
    private JPanel R(int i, int j, int k) {
        try {
            long l = (long) i << 32 | (long) j << 48 >>> 32 | (long) k << 48 >>> 48;
            
            long panelKey = l ^ 0x763cf3fa5a45L;
            long textKey = l ^ 0x4dabf4d2ecccL;
            
            Object[] panelArgs = om.a(panelKey, new BorderLayout());
            Method createPanel = om.d(-3043597859634911513L, l);
            JPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            
            com.intellij.ide.T.R.T.Tp experimentTask = (com.intellij.ide.T.R.T.Tp) om.c(
                    -3043734787543334891L,
                    l
            ).get(this);
            
            Object[] textArgs = om.a(
                    textKey,
                    om.c(-3042807056684517454L, l).get(null),
                    (Consumer<String>) s -> {
                        try {
                            long key = 70861248798662L;
                            long sourceKey = key ^ 0x1c3221fbf1abL;
                            long builderKey = key ^ 0x7d372e5bc27dL;
                            long formatKey = key ^ 0x7bbc0e21afc8L;
                            
                            Object[] sourceArgs = om.a(sourceKey);
                            Method sourceMethod = om.d(2178630258195528857L, key);
                            Object source;
                            try {
                                source = sourceMethod.invoke(null, sourceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            
                            Object[] builderArgs = om.a(builderKey);
                            Method builderMethod = om.d(2188139267404470050L, key);
                            Object builder;
                            try {
                                builder = builderMethod.invoke(source, builderArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            
                            Object[] formatArgs = om.a(s, formatKey);
                            Method formatMethod = om.d(2010477659001106330L, key);
                            String text;
                            try {
                                text = (String) formatMethod.invoke(builder, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            
                            pane.setText(text);
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }
            );
            Method listenText = om.d(-3047291178915882354L, l);
            try {
                listenText.invoke(experimentTask, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            panel.add(
                    pane,
                    d(
                            81787680 + 24575,
                            -81787680 - 14994,
                            (int) l
                    )
            );
            
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    // Decodes the entry of h picked by the arguments once and caches it in i.
    private static String d(int seed, int seed2, int index) {
        int slot = (seed ^ index ^ 0xFFFF8C05) & 0xFFFF;
        
        if (i[slot] == null) {
            char[] chars = h[slot].toCharArray();
            
            int k;
            
            switch (chars[0] & 0xFF) {
                case 0:
                    k = 184;
                    break;
                
                case 1:
                    k = 232;
                    break;
                
                case 2:
                    k = 126;
                    break;
                
                case 3:
                    k = 180;
                    break;
                
                case 4:
                    k = 252;
                    break;
                
                case 5:
                    k = 235;
                    break;
                
                case 6:
                    k = 130;
                    break;
                
                case 7:
                    k = 68;
                    break;
                
                case 8:
                    k = 137;
                    break;
                
                case 9:
                    k = 27;
                    break;
                
                case 10:
                    k = 54;
                    break;
                
                case 11:
                    k = 195;
                    break;
                
                case 12:
                    k = 244;
                    break;
                
                case 13:
                    k = 77;
                    break;
                
                case 14:
                    k = 94;
                    break;
                
                case 15:
                    k = 199;
                    break;
                
                case 16:
                    k = 200;
                    break;
                
                case 17:
                    k = 72;
                    break;
                
                case 18:
                    k = 189;
                    break;
                
                case 19:
                    k = 2;
                    break;
                
                case 20:
                    k = 116;
                    break;
                
                case 21:
                    k = 21;
                    break;
                
                case 22:
                    k = 100;
                    break;
                
                case 23:
                    k = 105;
                    break;
                
                case 24:
                    k = 138;
                    break;
                
                case 25:
                    k = 5;
                    break;
                
                case 26:
                    k = 69;
                    break;
                
                case 27:
                    k = 120;
                    break;
                
                case 28:
                    k = 43;
                    break;
                
                case 29:
                    k = 28;
                    break;
                
                case 30:
                    k = 26;
                    break;
                
                case 31:
                    k = 241;
                    break;
                
                case 32:
                    k = 155;
                    break;
                
                case 33:
                    k = 53;
                    break;
                
                case 34:
                    k = 220;
                    break;
                
                case 35:
                    k = 110;
                    break;
                
                case 36:
                    k = 217;
                    break;
                
                case 37:
                    k = 176;
                    break;
                
                case 38:
                    k = 9;
                    break;
                
                case 39:
                    k = 169;
                    break;
                
                case 40:
                    k = 149;
                    break;
                
                case 41:
                    k = 198;
                    break;
                
                case 42:
                    k = 237;
                    break;
                
                case 43:
                    k = 81;
                    break;
                
                case 44:
                    k = 204;
                    break;
                
                case 45:
                    k = 165;
                    break;
                
                case 46:
                    k = 215;
                    break;
                
                case 47:
                    k = 201;
                    break;
                
                case 48:
                    k = 212;
                    break;
                
                case 49:
                    k = 240;
                    break;
                
                case 50:
                    k = 58;
                    break;
                
                case 51:
                    k = 16;
                    break;
                
                case 52:
                    k = 83;
                    break;
                
                case 53:
                    k = 99;
                    break;
                
                case 54:
                    k = 166;
                    break;
                
                case 55:
                    k = 49;
                    break;
                
                case 56:
                    k = 44;
                    break;
                
                case 57:
                    k = 131;
                    break;
                
                case 58:
                    k = 251;
                    break;
                
                case 59:
                    k = 95;
                    break;
                
                case 60:
                    k = 41;
                    break;
                
                case 61:
                    k = 228;
                    break;
                
                case 62:
                    k = 60;
                    break;
                
                case 63:
                    k = 104;
                    break;
                
                case 64:
                    k = 80;
                    break;
                
                case 65:
                    k = 153;
                    break;
                
                case 66:
                    k = 145;
                    break;
                
                case 67:
                    k = 226;
                    break;
                
                case 68:
                    k = 84;
                    break;
                
                case 69:
                    k = 7;
                    break;
                
                case 70:
                    k = 12;
                    break;
                
                case 71:
                    k = 17;
                    break;
                
                case 72:
                    k = 59;
                    break;
                
                case 73:
                    k = 254;
                    break;
                
                case 74:
                    k = 63;
                    break;
                
                case 75:
                    k = 106;
                    break;
                
                case 76:
                    k = 127;
                    break;
                
                case 77:
                    k = 92;
                    break;
                
                case 78:
                    k = 188;
                    break;
                
                case 79:
                    k = 20;
                    break;
                
                case 80:
                    k = 86;
                    break;
                
                case 81:
                    k = 151;
                    break;
                
                case 82:
                    k = 170;
                    break;
                
                case 83:
                    k = 101;
                    break;
                
                case 84:
                    k = 51;
                    break;
                
                case 85:
                    k = 249;
                    break;
                
                case 86:
                    k = 243;
                    break;
                
                case 87:
                    k = 178;
                    break;
                
                case 88:
                    k = 55;
                    break;
                
                case 89:
                    k = 70;
                    break;
                
                case 90:
                    k = 97;
                    break;
                
                case 91:
                    k = 118;
                    break;
                
                case 92:
                    k = 231;
                    break;
                
                case 93:
                    k = 171;
                    break;
                
                case 94:
                    k = 172;
                    break;
                
                case 95:
                    k = 57;
                    break;
                
                case 96:
                    k = 114;
                    break;
                
                case 97:
                    k = 206;
                    break;
                
                case 98:
                    k = 52;
                    break;
                
                case 99:
                    k = 31;
                    break;
                
                case 100:
                    k = 190;
                    break;
                
                case 101:
                    k = 246;
                    break;
                
                case 102:
                    k = 129;
                    break;
                
                case 103:
                    k = 143;
                    break;
                
                case 104:
                    k = 46;
                    break;
                
                case 105:
                    k = 67;
                    break;
                
                case 106:
                    k = 242;
                    break;
                
                case 107:
                    k = 142;
                    break;
                
                case 108:
                    k = 157;
                    break;
                
                case 109:
                    k = 40;
                    break;
                
                case 110:
                    k = 24;
                    break;
                
                case 111:
                    k = 210;
                    break;
                
                case 112:
                    k = 74;
                    break;
                
                case 113:
                    k = 183;
                    break;
                
                case 114:
                    k = 38;
                    break;
                
                case 115:
                    k = 154;
                    break;
                
                case 116:
                    k = 71;
                    break;
                
                case 117:
                    k = 37;
                    break;
                
                case 118:
                    k = 156;
                    break;
                
                case 119:
                    k = 62;
                    break;
                
                case 120:
                    k = 108;
                    break;
                
                case 121:
                    k = 32;
                    break;
                
                case 122:
                    k = 76;
                    break;
                
                case 123:
                    k = 125;
                    break;
                
                case 124:
                    k = 168;
                    break;
                
                case 125:
                    k = 213;
                    break;
                
                case 126:
                    k = 167;
                    break;
                
                case 127:
                    k = 253;
                    break;
                
                case 128:
                    k = 89;
                    break;
                
                case 129:
                    k = 247;
                    break;
                
                case 130:
                    k = 124;
                    break;
                
                case 131:
                    k = 147;
                    break;
                
                case 132:
                    k = 250;
                    break;
                
                case 133:
                    k = 216;
                    break;
                
                case 134:
                    k = 136;
                    break;
                
                case 135:
                    k = 140;
                    break;
                
                case 136:
                    k = 219;
                    break;
                
                case 137:
                    k = 196;
                    break;
                
                case 138:
                    k = 209;
                    break;
                
                case 139:
                    k = 36;
                    break;
                
                case 140:
                    k = 202;
                    break;
                
                case 141:
                    k = 255;
                    break;
                
                case 142:
                    k = 161;
                    break;
                
                case 143:
                    k = 135;
                    break;
                
                case 144:
                    k = 73;
                    break;
                
                case 145:
                    k = 11;
                    break;
                
                case 146:
                    k = 182;
                    break;
                
                case 147:
                    k = 13;
                    break;
                
                case 148:
                    k = 103;
                    break;
                
                case 149:
                    k = 61;
                    break;
                
                case 150:
                    k = 122;
                    break;
                
                case 151:
                    k = 133;
                    break;
                
                case 152:
                    k = 164;
                    break;
                
                case 153:
                    k = 39;
                    break;
                
                case 154:
                    k = 225;
                    break;
                
                case 155:
                    k = 1;
                    break;
                
                case 156:
                    k = 146;
                    break;
                
                case 157:
                    k = 91;
                    break;
                
                case 158:
                    k = 109;
                    break;
                
                case 159:
                    k = 173;
                    break;
                
                case 160:
                    k = 25;
                    break;
                
                case 161:
                    k = 115;
                    break;
                
                case 162:
                    k = 207;
                    break;
                
                case 163:
                    k = 141;
                    break;
                
                case 164:
                    k = 194;
                    break;
                
                case 165:
                    k = 14;
                    break;
                
                case 166:
                    k = 123;
                    break;
                
                case 167:
                    k = 29;
                    break;
                
                case 168:
                    k = 245;
                    break;
                
                case 169:
                    k = 162;
                    break;
                
                case 170:
                    k = 47;
                    break;
                
                case 171:
                    k = 96;
                    break;
                
                case 172:
                    k = 193;
                    break;
                
                case 173:
                    k = 134;
                    break;
                
                case 174:
                    k = 185;
                    break;
                
                case 175:
                    k = 102;
                    break;
                
                case 176:
                    k = 64;
                    break;
                
                case 177:
                    k = 117;
                    break;
                
                case 178:
                    k = 65;
                    break;
                
                case 179:
                    k = 186;
                    break;
                
                case 180:
                    k = 222;
                    break;
                
                case 181:
                    k = 214;
                    break;
                
                case 182:
                    k = 0;
                    break;
                
                case 183:
                    k = 144;
                    break;
                
                case 184:
                    k = 150;
                    break;
                
                case 185:
                    k = 35;
                    break;
                
                case 186:
                    k = 224;
                    break;
                
                case 187:
                    k = 4;
                    break;
                
                case 188:
                    k = 113;
                    break;
                
                case 189:
                    k = 208;
                    break;
                
                case 190:
                    k = 174;
                    break;
                
                case 191:
                    k = 238;
                    break;
                
                case 192:
                    k = 8;
                    break;
                
                case 193:
                    k = 187;
                    break;
                
                case 194:
                    k = 179;
                    break;
                
                case 195:
                    k = 10;
                    break;
                
                case 196:
                    k = 160;
                    break;
                
                case 197:
                    k = 107;
                    break;
                
                case 198:
                    k = 79;
                    break;
                
                case 199:
                    k = 119;
                    break;
                
                case 200:
                    k = 88;
                    break;
                
                case 201:
                    k = 87;
                    break;
                
                case 202:
                    k = 159;
                    break;
                
                case 203:
                    k = 148;
                    break;
                
                case 204:
                    k = 15;
                    break;
                
                case 205:
                    k = 234;
                    break;
                
                case 206:
                    k = 90;
                    break;
                
                case 207:
                    k = 223;
                    break;
                
                case 208:
                    k = 112;
                    break;
                
                case 209:
                    k = 181;
                    break;
                
                case 210:
                    k = 197;
                    break;
                
                case 211:
                    k = 211;
                    break;
                
                case 212:
                    k = 218;
                    break;
                
                case 213:
                    k = 121;
                    break;
                
                case 214:
                    k = 66;
                    break;
                
                case 215:
                    k = 93;
                    break;
                
                case 216:
                    k = 75;
                    break;
                
                case 217:
                    k = 48;
                    break;
                
                case 218:
                    k = 23;
                    break;
                
                case 219:
                    k = 6;
                    break;
                
                case 220:
                    k = 192;
                    break;
                
                case 221:
                    k = 128;
                    break;
                
                case 222:
                    k = 139;
                    break;
                
                case 223:
                    k = 230;
                    break;
                
                case 224:
                    k = 78;
                    break;
                
                case 225:
                    k = 56;
                    break;
                
                case 226:
                    k = 236;
                    break;
                
                case 227:
                    k = 42;
                    break;
                
                case 228:
                    k = 34;
                    break;
                
                case 229:
                    k = 191;
                    break;
                
                case 230:
                    k = 19;
                    break;
                
                case 231:
                    k = 177;
                    break;
                
                case 232:
                    k = 227;
                    break;
                
                case 233:
                    k = 98;
                    break;
                
                case 234:
                    k = 82;
                    break;
                
                case 235:
                    k = 18;
                    break;
                
                case 236:
                    k = 3;
                    break;
                
                case 237:
                    k = 45;
                    break;
                
                case 238:
                    k = 205;
                    break;
                
                case 239:
                    k = 248;
                    break;
                
                case 240:
                    k = 229;
                    break;
                
                case 241:
                    k = 111;
                    break;
                
                case 242:
                    k = 221;
                    break;
                
                case 243:
                    k = 175;
                    break;
                
                case 244:
                    k = 22;
                    break;
                
                case 245:
                    k = 152;
                    break;
                
                case 246:
                    k = 85;
                    break;
                
                case 247:
                    k = 158;
                    break;
                
                case 248:
                    k = 203;
                    break;
                
                case 249:
                    k = 163;
                    break;
                
                case 250:
                    k = 132;
                    break;
                
                case 251:
                    k = 50;
                    break;
                
                case 252:
                    k = 233;
                    break;
                
                case 253:
                    k = 33;
                    break;
                
                case 254:
                    k = 239;
                    break;
                
                default:
                    k = 30;
            }
            
            int offset = k;
            
            int low = (seed2 ^ index) & 0xFF;
            int word = (seed2 ^ index) & 0xFFFF;
            
            int evenKey = low - offset;
            
            if (evenKey < 0) {
                evenKey = evenKey + 256;
            }
            
            int oddKey = (word >>> 8) - offset;
            
            if (oddKey < 0) {
                oddKey = oddKey + 256;
            }
            
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    int evenPosition = j;
                    
                    chars[evenPosition] ^= evenKey;
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[j] & 0xFF;
                    evenKey = evenKey & 0xFF;
                } else {
                    int oddPosition = j;
                    
                    chars[oddPosition] ^= oddKey;
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[j] & 0xFF;
                    oddKey = oddKey & 0xFF;
                }
            }
            
            i[slot] = new String(chars).intern();
        }
        
        return i[slot];
    }
    
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
