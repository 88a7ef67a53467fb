package com.intellij.ide.J.w.H;

import com.intellij.ide.J.f.y7;
import com.intellij.ide.J.w.J.J5;
import com.intellij.ide.J.w.J.Jy;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel that lays out its components as cards of a {@link CardLayout}.
 */
class I<T extends JBPanel<?>> extends Y<Jy> {
    @NotNull private final T V;

    @NotNull private final JComponent j;

    @Nullable private final JComponent W;

    /**
     * Notified after the shown card has been switched.
     */
    @Nullable private final Consumer<J5<com.intellij.ide.J.J.r>> l;

    private final boolean r;

    private static final String[] a;
    private static final String[] c;

    static {
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\n';
        int position = -1;
        decode:
        while (true) {
            int key = 51;
            position++;
            String part = packed.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 18;
                            break;
                        case 1:
                            mask = 30;
                            break;
                        case 2:
                            mask = 120;
                            break;
                        case 3:
                            mask = 95;
                            break;
                        case 4:
                            mask = 9;
                            break;
                        case 5:
                            mask = 93;
                            break;
                        default:
                            mask = 58;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((position += partLength) < packedLength) {
                        partLength = packed.charAt(position);
                    } else {
                        a = decoded;
                        c = new String[17];
                        break decode;
                    }
                } else {
                    decoded[count++] = value;
                    if ((position += partLength) < packedLength) {
                        partLength = packed.charAt(position);
                        continue decode;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    partLength = '\u0006';
                    position = -1;
                }
                key = 9;
                position++;
                part = packed.substring(position, position + partLength);
                stage = 0;
            }
        }
    }

    /**
     * @param contentPanel      panel added as the first card
     * @param titleComponent    component that may be shown as a further card
     * @param footerComponent   optional component shown as a further card
     * @param onSwitch          notified after the shown card has been switched
     */
    I(@NotNull com.intellij.ide.J.w.M descriptor,
      @NotNull long entropy,
      @NotNull Jy model,
      @NotNull T contentPanel,
      @NotNull JComponent titleComponent,
      @Nullable JComponent footerComponent,
      @Nullable Consumer<J5<com.intellij.ide.J.J.r>> onSwitch,
      boolean animated) {
        super((char) (int) ((entropy ^ 0x421d446f58c8L) >>> 48),
                (int) ((entropy ^ 0x421d446f58c8L) << 16 >>> 32),
                (char) (int) ((entropy ^ 0x421d446f58c8L) << 48 >>> 48),
                checkArguments(descriptor, model, contentPanel, titleComponent));

        this.V = contentPanel;
        this.j = titleComponent;
        this.W = footerComponent;
        this.l = onSwitch;
        this.r = animated;
    }

    /**
     * Runs the constructor's null checks before the superclass is initialized.
     */
    private static Jy checkArguments(com.intellij.ide.J.w.M descriptor, Jy model, JBPanel<?> contentPanel,
                                     JComponent titleComponent) {
        if (descriptor == null) {
            H(0);
        }
        if (model == null) {
            H(1);
        }
        if (contentPanel == null) {
            H(2);
        }
        if (titleComponent == null) {
            H(3);
        }
        return model;
    }

    /**
     * Returns the panel held by this card panel.
     */
    @NotNull
    JBPanel J(long entropy) {
        try {
            JBPanel panel = (JBPanel) y7.c(-8935425289667890387L, entropy).get(this);
            if (entropy > 0L && panel == null) {
                Object[] arguments = y7.a(4);
                Method method = y7.d(-8939626060386680128L, entropy);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Adds the cards and registers the listener that switches between them.
     */
    @Override
    void k(long entropy) {
        try {
            long decoded = entropy ^ 0x376a5a168ec9L;
            int high = (int) (decoded >>> 48);
            int middle = (int) (decoded << 16 >>> 32);
            int low = (int) (decoded << 48 >>> 48);
            boolean registry$ = Y.k();

            CardLayout layoutManager = new CardLayout();

            setLayout(layoutManager);
            add(((com.intellij.ide.J.J.r) y7.c(2333500797267766328L, entropy).get(null)).name(),
                    (JBPanel) y7.c(2797492312810722817L, entropy).get(this));
            if (!registry$ && y7.c(2797531109123649251L, entropy).getBoolean(this)) {
                JComponent iconSelector = (JComponent) y7.c(2800403891684257427L, entropy).get(this);
                if (entropy >= 0L) {
                    if (iconSelector != (JBPanel) y7.c(2797492312810722817L, entropy).get(this)) {
                        add(((com.intellij.ide.J.J.r) y7.c(2333636748003767919L, entropy).get(null)).name(),
                                (JComponent) y7.c(2800403891684257427L, entropy).get(this));
                    }
                    iconSelector = (JComponent) y7.c(2800508905399043196L, entropy).get(this);
                    if (entropy > 0L && iconSelector != null) {
                        add(b(-332262450 - -23770, 332262450 - 26906, (int) entropy),
                                (JComponent) y7.c(2800508905399043196L, entropy).get(this));
                    }
                }
            }

            Jy model = (Jy) y7.c(2322060602026138803L, entropy).get(this);
            // Listener that shows the matching card and then notifies the consumer.
            Object[] arguments = y7.a(y7.c(2317065964996955424L, entropy).get(null), (Consumer<J5>) target -> {
                try {
                    long lambdaEntropy = 135244961544142L;
                    long decodedKey = lambdaEntropy ^ 0x36f3571bdc5fL;
                    int keyHigh = (int) (decodedKey >>> 48);
                    int keyMiddle = (int) (decodedKey << 16 >>> 32);
                    int keyLow = (int) (decodedKey << 48 >>> 48);
                    long showKey = lambdaEntropy ^ 0x2676e451d834L;
                    long stateKey = lambdaEntropy ^ 0x8c918436ce1L;
                    boolean registry$$ = Y.k();
                    handled:
                    {
                        Object state;
                        if (registry$$) {
                            state = target;
                        } else {
                            Object[] checkArguments = y7.a((char) keyHigh, keyMiddle, (char) keyLow);
                            Method check = y7.d(-758578955814325152L, lambdaEntropy);
                            boolean matches;
                            try {
                                matches = (Boolean) check.invoke(target, checkArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (matches) {
                                Object[] showArguments;
                                if ((JComponent) y7.c(-867497091668045481L, lambdaEntropy).get(this) != null) {
                                    showArguments = y7.a(this, layoutManager, showKey,
                                            b(736351260 - 11930, 736351260 + 5617, (int) lambdaEntropy),
                                            y7.c(-867497091668045481L, lambdaEntropy).get(this),
                                            y7.c(-866454444446139448L, lambdaEntropy).getBoolean(this));
                                } else {
                                    showArguments = y7.a(this, layoutManager, showKey,
                                            ((com.intellij.ide.J.J.r) y7.c(-772035960577869549L, lambdaEntropy)
                                                    .get(null)).name(),
                                            y7.c(-866415639275125974L, lambdaEntropy).get(this),
                                            y7.c(-866454444446139448L, lambdaEntropy).getBoolean(this));
                                }
                                Method show = y7.d(-867233533095656648L, lambdaEntropy);
                                try {
                                    show.invoke(null, showArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                break handled;
                            }
                            Object[] stateArguments = y7.a(stateKey);
                            Method getState = y7.d(-758100933696843501L, lambdaEntropy);
                            try {
                                state = getState.invoke(target, stateArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        com.intellij.ide.J.J.r selected = (com.intellij.ide.J.J.r) state;
                        if (selected == null) {
                            break handled;
                        }
                        switch (((int[]) y7.c(-867332210498306225L, lambdaEntropy).get(null))[selected.ordinal()]) {
                            case 1: {
                                Object[] showArguments = y7.a(this, layoutManager, showKey,
                                        ((com.intellij.ide.J.J.r) y7.c(-772035960577869549L, lambdaEntropy)
                                                .get(null)).name(),
                                        y7.c(-866415639275125974L, lambdaEntropy).get(this),
                                        y7.c(-866454444446139448L, lambdaEntropy).getBoolean(this));
                                Method show = y7.d(-867233533095656648L, lambdaEntropy);
                                try {
                                    show.invoke(null, showArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!registry$$) {
                                    break;
                                }
                            }
                            // falls through
                            case 2: {
                                Object[] showArguments;
                                if (!registry$$ && (JComponent) y7.c(-867392086005515336L, lambdaEntropy).get(this)
                                        != (JBPanel) y7.c(-866415639275125974L, lambdaEntropy).get(this)) {
                                    showArguments = y7.a(this, layoutManager, showKey,
                                            ((com.intellij.ide.J.J.r) y7.c(-771855252237442236L, lambdaEntropy)
                                                    .get(null)).name(),
                                            y7.c(-867392086005515336L, lambdaEntropy).get(this),
                                            y7.c(-866454444446139448L, lambdaEntropy).getBoolean(this));
                                } else {
                                    showArguments = y7.a(this, layoutManager, showKey,
                                            ((com.intellij.ide.J.J.r) y7.c(-772035960577869549L, lambdaEntropy)
                                                    .get(null)).name(),
                                            y7.c(-866415639275125974L, lambdaEntropy).get(this),
                                            y7.c(-866454444446139448L, lambdaEntropy).getBoolean(this));
                                }
                                Method show = y7.d(-867233533095656648L, lambdaEntropy);
                                try {
                                    show.invoke(null, showArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    Consumer consumer = (Consumer) y7.c(-867136811702160685L, lambdaEntropy).get(this);
                    if (!registry$$) {
                        if (consumer == null) {
                            return;
                        }
                        consumer = (Consumer) y7.c(-867136811702160685L, lambdaEntropy).get(this);
                    }
                    Object[] acceptArguments = y7.a(target);
                    Method accept = y7.d(-705841233596938319L, lambdaEntropy);
                    try {
                        accept.invoke(consumer, acceptArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, (char) high, middle, (char) low);
            Method method = y7.d(2326426126601442005L, entropy);
            try {
                method.invoke(model, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Displays the given component as the card {@code id} of {@code parent}.
     *
     * @param animated whether the card is shown through the card layout instead of
     *                 replacing the content of {@code parent}
     */
    private static void J(@NotNull JComponent parent, @NotNull CardLayout layout,
                          @NotNull long entropy,
                          @NotNull String id, @NotNull JComponent component, boolean animated) {
        try {
            boolean registry$ = Y.J();
            if (entropy >= 0L && parent == null) {
                Object[] arguments = y7.a(5);
                Method method = y7.d(3153389022368656115L, entropy);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (entropy >= 0L && layout == null) {
                Object[] arguments = y7.a(6);
                Method method = y7.d(3153389022368656115L, entropy);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (entropy > 0L && id == null) {
                Object[] arguments = y7.a(7);
                Method method = y7.d(3153389022368656115L, entropy);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (entropy >= 0L && component == null) {
                Object[] arguments = y7.a(8);
                Method method = y7.d(3153389022368656115L, entropy);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (entropy <= 0L) {
                return;
            }
            if (animated) {
                layout.show(parent, id);
                if (registry$) {
                    return;
                }
            }
            parent.removeAll();
            parent.add(id, component);
            parent.revalidate();
            parent.repaint();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the exception for a failed null check; kind 4 stands for a return value.
     */
    private static void H(int kind) {
        long entropy = 105473728162686L;
        boolean registry$ = Y.J();
        String base = kind == 4
                ? b(-2078639130 + -(char) -32074, 2078639130 + (char) -15096, (int) entropy)
                : b(-2078639130 + -(char) -32075, 2078639130 + (char) -27214, (int) entropy);

        int size = kind;
        if (registry$) {
            size = kind == 4 ? 2 : 3;
        }
        Object[] parts = new Object[size];

        if (registry$) {
            switch (kind) {
                case 1:
                    parts[0] = b(-2078639130 + -(char) -32080, 2078639130 + (char) -12483, (int) entropy);
                    break;
                case 2:
                    parts[0] = b(-2078639130 + -(char) -32079, 2078639130 + (char) -27850, (int) entropy);
                    break;
                case 3:
                    parts[0] = b(-2078639130 + -(char) -32078, 2078639130 + (char) -8175, (int) entropy);
                    break;
                case 4:
                    parts[0] = b(-2078639130 + -(char) -32085, 2078639130 + (char) -11190, (int) entropy);
                    break;
                case 5:
                    parts[0] = b(-2078639130 + -(char) -32084, 2078639130 + (char) -18978, (int) entropy);
                    break;
                case 6:
                    parts[0] = b(-2078639130 + -(char) -32083, 2078639130 + (char) -28929, (int) entropy);
                    break;
                case 7:
                    parts[0] = b(-2078639130 + -(char) -32082, 2078639130 + (char) -29373, (int) entropy);
                    break;
                case 8:
                    parts[0] = b(-2078639130 + -(char) -32089, -2078639130 + -(char) -4426, (int) entropy);
                    break;
                default:
                    parts[0] = b(-2078639130 + -(char) -32081, -2078639130 + -(char) -9673, (int) entropy);
                    break;
            }
        }

        if (kind != 4) {
            parts[1] = b(-2078639130 + -(char) -32088, 2078639130 + (char) -32506, (int) entropy);
        }
        if (kind == 4 || !registry$) {
            parts[1] = b(-2078639130 + -(char) -32087, -2078639130 + -(char) -3036, (int) entropy);
        }

        switch (kind) {
            case 4:
                if (!registry$) {
                    parts[2] = b(-2078639130 + -(char) -32061, -2078639130 + -(char) -20909, (int) entropy);
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                parts[2] = b(-2078639130 + -(char) -32061, -2078639130 + -(char) -20909, (int) entropy);
                break;
            default:
                parts[2] = b(-2078639130 + -(char) -32086, 2078639130 + (char) -30053, (int) entropy);
                if (!registry$) {
                    parts[2] = b(-2078639130 + -(char) -32061, -2078639130 + -(char) -20909, (int) entropy);
                }
                break;
        }

        String d = String.format(base, parts);
        RuntimeException ex;
        switch (kind) {
            case 4:
                ex = new IllegalStateException(d);
                break;
            default:
                ex = new IllegalArgumentException(d);
                break;
        }
        throw ex;
    }

    private static IllegalArgumentException a(IllegalArgumentException ex) {
        return ex;
    }

    private static String b(int id, int key, int entropy) {
        int index = (id ^ entropy ^ 0x524d) & 0xffff;
        if (I.c[index] == null) {
            char[] chars = a[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 32; break;
                case 1: shift = 19; break;
                case 2: shift = 245; break;
                case 3: shift = 51; break;
                case 4: shift = 224; break;
                case 5: shift = 71; break;
                case 6: shift = 75; break;
                case 7: shift = 184; break;
                case 8: shift = 102; break;
                case 9: shift = 126; break;
                case 10: shift = 117; break;
                case 11: shift = 49; break;
                case 12: shift = 105; break;
                case 13: shift = 189; break;
                case 14: shift = 121; break;
                case 15: shift = 153; break;
                case 16: shift = 50; break;
                case 17: shift = 77; break;
                case 18: shift = 40; break;
                case 19: shift = 0; break;
                case 20: shift = 59; break;
                case 21: shift = 143; break;
                case 22: shift = 192; break;
                case 23: shift = 86; break;
                case 24: shift = 187; break;
                case 25: shift = 110; break;
                case 26: shift = 182; break;
                case 27: shift = 252; break;
                case 28: shift = 7; break;
                case 29: shift = 247; break;
                case 30: shift = 84; break;
                case 31: shift = 125; break;
                case 32: shift = 154; break;
                case 33: shift = 205; break;
                case 34: shift = 222; break;
                case 35: shift = 142; break;
                case 36: shift = 250; break;
                case 37: shift = 88; break;
                case 38: shift = 176; break;
                case 39: shift = 38; break;
                case 40: shift = 122; break;
                case 41: shift = 94; break;
                case 42: shift = 225; break;
                case 43: shift = 93; break;
                case 44: shift = 206; break;
                case 45: shift = 136; break;
                case 46: shift = 141; break;
                case 47: shift = 58; break;
                case 48: shift = 208; break;
                case 49: shift = 27; break;
                case 50: shift = 232; break;
                case 51: shift = 56; break;
                case 52: shift = 61; break;
                case 53: shift = 156; break;
                case 54: shift = 43; break;
                case 55: shift = 140; break;
                case 56: shift = 216; break;
                case 57: shift = 44; break;
                case 58: shift = 87; break;
                case 59: shift = 149; break;
                case 60: shift = 158; break;
                case 61: shift = 91; break;
                case 62: shift = 204; break;
                case 63: shift = 210; break;
                case 64: shift = 57; break;
                case 65: shift = 253; break;
                case 66: shift = 180; break;
                case 67: shift = 177; break;
                case 68: shift = 4; break;
                case 69: shift = 175; break;
                case 70: shift = 233; break;
                case 71: shift = 172; break;
                case 72: shift = 14; break;
                case 73: shift = 209; break;
                case 74: shift = 9; break;
                case 75: shift = 168; break;
                case 76: shift = 162; break;
                case 77: shift = 3; break;
                case 78: shift = 248; break;
                case 79: shift = 123; break;
                case 80: shift = 2; break;
                case 81: shift = 15; break;
                case 82: shift = 63; break;
                case 83: shift = 22; break;
                case 84: shift = 68; break;
                case 85: shift = 53; break;
                case 86: shift = 81; break;
                case 87: shift = 41; break;
                case 88: shift = 244; break;
                case 89: shift = 130; break;
                case 90: shift = 134; break;
                case 91: shift = 55; break;
                case 92: shift = 202; break;
                case 93: shift = 23; break;
                case 94: shift = 133; break;
                case 95: shift = 214; break;
                case 96: shift = 20; break;
                case 97: shift = 124; break;
                case 98: shift = 13; break;
                case 99: shift = 254; break;
                case 100: shift = 16; break;
                case 101: shift = 186; break;
                case 102: shift = 144; break;
                case 103: shift = 108; break;
                case 104: shift = 163; break;
                case 105: shift = 201; break;
                case 106: shift = 236; break;
                case 107: shift = 45; break;
                case 108: shift = 106; break;
                case 109: shift = 227; break;
                case 110: shift = 90; break;
                case 111: shift = 62; break;
                case 112: shift = 132; break;
                case 113: shift = 219; break;
                case 114: shift = 83; break;
                case 115: shift = 235; break;
                case 116: shift = 218; break;
                case 117: shift = 129; break;
                case 118: shift = 111; break;
                case 119: shift = 174; break;
                case 120: shift = 76; break;
                case 121: shift = 185; break;
                case 122: shift = 239; break;
                case 123: shift = 151; break;
                case 124: shift = 221; break;
                case 125: shift = 29; break;
                case 126: shift = 237; break;
                case 127: shift = 183; break;
                case 128: shift = 30; break;
                case 129: shift = 5; break;
                case 130: shift = 160; break;
                case 131: shift = 31; break;
                case 132: shift = 145; break;
                case 133: shift = 194; break;
                case 134: shift = 24; break;
                case 135: shift = 37; break;
                case 136: shift = 109; break;
                case 137: shift = 191; break;
                case 138: shift = 231; break;
                case 139: shift = 98; break;
                case 140: shift = 107; break;
                case 141: shift = 139; break;
                case 142: shift = 97; break;
                case 143: shift = 18; break;
                case 144: shift = 64; break;
                case 145: shift = 100; break;
                case 146: shift = 34; break;
                case 147: shift = 196; break;
                case 148: shift = 188; break;
                case 149: shift = 36; break;
                case 150: shift = 212; break;
                case 151: shift = 127; break;
                case 152: shift = 60; break;
                case 153: shift = 150; break;
                case 154: shift = 197; break;
                case 155: shift = 195; break;
                case 156: shift = 128; break;
                case 157: shift = 52; break;
                case 158: shift = 178; break;
                case 159: shift = 1; break;
                case 160: shift = 228; break;
                case 161: shift = 99; break;
                case 162: shift = 10; break;
                case 163: shift = 137; break;
                case 164: shift = 6; break;
                case 165: shift = 28; break;
                case 166: shift = 35; break;
                case 167: shift = 74; break;
                case 168: shift = 169; break;
                case 169: shift = 89; break;
                case 170: shift = 179; break;
                case 171: shift = 161; break;
                case 172: shift = 217; break;
                case 173: shift = 207; break;
                case 174: shift = 17; break;
                case 175: shift = 146; break;
                case 176: shift = 85; break;
                case 177: shift = 11; break;
                case 178: shift = 147; break;
                case 179: shift = 46; break;
                case 180: shift = 223; break;
                case 181: shift = 82; break;
                case 182: shift = 70; break;
                case 183: shift = 211; break;
                case 184: shift = 115; break;
                case 185: shift = 21; break;
                case 186: shift = 116; break;
                case 187: shift = 249; break;
                case 188: shift = 120; break;
                case 189: shift = 78; break;
                case 190: shift = 164; break;
                case 191: shift = 65; break;
                case 192: shift = 54; break;
                case 193: shift = 79; break;
                case 194: shift = 69; break;
                case 195: shift = 198; break;
                case 196: shift = 47; break;
                case 197: shift = 67; break;
                case 198: shift = 213; break;
                case 199: shift = 119; break;
                case 200: shift = 215; break;
                case 201: shift = 48; break;
                case 202: shift = 80; break;
                case 203: shift = 171; break;
                case 204: shift = 199; break;
                case 205: shift = 234; break;
                case 206: shift = 173; break;
                case 207: shift = 138; break;
                case 208: shift = 241; break;
                case 209: shift = 238; break;
                case 210: shift = 8; break;
                case 211: shift = 226; break;
                case 212: shift = 229; break;
                case 213: shift = 101; break;
                case 214: shift = 240; break;
                case 215: shift = 255; break;
                case 216: shift = 200; break;
                case 217: shift = 251; break;
                case 218: shift = 131; break;
                case 219: shift = 181; break;
                case 220: shift = 170; break;
                case 221: shift = 220; break;
                case 222: shift = 112; break;
                case 223: shift = 243; break;
                case 224: shift = 96; break;
                case 225: shift = 33; break;
                case 226: shift = 25; break;
                case 227: shift = 95; break;
                case 228: shift = 152; break;
                case 229: shift = 148; break;
                case 230: shift = 155; break;
                case 231: shift = 114; break;
                case 232: shift = 103; break;
                case 233: shift = 66; break;
                case 234: shift = 39; break;
                case 235: shift = 166; break;
                case 236: shift = 190; break;
                case 237: shift = 26; break;
                case 238: shift = 242; break;
                case 239: shift = 118; break;
                case 240: shift = 246; break;
                case 241: shift = 135; break;
                case 242: shift = 230; break;
                case 243: shift = 72; break;
                case 244: shift = 159; break;
                case 245: shift = 167; break;
                case 246: shift = 104; break;
                case 247: shift = 165; break;
                case 248: shift = 92; break;
                case 249: shift = 12; break;
                case 250: shift = 203; break;
                case 251: shift = 113; break;
                case 252: shift = 157; break;
                case 253: shift = 73; break;
                case 254: shift = 42; break;
                default: shift = 193; break;
            }
            int mixed = key ^ entropy;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char ch = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            I.c[index] = new String(chars).intern();
        }
        return I.c[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
