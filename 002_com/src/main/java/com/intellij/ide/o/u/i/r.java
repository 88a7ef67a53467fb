package com.intellij.ide.o.u.i;

import com.intellij.ide.asset.vj;
import com.intellij.ide.bootstrap.iy;
import com.intellij.ide.about.id;
import com.intellij.ide.about.iz;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class r extends B<id> {
    private static final String[] h;
    private static final String[] k;

    // Decodes the two packed string blocks into the encrypted string table.
    static {
        String[] decoded = new String[32];
        int count = 0;
        String data = "";
        int length = "".length();
        int chunkLength = '\u001f';
        int key = 43;
        boolean secondBlock = false;
        int position = -1;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < length) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            length = "".length();
            chunkLength = '\u001a';
            key = 99;
            position = -1;
        }
        h = decoded;
        k = new String[32];
    }

    r(long passcode, @NotNull id descriptor) {
        super((short) ((passcode ^ 0x28744169f77fL) >>> 48), r.checkOwner(descriptor),
                com.intellij.ide.o.J.i(d(-1285272420 - -(char) -6412, 1285272420 - (char) -2601, (int) passcode),
                        passcode ^ 0x13a4256794e3L),
                (passcode ^ 0x28744169f77fL) << 16 >>> 16);
    }

    private static id checkOwner(id descriptor) {
        if (descriptor == null) {
            u(0);
        }
        return descriptor;
    }

    @Override
    @NotNull
    JPanel i_8(long n) {
        try {
            long passcode2 = n ^ 0x2e28f27abdefL;
            long passcode3 = n ^ 0x3fe7041de3d8L;
            long passcode4 = n ^ 0x67360a48fae4L;
            long passcode5 = n ^ 0x6a2d1c715d03L;
            long passcode6 = n ^ 0x68e90e5750ccL;
            long passcode7 = n ^ 0x1447f07266dcL;
            long passcode8 = n ^ 0x5943c30e12caL;
            long passcode9 = n ^ 0x31d6727bdb00L;
            long passcode10 = n ^ 0x4b1f14b4c712L;
            long passcode11 = n ^ 0xf4586fd913bL;
            long passcode12 = n ^ 0x684eb23b2e17L;
            JBPanel panel = (JBPanel) vj.d(-1393887015270437311L, n).invoke(null, vj.a(passcode2, new GridBagLayout()));
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            Object buttonText = vj.d(-1153370459997498340L, n).invoke(null,
                    vj.a(d(-1843499550 - -(char) -10552, -1843499550 - -(char) -20496, (int) n), passcode3, new Object[0]));
            id descriptor = (id) vj.c(-1394013788760159123L, n).get(this);
            vj.d(-1417012879922198107L, n).invoke(null, vj.a(descriptor));
            JButton button = (JButton) vj.d(-1354646139774581888L, n).invoke(this,
                    vj.a(buttonText, (Runnable) () -> descriptor.X(), passcode4));
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet sheet = StyleSheetUtil.getDefaultStyleSheet();
            sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1843499550 - -(char) -10553,
                    1843499550 - (char) -5333, (int) n)));
            sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1843499550 - -(char) -10554,
                    -1843499550 - -(char) -19635, (int) n)));
            pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(sheet).build());
            pane.setText((String) vj.d(-1153370459997498340L, n).invoke(null,
                    vj.a(d(-1843499550 - -(char) -10547, 1843499550 - (char) -19303, (int) n), passcode3, new Object[0])));
            pane.addHyperlinkListener(new BrowserHyperlinkListener());
            JPanel statusRow = (JPanel) vj.d(-1556051802207248056L, n).invoke(this, vj.a(passcode5));
            JLabel label = new JLabel((String) vj.d(-1153370459997498340L, n).invoke(null,
                    vj.a(d(-1843499550 - -(char) -10548, -1843499550 - -(char) -24849, (int) n), passcode3, new Object[0])),
                    AnimatedIcon.Default.INSTANCE, 10);
            label.setBorder(JBUI.Borders.emptyTop(14));
            label.setVisible(false);
            id subscriber = (id) vj.c(-1394013788760159123L, n).get(this);
            vj.d(-1382325038977056097L, n).invoke(subscriber, vj.a(vj.c(-1382770903911429581L, n).get(null), passcode6,
                    (Consumer<com.intellij.ide.o.u.o.s>) event -> {
                try {
                    long pc = 66786474987978L;
                    String marker = u.i();
                    boolean visible;
                    if (marker == null && event == null) {
                        visible = false;
                    } else {
                        visible = (Boolean) vj.d(1404107188358938491L, pc).invoke(event, vj.a(pc ^ 0x6cdb9c918216L));
                    }
                    label.setVisible(visible);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }));
            JComponent[] buttons = new JComponent[2];
            buttons[0] = button;
            buttons[1] = (JButton) vj.d(-1351324871285847109L, n).invoke(this, vj.a(passcode7));
            Object buttonBar = vj.d(-1400554599335979355L, n).invoke(null, vj.a(passcode8, buttons));
            JPanel footer = (JPanel) vj.d(-1556525353629534974L, n).invoke(null, vj.a(passcode9, buttonBar, label));
            Object context = vj.c(-1394329589737211480L, n).get(this);
            iz settings = (iz) vj.c(-1394013788760159123L, n).get(this);
            JBPanel emptyPanel = new JBPanel();
            Object buttonRow = vj.d(-1556439496755716103L, n).invoke(this,
                    vj.a(passcode10, (id) vj.c(-1394013788760159123L, n).get(this), button));
            S optionsSection = (S) vj.d(-1555306857518632513L, n).invoke(null,
                    vj.a(context, settings, emptyPanel, buttonRow, null, null, false, passcode11));
            panel.add(pane, bag.nextLine().next().coverLine());
            panel.add(statusRow, bag.nextLine().next().coverLine());
            panel.add(optionsSection, bag.nextLine().next());
            iz footerSettings = (iz) vj.c(-1394013788760159123L, n).get(this);
            Object footerTitle = vj.d(-1153370459997498340L, n).invoke(null,
                    vj.a(d(-1843499550 - -(char) -10549, -1843499550 - -(char) -14172, (int) n), passcode3, new Object[0]));
            Object footerText = vj.d(-1153370459997498340L, n).invoke(null,
                    vj.a(d(-1843499550 - -(char) -10550, -1843499550 - -(char) -1659, (int) n), passcode3, new Object[0]));
            S footerSection = (S) vj.d(-1394659116796106842L, n).invoke(this,
                    vj.a(footerSettings, footer, footerTitle, true, footerText, true, null, false, passcode12));
            panel.add(footerSection, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            if (n >= 0L && panel == null) {
                vj.d(-1556408934765377577L, n).invoke(null, vj.a(1));
            }
            return panel;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JPanel o_3(long n) {
        try {
            long passcode13 = n ^ 0x3c8bfef8e531L;
            long passcode14 = n ^ 0x55ca186cbedbL;
            long passcode15 = n ^ 0x143fb4d6f1cfL;
            long passcode16 = n ^ 0x3440c524ecdaL;
            JBPanel panel = (JBPanel) vj.d(-5646166106825711825L, n).invoke(null, vj.a(passcode13));
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            JLabel label = new JLabel((String) vj.d(-5549264320546027233L, n).invoke(null,
                    vj.a(d(-1905364590 - 22514, 1905364590 + 11077, (int) n), passcode14, new Object[0])) + " ");
            id descriptor = (id) vj.c(-5646355093360668306L, n).get(this);
            iy wrapper = new iy(passcode16, (com.intellij.ide.o.u.o.x) vj.d(-5633689588563212987L, n).invoke(descriptor,
                    vj.a(passcode15, vj.c(-5726544363740726977L, n).get(null))));
            horizontalGroup.addComponent(label).addComponent(wrapper).addGap(0, 0, 32767);
            verticalGroup.addComponent(label).addComponent(wrapper);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            panel.setLayout(layout);
            if (n > 0L && panel == null) {
                vj.d(-5231515370734380332L, n).invoke(null, vj.a(2));
            }
            return panel;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JPanel i(@NotNull long n, @NotNull JComponent first, @NotNull JComponent second) {
        try {
            long key = n ^ 0x677090f26332L;
            String marker = u.i();
            Object candidate = first;
            if (marker == null) {
                if (first == null) {
                    vj.d(3559734348555689175L, n).invoke(null, vj.a(3));
                }
                candidate = second;
            }
            if (n >= 0L) {
                if (candidate == null) {
                    vj.d(3559734348555689175L, n).invoke(null, vj.a(4));
                }
                candidate = vj.d(4010334712043608364L, n).invoke(null, vj.a(key));
            }
            JBPanel panel = (JBPanel) candidate;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(first).addComponent(second);
            verticalGroup.addComponent(first).addComponent(second).addGap(0, 0, 32767);
            if (n > 0L && panel == null) {
                vj.d(3559734348555689175L, n).invoke(null, vj.a(5));
            }
            return panel;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JComponent i(@NotNull long n, @NotNull id descriptor, @NotNull JButton button) {
        try {
            long passcode17 = n ^ 0x1db9f63d7f20L;
            long passcode18 = n ^ 0x23f61ae397deL;
            long passcode19 = n ^ 0x448be16f6d0eL;
            long passcode20 = n ^ 0x350dbc136bdeL;
            long passcode21 = n ^ 0x22f3ee83c07fL;
            if (descriptor == null) {
                vj.d(3275468568101388485L, n).invoke(null, vj.a(6));
            }
            Object candidate = button;
            if (n >= 0L) {
                if (candidate == null) {
                    vj.d(3275468568101388485L, n).invoke(null, vj.a(7));
                }
                candidate = vj.d(3149679585248412990L, n).invoke(null, vj.a(passcode17));
            }
            JBPanel panel = (JBPanel) candidate;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            panel.setLayout(layout);
            vj.d(3153282441516533133L, n).invoke(descriptor, vj.a(vj.c(3068879306313995835L, n).get(null), passcode18,
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled)));
            vj.d(3275396504086933389L, n).invoke(this,
                    vj.a(descriptor, layout, passcode19, horizontalGroup, verticalGroup));
            com.intellij.ide.o.u.o.x source = (com.intellij.ide.o.u.o.x) vj.d(3152585817132244820L, n).invoke(descriptor,
                    vj.a(passcode20, vj.c(3272391276630624086L, n).get(null)));
            if (n >= 0L && source != null) {
                vj.d(3276178637398913131L, n).invoke(null,
                        vj.a(descriptor, layout, horizontalGroup, passcode21, verticalGroup, source));
            }
            if (n >= 0L && panel == null) {
                vj.d(3275468568101388485L, n).invoke(null, vj.a(8));
            }
            return panel;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void i(@NotNull id settingsOwner, @NotNull GroupLayout groupLayout, @NotNull long n,
            @NotNull GroupLayout.ParallelGroup parallelGroup, @NotNull GroupLayout.SequentialGroup sequentialGroup) {
        try {
            long passcode22 = n ^ 0x3073f1c649c4L;
            long passcode23 = n ^ 0x7a6f71c7b452L;
            long passcode24 = n ^ 0x677dfb8cfad0L;
            long passcode25 = n ^ 0x1062b040986bL;
            long passcode26 = n ^ 0x71865d7c06d0L;
            long passcode27 = n ^ 0x51f92c8e1bc5L;
            if (settingsOwner == null) {
                vj.d(4646177445253967307L, n).invoke(null, vj.a(9));
            }
            if (n > 0L && groupLayout == null) {
                vj.d(4646177445253967307L, n).invoke(null, vj.a(10));
            }
            if (n >= 0L && parallelGroup == null) {
                vj.d(4646177445253967307L, n).invoke(null, vj.a(11));
            }
            Object candidate = sequentialGroup;
            if (n > 0L) {
                if (candidate == null) {
                    vj.d(4646177445253967307L, n).invoke(null, vj.a(12));
                }
                candidate = vj.d(5035701929937747456L, n).invoke(null,
                        vj.a(d(1741002810 - (char) -22148, -1741002810 - -(char) -13440, (int) n), passcode22,
                                new Object[0]));
            }
            String text = (String) candidate;
            JCheckBox checkBox = (JCheckBox) vj.d(5084216178293096059L, n).invoke(null, vj.a(passcode23, text + " "));
            vj.d(5101717630301939843L, n).invoke(settingsOwner, vj.a(vj.c(5159047043612408629L, n).get(null), passcode24,
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected)));
            checkBox.addActionListener(actionEvent -> {
                try {
                    long pc = 109244863137680L;
                    long key = pc ^ 0x5a391e8f0886L;
                    vj.d(-4234174109857873955L, pc).invoke(settingsOwner, vj.a((short) (key >>> 48),
                            vj.c(-4291959728584361790L, pc).get(null), Boolean.valueOf(checkBox.isSelected()),
                            key << 16 >>> 16));
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            vj.d(5141294099145418027L, n).invoke(this, vj.a(passcode25, checkBox));
            iy wrapper = new iy(passcode27, (com.intellij.ide.o.u.o.x) vj.d(5102148001073558106L, n).invoke(settingsOwner,
                    vj.a(passcode26, vj.c(4640726638725151647L, n).get(null))));
            parallelGroup.addGroup(groupLayout.createSequentialGroup().addComponent(checkBox).addComponent(wrapper));
            sequentialGroup.addGap(JBUI.scale(14))
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(wrapper));
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void i(@NotNull id settingsOwner, @NotNull GroupLayout groupLayout,
            @NotNull GroupLayout.ParallelGroup parallelGroup, @NotNull long n,
            @NotNull GroupLayout.SequentialGroup sequentialGroup, @NotNull com.intellij.ide.o.u.o.x componentSource) {
        try {
            long passcode28 = n ^ 0x560bfe2ae4b5L;
            long passcode29 = n ^ 0x1c177e2b1923L;
            long passcode30 = n ^ 0x105f46057a1L;
            long passcode31 = n ^ 0x37812362b6b4L;
            if (settingsOwner == null) {
                vj.d(-1365734466610806598L, n).invoke(null, vj.a(13));
            }
            if (n >= 0L && groupLayout == null) {
                vj.d(-1365734466610806598L, n).invoke(null, vj.a(14));
            }
            if (n >= 0L && parallelGroup == null) {
                vj.d(-1365734466610806598L, n).invoke(null, vj.a(15));
            }
            if (n > 0L && sequentialGroup == null) {
                vj.d(-1365734466610806598L, n).invoke(null, vj.a(16));
            }
            Object candidate = componentSource;
            if (n >= 0L) {
                if (candidate == null) {
                    vj.d(-1365734466610806598L, n).invoke(null, vj.a(17));
                }
                candidate = vj.d(-1687989760458714255L, n).invoke(null,
                        vj.a(d(1747425240 + (char) -21516, 1747425240 + (char) -11728, (int) n), passcode28,
                                new Object[0]));
            }
            String text = (String) candidate;
            JCheckBox checkBox = (JCheckBox) vj.d(-1441251020220361974L, n).invoke(null, vj.a(passcode29, text + " "));
            vj.d(-1459844267411110414L, n).invoke(settingsOwner, vj.a(vj.c(-1362885498082965468L, n).get(null),
                    passcode30, (Consumer<Boolean>) selected -> checkBox.setSelected(selected)));
            checkBox.addActionListener(actionEvent -> {
                try {
                    long pc = 42474625333387L;
                    long key = pc ^ 0x1fc3f739b79dL;
                    vj.d(8801851088391454918L, pc).invoke(settingsOwner, vj.a((short) (key >>> 48),
                            vj.c(8974361174734297529L, pc).get(null), Boolean.valueOf(checkBox.isSelected()),
                            key << 16 >>> 16));
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            iy wrapper = new iy(passcode31, componentSource);
            parallelGroup.addGroup(groupLayout.createSequentialGroup().addComponent(checkBox).addComponent(wrapper));
            sequentialGroup.addGap(JBUI.scale(3))
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(wrapper));
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Builds and throws the error for a failed argument or result check.
    private static void u(int index) {
        long seed = 99787220558637L;
        String marker = u.i();
        String format;
        switch (index) {
            case 1:
            case 2:
            case 5:
            case 8:
                format = d(2049541590 + (char) -31717, 2049541590 + (char) -28074, (int) seed);
                break;
            default:
                format = d(2049541590 + (char) -31712, -2049541590 + -(char) -11737, (int) seed);
                break;
        }
        int size;
        if (marker != null) {
            size = index;
        } else {
            switch (index) {
                case 1:
                case 2:
                case 5:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] argumentArray = new Object[size];
        if (marker == null) {
            switch (index) {
                case 1:
                case 2:
                case 5:
                case 8:
                    argumentArray[0] = d(2049541590 + (char) -31715, 2049541590 + (char) -2213, (int) seed);
                    break;
                case 3:
                    argumentArray[0] = d(2049541590 + (char) -31716, 2049541590 + 32612, (int) seed);
                    break;
                case 4:
                    argumentArray[0] = d(2049541590 + (char) -31721, 2049541590 + (char) -2884, (int) seed);
                    break;
                case 7:
                    argumentArray[0] = d(2049541590 + (char) -31722, -2049541590 + -(char) -18720, (int) seed);
                    break;
                case 10:
                case 14:
                    argumentArray[0] = d(2049541590 + (char) -31719, 2049541590 + (char) -27147, (int) seed);
                    break;
                case 11:
                case 15:
                    argumentArray[0] = d(2049541590 + (char) -31720, -2049541590 + -(char) -20671, (int) seed);
                    break;
                case 12:
                case 16:
                    argumentArray[0] = d(2049541590 + (char) -31725, -2049541590 + -(char) -25193, (int) seed);
                    break;
                case 17:
                    argumentArray[0] = d(2049541590 + (char) -31726, 2049541590 + (char) -21099, (int) seed);
                    break;
                default:
                    argumentArray[0] = d(2049541590 + (char) -31718, 2049541590 + (char) -9068, (int) seed);
                    break;
            }
        }
        // While the marker is set, each case falls through to the following ones.
        switch (index) {
            default:
                argumentArray[1] = d(2049541590 + (char) -31723, 2049541590 + (char) -15996, (int) seed);
                if (marker == null) {
                    break;
                }
            case 1:
                argumentArray[1] = d(2049541590 + (char) -31724, -2049541590 + -(char) -1654, (int) seed);
                if (marker == null) {
                    break;
                }
            case 2:
                argumentArray[1] = d(2049541590 + (char) -31729, 2049541590 + (char) -8722, (int) seed);
                if (marker == null) {
                    break;
                }
            case 5:
                argumentArray[1] = d(2049541590 + (char) -31730, 2049541590 + (char) -7247, (int) seed);
                if (marker == null) {
                    break;
                }
            case 8:
                argumentArray[1] = d(2049541590 + (char) -31727, 2049541590 + (char) -21375, (int) seed);
                break;
        }
        switch (index) {
            default:
                argumentArray[2] = d(2049541590 + (char) -31728, 2049541590 + (char) -16934, (int) seed);
                if (marker == null) {
                    break;
                }
            case 1:
            case 2:
            case 5:
            case 8:
                if (marker == null) {
                    break;
                }
            case 3:
            case 4:
                argumentArray[2] = d(2049541590 + (char) -31733, 2049541590 + (char) -10893, (int) seed);
                if (marker == null) {
                    break;
                }
            case 6:
            case 7:
                argumentArray[2] = d(2049541590 + (char) -31734, -2049541590 + -(char) -11730, (int) seed);
                if (marker == null) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                argumentArray[2] = d(2049541590 + (char) -31731, 2049541590 + (char) -11374, (int) seed);
                if (marker == null) {
                    break;
                }
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                argumentArray[2] = d(2049541590 + (char) -31732, 2049541590 + (char) -13797, (int) seed);
                break;
        }
        String errorMessage = String.format(format, argumentArray);
        switch (index) {
            case 1:
            case 2:
            case 5:
            case 8:
                throw new IllegalStateException(errorMessage);
            default:
                throw new IllegalArgumentException(errorMessage);
        }
    }

    // Decrypts a string table entry on first use and caches it.
    private static String d(int slotBits, int keyBits, int callerKey) {
        int slot = (slotBits ^ callerKey ^ 0xffffaad0) & 0xffff;
        if (k[slot] == null) {
            char[] chars = h[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 232; break;
                case 1: shift = 169; break;
                case 2: shift = 210; break;
                case 3: shift = 132; break;
                case 4: shift = 111; break;
                case 5: shift = 76; break;
                case 6: shift = 22; break;
                case 7: shift = 186; break;
                case 8: shift = 243; break;
                case 9: shift = 238; break;
                case 10: shift = 197; break;
                case 11: shift = 3; break;
                case 12: shift = 81; break;
                case 13: shift = 129; break;
                case 14: shift = 61; break;
                case 15: shift = 236; break;
                case 16: shift = 108; break;
                case 17: shift = 123; break;
                case 18: shift = 21; break;
                case 19: shift = 29; break;
                case 20: shift = 23; break;
                case 21: shift = 252; break;
                case 22: shift = 134; break;
                case 23: shift = 124; break;
                case 24: shift = 60; break;
                case 25: shift = 156; break;
                case 26: shift = 112; break;
                case 27: shift = 189; break;
                case 28: shift = 85; break;
                case 29: shift = 101; break;
                case 30: shift = 122; break;
                case 31: shift = 213; break;
                case 32: shift = 147; break;
                case 33: shift = 152; break;
                case 34: shift = 229; break;
                case 35: shift = 46; break;
                case 36: shift = 10; break;
                case 37: shift = 31; break;
                case 38: shift = 170; break;
                case 39: shift = 89; break;
                case 40: shift = 119; break;
                case 41: shift = 48; break;
                case 42: shift = 165; break;
                case 43: shift = 37; break;
                case 44: shift = 5; break;
                case 45: shift = 225; break;
                case 46: shift = 92; break;
                case 47: shift = 178; break;
                case 48: shift = 90; break;
                case 49: shift = 216; break;
                case 50: shift = 182; break;
                case 51: shift = 45; break;
                case 52: shift = 153; break;
                case 53: shift = 12; break;
                case 54: shift = 126; break;
                case 55: shift = 163; break;
                case 56: shift = 38; break;
                case 57: shift = 194; break;
                case 58: shift = 200; break;
                case 59: shift = 199; break;
                case 60: shift = 82; break;
                case 61: shift = 215; break;
                case 62: shift = 250; break;
                case 63: shift = 2; break;
                case 64: shift = 6; break;
                case 65: shift = 75; break;
                case 66: shift = 235; break;
                case 67: shift = 183; break;
                case 68: shift = 66; break;
                case 69: shift = 175; break;
                case 70: shift = 121; break;
                case 71: shift = 164; break;
                case 72: shift = 195; break;
                case 73: shift = 117; break;
                case 74: shift = 44; break;
                case 75: shift = 167; break;
                case 76: shift = 127; break;
                case 77: shift = 209; break;
                case 78: shift = 33; break;
                case 79: shift = 137; break;
                case 80: shift = 214; break;
                case 81: shift = 84; break;
                case 82: shift = 190; break;
                case 83: shift = 161; break;
                case 84: shift = 246; break;
                case 85: shift = 8; break;
                case 86: shift = 120; break;
                case 87: shift = 226; break;
                case 88: shift = 150; break;
                case 89: shift = 159; break;
                case 90: shift = 218; break;
                case 91: shift = 67; break;
                case 92: shift = 51; break;
                case 93: shift = 141; break;
                case 94: shift = 28; break;
                case 95: shift = 56; break;
                case 96: shift = 151; break;
                case 97: shift = 47; break;
                case 98: shift = 24; break;
                case 99: shift = 131; break;
                case 100: shift = 185; break;
                case 101: shift = 113; break;
                case 102: shift = 154; break;
                case 103: shift = 188; break;
                case 104: shift = 70; break;
                case 105: shift = 142; break;
                case 106: shift = 187; break;
                case 107: shift = 220; break;
                case 108: shift = 233; break;
                case 109: shift = 19; break;
                case 110: shift = 96; break;
                case 111: shift = 135; break;
                case 112: shift = 174; break;
                case 113: shift = 79; break;
                case 114: shift = 99; break;
                case 115: shift = 143; break;
                case 116: shift = 83; break;
                case 117: shift = 69; break;
                case 118: shift = 144; break;
                case 119: shift = 125; break;
                case 120: shift = 176; break;
                case 121: shift = 208; break;
                case 122: shift = 128; break;
                case 123: shift = 42; break;
                case 124: shift = 212; break;
                case 125: shift = 91; break;
                case 126: shift = 253; break;
                case 127: shift = 205; break;
                case 128: shift = 251; break;
                case 129: shift = 227; break;
                case 130: shift = 88; break;
                case 131: shift = 201; break;
                case 132: shift = 158; break;
                case 133: shift = 191; break;
                case 134: shift = 203; break;
                case 135: shift = 54; break;
                case 136: shift = 184; break;
                case 137: shift = 93; break;
                case 138: shift = 86; break;
                case 139: shift = 155; break;
                case 140: shift = 239; break;
                case 141: shift = 104; break;
                case 142: shift = 95; break;
                case 143: shift = 221; break;
                case 144: shift = 136; break;
                case 145: shift = 173; break;
                case 146: shift = 149; break;
                case 147: shift = 192; break;
                case 148: shift = 231; break;
                case 149: shift = 237; break;
                case 150: shift = 146; break;
                case 151: shift = 78; break;
                case 152: shift = 4; break;
                case 153: shift = 109; break;
                case 154: shift = 53; break;
                case 155: shift = 57; break;
                case 156: shift = 59; break;
                case 157: shift = 181; break;
                case 158: shift = 204; break;
                case 159: shift = 73; break;
                case 160: shift = 202; break;
                case 161: shift = 15; break;
                case 162: shift = 138; break;
                case 163: shift = 133; break;
                case 164: shift = 179; break;
                case 165: shift = 193; break;
                case 166: shift = 55; break;
                case 167: shift = 172; break;
                case 168: shift = 74; break;
                case 169: shift = 25; break;
                case 170: shift = 160; break;
                case 171: shift = 157; break;
                case 172: shift = 77; break;
                case 173: shift = 207; break;
                case 174: shift = 17; break;
                case 175: shift = 40; break;
                case 176: shift = 11; break;
                case 177: shift = 114; break;
                case 178: shift = 234; break;
                case 179: shift = 34; break;
                case 180: shift = 43; break;
                case 181: shift = 224; break;
                case 182: shift = 71; break;
                case 183: shift = 168; break;
                case 184: shift = 16; break;
                case 185: shift = 52; break;
                case 186: shift = 27; break;
                case 187: shift = 206; break;
                case 188: shift = 139; break;
                case 189: shift = 241; break;
                case 190: shift = 63; break;
                case 191: shift = 30; break;
                case 192: shift = 50; break;
                case 193: shift = 58; break;
                case 194: shift = 242; break;
                case 195: shift = 180; break;
                case 196: shift = 64; break;
                case 197: shift = 62; break;
                case 198: shift = 39; break;
                case 199: shift = 162; break;
                case 200: shift = 140; break;
                case 201: shift = 105; break;
                case 202: shift = 107; break;
                case 203: shift = 222; break;
                case 204: shift = 245; break;
                case 205: shift = 166; break;
                case 206: shift = 68; break;
                case 207: shift = 115; break;
                case 208: shift = 171; break;
                case 209: shift = 217; break;
                case 210: shift = 20; break;
                case 211: shift = 106; break;
                case 212: shift = 49; break;
                case 213: shift = 249; break;
                case 214: shift = 254; break;
                case 215: shift = 103; break;
                case 216: shift = 219; break;
                case 217: shift = 97; break;
                case 218: shift = 72; break;
                case 219: shift = 102; break;
                case 220: shift = 223; break;
                case 221: shift = 18; break;
                case 222: shift = 98; break;
                case 223: shift = 247; break;
                case 224: shift = 116; break;
                case 225: shift = 65; break;
                case 226: shift = 130; break;
                case 227: shift = 41; break;
                case 228: shift = 148; break;
                case 229: shift = 145; break;
                case 230: shift = 13; break;
                case 231: shift = 26; break;
                case 232: shift = 9; break;
                case 233: shift = 35; break;
                case 234: shift = 7; break;
                case 235: shift = 100; break;
                case 236: shift = 240; break;
                case 237: shift = 230; break;
                case 238: shift = 228; break;
                case 239: shift = 32; break;
                case 240: shift = 14; break;
                case 241: shift = 196; break;
                case 242: shift = 110; break;
                case 243: shift = 36; break;
                case 244: shift = 198; break;
                case 245: shift = 255; break;
                case 246: shift = 211; break;
                case 247: shift = 118; break;
                case 248: shift = 248; break;
                case 249: shift = 87; break;
                case 250: shift = 244; break;
                case 251: shift = 0; break;
                case 252: shift = 177; break;
                case 253: shift = 94; break;
                case 254: shift = 80; break;
                default: shift = 1; break;
            }
            int mixed = keyBits ^ callerKey;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            k[slot] = new String(chars).intern();
        }
        return k[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
