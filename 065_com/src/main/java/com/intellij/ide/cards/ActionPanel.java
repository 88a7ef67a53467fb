package com.intellij.ide.cards;

import com.intellij.icons.AllIcons;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.DialogOptions;
import com.intellij.ide.action.runner.EditorHost;
import com.intellij.ide.action.runner.Model;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class ActionPanel<T extends Model> extends BaseListPanel<T> implements Actionable {
    @NotNull
    private final DialogOptions host;
    @NotNull
    private final JComponent contentPanel;
    @NotNull
    private final JComponent buttonPanel;
    @NotNull
    private final Disposable disposable;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table: two packed blocks of length-prefixed chunks.
    static {
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000b';
        int position = -1;
        int key = 11;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0012';
            position = -1;
            key = 91;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[11];
    }

    ActionPanel(@NotNull Model model, @NotNull DialogOptions host, char keyHigh, char keyMid, int keyLow)
            throws IllegalAccessException {
        super((char) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x616fa199731L) >>> 48),
                (char) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x616fa199731L) << 16 >>> 48),
                (ActionContext) ReflectionHelper.field(7148775845674984181L, (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(null),
                (int) ((0x616fa199731L ^ ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32)) << 32 >>> 32),
                model);
        if (model == null) {
            throwFormatted(0);
        }
        if (host == null) {
            throwFormatted(1);
        }
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long obfuscatedLong = 0x1ec152b0ba1dL ^ key;
            long longArgument = 0x4ed61edc9369L ^ key;
            char charArg1 = (char) (longArgument >>> 48);
            char charArg2 = (char) (longArgument << 16 >>> 48);
            int shiftedLongArgument = (int) (longArgument << 32 >>> 32);
            long longArgument3 = 0x7fbd07cc0324L ^ key;
            long longArgument4 = 0xb3748992841L ^ key;
            char charArg3 = (char) (longArgument4 >>> 48);
            char charArg4 = (char) (longArgument4 << 16 >>> 48);
            int shiftedLongArgument4 = (int) (longArgument4 << 32 >>> 32);
            Object[] argArray = ReflectionHelper.args(obfuscatedLong);
            Method arrangedEvent = ReflectionHelper.method(7349711308213303407L, key);
            try {
                this.contentPanel = (JComponent) arrangedEvent.invoke(null, argArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                Throwable targetException = invocationTargetException.getTargetException();
                throw targetException;
            }
            Object[] argArray2 = ReflectionHelper.args(charArg1, charArg2, shiftedLongArgument);
            Method arrangedEvent2 = ReflectionHelper.method(7349775410003437988L, key);
            try {
                this.buttonPanel = (JComponent) arrangedEvent2.invoke(null, argArray2);
            }
            catch (InvocationTargetException invocationTargetException) {
                Throwable targetException = invocationTargetException.getTargetException();
                throw targetException;
            }
            this.disposable = Disposer.newDisposable();
            this.host = host;
            ((JComponent) ReflectionHelper.field(7349620405834935413L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
            ((JComponent) ReflectionHelper.field(7349868801529345078L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            Object[] argArray3 = ReflectionHelper.args(longArgument3);
            Method arrangedEvent3 = ReflectionHelper.method(7348748978908339253L, key);
            try {
                arrangedEvent3.invoke(this, argArray3);
            }
            catch (InvocationTargetException invocationTargetException) {
                Throwable targetException = invocationTargetException.getTargetException();
                throw targetException;
            }
            Object[] argArray4 = ReflectionHelper.args(charArg3, charArg4, shiftedLongArgument4);
            Method arrangedEvent4 = ReflectionHelper.method(7348839034844500969L, key);
            try {
                arrangedEvent4.invoke(this, argArray4);
            }
            catch (InvocationTargetException t) {
                throw t.getTargetException();
            }
            horizontalGroup.addGap(JBUI.scale(4)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent((JComponent) ReflectionHelper.field(7349620405834935413L, key).get(this)).addComponent((JComponent) ReflectionHelper.field(7349868801529345078L, key).get(this))).addGap(JBUI.scale(4));
            verticalGroup.addComponent((JComponent) ReflectionHelper.field(7349620405834935413L, key).get(this), -1, -1, -2).addComponent((JComponent) ReflectionHelper.field(7349868801529345078L, key).get(this));
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void onUpdate(long key) {
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(-2776006629253885810L, 15339371289971L).get(this));
            super.removeNotify();
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void execute(long key) {
        try {
            long obfuscatedLong = 0x27497b7fc620L ^ key;
            Model model = (Model) ReflectionHelper.field(-725207183654765L, key).get(this);
            Object[] argArray = ReflectionHelper.args(obfuscatedLong);
            Method arrangedEvent = ReflectionHelper.method(-76102191842142518L, key);
            try {
                arrangedEvent.invoke(model, argArray);
            }
            catch (InvocationTargetException t) {
                throw t.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createPanel(long key) {
        try {
            long longArgument = 0x14f8b3ddd13L ^ key;
            char charArg1 = (char) (longArgument >>> 48);
            char charArg2 = (char) (longArgument << 16 >>> 48);
            int shiftedLongArgument = (int) (longArgument << 32 >>> 32);
            int state = Flags.state();
            Object[] argArray = ReflectionHelper.args(charArg1, charArg2, shiftedLongArgument);
            Method arrangedEvent = ReflectionHelper.method(-2794689596775243912L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) arrangedEvent.invoke(null, argArray);
            }
            catch (InvocationTargetException t) {
                throw t.getTargetException();
            }
            JBPanel jbPanel;
            int reportIndex;
            try {
                jbPanel = panel;
                if (key <= 0L) {
                    return jbPanel;
                }
                reportIndex = 0;
                if (state != 0) {
                    jbPanel.setVisible(false);
                    jbPanel = panel;
                    if (jbPanel != null) {
                        return jbPanel;
                    }
                    reportIndex = 2;
                }
            }
            catch (IllegalArgumentException ex) {
                throw unwrap(ex);
            }
            Object[] argArray2 = ReflectionHelper.args(reportIndex);
            Method arrangedEvent2 = ReflectionHelper.method(-2314710957058035204L, key);
            try {
                arrangedEvent2.invoke(null, argArray2);
            }
            catch (InvocationTargetException t) {
                throw t.getTargetException();
            }
            return jbPanel;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void rebuildButtons(long key) {
        try {
            long obfuscatedLong = 0x35e6594b5d7fL ^ key;
            Model model = (Model) ReflectionHelper.field(6921562840845819744L, key).get(this);
            Object[] argArray = ReflectionHelper.args(ReflectionHelper.field(6925278488700045263L, key).get(null), obfuscatedLong, (Consumer<Runnable>) (consumer -> {
                try {
                    long lambdaKey = 135897884186810L;
                    long longArgument = 0x3735c29fd659L ^ lambdaKey;
                    long longArgument2 = 0x27aeb41455f1L ^ lambdaKey;
                    ((JComponent) ReflectionHelper.field(-2543608216736672455L, lambdaKey).get(this)).removeAll();
                    GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(-2543608216736672455L, lambdaKey).get(this));
                    ((JComponent) ReflectionHelper.field(-2543608216736672455L, lambdaKey).get(this)).setLayout(layout);
                    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
                    int mode = Flags.mode();
                    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    if (mode == 0 && consumer == null) {
                        ((JComponent) ReflectionHelper.field(-2543608216736672455L, lambdaKey).get(this)).setVisible(false);
                    }
                    else {
                        if (mode == 0) {
                            ((JComponent) ReflectionHelper.field(-2543608216736672455L, lambdaKey).get(this)).setVisible(true);
                        }
                        Object[] labelArgs = ReflectionHelper.args(longArgument, decodeString(824037090 - (char) -2090, 823906020 + (char) -19875, (int) lambdaKey), new Object[0]);
                        Method arrangedEvent = ReflectionHelper.method(-2792380237051201033L, lambdaKey);
                        Object invoke;
                        try {
                            invoke = arrangedEvent.invoke(null, labelArgs);
                        }
                        catch (InvocationTargetException t) {
                            throw t.getTargetException();
                        }
                        Object[] array = ReflectionHelper.args(invoke, longArgument2);
                        Method arrangedEvent2 = ReflectionHelper.method(-2628502075048856644L, lambdaKey);
                        JButton back;
                        try {
                            back = (JButton) arrangedEvent2.invoke(this, array);
                        }
                        catch (InvocationTargetException t) {
                            throw t.getTargetException();
                        }
                        back.putClientProperty(decodeString(824037090 - (char) -2091, -824037090 - -(char) -1101, (int) lambdaKey), new JBColor(671088640, 872415231));
                        back.setIcon(AllIcons.Actions.Back);
                        back.addActionListener(event -> consumer.run());
                        horizontalGroup.addComponent(back);
                        verticalGroup.addComponent(back);
                        if (mode != 0) {
                            ((JComponent) ReflectionHelper.field(-2543608216736672455L, lambdaKey).get(this)).setVisible(false);
                        }
                    }
                    ((JComponent) ReflectionHelper.field(-2543608216736672455L, lambdaKey).get(this)).revalidate();
                    ((JComponent) ReflectionHelper.field(-2543608216736672455L, lambdaKey).get(this)).repaint();
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }));
            Method arrangedEvent = ReflectionHelper.method(6951803810621236058L, key);
            try {
                arrangedEvent.invoke(model, argArray);
            }
            catch (InvocationTargetException t) {
                throw t.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createOptionalPanel(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long longArgument = 0x5158c751f467L ^ key;
            char charArg1 = (char) (longArgument >>> 48);
            char charArg2 = (char) (longArgument << 16 >>> 48);
            int longArgument2 = (int) (longArgument << 32 >>> 32);
            try {
                Object[] argArray = ReflectionHelper.args(charArg1, charArg2, longArgument2);
                Method arrangedEvent = ReflectionHelper.method(-1134040102208047604L, key);
                JBPanel actions;
                try {
                    actions = (JBPanel) arrangedEvent.invoke(null, argArray);
                }
                catch (InvocationTargetException t) {
                    throw t.getTargetException();
                }
                if (keyMid > '\0' && actions == null) {
                    Object[] argArray2 = ReflectionHelper.args(3);
                    Method arrangedEvent2 = ReflectionHelper.method(-678866298788783992L, key);
                    try {
                        arrangedEvent2.invoke(null, argArray2);
                    }
                    catch (InvocationTargetException t) {
                        throw t.getTargetException();
                    }
                }
                return actions;
            }
            catch (IllegalArgumentException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void rebuildContent(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long obfuscatedLong = 0x416c161e761aL ^ key;
            Model model = (Model) ReflectionHelper.field(5434472770656121861L, key).get(this);
            Object[] argArray = ReflectionHelper.args(ReflectionHelper.field(5436258569192655276L, key).get(null), obfuscatedLong, (Consumer<EditorHost>) (editorHost -> {
                try {
                    long lambdaKey = 139636182056226L;
                    long longArgument = 0x67af7a70fa6cL ^ lambdaKey;
                    long longArgument2 = 0x6735d6207d2L ^ lambdaKey;
                    char charArg3 = (char) (longArgument2 >>> 48);
                    char charArg4 = (char) (longArgument2 << 16 >>> 48);
                    int shiftedLongArgument2 = (int) (longArgument2 << 32 >>> 32);
                    ((JComponent) ReflectionHelper.field(8731264448462842082L, lambdaKey).get(this)).removeAll();
                    int state = Flags.state();
                    GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(8731264448462842082L, lambdaKey).get(this));
                    ((JComponent) ReflectionHelper.field(8731264448462842082L, lambdaKey).get(this)).setLayout(layout);
                    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
                    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
                    try {
                        layout.setHorizontalGroup(horizontalGroup);
                        layout.setVerticalGroup(verticalGroup);
                        if (state == 0) {
                            return;
                        }
                    }
                    catch (IllegalArgumentException ex) {
                        throw unwrap(ex);
                    }
                    if (editorHost != null) {
                        Object[] contentArgs = ReflectionHelper.args(editorHost, ReflectionHelper.field(8730398779008181860L, lambdaKey).get(this), longArgument, ReflectionHelper.field(8730464965589266655L, lambdaKey).get(this));
                        Method arrangedEvent = ReflectionHelper.method(9114919016244740347L, lambdaKey);
                        Flags content;
                        try {
                            content = (Flags) arrangedEvent.invoke(null, contentArgs);
                        }
                        catch (InvocationTargetException t) {
                            throw t.getTargetException();
                        }
                        if (state != 0) {
                            if (content instanceof BasePage) {
                                BasePage page = (BasePage) content;
                                Object[] pageArgs = ReflectionHelper.args(charArg3, charArg4, true, shiftedLongArgument2);
                                Method arrangedEvent2 = ReflectionHelper.method(8730614042620676273L, lambdaKey);
                                try {
                                    arrangedEvent2.invoke(page, pageArgs);
                                }
                                catch (InvocationTargetException t) {
                                    throw t.getTargetException();
                                }
                            }
                            horizontalGroup.addComponent(content, -1, -1, 32767);
                        }
                        verticalGroup.addComponent(content, -1, -1, 32767);
                    }
                    ((JComponent) ReflectionHelper.field(8731264448462842082L, lambdaKey).get(this)).revalidate();
                    ((JComponent) ReflectionHelper.field(8731264448462842082L, lambdaKey).get(this)).repaint();
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }));
            Method arrangedEvent = ReflectionHelper.method(5412394578959140927L, key);
            try {
                arrangedEvent.invoke(model, argArray);
            }
            catch (InvocationTargetException t) {
                throw t.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormatted(int index) {
        long longArgument = 122491175576062L;
        int mode = Flags.mode();
        String format;
        switch (index) {
            case 2:
            case 3: {
                format = decodeString(-1291694850 - 7859, -1291694850 - -10322, (int) longArgument);
                break;
            }
            default: {
                format = decodeString(-1291694850 - 7860, -1291694850 - 5602, (int) longArgument);
                break;
            }
        }
        int size = index;
        if (mode == 0) {
            switch (index) {
                case 2:
                case 3: {
                    size = 2;
                    break;
                }
                default: {
                    size = 3;
                    break;
                }
            }
        }
        Object[] array = new Object[size];
        if (mode == 0) {
            switch (index) {
                case 1: {
                    array[0] = decodeString(-1291694850 - 7857, 1291694850 + 5059, (int) longArgument);
                    break;
                }
                case 2:
                case 3: {
                    array[0] = decodeString(-1291694850 - 7856, -1291694850 - 15991, (int) longArgument);
                    break;
                }
                default: {
                    array[0] = decodeString(-1291694850 - 7858, -1291694850 - -5033, (int) longArgument);
                    break;
                }
            }
        }
        switch (index) {
            case 2: {
                array[1] = decodeString(-1291694850 - 7870, 1291694850 - 11103, (int) longArgument);
                if (mode != 0) {
                    array[1] = decodeString(-1291694850 - 7869, -1291694850 - 6913, (int) longArgument);
                }
                break;
            }
            case 3: {
                array[1] = decodeString(-1291694850 - 7869, -1291694850 - 6913, (int) longArgument);
                break;
            }
            default: {
                array[1] = decodeString(-1291694850 - 7855, -1291694850 - -6035, (int) longArgument);
                if (mode != 0) {
                    array[1] = decodeString(-1291694850 - 7870, 1291694850 - 11103, (int) longArgument);
                    array[1] = decodeString(-1291694850 - 7869, -1291694850 - 6913, (int) longArgument);
                }
                break;
            }
        }
        switch (index) {
            case 2:
            case 3: {
                break;
            }
            default: {
                array[2] = decodeString(-1291694850 - 7868, -1291694850 - 12990, (int) longArgument);
                break;
            }
        }
        String message = String.format(format, array);
        RuntimeException exception;
        switch (index) {
            case 2:
            case 3: {
                exception = new IllegalStateException(message);
                break;
            }
            default: {
                exception = new IllegalArgumentException(message);
                break;
            }
        }
        throw exception;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int first, int second, int seed) {
        int slot = (first ^ seed ^ 0xfb6) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] value = encodedStrings[slot].toCharArray();
            int mask;
            switch (value[0] & 0xff) {
                case 0: mask = 232; break;
                case 1: mask = 109; break;
                case 2: mask = 23; break;
                case 3: mask = 132; break;
                case 4: mask = 179; break;
                case 5: mask = 229; break;
                case 6: mask = 149; break;
                case 7: mask = 49; break;
                case 8: mask = 141; break;
                case 9: mask = 124; break;
                case 10: mask = 67; break;
                case 11: mask = 221; break;
                case 12: mask = 100; break;
                case 13: mask = 26; break;
                case 14: mask = 196; break;
                case 15: mask = 54; break;
                case 16: mask = 86; break;
                case 17: mask = 92; break;
                case 18: mask = 116; break;
                case 19: mask = 188; break;
                case 20: mask = 74; break;
                case 21: mask = 73; break;
                case 22: mask = 8; break;
                case 23: mask = 210; break;
                case 24: mask = 138; break;
                case 25: mask = 101; break;
                case 26: mask = 251; break;
                case 27: mask = 140; break;
                case 28: mask = 157; break;
                case 29: mask = 51; break;
                case 30: mask = 1; break;
                case 31: mask = 13; break;
                case 32: mask = 125; break;
                case 33: mask = 240; break;
                case 34: mask = 211; break;
                case 35: mask = 189; break;
                case 36: mask = 252; break;
                case 37: mask = 91; break;
                case 38: mask = 99; break;
                case 39: mask = 69; break;
                case 40: mask = 135; break;
                case 41: mask = 108; break;
                case 42: mask = 250; break;
                case 43: mask = 7; break;
                case 44: mask = 70; break;
                case 45: mask = 0; break;
                case 46: mask = 253; break;
                case 47: mask = 111; break;
                case 48: mask = 162; break;
                case 49: mask = 177; break;
                case 50: mask = 88; break;
                case 51: mask = 194; break;
                case 52: mask = 56; break;
                case 53: mask = 130; break;
                case 54: mask = 199; break;
                case 55: mask = 198; break;
                case 56: mask = 72; break;
                case 57: mask = 52; break;
                case 58: mask = 133; break;
                case 59: mask = 60; break;
                case 60: mask = 107; break;
                case 61: mask = 213; break;
                case 62: mask = 115; break;
                case 63: mask = 223; break;
                case 64: mask = 147; break;
                case 65: mask = 241; break;
                case 66: mask = 146; break;
                case 67: mask = 209; break;
                case 68: mask = 193; break;
                case 69: mask = 218; break;
                case 70: mask = 27; break;
                case 71: mask = 249; break;
                case 72: mask = 34; break;
                case 73: mask = 156; break;
                case 74: mask = 175; break;
                case 75: mask = 39; break;
                case 76: mask = 95; break;
                case 77: mask = 119; break;
                case 78: mask = 41; break;
                case 79: mask = 245; break;
                case 80: mask = 93; break;
                case 81: mask = 35; break;
                case 82: mask = 170; break;
                case 83: mask = 212; break;
                case 84: mask = 131; break;
                case 85: mask = 236; break;
                case 86: mask = 205; break;
                case 87: mask = 145; break;
                case 88: mask = 106; break;
                case 89: mask = 104; break;
                case 90: mask = 32; break;
                case 91: mask = 122; break;
                case 92: mask = 191; break;
                case 93: mask = 167; break;
                case 94: mask = 200; break;
                case 95: mask = 63; break;
                case 96: mask = 160; break;
                case 97: mask = 20; break;
                case 98: mask = 79; break;
                case 99: mask = 231; break;
                case 100: mask = 80; break;
                case 101: mask = 244; break;
                case 102: mask = 21; break;
                case 103: mask = 152; break;
                case 104: mask = 102; break;
                case 105: mask = 126; break;
                case 106: mask = 50; break;
                case 107: mask = 187; break;
                case 108: mask = 114; break;
                case 109: mask = 128; break;
                case 110: mask = 173; break;
                case 111: mask = 62; break;
                case 112: mask = 168; break;
                case 113: mask = 76; break;
                case 114: mask = 121; break;
                case 115: mask = 181; break;
                case 116: mask = 164; break;
                case 117: mask = 224; break;
                case 118: mask = 84; break;
                case 119: mask = 228; break;
                case 120: mask = 55; break;
                case 121: mask = 208; break;
                case 122: mask = 48; break;
                case 123: mask = 120; break;
                case 124: mask = 207; break;
                case 125: mask = 3; break;
                case 126: mask = 94; break;
                case 127: mask = 40; break;
                case 128: mask = 110; break;
                case 129: mask = 239; break;
                case 130: mask = 30; break;
                case 131: mask = 216; break;
                case 132: mask = 204; break;
                case 133: mask = 230; break;
                case 134: mask = 83; break;
                case 135: mask = 227; break;
                case 136: mask = 174; break;
                case 137: mask = 195; break;
                case 138: mask = 201; break;
                case 139: mask = 46; break;
                case 140: mask = 158; break;
                case 141: mask = 47; break;
                case 142: mask = 171; break;
                case 143: mask = 87; break;
                case 144: mask = 113; break;
                case 145: mask = 118; break;
                case 146: mask = 58; break;
                case 147: mask = 161; break;
                case 148: mask = 190; break;
                case 149: mask = 183; break;
                case 150: mask = 139; break;
                case 151: mask = 226; break;
                case 152: mask = 66; break;
                case 153: mask = 184; break;
                case 154: mask = 154; break;
                case 155: mask = 78; break;
                case 156: mask = 163; break;
                case 157: mask = 235; break;
                case 158: mask = 10; break;
                case 159: mask = 153; break;
                case 160: mask = 5; break;
                case 161: mask = 24; break;
                case 162: mask = 129; break;
                case 163: mask = 6; break;
                case 164: mask = 159; break;
                case 165: mask = 15; break;
                case 166: mask = 18; break;
                case 167: mask = 238; break;
                case 168: mask = 68; break;
                case 169: mask = 143; break;
                case 170: mask = 82; break;
                case 171: mask = 237; break;
                case 172: mask = 219; break;
                case 173: mask = 214; break;
                case 174: mask = 202; break;
                case 175: mask = 28; break;
                case 176: mask = 103; break;
                case 177: mask = 112; break;
                case 178: mask = 77; break;
                case 179: mask = 255; break;
                case 180: mask = 31; break;
                case 181: mask = 14; break;
                case 182: mask = 142; break;
                case 183: mask = 137; break;
                case 184: mask = 182; break;
                case 185: mask = 19; break;
                case 186: mask = 192; break;
                case 187: mask = 42; break;
                case 188: mask = 75; break;
                case 189: mask = 61; break;
                case 190: mask = 22; break;
                case 191: mask = 150; break;
                case 192: mask = 234; break;
                case 193: mask = 215; break;
                case 194: mask = 178; break;
                case 195: mask = 254; break;
                case 196: mask = 203; break;
                case 197: mask = 134; break;
                case 198: mask = 123; break;
                case 199: mask = 89; break;
                case 200: mask = 11; break;
                case 201: mask = 165; break;
                case 202: mask = 197; break;
                case 203: mask = 29; break;
                case 204: mask = 38; break;
                case 205: mask = 12; break;
                case 206: mask = 16; break;
                case 207: mask = 105; break;
                case 208: mask = 81; break;
                case 209: mask = 96; break;
                case 210: mask = 53; break;
                case 211: mask = 85; break;
                case 212: mask = 233; break;
                case 213: mask = 25; break;
                case 214: mask = 172; break;
                case 215: mask = 243; break;
                case 216: mask = 148; break;
                case 217: mask = 247; break;
                case 218: mask = 166; break;
                case 219: mask = 220; break;
                case 220: mask = 176; break;
                case 221: mask = 246; break;
                case 222: mask = 248; break;
                case 223: mask = 57; break;
                case 224: mask = 155; break;
                case 225: mask = 97; break;
                case 226: mask = 17; break;
                case 227: mask = 65; break;
                case 228: mask = 43; break;
                case 229: mask = 44; break;
                case 230: mask = 206; break;
                case 231: mask = 217; break;
                case 232: mask = 71; break;
                case 233: mask = 180; break;
                case 234: mask = 36; break;
                case 235: mask = 4; break;
                case 236: mask = 90; break;
                case 237: mask = 225; break;
                case 238: mask = 222; break;
                case 239: mask = 169; break;
                case 240: mask = 59; break;
                case 241: mask = 64; break;
                case 242: mask = 9; break;
                case 243: mask = 144; break;
                case 244: mask = 242; break;
                case 245: mask = 186; break;
                case 246: mask = 136; break;
                case 247: mask = 185; break;
                case 248: mask = 117; break;
                case 249: mask = 98; break;
                case 250: mask = 2; break;
                case 251: mask = 45; break;
                case 252: mask = 127; break;
                case 253: mask = 33; break;
                case 254: mask = 151; break;
                default: mask = 37; break;
            }
            int combined = second ^ seed;
            int evenKey = (combined & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < value.length; i++) {
                char current = value[i];
                if (i % 2 == 0) {
                    value[i] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ value[i]) & 0xff;
                }
                else {
                    value[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ value[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(value).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
