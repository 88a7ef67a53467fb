package com.intellij.ide.H.H.U;

import com.intellij.ide.H.H.H.Uk;
import com.intellij.ide.H.H.H.Ul;
import com.intellij.ide.H.H.UO;
import com.intellij.ide.H.d.f6;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class y<T extends JBPanel<?>> extends t<Ul> {
    @NotNull
    private final T panel;
    @NotNull
    private final JComponent mainComponent;
    @Nullable
    private final JComponent altComponent;
    @Nullable
    private final Consumer<Uk<com.intellij.ide.H.r.T>> listener;
    private final boolean visible;
    private static final String[] strings;
    private static final String[] cache;

    y(@NotNull UO context, @NotNull Ul handler, long key, @NotNull T panel, @NotNull JComponent mainComponent,
            @Nullable JComponent altComponent, @Nullable Consumer<Uk<com.intellij.ide.H.r.T>> listener, boolean visible) {
        super(handler, key ^ 0x20f772a3b710L);
        if (context == null) {
            throwFormatted(0);
        }
        if (handler == null) {
            throwFormatted(1);
        }
        if (panel == null) {
            throwFormatted(2);
        }
        if (mainComponent == null) {
            throwFormatted(3);
        }
        this.panel = panel;
        this.mainComponent = mainComponent;
        this.altComponent = altComponent;
        this.listener = listener;
        this.visible = visible;
    }

    @NotNull
    T getPanel(long key) {
        try {
            try {
                T value = (T) f6.c(4906359112747098070L, key).get(this);
                if (key > 0L && value == null) {
                    Object[] args = f6.a(4);
                    Method method = f6.d(4906829124103045363L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    void H(long key) {
        try {
            long listenerKey = key ^ 0x1296e8dc91f8L;
            int[] guard = t.U();
            CardLayout cardLayout = new CardLayout();
            try {
                setLayout(cardLayout);
                add(((com.intellij.ide.H.r.T) f6.c(-2282330096234081280L, key).get(null)).name(),
                        (JBPanel) f6.c(-1809371936069501661L, key).get(this));
                if (guard != null && f6.c(-1807044676728596792L, key).getBoolean(this)) {
                    JComponent component = (JComponent) f6.c(-1806958163913630988L, key).get(this);
                    if (key > 0L) {
                        if (component != (JBPanel) f6.c(-1809371936069501661L, key).get(this)) {
                            add(((com.intellij.ide.H.r.T) f6.c(-2282256881783294359L, key).get(null)).name(),
                                    (JComponent) f6.c(-1806958163913630988L, key).get(this));
                        }
                        component = (JComponent) f6.c(-1806921977910878688L, key).get(this);
                    }
                    if (key > 0L && component != null) {
                        add(decodeString(-1544397810 - -5907, -1544397810 - 5693, (int) key),
                                (JComponent) f6.c(-1806921977910878688L, key).get(this));
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            Ul handler = (Ul) f6.c(-2303361577239786229L, key).get(this);
            Object[] args = f6.a(f6.c(-2299322693607641189L, key).get(null), listenerKey, (Consumer<Uk>) update -> {
                try {
                    long stateKey = 46872556928370L;
                    long activeKey = stateKey ^ 0x330976a356b8L;
                    long switchKey = stateKey ^ 0x5e1cded474daL;
                    long kindKey = stateKey ^ 0xdb05f07c61bL;
                    int[] updateGuard = t.U();
                    switched:
                    {
                        Object kind = update;
                        if (updateGuard != null) {
                            Object[] activeArgs = f6.a(activeKey);
                            Method activeMethod = f6.d(-16649712030380765L, stateKey);
                            boolean active;
                            try {
                                active = (Boolean) activeMethod.invoke(update, activeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (active) {
                                // show the alternative card if there is one, otherwise the panel card
                                Object[] switchArgs;
                                if ((JComponent) f6.c(-483374324681440890L, stateKey).get(this) != null) {
                                    switchArgs = f6.a(this, cardLayout,
                                            decodeString(-1578738150 + -(char) -3692, -1578738150 + -(char) -5220,
                                                    (int) stateKey), switchKey,
                                            f6.c(-483374324681440890L, stateKey).get(this),
                                            f6.c(-483532345379141266L, stateKey).getBoolean(this));
                                } else {
                                    switchArgs = f6.a(this, cardLayout,
                                            ((com.intellij.ide.H.r.T) f6.c(-2890295358272602L, stateKey).get(null))
                                                    .name(), switchKey,
                                            f6.c(-484732502153158011L, stateKey).get(this),
                                            f6.c(-483532345379141266L, stateKey).getBoolean(this));
                                }
                                Method switchMethod = f6.d(-483315332955412887L, stateKey);
                                try {
                                    switchMethod.invoke(null, switchArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                break switched;
                            }
                            Object[] kindArgs = f6.a(kindKey);
                            Method kindMethod = f6.d(-15979375025620711L, stateKey);
                            try {
                                kind = kindMethod.invoke(update, kindArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        com.intellij.ide.H.r.T cardKind = (com.intellij.ide.H.r.T) kind;
                        if (cardKind == null) {
                            break switched;
                        }
                        Object[] switchArgs;
                        switch (((int[]) f6.c(-483250246319795127L, stateKey).get(null))[cardKind.ordinal()]) {
                            case 1:
                                switchArgs = f6.a(this, cardLayout,
                                        ((com.intellij.ide.H.r.T) f6.c(-2890295358272602L, stateKey).get(null))
                                                .name(), switchKey,
                                        f6.c(-484732502153158011L, stateKey).get(this),
                                        f6.c(-483532345379141266L, stateKey).getBoolean(this));
                                break;
                            case 2:
                                if ((JComponent) f6.c(-483478852271045294L, stateKey).get(this)
                                        != (JBPanel) f6.c(-484732502153158011L, stateKey).get(this)) {
                                    switchArgs = f6.a(this, cardLayout,
                                            ((com.intellij.ide.H.r.T) f6.c(-2822578535487025L, stateKey).get(null))
                                                    .name(), switchKey,
                                            f6.c(-483478852271045294L, stateKey).get(this),
                                            f6.c(-483532345379141266L, stateKey).getBoolean(this));
                                } else {
                                    switchArgs = f6.a(this, cardLayout,
                                            ((com.intellij.ide.H.r.T) f6.c(-2890295358272602L, stateKey).get(null))
                                                    .name(), switchKey,
                                            f6.c(-484732502153158011L, stateKey).get(this),
                                            f6.c(-483532345379141266L, stateKey).getBoolean(this));
                                }
                                break;
                            default:
                                break switched;
                        }
                        Method switchMethod = f6.d(-483315332955412887L, stateKey);
                        try {
                            switchMethod.invoke(null, switchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Consumer consumer = (Consumer) f6.c(-483161488722757587L, stateKey).get(this);
                    if (updateGuard != null) {
                        if (consumer == null) {
                            return;
                        }
                        consumer = (Consumer) f6.c(-483161488722757587L, stateKey).get(this);
                    }
                    Object[] acceptArgs = f6.a(update);
                    Method acceptMethod = f6.d(-249852198683335141L, stateKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method method = f6.d(-2271978166774478900L, key);
            try {
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void switchCard(@NotNull JComponent container, @NotNull CardLayout cardLayout, @NotNull String name, @NotNull long key, @NotNull JComponent component, boolean showCard) {
        int[] guard = t.U();
        if (key > 0L && container == null) {
            throwFormatted(5);
        }
        if (key >= 0L && cardLayout == null) {
            throwFormatted(6);
        }
        if (key > 0L && name == null) {
            throwFormatted(7);
        }
        if (key > 0L && component == null) {
            throwFormatted(8);
        }
        if (key < 0L) {
            return;
        }
        if (showCard) {
            cardLayout.show(container, name);
            if (guard != null) {
                return;
            }
        }
        container.removeAll();
        container.add(name, component);
        container.revalidate();
        container.repaint();
    }

    private static void throwFormatted(int code) {
        String format;
        long key = 10835457519087L;
        int[] guard = t.U();
        switch (code) {
            case 4:
                format = decodeString(745001880 - (char) -26753, 745001880 - 28858, (int) key);
                break;
            default:
                format = decodeString(745001880 - (char) -26752, -745001880 - -(char) -30111, (int) key);
                break;
        }
        int size = code;
        if (guard != null) {
            switch (code) {
                case 4:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (guard != null) {
            switch (code) {
                case 1:
                    args[0] = decodeString(745001880 - (char) -26759, 745001880 - (char) -28811, (int) key);
                    break;
                case 2:
                    args[0] = decodeString(745001880 - (char) -26756, 745001880 - (char) -11836, (int) key);
                    break;
                case 3:
                    args[0] = decodeString(745001880 - (char) -26757, 745001880 - (char) -21487, (int) key);
                    break;
                case 4:
                    args[0] = decodeString(745001880 - (char) -26746, -745001880 - -31630, (int) key);
                    break;
                case 5:
                    args[0] = decodeString(745001880 - (char) -26747, -745001880 - -(char) -15763, (int) key);
                    break;
                case 6:
                    args[0] = decodeString(745001880 - (char) -26744, 745001880 - 29631, (int) key);
                    break;
                case 7:
                    args[0] = decodeString(745001880 - (char) -26745, -745001880 - -(char) -25669, (int) key);
                    break;
                case 8:
                    args[0] = decodeString(745001880 - (char) -26750, 745001880 - 23591, (int) key);
                    break;
                default:
                    args[0] = decodeString(745001880 - (char) -26758, 745001880 - (char) -19252, (int) key);
                    break;
            }
        }
        switch (code) {
            case 4:
                args[1] = decodeString(745001880 - (char) -26748, 745001880 - (char) -14125, (int) key);
                break;
            default:
                args[1] = decodeString(745001880 - (char) -26751, -745001880 - -(char) -29974, (int) key);
                if (guard == null) {
                    args[1] = decodeString(745001880 - (char) -26748, 745001880 - (char) -14125, (int) key);
                }
                break;
        }
        switch (code) {
            case 4:
                if (guard == null) {
                    args[2] = decodeString(745001880 - (char) -26738, 745001880 - 24230, (int) key);
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                args[2] = decodeString(745001880 - (char) -26738, 745001880 - 24230, (int) key);
                break;
            default:
                args[2] = decodeString(745001880 - (char) -26749, 745001880 - 26964, (int) key);
                if (guard == null) {
                    args[2] = decodeString(745001880 - (char) -26738, 745001880 - 24230, (int) key);
                }
                break;
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (code) {
            case 4:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    private static String decodeString(int slotBits, int keyBits, int salt) {
        char c;
        int slot = (slotBits ^ salt ^ 0xffff91f5) & 0xffff;
        if (cache[slot] == null) {
            char[] charArray = strings[slot].toCharArray();
            switch (charArray[0] & 255) {
                case 0:
                    c = 75;
                    break;
                case 1:
                    c = 68;
                    break;
                case 2:
                    c = 142;
                    break;
                case 3:
                    c = 214;
                    break;
                case 4:
                    c = 168;
                    break;
                case 5:
                    c = 180;
                    break;
                case 6:
                    c = 88;
                    break;
                case 7:
                    c = 41;
                    break;
                case 8:
                    c = 23;
                    break;
                case 9:
                    c = 55;
                    break;
                case 10:
                    c = 113;
                    break;
                case 11:
                    c = 80;
                    break;
                case 12:
                    c = 192;
                    break;
                case 13:
                    c = '<';
                    break;
                case 14:
                    c = 188;
                    break;
                case 15:
                    c = 212;
                    break;
                case 16:
                    c = 133;
                    break;
                case 17:
                    c = 61;
                    break;
                case 18:
                    c = '\"';
                    break;
                case 19:
                    c = 137;
                    break;
                case 20:
                    c = '%';
                    break;
                case 21:
                    c = 172;
                    break;
                case 22:
                    c = '/';
                    break;
                case 23:
                    c = 183;
                    break;
                case 24:
                    c = 199;
                    break;
                case 25:
                    c = 216;
                    break;
                case 26:
                    c = 11;
                    break;
                case 27:
                    c = 0;
                    break;
                case 28:
                    c = '\b';
                    break;
                case 29:
                    c = 'r';
                    break;
                case 30:
                    c = 7;
                    break;
                case 31:
                    c = 176;
                    break;
                case ' ':
                    c = ' ';
                    break;
                case '!':
                    c = 250;
                    break;
                case '\"':
                    c = 153;
                    break;
                case '#':
                    c = 197;
                    break;
                case '$':
                    c = 'N';
                    break;
                case '%':
                    c = 25;
                    break;
                case '&':
                    c = '4';
                    break;
                case '\'':
                    c = 'Z';
                    break;
                case '(':
                    c = 191;
                    break;
                case ')':
                    c = 229;
                    break;
                case '*':
                    c = 181;
                    break;
                case '+':
                    c = 190;
                    break;
                case ',':
                    c = 217;
                    break;
                case '-':
                    c = 'c';
                    break;
                case '.':
                    c = 219;
                    break;
                case '/':
                    c = '[';
                    break;
                case '0':
                    c = 169;
                    break;
                case '1':
                    c = '}';
                    break;
                case '2':
                    c = 253;
                    break;
                case '3':
                    c = 'U';
                    break;
                case '4':
                    c = 249;
                    break;
                case '5':
                    c = 143;
                    break;
                case '6':
                    c = 'z';
                    break;
                case '7':
                    c = 230;
                    break;
                case '8':
                    c = 'A';
                    break;
                case '9':
                    c = 'n';
                    break;
                case ':':
                    c = 'w';
                    break;
                case ';':
                    c = '0';
                    break;
                case '<':
                    c = 'a';
                    break;
                case '=':
                    c = 202;
                    break;
                case '>':
                    c = 'F';
                    break;
                case '?':
                    c = 203;
                    break;
                case '@':
                    c = 130;
                    break;
                case 'A':
                    c = 244;
                    break;
                case 'B':
                    c = 198;
                    break;
                case 'C':
                    c = 140;
                    break;
                case 'D':
                    c = '\t';
                    break;
                case 'E':
                    c = ';';
                    break;
                case 'F':
                    c = 6;
                    break;
                case 'G':
                    c = 235;
                    break;
                case 'H':
                    c = 236;
                    break;
                case 'I':
                    c = 149;
                    break;
                case 'J':
                    c = 163;
                    break;
                case 'K':
                    c = '.';
                    break;
                case 'L':
                    c = 210;
                    break;
                case 'M':
                    c = 'j';
                    break;
                case 'N':
                    c = 14;
                    break;
                case 'O':
                    c = 139;
                    break;
                case 'P':
                    c = '|';
                    break;
                case 'Q':
                    c = 141;
                    break;
                case 'R':
                    c = 255;
                    break;
                case 'S':
                    c = 241;
                    break;
                case 'T':
                    c = 167;
                    break;
                case 'U':
                    c = 185;
                    break;
                case 'V':
                    c = 4;
                    break;
                case 'W':
                    c = 196;
                    break;
                case 'X':
                    c = 222;
                    break;
                case 'Y':
                    c = 'o';
                    break;
                case 'Z':
                    c = 246;
                    break;
                case '[':
                    c = 177;
                    break;
                case '\\':
                    c = 224;
                    break;
                case ']':
                    c = 'V';
                    break;
                case '^':
                    c = 'v';
                    break;
                case '_':
                    c = 26;
                    break;
                case '`':
                    c = 'W';
                    break;
                case 'a':
                    c = 'S';
                    break;
                case 'b':
                    c = 'm';
                    break;
                case 'c':
                    c = 'E';
                    break;
                case 'd':
                    c = '5';
                    break;
                case 'e':
                    c = 21;
                    break;
                case 'f':
                    c = 131;
                    break;
                case 'g':
                    c = 30;
                    break;
                case 'h':
                    c = 243;
                    break;
                case 'i':
                    c = 'L';
                    break;
                case 'j':
                    c = 238;
                    break;
                case 'k':
                    c = 205;
                    break;
                case 'l':
                    c = 31;
                    break;
                case 'm':
                    c = 145;
                    break;
                case 'n':
                    c = 162;
                    break;
                case 'o':
                    c = 220;
                    break;
                case 'p':
                    c = '!';
                    break;
                case 'q':
                    c = '^';
                    break;
                case 'r':
                    c = '8';
                    break;
                case 's':
                    c = 154;
                    break;
                case 't':
                    c = 'R';
                    break;
                case 'u':
                    c = 'i';
                    break;
                case 'v':
                    c = 138;
                    break;
                case 'w':
                    c = 151;
                    break;
                case 'x':
                    c = 237;
                    break;
                case 'y':
                    c = 247;
                    break;
                case 'z':
                    c = '_';
                    break;
                case '{':
                    c = 'y';
                    break;
                case '|':
                    c = 252;
                    break;
                case '}':
                    c = 155;
                    break;
                case '~':
                    c = 1;
                    break;
                case 127:
                    c = 211;
                    break;
                case 128:
                    c = 195;
                    break;
                case 129:
                    c = ':';
                    break;
                case 130:
                    c = 127;
                    break;
                case 131:
                    c = 239;
                    break;
                case 132:
                    c = 128;
                    break;
                case 133:
                    c = '\f';
                    break;
                case 134:
                    c = 175;
                    break;
                case 135:
                    c = 186;
                    break;
                case 136:
                    c = 'C';
                    break;
                case 137:
                    c = 144;
                    break;
                case 138:
                    c = 226;
                    break;
                case 139:
                    c = ']';
                    break;
                case 140:
                    c = 'u';
                    break;
                case 141:
                    c = 'k';
                    break;
                case 142:
                    c = 132;
                    break;
                case 143:
                    c = 184;
                    break;
                case 144:
                    c = 'J';
                    break;
                case 145:
                    c = 227;
                    break;
                case 146:
                    c = 'd';
                    break;
                case 147:
                    c = 231;
                    break;
                case 148:
                    c = 248;
                    break;
                case 149:
                    c = 15;
                    break;
                case 150:
                    c = 209;
                    break;
                case 151:
                    c = ',';
                    break;
                case 152:
                    c = 136;
                    break;
                case 153:
                    c = 'T';
                    break;
                case 154:
                    c = 159;
                    break;
                case 155:
                    c = '&';
                    break;
                case 156:
                    c = 204;
                    break;
                case 157:
                    c = 232;
                    break;
                case 158:
                    c = 'Y';
                    break;
                case 159:
                    c = '1';
                    break;
                case 160:
                    c = 208;
                    break;
                case 161:
                    c = 206;
                    break;
                case 162:
                    c = 'h';
                    break;
                case 163:
                    c = 135;
                    break;
                case 164:
                    c = '-';
                    break;
                case 165:
                    c = 165;
                    break;
                case 166:
                    c = '#';
                    break;
                case 167:
                    c = 17;
                    break;
                case 168:
                    c = 207;
                    break;
                case 169:
                    c = '$';
                    break;
                case 170:
                    c = 156;
                    break;
                case 171:
                    c = 221;
                    break;
                case 172:
                    c = 178;
                    break;
                case 173:
                    c = 28;
                    break;
                case 174:
                    c = '3';
                    break;
                case 175:
                    c = '*';
                    break;
                case 176:
                    c = '2';
                    break;
                case 177:
                    c = 234;
                    break;
                case 178:
                    c = 158;
                    break;
                case 179:
                    c = 240;
                    break;
                case 180:
                    c = '6';
                    break;
                case 181:
                    c = '`';
                    break;
                case 182:
                    c = 129;
                    break;
                case 183:
                    c = 'f';
                    break;
                case 184:
                    c = 29;
                    break;
                case 185:
                    c = 19;
                    break;
                case 186:
                    c = 'b';
                    break;
                case 187:
                    c = 'l';
                    break;
                case 188:
                    c = 194;
                    break;
                case 189:
                    c = 'O';
                    break;
                case 190:
                    c = 24;
                    break;
                case 191:
                    c = 166;
                    break;
                case 192:
                    c = 174;
                    break;
                case 193:
                    c = 22;
                    break;
                case 194:
                    c = 213;
                    break;
                case 195:
                    c = '~';
                    break;
                case 196:
                    c = 27;
                    break;
                case 197:
                    c = 'H';
                    break;
                case 198:
                    c = '\n';
                    break;
                case 199:
                    c = 16;
                    break;
                case 200:
                    c = 157;
                    break;
                case 201:
                    c = 148;
                    break;
                case 202:
                    c = 152;
                    break;
                case 203:
                    c = 18;
                    break;
                case 204:
                    c = 182;
                    break;
                case 205:
                    c = 171;
                    break;
                case 206:
                    c = 'p';
                    break;
                case 207:
                    c = 146;
                    break;
                case 208:
                    c = 161;
                    break;
                case 209:
                    c = 173;
                    break;
                case 210:
                    c = 215;
                    break;
                case 211:
                    c = '\'';
                    break;
                case 212:
                    c = '\r';
                    break;
                case 213:
                    c = '>';
                    break;
                case 214:
                    c = 'Q';
                    break;
                case 215:
                    c = 233;
                    break;
                case 216:
                    c = '9';
                    break;
                case 217:
                    c = 2;
                    break;
                case 218:
                    c = 't';
                    break;
                case 219:
                    c = 228;
                    break;
                case 220:
                    c = '?';
                    break;
                case 221:
                    c = 's';
                    break;
                case 222:
                    c = 218;
                    break;
                case 223:
                    c = '\\';
                    break;
                case 224:
                    c = 'g';
                    break;
                case 225:
                    c = 242;
                    break;
                case 226:
                    c = 'x';
                    break;
                case 227:
                    c = 179;
                    break;
                case 228:
                    c = '@';
                    break;
                case 229:
                    c = 'M';
                    break;
                case 230:
                    c = 147;
                    break;
                case 231:
                    c = 3;
                    break;
                case 232:
                    c = 'G';
                    break;
                case 233:
                    c = 5;
                    break;
                case 234:
                    c = 187;
                    break;
                case 235:
                    c = '+';
                    break;
                case 236:
                    c = 245;
                    break;
                case 237:
                    c = 'B';
                    break;
                case 238:
                    c = '{';
                    break;
                case 239:
                    c = 225;
                    break;
                case 240:
                    c = 'I';
                    break;
                case 241:
                    c = 20;
                    break;
                case 242:
                    c = 200;
                    break;
                case 243:
                    c = 150;
                    break;
                case 244:
                    c = 193;
                    break;
                case 245:
                    c = 189;
                    break;
                case 246:
                    c = 164;
                    break;
                case 247:
                    c = 223;
                    break;
                case 248:
                    c = 170;
                    break;
                case 249:
                    c = '(';
                    break;
                case 250:
                    c = 'e';
                    break;
                case 251:
                    c = 160;
                    break;
                case 252:
                    c = 134;
                    break;
                case 253:
                    c = 251;
                    break;
                case 254:
                    c = 254;
                    break;
                default:
                    c = 201;
                    break;
            }
            int offset = c;
            int mixed = keyBits ^ salt;
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 65535) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < charArray.length; index++) {
                if (index % 2 == 0) {
                    charArray[index] = (char) (charArray[index] ^ evenKey);
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ charArray[index]) & 255;
                } else {
                    charArray[index] = (char) (charArray[index] ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ charArray[index]) & 255;
                }
            }
            cache[slot] = new String(charArray).intern();
        }
        return cache[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int length = "".length();
        char segmentLength = '\n';
        int position = -1;
        outer:
        while (true) {
            int key = 63;
            position++;
            String segment = data.substring(position, position + segmentLength);
            int stage = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 85;
                            break;
                        case 1:
                            mask = 14;
                            break;
                        case 2:
                            mask = 114;
                            break;
                        case 3:
                            mask = 50;
                            break;
                        case 4:
                            mask = 65;
                            break;
                        case 5:
                            mask = 8;
                            break;
                        default:
                            mask = 76;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                decoded[count++] = value;
                if (stage == 0) {
                    if ((position += segmentLength) < length) {
                        segmentLength = data.charAt(position);
                    } else {
                        strings = decoded;
                        cache = new String[17];
                        break outer;
                    }
                } else {
                    if ((position += segmentLength) < length) {
                        segmentLength = data.charAt(position);
                        continue outer;
                    }
                    // first block done, continue with the second encoded block
                    data = "";
                    length = "".length();
                    segmentLength = '\u0006';
                    position = -1;
                }
                key = 52;
                position++;
                segment = data.substring(position, position + segmentLength);
                stage = 0;
            }
        }
    }
}
