package com.intellij.ide.appearance.options;

import com.intellij.ide.appearance.Token;
import com.intellij.ide.consent.CardId;
import com.intellij.ide.appearance.options.Context;
import com.intellij.ide.about.ItemState;
import com.intellij.ide.about.NodeHolder;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends ActionPanelBase<NodeHolder> {
    @NotNull
    private final T container;
    @NotNull
    private final JComponent component;
    @Nullable
    private final JComponent sideComponent;
    @Nullable
    private final Consumer<ItemState<CardId>> changeListener;
    private final boolean enabled;
    private static final String[] stringTable;
    private static final String[] stringCache;

    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\n';
        int position = -1;
        int key = 60;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int offset = 0;
            // every chunk is decoded at least once, even a single char
            do {
                int mask;
                switch (offset % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ (key ^ mask));
                offset++;
            } while (offset < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second part is decoded with another key
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            key = 123;
            lastPart = true;
        }
        stringTable = decoded;
        stringCache = new String[17];
    }

    CardPanel(@NotNull Context context, @NotNull NodeHolder parent, @NotNull T container, @NotNull JComponent component,
            long key, @Nullable JComponent sideComponent, @Nullable Consumer<ItemState<CardId>> changeListener,
            boolean enabled) {
        super(checkArguments(context, parent, container, component), key ^ 0x3a2e272f05deL);
        this.container = container;
        this.component = component;
        this.sideComponent = sideComponent;
        this.changeListener = changeListener;
        this.enabled = enabled;
    }

    // runs the not-null checks before the superclass constructor gets the arguments
    private static NodeHolder checkArguments(Context context, NodeHolder parent, JBPanel<?> container,
            JComponent component) {
        if (context == null) {
            reportError(0);
        }
        if (parent == null) {
            reportError(1);
        }
        if (container == null) {
            reportError(2);
        }
        if (component == null) {
            reportError(3);
        }
        return parent;
    }

    @NotNull
    JBPanel getPanel(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            try {
                JBPanel panel = (JBPanel) ReflectionHelper.field(5143588526576023049L, key).get(this);
                if (panel == null) {
                    Object[] arguments = ReflectionHelper.args(4);
                    Method report = ReflectionHelper.method(5147454949578176555L, key);
                    try {
                        report.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    void buildLayout(long key) {
        try {
            long invokeKey = key ^ 0x56641b2d3c9aL;
            CardLayout layout = new CardLayout();
            Token[] tokens = ActionPanelBase.tokens();
            setLayout(layout);
            add(((CardId) ReflectionHelper.field(-6351415232903860277L, key).get(null)).name(),
                    (JBPanel) ReflectionHelper.field(-6815109585990365181L, key).get(this));
            try {
                // the other cards are only added up front when the card layout switches between them
                if (tokens == null && ReflectionHelper.field(-6815173159716154678L, key).getBoolean(this)) {
                    JComponent shown = (JComponent) ReflectionHelper.field(-6817195549230396221L, key).get(this);
                    if (key > 0L) {
                        if (shown != (JBPanel) ReflectionHelper.field(-6815109585990365181L, key).get(this)) {
                            add(((CardId) ReflectionHelper.field(-6351209972050774923L, key).get(null)).name(),
                                    (JComponent) ReflectionHelper.field(-6817195549230396221L, key).get(this));
                        }
                        shown = (JComponent) ReflectionHelper.field(-6817291895998835292L, key).get(this);
                        if (shown != null) {
                            add(decodeString(-865586280 - -(char) -5323, -865455210 + -(char) -7387, (int) key),
                                    (JComponent) ReflectionHelper.field(-6817291895998835292L, key).get(this));
                        }
                    }
                }
                NodeHolder parent = (NodeHolder) ReflectionHelper.field(-6376845911072617511L, key).get(this);
                Object[] arguments = ReflectionHelper.args(invokeKey,
                        ReflectionHelper.field(-6368488626225735221L, key).get(null),
                        (Consumer<ItemState>) state -> {
                    try {
                        try {
                            long lambdaKey = 104991101663227L;
                            long checkKey = lambdaKey ^ 0x3861ad2465f8L;
                            long showKey = lambdaKey ^ 0x4120f1e3dbddL;
                            long cardKey = lambdaKey ^ 0x3b860cced86fL;
                            int cardKeyHigh = (int) (cardKey >>> 32);
                            int cardKeyLow = (int) (cardKey << 32 >>> 32);
                            Token[] stateTokens = ActionPanelBase.tokens();
                            showCards:
                            {
                                Object card = state;
                                if (stateTokens == null) {
                                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                                    Method check = ReflectionHelper.method(-5382432229792213257L, lambdaKey);
                                    boolean selected;
                                    try {
                                        selected = (Boolean) check.invoke(state, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (selected) {
                                        // the side component is preferred when there is one
                                        Object[] showArgs;
                                        if ((JComponent) ReflectionHelper.field(-5493481978859616509L, lambdaKey)
                                                .get(this) != null) {
                                            showArgs = ReflectionHelper.args(this, showKey, layout,
                                                    decodeString(-626121390 - 6375, -626121390 - 4199, (int) lambdaKey),
                                                    ReflectionHelper.field(-5493481978859616509L, lambdaKey).get(this),
                                                    ReflectionHelper.field(-5490870893950238611L, lambdaKey)
                                                            .getBoolean(this));
                                        } else {
                                            showArgs = ReflectionHelper.args(this, showKey, layout,
                                                    ((CardId) ReflectionHelper.field(-5369386547424150164L, lambdaKey)
                                                            .get(null)).name(),
                                                    ReflectionHelper.field(-5490736847872572764L, lambdaKey).get(this),
                                                    ReflectionHelper.field(-5490870893950238611L, lambdaKey)
                                                            .getBoolean(this));
                                        }
                                        Method show = ReflectionHelper.method(-5493316737686746897L, lambdaKey);
                                        try {
                                            show.invoke(null, showArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        break showCards;
                                    }
                                    Object[] cardArgs = ReflectionHelper.args(cardKeyHigh, cardKeyLow);
                                    Method getCard = ReflectionHelper.method(-5381929662218939496L, lambdaKey);
                                    try {
                                        card = getCard.invoke(state, cardArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                CardId cardId = (CardId) card;
                                if (cardId == null) {
                                    break showCards;
                                }
                                switch (((int[]) ReflectionHelper.field(-5493376110906448549L, lambdaKey)
                                        .get(null))[cardId.ordinal()]) {
                                    case 1: {
                                        Object[] showArgs = ReflectionHelper.args(this, showKey, layout,
                                                ((CardId) ReflectionHelper.field(-5369386547424150164L, lambdaKey)
                                                        .get(null)).name(),
                                                ReflectionHelper.field(-5490736847872572764L, lambdaKey).get(this),
                                                ReflectionHelper.field(-5490870893950238611L, lambdaKey)
                                                        .getBoolean(this));
                                        Method show = ReflectionHelper.method(-5493316737686746897L, lambdaKey);
                                        try {
                                            show.invoke(null, showArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (stateTokens == null) {
                                            break;
                                        }
                                    }
                                    // falls through
                                    case 2: {
                                        // the component gets its own card unless it is the container itself
                                        Object[] showArgs;
                                        if (stateTokens == null
                                                && (JComponent) ReflectionHelper.field(-5493456027200741788L, lambdaKey)
                                                        .get(this)
                                                != (JBPanel) ReflectionHelper.field(-5490736847872572764L, lambdaKey)
                                                        .get(this)) {
                                            showArgs = ReflectionHelper.args(this, showKey, layout,
                                                    ((CardId) ReflectionHelper.field(-5369172344315468078L, lambdaKey)
                                                            .get(null)).name(),
                                                    ReflectionHelper.field(-5493456027200741788L, lambdaKey).get(this),
                                                    ReflectionHelper.field(-5490870893950238611L, lambdaKey)
                                                            .getBoolean(this));
                                        } else {
                                            showArgs = ReflectionHelper.args(this, showKey, layout,
                                                    ((CardId) ReflectionHelper.field(-5369386547424150164L, lambdaKey)
                                                            .get(null)).name(),
                                                    ReflectionHelper.field(-5490736847872572764L, lambdaKey).get(this),
                                                    ReflectionHelper.field(-5490870893950238611L, lambdaKey)
                                                            .getBoolean(this));
                                        }
                                        Method show = ReflectionHelper.method(-5493316737686746897L, lambdaKey);
                                        try {
                                            show.invoke(null, showArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            Consumer listener = (Consumer) ReflectionHelper.field(-5493726604653213670L, lambdaKey)
                                    .get(this);
                            if (stateTokens == null) {
                                if (listener == null) {
                                    return;
                                }
                                listener = (Consumer) ReflectionHelper.field(-5493726604653213670L, lambdaKey).get(this);
                            }
                            Object[] acceptArgs = ReflectionHelper.args(state);
                            Method accept = ReflectionHelper.method(-5331908402500027165L, lambdaKey);
                            try {
                                accept.invoke(listener, acceptArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                });
                Method register = ReflectionHelper.method(-6345491720202959051L, key);
                try {
                    register.invoke(parent, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void showCard(@NotNull JComponent panel, long key, @NotNull CardLayout layout,
            @NotNull String name, @NotNull JComponent content, boolean useLayout) {
        try {
            Token[] tokens = ActionPanelBase.tokens();
            try {
                if (key > 0L && panel == null) {
                    Object[] arguments = ReflectionHelper.args(5);
                    Method report = ReflectionHelper.method(7502829093779658587L, key);
                    try {
                        report.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key > 0L && layout == null) {
                    Object[] arguments = ReflectionHelper.args(6);
                    Method report = ReflectionHelper.method(7502829093779658587L, key);
                    try {
                        report.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key > 0L && name == null) {
                    Object[] arguments = ReflectionHelper.args(7);
                    Method report = ReflectionHelper.method(7502829093779658587L, key);
                    try {
                        report.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key > 0L && content == null) {
                    Object[] arguments = ReflectionHelper.args(8);
                    Method report = ReflectionHelper.method(7502829093779658587L, key);
                    try {
                        report.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key < 0L) {
                    return;
                }
                if (useLayout) {
                    layout.show(panel, name);
                    if (tokens == null) {
                        return;
                    }
                }
                // without the card layout the content replaces whatever the panel held
                panel.removeAll();
                panel.add(name, content);
                panel.revalidate();
                panel.repaint();
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void reportError(int code) {
        long key = 118099875145713L;
        Token[] tokens = ActionPanelBase.tokens();
        String format;
        switch (code) {
            case 4:
                format = decodeString(-1159445220 - -22343, 1159445220 - 17258, (int) key);
                break;
            default:
                format = decodeString(-1159445220 - -22342, 1159445220 - (char) -29714, (int) key);
                break;
        }
        int size = code;
        if (tokens == null) {
            size = code == 4 ? 2 : 3;
        }
        Object[] formatArgs = new Object[size];
        if (tokens == null) {
            switch (code) {
                case 1:
                    formatArgs[0] = decodeString(-1159445220 - -22345, -1159445220 - -(char) -30200, (int) key);
                    break;
                case 2:
                    formatArgs[0] = decodeString(-1159445220 - -22346, -1159445220 - -(char) -27613, (int) key);
                    break;
                case 3:
                    formatArgs[0] = decodeString(-1159445220 - -22347, 1159445220 - (char) -31180, (int) key);
                    break;
                case 4:
                    formatArgs[0] = decodeString(-1159445220 - -22348, -1159445220 - -(char) -31399, (int) key);
                    break;
                case 5:
                    formatArgs[0] = decodeString(-1159445220 - -22349, -1159445220 - -(char) -22621, (int) key);
                    break;
                case 6:
                    formatArgs[0] = decodeString(-1159445220 - -22350, -1159445220 - -(char) -30270, (int) key);
                    break;
                case 7:
                    formatArgs[0] = decodeString(-1159445220 - -22351, 1159445220 - 20220, (int) key);
                    break;
                case 8:
                    formatArgs[0] = decodeString(-1159445220 - -22352, -1159445220 - -(char) -25917, (int) key);
                    break;
                default:
                    formatArgs[0] = decodeString(-1159445220 - -22344, 1159445220 - 31969, (int) key);
                    break;
            }
        }
        switch (code) {
            default:
                formatArgs[1] = decodeString(-1159445220 - -22353, 1159445220 - (char) -31687, (int) key);
                if (tokens == null) {
                    break;
                }
                // falls through
            case 4:
                formatArgs[1] = decodeString(-1159445220 - -22354, 1159445220 - 28551, (int) key);
        }
        switch (code) {
            default:
                formatArgs[2] = decodeString(-1159445220 - -22355, 1159445220 - 29881, (int) key);
                if (tokens == null) {
                    break;
                }
                // falls through
            case 4:
                if (tokens == null) {
                    break;
                }
                // falls through
            case 5:
            case 6:
            case 7:
            case 8:
                formatArgs[2] = decodeString(-1159445220 - -22356, 1159445220 - (char) -22380, (int) key);
        }
        String message = String.format(format, formatArgs);
        if (code == 4) {
            throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffffbb91) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 17;
                    break;
                case 1:
                    seed = 86;
                    break;
                case 2:
                    seed = 10;
                    break;
                case 3:
                    seed = 239;
                    break;
                case 4:
                    seed = 66;
                    break;
                case 5:
                    seed = 185;
                    break;
                case 6:
                    seed = 198;
                    break;
                case 7:
                    seed = 160;
                    break;
                case 8:
                    seed = 69;
                    break;
                case 9:
                    seed = 131;
                    break;
                case 10:
                    seed = 121;
                    break;
                case 11:
                    seed = 99;
                    break;
                case 12:
                    seed = 244;
                    break;
                case 13:
                    seed = 50;
                    break;
                case 14:
                    seed = 225;
                    break;
                case 15:
                    seed = 95;
                    break;
                case 16:
                    seed = 201;
                    break;
                case 17:
                    seed = 215;
                    break;
                case 18:
                    seed = 40;
                    break;
                case 19:
                    seed = 59;
                    break;
                case 20:
                    seed = 84;
                    break;
                case 21:
                    seed = 92;
                    break;
                case 22:
                    seed = 68;
                    break;
                case 23:
                    seed = 98;
                    break;
                case 24:
                    seed = 110;
                    break;
                case 25:
                    seed = 3;
                    break;
                case 26:
                    seed = 172;
                    break;
                case 27:
                    seed = 48;
                    break;
                case 28:
                    seed = 221;
                    break;
                case 29:
                    seed = 208;
                    break;
                case 30:
                    seed = 254;
                    break;
                case 31:
                    seed = 35;
                    break;
                case 32:
                    seed = 243;
                    break;
                case 33:
                    seed = 240;
                    break;
                case 34:
                    seed = 154;
                    break;
                case 35:
                    seed = 60;
                    break;
                case 36:
                    seed = 15;
                    break;
                case 37:
                    seed = 190;
                    break;
                case 38:
                    seed = 163;
                    break;
                case 39:
                    seed = 170;
                    break;
                case 40:
                    seed = 179;
                    break;
                case 41:
                    seed = 168;
                    break;
                case 42:
                    seed = 235;
                    break;
                case 43:
                    seed = 183;
                    break;
                case 44:
                    seed = 14;
                    break;
                case 45:
                    seed = 117;
                    break;
                case 46:
                    seed = 85;
                    break;
                case 47:
                    seed = 173;
                    break;
                case 48:
                    seed = 75;
                    break;
                case 49:
                    seed = 5;
                    break;
                case 50:
                    seed = 207;
                    break;
                case 51:
                    seed = 195;
                    break;
                case 52:
                    seed = 241;
                    break;
                case 53:
                    seed = 178;
                    break;
                case 54:
                    seed = 125;
                    break;
                case 55:
                    seed = 217;
                    break;
                case 56:
                    seed = 134;
                    break;
                case 57:
                    seed = 55;
                    break;
                case 58:
                    seed = 169;
                    break;
                case 59:
                    seed = 112;
                    break;
                case 60:
                    seed = 139;
                    break;
                case 61:
                    seed = 143;
                    break;
                case 62:
                    seed = 2;
                    break;
                case 63:
                    seed = 100;
                    break;
                case 64:
                    seed = 77;
                    break;
                case 65:
                    seed = 32;
                    break;
                case 66:
                    seed = 231;
                    break;
                case 67:
                    seed = 1;
                    break;
                case 68:
                    seed = 73;
                    break;
                case 69:
                    seed = 129;
                    break;
                case 70:
                    seed = 79;
                    break;
                case 71:
                    seed = 250;
                    break;
                case 72:
                    seed = 29;
                    break;
                case 73:
                    seed = 159;
                    break;
                case 74:
                    seed = 0;
                    break;
                case 75:
                    seed = 175;
                    break;
                case 76:
                    seed = 147;
                    break;
                case 77:
                    seed = 138;
                    break;
                case 78:
                    seed = 156;
                    break;
                case 79:
                    seed = 28;
                    break;
                case 80:
                    seed = 213;
                    break;
                case 81:
                    seed = 247;
                    break;
                case 82:
                    seed = 193;
                    break;
                case 83:
                    seed = 145;
                    break;
                case 84:
                    seed = 114;
                    break;
                case 85:
                    seed = 37;
                    break;
                case 86:
                    seed = 20;
                    break;
                case 87:
                    seed = 90;
                    break;
                case 88:
                    seed = 30;
                    break;
                case 89:
                    seed = 226;
                    break;
                case 90:
                    seed = 152;
                    break;
                case 91:
                    seed = 94;
                    break;
                case 92:
                    seed = 33;
                    break;
                case 93:
                    seed = 111;
                    break;
                case 94:
                    seed = 27;
                    break;
                case 95:
                    seed = 78;
                    break;
                case 96:
                    seed = 87;
                    break;
                case 97:
                    seed = 248;
                    break;
                case 98:
                    seed = 181;
                    break;
                case 99:
                    seed = 42;
                    break;
                case 100:
                    seed = 72;
                    break;
                case 101:
                    seed = 251;
                    break;
                case 102:
                    seed = 51;
                    break;
                case 103:
                    seed = 102;
                    break;
                case 104:
                    seed = 232;
                    break;
                case 105:
                    seed = 63;
                    break;
                case 106:
                    seed = 230;
                    break;
                case 107:
                    seed = 44;
                    break;
                case 108:
                    seed = 7;
                    break;
                case 109:
                    seed = 115;
                    break;
                case 110:
                    seed = 46;
                    break;
                case 111:
                    seed = 222;
                    break;
                case 112:
                    seed = 41;
                    break;
                case 113:
                    seed = 34;
                    break;
                case 114:
                    seed = 96;
                    break;
                case 115:
                    seed = 16;
                    break;
                case 116:
                    seed = 81;
                    break;
                case 117:
                    seed = 74;
                    break;
                case 118:
                    seed = 252;
                    break;
                case 119:
                    seed = 136;
                    break;
                case 120:
                    seed = 12;
                    break;
                case 121:
                    seed = 162;
                    break;
                case 122:
                    seed = 13;
                    break;
                case 123:
                    seed = 56;
                    break;
                case 124:
                    seed = 204;
                    break;
                case 125:
                    seed = 167;
                    break;
                case 126:
                    seed = 9;
                    break;
                case 127:
                    seed = 187;
                    break;
                case 128:
                    seed = 21;
                    break;
                case 129:
                    seed = 109;
                    break;
                case 130:
                    seed = 82;
                    break;
                case 131:
                    seed = 18;
                    break;
                case 132:
                    seed = 200;
                    break;
                case 133:
                    seed = 47;
                    break;
                case 134:
                    seed = 57;
                    break;
                case 135:
                    seed = 148;
                    break;
                case 136:
                    seed = 237;
                    break;
                case 137:
                    seed = 202;
                    break;
                case 138:
                    seed = 122;
                    break;
                case 139:
                    seed = 255;
                    break;
                case 140:
                    seed = 127;
                    break;
                case 141:
                    seed = 65;
                    break;
                case 142:
                    seed = 23;
                    break;
                case 143:
                    seed = 119;
                    break;
                case 144:
                    seed = 188;
                    break;
                case 145:
                    seed = 249;
                    break;
                case 146:
                    seed = 144;
                    break;
                case 147:
                    seed = 146;
                    break;
                case 148:
                    seed = 212;
                    break;
                case 149:
                    seed = 227;
                    break;
                case 150:
                    seed = 105;
                    break;
                case 151:
                    seed = 120;
                    break;
                case 152:
                    seed = 128;
                    break;
                case 153:
                    seed = 6;
                    break;
                case 154:
                    seed = 53;
                    break;
                case 155:
                    seed = 70;
                    break;
                case 156:
                    seed = 211;
                    break;
                case 157:
                    seed = 91;
                    break;
                case 158:
                    seed = 180;
                    break;
                case 159:
                    seed = 124;
                    break;
                case 160:
                    seed = 165;
                    break;
                case 161:
                    seed = 216;
                    break;
                case 162:
                    seed = 203;
                    break;
                case 163:
                    seed = 97;
                    break;
                case 164:
                    seed = 234;
                    break;
                case 165:
                    seed = 36;
                    break;
                case 166:
                    seed = 223;
                    break;
                case 167:
                    seed = 192;
                    break;
                case 168:
                    seed = 209;
                    break;
                case 169:
                    seed = 233;
                    break;
                case 170:
                    seed = 26;
                    break;
                case 171:
                    seed = 130;
                    break;
                case 172:
                    seed = 22;
                    break;
                case 173:
                    seed = 140;
                    break;
                case 174:
                    seed = 155;
                    break;
                case 175:
                    seed = 116;
                    break;
                case 176:
                    seed = 176;
                    break;
                case 177:
                    seed = 123;
                    break;
                case 178:
                    seed = 224;
                    break;
                case 179:
                    seed = 218;
                    break;
                case 180:
                    seed = 4;
                    break;
                case 181:
                    seed = 49;
                    break;
                case 182:
                    seed = 174;
                    break;
                case 183:
                    seed = 245;
                    break;
                case 184:
                    seed = 191;
                    break;
                case 185:
                    seed = 196;
                    break;
                case 186:
                    seed = 141;
                    break;
                case 187:
                    seed = 104;
                    break;
                case 188:
                    seed = 52;
                    break;
                case 189:
                    seed = 132;
                    break;
                case 190:
                    seed = 93;
                    break;
                case 191:
                    seed = 161;
                    break;
                case 192:
                    seed = 108;
                    break;
                case 193:
                    seed = 151;
                    break;
                case 194:
                    seed = 67;
                    break;
                case 195:
                    seed = 103;
                    break;
                case 196:
                    seed = 11;
                    break;
                case 197:
                    seed = 106;
                    break;
                case 198:
                    seed = 228;
                    break;
                case 199:
                    seed = 210;
                    break;
                case 200:
                    seed = 177;
                    break;
                case 201:
                    seed = 142;
                    break;
                case 202:
                    seed = 83;
                    break;
                case 203:
                    seed = 182;
                    break;
                case 204:
                    seed = 76;
                    break;
                case 205:
                    seed = 184;
                    break;
                case 206:
                    seed = 118;
                    break;
                case 207:
                    seed = 71;
                    break;
                case 208:
                    seed = 253;
                    break;
                case 209:
                    seed = 158;
                    break;
                case 210:
                    seed = 220;
                    break;
                case 211:
                    seed = 133;
                    break;
                case 212:
                    seed = 64;
                    break;
                case 213:
                    seed = 246;
                    break;
                case 214:
                    seed = 194;
                    break;
                case 215:
                    seed = 101;
                    break;
                case 216:
                    seed = 197;
                    break;
                case 217:
                    seed = 157;
                    break;
                case 218:
                    seed = 25;
                    break;
                case 219:
                    seed = 113;
                    break;
                case 220:
                    seed = 199;
                    break;
                case 221:
                    seed = 89;
                    break;
                case 222:
                    seed = 19;
                    break;
                case 223:
                    seed = 137;
                    break;
                case 224:
                    seed = 150;
                    break;
                case 225:
                    seed = 238;
                    break;
                case 226:
                    seed = 38;
                    break;
                case 227:
                    seed = 189;
                    break;
                case 228:
                    seed = 54;
                    break;
                case 229:
                    seed = 62;
                    break;
                case 230:
                    seed = 214;
                    break;
                case 231:
                    seed = 229;
                    break;
                case 232:
                    seed = 8;
                    break;
                case 233:
                    seed = 45;
                    break;
                case 234:
                    seed = 236;
                    break;
                case 235:
                    seed = 61;
                    break;
                case 236:
                    seed = 149;
                    break;
                case 237:
                    seed = 186;
                    break;
                case 238:
                    seed = 166;
                    break;
                case 239:
                    seed = 107;
                    break;
                case 240:
                    seed = 153;
                    break;
                case 241:
                    seed = 43;
                    break;
                case 242:
                    seed = 219;
                    break;
                case 243:
                    seed = 58;
                    break;
                case 244:
                    seed = 135;
                    break;
                case 245:
                    seed = 88;
                    break;
                case 246:
                    seed = 171;
                    break;
                case 247:
                    seed = 242;
                    break;
                case 248:
                    seed = 24;
                    break;
                case 249:
                    seed = 31;
                    break;
                case 250:
                    seed = 205;
                    break;
                case 251:
                    seed = 39;
                    break;
                case 252:
                    seed = 126;
                    break;
                case 253:
                    seed = 80;
                    break;
                case 254:
                    seed = 206;
                    break;
                default:
                    seed = 164;
                    break;
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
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
