package com.intellij.ide.X.k.k;

import com.intellij.ide.X.V.gw;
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

class C extends j<com.intellij.ide.X.k.X.d> {
    private JButton l;
    private static final String[] h;
    private static final String[] i;

    // Unpacks the two encoded string blobs into the string table.
    static {
        String[] strings = new String[16];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\u000f';
        int salt = 89;
        int position = -1;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < length) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            data = "";
            length = ""
                    .length();
            chunkLength = '\u0006';
            salt = 55;
            position = -1;
        }
        h = strings;
        i = new String[16];
    }

    C(@NotNull long key, @NotNull com.intellij.ide.X.k.X.d model) {
        super(model, key ^ 0xe0d719d5279L);
    }

    // Members are resolved through gw by keyed lookup and invoked reflectively.
    @Override
    @NotNull
    JPanel X_6(byte keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long panelKey = key ^ 0x70467916312L;
            long descriptionKey = key ^ 0x11072c43fa19L;
            long labelKey = key ^ 0x48d0c0f107a6L;
            int labelHigh = (int) (labelKey >>> 56);
            int labelMiddle = (int) (labelKey << 8 >>> 32);
            int labelLow = (int) (labelKey << 40 >>> 40);
            long buttonKey = key ^ 0x7a2e8a28057L;
            long modePanelKey = key ^ 0x38889d7a05bcL;
            long bindKey = key ^ 0x24b4adca36b5L;
            int bindHigh = (int) (bindKey >>> 56);
            int bindMiddle = (int) (bindKey << 8 >>> 32);
            int bindLow = (int) (bindKey << 40 >>> 40);
            long listenerKey = key ^ 0x815d2f3ea65L;
            long secondButtonKey = key ^ 0x1d229933900fL;
            int secondButtonHigh = (int) (secondButtonKey >>> 56);
            int secondButtonMiddle = (int) (secondButtonKey << 8 >>> 32);
            int secondButtonLow = (int) (secondButtonKey << 40 >>> 40);
            long rowKey = key ^ 0x620fd3496c3eL;
            int rowHigh = (int) (rowKey >>> 56);
            int rowMiddle = (int) (rowKey << 8 >>> 32);
            int rowLow = (int) (rowKey << 40 >>> 40);
            long checkKey = key ^ 0x3e87e1413710L;
            long dialogKey = key ^ 0x23004e164aa4L;
            int dialogHigh = (int) (dialogKey >>> 56);
            int dialogMiddle = (int) (dialogKey << 8 >>> 32);
            int dialogLow = (int) (dialogKey << 40 >>> 40);
            long detailsKey = key ^ 0x3499074c9069L;
            long wrapKey = key ^ 0x6e7992c5c41dL;
            Object[] rootArgs = gw.a(new GridBagLayout(), panelKey);
            Method createRoot = gw.d(-6186607728035697608L, key);
            JBPanel createdRoot;
            try {
                createdRoot = (JBPanel) createRoot.invoke(null, rootArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JBPanel root = createdRoot;
            com.intellij.ide.X.T[] tokens = e.X();
            GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
            Object[] descriptionArgs = gw.a(descriptionKey);
            Method createDescription = gw.d(-6074175068924804868L, key);
            JPanel createdDescription;
            try {
                createdDescription = (JPanel) createDescription.invoke(this, descriptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JPanel description = createdDescription;
            Object[] firstLabelArgs = gw.a(d(-1860145440 + -(char) -7993, 1860145440 + (char) -31109, (int) key),
                    (byte) labelHigh, labelMiddle, labelLow, new Object[0]);
            Method firstLabelLookup = gw.d(-6233752064818190125L, key);
            Object firstLabel;
            try {
                firstLabel = firstLabelLookup.invoke(null, firstLabelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondLabelArgs = gw.a(d(-1860145440 + -(char) -7992, 1860145440 + (char) -15721, (int) key),
                    (byte) labelHigh, labelMiddle, labelLow, new Object[0]);
            Method secondLabelLookup = gw.d(-6233752064818190125L, key);
            Object secondLabel;
            try {
                secondLabel = secondLabelLookup.invoke(null, secondLabelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.X.k.X.d model = (com.intellij.ide.X.k.X.d) gw.c(-6186729044860625222L, key).get(this);
            Object[] prepareArgs = gw.a(model);
            Method prepare = gw.d(-6136458966287772995L, key);
            try {
                prepare.invoke(null, prepareArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] buttonArgs = gw.a(firstLabel, buttonKey, secondLabel,
                    (Supplier<CompletionStage>) () -> model.V());
            Method createButton = gw.d(-5984198928244685768L, key);
            Object button;
            try {
                button = createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            gw.c(-6073997048352524698L, key).set(this, button);
            m modePanel = new m(this, modePanelKey,
                    (com.intellij.ide.X.k.X.d) gw.c(-6186729044860625222L, key).get(this));
            Object[] bindArgs = gw.a((byte) bindHigh,
                    (com.intellij.ide.X.k.X.d) gw.c(-6186729044860625222L, key).get(this),
                    gw.c(-6073997048352524698L, key).get(this), bindMiddle, bindLow);
            Method bind = gw.d(-5991910180102211396L, key);
            try {
                bind.invoke(null, bindArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] contentArgs = gw.a(new BorderLayout(), panelKey);
            Method createContent = gw.d(-6186607728035697608L, key);
            JBPanel createdContent;
            try {
                createdContent = (JBPanel) createContent.invoke(null, contentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JBPanel content = createdContent;
            root.add(content, bag.nextLine());
            com.intellij.ide.X.k.X.d listenerModel = (com.intellij.ide.X.k.X.d) gw.c(-6186729044860625222L, key)
                    .get(this);
            Object[] listenerArgs = gw.a(gw.c(-6180618202985281203L, key).get(null),
                    gw.c(-6063591829784246649L, key).get(null), listenerKey, (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 55978350062658L;
                    long modeKey = lambdaKey ^ 0x55022099a7a0L;
                    com.intellij.ide.X.T[] currentTokens = e.X();
                    content.removeAll();
                    com.intellij.ide.X.k.X.N selection = (com.intellij.ide.X.k.X.N) pair.first;
                    Boolean showDescription = (Boolean) pair.second;
                    Object[] modeArgs = gw.a(modeKey);
                    Method modeLookup = gw.d(-5839360230915377503L, lambdaKey);
                    Object modeResult;
                    try {
                        modeResult = modeLookup.invoke(selection, modeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    com.intellij.ide.X.X.u mode = (com.intellij.ide.X.X.u) modeResult;
                    if (currentTokens != null) {
                        return;
                    }
                    if (mode != null) {
                        JPanel shown;
                        if (mode == (com.intellij.ide.X.X.u) gw.c(-5853244454030999019L, lambdaKey).get(null)) {
                            shown = modePanel;
                        } else {
                            shown = showDescription.booleanValue() ? description : null;
                        }
                        if (shown != null) {
                            content.add(shown, d(2041284180 + 1106, 2041284180 + 28934, (int) lambdaKey));
                        }
                    }
                    revalidate();
                    repaint();
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method addListener = gw.d(-6186896248719315771L, key);
            try {
                addListener.invoke(listenerModel, listenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JComponent[] buttons = new JComponent[2];
            buttons[0] = (JButton) gw.c(-6073997048352524698L, key).get(this);
            Object[] secondButtonArgs = gw.a((byte) secondButtonHigh, secondButtonMiddle, secondButtonLow);
            Method createSecondButton = gw.d(-6072089584729861138L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            buttons[1] = secondButton;
            Object[] rowArgs = gw.a((byte) rowHigh, rowMiddle, rowLow, buttons);
            Method createRow = gw.d(-6191738419258285754L, key);
            JComponent row;
            try {
                row = (JComponent) createRow.invoke(null, rowArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            root.add(row, bag.nextLine().insetTop(22));
            root.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
            Object owner = this;
            Object source = tokens;
            if (keyLow > 0) {
                if (tokens == null) {
                    com.intellij.ide.X.k.X.d checkedModel = (com.intellij.ide.X.k.X.d) gw.c(-6186729044860625222L, key)
                            .get(owner);
                    Object[] checkArgs = gw.a(checkKey);
                    Method check = gw.d(-5987623589949182723L, key);
                    boolean checked;
                    try {
                        checked = (Boolean) check.invoke(checkedModel, checkArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (checked) {
                        com.intellij.ide.X.k.X.V base = (com.intellij.ide.X.k.X.V) gw.c(-6186729044860625222L, key)
                                .get(this);
                        Object[] dialogFirstArgs = gw.a(d(-1860145440 + -(char) -7995, 1860145440 + (char) -25921,
                                (int) key), (byte) labelHigh, labelMiddle, labelLow, new Object[0]);
                        Method dialogFirstLookup = gw.d(-6233752064818190125L, key);
                        Object dialogFirstLabel;
                        try {
                            dialogFirstLabel = dialogFirstLookup.invoke(null, dialogFirstArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        byte dialogByte = (byte) dialogHigh;
                        Object[] dialogSecondArgs = gw.a(d(-1860145440 + -(char) -7994, -1860145440 + -(char) -6955,
                                (int) key), (byte) labelHigh, labelMiddle, labelLow, new Object[0]);
                        Method dialogSecondLookup = gw.d(-6233752064818190125L, key);
                        Object dialogSecondLabel;
                        try {
                            dialogSecondLabel = dialogSecondLookup.invoke(null, dialogSecondArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] dialogArgs = gw.a(base, root, dialogByte, dialogFirstLabel, false, dialogSecondLabel,
                                dialogMiddle, false, dialogLow, null, true);
                        Method createDialogPanel = gw.d(-6186350979890817758L, key);
                        W dialogPanel;
                        try {
                            dialogPanel = (W) createDialogPanel.invoke(this, dialogArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (dialogPanel != null) {
                            return dialogPanel;
                        }
                        Object[] reportArgs = gw.a(1);
                        Method report = gw.d(-5992013091440735764L, key);
                        try {
                            report.invoke(null, reportArgs);
                            return dialogPanel;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    owner = this;
                }
                owner = gw.c(-6186447468478084277L, key).get(owner);
                source = gw.c(-6186729044860625222L, key).get(this);
            }
            com.intellij.ide.X.k.X.V base = (com.intellij.ide.X.k.X.V) source;
            Object[] detailsArgs = gw.a(detailsKey,
                    (com.intellij.ide.X.k.X.d) gw.c(-6186729044860625222L, key).get(this));
            Method createDetails = gw.d(-5991763852515810879L, key);
            Object details;
            try {
                details = createDetails.invoke(null, detailsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] wrapArgs = gw.a(owner, base, root, root, details, null, false, wrapKey);
            Method wrap = gw.d(-5987146062281843043L, key);
            W wrapped;
            try {
                wrapped = (W) wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (keyLow >= 0 && wrapped == null) {
                Object[] reportArgs = gw.a(2);
                Method report = gw.d(-5992013091440735764L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return wrapped;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private static JComponent X(@NotNull long key, @NotNull com.intellij.ide.X.k.X.d model) {
        try {
            long panelKey = key ^ 0x3f785040bb2eL;
            long groupKey = key ^ 0x4a1f15ab1f65L;
            int groupHigh = (int) (groupKey >>> 56);
            int groupMiddle = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            if (model == null) {
                Object[] reportArgs = gw.a(3);
                Method report = gw.d(4373315531678407045L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object[] panelArgs = gw.a(panelKey);
            Method createPanel = gw.d(4201081222700190268L, key);
            JBPanel created;
            try {
                created = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JBPanel panel = created;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            Object[] groupArgs = gw.a((byte) groupHigh, groupMiddle, model, groupLow);
            Method createGroup = gw.d(4373067314369517776L, key);
            JComponent group;
            try {
                group = (JComponent) createGroup.invoke(null, groupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            horizontal.addComponent(group, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
            vertical.addComponent(group, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
            if (key >= 0L && panel == null) {
                Object[] reportArgs = gw.a(4);
                Method report = gw.d(4373315531678407045L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JPanel k(long key) {
        try {
            long layoutKey = key ^ 0x16034bd2990bL;
            long listenerKey = key ^ 0x2b38059edde1L;
            int listenerHigh = (int) (listenerKey >>> 56);
            int listenerMiddle = (int) (listenerKey << 8 >>> 32);
            int listenerLow = (int) (listenerKey << 40 >>> 40);
            Object[] panelArgs = gw.a(new BorderLayout(), layoutKey);
            Method createPanel = gw.d(5782006244591867425L, key);
            JPanel created;
            try {
                created = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JPanel panel = created;
            JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            com.intellij.ide.X.k.X.d model = (com.intellij.ide.X.k.X.d) gw.c(5781851926035326115L, key).get(this);
            Object[] listenerArgs = gw.a((byte) listenerHigh, listenerMiddle, listenerLow,
                    gw.c(5781207507397378776L, key).get(null), (Consumer<String>) text -> {
                try {
                    long lambdaKey = 9073064852497L;
                    long providerKey = lambdaKey ^ 0x104c0eba873dL;
                    long rendererKey = lambdaKey ^ 0x5ff1fca50ad5L;
                    long renderKey = lambdaKey ^ 0x56b22ba500b6L;
                    Object[] providerArgs = gw.a(providerKey);
                    Method providerLookup = gw.d(-4761595652929845191L, lambdaKey);
                    Object provider;
                    try {
                        provider = providerLookup.invoke(null, providerArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] rendererArgs = gw.a(rendererKey);
                    Method rendererLookup = gw.d(-4788816223489617983L, lambdaKey);
                    Object renderer;
                    try {
                        renderer = rendererLookup.invoke(provider, rendererArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] renderArgs = gw.a(renderKey, text);
                    Method render = gw.d(-5174076144182150029L, lambdaKey);
                    String html;
                    try {
                        html = (String) render.invoke(renderer, renderArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    pane.setText(html);
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method addListener = gw.d(5785697168553053085L, key);
            try {
                addListener.invoke(model, listenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            panel.add(pane, d(-1118027100 - -12640, -1118027100 - 14858, (int) key));
            if (key > 0L && panel == null) {
                Object[] reportArgs = gw.a(5);
                Method report = gw.d(6251285248448705525L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds and throws the exception for a rejected argument or result.
    private static void d(int index) {
        long key = 57318499174113L;
        com.intellij.ide.X.T[] tokens = e.X();
        String format;
        switch (index) {
            case 1:
            case 2:
            case 4:
            case 5:
                format = d(-2134343880 - 7985, -2134343880 - 16780, (int) key);
                break;
            default:
                format = d(-2134343880 - 7986, -2134343880 - 22186, (int) key);
                break;
        }
        int size;
        if (tokens != null) {
            size = index;
        } else {
            switch (index) {
                case 1:
                case 2:
                case 4:
                case 5:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (tokens == null) {
            switch (index) {
                case 1:
                case 2:
                case 4:
                case 5:
                    args[0] = d(-2134343880 - 7983, -2134343880 - 32344, (int) key);
                    break;
                default:
                    args[0] = d(-2134343880 - 7984, -2134343880 - 10371, (int) key);
                    break;
            }
        }
        switch (index) {
            default:
                args[1] = d(-2134343880 - 7982, 2134343880 + 17732, (int) key);
                if (tokens == null) {
                    break;
                }
            case 1:
            case 2:
                args[1] = d(-2134343880 - 7981, -2134343880 - 17111, (int) key);
                if (tokens == null) {
                    break;
                }
            case 4:
                args[1] = d(-2134343880 - 7980, -2134343880 - 30050, (int) key);
                if (tokens == null) {
                    break;
                }
            case 5:
                args[1] = d(-2134343880 - 7979, 2134343880 + 12191, (int) key);
                break;
        }
        switch (index) {
            case 1:
            case 2:
            case 4:
            case 5:
                if (tokens == null) {
                    break;
                }
                args[2] = d(-2134343880 - 7977, 2134343880 + 1843, (int) key);
                break;
            default:
                args[2] = d(-2134343880 - 7978, 2134343880 + 23190, (int) key);
                if (tokens == null) {
                    break;
                }
            case 3:
                args[2] = d(-2134343880 - 7977, 2134343880 + 1843, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (index) {
            case 1:
            case 2:
            case 4:
            case 5:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decodes an entry of the string table and caches it.
    private static String d(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x26e1) & 0xffff;
        if (C.i[slot] == null) {
            char[] chars = h[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 94; break;
                case 1: shift = 84; break;
                case 2: shift = 194; break;
                case 3: shift = 234; break;
                case 4: shift = 9; break;
                case 5: shift = 218; break;
                case 6: shift = 30; break;
                case 7: shift = 219; break;
                case 8: shift = 164; break;
                case 9: shift = 50; break;
                case 10: shift = 101; break;
                case 11: shift = 159; break;
                case 12: shift = 125; break;
                case 13: shift = 80; break;
                case 14: shift = 223; break;
                case 15: shift = 237; break;
                case 16: shift = 180; break;
                case 17: shift = 249; break;
                case 18: shift = 40; break;
                case 19: shift = 117; break;
                case 20: shift = 107; break;
                case 21: shift = 31; break;
                case 22: shift = 19; break;
                case 23: shift = 253; break;
                case 24: shift = 251; break;
                case 25: shift = 16; break;
                case 26: shift = 255; break;
                case 27: shift = 45; break;
                case 28: shift = 145; break;
                case 29: shift = 33; break;
                case 30: shift = 139; break;
                case 31: shift = 72; break;
                case 32: shift = 214; break;
                case 33: shift = 51; break;
                case 34: shift = 190; break;
                case 35: shift = 247; break;
                case 36: shift = 105; break;
                case 37: shift = 169; break;
                case 38: shift = 42; break;
                case 39: shift = 242; break;
                case 40: shift = 76; break;
                case 41: shift = 114; break;
                case 42: shift = 11; break;
                case 43: shift = 23; break;
                case 44: shift = 35; break;
                case 45: shift = 82; break;
                case 46: shift = 73; break;
                case 47: shift = 215; break;
                case 48: shift = 0; break;
                case 49: shift = 21; break;
                case 50: shift = 92; break;
                case 51: shift = 54; break;
                case 52: shift = 166; break;
                case 53: shift = 252; break;
                case 54: shift = 77; break;
                case 55: shift = 122; break;
                case 56: shift = 221; break;
                case 57: shift = 10; break;
                case 58: shift = 220; break;
                case 59: shift = 191; break;
                case 60: shift = 41; break;
                case 61: shift = 63; break;
                case 62: shift = 102; break;
                case 63: shift = 248; break;
                case 64: shift = 93; break;
                case 65: shift = 138; break;
                case 66: shift = 168; break;
                case 67: shift = 189; break;
                case 68: shift = 174; break;
                case 69: shift = 96; break;
                case 70: shift = 6; break;
                case 71: shift = 123; break;
                case 72: shift = 120; break;
                case 73: shift = 198; break;
                case 74: shift = 211; break;
                case 75: shift = 26; break;
                case 76: shift = 115; break;
                case 77: shift = 74; break;
                case 78: shift = 97; break;
                case 79: shift = 112; break;
                case 80: shift = 25; break;
                case 81: shift = 154; break;
                case 82: shift = 151; break;
                case 83: shift = 170; break;
                case 84: shift = 109; break;
                case 85: shift = 46; break;
                case 86: shift = 58; break;
                case 87: shift = 4; break;
                case 88: shift = 238; break;
                case 89: shift = 148; break;
                case 90: shift = 192; break;
                case 91: shift = 59; break;
                case 92: shift = 208; break;
                case 93: shift = 53; break;
                case 94: shift = 27; break;
                case 95: shift = 225; break;
                case 96: shift = 210; break;
                case 97: shift = 182; break;
                case 98: shift = 196; break;
                case 99: shift = 241; break;
                case 100: shift = 161; break;
                case 101: shift = 43; break;
                case 102: shift = 15; break;
                case 103: shift = 226; break;
                case 104: shift = 231; break;
                case 105: shift = 95; break;
                case 106: shift = 233; break;
                case 107: shift = 185; break;
                case 108: shift = 20; break;
                case 109: shift = 207; break;
                case 110: shift = 91; break;
                case 111: shift = 200; break;
                case 112: shift = 155; break;
                case 113: shift = 111; break;
                case 114: shift = 184; break;
                case 115: shift = 175; break;
                case 116: shift = 5; break;
                case 117: shift = 8; break;
                case 118: shift = 163; break;
                case 119: shift = 222; break;
                case 120: shift = 100; break;
                case 121: shift = 188; break;
                case 122: shift = 62; break;
                case 123: shift = 67; break;
                case 124: shift = 230; break;
                case 125: shift = 130; break;
                case 126: shift = 34; break;
                case 127: shift = 167; break;
                case 128: shift = 56; break;
                case 129: shift = 177; break;
                case 130: shift = 1; break;
                case 131: shift = 129; break;
                case 132: shift = 52; break;
                case 133: shift = 127; break;
                case 134: shift = 133; break;
                case 135: shift = 103; break;
                case 136: shift = 204; break;
                case 137: shift = 217; break;
                case 138: shift = 116; break;
                case 139: shift = 216; break;
                case 140: shift = 126; break;
                case 141: shift = 78; break;
                case 142: shift = 243; break;
                case 143: shift = 38; break;
                case 144: shift = 66; break;
                case 145: shift = 70; break;
                case 146: shift = 236; break;
                case 147: shift = 3; break;
                case 148: shift = 128; break;
                case 149: shift = 61; break;
                case 150: shift = 199; break;
                case 151: shift = 28; break;
                case 152: shift = 47; break;
                case 153: shift = 104; break;
                case 154: shift = 98; break;
                case 155: shift = 157; break;
                case 156: shift = 147; break;
                case 157: shift = 162; break;
                case 158: shift = 228; break;
                case 159: shift = 134; break;
                case 160: shift = 88; break;
                case 161: shift = 229; break;
                case 162: shift = 254; break;
                case 163: shift = 227; break;
                case 164: shift = 85; break;
                case 165: shift = 81; break;
                case 166: shift = 187; break;
                case 167: shift = 173; break;
                case 168: shift = 86; break;
                case 169: shift = 60; break;
                case 170: shift = 197; break;
                case 171: shift = 158; break;
                case 172: shift = 37; break;
                case 173: shift = 143; break;
                case 174: shift = 110; break;
                case 175: shift = 48; break;
                case 176: shift = 203; break;
                case 177: shift = 29; break;
                case 178: shift = 142; break;
                case 179: shift = 12; break;
                case 180: shift = 202; break;
                case 181: shift = 49; break;
                case 182: shift = 156; break;
                case 183: shift = 32; break;
                case 184: shift = 118; break;
                case 185: shift = 132; break;
                case 186: shift = 89; break;
                case 187: shift = 119; break;
                case 188: shift = 153; break;
                case 189: shift = 245; break;
                case 190: shift = 176; break;
                case 191: shift = 36; break;
                case 192: shift = 55; break;
                case 193: shift = 108; break;
                case 194: shift = 205; break;
                case 195: shift = 201; break;
                case 196: shift = 149; break;
                case 197: shift = 39; break;
                case 198: shift = 75; break;
                case 199: shift = 113; break;
                case 200: shift = 137; break;
                case 201: shift = 183; break;
                case 202: shift = 18; break;
                case 203: shift = 181; break;
                case 204: shift = 140; break;
                case 205: shift = 64; break;
                case 206: shift = 136; break;
                case 207: shift = 22; break;
                case 208: shift = 71; break;
                case 209: shift = 244; break;
                case 210: shift = 171; break;
                case 211: shift = 179; break;
                case 212: shift = 178; break;
                case 213: shift = 24; break;
                case 214: shift = 209; break;
                case 215: shift = 44; break;
                case 216: shift = 165; break;
                case 217: shift = 13; break;
                case 218: shift = 206; break;
                case 219: shift = 135; break;
                case 220: shift = 99; break;
                case 221: shift = 232; break;
                case 222: shift = 68; break;
                case 223: shift = 150; break;
                case 224: shift = 106; break;
                case 225: shift = 17; break;
                case 226: shift = 193; break;
                case 227: shift = 235; break;
                case 228: shift = 250; break;
                case 229: shift = 141; break;
                case 230: shift = 7; break;
                case 231: shift = 57; break;
                case 232: shift = 152; break;
                case 233: shift = 83; break;
                case 234: shift = 79; break;
                case 235: shift = 224; break;
                case 236: shift = 65; break;
                case 237: shift = 195; break;
                case 238: shift = 186; break;
                case 239: shift = 213; break;
                case 240: shift = 239; break;
                case 241: shift = 212; break;
                case 242: shift = 144; break;
                case 243: shift = 69; break;
                case 244: shift = 14; break;
                case 245: shift = 121; break;
                case 246: shift = 146; break;
                case 247: shift = 131; break;
                case 248: shift = 124; break;
                case 249: shift = 87; break;
                case 250: shift = 90; break;
                case 251: shift = 172; break;
                case 252: shift = 246; break;
                case 253: shift = 2; break;
                case 254: shift = 240; break;
                default: shift = 160; break;
            }
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            C.i[slot] = new String(chars).intern();
        }
        return C.i[slot];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
