package com.intellij.ide.p.s.b;

import com.intellij.ide.p.K.st;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class w extends X<com.intellij.ide.p.s.p.r> {
    @NotNull
    private final com.intellij.ide.confirm.R j;
    private static final String[] a;
    private static final String[] g;

    // Splits the packed table into encrypted strings; c() decrypts them on demand.
    static {
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int position = -1;
        chunks: while (true) {
            int salt = 94;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= pos) {
                            String value = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    a = decoded;
                                    g = new String[38];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            salt = 80;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorSalt = currentSalt;
                    char[] target = buffer;
                    int targetPos = pos;
                    while (true) {
                        char[] out = target;
                        int outPos = targetPos;
                        int outSalt = xorSalt;
                        char original = target[targetPos];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 85;
                                break;
                            case 1:
                                mask = 55;
                                break;
                            case 2:
                                mask = 9;
                                break;
                            case 3:
                                mask = 94;
                                break;
                            case 4:
                                mask = 66;
                                break;
                            case 5:
                                mask = 82;
                                break;
                            default:
                                mask = 34;
                                break;
                        }
                        out[outPos] = (char) (original ^ (outSalt ^ mask));
                        pos++;
                        if (currentSalt != 0) {
                            decoding = 1;
                            break;
                        }
                        xorSalt = currentSalt;
                        target = buffer;
                        targetPos = currentSalt;
                    }
                }
            }
        }
    }

    private static int N() {
        return 8;
    }

    w(@NotNull com.intellij.ide.confirm.D registry, @NotNull long key, @NotNull com.intellij.ide.p.s.p.r initialContainer,
            @NotNull com.intellij.ide.confirm.R model) {
        super(initialContainer, key ^ 0x14e658d2b95fL);
        long borderKey = key ^ 0x4872e68d6e55L;
        long listenerKey = key ^ 0x7f409dd878b3L;
        int listenerKeyHigh = (int) (listenerKey >>> 56);
        long listenerKeyLow = listenerKey << 8 >>> 8;
        try {
            setLayout(new BorderLayout());
            this.j = model;
            Object[] borderArgs = st.a(borderKey);
            Method borderMethod = st.d(7833488572061446089L, key);
            Border border;
            try {
                border = (Border) borderMethod.invoke(this, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBorder(border);
            Object[] listenerArgs = st.a((byte) listenerKeyHigh, st.c(7874994055126048155L, key).get(null), listenerKeyLow,
                    st.c(7876298505512650885L, key).get(null), (Consumer<Pair>) pair -> {
                try {
                    long innerKey = 44310893059754L;
                    long innerBorderKey = innerKey ^ 0xc40dc7b5f0fL;
                    long checkKey = innerKey ^ 0x1c89a2f992daL;
                    int checkKeyHigh = (int) (checkKey >>> 56);
                    long checkKeyLow = checkKey << 8 >>> 8;
                    long profileKey = innerKey ^ 0x560ea973cce1L;
                    int profileKeyHigh = (int) (profileKey >>> 56);
                    long profileKeyLow = profileKey << 8 >>> 8;
                    long contentKey = innerKey ^ 0xf3c961666eeL;
                    long assetsKey = innerKey ^ 0x48a7cce50d1L;
                    long emptyKey = innerKey ^ 0x23ea2d54d384L;
                    long singleKey = innerKey ^ 0x286f4bcc835eL;
                    int singleKeyHigh = (int) (singleKey >>> 56);
                    long singleKeyLow = singleKey << 8 >>> 8;
                    long multiKey = innerKey ^ 0x5fe152da914cL;
                    int multiKeyHigh = (int) (multiKey >>> 56);
                    long multiKeyLow = multiKey << 8 >>> 8;
                    int[] flow = i.p();
                    Object[] innerBorderArgs = st.a(innerBorderKey);
                    Method innerBorderMethod = st.d(6767890341757181587L, innerKey);
                    Border innerBorder;
                    try {
                        innerBorder = (Border) innerBorderMethod.invoke(this, innerBorderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    setBorder(innerBorder);
                    com.intellij.ide.p.s.p.s profile = (com.intellij.ide.p.s.p.s) pair.getFirst();
                    com.intellij.ide.p.A context = (com.intellij.ide.p.A) pair.getSecond();
                    if (flow == null) {
                        boolean showProfile = profile == null;
                        if (!showProfile) {
                            Object[] checkArgs = st.a((byte) checkKeyHigh, checkKeyLow);
                            Method checkMethod = st.d(6637219141436045358L, innerKey);
                            try {
                                showProfile = (Boolean) checkMethod.invoke(profile, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (showProfile) {
                            Object[] profileArgs = st.a(profile, (byte) profileKeyHigh, profileKeyLow);
                            Method profileMethod = st.d(6767971026946678909L, innerKey);
                            Object profileComponent;
                            try {
                                profileComponent = profileMethod.invoke(null, profileArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] contentArgs = st.a(contentKey, profileComponent);
                            Method contentMethod = st.d(6768007864186260961L, innerKey);
                            try {
                                contentMethod.invoke(this, contentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return;
                        }
                    }
                    Object[] assetsArgs = st.a(assetsKey);
                    Method assetsMethod = st.d(6637813351061431496L, innerKey);
                    List assets;
                    try {
                        assets = (List) assetsMethod.invoke(profile, assetsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flow == null && assets == null) {
                        return;
                    }
                    Object[] emptyArgs = st.d();
                    Method emptyMethod = st.d(6849505149383598187L, innerKey);
                    int assetState;
                    try {
                        assetState = ((Boolean) emptyMethod.invoke(assets, emptyArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flow == null) {
                        if (assetState != 0) {
                            Object[] noneArgs = st.a(emptyKey);
                            Method noneMethod = st.d(6768090696583421707L, innerKey);
                            Object noneComponent;
                            try {
                                noneComponent = noneMethod.invoke(this, noneArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] noneContentArgs = st.a(contentKey, noneComponent);
                            Method noneContentMethod = st.d(6768007864186260961L, innerKey);
                            try {
                                noneContentMethod.invoke(this, noneContentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return;
                        }
                        Object[] sizeArgs = st.d();
                        Method sizeMethod = st.d(6900693569950534604L, innerKey);
                        try {
                            assetState = (Integer) sizeMethod.invoke(assets, sizeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (assetState == 1) {
                        Object[] firstArgs = st.a(0);
                        Method getMethod = st.d(6901683940993746584L, innerKey);
                        Object single;
                        try {
                            single = getMethod.invoke(assets, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] singleArgs = st.a((com.intellij.ide.p.K.K) single, context, (byte) singleKeyHigh, singleKeyLow);
                        Method singleMethod = st.d(6768143108566536638L, innerKey);
                        Object singleComponent;
                        try {
                            singleComponent = singleMethod.invoke(this, singleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] singleContentArgs = st.a(contentKey, singleComponent);
                        Method singleContentMethod = st.d(6768007864186260961L, innerKey);
                        try {
                            singleContentMethod.invoke(this, singleContentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flow == null) {
                            return;
                        }
                    }
                    Object[] multiArgs = st.a(assets, (byte) multiKeyHigh, context, multiKeyLow);
                    Method multiMethod = st.d(6768235119619337011L, innerKey);
                    Object multiComponent;
                    try {
                        multiComponent = multiMethod.invoke(this, multiArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] multiContentArgs = st.a(contentKey, multiComponent);
                    Method multiContentMethod = st.d(6768007864186260961L, innerKey);
                    try {
                        multiContentMethod.invoke(this, multiContentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method listenerMethod = st.d(7866572299596905266L, key);
            try {
                listenerMethod.invoke(initialContainer, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private Border p(long key) {
        try {
            long insetsKey = key ^ 0x3d0d187114bL;
            Object[] insetsArgs = st.a(insetsKey);
            Method insetsMethod = st.d(211109581766333709L, key);
            JBInsets insets;
            try {
                insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return JBUI.Borders.empty(insets);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JBInsets p_5(long key) {
        try {
            long sideKey = key ^ 0x476b4e088735L;
            Object[] topArgs = st.d();
            Method topMethod = st.d(1301373183258307723L, key);
            int top;
            try {
                top = (Integer) topMethod.invoke(null, topArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int scaledTop = JBUI.scale(top);
            Object[] leftArgs = st.a(sideKey);
            Method leftMethod = st.d(1301085649284137411L, key);
            int left;
            try {
                left = (Integer) leftMethod.invoke(this, leftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rightArgs = st.a(sideKey);
            Method rightMethod = st.d(1301085649284137411L, key);
            int right;
            try {
                right = (Integer) rightMethod.invoke(this, rightArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBInsets(scaledTop, left, 0, right);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private Border b(long key) {
        try {
            Object[] paddingArgs = st.a(key ^ 0x372cb68aa03bL);
            Method paddingMethod = st.d(3819073129170511565L, key);
            int padding;
            try {
                padding = (Integer) paddingMethod.invoke(this, paddingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] spacingArgs = st.d();
            Method spacingMethod = st.d(3794665793247716441L, key);
            int horizontal;
            try {
                horizontal = padding - ((Integer) spacingMethod.invoke(null, spacingArgs)).intValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return JBUI.Borders.empty(4, horizontal, 8, horizontal);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static int b_3() {
        return 16;
    }

    @Override
    void s(long key) {}

    private void p(@NotNull long key, @NotNull JComponent component) {
        if (key < 0L) {
            return;
        }
        removeAll();
        add(component, c(-2031847140 + -(char) -15086, -2031847140 + -(char) -27609, (int) key));
        revalidate();
        repaint();
    }

    @NotNull
    private static JComponent p(com.intellij.ide.p.s.p.s profile, byte keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long panelKey = key ^ 0x565e0e3f199fL;
            long borderKey = key ^ 0x5346375b8db6L;
            long messageKey = key ^ 0x414db3f4ca4eL;
            long linkKey = key ^ 0x99a38e1173fL;
            Object[] panelArgs = st.a(panelKey);
            Method panelMethod = st.d(-8027926960975423096L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] borderArgs = st.a(borderKey);
            Method borderMethod = st.d(-7994853800740028098L, key);
            JBEmptyBorder border;
            try {
                border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.setBorder(border);
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            Object[] labelTextArgs = st.a(c(-1182382470 - 10358, 1182382470 + 15536, (int) key), messageKey, new Object[0]);
            Method labelTextMethod = st.d(-7796205291061072298L, key);
            String labelText;
            try {
                labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            label.setIcon(AnimatedIcon.Default.INSTANCE);
            Object[] linkTextArgs = st.a(c(-1182382470 - 10355, 1182382470 - 201, (int) key), messageKey, new Object[0]);
            Method linkTextMethod = st.d(-7796205291061072298L, key);
            Object linkText;
            try {
                linkText = linkTextMethod.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = st.a(linkKey, linkText, (ActionListener) event -> {
                try {
                    long clickKey = 46626461367572L;
                    Object[] clickArgs = st.a(clickKey ^ 0x1c343148477eL);
                    Method clickMethod = st.d(-4728959427281650902L, clickKey);
                    try {
                        clickMethod.invoke(profile, clickArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method linkMethod = st.d(-8023015025781109226L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontal.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
            vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
                    .addComponent(link)).addGap(0, 0, 32767);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private static JBEmptyBorder p_6(long key) {
        return JBUI.Borders.empty(15, 0, 18, 0);
    }

    @NotNull
    private JComponent p_8(long key) {
        try {
            long profileKey = key ^ 0x18e9c0064a28L;
            long licenseKey = key ^ 0x2760519a8355L;
            long nameKey = key ^ 0x77e2383834c2L;
            long messageKey = key ^ 0x34a937d3d52bL;
            long buttonKey = key ^ 0x1ca73fa4bb31L;
            long firstSetupKey = key ^ 0x12cababb208bL;
            long secondSetupKey = key ^ 0x7fb92e268a44L;
            long secondButtonKey = key ^ 0x23f54178c1cbL;
            long linkKey = key ^ 0x56a31b9f412dL;
            int linkKeyHigh = (int) (linkKey >>> 56);
            long linkKeyLow = linkKey << 8 >>> 8;
            long rowKey = key ^ 0x3cc607fd3b46L;
            int rowKeyHigh = (int) (rowKey >>> 56);
            long rowKeyLow = rowKey << 8 >>> 8;
            long layoutKey = key ^ 0x355979f19f17L;
            int layoutKeyHigh = (int) (layoutKey >>> 56);
            long layoutKeyLow = layoutKey << 8 >>> 8;
            int[] flow = i.p();
            com.intellij.ide.p.s.p.r state = (com.intellij.ide.p.s.p.r) st.c(-8074332877305792318L, key).get(this);
            Object[] profileArgs = st.a(st.c(-8098987712911612038L, key).get(null), profileKey);
            Method profileMethod = st.d(-8104507380277033235L, key);
            Object profileValue;
            try {
                profileValue = profileMethod.invoke(state, profileArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.p.s.p.s profile = (com.intellij.ide.p.s.p.s) profileValue;
            Object licenseValue = profile;
            if (flow == null && profile != null) {
                Object[] licenseArgs = st.a(licenseKey);
                Method licenseMethod = st.d(-8099051059478497460L, key);
                try {
                    licenseValue = licenseMethod.invoke(profile, licenseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.confirm.F license = (com.intellij.ide.confirm.F) licenseValue;
            Object nameValue = license;
            if (key > 0L && (flow != null || nameValue != null)) {
                Object[] nameArgs = st.a(nameKey);
                Method nameMethod = st.d(-8126511292694194329L, key);
                try {
                    nameValue = nameMethod.invoke(license, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String name = (String) nameValue;
            Object[] labelArgs = st.a(c(1034011230 - (char) -16133, -1034011230 - -(char) -22155, (int) key), messageKey,
                    new Object[]{StringUtil.notNullize(name)});
            Method labelMethod = st.d(-8310507470687588045L, key);
            String labelText;
            try {
                labelText = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            Object[] buttonTextArgs = st.a(c(1034011230 - (char) -16134, 1034011230 - 32437, (int) key), messageKey, new Object[0]);
            Method buttonTextMethod = st.d(-8310507470687588045L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = st.a(buttonText, st.c(-8074097580717957533L, key).get(this), buttonKey);
            Method buttonMethod = st.d(-8085611850234763860L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.addActionListener(event -> {
                try {
                    long clickKey = 127668265435934L;
                    long actionKey = clickKey ^ 0x2f84b841df8L;
                    com.intellij.ide.p.s.p.r clickState = (com.intellij.ide.p.s.p.r) st.c(4738431932720543474L, clickKey).get(this);
                    Object[] actionArgs = st.a(actionKey);
                    Method actionMethod = st.d(4636122097850979029L, clickKey);
                    try {
                        actionMethod.invoke(clickState, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Object[] firstSetupArgs = st.a(button, firstSetupKey);
            Method firstSetupMethod = st.d(-8087148388595643961L, key);
            try {
                firstSetupMethod.invoke(this, firstSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSetupArgs = st.a(button, secondSetupKey);
            Method secondSetupMethod = st.d(-8209969864200912527L, key);
            try {
                secondSetupMethod.invoke(this, secondSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte layoutByte = (byte) layoutKeyHigh;
            JComponent[] components = new JComponent[3];
            components[0] = button;
            Object[] secondButtonArgs = st.a(secondButtonKey);
            Method secondButtonMethod = st.d(-8183606205706824574L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = st.a((byte) linkKeyHigh, linkKeyLow);
            Method linkMethod = st.d(-8184581002502576254L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] rowArgs = st.a((byte) rowKeyHigh, rowKeyLow, components);
            Method rowMethod = st.d(-8087120871962007025L, key);
            Object row;
            try {
                row = rowMethod.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = st.a(layoutByte, layoutKeyLow, label, row);
            Method layoutMethod = st.d(-8184515133944651685L, key);
            try {
                return (JComponent) layoutMethod.invoke(null, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent p(@NotNull com.intellij.ide.p.K.K asset, @Nullable com.intellij.ide.p.A context, byte keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long viewKey = key ^ 0x136e5291b4eL;
            long assetKey = key ^ 0x693c36cfbda3L;
            long useKey = key ^ 0x2e5564c5fe9eL;
            long secondButtonKey = key ^ 0x287027e09111L;
            long linkKey = key ^ 0x5d267d0711f7L;
            int linkKeyHigh = (int) (linkKey >>> 56);
            long linkKeyLow = linkKey << 8 >>> 8;
            long rowKey = key ^ 0x374361656b9cL;
            int rowKeyHigh = (int) (rowKey >>> 56);
            long rowKeyLow = rowKey << 8 >>> 8;
            long layoutKey = key ^ 0x3edc1f69cfcdL;
            int layoutKeyHigh = (int) (layoutKey >>> 56);
            long layoutKeyLow = layoutKey << 8 >>> 8;
            Object[] viewArgs = st.a(context, viewKey);
            Method viewMethod = st.d(-2400091447966436498L, key);
            Y view;
            try {
                view = (Y) viewMethod.invoke(this, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBBox box = JBBox.createHorizontalBox();
            Object[] assetArgs = st.a(assetKey, asset, false);
            Method assetMethod = st.d(-2396522227201400365L, key);
            JComponent assetComponent;
            try {
                assetComponent = (JComponent) assetMethod.invoke(view, assetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(assetComponent);
            box.add(Box.createHorizontalGlue());
            byte layoutByte = (byte) layoutKeyHigh;
            JComponent[] components = new JComponent[3];
            Object[] useArgs = st.a(useKey, (Supplier<com.intellij.ide.p.K.K>) () -> asset);
            Method useMethod = st.d(-2400006021633475820L, key);
            JButton useButton;
            try {
                useButton = (JButton) useMethod.invoke(this, useArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = useButton;
            Object[] secondButtonArgs = st.a(secondButtonKey);
            Method secondButtonMethod = st.d(-2398177767403174824L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = st.a((byte) linkKeyHigh, linkKeyLow);
            Method linkMethod = st.d(-2400263070943004840L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] rowArgs = st.a((byte) rowKeyHigh, rowKeyLow, components);
            Method rowMethod = st.d(-2369229925596595499L, key);
            Object row;
            try {
                row = rowMethod.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = st.a(layoutByte, layoutKeyLow, box, row);
            Method layoutMethod = st.d(-2400197203458789247L, key);
            try {
                return (JComponent) layoutMethod.invoke(null, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private Y p(@Nullable com.intellij.ide.p.A context, long key) {
        try {
            long viewKey = key ^ 0x60b7cdd4e18aL;
            long contextKey = key ^ 0x5aee6ba3acd4L;
            long firstOptionKey = key ^ 0x7d73311d9a2L;
            long secondOptionKey = key ^ 0xee4c8b6b3eL;
            Y view = new Y(viewKey, (com.intellij.ide.confirm.R) st.c(-4183707581118041115L, key).get(this));
            Object[] contextArgs = st.a(context, contextKey);
            Method contextMethod = st.d(-4183792705298715425L, key);
            Object withContext;
            try {
                withContext = contextMethod.invoke(view, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstOptionArgs = st.a(firstOptionKey);
            Method firstOptionMethod = st.d(-4183670185640914680L, key);
            Object withFirstOption;
            try {
                withFirstOption = firstOptionMethod.invoke(withContext, firstOptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondOptionArgs = st.a(secondOptionKey);
            Method secondOptionMethod = st.d(-4183604867319072793L, key);
            try {
                return (Y) secondOptionMethod.invoke(withFirstOption, secondOptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent p(@NotNull List assets, @Nullable byte keyHigh, @Nullable com.intellij.ide.p.A context, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long viewKey = key ^ 0x76b8fc3f095cL;
            long optionKey = key ^ 0x4b4b0ecc8890L;
            long panelKey = key ^ 0x5fb1f5964432L;
            long radioKey = key ^ 0x56f78071da34L;
            long useKey = key ^ 0x59db7dd3ec8cL;
            long secondButtonKey = key ^ 0x5ffe3ef68303L;
            long linkKey = key ^ 0x2aa8641103e5L;
            int linkKeyHigh = (int) (linkKey >>> 56);
            long linkKeyLow = linkKey << 8 >>> 8;
            long rowKey = key ^ 0x40cd7873798eL;
            int rowKeyHigh = (int) (rowKey >>> 56);
            long rowKeyLow = rowKey << 8 >>> 8;
            long scrollKey = key ^ 0x5cc37aef4d3bL;
            long framedKey = key ^ 0x2022518943c4L;
            long layoutKey = key ^ 0x4952067fdddfL;
            int layoutKeyHigh = (int) (layoutKey >>> 56);
            long layoutKeyLow = layoutKey << 8 >>> 8;
            int[] flow = i.p();
            Object[] viewArgs = st.a(context, viewKey);
            Method viewMethod = st.d(-3701011091881991812L, key);
            Object baseView;
            try {
                baseView = viewMethod.invoke(this, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] optionArgs = st.a(optionKey);
            Method optionMethod = st.d(-3700868042059693876L, key);
            Y view;
            try {
                view = (Y) optionMethod.invoke(baseView, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = st.a(panelKey);
            Method panelMethod = st.d(-3658581950883560411L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            ButtonGroup buttons = new ButtonGroup();
            AtomicReference<com.intellij.ide.p.K.K> selected = new AtomicReference<>();
            int index = 0;
            items:
            while (true) {
                Object[] sizeArgs = st.d();
                Method sizeMethod = st.d(-3564476110649173376L, key);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(assets, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean finished = index >= size;
                while (true) {
                    if (!finished) {
                        Object[] getArgs = st.a(index);
                        Method getMethod = st.d(-3563496178598684716L, key);
                        Object item;
                        try {
                            item = getMethod.invoke(assets, getArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        com.intellij.ide.p.K.K asset = (com.intellij.ide.p.K.K) item;
                        Object[] gapArgs = st.d();
                        Method gapMethod = st.d(-3700933611999198247L, key);
                        int gap;
                        try {
                            gap = (Integer) gapMethod.invoke(null, gapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        vertical.addGap(JBUI.scale(gap));
                        Object[] radioArgs = st.a(asset, layout, horizontal, vertical, false, radioKey);
                        Method radioMethod = st.d(-3701277086207571664L, key);
                        Object radio;
                        try {
                            radio = radioMethod.invoke(view, radioArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] requireArgs = st.a(radio);
                        Method requireMethod = st.d(-3618408444471484818L, key);
                        Object required;
                        try {
                            required = requireMethod.invoke(null, requireArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JRadioButton button = (JRadioButton) required;
                        buttons.add(button);
                        if (keyHigh >= 0 && flow == null) {
                            // The first entry starts out selected.
                            if (index == 0) {
                                button.setSelected(true);
                                Object[] selectArgs = st.a(asset);
                                Method selectMethod = st.d(-3580013647345543535L, key);
                                try {
                                    selectMethod.invoke(selected, selectArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            button.addActionListener(event -> {
                                try {
                                    long clickKey = 4897209073895L;
                                    Object[] clickArgs = st.a(asset);
                                    Method clickMethod = st.d(4706348848758626704L, clickKey);
                                    try {
                                        clickMethod.invoke(selected, clickArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow$(thrown);
                                }
                            });
                            Object[] afterGapArgs = st.d();
                            Method afterGapMethod = st.d(-3700933611999198247L, key);
                            int afterGap;
                            try {
                                afterGap = (Integer) afterGapMethod.invoke(null, afterGapArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            vertical.addGap(JBUI.scale(afterGap));
                            index++;
                        }
                        if (flow != null) {
                            finished = true;
                            continue;
                        }
                        continue items;
                    }
                    if (keyHigh < 0) {
                        finished = false;
                        continue;
                    }
                    break items;
                }
            }
            JComponent[] components = new JComponent[3];
            Object[] requireArgs = st.a(selected);
            Method requireMethod = st.d(-3618408444471484818L, key);
            try {
                requireMethod.invoke(null, requireArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] useArgs = st.a(useKey, (Supplier<com.intellij.ide.p.K.K>) () -> selected.get());
            Method useMethod = st.d(-3701113699219871482L, key);
            JButton useButton;
            try {
                useButton = (JButton) useMethod.invoke(this, useArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = useButton;
            Object[] secondButtonArgs = st.a(secondButtonKey);
            Method secondButtonMethod = st.d(-3700409094333016502L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = st.a((byte) linkKeyHigh, linkKeyLow);
            Method linkMethod = st.d(-3701119990588365494L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] rowArgs = st.a((byte) rowKeyHigh, rowKeyLow, components);
            Method rowMethod = st.d(-3671354668618815289L, key);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) rowMethod.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scrollArgs = st.a(panel, scrollKey);
            Method scrollMethod = st.d(-3700320330526015151L, key);
            Object scrollPane;
            try {
                scrollPane = scrollMethod.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] framedArgs = st.a(scrollPane, buttonRow, framedKey);
            Method framedMethod = st.d(-3701875772375211180L, key);
            Object framed;
            try {
                framed = framedMethod.invoke(this, framedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = st.a((byte) layoutKeyHigh, layoutKeyLow, framed, buttonRow);
            Method layoutMethod = st.d(-3701186134024002925L, key);
            try {
                return (JComponent) layoutMethod.invoke(null, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent p(@NotNull JScrollPane pane, @NotNull JComponent component, long key) {
        try {
            long panelKey = key ^ 0x7f93a41f07f6L;
            long separatorKey = key ^ 0x1837448dc052L;
            long scrollingBorderKey = key ^ 0x14f62dbbc2L;
            long plainBorderKey = key ^ 0x7383df288d87L;
            long viewBorderKey = key ^ 0x622e3a7fcbe5L;
            int viewBorderKeyHigh = (int) (viewBorderKey >>> 56);
            long viewBorderKeyLow = viewBorderKey << 8 >>> 8;
            int[] flow = i.p();
            Object panelValue = flow != null ? pane : component;
            if (key > 0L) {
                Object[] panelArgs = st.a(panelKey);
                Method panelMethod = st.d(-8143005948120184863L, key);
                try {
                    panelValue = panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) panelValue;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            JScrollBar scrollBar = pane.getVerticalScrollBar();
            Object[] topSeparatorArgs = st.a(separatorKey, scrollBar.isVisible());
            Method topSeparatorMethod = st.d(-8112510650140544827L, key);
            JSeparator topSeparator;
            try {
                topSeparator = (JSeparator) topSeparatorMethod.invoke(null, topSeparatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bottomSeparatorArgs = st.a(separatorKey, scrollBar.isVisible());
            Method bottomSeparatorMethod = st.d(-8112510650140544827L, key);
            JSeparator bottomSeparator;
            try {
                bottomSeparator = (JSeparator) bottomSeparatorMethod.invoke(null, bottomSeparatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int separatorHeight = JBUI.scale(1);
            Object[] outerArgs = st.d();
            Method outerMethod = st.d(-8159651364046426041L, key);
            int outer;
            try {
                outer = (Integer) outerMethod.invoke(null, outerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] innerArgs = st.d();
            Method innerMethod = st.d(-8113370661487558627L, key);
            int inner;
            try {
                inner = (Integer) innerMethod.invoke(null, innerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBEmptyBorder scrollingTop = JBUI.Borders.emptyTop(outer - inner);
            Object borderValue = scrollBar;
            Border panelBorder;
            if (key >= 0L && scrollBar.isVisible()) {
                Object[] scrollingBorderArgs = st.a(scrollingBorderKey);
                Method scrollingBorderMethod = st.d(-8112345774929203302L, key);
                try {
                    panelBorder = (Border) scrollingBorderMethod.invoke(this, scrollingBorderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                if (key >= 0L) {
                    Object[] plainBorderArgs = st.a(plainBorderKey);
                    Method plainBorderMethod = st.d(-8114325807429055461L, key);
                    try {
                        borderValue = plainBorderMethod.invoke(this, plainBorderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                panelBorder = (Border) borderValue;
            }
            setBorder(panelBorder);
            JBEmptyBorder viewBorder = scrollBar.isVisible() ? scrollingTop : null;
            Object[] viewBorderArgs = st.a(pane, viewBorder, (byte) viewBorderKeyHigh, viewBorderKeyLow);
            Method viewBorderMethod = st.d(-8112130020410573796L, key);
            try {
                viewBorderMethod.invoke(null, viewBorderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int paneVertical = scrollBar.isVisible() ? 1 : 0;
            Object paneInset = flow;
            JBEmptyBorder paneBorder;
            if (key > 0L && flow == null && paneVertical == 0) {
                paneBorder = null;
            } else {
                if (key > 0L) {
                    if (flow == null) {
                        paneVertical = 0;
                    }
                    Object[] paneInsetArgs = st.d();
                    Method paneInsetMethod = st.d(-8112288616636047461L, key);
                    try {
                        paneInset = paneInsetMethod.invoke(null, paneInsetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                int paneHorizontal = (Integer) paneInset;
                paneBorder = JBUI.Borders.empty(paneVertical, paneHorizontal);
            }
            pane.setBorder(paneBorder);
            int componentVertical = scrollBar.isVisible() ? 1 : 0;
            Object componentInset = flow;
            JBEmptyBorder componentBorder;
            if (key > 0L && flow == null && componentVertical == 0) {
                componentBorder = null;
            } else {
                if (key > 0L) {
                    if (flow == null) {
                        componentVertical = 0;
                    }
                    Object[] componentInsetArgs = st.d();
                    Method componentInsetMethod = st.d(-8112288616636047461L, key);
                    try {
                        componentInset = componentInsetMethod.invoke(null, componentInsetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                int componentHorizontal = (Integer) componentInset;
                componentBorder = JBUI.Borders.empty(componentVertical, componentHorizontal);
            }
            component.setBorder(componentBorder);
            scrollBar.addComponentListener(new pj(this, topSeparator, bottomSeparator, pane, scrollingTop, component));
            horizontal.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
            vertical.addComponent(topSeparator, separatorHeight, separatorHeight, separatorHeight).addComponent(pane)
                    .addComponent(bottomSeparator, separatorHeight, separatorHeight, separatorHeight);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void p(@NotNull JScrollPane pane, @Nullable Border border, byte keyHigh, long keyLow) {
        int[] flow = i.p();
        Component view;
        if (flow != null) {
            view = pane;
        } else {
            view = pane.getViewport().getView();
        }
        if (flow == null && !(view instanceof JComponent)) {
            return;
        }
        ((JComponent) view).setBorder(border);
    }

    @NotNull
    static JSeparator p(long key, boolean visible) {
        int[] flow = i.p();
        JSeparator separator = new JSeparator(0);
        separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
        separator.setVisible(visible);
        if (key < 0L) {
            return separator;
        }
        if (flow == null) {
            separator.setOpaque(true);
        }
        return separator;
    }

    @NotNull
    private static JComponent p(@NotNull byte keyHigh, @NotNull long keyLow, @NotNull JComponent top,
            @NotNull JComponent bottom) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long panelKey = key ^ 0x16e3f3e999edL;
            int[] flow = i.p();
            Object panelValue = flow != null ? top : bottom;
            if (keyLow >= 0L) {
                Object[] panelArgs = st.a(panelKey);
                Method panelMethod = st.d(1217469758590540282L, key);
                try {
                    panelValue = panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) panelValue;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(top).addComponent(bottom);
            if (keyHigh >= 0) {
                vertical.addComponent(top, -1, -1, -2).addGap(JBUI.scale(16))
                        .addComponent(bottom, -1, -1, -2);
                // A scroll pane on top takes the remaining height itself.
                if (flow == null && !(top instanceof JScrollPane)) {
                    vertical.addGap(0, 0, 32767);
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JButton p(@NotNull long key, @NotNull Supplier supplier) {
        try {
            long messageKey = key ^ 0x1179358e7b6fL;
            long buttonKey = key ^ 0xf024f585780L;
            long setupKey = key ^ 0x5a692c7b2400L;
            Object[] textArgs = st.a(c(1073463300 + (char) -4323, 1073594370 - (char) -2980, (int) key), messageKey, new Object[0]);
            Method textMethod = st.d(2517231457608540023L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = st.a(text, buttonKey, (Runnable) () -> {
                try {
                    long actionKey = 6789937496453L;
                    long applyKey = actionKey ^ 0x7293ad41f192L;
                    com.intellij.ide.p.s.p.r state = (com.intellij.ide.p.s.p.r) st.c(241286234295546985L, actionKey).get(this);
                    Object[] supplyArgs = st.d();
                    Method supplyMethod = st.d(34467977891712768L, actionKey);
                    Object supplied;
                    try {
                        supplied = supplyMethod.invoke(supplier, supplyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = st.a((com.intellij.ide.p.K.K) supplied, applyKey);
                    Method applyMethod = st.d(201937781561765794L, actionKey);
                    try {
                        applyMethod.invoke(state, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method buttonMethod = st.d(2315448496163509306L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setupArgs = st.a(button, setupKey);
            Method setupMethod = st.d(2329616890717613877L, key);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return button;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent b(byte keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long messageKey = key ^ 0x620a2c4c9406L;
            long linkKey = key ^ 0x2adda7594977L;
            Object[] textArgs = st.a(c(641587650 + 26249, -641587650 - 28005, (int) key), messageKey, new Object[0]);
            Method textMethod = st.d(-3637092244857491426L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = st.a(linkKey, text, (ActionListener) event -> {
                try {
                    long clickKey = 20467191189120L;
                    long actionKey = clickKey ^ 0x123c93001aaL;
                    com.intellij.ide.p.s.p.r state = (com.intellij.ide.p.s.p.r) st.c(890635465610869612L, clickKey).get(this);
                    Object[] actionArgs = st.a(actionKey);
                    Method actionMethod = st.d(885231676397345953L, clickKey);
                    try {
                        actionMethod.invoke(state, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method linkMethod = st.d(-3539647818454380450L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return link;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Decrypts one entry of the string table on first use and caches it.
    private static String c(int id, int mask, int callerKey) {
        int slot = (id ^ callerKey ^ 0xffff8c4e) & 0xffff;
        if (g[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 96;
                case 1 -> 30;
                case 2 -> 225;
                case 3 -> 39;
                case 4 -> 167;
                case 5 -> 173;
                case 6 -> 73;
                case 7 -> 84;
                case 8 -> 59;
                case 9 -> 149;
                case 10 -> 160;
                case 11 -> 169;
                case 12 -> 146;
                case 13 -> 48;
                case 14 -> 178;
                case 15 -> 141;
                case 16 -> 82;
                case 17 -> 161;
                case 18 -> 112;
                case 19 -> 136;
                case 20 -> 8;
                case 21 -> 144;
                case 22 -> 153;
                case 23 -> 126;
                case 24 -> 197;
                case 25 -> 236;
                case 26 -> 90;
                case 27 -> 64;
                case 28 -> 24;
                case 29 -> 204;
                case 30 -> 238;
                case 31 -> 29;
                case 32 -> 25;
                case 33 -> 135;
                case 34 -> 196;
                case 35 -> 86;
                case 36 -> 152;
                case 37 -> 150;
                case 38 -> 21;
                case 39 -> 44;
                case 40 -> 229;
                case 41 -> 148;
                case 42 -> 113;
                case 43 -> 201;
                case 44 -> 9;
                case 45 -> 87;
                case 46 -> 128;
                case 47 -> 88;
                case 48 -> 51;
                case 49 -> 213;
                case 50 -> 104;
                case 51 -> 122;
                case 52 -> 33;
                case 53 -> 137;
                case 54 -> 60;
                case 55 -> 68;
                case 56 -> 91;
                case 57 -> 254;
                case 58 -> 176;
                case 59 -> 158;
                case 60 -> 188;
                case 61 -> 223;
                case 62 -> 106;
                case 63 -> 37;
                case 64 -> 245;
                case 65 -> 185;
                case 66 -> 32;
                case 67 -> 171;
                case 68 -> 200;
                case 69 -> 3;
                case 70 -> 72;
                case 71 -> 155;
                case 72 -> 45;
                case 73 -> 38;
                case 74 -> 193;
                case 75 -> 246;
                case 76 -> 221;
                case 77 -> 250;
                case 78 -> 190;
                case 79 -> 163;
                case 80 -> 125;
                case 81 -> 102;
                case 82 -> 218;
                case 83 -> 209;
                case 84 -> 120;
                case 85 -> 95;
                case 86 -> 211;
                case 87 -> 19;
                case 88 -> 66;
                case 89 -> 166;
                case 90 -> 40;
                case 91 -> 114;
                case 92 -> 53;
                case 93 -> 194;
                case 94 -> 168;
                case 95 -> 252;
                case 96 -> 241;
                case 97 -> 83;
                case 98 -> 61;
                case 99 -> 138;
                case 100 -> 255;
                case 101 -> 12;
                case 102 -> 49;
                case 103 -> 249;
                case 104 -> 159;
                case 105 -> 76;
                case 106 -> 217;
                case 107 -> 127;
                case 108 -> 94;
                case 109 -> 77;
                case 110 -> 2;
                case 111 -> 248;
                case 112 -> 10;
                case 113 -> 15;
                case 114 -> 27;
                case 115 -> 118;
                case 116 -> 175;
                case 117 -> 6;
                case 118 -> 57;
                case 119 -> 239;
                case 120 -> 5;
                case 121 -> 98;
                case 122 -> 234;
                case 123 -> 50;
                case 124 -> 180;
                case 125 -> 75;
                case 126 -> 123;
                case 127 -> 103;
                case 128 -> 79;
                case 129 -> 78;
                case 130 -> 81;
                case 131 -> 191;
                case 132 -> 216;
                case 133 -> 195;
                case 134 -> 212;
                case 135 -> 13;
                case 136 -> 16;
                case 137 -> 145;
                case 138 -> 80;
                case 139 -> 164;
                case 140 -> 182;
                case 141 -> 70;
                case 142 -> 224;
                case 143 -> 63;
                case 144 -> 110;
                case 145 -> 208;
                case 146 -> 55;
                case 147 -> 184;
                case 148 -> 187;
                case 149 -> 42;
                case 150 -> 198;
                case 151 -> 207;
                case 152 -> 36;
                case 153 -> 100;
                case 154 -> 157;
                case 155 -> 92;
                case 156 -> 101;
                case 157 -> 232;
                case 158 -> 14;
                case 159 -> 162;
                case 160 -> 129;
                case 161 -> 107;
                case 162 -> 251;
                case 163 -> 58;
                case 164 -> 116;
                case 165 -> 105;
                case 166 -> 154;
                case 167 -> 35;
                case 168 -> 228;
                case 169 -> 108;
                case 170 -> 242;
                case 171 -> 237;
                case 172 -> 220;
                case 173 -> 151;
                case 174 -> 214;
                case 175 -> 181;
                case 176 -> 56;
                case 177 -> 1;
                case 178 -> 205;
                case 179 -> 206;
                case 180 -> 18;
                case 181 -> 199;
                case 182 -> 119;
                case 183 -> 170;
                case 184 -> 74;
                case 185 -> 28;
                case 186 -> 142;
                case 187 -> 52;
                case 188 -> 172;
                case 189 -> 143;
                case 190 -> 130;
                case 191 -> 124;
                case 192 -> 219;
                case 193 -> 179;
                case 194 -> 121;
                case 195 -> 230;
                case 196 -> 99;
                case 197 -> 62;
                case 198 -> 147;
                case 199 -> 177;
                case 200 -> 139;
                case 201 -> 202;
                case 202 -> 85;
                case 203 -> 23;
                case 204 -> 226;
                case 205 -> 89;
                case 206 -> 7;
                case 207 -> 67;
                case 208 -> 20;
                case 209 -> 183;
                case 210 -> 31;
                case 211 -> 115;
                case 212 -> 165;
                case 213 -> 203;
                case 214 -> 11;
                case 215 -> 215;
                case 216 -> 253;
                case 217 -> 235;
                case 218 -> 174;
                case 219 -> 26;
                case 220 -> 240;
                case 221 -> 43;
                case 222 -> 46;
                case 223 -> 231;
                case 224 -> 210;
                case 225 -> 156;
                case 226 -> 222;
                case 227 -> 97;
                case 228 -> 111;
                case 229 -> 93;
                case 230 -> 69;
                case 231 -> 132;
                case 232 -> 109;
                case 233 -> 189;
                case 234 -> 140;
                case 235 -> 41;
                case 236 -> 71;
                case 237 -> 65;
                case 238 -> 192;
                case 239 -> 0;
                case 240 -> 134;
                case 241 -> 47;
                case 242 -> 131;
                case 243 -> 22;
                case 244 -> 186;
                case 245 -> 233;
                case 246 -> 54;
                case 247 -> 247;
                case 248 -> 227;
                case 249 -> 4;
                case 250 -> 243;
                case 251 -> 34;
                case 252 -> 117;
                case 253 -> 17;
                case 254 -> 133;
                default -> 244;
            };
            int mixed = mask ^ callerKey;
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (current ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
                }
            }
            g[slot] = new String(chars).intern();
        }
        return g[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
