package com.intellij.ide.options.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialog.ArrowLabel;
import com.intellij.ide.license.ai.ConfigModel;
import com.intellij.ide.license.ai.OptionItem;
import com.intellij.ide.plugin.util.ReflectionHelper;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionHelper by numeric id.
class OptionsPanel extends JBPanel<OptionsPanel> {
    @NotNull
    private final AtomicBoolean updating = new AtomicBoolean(false);
    @Nullable
    private ArrowLabel arrowLabel;
    @Nullable
    private JEditorPane detailsPane;

    final DetailsPanel outer;

    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Loads the encoded string table.
    static {
        String[] strings = new String[7];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '=';
        int offset = -1;
        load:
        while (true) {
            int key = 88;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int position = 0;
                do {
                    int mask;
                    switch (position % 7) {
                        case 0:
                            mask = 80;
                            break;
                        case 1:
                            mask = 117;
                            break;
                        case 2:
                            mask = 104;
                            break;
                        case 3:
                            mask = 115;
                            break;
                        case 4:
                            mask = 115;
                            break;
                        case 5:
                            mask = 22;
                            break;
                        default:
                            mask = 41;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (key ^ mask));
                    position++;
                } while (position < chars.length);
                String decoded = new String(chars).intern();
                if (stage == 0) {
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < sourceLength) {
                        chunkLength = source.charAt(offset);
                    } else {
                        break load;
                    }
                } else {
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < sourceLength) {
                        chunkLength = source.charAt(offset);
                        continue load;
                    }
                    source = "";
                    sourceLength = ""
                            .length();
                    chunkLength = '\u0006';
                    offset = -1;
                }
                key = 62;
                offset++;
                chunk = source.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
        encryptedStrings = strings;
        decodedStrings = new String[7];
    }

    OptionsPanel(DetailsPanel outer, @NotNull final ConfigModel model, long n) {
        super(new GridBagLayout());
        final long n1 = n ^ 0x689ADE60A475L;
        final long n2 = n ^ 0x166186A3D82BL;
        this.outer = outer;
        try {
            invoke(ReflectionHelper.method(-1083076766785895913L, n), null, ReflectionHelper.args(n1, this));
            Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.field(-1079391924870102341L, n).get(null), n2,
                    ReflectionHelper.field(-1079365891561187512L, n).get(null),
                    (Consumer<Pair>) pair -> rebuildOptions(model, pair));
            invoke(ReflectionHelper.method(-1082129009142451603L, n), model, registerArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void buildContent(@NotNull final ConfigModel model, long n, final List list, final boolean b) {
        try {
            final long headerKey = n ^ 0x31F7B7FB92BDL;
            final long focusKey = n ^ 0x28B06E5BCAB4L;
            final long checkBoxKey = n ^ 0x36C88500A3C4L;
            final long stateKey = n ^ 0x4437F186B11BL;
            final long bundleKey = n ^ 0x17A1004063AL;
            final long paneKey = n ^ 0x871611F4A6BL;
            final long arrowKey = n ^ 0x4BB1FDB1E303L;
            final int arrowHigh = (int) (arrowKey >>> 32);
            final int arrowMiddle = (int) (arrowKey << 32 >>> 48);
            final int arrowLow = (int) (arrowKey << 48 >>> 48);
            final boolean enabled = Env.isEnabled();
            final GridBag grid = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
            boolean empty = b;
            if (n > 0L && !enabled) {
                if (b) {
                    try {
                        Object outerPanel = ReflectionHelper.field(7126079211862490945L, n).get(this);
                        JPanel header = (JPanel) invoke(ReflectionHelper.method(7125834775715990955L, n), outerPanel,
                                ReflectionHelper.args(headerKey));
                        add(header, grid.nextLine().insetBottom(20));
                    } catch (IllegalArgumentException ex) {
                        throw unwrapArgumentError(ex);
                    }
                }
                empty = (Boolean) invoke(ReflectionHelper.method(6921384384230866604L, n), list, ReflectionHelper.noArgs());
            }
            int index;
            if (enabled) {
                index = empty ? 1 : 0;
            } else if (empty) {
                Object outerPanel = ReflectionHelper.field(7126079211862490945L, n).get(this);
                Object focusOwner = ReflectionHelper.field(7126079211862490945L, n).get(this);
                Object[] focusArgs = ReflectionHelper.args(ReflectionHelper.field(7125892696017781319L, n).get(focusOwner), focusKey);
                invoke(ReflectionHelper.method(7103900455462757301L, n), outerPanel, focusArgs);
                return;
            } else {
                index = 0;
            }
            rows:
            while (true) {
                int size = (Integer) invoke(ReflectionHelper.method(6973628020692188428L, n), list, ReflectionHelper.noArgs());
                Object item = null;
                boolean done;
                if (index < size) {
                    item = invoke(ReflectionHelper.method(6972924646710970522L, n), list, ReflectionHelper.args(index));
                    done = false;
                } else {
                    done = true;
                }
                int messageId;
                while (true) {
                    if (!done) {
                        final OptionItem optionItem = (OptionItem) item;
                        Object text = invoke(ReflectionHelper.method(7126730631775430204L, n), optionItem, ReflectionHelper.noArgs());
                        final JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.method(7152657589561868996L, n), null,
                                ReflectionHelper.args(checkBoxKey, text));
                        Object id = invoke(ReflectionHelper.method(7113024128146580083L, n), optionItem, ReflectionHelper.noArgs());
                        boolean selected = (Boolean) invoke(ReflectionHelper.method(7126291415353639962L, n), model,
                                ReflectionHelper.args(id, stateKey));
                        checkBox.setSelected(selected);
                        checkBox.addActionListener(event -> onOptionToggled(model, optionItem, checkBox, event));
                        GridBag constraints = grid.nextLine();
                        if (n < 0L) {
                            messageId = enabled ? 1 : 0;
                            break;
                        }
                        if (!enabled) {
                            if (n > 0L) {
                                int count = (Integer) invoke(ReflectionHelper.method(6973628020692188428L, n), list,
                                        ReflectionHelper.noArgs());
                                // the last check box gets no bottom gap
                                if (index != count - 1) {
                                    constraints = constraints.insetBottom(4);
                                }
                                add(checkBox, constraints);
                            }
                            if (index == 0) {
                                Object outerPanel = ReflectionHelper.field(7126079211862490945L, n).get(this);
                                invoke(ReflectionHelper.method(7103900455462757301L, n), outerPanel,
                                        ReflectionHelper.args(checkBox, focusKey));
                            }
                            index++;
                            continue rows;
                        }
                    } else {
                        item = this;
                        if (n < 0L) {
                            done = false;
                            continue;
                        }
                        Object[] textArgs = ReflectionHelper.args(
                                decodeString(1720686960 - (char) -9309, -1720686960 - -(char) -6131, (int) n),
                                bundleKey, new Object[0]);
                        Object text = invoke(ReflectionHelper.method(6930009135715730580L, n), null, textArgs);
                        Object pane = invoke(ReflectionHelper.method(7126352873670827618L, n), null,
                                ReflectionHelper.args(paneKey, text, JBUI.Fonts.label()));
                        ReflectionHelper.field(7126790696997073974L, n).set(this, pane);
                        ((JEditorPane) ReflectionHelper.field(7126790696997073974L, n).get(this))
                                .addHyperlinkListener(new BrowserHyperlinkListener());
                        ((JEditorPane) ReflectionHelper.field(7126790696997073974L, n).get(this)).setVisible(false);
                        Object target = ReflectionHelper.field(7126841716665382900L, n).get(this);
                        invoke(ReflectionHelper.method(6933046759858014630L, n), target, ReflectionHelper.args(false));
                    }
                    messageId = 1720686960 - (char) -9308;
                    break;
                }
                Object[] linkTextArgs = ReflectionHelper.args(
                        decodeString(messageId, -1720686960 - -(char) -16641, (int) n), bundleKey, new Object[0]);
                Object linkText = invoke(ReflectionHelper.method(6930009135715730580L, n), null, linkTextArgs);
                JEditorPane linkPane = (JEditorPane) invoke(ReflectionHelper.method(7126352873670827618L, n), null,
                        ReflectionHelper.args(paneKey, linkText, JBUI.Fonts.label()));
                linkPane.addHyperlinkListener(new OptionsLinkListener(this));
                linkPane.setFont(JBUI.Fonts.smallFont());
                Object[] arrowArgs = ReflectionHelper.args(null, AllIcons.General.ArrowRight, arrowHigh, (short) arrowMiddle,
                        (Runnable) this::onDetailsClicked, arrowLow);
                Object arrow = invoke(ReflectionHelper.method(7126172424868625593L, n), null, arrowArgs);
                ReflectionHelper.field(7126901932301281497L, n).set(this, arrow);
                Box box = JBBox.createHorizontalBox();
                box.add((ArrowLabel) ReflectionHelper.field(7126901932301281497L, n).get(this));
                box.add(linkPane);
                add(box, grid.nextLine().insetTop(15));
                add((JEditorPane) ReflectionHelper.field(7126790696997073974L, n).get(this), grid.nextLine().insetTop(10));
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void updateDetailsVisibility(final long n) {
        try {
            final boolean inverted = Env.isInverted();
            AtomicBoolean state;
            boolean value;
            try {
                state = (AtomicBoolean) ReflectionHelper.field(-5638816634099161939L, n).get(this);
                Object current = ReflectionHelper.field(-5638816634099161939L, n).get(this);
                value = (Boolean) invoke(ReflectionHelper.method(-5544414348897429754L, n), current, ReflectionHelper.noArgs());
                if (inverted) {
                    value = !value;
                }
            } catch (IllegalArgumentException ex) {
                throw unwrapArgumentError(ex);
            }
            invoke(ReflectionHelper.method(-5517358530112234753L, n), state, ReflectionHelper.args(value));
            Object target = this;
            if (n >= 0L) {
                if (inverted && ReflectionHelper.field(-5639011905010702481L, n).get(target) != null) {
                    JEditorPane pane = (JEditorPane) ReflectionHelper.field(-5639011905010702481L, n).get(this);
                    Object expanded = ReflectionHelper.field(-5638816634099161939L, n).get(this);
                    pane.setVisible((Boolean) invoke(ReflectionHelper.method(-5544414348897429754L, n), expanded,
                            ReflectionHelper.noArgs()));
                }
                if (n <= 0L) {
                    ((DetailsPanel) target).repaint();
                    return;
                }
            }
            if (inverted) {
                Object component = (ArrowLabel) ReflectionHelper.field(-5638909835049288832L, n).get(target);
                if (n >= 0L) {
                    if (component != null) {
                        ArrowLabel arrow = (ArrowLabel) ReflectionHelper.field(-5638909835049288832L, n).get(this);
                        Object expanded = ReflectionHelper.field(-5638816634099161939L, n).get(this);
                        boolean open = (Boolean) invoke(ReflectionHelper.method(-5544414348897429754L, n), expanded,
                                ReflectionHelper.noArgs());
                        arrow.setIcon(open ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
                    }
                    component = ReflectionHelper.field(-5639160237993153512L, n).get(this);
                }
                ((DetailsPanel) component).revalidate();
            }
            target = ReflectionHelper.field(-5639160237993153512L, n).get(target);
            ((DetailsPanel) target).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void onDetailsClicked() {
        try {
            final long n = 4395673406371L;
            invoke(ReflectionHelper.method(5254769769873701239L, n), this, ReflectionHelper.args(n ^ 0x5AC4554EF953L));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void onOptionToggled(final ConfigModel configModel, final OptionItem optionItem, final JCheckBox checkBox, final ActionEvent actionEvent) {
        try {
            final long n = 114405632669485L;
            final long stateKey = n ^ 0x2E91A06D3E88L;
            Object id = invoke(ReflectionHelper.method(8373034043492316407L, n), optionItem, ReflectionHelper.noArgs());
            invoke(ReflectionHelper.method(8386384685334003752L, n), configModel,
                    ReflectionHelper.args(id, checkBox.isSelected(), stateKey));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void rebuildOptions(final ConfigModel model, final Pair pair) {
        try {
            final long n = 132524680979302L;
            final long buildKey = n ^ 0x675157F9C2CFL;
            final List list = (List) pair.first;
            final Boolean b = (Boolean) pair.second;
            removeAll();
            invoke(ReflectionHelper.method(-6905947349398151537L, n), this,
                    ReflectionHelper.args(model, buildKey, list, Boolean.TRUE.equals(b)));
            ((DetailsPanel) ReflectionHelper.field(-6905271564780814962L, n).get(this)).revalidate();
            ((DetailsPanel) ReflectionHelper.field(-6905271564780814962L, n).get(this)).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static IllegalArgumentException unwrapArgumentError(final IllegalArgumentException ex) {
        return ex;
    }

    // Calls the method and rethrows what the called method threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes and caches an entry of the string table.
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffdc64) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 39; break;
                case 1: shift = 230; break;
                case 2: shift = 242; break;
                case 3: shift = 17; break;
                case 4: shift = 186; break;
                case 5: shift = 215; break;
                case 6: shift = 195; break;
                case 7: shift = 194; break;
                case 8: shift = 2; break;
                case 9: shift = 140; break;
                case 10: shift = 164; break;
                case 11: shift = 54; break;
                case 12: shift = 254; break;
                case 13: shift = 118; break;
                case 14: shift = 98; break;
                case 15: shift = 235; break;
                case 16: shift = 233; break;
                case 17: shift = 31; break;
                case 18: shift = 105; break;
                case 19: shift = 89; break;
                case 20: shift = 38; break;
                case 21: shift = 7; break;
                case 22: shift = 67; break;
                case 23: shift = 198; break;
                case 24: shift = 112; break;
                case 25: shift = 37; break;
                case 26: shift = 15; break;
                case 27: shift = 134; break;
                case 28: shift = 214; break;
                case 29: shift = 210; break;
                case 30: shift = 249; break;
                case 31: shift = 108; break;
                case 32: shift = 29; break;
                case 33: shift = 106; break;
                case 34: shift = 126; break;
                case 35: shift = 212; break;
                case 36: shift = 3; break;
                case 37: shift = 157; break;
                case 38: shift = 86; break;
                case 39: shift = 13; break;
                case 40: shift = 250; break;
                case 41: shift = 36; break;
                case 42: shift = 8; break;
                case 43: shift = 241; break;
                case 44: shift = 117; break;
                case 45: shift = 193; break;
                case 46: shift = 218; break;
                case 47: shift = 253; break;
                case 48: shift = 167; break;
                case 49: shift = 180; break;
                case 50: shift = 42; break;
                case 51: shift = 41; break;
                case 52: shift = 237; break;
                case 53: shift = 223; break;
                case 54: shift = 144; break;
                case 55: shift = 43; break;
                case 56: shift = 192; break;
                case 57: shift = 136; break;
                case 58: shift = 40; break;
                case 59: shift = 22; break;
                case 60: shift = 78; break;
                case 61: shift = 205; break;
                case 62: shift = 143; break;
                case 63: shift = 23; break;
                case 64: shift = 87; break;
                case 65: shift = 35; break;
                case 66: shift = 81; break;
                case 67: shift = 246; break;
                case 68: shift = 116; break;
                case 69: shift = 95; break;
                case 70: shift = 92; break;
                case 71: shift = 129; break;
                case 72: shift = 12; break;
                case 73: shift = 221; break;
                case 74: shift = 142; break;
                case 75: shift = 255; break;
                case 76: shift = 244; break;
                case 77: shift = 177; break;
                case 78: shift = 18; break;
                case 79: shift = 147; break;
                case 80: shift = 203; break;
                case 81: shift = 128; break;
                case 82: shift = 234; break;
                case 83: shift = 57; break;
                case 84: shift = 145; break;
                case 85: shift = 141; break;
                case 86: shift = 158; break;
                case 87: shift = 148; break;
                case 88: shift = 4; break;
                case 89: shift = 82; break;
                case 90: shift = 252; break;
                case 91: shift = 187; break;
                case 92: shift = 132; break;
                case 93: shift = 70; break;
                case 94: shift = 150; break;
                case 95: shift = 45; break;
                case 96: shift = 88; break;
                case 97: shift = 114; break;
                case 98: shift = 189; break;
                case 99: shift = 138; break;
                case 100: shift = 131; break;
                case 101: shift = 190; break;
                case 102: shift = 240; break;
                case 103: shift = 162; break;
                case 104: shift = 213; break;
                case 105: shift = 64; break;
                case 106: shift = 46; break;
                case 107: shift = 201; break;
                case 108: shift = 0; break;
                case 109: shift = 111; break;
                case 110: shift = 239; break;
                case 111: shift = 232; break;
                case 112: shift = 196; break;
                case 113: shift = 191; break;
                case 114: shift = 91; break;
                case 115: shift = 211; break;
                case 116: shift = 151; break;
                case 117: shift = 97; break;
                case 118: shift = 62; break;
                case 119: shift = 63; break;
                case 120: shift = 58; break;
                case 121: shift = 49; break;
                case 122: shift = 225; break;
                case 123: shift = 204; break;
                case 124: shift = 34; break;
                case 125: shift = 72; break;
                case 126: shift = 229; break;
                case 127: shift = 30; break;
                case 128: shift = 103; break;
                case 129: shift = 113; break;
                case 130: shift = 119; break;
                case 131: shift = 122; break;
                case 132: shift = 115; break;
                case 133: shift = 6; break;
                case 134: shift = 245; break;
                case 135: shift = 11; break;
                case 136: shift = 33; break;
                case 137: shift = 124; break;
                case 138: shift = 243; break;
                case 139: shift = 236; break;
                case 140: shift = 53; break;
                case 141: shift = 61; break;
                case 142: shift = 107; break;
                case 143: shift = 24; break;
                case 144: shift = 161; break;
                case 145: shift = 59; break;
                case 146: shift = 226; break;
                case 147: shift = 90; break;
                case 148: shift = 156; break;
                case 149: shift = 251; break;
                case 150: shift = 83; break;
                case 151: shift = 66; break;
                case 152: shift = 60; break;
                case 153: shift = 10; break;
                case 154: shift = 182; break;
                case 155: shift = 130; break;
                case 156: shift = 121; break;
                case 157: shift = 248; break;
                case 158: shift = 208; break;
                case 159: shift = 85; break;
                case 160: shift = 79; break;
                case 161: shift = 231; break;
                case 162: shift = 84; break;
                case 163: shift = 71; break;
                case 164: shift = 184; break;
                case 165: shift = 188; break;
                case 166: shift = 55; break;
                case 167: shift = 165; break;
                case 168: shift = 68; break;
                case 169: shift = 101; break;
                case 170: shift = 207; break;
                case 171: shift = 168; break;
                case 172: shift = 133; break;
                case 173: shift = 174; break;
                case 174: shift = 56; break;
                case 175: shift = 228; break;
                case 176: shift = 217; break;
                case 177: shift = 14; break;
                case 178: shift = 171; break;
                case 179: shift = 170; break;
                case 180: shift = 175; break;
                case 181: shift = 154; break;
                case 182: shift = 181; break;
                case 183: shift = 21; break;
                case 184: shift = 5; break;
                case 185: shift = 27; break;
                case 186: shift = 247; break;
                case 187: shift = 206; break;
                case 188: shift = 75; break;
                case 189: shift = 137; break;
                case 190: shift = 26; break;
                case 191: shift = 96; break;
                case 192: shift = 200; break;
                case 193: shift = 185; break;
                case 194: shift = 159; break;
                case 195: shift = 125; break;
                case 196: shift = 104; break;
                case 197: shift = 238; break;
                case 198: shift = 25; break;
                case 199: shift = 227; break;
                case 200: shift = 219; break;
                case 201: shift = 209; break;
                case 202: shift = 51; break;
                case 203: shift = 28; break;
                case 204: shift = 99; break;
                case 205: shift = 110; break;
                case 206: shift = 74; break;
                case 207: shift = 176; break;
                case 208: shift = 183; break;
                case 209: shift = 139; break;
                case 210: shift = 76; break;
                case 211: shift = 32; break;
                case 212: shift = 146; break;
                case 213: shift = 50; break;
                case 214: shift = 163; break;
                case 215: shift = 52; break;
                case 216: shift = 149; break;
                case 217: shift = 16; break;
                case 218: shift = 153; break;
                case 219: shift = 77; break;
                case 220: shift = 160; break;
                case 221: shift = 73; break;
                case 222: shift = 94; break;
                case 223: shift = 9; break;
                case 224: shift = 48; break;
                case 225: shift = 172; break;
                case 226: shift = 155; break;
                case 227: shift = 100; break;
                case 228: shift = 47; break;
                case 229: shift = 216; break;
                case 230: shift = 44; break;
                case 231: shift = 69; break;
                case 232: shift = 93; break;
                case 233: shift = 202; break;
                case 234: shift = 80; break;
                case 235: shift = 199; break;
                case 236: shift = 135; break;
                case 237: shift = 166; break;
                case 238: shift = 65; break;
                case 239: shift = 102; break;
                case 240: shift = 152; break;
                case 241: shift = 123; break;
                case 242: shift = 127; break;
                case 243: shift = 222; break;
                case 244: shift = 19; break;
                case 245: shift = 220; break;
                case 246: shift = 120; break;
                case 247: shift = 179; break;
                case 248: shift = 1; break;
                case 249: shift = 169; break;
                case 250: shift = 178; break;
                case 251: shift = 173; break;
                case 252: shift = 20; break;
                case 253: shift = 224; break;
                case 254: shift = 197; break;
                default: shift = 109; break;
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
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
