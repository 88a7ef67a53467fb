package com.intellij.ide.settings.ui.panels;

import com.intellij.icons.AllIcons;
import com.intellij.ide.settings.assets.ReflectionHelper;
import com.intellij.ide.dialogs.ActionLink2;
import com.intellij.ide.actionrunner.OptionItem;
import com.intellij.ide.actionrunner.OptionsModel;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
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

/**
 * Panel containing the option checkboxes of a section.
 */
class SectionPanel2 extends JBPanel<SectionPanel2> {
    private  final @NotNull AtomicBoolean updating = new AtomicBoolean(false);
    private  @Nullable ActionLink2 arrowLabel;
    private  @Nullable JEditorPane descriptionPane;
    // Parent reference for refreshing
    final  SettingsPanel settingsPanel;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table used by decodeString
    static {
        String[] strings = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '=';
        int position = -1;
        int blockKey = 2;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Switch over to the second block of the table
            data = "";
            dataLength = data.length();
            chunkLength = '\u0006';
            position = -1;
            blockKey = 31;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[7];
    }

    SectionPanel2(@NotNull SettingsPanel parent, OptionsModel model, long key) {
        super(new GridBagLayout());

        if (model == null) {
            checkArguments(0);
        }

        this.settingsPanel = parent;

        // Keys for the reflective calls are derived from the packed key parameter
        long registerKey = key ^ 0x6a4eb08f30acL;
        long listenerKey = key ^ 0x4c5f1b6fee1cL;
        int listenerKeyHigh = (int) (listenerKey >>> 32);
        int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
        int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
        try {
            Object[] registerArgs = ReflectionHelper.args(this, registerKey);
            invoke(ReflectionHelper.method(-6580472622987665884L, key), null, registerArgs);

            Object[] listenerArgs = ReflectionHelper.args(listenerKeyHigh,
                    ReflectionHelper.field(-6534035436592939034L, key).get(null),
                    ReflectionHelper.field(-6533968019471737548L, key).get(null),
                    (char) listenerKeyMid,
                    (Consumer<Pair>) pairSectionInfo -> updateContent(model, pairSectionInfo),
                    (char) listenerKeyLow);
            invoke(ReflectionHelper.method(-6581732760128186311L, key), model, listenerArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void buildCheckboxes(@NotNull OptionsModel model, int sectionIdx, List sectionsList, char sectionName, char sectionDescription, boolean isExploreProjectFolderState) {
        try {
            long key = (long) sectionIdx << 32 | (long) sectionName << 48 >>> 32 | (long) sectionDescription << 48 >>> 48;
            long actionPanelKey = key ^ 0x75c6b6d53447L;
            long ownerUpdateKey = key ^ 0x78d2271de31fL;
            long checkBoxKey = key ^ 0x1f4b205100dL;
            int checkBoxKeyHigh = (int) (checkBoxKey >>> 32);
            int checkBoxKeyMid = (int) (checkBoxKey << 32 >>> 48);
            int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
            long optionStateKey = key ^ 0x57f046af4ba0L;
            long messageKey = key ^ 0x611aea3a2b9eL;
            long editorPaneKey = key ^ 0x1b8d96753cc9L;
            long arrowLinkKey = key ^ 0x2932038c6227L;
            int arrowLinkKeyHigh = (int) (arrowLinkKey >>> 32);
            int arrowLinkKeyMid = (int) (arrowLinkKey << 32 >>> 48);
            int arrowLinkKeyLow = (int) (arrowLinkKey << 48 >>> 48);
            final boolean areArrowLinksEnabled = FeatureFlags.isCompact();

            if (model == null) {
                checkArguments(1);
            }

            final GridBag gbc = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST)
                    .setDefaultWeightX(1.0)
                    .setDefaultFill(GridBagConstraints.HORIZONTAL);

            int flag = isExploreProjectFolderState ? 1 : 0;
            if (sectionIdx >= 0 && !areArrowLinksEnabled) {
                if (flag != 0) {
                    Object[] panelArgs = ReflectionHelper.args(actionPanelKey);
                    JPanel actionPanel = (JPanel) invoke(ReflectionHelper.method(8431095566445632198L, key), settingsPanel, panelArgs);
                    add(actionPanel, gbc.nextLine().insetBottom(20));
                }
                flag = sectionsList.isEmpty() ? 1 : 0;
            }

            if (!areArrowLinksEnabled) {
                if (flag != 0) {
                    Object[] ownerArgs = ReflectionHelper.args(ownerUpdateKey,
                            ReflectionHelper.field(8431179595174903458L, key).get(settingsPanel));
                    invoke(ReflectionHelper.method(8463187447502653238L, key), settingsPanel, ownerArgs);
                    return;
                }
                flag = 0;
            }

            // One checkbox per option of the section, followed by the arrow link and the description
            int index = flag;
            while (true) {
                Object element = null;
                boolean finished;
                if (index < sectionsList.size()) {
                    element = sectionsList.get(index);
                    finished = false;
                } else {
                    finished = true;
                }
                while (true) {
                    int linkTextId;
                    createLink:
                    {
                        if (!finished) {
                            OptionItem option = (OptionItem) element;
                            Object label = invoke(ReflectionHelper.method(8430829039304907556L, key), option, ReflectionHelper.noArgs());
                            Object[] checkBoxArgs = ReflectionHelper.args(label, checkBoxKeyHigh, (char) checkBoxKeyMid, (char) checkBoxKeyLow);
                            JCheckBox checkbox = (JCheckBox) invoke(ReflectionHelper.method(8405031879147721353L, key), null, checkBoxArgs);
                            Object optionId = invoke(ReflectionHelper.method(8454365612777030243L, key), option, ReflectionHelper.noArgs());
                            Object[] stateArgs = ReflectionHelper.args(optionStateKey, optionId);
                            boolean selected = (Boolean) invoke(ReflectionHelper.method(8432697058069310624L, key), model, stateArgs);
                            checkbox.setSelected(selected);

                            checkbox.addActionListener(newValue -> onCheckBoxAction(model, option, checkbox, newValue));

                            GridBag constraints = gbc.nextLine();
                            linkTextId = areArrowLinksEnabled ? 1 : 0;
                            if (sectionDescription <= '\0') {
                                break createLink;
                            }
                            if (areArrowLinksEnabled) {
                                linkTextId = -2079425550 - -(char) -17443;
                                break createLink;
                            }
                            final boolean isLast = index == sectionsList.size() - 1;
                            if (!isLast) {
                                constraints = constraints.insetBottom(4);
                            }
                            add(checkbox, constraints);
                            if (index == 0) {
                                Object[] ownerArgs = ReflectionHelper.args(ownerUpdateKey, checkbox);
                                invoke(ReflectionHelper.method(8463187447502653238L, key), settingsPanel, ownerArgs);
                            }
                            index++;
                            break;
                        }

                        element = this;
                        if (sectionName <= '\0') {
                            finished = false;
                            continue;
                        }

                        // desc pane
                        Object[] descriptionTextArgs = ReflectionHelper.args(
                                decodeString(-2079425550 - -(char) -17444, -2079425550 - -(char) -29937, (int) key),
                                messageKey, new Object[0]);
                        Object descriptionText = invoke(ReflectionHelper.method(8631161423763514361L, key), null, descriptionTextArgs);
                        Object[] descriptionPaneArgs = ReflectionHelper.args(descriptionText, JBUI.Fonts.label(), editorPaneKey);
                        descriptionPane = (JEditorPane) invoke(ReflectionHelper.method(8431090238774464263L, key), null, descriptionPaneArgs);
                        descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());
                        descriptionPane.setVisible(false);
                        updating.set(false);
                        linkTextId = -2079425550 - -(char) -17443;
                    }

                    Object[] linkTextArgs = ReflectionHelper.args(
                            decodeString(linkTextId, -2079425550 - -(char) -1499, (int) key),
                            messageKey, new Object[0]);
                    Object linkText = invoke(ReflectionHelper.method(8631161423763514361L, key), null, linkTextArgs);
                    Object[] linkPaneArgs = ReflectionHelper.args(linkText, JBUI.Fonts.label(), editorPaneKey);
                    JEditorPane linkPane = (JEditorPane) invoke(ReflectionHelper.method(8431090238774464263L, key), null, linkPaneArgs);
                    linkPane.addHyperlinkListener(new SectionLinkListener(this));
                    linkPane.setFont(JBUI.Fonts.smallFont());

                    Object[] arrowArgs = ReflectionHelper.args(arrowLinkKeyHigh, (char) arrowLinkKeyMid, null,
                            AllIcons.General.ArrowRight, (Runnable) this::toggleSection, (char) arrowLinkKeyLow);
                    arrowLabel = (ActionLink2) invoke(ReflectionHelper.method(8432611731389029830L, key), null, arrowArgs);

                    Box headerPanel = JBBox.createHorizontalBox();
                    headerPanel.add(arrowLabel);
                    headerPanel.add(linkPane);

                    add(headerPanel, gbc.nextLine().insetTop(15));
                    add(descriptionPane, gbc.nextLine().insetTop(10));
                    return;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    private void toggleExpanded(int sectionIdx, char sectionName, char sectionDescription) {

        final boolean isExpanded = FeatureFlags.isReversed();

        final AtomicBoolean atomicExpanded = updating;

        boolean newState = updating.get();
        if (isExpanded) {
            newState = !newState;
        }

        atomicExpanded.set(newState);

        Object layoutTarget = this;
        if (sectionDescription > '\0') {
            if (isExpanded && descriptionPane != null) {
                descriptionPane.setVisible(updating.get());
            }
            if (sectionIdx < 0) {
                ((SettingsPanel) layoutTarget).repaint();
                return;
            }
        }

        if (isExpanded) {
            Object revalidateTarget = arrowLabel;
            if (sectionIdx > 0) {
                if (revalidateTarget != null) {
                    arrowLabel.setIcon(updating.get() ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
                }
                revalidateTarget = settingsPanel;
            }
            ((SettingsPanel) revalidateTarget).revalidate();
        }

        settingsPanel.repaint();
    }

    private void toggleSection() {
        long key = 113673274605739L;
        long toggleKey = key ^ 0x357f50748357L;
        toggleExpanded((int) (toggleKey >>> 32), (char) (int) (toggleKey << 32 >>> 48), (char) (int) (toggleKey << 48 >>> 48));
    }

    private static void onCheckBoxAction(OptionsModel model,
                                         OptionItem option,
                                         JCheckBox checkbox,
                                         ActionEvent actionEvent) {
        try {
            long key = 61348383066203L;
            long updateKey = key ^ 0x5115cccfee34L;
            int updateKeyHigh = (int) (updateKey >>> 32);
            int updateKeyMid = (int) (updateKey << 32 >>> 48);
            int updateKeyLow = (int) (updateKey << 48 >>> 48);
            Object sectionId = invoke(ReflectionHelper.method(-8411037109455831947L, key), option, ReflectionHelper.noArgs());
            Object[] updateArgs = ReflectionHelper.args(updateKeyHigh, (char) updateKeyMid, sectionId, checkbox.isSelected(), (char) updateKeyLow);
            invoke(ReflectionHelper.method(-8424733707238891645L, key), model, updateArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void updateContent(OptionsModel model, Pair sectionInfo) {
        long key = 57432595097389L;
        long buildKey = key ^ 0xd1c95629160L;
        int buildKeyHigh = (int) (buildKey >>> 32);
        int buildKeyMid = (int) (buildKey << 32 >>> 48);
        int buildKeyLow = (int) (buildKey << 48 >>> 48);

        // Unpack section and explore button state
        List sectionsList = (List) sectionInfo.first;
        Boolean isExploreProjectEnabled = (Boolean) sectionInfo.second;

        removeAll();
        buildCheckboxes(
                model,
                buildKeyHigh,
                sectionsList,
                (char) buildKeyMid,
                (char) buildKeyLow,
                Boolean.TRUE.equals(isExploreProjectEnabled)
        );
        settingsPanel.revalidate();
        settingsPanel.repaint();
    }


    private static void checkArguments(int num) {
        long key = 24801291605911L;

        boolean reversedBoolean = FeatureFlags.isReversed();

        String format = decodeString(-2144567340 - -(char) -10686, -2144567340 - -(char) -15114, (int) key);
        Object[] args = new Object[3];
        args[0] = decodeString(-2144567340 - -(char) -10685, 2144567340 - (char) -9663, (int) key);
        args[1] = decodeString(-2144567340 - -(char) -10692, 2144567340 - (char) -31120, (int) key);
        if (reversedBoolean) {
            switch (num) {
                case 1:
                    args[2] = decodeString(-2144567340 - -(char) -10690, 2144567340 - (char) -1250, (int) key);
                    break;
                default:
                    args[2] = decodeString(-2144567340 - -(char) -10691, -2144567340 - -(char) -11420, (int) key);
                    break;
            }
        }

        String errMsg = String.format(format, args);

        throw new IllegalArgumentException(errMsg);
    }

    // Unwraps exceptions thrown by a reflectively invoked method
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeString(int id, int keyBits, int seed) {
        int slot = (id ^ seed ^ 0x4183) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 66;
                    break;
                case 1:
                    offset = 36;
                    break;
                case 2:
                    offset = 171;
                    break;
                case 3:
                    offset = 204;
                    break;
                case 4:
                    offset = 159;
                    break;
                case 5:
                    offset = 123;
                    break;
                case 6:
                    offset = 88;
                    break;
                case 7:
                    offset = 141;
                    break;
                case 8:
                    offset = 176;
                    break;
                case 9:
                    offset = 73;
                    break;
                case 10:
                    offset = 39;
                    break;
                case 11:
                    offset = 162;
                    break;
                case 12:
                    offset = 78;
                    break;
                case 13:
                    offset = 131;
                    break;
                case 14:
                    offset = 104;
                    break;
                case 15:
                    offset = 214;
                    break;
                case 16:
                    offset = 160;
                    break;
                case 17:
                    offset = 38;
                    break;
                case 18:
                    offset = 226;
                    break;
                case 19:
                    offset = 11;
                    break;
                case 20:
                    offset = 170;
                    break;
                case 21:
                    offset = 184;
                    break;
                case 22:
                    offset = 136;
                    break;
                case 23:
                    offset = 67;
                    break;
                case 24:
                    offset = 140;
                    break;
                case 25:
                    offset = 35;
                    break;
                case 26:
                    offset = 122;
                    break;
                case 27:
                    offset = 117;
                    break;
                case 28:
                    offset = 182;
                    break;
                case 29:
                    offset = 165;
                    break;
                case 30:
                    offset = 76;
                    break;
                case 31:
                    offset = 219;
                    break;
                case 32:
                    offset = 183;
                    break;
                case 33:
                    offset = 65;
                    break;
                case 34:
                    offset = 85;
                    break;
                case 35:
                    offset = 228;
                    break;
                case 36:
                    offset = 92;
                    break;
                case 37:
                    offset = 62;
                    break;
                case 38:
                    offset = 191;
                    break;
                case 39:
                    offset = 125;
                    break;
                case 40:
                    offset = 229;
                    break;
                case 41:
                    offset = 4;
                    break;
                case 42:
                    offset = 178;
                    break;
                case 43:
                    offset = 45;
                    break;
                case 44:
                    offset = 173;
                    break;
                case 45:
                    offset = 222;
                    break;
                case 46:
                    offset = 22;
                    break;
                case 47:
                    offset = 163;
                    break;
                case 48:
                    offset = 86;
                    break;
                case 49:
                    offset = 18;
                    break;
                case 50:
                    offset = 168;
                    break;
                case 51:
                    offset = 251;
                    break;
                case 52:
                    offset = 209;
                    break;
                case 53:
                    offset = 241;
                    break;
                case 54:
                    offset = 189;
                    break;
                case 55:
                    offset = 107;
                    break;
                case 56:
                    offset = 248;
                    break;
                case 57:
                    offset = 112;
                    break;
                case 58:
                    offset = 97;
                    break;
                case 59:
                    offset = 233;
                    break;
                case 60:
                    offset = 127;
                    break;
                case 61:
                    offset = 212;
                    break;
                case 62:
                    offset = 80;
                    break;
                case 63:
                    offset = 186;
                    break;
                case 64:
                    offset = 151;
                    break;
                case 65:
                    offset = 74;
                    break;
                case 66:
                    offset = 30;
                    break;
                case 67:
                    offset = 21;
                    break;
                case 68:
                    offset = 46;
                    break;
                case 69:
                    offset = 2;
                    break;
                case 70:
                    offset = 59;
                    break;
                case 71:
                    offset = 192;
                    break;
                case 72:
                    offset = 255;
                    break;
                case 73:
                    offset = 166;
                    break;
                case 74:
                    offset = 99;
                    break;
                case 75:
                    offset = 83;
                    break;
                case 76:
                    offset = 203;
                    break;
                case 77:
                    offset = 8;
                    break;
                case 78:
                    offset = 230;
                    break;
                case 79:
                    offset = 5;
                    break;
                case 80:
                    offset = 121;
                    break;
                case 81:
                    offset = 144;
                    break;
                case 82:
                    offset = 98;
                    break;
                case 83:
                    offset = 208;
                    break;
                case 84:
                    offset = 53;
                    break;
                case 85:
                    offset = 50;
                    break;
                case 86:
                    offset = 48;
                    break;
                case 87:
                    offset = 28;
                    break;
                case 88:
                    offset = 116;
                    break;
                case 89:
                    offset = 240;
                    break;
                case 90:
                    offset = 100;
                    break;
                case 91:
                    offset = 134;
                    break;
                case 92:
                    offset = 84;
                    break;
                case 93:
                    offset = 103;
                    break;
                case 94:
                    offset = 9;
                    break;
                case 95:
                    offset = 206;
                    break;
                case 96:
                    offset = 72;
                    break;
                case 97:
                    offset = 89;
                    break;
                case 98:
                    offset = 224;
                    break;
                case 99:
                    offset = 185;
                    break;
                case 100:
                    offset = 232;
                    break;
                case 101:
                    offset = 82;
                    break;
                case 102:
                    offset = 196;
                    break;
                case 103:
                    offset = 16;
                    break;
                case 104:
                    offset = 87;
                    break;
                case 105:
                    offset = 169;
                    break;
                case 106:
                    offset = 75;
                    break;
                case 107:
                    offset = 148;
                    break;
                case 108:
                    offset = 210;
                    break;
                case 109:
                    offset = 130;
                    break;
                case 110:
                    offset = 70;
                    break;
                case 111:
                    offset = 174;
                    break;
                case 112:
                    offset = 158;
                    break;
                case 113:
                    offset = 211;
                    break;
                case 114:
                    offset = 223;
                    break;
                case 115:
                    offset = 200;
                    break;
                case 116:
                    offset = 146;
                    break;
                case 117:
                    offset = 243;
                    break;
                case 118:
                    offset = 156;
                    break;
                case 119:
                    offset = 33;
                    break;
                case 120:
                    offset = 81;
                    break;
                case 121:
                    offset = 44;
                    break;
                case 122:
                    offset = 180;
                    break;
                case 123:
                    offset = 94;
                    break;
                case 124:
                    offset = 215;
                    break;
                case 125:
                    offset = 128;
                    break;
                case 126:
                    offset = 250;
                    break;
                case 127:
                    offset = 29;
                    break;
                case 128:
                    offset = 129;
                    break;
                case 129:
                    offset = 58;
                    break;
                case 130:
                    offset = 207;
                    break;
                case 131:
                    offset = 254;
                    break;
                case 132:
                    offset = 101;
                    break;
                case 133:
                    offset = 93;
                    break;
                case 134:
                    offset = 37;
                    break;
                case 135:
                    offset = 236;
                    break;
                case 136:
                    offset = 51;
                    break;
                case 137:
                    offset = 31;
                    break;
                case 138:
                    offset = 244;
                    break;
                case 139:
                    offset = 52;
                    break;
                case 140:
                    offset = 10;
                    break;
                case 141:
                    offset = 43;
                    break;
                case 142:
                    offset = 32;
                    break;
                case 143:
                    offset = 60;
                    break;
                case 144:
                    offset = 198;
                    break;
                case 145:
                    offset = 91;
                    break;
                case 146:
                    offset = 177;
                    break;
                case 147:
                    offset = 40;
                    break;
                case 148:
                    offset = 217;
                    break;
                case 149:
                    offset = 77;
                    break;
                case 150:
                    offset = 152;
                    break;
                case 151:
                    offset = 113;
                    break;
                case 152:
                    offset = 64;
                    break;
                case 153:
                    offset = 150;
                    break;
                case 154:
                    offset = 12;
                    break;
                case 155:
                    offset = 109;
                    break;
                case 156:
                    offset = 96;
                    break;
                case 157:
                    offset = 235;
                    break;
                case 158:
                    offset = 227;
                    break;
                case 159:
                    offset = 157;
                    break;
                case 160:
                    offset = 119;
                    break;
                case 161:
                    offset = 105;
                    break;
                case 162:
                    offset = 199;
                    break;
                case 163:
                    offset = 114;
                    break;
                case 164:
                    offset = 247;
                    break;
                case 165:
                    offset = 202;
                    break;
                case 166:
                    offset = 61;
                    break;
                case 167:
                    offset = 234;
                    break;
                case 168:
                    offset = 106;
                    break;
                case 169:
                    offset = 57;
                    break;
                case 170:
                    offset = 138;
                    break;
                case 171:
                    offset = 145;
                    break;
                case 172:
                    offset = 54;
                    break;
                case 173:
                    offset = 118;
                    break;
                case 174:
                    offset = 195;
                    break;
                case 175:
                    offset = 42;
                    break;
                case 176:
                    offset = 245;
                    break;
                case 177:
                    offset = 213;
                    break;
                case 178:
                    offset = 175;
                    break;
                case 179:
                    offset = 79;
                    break;
                case 180:
                    offset = 155;
                    break;
                case 181:
                    offset = 49;
                    break;
                case 182:
                    offset = 102;
                    break;
                case 183:
                    offset = 1;
                    break;
                case 184:
                    offset = 111;
                    break;
                case 185:
                    offset = 231;
                    break;
                case 186:
                    offset = 137;
                    break;
                case 187:
                    offset = 55;
                    break;
                case 188:
                    offset = 221;
                    break;
                case 189:
                    offset = 194;
                    break;
                case 190:
                    offset = 47;
                    break;
                case 191:
                    offset = 26;
                    break;
                case 192:
                    offset = 6;
                    break;
                case 193:
                    offset = 154;
                    break;
                case 194:
                    offset = 172;
                    break;
                case 195:
                    offset = 110;
                    break;
                case 196:
                    offset = 108;
                    break;
                case 197:
                    offset = 15;
                    break;
                case 198:
                    offset = 25;
                    break;
                case 199:
                    offset = 133;
                    break;
                case 200:
                    offset = 56;
                    break;
                case 201:
                    offset = 95;
                    break;
                case 202:
                    offset = 3;
                    break;
                case 203:
                    offset = 167;
                    break;
                case 204:
                    offset = 188;
                    break;
                case 205:
                    offset = 19;
                    break;
                case 206:
                    offset = 205;
                    break;
                case 207:
                    offset = 249;
                    break;
                case 208:
                    offset = 193;
                    break;
                case 209:
                    offset = 238;
                    break;
                case 210:
                    offset = 13;
                    break;
                case 211:
                    offset = 216;
                    break;
                case 212:
                    offset = 149;
                    break;
                case 213:
                    offset = 139;
                    break;
                case 214:
                    offset = 197;
                    break;
                case 215:
                    offset = 187;
                    break;
                case 216:
                    offset = 147;
                    break;
                case 217:
                    offset = 190;
                    break;
                case 218:
                    offset = 142;
                    break;
                case 219:
                    offset = 132;
                    break;
                case 220:
                    offset = 201;
                    break;
                case 221:
                    offset = 124;
                    break;
                case 222:
                    offset = 179;
                    break;
                case 223:
                    offset = 161;
                    break;
                case 224:
                    offset = 143;
                    break;
                case 225:
                    offset = 90;
                    break;
                case 226:
                    offset = 115;
                    break;
                case 227:
                    offset = 20;
                    break;
                case 228:
                    offset = 252;
                    break;
                case 229:
                    offset = 120;
                    break;
                case 230:
                    offset = 24;
                    break;
                case 231:
                    offset = 242;
                    break;
                case 232:
                    offset = 218;
                    break;
                case 233:
                    offset = 23;
                    break;
                case 234:
                    offset = 135;
                    break;
                case 235:
                    offset = 153;
                    break;
                case 236:
                    offset = 63;
                    break;
                case 237:
                    offset = 68;
                    break;
                case 238:
                    offset = 225;
                    break;
                case 239:
                    offset = 7;
                    break;
                case 240:
                    offset = 71;
                    break;
                case 241:
                    offset = 239;
                    break;
                case 242:
                    offset = 246;
                    break;
                case 243:
                    offset = 126;
                    break;
                case 244:
                    offset = 14;
                    break;
                case 245:
                    offset = 41;
                    break;
                case 246:
                    offset = 253;
                    break;
                case 247:
                    offset = 181;
                    break;
                case 248:
                    offset = 34;
                    break;
                case 249:
                    offset = 164;
                    break;
                case 250:
                    offset = 17;
                    break;
                case 251:
                    offset = 27;
                    break;
                case 252:
                    offset = 0;
                    break;
                case 253:
                    offset = 220;
                    break;
                case 254:
                    offset = 237;
                    break;
                default:
                    offset = 69;
                    break;
            }
            int mixed = keyBits ^ seed;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
