package com.intellij.ide.license.ui;

import com.intellij.ide.consent.CardKind;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.consent2.LicenseContext;
import com.intellij.ide.about.ActionModel;
import com.intellij.ide.about.CardHandler;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends StringTable<ActionModel> {
    private final boolean animated;
    @NotNull
    private final JComponent content;
    @Nullable
    private final JComponent header;
    @Nullable
    private final Consumer<CardHandler<CardKind>> consumer;
    @NotNull
    private final T container;
    private static final String[] encodedStrings;
    private static final String[] decodedCache;

    // Decodes the string table read by decode().
    static {
        String[] table = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        chunks:
        while (true) {
            int key = 28;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] buffer = chunk.toCharArray();
                int limit = buffer.length;
                int index = 0;
                int currentKey = key;
                int decoding;
                if (limit <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String decoded = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedCache = new String[17];
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            key = 67;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    int at = index;
                    while (true) {
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 20;
                                break;
                            case 1:
                                salt = 47;
                                break;
                            case 2:
                                salt = 94;
                                break;
                            case 3:
                                salt = 104;
                                break;
                            case 4:
                                salt = 60;
                                break;
                            case 5:
                                salt = 109;
                                break;
                            default:
                                salt = 75;
                                break;
                        }
                        buffer[at] = (char) (buffer[at] ^ (xorKey ^ salt));
                        index++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        xorKey = currentKey;
                        at = currentKey;
                    }
                }
            }
        }
    }

    CardPanel(@NotNull LicenseContext licenseContext, @NotNull ActionModel actionModel, @NotNull JBPanel container,
            @NotNull JComponent content, @Nullable long key, @Nullable JComponent header, @Nullable Consumer consumer,
            boolean animated) {
        super(actionModel, key ^ 0x72c16d082bc4L);
        if (licenseContext == null) {
            reportNull(0);
        }
        if (actionModel == null) {
            reportNull(1);
        }
        if (container == null) {
            reportNull(2);
        }
        if (content == null) {
            reportNull(3);
        }
        this.container = (T) container;
        this.content = content;
        this.header = header;
        this.consumer = consumer;
        this.animated = animated;
    }

    @NotNull
    JBPanel getPanel(long key) {
        try {
            try {
                JBPanel panel = (JBPanel) ReflectionHelper.findField(-1952214422997744423L, key).get(this);
                if (key >= 0L && panel == null) {
                    Object[] args = ReflectionHelper.argsOf(4);
                    Method method = ReflectionHelper.findMethod(-1952445097885168809L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void rebuild(int keyHigh, byte keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long handlerKey = key ^ 0x7292cea50984L;
            CardLayout layout = new CardLayout();
            String[] flags = StringTable.getFlags();
            setLayout(layout);
            CardPanel<T> owner;
            try {
                resolved:
                {
                    extraCards:
                    {
                        add(((CardKind) ReflectionHelper.findField(-3304363055454137230L, key).get(null)).name(),
                                (JBPanel) ReflectionHelper.findField(-3128461442209188700L, key).get(this));
                        owner = this;
                        if (flags == null) {
                            break resolved;
                        }
                        if (!ReflectionHelper.findField(-3128594304266925023L, key).getBoolean(owner)) {
                            break extraCards;
                        }
                        JComponent component;
                        lastCard:
                        {
                            headerCard:
                            {
                                component = (JComponent) ReflectionHelper.findField(-3128367917382109027L, key)
                                        .get(this);
                                if (keyMiddle <= 0 || flags == null) {
                                    break lastCard;
                                }
                                if (component == (JBPanel) ReflectionHelper.findField(-3128461442209188700L, key)
                                        .get(this)) {
                                    break headerCard;
                                }
                                add(((CardKind) ReflectionHelper.findField(-3304094778281056212L, key).get(null))
                                        .name(),
                                        (JComponent) ReflectionHelper.findField(-3128367917382109027L, key).get(this));
                            }
                            owner = this;
                            if (keyLow < 0) {
                                return;
                            }
                            if (flags == null) {
                                break resolved;
                            }
                            component = (JComponent) ReflectionHelper.findField(-3128415679586578764L, key)
                                    .get(owner);
                        }
                        if (keyMiddle >= 0 && component != null) {
                            add(decode(-1749653430 - 7171, -1749653430 - -5381, (int) key),
                                    (JComponent) ReflectionHelper.findField(-3128415679586578764L, key).get(this));
                        }
                    }
                    owner = this;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            ActionModel model = (ActionModel) ReflectionHelper.findField(-3279048973356262221L, key).get(owner);
            Object[] args = ReflectionHelper.argsOf(ReflectionHelper.findField(-3287617045608950823L, key).get(null),
                    (Consumer<CardHandler>) handler -> {
                        try {
                            try {
                                long lambdaKey = 84546126296394L;
                                long checkKey = lambdaKey ^ 0x6d7c1b5d021aL;
                                int checkHigh = (int) (checkKey >>> 32);
                                int checkMiddle = (int) (checkKey << 32 >>> 56);
                                int checkLow = (int) (checkKey << 40 >>> 40);
                                long showKey = lambdaKey ^ 0x3becdda93df8L;
                                long kindKey = lambdaKey ^ 0x1446b5452c38L;
                                int kindHigh = (int) (kindKey >>> 32);
                                int kindMiddle = (int) (kindKey << 32 >>> 56);
                                int kindLow = (int) (kindKey << 40 >>> 40);
                                String[] lambdaFlags = StringTable.getFlags();
                                shown:
                                {
                                    Object result;
                                    kindResolved:
                                    {
                                        query:
                                        {
                                            result = handler;
                                            if (lambdaFlags == null) {
                                                break kindResolved;
                                            }
                                            Object[] checkArgs = ReflectionHelper.argsOf(checkHigh,
                                                    (byte) checkMiddle, checkLow);
                                            Method checkMethod = ReflectionHelper.findMethod(4034226369888673861L,
                                                    lambdaKey);
                                            boolean ready;
                                            try {
                                                ready = (Boolean) checkMethod.invoke(result, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (!ready) {
                                                break query;
                                            }
                                            CardPanel<T> target;
                                            fallback:
                                            {
                                                withoutHeader:
                                                {
                                                    target = this;
                                                    if (lambdaFlags == null) {
                                                        break fallback;
                                                    }
                                                    if ((JComponent) ReflectionHelper
                                                            .findField(3566201506659052380L, lambdaKey)
                                                            .get(target) == null) {
                                                        break withoutHeader;
                                                    }
                                                    Object[] showArgs = ReflectionHelper.argsOf(this, layout,
                                                            decode(304868820 + (char) -17446,
                                                                    -304868820 + -(char) -17852, (int) lambdaKey),
                                                            ReflectionHelper.findField(3566201506659052380L,
                                                                    lambdaKey).get(this),
                                                            showKey,
                                                            ReflectionHelper.findField(3566028392371775945L,
                                                                    lambdaKey).getBoolean(this));
                                                    Method showMethod = ReflectionHelper
                                                            .findMethod(3563008628777584133L, lambdaKey);
                                                    try {
                                                        showMethod.invoke(null, showArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (lambdaFlags != null) {
                                                        break shown;
                                                    }
                                                }
                                                target = this;
                                            }
                                            Object[] showArgs = ReflectionHelper.argsOf(target, layout,
                                                    ((CardKind) ReflectionHelper
                                                            .findField(4020756437929144730L, lambdaKey).get(null))
                                                            .name(),
                                                    ReflectionHelper.findField(3566124158931145036L, lambdaKey)
                                                            .get(this),
                                                    showKey,
                                                    ReflectionHelper.findField(3566028392371775945L, lambdaKey)
                                                            .getBoolean(this));
                                            Method showMethod = ReflectionHelper.findMethod(3563008628777584133L,
                                                    lambdaKey);
                                            try {
                                                showMethod.invoke(null, showArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (lambdaFlags == null) {
                                                break query;
                                            }
                                            break shown;
                                        }
                                        Object[] kindArgs = ReflectionHelper.argsOf(kindHigh, (byte) kindMiddle,
                                                kindLow);
                                        Method kindMethod = ReflectionHelper.findMethod(4034724473067549304L,
                                                lambdaKey);
                                        try {
                                            result = kindMethod.invoke(handler, kindArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    CardKind kind = (CardKind) result;
                                    if (kind == null) {
                                        break shown;
                                    }
                                    switch (((int[]) ReflectionHelper.findField(3562925436735626096L, lambdaKey)
                                            .get(null))[kind.ordinal()]) {
                                        case 1: {
                                            Object[] showArgs = ReflectionHelper.argsOf(this, layout,
                                                    ((CardKind) ReflectionHelper
                                                            .findField(4020756437929144730L, lambdaKey).get(null))
                                                            .name(),
                                                    ReflectionHelper.findField(3566124158931145036L, lambdaKey)
                                                            .get(this),
                                                    showKey,
                                                    ReflectionHelper.findField(3566028392371775945L, lambdaKey)
                                                            .getBoolean(this));
                                            Method showMethod = ReflectionHelper.findMethod(3563008628777584133L,
                                                    lambdaKey);
                                            try {
                                                showMethod.invoke(null, showArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (lambdaFlags != null) {
                                                break shown;
                                            }
                                            break;
                                        }
                                        case 2:
                                            break;
                                        default:
                                            break shown;
                                    }
                                    CardPanel<T> target;
                                    fallback:
                                    {
                                        sameAsContent:
                                        {
                                            target = this;
                                            if (lambdaFlags == null) {
                                                break fallback;
                                            }
                                            if ((JComponent) ReflectionHelper.findField(3566250673268792693L,
                                                    lambdaKey).get(target)
                                                    == (JBPanel) ReflectionHelper.findField(3566124158931145036L,
                                                            lambdaKey).get(this)) {
                                                break sameAsContent;
                                            }
                                            Object[] showArgs = ReflectionHelper.argsOf(this, layout,
                                                    ((CardKind) ReflectionHelper
                                                            .findField(4020989535043145156L, lambdaKey).get(null))
                                                            .name(),
                                                    ReflectionHelper.findField(3566250673268792693L, lambdaKey)
                                                            .get(this),
                                                    showKey,
                                                    ReflectionHelper.findField(3566028392371775945L, lambdaKey)
                                                            .getBoolean(this));
                                            Method showMethod = ReflectionHelper.findMethod(3563008628777584133L,
                                                    lambdaKey);
                                            try {
                                                showMethod.invoke(null, showArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (lambdaFlags != null) {
                                                break shown;
                                            }
                                        }
                                        target = this;
                                    }
                                    Object[] showArgs = ReflectionHelper.argsOf(target, layout,
                                            ((CardKind) ReflectionHelper.findField(4020756437929144730L, lambdaKey)
                                                    .get(null)).name(),
                                            ReflectionHelper.findField(3566124158931145036L, lambdaKey).get(this),
                                            showKey,
                                            ReflectionHelper.findField(3566028392371775945L, lambdaKey)
                                                    .getBoolean(this));
                                    Method showMethod = ReflectionHelper.findMethod(3563008628777584133L, lambdaKey);
                                    try {
                                        showMethod.invoke(null, showArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Consumer listener;
                                listenerResolved:
                                {
                                    listener = (Consumer) ReflectionHelper.findField(3563145817876922535L, lambdaKey)
                                            .get(this);
                                    if (lambdaFlags == null) {
                                        break listenerResolved;
                                    }
                                    if (listener == null) {
                                        return;
                                    }
                                    listener = (Consumer) ReflectionHelper.findField(3563145817876922535L, lambdaKey)
                                            .get(this);
                                }
                                Object[] listenerArgs = ReflectionHelper.argsOf(handler);
                                Method acceptMethod = ReflectionHelper.findMethod(3797533530486697689L, lambdaKey);
                                try {
                                    acceptMethod.invoke(listener, listenerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, handlerKey);
            Method method = ReflectionHelper.findMethod(-3311860907835070411L, key);
            try {
                method.invoke(model, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Switches the card layout to the named card, or replaces the parent's content with the card.
    private static void showCard(@NotNull JComponent parent, @NotNull CardLayout layout, @NotNull String name,
            @NotNull JComponent card, long key, boolean animated) {
        try {
            String[] flags = StringTable.getFlags();
            try {
                if (key >= 0L && parent == null) {
                    Object[] args = ReflectionHelper.argsOf(5);
                    Method method = ReflectionHelper.findMethod(903677886184547130L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key >= 0L && layout == null) {
                    Object[] args = ReflectionHelper.argsOf(6);
                    Method method = ReflectionHelper.findMethod(903677886184547130L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key > 0L && name == null) {
                    Object[] args = ReflectionHelper.argsOf(7);
                    Method method = ReflectionHelper.findMethod(903677886184547130L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key > 0L && card == null) {
                    Object[] args = ReflectionHelper.argsOf(8);
                    Method method = ReflectionHelper.findMethod(903677886184547130L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key <= 0L) {
                    return;
                }
                if (animated) {
                    layout.show(parent, name);
                    if (flags != null) {
                        return;
                    }
                }
                parent.removeAll();
                parent.add(name, card);
                parent.revalidate();
                parent.repaint();
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws the error for a null argument, or for index 4 a null result.
    private static void reportNull(int index) {
        long key = 43575075574229L;
        String[] flags = StringTable.getFlags();
        String format;
        if (index == 4) {
            format = decode(1662622950 - (char) -28749, -1662622950 - -11584, (int) key);
        } else {
            format = decode(1662622950 - (char) -28748, -1662622950 - -28894, (int) key);
        }
        int size = index;
        if (flags != null) {
            if (index == 4) {
                size = 2;
            } else {
                size = 3;
            }
        }
        Object[] args = new Object[size];
        if (flags != null) {
            switch (index) {
                case 1:
                    args[0] = decode(1662622950 - (char) -28751, 1662622950 - 17602, (int) key);
                    break;
                case 2:
                    args[0] = decode(1662622950 - (char) -28752, 1662622950 - 21229, (int) key);
                    break;
                case 3:
                    args[0] = decode(1662622950 - (char) -28753, 1662622950 - 22179, (int) key);
                    break;
                case 4:
                    args[0] = decode(1662622950 - (char) -28754, 1662622950 - 16227, (int) key);
                    break;
                case 5:
                    args[0] = decode(1662622950 - (char) -28755, -1662622950 - -28690, (int) key);
                    break;
                case 6:
                    args[0] = decode(1662622950 - (char) -28756, -1662622950 - -17349, (int) key);
                    break;
                case 7:
                    args[0] = decode(1662622950 - (char) -28757, -1662622950 - -15377, (int) key);
                    break;
                case 8:
                    args[0] = decode(1662622950 - (char) -28758, -1662622950 - -8141, (int) key);
                    break;
                default:
                    args[0] = decode(1662622950 - (char) -28750, 1662622950 - 24097, (int) key);
                    break;
            }
        }
        if (index == 4) {
            args[1] = decode(1662622950 - (char) -28760, -1662622950 - -23413, (int) key);
        } else {
            args[1] = decode(1662622950 - (char) -28759, 1662622950 - 10137, (int) key);
            if (flags == null) {
                args[1] = decode(1662622950 - (char) -28760, -1662622950 - -23413, (int) key);
            }
        }
        switch (index) {
            case 4:
                if (flags == null) {
                    args[2] = decode(1662622950 - (char) -28730, -1662622950 - -24620, (int) key);
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                args[2] = decode(1662622950 - (char) -28730, -1662622950 - -24620, (int) key);
                break;
            default:
                args[2] = decode(1662622950 - (char) -28761, 1662622950 - 29342, (int) key);
                if (flags == null) {
                    args[2] = decode(1662622950 - (char) -28730, -1662622950 - -24620, (int) key);
                }
                break;
        }
        String message = String.format(format, args);
        RuntimeException error;
        if (index == 4) {
            error = new IllegalStateException(message);
        } else {
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    private static String decode(int slotKey, int seed, int key) {
        int slot = (slotKey ^ key ^ 0xffff9ce5) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 75; break;
                case 1: shift = 153; break;
                case 2: shift = 126; break;
                case 3: shift = 207; break;
                case 4: shift = 203; break;
                case 5: shift = 79; break;
                case 6: shift = 249; break;
                case 7: shift = 142; break;
                case 8: shift = 179; break;
                case 9: shift = 140; break;
                case 10: shift = 1; break;
                case 11: shift = 150; break;
                case 12: shift = 216; break;
                case 13: shift = 97; break;
                case 14: shift = 114; break;
                case 15: shift = 167; break;
                case 16: shift = 191; break;
                case 17: shift = 49; break;
                case 18: shift = 120; break;
                case 19: shift = 73; break;
                case 20: shift = 42; break;
                case 21: shift = 83; break;
                case 22: shift = 214; break;
                case 23: shift = 24; break;
                case 24: shift = 30; break;
                case 25: shift = 125; break;
                case 26: shift = 136; break;
                case 27: shift = 104; break;
                case 28: shift = 193; break;
                case 29: shift = 234; break;
                case 30: shift = 247; break;
                case 31: shift = 123; break;
                case 32: shift = 241; break;
                case 33: shift = 86; break;
                case 34: shift = 116; break;
                case 35: shift = 213; break;
                case 36: shift = 201; break;
                case 37: shift = 239; break;
                case 38: shift = 89; break;
                case 39: shift = 155; break;
                case 40: shift = 219; break;
                case 41: shift = 145; break;
                case 42: shift = 154; break;
                case 43: shift = 107; break;
                case 44: shift = 246; break;
                case 45: shift = 96; break;
                case 46: shift = 158; break;
                case 47: shift = 56; break;
                case 48: shift = 115; break;
                case 49: shift = 250; break;
                case 50: shift = 45; break;
                case 51: shift = 92; break;
                case 52: shift = 19; break;
                case 53: shift = 2; break;
                case 54: shift = 162; break;
                case 55: shift = 85; break;
                case 56: shift = 64; break;
                case 57: shift = 232; break;
                case 58: shift = 174; break;
                case 59: shift = 137; break;
                case 60: shift = 77; break;
                case 61: shift = 82; break;
                case 62: shift = 169; break;
                case 63: shift = 26; break;
                case 64: shift = 67; break;
                case 65: shift = 148; break;
                case 66: shift = 192; break;
                case 67: shift = 139; break;
                case 68: shift = 16; break;
                case 69: shift = 166; break;
                case 70: shift = 248; break;
                case 71: shift = 76; break;
                case 72: shift = 62; break;
                case 73: shift = 40; break;
                case 74: shift = 74; break;
                case 75: shift = 13; break;
                case 76: shift = 227; break;
                case 77: shift = 129; break;
                case 78: shift = 108; break;
                case 79: shift = 44; break;
                case 80: shift = 58; break;
                case 81: shift = 231; break;
                case 82: shift = 69; break;
                case 83: shift = 164; break;
                case 84: shift = 149; break;
                case 85: shift = 184; break;
                case 86: shift = 238; break;
                case 87: shift = 242; break;
                case 88: shift = 152; break;
                case 89: shift = 10; break;
                case 90: shift = 34; break;
                case 91: shift = 18; break;
                case 92: shift = 204; break;
                case 93: shift = 130; break;
                case 94: shift = 112; break;
                case 95: shift = 109; break;
                case 96: shift = 253; break;
                case 97: shift = 98; break;
                case 98: shift = 132; break;
                case 99: shift = 131; break;
                case 100: shift = 61; break;
                case 101: shift = 99; break;
                case 102: shift = 118; break;
                case 103: shift = 229; break;
                case 104: shift = 91; break;
                case 105: shift = 57; break;
                case 106: shift = 63; break;
                case 107: shift = 12; break;
                case 108: shift = 128; break;
                case 109: shift = 245; break;
                case 110: shift = 59; break;
                case 111: shift = 172; break;
                case 112: shift = 127; break;
                case 113: shift = 72; break;
                case 114: shift = 27; break;
                case 115: shift = 147; break;
                case 116: shift = 157; break;
                case 117: shift = 7; break;
                case 118: shift = 113; break;
                case 119: shift = 121; break;
                case 120: shift = 43; break;
                case 121: shift = 209; break;
                case 122: shift = 87; break;
                case 123: shift = 37; break;
                case 124: shift = 254; break;
                case 125: shift = 94; break;
                case 126: shift = 9; break;
                case 127: shift = 111; break;
                case 128: shift = 143; break;
                case 129: shift = 215; break;
                case 130: shift = 235; break;
                case 131: shift = 22; break;
                case 132: shift = 198; break;
                case 133: shift = 182; break;
                case 134: shift = 5; break;
                case 135: shift = 21; break;
                case 136: shift = 135; break;
                case 137: shift = 146; break;
                case 138: shift = 32; break;
                case 139: shift = 196; break;
                case 140: shift = 186; break;
                case 141: shift = 170; break;
                case 142: shift = 15; break;
                case 143: shift = 187; break;
                case 144: shift = 237; break;
                case 145: shift = 78; break;
                case 146: shift = 100; break;
                case 147: shift = 117; break;
                case 148: shift = 233; break;
                case 149: shift = 218; break;
                case 150: shift = 252; break;
                case 151: shift = 134; break;
                case 152: shift = 119; break;
                case 153: shift = 4; break;
                case 154: shift = 160; break;
                case 155: shift = 175; break;
                case 156: shift = 54; break;
                case 157: shift = 197; break;
                case 158: shift = 101; break;
                case 159: shift = 224; break;
                case 160: shift = 90; break;
                case 161: shift = 177; break;
                case 162: shift = 228; break;
                case 163: shift = 243; break;
                case 164: shift = 66; break;
                case 165: shift = 25; break;
                case 166: shift = 210; break;
                case 167: shift = 60; break;
                case 168: shift = 65; break;
                case 169: shift = 38; break;
                case 170: shift = 53; break;
                case 171: shift = 36; break;
                case 172: shift = 141; break;
                case 173: shift = 55; break;
                case 174: shift = 225; break;
                case 175: shift = 180; break;
                case 176: shift = 151; break;
                case 177: shift = 206; break;
                case 178: shift = 47; break;
                case 179: shift = 52; break;
                case 180: shift = 195; break;
                case 181: shift = 236; break;
                case 182: shift = 84; break;
                case 183: shift = 31; break;
                case 184: shift = 200; break;
                case 185: shift = 124; break;
                case 186: shift = 168; break;
                case 187: shift = 23; break;
                case 188: shift = 144; break;
                case 189: shift = 138; break;
                case 190: shift = 41; break;
                case 191: shift = 211; break;
                case 192: shift = 110; break;
                case 193: shift = 176; break;
                case 194: shift = 29; break;
                case 195: shift = 80; break;
                case 196: shift = 93; break;
                case 197: shift = 185; break;
                case 198: shift = 103; break;
                case 199: shift = 46; break;
                case 200: shift = 173; break;
                case 201: shift = 205; break;
                case 202: shift = 240; break;
                case 203: shift = 102; break;
                case 204: shift = 105; break;
                case 205: shift = 161; break;
                case 206: shift = 189; break;
                case 207: shift = 220; break;
                case 208: shift = 28; break;
                case 209: shift = 17; break;
                case 210: shift = 171; break;
                case 211: shift = 244; break;
                case 212: shift = 165; break;
                case 213: shift = 133; break;
                case 214: shift = 3; break;
                case 215: shift = 33; break;
                case 216: shift = 217; break;
                case 217: shift = 156; break;
                case 218: shift = 226; break;
                case 219: shift = 190; break;
                case 220: shift = 122; break;
                case 221: shift = 0; break;
                case 222: shift = 88; break;
                case 223: shift = 95; break;
                case 224: shift = 11; break;
                case 225: shift = 183; break;
                case 226: shift = 68; break;
                case 227: shift = 6; break;
                case 228: shift = 71; break;
                case 229: shift = 230; break;
                case 230: shift = 20; break;
                case 231: shift = 159; break;
                case 232: shift = 50; break;
                case 233: shift = 106; break;
                case 234: shift = 81; break;
                case 235: shift = 222; break;
                case 236: shift = 208; break;
                case 237: shift = 163; break;
                case 238: shift = 194; break;
                case 239: shift = 178; break;
                case 240: shift = 221; break;
                case 241: shift = 251; break;
                case 242: shift = 14; break;
                case 243: shift = 199; break;
                case 244: shift = 181; break;
                case 245: shift = 39; break;
                case 246: shift = 255; break;
                case 247: shift = 8; break;
                case 248: shift = 35; break;
                case 249: shift = 51; break;
                case 250: shift = 202; break;
                case 251: shift = 70; break;
                case 252: shift = 212; break;
                case 253: shift = 48; break;
                case 254: shift = 223; break;
                default: shift = 188; break;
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
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
