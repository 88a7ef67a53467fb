package com.intellij.ide.banner.panel;

import com.intellij.icons.AllIcons;
import com.intellij.ide.banner.ServiceContainer;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.ai.ArrowLabel;
import com.intellij.ide.actions.reflect.Observer;
import com.intellij.ide.actions.reflect.OptionItem;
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
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CollapsibleOptionsPanel extends JBPanel<CollapsibleOptionsPanel> {
    
    private @NotNull final AtomicBoolean busy = new AtomicBoolean(false);
    private @Nullable ArrowLabel arrow;
    private @Nullable JEditorPane details;
    final DetailsPanel owner;
    private static final String[] strings;
    private static final String[] decoded;

    // Unpacks the encoded string table used by decrypt.
    static {
        String[] values = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '=';
        int position = -1;
        int xorKey = 42;
        boolean secondPass = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            } while (++index < chars.length);
            values[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            position = -1;
            xorKey = 98;
            secondPass = true;
        }
        strings = values;
        decoded = new String[7];
    }

    CollapsibleOptionsPanel(@NotNull DetailsPanel owner, long parentSeed, Observer context) {
        super(new GridBagLayout());
        long registerSeed = parentSeed ^ 0x149c1866032L;
        long subscribeSeed = parentSeed ^ 0x1fabc8ee013dL;
        if (context == null) {
            fail(0);
        }
        this.owner = Objects.requireNonNull(owner);
        try {
            call(ReflectionHelper.method(9220007906705787358L, parentSeed), null,
                    ReflectionHelper.args(registerSeed, this));
            Object[] subscribeArgs = ReflectionHelper.args(subscribeSeed,
                    ReflectionHelper.field(9205416235287514905L, parentSeed).get(null),
                    ReflectionHelper.field(9205456010033029685L, parentSeed).get(null),
                    (Consumer<Pair>) data -> rebuild(context, owner, data));
            call(ReflectionHelper.method(9222143829420487077L, parentSeed), context, subscribeArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void toggleDetails(long anchorSeed) {
        try {
            ServiceContainer[] flags = ServiceContainers.current();
            AtomicBoolean state = (AtomicBoolean) ReflectionHelper.field(4344817359447721899L, anchorSeed).get(this);
            boolean expanded = (Boolean) call(ReflectionHelper.method(4506505875636151200L, anchorSeed),
                    ReflectionHelper.field(4344817359447721899L, anchorSeed).get(this), ReflectionHelper.noArgs());
            if (flags != null) {
                expanded = !expanded;
            }
            call(ReflectionHelper.method(4531906648524891955L, anchorSeed), state, ReflectionHelper.args(expanded));

            if (anchorSeed > 0L && flags != null
                    && ReflectionHelper.field(4344608867683541414L, anchorSeed).get(this) != null) {
                JEditorPane pane = (JEditorPane) ReflectionHelper.field(4344608867683541414L, anchorSeed).get(this);
                boolean visible = (Boolean) call(ReflectionHelper.method(4506505875636151200L, anchorSeed),
                        ReflectionHelper.field(4344817359447721899L, anchorSeed).get(this), ReflectionHelper.noArgs());
                pane.setVisible(visible);
            }

            if (flags != null) {
                Object target = ReflectionHelper.field(4344752021354026253L, anchorSeed).get(this);
                if (anchorSeed >= 0L) {
                    if (target != null) {
                        ArrowLabel arrowLabel = (ArrowLabel) ReflectionHelper.field(4344752021354026253L, anchorSeed).get(this);
                        boolean open = (Boolean) call(ReflectionHelper.method(4506505875636151200L, anchorSeed),
                                ReflectionHelper.field(4344817359447721899L, anchorSeed).get(this), ReflectionHelper.noArgs());
                        Icon icon = open ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
                        arrowLabel.setIcon(icon);
                    }
                    target = ReflectionHelper.field(4344469749968294547L, anchorSeed).get(this);
                }
                ((DetailsPanel) target).revalidate();
            }
            ((DetailsPanel) ReflectionHelper.field(4344469749968294547L, anchorSeed).get(this)).repaint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void reload() {
        try {
            long seed = 70393271128409L;
            call(ReflectionHelper.method(-7893939453999526885L, seed), this,
                    ReflectionHelper.args(seed ^ 0x27847b55ae3bL));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void onOptionToggled(Observer context, OptionItem item, JCheckBox checkBox, ActionEvent e) {
        try {
            long baseSeed = 42732737648915L;
            long selectSeed = baseSeed ^ 0x5270e80cf433L;
            Object optionValue = call(ReflectionHelper.method(-2600382253595664096L, baseSeed), item,
                    ReflectionHelper.noArgs());
            call(ReflectionHelper.method(-2722115172701242629L, baseSeed), context,
                    ReflectionHelper.args(selectSeed, optionValue, checkBox.isSelected()));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void rebuild(Observer context, DetailsPanel panel, Pair data) {
        try {
            long stamp = 115732919776447L;
            long optionsSeed = stamp ^ 0x4f847f47f610L;
            List items = (List) data.first;
            Boolean expanded = (Boolean) data.second;

            removeAll();
            call(ReflectionHelper.method(8617056122849735866L, stamp), this,
                    ReflectionHelper.args(context, items, Boolean.TRUE.equals(expanded), optionsSeed));
            panel.revalidate();
            panel.repaint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void addOptions(@NotNull Observer context, List optionItems, boolean preferExpanded, long tag) {
        try {
            long headerSeed = tag ^ 0x3edb46568180L;
            long focusKey = tag ^ 0x7d9bbf6d310aL;
            long focusSeed = focusKey >>> 16;
            int focusSalt = (int) (focusKey << 48 >>> 48);
            long checkBoxKey = tag ^ 0x468c1846362aL;
            long checkBoxSeed = checkBoxKey >>> 16;
            int checkBoxSalt = (int) (checkBoxKey << 48 >>> 48);
            long selectedSeed = tag ^ 0x39dc2fcd6e9eL;
            long messageSeed = tag ^ 0x532a27cf6951L;
            long paneSeed = tag ^ 0x73c5d64bb249L;
            long arrowSeed = tag ^ 0x5a9d1af5fa94L;
            ServiceContainer[] flags = ServiceContainers.current();

            if (context == null) {
                call(ReflectionHelper.method(-9113131412360104976L, tag), null, ReflectionHelper.args(1));
            }

            GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);

            boolean noOptions = preferExpanded;
            if (tag >= 0L && flags != null) {
                if (preferExpanded) {
                    Object ownerPanel = ReflectionHelper.field(-9113058586570657954L, tag).get(this);
                    JPanel header = (JPanel) call(ReflectionHelper.method(-9113249648681422407L, tag), ownerPanel,
                            ReflectionHelper.args(headerSeed));
                    add(header, bag.nextLine().insetBottom(20));
                }
                noOptions = (Boolean) call(ReflectionHelper.method(-8997516094144097732L, tag), optionItems,
                        ReflectionHelper.noArgs());
            }

            // Without options only the owner's own component gets the focus hook.
            if (flags != null && noOptions) {
                Object ownerPanel = ReflectionHelper.field(-9113058586570657954L, tag).get(this);
                Object focusTarget = ReflectionHelper.field(-9113221901806443684L, tag).get(ownerPanel);
                call(ReflectionHelper.method(-9100337044165078778L, tag), ownerPanel,
                        ReflectionHelper.args(focusSeed, focusTarget, (short) focusSalt));
                return;
            }

            int validIndex = 0;
            while (true) {
                int size = (Integer) call(ReflectionHelper.method(-8937331705267080398L, tag), optionItems,
                        ReflectionHelper.noArgs());
                Object current = null;
                boolean allOptional;
                if (validIndex < size) {
                    current = call(ReflectionHelper.method(-8936939646273427069L, tag), optionItems,
                            ReflectionHelper.args(validIndex));
                    allOptional = false;
                } else {
                    allOptional = true;
                }

                while (true) {
                    Object footerText;
                    if (!allOptional) {
                        OptionItem nextOption = (OptionItem) current;
                        Object displayName = call(ReflectionHelper.method(-9113539099195952144L, tag), nextOption,
                                ReflectionHelper.noArgs());
                        JCheckBox optionBox = (JCheckBox) call(ReflectionHelper.method(-9188659648513478672L, tag), null,
                                ReflectionHelper.args(displayName, checkBoxSeed, (short) checkBoxSalt));
                        Object optionValue = call(ReflectionHelper.method(-9199281715359303012L, tag), nextOption,
                                ReflectionHelper.noArgs());
                        boolean selected = (Boolean) call(ReflectionHelper.method(-9112879152707881817L, tag), context,
                                ReflectionHelper.args(optionValue, selectedSeed));
                        optionBox.setSelected(selected);
                        optionBox.addActionListener(e -> onOptionToggled(context, nextOption, optionBox, e));

                        GridBag entry = bag.nextLine();
                        if (tag <= 0L) {
                            footerText = flags;
                        } else if (flags == null) {
                            footerText = call(ReflectionHelper.method(-8952852061650086546L, tag), null,
                                    ReflectionHelper.args(decrypt(-1423289130 - 18579, 1423289130 + 14205, (int) tag),
                                            messageSeed, new Object[0]));
                        } else {
                            int lastIndex = (Integer) call(ReflectionHelper.method(-8937331705267080398L, tag),
                                    optionItems, ReflectionHelper.noArgs()) - 1;
                            if (validIndex != lastIndex) {
                                entry = entry.insetBottom(4);
                            }
                            add(optionBox, entry);
                            if (validIndex == 0) {
                                Object ownerPanel = ReflectionHelper.field(-9113058586570657954L, tag).get(this);
                                call(ReflectionHelper.method(-9100337044165078778L, tag), ownerPanel,
                                        ReflectionHelper.args(focusSeed, optionBox, (short) focusSalt));
                            }
                            validIndex++;
                            break;
                        }
                    } else {
                        if (tag <= 0L) {
                            current = this;
                            allOptional = false;
                            continue;
                        }
                        Object detailsText = call(ReflectionHelper.method(-8952852061650086546L, tag), null,
                                ReflectionHelper.args(decrypt(-1423289130 - 18580, 1423289130 + 21106, (int) tag),
                                        messageSeed, new Object[0]));
                        Object detailsPane = call(ReflectionHelper.method(-9112785285526833235L, tag), null,
                                ReflectionHelper.args(detailsText, JBUI.Fonts.label(), paneSeed));
                        ReflectionHelper.field(-9113482478737056661L, tag).set(this, detailsPane);
                        ((JEditorPane) ReflectionHelper.field(-9113482478737056661L, tag).get(this))
                                .addHyperlinkListener(new BrowserHyperlinkListener());
                        ((JEditorPane) ReflectionHelper.field(-9113482478737056661L, tag).get(this)).setVisible(false);
                        Object state = ReflectionHelper.field(-9113415265894352282L, tag).get(this);
                        call(ReflectionHelper.method(-8995429728229451010L, tag), state, ReflectionHelper.args(false));

                        footerText = call(ReflectionHelper.method(-8952852061650086546L, tag), null,
                                ReflectionHelper.args(decrypt(-1423289130 - 18579, 1423289130 + 14205, (int) tag),
                                        messageSeed, new Object[0]));
                    }

                    JEditorPane footer = (JEditorPane) call(ReflectionHelper.method(-9112785285526833235L, tag), null,
                            ReflectionHelper.args(footerText, JBUI.Fonts.label(), paneSeed));
                    footer.addHyperlinkListener(new LinkHandler(this));
                    footer.setFont(JBUI.Fonts.smallFont());

                    Object arrowLabel = call(ReflectionHelper.method(-9112946498566226531L, tag), null,
                            ReflectionHelper.args(arrowSeed, null, AllIcons.General.ArrowRight, (Runnable) this::reload));
                    ReflectionHelper.field(-9113339826977101632L, tag).set(this, arrowLabel);

                    Box container = JBBox.createHorizontalBox();
                    container.add((ArrowLabel) ReflectionHelper.field(-9113339826977101632L, tag).get(this));
                    container.add(footer);
                    add(container, bag.nextLine().insetTop(15));
                    add((JEditorPane) ReflectionHelper.field(-9113482478737056661L, tag).get(this),
                            bag.nextLine().insetTop(10));
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void fail(int code) {
        long baseSeed = 114556292696097L;
        ServiceContainer[] flags = ServiceContainers.current();

        String header = decrypt(-924960990 + -(char) -20396, 924960990 + 23522, (int) baseSeed);
        Object[] placeholders = new Object[3];
        placeholders[0] = decrypt(-924960990 + -(char) -20397, -924960990 - 21781, (int) baseSeed);
        placeholders[1] = decrypt(-924960990 + -(char) -20390, 924960990 + (char) -25037, (int) baseSeed);

        if (flags != null) {
            switch (code) {
                case 1:
                    placeholders[2] = decrypt(-924960990 + -(char) -20392, -924960990 - 15184, (int) baseSeed);
                    break;
                default:
                    placeholders[2] = decrypt(-924960990 + -(char) -20391, -924960990 + -(char) -22995, (int) baseSeed);
                    break;
            }
        }

        throw new IllegalArgumentException(String.format(header, placeholders));
    }

    // Decodes the string in the selected slot once and caches it.
    private static String decrypt(int offset, int key, int salt) {
        int decodedStringIndex = (offset ^ salt ^ 0xffff8eed) & 0xffff;
        if (decoded[decodedStringIndex] == null) {
            char[] chars = strings[decodedStringIndex].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 231;
                    break;
                case 1:
                    seed = 69;
                    break;
                case 2:
                    seed = 92;
                    break;
                case 3:
                    seed = 87;
                    break;
                case 4:
                    seed = 161;
                    break;
                case 5:
                    seed = 120;
                    break;
                case 6:
                    seed = 56;
                    break;
                case 7:
                    seed = 44;
                    break;
                case 8:
                    seed = 169;
                    break;
                case 9:
                    seed = 38;
                    break;
                case 10:
                    seed = 90;
                    break;
                case 11:
                    seed = 15;
                    break;
                case 12:
                    seed = 232;
                    break;
                case 13:
                    seed = 146;
                    break;
                case 14:
                    seed = 206;
                    break;
                case 15:
                    seed = 251;
                    break;
                case 16:
                    seed = 43;
                    break;
                case 17:
                    seed = 212;
                    break;
                case 18:
                    seed = 115;
                    break;
                case 19:
                    seed = 189;
                    break;
                case 20:
                    seed = 172;
                    break;
                case 21:
                    seed = 53;
                    break;
                case 22:
                    seed = 25;
                    break;
                case 23:
                    seed = 50;
                    break;
                case 24:
                    seed = 248;
                    break;
                case 25:
                    seed = 210;
                    break;
                case 26:
                    seed = 144;
                    break;
                case 27:
                    seed = 49;
                    break;
                case 28:
                    seed = 253;
                    break;
                case 29:
                    seed = 85;
                    break;
                case 30:
                    seed = 183;
                    break;
                case 31:
                    seed = 29;
                    break;
                case 32:
                    seed = 164;
                    break;
                case 33:
                    seed = 218;
                    break;
                case 34:
                    seed = 156;
                    break;
                case 35:
                    seed = 240;
                    break;
                case 36:
                    seed = 67;
                    break;
                case 37:
                    seed = 10;
                    break;
                case 38:
                    seed = 59;
                    break;
                case 39:
                    seed = 213;
                    break;
                case 40:
                    seed = 57;
                    break;
                case 41:
                    seed = 162;
                    break;
                case 42:
                    seed = 28;
                    break;
                case 43:
                    seed = 238;
                    break;
                case 44:
                    seed = 196;
                    break;
                case 45:
                    seed = 179;
                    break;
                case 46:
                    seed = 143;
                    break;
                case 47:
                    seed = 89;
                    break;
                case 48:
                    seed = 65;
                    break;
                case 49:
                    seed = 216;
                    break;
                case 50:
                    seed = 16;
                    break;
                case 51:
                    seed = 45;
                    break;
                case 52:
                    seed = 149;
                    break;
                case 53:
                    seed = 100;
                    break;
                case 54:
                    seed = 241;
                    break;
                case 55:
                    seed = 18;
                    break;
                case 56:
                    seed = 145;
                    break;
                case 57:
                    seed = 222;
                    break;
                case 58:
                    seed = 58;
                    break;
                case 59:
                    seed = 137;
                    break;
                case 60:
                    seed = 158;
                    break;
                case 61:
                    seed = 17;
                    break;
                case 62:
                    seed = 148;
                    break;
                case 63:
                    seed = 8;
                    break;
                case 64:
                    seed = 75;
                    break;
                case 65:
                    seed = 191;
                    break;
                case 66:
                    seed = 81;
                    break;
                case 67:
                    seed = 114;
                    break;
                case 68:
                    seed = 150;
                    break;
                case 69:
                    seed = 74;
                    break;
                case 70:
                    seed = 136;
                    break;
                case 71:
                    seed = 78;
                    break;
                case 72:
                    seed = 249;
                    break;
                case 73:
                    seed = 184;
                    break;
                case 74:
                    seed = 178;
                    break;
                case 75:
                    seed = 208;
                    break;
                case 76:
                    seed = 200;
                    break;
                case 77:
                    seed = 0;
                    break;
                case 78:
                    seed = 215;
                    break;
                case 79:
                    seed = 195;
                    break;
                case 80:
                    seed = 152;
                    break;
                case 81:
                    seed = 86;
                    break;
                case 82:
                    seed = 91;
                    break;
                case 83:
                    seed = 68;
                    break;
                case 84:
                    seed = 204;
                    break;
                case 85:
                    seed = 211;
                    break;
                case 86:
                    seed = 233;
                    break;
                case 87:
                    seed = 130;
                    break;
                case 88:
                    seed = 22;
                    break;
                case 89:
                    seed = 124;
                    break;
                case 90:
                    seed = 245;
                    break;
                case 91:
                    seed = 111;
                    break;
                case 92:
                    seed = 106;
                    break;
                case 93:
                    seed = 198;
                    break;
                case 94:
                    seed = 226;
                    break;
                case 95:
                    seed = 117;
                    break;
                case 96:
                    seed = 103;
                    break;
                case 97:
                    seed = 237;
                    break;
                case 98:
                    seed = 70;
                    break;
                case 99:
                    seed = 6;
                    break;
                case 100:
                    seed = 228;
                    break;
                case 101:
                    seed = 167;
                    break;
                case 102:
                    seed = 128;
                    break;
                case 103:
                    seed = 126;
                    break;
                case 104:
                    seed = 27;
                    break;
                case 105:
                    seed = 51;
                    break;
                case 106:
                    seed = 139;
                    break;
                case 107:
                    seed = 175;
                    break;
                case 108:
                    seed = 132;
                    break;
                case 109:
                    seed = 243;
                    break;
                case 110:
                    seed = 34;
                    break;
                case 111:
                    seed = 151;
                    break;
                case 112:
                    seed = 234;
                    break;
                case 113:
                    seed = 119;
                    break;
                case 114:
                    seed = 255;
                    break;
                case 115:
                    seed = 40;
                    break;
                case 116:
                    seed = 14;
                    break;
                case 117:
                    seed = 185;
                    break;
                case 118:
                    seed = 223;
                    break;
                case 119:
                    seed = 129;
                    break;
                case 120:
                    seed = 147;
                    break;
                case 121:
                    seed = 227;
                    break;
                case 122:
                    seed = 105;
                    break;
                case 123:
                    seed = 199;
                    break;
                case 124:
                    seed = 13;
                    break;
                case 125:
                    seed = 219;
                    break;
                case 126:
                    seed = 95;
                    break;
                case 127:
                    seed = 118;
                    break;
                case 128:
                    seed = 72;
                    break;
                case 129:
                    seed = 192;
                    break;
                case 130:
                    seed = 42;
                    break;
                case 131:
                    seed = 153;
                    break;
                case 132:
                    seed = 244;
                    break;
                case 133:
                    seed = 252;
                    break;
                case 134:
                    seed = 47;
                    break;
                case 135:
                    seed = 52;
                    break;
                case 136:
                    seed = 41;
                    break;
                case 137:
                    seed = 181;
                    break;
                case 138:
                    seed = 113;
                    break;
                case 139:
                    seed = 4;
                    break;
                case 140:
                    seed = 71;
                    break;
                case 141:
                    seed = 193;
                    break;
                case 142:
                    seed = 11;
                    break;
                case 143:
                    seed = 2;
                    break;
                case 144:
                    seed = 12;
                    break;
                case 145:
                    seed = 163;
                    break;
                case 146:
                    seed = 134;
                    break;
                case 147:
                    seed = 61;
                    break;
                case 148:
                    seed = 33;
                    break;
                case 149:
                    seed = 230;
                    break;
                case 150:
                    seed = 160;
                    break;
                case 151:
                    seed = 180;
                    break;
                case 152:
                    seed = 88;
                    break;
                case 153:
                    seed = 138;
                    break;
                case 154:
                    seed = 182;
                    break;
                case 155:
                    seed = 142;
                    break;
                case 156:
                    seed = 94;
                    break;
                case 157:
                    seed = 176;
                    break;
                case 158:
                    seed = 63;
                    break;
                case 159:
                    seed = 214;
                    break;
                case 160:
                    seed = 54;
                    break;
                case 161:
                    seed = 229;
                    break;
                case 162:
                    seed = 157;
                    break;
                case 163:
                    seed = 135;
                    break;
                case 164:
                    seed = 224;
                    break;
                case 165:
                    seed = 30;
                    break;
                case 166:
                    seed = 202;
                    break;
                case 167:
                    seed = 187;
                    break;
                case 168:
                    seed = 125;
                    break;
                case 169:
                    seed = 23;
                    break;
                case 170:
                    seed = 225;
                    break;
                case 171:
                    seed = 220;
                    break;
                case 172:
                    seed = 35;
                    break;
                case 173:
                    seed = 235;
                    break;
                case 174:
                    seed = 159;
                    break;
                case 175:
                    seed = 197;
                    break;
                case 176:
                    seed = 7;
                    break;
                case 177:
                    seed = 131;
                    break;
                case 178:
                    seed = 48;
                    break;
                case 179:
                    seed = 20;
                    break;
                case 180:
                    seed = 155;
                    break;
                case 181:
                    seed = 177;
                    break;
                case 182:
                    seed = 186;
                    break;
                case 183:
                    seed = 82;
                    break;
                case 184:
                    seed = 123;
                    break;
                case 185:
                    seed = 236;
                    break;
                case 186:
                    seed = 97;
                    break;
                case 187:
                    seed = 37;
                    break;
                case 188:
                    seed = 116;
                    break;
                case 189:
                    seed = 207;
                    break;
                case 190:
                    seed = 93;
                    break;
                case 191:
                    seed = 39;
                    break;
                case 192:
                    seed = 77;
                    break;
                case 193:
                    seed = 46;
                    break;
                case 194:
                    seed = 104;
                    break;
                case 195:
                    seed = 9;
                    break;
                case 196:
                    seed = 19;
                    break;
                case 197:
                    seed = 24;
                    break;
                case 198:
                    seed = 165;
                    break;
                case 199:
                    seed = 201;
                    break;
                case 200:
                    seed = 194;
                    break;
                case 201:
                    seed = 127;
                    break;
                case 202:
                    seed = 246;
                    break;
                case 203:
                    seed = 122;
                    break;
                case 204:
                    seed = 173;
                    break;
                case 205:
                    seed = 140;
                    break;
                case 206:
                    seed = 32;
                    break;
                case 207:
                    seed = 154;
                    break;
                case 208:
                    seed = 209;
                    break;
                case 209:
                    seed = 190;
                    break;
                case 210:
                    seed = 31;
                    break;
                case 211:
                    seed = 80;
                    break;
                case 212:
                    seed = 3;
                    break;
                case 213:
                    seed = 239;
                    break;
                case 214:
                    seed = 170;
                    break;
                case 215:
                    seed = 221;
                    break;
                case 216:
                    seed = 1;
                    break;
                case 217:
                    seed = 98;
                    break;
                case 218:
                    seed = 121;
                    break;
                case 219:
                    seed = 217;
                    break;
                case 220:
                    seed = 102;
                    break;
                case 221:
                    seed = 76;
                    break;
                case 222:
                    seed = 55;
                    break;
                case 223:
                    seed = 83;
                    break;
                case 224:
                    seed = 205;
                    break;
                case 225:
                    seed = 108;
                    break;
                case 226:
                    seed = 247;
                    break;
                case 227:
                    seed = 26;
                    break;
                case 228:
                    seed = 174;
                    break;
                case 229:
                    seed = 107;
                    break;
                case 230:
                    seed = 101;
                    break;
                case 231:
                    seed = 141;
                    break;
                case 232:
                    seed = 203;
                    break;
                case 233:
                    seed = 188;
                    break;
                case 234:
                    seed = 254;
                    break;
                case 235:
                    seed = 36;
                    break;
                case 236:
                    seed = 60;
                    break;
                case 237:
                    seed = 112;
                    break;
                case 238:
                    seed = 133;
                    break;
                case 239:
                    seed = 84;
                    break;
                case 240:
                    seed = 62;
                    break;
                case 241:
                    seed = 73;
                    break;
                case 242:
                    seed = 109;
                    break;
                case 243:
                    seed = 96;
                    break;
                case 244:
                    seed = 168;
                    break;
                case 245:
                    seed = 64;
                    break;
                case 246:
                    seed = 171;
                    break;
                case 247:
                    seed = 242;
                    break;
                case 248:
                    seed = 110;
                    break;
                case 249:
                    seed = 66;
                    break;
                case 250:
                    seed = 99;
                    break;
                case 251:
                    seed = 5;
                    break;
                case 252:
                    seed = 166;
                    break;
                case 253:
                    seed = 250;
                    break;
                case 254:
                    seed = 21;
                    break;
                default:
                    seed = 79;
                    break;
            }

            int mixed = key ^ salt;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }

            decoded[decodedStringIndex] = new String(chars).intern();
        }

        return decoded[decodedStringIndex];
    }

    // Invokes a resolved method and rethrows what the invoked code threw.
    private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
