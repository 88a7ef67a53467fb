package com.intellij.ide.cards;

import com.intellij.account.data.Asset;
import com.intellij.ide.remote.AboutContext;
import com.intellij.ide.about.Owner;
import com.intellij.ide.remote.proxy.model.AccountInfo;
import com.intellij.ide.remote.proxy.PanelPresenter;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ActionPanel extends CardBase<PanelPresenter> {
    @NotNull
    private final Owner owner;
    private static final String[] encrypted;
    private static final String[] decrypted;

    // Builds the encoded string table; entries are decoded lazily by decrypt
    static {
        String[] table = new String[12];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0017';
        int position = -1;
        chunks: while (true) {
            int seed = 107;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorSeed = seed;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = xorSeed;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String decoded = new String(buffer).intern();
                            int limitAgain = limit;
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    encrypted = table;
                                    decrypted = new String[12];
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue chunks;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 30;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int keySeed = xorSeed;
                    char[] target = buffer;
                    int targetIndex = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outSeed = keySeed;
                        char current = target[targetIndex];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 98;
                                break;
                            case 2:
                                mask = 29;
                                break;
                            case 3:
                                mask = 67;
                                break;
                            case 4:
                                mask = 90;
                                break;
                            case 5:
                                mask = 13;
                                break;
                            default:
                                mask = 74;
                                break;
                        }
                        out[outIndex] = (char) (current ^ (outSeed ^ mask));
                        pos++;
                        if (xorSeed != 0) {
                            done = 1;
                            break;
                        }
                        keySeed = xorSeed;
                        target = buffer;
                        targetIndex = xorSeed;
                    }
                }
            }
        }
    }

    ActionPanel(@NotNull PanelPresenter presenter, @NotNull Owner owner, long key) {
        super(presenter, key ^ 0xa8e3254bb6aL);
        this.owner = owner;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x50f5141f33bL;
            long listenerKey = key ^ 0x1b05a0446a1bL;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method createPanel = ReflectionHelper.method(5216878463031010117L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Each listener rebuilds the panel when the presenter's value changes
                PanelPresenter accountPresenter = (PanelPresenter) ReflectionHelper.field(5218168775361326146L,
                        key).get(this);
                Object[] accountArgs = ReflectionHelper.args(ReflectionHelper.field(5189210510200472801L,
                        key).get(null), listenerKey, (Consumer<AccountInfo>) account -> {
                    try {
                        long lambdaKey = 130160596769135L;
                        long layoutKey = lambdaKey ^ 0x6ade15cbaf69L;
                        Object[] layoutArgs = ReflectionHelper.args((short) (int) (layoutKey >>> 48),
                                (int) (layoutKey << 16 >>> 32), (int) (layoutKey << 48 >>> 48), panel);
                        Method rebuild = ReflectionHelper.method(6549775240572938944L, lambdaKey);
                        try {
                            rebuild.invoke(this, layoutArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                });
                Method subscribeAccount = ReflectionHelper.method(5191309166520937048L, key);
                try {
                    subscribeAccount.invoke(accountPresenter, accountArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PanelPresenter contextPresenter = (PanelPresenter) ReflectionHelper.field(5218168775361326146L,
                        key).get(this);
                Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(5221151584672171198L,
                        key).get(null), listenerKey, (Consumer<AboutContext>) context -> {
                    try {
                        long lambdaKey = 26097857426363L;
                        long layoutKey = lambdaKey ^ 0xb03146c85bdL;
                        Object[] layoutArgs = ReflectionHelper.args((short) (int) (layoutKey >>> 48),
                                (int) (layoutKey << 16 >>> 32), (int) (layoutKey << 48 >>> 48), panel);
                        Method rebuild = ReflectionHelper.method(8084269452307759124L, lambdaKey);
                        try {
                            rebuild.invoke(this, layoutArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                });
                Method subscribeContext = ReflectionHelper.method(5191309166520937048L, key);
                try {
                    subscribeContext.invoke(contextPresenter, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PanelPresenter flagPresenter = (PanelPresenter) ReflectionHelper.field(5218168775361326146L,
                        key).get(this);
                Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(5313765247633347285L,
                        key).get(null), listenerKey, (Consumer<Boolean>) enabled -> {
                    try {
                        long lambdaKey = 53561249980325L;
                        long layoutKey = lambdaKey ^ 0x2c09c6aea9a3L;
                        Object[] layoutArgs = ReflectionHelper.args((short) (int) (layoutKey >>> 48),
                                (int) (layoutKey << 16 >>> 32), (int) (layoutKey << 48 >>> 48), panel);
                        Method rebuild = ReflectionHelper.method(6642597480307010570L, lambdaKey);
                        try {
                            rebuild.invoke(this, layoutArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                });
                Method subscribeFlag = ReflectionHelper.method(5191309166520937048L, key);
                try {
                    subscribeFlag.invoke(flagPresenter, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && panel == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    Method report = ReflectionHelper.method(5310974323116532284L, key);
                    try {
                        report.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private void setupLayout(@NotNull short keyHigh, int keyMiddle, int keyLow, @NotNull JPanel panel) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0x1efff17f33cbL;
            long assetKey = key ^ 0x7ce6a032aee3L;
            int assetKeyHigh = (int) (assetKey >>> 48);
            int assetKeyMiddle = (int) (assetKey << 16 >>> 32);
            int assetKeyLow = (int) (assetKey << 48 >>> 48);
            long builderKey = key ^ 0x460bed9a453eL;
            int builderKeyHigh = (int) (builderKey >>> 48);
            int builderKeyMiddle = (int) (builderKey << 16 >>> 32);
            int builderKeyLow = (int) (builderKey << 48 >>> 48);
            long contextArgKey = key ^ 0x42df535abfd0L;
            long fontArgKey = key ^ 0x7459c9a46ec3L;
            long spacingArgKey = key ^ 0x799f4d3f0fabL;
            long styleKey = key ^ 0x5876482dc9d1L;
            int styleKeyHigh = (int) (styleKey >>> 48);
            int styleKeyMiddle = (int) (styleKey << 16 >>> 32);
            int styleKeyLow = (int) (styleKey << 48 >>> 48);
            long componentArgKey = key ^ 0x659474e21830L;
            long messageArgKey = key ^ 0x761767ab002cL;
            long buttonArgKey = key ^ 0x2067441b5a54L;
            int flag = Flags.layoutFlag();
            Object accountValue;
            resolved: {
                notNull: {
                    IllegalArgumentException failure;
                    try {
                        accountValue = panel;
                        if (flag != 0) {
                            break resolved;
                        }
                        if (accountValue != null) {
                            break notNull;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object[] errorArgs = ReflectionHelper.args(3);
                        Method report = ReflectionHelper.method(-752549793691116026L, key);
                        try {
                            report.invoke(null, errorArgs);
                            break notNull;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                PanelPresenter presenter = (PanelPresenter) ReflectionHelper.field(-842014613362323336L,
                        key).get(this);
                Object[] accountArgs = ReflectionHelper.args(ReflectionHelper.field(-848366103413212965L,
                        key).get(null), lookupKey);
                Method getAccount = ReflectionHelper.method(-850111114808379109L, key);
                try {
                    accountValue = (Object) getAccount.invoke(presenter, accountArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            AccountInfo account = (AccountInfo) accountValue;
            PanelPresenter contextPresenter = (PanelPresenter) ReflectionHelper.field(-842014613362323336L,
                    key).get(this);
            Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-842321267474171772L,
                    key).get(null), lookupKey);
            Method getContext = ReflectionHelper.method(-850111114808379109L, key);
            Object contextValue;
            try {
                contextValue = getContext.invoke(contextPresenter, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AboutContext context = (AboutContext) contextValue;
            PanelPresenter flagPresenter = (PanelPresenter) ReflectionHelper.field(-842014613362323336L,
                    key).get(this);
            Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-755353871547896081L,
                    key).get(null), lookupKey);
            Method getFlag = ReflectionHelper.method(-850111114808379109L, key);
            Object flagValue;
            try {
                flagValue = getFlag.invoke(flagPresenter, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean enabled = (Boolean) flagValue;
            Object[] assetArgs = ReflectionHelper.args((short) assetKeyHigh, assetKeyMiddle, assetKeyLow);
            Method getAsset = ReflectionHelper.method(-844925907272132096L, key);
            Object assetValue;
            try {
                assetValue = getAsset.invoke(account, assetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Asset asset = (Asset) assetValue;
            // Nothing is drawn until an asset is available
            afterClear: {
                clearPanel: {
                    IllegalArgumentException failure;
                    try {
                        if (flag != 0) {
                            break afterClear;
                        }
                        if (asset != null) {
                            break clearPanel;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        return;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                panel.removeAll();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            LicenseItemBuilder builder = new LicenseItemBuilder(
                    (Owner) ReflectionHelper.field(-752475038487655186L, key).get(this),
                    (short) builderKeyHigh, builderKeyMiddle, builderKeyLow);
            Object[] withContextArgs = ReflectionHelper.args(contextArgKey, context);
            Method withContext = ReflectionHelper.method(-832933817247936246L, key);
            Object builderWithContext;
            try {
                builderWithContext = withContext.invoke(builder, withContextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] withFontArgs = ReflectionHelper.args(fontArgKey, JBFont.regular().biggerOn(7.0F));
            Method withFont = ReflectionHelper.method(-752401656830687648L, key);
            Object builderWithFont;
            try {
                builderWithFont = withFont.invoke(builderWithContext, withFontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] withSpacingArgs = ReflectionHelper.args(spacingArgKey);
            Method withSpacing = ReflectionHelper.method(-752318845511944062L, key);
            Object builderWithSpacing;
            try {
                builderWithSpacing = withSpacing.invoke(builderWithFont, withSpacingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] withStyleArgs = ReflectionHelper.args((short) styleKeyHigh, styleKeyMiddle, styleKeyLow);
            Method withStyle = ReflectionHelper.method(-752309390413985191L, key);
            Object builderWithStyle;
            try {
                builderWithStyle = withStyle.invoke(builderWithSpacing, withStyleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] componentArgs = ReflectionHelper.args(asset, componentArgKey);
            Method createComponent = ReflectionHelper.method(-830079258756062658L, key);
            JComponent component;
            try {
                component = (JComponent) createComponent.invoke(builderWithStyle, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons: {
                try {
                    horizontalGroup.addComponent(component);
                    verticalGroup.addComponent(component).addGap(JBUI.scale(18));
                    int showButtons = flag;
                    if (keyHigh >= 0) {
                        if (showButtons != 0) {
                            return;
                        }
                        showButtons = enabled.booleanValue() ? 1 : 0;
                    }
                    if (showButtons == 0) {
                        break buttons;
                    }
                } catch (IllegalArgumentException caught) {
                    throw passThrough(caught);
                }
                Object[] firstMessageArgs = ReflectionHelper.args(messageArgKey,
                        decrypt(1978239510 + 15081, 1978239510 + 21758, (int) key), new Object[0]);
                Method firstMessage = ReflectionHelper.method(-624060463446168681L, key);
                Object firstText;
                try {
                    firstText = firstMessage.invoke(null, firstMessageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] firstButtonArgs = ReflectionHelper.args(buttonArgKey, firstText);
                Method createFirstButton = ReflectionHelper.method(-839556725370532082L, key);
                JButton createdFirst;
                try {
                    createdFirst = (JButton) createFirstButton.invoke(null, firstButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton firstButton = createdFirst;
                firstButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 2513504650422L;
                        long actionKey = lambdaKey ^ 0x3cb6ac9a607fL;
                        PanelPresenter target = (PanelPresenter) ReflectionHelper.field(5107239060896572104L,
                                lambdaKey).get(this);
                        Object[] actionArgs = ReflectionHelper.args(actionKey);
                        Method action = ReflectionHelper.method(5134059891888587117L, lambdaKey);
                        try {
                            action.invoke(target, actionArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                });
                Object[] secondMessageArgs = ReflectionHelper.args(messageArgKey,
                        decrypt(1978239510 + 15080, 1978239510 + 6515, (int) key), new Object[0]);
                Method secondMessage = ReflectionHelper.method(-624060463446168681L, key);
                Object secondText;
                try {
                    secondText = secondMessage.invoke(null, secondMessageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondButtonArgs = ReflectionHelper.args(buttonArgKey, secondText);
                Method createSecondButton = ReflectionHelper.method(-839556725370532082L, key);
                JButton createdSecond;
                try {
                    createdSecond = (JButton) createSecondButton.invoke(null, secondButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton secondButton = createdSecond;
                secondButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 34953362271842L;
                        long actionKey = lambdaKey ^ 0x4e8ab8679977L;
                        PanelPresenter target = (PanelPresenter) ReflectionHelper.field(-1426353146383448036L,
                                lambdaKey).get(this);
                        Object[] actionArgs = ReflectionHelper.args(actionKey);
                        Method action = ReflectionHelper.method(-1302758601178930446L, lambdaKey);
                        try {
                            action.invoke(target, actionArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                });
                horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(firstButton).addGap(JBUI.scale(16))
                        .addComponent(secondButton));
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(firstButton)
                        .addComponent(secondButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Throws the error for a null argument (IllegalArgumentException) or a null result (IllegalStateException)
    private static void reportError(int argIndex) {
        long key = 937502452762L;
        int flag = Flags.reportFlag();
        String template;
        pickTemplate: {
            try {
                switch (argIndex) {
                    case 2:
                        break;
                    default:
                        template = decrypt(1199552640 + 26209, -1199552640 + -(char) -25727, (int) key);
                        break pickTemplate;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            template = decrypt(1199552640 + 26208, 1199552640 + (char) -14859, (int) key);
        }
        int size;
        pickSize: {
            IllegalArgumentException failure;
            try {
                size = argIndex;
                if (flag == 0) {
                    break pickSize;
                }
                switch (size) {
                    case 2:
                        size = 2;
                        break pickSize;
                    default:
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                }
            }
            try {
                size = 3;
                break pickSize;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        }
        Object[] args;
        argsFilled: {
            IllegalArgumentException failure;
            fillCase3: {
                IllegalArgumentException failure2;
                case2Failed: {
                    fillCase2: {
                        IllegalArgumentException failure3;
                        case1Failed: {
                            fillCase1: {
                                IllegalArgumentException failure4;
                                case0Failed: {
                                    try {
                                        args = new Object[size];
                                        if (flag == 0) {
                                            break argsFilled;
                                        }
                                        switch (argIndex) {
                                            case 1:
                                                break fillCase1;
                                            case 2:
                                                break fillCase2;
                                            case 3:
                                                break fillCase3;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            failure4 = rethrown;
                                            break case0Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = decrypt(1199552640 + 26215, -1199552640 - 18906, (int) key);
                                            if (flag == 0) {
                                                break fillCase1;
                                            }
                                            break argsFilled;
                                        } catch (IllegalArgumentException caught) {
                                            failure4 = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        failure3 = caught;
                                        break case1Failed;
                                    }
                                }
                                try {
                                    throw passThrough(failure4);
                                } catch (IllegalArgumentException caught) {
                                    failure3 = caught;
                                    break case1Failed;
                                }
                            }
                            try {
                                try {
                                    args[0] = decrypt(1199552640 + 26214, 1199552640 + 31646, (int) key);
                                    if (flag == 0) {
                                        break fillCase2;
                                    }
                                    break argsFilled;
                                } catch (IllegalArgumentException caught) {
                                    failure3 = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                failure2 = caught;
                                break case2Failed;
                            }
                        }
                        try {
                            throw passThrough(failure3);
                        } catch (IllegalArgumentException caught) {
                            failure2 = caught;
                            break case2Failed;
                        }
                    }
                    try {
                        try {
                            args[0] = decrypt(1199552640 + 26213, -1199552640 - 25419, (int) key);
                            if (flag == 0) {
                                break fillCase3;
                            }
                            break argsFilled;
                        } catch (IllegalArgumentException caught) {
                            failure2 = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw passThrough(failure);
                    }
                }
                try {
                    throw passThrough(failure2);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw passThrough(failure);
                }
            }
            try {
                args[0] = decrypt(1199552640 + 26212, -1199552640 + -(char) -20920, (int) key);
                break argsFilled;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        }
        setArg1: {
            IllegalArgumentException failure;
            try {
                switch (argIndex) {
                    case 2:
                        break;
                    default:
                        args[1] = decrypt(1199552640 + 26219, 1199552640 + (char) -14516, (int) key);
                        if (flag == 0) {
                            break;
                        }
                        break setArg1;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                }
            }
            try {
                args[1] = decrypt(1199552640 + 26218, -1199552640 - 28705, (int) key);
                break setArg1;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        }
        setArg2: {
            IllegalArgumentException failure;
            setArg2Case3: {
                IllegalArgumentException failure2;
                arg2Failed: {
                    try {
                        switch (argIndex) {
                            case 2:
                                break;
                            case 3:
                                break setArg2Case3;
                            default:
                                args[2] = decrypt(1199552640 + 26217, -1199552640 - 21608, (int) key);
                                if (flag == 0) {
                                    break;
                                }
                                break setArg2;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure2 = rethrown;
                            break arg2Failed;
                        }
                    }
                    try {
                        try {
                            if (flag == 0) {
                                break setArg2Case3;
                            }
                            break setArg2;
                        } catch (IllegalArgumentException caught) {
                            failure2 = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw passThrough(failure);
                    }
                }
                try {
                    throw passThrough(failure2);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw passThrough(failure);
                }
            }
            try {
                args[2] = decrypt(1199552640 + 26216, -1199552640 - 30145, (int) key);
                break setArg2;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        }
        RuntimeException exception;
        pickException: {
            String message;
            try {
                message = String.format(template, args);
                switch (argIndex) {
                    case 2:
                        break;
                    default:
                        exception = new IllegalArgumentException(message);
                        break pickException;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes the string in the slot selected by id and key, caching the result
    private static String decrypt(int id, int salt, int key) {
        int index = (id ^ key ^ 0x32f9) & 0xffff;
        if (decrypted[index] == null) {
            char[] chars = ActionPanel.encrypted[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 122;
                    break;
                case 1:
                    shift = 75;
                    break;
                case 2:
                    shift = 198;
                    break;
                case 3:
                    shift = 72;
                    break;
                case 4:
                    shift = 116;
                    break;
                case 5:
                    shift = 42;
                    break;
                case 6:
                    shift = 170;
                    break;
                case 7:
                    shift = 77;
                    break;
                case 8:
                    shift = 38;
                    break;
                case 9:
                    shift = 46;
                    break;
                case 10:
                    shift = 22;
                    break;
                case 11:
                    shift = 155;
                    break;
                case 12:
                    shift = 244;
                    break;
                case 13:
                    shift = 162;
                    break;
                case 14:
                    shift = 121;
                    break;
                case 15:
                    shift = 15;
                    break;
                case 16:
                    shift = 245;
                    break;
                case 17:
                    shift = 202;
                    break;
                case 18:
                    shift = 17;
                    break;
                case 19:
                    shift = 20;
                    break;
                case 20:
                    shift = 218;
                    break;
                case 21:
                    shift = 214;
                    break;
                case 22:
                    shift = 87;
                    break;
                case 23:
                    shift = 210;
                    break;
                case 24:
                    shift = 217;
                    break;
                case 25:
                    shift = 181;
                    break;
                case 26:
                    shift = 56;
                    break;
                case 27:
                    shift = 98;
                    break;
                case 28:
                    shift = 6;
                    break;
                case 29:
                    shift = 119;
                    break;
                case 30:
                    shift = 26;
                    break;
                case 31:
                    shift = 151;
                    break;
                case 32:
                    shift = 141;
                    break;
                case 33:
                    shift = 3;
                    break;
                case 34:
                    shift = 186;
                    break;
                case 35:
                    shift = 156;
                    break;
                case 36:
                    shift = 19;
                    break;
                case 37:
                    shift = 138;
                    break;
                case 38:
                    shift = 140;
                    break;
                case 39:
                    shift = 37;
                    break;
                case 40:
                    shift = 238;
                    break;
                case 41:
                    shift = 0;
                    break;
                case 42:
                    shift = 147;
                    break;
                case 43:
                    shift = 223;
                    break;
                case 44:
                    shift = 174;
                    break;
                case 45:
                    shift = 184;
                    break;
                case 46:
                    shift = 167;
                    break;
                case 47:
                    shift = 126;
                    break;
                case 48:
                    shift = 51;
                    break;
                case 49:
                    shift = 236;
                    break;
                case 50:
                    shift = 225;
                    break;
                case 51:
                    shift = 44;
                    break;
                case 52:
                    shift = 193;
                    break;
                case 53:
                    shift = 100;
                    break;
                case 54:
                    shift = 63;
                    break;
                case 55:
                    shift = 97;
                    break;
                case 56:
                    shift = 172;
                    break;
                case 57:
                    shift = 93;
                    break;
                case 58:
                    shift = 118;
                    break;
                case 59:
                    shift = 157;
                    break;
                case 60:
                    shift = 31;
                    break;
                case 61:
                    shift = 127;
                    break;
                case 62:
                    shift = 74;
                    break;
                case 63:
                    shift = 188;
                    break;
                case 64:
                    shift = 160;
                    break;
                case 65:
                    shift = 5;
                    break;
                case 66:
                    shift = 25;
                    break;
                case 67:
                    shift = 226;
                    break;
                case 68:
                    shift = 208;
                    break;
                case 69:
                    shift = 222;
                    break;
                case 70:
                    shift = 139;
                    break;
                case 71:
                    shift = 220;
                    break;
                case 72:
                    shift = 246;
                    break;
                case 73:
                    shift = 23;
                    break;
                case 74:
                    shift = 201;
                    break;
                case 75:
                    shift = 146;
                    break;
                case 76:
                    shift = 59;
                    break;
                case 77:
                    shift = 4;
                    break;
                case 78:
                    shift = 132;
                    break;
                case 79:
                    shift = 13;
                    break;
                case 80:
                    shift = 254;
                    break;
                case 81:
                    shift = 233;
                    break;
                case 82:
                    shift = 28;
                    break;
                case 83:
                    shift = 173;
                    break;
                case 84:
                    shift = 241;
                    break;
                case 85:
                    shift = 224;
                    break;
                case 86:
                    shift = 178;
                    break;
                case 87:
                    shift = 27;
                    break;
                case 88:
                    shift = 10;
                    break;
                case 89:
                    shift = 149;
                    break;
                case 90:
                    shift = 96;
                    break;
                case 91:
                    shift = 163;
                    break;
                case 92:
                    shift = 232;
                    break;
                case 93:
                    shift = 215;
                    break;
                case 94:
                    shift = 148;
                    break;
                case 95:
                    shift = 130;
                    break;
                case 96:
                    shift = 71;
                    break;
                case 97:
                    shift = 136;
                    break;
                case 98:
                    shift = 85;
                    break;
                case 99:
                    shift = 199;
                    break;
                case 100:
                    shift = 45;
                    break;
                case 101:
                    shift = 76;
                    break;
                case 102:
                    shift = 114;
                    break;
                case 103:
                    shift = 176;
                    break;
                case 104:
                    shift = 8;
                    break;
                case 105:
                    shift = 212;
                    break;
                case 106:
                    shift = 14;
                    break;
                case 107:
                    shift = 91;
                    break;
                case 108:
                    shift = 154;
                    break;
                case 109:
                    shift = 200;
                    break;
                case 110:
                    shift = 24;
                    break;
                case 111:
                    shift = 54;
                    break;
                case 112:
                    shift = 90;
                    break;
                case 113:
                    shift = 47;
                    break;
                case 114:
                    shift = 195;
                    break;
                case 115:
                    shift = 113;
                    break;
                case 116:
                    shift = 191;
                    break;
                case 117:
                    shift = 221;
                    break;
                case 118:
                    shift = 145;
                    break;
                case 119:
                    shift = 104;
                    break;
                case 120:
                    shift = 61;
                    break;
                case 121:
                    shift = 179;
                    break;
                case 122:
                    shift = 80;
                    break;
                case 123:
                    shift = 166;
                    break;
                case 124:
                    shift = 84;
                    break;
                case 125:
                    shift = 2;
                    break;
                case 126:
                    shift = 248;
                    break;
                case 127:
                    shift = 164;
                    break;
                case 128:
                    shift = 134;
                    break;
                case 129:
                    shift = 207;
                    break;
                case 130:
                    shift = 152;
                    break;
                case 131:
                    shift = 7;
                    break;
                case 132:
                    shift = 58;
                    break;
                case 133:
                    shift = 228;
                    break;
                case 134:
                    shift = 190;
                    break;
                case 135:
                    shift = 120;
                    break;
                case 136:
                    shift = 41;
                    break;
                case 137:
                    shift = 108;
                    break;
                case 138:
                    shift = 185;
                    break;
                case 139:
                    shift = 110;
                    break;
                case 140:
                    shift = 131;
                    break;
                case 141:
                    shift = 128;
                    break;
                case 142:
                    shift = 240;
                    break;
                case 143:
                    shift = 60;
                    break;
                case 144:
                    shift = 177;
                    break;
                case 145:
                    shift = 197;
                    break;
                case 146:
                    shift = 62;
                    break;
                case 147:
                    shift = 229;
                    break;
                case 148:
                    shift = 65;
                    break;
                case 149:
                    shift = 253;
                    break;
                case 150:
                    shift = 16;
                    break;
                case 151:
                    shift = 133;
                    break;
                case 152:
                    shift = 251;
                    break;
                case 153:
                    shift = 86;
                    break;
                case 154:
                    shift = 89;
                    break;
                case 155:
                    shift = 68;
                    break;
                case 156:
                    shift = 142;
                    break;
                case 157:
                    shift = 187;
                    break;
                case 158:
                    shift = 107;
                    break;
                case 159:
                    shift = 79;
                    break;
                case 160:
                    shift = 67;
                    break;
                case 161:
                    shift = 124;
                    break;
                case 162:
                    shift = 30;
                    break;
                case 163:
                    shift = 235;
                    break;
                case 164:
                    shift = 129;
                    break;
                case 165:
                    shift = 216;
                    break;
                case 166:
                    shift = 33;
                    break;
                case 167:
                    shift = 64;
                    break;
                case 168:
                    shift = 99;
                    break;
                case 169:
                    shift = 219;
                    break;
                case 170:
                    shift = 105;
                    break;
                case 171:
                    shift = 32;
                    break;
                case 172:
                    shift = 161;
                    break;
                case 173:
                    shift = 150;
                    break;
                case 174:
                    shift = 70;
                    break;
                case 175:
                    shift = 231;
                    break;
                case 176:
                    shift = 183;
                    break;
                case 177:
                    shift = 50;
                    break;
                case 178:
                    shift = 94;
                    break;
                case 179:
                    shift = 73;
                    break;
                case 180:
                    shift = 43;
                    break;
                case 181:
                    shift = 102;
                    break;
                case 182:
                    shift = 81;
                    break;
                case 183:
                    shift = 36;
                    break;
                case 184:
                    shift = 69;
                    break;
                case 185:
                    shift = 250;
                    break;
                case 186:
                    shift = 35;
                    break;
                case 187:
                    shift = 12;
                    break;
                case 188:
                    shift = 165;
                    break;
                case 189:
                    shift = 29;
                    break;
                case 190:
                    shift = 209;
                    break;
                case 191:
                    shift = 242;
                    break;
                case 192:
                    shift = 135;
                    break;
                case 193:
                    shift = 57;
                    break;
                case 194:
                    shift = 211;
                    break;
                case 195:
                    shift = 95;
                    break;
                case 196:
                    shift = 123;
                    break;
                case 197:
                    shift = 9;
                    break;
                case 198:
                    shift = 153;
                    break;
                case 199:
                    shift = 106;
                    break;
                case 200:
                    shift = 196;
                    break;
                case 201:
                    shift = 21;
                    break;
                case 202:
                    shift = 92;
                    break;
                case 203:
                    shift = 230;
                    break;
                case 204:
                    shift = 227;
                    break;
                case 205:
                    shift = 192;
                    break;
                case 206:
                    shift = 115;
                    break;
                case 207:
                    shift = 203;
                    break;
                case 208:
                    shift = 159;
                    break;
                case 209:
                    shift = 234;
                    break;
                case 210:
                    shift = 82;
                    break;
                case 211:
                    shift = 103;
                    break;
                case 212:
                    shift = 137;
                    break;
                case 213:
                    shift = 40;
                    break;
                case 214:
                    shift = 39;
                    break;
                case 215:
                    shift = 171;
                    break;
                case 216:
                    shift = 48;
                    break;
                case 217:
                    shift = 239;
                    break;
                case 218:
                    shift = 158;
                    break;
                case 219:
                    shift = 144;
                    break;
                case 220:
                    shift = 175;
                    break;
                case 221:
                    shift = 182;
                    break;
                case 222:
                    shift = 180;
                    break;
                case 223:
                    shift = 247;
                    break;
                case 224:
                    shift = 206;
                    break;
                case 225:
                    shift = 205;
                    break;
                case 226:
                    shift = 1;
                    break;
                case 227:
                    shift = 66;
                    break;
                case 228:
                    shift = 243;
                    break;
                case 229:
                    shift = 112;
                    break;
                case 230:
                    shift = 249;
                    break;
                case 231:
                    shift = 169;
                    break;
                case 232:
                    shift = 83;
                    break;
                case 233:
                    shift = 88;
                    break;
                case 234:
                    shift = 18;
                    break;
                case 235:
                    shift = 168;
                    break;
                case 236:
                    shift = 55;
                    break;
                case 237:
                    shift = 101;
                    break;
                case 238:
                    shift = 111;
                    break;
                case 239:
                    shift = 125;
                    break;
                case 240:
                    shift = 52;
                    break;
                case 241:
                    shift = 34;
                    break;
                case 242:
                    shift = 53;
                    break;
                case 243:
                    shift = 143;
                    break;
                case 244:
                    shift = 11;
                    break;
                case 245:
                    shift = 252;
                    break;
                case 246:
                    shift = 255;
                    break;
                case 247:
                    shift = 237;
                    break;
                case 248:
                    shift = 194;
                    break;
                case 249:
                    shift = 49;
                    break;
                case 250:
                    shift = 213;
                    break;
                case 251:
                    shift = 117;
                    break;
                case 252:
                    shift = 78;
                    break;
                case 253:
                    shift = 109;
                    break;
                case 254:
                    shift = 204;
                    break;
                default:
                    shift = 189;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decrypted[index] = new String(chars).intern();
        }
        return decrypted[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
