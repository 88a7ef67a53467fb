package com.intellij.ide.license.ui;

import com.intellij.ide.consent.Option;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.license.BrowserTask;
import com.intellij.ide.license.ChangeEvent;
import com.intellij.ide.license.Context;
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

class SettingsPanel extends BannerPanel<BrowserTask> {
    private JButton actionButton;
    private static final String[] encryptedStrings;
    private static final String[] stringCache;

    // Builds the encoded string table used by decrypt.
    static {
        String[] table = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u000f';
        int offset = -1;
        nextChunk: while (true) {
            int xorKey = 113;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int passCopy = pass;
                int passAlias = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int keyValue = xorKey;
                int scanning;
                if (charCount <= 1) {
                    scanning = 0;
                } else {
                    scanning = 1;
                }
                while (true) {
                    if (scanning != 0) {
                        int limit = remaining;
                        char[] bufferRef = buffer;
                        int keyRef = keyValue;
                        remaining = limit;
                        if (limit <= position) {
                            String decoded = new String(buffer).intern();
                            int limitCopy = remaining;
                            switch (passCopy) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = table;
                                    stringCache = new String[16];
                                    break nextChunk;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue nextChunk;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 34;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        scanning = 0;
                        continue;
                    }
                    int mixKey = keyValue;
                    char[] target = buffer;
                    int slot = position;
                    while (true) {
                        char[] targetRef = target;
                        int slotRef = slot;
                        int mixRef = mixKey;
                        char original = target[slot];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 109;
                                break;
                            case 1:
                                salt = 119;
                                break;
                            case 2:
                                salt = 4;
                                break;
                            case 3:
                                salt = 53;
                                break;
                            case 4:
                                salt = 71;
                                break;
                            case 5:
                                salt = 17;
                                break;
                            default:
                                salt = 53;
                                break;
                        }
                        targetRef[slotRef] = (char) (original ^ (mixRef ^ salt));
                        position++;
                        if (keyValue != 0) {
                            scanning = 1;
                            break;
                        }
                        mixKey = keyValue;
                        target = buffer;
                        slot = keyValue;
                    }
                }
            }
        }
    }

    SettingsPanel(@NotNull BrowserTask task, char keyChar, short keyShort, int keyInt) {
        super(((long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32) ^ 0x300e5b936e23L,
                requireTask(task));
    }

    // Rejects a null task before it reaches the superclass.
    private static BrowserTask requireTask(BrowserTask task) {
        if (task == null) {
            throwException(0);
        }
        return task;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long layoutKey = key ^ 0x78db1157510aL;
            long actionsKey = key ^ 0x104fe03f8c85L;
            long textKey = key ^ 0x1f190ef257aeL;
            int textCharPart = (int) (textKey >>> 48);
            int textShortPart = (int) (textKey << 16 >>> 48);
            int textIntPart = (int) (textKey << 32 >>> 32);
            long buttonKey = key ^ 0x14b33e10e1dcL;
            int buttonCharPart = (int) (buttonKey >>> 48);
            int buttonShortPart = (int) (buttonKey << 16 >>> 48);
            int buttonIntPart = (int) (buttonKey << 32 >>> 32);
            long statusKey = key ^ 0xbd5c1a6a5eL;
            long bindKey = key ^ 0x4aa394cd4d71L;
            int bindCharPart = (int) (bindKey >>> 48);
            int bindShortPart = (int) (bindKey << 16 >>> 48);
            int bindIntPart = (int) (bindKey << 32 >>> 32);
            long listenerKey = key ^ 0x737b4d10fd15L;
            long secondButtonKey = key ^ 0x504796f37669L;
            long rowKey = key ^ 0x27db08889772L;
            long checkKey = key ^ 0x2564f9a7c76dL;
            long dialogKey = key ^ 0xc72e1760dc6L;
            long wrapKey = key ^ 0x5a86ad8b1956L;
            int wrapCharPart = (int) (wrapKey >>> 48);
            int wrapShortPart = (int) (wrapKey << 16 >>> 48);
            int wrapIntPart = (int) (wrapKey << 32 >>> 32);
            long fallbackKey = key ^ 0x720688d38085L;
            Object[] rootArgs = ReflectionHelper.pack(new GridBagLayout(), layoutKey);
            Method rootFactory = ReflectionHelper.method(-5921658979908172554L, key);
            JBPanel created;
            try {
                created = (JBPanel) rootFactory.invoke(null, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel mainPanel = created;
            GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
            Object[] actionsArgs = ReflectionHelper.pack(actionsKey);
            Method actionsFactory = ReflectionHelper.method(-6034154577788677080L, key);
            JPanel actions;
            try {
                actions = (JPanel) actionsFactory.invoke(this, actionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel panel = actions;
            Object[] titleArgs = ReflectionHelper.pack((char) textCharPart, (short) textShortPart,
                    decrypt(-1616617380 - -32520, 1616617380 - 24010, (int) key), textIntPart, new Object[0]);
            Method titleMessage = ReflectionHelper.method(-5869871829333054497L, key);
            Object title;
            try {
                title = titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptionArgs = ReflectionHelper.pack((char) textCharPart, (short) textShortPart,
                    decrypt(-1616617380 - -32521, -1616617380 - -14656, (int) key), textIntPart, new Object[0]);
            Method descriptionMessage = ReflectionHelper.method(-5869871829333054497L, key);
            Object description;
            try {
                description = descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            char buttonChar = (char) buttonCharPart;
            BrowserTask task = (BrowserTask) ReflectionHelper.field(-5921198608061261142L, key).get(this);
            Object[] checkTaskArgs = ReflectionHelper.pack(task);
            Method checkTask = ReflectionHelper.method(-5971657387169954831L, key);
            try {
                checkTask.invoke(null, checkTaskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.pack(title, buttonChar, description, (short) buttonShortPart, buttonIntPart,
                    (Supplier<CompletionStage>) () -> task.start());
            Method buttonFactory = ReflectionHelper.method(-6124004359044920269L, key);
            Object createdButton;
            try {
                createdButton = buttonFactory.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(-6034225947040231853L, key).set(this, createdButton);
            StatusPanel statusPanel = new StatusPanel(this, statusKey,
                    (BrowserTask) ReflectionHelper.field(-5921198608061261142L, key).get(this));
            boolean enabled = RuntimeChecks.isEnabled();
            Object[] bindArgs = ReflectionHelper.pack((char) bindCharPart,
                    (BrowserTask) ReflectionHelper.field(-5921198608061261142L, key).get(this),
                    ReflectionHelper.field(-6034225947040231853L, key).get(this), (short) bindShortPart, bindIntPart);
            Method bind = ReflectionHelper.method(-6111475060914392696L, key);
            try {
                bind.invoke(null, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapperArgs = ReflectionHelper.pack(new BorderLayout(), layoutKey);
            Method wrapperFactory = ReflectionHelper.method(-5921658979908172554L, key);
            JBPanel mainActionsPanelWrapper;
            boolean enabledCopy;
            try {
                mainActionsPanelWrapper = (JBPanel) wrapperFactory.invoke(null, wrapperArgs);
                enabledCopy = enabled;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object owner;
            IllegalArgumentException failure;
            resolveOwner: {
                ownerIsSelf: {
                    noDialog: {
                        IllegalArgumentException pending;
                        IllegalArgumentException caught;
                        failed: {
                            try {
                                mainPanel.add(mainActionsPanelWrapper, bag.nextLine());
                                BrowserTask listenerTask = (BrowserTask) ReflectionHelper.field(-5921198608061261142L, key)
                                        .get(this);
                                Object[] listenerArgs = ReflectionHelper.pack(ReflectionHelper.field(-5923238617330945489L, key).get(null),
                                        ReflectionHelper.field(-6040131395773535604L, key).get(null), listenerKey, (Consumer<Pair>) pair -> {
                                    try {
                                        long lambdaKey = 84276363823964L;
                                        long optionKey = lambdaKey ^ 0x7a08aff27f83L;
                                        mainActionsPanelWrapper.removeAll();
                                        boolean enabledNow = RuntimeChecks.isEnabled();
                                        ChangeEvent change = (ChangeEvent) pair.first;
                                        Boolean shown = (Boolean) pair.second;
                                        boolean enabledState = enabledNow;
                                        Object[] optionArgs = ReflectionHelper.pack(optionKey);
                                        Method optionGetter = ReflectionHelper.method(-8509160624767279938L, lambdaKey);
                                        Object optionValue;
                                        try {
                                            optionValue = optionGetter.invoke(change, optionArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Option option = (Option) optionValue;
                                        update: {
                                            IllegalArgumentException error;
                                            try {
                                                if (!enabledState) {
                                                    return;
                                                }
                                                if (option == null) {
                                                    break update;
                                                }
                                            } catch (IllegalArgumentException problem) {
                                                try {
                                                    throw propagate(problem);
                                                } catch (IllegalArgumentException fault) {
                                                    error = fault;
                                                    throw propagate(error);
                                                }
                                            }
                                            JPanel content;
                                            chosen: {
                                                IllegalArgumentException problem;
                                                IllegalArgumentException fault;
                                                rejected: {
                                                    notStatus: {
                                                        try {
                                                            if (option != (Option) ReflectionHelper.field(-8513013661832645640L,
                                                                    lambdaKey).get(null)) {
                                                                break notStatus;
                                                            }
                                                        } catch (IllegalArgumentException issue) {
                                                            error = issue;
                                                            throw propagate(error);
                                                        }
                                                        content = statusPanel;
                                                        try {
                                                            if (enabledState) {
                                                                break chosen;
                                                            }
                                                        } catch (IllegalArgumentException issue) {
                                                            problem = issue;
                                                            break rejected;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            content = shown.booleanValue() ? panel : null;
                                                            break chosen;
                                                        } catch (IllegalArgumentException issue) {
                                                            problem = issue;
                                                        }
                                                    } catch (IllegalArgumentException issue) {
                                                        fault = issue;
                                                        throw propagate(fault);
                                                    }
                                                }
                                                try {
                                                    throw propagate(problem);
                                                } catch (IllegalArgumentException issue) {
                                                    fault = issue;
                                                }
                                                throw propagate(fault);
                                            }
                                            JPanel target;
                                            try {
                                                target = content;
                                                if (enabledState) {
                                                    if (target == null) {
                                                        break update;
                                                    }
                                                    target = mainActionsPanelWrapper;
                                                }
                                            } catch (IllegalArgumentException problem) {
                                                throw propagate(problem);
                                            }
                                            target.add(content,
                                                    decrypt(515629380 - (char) -6638, -515498310 + -(char) -10411, (int) lambdaKey));
                                        }
                                        revalidate();
                                        repaint();
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                });
                                Method addListener = ReflectionHelper.method(-5921120181773339817L, key);
                                try {
                                    addListener.invoke(listenerTask, listenerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                JComponent[] components = new JComponent[2];
                                components[0] = (JButton) ReflectionHelper.field(-6034225947040231853L, key).get(this);
                                Object[] secondButtonArgs = ReflectionHelper.pack(secondButtonKey);
                                Method secondButtonFactory = ReflectionHelper.method(-6031471822011629714L, key);
                                JButton button;
                                try {
                                    button = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                components[1] = button;
                                Object[] rowArgs = ReflectionHelper.pack(rowKey, components);
                                Method rowFactory = ReflectionHelper.method(-5916390381967099537L, key);
                                JComponent row;
                                try {
                                    row = (JComponent) rowFactory.invoke(null, rowArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                mainPanel.add(row, bag.nextLine().insetTop(22));
                                mainPanel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
                                owner = this;
                                if (key < 0L) {
                                    break resolveOwner;
                                }
                                if (!enabledCopy) {
                                    break ownerIsSelf;
                                }
                                BrowserTask checkedTask = (BrowserTask) ReflectionHelper.field(-5921198608061261142L, key)
                                        .get(owner);
                                Object[] checkArgs = ReflectionHelper.pack(checkKey);
                                Method check = ReflectionHelper.method(-6111439566848779108L, key);
                                boolean accepted;
                                try {
                                    accepted = (Boolean) check.invoke(checkedTask, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!accepted) {
                                    break noDialog;
                                }
                            } catch (IllegalArgumentException raised) {
                                try {
                                    throw propagate(raised);
                                } catch (IllegalArgumentException rethrown) {
                                    pending = rethrown;
                                    break failed;
                                }
                            }
                            try {
                                ContentPanel result;
                                try {
                                    Context context = (Context) ReflectionHelper.field(-5921198608061261142L,
                                            key).get(this);
                                    Object[] headerArgs = ReflectionHelper.pack((char) textCharPart, (short) textShortPart,
                                            decrypt(-1616617380 - -32522, 1616617380 - 17144, (int) key), textIntPart, new Object[0]);
                                    Method headerMessage = ReflectionHelper.method(-5869871829333054497L, key);
                                    Object header;
                                    try {
                                        header = headerMessage.invoke(null, headerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] footerArgs = ReflectionHelper.pack((char) textCharPart, (short) textShortPart,
                                            decrypt(-1616617380 - -32523, 1616617380 - 14506, (int) key), textIntPart, new Object[0]);
                                    Method footerMessage = ReflectionHelper.method(-5869871829333054497L, key);
                                    Object footer;
                                    try {
                                        footer = footerMessage.invoke(null, footerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] dialogArgs = ReflectionHelper.pack(context, mainPanel, dialogKey, header, false, footer, false, null, true);
                                    Method dialogFactory = ReflectionHelper.method(-5921734966217500139L, key);
                                    try {
                                        result = (ContentPanel) dialogFactory.invoke(this, dialogArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (result != null) {
                                        return result;
                                    }
                                } catch (IllegalArgumentException raised) {
                                    pending = raised;
                                    break failed;
                                }
                                Object[] reportArgs = ReflectionHelper.pack(1);
                                Method report = ReflectionHelper.method(-6111858397181257398L, key);
                                try {
                                    report.invoke(null, reportArgs);
                                    return result;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException raised) {
                                caught = raised;
                                throw propagate(caught);
                            }
                        }
                        try {
                            throw propagate(pending);
                        } catch (IllegalArgumentException raised) {
                            caught = raised;
                        }
                        throw propagate(caught);
                    }
                    owner = this;
                }
                try {
                    owner = ReflectionHelper.field(-5921481923093296994L, key).get(owner);
                } catch (IllegalArgumentException raised) {
                    failure = raised;
                    throw propagate(failure);
                }
            }
            try {
                Context context = (Context) ReflectionHelper.field(-5921198608061261142L, key).get(this);
                Object[] wrapArgs = ReflectionHelper.pack((char) wrapCharPart, (short) wrapShortPart, wrapIntPart,
                        (BrowserTask) ReflectionHelper.field(-5921198608061261142L, key).get(this));
                Method wrap = ReflectionHelper.method(-6111899268400169479L, key);
                Object wrapped;
                try {
                    wrapped = wrap.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fallbackArgs = ReflectionHelper.pack(owner, fallbackKey, context, mainPanel, mainPanel, wrapped, null, false);
                Method fallbackFactory = ReflectionHelper.method(-6116287514356422825L, key);
                ContentPanel result;
                try {
                    result = (ContentPanel) fallbackFactory.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = ReflectionHelper.pack(2);
                    Method report = ReflectionHelper.method(-6111858397181257398L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException raised) {
                failure = raised;
            }
            throw propagate(failure);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @NotNull
    private static JComponent wrapInPanel(@NotNull char keyChar, short keyShort, int keyInt, @NotNull BrowserTask browserTask) {
        try {
            long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
            long panelKey = key ^ 0x40bf5df4e009L;
            long contentKey = key ^ 0x6039428cdaeL;
            try {
                if (browserTask == null) {
                    Object[] reportArgs = ReflectionHelper.pack(3);
                    Method report = ReflectionHelper.method(-5586702496420675556L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException raised) {
                throw propagate(raised);
            }
            Object[] panelArgs = ReflectionHelper.pack(panelKey);
            Method panelFactory = ReflectionHelper.method(-5439184539509101384L, key);
            JBPanel created;
            try {
                created = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = created;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            Object[] contentArgs = ReflectionHelper.pack(contentKey, browserTask);
            Method contentFactory = ReflectionHelper.method(-5586475634251584262L, key);
            JComponent content;
            try {
                content = (JComponent) contentFactory.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                hGroup.addComponent(content, -1, -1, -2).addGap(0, 0, 32767);
                vGroup.addComponent(content, -1, -1, -2).addGap(0, 0, 32767);
                if (keyChar >= '\0' && panel == null) {
                    Object[] reportArgs = ReflectionHelper.pack(4);
                    Method report = ReflectionHelper.method(-5586702496420675556L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException raised) {
                throw propagate(raised);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @NotNull
    private JPanel createHtmlPanel(long key) {
        try {
            long layoutKey = key ^ 0x6894f168dd8fL;
            long listenerKey = key ^ 0x528f8e7fc226L;
            Object[] panelArgs = ReflectionHelper.pack(new BorderLayout(), layoutKey);
            Method panelFactory = ReflectionHelper.method(2402418371811199091L, key);
            JPanel created;
            try {
                created = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel panel = created;
            JEditorPane htmlViewer = new SwingHelper.HtmlViewerBuilder().create();
            try {
                BrowserTask task = (BrowserTask) ReflectionHelper.field(2402315752897451567L, key).get(this);
                Object[] listenerArgs = ReflectionHelper.pack(ReflectionHelper.field(2402157742959360620L, key).get(null), (Consumer<String>) html -> {
                    try {
                        long lambdaKey = 85295786215242L;
                        long providerKey = lambdaKey ^ 0x26470c887376L;
                        int providerCharPart = (int) (providerKey >>> 48);
                        int providerShortPart = (int) (providerKey << 16 >>> 48);
                        int providerIntPart = (int) (providerKey << 32 >>> 32);
                        long formatterKey = lambdaKey ^ 0xc4a645d9107L;
                        long formatKey = lambdaKey ^ 0x4db7028ed553L;
                        Object[] providerArgs = ReflectionHelper.pack((char) providerCharPart, (short) providerShortPart, providerIntPart);
                        Method providerGetter = ReflectionHelper.method(-4129650716222338485L, lambdaKey);
                        Object provider;
                        try {
                            provider = providerGetter.invoke(null, providerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatterArgs = ReflectionHelper.pack(formatterKey);
                        Method formatterGetter = ReflectionHelper.method(-4120368892171633105L, lambdaKey);
                        Object formatter;
                        try {
                            formatter = formatterGetter.invoke(provider, formatterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatArgs = ReflectionHelper.pack(html, formatKey);
                        Method format = ReflectionHelper.method(-4365175774878031985L, lambdaKey);
                        String text;
                        try {
                            text = (String) format.invoke(formatter, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        htmlViewer.setText(text);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, listenerKey);
                Method addListener = ReflectionHelper.method(2388598912622747087L, key);
                try {
                    addListener.invoke(task, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                panel.add(htmlViewer, decrypt(2140897380 - 11391, -2140897380 - -7771, (int) key));
                if (key > 0L && panel == null) {
                    Object[] reportArgs = ReflectionHelper.pack(5);
                    Method report = ReflectionHelper.method(2858450288778040783L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException raised) {
                throw propagate(raised);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private static void throwException(int reason) {
        long key = 105462946688815L;
        boolean active = RuntimeChecks.isActive();
        String format;
        chooseFormat: {
            try {
                switch (reason) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        break;
                    default:
                        format = decrypt(24772230 - (char) -8380, 24772230 - (char) -25191, (int) key);
                        break chooseFormat;
                }
            } catch (IllegalArgumentException raised) {
                throw propagate(raised);
            }
            format = decrypt(24772230 - (char) -8381, 24772230 - (char) -22346, (int) key);
        }
        int size;
        sizeChosen: {
            IllegalArgumentException failure;
            try {
                size = reason;
                if (active) {
                    break sizeChosen;
                }
                switch (size) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        size = 2;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException raised) {
                try {
                    throw propagate(raised);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw propagate(failure);
                }
            }
            try {
                size = 3;
                break sizeChosen;
            } catch (IllegalArgumentException raised) {
                failure = raised;
            }
            throw propagate(failure);
        }
        Object[] args;
        firstArgSet: {
            IllegalArgumentException failure;
            stateFirstArg: {
                IllegalArgumentException pending;
                firstArgError: {
                    try {
                        args = new Object[size];
                        if (active) {
                            break firstArgSet;
                        }
                        switch (reason) {
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                                break stateFirstArg;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException raised) {
                        try {
                            throw propagate(raised);
                        } catch (IllegalArgumentException rethrown) {
                            pending = rethrown;
                            break firstArgError;
                        }
                    }
                    try {
                        try {
                            args[0] = decrypt(24772230 - (char) -8390, -24772230 - -(char) -12464, (int) key);
                            if (active) {
                                break stateFirstArg;
                            }
                            break firstArgSet;
                        } catch (IllegalArgumentException raised) {
                            pending = raised;
                        }
                    } catch (IllegalArgumentException raised) {
                        failure = raised;
                        throw propagate(failure);
                    }
                }
                try {
                    throw propagate(pending);
                } catch (IllegalArgumentException raised) {
                    failure = raised;
                    throw propagate(failure);
                }
            }
            try {
                args[0] = decrypt(24772230 - (char) -8391, -24772230 - -(char) -5748, (int) key);
                break firstArgSet;
            } catch (IllegalArgumentException raised) {
                failure = raised;
            }
            throw propagate(failure);
        }
        secondArgSet: {
            IllegalArgumentException failure;
            indexFiveArg: {
                IllegalArgumentException pending;
                secondArgError: {
                    indexFourArg: {
                        IllegalArgumentException caught;
                        secondArgRetry: {
                            try {
                                switch (reason) {
                                    case 1:
                                    case 2:
                                        break;
                                    case 4:
                                        break indexFourArg;
                                    case 5:
                                        break indexFiveArg;
                                    default:
                                        args[1] = decrypt(24772230 - (char) -8392, -24772230 - -(char) -2107, (int) key);
                                        if (active) {
                                            break;
                                        }
                                        break secondArgSet;
                                }
                            } catch (IllegalArgumentException raised) {
                                try {
                                    throw propagate(raised);
                                } catch (IllegalArgumentException rethrown) {
                                    caught = rethrown;
                                    break secondArgRetry;
                                }
                            }
                            try {
                                try {
                                    args[1] = decrypt(24772230 - (char) -8393, 24772230 - (char) -31806, (int) key);
                                    if (active) {
                                        break indexFourArg;
                                    }
                                    break secondArgSet;
                                } catch (IllegalArgumentException raised) {
                                    caught = raised;
                                }
                            } catch (IllegalArgumentException raised) {
                                pending = raised;
                                break secondArgError;
                            }
                        }
                        try {
                            throw propagate(caught);
                        } catch (IllegalArgumentException raised) {
                            pending = raised;
                            break secondArgError;
                        }
                    }
                    try {
                        try {
                            args[1] = decrypt(24772230 - (char) -8386, 24772230 - (char) -4011, (int) key);
                            if (active) {
                                break indexFiveArg;
                            }
                            break secondArgSet;
                        } catch (IllegalArgumentException raised) {
                            pending = raised;
                        }
                    } catch (IllegalArgumentException raised) {
                        failure = raised;
                        throw propagate(failure);
                    }
                }
                try {
                    throw propagate(pending);
                } catch (IllegalArgumentException raised) {
                    failure = raised;
                    throw propagate(failure);
                }
            }
            try {
                args[1] = decrypt(24772230 - (char) -8387, -24772230 - -(char) -13922, (int) key);
                break secondArgSet;
            } catch (IllegalArgumentException raised) {
                failure = raised;
            }
            throw propagate(failure);
        }
        thirdArgSet: {
            IllegalArgumentException failure;
            thirdArgFallback: {
                IllegalArgumentException pending;
                thirdArgError: {
                    try {
                        switch (reason) {
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                                break;
                            case 3:
                                break thirdArgFallback;
                            default:
                                args[2] = decrypt(24772230 - (char) -8388, -24772230 - -(char) -28916, (int) key);
                                if (active) {
                                    break;
                                }
                                break thirdArgSet;
                        }
                    } catch (IllegalArgumentException raised) {
                        try {
                            throw propagate(raised);
                        } catch (IllegalArgumentException rethrown) {
                            pending = rethrown;
                            break thirdArgError;
                        }
                    }
                    try {
                        try {
                            if (active) {
                                break thirdArgFallback;
                            }
                            break thirdArgSet;
                        } catch (IllegalArgumentException raised) {
                            pending = raised;
                        }
                    } catch (IllegalArgumentException raised) {
                        failure = raised;
                        throw propagate(failure);
                    }
                }
                try {
                    throw propagate(pending);
                } catch (IllegalArgumentException raised) {
                    failure = raised;
                    throw propagate(failure);
                }
            }
            try {
                args[2] = decrypt(24772230 - (char) -8389, 24772230 - (char) -24569, (int) key);
                break thirdArgSet;
            } catch (IllegalArgumentException raised) {
                failure = raised;
            }
            throw propagate(failure);
        }
        RuntimeException exception;
        exceptionChosen: {
            String message;
            try {
                message = String.format(format, args);
                switch (reason) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break exceptionChosen;
                }
            } catch (IllegalArgumentException raised) {
                throw propagate(raised);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    private static IllegalArgumentException propagate(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes a string of the table on first use and caches it.
    private static String decrypt(int id, int salt, int key) {
        int index = (id ^ key ^ 0x706b) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 181;
                    break;
                case 1:
                    shift = 175;
                    break;
                case 2:
                    shift = 170;
                    break;
                case 3:
                    shift = 144;
                    break;
                case 4:
                    shift = 198;
                    break;
                case 5:
                    shift = 38;
                    break;
                case 6:
                    shift = 153;
                    break;
                case 7:
                    shift = 124;
                    break;
                case 8:
                    shift = 80;
                    break;
                case 9:
                    shift = 116;
                    break;
                case 10:
                    shift = 113;
                    break;
                case 11:
                    shift = 194;
                    break;
                case 12:
                    shift = 119;
                    break;
                case 13:
                    shift = 115;
                    break;
                case 14:
                    shift = 135;
                    break;
                case 15:
                    shift = 251;
                    break;
                case 16:
                    shift = 138;
                    break;
                case 17:
                    shift = 19;
                    break;
                case 18:
                    shift = 2;
                    break;
                case 19:
                    shift = 36;
                    break;
                case 20:
                    shift = 108;
                    break;
                case 21:
                    shift = 46;
                    break;
                case 22:
                    shift = 180;
                    break;
                case 23:
                    shift = 195;
                    break;
                case 24:
                    shift = 104;
                    break;
                case 25:
                    shift = 161;
                    break;
                case 26:
                    shift = 47;
                    break;
                case 27:
                    shift = 249;
                    break;
                case 28:
                    shift = 132;
                    break;
                case 29:
                    shift = 248;
                    break;
                case 30:
                    shift = 41;
                    break;
                case 31:
                    shift = 243;
                    break;
                case 32:
                    shift = 183;
                    break;
                case 33:
                    shift = 232;
                    break;
                case 34:
                    shift = 199;
                    break;
                case 35:
                    shift = 246;
                    break;
                case 36:
                    shift = 146;
                    break;
                case 37:
                    shift = 202;
                    break;
                case 38:
                    shift = 241;
                    break;
                case 39:
                    shift = 167;
                    break;
                case 40:
                    shift = 154;
                    break;
                case 41:
                    shift = 223;
                    break;
                case 42:
                    shift = 150;
                    break;
                case 43:
                    shift = 35;
                    break;
                case 44:
                    shift = 32;
                    break;
                case 45:
                    shift = 55;
                    break;
                case 46:
                    shift = 39;
                    break;
                case 47:
                    shift = 204;
                    break;
                case 48:
                    shift = 40;
                    break;
                case 49:
                    shift = 13;
                    break;
                case 50:
                    shift = 139;
                    break;
                case 51:
                    shift = 196;
                    break;
                case 52:
                    shift = 206;
                    break;
                case 53:
                    shift = 92;
                    break;
                case 54:
                    shift = 53;
                    break;
                case 55:
                    shift = 79;
                    break;
                case 56:
                    shift = 240;
                    break;
                case 57:
                    shift = 110;
                    break;
                case 58:
                    shift = 179;
                    break;
                case 59:
                    shift = 168;
                    break;
                case 60:
                    shift = 59;
                    break;
                case 61:
                    shift = 43;
                    break;
                case 62:
                    shift = 131;
                    break;
                case 63:
                    shift = 201;
                    break;
                case 64:
                    shift = 184;
                    break;
                case 65:
                    shift = 228;
                    break;
                case 66:
                    shift = 188;
                    break;
                case 67:
                    shift = 252;
                    break;
                case 68:
                    shift = 160;
                    break;
                case 69:
                    shift = 85;
                    break;
                case 70:
                    shift = 10;
                    break;
                case 71:
                    shift = 162;
                    break;
                case 72:
                    shift = 247;
                    break;
                case 73:
                    shift = 52;
                    break;
                case 74:
                    shift = 145;
                    break;
                case 75:
                    shift = 118;
                    break;
                case 76:
                    shift = 166;
                    break;
                case 77:
                    shift = 203;
                    break;
                case 78:
                    shift = 130;
                    break;
                case 79:
                    shift = 68;
                    break;
                case 80:
                    shift = 121;
                    break;
                case 81:
                    shift = 63;
                    break;
                case 82:
                    shift = 73;
                    break;
                case 83:
                    shift = 27;
                    break;
                case 84:
                    shift = 245;
                    break;
                case 85:
                    shift = 227;
                    break;
                case 86:
                    shift = 147;
                    break;
                case 87:
                    shift = 48;
                    break;
                case 88:
                    shift = 88;
                    break;
                case 89:
                    shift = 233;
                    break;
                case 90:
                    shift = 215;
                    break;
                case 91:
                    shift = 4;
                    break;
                case 92:
                    shift = 23;
                    break;
                case 93:
                    shift = 174;
                    break;
                case 94:
                    shift = 219;
                    break;
                case 95:
                    shift = 54;
                    break;
                case 96:
                    shift = 82;
                    break;
                case 97:
                    shift = 143;
                    break;
                case 98:
                    shift = 136;
                    break;
                case 99:
                    shift = 86;
                    break;
                case 100:
                    shift = 218;
                    break;
                case 101:
                    shift = 111;
                    break;
                case 102:
                    shift = 71;
                    break;
                case 103:
                    shift = 191;
                    break;
                case 104:
                    shift = 234;
                    break;
                case 105:
                    shift = 34;
                    break;
                case 106:
                    shift = 93;
                    break;
                case 107:
                    shift = 250;
                    break;
                case 108:
                    shift = 15;
                    break;
                case 109:
                    shift = 193;
                    break;
                case 110:
                    shift = 94;
                    break;
                case 111:
                    shift = 18;
                    break;
                case 112:
                    shift = 77;
                    break;
                case 113:
                    shift = 65;
                    break;
                case 114:
                    shift = 207;
                    break;
                case 115:
                    shift = 26;
                    break;
                case 116:
                    shift = 140;
                    break;
                case 117:
                    shift = 103;
                    break;
                case 118:
                    shift = 14;
                    break;
                case 119:
                    shift = 178;
                    break;
                case 120:
                    shift = 70;
                    break;
                case 121:
                    shift = 190;
                    break;
                case 122:
                    shift = 117;
                    break;
                case 123:
                    shift = 163;
                    break;
                case 124:
                    shift = 216;
                    break;
                case 125:
                    shift = 182;
                    break;
                case 126:
                    shift = 0;
                    break;
                case 127:
                    shift = 171;
                    break;
                case 128:
                    shift = 105;
                    break;
                case 129:
                    shift = 90;
                    break;
                case 130:
                    shift = 253;
                    break;
                case 131:
                    shift = 112;
                    break;
                case 132:
                    shift = 51;
                    break;
                case 133:
                    shift = 30;
                    break;
                case 134:
                    shift = 99;
                    break;
                case 135:
                    shift = 22;
                    break;
                case 136:
                    shift = 6;
                    break;
                case 137:
                    shift = 173;
                    break;
                case 138:
                    shift = 149;
                    break;
                case 139:
                    shift = 114;
                    break;
                case 140:
                    shift = 101;
                    break;
                case 141:
                    shift = 200;
                    break;
                case 142:
                    shift = 177;
                    break;
                case 143:
                    shift = 244;
                    break;
                case 144:
                    shift = 106;
                    break;
                case 145:
                    shift = 226;
                    break;
                case 146:
                    shift = 164;
                    break;
                case 147:
                    shift = 156;
                    break;
                case 148:
                    shift = 129;
                    break;
                case 149:
                    shift = 209;
                    break;
                case 150:
                    shift = 137;
                    break;
                case 151:
                    shift = 96;
                    break;
                case 152:
                    shift = 185;
                    break;
                case 153:
                    shift = 17;
                    break;
                case 154:
                    shift = 237;
                    break;
                case 155:
                    shift = 91;
                    break;
                case 156:
                    shift = 50;
                    break;
                case 157:
                    shift = 211;
                    break;
                case 158:
                    shift = 122;
                    break;
                case 159:
                    shift = 89;
                    break;
                case 160:
                    shift = 220;
                    break;
                case 161:
                    shift = 62;
                    break;
                case 162:
                    shift = 221;
                    break;
                case 163:
                    shift = 28;
                    break;
                case 164:
                    shift = 42;
                    break;
                case 165:
                    shift = 217;
                    break;
                case 166:
                    shift = 24;
                    break;
                case 167:
                    shift = 64;
                    break;
                case 168:
                    shift = 98;
                    break;
                case 169:
                    shift = 56;
                    break;
                case 170:
                    shift = 205;
                    break;
                case 171:
                    shift = 151;
                    break;
                case 172:
                    shift = 242;
                    break;
                case 173:
                    shift = 20;
                    break;
                case 174:
                    shift = 142;
                    break;
                case 175:
                    shift = 192;
                    break;
                case 176:
                    shift = 11;
                    break;
                case 177:
                    shift = 16;
                    break;
                case 178:
                    shift = 25;
                    break;
                case 179:
                    shift = 235;
                    break;
                case 180:
                    shift = 187;
                    break;
                case 181:
                    shift = 141;
                    break;
                case 182:
                    shift = 76;
                    break;
                case 183:
                    shift = 128;
                    break;
                case 184:
                    shift = 189;
                    break;
                case 185:
                    shift = 238;
                    break;
                case 186:
                    shift = 95;
                    break;
                case 187:
                    shift = 230;
                    break;
                case 188:
                    shift = 126;
                    break;
                case 189:
                    shift = 134;
                    break;
                case 190:
                    shift = 37;
                    break;
                case 191:
                    shift = 127;
                    break;
                case 192:
                    shift = 212;
                    break;
                case 193:
                    shift = 255;
                    break;
                case 194:
                    shift = 75;
                    break;
                case 195:
                    shift = 33;
                    break;
                case 196:
                    shift = 186;
                    break;
                case 197:
                    shift = 222;
                    break;
                case 198:
                    shift = 208;
                    break;
                case 199:
                    shift = 9;
                    break;
                case 200:
                    shift = 3;
                    break;
                case 201:
                    shift = 102;
                    break;
                case 202:
                    shift = 176;
                    break;
                case 203:
                    shift = 60;
                    break;
                case 204:
                    shift = 69;
                    break;
                case 205:
                    shift = 31;
                    break;
                case 206:
                    shift = 29;
                    break;
                case 207:
                    shift = 72;
                    break;
                case 208:
                    shift = 84;
                    break;
                case 209:
                    shift = 83;
                    break;
                case 210:
                    shift = 81;
                    break;
                case 211:
                    shift = 67;
                    break;
                case 212:
                    shift = 120;
                    break;
                case 213:
                    shift = 8;
                    break;
                case 214:
                    shift = 236;
                    break;
                case 215:
                    shift = 231;
                    break;
                case 216:
                    shift = 169;
                    break;
                case 217:
                    shift = 78;
                    break;
                case 218:
                    shift = 97;
                    break;
                case 219:
                    shift = 229;
                    break;
                case 220:
                    shift = 224;
                    break;
                case 221:
                    shift = 49;
                    break;
                case 222:
                    shift = 197;
                    break;
                case 223:
                    shift = 254;
                    break;
                case 224:
                    shift = 159;
                    break;
                case 225:
                    shift = 152;
                    break;
                case 226:
                    shift = 44;
                    break;
                case 227:
                    shift = 172;
                    break;
                case 228:
                    shift = 125;
                    break;
                case 229:
                    shift = 157;
                    break;
                case 230:
                    shift = 45;
                    break;
                case 231:
                    shift = 165;
                    break;
                case 232:
                    shift = 21;
                    break;
                case 233:
                    shift = 239;
                    break;
                case 234:
                    shift = 225;
                    break;
                case 235:
                    shift = 210;
                    break;
                case 236:
                    shift = 58;
                    break;
                case 237:
                    shift = 1;
                    break;
                case 238:
                    shift = 133;
                    break;
                case 239:
                    shift = 87;
                    break;
                case 240:
                    shift = 5;
                    break;
                case 241:
                    shift = 61;
                    break;
                case 242:
                    shift = 155;
                    break;
                case 243:
                    shift = 57;
                    break;
                case 244:
                    shift = 158;
                    break;
                case 245:
                    shift = 74;
                    break;
                case 246:
                    shift = 12;
                    break;
                case 247:
                    shift = 123;
                    break;
                case 248:
                    shift = 213;
                    break;
                case 249:
                    shift = 7;
                    break;
                case 250:
                    shift = 214;
                    break;
                case 251:
                    shift = 100;
                    break;
                case 252:
                    shift = 107;
                    break;
                case 253:
                    shift = 66;
                    break;
                case 254:
                    shift = 109;
                    break;
                default:
                    shift = 148;
                    break;
            }
            int seed = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
